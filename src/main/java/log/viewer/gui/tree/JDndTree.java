/*
 * Lets a user drag log-format leaf nodes onto group nodes, keeping the panel's format maps and the
 * XML store in step with each move. Only the constructors that take a model register a move-only
 * drag gesture recognizer and a DropTarget. A drag starts in TreeDragGestureListener, which stores
 * the dragged leaf in selection. It ends in TreeDropTargetListener.drop, which calls addElement
 * for a drag within this tree or addElementImport for a node from the import tree. Node user
 * objects are strings whose fields are split on '‡': the first field is a kind such as "root" or
 * "group", the second a name. For binary log types, the dragged node's group is hidden during the
 * drag and shown again on drop or drag end.
 */
package log.viewer.gui.tree;

import com.talnomex.localization.Localization;

import java.awt.Cursor;
import java.awt.Insets;
import java.awt.Point;
import java.awt.Toolkit;
import java.awt.datatransfer.DataFlavor;
import java.awt.datatransfer.Transferable;
import java.awt.datatransfer.UnsupportedFlavorException;
import java.awt.dnd.Autoscroll;
import java.awt.dnd.DnDConstants;
import java.awt.dnd.DragGestureEvent;
import java.awt.dnd.DragGestureListener;
import java.awt.dnd.DragSource;
import java.awt.dnd.DragSourceContext;
import java.awt.dnd.DragSourceDragEvent;
import java.awt.dnd.DragSourceDropEvent;
import java.awt.dnd.DragSourceEvent;
import java.awt.dnd.DragSourceListener;
import java.awt.dnd.DropTarget;
import java.awt.dnd.DropTargetDragEvent;
import java.awt.dnd.DropTargetDropEvent;
import java.awt.dnd.DropTargetEvent;
import java.awt.dnd.DropTargetListener;
import java.io.BufferedReader;
import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.Reader;
import java.net.URL;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.ResourceBundle;

import javax.swing.JTree;
import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.DefaultTreeModel;
import javax.swing.tree.TreeNode;
import javax.swing.tree.TreePath;

import log.viewer.common.CommonData;
import log.viewer.common.CommonUtil;
import log.viewer.common.IValidator;
import log.viewer.common.LogFormatHandler;
import log.viewer.common.LogFormatXmlParser;
import log.viewer.gui.ImagePath;
import log.viewer.gui.panel.ProjectLogFormatPanel;
import log.viewer.gui.panel.ProjectLogTypePanel;

public class JDndTree extends JTree implements Autoscroll {
	
	/**
	 * Messages for the language set in CommonData; addElement reads its "already existed" text
	 * from here.
	 */
	private ResourceBundle rb;
	
	/**
	 * Stays null until the first drop-target dragEnter, so getAutoscrollInsets returns null before
	 * any drag has entered this tree.
	 */
	private Insets insets;
	
    /**
     * Pixel bounds of the visible part of the tree, in tree coordinates; dragEnter sets them and
     * autoscroll recomputes them with a 10-pixel margin.
     */
    private int iTop 
    	= 0;
    private int iBottom 
    	= 0;
    /**
     * Rows at the visible edges. autoscroll moves both by one in the same direction, so the
     * distance between them stays as dragEnter set it.
     */
    private int iTopRow 
    	= 0;
    private int iBottomRow 
    	= 0;
    
    /**
     * Values for iKindTree; only a SOURCE_TREE handles drops.
     */
    public static final int SOURCE_TREE 
		= 0;
    public static final int TARGET_TREE 
		= 1;
   
    /**
     * Set by the three-argument constructor. It decides whether drop does anything and which
     * cursor dragOver shows.
     */
    public int iKindTree
    	= SOURCE_TREE;
   
    /**
     * When false, drag gestures are ignored. In drop, together with selection, it chooses between
     * addElement and addElementImport.
     */
    public boolean isDrag
    	= true;
    
    private ProjectLogFormatPanel pLogFormat;

    /**
     * Set by dragOver to the group under the pointer in a non-binary source tree; cleared when the
     * pointer is over a non-group node.
     */
    private TreePath selectedTreePath;
    /**
     * Leaf being dragged from this tree. It is set in dragGestureRecognized, moved by addElement
     * and cleared after a tree-node drop. addElementImport replaces it with the target tree's
     * selection.
     */
    DefaultMutableTreeNode selection;
    String sSelectGroup;
    
