package log.viewer.gui.panel;

import com.talnomex.basis.util.Inner_StringUtil;
import com.talnomex.localization.Localization;

import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.FontMetrics;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.io.File;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.ResourceBundle;
import java.util.TreeMap;
import java.util.Vector;

import javax.swing.BorderFactory;
import javax.swing.ButtonGroup;
import javax.swing.DefaultComboBoxModel;
import javax.swing.DefaultListCellRenderer;
import javax.swing.Icon;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JFileChooser;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.JTextField;
import javax.swing.ListCellRenderer;
import javax.swing.ScrollPaneConstants;
import javax.swing.SwingConstants;
import javax.swing.border.LineBorder;
import javax.swing.border.TitledBorder;
import javax.swing.filechooser.FileFilter;
import javax.swing.table.DefaultTableCellRenderer;
import javax.swing.table.TableCellRenderer;
import javax.swing.table.TableColumn;
import javax.swing.table.TableColumnModel;
import javax.swing.text.AttributeSet;
import javax.swing.text.BadLocationException;
import javax.swing.text.PlainDocument;

import log.viewer.client.DataCommunication;
import log.viewer.common.ColumnHandler;
import log.viewer.common.CommonData;
import log.viewer.common.CommonUtil;
import log.viewer.common.DateFormatHandler;
import log.viewer.common.DateTimeUtil;
import log.viewer.common.LogFormatHandler;
import log.viewer.common.LogFormatXmlParser;
import log.viewer.common.ProjectHandler;
import log.viewer.common.ProjectListXmlParser;
import log.viewer.common.SplitDataHandler;
import log.viewer.gui.ImagePath;
import log.viewer.gui.component.SizeDocument;
import log.viewer.gui.component.UserDefineTextField;
import log.viewer.gui.component.UserTextArea;
import log.viewer.gui.dialog.AdvanceColumnsDialog;
import log.viewer.gui.dialog.DateFormatDialog;
import log.viewer.gui.dialog.LogFormatDialog;
import log.viewer.gui.dialog.ProjectWizardDialog;
import log.viewer.gui.table.EditableTableHeaderHelper;
import log.viewer.gui.table.TableUserDefine;
import log.viewer.gui.table.UserTableModel;
import log.viewer.gui.tree.LogFormatTreePanel;

import org.apache.commons.lang.StringEscapeUtils;

/**
 * Children are placed with setBounds on a null layout, so any new control needs explicit
 * coordinates inside the 725 by 435 area. Most format state is held in logHandler and in the
 * parent's vcColumnsPattern; the Swing controls are read back only when initTable,
 * insertTableData, getDelim or saveLogFormat run.
 */
public class ProjectLogFormatPanel extends JPanel {

	/**
	 * Values for iSelected and for a tree's iKindTree: inputCheck treats an iSelected of GROUP (0)
	 * as no format chosen, and loadLogFormat sets FORMAT once a format is shown.
	 */
	public static final int GROUP 				= 0;
	public static final int FORMAT 				= 1;

	
	private final JCheckBox checkSpace 			= new JCheckBox(); 
	private final JCheckBox checkComma 			= new JCheckBox(); 
	private final JCheckBox checkTab 			= new JCheckBox(); 
	private final JCheckBox checkSemiColon 		= new JCheckBox(); 
	private final JCheckBox checkEtc 			= new JCheckBox(); 
	private final JTextField tfFormatName 		= new JTextField(); // 로그포맷명
	private final JTextField tfEtc 				= new JTextField(); // 기타 구분자 입력
	
	/**
	 * initTable empties this model and refills it from getColumnNames each time the table is
	 * rebuilt, so it lists the names of the latest preview columns.
	 */
	private final DefaultComboBoxModel comboModel = new DefaultComboBoxModel();
							// 로그포맷 Combobox Model
	
	private final JCheckBox checkIgnoreDelimChar = new JCheckBox(); // "" 내부 구분자 무시하기
	private final JCheckBox checkIgnoreLineChar = new JCheckBox(); // 주석문자 무시하기
	private final JTextField tfIgnoreLineChar 	= new JTextField(); // 주석문자 입력
	private final JLabel laIgnoreDelimChar 		= new JLabel(); // " 사용 안내 label
	public final JScrollPane scrollPaneTable 	= new JScrollPane(); 
	public final JButton btnColumnAdvance 		= new JButton(); // Advanced 버튼
	public final JButton btnDateFormat 			= new JButton(); // 날짜 형식 버튼

	/**
	 * Created in the constructor as a UserDefineTextField bound to the dialog; its text may list
	 * several marks separated by commas, which saveLogFormat splits into
	 * logHandler.sIgnoreDelimChars.
	 */
	private JTextField tfIgnoreDelimChar; // 무시 구분자 입력
							
	private ResourceBundle rb;

	public UserTextArea  taDest;
	/**
	 * Looked up by table column index written as a string; getColumnsType reads each entry's
	 * iOldDataType and uses 0 for any index with no entry.
	 */
	public Map<String,ColumnHandler> mapColumns	= new TreeMap<String,ColumnHandler>();
								// 컬럼 변경된 내용 관리
	
	public TableUserDefine table; // 로그 테이블
	public UserTableModel model; // 로그 테이블 모델
	public EditableTableHeaderHelper editHeader; // 편집 가능한 헤더

	public LogFormatTreePanel tree; // 로그 포맷 tree

	public LogFormatTreePanel targetTree; // 로그 포맷 copy할 때 target tree

	public LogFormatDialog dlgLogFormat; // 로그 포맷 dialog	

	private JLabel laFormatName;
	/**
	 * Rebuilt from scratch by every getColumnNames call; each entry is keyed by the table index of
	 * a {split} group's first column and holds that group's header names and widths.
	 */
	public Map<String,SplitDataHandler> mapSplitData = new TreeMap<String,SplitDataHandler>();
								// 컬럼 split시 데이타 제어를 위해
		
	public LogFormatHandler logHandler;// 로그 포맷 handler
	
	/**
	 * Log family, such as CommonData.NXG_LOG or SW_LOG, that loadLogFormat derives from the format
	 * id; it is passed to the binary preview loader, compared in initTable, and set to -1 when a
	 * binary preview fails its checks.
	 */
	public int iType 					= 0;
	public int iOldType 				= 0;
	
	public int iFormat 					= 0;
	public int iOldFormat 				= 0;
	
	/**
	 * Variant number within iType, chosen in loadLogFormat's switch and sent together with iType
	 * and iFormat in the binary preview request.
	 */
	public int iVersion 				= 0;
	public int iOldVersion 				= 0;
	
	/**
	 * Group and format shown in the editor; redoComponent uses them to reselect the same tree node
	 * after the import view closes.
	 */
	public String sSelectedGroup;
	public String sSelectedFormat;
	
	private final JPanel pFormatControl = new JPanel();
	private final JPanel pColumnControl = new JPanel();

	private final JScrollPane scrollPaneTree = new JScrollPane();
										
	/**
	 * One name per raw field of the sample line, as returned under "column" by
	 * CommonData.matchesPatternColumns in initTable; vcWidth below holds the matching widths and
	 * is the fallback in getColumnsWidth when the handler has no widths.
	 */
	private Vector<String> vcColumns;

	private Vector<Integer> vcWidth;	
									// Table 데이터 row
	private Vector<String> vcData;

	public String sDragSelGroup;

	/**
	 * GROUP or FORMAT; loadLogFormat sets FORMAT just before building the table, and inputCheck
	 * refuses to continue while it is GROUP.
	 */
	public int iSelected;
	/**
	 * Group name to (format name to handler). saveLogFormat, saveLogFormatGroup, loadLogFormat and
	 * the rename methods replace it with a fresh parse after writing, so entries put into it
	 * directly last only until the next parse.
	 */
	public Map<String, Map<String, LogFormatHandler>>  mapLogFormat;
	public JPanel pImportFormatTree;
	/**
	 * Groups and formats read from the .ibf file chosen in fileOpen; shown in targetTree while the
	 * import view is open.
	 */
	public Map<String, Map<String, LogFormatHandler>> mapLogFormatTarget;
	
	public UserTextArea taTargetDest;
	
	/**
	 * Choice for a name clash during import; both radios share one ButtonGroup and rbNumIncrease
	 * starts selected, so overwriting needs an explicit pick.
	 */
	public JRadioButton rbOverWrite;
	private JRadioButton rbNumIncrease;
	public AdvanceColumnsDialog advanceDlg;
    
