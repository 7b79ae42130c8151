/*
 * Exercises FileUpDown on a temporary upload folder. upload and upload_secure store bytes under a
 * dated folder, and download, download_secure and image serve them back as ResponseEntity bodies.
 * Each download uses a FilePath rebuilt from the stored web path and the original name. The tests
 * check the status, the content type and the Content-Disposition file name chosen for each user
 * agent.
 */
package com.zenririx.file;

import static org.junit.jupiter.api.Assertions.*;

import java.io.File;
import java.io.FileNotFoundException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.text.SimpleDateFormat;
import java.util.Date;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;
import org.springframework.http.HttpHeaders;
import org.springframework.http.HttpStatus;
import org.springframework.http.MediaType;
import org.springframework.http.ResponseEntity;

public class FileUpDownTest {
	/**
	 * The two user agents get different Content-Disposition encodings: Chrome gets the name
	 * percent-encoded, and Firefox gets the raw UTF-8 bytes.
	 */
	private static final String CHROME = "Mozilla/5.0 (X11; Linux x86_64) AppleWebKit/537.36 Chrome/120.0 Safari/537.36";
	private static final String FIREFOX = "Mozilla/5.0 (X11; Linux x86_64; rv:120.0) Gecko/20100101 Firefox/120.0";

	@TempDir
	Path tmp;

	private final FileUpDown upDown = new FileUpDown();
	/**
	 * The non-ASCII text checks that the bytes survive storage unchanged.
	 */
	private final byte[] data = "hello 안녕".getBytes(StandardCharsets.UTF_8);

	private String uploadPath() {
		return tmp.resolve("upload").toString();
	}

	@Test
	public void uploadStoresBytesInTodaysFolder() throws Exception {
		FilePath filePath = new FilePath(uploadPath(), "보고서.txt");
		upDown.upload(filePath, data);

		String today = new SimpleDateFormat("yyyyMMdd").format(new Date());
		// The stored name is the file number plus the original extension, inside a yyyyMMdd
		// folder, so the original name never reaches the disk.
		assertEquals("/" + today + "/" + filePath.getFileNo() + ".txt", filePath.getWebPathName());
		File stored = new File(uploadPath() + File.separator + today, filePath.getFileNo() + ".txt");
		assertArrayEquals(data, Files.readAllBytes(stored.toPath()));
	}

	@Test
	public void downloadNamesTheFilePerBrowser() throws Exception {
		FilePath stored = new FilePath(uploadPath(), "보고서 1.txt");
		upDown.upload(stored, data);
		FilePath served = new FilePath(uploadPath(), stored.getWebPathName(), "보고서 1.txt");

		ResponseEntity<byte[]> chrome = upDown.download(served, CHROME);
		assertEquals(HttpStatus.OK, chrome.getStatusCode());
		assertEquals(MediaType.APPLICATION_OCTET_STREAM, chrome.getHeaders().getContentType());
		assertArrayEquals(data, chrome.getBody());
		// The name is percent-encoded, with the space written as %20 rather than a plus sign.
		assertEquals("attachment; filename=\"%EB%B3%B4%EA%B3%A0%EC%84%9C%201.txt\"", chrome.getHeaders().getFirst(HttpHeaders.CONTENT_DISPOSITION));

		String firefox = upDown.download(served, FIREFOX).getHeaders().getFirst(HttpHeaders.CONTENT_DISPOSITION);
		// Header values are strings of ISO-8859-1 characters, so each UTF-8 byte of the name sits
		// in one character; reading them back as UTF-8 restores the name.
		assertEquals("attachment; filename=\"보고서 1.txt\"", new String(firefox.getBytes(StandardCharsets.ISO_8859_1), StandardCharsets.UTF_8));
	}

	@Test
	public void downloadRefusesEscapesAndMissingFiles() {
		// A web path that climbs out with .. is rejected when the FilePath is built, before any
		// file is touched.
		assertThrows(IllegalArgumentException.class, () -> new FilePath(uploadPath(), "/../secret.txt", "a.txt"));
		FilePath missing = new FilePath(uploadPath(), "/20240101/none.txt", "none.txt");
		assertThrows(FileNotFoundException.class, () -> upDown.download(missing, FIREFOX));
	}

	@Test
	public void secureUploadIsEncryptedAndServedDecrypted() throws Exception {
		// upload_secure needs this key, and the property stays set for the rest of the JVM.
		System.setProperty("aeschiper.key", "test-key");
		FilePath filePath = new FilePath(uploadPath(), "secret.txt");
		upDown.upload_secure(filePath, data);

		byte[] stored = Files.readAllBytes(new File(filePath.getHardPathName()).toPath());
		// ISO-8859-1 maps each byte to one character, so this looks for the plain text anywhere in
		// the stored bytes.
		assertFalse(new String(stored, StandardCharsets.ISO_8859_1).contains("hello"));
		FilePath served = new FilePath(uploadPath(), filePath.getWebPathName(), "secret.txt");
		assertArrayEquals(data, upDown.download_secure(served, FIREFOX).getBody());
	}

	@Test
	public void imageContentTypeFollowsExtension() throws Exception {
		// The lookup ignores case, and an extension other than gif, png or jpg, such as bmp, is
		// served as image/jpeg.
		String[][] cases = { { "a.gif", "image/gif" }, { "a.PNG", "image/png" }, { "a.jpg", "image/jpeg" }, { "a.bmp", "image/jpeg" } };
		for (String[] c : cases) {
			FilePath filePath = new FilePath(uploadPath(), c[0]);
			upDown.upload(filePath, data);
			ResponseEntity<byte[]> res = upDown.image(new FilePath(uploadPath(), filePath.getWebPathName(), c[0]), CHROME);
			assertEquals(MediaType.valueOf(c[1]), res.getHeaders().getContentType(), c[0]);
			assertArrayEquals(data, res.getBody());
		}
	}
}
