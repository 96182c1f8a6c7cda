package log.viewer.parser;

import com.talnomex.basis.util.Inner_StringUtil;
import java.io.BufferedOutputStream;
import java.io.DataInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.HashMap;
import java.util.Map;
import java.util.StringTokenizer;
import java.util.Vector;
import java.util.zip.GZIPInputStream;
import log.viewer.common.CommonData;
import log.viewer.common.ProgressRecord;
import log.viewer.common.ProjectHandler;
import org.apache.tools.zip.ZipEntry;
import org.apache.tools.zip.ZipFile;

/**
 * Reads plain-text logs from a zip entry or a gzip file one page at a time, merging every
 * iMergeLineCount physical lines into one record, and caches byte offsets of page starts in
 * mapPointer.
 */
public class TextParser extends AbstractParser implements LogHandler{

    /**
     * Switches to "\r" once a block with no "\n" is read, and stays so for the rest of this
     * instance.
     */
    private String sDelim = "\n";
    /**
     * Bytes written across all CSV parts; reset only when iSaveIndex is 0 or a conversion is
     * stopped.
     */
    int iConvPos = 0;
    boolean isLastpage = false;
	private StringBuffer sbMergeLine = new StringBuffer();       
    
    private int iCnt = 0;
    private int iLine = 0;
	/**
	 * Keys are start line numbers as decimal strings; values are byte offsets into the
	 * uncompressed data where that line begins, so a later page can skip instead of rescanning.
	 */
	private Map<String , Long> mapPointer = new HashMap<String , Long >();
	private int iPos = 0;
	private long lOffset = 0;
	String sCSavePath;
    
    /**********************************************************************************
     * 설명 : zip 파일을 읽는다.
     * @param handler
     **********************************************************************************/
    public void readZip(ProjectHandler handler) {

        try{

        	ZipFile   zfile = new ZipFile(new File(handler.sOpenFile)); 
    		ZipEntry  	ze 	   = null;     		            	    		            		
    		
    		if ((ze = zfile.getEntry(handler.sZipFile))!= null) {
    			lReadFileSize = ze.getSize();
    			dump(zfile.getInputStream(ze), ze, handler);
    		}
    		
    		zfile.close(); 
    		
    	}catch (Exception ex) {
    		ex.printStackTrace();
            isParsingError = true;
    	}
	    
    }


