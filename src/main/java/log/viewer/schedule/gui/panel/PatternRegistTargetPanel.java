/*
 * A Swing panel, placed inside the pattern registration dialog, where the user picks what a
 * pattern step analyzes. The choices are no target, log files checked in a project tree, the
 * previous step's result, or a date given as a D-day offset or a from/to range. The target combo's
 * listener swaps which sub-panel fills pContent. The tree-kind combo rebuilds the tree. The
 * constructor builds every sub-panel, then either shows the explanatory text for a new pattern or
 * restores saved choices from the dialog's PatternListHandler. The getters,
 * setSelectedLogFiles/getSelectedLogFiles and inputCheck move state between the widgets and
 * LogFilePathRecord vectors, whose slot 0 holds a group alias and slot 1 a path.
 */
package log.viewer.schedule.gui.panel;

import com.talnomex.localization.Localization;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Enumeration;
import java.util.Locale;
import java.util.ResourceBundle;
import java.util.Vector;

import javax.swing.BorderFactory;
import javax.swing.ButtonGroup;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.border.LineBorder;

import log.viewer.common.CommonData;
import log.viewer.gui.component.JUserCalendarPanel;
import log.viewer.gui.tree.BasicTreeNode;
import log.viewer.gui.tree.CheckTreeNode;
import log.viewer.schedule.common.LogFilePathRecord;
import log.viewer.schedule.common.PatternListHandler;
import log.viewer.schedule.gui.dialog.PatternRegistDialog;
import log.viewer.schedule.gui.tree.PatternTargetTreePanel;

/**
 * Lays out every child with absolute bounds, because the panel and its sub-panels use a null
 * layout, except pContent.
 */
public class PatternRegistTargetPanel extends JPanel {
    /**
     * Resolved once in the constructor for the language code held by CommonData, and used for
     * every visible label and message.
     */
    private ResourceBundle rb;
    /**
     * rbToday and rbFromTo join btnGrp, so at most one is selected, and isToday reports rbToday.
     */
    final JRadioButton rbToday = new JRadioButton();
    final JRadioButton rbFromTo = new JRadioButton();
    private ButtonGroup btnGrp = new ButtonGroup();
    private JUserCalendarPanel calTo;
    private JUserCalendarPanel calFrom;
    /**
     * Holds eight offsets, so getDday returns 0 for Dday up to 7 for Dday-7.
     */
    private JComboBox comboDday;
    /**
     * Uses a BorderLayout whose CENTER slot shows exactly one of pComment, pTree or pDate; the
     * target listener empties it before adding the next one.
     */
    final JPanel pContent = new JPanel();
    JPanel pTree = new JPanel(null);
    JPanel pComment = new JPanel(null);
    JPanel pDate = new JPanel();
    public JComboBox comboTarget;
    public JComboBox comboTree;
    /**
     * Built once in the constructor and reused; createProjectTree only refills it.
     */
    PatternTargetTreePanel pSchProjectTree;

    /**
     * The owning dialog, which supplies patternScheduleDlg, main, isNew, the OK/Finish button
     * toggles and showMessage.
     */
    PatternRegistDialog patternResistDlg;

    /**
     * Both loadData (parsing) and getDateFrom/getDateTo (formatting) use this same pattern, so
     * stored dates must be four-digit year, two-digit month and day joined by hyphens.
     */
    SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");


