package log.viewer.schedule.gui.tree;

import com.talnomex.localization.Localization;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.Font;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.util.ArrayList;
import java.util.Enumeration;
import java.util.EventObject;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Locale;
import java.util.Map;
import java.util.ResourceBundle;
import java.util.Vector;

import javax.swing.BorderFactory;
import javax.swing.DefaultCellEditor;
import javax.swing.JMenuItem;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JPopupMenu;
import javax.swing.JTextField;
import javax.swing.JTree;
import javax.swing.SwingUtilities;
import javax.swing.event.TreeSelectionEvent;
import javax.swing.event.TreeSelectionListener;
import javax.swing.plaf.basic.BasicTreeUI;
import javax.swing.text.AttributeSet;
import javax.swing.text.BadLocationException;
import javax.swing.text.PlainDocument;
import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.DefaultTreeCellRenderer;
import javax.swing.tree.DefaultTreeModel;
import javax.swing.tree.TreeNode;
import javax.swing.tree.TreePath;
import javax.swing.tree.TreeSelectionModel;

import log.viewer.common.CommonData;
import log.viewer.common.CommonUtil;
import log.viewer.common.FilterHandler;
import log.viewer.common.IValidator;
import log.viewer.common.PatternScheduleHandler;
import log.viewer.common.ReportHandler;
import log.viewer.gui.ImagePath;
import log.viewer.gui.event.DefaultDeleteKeyListener;
import log.viewer.gui.event.IDeleteKeyListener;
import log.viewer.schedule.gui.dialog.JobWizardDialog;

/**
 * Also receives delete() calls from the DefaultDeleteKeyListener that createCheckTree attaches to
 * the tree.
 */
public class JobTreePanel extends JPanel implements IDeleteKeyListener {
    private ResourceBundle rb;
    public JTree tree;
    /**
     * Name field of the node being edited. DirSelectionListener and isCellEditable set it;
     * cancelCellEditing falls back to it, and renamePatternSchedule receives it as the old key.
     */
    protected String sOldJobName; //old job name
    protected boolean isVisited = false;
    protected DefaultMutableTreeNode root; //root node
    /**
     * Set by the selection listeners and by right clicks, and null when a right click hits empty
     * space or the root row. isCellEditable, deleteNodes and both editor commit methods act on
     * this node.
     */
    public DefaultMutableTreeNode selectNode; //already selected node
    private JobWizardDialog patternScheduleDlg;

    public static final int ADD_JOB = 1;
    public static final int RENAME_JOB = 3;
    public static final int COPY_FORMAT = 4;

    /**
     * Holds ADD_JOB or RENAME_JOB, or -1 before any action. When an edit ends, the editor reads it
     * to choose between newSchedulePattern and renamePatternSchedule. Nothing resets it, so it
     * keeps its value until the next add or rename.
     */
    public int iSelectAction = -1;
    private JPopupMenu popupMenu = new JPopupMenu();
    private JMenuItem menuItemNewJob,  menuItemDel,  menuItemRename,  menuItemDelAll;
    private DefaultMutableTreeNode newNode;
    private IValidator validator;
    boolean isAdd;
    String sOldName;
    /**
     * True only when the most recent key press on the tree was F2; isCellEditable clears it after
     * using it.
     */
    boolean isF2Key;
    private DefaultDeleteKeyListener deleteKeyListener;

    /**
     * Only builds the popup menu and the name validator. The tree itself is not created until
     * createCheckTree is called.
     */
    public JobTreePanel(JobWizardDialog frame) {
        Locale locale = new Locale(CommonData.getIntance().sLanguage);

        rb = ResourceBundle.getBundle("com/talnomex/localization/res/logquest/JobTreePanel", locale);
        setLayout(new BorderLayout());

        patternScheduleDlg = frame;
        setBorder(BorderFactory.createEmptyBorder());
        createPopup();
        // Answers true when the name is already a key of the dialog's mapScheduleHandler, so
        // "valid" here means "already taken".
        validator = new IValidator() {
            @Override
            public boolean isValid(String newName) {
                if (patternScheduleDlg.mapScheduleHandler.containsKey(newName)) {
                    return true;
                } else {
                    return false;
                }
            }
        };
    }

