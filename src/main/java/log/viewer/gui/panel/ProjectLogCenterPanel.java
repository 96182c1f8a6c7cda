/*
 * Wizard page that lets the user pick a log center from a checkable tree on the left, then enter
 * its IP, port, user ID and password on the right and certify them against the server. The certify
 * button runs inputCheck and then authConnectTest, which validates again on the event thread,
 * copies the values out, and calls certifyUser on a fresh DataCommunication from a worker thread.
 * setLogin receives the certification result: it compares build numbers, sets isAuth, keeps
 * vcAuthServerName in step and may advance the parent dialog's phase. loadLogCenters and
 * setServerName fill the form, and each first clears and re-enables it through setEnabledData.
 */
package log.viewer.gui.panel;

import com.talnomex.localization.Localization;

import java.awt.Color;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.Locale;
import java.util.Map;
import java.util.ResourceBundle;
import java.util.Vector;

import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JPasswordField;
import javax.swing.JScrollPane;
import javax.swing.JTextField;
import javax.swing.SwingUtilities;
import javax.swing.border.LineBorder;
import javax.swing.border.TitledBorder;
import javax.swing.text.AttributeSet;
import javax.swing.text.BadLocationException;
import javax.swing.text.PlainDocument;

import log.viewer.client.DataCommunication;
import log.viewer.common.CertificationHandler;
import log.viewer.common.CommonData;
import log.viewer.common.LogCenterHandler;
import log.viewer.common.ProjectListXmlParser;
import log.viewer.gui.component.SizeDocument;
import log.viewer.gui.component.UserDefinePasswordField;
import log.viewer.gui.component.UserDefineTextField;
import log.viewer.gui.dialog.ProjectWizardDialog;
import log.viewer.gui.tree.LogCenterTreePanel;
import log.viewer.net.IpTool;

public class ProjectLogCenterPanel extends JPanel {
	private static final long serialVersionUID = -7399670259625437623L;
	
	/**
	 * Set by isEqualData from the tree's current selection; no other method in this class reads
	 * it.
	 */
	private LogCenterHandler lcHandler;
	
	private JTextField	tfServerName;
	public JTextField	tfServerIp;
	public UserDefineTextField	tfServerPort;
	public JTextField	tfUserId;
	public JPasswordField	tfPassword = new UserDefinePasswordField();
	public final JButton	btnCertify = new JButton();	
	
	private JLabel	laServerName;
	private JLabel	laServerIP;
	private JLabel	laServerPort;
	private JLabel	laUserID;
	private JLabel	laUserPasswd;
	private JLabel	laPortComment;
	
	public final LogCenterTreePanel tree;
	
	/**
	 * True after a certification that succeeds with matching build numbers. Cleared on failure, on
	 * a build mismatch, on a connect exception, or when loadLogCenters does not find the old name
	 * among the certified names.
	 */
	public boolean isAuth = false;
	
	/**
	 * Parsed from the project list at construction; getLogCenterData replaces it with the tree's
	 * current list.
	 */
	public Map<String, LogCenterHandler> mapLogCenter;
	
	public ProjectWizardDialog parent;
	/**
	 * Server names certified in this wizard session; setLogin checks contains before adding, so
	 * names are not duplicated.
	 */
	public Vector<String> vcAuthServerName = new Vector<String>();
	
	/**
	 * Loaded once for the language held in CommonData; every label and message key on this page is
	 * read from it.
	 */
	private ResourceBundle rb;

