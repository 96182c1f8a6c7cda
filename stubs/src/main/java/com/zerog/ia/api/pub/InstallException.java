/*
 * Installer host stand-in (com.zerog.ia.api.pub, not on any registry), written from the custom code
 * in log.viewer.ia: the failure a custom code action may report to the installer.
 */
package com.zerog.ia.api.pub;

public class InstallException extends Exception {
	private static final long serialVersionUID = 1L;
}