    /**
     * Each item calls one of the panel's action methods. Whether an item is enabled is decided on
     * every click by PopupTrigger, not here.
     */
    private void createPopup() {
        menuItemNewJob = new JMenuItem(Localization.getString(rb, "menuItem.new.job"));
        menuItemRename = new JMenuItem(Localization.getString(rb, "menuItem.rename"));
        menuItemDel = new JMenuItem(Localization.getString(rb, "menuItem.delete"));
        menuItemDelAll = new JMenuItem(Localization.getString(rb, "menuItem.all.delete"));

        menuItemNewJob.addActionListener(new ActionListener() {
            @Override
            public void actionPerformed(ActionEvent e) {
                addJob();
            }
        });

        menuItemRename.addActionListener(new ActionListener() {
            @Override
            public void actionPerformed(ActionEvent e) {
                reNameNode();
            }
        });

        menuItemDel.addActionListener(new ActionListener() {
            @Override
            public void actionPerformed(ActionEvent e) {
                deleteNodes();
            }
        });

        menuItemDelAll.addActionListener(new ActionListener() {
            @Override
            public void actionPerformed(ActionEvent e) {
                deleteAllNodes();
            }
        });

        popupMenu.add(menuItemNewJob);
        popupMenu.add(menuItemRename);
        popupMenu.addSeparator();
        popupMenu.add(menuItemDel);
        popupMenu.add(menuItemDelAll);

    }

    /**
     * Always appends the new job under the root. It generates a free name, inserts a node, selects
     * it and opens the editor on it. The job reaches the dialog only when the editor commits,
     * through newSchedulePattern, and the dialog's schedule controls stay disabled until then.
     */
    public synchronized void addJob() {
        //하나의 server folder만 들어오기때문에 선택된 노드가 root이다.
        DefaultMutableTreeNode selNode = (DefaultMutableTreeNode) ((DefaultTreeModel) tree.getModel()).getRoot();
        if (selNode != null) {
            iSelectAction = ADD_JOB;
            String sNewAnalysis = "NewJob";
            String sAnalysis = sNewAnalysis;

            //increase analysis count
            {
                // Starts from the base "NewJob" and passes '_', 2 and the validator, so names
                // already in mapScheduleHandler are avoided.
                sAnalysis = CommonUtil.increaseNewName(sNewAnalysis, '_', 2, validator);
                // The "user" third field keeps the node editable, and the "false" flag keeps the
                // renderer from forcing a selected look.
                newNode = new DefaultMutableTreeNode("group\u2021" + sAnalysis + "\u2021user\u2021false");
                // Inserting through the model, rather than with node.add, fires the insert event
                // that makes the new row appear.
                treeModel.insertNodeInto(newNode, selNode, selNode.getChildCount());
                TreeNode[] nodes = treeModel.getPathToRoot(newNode);
                TreePath path = new TreePath(nodes);

                tree.scrollPathToVisible(path);
                // Selecting before editing matters: the selection listeners set selectNode, which
                // isCellEditable needs to be non-null before the editor opens.
                tree.setSelectionPath(path);
                tree.startEditingAtPath(path);
                // oldNode is kept so that editNode can reopen the editor on this node if its name
                // is later rejected.
                oldNode = (DefaultMutableTreeNode) tree.getLastSelectedPathComponent();
                String[] parts = oldNode.getUserObject().toString().split("\\\u2021");
                sOldName = parts[1];
                isAdd = false;
            }
            patternScheduleDlg.setEnabledPatternSchedule(false);
        }
    }

    /**
     * Declares a local selectNode that hides the field, but the selection set below updates the
     * field through the listeners.
     */
    public void reNameNode() {
        DefaultMutableTreeNode selectNode = (DefaultMutableTreeNode) tree.getLastSelectedPathComponent();
        if (selectNode == null) {
            patternScheduleDlg.showMessage(Localization.getString(rb, "message.select.rename.job"));
            return;
        }
        iSelectAction = RENAME_JOB;
        TreeNode[] nodes = treeModel.getPathToRoot(selectNode);
        TreePath path = new TreePath(nodes);
        tree.scrollPathToVisible(path);
        tree.setSelectionPath(path);
        tree.startEditingAtPath(path);
    }

