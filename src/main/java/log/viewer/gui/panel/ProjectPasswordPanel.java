/*
 * Provides the project wizard's page for changing the project password, with fields for the
 * current password, the new password and a confirmation. Each field uses an inner PlainDocument
 * that caps input at 14 characters and drops characters that are neither letters, digits nor
 * accepted by CommonUtil.isSpecialCharCheck. inputCheck validates the fields only when they are
 * enabled and at least one is filled in. On the first failed rule it shows a message through the
 * dialog, and setErrorFocuce switches the wizard back to the password page before focusing the
 * offending field.
 */
package log.viewer.gui.panel;

import com.talnomex.localization.Localization;

import java.awt.BorderLayout;
import java.awt.Color;
import java.util.Locale;
import java.util.ResourceBundle;

import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JPasswordField;
import javax.swing.border.LineBorder;
import javax.swing.border.TitledBorder;
import javax.swing.text.AttributeSet;
import javax.swing.text.BadLocationException;
import javax.swing.text.PlainDocument;
import javax.swing.tree.TreePath;

import log.viewer.common.CommonData;
import log.viewer.common.CommonUtil;
import log.viewer.gui.component.UserDefinePasswordField;
import log.viewer.gui.dialog.ProjectWizardDialog;

/**
 * Project Wizard Password Panel Component
 */
public class ProjectPasswordPanel extends JPanel{

	//Resource Bundle
	private ResourceBundle rb;
	
	/**
	 * Each field is a UserDefinePasswordField whose document is replaced in the constructor by a
	 * WholeLetterOrDigitDocument bound to that same field.
	 */
	private JPasswordField tfNewPasswdConfirm;	//New password confirm
	private JPasswordField tfNewPasswd;			//New password
	private JPasswordField tfCurrentPasswd;		//Current password
	
	private JLabel laCurrentPasswd;				//Current password
	private JLabel laNewPasswd;					//New password
	private JLabel laNewPasswdConfirm;			//New password confirm
	
	/**
	 * inputCheck sets this true once validation starts; only the three empty-field failures reset
	 * it to false, and every other outcome leaves it true.
	 */
	public boolean isInput = false;				//input check
	
	/**
	 * Used for messages, for the stored project password and for navigating the wizard back to
	 * this page.
	 */
	private ProjectWizardDialog dlgProjectWizard;	//Project Wizard Dialog
	
	/**
	 * Constructor
	 * 
	 * @param dlgProjectWizard	Project Wizard Dialog
	 */
	public ProjectPasswordPanel(ProjectWizardDialog dlgProjectWizard) {

		Locale locale = new Locale(CommonData.getIntance().sLanguage);
		rb = ResourceBundle.getBundle("com/talnomex/localization/res/logquest/ProjectPasswordPanel", locale);
		this.dlgProjectWizard = dlgProjectWizard;
		
		setBorder(new TitledBorder(new LineBorder(Color.GRAY, 1, false), Localization.getString(rb,"title.border.set.password"), TitledBorder.DEFAULT_JUSTIFICATION, TitledBorder.DEFAULT_POSITION, null, null));
		setLayout(null);

		setSize(485, 400);
		
		laCurrentPasswd = new JLabel();
		laCurrentPasswd.setText(Localization.getString(rb,"label.current.password"));
		laCurrentPasswd.setBounds(20, 77, 121, 20);
		add(laCurrentPasswd);
		
		tfCurrentPasswd = new UserDefinePasswordField();
		// Each field gets its own document holding a reference to that field, which the document
		// reads for its length limit.
		tfCurrentPasswd.setDocument(new WholeLetterOrDigitDocument(tfCurrentPasswd));
		tfCurrentPasswd.setBounds(157, 74, 309, 22);
		add(tfCurrentPasswd);
		
		laNewPasswd = new JLabel();
		laNewPasswd.setText(Localization.getString(rb,"label.new.password"));
		laNewPasswd.setBounds(20, 122, 128, 20);
		add(laNewPasswd);
		
		tfNewPasswd = new UserDefinePasswordField();
		tfNewPasswd.setDocument(new WholeLetterOrDigitDocument(tfNewPasswd));
		tfNewPasswd.setBounds(156, 119, 310, 22);
		add(tfNewPasswd);
		
		laNewPasswdConfirm = new JLabel();
		laNewPasswdConfirm.setText(Localization.getString(rb,"label.new.password.confirm"));
		laNewPasswdConfirm.setBounds(19, 167, 135, 20);
		add(laNewPasswdConfirm);
		
		tfNewPasswdConfirm = new UserDefinePasswordField();
		tfNewPasswdConfirm.setDocument(new WholeLetterOrDigitDocument(tfNewPasswdConfirm));
		tfNewPasswdConfirm.setBounds(156, 164, 310, 22);
		add(tfNewPasswdConfirm);
	}

