/*
 * HTTP callback for a: stores the body in g, parses at once on the main thread or else posts to
 * a's main handler, and reports network errors as status -3 and other failures as 1.
 */
package com.baidu.platform.comjni.map.cloud;

import com.baidu.mapapi.http.HttpClient;

class b extends HttpClient.ProtoResultCallback {
  final a a_4;
  
  b(a requester) {
    this.a_4 = requester;
  }
  
  @Override
  public void onSuccess(String strData) {
    this.a_4.g = strData;
    if (this.a_4.a()) {
      this.a_4.f(strData);
    } else {
      this.a_4.f.post(new c(this, strData));
    } 
  }
  
  @Override
  public void onFailed(HttpClient.HttpStateError state) {
    if (state == HttpClient.HttpStateError.NETWORK_ERROR) {
      this.a_4.a(-3);
    } else {
      this.a_4.a(1);
    } 
  }
}
