/*
 * Builds a check-box tree of projects that are hidden, or remote and not connected, and reports
 * which ones the user ticks. The constructor only lays out an empty scroll pane.
 * createClosedProjectTree must run next: it builds the tree, puts it in the pane and adds a
 * listener that enables the parent dialog's OK button while a project stays checked.
 * getSelectedProjects then walks the server nodes and, through getCheckedProjects, gathers each
 * checked project into the shared vcProjects vector.
 */
package log.viewer.gui.panel;

import com.talnomex.localization.Localization;

import java.util.Enumeration;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;
import java.util.ResourceBundle;
import java.util.Vector;

import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.event.CellEditorListener;
import javax.swing.event.ChangeEvent;
import javax.swing.plaf.basic.BasicTreeUI;
import javax.swing.tree.TreeNode;
import javax.swing.tree.TreePath;

import log.viewer.common.CommonData;
import log.viewer.common.ProjectHandler;
import log.viewer.gui.ImagePath;
import log.viewer.gui.dialog.OpenHiddenProjectDialog;
import log.viewer.gui.tree.BasicTreeCellRenderer;
import log.viewer.gui.tree.BasicTreeNode;
import log.viewer.gui.tree.CheckTreeCellEditor;
import log.viewer.gui.tree.CheckTreeNode;
import log.viewer.gui.tree.JCheckTree;

public class HiddenProjectPanel extends JPanel {
	// locale
	private ResourceBundle rb;

	private OpenHiddenProjectDialog parent;
	private CheckTreeNode root;
	private JCheckTree tree;
	private JScrollPane scrollPane;

	/**
	 * Holds checked paths across the recursive getCheckedProjects calls; only getSelectedProjects
	 * clears it.
	 */
	private Vector<String> vcProjects = new Vector<String>();

	public HiddenProjectPanel(OpenHiddenProjectDialog parent) {
		// locale
		Locale locale = new Locale(CommonData.getIntance().sLanguage);
		rb = ResourceBundle.getBundle("com/talnomex/localization/res/logquest/HiddenProjectPanel", locale);

		this.parent = parent;

		// With no layout manager, every child is placed by its setBounds values.
		setLayout(null);

		JPanel panel = new JPanel();
		panel.setLayout(null);
		panel.setBounds(5, 5, 540, 291);
		this.add(panel);

		// Stays empty until createClosedProjectTree adds the tree to its viewport.
		scrollPane = new JScrollPane();
		scrollPane.setBounds(5, 5, 535, 271);
		panel.add(scrollPane);
	}

