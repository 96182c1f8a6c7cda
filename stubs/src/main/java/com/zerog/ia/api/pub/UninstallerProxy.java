/*
 * Installer host stand-in (com.zerog.ia.api.pub, not on any registry), written from the custom code
 * in log.viewer.ia: what an action sees at uninstall time. getValue gives the installer's texts,
 * which the host keeps beside its variables under their "_ia." keys.
 */
package com.zerog.ia.api.pub;

import java.util.Map;

public class UninstallerProxy extends RuleProxy {
	public UninstallerProxy(Map<String, Object> variables) {
		super(variables);
	}

	public String getValue(String sKey) {
		return (String) variables.get(sKey);
	}
}
