/*
 * Adds a pattern to, or edits a pattern in, the owning JobWizardDialog's pattern table through a
 * modal dialog. For a new pattern it is a two-step wizard: phase 0 shows the pattern panel and
 * phase 1 the target panel, with Prev, Next and Finish enabled to match. For an existing pattern
 * only the target panel is shown, with OK and Cancel. Finish and OK both validate the two panels
 * and call saveSelectedPattern, which builds a PatternListHandler, stores it in the wizard's
 * mapPatternList and updates the wizard's table at iSelectedRow, a row fixed in the constructor.
 */
package log.viewer.schedule.gui.dialog;

import com.talnomex.localization.Localization;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.Toolkit;
import java.awt.event.ActionEvent;
import java.awt.event.ComponentAdapter;
import java.awt.event.ComponentEvent;
import java.util.Iterator;
import java.util.Locale;
import java.util.Map;
import java.util.ResourceBundle;
import java.util.Vector;

import log.viewer.common.CommonData;
import log.viewer.common.PatternGroupRecord;
import log.viewer.gui.ImagePath;
import log.viewer.gui.LogManagerFrame;
import log.viewer.gui.dialog.AbstractDialog;
import log.viewer.schedule.common.LogFileDateRecord;
import log.viewer.schedule.common.LogFilePathRecord;
import log.viewer.schedule.common.PatternListHandler;
import log.viewer.schedule.gui.panel.PatternRegistPatternPanel;
import log.viewer.schedule.gui.panel.PatternRegistTargetPanel;

public class PatternRegistDialog extends AbstractDialog{

	private ResourceBundle rb = null;
	
	private PatternRegistPatternPanel pPattern = null;
	private PatternRegistTargetPanel pTarget = null;
	
	public JobWizardDialog patternScheduleDlg = null;
	public boolean isNew = false;
	/**
	 * Stays -1 until the constructor sets it to the row being added or edited.
	 */
	public int iSelectedRow = -1;
	
	private String sTitle = null;
	
	public PatternRegistDialog(LogManagerFrame main, JobWizardDialog parent, boolean isNew, String sTitle){
		super(main, parent, sTitle);
		
		Locale locale = new Locale(CommonData.getIntance().sLanguage);
	    rb = ResourceBundle.getBundle("com/talnomex/localization/res/logquest/PatternRegistDialog", locale);
	 
		setModal(true);
		patternScheduleDlg = parent;
		this.isNew = isNew;
		this.sTitle = sTitle;
		
		if(isNew){
			// The row count is the index that addRow will give the new row, e.g. 3 existing rows
			// give 3, so the later row selection picks the new row.
			iSelectedRow = parent.table.getRowCount();	
		}else{
			// JTable returns -1 here when no row is selected.
			iSelectedRow =  parent.table.getSelectedRow();
		}
		
		try{
			Dimension dim = Toolkit.getDefaultToolkit().getScreenSize();
			setBounds((dim.width-560)/2 +50, (dim.height-440)/2 +30, 560, 440);
			
			initPanel();
			
			setVisible(true);
		}catch(Exception ex){
			ex.printStackTrace();
		}
		
		addComponentListener(new ComponentAdapter() {
			public void componentHidden(ComponentEvent e) {
				// Hiding the dialog by any route is sent through the cancel button's handling.
				doClickCancelButton();
			}
        });
	}
	
	private void initPanel(){
		pPattern = new PatternRegistPatternPanel(this);
		pTarget = new PatternRegistTargetPanel(this);
		 
		setNorthImage(ImagePath.getInstance().imgDialogNorthShort.getImage()); 
		createNorthPanel();
		
		if(isNew){
			createWizardButton();
			getCenterPanel().add(pPattern, BorderLayout.CENTER);
			
			// Next is enabled only when the pattern text is not blank after trimming.
			if(pPattern.tfPattern.getText().trim().equals("")){
				setEnabledNextButton(false); 
			}else{
				setEnabledNextButton(true);
			}
			setEnabledPrevButton(false);
			setEnabledFinishButton(false);
		}else{
			createOkCanelButton();
			getCenterPanel().add(pTarget, BorderLayout.CENTER);
		}
	}
	
	public void prevActionEvent(ActionEvent e){
		// The phase is moved back before the switch, and only phase 0 is handled, which restores
		// the pattern panel.
		setCurrentPhase(getCurrentPhase() - 1);
		switch (getCurrentPhase()){
		case 0: setTitle(sTitle);
				getCenterPanel().removeAll();
			    getCenterPanel().add(pPattern , BorderLayout.CENTER);
	        
			    createNorthPanel(); 
			
			    setEnabledFinishButton(false);
			    if(pPattern.tfPattern.getText().trim().equals("")){
					setEnabledNextButton(false); 
				}else{
					setEnabledNextButton(true);
				}
			    setEnabledPrevButton(false);
			    break;
	    }
	}
	
