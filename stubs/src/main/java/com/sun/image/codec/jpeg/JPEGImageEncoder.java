/*
 * Stand-in for the com.sun.image.codec.jpeg API (gone from current JDKs), written from its callers:
 * writes a BufferedImage as JPEG to a stream through javax.imageio; the stream is left open.
 */
package com.sun.image.codec.jpeg;

import java.awt.image.BufferedImage;
import java.io.IOException;
import java.io.OutputStream;

import javax.imageio.IIOImage;
import javax.imageio.ImageIO;
import javax.imageio.ImageWriteParam;
import javax.imageio.ImageWriter;
import javax.imageio.stream.ImageOutputStream;

public class JPEGImageEncoder {
	private final OutputStream out;

	JPEGImageEncoder(OutputStream out) {
		this.out = out;
	}

	public JPEGEncodeParam getDefaultJPEGEncodeParam(BufferedImage bi) {
		return new JPEGEncodeParam();
	}

	public void encode(BufferedImage bi, JPEGEncodeParam param) throws IOException {
		// JPEG has no alpha channel: such images are drawn onto an RGB image first.
		if (bi.getColorModel().hasAlpha()) {
			BufferedImage rgb = new BufferedImage(bi.getWidth(), bi.getHeight(), BufferedImage.TYPE_INT_RGB);
			rgb.createGraphics().drawImage(bi, 0, 0, java.awt.Color.WHITE, null);
			bi = rgb;
		}
		ImageWriter writer = ImageIO.getImageWritersByFormatName("jpeg").next();
		ImageWriteParam iwp = writer.getDefaultWriteParam();
		iwp.setCompressionMode(ImageWriteParam.MODE_EXPLICIT);
		iwp.setCompressionQuality(param.fQuality);
		ImageOutputStream ios = ImageIO.createImageOutputStream(out);
		writer.setOutput(ios);
		writer.write(null, new IIOImage(bi, null, null), iwp);
		ios.close(); // flushes to out, which stays open
		writer.dispose();
	}
}
