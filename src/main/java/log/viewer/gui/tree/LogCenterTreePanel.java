/*
 * Shows the LogCenter entries as a one-level JTree under a fixed root node and keeps that tree in
 * step with the ProjectLogCenterPanel form beside it. createCheckTree builds the model from a map
 * and must run before any other method that touches the tree, because tree and treeModel are first
 * created there. Each node's user object is a LogCenterHandler, and when the selection moves, the
 * listener writes the form's fields back into the node being left and loads the newly chosen node
 * into the form. Adding, copying, renaming and deleting come from a right-click popup menu and the
 * Delete key. Names are typed in an inline editor that filters characters and rejects empty,
 * reserved or duplicate names, and the isEditing flag links that editor to the selection listener
 * while a rejected name is being corrected.
 */
package log.viewer.gui.tree;

import com.talnomex.localization.Localization;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.Font;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.util.Enumeration;
import java.util.EventObject;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Locale;
import java.util.Map;
import java.util.ResourceBundle;

import javax.swing.BorderFactory;
import javax.swing.DefaultCellEditor;
import javax.swing.JMenuItem;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JPopupMenu;
import javax.swing.JTextField;
import javax.swing.JTree;
import javax.swing.SwingUtilities;
import javax.swing.event.TreeSelectionEvent;
import javax.swing.event.TreeSelectionListener;
import javax.swing.plaf.basic.BasicTreeUI;
import javax.swing.text.AttributeSet;
import javax.swing.text.BadLocationException;
import javax.swing.text.PlainDocument;
import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.DefaultTreeCellRenderer;
import javax.swing.tree.DefaultTreeModel;
import javax.swing.tree.TreeNode;
import javax.swing.tree.TreePath;
import javax.swing.tree.TreeSelectionModel;

import log.viewer.common.CommonData;
import log.viewer.common.CommonUtil;
import log.viewer.common.IValidator;
import log.viewer.common.LogCenterHandler;
import log.viewer.gui.ImagePath;
import log.viewer.gui.LogManagerFrame;
import log.viewer.gui.event.DefaultDeleteKeyListener;
import log.viewer.gui.event.IDeleteKeyListener;
import log.viewer.gui.panel.ProjectLogCenterPanel;

public class LogCenterTreePanel extends JPanel {
	private static final long serialVersionUID = 5907084843792866665L;
	private ResourceBundle rb;
	
	public JTree tree;
	private JTextField tfEditor;
	/**
	 * Compared with equalsIgnoreCase in nameCheck, so any mix of upper and lower case of this word
	 * is refused as a server name.
	 */
	private final String LOGCENTER_RESERVED_WORD = "localhost"; 	// LogCenter 예약어
	/**
	 * Stored in LogCenterHandler.iGroup; the renderer and the selection listener use it to tell
	 * the single root node from server entries.
	 */
	public static final int LOGCENTER_GROUP_ROOT = -1;					// LogCenter Group ROOT
	public static final int LOGCENTER_GROUP_LEAF = 0;					// LogCenter Group LEAF
	
	/**
	 * Result codes of nameCheck; every error code is greater than NAME_PASS, which lets the editor
	 * test for any failure with "> NAME_PASS".
	 */
	private final int NAME_PASS = 0;
	private final int NAME_ERROR_RESERVED_WORD = 1;				// 예약어 체크
	private final int NAME_ERROR_ALREADE_EXIST = 2;			// 중복체크
	private final int NAME_ERROR_EMPTY = 3;					// Edit Text가 공백인 경우
	
	private DefaultTreeModel treeModel;
	/**
	 * Values written to LogCenterHandler.iType: DEFAULT once a node's data has been saved from the
	 * form, ADD_SERVER for a node just created from the menu, and FORMAT_COPY for a node made by
	 * copyNode.
	 */
	private static final int LOGCENTER_TYPE_DEFAULT = 0;
	private static final int ADD_SERVER = 1;
	private static final int FORMAT_RENAME = 3;
	private static final int FORMAT_COPY = 4;
	
	private ProjectLogCenterPanel pLogCenter;
	
	private JPopupMenu popupMenu;
	private JMenuItem menuItemNewLogCenter;
	private JMenuItem menuItemDelete;
	private JMenuItem menuItemRename;
	private JMenuItem menuItemCopy;
	
	/**
	 * Built in the constructor and passed to CommonUtil.increaseNewName. It answers true when a
	 * candidate name is longer than 20 characters or already belongs to a child of the root.
	 */
	private IValidator validator;
	
	/**
	 * Holds the node most recently created by addServerNode or copyNode; it is replaced on each
	 * call.
	 */
	private DefaultMutableTreeNode newNode;
	
