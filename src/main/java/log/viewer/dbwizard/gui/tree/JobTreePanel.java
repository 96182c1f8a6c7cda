/*
 * Builds and keeps a Swing check tree of jobs for one log center. The tree has two top groups,
 * report jobs (kind 1) and filter jobs (kind 0); each group holds project nodes, and each project
 * node holds job nodes. createCheckTree reads job definitions through JobPropertiesXmlParser,
 * refills the frame's pattern lists and job-handler maps, and swaps in a fresh scroll pane. The
 * selection listener and the mouse handler copy the chosen server, project and kind into the
 * shared fields and into the frame's daemon; a double-click opens the pattern panels. The other
 * public methods walk the same three levels to change node flags, checks or names, or to add and
 * remove jobs, and then refresh the tree.
 */
package log.viewer.dbwizard.gui.tree;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.Font;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.util.Collections;
import java.util.Comparator;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.ResourceBundle;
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
import javax.swing.tree.DefaultTreeCellRenderer;
import javax.swing.tree.TreePath;

import log.viewer.common.JobPropertiesHandler;
import log.viewer.common.JobPropertiesXmlParser;
import log.viewer.common.ProjectHandler;
import log.viewer.dbwizard.gui.LogQuestDBWizardFrame;
import log.viewer.gui.ImagePath;
import log.viewer.gui.tree.BasicTreeNode;
import log.viewer.gui.tree.CheckTreeEventHandler;
import log.viewer.gui.tree.CheckTreeNode;
import log.viewer.gui.tree.JCheckTree;

public class JobTreePanel extends JPanel implements ActionListener, CheckTreeEventHandler {
	/**
	 * Null until createCheckTree runs, and replaced on each later call; every method that walks
	 * the model needs it set.
	 */
	public JCheckTree tree;
	protected String sSelectedReport, sDateName, sReportName;
	protected boolean bVisited = false;
	protected CheckTreeNode root;
	/**
	 * Current node, shared by the selection listener, the mouse handler, addJob and the getters;
	 * most readers here dereference it without a null check.
	 */
	public CheckTreeNode selectNode;
	public CheckTreeNode parentNode;
   private JPopupMenu popupMenu = new JPopupMenu();
   private JMenuItem menuItemDelete;
	/**
	 * The sOld* fields hold the last job opened for editing, by double-click or by addJob;
	 * createCheckTree resets them to null.
	 */
	public String sProjectName, sOldProjectName, sServerName, sOldServerName;
	public String sJobName, sOldJobName;
	private JScrollPane scrollPane;
	LogQuestDBWizardFrame dbFrame;
	/**
	 * Job kind of the current node: 1 for report jobs, 0 for filter jobs.
	 */
	public int iKind, iOldKind;
   /***
    * JobTree Panel 의 소스형상 정보를 반환한다.
    */
	public static final String _sRevision = "0.11";

	/**
	 * Only sets up the panel; the tree and its scroll pane are built later, by createCheckTree.
	 */
	public JobTreePanel(LogQuestDBWizardFrame dbFrame) {
		setLayout(new BorderLayout());
		this.dbFrame = dbFrame;
		setBorder(null);
		setBackground(Color.white);
		setBorder(null);
	}

	public void actionPerformed(ActionEvent e) {
      System.err.println("actionPerformed Delete");
      // Only the "Delete" command acts, and it needs selectNode to be set.
      if (e.getActionCommand().equals("Delete")) {
         selectNode.removeFromParent();
      }
   }

   /**
    * Callback from the check tree when a box is toggled; the group argument is passed on as the
    * project name.
    */
   public void checkTreeEvent(boolean isSelected, String group, String name, int kind) {
       setSelectedCheck(isSelected, group, name, kind);
   }

