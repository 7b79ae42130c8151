package com.sicc.exception;

/**
 * Stand-in for the maker's exception library, which can't be had: an unchecked wrapper of the
 * cause, as ExcelReader throws it from a constructor that does not declare it.
 */
public class SiccException extends RuntimeException {
	private static final long serialVersionUID = 1L;

	public SiccException(Throwable cause) {
		super(cause);
	}
}
