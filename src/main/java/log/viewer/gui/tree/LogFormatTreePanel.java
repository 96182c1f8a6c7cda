/*
 * Shows log formats as an editable Swing tree with three levels: a root, the groups under it and
 * the formats under each group. Every node's user object is a string of fields split on "‡": the
 * kind ("root", "group" or "format"), the name, an optional "default" marker and a "true"/"false"
 * highlight flag. createCheckTree rebuilds the tree from a map of group name to format name to
 * LogFormatHandler. Selection listeners fill the shared fields that the popup actions and the cell
 * editor then read. An add, rename or copy action stores its code in iSelectAction and starts
 * inline editing, and the editor's stop or cancel handler uses that code to validate the typed
 * name and pass the change to ProjectLogFormatPanel.
 */
package log.viewer.gui.tree;

import com.talnomex.localization.Localization;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.Font;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.util.Comparator;
import java.util.Enumeration;
import java.util.EventObject;
import java.util.Iterator;
import java.util.Locale;
import java.util.Map;
import java.util.ResourceBundle;
import java.util.TreeMap;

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
import log.viewer.common.LogFormatHandler;
import log.viewer.common.LogFormatXmlParser;
import log.viewer.common.ProjectListXmlParser;
import log.viewer.gui.ImagePath;
import log.viewer.gui.LogManagerFrame;
import log.viewer.gui.dialog.ExportLogFormatDialog;
import log.viewer.gui.dialog.LogFormatDialog;
import log.viewer.gui.event.DefaultDeleteKeyListener;
import log.viewer.gui.event.IDeleteKeyListener;
import log.viewer.gui.panel.ProjectLogFormatPanel;
import log.viewer.gui.panel.ProjectLogTypePanel;

public class LogFormatTreePanel extends JPanel 
{
	private ResourceBundle rb					= null;
	/**
	 * Replaced by a new JDndTree on every createCheckTree call and null before the first one, so
	 * the validators, menu actions and helpers all need a built tree.
	 */
	public  JDndTree tree						= null;
	private String sSelectGroup;
	private String sOldFormat;
	private String sOldGroup;
	/**
	 * The root node is rebuilt on each createCheckTree call, and its label holds the localized
	 * list title as field 1.
	 */
	private DefaultMutableTreeNode root			= null;
	public	DefaultMutableTreeNode selectNode 	= null;
	private LogManagerFrame main 				= null;
	/**
	 * Action codes stored in iSelectAction; nameCheck and the editor's stop/cancel handlers branch
	 * on them to decide which ProjectLogFormatPanel call commits the edit.
	 */
	public  static final int ADD_GROUP			= 0;
	public  static final int ADD_FORMAT 		= 1;
	public  static final int GROUP_RENAME		= 2;
	public  static final int FORMAT_RENAME 		= 3;
	public  static final int FORMAT_COPY 		= 4;
	/**
	 * Stays -1 until an add, rename or copy runs; isCellEditable lets editing start only while it
	 * holds one of the five codes.
	 */
	public  int iSelectAction					= -1;
	ProjectLogFormatPanel pLogFormat			= null;
	/**
	 * 0 is the user's own format list, which has the popup menu and inline editing; 1 is the
	 * import list, which is read-only, uses another root title, drops empty groups and only shows
	 * the description of the selected format.
	 */
	public	int iKindTree						= 0;
	
	// Menu variable 
	private JPopupMenu mPopupMenu; 
	public 	JMenuItem	menuItemNewGroup;		// New Group
	public 	JMenuItem	menuItemNewFormat;		// New Format
	public 	JMenuItem	menuItemRename;			// Group Name or Format Name Rename
	public 	JMenuItem	menuItemCopy;			// Log Format Copy 
	public 	JMenuItem	menuItemDelete;			// Menu Item Delete
	public 	JMenuItem	menuItemImport;			// Menu Item Import
	public 	JMenuItem	menuItemExport;
	
	/**
	 * Both validators return true when the candidate name is already taken, and they are handed to
	 * CommonUtil.increaseNewName when a default name is picked for a new node.
	 */
	private IValidator validatorGroup = null;
	private IValidator validatorFormat = null;
	
	/**
	 * Only loads the localized strings for the language in CommonData and builds the popup; the
	 * tree itself does not exist until createCheckTree is called.
	 */
	public LogFormatTreePanel(LogManagerFrame frame, ProjectLogFormatPanel pLogFormat)
	{
		Locale _CURRENT = new Locale(CommonData.getIntance().sLanguage);
		rb = ResourceBundle.getBundle("com/talnomex/localization/res/logquest/LogFormatTreePanel", _CURRENT);
		setLayout(new BorderLayout());
		
		main 				= frame;
		this.pLogFormat		= pLogFormat;
		
		setBorder(BorderFactory.createEmptyBorder());
		createPopup();
		// Create validator and check 
		generateValidator();
	}
	
	private void generateValidator(){
		// Group Name Validator 
		validatorGroup = new IValidator(){
			public boolean isValid(String sNewName){
				// Compares the candidate with field 1 of each group directly under the root, so
				// only group names take part in the check.
				DefaultMutableTreeNode selNode = (DefaultMutableTreeNode)tree.getModel().getRoot();
				for(int i=0; i<selNode.getChildCount(); i++){
					DefaultMutableTreeNode childNode = (DefaultMutableTreeNode)selNode.getChildAt(i);
					String sAlias = (String)childNode.getUserObject();
					// Children whose label has no separator cannot carry a name field and are
					// skipped.
					if(sAlias.indexOf("‡") != -1){
						String[] sUserObjects = sAlias.split("‡");
						if(sUserObjects[1].equals(sNewName)){
							return true;
						}//if (sUserObject)
					}//if 
				}//for
				return false;
			}//isValid
		};//validator for group name 
		
		
		// Format Name Validator 
		validatorFormat = new IValidator(){
			public boolean isValid(String sNewName){
				// Needs a selected node; when a format is selected, the check moves up to its
				// group so that sibling formats are compared.
				DefaultMutableTreeNode selectNode = (DefaultMutableTreeNode) tree.getLastSelectedPathComponent();
		    	String sNodes[] = selectNode.getUserObject().toString().split("\\‡");
		    	// If it's a format
			    if( sNodes[0].equals("format") )
			    {
			    	selectNode = (DefaultMutableTreeNode) selectNode.getParent();
			    }
			    
		    	if( selectNode != null ){
		    		String sGroup = selectNode.toString();
					String sGroupStrings[] = sGroup.split("‡");
					
					// Checks the saved formats in pLogFormat.mapLogFormat rather than the tree
					// nodes, so a node still being edited does not block its own name.
					Map<String, LogFormatHandler> mapLogHandler = pLogFormat.mapLogFormat.get(sGroupStrings[1]);
					if( mapLogHandler != null && mapLogHandler.containsKey(sNewName) ){
						return true;
					}//if
		    	}//if
		    	
		    	return false;
			}//isValid
		};//validator for format name 
	}//generateValidator
	