    private Cursor cursorX
    	= Toolkit.getDefaultToolkit().createCustomCursor(ImagePath.getInstance().imgCursorX.getImage(), new Point(5,5), "XCursor");
        
    DragSource    	dragSource;
    /**
     * Context of the running drag, used by the drop-target listener to change the cursor; null
     * until a drag-source dragEnter.
     */
    public DragSourceContext context;
    
    /**
     * Registers no drag recognizer and no drop target, so a tree built this way neither starts
     * drags nor accepts drops, and dragSource stays null.
     */
    public JDndTree(ProjectLogFormatPanel pLogFormat, TreeNode root) {
    	super(root);
    	
    	Locale locale
			= new Locale(CommonData.getIntance().sLanguage);

    	rb = ResourceBundle.getBundle(
			"com/talnomex/localization/res/logquest/JDndTree", locale);  
    	
    	this.pLogFormat
    		= pLogFormat;
    }
    
    /**
     * Without this constructor iKindTree keeps its default, SOURCE_TREE.
     */
    public JDndTree(ProjectLogFormatPanel pLogFormat, DefaultTreeModel model, int iKind) {
    	this(pLogFormat, model);
    	this.iKindTree = iKind;
    }
    
    public JDndTree(ProjectLogFormatPanel pLogFormat, DefaultTreeModel model) {
        
    	super(model);
    	
    	Locale locale
			= new Locale(CommonData.getIntance().sLanguage);

    	rb = ResourceBundle.getBundle(
			"com/talnomex/localization/res/logquest/JDndTree", locale);  
    	
    	this.pLogFormat
    		= pLogFormat;
        dragSource 
        	= DragSource.getDefaultDragSource();
        
        // Only move gestures start a drag; the listener then checks isDrag and the selection.
        dragSource.createDefaultDragGestureRecognizer(this, 
        		DnDConstants.ACTION_MOVE, 
        		new TreeDragGestureListener());
        
        
        // The DropTarget attaches itself to this component, so no reference needs to be kept.
        new DropTarget(this, new TreeDropTargetListener());
    }
    
    public Insets getAutoscrollInsets() {
    	return insets;
    }
    
    /**
     * Inside a scrolled viewport the tree's y location is negative, so its absolute value is the
     * first visible pixel. Example: y = -200 and parent height 300 give iTop 210 and iBottom 480;
     * a point at y 205 scrolls one row up.
     */
    public void autoscroll(Point p) {
    	iTop = Math.abs(getLocation().y) + 10;
    	iBottom = iTop + getParent().getHeight() - 20;
    	
    	if (p.y < iTop) {
    		// Post-decrement scrolls to the current top row and then moves the top and bottom row
    		// markers up one.
    		scrollRowToVisible(iTopRow--);
    		iBottomRow--;
    	} else if (p.y > iBottom) {
    		// Scrolls to the current bottom row and then moves both row markers down one.
    		scrollRowToVisible(iBottomRow++);
    		iTopRow++;
    	}
    }
    
