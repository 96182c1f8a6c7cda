/*
 * Panel for the download dialog that shows the files to download as a checkable tree and asks
 * whether existing files are overwritten or renamed. jbInit must be called after construction: it
 * picks the files (checked files in the project tree, else the tree's selection for this server
 * and project, else the open file), returns false if there are none, and otherwise builds the tree
 * and radio buttons. The tree holds a root, one group per project, directory nodes for each
 * relative path segment and file leaves. A cell-editor listener keeps the dialog's OK button
 * enabled only while something stays checked, and getSelectedData later collects the checked leaf
 * paths per project.
 */
package log.viewer.gui.panel;

import com.talnomex.basis.util.Inner_StringUtil;
import com.talnomex.localization.Localization;

import java.awt.Color;
import java.awt.Rectangle;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;
import java.util.ResourceBundle;
import java.util.Vector;

import javax.swing.BorderFactory;
import javax.swing.ButtonGroup;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.JScrollPane;
import javax.swing.SwingUtilities;
import javax.swing.border.Border;
import javax.swing.border.LineBorder;
import javax.swing.border.TitledBorder;
import javax.swing.event.CellEditorListener;
import javax.swing.event.ChangeEvent;
import javax.swing.plaf.basic.BasicTreeUI;
import javax.swing.tree.TreePath;

import log.viewer.common.CommonData;
import log.viewer.gui.ImagePath;
import log.viewer.gui.LogManagerFrame;
import log.viewer.gui.dialog.DownloadDialog;
import log.viewer.gui.tree.BasicTreeNode;
import log.viewer.gui.tree.CheckTreeCellEditor;
import log.viewer.gui.tree.CheckTreeNode;
import log.viewer.gui.tree.JCheckTree;
import log.viewer.gui.tree.NewBasicTreeCellRenderer;

public class DownloadPanel extends JPanel {
    /**
     * Holds the overwrite and rename buttons; isOverWrite reads their action commands.
     */
    private ButtonGroup buttonGroup = new ButtonGroup();
    private ResourceBundle rb;
    /**
     * Accumulator shared by the recursive getSelectedFiles; getSelectedData clears it for each
     * project.
     */
    private Vector<String> vcFile = new Vector<String>();

    private LogManagerFrame main;
    private JPanel pComment = new JPanel();
    private JLabel laComment = new JLabel();
    private JPanel pList = new JPanel();
    private JScrollPane jsPane = new JScrollPane();
    private JCheckTree tree;
    private Border border2;
    private TitledBorder titledBorder1;
    /**
     * Owner whose OK button the tree listener toggles.
     */
    private DownloadDialog dlgDownload;

    /**
     * Only loads resources and sizes the panel; the components are built by jbInit.
     */
    public DownloadPanel(LogManagerFrame main, DownloadDialog dialog) {
        final Locale locale = new Locale(CommonData.getIntance().sLanguage);
        rb = ResourceBundle.getBundle("com/talnomex/localization/res/logquest/DownloadPanel", locale);
        this.main = main;

        dlgDownload = dialog;
        setSize(725, 435);
    }

