/*
 * Builds the absolutely positioned Swing panel where the user picks how a loaded log file is split
 * and what happens to existing split files. There are two split modes: by size in MByte or by line
 * count. The two mode radio buttons clear both number fields, enable only the matching one and
 * record the mode in iSplitType, which callers read through getSplitType together with the trimmed
 * field texts and isOverWrite. The size field and the size check both read the file size from the
 * owning frame's lFileSize, but only while the frame's status size label shows text. init puts the
 * panel back into size mode.
 */
package log.viewer.gui.panel;

import com.talnomex.localization.Localization;

import java.awt.Color;
import java.awt.Font;
import java.awt.Rectangle;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.Locale;
import java.util.ResourceBundle;

import javax.swing.ButtonGroup;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.JTextField;
import javax.swing.border.LineBorder;
import javax.swing.border.TitledBorder;

import log.viewer.common.CommonData;
import log.viewer.gui.LogManagerFrame;
import log.viewer.gui.component.WholeNumberField;
import log.viewer.gui.dialog.FileSplitDialog;

public class FileSplitPanel extends JPanel {
    private ResourceBundle rb;
    private ButtonGroup btnGrp;
    private JRadioButton rbSize;
    private JRadioButton rbLine;
    private JLabel laSizeUnit;
    private JLabel laLineUnit;
    
    /**
     * Public so other classes can reach the number fields directly; the getters below return their
     * trimmed text.
     */
    public JTextField tfSize;
    public JTextField tfLine;
    
    /**
     * Split mode: 0 means split by size and 1 means split by line count. Only the radio listeners
     * and init change it.
     */
    private int iSplitType = 0;
    
    private LogManagerFrame main;
    private FileSplitDialog dlg;

    private JPanel pSplit = new JPanel();
    private JRadioButton rbSaveFileCover;