	public ProjectLogCenterPanel(final ProjectWizardDialog parent) {
		Locale locale = new Locale(CommonData.getIntance().sLanguage);
		rb = ResourceBundle.getBundle("com/talnomex/localization/res/logquest/ProjectLogCenterPanel", locale);

		this.parent = parent;
		
		// With a null layout, every child sits where its setBounds call puts it, so moving a
		// control means editing its rectangle by hand. The right-hand panel spans x 250 to 715
		// inside the 725-wide page.
		setLayout(null);
		setSize(725, 435);
		
		JPanel panel = new JPanel();
		panel.setLayout(null);
		panel.setBorder(new TitledBorder(new LineBorder(Color.GRAY, 1, false), Localization.getString(rb, "title.border.set.logcenter"), TitledBorder.DEFAULT_JUSTIFICATION, TitledBorder.DEFAULT_POSITION, null, null));
		panel.setBounds(250, 11, 465, 400);
		add(panel);
		
		tfServerName	= new JTextField();
		tfServerIp		= new UserDefineTextField(parent, 16, true);
		tfServerPort	= new UserDefineTextField(parent, 0, 65535, 5);
		tfUserId		= new JTextField();		
		
		tfUserId.setDocument(new SizeDocument(20));
		
		tfServerName.setBounds(135, 40, 313, 22);
		// Read-only; the name reaches this field only through setServerName or loadLogCenters.
		tfServerName.setEditable(false);		
		panel.add(tfServerName);
		
		laServerName = new JLabel();
		laServerName.setText(Localization.getString(rb, "label.server.name"));
		laServerName.setBounds(20, 42, 114, 20);
		panel.add(laServerName);
		
		laServerIP  = new JLabel();
		laServerIP.setText(Localization.getString(rb, "label.server.ip"));
		laServerIP.setBounds(20, 85, 119, 20);
		panel.add(laServerIP);
		
		tfServerIp.setBounds(135, 83, 313, 22);		
		panel.add(tfServerIp);
		
		laServerPort = new JLabel();
		laServerPort.setText(Localization.getString(rb, "label.server.port"));
		laServerPort.setBounds(20, 128, 154, 20);
		panel.add(laServerPort);
		
		tfServerPort.setBounds(135, 126, 87, 22);
		panel.add(tfServerPort);
		
		laUserID = new JLabel();
		laUserID.setText(Localization.getString(rb, "label.user.id"));
		laUserID.setBounds(20, 171, 153, 20);
		panel.add(laUserID);
		
		tfUserId.setText("admin"); //$NON-NLS-1$
		tfUserId.setBounds(135, 169, 312, 22);
		panel.add(tfUserId);
		
		laUserPasswd = new JLabel();
		laUserPasswd.setText(Localization.getString(rb, "label.user.password"));
		laUserPasswd.setBounds(20, 214, 154, 20);
		panel.add(laUserPasswd);		
		
		btnCertify.setText(Localization.getString(rb, "button.certify"));
		btnCertify.setBounds(305, 265, 141, 25);
		btnCertify.addActionListener(new ActionListener() {
			
			@Override
			public void actionPerformed(ActionEvent e) {
				if (inputCheck()) {
					// When an existing project is being edited and the chosen server name differs
					// from the one in the dialog's handler, the preview path is cleared before
					// certification starts.
					if (!parent.isNewProject) {
						if (!parent.handler.sServerName.equals(getServerName())) {
							parent.pPreview.setPreviewPathEmpty();
						}
					}					
					
					// authConnectTest runs inputCheck a second time, on the event thread, before
					// it reads the values.
					authConnectTest();
				}
			}
		});
		
		panel.add(btnCertify);
		
		laPortComment = new JLabel();
		laPortComment.setText(Localization.getString(rb, "lable.limit.port"));
		laPortComment.setBounds(230, 129, 215, 20);
		panel.add(laPortComment);		
		tfPassword.setBounds(135, 212, 312, 22);
		// Replaces the password field's document with the filtering one defined below, so every
		// typed or pasted character goes through its insertString.
		tfPassword.setDocument(new WholeLetterOrDigitDocument());
		panel.add(tfPassword);
		
		JScrollPane scrollPane = new JScrollPane();
		scrollPane.setBounds(12, 18, 226, 391);
		add(scrollPane);
		
		tree = new LogCenterTreePanel(parent.main, this);
		scrollPane.setViewportView(tree);
		
		mapLogCenter = ProjectListXmlParser.getInstance().getLogCenterList();
		tree.createCheckTree(null, mapLogCenter);		
	}
	
	public boolean isCheckCertificate() {
		boolean isCheck = false;
		
		if(parent.handler != null) {
			if(parent.handler.sServerIp.equals(tfServerIp.getText().trim()) &&
					String.valueOf(parent.handler.iPort).equals(tfServerPort.getText().trim())) {
				isCheck = true;
			} else {
				isCheck = false;
			}
		}
		
		return isCheck;
	}
	
