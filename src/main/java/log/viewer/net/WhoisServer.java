package log.viewer.net;

/**
 * One config entry: domain suffix, server queried on port 43, optional prefix parameter.
 */
public class WhoisServer {
	// Die Top-Level-Domain die von diesem Server
	// abgedeckt werden kann.
	public String sTopLevelDomain = null;

	// Der Whois-Server als Hostname oder IP-Addresse.
	// Als Port wird der Standard benutzt!
	public String sWhoisServer = null;

	// Eine optionale Beschreibung
	public String sDescription = null;

	// Parameter die vor der eigentlichen Top-Level-Domain
	// gesendet werden müssen.
	public String param = null;

}
