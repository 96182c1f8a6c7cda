/*
 * Builds a Swing tree of monitored log files grouped as project, then IP, then hourly file, and
 * turns clicks on file leaves into read requests to the monitor daemon. createCheckTree throws
 * away any earlier tree, orders IPs numerically through getSortIP, sorts file names and labels
 * each leaf from characters 8 to 10 of its name. The selection listener and the mouse handler both
 * write the shared selectNode field, which actionPerformed later reads. A double click asks the
 * daemon for the whole file, then setVisited flags only the matching leaf on the event thread.
 */
package log.viewer.monitor.gui.tree;

import com.talnomex.basis.util.IpUtils;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Enumeration;
import java.util.Iterator;
import java.util.Map;
import java.util.TreeMap;
import java.util.Vector;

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

import log.viewer.common.StatisticsHandler;
import log.viewer.gui.ImagePath;
import log.viewer.gui.tree.BasicTreeCellRenderer;
import log.viewer.gui.tree.BasicTreeNode;
import log.viewer.gui.tree.CheckTreeNode;
import log.viewer.gui.tree.JCheckTree;
import log.viewer.monitor.LogQuestMonitorDaemon;

public class MonitorTreePanel extends JPanel implements ActionListener {

  /**
   * Replaced by a new instance on each createCheckTree call and null before the first one.
   */
  public JCheckTree         tree;

  protected String          sSelectedReport;
  protected String          sDateName;
  protected String          sReportName;
  protected boolean         bVisited  = false;

  protected CheckTreeNode   root;
  /**
   * Written both by DirSelectionListener and by PopupTrigger, so it holds whichever node was
   * selected or clicked last.
   */
  public CheckTreeNode      selectNode;
  public CheckTreeNode      parentNode;
  private JPopupMenu        popupMenu = new JPopupMenu();
  private JMenuItem         menuItemDelete;	
  public String             sProjectName;
  /**
   * sIP and sFileName are copied from the clicked leaf just before it is passed to the daemon.
   */
  public String 			sIP;
  public String 			sFileName;
  
  private JScrollPane scrollPane;
  
  LogQuestMonitorDaemon daemon;
    
  public MonitorTreePanel(LogQuestMonitorDaemon daemon) {
	setLayout(new BorderLayout());    
	this.daemon = daemon;
    setBorder(null);
    setBackground(Color.white);
    setBorder(null);
  }
  
  /**
   * Only the "Delete" command acts, and it needs an earlier selection because selectNode is
   * dereferenced without a check.
   */
  public void actionPerformed(ActionEvent e) {
    System.err.println("actionPerformed Delete");
    if (e.getActionCommand().equals("Delete")) {
      selectNode.removeFromParent();
    }
  }