    /**
     * Builds all sub-panels first and decides what to show only at the end, so loadData and the
     * listeners never touch a component that does not yet exist.
     */
    public PatternRegistTargetPanel(final PatternRegistDialog parent)
    {
        Locale locale = new Locale(CommonData.getIntance().sLanguage);
        rb =  ResourceBundle.getBundle("com/talnomex/localization/res/logquest/PatternRegistTargetPanel", locale);
        patternResistDlg = parent;
        setLayout(null);
        setSize(566,302);

        JPanel pMain = new JPanel();
        pMain.setLayout(null);
        pMain.setBorder(new LineBorder(Color.GRAY,1,false));
        pMain.setBounds(10,10,535,52);
        add(pMain);

        JLabel laTarget = new JLabel();
        laTarget.setText(Localization.getString(rb,"label.select.target.log"));
        laTarget.setBounds(10,13,104,24);
        pMain.add(laTarget);

        // The listener treats item indexes 0 to 3 as no target, log files, previous result and
        // date, so vcColumn must list the items in that order.
        comboTarget = new JComboBox<>(parent.patternScheduleDlg.vcColumn);
        comboTarget.addItemListener(new ItemListener() {
            public void itemStateChanged(ItemEvent e)
            {
                // Changing the selection also fires DESELECTED for the old item, so acting only on
                // SELECTED keeps the panel from being rebuilt twice.
                if(e.getStateChange() == ItemEvent.SELECTED)
                {
                    pContent.removeAll();
                    switch(comboTarget.getSelectedIndex())
                    {
                        case 0:
                            createDefaultComponent();
                            parent.setEnabledOkButton(false);
                            parent.setEnabledFinishButton(false);
                            break;
                        case 1: // log file
                            // Rebuilds the tree as source logs. Selecting the matching tree-kind
                            // item fires comboTree's listener only when that combo held a
                            // different kind, and that listener then rebuilds the tree a second
                            // time.
                            pContent.add(pTree, BorderLayout.CENTER);
                            createProjectTree("Source Logs");
                            comboTree.setSelectedItem(Localization.getString(rb,"combo.box.item.source.logs"));
                            pSchProjectTree.revalidate();
                            break;
                        case 2: // result of previous step
                            // Accepts only when a row before the selected one exists and that
                            // row's kind is not "Report". For example, with iSelectedRow 0 the
                            // step is rejected.
                            if(parent.iSelectedRow != 0 && ( !parent.patternScheduleDlg.getKind(parent.iSelectedRow - 1).equals("Report")))
                            {
                                createDefaultComponent();
                                parent.setEnabledOkButton(true);
                                parent.setEnabledFinishButton(true);
                            }
                            else
                            {
                                // Runs this listener again synchronously for index 0, which shows
                                // the comment panel and disables OK and Finish. The outer call
                                // then returns before its own revalidate, because the inner call
                                // already revalidated.
                                comboTarget.setSelectedIndex(0);
                                parent.showMessage(Localization.getString(rb,"message.not.select.result.of.previous.step"));
                                return;
                            }
                            break;
                        case 3:	// date
                            createDateComponent();
                            parent.setEnabledOkButton(true);
                            parent.setEnabledFinishButton(true);
                            break;
                    }
                    pContent.revalidate();
                }
            }
        });
        comboTarget.setFocusable(false);
        comboTarget.setBounds(150,13,375,22);
        pMain.add(comboTarget);

        //Tree Panel
        JLabel laTree = new JLabel(Localization.getString(rb,"label.select.log"));
        laTree.setBounds(10,10,80,24);
        pTree.add(laTree);
        pTree.setBorder(BorderFactory.createLineBorder(Color.GRAY,1));

        Object[] objTrees = {Localization.getString(rb,"combo.box.item.source.logs"),
                             Localization.getString(rb,"combo.box.item.split.logs"),
                             Localization.getString(rb,"combo.box.item.filter.logs")
                            };
        comboTree = new JComboBox<Object>(objTrees);
        comboTree.addItemListener(new ItemListener() {
            public void itemStateChanged(ItemEvent e) {
                if(e.getStateChange() == ItemEvent.SELECTED)
                {
                    // The strings passed to createProjectTree are fixed internal kinds, not the
                    // localized combo text.
                    String sLogType = "";
                    switch(comboTree.getSelectedIndex())
                    {
                        case 0: sLogType = "Source Logs";
                                break;
                        case 1:	sLogType = "Split Logs";
                                break;
                        case 2:	sLogType = "Filter Logs";
                                break;
                        default: sLogType = "Source Logs";
                                break;
                    }
                    createProjectTree(sLogType);
                    pSchProjectTree.revalidate();
                }
            }
        });
        comboTree.setFocusable(false);
        comboTree.setBounds(100,10,200,22);
        pTree.add(comboTree);
        pSchProjectTree = new PatternTargetTreePanel(parent.patternScheduleDlg);
        // The tree sits under the kind combo inside pTree's null layout.
        pSchProjectTree.setBounds(10,40,514,160);
        pTree.add(pSchProjectTree);

        pContent.setLayout(new BorderLayout());
        // pContent gets explicit bounds because its parent uses a null layout, even though it lays
        // out its own child with BorderLayout.
        pContent.setBounds(10, 69, 535, 211);

        //Comment Panel
        pComment.setBorder(BorderFactory.createLineBorder(Color.GRAY,1));

        JLabel laComment1 = new JLabel();
        JLabel laComment2 = new JLabel();
        JLabel laComment3 = new JLabel();
        JLabel laComment33 = new JLabel();
        JLabel laComment4 = new JLabel();
        pComment.add(laComment1);
        pComment.add(laComment2);
        pComment.add(laComment3);
        pComment.add(laComment33);
        pComment.add(laComment4);
        // Stacks the five comment lines at 25-pixel steps, at y 10, 35, 60, 85 and 110.
        laComment1.setBounds(10, 10, 530, 25);
        laComment2.setBounds(10, 35, 530, 25);
        laComment3.setBounds(10, 60, 530, 25);
        laComment33.setBounds(10, 85, 530, 25);
        laComment4.setBounds(10, 110, 530, 25);
        laComment1.setText(Localization.getString(rb,"label.comment.select.target.in.selected.pattern"));
        laComment1.setFont(new Font("",Font.BOLD,12));
        laComment2.setText(Localization.getString(rb,"label.comment.select.log.file"));
        laComment3.setText(Localization.getString(rb,"label.comment.result.previous.step"));
        // The four leading spaces indent the warning beneath the previous-step line it qualifies.
        laComment33.setText("    " + Localization.getString(rb,"label.comment.result.previous.step.warning"));
        laComment4.setText(Localization.getString(rb,"label.comment.select.date"));

        add(pContent);

        //Date Panel
        pDate.setBorder(new LineBorder(Color.GRAY,1,false));
        pDate.setLayout(null);
        // pDate starts as pContent's CENTER child. For a new pattern, createDefaultComponent later
        // adds pComment to the same slot, and BorderLayout keeps the later one as the center.
        pContent.add(pDate, BorderLayout.CENTER);


        JLabel laDateDest = new JLabel();
        // Wrapping the text in html lets a long sentence wrap inside the 505x42 label instead of
        // being clipped.
        laDateDest.setText("<html>" + Localization.getString(rb,"label.comment.date") + "</html>");
        laDateDest.setBounds(14,13,505,42);
        pDate.add(laDateDest);

        JPanel panel = new JPanel();
        panel.setLayout(null);
        panel.setBounds(15,65,505,130);
        pDate.add(panel);

        // "Today" mode uses the D-day combo, so it locks both calendar buttons and unlocks the
        // combo and OK.
        rbToday.addActionListener(new ActionListener() {
                public void actionPerformed(ActionEvent e)
                {
                    calFrom.setButtonEnabled(false);
                    calTo.setButtonEnabled(false);
                    comboDday.setEnabled(true);
                    parent.btnOK.setEnabled(true);
                }
        });
        btnGrp.add(rbToday);
        rbToday.setText(Localization.getString(rb,"radio.button.today"));
        rbToday.setBounds(20, 25, 70, 25);
        rbToday.setSelected(false);
        rbToday.setFocusable(false);
        // A new pattern defaults to Today. For an existing pattern neither radio is selected here,
        // and loadData picks one.
        if (patternResistDlg.isNew == true)
            rbToday.setSelected(true);
        panel.add(rbToday);

        // "From/To" mode is the mirror of Today: calendar buttons on, D-day combo off.
        rbFromTo.addActionListener(new ActionListener() {
                public void actionPerformed(ActionEvent e)
                {
                    calFrom.setButtonEnabled(true);
                    calTo.setButtonEnabled(true);
                    comboDday.setEnabled(false);
                    parent.btnOK.setEnabled(true);
                }
        });
        btnGrp.add(rbFromTo);
        rbFromTo.setText(Localization.getString(rb,"radio.button.date"));
        rbFromTo.setBounds(20, 75, 100, 25);
        rbFromTo.setSelected(false);
        rbFromTo.setFocusable(false);
        panel.add(rbFromTo);


        Object[] objDdays = {"Dday","Dday-1","Dday-2","Dday-3","Dday-4","Dday-5","Dday-6","Dday-7"};
        comboDday = new JComboBox<Object>(objDdays);
        comboDday.setFocusable(false);
        panel.add(comboDday);

        calFrom = new JUserCalendarPanel();
        // Both calendars start disabled to match the default Today mode.
        calFrom.setButtonEnabled(false);
        panel.add(calFrom);

        calTo = new JUserCalendarPanel();
        calTo.setButtonEnabled(false);
        panel.add(calTo);

        JLabel laFrom = new JLabel();
        laFrom.setText(Localization.getString(rb,"label.from"));
        panel.add(laFrom);

        JLabel laTo = new JLabel();
        laTo.setText(Localization.getString(rb,"label.to"));
        panel.add(laTo);

        // For English, the combo and calendars sit 4 pixels past the end of the label text. If
        // "from" measures 40 pixels, calFrom starts at x 144+40+4 = 188, and calTo likewise starts
        // at 330 plus the measured width of "to".
        if(CommonData.getIntance().sLanguage.equals("en")) {
            laFrom.setBounds(144,75,48,24);
            FontMetrics fm = laFrom.getFontMetrics(laFrom.getFont());
            int iStringWidth = fm.stringWidth(laFrom.getText());
            calFrom.setBounds(iStringWidth+148,75,110,24);
            comboDday.setBounds(iStringWidth+148,25,110,24);
            laTo.setBounds(326,75,49,25);

            fm = laTo.getFontMetrics(laTo.getFont());
            iStringWidth = fm.stringWidth(laTo.getText());
            calTo.setBounds(iStringWidth+330,75,110,24);
        } else {
            comboDday.setBounds(145,25,110,24);
            calFrom.setBounds(145,75,110,24);
            laFrom.setBounds(260,75,48,24);
            calTo.setBounds(327,75,110,24);
            laTo.setBounds(440,75,49,25);
        }

        // Must stay last, since loadData drives the combos, radios and tree built above.
        if(parent.isNew)
        {
            createDefaultComponent();
        }
        else
        {
            loadData();
        }
    }

