package com.talnomex.basis.file;

import javax.swing.Icon;

/**
 * User object of a directory tree node: the icons the node is drawn with and the data it stands
 * for, whose text is the node's text.
 */
public class IconData {

	private Icon icon;
	private Icon expandedIcon;
	private Object data;

	public IconData(Icon icon, Icon expandedIcon, Object data) {
		this.icon = icon;
		this.expandedIcon = expandedIcon;
		this.data = data;
	}

	public Icon getIcon() {
		return icon;
	}

	public Icon getExpandedIcon() {
		return expandedIcon;
	}

	public Object getObject() {
		return data;
	}

	public String toString() {
		return data.toString();
	}
}
