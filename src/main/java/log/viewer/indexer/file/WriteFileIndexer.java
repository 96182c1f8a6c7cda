/*
 * Builds a per-file database index from a directory of log files, mapping a key taken from chosen
 * columns of each line to the byte offsets where such lines start, and reads those offsets back
 * for a key. writeIndexFile walks the project directory, and for each file setTableName picks a
 * table, write reads the file in chunks, getDelimPosition measures line lengths, runIndexing
 * parses each line through setParsingData and records its start offset with pointerCount, and
 * insertData flushes the collected map. The offset, carry-over length, parsed columns and key map
 * are instance fields shared across these calls, so one instance indexes one file at a time.
 * initDataBase must run before writeIndexFile, because setTableName and insertData use the manager
 * it creates, and closeDataBase must run after.
 */
package log.viewer.indexer.file;

import java.io.File;
import java.io.IOException;
import java.io.RandomAccessFile;
import java.nio.ByteBuffer;
import java.nio.channels.FileChannel;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.StringTokenizer;
import java.util.Vector;

import log.viewer.common.CommonData;
import log.viewer.common.ProjectHandler;
import log.viewer.common.ProjectListXmlParser;
import log.viewer.pool.IndexDbManager;

public class WriteFileIndexer{

	/**
	 * Upper bound of one chunk read, 3,276,800 bytes; a smaller file is read into one buffer of
	 * its own length.
	 */
	private int BUFFER_SIZE = 32768 * 100;
	/**
	 * Line separator used both for tokenizing chunks and, through byteDelim, for measuring line
	 * lengths; only its first byte is compared.
	 */
	public static String DELIM_STRING = "\n";
	/**
	 * Byte offset in the current file where the line being indexed starts; reset to 0 per file and
	 * advanced by each line's measured length.
	 */
	private long lOffsetTmp;
	private ProjectHandler handler;	
	/**
	 * Copy of the handler's column patterns; setParsingData appends "{string}" entries to it when
	 * a line has more columns, and that padding stays for later lines.
	 */
	private Vector vcTempColPattern;
	private String sOpenFile;
	
	private String sKey;
	
	/**
	 * Collects the tokens of a group opened by an ignore-delimiter character until its pair
	 * character closes it.
	 */
	private StringBuffer sbOldData = new StringBuffer();
	private Vector vcParsingData = new Vector();
	
	/**
	 * Maps each key to the start offsets of every line carrying it in the file being indexed;
	 * insertData writes it to the database and clears it.
	 */
	private Map<String, Vector<Long>> hmPointer = new HashMap<String, Vector<Long>>();
	
	private IndexDbManager			dbManager;
	private Connection con;
	private boolean isInsertData;

	/**
	 * Indexes the "ebs" project on "Localhost" with column 0 as the key, opening the database
	 * before and closing it after.
	 */
	public void createIndexing() {
		ProjectHandler handler = ProjectListXmlParser.getInstance().find("Localhost", "ebs");
		initDataBase("ebs");
		writeIndexFile(handler, new int[] {0});		
		closeDataBase();
	}
	
	public void readIndexing(String dbName, String tableName, String key) {
		getIndexToLog(dbName, tableName, key);
	}
	
	/**
	 * Clones the column patterns so per-line padding leaves the handler unchanged, then indexes
	 * each file found under sDirPath. For each file the offset and key map are reset, the table is
	 * chosen, and keys still held after the last chunk are inserted. An exception in one file is
	 * printed and the next file goes on. Returns without work if the directory does not exist.
	 */
	public void writeIndexFile(ProjectHandler handler, int[] keyIndex) {
		this.handler = handler;
		vcTempColPattern = null;
		vcTempColPattern = (Vector)handler.logHandler.vcColPattern.clone();
		
		// Get File List
		File file = new File(handler.sDirPath);
		if (!file.exists()) {
			System.out.println("!file.exists() : " + file.getPath());
			return;
		}
		
		Vector vcFiles = getFiles(new Vector(), file);
		for (int i = 0; i < vcFiles.size(); i++) {
			lOffsetTmp = 0;
			hmPointer.clear();
			try {
				sOpenFile = vcFiles.get(i).toString();
				setTableName(sOpenFile);
				write(sOpenFile, keyIndex);
				if (!hmPointer.isEmpty())
					insertData(hmPointer);
			} catch(Exception ex) {
				ex.printStackTrace();
			}
		}
	}
	