  public void createCheckTree(Map<String, StatisticsHandler> mapFiles) {
    
    // Removing the old scroll pane keeps repeated rebuilds from stacking several trees in the
    // CENTER slot.
    if(scrollPane != null)
    	remove(scrollPane);

    root = new CheckTreeNode(BasicTreeNode.createRoot("", null));
    tree = new JCheckTree(0, root);
    tree.setCheckBox(false);
    tree.setCellRenderer(new BasicTreeCellRenderer());
    tree.setEditorRenderer(new BasicTreeCellRenderer());

    tree.setRootVisible(false);
    tree.setShowsRootHandles(true);

    tree.addTreeSelectionListener(new DirSelectionListener());
    tree.addMouseListener(new PopupTrigger(tree));
    tree.getSelectionModel().addTreeSelectionListener(new DirSelectionListener());

    // The cast requires a look and feel whose tree UI extends BasicTreeUI, or it throws
    // ClassCastException.
    BasicTreeUI bt = (BasicTreeUI) tree.getUI();
    bt.setCollapsedIcon(ImagePath.getInstance().imgTreePlus);
    bt.setExpandedIcon(ImagePath.getInstance().imgTreeMinus);

    scrollPane = new JScrollPane(tree);
    scrollPane.setBorder(null);
    add(scrollPane, BorderLayout.CENTER);
    
    CheckTreeNode projectNode = null, fileNode = null, ipNode = null;
    // Projects are added in the map's own iteration order, while IPs and files below them are
    // sorted.
    Iterator iter = mapFiles.keySet().iterator();
    while(iter.hasNext()){
        String project = iter.next().toString();
        StatisticsHandler statHandler = mapFiles.get(project);
        ArrayList<String> arIP = getSortIP(statHandler.mapFiles);
        projectNode = new CheckTreeNode(BasicTreeNode.createGroup(project,
				ImagePath.getInstance().imgTreeProjectFolder));
        for (String ip : arIP) {
            ipNode = new CheckTreeNode(BasicTreeNode.createGroup(ip,
            		ImagePath.getInstance().imgTreeProject));
            Vector<String> vcFiles = statHandler.mapFiles.get(ip);
            // Sorts the handler's own vector in place, so its stored order changes as well.
            Collections.sort(vcFiles);
            for (int i = 0; i < vcFiles.size(); i++) {
                String sHour = vcFiles.get(i);
                // A name whose characters at index 8 and 9 are "14" gets the label "14 Hour"; a
                // name shorter than 10 characters throws StringIndexOutOfBoundsException.
                sHour = sHour.substring(8, 10) + " Hour";
                // The full file name is kept as the node path, which the click handler and
                // setVisited later compare and send to the daemon.
                fileNode = new CheckTreeNode(BasicTreeNode.createMonitor(sHour, vcFiles.get(i),
                		ImagePath.getInstance().imgTreeFilterFile));
                ((BasicTreeNode) fileNode.getUserObject()).sProject = project;
                ((BasicTreeNode) fileNode.getUserObject()).sIp = ip;
                ipNode.add(fileNode);
            }
            projectNode.add(ipNode);
        }
        root.add(projectNode);
    }
    
    // expand every project node
    Enumeration e = root.children();
    // Only the project level is expanded, so IP nodes start collapsed.
    while (e.hasMoreElements()) {
      CheckTreeNode groupNode = (CheckTreeNode) e.nextElement();
      if (tree == null || groupNode == null || groupNode.getPath() == null) {
    	  continue;
      }
      tree.expandPath(new TreePath(groupNode.getPath()));
    }

    tree.updateUI();
    // The row height is set again after updateUI, and setVisited repeats the same pair of calls.
    tree.setRowHeight(19);
    revalidate();
    repaint();
  }
  
  // returns the IPs ordered by their numeric value
  private ArrayList<String> getSortIP(Map<String, Vector<String>> mapFiles) {     
	  // Each IP is keyed by IpUtils.intFromIP in a TreeMap, so if two IPs map to the same number,
	  // only the one put last is kept.
	  Object[] oIPs = mapFiles.keySet().toArray();
	     Map<Long, String> mapIP = new TreeMap<Long, String>();
	     ArrayList<String> arIP = new ArrayList<String>();
	     for(Object oIP: oIPs){
	    	 long lIP = IpUtils.intFromIP(oIP.toString());
	    	 mapIP.put(lIP, oIP.toString());
	     }
	     // TreeMap keys come back in ascending numeric order, which gives the order of the
	     // returned list.
	     Object[] objIPs = mapIP.keySet().toArray();
	     for(int i=0;i<objIPs.length;i++){
	    	 arIP.add(mapIP.get(objIPs[i]));
	     }
	     return arIP;
  }
  
  /**
   * Reverses natural string order: compare("b","a") returns -1, so "b" sorts before "a".
   */
  class MyDataComparator implements Comparator
	{
		public int compare(Object d1, Object d2)
		{
		  String s1,s2;
		  s1 = d1.toString();
		  s2 = d2.toString();
		  if(s1.compareTo(s2)>0) return -1;
		  else if(s1.compareTo(s2)<0) return 1;
		  else return 0;		
		}
	}

  protected CheckTreeNode getTreeNode(TreePath path) {
    // Assumes every node in the tree is a CheckTreeNode, which createCheckTree makes sure of.
    return (CheckTreeNode) (path.getLastPathComponent());
  }

