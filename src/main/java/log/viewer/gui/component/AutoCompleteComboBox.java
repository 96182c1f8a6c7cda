/*
 * An editable combo box whose text field takes free text, only digits and dots shaped as a
 * four-part address, or a yyyy-MM-dd date, depending on the constructor used. Each constructor
 * loads the shared resource bundle for the language in CommonData, installs a DefaultComboBoxModel
 * and one of three editors. setEditor then captures the editor's text field in tfInputField and,
 * when an AutoFillHandler is given, forwards key presses and releases to it. In IP mode,
 * WholeIPDocument filters every insertion, and isValidIp reports errors through the handler's
 * showMessage. addItem puts new entries at the top and selects them, while setItem selects a
 * listed value or otherwise only writes its text.
 */
package log.viewer.gui.component;

import com.talnomex.localization.Localization;

import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.event.ActionListener;
import java.awt.event.FocusEvent;
import java.awt.event.FocusListener;
import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;
import java.lang.reflect.Method;
import java.text.SimpleDateFormat;
import java.util.Locale;
import java.util.ResourceBundle;

import javax.swing.BorderFactory;
import javax.swing.ComboBoxEditor;
import javax.swing.DefaultComboBoxModel;
import javax.swing.JComboBox;
import javax.swing.JFormattedTextField;
import javax.swing.JTextField;
import javax.swing.border.Border;
import javax.swing.plaf.basic.BasicComboBoxEditor;
import javax.swing.text.AttributeSet;
import javax.swing.text.BadLocationException;
import javax.swing.text.PlainDocument;

import log.viewer.common.AutoFillHandler;
import log.viewer.common.CommonData;
import log.viewer.net.IpTool;

/**
 * 자동으로 콤보박스 리스트에 있는 엘리멘트 값을 검색해서 보여주는
 * 콤보박스 클래스이다.
 */
public class AutoCompleteComboBox extends JComboBox {
    /**
     * Static, so all instances share one bundle, and every constructor reloads it for the language
     * currently held in CommonData.
     */
    static ResourceBundle rb;
    /**
     * Never changed in the shown code, so setSelectedIndex always places the caret relative to
     * offset 0.
     */
    private int iCaretPos = 0;
    /**
     * Set by setEditor to the editor's text field; stays null if an editor without a JTextField
     * component is installed, and most methods here dereference it.
     */
    public JTextField tfInputField = null;
    private DefaultComboBoxModel comboModel = new DefaultComboBoxModel();
    /**
     * Receives forwarded key events and every validation message; the Object[]-only constructor
     * leaves it null, so it must not reach code paths that call showMessage.
     */
    private AutoFillHandler autoFillHandler;
    private boolean isIp = false;
    /**
     * Value 1 makes setEditor attach the TextFiledPopup variant that takes the handler; every
     * other value uses the plain popup.
     */
    private int iType = -1;

    /**
     * iType is assigned before setEditor runs, so the popup choice in setEditor sees the caller's
     * type.
     */
    public AutoCompleteComboBox(AutoFillHandler autoFillHandler, int iType) {
        Locale locale = new Locale(CommonData.getIntance().sLanguage);
        rb = ResourceBundle.getBundle("com/talnomex/localization/res/logquest/AutoCompleteComboBox", locale);
        this.autoFillHandler = autoFillHandler;
        this.iType = iType;
        setModel(comboModel);
        setEditor(new BasicComboBoxEditor());
        setEditable(true);
        isIp = false;
        setBorder(BorderFactory.createLineBorder(Color.LIGHT_GRAY));
        setPreferredSize(new Dimension(120, 20));
        setMaximumSize(new Dimension(120, 20));
    }

