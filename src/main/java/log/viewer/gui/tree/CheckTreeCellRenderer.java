/*
 * Draws each tree row as a panel that holds a delegate renderer's component in the center and, for
 * a JCheckTree whose checkbox flag is on, a checkbox column on the west. One checkbox and one
 * delegate component serve every row. Each call copies the node's check flag into the checkbox and
 * passes the unwrapped user object to the delegate. It then returns this panel.
 */
package log.viewer.gui.tree;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JCheckBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTree;
import javax.swing.tree.DefaultTreeCellRenderer;
import javax.swing.tree.TreeCellRenderer;

public class CheckTreeCellRenderer extends JPanel implements TreeCellRenderer {
	protected CheckTreeNode   node;
	protected TreeCellRenderer renderer;
	protected JCheckBox       check;
	protected JPanel panel;

	public static final String  _sRevision = "0.10";

	public CheckTreeCellRenderer(JTree tree) {
		this(tree, new DefaultTreeCellRenderer());
	} // constructor


	public CheckTreeCellRenderer(final JTree tree, TreeCellRenderer renderer) {

		 super.setBackground(Color.white);
		 setLayout(new BorderLayout());
		 this.renderer = renderer;
		 // Only the component returned here is ever shown, because later calls discard the
		 // delegate's return value; the delegate must keep reconfiguring this same component for
		 // each row.
		 add("Center",renderer.getTreeCellRendererComponent(
			  tree, "", true, true, true, 0, true));

		 check = new JCheckBox();
		 // A click only repaints the tree; the box's state is overwritten from the node on the
		 // next render.
		 check.addActionListener(new ActionListener(){
			  public void actionPerformed(ActionEvent e) {
				  tree.repaint();
			  }
		 });


		  check.setMargin(new Insets(0,0,0,0));
		  check.setPreferredSize(new Dimension(12,12));
		  check.setBackground(new Color(255,255,255));
		  check.setBorderPaintedFlat(true);
		  check.setSize(new Dimension(12,12));

		 JLabel la_north = new JLabel();
		 la_north.setPreferredSize(new Dimension(18,6));
		 la_north.setBackground(Color.white);

		  // The checkbox column exists only for a JCheckTree whose getCheckBox() is true;
		  // otherwise panel stays null and the per-row column handling is skipped.
		  if (((tree instanceof JCheckTree) == true) && ((JCheckTree)tree).getCheckBox() == true) {
		  panel = new JPanel(new BorderLayout());
		  panel.setPreferredSize(new Dimension(20,0));

		 check.setOpaque(false);

		  panel.add("Center", check);
		  panel.setOpaque(false);
		  add("West", panel);
		 }
	 } // constructor


	 public Component getTreeCellRendererComponent(JTree tree, Object value,
		 boolean isSelected, boolean isExpanded, boolean isLeaf, int iRow, boolean hasFocus) {
		// Values that are not CheckTreeNode go straight to the delegate, and the checkbox keeps
		// the state from the last row rendered.
		if (value instanceof CheckTreeNode) {
			node = (CheckTreeNode)value;

			check.setSelected(node.isSelected());

			value = node.getUserObject();

			if (panel != null) {
				// Because one panel serves all rows, the checkbox is removed or re-added on every
				// call, and the column narrows from 20 to 1 pixel for rows whose BasicTreeNode
				// sets isNoCheckbox.
				if (((BasicTreeNode)node.getUserObject()).isNoCheckbox == true) {
					panel.remove(check);
					panel.setPreferredSize(new Dimension(1,0));
				}

				else {
					panel.setPreferredSize(new Dimension(20,0));
					panel.add(check, "Center");
				}
			}
		}

		renderer.getTreeCellRendererComponent(tree, value, isSelected,
				isExpanded, isLeaf, iRow, hasFocus);

		return this;
	} // getTreeCellRendererComponent


} // class CheckTreeCellRenderer
