/*
 * Shows one project's logs of one kind (source, split or filter) as a check-box tree, and enables
 * the dialog's Finish or OK button only while some file looks checked. createCheckTree clears the
 * panel and builds a hidden root, a project node and one kind node. It fills the kind node with
 * createNode, createSplitNode or createFilterNode, which read file lists from the ProjectHandler
 * or, for split logs, from disk. After each check-box edit, a cell-editor listener rescans the
 * tree with getCheckFileCount. Expansion of all nodes is queued on the Swing event thread, and
 * each call to createCheckTree replaces tree and root.
 */
package log.viewer.schedule.gui.tree;

import com.talnomex.basis.util.Inner_StringUtil;
import com.talnomex.localization.Localization;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;
import java.io.File;
import java.util.Arrays;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;
import java.util.ResourceBundle;
import java.util.TreeMap;
import java.util.Vector;

import javax.swing.BorderFactory;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.SwingUtilities;
import javax.swing.event.CellEditorListener;
import javax.swing.event.ChangeEvent;
import javax.swing.plaf.basic.BasicTreeUI;
import javax.swing.tree.TreePath;

import log.viewer.common.CommonData;
import log.viewer.common.FileHandler;
import log.viewer.common.ProjectHandler;
import log.viewer.gui.ImagePath;
import log.viewer.gui.component.FocusOwnerTracker;
import log.viewer.gui.tree.BasicTreeCellRenderer;
import log.viewer.gui.tree.BasicTreeNode;
import log.viewer.gui.tree.CheckTreeCellEditor;
import log.viewer.gui.tree.CheckTreeNode;
import log.viewer.gui.tree.JCheckTree;
import log.viewer.schedule.gui.dialog.JobWizardDialog;
import log.viewer.schedule.gui.dialog.PatternRegistDialog;

/**
 * 프로젝트의 Source/Split/Filter 로그 파일을 체크 트리로 보여주는 패널
 */
public class PatternTargetTreePanel extends JPanel
{
	/**
	 * Menu/메시지 등의 리소스 정보
	 */
	private ResourceBundle rb;
	
	// 현재 화면에 보여지는 Tree(JTree)
	public JCheckTree tree;
	// 현재 tree(JTree)의 root노드
	protected CheckTreeNode root;
	
	/**
	 * Owning wizard dialog, handed to the JCheckTree that createCheckTree builds.
	 */
	private JobWizardDialog pPatternScheduleDlg;
	
	boolean isSourceCheck = false;	
	public boolean isSplitCheck = false;
	boolean isSelectFilter = false;
	boolean isSelectReport = false;

	Vector vcFiles = new Vector();
	Vector vcNode = new Vector();
	
	public String zip = "";
	public long lSize = 0;
	/**
	 * Project name copied from the handler in createFilterNode and stored on every filter file
	 * node it creates.
	 */
	private String sProjectName;
	
