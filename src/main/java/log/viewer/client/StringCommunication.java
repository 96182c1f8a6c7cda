/*
 * Connects over TCP, then reads text on a new thread and passes each chunk to the monitor frame's
 * pattern log monitor until the server closes the stream; run relies on the socket that connect
 * sets.
 */
package log.viewer.client;

import java.io.IOException;
import java.io.InputStreamReader;
import java.net.InetSocketAddress;
import java.net.Socket;

import log.viewer.monitor.LogQuestMonitorDaemon;

/**
 * 서버가 보내는 필터 모니터링 로그(텍스트)를 받아 모니터링 화면의 필터 모니터에 표시한다.
 */
public class StringCommunication implements Runnable
{
	private LogQuestMonitorDaemon monitor;
	private Socket socket;
	
	public StringCommunication(LogQuestMonitorDaemon monitor)
	{
		this.monitor = monitor;
	}
	
	public void connect(String sIp, int iPort)
	{
		try {
			socket = new Socket();
			// Waits at most 500 ms; a failure is only printed, so no reader thread starts.
			socket.connect(new InetSocketAddress(sIp, iPort), 500);
			new Thread(this).start();
		} catch(IOException e) {
			System.out.println("[StringCommunication][connect] " + e.getMessage());
		}
	}
	
	public void run()
	{
		char[] cBufs = new char[8 * 1024];
		try {
			// 서버는 기본 문자셋으로 인코딩하여 보낸다.
			InputStreamReader reader = new InputStreamReader(socket.getInputStream());
			int n = 0;
			while((n = reader.read(cBufs)) != -1) {
				// Only the first n chars are valid, and a chunk can end mid-line.
				monitor.monitorFrame.updatePatternLogMonitor(new String(cBufs, 0, n));
			}
		} catch(IOException e) {
			System.out.println("[StringCommunication][run] " + e.getMessage());
		} finally {
			try {
				// Runs on end of stream and on any read error.
				socket.close();
			} catch(IOException e) {}
		}
	}
}
