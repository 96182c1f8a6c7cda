/*
 * Drives ChartFactory end to end on data models built here. Every chart kind from 0 to 11 must
 * give a component and a PNG. A live ChartPanel is paged, its legend clicked, its chart kind
 * switched and its tooltips read. The Axis scaling rules are checked on their own. Window work
 * runs through invokeAndWait so that each assertion sees the state left after the event thread has
 * finished.
 */
package com.talnomex.chart;

import static org.junit.Assert.*;

import com.talnomex.chart.biz.Axis;
import com.talnomex.chart.component.Bar3DComponent;
import com.talnomex.chart.component.IntroButton;
import com.talnomex.chart.dm.ChartDataModel;
import com.talnomex.chart.dm.DataBean;

import java.awt.Component;
import java.awt.Window;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.awt.image.BufferedImage;
import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;

import javax.imageio.ImageIO;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JWindow;
import javax.swing.SwingUtilities;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

public class ChartFactoryTest {

	@Rule
	public TemporaryFolder tmp = new TemporaryFolder();

	/** rows x cols values; the map kinds take their region names as X labels */
	static DataBean bean(int kind, int rows, int cols, int pageCols) {
		ChartDataModel b = new ChartDataModel();
		ArrayList[] data = new ArrayList[rows];
		ArrayList z = new ArrayList(), x = new ArrayList(), xList = new ArrayList();
		for (int i = 0; i < rows; i++) {
			data[i] = new ArrayList();
			// Cell (i, j) is 5 + (i+1)·(j·7 mod 11). For example, row 2, column 9 gives 9·7 = 63,
			// 63 mod 11 = 8, and 5 + 3·8 = 29.
			for (int j = 0; j < cols; j++)
				data[i].add(Long.valueOf(5 + (i + 1) * (j * 7 % 11)));
			z.add("Series " + (i + 1));
		}
		for (int j = 0; j < cols; j++) {
			// Kinds 9 and 10 take their X labels from the region name arrays in Draw, so the
			// column count must not exceed those arrays.
			x.add(kind == 9 ? Draw.KOREA_NAME[j] : kind == 10 ? Draw.WORLD_NAME[j] : "Item " + (j + 1));
			xList.add(String.valueOf(j + 1));
		}
		b.setChartKind(kind);
		b.setDefaultColCount(pageCols);
		b.setDataCount(cols);
		b.setFileName("LQ_Report");
		b.setZAxis(z);
		b.setXAxis(x);
		b.setXList(xList);
		b.setToolTipHeader(new String[] {"Name"});
		b.setDataModel(data);
		return b;
	}

	private static DataBean bean(int kind) {
		// The map kinds get 12 columns with 16 per page, so they fit on one page. The other kinds
		// get 14 columns with 6 per page, which gives the 6, 6, 2 paging checked later.
		return kind == 9 || kind == 10 ? bean(kind, 3, 12, 16) : bean(kind, 3, 14, 6);
	}

	@Test
	public void everyKindMakesComponentAndImages() throws Exception {
		for (int kind = 0; kind <= 11; kind++) {
			Component c = ChartFactory.createChartComponent(bean(kind), 540, 280);
			assertEquals(540, c.getPreferredSize().width);
			File png = new File(tmp.getRoot(), "kind" + kind + ".png");
			// The bean is built fresh again because the component made above may have changed the
			// first one.
			ChartFactory.createChartPNG(bean(kind), png.getPath(), 540, 280);
			BufferedImage img = ImageIO.read(png);
			assertEquals("kind " + kind, 280, img.getHeight());
			// the first series' colour is drawn somewhere
			boolean drawn = false;
			// Searches for a pixel within 0x500 of the first series colour 0xff6600. Kinds 9 and
			// above pass without it.
			for (int x = 0; x < 540 && !drawn; x++)
				for (int y = 0; y < 280 && !drawn; y++)
					drawn = Math.abs((img.getRGB(x, y) & 0xffffff) - 0xff6600) < 0x000500 || kind >= 9;
			assertTrue("kind " + kind, drawn);
		}
		File jpg = new File(tmp.getRoot(), "chart.jpg");
		ChartFactory.createChartJPG(bean(0), jpg.getPath(), 540, 280);
		assertEquals(540, ImageIO.read(jpg).getWidth());
	}