    /**
     * Returns true only after the user confirms the deletion. Nodes are removed from the model
     * first, and the dialog is then told to delete the schedule with the same name.
     */
    public boolean deleteNodes() {
        int[] iSelectRows = tree.getSelectionRows();
        if (iSelectRows == null || (iSelectRows != null && iSelectRows.length <= 0)) {
            //삭제할 작업을 선택하세요
            patternScheduleDlg.showMessage(Localization.getString(rb, "message.select.job.to.delete"));
            return false;
        } else if (iSelectRows.length == 1 && selectNode.isRoot()) {
            return false;
        }

        DefaultMutableTreeNode selNode = null;
        String sMessage;
        // With one row, the confirmation names that job, e.g. "[Daily]"; with more rows, a generic
        // message is shown instead.
        if (iSelectRows.length <= 1) {
            selNode = (DefaultMutableTreeNode) tree.getPathForRow(iSelectRows[0]).getLastPathComponent();
            String sSelectJob = selNode.getUserObject().toString().split("\\\u2021")[1];
            sMessage = Localization.getString(rb, "message.delete.item1") + " [" + sSelectJob + "] " + Localization.getString(rb, "message.delete.item2");
        } else {
            sMessage = Localization.getString(rb, "message.delete.selected.all.jobs");
        }

        int n = JOptionPane.showConfirmDialog(patternScheduleDlg, sMessage, Localization.getString(rb, "dialog.title.confirm"), JOptionPane.YES_NO_OPTION, JOptionPane.QUESTION_MESSAGE);
        if (n == JOptionPane.YES_OPTION) {
            TreePath[] tp = tree.getSelectionPaths();
            for (int i = 0; i < iSelectRows.length; i++) {
                selNode = (DefaultMutableTreeNode) tp[i].getLastPathComponent();
                String name = selNode.getUserObject().toString().split("\\\u2021")[1];
                // Any node whose name field equals the localized root label is skipped, so the
                // root itself is never removed.
                if (!name.equals(Localization.getString(rb, "tree.root.job.list"))) {
                    treeModel.removeNodeFromParent(selNode);
                    patternScheduleDlg.deletePatternSchedule(name);
                }
            }
            // updateUI installs a fresh tree UI, which drops the custom expand icons and row
            // height, so both are set again right after.
            tree.updateUI();
            setTreeIcons();
            tree.setRowHeight(19);
            // Selects the last visible row: the last remaining job, or the root (row 0) when no
            // jobs are left.
            int iRow = tree.getRowCount() - 1;
            tree.setSelectionRow(iRow);
        } else {
            return false;
        }
        return true;
    }

    /**
     * The tree is rebuilt empty by passing createCheckTree an empty map and list, which are
     * non-null and so not treated as a clear. The dialog's schedule map and name list are emptied
     * afterwards.
     */
    public boolean deleteAllNodes() {

        int n = JOptionPane.showConfirmDialog(patternScheduleDlg, Localization.getString(rb, "message.delete.all.jobs"), Localization.getString(rb, "dialog.title.confirm"), JOptionPane.YES_NO_OPTION, JOptionPane.QUESTION_MESSAGE);
        if (n == JOptionPane.YES_OPTION) {
            tree.removeAll();
            createCheckTree("",new HashMap<String, PatternScheduleHandler>(),new ArrayList<String>());
            patternScheduleDlg.clearPatternSchedule();
            patternScheduleDlg.setEnabledPatternSchedule(false);
            patternScheduleDlg.mapScheduleHandler.clear();
            patternScheduleDlg.arSchedulesName.clear();
            // After the rebuild only the root row exists, so iRow is 0. Selecting the root makes
            // the selection listener clear the dialog.
            int iRow = tree.getRowCount() - 1;
            tree.setSelectionRow(iRow);
        } else {
            return false;
        }
        return true;
    }
    /**
     * Replaced on every createCheckTree call; addJob, reNameNode, deleteNodes and editNode use the
     * current model.
     */
    DefaultTreeModel treeModel;
    /**
     * Stays true while a rejected name is pending. While it is true, every selection change sends
     * the user back into the editor.
     */
    public boolean isEditing = false;