	private void createPopup()
	{
		mPopupMenu = new JPopupMenu();
		// Item New Group
		menuItemNewGroup = new JMenuItem(Localization.getString(rb, "menuItem.new.group"));
		menuItemNewGroup.addActionListener(new ActionListener(){
			public void actionPerformed(ActionEvent e) 
			{
				// Every menu action first commits a pending inline edit; if the editor refuses
				// (empty or duplicate name), the action is dropped and the editor stays open.
				if(tree.isEditing()){
					if( !tree.stopEditing() ) {
						return;
					}//if 
				}//if 
				addGroupNode();
			}//actionPerformed
		});
		
		// Item New Format
		menuItemNewFormat = new JMenuItem(Localization.getString(rb, "menuItem.new.format"));
		menuItemNewFormat.addActionListener(new ActionListener(){
			public void actionPerformed(ActionEvent e) 
			{
				if(tree.isEditing()){
					if( !tree.stopEditing() ) {
						return;
					}//if 
				}//if
				// The format panel is cleared without confirmation before the new node is
				// inserted, and the description area is then set to the localized hint text.
				pLogFormat.formatClear(false);
				addFormatNode();
				pLogFormat.taDest.setText(Localization.getString(rb, "textarea.description.log.format"));
			}
		});
		
		// Item RENAME
		menuItemRename = new JMenuItem(Localization.getString(rb, "menuItem.rename"));
		menuItemRename.addActionListener(new ActionListener(){
			public void actionPerformed(ActionEvent e) 
			{
				if(tree.isEditing()){
					if( !tree.stopEditing() ) {
						return;
					}//if 
				}//if 
				reNameNode();
			}//actionPerformed
		});
		
		// Item COPY
		menuItemCopy = new JMenuItem(Localization.getString(rb, "menuItem.copy"));
		menuItemCopy.addActionListener(new ActionListener(){
			public void actionPerformed(ActionEvent e) 
			{
				if(tree.isEditing()){
					if( !tree.stopEditing() ) {
						return;
					}//if 
				}//if 
				copyNode();
			}//actionPerformed
		});
		
		// Item Delete
		menuItemDelete = new JMenuItem(Localization.getString(rb, "menuItem.delete"));
		menuItemDelete.addActionListener(new ActionListener(){
			public void actionPerformed(ActionEvent e) 
			{
				if(tree.isEditing()){
					if( !tree.stopEditing() ) {
						return;
					}//if 
				}//if
				// Nothing is deleted when nothing is selected or when the root is selected.
				if( selectNode == null || selectNode.isRoot() ) return;
				// Check the referenced log format.
				int iIndex = 0;
				// Takes the text between the first and second separator of the parent's label. For
				// "group‡Web‡‡false" the first separator is at 5, so iIndex becomes 6 and the name
				// "Web" runs up to the separator at 9.
				String sGroupName 	= sSelectedNodeGroup.substring(iIndex=sSelectedNodeGroup.indexOf("‡", iIndex)+1, sSelectedNodeGroup.indexOf("‡", iIndex+1));
				// iIndex still holds the start found in the group label, and the search in the
				// selected node's label begins from there.
				String sFormatName 	= sSelectedNode.substring(iIndex=sSelectedNode.indexOf("‡", iIndex)+1, sSelectedNode.indexOf("‡", iIndex+1));
				// The node is removed only when the project list does not reference this
				// group/format pair; the other result codes show a message and keep the node.
				int iType = ProjectListXmlParser.getInstance().containLogFormat(sGroupName,sFormatName);
				switch( iType ){
					case 1: // Is existed log format
						pLogFormat.dlgLogFormat.showMessage(Localization.getString(rb, "message.not.delete.using.format"));
						break;
					case -1: // Is not existed file
						pLogFormat.dlgLogFormat.showMessage(ProjectListXmlParser.PATH+" "+Localization.getString(rb, "message.not.existed.file"));
						break;
					case -2: // Occur Exception
						pLogFormat.dlgLogFormat.showMessage(Localization.getString(rb, "message.occur.exception"));
						break;
					default: // Is not existed format
						deleteNode();
						break;
				}//switch
			}//actionPerformed
		});
		
		// Item Import
		menuItemImport = new JMenuItem(Localization.getString(rb, "menuItem.import"));
		menuItemImport.addActionListener(new ActionListener(){
			public void actionPerformed(ActionEvent e) 
			{
				if(tree.isEditing()){
					if( !tree.stopEditing() ) {
						return;
					}//if 
				}//if 
				pLogFormat.fileOpen();
			}
		});
		
		// Item Export
		menuItemExport = new JMenuItem(Localization.getString(rb, "menuItem.export"));
		menuItemExport.addActionListener(new ActionListener(){
			public void actionPerformed(ActionEvent e) 
			{
				if(tree.isEditing()){
					if( !tree.stopEditing() ) {
						return;
					}//if 
				}//if 
				
				// Exports the formats as saved: the date format and advanced column dialogs write the
				// file but not pLogFormat's map.
				pLogFormat.mapLogFormat = LogFormatXmlParser.getInstance().parser(pLogFormat.dlgLogFormat.parent.pLogType.getLogType());
				new ExportLogFormatDialog(pLogFormat.dlgLogFormat.main, pLogFormat.dlgLogFormat,
					Localization.getString(rb, "menuItem.export"));
			}
		});
		
		// The order here is the order shown in the popup; the separator sets the import and export
		// items apart from the editing items.
		mPopupMenu.add(menuItemNewGroup);
		mPopupMenu.add(menuItemNewFormat);
		mPopupMenu.add(menuItemRename);
		mPopupMenu.add(menuItemCopy);
		mPopupMenu.add(menuItemDelete); 
		mPopupMenu.addSeparator();
		mPopupMenu.add(menuItemImport);
		mPopupMenu.add(menuItemExport);
	}//createPopup
	
	/**
	 * Removes one format by group and format name, going through the tree node itself rather than
	 * the model, and then refreshes the view with updateUI.
	 */
	public void deleteNode(String sGroup, String sName)
	{
		DefaultMutableTreeNode node  = (DefaultMutableTreeNode) tree.getModel().getRoot();
		Enumeration e  = node.children();
		ll:while(e.hasMoreElements())
		{
			DefaultMutableTreeNode groupNode  = (DefaultMutableTreeNode) e.nextElement();
			String strs[] = groupNode.getUserObject().toString().split("\\‡");
			if( strs[1].equals(sGroup) )
			{
				Enumeration ee = groupNode.children();
				while( ee.hasMoreElements() )
				{
					DefaultMutableTreeNode formatNode  = (DefaultMutableTreeNode) ee.nextElement();
					strs = formatNode.getUserObject().toString().split("\\‡");
					if( strs[1].equals(sName) )
					{
						formatNode.removeFromParent();
						tree.updateUI();
						tree.repaint();
						// The labelled break leaves both loops after the first matching format.
						break ll;
					}//if
				}//while
				// Searching stops at the first group whose name matches, whether or not the format
				// was found in it.
				break;
			}//if
		}//while
		
		// Counts the groups left under the root, not the formats, before telling the main frame to
		// turn downloads off.
		if( node.getChildCount() <= 0)
		{
			main.setEnableDownload(false);
		}//if
	}//deleteNode
	
	/**
	 * Adds a group with a unique default name at the end of the root, selects it and opens the
	 * inline editor; the group is only stored when the editor commits.
	 */
	public void addGroupNode() 
	{
		selectNode = null;
		DefaultMutableTreeNode selNode = (DefaultMutableTreeNode) tree.getModel().getRoot();
			 
		if( selNode != null )
		{
			iSelectAction = ADD_GROUP;
				
			String sNewGroup 	= "New Group";
			// validatorGroup reports collisions with existing group names, and increaseNewName
			// uses it to choose a free variant of "New Group".
			String sGroup  = CommonUtil.increaseNewName(sNewGroup, '_', 2, validatorGroup);
			DefaultMutableTreeNode newNode = new DefaultMutableTreeNode("group‡"+sGroup+"‡user‡false");
			m_model.insertNodeInto(newNode, selNode,selNode.getChildCount());
				
			TreeNode nodes[] = m_model.getPathToRoot(newNode); 
			TreePath path = new TreePath(nodes);
			tree.scrollPathToVisible(path);
			// The flag makes the selection listener skip its format load while the new node is
			// selected through code.
			isNotSelectionEvent = true;
			tree.setSelectionPath(path);
			isNotSelectionEvent = false;
			tree.startEditingAtPath(path);
				
			// Remembers the node being edited so that editNode can reopen the editor and
			// cancelCellEditing can fall back to its name.
			oldNode = (DefaultMutableTreeNode) tree.getLastSelectedPathComponent();
			
			// The group name is kept for the commit, where newLogFormat and copyLogFormat read it
			// from sSelectGroup.
			sSelectGroup = sGroup;
		}//if
	}//addGroupNode
	
	/**
	 * Needs a selection. When a format is selected, the new format goes into that format's group;
	 * the node is kept in newNode so that cancelCellEditing can relabel it.
	 */
	public void addFormatNode()
	{
		DefaultMutableTreeNode selectNode = (DefaultMutableTreeNode) tree.getLastSelectedPathComponent();
		
		String strNode[] = selectNode.getUserObject().toString().split("\\‡");
		if( strNode[0].equals("format") )
		{
			selectNode = (DefaultMutableTreeNode) selectNode.getParent();
		}
		
		if( selectNode != null )
		{
			iSelectAction = ADD_FORMAT;
			
			String sNewFormat 	= "New Format";
			String sFormat		= CommonUtil.increaseNewName(sNewFormat,'_',2, validatorFormat);
			newNode = new DefaultMutableTreeNode("format‡"+sFormat+"‡user‡false");
			// The node is inserted through the model so the tree is notified and the new row can
			// be scrolled to and edited right away.
			m_model.insertNodeInto(newNode, selectNode,selectNode.getChildCount());
				
			TreeNode nodes[] = m_model.getPathToRoot(newNode); 
			TreePath path = new TreePath(nodes);
			tree.scrollPathToVisible(path);
			isNotSelectionEvent = true;
			tree.setSelectionPath(path);
			isNotSelectionEvent = false;
			tree.startEditingAtPath(path);
				
			oldNode = (DefaultMutableTreeNode) tree.getLastSelectedPathComponent();
			
			DefaultMutableTreeNode parentNode = (DefaultMutableTreeNode) selectNode.getParent();
			strNode = selectNode.getUserObject().toString().split("\\‡");
		    // Field 1 of the target group's label becomes sSelectGroup, which the commit handlers
		    // use as the group for the new format.
		    sSelectGroup = strNode[1];
		}//if
	}//addFormatNode
	
