/*
 * Builds and manages a Swing tree of pattern groups for one pattern kind, filter or report, which
 * is fixed at construction. Groups sit at the top, patterns under them, and condition and item
 * nodes under each pattern. createCheckTree builds the tree from a ProjectHandler's group, pattern
 * and hidden-pattern maps; treeReload rebuilds the children of the same root, and the expand
 * helpers then open groups on the event thread. Mouse clicks, the selection listener and the
 * Delete key all write the shared selectNode, sPatternName and sGroupId fields, which the popup
 * actions, hiding, deleting and group editing then read. Changes land in main.projectInfo's maps,
 * are sent through main.clientThread or saved by the XML parser singletons, and the tree is
 * refreshed on the event thread.
 */
package log.viewer.gui.tree;

import com.talnomex.localization.Localization;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Locale;
import java.util.Map;
import java.util.ResourceBundle;
import java.util.Vector;

import javax.swing.BorderFactory;
import javax.swing.JMenuItem;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JPopupMenu;
import javax.swing.JScrollPane;
import javax.swing.JTree;
import javax.swing.SwingUtilities;
import javax.swing.event.TreeSelectionEvent;
import javax.swing.event.TreeSelectionListener;
import javax.swing.plaf.basic.BasicTreeUI;
import javax.swing.tree.DefaultTreeModel;
import javax.swing.tree.TreePath;

import log.viewer.common.CommonData;
import log.viewer.common.FilterHandler;
import log.viewer.common.LogFormatXmlParser;
import log.viewer.common.PatternGroupRecord;
import log.viewer.common.ProjectHandler;
import log.viewer.common.ProjectListXmlParser;
import log.viewer.common.ReportHandler;
import log.viewer.common.ReportPatternRowRecord;
import log.viewer.common.LogFormatHandler;
import log.viewer.gui.ImagePath;
import log.viewer.gui.LogManagerFrame;
import log.viewer.gui.dialog.InputPatternGroupDialog;
import log.viewer.gui.dialog.OpenHiddenPatternDialog;
import log.viewer.gui.event.DefaultDeleteKeyListener;
import log.viewer.gui.event.IDeleteKeyListener;
import log.viewer.gui.panel.FilterPanel;

import org.apache.commons.lang.RandomStringUtils;

/**
 * <DL>
 * <DT><B> PatternTreePanel </B>
 * <DD>필터패턴/리포트패턴 그룹 트리를 나타내는 패널
 *
 */
public class PatternTreePanel extends JPanel implements ActionListener, IDeleteKeyListener
{
    /**
     * Localized strings for menu labels, messages and tree labels, loaded once in the constructor
     * for the language code held by CommonData.
     */
    private ResourceBundle              rb;

    /**
     * Replaced by a new JCheckTree on every createCheckTree call with a non-null handler;
     * treeReload returns early while it is still null.
     */
    public JCheckTree                   tree;                   // 트리
    /**
     * Alias of the last selected node, written by the selection listener and by setSelectedReport.
     */
    protected String                    sSelectedReport;

    /**
     * Path value of the node the selection listener last saw; hiddenNode uses it as the group id
     * when a group node is hidden.
     */
    protected String                    sSelectedGroup;
    /**
     * Group id that hiddenNode uses to pick a hidden-pattern list. The selection listener fills it
     * from the parent node's sIp, and hiddenNode overwrites it before use.
     */
    protected String                    sSelectedGroupId;

    /**
     * Flag reachable only through setContain and isContain; nothing else in this class reads it.
     */
    protected boolean                   isVisited   = false;

    /**
     * Invisible root node. createFilterNode and createReportNode add group nodes directly to this
     * field, and after createCheckTree it is also the model's root.
     */
    protected CheckTreeNode             root;
    /**
     * Node that the popup, delete, hide and F2 actions work on. Mouse clicks and delete() move it
     * up from an item or condition node to its pattern, but the selection listener stores the
     * exact node that was selected.
     */
    public CheckTreeNode                selectNode;
    /**
     * Parent of selectNode, recorded on each mouse click on a row.
     */
    public CheckTreeNode                parentNode;
    protected LogManagerFrame           main;

    /**
     * Items are added in a fixed order in the constructor; PopupTrigger relies on index 3 being
     * the first separator.
     */
    private JPopupMenu                  popupMenu   = new JPopupMenu();

    /**
     * Created with filter or report labels in the constructor. The text of menuItemDel and
     * menuItemPatternHidden is switched between pattern and group wording on each click.
     */
    private JMenuItem                   menuItemNew;
    private JMenuItem                   menuItemRun;
    private JMenuItem                   menuItemEdit;
    private JMenuItem                   menuItemDel;
    private JMenuItem                   menuItemPatternHidden;
    private JMenuItem                   menuItemPatternShow;

    private JMenuItem                   menuItemGroupAdd;
    private JMenuItem                   menuItemGroupEdit;

    /**
     * Alias of the clicked pattern, read by the edit and delete actions; getSelectPatternName also
     * overwrites it from the lead selection.
     */
    public String                       sPatternName;
    public String                       sProjectName;
    /**
     * Either "filter" or "report"; every branch in this class tests it with equals against one of
     * these two literals.
     */
    public String                       sKind;
    /**
     * Path value of the clicked node. The edit action passes it to menuEditPattern, and deleteNode
     * and deleteGroupNode recompute it from the node being removed.
     */
    public String                       sGroupId;

    /**
     * Passed to JCheckTree.setCheckBox; createCheckTree sets it to false before building the tree.
     */
    protected boolean                   isCheckBox;

    /**
     * Recreated with each tree so that the Delete key on the new tree reports to this panel,
     * registered as its IDeleteKeyListener.
     */
    protected DefaultDeleteKeyListener  deleteKeyListener;

    /**
     * Action commands shared by the group add and edit menu items and editAction; the F2 handler
     * passes GROUP_EDIT_ACTION directly.
     */
    public static final String          GROUP_ADD_ACTION    = "groupadd";
    public static final String          GROUP_EDIT_ACTION   = "groupedit";

    /**
     * One dialog instance reused for every add and edit; editAction loads it with the existing
     * group names and the record to fill.
     */
    private InputPatternGroupDialog     inputDialog;
    /**
     * Map from group id to group record for the current kind. It is the same map object the log
     * handler holds, so a put in editAction also changes the handler's map, and getAddGroupId
     * checks new ids against its keys.
     */
    private Map<String, PatternGroupRecord> mapComboData;

    /**
     * Handler last passed to createCheckTree; createFilterNode and createReportNode read its maps
     * when they decide whether to skip a group.
     */
    public ProjectHandler               projectHandler;

    /**
     * Set by the two selection getters: isRoot when the lead selection is the root, isProject when
     * getSelectPatternName resolves an item or condition to its pattern.
     */
    public boolean                      isRoot              = false;
    public boolean                      isProject           = false;
    /**
     * Digit alphabet for getAddGroupId, so every new group id is four decimal digits such as
     * "0427".
     */
    private static final char[]         cRandom             = { '0', '1', '2', '3', '4', '5', '6', '7', '8', '9' };

    public static final String          _sRevision          = "0.11";

    /**
     * sKind must be "filter" or "report". The menu items are created only in those two branches,
     * and the rest of the constructor adds them to the popup and wires their listeners. The tree
     * itself is not built here, so createCheckTree must run before any method that touches tree.
     */
    public PatternTreePanel(LogManagerFrame main, String sKind)
    {
        // The locale is taken from CommonData's language code at construction time only; a later
        // language change does not relabel this panel.
        Locale locale = new Locale(CommonData.getIntance().sLanguage);
        rb = ResourceBundle.getBundle("com/talnomex/localization/res/logquest/PatternTreePanel", locale);
        if (sKind.equals("filter"))
        {
            menuItemNew = new JMenuItem(Localization.getString(rb, "menuItem.filter.wizard"));
            menuItemRun = new JMenuItem(Localization.getString(rb, "menuItem.run.filter.pattern"));
            menuItemEdit = new JMenuItem(Localization.getString(rb, "menuItem.properties.filter.pattern"));
            menuItemDel = new JMenuItem(Localization.getString(rb, "menuItem.delete.filter.pattern"));
            menuItemPatternHidden = new JMenuItem(Localization.getString(rb, "menuItem.hide.filter.pattern"));
            menuItemPatternShow = new JMenuItem(Localization.getString(rb, "menuItem.show.filter.pattern"));
            menuItemGroupAdd = new JMenuItem(Localization.getString(rb, "menuItem.add.filter.pattern.group"));
            menuItemGroupEdit = new JMenuItem(Localization.getString(rb, "menuItem.edit.filter.pattern.group"));

        }
        else if (sKind.equals("report"))
        {
            menuItemNew = new JMenuItem(Localization.getString(rb, "menuItem.report.wizard"));
            menuItemRun = new JMenuItem(Localization.getString(rb, "menuItem.run.report.pattern"));
            menuItemEdit = new JMenuItem(Localization.getString(rb, "menuItem.properties.report.pattern"));
            menuItemDel = new JMenuItem(Localization.getString(rb, "menuItem.delete.report.pattern"));
            menuItemPatternHidden = new JMenuItem(Localization.getString(rb, "menuItem.hide.report.pattern"));
            menuItemPatternShow = new JMenuItem(Localization.getString(rb, "menuItem.show.report.pattern"));
            menuItemGroupAdd = new JMenuItem(Localization.getString(rb, "menuItem.add.report.pattern.group"));
            menuItemGroupEdit = new JMenuItem(Localization.getString(rb, "menuItem.edit.report.pattern.group"));
        }

        setLayout(new BorderLayout());

        this.main = main;
        this.sKind = sKind;

        setBorder(null);
        setBackground(Color.white);
        setBorder(BorderFactory.createEmptyBorder());

        // Popup order is New, Run, Edit, separator, group Add, group Edit, Delete, separator,
        // Hide, Show. Index 3 is the first separator, which PopupTrigger shows only for group
        // nodes.
        popupMenu.add(menuItemNew);
        popupMenu.add(menuItemRun);
        popupMenu.add(menuItemEdit);
        popupMenu.addSeparator();
        popupMenu.add(menuItemGroupAdd);
        popupMenu.add(menuItemGroupEdit);
        popupMenu.add(menuItemDel);
        popupMenu.addSeparator();
        popupMenu.add(menuItemPatternHidden);
        popupMenu.add(menuItemPatternShow);

        // New opens the wizard of this kind by calling main.menuFilter or main.menuReport with
        // true; Run below calls the same methods with false.
        menuItemNew.addActionListener(new ActionListener()
        {
            public void actionPerformed(ActionEvent e)
            {
                if (PatternTreePanel.this.sKind.equals("filter"))
                {
                    PatternTreePanel.this.main.menuFilter(true);
                }
                else
                {
                    PatternTreePanel.this.main.menuReport(true);
                }
            }
        });

        menuItemRun.addActionListener(new ActionListener()
        {
            public void actionPerformed(ActionEvent e)
            {
                if (PatternTreePanel.this.sKind.equals("filter"))
                {
                    // For filters, main.isFilterPatternDrag is reset to false before
                    // menuFilter(false) runs; the report branch touches no such flag.
                    PatternTreePanel.this.main.isFilterPatternDrag = false;

                    PatternTreePanel.this.main.menuFilter(false);
                }
                else
                {
                    PatternTreePanel.this.main.menuReport(false);
                }
            }
        });

        menuItemEdit.addActionListener(new ActionListener()
        {
            public void actionPerformed(ActionEvent e)
            {
                // Uses sPatternName and sGroupId as left by the last mouse click, not the current
                // lead selection.
                PatternTreePanel.this.main.menuEditPattern(PatternTreePanel.this.sPatternName, PatternTreePanel.this.sKind, PatternTreePanel.this.sGroupId);
            }
        });

        menuItemDel.addActionListener(new ActionListener()
        {
            public void actionPerformed(ActionEvent e)
            {

                // Deletion is refused while main.isShow is set, while the wait dialog is visible,
                // or while a progress dialog exists and is visible.
                if (!main.isShow && !main.waitDialog.isVisible() && (main.progressBarDlg == null || !main.progressBarDlg.isVisible()))
                {
                    delete();
                }
            }
        });

        menuItemPatternHidden.addActionListener(new ActionListener()
        {
            public void actionPerformed(ActionEvent e)
            {
                hiddenNode();
            }
        });

        menuItemPatternShow.addActionListener(new ActionListener()
        {
            public void actionPerformed(ActionEvent e)
            {
                showHidenNode();
            }
        });

        // The input dialog is created once. Both group menu items use EditActionListener and are
        // told apart only by their action command.
        inputDialog = new InputPatternGroupDialog(main);
        menuItemGroupAdd.addActionListener(new EditActionListener());
        menuItemGroupAdd.setActionCommand(GROUP_ADD_ACTION);

        menuItemGroupEdit.addActionListener(new EditActionListener());
        menuItemGroupEdit.setActionCommand(GROUP_EDIT_ACTION);

    }// end constructor

