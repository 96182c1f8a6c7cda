package log.viewer.server;

import java.awt.SystemTray;
import java.awt.TrayIcon;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.DataInputStream;
import java.io.IOException;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.util.ArrayList;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import javax.swing.ImageIcon;

import log.viewer.common.CommonData;
import log.viewer.server.gui.IndexerDialog;

/**
 * The log server: one DataCommunication per client socket on portno (config/server.properties),
 * and the Monitor's text stream on port 9910 while an admin Monitor is logged in.
 */
public class LogQuestServer implements LogQuest {
	private ServerSocket serverSocket;
	private ServerSocket monitorServerSocket;
	private Socket monitorSocket;
	private Map<String, DataCommunication> mapServer = new ConcurrentHashMap<String, DataCommunication>();
	private boolean isMonitorLogin;
	private boolean isDBWizLogin;

	public static void main(String[] args) throws Exception {
		LogQuestServer server = new LogQuestServer();
		if(args.length > 0) {
			server.startServer(args[0]);
		} else {
			server.startServer();
		}
	}

	public void startServer() throws Exception {
		CommonData.loadServerProperties();
		listen();
	}

	public void startServer(String filePath) {
		CommonData.loadServerProperties(filePath);
		try {
			listen();
		} catch(Exception ex) {
			ex.printStackTrace();
		}
	}

	/** Accepts clients until stopServer; each socket gets its own key and handler. */
	private void listen() throws Exception {
		CommonData.loadClientProperties();
		String sPort = CommonData.mapServerProperty.get("portno");
		int iPort = (sPort == null) ? CommonData.DEFAULT_SERVER_PORT : Integer.parseInt(sPort.trim());
		serverSocket = new ServerSocket(iPort, 50, InetAddress.getLoopbackAddress());
		systemTrayIcon();
		System.out.println("LogQuest server port : " + iPort);
		while(!serverSocket.isClosed()) {
			Socket socket;
			try {
				socket = serverSocket.accept();
			} catch(IOException ex) {
				break;
			}
			String sHost = socket.getInetAddress().getHostAddress();
			DataInputStream in = new DataInputStream(socket.getInputStream());
			String sKey = sHost + ":" + socket.getPort();
			mapServer.put(sKey, new DataCommunication(this, socket, in, sKey));
		}
	}

	/**
	 * A DB Wizard's handler stays after its socket closes (DataCommunication.close) and keeps its running
	 * analysis: the wizard logging in again from that host gets it back (DataCommunication.P_LOGIN).
	 */
	public DataCommunication findDBWizard(String sHost) throws InterruptedException {
		for(DataCommunication dc : mapServer.values()) {
			if(dc.iSelectedProduct == 2 && dc.isProductStart && dc.sKey.startsWith(sHost + ":")) {
				// the wizard closes its old connection as it reconnects
				for(int i = 0; i < 20 && !dc.getSocket().isClosed(); i++) Thread.sleep(100);
				if(dc.getSocket().isClosed()) return dc;
			}
		}
		return null;
	}

	public void stopServer() {
		stopFilterMonitoring();
		try {
			if(serverSocket != null) serverSocket.close();
		} catch(IOException ex) {
			ex.printStackTrace();
		}
		for(DataCommunication dc : new ArrayList<DataCommunication>(mapServer.values())) {
			dc.close();
		}
	}

	/** Listens on 9910 for the Monitor client's text stream and hands it to the Monitor handlers. */
	public synchronized void startFilterMonitoring() {
		if(monitorServerSocket != null) return;
		try {
			monitorServerSocket = new ServerSocket(9910, 50, InetAddress.getLoopbackAddress());
		} catch(IOException ex) {
			ex.printStackTrace();
			return;
		}
		final ServerSocket ss = monitorServerSocket;
		new Thread() {
			public void run() {
				while(!ss.isClosed()) {
					Socket socket;
					try {
						socket = ss.accept();
					} catch(IOException ex) {
						break;
					}
					synchronized(LogQuestServer.this) {
						if(ss.isClosed()) { // stopFilterMonitoring came between accept and here
							try { socket.close(); } catch(IOException ex) { }
							break;
						}
						monitorSocket = socket;
					}
					for(DataCommunication dc : mapServer.values()) {
						if(dc.iSelectedProduct == 1) dc.setFilterMonitorSocket(socket);
					}
				}
			}
		}.start();
	}

	public synchronized void stopFilterMonitoring() {
		try {
			if(monitorServerSocket != null) monitorServerSocket.close();
			if(monitorSocket != null) monitorSocket.close();
		} catch(IOException ex) {
			ex.printStackTrace();
		}
		monitorServerSocket = null;
		monitorSocket = null;
	}

	public synchronized Socket getMonitorSocket() {
		return monitorSocket;
	}

	public void removeServer(String logPath) {
		mapServer.remove(logPath);
	}

	/** Tray icon where the desktop has a tray; a double click opens the indexer schedule. */
	public void systemTrayIcon() {
		if(!SystemTray.isSupported()) return;
		try {
			final TrayIcon trayIcon = new TrayIcon(new ImageIcon(getClass().getClassLoader()
					.getResource("log/viewer/server/gui/images/logquest.gif")).getImage(), "LogQuest");
			trayIcon.setImageAutoSize(true);
			trayIcon.addActionListener(new ActionListener() {
				public void actionPerformed(ActionEvent e) {
					new IndexerDialog(trayIcon);
				}
			});
			SystemTray.getSystemTray().add(trayIcon);
		} catch(Exception ex) {
			ex.printStackTrace();
		}
	}

	public void setMonitorLogin(boolean isLogin) {
		isMonitorLogin = isLogin;
	}

	public void setDBWizLogin(boolean isLogin) {
		isDBWizLogin = isLogin;
	}
}