	/**
	 * Derives the table name from the path. For a zip entry written as "/logs/a.zip(b.log.gz)",
	 * the text between ".zip(" and the final character is used, giving "b.log.gz"; otherwise the
	 * file name is used. A ".gz" suffix is dropped and then a three-letter extension is removed,
	 * so "b.log.gz" becomes "b", while "b.json" keeps its name because its dot is five from the
	 * end.
	 */
	private void setTableName(String file) {
		int index = file.toLowerCase().indexOf(".zip(");
		String sTableName = null;
		if (index > 0) {
			sTableName = file.substring(0, index);
			sTableName = file.substring(sTableName.lastIndexOf("/")+1, file.length());	
			index = sTableName.toLowerCase().indexOf(".zip(");		
			sTableName = sTableName.substring(index + 5, sTableName.length() - 1);
		} else {
			File f = new File(file);
			sTableName = f.getName();
		}
		
		if (sTableName.toLowerCase().endsWith(".gz"))
			sTableName = sTableName.substring(0, sTableName.length() - 3);

		int iIndex = sTableName.lastIndexOf(".");
		if (iIndex != -1 && sTableName.length() - iIndex == 4)
			sTableName = sTableName.substring(0, iIndex);

		dbManager.setTableName(sTableName);
		dbManager.createDefaultTables();
	}
	
	private void closeDataBase() {
		dbManager.closeConnection();
	}
	
	/**
	 * Opens a connection to "index/DB/" plus the project name; a failure is printed and leaves con
	 * null.
	 */
	private void initDataBase(String projectName) {
		isInsertData = false;
		
		this.dbManager = new IndexDbManager();
		try {
			String sSQL = "index/DB/" + projectName;
			System.out.println("\t[AbstractParser] sSQL : " + sSQL);
			con = dbManager.getConnection(sSQL);
		} catch(Exception se) {
			se.printStackTrace();
		}
	}
	
	/**
	 * Writes each key's offset list through dbManager.insertPosition, then clears the given map so
	 * pointerCount starts a fresh batch.
	 */
	protected void insertData(Map<String, Vector<Long>> hmPointer) throws SQLException {
		Iterator iter = hmPointer.keySet().iterator();
		while(iter.hasNext()) {
			String sKey = iter.next().toString();
			if (!isInsertData) {
				dbManager.insertPosition(sKey, hmPointer.get(sKey));
			} else {
				dbManager.insertPosition(sKey, hmPointer.get(sKey));
			}
		}
		
		isInsertData = false;
		hmPointer.clear();
	}

	/**
	 * Reads the file in chunks of at most N bytes. Each chunk is measured by getDelimPosition,
	 * split into lines by StringTokenizer and indexed by runIndexing; a line cut at the chunk end
	 * is kept in tmpData and joined to the first token of the next chunk. The channel and file are
	 * closed even when reading fails. An empty file gives an N of 0, and the loop reads nothing.
	 */
	public void write(String path, int[] keyIndex) throws IOException {
		long lTotSize = new File(path).length();
		int N = 0;
		int nPos = 0;
		long offset = 0;
		if (lTotSize < BUFFER_SIZE) {
			N = (int)lTotSize;
		} else {
			N = BUFFER_SIZE;
		}
		RandomAccessFile rf = new RandomAccessFile(path, "r");
		FileChannel fc = rf.getChannel();
		try {

		ByteBuffer buffer = ByteBuffer.allocate(N);
		String tmpData = null;

		// execute
		while ((nPos = fc.read(buffer)) > 0) {
			offset += nPos;

			buffer.flip();

			// Copies exactly the bytes read, so the scan for line ends never sees leftover bytes
			// from an earlier, longer chunk.
			byte[] bBuf = new byte[nPos];
			System.arraycopy(buffer.array(), 0, bBuf, 0, nPos);
			ArrayList<Long> arPositions = getDelimPosition(bBuf);

			StringTokenizer token;

			token = new StringTokenizer(new String(buffer.array(), 0, nPos), DELIM_STRING, false);
			
			// The last line is cut when the buffer was filled, more data follows and the chunk
			// does not end on a newline.
			boolean isCut = nPos == N && offset < lTotSize && bBuf[nPos - 1] != byteDelim[0];
			String sString = runIndexing(token, tmpData, isCut, keyIndex, arPositions);
			// A cut line is carried over unless it already ends in "\r", in which case runIndexing
			// indexed it as a complete line.
			if (!isCut || sString.endsWith("\r")) {
				tmpData = null;
			} else {
				tmpData = sString;
			}
			buffer.clear();
		}
		} finally {
			fc.close();
			rf.close();
		}
	}
	
