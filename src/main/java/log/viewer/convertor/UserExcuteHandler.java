/*
 * Runs the follow-up work for one log-analysis event. It first copies the event's database
 * connection settings into static fields. If config/sidinfo.ini loads, it fetches reference files
 * over FTP and reloads two tables in each analyzed database from them. If config/backup.ini loads,
 * it archives or moves the analyzed files. The static fields and the two Properties objects are
 * shared state that the load methods fill and the later steps read, so excute's order of calls
 * matters.
 */
package log.viewer.convertor;

import com.enterprisedt.net.ftp.FTPClient;
import com.enterprisedt.net.ftp.FTPConnectMode;
import com.enterprisedt.net.ftp.FTPTransferType;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.RandomAccessFile;
import java.nio.ByteBuffer;
import java.nio.channels.FileChannel;
import java.nio.charset.Charset;
import java.sql.SQLException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Iterator;
import java.util.Map;
import java.util.Properties;
import java.util.StringTokenizer;
import java.util.Vector;

import log.viewer.common.StreamHandler;
import log.viewer.parser.UserExcuteEvent;
import log.viewer.pool.JDBCConnect;

import org.apache.commons.lang.StringEscapeUtils;
import org.apache.commons.lang.StringUtils;

public class UserExcuteHandler {
	/**
	 * Connection settings set by excute or main; both report builders read them, so they must be
	 * set before download runs.
	 */
	static String sDatabase = "";
	static String sDriver = "";
	static String sURL = "";
	static String sID = "";
	static String sPw = "";
	/**
	 * Each load result only decides whether its step runs, so a missing or unreadable ini file
	 * skips that step without any message.
	 */
	public static void excute(UserExcuteEvent event){
		sDatabase = event.getDatabase();
		sDriver = event.getDriver();
		sURL = event.getURL();
		sID = event.getID();
		sPw = event.getPw();
		
		Vector<String> vcAnalyzedDbName = event.getAnalyzedDbName();
		Map<String,Vector<File[]>> mapAnalyzedFiles = event.getAnalyzedFiles();
		boolean isSid = loadSidInfoProperties();
		if(isSid){
			System.out.println("sidinfo, siddest Downloading..");
			download(vcAnalyzedDbName);
		}
		
		// backup loads this file again itself; Properties.load adds keys over earlier ones and
		// never clears them.
		boolean isBak = loadpropBackupProperties();
		if(isBak){		
			System.out.println("Analyzed files backup");
			backup(mapAnalyzedFiles);
		}
		
	}
	/**
	 * Shared formatter giving the eight-digit year, month and day stamp used in archive names.
	 */
	private static SimpleDateFormat sdf = new SimpleDateFormat("yyyyMMdd"); 
	/**
	 * Each map key has the form "dbName|path"; for example "db1|/logs/app" backs up into
	 * bak.dir/db1/app. A key without "|" makes substring throw. A null or empty map returns at
	 * once.
	 */
	private static void backup(Map<String,Vector<File[]>> mapAnalyzedFiles){
		if(mapAnalyzedFiles==null || mapAnalyzedFiles.isEmpty()) return;
		loadpropBackupProperties();
		// A missing bak.allow parses as false, so nothing is backed up.
		boolean isAllow = Boolean.parseBoolean(propBackup.getProperty("bak.allow"));
		if(isAllow){
			boolean isCompress = Boolean.parseBoolean(propBackup.getProperty("bak.compress"));			
			Iterator iter = mapAnalyzedFiles.keySet().iterator();
			while(iter.hasNext()){
				// Read again for each key because sBackupDir is extended in place below.
				String sBackupDir = propBackup.getProperty("bak.dir");
				String key = iter.next().toString();
				String dbName = key.substring(0,key.indexOf("|"));
				String path = key.substring(key.indexOf("|")+1);
				sBackupDir = sBackupDir+"/"+dbName+"/"+new File(path).getName();
				if(!new File(sBackupDir).exists()){
					new File(sBackupDir).mkdirs();
				}
				Vector<File[]> vcFiles = mapAnalyzedFiles.get(key);
				for(File[] files:vcFiles){
					if(files==null || files.length<1) continue;
					if(isCompress){
						// Archive path is bak.dir/dbName/base/base_yyyyMMdd.tar.gz; if that name is
						// already taken, a _1, _2, ... suffix is added before .tar.gz.
						String sArchive = sBackupDir+"/"+new File(path).getName()+"_"+sdf.format(new Date());
						int nSeq = 0;
						while(new File(sArchive+(nSeq==0?"":"_"+nSeq)+".tar.gz").exists()) nSeq++;
						sArchive = sArchive+(nSeq==0?"":"_"+nSeq)+".tar.gz";
						// tar and rm receive the same absolute paths, so the files removed are
						// exactly those just archived.
						Vector<String> vcTar = new Vector<String>();
						vcTar.add("tar"); vcTar.add("zcvf"); vcTar.add(sArchive);
						Vector<String> vcRm = new Vector<String>();
						vcRm.add("rm"); vcRm.add("-rf");
						for(File fBak:files){
							vcTar.add(fBak.getAbsolutePath());
							vcRm.add(fBak.getAbsolutePath());
							
						}
										
						try {
							Runtime rt = Runtime.getRuntime();
							// Arguments are passed as an array, so a path containing spaces stays
							// one argument.
							Process proc = rt.exec(vcTar.toArray(new String[0]));
							StreamHandler error = new StreamHandler(proc.getErrorStream(), "ERROR");
							StreamHandler output = new StreamHandler(proc.getInputStream(), "OUTPUT");
							error.start();
							output.start();
							// The rm below starts once tar has finished.
							proc.waitFor();
							
							rt = Runtime.getRuntime();
							// rm is not awaited; the method pauses five seconds after starting it
							// and then moves on to the next file array.
							proc = rt.exec(vcRm.toArray(new String[0]));
							error = new StreamHandler(proc.getErrorStream(), "ERROR");
							output = new StreamHandler(proc.getInputStream(), "OUTPUT");
							error.start();
							Thread.sleep(5000);
						} catch (IOException e) {
							e.printStackTrace();
						} catch (InterruptedException e) {
							e.printStackTrace();
						}
					}else{
						// One mv per file into the backup directory; none of these processes is
						// awaited.
						for(File fBak:files){
							try {								
								Runtime rt = Runtime.getRuntime();
								Process proc = rt.exec(new String[]{"mv", fBak.getAbsolutePath(), sBackupDir});
								StreamHandler error = new StreamHandler(proc.getErrorStream(), "ERROR");
								StreamHandler output = new StreamHandler(proc.getInputStream(), "OUTPUT");
								error.start();
								
							} catch (IOException e) {
								e.printStackTrace();
							}
						}
					}
				}
			}
		}			
	}