	/**
	 * Compares the selected log center's saved IP, port, user ID and password with the fields, in
	 * that order. It shows a message for the first difference and returns true only when all four
	 * match.
	 */
	public boolean isEqualData() {
		lcHandler = getSelectedLogCenter();
		
		if (!lcHandler.sServerIP.equals(tfServerIp.getText().trim())) {
			parent.showMessage(Localization.getString(rb, "message.change.server.ip"));
			return false;
		} else if (lcHandler.iServerPort != Integer.parseInt(tfServerPort.getText())) {
			parent.showMessage(Localization.getString(rb, "message.change.server.port"));
			return false;
		} else if (!lcHandler.sUserID.equals(tfUserId.getText().trim())) {
			parent.showMessage(Localization.getString(rb, "message.change.user.id"));
			return false;
		} else if(!lcHandler.sUserPW.equals(String.valueOf(tfPassword.getPassword()))) {
			parent.showMessage(Localization.getString(rb, "message.change.user.password"));
			return false;
		}
		
		return true;
	}
	
	/**
	 * Checks stop at the first failure, show a message and focus or select the offending field.
	 * The order is: empty IP, IP format via IpTool.isIp, empty port, empty user ID, empty
	 * password, numeric port, port length and range, then user ID and password lengths of 4 to 14.
	 */
	public boolean inputCheck() {
		boolean isCheck = false;
		
		if(tfServerIp.getText().equals("")) {
			parent.showMessage(Localization.getString(rb, "message.input.server.ip"));
			tfServerIp.requestFocus();
			return false;
		}

		if(!IpTool.isIp(tfServerIp.getText())) {
			parent.showMessage(Localization.getString(rb, "message.wrong.ip"));
			tfServerIp.requestFocus();
			return false;
		}
		
		if(tfServerPort.getText().trim().equals("")) {
			parent.showMessage(Localization.getString(rb, "message.input.server.port"));
			tfServerPort.requestFocus();
			return false;
		}
		
		if(tfUserId.getText().trim().equals("")) {
			parent.showMessage(Localization.getString(rb, "message.input.user.id"));
			tfUserId.requestFocus();
			return false;
		}
		
		if(String.valueOf(tfPassword.getPassword()).equals("")) {
			parent.showMessage(Localization.getString(rb, "message.input.user.password"));
			tfPassword.requestFocus();
			return false;
		}
		
		try {
			// A non-numeric port throws here and lands in the outer catch, which shows the
			// numbers-only message.
			Integer.parseInt(tfServerPort.getText().trim());
			
			String sText = tfServerPort.getText().trim();
			if (!sText.equals("") && !isCheck) {
				try {
					// Example: "123456" has six characters, so it is cut to "12345", fully
					// selected and rejected.
					if (sText.length() > 5) {
						parent.main.showMessage(Localization.getString(rb, "message.limit.port"));
						tfServerPort.setText(sText = sText.substring(0, 5));
						tfServerPort.setSelectionStart(0);
						tfServerPort.setSelectionEnd(sText.length());
						tfServerPort.requestFocus();
						isCheck = true;

						return false;
					}
					
					// Example: "70000" passes the length test, parses to 70000, is above 65535,
					// and is selected and rejected. "65535" passes.
					long lPort = Long.parseLong(sText);
					if (lPort > 65535L) { // 65536 면 error.
						parent.main.showMessage(Localization.getString(rb, "message.limit.port"));
						if (sText.length() > 5) {
							tfServerPort.setText(sText = sText.substring(0, 5));
						}
						tfServerPort.setSelectionStart(0);
						tfServerPort.setSelectionEnd(sText.length());
						tfServerPort.requestFocus();
						isCheck = true;

						return false;
					}
				} catch (NumberFormatException e1) {
					parent.main.showMessage(Localization.getString(rb, "message.input.port.only.number"));
					if (sText.length() > 5) {
						tfServerPort.setText(sText = sText.substring(0, 5));
					}
					tfServerPort.setSelectionStart(0);
					tfServerPort.setSelectionEnd(sText.length());
					tfServerPort.requestFocus();
					isCheck = true;

					return false;
				}

				sText = tfUserId.getText().trim();

				// The length is measured on the trimmed ID. Example: "abc" has 3 characters and is
				// rejected. An ID longer than 14 characters is cut to its first 14 before being
				// selected.
				if (!(sText.length() >= 4 && sText.length() <= 14)) {
					parent.showMessage(Localization.getString(rb, "message.limit.length.id"));
					if (sText.length() > 14) {
						tfUserId.setText(tfUserId.getText().substring(0, 14));
					}
					tfUserId.setSelectionStart(0);
					tfUserId.setSelectionEnd(tfUserId.getText().trim().length());
					return false;
				}

				sText = String.valueOf(tfPassword.getPassword());
				
				// Same 4-to-14 range as the user ID, but the length is taken from the raw
				// characters without trimming.
				if(!(sText.length() >= 4 && sText.length() <= 14)) {
					parent.showMessage(Localization.getString(rb, "message.limit.length.pw"));
					if (sText.length() > 14) {
						tfPassword.setText(String.valueOf(tfPassword.getPassword()).substring(0, 14));
					}
					tfPassword.setSelectionStart(0);
					tfPassword.setSelectionEnd(String.valueOf(tfPassword.getPassword()).trim().length());
					return false;
				}
				
				return true;
			}						
		} catch (NumberFormatException ex) {			
			parent.showMessage(Localization.getString(rb, "message.input.port.only.number"));
			return false;
		}
		
		isCheck = false;
		return false;
	}
	
