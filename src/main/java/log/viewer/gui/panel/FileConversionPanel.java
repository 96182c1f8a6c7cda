/*
 * Builds the Swing panel of the file conversion dialog. It offers a choice of output format and
 * line limit, a check-box tree of the project's filter result files, and radio buttons for
 * overwriting or renaming the converted file. The tree is built from the project's filter file
 * map, grouped first by group name and then by pattern name, with every file checked at the start.
 * Checking or unchecking a node enables or disables the dialog's OK button, and the dialog reads
 * the user's choices back through the getters and getData. init resets the controls and, when a
 * tree already exists, rebuilds it from the current project data.
 */
package log.viewer.gui.panel;

import com.talnomex.basis.util.Inner_StringUtil;
import com.talnomex.localization.Localization;

import java.awt.Color;
import java.awt.Font;
import java.awt.FontMetrics;
import java.util.ArrayList;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Locale;
import java.util.Map;
import java.util.ResourceBundle;

import javax.swing.BorderFactory;
import javax.swing.ButtonGroup;
import javax.swing.JComboBox;
import javax.swing.JFileChooser;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.JScrollPane;
import javax.swing.JTextField;
import javax.swing.SwingUtilities;
import javax.swing.border.LineBorder;
import javax.swing.border.TitledBorder;
import javax.swing.event.CellEditorListener;
import javax.swing.event.ChangeEvent;
import javax.swing.plaf.basic.BasicTreeUI;
import javax.swing.tree.TreePath;

import log.viewer.common.CommonData;
import log.viewer.common.FileHandler;
import log.viewer.gui.ImagePath;
import log.viewer.gui.dialog.FileConversionDialog;
import log.viewer.gui.tree.BasicTreeNode;
import log.viewer.gui.tree.CheckTreeCellEditor;
import log.viewer.gui.tree.CheckTreeNode;
import log.viewer.gui.tree.JCheckTree;
import log.viewer.gui.tree.NewBasicTreeCellRenderer;

import org.apache.commons.collections.FastArrayList;

public class FileConversionPanel extends JPanel
{
	/**
	 * Localized strings for this panel, picked in the constructor from the language held in
	 * CommonData.
	 */
	private ResourceBundle rb;
	private FileConversionDialog parent;
	
	private JLabel laFileType;
	private JLabel laLimitLine;
	private JComboBox comboFileType;
	private JComboBox comboLimitLine;
	
	private JPanel pFileTree = new JPanel();
	private JTextField tfSavePath;
	private JCheckTree tree;
	private JScrollPane scrollPane = new JScrollPane();
	private ButtonGroup btnGrpSaveFileName = new ButtonGroup();	
	private JRadioButton rbSaveFileCover;
	/**
	 * Last directory picked in chooserSavePath, with backslashes turned into forward slashes.
	 */
	private String sCurrentPath;

	/**
	 * Entries of the format combo; getConversionType maps them by their text, ignoring case, to 0
	 * for CSV and 1 for XML.
	 */
	private Object[] objFileTypes = {"CSV", "XML"};
	
	/**
	 * Set from the project info each time getTreeData runs, so it follows the most recent tree
	 * build.
	 */
	private Map<String, FileHandler> mapFilterFile;
	
	/**
	 * Position of the localized all-lines entry, which is the sixth and last of the limit choices
	 * added in jbInit.
	 */
	public static final int ALL_LINE_INDEX = 5;
	
	public FileConversionPanel(FileConversionDialog parent)
	{
		// The bundle must be loaded before jbInit runs, because every label text comes from it.
		Locale locale = new Locale(CommonData.getIntance().sLanguage);
		rb = ResourceBundle.getBundle("com/talnomex/localization/res/logquest/FileConversionPanel", locale);

		this.parent = parent;
		try
		{
			// Any exception is only printed, so a failed build leaves a partly filled panel
			// instead of stopping the dialog.
			jbInit();
		}
		catch (Exception ex)
		{
			ex.printStackTrace();
		}
	}

