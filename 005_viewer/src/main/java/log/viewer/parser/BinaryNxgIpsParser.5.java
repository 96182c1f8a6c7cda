package log.viewer.parser;

import com.talnomex.basis.util.Inner_StringUtil;
import java.io.DataInputStream;
import java.io.EOFException;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.RandomAccessFile;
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
 * Reads and splits binary IPS logs. A record is a fixed header of getBufferSize bytes, then NIC
 * name, message and attack type description fields with lengths iNicNameLength, iMsgLength and
 * iAttTypeDescLength.
 */
public class BinaryNxgIpsParser extends AbstractParser implements LogHandler
{	
	private int iMsgLength;
	private int iNicNameLength;
	private int iAttTypeDescLength;
	boolean  isLastpage = false;
	
	int iLine = 0;
	
	/**
	 * Always 48, whatever the version.
	 */
	public int getBufferSize(int iVersion) {
		return 48;
	}
	
	public void splitByLine(String sOpenFile, int iBUFFER_SIZE, String sValue, int iVersion, String sSavePath, boolean isOverwrite, String sEncoding) {
		try {
			// Names ending in "zip" fall through and nothing is split or reported.
			if(!sOpenFile.endsWith("zip")) {				
				if(sOpenFile.endsWith(".gz")) { //GZIP
					int iLine = 0;//한파일이 생성될때 까지 읽어들인 라인수 				
					int iPos = 0;			
					long lOffset = 0;
					int iFileCount = 1;
					iCurrentLine = 0;//전체파일의 총 읽어들인 라인수
					int iCount = 0;
					int iPosition = 0;
					int iRead = 0;
					GZIPInputStream gin=null;
					int iStandard = Integer.parseInt(sValue);
					byte[] bBuffers;
					// Caps the read buffer by record count. With 48-byte records the limit is
					// 100000/48 = 2083. A split size of 1000 gives 48,000 bytes, and a split size
					// of 5000 gives 4,800,000 bytes.
					if(iStandard > 100000/iBUFFER_SIZE)
						bBuffers = new byte[iBUFFER_SIZE*100000];
					else
						bBuffers = new byte[iBUFFER_SIZE*iStandard];
					
					FileInputStream fin = new FileInputStream(sOpenFile);
					// The larger inflater buffer is used only when the compressed file is bigger
					// than the read buffer.
					if(fin.available() > bBuffers.length)
						gin = new GZIPInputStream(fin, bBuffers.length);
					else
						gin = new GZIPInputStream(fin);
					
					String sOpenFileName = new File(sOpenFile).getName();
					if(sOpenFileName.endsWith("gz")) 
					{
						sOpenFileName = Inner_StringUtil.replaceString(sOpenFileName, ".gz", "");
						
					}
					String sSplitFile =sSavePath+"000"+iFileCount+"_"+sOpenFileName;
					if(!isOverwrite)
						sSplitFile =CommonUtil.increaseFilenm(sSplitFile);//같은 이름의 분할파일이 존제할 경우 이름을 변경한다.
					arFileCount = new FastArrayList();
					arFileCount.add(sSplitFile);
					RandomAccessFile rf2 = new RandomAccessFile(sSplitFile,"rw");
					
					int iTotalKb = 0;
					
					ProgressRecord proHandler = new ProgressRecord();
					proHandler.iProgressType = 2;
					proHandler.iSplitType = 1;
					proHandler.lCurrent = 0;
					proHandler.sSaveFileName = new File(sSplitFile).getName();
					proHandler.sOpenFileName = sOpenFile;
					// A gzip stream's uncompressed size is unknown here, so the total is reported
					// as 0.
					proHandler.lTotalSize = iTotalKb;
					proHandler.lCurrentSize = 0;
					fireProgressValue(proHandler);
					
					isStop = false;
					int iCurrentSize = 0;
					
					Thread.sleep(1000);
					vcSplitFiles = new Vector<String>();
					
					long lSplitLine = 0;
					// The gzip branch copies only fixed-size headers. Variable-length fields are
					// not parsed here.
					while ((iPos = gin.read(bBuffers,0,bBuffers.length)) > 0) {
						if(isStop)
							break;
						
						// fill the whole buffer before cutting it into records
						while(iPos != bBuffers.length)
						{
							if(isStop)
								break;
							byte[] bRemain = new byte[bBuffers.length - iPos];
							iRead = gin.read(bRemain);
							if(iRead < 0)
								break;
							System.arraycopy(bRemain, 0, bBuffers, iPos, iRead);
							iPos+=iRead;
						}
						
						// Only whole records are written. Trailing bytes shorter than iBUFFER_SIZE
						// at end of stream are dropped.
						iCount = (iPos/iBUFFER_SIZE);
						byte[] bTempBytes = new byte[iBUFFER_SIZE];
						iPosition = 0;

						for (int i=0 ;i<iCount; i++) {
							if(isStop)
								break;
							System.arraycopy(bBuffers, i*iBUFFER_SIZE, bTempBytes, 0, iBUFFER_SIZE);
							lOffset +=iBUFFER_SIZE;
							iPosition =i*iBUFFER_SIZE;

							rf2.write(bTempBytes);							
							iLine++;
							iCurrentLine++;
							lSplitLine++;
							// When the current split reaches iStandard records, it is closed and
							// the next numbered file is opened.
							if(iLine == iStandard)
							{	//분할파일의 File크기를 변경해서 다시 리스트에 넣어준다.
								File fileSave = new File(sSplitFile);
								// Empty splits are deleted. Only non-empty ones enter
								// vcSplitFiles, while arFileCount keeps every name opened.
								if(rf2.length() <= 0)//작성한 사이즈가 0인경우는 파일을 삭제해버린다.
								{
									rf2.close();
									fileSave.delete();
								}
								else if(rf2.length() > 0 && !vcSplitFiles.contains(sSplitFile))//0보다 큰 파일만 리스트에 삽입시킨다.
									vcSplitFiles.add(sSplitFile);								
								rf2.close();
								iFileCount++;
								String sCount = String.valueOf(iFileCount);
								// Pads the counter to four digits, so 12 becomes "0012_name". From
								// 10000 on, no padding is added.
								if(sCount.length() == 1)
									sCount = "000"+sCount;
								else if(sCount.length() == 2)
									sCount = "00"+sCount;
								else if(sCount.length() == 3)
									sCount = "0"+sCount;
								sSplitFile = sSavePath+sCount+"_"+sOpenFileName;
								if(!isOverwrite)
									sSplitFile = CommonUtil.increaseFilenm(sSplitFile);//같은 이름의 분할파일이 존제할 경우 이름을 변경한다.
								arFileCount.add(sSplitFile);
								rf2 = new RandomAccessFile(sSplitFile,"rw");						

								proHandler.iProgressType = 2;

								// Bytes written so far, in KB. For example, 1,048,576 bytes gives
								// 1024.
								iCurrentSize = (int)(lOffset/1024);
								proHandler.lCurrent = lSplitLine;
								proHandler.lCurrentSize = iCurrentSize;
								proHandler.isDataTransfer = true;
								// Each split boundary sleeps three times for one second, so ten
								// splits add about 30 seconds.
								Thread.sleep(1000);
								
								proHandler.iProgressType = 3;
								proHandler.isDataTransfer = true;
								// The value -100 with iProgressType 3 is what the listener
								// receives at every split boundary and at the end.
								proHandler.lCurrentSize = -100;
								fireProgressValue(proHandler);
								Thread.sleep(1000);

								if(isStop)
									break;

								iCurrentSize = (int)(lOffset/1024);								
								proHandler.iProgressType = 2;
								proHandler.iSplitType = 1;
								proHandler.lCurrent = lSplitLine;
								proHandler.sSaveFileName = new File(sSplitFile).getName();
								proHandler.sOpenFileName = sOpenFile;
								proHandler.lTotalSize = iTotalKb;
								// This overwrites the per-split count set just above with the
								// running total across all splits.
								proHandler.lCurrent = iCurrentLine;
								proHandler.lCurrentSize = iCurrentSize;
								proHandler.isDataTransfer = false;
								fireProgressValue(proHandler);								
								Thread.sleep(1000);
								
								
								// Both counters reset only after the new split is open and
								// progress has been sent.
								iLine = 0;
								lSplitLine = 0;
							}
							else
							{
								// Progress is sent every 100 records between boundaries.
								if(iCurrentLine%100 == 0)
								{
									proHandler.iProgressType = 2;
									iCurrentSize = (int)(lOffset/1024);
									proHandler.lCurrent = lSplitLine;
									proHandler.lCurrentSize = iCurrentSize;	
									proHandler.isDataTransfer = true;
									fireProgressValue(proHandler);
								}
							}							
						}			
						if(isStop)
							break;
					}
					// Sends the closing type-3 event only if the last event was not already one.
					if(proHandler.isDataTransfer && proHandler.iProgressType != 3)
					{
						proHandler.iProgressType = 3;
						proHandler.isDataTransfer = true;
						proHandler.lCurrentSize = -100;
						fireProgressValue(proHandler);						
					}
					
					gin.close();								
					rf2.close();
					// The last split is kept only if it holds data. A file ending exactly on a
					// boundary leaves an empty split, which is deleted here.
					File fileSave = new File(sSplitFile);
					if(fileSave.length() <= 0)//작성한 사이즈가 0인경우는 파일을 삭제해버린다.
						fileSave.delete();
					else if(fileSave.length() > 0 && !vcSplitFiles.contains(sSplitFile))//0보다 큰 파일만 리스트에 삽입시킨다.
						vcSplitFiles.add(sSplitFile);
				}
				else { //RAW
					int iPos = 0;
					int iPosition = 0;
					long lOffset = 0;
					int iCount = 0;
					long lLine = 0;//한파일이 생성될때 까지 읽어들인 라인수
					iCurrentLine = 0;
					int iFileCount = 1;
					int iStandard = Integer.parseInt(sValue);
					byte[] bBuffers = new byte[iBUFFER_SIZE];

					String sOpenFileName = new File(sOpenFile).getName();
					String sSplitFile = sSavePath+"000"+iFileCount+"_"+sOpenFileName;
					if(!isOverwrite)
						sSplitFile = CommonUtil.increaseFilenm(sSplitFile);//같은 이름의 분할파일이 존제할 경우 이름을 변경한다.
					arFileCount = new FastArrayList();
					arFileCount.add(sSplitFile);
					RandomAccessFile rf = new RandomAccessFile(sOpenFile, "r");
					long lTotalSize = new File(sOpenFile).length();
					RandomAccessFile rf2 = new RandomAccessFile(sSplitFile, "rw");
					// For example, 5,000,000 bytes gives 4882 KB.
					int iTotalKb = (int)(lTotalSize/1024);
					ProgressRecord proHandler = new ProgressRecord();
					proHandler.iProgressType = 2;
					proHandler.iSplitType = 1;
					proHandler.lCurrent = 0;
					proHandler.sSaveFileName = new File(sSplitFile).getName();
					proHandler.sOpenFileName = sOpenFile;
					proHandler.lTotalSize = iTotalKb;
					proHandler.lCurrentSize = 0;
					fireProgressValue(proHandler);

					isStop = false;
					int iCurrentSize = 0;

					Thread.sleep(1000);
					vcSplitFiles = new Vector<String>();

					long lSplitLine = 0;
				
					byte[] bNicBytes = null;
					byte[] bMsgBytes = null;
					byte[] bAttDescBytes = null;

					while((iPos = rf.read(bBuffers, 0, bBuffers.length)) > 0) {
						if(isStop)
							break;
						iPosition = 0;


						// The header must be parsed first because it supplies the three field
						// lengths used below.
						ipsParser(bBuffers,projectHandler.iVersion);
						// Checks the three lengths against the bytes left after the header, so a
						// truncated or corrupt record ends the split before any allocation.
						if(!isValidRecordLength(rf.length() - rf.getFilePointer()))
							break;

						// The output record is header, NIC, message and description, concatenated
						// in the order read.
						byte[] bWriteBuffer = new byte[iBUFFER_SIZE+iNicNameLength+iMsgLength+iAttTypeDescLength];
						System.arraycopy(bBuffers, 0, bWriteBuffer, iPosition, bBuffers.length);
						iPosition += iBUFFER_SIZE;

						//nic
						bNicBytes = new byte[iNicNameLength];
						rf.read(bNicBytes);
						System.arraycopy(bNicBytes, 0, bWriteBuffer, iPosition, bNicBytes.length);
						iPosition += iNicNameLength;

						//msg
						bMsgBytes = new byte[iMsgLength];
						rf.read(bMsgBytes);
						System.arraycopy(bMsgBytes, 0, bWriteBuffer, iPosition, bMsgBytes.length);
						iPosition += iMsgLength;

						//attType
						bAttDescBytes = new byte[iAttTypeDescLength];
						rf.read(bAttDescBytes);
						System.arraycopy(bAttDescBytes, 0, bWriteBuffer, iPosition, bAttDescBytes.length);


						rf2.write(bWriteBuffer);								
						lOffset += bWriteBuffer.length;
						lLine++;
						iCurrentLine++;
						lSplitLine++;

						if(lLine == iStandard)
						{					//분할파일의 File크기를 변경해서 다시 리스트에 넣어준다.
							File fileSave = new File(sSplitFile);
							if(rf2.length() <= 0)//작성한 사이즈가 0인경우는 파일을 삭제해버린다.
							{
								rf2.close();
								fileSave.delete();
							}
							else if(rf2.length() > 0 && !vcSplitFiles.contains(sSplitFile))//0보다 큰 파일만 리스트에 삽입시킨다.
								vcSplitFiles.add(sSplitFile);				
							rf2.close();
							iFileCount++;
							String sCount = String.valueOf(iFileCount);
							if(sCount.length() == 1)
								sCount = "000"+sCount;
							else if(sCount.length() == 2)
								sCount = "00"+sCount;
							else if(sCount.length() == 3)
								sCount = "0"+sCount;
							sSplitFile = sSavePath+sCount+"_"+sOpenFileName;
							if(!isOverwrite)
								sSplitFile = CommonUtil.increaseFilenm(sSplitFile);//같은 이름의 분할파일이 존제할 경우 이름을 변경한다.
							arFileCount.add(sSplitFile);
							rf2 = new RandomAccessFile(sSplitFile, "rw");
							proHandler.iProgressType = 2;

							iCurrentSize = (int)(lOffset/1024);
							proHandler.lCurrent = lSplitLine;
							proHandler.lCurrentSize = iCurrentSize;
							proHandler.isDataTransfer = true;
							Thread.sleep(1000);

							proHandler.iProgressType = 3;
							proHandler.isDataTransfer = true;
							proHandler.lCurrentSize = -100;
							fireProgressValue(proHandler);
							Thread.sleep(1000);

							if(isStop)
								break;

							iCurrentSize = (int)(lOffset/1024);
							System.out.println(">>CurrentSize : " + iCurrentSize);
							proHandler.iProgressType = 2;
							proHandler.iSplitType = 1;
							proHandler.lCurrent = 0;
							proHandler.sSaveFileName = new File(sSplitFile).getName();
							proHandler.sOpenFileName = sOpenFile;
							proHandler.lTotalSize = iTotalKb;
							proHandler.lCurrentSize = iCurrentSize;
							proHandler.isDataTransfer = false;
							fireProgressValue(proHandler);
							Thread.sleep(1000);

							lLine = 0;
							lSplitLine = 0;
						}
						else
						{
							if(iCurrentLine%100 == 0)
							{
								proHandler.iProgressType = 2;
								iCurrentSize = (int)(lOffset/1024);
								proHandler.lCurrent = lSplitLine;
								proHandler.lCurrentSize = iCurrentSize;
								proHandler.isDataTransfer = true;
								
								fireProgressValue(proHandler);
							}
						}					
					}

					if(proHandler.isDataTransfer && proHandler.iProgressType != 3)
					{
						proHandler.iProgressType = 3;
						proHandler.isDataTransfer = true;
						proHandler.lCurrentSize = -100;
						fireProgressValue(proHandler);
					}
					rf.close();
					rf2.close();
					File fileSave = new File(sSplitFile);
					if(fileSave.length() <= 0)//작성한 사이즈가 0인경우는 파일을 삭제해버린다.
					{
						fileSave.delete();
						// The empty last split is deleted, and the method returns here.
						return;
					}
					else if(fileSave.length() > 0 && !vcSplitFiles.contains(sSplitFile))//0보다 큰 파일만 리스트에 삽입시킨다.
						vcSplitFiles.add(sSplitFile);
				}
			}			
		}catch(IOException e)
		{
			e.printStackTrace();
		}
		catch(Exception ex) {
			ex.printStackTrace();
		}
	}