    /**
     * Builds every control, wires the listeners and creates the format tree; the table itself is
     * only created later by initTable. The listeners call tree.tree, which is assigned near the
     * end of this constructor, so no control event may be handled before construction finishes.
     */
    public ProjectLogFormatPanel(LogFormatDialog dlgLogFormat) {
    	
    	// The bundle is picked from the language code in CommonData, so every label text below
    	// comes from that language's resource file.
    	Locale locale = new Locale(CommonData.getIntance().sLanguage);
		rb = ResourceBundle.getBundle(
				"com/talnomex/localization/res/logquest/ProjectLogFormatPanel", locale);
		
    	/////////////////////////
    	//
    	// layout setting
    	//
    	/////////////////////////

    	setLayout(null);
    	// Size of the whole panel; every child below uses absolute bounds inside it.
    	setSize(725,435);

    	/////////////////////////
    	//
    	// instance setting
    	//
    	/////////////////////////

        this.dlgLogFormat = dlgLogFormat;
        
        /////////////////////////
    	//
    	// properties setting
    	//
    	/////////////////////////

        // 1. 포맷 panel
        
        pFormatControl.setLayout(null);
        pFormatControl.setBorder(new TitledBorder(new LineBorder(Color.GRAY,1,false), Localization.getString(rb,"title.border.set.log.format"), TitledBorder.DEFAULT_JUSTIFICATION, TitledBorder.DEFAULT_POSITION, null, null));
        pFormatControl.setBounds(235,10,475,216);
        add(pFormatControl);
        pFormatControl.setVisible(true);
        
        // 1.1 포맷 이름 setting
        tfFormatName.setBounds(140,23,310,23);
        pFormatControl.add(tfFormatName);
        
        // 1.2 포맷 설명
        laFormatName = new JLabel();
        laFormatName.setText(Localization.getString(rb,"label.log.format.name")); 
        laFormatName.setBounds(20,26,116,20);
        pFormatControl.add(laFormatName);
        
        // 1.3 공백 check box
        checkSpace.setFocusPainted(false);
        // Space is the only delimiter ticked on a freshly built panel; init and formatClear untick
        // it again.
        checkSpace.setSelected(true);
        checkSpace.setText(Localization.getString(rb,"check.box.blank"));
        checkSpace.setBounds(17,52,66,25);
        // Each delimiter box runs the same chain. Tree editing stops first so a pending rename
        // finishes before the save. logHandlerClear empties the column lists and the shared
        // pattern, so the size check in initTable calls initColumnsPattern for the new field
        // count; checkDateFormat runs before saveLogFormat so a date column that no longer parses
        // is switched off in the stored handler.
        checkSpace.addActionListener(new ActionListener() {

            @Override
            public void actionPerformed(ActionEvent e) {

            	if(tree.tree.isEditing()){
	                tree.tree.stopEditing();
	            }
            	
            	// 초기화
            	logHandlerClear();
            	
            	initTable();
            	
            	checkDateFormat();
            	
            	// 로그포맷 저장	
            	saveLogFormat();
            }
        });
        pFormatControl.add(checkSpace);
        
        // 1.4 콤파(,) check box
        checkComma.setFocusPainted(false);
        checkComma.setText(Localization.getString(rb,"check.box.comma")); 
        checkComma.setBounds(94,52,70,25);
        // Same rebuild and save sequence as the space box, for the comma delimiter.
        checkComma.addActionListener(new ActionListener() {

            @Override
            public void actionPerformed(ActionEvent e) {

            	if(tree.tree.isEditing()){
	                tree.tree.stopEditing();
	            }
            	
            	// 초기화
            	logHandlerClear();
            	
            	initTable();
            	
            	checkDateFormat();
            	
            	// 로그포맷 저장	
            	saveLogFormat();
            }
        });
        pFormatControl.add(checkComma);
        
        // 1.5 탭(tab) check box
        checkTab.setFocusPainted(false);
        checkTab.setText(Localization.getString(rb,"check.box.tab")); 
        checkTab.setBounds(182,52,50,25);
        checkTab.addActionListener(new ActionListener() {

            @Override
            public void actionPerformed(ActionEvent e) {

            	if(tree.tree.isEditing()){
	                tree.tree.stopEditing();
	            }
            	
            	// 초기화
            	logHandlerClear();
            	
            	initTable();
            	
            	checkDateFormat();
            	
            	// 로그포맷 저장	
            	saveLogFormat();
            }
        });
        pFormatControl.add(checkTab);
        
        // 1.6 세미콜론(semicolon) check box
        checkSemiColon.setFocusPainted(false);
        checkSemiColon.setText(Localization.getString(rb,"check.box.semicolon")); 
        checkSemiColon.setBounds(247,52,90,25);
        checkSemiColon.addActionListener(new ActionListener() {

            @Override
            public void actionPerformed(ActionEvent e) {

            	if(tree.tree.isEditing()){
	                tree.tree.stopEditing();
	            }
            	
            	// 초기화
            	logHandlerClear();
            	
            	initTable();
            	
            	checkDateFormat();
            	
            	// 로그포맷 저장	
            	saveLogFormat();
            }
        });
        pFormatControl.add(checkSemiColon);
        
        // 1.7 기타(etc) check box
        checkEtc.setFocusPainted(false);
        checkEtc.setText(Localization.getString(rb,"check.box.etc")); 
        checkEtc.setBounds(337,51,58,25);
        
        checkEtc.addActionListener(new ActionListener() {

            @Override
            public void actionPerformed(ActionEvent e) {

            	if(tree.tree.isEditing()){
	                tree.tree.stopEditing();
	            }
            	
            	// 기타 사용으로 check한 경우는 tfEtc 사용가능하게해준다
            	tfEtc.setName(tfEtc.isEnabled()+"");
            	if(checkEtc.isSelected()) {
            		tfEtc.setEnabled(true);
            	} else {
        			// Unticking clears the custom character so getDelim and initTable stop using
        			// it.
        			tfEtc.setText("");
            		tfEtc.setEnabled(false);
            		
            	}
            	
            	// 초기화
            	logHandlerClear();
            	
            	initTable();
            	
            	checkDateFormat();
            	
            	// 로그포맷 저장	
            	saveLogFormat();
            }
        });
        pFormatControl.add(checkEtc);
        
        // 1.8 기타(etc) 입력 textfield
        tfEtc.setBounds(396,54,55,20);
        // The document drops any typing once the field holds a character and keeps only marks from
        // a fixed punctuation list, so the custom delimiter is normally a single mark or empty.
        tfEtc.setDocument(new WholeLetterOrDigitDocument());
        tfEtc.setEnabled(false);
        
        
        // While a tree node is being edited the key is ignored, rather than ending the edit as the
        // boxes do; otherwise every key release rebuilds the table and saves the format.
        tfEtc.addKeyListener(new KeyAdapter(){

            @Override
            public void keyReleased(KeyEvent e) {

            	if(tree.tree.isEditing()){
	                return;
	            }
            	// 초기화
            	logHandlerClear();
            	
            	initTable();
            	
            	checkDateFormat();
            	
            	// 로그포맷 저장	
            	saveLogFormat();
            }
        });
        pFormatControl.add(tfEtc);
        
        // 1.9 무시_구분자(ignoreDelim) check box
        checkIgnoreDelimChar.setFocusPainted(false);
        checkIgnoreDelimChar.setText(Localization.getString(rb,"check.box.ignore.delim.char")); 
        checkIgnoreDelimChar.setBounds(17,81,275,25);
        checkIgnoreDelimChar.addActionListener(new ActionListener() {

            @Override
            public void actionPerformed(ActionEvent e) {

            	if(tree.tree.isEditing()){
	                tree.tree.stopEditing();
	            }
            	
            	// 무시_구분자 사용으로 check한 경우는 tfIgnoreDelimChar 사용가능하게 해준다
            	if(checkIgnoreDelimChar.isSelected()){
            		// Ticking enables the mark field and moves focus there; unticking disables and
            		// empties it, so the next save stores an empty mark list.
            		tfIgnoreDelimChar.setEnabled(true);

            		tfIgnoreDelimChar.requestFocus();
            		
            	}else{ 
            		tfIgnoreDelimChar.setEnabled(false);
            		tfIgnoreDelimChar.setText("");
            	}
            	
            	// 초기화
            	logHandlerClear();
            	
            	initTable();
            	
            	checkDateFormat();
            	
            	// 로그포맷 저장	
            	saveLogFormat();
            }
        });
        pFormatControl.add(checkIgnoreDelimChar);
        
        // 1.10 무시_구분자(tfIgnoreDelimChar) textfield
        tfIgnoreDelimChar = new UserDefineTextField(dlgLogFormat);
        tfIgnoreDelimChar.setText("\""); // 기본값은 “ 문자다
        tfIgnoreDelimChar.setBounds(300,83,151,22);
        
        tfIgnoreDelimChar.addKeyListener(new KeyAdapter(){

            @Override
            public void keyReleased(KeyEvent e) {
        
            	if(tree.tree.isEditing()){
	                return;
	            }
            	
            	// Rebuilding only for non-blank text means that erasing the last mark leaves the
            	// previous table and saved format in place until another mark is typed or the box
            	// changes.
            	if(!tfIgnoreDelimChar.getText().trim().equals("")){
                	// 초기화
                	logHandlerClear();
                	
                	initTable();
                	
                	checkDateFormat();
                	
                	// 로그포맷 저장	
                	saveLogFormat();
            	}
            }
        });
        pFormatControl.add(tfIgnoreDelimChar);
        
        // 1.11 무시_문자(ignoreLine) check box
        checkIgnoreLineChar.setFocusPainted(false);
        checkIgnoreLineChar.setText(Localization.getString(rb,"check.box.ignore.line.char")); 
        // 언어에 따라 이름 지정되어 패널 위치 조정을 위해 사용
        FontMetrics fm = checkIgnoreLineChar.getFontMetrics(checkIgnoreLineChar.getFont());
        // The box width is the localized text width measured in the box's font plus 40 pixels, and
        // the comment field starts 20 pixels after it: a 120-pixel label gives a 160-pixel box and
        // a field at x = 180.
        int iWidth = fm.stringWidth(Localization.getString(rb,"check.box.ignore.line.char"));
        checkIgnoreLineChar.setBounds(17,130,iWidth+40,25);
        checkIgnoreLineChar.addActionListener(new ActionListener() {

            @Override
            public void actionPerformed(ActionEvent e) {

            	if(tree.tree.isEditing()){
	                tree.tree.stopEditing();
	            }
            	
            	// 무시_문자 사용으로 check한 경우는 tfIgnoreLineChar 사용가능하게 해준다
            	if(checkIgnoreLineChar.isSelected()) {
            		tfIgnoreLineChar.setEnabled(true);

            		tfIgnoreLineChar.requestFocus();
                	
            	} else{ 
            		tfIgnoreLineChar.setEnabled(false);
                	tfIgnoreLineChar.setText("");
            	}
            	
            	// 초기화
            	logHandler.vcColName = getColumnNames();
            	// Unlike the delimiter boxes this does not call logHandlerClear: the pattern and
            	// widths stay, and only the handler's names are refreshed from the current table
            	// headers before the rows are rebuilt.
            	initTable();
            	checkDateFormat();
            	// 로그포맷 저장	
            	saveLogFormat();
            }
        });
        pFormatControl.add(checkIgnoreLineChar);
        
        // 1.12 무시_문자(tfIgnoreLineChar) textfield
        int x = checkIgnoreLineChar.getSize().width+20;
        tfIgnoreLineChar.setDocument(new SizeDocument(10));
        tfIgnoreLineChar.setBounds(x,132,89,23);

        tfIgnoreLineChar.addKeyListener(new KeyAdapter(){

            @Override
            public void keyReleased(KeyEvent e) {

            	if(tree.tree.isEditing()){
	                return;
	            }
            	
            	// Prints each released key to standard output before rebuilding.
            	System.out.println(" [ProjectPanelLogFormat] " + e.getKeyChar());
                	// 초기화
            	logHandler.vcColName = getColumnNames();
            	// Same as the comment box: names come from the headers and the pattern is kept, so
            	// the rebuild mainly changes which rows count as comment lines.
            	initTable();
            	checkDateFormat();
            	// 로그포맷 저장	
            	saveLogFormat();
            }
        });
        pFormatControl.add(tfIgnoreLineChar);
        
        // 1.13 label
        laIgnoreDelimChar.setText(Localization.getString(rb,"label.comment.ignore.delim.char")); 
        laIgnoreDelimChar.setBounds(37,105,412,20);
        pFormatControl.add(laIgnoreDelimChar);
        
        // 1.14 설명
        JScrollPane scrollPane = new JScrollPane();
        scrollPane.setBounds(22,160,431,45);
        scrollPane.setVerticalScrollBarPolicy(ScrollPaneConstants.VERTICAL_SCROLLBAR_ALWAYS);
        scrollPane.setHorizontalScrollBarPolicy(ScrollPaneConstants.HORIZONTAL_SCROLLBAR_NEVER);
        scrollPane.getVerticalScrollBar().setEnabled(false);
        pFormatControl.add(scrollPane);

        taDest = new UserTextArea();
        taDest.setLineWrap(true);
        
        scrollPane.setViewportView(taDest);        
        // Decides whether the description's vertical scroll bar is live. The estimated wrapped
        // line count is text width divided by area width, plus one; for a 15-pixel font, 900
        // pixels of text and a 410-pixel area that is 900/410 + 1 = 3 lines, 45 pixels, which is
        // not less than a 45-pixel pane, so the bar is enabled. When the estimate fits, the bar is
        // still enabled if getLineCount exceeds it, as happens with typed line breaks. Every key
        // release also saves the format.
        taDest.addKeyListener(new KeyAdapter(){

            @Override
            public void keyReleased(KeyEvent e) {

            	if(tree.tree.isEditing()){
	                return;
	            }
            	
            	FontMetrics fm = taDest.getFontMetrics(taDest.getFont());
            	
            	if(taDest.getText().length()>0){
            		// 입력된 내용이 스크롤 영역 높이를 넘는지에 따라 세로 스크롤바 사용여부 결정
            		int iHeight = fm.getHeight() * ((fm.stringWidth(taDest.getText())/taDest.getWidth())+1);
	            	if(scrollPane.getHeight()>iHeight){
	            		if(taDest.getLineCount() <= (fm.stringWidth(taDest.getText())/taDest.getWidth())+1){
	            			scrollPane.getVerticalScrollBar().setEnabled(false);
	            		} else {
	            			scrollPane.getVerticalScrollBar().setEnabled(true);
	            		}
	            	}else{
	            		scrollPane.getVerticalScrollBar().setEnabled(true);
	            	}
            	} else {
            		scrollPane.getVerticalScrollBar().setEnabled(false);
            	}
            	
            	// 로그포맷 저장	
            	saveLogFormat();
            }
        });
        
        
        // The bundle's placeholder text is shown when a format has no description; clicking the
        // enabled area removes it so the user starts from empty, and getDescription likewise
        // treats the placeholder as no description.
        taDest.addMouseListener(new MouseAdapter(){

            @Override
            public void mouseClicked(MouseEvent e) {

            	if(taDest.isEnabled()){
                	if(taDest.getText().trim().equals(Localization.getString(rb, "textarea.description.log.format").trim())){
                		taDest.setText("");
                	}
            	}

            }
        });

        /////////////////////////
    	//
    	// Column관련 button control panel
    	//
    	/////////////////////////
        
        pColumnControl.setLayout(null);
        // Holds the Advanced and Date Format buttons between the format box and the table;
        // setImportFormatTreeVisible hides it while the import view is shown.
        pColumnControl.setBounds(235,228,475,31);
        add(pColumnControl);
        pColumnControl.setVisible(true);

        // 1.6 Columns Advance...
        btnColumnAdvance.setText(Localization.getString(rb,"button.advanced"));  
        btnColumnAdvance.setBounds(239,3,115,25);
        // columnsApply first copies the current header names and widths into logHandler, and the
        // handler is handed to the parent's ProjectHandler, so the Advanced dialog receives the
        // same object this panel edits. The dialog is kept in advanceDlg.
        btnColumnAdvance.addActionListener(new ActionListener() {

            @Override
            public void actionPerformed(ActionEvent e) {

            	if(tree.tree.isEditing()){
	                tree.tree.stopEditing();
	            }
            	
            	// info에 가져온 데이타 컬럼 info에 적용
            	columnsApply();

            	if(dlgLogFormat.parent.handler!=null){
            		dlgLogFormat.parent.handler.logHandler = logHandler;
            	}
            	
            	advanceDlg = new AdvanceColumnsDialog(dlgLogFormat.main, dlgLogFormat, dlgLogFormat.parent.handler, 
            			Localization.getString(rb,"dialog.title.set.advanced.column")); 
            }
        });
        pColumnControl.add(btnColumnAdvance);
        
        // 2.1 Date Format...
        btnDateFormat.setText(Localization.getString(rb,"button.set.date.format")); 
        // Stays disabled until formatClear(false) enables it for an editable format.
        btnDateFormat.setEnabled(false);
        // columnsApply creates parent.handler when it is null, so the handler exists by the time
        // its vcPreviewLastLine is filled. The last table row is copied cell by cell, null cells
        // as empty strings, for the Date Format dialog; checkDateFormat runs first so a date
        // column that no longer parses is switched off before the dialog opens.
        btnDateFormat.addActionListener(new ActionListener() {

            @Override
            public void actionPerformed(ActionEvent e) {

            	if(tree.tree.isEditing()){
	                tree.tree.stopEditing();
	            }
            	
            	// info에 가져온 데이타 컬럼 info에 적용
            	columnsApply();
            	
            	if(dlgLogFormat.parent.handler!=null){
            		dlgLogFormat.parent.handler.logHandler = logHandler;
            	}
            	
            	dlgLogFormat.parent.handler.vcPreviewLastLine = new Vector<String>();
            	
            	// 가장 마지막 라인 가져오기
                for(int i=0; i<table.getColumnCount(); i++){
        			Object oData = table.getValueAt(table.getRowCount()-1, i);
        			
        			dlgLogFormat.parent.handler.vcPreviewLastLine.add(oData == null ? "":oData.toString());
        		}
            	checkDateFormat();
            	new DateFormatDialog(dlgLogFormat.main, dlgLogFormat, dlgLogFormat.parent.handler, 
            			Localization.getString(rb,"button.set.date.format"));
            	
            }
        });
        
        btnDateFormat.setBounds(359,3,115,25);
        pColumnControl.add(btnDateFormat);
        
        /////////////////////////
    	//
    	// Table & Tree setting
    	//
    	/////////////////////////
        scrollPaneTree.setBounds(10,20,217,396);
        add(scrollPaneTree);
        
        tree = new LogFormatTreePanel(dlgLogFormat.main, this);
        scrollPaneTree.getViewport().add(tree);
        
		scrollPaneTable.setBounds(235,261,475,154);
		add(scrollPaneTable);
		// The table is still null here; initTable adds each newly built table to this viewport.
		scrollPaneTable.setViewportView(table);
		scrollPaneTable.getViewport().setBackground(Color.WHITE);
		scrollPaneTable.setBackground(Color.WHITE);
		
		// For binary logs the delimiter, quoting and comment controls start disabled through
		// formatClear(true); loadLogFormat may later re-enable only the Advanced button.
		if(dlgLogFormat.parent.pLogType.getLogType() == ProjectLogTypePanel.BINARY_LOG){
			// 바이너리 로그 포맷은 기본 설정을 disable 시킨다
			formatClear(true);
		}
    }
    
	/**
	 * Unticks every delimiter, quoting and comment control and clears their text. For any log type
	 * other than NONE_FIXED_LOG it does nothing while the tree is missing or a node is being
	 * edited, so a running rename keeps the current controls.
	 */
	public void init(){
    	if(dlgLogFormat.parent.pLogType.getLogType()!= ProjectLogTypePanel.NONE_FIXED_LOG){
    		if(tree.tree==null||tree.tree.isEditing()){
	            return;
	        }
    	}
    	
    	checkSpace.setSelected(false); 
		checkComma.setSelected(false); 
		checkTab.setSelected(false); 
		checkSemiColon.setSelected(false); 
		checkEtc.setSelected(false); 
		tfEtc.setText("");
		tfEtc.setEnabled(false);
		checkIgnoreDelimChar.setSelected(false); // "" 내부 구분자 무시하기
        tfIgnoreDelimChar.setText(""); // 무시 구분자 입력
        tfIgnoreDelimChar.setEnabled(false);
        checkIgnoreLineChar.setSelected(false); // 주석문자 무시하기
        tfIgnoreLineChar.setText(""); // 주석문자 입력
        tfIgnoreLineChar.setEnabled(false);
    }
    
    /**
     * Copies the controls and table layout into logHandler and writes it to the format store,
     * returning false without writing when no format name is shown or the custom delimiter box is
     * ticked but empty. The stored pattern is a clone of the parent's list, so later edits to that
     * list reach the handler only at the next save.
     */
    public boolean saveLogFormat(){

   		boolean isSuccess = false;
    	
    	if(tfFormatName.getText().equals("")){
    		
    		// The selected tree node's text is split on '|'; a third part equal to "format" means
    		// a format node is selected, so the message asks for a name rather than for a
    		// selection.
    		String[] sStrs = tree.selectNode.toString().split("\\|");
    		if(sStrs.length>2&&sStrs[2].equals("format")){
    			dlgLogFormat.parent.showMessage(Localization.getString(rb, "message.input.log.format.name")); // 로그 포맷명을 입력하세요
    		}else{
        		dlgLogFormat.parent.showMessage(Localization.getString(rb, "message.select.log.format")); // 로그 포맷을 선택하세요!
    		}
    		return isSuccess;
    	}

    	// The tfEtc name test reads the value the checkEtc listener stored just before it toggled
    	// the field.
    	if(checkEtc.isSelected()&&tfEtc.getText().equals("")&&tfEtc.getName().equals("true")){
    		dlgLogFormat.parent.showMessage(Localization.getString(rb, "message.input.etc.operator")); // 기타 구분자를 입력하세요!
    		return isSuccess;
    	}
    	
		isSuccess = true;
    	
    	sSelectedGroup = logHandler.sGroupName;
    	sSelectedFormat = tfFormatName.getText();
    	
    	System.out.println("sSelectedGroup : " + sSelectedGroup );
    	System.out.println("sSelectedFormat : " + sSelectedFormat );
    	
    	if(sSelectedFormat.equals("")) return isSuccess;

    	// 포맷정보 관리 handler변경사항 저장
    	logHandler.sFormatName = tfFormatName.getText();
    	
    	// getColumnsType, getColumnsWidth and getColumnNames each walk the parent pattern, so
    	// these lists line up with it entry by entry; getColumnNames also rebuilds mapSplitData as
    	// a side effect.
    	logHandler.vcColType = getColumnsType();
    	logHandler.vcColWidth = getColumnsWidth();
    	logHandler.vcColName = getColumnNames();
    	logHandler.vcColPattern = (Vector<String>) dlgLogFormat.parent.vcColumnsPattern.clone();
    	logHandler.sDelim = getDelim();
    	// isDelim is true exactly when at least one delimiter is ticked and contributed a
    	// character.
    	logHandler.isDelim = !logHandler.sDelim.equals("")? true: false;
    	
    	// A comma splits the mark field into separate marks, so a field holding a quote, a comma
    	// and an apostrophe is saved as two marks; a field with no comma gives one mark, and an
    	// empty field gives one empty string.
    	String sIgnoreDelimChar = getIgnoreDelimChar();
    	String[] sTmps = sIgnoreDelimChar.split("\\,");
    	logHandler.sIgnoreDelimChars = sTmps;
    	
    	logHandler.isIgnoreDelimChar = isIgnoreDelimChar();
    	logHandler.sIgnoreLineChar = getIgnoreLineChar();
    	logHandler.isIgnoreLineChar = isIgnoreLineChar();
    	logHandler.isMerge = isMerge();
    	
    	// isMerge returns false in every case, so iMergeIndex keeps whatever value the handler
    	// already had.
    	if(logHandler.isMerge){
		    logHandler.iMergeIndex = getMergeIndex();
    	}
    	
    	// 로그 포맷 description
    	logHandler.sDescription = getDescription();
    	
    	// 그룹에 해당 포맷이 없으면 추가하고, 있으면 수정한다
    	Map<String,LogFormatHandler> mapLogHandler = mapLogFormat.get(logHandler.sGroupName);
    	// The group's map from the last parse decides between appending a new format and modifying
    	// the one already stored under this name.
    	LogFormatHandler lfHandler = mapLogHandler.get(logHandler.sFormatName);
    	
		if(lfHandler==null){
			LogFormatXmlParser.getInstance().appendFormat(logHandler.sGroupName, logHandler);
    	} else{
    		LogFormatXmlParser.getInstance().modifyFormat(logHandler.sGroupName, logHandler.sFormatName, logHandler, true);
    	}
    	// Re-parsing reloads every group for the current log type, so mapLogFormat matches what
    	// the parser now holds.
    	mapLogFormat = LogFormatXmlParser.getInstance().parser(dlgLogFormat.parent.pLogType.getLogType());

    	return isSuccess;
        
    }

	/**
	 * Adds an empty group to the map, has the parser append it, then replaces the map with a fresh
	 * parse; returns true in every case.
	 */
	public boolean saveLogFormatGroup(String sGroup){
        
        // 로그 그룹 관리 handler변경사항 저장
        sSelectedGroup = sGroup;
        mapLogFormat.put(sSelectedGroup, new TreeMap<String,LogFormatHandler>());
        LogFormatXmlParser.getInstance().appendGroup(sSelectedGroup);
        mapLogFormat = LogFormatXmlParser.getInstance().parser(dlgLogFormat.parent.pLogType.getLogType());

        return true;
    }
    