    /**
     * With isIP true, the UserComboBoxEditor and its filtering document are installed, and setItem
     * switches to its address-cleaning path.
     */
    public AutoCompleteComboBox(AutoFillHandler autoFillHandler, boolean isIP) {
        Locale locale = new Locale(CommonData.getIntance().sLanguage);
        rb = ResourceBundle.getBundle("com/talnomex/localization/res/logquest/AutoCompleteComboBox", locale);
        this.autoFillHandler = autoFillHandler;
        iType = -1;
        setModel(comboModel);
        isIp = isIP;
        if (isIP) {
            setEditor(new UserComboBoxEditor());
        } else {
            setEditor(new BasicComboBoxEditor());
        }
        setEditable(true);
        setBorder(BorderFactory.createLineBorder(Color.LIGHT_GRAY));
        setPreferredSize(new Dimension(120, 20));
        setMaximumSize(new Dimension(120, 20));
    }

    /**
     * Elements are added to the model before it is installed, so the list is populated when the
     * editor is attached.
     */
    public AutoCompleteComboBox(AutoFillHandler autoFillHandler, Object[] objElements, boolean isIP) {
        Locale locale = new Locale(CommonData.getIntance().sLanguage);
        rb = ResourceBundle.getBundle("com/talnomex/localization/res/logquest/AutoCompleteComboBox", locale);
        this.autoFillHandler = autoFillHandler;
        isIp = isIP;
        iType = -1;
        for (int i = 0; i < objElements.length; i++) {
            comboModel.addElement(objElements[i]);
        }
        setModel(comboModel);
        if (isIP) {
            setEditor(new UserComboBoxEditor());
        } else {
            setEditor(new BasicComboBoxEditor());
        }
        setEditable(true);
        setBorder(BorderFactory.createLineBorder(Color.LIGHT_GRAY));
        setPreferredSize(new Dimension(120, 20));
        setMaximumSize(new Dimension(120, 20));
    }

    /**
     * Uses the date-formatted editor and no AutoFillHandler, so no key listener is attached in
     * setEditor.
     */
    public AutoCompleteComboBox(Object[] objElements) {
        Locale locale = new Locale(CommonData.getIntance().sLanguage);
        rb = ResourceBundle.getBundle("com/talnomex/localization/res/logquest/AutoCompleteComboBox", locale);
        isIp = false;
        iType = -1;
        for (int i = 0; i < objElements.length; i++) {
            comboModel.addElement(objElements[i]);
        }
        setModel(comboModel);
        setEditor(new FormatComboBoxEditor());
        setEditable(true);
        setBorder(BorderFactory.createLineBorder(Color.LIGHT_GRAY));
        setPreferredSize(new Dimension(120, 20));
        setMaximumSize(new Dimension(120, 20));
    }

    /**
     * In IP mode, the value is first reduced to digits and dots, checked segment by segment and
     * possibly trimmed, and the resulting editor text replaces obj before the list lookup.
     */
    public void setItem(Object obj) {
        if (isIp) {
            char[] cSources = obj.toString().toCharArray();
            char[] cResults = new char[cSources.length];
            StringBuffer sbData = new StringBuffer();
            for (int i = 0; i < cResults.length; i++) {
                if (Character.isDigit(cSources[i]) || '.' == cSources[i]) {
                    sbData.append(cSources[i]);
                }
            }
            // This write goes through WholeIPDocument, which may already reject or shorten the
            // text before the checks below read it back.
            tfInputField.setText(sbData.toString());

            try {
                // Any segment that is not a number, such as the empty segment from a leading dot
                // or from an empty value, ends the method here without selecting anything.
                String sText = tfEditor.getText().trim();
                String[] sTexts = sText.split("\\.");
                long lValue = 0;
                for (int i = 0; i < sTexts.length; i++) {
                    lValue = Long.parseLong(sTexts[i]);
                    if (lValue > 255) {
                        autoFillHandler.showMessage(lValue + " " + Localization.getString(rb, "message.wrong.ip.scope"));
                        StringBuffer sbText = new StringBuffer();
                        // Rebuilds the text from the segments before the out-of-range one, each
                        // followed by a dot; for "10.300.1", segment 1 is 300, so the field
                        // becomes "10.".
                        for (int ii = 0; i > ii; ii++) {
                            sbText.append(sTexts[ii]).append(".");
                        }
                        tfEditor.setText(sbText.toString());
                        return;
                    }
                }
            } catch (NumberFormatException ex) {
                return;
            }

            // Drops the last character when neither IpTool nor isValidIp accepts the text, e.g.
            // "1.2.3.4." loses its trailing dot.
            if (!IpTool.isIp(tfEditor.getText()) && !isValidIp(tfEditor.getText())) {
                String sText = tfEditor.getText();
                sText = sText.substring(0, sText.length() - 1);
                tfEditor.setText(sText);
            }

            obj = tfEditor.getText();
        }

        // A value already in the list is selected so the model and the editor agree; an unknown
        // value is only shown as text and is not added to the list.
        if (comboModel != null) {
            if (comboModel.getIndexOf(obj) == -1) {
                tfInputField.setText(obj.toString());
            } else {
                setSelectedItem(obj);
            }
        }
    }