	/**
	 * Prefers the selected log center's sOldServerName, and falls back to the name field when
	 * nothing is selected or that old name is empty.
	 */
	public String getOldServerName() {
		LogCenterHandler lc = tree.getSelectedLogCenter();
		if (lc == null) return tfServerName.getText();
		
		return lc.sOldServerName.equals("") ? tfServerName.getText() : lc.sOldServerName;
	}
	
	public String getServerName() {
		return tfServerName.getText();
	}
	
	public String getServerIp() {
		return tfServerIp.getText();
	}
	
	public int getServerPort() {
		// Throws NumberFormatException when the port text is empty or non-numeric; inputCheck
		// rejects both cases.
		return Integer.parseInt(tfServerPort.getText());
	}
	
	public String getUserId() {
		return tfUserId.getText();
	}
	
	public String getUserPassword() {
		return String.valueOf(tfPassword.getPassword());
	}
	
	// Rejects the connection when the client and server build numbers differ.
	public void setLogin(boolean isSuccess, String sServerBuildNumber) {
		if (isSuccess) {
			// Client properties are reloaded on each call, so the build value compared below is
			// read fresh.
			CommonData.loadClientProperties();
			String sClientBuildNumber = CommonData.mapClientProperty.get("build").toString();
			
			if (!sClientBuildNumber.equals(sServerBuildNumber)) {
				
				// On a mismatch, the client for the current mode (new or existing project) is
				// stopped and the name is dropped from vcAuthServerName.
				showBuildNumberError( sServerBuildNumber );
				isAuth = false;
				
				if( parent.isNewProject )
					parent.main.newClientThread.stopClient();
				else
					parent.main.clientThread.stopClient();
				
				if (vcAuthServerName.contains(tfServerName.getText().trim()))
					vcAuthServerName.remove(tfServerName.getText().trim());
				
				return;
			}
			
			// The confirm dialog is shown before isAuth is set. Yes moves the dialog one phase
			// ahead and runs threeProcess; No leaves the page on this step with isAuth already
			// true.
			int iResult= parent.showConfirmMessage(Localization.getString(rb, "message.sucess.certification"), "", JOptionPane.YES_NO_OPTION);
			isAuth = true;

			if (!vcAuthServerName.contains(tfServerName.getText().trim()))
				vcAuthServerName.add(tfServerName.getText().trim());
			
			if (iResult == JOptionPane.YES_OPTION) {				
				parent.setCurrentPhase(parent.getCurrentPhase() + 1);
				parent.threeProcess();				
			}
		} else {			
			// The failure path mirrors the mismatch path: message, isAuth false, stop the mode's
			// client, remove the name.
			parent.showMessage(Localization.getString(rb, "message.fail.certification"));
			isAuth = false;
			
			if( parent.isNewProject )
				parent.main.newClientThread.stopClient();
			else
				parent.main.clientThread.stopClient();			
			
			if (vcAuthServerName.contains(tfServerName.getText().trim()))
				vcAuthServerName.remove(tfServerName.getText().trim());
		}
	}
	
	
	public void showBuildNumberError( String sServerBuildNumber ) {
		parent.showMessage(Localization.getString(rb, "message.not.match.build.number"));
	}
	
