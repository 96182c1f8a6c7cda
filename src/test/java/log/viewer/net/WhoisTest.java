/*
 * Checks how Whois picks servers and follows referrals. magicServer finds the shipped entry for an
 * address or a name, and nextMagicServer moves on to the catch-all entry and then returns null. An
 * override of connectWhois that refers back to the same server must end searchWhois with that
 * server's reply.
 */
package log.viewer.net;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import org.junit.Test;

public class WhoisTest {

	@Test
	public void addressesAndNamesFindTheirServerInTheShippedList() {
		Whois whois = new Whois();
		assertEquals("IP", whois.magicServer("192.168.10.1").sTopLevelDomain);
		assertEquals("127.0.0.1", whois.nextMagicServer().sWhoisServer); // the catch-all entry
		assertNull(whois.nextMagicServer());
		assertEquals("", whois.magicServer("example.com").sTopLevelDomain);
		// An address part of 256 gets the same empty-domain entry as a plain name.
		assertEquals("", whois.magicServer("192.168.10.256").sTopLevelDomain);
	}

	/** The reply names the server that gave it as the further server. */
	@Test(timeout = 10000)
	public void aServerReferringToItselfEndsTheLookup() {
		Whois whois = new Whois() {
			protected String connectWhois(String sDomainName, String sWhoisServer, String sParam) {
				// Naming the asking server as the further server is the loop case; the timeout
				// fails the test if the lookup keeps asking.
				sNewServer = sWhoisServer;
				return "reply of " + sWhoisServer;
			}
		};
		assertEquals("reply of 127.0.0.1", whois.searchWhois("example.com"));
	}
}