    /**
     * Uses the trimmed editor text; a duplicate entry is not inserted again, only selected, so the
     * list keeps one copy of each string.
     */
    public void addItem() {
        String sData = getText();
        if (comboModel != null) {
            if (comboModel.getIndexOf(sData) == -1) {
                comboModel.insertElementAt(sData, 0);
            }
            setSelectedItem(sData);
        }
    }

    /**
     * 아템을 추가하고 현재 선택한것으로 처리한다.
     */
    @Override
    public void addItem(Object objData) {
        // New entries go to index 0 rather than the end, so the most recently added value is first
        // in the drop-down.
        if (comboModel != null) {
            if (comboModel.getIndexOf(objData) == -1) {
                comboModel.insertElementAt(objData, 0);
            }
            setSelectedItem(objData);
        }
    }

    /**
     * 콤보박스의 textfield의 모든 텍스트를 블럭한다.
     */
    public void setTextBlock() {
        // Selects the whole text and takes focus, so the next keystroke replaces the current
        // value.
        tfInputField.setSelectionStart(0);
        tfInputField.setSelectionEnd(tfInputField.getText().length());
        tfInputField.requestFocus();
    }

    @Override
    public void setEnabled(boolean isEnable) {
        // The text field's background is set explicitly because the custom editors draw no border
        // and would otherwise look the same when disabled.
        if (!isEnable) {
            tfInputField.setBackground(Color.lightGray);
        } else {
            tfInputField.setBackground(Color.white);
        }
        super.setEnabled(isEnable);
    }

    /**
     * 콤보박스에 등록된 텍스트를 가져온다.
     */
    public String getText() {
        return tfInputField.getText().trim();
    }

    @Override
    public void setSelectedIndex(int iIndex) {
        // getItemAt returns null for an index such as -1, and the resulting exception is printed
        // and swallowed after the selection has already changed.
        super.setSelectedIndex(iIndex);
        try {
            // Writes the item text directly because the custom editors do not refresh themselves
            // from the selection in this method.
            tfInputField.setText(getItemAt(iIndex).toString());
            tfInputField.setSelectionEnd(iCaretPos + tfInputField.getText().length());
            tfInputField.moveCaretPosition(iCaretPos);
        } catch (Exception ex) {
            System.out.println("[AutoCompleteComboBox][setSelectedIndex()]" + ex.getMessage());
        }
    }

    /**
     * Shared by both custom editors: each editor's constructor assigns it, and it is the same
     * component that setEditor later stores in tfInputField.
     */
    protected JTextField tfEditor;