    /**
     * A null map empties the panel. Otherwise the old JTree is thrown away and a new one is built,
     * with one group node under the root for each entry of arJobNames, in list order.
     */
    public void createCheckTree(String sSchName, Map<String, PatternScheduleHandler> mapPatternSchedule, ArrayList<String> arJobNames) {
//clear로 라면 mapScheduleHandler가 null
        if (mapPatternSchedule == null) {
            // removeAll removes every child component of this panel, including the tree, and
            // leaves the tree field pointing at the detached component.
            removeAll();
            return;
        }
        if (tree != null) {
            remove(tree);
        }

        // The "root" kind is what isCellEditable and the selection listener check to treat this
        // node specially.
        root = new DefaultMutableTreeNode("root\u2021" + Localization.getString(rb, "tree.root.job.list") + "\u2021user\u2021false");
        treeModel = new DefaultTreeModel(root);
        tree = new JTree(treeModel);

        tree.setEditable(true);
        tree.setCellEditor(new UserTreeCellEditor());
        tree.setRowHeight(19);
        tree.addMouseListener(new PopupTrigger(tree));
        tree.setCellRenderer(new UserTreeCellRenderer());
        tree.addTreeSelectionListener(new DirSelectionListener());
        // Single selection means deleteNodes normally sees at most one row.
        tree.getSelectionModel().setSelectionMode(TreeSelectionModel.SINGLE_TREE_SELECTION);
        tree.addKeyListener(new KeyAdapter() {
            @Override
            public void keyPressed(KeyEvent e) {
                // Key listeners run before the tree's F2 key binding starts editing, so
                // isCellEditable already sees this flag set and can mark the edit as a rename.
                isF2Key = e.getKeyCode() == KeyEvent.VK_F2;
            }
        });

        BasicTreeUI bt = (BasicTreeUI) tree.getUI();
        bt.setCollapsedIcon(ImagePath.getInstance().imgTreePlus);
        bt.setExpandedIcon(ImagePath.getInstance().imgTreeMinus);
        deleteKeyListener = new DefaultDeleteKeyListener();
        deleteKeyListener.addDeleteKeyListener(this);
        tree.addKeyListener(deleteKeyListener);

        tree.getSelectionModel().addTreeSelectionListener(new TreeSelectionListener() {
            @Override
            public void valueChanged(TreeSelectionEvent e) {

                // While the dialog is running, selection changes load nothing.
                if (patternScheduleDlg.isRun) {
                    return;
                }//run시엔 선택 안됨
                if (isAdd) {
                    return;
                }//add시에  selectNode는 add후 결정된다.
                TreePath path = e.getPath();
                if (path == null) {
                    return;
                }
                selectNode = getTreeNode(path);
                String[] sNodes = selectNode.getUserObject().toString().split("\\\u2021");
                // selectNode has already been updated, but editNode reopens the editor on oldNode,
                // the node whose name was rejected, and repeats the duplicate-name message.
                if (isEditing) {
                    editNode();
                    patternScheduleDlg.showMessage(Localization.getString(rb, "message.already.existed.job"));
                    return;
                }
                // A path that was removed from the selection loads nothing.
                if (!e.isAddedPath()) {
                    return;
                }
                // Selecting the root shows no schedule: the dialog is cleared, its controls are
                // disabled and taDest is emptied.
                if (sNodes[0].equals("root")) {//root 선택
                    patternScheduleDlg.clearPatternSchedule();
                    patternScheduleDlg.setEnabledPatternSchedule(false);
                    patternScheduleDlg.taDest.setText("");
                    return;
                }

                String sPatternScheduleName = sNodes[1];
                // The dialog is cleared before the named schedule is loaded. Its controls are
                // enabled only if some visible filter or report pattern exists.
                patternScheduleDlg.clearPatternSchedule();
                patternScheduleDlg.setEnabledPatternSchedule(isExistedPattern());
                patternScheduleDlg.loadPatternSchedule(sPatternScheduleName);
            }
        });
    //level 1
        for (String sGroup : arJobNames) {
            DefaultMutableTreeNode node = new DefaultMutableTreeNode("group\u2021" + sGroup + "\u2021user\u2021false");
            root.add(node);
        }

        add(tree, BorderLayout.CENTER);
        tree.updateUI();
        setTreeIcons();
        // The jobs were added after the tree was made, so the root starts collapsed.
        tree.expandRow(0);

        // Only the root's direct children are expanded, one level deep.
        allExpendNode(root);
    }

