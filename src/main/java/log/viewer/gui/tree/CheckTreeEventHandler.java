/*
 * Receives a node's new check state, group name, text and job kind.
 */
package log.viewer.gui.tree;

public interface CheckTreeEventHandler {
	public void checkTreeEvent(boolean isChecked, String sAlias, String sName, int iJobKind);
} // interface CheckTreeEventHandler