    @Override
    public void setEditor(ComboBoxEditor comboEditor) {
        // The superclass call comes first so the combo box already uses the new editor when its
        // component is captured.
        super.setEditor(comboEditor);
        if (comboEditor.getEditorComponent() instanceof JTextField) {
            tfInputField = (JTextField) comboEditor.getEditorComponent();

            // Removing the drop target prevents drag-and-drop text from reaching the field.
            tfInputField.setDropTarget(null);

            // A popup is attached each time setEditor runs, so replacing the editor creates a new
            // popup for the new field.
            if (iType != 1) {
                new TextFiledPopup(tfInputField);
            } else {
                new TextFiledPopup(tfInputField, autoFillHandler);
            }

            // Keys are forwarded to the handler on both press and release; without a handler, the
            // field reacts only to normal typing.
            if (autoFillHandler != null) {
                tfInputField.addKeyListener(
                        new KeyAdapter() {
                            @Override
                            public void keyReleased(KeyEvent ev) {
                                autoFillHandler.releasedKeyEvent(ev);
                            }

                            @Override
                            public void keyPressed(KeyEvent ev) {
                                autoFillHandler.pressedKeyEvent(ev);
                            }
                        }
                );
            }
        }
    }

    /**
     * Installed as the IP editor's document, so every insertion, whether typed, pasted or set with
     * setText, passes through insertString.
     */
    protected class WholeIPDocument extends PlainDocument {
        @Override
        public void insertString(int iOffs, String sStr, AttributeSet attrs) throws BadLocationException {
            // Multi-character input such as a paste must already look like an address; otherwise
            // the whole field is cleared through the outer setItem, whose empty segment fails
            // parsing and leaves the text empty.
            if (sStr.length() > 1 && !IpTool.isIp(sStr) && !isValidIp(sStr)) {
                setItem("");
                return;
            }

            // Keeps only digits and dots, packed at the front of cResults; j counts the kept
            // characters and later tells remove how much was inserted.
            char[] cSources = sStr.toCharArray();
            char[] cResults = new char[(cSources.length)];
            int j = 0;
            for (int i = 0; i < cResults.length; i++) {
                if (Character.isDigit(cSources[i]) || '.' == cSources[i]) {
                    cResults[j++] = cSources[i];
                }
            }
            super.insertString(iOffs, new String(cResults, 0, j), attrs);

            // The segment check runs on the whole field after the insertion, so typing a "6" after
            // "25" is caught when "256" forms.
            try {
                String sText = tfEditor.getText().trim();
                String[] sTexts = sText.split("\\.");
                long lValue = 0;
                for (int i = 0; i < sTexts.length; i++) {
                    lValue = Long.parseLong(sTexts[i]);
                    if (lValue > 255) {
                        autoFillHandler.showMessage(lValue + " " + Localization.getString(rb, "message.wrong.ip.scope"));
                        StringBuffer sbText = new StringBuffer();
                        // Keeps the segments before the one over 255, each followed by a dot, so
                        // "192.168.999" becomes "192.168.".
                        for (int ii = 0; i > ii; ii++) {
                            sbText.append(sTexts[ii]).append(".");
                        }
                        tfEditor.setText(sbText.toString());
                        return;
                    }
                }
            } catch (NumberFormatException ex) {
                return;
            }

            // Removes the characters just inserted at iOffs when the result is not an address.
            if (!IpTool.isIp(tfEditor.getText()) && !isValidIp(tfEditor.getText())) {
                remove(iOffs, j);
            }
        }
    }

