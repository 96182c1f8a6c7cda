package com.talnomex.basis.file;

import javax.swing.tree.DefaultMutableTreeNode;

/**
 * Tree node of a sub-directory that can be marked as the chosen one.
 */
public class CheckNode extends DefaultMutableTreeNode {

	private boolean isSelected;

	public CheckNode(Object userObject) {
		super(userObject);
	}

	public void setSelected(boolean isSelected) {
		this.isSelected = isSelected;
	}
}