	/**
	 * Get new password
	 * 
	 * @return	New password
	 */
	public String getNewPassword(){
		return String.valueOf(tfNewPasswd.getPassword());
	}
	
	/**
	 * Check input
	 * 
	 * @return true : Normal input, false : Abnormal input
	 */
	public boolean inputCheck(){
		
		//Check enabled
		if((getInputEnabled() == false) || (isChange() == false)){
			return true;
		}
		
		isInput = true;
		
		// Checks run in order: current, new and confirm fields non-empty; current matches the
		// stored password; new length; new equals confirm; CommonUtil.isRightPassword. The first
		// failure returns false.
		if(String.valueOf(tfCurrentPasswd.getPassword()).equals("") == true){
			dlgProjectWizard.showMessage(Localization.getString(rb,"message.input.current.password"));
			setErrorFocuce();
			tfCurrentPasswd.requestFocus();
			isInput = false;
			return false;
		}
		
		if(String.valueOf(tfNewPasswd.getPassword()).equals("") == true){
			dlgProjectWizard.showMessage(Localization.getString(rb,"message.input.new.password"));
			setErrorFocuce();
			tfNewPasswd.requestFocus();
			isInput = false;
			return false;
		}
		
		if(String.valueOf(tfNewPasswd.getPassword()).equals("") == false){
			if(String.valueOf(tfNewPasswdConfirm.getPassword()).equals("") == true){
				dlgProjectWizard.showMessage(Localization.getString(rb,"message.input.new.confirm.password"));
				setErrorFocuce();
				tfNewPasswdConfirm.requestFocus();
				isInput = false;
				return false;
			}
			
			// The entered current password is compared with sUserPasswd of the wizard's
			// projectInfo.
			if(String.valueOf(tfCurrentPasswd.getPassword()).equals(dlgProjectWizard.main.projectInfo.sUserPasswd) == false){
				dlgProjectWizard.showMessage(Localization.getString(rb,"message.wrong.current.password"));
				setErrorFocuce();
				tfCurrentPasswd.requestFocus();
				return false;
			}
			
			//Confirm password length
			if((tfNewPasswd.getPassword().length < 6) || (tfNewPasswd.getPassword().length > 14)){
				dlgProjectWizard.showMessage(Localization.getString(rb,"message.limit.password.length"));
				setErrorFocuce();
				tfNewPasswd.requestFocus();
				return false;
			}
			
			//Confirm password
			if(String.valueOf(tfNewPasswd.getPassword()).equals(String.valueOf(tfNewPasswdConfirm.getPassword())) == false){
				dlgProjectWizard.showMessage(Localization.getString(rb,"message.not.match.new.password"));
				setErrorFocuce();
				tfNewPasswdConfirm.requestFocus();
				return false;
			}
			
			//Used disallowed string
			if(CommonUtil.isRightPassword(tfNewPasswd.getPassword()) == false){
				dlgProjectWizard.showMessage(Localization.getString(rb,"message.wrong.input.data"));
				setErrorFocuce();
				tfNewPasswd.requestFocus();
				return false;
			}
		}
		
		return true;		
	}
	
