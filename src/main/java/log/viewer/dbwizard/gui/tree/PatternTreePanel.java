/*
 * Builds a Swing check tree of one project's report or filter patterns, nested as project, pattern
 * group and pattern, and keeps it in step with the daemon and with saved jobs. createCheckTree
 * rebuilds the whole tree from the project map and the log format parser, and it must run before
 * loadPatternData or getSelectedPattern, which read the tree field without checking it. Ticking a
 * checkbox calls back into checkTreeEvent, which flags the job for saving and forwards the change
 * to the daemon. Group and pattern ids stored on the nodes are the keys that connect the tree to a
 * job's pattern map.
 */
package log.viewer.dbwizard.gui.tree;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.util.Comparator;
import java.util.Enumeration;
import java.util.Iterator;
import java.util.Map;
import java.util.Vector;

import javax.swing.BorderFactory;
import javax.swing.JMenuItem;
import javax.swing.JPanel;
import javax.swing.JPopupMenu;
import javax.swing.JScrollPane;
import javax.swing.JTree;
import javax.swing.SwingUtilities;
import javax.swing.event.TreeSelectionEvent;
import javax.swing.event.TreeSelectionListener;
import javax.swing.plaf.basic.BasicTreeUI;
import javax.swing.tree.TreePath;

import log.viewer.common.FilterHandler;
import log.viewer.common.JobPropertiesHandler;
import log.viewer.common.LogFormatHandler;
import log.viewer.common.LogFormatXmlParser;
import log.viewer.common.PatternGroupRecord;
import log.viewer.common.ProjectHandler;
import log.viewer.common.ReportHandler;
import log.viewer.dbwizard.LogQuestDbWizardDaemon;
import log.viewer.gui.ImagePath;
import log.viewer.gui.tree.BasicTreeCellRenderer;
import log.viewer.gui.tree.BasicTreeNode;
import log.viewer.gui.tree.CheckTreeEventHandler;
import log.viewer.gui.tree.CheckTreeNode;
import log.viewer.gui.tree.JCheckTree;

/**
 * Displays the check tree of report or filter patterns of a project.
 */
public class PatternTreePanel extends JPanel implements ActionListener, CheckTreeEventHandler {
	/**
	 * Replaced with a new instance on every createCheckTree call, and null until the first call.
	 */
	public JCheckTree tree;
	protected String sSelectedReport;
	protected String sDateName;
	protected String sReportName;

	protected boolean bVisited = false;

	protected CheckTreeNode root;
	/**
	 * Kept current by the selection listener and the mouse handler, and removed by the Delete
	 * action.
	 */
	public CheckTreeNode selectNode;
	public CheckTreeNode parentNode;

	private JPopupMenu popupMenu = new JPopupMenu();
	private JMenuItem menuItemDelete;
	public String sProjectName;
	public String sIP;
	public String sFileName;

	private JScrollPane scrollPane;

	LogQuestDbWizardDaemon daemon;

	public static final String _sRevision = "0.11";

	public PatternTreePanel(LogQuestDbWizardDaemon daemon) {
		setLayout(new BorderLayout());
		this.daemon = daemon;

		setBorder(null);
		setBackground(Color.white);
		setBorder(null);
	}

	/**
	 * Only the "Delete" command changes anything; the node is detached directly, then updateUI
	 * refreshes the display and the 19-pixel row height used throughout this class is set again.
	 */
	public void actionPerformed(ActionEvent e) {

		// removes the selected node from the tree
		System.err.println("actionPerformed Delete");

		if (e.getActionCommand().equals("Delete")) {
			selectNode.removeFromParent();
			tree.updateUI();
			tree.setRowHeight(19);
		}
	}

	/**
	 * Pattern nodes reach this handler because createCheckTree passes this panel to each node.
	 * Ticking a pattern marks the job as needing a save, while unticking only enables the Save
	 * menu item.
	 */
	public void checkTreeEvent(boolean isSelected, String group, String id, int kind)
	{
		if (isSelected) {
			daemon.dbFrame.isSaveJob = true;
		}
		daemon.dbFrame.menuItemSave.setEnabled(true);

		// trigger to daemon
		daemon.selectPattern(isSelected, group, id, kind);
	}