    /**
     * Selects the saved target first, so the target listener builds the matching sub-panel; only
     * then does it apply the details. For index 2, that selection runs the previous-step check,
     * which may fall back to index 0.
     */
    private void loadData()
    {
        PatternListHandler listHandler = patternResistDlg.patternScheduleDlg.patternListHandler;
        comboTarget.setSelectedIndex(listHandler.iTargetIndex);
        switch(listHandler.iTargetIndex)
        {
            case 0:
                rbToday.setSelected(true);
                break;
            case 1:
                // The tree kind must be set first, which rebuilds the tree, so that
                // setSelectedLogFiles checks nodes in the right tree.
                comboTree.setSelectedIndex(listHandler.iLogKind);
                setSelectedLogFiles(listHandler.vcLogFilePath);
                rbToday.setSelected(true);
                break;
            case 2:
                rbToday.setSelected(true);
                break;
            case 3:
                // Restores either the Today mode with its D-day index, or the from/to mode with
                // both parsed dates, and sets the calendar buttons to match.
                if(listHandler.dateData.isToday == true)
                {
                    rbToday.setSelected(true);
                    comboDday.setSelectedIndex(listHandler.dateData.iDdayIndex);
                    calFrom.setButtonEnabled(false);
                    calTo.setButtonEnabled(false);
                }
                else
                {
                    rbFromTo.setSelected(true);
                    calFrom.setButtonEnabled(true);
                    calTo.setButtonEnabled(true);
                    try
                    {
                        calFrom.setDate(sdf.parse(listHandler.dateData.sDateFrom));
                        calTo.setDate(sdf.parse(listHandler.dateData.sDateTo));
                    }
                    catch (ParseException e)
                    {
                        // A stored date that does not match sdf's pattern is printed, and that
                        // calendar keeps whatever date it already had.
                        e.printStackTrace();
                    }
                }
                break;
        }
    }

