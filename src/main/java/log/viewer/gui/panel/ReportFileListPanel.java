/*
 * Builds a panel for choosing which log files go into a report and how an existing report file is
 * handled. The top area is a scrolled checkbox list of files, and below it sit a localized note on
 * the save path and two radio buttons for overwrite or rename. The constructor must run first
 * because it creates the list and the buttons. loadingData then fills the list from a
 * ReportHandler's file vector and sets the radio choice from its overwrite flag, and it can be
 * called again to refill. getCheckFiles and getSaveType read the user's choices back.
 */
package log.viewer.gui.panel;

import com.talnomex.localization.Localization;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.Insets;
import java.io.File;
import java.util.Iterator;
import java.util.Locale;
import java.util.ResourceBundle;
import java.util.Vector;

import javax.swing.ButtonGroup;
import javax.swing.JCheckBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.JScrollPane;
import javax.swing.border.LineBorder;
import javax.swing.border.TitledBorder;

import log.viewer.common.CommonData;
import log.viewer.common.ReportHandler;
import log.viewer.gui.component.JCheckBoxList;

public class ReportFileListPanel extends JPanel {

	private static final long serialVersionUID = -2158353715618762029L;

	/**
	 * Makes the two radio buttons mutually exclusive; getSaveType reads the chosen button's action
	 * command through this group.
	 */
	private ButtonGroup btnGrp = new ButtonGroup();
	private JRadioButton rbOverWrite;
	private JRadioButton rbRename;

	private JCheckBoxList list;
	/**
	 * The list's default background, kept so loadingData can restore it after greying the list out
	 * for an empty file set.
	 */
	private Color listBackground;
	private ResourceBundle rb;
	
