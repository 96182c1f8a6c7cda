/*
 * Shows a project's filter or report patterns, chosen by sKind, as a tree without checkboxes for
 * picking a pattern to register. Selecting a node records its type in iSelected. A pattern node is
 * passed to the owning pattern panel as "group/pattern", and the dialog's Next button is enabled
 * only when no registered pattern of the same kind has that group and name. Any other node clears
 * the pattern and disables Next. Child nodes are built by the inherited createFilterNode or
 * createReportNode.
 */
package log.viewer.schedule.gui.tree;

import com.talnomex.localization.Localization;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.event.ActionListener;
import java.io.File;
import java.util.Collection;
import java.util.Enumeration;
import java.util.Iterator;
import java.util.Locale;
import java.util.Map;
import java.util.ResourceBundle;

import javax.swing.BorderFactory;
import javax.swing.JScrollPane;
import javax.swing.SwingUtilities;
import javax.swing.event.TreeSelectionEvent;
import javax.swing.event.TreeSelectionListener;
import javax.swing.plaf.basic.BasicTreeUI;
import javax.swing.tree.TreePath;

import log.viewer.common.CommonData;
import log.viewer.common.ProjectHandler;
import log.viewer.gui.ImagePath;
import log.viewer.gui.LogManagerFrame;
import log.viewer.gui.event.DefaultDeleteKeyListener;
import log.viewer.gui.tree.BasicTreeCellRenderer;
import log.viewer.gui.tree.BasicTreeNode;
import log.viewer.gui.tree.CheckTreeNode;
import log.viewer.gui.tree.JCheckTree;
import log.viewer.gui.tree.PatternTreePanel;
import log.viewer.schedule.common.PatternListHandler;
import log.viewer.schedule.gui.panel.PatternRegistPatternPanel;

public class PatternRegistTreePanel extends PatternTreePanel implements ActionListener
{
	/**
	 * Values written to iSelected by the selection listener to tell which node type was chosen
	 * last.
	 */
	public static final int GROUP		= 0;
	public static final int PATTERN 	= 1;
	public static final int CONDITION 	= 2;
	public static final int ITEM			= 3;
	
	private ResourceBundle					rb;
	
	/**
	 * Updated only when a pattern node is selected; other selections leave the last pattern name
	 * in place.
	 */
	public String sPatternName;
	public int iSelected;
	
	PatternRegistPatternPanel pPattern;
	
	/**
	 * Taken once in the constructor from the dialog's pattern list and scanned for duplicates on
	 * every pattern selection.
	 */
	Collection patternList;
	
	public static final String _sRevision = "0.11";
	
	public PatternRegistTreePanel(LogManagerFrame main, PatternRegistPatternPanel parent, String sKind)
	{
		super(main, sKind);
		
		Locale locale = new Locale(CommonData.getIntance().sLanguage);
		rb = ResourceBundle.getBundle("com/talnomex/localization/res/logquest/PatternRegistTreePanel", locale);
		
		this.pPattern = parent;
		
		patternList = this.pPattern.pPatternRegistDlg.getPatternList().values();
	}

