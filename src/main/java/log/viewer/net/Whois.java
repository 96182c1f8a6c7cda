package log.viewer.net;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.net.ServerSocket;
import java.net.Socket;
import java.util.ArrayList;

public class Whois {
	// Name der Default-Konfigurationsdatei.
	protected static final String DEFAULT_CONFIG_FILE = "config/whois.ini";

	// Standardverbindungsport zum WHOIS-Server
	protected static final int WHOIS_PORT = 43;

	// Top-Level-Domain bzw. IP-Adresse
	protected String sDomainName = null;

	// Der Whois-Server
	protected String sWhoisServer = null;

	// Der eigentliche Filename bzw. der Pfad zur Konfiguration
	protected String sConfigFileName = DEFAULT_CONFIG_FILE;

	// Der Socket
	protected ServerSocket serverSocket = null;

	// Liste der Whois-Server
	public ArrayList<WhoisServer> arWhoisServerList = null;

	// Position des letzen Servers
	// -1 = Kein Server vorhanden, oder Liste durchsucht.
	protected int iLastMagicPos = -1;

	// Hält den vom Server verwiesenen weiteren Whois-Server,
	// oder ist null.
	protected String sNewServer = null;

	/** Standardkonstruktor */
	public Whois() {
		this(null);
	};

	/**
	 * The list must exist before readConfig, because parseConfigLine appends each parsed entry to
	 * it.
	 */
	public Whois(String sConfigFile) {
		if (sConfigFile != null) {
			sConfigFileName = sConfigFile;
		}

		arWhoisServerList = new ArrayList<WhoisServer>();
		if (!readConfig())
			System.out.println("whois.ini not found!!!");
	}

	/** Sucht den WHois-Server selbst. */
	public String searchWhois(String sDomainName) {
		if (sWhoisServer != null)
			return searchWhois(sDomainName, sWhoisServer);
		else
			return searchWhois(sDomainName, null);
	};

	public String searchWhois(String sDomainName, String sWhoisServer) {
		return searchWhois(sDomainName, sWhoisServer, null);
	}

	public String searchWhois(String sDomainName, String sWhoisServer,
			String sParam) {
		String sResult = null;
		// Wenn ein Whois-Server angegeben wurde dann den, ansonsten
		// Magische Suche
		if (sWhoisServer != null)
			sResult = connectWhois(sDomainName, sWhoisServer, sParam);
		else {
			WhoisServer server = null;
			server = magicServer(sDomainName);
			if (server == null)
				return "Sorry, no Whois-Server found!";
			// Follows referrals until a reply names no further server. Referred servers get no
			// parameter, and only the last reply is returned.
			ArrayList<String> arVisited = new ArrayList<String>();
			do {
				arVisited.add(server.sWhoisServer.toLowerCase());
				sResult = connectWhois(sDomainName, server.sWhoisServer,
						server.param);
				// Wenn ein Server der nächste ist diesen laden, sonst
				// server auf null setzen (=Ende der Magie)
				if (sNewServer != null
						&& !arVisited.contains(sNewServer.toLowerCase())) {
					server = new WhoisServer();
					server.sWhoisServer = sNewServer;
				} else
					server = null;
			} while (server != null);
		}
		return sResult;
	}

	/** Versucht eine Verbindung zum Whois-Server herzustellen */
	protected String connectWhois(String sDomainName, String sWhoisServer, String sParam) {
		StringBuffer sbResult = new StringBuffer();
		Socket socket = null;
		BufferedReader bfReader = null;
		BufferedWriter brWriter = null;
		// Cleared per connection so that a reply without a referral ends the loop in searchWhois.
		sNewServer = null;
		try {
			socket = new Socket(sWhoisServer, WHOIS_PORT);
			bfReader = new BufferedReader(new InputStreamReader(socket
					.getInputStream()));
			brWriter = new BufferedWriter(new OutputStreamWriter(socket
					.getOutputStream()));
			if (sParam != null)
				brWriter.write(sParam + " ");
			brWriter.write(sDomainName);

			brWriter.newLine();
			brWriter.flush();

			String sInput = null;
			while ((sInput = bfReader.readLine()) != null) {
				if (sInput.matches("\\s*Whois Server:.*")) {
					// "   Whois Server: whois.example.net" gives "whois.example.net". A later
					// matching line overwrites an earlier one.
					String[] sParts = sInput.split("Whois Server: ");
					if (sParts.length > 1)
						sNewServer = sParts[1];
				}
				if (sInput.matches("\\s*ReferralServer:.*")) {
					// Von // bis zum letzten : ist der Server
					int iStart = sInput.indexOf("/");
					int iEnd = sInput.lastIndexOf(":");
					// Without a port, the last ':' is the one before "//", so the name runs to the
					// end of the line.
					if (iEnd < iStart)
						iEnd = sInput.length();
					if (iStart != -1 && iEnd != -1)
						sNewServer = sInput.substring(iStart + 2, iEnd);
				}
				sbResult.append(sInput + "\n");
			}
			bfReader.close();
			brWriter.close();
			socket.close();
		} catch (IOException e) {
			return e.getMessage();
		} finally {
			try {
				if (socket != null)
					socket.close();
			} catch (IOException e) {
			}
		}
		return sbResult.toString();
	}

	
	