	public ReportFileListPanel() {
		super(new BorderLayout() );
		
		// The language code in CommonData selects the locale, and the bundle for that locale
		// supplies every label and border title in the panel.
		Locale locale = new Locale(CommonData.getIntance().sLanguage);
		rb = ResourceBundle.getBundle("com/talnomex/localization/res/logquest/ReportFileListPanel", locale);
		
		JPanel pSuper = new JPanel(new BorderLayout());
	   	JPanel pSuperFileList = new JPanel(new BorderLayout());
	   	JPanel pFileList = new JPanel(new BorderLayout());
	   	TitledBorder titledBorder = new TitledBorder(new LineBorder(Color.GRAY, 1, false),
		 Localization.getString(rb, "title.border.select.logfile"), TitledBorder.DEFAULT_JUSTIFICATION,
		 TitledBorder.DEFAULT_POSITION, null, null);
		pFileList.setBorder(titledBorder);
		
		JScrollPane scrollPane = new JScrollPane();
	   	pFileList.add(scrollPane, BorderLayout.CENTER);
		list = new JCheckBoxList();
		listBackground = list.getBackground();
		scrollPane.setViewportView(list);
		
	   	pSuperFileList.add(pFileList, BorderLayout.CENTER);
	   	
	   	// Empty spacers with no layout give fixed margins around the bordered list: BorderLayout
	   	// uses their preferred height for north (3) and south (6) and their preferred width for
	   	// west and east (12).
	   	JPanel pTmpFileList_n = new JPanel(null);
	   	JPanel pTmpFileList_s = new JPanel(null);
	   	JPanel pTmpFileList_w = new JPanel(null);
	   	JPanel pTmpFileList_e = new JPanel(null);
	   	pTmpFileList_n.setPreferredSize(new Dimension(3, 3));
	   	pTmpFileList_s.setPreferredSize(new Dimension(6, 6));
	   	pTmpFileList_w.setPreferredSize(new Dimension(12, 12));
	   	pTmpFileList_e.setPreferredSize(new Dimension(12, 12));
	   	pFileList.add(pTmpFileList_n, BorderLayout.NORTH);
	   	pFileList.add(pTmpFileList_s, BorderLayout.SOUTH);
	   	pFileList.add(pTmpFileList_w, BorderLayout.WEST);
	   	pFileList.add(pTmpFileList_e, BorderLayout.EAST);
	   	
	   	JPanel pTmpSuperFileList = new JPanel();
	   	pTmpSuperFileList.setPreferredSize(new Dimension(6, 6));
	   	pSuperFileList.add(pTmpSuperFileList, BorderLayout.SOUTH);
	   	
	   	pSuper.add(pSuperFileList, BorderLayout.CENTER);

		JPanel pSuperSaveName = new JPanel(new BorderLayout());
		JPanel pSaveName = new JPanel(new BorderLayout());
		TitledBorder titledBorder_2 = new TitledBorder(new LineBorder(Color.GRAY, 1, false),
				Localization.getString(rb, "title.border.save.report"), TitledBorder.DEFAULT_JUSTIFICATION,
				TitledBorder.DEFAULT_POSITION, null, null);
		pSaveName.setBorder(titledBorder_2);
		
		JPanel pTmpSaveName_s = new JPanel(null);
	   	JPanel pTmpSaveName_w = new JPanel(null);
	   	JPanel pTmpSaveName_e = new JPanel(null);
	   	pTmpSaveName_s.setPreferredSize(new Dimension(6, 6));
	   	pTmpSaveName_w.setPreferredSize(new Dimension(12, 12));
	   	pTmpSaveName_e.setPreferredSize(new Dimension(12, 12));
	   	pSaveName.add(pTmpSaveName_s, BorderLayout.SOUTH);
	   	pSaveName.add(pTmpSaveName_w, BorderLayout.WEST);
	   	pSaveName.add(pTmpSaveName_e, BorderLayout.EAST);
	   	
	   	JPanel pTmpSuperSaveName = new JPanel();
	   	pTmpSuperSaveName.setPreferredSize(new Dimension(6, 6));
	   	pSuperSaveName.add(pTmpSuperSaveName, BorderLayout.SOUTH);
	   	
	   	JLabel laText = new JLabel();
	   	laText.setText(Localization.getString(rb, "label.comment.confirm.save.path"));
		pSaveName.add(laText, BorderLayout.CENTER);
		// Only the height of 56 matters here, because the centre slot of the parent stretches the
		// width.
		pSaveName.setPreferredSize(new Dimension(0, 56));
		pSuperSaveName.add(pSaveName, BorderLayout.CENTER);
		
		JPanel pSuperOverWirte = new JPanel(new BorderLayout());
		JPanel pOverWrite = new JPanel();
		TitledBorder titledBorder_1 = new TitledBorder(new LineBorder(Color.GRAY, 1, false),
				Localization.getString(rb, "title.border.process.overwrite.report"), TitledBorder.DEFAULT_JUSTIFICATION,
				TitledBorder.DEFAULT_POSITION, null, null);
		pSuperOverWirte.setBorder(titledBorder_1);
		// With a null layout the radio buttons are placed by their setBounds calls, and the panel
		// gets no computed size, so its preferred height is set explicitly further down.
		pOverWrite.setLayout(null);
		rbOverWrite = new JRadioButton();
		// getSaveType parses these action commands, so the values are fixed: 1 means overwrite and
		// 2 means rename.
		rbOverWrite.setActionCommand("1");
		rbOverWrite.setOpaque(false);
		rbOverWrite.setFocusable(false);
		rbOverWrite.setBounds(0, 3, 320, 22);
		rbOverWrite.setMargin(new Insets(0, 0, 0, 0));
		pOverWrite.add(rbOverWrite);
		btnGrp.add(rbOverWrite);
		rbOverWrite.setText(Localization.getString(rb, "radio.button.overwrite.report"));
		
		rbRename = new JRadioButton();
		rbRename.setActionCommand("2");
		rbRename.setOpaque(false);
		rbRename.setFocusable(false);
		rbRename.setBounds(0, 31, 377, 22);
		pOverWrite.add(rbRename);
		// Rename starts selected, so the group always has a selection and getSaveType always finds
		// one.
		rbRename.setSelected(true);
		rbRename.setMargin(new Insets(0, 0, 0, 0));
		btnGrp.add(rbRename);
		rbRename.setText(Localization.getString(rb, "radio.button.rename.report"));
	   	
	   	pOverWrite.setPreferredSize(new Dimension(0, 59));
	   	JPanel pTmpOverWrite_w = new JPanel(null);
	   	pTmpOverWrite_w.setPreferredSize(new Dimension(12, 12));
	   	pSuperOverWirte.add(pTmpOverWrite_w, BorderLayout.WEST);
	   	pSuperOverWirte.add(pOverWrite, BorderLayout.CENTER);
	   	
		JPanel pSuperSouth = new JPanel(new BorderLayout());
		pSuperSouth.add(pSuperSaveName, BorderLayout.CENTER);
		pSuperSouth.add(pSuperOverWirte, BorderLayout.SOUTH);
		// The south block is fixed at 166 pixels high, and the file list in the centre takes
		// whatever height is left.
		pSuperSouth.setPreferredSize(new Dimension(0, 166));
		pSuper.add(pSuperSouth, BorderLayout.SOUTH);
		add(pSuper, BorderLayout.CENTER);
		
	   	// Outer margins of 6 pixels above and below and 12 pixels at each side around the whole
	   	// content.
	   	JPanel pTmp_n = new JPanel(null);
	   	JPanel pTmp_s = new JPanel(null);
	   	JPanel pTmp_w = new JPanel(null);
	   	JPanel pTmp_e = new JPanel(null);
	   	pTmp_n.setPreferredSize(new Dimension(6, 6));
	   	pTmp_s.setPreferredSize(new Dimension(6, 6));
	   	pTmp_w.setPreferredSize(new Dimension(12, 12));
	   	pTmp_e.setPreferredSize(new Dimension(12, 12));
	   	add(pTmp_n, BorderLayout.NORTH);
	   	add(pTmp_s, BorderLayout.SOUTH);
	   	add(pTmp_w, BorderLayout.WEST);
	   	add(pTmp_e, BorderLayout.EAST);
	}
	
