/*
 * Runs IndexSchedulerConsole as a child JVM in a fresh temporary folder that holds a generated
 * schedule file, reads its merged output up to the second asterisk line, and compares that banner
 * text for rule 0 (daily) and rule 1 (hourly). Each start also requires the console to be running
 * shortly after printing, and then stops it.
 */
package log.viewer.server;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.io.BufferedReader;
import java.io.File;
import java.io.InputStreamReader;
import java.nio.file.Files;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

/** IndexSchedulerConsole started as its README command starts it: in a folder holding LQIndexerSchedule.xml. */
public class IndexSchedulerConsoleTest {
	@Rule
	public TemporaryFolder tmp = new TemporaryFolder();

	/** Starts the console with the given rule and returns its output up to the banner's end; the console must still run. */
	private String start(int iRule) throws Exception {
		File fDir = tmp.newFolder();
		Files.write(new File(fDir, "LQIndexerSchedule.xml").toPath(), ("<Project><Schedule rule=\"" + iRule
				+ "\" hour=\"3\" min=\"15\" sec=\"0\" selected=\"0\" pattern=\"\">true</Schedule>"
				+ "<LogPath_Row><LogPath path=\"/logs/a\"/></LogPath_Row></Project>").getBytes());
		Process process = new ProcessBuilder(new File(System.getProperty("java.home"), "bin/java").getPath(), "-cp",
				System.getProperty("java.class.path"), IndexSchedulerConsole.class.getName())
				.directory(fDir).redirectErrorStream(true).start();
		try {
			BufferedReader in = new BufferedReader(new InputStreamReader(process.getInputStream()));
			StringBuilder sb = new StringBuilder();
			String sLine;
			int iBanner = 0;
			// Stops after the second banner line, because the console keeps running and one more
			// readLine would block; a null line ends the loop early instead.
			while (iBanner < 2 && (sLine = in.readLine()) != null) {
				sb.append(sLine).append('\n');
				if (sLine.startsWith("*****")) iBanner++;
			}
			// The pause gives a console that printed its banner and then exited time to die, so
			// isAlive catches it.
			Thread.sleep(300);
			assertTrue(process.isAlive());
			return sb.toString();
		} finally {
			// In finally so the child process is killed and reaped even when an assertion fails.
			process.destroy();
			process.waitFor();
		}
	}

	@Test
	public void schedulesDailyOrHourlyIndexing() throws Exception {
		assertEquals("********************************************\ndailyAlarm Start!!!\nTime : 3시 15분 0초\nLogPath : /logs/a\n"
				+ "********************************************\n", start(0));
		assertEquals("********************************************\nhourAlarm Start!!!\nTime : 15분 0 초\nLogPath : /logs/a\n"
				+ "********************************************\n", start(1));
	}
}