    /**
     * Wraps one tree node for transfer. The TREE, STRING and PLAIN_TEXT constants are indexes into
     * flavors, so the array order must match them.
     */
    static class TransferableTreeNode extends DefaultMutableTreeNode implements
			Transferable {
		static final int TREE = 0;
		static final int STRING = 1;
		static final int PLAIN_TEXT = 2;
		
		/**
		 * With this DataFlavor constructor the MIME type is Java's serialized-object type, and the
		 * representation class is DefaultMutableTreeNode.
		 */
		public static final DataFlavor DEFAULT_MUTABLE_TREENODE_FLAVOR = new DataFlavor(
				DefaultMutableTreeNode.class, "Default Mutable Tree Node");

		static DataFlavor[] flavors = {
				TransferableTreeNode.DEFAULT_MUTABLE_TREENODE_FLAVOR,
				DataFlavor.stringFlavor, DataFlavor.plainTextFlavor };

		private DefaultMutableTreeNode data;

		public TransferableTreeNode(DefaultMutableTreeNode data) {
			this.data = data;
		}

		public DataFlavor[] getTransferDataFlavors() {
			return flavors;
		}

		/**
		 * Tree flavor gives the user object, or the node itself when that is null. String flavor
		 * gives the object's toString. Plain text gives the same string as a byte stream. Any
		 * other flavor throws.
		 */
		public Object getTransferData(DataFlavor flavor)
				throws UnsupportedFlavorException, IOException {
			// Finally, the return value
			Object objReturn = null;

			// Check if flavor is two of ours or the string one ... if flavor not
			// here send back the end of the world
			if (flavor.equals(flavors[TREE])) {
				Object objUser = data.getUserObject();

				if (objUser == null) {
					// if user object is not set use the node itself
					objReturn = data;
				} else {
					// if user object is there use it
					objReturn = objUser;
				}
			} else if (flavor.equals(flavors[STRING])) {
				Object objUser = data.getUserObject();

				// check if user object is defined
				if (objUser == null) {
					// not defined: use default toString method
					objReturn = data.toString();
				} else {
					// is defined: use toString method
					objReturn = objUser.toString();
				}
			} else if (flavor.equals(flavors[PLAIN_TEXT])) {
				Object objUser = data.getUserObject();
				String sString;

				// Check if user object is defined
				if (objUser == null) {
					// not defined: use default toString method
					sString = data.toString();
				} else {
					// is defined: use toString method
					sString = objUser.toString();
				}

				// Encode with default Unicode encoding
				objReturn = new ByteArrayInputStream(sString
						.getBytes("Unicode"));
			} else {
				// Throw exception if flavor not supported
				throw new UnsupportedFlavorException(flavor);
			}

			return objReturn;
		}

		/**
		 * Linear scan over the three flavors using DataFlavor.equals.
		 */
		public boolean isDataFlavorSupported(DataFlavor flavor) {
			boolean isReturnValue = false;

			// Check if flavor is supported by checking each element
			int n = flavors.length;

			for (int i = 0; i < n; i++) {
				if (flavor.equals(flavors[i])) {
					isReturnValue = true;
					break;
				}
			}

			return isReturnValue;
		}
	}
    
    class TreeDragGestureListener implements DragGestureListener {
    	/**
    	 * Beeps instead of dragging when nothing is selected, when the node has children, or when
    	 * its first field is root or group.
    	 */
    	public void dragGestureRecognized(DragGestureEvent dragGestureEvent) {
    		
    		if (!isDrag)
    			return;

    		// Get selected node. First cast to JTree
    		JTree tree
    			= (JTree)dragGestureEvent.getComponent();

    		// Get selection path
    		TreePath path
    			= tree.getSelectionPath();

			// Check if there was no selection
			if (path == null) {
				// Beep and log (debug) and return
				System.out.println("Nothing selected - beep");
				tree.getToolkit().beep();
			} else {
				selection
					= (DefaultMutableTreeNode) path.getLastPathComponent();
				
				// A label without '‡' yields a one-element array, so only sStrs[0] is safe to read
				// here.
				String[] sStrs
					= selection.getUserObject().toString().split("\\‡");

				// Check if trying to drag a root or Group
				if (selection.isLeaf() == false || sStrs[0].equals("root") || sStrs[0].equals("group")) {
					// Beep and log and return
					System.out.println("Not a leaf - beep");
					tree.getToolkit().beep();
				} else {
					// For binary logs, the parent group's name (its second field) is stored in the
					// panel before hiding, so setBinaryFormatVisible(true) later re-shows that
					// same group.
					if (pLogFormat.dlgLogFormat.parent.pLogType.getLogType() == ProjectLogTypePanel.BINARY_LOG) {
						pLogFormat.sDragSelGroup
							= ((DefaultMutableTreeNode)selection.getParent()).getUserObject().toString().split("\\‡")[1];
						
						setBinaryFormatVisible(false);
					}
						
					// Look out - a leaf!! Fetch it
					TransferableTreeNode node = new TransferableTreeNode(selection);
					// Starts with the no-drop move cursor; the drop-target dragOver switches the
					// cursor through context.
					dragGestureEvent.startDrag(DragSource.DefaultMoveNoDrop, node, new MyDragSourceListener());
				}
			}
    	}
    }