    /**********************************************************************************
     * 설명 : gzip 파일을 읽는다.
     * @param o
     * @throws Exception
     **********************************************************************************/
    public void readGzip(ProjectHandler o) throws Exception{

        isReadLastPage = false;
        final int iBUFFER_SIZE = 160*1024*2;    
        Vector<String> vcTextFile = new Vector<String>();
        byte bBufs[] = new byte[iBUFFER_SIZE];
        FileInputStream fis = new FileInputStream(projectHandler.sOpenFile);
        GZIPInputStream gis = null;
        gis = new GZIPInputStream(fis); 
        lReadFileSize = CommonData.getGZOrginalFileSize(projectHandler.sOpenFile);
        String sString = null;
        String tmpData = null;
        long lSkipped = 0;
        long lLine = 0;
        int iTotal = 0;
        
        int iReadLen = 0;        
        isStop = false;
        int iTotalLine = 0;   //전체 로우라인     
        
        if(!mapPointer.containsKey(projectHandler.sLine+"") && projectHandler.sLine!=0){   
        	int iTmpCount = 0;
        	long lPointer = 0;	
        	boolean isCheck = false;
            while ((iReadLen = gis.read(bBufs, 0, bBufs.length)) != -1) { 
            	// A single read may return fewer bytes than asked, so keep reading until the
            	// buffer is full or the stream ends; every block but the last is then exactly
            	// 327680 bytes (160*1024*2).
            	while (iReadLen != iBUFFER_SIZE) {
            	    byte[] bChunk = new byte[iBUFFER_SIZE - iReadLen];
            	    int iChunk = gis.read(bChunk);
            	    if (iChunk < 0)
            	        break;
            	    System.arraycopy(bChunk, 0, bBufs, iReadLen, iChunk);
            	    iReadLen += iChunk;
            	}                                   
                String sData = new String(bBufs, 0, iReadLen, projectHandler.sEncoding);
                                
                if(!sData.endsWith(sDelim) || !sData.endsWith("\r")){        
                    iTmpCount--;	            
                }
                if(sData.indexOf(sDelim) == -1){
                    sDelim = "\r";
                }                  

                // Lines in this block are taken as the search result plus one, for the text after
                // the last delimiter.
                int iCount = CommonData.search(sData, sDelim)+1;
                if(projectHandler.sLine < iTmpCount + iCount){                	
                	lPointer +=getPointer(sData, sDelim, projectHandler.sLine - iTmpCount);
                	mapPointer.put(projectHandler.sLine+"", new Long(lPointer));
                	gis.close();
                	isCheck = true;
                	// The offset is now in mapPointer, so this second call takes the skip branch;
                	// the stream was closed first because it has already been read past that
                	// point.
                	readGzip(projectHandler);              	
                	return;
                }
                else{
                	lPointer +=iReadLen;
                	iTmpCount +=iCount;
                }
            }
            
            // No block reached the start line, so the file has fewer lines than asked for.
            if(!isCheck){
            	isLineOver = true;
            }else{
            	isLineOver = false;
            }
        }else{
        
            iCnt = 0;
            sbMergeLine.setLength(0);
        
			if(projectHandler.sLine != 0){
				System.out.println("bis.skip : "+Long.parseLong(mapPointer.get(projectHandler.sLine+"").toString()));
				// skip counts uncompressed bytes, which is why offsets are stored in uncompressed
				// bytes.
				lSkipped = gis.skip(mapPointer.get(projectHandler.sLine+"").longValue());
			}			
		    lLine = projectHandler.sLine;
		    int iModLength = 0;

			while ((iReadLen = gis.read(bBufs, 0, bBufs.length)) != -1 && !isStop){ 	
            	while (iReadLen != iBUFFER_SIZE) {
            	    byte[] bChunk = new byte[iBUFFER_SIZE - iReadLen];
            	    int iChunk = gis.read(bChunk);
            	    if (iChunk < 0)
            	        break;
            	    System.arraycopy(bChunk, 0, bBufs, iReadLen, iChunk);
            	    iReadLen += iChunk;
            	}                  	

				String sData = new String(bBufs, 0, iReadLen, projectHandler.sEncoding);
			    StringTokenizer token = new StringTokenizer(sData, sDelim);
			    iTotalLine = token.countTokens();
				iModLength = 0;
				while (token.hasMoreTokens()) {
					sString = token.nextToken();              	
					// Skipped lines still add their length so stored offsets stay in step with the
					// file.
					if(sString.trim().equals("")){                		
						iModLength += (sString+sDelim).getBytes(projectHandler.sEncoding).length;                                   
						continue;
					}
					if(!projectHandler.logHandler.sIgnoreLineChar.equals("") && sString.startsWith(projectHandler.logHandler.sIgnoreLineChar)){	// 로그파일의 삭제 예외 문자열 변환
                        iModLength += (sString+sDelim).getBytes().length;                              
						continue;
					}

			        // A line cut by the block boundary is rejoined here; it was already counted,
			        // so lLine is not advanced again.
			        if(tmpData != null){  		        	
			        	sString = tmpData + sString;
			            tmpData = null;
			        }else{
			        	++lLine;
			        }                

					try{

			        	// The last token of a block is only handled here if it ends in a line
			        	// break; otherwise it is carried into the next block.
			        	if(token.hasMoreTokens() || sString.endsWith(sDelim) || sString.endsWith("\r")){
			        			
							// Past the page end: save where the next page starts. With sLine 100
							// and eLine 50 the key is "150" and the value is bytes skipped plus
							// bytes consumed so far.
							if(lLine > projectHandler.sLine + projectHandler.eLine){
								iTotal += iModLength;		
					        	if(!mapPointer.containsKey(projectHandler.sLine + projectHandler.eLine+"")) mapPointer.put(projectHandler.sLine + projectHandler.eLine+"", new Long(lSkipped + iTotal)); 
								isStop = true;
								break;
							}                     						
							iModLength += (sString+sDelim).getBytes(projectHandler.sEncoding).length;
							sbMergeLine.append(sString).append(" ");
							++iCnt;                                
							// With iMergeLineCount 3, lines a, b, c become one record "a b c ". A
							// value of 1 or less makes every line its own record.
							if(iCnt >= projectHandler.iMergeLineCount){
								iCnt = 0;
			        			sString = sbMergeLine.toString();
			        			sbMergeLine.setLength(0);                               
			        			// Only records before line 10 are kept as the sample passed to
			        			// checkTextFile.
			        			if(lLine < 10)vcTextFile.add(CommonData.toKorean(sString,projectHandler.sEncoding)); 
			        			textAdd(sString, false);
							}                          
			        		
			        	}
					}catch(Exception e){
						System.err.println("[TextParser][AdvanceFilter] Parser Exception : "+e.getMessage());
						isStop = true;
						continue; 
					}
				}
				// Flushes a partial merge at the end of each block, so a merged record never spans
				// two gzip blocks.
				if(sbMergeLine.length() != 0){
					iCnt = 0;
	                sString = sbMergeLine.toString();
	                sbMergeLine.setLength(0);
	                
	                if(lLine < 10)vcTextFile.add(CommonData.toKorean(sString,projectHandler.sEncoding)); 
	                
	                textAdd(sString, false);
				}
				
		        // StringTokenizer strips delimiters, so lastIndexOf gives -1 here and the whole
		        // last token is carried.
		        tmpData = ( sString.endsWith(sDelim) || sString.endsWith("\r") ? null : sString.substring(sString.lastIndexOf(sDelim) + 1) );      
		        iTotal += iModLength;

			}
         
			
            // The sample is checked only on the first page or while at most one offset is cached.
            if(mapPointer.size()<=1 || projectHandler.sLine == 0){
            	checkTextFile(vcTextFile);      
            }
        }         
        isStop = false;  
        
		// Fewer lines than a page means the end of the data was reached.
		if(lLine < projectHandler.eLine){
			isReadLastPage = true; 
		}
		else if(lLine > projectHandler.eLine && !isStop){			
			// One extra byte is read to probe whether data remains after a full page.
			if((gis.read()>0) || iTotalLine > projectHandler.eLine) isReadLastPage = false;
			else isReadLastPage = true;        			
		} 		

        gis.close();
    }