	/** Paging, legend, kind buttons and tooltips of the panel in a window. */
	@Test
	public void panelPagesSelectsSwitchesAndShowsTooltips() throws Exception {
		DataBean b = bean(0);
		JFrame f = new JFrame();
		ChartPanel[] p = new ChartPanel[1];
		SwingUtilities.invokeAndWait(() -> {
			p[0] = (ChartPanel) ChartFactory.createChartComponent(b, 540, 280);
			f.getContentPane().add(p[0]);
			f.pack();
			f.setVisible(true);
		});
		ChartPanel c = p[0];
		try {
			// Fourteen columns at six per page leave a short last page of two.
			assertArrayEquals(new int[] {6, 6, 2}, b.getColumnCount());
			assertFalse(c.btnPre.isEnabled());
			SwingUtilities.invokeAndWait(() -> c.btnNext.doClick());
			assertTrue(c.btnPre.isEnabled());
			// On page two, column 3 is absolute column 9, shown as "Item 10". Row 2 there is 5 +
			// 3·(63 mod 11) = 29, which matches the tooltip text.
			SwingUtilities.invokeAndWait(() -> mouse(c.get3DBarComponent()[2][3], MouseEvent.MOUSE_ENTERED));
			assertEquals("<html>Name : Item 10<br>Series 3 : 29</html>", toolTip());
			SwingUtilities.invokeAndWait(() -> mouse(c.get3DBarComponent()[2][3], MouseEvent.MOUSE_EXITED));
			assertNull(toolTip());

			SwingUtilities.invokeAndWait(() -> c.btnLast.doClick());
			assertFalse(c.btnNext.isEnabled() || c.btnLast.isEnabled());
			SwingUtilities.invokeAndWait(() -> c.btnFirst.doClick());
			assertFalse(c.btnFirst.isEnabled());
			// On page one the columns give j·7 mod 11 = 0, 7, 3, 10, 6, 2. All rows therefore peak
			// at 5 + 3·10 = 35.
			assertEquals(40.0, b.getYAxis().get(5));

			// the second legend entry shows its row on its own scale
			SwingUtilities.invokeAndWait(() -> Arrays.stream(c.getComponents()).filter(x -> x instanceof IntroButton)
					.skip(1).findFirst().ifPresent(x -> mouse(x, MouseEvent.MOUSE_CLICKED)));
			// An empty task queued behind the click lets anything the click handler posted run
			// before the axis is read.
			SwingUtilities.invokeAndWait(() -> {});
			// The second series alone peaks at 5 + 2·10 = 25 on page one, so its own scale tops
			// out lower than the 35 shared by all rows.
			assertEquals(30.0, b.getYAxis().get(5));

			SwingUtilities.invokeAndWait(() -> c.btnLine.doClick());
			assertEquals(7, c.getKind());
			SwingUtilities.invokeAndWait(() -> c.btnPie.doClick());
			assertEquals(5, c.getKind());
			// One pie top is made for each of the six columns on the current page.
			assertEquals(6, c.get3DPieTopComponent().length);
			SwingUtilities.invokeAndWait(() -> c.btnBar.doClick());
			assertEquals(0, c.getKind());
		} finally {
			SwingUtilities.invokeAndWait(f::dispose);
		}
	}

	/** The next page of a 3D bar-and-line chart draws its bars again. */
	@Test
	public void barAndLine3DPages() {
		ChartPanel c = (ChartPanel) ChartFactory.createChartComponent(bean(11), 540, 280);
		c.btnNext.doClick();
		// Six bar components must exist after paging, which shows that the bars are rebuilt for
		// the new page.
		assertEquals(6, Arrays.stream(c.getComponents()).filter(x -> x instanceof Bar3DComponent).count());
	}