	public void setCertificationInfo() {
		CertificationHandler cerifyhandler = new CertificationHandler();
        cerifyhandler.sServerIp = tfServerIp.getText().trim();
        cerifyhandler.sServerPort = tfServerPort.getText().trim();
        cerifyhandler.sId = tfUserId.getText().trim();
        cerifyhandler.sPassword = String.valueOf(tfPassword.getPassword());
	}
	
	public void clearLogCenter() {
		tfServerName.setText("");
		tfServerIp.setText("");
		tfServerPort.setText("");
		tfUserId.setText("");
		tfPassword.setText("");
	}
	
	public void setServerName(String sStringValue) {
		// setEnabledData(true) clears every field first, so the port and user ID checks below
		// always find empty text, and the defaults 9909 and admin are always applied.
		setEnabledData(true);
		
		tfServerName.setText(sStringValue);
		if(tfServerPort.getText().equals("")) tfServerPort.setText("9909");
		if(tfUserId.getText().equals("")) tfUserId.setText("admin");
	}
	
	/**
	 * Validation runs on the event thread and certification on a new thread. A fresh
	 * DataCommunication replaces the mode's client field on every attempt. Any exception shows a
	 * connect error and clears isAuth.
	 */
	public void authConnectTest() {
		new Thread(new Runnable() {
			
			@Override
			public void run() {				
				// Carries the four values read on the event thread back to the worker. data[0]
				// stays null when inputCheck fails, and that skips certification.
				final Object[] data = new Object[4];
				try {
					// invokeAndWait blocks the worker until validation finishes, so data is
					// complete before it is read; if the call throws, the worker ends without a
					// message.
					SwingUtilities.invokeAndWait(new Runnable() {
						@Override
						public void run() {
							if (inputCheck()) {
								data[0] = tfServerIp.getText().trim();
								data[1] = Integer.valueOf(tfServerPort.getText().trim());
								data[2] = tfUserId.getText().trim();
								data[3] = String.valueOf(tfPassword.getPassword());
							}
						}
					});
				} catch (Exception e) {
					return;
				}
				if (data[0] != null) {
					String sIp = (String) data[0];
					int iPort = ((Integer) data[1]).intValue();
					String sId = (String) data[2];
					String sPass = (String) data[3];
					
					try {
						// The mode picks which client field of main gets the new
						// DataCommunication; setLogin later calls stopClient on that same field.
						if( parent.isNewProject ){
							parent.main.newClientThread = new DataCommunication(parent.main, "" );
							parent.main.newClientThread.certifyUser(sIp, iPort, sId, sPass, 0, DataCommunication.LOGQUEST_VF);
						}else{
							parent.main.clientThread = new DataCommunication(parent.main, "" );
							parent.main.clientThread.certifyUser(sIp, iPort, sId, sPass, 0, DataCommunication.LOGQUEST_VF);
						}
						// Reached only when certifyUser returns without throwing; the tree then
						// reapplies its current selection on the event thread.
						SwingUtilities.invokeLater(new Runnable() {
							@Override
							public void run() {
								getTree().settingLogCenter(getTree().getSelectedLogCenter());
							}
						});
					} catch (Exception ex) {
						SwingUtilities.invokeLater(new Runnable() {
							@Override
							public void run() {
								parent.showMessage(Localization.getString(rb, "message.not.connect.server"));
								isAuth = false;
							}
						});
					    
						return;
					}
				}
			}
		}).start();
	}
	
	public void setEnabledRootNode(boolean isEnable) {
		// Only toggles the wizard's Next button; nothing on this page changes.
		parent.setEnabledNextButton(isEnable);
	}
	
	public void selectTree(String sServerName) {
		tree.setSelectionNode(sServerName);
	}
	