    /**
     * Returns false before adding anything when no file is available; tree is created only on the
     * true path, so the tree-based getters need that outcome.
     */
    public boolean jbInit() {
        setLayout(null);
        border2 = BorderFactory.createLineBorder(Color.lightGray, 1);
        pComment.setBorder(border2);
        pComment.setBounds(new Rectangle(17, 22, 660, 65));
        pComment.setLayout(null);
        laComment.setText("<html>" + Localization.getString(rb, "label.comment.download.file")
                          + "<br>" + Localization.getString(rb, "label.comment.confirm.download.file") + "</html>");
        laComment.setBounds(new Rectangle(11, 5, 637, 51));
        titledBorder1 = new TitledBorder(new LineBorder(Color.GRAY, 1, false), Localization.getString(rb, "title.border.download.file"));
        pList.setBorder(titledBorder1);
        pList.setBounds(new Rectangle(16, 8, 694, 315));
        pList.setLayout(null);

        // Files checked in the project tree for the current server and project take priority over
        // the plain selection.
        Vector<String> vcData1 = main.pProject.projectTree.getCheckedFiles(main.projectInfo.sServerName, main.projectInfo.sName, true);
        Map<String, Vector<String>> mapData2 = main.pProject.projectTree.getSelectedFile();
        Map<String, Vector> mapData3 = new HashMap<String, Vector>();

        Vector<String> vcData = new Vector<String>();
        if (vcData1 != null && vcData1.size() > 0) {
            vcData = vcData1;
        } else if (mapData2 != null && mapData2.size() > 0 && mapData2.containsKey(main.projectInfo.sServerName + "/" + main.projectInfo.sName)) {
            vcData = mapData2.get(main.projectInfo.sServerName + "/" + main.projectInfo.sName);
        }

        // Used only when nothing was picked, a file is open, and the view is neither filtered nor
        // split.
        if (vcData.isEmpty() && CommonData.getIntance().isOpen && !CommonData.getIntance().isFilter &&
            !CommonData.getIntance().isSplit) {
            // Fall back to the currently opened file
            vcData.add(CommonData.getIntance().sOpenFile);
        }

        if (vcData.isEmpty()) { return false; }
        // All files go under one group named after the project.
        mapData3.put(main.projectInfo.sName, vcData);
        makeTree(mapData3);

        jsPane.setBounds(new Rectangle(17, 95, 660, 205));
        jsPane.getViewport().add(tree, null);
        pComment.add(laComment);
        pList.add(pComment);
        pList.add(jsPane);

        add(pList);

        JPanel panel = new JPanel();
        panel.setBorder(new TitledBorder(new LineBorder(Color.GRAY, 1, false), Localization.getString(rb, "title.border.process.overwrite.download.file"), 0, 0, null, null));
        panel.setLayout(null);
        panel.setBounds(15, 330, 697, 85);
        add(panel);

        JRadioButton rbOverWrite = new JRadioButton();
        rbOverWrite.setOpaque(false);
        rbOverWrite.setFocusPainted(false);
        // Action command 1 marks overwrite; isOverWrite parses it.
        rbOverWrite.setActionCommand("1");
        buttonGroup.add(rbOverWrite);
        rbOverWrite.setText(Localization.getString(rb, "radio.button.overwrite.download.file"));
        rbOverWrite.setBounds(25, 25, 518, 25);
        panel.add(rbOverWrite);

        JRadioButton rbIncrease = new JRadioButton();
        rbIncrease.setOpaque(false);
        rbIncrease.setFocusPainted(false);
        // Rename is preselected, so the group has a selection once jbInit has run.
        rbIncrease.setSelected(true);
        rbIncrease.setActionCommand("2");
        buttonGroup.add(rbIncrease);
        rbIncrease.setText(Localization.getString(rb, "radio.button.rename.download.file"));
        rbIncrease.setBounds(24, 52, 559, 25);
        panel.add(rbIncrease);

        return true;
    }