	// builds the job check tree for the given log center
	public void createCheckTree(String sLogcenter, Map<String, ProjectHandler> mapProject) {
		// A rebuild starts with no remembered job and a cleared save flag on the frame.
		sOldServerName = null;
		sOldProjectName = null;
		sOldJobName = null;
		dbFrame.isSaveJob = false;
		// Drop the previous scroll pane so repeated calls replace the view instead of stacking it.
		if (scrollPane != null)
			remove(scrollPane);

		root = new CheckTreeNode(BasicTreeNode.createRoot(sLogcenter, null));
		((BasicTreeNode) root.getUserObject()).isRemote = true;

		// The tree hides its root, so the two job-kind groups show as the top rows.
		tree = new JCheckTree(0, root);
		tree.setCheckBox(true);

		tree.setCellRenderer(new UserTreeCellRenderer());
		tree.setEditorRenderer(new UserTreeCellRenderer());
		tree.setRootVisible(false);
		tree.setShowsRootHandles(true);
		// attach selection handlers to update the right hand side panel
		tree.addTreeSelectionListener(new DirSelectionListener());
		tree.addMouseListener(new PopupTrigger(tree));
		tree.getSelectionModel().addTreeSelectionListener(new DirSelectionListener());

		BasicTreeUI bt = (BasicTreeUI) tree.getUI();
		bt.setCollapsedIcon(ImagePath.getInstance().imgTreePlus);
		bt.setExpandedIcon(ImagePath.getInstance().imgTreeMinus);
		scrollPane = new JScrollPane(tree);
		scrollPane.setBorder(null);
		add(scrollPane, "Center");

		scrollPane.setBorder(BorderFactory.createLineBorder(new Color(234, 234, 234)));

		CheckTreeNode reportNode = null, filterNode = null;
		// With no projects the panel still shows an empty tree, and no group nodes are created.
		if (mapProject == null || mapProject.isEmpty()) {
			tree.updateUI();
			tree.setRowHeight(19);
			revalidate();
			repaint();
			return;
		}

		Iterator iter = mapProject.keySet().iterator();
		reportNode = new CheckTreeNode(BasicTreeNode.createGroup("Report Job", ImagePath.getInstance().imgTreeReportFolder, true));
      filterNode = new CheckTreeNode(BasicTreeNode.createGroup("Filter Job", ImagePath.getInstance().imgTreeFilterFolder, true));

		while (iter.hasNext()) {
			String project = iter.next().toString();
			ProjectHandler projectHandler = mapProject.get(project);
			// Only projects on this log center are kept. If none match, root gets no children and
			// selectNode is never set here.
			if (sLogcenter.equals(projectHandler.sServerName) == false)
			   continue;
			
			// Both helpers add one project node to the group node they receive and return that
			// same group node.
			reportNode = makeReportNode(reportNode, projectHandler);
         ((BasicTreeNode) reportNode.getUserObject()).iJobKind = 1;
			  
         filterNode = makeFilterNode(filterNode, projectHandler);
         ((BasicTreeNode) filterNode.getUserObject()).iJobKind = 0;
         
         root.add(reportNode);
         root.add(filterNode);
         // Remembers the last project node under the report group, so after the loop it points at
         // the last matching project.
         selectNode = (CheckTreeNode) reportNode.getLastChild();
      }   

		Enumeration e = root.children();

		// Expands each group and each project below it. The inner loop reuses groupNode, but the
		// outer enumeration is separate, so it goes on to the next group.
		while (e.hasMoreElements()) {
			CheckTreeNode groupNode = (CheckTreeNode) e.nextElement();
			if (tree == null || groupNode == null || groupNode.getPath() == null)
				continue;
			tree.expandPath(new TreePath(groupNode.getPath()));
			Enumeration ee = groupNode.children();
			while (ee.hasMoreElements()) {
				groupNode = (CheckTreeNode) ee.nextElement();
				tree.expandPath(new TreePath(groupNode.getPath()));
			}
		}

		tree.updateUI();
		tree.setRowHeight(19);

		revalidate();
		repaint();
		
		// Without a selected project the preselection below is skipped.
		if (selectNode == null)
			return;
		// Passing kind 0 with no job name marks the matching project under the filter group as
		// visited and selects its row, which also fires the selection listener.
		setVisited(getSelectServerName(), getSelectProjectName(), null,0);	
		dbFrame.daemon.sSelectedServer = getSelectServerName();
			// The daemon gets only the part after the first "/", and only when one is present; for
			// example "srv/proj" becomes "proj".
			if(getSelectProjectName()!=null && getSelectProjectName().indexOf("/")!=-1){
				dbFrame.daemon.sSelectedProjectName = getSelectProjectName().indexOf("/")!=-1? getSelectProjectName().substring(getSelectProjectName().indexOf("/")+1):getSelectProjectName();
			}	
	}

