/*
 * Dialog panel where the user marks one log column as a date column and chooses the pattern used
 * to parse it. The column combo is filled from the log-format table's columns, the pattern list
 * from ProjectListXmlParser, and tfData shows a sample value from the chosen column. Each change
 * of column or pattern re-checks the pattern against that sample with DateTimeUtil.isValid,
 * colouring it blue or red and enabling or disabling the owning dialog's OK button. The
 * constructor creates every component before calling setDateCheck and loadData, because the
 * listeners and those methods touch all of them.
 */
package log.viewer.gui.panel;

import com.talnomex.localization.Localization;

import java.awt.Color;
import java.awt.FontMetrics;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.Locale;
import java.util.ResourceBundle;
import java.util.Vector;

import javax.swing.DefaultComboBoxModel;
import javax.swing.DefaultListModel;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextField;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;

import log.viewer.common.CommonData;
import log.viewer.common.DateTimeUtil;
import log.viewer.common.LogFormatHandler;
import log.viewer.common.ProjectHandler;
import log.viewer.common.ProjectListXmlParser;
import log.viewer.gui.dialog.DateFormatDialog;
import log.viewer.gui.dialog.InputDateFormatDialog;
import log.viewer.gui.renderer.CalendarIconRenderer;

public class DateFormatPanel extends JPanel {
    /**
     * Localized strings for the UI language held in CommonData.
     */
    private ResourceBundle rb;
    /**
     * Read-only sample value of the chosen column that patterns are validated against.
     */
    private JTextField tfData;

    private DefaultListModel listModel  = new DefaultListModel();
    private JList            list;
    private JTextField tfFormat;
    private DefaultComboBoxModel comboModel = new DefaultComboBoxModel();
    private JComboBox comboBox;
    /**
     * Owning dialog; every validation here enables or disables its OK button.
     */
    private DateFormatDialog parent;

    /**
     * When unchecked, no date column is used and the controls below are disabled.
     */
    private final JCheckBox checkDate = new JCheckBox();

    private InputDateFormatDialog inputDialog;
    /**
     * Column names from the log-format table; combo index i is column i.
     */
    private java.util.Vector vcColumns;

