/*
 * Wizard page that lets the user choose the character encoding used to read a log file, from eight
 * radio buttons that match the entries of sEncoding by index. The buttons share one ButtonGroup,
 * and each one's listener stores its name in sSelectedEncoding and calls setPreviewDataByEncoding.
 * That method rebuilds the wizard's preview with the new encoding, either by a remote request or
 * by loading the data locally into CommonData. loadData selects a button from a stored value
 * without refreshing the preview, and setErrorFocuce brings this page forward in the options tree
 * and moves the wizard to a phase.
 */
package log.viewer.gui.panel;

import com.talnomex.localization.Localization;

import java.awt.Color;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.Locale;
import java.util.ResourceBundle;

import javax.swing.ButtonGroup;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.border.LineBorder;
import javax.swing.border.TitledBorder;
import javax.swing.tree.TreePath;

import log.viewer.common.CommonData;
import log.viewer.gui.dialog.ProjectWizardDialog;

public class ProjectEncodingPanel extends JPanel {

	private static final long serialVersionUID = -7945364373809834983L;

	private ResourceBundle rb;
	/**
	 * Keeps exactly one of the eight buttons selected.
	 */
	private ButtonGroup buttonGroup = new ButtonGroup();
	private final JRadioButton rbEucKr;
	private final JRadioButton rbUtf8;
	private final JRadioButton rbUtf16;
	private final JRadioButton rbUtf16be;
	private final JRadioButton rbIso88591;
	private final JRadioButton rbUtf16le;
	private final JRadioButton rbUsiso;
	private final JRadioButton rbMs949;

	private ProjectWizardDialog dlgProjectWizard;

	/**
	 * Index order matters: button i shows and stores sEncoding[i], and loadData compares against
	 * these exact strings.
	 */
	public static final String [] sEncoding = { "EUC-KR",  "UTF-8",  "UTF-16",  "UTF-16BE",  "UTF-16LE",  "ISO-8859-1",  "US-ASCII",  "MS949" };

	/**
	 * Starts as EUC-KR, matching rbEucKr, which is the one button selected at construction.
	 */
	private String sSelectedEncoding = sEncoding[0];

