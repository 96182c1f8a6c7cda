/*
 * Installer host stand-in (com.zerog.ia.api.pub, not on any registry), written from the custom code
 * in log.viewer.ia: what an action sees at install time. Variables it sets go into the host's
 * variables; its log output is kept by the host.
 */
package com.zerog.ia.api.pub;

import java.io.ByteArrayOutputStream;
import java.io.DataOutput;
import java.io.DataOutputStream;
import java.util.Map;

public class InstallerProxy extends RuleProxy {
	private final ByteArrayOutputStream logOutput = new ByteArrayOutputStream();

	public InstallerProxy(Map<String, Object> variables) {
		super(variables);
	}

	public void setVariable(String sName, Object value) {
		variables.put(sName, value);
	}

	public DataOutput getLogOutput() {
		return new DataOutputStream(logOutput);
	}

	/** Ends the installer with the given exit code. */
	public void abortInstallation(int iExitCode) {
		System.err.println("Installation aborted (" + iExitCode + ")");
		System.exit(iExitCode);
	}
}