	/**
	 * Only the first byte is compared when scanning for line ends.
	 */
	private byte[] byteDelim = DELIM_STRING.getBytes();
	/**
	 * Length of the trailing partial line carried from the previous chunk, which is added into the
	 * next chunk's first line length.
	 */
	private int iTmpLength;
	/**
	 * Returns the length in bytes, newline included, of each line that ends in this chunk, with
	 * the first length also counting the iTmpLength carried bytes. Example: with no carry,
	 * "ab\ncd" gives [3] and leaves iTmpLength at 2; the next chunk "e\n" gives [4, 0], because a
	 * chunk ending on a newline adds a trailing 0 and resets the carry. runIndexing pairs the n-th
	 * token with the n-th length.
	 */
	private ArrayList<Long> getDelimPosition(byte[] bs) {
		ArrayList<Long> arDilimPos = new ArrayList<Long>();
		int iLength = iTmpLength;
		System.out.println("iTmpLength : " + iTmpLength);
		int iSum = 0;
		for(int i = 0; i< bs.length; i++) {
			iLength++;
			if (bs[i] == byteDelim[0]) {
				iSum += iLength;
				arDilimPos.add(new Long(iLength));
				iLength = 0;
			}
		}
		if (bs[bs.length-1] != byteDelim[0]) {
			iTmpLength = bs.length + iTmpLength - iSum;
		} else {
			arDilimPos.add(new Long(iLength));
			iTmpLength = 0;
		}
		return arDilimPos;
	}
	
