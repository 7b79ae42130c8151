/*
 * Carries one dispatch request for mail or SMS: sender and receiver details, subject and body,
 * attachments, inline images and the transport objects each dispatcher needs. The same type also
 * serves as each entry of the receiver and CC lists, where only the receiver or CC fields of an
 * entry are read. SiccCmdDispatcher may rewrite the body, the image list and the multipart flag
 * before the chosen dispatcher reads them.
 */
package com.zenririx.dispatch;

import java.util.ArrayList;
import java.util.List;

import org.apache.ibatis.session.SqlSession;
import org.springframework.mail.javamail.JavaMailSender;

public class DispatchVO {
	/**
	 * Mail transport that MailDispatcher uses to create and send the message; SmsDispatcher does
	 * not read it.
	 */
	private JavaMailSender sender = null;
	/**
	 * MyBatis session from which SmsDispatcher obtains the mapper named by mapperClass; when
	 * mapperClass is null, no SMS is sent.
	 */
	private SqlSession session = null;
	private Class<? extends SiccSmsDAO> mapperClass = null;
	/**
	 * Used as the mail subject, and copied onto every SMS receiver entry.
	 */
	private String title = "";
	/**
	 * Body text; embedded base64 images may be replaced by cid references before mail is sent.
	 */
	private String msg = "";
	private String sender_email = "";
	private String sender_nm = "";
	private String receiver_email = "";
	private String receiver_nm = "";
	private String sender_mobile = "";
	private String receiver_mobile = "";
	private String cc_email = "";
	private String cc_nm = "";
	/**
	 * Read only by SiccCmdDispatcher: when true and the mail dispatcher is used, one message is
	 * sent per receiver instead of one message to all.
	 */
	private boolean individual_mode = false;

	private String username = "";
	private String user_ip = "";

	/**
	 * Entries supply receiver_email and receiver_nm for mail, or receiver_mobile for SMS; entries
	 * whose value is null or empty are skipped.
	 */
	private List<DispatchVO> receiver_list = new ArrayList<>();
	private List<DispatchVO> cc_list = new ArrayList<>();
	private List<DispatchFileVO> file_list = new ArrayList<>();
	/**
	 * Filled from data-URI images found in msg; each entry becomes an inline PNG part.
	 */
	private List<DispatchImageVO> image_list = new ArrayList<>();

	/**
	 * Passed to MimeMessageHelper.setText, so the body is sent as HTML unless this is turned off.
	 */
	private boolean html = true;
	/**
	 * Must be true whenever there are inline images or attachments, because MimeMessageHelper
	 * accepts those only in multipart mode; the image conversion sets it, but attachments depend
	 * on the caller.
	 */
	private boolean multipart = false;

	public boolean isMultipart() {
		return multipart;
	}

	public void setMultipart(boolean multipart) {
		this.multipart = multipart;
	}

	public boolean isHtml() {
		return html;
	}

	public void setHtml(boolean html) {
		this.html = html;
	}

	public JavaMailSender getSender() {
		return sender;
	}

	public void setSender(JavaMailSender sender) {
		this.sender = sender;
	}

	public String getMsg() {
		return msg;
	}

	public void setMsg(String msg) {
		this.msg = msg;
	}

	public String getSender_email() {
		return sender_email;
	}

	public void setSender_email(String sender_email) {
		this.sender_email = sender_email;
	}

	public String getSender_nm() {
		return sender_nm;
	}

	public void setSender_nm(String sender_nm) {
		this.sender_nm = sender_nm;
	}

	public String getReceiver_email() {
		return receiver_email;
	}

	public void setReceiver_email(String receiver_email) {
		this.receiver_email = receiver_email;
	}

	public String getReceiver_nm() {
		return receiver_nm;
	}

	public void setReceiver_nm(String receiver_nm) {
		this.receiver_nm = receiver_nm;
	}

	public List<DispatchVO> getReceiver_list() {
		return receiver_list;
	}

	public void setReceiver_list(List<DispatchVO> receiver_list) {
		this.receiver_list = receiver_list;
	}

	public List<DispatchFileVO> getFile_list() {
		return file_list;
	}

	public void setFile_list(List<DispatchFileVO> file_list) {
		this.file_list = file_list;
	}

	public String getSender_mobile() {
		return sender_mobile;
	}

	public void setSender_mobile(String sender_mobile) {
		this.sender_mobile = sender_mobile;
	}

	public String getReceiver_mobile() {
		return receiver_mobile;
	}

	public void setReceiver_mobile(String receiver_mobile) {
		this.receiver_mobile = receiver_mobile;
	}

	public SqlSession getSession() {
		return session;
	}

	public void setSession(SqlSession session) {
		this.session = session;
	}

	public Class<? extends SiccSmsDAO> getMapperClass() {
		return mapperClass;
	}

	public void setMapperClass(Class<? extends SiccSmsDAO> mapperClass) {
		this.mapperClass = mapperClass;
	}

	public String getUsername() {
		return username;
	}

	public void setUsername(String username) {
		this.username = username;
	}

	public String getUser_ip() {
		return user_ip;
	}

	public void setUser_ip(String user_ip) {
		this.user_ip = user_ip;
	}

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public List<DispatchVO> getCc_list() {
		return cc_list;
	}

	public void setCc_list(List<DispatchVO> cc_list) {
		this.cc_list = cc_list;
	}

	public String getCc_email() {
		return cc_email;
	}

	public void setCc_email(String cc_email) {
		this.cc_email = cc_email;
	}

	public String getCc_nm() {
		return cc_nm;
	}

	public void setCc_nm(String cc_nm) {
		this.cc_nm = cc_nm;
	}

	public boolean isIndividual_mode() {
		return individual_mode;
	}

	public void setIndividual_mode(boolean individual_mode) {
		this.individual_mode = individual_mode;
	}

	public List<DispatchImageVO> getImage_list() {
		return image_list;
	}

	public void setImage_list(List<DispatchImageVO> image_list) {
		this.image_list = image_list;
	}

}
