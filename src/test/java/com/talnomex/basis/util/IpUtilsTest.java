/*
 * Tests how IpUtils turns a dotted IPv4 address into a number and back, and that malformed input
 * gives 0 rather than an error.
 */
package com.talnomex.basis.util;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

public class IpUtilsTest {

	@Test
	public void dottedAddressAndNumberConvertBothWays() {
		// 192·2^24 + 168·2^16 + 1·2^8 + 1 = 3221225472 + 11010048 + 256 + 1 = 3232235777.
		assertEquals(3232235777L, IpUtils.intFromIP("192.168.1.1"));
		assertEquals("192.168.1.1", IpUtils.ipFromInt(3232235777L));
		assertEquals("255.255.255.255", IpUtils.ipFromInt(IpUtils.intFromIP("255.255.255.255")));
		assertEquals(0L, IpUtils.intFromIP("192.168.1.256"));
		assertEquals(0L, IpUtils.intFromIP("192.168.1"));
	}
}
