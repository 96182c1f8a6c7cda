/*
 * Callback interface that hands implementers a new Date through setDateChange.
 */
package log.viewer.common;

import java.util.Date;

public interface DateChangeListener {

	public void setDateChange(Date dtDate);
}
