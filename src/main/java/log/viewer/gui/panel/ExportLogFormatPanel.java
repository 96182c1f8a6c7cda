/*
 * Shows the log formats held by the main format panel as a checkbox tree, one branch per group, so
 * the user can pick formats to export and choose whether existing files are overwritten. The
 * constructor builds the tree from the parent dialog's format map, then checks the node matching
 * the main panel's current selection. Each checkbox edit re-evaluates whether the dialog's OK
 * button is enabled. getSelectedFormat later walks the checked leaves back to their handlers. The
 * tree must exist before setSelectedFormat runs, and the constructor's call order provides that.
 */
package log.viewer.gui.panel;

import com.talnomex.localization.Localization;

import java.awt.Color;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.util.Enumeration;
import java.util.Locale;
import java.util.Map;
import java.util.ResourceBundle;
import java.util.TreeMap;
import java.util.Vector;

import javax.swing.ButtonGroup;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.JScrollPane;
import javax.swing.JTree;
import javax.swing.border.LineBorder;
import javax.swing.border.TitledBorder;
import javax.swing.event.CellEditorListener;
import javax.swing.event.ChangeEvent;
import javax.swing.event.TreeExpansionEvent;
import javax.swing.event.TreeExpansionListener;
import javax.swing.event.TreeSelectionEvent;
import javax.swing.event.TreeSelectionListener;
import javax.swing.plaf.basic.BasicTreeUI;
import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.TreeNode;
import javax.swing.tree.TreePath;

import log.viewer.common.CommonData;
import log.viewer.common.LogFormatHandler;
import log.viewer.gui.ImagePath;
import log.viewer.gui.dialog.ExportLogFormatDialog;
import log.viewer.gui.tree.BasicTreeCellRenderer;
import log.viewer.gui.tree.BasicTreeNode;
import log.viewer.gui.tree.CheckTreeCellEditor;
import log.viewer.gui.tree.CheckTreeNode;
import log.viewer.gui.tree.JCheckTree;
import log.viewer.gui.tree.LogFormatTreePanel;

public class ExportLogFormatPanel extends JPanel {
	private ButtonGroup btnGrp   = new ButtonGroup();
	private ResourceBundle rb;
	private ExportLogFormatDialog parent;
	/**
	 * Maps group name to (format key to handler), shared with the main format panel; it is read
	 * both to build the tree and to resolve checked leaves back to handlers.
	 */
	private Map<String, Map<String, LogFormatHandler>> mapLogFormat;
	/**
	 * Scratch buffer filled by getCheckedLogFomats and cleared once per group in
	 * getSelectedFormat; callers receive clones rather than this vector.
	 */
	private Vector<LogFormatHandler> vcProjects = new Vector<LogFormatHandler>();
	protected CheckTreeNode root;
	private JCheckTree tree;
	/**
	 * False until the overwrite button is clicked, which matches the rename button that starts
	 * selected.
	 */
	public boolean isSelectedOverWrite;

