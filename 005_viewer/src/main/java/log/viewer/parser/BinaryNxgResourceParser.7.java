package log.viewer.parser;
import com.talnomex.basis.util.inner_DecimalFormat;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.nio.ByteBuffer;
import java.nio.channels.FileChannel;
import java.util.Calendar;
import java.util.Date;
import java.util.Enumeration;
import java.util.Vector;
import java.util.zip.GZIPInputStream;

import log.viewer.common.AnalysisCompletedHandler;
import log.viewer.common.CommonData;
import log.viewer.common.DBDataTypeHandler;
import log.viewer.common.DBPropertiesHandler;
import log.viewer.common.FilterHandler;
import log.viewer.common.ProgressRecord;
import log.viewer.common.ProjectHandler;
import log.viewer.pool.JDBCConnect;
import org.apache.tools.zip.ZipEntry;
import org.apache.tools.zip.ZipFile;

/**
 * Reads fixed-size binary NXG records from plain, gzip or zip files, runs the configured filters
 * on each record and writes the results to the database.
 */
public class BinaryNxgResourceParser extends AbstractParser implements LogHandler {

	private int iTotalKb = 0;

	private int iLogFlag = 0;

	private byte [] bTemps;

	private int iProgress = 0;

	private long lOffset = 0;

	int iLine = 0;