	/**
	 * iKind 1 builds report patterns and iKind 0 builds filter patterns; any other value still
	 * adds the project node, but with no groups. The job's save flag is cleared because the tree
	 * starts out unchecked.
	 */
	public void createCheckTree(String sLogcenter, String sProject, String sJobName, Map<String, ProjectHandler> mapProject, int iKind) {
		daemon.dbFrame.isSaveJob = false;
		// Removing the old scroll pane keeps only one tree in the centre of the panel across
		// rebuilds.
		if (scrollPane != null)
			remove(scrollPane);

		root = new CheckTreeNode(BasicTreeNode.createRoot(sLogcenter, null));

		// tree creation
		tree = new JCheckTree(0, root);
		tree.setCheckBox(true);

		tree.setCellRenderer(new BasicTreeCellRenderer());
		tree.setEditorRenderer(new BasicTreeCellRenderer());
		tree.setRootVisible(false);
		tree.setShowsRootHandles(true);
		tree.addTreeSelectionListener(new DirSelectionListener());
		tree.addMouseListener(new PopupTrigger(tree));
		tree.getSelectionModel().addTreeSelectionListener(new DirSelectionListener());

		// The cast needs a look and feel whose tree UI extends BasicTreeUI; otherwise it throws
		// ClassCastException.
		BasicTreeUI bt = (BasicTreeUI) tree.getUI();
		bt.setCollapsedIcon(ImagePath.getInstance().imgTreePlus);
		bt.setExpandedIcon(ImagePath.getInstance().imgTreeMinus);

		scrollPane = new JScrollPane(tree);
		scrollPane.setBorder(null);
		add(scrollPane, BorderLayout.CENTER);

		scrollPane.setBorder(BorderFactory.createLineBorder(Color.LIGHT_GRAY));

		CheckTreeNode projectNode = null;
		CheckTreeNode groupNode = null;
		CheckTreeNode patternNode = null;

		// With no projects, the tree shows nothing because its root is hidden.
		if (mapProject == null || mapProject.isEmpty()) {
			tree.updateUI();
			tree.setRowHeight(19);
			revalidate();
			repaint();
			return;
		}

		for (Iterator iter = mapProject.keySet().iterator(); iter.hasNext(); ) {
			String project = iter.next().toString();
			ProjectHandler projectHandler = mapProject.get(project);

			// A project gets a node only when both its server name and its project name match;
			// each matching entry adds its own node.
			if (sLogcenter.equals(projectHandler.sServerName) && sProject.equals(projectHandler.sName)) {
				projectNode = new CheckTreeNode(BasicTreeNode.createGroup(projectHandler.sName, ImagePath.getInstance().imgTreeProjectFolder));

				LogFormatHandler logHandler;
				// The log format name is split at its first slash, so "web/apache" gives group
				// "web" and name "apache". A name with no slash makes indexOf return -1, and
				// substring(0, -1) throws StringIndexOutOfBoundsException.
				String group = projectHandler.sLogFormatName.substring(0, projectHandler.sLogFormatName.indexOf("/"));
				String name = projectHandler.sLogFormatName.substring(projectHandler.sLogFormatName.indexOf("/") + 1);
				// The parser path is prefixed for this lookup only; for example "LQLogFormat.ibf"
				// becomes "./dbwiz/LQLogFormat.ibf", and the next statement after find sets it
				// back.
				LogFormatXmlParser.PATH = "./dbwiz/" + LogFormatXmlParser.getInstance().PATH;
				logHandler = LogFormatXmlParser.getInstance().find(group, name);
				LogFormatXmlParser.getInstance().PATH = "LQLogFormat.ibf";

				if (iKind == 1) {
					for (Iterator iter2 = logHandler.mapReportGroup.keySet().iterator(); iter2.hasNext(); ) {
						PatternGroupRecord groupRcd = logHandler.mapReportGroup.get(iter2.next());
						// Groups with no entry in the pattern map are left out, but a group whose
						// vector is empty is still added with no children.
						if (logHandler.mapReportPattern.containsKey(groupRcd.getId())) {
							Vector vcReportHandler = (Vector) logHandler.mapReportPattern.get(groupRcd.getId());

							// The group node's sID holds the group id, which loadPatternData and
							// getSelectedPattern use as the job map key.
							groupNode = new CheckTreeNode(BasicTreeNode.createGroup(groupRcd.getGroupName(), ImagePath.getInstance().imgTreeReportGroup));
							((BasicTreeNode) groupNode.getUserObject()).sID = groupRcd.getId();

							for (int j = 0; j < vcReportHandler.size(); j++) {
								ReportHandler reportHandler = (ReportHandler) vcReportHandler.get(j);
								// Each pattern node carries its pattern id in sID; that id is what
								// a job's pattern vectors store.
								patternNode = new CheckTreeNode(BasicTreeNode.createDBWizReport(reportHandler.sName, groupRcd.getGroupName(), this, false, iKind));
								((BasicTreeNode) patternNode.getUserObject()).sID = reportHandler.sId;
								groupNode.add(patternNode);
							}
							projectNode.add(groupNode);
						}
					}
				}
				else if (iKind == 0) {
					for (Iterator iter2 = logHandler.mapFilterGroup.keySet().iterator(); iter2.hasNext(); ) {
						PatternGroupRecord groupRcd = logHandler.mapFilterGroup.get(iter2.next());
						if (logHandler.mapFilterPattern.containsKey(groupRcd.getId())) {
							Vector vcFilterHandler = (Vector) logHandler.mapFilterPattern.get(groupRcd.getId());

							// Filter groups are built the same way as report groups, from the
							// filter maps and with the filter group icon.
							groupNode = new CheckTreeNode(BasicTreeNode.createGroup(groupRcd.getGroupName(), ImagePath.getInstance().imgTreeFilterGroup));
							((BasicTreeNode) groupNode.getUserObject()).sID = groupRcd.getId();

							for (int j = 0; j < vcFilterHandler.size(); j++) {
								FilterHandler filterHandler = (FilterHandler) vcFilterHandler.get(j);
								patternNode = new CheckTreeNode(BasicTreeNode.createDBWizReport(filterHandler.sName, groupRcd.getGroupName(), this, false, iKind));
								((BasicTreeNode) patternNode.getUserObject()).sID = filterHandler.sId;
								groupNode.add(patternNode);
							}
							projectNode.add(groupNode);
						}
					}
				}
				root.add(projectNode);
			}
		}

		// traverse all directories making them visible
		Enumeration e = root.children();
		while (e.hasMoreElements()) {
			CheckTreeNode gNode = (CheckTreeNode) e.nextElement();
			if (tree != null && gNode != null && gNode.getPath() != null) {
				tree.expandPath(new TreePath(gNode.getPath()));
				Enumeration ee = gNode.children();
				while (ee.hasMoreElements()) {
					gNode = (CheckTreeNode) ee.nextElement();
					tree.expandPath(new TreePath(gNode.getPath()));
				}
			}
		}

		tree.updateUI();
		tree.setRowHeight(19);
		revalidate();
		repaint();
	}