	/**
	 * 기본 생성자<br>
	 * @param frame JTree를 가지고 있는 다이얼로그
	 */
	public PatternTargetTreePanel(JobWizardDialog frame)
	{
		// The bundle is chosen by the language code held in CommonData, so menu and message text
		// follow the application's language setting.
		Locale locale = new Locale(CommonData.getIntance().sLanguage);		
		rb = ResourceBundle.getBundle("com/talnomex/localization/res/logquest/PatternTargetTreePanel",locale);
		
		// 템플릿 설정
		setLayout(new BorderLayout());
		
		// 주요 멤버 변수 초기화
		this.pPatternScheduleDlg	= frame;
		
		this.setBorder(BorderFactory.createEmptyBorder());
		
		// Both callbacks are empty, so the direct focusLost call before start does nothing by
		// itself.
		FocusOwnerTracker focusTracker = new FocusOwnerTracker(this) {
			public void focusGained() { }
			
			public void focusLost() { }
			
		};
		focusTracker.focusLost();
		focusTracker.start();
	}
	
		
	/**
	 * Rebuilds the tree for the project stored under keyValue, showing only the kind named by
	 * sKind ("Source Logs", "Split Logs" or "Filter Logs"). The check listener drives parent's
	 * Finish button when parent.isNew is true, and its OK button otherwise.
	 */
	public void createCheckTree(Map mapProject, String keyValue, String sKind, PatternRegistDialog parent)
	{
		removeAll();

		// Returning here leaves the panel empty, since removeAll has run, while tree and root
		// still refer to any previous tree.
		if(mapProject == null) return;
		
		// The root is hidden: level 1 holds the project node, level 2 the kind node, and level 3
		// and below the folders and files. The level checks in the listener rely on this shape.
		root = new CheckTreeNode(BasicTreeNode.createRoot(Localization.getString(rb,"tree.root.project"),null));
		
		tree = new JCheckTree(pPatternScheduleDlg, 2, root);
		// 트리의 DragAndDrop 설정
		tree.isDrag = false;
		tree.setCheckBox(true);
		// Row height is set again to 19 after updateUI at the end of this method.
		tree.setRowHeight(18);
		tree.setCellRenderer(new BasicTreeCellRenderer());
		tree.setEditorRenderer(new BasicTreeCellRenderer());
		// Root표시 방식 설정.
		tree.setRootVisible(false);
		tree.setShowsRootHandles(true);		
	
		// 체크 상태가 바뀌면 선택된 파일 유무에 따라 완료/확인 버튼을 활성화한다.
		tree.getCellEditor().addCellEditorListener( new CellEditorListener(){
			public void editingCanceled(ChangeEvent e){
			}
			
			// Runs after each check-box edit and sets iCount above zero when some file looks
			// checked; only whether iCount is above zero is used, not its size.
			public void editingStopped(ChangeEvent e) {
				CheckTreeCellEditor selectedit = (CheckTreeCellEditor)e.getSource();
				CheckTreeNode selectNode = (CheckTreeNode)selectedit.getCellEditorValue();
				CheckTreeNode leafnode;
				CheckTreeNode leafnode2;
				CheckTreeNode chidnode;
				CheckTreeNode patternNode; 
				CheckTreeNode fileNode; 
				Enumeration chidnenum;
				Enumeration chidnenum2;
				Enumeration chidnenum3;
				Enumeration chidnenum4;
				Enumeration enumeration = root.children();
				
				int iCount = 0;
				// 선택된 노드가 레벨 2 이상이면 바로 활성화, 아니면 체크된 파일이 있는지 찾는다
				if(selectNode.isSelected() && selectNode.getLevel()>=2){
					if(selectNode.getLevel() == 2 && selectNode.getChildCount() > 0){
						iCount = 1;
					} else if (selectNode.getLevel() > 2) { 
						iCount = 1;
					} else {
						iCount = 0;
					}
				} else if(selectNode.isRoot()){
					iCount = 0;
				} else {
					// Otherwise, when a node was unchecked or the project node at level 1 changed,
					// the whole tree is scanned: project nodes, then kind nodes, then their
					// children.
					while(enumeration.hasMoreElements()){
						chidnode = (CheckTreeNode)enumeration.nextElement();
						chidnenum = chidnode.children();
						while(chidnenum.hasMoreElements()) {
							leafnode = (CheckTreeNode)chidnenum.nextElement();							
							// The edited node is skipped only when it is the kind node itself.
							if(leafnode == selectNode) continue;
								chidnenum2 = leafnode.children();							
							while(chidnenum2.hasMoreElements()) {
								leafnode2 = (CheckTreeNode)chidnenum2.nextElement();
								// Source and split children are files, folders or archives. Plain
								// folders are searched recursively, while a file or archive counts
								// once if checked, and the first checked one ends the scan of its
								// siblings.
								if( sKind.equals("Source Logs") || sKind.equals("Split Logs") ){ 
									if(!leafnode2.isLeaf() && (! ((BasicTreeNode)leafnode2.getUserObject()).getAlias().endsWith(".zip"))){										
										iCount = getCheckFileCount(leafnode2, iCount);
									} else {
										if(leafnode2.isSelected()){ 
											iCount = iCount + 1;
											break;
										}
									}
								} else if( sKind.equals("Filter Logs") ){
									// Filter children are group nodes (level 3) whose children are
									// pattern nodes (level 4) holding the filter files (level 5),
									// the shape that createFilterNode builds.
									chidnenum3 = leafnode2.children();
									while(chidnenum3.hasMoreElements()) {
										patternNode = (CheckTreeNode)chidnenum3.nextElement();
										// An edited pattern node is left out of the count.
										if(patternNode == selectNode) continue;
										chidnenum4 = patternNode.children();		
										while(chidnenum4.hasMoreElements()) {
											fileNode = (CheckTreeNode)chidnenum4.nextElement();
											if(!fileNode.isLeaf() && !((BasicTreeNode)fileNode.getUserObject()).getAlias().endsWith(".zip") ){
												iCount = getCheckFileCount(fileNode, iCount);	
											} else {
												if(fileNode.isSelected()){ 
													iCount = iCount + 1;
													// This break ends only the scan of the current
													// pattern's files; other patterns are still visited.
													break;												
												}
											}
										}
									}
								}
							}

						}
					}
				}
				// A new registration enables Finish, and an edit of an existing one enables OK.
				if(parent.isNew){
					parent.setEnabledFinishButton(iCount > 0);
				}else{
					parent.setEnabledOkButton(iCount >0);	
				}				
			}
		});
		
		// The button starts disabled until the listener sees a checked file.
		if(parent.isNew){
			parent.setEnabledFinishButton(false);
		}else{
			parent.setEnabledOkButton(false);
		}
		// Expand/Collapsed Node의 핸들 설정.
		BasicTreeUI bt = (BasicTreeUI) tree.getUI();
		// Plus and minus images replace the look and feel's default expand handles.
		bt.setCollapsedIcon(ImagePath.getInstance().imgTreePlus);
		bt.setExpandedIcon(ImagePath.getInstance().imgTreeMinus);
	
		// set ScrollPane
		JScrollPane scrollPane = new JScrollPane();
		scrollPane.getViewport().add(tree);
		scrollPane.getViewport().setBackground(Color.WHITE);
		this.add(scrollPane,BorderLayout.CENTER);	

		// keyValue must be a key of mapProject. Both flags are written on the shared handler
		// object itself, and isConnect is then passed into the project node created next.
		ProjectHandler projectHandler = (ProjectHandler) mapProject.get(keyValue);
		projectHandler.isVisible = true;
		projectHandler.isConnect = true;
		
		// Project를 Root의 바로 아래에 붙인다.
		CheckTreeNode node = new CheckTreeNode(BasicTreeNode.createGroup(projectHandler.sName,projectHandler.sServerName, projectHandler.sServerIp, projectHandler.isRemote, projectHandler.isConnect, 
							     true, projectHandler.sExecute.equals("Localhost")?ImagePath.getInstance().imgTreeLocalProjectFolder:ImagePath.getInstance().imgTreeRemoteProjectFolder, true));
		// Only one kind node is built, marked with isKindNode. An sKind matching none of the three
		// strings leaves the project node without children.
		if(sKind.equals("Source Logs")){
			CheckTreeNode projectNode = new CheckTreeNode(BasicTreeNode.createProject("Source Logs",  false));
			((BasicTreeNode)projectNode.getUserObject()).isKindNode = true;
			// The return value of createNode is not used, so nodes added before an exception
			// inside it stay in the tree.
			createNode(projectNode, projectHandler);
			node.add(projectNode);
		}else if(sKind.equals("Split Logs")){ 
			CheckTreeNode spliteNode = new CheckTreeNode(BasicTreeNode.createDirectory("Split Logs", ImagePath.getInstance().imgTreeSplitFolder, false));
			((BasicTreeNode)spliteNode.getUserObject()).isKindNode = true;
			createSplitNode(spliteNode, projectHandler);
			node.add(spliteNode);
		}else if(sKind.equals("Filter Logs")){ 
			CheckTreeNode filterNode = new CheckTreeNode(BasicTreeNode.createDirectory("Filter Logs", ImagePath.getInstance().imgTreeFilterFolder, false));
			((BasicTreeNode)filterNode.getUserObject()).isKindNode = true;
			createFilterNode(filterNode, projectHandler);
			node.add(filterNode);
		}
		
		root.add(node);
		// Expansion is queued on the event thread, so it happens after this method returns and
		// after updateUI.
		allExpendNode(root);
		tree.updateUI();
		tree.setRowHeight(19);
		tree.repaint();
	} 
	/**
	 * Depth-first search for a checked file under leafnode. Non-archive folders are entered
	 * recursively, and at each level the first checked file or archive adds 1 and stops that
	 * level's loop. Example: a folder holding a (unchecked), b (checked) and c (checked) adds 1 at
	 * b and never looks at c, so the result marks presence rather than an exact count. The
	 * incoming iCount is returned with these additions.
	 */
	private int getCheckFileCount(CheckTreeNode leafnode, int iCount){
		Enumeration chidnenum2 = leafnode.children();							
		while(chidnenum2.hasMoreElements()) {
			CheckTreeNode leafnode2 = (CheckTreeNode)chidnenum2.nextElement();
			if(!leafnode2.isLeaf() && (! ((BasicTreeNode)leafnode2.getUserObject()).getAlias().endsWith(".zip"))){										
				iCount = getCheckFileCount(leafnode2, iCount);
			} else {
				if(leafnode2.isSelected()){ 
					iCount = iCount + 1;
					break;
				}
			}
		}
		return iCount;
	}
	
