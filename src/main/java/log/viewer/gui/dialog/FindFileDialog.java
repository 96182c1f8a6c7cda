/*
 * Runs a file search for one project and hands the files the user picks to the filter wizard. The
 * Find button (or Enter in the search field) calls runLuceneSearch, which can add a date-hour
 * range to the query, gets a connected DataCommunication from getServerConnected and sends the
 * query through it. loadSearchFiles fills the table with the results, each row unchecked, and
 * loadData resets the dialog for a new search. The Filter button collects the checked paths and
 * runFilter opens the filter wizard with them. The dialog shares state with LogManagerFrame
 * through its hmProject, mapClient, isShow and filterDialog fields.
 */
package log.viewer.gui.dialog;

import com.talnomex.basis.util.inner_DecimalFormat;
import com.talnomex.localization.Localization;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.Cursor;
import java.awt.Dimension;
import java.awt.FontMetrics;
import java.awt.Graphics;
import java.awt.Image;
import java.awt.Rectangle;
import java.awt.Toolkit;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Iterator;
import java.util.Locale;
import java.util.ResourceBundle;
import java.util.Vector;

import javax.swing.BorderFactory;
import javax.swing.DefaultCellEditor;
import javax.swing.DefaultComboBoxModel;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JSeparator;
import javax.swing.JTable;
import javax.swing.JTextField;
import javax.swing.SwingConstants;
import javax.swing.border.LineBorder;
import javax.swing.border.TitledBorder;
import javax.swing.event.TableModelEvent;
import javax.swing.event.TableModelListener;
import javax.swing.table.DefaultTableModel;
import javax.swing.table.JTableHeader;
import javax.swing.table.TableCellRenderer;
import javax.swing.table.TableColumn;
import javax.swing.table.TableColumnModel;
import javax.swing.table.TableModel;

import log.viewer.client.DataCommunication;
import log.viewer.common.CommonData;
import log.viewer.common.FilterHandler;
import log.viewer.common.ProjectHandler;
import log.viewer.gui.LogManagerFrame;
import log.viewer.gui.component.JSpinFieldPanel;
import log.viewer.gui.component.JUserCalendarPanel;
import log.viewer.indexer.FindFileHandler;

public class FindFileDialog extends JDialog{
	/**
	 * Model column indices. The constructor adds four columns: checkbox, path, size and modified
	 * date. Only the first two are named here because only they are read back.
	 */
	private final int TABLE_COLUMN_BOOLEAN		= 0;
	private final int TABLE_COLUMN_FILEPATH		= 1;
	private ResourceBundle rb;
	private JSpinFieldPanel spinToHour;
	private JUserCalendarPanel calTo;
	private JSpinFieldPanel spinFromHour;
	private JUserCalendarPanel calFrom;
	private JTextField tfSearch;
	/**
	 * When selected, getSelectedDate adds a range clause to the query and the four date and hour
	 * widgets are enabled.
	 */
	final JCheckBox checkDate = new JCheckBox();
	private DefaultComboBoxModel comboModel = new DefaultComboBoxModel();
	private final JButton btnRun = new JButton();
	private final JButton btnClose = new JButton();
	private final JButton btnFind = new JButton();
	private JComboBox comboProject;
	/**
	 * Formats each day as eight digits. getSelectedDate then adds a two-digit hour, which gives
	 * ten-digit range bounds.
	 */
	private SimpleDateFormat sdf = new SimpleDateFormat("yyyyMMdd");
	/**
	 * The select-all state of the checkbox column header, flipped on each release over that
	 * header. loadData and loadSearchFiles do not reset it, so the next toggle continues from the
	 * last state.
	 */
	private boolean isCheck;
	
	private LogManagerFrame main;
	private JPanel pNorth;
	/**
	 * The banner image is loaded from the class path once per dialog and is stretched over pNorth
	 * when it paints.
	 */
	private Image imgDialog_North = new ImageIcon(getClass().getClassLoader().getResource("log/viewer/server/gui/images/dlg_north_l.jpg")).getImage();
	
