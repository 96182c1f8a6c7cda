/*
 * Installer host stand-in (com.zerog.ia.api.pub, not on any registry), written from the custom code
 * in com.talnomex: a rule the installer evaluates to choose a branch, with the host's proxy.
 */
package com.zerog.ia.api.pub;

public abstract class CustomCodeRule {
	protected RuleProxy ruleProxy;

	public abstract boolean evaluateRule();

	/** The host's part: hands the rule its proxy and evaluates it. */
	public boolean evaluate(RuleProxy proxy) {
		ruleProxy = proxy;
		return evaluateRule();
	}
}