	/**
	 * Adds one project node under the report group, with a job node for each report job that the
	 * parser returns for this server and project.
	 */
	private CheckTreeNode makeReportNode(CheckTreeNode node, ProjectHandler projectHandler) {
		// The parsed map is keyed server, then project, then job name, down to a
		// JobPropertiesHandler.
		Map<String, Map> mapLogCenterJob = JobPropertiesXmlParser.getInstance().parse(1);
		CheckTreeNode projectNode = null;

		projectNode = new CheckTreeNode(BasicTreeNode.createDBWizProject(projectHandler.sName, ImagePath.getInstance().imgTreeProjectFolder));
		((BasicTreeNode) projectNode.getUserObject()).sServerName = projectHandler.sServerName;
		((BasicTreeNode) projectNode.getUserObject()).sProject = projectHandler.sName;
      ((BasicTreeNode) projectNode.getUserObject()).iJobKind = 1;
      ((BasicTreeNode) projectNode.getUserObject()).isRemote = true;

		// With no entry for this server or project, the project node is still added, with no jobs
		// under it.
		if (mapLogCenterJob != null && mapLogCenterJob.containsKey(projectHandler.sServerName)) {
			Map<String, Map> mapPro = mapLogCenterJob.get(projectHandler.sServerName);
			if (mapPro.containsKey(projectHandler.sName)) {
				Map<String, JobPropertiesHandler> mapJob = mapPro.get(projectHandler.sName);

				Iterator iter2 = mapJob.keySet().iterator();
				while (iter2.hasNext()) {
					String sJobName = iter2.next().toString();
					Vector<String> vcAddPattern = null;
					// The pattern list is keyed "server/project/job". An existing list is cleared
					// and refilled in place, so anyone holding that Vector sees the new contents.
					if (dbFrame.daemon.mapAddPatternList.containsKey(projectHandler.sServerName + "/" + projectHandler.sName + "/" + sJobName)) {
						vcAddPattern = dbFrame.daemon.mapAddPatternList.get(projectHandler.sServerName + "/" + projectHandler.sName + "/" + sJobName);
						vcAddPattern.clear();
					} else {
						vcAddPattern = new Vector<String>();
						dbFrame.daemon.mapAddPatternList.put(projectHandler.sServerName + "/" + projectHandler.sName + "/" + sJobName, vcAddPattern);
					}

					JobPropertiesHandler jobHandler = mapJob.get(sJobName);
					// Report handlers are keyed "project/job" on the frame, without the server.
					dbFrame.mapReportJobHandler.put(projectHandler.sName + "/" + sJobName, jobHandler);
					// Each pattern is stored as "group/pattern"; a group "G" with patterns "a" and
					// "b" adds "G/a" and "G/b".
					Iterator iter3 = jobHandler.mapPattern.keySet().iterator();
					while(iter3.hasNext()){
						String group = iter3.next().toString();
						Vector vcPattern = (Vector)jobHandler.mapPattern.get(group);
						for(int i =0;i<vcPattern.size();i++)
							vcAddPattern.add(group+"/"+vcPattern.get(i));
					}
					// Job nodes get this panel as their handler, which routes check toggles to
					// checkTreeEvent.
					CheckTreeNode jobNode = new CheckTreeNode(BasicTreeNode
							.createJob(sJobName, ImagePath.getInstance().imgTreeItem, this));
					((BasicTreeNode) jobNode.getUserObject()).sServerName = projectHandler.sServerName;
					((BasicTreeNode) jobNode.getUserObject()).sProject = projectHandler.sName;
					((BasicTreeNode) jobNode.getUserObject()).sGroupName = projectHandler.sName;
			      ((BasicTreeNode) jobNode.getUserObject()).iJobKind = 1;
					((BasicTreeNode) jobNode.getUserObject()).isRemote = true;
					projectNode.add(jobNode);
				}

			}
		}
		node.add(projectNode);
		return node;
	}

	/**
	 * Same as makeReportNode, but for filter jobs: it uses parse(0), "0/"-prefixed pattern keys,
	 * kind 0 and the frame's filter handler map.
	 */
	private CheckTreeNode makeFilterNode(CheckTreeNode node, ProjectHandler projectHandler) {
		Map<String, Map> mapLogCenterJob = JobPropertiesXmlParser.getInstance().parse(0);
		CheckTreeNode projectNode = null;

		projectNode = new CheckTreeNode(BasicTreeNode.createDBWizProject(projectHandler.sName, ImagePath.getInstance().imgTreeProjectFolder));
		((BasicTreeNode) projectNode.getUserObject()).sServerName = projectHandler.sServerName;
		((BasicTreeNode) projectNode.getUserObject()).sProject = projectHandler.sName;
      ((BasicTreeNode) projectNode.getUserObject()).iJobKind = 0;
      ((BasicTreeNode) projectNode.getUserObject()).isRemote = true;

		if (mapLogCenterJob != null && mapLogCenterJob.containsKey(projectHandler.sServerName)) {
			Map<String, Map> mapPro = mapLogCenterJob.get(projectHandler.sServerName);
			if (mapPro.containsKey(projectHandler.sName)) {
				Map<String, JobPropertiesHandler> mapJob = mapPro.get(projectHandler.sName);

				Iterator iter2 = mapJob.keySet().iterator();
				while (iter2.hasNext()) {
					String sJobName = iter2.next().toString();
					Vector<String> vcAddPattern = null;
					// Filter patterns are keyed "0/server/project/job", apart from a report job of the same name.
					if (dbFrame.daemon.mapAddPatternList.containsKey("0/" + projectHandler.sServerName + "/" + projectHandler.sName + "/" + sJobName)) {
						vcAddPattern = dbFrame.daemon.mapAddPatternList.get("0/" + projectHandler.sServerName + "/" + projectHandler.sName + "/" + sJobName);
						vcAddPattern.clear();
					} else {
						vcAddPattern = new Vector<String>();
						dbFrame.daemon.mapAddPatternList.put("0/" + projectHandler.sServerName + "/" + projectHandler.sName + "/" + sJobName, vcAddPattern);
					}

					JobPropertiesHandler jobHandler = mapJob.get(sJobName);
                    dbFrame.mapFilterJobHandler.put(projectHandler.sName + "/" + sJobName, jobHandler);
					Iterator iter3 = jobHandler.mapPattern.keySet().iterator();
					while(iter3.hasNext()){
						String group = iter3.next().toString();
						Vector vcPattern = (Vector)jobHandler.mapPattern.get(group);
						for(int i =0;i<vcPattern.size();i++)
							vcAddPattern.add(group+"/"+vcPattern.get(i));
					}
					CheckTreeNode jobNode = new CheckTreeNode(BasicTreeNode
							.createJob(sJobName, ImagePath.getInstance().imgTreeItem, this));
					((BasicTreeNode) jobNode.getUserObject()).sServerName = projectHandler.sServerName;
					((BasicTreeNode) jobNode.getUserObject()).sProject = projectHandler.sName;
					((BasicTreeNode) jobNode.getUserObject()).sGroupName = projectHandler.sName;
			      ((BasicTreeNode) jobNode.getUserObject()).iJobKind = 0;
					((BasicTreeNode) jobNode.getUserObject()).isRemote = true;
					projectNode.add(jobNode);
				}

			}
		}
		node.add(projectNode);
		return node;
	}

