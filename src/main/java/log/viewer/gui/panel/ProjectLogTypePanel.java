/*
 * Presents the project wizard's choice of log format (fixed, non-fixed or binary) and storage
 * location (local or LogCenter), and keeps that choice in iLogType and iLogPosition. The radio
 * buttons sit in two ButtonGroups, so one type and one position are selected independently. Each
 * button's listener updates the stored value and bolds its own label. When the value actually
 * changes, the listener also calls setPreviewPathEmpty on the wizard's preview panel, with 0 for
 * type and 1 for position. The setters select buttons directly, without firing listeners, and
 * setEnabledInfo locks or unlocks all five buttons.
 */
package log.viewer.gui.panel;

import com.talnomex.localization.Localization;

import java.awt.Color;
import java.awt.Font;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.Locale;
import java.util.ResourceBundle;

import javax.swing.ButtonGroup;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.border.LineBorder;
import javax.swing.border.TitledBorder;

import log.viewer.common.CommonData;
import log.viewer.gui.dialog.ProjectWizardDialog;

/**
 * Project Wizard Log Type Panel Component
 */
public class ProjectLogTypePanel extends JPanel{

	//Resource Bundle
	private ResourceBundle rb;
	
	/**
	 * Separate groups keep the three type buttons mutually exclusive among themselves and the two
	 * position buttons likewise, without one choice clearing the other.
	 */
	private ButtonGroup btnGrpPosition = new ButtonGroup();
	private ButtonGroup btnGrpType = new ButtonGroup();
		
	/**
	 * Values stored in iLogType and returned by getLogType; setLogType acts only on these three
	 * codes.
	 */
	public static final int FIXED_LOG = 0;								//Fixed log
	public static final int	NONE_FIXED_LOG = 1;								//None fixed log
	public static final int BINARY_LOG = 2;								//Binary log
	/**
	 * Values stored in iLogPosition; setLogPosition maps the string "Localhost" to LOCAL and
	 * "LogCenter" to REMOTE.
	 */
	public static final int LOCAL = 0;									//Local storage
	public static final int REMOTE = 1;									//LogCenter sotorage
	
	/**
	 * Public and written by both listeners and setters; the initial values match the buttons
	 * preselected in the constructor (rbPatternLog and rbLocal), so state and display agree before
	 * any click.
	 */
	public int iLogType = FIXED_LOG;									//Fixed log setting
	public int iLogPosition = LOCAL;									//Local storage

	public static final int LOG_TYPE = 0;								//Log type
	public static final int LOG_POSITION = 1;							//Log position
		
	final JRadioButton rbNoPatternLog = new JRadioButton();				//Radio button of UnfixedPuttern
	final JRadioButton rbPatternLog = new JRadioButton();				//Radio button of FixedPuttern
	final JRadioButton rbBinary = new JRadioButton();					//Radio button of binary
	final JRadioButton rbLocal = new JRadioButton();					//Radio button of local setting
	final JRadioButton rbLogcenter = new JRadioButton();				//Radio button of LogCenter setting
		