    /**
     * 로그 포맷 tree 생성
     * 
     */
    public void makeLogFormatTree(){

    	// Binary log types disable every tree menu action and other types enable them all; the map
    	// is then parsed from the path ProjectListXmlParser gives, and the tree is built from it
    	// together with the preview panel's current format name.
    	if(dlgLogFormat.parent.pLogType.getLogType() == ProjectLogTypePanel.BINARY_LOG){
    		setButtonAllEnabled(false);
    	} else{
    		setButtonAllEnabled(true);
    	}
    		
    	mapLogFormat = LogFormatXmlParser.getInstance().parser(dlgLogFormat.parent.pLogType.getLogType(), 
    			ProjectListXmlParser.getInstance().getLogFormatPath());
    	tree.createCheckTree(dlgLogFormat.parent.pPreview.getLogFormatName(), mapLogFormat);
    }

	/////////////////////////
	//
	// Table Function Start
	//
	/////////////////////////
	
	/**
	 * table초기화
	 *
	 */
	public void initTable(){
		// Rebuilds the preview table from scratch: it picks the sample line with the most fields,
		// asks CommonData.matchesPatternColumns for column names and widths, aligns the shared
		// pattern with them, creates a new model, table and editable header, sets each column's
		// renderer and width, then fills rows through insertTableData. Any exception is printed
		// with vcWidth and leaves whatever was built so far.
		try{
	    	
    		// Delimiters are joined in a fixed order, space, comma, tab, semicolon, then the
    		// custom mark; getDelim and insertTableData build the same string and must stay in
    		// step with this one.
    		StringBuffer sbDelim = new StringBuffer();
    		
    		// 기타 check시작
    		if(checkSpace.isSelected()){
    			sbDelim.append(" ");
    		}
    		if(checkComma.isSelected()){
    			sbDelim.append(",");
    		}
    		if(checkTab.isSelected()){
    			sbDelim.append("\t");
    		}
    		if(checkSemiColon.isSelected()){
    			sbDelim.append(";");
    		}
    		if(checkEtc.isSelected()){
    			sbDelim.append(tfEtc.getText());
    		}

    		String sDelim = sbDelim.toString();

    		String sData = null;
    		FontMetrics fm = dlgLogFormat.main.getFontMetrics(getFont());
    	    
    		// default open log format일때 size 최대한 많은 line으로 선택
    		int iMax = 0;
    		// For a binary log whose family is neither NXG nor SW, the sample starts as a prompt
    		// text; any preview line with more fields replaces it.
    		String sSelect = null;
    		if(dlgLogFormat.parent.pLogType.getLogType() == ProjectLogTypePanel.BINARY_LOG && 
    				getFirewallSelected()!=CommonData.NXG_LOG && getFirewallSelected()!=CommonData.SW_LOG){
    			sSelect = Localization.getString(rb, "message.select.binary.log.format");
    		} else if(CommonData.getIntance().vcPreview.isEmpty() && dlgLogFormat.isVisible()){
    			dlgLogFormat.parent.showMessage(Localization.getString(rb, "message.not.existed.preview.file"));//Preview Data가 없습니다!
    		}

    		int iCount = 0;
    		// Table column정보를 만든다
    		for(int i=0; i<CommonData.getIntance().vcPreview.size();i++){
    			// For text logs, lines starting with the comment field text are skipped whenever
    			// that text is non-empty; the box state is not read here, but the field is emptied
    			// whenever its box is unticked. Binary lines are always counted.
    			sData = CommonData.getIntance().vcPreview.get(i).toString();
    			
    			/////////////////////////////////////
    			//
    			// 주석 문자 처리 start
    			//
    			/////////////////////////////////////
        		if(dlgLogFormat.parent.pLogType.getLogType() == ProjectLogTypePanel.BINARY_LOG){
        			
        		} else {
        			// 주석 문자 처리
	    			if(getIgnoreLineChar().equals("")||!sData.startsWith(getIgnoreLineChar())){ 
	    			} else continue;
        		}
    			/////////////////////////////////////
    			//
    			// 주석 문자 처리 end
    			//
    			/////////////////////////////////////
    			
    			//
    			// name Value형식 로그 필드 처리
    			//
    			if(logHandler.iId==LogFormatHandler.WELF_FORMAT){
    				// For name/value (WELF) formats the field count is the number
    				// CommonData.search returns for '=' in the line; otherwise it is the number of
    				// pieces CommonData.splitAll makes with the delimiter string.
    				iCount = CommonData.search(sData.trim(), "=");
    			} else{
    				// 주석 문자 처리를 위에서 완료 했으므로 다시 할필요없다
        			iCount = CommonData.splitAll(sData.trim(), sDelim).size();
    			} 

    			// A strictly greater count keeps the first line with the most fields: with counts
    			// 3, 5, 5 the second line becomes the sample.
    			if(iMax < iCount){
        			iMax = iCount;
        			sSelect = sData;
    			}
    		} // for end
    		// With no line beating 0 fields the last line read is used; with an empty preview both
    		// stay null and the table gets no columns.
    		if(sSelect==null) sSelect = sData;
    		
    		// Table에 보일 col 이름
    		iCount = 0;
			vcColumns = new Vector<String>();
			vcWidth = new Vector<Integer>();
			// For the "None Fixed Format" name one extra width, the sample's pixel width plus 10,
			// is appended to the handler's widths.
			if(logHandler.sFormatName.equals("None Fixed Format")&&sSelect!=null){
				logHandler.vcColWidth.add(getFontMetrics(getFont()).stringWidth(sSelect)+10);
			}
			// name Value형식 로그 필드 처리
			if(sSelect!=null){
				// Line breaks are removed from the sample before it is split into columns.
				sSelect = Inner_StringUtil.replaceString(sSelect, "\n", "");
	    			// The returned map holds "column" (names) and "width" (pixel widths); the
	    			// current header model is passed when one exists, along with the pattern,
	    			// delimiter and quoting settings.
	    			Map<String,Vector> mapColumn = CommonData.matchesPatternColumns(editHeader!=null? 
	    					editHeader.getTableColumnModel() : null, fm, dlgLogFormat.parent.vcColumnsPattern, logHandler, sSelect, sDelim, 
	    					getIgnoreDelimChar(), isIgnoreDelimChar(), dlgLogFormat.parent.isNewProject);
	    			vcColumns = mapColumn.get("column");
	    			vcWidth = mapColumn.get("width");
	    			// 컬럼수가 틀리면 패턴을 새로 생성해준다
	    			if(dlgLogFormat.parent.vcColumnsPattern.size()!=vcColumns.size()){
	    				// A size mismatch, such as after logHandlerClear emptied the pattern,
	    				// rebuilds the pattern from the new column names.
	    				dlgLogFormat.parent.initColumnsPattern(vcColumns);
	    			}
				}

    		// table모델 메모리에 올려놓는다
			model = new UserTableModel(dlgLogFormat.main, vcColumns, dlgLogFormat.parent.vcColumnsPattern, logHandler.mapSplitData);

			// toolTip을 지원하는 TableUserDefine을 적용
			if(table!=null){
				// The old table leaves the viewport before the new one is added, so the pane never
				// shows two tables.
				scrollPaneTable.getViewport().remove(table);
			}
			
			// A new model, table and editable header are made on every call, so references held to
			// the previous ones no longer affect what is shown.
			table = new TableUserDefine(dlgLogFormat.main, model,null, false, true);

	    	// Table row(반면)길이 및 속성 setting
			table.setAutoResizeMode(JTable.AUTO_RESIZE_OFF);
			table.setRowHeight(20);

			editHeader = new EditableTableHeaderHelper(dlgLogFormat.parent, vcColumns, table, 20L);
			

			// The date marker follows the handler's flag here; checkDateFormat may switch it off
			// once rows exist.
			table.isDateDraw = logHandler.isDateFormat;
			
			scrollPaneTable.getViewport().add(table, null);
			scrollPaneTable.revalidate();
			
			// Column가 생성된 이후에 setting할 수 있는 사항들 설정
			TableColumnModel model = table.getColumnModel();
			// The combo model is refilled from getColumnNames, which reads the new table's headers
			// and rebuilds mapSplitData.
			comboModel.removeAllElements();
			
			Vector<String> vcColName = getColumnNames();
			for(int i=0;i<vcColName.size();i++){
				comboModel.addElement(vcColName.get(i));
			}
			
			// columnsPattern과 vcColumns의 개수가 다를 때 적어도 같은 자릿수로만
			// 임시로 변경해서 맞춘다. 데이타가 없으면 {string)으로 자릿 수채우기
			Vector<String> vcTmpPattern = new Vector<String>();
			// Forces the pattern to exactly one entry per column: with 4 columns and the pattern
			// [{string}, {number}] the result is [{string}, {number}, {string}, {string}]; entries
			// beyond the column count are dropped.
			for(int i=0;i<vcColumns.size();i++){
				if(i<dlgLogFormat.parent.vcColumnsPattern.size()){
					vcTmpPattern.add(dlgLogFormat.parent.vcColumnsPattern.get(i).toString());
				} else {
					vcTmpPattern.add("{string}");
				}
			}
			// Contents are replaced in place, so the parent keeps the same Vector object and every
			// holder of it sees the new entries.
			dlgLogFormat.parent.vcColumnsPattern.clear();
			dlgLogFormat.parent.vcColumnsPattern.addAll(vcTmpPattern);
			
			// 컬럼길이를 set해준다
			int iLength = 0;

			iLength = vcColumns.size();
				
			int iModelIndex = 0;
			boolean isMerge = false;
			// Walks raw fields i while iModelIndex counts table columns, skipping {delete} fields
			// and folding merge runs so that each visible column gets a NormalCellRenderer and a
			// width. For [{merge}, {merge}, {merge:end}, {string}] only the first {merge} and the
			// {string} add columns, so iModelIndex ends at 2.
			for(int i=0; i < iLength; i++){
				
				if(!dlgLogFormat.parent.vcColumnsPattern.get(i).equals("{delete}")){
					
					// {string}, {number}, {merge}, {merge:end}, {delete}, {split}
					
					if(dlgLogFormat.parent.vcColumnsPattern.get(i).toString().indexOf("{split}")!=-1){
						
						// 스플릿 데이타는 이름이 같기 때문에 따로 저장하여 관리해야한다
						// hashmap안에 vector형태의 데이타저장을 하면 된다
						if(logHandler.mapSplitData.containsKey(iModelIndex+"")){
							// When a split layout is stored for this column index, one column per
							// stored width is set up, each with its stored width.
							SplitDataHandler sHandler = logHandler.mapSplitData.get(iModelIndex+"");
							// 스플릿 데이타 table setting
							for(int j=0; j < sHandler.vcColumnWidth.size(); j++){
		
				    			model.getColumn(iModelIndex).setCellRenderer(new NormalCellRenderer());
				    			
				    			model.getColumn(iModelIndex).setPreferredWidth(Integer.parseInt(sHandler.vcColumnWidth.get(j).toString()));

				    			iModelIndex++;
							}
						} else {
							// Without a stored layout the column count comes from the pattern: one
							// column with the field's width, then as many more as
							// CommonData.search returns for "{split}", one fewer if the entry has
							// no "{string}". If search gives 2, that is 2 columns without {string}
							// and 3 with it, the same counts getColumnNames and columnsApply use.
							int iPatternCount = CommonData.search(dlgLogFormat.parent.vcColumnsPattern.get(i).toString(), "{split}");
							int iWidth = Integer.parseInt(vcWidth.get(i).toString());
							model.getColumn(iModelIndex).setCellRenderer(new NormalCellRenderer());
							model.getColumn(iModelIndex).setPreferredWidth(iWidth);
							iModelIndex++;
							
							if(dlgLogFormat.parent.vcColumnsPattern.get(i).toString().indexOf("{string}")==-1){
								iPatternCount--;
							}
							// object가 존재하지 않기 때문에 디폴트 카운트를 구해온다
							for(int j=0; j < iPatternCount; j++){
				    			model.getColumn(iModelIndex).setCellRenderer(new NormalCellRenderer());
				    			model.getColumn(iModelIndex).setPreferredWidth(iWidth);
				    			iModelIndex++;
							}
						}
						isMerge = false;
					} else if(dlgLogFormat.parent.vcColumnsPattern.get(i).toString().equals("{merge}")){
						// Only the first {merge} of a run adds a column; later ones in the same
						// run add none.
						if(!isMerge){
							// 기본 테이블 칼럼 정보는 Merge처리되는 모든 칼럼정보를 합친 정보여야 하기 때문에 
							// 첫번째 Merge 라면 테이블에 추가한다
			    			model.getColumn(iModelIndex).setCellRenderer(new NormalCellRenderer());
			    			model.getColumn(iModelIndex).setPreferredWidth(Integer.parseInt(vcWidth.get(i).toString()));
			    			iModelIndex++;
			    			isMerge = true;
						}
					} else if(dlgLogFormat.parent.vcColumnsPattern.get(i).toString().equals("{merge:end}")){

						// 이전 컬럼이 {merge}가 아니면 테이블에 추가한다
						if(i==0||!dlgLogFormat.parent.vcColumnsPattern.get(i-1).toString().equals("{merge}")){
			    			// A {merge:end} adds its own column only when it is first or does not
			    			// directly follow {merge}; after a {merge} it belongs to that run's
			    			// column.
			    			model.getColumn(iModelIndex).setCellRenderer(new NormalCellRenderer());
			    			model.getColumn(iModelIndex).setPreferredWidth(Integer.parseInt(vcWidth.get(i).toString()));
		
			    			iModelIndex++;
						}
						isMerge = false;
					} else {
		    				model.getColumn(iModelIndex).setCellRenderer(new NormalCellRenderer());
		    				model.getColumn(iModelIndex).setPreferredWidth(Integer.parseInt(vcWidth.get(i).toString()));
		    				iModelIndex++;
		    				isMerge = false;
					} 
				} else{
					// 삭제처리
					isMerge = false;
				}
			}
			// Rows are inserted only after every column has its renderer and width.
			insertTableData();
		
		} catch(Exception ex){
			// Exceptions stop the rebuild here and are only printed, so the table may have fewer
			// columns set up than the pattern describes.
			System.out.println("vcWidth : " + vcWidth);
			ex.printStackTrace();
		}

	}
	
	/**
	 * initTable reads the log family through this accessor; it is the iType that loadLogFormat
	 * set.
	 */
	private int getFirewallSelected() {
		return iType;
	}

