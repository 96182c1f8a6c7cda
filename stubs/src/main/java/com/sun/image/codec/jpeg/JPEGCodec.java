/*
 * Stand-in for the com.sun.image.codec.jpeg API (gone from current JDKs), written from its callers:
 * makes a JPEGImageEncoder for a stream; the encoding itself is done by javax.imageio.
 */
package com.sun.image.codec.jpeg;

import java.io.OutputStream;

public class JPEGCodec {
	public static JPEGImageEncoder createJPEGEncoder(OutputStream out) {
		return new JPEGImageEncoder(out);
	}
}
