/*
 * Callback contract for a target hash, progress value and end state.
 */
package log.viewer.common;

public interface IntegrityHandler {

	public void setTargetHash(String sHash);
	public void setProgressValue(int iValue);
	public boolean isEnd();
	public void setEnd(boolean isEnd);
	
}
