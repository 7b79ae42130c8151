/*
 * Reads data rows from one sheet of an Excel workbook, turning each row into a map keyed by
 * lower-case column names and writing a result message into that row. The constructor creates the
 * helper by reflection, opens the workbook, resolves the sheet and builds columnMapper from the
 * configured header row, so read() can map each cell's column index to a column name the helper
 * knows. index starts on the row below the header, so read() handles the current row and next()
 * moves on. read() converts cells by the helper's data types, runs the helper's validation, and
 * records the row in failedRow or successedRow.
 */
package com.zenririx.excel;

import com.sicc.exception.SiccException;

import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.lang.reflect.Constructor;
import java.lang.reflect.InvocationTargetException;
import java.sql.Timestamp;
import java.text.ParseException;
import java.util.HashMap;
import java.util.Map;

import org.apache.poi.EncryptedDocumentException;
import org.apache.poi.openxml4j.exceptions.InvalidFormatException;
import org.apache.poi.ss.usermodel.Cell;
import org.apache.poi.ss.usermodel.CellStyle;
import org.apache.poi.ss.usermodel.Font;
import org.apache.poi.ss.usermodel.Row;
import org.apache.poi.ss.usermodel.Workbook;
import org.apache.poi.ss.usermodel.WorkbookFactory;

public class ExcelReader<T extends ExcelHelper> {
	private ExcelVO excelVo = new ExcelVO();
	private Workbook workbook;
	/**
	 * Maps a cell's column index to the header text found there, or to the helper's own column
	 * name when the row has no recognised header; read() looks each cell up here.
	 */
	private HashMap<Integer, String> columnMapper = new HashMap<Integer, String>();
	private T helper;
	/**
	 * Row number read() works on; it starts at rowIdx + 1 and only next() moves it.
	 */
	private int index = 1;
	private Row nowRow = null;
	private Row failedRow = null;
	/**
	 * failedRow is reset to null at the start of each read(), but successedRow keeps the last
	 * successful row until another row succeeds.
	 */
	private Row successedRow = null;
	private Row headerRow = null;
	/** Result cell styles, one copy per style the result cells had, so shared styles keep their font. */
	private Map<Short, CellStyle> resultStyles = new HashMap<Short, CellStyle>();

	@SuppressWarnings("unchecked")
	public ExcelReader(ExcelVO excelVo) throws EncryptedDocumentException, InvalidFormatException, FileNotFoundException, IOException, InstantiationException, IllegalAccessException {
		this.excelVo = excelVo;

		try {
			// use the ExcelVO constructor if the helper declares one taking an ExcelVO
			boolean is_excelVo = false;
			@SuppressWarnings("rawtypes")
			Constructor[] constructors = excelVo.getHelperClass().getDeclaredConstructors();
			// Any declared constructor with an ExcelVO among its parameters sets the flag, but the
			// lookup below needs a constructor whose only parameter is ExcelVO.
			for (int i = 0; i < constructors.length; i++) {
				for (int j = 0; j < constructors[i].getParameterTypes().length; j++) {
					if (constructors[i].getParameterTypes()[j].getSimpleName().equals("ExcelVO")) {
						is_excelVo = true;
					}
				}
			}
			if (is_excelVo) {
				helper = (T) excelVo.getHelperClass().getDeclaredConstructor(ExcelVO.class).newInstance(excelVo);
			} else {
				helper = (T) excelVo.getHelperClass().getDeclaredConstructor().newInstance();
			}
		} catch (IllegalArgumentException | InvocationTargetException | NoSuchMethodException | SecurityException e) {
			e.printStackTrace();
			throw new SiccException(e);
		}

		index = excelVo.getRowIdx() + 1;
		// The stream is closed as soon as WorkbookFactory has built the workbook from it.
		try (FileInputStream in = new FileInputStream(excelVo.getFilePath().getHardPathName())) {
			workbook = WorkbookFactory.create(in);
		}

		// A non-empty sheet name replaces the configured sheet index with the index POI finds for
		// that name.
		if (!"".equals(excelVo.getSheetName()))
			excelVo.setSheetIdx(workbook.getSheetIndex(excelVo.getSheetName()));

		// Must run after the sheet index is settled, because the mapper reads the header row from
		// that sheet.
		makeColumnMapper();
	}

