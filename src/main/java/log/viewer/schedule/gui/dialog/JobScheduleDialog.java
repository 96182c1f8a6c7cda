/*
 * Edits the job schedule and starts or stops the shared JobScheduler from a modal dialog. The
 * constructor loads the saved setting from JobXmlParser into a JobSchedulePanel and labels OK as
 * start or stop depending on whether the scheduler is already running. okActionEvent toggles that
 * state: when stopped it saves the selected jobs and settings, switches the tray icon, closes the
 * dialog and starts a daily or hourly run; when running it restores the icon and stops the
 * scheduler. Cancel and the window close button both clear the frame's isShow flag; the prev, next
 * and finish handlers do nothing.
 */
package log.viewer.schedule.gui.dialog;

import com.talnomex.localization.Localization;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.Toolkit;
import java.awt.TrayIcon;
import java.awt.event.ActionEvent;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.util.Locale;
import java.util.ResourceBundle;

import log.viewer.common.CommonData;
import log.viewer.gui.ImagePath;
import log.viewer.gui.LogManagerFrame;
import log.viewer.gui.dialog.AbstractDialog;
import log.viewer.schedule.biz.JobScheduler;
import log.viewer.schedule.common.JobXmlParser;
import log.viewer.schedule.common.ScheduleSettingHandler;
import log.viewer.schedule.gui.panel.JobSchedulePanel;

public class JobScheduleDialog extends AbstractDialog{

	private ResourceBundle rb = null;
	
	private JobSchedulePanel pJobSchedule = null;
	/**
	 * Set to true when a schedule is started here and false when it is stopped.
	 */
	private boolean isRun = false;
	
	public JobScheduleDialog(LogManagerFrame main, String sTitle){
		super(main, sTitle, true);
		
		Locale locale = new Locale(CommonData.getIntance().sLanguage);
	    rb = ResourceBundle.getBundle("com/talnomex/localization/res/logquest/JobScheduleDialog", locale);
	 
		this.main = main;
		
		pJobSchedule = new JobSchedulePanel(this);
		getContentPane().add(pJobSchedule, BorderLayout.CENTER);
		
		setNorthImage(ImagePath.getInstance().imgDialogNorthShort.getImage());
		createNorthPanel();
	 
		createOkCanelButton();
		
		// The same button both starts and stops, so its label follows the scheduler's current
		// state.
		if(!JobScheduler.getInstance().isStart){	
			btnOK.setText(Localization.getString(rb, "button.ok"));
		}else{
			btnOK.setText(Localization.getString(rb, "button.stop")); 
		}
		btnOK.setEnabled(false);
		btnCancel.setText(Localization.getString(rb, "button.cancel"));
		 
		Dimension dim = Toolkit.getDefaultToolkit().getScreenSize();
		// Centres a 560x440 window, then shifts it 50 px right and 30 px down; on a 1920x1080
		// screen it lands at x 730, y 350.
		setBounds((dim.width-560)/2 +50, (dim.height-440)/2 +30, 560, 440);
		
		pJobSchedule.setScheduleSetting(JobXmlParser.getInstance().getScheduleSetting());
		
		// The default close is disabled so closing goes through the listener below, which also
		// resets the frame's isShow flag.
		setDefaultCloseOperation(DO_NOTHING_ON_CLOSE);
		addWindowListener(new WindowAdapter() {
			public void windowClosing(WindowEvent evt) {
				setVisible(false);
				dispose();
				JobScheduleDialog.this.main.isShow = false;
			}
		});
		
		setVisible(true);
	}
	
	public void setActionMessage(String sTitle, String sMsg){
		pJobSchedule.setActionMessage(sTitle, sMsg);
	}
	
	public void prevActionEvent(ActionEvent e){
		
	}
	
	public void nextActionEvent(ActionEvent e){ 
		
	}
	
	/**
	 * With scheduling turned on, invalid input keeps the dialog open. Otherwise the job list and
	 * settings are saved even though this is the cancel path.
	 */
	public void cancelActionEvent(ActionEvent e){
		if(pJobSchedule.isScheduling()){
			if(!pJobSchedule.inputCheck()) return;
		}
		
		JobXmlParser.getInstance().setScheduleJob(pJobSchedule.getSelectedJobList());
		JobXmlParser.getInstance().setScheduleSetting(pJobSchedule.getScheduleSetting());
		
		setVisible(false);
		dispose();
		main.isShow = false;
	}
	
	public void okActionEvent(ActionEvent e){
		// Nothing happens unless the input passes the check and scheduling is turned on.
		if(pJobSchedule.inputCheck()){
			ScheduleSettingHandler scheduleSettingHandler = pJobSchedule.getScheduleSetting();
			
			if(scheduleSettingHandler.isSchedule){
				// isStart is not changed between this check and the one in the branch below, so
				// both branches take the same start-or-stop path.
				if(!JobScheduler.getInstance().isStart){
					
					JobXmlParser.getInstance().setScheduleJob(pJobSchedule.getSelectedJobList());
					JobXmlParser.getInstance().setScheduleSetting(pJobSchedule.getScheduleSetting());
					
			    	main.trayIcon.setImage(ImagePath.getInstance().imgScheduler.getImage());
			    	main.trayIcon.displayMessage(Localization.getString(rb, "message.caption.reservation.job"),
			    		  									 Localization.getString(rb, "message.reserve.job"), TrayIcon.MessageType.INFO);
					btnOK.setText(Localization.getString(rb, "button.stop"));
					
					setVisible(false);
					dispose();
					main.isShow = false;
					// The dialog is disposed here, but the method goes on to start the scheduler
					// below.
					isRun = true;
				}else{
					main.trayIcon.setImage(ImagePath.getInstance().imgLogo.getImage());
			    	main.trayIcon.displayMessage(Localization.getString(rb, "message.caption.reservation.job"),
			    		  								 Localization.getString(rb, "message.stop.reservation.job"), TrayIcon.MessageType.INFO);
					btnOK.setText(Localization.getString(rb, "button.ok"));
					
					// On stop the dialog stays open and the button switches back to its start
					// label.
					isRun = false;
				}  
						
				// Action 0 runs daily at sHour:sMin:sSec. Any other value runs hourly and uses
				// only the minute and second.
				if(scheduleSettingHandler.iAction == 0){
					if(!JobScheduler.getInstance().isStart){
						
						JobScheduler.getInstance().setLoading(
								main, pJobSchedule.getSelectedJobList(), scheduleSettingHandler.sHour, scheduleSettingHandler.sMin, scheduleSettingHandler.sSec);
						JobScheduler.getInstance().startDaily();						
					}else{
						JobScheduler.getInstance().stop();
					}
				}else{
					if(!JobScheduler.getInstance().isStart){
						JobScheduler.getInstance().setLoading(
								main, pJobSchedule.getSelectedJobList(), scheduleSettingHandler.sMin, scheduleSettingHandler.sSec);
						JobScheduler.getInstance().startHour(); 						
					}else{
						JobScheduler.getInstance().stop();
					}
				}
			}
		}
	}
	
	public void finishActionEvent(ActionEvent e){
		
	}

}
