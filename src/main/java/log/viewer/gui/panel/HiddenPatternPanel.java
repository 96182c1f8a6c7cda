/*
 * Shows hidden patterns as a checkbox tree for OpenHiddenPatternDialog, with a root, one node per
 * pattern group, and pattern leaves under each group. createHiddenPatternTree must run first,
 * because it creates the tree that getSelectedPatterns reads. Checking or unchecking a node
 * re-enables or disables the dialog's OK button. getSelectedPatterns walks the checked leaves and
 * collects them as group id to pattern strings in the mapHiddenPattern field, returning a copy of
 * that field.
 */
package log.viewer.gui.panel;

import com.talnomex.localization.Localization;

import java.util.Enumeration;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;
import java.util.ResourceBundle;
import java.util.Vector;

import javax.swing.ImageIcon;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.event.CellEditorListener;
import javax.swing.event.ChangeEvent;
import javax.swing.plaf.basic.BasicTreeUI;
import javax.swing.tree.TreeNode;
import javax.swing.tree.TreePath;

import log.viewer.common.CommonData;
import log.viewer.common.PatternGroupRecord;
import log.viewer.gui.ImagePath;
import log.viewer.gui.dialog.OpenHiddenPatternDialog;
import log.viewer.gui.tree.BasicTreeCellRenderer;
import log.viewer.gui.tree.BasicTreeNode;
import log.viewer.gui.tree.CheckTreeCellEditor;
import log.viewer.gui.tree.CheckTreeNode;
import log.viewer.gui.tree.JCheckTree;

public class HiddenPatternPanel extends JPanel {
	private ResourceBundle rb;
	private static final long serialVersionUID = 3524738505242249076L;
	private OpenHiddenPatternDialog parent;
	private CheckTreeNode root;
	private JCheckTree tree;
	private JScrollPane scrollPane;
	/**
	 * Accumulates checked patterns per group id; getCheckedPatterns only adds to it, and callers
	 * get a copy. createHiddenPatternTree's parameter of the same name hides this field inside
	 * that method.
	 */
	private HashMap<String, Vector<String>> mapHiddenPattern = new HashMap<String, Vector<String>>();
	
	public HiddenPatternPanel(OpenHiddenPatternDialog parent) {		
		Locale locale = new Locale(CommonData.getIntance().sLanguage);
		rb = ResourceBundle.getBundle("com/talnomex/localization/res/logquest/HiddenPatternPanel", locale);
		this.parent = parent;		
		setLayout(null);
		JPanel panel = new JPanel();
		panel.setLayout(null);
		panel.setBounds(5, 5, 540, 291);
		add(panel);
		scrollPane = new JScrollPane();
		scrollPane.setBounds(5, 5, 535, 271);
		panel.add(scrollPane);					
	}
	
	public void createHiddenPatternTree(Map<String, Vector<String>> mapHiddenPattern, Map<String, PatternGroupRecord> mapPatternGroup, String sKind) {
		
		String sLeafIconType;		
		ImageIcon iconFolder;		
		// "filter" chooses filter-view icons, and any other kind chooses report-view icons.
		if (sKind.equals("filter")) {
			sLeafIconType = "FILTER_VIEW";			
			iconFolder =  ImagePath.getInstance().imgTreeFilterGroup;			
		}else {
			sLeafIconType = "REPORT_VIEW";
			iconFolder = ImagePath.getInstance().imgTreeReportGroup;			
		}		
	
		root = new CheckTreeNode(BasicTreeNode.createRoot(Localization.getString(rb, "tree.root.hide.pattern"), null, false)); 
		tree = new JCheckTree(2, root);
		tree.setRootVisible(true);
		tree.setCheckBox(true);
		tree.setRowHeight(19);
		tree.setCellRenderer(new BasicTreeCellRenderer());
		tree.setEditorRenderer(new BasicTreeCellRenderer());		
		tree.setShowsRootHandles(true);
		
		tree.getCellEditor().addCellEditorListener(new CellEditorListener() {
			public void editingCanceled(ChangeEvent e) {
			}
			// If the edited node is now checked, OK is enabled. If it is the unchecked root, OK is
			// disabled. Otherwise the root's other children are scanned two levels deep: a group
			// with any checked leaf, or a checked direct leaf, raises iCount, and the scan stops
			// at the first checked direct leaf.
			public void editingStopped(ChangeEvent e) {
				CheckTreeCellEditor selectedit = (CheckTreeCellEditor) e.getSource();
				CheckTreeNode selectNode = (CheckTreeNode) selectedit.getCellEditorValue();
				int iCount = 0; 
				
				if(selectNode.isSelected()){
					iCount = 1; 
				}else if(selectNode.isRoot()){
					iCount = 0; 
				}else{ 
					for(Enumeration enumeration=root.children();enumeration.hasMoreElements();){
						CheckTreeNode childNode = (CheckTreeNode) enumeration.nextElement();
						if(childNode == selectNode ){
						  continue;
						}
						else if(!childNode.isLeaf()){
							for(Enumeration childEnum=childNode.children();childEnum.hasMoreElements();){
								CheckTreeNode leafnode = (CheckTreeNode) childEnum.nextElement();							
								if(leafnode.isSelected()){
									iCount = iCount+1;
									break;
								}							  
							}						   
						}else{
							if(childNode.isSelected()){
								iCount = iCount+1;
								break;
							}
						}
					}				   
				}
				
				// OK is enabled only when at least one checked node was found.
				parent.btnOK.setEnabled(iCount>0?true:false);
			}
			});					
				
		BasicTreeUI bt = (BasicTreeUI) tree.getUI();
		bt.setCollapsedIcon(ImagePath.getInstance().imgTreePlus);
		bt.setExpandedIcon(ImagePath.getInstance().imgTreeMinus);
				
		String sGroupName = null;
		CheckTreeNode groupNode = null;
		// Finds each group's display name by scanning mapPatternGroup for the record whose id
		// equals the group id.
		for (String sGroupID : mapHiddenPattern.keySet()) {			
			for (String sKeyID : mapPatternGroup.keySet()) {				
				PatternGroupRecord record = mapPatternGroup.get(sKeyID);
				if (record.getId().equals(sGroupID)) {
					sGroupName = record.getGroupName();
					break;
				}
			}			
			groupNode = new CheckTreeNode(BasicTreeNode.createGroup(sGroupName, sGroupID, "filterGroup", parent.main.projectInfo.isRemote, parent.main.projectInfo.isConnect, false, iconFolder, false));
			root.add(groupNode);
			
			Vector vcHiddenPatterns = mapHiddenPattern.get(sGroupID);
			for (int i = 0; i < vcHiddenPatterns.size(); i++) {
				String sHiddenPattern = (String) vcHiddenPatterns.get(i);
				CheckTreeNode patternNode = new CheckTreeNode(BasicTreeNode.createReport(sHiddenPattern, sGroupName, parent.main.projectInfo.sName, sLeafIconType, false));
				groupNode.add(patternNode);						
			}			
		}
		// updateUI refreshes the new tree before it goes into the scroll pane, and then each group
		// is expanded.
		tree.updateUI();
		scrollPane.getViewport().add(tree);
		allExpendNode((CheckTreeNode) tree.getModel().getRoot());
	}

