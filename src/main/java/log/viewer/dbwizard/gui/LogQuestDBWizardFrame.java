/*
 * Main window of a database wizard that sets up log-analysis jobs per log center and project,
 * saves them to XML through singleton parsers, and starts and stops runs through the daemon's
 * client thread. On the left, a combo of log-center names drives a checkable job tree. On the
 * right, pViewPanel swaps between two panels: a read-only view of the database and schedule
 * settings with tables for running and completed work, and an editor for one job with its pattern
 * tree and pattern list. Jobs live in two maps keyed "project/job", one for filter jobs (kind 0)
 * and one for report jobs (kind 1). Save, start and completion callbacks all read and write these
 * maps. The editor's text fields exist only after getPatternSetPanel has run, and the view's
 * read-only fields only after getProjectViewPanel, so the methods that fill them depend on that
 * build order.
 */
package log.viewer.dbwizard.gui;

import com.talnomex.basis.swing.GUICommon;
import com.talnomex.localization.Localization;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Font;
import java.awt.Graphics;
import java.awt.Image;
import java.awt.Rectangle;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.io.DataInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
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
import javax.swing.DefaultComboBoxModel;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JMenu;
import javax.swing.JMenuBar;
import javax.swing.JMenuItem;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JProgressBar;
import javax.swing.JScrollPane;
import javax.swing.JSeparator;
import javax.swing.JSplitPane;
import javax.swing.JTable;
import javax.swing.JTextArea;
import javax.swing.JTextField;
import javax.swing.JToolBar;
import javax.swing.SwingConstants;
import javax.swing.border.LineBorder;
import javax.swing.border.TitledBorder;
import javax.swing.table.DefaultTableCellRenderer;
import javax.swing.table.DefaultTableModel;
import javax.swing.table.TableCellRenderer;
import javax.swing.table.TableColumnModel;

import log.viewer.common.AnalysisCompletedHandler;
import log.viewer.common.CommonData;
import log.viewer.common.CommonUtil;
import log.viewer.common.DBDataTypeHandler;
import log.viewer.common.DBDataTypeParser;
import log.viewer.common.DBPropertiesHandler;
import log.viewer.common.DBPropertiesXmlParser;
import log.viewer.common.FilterHandler;
import log.viewer.common.IValidator;
import log.viewer.common.JobPropertiesHandler;
import log.viewer.common.JobPropertiesXmlParser;
import log.viewer.common.LogCenterHandler;
import log.viewer.common.ProjectHandler;
import log.viewer.common.ProjectListXmlParser;
import log.viewer.common.ReportHandler;
import log.viewer.dbwizard.LogQuestDbWizardDaemon;
import log.viewer.dbwizard.gui.dialog.DBPropertiesDialog;
import log.viewer.dbwizard.gui.dialog.DBTablePropertiesDialog;
import log.viewer.dbwizard.gui.dialog.StartComfirmDialog;
import log.viewer.dbwizard.gui.tree.JobTreePanel;
import log.viewer.dbwizard.gui.tree.PatternTreePanel;
import log.viewer.gui.ImagePath;

import org.apache.tools.zip.ZipEntry;
import org.apache.tools.zip.ZipFile;
import org.apache.tools.zip.ZipOutputStream;

/**
 * Frame that owns all job state and every listener of the wizard; the tree and dialog classes
 * receive it and call back into its public methods.
 */
public class LogQuestDBWizardFrame extends JFrame {
	/**
	 * Localized strings, loaded for the language code held in CommonData.
	 */
	private ResourceBundle rb;

	/**
	 * table lists the edited job's chosen patterns as "group/id", jobTable shows running jobs with
	 * progress bars, and logTable lists finished analyses.
	 */
	private JTable table, jobTable, logTable;
	/**
	 * Backs the pattern list of the job editor; selectPattern adds and removes its single-column
	 * rows.
	 */
	private UserJobTableModel model;
	/**
	 * Completed analyses, one row per finished file; setAnalysisCompleted inserts at row 0, so the
	 * newest rows are on top.
	 */
	private UserJobTableModel logModel;
	/**
	 * Running jobs: column 0 holds the kind "0" or "1", column 1 holds "project/job", and column 4
	 * holds a live JProgressBar that setProgressValue looks up and updates.
	 */
	private UserJobTableModel jobModel;
	/**
	 * Column model shared by the panel builders and reassigned by each; getProjectViewPanel also
	 * declares a local of the same name for logTable.
	 */
	private TableColumnModel tmodel;
	// Properties of Pattern
	private JTextArea taDest;
	/**
	 * Created in getPatternSetPanel, so they are null until the job editor has been shown once.
	 */
	private JTextField tfJobName, tfDBName;
	/**
	 * Log-center names shown in comboLogcenter; filled from getLogcenterList at start-up and
	 * rebuilt after an import.
	 */
	private DefaultComboBoxModel cbxModel = new DefaultComboBoxModel();
	private JComboBox comboLogcenter;

	/**
	 * Right-hand host whose single child is swapped by changeProjectViewPanel and
	 * changePatternSetPanel.
	 */
	final JPanel pViewPanel = new JPanel(new BorderLayout());;
	public LogQuestDbWizardDaemon daemon;
	JobTreePanel jobTree;
	PatternTreePanel patternTree;
	DBPropertiesDialog dbSetDialog;
	DBTablePropertiesDialog dbTableDialog;
	StartComfirmDialog comfirmWindow;
	/**
	 * Name checker handed to CommonUtil.increaseNewName when a new job is added; it answers
	 * whether a candidate name is already taken in the current kind's map.
	 */
	IValidator validator;

	// For job
	public Map<String, JobPropertiesHandler> mapReportJobHandler = new TreeMap<String, JobPropertiesHandler>();
	/**
	 * Filter jobs (kind 0), keyed "project/job" like the report map above it; saving renames keys
	 * in place, and deleting removes them.
	 */
	public Map<String, JobPropertiesHandler> mapFilterJobHandler = new TreeMap<String, JobPropertiesHandler>();

	/**
	 * Handler last created by addJob; its entry in the matching map is replaced once
	 * getJobPropertiesHandler saves the job.
	 */
	public JobPropertiesHandler jobHandler;

	final JButton btnStart = new JButton();
	final JButton btnStop = new JButton();
	public final JButton btnSave = new JButton();
	final JButton btnDbSet = new JButton();
	public final JButton btnSetDBTable = new JButton();

	final JLabel laAnimation = new JLabel();

	public final JMenuItem menuItemSave = new JMenuItem();
	final JButton btnAddJob, btnDelJob, btnRefresh;

	/**
	 * Set to true by key releases in the job editor's three fields; nothing in this class sets it
	 * back to false.
	 */
	public boolean isSaveJob;

	public static final int REPORT_TAB = 0;
	public static final int FILTER_TAB = 1;
	/**
	 * Kind of the job being edited: 1 selects the report map, and any other value selects the
	 * filter map. It is public and set from outside this class.
	 */
	public int iSelectedJob;
	/**
	 * Absolute folder under the working directory that holds the project list and log-format
	 * files. Import and Export use "./dbwiz/", which names the same folder because Java resolves
	 * relative paths against user.dir.
	 */
	private final String DBWIZ_PATh = System.getProperty("user.dir") + "/dbwiz/";

	/**
	 * Built once by getProjectViewPanel and reused on every swap back to the view.
	 */
	JPanel pProjectView;

	// DatbaseInformation
	private JTextField tfSec, tfMin, tfHour, tfLogFile, tfURL, tfDriver, tfDataBase;

	/**
	 * Built once by getPatternSetPanel and reused for every job edited.
	 */
	JPanel pPatternSet;
	/**
	 * Projects keyed "server/project", parsed from the project list file; the pattern lookups and
	 * getSelectedProject read project catalogs from it.
	 */
	Map<String, ProjectHandler> mapProject;
	Color fontColor;