    /**
     * Returns true as soon as some filter group, or failing that some report group, has a
     * non-empty Vector of patterns that are not all hidden. Example: a group holds patterns "A"
     * and "B" and its hidden list holds only "A"; "B" is visible, so the result is true. Filter
     * names are trimmed before the hidden lookup, report names are not.
     */
    private boolean isExistedPattern() {
        boolean isExistPattern = false;
        //log pattern
        Iterator iter = patternScheduleDlg.main.projectInfo.logHandler.mapFilterPattern.keySet().iterator();

        while (iter.hasNext()) {
            String sGroupId = (String) iter.next();
            Object oHandler = patternScheduleDlg.main.projectInfo.logHandler.mapFilterPattern.get(sGroupId);
            if (oHandler == null || (oHandler != null && ((Vector) oHandler).isEmpty())) {
                continue;
            }
            // An empty hidden map means nothing is hidden, so any non-empty group is enough.
            if (patternScheduleDlg.main.projectInfo.mapHiddenFilterPattern.size() == 0) {
                isExistPattern = true;
                break;
            }
            // A group with no hidden list has all its patterns visible.
            Object oHiden = patternScheduleDlg.main.projectInfo.mapHiddenFilterPattern.get(sGroupId);
            if (oHiden != null) {
                for (int i = 0; i < ((Vector) oHandler).size(); i++) {
                    String sPatternName = ((FilterHandler) ((Vector) oHandler).get(i)).sName.trim();
                    if (!((Vector) oHiden).contains(sPatternName)) {
                        isExistPattern = true;
                        return true;
                    }
                }
            } else {
                isExistPattern = true;
                break;
            }
        }

        // A visible filter pattern is enough, so report patterns are checked only when none was
        // found.
        if (isExistPattern) {
            return true;
        }

        //report
        iter = patternScheduleDlg.main.projectInfo.logHandler.mapReportPattern.keySet().iterator();
        while (iter.hasNext()) {
            String sGroupId = (String) iter.next();
            Object oHandler = patternScheduleDlg.main.projectInfo.logHandler.mapReportPattern.get(sGroupId);
            if (oHandler == null || (oHandler != null && ((Vector) oHandler).isEmpty())) {
                continue;
            }
            if (patternScheduleDlg.main.projectInfo.mapHiddenReportPattern.size() == 0) {
                isExistPattern = true;
                break;
            }
            Object oHiden = patternScheduleDlg.main.projectInfo.mapHiddenReportPattern.get(sGroupId);
            if (oHiden != null) {
                for (int i = 0; i < ((Vector) oHandler).size(); i++) {
                    String sPatternName = ((ReportHandler) ((Vector) oHandler).get(i)).sName;
                    if (!((Vector) oHiden).contains(sPatternName)) {
                        isExistPattern = true;
                        return true;
                    }
                }
            } else {
                isExistPattern = true;
                break;
            }
        }
        return isExistPattern;
    }

    /**
     * Runs later on the event thread, after the current event has finished. It expands each direct
     * child of node.
     */
    private void allExpendNode(final DefaultMutableTreeNode node) {
        SwingUtilities.invokeLater(new Runnable() {
            @Override
            public void run() {
                Enumeration e = node.children();
                while (e.hasMoreElements()) {
                    DefaultMutableTreeNode groupNode = (DefaultMutableTreeNode) e.nextElement();
                    tree.expandPath(new TreePath(groupNode.getPath()));
                }
            }
        });
    }

    /**
     * Called after each updateUI, because the freshly installed BasicTreeUI starts with its
     * default expand and collapse icons.
     */
    private void setTreeIcons() {
        BasicTreeUI bt = (BasicTreeUI) tree.getUI();
        bt.setCollapsedIcon(ImagePath.getInstance().imgTreePlus);
        bt.setExpandedIcon(ImagePath.getInstance().imgTreeMinus);
    }

    public Component getListTree() {
        return this;
    }

    protected DefaultMutableTreeNode getTreeNode(TreePath path) {
        return (DefaultMutableTreeNode) path.getLastPathComponent();
    }

    /**
     * Counts the root's children whose name field equals sName and returns false at the second
     * match. Callers write the new name into the edited node first, so one match is that node
     * itself. Example: with jobs "A" and "B", renaming B to "A" gives two matches, so the name is
     * rejected.
     */
    private boolean nameCheck(String sName) {
        DefaultMutableTreeNode root = (DefaultMutableTreeNode) ((DefaultTreeModel) tree.getModel()).getRoot();
        Enumeration eleNode = root.children();
        DefaultMutableTreeNode node = null;
        int iMatch = 0;
        while (eleNode.hasMoreElements()) {
            node = (DefaultMutableTreeNode) eleNode.nextElement();
            String[] strNode = node.getUserObject().toString().split("\\\u2021");
            if (strNode[1].equals(sName)) {
                if (++iMatch == 2) {
                    return false;
                }
            }
        }
        return true;
    }
    boolean isPopup;

    @Override
    public boolean delete() {
        deleteNodes();
        return false;
    }

    class UserTreeCellRenderer extends DefaultTreeCellRenderer {

        public UserTreeCellRenderer() {
            setFont(new Font("", Font.PLAIN, 12));
        }