    /**
     * Reloads the whole model and refreshes the UI on the event thread. An exception from reload
     * is swallowed so that updateUI still runs; tree is used without a check, so createCheckTree
     * must have run.
     */
    public void treeUpdate()
    {
        SwingUtilities.invokeLater(new Runnable()
        {
            public void run()
            {
                try
                {
                    ((DefaultTreeModel) tree.getModel()).reload();
                }
                catch (Exception ex)
                {
                }

                tree.updateUI();
            }
        });
    }

    /**
     * Hides the selected pattern or group on the event thread. It removes the node, adds the
     * affected pattern names to the group's hidden list in main.projectInfo, saves the hidden
     * lists and reloads the tree. Example: hiding group "12" that holds patterns A and B stores
     * ["A","B"] under that group's path value. When that key equals the group's id, the next
     * rebuild skips the group because both counts are 2.
     */
    public void hiddenNode()
    {
        SwingUtilities.invokeLater(new Runnable()
        {
            public void run()
            {
                // Without a selection only a message is shown and nothing changes.
                if (selectNode == null)
                {
                    main.showMessage(Localization.getString(rb, "message.select.hide.pattern"));
                    return;
                }
                CheckTreeNode parentNode = (CheckTreeNode) selectNode.getParent();
                String sPatternName = null;
                // A pattern node takes its group id from the parent group's getServerName and its
                // name from the node's sPatternName. A group node uses sSelectedGroup as the id
                // and its own alias as the name.
                if (!((BasicTreeNode) selectNode.getUserObject()).isGroup)
                {
                    sSelectedGroupId = ((BasicTreeNode) parentNode.getUserObject()).getServerName();
                    sPatternName = ((BasicTreeNode) selectNode.getUserObject()).sPatternName;
                }
                else
                {
                    sSelectedGroupId = sSelectedGroup;
                    sPatternName = ((BasicTreeNode) selectNode.getUserObject()).getAlias();
                }

                // The group's hidden list is fetched, or created and put into the map, before any
                // name is added, so the map entry exists even if no names end up in it.
                Vector<String> vcHiddenPattern;
                if (sKind.equals("filter"))
                {
                    if (main.projectInfo.mapHiddenFilterPattern.containsKey(sSelectedGroupId))
                    {
                        vcHiddenPattern = main.projectInfo.mapHiddenFilterPattern.get(sSelectedGroupId);
                    }
                    else
                    {
                        vcHiddenPattern = new Vector<String>();
                        main.projectInfo.mapHiddenFilterPattern.put(sSelectedGroupId, vcHiddenPattern);
                    }
                }
                else
                {
                    if (main.projectInfo.mapHiddenReportPattern.containsKey(sSelectedGroupId))
                    {
                        vcHiddenPattern = main.projectInfo.mapHiddenReportPattern.get(sSelectedGroupId);
                    }
                    else
                    {
                        vcHiddenPattern = new Vector<String>();
                        main.projectInfo.mapHiddenReportPattern.put(sSelectedGroupId, vcHiddenPattern);
                    }
                }
                ArrayList<String> arPatterns = new ArrayList<String>();

                BasicTreeNode bNode = (BasicTreeNode) selectNode.getUserObject();
                // Hiding a group collects every pattern name the log handler lists for that group;
                // a group whose list is missing or empty contributes no names.
                if (bNode.isGroup)
                {
                    if (sKind.equals("filter"))
                    {
                        Vector<FilterHandler> vcGroupPattern = (Vector) main.projectInfo.logHandler.mapFilterPattern.get(sSelectedGroupId);
                        if (vcGroupPattern != null && !vcGroupPattern.isEmpty())
                        {
                            for (int i = 0; i < vcGroupPattern.size(); i++)
                            {
                                FilterHandler filterHandler = vcGroupPattern.get(i);
                                arPatterns.add(filterHandler.sName);

                            }
                        }
                    }
                    else
                    {
                        Vector<ReportHandler> vcGroupPattern = (Vector) main.projectInfo.logHandler.mapReportPattern.get(sSelectedGroupId);
                        if (vcGroupPattern != null)
                        {
                            for (int i = 0; i < vcGroupPattern.size(); i++)
                            {
                                ReportHandler rptHandler = vcGroupPattern.get(i);
                                arPatterns.add(rptHandler.sName);
                            }
                        }
                    }
                }
                else
                {
                    arPatterns.add(sPatternName);
                }

                // The node is detached before the names are recorded. If that leaves a non-default
                // parent with no children, the parent node is removed as well.
                selectNode.removeFromParent();
                // delete parent Node
                if (parentNode.isLeaf())
                {
                    if (!((BasicTreeNode) parentNode.getUserObject()).isDefaultPatternGroup)
                    {
                        parentNode.removeFromParent();
                    }
                }
                String sHidenPattern;
                // Names already in the list are skipped, so hiding the same pattern twice leaves a
                // single entry.
                for (int i = 0; i < arPatterns.size(); i++)
                {
                    sHidenPattern = arPatterns.get(i);
                    if (!vcHiddenPattern.contains(sHidenPattern))
                    {
                        vcHiddenPattern.add(sHidenPattern);
                    }
                }
                int iSelectTab;

                if (PatternTreePanel.this.sKind.equals("filter"))
                {
                    iSelectTab = FilterPanel.FILTER_PATTERN_TAB;
                    if (main.projectInfo.mapHiddenFilterPattern.size() == tree.getRowCount())
                    {
                        main.pPattern.btnEditPattern.setEnabled(false);
                    }
                    else
                    {
                        main.pPattern.btnEditPattern.setEnabled(true);
                    }
                }
                else
                {
                    iSelectTab = FilterPanel.REPORT_PATTERN_TAB;
                    if (main.projectInfo.mapHiddenReportPattern.size() == tree.getRowCount())
                    {
                        main.pPattern.btnEditPattern.setEnabled(false);
                    }
                    else
                    {
                        main.pPattern.btnEditPattern.setEnabled(true);
                    }
                }

                // Something is now hidden, so the open-hidden-pattern button is switched on if it
                // was off.
                if (!main.pPattern.btnOpenPattern.isEnabled())
                {
                    main.pPattern.btnOpenPattern.setEnabled(true);
                }

                main.pPattern.btnEditPattern.setEnabled(false);
                // Toolbar state is recomputed for the matching tab, then ProjectListXmlParser
                // writes out this kind's hidden lists from main.projectInfo before the tree reload
                // is queued.
                main.pPattern.setPanelToolbarEnable(main.projectInfo, iSelectTab);
                ProjectListXmlParser.getInstance().modifyHidenPattern(main.projectInfo, sKind);
                PatternTreePanel.this.treeUpdate();
            }
        });

    }

