/*
 * Installer host stand-in (com.zerog.ia.api.pub, not on any registry), written from the custom code
 * in log.viewer.ia: an action the installer runs at install and at uninstall.
 */
package com.zerog.ia.api.pub;

public abstract class CustomCodeAction {
	public abstract void install(InstallerProxy ip) throws InstallException;

	public abstract void uninstall(UninstallerProxy up) throws InstallException;

	public abstract String getInstallStatusMessage();

	public abstract String getUninstallStatusMessage();
}