	/**
	 * Only the checkbox column is editable. This setValueAt writes straight into the row vector
	 * and fires no change event, so bulk updates such as HeaderMouseListener's must fire one
	 * themselves.
	 */
	DefaultTableModel model = new DefaultTableModel(){
        public boolean isCellEditable(int iRow,int iColumn){
            if(iColumn == 0)return true;
            else return false;
        }
        public void setValueAt(Object objValue, int iRow, int iColumn) { 
        	try {
	         Vector vcRow = dataVector.elementAt(iRow);
	         vcRow.setElementAt(objValue, iColumn);
        	} catch (Exception ex) {
        		ex.printStackTrace();
        	}
        }
        
        // Removal is skipped only when there are no rows. loadData and loadSearchFiles remove rows
        // from the last index down so that each index they pass is still valid.
        public void removeRow(int row) {
        	if(!dataVector.isEmpty()) {
        		dataVector.removeElementAt(row);
        		fireTableRowsDeleted(row, row);
        	}        		
        }
        
	};
	
	/**
	 * Column 0 reports Boolean so that JTable draws and edits it as a checkbox. Every other column
	 * reports the class of the value in row 0.
	 */
	public JTable table = new JTable(model){
	       public Class<?> getColumnClass(int iColumn) {
	    	   if(iColumn == TABLE_COLUMN_BOOLEAN) return Boolean.class;
	           return getValueAt(0, iColumn).getClass();
	       } 
	       
	};
	
	JTableHeader tableHeader = table.getTableHeader();
	
