/*
 * A Swing tree whose cells are drawn and edited through check-tree renderer and editor classes,
 * and which can also act as a drag source. When a drag gesture is recognized, getFilename builds a
 * pipe-separated string from the lead selected node and its nearest ancestor marked as a kind
 * node, and that string becomes the drag payload. The drag source callbacks switch between two
 * custom cursors, record in isOver whether the drag is over a target, and tell the main frame
 * which component started the drag. The constructors differ in which owner they store, which drop
 * actions they allow and whether drag is registered at all.
 */
package log.viewer.gui.tree;

import com.talnomex.localization.Localization;

import java.awt.Color;
import java.awt.Component;
import java.awt.Cursor;
import java.awt.Point;
import java.awt.Toolkit;
import java.awt.datatransfer.StringSelection;
import java.awt.dnd.DnDConstants;
import java.awt.dnd.DragGestureEvent;
import java.awt.dnd.DragGestureListener;
import java.awt.dnd.DragSource;
import java.awt.dnd.DragSourceDragEvent;
import java.awt.dnd.DragSourceDropEvent;
import java.awt.dnd.DragSourceEvent;
import java.awt.dnd.DragSourceListener;
import java.awt.event.KeyListener;
import java.util.Locale;
import java.util.ResourceBundle;

import javax.swing.DefaultCellEditor;
import javax.swing.JTextField;
import javax.swing.JTree;
import javax.swing.tree.DefaultTreeModel;
import javax.swing.tree.TreeCellRenderer;
import javax.swing.tree.TreeNode;
import javax.swing.tree.TreePath;

import log.viewer.common.CommonData;
import log.viewer.gui.ImagePath;
import log.viewer.gui.LogManagerFrame;
import log.viewer.gui.dialog.OpenHiddenProjectDialog;
import log.viewer.gui.event.DefaultDeleteKeyListener;
import log.viewer.schedule.gui.dialog.JobWizardDialog;

public class JCheckTree extends JTree implements DragGestureListener, DragSourceListener {
	
	private ResourceBundle rb;
	/**
	 * Both cursors use the hotspot (5, 5); this one is shown when a drag starts and again after it
	 * leaves a target, while cursorDoc is shown on entering one.
	 */
	private Cursor cursorNoDoc = Toolkit.getDefaultToolkit().createCustomCursor(ImagePath.getInstance().imgCursorNoDoc.getImage() , new Point(5, 5), "NoDocCursor");
	private Cursor cursorDoc = Toolkit.getDefaultToolkit().createCustomCursor(ImagePath.getInstance().imgCursorDoc.getImage() , new Point(5, 5), "DocCursor");
	

	/**
	 * Only stored and read back through setCheckBox and getCheckBox.
	 */
	private boolean isCheck = true;
	private LogManagerFrame main;
	private boolean isOver = false;
	private JobWizardDialog dlgPatternSchedule;
	/**
	 * Values for iKind; the two pattern kinds make dragGestureRecognized require a selected job
	 * before dragging.
	 */
	public static final int PATTERN_FILTER = 0;
	public static final int PATTERN_REPORT = 1;	
	public static final int PROJECT = 2;	
	public int iKind;
	/**
	 * Handed to main.setDragSourceTree on dragEnter; it stays null unless the four-argument
	 * constructor is used.
	 */
	Component tree = null;
	/**
	 * When true, a drag may start even while main.isShow is set.
	 */
	public boolean isDrag;
	public OpenHiddenProjectDialog parent2;
	
	public static final String _sRevision = "0.10";
	
	/**
	 * Registers the drag recognizer only when isDragDrop is true, and allows both copy and move.
	 */
	public JCheckTree(LogManagerFrame main, TreeNode root, boolean isDragDrop) {
		super(root);
		Locale locale = new Locale(CommonData.getIntance().sLanguage);
		rb = ResourceBundle.getBundle("com/talnomex/localization/res/logquest/JCheckTree", locale);
		this.main = main;

		// set cell renderer
		super.setCellRenderer(new CheckTreeCellRenderer(this));
		super.setCellEditor(new CheckTreeCellEditor(this));
		super.setEditable(true);
		super.setBackground(Color.white);			
		setBorder(null);		
		
		DragSource dragSource = DragSource.getDefaultDragSource();
		if (isDragDrop) {
			dragSource.createDefaultDragGestureRecognizer(this, DnDConstants.ACTION_COPY_OR_MOVE, this);
		}
	}	
	