    class MyDragSourceListener implements DragSourceListener {

        /**
         * Only logs on a successful move; the tree node itself is removed by addElement during the
         * drop.
         */
        public void dragDropEnd(DragSourceDropEvent dragSourceDropEvent) {
            // Did the drop succeed?
            if (dragSourceDropEvent.getDropSuccess()) {
                // Yes. Get the current action
                int iDropAction
                	= dragSourceDropEvent.getDropAction();

                // Look for move
                if (iDropAction == DnDConstants.ACTION_MOVE) {
                	System.out.println("MOVE: remove node");
                }
            }
            // Shows again what the drag hid, also when the drop ended outside the trees.
            setBinaryFormatVisible(true);
        }

		/**
		 * Shares the context with the panel's tree.tree component so its drop-target listener can
		 * set the cursor of a drag started here.
		 */
		public void dragEnter(DragSourceDragEvent dragSourceDragEvent) {
            context = dragSourceDragEvent.getDragSourceContext();
            pLogFormat.tree.tree.context = context;
		}

		public void dragOver(DragSourceDragEvent dragSourceDragEvent) {
			// Runs on every drag-over event of the source.
			System.out.println("Kind : " + iKindTree);
		}

        // Empty events methods
		public void dragExit(DragSourceEvent dragSourceEvent) {
		}

		public void dropActionChanged(DragSourceDragEvent dragSourceDragEvent) {
		}
    }
    
    class TreeDropTargetListener implements DropTargetListener {

    	/**
    	 * Snapshots the visible strip for autoscroll. Example: location y -200 and parent height
    	 * 300 give iTop 200, iBottom 500, rows at those pixels, and insets (210, 0, 490, width).
    	 */
    	public void dragEnter(DropTargetDragEvent dropTargetDragEvent) {
    		iTop = Math.abs(getLocation().y);
    		iBottom = iTop + getParent().getHeight();
    		iTopRow = getClosestRowForLocation(0, iTop);
    		iBottomRow = getClosestRowForLocation(0, iBottom);
    		insets = new Insets(iTop + 10, 0, iBottom - 10, getWidth());
    		
    		System.out.println("[JDndTree] dragEnter");
    	}
 
    	/**
    	 * Leaving the tree shows the no-drop cursor, if a drag context is known.
    	 */
    	public void dragExit(DropTargetEvent dropTargetEvent) {
            if (context != null) {
                context.setCursor(DragSource.DefaultCopyNoDrop);
            }
        }
        
        /**
         * Over a group node, a non-binary source tree selects it to show where the leaf will land.
         * When the import panel is visible, a SOURCE_TREE gets the copy-drop cursor and other
         * trees get no-drop; otherwise the cursor is move-drop. Over a non-group node it clears
         * selectedTreePath and shows no-drop; over empty space nothing changes.
         */
        public void dragOver(DropTargetDragEvent dropTargetDragEvent) {

        	// Get drop location info            
        	Point location
            	= dropTargetDragEvent.getLocation();
            
        	TreePath path
            	= getPathForLocation(location.x, location.y);

            // Get drop location node
        	DefaultMutableTreeNode node;

            if (path != null) {
                node = (DefaultMutableTreeNode)path.getLastPathComponent();

                String[] sNodes
                	= node.getUserObject().toString().split("\\‡");
                
        		if (sNodes != null && sNodes[0].equals("group")) {
    				if (iKindTree == SOURCE_TREE && pLogFormat.dlgLogFormat.parent.pLogType.getLogType() != ProjectLogTypePanel.BINARY_LOG) {
    					setSelectionPath(path);
    					selectedTreePath = path;
    				}
					if (context != null) {
						if ((pLogFormat.pImportFormatTree != null) && pLogFormat.pImportFormatTree.isVisible()) {
							if (iKindTree == SOURCE_TREE) {
								context.setCursor(DragSource.DefaultCopyDrop);
    		                } else if (iKindTree == SOURCE_TREE && pLogFormat.dlgLogFormat.parent.pLogType.getLogType() != ProjectLogTypePanel.BINARY_LOG) {
								context.setCursor(DragSource.DefaultMoveDrop);
							} else {
								context.setCursor(DragSource.DefaultCopyNoDrop);
							}
						} else {
							context.setCursor(DragSource.DefaultMoveDrop);
						}
	                }
                } else {
                	selectedTreePath = null;
                	if (context != null) {
                		context.setCursor(DragSource.DefaultCopyNoDrop);
                	}
                }
            }
        }