	/**
	 * Starts inline editing of the selected node. A group label picks GROUP_RENAME and any other
	 * kind picks FORMAT_RENAME; isCellEditable still refuses root and default nodes.
	 */
	public void reNameNode()
	{
		// get selected node
		DefaultMutableTreeNode selectNode = (DefaultMutableTreeNode) tree.getLastSelectedPathComponent();
		
		String strNode[] = selectNode.getUserObject().toString().split("\\‡");
		if( strNode[0].equals("group") )
		{
			iSelectAction = GROUP_RENAME;
		}//if
		else
		{
			iSelectAction = FORMAT_RENAME;
		}//else
		
		TreeNode nodes[] = m_model.getPathToRoot(selectNode); 
		TreePath path = new TreePath(nodes);
		tree.scrollPathToVisible(path);
		isNotSelectionEvent = true;
		tree.setSelectionPath(path);
		isNotSelectionEvent = false;
		tree.startEditingAtPath(path);
		System.out.println("Rename Action : " + iSelectAction);
	}//reNameNode
	
	/**
	 * Reopens the editor on oldNode after a duplicate name was rejected, with the selection
	 * listener's load suppressed.
	 */
	public void editNode()
	{
		TreeNode nodes[] = m_model.getPathToRoot(oldNode); 
		TreePath path = new TreePath(nodes);
		tree.scrollPathToVisible(path);
		isNotSelectionEvent = true;
		tree.setSelectionPath(path);
		isNotSelectionEvent = false;
		tree.startEditingAtPath(path);
	}//editNode
	
	/**
	 * Asks for confirmation with a message that depends on whether the node is a group or a format
	 * and on how many paths are selected. On yes, each node is removed through the model and then
	 * dropped from the panel's data by group and name.
	 */
	public void deleteNode()
	{
		String sMsg = "";
		String sTitle = "";
		
		String sNodes[] = selectNode.getUserObject().toString().split("\\‡");
		// The paths are read before the dialog opens; because createCheckTree sets single
		// selection, there is at most one.
		TreePath selNodes[] = tree.getSelectionPaths();
		
		if( selectNode.isRoot() )
		{
		    return;
		}//if
		
		if( sNodes != null && sNodes.length > 0 && sNodes[0].trim().equals("group") )
		{
			if( selNodes.length == 1 )
			{
				sMsg =  Localization.getString(rb, "message.delete.selected.format.group1")
				+" ["+sNodes[1]+"]"+Localization.getString(rb, "message.delete.selected.format.group2");
			}//if
			else
			{
				sMsg = Localization.getString(rb, "message.delete.format.group");
			}//else
		}//if
		else
		{
			if( selNodes.length == 1 )
			{
				sMsg =  Localization.getString(rb, "message.delete.selected.format1")
				+" ["+sNodes[1]+"]"+Localization.getString(rb, "message.delete.selected.format2");
			}//if
			else
			{
				sMsg = Localization.getString(rb, "message.delete.format");
			}//else
		}//else
		
		sTitle = Localization.getString(rb, "dialog.title.confirm");
		
		int answer = JOptionPane.showConfirmDialog(pLogFormat.dlgLogFormat, sMsg, sTitle, JOptionPane.YES_NO_OPTION, JOptionPane.QUESTION_MESSAGE);
		if( answer == JOptionPane.YES_OPTION )
		{
			for(int i=0;i<selNodes.length;i++)
			{
				// Name and parent group are read before the node is detached, since getParent
				// returns null once it is removed.
				DefaultMutableTreeNode selNode = (DefaultMutableTreeNode) selNodes[i].getLastPathComponent();
				String sName 	= (selNode.getUserObject().toString().split("\\‡"))[1];			
				DefaultMutableTreeNode parentNode = (DefaultMutableTreeNode) selNode.getParent();
				String sGroup 	= (parentNode.getUserObject().toString().split("\\‡"))[1];
				
				m_model.removeNodeFromParent( selNode ); 
				tree.updateUI();	
				pLogFormat.deleteLogFormat(sGroup, sName);
			}//for
		}//if
	}//deleteNode
	
	/**
	 * Adds a format node named after the selected format in the same group and opens the editor;
	 * the data is copied only when the edit commits, using sOldFormat as the source.
	 */
	public void copyNode()
	{
		DefaultMutableTreeNode selectNode = (DefaultMutableTreeNode) tree.getLastSelectedPathComponent();
		
	    String sNodes[] 	= selectNode.getUserObject().toString().split("\\‡");
	    // The source name is kept in sOldFormat, which copyLogFormat receives as the format to
	    // copy from.
	    sOldFormat 	= sNodes[1];
	    
	    if( sNodes[0].equals("format") )
	    {
	    	selectNode = (DefaultMutableTreeNode) selectNode.getParent();
	    }//if
	    
	    if( selectNode != null ){
		    String sNewFormat 	= sNodes[1];
		    // The copy's name is a free variant of the source name among the formats saved for
		    // that group.
		    String sFormat		= CommonUtil.increaseNewName(sNewFormat,'_',2, validatorFormat);
		    System.out.println("             [LogFormatTree][copyNode] sFormat : " + sFormat);
		    iSelectAction = FORMAT_COPY;
			newNode = new DefaultMutableTreeNode("format‡"+sFormat+"‡user‡false");
			m_model.insertNodeInto(newNode, selectNode,selectNode.getChildCount());
				
			TreeNode nodes[] = m_model.getPathToRoot(newNode); 
			TreePath path = new TreePath(nodes);
			tree.scrollPathToVisible(path);
			isNotSelectionEvent = true;
			tree.setSelectionPath(path);
			isNotSelectionEvent = false;
			tree.startEditingAtPath(path);
				
			// The group name is stored so that nameCheck and the commit handlers refer to the same
			// group.
			sNodes = selectNode.getUserObject().toString().split("\\‡");
			sSelectGroup = sNodes[1];
	    }//if
	}//copyNode
	
	/**
	 * A new model is created with each createCheckTree call; every insert and path lookup in this
	 * class goes through it.
	 */
	DefaultTreeModel m_model; 
	DirSelectionListener selListener;
	String sSelectedFormat 	= "";
	String sSelectedGroup 	= "";
	boolean cancelError;
	/**
	 * Set by the key listener when the last key pressed was F2, and cleared by isCellEditable once
	 * it has been read.
	 */
	boolean isF2Key;
	/**
	 * True only around setSelectionPath calls made by code, so that the selection listener does
	 * not load a format for them.
	 */
	boolean isNotSelectionEvent;
	