    private JCheckTree makeTree(Map<String, Vector> mapSelectedFile) {
        CheckTreeNode root = new CheckTreeNode(BasicTreeNode.createDirectory(Localization.getString(rb, "tree.root.download.file.list"),
                                             ImagePath.getInstance().imgTreeProject, false));
        // Final copy of the root for the anonymous listener below.
        final CheckTreeNode chkRoot = root;
        tree = new JCheckTree(main, root, false);
        tree.setRowHeight(18);
        tree.setCheckBox(true);
        tree.setCellRenderer(new NewBasicTreeCellRenderer());
        tree.setEditorRenderer(new NewBasicTreeCellRenderer());
        tree.setRootVisible(true);

        // Enable OK only while at least one file stays checked
        tree.getCellEditor().addCellEditorListener(new CellEditorListener() {
            public void editingCanceled(ChangeEvent e) { }
            // Decides whether anything is still checked after an edit: if the edited node is now
            // checked the count is 1, and unchecking the root gives 0. Otherwise each child of the
            // root other than the edited node counts once if any of its direct children is
            // checked. Example: a group with files a and b, both checked; unchecking a leaves b,
            // so the count is 1 and OK stays enabled, while unchecking b as well gives 0 and
            // disables it.
            public void editingStopped(ChangeEvent e) {
                CheckTreeCellEditor selectEdit = (CheckTreeCellEditor)e.getSource();
                CheckTreeNode selectNode = (CheckTreeNode) selectEdit.getCellEditorValue();
                int iCount = 0;

                if (selectNode.isSelected()) iCount = 1;
                else {
                    if (selectNode.isRoot()) iCount = 0;
                    else {
                        for (Enumeration enumeration = chkRoot.children(); enumeration.hasMoreElements();) {
                            CheckTreeNode chidNode = (CheckTreeNode)enumeration.nextElement();
                            if (chidNode == selectNode) continue;

                            for (Enumeration chidnEnum = chidNode.children(); chidnEnum.hasMoreElements();) {
                                CheckTreeNode leafNode = (CheckTreeNode)chidnEnum.nextElement();
                                if (leafNode.isSelected()) {
                                    iCount++;
                                    // One checked child is enough, so groups are counted, not
                                    // files; files inside directory nodes are seen only through
                                    // their directory node's state.
                                    break;
                                }
                            }
                        }
                    }
                }

                dlgDownload.btnOK.setEnabled(iCount > 0);
            }
        });

        // Assumes the installed tree UI is a BasicTreeUI, in order to set the plus and minus
        // icons.
        BasicTreeUI bt = (BasicTreeUI) tree.getUI();
        bt.setCollapsedIcon(ImagePath.getInstance().imgTreePlus);
        bt.setExpandedIcon(ImagePath.getInstance().imgTreeMinus);

        // Nodes are added after the listener is installed; makeNode returns the same root it was
        // given, which is then checked as a whole.
        root = makeNode(root, mapSelectedFile);
        root.setSelected(true);

        // Expansion runs later on the event thread, once the populated model is in place.
        allExpendNode((CheckTreeNode)tree.getModel().getRoot());
        revalidate();

        return tree;
    }

    /**
     * Turns each full path into a path relative to the project directory and hangs it under that
     * project's group, creating each directory node only once. Example: with sDirPath /logs/app
     * and file /logs/app/web/x/a.log, the relative name is web/x/a.log, directories web/ and
     * web/x/ are created or reused from mapGroup, and the leaf goes under x.
     */
    private CheckTreeNode makeNode(CheckTreeNode root, Map<String, Vector> mapData) {
        // Directory nodes keyed by their relative path alone, e.g. web/x/, and shared across every
        // project in the map.
        Map<String, CheckTreeNode> mapGroup = new HashMap<String, CheckTreeNode>();
        String sProjectPath = main.projectInfo.sDirPath;
        // A trailing slash makes the removed prefix include the separator, so the relative name
        // does not start with one.
        if (!sProjectPath.endsWith("/")) {
            sProjectPath = sProjectPath + "/";
        }
        String sKey = "";

        for (String sProject : mapData.keySet()) {
            CheckTreeNode patternNode = new CheckTreeNode(BasicTreeNode.createGroup(sProject,
                                                                                    "",
                                                                                    "",
                                                                                    true,
                                                                                    true,
                                                                                    true,
                                                                                    ImagePath.getInstance().imgTreeProjectFolder,
                                                                                    false));
            patternNode.setSelected(true);

            Vector vcFile = mapData.get(sProject);
            for (int i = 0; i < vcFile.size(); i++) {
                String sFullPath = vcFile.get(i).toString();
                String sFileName = Inner_StringUtil.replaceString(sFullPath, sProjectPath, "");
                String[] sFileSplits = sFileName.split("/");
                int iSize = sFileSplits.length;
                sKey = "";
                CheckTreeNode parentsNode = patternNode;

                // Every split part but the last is a directory; the last is the file name.
                for (int k = 0; k < iSize-1; k++) {
                    sKey += sFileSplits[k] + "/";
                    if (mapGroup.containsKey(sKey)) {
                        parentsNode = mapGroup.get(sKey);
                    } else {
                        CheckTreeNode directoryNode = new CheckTreeNode(BasicTreeNode.createDirectory(sFileSplits[k],
                                                                                                      ImagePath.getInstance().imgTreeDirectory,
                                                                                                      false));
                        parentsNode.add(directoryNode);
                        parentsNode = directoryNode;
                        mapGroup.put(sKey, directoryNode);
                    }
                }

                // The leaf is built from the full path, the relative name and the server name.
                CheckTreeNode fileNode = new CheckTreeNode(BasicTreeNode.createProjectFile(sFullPath,
                                                                                           0,
                                                                                           sFileName,
                                                                                           main.projectInfo.sServerName,
                                                                                           "FILTER_VIEW"));
                parentsNode.add(fileNode);
                patternNode.setSelected(true);
            }

            root.add(patternNode);
        }

        return root;
    }

