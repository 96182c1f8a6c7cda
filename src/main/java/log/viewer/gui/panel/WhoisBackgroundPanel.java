/*
 * Builds the search bar above the whois result text: a server chooser, an auto-completing IP field
 * and a Find button. The server list starts with "Auto Detected", followed by each distinct server
 * name from the Whois list. Find checks the IP, writes a searching notice into the frame's whois
 * text area, and records the entry in the combo. It then runs frameMain.showWhoisMessageWindow on
 * a new thread and enables the button again on the event thread afterwards. As the AutoFillHandler
 * of the IP combo, the panel also receives Enter key presses and starts the same search.
 */
package log.viewer.gui.panel;

import com.talnomex.localization.Localization;

import java.awt.Color;
import java.awt.Rectangle;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyEvent;
import java.util.Locale;
import java.util.ResourceBundle;
import java.util.Vector;

import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.SwingUtilities;

import log.viewer.common.AutoFillHandler;
import log.viewer.common.CommonData;
import log.viewer.gui.LogManagerFrame;
import log.viewer.gui.component.AutoCompleteComboBox;
import log.viewer.net.IpTool;
import log.viewer.net.Whois;
import log.viewer.net.WhoisServer;

/**
 * WhoisResultPanel에 들어가는 Background
 */
public class WhoisBackgroundPanel extends JPanel implements AutoFillHandler {

    private ResourceBundle rb;
    JLabel laWhoisServer = new JLabel();
    JComboBox comboServer;
    JLabel laWhoisIp = new JLabel();
    /**
     * The combo is built with this panel as its handler, so its key events come back through
     * pressedKeyEvent.
     */
    AutoCompleteComboBox comboIp = new AutoCompleteComboBox(this, true);
    public JButton btnRun = new JButton();
    Whois whois = new Whois();
    LogManagerFrame frameMain;

    public WhoisBackgroundPanel(LogManagerFrame main) {
        Locale locale = new Locale(CommonData.getIntance().sLanguage);
        rb = ResourceBundle.getBundle("com/talnomex/localization/res/logquest/WhoisBackgroundPanel", locale);

        try {
            this.frameMain = main;
            jbInit();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void jbInit() throws Exception {
        setLayout(null);
        laWhoisServer.setText(Localization.getString(rb, "label.whois.server"));
        laWhoisServer.setBounds(new Rectangle(12, 1, 88, 24));

        Vector<String> vcServer = new Vector();
        vcServer.add("Auto Detected");

        // Several entries can share a server name; the contains check keeps only the first, so the
        // combo lists each name once.
        for (int i = 0; i < whois.arWhoisServerList.size(); i++) {
            WhoisServer server = whois.arWhoisServerList.get(i);
            if (!vcServer.contains(server.sWhoisServer)) {
                vcServer.add(server.sWhoisServer);
            }
        }

        comboServer = new JComboBox(vcServer);
        comboServer.setBorder(BorderFactory.createLineBorder(Color.LIGHT_GRAY));
        comboServer.setFocusable(false);
        comboServer.setBounds(new Rectangle(97, 1, 213, 24));
        laWhoisIp.setBounds(new Rectangle(328, 1, 60, 24));
        laWhoisIp.setText(Localization.getString(rb, "label.find.ip"));
        comboIp.setBounds(new Rectangle(390, 1, 125, 24));
        comboIp.setBorder(BorderFactory.createLineBorder(Color.LIGHT_GRAY));
        btnRun.setBounds(new Rectangle(525, 1, 88, 24));
        btnRun.setText(Localization.getString(rb, "button.find"));
        btnRun.addActionListener(new ActionListener() {

            public void actionPerformed(ActionEvent e) {
                if (ipDataCheck()) {
                    frameMain.pWhoisMessage.taWhois.setForeground(new Color(49, 117, 181));
                    frameMain.pWhoisMessage.taWhois.setText("  " + comboIp.getText().toString().trim() + " " + Localization.getString(rb, "message.searching.now"));
                    comboIp.addItem();
                    // IP and server are captured as final values before the thread starts, so
                    // edits made while the lookup runs do not affect it.
                    final String sIp = comboIp.getText().toString().trim();
                    final String sServer = comboServer.getSelectedItem().toString();
                    // The lookup runs off the event thread so the window stays responsive; only
                    // the button update is posted back with invokeLater.
                    new Thread(new Runnable() {

                        public void run() {
                            frameMain.showWhoisMessageWindow(sIp, sServer);
                            SwingUtilities.invokeLater(new Runnable() {

                                public void run() {
                                    btnRun.setEnabled(true);
                                }
                            });
                        }
                    }).start();
                }
            }
        });

        add(laWhoisServer, null);
        add(comboServer, null);
        add(laWhoisIp, null);
        add(comboIp, null);
        add(btnRun, null);
    }

    /**
     * Rejects a blank or non-IP entry with a message and returns focus to the input field. The
     * text is trimmed first, so surrounding spaces are accepted.
     */
    private boolean ipDataCheck() {
        if (comboIp.getText().trim().equals("")) {
            frameMain.showMessage(Localization.getString(rb, "message.input.search.ip"));
            comboIp.tfInputField.requestFocus();
            return false;
        }

        if (!IpTool.isIp(comboIp.getText().trim())) {
            frameMain.showMessage(Localization.getString(rb, "message.wrong.ip"));
            comboIp.tfInputField.requestFocus();
            return false;
        }
        return true;
    }

    /**
     * An empty string leaves the field unchanged. Text that neither IpTool nor the combo accepts
     * as an IP clears the field.
     */
    public void setSearchData(String sData) {
        if (!sData.equals("")) {
            if (!IpTool.isIp(sData) && !comboIp.isValidIp(sData)) {
                comboIp.setItem("");

                return;
            }

            comboIp.setItem(sData);
        }
    }

    /**
     * Copies every selected cell of the main table "one" into the IP field row by row, each cell
     * followed by a space, so two cells become "a b ". Failures while joining are logged and
     * ignored.
     */
    public void setSelectData() {
        String[][] sTexts = null;

        if (frameMain.getSubToolbar() == null) {
            sTexts = null;
        }
        sTexts = frameMain.getSelectedTableCell("one");

        if (sTexts != null) {
            try {
                StringBuffer sbData = new StringBuffer();

                for (int i = 0; i < sTexts.length; i++) {
                    for (int j = 0; j < sTexts[i].length; j++) {
                        sbData.append(sTexts[i][j]).append(" ");
                    }
                }

                if (sbData.length() > 0) {
                    comboIp.setItem(sbData.toString());
                }
            } catch (Exception e) {
                System.out.println("[WhoisBackgroundPanel][setSelectData()] Exception e");
            }
        }
    }

    /**
     * Clicking programmatically runs the same Find listener as a mouse click.
     */
    public void run() {
        btnRun.doClick();
    }

    public int getCheckType() {
        return 0;
    }

    public void showMessage(String sMessage) {
        frameMain.showMessage(sMessage);
    }

    /**
     * Acts only on Enter with a non-empty field. An invalid IP shows the error and calls
     * setTextBlock; a valid one starts the search through run.
     */
    public void pressedKeyEvent(KeyEvent ev) {
        if (!comboIp.getText().equals("")) {
            if (ev.getKeyCode() == KeyEvent.VK_ENTER) {
                if (!IpTool.isIp(comboIp.getText())) {
                    showMessage(Localization.getString(rb, "message.wrong.ip"));
                    comboIp.setTextBlock();
                } else {
                    run();
                }
            }
        }
    }

    public void releasedKeyEvent(KeyEvent ev) {
    }

    public void setEnbleButton() {
    }
}
