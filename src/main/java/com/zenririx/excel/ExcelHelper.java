/*
 * Base for column mappings: subclasses fill list with one row per column, and lookups scan those
 * rows by position or by a name. Both validate methods return null unless a subclass overrides
 * them.
 */
package com.zenririx.excel;

import java.util.ArrayList;
import java.util.Map;

/**
 * 각 business Rule에 따라서 필요한 상수, 메소드들을 매핑시켜 줌
 *
 */
public abstract class ExcelHelper {
	/**
	 * each row :[columnName, headerName, dataType, width~]
	 */
	protected ArrayList<ArrayList<Object>> list = new ArrayList<ArrayList<Object>>();

	public String columnName(int index) {
		return list.get(index).get(0).toString();
	}

	public String columnName(String headerName) {
		for (ArrayList<Object> e : list) {
			// contains checks every element of the row, so the given name can match the column
			// name, the header name or any other element; the first matching row wins.
			if (e.contains(headerName)) {
				return e.get(0).toString();
			}
		}
		return null;
	}

	public String headerName(int index) {
		return list.get(index).get(1).toString();
	}

	public String headerName(String columnName) {
		for (ArrayList<Object> e : list) {
			if (e.contains(columnName)) {
				return e.get(1).toString();
			}
		}
		return null;
	}

	public ExcelDataType dataType(String columnName) {
		for (ArrayList<Object> e : list) {
			if (e.contains(columnName)) {
				return (ExcelDataType) e.get(2);
			}
		}
		return null;
	}

	public int columnWidth(int index) {
		int width = 0;
		// Only rows with a fourth element carry a width; any other row gives 0.
		if (list.get(index).size() == 4) {
			width = Integer.parseInt(list.get(index).get(3).toString());
		}
		return width;
	}

	public int size() {
		return list.size();
	}

	public boolean contains(String key) {
		for (ArrayList<Object> e : list) {
			if (e.contains(key)) {
				return true;
			}
		}
		return false;
	}

	public ValidateResult validate(Map<String, Object> map, ExcelService service) {
		return null;
	}

	public ValidateResult validate(Map<String, Object> map, ExcelVO vo) {
		return null;
	}
}