	/**
	 * Both getters read the current node, so they need selectNode to be non-null.
	 */
	public String getSelectServerName() {
		return ((BasicTreeNode) selectNode.getUserObject()).sServerName;
	}

	public String getSelectProjectName() {
		return ((BasicTreeNode) selectNode.getUserObject()).sProject;
	}

 	/**
 	 * Collects the checked job nodes into a map keyed by each group's kind as a string ("1" or
 	 * "0"). The values are "projectAlias/jobAlias" entries; a group with no checked jobs still
 	 * gets an empty list.
 	 */
 	public Map<String, Vector<String>> getSelectedJob() {
 	    Map<String, Vector<String>> mapJob = new HashMap<String, Vector<String>>();
 	    Vector<String> vcJob;

		CheckTreeNode root = (CheckTreeNode) tree.getModel().getRoot();
		Enumeration eleNode = root.children();
		Enumeration e, ee;
		CheckTreeNode node = null;
		while (eleNode.hasMoreElements()) {
			node = (CheckTreeNode) eleNode.nextElement();
			// Prints each group's label.
			System.out.println("\uc791\uc5c5 \uad6c\ubd84 :"+((BasicTreeNode) node.getUserObject()).sText);

			vcJob = new Vector<String>();
			mapJob.put(((BasicTreeNode) node.getUserObject()).iJobKind+"", vcJob);
			
			e = node.children();
			while (e.hasMoreElements()) {
				node = (CheckTreeNode) e.nextElement(); // project
				String project = ((BasicTreeNode) node.getUserObject()).getAlias();
				System.out.println("project :" + project);
				ee = node.children();
				while (ee.hasMoreElements()) {
					node = (CheckTreeNode) ee.nextElement(); //job
					if (node.isSelected()) {
						String jobName = ((BasicTreeNode) node.getUserObject()).getAlias();
						vcJob.add(project + "/" + jobName);
					}
				}
			}	
		}
		return mapJob;
	}


	/**
	 * Orders by toString in reverse: "b" against "a" gives -1, so "b" sorts first.
	 */
	class MyDataComparator implements Comparator {
		public int compare(Object d1, Object d2) {
			String s1 = d1.toString();
			String s2 = d2.toString();

			if (s1.compareTo(s2) > 0) {
				return -1;
			} else if (s1.compareTo(s2) < 0) {
				return 1;
			} else {
				return 0;
			}
		}
	}

	// / ///////////////////////////////////////////////////////////////
	// // A method to get treenode from path
	// ///////////////////////////////////////////////////////////////

	protected CheckTreeNode getTreeNode(TreePath path) {
		return ((CheckTreeNode) path.getLastPathComponent());
	}

	// // ///////////////////////////////////////////////////
	// // taking the treeselection
	// // ///////////////////////////////////////////////////

