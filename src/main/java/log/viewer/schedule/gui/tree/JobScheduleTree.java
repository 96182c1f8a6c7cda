/*
 * Builds a checkbox tree of scheduled jobs grouped by project from a map of project name to job
 * name to schedule handler, and later reads back which jobs are checked. Only projects present in
 * the main frame's project map get a node, and each job node starts checked when its handler's
 * isSchedule flag is set. getSelectedNode walks the given project nodes and collects checked leaf
 * job names per project into the shared mapNode field. Node expansion is queued onto the event
 * dispatch thread, so it runs after createCheckTree returns.
 */
package log.viewer.schedule.gui.tree;

import com.talnomex.localization.Localization;

import java.awt.BorderLayout;
import java.awt.Color;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Locale;
import java.util.Map;
import java.util.ResourceBundle;
import java.util.Vector;

import javax.swing.BorderFactory;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.SwingUtilities;
import javax.swing.plaf.basic.BasicTreeUI;
import javax.swing.tree.TreePath;

import log.viewer.common.CommonData;
import log.viewer.common.PatternScheduleHandler;
import log.viewer.gui.ImagePath;
import log.viewer.gui.tree.BasicTreeCellRenderer;
import log.viewer.gui.tree.BasicTreeNode;
import log.viewer.gui.tree.CheckTreeNode;
import log.viewer.gui.tree.JCheckTree;
import log.viewer.schedule.gui.dialog.JobScheduleDialog;
import log.viewer.schedule.gui.panel.JobSchedulePanel;

public class JobScheduleTree extends JPanel 
{
	private ResourceBundle					rb;
	public JCheckTree tree;
	protected CheckTreeNode 		root;
	JobSchedulePanel pJobSchedule;
	
	/**
	 * Cleared and refilled on every getSelectedNode call and returned by reference, so a map
	 * obtained earlier changes when the method is called again.
	 */
	Map<String, Vector<String>> mapNode =new HashMap<String, Vector<String>>();
	
	/**
	 * Only sets up the bundle and layout; tree and root stay null until createCheckTree runs.
	 */
	public JobScheduleTree(JobSchedulePanel jobPanel)
	{	
		Locale locale = new Locale(CommonData.getIntance().sLanguage);
		rb = ResourceBundle.getBundle("com/talnomex/localization/res/logquest/JobScheduleTree", locale);

		setLayout(new BorderLayout());
		
		this.pJobSchedule = jobPanel;
		setBorder(BorderFactory.createEmptyBorder());
	}
	
	/**
	 * Rebuilds everything from scratch: removeAll drops the previous scroll pane first. A null map
	 * leaves the panel empty while tree and root keep their previous values.
	 */
	public void createCheckTree(Map<String, Map<String, PatternScheduleHandler>> mapJobList)	
	{
		removeAll();
		if(mapJobList == null)
			return;

		this.root = new CheckTreeNode(BasicTreeNode.createRoot(Localization.getString(rb, "tree.root.job.list"), null));
		this.tree = new JCheckTree(2, this.root);
		this.tree.isDrag = false;
		this.tree.setCheckBox(true);
		this.tree.setRowHeight(18);
		this.tree.setCellRenderer(new BasicTreeCellRenderer());
		this.tree.setEditorRenderer(new BasicTreeCellRenderer());
		this.tree.setRootVisible(false);
		this.tree.setShowsRootHandles(true);
		
		BasicTreeUI bt = (BasicTreeUI) this.tree.getUI();
		bt.setCollapsedIcon(ImagePath.getInstance().imgTreePlus);
		bt.setExpandedIcon(ImagePath.getInstance().imgTreeMinus);
		
		JScrollPane scrollPane = new JScrollPane();
		scrollPane.getViewport().add(this.tree);
		scrollPane.getViewport().setBackground(Color.WHITE);
		add(scrollPane, BorderLayout.CENTER);
		
		// only projects that are currently loaded get a node
		Iterator iter =  mapJobList.keySet().iterator();
		while(iter.hasNext())
		{
			String sKey = iter.next().toString();
			if(this.pJobSchedule.pJobScheduleDlg.main.hmProject.containsKey(sKey))
			{
				CheckTreeNode node = new CheckTreeNode(BasicTreeNode.createNormal(sKey, ImagePath.getInstance().imgTreeProjectFolder));
				// The return value is ignored, so the project node is added even when createNode
				// fails partway.
				createNode(node, mapJobList.get(sKey), sKey);
				this.root.add(node);
			}
		}	
		
		// Expansion is deferred through invokeLater, so it runs after the updateUI and row-height
		// changes below.
		allExpendNode(this.root);
		this.tree.updateUI();		
		// updateUI installs a fresh UI delegate from the look and feel, which drops the plus/minus
		// icons set earlier, so they are applied again here.
		bt = (BasicTreeUI) this.tree.getUI();
		bt.setCollapsedIcon(ImagePath.getInstance().imgTreePlus);
		bt.setExpandedIcon(ImagePath.getInstance().imgTreeMinus);

		this.tree.setRowHeight(19);
		this.tree.repaint();
	}
	