	public ExportLogFormatPanel(ExportLogFormatDialog parent) {
		super();
		Locale locale = new Locale(CommonData.getIntance().sLanguage);
		rb = ResourceBundle.getBundle("com/talnomex/localization/res/logquest/ExportLogFormatPanel", locale);


		this.parent = parent;


		setLayout(null);
		setSize(604, 293);
		
		this.mapLogFormat = parent.parent.pLogFormat.mapLogFormat;
		createLogFormatTree(mapLogFormat);
		setSelectedFormat(parent.parent.pLogFormat.tree);
		
		JPanel panel = new JPanel();
		panel.setLayout(null);
		panel.setBorder(new TitledBorder(new LineBorder(Color.GRAY,1,false), Localization.getString(rb, "title.border.process.overlap.file"),TitledBorder.DEFAULT_JUSTIFICATION, TitledBorder.DEFAULT_POSITION, null, null));
		panel.setBounds(9, 205, 538, 75);
		add(panel);

		JRadioButton rbOverWrite = new JRadioButton();
		rbOverWrite.addActionListener(new ActionListener() {
			@Override
			public void actionPerformed(ActionEvent e) {
				isSelectedOverWrite = true;				
			}
		});
		btnGrp.add(rbOverWrite);
		rbOverWrite.setOpaque(false);
		rbOverWrite.setText(Localization.getString(rb, "radio.button.overwrite.file"));
		rbOverWrite.setBounds(15, 20, 509, 22);
		panel.add(rbOverWrite);

		JRadioButton rbNoOverWrite = new JRadioButton();
		rbNoOverWrite.addActionListener(new ActionListener() {
			@Override
			public void actionPerformed(ActionEvent e) {
				isSelectedOverWrite = false;
			}
		});
		rbNoOverWrite.setSelected(true);		
		btnGrp.add(rbNoOverWrite);
		rbNoOverWrite.setOpaque(false);
		rbNoOverWrite.setText(Localization.getString(rb, "radio.button.rename.file"));
		rbNoOverWrite.setBounds(15, 45, 506, 22);
		panel.add(rbNoOverWrite);
	}

	/**
	 * Checks the node matching the main tree's selection and enables OK only if one was checked.
	 * The selected node's text is split on '‡' into a kind (root, group or format) and a name. For
	 * example, a selected 'format‡X' under 'group‡G' checks leaf X in group G. With no selection,
	 * or no alias match, nothing is checked and OK stays disabled.
	 */
	private void setSelectedFormat(LogFormatTreePanel ftree){
		int iCount = 0;
		if(ftree.selectNode != null){
			String[] sStrs = ftree.selectNode.getUserObject().toString().split("\\‡");

			if(sStrs[0].equals("root")){
				CheckTreeNode root = (CheckTreeNode)tree.getModel().getRoot();
				root.setSelected(true);
				iCount++;
			}else if(sStrs[0].equals("group")){
				CheckTreeNode root = (CheckTreeNode)tree.getModel().getRoot();
				Enumeration eleNode = root.children();
				CheckTreeNode node = null;
				while(eleNode.hasMoreElements()){
					node = (CheckTreeNode)eleNode.nextElement();
					String sGroupName = ((BasicTreeNode)node.getUserObject()).getAlias();
					if(sGroupName.equals(sStrs[1])){
						node.setSelected(true);
						iCount++;
						break;
					}
				}
			}else if(sStrs[0].equals("format")){
				// For a format, the group name comes from the parent node's text, split the same
				// way. The leaf is looked up only among that group's children. The inner break
				// stops at the first matching leaf, and the outer break ends the group scan even
				// when no leaf matched.
				DefaultMutableTreeNode pNode = (DefaultMutableTreeNode)ftree.selectNode.getParent();
				String[] sStrs2 = pNode.getUserObject().toString().split("\\‡");
				CheckTreeNode root = (CheckTreeNode)tree.getModel().getRoot();
				Enumeration eleNode = root.children();
				CheckTreeNode node = null;
				while(eleNode.hasMoreElements()){
					node = (CheckTreeNode)eleNode.nextElement();
					String sGroupName = ((BasicTreeNode)node.getUserObject()).getAlias();
					if(sGroupName.equals(sStrs2[1])){
						Enumeration e = node.children();
						while(e.hasMoreElements()){
							node = (CheckTreeNode)e.nextElement();
							String sFormatName = ((BasicTreeNode)node.getUserObject()).getAlias();
							if(sFormatName.equals(sStrs[1])){
								node.setSelected(true);
								iCount++;
								break;
							}
						}
						break;
					}
				}
			}
		}

		parent.btnOK.setEnabled(iCount > 0 ? true : false);		
	}