	@Override
	public void filterDBWizard(ProjectHandler projectHandler, Vector vcPatternHandler, DBDataTypeHandler dbTypeHandler, 
			DBPropertiesHandler dbHandler) {

		isStop = false;
		
		iFilter = 0;

		vcTempColPattern = null;
		
		this.projectHandler = projectHandler;
		
		// Vector.clone is shallow, so the list is separate but the pattern elements are shared
		// with the project.
		vcTempColPattern = (Vector) projectHandler.logHandler.vcColPattern.clone();


		isAdvanceSetting = isAdvanceSetting();
		
		// column Name Add
		Vector<String> vcTmpColumns = new Vector<String>();
		
		int iIndex = 0;
		
		// iIndex advances in both branches, so it always equals i and keeps column names aligned
		// with vcColName even when a column is deleted.
		for (int i=0; i<projectHandler.logHandler.vcColName.size(); i++) {			
			if ( !vcTempColPattern.get(i).equals("{delete}")) {				
				
				if ( vcTempColPattern.get(i).toString().indexOf("{split}") != -1 ) { // split
					// Add Column
					vcTmpColumns.add(projectHandler.logHandler.vcColName.get(iIndex)+" Split");
					
					int iCount = CommonData.search(vcTempColPattern.get(i).toString(), "{split}");
					
					// Without "{string}" the count from CommonData.search is reduced by one. If it
					// returns 2, the columns are "X Split" and "X Split1". With "{string}" they
					// are "X Split", "X Split1" and "X Split2".
					if ( vcTempColPattern.get(i).toString().indexOf("{string}") == -1 )
						iCount--;
					
					for (int k = 0; k < iCount; k++) {
						vcTmpColumns.add(projectHandler.logHandler.vcColName.get(iIndex)+" Split"+(k+1));
					}
				}
				else {
					vcTmpColumns.add(projectHandler.logHandler.vcColName.get(iIndex));
				}
				
				iIndex++;				
			}
			else {
				iIndex++;
			}
		}		
		
		JDBCConnect connect = JDBCConnect.getInstance();
		try {						
			connect.connect(dbHandler.sDriver, dbHandler.sURL, projectHandler.sDBName, dbHandler.sId, dbHandler.sPw);
			connect.createMasterTable(projectHandler.sDBName);
			connect.createProjectTableForWV("rc");
			connect.insertProjectTableForWV("rc", projectHandler.sDBName, projectHandler.sDBName);
			
			int iPatternCount = vcPatternHandler.size();
			
			mapFilter.clear();

			String [][] sRules = new String[iPatternCount][];
			String [][] sLogics = new String[iPatternCount][];
			int [][] iColIndexes = new int[iPatternCount][];
			String [][] sDatas = new String[iPatternCount][];
			String [][] sColNames = new String[iPatternCount][];
			
			String [][] sAndOrs = new String[iPatternCount][]; 

			long [] lFrom = new long[iPatternCount];
			long [] lTo = new long[iPatternCount];
			boolean [] isTime = new boolean[iPatternCount];
			Vector<String> [] vcAndOr = new Vector[iPatternCount]; 
			sRegExps = new String[iPatternCount];

			String [] sID = new String[iPatternCount];
			
			boolean [] isRegExps = new boolean[iPatternCount]; 
			
			int [] iAndOrs = new int[iPatternCount]; 
						
			for (int i=0; i<vcPatternHandler.size(); i++) {
				FilterHandler filterHandler = (FilterHandler) vcPatternHandler.get(i);
				
				int iSize = filterHandler.vcItem.size();
				
				sRules[i] = new String[iSize];
				sLogics[i] = new String[iSize];
				iColIndexes[i] = new int[iSize];
				sDatas[i] = new String[iSize];
				sColNames[i] = new String[iSize];
				sAndOrs[i] = new String[iSize];
				
				// When the date check is off, lFrom and lTo stay 0.
				if (filterHandler.isDateCheck) {
					lFrom[i] = getFilterDate(filterHandler, 0);
					lTo[i] = getFilterDate(filterHandler, 1);										
				}
				
				isTime[i] = filterHandler.isDateCheck;
				
				sID[i] = filterHandler.sId;
				
				isRegExps[i] = filterHandler.isRegExp;
				
				if ( !filterHandler.isRegExp ) {
					iAndOrs[i] = 0;
											
					vcAndOr[i] = new Vector<String>(iSize);
					
					// Create Filter Buffer			
					for (int j=0; j<iSize; j++) {
						Vector vcTemp = (Vector) filterHandler.vcItem.get(j);
						
						sDatas[i][j] = vcTemp.get(0).toString().trim();
				        
						iColIndexes[i][j] = Integer.parseInt(vcTemp.get(1).toString().trim());
						
						sColNames[i][j] = vcTemp.get(2).toString().trim();
						sLogics[i][j] = vcTemp.get(3).toString().trim();
						
						sRules[i][j] = vcTemp.get(4).toString().trim();
						
						sAndOrs[i][j] = vcTemp.get(5).toString().trim();
				        
						// Only the first iSize-1 connectors are collected. The connector stored on
						// the last item never affects the mode.
						if (j < iSize-1) {
							vcAndOr[i].add(sAndOrs[i][j]);
						}																																					
					}
					
					// Mode 0 means AND only, and is also the default when there is a single item.
					// Mode 1 means OR only, and mode 2 means AND and OR are mixed.
					if ( vcAndOr[i].contains("AND") && vcAndOr[i].contains("OR") ) { 
						iAndOrs[i] = 2;
					}
					else if ( vcAndOr[i].contains("AND") ) {
						iAndOrs[i] = 0;
					}						
					else if ( vcAndOr[i].contains("OR") ) {
						iAndOrs[i] = 1;
					}
				}
				else {
					// REG EXP
					sRegExps[i] = (String) filterHandler.vcItem.get(0).toString();
				}
				
				
				// Create Filter Table
				connect.createFilterTable(filterHandler, projectHandler.sDBName, filterHandler.sId, 
				        projectHandler.logHandler.vcColName, dbTypeHandler, projectHandler.sEncoding);								
			}										
			
			// These locals shadow the fields of the same name, so the fields are never updated
			// here. They are also not reset per file: lOffset and iLine keep growing across every
			// scheduled file, so the line count passed to the master table is cumulative.
			long lOffset = 0;
						
			
			int iLine = 0;
			int iProgress = 0;						
			
			
			File [] scheduleFilse = getScheduleFiles(connect, projectHandler.sDBName, projectHandler.sDirPath, dbHandler, null);
			
			// Schedule ID get File Size
			long lFileTotalSize = 0;
			
			// The for loop has no braces, so its body is only this if/else chain. Compressed files
			// count their uncompressed size, which matches lOffset counting decompressed bytes.
			for (File fTmp : scheduleFilse)
			// ZIP 파일일 경우					
			if (fTmp.getName().endsWith(".zip")) {
				ZipFile zfile = new ZipFile(fTmp);
				Enumeration e = zfile.getEntries();
				while (e.hasMoreElements()) {						
					ZipEntry ze = (ZipEntry) e.nextElement();						
					lFileTotalSize += ze.getSize();							
				}
				zfile.close();
			}
			else if (fTmp.getName().endsWith(".gz")) {
				lFileTotalSize += CommonData.getGZOrginalFileSize(fTmp.getAbsolutePath());
			}			
			else
				lFileTotalSize += fTmp.length();
				
			
			// Integer division truncates, so 10,500,000 bytes becomes 10253 KB. Progress compares
			// this total against lOffset / 1024 summed over all files.
			int iTotalKb = (int)(lFileTotalSize / 1024);
			
			
			// Returning here still runs the finally block, so the connection is closed.
			if (lFileTotalSize == 0) {
				System.err.println("[TextParser][filterDBWizard] 분석할 파일 존재하지 않음.");
				
				return;
			}
			
			fAnalyzedFiles = scheduleFilse;
			long lStartTime = 0;
			long lEndTime = 0;
			
			vcAnalysisHandler.clear();
			
			for (File fScheduleFile : scheduleFilse) {				
				lStartTime = Calendar.getInstance().getTimeInMillis();
								
				vcAnalyzedDates = new Vector<String>();
				
				Calendar cal = Calendar.getInstance();
				// The analyzed-date key is built from the current clock, not from the file
				// contents.
				String sFormat = defaultSdfDay.format(cal.getTime());
				String sFormatWeek = getCalToString("yyyyMM0W", cal);
				
				String sAnalyzedDate = sFormat + "|" + sFormatWeek;
				
				vcAnalyzedDates.add(sAnalyzedDate);
				
				AnalysisCompletedHandler completedHandler = new AnalysisCompletedHandler();
				completedHandler.sStartTime = analysisSdf.format(new Date());
				
				completedHandler.sServerName = projectHandler.sServerName;
				completedHandler.sProjectID = projectHandler.sUniqueID;
				completedHandler.sProjectName = projectHandler.sName;
				completedHandler.sJobName = projectHandler.sJobName;
				completedHandler.iJobKind = 0;
				
				String sAnalyzedFile = fScheduleFile.getAbsolutePath();				
				
				System.err.println("   sAnalyzedFile : " + sAnalyzedFile);

				int iLogFlag = CommonData.getIntance().getNXGLogType(new File(sAnalyzedFile).getName());				
				
				// Record size depends on the log type taken from the file name and on the project
				// version. Each branch below cuts its buffer into records of exactly this size.
				int iBUFFER_SIZE = getBufferSize(iLogFlag, projectHandler.iVersion);	
				
				// Byte Order 설정 (project Version에 따라)
				setByteOrder(projectHandler.iVersion);
				
				
								
				if (sAnalyzedFile.endsWith(".gz")) {											
				
					//////////////////////////////
					// GZIP File Read ////////////
					//////////////////////////////
										
					FileInputStream fin = new FileInputStream(sAnalyzedFile);
					GZIPInputStream gis = new GZIPInputStream(new FileInputStream(new File(sAnalyzedFile)), 5000);																			
					
					// Each gzip chunk holds 5000 records, while zip and plain-file chunks hold
					// 50000.
					byte[] bBuffers = new byte[iBUFFER_SIZE * 5000];
					
					byte[] bb = null;
					int l = 0;
					int s = 0;
					
					isStop = false; // start to init
					
					ProgressRecord proHandler = new ProgressRecord();
					proHandler.iProgressType = 4;
					proHandler.iJobKind = 0;
					
					proHandler.sServerName = projectHandler.sServerName;					
					proHandler.sProjectID = projectHandler.sUniqueID;
					proHandler.sProjectName = projectHandler.sName;
					proHandler.sJobName = projectHandler.sJobName;										
					proHandler.sOpenFileName = new File(sAnalyzedFile).getName();
					
					proHandler.lTotalSize = iTotalKb;
					
					proHandler.lCurrentSize = 0;
					
					fireProgressValue(proHandler);									
					
					// Every progress report is followed by a half-second pause, so each chunk
					// costs at least 500 ms.
					Thread.sleep(500);
					
					// A single read may return fewer bytes than asked. The inner loop tops the
					// chunk up to exactly 5000 records and stops early only at end of stream or on
					// a stop request.
					while ((l = gis.read(bBuffers, 0, bBuffers.length)) >= 0 && !isStop) {
						
						// fill the whole buffer before splitting it into records
						while (l != iBUFFER_SIZE * 5000 && !isStop) {											
						
							bb = new byte[iBUFFER_SIZE * 5000 - l];					
							
							s = gis.read(bb);																
											
							if (s < 0)
								break;							
							
							
							System.arraycopy(bb, 0, bBuffers, l, s);
							l += s;
						}
						
						
						// Bytes after the last whole record are not parsed. For example, with
						// 100-byte records and l = 250, two records are handled and 50 bytes are
						// left.
						int iCount = l / iBUFFER_SIZE;
						// This one array is overwritten for every record in the chunk before
						// nxgParser sees it.
						byte [] bTemps = new byte[iBUFFER_SIZE];
						
						for (int j = 0; j < iCount && !isStop; j++) {
							System.arraycopy(bBuffers, j * iBUFFER_SIZE, bTemps, 0, iBUFFER_SIZE);
							lOffset += iBUFFER_SIZE;						
							
							iLine++;
							iProgress++;

							nxgParser(bTemps, iLogFlag, projectHandler.iVersion);							
														
							filterDBAnalysis(connect, lFrom, lTo, sID, isRegExps, 
									sRules, sLogics, iColIndexes, sDatas, isTime, sAndOrs, iAndOrs, 										
									iLogFlag, isAdvanceSetting, vcTmpColumns.size());												
							
						}
						
						proHandler.iProgressType = 4;
						proHandler.sOpenFileName = new File(sAnalyzedFile).getName();
						proHandler.iJobKind = 0;
						
						proHandler.sServerName = projectHandler.sServerName;					
						proHandler.sProjectID = projectHandler.sUniqueID;
						proHandler.sProjectName = projectHandler.sName;
						proHandler.sJobName = projectHandler.sJobName;
						
						proHandler.lTotalSize = iTotalKb;
						
						proHandler.lCurrentSize = lOffset / 1024;
						
						fireProgressValue(proHandler);
						
						Thread.sleep(500);
					}
					

					// DB Insert 						
					dbInsertAll(connect, vcTmpColumns.size());												

					System.err.println("Filter Completed : " + iFilter);
	
					gis.close();
				}
				else if (sAnalyzedFile.endsWith(".zip")) {
					
					int sz = 0;
																							 					
					ZipFile zfile = new ZipFile(new File(sAnalyzedFile));
					Enumeration e = zfile.getEntries();
					BufferedInputStream bis = null;
					ZipEntry ze = null;
					String sName = null;
					
					ProgressRecord proHandler = new ProgressRecord();
					proHandler.iProgressType = 4;
					proHandler.iJobKind = 0;
					
					proHandler.sServerName = projectHandler.sServerName;					
					proHandler.sProjectID = projectHandler.sUniqueID;
					proHandler.sProjectName = projectHandler.sName;
					proHandler.sJobName = projectHandler.sJobName;										
					proHandler.sOpenFileName = new File(sAnalyzedFile).getName();
					
					proHandler.lTotalSize = iTotalKb;
					
					proHandler.lCurrentSize = 0;
					
					fireProgressValue(proHandler);									
					
					Thread.sleep(500);
				
					while (e.hasMoreElements() && !isStop) {						
						ze = (ZipEntry) e.nextElement();
						sName = ze.getName();
						// Log type and record size are derived again for each entry name, because
						// entries in one archive may be of different types.
						iLogFlag = CommonData.getIntance().getNXGLogType(sName);
						iBUFFER_SIZE = getBufferSize(iLogFlag, projectHandler.iVersion);
						
						// When sZipFile is set, only the entry whose trimmed name matches it is
						// processed.
						if (!projectHandler.sZipFile.equals("") && !ze.getName().trim().equals(projectHandler.sZipFile.trim()))
							continue;
						
						bis = new BufferedInputStream(zfile.getInputStream(ze));
						
						isStop = false;
						
						int iStandardBufferSize = iBUFFER_SIZE * 50000;
						byte[] buf = new byte[iStandardBufferSize];
						    
						byte[] bb = null;
						int ln = 0;
						int s = 0;
												
						while ((ln = bis.read(buf, 0, buf.length)) != -1 && !isStop) {
														
							// fill the whole buffer before splitting it into records
							while (ln != iStandardBufferSize) {											
							
								bb = new byte[iStandardBufferSize - ln];					
								
								s = bis.read(bb);																
												
								if (s < 0)
									break;							
								
								
								System.arraycopy(bb, 0, buf, ln, s);
								ln += s;
							}
							
							// Unlike the gzip and plain paths, this adds every byte read,
							// including any remainder that is shorter than one record.
							lOffset += ln;
							
							sz -= ln;
							
							
							int iCount = ln / iBUFFER_SIZE;
							byte [] bTemps = new byte[iBUFFER_SIZE];
							
							for (int j = 0; j < iCount && !isStop; j++) {
								System.arraycopy(buf, j * iBUFFER_SIZE, bTemps, 0, iBUFFER_SIZE);
								
								iLine++;
								iProgress++;

								nxgParser(bTemps, iLogFlag, projectHandler.iVersion);							
								
								isMatch = false;

								filterDBAnalysis(connect, lFrom, lTo, sID, isRegExps, 
										sRules, sLogics, iColIndexes, sDatas, isTime, sAndOrs, iAndOrs, 										
										iLogFlag, isAdvanceSetting, vcTmpColumns.size());												
								
							}
							
							proHandler.iProgressType = 4;
							proHandler.sOpenFileName = new File(sAnalyzedFile).getName();
							proHandler.iJobKind = 0;
							
							proHandler.sServerName = projectHandler.sServerName;					
							proHandler.sProjectID = projectHandler.sUniqueID;
							proHandler.sProjectName = projectHandler.sName;
							proHandler.sJobName = projectHandler.sJobName;
							
							proHandler.lTotalSize = iTotalKb;
							
							proHandler.lCurrentSize = lOffset / 1024;
							
							fireProgressValue(proHandler);
							
							Thread.sleep(500);
						}
																
						// Results are flushed and the filter count is reset once per entry. The
						// gzip and plain paths never reset iFilter, so their printed count
						// includes earlier files.
						dbInsertAll(connect, vcTmpColumns.size());				
						
						System.err.println("Filter Completed : " + iFilter);
						
						iFilter = 0;
		            }
                          		
					zfile.close();					
				}
				else {
					
					iLogFlag = CommonData.getIntance().getNXGLogType(new File(sAnalyzedFile).getName());
					iBUFFER_SIZE = getBufferSize(iLogFlag, projectHandler.iVersion);
					
					
					//////////////////////////////
					// FILE CHANNEL READ /////////
					//////////////////////////////										
								
					FileInputStream fin = new FileInputStream(sAnalyzedFile);
					FileChannel fc = fin.getChannel();
					
					ByteBuffer byteBuffer = ByteBuffer.allocateDirect(iBUFFER_SIZE * 50000);
					
					int iPos = 0;
					int iPosition = 0;
					
					ProgressRecord proHandler = new ProgressRecord();
					proHandler.iProgressType = 4;
					proHandler.iJobKind = 0;
					
					proHandler.sServerName = projectHandler.sServerName;					
					proHandler.sProjectID = projectHandler.sUniqueID;
					proHandler.sProjectName = projectHandler.sName;
					proHandler.sJobName = projectHandler.sJobName;															
					
					proHandler.sOpenFileName = new File(sAnalyzedFile).getName();
					
					proHandler.lTotalSize = iTotalKb;
					
					proHandler.lCurrentSize = 0;

					fireProgressValue(proHandler);									
					
					Thread.sleep(500);
														
					// The loop ends when read returns 0 or -1, or when a stop is requested.
					while ( (iPos = fc.read(byteBuffer)) > 0 && !isStop) {																
													
						// The flip lets get() drain from position 0 up to the bytes just read.
						byteBuffer.flip();
						
						int iCount = iPos / iBUFFER_SIZE;
						iPosition = 0;
						byte [] bTemps = new byte[iBUFFER_SIZE];
						
						for (int j = 0; j < iCount && !isStop; j++) {
							byteBuffer.get(bTemps, 0, iBUFFER_SIZE);
							iPosition += iBUFFER_SIZE;							
							
							lOffset += iBUFFER_SIZE;
							
							iLine++;
							iProgress++;
							
							nxgParser(bTemps, iLogFlag, projectHandler.iVersion);							
														
							filterDBAnalysis(connect, lFrom, lTo, sID, isRegExps, sRules, sLogics, iColIndexes, sDatas, 
									isTime, sAndOrs, iAndOrs, iLogFlag, isAdvanceSetting, vcTmpColumns.size());								
							
						}
						
						// The clear resets the position and limit so the next read fills the
						// buffer from the start.
						byteBuffer.clear();
						
						proHandler.iProgressType = 4;
						proHandler.sOpenFileName = new File(sAnalyzedFile).getName();
						proHandler.iJobKind = 0;
						
						proHandler.sServerName = projectHandler.sServerName;					
						proHandler.sProjectID = projectHandler.sUniqueID;
						proHandler.sProjectName = projectHandler.sName;
						proHandler.sJobName = projectHandler.sJobName;
						
						proHandler.lTotalSize = iTotalKb;
						
						proHandler.lCurrentSize = lOffset / 1024;
						
						fireProgressValue(proHandler);
						
						Thread.sleep(500);
						
					}
					
					// DB Insert 						
					dbInsertAll(connect, vcTmpColumns.size());				
					
					System.err.println("Filter Completed : " + iFilter);
					
					byteBuffer.clear();								
					byteBuffer = null;
					
					fc.close();
				}  		
				
				lEndTime = Calendar.getInstance().getTimeInMillis();
				
				
				connect.insertMasterTableForWV(projectHandler.sDBName, 
						projectHandler.sUniqueID, projectHandler.sJobName, "Filter",  
						vcAnalyzedDates, fScheduleFile.getName(), fScheduleFile.length(), iLine, lStartTime, lEndTime);
				
				
				// A parsing error takes precedence over a stop, and a stop takes precedence over
				// success.
				if ( isParsingError() )
					completedHandler.iAnalyzedFlag = 1; // Parsing Error
				else if ( isStop() )
					completedHandler.iAnalyzedFlag = 2; // Stopped
				else
					completedHandler.iAnalyzedFlag = 0; // Successed
				
				completedHandler.iErrorType = getErrorType();
				
				completedHandler.isStop = isStop();
				completedHandler.sFileName = sAnalyzedFile;
				completedHandler.sFileSize = inner_DecimalFormat.decimalFormat(getCurrentAnalyzedFileSize() / 1024, "#,##0") + "KB";
				
				completedHandler.sEndTime = analysisSdf.format(new Date());
								
				vcAnalysisHandler.add(completedHandler);
			}								
		}
		catch (Exception ex) {
			ex.printStackTrace();
		}
		finally {
			// This runs on every exit, including the early return when there are no bytes.
			if (connect != null) connect.closeDB();
		}
	}

	
}
