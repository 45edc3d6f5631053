// Stand-in for the old WeChat SDK (com.tencent.mm.sdk.modelbase.BaseResp): WeChat's answer to a request;
// errCode 0 is done, -2 is cancelled by the user, anything else failed.
package com.tencent.mm.sdk.modelbase;

public class BaseResp {

	public int errCode;
}
