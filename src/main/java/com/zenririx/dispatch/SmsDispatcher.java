/*
 * Sends SMS by calling a MyBatis mapper once for each receiver that has a mobile number, after
 * copying the shared title, body and sender details onto that receiver's entry.
 */
package com.zenririx.dispatch;

import org.apache.ibatis.session.SqlSession;

public class SmsDispatcher implements SiccDispatcher {

	@Override
	public void dispatch(DispatchVO vo) {
		if (vo.getMapperClass() == null) {
			return;
		}
		Class<? extends SiccSmsDAO> mapperClass = vo.getMapperClass();
		SqlSession session = vo.getSession();
		SiccSmsDAO mapper = session.getMapper(mapperClass);
		for (DispatchVO ele : vo.getReceiver_list()) {
			if (ele.getReceiver_mobile() != null && !ele.getReceiver_mobile().equals("")) {
				// Receiver entries are changed in place.
				ele.setTitle(vo.getTitle());
				ele.setMsg(vo.getMsg());
				ele.setSender_mobile(vo.getSender_mobile());
				ele.setSender_nm(vo.getSender_nm());
				mapper.dispatch(ele);
			}
		}
	}

}