	/**
	 * Rebuilds the tree from the map; an optional "group/format" string chooses the node to
	 * highlight and, in the user's list, the format to load. A null map only empties the panel.
	 */
	public void createCheckTree(String sFormatName, Map<String, Map<String, LogFormatHandler>> mapLogFormat)
	{
		if( mapLogFormat == null ){
			removeAll();
			return;
		}//if 
		
		if( tree != null ){
			remove(tree);
		}//if 
		
		String sGroupName	= "";
		if( sFormatName != null && !sFormatName.equals("") )
		{
			// A non-empty sFormatName must contain '/', as it is split at the first slash:
			// "Standard Log/Space Format" gives group "Standard Log" and format "Space Format".
			sGroupName	= sFormatName.substring(0, sFormatName.indexOf("/"));
			sFormatName = sFormatName.substring(sFormatName.indexOf("/")+1);
		}//if
		
		String sTitle = "";
		
		if( iKindTree == 0 ){
			sTitle = Localization.getString(rb, "tree.root.my.log.format.list");
		}//if
		else{
			sTitle = Localization.getString(rb, "tree.root.import.log.format.list");
		}//else
		
		// The trailing separator leaves an empty third field, which split drops, so the root label
		// splits into only two fields.
		root = new DefaultMutableTreeNode("root‡"+sTitle+"‡");
		
		m_model = new DefaultTreeModel(root);
		tree = new JDndTree(pLogFormat, m_model);
		// Dragging is turned off in the user's list when the project's log type is binary.
		if( iKindTree == 0 && pLogFormat.dlgLogFormat.parent.pLogType.getLogType() == ProjectLogTypePanel.BINARY_LOG ){
			tree.isDrag = false;
		}//if 
	    tree.setRowHeight(19); 
	    tree.setEditable(true);
	    // Mouse clicks never start editing, because isCellEditable rejects mouse events, so
	    // editing only starts through startEditingAtPath or the F2 key.
	    tree.setCellEditor(new UserTreeCellEditor());
	    tree.setShowsRootHandles(true);
	    tree.addMouseListener(new PopupTrigger(tree));
	    tree.setCellRenderer(new UserTreeCellRenderer());
	    tree.addTreeSelectionListener(selListener = new DirSelectionListener());
	    
	    tree.addKeyListener( new KeyAdapter(){
	    	public void keyPressed( KeyEvent e ){
	    		// Records each key press so that isCellEditable can tell an F2 rename apart from
	    		// editing started in code.
	    		isF2Key = (e.getKeyCode() == KeyEvent.VK_F2);
	    	}//keyPressed
		});//addKeyListener
	    
	    // The cast requires the BasicTreeUI family of look and feels in order to replace the
	    // expand and collapse icons.
	    BasicTreeUI bt = (BasicTreeUI)tree.getUI();
	    bt.setCollapsedIcon( ImagePath.getInstance().imgTreePlus );
	    bt.setExpandedIcon( ImagePath.getInstance().imgTreeMinus );
	     
	    add(tree, BorderLayout.CENTER);
		
		Iterator groups = mapLogFormat.keySet().iterator();
		while( groups.hasNext() )
		{
			String sGroup = (String) groups.next();
			Map<String, LogFormatHandler> mapHandler = mapLogFormat.get( sGroup );
			// Group labels are built with an empty default field, for example "group‡Web‡‡false",
			// which splits into four fields.
			DefaultMutableTreeNode node = new DefaultMutableTreeNode("group‡"+sGroup+"‡"+"‡"+"false");
			
	        //=========================================================
			Map<String, Object> mapSortKey = new TreeMap<String, Object>(new Comparator<String>(){
				public int compare(String sA, String sB){
					long lA = Long.parseLong(sA.substring(0, sA.indexOf("|")));
					long lB = Long.parseLong(sB.substring(0, sB.indexOf("|")));
					if( lA != lB ) return lA < lB ? -1 : 1;
					return sA.compareTo(sB);
				}//compare
			});
			Iterator keys = mapHandler.keySet().iterator();
			while( keys.hasNext() ){
				String sKey = (String) keys.next();
				LogFormatHandler handler = mapHandler.get(sKey);
				// The map value is the handler's original key, which the lookup below needs; two
				// handlers with the same id and name would end up as one node.
				mapSortKey.put( handler.iId+"|"+handler.sFormatName, sKey );
			}//while 
			
			// sort by id and format name
			Iterator it = mapSortKey.keySet().iterator();
			while( it.hasNext() ){
				String sKey = (String) it.next();
				LogFormatHandler handler = mapHandler.get( mapSortKey.get(sKey) );
				// createNode appends the format node and sets its highlight flag from the
				// requested group and format.
				createNode(sGroupName, sFormatName, node, handler);
			}//while
			
			// The import list leaves out groups that have no formats. In both lists "Standard Log"
			// is placed first, and other groups follow in the map's key order.
			if( iKindTree == 1 && !node.isLeaf() )
			{
				if( sGroup.equals("Standard Log") )
				{
					root.insert(node,0);
				}//if
				else
				{
				root.add(node);
				}//else
			}//if
			//==========================================================
			else 
			if( iKindTree == 0 )
			{
				if( sGroup.equals("Standard Log") )
				{
					root.insert(node,0);
				}//if
				else
				{
				root.add(node);
				}//else
			}//if
		}//while
		
		// Expansion runs later on the event thread, after the tree is on the panel and the model
		// is complete.
		allExpendNode(root);
		
		revalidate();
		// Only the user's list loads a format on build: the requested one, or otherwise the
		// "Standard Log" group unless the log type is binary.
		if( iKindTree == 0 ){
			if( sFormatName != null && !sFormatName.equals("") )
			{
				setSelectionNode(sGroupName, sFormatName);
				pLogFormat.loadLogFormat(sGroupName, sFormatName);
				sOldGroup = sGroupName;
				sOldFormat= sFormatName;
			}//if 
			else
			{	
				if( pLogFormat.dlgLogFormat.parent.pLogType.getLogType() != ProjectLogTypePanel.BINARY_LOG ){
					selectDefaultLog();
				}//if 
			}//else
		}//if 
		/*============================================================================================================================================
		 * Event Listener
		 * =============================================================================================================================================
		 */
		// Delete Key Event Listener
		DefaultDeleteKeyListener deleteKeyListener = new DefaultDeleteKeyListener();
		// The Delete key goes through the delete menu item, so it gets the same checks for
		// editing, selection and project references.
		deleteKeyListener.addDeleteKeyListener(new IDeleteKeyListener(){
			public boolean delete(){
				menuItemDelete.doClick();
				tree.requestFocus();
				return false;
			}//delete
		});
		tree.addKeyListener(deleteKeyListener);
		
		// Single selection is set here, after the earlier listener was added and the first
		// selection was made, so later selections hold at most one path.
		tree.getSelectionModel().setSelectionMode(TreeSelectionModel.SINGLE_TREE_SELECTION);
		tree.getSelectionModel().addTreeSelectionListener(
			new TreeSelectionListener()
			{
				public void valueChanged(TreeSelectionEvent e)
				{	
					try{
						TreePath path = e.getPath();
						if( path == null ){
							selectNode = null;
							return;
						}//if 
						
						selectNode =  getTreeNode(path);
					    // Field 1 of the selected node's label becomes sSelectedFormat, even when
					    // the node is a group or the root.
					    String str[] = selectNode.getUserObject().toString().split("\\‡");
					    sSelectedFormat 	= str[1];
					    DefaultMutableTreeNode parentNode = (DefaultMutableTreeNode) selectNode.getParent();
					    
					    // Only the root has no parent; selecting it clears the old group and
					    // stores the root title as the old format.
					    if( parentNode == null ) {
					    	sOldGroup 	= "";
					    	sOldFormat 	= sSelectedFormat;
					    }//if
					    else {
						    String sGroups[] = parentNode.getUserObject().toString().split("\\‡");
						    sSelectedGroup = sGroups[1];
					    }//else 
					    // The import list only shows the description of the format found in
					    // mapLogFormatTarget and never loads anything into the editor panel.
					    if( iKindTree == 1 ) {
					    	Map<String, LogFormatHandler> mapHandler = pLogFormat.mapLogFormatTarget.get(sSelectedGroup);
					    	if( mapHandler != null ){
						    	LogFormatHandler logHandler = mapHandler.get(sSelectedFormat);
						    	if( logHandler != null ){
						    		pLogFormat.taTargetDest.setText(logHandler.sDescription==null?"":logHandler.sDescription);
						    	}//if
					    	}//if 
					    	return;
					    }//if 
					    else
					    if( iKindTree == 0 && pLogFormat.pImportFormatTree != null && pLogFormat.pImportFormatTree.isVisible()){
					    	return;
					    }//if 
					    
					    // isMenuControl returns false for the root, for groups and while a
					    // rejected name is being edited; the selection is then recorded without
					    // loading a format.
					    if(!isMenuControl(str))
					    {
					    	sOldGroup 	= sSelectedGroup;
					    	sOldFormat 	= sSelectedFormat;
					    	return;
					    }//if 
					    
					    if( sSelectedFormat == null || isNotSelectionEvent )
					    {
					    	return;
					    }//if 
					    
					    // ignore selection while the popup menu is shown
						if( mPopupMenu.isVisible() ) return;
						
						System.out.println("[LogFormatTree] sGroupName : " + sSelectedGroup + ", sLogFormatName : " + sSelectedFormat);
						
						// A successful load marks a format as active and turns the date format
						// button on; a failed load falls back to selecting the "Standard Log"
						// group.
						if( pLogFormat.loadLogFormat(sSelectedGroup, sSelectedFormat) )
						{
							sOldGroup 	= sSelectedGroup;
							sOldFormat 	= sSelectedFormat;
							pLogFormat.iSelected = 1;
							pLogFormat.btnDateFormat.setEnabled(true);
						}//if
						else
						{
							pLogFormat.iSelected = 0;
							setSelectionNode("Standard Log", "");
							pLogFormat.btnDateFormat.setEnabled(false);
						}//else
					}//try
					catch(NullPointerException ne){
						ne.printStackTrace();
					}//catch
		        }//valueChanged
		    });
	}//createCheckTree
	
