package log.viewer.common;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;

/**
 * Drains a child process's output or error stream on its own thread, printing each line with its
 * type ("OUTPUT"/"ERROR") so the process never blocks on a full pipe.
 */
public class StreamHandler extends Thread {
	private final InputStream is;
	private final String sType;

	public StreamHandler(InputStream is, String sType) {
		this.is = is;
		this.sType = sType;
	}

	public void run() {
		try {
			BufferedReader br = new BufferedReader(new InputStreamReader(is));
			String sLine;
			while ((sLine = br.readLine()) != null)
				System.out.println(sType + ">" + sLine);
		} catch (IOException e) {
			e.printStackTrace();
		}
	}
}
