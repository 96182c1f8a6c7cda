/*
 * Builds a side panel with three tabs: filter patterns, report patterns and job results. Each tab
 * sits under a painted title bar and a toolbar with four buttons. Switching tabs swaps the centre
 * of the north area between the shared toolbar and the result tree's own north panel. It also
 * changes the button icons and tooltips, clears the tab's selection and recomputes which buttons
 * are enabled through setPanelToolbarEnable. The trees are built later on the Swing event thread
 * by createTree, so the tree fields stay null until that runnable has run. Toolbar actions go to
 * the owning frame or to the selected PatternTreePanel, and editFilter and editReport move a
 * pattern's stored column indexes to the project's current column names before opening a wizard
 * dialog.
 */
package log.viewer.gui.panel;

import com.talnomex.localization.Localization;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Font;
import java.awt.GradientPaint;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Rectangle;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.Date;
import java.util.Locale;
import java.util.Map;
import java.util.ResourceBundle;
import java.util.Vector;

import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTabbedPane;
import javax.swing.JToolBar;
import javax.swing.SwingUtilities;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

import log.viewer.common.CommonData;
import log.viewer.common.FilterHandler;
import log.viewer.common.LogFormatXmlParser;
import log.viewer.common.ProjectHandler;
import log.viewer.common.ReportHandler;
import log.viewer.common.ReportPatternRowRecord;
import log.viewer.gui.ImagePath;
import log.viewer.gui.LogManagerFrame;
import log.viewer.gui.component.FocusOwnerTracker;
import log.viewer.gui.dialog.FilterWizardDialog;
import log.viewer.gui.dialog.ReportWizardDialog;
import log.viewer.gui.tree.BasicTreeNode;
import log.viewer.gui.tree.PatternTreePanel;
import log.viewer.gui.tree.ResultTreePanel;

public class FilterPanel extends JPanel {

	/**
	 * Tab indexes must match the order of addTab in createTree: filter is 0, report is 1 and
	 * result is 2. Every tab check in this class compares against these values.
	 */
	public static int REPORT_PATTERN_TAB = 1;
	public static int FILTER_PATTERN_TAB = 0;
	public static int SEQUENCE_ANALYSIS_TAB = 2;
	private ResourceBundle rb;
	private LogManagerFrame main;
	/**
	 * Holds the title at index 0 and, at index 1 in CENTER, either the toolbar panel or the result
	 * tree's north panel; the tab listener depends on this order.
	 */
	private JPanel pNorth = new JPanel(new BorderLayout());
	private JPanel pControl;
	public JTabbedPane tabPane;
	public PatternTreePanel filterPatternTree;
	public PatternTreePanel reportPatternTree;
	public ResultTreePanel resultTree;
	public boolean isNew;
	public JButton btnNewPattern;
	public JButton btnEditPattern;
	public JButton btnDelPattern;
	public JButton btnOpenPattern;
	/**
	 * The tab that createTree selects after rebuilding; treeReload stores the current tab here so
	 * that a rebuild keeps the user on the same tab.
	 */
	public int iSelectedIndex =0;
	/**
	 * Read by the title panel's paint code and flipped by the focus tracker; the title is drawn
	 * blue when this is true and grey otherwise.
	 */
	public boolean isFocus = true;

	public FilterPanel(LogManagerFrame main) {
		super(new BorderLayout());
		// The locale comes from the language code held in CommonData, so that code must be set
		// before the panel is built.
		Locale locale = new Locale(CommonData.getIntance().sLanguage);
		rb = ResourceBundle.getBundle("com/talnomex/localization/res/logquest/FilterPanel",locale);
		this.main = main;
		
		try {
			// An exception here is only printed, so the panel can end up only partly built.
			jbInit();
		} catch (Exception ex) {
			ex.printStackTrace();
		}
	}