  class DirSelectionListener implements TreeSelectionListener {
    public void valueChanged(TreeSelectionEvent event) {
      // Stores the alias of the newly selected node as the selected report.
      selectNode = getTreeNode(event.getPath());
      sSelectedReport = ((BasicTreeNode) selectNode.getUserObject()).getAlias(); 
    }
  }

  class PopupTrigger extends MouseAdapter {
    JTree tree;
    int   x;
    int   y;

    PopupTrigger(JTree tree) {
      this.tree = tree;
    }

    public synchronized void mouseClicked(MouseEvent e) {
      try {
        tree.requestFocus();
        x = e.getX();
        y = e.getY();
        // A point outside any row gives -1, and getPathForRow(-1) returns null, which ends the
        // handler early.
        int iRow = tree.getRowForLocation(x, y);
        TreePath path = tree.getPathForRow(iRow);
        if (path == null) {
          return;
        }
        tree.setSelectionPath(path);

        selectNode = getTreeNode(path);
        // Clicking the root or a group only toggles its expansion and never reaches the daemon.
        if (selectNode.isRoot() || ((BasicTreeNode) selectNode.getUserObject()).isGroup()) {
          if (tree.isExpanded(iRow)) {
            tree.collapseRow(iRow);
          } else {
            tree.expandRow(iRow);
          }
          return;	//fold or unfold group node
        }
		
		sProjectName = ((BasicTreeNode) selectNode.getUserObject()).sProject;
		sIP			=  ((BasicTreeNode) selectNode.getUserObject()).sIp;
	    sFileName 	=  ((BasicTreeNode) selectNode.getUserObject()).getPath();
		
		// isMetaDown is true for a right-button press, so this branch needs a double left click
		// and reads from offset 0 with an empty filter.
		if(!e.isMetaDown() && e.getClickCount() == 2){	//Left Click
			daemon.readFile(false, sProjectName, sIP, sFileName, 0L, "");//whole file
			setVisited(sProjectName, sIP, sFileName);
		}else if(e.isMetaDown()){
        	// Any other right click opens the popup at the click point.
        	popupMenu.show(e.getComponent(), e.getPoint().x, e.getPoint().y);
        }
      } catch (NullPointerException ne) {
        ne.printStackTrace();
      }
    }
  }

  /**
   * The work is queued onto the event dispatch thread, so it can be called from any thread.
   */
  public void setVisited(final String sProject, final String sIP, final String sFileName) {
    SwingUtilities.invokeLater(new Runnable() {
      public void run() {
		  if (tree != null) {
			CheckTreeNode root = (CheckTreeNode)tree.getModel().getRoot();
			Enumeration eleNode = root.children();
			CheckTreeNode node = null;
			// Walks exactly three levels (project, IP, file), matching the shape that
			// createCheckTree builds.
			while(eleNode.hasMoreElements()){	//Project
				node = (CheckTreeNode) eleNode.nextElement();
				Enumeration ee = node.children();
				while(ee.hasMoreElements()){
					node = (CheckTreeNode) ee.nextElement();	//ip
					Enumeration eee = node.children();
					while(eee.hasMoreElements()){				//fileName
						node = (CheckTreeNode) eee.nextElement();//find visited fileName & IP
						
						if(  ((BasicTreeNode)node.getUserObject()).getPath().equals(sFileName) && 
							 ((BasicTreeNode)node.getUserObject()).sProject.equals(sProject) && 
							 ((BasicTreeNode)node.getUserObject()).sIp.equals(sIP) 
						  )
				         {
							// Selecting the match also fires DirSelectionListener, which updates
							// selectNode and sSelectedReport.
							tree.setSelectionPath(new TreePath(node.getPath()));
							((BasicTreeNode)node.getUserObject()).setVisited(true);
						  }else{
							((BasicTreeNode)node.getUserObject()).setVisited(false);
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
   * Fixed revision string kept as a public constant.
   */
  public static final String _sRevision = "0.11";

}