    /**
     * Opens the dialog that lists hidden patterns of this kind, passing the project's hidden-name
     * map and the log handler's group map; restoring hidden patterns happens in that dialog, not
     * here.
     */
    public void showHidenNode()
    {
        if (sKind.equals("filter"))
        {
            final OpenHiddenPatternDialog closePatternOpenDialog = new OpenHiddenPatternDialog(main, Localization.getString(rb, "menuItem.show.filter.pattern"), sKind);
            closePatternOpenDialog.loadHiddenProject(main.projectInfo.mapHiddenFilterPattern, main.projectInfo.logHandler.mapFilterGroup, sKind);
        }
        else
        {
            final OpenHiddenPatternDialog closePatternOpenDialog = new OpenHiddenPatternDialog(main, Localization.getString(rb, "menuItem.show.report.pattern"), sKind);
            closePatternOpenDialog.loadHiddenProject(main.projectInfo.mapHiddenReportPattern, main.projectInfo.logHandler.mapReportGroup, sKind);
        }
    }

    /**
     * Deletes the pattern in selectNode after a Yes/No confirmation that shows it as [group
     * alias/pattern name], for example [Default/Errors]. The confirmation runs on the calling
     * thread, and the tree, server and map updates are queued on the event thread. selectNode must
     * be a pattern node under a group.
     */
    public void deleteNode()
    {
        CheckTreeNode cnode = (CheckTreeNode) selectNode.getParent();
        BasicTreeNode bnode = (BasicTreeNode) cnode.getUserObject();
        String sMessage = null;
        if (sKind.equals("filter"))
        {
            sMessage = Localization.getString(rb, "message.delete.filter.pattern2");
        }
        else
        {
            sMessage = Localization.getString(rb, "message.delete.report.pattern2");
        }
        int n = JOptionPane.showConfirmDialog(main, Localization.getString(rb, "message.delete.filter.pattern1") + " [" + bnode.getAlias() + "/" + sPatternName + "] "
                + sMessage,
                Localization.getString(rb, "dialog.title.confirm"), JOptionPane.YES_NO_OPTION, JOptionPane.QUESTION_MESSAGE);

        main.isShow = true;
        // JOptionPane.YES_OPTION is 0. Any other answer, including closing the dialog, returns
        // with nothing changed.
        if (n == 0)
        {
            main.isShow = false;
        }
        else
        {
            main.isShow = false;
            return;
        }

        if (n == 0)
        {
            SwingUtilities.invokeLater(new Runnable()
            {
                public void run()
                {
                    // The node is detached first. The group id is then read from the node's own
                    // path value, and the delete request goes through main.clientThread with group
                    // id, pattern name and kind.
                    selectNode.removeFromParent();
                    sGroupId = ((BasicTreeNode) selectNode.getUserObject()).getPath();
                    main.clientThread.cTOsDeletePattern(sGroupId, sPatternName, sKind);

                    Vector vcPattern = null;
                    // For ordinary projects the log handler is reloaded from LogFormatXmlParser by
                    // its group and format names. A WELF_FORMAT handler is then passed through
                    // main.getStandardFormat with the preview lines. The project named "User Open"
                    // keeps its handler and edits it in place below.
                    if (!main.projectInfo.sName.trim().equals("User Open"))
                    {
                        String sGroup = main.projectInfo.logHandler.sGroupName;
                        String sName = main.projectInfo.logHandler.sFormatName;
                        main.projectInfo.logHandler = LogFormatXmlParser.getInstance().find(sGroup, sName);
                        if (main.projectInfo.logHandler.iId == LogFormatHandler.WELF_FORMAT)
                        {
                            main.projectInfo.logHandler = main.getStandardFormat(main.projectInfo.logHandler, main.projectInfo.vcPreview);
                        }

                    }
                    else
                    {
                        // The kept handler still lists the pattern, so it is removed from its
                        // group by name.
                        Vector vcGroup = sKind.equals("filter") ? (Vector) main.projectInfo.logHandler.mapFilterPattern.get(sGroupId)
                                : (Vector) main.projectInfo.logHandler.mapReportPattern.get(sGroupId);
                        if (vcGroup != null)
                        {
                            // The loop runs from the end, so removing index i does not shift
                            // entries still to be checked. With [A, B, A] and name A it removes
                            // index 2, then index 0, leaving [B]. Any entry that is not a
                            // FilterHandler is read as a ReportHandler.
                            for (int i = vcGroup.size() - 1; i >= 0; i--)
                            {
                                Object obj = vcGroup.get(i);
                                String sName = obj instanceof FilterHandler ? ((FilterHandler) obj).sName : ((ReportHandler) obj).sName;
                                if (sName.equals(sPatternName))
                                {
                                    vcGroup.remove(i);
                                }
                            }
                        }
                    }
                    // vcPattern is the group's pattern list after the removal; it decides below
                    // whether the edit button stays enabled.
                    vcPattern = sKind.equals("filter") ? (Vector) main.projectInfo.logHandler.mapFilterPattern.get(sGroupId)
                            : (Vector) main.projectInfo.logHandler.mapReportPattern.get(sGroupId);
                    // If the deleted name is in the group's hidden list, it is removed and the
                    // hidden lists are saved again, so no hidden entry outlives its pattern.
                    Vector<String> vcHidden = null;
                    if (sKind.equals("filter"))
                    {
                        if (main.projectInfo.mapHiddenFilterPattern.containsKey(sGroupId))
                        {
                            vcHidden = (Vector) main.projectInfo.mapHiddenFilterPattern.get(sGroupId);
                            if (vcHidden.contains(sPatternName))
                            {
                                vcHidden.remove(sPatternName);
                                ProjectListXmlParser.getInstance().modifyHidenPattern(main.projectInfo, sKind);
                            }
                        }
                    }
                    else
                    {
                        if (main.projectInfo.mapHiddenReportPattern.containsKey(sGroupId))
                        {
                            vcHidden = (Vector) main.projectInfo.mapHiddenReportPattern.get(sGroupId);
                            if (vcHidden.contains(sPatternName))
                            {
                                vcHidden.remove(sPatternName);
                                ProjectListXmlParser.getInstance().modifyHidenPattern(main.projectInfo, sKind);
                            }
                        }
                    }

                    // The updated project is stored back in main.hmProject under the key
                    // "serverName/projectName", for example "srv1/Web".
                    main.hmProject.put(main.projectInfo.sServerName + "/" + main.projectInfo.sName, main.projectInfo);
                    int iSelectTab;
                    String sKind = PatternTreePanel.this.sKind;
                    if (sKind.equals("filter"))
                    {
                        iSelectTab = FilterPanel.FILTER_PATTERN_TAB;
                    }
                    else
                    {
                        iSelectTab = FilterPanel.REPORT_PATTERN_TAB;
                    }
                    main.pPattern.setPanelToolbarEnable(main.projectInfo, iSelectTab);
                    treeUpdate();
                    // Edit stays enabled only while the group still has at least one pattern.
                    if (vcPattern != null && !vcPattern.isEmpty())
                        main.pPattern.btnEditPattern.setEnabled(true);
                    else
                    {
                        main.pPattern.btnEditPattern.setEnabled(false);
                    }
                    // Only the group the pattern belonged to is expanded again after the refresh.
                    expendNode(root, sGroupId);
                }

            });
        }
    }

    /**
     * 패턴 그룹 삭제...
     */
    public void deleteGroupNode()
    {
        // Works on selectNode as a group node. The default pattern group is refused with a console
        // message and no dialog; any other group is deleted after a Yes/No confirmation that shows
        // the group alias.
        BasicTreeNode bnode = (BasicTreeNode) selectNode.getUserObject();

        if (bnode.isDefaultPatternGroup)
        {// 기본 패턴 그룹 노드는 삭제될 수 없음
            System.out.println("기본 그룹 노드 삭제 안됨.");
            return;
        }

        String sTitle = Localization.getString(rb, "dialog.title.confirm");
        String sMessage = null;

        if (sKind.equals("filter"))
        {
            sMessage = Localization.getString(rb, "message.delete.filter.group1") + " [" + bnode.getAlias() + "] " + Localization.getString(rb, "message.delete.filter.group2");
        }
        else
        {
            sMessage = Localization.getString(rb, "message.delete.report.group1") + " [" + bnode.getAlias() + "] " + Localization.getString(rb, "message.delete.report.group2");
        }

        // As in deleteNode, only YES_OPTION (0) goes on to the deletion.
        int n = JOptionPane.showConfirmDialog(main, sMessage, sTitle, JOptionPane.YES_NO_OPTION, JOptionPane.QUESTION_MESSAGE);

        main.isShow = true;
        if (n == 0)
        {
            main.isShow = false;
        }
        else
        {
            main.isShow = false;
            return;
        }

        if (n == 0)
        {
            // The group id is read before the node is detached, and the server is then asked to
            // delete the whole group for this kind.
            sGroupId = bnode.getPath();
            selectNode.removeFromParent();

            main.clientThread.cTOsDeletePatternGroup(sGroupId, sKind);

            // For "User Open" the group's pattern list, hidden list and group record are dropped
            // from the in-memory maps. Other projects instead reload their handler from
            // LogFormatXmlParser, with the same WELF_FORMAT conversion as deleteNode.
            if (main.projectInfo.sName.trim().equals("User Open"))
            {
                if (sKind.equals("filter"))
                {
                    main.projectInfo.logHandler.mapFilterPattern.remove(sGroupId);
                    main.projectInfo.mapHiddenFilterPattern.remove(sGroupId);
                    main.projectInfo.logHandler.mapFilterGroup.remove(sGroupId);

                }
                else
                {
                    main.projectInfo.logHandler.mapReportPattern.remove(sGroupId);
                    main.projectInfo.mapHiddenReportPattern.remove(sGroupId);
                    main.projectInfo.logHandler.mapReportGroup.remove(sGroupId);
                }
            }
            else
            {
                String sGroup = main.projectInfo.logHandler.sGroupName;
                String sName = main.projectInfo.logHandler.sFormatName;
                main.projectInfo.logHandler = LogFormatXmlParser.getInstance().find(sGroup, sName);
                if (main.projectInfo.logHandler.iId == LogFormatHandler.WELF_FORMAT)
                {
                    main.projectInfo.logHandler = main.getStandardFormat(main.projectInfo.logHandler, main.projectInfo.vcPreview);
                }

            }

            main.hmProject.put(main.projectInfo.sServerName + "/" + main.projectInfo.sName, main.projectInfo);
            int iSelectTab;
            if (sKind.equals("filter"))
            {
                iSelectTab = FilterPanel.FILTER_PATTERN_TAB;
            }
            else
            {
                iSelectTab = FilterPanel.REPORT_PATTERN_TAB;
            }
            main.pPattern.setPanelToolbarEnable(main.projectInfo, iSelectTab);

            treeUpdate();
            // After the refresh, the group that is now last under the root is expanded.
            expendNode(root, ((BasicTreeNode) ((CheckTreeNode) root.getLastChild()).getUserObject()).getPath());

        }

    }