	/**
	 * Returns the path of the archive folder made of the names from index 0 up to iIndex.
	 */
	private String getZipDirKey(String[] sNames, int iIndex){
		// Example: names {"logs","app","a"} with iIndex 1 give "/logs/app"; iIndex must be below
		// sNames.length.
		StringBuffer sb = new StringBuffer();
		for(int i = 0; i <= iIndex; i++){
			sb.append("/").append(sNames[i]);
		}
		return sb.toString();
	}
	
	/**
	 * 프로젝트 디렉터리 경로
	 */
	private String sProjectDirPath;
	/**
	 * Fills the source kind node from handler.mapLogFile, skipping files listed in
	 * handler.vcRemoveFile and building folder nodes from each file's path relative to the project
	 * directory. Zip files become folder-like nodes that hold their entries. Returns node,
	 * unchanged when the map is null, or null once an exception has been printed.
	 */
	protected CheckTreeNode createNode(CheckTreeNode node, ProjectHandler handler )	{
		// node ==> Source Logs
		CheckTreeNode reportNode;
		CheckTreeNode dirNode = null;
		CheckTreeNode tmpNode;
		CheckTreeNode tmpZipNode;
		
		Map<String, CheckTreeNode> mapDirectory;
		Map<String, CheckTreeNode> mapZipDirectory;				
		try {
			Map mapData		= handler.mapLogFile;
			if( mapData == null){
				return node;
			} else {
				sProjectDirPath = handler.sDirPath;
				// The trailing slash is dropped so that relative paths computed below start with
				// "/"; for example, "/data/p/" becomes "/data/p".
				if(sProjectDirPath.endsWith("/")) sProjectDirPath = sProjectDirPath.substring(0, sProjectDirPath.lastIndexOf("/"));				
			}
			reportNode = tmpNode = tmpZipNode = null;
			mapDirectory = new HashMap<String, CheckTreeNode>();
			mapZipDirectory = new HashMap<String, CheckTreeNode>();
			Object[] objKeys = mapData.keySet().toArray();
			// Keys are sorted so files are added in key order, which also fixes the order in which
			// folders are created.
			Arrays.sort(objKeys);
			int iSize = handler.vcRemoveFile.size();
			String sOldDir = "";
			String sDirName = null;
			String[] sDirNames = null;
			for(int k = 0; k < objKeys.length; k++)	{
				// 버퍼 초기화
				sOldDir = "";
				FileHandler file = (FileHandler)mapData.get(objKeys[k]);
				boolean isRemoveFile = false;
				// 삭제 대상 파일은 트리에서 제외한다.
				String sFilename = Inner_StringUtil.replaceString(file.sPath, sProjectDirPath, "");
				for(int j = 0; j < iSize; j++){
					String sRemoveFile = "/"+handler.vcRemoveFile.get(j).toString();
					if(sRemoveFile.equals(sFilename)){
						isRemoveFile = true;
						break;
					}
				}
				if(isRemoveFile) continue;
				// Parent folder with separators normalized to "/". A path with no parent makes
				// getParent return null, and the resulting exception ends in the catch block.
				String sDirPath = new File(file.sPath).getParent().replace('\\', '/');
				if(sDirPath.endsWith("/")) sDirPath = sDirPath.substring(0, sDirPath.lastIndexOf("/"));
				
				sDirName = null;
				sDirNames = null;
	
				// For a project named "User Open", files are listed flat under the kind node with
				// their full path as the label, without folder nodes.
				if(handler.sName.trim().equals("User Open")){
					if(file.sName.endsWith(".zip")) {
						reportNode = new CheckTreeNode(BasicTreeNode.createDirectory(file.sPath, ImagePath.getInstance().imgExtendZip, false));
					} else {
						reportNode = new CheckTreeNode(BasicTreeNode.createProjectFile(file.sPath, file.lSize, handler.sName, handler.sServerName, "LOG_VIEW"));	
					}
					node.add(reportNode);
					
					if(file.sName.endsWith(".zip")) { 
						// The directory map is cleared for each archive, so folders are never
						// shared between archives. Its keys are folder paths inside the
						// archive.
						mapZipDirectory.clear();
						// Each archive entry with a "/" in its name gets a chain of folder nodes,
						// looked up by getZipDirKey and reused by later entries of the same
						// archive, and the entry node goes under the deepest folder. Entries
						// without "/" sit directly under the archive node. Example: "logs/a.txt"
						// and "logs/b.txt" share one "logs" folder holding both.
						CheckTreeNode zipNode = null ;
						for( int j = 0; j < file.arSubFile.size(); j++){								
							FileHandler zipHandler = file.arSubFile.get(j);
							String zipPath = zipHandler.sName;
							zipPath = zipPath.replace('\\','/');
							if(zipPath.indexOf("/") != -1){												
								sDirName = zipPath.substring(0, zipPath.lastIndexOf("/"));
								sDirNames = Inner_StringUtil.split(sDirName, "/", true);										
								for(int i = 0; i < sDirNames.length; i++){											
									// 속경로 디렉토리 처리
									if(mapZipDirectory.containsKey(getZipDirKey(sDirNames, i))){
										tmpZipNode = mapZipDirectory.get(getZipDirKey(sDirNames, i));
									}else{
										dirNode = new CheckTreeNode(BasicTreeNode.createDirectory(sDirNames[i],ImagePath.getInstance().imgTreeDirectory, false));
										// A top-level archive folder attaches to the archive node,
										// and a deeper one attaches to the parent found or created
										// in the previous step, which tmpZipNode still holds.
										if(i == 0) 
											reportNode.add(dirNode);
										else 
											tmpZipNode.add(dirNode);
										
										tmpZipNode = dirNode;									
										mapZipDirectory.put(getZipDirKey(sDirNames, i), dirNode);
									}																	
								}
								zipNode = new CheckTreeNode(BasicTreeNode.createZipFile(file.sPath, zipPath, zipHandler.lSize, handler.sName, handler.sServerName, "LOG_VIEW"));													
								tmpZipNode.add(zipNode);					
							} else {
								zipNode = new CheckTreeNode(BasicTreeNode.createZipFile(file.sPath, zipPath, zipHandler.lSize, handler.sName, handler.sServerName, "LOG_VIEW"));
								reportNode.add(zipNode);	
							}
						}
					}
				} else { 
					// Files in a subfolder of the project folder get folder nodes. mapDirectory is
					// not cleared between files, so every file under a folder shares that folder's
					// node.
					if(!sProjectDirPath.equals(sDirPath)){
						// 디렉터리 처리
						sDirName = sDirPath.substring(sProjectDirPath.length()+1 );
						sDirNames = CommonData.split(sDirName, "/", true);
						for( int i = 0; i < sDirNames.length; i++){
							// 속경로 디렉토리 처리
							if(mapDirectory.containsKey(sOldDir+"/"+sDirNames[i])){
								tmpNode = mapDirectory.get(sOldDir+"/"+sDirNames[i]);
							}else{
								dirNode = new CheckTreeNode(BasicTreeNode.createDirectory(sDirNames[i],ImagePath.getInstance().imgTreeDirectory, false));
								// New folders are inserted at index 0, so they come before files
								// already added at that level, and a folder created later appears
								// above one created earlier.
								if(i == 0) 
									node.insert(dirNode, 0);
								else 
									tmpNode.insert(dirNode, 0);
								
								tmpNode = dirNode;
								mapDirectory.put(sOldDir+"/"+sDirNames[i], dirNode);
							}
							// sOldDir accumulates the path of the folder just handled, and it is
							// reset for each file at the top of the loop.
							sOldDir = sOldDir+"/"+sDirNames[i];
						}
						// 디렉토리삽입 동일한 레벨에 리포트 삽입
						if(file.sName.endsWith(".zip")){
							reportNode = new CheckTreeNode(BasicTreeNode.createDirectory(file.sPath, ImagePath.getInstance().imgExtendZip, false));
						} else {
							reportNode = new CheckTreeNode(BasicTreeNode.createProjectFile(file.sPath, file.lSize, handler.sName, handler.sServerName, "LOG_VIEW"));
						}
						// The file or archive node is appended after any folders in the deepest
						// folder.
						tmpNode.add(reportNode);					
						
						if(file.sName.endsWith(".zip")) {
							// 압축 파일 내부 항목 삽입
							mapZipDirectory.clear();
							CheckTreeNode zipNode = null ;
							for( int j = 0; j < file.arSubFile.size(); j++){
								FileHandler zipHandler = file.arSubFile.get(j);
								String zipPath = zipHandler.sName;
								zipPath = zipPath.replace('\\','/');
								if(zipPath.indexOf("/") != -1){												
									sDirName = zipPath.substring(0, zipPath.lastIndexOf("/"));
									sDirNames = Inner_StringUtil.split(sDirName, "/", true);										
									for(int i = 0; i < sDirNames.length; i++){											
										// 속경로 디렉토리 처리
										if(mapZipDirectory.containsKey(getZipDirKey(sDirNames, i))){
											tmpZipNode = mapZipDirectory.get(getZipDirKey(sDirNames, i));
										}else{
											dirNode = new CheckTreeNode(BasicTreeNode.createDirectory(sDirNames[i],ImagePath.getInstance().imgTreeDirectory, false));
											if(i == 0) 
												reportNode.add(dirNode);
											else 
												tmpZipNode.add(dirNode);
											
											tmpZipNode = dirNode;									
											mapZipDirectory.put(getZipDirKey(sDirNames, i), dirNode);
										}																	
									}
									zipNode = new CheckTreeNode(BasicTreeNode.createZipFile(file.sPath, zipPath, zipHandler.lSize, handler.sName, handler.sServerName, "LOG_VIEW"));													
									tmpZipNode.add(zipNode);					
								} else {
									zipNode = new CheckTreeNode(BasicTreeNode.createZipFile(file.sPath, zipPath, zipHandler.lSize, handler.sName, handler.sServerName, "LOG_VIEW"));
									reportNode.add(zipNode);	
								}
							}
						}
					} else {
						// 루트디렉토리 안에 있는 경우 
						if(file.sName.endsWith(".zip")) {
							reportNode = new CheckTreeNode(BasicTreeNode.createDirectory(file.sPath, ImagePath.getInstance().imgExtendZip, false));
						}else{ 
							reportNode = new CheckTreeNode(BasicTreeNode.createProjectFile(file.sPath, file.lSize, handler.sName, handler.sServerName, "LOG_VIEW"));	
						}
						// Files directly in the project folder are appended to the kind node
						// itself.
						node.add(reportNode);	
						
						// The archive is expanded the same way as in the two branches above.
						if(file.sName.endsWith(".zip")) {
							// 압축 파일 내부 항목 삽입
							mapZipDirectory.clear();	
							CheckTreeNode zipNode = null ;
							for( int j = 0; j < file.arSubFile.size(); j++){								
								FileHandler zipHandler = file.arSubFile.get(j);
								String zipPath = zipHandler.sName;
								zipPath = zipPath.replace('\\','/');
								if(zipPath.indexOf("/") != -1){												
									sDirName = zipPath.substring(0, zipPath.lastIndexOf("/"));
									sDirNames = Inner_StringUtil.split(sDirName, "/", true);										
									for(int i = 0; i < sDirNames.length; i++){											
										// 속경로 디렉토리 처리
										if(mapZipDirectory.containsKey(getZipDirKey(sDirNames, i))){
											tmpZipNode = mapZipDirectory.get(getZipDirKey(sDirNames, i));
										}else{
											dirNode = new CheckTreeNode(BasicTreeNode.createDirectory(sDirNames[i],ImagePath.getInstance().imgTreeDirectory, false));
											if(i == 0) 
												reportNode.add(dirNode);
											else 
												tmpZipNode.add(dirNode);
											
											tmpZipNode = dirNode;									
											mapZipDirectory.put(getZipDirKey(sDirNames, i), dirNode);
										}																	
									}
									zipNode = new CheckTreeNode(BasicTreeNode.createZipFile(file.sPath, zipPath, zipHandler.lSize, handler.sName, handler.sServerName, "LOG_VIEW"));													
									tmpZipNode.add(zipNode);					
								} else {
									zipNode = new CheckTreeNode(BasicTreeNode.createZipFile(file.sPath, zipPath, zipHandler.lSize, handler.sName, handler.sServerName, "LOG_VIEW"));
									reportNode.add(zipNode);	
								}
							}							
						} 
					}
				}
			}
		} catch(Exception e){
			// Any exception is only printed; the method then returns null and leaves the nodes
			// added so far in place.
			System.err.println("ERRORmakeNode handler.name : " + handler.sName);
			e.printStackTrace();
			return null;
		}
		return node;
	}
	
