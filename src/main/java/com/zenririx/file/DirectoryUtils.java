/*
 * Creates the upload root one level at a time, then creates each given subdirectory directly under
 * it.
 */
package com.zenririx.file;

import java.io.File;

public class DirectoryUtils {

	/**
	 * 파일 저장소 디렉토리 생성
	 * @param paths /년/월/일// 디렉토리는 마지막이어야함
	 * 
	 * */
	public static void makeDir(String uploadPath, String... paths) {
		String[] uploadPaths = uploadPath.split("\\"+File.separator);
		String fullPath = uploadPaths[0];
		for(int i=1; i<uploadPaths.length; i++) {
			if(uploadPaths[i] == "") continue;
			
			fullPath+=File.separator+uploadPaths[i];
			File dir = new File(fullPath);
			if(!dir.exists()) {
				dir.mkdir();
			}
		}
		
		// Each path is appended to uploadPath with no separator, so it must begin with one; if the
		// last path already exists, no path is created.
		File f = new File(uploadPath+paths[paths.length-1]);
		if(f.exists()) return;
		
		for(String path : paths) {
			File dirPath = new File(uploadPath+path);
			
			if(!dirPath.exists()) {
				dirPath.mkdir();
			}
		}
	}
}