	private void jbInit() throws Exception {

		JPanel pTitle = createTitlePanel(Localization.getString(rb,"panel.title.pattern"));
		pControl = createControlPanel();
		pNorth.add(pTitle, BorderLayout.NORTH);
		pNorth.add(pControl, BorderLayout.CENTER);
		JLabel laWest = new JLabel();
		JLabel laSouth = new JLabel();
		// Empty labels act as spacers, giving 5-pixel margins on the west and south sides.
		laWest.setPreferredSize(new Dimension(5, 1));
		laSouth.setPreferredSize(new Dimension(1, 5));
		add(laWest, BorderLayout.WEST);
		add(laSouth, BorderLayout.SOUTH);
		add(pNorth, BorderLayout.NORTH);
	
		tabPane = new JTabbedPane(JTabbedPane.TOP);
		tabPane.addChangeListener(new ChangeListener() {
			public void stateChanged(ChangeEvent evt) {
				boolean b = true;
				// Removes whatever sits at index 1 before the selected tab's own component is
				// added; index 0 is the title, added first in jbInit.
				pNorth.remove(1);
				if (tabPane.getSelectedIndex() == REPORT_PATTERN_TAB) {
					pNorth.add(pControl, BorderLayout.CENTER);
					pNorth.revalidate();
					btnNewPattern.setIcon(ImagePath.getInstance().imgNewReport);
					btnNewPattern.setDisabledIcon(ImagePath.getInstance().imgDisabledNewReport);
					if (reportPatternTree.tree != null)
						reportPatternTree.tree.clearSelection();
					reportPatternTree.selectNode = null;
					btnNewPattern.setToolTipText(Localization.getString(rb,"tooltip.report.wizard"));
					btnEditPattern.setToolTipText(Localization.getString(rb,"tooltip.properties.of.report.pattern"));
					btnDelPattern.setToolTipText(Localization.getString(rb,"tooltip.delete.report.pattern"));
					btnOpenPattern.setToolTipText(Localization.getString(rb,"tooltip.show.report.pattern"));
					// The Open button is enabled on the report tab only when the project has
					// hidden report patterns and is not the "User Open" project.
					if(main.projectInfo != null && !main.projectInfo.sName.equals("User Open") 
							&& main.projectInfo.mapHiddenReportPattern != null && !main.projectInfo.mapHiddenReportPattern.isEmpty())
						btnOpenPattern.setEnabled(true);
					else
						btnOpenPattern.setEnabled(false);
					// Saves the frame's report button state so that New can be limited by it at
					// the end of this handler.
					b = main.getReportButton().isEnabled();
				} else if (tabPane.getSelectedIndex() == FILTER_PATTERN_TAB) {
					pNorth.add(pControl, BorderLayout.CENTER);
					pNorth.revalidate();
					btnNewPattern.setIcon(ImagePath.getInstance().imgNewFilter);
					btnNewPattern.setDisabledIcon(ImagePath.getInstance().imgDisabledNewFilter);
					if (filterPatternTree.tree != null)
						filterPatternTree.tree.clearSelection();
					filterPatternTree.selectNode = null;
					btnNewPattern.setToolTipText(Localization.getString(rb,"tooltip.filter.wizard"));
					btnEditPattern.setToolTipText(Localization.getString(rb,"tooltip.properties.of.filter.pattern"));
					btnDelPattern.setToolTipText(Localization.getString(rb,"tooltip.delete.filter.pattern"));
					btnOpenPattern.setToolTipText(Localization.getString(rb,"tooltip.show.filter.pattern"));
					if(main.projectInfo != null && main.projectInfo.mapHiddenFilterPattern != null && !main.projectInfo.mapHiddenFilterPattern.isEmpty())
						btnOpenPattern.setEnabled(true);
					else
						btnOpenPattern.setEnabled(false);
					b = main.getFilterButtion().isEnabled();
				} else {
					// The result tab has no pattern toolbar; its own north panel takes the
					// toolbar's place.
					pNorth.add(resultTree.pNorth, BorderLayout.CENTER);
					pNorth.revalidate();
					if (resultTree.tree != null)
						resultTree.tree.clearSelection();
					resultTree.selectNode = null;
					if (main.projectInfo != null) {
						// Results reload for the date chosen in the calendar, or for the current
						// date when none is chosen.
						Date date = resultTree.pCalendar.getDate();
						if (date == null)
							date = new Date();
						resultTree.setResultFile(date);
					} else{
						System.err.println("resultTree projectInfo == null");
						resultTree.createCheckTree(null);
					}

				}
				pNorth.repaint();
				setPanelToolbarEnable(main.projectInfo, tabPane.getSelectedIndex());
				// New is enabled only if both setPanelToolbarEnable and the frame's matching
				// button allow it; on the result tab b stays true, so only the former counts.
				btnNewPattern.setEnabled(b && btnNewPattern.isEnabled());
				tabPane.requestFocus();
			}
		});
		// Builds empty trees with no project; the real trees are loaded later through treeReload
		// or another createTree call.
		createTree(null);
		FocusOwnerTracker tracker = new FocusOwnerTracker(this) {

			@Override
			public void focusGained() {
				isFocus = true;
				repaint();
			}
			@Override
			public void focusLost() {
				isFocus = false;
				repaint();
			}
		};

		// Calling focusLost before start makes the title begin in its unfocused colours.
		tracker.focusLost();
		tracker.start();
	}