    /**
     * Returns false, with a message through the handler, for more than three dots, a segment
     * outside 0 to 255, a non-numeric segment, all-zero leading segments in a four-part value, or
     * an empty segment that follows another empty one.
     */
    public boolean isValidIp(String sIp) {
        boolean isValidIp = true;
        String[] sValues = CommonData.split(sIp, ".", true);
        int iDotCount = CommonData.search(sIp, ".");
        // iDotCount comes from CommonData.search; four dots or more are rejected before any
        // segment is parsed.
        if (iDotCount > 3) {
            autoFillHandler.showMessage(Localization.getString(rb, "message.wrong.ip"));
            return false;
        }
        // A lone dot is accepted so that typing can begin with it.
        if (sIp.equals(".")) {
            return true;
        }
        int i = 0;
        boolean isCheck = false;
        // Empty segments, such as those from a trailing dot while typing, are allowed unless the
        // segment before them is also empty.
        for (int k = 0; k < sValues.length; k++) {
            if (sValues[k] != null && !sValues[k].equals("")) {
                try {
                    // Short parsing also rejects values beyond the short range as non-numeric;
                    // values that parse are then range-checked.
                    short v = Short.valueOf(sValues[k]);
                    if (v > 0) {
                        isCheck = true;
                    }

                    if (v < 0 || v > 255) {
                        autoFillHandler.showMessage(v + " " + Localization.getString(rb, "message.wrong.ip.scope"));
                        return false;
                    }
                } catch (NumberFormatException ne) {
                    autoFillHandler.showMessage(Localization.getString(rb, "message.wrong.ip"));
                    isValidIp = false;
                    return false;
                }
                if (sValues.length == 4 && !sValues[3].equals("") && !isCheck) {
                    autoFillHandler.showMessage(Localization.getString(rb, "message.wrong.ip"));
                    return false;
                }
            } else {
                // Compares with the previous segment only; k equal to 0 gives i equal to -1, so a
                // leading empty segment alone is accepted.
                i = k - 1;
                if (i >= 0 && sValues[i].equals("")) {
                    autoFillHandler.showMessage(Localization.getString(rb, "message.wrong.ip"));
                    return false;
                }
            }
        }
        return isValidIp;
    }

    /**
     * An editor for IP mode built around a borderless text field whose document filters input; it
     * remembers the last valid item so getItem can return the same type.
     */
    class UserComboBoxEditor implements ComboBoxEditor, FocusListener {

        private Object objOldValue;

        public UserComboBoxEditor() {
            // Writes the outer tfEditor field, which setEditor then reads back through
            // getEditorComponent.
            tfEditor = new BorderlessTextField("", 15);
            tfEditor.setDisabledTextColor(Color.gray);
            tfEditor.setDocument(new WholeIPDocument());
            tfEditor.setBorder(null);
        }

        @Override
        public Component getEditorComponent() {
            return tfEditor;
        }

        @Override
        public void setItem(Object obj) {
            // An invalid value clears the text. IP mode stays on for the whole combo box.
            if (obj != null) {
                // objOldValue changes only when a value passes isValidIp, so getItem converts text
                // using the type of the last valid item.
                if (isValidIp(obj.toString())) {
                    tfEditor.setText(obj.toString());
                    objOldValue = obj;
                } else {
                    tfEditor.setText("");
                }
            } else {
                tfEditor.setText("");
            }
        }

        @Override
        public Object getItem() {
            // When the old item was a String or there was none, the raw text is returned
            // unchanged.
            Object objNewValue = tfEditor.getText();
            if (objOldValue != null && !(objOldValue instanceof String)) {
                // The original value is not a string. Should return the value in it's
                // original type.
                if (objNewValue.equals(objOldValue.toString())) {
                    return objOldValue;
                } else {
                    // Must take the value from the editor and get the value and cast it to the new type.
                    Class cls = objOldValue.getClass();
                    try {
                        // Looks for a public valueOf(String) on the old item's class; with an old
                        // Integer 5 and text "7", this gives Integer 7, and any failure leaves the
                        // String.
                        Method method = cls.getMethod("valueOf", String.class);
                        objNewValue = method.invoke(objOldValue, tfEditor.getText());
                    } catch (Exception ex) {
                        // Fail silently and return the newValue (a String object)
                    }
                }
            }
            return objNewValue;
        }

        @Override
        public void selectAll() {
            tfEditor.selectAll();
            tfEditor.requestFocus();
        }

        @Override
        public void focusGained(FocusEvent e) {
        }

        @Override
        public void focusLost(FocusEvent e) {
        }

        @Override
        public void addActionListener(ActionListener l) {
            tfEditor.addActionListener(l);
        }

        @Override
        public void removeActionListener(ActionListener l) {
            tfEditor.removeActionListener(l);
        }