	/**
	 * Findet den Whois-Server auf Basis der Whois.ini. Beim ersten Aufruf
	 * sollte ein sDomainName angegeben werden sSonst kann eine NPE auftreten
	 */
	public WhoisServer magicServer(String sDomainName) {
		// Resetting the position makes nextMagicServer scan from the first entry. IP addresses are
		// matched against the config key "IP".
		iLastMagicPos = -1;
		if (IpTool.isIp(sDomainName))
			sDomainName = "IP";
		this.sDomainName = sDomainName;
		return nextMagicServer();
	};

	/**
	 * Gibt den nächsten Whois-Server aus der Liste zurück. Wenn keiner
	 * vorhanden ist wird null zurückgegeben.
	 */
	public WhoisServer nextMagicServer() {
		// Resumes after the last match, so entries are tried in file order. Suffix matching means
		// the first entry whose key ends the name wins.
		for (int i = iLastMagicPos + 1; i < arWhoisServerList.size(); i++) {
			WhoisServer server = arWhoisServerList.get(i);
			if (sDomainName.endsWith(server.sTopLevelDomain)) {
				iLastMagicPos = i;
				return server;
			}
		}
		// Back to -1 after a full scan, so the next call starts over.
		iLastMagicPos = -1;
		return null;
	};

	/** Liest de Konfiguration aus der Datei ein */
	public boolean readConfig() {
		try {
			// Loads sConfigFileName (DEFAULT_CONFIG_FILE unless set) as a classpath resource.
			InputStream is = getClass().getClassLoader().getResourceAsStream(sConfigFileName);
			if(is == null){
				return false;
			}
			BufferedReader in = new BufferedReader(new InputStreamReader(is));
			if (in == null)
				return false;
			String sThisLine;
			while ((sThisLine = in.readLine()) != null) {
				parseConfigLine(sThisLine);
			}
			in.close();
			is.close();
		} catch (Exception e) {
			e.printStackTrace();
			return false;
		}

		return true;
	}

	/** Zerlegt die derzeitge Zeile (s) in ein WhoisServer-Objekt */
	protected void parseConfigLine(String s) {
		// Wenn Kommentarzeichen auftauchen ....
		int iNs = s.indexOf("#");
		// ... dann werden bis vor dem Kommentarzeichen genommen
		if (iNs != -1) {
			// Everything from '#' onwards is a comment.
			s = s.substring(0, iNs);
		}
		// In die einzelnen Variablen zerlegen
		String[] sVars = s.split("\\t");
		// Wenn mind 2 Werte vorhanden , da dies todo Domain und Server sind
		if (sVars != null && sVars.length >= 2) {
			WhoisServer server = new WhoisServer();
			server.sTopLevelDomain = sVars[0];
			server.sWhoisServer = sVars[1];
			// Wenn Laenge groeßer gleich 3, dann auch die Parameter ...
			if (sVars.length >= 3)
				server.param = sVars[2];
			// ... und uU. auch die Beschreibungen
			if (sVars.length >= 4)
				server.sDescription = sVars[3];
			// In die Liste aufnehmen
			arWhoisServerList.add(server);
		}
	}

	/* ***SETTER/GETTER*** */
	/**
	 * @return Returns the sConfigFileName.
	 */
	public String getConfigFileName() {
		return sConfigFileName;
	};

	/**
	 * @return Returns the sWhoisServer.
	 */
	public String getWhoisServer() {
		return sWhoisServer;
	};

	/**
	 * @param fileName
	 *            The sConfigFileName to set.
	 */
	public void setConfigFileName(String fileName) {
		sConfigFileName = fileName;
	};

	/**
	 * @param whoisServer
	 *            The sWhoisServer to set.
	 */
	public void setWhoisServer(String whoisServer) {
		sWhoisServer = whoisServer;
	}
}