	public LogCenterTreePanel(LogManagerFrame frame, ProjectLogCenterPanel pLogCenter) {
		// The resource bundle is picked from the application's configured language, so every menu
		// label and message below follows that setting.
		Locale locale = new Locale( CommonData.getIntance().sLanguage );
		rb = ResourceBundle.getBundle( "com/talnomex/localization/res/logquest/LogCenterTreePanel", locale);
		
		this.setLayout (new BorderLayout());
		this.pLogCenter = pLogCenter;
		this.setBorder (BorderFactory.createEmptyBorder ());
		
		createPopupMenu ();
		// The tree is read lazily inside isValid, so the validator can be created here before
		// createCheckTree has built the tree, but it may only be called afterwards.
		validator = new IValidator() {
			
			@Override
			public boolean isValid(String newName) {
				
				// A name longer than 20 characters counts as taken, so a derived name never
				// exceeds the editor's 20-character limit.
				if (newName.length() > 20) {
					return true;
				}
				
				// Only direct children of the root are scanned, because every server node sits one
				// level below the root.
				DefaultMutableTreeNode root = (DefaultMutableTreeNode)tree.getModel ().getRoot ();
				Enumeration eleNode = root.children();
				if( eleNode != null ) {
					DefaultMutableTreeNode logcenter = null;
					LogCenterHandler lcHandler = null;
					while( eleNode.hasMoreElements() ) {
						logcenter = (DefaultMutableTreeNode)eleNode.nextElement();
						lcHandler = (LogCenterHandler)logcenter.getUserObject();
						if( lcHandler.sServerName.equals (newName) ) {
							return true;
						}
					}
				}
				
				return	false;
			}
		};
	}
	
	/**
	 * 팝업 메뉴 생성
	 */
	private void createPopupMenu () {
		popupMenu = new JPopupMenu ();
		menuItemNewLogCenter = new JMenuItem (Localization.getString (rb, "menuItem.new.logcenter"));
		menuItemNewLogCenter.addActionListener (new ActionListener () {
			@Override
			public void actionPerformed(ActionEvent e) {
				// When the form already holds a server name, its input must pass inputCheck before
				// a new node is added; an empty form skips the check.
				if(!pLogCenter.getServerName ().equals ("") && !pLogCenter.inputCheck ()){
					return;
				}
				
				addServerNode ();
				
				// addServerNode turns the root-node controls off through its own selection change,
				// so they are switched back on once the new node exists.
				pLogCenter.setEnabledRootNode (true);
			}
		});
		
		menuItemRename = new JMenuItem (Localization.getString (rb, "menuItem.rename"));
		menuItemRename.addActionListener (new ActionListener () {
			@Override
			public void actionPerformed(ActionEvent e) {
				reNameNode ();
			}
		});
		
		menuItemCopy = new JMenuItem (Localization.getString (rb, "menuItem.copy"));
		menuItemCopy.addActionListener (new ActionListener () {
			@Override
			public void actionPerformed(ActionEvent e) {
				// Uses the same guard as the New item, so a copy is only made from form data that
				// has passed inputCheck.
				if(!pLogCenter.getServerName ().equals ("") && !pLogCenter.inputCheck ()){
					return;
				}
				
				copyNode ();
			}
		});
		
		menuItemDelete = new JMenuItem (Localization.getString (rb, "menuItem.delete"));
		menuItemDelete.addActionListener (new ActionListener () {
			@Override
			public void actionPerformed(ActionEvent e) {
				// The listener re-checks the enabled state because the Delete key reaches this
				// item through doClick, not only through the visible menu.
				if (menuItemDelete.isEnabled () == false) return;
				// A LogCenter that the main frame reports as in use is never removed; a message is
				// shown instead and the tree stays unchanged.
				if(pLogCenter.parent.isExistLogCenter(getSelectedLogCenterName())) {
					pLogCenter.parent.showMessage(Localization.getString(rb, "message.not.delete.using.logcenter"));
				} else {
					if( deleteNode () ) {
						pLogCenter.clearLogCenter ();
						// After a confirmed delete, row 0, the root, is selected, which turns off
						// the form through the selection listener.
						tree.setSelectionRow (0);
					}
				}
			}
		});
		
		popupMenu.add (menuItemNewLogCenter);
		popupMenu.add (menuItemRename);
		popupMenu.add (menuItemCopy);
		popupMenu.add (menuItemDelete);
	}
	
	/**
	 * 서버명으로 새 노드를 추가
	 * @param sServer 서버명
	 */
	public void addServerNode (String sServer) {
		// New servers always go under the root, whatever node is currently selected.
		DefaultMutableTreeNode selNode = (DefaultMutableTreeNode)tree.getModel ().getRoot ();
		
		if (selNode != null) {
			LogCenterHandler lch = new LogCenterHandler ();
			lch.sServerName = sServer;
			// sOldServerName starts equal to the new name, the same way createCheckTree sets it
			// for loaded entries.
			lch.sOldServerName = sServer;
			lch.iGroup = LOGCENTER_GROUP_LEAF;
			lch.iType = ADD_SERVER;
			newNode = new DefaultMutableTreeNode (lch);		
			
			// Inserting at getChildCount appends the node as the last child and fires the model
			// event that makes the new row appear.
			treeModel.insertNodeInto (newNode, selNode, selNode.getChildCount ());
			
			TreeNode[] nodes = treeModel.getPathToRoot(newNode);
			TreePath path = new TreePath(nodes);
			tree.scrollPathToVisible (path);
			// Selecting the new node fires the selection listener, which first saves the
			// previously selected node from the form and then loads this empty handler.
			tree.setSelectionPath (path);
			tree.startEditingAtPath (path);
			// The form is cleared after the selection so that it ends up empty, even though the
			// listener has just loaded the new node into it.
			pLogCenter.clearLogCenter ();
			pLogCenter.setEnabledCertifyButton (false);
		}
	}
	
	public void addServerNode () {
		String sNewServer = "New LogCenter";
		String sServer = sNewServer;
		
		// The base name, the '_' separator, the 2 and the validator are passed to
		// CommonUtil.increaseNewName, which returns the name actually used for the node.
		sServer = CommonUtil.increaseNewName (sNewServer, '_', 2, validator);
		
		addServerNode (sServer);
	}
	
