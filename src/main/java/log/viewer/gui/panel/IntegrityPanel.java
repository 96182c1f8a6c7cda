/*
 * Computes a checksum of the currently open file with a chosen algorithm and output encoding, then
 * compares it with a hash the user types in. Scan either sends a request through the main window's
 * client thread, when the project is remote and not filtered or split, or starts a background
 * thread that builds a CheckSumFile with this panel as its IntegrityHandler. Through that handler
 * role, setProgressValue moves the bar and setTargetHash shows the computed hash, enables Compare
 * and Scan and sets isEnd. Compare accepts only a non-blank original hash, writes the match result
 * and enables the dialog's OK button.
 */
package log.viewer.gui.panel;

import com.talnomex.basis.util.inner_DecimalFormat;
import com.talnomex.localization.Localization;

import java.awt.Color;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.File;
import java.util.Locale;
import java.util.ResourceBundle;

import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JProgressBar;
import javax.swing.JTextField;
import javax.swing.border.LineBorder;
import javax.swing.border.TitledBorder;

import log.viewer.common.CheckSumFile;
import log.viewer.common.CommonData;
import log.viewer.common.IntegrityHandler;
import log.viewer.gui.dialog.IntegrityDialog;

public class IntegrityPanel extends JPanel implements IntegrityHandler {

	/**
	 * Bundle chosen by the language code held in CommonData, so every label follows the
	 * application's language.
	 */
	private ResourceBundle rb;

	/**
	 * Its maximum is the file size in kilobytes, so progress values share that unit.
	 */
	private JProgressBar progressBar = new JProgressBar();

	private JComboBox comboEncoding;

	private JComboBox comboAlgol;

	private JTextField tfPath;

	private JTextField tfOrgHash;

	private final JTextField tfTagetHash = new JTextField();

	private final JTextField tfResult = new JTextField();

	private final JButton btnOK = new JButton();

	private final JButton btnScan = new JButton();

	/**
	 * Owning dialog, used for the remote-mode check, for warning messages and for its OK button.
	 */
	private IntegrityDialog parent;

	private CheckSumFile checksum;

	/**
	 * Written by the scan thread and by setTargetHash; the scan thread reads it after the
	 * CheckSumFile constructor returns to decide whether it must re-enable Scan itself.
	 */
	private boolean isEnd = false;

