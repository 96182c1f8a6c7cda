/*
 * Builds and manages a checkbox tree of log projects for one of three modes, chosen by iKind at
 * construction: project files, filter results or report results. createCheckTree turns a map of
 * ProjectHandlers keyed "server/project" into server nodes holding project group nodes, then fills
 * each group through createNode, createSplitNode, createFilterNode or createReportNode; treeReload
 * and its variants rebuild one project the same way later. Mouse clicks pass through PopupTrigger,
 * which records selectNode and either opens the clicked file through the main frame or sets up a
 * context menu. The menu actions hide, delete or refresh entries, changing the tree, the handlers,
 * files on disk and the server side. Nearly every lookup goes through the "server/project" string
 * from getSearchProjectNodeString, and the collectors share the vcFiles and vcNode buffers, so
 * callers clear them before a walk.
 */
package log.viewer.gui.tree;

import com.talnomex.basis.util.Inner_StringUtil;
import com.talnomex.localization.Localization;

import java.awt.BorderLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.io.File;
import java.util.Arrays;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Locale;
import java.util.Map;
import java.util.ResourceBundle;
import java.util.TreeMap;
import java.util.Vector;

import javax.swing.BorderFactory;
import javax.swing.JMenuItem;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JPopupMenu;
import javax.swing.JScrollPane;
import javax.swing.JTree;
import javax.swing.SwingUtilities;
import javax.swing.event.TreeSelectionEvent;
import javax.swing.event.TreeSelectionListener;
import javax.swing.plaf.basic.BasicTreeUI;
import javax.swing.tree.TreeNode;
import javax.swing.tree.TreePath;

import log.viewer.client.DataCommunication;
import log.viewer.common.CommonData;
import log.viewer.common.FileHandler;
import log.viewer.common.ProjectHandler;
import log.viewer.common.ProjectListXmlParser;
import log.viewer.common.ReportXmlParser;
import log.viewer.gui.ImagePath;
import log.viewer.gui.LogManagerFrame;
import log.viewer.gui.event.DefaultDeleteKeyListener;
import log.viewer.gui.event.IDeleteKeyListener;

/**
 * Implements IDeleteKeyListener: createCheckTree registers this panel with a
 * DefaultDeleteKeyListener attached to the tree, and delete() turns the selected node's kind into
 * a click on the matching popup item, so the key path and the menu path share the same
 * confirmation dialogs.
 */
public class ProjectTreePanel extends JPanel implements IDeleteKeyListener {
	private ResourceBundle rb;

	/**
	 * Mode values for iKind. The mode decides which popup items the constructor attaches, which
	 * kind folder createCheckTree and treeReload build under a project, and which label the shared
	 * delete item gets.
	 */
	public static final int PROJECT = 0;
	public static final int FILTER = 1;
	public static final int REPORT = 2;

	/**
	 * Passed to BasicTreeNode.createRoot for server nodes in PROJECT mode: LOCALHOST for the
	 * server prefix "Localhost", LOGCENTER for every other prefix.
	 */
	public static final int LOCALHOST = 0;
	public static final int LOGCENTER = 1;
	/**
	 * Null until createCheckTree runs; most methods use it without a check, and only
	 * setSelectedProject and a few callbacks test for null first.
	 */
	public JCheckTree tree;

	protected Map mapAllGroup;
	public String sSelectedReport;
	protected String sDateName;
	protected String sReportName;
	protected boolean bVisited = false;
	/**
	 * Invisible root made in createCheckTree; its children are server nodes and their children are
	 * project group nodes, so a server node is at level 1 and a project node at level 2.
	 */
	protected CheckTreeNode root;
	/**
	 * Node the menu actions work on. DirSelectionListener, PopupTrigger and delete() all overwrite
	 * it, so an action run from a background thread sees whatever was selected last.
	 */
	public CheckTreeNode selectNode;
	/**
	 * Parent of the clicked node, set by PopupTrigger for the double-click checks;
	 * deleteFilterFile also reuses it while pruning removed nodes.
	 */
	public CheckTreeNode parentNode;

	private LogManagerFrame main;
	
	/**
	 * Shared popup whose items depend on iKind; PopupTrigger enables, disables and relabels the
	 * items before each show.
	 */
	private JPopupMenu mPopupMenu = new JPopupMenu();
	private JMenuItem menuItemNew;

	public JMenuItem menuItemEdit;
	private JMenuItem menuItemDelete;
	private JMenuItem menuItemDownload;
	private JMenuItem menuItemReload;
	private JMenuItem menuItemRemoveFile;
	private JMenuItem menuItemFilterFileDel;
	private JMenuItem menuItemSplitFileDel;
	private JMenuItem menuItemVisibled;

	/**
	 * Reused for two purposes: createNode stores the project directory here with any trailing
	 * slash removed, and PopupTrigger overwrites it with the clicked node's path, which is later
	 * handed to openProjectLogFile or openReport.
	 */
	private String sProjectPath;
	private String sProjectName;
	/**
	 * "server/project" string of the last clicked node, set by PopupTrigger. getSelectedFile uses
	 * it as the map key, deleteFilterFile puts it into the filter directory path, and the open
	 * threads compare it with the current project.
	 */
	private String project;

	private DefaultDeleteKeyListener deleteKeyListener;

	/**
	 * One of PROJECT, FILTER or REPORT; fixed by the constructor and read by every build and menu
	 * decision.
	 */
	public int iKind;

	/**
	 * Kind flags raised by getSelectedFiles and getSelectedFile while they walk checked nodes,
	 * read through the is...Check getters and reset together by setFileCheckInit.
	 */
	boolean isSourceCheck = false;
	public boolean isSplitCheck = false;
	boolean isSelectFilter = false;
	boolean isSelectReport = false;
	/**
	 * Accumulates paths across the recursive calls of getSelectedFiles; callers such as getData
	 * and getCheckedFiles clear it first, otherwise results from earlier walks stay in it.
	 */
	Vector<String> vcFiles = new Vector<String>();

	/**
	 * Accumulates nodes for getHidelnSelectedNode and getSelectedNode. deleteFilterFile reads it
	 * by index after getSelectedNode, so the two must not be interleaved with another collection.
	 */
	Vector vcNode = new Vector();

	boolean isOpen;

	/**
	 * Alias and size of the clicked node, stored by PopupTrigger and passed with sProjectPath to
	 * openProjectLogFile.
	 */
	public String sZip = "";
	public long lSize = 0L;
	/**
	 * Project node to select or expand after a build, set by createCheckTree for the named project
	 * and by the treeReload methods for the rebuilt project.
	 */
	CheckTreeNode selNode = null;