	/**
	 * Indexes each line token of one chunk and returns the last token, which write keeps when the
	 * chunk was cut. For each skipped or indexed line, lOffsetTmp is advanced by its measured
	 * length, so it holds the line's start offset when pointerCount is called.
	 */
	private String runIndexing(StringTokenizer token, String tmpData,
			boolean isCut, int[] keyIndex, ArrayList<Long> arPositions) {
		String sString = null;
		int iCnt = 0;
		while (token.hasMoreTokens()) {
			sString = token.nextToken();
			iCnt++;
			// A lone "\r" is the rest of an empty CRLF line, so only its length is counted.
			if (sString.equals("\r")) {
				lOffsetTmp += arPositions.get(iCnt-1);
				continue;
			}
			if (tmpData != null) {
				sString = tmpData + sString;
				tmpData = null;
			}
					
			try {
				// When the chunk ends mid-line, the last token is cut. It is
				// returned unindexed and without advancing the offset, so the next chunk prepends
				// it and records the key at this line's start. A token ending in "\r" is a
				// complete CRLF line.
				if (isCut && !token.hasMoreTokens() && !sString.endsWith("\r")) {
					return sString;
				}
				// 컬럼스트링이 비어 있을 경우

				if (sString.trim().equals("")) {
					lOffsetTmp += arPositions.get(iCnt-1);
					continue;
				}
				
				// Lines starting with the configured ignore prefix are skipped; an empty prefix
				// turns this check off.
				if (!handler.logHandler.sIgnoreLineChar.equals("")
						&& sString.startsWith(handler.logHandler.sIgnoreLineChar)) {
					lOffsetTmp += arPositions.get(iCnt-1);
					continue;
				}

				
				setParsingData(sString);
				// A line whose parsing yields no columns is skipped and gets no key.
				if (vcParsingData.isEmpty()) {
					lOffsetTmp += arPositions.get(iCnt-1);
					continue;
				}
				// Joins the values at keyIndex with "‡", and a missing column adds nothing:
				// keyIndex {0,2} gives "a‡c" on columns [a,b,c] and "a‡" on [a].
				StringBuffer sbkey = new StringBuffer();
				for(int i=0; i < keyIndex.length; i++) {
					
					if (vcParsingData.size() -1 < keyIndex[i]) {
						sbkey.append("");
					} else if (keyIndex.length-1 == i) {
						sbkey.append(vcParsingData.get(keyIndex[i]));					
					} else {
						sbkey.append(vcParsingData.get(keyIndex[i])).append("‡");
					}
				}

				sKey = sbkey.toString();
				// Lines whose key comes out empty are parsed but not recorded.
				if (!sKey.equals(""))
					pointerCount(sKey, lOffsetTmp);
				
			} catch (Exception e) {
				e.printStackTrace();
				System.err.println("[TextParser][AdvanceFilter] Parser Exception : " + e.getMessage());
			}
			
			// The guard skips the length step for a chunk's final token when no newline follows
			// it, since getDelimPosition gave that token no length.
			if (iCnt <= arPositions.size()) {
				lOffsetTmp += arPositions.get(iCnt-1);
			}
		}
		return sString;
	}


	/**
	 * Appends the offset to the key's list, creating the list on first use. The flush depends on
	 * the count of distinct keys, not on the number of offsets per key.
	 */
	private void pointerCount(String key, long pointer) {
		
		if (hmPointer.containsKey(key)) {
			Vector<Long> vcPointer = hmPointer.get(key);
			vcPointer.add(new Long(pointer));
		} else {
			Vector<Long> vcPointer = new Vector<Long>();
			vcPointer.add(new Long(pointer));
			hmPointer.put(key, vcPointer);
		}
		
		// flush to the database once enough keys are collected
		if (hmPointer.size() > 1000) {
			try {
				insertData(hmPointer);
			} catch (Exception ex) {
				ex.printStackTrace();
			}
		}
	}
	
