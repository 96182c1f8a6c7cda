/*
 * Collects a log-center address, port, user ID and password, validates them, and logs in through a
 * new DataCommunication placed on the daemon. Servers used before come from a pipe-separated file
 * in the working directory. The loaded map feeds the auto-complete server box, and picking a saved
 * server fills the other fields from its record. A successful login appends a record for a server
 * not yet in the map and hides the dialog. A failed login shows a message and sets the daemon's
 * login flag to false. Custom documents restrict what can be typed into the server and password
 * fields as it is entered.
 */
package log.viewer.monitor.gui.dialog;

import com.talnomex.basis.swing.GUICommon;
import com.talnomex.localization.Localization;

import java.awt.BorderLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.awt.event.KeyEvent;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.io.File;
import java.io.FileOutputStream;
import java.io.RandomAccessFile;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Locale;
import java.util.Map;
import java.util.ResourceBundle;

import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JPasswordField;
import javax.swing.JSeparator;
import javax.swing.JTextField;
import javax.swing.text.AttributeSet;
import javax.swing.text.BadLocationException;
import javax.swing.text.PlainDocument;

import log.viewer.client.DataCommunication;
import log.viewer.common.AutoFillHandler;
import log.viewer.common.CommonData;
import log.viewer.gui.component.AutoCompleteComboBox;
import log.viewer.gui.component.SizeDocument;
import log.viewer.gui.component.UserDefineTextField;
import log.viewer.monitor.LogQuestMonitorDaemon;
import log.viewer.monitor.common.LogCenterInfoHandler;
import log.viewer.net.IpTool;

public class LoginDialog extends JDialog implements AutoFillHandler{
   private ResourceBundle rb;

   private JTextField tfPort;

   private JPasswordField tfUserPasswd;

   private JTextField tfUserID;

   /** AuToComplete */
   private AutoCompleteComboBox acServer;

   private LogQuestMonitorDaemon daemon;
   
   /** log-center seving Opject file. */
	public static final String LOGCENTER_INFO_FILE = "LogcenterInfo.ini";
	
	/** It is containe to Log-Cenetr Info on FILE. */
	public Map<String, LogCenterInfoHandler> mapLogCenterInfo = new HashMap<String, LogCenterInfoHandler>();