        public void dropActionChanged(DropTargetDragEvent dropTargetDragEvent) {
            System.out.println("dropActionChanged");
        }
                        
        /**
         * A TARGET_TREE never takes a drop; for binary logs it first re-shows the group hidden
         * when the drag began.
         */
        public synchronized void drop(DropTargetDropEvent dropTargetDropEvent) {

        	if (iKindTree == TARGET_TREE && pLogFormat.dlgLogFormat.parent.pLogType.getLogType() == ProjectLogTypePanel.BINARY_LOG) {
				setBinaryFormatVisible(true);
				return;
        	} else if (iKindTree == TARGET_TREE) {
        		return;
        	}

        	// Get drop location info
        	Point location
            	= dropTargetDropEvent.getLocation();

        	TreePath path
            	= getPathForLocation(location.x, location.y);
            
            // Dropping on empty space changes nothing except re-showing the hidden group.
            if (path == null) {
            	setBinaryFormatVisible(true);
            	return;
            }
            
        	DefaultMutableTreeNode node
				= (DefaultMutableTreeNode)path.getLastPathComponent();
        	
            String[] sStrs
				= node.getUserObject().toString().split("\\‡");

            // Only groups or non-leaf nodes other than the root accept drops
            if (node == null || !(node instanceof TreeNode) || sStrs[0].equals("root") || (!sStrs[0].equals("group") && node.isLeaf())) {
                System.out.println("Can't drop on a leaf");
                dropTargetDropEvent.rejectDrop();
            } else {

            	try {
					// Get drop location Transferable                
            		Transferable tr
                		= dropTargetDropEvent.getTransferable();
                    // Flavor?
                    if (tr.isDataFlavorSupported(TransferableTreeNode.DEFAULT_MUTABLE_TREENODE_FLAVOR)) {
                        // The transferred user object becomes the new node's label. A drag started
                        // in this tree has isDrag true and selection set, so addElement moves it;
                        // otherwise addElementImport copies from the import tree.
                        dropTargetDropEvent.acceptDrop(DnDConstants.ACTION_COPY_OR_MOVE);
                        Object userObject = tr.getTransferData(TransferableTreeNode.DEFAULT_MUTABLE_TREENODE_FLAVOR);

                        if (isDrag && selection != null)	// source tree
                        	addElement(path, userObject);
                        else								// target tree
                    		addElementImport(path, userObject);
                        // Cleared so a later drop without a fresh gesture in this tree is routed
                        // to addElementImport or rejected.
                        selection = null;
                                               
                        dropTargetDropEvent.dropComplete(true);
                    } else if (selection == null) {
                        // No drag started in this tree, so addElement has no node to move.
                        dropTargetDropEvent.rejectDrop();
                    } else if (tr.isDataFlavorSupported(DataFlavor.stringFlavor)) {

                        // Reached only with selection set, which addElement needs to find the
                        // source group and format.
                        dropTargetDropEvent.acceptDrop(DnDConstants.ACTION_COPY_OR_MOVE);
                        String string
							= (String)tr.getTransferData(DataFlavor.stringFlavor);
                        // Add string node as child
                        addElement(path, string);
                        // We're good now
                        dropTargetDropEvent.dropComplete(true);
                    } else if (tr.isDataFlavorSupported(DataFlavor.plainTextFlavor)) {

                        // Text - Get it ...
                        dropTargetDropEvent.acceptDrop(DnDConstants.ACTION_COPY_OR_MOVE);
                        // Plain text arrives as a stream or a Reader; each line becomes one
                        // addElement call.
                        Object objStream
							= tr.getTransferData(DataFlavor.plainTextFlavor);
                        
                        if (objStream instanceof InputStream) {
                            // ... as input stream:
                        	InputStreamReader isr
                        		= new InputStreamReader((InputStream)objStream);

                        	BufferedReader reader
                        		= new BufferedReader(isr);

                        	String sLine;
                            
                        	while ((sLine = reader.readLine()) != null) {
                                // Add string as child of target node
                                addElement(path, sLine); // Add child of text, not file name
                            }
                            
                            dropTargetDropEvent.dropComplete(true);
                        } else if (objStream instanceof Reader) {
                            // ... as reader:
                        	BufferedReader reader
								= new BufferedReader((Reader)objStream);
                        	String sLine;
                            
                        	while ((sLine = reader.readLine()) != null) {
                                // Add string as child of target node
                                addElement(path, sLine); // Add child of text, not file name
                            }

                        	dropTargetDropEvent.dropComplete(true);
                        } else {
                            System.err.println("Unknown type: " + objStream.getClass());
                            // Spurn it
                            dropTargetDropEvent.rejectDrop();
                        }
                    // ... file list?
                    } else if (tr.isDataFlavorSupported(DataFlavor.javaFileListFlavor)) {

                        // Yes - accept
                        dropTargetDropEvent.acceptDrop(DnDConstants.ACTION_COPY_OR_MOVE);
                        
                        // Get list of files
                        List fileList
							= (List)tr.getTransferData(DataFlavor.javaFileListFlavor);
                        
                        // Iterate through
                        Iterator iterator
							= fileList.iterator();
                        
                        // Each file is added as its URL under the drop node.
                        while (iterator.hasNext()) {
                            // Get next file ...
                        	File file
							= (File)iterator.next();
                            // ...  its URL ...
                        	URL url
                            	= file.toURL();
                            // Add file URL as a child of target node
                            addElement(path, url);
                        }
                        // We're good now
                        dropTargetDropEvent.dropComplete(true);
                    } else {
                        System.err.println("Rejected");
                        // Not recognized
                        dropTargetDropEvent.rejectDrop();
                    }
				} catch (IOException io) {
					// An I/O or flavor failure prints the trace and rejects the drop.
					io.printStackTrace();
                    // Input/Output error
					dropTargetDropEvent.rejectDrop();
				} catch (UnsupportedFlavorException ufe) {
					ufe.printStackTrace();
					// Flavor unsupported
					dropTargetDropEvent.rejectDrop();
				}
            }
            
			// Reached after accepted and rejected drops alike, so a hidden binary group always
			// reappears.
			setBinaryFormatVisible(true);
        }
        
