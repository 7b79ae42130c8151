/*
 * Mutable settings for one upload, filled in by the caller and read by ExcelReader. They name the
 * file to open, the helper class to create, the sheet by index or name, the header row and the
 * number of leading cells to skip, and the column that receives result messages. ExcelReader
 * writes sheetIdx back when a sheet name is given. The params map carries any other values the
 * caller sets.
 */
package com.zenririx.excel;

import com.gms.common.login.UserInfo;
import com.zenririx.file.FilePath;
import com.sicc.common.SiccController;
import com.sicc.common.vo.BaseVO;

import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

public class ExcelVO implements BaseVO {
	/**
	 * setParams stores the given map itself, so later setParam calls change the caller's map.
	 */
	private Map<String, Object> params = new HashMap<String, Object>();
	private FilePath filePath = null;								//엑셀 원본 파일 경로
	private FilePath returnFilePath = null;
	private ExcelService service = null;							//파일 업로드를 처리할 서버 측 서비스
	/**
	 * ExcelReader needs this class to have a no-argument constructor or one whose only parameter
	 * is ExcelVO.
	 */
	private Class<? extends ExcelHelper> helperClass = null;				//엑셀헬퍼
	private UserInfo user = null;									//유저정보
	private SiccController controller = null;
	private Locale locale = null;
	private int sheetIdx = 0;										//업로드 하고자하는 sheetIdx 
	/**
	 * When not empty, ExcelReader replaces sheetIdx with the index of the sheet with this name.
	 */
	private String sheetName = "";									//업로드 하고자하는 sheetName
	/**
	 * Header row; data rows start on the row after it.
	 */
	private int rowIdx = 0;											//업로드 하고자하는 rowIdx
	/**
	 * Number of existing cells skipped at the start of each row, counted by cell rather than by
	 * column index.
	 */
	private int columnIdx = 0;										//업로드 하고자하는 columnIdx
	private boolean makeHeader = true;
	private boolean returnSuccess = false;
	private String srcFile = "";									//원본 파일 경로
	/**
	 * Zero puts the result message one column past each row's last cell; a value above zero names
	 * the result column.
	 */
	private int resultIdx = 0;

	public Object getParam(String key) {
		return params.get(key);
	}

	public void setParam(String key, Object value) {
		params.put(key, value);
	}
	
	public Map<String, Object> getParams() {
		return params;
	}
	
	public void setParams(Map<String, Object> params) {
		this.params = params;
	}

	public FilePath getFilePath() {
		return filePath;
	}

	public void setFilePath(FilePath filePath) {
		this.filePath = filePath;
	}

	public FilePath getReturnFilePath() {
		return returnFilePath;
	}

	public void setReturnFilePath(FilePath returnFilePath) {
		this.returnFilePath = returnFilePath;
	}

	public ExcelService getService() {
		return service;
	}

	public void setService(ExcelService service) {
		this.service = service;
	}

	public Class<? extends ExcelHelper> getHelperClass() {
		return helperClass;
	}

	public void setHelperClass(Class<? extends ExcelHelper> helperClass) {
		this.helperClass = helperClass;
	}

	public UserInfo getUser() {
		return user;
	}

	public void setUser(UserInfo user) {
		this.user = user;
	}

	public SiccController getController() {
		return controller;
	}

	public void setController(SiccController controller) {
		this.controller = controller;
	}

	public Locale getLocale() {
		return locale;
	}

	public void setLocale(Locale locale) {
		this.locale = locale;
	}

	public int getSheetIdx() {
		return sheetIdx;
	}

	public String getSheetName() {
		return sheetName;
	}

	public void setSheetName(String sheetName) {
		this.sheetName = sheetName;
	}

	public void setSheetIdx(int sheetIdx) {
		this.sheetIdx = sheetIdx;
	}

	public int getRowIdx() {
		return rowIdx;
	}

	public void setRowIdx(int rowIdx) {
		this.rowIdx = rowIdx;
	}

	public int getColumnIdx() {
		return columnIdx;
	}

	public void setColumnIdx(int columnIdx) {
		this.columnIdx = columnIdx;
	}

	public boolean isMakeHeader() {
		return makeHeader;
	}

	public void setMakeHeader(boolean makeHeader) {
		this.makeHeader = makeHeader;
	}

	public boolean isReturnSuccess() {
		return returnSuccess;
	}

	public void setReturnSuccess(boolean returnSuccess) {
		this.returnSuccess = returnSuccess;
	}

	public String getSrcFile() {
		return srcFile;
	}

	public void setSrcFile(String srcFile) {
		this.srcFile = srcFile;
	}

	public int getResultIdx() {
		return resultIdx;
	}

	public void setResultIdx(int resultIdx) {
		this.resultIdx = resultIdx;
	}
}
