/*
 * Builds one UTF-8 MIME message from a DispatchVO and sends it through the sender that the request
 * carries. Addresses are collected from the receiver and CC entries, then the subject and body are
 * set, then inline images and file attachments are added before a single send.
 */
package com.zenririx.dispatch;

import java.io.File;
import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.List;

import javax.mail.MessagingException;
import javax.mail.internet.InternetAddress;
import javax.mail.internet.MimeMessage;
import javax.mail.internet.MimeUtility;

import org.springframework.mail.javamail.JavaMailSender;
import org.springframework.mail.javamail.MimeMessageHelper;

public class MailDispatcher implements SiccDispatcher {

	@Override
	public void dispatch(DispatchVO vo) throws MessagingException, UnsupportedEncodingException {
		JavaMailSender sender = vo.getSender();
		MimeMessage msg = sender.createMimeMessage();

		try {
			MimeMessageHelper messageHelper = new MimeMessageHelper(msg, vo.isMultipart(), "utf-8");
			// Display names are pre-encoded as UTF-8 Base64 encoded-words so that non-ASCII names
			// survive in the headers.
			messageHelper.setFrom(new InternetAddress(vo.getSender_email(), MimeUtility.encodeText(vo.getSender_nm(), "utf-8", "B")));

			List<InternetAddress> receiver_list = new ArrayList<InternetAddress>();
			InternetAddress ia = null;
			for (DispatchVO ele : vo.getReceiver_list()) {
				if (ele.getReceiver_email() != null && !ele.getReceiver_email().equals("")) {
					ia = new InternetAddress(ele.getReceiver_email(), MimeUtility.encodeText(ele.getReceiver_nm(), "utf-8", "B"));
					receiver_list.add(ia);
				}
			}
			// 이메일 수신인이 한명도 없으면
			if (receiver_list.size() <= 0) {
				// Nothing is sent and no exception is raised, so a request whose receivers all
				// lack an email address is dropped without notice.
				return;
			}

			List<InternetAddress> cc_list = new ArrayList<InternetAddress>();
			for (DispatchVO ele : vo.getCc_list()) {
				if (ele.getCc_email() != null && !ele.getCc_email().equals("")) {
					ia = new InternetAddress(ele.getCc_email(), MimeUtility.encodeText(ele.getCc_nm(), "utf-8", "B"));
					cc_list.add(ia);
				}
			}

			messageHelper.setTo(receiver_list.toArray(new InternetAddress[receiver_list.size()]));
			messageHelper.setCc(cc_list.toArray(new InternetAddress[cc_list.size()]));

			messageHelper.setSubject(vo.getTitle());
			messageHelper.setText(vo.getMsg(), vo.isHtml());
			for (DispatchImageVO ele : vo.getImage_list()) {
				// Every inline image is declared as image/png whatever its bytes are; the content
				// ID must match the cid written into the body.
				messageHelper.addInline(ele.getContentId(), ele.getImgSrc(), "image/png");
			}
			for (DispatchFileVO ele : vo.getFile_list()) {
				// The file is read from its path when the message is built, so it must exist at
				// that point; its shown name is encoded the same way as the display names.
				messageHelper.addAttachment(MimeUtility.encodeText(ele.getFile_nm(), "utf-8", "B"), new File(ele.getFile_path()));
			}
			sender.send(msg);
		} catch (MessagingException e) {
			throw e;
		} catch (UnsupportedEncodingException e) {
			throw e;
		}

	}

}