	/**
	 * If the handler's vector is null or empty, the list is disabled and greyed to RGB
	 * 233,233,233. Otherwise the list gets one checked checkbox per entry, showing a short name,
	 * with the full normalized path kept as the component name. The radio buttons are set from
	 * isOverwrite in both cases.
	 */
	public void loadingData(ReportHandler reportHandler) {
		Vector vcFile = reportHandler.vcFileList;
		list.removeAll();
		
		if(null == vcFile || vcFile.isEmpty()) {
			list.setEnabled(false);
			list.setBackground(new Color(233, 233, 233));
		} else {
			list.setEnabled(true);
			list.setBackground(listBackground);
			Iterator iter = vcFile.iterator();
			// The array has one slot per vector element, and i walks it in iteration order.
			JCheckBox[] checkArrays = new JCheckBox[vcFile.size()];
			int i = 0;
			String sFileName = null;
			while (iter.hasNext()) {
				String sFile = iter.next().toString();
				
				//Check Path
				if(sFile.indexOf("\\") > 0) {
					// After backslashes become forward slashes, the lastIndexOf("/") and
					// File.getName steps below can find the final path element.
					sFile = sFile.replace('\\', '/');
				}
				
				// The ".zip(" marker is matched case-insensitively. For example, with
				// "C:/logs/a.zip(x.log)" the marker is found at index 9.
				int iIndex = sFile.toLowerCase().indexOf(".zip(");
				sFileName = null;
				
				if(iIndex > 0) {
					// The last slash is searched only in the part before the marker, so slashes
					// inside the parentheses cannot cut the name. In the example the prefix is
					// "C:/logs/a" with its last slash at 7, so the shown name becomes
					// "a.zip(x.log)".
					sFileName = sFile.substring(0, iIndex);
					sFileName = sFile.substring(sFileName.lastIndexOf("/") + 1, sFile.length());
				} else {
					// Entries without the marker show just their last path element.
					File f = new File(sFile);
					sFileName = f.getName();	
				}
				checkArrays[i] = new JCheckBox(sFileName, true);
				// The visible text is the short name, while setName keeps the full path that was
				// built above.
				checkArrays[i++].setName(sFile);
			}
			list.setListData(checkArrays);
		}
		
		// This overrides the rename default with the handler's saved preference.
		if(reportHandler.isOverwrite) {
			rbOverWrite.setSelected(true);
		} else {
			rbRename.setSelected(true);
		}
	}
	
	public Vector getCheckFiles() {
		return list.getSelectedFileNames();
	}

	/**
	 * Returns 1 for overwrite or 2 for rename by parsing the selected button's action command.
	 */
	public int getSaveType() {
		return Integer.parseInt(btnGrp.getSelection().getActionCommand());
	}
	
}
