/*
 * Offers a choice between a new filter pattern and reuse of a saved one, for use from the
 * file-find dialog. The constructor lays out the controls at fixed positions, fills the combo from
 * the project's filter groups, and opens the dialog as modal, so it returns only once the user
 * closes it. The caller then reads isCancel, isNewPattern and the chosen FilterHandler. Combo
 * items are "group/name" strings, and a map turns the selected text back into its handler.
 */
package log.viewer.gui.dialog;

import com.talnomex.localization.Localization;

import java.awt.BorderLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Locale;
import java.util.Map;
import java.util.ResourceBundle;
import java.util.Vector;

import javax.swing.ButtonGroup;
import javax.swing.DefaultComboBoxModel;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JDialog;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.JSeparator;

import log.viewer.common.CommonData;
import log.viewer.common.FilterHandler;
import log.viewer.common.PatternGroupRecord;
import log.viewer.common.ProjectHandler;
import log.viewer.gui.LogManagerFrame;

public class FilterPatternSelectDialog extends JDialog {
    private ButtonGroup buttonGroup = new ButtonGroup();
    private DefaultComboBoxModel comboModel = new DefaultComboBoxModel();
    private JComboBox comboPattern;
    private final JRadioButton rbNewPattern = new JRadioButton();
    private final JRadioButton rbResusFilterPattern = new JRadioButton();
    
    private ProjectHandler projectHandler;
    /**
     * Key is the "group/name" text shown in the combo. A repeated key keeps the last handler put,
     * while the combo still lists both entries.
     */
    private Map<String, FilterHandler> mapGroupName = new HashMap<String, FilterHandler>();
    /**
     * Tracks the handler for the current combo selection. It stays null when no saved patterns
     * exist.
     */
    private FilterHandler filterHandler;
    /**
     * Set by the window close box and by Cancel, but not by OK.
     */
    private boolean isCancel;
    private ResourceBundle rb;
    
    public FilterPatternSelectDialog(FindFileDialog dlg, LogManagerFrame main, ProjectHandler projectHandler) {
        super(dlg);
        Locale locale = new Locale(CommonData.getIntance().sLanguage);
        rb = ResourceBundle.getBundle("com/talnomex/localization/res/logquest/FilterPatternSelectDialog", locale);
        this.projectHandler = projectHandler;
        // Closing through the title bar goes through the listener below, so isCancel is set before
        // the dialog is disposed.
        setDefaultCloseOperation(JDialog.DO_NOTHING_ON_CLOSE);
        addWindowListener(new WindowAdapter(){
        public void windowClosing(WindowEvent e){
            isCancel = true;
            setVisible(false);
            dispose();
        }
        });
        // Modal, so the setVisible(true) at the end of the constructor blocks until the dialog is
        // hidden. The getters are then read after construction.
        setModal(true);
        setTitle(Localization.getString(rb,"dialog.title"));
        setBounds(100, 100, 500, 171);
        setLocationRelativeTo(dlg);
        
        final JPanel pMain = new JPanel();
        pMain.setLayout(null);
        getContentPane().add(pMain, BorderLayout.CENTER);

        final JSeparator separator = new JSeparator();
        separator.setBounds(10, 100, 470, 5);
        pMain.add(separator);

        final JButton btnOk = new JButton();
        btnOk.addActionListener(new ActionListener(){
        public void actionPerformed(ActionEvent e){
            // OK only closes the dialog; the caller reads the selection through the getters.
            setVisible(false);
            dispose();
        }
        });
        btnOk.setText(Localization.getString(rb,"button.ok"));
        btnOk.setBounds(326, 105, 74, 25);
        pMain.add(btnOk);

        final JButton btnCancel = new JButton();
        btnCancel.addActionListener(new ActionListener(){
        public void actionPerformed(ActionEvent e){
            isCancel = true;
            setVisible(false);
            dispose();
        }
        });
        btnCancel.setText(Localization.getString(rb,"button.cancel"));
        btnCancel.setBounds(405, 105, 76, 25);
        pMain.add(btnCancel);
        
        rbNewPattern.setFocusPainted(false);
        rbNewPattern.addActionListener(new ActionListener(){
        public void actionPerformed(ActionEvent e){
            // The combo is enabled only while the reuse option is selected; it starts disabled to
            // match the default new-pattern choice.
            comboPattern.setEnabled(false);
        }
        });
        rbNewPattern.setSelected(true);
        buttonGroup.add(rbNewPattern);
        rbNewPattern.setText(Localization.getString(rb,"radio.button.new.filter.patthern"));
        rbNewPattern.setBounds(40, 20, 167, 25);
        pMain.add(rbNewPattern);

        rbResusFilterPattern.setFocusPainted(false);
        rbResusFilterPattern.addActionListener(new ActionListener(){
        public void actionPerformed(ActionEvent e){
            comboPattern.setEnabled(true);
        }
        });
        buttonGroup.add(rbResusFilterPattern);
        rbResusFilterPattern.setText(Localization.getString(rb,"radio.button.select.pattern"));
        rbResusFilterPattern.setBounds(40, 51, 88, 25);
        pMain.add(rbResusFilterPattern);
        
        comboPattern = new JComboBox(comboModel);
        comboPattern.setEnabled(false);
        comboPattern.addItemListener(new ItemListener(){
        public void itemStateChanged(ItemEvent e){
            if(e.getStateChange() == ItemEvent.SELECTED){
                // Maps the newly selected text back to its handler, so filterHandler follows each
                // user selection.
                filterHandler = mapGroupName.get(e.getItem());
            }
        }
        });
        comboPattern.setBounds(145, 53,325, 22);
        pMain.add(comboPattern);
        
        // Runs after the item listener is attached, so selection events fired while filling the
        // combo reach it.
        loadPattern();
        setVisible(true);
    }
    private void loadPattern(){
        mapGroupName.clear();
        comboModel.removeAllElements();
        Iterator iter = projectHandler.logHandler.mapFilterGroup.values().iterator();
        while(iter.hasNext()){
            PatternGroupRecord grpRcd = (PatternGroupRecord)iter.next();
            // Each group id is expected to have a Vector of handlers in mapFilterPattern. Its
            // entries are added in Vector order under the group's name.
            Vector vcFilterPattern = (Vector)projectHandler.logHandler.mapFilterPattern.get(grpRcd.getId());
            for(int i=0; i < vcFilterPattern.size(); i++){
                FilterHandler filterHander = (FilterHandler)vcFilterPattern.get(i);
                // The combo entry is added before the map entry. The selection event from the
                // first addElement therefore finds no map entry yet, which is why filterHandler is
                // set again after the loop.
                comboModel.addElement(grpRcd.getGroupName()+"/"+filterHander.sName);
                mapGroupName.put(grpRcd.getGroupName()+"/"+filterHander.sName, filterHander);
            }
        }
        
        // With no saved patterns, reuse cannot be selected and filterHandler stays null.
        if(mapGroupName.size() == 0){
            rbResusFilterPattern.setEnabled(false);
        }else{
            // After filling, the model holds its first added entry as the selection. This line
            // points filterHandler at that entry's handler.
            filterHandler = mapGroupName.get(comboPattern.getSelectedItem());
        }
    }
    public boolean isNewPattern(){
        return rbNewPattern.isSelected();
    }
    
    /**
     * Expects a selected entry; getSelectedItem returns null when the combo is empty.
     */
    public String getSelectedPatternName(){
        return comboPattern.getSelectedItem().toString();
    }
    public FilterHandler getSelectedFilterHandler(){
        return filterHandler;
    }
    public boolean isCancel(){
        return isCancel;
    }
}