	/**
	 * Constructor
	 * 
	 * @param dlgProjectWizard
	 */
	public ProjectLogTypePanel(ProjectWizardDialog dlgProjectWizard) {
		
		// The locale comes from the language code held in CommonData; the bundle supplies every
		// caption here except the fixed "Local" and "LogCenter" button texts.
		Locale locale = new Locale(CommonData.getIntance().sLanguage);
		rb = ResourceBundle.getBundle("com/talnomex/localization/res/logquest/ProjectLogTypePanel", locale);

		// With a null layout every child is placed by setBounds, so these sizes must enclose the
		// children: the type box ends at 10+547 = 557 across and the position box at 230+238 = 468
		// down, inside 568 by 482.
		setSize(568, 482);
		setLayout(null);
		
		//Log type
		JPanel pLogType = new JPanel();
		pLogType.setBorder(new TitledBorder(new LineBorder(Color.GRAY, 1, false), Localization.getString(rb,"title.border.log.type"), TitledBorder.DEFAULT_JUSTIFICATION, TitledBorder.TOP, null, null));
		pLogType.setLayout(null);
		pLogType.setBounds(10, 10, 547, 210);
		add(pLogType);
		
		btnGrpType.add(rbNoPatternLog);
		rbNoPatternLog.setFont(new Font("", Font.PLAIN, 12));
		rbNoPatternLog.setFocusPainted(false);
		rbNoPatternLog.setOpaque(false);
		rbNoPatternLog.setText(Localization.getString(rb,"radio.button.non.finite.log"));
		rbNoPatternLog.setBounds(36, 30, 170, 25);
		// ActionListener fires on every click, including a repeat click on the already selected
		// button; the guard clears the preview only on a real change, e.g. FIXED_LOG to
		// NONE_FIXED_LOG, not on a second click of the same button.
		rbNoPatternLog.addActionListener(new ActionListener(){
			public void actionPerformed(ActionEvent e) {
				if(iLogType != NONE_FIXED_LOG){
					dlgProjectWizard.pPreview.setPreviewPathEmpty(0);
				}
				iLogType = NONE_FIXED_LOG;
				// ButtonGroup changes only the selection state, not fonts, so each listener resets
				// all three fonts to leave only the chosen one bold.
				rbNoPatternLog.setFont(new Font("", Font.BOLD, 12));	
				rbPatternLog.setFont(new Font("", Font.PLAIN, 12));
				rbBinary.setFont(new Font("", Font.PLAIN, 12));
			}				
		} );
		pLogType.add(rbNoPatternLog);
		
		JLabel laNoPatternLog = new JLabel();
		laNoPatternLog.setText(Localization.getString(rb,"label.non.finite.log"));
		laNoPatternLog.setBounds(58, 50, 420, 20);
		pLogType.add(laNoPatternLog);

		// setSelected fires no ActionListener, so this preselection matches the initial FIXED_LOG
		// without clearing the preview during construction.
		rbPatternLog.setSelected(true);
		rbPatternLog.setFont(new Font("", Font.BOLD, 12));
		btnGrpType.add(rbPatternLog);
		rbPatternLog.setFocusPainted(false);
		rbPatternLog.setOpaque(false);
		rbPatternLog.setText(Localization.getString(rb,"radio.button.finite.log"));
		rbPatternLog.setBounds(36, 86, 146, 25);
		rbPatternLog.addActionListener(new ActionListener(){
			public void actionPerformed(ActionEvent e) {
				if(iLogType != FIXED_LOG){
					dlgProjectWizard.pPreview.setPreviewPathEmpty(0);
				}
				iLogType = FIXED_LOG;
				rbNoPatternLog.setFont(new Font("", Font.PLAIN, 12));
				rbPatternLog.setFont(new Font("", Font.BOLD, 12));
				rbBinary.setFont(new Font("", Font.PLAIN, 12));
			}				
		} );
		pLogType.add(rbPatternLog);
		
		JLabel laPatternLog = new JLabel();
		laPatternLog.setText(Localization.getString(rb,"label.finite.log"));
		laPatternLog.setBounds(59, 108, 415, 20);
		pLogType.add(laPatternLog);
		
		btnGrpType.add(rbBinary);
		rbBinary.setFont(new Font("", Font.PLAIN, 12));
		rbBinary.setFocusPainted(false);
		rbBinary.setOpaque(false);
		rbBinary.setText(Localization.getString(rb,"radio.button.binary.log"));
		rbBinary.setBounds(36, 138, 184, 25);
		rbBinary.addActionListener(new ActionListener(){
			public void actionPerformed(ActionEvent e) {
				if(iLogType != BINARY_LOG){
					dlgProjectWizard.pPreview.setPreviewPathEmpty(0);
				}
				iLogType = BINARY_LOG;
				rbNoPatternLog.setFont(new Font("", Font.PLAIN, 12));
				rbPatternLog.setFont(new Font("", Font.PLAIN, 12));
				rbBinary.setFont(new Font("", Font.BOLD, 12));
			}				
		} );
		pLogType.add(rbBinary);
		
		JLabel laPatternLog_1 = new JLabel();
		laPatternLog_1.setText(Localization.getString(rb,"label.binary.log"));
		laPatternLog_1.setBounds(59, 160, 300, 20);
		pLogType.add(laPatternLog_1);
		
		//Log position
		JPanel pLogPosition = new JPanel();
		pLogPosition.setBorder(new TitledBorder(new LineBorder(Color.GRAY, 1, false), Localization.getString(rb,"title.border.location.log.file"), TitledBorder.DEFAULT_JUSTIFICATION, TitledBorder.DEFAULT_POSITION, null, null));
		pLogPosition.setLayout(null);
		pLogPosition.setBounds(10, 230, 549, 238);
		add(pLogPosition);
		
		JLabel laLocal = new JLabel();
		laLocal.setText(Localization.getString(rb,"label.local"));
		laLocal.setBounds(57, 55, 400, 20);
		pLogPosition.add(laLocal);
		
		rbLocal.setFont(new Font("", Font.BOLD, 12));
		rbLocal.setSelected(true);
		btnGrpPosition.add(rbLocal);
		rbLocal.setFocusPainted(false);
		rbLocal.setOpaque(false);
		rbLocal.setText("Local");
		rbLocal.setBounds(34, 33, 137, 25);
		rbLocal.addActionListener(new ActionListener(){
			public void actionPerformed(ActionEvent e) {
				// Unlike the LogCenter listener, a switch back to LOCAL also sets the wizard's
				// pLogCenter.isAuth to false; position changes pass 1 to setPreviewPathEmpty where
				// type changes pass 0.
				if(iLogPosition != LOCAL){
					dlgProjectWizard.pPreview.setPreviewPathEmpty(1);
					dlgProjectWizard.pLogCenter.isAuth = false;
				}
				
				iLogPosition = LOCAL;
				rbLogcenter.setFont(new Font("dialog", Font.PLAIN, 12));	
				rbLocal.setFont(new Font("dialog", Font.BOLD, 12));
			}				
		} );
		pLogPosition.add(rbLocal);
		
		btnGrpPosition.add(rbLogcenter);
		rbLogcenter.setFont(new Font("", Font.PLAIN, 12));
		rbLogcenter.setFocusPainted(false);
		rbLogcenter.setOpaque(false);
		rbLogcenter.setText("LogCenter");
		rbLogcenter.setBounds(34, 92, 135, 25);
		rbLogcenter.addActionListener(new ActionListener(){
			public void actionPerformed(ActionEvent e) {
				if(iLogPosition != REMOTE){
					dlgProjectWizard.pPreview.setPreviewPathEmpty(1);
				}
				iLogPosition = REMOTE;
				rbLogcenter.setFont(new Font("", Font.BOLD, 12));	
				rbLocal.setFont(new Font("", Font.PLAIN, 12));
			}				
		} );
		pLogPosition.add(rbLogcenter);
		
		JLabel laLocal_1 = new JLabel();
		laLocal_1.setText(Localization.getString(rb,"label.logcenter"));
		laLocal_1.setBounds(57, 114, 428, 20);
		pLogPosition.add(laLocal_1);
	}
	