	/**
	 * Sets the popup items and panel buttons for the kind of the given label and the project's log
	 * type, and returns true only for a format when no rejected name is pending.
	 */
	public boolean isMenuControl(String str[])
	{
		// still editing a duplicated name: go back to the editor
		if(isEditing){
			editNode();
			if( iSelectAction == ADD_GROUP ){
				pLogFormat.dlgLogFormat.showMessage(Localization.getString(rb, "message.already.existed.group"));
			}//if 
			else{
				pLogFormat.dlgLogFormat.showMessage(Localization.getString(rb, "message.already.existed.format"));
			}//else
			return false;
		}//if 
		
			if(str[0].equals("root") )
			{
				pLogFormat.groupClear(false);
				pLogFormat.setRootNodeEnabled(false);
				pLogFormat.iSelected = 0;
				pLogFormat.btnDateFormat.setEnabled(false);
				return false;
			}
			else if(str[0].equals("group"))
			{	// Format Control is false
				if( pLogFormat.dlgLogFormat.parent.pLogType.getLogType() != ProjectLogTypePanel.BINARY_LOG ){
					menuItemCopy.setEnabled(false);
					menuItemNewFormat.setEnabled(true);
					// default Log can't modify group name 
					if(str[2].equals("default"))
					{
						menuItemRename.setEnabled(false);
					}				
					else
					{	
						menuItemRename.setEnabled(true);
					}//else
				}//if 
				else {
					menuItemCopy.setEnabled(false);
				}//else 
			}//if
			else
			{
				// For a binary log type, new groups and new formats are not offered, but copying
				// formats is.
				if( pLogFormat.dlgLogFormat.parent.pLogType.getLogType() != ProjectLogTypePanel.BINARY_LOG ){
					pLogFormat.setRootNodeEnabled(true);
					pLogFormat.setGroupNodeEnabled(true);
				}//if 
				else {
					menuItemNewFormat.setEnabled(false);
					menuItemNewGroup.setEnabled(false);
					menuItemCopy.setEnabled(true);
				}//else 
				
				// Built-in formats, marked "default" in field 2, cannot be deleted or renamed from
				// the panel.
				if( str.length > 2 && str[2].equals("default") )
					{
						{
							pLogFormat.setDelButtonEnabled(false);
							pLogFormat.setRenameButtonEnabled(false);
						}
					}
				else
				{
					pLogFormat.setDelButtonEnabled(true);
					pLogFormat.setRenameButtonEnabled(true);
				}//else
			}//else
			
			// If Selected Group
			if(str[0].equals("group"))
			{
				sOldGroup 	= str[0];
				sOldFormat 	= "";
				pLogFormat.groupClear(false);
				pLogFormat.iSelected = 0;
				pLogFormat.btnDateFormat.setEnabled(false);
				return false;
			}//if
			
			pLogFormat.iSelected = 1;		
			pLogFormat.btnDateFormat.setEnabled(true);
			
			return true;
				
	}//isMenuControl
	
	/**
	 * Removes every DefaultDeleteKeyListener on the tree, which includes the one that
	 * createCheckTree adds.
	 */
	public void removeDeleteKeyListener(){
		KeyListener[] keyListeners = tree.getKeyListeners();
		for(int i=0;i<keyListeners.length;i++){
			if(keyListeners[i] instanceof DefaultDeleteKeyListener){
				tree.removeKeyListener(keyListeners[i]);
			}
		}//for 
	}//removeDeleteKeyListener
	
	/**
	 * Selects the "Standard Log" group and asks the panel to load it with an empty format name.
	 */
	public void selectDefaultLog()
	{
		setSelectionNode("Standard Log", "");
		pLogFormat.loadLogFormat("Standard Log", "");
		sOldGroup 	= "Standard Log";
		sOldFormat 	= "";
	}//selectDefaultLog
	
	/**
	 * Selects the first group named sGroup, or the format named sName inside it when sName is not
	 * empty; when that format is not found, the selection stays unchanged. The selection is not
	 * suppressed, so the listeners react as they do to a user click.
	 */
	public void setSelectionNode(String sGroup, String sName)
	{
		// The tree is always editable after createCheckTree, so any open edit is committed first,
		// and the editor may refuse the commit.
		if( tree.isEditable() )
		{
			tree.stopEditing();
		}//if
		
		DefaultMutableTreeNode root = (DefaultMutableTreeNode) tree.getModel().getRoot();
		Enumeration eleNode = root.children();
		DefaultMutableTreeNode node = null;
		while( eleNode.hasMoreElements() )
		{
			node  = (DefaultMutableTreeNode) eleNode.nextElement(); 
			String sNodes[] = node.getUserObject().toString().split("\\‡");
			if( !sNodes[1].equals(sGroup) ) continue;
			if( !sName.equals("") )
			{
				Enumeration eleNode2 = node.children();
				while( eleNode2.hasMoreElements() )
				{
					node  = (DefaultMutableTreeNode) eleNode2.nextElement(); 
					sNodes = node.getUserObject().toString().split("\\‡");
					if( !sNodes[1].equals(sName) ) continue;
					selectNode = node;
					TreeNode nodes[] = m_model.getPathToRoot(node); 
			    	TreePath path = new TreePath(nodes);
			    	tree.setSelectionPath(path);
					
					//====================================
			    	// format selected: enable the date format button
					//====================================
					pLogFormat.btnDateFormat.setEnabled(true);
					return;
				}//while
				
			}//if
			else
			{
				selectNode = node;
				TreeNode nodes[] = m_model.getPathToRoot(node); 
		    	TreePath path = new TreePath(nodes);
		    	tree.setSelectionPath(path);
//				==============================================
		    	// group selected: disable the date format button
//				==============================================
				pLogFormat.btnDateFormat.setEnabled(false);
			}//else
			
			break;
		}//while
	}//setSelectionNode
	
	/**
	 * Appends a format node labelled "format‡name‡marker‡flag" to the group node and returns that
	 * group node, or null when building the label throws. A default handler named "Space Format",
	 * with no format requested, gives "format‡Space Format‡default‡true".
	 */
	protected DefaultMutableTreeNode createNode(String sFormatGroupName,
			  String sFormatName, DefaultMutableTreeNode node,
			  LogFormatHandler handler) 
	{
		try 
		{
			DefaultMutableTreeNode reportNode = null;
			// With a requested format, the flag is true only when both group and format match
			// after trimming; without one, the format named "Space Format" is flagged.
			if( sFormatName != null && !sFormatName.equals("") )
			{
				reportNode =  new DefaultMutableTreeNode("format"+"‡"
						+handler.sFormatName 
						+(handler.isDefault?"‡default":"‡")+"‡" 
						+(handler.sGroupName.trim().equals(sFormatGroupName.trim())&&handler.sFormatName.trim().equals(sFormatName.trim())?"true":"false"));
			}//if
			else
			{
				reportNode =  new DefaultMutableTreeNode("format"+"‡"
						+handler.sFormatName 
						+(handler.isDefault?"‡default":"‡")+"‡" 
						+(handler.sFormatName.trim().equals("Space Format")?"true":"false"));
			}//else
			node.add(reportNode);
		}//try
		catch (Exception ex) 
		{
			System.err.println("ERRORmakeNode handler.name : " + handler.sFormatName);
			ex.printStackTrace();
			return null;
		}// end of catch
		return node;
		
	}//createNode
	
	/**
	 * Needs nodes whose user objects are BasicTreeNode. From a non-project node it climbs until a
	 * parent is a group and returns that group's trimmed text.
	 */
	public String getSearchGroupNodeString(DefaultMutableTreeNode node)
	{
		if( node == null ) return null;
		
		String sProjectName = null;
		if ( !((BasicTreeNode) node.getUserObject()).isProject ) 
		{
			DefaultMutableTreeNode parentNode;
			while( node != null )
			{
				parentNode = (DefaultMutableTreeNode) node.getParent();	// group node
				if( ((BasicTreeNode) parentNode.getUserObject()).isGroup() ){
					sProjectName = ((BasicTreeNode) parentNode.getUserObject()).sText;
					break;
				}//if
				node = parentNode;
			}//while 
		}//if 
		else
		{
			sProjectName = ((BasicTreeNode) node.getUserObject()).sText;
		}//else
		
		if( sProjectName != null ) sProjectName = sProjectName.trim();
		
		return sProjectName;
	}//getSearchGroupNodeString
	
	/**
	 * Expands each direct child of the node once the pending events have run, which shows every
	 * format under every group.
	 */
	public void allExpendNode(final DefaultMutableTreeNode node)
	{
		SwingUtilities.invokeLater( 
			new Runnable() 
			{
				public void run() 
				{
					Enumeration e = node.children();
					while( e.hasMoreElements() )
					{
						DefaultMutableTreeNode groupNode = (DefaultMutableTreeNode) e.nextElement();
						tree.expandPath(new TreePath(groupNode.getPath()));
					}//while
				}//run
			}	
		);//SwingUtilities.invokeLater
	}//allExpendNode
	
	/**
	 * Later on the event thread, expands the child whose text equals sName and the first of its
	 * children named "Source Logs", "Report Result", "Filter Logs" or "Split Logs".
	 */
	public void allSelectedExpendNode(final DefaultMutableTreeNode node, final String sName)
	{
		SwingUtilities.invokeLater( 
			new Runnable() 
			{
				public void run() 
				{
					Enumeration e = node.children();
					ll:while( e.hasMoreElements() )
					{
						DefaultMutableTreeNode groupNode = (DefaultMutableTreeNode) e.nextElement();
						
						if(((BasicTreeNode)groupNode.getUserObject()).sText.equals(sName))
						{
							tree.expandPath(new TreePath(groupNode.getPath()));
							Enumeration ee = groupNode.children();
							while( ee.hasMoreElements() )
							{
								DefaultMutableTreeNode subNode = (DefaultMutableTreeNode) ee.nextElement();
								String sSubText = ((BasicTreeNode)subNode.getUserObject()).sText;
								if( sSubText.equals("Source Logs") 	|| 
									sSubText.equals("Report Result") 	||
									sSubText.equals("Filter Logs") 	||
									sSubText.equals("Split Logs") 	)
								{
									tree.expandPath(new TreePath(subNode.getPath()));
									break ll;
								}//if
							}//while
							break;
						}//if
					}//while
				}//run
			}	
		);//SwingUtilities.invokeLater
	}//allSelectedExpendNode
	
