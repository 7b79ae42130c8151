package com.zenririx.dispatch;

/**
 * Holds one mail attachment; file_nm is the name the receiver sees and file_path the file on disk.
 */
public class DispatchFileVO {
	/**
	 * Fields start as empty strings, so getters return null only after a setter stores null.
	 */
	private String file_nm = "";
	private String file_path = "";

	public String getFile_nm() {
		return file_nm;
	}

	public void setFile_nm(String file_nm) {
		this.file_nm = file_nm;
	}

	public String getFile_path() {
		return file_path;
	}

	public void setFile_path(String file_path) {
		this.file_path = file_path;
	}

}