	/**
	 * Lists the split output folder built from sSplitSavePath, the server name and the project
	 * name, and adds one node per entry found there, including any subfolder. Nothing is added if
	 * the folder is missing or cannot be listed.
	 */
	protected CheckTreeNode createSplitNode(CheckTreeNode node, ProjectHandler projectHandler )	{
		String sSplitDir = "";
		sSplitDir = projectHandler.sSplitSavePath + "/" + projectHandler.sServerName + "/" + projectHandler.sName + "/";
		File fSplitDir = new File(sSplitDir);
		CheckTreeNode reportNode = null; 
		if(fSplitDir.exists()){
			File[] files = fSplitDir.listFiles();
			if(files != null){
				Map<String, Vector<String>> mapSplit = new TreeMap<String, Vector<String>>();
				Vector<String> vcNode = new Vector<String>();
				for( int i = 0; i < files.length; i++){
					String sFilePath = files[i].getAbsolutePath();
					String sFileName = files[i].getName();
					// The key is the part after the first "_". A name without "_" gives indexOf
					// -1, so the whole name is kept. Example: "01_app.log" and "02_app.log" both
					// map to "app.log".
					sFileName = sFileName.substring(sFileName.indexOf("_")+1);
					if(mapSplit.containsKey(sFileName)){
						Vector<String> vcTmp = mapSplit.get(sFileName);
						vcTmp.add(sFilePath);
						mapSplit.put(sFileName, vcTmp);
					}else{
						vcNode = new Vector<String>();
						vcNode.add(sFilePath);
						mapSplit.put(sFileName, vcNode);
					}
				}
				// The TreeMap returns keys in sorted order, so entries sharing a key are grouped
				// and groups appear sorted; within a group the order is that of listFiles.
				for(String sKey : mapSplit.keySet()){
					Vector<String> vcTmp = mapSplit.get(sKey);
					for(int i = 0; i < vcTmp.size(); i++){
						File fSplit = new File(vcTmp.get(i).toString());
						// Nodes are labeled with the real file name, not the grouping key, and
						// carry the file's current length.
						reportNode = new CheckTreeNode(BasicTreeNode.createSplitFile(fSplit.getName(), fSplit.getPath(), fSplit.length(),  projectHandler.sName, projectHandler.sServerName, "LOG_VIEW", false, false));
						node.add(reportNode);
					}
				}
			}
		}
		
		return node;		
	}
	/**
	 * Builds a three-level filter tree from projectHandler.mapFilterFile: a group folder, then a
	 * pattern folder, then the file, all taken from the last three path segments. mapFilterFile
	 * must not be null.
	 */
	protected CheckTreeNode createFilterNode(CheckTreeNode node, ProjectHandler projectHandler )	{
		//node ==> Filter Logs
		sProjectName = projectHandler.sName;
		Map<String, FileHandler> mapData		= projectHandler.mapFilterFile;
		if( !mapData.isEmpty()){
			CheckTreeNode groupNode = null;
			CheckTreeNode patternNode = null;
			Map<String, CheckTreeNode> mapPattern = new HashMap<String, CheckTreeNode>();
			Map<String, CheckTreeNode> mapGroup = new HashMap<String, CheckTreeNode>();
			int iPatternGroup = 3;
			int iPattern = 2;
			int iFile = 1;
			int iSize = 0;
			
			for(String s : mapData.keySet()){				
				FileHandler fileHandler = mapData.get(s);
				// Example: "/home/u/grp/pat/f.log" splits into six parts starting with an empty
				// string, giving group "grp", pattern "pat" and file "f.log". Paths with fewer
				// than five parts are skipped.
				String[] sSplits = fileHandler.sPath.split("/");
				iSize = sSplits.length;
				if(iSize >= 5){
					// Pattern nodes are keyed by group and pattern together, so the same pattern
					// name under two groups gets two separate nodes. Groups are keyed by their
					// name alone.
					String sKey = sSplits[iSize-iPatternGroup] + "/" + sSplits[iSize-iPattern];
					if(!mapGroup.containsKey(sSplits[iSize-iPatternGroup])){
						groupNode = new CheckTreeNode(BasicTreeNode.createFilter(sSplits[iSize-iPatternGroup], false));
						node.add(groupNode);
						mapGroup.put(sSplits[iSize-iPatternGroup], groupNode);
					} else {
						groupNode = mapGroup.get(sSplits[iSize-iPatternGroup]);
					}					
					if(!mapPattern.containsKey(sKey)){
						patternNode = new CheckTreeNode(BasicTreeNode.createFilter(sSplits[iSize-iPattern],false));
						groupNode.add(patternNode);
						mapPattern.put(sKey, patternNode);
					} else {
						patternNode = mapPattern.get(sKey);
					}
					String sFileName = sSplits[iSize-iFile];
					patternNode.add(new CheckTreeNode(BasicTreeNode.createFilterFile(sFileName, fileHandler.sPath, fileHandler.lSize, sProjectName, projectHandler.sServerName, "LOG_VIEW", false, true)));
				}
			}
			mapPattern.clear();
		}
		return node;
	}
	
	/**
	 * 노드를 모두 열어 보여지도록 한다
	 * @param node
	 */
	private void allExpendNode(final CheckTreeNode node){
		// Each queued run expands the direct children of node and queues the same work for each
		// child, so deeper levels open in later event-queue passes. It reads the tree field at the
		// time it runs.
		SwingUtilities.invokeLater(new Runnable(){
			@Override
			public void run(){
				Enumeration e = node.children();
				while(e.hasMoreElements()) {
					CheckTreeNode groupNode = (CheckTreeNode)e.nextElement();
					tree.expandPath(new TreePath(groupNode.getPath()));
					allExpendNode(groupNode);
				}
			}
		});
	}
	/**
	 * Returns the panel itself, which holds the scroll pane with the tree.
	 */
	public Component getListTree(){
		return this;
	}
	/**
	 * path must end in a CheckTreeNode, or the cast throws ClassCastException.
	 */
	protected CheckTreeNode getTreeNode(TreePath path) {
		return (CheckTreeNode) (path.getLastPathComponent());
	}
}
