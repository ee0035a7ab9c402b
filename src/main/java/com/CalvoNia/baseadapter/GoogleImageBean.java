package com.CalvoNia.baseadapter;

/**
 * One result of the web image search, as ListViewImageAdapter shows it: the address of its
 * thumbnail.
 */
public class GoogleImageBean {

	private String thumbUrl;

	public GoogleImageBean(String thumbUrl) {
		this.thumbUrl = thumbUrl;
	}

	public String getThumbUrl() {
		return thumbUrl;
	}
}