	private void jbInit() throws Exception 
	{
		// Absolute layout: every child is placed with setBounds, so all sizes and positions here
		// must be kept in step by hand.
		setLayout(null);

		pFileTree.setBounds(10, 3, 730, 255);
		pFileTree.setLayout(null);
		
		laFileType = new JLabel();
		laFileType.setBounds(14, 10, 137, 25);
		laFileType.setText(Localization.getString(rb, "label.file.type") + " : ");
		FontMetrics fm = laFileType.getFontMetrics(laFileType.getFont());
		
		comboFileType = new JComboBox();
		comboFileType.setBorder(BorderFactory.createLineBorder(Color.LIGHT_GRAY));
		// The combo starts 35 pixels past the measured width of the label text, so a longer
		// translated label pushes the combo right instead of overlapping it.
		comboFileType.setBounds(fm.stringWidth(laFileType.getText()) + 35, 10, 150, 22);
		for (int i=0; i<objFileTypes.length; i++)
			comboFileType.addItem(objFileTypes[i]);
		comboFileType.setFocusable(false);

		laLimitLine = new JLabel();
		laLimitLine.setBounds(345, 10, 100, 25);
		laLimitLine.setText(Localization.getString(rb, "label.limit.line") + " : ");
		fm = laLimitLine.getFontMetrics(laLimitLine.getFont());
		
		comboLimitLine = new JComboBox();
		comboLimitLine.setBorder(BorderFactory.createLineBorder(Color.LIGHT_GRAY));
		// The combo is measured the same way as above, offset from the label's own x position of
		// 345 plus 10 pixels.
		comboLimitLine.setBounds(fm.stringWidth(laLimitLine.getText()) + 355, 10, 100, 22);
		// The last entry is the localized all-lines text. It is not a number, so getLimitLine
		// returns -1 for it, and isAll detects it by its text.
		Object[] objLimitLines = {"100", "500", "1000", "5000", "10000", Localization.getString(rb, "combo.box.item.all.line")};
		for (int i=0; i<objLimitLines.length; i++)
			comboLimitLine.addItem(objLimitLines[i]);
		comboLimitLine.setFocusable(false);
		
		scrollPane.setBounds(10, 43, 680, 201);
		// createFileTree also stores the tree in the tree field, which init later removes from
		// this viewport.
		scrollPane.getViewport().add(createFileTree());
		
		JPanel paFilterSaveName = new JPanel();		
		TitledBorder titledBorderSaveName = new TitledBorder(new LineBorder(Color.GRAY, 1, false), Localization.getString(rb, "title.border.save.conversed.file"), 0, 0, null, null);
		titledBorderSaveName.setTitleFont(new Font("", 0, 12));
		paFilterSaveName.setBorder(titledBorderSaveName);
		paFilterSaveName.setLayout(null);
		paFilterSaveName.setBounds(16, 256, 685, 69);
		
		JLabel laText = new JLabel();
		laText.setText(Localization.getString(rb, "label.comment.about.save.path.conversed.file"));
		laText.setBounds(20, 18, 600, 41);	
		
		paFilterSaveName.add(laText);
		
		JPanel paFilterSaveSame = new JPanel();
		TitledBorder titledBorderSaveSame = new TitledBorder(new LineBorder(Color.GRAY, 1, false), Localization.getString(rb, "title.border.process.overwrite.conversion.file"), 0, 0, null, null);
		titledBorderSaveSame.setTitleFont(new Font("",0,12));
		paFilterSaveSame.setBorder(titledBorderSaveSame);
		paFilterSaveSame.setLayout(null);
		paFilterSaveSame.setBounds(16, 330, 685, 83);
		
		rbSaveFileCover = new JRadioButton();
		rbSaveFileCover.setOpaque(false);
		rbSaveFileCover.setActionCommand(Boolean.TRUE.toString());
		rbSaveFileCover.setFocusable(false);
		rbSaveFileCover.setRequestFocusEnabled(false);
		rbSaveFileCover.setText(Localization.getString(rb, "radio.button.overwrite.conversion.file"));	
		rbSaveFileCover.setBounds(18, 20, 320, 25);
		btnGrpSaveFileName.add(rbSaveFileCover);
		paFilterSaveSame.add(rbSaveFileCover);
		
		JRadioButton rbSaveFileIncrease = new JRadioButton();
		rbSaveFileIncrease.setOpaque(false);
		rbSaveFileCover.setActionCommand(Boolean.FALSE.toString());
		rbSaveFileIncrease.setFocusable(false);
		// Rename is the default choice, so isOverWrite returns false until the user picks
		// overwrite.
		rbSaveFileIncrease.setSelected(true);
		btnGrpSaveFileName.add(rbSaveFileIncrease);
		rbSaveFileIncrease.setRequestFocusEnabled(false);
		rbSaveFileIncrease.setText(Localization.getString(rb, "radio.button.rename.conversion.file"));
		rbSaveFileIncrease.setBounds(18, 49, 377, 25);
		paFilterSaveSame.add(rbSaveFileIncrease);
		
		pFileTree.add(laFileType);
		pFileTree.add(comboFileType, null);		
		pFileTree.add(laLimitLine, null);
		pFileTree.add(comboLimitLine, null);		
		pFileTree.add(scrollPane, null);
		add(pFileTree, null);
		add(paFilterSaveSame, null);
		add(paFilterSaveName);		
	}
	
