// Stand-in for the Baidu Map SDK 4.x (com.baidu.mapapi.cloud.CloudSearchResult): a cloud-service answer; only its status is read.
package com.baidu.mapapi.cloud;

import org.json.JSONException;
import org.json.JSONObject;

public class CloudSearchResult {

	public int status;

	public void parseFromJSON(JSONObject json) throws JSONException {
		status = json.getInt("status");
	}
}