   public LoginDialog(LogQuestMonitorDaemon daemon) {
      super(daemon.monitorFrame);

      // The language code from shared settings picks the bundle that supplies every label and
      // message here.
      Locale locale = new Locale(CommonData.getIntance().sLanguage);
      rb = ResourceBundle.getBundle("com/talnomex/localization/res/monitor/LoginDialog", locale);
      this.daemon = daemon;
      
      // Closing the window goes through close() instead of the default action, the same as Cancel.
      setDefaultCloseOperation(JDialog.DO_NOTHING_ON_CLOSE);
      addWindowListener(new WindowAdapter(){
    	  public void windowClosing(WindowEvent e){
    		  close();
    	  } 
      });
      
      setTitle(Localization.getString(rb, "dialog.title.login"));
      
      JPanel pMain = new JPanel();
      // The layout is absolute, so every component below is placed by its setBounds pixels.
      pMain.setLayout(null);
      getContentPane().add(pMain, BorderLayout.CENTER);
      JSeparator separator = new JSeparator();
      separator.setBounds(11, 160, 420, 10);
      pMain.add(separator);
         
      JButton btnLogin = new JButton();
      btnLogin.addActionListener(new ActionListener(){
    	  public void actionPerformed(ActionEvent e){
    		  // login runs only when validation passes, so its parsing of the port and its use of
    		  // the selected server never meet an empty or non-numeric value.
    		  if(inputCheck()) {
        		  login();
        	  }
      }
      });
      btnLogin.setText(Localization.getString(rb, "dialog.title.login"));
      btnLogin.setBounds(247, 169, 85, 22);
      pMain.add(btnLogin);
      
      JButton btnCancel = new JButton();
      btnCancel.addActionListener(new ActionListener(){
		public void actionPerformed(ActionEvent e) {
			close();
		}    	  
      });
      btnCancel.setText(Localization.getString(rb, "button.cancel"));
      btnCancel.setBounds(336, 169, 85, 22);
      pMain.add(btnCancel);
      
      // Saved servers are loaded before the combo box is built so that the item listener below can
      // look records up.
      mapLogCenterInfo = loadLogCenterInfo();
      acServer = new AutoCompleteComboBox(this, true);
      // Typing in the server box is filtered and range-checked by WholeIPDocument.
      acServer.tfInputField.setDocument(new WholeIPDocument());
      acServer.addItemListener(new ItemListener(){
    	  public void itemStateChanged(ItemEvent e) {

			if (e.getStateChange() == ItemEvent.SELECTED) {
				// Only saved servers fill the fields; a typed, unknown address leaves port, ID and
				// password as they are. Records written by saveLogCenterInfo hold an empty
				// password, so picking one clears the password field.
				if (mapLogCenterInfo.containsKey(e.getItem())) {
					LogCenterInfoHandler logcenterHandler = mapLogCenterInfo.get(e.getItem());
					tfPort.setText(logcenterHandler.iPort + "");
					tfUserID.setText(logcenterHandler.sUserID);
					tfUserPasswd.setText(logcenterHandler.sUserPasswd);
				}
			}
		}
      });
      acServer.setBounds(130, 30, 131, 22);
      pMain.add(acServer);
      
      tfUserID = new JTextField();
      tfUserID.setBounds(130, 70, 276, 22);
      tfUserID.setDocument(new SizeDocument(20));
      pMain.add(tfUserID);
      
      tfUserPasswd = new JPasswordField();
      tfUserPasswd.setBounds(130, 110, 276, 22);
      // Password input is filtered to letters, digits and the listed symbols, with the
      // 14-character cap applied in WholeLetterOrDigitDocument.
      tfUserPasswd.setDocument(new WholeLetterOrDigitDocument());
      pMain.add(tfUserPasswd);
      
      JLabel laServer = new JLabel();
      laServer.setText(Localization.getString(rb, "label.logcenter"));
      laServer.setBounds(20, 30, 105, 22);
      pMain.add(laServer);
      
      // This default port is shown until a saved server is selected.
      tfPort = new UserDefineTextField(this, 0, 65535, 5);
      tfPort.setText("9909");
      tfPort.setBounds(323, 30, 83, 22);
      pMain.add(tfPort);
      
      JLabel laPort = new JLabel();
      laPort.setText(Localization.getString(rb, "label.port")); //$NON-NLS-1$
      laPort.setBounds(281, 30, 38, 22);
      pMain.add(laPort);
      
      JLabel laUserID = new JLabel();
      laUserID.setText(Localization.getString(rb, "label.user.id"));
      laUserID.setBounds(20, 70, 101, 22);
      pMain.add(laUserID);
      
      JLabel laUserPasswd = new JLabel();
      laUserPasswd.setText(Localization.getString(rb, "label.user.password"));
      laUserPasswd.setBounds(20, 110, 102, 22);
      pMain.add(laUserPasswd);
      
      // Servers are added only after the port, ID and password fields exist, because the item
      // listener writes into them. The LinkedHashMap keeps them in file order.
      if (mapLogCenterInfo.isEmpty() == false) {
		Object[] sServer = mapLogCenterInfo.keySet().toArray();
		for (int i = 0; i < sServer.length; i++) {
			acServer.addItem(sServer[i]);
		}
      }
      
      
      GUICommon.componentCenter(this, 449, 245);
      // The owner-only JDialog constructor makes a modeless dialog, so setVisible returns at once.
      // The default button, which makes Enter trigger Login, is set after the dialog appears.
      this.setVisible(true);
      getRootPane().setDefaultButton(btnLogin);
   }
   
   /** Return UserId  @return the UserId */
	public String getUserID() {
		return tfUserID.getText().trim();
	}
	