    /**
     * Returns the checked file paths per project alias; projects with no checked file are left
     * out, so an empty map means nothing is selected.
     */
    public Map<String, Vector> getSelectedData() {
        Map<String, Vector> mapDownFile = new HashMap<String, Vector>();
        CheckTreeNode root = (CheckTreeNode)tree.getModel().getRoot();
        Enumeration eleNode = root.children();
        CheckTreeNode node = null;

        while (eleNode.hasMoreElements()) {
            node = (CheckTreeNode)eleNode.nextElement();
            String sProjectName = ((BasicTreeNode)node.getUserObject()).getAlias();
            // Cleared per project so each entry holds only that project's files.
            vcFile.clear();
            Vector vcTmp = getSelectedFiles(node.children());
            if (!vcTmp.isEmpty()) mapDownFile.put(sProjectName, vcTmp);
        }

        return mapDownFile;
    }

    /**
     * Walks the subtree depth first, adding each checked leaf's path to vcFile. Nested calls write
     * into the same vector, so their return values are not needed; the outer call returns a copy
     * so that clearing vcFile for the next project does not empty the entry already stored. An
     * exception is printed, and the paths gathered so far are returned.
     */
    private Vector getSelectedFiles(Enumeration eleNode) {
        try {
            CheckTreeNode node = null;
            while (eleNode.hasMoreElements()) {
                node = (CheckTreeNode)eleNode.nextElement();
                if (node.isLeaf()) {
                    if (node.isSelected()) {
                        BasicTreeNode btNode = (BasicTreeNode)node.getUserObject();
                        String sPath = btNode.getPath();
                        vcFile.add(sPath);
                    }
                } else {
                    getSelectedFiles(node.children());
                }
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }

        return (Vector) vcFile.clone();
    }

    /**
     * Example: save path /dl, server srv and project proj give /dl/srv/proj/.
     */
    public String getSavePath() {
        return main.projectInfo.sDownloadSavePath + "/" + main.projectInfo.sServerName + "/" +
               main.projectInfo.sName + "/";
    }

    /**
     * Expands each child of node in a task posted to the event thread; each expanded node posts
     * its own task for its children, so deeper levels open in later passes.
     */
    private void allExpendNode(final CheckTreeNode node) {
        SwingUtilities.invokeLater(new Runnable(){
            public void run() {
                for (Enumeration e = node.children(); e.hasMoreElements(); ) {
                    CheckTreeNode groupNode = (CheckTreeNode)e.nextElement();
                    tree.expandPath(new TreePath(groupNode.getPath()));
                    allExpendNode(groupNode);
                }
            }
        });
    }

    /**
     * True only when the overwrite button (command 1) is selected; needs jbInit to have created
     * the buttons, since an empty group has no selection.
     */
    public boolean isOverWrite() {
        System.out.println(buttonGroup.getSelection());
        return Integer.parseInt(buttonGroup.getSelection().getActionCommand()) == 1;
    }
}