        @Override
        public Component getTreeCellRendererComponent(JTree tree, Object objValue, boolean isSelected, boolean isExpanded, boolean isLeaf, int iRow, boolean hasFocus) {
            if (objValue != null) {
                String sSplit = objValue.toString();
                String[] sTmps = sSplit.split("\\\u2021");
                // Values with fewer than two fields return the renderer without updating its text
                // or icon.
                if (sTmps.length < 2) {
                    return this;
                }
                // Every node built in this file has "false" here, so only user objects set
                // elsewhere can force the selected look.
                if (sTmps.length > 3 && sTmps[3].equals("true")) {
                    isSelected = true;
                    hasFocus = true;
                }

                super.getTreeCellRendererComponent(tree, objValue, isSelected, isExpanded, isLeaf, iRow, hasFocus);
                if (sTmps[0].equals("group")) {
                    setIcon(ImagePath.getInstance().imgTreeItem);
                } else { //pattern
                    setIcon(ImagePath.getInstance().imgTreePatternHistory);
                }

                if (sTmps.length > 2 && sTmps[2].equals("default")) {
                    setText(sTmps[1] + "(default)");
                } else {
                    setText(sTmps[1]);
                }
            } else {
                super.getTreeCellRendererComponent(tree, objValue, isSelected, isExpanded, isLeaf, iRow, hasFocus);
            }
            // Selected rows are drawn white on black; other rows use dark gray text.
            setBackgroundSelectionColor(Color.black);
            if (isSelected) {
                setForeground(Color.white);
            } else {
                setForeground(Color.darkGray);
            }

            return this;
        }
    }

    /**
     * Reopens the editor on oldNode, the node last added or prepared for editing. Selecting it
     * first refreshes selectNode through the listeners.
     */
    public void editNode() {
        TreeNode[] nodes = treeModel.getPathToRoot(oldNode);
        TreePath path = new TreePath(nodes);

        tree.scrollPathToVisible(path);
        tree.setSelectionPath(path);
        tree.startEditingAtPath(path);
    }

    class PopupTrigger extends MouseAdapter {

        JTree tree;
        int x, y;

        PopupTrigger(JTree tree) {
            this.tree = tree;
        }

        @Override
        public synchronized void mouseClicked(MouseEvent e) {
            try {
                // While the edit field is empty, a click only refocuses it, so the user cannot
                // leave an empty name.
                if (tree.isEditing() && tfEditor.getText().toString().equals("")) {
                    tfEditor.requestFocus();
                    return;
                }
                if (tree.isEditing()) {
                    // stopCellEditing may return false, leaving the editor open with a message.
                    tree.getCellEditor().stopCellEditing();
                }
                // Swing reports the right mouse button through isMetaDown.
                if (e.isMetaDown()) {
                    // While the dialog is running, every item is disabled and the menu is not
                    // shown.
                    if (patternScheduleDlg.isRun) {
                        menuItemNewJob.setEnabled(false);
                        menuItemRename.setEnabled(false);
                        menuItemDel.setEnabled(false);
                        menuItemDelAll.setEnabled(false);
                        return;
                    }
                    x = e.getX();
                    y = e.getY();
                    int iRow = tree.getRowForLocation(x, y);
                    TreePath path = tree.getPathForRow(iRow);
                    // Row 0 is the root, so it is treated like empty space: nothing stays
                    // selected, and at most New Job can be enabled.
                    if (path == null || iRow == 0) { //No Selection
                        tree.setSelectionPath(null);
                        selectNode = null;

                        // Without a visible pattern, New Job is disabled and so is the dialog's
                        // add-pattern button.
                        if (isExistedPattern()) {
                            menuItemNewJob.setEnabled(true);
                        } else {
                            menuItemNewJob.setEnabled(false);
                            patternScheduleDlg.setEnabledAddPatternButton(false);
                        }
                        menuItemRename.setEnabled(false);
                        menuItemDel.setEnabled(false);
                        menuItemDelAll.setEnabled(false);
                    } else { //select node

                        selectNode = getTreeNode(path);
                        tree.setSelectionPath(path);
                        if (isExistedPattern()) {
                            menuItemNewJob.setEnabled(true);
                        } else {
                            menuItemNewJob.setEnabled(false);
                            patternScheduleDlg.setEnabledAddPatternButton(false);
                        }
                        menuItemRename.setEnabled(true);
                        menuItemDel.setEnabled(true);
                        menuItemDelAll.setEnabled(true);
                    }
                    isPopup = true;
                    popupMenu.show(e.getComponent(), e.getPoint().x, e.getPoint().y);
                } else {
                    // A left click never enables anything here; it only disables New Job and the
                    // add-pattern button when no visible pattern exists.
                    if (!isExistedPattern()) {
                        menuItemNewJob.setEnabled(false);
                        patternScheduleDlg.setEnabledAddPatternButton(false);
                    }
                }
            } catch (NullPointerException ne) {
                ne.printStackTrace();
            }
        }
    }

