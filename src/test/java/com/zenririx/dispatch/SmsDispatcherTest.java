/*
 * Checks that the SMS dispatcher stores messages through a caller-supplied MyBatis mapper rather
 * than sending them. Each test gets its own in-memory H2 database and an autocommit SqlSession
 * holding an sms_send table. The sms helper builds a DispatchVO with the session, the mapper
 * class, the text, the sender and three receivers, one of which has no mobile number. It is handed
 * to SiccCmdDispatcher with an SmsDispatcher, and the table is then read back.
 */
package com.zenririx.dispatch;

import static org.junit.jupiter.api.Assertions.*;

import java.sql.ResultSet;
import java.sql.Statement;
import java.util.UUID;

import org.apache.ibatis.annotations.Insert;
import org.apache.ibatis.datasource.unpooled.UnpooledDataSource;
import org.apache.ibatis.mapping.Environment;
import org.apache.ibatis.session.Configuration;
import org.apache.ibatis.session.SqlSession;
import org.apache.ibatis.session.SqlSessionFactoryBuilder;
import org.apache.ibatis.transaction.jdbc.JdbcTransactionFactory;
import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

public class SmsDispatcherTest {
	/** The caller's mapper. */
	public interface SmsMapper extends SiccSmsDAO {
		/**
		 * The insert reads every column from the single DispatchVO it is given. The test expects
		 * each row to carry one receiver's mobile number together with the title, message and
		 * sender set on the outer object.
		 */
		@Override
		@Insert("INSERT INTO sms_send (receiver_mobile, title, msg, sender_mobile, sender_nm) VALUES (#{receiver_mobile}, #{title}, #{msg}, #{sender_mobile}, #{sender_nm})")
		void dispatch(DispatchVO vo);
	}

	private SqlSession session;

	@BeforeEach
	public void openDatabase() throws Exception {
		// A random database name keeps tests apart, and DB_CLOSE_DELAY=-1 keeps the in-memory
		// database alive while no connection is open.
		UnpooledDataSource dataSource = new UnpooledDataSource("org.h2.Driver", "jdbc:h2:mem:" + UUID.randomUUID() + ";DB_CLOSE_DELAY=-1", "sa", "");
		Configuration configuration = new Configuration(new Environment("test", new JdbcTransactionFactory(), dataSource));
		configuration.addMapper(SmsMapper.class);
		// Autocommit means the inserts need no explicit commit before the checks read them back.
		session = new SqlSessionFactoryBuilder().build(configuration).openSession(true);
		try (Statement st = session.getConnection().createStatement()) {
			st.execute("CREATE TABLE sms_send (receiver_mobile VARCHAR(20), title VARCHAR(100), msg VARCHAR(200), sender_mobile VARCHAR(20), sender_nm VARCHAR(50))");
		}
	}

	@AfterEach
	public void closeDatabase() {
		session.close();
	}

	private DispatchVO sms(Class<? extends SiccSmsDAO> mapperClass) {
		DispatchVO vo = new DispatchVO();
		vo.setSession(session);
		vo.setMapperClass(mapperClass);
		vo.setTitle("알림");
		vo.setMsg("내일 점검");
		vo.setSender_mobile("0200000000");
		vo.setSender_nm("관리자");
		// The empty number in the middle is expected to produce no row, leaving two rows.
		for (String mobile : new String[] { "01011112222", "", "01033334444" }) {
			DispatchVO receiver = new DispatchVO();
			receiver.setReceiver_mobile(mobile);
			vo.getReceiver_list().add(receiver);
		}
		return vo;
	}

	@Test
	public void storesOneRowPerReceiverWithMobile() throws Exception {
		new SiccCmdDispatcher().dispatch(new SmsDispatcher(), sms(SmsMapper.class));

		try (Statement st = session.getConnection().createStatement();
				ResultSet rs = st.executeQuery("SELECT * FROM sms_send ORDER BY receiver_mobile")) {
			for (String mobile : new String[] { "01011112222", "01033334444" }) {
				assertTrue(rs.next());
				assertEquals(mobile, rs.getString("receiver_mobile"));
				assertEquals("알림", rs.getString("title"));
				assertEquals("내일 점검", rs.getString("msg"));
				assertEquals("0200000000", rs.getString("sender_mobile"));
				assertEquals("관리자", rs.getString("sender_nm"));
			}
			assertFalse(rs.next());
		}
	}

	@Test
	public void withoutMapperClassStoresNothing() throws Exception {
		// With no mapper class, the dispatch is expected neither to throw nor to insert anything.
		new SiccCmdDispatcher().dispatch(new SmsDispatcher(), sms(null));

		try (Statement st = session.getConnection().createStatement();
				ResultSet rs = st.executeQuery("SELECT COUNT(*) FROM sms_send")) {
			rs.next();
			assertEquals(0, rs.getInt(1));
		}
	}
}