	/**
	 * Value Validationn Check.
	 * @return boolean
	 */
	public boolean inputCheck() {

		// IpTool.isIp decides the address format, and the selected item is turned into a string
		// for it.
		if (acServer.getSelectedItem() == null || acServer.getSelectedItem().equals("")) {
			showMessage(Localization.getString(rb, "message.input.ip.address.of.logcenter"));
			acServer.tfInputField.requestFocus();
			return false;
		} else if (!IpTool.isIp(acServer.getSelectedItem() + "")) {
		      showMessage(Localization.getString(rb, "message.wrong.ip"));
			acServer.tfInputField.requestFocus();
			return false;
		}
		if (tfPort.getText().equals("")) {
			showMessage(Localization.getString(rb, "message.input.port"));
		      return false;
	   } else if (!tfPort.getText().equals("")) {
			// Integer.parseInt rejects non-digits first. A value longer than 5 characters is cut
			// to its first 5 and selected, so "123456" becomes "12345".
			String sPort = tfPort.getText().trim();
			try {
				Integer.parseInt(sPort);
				if (sPort.length() > 5) {
					showMessage(Localization.getString(rb, "message.limit.port"));
					tfPort.setText(sPort = sPort.substring(0, 5));
					tfPort.setSelectionStart(0);
					tfPort.setSelectionEnd(sPort.length());
					tfPort.requestFocus();
					return false;
				} else {
					// Five digits can still exceed the port range. For example, "70000" passes the
					// length test but fails here, and the text is selected for retyping.
					long lPort = Long.parseLong(sPort);
					if (lPort > 65535) {
						showMessage(Localization.getString(rb, "message.limit.port"));
						if(sPort.length() > 5) {
							tfPort.setText(sPort = sPort.substring(0, 5));
						}
						tfPort.setSelectionStart(0);
						tfPort.setSelectionEnd(sPort.length());
						tfPort.requestFocus();
						return false;
					}
				}
			} catch (NumberFormatException e) {
				showMessage(Localization.getString(rb, "message.input.port.only.number"));
				// On non-numeric text only overlong input is trimmed. The rest is selected so the
				// next keystroke replaces it.
				if (sPort.length() > 5) {
					tfPort.setText(sPort = sPort.substring(0, 5));
				}
				tfPort.setSelectionStart(0);
				tfPort.setSelectionEnd(sPort.length());
				tfPort.requestFocus();
				return false;
			}

		}
		if (tfUserID.getText().equals("")) {
			showMessage(Localization.getString(rb, "message.input.user.id"));
		      return false;
		} else if (!tfUserID.getText().equals("")) {

			String sID = tfUserID.getText().trim();
			// The trimmed ID must be 4 to 14 characters long. For example, "abc" fails, and a
			// 20-character ID is cut to its first 14 untrimmed characters.
			if (sID.length() < 4 || sID.length() > 14) {
				showMessage(Localization.getString(rb, "message.limit.length.id"));
				if (sID.length() > 14) {
					tfUserID.setText(tfUserID.getText().substring(0, 14));
				}
				tfUserID.setSelectionStart(0);
				tfUserID.setSelectionEnd(tfUserID.getText().trim().length());
				return false;
			}

			if (String.valueOf(tfUserPasswd.getPassword()).equals("")) {
				showMessage(Localization.getString(rb, "message.input.user.password"));
			      return false;
			} else if (String.valueOf(tfUserPasswd.getPassword()).equals("")) {
				return true;
			}
	
			// The password is not trimmed. Its length must also be 4 to 14, and longer input is
			// cut to 14.
			String sPasswd = String.valueOf(tfUserPasswd.getPassword());
			if (sPasswd.length() < 4 || sPasswd.length() > 14) {
				showMessage(Localization.getString(rb, "message.limit.length.pw"));
				if(sPasswd.length() > 14) {
					tfUserPasswd.setText(String.valueOf(tfUserPasswd.getPassword()).substring(0, 14));
				}
				tfUserPasswd.setSelectionStart(0);
				tfUserPasswd.setSelectionEnd(String.valueOf(tfUserPasswd.getPassword()).trim().length());
				return false;
			}
		}
		return true;
	}
	