        /**
         * Moves a format between groups. Old group and format come from the second fields of
         * selection's parent and selection; the new group comes from the drop node. If the groups
         * match, or the new group's map lacks the name, the format is deleted from the XML,
         * regrouped, removed from the old map, put into the new one and appended to the XML. The
         * new node is then inserted last and the dragged node removed. Otherwise a message is
         * shown and nothing changes.
         */
        private void addElement(TreePath path, Object element) {
        	
        	// Get drop target node
        	DefaultMutableTreeNode parent
				= (DefaultMutableTreeNode)path.getLastPathComponent();
        	
            String[] sStrs
				= parent.getUserObject().toString().split("\u2021");
            
        	// Create new node
        	DefaultMutableTreeNode node
            	= new DefaultMutableTreeNode(element);
            
            System.out.println("Added: " + node + " to " + parent);
            
            // Get tree model
        	DefaultTreeModel model
            	= (DefaultTreeModel) getModel();
            
        	DefaultMutableTreeNode selParent
        		= (DefaultMutableTreeNode)selection.getParent();
        	
        	String sOldGroup
        		= selParent.getUserObject().toString();
        	sOldGroup
        		= sOldGroup.split("\\‡")[1];
        	
        	String oldFormat
        		= selection.getUserObject().toString();
        	oldFormat
				= oldFormat.split("\\‡")[1];
        	
        	String sNewGroup
        		= parent.getUserObject().toString();
        	sNewGroup
				= sNewGroup.split("\\‡")[1];
        	
        	LogFormatHandler logHandler;

        	Map mapLogHandler;
        	
        	mapLogHandler
				= pLogFormat.mapLogFormat.get(sOldGroup);
    		
    		// Cloned handler taken from the old group's map, used here only to read sFormatName
    		// for the name check.
    		logHandler
				= (LogFormatHandler)((LogFormatHandler) mapLogHandler.get(oldFormat)).clone();
    		
    		mapLogHandler
				= pLogFormat.mapLogFormat.get(sNewGroup);

    		// Same-group drops always pass; removing before putting then re-adds the format to the
    		// same map. Example: dragging "format‡A" onto its own group G re-appends A and moves
    		// its node to the end of G.
    		if (sOldGroup.equals(sNewGroup) || !mapLogHandler.containsKey(logHandler.sFormatName)) {

    			mapLogHandler
					= pLogFormat.mapLogFormat.get(sOldGroup);
        		
        		logHandler
					= (LogFormatHandler)((LogFormatHandler) mapLogHandler.get(oldFormat)).clone();

        		// Deletes under the old group and format names, before sGroupName is changed
        		// below.
        		LogFormatXmlParser.getInstance().deleteFormat(sOldGroup, oldFormat);
        		
    			// 그룹명 변화
    			// 이름 변화 없음
    			logHandler.sGroupName
    				= sNewGroup;
    			
    			// 기존 Group의 Map에서 지정된 format을 삭제
    			mapLogHandler.remove(logHandler.sFormatName);
				pLogFormat.mapLogFormat.put(sOldGroup, mapLogHandler);

				// 변화된 Group과 Format을 Map에 삽입
				mapLogHandler
					= pLogFormat.mapLogFormat.get(sNewGroup);

				mapLogHandler.put(logHandler.sFormatName, logHandler);
				
				LogFormatXmlParser.getInstance().appendFormat(logHandler.sGroupName, logHandler);
				
				pLogFormat.mapLogFormat.put(sNewGroup, mapLogHandler);

				// Inserting the fresh node before removing selection puts it last under the drop
				// group, even when that is its old parent.
				model.insertNodeInto(node, parent, parent.getChildCount());

	    		// 기존위치에서 해당 format을 삭제 
				model.removeNodeFromParent(selection);
    		} else {
    			// Leaves maps, XML and tree untouched when the target group already has a format
    			// of that name.
    			pLogFormat.dlgLogFormat.showMessage(Localization.getString(rb, "message.already.existed.same.logformat"));
    			return;
    		}

            // Expands the drop group so the moved node shows.
            expandPath(new TreePath(parent.getPath()));
        }        
    }
    