	/**
	 * table의 data부분 insert
	 *
	 */
	public void insertTableData(){
		
		// Fills the model with one row per preview line: each line is split with the ticked
		// delimiters, quoted pieces are rejoined, name/value pieces are placed by name, each field
		// is expanded through its pattern entry, and merge runs are joined. Rows are appended to
		// the model built by initTable, so this must run after initTable.
		StringBuffer sbDelim = new StringBuffer();
		
		// 기타 check시작
		if(checkSpace.isSelected()){
			sbDelim.append(" ");
		}
		if(checkComma.isSelected()){
			sbDelim.append(",");
		}
		if(checkTab.isSelected()){
			sbDelim.append("\t");
		}
		if(checkSemiColon.isSelected()){
			sbDelim.append(";");
		}
		if(checkEtc.isSelected()){
			sbDelim.append(tfEtc.getText());
		}

		String sDelim = sbDelim.toString();
		
		// With no preview or no format name, a binary log gets a single row holding a prompt;
		// other log types go on to the loop, which adds nothing when the preview is empty.
		if(CommonData.getIntance().vcPreview.isEmpty()||tfFormatName.getText().equals("")){
			// 바이너리 로그 포맷을 선택하세요!
			if(dlgLogFormat.parent.pLogType.getLogType() == ProjectLogTypePanel.BINARY_LOG){
				vcData = new Vector<String>();
				vcData.add(Localization.getString(rb, "message.select.format.binary.log"));
				model.append(vcData);
				model.fireTableDataChanged();
				return;
			}
		}

		String sData = null;
		// The marks come from CommonUtil.splitToStringCount on the raw field text, not from the
		// comma split that saveLogFormat stores.
		String[] sIgnoreDelimChars = CommonUtil.splitToStringCount(getIgnoreDelimChar());
		// " " 데이터
		String sSelectedDelim = "";
		int iIndex = 0;
		// Table data부분을 생성한다
		for(int i=0; i<CommonData.getIntance().vcPreview.size();i++){
			sData = CommonData.getIntance().vcPreview.get(i).toString();

			// Empty lines never become rows.
			if(sData.equals("")) continue;
			
			/////////////////////////////////////
			//
			// 주석 문자 처리 start
			//
			/////////////////////////////////////
    		// 주석 문자 처리
			if(isIgnoreLineChar()){
    			// Here comment lines are skipped only while the comment box is ticked, whereas
    			// initTable tests the field text alone.
    			if(getIgnoreLineChar().equals("")||!sData.startsWith(getIgnoreLineChar())){ 
    			} else continue;
			} 
			/////////////////////////////////////
			//
			// 주석 문자 처리 end
			//
			/////////////////////////////////////

			List sToken = CommonData.splitAll(sData.trim(), sDelim);
			// sbOldData gathers the pieces of a quoted run, each followed by one space, and isFlag
			// marks that a run is open across loop turns.
			StringBuffer sbOldData = new StringBuffer();
			
			boolean isFlag = false;
			vcData = new Vector<String>();
			// For name/value formats the row starts with one empty cell per known column name, so
			// fields are later put into the slot of their name instead of in line order.
			if(logHandler!=null&&logHandler.iId==LogFormatHandler.WELF_FORMAT){
				for(int m=0; m<logHandler.vcColName.size();m++){
					vcData.add("");
				}
			}

			sSelectedDelim = "";
			iIndex = 0;
			for(int j=0; j<sToken.size();j++){
				
				try {
					// 데이터가 없을경우
					if(sToken.get(j)==null){
						continue;
					}
					String strToken = sToken.get(j).toString();
					if(!isFlag){
						if(isIgnoreDelimChar()){

							// A piece opens a run when it holds a mark and either the mark's first
							// index equals the last index of its closing mark or no closing mark
							// is present. If a mark pairs with itself, a piece holding it once
							// opens a run, while a piece with a second occurrence later in it is
							// kept whole.
							for(int k=0; k<sIgnoreDelimChars.length; k++){
								// 첫 문자열이 무시 문자로 끝났을때 끝까지 읽어들인다 sIgnoreDelimChars.length 무시문자가 배열로 2개이상 적용될때
								if(strToken.indexOf(sIgnoreDelimChars[k])!=-1
										// 처음 문자와 마지막 문자가 동일하거나 하나만 문자가 포함된경우
										&&(strToken.indexOf(sIgnoreDelimChars[k])==strToken.lastIndexOf(CommonData.getIgnoreDelimCharPair(sIgnoreDelimChars[k])) 
												|| strToken.lastIndexOf(CommonData.getIgnoreDelimCharPair(sIgnoreDelimChars[k]))==-1)){
								
									sSelectedDelim = sIgnoreDelimChars[k];
									sbOldData.append(strToken).append(" ");
									isFlag = true;
									break;
								}
							}
							// A piece that opened a run is not added now; it waits in the buffer
							// for the rest of the run.
							if(isFlag) continue;

							// "무시_구분자"쓸때도, name/value 처리
							if(logHandler!=null&&logHandler.iId==LogFormatHandler.WELF_FORMAT){
								
								// A name=value piece whose name is a known column fills that
								// column's slot; pieces with unknown names are left out of the
								// row.
								if(strToken.indexOf("=")!=-1
									// 칼럼명이 중복되더라도 처리가 가능해야한다(현재 로그 포맷에 없고 미리 설정된 column명을 가진 데이타들만 사용)
									&&logHandler.vcColName.contains(strToken.substring(0, strToken.indexOf("=")))){
									
									// 이름,값(의 형태로 만들어 vcColumns의 해당 이름 다음에 추가시켜줘야 한다 아래부분은 새롭게 벡터를 추가해주는트릭임
									iIndex = logHandler.vcColName.indexOf(strToken.substring(0, strToken.indexOf("=")), iIndex);
									
									// Searching from iIndex first lets repeated names fill
									// successive slots: with names [src, dst, src] and pieces
									// src=1, dst=2, src=3 the slots become 1, 2, 3. If no later
									// slot has the name, the first slot with it is reused.
									if(iIndex==-1){
										iIndex = logHandler.vcColName.indexOf(strToken.substring(0, strToken.indexOf("=")));
									}
									// The empty placeholder at the slot is removed and the value,
									// minus the name, the '=' and any surrounding double quotes,
									// is inserted there, keeping the row length unchanged.
									vcData.remove(iIndex);
									strToken = strToken.substring(strToken.indexOf("=")+1);
									if(strToken.startsWith("\"")&&strToken.endsWith("\"")){
										strToken = strToken.substring(strToken.indexOf("\"")+1, strToken.lastIndexOf("\""));
									}
									vcData.insertElementAt(strToken, iIndex);
									
									iIndex++;
								}
							} else {
								vcData.add(strToken);
							}
						} else{
							// Without quoting, each piece becomes one field in line order, even
							// for name/value formats, where it lands after the empty slots.
							vcData.add(strToken);
						}
					}else {
						// 구분자 개수를 구해왔다는 것은 2개이상이다
						int iCheckIndex = 0;
						// Inside a run, a piece with no closing mark is buffered and the run stays
						// open.
						if((iCheckIndex = strToken.lastIndexOf(CommonData.getIgnoreDelimCharPair(sSelectedDelim)))==-1){
							// 버퍼에 추가만 해주고 다음구분자로 넘어간다
							sbOldData.append(strToken).append(" ");
							continue;
						}
						
						// A piece with more than one closing mark, or whose last closing mark
						// follows a backslash, is also buffered, so an escaped mark does not end
						// the run.
						if(CommonData.search(strToken, CommonData.getIgnoreDelimCharPair(sSelectedDelim))>1
								||(iCheckIndex-1>=0&&strToken.charAt(iCheckIndex-1)=='\\')){
							// 버퍼에 추가만 해주고 다음구분자로 넘어간다
							sbOldData.append(strToken).append(" ");
							continue;
						}
						// The buffered pieces and this piece form one field joined with single
						// spaces; for a quote that closes itself and a space delimiter, pieces "a,
						// b and c" become one field "a b c" with its quotes kept.
						String sTmpData = sbOldData.toString()+strToken;

						if(logHandler!=null&&logHandler.iId==LogFormatHandler.WELF_FORMAT){
							/**
							 * name/value형식으로 처리될때
							 */
							if(sTmpData.indexOf("=")!=-1
								// 칼럼명이 중복되더라도 처리가 가능해야한다(현재 로그 포맷에 없고 미리 설정된 column명을 가진 데이타들만 사용)
								&&logHandler.vcColName.contains(sTmpData.substring(0, sTmpData.indexOf("=")))
								&&sTmpData.indexOf("=")!=-1
								&&logHandler.vcColName.contains(sTmpData.substring(0, sTmpData.indexOf("=")))){
								
								// 이름,값(의 형태로 만들어 vcColumns의 해당 이름 다음에 추가시켜줘야 한다 아래부분은 새롭게 벡터를 추가해주는트릭임
								iIndex = logHandler.vcColName.indexOf(sTmpData.substring(0, sTmpData.indexOf("=")), iIndex);
								
								if(iIndex==-1){
									iIndex = logHandler.vcColName.indexOf(sTmpData.substring(0, sTmpData.indexOf("=")));
								}
								vcData.remove(iIndex);
								sTmpData = sTmpData.substring(sTmpData.indexOf("=")+1);
								if(sTmpData.startsWith("\"")&&sTmpData.endsWith("\"")){
									sTmpData = sTmpData.substring(sTmpData.indexOf("\"")+1, sTmpData.lastIndexOf("\""));
								}
								vcData.insertElementAt(sTmpData, iIndex);
								
								iIndex++;
							}
						} else {
							vcData.add(sTmpData);
						}
						
						// Closing the run resets the buffer, mark and flag so the next piece is
						// read normally.
						sbOldData.setLength(0);
						sSelectedDelim = "";
						isFlag = false;

					}
				} catch(Exception ex){
					ex.printStackTrace();
					System.out.println("[ProjectPanelColumns][insertTableData] : " + ex.getMessage());
				}
			} // for end
			
			///////////
			//
			// " " 존재할때 마지막 처리 start
			//
			///////////
			if(isFlag){
				// A run still open at the end of the line becomes the last field, with the
				// buffer's trailing space cut off.
				String sTmpData = sbOldData.substring(0, sbOldData.length()-1);

				if(logHandler.iId==LogFormatHandler.WELF_FORMAT){
					/**
					 * name/value형식으로 처리될때
					 */
					if(sTmpData.indexOf("=")!=-1
						// 칼럼명이 중복되더라도 처리가 가능해야한다(현재 로그 포맷에 없고 미리 설정된 column명을 가진 데이타들만 사용)
						&&logHandler.vcColName.contains(sTmpData.substring(0, sTmpData.indexOf("=")))){
						
						// 이름,값(의 형태로 만들어 vcColumns의 해당 이름 다음에 추가시켜줘야 한다 아래부분은 새롭게 벡터를 추가해주는트릭임
						iIndex = logHandler.vcColName.indexOf(sTmpData.substring(0, sTmpData.indexOf("=")), iIndex);
						
						if(iIndex==-1){
							iIndex = logHandler.vcColName.indexOf(sTmpData.substring(0, sTmpData.indexOf("=")));
						}
						vcData.remove(iIndex);
						sTmpData = sTmpData.substring(sTmpData.indexOf("=")+1);
						if(sTmpData.startsWith("\"")&&sTmpData.endsWith("\"")){
							sTmpData = sTmpData.substring(sTmpData.indexOf("\"")+1, sTmpData.lastIndexOf("\""));
						}
						vcData.insertElementAt(sTmpData, iIndex);
						
						iIndex++;
					}
				} else {
					vcData.add(sTmpData);
				}				

				sbOldData.setLength(0);
				sSelectedDelim = "";
				isFlag = false;
			} 

			///////////
			//
			// " " 존재할때 마지막 처리 end
			//
			///////////
			
			///////////
			//
			// 패턴 처리 start
			//
			///////////

			if(!dlgLogFormat.parent.vcColumnsPattern.isEmpty()){
				// Each field is passed with its own pattern entry to
				// CommonData.matchesPatternData, whose result may hold several values; they are
				// concatenated into the new row, and fields past the end of the pattern are
				// dropped.
				Vector<String> vcPattern = new Vector<String>();
				for(int k=0; k<dlgLogFormat.parent.vcColumnsPattern.size()&&k<vcData.size(); k++){
					String sPattern = "{string}";
					try { sPattern = dlgLogFormat.parent.vcColumnsPattern.get(k).toString(); 
					} catch(ArrayIndexOutOfBoundsException ex){}

					Vector<String> vcTemp = CommonData.matchesPatternData(vcData.get(k).toString(), sPattern);
					vcPattern.addAll(vcTemp);
				}
				vcData = vcPattern;
			}
			///////////
			//
			// 패턴 처리 end
			//
			///////////
			
			///////////
			//
			// {merge}, {merge:end}처리 start
			//
			///////////
			Vector<String>vcMerge = new Vector<String>();
			// Second pass over the pattern: iIndex walks the expanded values, {merge} values
			// gather in sbMerge separated by spaces, and other kinds flush any gathered text as
			// one cell before adding their own values; the pass stops when either the pattern or
			// the values run out. If each entry yields one value, [{merge}, {merge}, {merge:end},
			// {string}] with Mon, Jan, 01, x gives the row "Mon Jan 01", "x".
			StringBuffer sbMerge = new StringBuffer();
			boolean isMerge = false;
			
			iIndex = 0;
			for(int j=0; j<dlgLogFormat.parent.vcColumnsPattern.size()&&iIndex<vcData.size(); j++){
				// {merge}
				if(dlgLogFormat.parent.vcColumnsPattern.get(j).equals("{merge}")){
					// 처음 나온 {merge}는 merge로 모아야한다.
					if(!isMerge){
						sbMerge.setLength(0);
						sbMerge.append(vcData.get(iIndex)).append(" ");
						isMerge = true;
					} else {
						sbMerge.append(vcData.get(iIndex)).append(" ");
					}
					
					iIndex++;
				// {merge:end}
				} else if(dlgLogFormat.parent.vcColumnsPattern.get(j).equals("{merge:end}")){
					// 이전것이 merge이기 때문에 합쳐서 넣어줘야 한다
					if(j!=0&&!dlgLogFormat.parent.vcColumnsPattern.get(j).equals("{merge}")){
							// For a {merge:end} past the first entry, its value joins the gathered
							// text and the whole run becomes one cell.
							sbMerge.append(vcData.get(iIndex)).append(" ");
							vcMerge.add(sbMerge.toString().trim());
							sbMerge.setLength(0);
					} else {
						if(!sbMerge.toString().equals("")){
							vcMerge.add(sbMerge.toString().trim());
							sbMerge.setLength(0);
							vcMerge.add(vcData.get(iIndex));
						} else {
							vcMerge.add(vcData.get(iIndex));
						}
					}
					iIndex++;
					isMerge = false;
				// {delete}
				}else if(dlgLogFormat.parent.vcColumnsPattern.get(j).equals("{delete}")){
					// 이전 merge 데이타는 마지막에 넣어줘야 하기 때문에 merge 데이타가 있으면 넣어준다.
					if(!sbMerge.toString().equals("")){
						// {delete} flushes any gathered merge text and takes no value from the row
						// at this point.
						vcMerge.add(sbMerge.toString().trim());
						sbMerge.setLength(0);
					}
					isMerge = false;
					// {split}
				} else if(dlgLogFormat.parent.vcColumnsPattern.get(j).toString().indexOf("{split}")!=-1){
					// 이전 merge 데이타는 마지막에 넣어줘야 하기 때문에 merge 데이타가 있으면 넣어준다.
					if(!sbMerge.toString().equals("")){
						vcMerge.add(sbMerge.toString().trim());
						sbMerge.setLength(0);
					}

					// A {split} entry takes as many consecutive values as CommonData.search
					// returns for "{split}" in the entry.
					vcMerge.add(vcData.get(iIndex));
					// split이기 때문에 계속 이전 요소를 넣어준다
					int count = CommonData.search(dlgLogFormat.parent.vcColumnsPattern.get(j).toString(), "{split}");
					for(int k=0; k<count-1; k++){
						iIndex++;
						vcMerge.add(vcData.get(iIndex));
					}
					isMerge = false;
					iIndex++;
				} else {
						// 이전 merge 데이타는 마지막에 넣어줘야 하기 때문에 merge 데이타가 있으면 넣어준다.
						if(!sbMerge.toString().equals("")){
							vcMerge.add(sbMerge.toString().trim());
							sbMerge.setLength(0);
							vcMerge.add(vcData.get(iIndex));
						} else {
							vcMerge.add(vcData.get(iIndex));
						}
				
					isMerge = false;
					iIndex++;					
				}
			}// for End
			// Merge text still gathered when the pattern ends becomes the final cell.
			if(!sbMerge.toString().equals("")){
				vcMerge.add(sbMerge.toString().trim());
				sbMerge.setLength(0);
			}

			vcData = vcMerge;
			///////////
			//
			// {merge}, {merge:end}처리 end
			//
			///////////
		
			model.append(vcData);
		}// for end
			
		// One change event for the whole preview, sent after all rows are appended.
		model.fireTableDataChanged();
	}
    
    /**
     * Column Data추출 패널의 checkbox의 정보를 저장한다
     *
     */
	public String getIgnoreDelimChar(){
    	// Raw mark field text, commas included; callers split it themselves.
    	return tfIgnoreDelimChar.getText();
    } // method end

	public boolean isIgnoreDelimChar(){
    	return checkIgnoreDelimChar.isSelected();
    } // method end

	public String getIgnoreLineChar(){
    	return tfIgnoreLineChar.getText();
    } // method end
    
    public boolean isIgnoreLineChar(){
    	return checkIgnoreLineChar.isSelected();
    } // method end
    
    /**
     * Returns false for every format, so saveLogFormat always stores isMerge as false and skips
     * getMergeIndex.
     */
    public boolean isMerge(){
    	return false;
    } // method end

    public int getMergeIndex(){
		return dlgLogFormat.parent.iMergeIndex;
    } // method end

