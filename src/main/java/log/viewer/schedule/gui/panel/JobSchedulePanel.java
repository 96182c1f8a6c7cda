/*
 * Builds the job scheduling panel: a check tree of jobs on the left, and on the right a schedule
 * box with an enable checkbox, a two-item mode combo and hour, minute and second spinners. All
 * children are placed with absolute bounds. The owning dialog's OK button follows the checkbox,
 * both on user clicks and when settings are loaded. getScheduleSetting and setScheduleSetting copy
 * between the widgets and a ScheduleSettingHandler, which holds the times as strings. inputCheck
 * asks the tree for the checked jobs and reports an empty selection through the dialog.
 */
package log.viewer.schedule.gui.panel;

import com.talnomex.localization.Localization;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.util.Locale;
import java.util.Map;
import java.util.ResourceBundle;

import javax.swing.DefaultComboBoxModel;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.border.LineBorder;
import javax.swing.border.TitledBorder;

import log.viewer.common.CommonData;
import log.viewer.gui.component.JSpinFieldPanel;
import log.viewer.gui.tree.CheckTreeNode;
import log.viewer.schedule.common.JobXmlParser;
import log.viewer.schedule.common.ScheduleSettingHandler;
import log.viewer.schedule.gui.dialog.JobScheduleDialog;
import log.viewer.schedule.gui.tree.JobScheduleTree;

public class JobSchedulePanel extends JPanel {
    private ResourceBundle rb;
    private JobScheduleTree pJobScheduleTree;
    private JComboBox comboAction;
	/**
	 * Spinner ranges are set below: hours run 0 to 23, minutes and seconds 0 to 59.
	 */
	private JSpinFieldPanel spinSec;
	private JSpinFieldPanel spinMin;
	private JSpinFieldPanel spinHour;
    /**
     * Ticking this is what enables the dialog's OK button; isScheduling and getScheduleSetting
     * read its state.
     */
    final JCheckBox checkSchedule = new JCheckBox();
    
    public JobScheduleDialog pJobScheduleDlg;
    private JLabel laActionMsg;
    private JLabel laActionTitle;
    
    public JobSchedulePanel(final JobScheduleDialog parent) {
    	// The language code kept in CommonData picks the locale used to load this panel's resource
    	// bundle.
    	Locale locale = new Locale(CommonData.getIntance().sLanguage);
    	rb = ResourceBundle.getBundle("com/talnomex/localization/res/logquest/JobSchedulePanel", locale);
        pJobScheduleDlg = parent;
        // With a null layout nothing reflows on resize, so every child needs explicit setBounds.
        setLayout(null);

        JPanel pTree = new JPanel();
        pTree.setBorder(new LineBorder(Color.GRAY, 1, false));
        pTree.setLayout(new BorderLayout());
        pTree.setBounds(11, 11, 219, 270);
        add(pTree);

        pJobScheduleTree = new JobScheduleTree(this);
        // The tree is filled once, here, from the parsed job XML; a later change to that data
        // shows only in a newly built panel.
        pJobScheduleTree.createCheckTree(JobXmlParser.getInstance().parse());
        pTree.add(pJobScheduleTree, BorderLayout.CENTER);

        JPanel pSchedule = new JPanel();
        pSchedule.setBorder(new TitledBorder(new LineBorder(Color.GRAY, 1, false),
                Localization.getString(rb,"title.border.set.schedule"), TitledBorder.DEFAULT_JUSTIFICATION, TitledBorder.DEFAULT_POSITION, null, null));
        pSchedule.setLayout(null);
        pSchedule.setBounds(235, 3, 310, 279);
        add(pSchedule);
        
		spinHour = new JSpinFieldPanel();
        spinHour.setMaximum(23);
        spinHour.setMinimum(0);
        spinHour.setBounds(22, 102, 50, 20);
        pSchedule.add(spinHour);
        
        spinMin = new JSpinFieldPanel();
        spinMin.setMaximum(59);
        spinMin.setMinimum(0);
        spinMin.setBounds(124, 102, 50, 20);
        pSchedule.add(spinMin);
        
        spinSec = new JSpinFieldPanel();
        spinSec.setMaximum(59);
        spinSec.setMinimum(0);
        spinSec.setBounds(222, 102, 50, 20);
        pSchedule.add(spinSec);
        
        // Enables OK only while the box is checked; parent is the same dialog stored in
        // pJobScheduleDlg.
        checkSchedule.addActionListener(new ActionListener() {

			public void actionPerformed(ActionEvent e) {
				if(checkSchedule.isSelected()){
			    	parent.btnOK.setEnabled(true);
				}else{
					parent.btnOK.setEnabled(false);
				}
				
			}
        	
        });
        // The checkbox reuses the border title key for its label.
        checkSchedule.setText(Localization.getString(rb,"title.border.set.schedule"));
        checkSchedule.setBounds(18, 30, 170, 25);
        checkSchedule.setFocusable(false);
        pSchedule.add(checkSchedule);
		
		DefaultComboBoxModel cbxModel = new DefaultComboBoxModel(
                new String[]{
                        Localization.getString(rb,"combo.box.item.every.day"),
                        Localization.getString(rb,"combo.box.item.hour.after.hour")
                }
        );
        comboAction = new JComboBox(cbxModel);
        // Only SELECTED events are handled, so the deselect event of the previous item is ignored;
        // index 0 enables the hour spinner and index 1 disables it.
        comboAction.addItemListener(new ItemListener() {
			public void itemStateChanged(ItemEvent e) {
				if(e.getStateChange() == ItemEvent.SELECTED){
					if(comboAction.getSelectedIndex() == 0){
						spinHour.setEnabled(true);
					}else{
						spinHour.setEnabled(false);
					}
				}
				
			}
		});
        comboAction.setFocusable(false);
        comboAction.setBounds(22,65, 125, 20);
        pSchedule.add(comboAction);

        JLabel laHour = new JLabel();
        laHour.setText(Localization.getString(rb,"label.hour"));
        laHour.setBounds(75, 102, 45, 20);
        pSchedule.add(laHour);

        JLabel laMin = new JLabel();
        laMin.setText(Localization.getString(rb,"label.minute"));
        laMin.setBounds(178, 103, 38, 20);
        pSchedule.add(laMin);

        JLabel laSec = new JLabel();
        laSec.setText(Localization.getString(rb,"label.second"));
        laSec.setBounds(276, 104, 37, 20);
        pSchedule.add(laSec);

        laActionTitle = new JLabel();
        laActionTitle.setBounds(13, 160, 230, 25);
        pSchedule.add(laActionTitle);

        // Both action labels stay empty until setActionMessage fills them.
        laActionMsg = new JLabel();
        laActionMsg.setBounds(13, 170, 280, 100);
        pSchedule.add(laActionMsg);
        
    }