	public void removeComponent() {
		// Only the filter tree is rebuilt empty here; the report and result trees are left as they
		// are.
		filterPatternTree.createCheckTree(null);
		repaint();
	}

	public int getSelectedTab() {
		// Returns 0, the filter tab, while tabPane does not yet exist.
		if (tabPane != null)
			return tabPane.getSelectedIndex();
		else
			return 0;
	}

	public void createTree(final ProjectHandler handler) {
		// Runs later on the event thread, so the tree fields are not yet replaced when this method
		// returns.
		SwingUtilities.invokeLater(new Runnable() {
			public void run() {
				if (tabPane != null && tabPane.getTabCount() > 0) {
					try {
						// Removes the three existing tabs by always removing index 0; if fewer
						// tabs exist, the IndexOutOfBoundsException is ignored.
						tabPane.removeTabAt(0);
						tabPane.removeTabAt(0);
						tabPane.removeTabAt(0);
					} catch (IndexOutOfBoundsException ex) {
					
					}
				}
				// The trees are created before the tabs are added, because adding the first tab
				// selects it and fires the change listener, which reads these fields.
				filterPatternTree = new PatternTreePanel(main, "filter");
				reportPatternTree = new PatternTreePanel(main, "report");
				resultTree = new ResultTreePanel(main,"result");
				// The result tree gets no handler here; it loads its data when the result tab is
				// selected.
				filterPatternTree.createCheckTree(handler);
				reportPatternTree.createCheckTree(handler);
				tabPane.addTab(Localization.getString(rb,"tab.filter.pattern"), ImagePath.getInstance().imgTreeFilterPattern, filterPatternTree);
				tabPane.addTab(Localization.getString(rb,"tab.report.pattern"), ImagePath.getInstance().imgTreeReportFolder, reportPatternTree);
				tabPane.addTab(Localization.getString(rb,"tab.job.result"), ImagePath.getInstance().imgTreePatternHistory, resultTree);
				// Brings back the tab saved in iSelectedIndex, which is 0 on the first build.
				if(iSelectedIndex >= 0)
					tabPane.setSelectedIndex(iSelectedIndex);
				add(tabPane, BorderLayout.CENTER);
				repaint();
			}
		});
	}
	
	public void setSelectTabIndex(int iIndex){
		// A negative index is ignored and the current tab stays selected.
		if(iIndex>= 0)
			tabPane.setSelectedIndex(iIndex);
	}
	
