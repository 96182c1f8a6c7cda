/*
 * Modal dialog that lists the filter and report jobs about to run, lets the user choose how the
 * target log file is picked and a daily schedule time, and then starts the database wizard. The
 * constructor builds a fixed-position layout, fills the job list from mapJob, and restores every
 * control from the DBPropertiesHandler it receives. Two radio buttons switch between a
 * created-date mode (comboLogFile) and a file-name-date mode (comboFileNameDate, plus an optional
 * file-name filter). A shared item listener disables and zeroes the hour spinner whenever the
 * second entry of a combo is selected. On Start, editSchedule copies the controls back into that
 * same handler and writes it to XML before the handler is passed to the frame.
 */
package log.viewer.dbwizard.gui.dialog;

import com.talnomex.basis.swing.GUICommon;
import com.talnomex.localization.Localization;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.Font;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.util.Iterator;
import java.util.Locale;
import java.util.Map;
import java.util.ResourceBundle;
import java.util.Vector;

import javax.swing.ButtonGroup;
import javax.swing.DefaultListModel;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.JScrollPane;
import javax.swing.JSeparator;
import javax.swing.JTextField;
import javax.swing.ListCellRenderer;
import javax.swing.border.LineBorder;
import javax.swing.border.TitledBorder;

import log.viewer.common.CommonData;
import log.viewer.common.DBPropertiesHandler;
import log.viewer.common.DBPropertiesXmlParser;
import log.viewer.common.ProjectHandler;
import log.viewer.dbwizard.gui.LogQuestDBWizardFrame;
import log.viewer.gui.ImagePath;
import log.viewer.gui.component.JSpinFieldPanel;

@SuppressWarnings("serial")
public class StartComfirmDialog extends JDialog {
    /**
     * Loaded in the constructor for the language held in CommonData; every visible label and
     * button text is looked up through it.
     */
    private ResourceBundle rb;
    // viewer
    private DefaultListModel listModel = new DefaultListModel();
    /**
     * Shows a header row per non-empty job kind followed by one row per project; the rows are
     * drawn by ListIconCellRenderer.
     */
    private JList list;
    
    /**
     * Schedule time pickers. Hour spans 0–23, minute and second span 0–59. The hour picker is
     * forced to 0 and disabled whenever the active combo has index 1 selected.
     */
    private JSpinFieldPanel spinHour;
    private JSpinFieldPanel spinMin;
    private JSpinFieldPanel spinSec;
    /**
     * These two radios share btnGroup, so exactly one is selected. The created-date radio maps to
     * isFlag == false in the handler and the file-name radio to isFlag == true.
     */
    final JRadioButton rdoCreateLogFileDate = new JRadioButton();
    final JRadioButton rdoLogFileNameDate = new JRadioButton();
    final JCheckBox checkContainFileName = new JCheckBox();
    /**
     * Enabled only while checkContainFileName is ticked and the file-name-date mode is active.
     */
    private JTextField tfContainFileName;

    private JComboBox comboFileNameDate;
    /**
     * The handler given by the caller. editSchedule writes the user's choices into this same
     * object, which the Start button then forwards to the frame.
     */
    private DBPropertiesHandler dbPropHandler;

    private JComboBox comboLogFile;