	private void makeColumnMapper() {
		Row row = workbook.getSheetAt(excelVo.getSheetIdx()).getRow(excelVo.getRowIdx());

		// With no row at rowIdx the mapper stays empty, and read() then finds no column names.
		if (row == null)
			return;

		if (hasHeader(row)) {
			int cellCount = 0;
			for (Cell cell : row) {
				// cellCount counts the cells that exist, not their column indices, so a gap in the row
				// makes the skip land on a later column.
				if (cellCount++ < excelVo.getColumnIdx())
					continue;

				if (cell.toString().equals(""))
					continue;

				columnMapper.put(cell.getColumnIndex(), new CellDataConverter().toString(cell));
			}

			headerRow = row;
		} else {
			// no header row: map the helper's columns in order, starting at the first used cell
			for (int i = 0; i < row.getFirstCellNum(); i++) {
				columnMapper.put(i, "");
			}
			for (int i = 0; i < helper.size(); i++) {
				columnMapper.put(i + row.getFirstCellNum(), helper.columnName(i));
			}
		}
	}

	public int getStartColumn() {
		// Reads the configured header row again, so it depends on a row existing at rowIdx.
		return workbook.getSheetAt(excelVo.getSheetIdx()).getRow(excelVo.getRowIdx()).getFirstCellNum();
	}
	
	public Workbook getWorkbook() {
		return workbook;
	}

	// a row is a header if any non-blank cell holds a column name known to the helper
	private boolean hasHeader(Row row) {
		if (row == null)
			return false;

		for (Cell cell : row) {
			if (cell != null && cell.getCellType() != Cell.CELL_TYPE_BLANK && !cell.toString().equals(""))
				if (helper.contains(new CellDataConverter().toString(cell))) {
					return true;
				}
		}
		return false;
	}

	public Map<String, Object> read() throws InstantiationException, IllegalAccessException, IllegalArgumentException, InvocationTargetException, NoSuchMethodException, SecurityException, ParseException {
		Map<String, Object> map = new HashMap<String, Object>();
		ValidateResult bindResult;

		// The skip and blank rules below match makeColumnMapper, so data cells line up with the
		// columns found in the header.
		nowRow = workbook.getSheetAt(excelVo.getSheetIdx()).getRow(index);

		boolean isFailed = false;
		ValidateResult readResult = new ValidateResult(true);
		failedRow = null;
		int cellCount = 0;

		for (Cell cell : nowRow) {
			if (cellCount++ < excelVo.getColumnIdx())
				continue;

			if (cell.toString().equals(""))
				continue;

			// The helper turns the mapped value into its column name; a null name means the helper
			// does not know the column, and the cell is left out.
			String columnName = helper.columnName(columnMapper.get(cell.getColumnIndex()));

			if (columnName == null)
				continue;

			bindResult = bindRow(map, cell, columnName);

			if (!bindResult.isOk()) {
				readResult.add(bindResult.message());
				isFailed = true;
			}
		}
		// A row with no bound cells returns an empty map before validation and gets no result
		// message.
		if (map.isEmpty())
			return map;

		ValidateResult validateResult;
		validateResult = helper.validate(map, excelVo);
		// A null result from the ExcelVO variant of validate falls back to the variant that takes
		// the service.
		if (validateResult == null)
			validateResult = helper.validate(map, excelVo.getService());

		if (!validateResult.isOk()) {
			readResult.add(validateResult.message());
			isFailed = true;
		}

		// Failure writes the collected messages into the row and returns null; success writes
		// "Success" and returns the map.
		if (isFailed) {
			makeFailedRow(readResult.message());
			return null;
		} else {
			makeSuccessedRow("Success");
			return map;
		}
	}

	/**
	 * Copies the style the result cell already has, caches the copy by that style's index and
	 * gives it a 10-point font; with no current row a fresh style is used.
	 */
	private CellStyle resultMessageCellStyle(int columnIdx) {
		CellStyle cellStyle;
		if (nowRow == null)
			cellStyle = workbook.createCellStyle();
		else {
			// Callers create the result cell before asking for its style, so getCell finds it
			// here.
			CellStyle shared = nowRow.getCell(columnIdx).getCellStyle();
			cellStyle = resultStyles.get(shared.getIndex());
			// a copy made for an earlier row already has the font
			if (cellStyle != null)
				return cellStyle;
			cellStyle = workbook.createCellStyle();
			cellStyle.cloneStyleFrom(shared);
			resultStyles.put(shared.getIndex(), cellStyle);
		}

		Font font = workbook.createFont();
		font.setFontHeightInPoints((short) 10);
		font.setFontName("맑은 고딕");
		cellStyle.setFont(font);
		return cellStyle;
	}

