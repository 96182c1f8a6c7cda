/*
 * A Swing dialog for building, saving and running jobs. Each job is an ordered list of filter or
 * report patterns applied to chosen log files. A JobTreePanel on the left lists the project's
 * jobs, and loadPatternSchedule fills the pattern table from a job's mapPatternList. That map's
 * keys take the form NN|kind|groupId|name, with NN the zero-padded table row. Running happens on a
 * worker thread: runAnalysis resolves each pattern's input files, sends the work through
 * main.clientThread via runFilter or runReport, and blocks in waitCommand until nextPatternRun
 * calls notifyCommand. Collected results are appended to the result store and shown, while saveJob
 * writes every job of the project back through JobXmlParser.
 */
package log.viewer.schedule.gui.dialog;

import com.talnomex.localization.Localization;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.FontMetrics;
import java.awt.Image;
import java.awt.Rectangle;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.awt.image.ImageObserver;
import java.io.File;
import java.net.InetAddress;
import java.net.UnknownHostException;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Locale;
import java.util.Map;
import java.util.ResourceBundle;
import java.util.Vector;

import javax.swing.BorderFactory;
import javax.swing.DefaultCellEditor;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JProgressBar;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.JTextField;
import javax.swing.ScrollPaneConstants;
import javax.swing.SwingConstants;
import javax.swing.WindowConstants;
import javax.swing.border.LineBorder;
import javax.swing.border.TitledBorder;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;
import javax.swing.table.DefaultTableCellRenderer;
import javax.swing.table.DefaultTableModel;
import javax.swing.table.JTableHeader;
import javax.swing.table.TableCellRenderer;
import javax.swing.table.TableColumn;

import log.viewer.common.CommonData;
import log.viewer.common.DateTimeUtil;
import log.viewer.common.FileHandler;
import log.viewer.common.FilterHandler;
import log.viewer.common.PatternGroupRecord;
import log.viewer.common.PatternScheduleHandler;
import log.viewer.common.ProjectHandler;
import log.viewer.common.ReportHandler;
import log.viewer.common.ReportPatternRowRecord;
import log.viewer.gui.ImagePath;
import log.viewer.gui.LogManagerFrame;
import log.viewer.gui.component.TextFiledPopup;
import log.viewer.gui.component.UserTextArea;
import log.viewer.gui.dialog.AbstractDialog;
import log.viewer.gui.event.DefaultDeleteKeyListener;
import log.viewer.gui.event.IDeleteKeyListener;
import log.viewer.schedule.common.JobResultHandler;
import log.viewer.schedule.common.JobResultXmlParser;
import log.viewer.schedule.common.JobXmlParser;
import log.viewer.schedule.common.LogFileDateRecord;
import log.viewer.schedule.common.LogFilePathRecord;
import log.viewer.schedule.common.PatternListHandler;
import log.viewer.schedule.gui.TableTextTransferHandler;
import log.viewer.schedule.gui.tree.JobTreePanel;

import org.apache.commons.lang.time.StopWatch;

/**
 * btnNext, btnOK and btnCancel come from AbstractDialog; the constructor relabels them as save,
 * run and close, and runAnalysis turns the run button into a stop button while a job executes.
 */
public class JobWizardDialog extends AbstractDialog {
	private ResourceBundle rb;
	
	public UserTextArea taDest;
	/**
	 * sync guards isCommandDone, the handshake flag between the worker thread blocked in
	 * waitCommand and the thread that calls notifyCommand when a pattern's command has finished.
	 */
	private Object sync = new Object();
	private boolean isCommandDone;
	/**
	 * Times one pattern at a time: runAnalysis resets and starts it before each pattern, and
	 * nextPatternRun stops it and stores the elapsed milliseconds as JobResultHandler.lTime.
	 */
	private StopWatch stopWatch = new StopWatch();
	/**
	 * Normally holds the day pattern yyyy-MM-dd, which getDateSelectedFile and the date checks
	 * parse with; nextPatternRun and runAnalysis switch it to other patterns only briefly and set
	 * it back to yyyy-MM-dd afterwards.
	 */
	private SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
	
	private String[] sHelps;
	/**
	 * Two localized strings joined by a bar; split on the bar it becomes the two-cell placeholder
	 * row of the file table, and inputCheck compares a pattern's first path record against it to
	 * tell that no real file was registered.
	 */
	private String EMPTY_FILE;
	UserFileTableModel fileModel = new UserFileTableModel();
	private JTextField tfName;
	final JProgressBar progressBar = new JProgressBar();
	final JButton btnAddPattern = new JButton();
	final JButton btnPatternProperty = new JButton();
	final JButton btnPatternDel = new JButton();

	final JLabel laAnalysisName = new JLabel();
	final JLabel laAnalysisFile = new JLabel();
	final JLabel laAnalysisPattern = new JLabel();
	final JLabel laAnalysisPattern_1 = new JLabel();

	UserPatternTableModel patternTableModel = new UserPatternTableModel();
	/**
	 * Target labels whose positions mean 0 prompt to select, 1 selected files, 2 previous result
	 * files, 3 files by date; column 2 of the pattern table holds one of these strings and indexOf
	 * turns it back into that position.
	 */
	public Vector<String> vcColumn = new Vector<String>();
	public JTable table = new JTable(patternTableModel);
	/**
	 * Every job of the current project by job name; arSchedulesName keeps the same names in
	 * display order, and both are written together by saveJob.
	 */
	public Map<String, PatternScheduleHandler> mapScheduleHandler = new HashMap<String, PatternScheduleHandler>();
	/**
	 * Results of the current run keyed kind|patternName, so two patterns sharing kind and name
	 * keep only the later result; cleared at the start of each runAnalysis.
	 */
	public Map<String, JobResultHandler> mapScheduleResult = new HashMap<String, JobResultHandler>();
	public ArrayList<String> arSchedulesName  = new ArrayList<String>();
	/**
	 * The job currently shown; its mapPatternList is keyed by
	 * getNumberChange(row)|kind|groupId|patternName, so keys must be renumbered whenever table
	 * rows move.
	 */
	public PatternScheduleHandler patternScheduleHandler;
	public PatternListHandler patternListHandler;

	private final JScrollPane scrollPaneJobTree = new JScrollPane();
	private JobTreePanel pPatternScheduleTree;
	public LogManagerFrame main;
	private String sSelectedKind, sSelectedName;
	/**
	 * vcResultFile holds the output paths of the last finished pattern, which a later pattern with
	 * target 2 takes as input; vcTargetFile holds the input files of the pattern being run.
	 */
	private Vector<String> vcResultFile = new Vector<String>(), vcTargetFile = new Vector<String>();

	/**
	 * Set for each pattern inside runAnalysis; runReport looks its pattern up by sGroupId and
	 * sPatternName, and nextPatternRun labels the result with sPatternName and sPatternKind.
	 */
	private String sPatternName, sPatternKind, sGroupId;

