/*
 * Checks that the SetTrialSerialNumber rule picks the trial setup only when the installer's serial
 * number variable is missing or blank.
 */
package com.talnomex;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.util.HashMap;
import java.util.Map;

import org.junit.Test;

import com.zerog.ia.api.pub.RuleProxy;

public class SetTrialSerialNumberTest {

	private static boolean trialFor(String sSerial) {
		Map<String, Object> variables = new HashMap<String, Object>();
		// A null serial leaves the variable unset, so the rule sees no entry at all.
		if (sSerial != null)
			variables.put("USER_SUPPLIED_SERIAL_NUMBER", sSerial);
		return new SetTrialSerialNumber().evaluate(new RuleProxy(variables));
	}

	@Test
	public void blankSerialSelectsTrialSetup() {
		assertTrue(trialFor(null));
		assertTrue(trialFor(""));
		assertTrue(trialFor("  \t "));
		// Surrounding spaces do not make a real serial count as blank.
		assertFalse(trialFor("LQ-0001"));
		assertFalse(trialFor(" LQ-0001 "));
	}
}
