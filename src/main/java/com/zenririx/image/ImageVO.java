/*
 * Carries an original image and its thumbnail, each as raw bytes plus a file name and a save path,
 * through plain getters and setters. The byte fields start as null and the string fields start as
 * empty strings, so reading a byte array before it is set returns null. The setters keep the
 * caller's array reference without copying it, so later changes to that array show through the
 * getter.
 */
package com.zenririx.image;

public class ImageVO {
	
	private byte[] origin_file = null;
	private byte[] thumbnail_file = null;
	
	private String origin_file_nm = "";
	private String origin_save_path = "";
	
	private String thumbnail_file_nm = "";
	private String thumbnail_save_path = "";
	
	public byte[] getOrigin_file() {
		return origin_file;
	}
	public void setOrigin_file(byte[] origin_file) {
		this.origin_file = origin_file;
	}
	public byte[] getThumbnail_file() {
		return thumbnail_file;
	}
	public void setThumbnail_file(byte[] thumbnail_file) {
		this.thumbnail_file = thumbnail_file;
	}
	public String getOrigin_file_nm() {
		return origin_file_nm;
	}
	public void setOrigin_file_nm(String origin_file_nm) {
		this.origin_file_nm = origin_file_nm;
	}
	public String getThumbnail_file_nm() {
		return thumbnail_file_nm;
	}
	public void setThumbnail_file_nm(String thumbnail_file_nm) {
		this.thumbnail_file_nm = thumbnail_file_nm;
	}
	public String getOrigin_save_path() {
		return origin_save_path;
	}
	public void setOrigin_save_path(String origin_save_path) {
		this.origin_save_path = origin_save_path;
	}
	public String getThumbnail_save_path() {
		return thumbnail_save_path;
	}
	public void setThumbnail_save_path(String thumbnail_save_path) {
		this.thumbnail_save_path = thumbnail_save_path;
	}
}
