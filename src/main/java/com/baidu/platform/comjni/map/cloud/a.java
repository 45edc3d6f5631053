/*
 * Sends cloud search, detail search and reverse-geocoding requests over AsyncHttpClient and hands
 * parsed results to a CloudListener. Each public request method sets requestType and appendToken,
 * builds a URL with token, phone info and a sign, then starts an asynchronous GET. Its callback b
 * stores the body in g and either calls f at once on the main looper or posts to handler f.
 * requestType is shared, so a request started before an earlier response arrives changes how that
 * response is parsed. A listener has to be set before any request, or the reporting calls throw.
 */
package com.baidu.platform.comjni.map.cloud;

import android.net.Uri;
import android.os.Handler;
import android.os.Looper;

import com.baidu.mapapi.cloud.CloudListener;
import com.baidu.mapapi.cloud.CloudRgcResult;
import com.baidu.mapapi.cloud.CloudSearchResult;
import com.baidu.mapapi.cloud.DetailSearchResult;
import com.baidu.mapapi.http.AsyncHttpClient;
import com.baidu.mapapi.http.HttpClient;
import com.baidu.platform.comjni.util.AppMD5;

import org.json.JSONException;
import org.json.JSONObject;

public class a implements ICloudCenter {
  // current request kind: 10001 cloud search, 10002 detail search, 10003 reverse geocoding
  private int requestType;
  
  // whether the auth token is appended to the request url
  private boolean appendToken = true;
  
  // whether the request url gets a sign parameter
  private boolean appendSign = true;
  
  private CloudListener listener;
  
  private AsyncHttpClient httpClient = new AsyncHttpClient();
  
  /**
   * Bound to the main looper, so work posted here runs on the UI thread.
   */
  Handler f = new Handler(Looper.getMainLooper());
  
  // last raw response body
  String g;
  
  // reports an empty result of the current kind with the given status
  void a(int status) {
    switch (this.requestType) {
      case 10001:
        this.listener.onGetSearchResult(new CloudSearchResult(), status);
        break;
      case 10002:
        this.listener.onGetDetailSearchResult(new DetailSearchResult(), status);
        break;
      case 10003:
        this.listener.onGetCloudRgcResult(new CloudRgcResult(), status);
        break;
    } 
  }
  
  /**
   * True when called on the main looper's thread.
   */
  final boolean a() {
    return (Looper.myLooper() == Looper.getMainLooper());
  }
  
  /**
   * A null url, from a failed build, sends nothing and returns false.
   */
  private boolean sendRequest(String url) {
    if (url == null)
      return false; 
    this.httpClient.get(url, new b(this));
    return true;
  }
  
  private String buildRequestUrl(String url) {
    if (url == null || url.equals(""))
      return null; 
    String token = HttpClient.getAuthToken();
    // Without an auth token the listener gets an empty result with status -4 and no request is
    // made.
    if (token == null) {
      a(-4);
      return null;
    } 
    String tempUrl = url;
    if (this.appendToken)
      tempUrl = tempUrl + "&token=" + AppMD5.encodeUrlParamsValue(token); 
    tempUrl = tempUrl + HttpClient.getPhoneInfo();
    // Signing comes last because the sign covers the whole encoded query, token and phone info
    // included; a parameter appended after it would not be covered.
    if (this.appendSign)
      tempUrl = tempUrl + "&sign=" + AppMD5.getSignMD5String(Uri.parse(tempUrl).buildUpon().build().getEncodedQuery()); 
    return tempUrl;
  }
  
  /**
   * A body that is not JSON reports an empty result with status 1. A failed field parse still
   * delivers the result with whatever status parsing reached.
   */
  final void f(String content) {
    JSONObject json = null;
    try {
      json = new JSONObject(content);
    } catch (JSONException e1) {
      e1.printStackTrace();
      a(1);
      return;
    } 
    // A requestType outside the three kinds delivers nothing.
    switch (this.requestType) {
      case 10001:
        CloudSearchResult cloudSearchResult = new CloudSearchResult();
        try {
          cloudSearchResult.parseFromJSON(json);
        } catch (JSONException e) {
          e.printStackTrace();
        } 
        this.listener.onGetSearchResult(cloudSearchResult, cloudSearchResult.status);
        break;
      case 10002:
        DetailSearchResult detailResult = new DetailSearchResult();
        try {
          detailResult.parseFromJSON(json);
        } catch (JSONException e) {
          e.printStackTrace();
        } 
        this.listener.onGetDetailSearchResult(detailResult, detailResult.status);
        break;
      case 10003:
        CloudRgcResult rgcResult = new CloudRgcResult();
        try {
          rgcResult.parseFromJSON(json);
        } catch (JSONException e) {
          e.printStackTrace();
        } 
        this.listener.onGetCloudRgcResult(rgcResult, rgcResult.status);
        break;
    } 
  }
  
  @Override
  public void a(CloudListener listener) {
    this.listener = listener;
  }
  
  @Override
  public boolean a(String urlParam) {
    // Cloud search omits the token from the url; only reverse geocoding in c adds it. All three
    // still need a token to exist, because buildRequestUrl checks it either way.
    this.requestType = 10001;
    this.appendToken = false;
    return sendRequest(buildRequestUrl(urlParam));
  }
  
  @Override
  public boolean b(String urlParam) {
    this.requestType = 10002;
    this.appendToken = false;
    return sendRequest(buildRequestUrl(urlParam));
  }
  
  @Override
  public boolean c(String urlParam) {
    this.requestType = 10003;
    this.appendToken = true;
    return sendRequest(buildRequestUrl(urlParam));
  }
}