	static Properties propBackup = new Properties();
	/**
	 * Returns false when config/backup.ini is absent or unreadable; the stream is closed in the
	 * finally either way.
	 */
	private static boolean loadpropBackupProperties(){
		try {
			FileInputStream fis = new FileInputStream(new File("config/backup.ini").getAbsolutePath());
			try {
				propBackup.load(fis);
			} finally {
				fis.close();
			}
			return true;
		} catch (FileNotFoundException e) {
			return false;
		} catch (IOException e) {
			return false;
		}		
	}

	/**
	 * Rebuilds the siddest table in every analyzed database from one tab-separated file at
	 * ftp.siddest.savedir/ftp.siddest.filename. All databases get rows from that same file.
	 */
	private static void makeSidDestReport(Vector<String> vcAnalyzedDbName){
		RandomAccessFile rf = null;
		JDBCConnect jdbConncet = JDBCConnect.getInstance();
		Vector<String> vcDropFailed = new Vector<String>();
		try {
			// Connects using db.siddest.name as the database name; table names below are qualified
			// with each analyzed database.
			jdbConncet.connect(sDriver, sURL
					, propSidInfo.getProperty("db.siddest.name")
					, sID, sPw);
			
			SQLException eDrop = null;
			// Drops and recreates the table per database; a failure is recorded so the later
			// databases are still handled, and the last failure is rethrown only to be logged.
			for(String dbName:vcAnalyzedDbName){
				try {
					String sDrop = "DROP TABLE IF EXISTS "+dbName+"."+propSidInfo.getProperty("db.siddest.table");
					jdbConncet.excuteUpdate(sDrop);
					jdbConncet.createSidDestTable(dbName, propSidInfo.getProperty("db.siddest.table"));
				} catch (SQLException e1) {
					eDrop = e1;
					vcDropFailed.add(dbName);
				}
			}			
			if(eDrop!=null) throw eDrop;
		} catch (SQLException e1) {
			// A failed drop or create is logged and that database's inserts below are skipped; any
			// other exception ends the method before them.
			System.out.println("[UserxcuteHandler][makeReport] sDrop : "+e1.getMessage());
		} catch(Exception e){
			System.out.println("[UserxcuteHandler][makeReport] : db연결 안됨.");
			return;
		}
				
		
		try {			
			for(String dbName:vcAnalyzedDbName){
				if(vcDropFailed.contains(dbName)) continue;
				String sInsertQuery = "INSERT INTO "+dbName+"."+propSidInfo.getProperty("db.siddest.table")+" VALUES(";
				String sidFilePath = propSidInfo.getProperty("ftp.siddest.savedir")+"/"+propSidInfo.getProperty("ftp.siddest.filename");
				String sData = null;
				StringBuffer sbQuery = new StringBuffer();					
				
				// The file is reopened for each database. The buffer is sized to the file length
				// so a single read fills it, and flip sets the limit so decoding covers only the
				// bytes read.
				rf = new RandomAccessFile(sidFilePath, "rw");
				FileChannel fc = rf.getChannel();
				ByteBuffer buffer = ByteBuffer.allocateDirect((int)new File(sidFilePath).length());
				
				fc.read(buffer);
				buffer.flip();
				StringTokenizer token = null;
				// The tokenizer treats \r and \n each as delimiters and drops empty tokens, so
				// both CRLF and LF files give one token per line.
				token = new StringTokenizer(ByteBufferToString(buffer, "EUC-KR"),"\r\n",false);
				while(token.hasMoreTokens()){
					sData = token.nextToken();
					if(sData.equals("")) continue;
					sbQuery.setLength(0);
					String[] sToken = sData.split("\\\t");
					// Only lines with exactly two tab-separated fields become rows; for example
					// "K1\tHost A" gives VALUES('K1', 'Host A'). A failed insert is logged and the
					// loop continues with the next line.
					if(sToken.length==2){					
						sbQuery.append("'").append(StringEscapeUtils.escapeSql(sToken[0])).append("', ");
						sbQuery.append("'").append(StringEscapeUtils.escapeSql(sToken[1])).append("')");
						try {
							jdbConncet.excuteUpdate(sInsertQuery+sbQuery.toString());
						} catch (SQLException e) {
							System.out.println("[makeSidDestReport] : Insert Error : "+sInsertQuery+sbQuery.toString());
						}
					}
				}
				buffer.clear();
				fc.close();
				rf.close();
			}
			
		} catch (FileNotFoundException e) {
			e.printStackTrace();
		} catch (IOException e) {
				e.printStackTrace();
		}finally{
			try {
				if(rf!=null){
					rf.close();
				}
				// Runs after any exception from the insert loop too, so the connection is closed
				// on every path that got past the connect step.
				jdbConncet.closeDB();
			} catch (IOException e) {
				e.printStackTrace();
			}
			
		}
	}
	/**
	 * Rebuilds the sidinfo table in each analyzed database with one row per file in
	 * ftp.sidinfo.savedir/kor_sys. Each row holds the file key, the summary text and the
	 * corrective action text.
	 */
	private static void makeSidInfoReport(Vector<String> vcAnalyzedDbName){					
		RandomAccessFile rf = null;
		JDBCConnect jdbConncet = JDBCConnect.getInstance();
		Vector<String> vcDropFailed = new Vector<String>();
		try {
			jdbConncet.connect(sDriver, sURL
					, propSidInfo.getProperty("db.sidinfo.name")
					, sID, sPw);
			
			SQLException eDrop = null;
			for(String dbName:vcAnalyzedDbName){
				try {
					String sDrop = "DROP TABLE IF EXISTS "+dbName+"."+propSidInfo.getProperty("db.sidinfo.table");
					jdbConncet.excuteUpdate(sDrop);
					jdbConncet.createSidInfoTable(dbName, propSidInfo.getProperty("db.sidinfo.table"));
				} catch (SQLException e1) {
					eDrop = e1;
					vcDropFailed.add(dbName);
				}
			}			
			if(eDrop!=null) throw eDrop;
		} catch (SQLException e1) {
			// A failed drop or create is logged and that database's inserts are skipped; any other
			// exception ends the method.
			System.out.println("[UserxcuteHandler][makeReport] sDrop : "+e1.getMessage());
		} catch(Exception e){
			System.out.println("[UserxcuteHandler][makeReport] : db연결 안됨.");
			return;
		}
				
		
		try {			
			for(String dbName:vcAnalyzedDbName){
				if(vcDropFailed.contains(dbName)) continue;
				String sInsertQuery = "INSERT INTO "+dbName+"."+propSidInfo.getProperty("db.sidinfo.table")+" VALUES(";
				String sidDir = propSidInfo.getProperty("ftp.sidinfo.savedir")+"/kor_sys";
				File[] files = new File(sidDir).listFiles();
				// listFiles returns null when the directory is missing or unreadable, and that
				// database is then skipped.
				if(files==null) continue;

				String sQuery = null;
				String sData = null;
				StringBuffer sbQuery = new StringBuffer();
				for(File file:files){
					sbQuery.setLength(0);
					rf = new RandomAccessFile(file, "rw");
					FileChannel fc = rf.getChannel();
					ByteBuffer buffer = ByteBuffer.allocateDirect((int)file.length());
					// Row key is the file name up to its first dot, e.g. "A12.txt" gives 'A12'; a
					// name without a dot is used whole.
					String sKey = file.getName().indexOf(".")==-1 ? file.getName() : file.getName().substring(0,file.getName().indexOf("."));
					sbQuery.append("'").append(StringEscapeUtils.escapeSql(sKey)).append("'").append(",'");
					
					boolean isSummary = false;
					boolean isAction = false;
					boolean isSummaryEnd = false;
					fc.read(buffer);
					buffer.flip();				
					
					// Split on \n only; any \r is stripped per line below, so both line endings
					// work.
					String[] sToken = (ByteBufferToString(buffer, "EUC-KR")).split("\\\n");
					
					// collects the summary section, then the corrective action section up to the separator line
					for(int i=0;i<sToken.length;i++){
						sData = sToken[i];
						if(sData.indexOf("\r")!=-1){
							sData = StringUtils.replace(sData, "\r", "");
						}
						// Blank lines and lines starting with "boundary", in any case, are ignored
						// in every state.
						if(sData.equals("") || sData.toLowerCase().startsWith("boundary")) continue;
						// Worked case: the lines "Summary", "Disk full", "Impact: high",
						// "Corrective Action:", "Free space" and "*-*-*-*-*-*-*-*-*" give 'Disk
						// full\n' as the summary and 'Free space\n' as the action.
						if(!isAction){
							if(!isSummary){
								if(sData.toLowerCase().equals("summary")){
									isSummary = true;
								}
							}else{
								if(!isSummaryEnd){
									// The summary ends at a line starting with "*-*" or "impact".
									// Lines between there and the corrective action heading are
									// dropped.
									if(sData.startsWith("*-*") || sData.toLowerCase().startsWith("impact")){
										isSummaryEnd=true;										
									}else{
										sbQuery.append(StringEscapeUtils.escapeSql(sData)).append("\n");
									}
								}else{
									// Three heading spellings are accepted. The appended "' , '"
									// closes the summary value and opens the action value.
									if(sData.toLowerCase().startsWith("correctiveaction") || sData.toLowerCase().startsWith("corrective action") ||sData.equals("Corrrective Action:")){
										isAction = true;
										sbQuery.append("' , '");
									}
								}
							}							
						}else{
							// Action text continues until a line containing the separator.
							if(sData.indexOf("*-*-*-*-*-*-*-*-*")==-1){
								sbQuery.append(StringEscapeUtils.escapeSql(sData)).append("\n");
							}else{
								break;
							}
						}
					}
					// Without a corrective action heading the action value is left empty.
					if(!isAction) sbQuery.append("' , '");
					// For example, this gives INSERT INTO db.t VALUES('A12','Disk full\n' , 'Free
					// space\n'). A failed insert logs the file name and query, and the loop goes
					// on to the next file.
					sQuery = sInsertQuery+sbQuery.toString()+"')";					
					try {
						jdbConncet.excuteUpdate(sQuery);
					} catch (SQLException e) {
						System.out.println("File Error : "+file.getName());
						System.out.println("sQuery : "+sQuery);
					}

					buffer.clear();
					rf.close();
				}																								
			}
			
		} catch (FileNotFoundException e) {
			e.printStackTrace();
		} catch (IOException e) {
				e.printStackTrace();
		}finally{
			try {
				if(rf!=null){
					rf.close();
				}
				jdbConncet.closeDB();
			} catch (IOException e) {
				e.printStackTrace();
			}
			
		}
	}	
	