    private void createDefaultComponent()
    {
        pContent.add(pComment, BorderLayout.CENTER);
        pComment.repaint();
    }

    // Log Project Tree Panel
    private void createProjectTree(String sKind)
    {
        // The project key is the server name and project name joined by a slash; server "s1" with
        // project "p" gives "s1/p".
        pSchProjectTree.createCheckTree(patternResistDlg.main.hmProject, patternResistDlg.main.projectInfo.sServerName + "/" +patternResistDlg.main.projectInfo.sName, sKind, patternResistDlg);
    }

    // Date Panel
    private void createDateComponent()
    {
        pContent.add(pDate, BorderLayout.CENTER);
        pDate.repaint();
    }

    /**
     * Index 0 to 3, in the same order the target listener uses.
     */
    public int getSelectedTarget()
    {
        return comboTarget.getSelectedIndex();
    }
    public String getSelectedTargetString()
    {
        // Returns the display text of the selected item, whereas getSelectedTarget returns its
        // position.
        return comboTarget.getSelectedItem().toString();
    }
    public int getSelectedLogKind()
    {
        // Returns 0 to 2, the same numbering loadData feeds back through iLogKind.
        return comboTree.getSelectedIndex();
    }
    public boolean isToday()
    {
        return rbToday.isSelected();
    }
    public int getDday()
    {
        return comboDday.getSelectedIndex();
    }

