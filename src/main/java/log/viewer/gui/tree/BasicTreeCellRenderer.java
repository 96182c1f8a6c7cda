/*
 * Paints each row of a Swing tree with one shared component, returned for every row. The
 * superclass call sets the default label state first, and the node's flags then override icon,
 * text, colours and font. For tree nodes of the project's own type, the checks run in sequence, so
 * a later check wins over an earlier one. For plain mutable tree nodes, only part of the user
 * object's text is shown. The localized bundle is loaded once, in the constructor.
 */
package log.viewer.gui.tree;

import com.talnomex.localization.Localization;

import java.awt.Color;
import java.awt.Component;
import java.awt.Font;
import java.util.Locale;
import java.util.ResourceBundle;

import javax.swing.JTree;
import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.DefaultTreeCellRenderer;

import log.viewer.common.CommonData;
import log.viewer.gui.ImagePath;

public class BasicTreeCellRenderer extends DefaultTreeCellRenderer
{
	private ResourceBundle rb;
    public static final String _sRevision = "0.10";

    public BasicTreeCellRenderer()
    {
    	// The language comes from the shared settings. The bundle is read only for the
    	// not-connected label text later on.
    	Locale locale = new Locale(CommonData.getIntance().sLanguage);
    	rb = ResourceBundle.getBundle("com/talnomex/localization/res/logquest/BasicTreeCellRenderer", locale); 
        // Style 0 is Font.PLAIN. Each cell branch resets this font, because the one component is
        // reused for every row.
        setFont(new Font("", 0, 12));
    }

    public Component getTreeCellRendererComponent(JTree tree, Object objValue, boolean isSelected, boolean isExpanded, boolean isLeaf, int iRow, boolean hasFocus)
    {
        // This must run first: it sets the default text, icon and selection state, which the code
        // below then overwrites.
        super.getTreeCellRendererComponent(tree, objValue, isSelected, isExpanded, isLeaf, iRow, hasFocus);
        if(objValue instanceof BasicTreeNode)
        {
        	BasicTreeNode node = (BasicTreeNode)objValue;
            // The superclass has already received the tree's own selection flag, so its selected
            // field is set here too and the painted background matches the colours chosen below.
            if(node.isSelected)
            {
                isSelected = true;
                selected = true;
            }
            try
            {
                // An expanded row shows the open icon. If either getter throws ClassCastException,
                // the icon the superclass set stays in place.
                setIcon(isExpanded ? node.getOpen() : node.getIcon());
            }
            catch(ClassCastException e) { }
            
            setText(node.getAlias());
            
            if(isSelected)
            {
                setBackgroundSelectionColor(Color.darkGray);
                setForeground(Color.white);
                setFont(new Font("", 0, 12));
            } else
            {
                setBackgroundSelectionColor(Color.white);
                setForeground(Color.darkGray);
                setFont(new Font("", 0, 12));
            }
            // A visited node keeps the same colours but switches to style 1, which is Font.BOLD.
            // As a result, visited rows render bold whether selected or not.
            if(node.isVisited())
            {
                if(isSelected)
                {
                    setBackgroundSelectionColor(Color.darkGray);
                    setForeground(Color.white);
                } else
                {
                    setBackgroundSelectionColor(Color.white);
                    setForeground(Color.darkGray);
                }
                setFont(new Font("", 1, 12));
            }
            
            // This runs after the selection and visited checks, so a disabled node always shows
            // pale grey text (222, 222, 222), even when it is selected.
            if(!node.isEnabled())
            {
                setBackgroundSelectionColor(Color.white);
                setForeground(new Color(222, 222, 222));
            }
            
            // For non-directory groups, the branches below may replace the alias text and icon.
            // Remote nodes split on connection state, while local project leaves get the red Close
            // marker.
            if(node.isGroup() && !node.isDirectory)
            {
            	if(node.isRemote)
            	{
            		if(node.isConnect)
                	{
            			if(node.isGroup() && !node.isProject)
            				setText(node.getAlias());
            			else
            			{
            				// A project group with no children is shown as closed, using HTML
            				// markup so that the marker is drawn in red.
            				if(isLeaf && node.isGroup())
                        	{
                        		setText("<html>" + node.getAlias() + " (<font color=#FF0000 size=3>Close</font>)</html>");
                        		setIcon(ImagePath.getInstance().imgTreeProjectFolder);
                        	}
            				else
            				{
            					setText(node.getAlias());						
            					setIcon(ImagePath.getInstance().imgTreeProjectFolder);
            				}
            			}
                	}
            		else
            		{
            			if(node.isGroup() && !node.isProject)
            				setText(node.getAlias());
            			else
            			{
            				if(isLeaf && node.isGroup())
                        	{
                        		setText("<html>" + node.getAlias() + " (<font color=#FF0000 size=3>Close</font>)</html>");
                        		setIcon(ImagePath.getInstance().imgTreeProjectFolder);
                        	}
            				else
            				{
            					// A disconnected remote project that has children shows its alias,
            					// then ")-", then the localized not-connected text.
            					setText(node.getAlias() + ")-" + Localization.getString(rb, "tree.not.connect"));						
            					setIcon(ImagePath.getInstance().imgTreeProjectFolder);
            				}
            			}
            		}
            	}
            	else
            	{
            		if(isLeaf && node.isGroup() && node.isProject)
                    {
                        setText("<html>" + node.getAlias() + " (<font color=#FF0000 size=3>Close</font>" + ")</html>");
                        setIcon(ImagePath.getInstance().imgTreeProjectFolder);
                    }
                    else
	                {
	                    if(!node.isProject)
	                        setText(node.getAlias());
	                    else
	                    {
	                        setText(node.getAlias());
	                        setIcon(ImagePath.getInstance().imgTreeProjectFolder);
	                    }
	                }
            	}
            }
            // Every rendered row of this type gets a fixed size of 200 by 19 pixels.
            setSize(200, 19);
        }
        else if(objValue instanceof DefaultMutableTreeNode)
        {
        	DefaultMutableTreeNode deNode = (DefaultMutableTreeNode) objValue;
        	// the user object text is split on '‡'; the second part is shown
        	setText(deNode.getUserObject().toString().split("\\‡")[1]);
        	if(isSelected)
            {
                setBackgroundSelectionColor(Color.darkGray);
                setForeground(Color.white);
                setFont(new Font("", 0, 12));
            }
            else
            {
                setBackgroundSelectionColor(Color.white);
                setForeground(Color.darkGray);
                setFont(new Font("", 0, 12));
            }
        }
        
        // The same renderer instance is returned for every row, so all the state set above applies
        // only to the row currently being painted.
        return this;
    }
}
