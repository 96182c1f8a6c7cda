/*
 * Shows, for the date picked in a calendar, a tree of job results read from a result file under
 * the working directory's result/<server>/<project> folder. A calendar change calls setDateChange,
 * which calls setResultFile; that picks a file whose name contains the date and parses it, and
 * createCheckTree rebuilds the tree and scroll pane, with createResultNode adding group, pattern,
 * "Target File"/"Result File" and file nodes. The selection and mouse listeners keep the shared
 * fields selectNode and sSelectedReport current, and deleteNode and setVisitedCheck read them. A
 * double-click opens a log or report through the main frame on a worker thread, then setVisited
 * marks the opened leaf. A visited group node can be removed from the popup menu after
 * confirmation, and delete() can also call deleteNode.
 */
package log.viewer.gui.tree;

import com.talnomex.basis.util.Inner_StringUtil;
import com.talnomex.localization.Localization;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.io.File;
import java.text.SimpleDateFormat;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Comparator;
import java.util.Date;
import java.util.Enumeration;
import java.util.Iterator;
import java.util.Locale;
import java.util.Map;
import java.util.ResourceBundle;

import javax.swing.BorderFactory;
import javax.swing.JLabel;
import javax.swing.JMenuItem;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JPopupMenu;
import javax.swing.JScrollPane;
import javax.swing.JTree;
import javax.swing.SwingConstants;
import javax.swing.SwingUtilities;
import javax.swing.event.TreeSelectionEvent;
import javax.swing.event.TreeSelectionListener;
import javax.swing.plaf.basic.BasicTreeUI;
import javax.swing.tree.TreePath;

import log.viewer.common.CommonData;
import log.viewer.common.DateChangeListener;
import log.viewer.gui.ImagePath;
import log.viewer.gui.LogManagerFrame;
import log.viewer.gui.component.JUserCalendarPanel;
import log.viewer.gui.event.DefaultDeleteKeyListener;
import log.viewer.gui.event.IDeleteKeyListener;
import log.viewer.schedule.common.JobResultHandler;
import log.viewer.schedule.common.JobResultXmlParser;

/**
 * 출력 정보 리스트를 보여주는 트리 패널 클래스이다.
 *
 */
public class ResultTreePanel extends JPanel implements ActionListener, IDeleteKeyListener, DateChangeListener {

    /**
     * Bundle for the language code in CommonData; every label, menu item and dialog text is read
     * from it through Localization.getString.
     */
    private ResourceBundle		rb;

    public JCheckTree		tree;			// 결과 트리
    protected String 			sSelectedReport;	// 선택된 리포트 이름
    protected String			sDateName;		// 선택된 날짜
    protected String			sReportName;		// 리포트 디렉토리의 이름
    protected boolean bVisited = false;				// 방문 여부

    /**
     * Replaced on every createCheckTree call; setVisited reads the root from the tree model rather
     * than from this field.
     */
    protected CheckTreeNode root;				// 결과 트리 루트 노드
    /**
     * Written by DirSelectionListener, PopupTrigger and delete(); deleteNode detaches this node,
     * and setVisitedCheck compares leaves against its user object by identity, so it must belong
     * to the current tree.
     */
    public CheckTreeNode 	selectNode;			// 선택된 결과 트리의 노드
    public CheckTreeNode		parentNode;			// 선택된 결과 트리의 부모 노드

    private LogManagerFrame main;

    private JPopupMenu popupMenu = new JPopupMenu();
    private JMenuItem menuItemDelete;

    public String sPatternName;			// 선택된 패턴 이름
    public String sProjectName;			// 선택된 프로젝트이름
    public String sKind;			// 선택된 대상 인지 결과 인지 구분

    private JScrollPane scrollPane;
    private DefaultDeleteKeyListener deleteKeyListener;

    /** 달력 패널 객체 */
    public JUserCalendarPanel pCalendar;

    /**
     * Holds the date label and calendar; the constructor does not add it to this panel, so the
     * caller places it.
     */
    public JPanel pNorth = new JPanel(new BorderLayout());

