package log.viewer.parser;
import java.io.BufferedReader;
import java.io.DataInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileReader;
import java.io.RandomAccessFile;
import java.util.ArrayList;
import java.util.Enumeration;
import java.util.Iterator;
import java.util.StringTokenizer;
import java.util.Vector;
import java.util.zip.GZIPInputStream;
import log.viewer.common.CommonData;
import log.viewer.common.CommonUtil;
import log.viewer.common.ProgressRecord;
import log.viewer.common.ProjectHandler;

import org.apache.commons.collections.FastArrayList;
import org.apache.tools.zip.ZipEntry;
import org.apache.tools.zip.ZipFile;

/**
 * <p>Text Parser Class</p>
 *
 */
public class TextParser extends AbstractParser implements LogHandler {
	public static Object sync = new Object();
	
	private String sDelim = "\n";
    private StringBuffer sbMergeLine = new StringBuffer();  // 여러라인을 합친다.
    private StringBuffer sbOrginalLines = new StringBuffer();	
    
    /** 여러 라인을 합치기 위한 count  */
    private int iCnt = 0;
    /** 현재 읽은 크기 (KB)  */
    private int iCurrentSize = 0;
    /** Data 를 읽기 위한 Line*/
    private int iLine = 0;
	/** edit하고자 하는 파일의 Byte수 */
	private int iTotalKb = 0;
    
    /** 읽은 위치 (Byte) */
	private long lOffset = 0;
		