	/**
	 * 노드의 이름을 변경
	 */
	public void reNameNode () {
		// Works on whatever node is selected; startEditingAtPath then opens the inline editor on
		// it, subject to UserTreeCellEditor.isCellEditable.
		DefaultMutableTreeNode selectNode = (DefaultMutableTreeNode)tree.getLastSelectedPathComponent ();
		TreeNode[] nodes = treeModel.getPathToRoot (selectNode);
		TreePath path = new TreePath (nodes);
		tree.scrollPathToVisible (path);
		tree.setSelectionPath (path);
		tree.startEditingAtPath (path);
	}
	
	/**
	 * 노드를 삭제
	 * @return 삭제를 확인한 경우 true
	 */
	public boolean deleteNode () {
		TreePath[] selNodes = (tree.getSelectionPaths());
		int n = -1;
		// With one path selected, the root is refused at once without a dialog, and otherwise the
		// prompt names the server being deleted.
		if( selNodes.length == 1 ) {
			if (getTreeNode (selNodes[0]).isRoot ()) {
				return false;
			}
			
			DefaultMutableTreeNode selNode = (DefaultMutableTreeNode) tree.getLastSelectedPathComponent ();
			LogCenterHandler lch = (LogCenterHandler)selNode.getUserObject ();
			
			// JOptionPane.OK_OPTION has the value 0, the same as YES_NO_OPTION, so this dialog
			// shows Yes and No buttons, and the answer is tested against YES_OPTION below.
			n = JOptionPane.showConfirmDialog ( 
					pLogCenter.parent, 
					Localization.getString (rb, "message.delete.logcenter1")+" ["+ lch.sServerName +"]"+ Localization.getString (rb, "message.delete.logcenter2"), 
					Localization.getString (rb, "dialog.title.confirm"),
					JOptionPane.OK_OPTION, 
					JOptionPane.QUESTION_MESSAGE);
		} else {
			n = JOptionPane.showConfirmDialog ( 
					pLogCenter.parent, 
					Localization.getString (rb, "message.delete.selected.logcenters"), 
					Localization.getString (rb, "dialog.title.confirm"),
					JOptionPane.OK_OPTION, 
					JOptionPane.QUESTION_MESSAGE);
		}
		
		if (n == JOptionPane.YES_OPTION) {
			// The root is skipped inside the loop as well, so confirming never removes it even if
			// it is among the selected paths.
			for( int i = 0; i < selNodes.length; i++ ) {
				DefaultMutableTreeNode selNode = (DefaultMutableTreeNode)selNodes[i].getLastPathComponent ();
				if (selNode.isRoot ()) {
					continue;
				}
				pLogCenter.clearLogCenter ();
				treeModel.removeNodeFromParent (selNode);
			}
			return true;
		} 
		return false;
	}
	
	/**
	 * return selected LogCenter Name
	 */
	public String getSelectedLogCenterName() {
		// Returns the name of the last selected node; when the root is selected this is the
		// localized root label, not a server name.
		DefaultMutableTreeNode selNode = (DefaultMutableTreeNode)tree.getLastSelectedPathComponent();
		LogCenterHandler lch = (LogCenterHandler)selNode.getUserObject();
		return lch.sServerName;
	}
	
	/**
	 * 노드를 복사
	 */
	public void copyNode () {
		DefaultMutableTreeNode selectNode = (DefaultMutableTreeNode)tree.getLastSelectedPathComponent ();
		LogCenterHandler lch = (LogCenterHandler)selectNode.getUserObject ();
		
		// The form's current fields are first written into the source handler, so the copy takes
		// values still being edited and not yet saved.
		settingLogCenter (lch);
		
		DefaultMutableTreeNode rootNode =  (DefaultMutableTreeNode)selectNode.getParent ();
		if (selectNode != null) {
			// The copy's name is derived from the source name through increaseNewName with the
			// same validator, so it differs from every existing child name.
			String sCopyServer = CommonUtil.increaseNewName (lch.sServerName, '_', 2, validator);
			
			LogCenterHandler newlch = new LogCenterHandler ();
			newlch.sServerName = sCopyServer;
			newlch.iGroup = LOGCENTER_GROUP_LEAF;
			newlch.iType = FORMAT_COPY;
			// Connection fields are copied one by one into a new handler; the copy's
			// sOldServerName is not set here.
			newlch.sServerIP = lch.sServerIP;
			newlch.sUserID = lch.sUserID;
			newlch.sUserPW = lch.sUserPW;
			newlch.iServerPort = lch.iServerPort;
			
			newNode = new DefaultMutableTreeNode (newlch);
			// The copy is appended under the source node's parent, which is the root for every
			// server node.
			treeModel.insertNodeInto (newNode, rootNode, rootNode.getChildCount ());
			TreeNode[] nodes = treeModel.getPathToRoot (newNode);
			TreePath path = new TreePath(nodes);
			tree.scrollPathToVisible (path);
			tree.setSelectionPath (path);
			tree.startEditingAtPath (path);
		}
	}
	