    /**
     * Does nothing for non-binary logs; otherwise passes the group recorded at drag start to the
     * panel tree's treeVisible.
     */
    private void setBinaryFormatVisible(boolean isVisible) {
		if (pLogFormat.dlgLogFormat.parent.pLogType.getLogType() == ProjectLogTypePanel.BINARY_LOG) {
				pLogFormat.tree.treeVisible(pLogFormat.sDragSelGroup, isVisible);
        }
   }
    
    /**
     * Copies a format from the import tree into a group of this tree. The handler comes from
     * mapLogFormatTarget using the target tree's selection and goes into mapLogFormat of the drop
     * group. A new name is appended; a taken name is overwritten when rbOverWrite is selected, or
     * otherwise renamed.
     */
    private void addElementImport(TreePath path, Object element) {
    	selection
    		= pLogFormat.targetTree.tree.selection;
    	
    	// Get drop target node
        	DefaultMutableTreeNode parent
				= (DefaultMutableTreeNode)path.getLastPathComponent();
        	
            String[] sStrs
				= parent.getUserObject().toString().split("\u2021");
            
        	// Create new node
        	DefaultMutableTreeNode node
            	= new DefaultMutableTreeNode(element);
            
            System.out.println("Added: " + node + " to " + parent);
            
            // Get tree model
        	DefaultTreeModel model
            	= (DefaultTreeModel) getModel();
            
        	DefaultMutableTreeNode selParent
        		= (DefaultMutableTreeNode)selection.getParent();
        	
        	String sOldGroup
        		= selParent.getUserObject().toString();
        	sOldGroup
        		= sOldGroup.split("\\‡")[1];
        	
        	String sOldFormat
        		= selection.getUserObject().toString();
        	sOldFormat
				= sOldFormat.split("\\‡")[1];
        	
        	String sNewGroup
        		= parent.getUserObject().toString();
        	sNewGroup
				= sNewGroup.split("\\‡")[1];
        	
        	LogFormatHandler logHandler;

        	Map mapLogHandler;
        	
        	mapLogHandler
				= (Map)pLogFormat.mapLogFormatTarget.get(sOldGroup);
    		
    		logHandler
				= (LogFormatHandler)((LogFormatHandler) mapLogHandler.get(sOldFormat)).clone();
    		
    		mapLogHandler
				= (Map)pLogFormat.mapLogFormat.get(sNewGroup);

    		if (mapLogHandler.containsKey(logHandler.sFormatName)) {
    			if (pLogFormat.rbOverWrite.isSelected()) {
    				logHandler.sGroupName
						= sNewGroup;
    				mapLogHandler
    					= (Map)pLogFormat.mapLogFormat.get(sNewGroup);
    				mapLogHandler.put(logHandler.sFormatName, logHandler);
    				// Both group arguments equal sNewGroup here, because sGroupName was set just
    				// above.
    				LogFormatXmlParser.getInstance().modifyFormat(sNewGroup, logHandler.sGroupName, logHandler, true);
    				pLogFormat.mapLogFormat.put(sNewGroup, mapLogHandler);
    				
    				// Runs before the new node is inserted, with the same group and format name
    				// that node will carry.
    				pLogFormat.tree.deleteNode(logHandler.sGroupName, logHandler.sFormatName);
    				model.insertNodeInto(node, parent, parent.getChildCount());
    			} else {
    				logHandler.sGroupName
						= sNewGroup;
    				mapLogHandler
						= (Map)pLogFormat.mapLogFormat.get(sNewGroup);
    				
    				String sFormatName
    					= logHandler.sFormatName;
    				String name
						= logHandler.sFormatName;
    				
    				// The validator reports names already in the drop group's map, checked by
    				// their last 20 characters.
    				sFormatName
						= CommonUtil.increaseNewName(name, '_', 2, new MyValidator(mapLogHandler));
    				
    				int iTotalLength = sFormatName.length();
    				
    				// Keeps only the last 20 characters, the same form MyValidator checks.
    				// Example: a 23-character name keeps characters 3 to 22.
    				if (iTotalLength > 20)
    					sFormatName
							= sFormatName.substring(iTotalLength - 20, iTotalLength);
    				logHandler.sFormatName
						= sFormatName;

    				logHandler.isDefault
						= false;
					mapLogHandler.put(logHandler.sFormatName, logHandler);
    				
					LogFormatXmlParser.getInstance().appendFormat(logHandler.sGroupName, logHandler);

					pLogFormat.mapLogFormat.put(sNewGroup, mapLogHandler);
					
					// Rebuilds the label so its second field matches the new map key, and its last
					// field matches isDefault being false.
					node.setUserObject("format‡" + logHandler.sFormatName + "‡user‡false");
					
					model.insertNodeInto(node, parent, parent.getChildCount());
    			}
    		} else {
				logHandler.sGroupName
					= sNewGroup;

				mapLogHandler
					= (Map)pLogFormat.mapLogFormat.get(sNewGroup);

				mapLogHandler.put(logHandler.sFormatName, logHandler);

				LogFormatXmlParser.getInstance().appendFormat(logHandler.sGroupName, logHandler);

				pLogFormat.mapLogFormat.put(sNewGroup, mapLogHandler);

				model.insertNodeInto(node, parent, parent.getChildCount());
    		}
    		 
    		expandPath(new TreePath(parent.getPath()));
    		
    		// Resets the row height and refreshes the tree after the insertion.
    		setRowHeight(19);
			updateUI();
    }
    
    /**
     * isValid is true when the name, cut to its last 20 characters, is already a key in the map,
     * that is, when it is taken.
     */
    class MyValidator implements IValidator {

		/**
		 * Format names of the drop group, mapped to their handlers.
		 */
		private Map	mapLogHandler;
		
		MyValidator(Map mapLogHandler) {
			this.mapLogHandler = mapLogHandler;
		}
		
		public boolean isValid(String sNewName) {
			int iLength = sNewName.length();
			// Example: a 25-character name is looked up by its last 20 characters; a name of 20 or
			// fewer is looked up whole.
			return mapLogHandler.containsKey(iLength > 20 ? sNewName.substring(iLength - 20) : sNewName);
		}
    }
}
