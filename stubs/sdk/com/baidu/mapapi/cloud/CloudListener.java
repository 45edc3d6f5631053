// Stand-in for the Baidu Map SDK 4.x (com.baidu.mapapi.cloud.CloudListener): receives cloud-service answers.
package com.baidu.mapapi.cloud;

public interface CloudListener {

	void onGetSearchResult(CloudSearchResult result, int error);

	void onGetDetailSearchResult(DetailSearchResult result, int error);

	void onGetCloudRgcResult(CloudRgcResult result, int error);
}