	/**
	 * Splits sOpenFile into numbered files of sValue records each, written under sSavePath. Any
	 * exception, including a non-numeric sValue, is printed and ends the split.
	 */
	private void splitByLine(String sOpenFile, String sValue, String sSavePath, boolean isOverwrite, String sEncoding) {
		try {
			String sString 		= null;					// 파일에서 읽어 들인 라인 String
			String sWriteString = null;					// 라인별로 저장할 String 
			long   lLine 		= 0;				// 라인의 수
			iCurrentLine 		= 0;					// ProgressValue에 따른 넘겨주는 값.
			int    iFileCount 	= 1;					// 저장되는 file 개수 (File명에 대한 숫자)
			long   lStandard 	= Long.parseLong(sValue);	// 파일당 라인 수 (기준값)
			
			File   f                 = new File(sOpenFile);
	        String      sOpenFileName= f.getName();
			// sSavePath is joined without a separator, so it must end with one. For a file
			// "app.log" the first name is sSavePath + "0001_app.log".
			String      sSplitFile   = sSavePath + "000" + iFileCount + "_" + sOpenFileName;
			
	        // 덮어쓰기가 아니면 파일명의 번호를 높인다.           
            if(!isOverwrite)
                sSplitFile = CommonUtil.increaseFilenm(sSplitFile);

            // 여러 새파일을 사용하기 위한 ArrayList
            arFileCount = new FastArrayList();
            arFileCount.add(sSplitFile);
		    
            RandomAccessFile rf   =  new RandomAccessFile(sOpenFile,"r");
		    RandomAccessFile rf2  =  new RandomAccessFile(sSplitFile,"rw");
		    
		    long lTotalKb = new File(sOpenFile).length();
		    
		    int iTotalKb=0;
		    // Above 5 KB (5120 bytes) the total is reported in KB, otherwise in bytes. For
		    // example, 20480 bytes gives 20 with isKB true, and 4000 bytes gives 4000 with isKB
		    // false.
		    if(lTotalKb > 1024 *5)
		        iTotalKb = (int) (lTotalKb/1024);
		    else
		        iTotalKb = (int) lTotalKb;
		    
            ProgressRecord proHandler = new ProgressRecord();	                    
            if(lTotalKb > 1024 *5)
                proHandler.isKB = true;
            else
                proHandler.isKB = false;
            
            proHandler.iProgressType = 2;
            proHandler.iSplitType   = 1;
            proHandler.lCurrent  	= 0;
            proHandler.sSaveFileName   = new File(sSplitFile).getName();
            proHandler.sOpenFileName= sOpenFile;
            proHandler.lTotalSize 	= iTotalKb;		  // 전체 File Size
            proHandler.lCurrentSize    = 0;
            this.fireProgressValue(proHandler);	            
            
		    isStop = false;
		    long lCurrentSize = 0;
		    Thread.sleep(1500);
            vcSplitFiles = new Vector();
			iCnt = 0;
			sbMergeLine.setLength(0);
			
			long lSplitLine =0;
			// RandomAccessFile.readLine turns each byte into one char without decoding, so
			// multi-byte text reaches the conversion below undecoded. isStop is checked after the
			// read, so a stop still consumes one line.
			while((sString = rf.readLine()) != null && !isStop) {
				if(sString.trim().equals("")) {
				    continue;
				}
				sString = CommonData.toKorean(sString, sEncoding);
				
                sbMergeLine.append(sString).append(" ");
				// sDelim으로 짤라진  오리지널 라인을 멤버변수 sbOrginalLines에 append
                sbOrginalLines.append(sString).append(sDelim);
                iCnt++;
                // Non-blank lines are gathered until iMergeLineCount of them form one record. With
                // a count of 3, lines a, b and c become one record. A count of 0 or 1 makes every
                // line its own record. Lines left in the buffers when the file ends short of a
                // full group are not written here.
                if(iCnt < this.projectHandler.iMergeLineCount) {
                    continue;	// 합칠 라인 수가 될 때까지 넘어간다~
                } else {
                    iCnt=0;
                }
                
                // sString 은 합쳐진 string, sWriteString 은 original string 을 가지고 있다.
                sString 		= sbMergeLine.toString();
                sWriteString	= sbOrginalLines.toString();
                sbMergeLine.setLength(0);
                sbOrginalLines.setLength(0);
                lLine++;
                iCurrentLine++;
                lSplitLine++;
                
                // sbOrginalLines already ends with sDelim, so normally nothing is added. The text
                // is encoded with sEncoding, and an unknown encoding name aborts the whole split.
                rf2.write((sWriteString.endsWith("\n")?sWriteString:sWriteString+"\n").getBytes(sEncoding));
                
                lCurrentSize = rf.getFilePointer();
                // lLine counts records, not raw lines. If lStandard is zero or negative it is
                // never reached, and everything goes to the first file.
                if(lLine == lStandard) {
		             File fSaveFile= new File(sSplitFile);
		             // A split file with no bytes is deleted instead of being listed in
		             // vcSplitFiles.
		             if(rf2.length() <= 0) {
                         rf2.close();	                         
		                 fSaveFile.delete();
                     } else if(rf2.length() > 0 && !vcSplitFiles.contains(sSplitFile)) {
                         vcSplitFiles.add(sSplitFile);
                     }	                     
	                 
	                 // 저장되는 라인 수 초기화
	                 rf2.close();
					lLine = 0;
					iFileCount++; 
					String sCount = String.valueOf(iFileCount);
                    // Pads the counter to four digits: 2 becomes "0002" and 37 becomes "0037".
                    // From 10000 on, the number is used as it is.
                    if(sCount.length() == 1)
                        sCount = "000" + sCount;
                    else if(sCount.length() == 2 )
                        sCount = "00" + sCount;
                    else if(sCount.length() == 3 ) 
                        sCount = "0" + sCount;
				    
                    // 다음 넘어가서 저장할 경로
					sSplitFile = sSavePath + sCount + "_" + sOpenFileName;
					
                    // 덮어쓰기가 아니면 파일명의 번호를 높인다.
					if(!isOverwrite)
					    sSplitFile = CommonUtil.increaseFilenm(sSplitFile);
					// arFileCount lists every name opened, including files later deleted as empty.
					// vcSplitFiles keeps only the non-empty ones.
					arFileCount.add(sSplitFile);
					
					rf2 = new RandomAccessFile(sSplitFile,"rw");
					
					/******************************[ PROGRESSBAR USE CODE START !! ]*****************************/
	                proHandler.iProgressType 	= 2;
	                proHandler.iSplitType       = 1;
                    // For each finished file, three notifications are sent in order, about one
                    // second apart: type 2 with the lines written, then type 3 with lCurrentSize
                    // -100, then type 2 reset to 0 for the next file. Each split therefore costs
                    // roughly three seconds of sleep.
                    proHandler.lCurrent  		= lSplitLine;
                    proHandler.sSaveFileName       = new File(sSplitFile).getName();
	                proHandler.sOpenFileName    = sOpenFile;
	                proHandler.lTotalSize 		= iTotalKb;			// 전체 File Size
                    
                    if(lTotalKb > 1024 * 5) {
	                    proHandler.isKB 			= true;
	    				proHandler.lCurrentSize    = lCurrentSize/1024;		  		// 읽은 파일 Size
                    } else {
	                    proHandler.isKB 			= false;
	                    proHandler.lCurrentSize = lCurrentSize;
                    }
                    proHandler.isDataTransfer   = true;
	                fireProgressValue(proHandler);	// 진행상태창
	                
	                Thread.sleep(1000);
	                
                    proHandler.isDataTransfer   = true;
                    proHandler.iProgressType        = 3;
                    proHandler.lCurrentSize = -100;
                    proHandler.lCurrent         = lSplitLine;
                    fireProgressValue(proHandler);  // 진행상태창
	                
                    Thread.sleep(1000);
	                 
	                 // A stop here leaves the newly opened file empty, and it is removed after the
	                 // loop.
	                 if (isStop) {
	                     break;
	                 }
	                 
					proHandler.iProgressType 	= 2;
					proHandler.iSplitType       = 1;
                    proHandler.lCurrent  		= 0;
                    proHandler.sSaveFileName       = new File(sSplitFile).getName();
	                proHandler.sOpenFileName    = sOpenFile;
	                proHandler.lTotalSize 		= iTotalKb;			// 전체 File Size
                    
                    if(lTotalKb > 1024 * 5) {
	                    proHandler.isKB 			= true;
	    				proHandler.lCurrentSize    = lCurrentSize/1024;		  		// 읽은 파일 Size
                    } else {
	                    proHandler.isKB 			= false;
	                    proHandler.lCurrentSize = lCurrentSize;
                    }
                    proHandler.isDataTransfer 	= false;	
	                fireProgressValue(proHandler);	// 진행상태창
	                
	                Thread.sleep(1000);
	                
	                lSplitLine =0;                 
					/******************************[ PROGRESSBAR END !!! ]*******************************************/
				} else if(iCurrentLine % 100 == 0) {
					// 100 라인마다 진행상태를 알린다.
					proHandler.iProgressType 	= 2;
					// Sent on every 100th record, unless that record closes a file.
					iCurrentSize = (int) (lOffset/1024);
					proHandler.lCurrent  		= lSplitLine;
					proHandler.lCurrentSize    = iCurrentSize;
					proHandler.isDataTransfer   = true;
					fireProgressValue(proHandler);	// 진행상태창
				}
			} 
			Thread.sleep(1000);
				
            // The closing type-3 notice is skipped when the last one sent was already type 3, as
            // after a stop at a file boundary.
            if(proHandler.isDataTransfer && proHandler.iProgressType != 3){
		        proHandler.iProgressType 	= 3;
                proHandler.isDataTransfer   = true;
                proHandler.lCurrentSize =-100;
				proHandler.lCurrent  		= 0;
                fireProgressValue(proHandler);  // 진행상태창
		        Thread.sleep(1000);
            }

            rf.close();
            rf2.close();
            // When the record total divides evenly by lStandard, the last file opened has no data
            // and is deleted here.
            File fSaveFile= new File(sSplitFile);
            if(fSaveFile.length() <= 0) {
                fSaveFile.delete();
            } else if(fSaveFile.length() > 0 && !vcSplitFiles.contains(sSplitFile)) {
                vcSplitFiles.add(sSplitFile);
			}
        }
        catch(Exception e) {
            System.err.println("[TextParser][splitByLine] Parser Exception : " + e.getMessage());
            e.printStackTrace();
        }
	}
	
