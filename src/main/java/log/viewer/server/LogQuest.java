package log.viewer.server;

import java.net.Socket;

/**
 * Controls the log server and its filter monitoring; only startServer() without arguments and
 * findDBWizard declare checked exceptions.
 */
public interface LogQuest {	
	public void startServer() throws Exception;
	public void startServer(String filePath);
	public void startFilterMonitoring();
	public void stopServer();
	public void stopFilterMonitoring();
	public Socket getMonitorSocket();
	public void removeServer(String logPath);
	public void systemTrayIcon();
	public void setMonitorLogin(boolean isLogin);
	public void setDBWizLogin(boolean isLogin);
	public DataCommunication findDBWizard(String sHost) throws InterruptedException;
	
}
