/*
 * Shows search hits as a one-level tree. createCheckTree rebuilds the panel with a root titled
 * from the search text and file name, adds one child per hit, and expands everything. Selecting a
 * row stores the node's alias in sSelectedReport. A double-click on a non-root row parses the
 * node's path as a row number and asks the main frame to move its table there. The move uses the
 * column and key from the last createCheckTree call.
 */
package log.viewer.gui.tree;

import com.talnomex.basis.util.Inner_StringUtil;
import com.talnomex.localization.Localization;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.io.File;
import java.util.ArrayList;
import java.util.Enumeration;
import java.util.Locale;
import java.util.ResourceBundle;

import javax.swing.BorderFactory;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTree;
import javax.swing.SwingUtilities;
import javax.swing.event.TreeSelectionEvent;
import javax.swing.event.TreeSelectionListener;
import javax.swing.plaf.basic.BasicTreeUI;
import javax.swing.tree.DefaultTreeModel;
import javax.swing.tree.TreePath;

import log.viewer.common.CommonData;
import log.viewer.gui.ImagePath;
import log.viewer.gui.LogManagerFrame;

/**
 * FindResultTreePanel.
 *
 */
public class FindResultTreePanel extends JPanel {
	private ResourceBundle rb;
    public JCheckTree tree;
    protected String sSelectedReport;
    protected boolean isVisited = false;
     protected CheckTreeNode root;
     private CheckTreeNode selectNode;

     private LogManagerFrame main;

     public String iNumber;
     public String sProjectName;

     private boolean isCheckBox;

     public int iCol;
     public String key;

     public static final String  _sRevision = "0.11";

	 public FindResultTreePanel(LogManagerFrame main) {
		 // The bundle's locale comes from the language code held in CommonData.
		 Locale locale= new Locale(CommonData.getIntance().sLanguage);
		 rb = ResourceBundle.getBundle("com/talnomex/localization/res/logquest/FindResultTreePanel", locale);

		 setLayout(new BorderLayout());

		 this.main = main;


		 setBorder(BorderFactory.createLineBorder(java.awt.Color.LIGHT_GRAY));
		 setBackground(Color.white);
	 } // constructor


	 public void treeUpdate() {
		 // Work is queued on the event thread and uses the tree built by createCheckTree, so that
		 // method must have run first; exceptions from reload are swallowed.
		 SwingUtilities.invokeLater(new Runnable(){
				public void run(){
					try {
						((DefaultTreeModel)tree.getModel()).reload();
					} catch (Exception ex) {}
					
					tree.updateUI();			
				}
			});	 
	 }
	 
	 public void createCheckTree(ArrayList arFind,String sData, String sFile, int iCol, String sKey) {
		 key = sKey;
		 this.iCol = iCol;
		 // A null list only empties the panel; key and iCol are still updated, and the tree and
		 // root fields keep their previous values.
		 if (arFind == null) {
			 removeAll();
			 return;
		 }

		 // Result trees never show the checkbox column.
		 isCheckBox = false;

        if (getComponentCount() != 0) {
            removeAll();
        }

        String sRootTitle = "";
        // For the "ko" and "jp" codes the file name starts the title; for any other language it
        // ends it.
        if (CommonData.getIntance().sLanguage.equals("ko") || CommonData.getIntance().sLanguage.equals("jp")) {
			sRootTitle = 
				new File(sFile).getName() 
				+ Localization.getString(rb, "tree.root.result1") + " \"" + sData + "\" " + Localization.getString(rb, "tree.root.result2");
        }
        
        else {
			sRootTitle = Localization.getString(rb, "tree.root.result1") + "  \""
			+ sData + "\" " + Localization.getString(rb, "tree.root.result2") + " " + new File(sFile).getName();
        }
        
        root = new CheckTreeNode(BasicTreeNode.createNormal(sRootTitle, ImagePath.getInstance().imgTreeCondition));

        tree =  new JCheckTree(main,root, false);
        tree.setRowHeight(20);
        tree.setCheckBox(isCheckBox);        
        tree.setEditable(false);
        tree.setCellRenderer(new FindTreeCellRenderer(main));
        tree.setRootVisible(true);
        tree.setShowsRootHandles(true);
        tree.addTreeSelectionListener(new DirSelectionListener());
        tree.addMouseListener(new PopupTrigger(tree));
     
        BasicTreeUI bt = (BasicTreeUI) tree.getUI();
        bt.setCollapsedIcon(ImagePath.getInstance().imgTreePlus);
        bt.setExpandedIcon(ImagePath.getInstance().imgTreeMinus);

        add(new JScrollPane(tree), BorderLayout.CENTER);
        
        createNode(arFind);
        
        // The root opens at once, while its descendants are opened later by the queued
        // allExpendNode passes.
        tree.expandPath(new TreePath(root.getPath()));

        allExpendNode((CheckTreeNode) tree.getModel().getRoot());
        revalidate();
    } // createCheckTree()