    /**
     * sync is static, so this waits on a lock shared by every TextParser. Any instance's
     * notifyCommand wakes all waiters.
     */
    public void waitCommand() {
        try {
            synchronized (sync) {
                sync.wait();
            }	
        } catch(Exception ex) {
            ex.printStackTrace();
        }
    }
    
	public void notifyCommand() {
        try {
            synchronized (sync) {
                sync.notifyAll();
			}	
        } catch(Exception ex) {
            ex.printStackTrace();
        }		
	}
	
	@Override
	public ProjectHandler getProjectHandler() {
	    return projectHandler;
	}
	
	@Override
	public void readLog(ProjectHandler handler, Vector vcFiles, int iCount, int iSkip) {
	    isStop = false;
	    BufferedReader br = null;
	    
		try {
		    ArrayList arData = new ArrayList();
		    
		    // project handler가 널값일때는 상태 2 를 알리고 끝낸다.
		    if(handler == null) {
		        // With no handler there is nothing to parse, so only status 2 is reported.
		        fireFileRead(null,2,null,null);
		        return;
		    }
		    
		    this.projectHandler = handler;
		    vcTempColPattern = null;
		    // A clone of the Vector, so later changes to the handler's list do not alter the one
		    // used during this read.
		    vcTempColPattern = (Vector) handler.logHandler.vcColPattern.clone();
		    
		    isAdvanceSetting = this.isAdvanceSetting();		    
		    
			String sFile = null;
            String sString = null;
            String sTmpData = null;
            
            // zip 파일일 경우 처리 
            ZipFile zfile = null;
            Enumeration e = null;
            ZipEntry entry = null;
            
            // gz, zip 파일일 경우 처리
            DataInputStream bis = null;
            // 320 KB (327680 bytes), shared by the gz and zip paths.
            int iBUFFER_SIZE = 1024*320;
            byte[] bBufs = new byte[iBUFFER_SIZE];
            int iTotal = 0;
            int bytesRead = 0;
            int iSkipCount = 0;
            int iModLength = 0;
            String strData = null;
            byte [] bb = null;
            int iRead = 0;
            
            
         	for(Iterator iter = vcFiles.iterator(); iter.hasNext() && !isStop;) {
         	    iTotal = 0;
         	    bytesRead = 0;
            	iSkipCount = 0;
         		sFile = iter.next().toString();
         		
         		if(sFile.endsWith(".gz")) { // gz 파일일 경우 처리...
         			FileInputStream fis = new FileInputStream(sFile);
         			GZIPInputStream gis = new GZIPInputStream(fis);
         			
         			while ((bytesRead = gis.read(bBufs, 0, bBufs.length)) != -1 && !isStop) {
         				// The buffer is filled until it is full or the stream ends. Every chunk
         				// except the last is therefore exactly 327680 bytes.
         				if (bytesRead == iBUFFER_SIZE ) { // 320k
         					strData = new String(bBufs,0,bytesRead);         					
         				} else if (bytesRead != iBUFFER_SIZE) {
         					// 버퍼가 차거나 스트림이 끝날 때까지 읽는다.
         					while (bytesRead != iBUFFER_SIZE) {
         						bb = new byte[iBUFFER_SIZE-bytesRead];
         						iRead = gis.read(bb);
         						if (iRead < 0) {
         							break;
         						}
         						System.arraycopy(bb,0,bBufs,bytesRead,iRead);
         						bytesRead = bytesRead + iRead;
         					}
         					strData = new String(bBufs,0,bytesRead);
         				}
         				
		                // StringTokenizer never returns the delimiter and drops empty pieces.
		                // Tokens never end in "\n", but they may end in "\r" from CRLF text.
		                StringTokenizer token = new StringTokenizer(strData, sDelim);
         				iModLength = 0;
                			
		                while(true) {
		                    if(token.hasMoreTokens()) {
	                        	sString = token.nextToken();
		                    } else {
		                        // The chunk's last token with no line end is kept in sTmpData and
		                        // joined to the first token of the next chunk. For example, "ERR
		                        // fo" and "o\r" become "ERR foo\r". lastIndexOf gives -1, so the
		                        // whole token is kept.
		                        if(!(sString.endsWith(sDelim) || sString.endsWith("\r"))) { 
		                            sTmpData = sString.substring(sString.lastIndexOf(sDelim)+1);
		                        } else {
		                            sTmpData = null; 
		                        }
	                        	
		                        iTotal = iTotal + iModLength;	                        	
		                        break;  
		                    }
	                        
		                    if(sString.trim().equals("")) {
		                    	// Sums the bytes of consumed tokens plus one delimiter each, so
		                    	// "abc" adds 4. The sum goes into iTotal at the end of the chunk.
		                    	iModLength = iModLength + (sString+sDelim).getBytes().length;
		                        continue;
		                    } else if(!handler.logHandler.sIgnoreLineChar.equals("") && sString.startsWith(handler.logHandler.sIgnoreLineChar)) {
		                    	iModLength = iModLength + (sString+sDelim).getBytes().length;
		                        continue;
		                    }
		                    
		                    // The carried piece was already counted when first seen, so the joined
		                    // line does not count again.
		                    if(sTmpData != null) {
		                        sString = sTmpData + sString;
		                        sTmpData = null;
		                    } else {
		                        iLine++;
		                    }
		                    
		                    if(++iSkipCount <= iSkip) {
		                        continue;
		                    }
		                    
		                    try {
			                    // Only complete lines are parsed. Either more tokens follow, or
			                    // the line ends in a line terminator.
			                    if(token.hasMoreTokens() || (sString.endsWith(sDelim) || sString.endsWith("\r"))) {
			                        setParsingData(sString);
			                        arData.add(vcParsingData.clone());
			                        
		                            // iCount is the batch size. Each full batch is fired and
		                            // cleared, and iLine restarts.
		                            if(iLine == iCount) {
		                                this.fireFileRead(handler,0,arData,sFile);
		                                arData.clear();
		                                iLine = 0;
		                            }		                        	
			                    	iModLength = iModLength + (sString+sDelim).getBytes().length;
			                    } 
		                    } catch(Exception e1) {
		                        System.err.println("[TextParser][AdvanceFilter] Parser Exception : " + e1.getMessage());
		                    	isStop = true;
		                    }
		                }		                
         			}         			
         			gis.close();
         			
         			if(!isStop) {
         			    if(!arData.isEmpty()) {
         			        this.fireFileRead(handler,0,arData,sFile);
         			    }
         			} else {
         			    fireFileRead(handler,4,arData,sFile);
         			}
         			
         		} else if(sFile.endsWith(".zip")) { // zip 파일일 경우 처리...
                    	
         			zfile = new ZipFile(new File(sFile));
         			e = zfile.getEntries();
         			while(e.hasMoreElements() && !isStop) {
         				entry = (ZipEntry) e.nextElement();
         				bis = new DataInputStream(zfile.getInputStream(entry)); 
         				// This is the uncompressed size of the entry.
         				int sz = (int)entry.getSize(); // 압축을 풀었을 때의 바이트 수
         				
         				int chunkSize = 1024*320;
         				// A chunk is the smaller of 320 KB and the entry size, so a 1000-byte
         				// entry is read as one 1000-byte chunk.
         				if (sz < chunkSize) {
         					chunkSize = sz;
         				}
         				while((bytesRead = bis.read(bBufs, 0, bBufs.length)) != -1 && !isStop) {
         					if (bytesRead == chunkSize ) {
         						strData = new String(bBufs,0,bytesRead);
         					} else if (bytesRead != chunkSize) {                    				 
         						// 버퍼가 차거나 스트림이 끝날 때까지 읽는다.
         						while (bytesRead != chunkSize) {
         							bb = new byte[chunkSize-bytesRead];
         							iRead = bis.read(bb);
         							if (iRead < 0) {
         								break;
         							}
         							System.arraycopy(bb,0,bBufs,bytesRead,iRead);
         							bytesRead = bytesRead + iRead;
         						}
         						strData = new String(bBufs,0,bytesRead);
         					} 
         					
         					sz = sz - bytesRead;
			                StringTokenizer token = new StringTokenizer(strData, sDelim);
         					iModLength = 0;
			                while(true) {
			                    if(token.hasMoreTokens()) {
		                        	sString = token.nextToken();
			                    } else {
			                        if(!sString.endsWith(sDelim))  {
			                            sTmpData = sString.substring(sString.lastIndexOf(sDelim)+1);
			                        } else {
				                        sTmpData = null;
			                        }
				                    
			                        sz = sz - bytesRead;
			                        iTotal = iTotal + iModLength;
			                        break;
			                    }
		                        
			                    if(sString.trim().equals("")) {
			                    	iModLength = iModLength + (sString+sDelim).getBytes().length;
			                        continue;
			                    } else if(!handler.logHandler.sIgnoreLineChar.equals("") && sString.startsWith(handler.logHandler.sIgnoreLineChar)) {
			                    	iModLength = iModLength + (sString+sDelim).getBytes().length;
			                        continue;
			                    }
			                    
			                    if(sTmpData != null) {
			                        sString = sTmpData + sString;
			                        sTmpData = null;
			                    } else {
			                        iLine++;
			                    }
			                    
			                    try {
				                    // sz reaching 0 means the entry is fully consumed. The last
				                    // line is then parsed even without a line end.
				                    if(sz ==0 || token.hasMoreTokens() || (sString.endsWith(sDelim) || sString.endsWith("\r"))) {
				                        setParsingData(sString);
				                        arData.add(vcParsingData.clone());
				                        
			                            if(iLine == iCount) {
			                                this.fireFileRead(handler,0,arData,sFile);
			                                arData.clear();
			                                iLine = 0;
			                            }
				                    	iModLength = iModLength + (sString+sDelim).getBytes().length;
			                    	}
			                    } catch(Exception err) {
			                    	System.err.println("[TextParser][AdvanceFilter] Parser Exception : " + err.getMessage());
			                    	isStop = true;
			                    }
			                    
			                }
         				}
         				bis.close();
         				
             			if(!isStop) {
             			    if(!arData.isEmpty()) {
             			        this.fireFileRead(handler,0,arData,sFile);
             			    }
             			} else {
             			    fireFileRead(handler,4,arData,sFile);
             			}         				
         			}
         		} else  { // gz, zip파일이 아닐 경우
			    	// readLine strips terminators, so no carry between reads is needed here. Blank
			    	// lines are skipped before skipping begins, so iSkip counts non-blank lines
			    	// only. The ignore prefix is not applied on this path.
			    	br = new BufferedReader(new FileReader(sFile));
			    	
			    	while((sString = br.readLine()) != null && !isStop) {
			    	    if(sString.trim().equals(""))
			    	        continue;
			    	    if(++iSkipCount <= iSkip) {
			    	        continue;
			    	    }
	                    iLine++;
	                        
	                    setParsingData(sString);
	                    arData.add(vcParsingData.clone());
	                    
                        if(iLine == iCount) {
                            this.fireFileRead(handler,0,arData,sFile);
                            arData.clear();
                            iLine = 0;
                        }
			    	}
			    	br.close();	    	
			    	
         			if(!isStop) {
         			    if(!arData.isEmpty()) {
         			        this.fireFileRead(handler,0,arData,sFile);
         			    }
         			} else {
         			    fireFileRead(handler,4,arData,sFile);
         			}         				
         		}	         		
         	}
         	
         	// Status 1 is sent only when no stop occurred. A stopped read ends with the status 4
         	// fired for its file.
         	if(!isStop) {
         	    this.fireFileRead(handler,1,arData,sFile);
         	}
		} catch(Exception ex) {
		    ex.printStackTrace();
		} finally {
		    try {
			    if(br != null)
			        br.close();
		    } catch(Exception ignore) {}
		}
	}
}