    /**
     * Copies each visible column's header text and preferred width from the editable header's
     * column model back into logHandler.vcColName and vcColWidth at raw field positions, walking
     * the pattern with the same column counting as initTable. It first ensures the parent has a
     * ProjectHandler. An index error ends the current entry's work silently and the walk moves to
     * the next entry.
     */
    public void columnsApply(){

		// 컬럼 이름 setting, column model 해더 이름이름 info vecCoulumnName으로 set
    	if(dlgLogFormat.parent.handler==null) (dlgLogFormat).parent.handler = new ProjectHandler();

    	// 컬럼 width, 이름 정보가 없으면 현재 컬럼 정보로 생성한다
    	if(logHandler.vcColWidth==null){
    		// When the handler has no lists yet, they are seeded from this panel's latest vcWidth
    		// and vcColumns so the index-based replacements below have slots to replace.
    		logHandler.vcColWidth = new Vector<Integer>();
			logHandler.vcColWidth.addAll(vcWidth);
    	}
    	if(logHandler.vcColName==null){
    		logHandler.vcColName = new Vector<String>();
			logHandler.vcColName.addAll(vcColumns);
    	}
    	
		int iModelIndex = 0;
		int iLength = dlgLogFormat.parent.vcColumnsPattern.size();
		boolean isMerge = false;
		for(int i=0; i < iLength; i++){
			
			if(!dlgLogFormat.parent.vcColumnsPattern.get(i).equals("{delete}")){

				// {string}, {number}, {merge}, {merge:end}, {delete}, {split}
				
				try {
					if(dlgLogFormat.parent.vcColumnsPattern.get(i).toString().indexOf("{split}")!=-1) {
						//멀티 테이블 헤더와 실제 VecColumnName index와 달라질 수 있다. vecColumnName에서 {split}부분을
						//하나의 엘리먼트로 처리했기 때문이다. 해당 데이타를 지우고, 멀티 테이블 헤더에서 {split}해더 진행시킨다 
						logHandler.vcColName.remove(i);
		                // A split group's name comes from its first column header with a trailing
		                // " Split" removed; slot i of the widths is rewritten on each pass of the
		                // inner loop, so it ends with the width of the last column that loop read.
		                String sValue = editHeader.getTableColumnModel().getColumn(iModelIndex).getHeaderValue().toString();
		                if(sValue.endsWith(" Split")){
		                	sValue = sValue.substring(0, sValue.indexOf(" Split"));
		                }
		                logHandler.vcColName.add(i, sValue);

							int iCount = CommonData.search(dlgLogFormat.parent.vcColumnsPattern.get(i).toString(), 
   			                		"{split}");
			                if(dlgLogFormat.parent.vcColumnsPattern.get(i).toString().indexOf("{string}")==-1){
	   			                	iCount--;
			                }

			    			for(int j=0; j<iCount; j++){
				             	if(dlgLogFormat.parent.isNewProject) {
		                			logHandler.vcColWidth.remove(i);
		                			logHandler.vcColWidth.add(i, editHeader.getTableColumnModel().getColumn(iModelIndex).getPreferredWidth());
				    			} else {
		                			logHandler.vcColWidth.remove(i);
		                			logHandler.vcColWidth.add(i, editHeader.getTableColumnModel().getColumn(iModelIndex).getPreferredWidth());
				    			}
	
			    				iModelIndex++;
			    			}

		                    isMerge = false;
		                    iModelIndex++;
					} else if(dlgLogFormat.parent.vcColumnsPattern.get(i).toString().equals("{merge}")){
						// Only the first {merge} of a run writes a name and width, taken from the
						// run's single table column.
						if(!isMerge){
	    					logHandler.vcColName.remove(i);
	    					logHandler.vcColName.add(i, editHeader.getTableColumnModel().getColumn(iModelIndex).getHeaderValue() + "");
	
	                    	if(dlgLogFormat.parent.isNewProject){
	                			logHandler.vcColWidth.remove(i);
	                			logHandler.vcColWidth.add(i, editHeader.getTableColumnModel().getColumn(iModelIndex).getPreferredWidth());
	                		} else {
	                			logHandler.vcColWidth.remove(i);
	                			logHandler.vcColWidth.add(i, editHeader.getTableColumnModel().getColumn(iModelIndex).getPreferredWidth());
	                		}
	                		isMerge = true;
	                		iModelIndex++;
						}
					} else if(dlgLogFormat.parent.vcColumnsPattern.get(i).toString().equals("{merge:end}")){

						// 처음 나온 merge가 끝에도 존재할때 이름을 저장하는 단위로 저장한다
						if((i!=0&&dlgLogFormat.parent.vcColumnsPattern.get(i-1).equals("{merge}"))){
							// 아무것도 처리하지 않는다. 이름을 이미 저장했기 때문이다
						}else{
							// merge는 끝에만 갱신한다
	    					logHandler.vcColName.remove(i);
	    					// A {merge:end} that directly follows {merge} writes nothing, since
	    					// the run's name was stored at the first {merge}; otherwise it has its
	    					// own column and stores it here.
	    					logHandler.vcColName.add(i, editHeader.getTableColumnModel().getColumn(iModelIndex).getHeaderValue() + "");

	                    	if(dlgLogFormat.parent.isNewProject){
	                			logHandler.vcColWidth.remove(i);
	                			logHandler.vcColWidth.add(i, editHeader.getTableColumnModel().getColumn(iModelIndex).getPreferredWidth());
	                		} else {
	                			logHandler.vcColWidth.remove(i);
	                			logHandler.vcColWidth.add(i, editHeader.getTableColumnModel().getColumn(iModelIndex).getPreferredWidth());
	                		}
	
	                    	iModelIndex++;
						}
						isMerge = false;
					} else {
						logHandler.vcColName.remove(i);
	    				logHandler.vcColName.add(i, editHeader.getTableColumnModel().getColumn(iModelIndex).getHeaderValue() + "");

                    	if(dlgLogFormat.parent.isNewProject){
                			logHandler.vcColWidth.remove(i);
                			logHandler.vcColWidth.add(i, editHeader.getTableColumnModel().getColumn(iModelIndex).getPreferredWidth());
                		} else {
                			logHandler.vcColWidth.remove(i);
                			logHandler.vcColWidth.add(i, editHeader.getTableColumnModel().getColumn(iModelIndex).getPreferredWidth());
                		}

	    				iModelIndex++;
	    				isMerge = false;
					} 
				} catch(ArrayIndexOutOfBoundsException ex){
					
				}
			} else{
				// 삭제처리
				isMerge = false;
			}
		}

    }
    

	/**
	 * Lets the user pick one .ibf file, starting in the log format folder, and opens the import
	 * view for it. Backslashes in the chosen path become forward slashes before it is passed on;
	 * cancelling or an empty path leaves the panel unchanged.
	 */
	public void fileOpen(){
        	
    	// ibf 파일 필터
    	FileFilter ff = new FileFilter(){

			// Directories are accepted so the chooser can navigate; files match on a
			// case-insensitive .ibf ending.
			public boolean accept(File f) {
		      if (f.isDirectory())
		        return true;
		      if (f.getName().toLowerCase().endsWith(".ibf"))
		        return true;
		      return false;
		    }

		    public String getDescription() {
		      return "Talnomex Format Files(.ibf)"; 
		    }
    	};

		String sCurrentPath = "";
		
		// The default locale is set before the chooser is created so the chooser's own texts use
		// the application language.
		JFileChooser.setDefaultLocale(new Locale(CommonData.getIntance().sLanguage));	
		JFileChooser fileChooser 
				= new JFileChooser(ProjectListXmlParser.getInstance().getLogFormatPath());
		fileChooser.setFileFilter(ff);

		JFileChooser.setDefaultLocale(new Locale(CommonData.getIntance().sLanguage));				
		fileChooser.setDialogTitle(Localization.getString(rb, "dialog.title.import.log.format")); // Inner Format 불러오기
		fileChooser.setMultiSelectionEnabled(false);
		fileChooser.setFileSelectionMode(JFileChooser.FILES_ONLY);
		
	    int iChoice = fileChooser.showOpenDialog(this);
	    if (iChoice == JFileChooser.APPROVE_OPTION){
      	
      		sCurrentPath = fileChooser.getSelectedFile().getAbsolutePath();
      		if(!sCurrentPath.trim().equals("")){
      			
      			if(sCurrentPath.indexOf('\\')!=-1){
      				sCurrentPath = Inner_StringUtil.replaceString(sCurrentPath, "\\", "/");
      			}
      			
          		createImportFormatTree(sCurrentPath);
          		
      		}
      	
	   }
      
    } // method end
	
    
    /**
     * Draws every cell black on white with left-aligned text whatever the selection state; a null
     * value is shown as an empty string.
     */
    static class NormalCellRenderer extends DefaultTableCellRenderer {

		public Component getTableCellRendererComponent(JTable table,
		    Object objValue, boolean isSelected, boolean hasFocus, int iRow,	int iColumn) {

			super.getTableCellRendererComponent(table, objValue, isSelected, hasFocus, iRow, iColumn);
			this.setForeground(Color.black);
			this.setBackground(Color.white);
		    
		    try {
		        if(objValue == null) objValue = "";
		    	   
		    	this.setText(objValue.toString());
		        this.setHorizontalAlignment(SwingConstants.LEFT);
		    }catch(NumberFormatException ne){
		        this.setText(objValue.toString());
		    }
		    return this;	    
		} 

		public NormalCellRenderer() {}
    }
    
  /**
   * Renders a header cell as a button showing the value text; only the column stored by
   * setPressedColumn is drawn pressed and armed and carries the icon given to setChangeIcon.
   */
  class ButtonHeaderRenderer extends JButton implements TableCellRenderer {
	int iPushedColumn = -1;
    Icon icon;

        public ButtonHeaderRenderer() {
            super();
            setMargin(new Insets(0, 0, 0, 0));
        }

        public Component getTableCellRendererComponent(JTable table, Object objValue,
                boolean isSelected, boolean hasFocus, int iRow,  int iColumn) {

            setText((objValue == null) ? "" : objValue.toString());
            setHorizontalAlignment(JButton.CENTER);

            boolean isPressed = (iColumn == iPushedColumn);
            getModel().setPressed(isPressed);
            getModel().setArmed(isPressed);
            if (iPushedColumn == iColumn) 
                setIcon(icon);
            else
                setIcon(null);
            return this;
        } // method end

        public void setPressedColumn(int column) {
            iPushedColumn = column;
        } // method end

        public void setChangeIcon(Icon icon, int column) {
            this.icon = icon;
        } // method end
      } // class end

	//////////////////////////////////
	//
	// Tree 작업
	//
	//////////////////////////////////
	
	/**
	 * 선택 변경
	 * 
	 * @param sGroupName 
	 * @param sLogFormatName 
	 */

	public boolean loadLogFormat(String sGroupName, String sLogFormatName){

		// table과 folder초기화
		init();
	
		// 선택되어 보이는 화면의 그룹과 포맷명 저장
		sSelectedGroup = sGroupName;
		// Shows the format sGroupName/sLogFormatName: after init clears the boxes it re-parses the
		// store, takes that handler, maps its id to iType and iVersion, loads binary preview data
		// when needed, copies the handler's pattern into the parent, fills every control from the
		// handler and rebuilds the table. It returns false when the group or format is missing,
		// when a name/value format yields no column names, or when the binary preview fails.
		sSelectedFormat = sLogFormatName; 
		// tree에서 선택한 포맷으로 변경한다
		// 무결성 체크를 위해 파일에서 다시 파싱을 해온다
		mapLogFormat = LogFormatXmlParser.getInstance().parser(dlgLogFormat.parent.pLogType.getLogType());
		
		// 해당 이름의 로그 포맷그룹, 로그 포맷명의 그룹이 존재하면 해당 포맷 handler을 가져온다
		boolean isFail = false;
    	// A missing group returns false without touching the controls.
    	if(mapLogFormat.containsKey(sGroupName)){
    		Map<String,LogFormatHandler> mapHandler = mapLogFormat.get(sGroupName);
    		
    		logHandler = mapHandler.get(sLogFormatName);
    		
    		// A missing format in an existing group clears and disables the table and description
    		// through groupClear(false) before returning false.
    		if(logHandler==null) {
    			groupClear(false);
    			isFail = true;
        		return false;
    		}
    		
			// 로그 포맷 id에 따라 타입과 버전을 정한다
			switch(logHandler.iId){
				// A name/value handler is first given to the parent's handler, then replaced by
				// the one main.getStandardFormat builds from the current preview lines; an empty
				// name list shows a message and returns false.
				case LogFormatHandler.WELF_FORMAT : {
					// monitorPanel의 handler에 preview 정보 넣기 위해
					if(dlgLogFormat.parent.handler!=null) dlgLogFormat.parent.handler.logHandler = logHandler;
	    			
	    			logHandler = dlgLogFormat.main.getStandardFormat(logHandler
	    					, CommonData.getIntance().vcPreview);
	    			
	    			if(logHandler.vcColName.isEmpty()){
	                	dlgLogFormat.showMessage(Localization.getString(rb, "message.not.welf.log.format"));
	    				
	    				return false;
	    			}
	    			break;
	    		}
				// Each NXG id maps to the NXG_LOG family with its own version number; NXG_2000_4
				// and SECUI_1000 both use version 6.
				case LogFormatHandler.NXG_100_FORMAT: {
					iType = CommonData.NXG_LOG;
					iVersion = 0;
					break;
				}
				case LogFormatHandler.NXG_200_FORMAT: {
					iType = CommonData.NXG_LOG;
					iVersion = 1;
					break;
				}
				case LogFormatHandler.NXG_500_FORMAT: {
					iType = CommonData.NXG_LOG;
					iVersion = 2;
					break;
				}
				case LogFormatHandler.NXG_2000_1_FORMAT: {
					iType = CommonData.NXG_LOG;
					iVersion = 3;
					break;
				}
				case LogFormatHandler.NXG_2000_2_FORMAT: {
					iType = CommonData.NXG_LOG;
					iVersion = 4;
					break;
				}
				case LogFormatHandler.NXG_2000_3_FORMAT: {
					iType = CommonData.NXG_LOG;
					iVersion = 5;
					break;
				}
				case LogFormatHandler.NXG_2000_4_FORMAT: {
					iType = CommonData.NXG_LOG;
					iVersion = 6;
					break;
				}
				case LogFormatHandler.NXG_SECUI_1000_FORMAT: {
					iType = CommonData.NXG_LOG;
					iVersion = 6;
					break;
				}
				case LogFormatHandler.NXG_IPS_FORMAT: {
					iType = CommonData.NXG_IPS_LOG;
					iVersion = 0;
					break;
				}
				// Resource ids map to NXG_RESOURCE_LOG, version 0 for the plain set and 1 for the
				// ids ending in _1.
				case LogFormatHandler.NXG_RESURCE_CPU: {
					iType = CommonData.NXG_RESOURCE_LOG;
					iVersion = 0;
					break;
				}
				case LogFormatHandler.NXG_RESURCE_MEM: {
					iType = CommonData.NXG_RESOURCE_LOG;
					iVersion = 0;
					break;
				}
				case LogFormatHandler.NXG_RESURCE_ALLOW: {
					iType = CommonData.NXG_RESOURCE_LOG;
					iVersion = 0;
					break;
				}
				case LogFormatHandler.NXG_RESURCE_DENY: {
					iType = CommonData.NXG_RESOURCE_LOG;
					iVersion = 0;
					break;
				}
				case LogFormatHandler.NXG_RESURCE_CPU_1: {
					iType = CommonData.NXG_RESOURCE_LOG;
					iVersion = 1;
					break;
				}
				case LogFormatHandler.NXG_RESURCE_MEM_1: {
					iType = CommonData.NXG_RESOURCE_LOG;
					iVersion = 1;
					break;
				}
				case LogFormatHandler.NXG_RESURCE_ALLOW_1: {
					iType = CommonData.NXG_RESOURCE_LOG;
					iVersion = 1;
					break;
				}
				case LogFormatHandler.NXG_RESURCE_DENY_1: {
					iType = CommonData.NXG_RESOURCE_LOG;
					iVersion = 1;
					break;
				}
				// SW ids use the number in the id as the version (20, 30, 35, 40, 31); ids not
				// listed in the switch leave iType and iVersion as they were.
				case LogFormatHandler.SW_20_FORMAT: {
					iType = CommonData.SW_LOG;
					iVersion = 20;
					break;
				}
				case LogFormatHandler.SW_30_FORMAT: {
					iType = CommonData.SW_LOG;
					iVersion = 30;
					break;
				}
				case LogFormatHandler.SW_35_FORMAT: {
					iType = CommonData.SW_LOG;
					iVersion = 35;
					break;
				}
				case LogFormatHandler.SW_40_FORMAT: {
					iType = CommonData.SW_LOG;
					iVersion = 40;
					break;
				}
				case LogFormatHandler.SW_31_FORMAT: {
					iType = CommonData.SW_LOG;
					iVersion = 31;
					break;
				}
				case LogFormatHandler.WIN_EVENT_FORMAT: {
					iType = CommonData.WIN_LOG;
					iVersion = 0;
					break;
				}
				case LogFormatHandler.WTMP_LINUX_FORMAT: {
					iType = CommonData.WTMP_LOG;
					iVersion = 0;
					break;
				}
				case LogFormatHandler.WTMP_SOLARIS_FORMAT: {
					iType = CommonData.WTMP_LOG;
					iVersion = 1;
					break;
				}
				default: break;
			}
			
			// 바이너리로그 포맷일 경우, 미리보기 데이타를 가져온다
			if(dlgLogFormat.parent.pLogType.getLogType() == ProjectLogTypePanel.BINARY_LOG){

				iFormat = 0; // 현재는 0으로만 통일한다

    			// 선택한 로그 포맷의 미리보기 파일 데이타를 가져온다
	    		if(!getBianryPreviewData()) return false;
			}
	    	
			// The handler is shared with the parent's ProjectHandler before the pattern is copied,
			// so both see the loaded format.
			if(dlgLogFormat.parent.handler!=null)	dlgLogFormat.parent.handler.logHandler = logHandler;
			// 컬럼패턴정보를 가져와준다
			dlgLogFormat.parent.vcColumnsPattern.clear();
			// The parent's pattern list is refilled from the handler, keeping the same Vector
			// object.
			dlgLogFormat.parent.vcColumnsPattern.addAll(logHandler.vcColPattern);
    	    
			// foler및 table제어
			if(dlgLogFormat.parent.pLogType.getLogType() == ProjectLogTypePanel.BINARY_LOG){
				// Binary formats lock all controls and only non-default ones get the Advanced
				// button back; text formats are locked when default or name/value and editable
				// otherwise.
				formatClear(true);
				if(!logHandler.isDefault) btnColumnAdvance.setEnabled(true);
			} else formatClear(logHandler.isDefault||logHandler.iId==LogFormatHandler.WELF_FORMAT?true:false);
	    	
	    	tfFormatName.setText(logHandler.sFormatName);

	    	String sStr = null;
	
	    	// With no delimiter stored the custom field stays disabled and no box is ticked, since
	    	// init and formatClear already unticked them.
	    	if(logHandler.sDelim.equals("")){
	    		tfEtc.setEnabled(false);
	    	} else {
	    		for(int i=0; i<logHandler.sDelim.length(); i++){
	        		// Each stored delimiter character is escaped with
	        		// StringEscapeUtils.escapeJava, so a tab becomes the two characters backslash
	        		// and t; any other character that is not space, comma or semicolon ticks the
	        		// custom box and fills the field. tfEtc is disabled at the start of each pass,
	        		// so it ends enabled only when the last character was a custom one and the
	        		// format is not both default and name/value.
	        		sStr = StringEscapeUtils.escapeJava(logHandler.sDelim.charAt(i)+"");
	        		//reset
		    		tfEtc.setEnabled(false);

	        		if(sStr.equals(" ")){
		    			checkSpace.setSelected(true);
		    		} else if(sStr.equals(",")){
		    			checkComma.setSelected(true);
		    		} else if(sStr.equals("\\t")){
		    			checkTab.setSelected(true);
		    		} else if(sStr.equals(";")){
		    			checkSemiColon.setSelected(true);
		    		} else if(!sStr.equals("")){
		    			checkEtc.setSelected(true);
		    			tfEtc.setText(logHandler.sDelim.charAt(i)+"");
		    			if(logHandler.isDefault&&logHandler.iId==LogFormatHandler.WELF_FORMAT){
		    				tfEtc.setEnabled(false);
		    			} else {
			    			tfEtc.setEnabled(true);
		    			}
		    		}
	        	}
	    	}
        	
	    	// ignoreDelim
        	StringBuffer sbTmp = new StringBuffer();
      		// Stored marks are concatenated with no separator into the field; when they join to an
      		// empty string the field keeps its current text. Default, name/value and binary
      		// formats show the box ticked but locked.
      		if(logHandler.isIgnoreDelimChar){
      			sbTmp.setLength(0);
      			for(int i=0; i<logHandler.sIgnoreDelimChars.length;i++){
        			sbTmp.append(logHandler.sIgnoreDelimChars[i]);
      			}
        		// 없을경우에는 기본값으로 쓴다
      			if(!sbTmp.toString().equals("")){
                    tfIgnoreDelimChar.setText(sbTmp.toString());
      			}
      			if(logHandler.isDefault||logHandler.iId==LogFormatHandler.WELF_FORMAT
      					||dlgLogFormat.parent.pLogType.getLogType() == ProjectLogTypePanel.BINARY_LOG){
	      			checkIgnoreDelimChar.setSelected(true); // "" 내부 구분자 무시하기
	        		checkIgnoreDelimChar.setEnabled(false);
	        		tfIgnoreDelimChar.setEnabled(false);
      			}else{
      				checkIgnoreDelimChar.setSelected(true); // "" 내부 구분자 무시하기
	        		checkIgnoreDelimChar.setEnabled(true);
	        		tfIgnoreDelimChar.setEnabled(true);
      			}
			} else{
      			checkIgnoreDelimChar.setSelected(false); // "" 내부 구분자 무시하기
        		tfIgnoreDelimChar.setEnabled(false);
        		tfIgnoreDelimChar.setText("");
			}
      		
      		// ignoreLine
      		if(logHandler.isIgnoreLineChar){
        		// The stored comment text is shown; default, name/value and binary formats get the
        		// box ticked but locked, others ticked and editable.
        		tfIgnoreLineChar.setText(logHandler.sIgnoreLineChar);
      			if(logHandler.isDefault||logHandler.iId==LogFormatHandler.WELF_FORMAT
      					||dlgLogFormat.parent.pLogType.getLogType() == ProjectLogTypePanel.BINARY_LOG){
		      		checkIgnoreLineChar.setSelected(true); // 주석문자 무시하기
		    		checkIgnoreLineChar.setEnabled(false);
		    		tfIgnoreLineChar.setEnabled(false);
      			} else {
		      		checkIgnoreLineChar.setSelected(true); // 주석문자 무시하기
		    		checkIgnoreLineChar.setEnabled(true);
		    		tfIgnoreLineChar.setEnabled(true);
      			}
			} else{
        		tfIgnoreLineChar.setText("");
        		tfIgnoreLineChar.setEnabled(false);
        		checkIgnoreLineChar.setSelected(false); // 주석문자 무시하기
			}
        		
    		taDest.setEnabled(true);
    		// An empty stored description shows the bundle's placeholder, which getDescription
    		// later reads back as empty.
    		if(logHandler.sDescription.equals("")){
    			setDescription(Localization.getString(rb,"textarea.description.log.format"));
    		} else {
    			setDescription(logHandler.sDescription);
    		}

    		if(table!=null)	scrollPaneTable.getViewport().remove(table);

    		// Table불러오기
    		iSelected = FORMAT;
    		
    		// initTable then checkDateFormat rebuild the preview for the loaded settings and
    		// switch off a date column that no longer parses.
    		initTable();
    		
    		checkDateFormat();
		} else {
			return false;
		}
    	
    	if(isFail) return false;
    	
		return true;
	}
	