    /**
     * Action 처리
     */
    public void actionPerformed(ActionEvent e)
    {
        // Handles only the "Delete" command, by detaching selectNode from its parent with no
        // confirmation, server call or map change; the trace line is printed for every command.
        System.err.println("actionPerformed Delete");
        if (e.getActionCommand().equals("Delete"))
        {
            selectNode.removeFromParent();
        }
    }

    /**
     * 프로젝트 선택에 따라 트리를 다시 만듬
     */
    public void createCheckTree(final ProjectHandler handler)
    {
        // A null handler clears the panel and shows an empty white scroll pane; tree, root and
        // projectHandler keep their previous values.
        if (handler == null)
        {
            this.removeAll();
            JScrollPane jsPane = new JScrollPane();            
            jsPane.getViewport().setBackground(Color.WHITE);
            add(jsPane, BorderLayout.CENTER);
            repaint();
            return;
        }

        setBorder(BorderFactory.createEmptyBorder());
        
        // Each call rebuilds from scratch: a new root, a new JCheckTree, new listeners and a new
        // scroll pane replace whatever the panel held.
        this.projectHandler = handler;
        this.sProjectName = handler.sName;
        this.isCheckBox = false;

        if (this.getComponentCount() != 0)
            this.removeAll();

        // The root uses the filter-list label for both kinds; setRootVisible(false) below keeps it
        // off screen.
        root = new CheckTreeNode(BasicTreeNode.createRoot(Localization.getString(rb,"tree.root.filter.pattern.list"), null));

        tree = new JCheckTree(main,root, true);
        tree.setCheckBox(isCheckBox);
        tree.setCellRenderer(new BasicTreeCellRenderer());
        tree.setEditorRenderer(new BasicTreeCellRenderer());
        tree.setRootVisible(false);    
        tree.setShowsRootHandles(true);

        // Selection events go to DirSelectionListener, mouse clicks to PopupTrigger, and F2 to
        // group editing.
        tree.addTreeSelectionListener(new DirSelectionListener());
        tree.addMouseListener(new PopupTrigger(tree));
        tree.addKeyListener(new KeyAdapter()
        {
            public void keyPressed(KeyEvent e)
            {
                // F2 edits only group nodes that are not default; patterns, conditions and items
                // ignore it.
                if (e.getKeyCode() == KeyEvent.VK_F2)
                {
                    if (selectNode != null)
                    {
                        BasicTreeNode bnode = (BasicTreeNode) selectNode.getUserObject();
                        if (!bnode.isDefault && bnode.isGroup)
                        {
                            editAction(GROUP_EDIT_ACTION);
                        }
                    }
                }
            }
        });

        // The cast assumes the installed look and feel supplies a BasicTreeUI; the plus and minus
        // images replace its expand handles.
        BasicTreeUI bt = (BasicTreeUI) tree.getUI();
        bt.setCollapsedIcon(ImagePath.getInstance().imgTreePlus);
        bt.setExpandedIcon(ImagePath.getInstance().imgTreeMinus);

        JScrollPane jsPane = new JScrollPane(tree);
        add(jsPane, BorderLayout.CENTER);

        // A fresh delete-key listener is bound to this tree, with this panel registered as its
        // IDeleteKeyListener.
        deleteKeyListener = new DefaultDeleteKeyListener();
        deleteKeyListener.addDeleteKeyListener(this);
        tree.addKeyListener(deleteKeyListener);

        // mapComboData is pointed at this kind's group map before the nodes are built, so
        // editAction and getAddGroupId see this project's groups.
        if (sKind.equals("filter"))
        {
            mapComboData = handler.logHandler.mapFilterGroup;
            createFilterNode(handler.logHandler.mapFilterPattern, handler.mapHiddenFilterPattern, handler.logHandler.mapFilterGroup);
        }
        else
        {
            mapComboData = handler.logHandler.mapReportGroup;
            createReportNode(handler.logHandler.mapReportPattern, handler.mapHiddenReportPattern, handler.logHandler.mapReportGroup);
        }

        if (isCheckBox) // open dlg 인 경우 오픈된 파일을 check된 상태로 보여줌
        {
            if (CommonData.getIntance().sOpenFile != null)
                setSelectedReport(new File(CommonData.getIntance().sOpenFile).getName());
        }
        // Row height is fixed at 19 pixels. After the UI refresh, every group is expanded on the
        // event thread.
        tree.setRowHeight(19);
        tree.updateUI();

        allExpendNode((CheckTreeNode) tree.getModel().getRoot());

        tree.repaint();

    }

    /**
     * Rebuilds the group nodes under the existing root on the event thread and expands every
     * group. Nothing happens when handler.mapFilterFile is null or no tree has been built, and the
     * root, listeners and scroll pane are kept.
     */
    public void treeReload(final ProjectHandler handler)
    {
        SwingUtilities.invokeLater(new Runnable()
        {
            public void run()
            {
                if (handler.mapFilterFile != null)
                {
                    if (tree == null)
                        return;
                    CheckTreeNode root = (CheckTreeNode) tree.getModel().getRoot();

                    // Children are cleared first because createFilterNode and createReportNode
                    // only add nodes. The local root is the model root, which is also the field
                    // those methods add to.
                    root.removeAllChildren();
                    if (sKind.equals("filter"))
                    {
                        createFilterNode(handler.logHandler.mapFilterPattern, handler.mapHiddenFilterPattern, handler.logHandler.mapFilterGroup);
                    }
                    else
                    {
                        createReportNode(handler.logHandler.mapReportPattern, handler.mapHiddenReportPattern, handler.logHandler.mapReportGroup);
                    }

                    tree.updateUI();
                    allExpendNode(root);

                }
            }
        });
    }

    /**
     * Same rebuild as the one-argument treeReload, except that afterwards only the group whose
     * path equals sGroupId is expanded.
     */
    public void treeReload(final ProjectHandler handler, final String sGroupId)
    {
        SwingUtilities.invokeLater(new Runnable()
        {
            public void run()
            {
                if (handler.mapFilterFile != null)
                {
                    if (tree == null)
                        return;
                    CheckTreeNode root = (CheckTreeNode) tree.getModel().getRoot();

                    root.removeAllChildren();
                    if (sKind.equals("filter"))
                    {
                        createFilterNode(handler.logHandler.mapFilterPattern, handler.mapHiddenFilterPattern, handler.logHandler.mapFilterGroup);
                    }
                    else
                    {
                        createReportNode(handler.logHandler.mapReportPattern, handler.mapHiddenReportPattern, handler.logHandler.mapReportGroup);
                    }
                    
                    tree.updateUI();
                    expendNode(root, sGroupId);

                }
            }
        });
    }