    /**
     * Formats the calendar date whether or not the from/to radio is selected.
     */
    public String getDateFrom()
    {
        return sdf.format(calFrom.getDate());
    }

    public String getDateTo()
    {
        return sdf.format(calTo.getDate());
    }

    /**
     * Returns the localized display text of the tree kind, not the internal kind string used to
     * build the tree.
     */
    public String getLogKind()
    {
        return comboTree.getSelectedItem().toString();
    }

    /**
     * Walks two fixed levels below the root: each root child, then its children, which act as
     * groups. Groups whose alias is null or empty are skipped, and each remaining group is
     * searched recursively for paths to check.
     */
    public void setSelectedLogFiles(Vector vcLogFilePath)
    {
        CheckTreeNode root = (CheckTreeNode)pSchProjectTree.tree.getModel().getRoot();
        Enumeration eleNode = root.children();
        CheckTreeNode node = null;
        while(eleNode.hasMoreElements())
        {
            node = (CheckTreeNode)eleNode.nextElement();
            Enumeration ee = node.children();
            while(ee.hasMoreElements())
            {
                node = (CheckTreeNode)ee.nextElement();
                String sGroup = ((BasicTreeNode)node.getUserObject()).getAlias();
                if(sGroup == null) continue;
                if(sGroup.equals("")) continue;
                setLogFile(vcLogFilePath, node, sGroup);
            }
        }
    }

    /**
     * Checks nodes in three ways. A log or filter file leaf is checked when any record's path
     * equals its path exactly. A directory whose alias ends in ".zip" is checked when any record's
     * path starts with the zip's path. Any other node is searched recursively. sGroup is passed
     * along but plays no part in matching.
     */
    public void setLogFile(Vector vcFile, CheckTreeNode treeNode, String sGroup)
    {
        Enumeration eleNode = treeNode.children();
        CheckTreeNode node = null;
        while(eleNode.hasMoreElements())
        {
            node = (CheckTreeNode)eleNode.nextElement();
            if(node.isLeaf() && (((BasicTreeNode)node.getUserObject()).isLogFile == true || ((BasicTreeNode)node.getUserObject()).isFilterFile == true))
            {
                for(int i=0; i<vcFile.size(); i++)
                {
                    LogFilePathRecord pathData = (LogFilePathRecord)vcFile.get(i);
                    // Records without a path and nodes without a path are both skipped, so a null
                    // never reaches equals.
                    if(pathData.sPathDatas[1] == null) continue;
                    if(((BasicTreeNode)node.getUserObject()).getPath() == null) continue;
                    if(pathData.sPathDatas[1].equals(((BasicTreeNode)node.getUserObject()).getPath()))
                    {
                        node.setSelected(true);
                        break;
                    }
                }
            }
            else if(((BasicTreeNode)node.getUserObject()).isDirectory == true && ((BasicTreeNode)node.getUserObject()).getAlias().endsWith(".zip"))
            {
                for(int i=0; i<vcFile.size(); i++)
                {
                    LogFilePathRecord pathData = (LogFilePathRecord)vcFile.get(i);
                    // Matches the form getSelectedZipFileList writes. A record
                    // "/logs/a.zip(app.log)" starts with "/logs/a.zip", so the zip node gets
                    // checked.
                    if(pathData.sPathDatas[1].startsWith(((BasicTreeNode)node.getUserObject()).getPath()))
                    {
                        node.setSelected(true);
                        break;
                    }
                }
            }
            else
            {
                setLogFile(vcFile, node, sGroup);
            }
        }
    }

    /**
     * Mirrors the walk in setSelectedLogFiles but does not skip empty group aliases. It threads
     * one vector through every group and returns it empty when nothing is checked.
     */
    public Vector<LogFilePathRecord> getSelectedLogFiles()
    {
        Vector<LogFilePathRecord> vcFile = new Vector<LogFilePathRecord>();
        CheckTreeNode root = (CheckTreeNode)pSchProjectTree.tree.getModel().getRoot();
        Enumeration eleNode = root.children();
        CheckTreeNode node = null;
        while(eleNode.hasMoreElements())
        {
            node = (CheckTreeNode)eleNode.nextElement();
            Enumeration ee = node.children();
            while(ee.hasMoreElements())
            {
                node = (CheckTreeNode)ee.nextElement();
                String sGroup = ((BasicTreeNode)node.getUserObject()).getAlias();
                vcFile = getLogFile(vcFile, node, sGroup);
            }
        }
        return vcFile;
    }

