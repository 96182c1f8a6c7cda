package log.viewer.gui.tree;

import java.awt.Component;
import java.awt.Rectangle;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseEvent;
import java.util.EventObject;

import javax.swing.AbstractCellEditor;
import javax.swing.JTree;
import javax.swing.tree.DefaultTreeCellRenderer;
import javax.swing.tree.TreeCellEditor;
import javax.swing.tree.TreeCellRenderer;
import javax.swing.tree.TreePath;

/**
 * Editor of a JCheckTree row: it shows the row like CheckTreeCellRenderer, and a click on the
 * check box toggles the node (children follow) and stops editing with this editor as the event
 * source, so listeners can read the node through getCellEditorValue.
 */
public class CheckTreeCellEditor extends AbstractCellEditor implements TreeCellEditor {

	private JCheckTree tree;
	private CheckTreeCellRenderer renderer;
	private CheckTreeNode node;

	public CheckTreeCellEditor(JCheckTree tree) {
		this(tree, new DefaultTreeCellRenderer());
	}

	public CheckTreeCellEditor(JCheckTree tree, TreeCellRenderer renderer) {
		this.tree = tree;
		this.renderer = new CheckTreeCellRenderer(tree, renderer);
		this.renderer.check.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				node.setSelected(!node.isSelected());
				stopCellEditing();
			}
		});
	}

	public Object getCellEditorValue() {
		return node;
	}

	/**
	 * Only a mouse press on the check box column (20 pixels, as CheckTreeCellRenderer lays it out)
	 * of a row that has a check box starts editing.
	 */
	public boolean isCellEditable(EventObject event) {
		if (!(event instanceof MouseEvent) || !tree.getCheckBox()) return false;

		MouseEvent e = (MouseEvent) event;
		TreePath path = tree.getPathForLocation(e.getX(), e.getY());
		if (path == null || !(path.getLastPathComponent() instanceof CheckTreeNode)) return false;

		CheckTreeNode checkNode = (CheckTreeNode) path.getLastPathComponent();
		Rectangle rect = tree.getPathBounds(path);
		return !((BasicTreeNode) checkNode.getUserObject()).isNoCheckbox
				&& e.getX() - rect.x < 20;
	}

	public Component getTreeCellEditorComponent(JTree tree, Object value, boolean isSelected, boolean isExpanded,
			boolean isLeaf, int iRow) {
		node = (CheckTreeNode) value;
		return renderer.getTreeCellRendererComponent(tree, value, true, isExpanded, isLeaf, iRow, true);
	}
}
