/*
 * A panel wrapping a JTree of the file system for DirectoryChooser. The tree has a hidden root
 * with one child per File.listRoots entry. Each child is seeded with a placeholder child so it
 * shows an expand handle. Expanding a node loads its children on a background thread, then reloads
 * that node's model on the event thread. Selecting a node records it in selectNode and
 * m_clickedPath and pushes its absolute path into the chooser's text field. The make, delete and
 * parent operations all act on that recorded selection. reLoad re-applies the custom handle icons
 * after each refresh.
 */
package com.talnomex.basis.file;

import com.talnomex.basis.logs.Logger;

import java.awt.BorderLayout;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.io.File;
import java.util.Enumeration;
import java.util.Vector;

import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTree;
import javax.swing.SwingUtilities;
import javax.swing.ToolTipManager;
import javax.swing.event.TreeExpansionEvent;
import javax.swing.event.TreeExpansionListener;
import javax.swing.event.TreeSelectionEvent;
import javax.swing.event.TreeSelectionListener;
import javax.swing.plaf.basic.BasicTreeUI;
import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.DefaultTreeModel;
import javax.swing.tree.TreeCellRenderer;
import javax.swing.tree.TreePath;
import javax.swing.tree.TreeSelectionModel;

public class DirectoryTree extends JPanel {

    // Fields
    protected JTree             m_tree;
    protected DefaultTreeModel  m_model;

	/**
	 * Reused as the loop variable while adding drive nodes in the constructor.
	 */
	protected DefaultMutableTreeNode node = null;
	protected DefaultMutableTreeNode selectNode = null;

	/**
	 * Set by both the selection listener and PopupTrigger, and read by parentDirectory.
	 */
	protected TreePath          m_clickedPath; // 클릭된 경로

    private DirectoryChooser _main;
	
	/**
	 * Root nodes in the same order as the combo entries from getRootDir; selectDir and goDir index
	 * into it.
	 */
	private Vector vc_rootDir = new Vector();

	/**
	 * Returned to the chooser as the combo's initial selection.
	 */
	private int iIndex; // 루트에서 선택된 경로(콤보에서 선택되어지는)

    //-----------------------------------------------------------------
    /** Constructor */
    public DirectoryTree(Object chooser) {
      // main
      _main = (DirectoryChooser)chooser;

      // create
	   setLayout(new BorderLayout());

      // root
      DefaultMutableTreeNode top = 
        new DefaultMutableTreeNode(new IconData(null, null, "Director List"));

		// drive(s)
      File[] roots = File.listRoots();
      // One child per file-system root, each holding the disk icon and a DirectoryFileNode for
      // that root.
      for (int k=0; k<roots.length; k++) {
        node = new DefaultMutableTreeNode(
          new IconData(DirImage.getInstance().ICON_DISK, null,
          new DirectoryFileNode(roots[k])));
        top.add(node);
        // The Boolean placeholder makes the drive node non-leaf, so it gets an expand handle and
        // passes getRootDir's child-count check.
        node.add(new DefaultMutableTreeNode(new Boolean(true)));
      }

	   // create tree
      m_model = new DefaultTreeModel(top);
      // The tooltip is the file path of the hovered node. It is null over empty space and over
      // nodes with no DirectoryFileNode, such as placeholders.
      m_tree = new JTree(m_model) {
        public String getToolTipText(MouseEvent ev) {
          if(ev == null)
            return null;
          TreePath tp = m_tree.getPathForLocation(ev.getX(), ev.getY());
          if(tp != null) {
            DirectoryFileNode fnode = getFileNode(getTreeNode(tp));
            if(fnode == null)
              return null;
            File f = fnode.getFile();
            return (f == null ? null : f.getPath());
          }
          else
            return null;
        }
      };

      // A JTree shows getToolTipText results only after being registered with the ToolTipManager.
      ToolTipManager.sharedInstance().registerComponent(m_tree);
      m_tree.putClientProperty("JTree.lineStyle", "Angled");
   
      // image
      TreeCellRenderer renderer = new DirectoryCellRenderer();

      m_tree.setCellRenderer(renderer);
      m_tree.addTreeExpansionListener(new DirExpansionListener());
      m_tree.addTreeSelectionListener(new DirSelectionListener());
      m_tree.getSelectionModel().setSelectionMode
        (TreeSelectionModel.SINGLE_TREE_SELECTION);
      // With the root hidden, this keeps expand handles on the top-level drive nodes.
      m_tree.setShowsRootHandles(true);
      m_tree.setEditable(false);
		m_tree.setRootVisible(false);
      
      // The cast requires the look-and-feel's tree UI to extend BasicTreeUI.
      BasicTreeUI bt = (BasicTreeUI)m_tree.getUI();
		bt.setCollapsedIcon(DirImage.getInstance().PREVIEW_PLUS);
		bt.setExpandedIcon(DirImage.getInstance().PREVIEW_MANUS);
		
      JScrollPane s = new JScrollPane();
      s.getViewport().add(m_tree);
      add(s, BorderLayout.CENTER);
      // Records the path under a popup-trigger release so parentDirectory can use it.
      m_tree.addMouseListener(new PopupTrigger(this));

    }

