/*
 * Lets the user pick log directories and a daily or hourly time, then starts or stops
 * IndexScheduler and saves the settings. The constructor builds an absolutely positioned form, and
 * then loadData restores the last saved IndexerScheduleHandler from IndexerScheduleXmlParser into
 * the fields, the list and the isRun flag. The Run button toggles isRun, passes the spinner values
 * to IndexScheduler as strings, swaps the tray image, locks or unlocks the form through
 * setEnabledCcomponents and saves. Close also saves before disposing. The rule combo controls both
 * whether the hour spinner is enabled and which pattern set fills comboModel.
 */
package log.viewer.server.gui;

import com.talnomex.basis.util.Inner_StringUtil;
import com.talnomex.localization.Localization;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.Image;
import java.awt.Toolkit;
import java.awt.TrayIcon;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.util.ArrayList;
import java.util.Locale;
import java.util.ResourceBundle;

import javax.swing.ButtonGroup;
import javax.swing.DefaultComboBoxModel;
import javax.swing.DefaultListModel;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JDialog;
import javax.swing.JFileChooser;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.JScrollPane;
import javax.swing.JSeparator;
import javax.swing.border.LineBorder;
import javax.swing.border.TitledBorder;

import log.viewer.common.CommonData;
import log.viewer.common.IndexerScheduleHandler;
import log.viewer.common.IndexerScheduleXmlParser;
import log.viewer.indexer.biz.IndexScheduler;

/**
 * 이 클래스는 Indexer 관련된 스케쥴을 설정하고, 실행하는 기능을 수행하는 클래스 이다.
 * 
 */
public class IndexerDialog extends JDialog{

	/**
	 * Localized texts, loaded once in the constructor for the language held in CommonData; every
	 * label, button text and the chooser title come from it.
	 */
	private ResourceBundle rb;
	/**
	 * Candidate patterns shown in comboUserDefine while the rule is daily (index 0); sPatternHours
	 * takes their place while the rule is hourly.
	 */
	private String[] sPatternDays = {"{date-1}{yyyy}{mm}{dd}"
									,"{date-1}{yy}{mm}{dd}"
								};
	
	private String[] sPatternHours = {"{hour-1}{yyyy}{mm}{dd}{hh}"
									,"{hour-1}{yy}{mm}{dd}{hh}"
								};
	
	/**
	 * Shared model behind comboUserDefine; the rule listener and loadData clear and refill it, so
	 * the pattern combo lists the set that matches the current rule.
	 */
	private DefaultComboBoxModel comboModel = new DefaultComboBoxModel();
	private JComboBox comboUserDefine;							//작업에 사용할 패턴
	private ButtonGroup btnGrp = new ButtonGroup();	
	
	private final JRadioButton  rbUserDefineFormat = new JRadioButton();    
    private final JRadioButton  rbFileDefineFormat = new JRadioButton();								//파일 날짜시스템 설정
	private final JButton       btnRun             = new JButton(); 	
	private final JButton       btnDelete          = new JButton(); 
	private final JButton       btnClose           = new JButton(); 
	private final JButton       btnAdd             = new JButton();
	private JSpinField          spinSecond;
	private JSpinField          spinMinute;
	private JSpinField          spinHour;
    private JComboBox           comboRule; 										//0, 1 daily, hourly
    private JList               list;    
    private DefaultListModel    listModel          = new DefaultListModel();	//감시할 로그파일경로들
    
    private JPanel        pNorth;
	private Image         imgDialog_North = new ImageIcon(getClass().getClassLoader().getResource("log/viewer/server/gui/images/dlg_north_m.jpg")).getImage();
	private Image         imgScheduler    = new ImageIcon(getClass().getClassLoader().getResource("log/viewer/server/gui/images/schedule.gif")).getImage();
	private Image         imgLogo         = new ImageIcon(getClass().getClassLoader().getResource("log/viewer/server/gui/images/logquest.gif")).getImage();
    
