/*
 * Builds the preview step of a project wizard dialog: a panel with fields for the project name, a
 * preview file, a work directory and a log format, above a preview area that shows either plain
 * text lines or a format table. The browse buttons record which path is being picked and hand off
 * to the parent wizard's chooser. The log format button opens a LogFormatDialog and rebuilds its
 * table when the chosen format still exists. inputCheck validates the fields in a fixed order and
 * stops at the first failure, moving the wizard to a phase and focusing the failing control. A
 * popup list of remote project names can fill in the name and work path fields.
 */
package log.viewer.gui.panel;

import com.talnomex.localization.Localization;

import talnomex.logtrap.common.ProjectHandler;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Point;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.FocusAdapter;
import java.awt.event.FocusEvent;
import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.io.File;
import java.util.Iterator;
import java.util.Locale;
import java.util.Map;
import java.util.ResourceBundle;
import java.util.Vector;

import javax.swing.DefaultListModel;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextField;
import javax.swing.JWindow;
import javax.swing.border.LineBorder;
import javax.swing.border.TitledBorder;

import log.viewer.common.CommonData;
import log.viewer.common.LogFormatHandler;
import log.viewer.common.LogFormatXmlParser;
import log.viewer.gui.component.UserDefineTextField;
import log.viewer.gui.component.UserTextArea;
import log.viewer.gui.dialog.DirectoryChooserDialog;
import log.viewer.gui.dialog.LogFormatDialog;
import log.viewer.gui.dialog.ProjectWizardDialog;

public class ProjectPreviewPanel extends JPanel {
    /**
     * Loaded in the constructor for the language code held in CommonData; every label and message
     * below is looked up through it.
     */
    private ResourceBundle rb;
    public JScrollPane scrollPane = new JScrollPane();
    private UserTextArea textArea;

    public final UserDefineTextField tfProjectName;
    final JTextField tfPreviewPath = new JTextField();
    final JTextField tfWorkPath = new JTextField();
    final JTextField tfLogFormat = new JTextField();
    public final JButton btnLogFormat = new JButton();
    public final JButton btnPreviewPath = new JButton();
    public final JButton btnWorkPath = new JButton();
    final JCheckBox checkWorkEqual = new JCheckBox();

    private JLabel laProjectName;
    private JLabel laPreviewPath;
    private JLabel laWorkPath;
    private JLabel laLogFormat;

    /**
     * These mirror fields are written by the setters, but the getters read the text fields, so
     * code that sets a text field directly leaves them stale.
     */
    public String sProjectName;
    public String sPreviewPath = ".";
    public String sWorkPath = ".";
    public String sLogFormatName;
    
    public boolean isPreviewPathEqual;
    /**
     * Set just before each openChooser call: true when the preview file button opened the chooser,
     * false when the work directory button did.
     */
    public boolean isPreviewPathSelected; //preview = true, work = false
    public ProjectWizardDialog dlgProjectWizard;
    public LogFormatDialog dlgLogFormat;
    public String sOldPreviewPath;
    public int iBinaryType=201;
    
    /**
     * Holds the same object as dlgProjectWizard; both are assigned from the constructor argument.
     */
    ProjectWizardDialog parent;

