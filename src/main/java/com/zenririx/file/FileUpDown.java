/*
 * Moves file bytes between the disk path of a FilePath and HTTP responses. Uploads write a byte
 * array to getHardPathName, and upload_secure first passes it through FileCoder.encrypt_file.
 * Downloads read the whole file into memory and return it with status 200 and an attachment
 * Content-Disposition. download_secure passes the bytes through FileCoder.decrypt_file before
 * returning them. Files written by upload_secure must be read with download_secure, because the
 * stored bytes are whatever encrypt_file returned. image differs from download only in choosing an
 * image content type from the extension.
 */
package com.zenririx.file;

import com.sicc.aeschiper.FileCoder;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.security.GeneralSecurityException;
import java.security.NoSuchAlgorithmException;

import org.apache.commons.io.IOUtils;
import org.springframework.http.HttpHeaders;
import org.springframework.http.HttpStatus;
import org.springframework.http.MediaType;
import org.springframework.http.ResponseEntity;
import org.springframework.util.FileCopyUtils;

public class FileUpDown {

	/**
	 * 파일 업로드
	 * */
	public void upload(FilePath filePath, byte[] fileData) throws IOException{
		File target = new File(filePath.getHardPathName());
		// FileCopyUtils.copy creates or overwrites the file. Its directory must already exist, and
		// the two-argument FilePath constructor creates it.
		FileCopyUtils.copy(fileData, target);
	}
	
	/**
	 * 업로드에서 파일 암호화
	 * @throws IOException
	 * @throws GeneralSecurityException 
	 * @throws NoSuchAlgorithmException 
	 * */
	public void upload_secure(FilePath filePath, byte[] fileData) throws IOException, GeneralSecurityException{
		try {
			File target = new File(filePath.getHardPathName());
			// The copy runs only after encrypt_file returns, so nothing is written when encryption
			// throws. The catch blocks rethrow unchanged.
			byte[] encrypt = FileCoder.encrypt_file(fileData);
			FileCopyUtils.copy(encrypt, target);
		} catch (NoSuchAlgorithmException e) {
			throw e;
		} catch (GeneralSecurityException e) {
			throw e;
		}
	}

	/**
	 * 파일 다운로드
	 * 
	 * @throws IOException
	 * @throws FileNotFoundException
	 * @throws UnsupportedEncodingException
	 * */
	public ResponseEntity<byte[]> download(FilePath filePath, String userAgent) throws UnsupportedEncodingException, FileNotFoundException, IOException {
		HttpHeaders headers = new HttpHeaders();
		headers.setContentType(MediaType.APPLICATION_OCTET_STREAM);

		ResponseEntity<byte[]> res = null;
		InputStream in = null;

		try {
			// The flag is true when the user agent contains "MSIE", "Trident" or "Chrome". A null
			// userAgent throws NullPointerException here.
			boolean ie = userAgent.indexOf("MSIE") > -1 || userAgent.indexOf("Trident") > -1 || userAgent.indexOf("Chrome") > -1;

			String fileName = "";
			// For a flagged agent, the name is percent-encoded as UTF-8 and "+", which URLEncoder
			// uses for a space, becomes "%20", so "a b.txt" gives "a%20b.txt". Otherwise the UTF-8
			// bytes are reread as ISO-8859-1, so each byte is carried as one header character.
			if (ie)
				fileName = URLEncoder.encode(filePath.getOriginalName(), "UTF-8").replaceAll("\\+", "%20");
			else
				fileName = new String(filePath.getOriginalName().getBytes("UTF-8"), "iso-8859-1");

			headers.add("Content-Disposition", "attachment; filename=\"" + fileName + "\"");

			in = new FileInputStream(filePath.getHardPathName());
			// IOUtils.toByteArray reads the stream to its end, so the whole file is held in memory
			// as the response body.
			res = new ResponseEntity<byte[]>(IOUtils.toByteArray(in), headers, HttpStatus.OK);
		} catch (UnsupportedEncodingException e) {
			throw e;
		} catch (FileNotFoundException e) {
			throw e;
		} catch (IOException e) {
			throw e;
		} finally {
			// The stream is closed whether or not reading succeeded. An IOException from close is
			// rethrown and replaces any exception already propagating.
			try {
				if (in != null)
					in.close();
			} catch (IOException e) {
				throw e;
			}
		}

		// res stays null only when an exception left the method, so a normal return always carries
		// the file body.
		return res;
	}