	public FindFileDialog(LogManagerFrame main) {
		super(main);
		// The UI language code stored in CommonData selects the locale of the resource bundle that
		// every label and message on this dialog is read from.
		Locale locale = new Locale(CommonData.getIntance().sLanguage);
		rb = ResourceBundle.getBundle("com/talnomex/localization/res/logquest/FindFileDialog", locale);
		setTitle(Localization.getString(rb, "dialog.title"));
		
		this.main = main;
		
		// Paints white first so that the panel stays white if the image did not load, then
		// stretches the banner over the panel's current size.
		pNorth = new JPanel() {
			public void paintComponent(Graphics g) {
				g.setColor(Color.white);
				g.fillRect(0, 0, pNorth.getWidth(), pNorth.getHeight());
				if(imgDialog_North != null)
					g.drawImage(imgDialog_North, 0, 0, pNorth.getWidth(), pNorth.getHeight(), this);
			}
		};
		pNorth.setBackground(Color.white);
		pNorth.setPreferredSize(new Dimension(10, 57));
		getContentPane().add(pNorth ,BorderLayout.NORTH);
	
		Toolkit tk = Toolkit.getDefaultToolkit();
        Dimension dimScreen = tk.getScreenSize();
        setSize(730, 575);
        setLocationRelativeTo(main);
        
        
		final JPanel pMain = new JPanel();
		// A null layout means every setBounds call below is in absolute pixels within this panel.
		// Moving one widget may need matching changes to its neighbours.
		pMain.setLayout(null);
		getContentPane().add(pMain ,BorderLayout.CENTER);
		
		final JSeparator separator = new JSeparator();
		separator.setBounds(6, 432, 705, 9);
		pMain.add(separator);
		
		final JPanel panel = new JPanel();
		panel.setBorder(new TitledBorder(new LineBorder(Color.GRAY, 1, false), Localization.getString(rb, "title.border.set.find"), TitledBorder.DEFAULT_JUSTIFICATION, TitledBorder.DEFAULT_POSITION, null, null));
		panel.setLayout(null);
		panel.setBounds(10, 10, 700, 135);
		pMain.add(panel);
		
		// comboModel is filled by loadData from the keys of main.hmProject, and each selected item
		// is used as a key back into that map.
		comboProject = new JComboBox(comboModel);
		comboProject.addItemListener(new ItemListener(){

			@Override
			public void itemStateChanged(ItemEvent e) {
				if(e.getStateChange() == 1) {
				}
			}});
		comboProject.setBounds(132, 23, 293, 25);
		comboProject.setFocusable(false);
		panel.add(comboProject);
		
		tfSearch = new JTextField();
		// Find is enabled only while the field is non-empty. Text made only of spaces still
		// enables it and is then sent as an empty string after the trim. Enter calls doClick,
		// which does nothing while the button is disabled.
		tfSearch.addKeyListener(new KeyAdapter() {

			public void keyReleased(KeyEvent e) {
				if(tfSearch.getText().equals("")) {
					btnFind.setEnabled(false);
				}else {
					btnFind.setEnabled(true);
				}
				if(e.getKeyCode() == KeyEvent.VK_ENTER) btnFind.doClick();
			}

			public void keyTyped(KeyEvent e) {}
			
		});
		tfSearch.setBounds(133, 97, 446, 24);
		panel.add(tfSearch);
		
		final JLabel laProject = new JLabel();
		
		laProject.setText(Localization.getString(rb, "label.select.project"));
		laProject.setBounds(20, 25, 107, 22);
		panel.add(laProject);
		
		JLabel label = new JLabel();
		label.setText(Localization.getString(rb, "label.input.searching.word"));
		label.setBounds(23, 98, 107, 22);
		panel.add(label);
		
		// getSelectedItem is used without a null check. loadData disables the search field when
		// there are no projects, which normally keeps Find from being pressed with an empty combo.
		btnFind.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				runLuceneSearch(checkDate.isSelected(), comboProject.getSelectedItem().toString(), tfSearch.getText().trim());					
			}
			});
		btnFind.setText(Localization.getString(rb, "button.find"));
		btnFind.setBounds(582, 96, 94, 25);
		panel.add(btnFind);
		
		// Ticking the box enables the date widgets and unticking disables them. The tick state is
		// also read again on each Find.
		checkDate.addActionListener(new ActionListener() {

			public void actionPerformed(ActionEvent e) {
				setEnableddateCommonent(checkDate.isSelected());
			}
		});
		checkDate.setText(Localization.getString(rb, "check.box.set.date.range"));
		panel.add(checkDate);
		checkDate.setBounds(17, 61, 108, 25);
		checkDate.setFocusable(false);
		
		calFrom = new JUserCalendarPanel();
		panel.add(calFrom);
		
		spinFromHour = new JSpinFieldPanel();
		panel.add(spinFromHour);
		// Hours are limited to 0–23, so a value has one or two digits and getSelectedDate can pad
		// it to exactly two.
		spinFromHour.setMinimum(0);
		spinFromHour.setMaximum(23);
		
		final JLabel laFromHour = new JLabel();
		panel.add(laFromHour);
		laFromHour.setText(Localization.getString(rb, "label.hour"));
		
		final JLabel laFrom = new JLabel();
		panel.add(laFrom);
		laFrom.setText(Localization.getString(rb, "label.from"));
		
		calTo = new JUserCalendarPanel();
		panel.add(calTo);
		
		spinToHour = new JSpinFieldPanel();
		panel.add(spinToHour);
		spinToHour.setMinimum(0);
		spinToHour.setMaximum(23);
		
		final JLabel laToHour = new JLabel();
		panel.add(laToHour);
		laToHour.setText(Localization.getString(rb, "label.hour"));
		
		final JLabel laTo = new JLabel();
		panel.add(laTo);
		laTo.setText(Localization.getString(rb, "label.to"));
		
		JScrollPane scrollPane = new JScrollPane();
		scrollPane.getViewport().setBackground(Color.WHITE);
		scrollPane.setBounds(11, 154, 697, 266);
		pMain.add(scrollPane);
		
		
		// English puts each From or To label in front of its calendar, and other languages put it
		// after the hour label. Positions depend on the measured label width: if From is 30 px
		// wide, iX is 168, so the calendar goes to 168, the spinner to 273 and the hour label to
		// 333.
		if(CommonData.getIntance().sLanguage.equals("en")) {
			
			FontMetrics fm = laFrom.getFontMetrics(laFrom.getFont());
			int iWidth = fm.stringWidth(laFrom.getText());
			int iX = 138 + iWidth;
			laFrom.setBounds(133, 60, 62, 24);
			calFrom.setBounds(iX, 60, 100, 24);
			spinFromHour.setBounds(105+iX, 60, 55, 24);
			laFromHour.setBounds(165+iX, 60, 36, 24);
			
			iWidth = fm.stringWidth(laTo.getText());
			// The To row shifts in the same way: a 20 px label gives iX 390, so calTo goes to 458
			// and spinToHour to 563.
			iX = 370 + iWidth;
			laTo.setBounds(430, 60, 63, 24);
			calTo.setBounds(68+iX, 60, 100, 24);
			spinToHour.setBounds(173+iX, 60, 55, 24);
			laToHour.setBounds(234+iX, 60, 33, 24);
			
		}else {
		
			// Outside English the hour label is measured instead. A 20 px hour label puts laFrom
			// at 320, right after the From hour label that ends at 331.
			FontMetrics fm = laFromHour.getFontMetrics(laFromHour.getFont());
			int iWidth = fm.stringWidth(laFromHour.getText());
			int iX = 300 + iWidth;
			calFrom.setBounds(133, 60, 100, 24);
			spinFromHour.setBounds(237, 60, 55, 24);
			laFromHour.setBounds(295, 60, 36, 24);
			laFrom.setBounds(iX, 60, 60, 24);
																							
			iWidth = fm.stringWidth(laToHour.getText());
			iX = 528 + iWidth;
			calTo.setBounds(365, 60, 100, 24);
			spinToHour.setBounds(468, 60, 55, 24);
			laToHour.setBounds(526, 60, 33, 24);
			laTo.setBounds(iX, 60, 60, 24);
		}
		
		
		scrollPane.setViewportView(table);
		table.setRowHeight(19);
		table.setBackground(Color.WHITE);
		table.setGridColor(Color.LIGHT_GRAY);
		table.setAutoResizeMode(JTable.AUTO_RESIZE_OFF);
		// The checkbox column header starts as an empty square. HeaderMouseListener swaps it for a
		// filled square while every row is checked.
		this.model.addColumn("\u25A1");
		model.addColumn(Localization.getString(rb, "table.header.file.path"));
		model.addColumn(Localization.getString(rb, "table.header.file.size"));
		model.addColumn(Localization.getString(rb, "table.header.modified.date"));
		
		/****** 테이블 헤더 색상 변경  ******/
		tableHeader.addMouseListener(new HeaderMouseListener());
		tableHeader.setReorderingAllowed(false);
		tableHeader.setDefaultRenderer(new TableHeaderRenderer());  // 테이블 헤더색 변경
		// With auto-resize off, these preferred widths are kept as they are. The total of 698 px
		// slightly exceeds the 697 px scroll pane, and wider columns scroll sideways.
		tableHeader.getColumnModel().getColumn(0).setPreferredWidth(28);
		tableHeader.getColumnModel().getColumn(1).setPreferredWidth(450);
		tableHeader.getColumnModel().getColumn(2).setPreferredWidth(100);
		tableHeader.getColumnModel().getColumn(3).setPreferredWidth(120);
		
		TableColumn groupColumn = table.getColumnModel().getColumn(TABLE_COLUMN_BOOLEAN);
		// The editor is installed on column 0 of the column model, which lines up with model
		// column 0 because reordering is disabled above.
		groupColumn.setCellEditor(new CheckBoxEditor(new JCheckBox()));        		
	     
		// This runs on every model change, including each single removeRow and addRow, so the
		// Filter button tracks whether any rows exist rather than whether any are checked.
		model.addTableModelListener(new TableModelListener(){
        	public void tableChanged(TableModelEvent e) {
        		DefaultTableModel eModel = (DefaultTableModel)e.getSource();
        		int iRowCount = eModel.getRowCount();
        		boolean isEnabled = iRowCount > 0;
        		btnRun.setEnabled(isEnabled);
        	}});	
		
		table.setGridColor(Color.LIGHT_GRAY);
		
		// Clears main.isShow before disposing, so the main frame sees that this dialog is closed.
		btnClose.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				setVisible(false);
				main.isShow = false;
				dispose();
			}
		});
		btnClose.setText(Localization.getString(rb, "button.close"));
		btnClose.setBounds(626, 438, 84, 27);
		pMain.add(btnClose);
		
		// Empty selections are stopped here with a message, so runFilter always receives at least
		// one path from this button.
		btnRun.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				Vector vcFiles = getSelectedFiles();
				if(vcFiles.isEmpty()) {
					showMessage(Localization.getString(rb, "message.select.files.to.filter"));
					return;					
				}
				runFilter(vcFiles);
			}
		});
		btnRun.setText(Localization.getString(rb, "button.filter"));
		btnRun.setBounds(537, 438, 85, 27);
		pMain.add(btnRun);
		
		// Syncs the date widgets with the initially unchecked box. The constructor then shows the
		// dialog itself, so creating it is enough to display it.
		setEnableddateCommonent(checkDate.isSelected());
		setVisible(true);
		main.isShow = true;
	}

	protected void setEnableddateCommonent(boolean isVisible) {
		calFrom.setEnabled(isVisible);
		calTo.setEnabled(isVisible);
		spinFromHour.setEnabled(isVisible);
		spinToHour.setEnabled(isVisible);
	}
	
	/**
	 * FilterPatternSelectDialog is constructed and then queried, so it is expected to have
	 * finished by the time the constructor returns. On cancel, this dialog stays open with its
	 * table intact. Otherwise a FilterWizardDialog is created in NEW mode for a new pattern or RUN
	 * mode for an existing one, and this dialog is disposed.
	 */
	protected void runFilter(Vector vcFile) {
		
		ProjectHandler projectHandler = main.hmProject.get(comboProject.getSelectedItem());
		FilterPatternSelectDialog selPatternDlg = new FilterPatternSelectDialog(this, main, projectHandler);
		if(selPatternDlg.isCancel()) return;
		
		if(selPatternDlg.isNewPattern()) {      					

			String sSelectPatternGroup = main.pPattern.filterPatternTree.getSelectPatternGroupID();
			// With no pattern group selected in the main pattern tree, the new filter goes to
			// group "0".
			if(sSelectPatternGroup == null) sSelectPatternGroup = "0";
			
			FilterHandler filterhandler = new FilterHandler();
			// The clone gives the handler its own Vector of the selected paths. The paths
			// themselves are not copied.
			if(vcFile != null) filterhandler.vcFile = (Vector) vcFile.clone();
			filterhandler.isNew = true;
			filterhandler.isEdit = true;
			filterhandler.isRemote  = projectHandler.isRemote;
			filterhandler.isText   = projectHandler.iType==CommonData.TEXT_LOG;
			
			filterhandler.setFilterGroupID(sSelectPatternGroup);
			
			// isEdit is set to true a second time here, which changes nothing.
			filterhandler.isEdit	= true;

			main.filterDialog = new FilterWizardDialog(main, filterhandler, Localization.getString(rb, "dialog.title.filter.wizard"), FilterWizardDialog.NEW_FILTER_PATTERN);  

		} else {
			FilterHandler filterhandler = selPatternDlg.getSelectedFilterHandler();
			if(vcFile != null) filterhandler.vcFile = (Vector) vcFile.clone();
			
			filterhandler.isNew			= false;						
			filterhandler.isEdit	= false;
			filterhandler.isRemote  = projectHandler.isRemote;
			filterhandler.isText   = projectHandler.iType==CommonData.TEXT_LOG;

			main.filterDialog = new FilterWizardDialog(main, filterhandler, Localization.getString(rb, "dialog.title.filter.wizard"), FilterWizardDialog.RUN_FILTER_PATTERN);  
		}
		
		// main.isShow is left true here, unlike on Close, because the filter wizard takes over as
		// the open dialog.
		main.isShow = true;
		setVisible(false);
		dispose();
	
	}

	/**
	 * Collects the path of every row whose checkbox is true, in table row order. No sorter is
	 * installed, so view rows equal model rows.
	 */
	private Vector getSelectedFiles() {
		
		Vector vcFiles = new Vector();
		
		for(int i=0; i<table.getRowCount(); i++) {
			Boolean isCheck = (Boolean) table.getValueAt(i, TABLE_COLUMN_BOOLEAN);
			if(isCheck) vcFiles.add(table.getValueAt(i, TABLE_COLUMN_FILEPATH));
		}

		return vcFiles;
	}

	/**
	 * The date clause is added before anything else. The connection step must run before the
	 * isConnect check, because getServerConnected is what updates projectHandler.isConnect.
	 */
	protected void runLuceneSearch(boolean isDate, String sProject, String sFindData) {
    	
		if(isDate) {
			sFindData = getSelectedDate(sFindData);
		}
		
		// A log-centre project is searched on its server, so one that could not be reached or logged
		// in to gets a message instead; a local project searches its own index whatever the outcome.
		DataCommunication dataCommunication = getServerConnected(sProject);
		
		ProjectHandler projectHandler = main.hmProject.get(sProject);
		if(projectHandler.isRemote && !projectHandler.isConnect) {
			showMessage(Localization.getString(ResourceBundle.getBundle("com/talnomex/localization/res/logquest/DataCommunication", new Locale(CommonData.getIntance().sLanguage)), "message.not.connect.to.server"));
			return;
		}
		dataCommunication.cTOsFindLucene(projectHandler, sFindData);
	}
	
	/**
	 * Builds "+modified:[from TO to] " in front of the user's text. Each bound is yyyyMMdd plus a
	 * zero-padded hour, so hour 7 becomes "07". Padding keeps both bounds ten digits, so they
	 * compare in time order as strings.
	 */
	private String getSelectedDate(String sFindData) {
		String sDateFrom = sdf.format(calFrom.getDate());
	    String sHourFrom = spinFromHour.getValue()+"";
	    if(sHourFrom.length() == 1) sHourFrom = "0" + sHourFrom; 
	    sDateFrom = sDateFrom + sHourFrom;
	    
	    String sDateTo = sdf.format(calTo.getDate());
	    String sHourTo = spinToHour.getValue()+"";
	    if(sHourTo.length() == 1) sHourTo = "0" + sHourTo; 
	    sDateTo = sDateTo + sHourTo;
	    
	    sFindData = "+modified:[" + sDateFrom + " TO " + sDateTo +"] " + sFindData;
	    
	    return sFindData;
	}

	/**
	 * Reuses the client stored in main.mapClient under the project name, or creates a new one,
	 * which is not put into the map here. A client whose isFlag is set counts as connected. A
	 * remote project logs in with its stored credentials. A local project only starts the client.
	 * The outcome is written to projectHandler.isConnect, and the client object is returned in
	 * every path.
	 */
	private DataCommunication getServerConnected(String sProject) {

		boolean isConnect = false;
		ProjectHandler projectHandler = main.hmProject.get(sProject);
		
		DataCommunication clientThread = null;
		if(main.mapClient.containsKey(sProject)) {
			clientThread = main.mapClient.get(sProject);
		}else {
			clientThread = new DataCommunication(main, sProject);
		}
		
		try {
			if(!clientThread.isFlag){
				if( projectHandler.isRemote){
					try {
						clientThread.certifyUser(projectHandler.sServerIp, projectHandler.iPort, projectHandler.sUserId, 
								projectHandler.sUserPasswd, 1, DataCommunication.LOGQUEST_VF);
		
						// If the client already set isCheck, the reply has been handled, so the
						// flag is just cleared. Otherwise waitCommand waits for the server's
						// answer before the build numbers below are read.
						if(!clientThread.isCheck){
							clientThread.waitCommand();
						}else{
							clientThread.isCheck = false;
						}	
						
						// 프로젝트 핸들러에 서버빌드, 클라이언트 빌드 정보
						projectHandler.sServerBuild = clientThread.sServerBuildNumber;
						projectHandler.sClientBuild = clientThread.sClientBuildNumber;
						// The login result is taken from main's shared isConnect flag, not from a
						// return value of certifyUser.
						isConnect = main.isConnect;

				} catch(Exception ex){						
						isConnect = false;
						System.out.println(projectHandler.sServerIp+" 으로 접속안됨.");
					}
				} else {   
					clientThread.startClient(projectHandler.sServerIp, projectHandler.iPort);		
					isConnect = true;
				}
			}else{
				isConnect = true;
			}
			if(projectHandler != null) {
				projectHandler.isConnect = isConnect;			
			}
						
			// A client left unconnected after any branch is stopped, but it is still returned to
			// the caller.
			if(!clientThread.isConnected()) {
				clientThread.stopClient();
			}
			
		}catch(java.lang.Exception ex){	
			if(projectHandler != null) projectHandler.isConnect = false;
			
			if(clientThread!= null && clientThread.isConnected()) {
				clientThread.stopClient();
			}
			ex.printStackTrace();
			System.err.println("[createClientThread] exception : "+ex.getMessage());
		}
		return clientThread;
	}

	/**
	 * Prepares the dialog for a new search: clears results and search text, and refills the
	 * project list in hmProject's key order. Find stays disabled until text is typed.
	 */
	public void loadData() {
		
		for(int i=model.getRowCount()-1; i>=0; i--) {
			model.removeRow(i);
		}
		this.tfSearch.setText("");
		
		Iterator iter = main.hmProject.keySet().iterator();

		comboModel.removeAllElements();
		while(iter.hasNext()){
			comboModel.addElement(iter.next());
		}
		
		if(comboModel.getSize() == 0) {
			this.btnRun.setEnabled(false);
			tfSearch.setEnabled(false);
		}else {
			this.btnRun.setEnabled(true);
			tfSearch.setEnabled(true);
		}

		// The table was just emptied, so this branch always leaves Filter disabled, overriding the
		// project-count branch above for btnRun.
		if(table.getRowCount()==0) {
			this.btnRun.setEnabled(false);
		}else {
			this.btnRun.setEnabled(true);
		}		
		
		this.btnFind.setEnabled(false);
		
		tfSearch.requestFocus();
	}

	/**
	 * Old rows are removed before the error checks, so an error or empty result leaves an empty
	 * table along with the message.
	 */
	public void loadSearchFiles(Vector<FindFileHandler> vcFile, boolean isError) {
		
		for(int i=model.getRowCount()-1; i>=0; i--) {
			model.removeRow(i);
		}
		
		if(isError) {
			showMessage(Localization.getString(rb, "message.not.existed.index.files"));
			return;
		}
		
		if(vcFile ==null || vcFile.isEmpty()) {
			showMessage(Localization.getString(rb, "message.not.existed.searched.files"));
			return;			
		}
		
		// This local formatter hides the sdf field. It parses the stored twelve-digit stamp,
		// switches to the display pattern and then switches back for the next row. If parsing
		// fails, the pattern is never changed and the date cell stays empty.
		SimpleDateFormat sdf = new SimpleDateFormat("yyyyMMddHHmm");
		String sDate = "";
		
		for(int i=0; i<vcFile.size(); i++){
			FindFileHandler findFileHandler = vcFile.get(i);
			
			// The size is divided by 1024 as a decimal before formatting. For example, 1536
			// bytes gives 1.5.
			String sSize = inner_DecimalFormat.decimalFormat(findFileHandler.lSize/1024.0, "#,##0.0")+"KB";
			sDate = "";
			try {
				Date date = sdf.parse(findFileHandler.sModifiedDate);
				sdf.applyPattern("yyyy-MM-dd HH:mm");
				sDate = sdf.format(date);
				sdf.applyPattern("yyyyMMddHHmm");
			} catch (ParseException e) {
				e.printStackTrace();
			}
			
			// Sizes use one decimal and a KB suffix, so 1536 bytes appear as "1.5KB". New rows
			// always start unchecked, whatever the header state.
			model.addRow(new Object[]{false, findFileHandler.sFilePath, sSize, sDate});
		}
		
		model.fireTableDataChanged();
	}

	public void showMessage(String sMsg) {
		JOptionPane.showMessageDialog(this, sMsg, 
				Localization.getString(rb, "dialog.title.info"), JOptionPane.INFORMATION_MESSAGE);
	}

	/**
	 * Centres each header's text in a gray line border. A null header value returns the renderer
	 * unchanged, still showing the text of the last header it drew.
	 */
	private class TableHeaderRenderer extends JLabel implements TableCellRenderer {
		//테이블 해더 색 변경 처리용 private 클래스
		
		public TableHeaderRenderer() {
			setHorizontalTextPosition(LEFT);
			setHorizontalAlignment(CENTER);
		}

		public Component getTableCellRendererComponent( JTable table, Object obj, boolean isSelected, boolean hasFocus, int iRow, int iColumn) {
			
			if (obj == null) return this;		
			setText((obj == null) ? "" : obj.toString());        
			
            setBorder(BorderFactory.createLineBorder(Color.gray));
            
            return this;
		}
		
	}
	
	//넘어온 보울린 값으로 체크박스 셋팅.
    private class CheckBoxTableCellRenderer extends JCheckBox implements TableCellRenderer {

        public CheckBoxTableCellRenderer() {
            setHorizontalTextPosition(LEFT);
            setHorizontalAlignment(LEFT);
        }

        public Component getTableCellRendererComponent(
            JTable table, Object obj, boolean isSelected, boolean hasFocus, int iRow, int iColumn) {
        	
            if (obj == null) return this;          
            
            System.out.println("value : " + obj + ", isSelected : " + isSelected);
            setSelected(obj.equals("true"));
            
            return this;
        }
    }
	
	/**
	 * mouseReleased toggles every checkbox whenever the release falls on the checkbox column
	 * header. It then repaints the header and fires a data change itself, because the model's
	 * setValueAt fires none.
	 */
	class HeaderMouseListener extends MouseAdapter{
		JTableHeader header;
		int iOldCol, iClickCount;
		
		public void mouseReleased(MouseEvent e) {
			
            int iCol = table.columnAtPoint(e.getPoint());
			
			if(iCol == TABLE_COLUMN_BOOLEAN && isCheck) {
				for(int i=0; i<table.getRowCount(); i++) {
					table.setValueAt(false, i, TABLE_COLUMN_BOOLEAN);
				}
				isCheck = false;
				tableHeader.getColumnModel().getColumn(TABLE_COLUMN_BOOLEAN).setHeaderValue("\u25A1");
			}else if(iCol == TABLE_COLUMN_BOOLEAN && !isCheck) {
				for(int i=0; i<table.getRowCount(); i++) {
					table.setValueAt(true, i, TABLE_COLUMN_BOOLEAN);
				}
				isCheck = true;
				tableHeader.getColumnModel().getColumn(TABLE_COLUMN_BOOLEAN).setHeaderValue("\u25A0");
			}
			tableHeader.repaint();
			model.fireTableDataChanged();
		}
		
		/**
		 * Runs only on a double click while the resize cursor shows, so the click is on a column
		 * border. Clicks where meta is down are skipped; AWT also reports the right button that
		 * way. The column whose right edge is nearest the click is resized: with widths 28 and
		 * 450, a click at x=480 is 2 px from the edge at 478 and picks column 1.
		 */
		public void mouseClicked(MouseEvent e){
			
			if (e.getComponent().getCursor().getType() == Cursor.E_RESIZE_CURSOR && e.getClickCount() == 2 && !e.isMetaDown()) {
				
				System.out.println("mouseClicked");
	            TableColumnModel model = table.getColumnModel();
	            JTableHeader header = table.getTableHeader();
	            int iColumnIndex = -1;
	            int iLength = Integer.MAX_VALUE;
	            for (int i = 0; i < model.getColumnCount(); i++) {
	                Rectangle rect = header.getHeaderRect(i);
	                int iNewLength = Math.abs((rect.x+rect.width)-e.getX());
	                if(iNewLength < iLength) {
	                	iColumnIndex = i;
	                	iLength = iNewLength;
	                }
	            }
	            autoSizeColumn(iColumnIndex);
	        }
	    }
	}
	
    //테이블 체크박스 렌더러및 이벤트 처리	      
    private class CheckBoxEditor extends DefaultCellEditor {
      
    	/**
    	 * Centres the editing checkbox so that it lines up with the centred Boolean renderer
    	 * JTable uses for column 0.
    	 */
    	public CheckBoxEditor(JCheckBox check) {
            super(check);
            check.setHorizontalAlignment(SwingConstants.CENTER);
            check.setVerticalAlignment(SwingConstants.CENTER);
        }
        
        public Component getTableCellEditorComponent(JTable table, Object obj, boolean isSelected, int iRow, int iColumn) {
        	return (JCheckBox) super.getTableCellEditorComponent(table, obj, isSelected, iRow, iColumn);
        }
    }
    
    /**
     * The autoSizeColumn method allows you to set the preferred width for any
     * column in the table. The width is based on the contents of the cells for
     * the column.
     */
    public void autoSizeColumn(int iColumnIndex)
    {
        // Takes the widest preferred renderer width among the rows plus 1, then adds 10 px of
        // padding. A widest cell of 300 px gives 311. An empty table gives 10, and the header text
        // is not measured.
        int iWidth = 0;
        // The column is looked up by view index but its values are read by model index. A cell
        // whose renderer throws is logged and left out of the maximum.
        TableColumn column = table.getColumnModel().getColumn(iColumnIndex);

        for (int i = 0; i < table.getRowCount(); i++)
        {
            TableModel model = table.getModel();

            try{
                iWidth = Math.max(
                    iWidth,table.getCellRenderer(i, iColumnIndex).getTableCellRendererComponent(
                            table,
                            model.getValueAt(i, column.getModelIndex()),
                            false,
                            false,
                            i, column.getModelIndex()).getPreferredSize().width+1
                );
            }catch (Exception ex){
            	System.out.println("[TableUserDefine][autoSizeColumn] : " + ex.getMessage());
            }
        }
        column.setPreferredWidth(iWidth+10);
    }
    
}