	/**
	 * Set error focuce
	 */
	public void setErrorFocuce(){
		// Puts the pPassword page in the option panel's center and selects the nodeFilePasswd row
		// in the tree, so the tree highlight matches the shown page.
		dlgProjectWizard.pOption.pMain.removeAll();
		dlgProjectWizard.pOption.pMain.add(dlgProjectWizard.pOption.pPassword, BorderLayout.CENTER);
		dlgProjectWizard.pOption.pMain.repaint();
		
		int iRow = dlgProjectWizard.pOption.tree.getRowForPath(new TreePath(dlgProjectWizard.pOption.nodeFilePasswd.getPath()));
		dlgProjectWizard.pOption.tree.setSelectionRow(iRow);
		
		this.revalidate();
	
		// Which wizard phase is shown depends on the storage choice: LOCAL goes to phase 2 via
		// threeProcess, anything else to phase 3 via fourProcess.
		if(dlgProjectWizard.pLogType.getLogPosition() == ProjectLogTypePanel.LOCAL){
		
			dlgProjectWizard.setCurrentPhase(2);
			dlgProjectWizard.threeProcess();
			
		}else{
			dlgProjectWizard.setCurrentPhase(3);
			dlgProjectWizard.fourProcess();
		}
	}

	/**
	 * This Class using Ristrict input component
	 */
	class WholeLetterOrDigitDocument extends PlainDocument{ 

		/**
		 * Field whose current contents the length check measures.
		 */
		JPasswordField textField;

		public WholeLetterOrDigitDocument(JPasswordField textField){
			this.textField = textField;
		}
		
		public void insertString(int iOffs, String sStr, AttributeSet attributes) throws BadLocationException {
			
			// Once the field already holds 14 characters, any insert, typed or pasted, is
			// discarded whole.
			if(textField.getPassword().length >= 14){
				return;
			}

			// Kept characters are packed to the front of cResults and j counts them, so only the
			// first j are inserted; e.g. if 2 of 5 pasted characters pass the tests, a 2-character
			// string goes in at iOffs.
			char[] cSources = sStr.toCharArray();
			char[] cResults = new char[cSources.length];
			int j = 0;
			for (int i = 0; i < cResults.length; i++) {
				if ((Character.isLetterOrDigit(cSources[i]) == true) || (CommonUtil.isSpecialCharCheck(cSources[i]) == true)) {
					cResults[j++] = cSources[i];
				}
			}
			super.insertString(iOffs, new String(cResults, 0, j), attributes);

			if(getLength() > 14){
				String sTemp = getText(0, 13);
				remove(0, getLength());
				insertString(0, sTemp , attributes);
			}
		}
	}
	
	/**
	 * Set enabled
	 * 
	 * @param enabled
	 */
	public void setEnabledInput(boolean enabled) {
		// The labels are greyed along with the fields, but getInputEnabled reads only the three
		// fields.
		tfCurrentPasswd.setEnabled(enabled);
		tfNewPasswd.setEnabled(enabled);
		tfNewPasswdConfirm.setEnabled(enabled);
		laCurrentPasswd.setEnabled(enabled);
		laNewPasswd.setEnabled(enabled);
		laNewPasswdConfirm.setEnabled(enabled);
	}
	
	/**
	 * True only when all three fields are enabled; inputCheck skips validation otherwise.
	 */
	private boolean getInputEnabled(){
		if(tfCurrentPasswd.isEnabled() && tfNewPasswd.isEnabled() && tfNewPasswdConfirm.isEnabled()){
			return true;
		}
		return false;
	}
	
	/**
	 * False only when all three fields are empty; a single filled field counts as a change and
	 * triggers full validation.
	 */
	private boolean isChange(){
		if(String.valueOf(tfCurrentPasswd.getPassword()).equals("") && String.valueOf(tfNewPasswd.getPassword()).equals("") && String.valueOf(tfNewPasswdConfirm.getPassword()).equals("") ) { 
			return false;
		}
		return true;
	}
}
