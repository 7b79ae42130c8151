/*
 * Runs the mail dispatcher against a GreenMail SMTP server that starts on a free local port before
 * each test and stops after it. The helpers build a DispatchVO for the message and one DispatchVO
 * for each receiver or CC entry. The tests hand these to SiccCmdDispatcher together with a
 * MailDispatcher. The messages GreenMail receives are then flattened with leaves and checked for
 * headers, body text, the inline image and the attachment.
 */
package com.zenririx.dispatch;

import static org.junit.jupiter.api.Assertions.*;

import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Base64;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import javax.imageio.ImageIO;
import javax.mail.BodyPart;
import javax.mail.Message;
import javax.mail.Multipart;
import javax.mail.Part;
import javax.mail.internet.InternetAddress;
import javax.mail.internet.MimeMessage;
import javax.mail.internet.MimeUtility;

import org.apache.commons.io.IOUtils;
import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;
import org.springframework.mail.javamail.JavaMailSenderImpl;

import com.icegreen.greenmail.util.GreenMail;
import com.icegreen.greenmail.util.ServerSetup;

public class MailDispatcherTest {
	@TempDir
	Path tmp;

	private GreenMail greenMail;
	private JavaMailSenderImpl sender;

	@BeforeEach
	public void startSmtp() {
		// Port 0 with dynamicPort lets the server take any free port, and the sender is pointed at
		// whichever port was taken.
		greenMail = new GreenMail(new ServerSetup(0, "127.0.0.1", ServerSetup.PROTOCOL_SMTP).dynamicPort());
		greenMail.start();
		sender = new JavaMailSenderImpl();
		sender.setHost("127.0.0.1");
		sender.setPort(greenMail.getSmtp().getPort());
	}

	@AfterEach
	public void stopSmtp() {
		greenMail.stop();
	}

	/**
	 * Builds a receiver entry with only an address and a name set; an empty address is used below
	 * to check that such entries are dropped.
	 */
	private DispatchVO receiver(String email, String name) {
		DispatchVO vo = new DispatchVO();
		vo.setReceiver_email(email);
		vo.setReceiver_nm(name);
		return vo;
	}

	/**
	 * Builds the message itself. Its sender is the JavaMailSenderImpl aimed at GreenMail, so
	 * dispatching delivers to the local server.
	 */
	private DispatchVO mail(String msg) {
		DispatchVO vo = new DispatchVO();
		vo.setSender(sender);
		vo.setSender_email("from@test.local");
		vo.setSender_nm("보내는이");
		vo.setTitle("제목");
		vo.setMsg(msg);
		return vo;
	}

	/**
	 * Collects the non-multipart parts depth first, so nested multiparts such as related inside
	 * mixed become one flat list in tree order.
	 */
	private static void leaves(Part part, List<Part> out) throws Exception {
		if (part.getContent() instanceof Multipart) {
			Multipart multipart = (Multipart) part.getContent();
			for (int i = 0; i < multipart.getCount(); i++)
				leaves(multipart.getBodyPart(i), out);
		} else {
			out.add(part);
		}
	}