    protected void createNode(final ArrayList arFind) {        
    	// Each entry is split on "‡". The part before the first separator is the node's data, and
    	// the rest gives the columns and the space-joined display text. For example, "12‡a‡b"
    	// gives data "12", columns {"a","b"} and text "a b". An entry with no separator makes
    	// indexOf return -1, and substring throws.
    	for (int j = 0; j < arFind.size(); j++) {   			
        	String sText = arFind.get(j).toString();
			String sData = sText.substring(0,sText.indexOf("‡"));
			sText = sText.substring(sText.indexOf("‡")+1);
			String []sDatas = sText.split("\\‡"); 
        	
        	sText = Inner_StringUtil.replaceString(sText,"‡"," ");
        	
			CheckTreeNode patternNode = new CheckTreeNode(
					BasicTreeNode.createFind(sText, sData, sDatas, ImagePath.getInstance().imgTreeFindResult, true));		
			root.add(patternNode);
        }
    } // createNode()


    /**
     * 모든 폴더를 확장한다.
     * @param node
     */
    private void allExpendNode(final CheckTreeNode node) {
		 // Each level is queued as its own event-thread task, so deeper levels open in later
		 // passes than their parents.
		 SwingUtilities.invokeLater(new Runnable(){
				 public void run(){
					 Enumeration e = node.children();
					  while (e.hasMoreElements()) {
					 	 CheckTreeNode groupNode = (CheckTreeNode) e.nextElement();
					 	tree.expandPath(new TreePath(groupNode.getPath()));
					 	  allExpendNode(groupNode);
					  }
				}
		     });
	} // allExpendNode


	protected CheckTreeNode getTreeNode(TreePath path) {
		return ((CheckTreeNode) (path.getLastPathComponent()));
	} // getTreeNode


	class DirSelectionListener implements TreeSelectionListener {
		public void valueChanged(TreeSelectionEvent event) {
			TreePath leadPath = event.getNewLeadSelectionPath();
			if (leadPath == null) {
				// With no lead path, the stored alias is cleared.
				sSelectedReport = null;
				return;
			}
			CheckTreeNode node = getTreeNode(leadPath);
			// Stores the alias of the node on the new lead selection path.
			sSelectedReport = ((BasicTreeNode) (node.getUserObject())).getAlias();
						
		} // valueChanged#1
	} // DirSelectionListener#1

	 class PopupTrigger extends MouseAdapter {
		 JTree tree;
		 int x, y;
	
		 PopupTrigger(JTree tree) {
			 this.tree = tree;
		 }
	
		 /**
		  * Row 0 is the root and is ignored; a click off any row gives -1, so getPathForRow
		  * returns null and the method returns. isMetaDown is true for the right mouse button, so
		  * only left or middle double-clicks move the table.
		  */
		 public synchronized void mouseClicked(final MouseEvent e) {
			 try {
				 x = e.getX();
				 y = e.getY();
				 int row = tree.getRowForLocation(x, y);
				 if (row == 0) return;
				 TreePath path = tree.getPathForRow(row);
				 if (path == null) return;				 
				 
				 // selectNode and iNumber are fields of the panel, so the queued task reads
				 // iNumber when it runs, not when it is queued. The parse then happens outside
				 // this try block.
				 selectNode = getTreeNode(path);
				 iNumber = ((BasicTreeNode) (selectNode.getUserObject())).getPath();
	
					
				 if ((e.getClickCount() == 2) && !(e.isMetaDown())) {								
					 SwingUtilities.invokeLater(new Runnable(){
							 public void run(){								
								main.moveTableRow(Integer.parseInt(iNumber), iCol, key);
							}
					 });
				 } 
				 								
			} catch(NullPointerException ne) {
				ne.printStackTrace();
			}

		 } // mouseClickedEvent
	 } // class PopupTrigger
   }