	/**
	 * Loads preview data for the chosen binary format through a DataCommunication client and
	 * checks it. The client comes from main.mapClient under "server/name" of the parent's handler
	 * for existing projects, or main.newClientThread for a new one. It returns false with a
	 * message when the file is empty, yields no lines, or its text or binary kind does not match
	 * the log type; the last cases also set iType to -1 and rebuild the table.
	 */
	private boolean getBianryPreviewData() {
		
		if(dlgLogFormat.parent.pLogType.getLogPosition() == ProjectLogTypePanel.REMOTE){

			String sDir = dlgLogFormat.parent.pPreview.getPreviewPath();
			// A remote path other than "." with no ':' as its second character and no leading '/'
			// gets a leading '/', so "logs/a.bin" is sent as "/logs/a.bin".
			if(!sDir.equals(".")&&sDir.charAt(1)!=':'&&!sDir.startsWith("/")){
				sDir = "/"+sDir; 
			}
			
			DataCommunication clientThread;
			if(!dlgLogFormat.parent.isNewProject)
				clientThread = dlgLogFormat.parent.main.mapClient
				.get(dlgLogFormat.parent.handler.sServerName +"/"+ dlgLogFormat.parent.handler.sName);
			else
				clientThread = dlgLogFormat.parent.main.newClientThread;
			
			// The remote request carries the family, format, version, the EUC-KR charset name and
			// the parent's merge line count, then waitCommand is called on the same client.
			clientThread.cTOsLoadPreviewData(sDir.trim()
				    , iType
					, iFormat
					, iVersion
					, "EUC-KR"
					, dlgLogFormat.parent.iMergeLineCount);

			clientThread.waitCommand();
		} else {
			// 로컬에서도 바이너리 로그 선택시 서버와 같이 구분하여 처리하기 위해 필요함
		    DataCommunication clientThread;
			if(!dlgLogFormat.parent.isNewProject)
				clientThread = dlgLogFormat.parent.main.mapClient
				.get(dlgLogFormat.parent.handler.sServerName +"/"+ dlgLogFormat.parent.handler.sName);
			else
				clientThread = dlgLogFormat.parent.main.newClientThread;
			
			// Locally the loader returns the preview handler directly, and its lines become
			// CommonData's vcPreview, which initTable and insertTableData read.
			CommonData.getIntance().previewHandler = clientThread.loadPreviewData(
					dlgLogFormat.parent.pPreview.getPreviewPath()
				    , iType
					, iFormat
					, iVersion
					, "EUC-KR"
					, dlgLogFormat.parent.iMergeLineCount);
			
			CommonData.getIntance().vcPreview = CommonData.getIntance().previewHandler.vcPreview;
		} 
		// 미리 보기 파일이 비어있는 경우
		if(CommonData.getIntance().previewHandler.isEmpty
				&&CommonData.getIntance().previewHandler.iErrorType==CommonData.PARSING_ERROR_NO_DATA){
		   dlgLogFormat.parent.showMessage(Localization.getString(rb, "message.empty.file"));
		   return false;
		}
		
		if(CommonData.getIntance().vcPreview.isEmpty()){
			dlgLogFormat.parent.showMessage(Localization.getString(rb, "message.not.match.format")); // 미리보기 파일 데이타와 로그포맷이 일치하지 않습니다
			// iType -1 matches neither NXG_LOG nor SW_LOG, so the rebuilt table starts from the
			// binary prompt sample.
			iType = -1;
			initTable();
			return false;
		}
		// Preview data that is not text while the log type is not binary is refused here.
		if(!CommonData.getIntance().previewHandler.isAscii&&dlgLogFormat.parent.pLogType.getLogType() != ProjectLogTypePanel.BINARY_LOG){
			dlgLogFormat.parent.showMessage(Localization.getString(rb, "message.not.ascii.type")); // Preview파일 데이타가 바이너리 타입입니다
			iType = -1;
			initTable();
			return false;
		}

		if(CommonData.getIntance().previewHandler.isAscii&&dlgLogFormat.parent.pLogType.getLogType() == ProjectLogTypePanel.BINARY_LOG){
			dlgLogFormat.parent.showMessage(Localization.getString(rb, "message.not.binary.type")); // Preview파일 데이타가 문자 타입입니다
			iType = -1;
			initTable();
			return false;
		}
		
		return true;
	}

	/**
	 * Enables or disables the table and description, erasing the description when disabling, and
	 * always locks the format box through formatClear(true).
	 */
	public void groupClear(boolean isEnable){
		// table과 folder초기화
		if(table!=null) table.setEnabled(isEnable);

		taDest.setEnabled(isEnable);
		if(!isEnable)	taDest.setText("");

		formatClear(true);
	}

	/**
	 * Clears the name and every delimiter box. With true every format control is disabled and the
	 * two column buttons keep their current state; with false the boxes, quoting and comment
	 * controls are enabled but unticked, their text fields stay disabled until a box is ticked,
	 * and the Advanced and Date Format buttons are enabled. The name field is non-editable either
	 * way.
	 */
	public void formatClear(boolean isDefault){
		
		tfFormatName.setText(""); 
		checkSpace.setSelected(false); 
		checkComma.setSelected(false); 
		checkTab.setSelected(false); 
		checkSemiColon.setSelected(false); 
		checkEtc.setSelected(false); 
		tfEtc.setText("");

		if(isDefault){
			laFormatName.setEnabled(false);
			
			tfFormatName.setEditable(false);
			checkSpace.setEnabled(false);
			checkComma.setEnabled(false);
			checkTab.setEnabled(false);
			checkSemiColon.setEnabled(false);
			checkEtc.setEnabled(false);
			tfEtc.setEnabled(false);

			checkIgnoreLineChar.setEnabled(false); // 주석문자 무시하기
    		tfIgnoreLineChar.setEnabled(false); // 주석문자 입력

			checkIgnoreDelimChar.setEnabled(false); // "" 내부 구분자 무시하기
    		tfIgnoreDelimChar.setEnabled(false); // 무시 구분자 입력
    		
    		laIgnoreDelimChar.setEnabled(false);
    		
			taDest.setEnabled(false);
		} else {
			laFormatName.setEnabled(true);
			
			tfFormatName.setEditable(false);
			checkSpace.setEnabled(true);
			checkComma.setEnabled(true);
			checkTab.setEnabled(true);
			checkSemiColon.setEnabled(true);
			checkEtc.setEnabled(true);
			tfEtc.setEnabled(false);

			checkIgnoreLineChar.setEnabled(true); // 주석문자 무시하기
    		checkIgnoreLineChar.setSelected(false); // 주석문자 무시하기
    		tfIgnoreLineChar.setEnabled(false); // 주석문자 입력
    		tfIgnoreLineChar.setText(""); // 주석문자 입력

			checkIgnoreDelimChar.setEnabled(true); // "" 내부 구분자 무시하기
    		checkIgnoreDelimChar.setSelected(false); // "" 내부 구분자 무시하기
    		tfIgnoreDelimChar.setEnabled(false); // 무시 구분자 입력
    		tfIgnoreDelimChar.setText(""); // 무시 구분자 입력
    		
    		btnColumnAdvance.setEnabled(true);
    		btnDateFormat.setEnabled(true);
    		laIgnoreDelimChar.setEnabled(true);
    		
			taDest.setEnabled(true);
		}

	}
    
    // 로그 포맷 추가
	public void newLogFormat(String sGroup, String sFormat){
    	
		// Creates a new unsaved handler for sGroup/sFormat with an unlocked format box, builds its
		// table and saves it at once; saveLogFormat overwrites the fields set here with values
		// read from the controls and the table.
		formatClear(false);

		// 새로운 handler로 선언하면서 table 변경 사항 들도 처리해준다
		logHandler = new LogFormatHandler();
		logHandler.isNotSave = true;
		logHandler.isNew = true;
		logHandler.sGroupName = sGroup;
		logHandler.sFormatName = sFormat;
		logHandler.sDelim = " ";
		logHandler.sDescription = "";

		// 무시 구분자 정보도 문자열이 입력안되어 있으므로 비어 있으면 된다
    	String[] sTmps = new String[1];
    	// sIgnoreDelimChars is a one-element array whose element is null until the first save
    	// replaces it.
    	logHandler.sIgnoreDelimChars = sTmps;

    	logHandler.isIgnoreDelimChar = false;
		logHandler.sIgnoreLineChar = "";
		logHandler.isIgnoreLineChar = false;
		logHandler.iMergeIndex = 0;
		
		tfFormatName.setText(sFormat);
    	
	    // The tree's delete and rename actions are enabled for the new format.
	    setDelButtonEnabled(true);
    	setRenameButtonEnabled(true);

		initTable();
    	saveLogFormat();

    	taDest.setEnabled(true);
    } // method end	
	
	public void setFormatName(String sName){
		tfFormatName.setText(sName);
	}
	
	public void setDescription(String sText){
		taDest.setText(sText);
	}
	
	/**
	 * Returns the trimmed description, or an empty string when the area still shows the
	 * placeholder text.
	 */
	public String getDescription(){
		String sDesc = "";
		if(!taDest.getText().trim().equals(Localization.getString(rb,"textarea.description.log.format"))) 
			sDesc = taDest.getText().trim();
		return sDesc;
	}
	
	public void setDescriptionEnabled(boolean b){
		taDest.setEnabled(b);
	}
	
	/**
	 * Tree menu helpers: each turns the named menu items of the format tree on or off;
	 * setButtonAllEnabled below covers all seven.
	 */
	public void setRootNodeEnabled(boolean b){
        tree.menuItemCopy.setEnabled(b);
        tree.menuItemNewFormat.setEnabled(b);
	}

	public void setGroupNodeEnabled(boolean b){
        tree.menuItemCopy.setEnabled(b);
        tree.menuItemRename.setEnabled(b);
	}

	public void setDelButtonEnabled(boolean b){
        tree.menuItemDelete.setEnabled(b);
	}

	public void setCopyButtonEnabled(boolean b){
        tree.menuItemCopy.setEnabled(b);
	}

	public void setRenameButtonEnabled(boolean b){
		tree.menuItemRename.setEnabled(b);
	}
	
	public void setNewFormatButtonEnable(boolean b){
		tree.menuItemNewFormat.setEnabled(b);
	}

	public void setButtonAllEnabled(boolean b){
        tree.menuItemCopy.setEnabled(b);
        tree.menuItemDelete.setEnabled(b);
        tree.menuItemRename.setEnabled(b);
        tree.menuItemNewFormat.setEnabled(b);
        tree.menuItemNewGroup.setEnabled(b);
        tree.menuItemImport.setEnabled(b);
        tree.menuItemExport.setEnabled(b);
	}
	
	// 포맷 삭제
	public void deleteLogFormat(String sGroup, String sName){

		// 그룹명으로 삭제할 경우에 handler가 넘어온다
    	if(mapLogFormat.containsKey(sGroup)){
            
    		// When sGroup is a group key, the format sName is deleted from the store and from the
    		// map, the panel is cleared and the tree selects its default log; an unknown format
    		// name does nothing.
    		Map<String,LogFormatHandler> mapLogHandler = mapLogFormat.get(sGroup);
    		if(mapLogHandler.containsKey(sName)){
        		LogFormatHandler handler = mapLogHandler.get(sName);
    			LogFormatXmlParser.getInstance().deleteFormat(handler.sGroupName, handler.sFormatName);
    			formatClear(false);
    			mapLogHandler.remove(sName);
    			tree.selectDefaultLog();
    		}

    	}else if(mapLogFormat.containsKey(sName)){
        	// 그룹 삭제

        	String sSelectedFormat = tfFormatName.getText();
            // When sName is itself a group key the whole group is removed; the panel is cleared
            // first only if the format in the name field belongs to it. The local sSelectedFormat
            // here hides the field of the same name.
            Map map = mapLogFormat.get(sName);
    		if(map!=null && map.containsKey(sSelectedFormat)){
    			formatClear(false);
    			tree.selectDefaultLog();
    		}
    		mapLogFormat.remove(sName);
    		LogFormatXmlParser.getInstance().deleteFormatGroup(sName);

    	}
	}
    