	/**
	 * Clears the visited mark of one BasicTreeNode user object and repaints the panel.
	 */
	public void openNodeClose(Object objNode)
	{
		if( objNode != null )
		{
			BasicTreeNode bnode = (BasicTreeNode) objNode;
			bnode.setVisited(false);
			
			repaint();
		}// if
	}//openNodeClose
	
	/**
	 * Needs a root of type CheckTreeNode; clears the visited mark on every enabled grandchild and
	 * skips groups without children.
	 */
	public void openNodeAllClose()
	{
		CheckTreeNode node 	= (CheckTreeNode) tree.getModel().getRoot();
		Enumeration e 		= node.children();
		while( e.hasMoreElements() )
		{			
			node 	= (CheckTreeNode) e.nextElement();
			
			if( node.getChildCount() == 0 ) continue;
			
			int iSize = node.getChildCount();
			for(int j=0;j<iSize ;j++)
			{
				CheckTreeNode bnode = (CheckTreeNode) node.getChildAt(j);
				BasicTreeNode btnode = (BasicTreeNode) bnode.getUserObject();
					
				if (btnode.isEnabled()) 
				{
					if ( btnode.isVisited() ) 
					{
						btnode.setVisited(false);
					}//if
				}//if 
			}//for
		}//while
		
		repaint();
	}//openNodeAllClose
	
	/**
	 * Tracks the selection for the editing code: oldNode2 keeps the previous node, and selectNode
	 * and oldNode the new one. The delete action reads the raw label strings of the node and its
	 * parent.
	 */
	class DirSelectionListener implements TreeSelectionListener 
	{
		public void valueChanged(TreeSelectionEvent event)
		{            
			oldNode2 = selectNode;
			selectNode =  getTreeNode(event.getPath());
			oldNode = selectNode;
		    // The cast needs string user objects, which is true of every node this class creates.
		    sSelectedNode = (String) selectNode.getUserObject();
		    
		    // The root has no parent, so when the root is selected the parent label stays as it
		    // was.
		    if( selectNode == null ||  selectNode.getParent() == null) return;
		    sSelectedNodeGroup = (String) ((DefaultMutableTreeNode)selectNode.getParent()).getUserObject();
		}//valueChanged
	}//DirSelectionListener
	
	protected DefaultMutableTreeNode getTreeNode(TreePath path) 
	{ 
		return (DefaultMutableTreeNode) (path.getLastPathComponent()); 
	}//getTreeNode
	
	/**
	 * Shows the popup on clicks with the meta flag set, which includes the right mouse button, and
	 * only in the user's list.
	 */
	class PopupTrigger extends MouseAdapter 
	{
		JTree tree;
		int x, y;
		
		PopupTrigger(JTree tree) 
		{
			this.tree = tree;
		}//PopupTrigger
		
		public synchronized void mouseClicked(MouseEvent e) 
		{
			try{
				if( e.isMetaDown() && iKindTree == 0)
				{
					x = e.getX();
					y = e.getY();
					
					int iRow = tree.getRowForLocation(x,y);
					TreePath path = tree.getPathForRow(iRow);
					
					if( path != null ) 
					{	
						// The row under the pointer is selected with the load suppressed, so
						// opening the popup does not switch the loaded format.
						selectNode = getTreeNode(path);
						isNotSelectionEvent = true;
						tree.setSelectionPath(path);
						isNotSelectionEvent = false;
						
						String sStrs[] = selectNode.getUserObject().toString().split("\\‡");
						isMenuControl(sStrs);
						// Labels with fewer than three fields, such as the root's, cannot be
						// deleted or renamed; otherwise renaming is off for the node flagged
						// "true".
						if( sStrs.length < 3 )
						{
							menuItemDelete.setEnabled(false);
							menuItemRename.setEnabled(false);
						}//if
						else
						{
							menuItemDelete.setEnabled(true);
				    		if( sStrs[3].equals("true") )
				    			menuItemRename.setEnabled(false);
				    		else
				    			menuItemRename.setEnabled(true);
						}//else
						
						menuItemImport.setEnabled(true); 
						menuItemExport.setEnabled(true);
					}//if
					else
					{
						// A click outside any row clears the selection and leaves only new group,
						// import and export enabled.
						tree.setSelectionPath(null);
						selectNode = null;
						menuItemNewGroup.setEnabled(true);
						menuItemNewFormat.setEnabled(false);
						menuItemRename.setEnabled(false);
						menuItemCopy.setEnabled(false);
						menuItemDelete.setEnabled(false);
						menuItemImport.setEnabled(true);
						menuItemExport.setEnabled(true);
					}//else
					
					mPopupMenu.show(e.getComponent(),e.getPoint().x,e.getPoint().y);
				}//if
			}
			catch(NullPointerException ne){
				ne.printStackTrace();
			}//catch 
		}//mouseClicked
	}//PopupTrigger
	
	// for removing tree
	public Map<String, DefaultMutableTreeNode> mapRemoveNode = new TreeMap<String, DefaultMutableTreeNode>();
	/**
	 * Hiding removes every group except sName and records where each one was; showing puts them
	 * back at those positions and expands them again.
	 */
	public void treeVisible(String sName, boolean isVisible)
	{
		if( !isVisible )
		{
			mapRemoveNode.clear();
			
			DefaultMutableTreeNode root = (DefaultMutableTreeNode) tree.getModel().getRoot();
			Enumeration eleNode = root.children();
			DefaultMutableTreeNode node = null;
			while( eleNode.hasMoreElements() )
			{
				node  = (DefaultMutableTreeNode) eleNode.nextElement(); 
				String sGroupName = node.getUserObject().toString().split("\\‡")[1];
				
				// All indexes are collected before anything is removed, so each key is the group's
				// position in the full list.
				if( !sGroupName.equals(sName) ) 
					mapRemoveNode.put(root.getIndex(node)+"", node);
			}//while
			
			Iterator it = mapRemoveNode.keySet().iterator();
			while( it.hasNext() )
			{
				Object obj = it.next();
				node = mapRemoveNode.get(obj);
				node.removeFromParent();
			}//while
		}//if
		else
		{
			DefaultMutableTreeNode root = (DefaultMutableTreeNode) tree.getModel().getRoot();
			Map<Integer, DefaultMutableTreeNode> mapSorted = new TreeMap<Integer, DefaultMutableTreeNode>();
			Iterator it = mapRemoveNode.keySet().iterator();
			while( it.hasNext() )
			{
				String sIndex = (String)it.next();
				// The keys are turned into Integers so that the reinsertion runs in numeric order.
				// For hidden groups at 0, 2 and 10, string order would try index 10 before index 2
				// had been restored.
				mapSorted.put(Integer.valueOf(sIndex), mapRemoveNode.get(sIndex));
			}//while
			it = mapSorted.keySet().iterator();
			while( it.hasNext() )
			{
				Integer iIndex = (Integer)it.next();
				root.insert(mapSorted.get(iIndex), iIndex.intValue());
			}//while
			
			allExpendNode(root);
		}//else
		tree.updateUI();
		// The row height is set again because updateUI installs a new UI.
		tree.setRowHeight(19);
	}//treeVisible
	
	/**
	 * True while the editor holds a name that was rejected, for example a duplicate; isMenuControl
	 * then sends the user back to the editor instead of changing the selection.
	 */
	public boolean isEditing = false;
	public String sSelectedNode;
	public String sSelectedNodeGroup;
	/**
	 * The single text field of the cell editor, also read by WholeLetterOrDigitDocument to enforce
	 * the length limit.
	 */
	public JTextField editorField; 
	
	/**
	 * The name before editing, captured in isCellEditable and passed to renameLogFormat as the old
	 * name.
	 */
	public String sOldName;
	
