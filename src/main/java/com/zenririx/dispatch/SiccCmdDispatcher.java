/*
 * Prepares a DispatchVO and passes it to a dispatcher. For mail, it first moves base64 data-URI
 * images out of the body into inline parts. It then sends once, or in individual mode sends one
 * message per receiver by swapping the receiver list between sends. The request object is changed
 * in place.
 */
package com.zenririx.dispatch;

import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.List;
import java.util.UUID;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.mail.MessagingException;
import javax.xml.bind.DatatypeConverter;

import org.springframework.core.io.ByteArrayResource;

public class SiccCmdDispatcher {
	public void dispatch(SiccDispatcher dispatcher, DispatchVO origin) throws MessagingException, UnsupportedEncodingException {
		try {
			DispatchVO vo = origin;
			if (dispatcher instanceof MailDispatcher) {
				vo =  generateBase64ImageToContentIDType(vo);
			}
			// MailDispatcher일때만 적용, 1:N 개인별 메일 보내는 모드
			if (dispatcher instanceof MailDispatcher && vo.isIndividual_mode()) {
				List<DispatchVO> receiver_list = new ArrayList<>();
				DispatchVO temp_vo = new DispatchVO();
				// The receiver list is read once when the loop starts, so the loop keeps going
				// over the original entries while vo's list is replaced by a one-entry list for
				// each send.
				for (DispatchVO ele : vo.getReceiver_list()) {
					if (ele.getReceiver_email() != null && !ele.getReceiver_email().equals("")) {
						temp_vo.setReceiver_email(ele.getReceiver_email());
						temp_vo.setReceiver_nm(ele.getReceiver_nm());
						receiver_list.add(temp_vo);
						vo.setReceiver_list(receiver_list);
						dispatcher.dispatch(vo);
						receiver_list.clear();
					}
				}
			}else {
				dispatcher.dispatch(vo);
			}
		} catch (UnsupportedEncodingException e) {
			throw e;
		} catch (MessagingException e) {
			throw e;
		}

	}

	private DispatchVO generateBase64ImageToContentIDType(DispatchVO vo) {
		// group(1) is the text after data:image up to the closing quote, e.g. /png;base64,AAAA,
		// whose part after the comma is the payload; only self-closing tags with src as the first
		// attribute match.
		String regex = "<img src=\"data:image(.*?)\"(\\s*)/>";
		Pattern pattern = Pattern.compile(regex);
		String msg = vo.getMsg();
		Matcher match = pattern.matcher(msg);

		List<String> list = new ArrayList<>();
		List<DispatchImageVO> image_list = new ArrayList<>();
		DispatchImageVO imageVo = null;
		String contentId = "";

		while (match.find()) {
			// inline image 설정
			imageVo = new DispatchImageVO();

			list.add(match.group(0));
			contentId = UUID.randomUUID().toString();
			imageVo.setContentId(contentId);

			String data = match.group(1);
			data = data.split(",")[1];
			imageVo.setImgSrc(new ByteArrayResource(DatatypeConverter.parseBase64Binary(data), contentId));
			image_list.add(imageVo);
		}
		if (image_list.size() < 1) {
			return vo;
		}

		vo.setImage_list(image_list);
		for (int i = 0; i < list.size(); i++) {
			// Both lists are filled in the same order, so index i pairs a tag with its content ID;
			// replace changes every identical copy, so repeated tags all take the first one's ID.
			msg = msg.replace(list.get(i), "<img src=\"cid:" + image_list.get(i).getContentId() + "\"/>");
		}

		vo.setMsg(msg);
		// Inline parts need a multipart message.
		vo.setMultipart(true);
		return vo;
	}

}