	public void loadLogCenters( final LogCenterHandler lcHandler ) {
		
		if(vcAuthServerName != null) {
			// The lookup uses sOldServerName, while setLogin records the name field's text. They
			// match only when the name is unchanged.
			if (vcAuthServerName.contains(lcHandler.sOldServerName)) {
				isAuth = true;
			} else {
				isAuth = false;
			}
		}
		
		// setEnabledData clears all fields, so the texts below must be set after it, not before.
		// The int port is turned into text by string concatenation.
		setEnabledData(true);

		tfServerName.setText(lcHandler.sServerName);
		tfServerIp.setText(lcHandler.sServerIP);
		tfServerPort.setText(lcHandler.iServerPort + "");
		tfUserId.setText(lcHandler.sUserID);
		tfPassword.setText(lcHandler.sUserPW);
	}
	
	public void setEnabledData(boolean isEnable) {
		
		// All five fields are cleared on every call, for true and false alike.
		tfServerName.setText("");
		tfServerIp.setText("");
		tfServerPort.setText("");
		tfUserId.setText("");
		tfPassword.setText("");
		
		// When enabling inside a root pane, Enter triggers Certify if that button is visible;
		// otherwise no default button is set.
		if( isEnable && getRootPane() != null ) {
			if( btnCertify.isVisible() )
				getRootPane().setDefaultButton( btnCertify );
			else
				getRootPane().setDefaultButton( null );
		}
		
		// The name field is not in this list, because it is never editable.
		tfServerIp.setEnabled(isEnable);
		tfServerPort.setEnabled(isEnable);
		tfUserId.setEnabled(isEnable);
		tfPassword.setEnabled(isEnable);
		laPortComment.setEnabled(isEnable);
		laServerIP.setEnabled(isEnable);
		laServerName.setEnabled(isEnable);
		laServerPort.setEnabled(isEnable);
		laUserID.setEnabled(isEnable);
		laUserPasswd.setEnabled(isEnable);
		btnCertify.setEnabled(isEnable);
	}
	
	public void setEnabledCertifyButton( boolean isEnable ) {
		btnCertify.setEnabled(isEnable);
	}
	
	public boolean isTreeEdit() {
		return tree.isEditing;
	}
	
	public boolean isStopEditing() {
		// Asks the tree's active cell editor to stop and returns its answer; true means the edit
		// was committed.
		return tree.tree.getCellEditor().stopCellEditing();
	}
	
	public LogCenterTreePanel getTree() {
		return tree;
	}
	
 	/**
 	 * Drops the whole insert once the password field already holds 14 or more characters;
 	 * otherwise it keeps only letters, digits and the listed symbols. Example: typing "a b!"
 	 * inserts "ab!", because the space is in neither set.
 	 */
 	protected class WholeLetterOrDigitDocument extends PlainDocument {
		@Override
		public void insertString(int iOffs, String sStr, AttributeSet attributes) throws BadLocationException {
			if (tfPassword.getPassword().length >= 14) return;
			
			char[] cSources = sStr.toCharArray();
			char[] cResults = new char[cSources.length];
			
			// j counts the kept characters, and only cResults[0..j) is inserted, so filtered
			// characters leave no gaps.
			int j = 0;
			for ( int i = 0; i < cResults.length; i++ ) {
				if ( Character.isLetterOrDigit( cSources[i]) || isSpecialCharCheck( cSources[i] ) ) {
					cResults[j++] = cSources[i];
				}
			}
			
			super.insertString( iOffs, new String(cResults, 0, j), attributes );
		}
		
		private boolean isSpecialCharCheck( char c ) {
			// The symbols accepted besides letters and digits; the array is rebuilt for every
			// character tested.
			char cSpecials[] = {'\\', ':', '?', '*', '\"', '<', '>', '|', ',', ';', '^', '&', '=', '@', '!', '#', '$', '{', '}', '~', '`', '+', '%', '(', ')', '/', '[', ']', '.', '-', '_'};
			
			for ( int i =0; i < cSpecials.length; i++ ) {
				if ( cSpecials[i] == c ) {
					return true;
				}
			}
			
			return false;
		}
	}
 	
 	public void getLogCenterData() {		
		// Picks up changes made in the tree since construction by taking its current list.
		mapLogCenter = tree.getLogCenterList();		
	}
 	
 	public LogCenterHandler getSelectedLogCenter() {
 		return tree.getSelectedLogCenter();
 	}
}
