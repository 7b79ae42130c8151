package com.sicc.common.vo;

/**
 * Stand-in for the maker's common library, which can't be had: the marker type ExcelVO
 * implements; nothing is called on it.
 */
public interface BaseVO {
}