	public void treeReload(ProjectHandler projectHandler) {
		int iIndex = getSelectedTab();
		// Saves the current tab so that a later createTree reselects it.
		iSelectedIndex =iIndex;
		if(reportPatternTree!=null)
			reportPatternTree.treeReload(projectHandler);
		if(filterPatternTree!=null)
			filterPatternTree.treeReload(projectHandler);
		setPanelToolbarEnable(projectHandler,iSelectedIndex);
	}

	public void treeReload(ProjectHandler projectHandler, String sGroupID) {
		int iIndex = getSelectedTab();
		iSelectedIndex =iIndex;
		// Unlike the overload above, this one does not check for null, so createTree's runnable
		// must already have run.
		reportPatternTree.treeReload(projectHandler,sGroupID);
		filterPatternTree.treeReload(projectHandler,sGroupID);
		setPanelToolbarEnable(projectHandler,iSelectedIndex);
	}

	private JPanel createTitlePanel(final String sTitle) {
		// FlowLayout(2) is FlowLayout.RIGHT.
		JPanel pTitle = new JPanel(new FlowLayout(2)) {
			public void paintComponent(Graphics g) {
				super.paintComponent(g);
				Rectangle rec = this.getBounds();
				Color fontColor ;
				Graphics2D g2d = (Graphics2D) g;
				if(isFocus){
					// When focused, the gradient runs from the top-left corner to a point three
					// quarters across and half-way down; for a width of 200 it ends at x 150.
					GradientPaint gp = new GradientPaint(0.0F, 0.0F,new Color(33, 113, 231), (int)rec.getWidth() -((int)rec.getWidth()/4), (int)rec.getHeight() / 2, new Color(186, 213, 248), false);
					g2d.setPaint(gp);
					g.fillRoundRect(3, 3, getWidth()-6, (int)rec.getHeight()-6, 10, 10);
					fontColor = Color.white;
				}else{
					GradientPaint gp = new GradientPaint(0.0F, (int)rec.getHeight() / 2,new Color(119, 153, 185), (int)rec.getWidth() -(int)(rec.getWidth()/4.0), (int)rec.getHeight() / 2, new Color(167, 174, 181), false);
					g2d.setPaint(gp);
					// setColor replaces the gradient paint set just before it, so the unfocused
					// fill is solid light grey.
					g.setColor(new Color(211,211,211));
					g.fillRoundRect(3,3, getWidth()-6, (int)rec.getHeight()-6, 10, 10);
					fontColor = Color.DARK_GRAY; 
				}
				g.setColor(fontColor);
				g.setFont(new Font("",Font.PLAIN,12));
				// Draws the title at x 20 with a baseline at 17, which fits the panel's 25-pixel
				// height.
				g.drawString(sTitle, 20, 17);
			}


		};
		// Only the height of 25 matters, because BorderLayout stretches a NORTH component to the
		// full width.
		pTitle.setPreferredSize(new Dimension(1, 25));
		return pTitle;
	}