	// compares by string value in descending order
	class MyDataComparator implements Comparator {
		public int compare(Object d1, Object d2) {
			String s1 = d1.toString();
			String s2 = d2.toString();

			if (s1.compareTo(s2) > 0)
				return -1;
			else if (s1.compareTo(s2) < 0)
				return 1;
			else
				return 0;
		}
	}

	/**
	 * Assumes every node in the tree is a CheckTreeNode, which holds for trees built by
	 * createCheckTree.
	 */
	protected CheckTreeNode getTreeNode(TreePath path) {
		return (CheckTreeNode) path.getLastPathComponent();
	}

	class DirSelectionListener implements TreeSelectionListener {
		public void valueChanged(TreeSelectionEvent event) {
			selectNode = getTreeNode(event.getPath());
			// The selected node's alias is stored in sSelectedReport.
			sSelectedReport = ((BasicTreeNode) selectNode.getUserObject()).getAlias();
		}
	}

	// mouse handler that selects the clicked node
	class PopupTrigger extends MouseAdapter {
		JTree tree;
		int x;
		int y;

		PopupTrigger(JTree tree) {
			this.tree = tree;
		}

		/**
		 * Selects the row under the cursor so that selectNode follows the click. A click below the
		 * last row gives row -1 and a null path, so nothing changes.
		 */
		public synchronized void mouseClicked(MouseEvent e) {
			try {
				tree.requestFocus();
				x = e.getX();
				y = e.getY();
				int iRow = tree.getRowForLocation(x, y);
				final TreePath path = tree.getPathForRow(iRow);

				if (path == null)
					return;

				tree.setSelectionPath(path);
				selectNode = getTreeNode(path);
			}
			catch (NullPointerException ne) {
				ne.printStackTrace();
			}
		}
	}