	/**
	 * 다운로드에서 파일 복호화
	 * 
	 * @throws GeneralSecurityException
	 * @throws IOException
	 * @throws FileNotFoundException
	 * @throws UnsupportedEncodingException
	 * */
	public ResponseEntity<byte[]> download_secure(FilePath filePath, String userAgent) throws UnsupportedEncodingException, FileNotFoundException, IOException, GeneralSecurityException {
		HttpHeaders headers = new HttpHeaders();
		headers.setContentType(MediaType.APPLICATION_OCTET_STREAM);

		ResponseEntity<byte[]> res = null;
		InputStream in = null;

		try {
			boolean ie = userAgent.indexOf("MSIE") > -1 || userAgent.indexOf("Trident") > -1 || userAgent.indexOf("Chrome") > -1;

			String fileName = "";
			if (ie)
				fileName = URLEncoder.encode(filePath.getOriginalName(), "UTF-8").replaceAll("\\+", "%20");
			else
				fileName = new String(filePath.getOriginalName().getBytes("UTF-8"), "iso-8859-1");

			headers.add("Content-Disposition", "attachment; filename=\"" + fileName + "\"");

			in = new FileInputStream(filePath.getHardPathName());
			// The full stored file is read into one array and decrypted as a whole, so memory
			// holds both the stored copy and the decrypted copy at once.
			byte[] decrypt = FileCoder.decrypt_file(IOUtils.toByteArray(in));

			res = new ResponseEntity<byte[]>(decrypt, headers, HttpStatus.OK);
		} catch (UnsupportedEncodingException e) {
			throw e;
		} catch (FileNotFoundException e) {
			throw e;
		} catch (IOException e) {
			throw e;
		} catch (NoSuchAlgorithmException e) {
			throw e;
		} catch (GeneralSecurityException e) {
			throw e;
		} finally {
			try {
				if (in != null)
					in.close();
			} catch (IOException e) {
				throw e;
			}
		}

		return res;
	}

	/**
	 * 이미지 파일 다운로드
	 * 
	 * @throws IOException
	 * @throws FileNotFoundException
	 * @throws UnsupportedEncodingException
	 * */
	public ResponseEntity<byte[]> image(FilePath filePath, String userAgent) throws UnsupportedEncodingException, FileNotFoundException, IOException {
		// Only GIF and PNG change the type, matched on the upper-cased extension, so "photo.Png"
		// gives PNG. Any other extension, including an empty one, keeps JPEG.
		MediaType mediaType = MediaType.IMAGE_JPEG;

		switch (filePath.getExec().toUpperCase()) {
		case "GIF":
			mediaType = MediaType.IMAGE_GIF;
			break;

		case "PNG":
			mediaType = MediaType.IMAGE_PNG;
			break;

		case "JPG":
		case "JPEG":
		default:
			mediaType = MediaType.IMAGE_JPEG;
			break;
		}

		HttpHeaders headers = new HttpHeaders();
		headers.setContentType(mediaType);

		ResponseEntity<byte[]> res = null;
		InputStream in = null;

		try {
			boolean ie = userAgent.indexOf("MSIE") > -1 || userAgent.indexOf("Trident") > -1 || userAgent.indexOf("Chrome") > -1;

			String fileName = "";
			if (ie)
				fileName = URLEncoder.encode(filePath.getOriginalName(), "UTF-8").replaceAll("\\+", "%20");
			else
				fileName = new String(filePath.getOriginalName().getBytes("UTF-8"), "iso-8859-1");

			// The filename is encoded the same way as in download, and the header still marks the
			// image as an attachment.
			headers.add("Content-Disposition", "attachment; filename=\"" + fileName + "\"");

			in = new FileInputStream(filePath.getHardPathName());
			res = new ResponseEntity<byte[]>(IOUtils.toByteArray(in), headers, HttpStatus.OK);
		} catch (UnsupportedEncodingException e) {
			throw e;
		} catch (FileNotFoundException e) {
			throw e;
		} catch (IOException e) {
			throw e;
		} finally {
			try {
				if (in != null)
					in.close();
			} catch (IOException e) {
				throw e;
			}
		}

		return res;
	}

}