	public IntegrityPanel(IntegrityDialog dParent) {
		Locale locale=new Locale(CommonData.getIntance().sLanguage);
		rb=ResourceBundle.getBundle("com/talnomex/localization/res/logquest/IntegrityPanel",locale);
		
		this.parent = dParent;
		
		// Null layout: every child is placed by the absolute bounds given below.
		this.setLayout(null);
		this.setSize(725, 435);
		
		JPanel pTwo = new JPanel();
		
		pTwo.setBorder(new TitledBorder(new LineBorder(Color.GRAY, 1, false), Localization.getString(rb,"title.border.check.flawless.of.file"), 0, 0, null, null));
		pTwo.setLayout(null);
		pTwo.setBounds(10, 13, 700, 216);
		this.add(pTwo);
		
		tfPath = new JTextField();
		tfPath.setEditable(false);
		// The path is shown only when a file is open; otherwise the field stays empty.
		if (CommonData.getIntance().sOpenFile != null)
			tfPath.setText((new File(CommonData.getIntance().sOpenFile)).getAbsolutePath());
		tfPath.setBounds(142, 26, 532, 22);
		pTwo.add(tfPath);
		
		JLabel laTagetFile = new JLabel();
		laTagetFile.setText(Localization.getString(rb,"label.target.file"));
		laTagetFile.setBounds(21, 29, 118, 20);
		pTwo.add(laTagetFile);
		
		// MD5 is preselected; the selected name is passed as text to CheckSumFile or to the remote
		// request.
		Object [] objAlgorithms = { "MD5", "SHA", "SHA-1", "SHA-256", "SHA-384", "SHA-512", "CRC32" };
		comboAlgol = new JComboBox(objAlgorithms);
		comboAlgol.setBounds(143, 104, 186, 22);
		comboAlgol.setSelectedItem("MD5");
		comboAlgol.setFocusable(false);
		pTwo.add(comboAlgol);
		
		JLabel laFileSize = new JLabel();
		laFileSize.setText(Localization.getString(rb, "label.file.size"));
		laFileSize.setBounds(21, 69, 123, 20);
		pTwo.add(laFileSize);
		
		// Integer division truncates, e.g. 5000 bytes gives a maximum of 4.
		progressBar.setMaximum((int) (CommonData.getIntance().lSize / 1024));
		progressBar.setBounds(143, 148, 530, 21);
		pTwo.add(progressBar);
		
		JLabel laProgress = new JLabel();
		laProgress.setText(Localization.getString(rb,"label.progress.percent"));
		laProgress.setBounds(22, 146, 119, 23);
		pTwo.add(laProgress);
		
		btnScan.setText(Localization.getString(rb,"button.scan"));
		btnScan.setBounds(574, 179, 100, 22);
		btnScan.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {	
				// Both buttons are disabled and the old input is cleared before any work starts,
				// so a second scan cannot begin while one is running.
				initHashCodeCompare();
				
				// No local thread starts here, and Scan stays disabled until setTargetHash runs.
				if(parent.main.projectInfo.isRemote && !parent.main.isFilter && !parent.main.isSplit) {
					parent.main.clientThread.cTOsScanIntegrity(CommonData.getIntance().sOpenFile, comboAlgol.getSelectedItem().toString(), 
							comboEncoding.getSelectedItem().toString());
				} else {
				try {
					new Thread() {
						public void run() {
							 try {
								 // Cleared first so that a true left over from an earlier scan
								 // does not stop Scan being re-enabled after a failed one.
								 isEnd = false;
					  				checksum = new CheckSumFile(IntegrityPanel.this,CommonData.getIntance().sOpenFile, comboAlgol.getSelectedItem().toString(), 
					  						comboEncoding.getSelectedItem().toString()); 
					  				} catch(Exception ex){ 	
					  				// A failure is only printed, and setTargetHash is never
					  				// called.
					  				ex.printStackTrace();
					  				}
							 // CheckSumFile prints its own failures; without a target hash the
							 // Scan button is enabled again.
							 if (!isEnd) btnScan.setEnabled(true);
					}
					}.start(); 
		  			} catch(Exception ex){ 
		  				ex.printStackTrace();
					}
				}
			}
		});
		
		pTwo.add(btnScan);
		
		JLabel laAlgorithms = new JLabel();
		laAlgorithms.setText(Localization.getString(rb,"label.select.a.algorithms"));
		laAlgorithms.setBounds(20, 106, 124, 20);
		pTwo.add(laAlgorithms);
		
		JLabel laSize = new JLabel();
		// Same truncating kilobyte value as the bar, grouped with commas, e.g. 1536000 bytes shows
		// "1,500 Kbyte".
		laSize.setText(inner_DecimalFormat.decimalFormat(CommonData.getIntance().lSize / 1024, "#,##0") + " Kbyte");
		laSize.setBounds(143, 66, 120, 24);
		pTwo.add(laSize);
		
		// The first entry, hex, is selected by default; base64 changes how Compare matches.
		Object [] oEncodings = { "hex", "oct", "dec", "base64" };
		comboEncoding = new JComboBox(oEncodings);
		comboEncoding.setBounds(462, 104, 213, 22);
		comboEncoding.setFocusable(false);
		pTwo.add(comboEncoding);
		
		JLabel laEncoding = new JLabel();
		laEncoding.setText(Localization.getString(rb,"label.select.a.encoding"));
		laEncoding.setBounds(365, 107, 94, 20);
		pTwo.add(laEncoding);
		
		JPanel panel = new JPanel();
		panel.setLayout(null);
		panel.setBorder(new TitledBorder(new LineBorder(Color.GRAY, 1, false), Localization.getString(rb,"title.border.compare.with.hash.code"), 0, 0, null, null));
		panel.setBounds(10, 231, 700, 182);
		this.add(panel);
		
		JLabel laHashCode = new JLabel();
		laHashCode.setBounds(20, 72, 116, 20);
		panel.add(laHashCode);
		laHashCode.setText(Localization.getString(rb,"label.hash.code.of.file.after.scan"));
		
		JLabel laScanResult = new JLabel();
		laScanResult.setText(Localization.getString(rb,"label.result.after.compare"));
		laScanResult.setBounds(20, 116, 113, 20);
		panel.add(laScanResult);
		
		JLabel label = new JLabel();
		label.setBounds(20, 28, 119, 20);
		panel.add(label);
		label.setText(Localization.getString(rb,"label.input.a.original.hash.code"));
		
		tfOrgHash = new JTextField();
		tfOrgHash.setBounds(139, 26, 535, 22);
		panel.add(tfOrgHash);
		
		// Read-only; only setTargetHash replaces this hint text with a computed hash.
		tfTagetHash.setBorder(new LineBorder(Color.LIGHT_GRAY, 1, false));
		tfTagetHash.setEditable(false);
		tfTagetHash.setText(Localization.getString(rb, "label.comment.after.click.scan.button"));
		tfTagetHash.setBounds(140, 69, 534, 22);
		panel.add(tfTagetHash);
		
		tfResult.setBorder(new LineBorder(Color.LIGHT_GRAY, 1, false));
		tfResult.setText(Localization.getString(rb,"label.comment.after.click.compare.button"));
		tfResult.setEditable(false);
		tfResult.setBounds(140, 114, 534, 22);
		panel.add(tfResult);
		
		btnOK.setText(Localization.getString(rb,"button.compare"));
		btnOK.setBounds(550, 146, 124, 22);
		// Compare stays disabled until setTargetHash delivers a hash.
		btnOK.setEnabled(false);
		btnOK.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				if (inputCheck()) {
					// Both hashes are trimmed. The match ignores case except for base64, where
					// case is significant.
					String sOrg = tfOrgHash.getText().trim();
					String sTarget = tfTagetHash.getText().trim();
					// For example, hex "AB12" and "ab12" match, but the same two strings under
					// base64 do not.
					if ("base64".equals(comboEncoding.getSelectedItem()) ? sOrg.equals(sTarget) : sOrg.equalsIgnoreCase(sTarget))
						tfResult.setText(Localization.getString(rb, "label.flawless"));
					else
						tfResult.setText(Localization.getString(rb, "label.not.flawless"));
					// The dialog's OK button is enabled after any comparison, whether the hashes
					// match or not.
					parent.setEnabledOkButton(true);
				}
			}
		});
		
		panel.add(btnOK);
	}
	
	/**
	 * Resets the comparison side before a scan; the typed original hash is cleared, so it must be
	 * entered again after every scan, while the last computed hash stays shown.
	 */
	private void initHashCodeCompare() {
		tfOrgHash.setText("");
		tfResult.setText(Localization.getString(rb,"label.comment.after.click.compare.button"));
		btnOK.setEnabled(false);
		btnScan.setEnabled(false);
	}

	/**
	 * A whitespace-only entry counts as empty; the user is warned, focus moves to the field and
	 * false is returned.
	 */
	public boolean inputCheck() {
		if (tfOrgHash.getText().trim().equals("")) {
			parent.showMessage(Localization.getString(rb, "message.input.a.original.hash.code"));
			tfOrgHash.requestFocus();
			return false;
		}
		return true;
	}

	// IntegrityHandler Methods
	public void setTargetHash(String sHash) {
		// isEnd is set before Scan is enabled and the bar is reset to 0, ready for the next scan.
		tfTagetHash.setText(sHash);
		btnOK.setEnabled(true);
		isEnd = true;
		progressBar.setValue(0);
		btnScan.setEnabled(true);
	}

	public void setProgressValue(int iValue) {
		progressBar.setValue(iValue);
	}

	public boolean isEnd() {
		return isEnd;
	}

	public void setEnd(boolean b) {
		isEnd = b;
	}
}