	public void setVisited(final String sProject, final String sIP, final String sFileName) {
		// Runs later on the Swing event thread, so it is safe to call from other threads; the tree
		// field is read only when the task runs.
		SwingUtilities.invokeLater(new Runnable() {
			public void run() {
				if (tree != null) {

					CheckTreeNode root = (CheckTreeNode) tree.getModel().getRoot();

					CheckTreeNode groupNode;
					CheckTreeNode node;

					Enumeration eleNode = root.children();
					Enumeration ee, eee;

					CheckTreeNode n = null;

					while (eleNode.hasMoreElements()) {
						node = (CheckTreeNode) eleNode.nextElement();
						ee = node.children();
						while (ee.hasMoreElements()) {
							groupNode = (CheckTreeNode) ee.nextElement();
							eee = groupNode.children();

							while (eee.hasMoreElements()) {
								n = (CheckTreeNode) eee.nextElement();
								// A pattern counts as visited only when its path, project and IP
								// all equal the arguments. That node is selected and every other
								// node is cleared, so after the run at most the last match stays
								// marked.
								if (((BasicTreeNode) n.getUserObject()).getPath().equals(sFileName) && ((BasicTreeNode) n.getUserObject()).sProject.equals(sProject) && ((BasicTreeNode) n.getUserObject()).sIp.equals(sIP)) {
									tree.setSelectionPath(new TreePath(n.getPath()));
									((BasicTreeNode) n.getUserObject()).setVisited(true);
								}
								else {
									((BasicTreeNode) n.getUserObject()).setVisited(false);
								}
							}
						}
					}

					if (tree != null) {
						tree.updateUI();
						tree.setRowHeight(19);
					}
				}
			}
		});
	}

	/**
	 * Groups missing from the job's map keep their current checkmarks. Within a listed group, a
	 * pattern is ticked exactly when its id appears in that group's vector.
	 */
	public void loadPatternData(JobPropertiesHandler jobHandler) {
		CheckTreeNode root = (CheckTreeNode) tree.getModel().getRoot();

		CheckTreeNode groupNode;
		CheckTreeNode node;

		Enumeration eleNode = root.children();
		Enumeration ee, eee;

		CheckTreeNode n = null;

		while (eleNode.hasMoreElements()) {
			node = (CheckTreeNode) eleNode.nextElement();
			ee = node.children();
			while (ee.hasMoreElements()) {
				groupNode = (CheckTreeNode) ee.nextElement();
				String sGroupID = ((BasicTreeNode) groupNode.getUserObject()).sID;
				if (jobHandler.mapPattern.containsKey(sGroupID)) {
					eee = groupNode.children();
					Vector vcPattern = (Vector) jobHandler.mapPattern.get(sGroupID);
					while (eee.hasMoreElements()) {
						n = (CheckTreeNode) eee.nextElement();
						String sPatternID = ((BasicTreeNode) n.getUserObject()).sID;
						if (vcPattern.contains(sPatternID)) {
							n.setSelected(true);
						}
						else {
							n.setSelected(false);
						}
					}
				}
			}
		}

		if (tree != null) {
			tree.updateUI();
			tree.setRowHeight(19);
		}
	}

	/**
	 * Adds the id of each ticked pattern to the given handler's map, keyed by its group id, and
	 * returns that same handler. Entries already in the map are kept, so calling this twice on one
	 * handler adds the same ids twice.
	 */
	public JobPropertiesHandler getSelectedPattern(JobPropertiesHandler jobHandler) {
		CheckTreeNode root = (CheckTreeNode) tree.getModel().getRoot();

		CheckTreeNode projectNode;
		CheckTreeNode groupNode;
		CheckTreeNode patternNode;

		Enumeration eleNode = root.children();
		Enumeration ee, eee;

		String sPatternID;

		while (eleNode.hasMoreElements()) {
			projectNode = (CheckTreeNode) eleNode.nextElement();
			ee = projectNode.children();
			while (ee.hasMoreElements()) {
				groupNode = (CheckTreeNode) ee.nextElement();
				String sGroupID = ((BasicTreeNode) groupNode.getUserObject()).sID;

				eee = groupNode.children();
				while (eee.hasMoreElements()) {
					patternNode = (CheckTreeNode) eee.nextElement();
					if (patternNode.isSelected()) {
						sPatternID = ((BasicTreeNode) patternNode.getUserObject()).sID;
						if (jobHandler.mapPattern.containsKey(sGroupID)) {
							Vector vcPattern = (Vector) jobHandler.mapPattern.get(sGroupID);
							vcPattern.add(sPatternID);
						}
						else {
							// The first ticked pattern of a group not yet in the map creates that
							// group's vector.
							Vector vcPattern = new Vector();
							vcPattern.add(sPatternID);
							jobHandler.mapPattern.put(sGroupID, vcPattern);
						}
					}
				}
			}
		}

		return jobHandler;
	}
}
