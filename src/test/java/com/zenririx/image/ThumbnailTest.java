/*
 * Checks that Thumbnail.scale reads a source image, writes a copy scaled by the given factor to
 * the thumbnail path in the same format, and returns the encoded bytes. It does this for PNG, JPEG
 * and GIF, each time starting from a source written with ImageIO.
 */
package com.zenririx.image;

import static org.junit.jupiter.api.Assertions.*;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.image.BufferedImage;
import java.io.ByteArrayInputStream;
import java.io.File;
import java.nio.file.Path;

import javax.imageio.ImageIO;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import com.zenririx.file.FilePath;

public class ThumbnailTest {
	@TempDir
	Path tmp;

	@Test
	public void scaleHalvesEachFormat() throws Exception {
		// The image is 200 by 100 with its left half red, so a factor of 0.5 should give 100 by
		// 50.
		BufferedImage image = new BufferedImage(200, 100, BufferedImage.TYPE_INT_RGB);
		Graphics2D g = image.createGraphics();
		g.setColor(Color.RED);
		g.fillRect(0, 0, 100, 100);
		g.dispose();

		String uploadPath = tmp.toString();
		for (String ext : new String[] { "png", "jpg", "gif" }) {
			FilePath src = new FilePath(uploadPath, "photo." + ext);
			// ImageIO.write returns false when it has no writer for the format, so this asserts
			// that the source file was really written.
			assertTrue(ImageIO.write(image, ext, new File(src.getHardPathName())), ext);
			FilePath thumb = new FilePath(uploadPath, "photo_thumb." + ext);

			byte[] bytes = Thumbnail.scale(src, thumb, 0.5);

			BufferedImage written = ImageIO.read(new File(thumb.getHardPathName()));
			assertEquals(100, written.getWidth(), ext);
			assertEquals(50, written.getHeight(), ext);
			BufferedImage returned = ImageIO.read(new ByteArrayInputStream(bytes));
			assertEquals(100, returned.getWidth(), ext);
			String format = ImageIO.getImageReaders(ImageIO.createImageInputStream(new File(thumb.getHardPathName()))).next().getFormatName();
			// ImageIO names the JPEG format jpeg, so jpg is mapped before comparing.
			assertTrue(format.equalsIgnoreCase(ext.equals("jpg") ? "jpeg" : ext), ext + " written as " + format);
		}
	}
}
