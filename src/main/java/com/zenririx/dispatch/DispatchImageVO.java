/*
 * Pairs a content ID with image bytes, so the mail dispatcher can add each image inline and the
 * HTML body can refer to it by cid.
 */
package com.zenririx.dispatch;

import org.springframework.core.io.ByteArrayResource;

public class DispatchImageVO {
	private String contentId = "";
	private ByteArrayResource imgSrc = null;

	public String getContentId() {
		return contentId;
	}

	public void setContentId(String contentId) {
		this.contentId = contentId;
	}

	public ByteArrayResource getImgSrc() {
		return imgSrc;
	}

	public void setImgSrc(ByteArrayResource imgSrc) {
		this.imgSrc = imgSrc;
	}

}