	private JCheckTree createFileTree()
	{
		String sRoot;
		// The root label uses the project's own name only for the user-opened project; otherwise
		// it uses the name held in CommonData.
		if(parent.main.projectInfo != null && parent.main.projectInfo.sName.equals("User Open"))
			sRoot = "User Open";
		else
			sRoot = CommonData.getIntance().sName;
		
		CheckTreeNode root = new CheckTreeNode(BasicTreeNode.createDirectory(Localization.getString(rb, "tree.root.filter.file.list1") + sRoot + " " + Localization.getString(rb, "tree.root.filter.file.list2"), ImagePath.getInstance().imgTreeFilterFolder, false)); 
		// The root is kept in a final local so the listener below can walk the tree from the root.
		final CheckTreeNode ckRoot = root;			
		tree = new JCheckTree(parent.main, root, false);
		tree.setRowHeight(18);
		tree.setCheckBox(true);
		tree.setCellRenderer(new NewBasicTreeCellRenderer());
		tree.setEditorRenderer(new NewBasicTreeCellRenderer());			
		tree.setRootVisible(true);
		
		tree.getCellEditor().addCellEditorListener(new CellEditorListener(){
			public void editingCanceled(ChangeEvent e){			
			}
			
			// The OK button stays enabled only while at least one file is still checked
			public void editingStopped(ChangeEvent e){
				CheckTreeCellEditor selectedit = (CheckTreeCellEditor)e.getSource();
				CheckTreeNode selectNode = (CheckTreeNode)selectedit.getCellEditorValue();
				CheckTreeNode childNode = null, childChildNode = null;
				int iCount = 0;
				
				// A node that has just been checked is enough to enable OK, and unchecking the
				// root counts as nothing being checked.
				if(selectNode.isSelected()) iCount = 1;
				else if(selectNode.isRoot()) iCount = 0;
				else
				{
					// Otherwise the code counts the patterns that still hold a checked file,
					// walking root, group, pattern and file, and skipping the node just changed
					// when it appears as a group or a pattern. Example: unchecking pattern A under
					// group G, while pattern B under G still has one checked file, gives a count
					// of 1, so OK stays enabled.
					for(Enumeration enumeration = ckRoot.children(); enumeration.hasMoreElements();)
					{
						childNode = (CheckTreeNode)enumeration.nextElement();
						if(childNode == selectNode) continue;
				
						for(Enumeration enumeration1 = childNode.children(); enumeration1.hasMoreElements();)
						{
							childChildNode = (CheckTreeNode)enumeration1.nextElement();
							if(childChildNode == selectNode) continue;
						 
							for(Enumeration childChildEnum = childChildNode.children(); childChildEnum.hasMoreElements();)
							{
								final CheckTreeNode leafNode = (CheckTreeNode)childChildEnum.nextElement();
								
								if(leafNode.isSelected())
								{
									iCount++;
									// One checked file is enough for this pattern, since the count
									// only needs to be above zero.
									break;
								}
							}	
						}
					}
				}
				parent.btnOK.setEnabled(iCount > 0 ? true : false);
			}	
		});
		
		BasicTreeUI bt = (BasicTreeUI)tree.getUI();
		bt.setCollapsedIcon(ImagePath.getInstance().imgTreePlus);
		bt.setExpandedIcon(ImagePath.getInstance().imgTreeMinus);
		
		// createNode adds the groups to the same root object the tree was built with and returns
		// it, so the model sees the new children. The root is then checked along with the files.
		root = createNode(root, getTreeData());
		root.setSelected(true);
		
		// Expansion is queued on the event thread, so it runs after this build finishes.
		allExpendNode((CheckTreeNode)tree.getModel().getRoot());
		revalidate();
		
		return tree;
	}
	