	/**
	 * LogCenter의 정보를 TextField로 부터 로드한다.
	 * @param lcHandler 정보를 채울 LogCenter
	 */
	public void settingLogCenter (LogCenterHandler lcHandler) {
		lcHandler.sServerIP = pLogCenter.tfServerIp.getText ();
		// An empty port field leaves iServerPort as it was. Any other text goes to
		// Integer.parseInt, which throws NumberFormatException when it is not a whole number.
		String sPort = pLogCenter.tfServerPort.getText ();
		if (!sPort.equals ("")) {
			lcHandler.iServerPort = Integer.parseInt (sPort);
		}
		lcHandler.sUserID = pLogCenter.tfUserId.getText ();
		// getPassword returns a char array, which is turned into a String for storage in the
		// handler.
		lcHandler.sUserPW = new String (pLogCenter.tfPassword.getPassword ());
	}
	
	/**
	 * LogCenter 리스트를 Tree로 구성
	 * @param sServerName 선택할 서버명
	 * @param mapLogCenter 리스트
	 */
	public void createCheckTree ( String sServerName, Map<String, LogCenterHandler> mapLogCenter) {
		// A null map empties the panel and returns early, leaving the tree and treeModel fields
		// pointing at the previous tree.
		if (mapLogCenter == null){
			this.removeAll ();
			return;
		}
		
		// Each call builds a completely new JTree and model, so listeners and renderers are
		// attached again below and the old tree is removed from the panel.
		if (tree != null){
			this.remove (tree);
		}
		
		// The root node carries its own handler with a localized label and the ROOT group, so
		// renderer and listener code can read iGroup on every node without a type check.
		LogCenterHandler lh = new LogCenterHandler ();
		lh.sServerName = Localization.getString (rb, "tree.root.logcenter.list");
		lh.iType = LOGCENTER_TYPE_DEFAULT;
		lh.iGroup = LOGCENTER_GROUP_ROOT;
		DefaultMutableTreeNode root = new DefaultMutableTreeNode (lh);
		treeModel = new DefaultTreeModel (root);
		tree = new JTree (treeModel);
		
		tree.setEditable (true);
		tree.setCellEditor (new UserTreeCellEditor()); 
		
		// Single selection mode means the listener and the menu actions work with at most one
		// selected node at a time.
		tree.getSelectionModel ().setSelectionMode (TreeSelectionModel.SINGLE_TREE_SELECTION);
		tree.setRowHeight (19);
		tree.setCellRenderer (new UserTreeCellRenderer ());

		// Custom expand and collapse icons are set on the BasicTreeUI; the editor sets them again
		// after any updateUI call, because a new UI delegate would lose them.
		BasicTreeUI bt = ((BasicTreeUI)(tree.getUI()));
		bt.setCollapsedIcon(ImagePath.getInstance().imgTreePlus);
		bt.setExpandedIcon(ImagePath.getInstance().imgTreeMinus);

		this.add (tree, BorderLayout.CENTER);
		
		DefaultDeleteKeyListener deleteKeyListener = new DefaultDeleteKeyListener();
		deleteKeyListener.addDeleteKeyListener(new IDeleteKeyListener() {
			@Override
			public boolean delete() {
				// The Delete key goes through the menu item so that the item's enabled state and
				// the in-use check apply to key presses as well.
				menuItemDelete.doClick();
				tree.requestFocus();
				return false;
			}
			
		});
		tree.addKeyListener(deleteKeyListener);
		
		tree.getSelectionModel ().addTreeSelectionListener(new TreeSelectionListener (){
			@Override
			public void valueChanged(TreeSelectionEvent e) {
				
				// Handling of the node being left: its form data is saved into its handler before
				// the new node is shown, and selection is forced back to it if the form fails
				// validation.
				if(e.getOldLeadSelectionPath () != null) {
           			DefaultMutableTreeNode oldNode = getTreeNode (e.getOldLeadSelectionPath ());
           			LogCenterHandler lcOldHandler = (LogCenterHandler)oldNode.getUserObject ();
           			
           			// A null parent means the old node was the root, which has no form data to
           			// save.
           			if(oldNode.getParent () != null){
           				// An ADD_SERVER node whose form name is blank gets its handler reloaded
           				// into the form before the name comparison below.
           				if(pLogCenter.getServerName ().trim ().equals ("") && lcOldHandler.iType == ADD_SERVER){
           					pLogCenter.loadLogCenters(lcOldHandler);
           				}
           				
           				// Form data is written back only when the form's server name matches the
           				// old node, so fields shown for one node are never stored into another.
           				if(pLogCenter.getServerName ().trim ().equals (lcOldHandler.sServerName)) {
           					
           					// When inputCheck fails, the fields are still copied into the handler,
           					// and setSelectionNode selects the old node again, so the user cannot
           					// leave it until the input is valid.
           					if(!pLogCenter.inputCheck ()) {
           						settingLogCenter (lcOldHandler);
           						setSelectionNode (lcOldHandler.sServerName);
           						return;
           					}
           					
           					settingLogCenter (lcOldHandler);
           					// A node whose data has been saved is marked DEFAULT, which ends any
           					// ADD_SERVER handling for it.
           					lcOldHandler.iType = LOGCENTER_TYPE_DEFAULT;
           				}
           			}
           		} 
				
				TreePath path = e.getPath ();
				
				if(path == null) return;	// 선택 경로가 없는 경우
				
				DefaultMutableTreeNode selectNode = getTreeNode (path);
				LogCenterHandler lc = (LogCenterHandler)selectNode.getUserObject ();
				
				// While a rejected name is being corrected (isEditing set by the editor), any new
				// selection reopens the editor on that node's handler and repeats the
				// duplicate-name message instead of loading the form.
				if(isEditing) {
					editNode (lc);
					pLogCenter.parent.showMessage(Localization.getString(rb, "message.already.existed.server"));
					return;
				}
				
				// Root Node 일 경우
				if( lc.iGroup == LOGCENTER_GROUP_ROOT ) {
					pLogCenter.setEnabledData(false);
					pLogCenter.setEnabledRootNode(false);
				} else {
					// 항목을 선택 했음으로 인정가능한 폼(form)을 출력한다.
					pLogCenter.setEnabledData(true);
					pLogCenter.setEnabledRootNode(true);
					
					menuItemDelete.setEnabled(true);					// Delete
					menuItemRename.setEnabled(true);					// Rename
					
					// 노드 정보를 가져온다.
					pLogCenter.loadLogCenters(lc);
				}
			}
		});
		
		tree.addMouseListener (new MouseAdapter () {
			@Override
			public void mouseClicked(MouseEvent e) {
				try {
					// isMetaDown is true for the right mouse button, so this block builds and
					// shows the popup menu on a right click.
					if (e.isMetaDown ()) {
						int x = e.getX ();
						int y = e.getY ();
						// getRowForLocation returns -1 for a point outside any row, and
						// getPathForRow then gives null, which leads to the branch that clears the
						// selection.
						int row = tree.getRowForLocation(x, y);
						TreePath path = tree.getPathForRow (row);
						
						if (path != null) {
							DefaultMutableTreeNode selectNode = getTreeNode (path);
							tree.setSelectionPath (path);
							// Only a leaf that is not the root allows Rename, Copy and Delete. A
							// root with no children is itself a leaf, but the isRoot test still
							// sends it to the branch that offers only New.
							if (selectNode.isLeaf () && !selectNode.isRoot ()) {
								menuItemNewLogCenter.setEnabled (true);					// New LogCenter
								menuItemRename.setEnabled (true);							// Rename
								menuItemCopy.setEnabled (true);							// Copy
								menuItemDelete.setEnabled (true);						// Delete
							} else {
								menuItemNewLogCenter.setEnabled (true);					// New LogCenter
								menuItemRename.setEnabled (false);							// Rename
								menuItemCopy.setEnabled (false);							// Copy
								menuItemDelete.setEnabled (false);					// Delete
							}
						} else {
							tree.setSelectionPath (null);
							menuItemNewLogCenter.setEnabled (true);					// New LogCenter
							menuItemRename.setEnabled (false);							// Rename
							menuItemCopy.setEnabled (false);							// Copy
							menuItemDelete.setEnabled (false);							// Delete
						}
						
						popupMenu.show (e.getComponent (), e.getPoint ().x, e.getPoint ().y);
					}
				} catch (NullPointerException ne) {
					ne.printStackTrace ();
				}
			}
			
		});
		
		// Map keys are only used for iteration; node order follows the map's iteration order, and
		// each node wraps the map's own handler object.
		Iterator iterator = mapLogCenter.keySet ().iterator ();
		while (iterator.hasNext ()) {
			String sGroup = (String)iterator.next ();
			LogCenterHandler lcHandler = mapLogCenter.get (sGroup);
			DefaultMutableTreeNode node = new DefaultMutableTreeNode (lcHandler);
			
			// sOldServerName is reset to the current name for every loaded entry, so it records
			// the name the entry had when the tree was built.
			lcHandler.sOldServerName = lcHandler.sServerName;
			
			root.add (node);
		}
		
		allExpendNode (root);
		
		// A non-blank name selects and loads that server. Otherwise the root row is expanded and
		// selected and the form is turned off.
		if (sServerName != null && !sServerName.trim ().equals ("")) {
			pLogCenter.setEnabledData(true);
			pLogCenter.setEnabledRootNode(true);
			setSelectionNode (sServerName);
		} else {
			tree.expandRow (0);
			pLogCenter.setEnabledData(false);
			pLogCenter.setEnabledRootNode(false);
			tree.setSelectionRow (0);
		}
		
		tree.revalidate ();
	}
	
