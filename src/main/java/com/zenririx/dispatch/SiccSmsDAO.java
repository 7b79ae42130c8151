/*
 * Mapper contract that SmsDispatcher calls once per SMS receiver entry.
 */
package com.zenririx.dispatch;

public interface SiccSmsDAO {
	void dispatch(DispatchVO vo);
}