	/**
	 * Splits one line into columns in vcParsingData. A non-delimited log gives the whole line as
	 * one column. Otherwise the trimmed line is split on sDelim, tokens in an ignore-delimiter
	 * group are rejoined with spaces until the pair character closes the group, and then the
	 * column patterns and merge options are applied. Errors are printed, and vcParsingData keeps
	 * whatever it held at that point.
	 */
	protected void setParsingData(String sData) {
		try {
			vcParsingData.clear();
			if (!handler.logHandler.isDelim) {
				vcParsingData.add(sData);
				return;
			}
	
			// In iId 100 mode, columns are filled from "name=value" tokens, so a "" placeholder is
			// laid down for every column name first and then replaced by position.
			if (handler.logHandler.iId == 100) {
				for (int i = 0; i < handler.logHandler.vcColName.size(); i++) {
					vcParsingData.add("");
				}
			}
			
			//Split with the delimiter.
			sbOldData.setLength(0);
			boolean isFlag = false;
			
			List sToken = CommonData.splitAll(sData.trim(), handler.logHandler.sDelim);
			String sSelectedDelim = "";
			
			int index = 0;
			for(int i = 0; i < sToken.size(); i++) {
				
				if (sToken.get(i) != null) {
					String token = sToken.get(i).toString();
					if (!isFlag) {
						if (handler.logHandler.isDelim) {
							for(int j = 0; j < handler.logHandler.sIgnoreDelimChars.length; j++) {

										//IgnoreDelimCharPair가 지정되어 있으며,
								if (!handler.logHandler.sIgnoreDelimChars[j].equals("") &&
										//token의 Ignore delim Char Pair가 존재하면 && token의 첫번째와 끝에 있는 값이 pair이면
										token.indexOf(handler.logHandler.sIgnoreDelimChars[j]) != -1
										&& (token.indexOf(handler.logHandler.sIgnoreDelimChars[j]) == token.lastIndexOf(CommonData.getIgnoreDelimCharPair(handler.logHandler.sIgnoreDelimChars[j]))
												|| token.lastIndexOf(CommonData.getIgnoreDelimCharPair(handler.logHandler.sIgnoreDelimChars[j])) == -1)) {
												
									// A token opens a group when it contains the opener and either
									// lacks the pair character or has it only at the opener's own
									// position, as when the two are the same character and appear
									// once.
									sbOldData.append(token).append(" ");
									sSelectedDelim = handler.logHandler.sIgnoreDelimChars[j];
									isFlag = true;
									break;
								}
							}							
							if (isFlag) 
								continue;
									
							// Set Parsing Data
							if (handler.logHandler.iId == 100) {
								// Column 명 매칭
								if (token.indexOf("=") != -1 && handler.logHandler.vcColName.contains(token.substring(0, token.indexOf("=")))) {
									// The name is looked up from the last filled position onward,
									// then from the start, so repeated names fill successive
									// columns; the placeholder is replaced by the value with its
									// surrounding quotes removed. Tokens whose name is not a
									// column are dropped.
									index = handler.logHandler.vcColName.indexOf(token.substring(0, token.indexOf("=")), index);
									if (index == -1) index = handler.logHandler.vcColName.indexOf(token.substring(0, token.indexOf("="))); 
									vcParsingData.remove(index);
									token = token.substring(token.indexOf("=") + 1);
									
									if (token.startsWith("\"") && token.endsWith("\"")) {
										token = token.substring(token.indexOf("\"") + 1, token.lastIndexOf("\""));
									}
									vcParsingData.insertElementAt(token, index);
									index++;
								}
							} else {
								vcParsingData.add(token);
							}
						} else {
							vcParsingData.add(token);
						}
									
					} else {
						int iCheckIndex = 0;
						//ignoreCharPair가 있다
						if ((iCheckIndex = token.lastIndexOf(CommonData.getIgnoreDelimCharPair(sSelectedDelim))) != -1) {
							//앞글자가 \이다.
							if (iCheckIndex - 1 >= 0 && token.charAt(iCheckIndex - 1) == '\\') {
								// A pair character preceded by a backslash is escaped and keeps
								// the group open.
								sbOldData.append(token).append(" ");
							} else {
								// The closed group, with its earlier tokens joined by spaces, is
								// stored as one column in the same way as a single token.
								String data = sbOldData.toString() + token;
								if (handler.logHandler.iId == 100) {
									// Column 명 매칭
									if (data.indexOf("=") != -1
											&& handler.logHandler.vcColName
													.contains(data.substring(0, data.indexOf("=")))) {
										index = handler.logHandler.vcColName.indexOf(data.substring(0,
												data.indexOf("=")), index);
										if (index == -1) index = handler.logHandler.vcColName.indexOf(data.substring(0, data.indexOf("=")));
										vcParsingData.remove(index);
										data = data.substring(data.indexOf("=") + 1);
										if (data.startsWith("\"") && data.endsWith("\"")) {
											data = data.substring(data.indexOf("\"") + 1, data.lastIndexOf("\""));
										}
										vcParsingData.insertElementAt(data, index);
										index++;
									}
								} else {
									vcParsingData.add(data);
								}
								sbOldData.setLength(0);
								sSelectedDelim = "";
								isFlag = false;
							}
						} else {
							sbOldData.append(token).append(" ");
						}
					}
				}
			}
			
			//String 끝에 ignoreChar가 있을 경우
			if (isFlag) {
				// A group still open at the end of the line is stored without its trailing space.
				String data = sbOldData.substring(0, sbOldData.length() - 1);
				// Column 명 매칭
				if (handler.logHandler.iId == 100) {
					if (data.indexOf("=") != -1
							&& handler.logHandler.vcColName
									.contains(data.substring(0, data.indexOf("=")))) {
						index = handler.logHandler.vcColName.indexOf(data.substring(0,
								data.indexOf("=")), index);
						if (index == -1) index = handler.logHandler.vcColName.indexOf(data.substring(0, data.indexOf("=")));
						
						vcParsingData.remove(index);
						data = data.substring(data.indexOf("=") + 1);
						if (data.startsWith("\"") && data.endsWith("\"")) {
							data = data.substring(data.indexOf("\"") + 1, data.lastIndexOf("\""));
						}
						vcParsingData.insertElementAt(data, index);
						index++;
					}			
				} else {
					vcParsingData.add(data);
				}
				sbOldData.setLength(0);
				sSelectedDelim = "";
				isFlag = false;
			}

			//-------------------------------------------
			// DelimString 이후, 정규표현식을다시 적용한다.
			//-------------------------------------------
			if (!vcTempColPattern.isEmpty()) {
				Vector vcPattern = new Vector();
				//{string}으로 Column 개수 옵션이 Data 개수 보다 적을때
				if (vcParsingData.size() > vcTempColPattern.size()) {
					// Padding with "{string}" gives every column a pattern, so the loop below can
					// index vcTempColPattern by k.
					int size = vcParsingData.size() - vcTempColPattern.size();
					for (int i = 0; i < size; i++) {
						vcTempColPattern.add("{string}");
					}
				}
				for (int k = 0; k < vcParsingData.size(); k++) {

					String pattern = vcTempColPattern.get(k).toString();
					// A column may yield several values from CommonData.matchesPatternData, and
					// all are appended in order.
					Vector vcTemp = CommonData.matchesPatternData(vcParsingData.get(k).toString(), pattern);
					for (int l = 0; l < vcTemp.size(); l++) {
						vcPattern.add(vcTemp.get(l));	
					}
				}
				vcParsingData = vcPattern;
			}

			//-------------------------------------------
			// {merge:end} 옵션 적용
			//-------------------------------------------
			Vector vcMerge = new Vector();
			StringBuffer sbMerge = new StringBuffer();			
			
			// Walks patterns and data together. "{merge}" columns are buffered with spaces,
			// "{merge:end}" closes the buffer, "{delete}" flushes it without taking a column, and
			// any other pattern takes one column, or more for "{split}". Example: patterns
			// [{merge},{merge},{merge:end},x] with data [a,b,c,d] give ["a b c","d"].
			boolean isMerge = false;
			index = 0;
			for(int j = 0; j < vcTempColPattern.size() && index < vcParsingData.size(); j++) {
				if (vcTempColPattern.get(j).equals("{merge}")) {
					if (isMerge == false) {
						sbMerge.setLength(0);
						sbMerge.append(vcParsingData.get(index)).append(" ");
						isMerge = true;
					} else {
						sbMerge.append(vcParsingData.get(index)).append(" ");
					}					
					index++;		
				} else if (vcTempColPattern.get(j).equals("{merge:end}")) {
					if (j != 0 && vcTempColPattern.get(j-1).equals("{merge}")) {
						sbMerge.append(vcParsingData.get(index)).append(" ");
						vcMerge.add(sbMerge.toString().trim());
						sbMerge.setLength(0);					
					} else {
						if (!sbMerge.toString().equals("")) {
							vcMerge.add(sbMerge.toString().trim());
							sbMerge.setLength(0);
							vcMerge.add(vcParsingData.get(index));
						} else {
							vcMerge.add(vcParsingData.get(index));	
						}
					}
					isMerge = false;
					index++;
				} else if (vcTempColPattern.get(j).equals("{delete}")) {
					if (!sbMerge.toString().equals("")) {
						vcMerge.add(sbMerge.toString().trim());
						sbMerge.setLength(0);
					}
					isMerge = false;
				} else {
					if (vcTempColPattern.get(j).toString().indexOf("{split}") != -1) {
						if (!sbMerge.toString().equals("")) {
							vcMerge.add(sbMerge.toString().trim());
							sbMerge.setLength(0);
							vcMerge.add(vcParsingData.get(index));
							
							// The pattern takes further columns as counted by CommonData.search
							// for "{split}", one fewer when the pattern has no "{string}".
							int count = CommonData.search(vcTempColPattern.get(j).toString(), "{split}");
							if (vcTempColPattern.get(j).toString().indexOf("{string}") == -1) {
								count--;
							}
							for (int k = 0; k < count; k++) {
								index++;
								vcMerge.add(vcParsingData.get(index));
							}								
							
						} else {
							vcMerge.add(vcParsingData.get(index));
							
							int count = CommonData.search(vcTempColPattern.get(j).toString(), "{split}");
							if (vcTempColPattern.get(j).toString().indexOf("{string}") == -1) {
								count--;
							}
							for (int k = 0; k < count; k++) {
								index++;
								vcMerge.add(vcParsingData.get(index));
							}								
						}

					} else {
						if (!sbMerge.toString().equals("")) {
							vcMerge.add(sbMerge.toString().trim());
							sbMerge.setLength(0);
							vcMerge.add(vcParsingData.get(index));
						} else {
							vcMerge.add(vcParsingData.get(index));	
						}
					}
					isMerge = false;
					index++;
				}
				
			}
			
			// A merge still open after the last pattern is emitted here.
			if (!sbMerge.toString().equals("")) {
				vcMerge.add(sbMerge.toString().trim());
				sbMerge.setLength(0);
			}
			vcParsingData = vcMerge;
		} catch(Exception ex) {
			ex.printStackTrace();
		}
	}
	