	/**
	 * 서버명으로 Tree Node 선택
	 * @param sGroup 서버명
	*/
	public void setSelectionNode (String sGroup) {
		// Clearing first fires the selection listener for the node being left, so its form data is
		// saved before the search below.
		tree.clearSelection ();
		
		DefaultMutableTreeNode root = (DefaultMutableTreeNode)tree.getModel ().getRoot ();
		Enumeration eleNode = root.children();
		DefaultMutableTreeNode node = null;
		while( eleNode.hasMoreElements() ) {
			node = (DefaultMutableTreeNode)eleNode.nextElement();
			LogCenterHandler lch = (LogCenterHandler)node.getUserObject ();
			// The match is an exact, case-sensitive comparison with the first child of that name.
			// If nothing matches, the selection stays cleared.
			if( lch.sServerName.equals (sGroup) ) {
				// The handler is loaded into the form before the selection is set, so the
				// selection listener finds the form already showing this server.
				pLogCenter.loadLogCenters (lch);
				
				TreeNode[] nodes = treeModel.getPathToRoot (node);
				TreePath path = new TreePath (nodes);
				tree.setSelectionPath (path);
				
				break;
			}
		}
	}
	
	/**
	 * 노드의 하위 노드를 모두 확장
	 * @param node 확장할 노드
	 */
	private void allExpendNode (final DefaultMutableTreeNode node) {
		// The expansion runs later on the event dispatch thread, after the tree built in
		// createCheckTree has been added, and expands each direct child of the given node.
		SwingUtilities.invokeLater (new Runnable () {
			public void run () {
				Enumeration e = node.children();
				while (e.hasMoreElements()) {
					DefaultMutableTreeNode groupNode = (DefaultMutableTreeNode)e.nextElement();
					tree.expandPath (new TreePath (groupNode.getPath ()));
				}
			}
		});
	}
	