    public DateFormatPanel(DateFormatDialog parent, final ProjectHandler handler) {
        final Locale locale = new Locale(CommonData.getIntance().sLanguage);
        rb = ResourceBundle.getBundle("com/talnomex/localization/res/logquest/DateFormatPanel", locale);
        setLayout(null);

        this.parent = parent;

        JPanel panel = new JPanel();
        panel.setLayout(null);
        panel.setBounds(10, 10, 535, 273);
        add(panel);

        inputDialog = new InputDateFormatDialog(parent);
        checkDate.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                setDateCheck(checkDate.isSelected());
            }
        });
        checkDate.setFocusPainted(false);
        checkDate.setText(Localization.getString(rb, "check.box.date.column"));
        // The checkbox is sized to its localized text plus 30 pixels for the box, and the combo
        // and pattern field start right after it. With a text width of 100, the checkbox is 130
        // wide, the combo runs from 130 to 315 and tfFormat from 130 to 533, so their right edges
        // stay fixed whatever the language.
        FontMetrics fm = checkDate.getFontMetrics(checkDate.getFont());
        int iStringWidth = fm.stringWidth(checkDate.getText());
        checkDate.setBounds(0, 6, iStringWidth + 30, 22);
        panel.add(checkDate);

        vcColumns = parent.parent.pLogFormat.getTableColumns();
        for (int i = 0; i < vcColumns.size(); i++) {
            comboModel.addElement(vcColumns.get(i));
        }
        comboBox = new JComboBox(comboModel);
        // Runs on column change and reads tfData, list and tfFormat, which are assigned further
        // down, so it must not fire before the constructor ends; the first programmatic selection
        // happens in loadData.
        comboBox.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                String sData = "";
                // The combo index also indexes handler.vcPreviewLastLine; a null entry gives an
                // empty sample.
                if (handler.vcPreviewLastLine.get(comboBox.getSelectedIndex()) != null)
                    sData = handler.vcPreviewLastLine.get(comboBox.getSelectedIndex()).toString();

                tfData.setText(sData);

                // With a pattern selected it is copied in again; otherwise the current tfFormat
                // text, such as the stored pattern set by loadData, is checked.
                if (list.getSelectedValue() != null) {
                    tfFormat.setText(list.getSelectedValue().toString());
                }
                // An empty pattern is never accepted, so OK stays disabled until one is chosen.
                if (tfFormat.getText().length() > 0
                        && DateTimeUtil.isValid(tfData.getText().trim(), tfFormat.getText())) {
                    tfFormat.setForeground(Color.BLUE);
                    DateFormatPanel.this.parent.setEnabledOkButton(true);
                } else {
                    tfFormat.setForeground(Color.RED);
                    DateFormatPanel.this.parent.setEnabledOkButton(false);
                }
            }
        });
        // -1 when the handler has no date column; otherwise its stored index, passed to the
        // renderer together with the column names.
        int iDateFormatIndex = -1;
        if (parent.parent.pLogFormat.logHandler.isDateFormat) {
            iDateFormatIndex = parent.parent.pLogFormat.logHandler.iDateFormatColIndex;
        }
        comboBox.setRenderer(new CalendarIconRenderer(comboBox.getRenderer(), vcColumns, iDateFormatIndex));
        comboBox.setFocusable(false);
        comboBox.setBounds(30+iStringWidth, 7, 285-iStringWidth, 22);
        panel.add(comboBox);

        JLabel laDateFormat = new JLabel();
        laDateFormat.setText(Localization.getString(rb, "label.selected.date.column"));
        laDateFormat.setBounds(3, 41, 130, 22);
        panel.add(laDateFormat);

        tfFormat = new JTextField();
        tfFormat.setEditable(false);
        tfFormat.setBounds(30+iStringWidth, 40, 503-iStringWidth, 24);
        panel.add(tfFormat);

        JScrollPane scrollPane = new JScrollPane();
        scrollPane.setBounds(2, 72, 531, 166);
        panel.add(scrollPane);

        // Seed the list with the saved patterns; additions and deletions below change only this
        // model until getDateFormatList is read.
        Vector vcDateFormat = ProjectListXmlParser.getInstance().getDateFormat();
        for (int i = 0; i< vcDateFormat.size(); i++) {
            listModel.addElement(vcDateFormat.get(i));
        }

        list = new JList(listModel);
        // Validates each newly selected pattern against the current sample; a null selection, as
        // after deleting the selected items, is ignored.
        list.addListSelectionListener(new ListSelectionListener() {
            public void valueChanged(ListSelectionEvent e) {
                if (list.getSelectedValue() != null) {
                    tfFormat.setText(list.getSelectedValue().toString());
                    System.out.println("tfData.getText() : " + tfData.getText());
                    System.out.println("tfFormat.getText() : " + tfFormat.getText());
                    if (DateTimeUtil.isValid(tfData.getText().trim(), tfFormat.getText())) {
                        tfFormat.setForeground(Color.BLUE);
                        DateFormatPanel.this.parent.setEnabledOkButton(true);
                    } else {
                        tfFormat.setForeground(Color.RED);
                        DateFormatPanel.this.parent.setEnabledOkButton(false);
                    }
                }
            }
        });

        scrollPane.setViewportView(list);

        JButton btnAdd = new JButton();
        btnAdd.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                addFormat();
            }
        });
        btnAdd.setText(Localization.getString(rb, "button.add"));
        btnAdd.setBounds(369, 241, 78, 22);
        panel.add(btnAdd);

        JButton btnDel = new JButton();
        btnDel.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                deleteFormat();
            }
        });
        btnDel.setText(Localization.getString(rb, "button.delete"));
        btnDel.setBounds(452, 241, 80, 22);
        panel.add(btnDel);

        tfData = new JTextField();
        tfData.setEditable(false);
        tfData.setBounds(326, 7, 207, 22);
        // The initial sample is row 0 of the table at the combo's selected index, which the model
        // set to the first column when it was filled; the table needs at least one row with a
        // non-null value there.
        String data = parent.parent.pLogFormat.table.getValueAt(0, comboBox.getSelectedIndex()).toString();
        tfData.setText(data);
        panel.add(tfData);

        // Start with the controls disabled and OK enabled; loadData re-enables the controls when a
        // date column is stored.
        setDateCheck(false);

        loadData(handler.logHandler);
    }

    /**
     * Restores the stored settings. setSelected on the checkbox does not fire its ActionListener,
     * so setDateCheck is called directly.
     */
    private void loadData(LogFormatHandler logHandler) {
        checkDate.setSelected(logHandler.isDateFormat);
        setDateCheck(logHandler.isDateFormat);

        if (logHandler.isDateFormat) {
            // The pattern is set before the column so that the combo listener, run by
            // setSelectedIndex, checks the stored pattern when the list has no selection yet; that
            // listener also loads the column's preview value into tfData.
            tfFormat.setText(logHandler.sDateFormat);
            comboBox.setSelectedIndex(logHandler.iDateFormatColIndex);
            list.setSelectedValue(logHandler.sDateFormat, true);

            // Checked last, against the refreshed sample, so this result decides the final colour
            // and OK state.
            if (DateTimeUtil.isValid(tfData.getText().trim(), logHandler.sDateFormat)) {
                tfFormat.setForeground(Color.BLUE);
                parent.setEnabledOkButton(true);
            } else {
                tfFormat.setForeground(Color.RED);
                parent.setEnabledOkButton(false);
            }
        }
    }

    /**
     * Asks for a new pattern through the reused input dialog, handing it listModel; a null result
     * leaves the list untouched. Selecting the new entry runs the list listener, which validates
     * it.
     */
    public void addFormat() {
        inputDialog.loadingData(Localization.getString(rb, "dialog.title.input.date.format"),
                                 Localization.getString(rb, "message.input.date.format"), null, listModel);
        Object objFormat = inputDialog.getResult();
        if (objFormat != null) {
            listModel.addElement(objFormat);
            list.setSelectedValue(objFormat, true);
        }
    }

    /**
     * Removes every selected pattern and clears the pattern field; OK is enabled only when date
     * parsing is off, because an empty pattern cannot validate.
     */
    private void deleteFormat() {
        Object[] objSels = list.getSelectedValues();
        if (objSels != null) {
            for (int i = 0; i < objSels.length; i++) {
                listModel.removeElement(objSels[i]);
            }
            tfFormat.setText("");
            parent.setEnabledOkButton(!checkDate.isSelected());
        }
    }

    public boolean isDateSelected() {
        return checkDate.isSelected();
    }

    public String getSelectedColumnName() {
        return comboBox.getSelectedItem().toString();
    }

    public int getSelectedColumnIndex() {
        return comboBox.getSelectedIndex();
    }

    /**
     * Returns the field text, which may be a pattern that failed validation, or empty after a
     * delete; the OK button state tells which.
     */
    public String getSelectedDateFormat() {
        return tfFormat.getText();
    }

    /**
     * Copies the model as strings, including patterns added or removed in this session.
     */
    public Vector getDateFormatList() {
        Vector<String> vcDateFormat = new Vector<String>();
        for (int i = 0; i < listModel.getSize(); i++) {
            vcDateFormat.add(listModel.get(i).toString());
        }

        return vcDateFormat;
    }

    /**
     * Enables or disables the controls together. Turning checking on disables OK until a later
     * column or pattern change validates; turning it off enables OK since nothing needs parsing.
     */
    public void setDateCheck(boolean check) {
        list.setEnabled(check);
        comboBox.setEnabled(check);
        tfData.setEnabled(check);
        tfFormat.setEnabled(check);
        if (check) {
            parent.setEnabledOkButton(false);
        } else {
            parent.setEnabledOkButton(true);
        }
    }

    public String getSelectedDateData() {
        return tfData.getText();
    }

    /**
     * Always reports the input as acceptable.
     */
    public boolean inputCheck(){
        return true;
    }

    /**
     * Each constructor reinstalls the combo renderer, taking the date column from the main frame's
     * project info rather than from the log-format panel's handler.
     */
    class MyComboBoxEditor {
        public MyComboBoxEditor(String[] sItems) {
            int iDateFormatIndex = -1;
            if (parent.main.projectInfo.logHandler.isDateFormat) {
                iDateFormatIndex = parent.main.projectInfo.logHandler.iDateFormatColIndex;
            }
            comboBox.setRenderer(new CalendarIconRenderer(comboBox.getRenderer(), vcColumns, iDateFormatIndex));
        }

        public MyComboBoxEditor(Vector vcItem) {
            int iDateFormatIndex = -1;
            if (parent.main.projectInfo.logHandler.isDateFormat) {
                iDateFormatIndex = parent.main.projectInfo.logHandler.iDateFormatColIndex;
            }
            comboBox.setRenderer(new CalendarIconRenderer(comboBox.getRenderer(), vcColumns, iDateFormatIndex));
        }
    }
}