	// Check whether tree node names are same or not.
	private boolean nameCheck(String sName){
		System.out.println("nameCheck Action : " + iSelectAction);
		switch(iSelectAction){
			// New Group
			case ADD_GROUP : { 
				DefaultMutableTreeNode root = (DefaultMutableTreeNode) tree.getModel().getRoot();
				Enumeration eleNode = root.children();
				DefaultMutableTreeNode node = null; int iMatch = 1;
				while( eleNode.hasMoreElements() ){
					node  = (DefaultMutableTreeNode) eleNode.nextElement(); 
					String sNodes[] = node.getUserObject().toString().split("\\‡");
					// The comparison only runs while iMatch is below the child count, so the last
					// group, which is the one just appended, is not compared with itself. With
					// three groups, only children 0 and 1 are checked.
					if( iMatch < root.getChildCount() && sNodes[1].trim().equals(sName)  ) return false;
					iMatch++;		
				}//while 
				break;
			}//case ADD_GROUP
			
			// New Format
			case ADD_FORMAT : { 
				// For a new format, selectNode is the new node, so its parent gives the group
				// whose saved formats are checked.
				String sGroup = selectNode.getParent().toString();
		    	String sGroupStrings[] = sGroup.split("‡");
		    	
		    	Map<String, LogFormatHandler> mapLogHandler = pLogFormat.mapLogFormat.get(sGroupStrings[1]);
				if( mapLogHandler != null && mapLogHandler.containsKey(sName) ){
					return false;
				}//if
				break;
			}//case ADD_FORMAT
			
			// Rename Group
			case GROUP_RENAME : {
				System.out.println("oldNode.getUserObject().toString() : " + oldNode.getUserObject().toString());
				// Keeping the same name always passes; a new name fails if it is already a group
				// key in the saved map.
				if( oldNode != null && !oldNode.getUserObject().toString().split("\\‡")[1].equals(sName) ){
					if( pLogFormat.mapLogFormat.containsKey(sName) ) return false;
				}//if 
				break;
			}//case GROUP_RENAME
			
			// Rename Format
			case FORMAT_RENAME : { 
				// get group name
				String sGroup = selectNode.getParent().toString();
		    	String sGroupStrings[] = sGroup.split("‡");
		    
				System.out.println("oldNode.getUserObject().toString() : " + oldNode.getUserObject().toString());
				Map<String, LogFormatHandler> mapLogHandler = pLogFormat.mapLogFormat.get(sGroupStrings[1]);
				if( oldNode != null && !oldNode.getUserObject().toString().split("\\‡")[1].equals(sName) && mapLogHandler != null) {
					if( mapLogHandler.containsKey(sName) ) return false;
				}//if 
				break;
			}//case FORMAT_RENAME
			
			// Copy Format 
			case FORMAT_COPY : {
				// A copy is checked against the group stored in sSelectGroup when the copy
				// started.
				if( pLogFormat.mapLogFormat.containsKey(sSelectGroup) ){
					Map<String, LogFormatHandler> mapLogHandler = pLogFormat.mapLogFormat.get(sSelectGroup);
					if( mapLogHandler.containsKey(sName) ) return false;
				}//if 
				break;
			}//case FORMAT_COPY
		}//switch 
		
		return true;
	}//check
	
	/**
	 * A one-line editor that shows and edits only the name field of a label; on commit it passes
	 * the full label back to the tree.
	 */
	class UserTreeCellEditor extends DefaultCellEditor
	{	
		public UserTreeCellEditor()
		{
			super(new JTextField(14));
			
			editorField = (JTextField) editorComponent;
			editorField.setDocument(new WholeLetterOrDigitDocument());
					
			// The click count is set far above any real click, and isCellEditable also refuses
			// mouse events, so double clicks never start editing.
			setClickCountToStart(10);
		}//UserTreeCellEditor
		
		String sStrs[] = null;
		public Component getTreeCellEditorComponent(JTree tree, Object objValue, boolean isSelected, boolean isExpanded, boolean isLeaf, int iRow) 
		{
			String sValue = tree.convertValueToText(objValue, isSelected, isExpanded, isLeaf, iRow, false);
			sStrs = sValue.split("\\‡");
			// The editor starts with only the name; the other label fields stay in sStrs for the
			// commit.
			delegate.setValue(sStrs[1]);
			return editorComponent ;
		}//getTreeCellEditorComponent
		
		/**
		 * Allows editing only when there is no triggering event, as with startEditingAtPath or F2,
		 * in the user's list and with a node selected.
		 */
		public boolean isCellEditable(EventObject e)
		{
			MouseEvent me = (MouseEvent)e;
			if( selectNode == null || iKindTree == 1 ) return false;
			
			Object o = selectNode.getUserObject();
			String sStrs[] = o.toString().split("\\‡");
			
				if ( me == null )	
				{
					// An F2 press sets the action code to a rename and refuses to edit the node
					// flagged "true".
					if(isF2Key){
						if(sStrs[0].equals("group")){
							iSelectAction = GROUP_RENAME ;
						}//if
						else{
							iSelectAction = FORMAT_RENAME ;
						}//else
						isF2Key = false; 
						
						if(sStrs.length > 3 && sStrs[3].equals("true")){
							return false;// Keyboard Option (F2): edit mode off.
						}//if 
					}//if 
					
					sOldName = sStrs[1];
					
					if( iSelectAction == ADD_GROUP || iSelectAction == ADD_FORMAT || iSelectAction == FORMAT_COPY ||
							iSelectAction == FORMAT_RENAME || iSelectAction == GROUP_RENAME ){
						// The root check comes first, so the two-field root label is never indexed
						// at field 2; default nodes cannot be edited.
						return (!sStrs[0].startsWith("root") && !sStrs[2].equals("default"));
					}///if 
					
					return false;
				}//if
				else if (me.getClickCount() >= clickCountToStart ) 
				{
					return false;
				}//else
			return false;
		}//isCellEditable
		
		/**
		 * Cancelling commits the name anyway: an empty value falls back to oldNode's name, and a
		 * duplicate reopens the editor. Otherwise the same panel calls as a commit are made and
		 * the node labels are updated directly.
		 */
		public void cancelCellEditing()
		{
			String sValue = getCellEditorValue().toString().trim();
			if( sValue.equals("") )
			{
				sStrs  = oldNode.getUserObject().toString().split("\\‡");
				sValue = sStrs[1];
			}//if
			// sStrs comes from getTreeCellEditorComponent, or from oldNode when the field was
			// empty, and only its name field is replaced here.
			sStrs[1] = sValue;
			
			System.out.println(">>>>cancelCellEditing : " + sValue);
			
			if( !nameCheck(sValue) ){
				editorField.setText(sValue);
				editorComponent.requestFocus();
				isEditing = true;
				
				if( iSelectAction == ADD_GROUP || iSelectAction == GROUP_RENAME ){
					pLogFormat.dlgLogFormat.showMessage(Localization.getString(rb, "message.already.existed.group"));
				}//if 
				else{
					pLogFormat.dlgLogFormat.showMessage(Localization.getString(rb, "message.already.existed.format"));
				}//else 
				tree.updateUI();
				editNode();
				return;
			}//if 
			
			if( iSelectAction != GROUP_RENAME ) pLogFormat.setFormatName(sStrs[1]);
			
			isEditing = false ;
			
			// A cancelled edit does not write a value back to the tree, so the new or copied node
			// is relabelled here.
			if( newNode != null && (iSelectAction == ADD_FORMAT || iSelectAction == FORMAT_COPY) ) newNode.setUserObject("format‡"+sValue+"‡user‡false");
			
			if ( iSelectAction == ADD_GROUP ) 
			{
				pLogFormat.newLogGroup(sValue);
				pLogFormat.saveLogFormatGroup(sValue);
				pLogFormat.setNewFormatButtonEnable(true);
				pLogFormat.setRenameButtonEnabled(true);
				pLogFormat.setCopyButtonEnabled(false);
			}//if
			else if( iSelectAction == ADD_FORMAT ) 
			{
				pLogFormat.newLogFormat(sSelectGroup, sValue);
				
				pLogFormat.init();
				pLogFormat.initTable();
				pLogFormat.saveLogFormat();
				pLogFormat.initTable();
				pLogFormat.setFormatName(sStrs[1]);
			}//else
			else if( iSelectAction == FORMAT_COPY ) 
			{
				pLogFormat.copyLogFormat(sSelectGroup, sStrs[1], sOldFormat);
				boolean isSuccess = pLogFormat.loadLogFormat(sSelectGroup, sStrs[1]);
				if( isSuccess ) {
					pLogFormat.initTable();
					pLogFormat.setFormatName(sStrs[1]);
					pLogFormat.saveLogFormat();
				}//if 
			}//else
			else if( iSelectAction  == FORMAT_RENAME) 
			{
				if( selectNode != null ){
					selectNode.setUserObject("format‡"+sValue+"‡user‡false");
				}//if
				pLogFormat.renameLogFormat(sValue, sOldName); 
				pLogFormat.setFormatName(sStrs[1]);
			}//else
			else if( iSelectAction == GROUP_RENAME )
			{
				if( selectNode != null ){
					String sOldNames[] = selectNode.getUserObject().toString().split("‡");
					pLogFormat.renameLogGroup(sOldNames[1], sStrs[1]);
					// The label is rebuilt with the new name and the old kind, marker and flag
					// fields.
					selectNode.setUserObject(sStrs[0]+"‡"+sStrs[1]+"‡"+(sStrs.length > 2 ? sStrs[2]:"")+"‡"+(sStrs.length > 3 ? sStrs[3]:""));
				}//if
			}//else
		}//cancelCellEditing
		