	public void readZip(ProjectHandler handler)
	{

		 ZipFile zfile = null;
		   try { 
		       zfile = new ZipFile(new File(handler.sOpenFile));     

		       ZipEntry ze = null;

		        // If the entry is not found, nothing is read and the file is only closed.
		        if((ze = zfile.getEntry(handler.sZipFile)) != null) {
		        	 this.lReadFileSize=ze.getSize();
		        	  dump(zfile.getInputStream(ze), ze, handler);
		        }

		        	zfile.close();
		   }catch( EOFException eof){
			   // Error type 5 with isLineOver and isParsingError marks a read past the end,
			   // including the invalid-length case thrown in dump.
			   this.isLineOver = true;
			   this.isParsingError=true;
			   this.iErrorType = 5;
			   System.out.println("EOF reached");
		    } 
		   catch(IOException ex) {
		    	ex.printStackTrace();
		    	
		    }finally{
		    	try{
		    		if (zfile !=null) {
		    			 zfile.close();
		    		}
		    	}catch(Exception ex){}
		    }
	}
	   
   
  	private boolean isValidRecordLength(long lAvailable) {
  		// The sum is taken as long so lengths near Integer.MAX_VALUE cannot wrap negative and
  		// pass. Negative lengths are rejected.
  		return iNicNameLength >= 0 && iMsgLength >= 0 && iAttTypeDescLength >= 0
  				&& (long)iNicNameLength + iMsgLength + iAttTypeDescLength <= lAvailable;
  	}