	public void createClosedProjectTree(Map<String, ProjectHandler> mapProject) {
		root = new CheckTreeNode(BasicTreeNode.createRoot(Localization.getString(rb, "tree.root.close.project"), null, false));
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

			public void editingStopped(ChangeEvent e) {
				CheckTreeCellEditor selectedit = (CheckTreeCellEditor) e.getSource();
				CheckTreeNode selectNode = (CheckTreeNode) selectedit.getCellEditorValue();
				int iCount = 0;

				// A checked node enables OK at once. An unchecked root gives zero. An unchecked
				// server or project node falls through to scan the other server groups for any
				// still-checked project.
				if (selectNode.isSelected()) {
					iCount = 1;
				} else if (selectNode.isRoot()) {
					iCount = 0;
				} else {
					Enumeration enumeration = root.children();
					while (enumeration.hasMoreElements()) {
						CheckTreeNode childNode = (CheckTreeNode) enumeration.nextElement();
						// Skips the group that was just unchecked, so its own children are not
						// counted.
						if (childNode == selectNode) {
							continue;
						}

						Enumeration childEnum = childNode.children();
						while (childEnum.hasMoreElements()) {
							CheckTreeNode leafNode = (CheckTreeNode) childEnum.nextElement();
							if (leafNode.isSelected()) {
								iCount++;
								// One checked project is enough to count its group, so the inner
								// loop stops there.
								break;
							}
						}
					}
				}

				parent.btnOK.setEnabled(iCount > 0);
			}
		});

		BasicTreeUI bt = (BasicTreeUI) tree.getUI();
		bt.setCollapsedIcon(ImagePath.getInstance().imgTreePlus);
		bt.setExpandedIcon(ImagePath.getInstance().imgTreeMinus);

		CheckTreeNode localNode = null;
		CheckTreeNode remoteNode = null;

		HashMap<String, CheckTreeNode> mapRemoteRoot = new HashMap<String, CheckTreeNode>();
		for (String sProject : mapProject.keySet()) {
			ProjectHandler handler = mapProject.get(sProject);
			// Keeps hidden projects and visible remote projects that are not connected. A visible
			// local project, or a visible connected remote one, is skipped.
			if (handler.isVisible && (!handler.isRemote || handler.isConnect)) {
				continue;
			}

			String sType = handler.sServerName;
			// Projects whose server name is exactly "Localhost" share one group node, created on
			// first use.
			if (sType.equals("Localhost")) {
				if (localNode == null) {
					localNode = new CheckTreeNode(BasicTreeNode.createRoot("Localhost", ImagePath.getInstance().imgTreeLogcenter, false));
					root.add(localNode);
				}

				CheckTreeNode localChildNode = new CheckTreeNode(BasicTreeNode.createGroup(handler.sName, handler.sServerName, handler.sServerIp, handler.isRemote,
								handler.isConnect, true, ImagePath.getInstance().imgTreeLocalProjectFolder, false));
				localNode.add(localChildNode);
			} else {
				// Other projects are grouped per server name; mapRemoteRoot makes each name get
				// exactly one group node.
				if (!mapRemoteRoot.containsKey(sType)) {
					remoteNode = new CheckTreeNode(BasicTreeNode.createRoot(sType, ImagePath.getInstance().imgTreeLogcenter, false));
					root.add(remoteNode);
					mapRemoteRoot.put(sType, remoteNode);
				} else {
					remoteNode = mapRemoteRoot.get(sType);
				}

				CheckTreeNode localChildNode = new CheckTreeNode(BasicTreeNode.createGroup(handler.sName, handler.sServerName, handler.sServerIp, handler.isRemote, handler.isConnect, true,
								(handler.isConnect ? ImagePath.getInstance().imgTreeRemoteProjectFolder : ImagePath.getInstance().imgDisabledTreeRemoteProjectFolder), false));
				remoteNode.add(localChildNode);
			}
		}

		tree.updateUI();
		scrollPane.getViewport().add(tree);
		// Expands each server group so its projects show at once.
		allExpendNode((CheckTreeNode) tree.getModel().getRoot());
	}

	/**
	 * Expands only the direct children of the given node, one level deep. Any exception from
	 * expanding a path is ignored.
	 */
	private void allExpendNode(CheckTreeNode node) {
		Enumeration e = node.children();
		while (e.hasMoreElements()) {
			CheckTreeNode groupNode = (CheckTreeNode) e.nextElement();
			if (tree != null && groupNode != null) {
				try {
					TreeNode[] treeNodes = groupNode.getPath();
					if (treeNodes != null) {
						tree.expandPath(new TreePath(treeNodes));
					}
				} catch (Exception ex) {
				}
			}
		}
	}

	/**
	 * 선택된 Project 리스트.
	 * @return Vector<String>
	 */
	public Vector<String> getSelectedProjects() {
		// Requires createClosedProjectTree to have run, since tree is read here.
		Vector<String> vcSelectedProjects = new Vector<String>();
		vcProjects.clear();
		CheckTreeNode root = (CheckTreeNode) tree.getModel().getRoot();
		Enumeration eleNode = root.children();
		CheckTreeNode node = null;

		while (eleNode.hasMoreElements()) {
			node = (CheckTreeNode) eleNode.nextElement();

			// Each getCheckedProjects call returns a snapshot of the whole vcProjects built so
			// far. Keeping only the last one still gives every group's projects. With no server
			// groups the result is empty.
			vcSelectedProjects.clear();
			Vector<String> vcTmp = getCheckedProjects(node.children());
			if (!vcTmp.isEmpty()) {
				vcSelectedProjects.addAll(vcTmp);
			}
		}

		return vcSelectedProjects;
	}

	private Vector<String> getCheckedProjects(Enumeration eleNode) {
		try {
			CheckTreeNode node = null;
			while (eleNode.hasMoreElements()) {
				node = (CheckTreeNode) eleNode.nextElement();
				if (node.isLeaf()) {
					if (node.isSelected()) {
						BasicTreeNode btnode = (BasicTreeNode) node.getUserObject();
						String sPath = btnode.getAlias();
						// Stores the parent alias, then "/", then the project's alias; a parent
						// "srv" and project "app" give "srv/app".
						vcProjects.add(((BasicTreeNode) ((CheckTreeNode) node.getParent()).getUserObject()).getAlias() + "/" + sPath);
					}

					continue;
				}

				// The returned copy is discarded here; deeper matches reach the caller through the
				// shared vcProjects.
				getCheckedProjects(node.children());
			}
		} catch (Exception ex) {
			// On a failure, whatever was collected before it is still returned below.
			ex.printStackTrace();
		}

		// Returns a copy, so later clears of vcProjects do not change what the caller holds.
		return (Vector) vcProjects.clone();
	}
}