    /**
     * 필터패턴 노드 생성
     * 
     * @param mapData
     * @param mapHiddenData
     * @param mapGroup
     */
    protected void createFilterNode(Map mapData, HashMap<String, Vector<String>> mapHiddenData, Map<String, PatternGroupRecord> mapGroup)
    {
        // Adds one group node per entry of mapGroup, in the map's iteration order, and under it
        // one node per visible filter pattern with its condition and item nodes. A pattern is
        // visible when its group has no hidden list or its name is not in that list.
        PatternGroupRecord record = null;
        String sPatternName = "";
        FilterHandler filter = null;
        Vector<String> vcPatterns = null;
        CheckTreeNode groupNode = null;
        CheckTreeNode patternNode = null;
        CheckTreeNode conNode = null;
        CheckTreeNode itemNode = null;
        String sData = null;
        Vector vcData = null;
        StringBuffer sbItem = null;

        for (Iterator<String> iterator2 = mapGroup.keySet().iterator(); iterator2.hasNext();)
        {
            String sKey = iterator2.next();
            // The skip test reads projectHandler's maps, not the mapData and mapHiddenData
            // parameters. Group "0" is never skipped. Another group is skipped when its pattern
            // and hidden counts are equal, for example 3 and 3, or 0 and 0 with both lists
            // present. It is also skipped when it has a hidden entry but no pattern list, or an
            // empty one.
            record = mapGroup.get(sKey);
            // 모든 패턴이 숨겨졌거나 패턴 없이 숨김 목록에만 있는 그룹은 표시하지 않음 (기본 그룹 "0" 제외)
            if ((((Vector) projectHandler.logHandler.mapFilterPattern.get(record.getId()) != null && ((Vector) projectHandler.mapHiddenFilterPattern.get(record.getId())) != null && ((Vector) projectHandler.logHandler.mapFilterPattern.get(record.getId())).size() == ((Vector) projectHandler.mapHiddenFilterPattern.get(record.getId()))
                    .size())
                    || (!record.getId().equals("0") && //
                    projectHandler.mapHiddenFilterPattern.containsKey(record.getId())//
                    && ((Vector) projectHandler.logHandler.mapFilterPattern.get(record.getId()) == null//
                    || ((Vector) projectHandler.logHandler.mapFilterPattern.get(record.getId())).size() == 0)))
                    && !record.getId().equals("0")
            )
            {
                continue;
            }
            // Group nodes carry the filter group image and the FILTER_VIEW tag; the remote and
            // connect flags are copied from projectHandler.
            groupNode = new CheckTreeNode(BasicTreeNode.createGroup(record.getGroupName(), record.getId(), "filterGroup", projectHandler.isRemote, projectHandler.isConnect, false,
                    ImagePath.getInstance().imgTreeFilterGroup,false,"FILTER_VIEW"));
            root.add(groupNode);
            sPatternName = "";

            Vector<FilterHandler> vcPattern = (Vector) mapData.get(record.getId());

            if (vcPattern != null)
            {
                patternNode = null;
                conNode = null;
                itemNode = null;
                sData = null;
                vcData = null;
                sbItem = null;

                for (int k = 0; k < vcPattern.size(); k++)
                {
                    filter = vcPattern.get(k);                        
                    vcPatterns = null;
                    // Visibility here uses the parameter map: a pattern is shown when the group
                    // has no hidden entry, a null entry, or an entry without its name. The
                    // assignment inside the test fills vcPatterns only when the first test fails.
                    if (!mapHiddenData.containsKey(record.getId())//
                            || (vcPatterns = mapHiddenData.get(record.getId())) == null//
                            || !vcPatterns.contains(filter.sName)
                    )
                    {
                        // Default patterns get a label of the form "filterpattern|name|default|",
                        // for example "filterpattern|Errors|default|"; others use the plain name.
                        // The same label is passed to each condition and item node built below.
                        if (filter.isDefault)
                        {
                            sPatternName = "filterpattern|" + filter.sName + "|default|";
                        }
                        else
                        {
                            sPatternName = filter.sName;
                        }

                        patternNode = new CheckTreeNode(BasicTreeNode.createReport(sPatternName, filter.getFilterGroupID(), sProjectName, "FILTER_VIEW", false));

                        conNode = null;
                        itemNode = null;
                        for (int l = 0; l < filter.vcItem.size(); l++)
                        {
                            // A regular-expression filter stores one string per condition. It is
                            // shown as a single "Regular Exp:" item under "Condition(n)", where n
                            // counts from 1.
                            if (filter.isRegExp)
                            {
                                sData = (String) filter.vcItem.get(l);
                                conNode = new CheckTreeNode(BasicTreeNode.createCondition("Condition(" + (l + 1) + ")", sPatternName, true));
                                itemNode = new CheckTreeNode(BasicTreeNode.createItem("Regular Exp: " + sData, sPatternName));
                                conNode.add(itemNode);
                                patternNode.add(conNode);
                            }
                            else
                            {
                                // Otherwise each condition is a Vector read at indexes 0, 2, 3, 4
                                // and 5 for Data, Column, Logic, Rule and And/Or. Index 1 is not
                                // displayed, and each vector needs at least six elements.
                                vcData = (Vector) filter.vcItem.get(l);
                                // One StringBuffer is reused for the five item labels and emptied
                                // with setLength(0) after each one.
                                sbItem = new StringBuffer();
                                conNode = new CheckTreeNode(BasicTreeNode.createCondition("Condition(" + (l + 1) + ")", sPatternName, true));

                                sbItem.append("Data").append(" : ").append(vcData.get(0));
                                itemNode = new CheckTreeNode(BasicTreeNode.createItem(sbItem.toString(), sPatternName));
                                conNode.add(itemNode);
                                sbItem.setLength(0);

                                sbItem.append("Column").append(" : ").append(vcData.get(2));
                                itemNode = new CheckTreeNode(BasicTreeNode.createItem(sbItem.toString(), sPatternName));
                                conNode.add(itemNode);
                                sbItem.setLength(0);

                                sbItem.append("Logic").append(" : ").append(vcData.get(3));
                                itemNode = new CheckTreeNode(BasicTreeNode.createItem(sbItem.toString(), sPatternName));
                                conNode.add(itemNode);
                                sbItem.setLength(0);

                                sbItem.append("Rule").append(" : ").append(vcData.get(4));
                                itemNode = new CheckTreeNode(BasicTreeNode.createItem(sbItem.toString(), sPatternName));
                                conNode.add(itemNode);
                                sbItem.setLength(0);

                                sbItem.append("And/Or").append(" : ").append(vcData.get(5));
                                itemNode = new CheckTreeNode(BasicTreeNode.createItem(sbItem.toString(), sPatternName));
                                conNode.add(itemNode);
                                sbItem.setLength(0);

                                patternNode.add(conNode);
                            }
                        }

                        groupNode.add(patternNode);
                    }
                }
            }
        }
    }

    /**
     * 리포트패턴 노드 생성
     * 
     * @param mapData
     * @param mapHiddenData
     * @param mapGroup
     */
    protected void createReportNode(Map<String, Vector<ReportHandler>> mapData, HashMap<String, Vector<String>> mapHiddenData, Map<String, PatternGroupRecord> mapGroup)
    {
        // Groups appear in PatternGroupRecord's natural sort order, unlike createFilterNode, which
        // follows map iteration order. Arrays.sort on an Object[] requires the records to be
        // Comparable.
        Object objGroups[] = mapGroup.values().toArray();
        Arrays.sort(objGroups);

        int iHiddenPattern = 0;
        int iTmpPattern = 0;

        String sPatternName = "";

        CheckTreeNode groupNode = null;
        CheckTreeNode patternNode = null;
        CheckTreeNode conNode = null;

        CheckTreeNode itemNode = null;

        for (int i = 0; i < objGroups.length; i++)
        {
            // iHiddenPattern holds the hidden count of a non-default group that has a hidden
            // entry, or -1 when there is no such count. A group whose hidden entry exists but is
            // null is skipped outright.
            PatternGroupRecord record = (PatternGroupRecord) objGroups[i];

            // 패턴카운트가 같으면 그룹 안보여줌
            if (!record.getId().equals("0") && projectHandler.mapHiddenReportPattern.containsKey(record.getId()))//
            {
                Vector vcHiddenPattern = (Vector) projectHandler.mapHiddenReportPattern.get(record.getId());

                if (vcHiddenPattern == null)
                {
                    iHiddenPattern = -1;
                    continue;
                }
                iHiddenPattern = vcHiddenPattern.size();
            }
            else
            {
                iHiddenPattern = -1;
            }

            // A group is shown when it has no hidden count or the two counts differ. For example,
            // 2 patterns and 1 hidden name shows the group with one pattern, and 2 and 2 hides it.
            // A missing pattern list counts as 0, so a hidden entry with 0 names also hides the
            // group.
            Vector vcTmpPattern = ((Vector) projectHandler.logHandler.mapReportPattern.get(record.getId()));
            iTmpPattern = vcTmpPattern != null ? vcTmpPattern.size() : 0;
            if (iHiddenPattern < 0 || iTmpPattern != iHiddenPattern)
            {
                groupNode = new CheckTreeNode(BasicTreeNode.createGroup(record.getGroupName(), record.getId(), "reportGroup", projectHandler.isRemote, projectHandler.isConnect, false,
                        ImagePath.getInstance().imgTreeReportGroup,false,"REPORT_VIEW"));

                root.add(groupNode);
                sPatternName = "";

                Vector<ReportHandler> vcPattern = mapData.get(record.getId());
                // The per-pattern test uses the mapHiddenData parameter, while the group test
                // above uses projectHandler's map.
                Vector vcHidenPattern = (Vector) mapHiddenData.get(record.getId());

                if (vcPattern != null)
                {
                    for (ReportHandler report : vcPattern)
                    {
                        if (vcHidenPattern == null || !vcHidenPattern.contains(report.sName))
                        {
                            if (report.isDefault)
                            {
                                sPatternName = "filterpattern|" + report.sName + "|default|";
                            }
                            else
                            {
                                sPatternName = report.sName;
                            }

                            patternNode = new CheckTreeNode(BasicTreeNode.createReport(sPatternName, report.getReportGroupId(), sProjectName, "REPORT_VIEW", false));

                            // Condition nodes are added only when mapHiddenData has no key equal
                            // to the pattern's name; otherwise the pattern node appears without
                            // children.
                            if (mapHiddenData != null && !mapHiddenData.containsKey(report.sName))//
                            {
                                {
                                    int iSize = report.getConditionRowLength();
                                    for (int j = 0; j < iSize; j++)
                                    {
                                        final ReportPatternRowRecord patternRow = report.getConditionRow(j);
                                        conNode = null;
                                        itemNode = null;

                                        StringBuffer sbItem = new StringBuffer();
                                        conNode = new CheckTreeNode(BasicTreeNode.createCondition("Condition(" + (j + 1) + ")", sPatternName, true));
                                        String sData;
                                        String sLogic;

                                        // HOUR
                                        if (patternRow.getConditionIndex() == 6)
                                        {
                                            // For condition index 6, both Data and Logic show the
                                            // localized hour label instead of the row's data and
                                            // condition name.
                                            sData = Localization.getString(rb, "combo.box.item.hour");
                                            sLogic = sData;
                                        }
                                        else
                                        {
                                            sData = patternRow.getData();
                                            sLogic = patternRow.getConditionName();
                                        }

                                        sbItem.append("Data").append(" : ").append(sData);
                                        itemNode = new CheckTreeNode(BasicTreeNode.createItem(sbItem.toString(), sPatternName));
                                        conNode.add(itemNode);
                                        sbItem.setLength(0);

                                        sbItem.append("Column").append(" : ").append(patternRow.getColumnName());
                                        itemNode = new CheckTreeNode(BasicTreeNode.createItem(sbItem.toString(), sPatternName));
                                        conNode.add(itemNode);
                                        sbItem.setLength(0);

                                        sbItem.append("Logic").append(" : ").append(sLogic);
                                        itemNode = new CheckTreeNode(BasicTreeNode.createItem(sbItem.toString(), sPatternName));
                                        conNode.add(itemNode);
                                        sbItem.setLength(0);

                                        String sRule = "";
                                        // Rule 0 is shown with the localized count header, and any
                                        // other value with the sum header.
                                        if (patternRow.getRule() == 0)
                                            sRule = Localization.getString(rb, "table.header.count");
                                        else
                                            sRule = Localization.getString(rb, "table.header.sum");

                                        sbItem.append("Rule").append(" : ").append(sRule);
                                        itemNode = new CheckTreeNode(BasicTreeNode.createItem(sbItem.toString(), sPatternName));
                                        conNode.add(itemNode);
                                        sbItem.setLength(0);

                                        // Mode 1 is shown as multiline, and any other value as
                                        // single.
                                        String sMode = patternRow.getMode() == 1 ? Localization.getString(rb, "data.report.mode.multiline.name") : Localization.getString(rb,
                                                "data.report.mode.single.name");
                                        sbItem.append("Mode").append(" : ").append(sMode);
                                        itemNode = new CheckTreeNode(BasicTreeNode.createItem(sbItem.toString(), sPatternName));
                                        conNode.add(itemNode);
                                        sbItem.setLength(0);

                                        patternNode.add(conNode);
                                    }
                                }
                            }
                            groupNode.add(patternNode);
                        }
                    }
                }
            }
        }
        // validate() lays out the tree again after all groups are added; createFilterNode makes no
        // such call.
        tree.validate();
    }

