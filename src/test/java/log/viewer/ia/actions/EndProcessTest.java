/*
 * Runs EndProcess.install against an InstallerProxy over a plain map: EP_EXECUTE_TIME and
 * EP_COMMAND go in and EP_OUTPUT is read back. It also runs a separate installer JVM, whose output
 * must show the installation aborted.
 */
package log.viewer.ia.actions;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.net.URL;
import java.util.HashMap;
import java.util.Map;

import org.junit.Test;

import com.zerog.ia.ExampleInstaller;
import com.zerog.ia.api.pub.InstallerProxy;

public class EndProcessTest {

	@Test
	public void processNotRunningLetsTheInstallGoOn() throws Exception {
		Map<String, Object> variables = new HashMap<String, Object>();
		variables.put("EP_EXECUTE_TIME", "install");
		// A process name that is not running, so the install goes on.
		variables.put("EP_COMMAND", "end no-such-process");
		new EndProcess().install(new InstallerProxy(variables));
		// EP_OUTPUT becomes "1" when no such process is found.
		assertEquals("1", variables.get("EP_OUTPUT"));
	}

	@Test
	public void helperThatCannotBeExtractedLetsTheInstallGoOn() throws Exception {
		Map<String, Object> variables = new HashMap<String, Object>();
		variables.put("EP_EXECUTE_TIME", "install");
		variables.put("EP_COMMAND", "end no-such-process");
		// getResource returning null stands for a helper that cannot be extracted; EP_OUTPUT is
		// then never set.
		new EndProcess().install(new InstallerProxy(variables) {
			public URL getResource(String sPath) {
				return null;
			}
		});
		assertNull(variables.get("EP_OUTPUT"));
	}

	/** Finding the process aborts the installation through the installer, which runs as a child JVM. */
	@Test
	public void runningProcessAbortsTheInstallation() throws Exception {
		// The child runs ExampleInstaller with this JVM's own command and class path, installing
		// against the process name java, which is running at least as this test's own JVM.
		Process p = new ProcessBuilder(ProcessHandle.current().info().command().get(), "-cp",
				System.getProperty("java.class.path"), ExampleInstaller.class.getName(), "install", "java")
				.redirectErrorStream(true).start();
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		// All output is read before waitFor, so the child cannot stall on a full pipe.
		try (InputStream in = p.getInputStream()) {
			in.transferTo(out);
		}
		assertEquals(0, p.waitFor());
		assertTrue(out.toString(), out.toString().contains("instances of java currently running"));
		assertFalse(out.toString(), out.toString().contains("EndProcess returned"));
		assertTrue(out.toString(), out.toString().contains("Installation aborted (0)"));
	}
}