    public ProjectPreviewPanel(final ProjectWizardDialog parent) {

        this.parent = parent;
		Locale locale = new Locale(CommonData.getIntance().sLanguage);
		rb = ResourceBundle.getBundle("com/talnomex/localization/res/logquest/ProjectPreviewPanel", locale);

        // With a null layout, every child must be placed with setBounds, and the panel has a fixed
        // 725x435 size.
        setLayout(null);
        setSize(725, 435);
        dlgProjectWizard = parent;

        /******* Log Information *******/
        JPanel pLogInfo = new JPanel();
        pLogInfo.setBorder(new TitledBorder(new LineBorder(Color.GRAY, 1,
        		false), Localization.getString(rb,"title.info"), TitledBorder.DEFAULT_JUSTIFICATION,
        		TitledBorder.DEFAULT_POSITION, null, null));
        pLogInfo.setLayout(null);
        pLogInfo.setBounds(15, 10, 695, 160);
        add(pLogInfo);

        tfProjectName = new UserDefineTextField(parent,40); //project name
        tfProjectName.addKeyListener(new KeyAdapter(){
            @Override
            public void keyReleased(KeyEvent e) {
                // Enter asks for the log center project list only when the log position is REMOTE;
                // a new project uses newClientThread and an existing one uses clientThread.
                if(e.getKeyCode() == KeyEvent.VK_ENTER){
                    if(parent.pLogType.iLogPosition == ProjectLogTypePanel.REMOTE){ //Logcenter
                        if(parent.isNewProject){
                            parent.main.newClientThread.cTOsLoadLogCenterProjectList();
                        }else{
                            parent.main.clientThread.cTOsLoadLogCenterProjectList();
                        }
                    }
                }
            }
            
        });
        tfProjectName.setBounds(194, 22, 486, 22);
        // Selects the whole current text of the name field, from index 0 to its length.
        tfProjectName.setSelectionStart(0);
        tfProjectName.setSelectionEnd(tfProjectName.getText().length());
        pLogInfo.add(tfProjectName);
        
        laProjectName = new JLabel();
        laProjectName.setText(Localization.getString(rb,"label.project.name"));
        laProjectName.setBounds(20, 22, 133, 20);
        pLogInfo.add(laProjectName);

        laPreviewPath = new JLabel();
        laPreviewPath.setText(Localization.getString(rb,"label.preview.file.path"));
        laPreviewPath.setBounds(20, 50, 154, 20);
        pLogInfo.add(laPreviewPath);

        tfPreviewPath.setBounds(194, 50, 394, 22);
        pLogInfo.add(tfPreviewPath);
        // The path and format fields are read-only, so they change only through the setters, the
        // checkbox, the chooser and the popup list.
        tfPreviewPath.setEditable(false);

        laWorkPath = new JLabel();
        laWorkPath.setText(Localization.getString(rb,"label.work.path"));
        laWorkPath.setBounds(20, 95, 174, 20);
        pLogInfo.add(laWorkPath);

        tfWorkPath.setBounds(194, 95, 394, 22);
        pLogInfo.add(tfWorkPath);
        tfWorkPath.setEditable(false);

        laLogFormat = new JLabel();
        laLogFormat.setText(Localization.getString(rb,"label.log.format"));
        laLogFormat.setBounds(20, 125, 173, 20);
        pLogInfo.add(laLogFormat);

        tfLogFormat.setBounds(194, 125, 394, 22);
        tfLogFormat.setEditable(false);
        pLogInfo.add(tfLogFormat);
        
        checkWorkEqual.setText(Localization.getString(rb,"check.work.path.same.preview.path"));
        checkWorkEqual.setFocusable(false);
        checkWorkEqual.setBounds(190, 73, 490, 19);
        checkWorkEqual.addActionListener(new ActionListener(){

            public void actionPerformed(ActionEvent e) {
                // Ends any open header edit in the format dialog before this panel's state
                // changes; the other buttons do the same.
                stopTableEditing();

                // Checking the box copies the preview file's parent directory into the work path.
                // For example, "/var/log/app.log" gives "/var/log". With no preview file, the user
                // is warned and the box is unchecked again. Unchecking clears the work path.
                isPreviewPathEqual = checkWorkEqual.isSelected();
                if(isPreviewPathEqual){
                    if(tfPreviewPath.getText().equals("")){
                        parent.showMessage(Localization.getString(rb,"message.select.preview.file"));
                        checkWorkEqual.setSelected(false);
                        btnPreviewPath.requestDefaultFocus();
                    }else{
                        setWorkPath(new File(tfPreviewPath.getText()).getParent());
                    }
                }else{
                    setWorkPath("");
                }
            }

        });
        pLogInfo.add(checkWorkEqual);

        btnPreviewPath.setText(Localization.getString(rb,"button.browser"));
        btnPreviewPath.setBounds(591, 49, 92, 24);
        btnPreviewPath.addActionListener(new ActionListener() {

            public void actionPerformed(ActionEvent e) {
                stopTableEditing();

                // For any position other than REMOTE, the OS name in CommonData is cleared before
                // the chooser opens.
                if(parent.pLogType.getLogPosition() != ProjectLogTypePanel.REMOTE){
                    CommonData.getIntance().sOsName = null;
                }
                // The chooser starts in "." unless the preview field already holds a path, and it
                // accepts files only.
                String sPath = ".";
                if(!tfPreviewPath.getText().equals("")){
                    sPath = tfPreviewPath.getText();
                }
                isPreviewPathSelected = true;
                parent.openChooser(Localization.getString(rb,"title.chooser.file.select"),DirectoryChooserDialog.FILE_ONLY,sPath);
            }

        });
        pLogInfo.add(btnPreviewPath);

        btnWorkPath.setText(Localization.getString(rb,"button.browser"));
        btnWorkPath.setBounds(591, 94, 92, 24);
        btnWorkPath.addActionListener(new ActionListener() {

            public void actionPerformed(ActionEvent e) {
                stopTableEditing();

                if(parent.pLogType.getLogPosition() != ProjectLogTypePanel.REMOTE){
                    CommonData.getIntance().sOsName = null;
                }
                String sPath = ".";
                // The work directory chooser starts from the current work path, or from "." when
                // that is empty, and accepts directories only.
                if(!getWorkPath().equals("")){
                    sPath = getWorkPath();
                }
                isPreviewPathSelected = false;
                parent.openChooser(Localization.getString(rb,"title.chooser.work.path.select"),DirectoryChooserDialog.DIRECTORY_ONLY,sPath);
            }

        });
        pLogInfo.add(btnWorkPath);

        btnLogFormat.setText(Localization.getString(rb,"button.browser"));
        btnLogFormat.setBounds(591, 124, 92, 24);
        btnLogFormat.addActionListener(new ActionListener() {

            public void actionPerformed(ActionEvent e) {
            	stopTableEditing();

            	// The dialog opens only once a preview path is set, and then only for binary logs
            	// or when CommonData holds at least one preview line; otherwise the user is warned
            	// and focus moves to the preview button.
            	if((parent.pLogType.getLogType() == ProjectLogTypePanel.BINARY_LOG && !tfPreviewPath.getText().equals(""))
                        || (!tfPreviewPath.getText().equals("") && CommonData.getIntance().vcPreview != null && !CommonData.getIntance().vcPreview.isEmpty() )){

                    if(dlgLogFormat == null){
                        dlgLogFormat = new LogFormatDialog(parent.main, parent, true,Localization.getString(rb,"dialog.title.log.format"));
                    }else{
                        // The stored name has the form "group/format" and is split at its first
                        // slash. For example, "Web/Access" gives group "Web" and format "Access".
                        // The pair counts as existing only if the dialog's map has the group and
                        // that group has the format.
                        String sSelectedFormat = getLogFormatName();
                        boolean isExsit = true;
                        if(!sSelectedFormat.equals("")){
                            String sGroup = sSelectedFormat.substring( 0, sSelectedFormat.indexOf("/") );
                            String sFormat = sSelectedFormat.substring( sSelectedFormat.indexOf("/") + 1 );
                            Map mapLogHandler = (Map) dlgLogFormat.pLogFormat.mapLogFormat.get(sGroup);
                            if(mapLogHandler != null){
                                if(!mapLogHandler.containsKey(sFormat)){
                                    isExsit = false;
                                }
                            }else{
                                isExsit = false;
                            }
                        }else{
                            isExsit = false;
                        }
                        if(isExsit){
                            // Column names and widths are read before makeLogFormatTree and
                            // written back into logHandler after it, so the rebuilt table uses
                            // them; the date drawing settings are then copied from the handler to
                            // the table.
                            Vector<String> vcColumns = dlgLogFormat.pLogFormat.getColumnNames();
                            Vector<Integer> vcWidth = dlgLogFormat.pLogFormat.getColumnsWidth();
                            if(vcColumns != null){
                                System.out.println(vcColumns);

                                    dlgLogFormat.pLogFormat.makeLogFormatTree();
									dlgLogFormat.pLogFormat.logHandler.vcColName = vcColumns;
									dlgLogFormat.pLogFormat.logHandler.vcColWidth = vcWidth;
									dlgLogFormat.pLogFormat.initTable();


                                    dlgLogFormat.pLogFormat.table.isDateDraw = dlgLogFormat.pLogFormat.logHandler.isDateFormat;
                                    dlgLogFormat.pLogFormat.table.iDateFormatColIndex = dlgLogFormat.pLogFormat.logHandler.iDateFormatColIndex;
                                    dlgLogFormat.pLogFormat.scrollPaneTable.repaint();
                            }
                            dlgLogFormat.setVisible(true);
                        }else{
                            // If the format is gone or none is set, the name is cleared and the
                            // tree is rebuilt before the dialog is shown.
                            setLogFormatName("");
                            dlgLogFormat.pLogFormat.makeLogFormatTree();
                            dlgLogFormat.setVisible(true);
                        }
                    }
                }else{
                    parent.showMessage(Localization.getString(rb,"message.select.preview.file"));
                    btnPreviewPath.requestFocus();
                }
            }

        });
        pLogInfo.add(btnLogFormat);

        /******* Preview Information *******/
        textArea = new UserTextArea();
        textArea.setEditable(false);
        // The scroll pane's viewport starts with the text area; changeToTextArea and changeToTable
        // swap the viewport's view between the text area and the format table.
        scrollPane.getViewport().add(textArea);
        scrollPane.setBounds(14, 21, 667, 199);
        scrollPane.getViewport().setBackground(Color.WHITE);

        JPanel pPreview = new JPanel();
        pPreview.setLayout(null);
        pPreview.setBorder(new TitledBorder(new LineBorder(Color.GRAY, 1,false)
                ,Localization.getString(rb,"title.preview"), TitledBorder.DEFAULT_JUSTIFICATION, TitledBorder.DEFAULT_POSITION, null, null));
        pPreview.setBounds(15, 175, 695, 231);
        pPreview.add(scrollPane);
        add(pPreview);
        
        // Created non-modal here, so dlgLogFormat is non-null from construction on, and the
        // getters and changeToTable rely on it.
        dlgLogFormat = new LogFormatDialog(parent.main, parent, false,Localization.getString(rb,"dialog.title.log.format"));
    }