	/**
	 * Groups the project's filter files as group name, then pattern name, then file names.
	 * Example: files a and b in group G with pattern P, and file c in G with pattern Q, give
	 * {G={P=[a,b], Q=[c]}}. HashMaps are used, so the order of groups and patterns in the tree is
	 * not fixed.
	 */
	private Map<String, Map<String, ArrayList<String>>> getTreeData()
	{
		Map<String, Map<String, ArrayList<String>>> mapData = new HashMap<String, Map<String, ArrayList<String>>>();
	    Map<String, ArrayList<String>> mapPattern = null;
	    ArrayList<String> alfile = null;
	    
	    mapFilterFile = parent.main.projectInfo.mapFilterFile;
	    
	    for (String sKey : mapFilterFile.keySet())
	    {
	    	FileHandler file = mapFilterFile.get(sKey);
	    	
	    	// A new group always starts a new pattern map and a new file list; a known group
	    	// reuses its map, and also the pattern's list when that pattern already exists.
	    	if (!mapData.containsKey(file.sGroupName))
	    	{
	    		mapPattern = new HashMap<String, ArrayList<String>>();
	    		alfile = new ArrayList<String>();
	    	}
	    	else
	    	{
	    		mapPattern = mapData.get(file.sGroupName);
	    		
	    		if (!mapPattern.containsKey(file.sPatternName))
	    			alfile = new ArrayList<String>();
	    		else
	    			alfile = mapPattern.get(file.sPatternName);
	    	}
	    	
	    	alfile.add(file.sName);
			// Putting the map and the list back on every pass is harmless for entries already
			// stored and is needed for new ones.
			mapPattern.put(file.sPatternName, alfile);
			
			mapData.put(file.sGroupName, mapPattern);
	    }
	    
		return mapData;
	}
	
	@SuppressWarnings("unchecked")
	private CheckTreeNode createNode(CheckTreeNode root, Map<String, Map<String, ArrayList<String>>> mapData)
	{
		String sFilterFilePath = parent.main.projectInfo.sFilterSavePath;
		
		for (String sGroupName : mapData.keySet())
		{
			final CheckTreeNode groupNode = new CheckTreeNode(BasicTreeNode.createGroup(sGroupName, "", "filterGroup", parent.main.projectInfo.isRemote, parent.main.projectInfo.isConnect, false, ImagePath.getInstance().imgTreeFilterGroup, false, "FILTER_VIEW"));
			
			Map<String, ArrayList<String>> mapPattern = mapData.get(sGroupName);
	    	Iterator iterPattern = mapPattern.keySet().iterator();
	    	while(iterPattern.hasNext())
	    	{
	    		String sPatternName = (String)iterPattern.next();
	    		final CheckTreeNode patternNode = new CheckTreeNode(BasicTreeNode.createFilter(sPatternName, false));
	    		
	    		ArrayList<String> alFiles = mapPattern.get(sPatternName);
	    		for (int i=0; i<alFiles.size(); i++)
	    		{
	    			// Example: save path /data, server s1, project p, group G, pattern P and file
	    			// a.log give /data/s1/p/G/P/a.log, which is the path getData later returns.
	    			String sFullPath = sFilterFilePath + "/" + parent.main.projectInfo.sServerName + "/" + parent.main.projectInfo.sName + "/" + sGroupName + "/" + sPatternName + "/" + alFiles.get(i);
	    			final CheckTreeNode fileNode = new CheckTreeNode(BasicTreeNode.createFilterFile(alFiles.get(i), sFullPath, 0l, null, null, "FILTER_VIEW", false, false));
	    			fileNode.setSelected(true);
	    			
	    			patternNode.add(fileNode);
	    		}
	    		
	    		groupNode.add(patternNode);
	    	}
			root.add(groupNode);
		}

		return root;
	}
	
	/**
	 * Expands each child of the node and then recurses into it. Each level is queued as a separate
	 * event-thread task, so parents expand before their children.
	 */
	private void allExpendNode(final CheckTreeNode node)
	{
		javax.swing.SwingUtilities.invokeLater(new Runnable() {
			public void run()
			{
				for(Enumeration e = node.children(); e.hasMoreElements();)
				{
			 		final CheckTreeNode groupNode = (CheckTreeNode)e.nextElement();
			 		tree.expandPath(new TreePath(groupNode.getPath()));
			 		
			 		allExpendNode(groupNode);
				}
			}
		});
	 }
	
	/**
	 * Lets the user pick one directory. On approval the path is normalized, so C:\logs\out becomes
	 * C:/logs/out, and it is copied into the save path field when that field exists.
	 */
	public void chooserSavePath()
	{
		JFileChooser fileChooser = new JFileChooser(Localization.getString(rb, "filechooser.select.file"));
		fileChooser.setMultiSelectionEnabled(false);
		fileChooser.setFileSelectionMode(JFileChooser.DIRECTORIES_ONLY);
		int choice = fileChooser.showOpenDialog(this);
		if(choice == JFileChooser.APPROVE_OPTION)
		{
			sCurrentPath = fileChooser.getSelectedFile().getAbsolutePath();				
			if(sCurrentPath.indexOf('\\')!=-1)
				sCurrentPath = Inner_StringUtil.replaceString(sCurrentPath,"\\","/");
			
			if (tfSavePath != null) tfSavePath.setText(sCurrentPath);				
		}
	}
	