	/**
	 * Creates a fresh root and tree and wires the listeners. It adds one group node per map key,
	 * with a leaf for each non-default handler labelled by its sFormatName. It replaces the tree
	 * and root fields and adds a new scroll pane on every call.
	 */
	public void createLogFormatTree(Map<String, Map<String, LogFormatHandler>> mapLogFormat){
		root = new CheckTreeNode(BasicTreeNode.createRoot(Localization.getString(rb, "tree.root.log.format.list"), null,  false));

		tree = new JCheckTree(2, root);
		tree.setRootVisible(true);
		tree.setCheckBox(true);

		tree.setRowHeight(19);		

		tree.setCellRenderer(new BasicTreeCellRenderer());

		tree.setEditorRenderer( new BasicTreeCellRenderer());
		tree.addTreeSelectionListener(new DirSelectionListener());	
		tree.addTreeExpansionListener(new DirExpansionListener());
		tree.addMouseListener(new PopupTrigger(tree));


		tree.setShowsRootHandles(true);

		// Recomputes whether OK is enabled after each checkbox edit, based on the edited node's
		// new checked state.
		tree.getCellEditor().addCellEditorListener(new CellEditorListener() {

			@Override
			public void editingStopped(ChangeEvent e) {
				CheckTreeCellEditor selectedit = (CheckTreeCellEditor) e.getSource();
				CheckTreeNode selectNode = (CheckTreeNode) selectedit.getCellEditorValue();
				int iCount = 0;
				// A node that is now checked enables OK at once; an unchecked root disables it
				// without scanning.
				if(selectNode.isSelected())
				{
					iCount = 1;					
				}
				else if(selectNode.isRoot()){
					iCount = 0;
				}
				else 				
				{					
					// look for any other group that still has a checked format
					Enumeration enumeration = root.children();
					CheckTreeNode childNode;

					while (enumeration.hasMoreElements()) {
						childNode = (CheckTreeNode) enumeration.nextElement();

						// An unchecked group is skipped here. An unchecked leaf is never equal to
						// a group, so its own group is still scanned and finds any sibling that
						// remains checked.
						if (childNode == selectNode) {
							continue;
						}						
						Enumeration childEnum = childNode.children();
						CheckTreeNode leafNode;
						while (childEnum.hasMoreElements()) {
							leafNode = (CheckTreeNode) childEnum.nextElement();

							if (leafNode.isSelected()) {
								// The break counts at most one per group; any positive total
								// enables OK.
								iCount = iCount + 1;
								break;
							}
						}
					}				

				}
				parent.btnOK.setEnabled(iCount > 0 ? true : false);
			}

			@Override
			public void editingCanceled(ChangeEvent e) {

			}
		});

		BasicTreeUI bt = (BasicTreeUI) tree.getUI();
		bt.setCollapsedIcon(ImagePath.getInstance().imgTreePlus);
		bt.setExpandedIcon(ImagePath.getInstance().imgTreeMinus);

		Map<String, LogFormatHandler> mapLogHandler;
		CheckTreeNode groupNode = null, formatNode = null;
		LogFormatHandler handler;
		for (String sKey : mapLogFormat.keySet()) {
			mapLogHandler = mapLogFormat.get(sKey);
			groupNode = new CheckTreeNode(BasicTreeNode.createGroup(sKey, null));				
			for (String sKey2 : mapLogHandler.keySet()) {

				handler = mapLogHandler.get(sKey2);

				// Default handlers are never offered for export.
				if(!handler.isDefault){
					formatNode = new CheckTreeNode(BasicTreeNode.createNormal(handler.sFormatName, ImagePath.getInstance().imgTreeLogFormat));
					groupNode.add(formatNode);
				}



			}
			// A group with no non-default formats has no children and is left out of the tree.
			if (!groupNode.isLeaf()) {
				root.add(groupNode);
			}
		}

		JScrollPane scrollPane = new JScrollPane();
		scrollPane.setBounds(10, 10, 535, 194);
		scrollPane.getViewport().add(tree);
		add(scrollPane);


		// Expands each group so every format leaf is visible when the panel opens.
		allExpendNode((CheckTreeNode) (tree.getModel().getRoot()));
	}