	/**
	 * Builds the whole window in order: log centers (which may prompt for a project list), the
	 * toolbar, the status bar, the job tree, the read-only view, then the frame is shown and the
	 * menus are added.
	 */
	public LogQuestDBWizardFrame(final LogQuestDbWizardDaemon daemon) {
		super();
		this.daemon = daemon;
		Locale locale = new Locale(CommonData.getIntance().sLanguage);
		rb = ResourceBundle.getBundle("com/talnomex/localization/res/logquest/LogQuestDBWizardFrame", locale);
		setTitle("LogQuest DBWizard");
		// Returns true when "selectedProject/newName" already exists in the map for the current
		// kind. With iSelectedJob 0 it checks the filter map, and with any other value the report
		// map.
		validator = new IValidator() {
			public boolean isValid(String newName) {
				if (iSelectedJob == 0) {
					if (mapFilterJobHandler.containsKey(daemon.sSelectedProjectName + "/" + newName)) {
						return true;
					}
				} else {
					if (mapReportJobHandler.containsKey(daemon.sSelectedProjectName + "/" + newName)) {
						return true;
					}
				}
				return false;
			}
		};
		getContentPane().setLayout(new BorderLayout());

		JPanel pNorth = new JPanel();
		pNorth.setLayout(new BorderLayout());

		JToolBar toolBarMain = new JToolBar();
		toolBarMain.setFloatable(false);
		toolBarMain.addSeparator(new Dimension(5, 0));
		pNorth.add(toolBarMain, "Center");

		// Idle state shows the failed icon; setDBWizStart switches it to the running icon while a
		// run is active.
		laAnimation.setPreferredSize(new Dimension(25, 1));
		laAnimation.setIcon(ImagePath.getInstance().imgFailed);
		pNorth.add(laAnimation, "East");
		getContentPane().add(pNorth, BorderLayout.NORTH);

		// Start flow: collect checked jobs with resolved patterns, build per-kind project copies,
		// and reload the database settings from XML. Without settings for the chosen log center it
		// opens the settings dialog and stops. With no runnable job it warns. Otherwise it opens
		// the confirm dialog with everything gathered.
		btnStart.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				Map<String, Map<String, Vector>> mapSelectedJob = getSelectedJob();
				Map mapSelectedProject = getSelectedProject(mapSelectedJob);
				Map<String, DBPropertiesHandler> mapDBPropHandler = DBPropertiesXmlParser.getInstance().parse();
				if (mapDBPropHandler == null || !mapDBPropHandler.containsKey(comboLogcenter.getSelectedItem())) {
					showMessage(Localization.getString(rb, "message.set.database.and.schedule"));
					// doClick runs the settings handler below, so the user lands straight in the
					// dialog for the current log center.
					btnDbSet.doClick();
					return;
				}
				DBPropertiesHandler dbPropHandler = mapDBPropHandler.get(comboLogcenter.getSelectedItem());
				if (mapSelectedJob.isEmpty()) {
					showMessage(Localization.getString(rb, "message.select.job"));
					return;
				}
				comfirmWindow = new StartComfirmDialog(LogQuestDBWizardFrame.this,
						Localization.getString(rb, "dialog.title.confirm.job"), mapSelectedProject, mapSelectedJob,
						dbPropHandler);
				comfirmWindow.setVisible(true);
			}
		});
		btnStart.setIcon(ImagePath.getInstance().imgMonitorStart);
		btnStart.setToolTipText(Localization.getString(rb, "button.start"));
		toolBarMain.add(btnStart);

		// Stops the run on the server, flips the buttons back, and empties the progress table;
		// unlike the Stop menu item, it also restores the idle icon.
		btnStop.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				laAnimation.setIcon(ImagePath.getInstance().imgFailed);
				daemon.clientThread.cTOsDBWizardStop();
				btnStart.setEnabled(true);
				btnStop.setEnabled(false);
				jobModel.removeAll();
				jobModel.fireTableDataChanged();
			}
		});
		// Its "enabled" listener further down mirrors this state onto the Stop menu item.
		btnStop.setEnabled(false);
		btnStop.setIcon(ImagePath.getInstance().imgMonitorStop);
		btnStop.setToolTipText(Localization.getString(rb, "button.stop"));
		toolBarMain.add(btnStop);

		btnSave.setEnabled(false);
		btnSave.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				// The checks run in order and stop at the first failure, refocusing the offending
				// field: job name not blank, DB name not blank, then three CommonUtil checks on
				// the DB name.
				if (tfJobName.getText().trim().equals("")) {
					showMessage(Localization.getString(rb, "message.input.job.name"));
					tfJobName.requestFocus();
					return;
				}
				if (tfDBName.getText().trim().equals("")) {
					showMessage(Localization.getString(rb, "message.input.database"));
					tfDBName.requestFocus();
					return;
				}
				if (CommonUtil.isHangul(tfDBName.getText())) {
					showMessage(Localization.getString(rb, "message.only.in.english"));
					tfDBName.requestFocus();
					return;
				}
				if (CommonUtil.isSpecialStringCheck(tfDBName.getText(), new char[] { '_' })) {
					showMessage(Localization.getString(rb, "message.cannot.input.special.character"));
					tfDBName.requestFocus();
					return;
				}
				if (CommonUtil.isBlankStringCheck(tfDBName.getText())) {
					showMessage(Localization.getString(rb, "message.cannot.input.blank"));
					tfDBName.requestFocus();
					return;
				}
				// A name may be reused only if it is unchanged. For example, with project "P", old
				// name "NewJob" and typed "Daily" while "P/Daily" already exists, the message is
				// shown and the field goes back to "NewJob".
				String sOld = jobTree.sOldProjectName + "/" + jobTree.sOldJobName;
				String sNew = jobTree.sOldProjectName + "/" + tfJobName.getText().trim();
				// Kind 1 checks the report map and any other kind the filter map, matching how
				// saveJob files the entry.
				if (iSelectedJob == 1) {
					if (mapReportJobHandler.containsKey(sNew) && !sOld.equals(sNew)) {
						JOptionPane.showMessageDialog(LogQuestDBWizardFrame.this,
								Localization.getString(rb, "message.already.existed.job1") + " '"
										+ tfJobName.getText() + "' "
										+ Localization.getString(rb, "message.already.existed.job2"),
								Localization.getString(rb, "dialog.title.confirm"), JOptionPane.INFORMATION_MESSAGE);
						tfJobName.setText(jobTree.sOldJobName.trim());
						return;
					}
				} else {
					if (mapFilterJobHandler.containsKey(sNew) && !sOld.equals(sNew)) {
						JOptionPane.showMessageDialog(LogQuestDBWizardFrame.this,
								Localization.getString(rb, "message.already.existed.job1") + " '"
										+ tfJobName.getText() + "' "
										+ Localization.getString(rb, "message.already.existed.job2"),
								Localization.getString(rb, "dialog.title.confirm"), JOptionPane.INFORMATION_MESSAGE);
						tfJobName.setText(jobTree.sOldJobName.trim());
						return;
					}
				}
				// Passes the old name so getJobPropertiesHandler can move the map entry and rename
				// the tree node.
				saveJob(jobTree.sOldServerName, jobTree.sOldProjectName, jobTree.sOldJobName, iSelectedJob);
			}
		});

		btnSave.setIcon(ImagePath.getInstance().imgMonitorAlert);
		btnSave.setToolTipText(Localization.getString(rb, "button.save"));
		toolBarMain.add(btnSave);

		btnDbSet.setIcon(ImagePath.getInstance().imgMonitorEmail);
		// The first click only constructs the dialog for the selected log center. Later clicks
		// retitle it, refresh it for the current selection and show it.
		btnDbSet.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				if (dbSetDialog == null) {
					dbSetDialog = new DBPropertiesDialog(daemon, LogQuestDBWizardFrame.this,
							Localization.getString(rb, "dialog.title.set") + " - "
									+ comboLogcenter.getSelectedItem().toString(),
							comboLogcenter.getSelectedItem().toString(), daemon.mapLogCenter);
				} else {
					dbSetDialog.setTitle(Localization.getString(rb, "dialog.title.set") + " - "
							+ comboLogcenter.getSelectedItem().toString());
					dbSetDialog.displayInfo(comboLogcenter.getSelectedItem().toString());
					dbSetDialog.setVisible(true);
				}
			}
		});
		btnDbSet.setToolTipText(Localization.getString(rb, "button.setting"));
		toolBarMain.add(btnDbSet);

		btnSetDBTable.setIcon(ImagePath.getInstance().imgMonitorStart);
		btnSetDBTable.setToolTipText(Localization.getString(rb, "button.set.db.table"));
		// Needs a project selected in the tree. The "server/project" key must resolve in
		// mapProject, or a warning appears. The dialog is built on first use, and later uses
		// refresh it with the log center and project.
		btnSetDBTable.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				String sServer = getSelectedLogcenter();
				String sProject = jobTree.getSelectProjectName();
				ProjectHandler selectedProjectHandler = mapProject.get(sServer + "/" + sProject);
				if (selectedProjectHandler == null) {
					JOptionPane.showMessageDialog(LogQuestDBWizardFrame.this,
							Localization.getString(rb, "message.select.project"),
							Localization.getString(rb, "dialog.title.confirm"), JOptionPane.WARNING_MESSAGE);
				} else {
					if (dbTableDialog == null) {
						dbTableDialog = new DBTablePropertiesDialog(LogQuestDBWizardFrame.this,
								Localization.getString(rb, "button.set.db.table") + " - "
										+ selectedProjectHandler.sName,
								selectedProjectHandler);
					} else {
						dbTableDialog.setTitle(Localization.getString(rb, "button.set.db.table") + " - "
								+ selectedProjectHandler.sName);
						dbTableDialog.displayInfo(comboLogcenter.getSelectedItem().toString(),
								selectedProjectHandler);
						dbTableDialog.setVisible(true);
					}
				}
			}
		});
		toolBarMain.add(btnSetDBTable);

		JButton btnHelp = new JButton();
		btnHelp.setIcon(ImagePath.getInstance().imgMonitorHelp);
		btnHelp.setToolTipText(Localization.getString(rb, "button.help"));
		toolBarMain.add(btnHelp);

		// Status bar of three bordered labels; only the west one gets text, a fixed caption.
		JPanel pSouth = new JPanel();
		getContentPane().add(pSouth, BorderLayout.SOUTH);
		pSouth.setPreferredSize(new Dimension(0, 22));

		BorderLayout borderLayout = new BorderLayout();
		borderLayout.setVgap(1);
		borderLayout.setHgap(1);
		pSouth.setLayout(borderLayout);

		JLabel laStatusWest = new JLabel();
		laStatusWest.setBorder(new LineBorder(Color.GRAY, 1, false));
		laStatusWest.setPreferredSize(new Dimension(200, 0));
		laStatusWest.setText(Localization.getString(rb, "label.logcenter") + " : ");
		pSouth.add(laStatusWest, BorderLayout.WEST);

		JLabel laStatusCenter = new JLabel();
		laStatusCenter.setBorder(new LineBorder(Color.GRAY, 1, false));
		pSouth.add(laStatusCenter);

		JLabel label = new JLabel();
		label.setBorder(new LineBorder(Color.GRAY, 1, false));
		label.setPreferredSize(new Dimension(200, 0));
		pSouth.add(label, BorderLayout.EAST);

		JPanel pCenter = new JPanel();
		pCenter.setLayout(new BorderLayout());
		getContentPane().add(pCenter, BorderLayout.CENTER);

		// Divider fixed at 300 pixels and disabled so the left tree column cannot be resized.
		JSplitPane splitPaneHor = new JSplitPane();
		splitPaneHor.setEnabled(false);
		splitPaneHor.setDividerLocation(300);
		pCenter.add(splitPaneHor, BorderLayout.CENTER);

		JPanel pRight = new JPanel();
		pRight.setLayout(new BorderLayout());
		splitPaneHor.setRightComponent(pRight);

		JPanel pLeft = new JPanel();
		pLeft.setLayout(new BorderLayout());
		splitPaneHor.setLeftComponent(pLeft);

		JPanel pTitleJobView = new JPanel(new BorderLayout());

		JPanel pJob = new JPanel();
		pLeft.add(pJob);
		pJob.setLayout(new BorderLayout());

		// Create Panel For JOB
		JPanel pTitleJob = new JPanel(new BorderLayout());

		pTitleJob.add(makeTitlePanel(Localization.getString(rb, "panel.title.job"),
				ImagePath.getInstance().imgMonitorTitleStatic.getImage()), BorderLayout.NORTH);

		// LogCenter ToolBar
		JToolBar toolbarLogCenter = new JToolBar();
		toolbarLogCenter.addSeparator(new Dimension(10, 0));
		toolbarLogCenter.setFloatable(false);

		// Adding first fires the save button, which Swing runs only while it is enabled, so an
		// edited job is stored before its fields are reused. A free name derived from "NewJob" is
		// then picked through the validator, and the tree adds the node.
		btnAddJob = new JButton(Localization.getString(rb, "button.add"));
		toolbarLogCenter.add(btnAddJob);
		btnAddJob.setToolTipText(Localization.getString(rb, "button.add"));
		btnAddJob.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				btnSave.doClick();
				final String sNewAnalysis = "NewJob";
				String sAnalysis = sNewAnalysis;
				sAnalysis = CommonUtil.increaseNewName(sNewAnalysis, '_', 2, validator);

				jobTree.addJob(sAnalysis);
			}
		});

		btnDelJob = new JButton(Localization.getString(rb, "button.delete"));
		toolbarLogCenter.add(btnDelJob);
		btnDelJob.setToolTipText(Localization.getString(rb, "button.delete"));
		// jobTree.delJob returns project to entries of the form "job|kind". Only the vector for
		// the daemon's selected project is read here. For example, "Daily|0" removes "P/Daily"
		// from the filter map, and "Daily|1" removes it from the report map. The whole returned
		// map is then deleted from the XML.
		btnDelJob.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				Map<String, Vector<String>> mapJob = jobTree.delJob();
				if (!mapJob.isEmpty()) {
					Vector<String> vcJob = mapJob.get(daemon.sSelectedProjectName);
					for (String job : vcJob) {
						String[] sJobs = job.split("\\|");
						if (sJobs[1].equals("0")) {
							mapFilterJobHandler.remove(daemon.sSelectedProjectName + "/" + sJobs[0]);
						} else {
							mapReportJobHandler.remove(daemon.sSelectedProjectName + "/" + sJobs[0]);
						}
					}
					JobPropertiesXmlParser.getInstance().deleteJob(comboLogcenter.getSelectedItem().toString(),
							mapJob);
				} else {
					showMessage("\uc0ad\uc81c\ud560 \uc791\uc5c5\uc744 \uc120\ud0dd\ud558\uc2ed\uc2dc\uc624.");
				}
			}
		});

		btnRefresh = new JButton(Localization.getString(rb, "button.refresh"));
		toolbarLogCenter.add(btnRefresh);
		btnRefresh.setToolTipText(Localization.getString(rb, "button.refresh"));
		// Full reload for the current log center: re-parse the project list, rebuild the job tree,
		// recreate the client thread, show the read-only view and refill its settings. The combo's
		// listener below does the same.
		btnRefresh.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				String server = comboLogcenter.getSelectedItem().toString();
				mapProject = ProjectListXmlParser.getInstance().parse(DBWIZ_PATh + "LQProjectList.xml");
				jobTree.createCheckTree(server, mapProject);
				daemon.createClientThread(server);
				changeProjectViewPanel();
				loadDBWizardInfo(server);
			}
		});
		toolbarLogCenter.addSeparator();

		// Fills daemon.mapLogCenter (prompting for the project list if it is missing) and sets
		// mapProject. The first name added becomes the model's selection, and no item listener
		// exists yet to react to it.
		Map mapLogCenterInfo = getLogcenterList();
		if (mapLogCenterInfo != null) {
			Object[] oLogCenter = mapLogCenterInfo.keySet().toArray();
			for (Object o : oLogCenter) {
				cbxModel.addElement(o);
			}
		}
		comboLogcenter = new JComboBox(cbxModel);
		comboLogcenter.addItemListener(new ItemListener() {
			public void itemStateChanged(ItemEvent e) {
				// Only the SELECTED half of a change triggers the reload; the matching DESELECTED
				// event is ignored.
				if (e.getStateChange() == ItemEvent.SELECTED) {
					String server = e.getItem().toString();
					mapProject = ProjectListXmlParser.getInstance().parse(DBWIZ_PATh + "LQProjectList.xml");
					jobTree.createCheckTree(server, mapProject);
					daemon.createClientThread(server);
					changeProjectViewPanel();
					loadDBWizardInfo(server);
				}
			}
		});
		toolbarLogCenter.add(comboLogcenter);

		toolbarLogCenter.addSeparator(new Dimension(10, 0));
		pTitleJob.add(toolbarLogCenter, BorderLayout.CENTER);
		pJob.add(pTitleJob, BorderLayout.NORTH);

		JPanel pJobPanel = new JPanel(new BorderLayout());
		// The tree gets the frame for its callbacks. It is only filled when a log center exists,
		// using the mapProject set by getLogcenterList.
		jobTree = new JobTreePanel(this);
		if (comboLogcenter.getSelectedItem() != null)
			jobTree.createCheckTree(comboLogcenter.getSelectedItem().toString(), mapProject);
		pJobPanel.add(jobTree, BorderLayout.CENTER);

		JPanel pJobNorth = new JPanel();
		pJobPanel.add(pJobNorth, BorderLayout.NORTH);

		JPanel pWest = new JPanel();
		pJobPanel.add(pWest, BorderLayout.WEST);

		JPanel pEast = new JPanel();
		pJobPanel.add(pEast, BorderLayout.EAST);

		JPanel pSouth2 = new JPanel();
		pJobPanel.add(pSouth2, BorderLayout.SOUTH);

		pJob.add(pJobPanel, BorderLayout.CENTER);

		// Add Job ToolBar
		JToolBar toolbarJob = new JToolBar();
		toolbarJob.setFloatable(false);
		toolbarJob.addSeparator(new Dimension(10, 0));
		toolbarJob.addSeparator(new Dimension(10, 0));
		pJob.add(toolbarJob, BorderLayout.SOUTH);

		// Create Panel For Pattern Properties
		pTitleJobView.add(makeTitlePanel(Localization.getString(rb, "panel.title.set.job"),
				ImagePath.getInstance().imgMonitorTitleStatic.getImage()), BorderLayout.NORTH);
		pRight.add(pTitleJobView, BorderLayout.NORTH);
		// The view must be built before loadDBWizardInfo, because building it creates the text
		// fields that method writes to.
		pViewPanel.add(getProjectViewPanel(), BorderLayout.CENTER);
		if (comboLogcenter.getSelectedItem() != null)
			loadDBWizardInfo(comboLogcenter.getSelectedItem().toString());
		pRight.add(pViewPanel, BorderLayout.CENTER);

		// Centers the frame at 900 by 700, shows it, then fixes its size.
		GUICommon.componentCenter(this, 900, 700);
		setVisible(true);
		setResizable(false);
		setSize(900, 700);

		JMenuBar menuBar = new JMenuBar();
		setJMenuBar(menuBar);

		JMenu menuFile = new JMenu();
		menuFile.setText("File");
		menuBar.add(menuFile);
		JMenuItem menuItemOpen = new JMenuItem();
		menuItemOpen.setText("Open");
		menuFile.add(menuItemOpen);
		// Copies the chosen XML over the wizard's project list and takes LQLogFormat.ibf from the
		// same folder. Errors are only printed, a failed first copy skips the second, and the tree
		// is not rebuilt until Refresh or a combo change.
		menuItemOpen.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				String path = CommonUtil.fileOpen(LogQuestDBWizardFrame.this, true, "FileOpen", "xml", false);
				if (path == null) {
					return;
				}
				String parent = new File(path).getParent();
				try {
					CommonData.copyFile(new File(path), new File(DBWIZ_PATh + "LQProjectList.xml"));
					CommonData.copyFile(new File(parent + "/LQLogFormat.ibf"), new File(DBWIZ_PATh + "LQLogFormat.ibf"));
				} catch (Exception e1) {
					e1.printStackTrace();
				}
			}
		});

		menuFile.addSeparator();
		JMenuItem menuItemImport = new JMenuItem();
		menuItemImport.setText("Import");
		menuFile.add(menuItemImport);
		menuItemImport.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				// Extracts four known entry names: the project list and log format go to ./dbwiz/,
				// and the job and DB property files go to the working directory. Then it merges
				// any new log centers from the project list and rebuilds the combo.
				String path = CommonUtil.fileOpen(LogQuestDBWizardFrame.this, true, "FileOpen", "zip", false);
				if (path == null) {
					return;
				}
				String sOutputFile = "";
				ZipFile zip = null;
				try {
					zip = new ZipFile(path);
					ZipEntry ze = null;
					Enumeration ee = zip.getEntries();

					while (ee.hasMoreElements()) {
						ze = (ZipEntry) ee.nextElement();
						if (ze.getName().equals("LQProjectList.xml")) {
							sOutputFile = "./dbwiz/" + ze.getName();
						} else if (ze.getName().equals("LQLogFormat.ibf")) {
							sOutputFile = "./dbwiz/" + ze.getName();
						} else if (ze.getName().equals("JobProperties.xml")) {
							sOutputFile = "./" + ze.getName();
						} else if (ze.getName().equals("LQDbproperties.xml")) {
							sOutputFile = "./" + ze.getName();
						}

						// Entries with any other name leave sOutputFile empty and are skipped.
						if (sOutputFile.equals("")) {
							continue;
						}
						FileOutputStream fos = new FileOutputStream(sOutputFile);
						DataInputStream bis = null;
						try {
							// Copies in 4 KB chunks; read returns -1 at the end, which ends the
							// loop.
							byte[] buffer = new byte[4096];
							bis = new DataInputStream(zip.getInputStream(ze));
							int nPos = 0;
							while ((nPos = bis.read(buffer)) > 0) {
								fos.write(buffer, 0, nPos);
							}
						} finally {
							if (bis != null)
								bis.close();
							fos.close();
						}
						// Clearing the destination keeps the next entry from being written over
						// the previous file.
						sOutputFile = "";
					}

				} catch (IOException e1) {
					e1.printStackTrace();
				} finally {
					if (zip != null) {
						try {
							zip.close();
						} catch (IOException e1) {
							e1.printStackTrace();
						}
					}
				}

				// Runs even if extraction failed, so it parses whatever project list is on disk at
				// that point.
				mapProject = ProjectListXmlParser.getInstance().parse(DBWIZ_PATh + "LQProjectList.xml");
				for (ProjectHandler projectHandler : mapProject.values()) {
					// Only servers not yet known are added; for each new server, the first project
					// read supplies the connection fields.
					if (!daemon.mapLogCenter.containsKey(projectHandler.sServerName)) {
						LogCenterHandler lcHandler = new LogCenterHandler();
						lcHandler.isRemote = projectHandler.isRemote;
						lcHandler.sServerName = projectHandler.sServerName;
						lcHandler.sServerIP = projectHandler.sServerIp;
						lcHandler.iServerPort = projectHandler.iPort;
						lcHandler.sUserID = projectHandler.sUserId;
						lcHandler.sUserPW = projectHandler.sUserPasswd;
						daemon.mapLogCenter.put(projectHandler.sServerName, lcHandler);
					}
				}
				// After the clear, the first added name becomes the selection, which the combo
				// listener answers with a full reload for that log center.
				cbxModel.removeAllElements();
				Object[] oLogCenter = daemon.mapLogCenter.keySet().toArray();
				for (Object o : oLogCenter) {
					cbxModel.addElement(o);
				}
			}
		});
		JMenuItem menuItemExport = new JMenuItem();
		menuItemExport.setText("Export");
		menuFile.add(menuItemExport);
		menuItemExport.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				// A ".zip" suffix is added when missing. The four working files are stored as flat
				// entries under their plain names, which are the names Import expects. A missing
				// file throws and skips the remaining ones, and the partly written archive is
				// still closed.
				String path = CommonUtil.fileOpen(LogQuestDBWizardFrame.this, false, "Export Directory", "zip", false);
				if (path != null && !path.toLowerCase().endsWith(".zip")) {
					path += ".zip";
				}
				if (path != null) {
					ZipOutputStream out = null;
					try {
						out = new ZipOutputStream(new FileOutputStream(path));
						byte[] buf = new byte[4096];
						compressZip(new File("./dbwiz/LQProjectList.xml"), out, buf);
						compressZip(new File("./dbwiz/LQLogFormat.ibf"), out, buf);
						compressZip(new File("./JobProperties.xml"), out, buf);
						compressZip(new File("./LQDbproperties.xml"), out, buf);
					} catch (FileNotFoundException e1) {
						e1.printStackTrace();
					} catch (IOException ioe) {
						ioe.printStackTrace();
					} finally {
						if (out != null) {
							try {
								out.close();
							} catch (IOException ioe) {
								ioe.printStackTrace();
							}
						}
					}
				}
			}

			// Writes one entry named after the file and copies it through the shared buffer.
			private void compressZip(File file, ZipOutputStream out, byte[] buf) throws IOException {
				FileInputStream in = new FileInputStream(file);
				try {
					out.putNextEntry(new ZipEntry(file.getName()));
					int len;
					while ((len = in.read(buf)) > 0) {
						out.write(buf, 0, len);
					}
					// Complete the entry
					out.closeEntry();
				} finally {
					in.close();
				}
			}
		});

		menuFile.addSeparator();
		JMenuItem menuItemExit = new JMenuItem();
		menuItemExit.setText("Exit");
		menuFile.add(menuItemExit);
		menuItemExit.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				// Ends the whole JVM with status -1.
				System.exit(-1);
			}
		});

		JMenu menuEdit = new JMenu();
		menuEdit.setText("Edit");
		menuBar.add(menuEdit);
		menuItemSave.setText("Job Save");
		menuEdit.add(menuItemSave);
		menuItemSave.setEnabled(false);
		// Same checks and save path as the toolbar save button.
		menuItemSave.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				if (tfJobName.getText().trim().equals("")) {
					showMessage(Localization.getString(rb, "message.input.job.name"));
					tfJobName.requestFocus();
					return;
				}
				if (tfDBName.getText().trim().equals("")) {
					showMessage(Localization.getString(rb, "message.input.database"));
					tfDBName.requestFocus();
					return;
				}
				if (CommonUtil.isHangul(tfDBName.getText())) {
					showMessage(Localization.getString(rb, "message.only.in.english"));
					tfDBName.requestFocus();
					return;
				}
				if (CommonUtil.isSpecialStringCheck(tfDBName.getText(), new char[] { '_' })) {
					showMessage(Localization.getString(rb, "message.cannot.input.special.character"));
					tfDBName.requestFocus();
					return;
				}
				if (CommonUtil.isBlankStringCheck(tfDBName.getText())) {
					showMessage(Localization.getString(rb, "message.cannot.input.blank"));
					tfDBName.requestFocus();
					return;
				}
				String sOld = jobTree.sOldProjectName + "/" + jobTree.sOldJobName;
				String sNew = jobTree.sOldProjectName + "/" + tfJobName.getText().trim();
				if (iSelectedJob == 1) {
					if (mapReportJobHandler.containsKey(sNew) && !sOld.equals(sNew)) {
						JOptionPane.showMessageDialog(LogQuestDBWizardFrame.this,
								Localization.getString(rb, "message.already.existed.job1") + " '"
										+ tfJobName.getText() + "' "
										+ Localization.getString(rb, "message.already.existed.job2"),
								Localization.getString(rb, "dialog.title.confirm"), JOptionPane.INFORMATION_MESSAGE);
						tfJobName.setText(jobTree.sOldJobName.trim());
						return;
					}
				} else {
					if (mapFilterJobHandler.containsKey(sNew) && !sOld.equals(sNew)) {
						JOptionPane.showMessageDialog(LogQuestDBWizardFrame.this,
								Localization.getString(rb, "message.already.existed.job1") + " '"
										+ tfJobName.getText() + "' "
										+ Localization.getString(rb, "message.already.existed.job2"),
								Localization.getString(rb, "dialog.title.confirm"), JOptionPane.INFORMATION_MESSAGE);
						tfJobName.setText(jobTree.sOldJobName.trim());
						return;
					}
				}
				saveJob(jobTree.sOldServerName, jobTree.sOldProjectName, jobTree.sOldJobName, iSelectedJob);
			}
		});

		JMenu menuAnalysis = new JMenu();
		menuAnalysis.setText("Analysis");
		menuBar.add(menuAnalysis);
		final JMenuItem menuItemStart = new JMenuItem();
		menuItemStart.setText("Start");
		menuAnalysis.add(menuItemStart);
		// Same flow as the toolbar Start button.
		menuItemStart.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				Map<String, Map<String, Vector>> mapSelectedJob = getSelectedJob();
				Map mapSelectedProject = getSelectedProject(mapSelectedJob);
				Map<String, DBPropertiesHandler> mapDBPropHandler = DBPropertiesXmlParser.getInstance().parse();
				if (mapDBPropHandler == null || !mapDBPropHandler.containsKey(comboLogcenter.getSelectedItem())) {
					showMessage(Localization.getString(rb, "message.set.database.and.schedule"));
					btnDbSet.doClick();
					return;
				}
				DBPropertiesHandler dbPropHandler = mapDBPropHandler.get(comboLogcenter.getSelectedItem());
				if (mapSelectedJob.isEmpty()) {
					showMessage(Localization.getString(rb, "message.select.job"));
					return;
				}
				comfirmWindow = new StartComfirmDialog(LogQuestDBWizardFrame.this,
						Localization.getString(rb, "dialog.title.confirm.job"), mapSelectedProject, mapSelectedJob,
						dbPropHandler);
				comfirmWindow.setVisible(true);
			}
		});
		final JMenuItem menuItemStop = new JMenuItem();
		menuItemStop.setEnabled(false);
		menuItemStop.setText("Stop");
		menuAnalysis.add(menuItemStop);
		// Same as the toolbar Stop button, except that the status icon is left unchanged.
		menuItemStop.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				daemon.clientThread.cTOsDBWizardStop();
				btnStart.setEnabled(true);
				btnStop.setEnabled(false);
				jobModel.removeAll();
				jobModel.fireTableDataChanged();
			}
		});

		// These two listeners keep the Start and Stop menu items in step with the buttons. Code
		// that only toggles the buttons, such as setDBWizStart and setButtonEnabled, therefore
		// toggles the menus too.
		btnStop.addPropertyChangeListener("enabled", new PropertyChangeListener() {
			public void propertyChange(PropertyChangeEvent evt) {
				menuItemStop.setEnabled(btnStop.isEnabled());
			}
		});
		btnStart.addPropertyChangeListener("enabled", new PropertyChangeListener() {
			public void propertyChange(PropertyChangeEvent evt) {
				menuItemStart.setEnabled(btnStart.isEnabled());
			}
		});

		JMenu menuTool = new JMenu();
		menuTool.setText("Tool");
		menuBar.add(menuTool);
		JMenuItem menuItemDBSet = new JMenuItem();
		menuItemDBSet.setText("DB Configuration");
		menuTool.add(menuItemDBSet);
		// Same as the toolbar settings button.
		menuItemDBSet.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				if (dbSetDialog == null) {
					dbSetDialog = new DBPropertiesDialog(daemon, LogQuestDBWizardFrame.this,
							Localization.getString(rb, "dialog.title.set") + " - "
									+ comboLogcenter.getSelectedItem().toString(),
							comboLogcenter.getSelectedItem().toString(), daemon.mapLogCenter);
				} else {
					dbSetDialog.setTitle(Localization.getString(rb, "dialog.title.set") + " - "
							+ comboLogcenter.getSelectedItem().toString());
					dbSetDialog.displayInfo(comboLogcenter.getSelectedItem().toString());
					dbSetDialog.setVisible(true);
				}
			}
		});
		JMenuItem menuItemDBTableSet = new JMenuItem();
		menuItemDBTableSet.setText("Filter Table Configuration");
		menuTool.add(menuItemDBTableSet);
		// Same as the toolbar DB-table button.
		menuItemDBTableSet.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				String sServer = getSelectedLogcenter();
				String sProject = jobTree.getSelectProjectName();
				ProjectHandler selectedProjectHandler = mapProject.get(sServer + "/" + sProject);
				if (selectedProjectHandler == null) {
					JOptionPane.showMessageDialog(LogQuestDBWizardFrame.this,
							Localization.getString(rb, "message.select.project"),
							Localization.getString(rb, "dialog.title.confirm"), JOptionPane.WARNING_MESSAGE);
				} else {
					if (dbTableDialog == null) {
						dbTableDialog = new DBTablePropertiesDialog(LogQuestDBWizardFrame.this,
								Localization.getString(rb, "button.set.db.table") + " - "
										+ selectedProjectHandler.sName,
								selectedProjectHandler);
					} else {
						dbTableDialog.setTitle(Localization.getString(rb, "button.set.db.table") + " - "
								+ selectedProjectHandler.sName);
						dbTableDialog.displayInfo(comboLogcenter.getSelectedItem().toString(),
								selectedProjectHandler);
						dbTableDialog.setVisible(true);
					}
				}
			}
		});

		JMenuItem menuItemDefaultReport = new JMenuItem();
		// Same preconditions as Start, but instead of the confirm dialog it asks the server to
		// create the default report tables for the checked jobs.
		menuItemDefaultReport.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				Map<String, Map<String, Vector>> mapSelectedJob = getSelectedJob();
				Map mapSelectedProject = getSelectedProject(mapSelectedJob);
				Map<String, DBPropertiesHandler> mapDBPropHandler = DBPropertiesXmlParser.getInstance().parse();
				if (mapDBPropHandler == null || !mapDBPropHandler.containsKey(comboLogcenter.getSelectedItem())) {
					showMessage(Localization.getString(rb, "message.set.database.and.schedule"));
					btnDbSet.doClick();
					return;
				}
				DBPropertiesHandler dbPropHandler = mapDBPropHandler.get(comboLogcenter.getSelectedItem());
				if (mapSelectedJob.isEmpty()) {
					showMessage(Localization.getString(rb, "message.select.job"));
					return;
				}
				daemon.clientThread.cTOsDBWizardMakeDefaultWebViewerTable(mapSelectedProject, mapSelectedJob,
						dbPropHandler);
			}
		});
		menuItemDefaultReport.setText("Create Default Report Table");
		menuTool.add(menuItemDefaultReport);

		JMenu menuHelp = new JMenu();
		menuHelp.setText("Help");
		menuBar.add(menuHelp);
		JMenuItem menuItemAbout = new JMenuItem();
		menuItemAbout.setText("About..");
		menuHelp.add(menuItemAbout);
		menuItemAbout.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
			}
		});
		// The menu bar comes after setVisible, so the shown frame is laid out again to make room for it.
		validate();
	}

	/**
	 * Fills the read-only settings fields for one log center from the DB properties XML. If no
	 * entry exists, the fields keep their previous values. The file is parsed twice: once for the
	 * null check and once for the lookup.
	 */
	protected void loadDBWizardInfo(String server) {
		Map<String, DBPropertiesHandler> mapDBPropertes = DBPropertiesXmlParser.getInstance().parse();
		if (mapDBPropertes == null)
			return;
		DBPropertiesHandler dbHandler = DBPropertiesXmlParser.getInstance().parse().get(server);
		if (dbHandler != null) {
			// iDataBase 0 selects a named database label; any other value shows "None DataBase".
			if (dbHandler.iDataBase == 0) {
				tfDataBase.setText("Mysql");
			} else {
				tfDataBase.setText("None DataBase");
			}
			tfDriver.setText(dbHandler.sDriver);
			tfURL.setText(dbHandler.sURL);
			// isFlag picks the display form and iLogFile picks the period: 0 is the previous day
			// and anything else the previous hour, either as a short label or as a placeholder
			// pattern.
			if (!dbHandler.isFlag) {
				if (dbHandler.iLogFile == 0) {
					tfLogFile.setText("Dday-1");
				} else {
					tfLogFile.setText("Hour-1");
				}
			} else {
				if (dbHandler.iLogFile == 0) {
					tfLogFile.setText("{day-1}{yyyy}{mm}{dd}");
				} else {
					tfLogFile.setText("{hour-1}{yyyy}{mm}{dd}{hh}");
				}
			}
			// Each number gets a trailing space, so an hour of 3 shows as "3 ".
			tfHour.setText(dbHandler.iHour + " ");
			tfMin.setText(dbHandler.iMin + " ");
			tfSec.setText(dbHandler.iSec + " ");
		}
	}

	/**
	 * Opens the editor with blank fields for a new job, registers an empty handler under
	 * "project/name" in the map for iKind, loads the pattern tree and saves at once. The save uses
	 * the tree's sOld* values, so the tree must already point at the new node.
	 */
	public void addJob(String project, String sAnalysis, int iKind) {
		jobHandler = new JobPropertiesHandler();
		changePatternSetPanel();
		tfJobName.setText(sAnalysis);
		model.removeAll();
		taDest.setText("");

		// kind 0 is a filter job, anything else a report job
		if (iKind == 0)
			mapFilterJobHandler.put(project + "/" + sAnalysis, jobHandler);
		else
			mapReportJobHandler.put(project + "/" + sAnalysis, jobHandler);

		loadPatternTree(jobTree.getSelectServerName(), jobTree.getSelectProjectName(), sAnalysis, iKind);
		saveJob(jobTree.sOldServerName, jobTree.sOldProjectName, jobTree.sOldJobName, iKind);
	}

	/**
	 * Returns "" when the combo has no selection, so callers get a usable empty key.
	 */
	public String getSelectedLogcenter() {
		if (comboLogcenter.getSelectedItem() != null)
			return comboLogcenter.getSelectedItem().toString();
		else
			return "";
	}

	/**
	 * For each kind key of getSelectedJob's result, builds "server/project" entries of cloned
	 * ProjectHandlers carrying the job name and the DB name stored in XML. Example: kind "0", job
	 * key "P/Daily" on server "S" gives a clone of "S/P" with sJobName "Daily". Within one kind, a
	 * later job of the same project replaces an earlier one.
	 */
	protected Map<String, Map<String, ProjectHandler>> getSelectedProject(Map<String, Map<String, Vector>> mapSelectedJob) {
		Map<String, Map<String, ProjectHandler>> mapSelectedProject = new HashMap<String, Map<String, ProjectHandler>>();
		Iterator iter = mapSelectedJob.keySet().iterator();
		while (iter.hasNext()) {
			String key = iter.next().toString();
			Object objects[] = mapSelectedJob.get(key).keySet().toArray();
			Map<String, ProjectHandler> mapTmp = new TreeMap<String, ProjectHandler>();
			String server = comboLogcenter.getSelectedItem().toString();
			for (int i = 0; i < objects.length; i++) {
				String jobKey = objects[i].toString();
				String project = jobKey.substring(0, jobKey.indexOf("/"));
				String jobName = jobKey.substring(jobKey.indexOf("/") + 1);
				// Projects no longer in mapProject are skipped silently.
				if (mapProject.containsKey(server + "/" + project)) {
					JobPropertiesHandler jobHandler = JobPropertiesXmlParser.getInstance().find(
							server, project, jobName, Integer.parseInt(key));
					// A copy per job kind, so that a project's filter job and report job keep their own names.
					ProjectHandler projectHandler = (ProjectHandler) mapProject.get(server + "/" + project).clone();
					projectHandler.sJobName = jobName;
					projectHandler.sDBName = jobHandler.sDBName;
					System.out.println("projectHandler.sDBName : " + projectHandler.sDBName);
					mapTmp.put(server + "/" + project, projectHandler);
				}
			}
			mapSelectedProject.put(key, mapTmp);
		}
		return mapSelectedProject;
	}

	/**
	 * Builds and files the handler from the editor, appends it to the job XML, and disables the
	 * save menu until the next edit.
	 */
	public void saveJob(String server, String project, String oldJobName, int iKind) {
		JobPropertiesXmlParser.getInstance().appendXml(
				getJobPropertiesHandler(server, project, oldJobName, iKind));
		menuItemSave.setEnabled(false);
	}

	/**
	 * Copies the editor fields into a new handler and lets the pattern tree add the checked
	 * patterns. It then moves the map entry from the old key to the new one. For example, with old
	 * "NewJob" and new "Daily" in project "P", "P/NewJob" is dropped and "P/Daily" stored. Finally
	 * the tree node is renamed.
	 */
	protected JobPropertiesHandler getJobPropertiesHandler(String server, String project, String oldJobName, int iKind) {
		JobPropertiesHandler jobHandler = new JobPropertiesHandler();
		jobHandler.sLogCenterName = server;
		jobHandler.sProjectName = project;
		jobHandler.sOldJobName = oldJobName;
		jobHandler.sJobName = tfJobName.getText().trim();
		jobHandler.sDBName = tfDBName.getText().trim();
		jobHandler.iKind = iKind;
		jobHandler.sDest = taDest.getText().trim();

		// The pattern tree may return a different object; the returned one is the one filed and
		// returned.
		jobHandler = patternTree.getSelectedPattern(jobHandler);

		if (iKind == 1) {
			mapReportJobHandler.remove(project + "/" + jobHandler.sOldJobName);
			mapReportJobHandler.put(project + "/" + jobHandler.sJobName, jobHandler);
		} else {
			mapFilterJobHandler.remove(project + "/" + jobHandler.sOldJobName);
			mapFilterJobHandler.put(project + "/" + jobHandler.sJobName, jobHandler);
		}
		jobTree.renameJobNode(jobHandler.sProjectName, jobHandler.sOldJobName, jobHandler.sJobName);
		return jobHandler;
	}

	/**
	 * The pattern tree exists only after the editor panel has been built, so before that this does
	 * nothing.
	 */
	public void loadPatternTree(String server, String project, String job, int iKind) {
		if (patternTree != null)
			patternTree.createCheckTree(server, project, job, mapProject, iKind);
	}

	/**
	 * Builds the read-only view with absolute bounds, in three titled sections stacked top to
	 * bottom: settings and schedule, running jobs, and analyzed log files. Each width array must
	 * have one entry per header.
	 */
	private JPanel getProjectViewPanel() {
		if (pProjectView != null) {
			return pProjectView;
		}
		pProjectView = new JPanel(null);
		JPanel pDbProperty = new JPanel();
		pDbProperty.setLayout(null);
		pDbProperty.setBorder(new TitledBorder(new LineBorder(Color.GRAY, 1, false),
				Localization.getString(rb, "title.border.properties.of.db.and.schedule"),
				TitledBorder.DEFAULT_JUSTIFICATION, TitledBorder.DEFAULT_POSITION, null, null));
		pDbProperty.setBounds(15, 10, 559, 184);
		pProjectView.add(pDbProperty);

		JLabel laDataBase = new JLabel();
		laDataBase.setText(Localization.getString(rb, "label.database"));
		laDataBase.setBounds(20, 25, 122, 22);
		pDbProperty.add(laDataBase);

		JLabel driverLabel = new JLabel();
		driverLabel.setText(Localization.getString(rb, "label.driver"));
		driverLabel.setBounds(20, 54, 122, 22);
		pDbProperty.add(driverLabel);

		JLabel urlLabel = new JLabel();
		urlLabel.setText(Localization.getString(rb, "label.url"));
		urlLabel.setBounds(20, 83, 122, 22);
		pDbProperty.add(urlLabel);

		JLabel createdDateOfLabel = new JLabel();
		createdDateOfLabel.setText(Localization.getString(rb, "label.select.date.for.log.file"));
		createdDateOfLabel.setBounds(20, 113, 122, 22);
		pDbProperty.add(createdDateOfLabel);

		JLabel scheduleLabel = new JLabel();
		scheduleLabel.setText(Localization.getString(rb, "label.select.time.for.schedule"));
		scheduleLabel.setBounds(20, 143, 122, 22);
		pDbProperty.add(scheduleLabel);

		tfDataBase = new JTextField();
		tfDataBase.setEditable(false);
		tfDataBase.setBounds(143, 25, 400, 22);
		pDbProperty.add(tfDataBase);

		tfDriver = new JTextField();
		tfDriver.setEditable(false);
		tfDriver.setBounds(143, 55, 400, 22);
		pDbProperty.add(tfDriver);

		tfURL = new JTextField();
		tfURL.setEditable(false);
		tfURL.setBounds(143, 85, 400, 22);
		pDbProperty.add(tfURL);

		tfLogFile = new JTextField();
		tfLogFile.setEditable(false);
		tfLogFile.setBounds(143, 115, 400, 22);
		pDbProperty.add(tfLogFile);

		tfHour = new JTextField();
		tfHour.setEditable(false);
		tfHour.setBounds(143, 145, 80, 22);
		tfHour.setHorizontalAlignment(SwingConstants.RIGHT);
		pDbProperty.add(tfHour);

		tfMin = new JTextField();
		tfMin.setEditable(false);
		tfMin.setBounds(279, 145, 80, 22);
		tfMin.setHorizontalAlignment(SwingConstants.RIGHT);
		pDbProperty.add(tfMin);

		tfSec = new JTextField();
		tfSec.setEditable(false);
		tfSec.setBounds(422, 145, 80, 22);
		tfSec.setHorizontalAlignment(SwingConstants.RIGHT);
		pDbProperty.add(tfSec);

		JLabel hourLabel = new JLabel();
		hourLabel.setText(Localization.getString(rb, "label.hour"));
		hourLabel.setBounds(227, 145, 49, 21);
		pDbProperty.add(hourLabel);

		JLabel minLabel = new JLabel();
		minLabel.setText(Localization.getString(rb, "label.min"));
		minLabel.setBounds(362, 145, 49, 22);
		pDbProperty.add(minLabel);

		JLabel secLabel = new JLabel();
		secLabel.setText(Localization.getString(rb, "label.sec"));
		secLabel.setBounds(505, 145, 37, 21);
		pDbProperty.add(secLabel);

		JPanel pAnalysisJob = new JPanel();
		pAnalysisJob.setBorder(new TitledBorder(new LineBorder(Color.GRAY, 1, false),
				Localization.getString(rb, "title.border.analyzed.logfile"),
				TitledBorder.DEFAULT_JUSTIFICATION, TitledBorder.DEFAULT_POSITION, null, null));
		pAnalysisJob.setLayout(null);
		pAnalysisJob.setBounds(15, 364, 559, 198);
		pProjectView.add(pAnalysisJob);

		JScrollPane scrollPane = new JScrollPane();
		scrollPane.setBounds(16, 25, 528, 155);
		pAnalysisJob.add(scrollPane);

		String[] sHeaders = { Localization.getString(rb, "table.header.analyzed"),
				Localization.getString(rb, "table.header.section"),
				Localization.getString(rb, "table.header.project.and.job"),
				Localization.getString(rb, "table.header.file.name"),
				Localization.getString(rb, "table.header.file.size"),
				Localization.getString(rb, "table.header.analysis.time"),
				Localization.getString(rb, "table.header.completed.time") };
		logModel = new UserJobTableModel();
		for (int i = 0; i < sHeaders.length; i++) {
			logModel.addColumn(sHeaders[i]);
		}

		logTable = new JTable(logModel);
		logTable.setGridColor(new Color(244, 244, 244));
		// Auto-resize is off, so the seven widths, 960 pixels in total, overflow the 528-pixel
		// viewport and scroll horizontally.
		logTable.setAutoResizeMode(JTable.AUTO_RESIZE_OFF);
		logTable.setRowHeight(20);

		int[] iWidths = { 80, 80, 200, 200, 100, 150, 150 };
		TableColumnModel tmodel = logTable.getColumnModel();
		for (int i = 0; i < logTable.getColumnCount(); i++) {
			tmodel.getColumn(i).setPreferredWidth(iWidths[i]);
			tmodel.getColumn(i).setCellRenderer(new MyLogCompletedCellRenderer());
			tmodel.getColumn(i).setHeaderRenderer(new TableHeaderRenderer());
		}
		scrollPane.getViewport().add(logTable);
		scrollPane.getViewport().setBackground(Color.WHITE);

		JPanel pProgress = new JPanel();
		pProgress.setBorder(new TitledBorder(new LineBorder(Color.GRAY, 1, false),
				Localization.getString(rb, "title.border.analysis.job.and.pattern"),
				TitledBorder.DEFAULT_JUSTIFICATION, TitledBorder.DEFAULT_POSITION, null, null));
		pProgress.setLayout(null);
		pProgress.setBounds(15, 194, 560, 169);
		pProjectView.add(pProgress);

		JScrollPane scrollPane_1 = new JScrollPane();
		scrollPane_1.setBounds(15, 25, 530, 129);
		pProgress.add(scrollPane_1);

		String[] sHeaders2 = { Localization.getString(rb, "table.header.section"),
				Localization.getString(rb, "table.header.project.and.job"),
				Localization.getString(rb, "table.header.database"),
				Localization.getString(rb, "table.header.pattern.count"),
				Localization.getString(rb, "table.header.progress") };
		jobModel = new UserJobTableModel();
		for (int i = 0; i < sHeaders2.length; i++) {
			jobModel.addColumn(sHeaders2[i]);
		}

		jobTable = new JTable(jobModel);
		jobTable.setGridColor(new Color(244, 244, 244));
		jobTable.setRowHeight(20);

		int[] iWidths2 = { 100, 200, 100, 100, 100 };
		tmodel = jobTable.getColumnModel();
		for (int i = 0; i < jobTable.getColumnCount(); i++) {
			tmodel.getColumn(i).setPreferredWidth(iWidths2[i]);
			// Column 4 holds JProgressBar objects, so it needs ProgRenderer; the other columns
			// show text.
			if (i != 4)
				tmodel.getColumn(i).setCellRenderer(new MyJobCellRenderer());
			else
				tmodel.getColumn(i).setCellRenderer(new ProgRenderer());
			tmodel.getColumn(i).setHeaderRenderer(new TableHeaderRenderer());
		}
		scrollPane_1.getViewport().add(jobTable);
		scrollPane_1.getViewport().setBackground(Color.WHITE);

		return pProjectView;
	}

	/**
	 * Starts on a 0–100 scale; setProgressValue later replaces the maximum with the real total
	 * size.
	 */
	public JProgressBar createBar() {
		JProgressBar progressBar = new JProgressBar(0, 100);
		progressBar.setStringPainted(true);
		return progressBar;
	}

	/**
	 * Builds the job editor once. Any key release in its three text fields marks the job dirty and
	 * enables the Job Save menu item.
	 */
	private JPanel getPatternSetPanel() {
		if (pPatternSet != null) {
			return pPatternSet;
		}
		pPatternSet = new JPanel();
		pPatternSet.setLayout(null);

		JPanel pPatternProperties = new JPanel();
		pPatternProperties.setBorder(new TitledBorder(new LineBorder(Color.GRAY, 1, false),
				Localization.getString(rb, "title.border.properties.job"), TitledBorder.DEFAULT_JUSTIFICATION,
				TitledBorder.DEFAULT_POSITION, null, null));
		pPatternProperties.setLayout(null);
		pPatternProperties.setBounds(10, 10, 570, 560);
		pPatternSet.add(pPatternProperties);

		tfJobName = new JTextField();
		tfJobName.addKeyListener(new KeyAdapter() {
			public void keyReleased(KeyEvent e) {
				menuItemSave.setEnabled(true);
				isSaveJob = true;
			}
		});
		tfJobName.setBounds(100, 31, 150, 24);
		pPatternProperties.add(tfJobName);

		tfDBName = new JTextField();
		tfDBName.addKeyListener(new KeyAdapter() {
			public void keyReleased(KeyEvent e) {
				menuItemSave.setEnabled(true);
				isSaveJob = true;
			}
		});
		tfDBName.setBounds(395, 31, 150, 24);
		pPatternProperties.add(tfDBName);

		JScrollPane scrollPaneDest = new JScrollPane();
		scrollPaneDest.setBounds(100, 60, 445, 52);
		pPatternProperties.add(scrollPaneDest);

		taDest = new JTextArea();
		taDest.addKeyListener(new KeyAdapter() {
			public void keyReleased(KeyEvent e) {
				menuItemSave.setEnabled(true);
				isSaveJob = true;
			}
		});

		scrollPaneDest.setViewportView(taDest);

		JLabel laJobName2 = new JLabel();
		laJobName2.setText(Localization.getString(rb, "label.job.name"));
		laJobName2.setBounds(20, 30, 132, 23);
		pPatternProperties.add(laJobName2);

		JLabel laDBName = new JLabel();
		laDBName.setText(Localization.getString(rb, "label.db.name"));
		laDBName.setBounds(300, 30, 132, 23);
		pPatternProperties.add(laDBName);

		JLabel laDest = new JLabel();
		laDest.setText(Localization.getString(rb, "label.description"));
		laDest.setBounds(20, 60, 135, 23);
		pPatternProperties.add(laDest);

		JScrollPane scrollPaneTable = new JScrollPane();
		scrollPaneTable.setBounds(295, 160, 253, 378);
		pPatternProperties.add(scrollPaneTable);

		// A single header joined with "/" to match the "group/id" rows that selectPattern writes.
		String[] sHeaders = { Localization.getString(rb, "table.header.group.name")
				+ "/" + Localization.getString(rb, "table.header.pattern.name") };
		model = new UserJobTableModel();
		for (int i = 0; i < sHeaders.length; i++) {
			model.addColumn(sHeaders[i]);
		}

		table = new JTable(model);
		table.setGridColor(new Color(244, 244, 244));
		table.setRowHeight(20);

		tmodel = table.getColumnModel();
		for (int i = 0; i < table.getColumnCount(); i++) {
			tmodel.getColumn(i).setCellRenderer(new MyCellRenderer());
			tmodel.getColumn(i).setHeaderRenderer(new TableHeaderRenderer());
		}

		scrollPaneTable.setViewportView(table);
		scrollPaneTable.getViewport().setBackground(Color.WHITE);
		scrollPaneTable.setBorder(BorderFactory.createLineBorder(Color.LIGHT_GRAY));

		// The tree receives the daemon; loadPatternTree and loadPatternData drive its contents.
		patternTree = new PatternTreePanel(daemon);
		patternTree.setBounds(20, 160, 260, 378);
		pPatternProperties.add(patternTree);

		JSeparator separator = new JSeparator();
		separator.setBounds(19, 122, 529, 5);
		pPatternProperties.add(separator);

		JLabel resitLabel = new JLabel();
		resitLabel.setOpaque(true);
		resitLabel.setBackground(new Color(148, 166, 198));
		resitLabel.setForeground(Color.WHITE);
		resitLabel.setText("  " + Localization.getString(rb, "label.pattern.registration"));
		resitLabel.setBounds(295, 136, 253, 23);
		pPatternProperties.add(resitLabel);

		JLabel patternListLabel = new JLabel();
		patternListLabel.setOpaque(true);
		patternListLabel.setBackground(new Color(148, 166, 198));
		patternListLabel.setForeground(Color.WHITE);
		patternListLabel.setText("  " + Localization.getString(rb, "label.pattern.list"));
		patternListLabel.setBounds(20, 135, 260, 23);
		pPatternProperties.add(patternListLabel);

		return pPatternSet;
	}

	/**
	 * Swaps the child of the host; revalidate and repaint are needed for Swing to lay out and draw
	 * the new child.
	 */
	public void changeProjectViewPanel() {
		pViewPanel.removeAll();
		pViewPanel.add(getProjectViewPanel(), BorderLayout.CENTER);
		pViewPanel.revalidate();
		pViewPanel.repaint();
	}

	public void changePatternSetPanel() {
		pViewPanel.removeAll();
		pViewPanel.add(getPatternSetPanel(), BorderLayout.CENTER);
		pViewPanel.revalidate();
		pViewPanel.repaint();
	}

	/**
	 * Ensures the project list exists by prompting for it once if missing, parses it into
	 * mapProject, and rebuilds daemon.mapLogCenter with one LogCenterHandler per distinct server
	 * name. It returns null when parsing yields nothing.
	 */
	private Map<String, LogCenterHandler> getLogcenterList() {
		// Clearing first means servers no longer in the file disappear from the combo.
		daemon.mapLogCenter.clear();
		try {
			File file = new File(DBWIZ_PATh + "LQProjectList.xml");
			if (!file.exists()) {
				showMessage("LogQuest VF\uc758 \ud504\ub85c\uc81d\ud2b8 \uc815\ubcf4 \ud30c\uc77c\uc774 \uc874\uc7ac\ud558\uc9c0 \uc54a\uc2b5\ub2c8\ub2e4.\n\ub2e4\uc74c \ub2e8\uacc4\uc5d0\uc11c LQProjectList.xml\uc744 \uc120\ud0dd\ud558\uc2ed\uc2dc\uc624.");
				// Creates the folder so the copies below have a target.
				new File(file.getParent()).mkdirs();
				String path = CommonUtil.fileOpen(this, true, "FileOpen", "xml", false);
				if (path != null) {
					String parent = new File(path).getParent();
					CommonData.copyFile(new File(path), new File(DBWIZ_PATh + "LQProjectList.xml"));
					CommonData.copyFile(new File(parent + "/LQLogFormat.ibf"), new File(DBWIZ_PATh + "LQLogFormat.ibf"));
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		mapProject = ProjectListXmlParser.getInstance().parse(DBWIZ_PATh + "LQProjectList.xml");
		if (mapProject == null)
			return null;

		for (ProjectHandler projectHandler : mapProject.values()) {
			if (!daemon.mapLogCenter.containsKey(projectHandler.sServerName)) {
				LogCenterHandler lcHandler = new LogCenterHandler();
				lcHandler.isRemote = projectHandler.isRemote;
				lcHandler.sServerName = projectHandler.sServerName;
				lcHandler.sServerIP = projectHandler.sServerIp;
				lcHandler.iServerPort = projectHandler.iPort;
				lcHandler.sUserID = projectHandler.sUserId;
				lcHandler.sUserPW = projectHandler.sUserPasswd;
				daemon.mapLogCenter.put(projectHandler.sServerName, lcHandler);
			}
		}
		return daemon.mapLogCenter;
	}

	/**
	 * Instance initializers run before the constructor body, so these images are already loaded
	 * when the constructor calls makeTitlePanel.
	 */
	Image imgTitleLeft = ImagePath.getInstance().imgMonitorTitleBackLeft.getImage();
	Image imgTitleRight = ImagePath.getInstance().imgMonitorTitleBackRight.getImage();
	Image imgTitleBack = ImagePath.getInstance().imgMonitorTitleBack.getImage();
	/**
	 * Last state passed to setDBWizStart.
	 */
	boolean isStart;

	/**
	 * Paints a three-part bar: a 10-pixel left cap at x 5, a middle stretched from x 15 to 15
	 * pixels short of the right edge, and a right cap, then the icon and white title text. For a
	 * 300-pixel width, the middle spans 15–285 and the right cap 285–295.
	 */
	private JPanel makeTitlePanel(final String sTitle, final Image icon) {
		JPanel pTitleBack = new JPanel(new FlowLayout(FlowLayout.RIGHT)) {
			public void paintComponent(Graphics g) {
				super.paintComponent(g);
				Rectangle rec = getBounds();
				g.drawImage(imgTitleLeft, 5, 2, 10, 20, null);
				g.drawImage(imgTitleBack, 15, 2, rec.width - 30, 20, null);
				g.drawImage(imgTitleRight, rec.width - 15, 2, 10, 20, null);

				g.drawImage(icon, 15, 4, null);
				g.setColor(Color.WHITE);
				g.setFont(new Font("Dialog", Font.PLAIN, 12));
				g.drawString(sTitle, 35, 17);
			}
		};
		// A preferred width of 1 leaves the width to the BorderLayout, which stretches the panel
		// across.
		pTitleBack.setPreferredSize(new Dimension(1, 24));
		return pTitleBack;
	}

	/**
	 * Enables or disables the five job and settings controls together and passes the flag to the
	 * job tree; the Start menu item follows through its listener.
	 */
	public void setButtonEnabled(boolean b) {
		System.out.println("setButtonEnabled : " + b);
		btnStart.setEnabled(b);
		btnDbSet.setEnabled(b);
		btnSetDBTable.setEnabled(b);
		btnAddJob.setEnabled(b);
		btnDelJob.setEnabled(b);

		jobTree.setClosed(b);
	}

	/**
	 * Resets the editor for a job, then fills it from the job XML. It looks up server, then
	 * project, then job, in the map for iKind. A missing entry leaves the DB name and description
	 * blank.
	 */
	public void loadPatternData(String serverName, String projectName, String jobName, int iKind) {
		model.removeAll();
		model.fireTableDataChanged();
		tfJobName.setText(jobName);
		tfDBName.setText("");
		taDest.setText("");

		Map<String, Map> mapLC = JobPropertiesXmlParser.getInstance().parse(iKind);
		if (mapLC.containsKey(serverName)) {
			Map<String, Map> mapPro = mapLC.get(serverName);
			if (mapPro.containsKey(projectName)) {
				Map<String, JobPropertiesHandler> mapJob = mapPro.get(projectName);
				if (mapJob.containsKey(jobName)) {
					JobPropertiesHandler jobHandler = mapJob.get(jobName);
					tfDBName.setText(jobHandler.sDBName);
					taDest.setText(jobHandler.sDest);
					patternTree.loadPatternData(jobHandler);
				}
				model.fireTableDataChanged();
			}
		}
	}

	/**
	 * Turns the tree's checked jobs (kind to "project/job" keys) into kind to ("project/job" to
	 * resolved patterns). Jobs missing from the map, or with no pattern found, are dropped, and so
	 * are kinds left empty. Example: {"1": ["P/Daily"]} with two matching report patterns gives
	 * {"1": {"P/Daily": [r1, r2]}}.
	 */
	public Map<String, Map<String, Vector>> getSelectedJob() {
		Map<String, Map<String, Vector>> mapJob = new TreeMap<String, Map<String, Vector>>();
		if (jobTree != null) {
			Map<String, Vector<String>> mapSelJob = jobTree.getSelectedJob();
			Iterator iter = mapSelJob.keySet().iterator();
			while (iter.hasNext()) {
				String key = iter.next().toString();
				Vector<String> vcJob = mapSelJob.get(key);
				Map<String, Vector> mapTmp = new HashMap<String, Vector>();
				for (int i = 0; i < vcJob.size(); i++) {
					if (key.equals("1")) {
						if (mapReportJobHandler.containsKey(vcJob.get(i))) {
							String projectName = vcJob.get(i).substring(0, vcJob.get(i).indexOf("/"));
							JobPropertiesHandler jobHandler = mapReportJobHandler.get(vcJob.get(i));
							Vector vcPattern = getSelectedReportPattern(comboLogcenter.getSelectedItem().toString(), projectName, jobHandler);
							if (!vcPattern.isEmpty()) {
								mapTmp.put(projectName + "/" + jobHandler.sJobName, vcPattern);
							}
						}
					} else {
						if (mapFilterJobHandler.containsKey(vcJob.get(i))) {
							String projectName = vcJob.get(i).substring(0, vcJob.get(i).indexOf("/"));
							JobPropertiesHandler jobHandler = mapFilterJobHandler.get(vcJob.get(i));
							Vector vcPattern = getSelectedFilterPattern(comboLogcenter.getSelectedItem().toString(), projectName, jobHandler);
							if (!vcPattern.isEmpty()) {
								mapTmp.put(projectName + "/" + jobHandler.sJobName, vcPattern);
							}
						}
					}
				}
				if (!mapTmp.isEmpty()) {
					mapJob.put(key, mapTmp);
				}
			}
		}
		return mapJob;
	}

	/**
	 * For each group in the job's pattern map, scans that group in the project's filter catalog
	 * and collects every handler whose sId matches a chosen id. The output follows group order,
	 * then the job's id order within each group.
	 */
	public Vector getSelectedFilterPattern(String server, String project, JobPropertiesHandler jobHandler) {
		Vector<FilterHandler> vcFilterPattern = new Vector<FilterHandler>();
		ProjectHandler projectHandler = mapProject.get(server + "/" + project);
		Iterator iter = jobHandler.mapPattern.keySet().iterator();
		while (iter.hasNext()) {
			String groupID = iter.next().toString();
			Vector<FilterHandler> vcFilterHandler = (Vector) projectHandler.logHandler.mapFilterPattern.get(groupID);
			Vector<String> vcPattern = (Vector) jobHandler.mapPattern.get(groupID);
			for (int i = 0; i < vcPattern.size(); i++) {
				String patternID = vcPattern.get(i);
				for (int j = 0; j < vcFilterHandler.size(); j++) {
					FilterHandler filterHandler = vcFilterHandler.get(j);
					if (filterHandler.sId.equals(patternID)) {
						vcFilterPattern.add(filterHandler);
					}
				}
			}
		}
		return vcFilterPattern;
	}

	/**
	 * Report counterpart of getSelectedFilterPattern, reading the project's report catalog
	 * instead.
	 */
	public Vector getSelectedReportPattern(String server, String project, JobPropertiesHandler jobHandler) {
		Vector<ReportHandler> vcReportPattern = new Vector<ReportHandler>();
		ProjectHandler projectHandler = mapProject.get(server + "/" + project);
		Iterator iter = jobHandler.mapPattern.keySet().iterator();
		while (iter.hasNext()) {
			String groupID = iter.next().toString();
			Vector<ReportHandler> vcReportHandler = (Vector) projectHandler.logHandler.mapReportPattern.get(groupID);
			Vector<String> vcPattern = (Vector) jobHandler.mapPattern.get(groupID);
			for (int i = 0; i < vcPattern.size(); i++) {
				String patternID = vcPattern.get(i);
				for (int j = 0; j < vcReportHandler.size(); j++) {
					ReportHandler reportHandler = vcReportHandler.get(j);
					if (reportHandler.sId.equals(patternID)) {
						vcReportPattern.add(reportHandler);
					}
				}
			}
		}
		return vcReportPattern;
	}

	/**
	 * Read-only table model that reports String for every column. Explicit per-column renderers
	 * still decide how cells are drawn.
	 */
	class UserJobTableModel extends DefaultTableModel {
		public boolean isCellEditable(int iRow, int iColumn) {
			return false;
		}

		public Class getColumnClass(int col) {
			return String.class;
		}

		/**
		 * Drops all rows without firing an event, so callers fire fireTableDataChanged afterwards.
		 */
		public void removeAll() {
			dataVector.removeAllElements();
		}
	}

	/**
	 * Returns the bar stored in the cell itself, so changing that bar's value and repainting the
	 * table shows the new progress.
	 */
	class ProgRenderer implements TableCellRenderer {
		@Override
		public Component getTableCellRendererComponent(JTable table, Object value, boolean isSelected, boolean hasFocus, int row, int column) {
			return (JProgressBar) value;
		}

	};

	/**
	 * Draws running-job cells with alternating white and light-blue rows. Column 0 maps "0" to
	 * Filter and every other value to Report, each with a folder icon. Each column gets its own
	 * instance, so the alignment set for columns 2 and 3 stays with them.
	 */
	class MyJobCellRenderer extends DefaultTableCellRenderer {
		public MyJobCellRenderer() {
		}

		public Component getTableCellRendererComponent(JTable table, Object objValue, boolean isSelected,
				boolean hasFocus, int iRow, int iColumn) {

			String data = null;
			if (objValue != null)
				data = objValue.toString();

			if (isSelected) {
				setForeground(table.getSelectionForeground());
				setBackground(table.getSelectionBackground());
			} else {
				setForeground(table.getForeground());
				if (iRow % 2 == 0)
					setBackground(Color.WHITE);
				else
					setBackground(new Color(231, 235, 247));
			}

			String value = (data == null) ? "" : data;
			if (iColumn == 0) {
				if (value.equals("0")) {
					setText("Filter");
					setIcon(ImagePath.getInstance().imgTreeFilterFolder);
				} else {
					setText("Report");
					setIcon(ImagePath.getInstance().imgTreeReportFolder);
				}
			} else {
				setIcon(null);
				setText(value);
			}

			if (iColumn == 2)
				setHorizontalAlignment(SwingConstants.CENTER);
			else if (iColumn == 3)
				setHorizontalAlignment(SwingConstants.RIGHT);
			return this;
		}
	}

	/**
	 * Draws completed-log cells. Column 0 maps 0 to Success, 1 to Fail and anything else to Stop.
	 * Column 1 shows the kind as in the running table, and columns after 3 (size and times) are
	 * right-aligned.
	 */
	class MyLogCompletedCellRenderer extends DefaultTableCellRenderer {
		public MyLogCompletedCellRenderer() {
		}

		public Component getTableCellRendererComponent(JTable table, Object objValue, boolean isSelected,
				boolean hasFocus, int iRow, int iColumn) {

			String data = null;
			if (objValue != null)
				data = objValue.toString();
			if (isSelected) {
				setForeground(table.getSelectionForeground());
				setBackground(table.getSelectionBackground());
			} else {
				setForeground(table.getForeground());
				if (iRow % 2 == 0)
					setBackground(Color.WHITE);
				else
					setBackground(new Color(231, 235, 247));
			}

			String value = (data == null) ? "" : data;
			if (iColumn == 0) {
				if (value.equals("0")) {
					setText("Success");
				} else if (value.equals("1")) {
					setText("Fail");
				} else {
					setText("Stop");
				}
			} else if (iColumn == 1) {
				if (value.equals("0")) {
					setText("Filter");
					setIcon(ImagePath.getInstance().imgTreeFilterFolder);
				} else {
					setText("Report");
					setIcon(ImagePath.getInstance().imgTreeReportFolder);
				}
			} else {
				setIcon(null);
				setText(value);
			}

			if (iColumn > 3)
				setHorizontalAlignment(SwingConstants.RIGHT);
			else if (iColumn == 0)
				setHorizontalAlignment(SwingConstants.CENTER);
			else
				setHorizontalAlignment(SwingConstants.LEADING);

			return this;
		}
	}

	/**
	 * Plain striped text renderer for the pattern list.
	 */
	class MyCellRenderer extends DefaultTableCellRenderer {
		public MyCellRenderer() {
		}

		public Component getTableCellRendererComponent(JTable table, Object objValue, boolean isSelected,
				boolean hasFocus, int iRow, int iColumn) {

			String data = null;
			if (objValue != null)
				data = objValue.toString();
			if (isSelected) {
				setForeground(table.getSelectionForeground());
				setBackground(table.getSelectionBackground());
			} else {
				setForeground(table.getForeground());
				if (iRow % 2 == 0) {
					setBackground(Color.WHITE);
				} else {
					setBackground(new Color(231, 235, 247));
				}
			}

			String value = (data == null) ? "" : data;
			setText(value);
			return this;
		}
	}

	/**
	 * Opaque grey header cell with centered text and a 22-pixel preferred height.
	 */
	@SuppressWarnings("serial")
	class TableHeaderRenderer extends JLabel implements TableCellRenderer {
		public TableHeaderRenderer() {
			super();
			setHorizontalTextPosition(JLabel.LEFT);
			setHorizontalAlignment(SwingConstants.CENTER);
			setPreferredSize(new Dimension(1, 22));
			setBackground(new Color(231, 231, 231));
			setBorder(BorderFactory.createLineBorder(Color.gray));
			setOpaque(true);
		}

		public Component getTableCellRendererComponent(JTable table, Object objValue, boolean isSelected,
				boolean hasFocus, int iRow, int iColumn) {
			if (objValue == null)
				return this;
			setText((objValue == null) ? "" : objValue.toString());
			return this;
		}
	}

	/**
	 * Keeps the pattern list in step with checks in the pattern tree. Checking adds "group/id"
	 * once, so group "G1" with id "7" becomes a single "G1/7" row. Unchecking removes the matching
	 * rows.
	 */
	public void selectPattern(boolean isSelected, String group, String id, int kind) {
		if (isSelected) {
			boolean isContain = false;
			for (int i = 0; i < model.getRowCount(); i++) {
				if (model.getValueAt(i, 0).equals(group + "/" + id)) {
					isContain = true;
					break;
				}
			}
			if (!isContain)
				model.addRow(new Object[] { group + "/" + id });
		} else {
			for (int i = 0; i < model.getRowCount(); i++) {
				if (model.getValueAt(i, 0).equals(group + "/" + id))
					model.removeRow(i);
			}

		}
		model.fireTableDataChanged();
	}

	/**
	 * Information dialog over this frame with the localized confirm title.
	 */
	public void showMessage(String msg) {
		showMessage(this, msg);
	}

	public void showMessage(Component com, String msg) {
		JOptionPane.showMessageDialog(com, msg, Localization.getString(rb, "dialog.title.confirm"),
				JOptionPane.INFORMATION_MESSAGE);
	}

	/**
	 * Refreshes the settings view for the run's log center. For filter jobs (kind "0") it looks up
	 * each project's DB data types, keyed like mapProject's inner maps. It then sends the start
	 * request and switches the window into running state.
	 */
	public void dbWizardStart(Map<String, Map<String, ProjectHandler>> mapProject,
			Map<String, Map<String, Vector>> mapJob, DBPropertiesHandler dbPropHandler) {
		loadDBWizardInfo(dbPropHandler.sLogCenterName);
		Map<String, DBDataTypeHandler> mapDBType = new HashMap<String, DBDataTypeHandler>();
		if (mapProject.containsKey("0")) {
			Map<String, ProjectHandler> mapTmpPro = mapProject.get("0");
			Iterator iter = mapTmpPro.keySet().iterator();
			while (iter.hasNext()) {
				String project = iter.next().toString();
				ProjectHandler projectHandler = mapTmpPro.get(project);
				DBDataTypeHandler dbTypeHandler = DBDataTypeParser.getInstance().find(
						projectHandler.sServerName, projectHandler.sName);
				mapDBType.put(project, dbTypeHandler);
			}
		}
		daemon.clientThread.cTOsDBWizardStart(mapProject, mapJob, mapDBType, dbPropHandler);
		setDBWizStart(true, mapProject, mapJob, dbPropHandler);
	}

	/**
	 * Sets the running state: toggles Start and Stop (the menus follow), sets the icon and empties
	 * both tables. With run data, it selects the run's log center, and then adds one progress row
	 * per project per kind. Kinds are sorted so "0" rows come before "1" rows.
	 */
	public void setDBWizStart(boolean isStart, Map<String, Map<String, ProjectHandler>> mapProject,
			Map<String, Map<String, Vector>> mapPatternHandler, DBPropertiesHandler dbPropHandler) {
		this.isStart = isStart;
		btnStart.setEnabled(!isStart);
		btnStop.setEnabled(isStart);
		if (isStart)
			laAnimation.setIcon(ImagePath.getInstance().imgRunning);
		else
			laAnimation.setIcon(ImagePath.getInstance().imgFailed);

		jobModel.removeAll();
		logModel.removeAll();
		if (mapProject != null) {
			// Selecting a different log center fires the combo listener's full reload before the
			// rows are added.
			comboLogcenter.setSelectedItem(dbPropHandler.sLogCenterName);
			Object[] key = mapProject.keySet().toArray();
			Arrays.sort(key);
			for (int i = 0; i < key.length; i++) {
				Map<String, ProjectHandler> mapTmp = mapProject.get(key[i]);
				Map<String, Vector> mapHandler = mapPatternHandler.get(key[i]);
				if (key[i].equals("0")) {
					for (ProjectHandler projectHandler : mapTmp.values()) {
						// The lookup key "project/job" matches the keys getSelectedJob built, so
						// the pattern count is the number of resolved patterns.
						Vector vcPattern = mapHandler.get(projectHandler.sName + "/"
								+ projectHandler.sJobName);
						jobModel.addRow(new Object[] { key[i],
								projectHandler.sName + "/" + projectHandler.sJobName,
								projectHandler.sDBName, vcPattern.size() + "", createBar() });
					}
				} else {
					for (ProjectHandler projectHandler : mapTmp.values()) {
						Vector vcPattern = mapHandler.get(projectHandler.sName + "/"
								+ projectHandler.sJobName);
						jobModel.addRow(new Object[] { key[i],
								projectHandler.sName + "/" + projectHandler.sJobName,
								projectHandler.sDBName, vcPattern.size() + "", createBar() });
					}
				}
			}
		}
		jobModel.fireTableDataChanged();
		logModel.fireTableDataChanged();
	}

	/**
	 * Updates the first progress row whose kind and "project/job" match, and only while the combo
	 * shows the same log center. Example: total 200 and current 50 set the bar's maximum to 200
	 * and its value to 50, displayed as 25%.
	 */
	public void setProgressValue(String serverName, String proID, String proName, String jobName, int iJobKind, int totalSize, int currentSize) {
		if (comboLogcenter.getSelectedItem().equals(serverName)) {
			for (int i = 0; i < jobModel.getRowCount(); i++) {
				int jobKind = Integer.parseInt(jobModel.getValueAt(i, 0) + "");
				String sName = jobModel.getValueAt(i, 1).toString();
				if (jobKind == iJobKind && sName.equals(proName + "/" + jobName)) {
					JProgressBar progressBar = (JProgressBar) jobModel.getValueAt(i, 4);
					progressBar.setMaximum(totalSize);
					progressBar.setValue(currentSize);
					jobTable.repaint();
					return;
				}
			}
		}
	}

	/**
	 * For each finished analysis that was not stopped, resets its bar to 0 of 100. Every analysis
	 * then gets a log row at the top, keeping only the file's own name, so "/logs/a/app.log" shows
	 * as "app.log". In a batch, later entries end up above earlier ones.
	 */
	public void setAnalysisCompleted(Vector<AnalysisCompletedHandler> vcCompletedHandler) {
		for (AnalysisCompletedHandler completedHandler : vcCompletedHandler) {
			if (!completedHandler.isStop) {
				setProgressValue(completedHandler.sServerName, completedHandler.sProjectID, completedHandler.sProjectName, completedHandler.sJobName, completedHandler.iJobKind, 100, 0);
			}
			logModel.insertRow(0, new Object[] { completedHandler.iAnalyzedFlag,
					completedHandler.iJobKind + "",
					completedHandler.sProjectName + "/" + completedHandler.sJobName,
					(new File(completedHandler.sFileName)).getName(),
					completedHandler.sFileSize, completedHandler.sStartTime,
					completedHandler.sEndTime });
		}
		logModel.fireTableDataChanged();
	}
}