	/**
	 * Like the first constructor, but it allows move only and keeps the component that dragEnter
	 * reports to the main frame.
	 */
	public JCheckTree(LogManagerFrame main, TreeNode root, boolean isDragDrop, Component tree) {
		super(root);
		Locale locale = new Locale(CommonData.getIntance().sLanguage);
		rb = ResourceBundle.getBundle("com/talnomex/localization/res/logquest/JCheckTree", locale);
		this.tree = tree;

		this.main = main;

		// set cell renderer
		super.setCellRenderer(new CheckTreeCellRenderer(this));
		super.setCellEditor(new CheckTreeCellEditor(this));
		super.setEditable(true);
		super.setBackground(Color.white);			
		setBorder(null);		
		
		DragSource dragSource = DragSource.getDefaultDragSource();
		if (isDragDrop) {
			dragSource.createDefaultDragGestureRecognizer(this, DnDConstants.ACTION_MOVE, this);
		}
	}		

	
	
	/**
	 * Always registers the drag recognizer, and keeps the dialog used for the job check.
	 */
	public JCheckTree(JobWizardDialog parent, int iKind, TreeNode root) {
		super(root);
		Locale locale = new Locale(CommonData.getIntance().sLanguage);
		rb = ResourceBundle.getBundle("com/talnomex/localization/res/logquest/JCheckTree", locale);
		this.dlgPatternSchedule = parent;
		this.iKind = iKind;
		
		// set cell renderer
		super.setCellRenderer(new CheckTreeCellRenderer(this));
		super.setCellEditor(new CheckTreeCellEditor(this));		
		super.setEditable(true);
		super.setBackground(Color.white);			
		setBorder(null);
				
		DragSource dragSource = DragSource.getDefaultDragSource();
		dragSource.createDefaultDragGestureRecognizer(this, DnDConstants.ACTION_MOVE, this);		
	}
	
	
	/**
	 * No resource bundle is loaded here; dragGestureRecognized reads rb only when
	 * dlgPatternSchedule is set, which this constructor leaves null.
	 */
	public JCheckTree(int iKind, TreeNode root) {
		super(root);
		this.iKind = iKind;
		
		// set cell renderer
		super.setCellRenderer(new CheckTreeCellRenderer(this));
		super.setCellEditor(new CheckTreeCellEditor(this));		
		super.setEditable(true);
		super.setBackground(Color.white);			
		setBorder(null);
				
		DragSource dragSource = DragSource.getDefaultDragSource();
		dragSource.createDefaultDragGestureRecognizer(this, DnDConstants.ACTION_MOVE, this);		
	}
	  
	public JCheckTree(LogManagerFrame main, DefaultTreeModel model) {
		super(model);
		this.main = main;
		
		// set cell renderer
		super.setCellRenderer(new CheckTreeCellRenderer(this));
		// Uses a plain text field editor instead of the check editor, and registers no drag
		// recognizer.
		super.setCellEditor(new DefaultCellEditor(new JTextField()));
		super.setEditable(true);
		super.setBackground(Color.white);			
		setBorder(null);
	}

	@Override
	public void dragGestureRecognized(DragGestureEvent e) {
		// In the filter or report kinds, the drag is refused with a message until the dialog has a
		// non-empty job name.
		if (dlgPatternSchedule!= null && (iKind == PATTERN_FILTER || iKind == PATTERN_REPORT) && dlgPatternSchedule.getSelectedJobName().equals("")) {
			dlgPatternSchedule.showMessage(Localization.getString(rb, "message.select.a.job"));
			return;
		}
		
		String sValue = getFilename();
		// && binds tighter than ||, so the drag stops when there is no payload, or when main is
		// shown and isDrag is false.
		if (sValue == null || (main != null  && main.isShow)  && !isDrag)
			return;
		
		e.startDrag(cursorNoDoc, new StringSelection(sValue), this);
	}

	@Override
	public void dragDropEnd(DragSourceDropEvent dsde) {
		// Clears the over-target flag once the drag finishes, whatever its outcome.
		isOver = false;
	}

	@Override
	public void dragEnter(DragSourceDragEvent dsde) {
		dsde.getDragSourceContext().setCursor(cursorDoc);		
		
		if (main != null)
			main.setDragSourceTree(tree);		
	}  	  

	@Override
	public void dragExit(DragSourceEvent dse) {
		isOver = false;
		dse.getDragSourceContext().setCursor(cursorNoDoc);
	}

	@Override
	public void dragOver(DragSourceDragEvent dsde) {
		// Set on every dragOver event, and cleared again by dragExit and dragDropEnd.
		isOver = true;
	}

	@Override
	public void dropActionChanged(DragSourceDragEvent dsde) {		
	}
	
