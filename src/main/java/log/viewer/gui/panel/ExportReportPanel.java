/*
 * Lets the user name a report file, pick CSV or Text, and choose whether an existing file is
 * overwritten or renamed; the caller reads these choices back through the getters. Export types
 * are coded as 401 for CSV and 402 for Text, which are combo indexes 0 and 1 offset by 401. When
 * the constructor receives a positive type, the file type is fixed.
 */
package log.viewer.gui.panel;

import com.talnomex.localization.Localization;

import java.awt.Color;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.util.Locale;
import java.util.ResourceBundle;

import javax.swing.BorderFactory;
import javax.swing.ButtonGroup;
import javax.swing.JComboBox;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.JTextField;
import javax.swing.border.LineBorder;
import javax.swing.border.TitledBorder;

import log.viewer.common.CommonData;
import log.viewer.gui.component.UserDefineTextField;

public class ExportReportPanel extends JPanel {

	private static final long serialVersionUID = -2692996590161495781L;

	private ButtonGroup btnGrp = new ButtonGroup();
	public JTextField tfFileName;

	/**
	 * Starts false to match the rename button, which is selected initially.
	 */
	private boolean isOverWirte = false;

	/**
	 * Holds 401 or 402 and is kept in step with the combo by its item listener.
	 */
	private int iExportType = 0;
	private ResourceBundle rb;

	public ExportReportPanel(JDialog dlg, int iExportType)
	{
		Locale locale = new Locale(CommonData.getIntance().sLanguage);
		rb = ResourceBundle.getBundle("com/talnomex/localization/res/logquest/ExportReportPanel", locale);

		// Any type that is not positive falls back to 401 (CSV).
		this.iExportType = iExportType <= 0 ? 401 : iExportType;


		setLayout(null);
		JPanel panel = new JPanel();
		panel.setBorder(new TitledBorder(new LineBorder(Color.GRAY,1,false), Localization.getString(rb, "title.border.set.file"),TitledBorder.DEFAULT_JUSTIFICATION, TitledBorder.DEFAULT_POSITION, null, null));
		panel.setLayout(null);
		panel.setBounds(20, 25, 520, 141);
		add(panel);
		final JLabel laComment = new JLabel();


		laComment.setText(Localization.getString(rb, "label.comment.csv"));
		laComment.setBounds(21, 72, 490, 22);
		panel.add(laComment);

		tfFileName = new UserDefineTextField(dlg, 20);
		tfFileName.setBounds(21, 103, 400, 22);
		panel.add(tfFileName);
		
		JLabel laFileType = new JLabel();
		laFileType.setText(Localization.getString(rb, "label.file.type"));
		laFileType.setBounds(21, 33, 100, 22);
		panel.add(laFileType);
		JComboBox comboFileType = new JComboBox();
		comboFileType.setBounds(173, 33, 146, 22);
		comboFileType.addItem("CSV");
		comboFileType.addItem("Text");
		comboFileType.setBorder(BorderFactory.createLineBorder(Color.LIGHT_GRAY));
		comboFileType.setFocusable(false);
		// Swing fires this for both the deselected and the newly selected item. Both calls read
		// the new index, so the outcome is the same. The listener updates the type and swaps the
		// hint text.
		comboFileType.addItemListener(new ItemListener() {
			
			@Override
			public void itemStateChanged(ItemEvent e) {
				Object obj = e.getSource();
				if(obj instanceof JComboBox){
					JComboBox combo  = (JComboBox)obj;
					int iTmp = combo.getSelectedIndex();
					if(iTmp == 0){
						ExportReportPanel.this.iExportType = 401;
						laComment.setText(Localization.getString(rb, "label.comment.csv"));
					}else{
						ExportReportPanel.this.iExportType = 402;
						laComment.setText(Localization.getString(rb, "label.comment.text"));
					}
				}				
			}
		});
		panel.add(comboFileType);		
		// a fixed export type locks the file type selection
		if(iExportType > 0){
			// Uses the parameter, not the normalized field. Index 1 (type 402) fires the listener,
			// setting Text and its hint. Index 0 (type 401) is already selected, so no event fires
			// and the CSV defaults stand. A positive value other than 401 or 402 gives an
			// out-of-range index, and setSelectedIndex throws.
			comboFileType.setSelectedIndex(iExportType - 401);
			comboFileType.setEnabled(false);
		}
		JPanel pBorder = new JPanel();
		pBorder.setBorder(new TitledBorder(new LineBorder(Color.GRAY,1,false), Localization.getString(rb, "title.border.process.overwrite.export.file"),TitledBorder.DEFAULT_JUSTIFICATION, TitledBorder.DEFAULT_POSITION, null, null));
		pBorder.setLayout(null);
		pBorder.setBounds(20, 187, 520, 90);
		add(pBorder);

		JRadioButton rbOverWrite = new JRadioButton();
		rbOverWrite.setOpaque(false);
		btnGrp.add(rbOverWrite);
		rbOverWrite.setText(Localization.getString(rb, "radio.button.overwrite.export.file"));

		rbOverWrite.setBounds(21, 24, 490, 22);
		rbOverWrite.setFocusable(false);
		rbOverWrite.addActionListener(new ActionListener() {
			@Override
			public void actionPerformed(ActionEvent e) {
				isOverWirte = true;

			}
		});
		pBorder.add(rbOverWrite);

		JRadioButton rbRename = new JRadioButton();
		rbRename.setOpaque(false);
		btnGrp.add(rbRename);
		rbRename.setText(Localization.getString(rb, "radio.button.rename.export.file"));
		rbRename.setBounds(21, 55, 490, 22);
		rbRename.setSelected(true);
		rbRename.setFocusable(false);
		rbRename.addActionListener(new ActionListener() {

			@Override
			public void actionPerformed(ActionEvent e) {
				isOverWirte = false;				
			}
		});
		pBorder.add(rbRename);
	}

	/**
	 * Fills the name field; the user can still edit the text, and getFileName returns the current
	 * value.
	 */
	public void loadData(String sFileName){
		tfFileName.setText(sFileName);
	}

	public String getFileName(){
		return tfFileName.getText();
	}

	public boolean isOverWrite(){

		return isOverWirte;
	}

	/**
	 * Returns 401 for CSV or 402 for Text.
	 */
	public int getExportType(){
		return iExportType;
	}

}
