// Stand-in for the Baidu Map SDK 4.x (com.baidu.platform.comjni.map.cloud.c): hands a response body that arrived
// off the main thread to the requester's parser (a.f), posted by the project's own b.java.
package com.baidu.platform.comjni.map.cloud;

class c implements Runnable {

	private final b callback;
	private final String data;

	c(b callback, String data) {
		this.callback = callback;
		this.data = data;
	}

	@Override
	public void run() {
		callback.a_4.f(data);
	}
}