	/**
	 * Expands only the node's direct children, which for the root means every group, so their
	 * pattern leaves are visible.
	 */
	private void allExpendNode(CheckTreeNode node) {
		Enumeration e = node.children();
		CheckTreeNode groupNode = null;
		while(e.hasMoreElements()){			
			groupNode = (CheckTreeNode) e.nextElement();
			if(tree == null || groupNode == null )
				continue;
			try {
				TreeNode[] treeNodes =groupNode.getPath();
				if (treeNodes == null)
					continue;
				tree.expandPath(new TreePath(treeNodes));
			}catch(Exception ex) {				
			}	
		}
	}

	/**
	 * For each root child that has children, only that group's leaves are scanned, and their group
	 * id comes from the parent. A childless root child causes a scan of all root children, taking
	 * each leaf's own id. Because each scan returns a copy of the whole shared field, putAll just
	 * merges overlapping copies.
	 */
	public HashMap<String, Vector> getSelectedPatterns() {
		
		HashMap<String, Vector> mapSelectedPatterns = new HashMap<String, Vector>();
		CheckTreeNode root = (CheckTreeNode) tree.getModel().getRoot();
		Enumeration eleNode = root.children();
		CheckTreeNode node = null;
		boolean bGroup = false;
		while (eleNode.hasMoreElements()) {
			node = (CheckTreeNode) eleNode.nextElement();
			Enumeration eleChild;
			if (node.children().hasMoreElements()) {
				eleChild = node.children();
				bGroup = false;
			}else {
				eleChild = root.children();
				bGroup = true;
			}
			HashMap<String, Vector<String>>  mapTmp = getCheckedPatterns(eleChild, bGroup); 
			if (mapTmp == null || mapTmp.isEmpty())
				continue;
			mapSelectedPatterns.putAll(mapTmp);
		}
		return mapSelectedPatterns;
	}

	/**
	 * Recurses into non-leaf nodes, ignoring the recursive return value, since results land in the
	 * field. Results are keyed by the group's getServerName(), and each value comes from a leaf's
	 * getAlias().
	 */
	private HashMap<String, Vector<String>> getCheckedPatterns(Enumeration eleNode, boolean isGroup) {

		try {
			CheckTreeNode node = null;
			String sGroupId = "";
			while (eleNode.hasMoreElements()) {
				node = (CheckTreeNode) eleNode.nextElement();
				if (node.isLeaf()) {
					if (node.isSelected()) {
						BasicTreeNode btnode = (BasicTreeNode) node.getUserObject();
						String sFilePath = btnode.getAlias();
						if (isGroup) {
							sGroupId = ((BasicTreeNode) node.getUserObject()).getServerName();
						} else {
							sGroupId = ((BasicTreeNode) ((CheckTreeNode) node.getParent()).getUserObject()).getServerName();
						}
						Vector<String> vcPatterns;
						if (mapHiddenPattern.containsKey(sGroupId)) {
							vcPatterns = mapHiddenPattern.get(sGroupId);
						} else {
							vcPatterns = new Vector<String>();
						}
						vcPatterns.add(sFilePath);
						mapHiddenPattern.put(sGroupId, vcPatterns);
					}
				} else {
					getCheckedPatterns(node.children(), isGroup);
				}
			}

		} catch (Exception ex) {
			// An exception stops the walk, but everything collected up to that point is still
			// returned.
			ex.printStackTrace();
		}
		// HashMap.clone is shallow, so the returned map shares its Vector values with the field.
		return (HashMap<String, Vector<String>>) mapHiddenPattern.clone();
	}
}
