/*
 * Draws tree cells in a plain 12-point font. For BasicTreeNode values it shows the node's alias
 * and its open or closed icon, with white text when selected and dark gray otherwise, on a black
 * selection background. Other values keep the default look.
 */
package log.viewer.gui.tree;

import java.awt.Color;
import java.awt.Component;
import java.awt.Font;

import javax.swing.JTree;
import javax.swing.tree.DefaultTreeCellRenderer;

public class NewBasicTreeCellRenderer extends DefaultTreeCellRenderer {

 public NewBasicTreeCellRenderer() {
  setFont(new Font("", Font.PLAIN, 12));
 }
 public Component getTreeCellRendererComponent(JTree tree, Object objValue, boolean isSelected, boolean isExpanded, boolean isLeaf, int iRow, boolean hasFocus)
 {
  // Default text, icon and colors are set first; the BasicTreeNode branch then overrides them.
  super.getTreeCellRendererComponent(tree, objValue, isSelected, isExpanded, isLeaf, iRow, hasFocus);

  if (objValue instanceof BasicTreeNode)
  {
   BasicTreeNode node = (BasicTreeNode) objValue;

   setIcon(isExpanded ? node.getOpen() : node.getIcon());
   setText(node.getAlias());
   setBackgroundSelectionColor(Color.black);
   if(isSelected) {
    setForeground(Color.white);
   } else {
    setForeground(Color.darkGray);
   }
   setFont(new Font("", Font.PLAIN, 12));
  }
  return this;
 }
}
