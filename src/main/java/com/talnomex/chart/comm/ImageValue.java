/*
 * Loads every chart icon and frame image from the classpath into one shared instance, which the
 * private constructor builds once while the class initializes and getInstance hands out. ImageIcon
 * fields cover the kind-switch and navigation buttons in their normal, hover, pressed and
 * mouse-out states. The final Image fields are frame pieces fetched through Toolkit. Fields are
 * public and read directly, so callers depend on the names staying stable.
 */
package com.talnomex.chart.comm;

import java.awt.Image;
import java.awt.Toolkit;

import javax.swing.ImageIcon;

public class ImageValue {
	/**
	 * Field initializers run in textual order before the constructor body, so cl is set before
	 * imgLqLogo and every load below uses it.
	 */
	private ClassLoader cl = this.getClass().getClassLoader();

	/**
	 * Public and non-final, so any caller may replace an icon on the shared instance, and the
	 * change is seen by every other user.
	 */
	public ImageIcon iconBar;
	public ImageIcon iconLine;
	public ImageIcon iconPie;

	public ImageIcon iconBar_over;
	public ImageIcon iconLine_over;
	public ImageIcon iconPie_over;

	public ImageIcon iconBar_p;
	public ImageIcon iconBar_o;
	public ImageIcon iconLine_p;
	public ImageIcon iconLine_o;
	public ImageIcon iconPie_p;
	public ImageIcon iconPie_o;

	public ImageIcon iconFrame;

	public ImageIcon iconFirst;
	public ImageIcon iconFirst_o;
	public ImageIcon iconPre;
	public ImageIcon iconPre_o;
	public ImageIcon iconLast;
	public ImageIcon iconLast_o;
	public ImageIcon iconNext;
	public ImageIcon iconNext_o;
	public ImageIcon iconChange;
	public ImageIcon iconChange_o;

	public ImageIcon iconFirst_p;
	public ImageIcon iconPre_p;
	public ImageIcon iconNext_p;
	public ImageIcon iconLast_p;
	public ImageIcon iconChange_p;

	/**
	 * Being final, each of these must be assigned exactly once in the constructor, or the class
	 * will not compile.
	 */
	public final Image TOP_L;
	public final Image TOP_AL;
	public final Image TOP_M;
	public final Image TOP_R;
	public final Image TOP_AR;
	public final Image MID_L;
	public final Image MID_R;
	public final Image BOT_L;
	public final Image BOT_M;
	public final Image BOT_R;
	/**
	 * Built once when the class initializes; the constructor is private, so every caller shares
	 * this one instance.
	 */
	public static final ImageValue image = new ImageValue();
	/**
	 * Declared after the static field image, yet still set before the constructor body, since
	 * instance initializers run at the start of each construction.
	 */
	public ImageIcon imgLqLogo = new ImageIcon(cl
			.getResource("com/talnomex/chart/image/title_logo.jpg"));

	/**
	 * No lazy creation or locking is needed, because the JVM initializes the class once before any
	 * thread can reach this method.
	 */
	public static ImageValue getInstance() {
		return image;
	}