        /**
         * A subclass of BasicComboBoxEditor that implements UIResource.
         * BasicComboBoxEditor doesn't implement UIResource
         * directly.
         */
        public class UIResource extends BasicComboBoxEditor
                implements javax.swing.plaf.UIResource {
        }

        /**
         * A text field that ignores border changes and skips setText when the text is unchanged.
         */
        class BorderlessTextField extends JTextField {

            public BorderlessTextField(String value, int n) {
                super(value, n);
            }

            @Override
            public void setText(String s) {
                // Returning early for equal text avoids replacing the document content, which
                // would send the same text through WholeIPDocument's filtering and messages again.
                if (getText().equals(s)) {
                    return;
                }
                super.setText(s);
            }

            /**
             * Ignoring every border, including the null set in the editor constructor, keeps the
             * field borderless inside the combo box's own line border.
             */
            @Override
            public void setBorder(Border b) {
                // do nothing
            }
        }
    }

    /**
     * An editor for the Object[]-only constructor; it shows items as text in a date-formatted
     * field and converts edited text back to the old item's type the same way as the IP editor.
     */
    class FormatComboBoxEditor implements ComboBoxEditor, FocusListener {

        private Object oldValue;

        public FormatComboBoxEditor() {
            // Assigns the shared outer tfEditor, so after construction it points to this editor's
            // field instead of an IP editor's field.
            tfEditor = new BorderlessTextField();
            tfEditor.setDisabledTextColor(Color.LIGHT_GRAY);
            tfEditor.setBorder(null);
        }

        @Override
        public Component getEditorComponent() {
            return tfEditor;
        }

        @Override
        public void setItem(Object obj) {
            if (obj != null) {
                tfEditor.setText(obj.toString());
                oldValue = obj;
            } else {
                tfEditor.setText("");
            }
        }

        @Override
        public Object getItem() {
            // An old value that is not a String is returned when the text still matches its
            // toString; otherwise the text is converted through that class's valueOf(String) if
            // one exists.
            Object objNewValue = tfEditor.getText();
            if (oldValue != null && !(oldValue instanceof String)) {
                // The original value is not a string. Should return the value in it's
                // original type.
                if (objNewValue.equals(oldValue.toString())) {
                    return oldValue;
                } else {
                    // Must take the value from the editor and get the value and cast it to the new type.
                    Class cls = oldValue.getClass();
                    try {
                        Method method = cls.getMethod("valueOf", String.class);
                        objNewValue = method.invoke(oldValue, tfEditor.getText());
                    } catch (Exception ex) {
                        // Fail silently and return the newValue (a String object)
                    }
                }
            }
            return objNewValue;
        }

        @Override
        public void selectAll() {
            tfEditor.selectAll();
            tfEditor.requestFocus();
        }

        @Override
        public void focusGained(FocusEvent e) {
        }

        @Override
        public void focusLost(FocusEvent e) {
        }

        @Override
        public void addActionListener(ActionListener l) {
            tfEditor.addActionListener(l);
        }

        @Override
        public void removeActionListener(ActionListener l) {
            tfEditor.removeActionListener(l);
        }

        /**
         * A subclass of BasicComboBoxEditor that implements UIResource.
         * BasicComboBoxEditor doesn't implement UIResource
         * directly.
         */
        public class UIResource extends BasicComboBoxEditor
                implements javax.swing.plaf.UIResource {
        }

        /**
         * A JFormattedTextField with the same unchanged-text shortcut and border suppression as
         * the IP editor's field.
         */
        class BorderlessTextField extends JFormattedTextField {

            public BorderlessTextField() {
                // The SimpleDateFormat pattern yyyy-MM-dd gives the field its date formatter.
                super(new SimpleDateFormat("yyyy-MM-dd"));
            }

            @Override
            public void setText(String s) {
                if (getText().equals(s)) {
                    return;
                }
                super.setText(s);
            }

            @Override
            public void setBorder(Border b) {
                // do nothing
            }
        }
    }
}
