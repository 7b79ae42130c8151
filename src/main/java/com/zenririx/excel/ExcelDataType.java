package com.zenririx.excel;

/**
 * 엑셀 데이터 자료형
 *
 */
public enum ExcelDataType {
	/**
	 * Types a column can declare in the third slot of an ExcelHelper row.
	 */
	STRING, DATE, TIMESTAMP, INT, FLOAT, DOUBLE, BOOLEAN;
}