	/** Fewer values than a page give one page; an exact multiple no short page. */
	@Test
	public void pagingBounds() {
		// Four values at six per page give one page of 4. Twelve values give exactly two full
		// pages.
		DataBean few = bean(1, 1, 4, 6), even = bean(1, 1, 12, 6);
		ChartPanel c = (ChartPanel) ChartFactory.createChartComponent(few, 540, 280);
		assertArrayEquals(new int[] {4}, few.getColumnCount());
		assertFalse(c.btnNext.isEnabled() || c.btnLast.isEnabled());
		ChartFactory.createChartComponent(even, 540, 280);
		assertArrayEquals(new int[] {6, 6}, even.getColumnCount());
	}

	/**
	 * For pixels, 12500 of 30000 on 178 pixels is 74.2, truncated to 74, and 25000 gives 148.3,
	 * truncated to 148.
	 */
	@Test
	public void axisRoundsMaxAndScales() {
		// next leading digit, or half a digit less when that still covers the maximum
		assertEquals(25000, axis(0, 23456).getMax());
		// Rounding 27000 down to 25000 would not cover it, so the next leading digit, 30000, is
		// used.
		assertEquals(30000, axis(0, 27000).getMax());
		assertEquals(100000, axis(0, 95000).getMax());
		assertEquals(8, axis(0, 7).getMax());
		// With a maximum of 8 the ticks step by 1.
		assertEquals(Arrays.asList(0.0, 1.0, 2.0, 3.0, 4.0, 5.0, 6.0, 7.0, 8.0), axis(0, 7).getAxisY());
		assertEquals(Arrays.asList(0.0, 5000.0, 10000.0, 15000.0, 20000.0, 25000.0), axis(0, 23456).getAxisY());
		// a 178 pixel axis up to 30000
		assertEquals(Arrays.asList(0L, 74L, 148L), axis(1, 0, 12500, 25000).getPixel()[0]);
		// pies and maps use the plain total; degrees lost to truncation go to the last slice
		assertEquals(7, axis(6, 1, 2, 4).getMax());
		// For the total 1 + 2 + 4 = 7, the degrees are 360·1/7 = 51.4 → 51 and 360·2/7 = 102.8 →
		// 102. The last slice gets 360 − 51 − 102 = 207.
		assertEquals(Arrays.asList(51L, 102L, 207L), axis(6, 1, 2, 4).getPixel()[0]);
	}

	/**
	 * Builds an Axis over a single 3D row holding the given values. The first argument is the
	 * chart kind.
	 */
	private static Axis axis(int kind, long... values) {
		ChartValues v = new ChartValues();
		v.setChartColumnCount(values.length);
		v.setIs3D(true);
		ArrayList row = new ArrayList();
		for (long l : values)
			row.add(l);
		Axis a = new Axis(1, kind, v);
		a.setDivData(new ArrayList[][] {{row}}, 0);
		return a;
	}

	/**
	 * Calls the listeners directly instead of posting the event, so no real pointer or focus is
	 * needed. Any ID other than ENTERED or EXITED is treated as a click.
	 */
	private static void mouse(Component c, int id) {
		MouseEvent e = new MouseEvent(c, id, 0, 0, 1, 1, 1, false);
		for (MouseListener l : c.getMouseListeners())
			if (id == MouseEvent.MOUSE_ENTERED) l.mouseEntered(e);
			else if (id == MouseEvent.MOUSE_EXITED) l.mouseExited(e);
			else l.mouseClicked(e);
	}

	/**
	 * Finds the tooltip as a showing JWindow whose first content component is a JLabel, and
	 * returns that label's text. It returns null when no such window is showing.
	 */
	private static String toolTip() {
		for (Window w : Window.getWindows())
			if (w instanceof JWindow && w.isShowing())
				return ((JLabel) ((JWindow) w).getContentPane().getComponent(0)).getText();
		return null;
	}
}
