package log.viewer.gui;

import static org.junit.Assert.*;

import java.util.Arrays;
import java.util.Vector;
import java.util.function.Function;

import javax.swing.JLabel;
import javax.swing.JTable;
import javax.swing.SwingUtilities;

import log.viewer.common.CommonData;
import log.viewer.common.LogFormatHandler;
import log.viewer.common.ProjectHandler;
import log.viewer.gui.table.CreateTable;

import org.junit.Test;

/**
 * The main table's cells as its renderer draws them (FixedColumnScrollPane), in a table made by
 * CreateTable for a Windows event log project with three columns.
 */
public class MainTableCellRendererTest {

	/** Runs look on the event thread with the frame and its table; returns what it gives. */
	static String render(Function<LogManagerFrame, String> look) throws Exception {
		CommonData.mapClientProperty.put("build", "4000");
		String[] sResult = new String[1];
		SwingUtilities.invokeAndWait(() -> {
			LogManagerFrame frame = new LogManagerFrame();
			ProjectHandler handler = new ProjectHandler();
			handler.sName = "events";
			handler.iLogKind = CommonData.BINARY_LOG;
			handler.iType = CommonData.WIN_LOG;
			handler.logHandler = new LogFormatHandler();
			handler.logHandler.vcColName = new Vector<String>(Arrays.asList("Kind", "Count", "Size"));
			handler.logHandler.vcColPattern = new Vector<String>(Arrays.asList("{string}", "{string}", "{string}"));
			handler.logHandler.vcColWidth = new Vector<Integer>(Arrays.asList(100, 100, 100));
			frame.projectInfo = handler;
			CreateTable.makeTable(frame, "one", "events.evt");
			sResult[0] = look.apply(frame);
			frame.dispose();
		});
		return sResult[0];
	}

	static JLabel cell(Object value, int iColumn) {
		JTable table = (JTable) CreateTable.mapTable.get("oneevents.evt");
		return (JLabel) table.getCellRenderer(0, iColumn).getTableCellRendererComponent(table, value, false, false, 0, iColumn);
	}

	/** A Warning row shows the warning icon, an Information row ("Infomation", as the parser names it) the information icon. */
	@Test
	public void eventKindIcons() throws Exception {
		ImagePath img = ImagePath.getInstance();
		assertEquals("true true true", render(frame -> (cell("Warning", 0).getIcon() == img.imgWarring) + " "
				+ (cell("Infomation", 0).getIcon() == img.imgInfomation) + " " + (cell("Error", 0).getIcon() == img.imgError)));
	}

	/**
	 * An Integer shows with thousands separators and a Double (bytes) in KB, with no highlight
	 * term, with one that does not match, and with a matching one in a named table (the report
	 * detail), which shows no highlight.
	 */
	@Test
	public void numbersKeepTheirFormat() throws Exception {
		assertEquals("1,234,567 2.0 KB 1,234,567 2.0 KB 1,234,567 2.0 KB", render(frame -> {
			String s = cell(1234567, 1).getText() + " " + cell(2048.0, 2).getText();
			frame.sHighLightData = "zzz";
			frame.isHighLightFirst = true;
			s += " " + cell(1234567, 1).getText() + " " + cell(2048.0, 2).getText();
			frame.sHighLightData = "4";
			((JTable) CreateTable.mapTable.get("oneevents.evt")).setName("detail");
			return s + " " + cell(1234567, 1).getText() + " " + cell(2048.0, 2).getText();
		}));
	}
}