	/**
	 * Expands only the direct children of the given node, one level deep. A failure on one path is
	 * swallowed so the remaining groups still expand.
	 */
	private void allExpendNode(CheckTreeNode node) {

		Enumeration e = node.children();
		CheckTreeNode groupNode;
		while (e.hasMoreElements()) {
			groupNode = (CheckTreeNode) e.nextElement();
			if(tree != null && groupNode != null){
				try{
					TreeNode[] treeNode = groupNode.getPath();
					if(treeNode != null){
						tree.expandPath(new TreePath(treeNode));
					}
				}catch(Exception ex){
				}
			}

		}
	}

	/**
	 * Returns a map, sorted by group name, from each group to the handlers of its checked leaves.
	 * Groups with no checked leaf are omitted, so an empty map means nothing is checked.
	 */
	public Map<String, Vector> getSelectedFormat(){
		Map<String, Vector> mapSelectedFormat = new TreeMap<String, Vector>();

		CheckTreeNode root = (CheckTreeNode)tree.getModel().getRoot();
		Enumeration eleNode = root.children();
		CheckTreeNode node = null;
		String sGroupName;
		while(eleNode.hasMoreElements()){

			// Clearing here keeps one group's handlers out of the next group's result.
			vcProjects.clear();
			node = (CheckTreeNode)eleNode.nextElement();
			sGroupName = ((BasicTreeNode)node.getUserObject()).getAlias();
			Vector vcTmp = getCheckedLogFomats(sGroupName, node.children());
			if(!vcTmp.isEmpty()){
				mapSelectedFormat.put(sGroupName, vcTmp);
			}
		}

		return mapSelectedFormat;
	}

	/**
	 * Appends the handlers of checked leaves under eleNode to vcProjects, recursing into non-leaf
	 * children, and returns a copy. Recursive calls add to the same vector, so their discarded
	 * return values lose nothing. On an exception the trace is printed and whatever was gathered
	 * so far is returned.
	 */
	private Vector<LogFormatHandler> getCheckedLogFomats(String sName, Enumeration eleNode){

		try{
			CheckTreeNode node = null;
			BasicTreeNode formatNode;
			while(eleNode.hasMoreElements()){
				node = (CheckTreeNode)eleNode.nextElement();
				if(node.isLeaf()){
					if(node.isSelected()){
						formatNode = (BasicTreeNode)node.getUserObject();
						String sFileName = formatNode.getAlias();
						// A leaf resolves only when the handler's key in its group map equals its
						// sFormatName, because the leaf alias was taken from sFormatName.
						// Otherwise the leaf is skipped without notice.
						if(mapLogFormat.containsKey(sName)){
							Map<String, LogFormatHandler> mapLogHandler = mapLogFormat.get(sName);
							if(mapLogHandler.containsKey(sFileName)){
								vcProjects.add(mapLogHandler.get(sFileName));
							}
						}
					}
				}else{
					getCheckedLogFomats(sName, node.children());
				}

			}
		}catch(Exception ex){
			ex.printStackTrace();

		}
		// The clone lets the caller keep the result after vcProjects is cleared for the next
		// group.
		return (Vector<LogFormatHandler>)vcProjects.clone();
	}

	class DirSelectionListener implements TreeSelectionListener {
		public void valueChanged(TreeSelectionEvent event) {

		}
	}

	class DirExpansionListener implements TreeExpansionListener {
		public void treeExpanded(TreeExpansionEvent event) {

		}

		public void treeCollapsed(TreeExpansionEvent event) {

		}
	}

	class PopupTrigger extends MouseAdapter {
		JTree tree;
		int x, y;
		PopupTrigger(JTree tree) {
			this.tree = tree;
		}
		public synchronized void mouseClicked(MouseEvent e){
			
		}
	}

}
