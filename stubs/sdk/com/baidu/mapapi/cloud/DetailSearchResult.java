// Stand-in for the Baidu Map SDK 4.x (com.baidu.mapapi.cloud.DetailSearchResult): a cloud-service answer; only its status is read.
package com.baidu.mapapi.cloud;

import org.json.JSONException;
import org.json.JSONObject;

public class DetailSearchResult {

	public int status;

	public void parseFromJSON(JSONObject json) throws JSONException {
		status = json.getInt("status");
	}
}
