package com.sicc.common;

/**
 * Stand-in for the maker's common library, which can't be had: the type of an ExcelVO field;
 * nothing is called on it.
 */
public class SiccController {
}