    /**
     * True while the schedule runs. It decides the Run button's label and its next action, is
     * saved to and restored from the schedule file, and its negation is what setEnabledCcomponents
     * receives.
     */
    private boolean       isRun;
    
    
	/***********************************************************************************************
	 * Constructor
	 *  
	 * @param  trayIcon - TrayIcon Trayicon을 참조함으로써 실행상태에 따른 이미지 바꾸기
	 **********************************************************************************************/
	public IndexerDialog(final TrayIcon trayIcon) {
		
		///////////////////
		//다국어 처리부분
		///////////////////		
		Locale locale = new Locale(CommonData.getIntance().sLanguage);
		rb = ResourceBundle.getBundle("com/talnomex/localization/res/logquest/IndexerDialog", locale);
		setTitle(Localization.getString(rb, "dialog.title"));	
	
	    
	    ///////////////////				
		//1. North 패널부분
		///////////////////
		pNorth = new JPanel(){
			// Paints white first so the area is still filled if the banner image is missing, then
			// stretches the image over the whole panel.
			public void paintComponent(Graphics g){				
				g.setColor(Color.white);			
				g.fillRect(0, 0, pNorth.getWidth(), pNorth.getHeight());
				if(imgDialog_North != null)	g.drawImage(imgDialog_North, 0, 0, pNorth.getWidth(), pNorth.getHeight(), this);
			}
		};
		pNorth.setBackground(Color.white);
		pNorth.setPreferredSize(new Dimension(10, 57));
		getContentPane().add(pNorth, BorderLayout.NORTH);	
			    
		
		///////////////////
		//2. 다이얼로그 크기,위치설정
		///////////////////
	    Dimension dim = Toolkit.getDefaultToolkit().getScreenSize();
	    // Centers a 560x440 dialog, then shifts it 50 right and 30 down; on a 1920x1080 screen
	    // that gives x = (1920-560)/2+50 = 730 and y = (1080-440)/2+30 = 350.
	    setBounds((dim.width-560)/2+50, (dim.height-440)/2+30, 560, 440);
	    
	    
		///////////////////
		//Main 패널부분
		///////////////////
		final JPanel pMain = new JPanel();
		// With a null layout every child below is placed by setBounds, so moving or resizing one
		// means editing its coordinates by hand.
		pMain.setLayout(null);
		getContentPane().add(pMain, BorderLayout.CENTER);
        
	    //구분선
        JSeparator separator = new JSeparator();        
        separator.setBounds(4, 295, 544, 6);
        pMain.add(separator);
		
        //패턴설정부분		
        JPanel panel = new JPanel();        
        panel.setBorder(new TitledBorder(new LineBorder(Color.GRAY, 1, false), Localization.getString(rb, "title.border"), TitledBorder.DEFAULT_JUSTIFICATION, TitledBorder.DEFAULT_POSITION, null, null));
        panel.setLayout(null);
        panel.setBounds(10, 10, 532, 90);
        pMain.add(panel);
        
        //인덱스 후 타임, Hour, everyday        
        comboRule = new JComboBox(new String[]{Localization.getString(rb, "combo.box.item.every.day")
                                               , Localization.getString(rb, "combo.box.item.hour.after.hour")
                                               });
        comboRule.addItemListener(new ItemListener(){

			// Only SELECTED events act, because a change also fires DESELECTED for the old item.
			// Daily enables the hour spinner and loads the day patterns; hourly disables it
			// because only minute and second are used.
			public void itemStateChanged(ItemEvent e) {
				if (e.getStateChange() == ItemEvent.SELECTED) { 					
					
					if(comboRule.getSelectedIndex() == 0){ //EveryDay 
						spinHour.setEnabled(true);
						comboModel.removeAllElements();
						for(int i = 0; i < sPatternDays.length; i++)
							comboModel.addElement(sPatternDays[i]);
					}else{
						spinHour.setEnabled(false);
						comboModel.removeAllElements();
						for(int i = 0; i < sPatternHours.length; i++)
							comboModel.addElement(sPatternHours[i]);
					}						
				}				
			}  
        	
       	});
        
        comboRule.setBounds(15, 23, 127, 25);
        panel.add(comboRule);
        
        
        
        //시간
		spinHour = new JSpinField();
		// Narrows the spinner from its default 0..100 to 0..23; its value stays at the initial 8
		// until loadData sets it.
		spinHour.setMinimum(0);
		spinHour.setMaximum(23);
		spinHour.setBounds(165, 24, 60, 24);
		panel.add(spinHour);
        
		spinMinute = new JSpinField();
		spinMinute.setMinimum(0);
		spinMinute.setMaximum(59);
		spinMinute.setBounds(270, 25, 60, 24);
		panel.add(spinMinute);
				
		spinSecond = new JSpinField();
		spinSecond.setMinimum(0);
		spinSecond.setMaximum(59);
		spinSecond.setBounds(379, 25, 60, 24);
		panel.add(spinSecond);
			
		JLabel laHour = new JLabel();
		laHour.setText(Localization.getString(rb, "label.hour"));
		laHour.setBounds(231, 25, 26, 23);
		panel.add(laHour);
        
        JLabel laMinute = new JLabel();
        laMinute.setText(Localization.getString(rb, "label.minute"));
        laMinute.setBounds(335, 25, 24, 23);
        panel.add(laMinute);
        
        JLabel laSecond = new JLabel();
        laSecond.setText(Localization.getString(rb, "label.second"));
        laSecond.setBounds(445, 25, 31, 23);
        panel.add(laSecond);
        
        btnGrp.add(rbUserDefineFormat);
        rbUserDefineFormat.setText(Localization.getString(rb, "radio.button.date.format.by.file.name"));
        rbUserDefineFormat.setBounds(163, 55, 120, 25);	
        rbUserDefineFormat.addActionListener(new ActionListener(){			
			public void actionPerformed(ActionEvent e) {				
			}        	
       	});
        panel.add(rbUserDefineFormat);
        
        // File-date mode is the default; loadData may switch to the other radio button from the
        // saved state.
        rbFileDefineFormat.setSelected(true);
        btnGrp.add(rbFileDefineFormat);
        rbFileDefineFormat.setText(Localization.getString(rb, "radio.button.created.date.of.log"));
        rbFileDefineFormat.setBounds(13, 55, 142, 25);	
        rbFileDefineFormat.addActionListener(new ActionListener(){			
			public void actionPerformed(ActionEvent e) {
			}
        	
       	});
        panel.add(rbFileDefineFormat);
        
        comboUserDefine = new JComboBox(comboModel);
        comboUserDefine.setBounds(300, 57, 215, 22);
        panel.add(comboUserDefine);
        
        //Log파일 경로 => Jlist
        JScrollPane scrollPane = new JScrollPane();
        scrollPane.setBounds(11, 107, 529, 153);
        pMain.add(scrollPane);
        list = new JList(listModel);
        scrollPane.setViewportView(list);

        
        btnClose.addActionListener(new ActionListener(){        	
            public void actionPerformed(ActionEvent e) {
            	// Saving before dispose makes the current form, running or not, what loadData
            	// reads the next time the dialog opens.
            	saveSchedule();
            	setVisible(false);
            	dispose();
            }
        });
        btnClose.setText(Localization.getString(rb, "button.close"));
        btnClose.setBounds(456, 305, 84, 25);
        pMain.add(btnClose);
        
        
        btnAdd.addActionListener(new ActionListener() {        	
        	public void actionPerformed(ActionEvent e) {
        		// Run and Delete follow the list: with no directory there is nothing to run or
        		// delete, so both are disabled.
        		directoryOpen();
        		if(listModel.isEmpty()){
        			btnRun.setEnabled(false);
        			btnDelete.setEnabled(false);
        		}else{
        			btnRun.setEnabled(true);
        			btnDelete.setEnabled(true);
        		}        			
        	}
        });
        btnAdd.setText(Localization.getString(rb, "button.add"));
        btnAdd.setBounds(375, 263, 80, 25);
        pMain.add(btnAdd);

        
        btnDelete.addActionListener(new ActionListener(){        	
            public void actionPerformed(ActionEvent e) {
            	if(list.getSelectedIndex() != -1){
            		int[] iIndexes = list.getSelectedIndices();
            		// Removes from the highest selected index down, because each removal shifts
            		// the later rows. Going upward with selections 1 and 3 would remove row 1 and
            		// then the old row 4.
            		for(int i = iIndexes.length - 1; i >= 0 ; i--){
            			listModel.remove(iIndexes[i]);
            		}
            		
            		if(listModel.isEmpty()){
            			btnRun.setEnabled(false);
            			btnDelete.setEnabled(false);
            		}else{
            			btnRun.setEnabled(true);
            			btnDelete.setEnabled(true);
            		}
            	}
            }  
        	
       	});
        btnDelete.setText(Localization.getString(rb, "button.delete"));
        btnDelete.setBounds(459, 263, 80, 25);
        pMain.add(btnDelete);
       
        
        btnRun.addActionListener(new ActionListener(){        	
            public void actionPerformed(ActionEvent e) {
            	// Stopping puts the Run label back, stops IndexScheduler and resets the tray image
            	// to the logo.
            	if(isRun){
            		btnRun.setText(Localization.getString(rb, "button.run"));
            		isRun = false;
            		IndexScheduler.getInstance().stop();
            		
            		//trayIcon 이미지 바꾸기
            		if(trayIcon != null) trayIcon.setImage(imgLogo);            		            		            	
            	}else{
            		btnRun.setText(Localization.getString(rb, "button.stop"));
            		isRun = true;
            		
            		//trayIcon 이미지 바꾸기
            		if(trayIcon != null) trayIcon.setImage(imgScheduler);            		
            		
            		// Daily passes hour, minute and second; hourly passes only minute and second,
            		// e.g. 5 and 30 become "5" and "30".
            		if(comboRule.getSelectedIndex() == 0)      //Daily     시.분.초
            			IndexScheduler.getInstance().setDate(spinHour.getValue() + "", spinMinute.getValue() + "", spinSecond.getValue() + "");
            		else 	                                          //Hourly 분.초
            			IndexScheduler.getInstance().setDate(spinMinute.getValue() + "", spinSecond.getValue() + "");            		
            	}
            	
            	//컴포넌트 활성화
            	setEnabledCcomponents(!isRun);
            	// Saving after every toggle keeps the stored isRun in step with the scheduler's
            	// state.
            	saveSchedule();            	
            }  
        	
       	});
        btnRun.setText(Localization.getString(rb, "button.run"));
        btnRun.setBounds(367, 305, 85, 25);
        pMain.add(btnRun);
        // loadData fills the combos, spinners and list, so it can only run once every component
        // above exists.
        loadData();
	    setVisible(true);
	}
		
	
	/**
	 * 	컴포넌트 활성화
	 * 
	 * @param isEnabled
	 */
	private void setEnabledCcomponents(boolean isEnabled){
		// btnRun is left out so it stays usable to stop a run.
		comboRule.setEnabled(isEnabled);		
		// When unlocking under the hourly rule, the hour spinner stays disabled to match the rule
		// listener; when locking, it is disabled like everything else.
		if(isEnabled && comboRule.getSelectedIndex() == 1) spinHour.setEnabled(!isEnabled);
		else                                               spinHour.setEnabled(isEnabled);
		spinMinute.setEnabled(isEnabled);
		spinSecond.setEnabled(isEnabled);
		rbFileDefineFormat.setEnabled(isEnabled);
		rbUserDefineFormat.setEnabled(isEnabled);
		btnAdd.setEnabled(isEnabled);
		btnDelete.setEnabled(isEnabled);
		comboUserDefine.setEnabled(isEnabled);		
	}
	
	
	/**
	 * 셋팅을 저장
	 */
	private void saveSchedule(){
		
		// Captures the whole form for appendPatternSchedule: rule index, spinner values, date
		// mode, chosen pattern and every listed path in list order.
		IndexerScheduleHandler handler = new IndexerScheduleHandler();
		handler.isRun = isRun;
		handler.iRule = comboRule.getSelectedIndex();
		handler.iHour = spinHour.getValue();
		handler.iMin  = spinMinute.getValue();
		handler.iSec  = spinSecond.getValue();
		
		handler.iSelectedDateFormat = rbFileDefineFormat.isSelected() ? IndexerScheduleHandler.FILE_DEFINE_DATE : IndexerScheduleHandler.USER_DEFINE_DATE;
		handler.sDatePattern = comboUserDefine.getSelectedItem().toString();
		
		handler.arLogPath = new ArrayList<String>();
		for(int i = 0; i < listModel.getSize(); i++){
			handler.arLogPath.add((String)listModel.get(i));
		}
		
		
		//저장
		IndexerScheduleXmlParser.getInstance().appendPatternSchedule(handler);		
	}
	
	
	/**
	 * 스케쥴 정보를 로딩
	 */
	public void loadData(){		
		// parse yields null when no saved schedule exists. The pattern list is filled before that
		// check so the combo has items even on a first start.
		IndexerScheduleHandler handler = IndexerScheduleXmlParser.getInstance().parse();
		
		//콤보 모델생성
		if(comboRule.getSelectedIndex() == 0)	spinHour.setEnabled(true);
		else                                    spinHour.setEnabled(false);
		
		// This fill is needed because setSelectedIndex below fires no SELECTED event when the
		// saved rule equals the current index 0, so the listener would never load the patterns.
		if(comboRule.getSelectedIndex() == 0){ //EveryDay 
			spinHour.setEnabled(true);
			comboModel.removeAllElements();
			for(int i = 0; i < sPatternDays.length; i++)
				comboModel.addElement(sPatternDays[i]);
		}else{
			spinHour.setEnabled(false);
			comboModel.removeAllElements();
			for(int i = 0; i < sPatternHours.length; i++)
				comboModel.addElement(sPatternHours[i]);
		}
		
		//먼저 설정 파일이 존재하지 않을 경우 리턴
		if(handler == null)	return;
		
		// Restores only the flag and the button label; this method calls nothing on
		// IndexScheduler.
		if(handler.isRun){
    		isRun = true;
    		btnRun.setText(Localization.getString(rb, "button.stop"));    		
    	}else{
    		isRun = false;
    		btnRun.setText(Localization.getString(rb, "button.run"));
    	}
		
		// Must come before the pattern is selected: switching to hourly fires the rule listener,
		// which replaces comboModel's contents and would drop a pattern chosen earlier.
		comboRule.setSelectedIndex(handler.iRule);
		
		comboUserDefine.revalidate();
		// An empty or missing saved pattern falls back to the first entry of the current set.
		if(handler.sDatePattern == null || handler.sDatePattern.equals(""))	comboUserDefine.setSelectedIndex(0);
		else                                                                comboUserDefine.setSelectedItem(handler.sDatePattern);
		
		if(handler.iSelectedDateFormat == IndexerScheduleHandler.FILE_DEFINE_DATE) rbFileDefineFormat.setSelected(true);
		else                                 rbUserDefineFormat.setSelected(true);
		
		spinHour.setValue(handler.iHour);
		spinMinute.setValue(handler.iMin);
		spinSecond.setValue(handler.iSec);
		
		
		listModel.clear();
		for(int i = 0; i < handler.arLogPath.size(); i++){
			listModel.addElement(handler.arLogPath.get(i));
		}				
		list.revalidate();
		
		if(listModel.isEmpty()){
			btnRun.setEnabled(false);
			btnDelete.setEnabled(false);
		}else{
			btnRun.setEnabled(true);
			btnDelete.setEnabled(true);
		}
		
		// Locks the form when the saved state says running, so settings can't be edited until Stop
		// is pressed.
		setEnabledCcomponents(!isRun);
	}
	
	
	/**
	 * 대상로그 경로 추가
	 */
	public void directoryOpen(){
		String sCurrentPath   = ""; 		//현재경로
		
		// Starts in the working directory and allows only one directory to be chosen.
		JFileChooser fileChooser = new JFileChooser(System.getProperty("user.dir"));
		JFileChooser.setDefaultLocale(new java.util.Locale(CommonData.getIntance().sLanguage));
		fileChooser.setDialogTitle(Localization.getString(rb, "chooser.title"));
		fileChooser.setMultiSelectionEnabled(false);
		fileChooser.setFileSelectionMode(JFileChooser.DIRECTORIES_ONLY);		
		int iChoice = fileChooser.showOpenDialog(this);
		
		if(iChoice == JFileChooser.APPROVE_OPTION){			
			sCurrentPath = fileChooser.getSelectedFile().getAbsolutePath();			
			
			if(!sCurrentPath.trim().equals("")){			
				// Backslashes become forward slashes, e.g. C:\logs\app becomes C:/logs/app, so a
				// directory is stored in one form and the duplicate check below can match it.
				if (sCurrentPath.indexOf('\\') != -1)
			        sCurrentPath = Inner_StringUtil.replaceString(sCurrentPath, "\\", "/");
				
				// Paths already in the list are skipped, so Add never creates duplicates.
				if(!listModel.contains(sCurrentPath))
					listModel.addElement(sCurrentPath);				
			}
			
		}
	}	

	public static void main(String[] args){
		try{
			// Passes no tray icon, so the Run handler skips every tray image change; closing the
			// window ends the JVM.
			IndexerDialog dialog = new IndexerDialog(null);
			dialog.addWindowListener(new WindowAdapter(){ public void windowClosing(WindowEvent e) { System.exit(0); }});
			dialog.setVisible(true);
		}catch(Exception e){
			e.printStackTrace();
		}
	}    
}
