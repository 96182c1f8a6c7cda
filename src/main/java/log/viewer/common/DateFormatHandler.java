/*
 * Holds one date format string and whether it is the default.
 */
package log.viewer.common;

public class DateFormatHandler {

	public boolean isDefault;
	public String sDateForamt;
}