	/**
	 * Adds one leaf per job key, with the job name as text and the project name stored as the
	 * node's pattern name so getSlectedJob can regroup it. A null map returns the node unchanged.
	 * Any exception, such as a null handler value, is printed and null is returned, leaving the
	 * jobs added before the failure in place.
	 */
	protected CheckTreeNode createNode(CheckTreeNode node, Map<String, PatternScheduleHandler> mapJob, String sProjectName)
	{
		try
		{
			if(mapJob == null)
			{
				return node;
			}
					
			Iterator iter = mapJob.keySet().iterator();
			while (iter.hasNext()) 
			{
				String sKey = iter.next().toString();
				PatternScheduleHandler handler = mapJob.get(sKey);
				CheckTreeNode jobNode = new CheckTreeNode(BasicTreeNode.createItem(sKey, sProjectName));
				jobNode.setSelected(handler.isSchedule);
	
				node.add(jobNode);
			}
			
			return node;
		}
		catch(Exception ex)
		{
			System.err.println("ERRORmakeNode hmJop : "+ mapJob);
			ex.printStackTrace();
			
			return null;
		}
	}
	
	/**
	 * Expects an enumeration of project-level nodes, such as root.children(). For example, project
	 * A holding j1 (checked), j2 (unchecked) and p.zip (checked) yields {A: [j1]}. A
	 * ClassCastException or other failure is printed and the partly filled map is returned.
	 */
	public Map<String, Vector<String>> getSelectedNode(Enumeration eleNode)
	{
		try
		{
			CheckTreeNode node = null;
			mapNode.clear();
			while (eleNode.hasMoreElements()) 
			{
				node = (CheckTreeNode) eleNode.nextElement();
				mapNode = getSlectedJob(mapNode, node.children());
			}
		}
		catch(Exception ex)
		{
			ex.printStackTrace();
		}
		
		return mapNode;
	}

	/**
	 * Recurses into non-leaf children and ignores their own checked state; only leaves are
	 * collected, keyed by the leaf's pattern name, which createNode sets to the project name.
	 */
	private Map<String, Vector<String>> getSlectedJob(Map<String, Vector<String>> mapNode, Enumeration eleSplit)
	{
		while (eleSplit.hasMoreElements()) 
		{
			CheckTreeNode cnode = (CheckTreeNode) eleSplit.nextElement();
			if(!cnode.isLeaf())
				getSlectedJob(mapNode, cnode.children());
			else
			{
				// A checked leaf whose text ends in ".zip" is left out.
				if(cnode.isSelected() && !((BasicTreeNode)cnode.getUserObject()).sText.endsWith(".zip") && cnode.isLeaf())
				{
					String sProjectName=((BasicTreeNode)cnode.getUserObject()).sPatternName;

					// The first job for a project creates its vector; later jobs are appended in
					// enumeration order.
					if(mapNode.containsKey(sProjectName))
					{
						Vector<String> vcJob = mapNode.get(sProjectName);
						vcJob.add(((BasicTreeNode)cnode.getUserObject()).sText);
					}
					else
					{
						Vector<String> vcJob = new Vector<String>();
						vcJob.add(((BasicTreeNode)cnode.getUserObject()).sText);
						mapNode.put(sProjectName,vcJob);					
					}					
				}
			}
		}

		return mapNode;
	}	

	// expands all descendants of the node on the event dispatch thread
	private void allExpendNode(final CheckTreeNode node)
	{
		// Each level schedules its own invokeLater, so deeper levels expand on later event-thread
		// passes, after their parents. The tree field is read when the task runs, not when it is
		// queued.
		SwingUtilities.invokeLater(new Runnable()
		{
			public void run()
			{
				Enumeration e = node.children();
				while(e.hasMoreElements()) 
				{
					CheckTreeNode groupNode = (CheckTreeNode)e.nextElement();
					tree.expandPath(new TreePath(groupNode.getPath()));
					allExpendNode(groupNode);
				}
			}
		});
	}
}