    /**
     * Left-pads a one-character number with a zero: 7 gives "07", 12 gives "12" and 123 gives
     * "123". A value such as -5 already has two characters and is returned as "-5".
     */
    public String getNumberChange(int iValue){
        String sNum = "";
        String sTmpValue = iValue + "" ;
        if(sTmpValue.length() == 1){
            sNum = "0"+sTmpValue;
        }else{
            sNum = sTmpValue;
        }

        return sNum;
    }
    
    /*********** Function ************/
    public void setProjectNameFocus(){
        this.tfProjectName.requestFocus();
    }

    /***** Project Name API *****/
    public void setProjectName(String sName){
        tfProjectName.setText(sName);
        this.sProjectName = sName;
    }

    public String getProjectName(){
        return tfProjectName.getText().trim();
    }

    /***** Preview Path API *****/
    public void setPreviewPathEmpty(int iType){
        if(!tfPreviewPath.getText().equals("")){
            if(iType == 0){
                dlgProjectWizard.showMessage(Localization.getString(rb,"message.initial.change.log.type"));
            }else{
                dlgProjectWizard.showMessage(Localization.getString(rb,"message.initial.change.log.position"));
            }
        }
        tfPreviewPath.setText("");
        textArea.setText("");
        changeToTextArea();
        this.checkWorkEqual.setSelected(false);
        tfWorkPath.setText("");
        this.tfLogFormat.setText("");
    }