	public ProjectEncodingPanel(ProjectWizardDialog dwParent) {
		
		// Bundle chosen by the language code held in CommonData.
		Locale locale=new Locale(CommonData.getIntance().sLanguage);
		rb=ResourceBundle.getBundle("com/talnomex/localization/res/logquest/ProjectEncodingPanel",locale);
		
		dlgProjectWizard = dwParent;
		
		this.setBorder(new TitledBorder(new LineBorder(Color.GRAY, 1, false), Localization.getString(rb,"title.border.char.encoding"), 0, 0, null, null));
		this.setLayout(null);
		this.setSize(485, 400);
		
		JPanel jpPanel = new JPanel();
		jpPanel.setBounds(5, 15, 469, 364);
		jpPanel.setLayout(null);
		
		rbEucKr = new JRadioButton();
		rbEucKr.setBounds(25, 26, 100, 25);
		rbEucKr.setText(sEncoding[0]);
		rbEucKr.setFocusable(false);
		rbEucKr.setSelected(true);
		buttonGroup.add(rbEucKr);
		jpPanel.add(rbEucKr);
		// Every button listener repeats this pattern with its own index: store the name, then
		// reload the preview.
		rbEucKr.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				if (rbEucKr.isSelected()) {
					sSelectedEncoding = sEncoding[0];
					setPreviewDataByEncoding();
				}
			}
		});
		
		rbUtf8 = new JRadioButton();
		rbUtf8.setBounds(25, 60, 100, 25);
		rbUtf8.setText(sEncoding[1]);
		rbUtf8.setFocusable(false);
		buttonGroup.add(rbUtf8);
		jpPanel.add(rbUtf8);
		rbUtf8.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				if (rbUtf8.isSelected()) {
					sSelectedEncoding = sEncoding[1];
					setPreviewDataByEncoding();
				}
			}
		});
		
		rbUtf16 = new JRadioButton();
		rbUtf16.setBounds(25, 94, 100, 25);
		rbUtf16.setText(sEncoding[2]);
		rbUtf16.setFocusable(false);
		buttonGroup.add(rbUtf16);
		jpPanel.add(rbUtf16);
		rbUtf16.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				if (rbUtf16.isSelected()) {
					sSelectedEncoding = sEncoding[2];
					setPreviewDataByEncoding();
				}
			}
		});
		
		rbUtf16be = new JRadioButton();
		rbUtf16be.setBounds(25, 128, 100, 25);
		rbUtf16be.setText(sEncoding[3]);
		rbUtf16be.setFocusable(false);
		buttonGroup.add(rbUtf16be);
		jpPanel.add(rbUtf16be);
		rbUtf16be.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				if (rbUtf16be.isSelected()) {
					sSelectedEncoding = sEncoding[3];
					setPreviewDataByEncoding();
				}
			}
		});

		rbUtf16le = new JRadioButton();
		rbUtf16le.setBounds(25, 162, 100, 25);
		rbUtf16le.setText(sEncoding[4]);
		rbUtf16le.setFocusable(false);
		buttonGroup.add(rbUtf16le);
		jpPanel.add(rbUtf16le);
		rbUtf16le.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				if (rbUtf16le.isSelected()) {
					sSelectedEncoding = sEncoding[4];
					setPreviewDataByEncoding();
				}
			}
		});

		
		rbIso88591 = new JRadioButton();
		rbIso88591.setBounds(25, 196, 100, 25);
		rbIso88591.setText(sEncoding[5]);
		rbIso88591.setFocusable(false);
		buttonGroup.add(rbIso88591);
		jpPanel.add(rbIso88591);
		rbIso88591.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				if (rbIso88591.isSelected()) {
					sSelectedEncoding = sEncoding[5];
					setPreviewDataByEncoding();
				}
			}
		});
		
		rbUsiso = new JRadioButton();
		rbUsiso.setBounds(25, 230, 100, 25);
		rbUsiso.setText(sEncoding[6]);
		rbUsiso.setFocusable(false);
		buttonGroup.add(rbUsiso);
		jpPanel.add(rbUsiso);
		rbUsiso.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				if (rbUsiso.isSelected()) {
					sSelectedEncoding = sEncoding[6];
					setPreviewDataByEncoding();
				}
			}
		});

		rbMs949 = new JRadioButton();
		rbMs949.setBounds(25, 264, 100, 25);
		rbMs949.setText(sEncoding[7]);
		rbMs949.setFocusable(false);
		buttonGroup.add(rbMs949);
		jpPanel.add(rbMs949);
		rbMs949.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				if (rbMs949.isSelected()) {
					sSelectedEncoding = sEncoding[7];
					setPreviewDataByEncoding();
				}
			}
		});

		
		this.add(jpPanel);
	}
	
	/**
	 * Matching is exact and case-sensitive, so "utf-8" selects nothing and leaves the previous
	 * choice in place, and a null argument throws NullPointerException. setSelected fires no
	 * action event, so the preview is not reloaded here.
	 */
	public void loadData(Object objEncoding) {
		if (objEncoding.equals(sEncoding[0])) {
			rbEucKr.setSelected(true);
			sSelectedEncoding = sEncoding[0];
		} else if (objEncoding.equals(sEncoding[1])) {
			rbUtf8.setSelected(true);
			sSelectedEncoding = sEncoding[1];
		} else if (objEncoding.equals(sEncoding[2])) {
			rbUtf16.setSelected(true);
			sSelectedEncoding = sEncoding[2];
		} else if (objEncoding.equals(sEncoding[3])) {
			rbUtf16be.setSelected(true);
			sSelectedEncoding = sEncoding[3];
		} else if(objEncoding.equals(sEncoding[4])) {
			rbUtf16le.setSelected(true);
			sSelectedEncoding = sEncoding[4];
		} else if (objEncoding.equals(sEncoding[5])) {
			rbIso88591.setSelected(true);
			sSelectedEncoding = sEncoding[5];
		} else if (objEncoding.equals(sEncoding[6])) {
			rbUsiso.setSelected(true);
			sSelectedEncoding = sEncoding[6];
		}else if (objEncoding.equals(sEncoding[7])) {
			rbMs949.setSelected(true);
			sSelectedEncoding = sEncoding[7];
		}
	}
	
	public String getEncoding() {
		return sSelectedEncoding;
	}
	
	public void setPreviewDataByEncoding() {
		// Binary logs get no text preview, so changing the encoding does nothing for them.
		if(dlgProjectWizard.main.projectDialog.pLogType.getLogType()!=ProjectLogTypePanel.BINARY_LOG) {
			String sDir=dlgProjectWizard.pPreview.getPreviewPath();
			if(dlgProjectWizard.main.projectDialog.pLogType.getLogPosition() == ProjectLogTypePanel.REMOTE) {//원격모드일 경우
				// In remote mode only a request is sent with the trimmed path and merge line
				// count; nothing is stored in CommonData here.
				dlgProjectWizard.main.clientThread.cTOsLoadPreviewData(sDir.trim(), 101, 0, 0, sSelectedEncoding, dlgProjectWizard.iMergeLineCount);
			} else {
				// In local mode the returned handler is kept in CommonData and its preview rows
				// are copied to CommonData.vcPreview for the table.
				CommonData.getIntance().previewHandler = dlgProjectWizard.main.clientThread.loadPreviewData(sDir.trim(), 101, 0, 0, sSelectedEncoding, dlgProjectWizard.iMergeLineCount); 
				CommonData.getIntance().vcPreview = CommonData.getIntance().previewHandler.vcPreview;
			}
			// The format name is read before setPreviewPath and written back after it, so the pair
			// stays as it was.
			String sFormat = dlgProjectWizard.pPreview.getLogFormatName();
			dlgProjectWizard.pPreview.setPreviewPath(sDir.trim());
			dlgProjectWizard.pPreview.setLogFormatName(sFormat);
			// This reloads the log format named in the wizard, so the table is rebuilt with the
			// new encoding.
			dlgProjectWizard.pPreview.dlgLogFormat.pLogFormat.loadLogFormat(sFormat.substring(0, sFormat.indexOf("/")), sFormat.substring(sFormat.indexOf("/") + 1));
			// Switches the preview to the table view after the reload.
			dlgProjectWizard.pPreview.changeToTable();
		}
	}

	/**
	 * Shows this page in the options area and selects its tree node, then sets the wizard phase by
	 * log position: local goes to phase 2 and threeProcess, any other position to phase 3 and
	 * fourProcess.
	 */
	public void setErrorFocuce() {
		dlgProjectWizard.pOption.pMain.removeAll();
		dlgProjectWizard.pOption.pMain.add(dlgProjectWizard.pOption.pEncoding, "Center");
		dlgProjectWizard.pOption.pMain.repaint();

		// The row is looked up from the encoding node's path, so the selection follows the node
		// wherever it sits in the tree.
		int iRow = dlgProjectWizard.pOption.tree.getRowForPath(new TreePath(dlgProjectWizard.pOption.nodeCharEncoding.getPath()));
		dlgProjectWizard.pOption.tree.setSelectionRow(iRow);
		this.revalidate();
		
		if (dlgProjectWizard.pLogType.getLogPosition() == ProjectLogTypePanel.LOCAL) {
			dlgProjectWizard.setCurrentPhase(2);
			dlgProjectWizard.threeProcess();
		} else {
			dlgProjectWizard.setCurrentPhase(3);
			dlgProjectWizard.fourProcess();
		}
	}
}