    private Vector<LogFilePathRecord> getLogFile(Vector<LogFilePathRecord> vcFile, CheckTreeNode treeNode, String sGroup)
    {
        Enumeration eleNode = treeNode.children();
        CheckTreeNode node = null;
        while(eleNode.hasMoreElements())
        {
            node = (CheckTreeNode)eleNode.nextElement();
            // Unchecked nodes are still searched, so a checked file below an unchecked folder is
            // still collected.
            if(node.isSelected())
            {
                if(node.isLeaf() && (((BasicTreeNode)node.getUserObject()).isLogFile == true || ((BasicTreeNode)node.getUserObject()).isFilterFile == true))
                {
                    LogFilePathRecord pathData = new LogFilePathRecord();
                    pathData.sPathDatas[0] = sGroup;
                    pathData.sPathDatas[1] = ((BasicTreeNode)node.getUserObject()).getPath();
                    vcFile.add(pathData);
                }
                else if(((BasicTreeNode)node.getUserObject()).isDirectory == true && ((BasicTreeNode)node.getUserObject()).getAlias().endsWith(".zip"))
                {
                    String sZip = ((BasicTreeNode)node.getUserObject()).getPath();
                    // A checked zip adds a record for every file inside it, whatever each entry's
                    // own check state.
                    vcFile.addAll(getSelectedZipFile(sGroup, sZip, node));
                }
                else
                {
                    vcFile = getLogFile(vcFile, node, sGroup);
                }
            }
            else
            {
                vcFile = getLogFile(vcFile, node, sGroup);
            }
        }
        return vcFile;
    }

    /**
     * Flattens a zip node. Each non-directory child yields one record, and sub-directories are
     * searched recursively while sZip stays the outer zip's path.
     */
    private Vector getSelectedZipFile(String sGroup, String sZip, CheckTreeNode node)
    {
        Vector vcFile = new Vector();
        for(int i=0; i<node.getChildCount(); i++)
        {
            CheckTreeNode zipNode = (CheckTreeNode)node.getChildAt(i);
            if(((BasicTreeNode)zipNode.getUserObject()).isDirectory == false)
            {
                vcFile.add(getSelectedZipFileList(sGroup, sZip, zipNode));
            }
            else
            {
                vcFile.addAll(getSelectedZipFile(sGroup, sZip, zipNode));
            }
        }
        return vcFile;
    }

    private LogFilePathRecord getSelectedZipFileList(String sGroup, String sZip, CheckTreeNode zipNode)
    {
        LogFilePathRecord pathData = new LogFilePathRecord();
        pathData.sPathDatas[0] = sGroup;
        // Builds the zip path with the entry alias in parentheses, so "/logs/a.zip" and entry
        // "app.log" give "/logs/a.zip(app.log)". Only the alias is kept, not any sub-folder path.
        pathData.sPathDatas[1] = sZip +"(" + ((BasicTreeNode)zipNode.getUserObject()).getAlias() + ")";
        return pathData;
    }

    /**
     * Index 0 always fails, and index 2 always passes. Index 1 needs at least one collected file.
     * Index 3 fails only when the from date is later than the to date, so equal dates pass; this
     * is tested even in Today mode.
     */
    public boolean inputCheck()
    {
        switch(comboTarget.getSelectedIndex())
        {
            case 0:
                patternResistDlg.showMessage(Localization.getString(rb,"message.select.log.file.to.analyze"));
                return false;
            case 1:	// Log Files
                if(getSelectedLogFiles().isEmpty())
                {
                    patternResistDlg.showMessage(Localization.getString(rb,"message.check.log.file.to.analyze"));
                    return false;
                }
                break;
            case 3: // date
                long lFrom = calFrom.getDate().getTime();
                long lTo = calTo.getDate().getTime();
                if(lFrom > lTo)
                {
                    patternResistDlg.showMessage(Localization.getString(rb,"message.wrong.date.range"));
                    return false;
                }
                break;
        }
        return true;
    }
}