    class DirSelectionListener implements TreeSelectionListener {

        /**
         * Called whenever the value of the selection changes.
         * @param event  the event that characterizes the change.
         */
        @Override
        public void valueChanged(TreeSelectionEvent event) {
            selectNode = getTreeNode(event.getPath());
            sOldJobName = (String) selectNode.getUserObject();
            sOldJobName = sOldJobName.split("\\\u2021")[1];
        }
    }
    DefaultMutableTreeNode oldNode;

    /**
     * Edits only the name field. The other three fields come back together in stopCellEditing, so
     * the model receives a complete user object.
     */
    class UserTreeCellEditor extends DefaultCellEditor {

        public UserTreeCellEditor() {
            super(new JTextField(20));
            tfEditor = (JTextField) editorComponent;
            // Every character typed or pasted into the editor passes through
            // WholeLetterOrDigitDocument.
            tfEditor.setDocument(new WholeLetterOrDigitDocument());
            // isCellEditable also rejects every mouse event, so clicks never start editing. Only
            // programmatic starts, such as startEditingAtPath and the F2 binding, which pass a
            // null event, get through.
            setClickCountToStart(10);
        }
        String[] sNodes = null;

        @Override
        public Component getTreeCellEditorComponent(
                JTree tree, Object objValue, boolean isSelected, boolean isExpanded, boolean isLeaf, int iRow) {
            // sNodes keeps every field of the edited value so that stopCellEditing can rebuild the
            // full string.
            String sValue = tree.convertValueToText(objValue, isSelected, isExpanded, isLeaf, iRow, false);
            sNodes = sValue.split("\\\u2021");
            delegate.setValue(sNodes[1]);
            return editorComponent;
        }

        @Override
        public boolean isCellEditable(EventObject e) {
            if (selectNode == null || selectNode.isRoot()) {
                return false;
            }
            MouseEvent me = (MouseEvent) e;
            Object o = selectNode.getUserObject();
            String[] sNodes = o.toString().split("\\\u2021");
            // A null event marks a programmatic start. Here the old name and oldNode are recorded,
            // and F2 turns the edit into a rename.
            if (me == null) {
                if (isF2Key) {
                    iSelectAction = RENAME_JOB;
                    isF2Key = false;
                }
                sOldJobName = sNodes[1];
                oldNode = selectNode;
                // Root nodes and nodes whose third field is "default" stay read-only.
                return (!sNodes[0].startsWith("root") && !sNodes[2].equals("default"));
            }
            return false;
        }

        @Override
        public void cancelCellEditing() {
            String sValue = getCellEditorValue().toString().trim();
            System.out.println(">>>>cancelCellEditing : " + sValue);
            sNodes[1] = sValue;

            // An empty entry falls back to the old name; e.g. clearing "Daily" and cancelling
            // keeps "Daily".
            if (sValue == null || sValue.equals("")) {
                sValue = sOldJobName;
                System.err.println("sOldName : " + sOldJobName);
            }
            sNodes[1] = sValue;

            if (selectNode != null) {
                selectNode.setUserObject("group\u2021" + sValue + "\u2021user\u2021false");
            }

            // On a duplicate name the node gets its old name back and the editor is reopened on
            // oldNode; isEditing stays true, so the selection listener keeps sending the user back
            // to it.
            if (!nameCheck(sValue)) {
                if (selectNode != null) {
                    selectNode.setUserObject("group\u2021" + sOldJobName + "\u2021user\u2021false");
                }
                tfEditor.setText(sValue);
                editorComponent.requestFocus();
                patternScheduleDlg.showMessage(Localization.getString(rb, "message.already.existed.job"));
                isEditing = true;
                tree.updateUI();
                setTreeIcons();
                tree.setRowHeight(19);
                editNode();
                return;
            }

            isEditing = false;

            if (selectNode != null) {
                selectNode.setUserObject("group\u2021" + sValue + "\u2021user\u2021false");
            }

            // For a new job the dialog is cleared and a schedule is created under the accepted
            // name.
            if (iSelectAction == ADD_JOB) {
                System.out.println("ADD_SERVER");
                patternScheduleDlg.clearPatternSchedule();
                patternScheduleDlg.setEnabledPatternSchedule(false);
                patternScheduleDlg.setEnabledAddPatternButton(menuItemNewJob.isEnabled());
                patternScheduleDlg.newSchedulePattern(sNodes[1]);

            } else if (iSelectAction == RENAME_JOB) {
                // An unchanged name skips the rename. A changed one is renamed in the dialog and
                // reloaded under its new name.
                if (!sOldJobName.equals(sValue)) {
                    patternScheduleDlg.renamePatternSchedule(sValue, sOldJobName);
                    patternScheduleDlg.loadPatternSchedule(sValue);
                    sOldJobName = sValue;
                }
            }
        }