	/**
	 * Decodes from the buffer's position to its limit, so callers flip first. Malformed or
	 * unmappable bytes are replaced rather than throwing.
	 */
	private static String ByteBufferToString(ByteBuffer byteBuffer, String sEncoding){
		Charset charset = Charset.forName(sEncoding);
        return charset.decode(byteBuffer).toString();		
	}
	
	
	static Properties propSidInfo = new Properties();
	/**
	 * Same pattern as the backup loader. This one must succeed before download, since download and
	 * both report builders read propSidInfo.
	 */
	private static boolean loadSidInfoProperties(){
		try {
			FileInputStream fis = new FileInputStream(new File("config/sidinfo.ini").getAbsolutePath());
			try {
				propSidInfo.load(fis);
			} finally {
				fis.close();
			}
			return true;
		} catch (FileNotFoundException e) {
			return false;
		} catch (IOException e) {
			return false;
		}		
	}
	
	/**
	 * Returns true, even after an exception; excute ignores the result.
	 */
	private static boolean download(Vector<String> vcAnalyzedDbName){		
		// Works in two passes. The sidinfo archive is fetched and then unpacked with tar into its
		// save directory. The siddest file is only fetched. Each download is skipped when a local
		// copy has the same size as the remote file.
		FTPClient ftp = null;
		try {
			String server = propSidInfo.getProperty("ftp.server");
			// A missing or non-numeric ftp.port throws NumberFormatException; it is caught below,
			// which skips all the FTP work.
			int port = Integer.parseInt(propSidInfo.getProperty("ftp.port"));
			ftp = new FTPClient(server, port, 100000);
			String id = propSidInfo.getProperty("ftp.id");
			String pw = propSidInfo.getProperty("ftp.pw"); 		
			ftp.login(id, pw);		
			ftp.setConnectMode(FTPConnectMode.ACTIVE); 		
			ftp.setType(FTPTransferType.BINARY);
			
					
			String changeDir = propSidInfo.getProperty("ftp.sidinfo.remotedir");
			ftp.chdir(changeDir);
			String savePath = propSidInfo.getProperty("ftp.sidinfo.savedir");
			if(!new File(savePath).exists()){
				new File(savePath).mkdirs();
			}
			String fileName = propSidInfo.getProperty("ftp.sidinfo.filename");
			
			// If the local copy already matches the remote size, its download and extraction are
			// skipped.
			boolean isSidInfoSame = false;
			if(new File(savePath+File.separator+fileName).exists()){
				long size = ftp.size(fileName);
				if(new File(savePath+File.separator+fileName).length()==size){					
					System.out.println("sidinfo file size equal : "+size);
					isSidInfoSame = true;
				}
			}
			if(!isSidInfoSame){
			ftp.get((savePath+File.separator+fileName), fileName);

			// exec(String) splits this command on whitespace, so each path must form a single
			// token.
			String cmd = "tar vzxf "+savePath+"/"+fileName+" -C "+savePath;
			System.out.println(cmd);
			Runtime rt = Runtime.getRuntime();
			Process proc = rt.exec(cmd);
			StreamHandler error = new StreamHandler(proc.getErrorStream(), "ERROR");
			StreamHandler output = new StreamHandler(proc.getInputStream(), "OUTPUT");
			error.start();
			output.start();
			// Waits so that extraction finishes before the report builders read the save
			// directory.
			proc.waitFor();
			}
				
			changeDir = propSidInfo.getProperty("ftp.siddest.remotedir");
			ftp.chdir(changeDir);
			savePath = propSidInfo.getProperty("ftp.siddest.savedir");
			if(!new File(savePath).exists()){
				new File(savePath).mkdirs();
			}
			fileName = propSidInfo.getProperty("ftp.siddest.filename");
			boolean isSidDestSame = false;
			
			if(new File(savePath+File.separator+fileName).exists()){
				long size = ftp.size(fileName);
				if(new File(savePath+File.separator+fileName).length()==size){
					System.out.println("siddest file size equal : "+size);
					isSidDestSame = true;
				}
			}
			if(!isSidDestSame) ftp.get((savePath+File.separator+fileName), fileName);

			
		} catch (Exception ex){
			System.out.println("Exception : "+ex.getMessage());			
		}
		
		if(ftp!=null){
			try {
				ftp.quit();
			} catch (Exception e) {
				System.out.println("Exception : "+e.getMessage());
			}
		}
		// The sidinfo report is built before the siddest report; each one connects and closes
		// through the shared JDBCConnect instance.
		makeSidInfoReport(vcAnalyzedDbName);
		makeSidDestReport(vcAnalyzedDbName);
		return true;
	}
	
	/**
	 * Sets only the static connection fields and runs none of the steps.
	 */
	public static void main(String[] args) {
		sDriver = "com.mysql.jdbc.Driver";
		sURL = "jdbc:mysql://localhost:3306/?uniCode=true&characterEncoding=euckr&mysqlEncoding=euckr";
		sID = "root";
		sPw = "<password>";
	}

}