	/**
	 * Collects absolute paths of readable, non-hidden files under the directory, recursing into
	 * subdirectories except any named "Indexer_Dir"; a path that listFiles cannot list adds
	 * nothing.
	 */
	public Vector getFiles(Vector vcFile, File file) {
		File[] files = file.listFiles();
		if (files == null)
			return vcFile;

		for (int i = 0; i < files.length; i++) {
			if (files[i].isDirectory()) {
				if (!files[i].getName().equals("Indexer_Dir")) {
					getFiles(vcFile, files[i]);
				}
			} else {
				if (!files[i].isHidden() && files[i].canRead())
					vcFile.add(files[i].getAbsolutePath());
			}
		}

		return vcFile;
	}
	
	/**
	 * Returns the offsets stored for key in tableName of the dbName database, in result order,
	 * using its own manager rather than dbManager. Errors are printed and return the offsets read
	 * so far. The result set, statement and connection are closed in all cases.
	 */
	public Vector<Long> getIndexToLog(String dbName, String tableName, String key) {
		IndexDbManager dbmanager = new IndexDbManager();
		PreparedStatement pstmt = null;
		ResultSet result = null;
		Vector<Long> vcIndex = new Vector<Long>();
		try {
			System.out.println("dbName : " + dbName);
			System.out.println("tableName : " + tableName);
			System.out.println("key : " + key);
			dbmanager.getConnection("index/DB/" + dbName);
			String sSQL = " select place from " + tableName + " where keywd = ? ";
			pstmt = dbmanager.getPreparedStatement(sSQL);
			pstmt.setString(1, key);
			
			result = dbmanager.excute(pstmt);
			long lPalce = 0l;
			int cnt = 0;
			while(result.next()) {
				cnt++;
				lPalce = result.getLong("place");
				vcIndex.add(new Long(lPalce));
				System.out.println(cnt + " index : " + lPalce);
			}
		} catch (Exception ex) {
			ex.printStackTrace();
		} finally {
			dbmanager.closeConnection(result, pstmt, null);
			dbmanager.closeConnection();
		}
		
		return vcIndex;
	}
	
	/**
	 * Looks up one sample key in one table and prints each stored offset.
	 */
	public static void main(String[] args) {
		WriteFileIndexer indexer = new WriteFileIndexer();
		indexer.readIndexing("ebs", "accesslog_04152004_web2", "203.0.113.153");
	}
	
}
