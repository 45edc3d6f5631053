// Stand-in for the Baidu Map SDK 4.x (com.baidu.platform.comjni.map.cloud.ICloudCenter): the cloud requester that
// the project's own a.java implements.
package com.baidu.platform.comjni.map.cloud;

import com.baidu.mapapi.cloud.CloudListener;

public interface ICloudCenter {

	void a(CloudListener listener);

	boolean a(String urlParam);

	boolean b(String urlParam);

	boolean c(String urlParam);
}