	public void nextActionEvent(ActionEvent e) {
		setCurrentPhase(getCurrentPhase() + 1);
		switch (getCurrentPhase()){
		// The phase is advanced before validation. If the pattern panel rejects the input, the
		// phase is put back so the wizard stays on step 0.
		case 1: if(pPattern.inputCheck()){
		        	setTitle(Localization.getString(rb, "dialog.title.pattern.add.wizard")+" - " + Localization.getString(rb, "dialog.title.select.target") + (!isNew ? Localization.getString(rb, "dialog.title.properteis") : ""));
					getCenterPanel().removeAll();
		        	getCenterPanel().add(pTarget , BorderLayout.CENTER);
		        
		        	createNorthPanel();
		        
		        	// Finish stays disabled while the target combo is on index 0.
		        	if(pTarget.comboTarget.getSelectedIndex() == 0){
		        		setEnabledFinishButton(false);
		        	}else{
		        		setEnabledFinishButton(true);
		        	}
		        	setEnabledNextButton(false);
		        	setEnabledPrevButton(true);
				
		        }else{
		        	setCurrentPhase(getCurrentPhase() - 1);
		        }
				break;	
	    }
	}
	
	public void cancelActionEvent(ActionEvent e){
		setVisible(false);
		dispose();
	}
	
	public void okActionEvent(ActionEvent e){
		// In edit mode OK reuses the finish path, so it gets the same validation and save.
		finishActionEvent(e);
	}
	
	public void finishActionEvent(ActionEvent e){
		// Both panels are checked even in edit mode, where the pattern panel is never shown.
		if(!pPattern.inputCheck()) return;
		if(!pTarget.inputCheck()) return;
		
		saveSelectedPattern();

		setVisible(false);
		dispose();
	}
	
	public void saveSelectedPattern(){
		PatternListHandler patternList = new PatternListHandler();
		
		patternList.sKind = pPattern.getKind();
		// The pattern text is split at its first "/": "Errors/Timeout" gives group "Errors" and
		// name "Timeout". Without a "/", substring(0, -1) throws StringIndexOutOfBoundsException.
		patternList.sGroup =  pPattern.getPattern().substring(0, pPattern.getPattern().indexOf("/")); 
		patternList.sGroupID =  getPatternGroupID(patternList.sKind, patternList.sGroup); 
		patternList.sName = pPattern.getPattern().substring(pPattern.getPattern().indexOf("/")+1); 
		patternList.iTargetIndex = pTarget.getSelectedTarget();
		patternList.sTagetString = pTarget.getSelectedTargetString();
		// Every entry saved here starts with the "failed.gif" running status.
		patternList.sRunning = "failed.gif";
		
		// Target index 1 copies the chosen log file paths and log kind. Index 3 stores either a
		// D-day for today or a from/to date range. Other indices keep only the index and its
		// display string.
		switch(patternList.iTargetIndex){
		case 1: Vector<LogFilePathRecord> vcLogFiles = pTarget.getSelectedLogFiles();
				patternList.vcLogFilePath.addAll(vcLogFiles);
				patternList.iLogKind = pTarget.getSelectedLogKind();
				break;
		case 3: LogFileDateRecord dateData = new LogFileDateRecord();
				dateData.isToday = pTarget.isToday();
				if(dateData.isToday){
					dateData.iDdayIndex = pTarget.getDday();
				}else{
					dateData.sDateFrom = pTarget.getDateFrom();
					dateData.sDateTo = pTarget.getDateTo();
				}
				patternList.dateData = dateData;
				break;
		}
		
		System.err.println("patternList.sName : " + patternList.sName);
		
		// The key is row number, kind, group id and name joined by "|". Saving again with the same
		// four parts replaces the old entry, and a group not found is written as "null".
		patternScheduleDlg.patternScheduleHandler.mapPatternList
								.put(patternScheduleDlg.getNumberChange(iSelectedRow) + "|" + patternList.sKind + "|" + patternList.sGroupID+ "|" + patternList.sName, patternList);
		
		if(isNew){
			// A new row holds kind, "group/name", target text and status, in that column order.
			patternScheduleDlg.patternTableModel.addRow(new Object[]{patternList.sKind, 
		    		patternList.sGroup + "/" + patternList.sName, patternList.sTagetString, patternList.sRunning});
			patternScheduleDlg.setEnabledPatternSchedule(true);
		}else{
			// In edit mode only column 2, the target text, is updated in the table.
			patternScheduleDlg.patternTableModel.setValueAt(patternList.sTagetString, iSelectedRow, 2);
			patternScheduleDlg.patternListHandler = patternList;
		}
		
		// Selects the row just added or edited.
		patternScheduleDlg.table.setRowSelectionInterval(iSelectedRow, iSelectedRow);
	}
	
	/**
	 * Scans the filter groups when the kind is "Filter" and the report groups for any other kind.
	 * It returns the id of the first group whose name matches, or null when none does.
	 */
	private String getPatternGroupID(String sKind, String sGroup){
		Map mapPatternGroup = null;
		if(sKind.equals("Filter")){
			mapPatternGroup = main.projectInfo.logHandler.mapFilterGroup;
		}else{
			mapPatternGroup = main.projectInfo.logHandler.mapReportGroup;
		}
		Iterator iter = mapPatternGroup.keySet().iterator();
		while(iter.hasNext()){
			String sGroupId = (String)iter.next();
			PatternGroupRecord groupRcd = (PatternGroupRecord)mapPatternGroup.get(sGroupId);
			if(groupRcd.getGroupName().equals(sGroup)) return sGroupId;
		}
		return null;
	}
	
	/**
	 * Returns the wizard's own map object, so changes made through it reach the wizard.
	 */
	public Map getPatternList(){
		return patternScheduleDlg.patternScheduleHandler.mapPatternList;
	}
}