    /**
     * Clears the preview path, preview text, checkbox, work path and format name, and shows the
     * text area, with no message.
     */
    public void setPreviewPathEmpty(){
        tfPreviewPath.setText("");
        textArea.setText("");
        changeToTextArea();
        this.checkWorkEqual.setSelected(false);
        tfWorkPath.setText("");
        this.tfLogFormat.setText("");
    }

    /**
     * Resets the preview to an empty text area, then fills it by log type. Binary logs get a hint
     * text. None fixed logs load the built-in "None Fixed Log"/"None Fixed Format" handler and
     * show its table. Every other type lists each preview line. The format name is cleared for all
     * types except none fixed.
     */
    public void setPreviewPath(String sFilePath){
        tfPreviewPath.setText(sFilePath);
        this.sPreviewPath = sFilePath;
        textArea.setText("");
        changeToTextArea();
        if(dlgProjectWizard.pLogType.getLogType() == ProjectLogTypePanel.BINARY_LOG){
            textArea.append(Localization.getString(rb,"message.preview.data.after.format"));
        }else if(dlgProjectWizard.pLogType.getLogType() == ProjectLogTypePanel.NONE_FIXED_LOG ){
            this.dlgLogFormat.pLogFormat.logHandler = LogFormatXmlParser.getInstance().find("None Fixed Log", "None Fixed Format");
            this.dlgLogFormat.pLogFormat.init();
            this.dlgLogFormat.pLogFormat.initTable();
            changeToTable();
        }else{
            // Reads CommonData.vcPreview directly, so it must be non-null before a non-binary,
            // non-none-fixed preview path is set.
            for(int i=0; i<CommonData.getIntance().vcPreview.size(); i++){
                textArea.append(CommonData.getIntance().vcPreview.get(i).toString()+"\n");
            }
        }
        if(dlgProjectWizard.pLogType.getLogType() != ProjectLogTypePanel.NONE_FIXED_LOG ){
            this.tfLogFormat.setText("");
        }
    }