    public void dump(InputStream zipInputStream, ZipEntry zipEntry, ProjectHandler handler) throws IOException {
    	DataInputStream bis = new DataInputStream(zipInputStream);    	
    	// getSize can be -1 when the size is unknown; then the full 320000-byte buffer is used.
    	long lSize = (int) zipEntry.getSize();	   	
        final int int_BUFFER_SIZE = 320000; 
        int iByteSize = int_BUFFER_SIZE;
        if (lSize < int_BUFFER_SIZE && lSize >0) iByteSize = (int)lSize;
        
        byte bBufs[] = new byte[iByteSize];	      
        int iRead = 0;	        
        long lLine = 0;                   
        int iTotal = 0;                  
        
        String sString = null;
        String sTmpData = null;    
        long lSkipped = 0;        
        isStop = false; 
        isReadLastPage = false;     
		
        // 리포트로부터 실행되는지 구분한다.
        long lStartLine = (handler.isFlag?handler.lStartReportLine:handler.sLine);
        int iEndLine = (handler.isFlag?handler.lEndReportLine:handler.eLine);
        
	    Vector<String> vcTextFile = new Vector<String>();
        if(!mapPointer.containsKey(lStartLine+"") && lStartLine!=0){  
        	int iTmpCount = 0;
        	long lPointer = 0;	
        	boolean isCheck = false;        	
            while ((iRead = bis.read(bBufs, 0, bBufs.length)) > 0) { 
            	// Fills the buffer fully so block boundaries line up with the offsets counted in
            	// the first pass.
            	while (iRead != iByteSize) {
            	    byte[] bChunk = new byte[iByteSize - iRead];
            	    int iChunk = bis.read(bChunk);
            	    if (iChunk < 0)
            	        break;
            	    System.arraycopy(bChunk, 0, bBufs, iRead, iChunk);
            	    iRead += iChunk;
            	}                
                String sData = new String(bBufs, 0, iRead, projectHandler.sEncoding);
                                
                if(!sData.endsWith(sDelim) || !sData.endsWith("\r")){        
                    iTmpCount--;	            
                }
                if(sData.indexOf(sDelim) == -1){
                    sDelim = "\r";
                }                  

                int iCount = CommonData.search(sData, sDelim)+1;
                if(lStartLine < iTmpCount + iCount){                	
                	lPointer +=getPointer(sData, sDelim, lStartLine - iTmpCount);
                	mapPointer.put(lStartLine+"", new Long(lPointer));
                	bis.close();
                	isCheck = true;
                	// readZip reopens the archive and calls dump again, which now finds the cached
                	// offset and skips to it.
                	readZip(handler);
                	return;
                }
                else{
                	lPointer +=iRead;
                	iTmpCount +=iCount;
                }
            }            

            if(!isCheck){
            	isLineOver = true;
            }else{
            	isLineOver = false;
            }            
        }else{
        
            iCnt = 0;
            sbMergeLine.setLength(0);
        
			if(lStartLine != 0){
			System.out.println("**** lStartLine : "+lStartLine);
				// skip may skip fewer bytes than asked; lSkipped keeps the real count, and the
				// next page offset is built on it.
				lSkipped = bis.skip(mapPointer.get(lStartLine+"").longValue());
				
			}			
		    lLine = lStartLine;
		  
		    int iModLength = 0;			
			          
			while ((iRead = bis.read(bBufs, 0, bBufs.length)) > 0 && !isStop){ 	
            	while (iRead != iByteSize) {
            	    byte[] bChunk = new byte[iByteSize - iRead];
            	    int iChunk = bis.read(bChunk);
            	    if (iChunk < 0)
            	        break;
            	    System.arraycopy(bChunk, 0, bBufs, iRead, iChunk);
            	    iRead += iChunk;
            	}                      	
				String sData = new String(bBufs, 0, iRead, projectHandler.sEncoding);
			    StringTokenizer token = new StringTokenizer(sData, sDelim);
				iModLength = 0;
				while (token.hasMoreTokens()) {
					sString = token.nextToken();              	
					if(sString.trim().equals("")){                		
						iModLength += (sString+sDelim).getBytes().length;                                   
						continue;
					}
					if(!handler.logHandler.sIgnoreLineChar.equals("") && sString.startsWith(handler.logHandler.sIgnoreLineChar)){	// 로그파일의 삭제 예외 문자열 변환
	                    iModLength += (sString+sDelim).getBytes().length;          						
						continue;
					}
					
			        if(sTmpData != null){  		        	
			        	sString = sTmpData + sString;
			            sTmpData = null;
			        }else{
			        	++lLine;
			        }  

					try{
			        	
			        	if(token.hasMoreTokens() || sString.endsWith(sDelim) || sString.endsWith("\r")){
			        			
							if(lLine > lStartLine + iEndLine){
								iTotal +=iModLength;							
					        	if(!mapPointer.containsKey(lStartLine + iEndLine+"")) mapPointer.put(lStartLine + iEndLine+"", new Long(lSkipped + iTotal)); 
								isStop = true;
								break;
							}                     						
							iModLength += (sString+sDelim).getBytes(projectHandler.sEncoding).length;
							sbMergeLine.append(sString).append(" ");
							++iCnt;                                
							if(iCnt >= projectHandler.iMergeLineCount){
								iCnt = 0;
			        			sString = sbMergeLine.toString();
			        			sbMergeLine.setLength(0);

			        			if(lLine < 10)vcTextFile.add(CommonData.toKorean(sString,handler.sEncoding)); 
			        			textAdd(sString, false);	                                        		
							}                          
			        		
			        	}
					}catch(Exception e){
						System.err.println("[TextParser][AdvanceFilter] Parser Exception : "+e.getMessage());
						isStop = true;
						continue; 
					}
				}
			
		        sTmpData = ( sString.endsWith(sDelim) ? null : sString.substring(sString.lastIndexOf(sDelim) + 1) );           
		        iTotal +=iModLength;
		        
			}		

			// Unlike readGzip, a partial merge here is flushed once after the last block, so a
			// record can span blocks.
			if(sbMergeLine.length() != 0){
				iCnt = 0;
                sString = sbMergeLine.toString();
                sbMergeLine.setLength(0); 
                if(lLine < 10)vcTextFile.add(CommonData.toKorean(sString,handler.sEncoding));            	                 
                textAdd(sString, false);
			}      
			
            if(mapPointer.size()<=1 || lStartLine == 0){
            	checkTextFile(vcTextFile);      
            }            
        }         
			
		// Ending short of iEndLine without a stop means the entry has no further page.
		if(lLine < iEndLine && !isStop){
        	isLastpage = false;
			isReadLastPage = true;
		}else if(lLine == iEndLine){			
			if(lSize <= 0) isReadLastPage = true;
			else isReadLastPage = false;
		}
		
        bis.close();
		isStop = false;
    }    
    
    
    