  	public ZipEntry getZipEntry(ZipFile zfile,String sPath, String sZip) {         
         try{
             ZipEntry ze = zfile.getEntry(sZip);
             return ze;
         } catch(Exception ex) {
         	ex.printStackTrace();
         }	     
         return null;
     }
  	


     /**
      * Parses records from projectHandler.sLine onward and passes each to addWELFData. Page flags
      * are updated at the end.
      */
     public void dump(InputStream in,ZipEntry ze, ProjectHandler projectHandler) throws IOException,EOFException {
     	DataInputStream bin = new DataInputStream(in);
    	int iSize = (int)ze.getSize();
    	String sName= ze.getName();
    	CommonData.getIntance().getNXGLogType(sName);
     
         int i = 0;
         int iBUFFER_SIZE = getBufferSize(projectHandler.iVersion);
         long lStartLine =0;
         
         // isFlag selects the report line range, but the loop count below always comes from
         // projectHandler.eLine.
         if(projectHandler.isFlag)
         {
         	lStartLine = projectHandler.lStartReportLine;
         }
         else
         {
         	lStartLine = projectHandler.sLine;	
         }         
       
         int iEndLine =0;
         if(projectHandler.isFlag)
         {
         	iEndLine = projectHandler.lEndReportLine;
         }
         else
         {
         	iEndLine = projectHandler.eLine;
         }
         
         this.isStop = false;
         
         setByteOrder(projectHandler.iVersion);

         if(this.isStop)
         	return;        
         byte[] bWrapBytes = new byte[iBUFFER_SIZE];
         byte[] bNicBytes = null;
         byte[] bMsgBytes = null;
         byte[] bAttDescBytes = null;
         int iLine = 0;
         int nPos = 0;
        
         bin = (DataInputStream)setPosition(bin, iBUFFER_SIZE, projectHandler.sLine);

         for(i = 0 ; i < projectHandler.eLine; i++) {
             nPos=bin.read(bWrapBytes, 0, bWrapBytes.length);
             // A stream read can return fewer bytes than asked for, so readCompressAll completes
             // the header.
             if(iBUFFER_SIZE>nPos)
            	 bWrapBytes = readCompressAll(bin,iBUFFER_SIZE,nPos, bWrapBytes);
             // ZipEntry.getSize is -1 when unknown and 0 for an empty entry. Both stop the loop
             // with no records read.
             if(iSize > 0) {
             	ipsParser(bWrapBytes,projectHandler.iVersion);
             	// Lengths are checked against the whole entry size. Failure throws EOFException,
             	// which readZip turns into error type 5.
             	if(!isValidRecordLength(iSize))
             		throw new EOFException("Invalid record length");
             	bNicBytes = new byte[iNicNameLength];
             	int ibNicBytesSize = bin.read(bNicBytes);
             	
             	if(iNicNameLength>ibNicBytesSize) 
              	   bNicBytes=readCompressAll(bin,iNicNameLength,ibNicBytesSize, bNicBytes);
             	
             	readNicNameMessage(bNicBytes, projectHandler.sEncoding);
             	
             	bMsgBytes = new byte[iMsgLength];
             	int ibMsgBytesSize= bin.read(bMsgBytes);
             	if(iMsgLength>ibMsgBytesSize) 
             		bMsgBytes=readCompressAll(bin,iMsgLength,ibMsgBytesSize, bMsgBytes);
						
             	readMessage(bMsgBytes, projectHandler.sEncoding);

             	bAttDescBytes = new byte[iAttTypeDescLength];
             	int ibAttDescBytesSize= bin.read(bAttDescBytes);
             	if(iAttTypeDescLength>ibAttDescBytesSize) 
             		bAttDescBytes=readCompressAll(bin,iAttTypeDescLength,ibAttDescBytesSize, bAttDescBytes);
             	
             	readAttTypeDescMessage(bAttDescBytes, projectHandler.sEncoding);

				addWELFData();
             }
             else
                 break;
			
			// increase line count
 		iLine++;          
		}
        arSrcData = getSrcData();
            // Get status of last page
        if(iLine < iEndLine || isLastpage) {
        	this.isLastpage = true;
        	if(!this.isStop)
        		isReadLastPage = true;
        	else
        		isReadLastPage = false;
        }
        else if(iLine == iEndLine) {
        	if(!this.isStop)
        		isReadLastPage = this.isLastpage;	
        	else
        		isReadLastPage = false;
        }
        
        // Resets the flag so it affects only one dump call.
        this.isLastpage = false;
          
        in.close();
        bin.close();        
     }
	  
	/**
     * log파일의 처음부터 끝까지의 라인수를 구한다.
     * @param sFilePath file path to read number of line
     * @param sZip zip file path when in the zip file otherwise empty
     * @param iVersion log type version
     * @return long value is number of line
     * **/
 	@Override
 	public long readBinTail(String sFilePath,String sZip, int iVersion) {
		// The record count is the number of line positions found in the file or zip entry.
		Vector vcPosition = getAllLinePosition(sFilePath, sZip);
		long lSize = vcPosition.size();
		// Marks the next dump as reading the last page.
		this.isLastpage = true;
		return (int)lSize;
 	}

}
