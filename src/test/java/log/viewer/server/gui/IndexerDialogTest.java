/*
 * Writes a schedule file into a temporary folder, builds the dialog on the Swing event thread and
 * drives it by clicking its buttons by label, checking both the scheduler singleton and the file
 * the parser reads back after each click. The file path and the scheduler state are static, so
 * later tests in the same JVM see the values left here.
 */
package log.viewer.server.gui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.awt.Component;
import java.awt.Container;
import java.io.File;
import java.util.ArrayList;
import java.util.Collections;

import javax.swing.AbstractButton;
import javax.swing.SwingUtilities;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

import log.viewer.common.IndexerScheduleHandler;
import log.viewer.common.IndexerScheduleXmlParser;
import log.viewer.indexer.biz.IndexScheduler;

/** IndexerDialog opens with the saved schedule, runs and stops it, and saves it. */
public class IndexerDialogTest {
	@Rule
	public TemporaryFolder tmp = new TemporaryFolder();

	private IndexerDialog dialog;

	/**
	 * Searches depth-first through nested containers and returns the first button, in component
	 * order, whose text equals sText, or null if there is none.
	 */
	private static AbstractButton button(Container container, String sText) {
		for (Component c : container.getComponents()) {
			if (c instanceof AbstractButton && sText.equals(((AbstractButton) c).getText())) return (AbstractButton) c;
			if (c instanceof Container) {
				AbstractButton b = button((Container) c, sText);
				if (b != null) return b;
			}
		}
		return null;
	}

	private void click(String sText) throws Exception {
		// Runs the click on the event thread and waits for it. A missing label throws a
		// NullPointerException there, which invokeAndWait reports as an InvocationTargetException.
		SwingUtilities.invokeAndWait(() -> button(dialog.getContentPane(), sText).doClick());
	}

	/** The dialog's spinners get their range after construction; the up arrow then steps from the shown value. */
	@Test
	public void upArrowAfterRangeChangeStepsFromTheValue() {
		JSpinField spin = new JSpinField();
		spin.setMinimum(0);
		spin.setMaximum(59);
		// Moves the scroll bar one unit toward its minimum, as its decrease arrow does.
		spin.scrollBar.setValue(spin.scrollBar.getValue() - spin.scrollBar.getUnitIncrement(-1));
		assertEquals(9, spin.getValue());
	}

	@Test
	public void opensRunsStopsAndSavesTheSchedule() throws Exception {
		// Points the parser at a file in the per-test folder, which the rule deletes afterwards.
		IndexerScheduleXmlParser.PATH = new File(tmp.getRoot(), "LQIndexerSchedule.xml").getPath();
		IndexerScheduleHandler schedule = new IndexerScheduleHandler();
		schedule.iRule = IndexerScheduleHandler.HOUR_RULE;
		schedule.iMin = 20;
		// With an empty stored pattern, the later pattern assertion can only pass if Run saves a
		// pattern the dialog builds for the hour rule.
		schedule.sDatePattern = "";
		schedule.arLogPath = new ArrayList<String>(Collections.singletonList(tmp.getRoot().getPath()));
		IndexerScheduleXmlParser.getInstance().createXml(schedule);

		boolean[] isLaidOut = new boolean[1];
		// The check runs in the same event-thread task as the constructor, so it sees the dialog
		// exactly as construction left it.
		SwingUtilities.invokeAndWait(() -> isLaidOut[0] = (dialog = new IndexerDialog(null)).isValid());
		try {
			// shown once built: controls added to a dialog already on screen are not laid out nor painted
			assertTrue(isLaidOut[0]);
			click("Run");
			assertTrue(IndexScheduler.getInstance().isStart);
			IndexerScheduleHandler saved = IndexerScheduleXmlParser.getInstance().parse();
			assertTrue(saved.isRun);
			assertEquals(IndexerScheduleHandler.HOUR_RULE, saved.iRule);
			assertEquals(20, saved.iMin);
			assertEquals("{hour-1}{yyyy}{mm}{dd}{hh}", saved.sDatePattern);
			assertEquals(schedule.arLogPath, saved.arLogPath);

			click("Stop");
			assertFalse(IndexScheduler.getInstance().isStart);
			// Close must both save the schedule with isRun false and dispose the dialog.
			click("Close");
			assertFalse(IndexerScheduleXmlParser.getInstance().parse().isRun);
			assertFalse(dialog.isDisplayable());
		} finally {
			// Disposes on the event thread even when an assertion fails, so no window is left
			// open.
			SwingUtilities.invokeAndWait(() -> dialog.dispose());
		}
	}
}
