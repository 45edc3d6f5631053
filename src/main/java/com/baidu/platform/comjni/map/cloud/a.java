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

/**
 * Sends cloud requests one at a time. The kind set by a, b or c decides which listener callback
 * gets both the parsed result and any failure, so a new request before the last one answers
 * changes the kind for both.
 */
public class a implements ICloudCenter {
  // current request kind: 10001 cloud search, 10002 detail search, 10003 reverse geocoding
  private int a;
  
  // whether the auth token is appended to the request url
  private boolean c = true;
  
  // whether the request url gets a sign parameter
  private boolean d = true;
  
  private CloudListener b;
  
  private AsyncHttpClient e = new AsyncHttpClient();
  
  Handler f = new Handler(Looper.getMainLooper());
  
  // last raw response body
  String g;
  
  // reports an empty result of the current kind with the given status
  void a(int status) {
    switch (this.a) {
      case 10001:
        this.b.onGetSearchResult(new CloudSearchResult(), status);
        break;
      case 10002:
        this.b.onGetDetailSearchResult(new DetailSearchResult(), status);
        break;
      case 10003:
        this.b.onGetCloudRgcResult(new CloudRgcResult(), status);
        break;
    } 
  }
  
  /**
   * True on the main thread. The response callback uses this to call the listener only from there.
   */
  final boolean a() {
    return (Looper.myLooper() == Looper.getMainLooper());
  }
  
  private boolean d(String url) {
    if (url == null)
      return false; 
    this.e.get(url, new b(this));
    return true;
  }
  
  /**
   * Returns null for an empty url or a missing token. Only the missing token reports -4 to the
   * listener; an empty url just makes the request method return false.
   */
  private String e(String url) {
    if (url == null || url.equals(""))
      return null; 
    String cuid = HttpClient.getAuthToken();
    if (cuid == null) {
      a(-4);
      return null;
    } 
    String tempUrl = url;
    if (this.c)
      tempUrl = tempUrl + "&token=" + AppMD5.encodeUrlParamsValue(cuid); 
    // Phone info goes in before signing so the sign covers it. The sign must stay last because it
    // hashes the whole query built so far.
    tempUrl = tempUrl + HttpClient.getPhoneInfo();
    if (this.d)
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
    switch (this.a) {
      case 10001:
        CloudSearchResult cloudSearchResult = new CloudSearchResult();
        try {
          cloudSearchResult.parseFromJSON(json);
        } catch (JSONException e) {
          e.printStackTrace();
        } 
        this.b.onGetSearchResult(cloudSearchResult, cloudSearchResult.status);
        break;
      case 10002:
        DetailSearchResult res = new DetailSearchResult();
        try {
          res.parseFromJSON(json);
        } catch (JSONException e) {
          e.printStackTrace();
        } 
        this.b.onGetDetailSearchResult(res, res.status);
        break;
      case 10003:
        CloudRgcResult rcres = new CloudRgcResult();
        try {
          rcres.parseFromJSON(json);
        } catch (JSONException e) {
          e.printStackTrace();
        } 
        this.b.onGetCloudRgcResult(rcres, rcres.status);
        break;
    } 
  }
  
  @Override
  public void a(CloudListener listener) {
    this.b = listener;
  }
  
  @Override
  public boolean a(String urlParam) {
    this.a = 10001;
    // Cloud and detail search leave out the token; only reverse geocoding in c sends it.
    this.c = false;
    return d(e(urlParam));
  }
  
  @Override
  public boolean b(String urlParam) {
    this.a = 10002;
    this.c = false;
    return d(e(urlParam));
  }
  
  @Override
  public boolean c(String urlParam) {
    this.a = 10003;
    this.c = true;
    return d(e(urlParam));
  }
}