	/**
	 * 미리 접속 했던 Log-Center 정보를 Setting 합니다.
	 * @return Map<String, Log-CenterInfo>
	 */
	private Map loadLogCenterInfo() {
		Map<String, LogCenterInfoHandler> map = new LinkedHashMap<String, LogCenterInfoHandler>();
		if (new File(LOGCENTER_INFO_FILE).exists()) {
			RandomAccessFile rf = null;
			try {
				// Mode "rw" means a file the process cannot write fails to open, and the map then
				// comes back empty.
				rf = new RandomAccessFile(LOGCENTER_INFO_FILE, "rw");
				String sLogCenter = null;
				// RandomAccessFile.readLine maps each byte to one character, so text saved in a
				// multi-byte charset reads back altered.
				while ((sLogCenter = rf.readLine()) != null) {
					if (sLogCenter.trim().equals("")) {
						continue;
					}
					LogCenterInfoHandler logcenterHandler = new LogCenterInfoHandler();
					String[] sInfo = sLogCenter.split("\\|", -1);
					// A line with fewer than four fields leaves a record with an empty IP and port
					// 0, stored under the empty key.
					if (sInfo.length >= 4) {
						logcenterHandler.sServerIP = sInfo[0];
						// A non-numeric port throws, which ends reading at that line. Records read
						// before it are still returned.
						logcenterHandler.iPort = Integer.parseInt(sInfo[1]);
						logcenterHandler.sUserID = sInfo[2];
						logcenterHandler.sUserPasswd = sInfo[3];
					}
					// When an IP is listed more than once, the first line wins.
					if (!map.containsKey(logcenterHandler.sServerIP)) {
						map.put(logcenterHandler.sServerIP, logcenterHandler);
					}
				}
				
				rf.close();
			} catch (Exception ex) {
				ex.printStackTrace();
			} finally {
				try {
					if (rf != null) {
						rf.close();
					}
				} catch (Exception ex) {
					ex.printStackTrace();
				}
			}

		}
		// The result is never null: with no file, or after an error, the map is empty or partial.
		return map;
	}
	
	/**
	 * 접속했던 Log-Center lnfo 정보를 저장 합니다.
	 * 
	 */
	public void saveLogCenterInfo() {
		FileOutputStream fos = null;
		try {
			fos = new FileOutputStream(LOGCENTER_INFO_FILE, true);
			StringBuffer sbLogCenter = new StringBuffer();
			sbLogCenter.append(acServer.getSelectedItem()).append("|");
			sbLogCenter.append(tfPort.getText()).append("|");
			sbLogCenter.append(tfUserID.getText()).append("|");
			// The password is not kept: its field stays empty and is typed at each login.
			sbLogCenter.append("|");
			sbLogCenter.append("\n");

			// getBytes uses the platform default charset.
			fos.write(sbLogCenter.toString().getBytes());
			fos.close();
		} catch (Exception ex) {
			ex.printStackTrace();
		} finally {
			try {
				if (fos != null) {
					// This second close follows the one in the try block; closing a stream that is
					// already closed has no effect.
					fos.close();
				}
			} catch (Exception ex) {
				ex.printStackTrace();
			}
		}

	}
   
   private void login(){
	   String sIp = acServer.getSelectedItem().toString();
	   int iPort = Integer.parseInt(tfPort.getText().trim());
	   String sId = tfUserID.getText().trim();
	   String sPass = String.valueOf(tfUserPasswd.getPassword());
	   
	   // The daemon gets the server address and a fresh DataCommunication before authentication,
	   // replacing any earlier one.
	   daemon.sServerIP = sIp;
	   
	   daemon.clientThread = new DataCommunication(daemon);
	   try {
		 // certifyUser signals failure by throwing, and any exception lands in the catch below.
		 daemon.clientThread.certifyUser(sIp, iPort, sId, sPass, 0, 1);
         // Only a server missing from the loaded map is appended, so logging in again to a known
         // server adds no line.
         if (!mapLogCenterInfo.containsKey(acServer.getSelectedItem())) {
         	saveLogCenterInfo();
	       }
         // On success the dialog is hidden, not disposed.
         this.setVisible(false);
	   }catch(Exception e){
		   showMessage(Localization.getString(rb, "message.not.connect.server"));
		   // A failed login leaves the dialog open for another attempt.
		   daemon.isLogin = false;
	   }
		
   }
   
   private void close(){
	   // Cancel and the window close button both end here. Unlike a successful login, this path
	   // disposes the dialog.
	   this.dispose();
	   this.setVisible(false);
   }
   
   public void showMessage(String sMsg) {
	   // All validation and connection messages go through this modal information box, whose title
	   // comes from the bundle.
	   JOptionPane.showMessageDialog(this, sMsg, Localization.getString(rb, "dialog.title.info"), JOptionPane.INFORMATION_MESSAGE);
   }
   