	/**
	 * isRun is true while a pattern is executing and blocks selection handling, panel refreshes
	 * and closing; isStop is set by the stop button and ends the run loop.
	 */
	public boolean isRun, isStop;
	/**
	 * Whether the current command went to the remote side; okActionEvent passes it to
	 * cTOsCancelProgress when the user stops a run.
	 */
	private boolean isRemote;
	public String sFileTargetKind = "";
	/**
	 * Row of the pattern being processed in runAnalysis, used to mark its status cell and recorded
	 * as JobResultHandler.sIndex.
	 */
	public int iIndex = 0;
	
	
	/**
	 * Builds the whole layout with absolute bounds, loads the job tree for the current project and
	 * shows the dialog non-modally; editing stays disabled until a job is loaded or created.
	 */
	public JobWizardDialog(LogManagerFrame main, String sTitle) {
		super(main, sTitle, false);
		
		// Texts come from a per-language resource bundle chosen by CommonData's language code.
		Locale locale = new Locale(CommonData.getIntance().sLanguage);
		rb = ResourceBundle.getBundle("com/talnomex/localization/res/logquest/JobWizardDialog", locale);
		this.main = main;
		// Window closing is routed to closeDialog so that closing is refused during a run and the
		// per-row input checks run first.
		super.setDefaultCloseOperation(WindowConstants.DO_NOTHING_ON_CLOSE);
		addWindowListener(new WindowAdapter() {
			public void windowClosing(WindowEvent e) {
				closeDialog();
			}
		});
		
		JPanel pPattern = new JPanel();
		pPattern.setLayout(new BorderLayout());
		JPanel pResultView = new JPanel();
		pResultView.setLayout(new BorderLayout());

		setNorthImage(ImagePath.getInstance().imgDialogNorth.getImage());
		createNorthPanel();
		createThreeButton();
		
		btnNext.setText(Localization.getString(rb, "button.save"));
		btnOK.setText(Localization.getString(rb, "label.run"));
		// Run stays disabled until a pattern row is selected.
		btnOK.setEnabled(false);
		
		btnCancel.setText(Localization.getString(rb, "button.close"));
		
		JPanel pPatternControl = new JPanel();
		pPatternControl.setPreferredSize(new Dimension(240, 0));
		pPatternControl.setLayout(new BorderLayout());
		pPattern.add(pPatternControl, BorderLayout.WEST);

		JPanel pBorder1 = new JPanel();
		pPatternControl.add(pBorder1);
		pBorder1.setLayout(null);

		JPanel pTmp = new JPanel();
		pTmp.setLayout(new BorderLayout());
		pTmp.setBounds(8, 15, 229, 396);
		pBorder1.add(pTmp);

		pTmp.add(scrollPaneJobTree, BorderLayout.CENTER);
		pPatternScheduleTree = new JobTreePanel(this);
		scrollPaneJobTree.setViewportView(pPatternScheduleTree);

		JPanel pControl = new JPanel();
		pControl.setLayout(null);
		pPattern.add(pControl, BorderLayout.CENTER);

		JPanel pRegist = new JPanel();
		pRegist.setLayout(null);
		pRegist.setBorder(new TitledBorder(new LineBorder(Color.GRAY, 1, false),
				Localization.getString(rb, "title.border.set.job"), TitledBorder.DEFAULT_JUSTIFICATION, TitledBorder.DEFAULT_POSITION, null, null));
		pRegist.setBounds(5, 8, 466, 403);
		pControl.add(pRegist);

		JScrollPane scrollPane = new JScrollPane();
		scrollPane.setBounds(12, 107, 443, 137);
		scrollPane.setBorder(BorderFactory.createLineBorder(Color.GRAY));
		pRegist.add(scrollPane);

		// Resolves patternListHandler for the selected row so property editing acts on the right
		// entry, and enables Run only while a row is selected.
		table.getSelectionModel().addListSelectionListener(new ListSelectionListener() {
				public void valueChanged(ListSelectionEvent e) {
					if (pPatternScheduleTree.tree.isEditing()) {
						pPatternScheduleTree.tree.stopEditing();
					}
					
					// During a run the selection is driven by runAnalysis, so the handler lookup
					// is skipped.
					if (isRun) return;
					
					int iIndex = table.getSelectedRow();
					
					if (iIndex != -1) {
						btnOK.setEnabled(true);
						String sName = getPatternName(iIndex);
						// Column 1 shows group/pattern and the split uses the first slash:
						// "Errors/Timeout" gives group Errors and pattern Timeout, while "A/b/c"
						// gives group A and pattern b/c.
						String sGroupName = sName.substring(0, sName.indexOf("/"));
						String sPatternName = sName.substring(sName.indexOf("/") + 1);
						String sGroupID = getPatternGroupID(getKind(iIndex), sGroupName);
						// The key is rebuilt from the row: row 3 of kind Filter with group id G
						// and pattern Timeout looks up "03|Filter|G|Timeout".
						patternListHandler = (PatternListHandler) patternScheduleHandler.mapPatternList.get(
								getNumberChange(iIndex) + "|" + getKind(iIndex) + "|" + sGroupID + "|" + sPatternName);
					} else {
						btnOK.setEnabled(false);
					}
				}
		});
		scrollPane.setViewportView(table);
		scrollPane.getViewport().setBackground(Color.WHITE);
		// The same transfer handler sits on the viewport and on the table, so text dropped on the
		// empty area below the rows is accepted as well.
		scrollPane.getViewport().setTransferHandler(new TableTextTransferHandler(this));

		String[] sHeaders = {
				Localization.getString(rb, "table.header.pattern.type"),
				Localization.getString(rb, "table.header.pattern.name"),
				Localization.getString(rb, "table.header.log.file"),
				Localization.getString(rb, "table.header.anaylsis.status")
		};

		for (int i = 0; i < sHeaders.length; i++) {
			patternTableModel.addColumn(sHeaders[i]);
		}

        // The insertion order here fixes the meaning of each index in vcColumn, which inputCheck
        // and showSelectedPanel switch on.
        vcColumn.add(Localization.getString(rb, "message.select.log.files"));
		vcColumn.add(Localization.getString(rb, "data.file.select.file"));
		vcColumn.add(Localization.getString(rb, "data.file.result.file"));
		vcColumn.add(Localization.getString(rb, "data.file.select.date"));

		table.setRowHeight(20);
		table.setGridColor(new Color(211, 211, 211));
		table.setDragEnabled(true);
		table.setTransferHandler(new TableTextTransferHandler(this));
		
		JTableHeader tableHeader = table.getTableHeader();
		tableHeader.setReorderingAllowed(false);

		// Kind and status columns have fixed widths of 60 and 20 pixels; the status column only
		// shows an icon.
		TableColumn tableColumn = table.getColumnModel().getColumn(0);
		tableColumn.setCellRenderer(new MyCellRenderer());
		tableColumn.setHeaderRenderer(new TableHeaderRenderer());
		tableColumn.setMaxWidth(60);
		tableColumn.setMinWidth(60);
		tableColumn.setPreferredWidth(60);
		tableColumn.setResizable(false);

		tableColumn = table.getColumnModel().getColumn(1);
		tableColumn.setCellRenderer(new MyCellRenderer());
		tableColumn.setHeaderRenderer(new TableHeaderRenderer());
		tableColumn.setPreferredWidth(180);
		tableColumn.setResizable(true);

		tableColumn = table.getColumnModel().getColumn(2);
		tableColumn.setCellRenderer(new MyCellRenderer());
		tableColumn.setHeaderRenderer(new TableHeaderRenderer());
		tableColumn.setPreferredWidth(200);
		tableColumn.setResizable(false);

		tableColumn = table.getColumnModel().getColumn(3);
		tableColumn.setCellRenderer(new MyCellRenderer());
		tableColumn.setMaxWidth(20);
		tableColumn.setMinWidth(20);
		tableColumn.setHeaderRenderer(new TableHeaderRenderer());
		tableColumn.setPreferredWidth(20);
		tableColumn.setResizable(false);
		
		// Pressing Delete in the table runs the delete button's action and then returns focus to
		// the table.
		DefaultDeleteKeyListener tablePatterndeleteKeyListener = new DefaultDeleteKeyListener();
		tablePatterndeleteKeyListener.addDeleteKeyListener(new IDeleteKeyListener() {
			public boolean delete() {
                btnPatternDel.doClick();
                table.requestFocus();
                
				return false;
			}
		});
		table.addKeyListener(tablePatterndeleteKeyListener);

		tfName = new JTextField();
		// The job name is display-only here; it changes through setSelectedJobName and
		// renamePatternSchedule.
		tfName.setEditable(false);
		tfName.setBounds(99, 22, 357, 22);
		pRegist.add(tfName);

		JLabel laName = new JLabel();
		laName.setText(Localization.getString(rb, "label.pattern.analysis.name"));
		laName.setBounds(10, 22, 88, 20);
		pRegist.add(laName);

		btnPatternDel.setText(Localization.getString(rb, "button.delete"));
		btnPatternDel.setBounds(366, 247, 90, 24);
		// Deletes the selected patterns after confirmation, then renumbers the remaining map keys
		// so their NN prefixes match the new row positions.
		btnPatternDel.addActionListener(new ActionListener() {
				public void actionPerformed(ActionEvent e) {
					if (pPatternScheduleTree.tree.isEditing()) {
						pPatternScheduleTree.tree.stopEditing();
					}	
					
					if (patternTableModel.getRowCount() > 0) {
						int[] iSels = table.getSelectedRows();
						
						if (iSels.length == 0) return;
							
						String sMsg = "";
						Object objType = "", objName = "";

						// A single row gets a message naming its kind and name, ordered
						// differently for English; several rows get one generic message.
						if (iSels.length == 1) {
							objType = patternTableModel.getValueAt(iSels[0], 0);
							objName = patternTableModel.getValueAt(iSels[0], 1);
							
							
							if(CommonData.getIntance().sLanguage.equals("en")){
								 sMsg = Localization.getString(rb, "message.delete.pattern1") + " [" + objName + "] " 
								 + Localization.getString(rb, "message.delete.pattern2") + " " + objType + " " 
								 + Localization.getString(rb, "message.delete.pattern3");
							}  else {
								 sMsg = Localization.getString(rb, "message.delete.pattern1") + " " + objType + " " 
								 + Localization.getString(rb, "message.delete.pattern2") + " [" + objName + "]"
								 + Localization.getString(rb, "message.delete.pattern3");
							}
						
						} else {
							sMsg = Localization.getString(rb, "message.delete.all.pattern");
						}
						
						int n = JOptionPane.showConfirmDialog(main, sMsg, Localization.getString(rb, "dialog.title.confirm"),
											JOptionPane.YES_NO_OPTION, JOptionPane.QUESTION_MESSAGE);
						if (n == JOptionPane.YES_OPTION) {
							// Map entries are removed before the rows because each key is rebuilt
							// from the row's current index and cells.
							for (int i = 0; i < iSels.length; i++) {
								String sName = patternTableModel.getValueAt(iSels[i], 1).toString();
								String sGroupName = sName.substring(0, sName.indexOf("/"));
								String sPatternName = sName.substring(sName.indexOf("/") + 1);
								String sGroupId = getPatternGroupID(patternTableModel.getValueAt(iSels[i], 0).toString(), sGroupName);
								patternScheduleHandler.mapPatternList.remove(getNumberChange(iSels[i]) + "|" + patternTableModel.getValueAt(iSels[i], 0) + "|" + sGroupId + "|" + sPatternName);
							}
							
							// Rows go in descending order so earlier indices stay valid: deleting
							// rows 1 and 3 in ascending order would shift row 3 to 2 first.
							for (int i = iSels.length - 1; i>= 0; i--) {
								patternTableModel.removeRow(iSels[i]);
							}
							
							patternTableModel.fireTableDataChanged();
							
							// Pairs the i-th key of the key set with table row i, removes that key
							// and reinserts the same handler under getNumberChange(i) plus its
							// kind, group id and name.
							Object[] objKeys = patternScheduleHandler.mapPatternList.keySet().toArray(); 
							
	                        for (int i = 0; i < patternTableModel.getRowCount(); i ++) {
	                        	PatternListHandler listHandler = (PatternListHandler) patternScheduleHandler.mapPatternList.get(objKeys[i]);
	                        	patternScheduleHandler.mapPatternList.remove(objKeys[i]);
	                        	patternScheduleHandler.mapPatternList.put(getNumberChange(i) + "|" + patternTableModel.getValueAt(i, 0) + "|" + 
	                        			listHandler.sGroupID + "|" + listHandler.sName, listHandler);	                        	
	                        }
	                        
	                        // After deletion the first remaining row is selected and its target
	                        // panel shown, or the panel is reset when nothing is left.
	                        if (table.getRowCount() == 0) {
								showSelectedPanel(0, 0, "", "");
							} else {
								table.setRowSelectionInterval(0 , 0);
								
								sSelectedKind = table.getValueAt(0, 0).toString();
								sSelectedName = table.getValueAt(0, 1).toString();
								int iSelectedIndex = vcColumn.indexOf(table.getValueAt(0, 2));
								showSelectedPanel(iSelectedIndex, table.getSelectedRow(), sSelectedKind, sSelectedName);
							}
						}
						
						// With no rows left, delete and properties have nothing to act on.
						if (patternTableModel.getRowCount() == 0) {
							btnPatternDel.setEnabled(false);
			    			btnPatternProperty.setEnabled(false);
						}
					} else {
						showMessage(Localization.getString(rb, "message.no.pattern.to.delete"));
					}
				}
		});
		pRegist.add(btnPatternDel);

		String[] sHelpTmps = {
				Localization.getString(rb, "label.comment.job1"),
				Localization.getString(rb, "label.comment.job2"),
				Localization.getString(rb, "label.comment.job3")
		};
		
		// Keeps its own copy of the three localized help lines.
		sHelps = new String[sHelpTmps.length];
		for (int i = 0; i < sHelps.length; i++) {
			sHelps[i] = sHelpTmps[i];
		}

		EMPTY_FILE = Localization.getString(rb, "data.help") + "|" + Localization.getString(rb, "data.dragndrop");
		String[] sFileHeaders = {
				Localization.getString(rb, "table.header.log.type"),
				Localization.getString(rb, "table.header.file.path")
		};
		
		for (int i = 0; i < sFileHeaders.length; i++) {
			fileModel.addColumn(sFileHeaders[i]);
		}
		
		// tableColumn still refers to column 3, the status column, when these lines run.
		tableHeader.setReorderingAllowed(false);
		tableColumn.setCellEditor(new MyCellEditor(new JTextField()));
		tableColumn.setCellRenderer(new MyCellRenderer());
		tableColumn.setHeaderRenderer(new TableHeaderRenderer());
		
		// Opens PatternRegistDialog in add mode (true); the properties button below opens it with
		// false for the selected pattern.
		btnAddPattern.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				if (pPatternScheduleTree.tree.isEditing()) {
					pPatternScheduleTree.tree.stopEditing();
				}	
				new PatternRegistDialog(main, JobWizardDialog.this, true, 
						Localization.getString(rb, "dialog.title.pattern.add.wizard") + " - " 
                        + Localization.getString(rb, "dialog.title.select.pattern"));
				
				
			}
		});
		btnAddPattern.setText(Localization.getString(rb, "button.add.pattern"));
		btnAddPattern.setBounds(273, 247, 90, 24);
		pRegist.add(btnAddPattern);

		btnPatternProperty.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				if (pPatternScheduleTree.tree.isEditing()) {
					pPatternScheduleTree.tree.stopEditing();
				}	
				new PatternRegistDialog(main, JobWizardDialog.this, false,
						Localization.getString(rb, "dialog.title.pattern.add.wizard") + " - " 
                        + Localization.getString(rb, "dialog.title.select.pattern")
                        + Localization.getString(rb, "dialog.title.properteis"));
			}
		});
		btnPatternProperty.setText(Localization.getString(rb, "button.properties.pattern"));
		btnPatternProperty.setBounds(10, 247, 90, 24);
		pRegist.add(btnPatternProperty);

		JPanel pProgress = new JPanel();
		pProgress.setBorder(new LineBorder(Color.GRAY, 1, false));
		pProgress.setLayout(null);
		pProgress.setBounds(11, 275, 444, 115);
		pRegist.add(pProgress);

		progressBar.setBounds(16, 73, 411, 21);
		pProgress.add(progressBar);

		laAnalysisPattern.setText(Localization.getString(rb, "label.pattern.name.on.analyze"));
		laAnalysisPattern.setBounds(17, 19, 150, 24);
		pProgress.add(laAnalysisPattern);

		// Both value labels start 5 pixels after the measured width of the pattern caption, so
		// they line up: a 90-pixel caption puts them at x = 112.
		FontMetrics fm = laAnalysisPattern.getFontMetrics(laAnalysisPattern.getFont());
		int iStringWidth = fm.stringWidth(laAnalysisPattern.getText());
		laAnalysisName.setBounds(17 + iStringWidth + 5, 20, 266, 24);
		pProgress.add(laAnalysisName);

		laAnalysisPattern_1.setText(Localization.getString(rb, "label.file.name.on.analyze"));
		laAnalysisPattern_1.setBounds(17, 45, 150, 24);
		pProgress.add(laAnalysisPattern_1);

		laAnalysisFile.setBounds(17 + iStringWidth + 5, 44, 264, 24);
		pProgress.add(laAnalysisFile);


		final JScrollPane scrollPaneDest = new JScrollPane();
		scrollPaneDest.setBounds(99, 48, 357, 45);
		scrollPaneDest.setVerticalScrollBarPolicy(ScrollPaneConstants.VERTICAL_SCROLLBAR_ALWAYS);
		scrollPaneDest.setHorizontalScrollBarPolicy(ScrollPaneConstants.HORIZONTAL_SCROLLBAR_NEVER);
		// The description's scrollbar starts disabled and is enabled by the key listener only when
		// the text no longer fits.
		scrollPaneDest.getVerticalScrollBar().setEnabled(false);
		pRegist.add(scrollPaneDest);

		JLabel laDescription = new JLabel();
		laDescription.setText(Localization.getString(rb, "label.description"));
		laDescription.setBounds(10, 46, 88, 20);
		pRegist.add(laDescription);


		taDest = new UserTextArea();
		scrollPaneDest.setViewportView(taDest);
		

		taDest.setLineWrap(true);
		// Estimates wrapped lines as text pixel width divided by area width plus one: 700 pixels
		// of text in a 350-pixel area gives 3 lines, and with a 15-pixel font height that is 45; a
		// 45-pixel scroll pane is not taller than 45, so the scrollbar is enabled.
		taDest.addKeyListener(new KeyAdapter() {
			public void keyPressed(KeyEvent e) {
				FontMetrics fm = taDest.getFontMetrics(taDest.getFont());
				
				if (taDest.getText().length() > 0) {
					int iHeight = fm.getHeight() * (fm.stringWidth(taDest.getText()) / taDest.getWidth() + 1);
					if ((scrollPaneDest.getHeight() > iHeight) && (taDest.getLineCount() <= fm.stringWidth(taDest.getText()) / taDest.getWidth() + 1)) {
						scrollPaneDest.getVerticalScrollBar().setEnabled(false);
					} else {
						scrollPaneDest.getVerticalScrollBar().setEnabled(true);
					}
				} else {
					scrollPaneDest.getVerticalScrollBar().setEnabled(false);
				}				
			}
			public void keyReleased(KeyEvent e) {
				FontMetrics fm = taDest.getFontMetrics(taDest.getFont());
				
				if (taDest.getText().length() > 0) {
					int iHeight = fm.getHeight() * (fm.stringWidth(taDest.getText()) / taDest.getWidth() + 1);
					if ((scrollPaneDest.getHeight() > iHeight) && (taDest.getLineCount() <= fm.stringWidth(taDest.getText()) / taDest.getWidth() + 1)) {
						scrollPaneDest.getVerticalScrollBar().setEnabled(false);
					} else {
						scrollPaneDest.getVerticalScrollBar().setEnabled(true);
					}
				} else {
					scrollPaneDest.getVerticalScrollBar().setEnabled(false);
				}	
				
				// The description is copied into the job handler on every key release, so saveJob
				// writes it without a separate step.
				saveDest();
			}
		}); 
		
		
		taDest.addMouseListener(new MouseAdapter() {
			
			public void mouseClicked(MouseEvent e) {
				// Clicking clears the text only when it still equals the localized placeholder, so
				// a real description is never wiped.
				if (taDest.getText().trim().equals(Localization.getString(rb, "textarea.input.description.about.job").trim())) {
					taDest.setText("");
				}
			}
		});
		taDest.setEnabled(false);
		
		// The tree is built before editing is disabled and setVisible comes last, so the dialog
		// first appears fully populated.
		createProjectTree();
		setEnabledPatternSchedule(false);
		getCenterPanel().add(pPattern, BorderLayout.CENTER);
		setVisible(true);
	}
	
	/**
	 * Acts only for target index 1 (selected files) and never during a run: it refills the file
	 * model with the pattern's two-cell path records, or with the placeholder row when the pattern
	 * has no usable record.
	 */
	protected void showSelectedPanel(int iSelectedIndex, int iRow,  
			String sKind, String sName) {
		if (isRun) return;
		
		if (iSelectedIndex == 1) {
			fileModel.removeAll();
			String sGroupName = sName.substring(0, sName.indexOf("/"));
			String sPatternName = sName.substring(sName.indexOf("/") + 1);
			String sGroupID = getPatternGroupID(sKind, sGroupName); 
			if (patternScheduleHandler.mapPatternList.containsKey(getNumberChange(iRow) + "|" + sKind + "|" + sGroupID + "|" + sPatternName)) {
				System.out.println(sSelectedKind + " : " + sName);
				PatternListHandler patternList = (PatternListHandler) patternScheduleHandler.mapPatternList.get(getNumberChange(iRow) + "|" + sKind + "|" + sGroupID + "|" + sPatternName);
				if (!patternList.vcLogFilePath.isEmpty()) {				
	    			for (int i = 0; i < patternList.vcLogFilePath.size(); i ++) {
	    				LogFilePathRecord pathData = patternList.vcLogFilePath.get(i);
	    				
	    				// Only records of exactly two cells, log type and path, are listed.
	    				if (pathData.sPathDatas.length == 2) {
	    					fileModel.addRow(pathData.sPathDatas);
	    				}
	    			}
	    			
	    			// If no record had two cells, the placeholder keeps the file table from
	    			// appearing empty.
	    			if (fileModel.getRowCount() == 0) {
                        fileModel.addRow(EMPTY_FILE.split("\\|"));
                    }
				} else {
					fileModel.addRow(EMPTY_FILE.split("\\|"));
				}
			} else {
				fileModel.addRow(EMPTY_FILE.split("\\|"));
			}
			fileModel.fireTableDataChanged();
		}
 	}

	private void createProjectTree() {
		createPatternTree(main.projectInfo.sServerName + "/" + main.projectInfo.sName);
	}
	
	/**
	 * Loads all stored jobs and picks the ones for the project key server/name; an unknown project
	 * starts with an empty map and list so later puts and removes still work.
	 */
	private void createPatternTree(String sName) {
		Map<String, Map<String, PatternScheduleHandler>> mapPatternScheduleList = JobXmlParser.getInstance().parse(); 
		Map<String, ArrayList<String>> mapPatternSchedule = JobXmlParser.getInstance().getScheduleNames();
		if (mapPatternScheduleList != null && mapPatternScheduleList.containsKey(sName)) {
			mapScheduleHandler = mapPatternScheduleList.get(sName);
			arSchedulesName = mapPatternSchedule.get(sName); 
		} else {
			mapScheduleHandler = new HashMap<String, PatternScheduleHandler>();
			arSchedulesName = new ArrayList<String>();
		}
		
		pPatternScheduleTree.createCheckTree(sName, mapScheduleHandler, arSchedulesName);
		pPatternScheduleTree.revalidate();
		scrollPaneJobTree.revalidate();
	}
	
	public void showMessage(String sMsg) {
		JOptionPane.showMessageDialog(this, sMsg, Localization.getString(rb, "dialog.title.info"),
											JOptionPane.INFORMATION_MESSAGE);
	}
	
	/**
	 * A combo-box cell renderer that enables itself only where the pattern model allows editing.
	 */
	class MyComboBoxRenderer extends JComboBox implements TableCellRenderer {

		public MyComboBoxRenderer(Object[] objItems) {
			super(objItems);
		}
		
		public MyComboBoxRenderer(Vector vcItem) {
			super(vcItem);
		}
		
		public Component getTableCellRendererComponent(JTable table, Object objValue,
				boolean isSelected, boolean hasFocus, int iRow, int iColumn) {

			if (isSelected) {
				setForeground(table.getSelectionForeground());
				super.setBackground(table.getSelectionBackground());
			} else {
				setForeground(table.getForeground());
				setBackground(table.getBackground());
			}
			setSelectedItem(objValue);
			
			if (patternTableModel.isCellEditable(iRow, iColumn)) {
				this.setEnabled(true);
			} else {
				this.setEnabled(false);
			}
			
			// With exactly one row, an OR in cell (0, 4) is rewritten to AND in the model and the
			// combo shows its first item.
			if (patternTableModel.getRowCount() == 1) {
				if (iRow == 0 && iColumn == 4) {
					if (objValue.toString().toUpperCase().equals("OR")) {
						patternTableModel.setValueAt("AND", 0, 4);
						setSelectedIndex(0);
					}
				}
			}
			
			setBorder(BorderFactory.createEmptyBorder());
			return this;
		}
		
	}
	
	/**
	 * A text-field cell editor whose field gets a TextFiledPopup attached.
	 */
	class MyCellEditor extends DefaultCellEditor {
		public MyCellEditor(JTextField textField) {
			super(textField);
			new TextFiledPopup(textField);
		}
	}
	
	class MyCellRenderer extends DefaultTableCellRenderer {
		public MyCellRenderer() {
			super();
		}

		/**
		 * Status column 3 shows the running icon when the value's string form ends in running.gif,
		 * and the failed icon for any other value; other columns show the value as text.
		 */
		public Component getTableCellRendererComponent(JTable table,
				Object objValue, boolean isSelected, boolean hasFocus, int iRow,
				int iColumn) {

			// A null value returns the component unchanged, keeping whatever it last rendered.
			if (objValue == null) {
				return this;
			}

			if (isSelected) {
				setForeground(table.getSelectionForeground());
				setBackground(table.getSelectionBackground());
			} else {
				setForeground(table.getForeground());
				setBackground(table.getBackground());
			}

			if (iColumn == 0) {
				setHorizontalAlignment(SwingConstants.CENTER);
			}
			if (iColumn == 3) {
				if (objValue.toString().endsWith("running.gif")) {
					setIcon(ImagePath.getInstance().imgRunning);
				} else {
					setIcon(ImagePath.getInstance().imgFailed);
				}
			} else {
				setText(objValue.toString());
			}
			
			return this;
		}
	}
	
	/**
	 * Image observer bound to one table cell, so an animated status icon repaints only that cell.
	 */
	class CellImageObserver implements ImageObserver {
		JTable  table;
		int iRow, iCol;
		
		CellImageObserver(JTable table, int iRow, int iCol) {
			this.table = table;
			this.iRow = iRow;
			this.iCol = iCol;
		}

		/**
		 * Repaints the cell when a new frame or the complete image arrives; it returns false once
		 * ALLBITS or ABORT is set, which tells AWT to stop sending updates.
		 */
		public boolean imageUpdate(Image img, int iFlags, int x, int y, int w, int h) {
			 if ((iFlags & (FRAMEBITS | ALLBITS)) != 0) {
				 Rectangle rect = table.getCellRect(iRow, iCol, false);
				 table.repaint(rect);
			 }
			 return (iFlags & (ALLBITS | ABORT)) == 0;
		}
	}
	
	/**
	 * Header renderer: centered text with a gray line border.
	 */
	class TableHeaderRenderer extends JLabel implements TableCellRenderer {
		public TableHeaderRenderer() {
			super();
			setHorizontalTextPosition(LEFT);
			setHorizontalAlignment(CENTER);
		}

		public Component getTableCellRendererComponent(JTable table,
				Object objValue, boolean isSelected, boolean hasFocus, int iRow,
				int iColumn) {

			if (objValue == null) {
				return this;
			}
			
			setText((objValue == null) ? "" : objValue.toString());
			setBorder(BorderFactory.createLineBorder(Color.gray));
			
			return this;
		}
	}
	
	/**
	 * Resets the editing area to its blank state; removeAll fires no event itself, hence the
	 * explicit fireTableDataChanged.
	 */
	public void clearPatternSchedule() {
		taDest.setText(Localization.getString(rb, "textarea.input.description.about.job"));
		tfName.setText("");
		patternTableModel.removeAll();
		patternTableModel.fireTableDataChanged();
	}
	
	/**
	 * Turns every job-editing control and the save button on or off together.
	 */
	public void setEnabledPatternSchedule(boolean isEnabled) {
		tfName.setEnabled(isEnabled);
		
		table.setEnabled(isEnabled);
		
		btnPatternDel.setEnabled(isEnabled);
		btnAddPattern.setEnabled(isEnabled);
		btnPatternProperty.setEnabled(isEnabled);
		table.setEnabled(isEnabled);
		
		taDest.setEnabled(isEnabled);
		btnNext.setEnabled(isEnabled);
	}
	
	public void setEnabledAddPatternButton(boolean isEnabled) {
		btnAddPattern.setEnabled(isEnabled);
	}
	
	/**
	 * Pattern table model: nothing is editable in place, and setValueAt writes straight into the
	 * row vector before firing a single-cell update.
	 */
	class UserPatternTableModel extends DefaultTableModel {
		public boolean isCellEditable(int iRow, int iColumn) {
			return false;
		}
		
		@SuppressWarnings("unchecked")
		public void setValueAt(Object objValue, int iRow, int iColumn) {
			Vector rowVector = dataVector.elementAt(iRow);
			rowVector.setElementAt(objValue, iColumn);
			this.fireTableCellUpdated(iRow, iColumn);
		}
		
		/**
		 * Clears rows without firing an event, so callers must fire fireTableDataChanged
		 * themselves.
		 */
		public void removeAll() {
			dataVector.removeAllElements();
		}
	}
	
	class UserFileTableModel extends DefaultTableModel {
		public boolean isCellEditable(int iRow, int iColumn) {
			return false;
		}
		
		public void removeAll() {
			dataVector.removeAllElements();
		}
	}
	
	/**
	 * Shows the named job: entries whose filter or report pattern no longer exists in the project
	 * are reported and dropped, the rest become table rows, and keys are renumbered to their row.
	 * An unknown name only disables the description.
	 */
	@SuppressWarnings("unchecked")
	public void loadPatternSchedule(String sPatternScheduleName) {
		if (mapScheduleHandler.containsKey(sPatternScheduleName)) {
			patternScheduleHandler = mapScheduleHandler.get(sPatternScheduleName);
			
			// Keys are copied into an array first because the loop removes and adds map entries.
			Object[] objKeys = patternScheduleHandler.mapPatternList.keySet().toArray();
			patternTableModel.removeAll();
			
			PatternListHandler patternList = null;
			PatternGroupRecord groupRcd = null;
			
			for (int i = 0; i < objKeys.length; i ++) {
				patternList = (PatternListHandler) patternScheduleHandler.mapPatternList.get(objKeys[i]);
				
				// Existence is checked against the project's current filter or report definitions
				// by name and group id.
				if (patternList.sKind.equals("Filter") && !isFilterPattern(patternList.sName, patternList.sGroupID)) {
					showMessage(Localization.getString(rb, "message.delete.change.pattern1") + " [" + patternList.sName + "] " 
							+ Localization.getString(rb, "message.delete.change.pattern2"));
					patternScheduleHandler.mapPatternList.remove(objKeys[i]);
				} else if (patternList.sKind.equals("Report") && !isReportPattern(patternList.sName, patternList.sGroupID)){
					showMessage(Localization.getString(rb, "message.delete.change.pattern1") + " [" + patternList.sName + "] " 
							+ Localization.getString(rb, "message.delete.change.pattern2"));					
					patternScheduleHandler.mapPatternList.remove(objKeys[i]);
				} else {
					// Any kind other than Filter is looked up among the report groups.
					if (patternList.sKind.equals("Filter")) {
						groupRcd = main.projectInfo.logHandler.mapFilterGroup.get(patternList.sGroupID);
					} else {
						groupRcd = main.projectInfo.logHandler.mapReportGroup.get(patternList.sGroupID);
					}
					
					 System.err.println("   ");
					String sType = "";
					// iTargetIndex 1 to 3 maps to the matching vcColumn label; any other value
					// leaves the target cell empty.
					switch(patternList.iTargetIndex) {
					case 1:
						sType = Localization.getString(rb, "data.file.select.file");
						break;
					case 2:
						sType = Localization.getString(rb, "data.file.result.file");
						break;				
					case 3:
						sType = Localization.getString(rb, "data.file.select.date");
						break;
					}
					
					patternTableModel.addRow(
						new Object[] {
						patternList.sKind, groupRcd.getGroupName() + "/" + patternList.sName,
						sType, patternList.sRunning	
					});
					
					// renumber the key when its stored index no longer matches the table row
					int iNum = Integer.parseInt(objKeys[i].toString().split("\\|")[0]);
					// Index of the row just appended; a key whose NN prefix differs, say 05 on row
					// 2, is re-put as 02 and the old key removed.
					int iIndex = patternTableModel.getRowCount() - 1;
					
					if (iNum != iIndex) {
						patternScheduleHandler.mapPatternList.put(getNumberChange(iIndex) + "|" + patternList.sKind + "|" 
								+ patternList.sGroupID + "|"+ patternList.sName, patternList);
						patternScheduleHandler.mapPatternList.remove(objKeys[i]);
					}
				}
			}
			
			
			patternTableModel.fireTableDataChanged();
			
			// Selecting the first row drives the selection listener, which resolves
			// patternListHandler for it.
			if (table.getRowCount() > 0) {
				table.setRowSelectionInterval(0 , 0);
				btnPatternProperty.setEnabled(true);
				btnPatternDel.setEnabled(true);
				btnOK.setEnabled(true);
				
			} else {
				btnPatternProperty.setEnabled(false);
				btnPatternDel.setEnabled(false);
				btnOK.setEnabled(false);
			}
			

			String sText = "";
			// An empty stored description shows the localized placeholder instead.
			if (patternScheduleHandler.sDest.equals("")) {
				sText = Localization.getString(rb, "textarea.input.description.about.job");
			} else {
				sText = patternScheduleHandler.sDest;
			}
			
			taDest.setText(sText);
			taDest.setEnabled(true);
			tfName.setText(sPatternScheduleName);
		} else {
			taDest.setEnabled(false);
		}
	}
	
	/**
	 * Unlike other edits, deletion is written to the job store immediately, besides being removed
	 * from the in-memory map and name list.
	 */
	public void deletePatternSchedule(String sName) {
		clearPatternSchedule();
		setEnabledPatternSchedule(false);
		
		mapScheduleHandler.remove(sName);
		arSchedulesName.remove(sName);
		
		JobXmlParser.getInstance().deletePatternSchedule(main.projectInfo.sServerName + "/" + main.projectInfo.sName, sName);
	}
	
	public String getSelectedJobName() {
		return tfName.getText();
	}
	
	public void setSelectedJobName(String sName) {
		tfName.setText(sName);
	}
	
	public String getKind(int iRow) {
		return table.getValueAt(iRow, 0).toString();
	}

	public String getPatternName(int iRow) {
		return table.getValueAt(iRow, 1).toString();
	}

	public String getTargetString(int iRow) {
		return table.getValueAt(iRow, 2).toString();
	}
	
	public void newSchedulePattern(String sPatternScheduleName) {
		tfName.setText(sPatternScheduleName);
		
		patternScheduleHandler = new PatternScheduleHandler();
		patternScheduleHandler.sProjectName = main.projectInfo.sServerName + "/" + main.projectInfo.sName;
		patternScheduleHandler.sScheduleName = sPatternScheduleName;
		
		mapScheduleHandler.put(sPatternScheduleName, patternScheduleHandler);
		arSchedulesName.add(sPatternScheduleName);
		
		taDest.setText(Localization.getString(rb, "textarea.input.description.about.job"));
		taDest.setEnabled(true);
	}
	
	/**
	 * Pads single-digit values to two digits for key prefixes: 3 gives "03", 12 stays "12", and
	 * 123 stays "123".
	 */
	public String getNumberChange(int iValue) {
		String sNum = "";
		String sTmpValue = iValue + "";
		if (sTmpValue.length() == 1) {
			sNum = "0" + sTmpValue;
		} else {
			sNum = sTmpValue;
		}
		return sNum;
	}
	
	/**
	 * Returns false after showing a message and selecting the offending row. With isClose false it
	 * also needs a job in the tree, a job name and at least one pattern. For target 3 it also
	 * fills vcTargetFile as a side effect.
	 */
	public boolean inputCheck(boolean isClose) {
		// A tree showing only one row has no job under it.
		if ((!isClose) && (pPatternScheduleTree.tree.getRowCount() == 1)) {
			showMessage(Localization.getString(rb, "message.add.jobs"));
			return false;
		} else if ((!isClose) && (tfName.getText().equals(""))) {
			showMessage(Localization.getString(rb, "message.select.job"));
			return false;
		} else if ((!isClose) && (patternTableModel.getRowCount() == 0)) {
			showMessage(Localization.getString(rb, "message.add.pattern"));
			return false;
		}

		PatternListHandler patternList = null;

		for (int i = 0; i < patternTableModel.getRowCount(); i ++) {
			String sKind = patternTableModel.getValueAt(i, 0).toString();
			String sName = patternTableModel.getValueAt(i, 1).toString();
			String sGroupName = sName.substring(0, sName.indexOf("/"));
			String sPatternName = sName.substring(sName.indexOf("/") + 1);
			String sGroupId = getPatternGroupID(sKind, sGroupName); 
			// The row's target label is turned back into its vcColumn position 0 to 3.
			int iSelectIndex = vcColumn.indexOf(patternTableModel.getValueAt(i, 2));

			switch(iSelectIndex) {
			// Position 0 means no target was ever chosen for this pattern.
			case 0:
				showMessage(Localization.getString(rb, "message.select.file1") + " " + sName + " " 
						+ Localization.getString(rb, "message.select.file2"));
				table.setRowSelectionInterval(i, i);
				showSelectedPanel(iSelectIndex, i, sKind, sName);
				return false;
			// Selected-file targets need a stored path list whose first record is not the
			// placeholder.
			case 1:
				patternList = (PatternListHandler) patternScheduleHandler.mapPatternList.get(getNumberChange(i) + "|" + sKind + "|" + sGroupId + "|" + sPatternName);
				
				if (patternList != null && !patternList.vcLogFilePath.isEmpty()) {
					LogFilePathRecord pathData = patternList.vcLogFilePath.get(0);
					if (EMPTY_FILE.equals(pathData.sPathDatas[0] + "|" + pathData.sPathDatas[1])) {
						showMessage(Localization.getString(rb, "message.register.log.file1") + " " + sName + " " 
								+ Localization.getString(rb, "message.register.log.file2"));
						table.setRowSelectionInterval(i, i);
						showSelectedPanel(iSelectIndex, i, sKind, sName);
						return false;
					}
				} else {
					showMessage(Localization.getString(rb, "message.select.file1") + " " + sName + " " 
							+ Localization.getString(rb, "message.select.file2"));
					table.setRowSelectionInterval(i, i);
					showSelectedPanel(iSelectIndex, i, sKind, sName);
					return false;
				}
				break;
			// A date target with no dateData passes unchecked.
			case 3:
				patternList = (PatternListHandler) patternScheduleHandler.mapPatternList.get(getNumberChange(i) + "|" + sKind + "|" + sGroupId + "|" + sPatternName);
				LogFileDateRecord dateData = patternList.dateData;
				
				if (dateData != null) {
					if (dateData.isToday) {
						try {
							// The string DateTimeUtil.subtractDays returns from today's date and
							// iDdayIndex is parsed and used as both bounds, so exactly one day's
							// files match.
							String sTargetFileDate = DateTimeUtil.subtractDays(DateTimeUtil.getFormatString("yyyy-MM-dd"), dateData.iDdayIndex, "yyyy-MM-dd");
							vcTargetFile = getDateSelectedFile(sdf.parse(sTargetFileDate).getTime(), sdf.parse(sTargetFileDate).getTime());
						} catch (ParseException e1) {
							e1.printStackTrace();
						}
					} else {
						try {
							// From and to may be the same day; only a from date after the to date
							// is rejected.
							if (sdf.parse(dateData.sDateFrom).getTime() <= sdf.parse(dateData.sDateTo).getTime()) {
								vcTargetFile = getDateSelectedFile(sdf.parse(dateData.sDateFrom).getTime(), sdf.parse(dateData.sDateTo).getTime());						
							} else {
								showMessage(Localization.getString(rb, "message.wrong.date.scope1") + " " + patternList.sName + " " 
										+ Localization.getString(rb, "message.wrong.date.scope2"));
								return false;
							}
						} catch (ParseException e1) {
							e1.printStackTrace();
						}
					}
				}
				break;
			}
		}
		return true;
	}
	
	/**
	 * Collects files whose day lies in the inclusive range lDateFrom to lDateTo, both midnight
	 * timestamps from sdf: the project's remote file map is used for remote projects, and the
	 * project directory otherwise.
	 */
	private Vector<String> getDateSelectedFile(long lDateFrom, long lDateTo) {
		Vector<String> vcFile = new Vector<String>();
		
		ProjectHandler handler = main.hmProject.get(main.projectInfo.sServerName + "/" + main.projectInfo.sName);
		
		if (handler.isRemote) {
			Iterator iter = handler.mapLogFile.keySet().iterator();
			while (iter.hasNext()) {
				String sKey = iter.next().toString();
				FileHandler fileHandler = handler.mapLogFile.get(sKey);
				// Formatting and reparsing with the day pattern truncates to midnight, so a file
				// dated 15:30 on the last day equals lDateTo and is included.
				String sCheckDate = sdf.format(new Date(fileHandler.lDate));
				long lTime = 0L;
				try {
				    lTime = sdf.parse(sCheckDate).getTime();
				} catch (ParseException e) {
					e.printStackTrace();
				}
				
				if ((lDateFrom <= lTime) && (lDateTo >= lTime)) {
					vcFile.add(sKey);
					System.out.println("Select File : " + sKey);
				}
			}
		} else {
			// Only regular, non-empty files of the top-level directory are considered, dated by
			// last-modified time.
			File[] files = new File(handler.sDirPath).listFiles();
			
			for (int i = 0; i < files.length; i++) {
				if ((files[i]).isFile() && (files[i]).length() != 0) {
					String sCheckDate = sdf.format(new Date(files[i].lastModified()));
					long lTime = 0L;
					try {
					    lTime = sdf.parse(sCheckDate).getTime();
					} catch (ParseException e) {
						e.printStackTrace();
					}
					
					if ((lDateFrom <= lTime) && (lDateTo >= lTime)) {
						vcFile.add(files[i].getAbsolutePath());
						System.out.println("Select File : " + files[i].getAbsolutePath());
					}
				}
			}	
		}

		return vcFile;
	}
	
    /**
     * Completes one pattern: records its result under kind|name, makes its output the input for a
     * following target-2 pattern and releases the worker blocked in waitCommand. After a stop it
     * only resets the progress bar and releases the worker.
     */
    public void nextPatternRun(Vector vcSavePath) {
		if (isStop) {
			progressBar.setValue(0);
			notifyCommand();
			return;
		}
		
		// A null path list is treated as an empty result.
		if (vcSavePath == null) {
			vcSavePath = new Vector();
		}
	
		stopWatch.stop();
		long lDiff = stopWatch.getTime();
		
		sdf.applyPattern("yyyy-MM-dd HH:mm:ss");
		progressBar.setValue(0);
		// vcResultFile is replaced, not appended, so a target-2 pattern only sees the previous
		// pattern's output.
		vcResultFile.clear();
		vcResultFile.addAll(vcSavePath);
		
		JobResultHandler resultHandler = new JobResultHandler();
		resultHandler.sMakeDate = sdf.format(new Date());
		resultHandler.sProjectName = main.projectInfo.sServerName + "/" + main.projectInfo.sName;
		resultHandler.sIndex = iIndex + "";
		resultHandler.sPatternName = sPatternName;
		resultHandler.sPatternKind = sPatternKind;	
		resultHandler.sFileTargetKind = sFileTargetKind;
		resultHandler.sTitle = "";
		resultHandler.lTime = lDiff;
		resultHandler.vcTargetFile.addAll(vcTargetFile);
		resultHandler.vcResultFile.addAll(vcSavePath);
		System.out.println("Result File : " + vcSavePath);
		
		// A later pattern with the same kind and name overwrites this entry.
		mapScheduleResult.put(resultHandler.sPatternKind + "|" 
				+ resultHandler.sPatternName, resultHandler);
		
		sdf.applyPattern("yyyy-MM-dd");
		notifyCommand();
	}

	/**
	 * Ignored unless a pattern is running; shows the selected row's pattern name beside the
	 * current file.
	 */
	public void setProgressInfo(String sFile, long lCurrentValue, String sSavePath, long lMax, long lCurrent) {
		if (!isRun) return;

		// The long values are cast to int, so anything above Integer.MAX_VALUE wraps around.
		progressBar.setMaximum((int) lMax);
		progressBar.setValue((int) lCurrent);
		
		laAnalysisName.setText(table.getValueAt(table.getSelectedRow(), 1).toString());
		laAnalysisFile.setText(sFile);
	}

	public void setProgressLabel(String sPattern, String sFile) {
		laAnalysisPattern.setText(sPattern);
		laAnalysisPattern_1.setText(sFile);
	}

	public void setProgressValue(String sPattern, String sFile) {
		laAnalysisName.setText(sPattern);
		laAnalysisFile.setText(sFile);
	}
	
	public void setProgressValue(long iValue) {
		progressBar.setValue((int) iValue);
	}

	/**
	 * Finds a group id by its display name with a linear scan of the filter or report groups; the
	 * first match wins, and null means no group has that name.
	 */
	public String getPatternGroupID(String sKind, String sGroupName) {
		PatternGroupRecord groupRcd = null;
		Map<String, PatternGroupRecord> hmGroup = null;
		
		if (sKind.equals("Filter")) {
			hmGroup = main.projectInfo.logHandler.mapFilterGroup;
		} else {
			hmGroup = main.projectInfo.logHandler.mapReportGroup;
		}
		
		Iterator iter = hmGroup.keySet().iterator();
		String s = null;
		while (iter.hasNext()) {
			s = iter.next().toString();
			groupRcd = hmGroup.get(s);
			
			if (groupRcd.getGroupName().equals(sGroupName)) {
				return groupRcd.getId();
			}
		}
		return null;
	}

	/**
	 * Requires the group id to exist, but then matches the trimmed filter name against the filters
	 * of every group, not only that one.
	 */
	@SuppressWarnings("unchecked")
	public boolean isFilterPattern(String sName, String sId) {
		if (main.projectInfo.logHandler.mapFilterPattern.containsKey(sId)) {
			Iterator iter = main.projectInfo.logHandler.mapFilterPattern.keySet().iterator();
			String sKey = null;
			Vector<FilterHandler> vcFiltes = null;
			FilterHandler filter = null;

			while (iter.hasNext()) {
				sKey = iter.next().toString();
				vcFiltes = (Vector) main.projectInfo.logHandler.mapFilterPattern.get(sKey);

				for (int i = 0; i < vcFiltes.size(); i ++) {
					filter = vcFiltes.get(i);
					if (filter.sName.trim().equals(sName)) {
						return true;
					}
				}
			}
			return false;
		} else {
			return false;
		}
	}
	
	/**
	 * Same check as isFilterPattern, applied to report patterns.
	 */
	@SuppressWarnings("unchecked")
	public boolean isReportPattern(String sName, String sId) {
		if (main.projectInfo.logHandler.mapReportPattern.containsKey(sId)) {
			Iterator iter = main.projectInfo.logHandler.mapReportPattern.keySet().iterator();
			String sKey = null;
			Vector<ReportHandler> vcReports = null;
			ReportHandler report = null;

			while (iter.hasNext()) {
				sKey = iter.next().toString();
				vcReports = (Vector) main.projectInfo.logHandler.mapReportPattern.get(sKey);

				for (int i = 0; i < vcReports.size(); i ++) {
					report = vcReports.get(i);
					if (report.sName.trim().equals(sName)) {
						return true;
					}
				}
			}
			return false;
		} else {
			return false;
		}

	}
	
	/**
	 * Finds the named filter in its group, sets its schedule flags, target files, save path and
	 * temp path, sends it through cTOsAdvanceFilter and blocks until notifyCommand.
	 * CommonData.isFilter is overridden for the call and restored afterwards.
	 */
	@SuppressWarnings("unchecked")
	public void runFilter(PatternListHandler patternList) {
		ProjectHandler handler = main.hmProject.get(main.projectInfo.sServerName + "/" + main.projectInfo.sName);
		
		PatternGroupRecord groupRcd = main.projectInfo.logHandler.mapFilterGroup.get(patternList.sGroupID);
		Vector<FilterHandler> vcFilterPattern = (Vector) handler.logHandler.mapFilterPattern.get(patternList.sGroupID);
		FilterHandler filterHandler = null;
		boolean isContain = false;
		boolean isSourceFile;
		String sIP = "";

		for (int i = 0; i < vcFilterPattern.size(); i ++) {
			filterHandler = vcFilterPattern.get(i);

			if (filterHandler.sName.equals(patternList.sName)) {
				isContain = true;
				filterHandler.isPatternSchedule = true;
				filterHandler.setFilterGroupID(patternList.sGroupID);
				filterHandler.setFilterGroupName(groupRcd.getGroupName());
				filterHandler.iDateType = getDateType();
				
				// Only a remote project with a source log (iLogKind 0) as selected file, or a date
				// target, counts as reading source files.
				isSourceFile = false;
				switch (patternList.iTargetIndex) {
				    case 1: if (patternList.vcLogFilePath.size() > 0) {
							   if (main.projectInfo.isRemote) {
							       isSourceFile = (patternList.iLogKind == 0);
							   }
				            }
				            break;
				    case 3: isSourceFile = true; 
				            break;
				}
				// Non-source input always runs locally; source input follows the project's remote
				// setting.
				filterHandler.isRemote = (isSourceFile) ? main.projectInfo.isRemote : false;
				
				sIP = "";
				// InetAddress.toString gives "host/address", so the check below finds the server
				// IP inside it when the server is this machine.
				try {sIP = InetAddress.getLocalHost().toString().trim(); } 
				catch (UnknownHostException e) { System.out.println("[JobWizardDialog] " + e.getMessage()); }
				if (filterHandler.isRemote && (main.projectInfo.sServerIp.trim().equals("127.0.0.1") || sIP.indexOf(main.projectInfo.sServerIp.trim()) != -1)) {
					filterHandler.isRemote = false;
				}
				boolean isFilter = CommonData.getIntance().isFilter;
				CommonData.getIntance().isFilter = !isSourceFile;
				
				filterHandler.projectHandler = main.projectInfo;
				filterHandler.vcFile = vcTargetFile;
				filterHandler.sSavePath = main.projectInfo.sFilterSavePath + "/" + main.projectInfo.sServerName + "/" + main.projectInfo.sName;

                // Temp path: /filter/server/name for a truly remote run without the filter-file or
                // split-file checks; /tmp for local overwrite runs, local-server runs or when
                // either check is set; otherwise empty.
                if (filterHandler.isRemote && (!main.projectInfo.sServerIp.trim().equals("127.0.0.1") && sIP.indexOf(main.projectInfo.sServerIp.trim()) == -1) 
                	&& !main.pProject.filterTree.isFilterFileCheck() && !main.pProject.projectTree.isSplitFileCheck()) {
                    filterHandler.sTempPath = "/filter/" + main.projectInfo.sServerName + "/" + main.projectInfo.sName;
                } else if (((!filterHandler.isRemote) && (filterHandler.isOverwrite)) || (filterHandler.isRemote && ((main.projectInfo.sServerIp.trim().equals("127.0.0.1")) || (sIP.indexOf(main.projectInfo.sServerIp.trim()) != -1)) 
                		|| main.pProject.filterTree.isFilterFileCheck()) || main.pProject.projectTree.isSplitFileCheck()) {
                    filterHandler.sTempPath = "/tmp";
                } else {
                    filterHandler.sTempPath = "";
                }
                // The value used later to cancel combines the handler's remote flag with the
                // isFilter value saved before the override.
                isRemote = ((filterHandler.isRemote)) && !isFilter;              
				main.clientThread.cTOsAdvanceFilter(filterHandler, sFileTargetKind);
				waitCommand();
				
				CommonData.getIntance().isFilter = isFilter;
				
				break;
			}			
		}
		
		if (!isContain) { 
			showMessage(Localization.getString(rb, "message.not.existed.filter.pattern"));
		}
	}

	/**
	 * Counterpart of runFilter for report patterns; it finds the report by the sGroupId and
	 * sPatternName fields set in runAnalysis rather than from patternList. It then decides text
	 * mode and remote execution, sends cTOsCreateReport and blocks until notifyCommand.
	 */
	@SuppressWarnings("unchecked")
	public void runReport(PatternListHandler patternList) {
		ProjectHandler handler = main.hmProject.get(main.projectInfo.sServerName + "/" + main.projectInfo.sName);
		
		PatternGroupRecord groupRcd = main.projectInfo.logHandler.mapReportGroup.get(sGroupId);
		Vector vcReportPattern = (Vector) handler.logHandler.mapReportPattern.get(sGroupId);
		ReportHandler reportHandler = null;
		boolean isContain = false, isSourceFile = false, isSourceOrSplit;
		
		for (int i = 0; i < vcReportPattern.size(); i ++) {
			reportHandler = (ReportHandler) vcReportPattern.get(i);
			
			if (reportHandler.sName.equals(sPatternName)) {
				reportHandler.setReportGroupId(sGroupId);
				reportHandler.setReportGroupName(groupRcd.getGroupName());
				isContain = true;
				
				reportHandler.isEdit = false;
				reportHandler.isNew = false;
				reportHandler.isSave = false;
				reportHandler.isPatternSchedule = true;
				reportHandler.sProjectName = main.projectInfo.sName;
			    reportHandler.iVersion = main.projectInfo.iVersion;
				
				isSourceFile = false;
				
				// Text mode: targets 0 and 2 always; target 1 with paths uses the project type for
				// source or split logs (iLogKind 0 or 1) and text otherwise; date targets use the
				// project type.
				switch(patternList.iTargetIndex) {
				    case 0:
					case 2: reportHandler.isText = true; 
					        break;
				    case 1: if (patternList.vcLogFilePath.size() > 0) {
				    	      isSourceOrSplit = (patternList.iLogKind == 0 || patternList.iLogKind == 1);
				    	      if (main.projectInfo.isRemote) {
							      isSourceFile = (patternList.iLogKind == 0);
							      reportHandler.isText = (isSourceOrSplit) ? (main.projectInfo.iType == CommonData.TEXT_LOG) : true;
					          } else  {
					        	  reportHandler.isText = (isSourceOrSplit) ? (main.projectInfo.iType == CommonData.TEXT_LOG) : true;
					          }
					      }
					      break;
				    case 3: isSourceFile = true;
				            reportHandler.isText = (main.projectInfo.iType == CommonData.TEXT_LOG);
				            break;						
				}
				
				// Only source-file input can run remotely, and even then a local server address
				// below turns it off.
				reportHandler.isRemote = (isSourceFile) ? main.projectInfo.isRemote : false;

				if (reportHandler.isRemote) {
					String sIP = "";
	                try {
	                    sIP = InetAddress.getLocalHost().toString();
	                } catch (NullPointerException e) {
	                    System.out.println(" [PatternScheduleDialog-C]" + e.getMessage());
	                } catch (UnknownHostException e) {
						e.printStackTrace();
					}

	                String sServerIP = main.projectInfo.sServerIp.trim();
	                // A loopback server address, or one contained in the local host string, is
	                // treated as local.
	                if (sServerIP.equals("127.0.0.1") || sIP.indexOf(sServerIP) != -1) {
	                	reportHandler.isRemote = false;
	                }
				}
				
				// Unlike runFilter, isFilter is set true for source input here; the saved value is
				// restored after the command.
				boolean isFilter = CommonData.getIntance().isFilter;
				CommonData.getIntance().isFilter = ((isSourceFile)) ? true : false;
				
				reportHandler.vcFileList = vcTargetFile;
				reportHandler.sTempPath = "tmpReport/";
				
				// For rows with rules 1, 0, 1 and modes 0, 1, 1 the loop gives iTotCount 2 and
				// iFieldCount 2, since the second multi-row row adds nothing.
				int iTotCount = 0, iFieldCount = 0, iSize = reportHandler.getConditionRowLength(), j;
				ReportPatternRowRecord patternRow;
				boolean isMultiBegin = true;
				
				// count total rules and fields; rule 1 is a total, mode 1 starts a multi-row field, mode 0 is a single field
				for (j = 0; j < iSize; j++) {
					patternRow = reportHandler.getConditionRow(j);
					if (patternRow.getRule() == 1) {
						iTotCount += 1; 
					}

					if (patternRow.getMode() == 1 && isMultiBegin) {
						iFieldCount += 1;
						isMultiBegin = false; 
					} else  {
					    if (patternRow.getMode() == 0) {
					    	iFieldCount += 1;
					    }
					}
				}
			    reportHandler.iTotalCount = iTotCount;
			    
			    // Index-file reports get a millisecond timestamp as id; others get an empty id.
			    if (reportHandler.isIndexFile) {
			    	reportHandler.sId = Calendar.getInstance().getTimeInMillis() + "";
			    } else {
			    	reportHandler.sId = "";
			    }
			    
			    reportHandler.projectHandler = main.projectInfo;
	            isRemote = reportHandler.isRemote;
	            main.clientThread.cTOsCreateReport(reportHandler, null);
	            waitCommand();
	            
	            CommonData.getIntance().isFilter = isFilter;
	            
	            break;
			}
		}
		
		if (!isContain) {
			showMessage(Localization.getString(rb, "message.not.existed.report.pattern"));
		}
	}
	
	/**
	 * Runs on the worker thread from okActionEvent. It validates, locks the editing controls, then
	 * for each map entry gathers its input files and runs it, blocking in waitCommand. At the end
	 * it unlocks the controls and reports, and only saves and shows results when the run was not
	 * stopped and produced any.
	 */
	public void runAnalysis() {
		if (inputCheck(false)) {
			isRemote = main.projectInfo.isRemote;
			main.jobWizardDialog.setProgressLabel(Localization.getString(rb, "label.pattern.name.on.analyze"), 
											Localization.getString(rb, "label.file.name.on.analyze"));
			setProgressInfo("", 0, "", 100, 0);
			setEnabledPatternSchedule(false);

			btnCancel.setEnabled(false);
			btnNext.setEnabled(false);
			btnOK.setText(Localization.getString(rb, "button.stop"));

			// Results from an earlier run must not leak into this one.
			mapScheduleResult.clear();
			
			Iterator iter = patternScheduleHandler.mapPatternList.keySet().iterator();
			iIndex = 0;
			isStop = false;
			isRun = false;
			String sKey;
			while(iter.hasNext() && !isStop) {
				sKey = iter.next().toString();
				patternListHandler = (PatternListHandler) patternScheduleHandler.mapPatternList.get(sKey);
				sPatternName = patternListHandler.sName;
				sGroupId = patternListHandler.sGroupID;
				sPatternKind = patternListHandler.sKind;
				vcTargetFile.clear();
				LogFileDateRecord dateData;
				LogFilePathRecord pathData;
				
				// Target 1 takes each stored path, and the kind of the last record wins; target 2
				// reuses the previous pattern's output; target 3 selects files by date.
				switch(patternListHandler.iTargetIndex) {
				    case 1: for (int i = 0; i < patternListHandler.vcLogFilePath.size(); i ++) {
				    	        pathData = patternListHandler.vcLogFilePath.get(i);
				    	        vcTargetFile.add(pathData.sPathDatas[1]);
 				    	        sFileTargetKind = pathData.sPathDatas[0];
				            }
				            break;
					case 2:
						sFileTargetKind = "Filter Logs";
						vcTargetFile.addAll(vcResultFile);
					    break;
					case 3: dateData = patternListHandler.dateData;

						if (dateData.isToday) {
							try {
								String targetFileDate = DateTimeUtil.subtractDays(DateTimeUtil.getFormatString("yyyy-MM-dd"), dateData.iDdayIndex, "yyyy-MM-dd");
								vcTargetFile = getDateSelectedFile(sdf.parse(targetFileDate).getTime(), sdf.parse(targetFileDate).getTime());
							} catch (ParseException e1) {
								e1.printStackTrace();
							}
						} else {
							try {
								vcTargetFile = getDateSelectedFile(sdf.parse(dateData.sDateFrom).getTime(), sdf.parse(dateData.sDateTo).getTime());						
							} catch (ParseException e1) {
								e1.printStackTrace();
							}
						}
						break;
				}
				
				// A pattern without input files is skipped, yet its row index still advances so
				// later rows stay aligned.
				if (vcTargetFile.isEmpty()) {
					iIndex += 1;
					continue;
				}

				// The row gets the running icon and its own observer, so the animation repaints
				// that cell.
				patternTableModel.setValueAt(ImagePath.getInstance().imgRunning, iIndex, 3);
				ImagePath.getInstance().imgRunning.setImageObserver(new CellImageObserver(table, iIndex, 3));
				table.setRowSelectionInterval(iIndex, iIndex);
				table.repaint();
				
				isRun = true;
				// Clearing the flag before the command is sent ensures waitCommand blocks until
				// this pattern's own notification.
				synchronized(sync) {
					isCommandDone = false;
				}
				stopWatch.reset();
				stopWatch.start();
				
				if (patternListHandler.sKind.equals("Filter")) {
					runFilter(patternListHandler);
				} else if (patternListHandler.sKind.equals("Report")) {
					runReport(patternListHandler);
				}
				// After the command returns, the status cell is switched to the imgFailed icon.
				patternTableModel.setValueAt(ImagePath.getInstance().imgFailed, iIndex, 3);
				table.repaint();
				
				iIndex += 1;
			}
			
			isRun = false;
			setEnabledPatternSchedule(true);

			btnCancel.setEnabled(true);
			btnNext.setEnabled(true);
			btnOK.setText(Localization.getString(rb, "label.run"));
			
			// Refreshes the file panel for whatever row ended up selected.
			int iSelectedIndex = vcColumn.indexOf(table.getValueAt(table.getSelectedRow(), 2));
			showSelectedPanel(iSelectedIndex, table.getSelectedRow(), table.getValueAt(table.getSelectedRow(), 0).toString(), table.getValueAt(table.getSelectedRow(), 1).toString());
				
			main.jobWizardDialog.setProgressLabel(Localization.getString(rb, "label.pattern.name.on.analyze"), 
								Localization.getString(rb, "label.file.name.on.analyze"));
			setProgressValue("", "");
			
			clearVectors();
			
			// Three outcomes: nothing ran, the user stopped, or results exist and are appended
			// under the current time with the job name.
			if (!isStop && mapScheduleResult.isEmpty()) {
				showMessage(Localization.getString(rb, "message.not.existed.log.file"));
			} else if (isStop) {
				showMessage(Localization.getString(rb, "message.stop.job"));
			} else {
				// The append uses a time-of-day stamp; the day pattern is restored right after.
				sdf.applyPattern("HH:mm:ss");
				JobResultXmlParser.getInstance().appendPatternSchedule(main.projectInfo.sServerName + "/" + main.projectInfo.sName,
						sdf.format(new Date()), getSelectedJobName(), mapScheduleResult);
				sdf.applyPattern("yyyy-MM-dd");
                
                Date date = main.pPattern.resultTree.pCalendar.getDate();
                if (date == null) {
                    date = new Date();
                }
				main.pPattern.resultTree.setResultFile(date);
                new JobResultDialog(this, Localization.getString(rb, "dialog.title.result"));
			}
		}
	}
	
	/**
	 * Refused while a pattern runs; otherwise the per-row checks must pass before the dialog is
	 * hidden and disposed.
	 */
	public void closeDialog() {
		if (isRun) {
			showMessage(Localization.getString(rb, "message.not.close"));
			return;
		} else {
			if (inputCheck(true)) {
				main.isShow = false;
				setVisible(false);
				dispose();
			}
		}
	}

	/**
	 * Writes every job of the project and their order in one call, after the same per-row checks
	 * as closing.
	 */
	public void saveJob() {
		if (isRun) {
			showMessage(Localization.getString(rb, "message.not.close"));
			return;
		} else {
			if (inputCheck(true)) {
				JobXmlParser.getInstance().changePatternSchedule(main.projectInfo.sServerName + "/" + main.projectInfo.sName, mapScheduleHandler, arSchedulesName);				
				showMessage(Localization.getString(rb, "message.completed.save"));
			}
		}
	}
	
	/**
	 * Blocks until notifyCommand sets isCommandDone, looping against spurious wakeups, then clears
	 * the flag so the next wait blocks again; an interrupt is only printed and the method returns.
	 */
	public void waitCommand() {
		try {
			synchronized(sync) {
				System.out.println(">>Wait Commond");
				while (!isCommandDone) {
					sync.wait();
				}
				isCommandDone = false;
			}
		} catch (Exception ex) {
			ex.printStackTrace();
		}
	}

	/**
	 * Sets the flag under the lock and wakes every waiter.
	 */
	public void notifyCommand() {
		try {
			synchronized(sync) {
				System.out.println(">>Notify Command");
				isCommandDone = true;
				sync.notifyAll();
			}
		} catch (Exception ex) {
			ex.printStackTrace();
		}
	}

	/**
	 * Moves the job to its new name in the map and replaces the name at the same position in
	 * arSchedulesName, so the display order is kept.
	 */
	public void renamePatternSchedule(String sNewJobName, String sOldJobName) {
		System.err.println("       New Name : " + sNewJobName);
		System.err.println("       Old Name : " + sOldJobName);

		PatternScheduleHandler obj = mapScheduleHandler.get(sOldJobName);
		
		if (obj != null) {
			tfName.setText(sNewJobName);
			obj.sScheduleName = sNewJobName;
			patternScheduleHandler = obj;
			mapScheduleHandler.put(sNewJobName, obj);
			if(!sOldJobName.equals(sNewJobName)) { //편집한 이름과 선택된 이름이 같을때. 삭제하지 않는다..
				mapScheduleHandler.remove(sOldJobName);
			}
			if(arSchedulesName.contains(sOldJobName)){
				arSchedulesName.set(arSchedulesName.indexOf(sOldJobName), sNewJobName); //이름 교체
			}
		}

	}
	
	/**
	 * Copies the trimmed description into the current job, if one is loaded.
	 */
	public void saveDest() {
		if (patternScheduleHandler != null) {
			patternScheduleHandler.sDest = taDest.getText().trim();
		}
	}
	
	// 2 = date and time, 0 = date only, 1 = time only, -1 = no date format
    public int getDateType() {
    	// Date letters are y, Y, M, d and D, time letters h, H, k, K, m, s and S: "yyyy-MM-dd
    	// HH:mm" gives 2, "HH:mm:ss" gives 1 and "MM/dd" gives 0, while a disabled date format
    	// gives -1.
    	int iDateType = -1;

    	if (main.projectInfo.logHandler.isDateFormat) {
	        String sDateFormat = main.projectInfo.logHandler.sDateFormat;

	        if (!(((sDateFormat.indexOf("y") == -1) &&
	            (sDateFormat.indexOf("Y") == -1) &&
	            (sDateFormat.indexOf("M") == -1) &&
	            (sDateFormat.indexOf("d") == -1) &&
	            (sDateFormat.indexOf("D") == -1)) ||
	            ((sDateFormat.indexOf("h") == -1) &&
	            (sDateFormat.indexOf("H") == -1) &&
	            (sDateFormat.indexOf("k") == -1) &&
	            (sDateFormat.indexOf("K") == -1) &&
	            (sDateFormat.indexOf("m") == -1) &&
	            (sDateFormat.indexOf("s") == -1) &&
	            (sDateFormat.indexOf("S") == -1)))) {
	           	iDateType = 2;
	        } else {
	            if (!((sDateFormat.indexOf("y") == -1) &&
	                (sDateFormat.indexOf("Y") == -1) &&
	                (sDateFormat.indexOf("M") == -1) &&
	                (sDateFormat.indexOf("d") == -1) &&
	                (sDateFormat.indexOf("D") == -1))) {
	            	iDateType = 0;
	            } else {
	                if (!((sDateFormat.indexOf("h") == -1) &&
	                    (sDateFormat.indexOf("H") == -1) &&
	                    (sDateFormat.indexOf("k") == -1) &&
	                    (sDateFormat.indexOf("K") == -1) &&
	                    (sDateFormat.indexOf("m") == -1) &&
	                    (sDateFormat.indexOf("s") == -1) &&
	                    (sDateFormat.indexOf("S") == -1))) {
	                	iDateType = 1;
	                }
	            }
	        }
	    }
		return iDateType;
	}
	
	public void prevActionEvent(ActionEvent e) {
    
	}
	
	public void nextActionEvent(ActionEvent e) {
		if (pPatternScheduleTree.tree.isEditing()) {
			pPatternScheduleTree.tree.stopEditing();
		}	
		saveJob();
	}
	
	public void cancelActionEvent(ActionEvent e) {
		if (pPatternScheduleTree.tree.isEditing()) {
			pPatternScheduleTree.tree.stopEditing();
		}	
		closeDialog();
	}
	
	/**
	 * The work runs on a new thread so that the blocking waits in runAnalysis do not freeze the
	 * event thread.
	 */
	public void okActionEvent(final ActionEvent e) {
		new Thread(new Runnable() {			
			public void run() {
				if (pPatternScheduleTree.tree.isEditing()) {
					pPatternScheduleTree.tree.stopEditing();
				}	
				// The button's localized caption decides the action: the run label starts a run,
				// and any other caption, which is the stop label during a run, requests
				// cancellation with the current isRemote flag.
				if (e.getActionCommand().equals(Localization.getString(rb, "label.run"))) {
					runAnalysis();
				} else {
					isStop = true;
					isRun = false;
					main.clientThread.cTOsCancelProgress(main.projectInfo.iFormat, main.projectInfo.iType, isRemote);
				}
			}
		}).start();
	}
	
	public void finishActionEvent(ActionEvent e) {
		
	}
	
	/**
	 * Empties the input and result lists after a run so the next run starts without earlier files.
	 */
	private void clearVectors() {
		vcResultFile.clear();
		vcTargetFile.clear();
	}
}
