/*
 * Scales the image stored at one FilePath by a ratio. It writes the result to a second FilePath's
 * disk path and returns the same encoded image as bytes.
 */
package com.zenririx.image;

import com.zenririx.file.FilePath;
import com.mortennobel.imagescaling.AdvancedResizeOp;
import com.mortennobel.imagescaling.ResampleOp;

import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;

import javax.imageio.ImageIO;

public class Thumbnail {
	
	/**
	 * 비율에 따라 이미지 사이즈 재설정
	 * */
	public static byte[] scale(FilePath filePath, FilePath thumbFilePath, double compress_ratio)throws IOException, NullPointerException{
		try {
			// ImageIO.read returns null for a format it cannot decode. getWidth then throws
			// NullPointerException, which is rethrown to the caller.
			BufferedImage srcImage = ImageIO.read(new File(filePath.getHardPathName()));
			
			int imageWidth = srcImage.getWidth();
			int imageHeight = srcImage.getHeight();
			
			// Both sides are multiplied by the same ratio and truncated toward zero, so 1000x750
			// at 0.3 gives 300x225.
			int width = (int) (imageWidth * compress_ratio);
			int height = (int) (imageHeight * compress_ratio);
			
			ResampleOp resampleOp = new ResampleOp(width, height);
			resampleOp.setUnsharpenMask(AdvancedResizeOp.UnsharpenMask.Soft);
			BufferedImage rescaledImage = resampleOp.filter(srcImage, null);
			
			File destFile = new File(thumbFilePath.getHardPathName());
			
			// The format name comes from the source extension, so the thumbnail is encoded like
			// the original whatever thumbFilePath's name says. The image is encoded twice, once to
			// the file and once to memory.
			ImageIO.write(rescaledImage, filePath.getExec().toUpperCase(), destFile);
			
			ByteArrayOutputStream baos = new ByteArrayOutputStream();
			baos.flush();
			ImageIO.write(rescaledImage, filePath.getExec().toUpperCase(), baos);
			byte[] thumbnail = baos.toByteArray();
			baos.close();
			
			return thumbnail;
		} catch (IOException | NullPointerException e) {
			throw e;
		}
	}

}
