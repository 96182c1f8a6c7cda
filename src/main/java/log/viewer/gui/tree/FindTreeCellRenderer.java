/*
 * Renders search-result nodes as HTML, wrapping each case-insensitive match of the frame's current
 * search text in a red font tag. When search text is set and the node has line data, the columns
 * are joined with spaces. Either every column is highlighted or only the frame's find column,
 * where -1 means all; other columns are HTML-escaped unchanged. Nodes without line data, and all
 * nodes while no search text is set, show their alias.
 */
package log.viewer.gui.tree;

import java.awt.Color;
import java.awt.Component;

import javax.swing.JTree;
import javax.swing.tree.DefaultTreeCellRenderer;

import log.viewer.gui.LogManagerFrame;

import org.apache.commons.lang.StringEscapeUtils;

/**
 * FindTreeCellRenderer.
 * 
 */
public class FindTreeCellRenderer extends DefaultTreeCellRenderer {
	
	private LogManagerFrame frameMain;
	
	public static final String _sRevision = "0.10";
	
	public FindTreeCellRenderer(LogManagerFrame frameMain) {
		this.frameMain = frameMain;

		this.setTextNonSelectionColor(Color.darkGray);
        this.setTextSelectionColor(Color.white);	
        this.setBackgroundSelectionColor(Color.darkGray);		
	}
	
	
   /**
    * Matches are found in lowercased copies but sliced from the original string, so highlighted
    * text keeps its case; this assumes lowercasing keeps the length unchanged. For example, the
    * column "Error at ERR" with search "err" yields <font color=#FF0000>Err</font>or at <font
    * color=#FF0000>ERR</font>, with no tail because iStart reaches 12, the full length.
    */
   public StringBuffer getFindHighlight(StringBuffer sbData, String sColumnData) {
		//column data 저장
		String sOrgData = sColumnData;
		sColumnData = sColumnData.toLowerCase();
		//frame에 있는 검색data
		String sLowSearchData = frameMain.sSearchData.toLowerCase();

		//검색 data index 저장
		int iIndex = sColumnData.indexOf(sLowSearchData);
		int iStart = 0;
		
		if (iIndex != -1) { //find data가 존재 한다면
			do {
				String sData = "";
				//검색 Data 앞에까지 append
				sData = sOrgData.substring(iStart, iIndex);  
				sbData.append(StringEscapeUtils.escapeHtml(sData));
				
				//검색 data에서 append
				sbData.append("<font color=#FF0000>");
				// The inner indexOf finds the same match again at iIndex, so iIndex becomes the
				// match's end. The next search starts from there, so overlapping matches are not
				// found.
				sData = sOrgData.substring(iIndex, iIndex = sColumnData.indexOf(sLowSearchData, iIndex) + sLowSearchData.length());
				iStart = iIndex;
				sbData.append(StringEscapeUtils.escapeHtml(sData));
				sbData.append("</font>");					
			}while((iIndex = sColumnData.indexOf(sLowSearchData, iIndex)) != -1);
			
			//검색 data 뒤에부터 append
			if (iStart < sColumnData.length())
				sbData.append(StringEscapeUtils.escapeHtml(sOrgData.substring(iStart)));
			
		} else {
			sbData.append(StringEscapeUtils.escapeHtml(sOrgData));
		}
		
		return sbData;
	}
	
	public Component getTreeCellRendererComponent(JTree tree, Object objValue,
        boolean isSelected, boolean isExpanded, boolean isLeaf, int iRow, boolean hasFocus) {
		
		 super.getTreeCellRendererComponent(
				 tree, objValue, isSelected, isExpanded, isLeaf, iRow, hasFocus);
		 
		 if (objValue instanceof BasicTreeNode) {
			 BasicTreeNode node = (BasicTreeNode) objValue;
			 // Expanded nodes get the BasicTreeNode's open icon, and all other nodes get its
			 // normal icon.
			 setIcon(isExpanded?node.getOpen():node.getIcon());
			 
			 //find 된 데이터만
			 if (!(frameMain.sSearchData == null) && !(frameMain.sSearchData.equals(""))) {
				 int iCol = frameMain.pFindMessage.pBack.iFindColumn; //find column 번호
			
				 String sLineData[] = node.getLineData();
			 
				 StringBuffer sbData = new StringBuffer();
				 sbData.append("<html><body><font face=\"" + this.getFont().getFamily() + "\">");

				 if (sLineData != null) {
					 for (int i = 0; i < sLineData.length ; i++) {
						 String sColumnData = sLineData[i];
					
						 if (iCol == -1) //all
						 	sbData = getFindHighlight(sbData, sColumnData);
					
						 else { //특정 column 만 find 중이라면
							 if (iCol == i)  //find 중인 column 이라면
								sbData = getFindHighlight(sbData, sColumnData);							 
							 else
								sbData.append(StringEscapeUtils.escapeHtml(sLineData[i])); //바로 colunm data append							 
						 }
						 // A space follows every column, including the last.
						 sbData.append(" "); //space
					 }
				 
					 sbData.append("</font></body></html>");
					 this.setText(sbData.toString());
					 
				 } else //root node
					 this.setText(node.getAlias());				 
				 
		 	} //find 되지 않은 모든 데이터들..
			 else
				 this.setText(node.getAlias());
			 
			 // Each rendered node gets the same fixed size of 100 by 24.
			 this.setSize(100, 24);	
		 }

       return this;
    } // getTreeCellRendererComponent

}