    /**
     * Produces a four-digit year followed by two-digit month and day with no separators;
     * setResultFile matches that text as a substring of result file names.
     */
    SimpleDateFormat sf = new SimpleDateFormat("yyyyMMdd"); // 변환할 날짜 포맷 지정

    /**
     * Builds only the calendar header and popup menu; tree stays null until createCheckTree runs,
     * which setVisited checks for.
     */
    public ResultTreePanel(LogManagerFrame main, String sKind) {
    	Locale locale = new Locale(CommonData.getIntance().sLanguage);
		rb = ResourceBundle.getBundle("com/talnomex/localization/res/logquest/ResultTreePanel", locale);

        this.setLayout(new BorderLayout());
        this.main = main;
        this.sKind = sKind;

        this.setBorder(null);
        this.setBackground(Color.white);
        // 빈 테두리 설정
        this.setBorder(BorderFactory.createEmptyBorder());

        // Starts at the current time and reports each picked date back through setDateChange,
        // since this panel is passed as the DateChangeListener.
        pCalendar = new JUserCalendarPanel(this, Calendar.getInstance());
        pCalendar.setLocale(locale);
        pCalendar.setTextFieldHorizontalAlignment(SwingConstants.LEFT);
        pCalendar.setPreferredSize(new Dimension(95, 25));

        // Replaces the locale set just above: "ko" gives Korea, "jp" gives Japan, and any other
        // code gives English.
        if(CommonData.getIntance().sLanguage.equals("ko"))
    		pCalendar.setLocale(Locale.KOREA);
    	else if(CommonData.getIntance().sLanguage.equals("jp"))
    		pCalendar.setLocale(Locale.JAPAN);
    	else
    		pCalendar.setLocale(Locale.ENGLISH);

        pCalendar.setDateFormatString("yyyy-MM-dd");
        pCalendar.setTextFieldEnbled(false);

        JPanel pWest = new JPanel(new BorderLayout());
        JLabel laBlank = new JLabel();
        laBlank.setPreferredSize(new Dimension(150,1));
        JLabel laDate = new JLabel(new StringBuilder("  ").append(Localization.getString(rb, "label.select.date")).append(" : ").toString());
        pWest.add(laBlank, BorderLayout.WEST);
        pWest.add(laDate, BorderLayout.CENTER);

        JLabel laEast = new JLabel();
        JLabel laNorth = new JLabel();
        JLabel laSouth = new JLabel();
        laEast.setPreferredSize(new Dimension(2,1));
        laNorth.setPreferredSize(new Dimension(1,2));
        laSouth.setPreferredSize(new Dimension(1,2));

        pNorth.add(pCalendar, BorderLayout.CENTER);
        // Adding laDate here moves it out of pWest, because a Swing component can have only one
        // parent container.
        pNorth.add(laDate, BorderLayout.WEST);
        pNorth.add(laEast, BorderLayout.EAST);
        pNorth.add(laNorth, BorderLayout.NORTH);
        pNorth.add(laSouth, BorderLayout.SOUTH);

        // A width of 1 leaves the width to the enclosing layout, while the height of 25 matches
        // the calendar's preferred height.
        pNorth.setPreferredSize(new Dimension(1,25));

        menuItemDelete  = new JMenuItem(Localization.getString(rb, "menuItem.delete"));
        // The popup's Delete item goes through deleteNode, so it always asks for confirmation
        // first.
        menuItemDelete.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(ActionEvent e) {
                deleteNode();
            }
        });

        popupMenu.add(menuItemDelete);
    }

    /**
     * 선택한 날짜의 결과 파일로 트리를 설정한다.
     */
    public void setResultFile(Date date)
    {
    			String sDate = sf.format(date);
    			// With no project loaded the current tree is left untouched; no empty tree is
    			// built.
    			if(main.projectInfo == null) {
    				return;
    			}
    			// If the project's result folder is missing, an empty tree with only the root is
    			// shown.
    			if(main.projectInfo != null && new File(System.getProperty("user.dir")+"/result/"+main.projectInfo.sServerName+"/"+main.projectInfo.sName).exists())
    			{
    				File[] files = new File(System.getProperty("user.dir")+"/result/"+main.projectInfo.sServerName+"/"+main.projectInfo.sName).listFiles();
    				boolean isContain = false;
    				// Only the first file in listFiles order whose name contains the date is
    				// parsed; listFiles gives no guaranteed order, and the break stops the search.
    				for(int i=0; i < files.length; i++)
    				{
    					if(files[i].getName().indexOf(sDate)!=-1)
    					{
    						isContain = true;
    						// The parser gets the server/project relative folder and the file
    						// name, and its map goes straight into createCheckTree.
    						Map hmResult = JobResultXmlParser.getInstance().parse(main.projectInfo.sServerName+"/"+main.projectInfo.sName, files[i].getName());
                            createCheckTree(hmResult);
                            break;
    					}
    				}
    				// With no matching file an empty tree replaces the previous date's results.
    				if(!isContain)
    				{
    					createCheckTree(null);
    				}
    			}
    			else
    			{
    				createCheckTree(null);
    			}
    }

    /**
     * 노드를 제거한다.
     */
    public void deleteNode()
    {
    	// The message names sSelectedReport, the alias of the most recently selected node.
    	int n = JOptionPane.showConfirmDialog(main, Localization.getString(rb, "message.delete.history1")+" ["+sSelectedReport+"] "+Localization.getString(rb, "message.delete.history2"), Localization.getString(rb, "dialog.title.confirm"), JOptionPane.YES_NO_OPTION, JOptionPane.QUESTION_MESSAGE);
    	// 0 is JOptionPane.YES_OPTION; No or closing the dialog does nothing.
    	if(n == 0)
    	{
    		// Runs on the event thread: it detaches selectNode, asks the parser to delete the
    		// result named by sSelectedReport, refreshes the tree, and selects the last visible
    		// row if any rows remain.
    		SwingUtilities.invokeLater(new Runnable() {
                public void run() {
                	selectNode.removeFromParent();
                	JobResultXmlParser.getInstance().deleteResult(sSelectedReport);
                	tree.updateUI();
                	// Row height is set back to 19 after every updateUI here, in createCheckTree
                	// and in setVisited.
                	tree.setRowHeight(19);
                	int iRow = tree.getRowCount();
                	if(iRow>0)
                		tree.setSelectionRow(iRow-1);
                }
            });
    	}
    }

    /**
     * 삭제 명령 시 선택된 노드를 제거한다.
     */
    public void actionPerformed(ActionEvent e) {
    	System.err.println("actionPerformed Delete");
        // A "Delete" command detaches selectNode directly, without the confirmation or the parser
        // call that deleteNode makes.
        if(e.getActionCommand().equals("Delete")) {
            selectNode.removeFromParent();
        }
    }

    /**
     * 결과 트리를 만든다.
     */
    public void createCheckTree(Map hmResult)
    {
    // The old scroll pane is removed so only one tree occupies CENTER; the old tree and its
    // listeners are dropped with it.
    if(scrollPane!=null)
    	this.remove(scrollPane);
    root =  new CheckTreeNode(BasicTreeNode.createRoot(Localization.getString(rb, "tree.root.pattern.list"), null));

    // A JCheckTree with its check boxes turned off, so it behaves like a plain tree with custom
    // renderers.
    tree = new JCheckTree(main, root, true, this);
    tree.setCheckBox(false);
    tree.setCellRenderer(new BasicTreeCellRenderer());		// 렌더러 설정
    tree.setEditorRenderer(new BasicTreeCellRenderer());	// 렌더러 설정
    tree.setRootVisible(true);								// 최상단 루트 표시하기
    tree.setShowsRootHandles(true);							// 트리 핸들 표시하기
    // JTree forwards selection-model events to its own listeners, so with both registrations each
    // selection change runs valueChanged twice and writes the same values.
    tree.addTreeSelectionListener(new DirSelectionListener());		// 리스너 등록
    tree.addMouseListener(new PopupTrigger(tree));
    tree.getSelectionModel().addTreeSelectionListener(new DirSelectionListener());

    // The cast needs a BasicTreeUI-based look and feel; it swaps in the project's plus and minus
    // icons.
    BasicTreeUI bt = ((BasicTreeUI)tree.getUI());
    bt.setCollapsedIcon(ImagePath.getInstance().imgTreePlus);
    bt.setExpandedIcon(ImagePath.getInstance().imgTreeMinus);

    scrollPane = new JScrollPane(tree);
    this.add(scrollPane, BorderLayout.CENTER);

    // A new delete-key listener is created for each rebuilt tree, with this panel registered as
    // its IDeleteKeyListener.
    deleteKeyListener = new DefaultDeleteKeyListener();
    deleteKeyListener.addDeleteKeyListener(this);
    tree.addKeyListener(deleteKeyListener);

    // Nodes are added after the tree exists, and updateUI below refreshes the display.
    createResultNode(hmResult);

    tree.updateUI();
    tree.setRowHeight(19);

    this.revalidate();
    this.repaint();
    }

    /**
     * 리포트 출력 결과 리스트를 보여주는 트리 패널을 설정한다.
     * @param hmData
     */
    protected void createResultNode(Map hmData) {
    	// A null map, as passed when no result file exists, leaves only the root.
    	if(hmData == null)
    		return;

    	Object[] objKeys = hmData.keySet().toArray();
    	// Keys are ordered descending by their string form, e.g. "a1", "a3", "a2" become "a3",
    	// "a2", "a1".
    	Arrays.sort(objKeys, new MyDataComparator());

        for(int i=0; i<objKeys.length; i++)
        {						// 트리에 한 라인 추가
            // Each key becomes a group node; marking it visited is what lets delete() and the
            // popup menu act on it, since both require a visited group.
            CheckTreeNode resultNode = new CheckTreeNode(BasicTreeNode.createDirectory(objKeys[i].toString(), ImagePath.getInstance().imgTreePatternHistory, true));
            ((BasicTreeNode)resultNode.getUserObject()).setVisited(true);
            // Each value must be a map whose values are JobResultHandler objects; a failed handler
            // cast is caught below and skips only that handler.
            Map mapResult = (Map)hmData.get(objKeys[i].toString());
            Iterator iter = mapResult.keySet().iterator();

            while(iter.hasNext())
            {
            	JobResultHandler handler = (JobResultHandler) mapResult.get(iter.next());
            	try
            	{
	            	// The pattern node gets the filter icon when sPatternKind is "Filter" and the
	            	// report folder icon otherwise.
	            	CheckTreeNode nameNode = new CheckTreeNode(BasicTreeNode.createNormal(handler.sPatternName, handler.sPatternKind.equals("Filter") ? ImagePath.getInstance().imgTreeFilterPattern : ImagePath.getInstance().imgTreeReportFolder));

	            	CheckTreeNode targetFileNode = new CheckTreeNode(BasicTreeNode.createDirectory("Target File", ImagePath.getInstance().imgTreeItem, true));

	            	for(int j=0; j<handler.vcTargetFile.size(); j++)
	            	{
		            	String sTarget = handler.vcTargetFile.get(j);
		            	// Backslashes become slashes only when the first one is past index 0; a
		            	// path starting with a backslash keeps all of its backslashes.
		            	if(sTarget.indexOf('\\') > 0)
		            	{
		            		sTarget = sTarget.replace('\\', '/');
		            	}

		            	if(!sTarget.equals(""))
		            	{
			            	// A zip entry written as "archive.zip(entry)" is cut to the archive
			            	// path, e.g. "logs/a.zip(b.log)" becomes "logs/a.zip", so the File
			            	// below refers to the archive.
			            	if(sTarget.indexOf(".zip(") !=-1)
			            		sTarget = sTarget.substring(0, sTarget.indexOf(".zip(")+4);
			            	File file = new File(sTarget);

		        			CheckTreeNode fileNode = null;
		        			// The leading-separator test uses the original entry, not the
		        			// converted sTarget.
		        			if(!handler.vcTargetFile.get(j).toString().startsWith("/") && !handler.vcTargetFile.get(j).toString().startsWith("\\"))
		        			{
		        				File targetFile = new File(handler.vcTargetFile.get(j).toString());
		        				// Relative targets under filterSavePath/server/project/ become
		        				// filter-file nodes named by file name; other relative targets
		        				// become project-file nodes with the full entry, and remote
		        				// projects report size 1 instead of the local length.
		        				if(sTarget.startsWith(main.projectInfo.sFilterSavePath+"/"+main.projectInfo.sServerName+"/"+main.projectInfo.sName+"/"))
		        					fileNode = new CheckTreeNode(BasicTreeNode.createFilterFile(targetFile.getName(), handler.vcTargetFile.get(j).toString(), main.projectInfo.isRemote ? 1 : targetFile.length(), main.projectInfo.sName, main.projectInfo.sServerName, "LOG_VIEW", false, false));
		        				else
		        					fileNode = new CheckTreeNode(BasicTreeNode.createProjectFile(handler.vcTargetFile.get(j).toString(), main.projectInfo.isRemote ? 1 : file.length(), main.projectInfo.sName, main.projectInfo.sServerName, "LOG_VIEW"));
		        				// A missing local file of kind "Filter Logs" is disabled, and
		        				// PopupTrigger only opens enabled nodes.
		        				if(handler.sFileTargetKind != null && handler.sFileTargetKind.equals("Filter Logs") && !file.exists())
		        				{
		        					((BasicTreeNode)fileNode.getUserObject()).setEnabled(false);
		        				}
		        			}
		        			else
		        			{
		        				// Targets starting with a slash or backslash always become
		        				// project-file nodes.
		        				fileNode = new CheckTreeNode(BasicTreeNode.createProjectFile(handler.vcTargetFile.get(j).toString(), main.projectInfo.isRemote ? 1 : file.length(), main.projectInfo.sName, main.projectInfo.sServerName, "LOG_VIEW"));
		        				if(handler.sFileTargetKind != null && handler.sFileTargetKind.equals("Filter Logs") && !file.exists())
		        				{
		        					((BasicTreeNode)fileNode.getUserObject()).setEnabled(false);
		        				}
		        			}

		        			// Empty entries are skipped, so a "Target File" folder can end up with
		        			// no children.
		        			targetFileNode.add(fileNode);
		            	}
	            	}

	            	// Result files follow the same pattern: filter-file nodes for "Filter"
	            	// patterns, otherwise report nodes with ".irf" removed from the shown name; a
	            	// failure on one file is printed and only that file is skipped.
	            	CheckTreeNode resultFileNode = new CheckTreeNode(BasicTreeNode.createDirectory("Result File", ImagePath.getInstance().imgTreeItem, true));
	            	for(int j=0; j<handler.vcResultFile.size(); j++)
	            	{
	            		try
	            		{
			            	if(!handler.vcResultFile.get(j).equals(""))
			            	{
				            	File file = new File(handler.vcResultFile.get(j).toString());

			            		CheckTreeNode fileNode;
			            		if(handler.sPatternKind.equals("Filter"))
			            		{
					            	// File.length() returns 0 for a missing file, and the node is
					            	// then disabled.
					            	fileNode = new CheckTreeNode(BasicTreeNode.createFilterFile(file.getName(), file.getAbsolutePath(), file.length(), main.projectInfo.sName, main.projectInfo.sServerName, "LOG_VIEW", false, true));
					            	if(!file.exists())
					            		((BasicTreeNode)fileNode.getUserObject()).setEnabled(false);
			            		}
			            		else
			            		{
					            	fileNode = new CheckTreeNode(BasicTreeNode.createReportFile(file.getName().replace(".irf", ""), file.getAbsolutePath(), file.length(), main.projectInfo.sName, main.projectInfo.sServerName, "REPORT_VIEW", true));
					            	if(!file.exists())
					            		((BasicTreeNode)fileNode.getUserObject()).setEnabled(false);
			            		}
			            		resultFileNode.add(fileNode);
			            	}
	            		}catch(Exception ex) {System.out.println("[ResultTree][makeResultNode] : " + ex.getMessage());}
	            	}

	            	// This gives the shape group → pattern → folder → file leaf; setVisited,
	            	// setVisitedCheck and PopupTrigger reach the group from a leaf through three
	            	// getParent() calls.
	            	resultNode.add(nameNode);
	            	nameNode.add(targetFileNode);
	            	nameNode.add(resultFileNode);
            	}
            	catch(ClassCastException cs)
            	{
            		System.out.println("[ResultTree][makeResultNode]ClassCastException");
            	}

            }
            // The group node is added even when every handler under it failed.
            root.add(resultNode);
        }
    }

    /**
     * 패턴 정보 comparator 클래스 (내림차순)
     */
    class MyDataComparator implements Comparator {
	    /**
	     * Reverses String.compareTo on the toString values, so larger strings sort first and equal
	     * strings return 0.
	     */
	    public int compare(Object d1, Object d2) {
			String s1 = d1.toString();
			String s2 = d2.toString();
			if(s1.compareTo(s2)>0) {
				return -1;
			} else if(s1.compareTo(s2)<0) {
				return 1;
			}
		    return 0;
	    }
    }

    /**
     * 개체 트리 노드를 가져온다.
     */
    protected CheckTreeNode getTreeNode(TreePath path) {
		// Every node in this tree is built as a CheckTreeNode, which this cast depends on.
		return (CheckTreeNode)path.getLastPathComponent();
    }

	/**
	 * 선택되어 있는 결과 파일을 삭제한다.
	 */
	public boolean delete()
	{
		// Returns false in every path; it does nothing while main.isShow is set.
		if(main.isShow)
			return false;

		selectNode = (CheckTreeNode)tree.getLastSelectedPathComponent();
		if(selectNode == null)
			return false;
		BasicTreeNode btn = (BasicTreeNode)selectNode.getUserObject();
		// Only visited group nodes, the result groups made by createResultNode, lead to the delete
		// confirmation.
		if(btn.isGroup() && btn.isVisited())
		{
			deleteNode();
		}
		return false;
	}


    /**
     * 달력에서 날짜 선택 시 호출 함수
     */
	public void setDateChange(Date date)
	{
			// Rebuilds the tree for the date just picked in the calendar.
			setResultFile(date);
	}


	class DirSelectionListener implements TreeSelectionListener {
	    public void valueChanged(TreeSelectionEvent event) {
			// Keeps selectNode and sSelectedReport in step with the selection, so deleteNode names
			// and deletes the alias of the node the user last selected.
			selectNode = getTreeNode(event.getPath());
			sSelectedReport = ((BasicTreeNode)selectNode.getUserObject()).getAlias();
	    }
	}

	class PopupTrigger extends MouseAdapter {
	    /**
	     * Shadows the panel's tree field with the tree this trigger was attached to.
	     */
	    JTree tree;
	    int x;
	    int y;

	    PopupTrigger(JTree tree) {
			this.tree = tree;
	    }

	    public synchronized void mouseClicked(final MouseEvent e) {
	    	try
			{
		    	tree.requestFocus();
				x = e.getX();
				y = e.getY();
				// A click outside any row gives -1, getPathForRow(-1) returns null, and the
				// handler returns.
				int iRow = tree.getRowForLocation(x, y);
				final TreePath path = tree.getPathForRow(iRow);

				if(path==null) return;
				tree.setSelectionPath(path);
				selectNode = getTreeNode(path);
				if(selectNode.isRoot()) return;

				String sProjectFile = ((BasicTreeNode)selectNode.getUserObject()).getPath();
				String sZipFile = ((BasicTreeNode)selectNode.getUserObject()).getAlias();
				long lSize = ((BasicTreeNode)selectNode.getUserObject()).lSize;

				// zip 내부 파일이면 엔트리 이름과 zip 파일 경로를 분리한다
				if(sZipFile.indexOf(".zip(")!=-1)
				{
					// For an alias such as "dir/a.zip(b.log)", the text after ".zip(" without the
					// last character gives "b.log", and the path is cut just after ".zip"; for
					// other aliases sZip is the whole alias.
					int iStart = sZipFile.indexOf(".zip(");
					sZipFile = sZipFile.substring(iStart+5, sZipFile.length()-1);
					sProjectFile = sProjectFile.substring(0, sProjectFile.indexOf(".zip(")+4);
				}
				final String sZip = sZipFile;
				final String sProjectPath = sProjectFile;
				final CheckTreeNode openNode = selectNode;

				// A left double-click on an enabled file leaf opens it on a new thread; a
				// right-click is handled by the else-branch below.
				if(e.isMetaDown()==false && ((BasicTreeNode)selectNode.getUserObject()).isEnabled()
						&& ((BasicTreeNode)selectNode.getUserObject()).isGroup()==false &&	e.getClickCount()==2)
				{
					new Thread(new Runnable()
		    		{
		            	public void run()
		            	{
		        			boolean isReport = ((BasicTreeNode)openNode.getUserObject()).isReport;
		        			// Parsed as (isShow and not a report) or wait dialog visible; in
		        			// either case the click is ignored.
		        			if(main.isShow && !isReport || main.waitDialog.isVisible()) return;

		        			boolean isOpen = false;

		        			// Reports open through openReport and isOpen stays false, so the
		        			// visited marking below runs only for log files.
		        			if(openNode != null && isReport)
		        			{
		        				main.openReport(sProjectPath);
		        			}
		        			else
		        			{
		        				main.projectInfo.isFlag = false;
								System.out.println("Open File : "+sProjectPath);
								if(sProjectPath!=null)
								{
									// The log opens with the zip entry and size worked out above,
									// and its boolean result decides whether the leaf is marked
									// visited.
									isOpen = main.openProjectLogFile(sProjectPath, sZip, lSize);
									CommonData.getIntance().isOpen = true;
								}
		        			}
                		    if(openNode != null && isOpen)
                		    {
                		    	String sSelectedPath = ((BasicTreeNode)openNode.getUserObject()).sFilePath;
                		    	String sZipSelectedPath = sSelectedPath;
                		    	// A path containing ".zip" gets "(entry)" appended, giving the
                		    	// same "archive.zip(entry)" form that setVisitedCheck builds for
                		    	// comparison.
                		    	if(sSelectedPath.lastIndexOf(".zip")!=-1)
                		    	{
	                		    	sSelectedPath += "("+ ((BasicTreeNode)openNode.getUserObject()).sText + ")";
	                		    	sZipSelectedPath = sSelectedPath;
                		    	}
								sSelectedPath = Inner_StringUtil.replaceString(sSelectedPath, "\\", "/");
								if(sSelectedPath.endsWith(".zip"))
								{
									// Passes the folder alias (the leaf's parent), the group alias
									// (three levels up) and the opened path, which setVisitedCheck
									// uses to find the leaf.
									setVisited(((BasicTreeNode)((CheckTreeNode)openNode.getParent()).getUserObject()).getAlias(), ((BasicTreeNode)((CheckTreeNode)openNode.getParent().getParent().getParent()).getUserObject()).getAlias(), sZipSelectedPath);
								}
								else
								{
									setVisited(((BasicTreeNode)((CheckTreeNode)openNode.getParent()).getUserObject()).getAlias(), ((BasicTreeNode)((CheckTreeNode)openNode.getParent().getParent().getParent()).getUserObject()).getAlias(), sSelectedPath);
								}
	            				// The project panel is also told about the opened path, keyed by
	            				// server/project.
	            				main.pProject.setVisited(main.projectInfo.sServerName+"/"+main.projectInfo.sName,sSelectedPath);
                		    }
		            	}
					}).start();
				}
				else if(main.isShow == false && e.isMetaDown() && ((BasicTreeNode)selectNode.getUserObject()).isGroup()  && ((BasicTreeNode)selectNode.getUserObject()).isVisited())
		    	{
					// The popup is shown only for visited group nodes while main.isShow is false.
					popupMenu.show(e.getComponent(), e.getPoint().x,e.getPoint().y);
		    	}
			}
			catch(NullPointerException ne)
			{
				// A NullPointerException during the click is printed and the click is dropped.
				ne.printStackTrace();
			}
	    }
	}

	/**
	 * 선택된 결과 노드의 방문 표시를 설정한다.
	 * @param sParentType
	 * @param sJobTime
	 * @param sPath
	 */
	public void setVisited(final String sParentType, final String sJobTime, final String sPath )
	{
		// Runs on the event thread: for each group and each pattern under it, setVisitedCheck is
		// called on the pattern's folder nodes.
		SwingUtilities.invokeLater(new Runnable() {
            public void run() {
            	if(tree == null) return;
        		Enumeration eleNode;
        		// This local root shadows the field and is taken from the tree's current model.
        		CheckTreeNode root = (CheckTreeNode)tree.getModel().getRoot();
        		Enumeration eleNode1 = root.children();
        		CheckTreeNode node = null;
        		while(eleNode1.hasMoreElements())
        		{
        			node = (CheckTreeNode)eleNode1.nextElement();
	                eleNode = node.children();
	                while (eleNode.hasMoreElements()) {
	                	node = (CheckTreeNode)eleNode.nextElement();
	                    setVisitedCheck(sParentType, sJobTime, node.children(),sPath, true);
	                }
        		}
        		if(tree == null) return;
        		tree.updateUI();
        		tree.setRowHeight(19);
            }
		});
	}

	/**
	 * Recurses through non-leaf nodes; a leaf is marked visited only if its folder alias is
	 * sParent, its group alias is sJobTime, its path matches and its user object is the one in
	 * selectNode, and every other leaf has its mark cleared.
	 */
	private void setVisitedCheck(String sParent, String sJobTime, Enumeration eleNode, String sPath, boolean isSelected)
    {
		try
		{
        	CheckTreeNode node = null;
        	BasicTreeNode bNodeTmp = null;
        	// Both sides are compared in slash form, so backslash and slash spellings of one path
        	// match.
        	sPath = Inner_StringUtil.replaceString(sPath, "\\", "/");
            while (eleNode.hasMoreElements())
            {
            	node = (CheckTreeNode)eleNode.nextElement();
            	if(node.isLeaf())
            	{
            		bNodeTmp = (BasicTreeNode)node.getUserObject();
            		if(((BasicTreeNode)((CheckTreeNode)node.getParent()).getUserObject()).getAlias().equals(sParent) &&
            				((BasicTreeNode)((CheckTreeNode)node.getParent().getParent().getParent()).getUserObject()).getAlias().equals(sJobTime))
            		{
            			// This rewrites the stored sFilePath itself, not a copy.
            			bNodeTmp.sFilePath = Inner_StringUtil.replaceString(bNodeTmp.sFilePath, "\\", "/");
            			// Zip entries are compared as sFilePath + "(" + sText + ")", e.g.
            			// "dir/a.zip" and "b.log" give "dir/a.zip(b.log)".
            			if(sPath.indexOf(".zip(")!=-1)
            			{
            				String zip = bNodeTmp.sFilePath+"("+bNodeTmp.sText+")";
            				// The identity check tells apart two pattern nodes in one group that
            				// list the same target file, marking only the one that was clicked.
            				if(isSelected && zip.equals(sPath) && bNodeTmp == ((BasicTreeNode)selectNode.getUserObject()))
                			{
            					bNodeTmp.setVisited(true);
            					tree.setSelectionPath(new TreePath(node.getPath()));
                			}
                        	else
                        	{
                        		bNodeTmp.setVisited(false);
                        	}
            			}
            			else
            			{
                        	if(isSelected && bNodeTmp.sFilePath.equals(sPath) && bNodeTmp == ((BasicTreeNode)selectNode.getUserObject()))
                        	{
                        		bNodeTmp.setVisited(true);
                    			tree.setSelectionPath(new TreePath(node.getPath()));
                        	}
                        	else
                        	{
                        		bNodeTmp.setVisited(false);
                        	}
            			}
            		}
            		else
            		{
            			// Leaves in other folders or groups lose their mark, so the visited mark
            			// stays only on the file just opened.
            			bNodeTmp.setVisited(false);
            		}
            	}
            	else
            	{
	            	setVisitedCheck(sParent, sJobTime, node.children(), sPath, isSelected);
            	}
            }
		}
		catch(Exception ex){ex.printStackTrace();}
    }

	public static final String _sRevision = "0.11";
}