	private JPanel createControlPanel() {
		JToolBar toolBar = new JToolBar();
		JPanel panel = new JPanel(new BorderLayout());

		btnNewPattern = new JButton();
		btnNewPattern.setBorder(BorderFactory.createEmptyBorder());
		btnEditPattern = new JButton();
		btnEditPattern.setBorder(BorderFactory.createEmptyBorder());
		btnDelPattern = new JButton();
		btnDelPattern.setBorder(BorderFactory.createEmptyBorder());
		btnOpenPattern = new JButton();
		btnOpenPattern.setBorder(BorderFactory.createEmptyBorder());

		// Starts with the report icons and tooltips; the tab listener replaces them whenever the
		// selected tab changes.
		btnNewPattern.setToolTipText(Localization.getString(rb,"tooltip.report.wizard"));
		btnEditPattern.setToolTipText(Localization.getString(rb,"tooltip.properties.of.report.pattern"));
		btnDelPattern.setToolTipText(Localization.getString(rb,"tooltip.delete.report.pattern"));
		btnOpenPattern.setToolTipText(Localization.getString(rb,"tooltip.show.report.pattern"));
		btnNewPattern.setIcon(ImagePath.getInstance().imgNewReport);
		btnNewPattern.setDisabledIcon(ImagePath.getInstance().imgDisabledNewReport);
		btnEditPattern.setIcon(ImagePath.getInstance().imgFilterProperties);
		btnEditPattern.setDisabledIcon(ImagePath.getInstance().imgDisabledFilterProperties);
		btnDelPattern.setIcon(ImagePath.getInstance().imgPatternDelete);
		btnDelPattern.setDisabledIcon(ImagePath.getInstance().imgDisabledPatternDelete);
		btnOpenPattern.setIcon(ImagePath.getInstance().imgClosedPatternOpen);
		btnOpenPattern.setDisabledIcon(ImagePath.getInstance().imgDisabledClosedPatternOpen);
	
		btnNewPattern.addActionListener(new ActionListener() {

			public void actionPerformed(ActionEvent e) {
				// Any tab other than the report tab, including the result tab, opens the filter
				// wizard.
				if (getSelectedTab() == REPORT_PATTERN_TAB) {
					main.menuReport(true);
				} else {
					main.menuFilter(true);
				}
			}
		});

		btnEditPattern.addActionListener(new ActionListener() {

			public void actionPerformed(ActionEvent e) {
				if (getSelectedTab() == REPORT_PATTERN_TAB) {
					// Editing needs a project loaded in the tree; without one, the click does
					// nothing.
					if (reportPatternTree.sProjectName != null) {
						if (reportPatternTree.getSelectPatternName() != null) {
							main.menuEditPattern(reportPatternTree.getSelectPatternName(), "report", reportPatternTree.getSelectPatternGroupID());
						} else {
							// The hint is shown only when no dialog is already open, which
							// main.isShow marks.
							if(!main.isShow) {
								main.showMessage(Localization.getString(rb,"message.select.report.pattern.to.edit"));
							}
						}
					}
				} else {
					if (filterPatternTree.sProjectName != null) {
						if (filterPatternTree.getSelectPatternName() != null) {
							main.menuEditPattern(filterPatternTree.getSelectPatternName(), "filter", filterPatternTree.getSelectPatternGroupID());
						} else {
							if(!main.isShow) {
								main.showMessage(Localization.getString(rb,"message.select.filter.pattern.to.edit"));
							}
						}
					}
				}
			}
		});

		btnDelPattern.addActionListener(new ActionListener() {

			public void actionPerformed(ActionEvent e) {
				// Ignores the click while a dialog or the wait dialog is showing, so a delete
				// cannot start during another operation.
				if(main.isShow || main.waitDialog.isVisible())
					return;
				
				if (getSelectedTab() == REPORT_PATTERN_TAB) {
					if (reportPatternTree.sProjectName != null) {
						if (reportPatternTree.getSelectPatternName() != null) {
							// A selected pattern is deleted first; if none is selected, a selected
							// group is deleted; if neither is selected, a hint is shown.
							reportPatternTree.deleteNode();
						} else if (reportPatternTree.getSelectPatternGroupID() != null) {
							reportPatternTree.deleteGroupNode();
						} else {

							if (!main.isShow)
								main.showMessage(Localization.getString(rb,"message.select.report.pattern.to.delete"));
						}
					}
				} else {
					if (filterPatternTree.sProjectName != null) {
						if (filterPatternTree.getSelectPatternName() != null) {
							filterPatternTree.deleteNode();
						} else if (filterPatternTree.getSelectPatternGroupID() != null) {
							filterPatternTree.deleteGroupNode();
						} else {
							if (!main.isShow)
								main.showMessage(Localization.getString(rb,"message.select.filter.pattern.to.delete"));
						}
					}
				}
			}
		});

		btnOpenPattern.addActionListener(new ActionListener() {

			public void actionPerformed(ActionEvent e) {
				if(main.isShow || main.waitDialog.isVisible())
					return;
				// Shows hidden patterns again in the tree for the current tab; this only happens
				// once a project is loaded.
				if (getSelectedTab() == REPORT_PATTERN_TAB) {
					if(reportPatternTree.sProjectName != null)
						reportPatternTree.showHidenNode();
				} else {
					if (filterPatternTree.sProjectName != null)
						filterPatternTree.showHidenNode();
				}
			}
		});

		// New starts disabled when the frame has no projects; setPanelToolbarEnable re-evaluates
		// it later.
		if (main.hmProject == null || main.hmProject.isEmpty())
			btnNewPattern.setEnabled(false);
		else
			btnNewPattern.setEnabled(true);

		toolBar.setFloatable(false);
		toolBar.addSeparator(new Dimension(10, 1));
		toolBar.add(btnNewPattern);
		toolBar.addSeparator();
		toolBar.add(btnEditPattern);
		toolBar.addSeparator();
		toolBar.add(btnOpenPattern);
		toolBar.addSeparator();
		toolBar.add(btnDelPattern);
		
		panel.add(toolBar, BorderLayout.CENTER);
		panel.setPreferredSize(new Dimension(1, 24));
		return panel;
	}