    public StartComfirmDialog(final LogQuestDBWizardFrame dbFrame, String sTitle, final Map<String, Map<String, ProjectHandler>> mapProject
            , final Map<String, Map<String, Vector>> mapJob, final DBPropertiesHandler dbPropHandler) {
        // Modal, so the frame cannot be used until close() disposes the dialog.
        super(dbFrame, sTitle, true);
        setSize(739, 403);
        
        CommonData commInstance = CommonData.getIntance();
        final Locale locale = new Locale(commInstance.sLanguage);
        rb = ResourceBundle.getBundle("com/talnomex/localization/res/logquest/StartComfirmDialog", locale);
        
        setResizable(false);
        
        this.dbPropHandler = dbPropHandler;
        
        JPanel panel = new JPanel();
        panel.setLayout(null);
        getContentPane().add(panel, BorderLayout.CENTER);
        JSeparator separator = new JSeparator();
        separator.setBounds(10, 326, 480, 10);
        panel.add(separator);
        
        JButton btnStart = new JButton();
        btnStart.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                // Order matters: the dialog is closed first. editSchedule then stores the choices
                // in dbPropHandler and saves them, so dbWizardStart receives the updated handler.
                close();
                editSchedule();
                dbFrame.dbWizardStart(mapProject, mapJob, dbPropHandler);   
                
            }
        });
        btnStart.setText(Localization.getString(rb, "button.start"));
        btnStart.setBounds(300, 333, 90, 25);
        panel.add(btnStart);
        
        JButton btnCancel = new JButton();
        btnCancel.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                close();
            }
        });
        btnCancel.setText(Localization.getString(rb, "button.cancel"));
        btnCancel.setBounds(395, 333, 90, 25);
        panel.add(btnCancel);
        
        JScrollPane scrollPane = new JScrollPane();
        scrollPane.setBounds(11, 13, 466, 102);
        panel.add(scrollPane);
        
        list = new JList(listModel);
        list.setCellRenderer(new ListIconCellRenderer());
        scrollPane.setViewportView(list);
        
        // Each entry of mapJob is a job kind mapping project name to its pattern vector. For
        // example, {"0": {"A": [p1, p2]}} yields "<< Filter Job >>" followed by "A (… : 2)". Any
        // key other than "0" is labelled as a report job. A kind whose map is empty adds no rows
        // at all.
        for(Iterator iter = mapJob.keySet().iterator(); iter.hasNext();){
            String key = iter.next().toString();
            Map<String, Vector> mapPattern  = mapJob.get(key);
            
            if(!mapPattern.isEmpty()){
                if(key.equals("0")){
                    // Header rows start with "<<". The renderer relies on this prefix to leave
                    // them without an icon.
                    listModel.addElement("<< Filter Job >>");                
                }else{
                    listModel.addElement("<< Report Job >>");
                }
    
                for(Iterator iter2 = mapPattern.keySet().iterator(); iter2.hasNext();){
                    String project = iter2.next().toString();
                    Vector vcPattern  = mapPattern.get(project);
    
                    listModel.addElement(project + " (" + Localization.getString(rb, "message.registered.pattern") + " : " + vcPattern.size() + ")");
                }
            }
        }
        
        JLabel laDest = new JLabel();
        laDest.setText(Localization.getString(rb, "label.analyze"));
        laDest.setBounds(13, 304, 387, 15);
        panel.add(laDest);
        
        final JLabel laScheduleLabel = new JLabel();
        laScheduleLabel.setText(Localization.getString(rb, "lable.time.schedule") + " : ");
        laScheduleLabel.setBounds(13, 262, 140, 25);
        panel.add(laScheduleLabel);
        
        // One listener instance serves both date combos; it reacts to whichever combo fired the
        // event.
        ItemListener itemListener = new DateComboboxItemListener();
        
        // Entries of the created-date combo. Index 1 is the entry for which the hour spinner is
        // disabled.
        final String[] sLogFiles = {"Dday-1", "Hour-1"};
        
        // log date
        final ButtonGroup btnGroup = new ButtonGroup();
        
        // Entries of the file-name-date combo. These same strings are stored in sFileNameFormat
        // and matched again by setSelectedItem when the dialog is reopened.
        final Object[] oDateFormat = {"{day-1}{yyyy}{mm}{dd}",
                                      "{hour-1}{yyyy}{mm}{dd}{hh}"};
        
        final JPanel panel1 = new JPanel();
        panel1.setBorder(new TitledBorder(new LineBorder(Color.GRAY, 1, false), Localization.getString(rb, "title.border.selected.logfile"), TitledBorder.DEFAULT_JUSTIFICATION, TitledBorder.DEFAULT_POSITION, null, null));
        panel1.setLayout(null);
        panel1.setBounds(9, 127, 471, 127);
        panel.add(panel1);
        
        tfContainFileName = new JTextField();
        tfContainFileName.setBounds(289, 91, 166, 24);
        panel1.add(tfContainFileName);
        tfContainFileName.setEnabled(false);
        
        checkContainFileName.setText(Localization.getString(rb, "check.box.indexof.filename"));
        checkContainFileName.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                if(checkContainFileName.isSelected()){
                    tfContainFileName.setEnabled(true);
                }else{
                    tfContainFileName.setEnabled(false);
                }
            }
        });
        panel1.add(checkContainFileName);
        checkContainFileName.setBounds(150, 90, 139, 25);
        
        comboFileNameDate = new JComboBox(oDateFormat);
        comboFileNameDate.addItemListener(itemListener);
        comboFileNameDate.setBounds(154, 60, 301, 25);
        panel1.add(comboFileNameDate);
        comboFileNameDate.setActionCommand("comboFileNameDate");
        
        
        rdoLogFileNameDate.setFocusPainted(false);
        // Switches the enabled state to the file-name-date controls. The hour spinner follows the
        // selected index of comboFileNameDate: it is enabled for 0 and disabled otherwise.
        // setEnabledScheduleHour then also zeroes the hour value for index 1.
        rdoLogFileNameDate.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                if(rdoLogFileNameDate.isSelected()){
                    
                    comboLogFile.setEnabled(false);
                    
                    comboFileNameDate.setEnabled(true);
                    if(comboFileNameDate.getSelectedIndex()==0){
                        spinHour.setEnabled(true);
                    }
                    else{
                        spinHour.setEnabled(false);
                    }
                    checkContainFileName.setEnabled(true);
                    
                    setEnabledScheduleHour(comboFileNameDate);
                }
                else{
                    comboLogFile.setEnabled(true);
                    
                    if(comboLogFile.getSelectedIndex()==0){
                        spinHour.setEnabled(true);
                    }
                    else{
                        spinHour.setEnabled(false);
                    }
                    comboFileNameDate.setEnabled(false);
                    checkContainFileName.setEnabled(false);
                    
                    setEnabledScheduleHour(comboLogFile);
                }
            }
        });
        rdoLogFileNameDate.setText(Localization.getString(rb, "radio.button.logfile.filename"));
        btnGroup.add(rdoLogFileNameDate);
        panel1.add(rdoLogFileNameDate);
        rdoLogFileNameDate.setBounds(19, 58, 115, 25);
        
        // Clicked before its action listener is attached and before comboLogFile and spinHour
        // exist. This only marks the button selected as the initial state; no handler runs here.
        rdoCreateLogFileDate.doClick();
        rdoCreateLogFileDate.setFocusPainted(false);
        // Mirror of the file-name listener. It enables comboLogFile, disables the file-name-date
        // combo and the checkbox, and sets the hour spinner from comboLogFile's selection.
        rdoCreateLogFileDate.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                if(rdoCreateLogFileDate.isSelected()){
                    comboLogFile.setEnabled(true);
                    
                    if(comboLogFile.getSelectedIndex()==0){
                        spinHour.setEnabled(true);
                    }
                    else{
                        spinHour.setEnabled(false);
                    }
                    comboFileNameDate.setEnabled(false);
                    checkContainFileName.setEnabled(false);
                    
                    setEnabledScheduleHour(comboLogFile);
                }
                else{
                    comboLogFile.setEnabled(false);
                    comboFileNameDate.setEnabled(true);
                    
                    if(comboFileNameDate.getSelectedIndex()==0){
                        spinHour.setEnabled(true);
                    }
                    else{
                        spinHour.setEnabled(false);
                    }
                    
                    checkContainFileName.setEnabled(true);
                    
                    setEnabledScheduleHour(comboFileNameDate);
                }
            }
        });
        
        rdoCreateLogFileDate.setText(Localization.getString(rb, "radio.button.logfile.created.date"));
        btnGroup.add(rdoCreateLogFileDate);
        panel1.add(rdoCreateLogFileDate);
        rdoCreateLogFileDate.setBounds(19, 23, 134, 25);
        
        comboLogFile = new JComboBox(sLogFiles);
        comboLogFile.setBounds(154, 25, 300, 25);
        panel1.add(comboLogFile);
        comboLogFile.setFocusable(false);
        // Registered after comboLogFile is built, so no item event fires while the dialog is still
        // being assembled.
        comboLogFile.addItemListener(itemListener);
        
        spinHour = new JSpinFieldPanel();
        spinHour.setMinimum(0);
        spinHour.setMaximum(23);
        spinHour.setValue(0);
        spinHour.setBounds(165, 263, 65, 25);
        panel.add(spinHour);
        
        spinMin = new JSpinFieldPanel();
        spinMin.setMinimum(0);
        spinMin.setMaximum(59);
        spinMin.setValue(0);
        spinMin.setBounds(273, 263, 65, 25);
        panel.add(spinMin);
        
        spinSec = new JSpinFieldPanel();
        spinSec.setMinimum(0);
        spinSec.setMaximum(59);
        spinSec.setValue(0);
        spinSec.setBounds(380, 263, 65, 25);
        panel.add(spinSec);
        
        JLabel laHour = new JLabel();
        laHour.setText(Localization.getString(rb, "label.hour"));
        laHour.setBounds(234, 263, 33, 27);
        panel.add(laHour);
        
        JLabel laMin = new JLabel();
        laMin.setText(Localization.getString(rb, "label.min"));
        laMin.setBounds(342, 264, 32, 24);
        panel.add(laMin);
        
        JLabel laSec = new JLabel();
        laSec.setText(Localization.getString(rb, "label.sec"));
        laSec.setBounds(451, 264, 27, 24);
        panel.add(laSec);
        
        // 저장된 설정 내용 UI 구성  
        if(!dbPropHandler.isFlag){
            rdoCreateLogFileDate.doClick();
            // setSelectedIndex fires the shared item listener, so index 1 disables the hour
            // spinner and zeroes it. JComboBox accepts only -1, 0 or 1 here and throws for any
            // other stored index.
            comboLogFile.setSelectedIndex(dbPropHandler.iLogFile);
            
            if(dbPropHandler.iLogFile==0){
                spinHour.setValue(dbPropHandler.iHour);
            }else{
                spinHour.setValue(0);
            }            
        }
        else{
            rdoLogFileNameDate.doClick();
            // On this non-editable combo a stored format that matches no entry leaves the current
            // selection (index 0) unchanged. The hour spinner is then restored as for the daily
            // format.
            comboFileNameDate.setSelectedItem(dbPropHandler.sFileNameFormat);
            checkContainFileName.setSelected(dbPropHandler.isContainFileName);
            tfContainFileName.setEnabled(dbPropHandler.isContainFileName);
            tfContainFileName.setText(dbPropHandler.sContainfileName);
            
            if(comboFileNameDate.getSelectedIndex()==0) {
                spinHour.setValue(dbPropHandler.iHour);
            }else{
                spinHour.setValue(0);
            }

        }
        // Minute and second are restored in both modes, unlike the hour, which is kept only when
        // the daily entry (index 0) is active.
        spinMin.setValue(dbPropHandler.iMin);
        spinSec.setValue(dbPropHandler.iSec);
        
        // 중앙에 위치
        GUICommon.componentCenter(dbFrame, this, 500, 403);
        
    }
    
    /**
     * Shared by Cancel and Start. Cancel only closes, so nothing is saved and the wizard does not
     * start.
     */
    protected void close() {
        this.dispose();
        this.setVisible(false);
        
    }

    /**
     * Draws each list row as an opaque label. Project rows get the tree-item icon, and header rows
     * (text starting with "<<") get none.
     */
    class ListIconCellRenderer extends JLabel implements ListCellRenderer {           
        public ListIconCellRenderer() {
            setFont(new Font("", Font.PLAIN, 12));
            setOpaque(true);
            setBackground(Color.white);
        }
        
        public Component getListCellRendererComponent(
                JList list,
                Object objValue,
                int iindex,
                boolean isSelected,
                boolean hasCellFocus)
        {
            // Since the same label instance renders every row, both branches must set the colours;
            // otherwise a selected row's colours would carry over to the next row drawn.
            if ( isSelected ){
                setBackground(new Color(10, 36, 106));
                setForeground(Color.white);
            }
            else {
                setBackground(Color.white);
                setForeground(Color.black);
            }
           
            String text = objValue.toString();
            
            if(!text.startsWith("<<")){
                setIcon(ImagePath.getInstance().imgTreeItem);
            }else{
                setIcon(null);
            }
            
            setText(text);
            
            return this;
        }
    }
    
    /**
     * Copies the dialog state into dbPropHandler. iLogFile holds the index of whichever combo
     * belongs to the active mode, so its meaning depends on isFlag.
     */
    private void editSchedule(){
        if(rdoCreateLogFileDate.isSelected()){
            //--------------------------- 저장용 ----------------------------//
            dbPropHandler.isFlag = false;
            dbPropHandler.iLogFile = comboLogFile.getSelectedIndex();
        }
        else{
            //--------------------------- 저장용 ----------------------------//
            dbPropHandler.isFlag = true;
            // In file-name mode the format string is saved as well as the index, because the
            // constructor restores this mode by item, not by index.
            dbPropHandler.iLogFile = comboFileNameDate.getSelectedIndex();
            if(comboFileNameDate.getSelectedItem()==null){
                // A null selection is stored as an empty string so that sFileNameFormat is never
                // null after saving.
                dbPropHandler.sFileNameFormat = "";
            }else{
                dbPropHandler.sFileNameFormat = comboFileNameDate.getSelectedItem().toString();
            }
            dbPropHandler.isContainFileName = checkContainFileName.isSelected();
            // The filter text is trimmed, so text made only of spaces is stored as an empty
            // string.
            dbPropHandler.sContainfileName = tfContainFileName.getText().trim();
        }
        //--------------------------- 저장용 ----------------------------//
        dbPropHandler.iHour = spinHour.getValue();
        dbPropHandler.iMin = spinMin.getValue();
        dbPropHandler.iSec = spinSec.getValue();
        
        // Always called with isEdit true from this dialog, so the stored entry is modified rather
        // than appended.
        this.saveDBProperties( dbPropHandler, true);
    }
    
    private void saveDBProperties(DBPropertiesHandler dbHandler, boolean isEdit){
        if(isEdit){
            DBPropertiesXmlParser.getInstance().modifyXml(dbHandler);
        }
        else{
            DBPropertiesXmlParser.getInstance().appendXml(dbHandler);
        }
        
    }
    
    /**
     * Applies the hour rule to any combo: index 1 disables the hour spinner and resets it to 0;
     * any other index, including -1, enables it.
     */
    void setEnabledScheduleHour(JComboBox combo){
        int iSelectedIndex = combo.getSelectedIndex();
        
        if(iSelectedIndex==1){
            spinHour.setEnabled(false);
            spinHour.setValue(0);
        }
        else{
            spinHour.setEnabled(true);
        }
        
    }
    
    class DateComboboxItemListener implements ItemListener{
        public void itemStateChanged(ItemEvent e) {
            // Only SELECTED events are handled, because a change of selection also fires a
            // DESELECTED event for the old item, and acting on both would run the rule twice.
            if(e.getStateChange() == ItemEvent.SELECTED){
                JComboBox combo = (JComboBox) e.getSource();
                setEnabledScheduleHour(combo);
            }
            
        }
        
    }
    
}
