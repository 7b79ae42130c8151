/*
 * Common entry point that sends one DispatchVO by mail or SMS.
 */
package com.zenririx.dispatch;

import java.io.UnsupportedEncodingException;

import javax.mail.MessagingException;

public interface SiccDispatcher {
	void dispatch(DispatchVO vo) throws MessagingException, UnsupportedEncodingException;
}
