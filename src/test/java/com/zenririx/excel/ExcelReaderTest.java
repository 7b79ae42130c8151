/*
 * Tests ExcelReader against workbooks written on the fly. The upload helper builds an .xlsx file
 * in a temporary folder, with a decoy sheet ahead of the target sheet, and returns an ExcelVO
 * naming the file, the helper class and the sheet. Helpers declare each column as a key, a header
 * label and a type. They validate rows either on their own or through the ExcelService set on the
 * ExcelVO. The tests read rows with read and next, check the typed values, and check the result
 * text written back beside each row.
 */
package com.zenririx.excel;

import static org.junit.jupiter.api.Assertions.*;

import java.io.FileOutputStream;
import java.io.OutputStream;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;

import org.apache.poi.ss.usermodel.Row;
import org.apache.poi.ss.usermodel.Sheet;
import org.apache.poi.ss.usermodel.Workbook;
import org.apache.poi.xssf.usermodel.XSSFWorkbook;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import com.zenririx.file.FilePath;

public class ExcelReaderTest {
	@TempDir
	Path tmp;

	/** The caller's helper: name, age, score, join date; a negative age fails validation. */
	public static class MemberHelper extends ExcelHelper {
		public MemberHelper() {
			// Each entry is a key, a header label and a type. The values come back under
			// lowercased keys such as name and join_dt.
			list.add(new ArrayList<Object>(Arrays.asList("NAME", "이름", ExcelDataType.STRING)));
			list.add(new ArrayList<Object>(Arrays.asList("AGE", "나이", ExcelDataType.INT)));
			list.add(new ArrayList<Object>(Arrays.asList("SCORE", "점수", ExcelDataType.DOUBLE)));
			list.add(new ArrayList<Object>(Arrays.asList("JOIN_DT", "가입일", ExcelDataType.DATE)));
		}

		@Override
		public ValidateResult validate(Map<String, Object> map, ExcelVO vo) {
			ValidateResult result = new ValidateResult(true);
			// An INT column is expected to yield an Integer, so this cast holds.
			if ((Integer) map.get("age") < 0)
				result.add("나이 : negative");
			return result;
		}
	}

	/** A helper that validates through the caller's service only. */
	public static class ServiceHelper extends MemberHelper {
		@Override
		public ValidateResult validate(Map<String, Object> map, ExcelVO vo) {
			return null;
		}

		@Override
		public ValidateResult validate(Map<String, Object> map, ExcelService service) {
			ValidateResult result = new ValidateResult(true);
			if (service.excel_dupl_chk(map))
				result.add("duplicate " + map.get("name"));
			return result;
		}
	}

	private ExcelVO upload(Class<? extends ExcelHelper> helper, Object[][] rows) throws Exception {
		Workbook workbook = new XSSFWorkbook();
		// The decoy sheet comes first, so the reader must pick the sheet by the name set below
		// rather than by its position.
		workbook.createSheet("other");
		Sheet sheet = workbook.createSheet("members");
		for (int r = 0; r < rows.length; r++) {
			Row row = sheet.createRow(r);
			for (int c = 0; c < rows[r].length; c++) {
				// Numbers are written as doubles, so the INT and DATE columns must turn them back
				// into an Integer or a date.
				if (rows[r][c] instanceof Number)
					row.createCell(c).setCellValue(((Number) rows[r][c]).doubleValue());
				else
					row.createCell(c).setCellValue((String) rows[r][c]);
			}
		}
		FilePath filePath = new FilePath(tmp.toString(), "members.xlsx");
		try (OutputStream out = new FileOutputStream(filePath.getHardPathName())) {
			workbook.write(out);
		}
		ExcelVO vo = new ExcelVO();
		vo.setFilePath(filePath);
		vo.setHelperClass(helper);
		vo.setSheetName("members");
		return vo;
	}

	private List<Map<String, Object>> readAll(ExcelReader<ExcelHelper> reader) throws Exception {
		List<Map<String, Object>> maps = new ArrayList<>();
		// read comes before the first next, so the reader is expected to sit on the first data row
		// right after construction.
		do {
			maps.add(reader.read());
		} while (reader.next());
		return maps;
	}

	@Test
	public void readsTypedRowsAndMarksEachRow() throws Exception {
		// The header row has a fifth cell holding a number, and each data row's result is written
		// in that same fifth column.
		ExcelVO vo = upload(MemberHelper.class, new Object[][] {
				{ "이름", "나이", "점수", "가입일", 2024 },
				{ "Kim", 30, 3.5, "2024-01-31" },
				{ "Lee", -1, 2, "2024.02.01" },
				{ "Park", 40, 4.25, 45352 } });
		ExcelReader<ExcelHelper> reader = new ExcelReader<>(vo);
		List<Map<String, Object>> maps = readAll(reader);

		assertEquals(3, maps.size());
		assertEquals("Kim", maps.get(0).get("name"));
		assertEquals(30, maps.get(0).get("age"));
		assertEquals(3.5, maps.get(0).get("score"));
		assertEquals("2024-01-31", maps.get(0).get("join_dt").toString());
		// Lee fails the negative-age check, so read returns null for that row and the message
		// lands in its result cell.
		assertNull(maps.get(1));
		// A numeric cell in the DATE column, here 45352, is expected to read as 2024-03-01.
		assertEquals("2024-03-01", maps.get(2).get("join_dt").toString());

		Sheet marked = reader.getWorkbook().getSheet("members");
		assertEquals("Success", marked.getRow(1).getCell(4).getStringCellValue());
		assertEquals("나이 : negative", marked.getRow(2).getCell(4).getStringCellValue());
		assertEquals("Success", marked.getRow(3).getCell(4).getStringCellValue());
		reader.close();
	}

	@Test
	public void sheetWithoutHeaderMapsHelperColumnsInOrder() throws Exception {
		ExcelVO vo = upload(MemberHelper.class, new Object[][] {
				{ "Choi", 20, 1, 45352 },
				{ "Jung", 21, -3.5, 45353 } });
		ExcelReader<ExcelHelper> reader = new ExcelReader<>(vo);
		Map<String, Object> map = reader.read();

		// Without a header row, header() is null. The first read is expected to yield the second
		// row, after which next reports that no rows are left.
		assertNull(reader.header());
		assertEquals("Jung", map.get("name"));
		assertEquals(21, map.get("age"));
		assertEquals(-3.5, map.get("score"));
		assertFalse(reader.next());
	}

	@Test
	public void serviceValidationAndBadValues() throws Exception {
		ExcelVO vo = upload(ServiceHelper.class, new Object[][] {
				{ "이름", "나이" },
				{ "Kim", 30 },
				{ "Lee", "abc" } });
		vo.setService(new ExcelService() {
			public List<Map<String, Object>> excel_list(Map<String, Object> map) { return null; }
			public void excel_insert(Map<String, Object> map) { }
			public void excel_update(Map<String, Object> map) { }
			public boolean excel_dupl_chk(Map<String, Object> map) { return "Kim".equals(map.get("name")); }
		});
		ExcelReader<ExcelHelper> reader = new ExcelReader<>(vo);

		// The service reports Kim as a duplicate, so read returns null. failed() then gives that
		// row, with the message in the cell after its two data columns.
		assertNull(reader.read());
		assertEquals("duplicate Kim", reader.failed().getCell(2).getStringCellValue());
		assertTrue(reader.next());
		// The text abc in the INT column makes read throw NumberFormatException instead of
		// recording a message.
		assertThrows(NumberFormatException.class, reader::read);
	}
}
