/*
 * Stand-in for the com.sun.image.codec.jpeg API (gone from current JDKs), written from its callers:
 * the JPEG quality a JPEGImageEncoder writes with.
 */
package com.sun.image.codec.jpeg;

public class JPEGEncodeParam {
	float fQuality = 0.75f;

	/** forceBaseline needs no handling: the javax.imageio JPEG writer always writes baseline tables. */
	public void setQuality(float fQuality, boolean forceBaseline) {
		this.fQuality = fQuality;
	}
}