	class DirSelectionListener implements TreeSelectionListener {
		/**
		 * Publishes the changed path's node as the current selection, along with its project,
		 * server and kind, to the daemon and the frame.
		 */
		public void valueChanged(TreeSelectionEvent event) {
			selectNode = getTreeNode(event.getPath());
			sProjectName = ((BasicTreeNode) selectNode.getUserObject()).sProject;
			sServerName = ((BasicTreeNode) selectNode.getUserObject()).sServerName;
			iKind = ((BasicTreeNode) selectNode.getUserObject()).iJobKind;
			// A null project leaves the daemon's selected project unchanged, while the server is
			// still overwritten, possibly with null.
			if(sProjectName!=null)
		       dbFrame.daemon.sSelectedProjectName = sProjectName.indexOf("/")!=-1? sProjectName.substring(sProjectName.indexOf("/")+1):sProjectName;
		    else
			   sProjectName = null;
			dbFrame.daemon.sSelectedServer = sServerName;
			dbFrame.iSelectedJob = iKind;
		}
	}

	class PopupTrigger extends MouseAdapter {
		JTree tree;
		int x, y;

		PopupTrigger(JTree tree) {
			this.tree = tree;
		}

		/**
		 * A single click updates selectNode and the DB-table button. A double-click with the left
		 * button opens the node. A click with the meta (right) button shows the popup menu.
		 */
		public void mouseClicked(MouseEvent e) {
			try {
				tree.requestFocus();
				x = e.getX();
				y = e.getY();

				int iRow = tree.getRowForLocation(x, y);
				// A click below the last row gives row -1, and getPathForRow returns null for it,
				// so the click is ignored.
				TreePath path = tree.getPathForRow(iRow);

				if (path == null)
					return;

				selectNode = getTreeNode(path);
				iKind = ((BasicTreeNode) selectNode.getUserObject()).iJobKind;
				// The DB-table button is enabled only for filter-kind nodes.
				if (iKind == 1)
				   dbFrame.btnSetDBTable.setEnabled(false);
				else
				    dbFrame.btnSetDBTable.setEnabled(true);

				if (!e.isMetaDown() && e.getClickCount() == 2) {
                  selectNode = getTreeNode(path);
                  sProjectName = ((BasicTreeNode) selectNode.getUserObject()).sProject;
                  sServerName = ((BasicTreeNode) selectNode.getUserObject()).sServerName;
                  sJobName = ((BasicTreeNode) selectNode.getUserObject()).getAlias();
                  iKind = ((BasicTreeNode) selectNode.getUserObject()).iJobKind;
                  // Double-clicking a group or project node opens the project view and highlights
                  // that project without a job.
                  if (selectNode.isRoot() || ((BasicTreeNode) selectNode.getUserObject()).isGroup()) {
                      dbFrame.changeProjectViewPanel();
                      setVisited(sServerName, sProjectName, null,iKind);
                      return;
                  }
                  System.out.println("Click kind : " + iKind);
                  // Remember the job being opened before the frame loads it. The pattern tree is
                  // loaded before its data, and the save item starts disabled until something
                  // changes.
                  sOldServerName = sServerName;
                  sOldProjectName = sProjectName;
                  sOldJobName = sJobName;
                  iOldKind = iKind;
                  dbFrame.changePatternSetPanel();
                  System.out.println("sServerName : " + sServerName + ", sProjectName : " + sProjectName);
                  dbFrame.loadPatternTree(sServerName, sProjectName, sJobName, iKind);
                  dbFrame.loadPatternData(sServerName, sProjectName, sJobName, iKind);  
                  setVisited(sServerName, sProjectName, sJobName, iKind);
                  dbFrame.menuItemSave.setEnabled(false);
                  // Needs a non-null project, which job nodes built by this panel always have.
                  dbFrame.daemon.sSelectedProjectName = sProjectName.indexOf("/")!=-1? sProjectName.substring(sProjectName.indexOf("/")+1):sProjectName;
                } else if (e.isMetaDown()) {
					popupMenu.show(e.getComponent(), e.getPoint().x, e.getPoint().y);
				}
			} catch (NullPointerException ne) {
				ne.printStackTrace();
			}
		}
	}

