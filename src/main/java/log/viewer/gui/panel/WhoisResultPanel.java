/*
 * Shows whois output in a read-only, bordered text area placed under the search bar.
 * setWhoisMessage replaces the text in black, stores the searched IP, selects the first remembered
 * IP when the search IP is empty, and scrolls back to the left edge.
 */
package log.viewer.gui.panel;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Dimension;

import javax.swing.BorderFactory;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;

import log.viewer.gui.LogManagerFrame;

/**
 * Whois 결과 윈도우
 */
public class WhoisResultPanel extends JPanel {

    public JScrollPane jsPane = new JScrollPane();
    JTextArea taWhois = new JTextArea();
    private String sSearchIp = "";
    public WhoisBackgroundPanel pBack;
    LogManagerFrame main;

    public WhoisResultPanel(LogManagerFrame main) {
        this.main = main;
        try {
            jbInit();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void jbInit() throws Exception {
        setLayout(new BorderLayout());
        pBack = new WhoisBackgroundPanel(main);
        pBack.setPreferredSize(new Dimension(1, 30));
        JPanel pMain = new JPanel(new BorderLayout());
        pMain.add(pBack, "Center");
        add(pMain, "North");
        add(jsPane, "Center");
        taWhois.setBorder(BorderFactory.createLineBorder(Color.LIGHT_GRAY));
        jsPane.getViewport().add(taWhois, null);
        taWhois.setEditable(false);
    }

    public void setWhoisMessage(String sIp, String sCountry, String sAddr, String sData) {
        sSearchIp = sIp;
        taWhois.setText("");
        taWhois.setForeground(Color.black);
        taWhois.append(sData);

        revalidate();
        repaint();

        // With an empty IP, the combo falls back to its first entry, if it has any.
        if (sSearchIp.equals("") && pBack.comboIp.getItemCount() > 0) {
            pBack.comboIp.setSelectedIndex(0);
        }

        // Long lines can leave the view scrolled right; setting the bar to 0 shows each result
        // from its left edge.
        jsPane.getHorizontalScrollBar().setValue(0);
        jsPane.revalidate();
    }
}
