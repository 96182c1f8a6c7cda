/*
 * Serializable holder for preview results: a raw Vector, a zip name, flags and an error code.
 */
package log.viewer.common;

import java.io.Serializable;
import java.util.Vector;

public class PreviewDataHandler implements Serializable {

	public boolean isAscii;
	public Vector vcPreview;
	public String sZipFileName;
	public boolean isEmpty;
	public int iErrorType;
}