	/**
	 * Loads the panel's localized strings for the language held in CommonData, then creates every
	 * menu item. Only PROJECT mode attaches the project and source-file items; FILTER and REPORT
	 * modes attach one delete item whose text is chosen at click time. The reload item is attached
	 * in every mode.
	 */
	public ProjectTreePanel(LogManagerFrame frame, int iKind) {
		// The language string from CommonData is used as the locale's language code, so the
		// resource bundle lookup falls back by the usual ResourceBundle rules when no file matches
		// it.
		Locale locale = new Locale(CommonData.getIntance().sLanguage);
		rb = ResourceBundle.getBundle("com/talnomex/localization/res/logquest/ProjectTreePanel", locale);

		setLayout(new BorderLayout());
		this.main = frame;
		this.iKind = iKind;
		setBorder(BorderFactory.createEmptyBorder());

		this.menuItemNew = new JMenuItem(Localization.getString(rb, "menuItem.project.wizard"));
		this.menuItemEdit = new JMenuItem(Localization.getString(rb, "menuItem.properties.project"));
		this.menuItemVisibled = new JMenuItem(Localization.getString(rb, "menuItem.close.project"));
		this.menuItemDelete = new JMenuItem(Localization.getString(rb, "menuItem.delete.project"));

		this.menuItemRemoveFile = new JMenuItem(Localization.getString(rb, "menuItem.hide.in.list"));
		this.menuItemSplitFileDel = new JMenuItem(Localization.getString(rb, "menuItem.delete.split.file"));

		this.menuItemDownload = new JMenuItem(Localization.getString(rb, "menuItem.download.file"));
		// Created without text because the label differs between filter and report panels;
		// PopupTrigger and setVisibleMenuItemFilterDelete set it before the menu is shown.
		this.menuItemFilterFileDel = new JMenuItem();
		this.menuItemReload = new JMenuItem(Localization.getString(rb, "menuItem.refresh"));

		if (iKind == PROJECT) {
			this.mPopupMenu.add(this.menuItemNew);
			this.mPopupMenu.add(this.menuItemEdit);
			this.mPopupMenu.add(this.menuItemVisibled);
			this.mPopupMenu.add(this.menuItemDelete);
			mPopupMenu.addSeparator();
			this.mPopupMenu.add(this.menuItemRemoveFile);
			this.mPopupMenu.add(this.menuItemSplitFileDel);
			this.mPopupMenu.add(this.menuItemDownload);
			
			// A new project is marked remote only when the selected node is a server node (level
			// 1) flagged isRemote; with no selection or any deeper node it is created as local.
			this.menuItemNew.addActionListener(new ActionListener() {
				public void actionPerformed(ActionEvent e) {
					boolean isRemote = false;
					if (ProjectTreePanel.this.selectNode != null && ProjectTreePanel.this.selectNode.getLevel() == 1) {
						isRemote = ((BasicTreeNode) ProjectTreePanel.this.selectNode.getUserObject()).isRemote;
					}
				
					ProjectTreePanel.this.main.menuCreateProject(isRemote);
				}
			});
			this.menuItemEdit.addActionListener(new ActionListener() {
				public void actionPerformed(ActionEvent e) {
					ProjectTreePanel.this.menuEditProject();
				}
			});
			// projectVisible may talk to a server and reconnect, so it runs on a new thread rather
			// than on the event thread.
			this.menuItemVisibled.addActionListener(new ActionListener() {
				public void actionPerformed(ActionEvent e) {
					new Thread(new Runnable() {
						public void run() {
							ProjectTreePanel.this.projectVisible();
						}
					}).start();
				}
			});
			this.menuItemDelete.addActionListener(new ActionListener() {
				public void actionPerformed(ActionEvent e) {
					// The project string is null when nothing is selected; the frame receives it
					// as is.
					String projectName = ProjectTreePanel.this.getSearchProjectNodeString(ProjectTreePanel.this.selectNode);
					ProjectTreePanel.this.main.menuDeleteProject(projectName);
				}
			});
			this.menuItemRemoveFile.addActionListener(new ActionListener() {
				public void actionPerformed(ActionEvent e) {
					ProjectTreePanel.this.menuHiddeInProjectList();
				}
			});
			this.menuItemSplitFileDel.addActionListener(new ActionListener() {
				public void actionPerformed(ActionEvent e) {
					ProjectTreePanel.this.deleteSplitFile();
				}
			});
			this.menuItemDownload.addActionListener(new ActionListener() {
				public void actionPerformed(ActionEvent e) {
					ProjectTreePanel.this.main.menuDownload();
				}
			});
		} else {
			this.mPopupMenu.add(menuItemFilterFileDel);
			menuItemFilterFileDel.addActionListener(new ActionListener() {
				public void actionPerformed(ActionEvent e) {
					ProjectTreePanel.this.deleteFilterFile();
				}
			});
		}
		// Reload runs menuRefreshTree on a new thread because it can create a client and send a
		// load request.
		this.mPopupMenu.add(this.menuItemReload);
		this.menuItemReload.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				new Thread(new Runnable() {
					public void run() {
						ProjectTreePanel.this.menuRefreshTree();
					}
				}).start();
			}
		});
	}

	/**
	 * Opens the project editor only when the selected node belongs to a project that has a client
	 * thread whose isFlag is set; otherwise shows a message. Before opening, the handler's preview
	 * list is copied into CommonData so the editor starts from the project's current preview
	 * entries, or from an empty list when the handler has none.
	 */
	private void menuEditProject() {
		String sProjectName = getSearchProjectNodeString(this.selectNode);
		System.out.println("          projectName : " + sProjectName);
		DataCommunication clientThread = (sProjectName == null) ? null : this.main.mapClient.get(sProjectName);
		if ((sProjectName == null) || (clientThread == null) || (!clientThread.isFlag)) {
			this.main.showMessage(Localization.getString(rb, "message.not.view.properties"));
			System.out.println("mMenuItemEdit Project : " + null);
		} else {
			ProjectHandler handler = this.main.hmProject.get(sProjectName);
			// Vector.clone makes a new list holding the same elements, so entries added or removed
			// through CommonData do not change handler.vcPreview itself.
			if (handler.vcPreview != null)
				CommonData.getIntance().vcPreview = ((Vector) handler.vcPreview.clone());
			else
				CommonData.getIntance().vcPreview = new Vector<>();
			this.main.menuEditProject(handler, 0);
		}
	}

	/**
	 * Hides source files from the project list without deleting them. getData(false) yields the
	 * checked source-log nodes of the selected project; with none checked only the selected node
	 * is hidden after confirmation, otherwise every checked node is. Hiding goes through
	 * deleteFileInList, which records the file in the handler's remove list and removes the node.
	 */
	@SuppressWarnings("unchecked")
	private void menuHiddeInProjectList() {
		try {
			int iFilesCount = 0;
			HashMap<String, Vector> mapData = (HashMap<String, Vector>) getData(false);
			Vector vcData = null;
			String sProject = "";
			String sFileName = "";
			String sFilePath = "";
			ProjectHandler handler = null;

			if (mapData != null)
				iFilesCount = mapData.size();
			// iFilesCount counts map keys, not files; getData puts at most the selected project's
			// key, so the value is 0 or 1 and the single-node branch runs when nothing is checked.
			if (iFilesCount <= 0) {
				if (this.selectNode != null) {
					sProject = getSearchProjectNodeString(this.selectNode);
					sFileName = ((BasicTreeNode) this.selectNode.getUserObject()).getAlias();
					// Option type 0 is YES_NO_OPTION and message type 3 is QUESTION_MESSAGE; a
					// result of 0 is the Yes answer, which every confirmation in this class tests
					// for.
					int n = JOptionPane.showConfirmDialog(this.main, Localization.getString(rb, "message.selected.file") + " [" + sFileName + "] " + Localization.getString(rb, "message.hide.selected.file"),
							Localization.getString(rb, "dialog.title.confirm"), 0, 3);
					if (n == 0) {
						sFilePath = ((BasicTreeNode) this.selectNode.getUserObject()).getPath();
						handler = this.main.hmProject.get(sProject);
						deleteFileInList(handler, sProject, sFileName, sFilePath, this.selectNode);
					}
				} else {
					this.main.showMessage(Localization.getString(rb, "message.check.or.selct"));
				}
			} else if (mapData != null) {
				int n = JOptionPane.showConfirmDialog(this.main, Localization.getString(rb, "message.hide.cheked.file"), Localization.getString(rb, "dialog.title.confirm"), 0, 3);
				if (n == 0) {
					CheckTreeNode cNode = null;
					// Each vector holds CheckTreeNode objects from getHidelnSelectedNode, not path
					// strings, hence the casts below.
					for (String sProjectName : mapData.keySet()) {
						vcData = mapData.get(sProjectName);
						for (int j = 0; j < vcData.size(); j++) {
							cNode = (CheckTreeNode) vcData.get(j);
							sFilePath = ((BasicTreeNode) cNode.getUserObject()).getPath();
							sFileName = ((BasicTreeNode) cNode.getUserObject()).getAlias();
							handler = this.main.hmProject.get(sProjectName);
							deleteFileInList(handler, sProjectName, sFileName, sFilePath, cNode);
						}
					}
				}
			}
			if (this.main.isShowMessagePanel) {
				this.main.hideMessagePanel();
			}
			// Nodes are removed directly from their parents rather than through the tree model, so
			// no model events fire; updateUI rebuilds the tree's view from the current node
			// structure, and the row height is set again after it.
			this.tree.updateUI();
			this.tree.setRowHeight(19);
		} catch (Exception ex) {
			ex.printStackTrace();
			System.out.println("mMenuItemRemoveFile Exception : " + ex.getMessage());
		}
	}

	/**
	 * Deletes split files from disk and from the tree. It finds the selected project under its
	 * server and collects the checked leaves under its "split logs" folder; with none checked it
	 * falls back to the selected node when that node is a split file. After confirmation it
	 * deletes each file, removes the nodes, corrects the folder's checkbox, removes the split
	 * directory when it becomes empty, resets the view if the open file was among them and tells
	 * the server which files were deleted.
	 */
	private void deleteSplitFile() {
		CheckTreeNode node;
		Vector vNodes = null;

		String sSelectProject = getSearchProjectNodeString(this.selectNode);
		// Splits "server/project" at the first '/': "Localhost/P1" gives sExcute "Localhost" and
		// sProject "P1".
		String sExcute = sSelectProject.substring(0, sSelectProject.indexOf("/"));
		String sProject = sSelectProject.substring(sSelectProject.indexOf("/") + 1);
		CheckTreeNode root = (CheckTreeNode) this.tree.getModel().getRoot();
		Enumeration eleNode = root.children();
		node = null;
		// The labelled break leaves both loops once the project is found; the plain break after
		// the inner loop stops the search when the server matched but no project under it did,
		// since server names are unique among the root's children.
		l1: while (eleNode.hasMoreElements()) {
			node = (CheckTreeNode) eleNode.nextElement();
			String sExcuteType = ((BasicTreeNode) node.getUserObject()).getAlias();
			if (sExcute.equals(sExcuteType)) {
				Enumeration ee = node.children();
				String sProjectName;
				while (ee.hasMoreElements()) {
					node = (CheckTreeNode) ee.nextElement();
					sProjectName = ((BasicTreeNode) node.getUserObject()).getAlias();
					if (!sProject.equals(sProjectName))
						continue;
					vNodes = getSelectedNode(node.children(), "split logs");
					break l1;
				}
				break;
			}
		}
		// When no split file is checked, the method acts only on a selected node flagged isSplit
		// and returns without asking otherwise.
		if ((vNodes == null) || (vNodes.size() <= 0)) {
			if (!((BasicTreeNode) this.selectNode.getUserObject()).isSplit)
				return;
			vNodes.add(this.selectNode);
		}
		String sMessage;
		// Several files get a generic message; exactly one gets a message that names the file
		// between its two localized parts.
		if (vNodes.size() > 1) {
			sMessage = Localization.getString(rb, "message.delete.split.file");
		} else {
			CheckTreeNode cnode = (CheckTreeNode) vNodes.get(0);
			String sFile = ((BasicTreeNode) cnode.getUserObject()).sText;
			sMessage = Localization.getString(rb, "message.delete.split.file1") + " [" + sFile + "] " + Localization.getString(rb, "message.delete.split.file2");
		}
		int n = JOptionPane.showConfirmDialog(this.main, sMessage, Localization.getString(rb, "dialog.title.confirm"), 0, 3);
		if (n == 0) {
			Vector vFiles = new Vector();
			String[] sFiles = new String[vNodes.size()];
			CheckTreeNode parentNode = null;
			String sParentPath = "";

			for (int i = 0; i < vNodes.size(); i++) {
				node = (CheckTreeNode) vNodes.get(i);
				sFiles[i] = ((BasicTreeNode) node.getUserObject()).getPath();
				// Only the first node's parent and directory are kept; the checkbox correction and
				// empty-directory removal below work on those alone.
				if (i == 0) {
					parentNode = (CheckTreeNode) node.getParent();
					sParentPath = new File(sFiles[i]).getParent();
				}
				// Backslashes become '/' so entries in vFiles compare equal to the equally
				// normalized open-file path below.
				String sFilePath = Inner_StringUtil.replaceString(sFiles[i], "\\", "/");
				vFiles.add(sFilePath);
				new File(sFilePath).delete();
				node.removeFromParent();
			}
			// A checked "Split Logs" folder is unchecked when it has lost all children or keeps at
			// least one unchecked child. Example: three checked children, one deleted, two checked
			// remain, so the folder stays checked; if an unchecked child remains, the folder is
			// unchecked.
			if ((((BasicTreeNode) parentNode.getUserObject()).getAlias().equals("Split Logs")) && (parentNode.isSelected)) {
				if (parentNode.getChildCount() == 0) {
					parentNode.isSelected = false;
					parentNode.setSelected(parentNode.isSelected);
				} else if (parentNode.getChildCount() >= 1) {
					boolean b = false;
					// Sets b at the first unchecked child and stops; b stays false only when every
					// remaining child is checked.
					for (int i = 0; i < parentNode.getChildCount(); i++) {
						if (((CheckTreeNode) parentNode.getChildAt(i)).isSelected)
							continue;
						b = true;
						break;
					}
					if (b) {
						parentNode.isSelected = false;
						parentNode.setSelected(false);
					}
				}
			}
			// Removes the split directory of the first deleted file once its listing is empty, so
			// an empty directory does not produce an empty folder on the next build.
			if (!sParentPath.equals("")) {
				File f = new File(sParentPath);
				if ((f != null) && (f.listFiles().length == 0)) {
					f.delete();
				}
			}
			this.tree.updateUI();
			this.tree.setRowHeight(19);

			// If the file open in the viewer was deleted, setProjectInfo with -1 resets the view
			// for the current project; the comparison uses '/'-normalized paths on both sides.
			if (this.main.getSubToolbar() != null) {
				String sPath = Inner_StringUtil.replaceString(this.main.sOpenFile, "\\", "/");
				if (vFiles.contains(sPath)) {
					this.main.setProjectInfo(this.main.projectInfo, -1);
				}
			}

			// The server receives the original paths, not the normalized ones. The "User Open"
			// project additionally has its list reloaded under its fixed key.
			this.main.clientThread.cTOsDeleteSplitFile(sFiles, -1);
			if (this.main.projectInfo.sName.equals("User Open"))
				this.main.clientThread.cTOsLoadProjectList("Localhost/User Open", CommonData.REFRESH);
		}
	}

	/**
	 * Deletes filter or report result files, used by the FILTER and REPORT panels. The selected
	 * node's isFilterFile flag picks the folder searched for checked leaves; with none checked
	 * only the selected node is deleted. Each entry is dropped from the handler's file map
	 * (reports also lose their server index), its file and emptied directories are removed, and
	 * its tree node is removed together with pattern and group nodes left empty. Finally the view,
	 * menus and the pattern panel are refreshed.
	 */
	private void deleteFilterFile() {
		try {
			CheckTreeNode node;
			CheckTreeNode nodeProject;
			Vector vcNodes;
			String sFilePath = "";
			String sFullPath = "";
			String sFile = "";
			String sMessage = "";
			String sInfoTitle = "";
			vcNodes = null;
			CheckTreeNode root = (CheckTreeNode) this.tree.getModel().getRoot();
			Enumeration eleNode = root.children();
			node = null;

			nodeProject = null;

			boolean isFilterFile = ((BasicTreeNode) this.selectNode.getUserObject()).isFilterFile;
			// Lower-case folder names are enough because getSelectedNode compares aliases ignoring
			// case.
			String sParents = isFilterFile ? "filter logs" : "report result";

			while (eleNode.hasMoreElements()) {
				node = (CheckTreeNode) eleNode.nextElement();
				String sSelectedProject = ((BasicTreeNode) node.getUserObject()).getAlias();

				Enumeration eleProject = node.children();
				while (eleProject.hasMoreElements()) {
					nodeProject = (CheckTreeNode) eleProject.nextElement();
					String sProject = ((BasicTreeNode) nodeProject.getUserObject()).getAlias();
					// A project matches when server alias + "/" + project alias, trimmed, equals
					// the selected node's project string, e.g. "Localhost" and "P1" against
					// "Localhost/P1".
					if (!(sSelectedProject + "/" + sProject).trim().equals(getSearchProjectNodeString(this.selectNode)))
						continue;
					// The search starts from the server node's children, so getSelectedNode walks
					// the projects under that server for the first folder named sParents.
					vcNodes = getSelectedNode(node.children(), sParents);
					break;
				}
			}

			int iFilesCount = 0;
			if (vcNodes != null) {
				iFilesCount = vcNodes.size();
			}
			// For filter files the directory is the filter save path, the server name and the
			// project string joined by '/'. Example: "/save", "Localhost" and project
			// "Localhost/P1" give "/save/Localhost/Localhost/P1/". It is compared with the open
			// file after the deletions.
			if (isFilterFile) {
				sFilePath = this.main.projectInfo.sFilterSavePath + "/" + this.main.projectInfo.sServerName + "/" + this.project + "/";
				if (iFilesCount < 1) {
					sFile = ((BasicTreeNode) this.selectNode.getUserObject()).sText;
					sMessage = Localization.getString(rb, "message.delete.filter.file1") + " [" + sFile + "] " + Localization.getString(rb, "message.delete.filter.file2");
				} else {
					sMessage = Localization.getString(rb, "message.delete.checked.filter");
				}
			} else {
				sFilePath = this.main.projectInfo.sReportSavePath + "/" + this.main.projectInfo.sServerName + "/" + this.main.projectInfo.sName;
				if (iFilesCount < 1) {
					sFile = ((BasicTreeNode) this.selectNode.getUserObject()).sText;
					sMessage = Localization.getString(rb, "message.delete.report1") + " [" + sFile + "] " + Localization.getString(rb, "message.delete.report2");
				} else {
					sMessage = Localization.getString(rb, "message.delete.checked.report");
				}
			}

			sInfoTitle = Localization.getString(rb, "dialog.title.confirm");

			int n = JOptionPane.showConfirmDialog(this.main, sMessage, sInfoTitle, 0, 3);
			CheckTreeNode chkNode = null;

			// One pass for the single selected node when nothing is checked, otherwise one pass
			// per checked node.
			int iCount = 0;
			if (n == 0) {
				if (iFilesCount < 1) {
					iCount = 1;
				} else {
					iCount = iFilesCount;
				}
				boolean isFilterLogs = false;
				// Only tab index 1 of the project panel sets isFilterLogs; on any other tab the
				// entries are treated as reports.
				if (this.main.pProject.getSelectedTab() == 1) {
					isFilterLogs = true;
				} else if (this.main.pProject.getSelectedTab() == 1) {
					isFilterLogs = false;
				}
				for (int i = 0; i < iCount; i++) {
					sFullPath = "";
					sFile = "";
					if (iFilesCount < 1) {
						chkNode = this.selectNode;
					} else {
						// Reads the shared vcNode rather than the vcNodes copy; both hold the same
						// nodes as long as nothing collects into vcNode between the search and
						// this loop.
						chkNode = (CheckTreeNode) this.vcNode.get(i);
					}
					if (isFilterLogs) {
						sFullPath = ((BasicTreeNode) chkNode.getUserObject()).sFilePath;
					} else {
						sFullPath = ((BasicTreeNode) chkNode.getUserObject()).sFilePath;
					}
					if (isFilterLogs) {
						this.main.projectInfo.mapFilterFile.remove(sFullPath);
					} else {
						// A report whose DB URL cannot be read is skipped completely: its file,
						// map entry and tree node all stay.
						String sReportDb = ReportXmlParser.getInstance().getDbUrl(sFullPath);
						if (sReportDb == null)
							continue;
						boolean isRemote = ReportXmlParser.getInstance().isRemote(sFullPath);
						this.main.projectInfo.mapReportFiles.remove(sFullPath);
						this.main.clientThread.cTOsDeleteReportIndexFile(isRemote, sReportDb);
					}
					// The viewer is reset when the file being deleted is the one currently open.
					if ((CommonData.getIntance().isOpen) && (this.main.sOpenFile.equals(sFullPath))) {
						this.main.setProjectInfo(this.main.projectInfo, -1);
					}
					System.out.println("[ProjectTree] path: " + sFullPath);
					// Deletes the file itself, then allFileDelete removes the directories left
					// empty above it.
					new File(sFullPath).delete();
					allFileDelete(sFullPath);

					// parentNode is captured before removal. If the pattern node is now empty it
					// is removed, and if that leaves its group empty the group goes too; in filter
					// mode the "Filter Logs" folder is unchecked first when its last group
					// disappears.
					parentNode = (CheckTreeNode) chkNode.getParent();
					chkNode.removeFromParent();
					if (parentNode.isLeaf()) {
						CheckTreeNode groupNode = (CheckTreeNode) parentNode.getParent();
						parentNode.removeFromParent();
						if (groupNode.isLeaf()) {
							if (isFilterLogs) {
								CheckTreeNode parentParentNode = (CheckTreeNode) groupNode.getParent();
								if (((BasicTreeNode) parentParentNode.getUserObject()).getAlias().equals("Filter Logs")) {
									if ((groupNode.getChildCount() == 0) && (parentParentNode.isSelected)) {
										parentParentNode.isSelected = false;
										parentParentNode.setSelected(parentParentNode.isSelected);
									}
								}
							}
							groupNode.removeFromParent();
						}
					} else {
						// When siblings remain, a filter pattern node and its group node are
						// unchecked as soon as any remaining sibling is unchecked, keeping parent
						// checkboxes consistent with their children.
						if (isFilterLogs) {
							CheckTreeNode parentParentNode = (CheckTreeNode) parentNode.getParent();
							if (parentNode.getChildCount() >= 1) {
								boolean b = false;
								for (int j = 0; j < parentNode.getChildCount(); j++) {
									if (((CheckTreeNode) parentNode.getChildAt(j)).isSelected)
										continue;
									b = true;
									break;
								}
								if (b) {
									parentNode.isSelected = false;
									parentNode.setSelected(false);
									parentParentNode.isSelected = false;
									parentParentNode.setSelected(false);
								}
							}
						}
					}
				}

				this.tree.updateUI();
				this.tree.setRowHeight(19);
				String sPath = "";
				if (this.main.sOpenFile != null) {
					sPath = Inner_StringUtil.replaceString(this.main.sOpenFile, "\\", "/");
				}

				// Resets the viewer when the open path equals the filter or report directory built
				// above.
				if (sFilePath.equals(sPath)) {
					this.main.setProjectInfo(this.main.projectInfo, -1);
				}

				this.main.setEnableFileConversion();
				if (this.main.projectInfo.sName.equals("User Open")) {
					this.main.clientThread.cTOsLoadProjectList("User Open", CommonData.REFRESH);
				}

				// createTree rebuilds the pattern panel's tabs for the current project, so the
				// selected tab index is saved first and restored after.
				int iIndex = this.main.pPattern.tabPane.getSelectedIndex();
				this.main.pPattern.createTree(this.main.projectInfo);
				this.main.pPattern.tabPane.setSelectedIndex(iIndex);
			}
		} catch (Exception ex) {
			ex.printStackTrace();
		}
	}

	/**
	 * Walks upward from the file's directory, deleting each directory that is empty or whose
	 * listing fails. It stops at the first non-empty directory, at one that cannot be deleted or
	 * at one named "filter". After a directory is deleted, the recursion continues from its
	 * parent. The while loop then ends because the deleted path is no longer a directory. For a
	 * path with no "filter" ancestor, only a non-empty or undeletable directory ends the walk.
	 */
	private void allFileDelete(String sPath) {
		File filePatternName = new File(new File(sPath).getParent());
		File[] files = filePatternName.listFiles();
		while (filePatternName.isDirectory() && !filePatternName.getName().equals("filter")) {
			files = filePatternName.listFiles();
			if (((files == null) || (files.length == 0)) && filePatternName.delete()) {
				allFileDelete(filePatternName.getAbsolutePath());

			} else {
				break;
			}
		}
	}

	/**
	 * Reloads the selected project's file lists. The project comes from the selected node, or from
	 * the project combo box when nothing is selected or the node has no project. A build check
	 * blocks the reload; otherwise the filter and report lists are reread from the project XML and
	 * a load request goes out, through the main client for the current project or through the
	 * project's own client, which is created when missing.
	 */
	public void menuRefreshTree() {
		try {
			String sProjectName;
			if (this.selectNode ==null){
				sProjectName = main.pProject.comboProject.getSelectedItem().toString();
			} else {
				sProjectName = getSearchProjectNodeString(this.selectNode);
			}
			if (sProjectName == null){
				sProjectName = main.pProject.comboProject.getSelectedItem().toString();
			}
			ProjectHandler handler = main.hmProject.get(sProjectName);
			// Blocked when both build numbers are null, or when the project is remote and the
			// client build differs from the server build, e.g. client "10" and server "11" show
			// the message with the server build.
			if ((handler != null) && (((handler.sClientBuild == null) && (handler.sServerBuild == null)) || ((handler.isRemote) && (!handler.sClientBuild.equals(handler.sServerBuild))))) {
				this.main.showMessage(Localization.getString(this.rb, "message.not.match.build.number") + "\nLogCenter Build Number : " + handler.sServerBuild);
				return;
			}
			if (handler != null) {
				handler = ProjectListXmlParser.getInstance().getFilterFiles(handler);
				handler = ProjectListXmlParser.getInstance().getReportFiles(handler);
			}
			// For another project, main.projectInfo is refreshed into tmpHandler before its client
			// loads and is assigned back afterwards, so main.projectInfo ends up holding this
			// handler.
			ProjectHandler tmpHandler = null;
			if ((handler != null) && (this.main.projectInfo != null) && (sProjectName.equals(this.main.projectInfo.sServerName + "/" + this.main.projectInfo.sName))) {
				this.main.clientThread.cTOsLoadProjectList(sProjectName, CommonData.REFRESH);
			} else {
				if (this.main.projectInfo != null) {
					tmpHandler = this.main.projectInfo;
					tmpHandler = ProjectListXmlParser.getInstance().getFilterFiles(tmpHandler);
					tmpHandler = ProjectListXmlParser.getInstance().getReportFiles(tmpHandler);
				}
				DataCommunication clientThread = this.main.mapClient.get(sProjectName);
				if (clientThread != null) {
					clientThread.cTOsLoadProjectList(sProjectName, CommonData.REFRESH);
				} else {			
					this.main.createClientThread(handler);
					clientThread = this.main.mapClient.get(sProjectName);
					clientThread.cTOsLoadProjectList(sProjectName, CommonData.REFRESH);
				}
				if (this.main.projectInfo != null)
					this.main.projectInfo = tmpHandler;
			}
		} catch (Exception ex) {
			ex.printStackTrace();
		}
	}

	/**
	 * Renames a project node in place after an edit: it looks the node up by the server and the
	 * old name and changes only its displayed text.
	 */
	public void editNodeName(ProjectHandler handler) {
		CheckTreeNode node = getSearchProjectNode(handler.sServerName + "/" + handler.sOldName);
		((BasicTreeNode) node.getUserObject()).sText = handler.sName;
		this.tree.repaint();
	}

	/**
	 * Renames a server node's displayed text; the node is found by its current text.
	 */
	public void editServerNodeName(String sOldName, String sNewName) {
		CheckTreeNode node = getSearchServerNode(sOldName);
		((BasicTreeNode) node.getUserObject()).sText = sNewName;
		this.tree.repaint();
	}

	/**
	 * Rewrites stored file paths after a project or server rename by walking every server subtree
	 * and replacing the old "server/name" segment. Example: "/save/S1/P1/g/p/f.log" with old S1/P1
	 * and new S2/P2 becomes "/save/S2/P2/g/p/f.log".
	 */
	public void patternResultFileRename(ProjectHandler handler) {
		CheckTreeNode root = (CheckTreeNode) this.tree.getModel().getRoot();
		Enumeration eleNode = root.children();
		CheckTreeNode node = null;
		while (eleNode.hasMoreElements()) {
			node = (CheckTreeNode) eleNode.nextElement();
			patternRename(node.children(), handler);
		}
	}

	/**
	 * Recurses into every non-leaf node and changes sFilePath only on leaves; folder and group
	 * nodes keep their paths.
	 */
	private void patternRename(Enumeration ee, ProjectHandler handler) {
		while (ee.hasMoreElements()) {
			CheckTreeNode node = (CheckTreeNode) ee.nextElement();
			if (node.isLeaf()) {
				String sPath = ((BasicTreeNode) node.getUserObject()).sFilePath;
				((BasicTreeNode) node.getUserObject()).sFilePath = Inner_StringUtil.replaceString(sPath, handler.sOldServerName + "/" + handler.sOldName, handler.sServerName + "/" + handler.sName);
			} else {
				patternRename(node.children(), handler);
			}
		}
	}

	/**
	 * Reads the connect flag of the node returned by getSearchProjectNode, which is the last node
	 * visited when no project name matches.
	 */
	public boolean isConnect(String sProjectName) {
		CheckTreeNode node = getSearchProjectNode(sProjectName);
		return ((BasicTreeNode) node.getUserObject()).isConnect;
	}

	/**
	 * Collects a download target for the selected node of a remote project, keyed by the last
	 * clicked project string; local projects and nodes without a project give an empty map. A
	 * plain source log leaf gives its own path. A split, filter or report leaf sets its kind flag
	 * and gives its parent's path only when that parent is a zip. A non-leaf zip node gives its
	 * own path.
	 */
	public Map<String, Vector<String>> getSelectedFile() {
		HashMap<String, Vector<String>> mapData = new HashMap<String, Vector<String>>();
		Vector<String> vcData = new Vector<String>();
		BasicTreeNode basicTmp;
		String sProjectName = getSearchProjectNodeString(this.selectNode);
		if (sProjectName == null)
			return mapData;
		ProjectHandler handler = this.main.hmProject.get(sProjectName);
		if ((handler == null) || (!handler.isRemote)) {
			return mapData;
		}
		if ((this.selectNode != null) && (this.selectNode.isLeaf())) {
			if ((((BasicTreeNode) this.selectNode.getUserObject()).isLogFile) && (!((BasicTreeNode) this.selectNode.getUserObject()).isSplit) && (!((BasicTreeNode) this.selectNode.getUserObject()).isFilterFile) && (!((BasicTreeNode) this.selectNode.getUserObject()).isReport)) {
				vcData.add(((BasicTreeNode) this.selectNode.getUserObject()).getPath());
				mapData.put(this.project, vcData);
			} else {
				basicTmp = (BasicTreeNode) this.selectNode.getUserObject();
				if (basicTmp.isSplit) {
					this.isSplitCheck = true;
				} else if (basicTmp.isFilterFile) {
					this.isSelectFilter = true;
				} else if (basicTmp.isReport) {
					this.isSelectReport = true;
				}
				if (((BasicTreeNode) ((CheckTreeNode) this.selectNode.getParent()).getUserObject()).getAlias().trim().toLowerCase().endsWith(".zip")) {
					vcData.add(((BasicTreeNode) ((CheckTreeNode) this.selectNode.getParent()).getUserObject()).getPath());
					mapData.put(this.project, vcData);
				}
			}
		} else {
			if (((BasicTreeNode) this.selectNode.getUserObject()).getAlias().trim().toLowerCase().endsWith(".zip")) {
				vcData.add(((BasicTreeNode) this.selectNode.getUserObject()).getPath());
				mapData.put(this.project, vcData);
			}
		}
		return mapData;
	}

	/**
	 * Clears all four kind flags; getCheckedFiles calls it so flags from an earlier walk do not
	 * leak into the new result.
	 */
	public void setFileCheckInit() {
		this.isSplitCheck = false;
		this.isSelectFilter = false;
		this.isSelectReport = false;
		this.isSourceCheck = false;
	}

	public boolean isSplitFileCheck() {
		return this.isSplitCheck;
	}

	public boolean isFilterFileCheck() {
		return this.isSelectFilter;
	}

	public boolean isReportFileCheck() {
		return this.isSelectReport;
	}

	public boolean isSourceFileCheck() {
		return this.isSourceCheck;
	}

	public void setSplitFileCheck(boolean b) {
		this.isSplitCheck = b;
	}

	public void setFilterFileCheck(boolean b) {
		this.isSelectFilter = b;
	}

	public void setSourceFileCheck(boolean b) {
		this.isSourceCheck = b;
	}

	/**
	 * Sets the report flag isSelectReport, the one read by isReportFileCheck.
	 */
	public void setSourceSourceCheck(boolean b) {
		this.isSelectReport = b;
	}

	/**
	 * Hides one file from the project list. The path is made relative to the project directory,
	 * e.g. "/proj/" and "/proj/a/b.log" give "a/b.log". If that entry is new it is appended to
	 * vcRemoveFile, the list is written back to the project XML and the node is removed; a file
	 * already on the list leaves the tree unchanged.
	 */
	private void deleteFileInList(ProjectHandler handler, String sProjectName, String sFileName, String sFilePath, CheckTreeNode node) {
		String projectPath = handler.sDirPath;
		if (!projectPath.endsWith("/")) {
			projectPath = new StringBuilder().append(projectPath).append("/").toString();
		}
		String sRempvefile = Inner_StringUtil.replaceString(sFilePath, projectPath, "");
		if (!handler.vcRemoveFile.contains(sRempvefile)) {
			handler.vcRemoveFile.add(sRempvefile);
			ProjectListXmlParser.getInstance().modifyRemoveFileXml(sProjectName, handler.vcRemoveFile);
			// The parent is taken before removal so it can be checked afterwards; an emptied
			// parent is removed unless it is the "Source Logs" folder, which stays even with no
			// children.
			CheckTreeNode parentNode = (CheckTreeNode) node.getParent();
			node.removeFromParent();
			if ((parentNode.isLeaf()) && (!((BasicTreeNode) parentNode.getUserObject()).getAlias().equals("Source Logs"))) {
				parentNode.removeFromParent();
			}
			// A checked "Source Logs" folder is unchecked when it is empty or any remaining child
			// is unchecked, the same rule the split and filter deletions apply to their folders.
			if ((((BasicTreeNode) parentNode.getUserObject()).getAlias().equals("Source Logs")) && (parentNode.isSelected)) {
				if (parentNode.getChildCount() == 0) {
					parentNode.isSelected = false;
					parentNode.setSelected(parentNode.isSelected);
				} else if (parentNode.getChildCount() >= 1) {
					boolean b = false;
					for (int i = 0; i < parentNode.getChildCount(); i++) {
						if (((CheckTreeNode) parentNode.getChildAt(i)).isSelected)
							continue;
						b = true;
						break;
					}
					if (b) {
						parentNode.isSelected = false;
						parentNode.setSelected(false);
					}
				}
			}
		}
	}

	/**
	 * Removes a project node on the event thread. "server/project" is split at the first '/', the
	 * project is matched by displayed text under the matching server, and an emptied server node
	 * is removed as well. When the root has no servers left, the download action is disabled.
	 */
	public void deleteNode(final String sName) {
		SwingUtilities.invokeLater(new Runnable() {
			public void run() {
				String sServerName = sName.substring(0, sName.indexOf("/"));
				String sProject = sName.substring(sName.indexOf("/") + 1);
				CheckTreeNode node = (CheckTreeNode) ProjectTreePanel.this.tree.getModel().getRoot();
				Enumeration e = node.children();

				l1: while (e.hasMoreElements()) {
					CheckTreeNode exeNode = (CheckTreeNode) e.nextElement();
					String sServer = ((BasicTreeNode) exeNode.getUserObject()).sText;
					if (sServerName.equals(sServer)) {
						Enumeration ee = exeNode.children();
						CheckTreeNode groupNode;
						while (ee.hasMoreElements()) {
							groupNode = (CheckTreeNode) ee.nextElement();
							if (!((BasicTreeNode) groupNode.getUserObject()).sText.equals(sProject))
								continue;
							groupNode.removeFromParent();
							if (exeNode.isLeaf()) {
								exeNode.removeFromParent();
							}
							ProjectTreePanel.this.tree.updateUI();
							// A fresh cell renderer is installed after the structural change
							// before repainting.
							ProjectTreePanel.this.tree.setCellRenderer(new BasicTreeCellRenderer());
							ProjectTreePanel.this.tree.repaint();
							ProjectTreePanel.this.tree.setRowHeight(19);
							break l1;
						}
						break;
					}
				}
				if (node.getChildCount() <= 0)
					ProjectTreePanel.this.main.setEnableDownload(false);
			}
		});
	}

	/**
	 * Unlike deleteNode, keeps the project node and drops only its children. A childless project
	 * node is how PopupTrigger recognises a closed project and offers "open" for it.
	 */
	public void removeNode(final String sName) {
		SwingUtilities.invokeLater(new Runnable() {
			public void run() {
				CheckTreeNode node = (CheckTreeNode) ProjectTreePanel.this.tree.getModel().getRoot();
				Enumeration e = node.children();
				String sServerName = sName.substring(0, sName.indexOf("/"));
				String sProject = sName.substring(sName.indexOf("/") + 1);

				l1: while (e.hasMoreElements()) {
					CheckTreeNode exeNode = (CheckTreeNode) e.nextElement();
					String sServer = ((BasicTreeNode) exeNode.getUserObject()).sText;
					if (sServer.equals(sServerName)) {
						Enumeration ee = exeNode.children();
						CheckTreeNode groupNode;
						while (ee.hasMoreElements()) {
							groupNode = (CheckTreeNode) ee.nextElement();
							if (!((BasicTreeNode) groupNode.getUserObject()).sText.equals(sProject))
								continue;
							groupNode.removeAllChildren();
							ProjectTreePanel.this.tree.updateUI();
							ProjectTreePanel.this.tree.setCellRenderer(new BasicTreeCellRenderer());
							ProjectTreePanel.this.tree.repaint();
							ProjectTreePanel.this.tree.setRowHeight(19);
							break l1;
						}
						break;
					}
				}
				if (node.getChildCount() <= 0)
					ProjectTreePanel.this.main.setEnableDownload(false);
			}
		});
	}

	/**
	 * Adds one report leaf under the first descendant whose alias equals sCompare, searching depth
	 * first with each level scheduled as its own event-thread task. The leaf's name is the file
	 * name up to the first '_', e.g. "abc_20.log" gives "abc".
	 */
	@SuppressWarnings("static-access")
	private void addNode(final CheckTreeNode node, final String sPath, final String sCompare) {
		SwingUtilities.invokeLater(new Runnable() {
			public void run() {
				Enumeration e = node.children();
				while (e.hasMoreElements()) {
					CheckTreeNode groupNode = (CheckTreeNode) e.nextElement();
					if (((BasicTreeNode) groupNode.getUserObject()).getAlias().equals(sCompare)) {
						String sName = new File(sPath).getName();
						sName = sName.substring(0, sName.indexOf("_"));
						groupNode.add(new CheckTreeNode(BasicTreeNode.createReport(sName, sPath, ProjectTreePanel.this.sProjectName, "FILTER_VIEW", false)));
						break;
					}
					ProjectTreePanel.this.addNode(groupNode, sPath, sCompare);
				}
			}
		});
	}

	/**
	 * Same search as the single-path form, but adds one leaf per path in vcPath under the matching
	 * node, each named by its file name up to the first '_'.
	 */
	private void addNode(final CheckTreeNode node, final Vector vcPath, final String sCompare) {
		SwingUtilities.invokeLater(new Runnable() {
			public void run() {
				Enumeration e = node.children();

				while (e.hasMoreElements()) {
					CheckTreeNode groupNode = (CheckTreeNode) e.nextElement();
					if (!((BasicTreeNode) groupNode.getUserObject()).getAlias().equals(sCompare)) {
						ProjectTreePanel.this.addNode(groupNode, vcPath, sCompare);
					} else {
						for (int i = 0; i < vcPath.size(); i++) {
							String sPath = vcPath.get(i).toString();
							String sName = new File(sPath).getName();
							sName = sName.substring(0, sName.indexOf("_"));
							groupNode.add(new CheckTreeNode(BasicTreeNode.createReport(sName, sPath, ProjectTreePanel.this.sProjectName, "FILTER_VIEW", false)));
						}
						break;
					}
				}
			}
		});
	}

	/**
	 * Rebuilds the whole tree component, or only clears the panel when the map is null. A first
	 * pass creates server nodes: every server prefix in PROJECT mode, only the server of the
	 * project named by sName otherwise. A second pass creates a group node per project and fills
	 * its kind folders. PROJECT mode adds every project under its server; FILTER and REPORT modes
	 * add only the named, connected project and stop there.
	 */
	public void createCheckTree(Map<String, ProjectHandler> mapProject, String sName) {
		if (mapProject == null) {
			removeAll();
			return;
		}
		removeAll();
		this.root = new CheckTreeNode(BasicTreeNode.createRoot(Localization.getString(rb, "tree.root.project.file.list"), null));
		// A new JCheckTree replaces the old one, so listeners, renderers and the delete-key
		// listener are attached again on every rebuild.
		this.tree = new JCheckTree(this.main, this.root, true, this);
		this.tree.setCheckBox(true);
		this.tree.setRowHeight(19);
		
		this.tree.setCellRenderer(new BasicTreeCellRenderer());
		this.tree.setEditorRenderer(new BasicTreeCellRenderer());
		this.tree.setRootVisible(false);
		this.tree.setShowsRootHandles(true);
		this.tree.addTreeSelectionListener(new DirSelectionListener());
		this.tree.addMouseListener(new PopupTrigger(this.tree));
		BasicTreeUI bt = (BasicTreeUI) this.tree.getUI();
		bt.setCollapsedIcon(ImagePath.getInstance().imgTreePlus);
		bt.setExpandedIcon(ImagePath.getInstance().imgTreeMinus);
		

		JScrollPane jsPane = new JScrollPane();
		jsPane.getViewport().add(this.tree);
		add(jsPane, "Center");

		this.deleteKeyListener = new DefaultDeleteKeyListener();
		this.deleteKeyListener.addDeleteKeyListener(this);
		this.tree.addKeyListener(this.deleteKeyListener);

		Map<String, CheckTreeNode> mapParentNode = new HashMap<String, CheckTreeNode>();
		String sServerName = "";
		String sProjectName = "";
		for (String sParentNode : mapProject.keySet()) {
			ProjectHandler handler = mapProject.get(sParentNode);
			// Keys look like "server/project"; only the prefix is kept, e.g. "Localhost/P1" gives
			// "Localhost".
			sParentNode = sParentNode.substring(0, sParentNode.indexOf("/"));
			if (iKind == PROJECT) {
				if (sParentNode.equals("Localhost")) {
					if (!mapParentNode.containsKey("Localhost")) {
						CheckTreeNode localNode = new CheckTreeNode(BasicTreeNode.createRoot(sParentNode, ImagePath.getInstance().imgTreeLogcenter, LOCALHOST));
						mapParentNode.put(sParentNode, localNode);
						this.root.add(localNode);
					}
				} else {
					if (!mapParentNode.containsKey(sParentNode)) {
						CheckTreeNode remoteNode = new CheckTreeNode(BasicTreeNode.createRoot(sParentNode, ImagePath.getInstance().imgTreeLogcenter, LOGCENTER));
						mapParentNode.put(sParentNode, remoteNode);
						this.root.add(remoteNode);
					}
				}
			} else {
				// sName is split here only when it contains '/'; otherwise both names stay empty
				// and no handler matches in filter or report mode.
				if (sName.indexOf("/") != -1) {
					sServerName = sName.substring(0, sName.indexOf("/"));
					sProjectName = sName.substring(sName.indexOf("/") + 1);
				}
				if ((handler.sName.equals(sProjectName)) && (handler.sServerName.equals(sServerName))) {
					if (sServerName.equals("Localhost")) {
						if (!mapParentNode.containsKey("Localhost")) {
							CheckTreeNode localNode = new CheckTreeNode(BasicTreeNode.createRoot(sParentNode, ImagePath.getInstance().imgTreeLogcenter));
							mapParentNode.put(sParentNode, localNode);
							this.root.add(localNode);
						}
					} else {
						if (!mapParentNode.containsKey(sParentNode)) {
							CheckTreeNode remoteNode = new CheckTreeNode(BasicTreeNode.createRoot(sParentNode, ImagePath.getInstance().imgTreeLogcenter));
							mapParentNode.put(sParentNode, remoteNode);
							this.root.add(remoteNode);
						}
					}
					// In filter and report mode the first pass stops once the named project's
					// server node exists, because only that server is shown.
					break;
				}
			}
		}

		if (sName.indexOf("/") != -1) {
			sServerName = sName.substring(0, sName.indexOf("/"));
			sProjectName = sName.substring(sName.indexOf("/") + 1);
		}

		boolean isMatch = false;
		Iterator iter = mapProject.keySet().iterator();
		while ((iter.hasNext()) && (!isMatch)) {
			ProjectHandler handler = mapProject.get(iter.next());

			// Handlers whose name equals the localized "drag.and.drop" text are never added to the
			// tree.
			if (handler.sName.trim().equals(Localization.getString(rb, "drag.and.drop").trim()))
				continue;

			CheckTreeNode node = new CheckTreeNode(BasicTreeNode.createGroup(handler.sName, handler.sServerName, handler.sServerIp, handler.isRemote, handler.isConnect, true, ImagePath.getInstance().imgTreeProjectFolder, true));
			// PROJECT mode fills projects marked visible plus the project named by sName, and
			// marks the named one visible; the other modes fill only the named project. Unfilled
			// projects still get a group node in PROJECT mode.
			if ((((handler.isVisible) && (iKind == PROJECT)) || ((handler.sName.equals(sProjectName)) && (handler.sServerName.equals(sServerName))))) {
				if (iKind == PROJECT) {
					handler.isVisible = true;
				}

				switch (iKind) {
				case PROJECT: {
					CheckTreeNode projectNode = new CheckTreeNode(BasicTreeNode.createProject("Source Logs", false));
					CheckTreeNode spliteNode = new CheckTreeNode(BasicTreeNode.createDirectory("Split Logs", ImagePath.getInstance().imgTreeSplitFolder, false));

					((BasicTreeNode) projectNode.getUserObject()).isKindNode = true;
					((BasicTreeNode) spliteNode.getUserObject()).isKindNode = true;
					// Kind folders are attached only for connected projects, so an unconnected
					// project remains a leaf and is treated as closed by the popup.
					if (handler.isConnect) {
						createNode(projectNode, handler);
						createSplitNode(spliteNode, handler);

						node.add(projectNode);
						node.add(spliteNode);
					}
					break;
				}
				case ProjectTreePanel.FILTER: {
					CheckTreeNode filterNode = new CheckTreeNode(BasicTreeNode.createDirectory("Filter Logs", ImagePath.getInstance().imgTreeFilterFolder, false));
					((BasicTreeNode) filterNode.getUserObject()).isKindNode = true;
					if (handler.isConnect) {
						createFilterNode(filterNode, handler);
						node.add(filterNode);
						// The server node was created by the first pass for this same project, and
						// isMatch ends the second pass after the single project is added.
						CheckTreeNode parentNode = mapParentNode.get(handler.sServerName);
						parentNode.add(node);
						isMatch = true;
					}
					break;
				}
				case ProjectTreePanel.REPORT: {
					CheckTreeNode reportNode = new CheckTreeNode(BasicTreeNode.createDirectory("Report Result", ImagePath.getInstance().imgTreeReport, false));
					((BasicTreeNode) reportNode.getUserObject()).isKindNode = true;
					if (handler.isConnect) {
						createReportNode(reportNode, handler);
						node.add(reportNode);
						CheckTreeNode parentNode = mapParentNode.get(handler.sServerName);
						parentNode.add(node);
						isMatch = true;
					}
					break;
				}
				default:
				}

			}

			// Remembers the node of the project named by sName for selection after the build.
			if ((handler.sName.equals(sProjectName)) && (handler.sServerName.equals(sServerName)))
				this.selNode = node;

			// In PROJECT mode every project group is added under its server, including projects
			// left empty because they are not visible or not connected.
			if ((iKind == PROJECT) && (mapParentNode.containsKey(handler.sServerName))) {
				CheckTreeNode parentNode = mapParentNode.get(handler.sServerName);
				parentNode.add(node);
			}
		}

		this.tree.setRowHeight(19);
		this.tree.repaint();

		// PROJECT mode marks the named project visited, expands its children at once and selects
		// it; other modes, or no named project, expand the whole tree asynchronously.
		if ((this.selNode != null) && (iKind == PROJECT)) {
			((BasicTreeNode) this.selNode.getUserObject()).setVisited(true);
			expendNode(this.selNode);
			this.tree.setSelectionPath(new TreePath(this.selNode.getPath()));
		} else {
			allExpendNode((CheckTreeNode) this.tree.getModel().getRoot());
		}
	}

	/**
	 * Builds the Source Logs subtree from handler.mapLogFile in sorted key order, skipping files
	 * listed in vcRemoveFile. The "User Open" project adds each file directly, with zip entries
	 * nested by their internal directories. Files inside subdirectories of the project directory
	 * hang from a chain of directory nodes; files directly in the project directory are added
	 * flat. Returns the filled node, the node unchanged when there is no file map, or null if
	 * building throws.
	 */
	@SuppressWarnings("unchecked")
	protected CheckTreeNode createNode(CheckTreeNode node, ProjectHandler handler) {
		try {
			Map mapData = handler.mapLogFile;
			if (mapData == null) {
				return node;
			}
			this.sProjectPath = handler.sDirPath;
			// The trailing '/' is removed so relative names start with '/', matching "/" + entry
			// from vcRemoveFile. Example: sDirPath "/logs/p1/" and file "/logs/p1/a/x.log" give
			// "/a/x.log", which matches the entry "a/x.log".
			if (this.sProjectPath.endsWith("/")) {
				this.sProjectPath = this.sProjectPath.substring(0, this.sProjectPath.lastIndexOf("/"));
			}

			CheckTreeNode reportNode = null;
			CheckTreeNode dirNode = null;
			CheckTreeNode tmpNode = null;
			CheckTreeNode tmpZipNode = null;
			Map<String, CheckTreeNode> mapDirectory = new HashMap<String, CheckTreeNode>();
			Map<String, CheckTreeNode> mapZipDirectory = new HashMap<String, CheckTreeNode>();

			Object[] objKeys = mapData.keySet().toArray();
			Arrays.sort(objKeys);
			FileHandler filterHandler;
			String sOldDir = "";
			int j;

			int iSize = handler.vcRemoveFile.size();
			String sDirName = null;
			String[] sDirs = null;

			CheckTreeNode zipNode = null;

			for (int k = 0; k < objKeys.length; k++) {
				sOldDir = "";
				filterHandler = (FileHandler) mapData.get(objKeys[k]);
				boolean isRemoveFile = false;
				String sFileName = Inner_StringUtil.replaceString(filterHandler.sPath, this.sProjectPath, "");

				for (j = 0; j < iSize; j++) {
					String sRemoveFile = "/" + handler.vcRemoveFile.get(j);
					if (sRemoveFile.equals(sFileName)) {
						isRemoveFile = true;
						break;
					}
				}
				if (!isRemoveFile) {
					String sDir = new File(filterHandler.sPath).getParent().replace('\\', '/');
					if (sDir.endsWith("/")) {
						sDir = sDir.substring(0, sDir.lastIndexOf("/"));
					}
					sDirName = null;
					sDirs = null;
					if (handler.sName.trim().equals("User Open")) {
						if (filterHandler.sName.endsWith(".zip"))
							reportNode = new CheckTreeNode(BasicTreeNode.createDirectory(filterHandler.sPath, ImagePath.getInstance().imgExtendZip, false));
						else {
							reportNode = new CheckTreeNode(BasicTreeNode.createProjectFile(filterHandler.sPath, filterHandler.lSize, handler.sName, handler.sServerName, "LOG_VIEW"));
						}
						node.add(reportNode);
						if (filterHandler.sName.endsWith(".zip")) {
							mapZipDirectory.clear();
							zipNode = null;
							for (j = 0; j < filterHandler.arSubFile.size(); j++) {
								FileHandler zipHandler = filterHandler.arSubFile.get(j);
								String sZipPath = zipHandler.sName;
								sZipPath = sZipPath.replace('\\', '/');
								if (sZipPath.indexOf("/") != -1) {
									sDirName = sZipPath.substring(0, sZipPath.lastIndexOf("/"));
									sDirs = Inner_StringUtil.split(sDirName, "/", true);

									sOldDir = "";
									for (int i = 0; i < sDirs.length; i++) {
										// Zip directory nodes are keyed by their cumulative path
										// such as "/d1/d2" and the map is cleared per zip, so
										// equal directory names in different zips get separate
										// nodes. Entry "d1/d2/f.txt" creates d1 under the zip
										// node, d2 under d1 and the file under d2.
										if (mapZipDirectory.containsKey(sOldDir + "/" + sDirs[i])) {
											tmpZipNode = mapZipDirectory.get(sOldDir + "/" + sDirs[i]);
										} else {
											dirNode = new CheckTreeNode(BasicTreeNode.createDirectory(sDirs[i], ImagePath.getInstance().imgTreeDirectory, false));
											if (i == 0) {
												reportNode.add(dirNode);
											} else {
												tmpZipNode.add(dirNode);
											}
											tmpZipNode = dirNode;
											mapZipDirectory.put(sOldDir + "/" + sDirs[i], dirNode);
										}
										sOldDir = sOldDir + "/" + sDirs[i];
									}

									zipNode = new CheckTreeNode(BasicTreeNode.createZipFile(filterHandler.sPath, sZipPath, zipHandler.lSize, handler.sName, handler.sServerName, "LOG_VIEW"));
									tmpZipNode.add(zipNode);
								} else {
									zipNode = new CheckTreeNode(BasicTreeNode.createZipFile(filterHandler.sPath, sZipPath, zipHandler.lSize, handler.sName, handler.sServerName, "LOG_VIEW"));
									reportNode.add(zipNode);
								}
							}
						}
					} else if (!this.sProjectPath.equals(sDir)) {
						// The directory is made relative to the project path, e.g. project
						// "/logs/p1" and directory "/logs/p1/a/b" give "a/b"; a directory no
						// longer than the project path uses the project path itself.
						if (sDir.length() >= this.sProjectPath.length() + 1) {
							sDirName = sDir.substring(this.sProjectPath.length() + 1);
						} else {
							sDirName = this.sProjectPath;
						}
						// A directory whose relative path is on the remove list hides every file
						// in it.
						if (!handler.vcRemoveFile.contains(sDirName)) {
							sDirs = CommonData.split(sDirName, "/", true);
							for (int i = 0; i < sDirs.length; i++) {
								// mapDirectory lives for the whole build and sOldDir restarts per
								// file, so files in the same directory share one directory node
								// chain.
								if (mapDirectory.containsKey(sOldDir + "/" + sDirs[i])) {
									tmpNode = mapDirectory.get(sOldDir + "/" + sDirs[i]);
								} else {
									dirNode = new CheckTreeNode(BasicTreeNode.createDirectory(sDirs[i], ImagePath.getInstance().imgTreeDirectory, false));
									if (i == 0) {
										// Each new directory node goes to index 0, so directories
										// precede the file nodes and a later-created directory
										// appears before earlier ones at the same level.
										node.insert(dirNode, 0);
									} else {
										tmpNode.insert(dirNode, 0);
									}
									tmpNode = dirNode;
									mapDirectory.put(sOldDir + "/" + sDirs[i], dirNode);
								}
								sOldDir = sOldDir + "/" + sDirs[i];
							}
							if (filterHandler.sName.endsWith(".zip")) {
								reportNode = new CheckTreeNode(BasicTreeNode.createDirectory(filterHandler.sPath, ImagePath.getInstance().imgExtendZip, false));
							} else {
								reportNode = new CheckTreeNode(BasicTreeNode.createProjectFile(filterHandler.sPath, filterHandler.lSize, handler.sName, handler.sServerName, "LOG_VIEW"));
							}
							tmpNode.add(reportNode);
							if (filterHandler.sName.endsWith(".zip")) {
								mapZipDirectory.clear();
								zipNode = null;
								for (j = 0; j < filterHandler.arSubFile.size(); j++) {
									FileHandler zipHandler = filterHandler.arSubFile.get(j);
									String sZipPath = zipHandler.sName;
									sZipPath = sZipPath.replace('\\', '/');
									// In this layout every zip entry is added directly under the
									// zip node, whatever directory it has inside the archive.
									if (sZipPath.indexOf("/") != -1) {
										sDirName = sZipPath.substring(0, sZipPath.lastIndexOf("/"));
										sDirs = Inner_StringUtil.split(sDirName, "/", true);
										zipNode = new CheckTreeNode(BasicTreeNode.createZipFile(filterHandler.sPath, sZipPath, zipHandler.lSize, handler.sName, handler.sServerName, "LOG_VIEW"));
										reportNode.add(zipNode);
									} else {
										zipNode = new CheckTreeNode(BasicTreeNode.createZipFile(filterHandler.sPath, sZipPath, zipHandler.lSize, handler.sName, handler.sServerName, "LOG_VIEW"));
										reportNode.add(zipNode);
									}
								}
							}
						}
					} else {
						if (filterHandler.sName.endsWith(".zip"))
							reportNode = new CheckTreeNode(BasicTreeNode.createDirectory(filterHandler.sPath, ImagePath.getInstance().imgExtendZip, false));
						else {
							reportNode = new CheckTreeNode(BasicTreeNode.createProjectFile(filterHandler.sPath, filterHandler.lSize, handler.sName, handler.sServerName, "LOG_VIEW"));
						}
						node.add(reportNode);
						if (filterHandler.sName.endsWith(".zip")) {
							mapZipDirectory.clear();
							zipNode = null;
							for (j = 0; j < filterHandler.arSubFile.size(); j++) {
								FileHandler zipHandler = filterHandler.arSubFile.get(j);
								String sZipPath = zipHandler.sName;
								sZipPath = sZipPath.replace('\\', '/');
								if (sZipPath.indexOf("/") != -1) {
									sDirName = sZipPath.substring(0, sZipPath.lastIndexOf("/"));
									sDirs = Inner_StringUtil.split(sDirName, "/", true);
									zipNode = new CheckTreeNode(BasicTreeNode.createZipFile(filterHandler.sPath, sZipPath, zipHandler.lSize, handler.sName, handler.sServerName, "LOG_VIEW"));
									reportNode.add(zipNode);
								} else {
									zipNode = new CheckTreeNode(BasicTreeNode.createZipFile(filterHandler.sPath, sZipPath, zipHandler.lSize, handler.sName, handler.sServerName, "LOG_VIEW"));

									reportNode.add(zipNode);
								}
							}
						}
					}
				}
			}
			return node;
		} catch (Exception ex) {
			System.err.println("ERRORmakeNode handler.name : " + handler.sName);
			ex.printStackTrace();
		}
		return null;
	}

	/**
	 * Fills the Split Logs folder from the directory sSplitSavePath/server/name/. File names are
	 * grouped by the part after the first '_' in a TreeMap, so groups appear in sorted order of
	 * that part and files within a group in listing order. Example: "3_app.log" and "1_app.log"
	 * both fall under "app.log". A missing or unreadable directory leaves the node empty.
	 */
	protected CheckTreeNode createSplitNode(CheckTreeNode node, ProjectHandler handler) {
		String sSplitDir = handler.sSplitSavePath + "/" + handler.sServerName + "/" + handler.sName + "/";
		File fSplitDir = new File(sSplitDir);
		if (fSplitDir.exists()) {
			File[] files = fSplitDir.listFiles();
			if (files != null) {
				Map<String, Vector<String>> mapSplit = new TreeMap<String, Vector<String>>();
				Vector<String> vcNode = new Vector<String>();
				for (int i = 0; i < files.length; i++) {
					String sFilePath = files[i].getAbsolutePath();
					String sName = files[i].getName();
					sName = sName.substring(sName.indexOf("_") + 1);

					if (mapSplit.containsKey(sName)) {
						Vector<String> vcTmp = mapSplit.get(sName);
						vcTmp.add(sFilePath);
						mapSplit.put(sName, vcTmp);
					} else {
						vcNode = new Vector<String>();
						vcNode.add(sFilePath);
						mapSplit.put(sName, vcNode);
					}
				}
				mapSplit.keySet().iterator();

				for (String s : mapSplit.keySet()) {
					Vector<String> vcTemp = mapSplit.get(s);
					for (int i = 0; i < vcTemp.size(); i++) {
						File sPath = new File(vcTemp.get(i));
						node.add(new CheckTreeNode(BasicTreeNode.createSplitFile(sPath.getName(), sPath.getPath(), sPath.length(), handler.sName, handler.sServerName, "LOG_VIEW", false, false)));
					}
				}
			}
		}
		return node;
	}

	/**
	 * Builds filter groups from handler.mapFilterFile: each path is split on '/', and paths with
	 * at least five segments use their last three as group, pattern and file. Example:
	 * "/f/S/P/g1/pat/x.log" splits into seven segments, giving group "g1", pattern "pat" and file
	 * "x.log". Shorter paths are left out. Also stores the project name in sProjectName, which
	 * addNode reads.
	 */
	@SuppressWarnings("unchecked")
	protected CheckTreeNode createFilterNode(CheckTreeNode node, ProjectHandler handler) {
		this.sProjectName = handler.sName;
		Map<String, FileHandler> mapData = handler.mapFilterFile;
		if (!mapData.isEmpty()) {
			CheckTreeNode groupNode = null;
			CheckTreeNode patternNode = null;
			Map<String, CheckTreeNode> mapPattern = new HashMap<String, CheckTreeNode>();
			Map<String, CheckTreeNode> mapGroup = new HashMap<String, CheckTreeNode>();
			FileHandler fileHandler;
			
			int iPatternGroup= 3;
			int iPattern=  2;
			int iFile=  1;
			int iSize = 0;
			
			for (Iterator iter = mapData.values().iterator(); iter.hasNext();) {
				fileHandler = (FileHandler) iter.next();
				String[] sSplits = fileHandler.sPath.split("/");
				iSize = sSplits.length;
				if (iSize >= 5) {
					// Patterns are keyed by "group/pattern", so the same pattern name under two
					// groups yields two separate pattern nodes.
					String sKey = sSplits[iSize-iPatternGroup] + "/" + sSplits[iSize-iPattern];
					if (mapGroup.containsKey(sSplits[iSize-iPatternGroup])) {
						groupNode = mapGroup.get(sSplits[iSize-iPatternGroup]);
					} else {
						groupNode = new CheckTreeNode(BasicTreeNode.createGroup(sSplits[iSize-iPatternGroup], "", "filterGroup", handler.isRemote, handler.isConnect, false, ImagePath.getInstance().imgTreeFilterGroup, false, "FILTER_VIEW"));
						node.add(groupNode);
						mapGroup.put(sSplits[iSize-iPatternGroup], groupNode);
					}
					if (mapPattern.containsKey(sKey)) {
						patternNode = mapPattern.get(sKey);
					} else {
						patternNode = new CheckTreeNode(BasicTreeNode.createFilter(sSplits[iSize-iPattern], false));
						groupNode.add(patternNode);
						mapPattern.put(sKey, patternNode);
					}

					String sFileName = sSplits[iSize-iFile];
					patternNode.add(new CheckTreeNode(BasicTreeNode.createFilterFile(sFileName, fileHandler.sPath, fileHandler.lSize, this.sProjectName, handler.sServerName, "LOG_VIEW", false, true)));
				}
			}
			mapPattern.clear();
		}
		return node;
	}

	/**
	 * Same three-level layout as createFilterNode, built from handler.mapReportFiles with report
	 * group nodes; the displayed file name drops ".irf", e.g. "r1.irf" shows as "r1".
	 */
	@SuppressWarnings("unchecked")
	protected CheckTreeNode createReportNode(CheckTreeNode node, ProjectHandler handler) {
		this.sProjectName = handler.sName;
		Map<String, FileHandler> mapData = handler.mapReportFiles;
		if (!mapData.isEmpty()) {
			CheckTreeNode groupNode = null;
			CheckTreeNode patternNode = null;
			Map<String, CheckTreeNode> mapPattern = new HashMap<String, CheckTreeNode>();
			Map<String, CheckTreeNode> mapGroup = new HashMap<String, CheckTreeNode>();
			FileHandler fileHandler;

			int iSize = 0;
			int iPatternGroup= 3;
			int iPattern=  2;
			int iFile=  1;
			for (Iterator iter = mapData.values().iterator(); iter.hasNext();) {
				fileHandler = (FileHandler) iter.next();
				String[] sSplits = fileHandler.sPath.split("/");

				iSize = sSplits.length;
				if (iSize >= 5) {
					String sKey = sSplits[iSize-iPatternGroup] + "/" + sSplits[iSize-iPattern];
					if (mapGroup.containsKey(sSplits[iSize-iPatternGroup])) {
						groupNode = mapGroup.get(sSplits[iSize-iPatternGroup]);
					} else {
						groupNode = new CheckTreeNode(BasicTreeNode.createGroup(sSplits[iSize-iPatternGroup], "", "reportGroup", handler.isRemote, handler.isConnect, false, ImagePath.getInstance().imgTreeReportGroup, false, "REPORT_VIEW"));
						node.add(groupNode);
						mapGroup.put(sSplits[iSize-iPatternGroup], groupNode);
					}
					if (mapPattern.containsKey(sKey)) {
						patternNode = mapPattern.get(sKey);
					} else {
						patternNode = new CheckTreeNode(BasicTreeNode.createReport(sSplits[iSize-iPattern], false));
						groupNode.add(patternNode);
						mapPattern.put(sKey, patternNode);
					}

					String sFileName = sSplits[iSize-iFile];
					patternNode.add(new CheckTreeNode(BasicTreeNode.createReportFile(sFileName.replace(".irf", ""), fileHandler.sPath, fileHandler.lSize, this.sProjectName, handler.sServerName, "REPORT_VIEW", false)));
				}
			}
			mapPattern.clear();
		}
		return node;
	}

	/**
	 * Finds the selected project's group node and collects checked entries into a map keyed by
	 * "server/project". With isDown set, only remote projects contribute, giving file paths from
	 * getSelectedFiles; otherwise it gives checked nodes under "Source Logs" from
	 * getHidelnSelectedNode. Returns null without a project and a map with at most one key
	 * otherwise, empty when nothing qualifies.
	 */
	public Map getData(boolean isDown) {
		String sSelectedProject = getSearchProjectNodeString(this.selectNode);
		if (sSelectedProject == null)
			return null;
		String sExcute = sSelectedProject.substring(0, sSelectedProject.indexOf("/"));
		String sProject = sSelectedProject.substring(sSelectedProject.indexOf("/") + 1);
		Map<String, Vector> mapDownFiles = new HashMap<String, Vector>();
		Vector vcTmp;
		CheckTreeNode root = (CheckTreeNode) this.tree.getModel().getRoot();
		Enumeration eleNode = root.children();
		CheckTreeNode node = null;

		while (eleNode.hasMoreElements()) {
			node = (CheckTreeNode) eleNode.nextElement();
			String sRoot = ((BasicTreeNode) node.getUserObject()).getAlias();
			if (sExcute.equals(sRoot)) {
				Enumeration ee = node.children();
				CheckTreeNode groupNode;
				while (ee.hasMoreElements()) {
					groupNode = (CheckTreeNode) ee.nextElement();
					if (!sProject.equals(((BasicTreeNode) groupNode.getUserObject()).getAlias()))
						continue;
					ProjectHandler handler = this.main.hmProject.get(sSelectedProject);
					if (isDown) {
						if (handler.isRemote) {
							// The shared buffers are cleared here because the collectors append to
							// them across recursive calls.
							this.vcFiles.clear();
							vcTmp = getSelectedFiles(groupNode.children(), isDown);
							if (!vcTmp.isEmpty())
								mapDownFiles.put(sSelectedProject, vcTmp);
						}
					} else {
						this.vcFiles.clear();
						this.vcNode.clear();

						Enumeration enumChildren = groupNode.children();

						while (enumChildren.hasMoreElements()) {
							CheckTreeNode sourceNode = (CheckTreeNode) enumChildren.nextElement();
							BasicTreeNode bSrcNode = (BasicTreeNode) sourceNode.getUserObject();
							if (bSrcNode.getAlias().equals("Source Logs")) {
								vcTmp = getHidelnSelectedNode(sourceNode.children());
								if (!vcTmp.isEmpty())
									mapDownFiles.put(sSelectedProject, vcTmp);
							}
						}
					}
				}
			}
		}
		return mapDownFiles;
	}

	/**
	 * Walks up from the node to the nearest ancestor flagged isProject and prefixes the display
	 * text of that ancestor's parent. Example: a leaf under project "P1" under server "Localhost"
	 * gives "Localhost/P1". A node flagged isProject uses its own text. Returns null for a null
	 * node or when no ancestor is flagged.
	 */
	public String getSearchProjectNodeString(CheckTreeNode node) {
		String sProjectName = null;
		CheckTreeNode parentNode = null;

		if (node == null) {
			return null;
		}

		if (!((BasicTreeNode) node.getUserObject()).isProject) {
			while (node != null) {
				parentNode = (CheckTreeNode) node.getParent();
				if (parentNode == null)
					break;
				if (((BasicTreeNode) parentNode.getUserObject()).isProject) {
					sProjectName = ((BasicTreeNode) parentNode.getUserObject()).sText;
					parentNode = (CheckTreeNode) parentNode.getParent();
					String sRoot = ((BasicTreeNode) parentNode.getUserObject()).sText;
					sProjectName = sRoot + "/" + sProjectName;
					break;
				}
				node = parentNode;
			}
		} else {
			sProjectName = ((BasicTreeNode) node.getUserObject()).sText;
			parentNode = (CheckTreeNode) node.getParent();
			String sRoot = ((BasicTreeNode) parentNode.getUserObject()).sText;
			sProjectName = sRoot + "/" + sProjectName;
		}
		if (sProjectName != null) {
			sProjectName = sProjectName.trim();
		}
		return sProjectName;
	}

	/**
	 * Finds the server child by display text, then the project under it by alias. With no match
	 * the result is the last node visited: the server's last child, the server itself if it has
	 * none, the root's last child, or null for an empty root.
	 */
	public CheckTreeNode getSearchProjectNode(String sName) {
		String sServerName = sName.substring(0, sName.indexOf("/"));
		String sProjectName = sName.substring(sName.indexOf("/") + 1);

		CheckTreeNode root = (CheckTreeNode) this.tree.getModel().getRoot();
		Enumeration eleNode = root.children();
		CheckTreeNode node = null;
		while (eleNode.hasMoreElements()) {
			node = (CheckTreeNode) eleNode.nextElement();
			String serverName = ((BasicTreeNode) node.getUserObject()).sText;
			if (sServerName.equals(serverName)) {
				Enumeration ee = node.children();
				while (ee.hasMoreElements()) {
					node = (CheckTreeNode) ee.nextElement();
					String sProject = ((BasicTreeNode) node.getUserObject()).getAlias();
					if (sProject.equals(sProjectName)) {
						break;
					}
				}
				break;
			}
		}
		return node;
	}

	/**
	 * Returns the root child whose text equals sName, otherwise the last root child, or null when
	 * the root has none.
	 */
	public CheckTreeNode getSearchServerNode(String sName) {
		CheckTreeNode root = (CheckTreeNode) this.tree.getModel().getRoot();
		Enumeration eleNode = root.children();
		CheckTreeNode node = null;
		while (eleNode.hasMoreElements()) {
			node = (CheckTreeNode) eleNode.nextElement();
			String sServerName = ((BasicTreeNode) node.getUserObject()).sText;
			if (sServerName.equals(sName)) {
				break;
			}
		}
		return node;
	}

	/**
	 * Walks the subtree depth first and appends checked leaf paths to vcFiles once each. A checked
	 * kind folder ends the scan of its level. Split and filter leaves raise their flags and, when
	 * downloading, end the level; a report leaf raises its flag and always ends it; source logs
	 * raise isSourceCheck. Returns a copy of vcFiles, which already holds results from the
	 * recursive calls.
	 */
	public Vector<String> getSelectedFiles(Enumeration eleNode, boolean isDown) {
		try {
			CheckTreeNode node = null;
			BasicTreeNode bNodeTmp = null;
			while (eleNode.hasMoreElements()) {
				node = (CheckTreeNode) eleNode.nextElement();
				if (node.isLeaf()) {
					if (node.isSelected()) {
						bNodeTmp = (BasicTreeNode) node.getUserObject();
						if ((bNodeTmp.getAlias().equals("Source Logs")) || (bNodeTmp.getAlias().equals("Filter Logs")) || (bNodeTmp.getAlias().equals("Split Logs"))) {
							break;
						}
						if (bNodeTmp.isSplit) {
							this.isSplitCheck = true;
							if (isDown) {
								break;
							}
						} else if (bNodeTmp.isFilterFile) {
							this.isSelectFilter = true;
							if (isDown) {
								break;
							}
						} else if (bNodeTmp.isReport) {
							this.isSelectReport = true;
							break;
						} else if (bNodeTmp.isLogFile) {
							this.isSourceCheck = true;
						}
						if (((!isDown) || (bNodeTmp.isSplit)) && (isDown))
							continue;
						String path = bNodeTmp.getPath();
						if (!this.vcFiles.contains(path)) {
							this.vcFiles.add(path);
						}
					}
				} else
					getSelectedFiles(node.children(), isDown);
			}
		} catch (Exception ex) {
			ex.printStackTrace();
		}
		return (Vector) this.vcFiles.clone();
	}

	/**
	 * Adds each checked leaf, and each checked zip node as a whole, to vcNode, recursing into
	 * every other node; returns a copy of everything vcNode holds.
	 */
	public Vector getHidelnSelectedNode(Enumeration eleNode) {
		try {
			CheckTreeNode node = null;
			BasicTreeNode bnode = null;
			while (eleNode.hasMoreElements()) {
				node = (CheckTreeNode) eleNode.nextElement();
				bnode = (BasicTreeNode) node.getUserObject();
				String sAlias = bnode.getAlias();
				if ((node.isSelected()) && ((node.isLeaf()) || (sAlias.toLowerCase().endsWith(".zip"))))
					this.vcNode.add(node);
				else
					getHidelnSelectedNode(node.children());
			}
		} catch (Exception ex) {
			ex.printStackTrace();
		}
		return (Vector) this.vcNode.clone();
	}

	/**
	 * Depth-first search for the first node whose alias equals sParent ignoring case; its checked
	 * non-zip leaves are gathered into vcNode. vcNode is cleared at the start of every call,
	 * recursive ones included, so the copy returned is what vcNode holds after the last call of
	 * the walk.
	 */
	public Vector getSelectedNode(Enumeration eleNode, String sParent) {
		try {
			CheckTreeNode node = null;

			this.vcNode.clear();
			while (eleNode.hasMoreElements()) {
				node = (CheckTreeNode) eleNode.nextElement();
				String sAlias = ((BasicTreeNode) node.getUserObject()).getAlias();
				if (sAlias.toLowerCase().equals(sParent.toLowerCase())) {
					this.vcNode = getSlectedFiles(this.vcNode, node.children());
					break;
				}
				getSelectedNode(node.children(), sParent.toLowerCase());
			}
		} catch (Exception ex) {
			ex.printStackTrace();
		}
		return (Vector) this.vcNode.clone();
	}

	/**
	 * Appends every checked leaf whose text does not end with ".zip" to the given vector,
	 * recursing into non-leaves, and returns the same vector.
	 */
	public Vector getSlectedFiles(Vector vcNode, Enumeration eleSplit) {
		while (eleSplit.hasMoreElements()) {
			CheckTreeNode cnode = (CheckTreeNode) eleSplit.nextElement();
			if (!cnode.isLeaf()) {
				getSlectedFiles(vcNode, cnode.children());
			} else {
				if ((!cnode.isSelected()) || (((BasicTreeNode) cnode.getUserObject()).sText.endsWith(".zip")) || (!cnode.isLeaf()))
					continue;
				vcNode.add(cnode);
			}
		}
		return vcNode;
	}

	/**
	 * Resets the kind flags and vcFiles, then returns the checked file paths under the named
	 * project of the named server; the vector stays empty when either name is not found.
	 */
	public Vector<String> getCheckedFiles(String sExcute, String sProjectName, boolean isDown) {
		CheckTreeNode root = (CheckTreeNode) this.tree.getModel().getRoot();
		Enumeration eleNode = root.children();
		CheckTreeNode node = null;

		Vector<String> vcTmp = new Vector<String>();
		this.vcFiles.clear();
		setFileCheckInit();
		while (eleNode.hasMoreElements()) {
			node = (CheckTreeNode) eleNode.nextElement();
			String sExcuteType = ((BasicTreeNode) node.getUserObject()).getAlias();
			if (sExcuteType.equals(sExcute)) {
				Enumeration ee = node.children();
				String sProject;
				while (ee.hasMoreElements()) {
					node = (CheckTreeNode) ee.nextElement();
					sProject = ((BasicTreeNode) node.getUserObject()).getAlias();
					if (!sProject.equals(sProjectName))
						continue;
					vcTmp = (Vector) getSelectedFiles(node.children(), isDown).clone();
					break;
				}
				break;
			}
		}
		return vcTmp;
	}

	/**
	 * Makes sProject the visited project. It rebuilds the frame's filter and report trees for it,
	 * marks only that project node visited, sets menus from its state and expands its first kind
	 * folder. A remote disconnected project disables download and the connection-dependent menus;
	 * a remote connected one enables download.
	 */
	public void setSelectedProject(final String sProject) {
		System.out.println("setSelectedProject : " + sProject);
		if (this.tree == null) {
			return;
		}
		
		// Both other panels are rebuilt through the frame whichever panel this call is made on, so
		// they show only the newly chosen project.
		this.main.pProject.filterTree.createCheckTree(this.main.hmProject, sProject);
		this.main.pProject.reportTree.createCheckTree(this.main.hmProject, sProject);
		String sServerName = sProject.substring(0, sProject.indexOf("/"));
		String sName = sProject.substring(sProject.indexOf("/") + 1);

		CheckTreeNode root = (CheckTreeNode) this.tree.getModel().getRoot();
		String sServer = null;
		Enumeration e = root.children();
		CheckTreeNode node = null;
		BasicTreeNode bnode = null;
		while (e.hasMoreElements()) {
			node = (CheckTreeNode) e.nextElement();
			sServer = ((BasicTreeNode) node.getUserObject()).sText;
			if (sServerName.equals(sServer)) {
				Enumeration ee = node.children();
				while (ee.hasMoreElements()) {
					node = (CheckTreeNode) ee.nextElement();
					String sProjectName = ((BasicTreeNode) node.getUserObject()).sText;
					if (sName.equals(sProjectName)) {
						((BasicTreeNode) node.getUserObject()).isVisited = true;
						bnode = (BasicTreeNode) node.getUserObject();
					} else {
						((BasicTreeNode) node.getUserObject()).isVisited = false;
					}
				}
			} else {
				Enumeration ee = node.children();
				while (ee.hasMoreElements()) {
					node = (CheckTreeNode) ee.nextElement();
					((BasicTreeNode) node.getUserObject()).isVisited = false;
				}
			}
		}
		// Menus change only when the project was found; an unknown name leaves them as they were.
		if (bnode != null) {
			if ((bnode.isRemote) && (!bnode.isConnect)) {
				this.main.setEnableDownload(false);
				this.main.setEnableMenuNotConnect(false);
			} else {
				this.main.setEnableMenuNotConnect(true);
				if ((bnode.isRemote) && (bnode.isConnect))
					this.main.setEnableDownload(true);
			}
		}
		allSelectedExpendNode((CheckTreeNode) this.tree.getModel().getRoot(), sServerName, sName);
	}


	/**
	 * Expands each direct child of the node synchronously on the caller's thread; expansion
	 * failures are ignored.
	 */
	@SuppressWarnings("rawtypes")
	private void expendNode(final CheckTreeNode node) {
		Enumeration e = node.children();
		while (e.hasMoreElements()) {
			CheckTreeNode groupNode = (CheckTreeNode) e.nextElement();
			if ((this.tree != null) && (groupNode != null)) {
				try {
					TreeNode[] treeNodes = groupNode.getPath();
					if (treeNodes != null) {
						this.tree.expandPath(new TreePath(treeNodes));
					}
				} catch (Exception ex){}
			}
		}
	}


	/**
	 * Expands the whole subtree; each level is scheduled as its own event-thread task, so the full
	 * expansion completes over several turns of the event queue.
	 */
	public void allExpendNode(final CheckTreeNode node) {
		SwingUtilities.invokeLater(new Runnable() {
			public void run() {
				Enumeration e = node.children();
				while (e.hasMoreElements()) {
					CheckTreeNode groupNode = (CheckTreeNode) e.nextElement();
					if ((ProjectTreePanel.this.tree != null) && (groupNode != null) && (groupNode.getPath() != null)) {
						ProjectTreePanel.this.tree.expandPath(new TreePath(groupNode.getPath()));
					}
					ProjectTreePanel.this.allExpendNode(groupNode);
				}
			}
		});
	}

	/**
	 * On the event thread, expands the named project node and the first kind folder found under
	 * it, then stops the whole walk.
	 */
	private void allSelectedExpendNode(final CheckTreeNode node, final String sServerName, final String sName) {
		SwingUtilities.invokeLater(new Runnable() {
			public void run() {
				Enumeration e = node.children();
				while (e.hasMoreElements()) {
					CheckTreeNode exeNode = (CheckTreeNode) e.nextElement();
					String sServer = ((BasicTreeNode) exeNode.getUserObject()).sText;
					if (sServer.equals(sServerName)) {
						Enumeration ee = exeNode.children();
						CheckTreeNode subNode;
						while (ee.hasMoreElements()) {
							CheckTreeNode groupNode = (CheckTreeNode) ee.nextElement();

							if (!((BasicTreeNode) groupNode.getUserObject()).sText.equals(sName))
								continue;
							ProjectTreePanel.this.tree.expandPath(new TreePath(groupNode.getPath()));

							Enumeration eee = groupNode.children();
							while (eee.hasMoreElements()) {
								subNode = (CheckTreeNode) eee.nextElement();
								String sSubText = ((BasicTreeNode) subNode.getUserObject()).sText;
								if ((sSubText.equals("Source Logs")) || (sSubText.equals("Report Result")) || (sSubText.equals("Filter Logs")) || (sSubText.equals("Split Logs"))) {
									ProjectTreePanel.this.tree.expandPath(new TreePath(subNode.getPath()));
									return;
								}
							}

							break;
						}
						return;
					}
				}
			}
		});
	}

	/**
	 * The last component of a path is always a CheckTreeNode here because the whole tree is built
	 * from them.
	 */
	protected CheckTreeNode getTreeNode(TreePath path) {
		return (CheckTreeNode) path.getLastPathComponent();
	}

	/**
	 * Keeps selectNode and sSelectedReport in step with keyboard and programmatic selection, not
	 * only with mouse clicks.
	 */
	class DirSelectionListener implements TreeSelectionListener {
		DirSelectionListener() {
		}

		public void valueChanged(TreeSelectionEvent event) {
			ProjectTreePanel.this.selectNode = ProjectTreePanel.this.getTreeNode(event.getPath());
			ProjectTreePanel.this.sSelectedReport = ((BasicTreeNode) ProjectTreePanel.this.selectNode.getUserObject()).sText;
		}
	}

	/**
	 * Handles every mouse click on the tree. A right-click on empty space shows the menu with only
	 * reload enabled, and only when rows exist. A click on a row records it in the panel's fields;
	 * a double-click opens the node, and a right-click sets each menu item's label and enabled
	 * state before showing the menu. While main.isShow is set, only report nodes react.
	 */
	class PopupTrigger extends MouseAdapter {
		JTree tree;
		int x;
		int y;

		PopupTrigger(JTree tree) {
			this.tree = tree;
		}

		public synchronized void mouseClicked(final MouseEvent e) {
			try {
				this.tree.requestFocus();

				this.x = e.getX();
				this.y = e.getY();
				int iRow = this.tree.getRowForLocation(this.x, this.y);
				if (ProjectTreePanel.this.iKind == ProjectTreePanel.FILTER) {
					ProjectTreePanel.this.menuItemFilterFileDel.setText(Localization.getString(rb, "menuItem.delete.filter.file"));
				} else if (ProjectTreePanel.this.iKind == ProjectTreePanel.REPORT) {
					ProjectTreePanel.this.menuItemFilterFileDel.setText(Localization.getString(rb, "menuItem.delete.report"));
				}
				final TreePath path = this.tree.getPathForRow(iRow);
				// A left click on empty space does nothing.
				if ((path == null) && (!e.isMetaDown()))
					return;
				if ((path == null) && (e.isMetaDown())) {
					if (!ProjectTreePanel.this.main.isShow) {
						ProjectTreePanel.this.menuItemEdit.setEnabled(false);
						ProjectTreePanel.this.menuItemDelete.setEnabled(false);
						ProjectTreePanel.this.menuItemVisibled.setEnabled(false);

						ProjectTreePanel.this.menuItemRemoveFile.setEnabled(false);
						ProjectTreePanel.this.menuItemFilterFileDel.setEnabled(false);
						ProjectTreePanel.this.menuItemDownload.setEnabled(false);
						ProjectTreePanel.this.menuItemSplitFileDel.setEnabled(false);
						ProjectTreePanel.this.menuItemReload.setEnabled(ProjectTreePanel.this.tree.getRowCount() > 0);
						ProjectTreePanel.this.mPopupMenu.show(e.getComponent(), e.getPoint().x, e.getPoint().y);
					}
				} else {
					ProjectTreePanel.this.selectNode = ProjectTreePanel.this.getTreeNode(path);

					// Level 1 is a server node because the root is level 0 and hidden, so every
					// item except the filter-file delete state is disabled for server nodes.
					if (ProjectTreePanel.this.selectNode.getLevel() == 1) {
						ProjectTreePanel.this.menuItemEdit.setEnabled(false);
						ProjectTreePanel.this.menuItemDelete.setEnabled(false);
						ProjectTreePanel.this.menuItemVisibled.setEnabled(false);

						ProjectTreePanel.this.menuItemRemoveFile.setEnabled(false);
						ProjectTreePanel.this.menuItemFilterFileDel.setEnabled(false);
						ProjectTreePanel.this.menuItemDownload.setEnabled(false);
						ProjectTreePanel.this.menuItemSplitFileDel.setEnabled(false);
						ProjectTreePanel.this.menuItemReload.setEnabled(false);
					} else {
						ProjectTreePanel.this.menuItemReload.setEnabled(true);
					}

					boolean isReport = ((BasicTreeNode) ProjectTreePanel.this.selectNode.getUserObject()).isReport;
					// While main.isShow is set, only report nodes are processed further.
					if ((ProjectTreePanel.this.main.isShow) && (!isReport)) {
						return;
					}

					if (((BasicTreeNode) ProjectTreePanel.this.selectNode.getUserObject()).isRoot) {
						return;
					}

					// These fields are read later by the background threads started below, so they
					// are filled before any thread starts.
					ProjectTreePanel.this.sProjectPath = ((BasicTreeNode) ProjectTreePanel.this.selectNode.getUserObject()).getPath();
					ProjectTreePanel.this.sZip = ((BasicTreeNode) ProjectTreePanel.this.selectNode.getUserObject()).getAlias();
					ProjectTreePanel.this.lSize = ((BasicTreeNode) ProjectTreePanel.this.selectNode.getUserObject()).lSize;

					ProjectTreePanel.this.parentNode = (CheckTreeNode) ProjectTreePanel.this.selectNode.getParent();
					ProjectTreePanel.this.project = ProjectTreePanel.this.getSearchProjectNodeString(ProjectTreePanel.this.selectNode);

					if ((e.getClickCount() == 2) && (!e.isMetaDown())) {
						if (ProjectTreePanel.this.selectNode.getLevel() <= 1) {
							return;
						}
						// The CommonData kind flags are set from the clicked node's text or its
						// parent's text, compared in lower case, so both the folder and its direct
						// children count.
						if ((((BasicTreeNode) ProjectTreePanel.this.parentNode.getUserObject()).sText.toLowerCase().equals("filter logs"))
								|| (((BasicTreeNode) ProjectTreePanel.this.selectNode.getUserObject()).sText.toLowerCase().equals("filter logs")))
							CommonData.getIntance().isFilter = true;
						else {
							CommonData.getIntance().isFilter = false;
						}
						if ((((BasicTreeNode) ProjectTreePanel.this.parentNode.getUserObject()).sText.toLowerCase().equals("split logs"))
								|| (((BasicTreeNode) ProjectTreePanel.this.selectNode.getUserObject()).sText.toLowerCase().equals("split logs")))
							CommonData.getIntance().isSplit = true;
						else {
							CommonData.getIntance().isSplit = false;
						}
						if ((((BasicTreeNode) ProjectTreePanel.this.parentNode.getUserObject()).sText.toLowerCase().equals("report result"))
								|| (((BasicTreeNode) ProjectTreePanel.this.selectNode.getUserObject()).sText.toLowerCase().equals("report result")))
							CommonData.getIntance().isReport = true;
						else {
							CommonData.getIntance().isReport = false;
						}

						// A double-click on a directory only toggles its expansion.
						if (((BasicTreeNode) ProjectTreePanel.this.selectNode.getUserObject()).isDirectory) {
							if (this.tree.isExpanded(path))
								this.tree.collapsePath(path);
							else
								this.tree.expandPath(path);
						} else {
							final CheckTreeNode tmpNode = ProjectTreePanel.this.selectNode;
							// A project node switches the current project on a new thread when it
							// differs from the current one, is hidden or not yet visited; buttons
							// follow the switch's success and the node's remote flag. Otherwise a
							// remote project without a live connection is handed to projectVisible
							// to reconnect.
							if (((BasicTreeNode) ProjectTreePanel.this.selectNode.getUserObject()).isGroup()) {
								new Thread(new Runnable() {
									public void run() {
										PopupTrigger.this.tree.expandPath(path);

										String sProjectName = ProjectTreePanel.this.getSearchProjectNodeString(tmpNode);
										if ((ProjectTreePanel.this.main.projectInfo == null) || (!sProjectName.equals(new StringBuilder().append(ProjectTreePanel.this.main.projectInfo.sServerName).append("/").append(ProjectTreePanel.this.main.projectInfo.sName).toString()))
												|| (!ProjectTreePanel.this.main.projectInfo.isVisible)
												|| (!((BasicTreeNode) tmpNode.getUserObject()).isVisited())) {
											boolean isSuccess = ProjectTreePanel.this.main.pProject.setSelectedProject(sProjectName);
											if ((ProjectTreePanel.this.main.projectInfo == null) || ((!isSuccess) && (!ProjectTreePanel.this.main.projectInfo.isConnect))) {
												ProjectTreePanel.this.main.pProject.btnEditProject.setEnabled(false);
												ProjectTreePanel.this.main.pProject.btnFileFilter.setEnabled(false);
												ProjectTreePanel.this.main.getEditProjectMenuItem().setEnabled(false);
											} else {
												ProjectTreePanel.this.main.pProject.btnEditProject.setEnabled(true);
												ProjectTreePanel.this.main.pProject.btnFileFilter.setEnabled(true);
												ProjectTreePanel.this.main.getEditProjectMenuItem().setEnabled(true);
											}
											if (!isSuccess) {
												return;
											}

											PopupTrigger.this.tree.setSelectionPath(new TreePath(tmpNode.getPath()));
											if (tmpNode != null) {
												BasicTreeNode bnode = (BasicTreeNode) tmpNode.getUserObject();
												if (!bnode.isRemote)
													ProjectTreePanel.this.main.setEnableDownload(false);
												else {
													ProjectTreePanel.this.main.setEnableDownload(true);
												}
												ProjectTreePanel.this.main.setEnableFilterMenu(true);
												ProjectTreePanel.this.main.setEnableReportMenu(true);
												ProjectTreePanel.this.main.setEnableJobMenu(true);

												ProjectTreePanel.this.main.setEnableFileConversion();
											}
										} else {
											// A local project or a live connection needs no
											// action.
											if ((!ProjectTreePanel.this.main.projectInfo.isRemote) || (ProjectTreePanel.this.main.clientThread.isConnected()))
												return;
											ProjectTreePanel.this.projectVisible(tmpNode);
										}
									}
								}).start();
							} else {
								// A file node is opened on a new thread. For another project the
								// project is switched first, then a report opens through
								// openReport and anything else through openProjectLogFile. For the
								// current project a report opens directly, and a log opens if the
								// project is local or connected; otherwise projectVisible takes
								// over.
								new Thread(new Runnable() {
									public void run() {
										String oldProjectName = null;
										oldProjectName = ProjectTreePanel.this.main.projectInfo == null ? "" : new StringBuilder().append(ProjectTreePanel.this.main.projectInfo.sServerName).append("/").append(ProjectTreePanel.this.main.projectInfo.sName).toString();

										System.err.println("project : " + ProjectTreePanel.this.project);
										System.err.println("oldProjectName : " + oldProjectName);
										if (!ProjectTreePanel.this.project.equals(oldProjectName)) {
											if ((ProjectTreePanel.this.selectNode != null) && (isReport)) {
												boolean isSuccess = ProjectTreePanel.this.main.pProject.setSelectedProject(ProjectTreePanel.this.project);
												if (!isSuccess) {
													return;
												}
												ProjectTreePanel.this.main.projectInfo.isFlag = true;
												ProjectTreePanel.this.main.pProject.setVisited(ProjectTreePanel.this.project, ((BasicTreeNode) tmpNode.getUserObject()).sFilePath);
												ProjectTreePanel.this.main.pPattern.setVisited("", "", "");
												ProjectTreePanel.this.main.openReport(ProjectTreePanel.this.sProjectPath);
											} else {
												boolean isSuccess = ProjectTreePanel.this.main.pProject.setSelectedProject(ProjectTreePanel.this.project);
												if ((ProjectTreePanel.this.selectNode != null) && (((BasicTreeNode) ProjectTreePanel.this.selectNode.getUserObject()).isRemote) && (((BasicTreeNode) ProjectTreePanel.this.selectNode.getUserObject()).isConnect)) {
													ProjectTreePanel.this.main.setEnableDownload(true);
												}
												if (!isSuccess) {
													return;
												}
												ProjectTreePanel.this.main.projectInfo.isFlag = false;
												System.err.println("ProjectName : " + ProjectTreePanel.this.project);
												ProjectTreePanel.this.isOpen = ProjectTreePanel.this.main.openProjectLogFile(ProjectTreePanel.this.sProjectPath, ProjectTreePanel.this.sZip, ProjectTreePanel.this.lSize);
												CommonData.getIntance().isOpen = ProjectTreePanel.this.isOpen;
											}
										} else if (((BasicTreeNode) ProjectTreePanel.this.selectNode.getUserObject()).isReport) {
											ProjectTreePanel.this.main.pProject.setVisited(ProjectTreePanel.this.project, ((BasicTreeNode) tmpNode.getUserObject()).sFilePath);
											ProjectTreePanel.this.main.pPattern.setVisited("", "", "");
											ProjectTreePanel.this.main.openReport(ProjectTreePanel.this.sProjectPath);
										} else {
											if ((!ProjectTreePanel.this.main.projectInfo.isRemote) || (ProjectTreePanel.this.main.clientThread.isConnected())) {
												ProjectTreePanel.this.main.projectInfo.isFlag = false;
												System.err.println("ProjectName : " + ProjectTreePanel.this.project);
												ProjectTreePanel.this.isOpen = ProjectTreePanel.this.main.openProjectLogFile(ProjectTreePanel.this.sProjectPath, ProjectTreePanel.this.sZip, ProjectTreePanel.this.lSize);
												CommonData.getIntance().isOpen = ProjectTreePanel.this.isOpen;
											} else {
												ProjectTreePanel.this.projectVisible();
												return;
											}
										}
										// After a successful open the file is marked visited. Zip
										// entries use the form "zip path(entry)", e.g. "/a/b.zip"
										// and entry "x.log" give "/a/b.zip(x.log)", which
										// setVisitedCheck recognises.
										if ((tmpNode != null) && (ProjectTreePanel.this.isOpen)) {
											String selectedPath = ((BasicTreeNode) tmpNode.getUserObject()).sFilePath;
											if (selectedPath.endsWith(".zip")) {
												selectedPath = new StringBuilder().append(selectedPath).append("(").append(((BasicTreeNode) tmpNode.getUserObject()).sText).append(")").toString();
											}
											ProjectTreePanel.this.main.pProject.setVisited(ProjectTreePanel.this.project, selectedPath);
											ProjectTreePanel.this.main.pPattern.setVisited("", "", "");
										}
										ProjectTreePanel.this.main.setEnableFileConversion();
									}
								}).start();
							}
						}
					} else if ((e.isMetaDown()) && (!ProjectTreePanel.this.main.isShow)) {
						if (ProjectTreePanel.this.selectNode.getLevel() > 1) {
							String sProjectName = ProjectTreePanel.this.getSearchProjectNodeString(ProjectTreePanel.this.selectNode);
							ProjectHandler projectHandler = ProjectTreePanel.this.main.hmProject.get(sProjectName);

							// The "User Open" project cannot be edited or closed and disables job
							// menus.
							if (sProjectName.trim().equals("Localhost/User Open")) {
								ProjectTreePanel.this.menuItemEdit.setEnabled(false);
								ProjectTreePanel.this.menuItemVisibled.setEnabled(false);
								ProjectTreePanel.this.main.setEnableJobMenu(false);
							} else {
								CheckTreeNode pNode = ProjectTreePanel.this.getSearchProjectNode(new StringBuilder().append(projectHandler.sServerName).append("/").append(projectHandler.sName).toString());
								// A childless project node or an unconnected project is offered
								// "open"; a filled, connected one is offered edit and "close".
								if ((pNode.isLeaf()) || (!projectHandler.isConnect)) {
									ProjectTreePanel.this.menuItemEdit.setEnabled(false);
									ProjectTreePanel.this.menuItemVisibled.setEnabled(true);
									ProjectTreePanel.this.menuItemVisibled.setText(Localization.getString(rb, "menuItem.open.project"));
								} else {
									ProjectTreePanel.this.menuItemEdit.setEnabled(true);
									ProjectTreePanel.this.menuItemVisibled.setEnabled(true);
									ProjectTreePanel.this.menuItemVisibled.setText(Localization.getString(rb, "menuItem.close.project"));
								}
								if ((ProjectTreePanel.this.main.projectInfo != null) && (ProjectTreePanel.this.main.projectInfo.isVisible)) {
									ProjectTreePanel.this.main.setEnableReportMenu(true);
									ProjectTreePanel.this.main.setEnableFilterMenu(true);
									ProjectTreePanel.this.main.setEnableJobMenu(true);
								}

							}

							ProjectTreePanel.this.menuItemDelete.setEnabled(true);

							// Download is enabled only when the current project is remote and the
							// node is not a filter, split, report or group node.
							ProjectTreePanel.this.menuDownloadVisible((ProjectTreePanel.this.main.projectInfo != null) && (ProjectTreePanel.this.main.projectInfo.isRemote) && (!((BasicTreeNode) ProjectTreePanel.this.selectNode.getUserObject()).isFilterFile)
									&& (!((BasicTreeNode) ProjectTreePanel.this.selectNode.getUserObject()).isSplit) && (!((BasicTreeNode) ProjectTreePanel.this.selectNode.getUserObject()).isReport) && (!((BasicTreeNode) ProjectTreePanel.this.selectNode.getUserObject()).isGroup));
							System.out.println(new StringBuilder().append("[ProjectTree] menuDownloadVisbles : ").append(ProjectTreePanel.this.menuItemDownload.isVisible()).toString());

							ProjectTreePanel.this.setVisibleMenuItemFilterDelete(((BasicTreeNode) ProjectTreePanel.this.selectNode.getUserObject()).isFilterFile || ((BasicTreeNode) ProjectTreePanel.this.selectNode.getUserObject()).isReport);

							// The download label reads "download checked" whenever getData(true)
							// has an entry for the project, and the plain label otherwise.
							if ((((BasicTreeNode) ProjectTreePanel.this.selectNode.getUserObject()).isLogFile) || (((BasicTreeNode) ProjectTreePanel.this.selectNode.getUserObject()).sText.endsWith(".zip"))) {
								HashMap mapData = (HashMap) getData(true);
								Vector vcData = null;

								Iterator iter = mapData.keySet().iterator();
								if (mapData.size() == 1) {
									vcData = (Vector) mapData.get(iter.next());
									if ((vcData != null) && (vcData.size() >= 0)) {
										if (vcData.size() == 1) {
											ProjectTreePanel.this.menuItemDownload.setText(Localization.getString(rb, "menuItem.download.checked.file"));
										} else
											ProjectTreePanel.this.menuItemDownload.setText(Localization.getString(rb, "menuItem.download.checked.file"));
									} else {
										ProjectTreePanel.this.menuItemDownload.setText(Localization.getString(rb, "menuItem.download.file"));
									}
								}

								if (mapData.size() > 1)
									ProjectTreePanel.this.menuItemDownload.setText(Localization.getString(rb, "menuItem.download.checked.file"));
								else if (mapData.size() <= 0)
									ProjectTreePanel.this.menuItemDownload.setText(Localization.getString(rb, "menuItem.download.file"));
							} else {
								ProjectTreePanel.this.menuItemDownload.setText(Localization.getString(rb, "menuItem.download.file"));
							}

							// The hide item applies to source logs of ordinary projects, zip
							// nodes, directories and the Source Logs folder; every other node gets
							// it disabled.
							if (((!projectHandler.sName.equals("User Open")) && (((BasicTreeNode) ProjectTreePanel.this.selectNode.getUserObject()).isLogFile) && (!((BasicTreeNode) ProjectTreePanel.this.selectNode.getUserObject()).isSplit) && (!((BasicTreeNode) ProjectTreePanel.this.selectNode.getUserObject()).isReport))
									|| (((BasicTreeNode) ProjectTreePanel.this.selectNode.getUserObject()).sText.endsWith(".zip")) || (((BasicTreeNode) ProjectTreePanel.this.selectNode.getUserObject()).isDirectory)
									|| (((BasicTreeNode) ProjectTreePanel.this.selectNode.getUserObject()).getAlias().toLowerCase().trim().endsWith("source logs"))) {
								HashMap mapData = (HashMap) getData(false);
								Vector vcData = (Vector) mapData.get(ProjectTreePanel.this.getSearchProjectNodeString(ProjectTreePanel.this.selectNode));

								int iFilesCount = 0;
								if (vcData != null)
									iFilesCount = vcData.size();
								// With no checked source logs the single-file label is used,
								// disabled on the Source Logs folder itself since a folder cannot
								// be hidden.
								if (iFilesCount < 1) {
									ProjectTreePanel.this.menuItemRemoveFile.setText(Localization.getString(rb, "menuItem.hide.in.list"));
									if (((BasicTreeNode) ProjectTreePanel.this.selectNode.getUserObject()).getAlias().toLowerCase().trim().equals("source logs"))
										ProjectTreePanel.this.menuItemRemoveFile.setEnabled(false);
									else
										ProjectTreePanel.this.menuItemRemoveFile.setEnabled(true);
								} else {
									ProjectTreePanel.this.menuItemRemoveFile.setText(Localization.getString(rb, "menuItem.hide.checked.files.in.list"));
									ProjectTreePanel.this.menuItemRemoveFile.setEnabled(true);
								}
							} else {
								ProjectTreePanel.this.menuItemRemoveFile.setText(Localization.getString(rb, "menuItem.hide.in.list"));
								ProjectTreePanel.this.menuItemRemoveFile.setEnabled(false);
							}

							// For the Split Logs folder with children, or a split file, checked
							// split files of the project are collected to choose between the
							// single and checked delete labels.
							if ((((BasicTreeNode) ProjectTreePanel.this.selectNode.getUserObject()).getAlias().toLowerCase().trim().equals("split logs")) && (!ProjectTreePanel.this.selectNode.isLeaf()) || (((BasicTreeNode) ProjectTreePanel.this.selectNode.getUserObject()).isSplit)) {
								CheckTreeNode node;
								Vector vNodes = null;
								CheckTreeNode root = (CheckTreeNode) this.tree.getModel().getRoot();
								Enumeration eleNode = root.children();
								node = null;

								String sSelectedProject = ProjectTreePanel.this.getSearchProjectNodeString(ProjectTreePanel.this.selectNode);
								String sExcute = sSelectedProject.substring(0, sSelectedProject.indexOf("/"));
								String sProject = sSelectedProject.substring(sSelectedProject.indexOf("/") + 1);

								CheckTreeNode pProjectNode = null;
								String selectedProject;
								String selectedGroup;
								while (eleNode.hasMoreElements()) {
									node = (CheckTreeNode) eleNode.nextElement();
									selectedGroup = ((BasicTreeNode) node.getUserObject()).getAlias();

									if (!selectedGroup.trim().equals(sExcute))
										continue;
									Enumeration eleProject = node.children();
									pProjectNode = null;
									while (eleProject.hasMoreElements()) {
										pProjectNode = (CheckTreeNode) eleProject.nextElement();
										selectedProject = ((BasicTreeNode) pProjectNode.getUserObject()).getAlias();
										if (!selectedProject.trim().equals(sProject))
											continue;
										vNodes = ProjectTreePanel.this.getSelectedNode(pProjectNode.children(), "Split logs");
										break;
									}
								}

								int iFilesCount = 0;
								if (vNodes != null)
									iFilesCount = vNodes.size();
								// With no checked split files the single delete is offered for a
								// split file and disabled on the folder itself.
								if (iFilesCount < 1) {
									ProjectTreePanel.this.menuItemSplitFileDel.setText(Localization.getString(rb, "menuItem.delete.split.file"));
									if (((BasicTreeNode) ProjectTreePanel.this.selectNode.getUserObject()).getAlias().toLowerCase().trim().equals("split logs"))
										ProjectTreePanel.this.menuItemSplitFileDel.setEnabled(false);
									else
										ProjectTreePanel.this.menuItemSplitFileDel.setEnabled(true);
								} else {
									ProjectTreePanel.this.menuItemSplitFileDel.setText(Localization.getString(rb, "menuItem.delete.checked.split.file"));
									ProjectTreePanel.this.menuItemSplitFileDel.setEnabled(true);
								}
							} else {
								ProjectTreePanel.this.menuItemSplitFileDel.setText(Localization.getString(rb, "menuItem.delete.split.file"));
								ProjectTreePanel.this.menuItemSplitFileDel.setEnabled(false);
							}

							// Checked filter or report files of the clicked node's project are
							// collected to choose the label and state of the shared delete item
							// for this panel's mode.
							CheckTreeNode node;
							Vector vcNodes = null;
							CheckTreeNode root = (CheckTreeNode) this.tree.getModel().getRoot();
							Enumeration eleNode = root.children();
							node = null;
							CheckTreeNode nodeProject = null;
							String sParent = ProjectTreePanel.this.iKind == ProjectTreePanel.FILTER ? "filter logs" : "report result";
							while (eleNode.hasMoreElements()) {
								node = (CheckTreeNode) eleNode.nextElement();
								String sSelectedProject = ((BasicTreeNode) node.getUserObject()).getAlias();

								Enumeration eleProject = node.children();
								while (eleProject.hasMoreElements()) {
									nodeProject = (CheckTreeNode) eleProject.nextElement();
									String sProject = ((BasicTreeNode) nodeProject.getUserObject()).getAlias();
									if (!(sSelectedProject + "/" + sProject).trim().equals(ProjectTreePanel.this.getSearchProjectNodeString(ProjectTreePanel.this.selectNode)))
										continue;
									vcNodes = ProjectTreePanel.this.getSelectedNode(node.children(), sParent);
									break;
								}

							}

							int iFilesCount = 0;
							if (vcNodes != null)
								iFilesCount = vcNodes.size();
							// FILTER mode: with nothing checked, the single delete is enabled only
							// for a filter-file leaf not flagged isFilterLogs; with checked files
							// it is disabled only on project and root nodes.
							if (ProjectTreePanel.this.iKind == ProjectTreePanel.FILTER) {
								if (iFilesCount < 1) {
									ProjectTreePanel.this.menuItemFilterFileDel.setText(Localization.getString(rb, "menuItem.delete.filter.file"));
									if ((!ProjectTreePanel.this.selectNode.isLeaf()) || (!((BasicTreeNode) ProjectTreePanel.this.selectNode.getUserObject()).isFilterFile) || (((BasicTreeNode) ProjectTreePanel.this.selectNode.getUserObject()).isFilterLogs))
										ProjectTreePanel.this.menuItemFilterFileDel.setEnabled(false);
									else
										ProjectTreePanel.this.menuItemFilterFileDel.setEnabled(true);
								} else {
									ProjectTreePanel.this.menuItemFilterFileDel.setText(Localization.getString(rb, "menuItem.delete.checked.filter.file"));
									if ((((BasicTreeNode) ProjectTreePanel.this.selectNode.getUserObject()).isProject) || (((BasicTreeNode) ProjectTreePanel.this.selectNode.getUserObject()).isRoot))
										ProjectTreePanel.this.menuItemFilterFileDel.setEnabled(false);
									else
										ProjectTreePanel.this.menuItemFilterFileDel.setEnabled(true);
								}
							} else if (ProjectTreePanel.this.iKind == ProjectTreePanel.REPORT) {
								// REPORT mode follows the same rule with report leaves, excluding
								// nodes flagged isReportResult.
								if (iFilesCount < 1) {
									ProjectTreePanel.this.menuItemFilterFileDel.setText(Localization.getString(rb, "menuItem.delete.report"));
									if ((!ProjectTreePanel.this.selectNode.isLeaf()) || (!((BasicTreeNode) ProjectTreePanel.this.selectNode.getUserObject()).isReport) || (((BasicTreeNode) ProjectTreePanel.this.selectNode.getUserObject()).isReportResult))
										ProjectTreePanel.this.menuItemFilterFileDel.setEnabled(false);
									else
										ProjectTreePanel.this.menuItemFilterFileDel.setEnabled(true);
								} else {
									ProjectTreePanel.this.menuItemFilterFileDel.setText(Localization.getString(rb, "menuItem.delete.checked.report.file"));
									if ((((BasicTreeNode) ProjectTreePanel.this.selectNode.getUserObject()).isProject) || (((BasicTreeNode) ProjectTreePanel.this.selectNode.getUserObject()).isRoot))
										ProjectTreePanel.this.menuItemFilterFileDel.setEnabled(false);
									else {
										ProjectTreePanel.this.menuItemFilterFileDel.setEnabled(true);
									}
								}

							}

							// The right-clicked row is selected so the selection matches the node
							// the menu acts on.
							if (path != null) {
								this.tree.setSelectionPath(path);
							}
						}
						ProjectTreePanel.this.mPopupMenu.show(e.getComponent(), e.getPoint().x, e.getPoint().y);
					}
				}
			} catch (NullPointerException ne) {
				ne.printStackTrace();
			}
		}
	}

	/**
	 * Project string last passed to setVisited or projectVisible.
	 */
	public String sOldVisitedProject = "";
	public static final String _sRevision = "0.11";

	/**
	 * Marks the file at sPath as visited in the given project and selects its node, clearing the
	 * visited mark on every leaf of every other project. The project string is recorded at once;
	 * the tree walk runs later on the event thread.
	 */
	public void setVisited(final String sProject, final String sPath) {
		this.sOldVisitedProject = sProject;
		SwingUtilities.invokeLater(new Runnable() {
			public void run() {
				CheckTreeNode root = (CheckTreeNode) ProjectTreePanel.this.tree.getModel().getRoot();
				Enumeration eleNode = root.children();
				CheckTreeNode node = null;

				String sServer = sProject.substring(0, sProject.indexOf("/"));
				String sName = sProject.substring(sProject.indexOf("/") + 1);

				while (eleNode.hasMoreElements()) {
					node = (CheckTreeNode) eleNode.nextElement();

					String sServerName = ((BasicTreeNode) node.getUserObject()).getAlias();

					Enumeration ee = node.children();
					while (ee.hasMoreElements()) {
						node = (CheckTreeNode) ee.nextElement();
						String sProjectName = ((BasicTreeNode) node.getUserObject()).getAlias();
						if ((sServer.equals(sServerName)) && (sName.equals(sProjectName)))
							ProjectTreePanel.this.setVisitedCheck(node.children(), sPath, true);
						else {
							ProjectTreePanel.this.setVisitedCheck(node.children(), sPath, false);
						}
					}
				}

				if (ProjectTreePanel.this.tree != null) {
					ProjectTreePanel.this.tree.updateUI();
					ProjectTreePanel.this.tree.setRowHeight(19);
				}
			}
		});
	}

	/**
	 * Walks leaves recursively, rewriting backslashes in both the target and each node's stored
	 * sFilePath to '/'. Only when isSelected is set does a match get marked visited and selected;
	 * every other leaf is unmarked.
	 */
	private void setVisitedCheck(Enumeration eleNode, String sPath, boolean isSelected) {
		try {
			CheckTreeNode node = null;
			BasicTreeNode bNodeTmp = null;

			sPath = Inner_StringUtil.replaceString(sPath, "\\", "/");
			while (eleNode.hasMoreElements()) {
				node = (CheckTreeNode) eleNode.nextElement();
				if (node.isLeaf()) {
					bNodeTmp = (BasicTreeNode) node.getUserObject();
					if ((bNodeTmp.sFilePath != null) && (bNodeTmp.sFilePath.indexOf("\\") != -1)) {
						bNodeTmp.sFilePath = Inner_StringUtil.replaceString(bNodeTmp.sFilePath, "\\", "/");
					}

					// When the target is a zip entry ("path.zip(entry)"), every leaf is compared
					// in that form, built from its sFilePath and display text.
					if (sPath.indexOf(".zip(") != -1) {
						String sZip = new StringBuilder().append(bNodeTmp.sFilePath).append("(").append(bNodeTmp.sText).append(")").toString();
						if ((isSelected) && (sZip.equals(sPath))) {
							bNodeTmp.setVisited(true);
							this.tree.setSelectionPath(new TreePath(node.getPath()));
						} else {
							bNodeTmp.setVisited(false);
						}
					} else if ((isSelected) && (bNodeTmp.sFilePath != null) && (bNodeTmp.sFilePath.equals(sPath))) {
						System.out.println(sPath);
						bNodeTmp.setVisited(true);
						this.tree.setSelectionPath(new TreePath(node.getPath()));
					} else {
						bNodeTmp.setVisited(false);
					}
				} else {
					setVisitedCheck(node.children(), sPath, isSelected);
				}
			}
		} catch (Exception ex) {
			ex.printStackTrace();
		}
	}

	/**
	 * Sets only whether the download item is enabled; its visibility is not changed.
	 */
	public void menuDownloadVisible(boolean isVisible) {
		this.menuItemDownload.setEnabled(isVisible);
	}

	/**
	 * When enabling, labels the shared delete item by the selected node's kind, filter file or
	 * report; the enabled state always follows the argument.
	 */
	public void setVisibleMenuItemFilterDelete(boolean isVisible) {
		if (isVisible) {
			if (((BasicTreeNode) this.selectNode.getUserObject()).isFilterFile) {
				this.menuItemFilterFileDel.setText(Localization.getString(rb, "menuItem.delete.filter.file"));
			} else {
				this.menuItemFilterFileDel.setText(Localization.getString(rb, "menuItem.delete.report"));
			}
		}
		this.menuItemFilterFileDel.setEnabled(isVisible);
	}

	/**
	 * On the event thread, rebuilds one project under its server: it copies the handler's connect
	 * flag to the node, replaces the node's children with the kind folder for this panel's mode
	 * and refreshes the view. PROJECT mode then expands and selects the project if it was visited,
	 * other modes expand everything. The walk ends after the first matching server whether or not
	 * the project was found.
	 */
	public void treeReload(final ProjectHandler projectHandler) {
		 SwingUtilities.invokeLater(new Runnable() {
		 public void run() {
		 CheckTreeNode root = (CheckTreeNode)
		 ProjectTreePanel.this.tree.getModel().getRoot();
		 Enumeration eleNode = root.children();
		 CheckTreeNode node = null;
		
		 ProjectTreePanel.this.vcFiles.clear();
		 while (eleNode.hasMoreElements()) {
		 node = (CheckTreeNode) eleNode.nextElement();
		 String sServerName = ((BasicTreeNode)
		 node.getUserObject()).sText;
		 if (sServerName.equals(projectHandler.sServerName)) {
		 Enumeration ee = node.children();
		
		 while (ee.hasMoreElements()) {
		 node = (CheckTreeNode) ee.nextElement();
		 String sProjectName = ((BasicTreeNode)
		 node.getUserObject()).getAlias();
		 if (sProjectName.equals(projectHandler.sName))
		 ((BasicTreeNode)
		 node.getUserObject()).isConnect = projectHandler.isConnect;
		 // Only the project whose alias equals the handler's name is rebuilt; the connect flag
		 // above is set on that same node.
		 if (!projectHandler.sName.equals(sProjectName))
		 continue;
		 node.removeAllChildren();
		
		 switch
		 (ProjectTreePanel.this.iKind) {
		 case ProjectTreePanel.PROJECT:
		 CheckTreeNode
		 projectNode = new CheckTreeNode(BasicTreeNode.createProject("Source Logs", false));
		 CheckTreeNode
		 spliteNode = new CheckTreeNode(BasicTreeNode.createDirectory("Split Logs", ImagePath.getInstance().imgTreeSplitFolder, false));
		
		 ((BasicTreeNode)
		 projectNode.getUserObject()).isKindNode = true;
		 ((BasicTreeNode)
		 spliteNode.getUserObject()).isKindNode = true;
		
		 // An unconnected project is left without children, which the popup reads as closed.
		 if (projectHandler.isConnect) {
		 ProjectTreePanel.this.createNode(projectNode, projectHandler);
		 ProjectTreePanel.this.createSplitNode(spliteNode, projectHandler);
		
		 node.add(projectNode);
		 node.add(spliteNode);
		 }
		 break;
		 case ProjectTreePanel.FILTER:
		 CheckTreeNode
		 filterNode = new CheckTreeNode(BasicTreeNode.createDirectory("Filter Logs", ImagePath.getInstance().imgTreeFilterFolder, false));
		 ((BasicTreeNode)
		 filterNode.getUserObject()).isKindNode = true;
		
		 if (projectHandler.isConnect) {
		 System.out.println("========================================");
		 System.out.println("Filter Tree Reload");
		 System.out.println("========================================");
		 ProjectTreePanel.this.createFilterNode(filterNode, projectHandler);
		 node.add(filterNode);
		 }
		 break;
		 case ProjectTreePanel.REPORT:
		 CheckTreeNode
		 reportNode = new CheckTreeNode(BasicTreeNode.createDirectory("Report Result", ImagePath.getInstance().imgTreeReport, false));
		 ((BasicTreeNode)
		 reportNode.getUserObject()).isKindNode = true;
		 if
		 (projectHandler.isConnect) {
		 ProjectTreePanel.this.createReportNode(reportNode,
		 projectHandler);
		 node.add(reportNode);
		 }
		 break;
		 }
		 ProjectTreePanel.this.tree.updateUI();
		 ProjectTreePanel.this.tree.setRowHeight(19);
		 ProjectTreePanel.this.tree.repaint();
		
		 // selNode points at the rebuilt project node for later selection.
		 ProjectTreePanel.this.selNode
		 = node;
		
		 if
		 ((ProjectTreePanel.this.selNode != null) && (ProjectTreePanel.this.iKind ==
		 ProjectTreePanel.PROJECT) &&
		 (((BasicTreeNode)
		 ProjectTreePanel.this.selNode.getUserObject()).isVisited)) {
		 ProjectTreePanel.this.expendNode(ProjectTreePanel.this.selNode);
		 ProjectTreePanel.this.tree.setSelectionPath(new
		 TreePath(ProjectTreePanel.this.selNode.getPath()));
		 } else if (ProjectTreePanel.this.iKind !=
		 ProjectTreePanel.PROJECT) {
		 ProjectTreePanel.this.allExpendNode((CheckTreeNode)
		 ProjectTreePanel.this.tree.getModel().getRoot());
		 }
		 return;
		 }
		 return;
		 }
		 }
		 }
		 });
	}

	/**
	 * Performs the same rebuild as treeReload on the caller's thread and without expanding or
	 * selecting; it stops after the first server whose name matches.
	 */
	public void treeReloadNoThread(final ProjectHandler projectHandler) {
		CheckTreeNode root = (CheckTreeNode) this.tree.getModel().getRoot();
		Enumeration eleNode = root.children();
		CheckTreeNode node = null;

		this.vcFiles.clear();
		while (eleNode.hasMoreElements()) {
			node = (CheckTreeNode) eleNode.nextElement();
			String sServerName = ((BasicTreeNode) node.getUserObject()).sText;
			if (sServerName.equals(projectHandler.sServerName)) {
				Enumeration ee = node.children();

				while (ee.hasMoreElements()) {
					node = (CheckTreeNode) ee.nextElement();
					String sProjectName = ((BasicTreeNode) node.getUserObject()).getAlias();
					if (sProjectName.equals(projectHandler.sName))
						((BasicTreeNode) node.getUserObject()).isConnect = projectHandler.isConnect;
					if (!projectHandler.sName.equals(sProjectName))
						continue;
					node.removeAllChildren();

					switch (this.iKind) {
					case PROJECT:
						CheckTreeNode projectNode = new CheckTreeNode(BasicTreeNode.createProject("Source Logs", false));
						CheckTreeNode spliteNode = new CheckTreeNode(BasicTreeNode.createDirectory("Split Logs", ImagePath.getInstance().imgTreeSplitFolder, false));

						((BasicTreeNode) projectNode.getUserObject()).isKindNode = true;
						((BasicTreeNode) spliteNode.getUserObject()).isKindNode = true;
						if (projectHandler.isConnect) {
							createNode(projectNode, projectHandler);
							createSplitNode(spliteNode, projectHandler);

							node.add(projectNode);
							node.add(spliteNode);
						}
						break;
					case FILTER:
						CheckTreeNode filterNode = new CheckTreeNode(BasicTreeNode.createDirectory("Filter Logs", ImagePath.getInstance().imgTreeFilterFolder, false));
						((BasicTreeNode) filterNode.getUserObject()).isKindNode = true;

						if (projectHandler.isConnect) {
							createFilterNode(filterNode, projectHandler);
							node.add(filterNode);
						}
						break;
					case REPORT:
						CheckTreeNode reportNode = new CheckTreeNode(BasicTreeNode.createDirectory("Report Result", ImagePath.getInstance().imgTreeReport, false));
						((BasicTreeNode) reportNode.getUserObject()).isKindNode = true;
						if (projectHandler.isConnect) {
							createReportNode(reportNode, projectHandler);
							node.add(reportNode);
						}
						break;
					}
					this.tree.updateUI();
					this.tree.setRowHeight(19);
					this.tree.repaint();

					this.selNode = node;
					return;
				}
				return;
			}
		}
	}

	/**
	 * Kept as a separate entry point but identical to treeReload for this panel's mode.
	 */
	public void filterTreeReload(final ProjectHandler projectHandler) {
		treeReload(projectHandler);
	}

	public void reportTreeReload(final ProjectHandler projectHandler) {
		treeReload(projectHandler);
	}

	/**
	 * On the event thread, replaces the children of the project's Split Logs folder with one node
	 * per file in the split directory, in listing order and without the grouping createSplitNode
	 * uses, then expands the project and refreshes. Nothing changes when the directory does not
	 * exist.
	 */
	public void splitFileTreeLoad(final ProjectHandler projectHandler) {
		SwingUtilities.invokeLater(new Runnable() {
			public void run() {
				String sSplitPath = projectHandler.sSplitSavePath + "/" + projectHandler.sServerName + "/" + projectHandler.sName + "/";
				System.out.println("Split : " + sSplitPath);

				if (new File(sSplitPath).exists()) {
					File[] files = new File(sSplitPath).listFiles();

					CheckTreeNode root = (CheckTreeNode) ProjectTreePanel.this.tree.getModel().getRoot();
					Enumeration eleNode = root.children();
					CheckTreeNode groupNode = null;
					CheckTreeNode projectNode = null;
					String sProjectName = null;
					String sGroupName = null;
					CheckTreeNode splitNode = null;
					String sSplitName = null;

					while (eleNode.hasMoreElements()) {
						groupNode = (CheckTreeNode) eleNode.nextElement();
						sGroupName = ((BasicTreeNode) groupNode.getUserObject()).getAlias();
						if (!projectHandler.sServerName.equals(sGroupName))
							continue;
						Enumeration eleProject = groupNode.children();
						while (eleProject.hasMoreElements()) {
							projectNode = (CheckTreeNode) eleProject.nextElement();
							sProjectName = ((BasicTreeNode) projectNode.getUserObject()).getAlias();
							if (!projectHandler.sName.equals(sProjectName))
								continue;
							Enumeration eleSplit = projectNode.children();
							while (eleSplit.hasMoreElements()) {
								sSplitName = null;
								CheckTreeNode tmpNode = (CheckTreeNode) eleSplit.nextElement();
								sSplitName = ((BasicTreeNode) tmpNode.getUserObject()).getAlias();
								if (!sSplitName.toLowerCase().equals("split logs"))
									continue;
								splitNode = tmpNode;
								splitNode.removeAllChildren();
								break;
							}

							for (int i = 0; i < files.length; i++) {
								CheckTreeNode reportNode = new CheckTreeNode(BasicTreeNode.createSplitFile(files[i].getName(), files[i].getPath(), files[i].length(), projectHandler.sName, projectHandler.sServerName, "LOG_VIEW", false, false));
								splitNode.add(reportNode);
							}

							ProjectTreePanel.this.allSelectedExpendNode(root, projectHandler.sServerName, projectHandler.sName);
							ProjectTreePanel.this.tree.updateUI();
							ProjectTreePanel.this.tree.setRowHeight(19);
							break;
						}
					}
				}
			}
		});
	}

	/**
	 * Toggles the project of the currently selected node.
	 */
	public void projectVisible() {
		projectVisible(this.selectNode);
	}

	/**
	 * Toggles a project's visibility. A visible project is closed: the hidden state is written to
	 * the project XML unless it is remote and disconnected, the viewer is cleared if it is the
	 * current project, its children are removed and its client is stopped. A hidden project is
	 * reconnected if needed and then selected. In both cases the menus follow the resulting
	 * current project.
	 */
	public void projectVisible(CheckTreeNode node) {
		try {
			String sProjectName = getSearchProjectNodeString(node);

			if (sProjectName == null) {
				return;
			}
			ProjectHandler handler = this.main.hmProject.get(sProjectName);

			System.err.println("[projectVisible] projectName : " + sProjectName);
			// Same build-number check as menuRefreshTree: both builds null, or a remote project
			// whose client and server builds differ.
			if ((handler != null) && (((handler.sClientBuild == null) && (handler.sServerBuild == null)) || ((handler.isRemote) && (!handler.sClientBuild.equals(handler.sServerBuild))))) {
				this.main.showMessage(Localization.getString(rb, "message.not.match.build.number") + "\nLogCenter Build Number : " + handler.sServerBuild);
				return;
			}
			if ((handler != null) && (handler.isVisible)) {
				DataCommunication clientThread = this.main.mapClient.get(sProjectName);
				if ((handler.isRemote) && (!clientThread.isConnected())) {
					this.main.pProject.btnEditProject.setEnabled(false);
					this.main.pProject.btnFileFilter.setEnabled(false);
					this.main.showMessage(Localization.getString(rb, "message.not.connect.to.server"));
				} else {
					ProjectListXmlParser.getInstance().setProjectVisible(sProjectName, false);
				}
				// The in-memory flag is cleared even when the XML was not updated because the
				// server could not be reached.
				handler.isVisible = false;
				if ((this.main.projectInfo != null) && (sProjectName.equals(new StringBuilder().append(this.main.projectInfo.sServerName).append("/").append(this.main.projectInfo.sName).toString()))) {
					if (this.main.isShowMessagePanel) {
						this.main.hideMessagePanel();
					}
					if (this.main.getSubToolbar() != null) {
						this.main.getSubToolbar().checkHighlight.setSelected(false);
						this.main.getSubToolbar().comboHighlight.setItem("");
					}
					this.main.getTextAreaFirst().setText("");
				}
				
				// removeNode clears the project's children but keeps its node, so it shows as
				// closed and can be reopened from the menu.
				this.main.pProject.removeNode(sProjectName);
				if ((this.main.projectInfo != null) && (sProjectName.equals(new StringBuilder().append(this.main.projectInfo.sServerName).append("/").append(this.main.projectInfo.sName).toString()))) {
					this.main.setProjectInfo(null, -1);
				} else {
					this.main.setProjectInfo(this.main.projectInfo, 10);
				}
				if (clientThread.isConnected()) {
					clientThread.stopClient();
				}
			} else if (handler != null) {
				DataCommunication clientThread = this.main.mapClient.get(new StringBuilder().append(handler.sServerName).append("/").append(handler.sName).toString());
				// A reconnect is attempted only when a client exists and is disconnected; the
				// client is then fetched again from mapClient, and a failed connection marks the
				// handler unconnected and stops here.
				if ((handler.isRemote) && (clientThread != null) && (!clientThread.isConnected())) {
					this.main.createClientThread(handler);

					clientThread = this.main.mapClient.get(new StringBuilder().append(handler.sServerName).append("/").append(handler.sName).toString());
					if (!clientThread.isConnected()) {
						clientThread.isFlag = false;
						handler.isConnect = false;
						this.main.pProject.btnEditProject.setEnabled(false);
						this.main.pProject.btnFileFilter.setEnabled(false);
						this.main.showMessage(Localization.getString(rb, "message.not.connect.to.server"));
						return;
					}
				}
				this.main.pProject.setSelectedProject(new StringBuilder().append(handler.sServerName).append("/").append(handler.sName).toString());
			}

			this.main.enableProjectToolbar();
			if ((this.main.projectInfo != null) && (this.main.projectInfo.isVisible)) {
				this.main.setEnableFileConversion();
				this.main.setEnableFilterMenu(true);
				this.main.setEnableReportMenu(true);
				this.main.setEnableJobMenu(true);
			} else {
				this.main.setEnableFileConversion();
				this.main.setEnableFilterMenu(false);
				this.main.setEnableReportMenu(false);
				this.main.setEnableJobMenu(false);
			}
			this.sOldVisitedProject = sProjectName;
		} catch (Exception ex) {
			ex.printStackTrace();
		}
	}

	/**
	 * Keyboard delete: ignored while main.isShow is set or nothing is selected. A project, filter
	 * or report, or split node clicks the matching menu item, so the same confirmation and
	 * deletion code runs; the return value is always false.
	 */
	public boolean delete() {
		if (this.main.isShow) {
			return false;
		}
		this.selectNode = (CheckTreeNode) this.tree.getLastSelectedPathComponent();
		if (this.selectNode == null) {
			return false;
		}
		BasicTreeNode btn = (BasicTreeNode) this.selectNode.getUserObject();

		if (btn.isProject)
			this.menuItemDelete.doClick();
		else if ((btn.isReport) || (btn.isFilterFile))
			this.menuItemFilterFileDel.doClick();
		else if (btn.isSplit)
			this.menuItemSplitFileDel.doClick();
		return false;
	}

	/**
	 * Returns false when the project's server node exists but has no children, and true otherwise,
	 * including when no server node matches; the project's own children are not examined.
	 */
	public boolean isProjectTreeVisible(ProjectHandler projectHandler) {
		CheckTreeNode root = (CheckTreeNode) this.tree.getModel().getRoot();
		Enumeration eleNode = root.children();
		CheckTreeNode node = null;
		while (eleNode.hasMoreElements()) {
			node = (CheckTreeNode) eleNode.nextElement();

			String sServerName = ((BasicTreeNode) node.getUserObject()).sText;
			if ((sServerName.equals(projectHandler.sServerName)) && (node.getChildCount() == 0)) {
				return false;
			}
		}
		return true;
	}
}