	/**
	 * A null handler is ignored, and no dialog opens.
	 */
	public void editFilter(FilterHandler handler) {
		if (handler == null) {
			return;
		}
		isNew = false;
		
		/*
		 get current column info and check  
		 */
		if(main.projectInfo.iLogKind != CommonData.BINARY_LOG) {
			Vector vcNewColumns = main.getNewColumnName(main.projectInfo);
			for (int i = 0; i < handler.vcItem.size(); i++) {
				if (!(handler.vcItem.get(i) instanceof Vector)) {
					continue;
				}

				Vector vcOneItem = (Vector) handler.vcItem.get(i);
				// Joining the value with an empty string before parsing accepts either a stored
				// Integer or a stored String.
				int iColumn = Integer.parseInt(vcOneItem.get(1) + "");
				// An index past the current column count is reset to 0, saved, and the user is
				// warned.
				if (vcNewColumns.size() <= iColumn) {
					vcOneItem.set(1, "0");
					handler.vcItem.set(i, vcOneItem);
					LogFormatXmlParser.getInstance().modifyFilterFormat(main.projectInfo.logHandler.sGroupName, main.projectInfo.logHandler.sFormatName, handler, null);
					main.showMessage(Localization.getString(rb, "message.change.column.info"));
				} else {
					// If the name no longer matches the column at its index, the old name and
					// group are kept and the item moves to the name's new position; for example,
					// columns [Time, Level, Msg] with item index 1 and name Msg give index 2. If
					// the name is gone, the index becomes 0 and the user is warned.
					if (!vcOneItem.get(2).toString().trim().equals(vcNewColumns.get(iColumn))) {
						handler.sOldName = handler.sName;
						handler.sOldGroupId = handler.getFilterGroupID();
						if (vcNewColumns.contains(vcOneItem.get(2))) {
							vcOneItem.set(1, vcNewColumns.indexOf(vcOneItem.get(2)) + "");
							handler.vcItem.set(i, vcOneItem);
							LogFormatXmlParser.getInstance().modifyFilterFormat(main.projectInfo.logHandler.sGroupName, main.projectInfo.logHandler.sFormatName, handler, null);
						} else {
							vcOneItem.set(1, "0");
							handler.vcItem.set(i, vcOneItem);
							LogFormatXmlParser.getInstance().modifyFilterFormat(main.projectInfo.logHandler.sGroupName, main.projectInfo.logHandler.sFormatName, handler, null);
							main.showMessage(Localization.getString(rb, "message.change.column.info"));
						}

					}
				}
			}
		}
		main.filterDialog = new FilterWizardDialog(main, handler,Localization.getString(rb,"dialog.title.edit.project"),FilterWizardDialog.MODIFY_FILTER_PATTERN);
		// Marks a dialog as open, which blocks the delete and open actions and the edit hint until
		// it is cleared.
		main.isShow = true;
	}

