/*
 * Server-side service handed to the helper's validation, with list, insert, update and
 * duplicate-check operations on row maps.
 */
package com.zenririx.excel;

import java.util.List;
import java.util.Map;

public interface ExcelService {
    public List<Map<String, Object>> excel_list(Map<String, Object> map);
    public void excel_insert(Map<String, Object> map);
    public void excel_update(Map<String, Object> map);
    public boolean excel_dupl_chk(Map<String, Object> map);
}
