// Stand-in for the old WeChat SDK (com.tencent.mm.sdk.openapi.IWXAPIEventHandler): takes WeChat's answers.
package com.tencent.mm.sdk.openapi;

import com.tencent.mm.sdk.modelbase.BaseResp;

public interface IWXAPIEventHandler {

	void onResp(BaseResp resp);
}