    public String getPreviewPath(){
        return tfPreviewPath.getText();
    }

    /***** Work Path API *****/
    public void setWorkPath(String sDirPath){
    	// Backslashes become forward slashes, so "C:\logs\app" is stored as "C:/logs/app" in both
    	// the field and sWorkPath.
    	if(sDirPath.indexOf("\\") != -1)
    		sDirPath = sDirPath.replace('\\', '/');
        tfWorkPath.setText(sDirPath);
        this.sWorkPath = sDirPath;
    }

    public String getWorkPath(){
        return tfWorkPath.getText();
    }

    /***** Log Format Name API *****/
    public void setLogFormatName(String sName){
        tfLogFormat.setText(sName);
        this.sLogFormatName = sName;  //Group & Format Name
    }

    public String getLogFormatName(){
        return tfLogFormat.getText().trim();
    }

    /**
     * Reads the checkbox itself; the field of the same name is updated only by the checkbox's
     * action handler.
     */
    public boolean isPreviewPathEqual(){
        return checkWorkEqual.isSelected();
    }

    /**
     * Warns and focuses the preview browse button when no preview file is set, then returns
     * whether one is set.
     */
    public boolean isPreviewPath(){
        if(tfPreviewPath.getText().equals("")){
            dlgProjectWizard.showMessage(Localization.getString(rb,"message.select.preview.file"));
            btnPreviewPath.requestFocus();
        }
        return !tfPreviewPath.getText().equals("");
    }

    public void setPreviewPathEqual(boolean b){
        checkWorkEqual.setSelected(b);
    }

    /**
     * 값이 없는 부분으로 Focuce설절
     */
    public void setErrorFocuce(){
        if(dlgProjectWizard.pLogType.getLogPosition() == ProjectLogTypePanel.LOCAL){
            dlgProjectWizard.setCurrentPhase(1);
            dlgProjectWizard.twoProcess();
        }else{
            dlgProjectWizard.setCurrentPhase(2);
            dlgProjectWizard.threeProcess();
        }

    }

    /**
     * Checks, in order: name, preview path, work path, format name, format registration, the
     * reserved name and duplicates. The first failure shows its message, moves the wizard with
     * setErrorFocuce and returns false.
     */
    public boolean inputCheck(){

        if(getProjectName().equals("")){
            dlgProjectWizard.showMessage(Localization.getString(rb,"message.input.project.name"));
            setErrorFocuce();
            tfProjectName.requestFocus();
            return false;
        }

        if(getPreviewPath().equals("")){
            dlgProjectWizard.showMessage(Localization.getString(rb,"message.select.preview.file"));
            setErrorFocuce();
            btnPreviewPath.requestFocus();
            return false;
        }

        if(getWorkPath().equals("")){
            dlgProjectWizard.showMessage(Localization.getString(rb,"message.select.work.directory"));
            setErrorFocuce();
            btnWorkPath.requestFocus();
            return false;
        }
        
        if(getLogFormatName().equals("")){
            dlgProjectWizard.showMessage(Localization.getString(rb,"message.select.log.format"));
            setErrorFocuce();
            // doClick runs the format button's action, so the format dialog opens when a preview
            // is available.
            btnLogFormat.doClick();
            return false;
        }
        
        if(!isLogFormatCheck()){
            return false;
        }

        // Projects are keyed in hmProject as root plus "/" plus name. For example, a local project
        // "MyProj" is looked up as "Localhost/MyProj".
        String sExcute = null;
        if(dlgProjectWizard.pLogType.getLogPosition() == ProjectLogTypePanel.REMOTE){
            sExcute = dlgProjectWizard.pLogCenter.getServerName();
        }else{
            sExcute = "Localhost";
        }
        // The check for the reserved "User Open" compares the trimmed name and is case-sensitive.
        if(tfProjectName.getText().trim().equals("User Open")){ //USer Open 예약어
        	dlgProjectWizard.showMessage(Localization.getString(rb,"message.reservated.project.name"));
       		setErrorFocuce();
       		tfProjectName.requestFocus();
            return false;
        }
        // A new project is rejected if its key already exists. An edited project is rejected only
        // if its name differs from sOldName and the new key exists, so keeping the old name
        // passes.
        if((dlgProjectWizard.isNewProject && dlgProjectWizard.main.hmProject.containsKey(sExcute+"/"+getProjectName().trim())) ||
                (!dlgProjectWizard.isNewProject && !dlgProjectWizard.main.projectDialog.sOldName.equals(getProjectName().trim()) && dlgProjectWizard.main.hmProject.containsKey(sExcute+"/"+getProjectName().trim())) ){
            dlgProjectWizard.showMessage(Localization.getString(rb,"message.already.exist.project.name"));
            setErrorFocuce();
            tfProjectName.requestFocus();
            return false;
        }

        return true;
    }
    
