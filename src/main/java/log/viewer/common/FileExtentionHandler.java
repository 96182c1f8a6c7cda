/*
 * Serializable bean holding default and preview flags and a description, plus a static array of
 * default extension names.
 */
package log.viewer.common;

import java.io.Serializable;

public class FileExtentionHandler implements Serializable {
	
	/** Default extensions */
	public static Object[] Default_Extensions = {"gz", "idx", "log", "txt", "zip"};
	/** Is default */
	public boolean isDefault = false;
	/** Is preview */
	public boolean isPreview = false;
	/** Description*/
	public String sDescription = "";
}