	public void editReport(ReportHandler handler) {

		if (handler == null) {
			return;
		}
		isNew = false;
		
		handler.isEdit =true;
		// Reads main.projectInfo with no null check, so a project must be open.
		handler.sProjectName  = main.projectInfo.sName;
		/*
		 get current column info and check  
		 */
		if(main.projectInfo.iLogKind != CommonData.BINARY_LOG) {
			Vector vcNewColumns = main.getNewColumnName(main.projectInfo);

			
			// Each condition row is checked against the current columns; unlike editFilter,
			// changes stay on the row objects and are not saved here.
			int iSize = handler.getConditionRowLength();
			for (int i = 0; i < iSize; i++) {
				ReportPatternRowRecord patternRow = handler.getConditionRow(i);
				int iColumnIndex = patternRow.getColumnIndex();
				String sColumnName = patternRow.getColumnName();
				if (vcNewColumns.size() <= iColumnIndex) {
					patternRow.setColumnIndex(0);
					main.showMessage(Localization.getString(rb,"message.change.column.info"));
					handler.isEdit =true;
				}else{
					// Rows with condition index 6 are checked against the project's date-column
					// setting instead of against column names.
					if(patternRow.getConditionIndex()== 6){
						if(!	main.projectInfo.logHandler.isDateFormat){
							main.showMessage(Localization.getString(rb,"message.not.set.date.column"));
							handler.isEdit =true;
						}else{
							if(main.projectInfo.logHandler.iDateFormatColIndex != patternRow.getColumnIndex()){
								main.showMessage(Localization.getString(rb,"message.change.column.info"));
								handler.isEdit =true;
							}
						}
					}else{
						if(!sColumnName.equals(vcNewColumns.get(iColumnIndex))){
							handler.sOldName = handler.sName;
							if (vcNewColumns.contains(sColumnName)) {
								iColumnIndex = vcNewColumns.indexOf(sColumnName);
								patternRow.setColumnIndex(iColumnIndex);
							}else{
								patternRow.setColumnIndex(0);
								main.showMessage(Localization.getString(rb,"message.change.column.info"));
								handler.isEdit =true;
							}
						}
					}
				}
			}
		}
		// The dialog receives the adjusted handler and is then filled from it by loadData.
		main.reportWizardDialog = new ReportWizardDialog(main, handler,Localization.getString(rb,"tooltip.properties.of.report.pattern"),false);
		main.reportWizardDialog.loadData(handler);
	}