    /**
     * Re-parses the format XML for the current log type on every call. The group must exist, and
     * for types other than none fixed, the format must also exist within that group. Each failure
     * reopens the format dialog.
     */
    public boolean isLogFormatCheck(){
        if(getLogFormatName().equals("")){
            dlgProjectWizard.showMessage(Localization.getString(rb,"message.not.existed.registered.log.format"));
            setErrorFocuce();
            btnLogFormat.doClick();
            return false;
        }
        // Uses the same first-slash split as the format button, so "Web/Access" checks group "Web"
        // and format "Access".
        String sGroup = getLogFormatName().substring( 0, getLogFormatName().indexOf("/") );
        String sName = getLogFormatName().substring( getLogFormatName().indexOf("/") + 1 );
        //Load Log Format Xml
        Map<String,Map<String,LogFormatHandler>> mapLogFormat = LogFormatXmlParser.getInstance().parser(dlgProjectWizard.pLogType.getLogType());
        if(!mapLogFormat.containsKey(sGroup)){
            dlgProjectWizard.showMessage(Localization.getString(rb,"message.not.existed.registered.log.format"));
            setErrorFocuce();
            btnLogFormat.doClick();
            return false;
        }else{
            if(dlgProjectWizard.pLogType.getLogType() != ProjectLogTypePanel.NONE_FIXED_LOG){
                Map mapLogHandler = (Map) mapLogFormat.get(sGroup);
                if(!mapLogHandler.containsKey(sName)){
                    dlgProjectWizard.showMessage(Localization.getString(rb,"message.not.existed.registered.log.format"));
                    setErrorFocuce();
                    btnLogFormat.doClick();
                    return false;
                }
            }
        }

        return true;
    }
    
    public void stopTableEditing(){
        // Each link is null-checked, so this is a no-op before the dialog, its panel or its header
        // editor exists.
        if((dlgLogFormat != null) && (dlgLogFormat.pLogFormat != null) && (dlgLogFormat.pLogFormat.editHeader != null))
            dlgLogFormat.pLogFormat.editHeader.endEditing();

    }
    
    /**
     * These read the format dialog's panel, not iBinaryType.
     */
    public int getBinaryType() {
        return dlgLogFormat.pLogFormat.iType;
    }

    public int getBinaryFormat() {
        return dlgLogFormat.pLogFormat.iFormat;
    }

    public int getBinaryVersion() {
        return dlgLogFormat.pLogFormat.iVersion;
    }
    
    /********************************
	* 용도 : TextArea일시적 바뀌기
	********************************/
	public void changeToTextArea()
	{
	    scrollPane.setViewportView(textArea);
	    scrollPane.repaint();
	}
	
	/*****************************
	* 용도 : Table 바뀌기
	*****************************/
	public void changeToTable()
	{
	    // Shows the format dialog's table in place of the text area, for example after a none
	    // fixed preview is loaded.
	    scrollPane.setViewportView(dlgLogFormat.pLogFormat.table);
	    scrollPane.repaint();
	}

    /**
     * Toggles only the format button and its label; the format text field is left as is.
     */
    public void setLogFormatButtonEnabled(boolean b){
        btnLogFormat.setEnabled(b);
        laLogFormat.setEnabled(b);
    }

