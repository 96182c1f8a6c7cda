/*
 * Stacks a FindBackgroundPanel search bar above a FindResultTreePanel of results, and forwards
 * calls to one or the other. createTree and reLoadTree both rebuild the tree through
 * createCheckTree, and only createTree then revalidates it.
 */
package log.viewer.gui.panel;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.util.ArrayList;

import javax.swing.JPanel;

import log.viewer.gui.LogManagerFrame;
import log.viewer.gui.tree.FindResultTreePanel;

public class FindResultPanel extends JPanel {
	private LogManagerFrame main;
	private FindResultTreePanel tree;
	public FindBackgroundPanel pBack;
	private JPanel pMain = new JPanel(new BorderLayout());
	
	public FindResultPanel(LogManagerFrame main) {
		super(new BorderLayout());
		this.main = main;
		try {
			jbInit();
		}catch(Exception ex) {
			ex.printStackTrace();
		}
	}

	private void jbInit() throws Exception {		
		pBack = new FindBackgroundPanel(main);
		// Only the 30-pixel height matters here, because the NORTH slot stretches the bar to the
		// full width.
		pBack.setPreferredSize(new Dimension(1, 30));
		pMain.add(pBack, BorderLayout.CENTER);
		tree = new FindResultTreePanel(main);
		add(pMain, BorderLayout.NORTH);
		add(tree, BorderLayout.CENTER);
	}

	/**
	 * Ignores its arguments and only relays out and repaints the panel.
	 */
	public void setFindResult(String sSearchData, int iSize, String sColName) {		
		revalidate();
		repaint();
	}
	
	public void createTree(ArrayList arFind, String sData, String sFile, int iCol, String sKey) {
		tree.createCheckTree(arFind, sData, sFile, iCol, sKey);
		tree.revalidate();
	}
	
	public void reLoadTree(ArrayList arFind, String sSearchData, String sOpenFileFirst,  int iCol,  String sKey) {
		tree.createCheckTree(arFind, sSearchData, sOpenFileFirst, iCol, sKey);
	}
	
	public void reLoadColumns() {
		pBack.reLoad();
	}
	
	public void find() {
		pBack.find();
	}
	
	public void currentButtonFocus() {
		pBack.currentButtonFocus();
	}
}