   public void releasedKeyEvent(KeyEvent e) {
   }
	
   public void pressedKeyEvent(KeyEvent e) {
   }
	
   public void run() {
   }
   
   /**
    * The AutoFillHandler hooks for keys, run and the button do nothing here, and the check type is
    * 0.
    */
   public int getCheckType() {
	   return 0;
	}
   
   public void setEnbleButton() {
   }
   
   /**
    * The password document reads the field's own text through the outer tfUserPasswd, so it fits
    * only that field.
    */
   protected class WholeLetterOrDigitDocument extends PlainDocument {
	   public void insertString(int iOffs, String sStr, AttributeSet attrs) throws BadLocationException {
			// Once 14 characters are present, every insert is dropped. The test looks at the
			// current length only, so one paste into 13 characters can go past 14; inputCheck
			// later cuts it back.
			if(tfUserPasswd.getPassword().length >= 14) {
				return;
			}
			char[] cSources = sStr.toCharArray();
			char[] cResults = new char[cSources.length];
			int j = 0;
			for(int i=0; i<cResults.length; i++) {
				// Letters and digits follow Character.isLetterOrDigit, which includes non-Latin
				// ones. Spaces and unlisted symbols are dropped silently, so typing "a b!" inserts
				// "ab!".
				if(Character.isLetterOrDigit(cSources[i]) || isSpecialCharCheck(cSources[i])) {
					cResults[j++] = cSources[i];
				}
			}
			super.insertString(iOffs, new String(cResults, 0, j), attrs);
		}
	   
	   /**
	    * 특수 문자를 체크를 합니다.
	    * <pre>1. \</pre>
	    * <pre>2. :</pre>
	    * <pre>3. ?</pre>
	    * <pre>4. *</pre>
	    * <pre>5. "</pre>
	    * <pre>6. <</pre>
	    * <pre>7. ></pre>
	    * <pre>8. |</pre>
	    * <pre>9. ,</pre>
	    * <pre>10. ;</pre>
	    * <pre>11. ^</pre>
	    * <pre>12. &</pre>
	    * <pre>13. =</pre>
	    * <pre>14. @</pre>
	    * <pre>15. !</pre>
	    * <pre>16. #</pre>
	    * <pre>17. $</pre>
	    * <pre>18. {</pre>
	    * <pre>19. }</pre>
	    * <pre>20. ~</pre>
	    * <pre>21. `</pre>
	    * <pre>22. +</pre>
	    * <pre>23. %</pre>
	    * <pre>24. (</pre>
	    * <pre>25. )</pre>
	    * <pre>26. /</pre>
	    * <pre>27. [</pre>
	    * <pre>28. ]</pre>
	    * <pre>29. .</pre>
	    * <pre>30. -</pre>
	    * <pre>31. _</pre>
	    * @param cStr
	    * @return boolean
	    */
	   private boolean isSpecialCharCheck(char cStr) {
		   // The check is a linear scan over 31 symbols, and no match returns false.
		   char[] cSpecials = {'\\', ':', '?', '*', '"', '<', '>', '|', ',', ';', '^', '&', '=', '@', '!', '#', '$', '{', '}', '~', '`', '+', '%', '(', ')', '/', '[' , ']', '.', '-', '_'};
		   for(int i=0; i<cSpecials.length; i++) {
			   if(cSpecials[i] == cStr) {
				   return true;
			   }
		   }
		   return false;
	   }
   } // end class WholeLetterOrDigitDocument
   
/**
 * The server-box document keeps only digits and dots and inserts them. It then checks the whole
 * text and trims it when the text cannot be an address.
 */
protected class WholeIPDocument extends PlainDocument {
		
