package com.talnomex.basis.file;

import java.awt.Component;

import javax.swing.JTree;
import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.DefaultTreeCellRenderer;

/**
 * Draws a directory tree node with the icons of its IconData: the expanded icon, where it has
 * one, while the node is expanded.
 */
public class DirectoryCellRenderer extends DefaultTreeCellRenderer {

	public Component getTreeCellRendererComponent(JTree tree, Object value, boolean sel,
			boolean expanded, boolean leaf, int row, boolean hasFocus) {
		super.getTreeCellRendererComponent(tree, value, sel, expanded, leaf, row, hasFocus);

		Object obj = ((DefaultMutableTreeNode) value).getUserObject();
		if (obj instanceof IconData) {
			IconData idata = (IconData) obj;
			if (expanded && idata.getExpandedIcon() != null)
				setIcon(idata.getExpandedIcon());
			else
				setIcon(idata.getIcon());
		}
		return this;
	}
}