	/**
	 * LogCenterList Panel을 return한다.
	 */
	public Component getListTree() {
		return this;
	}
	
	protected DefaultMutableTreeNode getTreeNode (TreePath path) {
		return (DefaultMutableTreeNode)(path.getLastPathComponent());
	}
	
	/**
	 * Set to true when the inline editor rejects a name and to false when it accepts one; the
	 * selection listener reads it to keep the user in the editor.
	 */
	public boolean isEditing = false;
	public static final String _sRevision = "0.11";
	
	/**
	 * LogCenter Name에 대한 공백, 예약어, 중복여부 체크
	 * @param sName LogCenter 이름
	 * @param lcHandler 이름을 변경하는 LogCenter
	 * @return NAME_PASS : 정상명, NAME_ERROR_RESERVED_WORD : 예약어 사용, NAME_ERROR_ALREADE_EXIST : 중복, NAME_ERROR_EMPTY : 공백
	 */
	private int nameCheck (String sName, LogCenterHandler lcHandler) {
		// A null, empty or all-space name is reported as EMPTY before any other check.
		if( sName == null || sName.trim().equals ("") ) {
			return NAME_ERROR_EMPTY;
		}
		
		// Reserved Word 체크
		if( sName.equalsIgnoreCase (LOGCENTER_RESERVED_WORD) ) {
			return NAME_ERROR_RESERVED_WORD;
		}
		
		DefaultMutableTreeNode root = (DefaultMutableTreeNode)tree.getModel ().getRoot ();
		Enumeration eleNode = root.children();
		DefaultMutableTreeNode node = null;
		LogCenterHandler lch = null;
		while( eleNode.hasMoreElements() ) {
			node = (DefaultMutableTreeNode)eleNode.nextElement();
			lch = (LogCenterHandler)node.getUserObject ();
			// The handler being renamed is left out through equals, so keeping a node's own name
			// passes; for example, renaming "A" to "A" returns NAME_PASS while another node's "A"
			// returns ALREADE_EXIST.
			if (!lch.equals (lcHandler) && lch.sServerName.equals (sName)){
				return NAME_ERROR_ALREADE_EXIST;
			}
		}
		
		return NAME_PASS;
	}
	
	class UserTreeCellEditor extends DefaultCellEditor {
		public UserTreeCellEditor () {
			// The text field is 20 columns wide, and its document below allows letters, digits and
			// a few punctuation characters.
			super (new JTextField(20));
			tfEditor = (JTextField)editorComponent;
			tfEditor.setDocument(new WholeLetterOrDigitDocument());
		
			// isCellEditable below does not use this count; mouse editing needs a double click,
			// and programmatic editing needs no click at all.
			setClickCountToStart(10);
			
			// The delegate holds the LogCenterHandler rather than the text. Because
			// getCellEditorValue returns that handler, DefaultTreeModel.valueForPathChanged stores
			// the same handler back as the node's user object instead of a String.
			delegate = new DefaultCellEditor.EditorDelegate() {
				
				private static final long	serialVersionUID	= -6868163264872843058L;

				public void setValue(Object objValue) {
					value = objValue;
				}
				
				public Object getCellEditorValue() {				
					return value; 
				}
			};
		}
		
		public Component getTreeCellEditorComponent(JTree tree, Object objValue, boolean isSelected, boolean expanded,
				boolean isLeaf, int iRow) {
			if (objValue != null) {
				DefaultMutableTreeNode dnode = (DefaultMutableTreeNode)objValue;
				if(dnode.getUserObject () instanceof LogCenterHandler) {
					LogCenterHandler lch = (LogCenterHandler)dnode.getUserObject ();
					tfEditor.setText (lch.sServerName);
					// Each time editing starts, the field shows the current name and the handler
					// being edited is remembered for the cancel and stop paths.
					delegate.setValue (lch);
				}
			} 
			
			return  tfEditor;
		}
		
		public boolean isCellEditable (EventObject e) {
			// Editability is decided from the current selection, not from the node under the
			// mouse.
			TreePath tp = tree.getSelectionPath ();
			if (tp == null) {
				return false;
			}
			
			DefaultMutableTreeNode tnode = getTreeNode (tp);
			MouseEvent me = (MouseEvent)e;
			Object o = tnode.getUserObject ();
			LogCenterHandler lch = (LogCenterHandler)o;
			
			// A programmatic start such as startEditingAtPath arrives with a null event, and then
			// any leaf-group node may be edited at once.
			if (me == null) {
				return lch.iGroup == LOGCENTER_GROUP_LEAF;
			}
			
			return lch.iGroup == LOGCENTER_GROUP_LEAF && me.getClickCount () == 2;
		}
		
