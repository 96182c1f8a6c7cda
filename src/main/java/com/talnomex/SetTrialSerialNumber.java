package com.talnomex;

import com.zerog.ia.api.pub.CustomCodeRule;

/**
 * Rule that selects the trial setup when the user has not supplied a serial number.
 */
public class SetTrialSerialNumber extends CustomCodeRule {

    /**
     * @return true if $USER_SUPPLIED_SERIAL_NUMBER$ is null or blank,
     *         false otherwise.
     */
    public boolean evaluateRule() {
        // The null check below covers this substitution yielding null, which also selects the
        // trial setup.
        String sSerial = ruleProxy.substitute("$USER_SUPPLIED_SERIAL_NUMBER$");
        // Trimming makes a whitespace-only serial count as blank.
        if ((sSerial != null) && (!sSerial.trim().equals("")))
            return false;
        return true;
    }
}