	/**
	 * Recomputes the enabled state of all four buttons from the open project and the selected node
	 * of the given tab; any tab other than the report tab uses the filter maps and tree.
	 */
	public void setPanelToolbarEnable(ProjectHandler handler, int iSelectTab) {
		
		// new patterns need an open, visible project
		if (main.hmProject == null || main.hmProject.isEmpty() || main.projectInfo == null || !main.projectInfo.isVisible)
			btnNewPattern.setEnabled(false);
		else
			btnNewPattern.setEnabled(true);
		// With no project handler, Edit and Delete are disabled and Open keeps its current state.
		if (handler == null) {
			btnEditPattern.setEnabled(false);
			btnDelPattern.setEnabled(false);
		}else{
			Map mapPattern = iSelectTab == REPORT_PATTERN_TAB ? handler.logHandler.mapReportPattern : handler.logHandler.mapFilterPattern;
			Map mapHiddenPattern = iSelectTab == REPORT_PATTERN_TAB? handler.mapHiddenReportPattern : handler.mapHiddenFilterPattern;
			PatternTreePanel patternTree = iSelectTab == REPORT_PATTERN_TAB ? reportPatternTree : filterPatternTree;
			if(patternTree != null && patternTree.selectNode != null) {
				// A selected group looks up its own path in the pattern map; any other node uses
				// the default key.
				String sGroupName = "";
				if(((BasicTreeNode)patternTree.selectNode.getUserObject()).isGroup())
					sGroupName = ((BasicTreeNode)patternTree.selectNode.getUserObject()).getPath();
				Object obj = mapPattern.get(sGroupName);
				if(obj != null && obj instanceof Vector) {
					Vector vcPattern = (Vector)obj;
					if(vcPattern != null && vcPattern.isEmpty()) {
						btnEditPattern.setEnabled(false);
						btnDelPattern.setEnabled(false);
					}else {
					// Edit and Delete are disabled when every pattern in the group is hidden; for
					// example, patterns A and B with both hidden give flags [true, true], which
					// disables them, while hiding only A keeps them enabled.
					boolean bAllHidden = false ;
					String sName;
					Vector<String> vcHiddenFlag = new Vector<String>();
					for(int i =0 ; i<vcPattern.size();i++) {
						obj = vcPattern.get(i);
						if(obj instanceof FilterHandler) {
							FilterHandler filterHandler  = (FilterHandler)vcPattern.get(i);
							sName = filterHandler.sName;
						}else {
							ReportHandler filterHandler  = (ReportHandler)vcPattern.get(i);
							sName = filterHandler.sName;
						}
						if(mapHiddenPattern.containsKey(sName))
							vcHiddenFlag.add("true");
						else
							vcHiddenFlag.add("false");
					}
					
					if(vcHiddenFlag.contains("false"))
						bAllHidden = false;
					else 
						bAllHidden = true;
					
					if(vcPattern != null && vcPattern.isEmpty() || bAllHidden) { 
						btnEditPattern.setEnabled(false);
						btnDelPattern.setEnabled(false);
					}else {
						btnEditPattern.setEnabled(true);
						// The default pattern group can be edited but never deleted.
						if(((BasicTreeNode)patternTree.selectNode.getUserObject()).isDefaultPatternGroup) {
							btnDelPattern.setEnabled(false);
						}else
							btnDelPattern.setEnabled(true);
					}}
				}else {
					// When the map has no Vector for that key, Edit is disabled only when the
					// hidden map and the pattern map hold the same number of entries.
					mapHiddenPattern = iSelectTab == REPORT_PATTERN_TAB? handler.mapHiddenReportPattern : handler.mapHiddenFilterPattern;
					if(mapHiddenPattern != null && mapHiddenPattern.size() == mapPattern.size())
						btnEditPattern.setEnabled(false);
					else
						btnEditPattern.setEnabled(true);
						if(patternTree.selectNode !=null && ((BasicTreeNode)patternTree.selectNode.getUserObject()).isDefaultPatternGroup)
							btnDelPattern.setEnabled(false);
						else
							btnDelPattern.setEnabled(true);
				}
			}else{
					// With no node selected, Edit and Delete are enabled.
					btnEditPattern.setEnabled(true);
					btnDelPattern.setEnabled(true);
			}

			// Open is enabled whenever hidden patterns exist, except on the report tab of the
			// "User Open" project.
			if(mapHiddenPattern != null && !mapHiddenPattern.isEmpty()
					&& !(iSelectTab == REPORT_PATTERN_TAB && "User Open".equals(handler.sName)))
				btnOpenPattern.setEnabled(true);
			else
				btnOpenPattern.setEnabled(false);
		}
	}

	public void setVisited(String sParentType,String sJobTime,String sFilePath) {
		// Passes straight to the result tree, so createTree must already have run.
		resultTree.setVisited(sParentType,sJobTime,sFilePath);
	}
}