	/**
	 * Marks which node is highlighted in bold. Only the group whose kind matches is searched: with
	 * a job name, only the job matching server, project and alias is marked; without one, the
	 * matching project is marked and selected. Every node in the other groups is cleared.
	 */
	public void setVisited(String sServerName, String sProjectName, String sJobName, int iJobKind) {
		if (tree == null)
			return;

		CheckTreeNode root = (CheckTreeNode) tree.getModel().getRoot();
		Enumeration eleNode = root.children();
		Enumeration e, ee;
		CheckTreeNode node = null;
		while (eleNode.hasMoreElements()) {
			node = (CheckTreeNode) eleNode.nextElement();
			
			if (((BasicTreeNode) node.getUserObject()).iJobKind == iJobKind) {
				e = node.children();
				while (e.hasMoreElements()) {
					node = (CheckTreeNode) e.nextElement();
					((BasicTreeNode) node.getUserObject()).iJobKind = iJobKind;
					if (sJobName != null && !sJobName.equals("")) {
						ee = node.children();
						((BasicTreeNode) node.getUserObject()).setVisited(false);
						while (ee.hasMoreElements()) {
							node = (CheckTreeNode) ee.nextElement();
							
							// Compares with equals on the node's fields, so each job node needs a
							// server name and a project set.
							if (((BasicTreeNode) node.getUserObject()).sServerName.equals(sServerName)
									&& ((BasicTreeNode) node.getUserObject()).sProject.equals(sProjectName)
									&& ((BasicTreeNode) node.getUserObject()).getAlias().equals(sJobName))
								((BasicTreeNode) node.getUserObject()).setVisited(true);
							else
								((BasicTreeNode) node.getUserObject()).setVisited(false);
						}
					} else {
						if (((BasicTreeNode) node.getUserObject()).sServerName.equals(sServerName)
								&& ((BasicTreeNode) node.getUserObject()).sProject.equals(sProjectName)) {
							// Selecting the path fires the selection listeners, which overwrite
							// selectNode and the daemon's selection.
							tree.setSelectionPath(new TreePath(node.getPath()));
							((BasicTreeNode) node.getUserObject()).setVisited(true);
						} else
							((BasicTreeNode) node.getUserObject()).setVisited(false);
						ee = node.children();
						while (ee.hasMoreElements()) {
							node = (CheckTreeNode) ee.nextElement();
							((BasicTreeNode) node.getUserObject()).setVisited(false);
						}
					}
				}
			} else {
				e = node.children();
				while (e.hasMoreElements()) {
					node = (CheckTreeNode) e.nextElement();
					if (sJobName != null && !sJobName.equals("")) {
						ee = node.children();
						((BasicTreeNode) node.getUserObject()).setVisited(false);
						while (ee.hasMoreElements()) {
							node = (CheckTreeNode) ee.nextElement();
							
							((BasicTreeNode) node.getUserObject()).setVisited(false);
						}
					} else {
						((BasicTreeNode) node.getUserObject()).setVisited(false);
						ee = node.children();
						while (ee.hasMoreElements()) {
							node = (CheckTreeNode) ee.nextElement();
							((BasicTreeNode) node.getUserObject()).setVisited(false);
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
	 * Runs on the event thread. It checks the toggled job and unchecks its siblings in the same
	 * project, so at most one job per project stays checked. An uncheck event changes nothing
	 * here.
	 */
	public void setSelectedCheck(final boolean isSelected, final String sProject, final String sJob, final int iKind) {
		SwingUtilities.invokeLater(new Runnable() {
			public void run() {
				CheckTreeNode root = (CheckTreeNode) tree.getModel().getRoot();
				Enumeration eleNode = root.children();
				Enumeration e, ee;
				CheckTreeNode node = null;

				while (eleNode.hasMoreElements()) {
					node = (CheckTreeNode) eleNode.nextElement();
					if (((BasicTreeNode) node.getUserObject()).iJobKind == iKind) {
						e = node.children();
						while (e.hasMoreElements()) {
							node = (CheckTreeNode) e.nextElement();
							
							if (((BasicTreeNode) node.getUserObject()).getAlias().equals(sProject)) {
								ee = node.children();
								while (ee.hasMoreElements()) {
									node = (CheckTreeNode) ee.nextElement();
									
									if (isSelected) {
										if (((BasicTreeNode) node.getUserObject()).sProject.equals(sProject)
												&& ((BasicTreeNode) node.getUserObject()).getAlias().equals(sJob))
											node.setCheckSelected(isSelected);
										else
											node.setCheckSelected(false);
									}
								}
								// Stops after the first project whose alias matches, and after the
								// first group of the requested kind.
								break;
							}
						}
						break;
					}
				}
				if (tree != null) {
					tree.updateUI();
					tree.setRowHeight(19);
				}
			}
		});
	}

	/**
	 * Runs on the event thread and sets the connect flag on the root, the groups and the project
	 * nodes, but not on the jobs. The renderer adds a red "Close" suffix to group nodes whose flag
	 * is false.
	 */
	public void setClosed(final boolean isConnect) {
		SwingUtilities.invokeLater(new Runnable() {
			public void run() {
				if (tree == null)
					return;
				CheckTreeNode root = (CheckTreeNode) tree.getModel().getRoot();
				((BasicTreeNode) root.getUserObject()).isConnect = isConnect;

				Enumeration eleNode = root.children();
				Enumeration ee;
				CheckTreeNode node = null;
				while (eleNode.hasMoreElements()) {
					node = (CheckTreeNode) eleNode.nextElement();
					((BasicTreeNode) node.getUserObject()).isConnect = isConnect;

					ee = node.children();
					while (ee.hasMoreElements()) {
						node = (CheckTreeNode) ee.nextElement();
						((BasicTreeNode) node.getUserObject()).isConnect = isConnect;
					}
				}
				if (tree != null) {
					tree.updateUI();
					tree.setRowHeight(19);
				}
			}
		});
	}

	/**
	 * Adds a job under the project of the current node: a job's parent, or the project node
	 * itself. It returns false and shows a message when a top group, which has no project, is
	 * selected. The job takes the project's kind and is reported to the frame.
	 */
	public boolean addJob(String jobName) {
		int kind = -1;
		CheckTreeNode selNode = selectNode;
		if (((BasicTreeNode) selectNode.getUserObject()).isGroup() == false)
			selNode = (CheckTreeNode) selectNode.getParent();
		else {
			if (((BasicTreeNode) selNode.getUserObject()).sProject == null) {
				// Shows the message and leaves the tree unchanged.
				dbFrame.showMessage("\uba3c\uc800 \uc791\uc5c5\uc744 \ucd94\uac00\ud560 \ud504\ub85c\uc81d\ud2b8\ub97c \uc120\ud0dd\ud574 \uc8fc\uc2ed\uc2dc\uc624.");
				return false;
			}
		}

		sServerName = ((BasicTreeNode) selNode.getUserObject()).sServerName;
		sProjectName = ((BasicTreeNode) selNode.getUserObject()).sProject;
		// Keeps the text after the first "/". When there is none, indexOf gives -1 and
		// substring(0) keeps the whole name.
		sProjectName = sProjectName.substring(sProjectName.indexOf("/")+1);
		kind = ((BasicTreeNode) selNode.getUserObject()).iJobKind;
		sJobName = jobName;
		System.out.println("kind : " + kind);

		// Built with createNormal, so no handler is attached, unlike the job nodes from
		// createCheckTree.
		CheckTreeNode jobNode = new CheckTreeNode(BasicTreeNode.createNormal(jobName, ImagePath.getInstance().imgTreeItem));
		((BasicTreeNode) jobNode.getUserObject()).sServerName = sServerName;
		((BasicTreeNode) jobNode.getUserObject()).sProject = sProjectName;
		((BasicTreeNode) jobNode.getUserObject()).sGroupName = sProjectName;
		((BasicTreeNode) jobNode.getUserObject()).iJobKind = kind;
		((BasicTreeNode) jobNode.getUserObject()).isConnect = true;

		selNode.add(jobNode);
		sOldServerName = sServerName;
		sOldProjectName = sProjectName;
		sOldJobName = sJobName;
		iOldKind = kind;

		tree.expandPath(new TreePath(selNode.getPath()));

		tree.updateUI();

		// The name is stripped a second time, so "a/b/c" becomes "b/c" above and "c" here.
		dbFrame.addJob(sProjectName.indexOf("/")!=-1? sProjectName.substring(sProjectName.indexOf("/")+1):sProjectName, sJobName, kind);
		dbFrame.iSelectedJob = kind;
		// Marks the new job as the highlighted one; setVisited matches it against the stripped
		// project name stored on the node.
		setVisited(sServerName, sProjectName, jobName,kind);
		System.out.println("addJob kind : " + ((BasicTreeNode) jobNode.getUserObject()).iJobKind);
		return true;
	}

	/**
	 * Removes every checked job node from both groups. It returns a map keyed by project alias
	 * whose entries are "jobAlias|kind", for example "jobA|1". The same project name in both
	 * groups shares one list, and the kind suffix tells the jobs apart.
	 */
	public Map<String, Vector<String>> delJob() {
      CheckTreeNode root = (CheckTreeNode) tree.getModel().getRoot();
      Enumeration eleNode = root.children();
      Enumeration e, ee;
      CheckTreeNode node = null;
      Map<String, Vector<String>> mapJob = new HashMap<String, Vector<String>>(); 
      String project;
      Vector<String> vcJob;
      
      while (eleNode.hasMoreElements()) {
         node = (CheckTreeNode) eleNode.nextElement();
         e = node.children();
         while (e.hasMoreElements()) {
            node = (CheckTreeNode) e.nextElement();
            project = ((BasicTreeNode) node.getUserObject()).getAlias();
            System.out.println("project :" + project);
            // Takes a snapshot of the children, so removing nodes during the loop doesn't skip
            // siblings.
            ee = Collections.enumeration(Collections.list(node.children()));
            
            while (ee.hasMoreElements()) {
               node = (CheckTreeNode) ee.nextElement();
               if (node.isSelected()) {
                  String jobName = ((BasicTreeNode) node.getUserObject()).getAlias();
                  int iJobKind = ((BasicTreeNode) node.getUserObject()).iJobKind;
                  if (mapJob.containsKey(project)) {
                     vcJob = mapJob.get(project);
                     vcJob.add(jobName+"|"+iJobKind);
                  } else {
                     vcJob = new Vector<String>();
                     vcJob.add(jobName+"|"+iJobKind);
                     mapJob.put(project, vcJob);
                  }
                  node.removeFromParent();
               }
            }
         }
      }

		tree.updateUI();
		tree.setRowHeight(19);

		return mapJob;
	}

	/**
	 * True only when something is selected and it is not a group or project node.
	 */
	public boolean isSelectedJobNode() {
		if (selectNode != null && !((BasicTreeNode) selectNode.getUserObject()).isGroup())
			return true;
		return false;
	}

	/**
	 * Runs on the event thread. In each group it renames the matching job under the first project
	 * whose alias equals project.
	 */
	public void renameJobNode(final String project, final String oldJobName, final String newJobName) {
		SwingUtilities.invokeLater(new Runnable() {
			public void run() {
				CheckTreeNode root = (CheckTreeNode) tree.getModel().getRoot();
				Enumeration eleNode = root.children();
				Enumeration e, ee;
				CheckTreeNode node = null;

				while (eleNode.hasMoreElements()) {
					node = (CheckTreeNode) eleNode.nextElement();
					e = node.children();
					while (e.hasMoreElements()) {
						node = (CheckTreeNode) e.nextElement();
                  if (((BasicTreeNode) node.getUserObject()).getAlias().equals(project)) {
                     ee = node.children();
                     while (ee.hasMoreElements()) {
                        node = (CheckTreeNode) ee.nextElement();
                        if (((BasicTreeNode) node.getUserObject()).sProject.equals(project)
                                 && ((BasicTreeNode) node.getUserObject()).getAlias().equals(oldJobName)) 
                           ((BasicTreeNode) node.getUserObject()).setAlias(newJobName);
                     }
                     // Leaves only the project loop, so the next group is still searched.
                     break;
                  }
					}
				}
				if (tree != null) {
					tree.updateUI();
					tree.setRowHeight(19);
				}
			}
		});
	}

	/// //////////////////////////////////////////////////////////////////////
	// // Inner class to display the correct text in the tree
	/// //////////////////////////////////////////////////////////////////////

	class UserTreeCellRenderer extends DefaultTreeCellRenderer {

		private ResourceBundle rb;
		public static final String _sRevision = "0.10";

		public UserTreeCellRenderer() {
			setFont(new Font("", Font.PLAIN, 12));
		}

		/**
		 * Draws a node's alias with its open or closed icon. A node's own selected flag forces the
		 * selected colors, a visited node is bold, a disabled node is light gray, and a
		 * disconnected group gets an HTML "Close" suffix.
		 */
		public Component getTreeCellRendererComponent(JTree tree, Object objValue, boolean isSelected,
				boolean isExpanded, boolean isLeaf, int iRow, boolean hasFocus) {

			super.getTreeCellRendererComponent(tree, objValue, isSelected, isExpanded, isLeaf, iRow, hasFocus);

			if (objValue instanceof BasicTreeNode) {
				BasicTreeNode node = (BasicTreeNode) objValue;
				if (node.isSelected)
					isSelected = true;

				try {
					// On a ClassCastException the icon set by the superclass stays.
					this.setIcon(isExpanded ? node.getOpen() : node.getIcon());
				} catch (ClassCastException e) {
				}

				setText(node.getAlias());

				if (isSelected) {
					this.setBackgroundSelectionColor(Color.darkGray);
					this.setForeground(Color.white);
					this.setFont(new Font("", Font.PLAIN, 12));
				} else {
					this.setBackgroundSelectionColor(Color.white);
					this.setForeground(Color.darkGray);
					this.setFont(new Font("", Font.PLAIN, 12));
				}

				if (node.isVisited()) {
					if (isSelected) {
						this.setBackgroundSelectionColor(Color.darkGray);
						this.setForeground(Color.white);
					} else {
						this.setBackgroundSelectionColor(Color.white);
						this.setForeground(Color.darkGray);
					}
					this.setFont(new Font("", Font.BOLD, 12));
				}

				if (!node.isEnabled()) {
					this.setBackgroundSelectionColor(Color.white);
					this.setForeground(new Color(222, 222, 222));
				}
				if (node.isGroup) {
					if (node.isConnect)
						setText(node.getAlias());
					else
						setText("<html>" + node.getAlias() + " (<font color=#FF0000 size=3>Close</font>)</html>");
				} else
					setText(node.getAlias());

				// The 19-pixel height matches the row height set on the tree after each refresh.
				setSize(200, 19);
			}
			return this;
		}
	}

}
