/*
 * Reads an Apache POI cell into a plain Java value, then converts that value to the type the
 * caller asks for. getValue maps the cell type to String, Date, Integer, Double or Boolean,
 * following a formula's cached result. Each to* method switches on the value's simple class name
 * and falls back to an empty, zero, false or null result.
 */
package com.zenririx.excel;

import java.sql.Date;
import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;

import org.apache.poi.ss.usermodel.Cell;
import org.apache.poi.ss.usermodel.DateUtil;

public class CellDataConverter {
	private Object getValue(Cell cell, int cellType) {
		switch (cellType) {
		case Cell.CELL_TYPE_STRING:
			return cell.getRichStringCellValue().getString();
		case Cell.CELL_TYPE_NUMERIC:
			if (DateUtil.isCellDateFormatted(cell)) {
				return cell.getDateCellValue();
			} else {
				// Whole numbers become Integer, so 3.0 reads as "3" and 3.5 or -3.5 stays a Double.
				if (cell.getNumericCellValue() - (int) cell.getNumericCellValue() != 0) {
					return cell.getNumericCellValue();
				} else {
					return (int) cell.getNumericCellValue();
				}
			}
		case Cell.CELL_TYPE_BOOLEAN:
			return cell.getBooleanCellValue();
		case Cell.CELL_TYPE_FORMULA:
			// Formulas are not re-evaluated; the type of the last cached result decides the
			// conversion.
			return getValue(cell, cell.getCachedFormulaResultType());
		default:
			return null;
		}
	}

	public String toString(Cell cell) {
		Object valueObject = getValue(cell, cell.getCellType());
		if (valueObject == null) {
			return "";
		}
		switch (valueObject.getClass().getSimpleName()) {
		case "Integer":
			return Integer.toString((Integer) valueObject);
		case "Double":
			return Double.toString((Double) valueObject);
		case "String":
			return (String) valueObject;
		case "Boolean":
			return Boolean.toString((Boolean) valueObject);
		case "Date":
			SimpleDateFormat dateformat;
			// A date serial with a fractional part carries a time of day, so a value like x.5 is
			// shown with date and time, while a whole x is shown as a date only.
			if (cell.getNumericCellValue() - (int) cell.getNumericCellValue() > 0) {
				dateformat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
			} else {
				dateformat = new SimpleDateFormat("yyyy-MM-dd");
			}
			return dateformat.format(valueObject);
		}
		return "";
	}

	public int toInteger(Cell cell) {
		Object valueObject = getValue(cell, cell.getCellType());
		if (valueObject == null) {
			return 0;
		}
		switch (valueObject.getClass().getSimpleName()) {
		case "Integer":
			return (Integer) valueObject;
		case "Double":
			// Truncates toward zero, so 3.7 gives 3; date and boolean cells fall through to 0.
			return ((Double) valueObject).intValue();
		case "String":
			// Non-integer text such as 3.5 or abc throws NumberFormatException.
			return Integer.valueOf((String) valueObject);
		}
		return 0;
	}

	public double toDouble(Cell cell) {
		Object valueObject = getValue(cell, cell.getCellType());
		if (valueObject == null) {
			return 0;
		}
		switch (valueObject.getClass().getSimpleName()) {
		case "Integer":
			return ((Integer) valueObject).doubleValue();
		case "Double":
			return (double) valueObject;
		case "String":
			return Double.valueOf((String) valueObject);
		}
		return 0;
	}

	public boolean toBoolean(Cell cell) {
		Object valueObject = getValue(cell, cell.getCellType());
		if (valueObject == null) {
			return false;
		}
		switch (valueObject.getClass().getSimpleName()) {
		case "Boolean":
			return (boolean) valueObject;
		case "String":
			// Only the text true, in any letter case, gives true.
			return Boolean.valueOf((String) valueObject);
		}
		return false;
	}

	public Date toDate(Cell cell) throws ParseException {
		Object valueObject = getValue(cell, cell.getCellType());
		if (valueObject == null) {
			return null;
		}
		DateFormat dateFormat;
		switch (valueObject.getClass().getSimpleName()) {
		case "String":
			dateFormat = new SimpleDateFormat("yyyyMMdd");
			// Dashes and dots are removed first, so yyyy-MM-dd, yyyy.MM.dd and yyyyMMdd text all
			// parse with one pattern.
			return new Date(dateFormat.parse(((String) valueObject).replaceAll("-", "").replaceAll("\\.", "")).getTime());
		case "Date":
			return new Date(((java.util.Date) valueObject).getTime());
		case "Integer":
			// Numbers are read as Excel day serials through DateUtil.
			return new Date(DateUtil.getJavaDate(((Integer) valueObject).longValue()).getTime());
		case "Double":
			// longValue drops the fraction, so any time of day is lost.
			return new Date(DateUtil.getJavaDate(((Double) valueObject).longValue()).getTime());
		}
		return null;
	}
}