	@Test
	public void sendsHtmlWithInlineImageAndAttachment() throws Exception {
		ByteArrayOutputStream png = new ByteArrayOutputStream();
		// A blank 4 by 4 PNG goes into the HTML as a base64 data URI. The test expects it to come
		// out as an inline image part referenced by cid.
		ImageIO.write(new BufferedImage(4, 4, BufferedImage.TYPE_INT_RGB), "png", png);
		DispatchVO vo = mail("<p>안녕</p><img src=\"data:image/png;base64," + Base64.getEncoder().encodeToString(png.toByteArray()) + "\"/>");
		vo.getReceiver_list().add(receiver("to@to.local", "받는이"));
		// This receiver has no address; the single TO recipient asserted below shows it is
		// skipped.
		vo.getReceiver_list().add(receiver("", "no address"));
		DispatchVO cc = new DispatchVO();
		cc.setCc_email("cc@cc.local");
		cc.setCc_nm("참조");
		vo.getCc_list().add(cc);
		File attachment = tmp.resolve("a.txt").toFile();
		Files.write(attachment.toPath(), "첨부 내용".getBytes(StandardCharsets.UTF_8));
		DispatchFileVO file = new DispatchFileVO();
		file.setFile_nm("첨부.txt");
		file.setFile_path(attachment.getPath());
		vo.getFile_list().add(file);

		new SiccCmdDispatcher().dispatch(new MailDispatcher(), vo);

		// One message to one TO address and one CC address reaches two mailboxes, so two received
		// copies are expected, and the loop checks that each inbox holds exactly one.
		assertTrue(greenMail.waitForIncomingEmail(5000, 2));
		MimeMessage[] received = greenMail.getReceivedMessages();
		assertEquals(2, received.length);
		for (String address : new String[] { "to@to.local", "cc@cc.local" })
			assertEquals(1, greenMail.getManagers().getImapHostManager().getInbox(greenMail.getUserManager().getUserByEmail(address)).getMessageCount(), address);

		MimeMessage message = received[0];
		assertEquals("제목", message.getSubject());
		assertEquals("보내는이", ((InternetAddress) message.getFrom()[0]).getPersonal());
		assertEquals("받는이", ((InternetAddress) message.getRecipients(Message.RecipientType.TO)[0]).getPersonal());
		assertEquals(1, message.getRecipients(Message.RecipientType.TO).length);
		assertEquals("cc@cc.local", ((InternetAddress) message.getRecipients(Message.RecipientType.CC)[0]).getAddress());

		List<Part> parts = new ArrayList<>();
		leaves(message, parts);
		String html = null;
		String contentId = null;
		boolean attached = false;
		for (Part part : parts) {
			if (part.isMimeType("text/html"))
				html = (String) part.getContent();
			else if (part.isMimeType("image/png"))
				contentId = ((BodyPart) part).getHeader("Content-ID")[0];
			else if (Part.ATTACHMENT.equalsIgnoreCase(part.getDisposition())) {
				// The file name is not ASCII and may arrive MIME-encoded, so it is decoded before
				// comparing.
				assertEquals("첨부.txt", MimeUtility.decodeText(part.getFileName()));
				assertEquals("첨부 내용", new String(IOUtils.toByteArray(part.getInputStream()), StandardCharsets.UTF_8));
				attached = true;
			}
		}
		assertTrue(attached);
		assertNotNull(contentId);
		// A Content-ID value is wrapped in angle brackets while a cid: reference is not, so the
		// brackets are stripped before searching the HTML; no base64 text may remain in it.
		assertTrue(html.contains("<img src=\"cid:" + contentId.replaceAll("[<>]", "") + "\"/>"), html);
		assertFalse(html.contains("base64"));
	}

	@Test
	public void individualModeSendsOneMessagePerReceiver() throws Exception {
		// With html off and individual mode on, each receiver is expected to get a separate
		// plain-text message naming only that receiver.
		DispatchVO vo = mail("plain text");
		vo.setHtml(false);
		vo.setIndividual_mode(true);
		vo.getReceiver_list().add(receiver("a@test.local", "A"));
		vo.getReceiver_list().add(receiver("b@test.local", "B"));

		new SiccCmdDispatcher().dispatch(new MailDispatcher(), vo);

		assertTrue(greenMail.waitForIncomingEmail(5000, 2));
		Set<String> to = new HashSet<>();
		for (MimeMessage message : greenMail.getReceivedMessages()) {
			assertTrue(message.isMimeType("text/plain"));
			assertEquals(1, message.getAllRecipients().length);
			to.add(((InternetAddress) message.getAllRecipients()[0]).getAddress());
		}
		assertEquals(new HashSet<>(Arrays.asList("a@test.local", "b@test.local")), to);
		// The set alone would still pass if a message were delivered twice; the count makes sure
		// there are exactly two.
		assertEquals(2, greenMail.getReceivedMessages().length);
	}
}