		public void cancelCellEditing () {
			// Cancelling still runs the full name check, so leaving the editor with Escape or by
			// focus loss cannot keep an empty, reserved or duplicate name.
			String sValue = tfEditor.getText().trim();
			System.out.println ("[LogCenterTree] [cancelCellEditing] "+ sValue);
			
			LogCenterHandler lchEdit = (LogCenterHandler)this.delegate.getCellEditorValue ();
			int iNameCheck = nameCheck (sValue, lchEdit);
			if (iNameCheck > NAME_PASS) {
				if( iNameCheck == NAME_ERROR_EMPTY ) {
					pLogCenter.parent.showMessage(Localization.getString(rb, "message.input.server.name"));
				} else if( iNameCheck == NAME_ERROR_RESERVED_WORD) {
					pLogCenter.parent.showMessage(Localization.getString(rb, "message.reserved.word"));
				} else if( iNameCheck == NAME_ERROR_ALREADE_EXIST ) {
					pLogCenter.parent.showMessage(Localization.getString(rb, "message.already.existed.server"));
				}
				// On failure the old name is put back, isEditing is set, and updateUI replaces the
				// UI delegate, which is why the icons and row height are applied again before
				// editing reopens.
				tfEditor.setText (lchEdit.sServerName);
				tfEditor.requestFocus ();
				isEditing = true;
				tree.updateUI ();
				BasicTreeUI bt = ((BasicTreeUI)(tree.getUI()));
				bt.setCollapsedIcon(ImagePath.getInstance().imgTreePlus);
				bt.setExpandedIcon(ImagePath.getInstance().imgTreeMinus);
				tree.setRowHeight(19);
				
				editNode (lchEdit);
				return;
			}
			
			isEditing = false;
			// A valid name is stored and loaded into the form only when the form's name is empty
			// or the text differs from the handler's current name.
			if(pLogCenter.getServerName ().equals ("") ||!lchEdit.sServerName.equals (sValue)){
				lchEdit.sServerName = sValue;
				pLogCenter.loadLogCenters(lchEdit);
			}
			
			super.cancelCellEditing();
		}
		
		public boolean stopCellEditing () {
			String sValue = tfEditor.getText().trim();
			LogCenterHandler lchEdit = (LogCenterHandler)this.delegate.getCellEditorValue ();
			System.out.println ("[LogCenterTree] [stopCellEditing] "+ lchEdit.sServerName);
			
			// The same checks as cancelCellEditing run here; returning false keeps the editor open
			// so JTree does not commit the edit.
			int iNameCheck = nameCheck (sValue, lchEdit);
			if (iNameCheck > NAME_PASS) {
				if( iNameCheck == NAME_ERROR_EMPTY ) {
					pLogCenter.parent.showMessage(Localization.getString(rb, "message.input.server.name"));
				} else if( iNameCheck == NAME_ERROR_RESERVED_WORD) {
					pLogCenter.parent.showMessage(Localization.getString(rb, "message.reserved.word"));
				} else if( iNameCheck == NAME_ERROR_ALREADE_EXIST ) {
					pLogCenter.parent.showMessage(Localization.getString(rb, "message.already.existed.server"));
				}
				tfEditor.setText (lchEdit.sServerName);
				tfEditor.requestFocus ();
				isEditing = true;
				tree.updateUI ();
				BasicTreeUI bt = ((BasicTreeUI)(tree.getUI()));
				bt.setCollapsedIcon(ImagePath.getInstance().imgTreePlus);
				bt.setExpandedIcon(ImagePath.getInstance().imgTreeMinus);
				tree.setRowHeight(19);
				
				editNode (lchEdit);
				return false;
			}
			
			isEditing = false;
			// The accepted name is stored, the form's fields are saved into the handler, and its
			// type becomes DEFAULT before the form is reloaded.
			lchEdit.sServerName = sValue;
			settingLogCenter (lchEdit);
			lchEdit.iType = LOGCENTER_TYPE_DEFAULT;
			pLogCenter.loadLogCenters(lchEdit);
			
			// The handler is passed back through the delegate so super.stopCellEditing hands it to
			// the model as the node's value.
			delegate.setValue(lchEdit);
			return super.stopCellEditing();
		} 
	}
	
	// 영문자, 숫자와 '.', '-', '_', ' ', '‡' 만 허용하고 '‡' 앞부분을 20자로 제한
	protected class WholeLetterOrDigitDocument extends PlainDocument {
		
		/**
		 * The 20-character limit counts only the trimmed text before the first '‡'; text after
		 * that mark is not limited.
		 */
		public void insertString(int iOffs, String sStr, AttributeSet attributes ) throws BadLocationException {
			String sData = null;
			if(tfEditor.getText ().trim ().indexOf ("‡") != -1){
				sData = tfEditor.getText ().trim ().substring (0, tfEditor.getText ().trim ().indexOf ("‡"));
			}else{
				sData = tfEditor.getText ().trim ();
			}
			
			// When the counted part already has 20 or more characters, the whole insert is
			// ignored, including any '‡'.
			if( (sData).length() >= 20) return;
			
			char[] cSources = sStr.toCharArray();
			char[] cResults = new char[cSources.length];
			
			int j = 0;
			// Character.isLetterOrDigit accepts any Unicode letter or digit, so besides the listed
			// punctuation, letters from any script pass; every other character is dropped.
			for(int i = 0; i < cResults.length; i++) {
				if( Character.isLetterOrDigit(cSources[i])
						|| (cSources[i] == '.')
						|| (cSources[i] == '-')
						|| (cSources[i] == '_')
						|| (cSources[i] == ' ')
						|| (cSources[i] == '‡')) {
					cResults[j++] = cSources[i];
				}
			}
			super.insertString(iOffs, new String(cResults, 0, j), attributes);
			
			String sTail = "";
			if(tfEditor.getText ().trim ().indexOf ("‡") != -1){
				sData = tfEditor.getText ().trim ().substring (0, tfEditor.getText ().trim ().indexOf ("‡"));
				sTail = tfEditor.getText ().trim ().substring (tfEditor.getText ().trim ().indexOf ("‡"));
			}else{
				sData = tfEditor.getText ().trim ();
			}	
			// A paste can go past the limit in one step: for example, 18 characters plus "abcde"
			// gives 23, so the text is cut back to its first 20 characters and the part from '‡'
			// on is appended again.
			if ( sData.length () > 20) {
				
				tfEditor.setText (sData.substring (0, 20)+ sTail);
				
				return;
			}
		}
	}
	