	private ImageValue() {
		// Explicit, but it does nothing beyond the implicit JPanel-free Object constructor call.
		super();

		// ClassLoader.getResource resolves from the classpath root, so these paths carry no
		// leading slash. getResource returns null for a missing file, and any exception thrown
		// here escapes during static initialization, surfacing as ExceptionInInitializerError on
		// first use of the class.
		iconBar = new ImageIcon(cl
				.getResource("com/talnomex/chart/image/barIcon.jpg"));
		iconLine = new ImageIcon(cl
				.getResource("com/talnomex/chart/image/lineIcon.jpg"));
		iconPie = new ImageIcon(cl
				.getResource("com/talnomex/chart/image/pieIcon.jpg"));

		// Hover images come from .gif files, while the base kind icons above come from .jpg files.
		iconBar_over = new ImageIcon(cl
				.getResource("com/talnomex/chart/image/barIcon_over.gif"));
		iconLine_over = new ImageIcon(cl
				.getResource("com/talnomex/chart/image/lineIcon_over.gif"));
		iconPie_over = new ImageIcon(cl
				.getResource("com/talnomex/chart/image/pieIcon_over.gif"));

		// Pressed (_p) and mouse-out (_o) icons of the kind switch buttons.
		iconBar_p = new ImageIcon(cl
				.getResource("com/talnomex/chart/image/barIcon_p.gif"));
		iconBar_o = new ImageIcon(cl
				.getResource("com/talnomex/chart/image/barIcon_o.gif"));
		iconLine_p = new ImageIcon(cl
				.getResource("com/talnomex/chart/image/lineIcon_p.gif"));
		iconLine_o = new ImageIcon(cl
				.getResource("com/talnomex/chart/image/lineIcon_o.gif"));
		iconPie_p = new ImageIcon(cl
				.getResource("com/talnomex/chart/image/pieIcon_p.gif"));
		iconPie_o = new ImageIcon(cl
				.getResource("com/talnomex/chart/image/pieIcon_o.gif"));

		// Loaded once here and shared, so every frame that uses it shows the same icon object.
		iconFrame = new ImageIcon(cl
				.getResource("com/talnomex/chart/image/frame_icon.gif"));

		// Each plain navigation field loads the ..._o.gif file, and each _o field loads the plain
		// .jpg file.
		iconFirst = new ImageIcon(cl
				.getResource("com/talnomex/chart/image/first_arrow_o.gif"));
		iconFirst_o = new ImageIcon(cl
				.getResource("com/talnomex/chart/image/first_arrow.jpg"));
		iconPre = new ImageIcon(cl
				.getResource("com/talnomex/chart/image/pre_arrow_o.gif"));
		iconPre_o = new ImageIcon(cl
				.getResource("com/talnomex/chart/image/pre_arrow.jpg"));
		iconLast = new ImageIcon(cl
				.getResource("com/talnomex/chart/image/last_arrow_o.gif"));
		iconLast_o = new ImageIcon(cl
				.getResource("com/talnomex/chart/image/last_arrow.jpg"));
		iconNext = new ImageIcon(cl
				.getResource("com/talnomex/chart/image/next_arrow_o.gif"));
		iconNext_o = new ImageIcon(cl
				.getResource("com/talnomex/chart/image/next_arrow.jpg"));
		iconChange = new ImageIcon(cl
				.getResource("com/talnomex/chart/image/change_o.gif"));
		iconChange_o = new ImageIcon(cl
				.getResource("com/talnomex/chart/image/change.jpg"));

		// Pressed icons of the paging and row/column buttons.
		iconFirst_p = new ImageIcon(cl
				.getResource("com/talnomex/chart/image/first_arrow_p.gif"));
		iconPre_p = new ImageIcon(cl
				.getResource("com/talnomex/chart/image/pre_arrow_p.gif"));
		iconNext_p = new ImageIcon(cl
				.getResource("com/talnomex/chart/image/next_arrow_p.gif"));
		iconLast_p = new ImageIcon(cl
				.getResource("com/talnomex/chart/image/last_arrow_p.gif"));
		iconChange_p = new ImageIcon(cl
				.getResource("com/talnomex/chart/image/change_p.gif"));

		// Toolkit.getImage returns at once and loads the pixels later, unlike ImageIcon, which
		// waits for loading. These frame images may not be complete on first draw and need an
		// image observer to repaint.
		TOP_L = Toolkit.getDefaultToolkit().getImage(
				cl.getResource("com/talnomex/chart/image/top_left.gif"));
		// TOP_AL and TOP_AR are loaded alongside TOP_L and TOP_R, so a caller can choose between
		// the two top corner pairs.
		TOP_AL = Toolkit.getDefaultToolkit().getImage(
				cl.getResource("com/talnomex/chart/image/top_a_left.gif"));

		TOP_M = Toolkit.getDefaultToolkit().getImage(
				cl.getResource("com/talnomex/chart/image/top_center.gif"));

		TOP_R = Toolkit.getDefaultToolkit().getImage(
				cl.getResource("com/talnomex/chart/image/top_right.gif"));
		TOP_AR = Toolkit.getDefaultToolkit().getImage(
				cl.getResource("com/talnomex/chart/image/top_a_right.gif"));

		MID_L = Toolkit.getDefaultToolkit().getImage(
				cl.getResource("com/talnomex/chart/image/mid_left.gif"));

		MID_R = Toolkit.getDefaultToolkit().getImage(
				cl.getResource("com/talnomex/chart/image/mid_right.gif"));

		BOT_L = Toolkit.getDefaultToolkit().getImage(
				cl.getResource("com/talnomex/chart/image/bot_left.gif"));

		// BOT_M and TOP_M are single pieces, so a caller drawing a wider frame must repeat or
		// stretch them across the width.
		BOT_M = Toolkit.getDefaultToolkit().getImage(
				cl.getResource("com/talnomex/chart/image/bot_center.gif"));

		BOT_R = Toolkit.getDefaultToolkit().getImage(
				cl.getResource("com/talnomex/chart/image/bot_right.gif"));
	}
}