    /**
     * Locks the name and path controls, but the log format button stays usable.
     */
    public void setColumnEdit_disable(){
        tfProjectName.setEnabled(false);
        tfPreviewPath.setEnabled(false);
        tfWorkPath.setEnabled(false);
        checkWorkEqual.setEnabled(false);
        btnPreviewPath.setEnabled(false);
        btnWorkPath.setEnabled(false);
        laPreviewPath.setEnabled(false);
        laWorkPath.setEnabled(false);
        laProjectName.setEnabled(false);
    }
    
    /**
     * Tries "New_Project", then "New_Project_01", "New_Project_02" and so on under the root. For
     * example, if "Localhost/New_Project" and "Localhost/New_Project_01" both exist, the result is
     * "New_Project_02". When main is null, the loop ends at once. Unlike setProjectName(String),
     * this leaves sProjectName unchanged.
     */
    public void setProjectName(){
        String sNewProject = "New_Project";
        String sRoot = (dlgProjectWizard.pLogType.getLogPosition() == ProjectLogTypePanel.LOCAL) ? "Localhost" : dlgProjectWizard.pLogCenter.getOldServerName();
        int iProjectID = 1;
        boolean isOK = true;
        String sProject = sNewProject;
        while(isOK){
            if(dlgProjectWizard.main != null && dlgProjectWizard.main.hmProject.containsKey(sRoot+"/"+sProject)){
                sProject = sNewProject+"_"+getNumberChange(iProjectID);
                iProjectID++;
            }else
                isOK = false;
        }
        tfProjectName.setText(sProject);    
    }
    
    
    /**************************************/
    // Work Directory List, LC project List Window
    /**************************************/
    DefaultListModel listModel = new DefaultListModel();
    JList list = new JList(listModel);
    JWindow lcWindow;
    FocusAdapter lcFocusListener;
    MouseAdapter lcMouseListener;

    public void showLCListWindow(final Map mapLCProject) {
    	// A null or empty map shows nothing and leaves any earlier window and listeners in place.
    	if(mapLCProject == null || mapLCProject.isEmpty())return ;
    	
		if(lcWindow != null) lcWindow.dispose();
		// Old listeners are removed before new ones are added, so list events reach only the
		// current window's handlers.
		list.removeFocusListener(lcFocusListener);
		list.removeMouseListener(lcMouseListener);
		final JWindow window = new JWindow(parent);
		lcWindow = window;

		window.setLayout(new BorderLayout());

		JScrollPane scrollList = new JScrollPane();
		scrollList.getViewport().add(list);

		window.getContentPane().add(scrollList, BorderLayout.CENTER);
		listModel.removeAllElements();

		// Entries follow the map's key iteration order.
		for(Iterator iter=mapLCProject.keySet().iterator(); iter.hasNext(); ){
			listModel.addElement(iter.next());
        }
		list.addFocusListener(lcFocusListener = new FocusAdapter(){
			@Override
            public void focusLost(FocusEvent e) {
				window.setVisible(false);
			}
		});

		// On release, the window hides and both fields are filled. An iKind of 0 uses
		// sSYSSavePath, and any other value uses sFTPSavePath. For example, "/data" and project
		// "web" give "/data/web". The work field is set directly, so sWorkPath is not updated and
		// no backslash conversion happens.
		list.addMouseListener(lcMouseListener = new MouseAdapter(){
			@Override
            public void mouseReleased(MouseEvent e) {
				window.setVisible(false);
				String projectName = list.getSelectedValue().toString();
				ProjectHandler lcProjectHandler = (ProjectHandler)mapLCProject.get(projectName);
                tfProjectName.setText(projectName);
                tfWorkPath.setText((lcProjectHandler.iKind==0) ? lcProjectHandler.sSYSSavePath+"/"+projectName : lcProjectHandler.sFTPSavePath+"/"+projectName);
            }
		});


		// The window gets 22 pixels of height per project, so 5 projects give 110 pixels, with a
		// fixed width of 200. It is placed 22 pixels below the name field's screen position.
		window.setSize(200, 22 * mapLCProject.size());
        Point point = tfProjectName.getLocationOnScreen();
        window.setBounds(point.x, point.y+22, window.getWidth(), window.getHeight());
        window.setVisible(true);
	}

}