	public JCheckTree getCheckTree()
	{
		return this.tree;
	}
	
	/**
	 * Returns 0 for CSV, 1 for XML, and -1 when the combo is missing or shows neither format.
	 */
	public int getConversionType()
	{
		int iType = -1;
		
		if(comboFileType == null) return iType;
		
		if(comboFileType.getSelectedItem().toString().toLowerCase().trim().equals("csv"))
			iType = 0;
		else if(comboFileType.getSelectedItem().toString().toLowerCase().trim().equals("xml"))
			iType = 1;
		
		return iType;
	}
	
	/**
	 * Returns the chosen line count, or -1 when the combo is missing or the all-lines entry is
	 * chosen, because that text does not parse as a number.
	 */
	public int getLimitLine()
	{
		int iLine = -1;
		
		if(comboLimitLine == null) return iLine;
		
		try{
			iLine = Integer.parseInt((String)comboLimitLine.getSelectedItem());
		}catch(NumberFormatException e){
			iLine = -1;
		}
		
		return iLine;
	}
	
	public boolean isAll()
	{
		// Appending an empty string turns a null selection into the text "null", which never
		// matches, so this returns false in that case.
		if((comboLimitLine.getSelectedItem()+"").equalsIgnoreCase(Localization.getString(rb, "combo.box.item.all.line")))
			return true;
		else 
			return false;
	}
	
	public String getSavePath()
	{
		// An empty field is reported as null, so callers only need to test for null.
		if(tfSavePath == null || tfSavePath.getText() == null || tfSavePath.getText().equals(""))
			return null;
		return tfSavePath.getText();
	}
	
	protected CheckTreeNode getTreeNode(TreePath path)
	{
		return (CheckTreeNode)path.getLastPathComponent();
	}
	
	/**
	 * Walks root, group, pattern and file, and collects the full path of each checked leaf. Only
	 * leaves at the third level count, and groups with no children are skipped. The result follows
	 * the tree's child order and is returned as a clone of the list built here.
	 */
	public FastArrayList getData()
	{
		FastArrayList arTmp = new FastArrayList();
		CheckTreeNode node = (CheckTreeNode)tree.getModel().getRoot();
		String sConversedFilePath = null;

		Enumeration e = node.children();
		int iSize = 0;
		while (e.hasMoreElements())
		{
			node = (CheckTreeNode)e.nextElement();
			
			if (node.getChildCount() == 0) 
			{
				continue;
			}
			
			iSize = node.getChildCount();

			for (int j=0; j<iSize; j++)
			{
				CheckTreeNode bnode = (CheckTreeNode)node.getChildAt(j);
				Enumeration eChild = bnode.children();
				
				while (eChild.hasMoreElements())
				{
					CheckTreeNode nodeChild = (CheckTreeNode)eChild.nextElement();
					if (nodeChild.isSelected() && nodeChild.isLeaf())
					{
						sConversedFilePath = ((BasicTreeNode)nodeChild.getUserObject()).getPath();
						System.out.println("[FileConversionPanel][getData()] sConversedFilePath : " + sConversedFilePath);
						arTmp.add(sConversedFilePath);
					}
				}
			}
		}
		return (FastArrayList)arTmp.clone();
	}

	/**
	 * Unchecks the root and its group nodes, sets both combos back to their first entries (CSV and
	 * 100), clears the path field, and then swaps in a freshly built tree. The new tree starts
	 * with every file checked again.
	 */
	public void init()
	{
		if (tree != null)
		{
			CheckTreeNode node = (CheckTreeNode)tree.getModel().getRoot();
			
			if (node != null) node.setSelected(false);
			
			Enumeration e = node.children();
			
			while (e.hasMoreElements())
			{
				node = (CheckTreeNode)e.nextElement();
				node.setSelected(false);
			}
		}
		
		if (comboFileType != null) comboFileType.setSelectedIndex(0);
		if (comboLimitLine != null) comboLimitLine.setSelectedIndex(0);
		if (tfSavePath != null) tfSavePath.setText("");
		
		if (tree != null)
		{
			// The old tree is taken out of the viewport before the new one is added.
			scrollPane.getViewport().remove(tree);
			scrollPane.getViewport().add(createFileTree());
		}
	}
	
	/**
	 * True only when the overwrite button is the selected one in its group.
	 */
	public boolean isOverWrite()
	{
		return rbSaveFileCover.isSelected();
	}
}
