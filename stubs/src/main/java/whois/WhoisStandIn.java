/*
 * Stand-in for a whois server (RFC 3912: one query line, the answer, then close) on loopback, for
 * the viewer's whois lookup: log.viewer.net.Whois asks port 43 of the servers that
 * config/whois.ini lists. It answers from a data file of records separated by blank lines; an IP
 * address gets the record whose "inetnum: first - last" range holds it, a name the record whose
 * "domain:" line is that name, anything else "% No entries found".
 *
 * Start: java -cp ... whois.WhoisStandIn <data file> [port]   (port 43 unless given)
 */
package whois;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.io.Writer;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.List;

public class WhoisStandIn {

	public static void main(String[] args) throws IOException {
		List<String> records = read(args[0]);
		ServerSocket server = new ServerSocket(args.length > 1 ? Integer.parseInt(args[1]) : 43, 50, InetAddress.getLoopbackAddress());
		while (true) {
			try (Socket socket = server.accept()) {
				BufferedReader in = new BufferedReader(new InputStreamReader(socket.getInputStream(), StandardCharsets.UTF_8));
				String sQuery = in.readLine();
				Writer out = new OutputStreamWriter(socket.getOutputStream(), StandardCharsets.UTF_8);
				out.write(answer(records, sQuery == null ? "" : sQuery.trim()));
				out.flush();
			} catch (IOException ex) {
				System.err.println("[WhoisStandIn] " + ex.getMessage());
			}
		}
	}

	static List<String> read(String sFile) throws IOException {
		List<String> records = new ArrayList<String>();
		for (String sRecord : new String(Files.readAllBytes(Paths.get(sFile)), StandardCharsets.UTF_8).split("\\r?\\n\\s*\\r?\\n"))
			if (!sRecord.trim().isEmpty()) records.add(sRecord.trim() + "\n");
		return records;
	}

	/** The query's last word is the name or address; words before it are server flags. */
	static String answer(List<String> records, String sQuery) {
		String[] sWords = sQuery.split("\\s+");
		String sKey = sWords[sWords.length - 1];
		long lIp = ip(sKey);
		for (String sRecord : records) {
			for (String sLine : sRecord.split("\n")) {
				String[] sField = sLine.split(":", 2);
				if (sField.length < 2) continue;
				String sName = sField[0].trim().toLowerCase(), sValue = sField[1].trim();
				if (lIp >= 0 && sName.equals("inetnum") && sValue.contains("-")) {
					String[] sRange = sValue.split("-");
					if (ip(sRange[0].trim()) <= lIp && lIp <= ip(sRange[1].trim())) return sRecord;
				} else if (lIp < 0 && sName.equals("domain") && sValue.equalsIgnoreCase(sKey)) {
					return sRecord;
				}
			}
		}
		return "% No entries found for " + sKey + "\n";
	}

	/** A dotted IPv4 address as a number, -1 for anything else. */
	static long ip(String s) {
		String[] sParts = s.split("\\.");
		if (sParts.length != 4) return -1;
		long l = 0;
		for (String sPart : sParts) {
			if (!sPart.matches("\\d{1,3}") || Integer.parseInt(sPart) > 255) return -1;
			l = l * 256 + Integer.parseInt(sPart);
		}
		return l;
	}
}