    /**********************************************************************************
     * 설명 : 로그 정보를 CSV 포맷으로 컨버전한다.
     * @param sPath
     * @param sAddSeparator
     * @param projectHandler
     * @param sSavePath
     * @param iLimitLine
     * @param iSaveIndex
     * @param lTotalSize
     **********************************************************************************/
    @Override
    public void conversionCSV(String sPath, String sAddSeparator, 
    		ProjectHandler projectHandler, String sSavePath, int iLimitLine, int iSaveIndex, long lTotalSize, boolean isAll){

    	BufferedOutputStream bos;
    	byte bBuffers[];
    	try{
    		this.projectHandler = projectHandler;
    		
        	vcTempColPattern = null;
        	vcTempColPattern = (Vector)projectHandler.logHandler.vcColPattern.clone();            
            isAdvanceSetting = isAdvanceSetting();
            
            String sData = null;
            String sTmpData = null;
            String strData = null;
            
            // Local offset and counters shadow the fields of the same names; the fields are not
            // touched here.
            long lOffset   = 0;
            
            int iLine = 0;
            int iCurrentLine = 0;

            int iPos = 0;
            
            iCnt = 0;
            sbMergeLine.setLength(0);
            
            // 6400*1024 = 6553600 bytes per read.
            bBuffers = new byte[6400*1024];
            String sSaveName = new File(sSavePath).getName();
    		FileInputStream fis = new FileInputStream(sPath);

            
    		try{
                if(!new File(sSavePath).exists())
                    new File(new File(sSavePath).getParent()).mkdirs();              

    			bos = new BufferedOutputStream(new FileOutputStream(sSavePath));
	    	}catch(FileNotFoundException e){
	    		System.out.println("[TextParser][conversionCSV] 지정된 경로를 찾을 수 없습니다.");
	    		return;
	    	}
            
            // Index 0 starts a new conversion; later indexes continue the byte count of earlier
            // parts.
            if (iSaveIndex == 0) {
                iConvPos = 0;
            }
            
            ProgressRecord rcdProgress = new ProgressRecord();
            if(isAll){
                rcdProgress = setProgressValue(rcdProgress, 1, 
                		sPath, sSaveName, 0, lTotalSize, 0);
            }else{
                rcdProgress = setProgressValue(rcdProgress, 1, 
                		sPath, sSaveName, iCurrentLine, iLimitLine, iCurrentLine);
            }
            fireProgressValue(rcdProgress);

            // Without isAll, conversion stops once iLimitLine records are written; an iLimitLine
            // of 0 writes nothing.
            while ( !isStop && (iPos = fis.read(bBuffers, 0, bBuffers.length)) > 0 && !isStop && (isAll || iCurrentLine != iLimitLine)) {
                
                if(!isStop){
                    lOffset += iPos;  
                    strData = new String(bBuffers, 0, iPos, projectHandler.sEncoding);
                    StringTokenizer token = new StringTokenizer(strData, sDelim, false);

                    while (token.hasMoreTokens() && !isStop && (isAll || iCurrentLine != iLimitLine)) {             
                        sData = token.nextToken();
                        // Blank lines and lines starting with "$#" never reach the CSV.
                        if(!sData.trim().equals("") && !sData.trim().startsWith("$#")){   
                            if(sTmpData != null){
                                sData = sTmpData + sData;
                                sTmpData = null;
                                continue;
                            }
                            
        					// A record is written only when sIgnoreDelimChars is set and the line
        					// does not start with sIgnoreLineChar.
        					if(projectHandler.logHandler.sIgnoreDelimChars == null 
        					   || projectHandler.logHandler.sIgnoreDelimChars.equals("")
        					   || !projectHandler.logHandler.sIgnoreLineChar.equals("") && sData.startsWith(projectHandler.logHandler.sIgnoreLineChar)){   // 변환 제외 구분자 적용
                                continue;
                            }
                            // Carriage returns are removed so CRLF files do not leave "\r" inside
                            // fields.
                            sData = Inner_StringUtil.replaceString(sData, "\r", "");
                            sbMergeLine.append(sData).append(" "); 
                            ++iCnt;
                            if(iCnt >= projectHandler.iMergeLineCount){
                                iCnt = 0;
                				sData = sbMergeLine.toString();            		
                				sbMergeLine.setLength(0);
		                		
		                		// iLine cycles from 0 to 999 because it is reset at every progress
		                		// report.
		                		sData = toCSV(iLine, sData);                        			
                				// Every record ends with exactly one newline, added if toCSV did
                				// not supply it.
                				if(!sData.endsWith("\n"))sData += "\n";
                				
                                bos.write(sData.getBytes());                                
                                // Counts the bytes of the default-charset encoding, the same bytes
                                // just written.
                                iConvPos += sData.getBytes().length;
                                iLine++;                                        	
                                iCurrentLine++;

                                // Progress is reported every 1000 records to limit event traffic.
                                if (iLine % 1000 == 0) {
                                    if(isAll){
                                        rcdProgress = setProgressValue(rcdProgress, 1, 
                                        		sPath, sSaveName, iCurrentLine, lTotalSize, iConvPos);
                                    }else{
                                        rcdProgress = setProgressValue(rcdProgress, 1, 
                                        		sPath, sSaveName, iCurrentLine, iLimitLine, iCurrentLine);
                                    }
                                    
                                    fireProgressValue(rcdProgress);
                                    iLine = 0;
                                }
                			}
                        }
                    }
                    sTmpData = ( strData.endsWith(sDelim) ? null : strData.substring(strData.lastIndexOf(sDelim) + 1) );                 
                }
            }
            
            // A final report is always sent, so listeners see the last count even below 1000
            // records.
            rcdProgress = setProgressValue(rcdProgress, 1, sPath, 
            		sSaveName, iCurrentLine, lTotalSize, iConvPos);
            fireProgressValue(rcdProgress);
            
            if (isStop) {
                iConvPos = 0;
            }
            
            fis.close();
    		bos.close();
    		
    	}catch(FileNotFoundException e){
			System.out.println("[TextParser][conversionCSV] FileNotFoundException : "+e.getMessage());
    	}catch(IOException e){
			e.printStackTrace();
    	}
	}


	@Override
	public void setFinalSavePath(String sClientSavePath) {
		// Null or empty input keeps the previous path.
		if(sClientSavePath != null && !sClientSavePath.equals("")){		
			sCSavePath = sClientSavePath; 
		}		
	}
}