		/**
		 * Refuses an empty or duplicate name and keeps the editor open. Otherwise it makes the
		 * panel call for the current action and gives the tree the full label, which
		 * DefaultTreeModel stores as the node's new user object.
		 */
		public boolean stopCellEditing()
		{
			String sValue = getCellEditorValue().toString().trim();
			System.out.println(">>>>stopCellEditing : " + sValue);			
			if( sValue == null || sValue.trim().equals("") )
			{
				if (iSelectAction == ADD_GROUP)
						pLogFormat.dlgLogFormat.showMessage(Localization.getString(rb, "message.input.group.name"));
				else {
					pLogFormat.dlgLogFormat.showMessage(Localization.getString(rb, "message.input.format.name"));
				}//else 
				editorComponent.requestFocus();
				isEditing = true ;
				return false;
			}//if
			
			if( !nameCheck(sValue) ){
				if( iSelectAction == ADD_GROUP || iSelectAction == GROUP_RENAME ){
					pLogFormat.dlgLogFormat.showMessage(Localization.getString(rb, "message.already.existed.group"));
				}//if 
				else{
					pLogFormat.dlgLogFormat.showMessage(Localization.getString(rb, "message.already.existed.format"));
				}//else 
				
				editorComponent.requestFocus();
				isEditing = true;
				return false;
			}//if 
			
			isEditing = false ;
			sStrs[1] = sValue;
			
			if ( iSelectAction == ADD_GROUP ) 
			{
				pLogFormat.newLogGroup(sValue);
				pLogFormat.saveLogFormatGroup(sValue);
				pLogFormat.setNewFormatButtonEnable(true);
				pLogFormat.setRenameButtonEnabled(true);
				pLogFormat.setCopyButtonEnabled(false);
			}//if
			else if( iSelectAction == ADD_FORMAT ) 
			{
				pLogFormat.newLogFormat(sSelectGroup, sValue);
				pLogFormat.setFormatName(sStrs[1]);
			}//else if
			else if( iSelectAction == FORMAT_COPY ) 
			{
				pLogFormat.copyLogFormat(sSelectGroup, sStrs[1], sOldFormat);
				boolean isSuccess = pLogFormat.loadLogFormat(sSelectGroup, sStrs[1]);
				System.out.println("isSuccess : " + isSuccess);
				if( isSuccess ) {
					pLogFormat.initTable();
					pLogFormat.setFormatName(sStrs[1]);
					pLogFormat.saveLogFormat();
				}//if 
			}//else if
			else if( iSelectAction  == FORMAT_RENAME ) 
			{
				pLogFormat.renameLogFormat(sValue, sOldName); 
				pLogFormat.setFormatName(sStrs[1]);
			}//else if
			else if( iSelectAction == GROUP_RENAME )
			{
				// The old group name is read from the node before super.stopCellEditing replaces
				// its label.
				String sOldName 	= selectNode.getUserObject().toString();
				String sOldNames[] 	= sOldName.split("‡");
				pLogFormat.renameLogGroup(sOldNames[1], sStrs[1]);
			}//else
			
			// Built-in nodes, marked "default" in field 2, keep the panel's delete button off
			// after the edit.
			if( sStrs[2] != null && sStrs[2].trim().equals("default") )
			{
				pLogFormat.setDelButtonEnabled(false);
			}
			else
			{	
				pLogFormat.setDelButtonEnabled(true);
			}//else
			// Renaming "format‡Alpha‡‡false" to "Beta" gives "format‡Beta‡‡false", so the kind,
			// marker and flag survive the edit.
			delegate.setValue(sStrs[0]+"‡"+sStrs[1]+"‡"+(sStrs.length > 2 ? sStrs[2]:"")+"‡"+(sStrs.length > 3 ? sStrs[3]:""));
			
			return super.stopCellEditing();
		}//stopCellEditing
	}//CellEditor
	
	
	/**
	 * newNode is the last format added or copied, oldNode the node currently being edited and
	 * oldNode2 the selection before the last change.
	 */
	DefaultMutableTreeNode newNode;
	DefaultMutableTreeNode oldNode;
	DefaultMutableTreeNode oldNode2;
	
	/**
	 * Filters typed text for the name editor and limits the name part, the text before any
	 * separator, to 20 characters.
	 */
	protected class WholeLetterOrDigitDocument extends PlainDocument 
	{
	    public void insertString(int iOffs, String sStr, AttributeSet attrs) throws BadLocationException 
	    {
	    	String sData = null;
	    	if( editorField.getText().trim().indexOf("‡") != -1 )
	    	{
	    		sData = editorField.getText().trim().substring(0, editorField.getText().trim().indexOf("‡"));
	    	}//if
	    	else
	    	{
	    		sData = editorField.getText().trim();
	    	}//else
	    	
	    	// An insert is refused outright when the name part already has 20 or more characters.
	    	if( sData.length() >= 20 ) return;
	    	
	        char[] cSource= sStr.toCharArray();
	        char[] cResult= new char[cSource.length];
	        int j = 0;
	        for (int i = 0; i<cResult.length; i++) 
	        {
	            // Only letters, digits, '.', '-', '_', space and the separator are kept; other
	            // characters are dropped from the inserted text.
	            if (Character.isLetterOrDigit(cSource[i])
					|| cSource[i] == '.' || cSource[i] == '-'
					|| cSource[i] == '_' || cSource[i] == ' '
					|| cSource[i] == '‡' ) 
	            {
	                cResult[j++] = cSource[i];
	            }//if
	        }//for
	        super.insertString(iOffs, new String(cResult, 0, j), attrs);
	        
	        String sTail = "";
	      
	        if( editorField.getText().trim().indexOf("‡") != -1 )
	    	{
	    		sData = editorField.getText().trim().substring(0, editorField.getText().trim().indexOf("‡"));
	    		sTail = editorField.getText().trim().substring(editorField.getText().trim().indexOf("‡"));
	    	}//if
	    	else
	    	{
	    		sData = editorField.getText().trim();
	    	}//else
	    	
	    	// A paste can go past the limit: 18 characters plus 5 gives 23, which is cut back to
	    	// the first 20 with any text after the separator appended.
	    	if( sData.length() > 20 )  
	    	{
	    		editorField.setText( sData.substring(0, 20)+sTail );
	    	}//if
	    }//insertString
	}//WholeLetterOrDigitDocument
	/*
	 * Node Renderer
	 */
	
	class UserTreeCellRenderer extends DefaultTreeCellRenderer
    {
		public UserTreeCellRenderer()
		{	
			setFont(new Font("",Font.PLAIN,12));
		}//Cstr
        
		/**
		 * Shows field 1 of the label as the text and picks font and icon by kind: plain and no
		 * icon for groups, bold with the root icon for the root, and for formats a default or
		 * normal icon with bold when field 3 is "true".
		 */
		public Component getTreeCellRendererComponent( JTree tree, Object value, boolean isSelected, boolean isExpanded, boolean isLeaf, int row, boolean hasFocus ) 
		{    
	    	if(value != null)
	    	{
	    		String sSplit = value.toString();
	    		
	    		String[] sStrs = sSplit.split("\\‡");
	    		
	    		setFont(new Font("",Font.PLAIN,12));
	    		super.getTreeCellRendererComponent( tree, value, isSelected, isExpanded, isLeaf, row, hasFocus );
	    		
	    		if(sStrs[0].equals("group")){
	    			setFont(new Font("",Font.PLAIN,12));
	    			setIcon(null);
	    		}//if 
	    		else if(sStrs[0].equals("root")){
	    			setFont(new Font("",Font.BOLD,12));
	    			setIcon( ImagePath.getInstance().imgTreeLogformatRoot );
		    	}//else if
	    		else {	// format node
		    			// The field count is checked first, so short labels do not pick up bold or
		    			// the default icon.
		    			if(sStrs.length > 2 && sStrs[3].equals("true")) setFont(new Font("",Font.BOLD,12));
		    			
		    			if( sStrs.length > 2 && sStrs[2].equals("default") ) 
			    			setIcon( ImagePath.getInstance().imgTreeLogformatDefault );
			    		else
			    			setIcon( ImagePath.getInstance().imgTreeLogFormat );
				    		
				    	if(sStrs.length > 2 && sStrs[3].equals("true"))
		    			{
		    				setFont(new Font("",Font.BOLD,12));
		    			}//if
		    			else 
		    			{
		    				setFont(new Font("",Font.PLAIN,12));
		    			}//else
	    		}//else 
	      
	      		setText(sStrs[1]);
	    	}//if 
	    	else
	    	{
	    		super.getTreeCellRendererComponent( tree, value, isSelected, isExpanded, isLeaf, row, hasFocus );
	    	}//else
	    	
            
            // Selected rows are drawn in white on black and all other rows in dark gray.
            setBackgroundSelectionColor(Color.black);
            if (isSelected) {
            	setForeground( Color.white );
            }
            else {
            	setForeground( Color.darkGray );
            }
      
            return this;
		}//getTreeCellRendererComponent
    }//UserTreeCellRenderer
		

	public static final String _sRevision = "0.11";
}//LogFormatTreePanel
