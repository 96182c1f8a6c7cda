/*
 * Single-method check that reports whether a keyword string is valid.
 */
package log.viewer.common;

public interface IValidator {

	public boolean isValid(String sKeyword);
}