	/**
	 * A null handler is stored as-is and shows only an empty white scroll pane. Otherwise sKind
	 * "filter" picks the filter pattern map. Any other kind that is not "report" leaves mapFile
	 * null and still goes through createReportNode.
	 */
	@Override
	public void createCheckTree(ProjectHandler projectHandler) 
	{
		this.projectHandler = projectHandler;
		
		if(projectHandler == null)
		{
			removeAll();
			
			JScrollPane jsPane = new JScrollPane();
			jsPane.getViewport().setBackground(Color.WHITE);
			add(jsPane, BorderLayout.CENTER);
			
			return;
		}
		
		setBorder(BorderFactory.createEmptyBorder());

		this.sProjectName = projectHandler.sName;
		Map mapFile=null;
		
		// 레포트를 선택할 때도 트리를 작성하여야 하므로 해당 정보를 획득한다. 단, 이때 보일 트리는 체크박스동작이 없어야 한다.
		if(sKind.equals("filter"))
			mapFile =projectHandler.logHandler.mapFilterPattern;			
		else
			if(sKind.equals("report"))
				mapFile = projectHandler.logHandler.mapReportPattern;
		
		// Forced off here, so the tree has no checkboxes and the setSelectedReport step near the
		// end is skipped.
		isCheckBox	= false;
		
		// 기본작성이 이미 되었다면 지운다.
		if(this.getComponentCount()!=0)
			removeAll();
		
		this.root = new CheckTreeNode(BasicTreeNode.createRoot("Pattern List", null));
		tree = new JCheckTree(main, this.root, true);
		tree.setCheckBox(isCheckBox);
		tree.setCellRenderer(new BasicTreeCellRenderer());
		tree.setEditorRenderer(new BasicTreeCellRenderer());
		tree.setRootVisible(false);
		tree.setShowsRootHandles(true);
		
		tree.getSelectionModel().addTreeSelectionListener(new TreeSelectionListener()
		{
			public void valueChanged(TreeSelectionEvent e)
			{
				{
					try
					{	
						// A null path clears selectNode and leaves the pattern panel and Next
						// button as they were.
						TreePath path = e.getPath();		
						if(path == null)
						{
							selectNode = null;
							return;
						}

						tree.requestFocus();
						
						selectNode = PatternRegistTreePanel.this.getTreeNode(path);
						// Flags are tested in the order item, condition, pattern, group, and the
						// first match wins. A node with none of them set changes nothing.
						if(((BasicTreeNode)selectNode.getUserObject()).isItem)
						{
							iSelected = ITEM;
							
							PatternRegistTreePanel.this.pPattern.setPattern("");
							PatternRegistTreePanel.this.pPattern.pPatternRegistDlg.setEnabledNextButton(false);
						}
						else
						if(((BasicTreeNode)selectNode.getUserObject()).isCondition)
						{
							iSelected = CONDITION;
							
							PatternRegistTreePanel.this.pPattern.setPattern("");
							PatternRegistTreePanel.this.pPattern.pPatternRegistDlg.setEnabledNextButton(false);
						}
						else
						if(((BasicTreeNode)selectNode.getUserObject()).isPattern)
						{
							// The group name comes from the parent's text, so group "Web" and
							// pattern "Error" give the key "Web/Error".
							parentNode = (CheckTreeNode)selectNode.getParent();
							String sGroupName = ((BasicTreeNode)parentNode.getUserObject()).sText;
							
							iSelected = PATTERN;
							sPatternName = ((BasicTreeNode)selectNode.getUserObject()).sText;

							// a pattern of the same kind that is already registered cannot be chosen again
							PatternListHandler pHandler;
							boolean bResult;
							// On a match the message is shown and Next is disabled without calling
							// setPattern, so the pattern panel keeps its earlier value even though
							// iSelected and sPatternName were already updated.
							Iterator iter = patternList.iterator();
							while(iter.hasNext())
							{
								pHandler = (PatternListHandler)iter.next();
								bResult = PatternRegistTreePanel.this.pPattern.getKind().equals(pHandler.sKind);
								if(bResult && (sGroupName + "/" + sPatternName).equals(pHandler.sGroup + "/" + pHandler.sName))
								{
									PatternRegistTreePanel.this.pPattern.pPatternRegistDlg.showMessage(Localization.getString(rb, "message.already.registered.pattern"));
									PatternRegistTreePanel.this.pPattern.pPatternRegistDlg.setEnabledNextButton(false);
									return;
								}
							}	
							
							PatternRegistTreePanel.this.pPattern.setPattern(sGroupName + "/" + sPatternName);
							PatternRegistTreePanel.this.pPattern.pPatternRegistDlg.setEnabledNextButton(true);
						}
						else
						if(((BasicTreeNode)selectNode.getUserObject()).isGroup)
						{
							iSelected = GROUP;
							
							PatternRegistTreePanel.this.pPattern.setPattern("");
							PatternRegistTreePanel.this.pPattern.pPatternRegistDlg.setEnabledNextButton(false);
						}
					}
					catch(Exception ex)
					{
						ex.printStackTrace();
					}
				}
			}
		});
				
		BasicTreeUI bt = (BasicTreeUI) tree.getUI();
		bt.setCollapsedIcon(ImagePath.getInstance().imgTreePlus);
		bt.setExpandedIcon(ImagePath.getInstance().imgTreeMinus);

		JScrollPane scrollPane = new JScrollPane(tree);
		add(scrollPane, BorderLayout.CENTER);
		
		// Delete key presses on the tree are routed through a new DefaultDeleteKeyListener
		// registered with this panel.
		deleteKeyListener = new DefaultDeleteKeyListener();
		deleteKeyListener.addDeleteKeyListener(this);
		tree.addKeyListener(deleteKeyListener);

		// Children come from the chosen pattern map together with the project's hidden-pattern map
		// and group map for the same kind.
		if(sKind.equals("filter"))
			createFilterNode(mapFile, projectHandler.mapHiddenFilterPattern, projectHandler.logHandler.mapFilterGroup);
		else
			createReportNode(mapFile,projectHandler.mapHiddenReportPattern, projectHandler.logHandler.mapReportGroup);

		if (isCheckBox)
			if (CommonData.getIntance().sOpenFile != null)
				setSelectedReport(new File(CommonData.getIntance().sOpenFile).getName());
			
		tree.setRowHeight(19);	
		tree.updateUI();
		// Queued after updateUI, and expands only the root's direct children, so the group nodes
		// open and the levels below keep their default state.
		allExpendNode((CheckTreeNode)tree.getModel().getRoot());
	}
		
	// expands the direct children of the node on the event dispatch thread
	private void allExpendNode(final CheckTreeNode node)
	{
		SwingUtilities.invokeLater(new Runnable()
		{
			public void run()
			{
				Enumeration e = node.children();
				while(e.hasMoreElements())
				{
					CheckTreeNode groupNode = (CheckTreeNode)e.nextElement();
					tree.expandPath(new TreePath(groupNode.getPath()));
				}
			}
		});
	}
}