	// 포맷 복사
	public void copyLogFormat(String sGroup, String sName, String sOldName){
    	// Clones the handler stored as sOldName, renames the clone to sName, marks it new, unsaved
    	// and not default, puts it into the group map and appends it to the store; nothing happens
    	// if the group or source name is missing. The map is not re-parsed here.
    	if(mapLogFormat.containsKey(sGroup)){
            
    		Map<String,LogFormatHandler> mapLogHandler = mapLogFormat.get(sGroup);
    		if(mapLogHandler.containsKey(sOldName)){
        		LogFormatHandler handler = mapLogHandler.get(sOldName);

        		LogFormatHandler copyHandler = (LogFormatHandler)handler.clone();
    			copyHandler.sFormatName = sName;
    			copyHandler.isNotSave = true;
    			copyHandler.isNew = true;
    			copyHandler.isDefault = false;
    			
    			setCopyButtonEnabled(true);
    			setRenameButtonEnabled(true);

                mapLogHandler.put(copyHandler.sFormatName, copyHandler);
    			LogFormatXmlParser.getInstance().appendFormat(copyHandler.sGroupName, copyHandler);
    		}
    	}

	}

	/**
	 * 컬럼 헤더 이름을 변경
	 * @param iIndex
	 * @param sName
	 */
	public void setColumnNameChange(int iIndex, String sName){
		// iIndex is a view column index; the header repaints with the new text.
		TableColumn column = table.getColumnModel().getColumn(iIndex);
		column.setHeaderValue(sName);
		repaint();
	}

	public Vector<String> getColumns(){
	        
		// Returns the handler's column names, or null before any table model exists. When the
		// table has no columns the handler's names are first replaced by those of
		// main.projectInfo's handler; an exception there is printed and the current names are
		// returned.
		if(model==null){ 
			return null;
 		}
        try{
        		if(table.getColumnCount()==0){
        			logHandler.vcColName = dlgLogFormat.main.projectInfo.logHandler.vcColName;
        		}
        } catch(Exception ex){
           	System.out.println("[ProjectPanelColumns][getColumns] : " + ex.getMessage() ); 
        }
		return logHandler.vcColName;
	}

	public Vector<String> getTableColumns(){
        
		// Returns the header text of every table column in view order, projectInfo's names when
		// the table has none, or null before the first model.
		if(model==null){ 
			return null;
		}
	
		Vector<String> vcColumns = new Vector<String>();
        try{
        		if(table.getColumnCount()==0){
        			
        			vcColumns = dlgLogFormat.main.projectInfo.logHandler.vcColName;
        		} else {
    				TableColumn column = null;
    				for(int i=0; i<table.getColumnCount(); i++){
    					column = table.getColumnModel().getColumn(i);
    					vcColumns.add(column.getHeaderValue().toString());
    				}
        		}
	        } catch(Exception ex){
	           	System.out.println("[ProjectPanelColumns][getColumns] : " + ex.getMessage() ); 
	        }
		return vcColumns;
	}
	
	/**
	 * table model에서 가져오던것을 table model 구조가 바꼈기 때문에 table headervalue에서 가져오도록 변경
	 * @return
	 */
	public Vector<String> getColumnNames(){
		// Builds one name per pattern entry from the table headers, walking columns with the same
		// counting as initTable; fields with no column of their own ({delete}, later {merge} in a
		// run, {merge:end} after {merge}) take their names from vcColumns. With an empty table it
		// returns getTableColumns' names instead, and null before the first model.
		if(model==null) return null;

		// mapSplitData is cleared on every call, so it only describes the split groups of the
		// latest table.
		mapSplitData.clear();
		Vector<String> vcNames = new Vector<String>();
		TableColumn column;
		try {
			int iIndex = 0;
			if(table.getColumnCount()!=0){
				// index맞춰서 데이타를 가져온다
				boolean isMerge = false;
				for(int i=0; i<dlgLogFormat.parent.vcColumnsPattern.size();i++){
					if(!dlgLogFormat.parent.vcColumnsPattern.get(i).equals("{delete}")){
						try{
							if(dlgLogFormat.parent.vcColumnsPattern.get(i).toString().indexOf("{split}")!=-1){
								// A split group has as many columns as CommonData.search returns
								// for "{split}", plus one when the entry also has "{string}"; the
								// group's first header stands for the field, and all its headers
								// and widths go into one SplitDataHandler keyed by its first
								// column index.
								int iCount = CommonData.search(dlgLogFormat.parent.vcColumnsPattern.get(i).toString(), "{split}");
								if(dlgLogFormat.parent.vcColumnsPattern.get(i).toString().indexOf("{string}")!=-1){
									iCount++;
								}
								Vector<String> vcSplitData = new Vector<String>();
								Vector<String> vcSplitWidth = new Vector<String>();
				    			for(int j=0; j<iCount; j++){
				    				column = table.getColumnModel().getColumn(iIndex+j);
									if(j==0) vcNames.add(column.getHeaderValue().toString());
									vcSplitData.add(column.getHeaderValue().toString());
									vcSplitWidth.add(column.getPreferredWidth()+"");
				    			}
				    			
								// handler에 스플릿 데이타 저장
								SplitDataHandler sHandler = new SplitDataHandler();
								sHandler.sIndex = iIndex+"";
								sHandler.vcColumnName = vcSplitData;
								sHandler.vcColumnWidth = vcSplitWidth;
								
								mapSplitData.put(sHandler.sIndex, sHandler);
								
				    			iIndex += iCount;
				    			isMerge = false;
							}else if(dlgLogFormat.parent.vcColumnsPattern.get(i).toString().equals("{merge}")){
								// 처음 나온 메리지만 사용하고 그 다음으로는 사용하지 않도록 한다
								if(!isMerge){
						        	column = table.getColumnModel().getColumn(iIndex);
		
						        	vcNames.add(column.getHeaderValue().toString());
									
									iIndex++;
									isMerge = true;
								} else {
			    					vcNames.add(vcColumns.get(i).toString());
								}
								}else if(dlgLogFormat.parent.vcColumnsPattern.get(i).toString().equals("{merge:end}")){
		
								// 기존의 merge가 열려있다면 merge end부분 문자를 추가시켜주면 안된다. 그리고 그 merge부분을 저장시켜준다
								if(i!=0&&dlgLogFormat.parent.vcColumnsPattern.get(i-1).toString().equals("{merge}")){
			    					vcNames.add(vcColumns.get(i).toString());
								} else {
									column = table.getColumnModel().getColumn(iIndex);
									vcNames.add(column.getHeaderValue().toString());
									
									iIndex++;
								}
								isMerge = false;
							} else {
			    					column = table.getColumnModel().getColumn(iIndex);
			    					vcNames.add(column.getHeaderValue().toString());
		
			    					iIndex++;
			    					isMerge = false;
							} 
						}catch(ArrayIndexOutOfBoundsException ex){
							// When a column index runs past the table, the raw name from vcColumns
							// is used for that field instead.
							System.out.println("ArrayIndexOutOfBoundsException vcColumns : " + vcColumns);
			    			vcNames.add(vcColumns.get(i).toString());
			    			isMerge = false;
						}
					} else {
		    			vcNames.add(vcColumns.get(i).toString());
		    			isMerge = false;
					}
				}
			} else {
				// With no table columns the names come from getTableColumns, which also replaces
				// vcColumns here.
				vcColumns = getTableColumns();
				for(int i=0;i<vcColumns.size();i++){
	    			vcNames.add(vcColumns.get(i).toString());
				}
				
			}
		} catch(Exception ex){
			ex.printStackTrace();
        	System.out.println("[ProjectPanelColumns][getColumnNames] : " + ex.getMessage() ); 
		}
		
		return vcNames;
	}
	
    // table model에서 가져오던것을 column model에서 가져오도록 변경
    public Vector<Integer> getColumnsType(){

		// Returns one data type per pattern entry for text logs, or one per table column for
		// binary logs, taking each from mapColumns by a running column index and 0 where no entry
		// exists; the running index only advances when an entry is found. An empty table returns
		// projectInfo's stored types.
		Vector<Integer> vcType = new Vector<Integer>();

		if(table.getColumnCount()!=0){

			int iIndex = 0;
		
			if(dlgLogFormat.parent.pLogType.getLogType() != ProjectLogTypePanel.BINARY_LOG){
				for(int i=0; i<dlgLogFormat.parent.vcColumnsPattern.size(); i++){
					if(!dlgLogFormat.parent.vcColumnsPattern.get(i).equals("{delete}")){
						// 테이블의 값이 정해졌다면 종류별로 저장한다
						if(mapColumns.containsKey(iIndex+"")){
							ColumnHandler handler = mapColumns.get(iIndex+"");
							vcType.add(handler.iOldDataType);
							iIndex++;
						} else {
							vcType.add(0);
						}
					} else {
						vcType.add(0);
					}	// if end
				}   // for end
			} else {

				for(int i=0; i<table.getColumnCount(); i++){
					if(mapColumns.containsKey(iIndex+"")){
						ColumnHandler handler = mapColumns.get(iIndex+"");
						vcType.add(handler.iOldDataType);
						iIndex++;
					} else {
						vcType.add(0);
					}	// if end
				}   // for end
			}
		} else {
			vcType = dlgLogFormat.main.projectInfo.logHandler.vcColType;
		}
		return vcType;
    }

    /**
     * table model에서 가져오던것을 TableColumn의 Model에서 가져오도록 변경
     * @return
     */
    public Vector<Integer> getColumnsWidth(){
        
		// Returns one width per pattern entry, read from the table's column model at a running
		// column index that advances with the same split and merge rules as initTable. Where no
		// table column stands for the entry, or the index is past the model, the width comes from
		// logHandler.vcColWidth at the same position, or from this panel's vcWidth when the
		// handler has none.
		if(model == null) return null;
		Vector<Integer> vcWidth = new Vector<Integer>();

		TableColumnModel model = table.getColumnModel();
		
		int iIndex = 0;

		boolean isMerge = false;
		for(int i=0; i<dlgLogFormat.parent.vcColumnsPattern.size();i++){
			if(!dlgLogFormat.parent.vcColumnsPattern.get(i).equals("{delete}")){
	
				if(dlgLogFormat.parent.vcColumnsPattern.get(i).toString().indexOf("{split}")!=-1){
					try{
						vcWidth.add(model.getColumn(iIndex).getPreferredWidth());
						iIndex++;
					}catch(ArrayIndexOutOfBoundsException ex){
						// split이면서 columnmodel보다 오버된 데이타는 logHandler에 저장해놓은 데이타로 대체한다
						if(!logHandler.vcColWidth.isEmpty()){
							vcWidth.add(logHandler.vcColWidth.get(i));
						} else {
							vcWidth.add(this.vcWidth.get(i));
						}
						iIndex++;

					}
					// A split group contributes only its first column's width; the running index
					// then skips the rest of the group.
					int iCount = CommonData.search(dlgLogFormat.parent.vcColumnsPattern.get(i).toString(), "{split}");
	    			
					if(dlgLogFormat.parent.vcColumnsPattern.get(i).toString().indexOf("{string}")==-1){
						iCount--;
					}
	
					for(int j=0; j<iCount; j++){
						iIndex++;
					}
					isMerge = false;
				} else if(dlgLogFormat.parent.vcColumnsPattern.get(i).equals("{merge}")){
					if(!isMerge){
						vcWidth.add(model.getColumn(iIndex).getPreferredWidth());
						isMerge = true;
						iIndex++;
					} else {
						if(!logHandler.vcColWidth.isEmpty()){
							vcWidth.add(logHandler.vcColWidth.get(i));
						} else {
							vcWidth.add(this.vcWidth.get(i));
						}
					}
				} else if(dlgLogFormat.parent.vcColumnsPattern.get(i).equals("{merge:end}")){

					if(i!=0&&dlgLogFormat.parent.vcColumnsPattern.get(i-1).equals("{merge}")){

						// 테이블 엔드 컬럼에는 width 갱신시키지 않는다. merge처음부분 컬럼에서 처리
						if(!logHandler.vcColWidth.isEmpty()){
							vcWidth.add(logHandler.vcColWidth.get(i));
						} else {
							vcWidth.add(this.vcWidth.get(i));
						}
					} else {
						vcWidth.add(model.getColumn(iIndex).getPreferredWidth());
						iIndex++;
					}
					isMerge = false;
				} else {
					try{
						vcWidth.add(model.getColumn(iIndex).getPreferredWidth());
					}catch(ArrayIndexOutOfBoundsException ex){
						// logHandler object에 저장해놓은 데이타를 대체하는 값이다
						if(!logHandler.vcColWidth.isEmpty()){
							vcWidth.add(logHandler.vcColWidth.get(i));
						} else {
							vcWidth.add(this.vcWidth.get(i));
						}
					}
					iIndex++;
					isMerge = false;
				}
			} else {
				if(!logHandler.vcColWidth.isEmpty()){
					vcWidth.add(logHandler.vcColWidth.get(i));
				} else{
					vcWidth.add(this.vcWidth.get(i));
				}
				isMerge = false;
			}
		}
		
        return vcWidth;
    }
    
    public String getDelim(){
    	
    	// Joins the ticked delimiters in the same order as initTable and insertTableData; with
    	// nothing ticked the result is empty, which saveLogFormat stores as isDelim false.
    	StringBuffer sbDelim = new StringBuffer();
		
		// 기타 check시작
		if(checkSpace.isSelected()){
			sbDelim.append(" ");
		}
		if(checkComma.isSelected()){
			sbDelim.append(",");
		}
		if(checkTab.isSelected()){
			sbDelim.append("\t");
		}
		if(checkSemiColon.isSelected()){
			sbDelim.append(";");
		}
		if(checkEtc.isSelected()){
			sbDelim.append(tfEtc.getText());
		}
		// 기타 check end
		
		return sbDelim.toString();
    }

	public void renameLogFormat(String sStringValue, String sOldName){

		// 선택되어 보이는 화면의 그룹과 포맷명 저장
		sSelectedFormat = sStringValue;
		// Renames the shown format to sStringValue: the handler is put into its group map under
		// the new name, the store modifies the entry stored as sOldName, every open project using
		// the old group and format is pointed at the new name, and the project list file is
		// updated before the map is re-parsed. The old key stays in the map until that re-parse.
		logHandler.sFormatName = sStringValue;
		Map<String,LogFormatHandler> mapLogHandler = mapLogFormat.get(logHandler.sGroupName);
		mapLogHandler.put(logHandler.sFormatName, logHandler);

		LogFormatXmlParser.getInstance().modifyFormat(logHandler.sGroupName, sOldName, logHandler, true);
        // 해당 포맷명으로 속한 프로젝트의 모든 포맷명을 변경시켜준다
        Iterator keyIterator = dlgLogFormat.main.hmProject.keySet().iterator();
		while(keyIterator.hasNext()){
    		Object objProject = (String)keyIterator.next();
			ProjectHandler handler = (dlgLogFormat).main.hmProject.get(objProject+"");
			if(handler.logHandler.sGroupName.equals(logHandler.sGroupName)&&handler.logHandler.sFormatName.equals(sOldName)){
				handler.logHandler.sFormatName = sSelectedFormat;
				// sLogFormatName is rebuilt as group and format joined by '/', for example
				// "Web/access".
				handler.sLogFormatName = handler.logHandler.sGroupName + "/" + handler.logHandler.sFormatName;
			}
		}
		
		// 해당 로그 포맷명에 대한 모든 프로젝트의 포맷명을 변경시켜준다
		ProjectListXmlParser.getInstance().modifyLogForamtName(logHandler.sGroupName, sOldName, sStringValue);
		
		// 변경된 로그 포맷정보로 다시 로드
		mapLogFormat = LogFormatXmlParser.getInstance().parser(dlgLogFormat.parent.pLogType.getLogType());
	}

