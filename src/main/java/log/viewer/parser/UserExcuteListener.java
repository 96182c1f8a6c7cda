/*
 * Callback run with the settings and files of a user action.
 */
package log.viewer.parser;

public interface UserExcuteListener {
	public void excute(UserExcuteEvent e);
}