    //-----------------------------------------------------------------
    
    /** 루트 디렉토리 목록 - comboBox */
  public Vector getRootDir() {
	  // Lists the root's children that have at least one child and returns a copy of the list for
	  // the combo box. The matching nodes are stored in vc_rootDir in the same order.
	  Vector vc = new Vector();

	  // Cleared first so a repeated call does not append duplicate roots.
	  if (!vc_rootDir.isEmpty())
		vc_rootDir.clear();

/** 로그 디버깅 */
	  Logger.debug.println(this, "[getRootDir]" + _main.HOME );

	  DefaultMutableTreeNode node = (DefaultMutableTreeNode)m_tree.getModel().getRoot();

     // root > child
     Enumeration e = node.children();

     while(e.hasMoreElements()){
		   node = (DefaultMutableTreeNode)e.nextElement();
			
		   // Childless roots are skipped, so combo index i matches vc_rootDir index i but not
		   // necessarily the root's child index i.
		   if (node.getChildCount() != 0) {
				// A one-element TreePath's last component is the object itself, so the combo entry
				// is the node's user object.
				vc.add(new TreePath(node.getUserObject()).getLastPathComponent());
				vc_rootDir.add(node);
     }
	  }

     reLoad();
     
     return (Vector)vc.clone();
    }

    /** 루트디렉토리 목록에서 클릭(선택된 값) */
	public void selectDir(int index) {
       // index must be within vc_rootDir. Expanding the node fires DirExpansionListener, which
       // loads its children.
       DefaultMutableTreeNode node = (DefaultMutableTreeNode)m_tree.getModel().getRoot();

		 // 현재 선택된 디렉토리 expand 해준다
		 m_tree.expandPath(new TreePath(((DefaultMutableTreeNode)vc_rootDir.get(index)).getPath()));

     reLoad();
    }

    /** 루트디렉토리 목록에서 클릭(선택된 값) 이동한다 */
  public void goDir(String path) {
     // Removes the root's first child, then re-adds and expands every root whose drive prefix
     // matches path.
     DefaultMutableTreeNode node = (DefaultMutableTreeNode)m_tree.getModel().getRoot();

     // 첫 번째 자식 노드 제거
     node.remove(0);

     // Both sides are normalised to '/' so the drive prefixes compare alike.
     if(path.indexOf("\\") != -1){ // 슬레쉬가 있니?
       path = path.replace('\\','/');
     }

     // root > child
     for (int i=0; i<vc_rootDir.size(); i++) {
        String dir = ((DefaultMutableTreeNode)vc_rootDir.get(i)).getUserObject().toString();

        // 슬레쉬가 있니??
        if(dir.indexOf("\\") != -1){
          dir = dir.replace('\\','/');
        }
        
        // Compares the text before the first '/'. For example, path D:\work gives D:, and a root
        // named D:\ gives D:, so they match. Both strings must contain a separator, or substring
        // throws.
        if( path.substring(0,path.indexOf("/")).equals(dir.substring(0,dir.indexOf("/"))) ){
          // DefaultMutableTreeNode.add first detaches the node from its current parent, so a node
          // still present is moved to the end.
          node.add((DefaultMutableTreeNode)vc_rootDir.get(i));

          m_tree.expandPath(new TreePath(((DefaultMutableTreeNode)vc_rootDir.get(i)).getPath()));
        } 
     }

     reLoad();
    }

  /** 하위 디렉토리 생성하기 */
  public void makeDirectory(String dir) {
    // Does nothing when nothing is selected or the selection has no file, such as a placeholder
    // node.
    DirectoryFileNode fnode = getFileNode(getSelectNode());
    if (fnode == null)
      return;
    // With C:\data selected and dir logs, this builds C:\data\logs; mkdirs also creates any
    // missing parents.
    String Path = fnode.getFile().getAbsolutePath() + File.separator + dir;

    (new File(Path)).mkdirs(); // 디렉토리 만들기

    // add node
    DirectoryFileNode newNode = new DirectoryFileNode(new File(Path));
    // The new node gets folder icons but no placeholder child.
    IconData idata = new IconData(
                     DirImage.getInstance().ICON_FOLDER,
                     DirImage.getInstance().ICON_EXPANDEDFOLDER,
                     newNode);
    DefaultMutableTreeNode node = new DefaultMutableTreeNode(idata);

	getSelectNode().add(node);
	
    reLoad(); // reload
	}

    /** 선택된 디렉토리 지우기 */
  public void delDirectory() {
    // Works on the node recorded by the selection listener, not on m_clickedPath.
    DirectoryFileNode fnode = getFileNode(getSelectNode());
    // Also stops for a node without a parent, so the hidden root is never removed.
    if (fnode == null || getSelectNode().getParent() == null)
      return;
    String Path = fnode.getFile().getAbsolutePath();

    // Removes it from disk first, then drops the node from its parent; a directory left on disk
    // keeps its node.
    DirectoryAllDelete.delete(Path); // directory del
    if (new File(Path).exists())
      return;

    DefaultMutableTreeNode node;
	node = (DefaultMutableTreeNode)getSelectNode().getParent();
	node.remove(getSelectNode());

	reLoad(); // reload
  }