        @Override
        public boolean stopCellEditing() {
            String sValue = getCellEditorValue().toString();

            selectNode.setUserObject("group\u2021" + sValue + "\u2021user\u2021false");

            System.out.println(">>>>stopCellEditing : " + sValue);

            if (sValue == null || sValue.trim().equals("")) {
                patternScheduleDlg.showMessage(Localization.getString(rb, "message.input.job.name"));
                isEditing = true;
                tfEditor.requestFocus();
                return false;
            } else if (!nameCheck(sValue)) {
                patternScheduleDlg.showMessage(Localization.getString(rb, "message.already.existed.job"));
                tfEditor.requestFocus();
                isEditing = true;
                return false;
            }

            isEditing = false;
            sNodes[1] = sValue;
            if (iSelectAction == ADD_JOB) {
                patternScheduleDlg.clearPatternSchedule();
                patternScheduleDlg.setEnabledPatternSchedule(false);
                patternScheduleDlg.setEnabledAddPatternButton(menuItemNewJob.isEnabled());
                patternScheduleDlg.newSchedulePattern(sNodes[1]);

            } else if (iSelectAction == RENAME_JOB) {
                // Unlike cancelCellEditing, the rename is sent even when the name is unchanged.
                patternScheduleDlg.renamePatternSchedule(sValue, sOldJobName);
                sOldJobName = sValue;
            }
            delegate.setValue(sNodes[0] + "\u2021" + sNodes[1] + "\u2021" + (sNodes.length > 2 ? sNodes[2] : "") + "\u2021" + (sNodes.length > 3 ? sNodes[3] : ""));
            return delegate.stopCellEditing();
        }
    }
    /**
     * Created by UserTreeCellEditor's constructor and read by the document filter and
     * PopupTrigger.
     */
    public JTextField tfEditor;

    protected class WholeLetterOrDigitDocument extends PlainDocument {

        @Override
        public void insertString(int iOffs, String sStr,
                AttributeSet attrs) throws BadLocationException {
            String sData = null;
            if (tfEditor.getText().trim().indexOf("\u2021") != -1) {
                sData = tfEditor.getText().trim().substring(0, tfEditor.getText().trim().indexOf("\u2021"));
            } else {
                sData = tfEditor.getText().trim();
            }
            if (sData.length() >= 20) {
                return;
            }

            char[] cSources = sStr.toCharArray();
            char[] cResults = new char[cSources.length];
            int j = 0;
            // Copies only the allowed characters; e.g. inserting "a/b c" adds "ab c".
            for (int i = 0; i < cResults.length; i++) {
                if (Character.isLetterOrDigit(cSources[i])
                        || cSources[i] == '.'
                        || cSources[i] == '-'
                        || cSources[i] == '_'
                        || cSources[i] == ' '
                        || cSources[i] == '\u2021') {
                    cResults[j++] = cSources[i];
                }
            }
            super.insertString(iOffs, new String(cResults, 0, j), attrs);

            String sTail = "";
            if (tfEditor.getText().trim().indexOf("\u2021") != -1) {
                sData = tfEditor.getText().trim().substring(0, tfEditor.getText().trim().indexOf("\u2021"));
                sTail = tfEditor.getText().trim().substring(tfEditor.getText().trim().indexOf("\u2021"));
            } else {
                sData = tfEditor.getText().trim();
            }
            if (sData.length() > 20) {
                tfEditor.setText(sData.substring(0, 20) + sTail);
            }
        }
    }
    public static final String _sRevision = "0.11";
}
