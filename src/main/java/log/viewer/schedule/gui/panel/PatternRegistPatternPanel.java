/*
 * Lets the user pick a pattern kind, filter or report, from a combo and shows the matching pattern
 * tree below it. The chosen pattern name appears in a read-only text field. Changing the kind
 * clears that field, disables the dialog's Next button, and rebuilds the matching tree from the
 * parent's project info inside the shared pTree container. When the dialog edits an existing row,
 * the constructor preselects the row's kind and fills in its pattern name. getKind returns
 * "Filter" or "Report".
 */
package log.viewer.schedule.gui.panel;

import com.talnomex.localization.Localization;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.util.Locale;
import java.util.ResourceBundle;

import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;
import javax.swing.border.LineBorder;

import log.viewer.common.CommonData;
import log.viewer.schedule.gui.dialog.PatternRegistDialog;
import log.viewer.schedule.gui.tree.PatternRegistTreePanel;

public class PatternRegistPatternPanel extends JPanel {
    private ResourceBundle rb;
    private PatternRegistTreePanel pFilterTree;
    private PatternRegistTreePanel pReportTree;
    JPanel pTree;
    public JTextField tfPattern;
    private JComboBox comboPattern;
    public PatternRegistDialog pPatternRegistDlg;
    /**
     * Starts as "Filter" to match combo index 0; the combo listener keeps it in step afterwards.
     */
    public String sSelectKind = "Filter";

    public PatternRegistPatternPanel(final PatternRegistDialog parent) {
    	Locale locale = new Locale(CommonData.getIntance().sLanguage);
    	rb = ResourceBundle.getBundle("com/talnomex/localization/res/logquest/PatternRegistPatternPanel", locale);
        pPatternRegistDlg = parent;
        
        setLayout(null);
        setSize(566, 302);

        JPanel pMain = new JPanel();
        pMain.setBorder(new LineBorder(Color.GRAY, 1, false));
        pMain.setLayout(null);
        pMain.setBounds(10, 11, 535, 52);
        add(pMain);

        JLabel laPattern = new JLabel();
        laPattern.setText(Localization.getString(rb,"label.pattern.type"));
        laPattern.setBounds(16, 15, 72, 24);
        pMain.add(laPattern);

        Object[] objCombos = new Object[]{
                Localization.getString(rb,"combo.box.item.filter.pattern"),
                Localization.getString(rb,"combo.box.item.report.pattern")
        };
        comboPattern = new JComboBox(objCombos);
        comboPattern.addItemListener(new ItemListener() {

			public void itemStateChanged(ItemEvent e) {
				if(e.getStateChange() == ItemEvent.SELECTED) {
					setPattern("");
					// A pattern must be chosen again after switching kind, so Next stays off until
					// then.
					parent.setEnabledNextButton(false);
                    // Swap in the tree that matches the selected pattern kind
                    if (e.getItem().equals(
                            Localization.getString(rb,"combo.box.item.filter.pattern"))) {
                        sSelectKind = "Filter";
                        pTree.removeAll();
                        pTree.add(pFilterTree, BorderLayout.CENTER);
                        pFilterTree.createCheckTree(( parent).main.projectInfo);
                        pFilterTree.removeDeleteKeyListener();
                    } else {
                        sSelectKind = "Report";
                        pTree.removeAll();
                        pTree.add(pReportTree, BorderLayout.CENTER);
                        pReportTree.createCheckTree(( parent).main.projectInfo);
                        pReportTree.removeDeleteKeyListener();
                    }
                    // The container's layout must be revalidated after removeAll and add, or the
                    // swapped tree may not appear.
                    pTree.revalidate();			
				}
			}
        	
        });
        comboPattern.setFocusable(false);
        comboPattern.setBounds(90, 16, 119, 22);
        pMain.add(comboPattern);

        JLabel label = new JLabel();
        label.setText(Localization.getString(rb,"label.selected.pattern"));
        label.setBounds(224, 16, 96, 24);
        pMain.add(label);

        tfPattern = new JTextField();
        // The field is read-only; its text changes only through code, such as setPattern or direct
        // access to this public field.
        tfPattern.setEditable(false);
        tfPattern.setBounds(323, 15, 197, 22);
        pMain.add(tfPattern);

        // The combo listener uses pTree and both trees, so they must exist before any selection
        // change; the edit-mode preselection below runs only after they are built.
        pTree = new JPanel(new BorderLayout());
        pFilterTree = new PatternRegistTreePanel(parent.main, this, "filter");
        pReportTree = new PatternRegistTreePanel(parent.main, this, "report");
        pTree.setBounds(10, 73, 535, 207);
        add(pTree);
        pFilterTree.createCheckTree(parent.main.projectInfo);
        pFilterTree.removeDeleteKeyListener();
        pTree.add(pFilterTree, BorderLayout.CENTER);
        if (!parent.isNew) {
        	String sName = parent.patternScheduleDlg.getPatternName(parent.iSelectedRow);
        	System.err.println("name : " + sName);
        	// Index 0 is already selected, so choosing it fires no event and the filter tree above
        	// stays. Choosing index 1 fires the listener, which swaps in the report tree and
        	// clears the pattern field.
        	if(parent.patternScheduleDlg.getKind(parent.iSelectedRow).equals("Filter")) {
                comboPattern.setSelectedIndex(0);
            }
            else {
                comboPattern.setSelectedIndex(1);
            }
        	// This runs after any listener-driven clear, so the stored name is what remains shown.
        	setPattern(sName);
        }
    }

    public void setPattern(String sText) {
        tfPattern.setText(sText);
    }

    

    /**
     * Surrounding whitespace is trimmed from the returned name.
     */
    public String getPattern() {
        return tfPattern.getText().trim();
    }

    public String getKind() {
        return sSelectKind;
    }

    /**
     * No validation is done here: any state is accepted.
     */
    public boolean inputCheck() {
        return true;
    }

}
