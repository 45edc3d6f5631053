// Stand-in for the Baidu Map SDK 4.x (com.baidu.mapapi.search.geocode.ReverseGeoCodeResult): the address of a point.
package com.baidu.mapapi.search.geocode;

import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.search.core.SearchResult;

/**
 * A null point gives RESULT_NOT_FOUND; otherwise the coordinate text fills both address and
 * street, and city and number are left empty.
 */
public class ReverseGeoCodeResult extends SearchResult {

	public static class AddressComponent {
		public String city;
		public String street;
		public String streetNumber;
	}

	private String address;
	private AddressComponent addressDetail;
	private LatLng location;

	ReverseGeoCodeResult(LatLng location) {
		this.location = location;
		if (location == null) {
			error = ERRORNO.RESULT_NOT_FOUND;
			return;
		}
		address = describe(location.latitude, location.longitude);
		addressDetail = new AddressComponent();
		addressDetail.city = "";
		addressDetail.street = address;
		addressDetail.streetNumber = "";
	}

	public String getAddress() {
		return address;
	}

	public AddressComponent getAddressDetail() {
		return addressDetail;
	}
}
