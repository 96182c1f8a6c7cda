/*
 * Installer host stand-in: the example. It does the installer's part for the custom code of
 * com.talnomex and log.viewer.ia and no more: it evaluates SetTrialSerialNumber with the serial
 * blank, spaces only and set, and runs EndProcess at install and at uninstall for a process that is
 * running ("java") and one that is not. Each EndProcess run is an installer of its own (a child
 * JVM), as EndProcess ends the installer when it finds the process. With arguments
 * <install|uninstall> <process name> it is one such run.
 */
package com.zerog.ia;

import java.io.OutputStream;
import java.io.PrintStream;
import java.util.HashMap;
import java.util.Map;

import com.talnomex.SetTrialSerialNumber;
import com.zerog.ia.api.pub.InstallerProxy;
import com.zerog.ia.api.pub.RuleProxy;
import com.zerog.ia.api.pub.UninstallerProxy;

import log.viewer.ia.actions.EndProcess;

public class ExampleInstaller {
	public static void main(String[] args) throws Exception {
		if (args.length == 2) {
			runEndProcess(args[0], args[1]);
			return;
		}
		for (String sSerial : new String[] { "", "   ", "LQ-0001" }) {
			Map<String, Object> variables = new HashMap<String, Object>();
			variables.put("USER_SUPPLIED_SERIAL_NUMBER", sSerial);
			boolean isTrial = new SetTrialSerialNumber().evaluate(new RuleProxy(variables));
			System.out.println("SetTrialSerialNumber, serial \"" + sSerial + "\": " + (isTrial ? "trial setup" : "serial setup"));
		}
		String sJava = ProcessHandle.current().info().command().orElse("java");
		for (String sTime : new String[] { "install", "uninstall" }) {
			for (String sProcess : new String[] { "java", "no-such-process" }) {
				System.out.println("EndProcess at " + sTime + ", process \"" + sProcess + "\":");
				Process p = new ProcessBuilder(sJava, "-cp", System.getProperty("java.class.path"),
						ExampleInstaller.class.getName(), sTime, sProcess).inheritIO().start();
				System.out.println("  installer exit code " + p.waitFor());
			}
		}
	}

	/** One installer run of EndProcess; the action's own console output is not shown. */
	static void runEndProcess(String sTime, String sProcess) throws Exception {
		Map<String, Object> variables = new HashMap<String, Object>();
		variables.put("EP_EXECUTE_TIME", sTime);
		variables.put("EP_COMMAND", "end " + sProcess);
		variables.put("EP_DISPLAY_DIALOG", "false");
		PrintStream out = System.out;
		System.setOut(new PrintStream(OutputStream.nullOutputStream()));
		if (sTime.equals("install"))
			new EndProcess().install(new InstallerProxy(variables));
		else
			new EndProcess().uninstall(new UninstallerProxy(variables));
		System.setOut(out);
		System.out.println("  EndProcess returned" + (variables.containsKey("EP_OUTPUT") ? "; EP_OUTPUT = " + variables.get("EP_OUTPUT") : ""));
	}
}
