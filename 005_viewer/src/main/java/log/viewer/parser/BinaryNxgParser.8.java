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

// Parser for NXG binary log files: each record is read in fixed-size pieces, parsed,
// and filtered into the DB.
public class BinaryNxgParser extends AbstractParser implements LogHandler{        	
    
	/**
	 * filterDBWizard declares locals with these same names, so its reads and writes never reach
	 * these fields.
	 */
	private int iProgress = 0;	
	private long lOffset = 0; 
    private int l = 0;  
    private int iTotalKb = 0;    
    
    private int iLogFlag;    
    private int iBUFFER_SIZE;     
    private int iCount;  
        
    private byte bTemps[];
    private byte[] bBuffers;    
    
    int iLine = 0;
            
    /// Filter //////////
    
    @Override
    public void filterDBWizard(ProjectHandler projectHandler, Vector vcPatternHandler, DBDataTypeHandler dbTypeHandler, DBPropertiesHandler dbHandler ) 
    {   
    	isStop = false;
    	iFilter = 0;
    	lAnalyzedFileSize =0;
    	this.projectHandler = projectHandler;
    	vcTempColPattern = null;
    	// Vector.clone is shallow, so reassigning entries in the copy leaves the handler's vector
    	// untouched.
    	vcTempColPattern = (Vector)projectHandler.logHandler.vcColPattern.clone();
    	isAdvanceSetting = isAdvanceSetting();
    	Vector<String> vcTmpColumns = new Vector();
    	int iIndex = 0;
    	
    	// i indexes the pattern and iIndex the column name. iIndex is advanced on both branches,
    	// so the two stay equal, and a "{delete}" column is skipped without adding a name.
    	for ( int i = 0; i < projectHandler.logHandler.vcColName.size(); i ++ ) 
    	{	
    		// 컬럼 삭제
    		if ( !vcTempColPattern.get(i).equals("{delete}") ) {
    			// 컬럼 분해
    			if ( vcTempColPattern.get(i).toString().indexOf("{split}") != -1 ) {
    				// original_colname Split 추가
    				vcTmpColumns.add((String)projectHandler.logHandler.vcColName.get(iIndex)+" Split");    				
    				
    				int iCount = CommonData.search((String)vcTempColPattern.get(i).toString(), "{split}");    			    	
    				// {string} 패턴이 없는 경우
    		   	    if ( vcTempColPattern.get(i).toString().indexOf("{string}") == -1 ) {			   	     
    		   	    	// Without a {string} part the split yields one column fewer. E.g. if the
    		   	    	// count is 3 and {string} is absent, the columns are "X Split", "X Split1"
    		   	    	// and "X Split2".
    		   	    	iCount = iCount - 1;
    		   	    }    		   	    
    		   	    for ( int iSplit = 0; iSplit < iCount; iSplit ++ ) {
    		   	    	// original_colname Split1, Split2 ...
    		   	    	vcTmpColumns.add((String)projectHandler.logHandler.vcColName.get(iIndex)+" Split"+(iSplit+1));    		   	    	
    		   	    }    				
    			} else {	// 패턴없는 경우
    				vcTmpColumns.add( projectHandler.logHandler.vcColName.get(iIndex));    								
    			}
    			iIndex++;
    		} else {
    			iIndex++;
    		}	
    	}
    	
    	JDBCConnect connect = JDBCConnect.getInstance();    
    	   	   	    
    	try {	
    		// The connection, master table and project table must exist before the filter tables
    		// are created in the loop below.
    		connect.connect(dbHandler.sDriver, dbHandler.sURL, projectHandler.sDBName, dbHandler.sId, dbHandler.sPw);
            connect.createMasterTable(projectHandler.sDBName);
            connect.createProjectTableForWV("rc");
            connect.insertProjectTableForWV("rc", projectHandler.sDBName, projectHandler.sDBName);

	    	    	
	    	/////////////// DB load /////////////////////////////////////////////////
	    	
	        int iPatternCount = vcPatternHandler.size();	        	        
	       	// Filter state from a previous run is cleared.
	       	mapFilter.clear();
	       	String[][] sRules = new String[iPatternCount][];                  
	        String[][] sLogics = new String[iPatternCount][];	 
	        int[][] iColIndexes = new int [iPatternCount][];
	        String[][] sDatas = new String[iPatternCount][];
	        String[][] sColNames = new String[iPatternCount][];	     
	        String[][] sAndOrs = new String[iPatternCount][];
	        long[] lFrom = new long[iPatternCount];
	    	long[] lTo = new long[iPatternCount]; 
	    	boolean[] isTime = new boolean[iPatternCount];
	    	Vector<String>[] vcAndOr = new Vector[iPatternCount];
	    	sRegExps = new String[iPatternCount];
	    	String[] sID = new String[iPatternCount];
	    	boolean[] isRegExps = new boolean[iPatternCount];
	    	int[] iAndOrs = new int[iPatternCount];
	    	
	        for ( int i = 0; i < vcPatternHandler.size(); i ++ ) {	        							                	            	
	        	FilterHandler filterHandler = (FilterHandler)vcPatternHandler.get(i);        	        	
	            	
	        	int iSize = filterHandler.vcItem.size();
	        	sRules[i] = new String[iSize];                  
	            sLogics[i] = new String[iSize];	 
	            iColIndexes[i] = new int [iSize];
	            sDatas[i] = new String[iSize];
	            sColNames[i] = new String[iSize];	     
	            sAndOrs[i] = new String[iSize];
	            	            	           
	            // [date] datetime 구하기            
	            if ( filterHandler.isDateCheck ) {        	            	
	            	// lFrom and lTo stay 0 for filters without a date check.
	            	lFrom[i] = getFilterDate(filterHandler, 0);
	            	lTo[i] = getFilterDate(filterHandler, 1);            	

	            }   
	            isTime[i] = filterHandler.isDateCheck;
	            sID[i] = filterHandler.sId;
	            isRegExps[i] = filterHandler.isRegExp;
	            if ( !filterHandler.isRegExp ) {
	            	iAndOrs[i] = 0;
	            	vcAndOr[i] = new Vector(iSize); 
	            	for ( int j = 0; j < iSize; j ++  ) {
	            		Vector vcTemp = (Vector)filterHandler.vcItem.get(j);
	            		sDatas[i][j] = vcTemp.get(0).toString().trim();
	            		// Item layout is fixed: 0 data, 1 column index, 2 column name, 3 logic, 4
	            		// rule, 5 AND/OR. A non-numeric index throws here, and the outer catch
	            		// ends the whole run.
	            		iColIndexes[i][j] = Integer.parseInt(vcTemp.get(1).toString().trim());
	            		sColNames[i][j] = vcTemp.get(2).toString().trim();
	            		sLogics[i][j] = vcTemp.get(3).toString().trim();
	            		sRules[i][j] = vcTemp.get(4).toString().trim();	            	            		
	            		sAndOrs[i][j] = vcTemp.get(5).toString().trim();
	            		
	            		// AndOrs add
	            		if ( j < iSize-1 ) {
		            		vcAndOr[i].add(sAndOrs[i][j]);
	            		}
	            	}
	            	
	            	// Mode 2 means AND and OR are mixed, 1 means OR only, and 0 means AND only or
	            	// no connector at all.
	            	if ( vcAndOr[i].contains("AND") && vcAndOr[i].contains("OR") ) {
	            		iAndOrs[i] = 2;
	            	} else if (  vcAndOr[i].contains("AND")) {
	            		iAndOrs[i] = 0;
	            	} else if ( vcAndOr[i].contains("OR") ) {
	            		iAndOrs[i] = 1;
	            	} 	            		             	 
	            } else {
	            	// A regex filter uses only its first item.
	            	sRegExps[i] = filterHandler.vcItem.get(0).toString();     
	            }            
	            	               
	        	// create filter table of DB	 
	        	connect.createFilterTable( filterHandler, projectHandler.sDBName, filterHandler.sId, projectHandler.logHandler.vcColName ,dbTypeHandler, projectHandler.sEncoding);	        	 	         
	        } 	    	

	        /////////////// 로그파일 read & line feed  /////////////////////////////////////////////			
	        long lOffset = 0;	    
	    	// These locals are never reset between files. So the line count stored with each file
	    	// is the running total over all files so far, and progress keeps climbing across
	    	// files.
	    	int iLine = 0; 	    	
	 		int iProgress = 0;
	    	
	 		File[] scheduleFilse =  getScheduleFiles(connect, projectHandler.sDBName, projectHandler.sDirPath, dbHandler, null);
		    
		    long lFileTotalSize = 0;
	    	// Zip and gz files count their uncompressed size, matching the decompressed bytes the
	    	// offset counts later. The zip total includes entries that the sZipFile check skips
	    	// later.
	    	for ( File fTmp : scheduleFilse ) {	    		
	    		if( fTmp.getName().endsWith(".zip") ) {
	    			ZipFile zfile = new ZipFile(fTmp); 
	    			Enumeration entries = zfile.getEntries(); 
	    			while(entries.hasMoreElements()) { 
	    			    ZipEntry ze = (ZipEntry)entries.nextElement(); 	    			            			    
	    			    lFileTotalSize += ze.getSize();
	    			}
	    			zfile.close();
	    		} else if( fTmp.getName().endsWith(".gz") ) {
	    			lFileTotalSize +=CommonData.getGZOrginalFileSize(fTmp.getAbsolutePath());
	    		} else {
	    			lFileTotalSize += fTmp.length();
	    		} 
	    	}
	    	
	    	int iTotalKb = (int)(lFileTotalSize/1024);
	    	// With nothing to read the method returns before any file is parsed. The finally block
	    	// still closes the connection.
	    	if ( lFileTotalSize == 0 ) {
	    	    System.err.println("[TextParser][filterDBWizard] 분석할 파일 존재하지 않음.");
	    	    return;
	    	}	    	
	    	fAnalyzedFiles = scheduleFilse;
	    	long lStartTime = 0;
	    	long lEndTime = 0;	    	 	
	 		/// Progress /////////////
			
			// Analysis Record History Handler
			vcAnalysisHandler.clear();
	 		for ( File fScheduleFile :  scheduleFilse ) {
	 			
	 			lStartTime = Calendar.getInstance().getTimeInMillis(); 
	 			vcAnalyzedDates = new Vector();
				  Calendar cal = Calendar.getInstance();
				  String sFormat = defaultSdfDay.format(cal.getTime());  
				  String sFormatWeek = getCalToString("yyyyMM0W", cal);
				  String sAnalyzedDate = sFormat+"|"+sFormatWeek; 
				  vcAnalyzedDates.add(sAnalyzedDate);
				  AnalysisCompletedHandler completedHandler = new AnalysisCompletedHandler();
				  
				  completedHandler.sStartTime = analysisSdf.format(new Date());
				  completedHandler.sServerName = projectHandler.sServerName;
				  completedHandler.sProjectID = projectHandler.sUniqueID;
				  completedHandler.sProjectName = projectHandler.sName;
				  completedHandler.sJobName = projectHandler.sJobName;				  	  			 
				  completedHandler.iJobKind = 0;
						
				
				String sAnalyzedFile = fScheduleFile.getAbsolutePath();	     
	    	
		    	System.err.println("   sAnalyzedFile : "+sAnalyzedFile);
		    	int iLogFlag = CommonData.getIntance().getNXGLogType(new File(sAnalyzedFile).getName() );	
		    	// Record size depends on the log type taken from the file name, and every read
		    	// below is cut into records of this size.
		    	int iBUFFER_SIZE = getBufferSize(iLogFlag, projectHandler.iVersion);
		    	setByteOrder(projectHandler.iVersion);				
		    	
		    	if ( sAnalyzedFile.endsWith(".gz") ) {
		    		lAnalyzedFileSize = CommonData.getGZOrginalFileSize(sAnalyzedFile);
			    	new FileInputStream(sAnalyzedFile);		
					GZIPInputStream gis =  new GZIPInputStream(new FileInputStream(new File(sAnalyzedFile)), 5000);
					
		
					// Room for 5000 records per pass.
					byte[] bBuffers = new byte[iBUFFER_SIZE*5000];
					byte[] bChunk = null;
					int iRead = 0;
					int iChunk = 0;
					
					isStop = false;
					
					// ProgressRecord handler make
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
					
					// Every progress event is followed by a half-second pause, so each buffer adds
					// 500 ms to the run.
					Thread.sleep(500);
					
					while ( (iRead = gis.read(bBuffers, 0, bBuffers.length)) >= 0 ) {	
						if ( isStop ) {
							break;
						}
							
					    // fill the buffer completely before splitting it into records
					    while (iRead != (iBUFFER_SIZE*5000) && !isStop ) {
					    	bChunk = new byte[iBUFFER_SIZE*5000-iRead];
					        iChunk = gis.read(bChunk);
					        if (iChunk < 0) break;
					        System.arraycopy(bChunk, 0, bBuffers, iRead, iChunk);
					        iRead += iChunk;
					    }
					    
						// read line & parsing
					    int iCount = iRead / iBUFFER_SIZE;
						byte[] bTemps = new byte[iBUFFER_SIZE];
						for ( int j = 0; j < iCount; j ++ ) {	
							if( isStop ) {
								break;
							}
							System.arraycopy(bBuffers, j*iBUFFER_SIZE, bTemps, 0, iBUFFER_SIZE); 
					 		lOffset += iBUFFER_SIZE;	
							iLine ++;		
							iProgress ++;		  							
			   			
							//	 nxg 로그 타입별 파싱
					      	nxgParser(bTemps, iLogFlag, projectHandler.iVersion);
					      	filterDBAnalysis(connect, lFrom, lTo, sID, isRegExps, sRules, sLogics, iColIndexes, sDatas, isTime, sAndOrs, iAndOrs, iLogFlag, isAdvanceSetting, vcTmpColumns.size());
					      	 	
			    		} 
							    		
						// ProgressRecord handler make
						proHandler.iProgressType = 4; 
						proHandler.sOpenFileName = new File(sAnalyzedFile).getName();
						proHandler.iJobKind = 0;
						proHandler.sServerName = projectHandler.sServerName;
						proHandler.sProjectID = projectHandler.sUniqueID;
						proHandler.sProjectName = projectHandler.sName;
						proHandler.sJobName = projectHandler.sJobName;								   	    	  
				    	proHandler.lTotalSize = iTotalKb; 
				    	proHandler.lCurrentSize = lOffset/1024;
				    	fireProgressValue(proHandler);		
				    	
				    	Thread.sleep(500);
					} 
					
					dbInsertAll(connect, vcTmpColumns.size());
					System.err.println("Filter Completed : "+iFilter);				
					
					gis.close();
		    	
		    	} else if ( sAnalyzedFile.endsWith(".zip") ) { 			    		
		        int iRemaining = 0;	
			    ZipFile zfile = new ZipFile(new File(sAnalyzedFile)); 			 
			    Enumeration entries = zfile.getEntries();		
			    BufferedInputStream bis = null;				        	
				// ProgressRecord handler make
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
	            while(entries.hasMoreElements() && !isStop) { 	
	                ZipEntry ze = (ZipEntry)entries.nextElement(); 
	                String sName = ze.getName();
	             
	                lAnalyzedFileSize += ze.getSize();
	                // In a zip, type and record size are taken from each entry name, so entries of
	                // different types are each cut correctly.
	                iLogFlag = CommonData.getIntance().getNXGLogType(sName);	
	                iBUFFER_SIZE = getBufferSize(iLogFlag, projectHandler.iVersion);
	                
	                // When sZipFile is set, only the entry with that exact trimmed name is parsed.
	                // The analyzed size above is still increased for skipped entries.
	                if ( !projectHandler.sZipFile.equals("") &&
	                		!ze.getName().trim().equals(projectHandler.sZipFile.trim())) {
	                    continue;
	                }
	        		bis = new BufferedInputStream(zfile.getInputStream(ze));
	        		
	        		isStop = false;
					
					int iStandardBufferSize = iBUFFER_SIZE*50000;
					byte[] buf = new byte[iStandardBufferSize];				            
					
					byte[] bChunk = null;
					int iRead = 0;
					int iChunk = 0;
					
					while ((iRead = bis.read(buf, 0, buf.length)) != -1 && !isStop ) {
						// iRead에 따라서 BufferedInputStream에 남은 내용이 있는 경우에는 추가로 read하여 buf에 넣음.						
						if (iRead != (iStandardBufferSize) ) {
							while (iRead != (iStandardBufferSize) ) {
						    	bChunk = new byte[iStandardBufferSize-iRead];
						        iChunk = bis.read(bChunk);
						        if (iChunk < 0) break;
						        System.arraycopy(bChunk, 0, buf, iRead, iChunk);
						        iRead += iChunk;
						    }					    		
						}
				 		// Unlike the other branches, the offset here grows by every byte read,
				 		// including a partial record at the end.
				 		lOffset += iRead;
				 		iRemaining -= iRead;
				 		// 한라인씩 파싱
				 		
				 		// read line & parsing
					    int iCount = iRead / iBUFFER_SIZE;
				 		byte[] bTemps = new byte[iBUFFER_SIZE];
						for ( int j = 0; j < iCount; j ++ ) {	
							if ( isStop ) break;
							System.arraycopy(buf, j*iBUFFER_SIZE, bTemps, 0, iBUFFER_SIZE); 					 		
							iLine ++;		
							iProgress ++;
					      	
							// nxg 로그 타입별 파싱
				      		nxgParser(bTemps, iLogFlag, projectHandler.iVersion);
				      		// isMatch is cleared before each record only in this branch.
				      		isMatch = false;
				      		filterDBAnalysis(connect, lFrom, lTo, sID, isRegExps, sRules, sLogics, iColIndexes, sDatas, isTime, sAndOrs, iAndOrs, iLogFlag, isAdvanceSetting, vcTmpColumns.size());	  	
				      		
			    		}
						// ProgressRecord handler make
						proHandler.iProgressType = 4;  
						proHandler.sOpenFileName = new File(sAnalyzedFile).getName();
						proHandler.iJobKind = 0;
						proHandler.sServerName = projectHandler.sServerName;
						proHandler.sProjectID = projectHandler.sUniqueID;
						proHandler.sProjectName = projectHandler.sName;
						proHandler.sJobName = projectHandler.sJobName;								   	    	  
				    	proHandler.lTotalSize = iTotalKb; 
				    	proHandler.lCurrentSize = lOffset/1024;
				    	fireProgressValue(proHandler);		 		
				    	Thread.sleep(500);	
					}
					
					// Rows are flushed and iFilter is reset after each entry, so the printed count
					// is per entry.
					dbInsertAll(connect, vcTmpColumns.size());
	          
					System.err.println("Filter Completed : "+iFilter);
					iFilter = 0;
	                 
	            } 
	
	  			zfile.close();
	        } else {  	    		    		        	        		 
				lAnalyzedFileSize = new File(sAnalyzedFile).length();       
				iLogFlag = CommonData.getIntance().getNXGLogType(new File(sAnalyzedFile).getName() );	
				iBUFFER_SIZE = getBufferSize(iLogFlag, projectHandler.iVersion);
				
				// read logfile
				FileInputStream fin = new FileInputStream(sAnalyzedFile);
				FileChannel fc = fin.getChannel();
				// Room for 50000 records, ten times the gzip pass.
				ByteBuffer byteBuffer = ByteBuffer.allocateDirect( iBUFFER_SIZE*50000);
				
				int iPos = 0;  
				int iPosition = 0;
				
				// ProgressRecord handler make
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
				
		   		// The loop ends when a read returns 0 or -1.
		   		while ((iPos = fc.read(byteBuffer)) > 0) {	
		   			
		   			if ( isStop ) {
						break;
					}
		   			
		   			// flip makes get start at the bytes just read. Without it get would read
		   			// beyond them.
		   			byteBuffer.flip();
			   		int iCount = iPos / iBUFFER_SIZE;
			   		
			   		iPosition = 0;
			   		byte[] bTemps = new byte[iBUFFER_SIZE];
			   		for ( int j = 0; j < iCount; j ++ ) {
						if ( isStop ) {
							break;
						}
			   			byteBuffer.get(bTemps, 0, iBUFFER_SIZE);
			   			iPosition += iBUFFER_SIZE;
			            lOffset += iBUFFER_SIZE;
				 		iLine ++;
				 		iProgress ++;  	
				 				 					      
				      	//nxg 로그 타입별 파싱
				      	nxgParser(bTemps, iLogFlag, projectHandler.iVersion);
				      	filterDBAnalysis(connect, lFrom, lTo, sID, isRegExps, sRules, sLogics, iColIndexes, sDatas, isTime, sAndOrs, iAndOrs, iLogFlag, isAdvanceSetting, vcTmpColumns.size());
				      	
				    } 					    	
				    // Resets the buffer for the next read. Bytes past the last whole record are
				    // not carried over.
				    byteBuffer.clear();
	
					// ProgressRecord handler make
					proHandler.iProgressType = 4;  
					proHandler.sOpenFileName = new File(sAnalyzedFile).getName();
					proHandler.iJobKind = 0;
					proHandler.sServerName = projectHandler.sServerName;
					proHandler.sProjectID = projectHandler.sUniqueID;
					proHandler.sProjectName = projectHandler.sName;
					proHandler.sJobName = projectHandler.sJobName;								   	    	  
			    	proHandler.lTotalSize = iTotalKb; 
			    	proHandler.lCurrentSize = lOffset/1024;
			    	fireProgressValue(proHandler);
			    	
			    	Thread.sleep(500);
					
				} 
		   		dbInsertAll(connect, vcTmpColumns.size());
				System.err.println("Filter Completed : "+iFilter);
				
				byteBuffer.clear();
		        byteBuffer = null;
			    fc.close();
	    	} 
		    lEndTime = Calendar.getInstance().getTimeInMillis(); 
				
	    	/////////////// 로그 분석 완료 /////////////////////////
	 		connect.insertMasterTableForWV(projectHandler.sDBName, projectHandler.sUniqueID, projectHandler.sJobName, "Filter", vcAnalyzedDates, fScheduleFile.getName(), fScheduleFile.length(), iLine, lStartTime, lEndTime);
			
	 		
	 		///////////////// AnalysisCompletedHandler input /////////////////////////
			if ( isParsingError() ) {
				completedHandler.iAnalyzedFlag = 1;
			} else if ( isStop() ) {
				completedHandler.iAnalyzedFlag = 2;		
			
			} else {
				completedHandler.iAnalyzedFlag = 0;
			}					
			completedHandler.iErrorType = getErrorType();
			completedHandler.isStop = isStop();
			completedHandler.sFileName = sAnalyzedFile;											
			// Shown in KB with grouping, e.g. 2,048,000 bytes gives "2,000KB".
			completedHandler.sFileSize = (inner_DecimalFormat.decimalFormat(getCurrentAnalyzedFileSize()/1024, "#,##0"))+ "KB" ; 
			completedHandler.sEndTime = analysisSdf.format(new Date());
											
							
			vcAnalysisHandler.add(completedHandler);					
	 	}		 	
            
    	} catch ( Exception ex ) { 
    		ex.printStackTrace();             	
    		return;
    	} finally {   
    		if ( connect != null ) {
    			connect.closeDB();
    		} 
    	}	              
    }	
    
}