    /**
     * 클라이언트에서 선택한 리포트파일 이름을 리턴한다.
     * 
     * @return
     */
    public String getSelectedReport()
    {
        return sSelectedReport;
    }

    /**
     * 오픈시 파일 아이템이 체크되도록 설정한다.
     * 
     * @param sReport
     */
    public void setSelectedReport(String sReport)
    {
        sSelectedReport = sReport;
    }
    
    /**
     * Stores a flag that this class never reads except to return it from isContain.
     */
    public void setContain( boolean isVisit ){
        isVisited = isVisit;
    }
    
    public boolean isContain(){
        return isVisited;
    }
    
    /**
     * Returns the panel itself as the component to embed.
     */
    public Component getListTree(){
        return this;
    }
    

    /**
     * 클라이언트에서 선택한 리포트의 패턴을 선택되도록 한다.
     * 
     * @param sPatternGroup
     * @param sPatternName
     */
    public void setSelectedPattern(String sPatternGroup, String sPatternName)
    {
        // Searches two levels only: groups under the root by alias, then patterns under a matching
        // group by alias. Every match calls setSelectionPath, so the last matching pattern ends up
        // selected; with no match the selection stays as it was.
        CheckTreeNode node = (CheckTreeNode) tree.getModel().getRoot();

        Enumeration e = node.children();
        while (e.hasMoreElements())
        {
            node = (CheckTreeNode) e.nextElement();
            String sGroup = ((BasicTreeNode) node.getUserObject()).getAlias();
            if (sGroup.equals(sPatternGroup))
            {
                Enumeration ee = node.children();
                while (ee.hasMoreElements())
                {
                    node = (CheckTreeNode) ee.nextElement();
                    String sPattern = ((BasicTreeNode) node.getUserObject()).getAlias();
                    if (sPattern.equals(sPatternName))
                    {
                        tree.setSelectionPath(new TreePath(node.getPath()));
                    }
                }
            }
        }
    }

    /**
     * 패턴 트리 전체 펼치기
     * 
     * @param node
     */
    private void allExpendNode(final CheckTreeNode node)
    {
        // Each level is queued on the event thread. Every group child is expanded and then visited
        // the same way, so expansion finishes over later event-thread passes rather than within
        // this call. Pattern, condition and item nodes stay collapsed.
        SwingUtilities.invokeLater(new Runnable()
        {
            public void run()
            {
                Enumeration e = node.children();
                CheckTreeNode groupNode;
                while (e.hasMoreElements())
                {
                    groupNode = (CheckTreeNode) e.nextElement();

                    if (((BasicTreeNode) groupNode.getUserObject()).isGroup())
                    {
                        tree.expandPath(new TreePath(groupNode.getPath()));
                        allExpendNode(groupNode);
                    }
                }
            }
        });
    }

    /**
     * 지정한 그룹 아이디의 노드만 펼치기
     * 
     * @param node
     * @param sGroupId
     */
    private void expendNode(final CheckTreeNode node, final String sGroupId)
    {
        // Expands only the first direct group child whose path equals sGroupId, then all groups
        // beneath it; if none matches, nothing is expanded.
        SwingUtilities.invokeLater(new Runnable()
        {
            public void run()
            {
                Enumeration e = node.children();
                CheckTreeNode groupNode;
                while (e.hasMoreElements())
                {
                    groupNode = (CheckTreeNode) e.nextElement();
                    if (((BasicTreeNode) groupNode.getUserObject()).isGroup() && ((BasicTreeNode) groupNode.getUserObject()).getPath().equals(sGroupId))
                    {
                        tree.expandPath(new TreePath(groupNode.getPath()));
                        allExpendNode(groupNode);
                        break;
                    }
                }
            }
        });
    }

    /**
     * 노드 닫기
     * 
     * @param objNode
     */
    public void openNodeClose(Object objNode)
    {
        // Accepts any object but casts it to BasicTreeNode, and ignores null. Only the visited
        // flag changes, then the panel repaints.
        if (objNode != null)
        {
            BasicTreeNode bnode = (BasicTreeNode) objNode;
            bnode.setVisited(false);
            repaint();
        }
    }

    /**
     * TreeNode Listener
     */
    protected class DirSelectionListener implements TreeSelectionListener
    {

        public DirSelectionListener()
        {
        }

        /**
         * Records the exact node at the event path with its alias and path; unlike the mouse
         * handler, it does not move up from item or condition nodes.
         */
        public void valueChanged(TreeSelectionEvent event)
        {
            selectNode = getTreeNode(event.getPath());

            sSelectedReport = ((BasicTreeNode) selectNode.getUserObject()).getAlias();
            sSelectedGroup = ((BasicTreeNode) selectNode.getUserObject()).getPath();
            // sSelectedGroupId comes from the parent's sIp field here; hiddenNode later overwrites
            // it from getServerName or sSelectedGroup.
            if (selectNode.getParent() != null)
                sSelectedGroupId = ((BasicTreeNode) ((CheckTreeNode) selectNode.getParent()).getUserObject()).sIp;
        }
    }

    /**
     * Handles clicks on the tree. It selects the row under the pointer and sets the menu labels,
     * enabled states and main toolbar buttons for the node type. A queued runnable then handles
     * double-clicks and right-clicks.
     */
    protected class PopupTrigger extends MouseAdapter
    {
        JTree tree;
        /**
         * Coordinates of the last click; the popup itself opens at the event's point.
         */
        int   x, y;

        PopupTrigger(JTree tree)
        {
            this.tree = tree;
        }