	/**
	 * For example, a node with server "srv", project "p", type "LOG", file "a.log", filter flag
	 * false and kind ancestor "App" yields "srv/p|LOG|a.log|App|false". Any exception, such as a
	 * missing selection or a node that is not a CheckTreeNode, is printed and null is returned.
	 */
	public String getFilename() {
		try {
			TreePath path = getLeadSelectionPath();
			CheckTreeNode node =  (CheckTreeNode)path.getLastPathComponent();
			CheckTreeNode parentNode = (CheckTreeNode)node.getParent();
			// Climbs to the first ancestor whose user object is a kind node; if none is found, the
			// log name stays empty.
			while (parentNode != null && !((BasicTreeNode) parentNode.getUserObject()).isKindNode) {
				parentNode = (CheckTreeNode) parentNode.getParent();
			}
			
			String sProject = ((BasicTreeNode) node.getUserObject()).sProject;
			String sExcute = ((BasicTreeNode) node.getUserObject()).sServerName;
			
			String sType = ((BasicTreeNode) node.getUserObject()).sType;
			String sFile = ((BasicTreeNode) node.getUserObject()).sFilePath;

			String sLogName = "";
			if (parentNode != null)
				sLogName = ((BasicTreeNode) parentNode.getUserObject()).sText;	
			
			String sFilter = String.valueOf(((BasicTreeNode) node.getUserObject()).isFilterFile);
			boolean isReport = ((BasicTreeNode) node.getUserObject()).isReport;

			// No payload is built when a required field is null, or for a REPORT_VIEW node flagged
			// as a report.
			if (sProject == null || sType == null || sFile == null || (sType.equals("REPORT_VIEW") && isReport)) {
				return null;
			}

			return sExcute + "/" + sProject + "|" + sType + "|" + sFile + "|" + sLogName + "|" + sFilter;
		} catch (Exception ex) {
			System.err.println("[JCheckTree][getFileName] : " + ex.getMessage());
		}
		
		return null;
	}
	
	/**
	 * Returns an empty string with no selection, and otherwise the alias, trimmed for zip entries.
	 */
	public String getSelectZipFileName() {
		TreePath path = getLeadSelectionPath();
		if (path == null)
			return "";
		
		CheckTreeNode node =  (CheckTreeNode)path.getLastPathComponent();
	
		String zip = ((BasicTreeNode) node.getUserObject()).getAlias();
		
		// For example, "logs.zip(a.log)" becomes "a.log": the text after the last "(" with the
		// final character dropped.
		if (zip.indexOf(".zip(") != -1) {
			zip = zip.substring(zip.lastIndexOf("(")+1, zip.length() -1);
		}
		
		return zip;
	}
	
	public long getSelectFileSize() {
		TreePath path = getLeadSelectionPath();
		// With no selection the result is 1, not 0.
		if (path == null)
			return 1;
		
		CheckTreeNode node =  (CheckTreeNode)path.getLastPathComponent();
	
		return ((BasicTreeNode) node.getUserObject()).lSize;
	}	

    /**
     * overridden to wrap the given renderer in a CheckTreeCellRenderer;
     * a null renderer is ignored
     * 
     * @param renderer
     *            TreeCellRenderer
     */
	@Override
	public void setCellRenderer(TreeCellRenderer renderer) {
		// A null renderer leaves the current renderer in place.
		if (renderer != null)
			super.setCellRenderer(new CheckTreeCellRenderer(this, renderer));
	}

	/**
	 * Sets a CheckTreeCellEditor that uses the given renderer.
	 */
	public void setEditorRenderer(TreeCellRenderer renderer) {
		// Goes through the JTree setCellEditor, so the new editor replaces the one set by a
		// constructor.
		setCellEditor(new CheckTreeCellEditor(this, renderer));
	}

	/**
	 * Sets whether the tree is displayed with check boxes.
	 * 
	 * @param checkBox - boolean
	 */
	public void setCheckBox(boolean checkBox) {
		isCheck = checkBox;
	}

	public boolean getCheckBox() {
		return isCheck;
	}	

	public boolean isDragOver() { return isOver; }
	
	public void removeDeleteKeyListener() {
		// Loops over the listener array fetched before the loop, so removing entries inside it
		// does not disturb the iteration.
		KeyListener[] keyListener = getKeyListeners();
		for (int i=0; i < keyListener.length; i++) {
			if (keyListener[i] instanceof DefaultDeleteKeyListener) {
				removeKeyListener(keyListener[i]);
			}
		}
	}	
}
