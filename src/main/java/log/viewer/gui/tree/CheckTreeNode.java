/*
 * A tree node that wraps a BasicTreeNode and carries a check flag. setSelected stores the flag,
 * optionally pushes it down to the node's children, and reports the change to the handler taken
 * from the BasicTreeNode. setCheckSelected only stores the flag, with no propagation and no event.
 */
package log.viewer.gui.tree;

import java.util.Enumeration;

import javax.swing.tree.DefaultMutableTreeNode;

public class CheckTreeNode extends DefaultMutableTreeNode {
	protected boolean       isSelected;
	protected boolean       isPropagate;
	public static final String  _sRevision = "0.10";

	CheckTreeEventHandler handler;
	BasicTreeNode node;

	 public CheckTreeNode(Object userObject, boolean isSelected, boolean isPropagate) {
		  super(userObject);
		  // The user object must be a BasicTreeNode or the cast throws; its handler is read once
		  // here, so later changes to it are not seen.
		  this.node = (BasicTreeNode) userObject;

		  this.handler = this.node.handler;
		  this.isSelected = isSelected;
		  this.isPropagate = isPropagate;
	 } // constructor

	 public CheckTreeNode(Object userObject, boolean isSelected) {
		  this(userObject, isSelected, true);
	 } // constructor

	 public CheckTreeNode(Object userObject) {
		  this(userObject, false, true);
	 } // constructor

	 public boolean isSelected() {
		  return isSelected;
	 } // isSelected()

	 public void setSelected(boolean isSelected) {
		  this.isSelected = isSelected;
		  // Children are updated and notified first, so a parent's own event arrives after all of
		  // its descendants' events.
		  if (isPropagate) {
			  propagateSelected(isSelected);
		  }
		  
		  if (handler != null) {
			  handler.checkTreeEvent(isSelected, node.sGroupName, node.sText, node.iJobKind);
		  }
		  
	 } // setSelected(boolean)

	 public void setCheckSelected(boolean isSelected) {
		  this.isSelected = isSelected;
	 } // setCheckSelected(boolean)

	 /**
	  * Sub Node가 있는경우 부모 Node를 선택하면 Sub Node 모두 선택 / 모두 해제
	  * @param isSelected
	  */
	 public void propagateSelected(boolean isSelected) {
		 // Recursion runs through each child's setSelected, so a child marked isNoCheckbox is
		 // skipped together with its whole subtree; every child must be a CheckTreeNode.
		 Enumeration e = children();
		 
		 while(e.hasMoreElements()) {
			 CheckTreeNode node = (CheckTreeNode)e.nextElement();
			 if (((BasicTreeNode) (node.getUserObject())).isNoCheckbox == true) 
				 continue;
			 node.setSelected(isSelected);
		 }
	 } // propagateSelected method


	 public void setUserObject(Object userObject) {
		  // Stops the node from becoming its own user object.
		  if (userObject == this) {
				return;
		  }
		  super.setUserObject(userObject);
	 } // setUserObject


} // class CheckTreeNode