        /**
         * Synchronized on this trigger. Only a NullPointerException is caught; it is printed and
         * the rest of the handling is dropped.
         */
        public synchronized void mouseClicked(final MouseEvent e)
        {
            try
            {
                x = e.getX();
                y = e.getY();
                int row = tree.getRowForLocation(x, y);
                tree.requestFocus();
                // getRowForLocation returns -1 for a point that is not on any row.
                tree.setSelectionRow(row);

                // A right click away from every row shows the popup with New usable and Show
                // depending on hidden entries, then processing stops at the null path below. In
                // AWT mouse events isMetaDown is true for the right button.
                if (row == -1 && e.isMetaDown() && !main.isShow)
                {
                    menuItemNew.setEnabled(true);
                    menuItemRun.setEnabled(false);
                    menuItemEdit.setEnabled(false);
                    menuItemDel.setEnabled(false);
                    menuItemPatternHidden.setEnabled(false);
                    menuItemGroupEdit.setEnabled(false);
                    
                    showHiddenMenu();
                    
                    if (sKind.equals("filter"))
                    {
                        menuItemDel.setText(Localization.getString(rb, "menuItem.delete.filter.pattern"));
                        main.pPattern.btnDelPattern.setToolTipText(Localization.getString(rb, "menuItem.delete.filter.pattern"));
                        menuItemPatternHidden.setText(Localization.getString(rb, "menuItem.hide.filter.pattern"));
                    }
                    else
                    {
                        menuItemDel.setText(Localization.getString(rb, "menuItem.delete.report.pattern"));
                        main.pPattern.btnDelPattern.setToolTipText(Localization.getString(rb, "menuItem.delete.report.pattern"));
                        menuItemPatternHidden.setText(Localization.getString(rb, "menuItem.hide.report.pattern"));
                    }
                    popupMenu.show(e.getComponent(), e.getPoint().x, e.getPoint().y);
                }

                // implements actions
                TreePath path = tree.getPathForRow(row);
                if (path == null)
                    return;

                selectNode = getTreeNode(path);
                // An item node sits two levels below its pattern and a condition node one level,
                // so both are replaced by the pattern before anything else reads selectNode.
                if (((BasicTreeNode) selectNode.getUserObject()).isItem)// item
                                                                        // node
                {
                    selectNode = (CheckTreeNode) selectNode.getParent().getParent();

                    if (sKind.equals("filter"))
                    {
                        menuItemDel.setText(Localization.getString(rb, "menuItem.delete.filter.pattern"));
                        main.pPattern.btnDelPattern.setToolTipText(Localization.getString(rb, "menuItem.delete.filter.pattern"));
                        menuItemPatternHidden.setText(Localization.getString(rb, "menuItem.hide.filter.pattern"));
                    }
                    else
                    {
                        menuItemDel.setText(Localization.getString(rb, "menuItem.delete.report.pattern"));
                        main.pPattern.btnDelPattern.setToolTipText(Localization.getString(rb, "menuItem.delete.report.pattern"));
                        menuItemPatternHidden.setText(Localization.getString(rb, "menuItem.hide.report.pattern"));
                    }
                    // Pattern-level clicks enable the toolbar edit button and hide the group
                    // section of the popup: component 3 is the first separator, followed by the
                    // group add and edit items.
                    main.pPattern.btnEditPattern.setEnabled(true);
                    // 패턴 아이템
                    popupMenu.getComponent(3).setVisible(false);

                    menuItemGroupAdd.setVisible(false);
                    menuItemGroupEdit.setVisible(false);
                }
                else if (((BasicTreeNode) selectNode.getUserObject()).isCondition)
                {
                    selectNode = (CheckTreeNode) selectNode.getParent();

                    if (sKind.equals("filter"))
                    {
                        menuItemDel.setText(Localization.getString(rb, "menuItem.delete.filter.pattern"));
                        main.pPattern.btnDelPattern.setToolTipText(Localization.getString(rb, "menuItem.delete.filter.pattern"));
                        menuItemPatternHidden.setText(Localization.getString(rb, "menuItem.hide.filter.pattern"));
                    }
                    else
                    {
                        menuItemDel.setText(Localization.getString(rb, "menuItem.delete.report.pattern"));
                        main.pPattern.btnDelPattern.setToolTipText(Localization.getString(rb, "menuItem.delete.report.pattern"));
                        menuItemPatternHidden.setText(Localization.getString(rb, "menuItem.hide.report.pattern"));
                    }
                    main.pPattern.btnEditPattern.setEnabled(true);
                    // 컨디션 아이템
                    popupMenu.getComponent(3).setVisible(false);
                    menuItemGroupAdd.setVisible(false);
                    menuItemGroupEdit.setVisible(false);
                }
                else if (((BasicTreeNode) selectNode.getUserObject()).isPattern)
                {
                    if (sKind.equals("filter"))
                    {
                        menuItemDel.setText(Localization.getString(rb, "menuItem.delete.filter.pattern"));
                        main.pPattern.btnDelPattern.setToolTipText(Localization.getString(rb, "menuItem.delete.filter.pattern"));
                        menuItemPatternHidden.setText(Localization.getString(rb, "menuItem.hide.filter.pattern"));
                    }
                    else
                    {
                        menuItemDel.setText(Localization.getString(rb, "menuItem.delete.report.pattern"));
                        main.pPattern.btnDelPattern.setToolTipText(Localization.getString(rb, "menuItem.delete.report.pattern"));
                        menuItemPatternHidden.setText(Localization.getString(rb, "menuItem.hide.report.pattern"));
                    }

                    main.pPattern.btnEditPattern.setEnabled(true);
                    // 패턴 아이템
                    popupMenu.getComponent(3).setVisible(false);
                    menuItemGroupAdd.setVisible(false);
                    menuItemGroupEdit.setVisible(false);
                }
                else if (((BasicTreeNode) selectNode.getUserObject()).isGroup)
                {
                    // Group clicks disable Edit and Run, switch Delete and Hide to group wording,
                    // and show the separator and the group items again.
                    menuItemEdit.setEnabled(false);
                    menuItemRun.setEnabled(false);
                    if (sKind.equals("filter"))
                    {
                        menuItemDel.setText(Localization.getString(rb, "menuItem.delete.filter.pattern.group"));
                        main.pPattern.btnDelPattern.setToolTipText(Localization.getString(rb, "menuItem.delete.filter.pattern.group"));
                        menuItemPatternHidden.setText(Localization.getString(rb, "menuItem.hide.filter.pattern.group"));
                    }
                    else
                    {
                        menuItemDel.setText(Localization.getString(rb, "menuItem.delete.report.pattern.group"));
                        main.pPattern.btnDelPattern.setToolTipText(Localization.getString(rb, "menuItem.delete.report.pattern.group"));
                        menuItemPatternHidden.setText(Localization.getString(rb, "menuItem.hide.report.pattern.group"));
                    }
                    main.pPattern.btnEditPattern.setEnabled(false);

                    // 패턴 그룹 아이템
                    popupMenu.getComponent(3).setVisible(true);
                    menuItemGroupAdd.setVisible(true);
                    menuItemGroupEdit.setVisible(true);
                }

                // 패턴 삭제

                if (((BasicTreeNode) selectNode.getUserObject()).isDefault || ((BasicTreeNode) selectNode.getUserObject()).isDefaultPatternGroup)
                {
                    // Default patterns and the default group never enable the toolbar delete
                    // button.
                    main.pPattern.btnDelPattern.setEnabled(false);
                }
                else
                {
                    main.pPattern.btnDelPattern.setEnabled(true);
                }
                // The hidden map of this kind is captured for the queued runnable below, which may
                // remove entries from it.
                final HashMap<String, Vector<String>> mapHiddenPattern = sKind.equals("filter") ? main.projectInfo.mapHiddenFilterPattern
                        : main.projectInfo.mapHiddenReportPattern;
                // These fields feed the Edit and Delete actions and are read after the climb from
                // item or condition to the pattern.
                sPatternName = ((BasicTreeNode) selectNode.getUserObject()).getAlias();
                sGroupId = ((BasicTreeNode) selectNode.getUserObject()).getPath();
                parentNode = (CheckTreeNode) selectNode.getParent();

                // The node's alias is looked up among the hidden map's keys; when it is found for
                // a non-group node, Edit, Hide and Run are disabled.
                if (!((BasicTreeNode) selectNode.getUserObject()).isGroup //
                        && mapHiddenPattern.containsKey(((BasicTreeNode) selectNode.getUserObject()).getAlias()))
                {
                    // 숨겨진 패턴은 편집/숨기기 비활성화
                    menuItemEdit.setEnabled(false);
                    menuItemPatternHidden.setEnabled(false);
                    menuItemRun.setEnabled(false);
                }
                else if (!((BasicTreeNode) selectNode.getUserObject()).isGroup)
                {
                    menuItemEdit.setEnabled(true);
                    menuItemPatternHidden.setEnabled(true);
                    menuItemRun.setEnabled(true);
                }
                else
                {
                    menuItemEdit.setEnabled(false);
                    menuItemRun.setEnabled(false);

                    // The default group can be neither deleted, hidden nor renamed from the menu.
                    if (((BasicTreeNode) selectNode.getUserObject()).isDefaultPatternGroup)
                    {// 기본 패턴 그룹 노드는 삭제될 수 없음
                        menuItemDel.setEnabled(false);
                        menuItemPatternHidden.setEnabled(false);
                        menuItemGroupEdit.setEnabled(false);
                    }
                    else
                    {
                        menuItemDel.setEnabled(true);
                        menuItemPatternHidden.setEnabled(true);
                        menuItemGroupEdit.setEnabled(true);
                    }
                }
                // User Open
                if (main.projectInfo.sName.trim().equals("User Open"))
                {
                    // In the project named "User Open" hiding is always disabled, overriding every
                    // branch above.
                    menuItemPatternHidden.setEnabled(false);
                }
                // Double-click and right-click handling is queued so that it runs after the
                // selection and menu changes above.
                SwingUtilities.invokeLater(new Runnable()
                {
                    public void run()
                    {
                        // A double left click on a group does nothing. On the localized
                        // placeholder label for an empty list, it opens the wizard of this kind.
                        if (e.getClickCount() == 2 && !e.isMetaDown())
                        {
                            if (((BasicTreeNode) selectNode.getUserObject()).isGroup)
                                return;

                            if (sPatternName.equals(Localization.getString(rb, "tree.node.not.existed.registered.pattern")))
                            {
                                if (sKind.equals("filter"))
                                    main.menuFilter(true);
                                else
                                    main.menuReport(true);
                            }
                            else
                            {
                                // A filter pattern with condition children is run through
                                // menuFilter(false). A childless node instead has its group-id
                                // entry removed from the hidden map; the lists are then saved, the
                                // filter tree is reloaded, and the open-hidden button is disabled
                                // once no hidden entries remain.
                                if (sKind.equals("filter"))
                                {
                                    if (selectNode.getChildCount() <= 0)
                                    {
                                        if (main.projectInfo.mapHiddenFilterPattern.containsKey(sGroupId))
                                        {
                                            main.projectInfo.mapHiddenFilterPattern.remove(sGroupId);
                                        }
                                        if (mapHiddenPattern.containsKey(sGroupId))
                                        {
                                            mapHiddenPattern.remove(sGroupId);
                                        }
                                        ProjectListXmlParser.getInstance().modifyHidenPattern(main.projectInfo, sKind);

                                        main.pPattern.filterPatternTree.treeReload(main.projectInfo);

                                        if (main.projectInfo.mapHiddenFilterPattern.isEmpty() && main.pPattern.btnOpenPattern.isEnabled())
                                        {
                                            main.pPattern.btnOpenPattern.setEnabled(false);
                                        }

                                    }
                                    else
                                        main.menuFilter(false);
                                }
                                else
                                {
                                    // The report branch does the same, but removes the entry keyed
                                    // by the pattern name rather than the group id and reloads the
                                    // report tree.
                                    if (selectNode.getChildCount() <= 0)
                                    {

                                        if (main.projectInfo.mapHiddenReportPattern.containsKey(sPatternName))
                                        {
                                            main.projectInfo.mapHiddenReportPattern.remove(sPatternName);
                                        }
                                        if (mapHiddenPattern.containsKey(sPatternName))
                                        {
                                            mapHiddenPattern.remove(sPatternName);
                                        }
                                        ProjectListXmlParser.getInstance().modifyHidenPattern(main.projectInfo, sKind);
                                        main.pPattern.reportPatternTree.treeReload(main.projectInfo);

                                        if (main.projectInfo.mapHiddenReportPattern.isEmpty() //
                                                && main.pPattern.btnOpenPattern.isEnabled())
                                        {
                                            main.pPattern.btnOpenPattern.setEnabled(false);
                                        }
                                    }
                                    else

                                        main.menuReport(false);
                                }
                            }
                        }
                        else if (e.isMetaDown() && !main.isShow)
                        {
                            // On a right click New is always usable. Delete, the toolbar delete
                            // button and group Edit depend on whether the node is a default
                            // pattern or the default group, and the popup opens at the click
                            // point.
                            menuItemNew.setEnabled(true);
                            if (!((BasicTreeNode) selectNode.getUserObject()).isDefault && !((BasicTreeNode) selectNode.getUserObject()).isDefaultPatternGroup)
                            {
                                menuItemDel.setEnabled(true);
                                main.pPattern.btnDelPattern.setEnabled(true);
                                menuItemGroupEdit.setEnabled(true);
                            }
                            else
                            {
                                menuItemDel.setEnabled(false);
                                main.pPattern.btnDelPattern.setEnabled(false);
                                menuItemGroupEdit.setEnabled(false);
                            }
                            showHiddenMenu();
                            
                            popupMenu.show(e.getComponent(), e.getPoint().x, e.getPoint().y);
                        }

                        // Last, the toolbar edit button is set again: off for groups and for nodes
                        // whose alias is a key of the hidden map, on otherwise.
                        if (!((BasicTreeNode) selectNode.getUserObject()).isGroup)
                        {
                            if (mapHiddenPattern.containsKey(((BasicTreeNode) selectNode.getUserObject()).getAlias()))
                            {
                                main.pPattern.btnEditPattern.setEnabled(false);
                            }
                            else
                            {
                                main.pPattern.btnEditPattern.setEnabled(true);
                            }
                        }
                        else
                        {
                            // 패턴 그룹이 선택된 경우
                            main.pPattern.btnEditPattern.setEnabled(false);
                        }
                    }
                });

            }
            catch (NullPointerException ne)
            {
                ne.printStackTrace();
            }

        }