	public void insertString(int iOffs, String sString, AttributeSet attrs) throws BadLocationException {
		char[] cSources = sString.toCharArray();
		char[] cResults = new char[cSources.length];
		int j = 0;
		for(int i=0; i<cResults.length; i++) {
			if(Character.isDigit(cSources[i]) || '.' == cSources[i]) {
				cResults[j++] = cSources[i];   
			}
		}
		super.insertString(iOffs, new String(cResults, 0, j), attrs);
		
		// IP 255이상 check.
		try {
			// After insertion, the first dot-separated part above 255 triggers a message. The text
			// is then rebuilt up to that part minus its last character, so "10.300" becomes
			// "10.30". The setText call re-enters this method through the document.
			String sText = acServer.tfInputField.getText().trim();
			if(!sText.equals("")) {
				// split("\\.") drops trailing empty parts, so "10." checks only "10".
				String[] sTexts = sText.split("\\.");
				// iIndex counts the parts read, so the rebuild stops at the offending part.
				int iIndex = 0;
				long lValue = 0;
				for(int i=0; i<sTexts.length; i++) {
					lValue = Long.parseLong(sTexts[i]);
					iIndex++;
					if(lValue > 255) {
						showMessage(lValue + " " +Localization.getString(rb, "message.wrong.ip.scope"));
						StringBuffer sbText = new StringBuffer();   
						for(j=0; j<iIndex; j++) {
							if(j == iIndex - 1) {
								sbText.append(sTexts[j]);
							} else {
								sbText.append(sTexts[j]).append(".");
							}
						} 
						acServer.tfInputField.setText(sbText.toString().substring(0, sbText.toString().length() -1));
						return;
					}
				}
			}
		} catch(NumberFormatException ex) {
			// Empty parts, as in "1..2", make parseLong throw, and the method then returns without
			// running the address check below.
			ex.printStackTrace();
			return;
		}
		
		// Text that neither IpTool.isIp nor isValidIp accepts loses its last character; for
		// example, the fifth dot in "1.2.3.4." is removed. isValidIp may show a message first.
		if(!IpTool.isIp(acServer.tfInputField.getText()) && !isValidIp(acServer.tfInputField.getText())) {
			String sText = acServer.tfInputField.getText();
			sText = sText.substring(0, sText.length() -1);
			acServer.tfInputField.setText(sText);
		}
	}
}

public boolean isValidIp(String sIp) {
	   // Returns false with a message when the text has more than three dots, two empty parts in a
	   // row, a part that is not a number or lies outside 0 to 255, or a zero first part in a
	   // four-part address. Partial input such as "192.16" passes.
	   boolean isValidIp = true;

	// Text를 .을 기준으로 split 을한다. 
	   String[] sValues = CommonData.split(sIp, ".", true);
	   
	   // .의 갯수를 체크한다.
	   int iDotCount = CommonData.search(sIp, ".");
	   // The dot count comes from CommonData.search, and more than three dots cannot form an
	   // address.
	   if(iDotCount > 3) {
		   showMessage(Localization.getString(rb, "message.wrong.ip"));
		   return false;
	   }
	   
	   int i = 0;
	   boolean isCheck = false;
	   for ( int k = 0; k < sValues.length ; k++) {
		   if(sValues[k] == null || sValues[k].equals("")) {
			// .사이에 값없이 .만 들어 왔을 경우 check한다.
			   i = k - 1;
			   // An empty part is rejected only when the part before it is also empty.
			   if(i >= 0) {
			   	if(sValues[i].equals("")) {
					showMessage(Localization.getString(rb, "message.wrong.ip"));
			   		return false;
			   	}
			   }
		   } else {
			   try {
				   // Short.valueOf accepts values up to 32767, so "300" reaches the range check
				   // while "70000" goes to the NumberFormatException branch.
				   short s = Short.valueOf(sValues[k]).shortValue();
				   // isCheck becomes true at the first nonzero part.
				   if(s > 0) isCheck = true;
				   if(s < 0 || s > 255) {
					   showMessage(s + " " +Localization.getString(rb, "message.wrong.ip.scope"));
					   return false;
				   }
			   } catch (NumberFormatException e) {
				   showMessage(Localization.getString(rb, "message.wrong.ip"));
				   isValidIp = false;
				   return false;
			   }	
			   
			   if(sValues.length == 4) {
				// ip값이 0.0.0.0 일 경우를 check.
				   if(!sValues[3].equals("")) {
					   if(!isCheck) {
						   showMessage(Localization.getString(rb, "message.wrong.ip"));
						   return false;
					   }	
				   }
			   }
		   }
	   }
			   
	   // The result here is true, since every failing case has already returned.
	   return isValidIp;
	}
   
}
