/*
 * Describes one stored file through its upload root, dated subdirectory and generated name. The
 * two-argument constructor makes a new UUID name and a dated directory, and creates that directory
 * on disk. The three-argument constructor rebuilds the same fields from a web path returned
 * earlier by getWebPathName. The getters join the fields into a disk path or a slash-separated web
 * path.
 */
package com.zenririx.file;

import java.io.File;
import java.text.DecimalFormat;
import java.util.Calendar;
import java.util.UUID;

public class FilePath {
	/** 파일 업로드 경로
	 * */
	private String uploadPath = "";
	
	/** 원본 파일명( + . + 확장자)
	 * */
	private String originalName = "";
	
	/** 저장 경로명( 구분자 + yyyyMMdd )
	 * */
	private String savePath = "";
	
	/** 저장 랜덤명 ( + . + 확장자)
	 * */
	private String saveName = "";
	
	/** 저장 랜덤 번호 (무작위 생성된 값)
	 * */
	private String saveNo = "";
	
	/** 원본 파일 확장자
	 * */
	private String fileExec = "";
	
	public FilePath(String uploadPath, String originalName) {
		this.uploadPath = uploadPath;
		this.originalName = originalName;
		
		// The save name does not depend on the path. Only makeSavePath touches the disk, so
		// building an instance for an upload creates the directory as a side effect.
		makeSaveName();
		makeSavePath();
	}
	
	/**
	 * Takes the segments between the leading empty one and the last as savePath, and the last
	 * segment as saveName; no directory is created. For "/D/N.png", split gives ["", "D",
	 * "N.png"], so savePath is separator+"D", saveName is "N.png" and saveNo is "N".
	 */
	public FilePath(String uploadPath, String webPathName, String originalName) {
		this.uploadPath = uploadPath;
		this.originalName = originalName;
		String[] webPathNameArray = webPathName.split("/");
		
		for(int i=1; i<webPathNameArray.length-1; i++) {
			savePath += File.separator+checkSegment(webPathNameArray[i]);
		}
		
		// The extension comes from originalName, not from the stored name. For a name with no dot,
		// lastIndexOf returns -1, +1 gives 0, and the whole name becomes the extension.
		fileExec = originalName.substring(originalName.lastIndexOf(".") + 1, originalName.length());
		
		saveName = checkSegment(webPathNameArray[webPathNameArray.length-1]);
		// A saveName with no dot makes substring(0, -1) throw StringIndexOutOfBoundsException.
		saveNo = saveName.substring(0, saveName.lastIndexOf("."));
	}
	
	/**
	 * Returns the segment unchanged, or throws IllegalArgumentException if it is "..", or contains
	 * a backslash or the platform separator.
	 */
	private static String checkSegment(String segment) {
		if (segment.equals("..") || segment.indexOf('\\') >= 0 || segment.indexOf(File.separatorChar) >= 0) {
			throw new IllegalArgumentException("Invalid path segment: " + segment);
		}
		return segment;
	}
	
	private void makeSaveName() {
		this.fileExec = originalName.substring(originalName.lastIndexOf(".") + 1, originalName.length());
		this.saveNo = UUID.randomUUID().toString();
		this.saveName = saveNo+"."+fileExec;
	}
	
	private void makeSavePath() {
		Calendar cal = Calendar.getInstance();
		// Calendar months are zero-based, hence the +1. Month 0 and day 5 format as "01" and "05"
		// after the four-digit year.
		String path = File.separator + cal.get(Calendar.YEAR) + new DecimalFormat("00").format(cal.get(Calendar.MONTH) + 1) + new DecimalFormat("00").format(cal.get(Calendar.DATE));
		DirectoryUtils.makeDir(uploadPath, path);
		this.savePath = path;
	}
	
	public String getOriginalName() {
		return originalName;
	}
	
	public String getWebPathName() {
		// Swaps the platform separator for "/", so the result has the shape the three-argument
		// constructor splits.
		return (savePath+File.separator+saveName).replace(File.separator, "/");
	}
	
	public String getHardPathName() {
		return uploadPath+savePath+File.separator+saveName;
	}
	
	public String getExec(){
		return fileExec;
	}
	
	public String getFileNo() {
		return saveNo;
	}
}
