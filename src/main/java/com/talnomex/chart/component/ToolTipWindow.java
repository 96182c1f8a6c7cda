package com.talnomex.chart.component;

import java.awt.Color;
import java.awt.Component;
import java.awt.Point;
import java.awt.Window;

import javax.swing.BorderFactory;
import javax.swing.JLabel;
import javax.swing.JWindow;
import javax.swing.SwingUtilities;

/**
 * The one tooltip of the chart components. The header set by changeHeader labels the name and the
 * value that showToolTip shows.
 */
public class ToolTipWindow {

	private static final ToolTipWindow instance = new ToolTipWindow();

	private Object[] oHeader = new Object[2];

	private JLabel lbText = new JLabel();

	private JWindow window;

	public static ToolTipWindow getInstance() {
		return instance;
	}

	private ToolTipWindow() {
		lbText.setOpaque(true);
		lbText.setBackground(new Color(255, 255, 225));
		lbText.setBorder(BorderFactory.createCompoundBorder(BorderFactory.createLineBorder(Color.darkGray),
				BorderFactory.createEmptyBorder(2, 4, 2, 4)));
	}

	public void changeHeader(Object[] header) {
		oHeader = header;
	}

	/**
	 * Shows "header 0 : name" over "header 1 : value" just right of the item that starts at (x, y)
	 * of the component and is width wide.
	 */
	public void showToolTip(Component c, int x, int y, int width, String name, Object value) {
		if (!c.isShowing())
			return;
		lbText.setText("<html>" + oHeader[0] + " : " + name + "<br>" + oHeader[1] + " : " + value + "</html>");

		Window owner = SwingUtilities.getWindowAncestor(c);
		if (window == null || window.getOwner() != owner) {
			if (window != null)
				window.dispose();
			window = new JWindow(owner);
			window.getContentPane().add(lbText);
		}
		window.pack();
		Point p = c.getLocationOnScreen();
		window.setLocation(p.x + x + width, p.y + y);
		window.setVisible(true);
	}

	public void hideToolTip() {
		if (window != null)
			window.setVisible(false);
	}
}