    /**
     * Hands the root's children to the tree, which builds the map of checked jobs; an empty map
     * means nothing is checked.
     */
    public Map getSelectedJobList() {
        CheckTreeNode root = (CheckTreeNode)pJobScheduleTree.tree.getModel().getRoot();
        return pJobScheduleTree.getSelectedNode(root.children());
    }

    /**
     * Returns false, after showing a localized prompt via the dialog, when no job is checked.
     */
    public boolean inputCheck() {
        Map mapJob = getSelectedJobList();
        if (mapJob.isEmpty()) {
            pJobScheduleDlg.showMessage(Localization.getString(rb,"message.check.a.job"));
            return false;
        }
        return true;
    }

    /**
     * Spinner values become strings by concatenation, e.g. 7 becomes "7"; iAction is the combo
     * index, 0 or 1.
     */
    public ScheduleSettingHandler getScheduleSetting() {
        ScheduleSettingHandler handler = new ScheduleSettingHandler();
        handler.isSchedule = checkSchedule.isSelected();
        handler.iAction = comboAction.getSelectedIndex();
        handler.sHour = spinHour.getValue()+"";
        handler.sMin = spinMin.getValue()+"";
        handler.sSec = spinSec.getValue()+"";
        return handler;
    }

    /**
     * setSelected does not fire the checkbox's ActionListener, so the OK button is synced
     * explicitly. The time strings must parse as integers, or parseInt throws
     * NumberFormatException.
     */
    public void setScheduleSetting(ScheduleSettingHandler handler) {
        checkSchedule.setSelected(handler.isSchedule);
    	pJobScheduleDlg.btnOK.setEnabled(handler.isSchedule);
        // If the index differs from the current one, the item listener fires and sets the hour
        // spinner's enabled state.
        comboAction.setSelectedIndex(handler.iAction);
        spinHour.setValue(Integer.parseInt(handler.sHour));
        spinMin.setValue(Integer.parseInt(handler.sMin));
        spinSec.setValue(Integer.parseInt(handler.sSec));
        
    }

    
    public boolean isScheduling() {
    	return checkSchedule.isSelected();
    }

    /**
     * Wrapping in html lets the JLabels render a bold title and wrap the message; the strings are
     * inserted as they are, so any markup in them is interpreted.
     */
    public void setActionMessage(String sTitle, String sMsg) {
        laActionTitle.setText("<html><b>"+sTitle+"</b></html>");
        laActionMsg.setText("<html>"+sMsg+"</html>");
    }
}