	/**
	 * Needs a current row, which only read() sets. The message goes one column past the row's last
	 * cell, since getLastCellNum is one more than the last index (cells A to E put it in F),
	 * unless resultIdx is above zero.
	 */
	public void makeFailedRow(String message) {
		failedRow = nowRow;
		int columnIdx = failedRow.getLastCellNum();
		if (excelVo.getResultIdx() > 0)
			columnIdx = excelVo.getResultIdx();
		Cell cell = failedRow.getCell(columnIdx);
		if (cell == null)
			cell = failedRow.createCell(columnIdx, Cell.CELL_TYPE_STRING);
		// An existing cell in the result column is reused and overwritten; only a missing one is
		// created.
		cell.setCellStyle(resultMessageCellStyle(cell.getColumnIndex()));
		cell.setCellValue(message);
	}

	/**
	 * Same column choice as makeFailedRow, but the row is kept in successedRow.
	 */
	public void makeSuccessedRow(String message) {
		successedRow = nowRow;
		int columnIdx = successedRow.getLastCellNum();
		if (excelVo.getResultIdx() > 0)
			columnIdx = excelVo.getResultIdx();
		Cell cell = successedRow.getCell(columnIdx);
		if (cell == null)
			cell = successedRow.createCell(columnIdx, Cell.CELL_TYPE_STRING);
		cell.setCellStyle(resultMessageCellStyle(cell.getColumnIndex()));
		cell.setCellValue(message);
	}


	/**
	 * Stores the converted cell under the lower-case column name, in the type the helper gives for
	 * that column; a conversion error has its header name and message added to the result and is
	 * then thrown out of read().
	 */
	private ValidateResult bindRow(Map<String, Object> map, Cell cell, String columnName) throws IllegalArgumentException, ParseException {
		ValidateResult validateResult = new ValidateResult(true);
		CellDataConverter converter = new CellDataConverter();

		try {
			switch (helper.dataType(columnName)) {
			case STRING:
				try {
					map.put(columnName.toLowerCase(), converter.toString(cell));
				} catch (IllegalArgumentException | SecurityException e) {
					validateResult.add(helper.headerName(columnName) + " : " + e.getMessage());
					throw e;
				}
				break;
			case DATE:
				try {
					map.put(columnName.toLowerCase(), converter.toDate(cell));
				} catch (IllegalArgumentException | ParseException e) {
					validateResult.add(helper.headerName(columnName) + " : " + e.getMessage());
					throw e;
				}
				break;
			case TIMESTAMP:
				try {
					map.put(columnName.toLowerCase(), new Timestamp(converter.toDate(cell).getTime()));
				} catch (IllegalArgumentException | ParseException e) {
					validateResult.add(helper.headerName(columnName) + " : " + e.getMessage());
					throw e;
				}
				break;
			case INT:
				try {
					map.put(columnName.toLowerCase(), converter.toInteger(cell));
				} catch (IllegalArgumentException e) {
					validateResult.add(helper.headerName(columnName) + " : " + e.getMessage());
					throw e;
				}
				break;
			case FLOAT:
				try {
					// FLOAT columns are converted as double and narrowed to float.
					map.put(columnName.toLowerCase(), (float) converter.toDouble(cell));
				} catch (IllegalArgumentException e) {
					validateResult.add(helper.headerName(columnName) + " : " + e.getMessage());
					throw e;
				}
				break;
			case DOUBLE:
				try {
					map.put(columnName.toLowerCase(), converter.toDouble(cell));
				} catch (IllegalArgumentException e) {
					validateResult.add(helper.headerName(columnName) + " : " + e.getMessage());
					throw e;
				}
				break;
			case BOOLEAN:
				try {
					map.put(columnName.toLowerCase(), converter.toBoolean(cell));
				} catch (IllegalArgumentException e) {
					validateResult.add(helper.headerName(columnName) + " : " + e.getMessage());
					throw e;
				}
				break;
			// Data types not listed here leave the map unchanged.
			default:
				break;
			}
		} catch (IllegalArgumentException | ParseException e) {
			throw e;
		}

		return validateResult;
	}


	/**
	 * getLastRowNum is the index of the last row, so with a last row of 10 an index of 9 moves to
	 * 10 and returns true, while an index of 10 returns false and stays on 10.
	 */
	public boolean next() {
		if (index >= workbook.getSheetAt(excelVo.getSheetIdx()).getLastRowNum()) {
			index = workbook.getSheetAt(excelVo.getSheetIdx()).getLastRowNum();
			return false;
		}
		index++;
		return true;
	}

	public Row successed() {
		return successedRow;
	}

	public Row failed() {
		return failedRow;
	}

	public Row header() {
		return headerRow;
	}

	/**
	 * Closes the workbook; the file stream was already closed in the constructor.
	 */
	public void close() throws IOException {
		workbook.close();
	}
}
