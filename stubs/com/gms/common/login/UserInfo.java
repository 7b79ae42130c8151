package com.gms.common.login;

/**
 * Stand-in for the maker's login library, which can't be had: the type of an ExcelVO field;
 * nothing is called on it.
 */
public class UserInfo {
}