	/**
	 * Get log type
	 * 
	 * @return
	 */
	public int getLogType(){
		return iLogType;
	}
	
	/**
	 * Set log type
	 * 
	 * @param iType
	 */
	public void setLogType(int iType){
		// setSelected does not fire ActionListeners, so here the preview path is not cleared and
		// the fonts are set below to match the selection.
		switch(iType){
			// Unknown codes reach the default branch and leave iLogType and the selection as they
			// were; the font lines after the switch still run and recompute from the unchanged
			// value.
			case FIXED_LOG:
				rbPatternLog.setSelected(true);
				iLogType = FIXED_LOG;
				break;
				
			case NONE_FIXED_LOG:
				rbNoPatternLog.setSelected(true);
				iLogType = NONE_FIXED_LOG;
				break;
					
			case BINARY_LOG:
				rbBinary.setSelected(true);
				iLogType = BINARY_LOG;
				break;
				
			default:
				break;
		}
		// Fonts follow iLogType, e.g. setLogType(BINARY_LOG) leaves only rbBinary bold and the
		// other two plain.
		rbNoPatternLog.setFont(new Font("", iLogType == NONE_FIXED_LOG ? Font.BOLD : Font.PLAIN, 12));
		rbPatternLog.setFont(new Font("", iLogType == FIXED_LOG ? Font.BOLD : Font.PLAIN, 12));
		rbBinary.setFont(new Font("", iLogType == BINARY_LOG ? Font.BOLD : Font.PLAIN, 12));
	}
	
	/**
	 * Get log position
	 * 
	 * @return
	 */
	public int getLogPosition(){
		return iLogPosition;
	}
	
	/**
	 * Set log position
	 * 
	 * @param sPosition
	 */
	public void setLogPosition(String sPosition){
		// The match is exact and case-sensitive; any other string leaves selection and
		// iLogPosition unchanged, and a null argument throws NullPointerException because equals
		// is called on it.
		if(sPosition.equals("Localhost")){
			rbLocal.setSelected(true);
			rbLocal.setFont(new Font("", Font.BOLD, 12));
			rbLogcenter.setFont(new Font("", Font.PLAIN, 12));
			iLogPosition = LOCAL;
			
		}else if(sPosition.equals("LogCenter")){
			rbLogcenter.setSelected(true);
			rbLogcenter.setFont(new Font("", Font.BOLD, 12));
			rbLocal.setFont(new Font("", Font.PLAIN, 12));
			iLogPosition = REMOTE;
		}
	}
	
	/**
	 * Only the enabled state changes; selections and the stored values stay as they were, so the
	 * getters still report the last choice.
	 */
	public void setEnabledInfo(boolean enabled){
		rbNoPatternLog.setEnabled(enabled);
		rbPatternLog.setEnabled(enabled);
		rbBinary.setEnabled(enabled);
		rbLocal.setEnabled(enabled);
		rbLogcenter.setEnabled(enabled);
	}
}