	class UserTreeCellRenderer extends DefaultTreeCellRenderer {

		public UserTreeCellRenderer () {
			setFont (new Font ("", Font.PLAIN, 12));
		}
		
		public Component getTreeCellRendererComponent(JTree tree, Object objValue, boolean isSelected, boolean isExpanded,
				boolean isLeaf, int iRow, boolean hasFocus) {
			
			if (objValue != null) {
				DefaultMutableTreeNode dnode = (DefaultMutableTreeNode)objValue;
				if(dnode.getUserObject () instanceof LogCenterHandler) {
					LogCenterHandler lch = (LogCenterHandler)dnode.getUserObject ();
					// The default renderer sets up the label first, then the icon, text and
					// colours are overridden from the handler.
					super.getTreeCellRendererComponent (tree, objValue, isSelected, isExpanded, isLeaf, iRow,
							hasFocus);
			
					// The icon depends on iGroup and not on the tree's leaf flag, so the root
					// keeps its own icon even when it has no children.
					if (lch.iGroup ==  LOGCENTER_GROUP_LEAF) {
						setIcon (ImagePath.getInstance().imgTreeLogcenter);
					} else {
						setIcon (ImagePath.getInstance().imgTreeLogcenterRoot );
					}
					
					setText (lch.sServerName);
					// Selected rows use a black background with white text, and unselected rows
					// use dark gray text.
					this.setBackgroundSelectionColor (Color.black);
					if ( isSelected ) {
						setForeground (Color.white);
					} else {
						setForeground (Color.darkGray);
					}
				}
			}
			
			return this;
		}
	}
	
	/**
	 * Searches the root's direct children for a node whose user object equals the given object and
	 * returns null when none matches.
	 */
	private TreePath getTreePath (Object obj) {
		DefaultMutableTreeNode root = (DefaultMutableTreeNode)tree.getModel ().getRoot ();
		Enumeration eChildren = root.children ();
		DefaultMutableTreeNode children = null;
		
		if (eChildren != null) {
			while (eChildren.hasMoreElements ()) {
				children = (DefaultMutableTreeNode)eChildren.nextElement ();
				if ( children.getUserObject ().equals (obj)) {
					return new TreePath (children.getPath ());
				}
			}
		}
		
		return null;
	}
	
	/**
	 * Selects the node holding this handler and reopens the inline editor on it; the cell editor
	 * uses this to keep the user editing after a rejected name.
	 */
	public void editNode (LogCenterHandler lcHandler) {
		TreePath path = getTreePath (lcHandler);
		tree.scrollPathToVisible (path);
		tree.setSelectionPath (path);
		tree.startEditingAtPath (path);
	}
	
	public int getRowCount () {
		// Counts only the rows now visible in the tree, the root included.
		return tree.getRowCount ();
	}
	
	public Map<String, LogCenterHandler> getLogCenterList () {
		Map<String, LogCenterHandler> map = new HashMap<String, LogCenterHandler> ();
		
		// Before collecting, the form's fields are written into the selected node's handler, so
		// unsaved edits go into the returned map; a node must be selected here.
		DefaultMutableTreeNode selectNode = (DefaultMutableTreeNode)tree.getLastSelectedPathComponent ();
		LogCenterHandler lch = (LogCenterHandler)selectNode.getUserObject ();
		
		settingLogCenter (lch);
		
		DefaultMutableTreeNode root = (DefaultMutableTreeNode)tree.getModel ().getRoot ();
		Enumeration eleNode = root.children();
		if( eleNode != null ) {
			DefaultMutableTreeNode logcenter = null;
			LogCenterHandler lcHandler = null;
			
			while( eleNode.hasMoreElements () ) {
				logcenter = (DefaultMutableTreeNode)eleNode.nextElement();
				lcHandler = (LogCenterHandler)logcenter.getUserObject();
				// Entries are keyed by server name, so two nodes with the same name would leave
				// only the later one; the map holds the tree's own handler objects.
				map.put (lcHandler.sServerName, lcHandler);
			}
		}
		return map;
	}
	
	public LogCenterHandler getSelectedLogCenter () {
		// Returns null when nothing is selected; when the root is selected, it returns the root's
		// label handler.
		DefaultMutableTreeNode selectNode = (DefaultMutableTreeNode)tree.getLastSelectedPathComponent ();
		if (selectNode == null) {
			return null;
		}
		return (LogCenterHandler)selectNode.getUserObject ();
	}
}