    /** 상위 디렉토리 이동 */
  public void parentDirectory() throws Exception {
        // Discards its result; the parent lookup below works from m_clickedPath, which must be
        // non-null.
        getFileNode(getSelectNode());

        // JTree fires DirSelectionListener synchronously here, so selectNode and the chooser's
        // text field already point at the parent before the next line reads them.
        m_tree.setSelectionPath(getParentTreePath(m_clickedPath)); // 상위로 이동
	  
        // The cast requires the newly selected node to be a CheckNode; otherwise a
        // ClassCastException reaches the caller.
        CheckNode node = (CheckNode)getSelectNode();
        node.setSelected(true);

        reLoad();
    }

    // 부모경로의 path
  private TreePath getParentTreePath(TreePath path) {
		return path.getParentPath();
  }

    /** 루트에서 선택된 경로 정보 */
  public int getComboBoxSelected() {
		return iIndex;
  }

//---------------------------------------------------------------------
    private DefaultMutableTreeNode getSelectNode() {
      return selectNode;
    }

    /** Default 로딩 */
    private void reLoad() {
        // updateUI installs a fresh UI delegate, which drops the custom handle icons, so they are
        // set again just after.
        m_tree.updateUI();
        BasicTreeUI bt = (BasicTreeUI)m_tree.getUI();
		
		bt.setCollapsedIcon(DirImage.getInstance().PREVIEW_PLUS);
		bt.setExpandedIcon(DirImage.getInstance().PREVIEW_MANUS);
	}

    //-----------------------------------------------------------------

    /** static class */
    static class PopupTrigger extends MouseAdapter {
      /**
       * Holds the tree so the static nested class can reach its m_tree and m_clickedPath.
       */
      private final DirectoryTree owner;

      PopupTrigger(DirectoryTree owner) {
		    this.owner = owner;
      }

      /**
       * Acts only on releases the platform reports as a popup trigger. A release over empty space
       * keeps the previous path.
       */
      public void mouseReleased(MouseEvent e) {
        if (e.isPopupTrigger()) {
          int x = e.getX();
          int y = e.getY();

          TreePath path = owner.m_tree.getPathForLocation(x, y);

          if (path != null)
		      owner.m_clickedPath = path;
      }
    }

  }


    /** TreePath의 마지막 노드 */
    final DefaultMutableTreeNode getTreeNode(TreePath path) {
      // Assumes the path's last element is a DefaultMutableTreeNode.
      return (DefaultMutableTreeNode)(path.getLastPathComponent());
    }

    /** DirectoryFileNode 얻는다 */
    final DirectoryFileNode getFileNode(DefaultMutableTreeNode node) {
      // Returns null for a null node, for the hidden root (whose IconData wraps a String) and for
      // Boolean placeholders.
      if (node == null)
	      return null;

      // IconData is unwrapped first because the file node sits inside it.
      Object obj = node.getUserObject();
      if (obj instanceof IconData)
        obj = ((IconData)obj).getObject();
      if (obj instanceof DirectoryFileNode)
        return (DirectoryFileNode)obj;
      else
        return null;
    }

    // Make sure expansion is threaded and updating the tree model
    // only occurs within the event dispatching thread.
    //-----------------------------------------------------------------------------------
    class DirExpansionListener implements TreeExpansionListener {
      /**
       * Each expansion starts its own thread. The node and its file node are captured as finals
       * for the inner classes.
       */
      public void treeExpanded(TreeExpansionEvent event) {
        final DefaultMutableTreeNode node = getTreeNode(
          event.getPath());

		  final DirectoryFileNode fnode = getFileNode(node);

        Thread runner = new Thread() {
          public void run() {
            // The model is reloaded only when expand reports true.
            if (fnode != null && fnode.expand(node)) {
              Runnable runnable = new Runnable() {
                public void run() {
                  // Refreshes just the expanded subtree, on the event dispatch thread.
                  m_model.reload(node);
                }
              };
              SwingUtilities.invokeLater(runnable);
            }
          }
        };
        runner.start();
      }

      public void treeCollapsed(TreeExpansionEvent event) {
      }
    }


    // client에서 선택된 디렉토리
    //-----------------------------------------------------------------------------------
    class DirSelectionListener implements TreeSelectionListener {
      public void valueChanged(TreeSelectionEvent event) {
		  // Records both the path and the node that the make, delete and parent operations work
		  // from.
		  m_clickedPath = event.getPath();
        DefaultMutableTreeNode node = getTreeNode(event.getPath());
        selectNode = node;

		// Nodes without a file clear the chooser's text field, so OK then reports that no
		// directory is selected.
		DirectoryFileNode fnode = getFileNode(node);

        if (fnode != null)
			_main.setDirectory(fnode.getFile().getAbsolutePath());
        else
          _main.setDirectory("");
        }
    }

}
