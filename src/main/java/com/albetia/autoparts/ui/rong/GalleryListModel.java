/*
 * Holds a single thumbnail image string, which starts empty rather than null.
 */
package com.albetia.autoparts.ui.rong;

public class GalleryListModel {
	
	private String thumb_img="";

	public String getThumb_img() {
		return thumb_img;
	}

	public void setThumb_img(String thumb_img) {
		this.thumb_img = thumb_img;
	}
	
}
