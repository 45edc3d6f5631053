// Stand-in for the RongCloud IM SDK 2.x (io.rong.message.LocationMessage): a shared position.
package io.rong.message;

import android.net.Uri;

import io.rong.imlib.model.MessageContent;

public class LocationMessage extends MessageContent {

	private final double lat;
	private final double lng;
	/**
	 * Unlike in the SDK, poi and imgUri have no getters here.
	 */
	private final String poi;
	private final Uri imgUri;

	private LocationMessage(double lat, double lng, String poi, Uri imgUri) {
		this.lat = lat;
		this.lng = lng;
		this.poi = poi;
		this.imgUri = imgUri;
	}

	public static LocationMessage obtain(double lat, double lng, String poi, Uri imgUri) {
		return new LocationMessage(lat, lng, poi, imgUri);
	}

	public double getLat() {
		return lat;
	}

	public double getLng() {
		return lng;
	}

	@Override
	public String getDigest() {
		return "[位置]" + (poi == null ? "" : poi);
	}
}