    public FileSplitPanel(LogManagerFrame main, FileSplitDialog dlg) {
        // The language code kept in CommonData picks the locale, and that locale picks which
        // FileSplitPanel resource bundle supplies the labels.
        Locale locale = new Locale(CommonData.getIntance().sLanguage);
        this.rb = ResourceBundle.getBundle("com/talnomex/localization/res/logquest/FileSplitPanel", locale);

        this.main = main;
        this.dlg = dlg;
        try {
            // main must be assigned before this call, because jbInit builds tfSize from
            // getFileSize, which reads main. Any exception is only printed, which can leave the
            // panel partly built.
            jbInit();
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    private void jbInit() {
        TitledBorder titledBorder1 = new TitledBorder(
                new LineBorder(Color.GRAY, 1, false), Localization.getString(rb, "title.border.setting.split.file"), TitledBorder.DEFAULT_JUSTIFICATION,
                TitledBorder.DEFAULT_POSITION, null, null);
        // With a null layout, every component needs explicit setBounds pixel coordinates or it
        // will not appear.
        this.setLayout(null);
        pSplit.setBorder(titledBorder1);
        pSplit.setBounds(new Rectangle(15, 15, 685, 232));
        pSplit.setLayout(null);
        btnGrp = new ButtonGroup();
        rbSize = new JRadioButton(Localization.getString(rb, "radio.button.split.size"));
        rbSize.setOpaque(false);
        rbSize.setSelected(true);
        rbSize.setBounds(new Rectangle(19, 60, 135, 25));
        rbSize.setFocusable(false);
        // Switching to size mode clears both fields first, so a number typed for the other mode is
        // not carried over.
        rbSize.addActionListener(new ActionListener() {
                public void actionPerformed(ActionEvent e) {
                    initValue();
                    iSplitType = 0;
                    if (tfLine != null) {
                        tfLine.setEnabled(false);
                        tfLine.requestFocus(false);
                    }
                    if (tfSize != null) {
                        tfSize.setEnabled(true);
                        tfSize.requestFocus(true);
                    }
                }
            });
        // The starting value is the file size in bytes, read once when the panel is built, so it
        // reflects the file that was loaded at that time.
        tfSize = new WholeNumberField(getFileSize(), 10, Localization.getString(rb, "message.over.size"), true);
        tfSize.setDisabledTextColor(Color.gray);
        tfSize.setBounds(new Rectangle(170, 60, 430, 22));
        laSizeUnit = new JLabel("MByte");
        laSizeUnit.setBounds(new Rectangle(610, 60, 68, 25));
        rbLine = new JRadioButton(Localization.getString(rb, "radio.button.split.line"));
        rbLine.setOpaque(false);
        rbLine.setBounds(new Rectangle(19, 125, 143, 25));
        rbLine.setFocusable(false);
        rbLine.addActionListener(new ActionListener() {
                public void actionPerformed(ActionEvent e) {
                    initValue();
                    iSplitType = 1;
                    if (tfSize != null) {
                        tfSize.setEnabled(false);
                        tfSize.requestFocus(false);
                    }
                    if (tfLine != null) {
                        tfLine.setEnabled(true);
                        tfLine.requestFocus(true);
                    }
                }
            });
        // Line mode is not the default, so this field starts disabled. The listeners and init
        // switch it on and off.
        tfLine = new WholeNumberField(999999999L, 9, Localization.getString(rb, "message.limit.line.count"), false);
        tfLine.setBounds(new Rectangle(170, 125, 430, 22));
        tfLine.setDisabledTextColor(Color.gray);
        tfLine.setEnabled(false);
        laLineUnit = new JLabel(Localization.getString(rb, "label.line.unit"));
        laLineUnit.setBounds(new Rectangle(610, 125, 68, 25));
        // Putting both buttons in one group makes them mutually exclusive, so only one split mode
        // is selected at a time.
        btnGrp.add(rbSize);
        btnGrp.add(rbLine);
        
        JPanel paFilterSaveName = new JPanel();
        TitledBorder titledBorder_2 = 
            new TitledBorder(new LineBorder(Color.GRAY, 1, false),
                             Localization.getString(rb, "title.border.save.split.file"), 
                             TitledBorder.DEFAULT_JUSTIFICATION,
                             TitledBorder.DEFAULT_POSITION, null,
                             null);
        titledBorder_2.setTitleFont(new Font("", Font.PLAIN, 12));
        paFilterSaveName.setBorder(titledBorder_2);
        paFilterSaveName.setLayout(null);
        paFilterSaveName.setBounds(new Rectangle(16, 253, 685, 71));
        JLabel laText = new JLabel();
        laText.setText(Localization.getString(rb, "label.comment.about.save.path.split.file"));
        laText.setBounds(new Rectangle(20, 16, 600, 44));
        paFilterSaveName.add(laText);
        
        JPanel paFilterSaveSame = new JPanel();
        TitledBorder titledBorder_1 = 
            new TitledBorder(new LineBorder(Color.GRAY, 1, false),
                             Localization.getString(rb, "title.border.process.overwrite.splited.file"), 
                             TitledBorder.DEFAULT_JUSTIFICATION,
                             TitledBorder.DEFAULT_POSITION, null,
                             null);
        titledBorder_1.setTitleFont(new Font("", Font.PLAIN, 12));
        paFilterSaveSame.setBorder(titledBorder_1);
        paFilterSaveSame.setLayout(null);
        paFilterSaveSame.setBounds(new Rectangle(16, 330, 685, 83));
        // Only rbSaveFileCover is kept as a field because isOverWrite needs nothing else. The
        // rename option starts selected, so isOverWrite is false by default.
        ButtonGroup btgrSaveFileName = new ButtonGroup();

        rbSaveFileCover = new JRadioButton();
        rbSaveFileCover.setOpaque(false);
        rbSaveFileCover.setFont(new Font("", Font.PLAIN, 12));
        rbSaveFileCover.setFocusable(false);
        rbSaveFileCover.setRequestFocusEnabled(false);
        rbSaveFileCover.setText(Localization.getString(rb, "radio.button.overwrite.split.file"));
        rbSaveFileCover.setBounds(new Rectangle(19, 20, 320, 25));
        btgrSaveFileName.add(rbSaveFileCover);
        paFilterSaveSame.add(rbSaveFileCover);
        
        JRadioButton rbSaveFileIncrease = new JRadioButton();
        rbSaveFileIncrease.setOpaque(false);
        rbSaveFileIncrease.setFont(new Font("", Font.PLAIN, 12));
        rbSaveFileIncrease.setFocusable(false);
        rbSaveFileIncrease.setSelected(true);
        btgrSaveFileName.add(rbSaveFileIncrease);
        rbSaveFileIncrease.setRequestFocusEnabled(false);
        rbSaveFileIncrease.setText(Localization.getString(rb, "radio.button.rename.split.file"));
        rbSaveFileIncrease.setBounds(new Rectangle(18, 49, 377, 25));
        paFilterSaveSame.add(rbSaveFileIncrease);
        
        pSplit.add(rbSize, null);
        pSplit.add(tfSize, null);
        pSplit.add(laSizeUnit, null);
        pSplit.add(rbLine, null);
        pSplit.add(tfLine, null);
        pSplit.add(laLineUnit, null);

        this.add(pSplit, null);
        this.add(paFilterSaveSame, null);
        this.add(paFilterSaveName);
    }
    
    private void initValue() {
        if(tfSize != null)
            tfSize.setText("");
        if(tfLine != null)
            tfLine.setText("");
    }

    public int getSplitType() {
        return iSplitType;
    }

    /**
     * The text may be empty or non-numeric, so callers must validate it before parsing. sizeCheck
     * below does this for the size field.
     */
    public String getConditionSize() {
        return tfSize.getText().trim();
    }

    public String getConditionLine() {
        return tfLine.getText().trim();
    }

    public boolean isOverWrite() {
        return rbSaveFileCover.isSelected();
    }

    /**
     * Resets the panel to its startup state: size mode, both fields empty, and only the size field
     * enabled.
     */
    public void init() {
        if(rbSize != null) {
            rbSize.setSelected(true);
            iSplitType = 0;
        }
        if(rbLine != null) {
            rbLine.setSelected(false);
        }
        
        if(tfSize != null) {
            tfSize.setText("");
            tfSize.setEnabled(true);
            tfSize.requestFocusInWindow();
        }
        if(tfLine != null) {
            tfLine.setText("");
            tfLine.setEnabled(false);
            tfSize.requestFocus(false);
        }
    }

    /**
     * Returns main.lFileSize in bytes when the status size label is non-empty, and 0 otherwise.
     * For example, a label with text and lFileSize 5242880 gives 5242880, while an empty label
     * gives 0.
     */
    public long getFileSize  () {
        String sStatusSize = main.getStatusSize().getText().trim();
        
        String sFileSize = "";
        long lFileSizeBytes = 0;

        if(sStatusSize != null && !sStatusSize.equals("")) {
            sFileSize = main.lFileSize + "";
            lFileSizeBytes = Long.parseLong(sFileSize);
        }
        return lFileSizeBytes;
    }
    
    /**
     * Returns true when the size input is rejected, after showing a message and selecting the
     * field text. Returns false when the input is accepted. The incoming isCheck value is never
     * read; it is only overwritten.
     */
    private boolean sizeCheck(boolean isCheck) {
        try {
            String sStatusSize = main.getStatusSize().getText().trim();

            String sFileSize = "";
            int iFileSize = 0;

            if(sStatusSize != null && !sStatusSize.equals("")) {
                sFileSize = main.lFileSize + "";
                // Converts bytes to whole MByte, truncating the remainder. For example, 5242880
                // becomes 5 and 1048575 becomes 0.
                iFileSize = (int)(Long.parseLong(sFileSize) / 1024 / 1024);
            }
            // A cheap overflow test that compares digit counts: input with more digits than the
            // file's MByte count must be larger. For example, with iFileSize 5 and input "12", 1 <
            // 2, so the input is rejected.
            if(String.valueOf(iFileSize).length() < getConditionSize().trim().length()) {
                dlg.showMessage(Localization.getString(rb, "message.over.size"));
                // Cuts the input down to as many characters as iFileSize has digits, so in the
                // example above "12" becomes "1".
                tfSize.setText(tfSize.getText().substring(0, (iFileSize+"").trim().length()));
                tfSize.setSelectionStart(0);
                tfSize.setSelectionEnd(getConditionSize().length());
                tfSize.requestFocusInWindow();
                return isCheck = true;
            } else {
                // parseLong throws NumberFormatException on empty or non-numeric text, which the
                // catch below handles.
                long iTemp = Long.parseLong(getConditionSize()); //user input
                if(iTemp <= 0) {
                    dlg.showMessage(Localization.getString(rb, "message.wrong.file.size"));
                    tfSize.setSelectionStart(0);
                    tfSize.setSelectionEnd(getConditionSize().length());
                    tfSize.requestFocusInWindow();
                    return isCheck = true;
                } else if(iTemp >= iFileSize) {
                    dlg.showMessage(Localization.getString(rb, "message.over.size"));
                    tfSize.setText(tfSize.getText().substring(0, (iFileSize+"").trim().length()));
                    tfSize.setSelectionStart(0);
                    tfSize.setSelectionEnd(getConditionSize().length());
                    tfSize.requestFocusInWindow();
                    return isCheck = true;
                }
            }
        } catch (NumberFormatException en) {
            dlg.showMessage(Localization.getString(rb, "message.input.only.number"));
            tfSize.setSelectionStart(0);
            tfSize.setSelectionEnd(getConditionSize().length());
            tfSize.requestFocusInWindow();
            return isCheck = true;
        }
        // Only reached when the input parsed to a value from 1 up to one less than the file size
        // in MByte.
        return isCheck = false;
    }
}