	public void renameLogGroup(String sName, String sStringValue){

		// Moves the group's map to the new key, passes false to modifyFormat for the group change,
		// and points every open project whose handler names the old group at the new one before
		// re-parsing the map.
		String sOldName = sName;
		// 선택되어 보이는 화면의 그룹과 포맷명 저장
		sSelectedGroup = sStringValue;
		logHandler.sGroupName = sStringValue;
		Map<String,LogFormatHandler> mapLogHandler = mapLogFormat.get(sOldName);
		mapLogFormat.remove(sOldName);
		mapLogFormat.put(logHandler.sGroupName, mapLogHandler);
		LogFormatXmlParser.getInstance().modifyFormat(logHandler.sGroupName, sOldName, logHandler, false);

		// 해당 그룹에 속한 프로젝트의 그룹명을 변경시켜준다
        Iterator keyIterator = dlgLogFormat.main.hmProject.keySet().iterator();
		while(keyIterator.hasNext()){
    		Object obj = (String)keyIterator.next();
			ProjectHandler handler = (dlgLogFormat).main.hmProject.get(obj);
			if(handler.logHandler.sGroupName.equals(sOldName)){
				
				handler.logHandler.sGroupName = sSelectedGroup;
				handler.sLogFormatName = handler.logHandler.sGroupName + "/" + handler.logHandler.sFormatName;
			}
		}

		// 변경된 로그 포맷정보로 다시 로드
		mapLogFormat = LogFormatXmlParser.getInstance().parser(dlgLogFormat.parent.pLogType.getLogType());
	}
	
	
	public void newLogGroup(String sStringValue){

        // Adds an empty format map under the new group name and makes it the selected group;
        // nothing is written to the store here, unlike saveLogFormatGroup.
        mapLogFormat.put(sStringValue, new TreeMap<String,LogFormatHandler>());
		sSelectedGroup = sStringValue;
        
		if(!mapLogFormat.containsKey(sSelectedGroup)){
    		Map<String,LogFormatHandler> mapLogHandler = new TreeMap<String,LogFormatHandler>();

            mapLogFormat.put(sSelectedGroup, mapLogHandler);
		}
	}
    
	public void logHandlerClear(){

		// Empties the column names, widths, pattern and types held by this panel, the handler and
		// the parent, so the next initTable rebuilds columns and pattern from the sample line
		// alone. vcWidth is cleared together with vcColumns because initTable assigns both
		// together.
		if(vcColumns!=null){
			vcColumns.clear();
			vcWidth.clear();
		}
		if(logHandler!=null){
			logHandler.vcColName.clear();
			logHandler.vcColPattern.clear();
			logHandler.vcColType.clear();
			logHandler.vcColWidth.clear();
		}
		dlgLogFormat.parent.vcColumnsPattern.clear();
	}


	//////////////////////////////
	//
	// OK 및 CANCEL 버튼
	//
	//////////////////////////////

	public boolean inputCheck(){
		
		// Returns false with a message when no format is shown or the date column's last value
		// does not parse with the chosen date format; in the second case the Date Format dialog is
		// also opened through a programmatic click.
		if(iSelected==0||tfFormatName.getText().trim().equals("")){
			// 로그 포맷을 선택하세요
			dlgLogFormat.showMessage(Localization.getString(rb, "message.select.log.format")); 
			return false;
		}
		
		if(!isDateValid()){
			// 상단의 날짜 포맷 설정을 다시 해주시기 바랍니다.
			dlgLogFormat.showMessage(Localization.getString(rb, "message.wrong.date.format"));
			btnDateFormat.doClick();
			return false;
		}
		
		return true;
	}

	//////////////////////////////
	//
	// import Format
	//
	//////////////////////////////
	
	/**
	 * import할 로그 포맷 tree 패널 생성
	 * @param sPath
	 */
	public void createImportFormatTree(String sPath){
		
		/////////////////////////////////////
		//
		// 1. 패널 설정
		//
		/////////////////////////////////////
		dlgLogFormat.setTitle(Localization.getString(rb,"dialog.title.import.log.format"));

        // Switches the right side to the import view for the .ibf at sPath: OK is hidden, tree
        // dragging is turned off, and Cancel is relabelled Close and wired to redoComponent. An
        // empty parse shows a message and restores the normal view at once; otherwise the view
        // shows a tree of the file's formats, a read-only description area and the
        // overwrite-or-rename choice.
        dlgLogFormat.btnOK.setVisible(false);
        tree.tree.isDrag = false;

		pImportFormatTree = new JPanel();
		pImportFormatTree.setLayout(null);
		pImportFormatTree.setBounds(235,20,475,395);
		
		for(int i=0; i<dlgLogFormat.btnCancel.getActionListeners().length; i++){
			dlgLogFormat.btnCancel.removeActionListener(dlgLogFormat.btnCancel.getActionListeners()[i]);
		}
		dlgLogFormat.btnCancel.setText(Localization.getString(rb,"button.close"));
		dlgLogFormat.btnCancel.addActionListener(new ActionListener(){

			public void actionPerformed(ActionEvent e) {
				redoComponent();
			}
			
		});
		
		/////////////////////////////////////
		//
		// 2. 트리 및 패널 설정 
		//
		/////////////////////////////////////
        targetTree = new LogFormatTreePanel(dlgLogFormat.main, this);
        // Marked as FORMAT kind both on the panel and, after the tree is built, on its inner tree.
        targetTree.iKindTree = FORMAT; 
        mapLogFormatTarget = LogFormatXmlParser.getInstance().parser(dlgLogFormat.parent.pLogType.getLogType(), sPath);
        
        if(mapLogFormatTarget.isEmpty()){
        	dlgLogFormat.showMessage(Localization.getString(rb, "message.not.ibf.file"));
        	redoComponent();
        	return;
        }
        
        targetTree.createCheckTree(null, mapLogFormatTarget);
        targetTree.tree.iKindTree = FORMAT;
        targetTree.removeDeleteKeyListener();

		JScrollPane jsPane = new JScrollPane();
		jsPane.getViewport().add(targetTree);
		jsPane.getViewport().setBackground(Color.WHITE);
		jsPane.setBounds(10,95,462,150);
		
		
		/////////////////////////////////////
		//
		// 3. 코멘트 panel 설정 
		//
		/////////////////////////////////////
		
		JPanel pComment = new JPanel();
		pComment.setLayout(null);
		pComment.setBorder(BorderFactory.createLineBorder(Color.GRAY));
		pComment.setBounds(10,1,460,60);
		JLabel laComment = new JLabel();
		laComment.setBounds(10, 5, 483, 50);
		laComment.setText("<html>" + Localization.getString(rb,"label.comment.add.log.format") + "</html>"); 
        pComment.add(laComment);
		
        JLabel laPath = new JLabel();
        laPath.setBounds(10, 60, 463, 30);
        laPath.setText(Localization.getString(rb,"label.format.path") + " " + sPath);
		
        JScrollPane jsPane2 = new JScrollPane();
		jsPane2.setBounds(10, 257, 462, 70);
		jsPane2.setVerticalScrollBarPolicy(ScrollPaneConstants.VERTICAL_SCROLLBAR_ALWAYS);
		jsPane2.setHorizontalScrollBarPolicy(ScrollPaneConstants.HORIZONTAL_SCROLLBAR_NEVER);
		jsPane2.getVerticalScrollBar().setEnabled(false);

		taTargetDest = new UserTextArea();
		taTargetDest.setLineWrap(true);
		
		taTargetDest.setEditable(false);
        // Same scroll bar estimate as the description area in the constructor, run on key press
        // and release, but with a plain height test and no line-count check.
        taTargetDest.addKeyListener(new KeyAdapter(){

            public void keyPressed(KeyEvent e) {
            	FontMetrics fm = taTargetDest.getFontMetrics(taTargetDest.getFont());
            	if(taTargetDest.getText().length()>0){
	            	int iHeight = fm.getHeight() * ((fm.stringWidth(taTargetDest.getText())/taTargetDest.getWidth())+1);
	            	if(jsPane2.getHeight()<=iHeight){
	            		jsPane2.getVerticalScrollBar().setEnabled(true);
	            	}else{
	            		jsPane2.getVerticalScrollBar().setEnabled(false);
	            	}
            	} else {
            		jsPane2.getVerticalScrollBar().setEnabled(false);
            	}
            }

            public void keyReleased(KeyEvent e) {
            	
            	FontMetrics fm = taTargetDest.getFontMetrics(taTargetDest.getFont());
            	if(taTargetDest.getText().length()>0){
	            	int iHeight = fm.getHeight() * ((fm.stringWidth(taTargetDest.getText())/taTargetDest.getWidth())+1);
	            	if(jsPane2.getHeight()<=iHeight){
	            		jsPane2.getVerticalScrollBar().setEnabled(true);
	            	}else{
	            		jsPane2.getVerticalScrollBar().setEnabled(false);
	            	}
            	} else {
            		jsPane2.getVerticalScrollBar().setEnabled(false);
            	}
            }
        });

		jsPane2.getViewport().add(taTargetDest);		
		
		/////////////////////////////////////
		//
		// 4. 요청 타입 처리 panel 설정 
		//
		/////////////////////////////////////
		// 같은 이름의 로그 포맷이 있을 때 처리 방법을 선택하는 패널이다
		JPanel pOverWrite = new JPanel(null);
		pOverWrite.setBorder(new TitledBorder(new LineBorder(Color.GRAY,1,false), 
				Localization.getString(rb,"title.border.process.overwrite.log.format"), TitledBorder.DEFAULT_JUSTIFICATION, 
				TitledBorder.DEFAULT_POSITION, null, null));
		pOverWrite.setBounds(8,332,465,65);

		ButtonGroup btnGrp = new ButtonGroup();
		rbOverWrite = new JRadioButton(Localization.getString(rb,"radio.button.overwrite.log.format"));  
		rbOverWrite.setOpaque(false);
		rbOverWrite.setBounds(10, 15, 440, 20);
		rbOverWrite.setFocusable(false);
		rbNumIncrease = new JRadioButton(Localization.getString(rb,"radio.button.rename.log.format")); 
		rbNumIncrease.setOpaque(false);
		rbNumIncrease.setSelected(true);
		rbNumIncrease.setBounds(10, 40, 440, 20);
		rbNumIncrease.setFocusable(false);
		
		btnGrp.add(rbOverWrite);
		btnGrp.add(rbNumIncrease);
		
		pOverWrite.add(rbOverWrite);
		pOverWrite.add(rbNumIncrease);
		/////////////////////////////////////
		//
		// 5. panel 설정
		//
		/////////////////////////////////////
        pImportFormatTree.add(laPath);
        pImportFormatTree.add(pComment);
        pImportFormatTree.add(jsPane);
        pImportFormatTree.add(jsPane2);
        pImportFormatTree.add(pOverWrite);
		
        add(pImportFormatTree);
		
		// Hides the format, column and table panels and shows the import panel just added.
		setImportFormatTreeVisible(true);		
	}

	public void redoComponent(){
		
		/////////////////////////////////////
		//
		// 1. 패널 설정
		//
		/////////////////////////////////////
		dlgLogFormat.setTitle(Localization.getString(rb,"dialog.title.select.log.format")); 
		// Restores the normal editor after import: title, OK button, a Cancel listener that calls
		// the dialog's cancelActionEvent, tree dragging and an unlocked format box. The tree then
		// reselects the last shown group and format, or its default log when no group is
		// remembered or the format name is empty.
		setImportFormatTreeVisible(false);
		// 기존의 props로 돌아간다
        dlgLogFormat.btnOK.setVisible(true);
		for(int i=0; i<dlgLogFormat.btnCancel.getActionListeners().length; i++){
			dlgLogFormat.btnCancel.removeActionListener(dlgLogFormat.btnCancel.getActionListeners()[i]);
		}

		dlgLogFormat.btnCancel.addActionListener(new ActionListener(){

			public void actionPerformed(ActionEvent e) {
				dlgLogFormat.cancelActionEvent(e);
			}
			
		});
		
		/////////////////////////////////////
		//
		// 2. 트리 및 패널 설정 
		//
		/////////////////////////////////////
        tree.tree.isDrag = true;
        formatClear(false);
        if(sSelectedGroup==null||sSelectedGroup.equals("")||sSelectedFormat.equals("")){
        	tree.selectDefaultLog();
        }
        else{
			tree.setSelectionNode(sSelectedGroup, sSelectedFormat);
        }
		
		revalidate();
	}
	
	public void setImportFormatTreeVisible(boolean isVisible){
				
		// Showing needs pImportFormatTree to exist; hiding removes it from the panel and sets the
		// field to null, so createImportFormatTree must build it again before it can be shown.
		if(isVisible){
			pFormatControl.setVisible(false);
			pColumnControl.setVisible(false);
			scrollPaneTable.setVisible(false);
			
			pImportFormatTree.setVisible(true);
		} else {
			remove(pImportFormatTree);
			pImportFormatTree = null;
			
			pFormatControl.setVisible(true);
			pColumnControl.setVisible(true);
			scrollPaneTable.setVisible(true);
		}
	}
	
	public void checkDateFormat(){
		// Validates the handler's date column against the last preview row. If the column index is
		// beyond the table or the value does not parse with sDateFormat, the handler's
		// isDateFormat is switched off and the table drops its date marker; the control listeners
		// save right after, so the switch-off is stored. Nothing happens when the date format is
		// off or the table has no rows.
		if(logHandler!=null&&logHandler.isDateFormat&&table.getRowCount()>0){
			if(table.getColumnCount()>logHandler.iDateFormatColIndex){
				Object oDate = table.getValueAt(table.getRowCount()-1, logHandler.iDateFormatColIndex);
				String sDate = oDate==null ? "" : oDate.toString();
				if(!DateTimeUtil.isValid(sDate.trim(), logHandler.sDateFormat)){
	            	logHandler.isDateFormat = false;
		  		  	
		  		  	// 날짜 표시 그림은 데이타가 유효할때만!
					table.isDateDraw = false;
					table.iDateFormatColIndex = -1;
				} else if(logHandler.isDateFormat) {
					// 날짜 표시 그림은 데이타가 유효할때만!
					table.isDateDraw = true;
					table.iDateFormatColIndex = logHandler.iDateFormatColIndex;
					table.repaint();
				}
			} else {
            	logHandler.isDateFormat = false;
	  		  	
	  		  	// 날짜 표시 그림은 데이타가 유효할때만!
				table.isDateDraw = false;
				table.iDateFormatColIndex = -1;
			}
		}
	}
	
	public boolean isDateValid(){
		// Same test without side effects: true when the date format is off, the table is empty or
		// the column index is beyond the table, otherwise whether the last row's value parses; a
		// null cell is tested as an empty string.
		if(logHandler.isDateFormat&&table.getRowCount()>0&&table.getColumnCount()>logHandler.iDateFormatColIndex){
			String sDate = "";
			if(table.getValueAt(table.getRowCount()-1, logHandler.iDateFormatColIndex)!=null)	// 마지막 row 값이 null일 수 있다
				sDate = table.getValueAt(table.getRowCount()-1, logHandler.iDateFormatColIndex).toString();
			if(!DateTimeUtil.isValid(sDate.trim(), logHandler.sDateFormat)){
				return false;
			}
		}
		return true;
	}
	
    public boolean isDataFormatCheck(){
    	return logHandler.isDateFormat;
    }
    
    public int getDateFormatColIndex(){
    	return logHandler.iDateFormatColIndex;
    }
    
    public String getDateFormat(){
    	return logHandler.sDateFormat;
    }
    
    class WholeLetterOrDigitDocument extends PlainDocument {
		 /**
		  * Accepts nothing once the custom delimiter field holds a character; otherwise keeps only
		  * characters found by isSpecialCharCheck, so letters, digits and spaces are dropped
		  * before insertion.
		  */
		 public void insertString(int iOffs, String sStr, AttributeSet attributes)
       	throws BadLocationException {

			if(tfEtc.getText().length()>=1){
				return;
			}
			
			char[] cSources = sStr.toCharArray();
			char[] cResults = new char[cSources.length];

			int j = 0;
			for (int i = 0; i < cResults.length; i++) {

				if (isSpecialCharCheck(cSources[i])) {
					cResults[j++] = cSources[i];
				}
			}
			super.insertString(iOffs, new String(cResults, 0, j), attributes);
		}

		private boolean isSpecialCharCheck(char cStr) {
			// Allowed custom delimiter characters; space, comma, tab and semicolon have their own
			// boxes and are not in this list.
			char[] cSpecials = {'\\', ':', '?', '*', '"','<','>','|','^','&',
					'=','@','!','#','$','{','}','~','`','+','%','(',')','/','[',']'
					,'.','-','_',};
			for (int i = 0; i < cSpecials.length; i++) {
				if (cSpecials[i] == cStr) {
					return true;
				}
			}
			return false;
		}
	}
    
    /**
     * Shows DateFormatHandler items by their sDateForamt text with the default or normal log
     * format tree icon; other values keep the default list rendering. Every row gets a preferred
     * height of 20 pixels.
     */
    class CommboCellRenderer implements ListCellRenderer {
    	  
        protected DefaultListCellRenderer
        defaultRenderer = new DefaultListCellRenderer();
        private final Dimension preferredSize = new Dimension(0, 20);

        public Component
            getListCellRendererComponent(JList list, Object objValue,
            int iIndex, boolean isSelected, boolean isCellHasFocus) {
            
        	JLabel renderer =
                (JLabel) defaultRenderer
                    .getListCellRendererComponent(list, objValue, iIndex,
                    isSelected, isCellHasFocus);
            if(objValue instanceof DateFormatHandler){
            	DateFormatHandler handler = (DateFormatHandler)objValue;
            	renderer.setText(handler.sDateForamt);
            	if(handler.isDefault){
            		renderer.setIcon(ImagePath.getInstance().imgTreeLogformatDefault);
        		} else{
                	renderer.setIcon(ImagePath.getInstance().imgTreeLogFormat);
        		}
            }
            renderer.setPreferredSize(preferredSize);
            return renderer;
        }
    }

}