        /**
         * Show is disabled for the "User Open" project. Otherwise it is enabled only when this
         * kind's hidden map has at least one group entry, even if that entry's list is empty.
         */
        private void showHiddenMenu()
        {
            if (main.projectInfo.sName.trim().equals("User Open"))
                // User Open
            {
                if (sKind.equals("filter"))
                {
                    menuItemPatternShow.setEnabled(false);
                }
                else
                {
                    menuItemPatternShow.setEnabled(false);
                }
            }
            else
            {
                if (sKind.equals("filter"))
                {
                    menuItemPatternShow.setEnabled(main.projectInfo.mapHiddenFilterPattern != null && !main.projectInfo.mapHiddenFilterPattern.isEmpty());
                }
                else
                {
                    menuItemPatternShow.setEnabled(main.projectInfo.mapHiddenReportPattern != null && !main.projectInfo.mapHiddenReportPattern.isEmpty());
                }
            }
        }
    }

    /**
     * 경로의 마지막 노드를 리턴
     * 
     * @param path
     * @return
     */
    protected CheckTreeNode getTreeNode(TreePath path)
    {
        // Used by both the selection listener and the mouse handler, so both act on the path's
        // last component.
        return (CheckTreeNode) path.getLastPathComponent();
    }

    /**
     * 선택된 패턴명
     * 
     * @return
     */
    public String getSelectPatternName()
    {
        // Works from the lead selection, not selectNode. The root, a group or no selection yields
        // null; an item or condition yields its pattern's alias, found two or one levels up; any
        // other node yields its own alias. The result is also stored in sPatternName.
        TreePath path = tree.getLeadSelectionPath();
        if (path != null)
        {
            CheckTreeNode node = (CheckTreeNode) path.getLastPathComponent();
            BasicTreeNode bNode = ((BasicTreeNode) node.getUserObject());
            if (node.isRoot())
            {
                isRoot = true;
                this.sPatternName = null;
                return this.sPatternName;
            }
            else if (bNode.isCondition || bNode.isItem)
            {
                // isProject is set here, but isRoot keeps whatever value it had.
                isProject = true;
                if (bNode.isItem)
                    this.sPatternName = ((BasicTreeNode) ((CheckTreeNode) node.getParent().getParent()).getUserObject()).getAlias();
                else if (bNode.isCondition)
                    this.sPatternName = ((BasicTreeNode) ((CheckTreeNode) node.getParent()).getUserObject()).getAlias();
            }
            else if (bNode.isGroup)
            {
                this.sPatternName = null;
                return this.sPatternName;
            }
            else
            {
                isRoot = false;
                isProject = false;
                this.sPatternName = bNode.getAlias();
            }
        }
        else
        {
            this.sPatternName = null;
        }
        return this.sPatternName;
    }

    /**
     * 선택된 패턴 그룹 아이디
     * 
     * @return
     */
    public String getSelectPatternGroupID()
    {
        // Also works from the lead selection. The root or no selection yields null; an item or
        // condition yields its pattern's path value; a group or pattern yields its own path value.
        // The result is stored in sGroupId.
        TreePath path = tree.getLeadSelectionPath();
        if (path != null)
        {
            CheckTreeNode node = (CheckTreeNode) path.getLastPathComponent();
            BasicTreeNode bNode = ((BasicTreeNode) node.getUserObject());
            if (node.isRoot())
            {
                isRoot = true;
                this.sGroupId = null;
                return this.sGroupId;
            }
            else if (bNode.isCondition || bNode.isItem)
            {
                isRoot = false;
                isProject = false;
                if (bNode.isItem)
                    this.sGroupId = ((BasicTreeNode) ((CheckTreeNode) node.getParent().getParent()).getUserObject()).getPath();
                else if (((BasicTreeNode) node.getUserObject()).isCondition)
                    this.sGroupId = ((BasicTreeNode) ((CheckTreeNode) node.getParent()).getUserObject()).getPath();
            }
            else
            {
                isRoot = false;
                isProject = false;
                this.sGroupId = bNode.getPath();
            }
        }
        else
        {
            this.sGroupId = null;
        }
        return this.sGroupId;
    }

    /**
     * 최상위 노드 체크
     * 
     * @return
     */
    public boolean isRoot()
    {
        return isRoot;
    }

    /**
     * 프로젝트 노드 체크
     * 
     * @return
     */
    public boolean isProject()
    {
        return isProject;
    }

    /**
     * 등록된 패턴 카운트
     * 
     * @return
     */
    public int getPatternCount()
    {
        // Counts only the first group's children, for example 4 when the first group shows 4
        // patterns, and returns -1 when the tree has no groups.
        CheckTreeNode root = (CheckTreeNode) tree.getModel().getRoot();
        if (root.getChildCount() > 0)
        {
            return tree.getModel().getChildCount(root.getChildAt(0));
        }
        else
            return -1;
    }

    /**
     * Delegates to the JCheckTree, so a tree must already have been built.
     */
    public void removeDeleteKeyListener()
    {
        tree.removeDeleteKeyListener();
    }

    public boolean delete()
    {
        // Always returns false. Nothing happens without a selection; items and conditions are first
        // moved up to their pattern.
        if (main.isShow)
            return false;

        // Takes the tree's last selected component rather than the mouse-set selectNode, then
        // climbs from item or condition to the pattern so that deleteNode receives a pattern node.
        selectNode = (CheckTreeNode) tree.getLastSelectedPathComponent();
        if (selectNode == null)
            return false;
        if (((BasicTreeNode) selectNode.getUserObject()).isItem)// item
                                                                // node
        {
            selectNode = (CheckTreeNode) selectNode.getParent().getParent();

        }
        else if (((BasicTreeNode) selectNode.getUserObject()).isCondition)
        {
            selectNode = (CheckTreeNode) selectNode.getParent();
        }

        // A pattern-level lead selection goes to deleteNode. A group yields a null pattern name
        // and so reaches the group branch, where default nodes and the default group are refused.
        if (getSelectPatternName() != null)
        {
            deleteNode();
        }
        else if (getSelectPatternGroupID() != null)
        {
            if (((BasicTreeNode) selectNode.getUserObject()).isDefault || ((BasicTreeNode) selectNode.getUserObject()).isDefaultPatternGroup)
            {
                return false;
            }
            else
            {
                deleteGroupNode();
            }
        }

        return false;
    }

    public void editAction(String sActionCommand)
    {
        // Adds or renames a group of this kind. mapComboData is first pointed at
        // main.projectInfo's current group map. Add creates a record with a fresh four-digit id;
        // edit looks up the record by the selected node's sServerName.
        PatternGroupRecord record = null;
        String sOldGroupName = "";
        if (sKind.equals("filter"))
        {
            mapComboData = main.projectInfo.logHandler.mapFilterGroup;

        }
        else
        {
            mapComboData = main.projectInfo.logHandler.mapReportGroup;

        }

        if (sActionCommand.equals(GROUP_ADD_ACTION))
        {
            record = new PatternGroupRecord();
            record.setId(getAddGroupId());
        }
        else if (sActionCommand.equals(GROUP_EDIT_ACTION))
        {
            sOldGroupName = ((BasicTreeNode) selectNode.getUserObject()).sServerName;

            record = mapComboData.get(sOldGroupName);
        }

        // All existing group names, trimmed, are handed to the dialog together with the record it
        // fills in.
        ArrayList<String> list = new ArrayList<String>();
        if (mapComboData != null)
        {
            Object objs[] = mapComboData.values().toArray();

            for (int i = 0; i < objs.length; i++)
            {
                PatternGroupRecord tmp = (PatternGroupRecord) objs[i];
                list.add(tmp.getGroupName().trim());
            }
        }

        inputDialog.loadingData(list, record);
        int iInputResult = inputDialog.getResult();
        // Result 0 means the dialog was accepted. The record is stored under its id, the map is
        // saved through LogFormatXmlParser for this kind, and the whole tree is rebuilt from
        // main.projectInfo. Any other result changes nothing here.
        if (iInputResult == 0)
        {
            mapComboData.put(record.getId(), record);
            System.err.println("   mapComboData : " + mapComboData);
            if (sKind.equals("filter"))
            {
                main.projectInfo.logHandler.mapFilterGroup = mapComboData;
                LogFormatXmlParser.getInstance().modifyFilterGroup(main.projectInfo.logHandler.sGroupName, main.projectInfo.logHandler.sFormatName,
                        mapComboData);
            }
            else
            {
                main.projectInfo.logHandler.mapReportGroup = mapComboData;
                LogFormatXmlParser.getInstance().modifyReportGroup(main.projectInfo.logHandler.sGroupName, main.projectInfo.logHandler.sFormatName,
                        mapComboData);
            }

            createCheckTree(main.projectInfo);
            validate();
            repaint();
        }

        return;
    }

    class EditActionListener implements ActionListener
    {
        /**
         * Routes the group add and edit menu items to editAction by their action command.
         */
        public void actionPerformed(ActionEvent e)
        {
            String sActionCommand = e.getActionCommand();
            editAction(sActionCommand);
        }
    }

    private String getAddGroupId()
    {
        // Draws four random digits and retries while the id is already a key of mapComboData, so
        // ids stay unique within this kind's groups. With 10,000 possible ids, each draw collides
        // with probability groups/10000, for example 1% with 100 groups.
        String sGroupId = "";
        do
        {
            sGroupId = RandomStringUtils.random(4, cRandom);
        }
        while (mapComboData.containsKey(sGroupId));

        return sGroupId;
    }

}
