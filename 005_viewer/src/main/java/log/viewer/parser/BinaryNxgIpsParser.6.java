package log.viewer.parser;

import java.io.BufferedInputStream;
import java.io.EOFException;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.RandomAccessFile;
import java.util.Enumeration;
import java.util.Vector;
import java.util.zip.GZIPInputStream;
import log.viewer.common.CommonData;
import log.viewer.common.CommonUtil;
import log.viewer.common.FilterHandler;
import log.viewer.common.ProgressRecord;
import org.apache.tools.zip.ZipEntry;
import org.apache.tools.zip.ZipFile;

/**
 * Parses binary IPS log records, each a fixed-size header followed by three variable-length text
 * fields. Records are filtered into .log output files. Plain, gzip and zip inputs are supported.
 */
public class BinaryNxgIpsParser extends AbstractParser implements LogHandler{
		
	private int iMsgLength;
	private int iNicNameLength;
	private int iAttTypeDescLength;
		
	int iLine = 0;
	
	/**
	 * Runs one filter over every file in filterHandler.vcFile. Output goes to one file, or to one
	 * file per input when no save name is given. Progress events are fired while reading. EOF and
	 * I/O errors end the run and are only printed.
	 */
	@Override
	public  void filter(Object obj)
	{
		FilterHandler filterHandler = (FilterHandler) obj;
		projectHandler = filterHandler.projectHandler;
		vcTempColPattern = null;
		vcTempColPattern = (Vector) projectHandler.logHandler.vcColPattern.clone();
		isAdvanceSetting = isAdvanceSetting();
		boolean isAdvanceSet = isAdvanceSetting();
		System.err.println("isAdvanceSet : "+isAdvanceSet);
		RandomAccessFile saveFile = null;
			try
			{
				int iSize = filterHandler.vcItem.size();
				
		        String[] sRules = new String[iSize];

		        String[] sLogics = new String[iSize];
		        
		        int[] iColIndexes = new int[iSize];
		        
		        String[] sColNames = new String[iSize];
		        
		        String[] sDatas =  new String[iSize];
		        
		        String[] sAndOrs =  new String[iSize];
		        
		        long lFrom = 0;
		        long lTo = 0;
		        
		        if(filterHandler.isDateCheck)
		        {
		        	lFrom = getFilterDate(filterHandler,0);
		        	lTo = getFilterDate(filterHandler,1);
		        }

		        boolean isTime = filterHandler.isDateCheck;
		        
		        if(!filterHandler.isRegExp)
		        {		        	
		        	iAndOr = 0;
		        	Vector<String> vcAndOr = new Vector(iSize);
			        for(int i=0; i<iSize; i++)
			        {
			        	Vector vcTemp = (Vector) filterHandler.vcItem.get(i);
			        	sDatas[i] = vcTemp.get(0).toString().trim();
			        	iColIndexes[i] = Integer.parseInt(vcTemp.get(1).toString().trim());
			        	sColNames[i] = vcTemp.get(2).toString().trim();
			        	sLogics[i] = vcTemp.get(3).toString().trim();
			        	sRules[i] = vcTemp.get(4).toString().trim();
			        	sAndOrs[i] = vcTemp.get(5).toString().trim();
			        	// Only connectors between items count; the last item's AND/OR joins
			        	// nothing and is ignored.
			        	if(i < iSize-1)
			        		vcAndOr.add(sAndOrs[i]);
			        }
			        
			        // iAndOr is 2 for mixed connectors, 0 for all AND, and 1 for all OR. A single
			        // item has no connectors and stays at 0.
			        if(vcAndOr.contains("AND") && vcAndOr.contains("OR"))
			        	iAndOr = 2;
			        else if(vcAndOr.contains("AND") && !vcAndOr.contains("OR"))
			        	iAndOr = 0;
			        else if(!vcAndOr.contains("AND") && vcAndOr.contains("OR"))
			        	iAndOr = 1;
		        }
		        else
		        {		        
		        	// In regular-expression mode only the first filter item is used, as the whole
		        	// expression.
		        	sRegularExp = filterHandler.vcItem.get(0).toString();
		        }
		        
		        String sSavePath = null;
		        isResultView = false;
		        String sTempSavePath = "";		        
		        
		        vcFilterFile = new Vector();
		        
		        // Overwrite and remote runs write under the working directory plus sTempPath, not
		        // the user's save path.
		        if(filterHandler.isOverwrite || filterHandler.isRemote)
				{
					sTempSavePath = System.getProperty("user.dir") + filterHandler.sTempPath;
				}
				else
				{
					sTempSavePath = filterHandler.sSavePath;
				}
		        String sFileName = ((String) filterHandler.vcFile.get(0)).toString();
		        // A path of the form "dir/archive.zip(entry.log)" names one entry inside a zip.
		        // That gives sFileName "dir/archive.zip" and sZipFile "entry.log". iIndex > 0
		        // means a name starting with ".zip(" is not split.
		        int iIndex = sFileName.toLowerCase().indexOf(".zip(");
				String sZipFile = "";
				if(iIndex > 0)
				{
					sZipFile = sFileName.substring(0, iIndex);
					sZipFile = sFileName.substring(sZipFile.lastIndexOf("/") + 1,sFileName.length());
					sFileName = sFileName.substring(0, iIndex + 4);
					iIndex = sZipFile.toLowerCase().indexOf(".zip(");
					
					sZipFile = sZipFile.substring(iIndex + 5,sZipFile.length() - 1);
				}
		        if(!filterHandler.sSaveFileName.equals(""))
		        {
		        	isResultView = true;
		        	sSavePath = sTempSavePath+"/"+filterHandler.getFilterGroupName()+"/"+filterHandler.sName+"/"+filterHandler.sSaveFileName+".log";
		        }
		        else
		        {
		        	sSavePath = sTempSavePath+"/"+filterHandler.getFilterGroupName()+"/"+filterHandler.sName+"/"+new File(sFileName).getName();
			        if(sSavePath.lastIndexOf(".") != -1)
			        {
				        // A ".gz" suffix is dropped first. If the remaining extension has three
				        // characters it becomes ".log", otherwise ".log" is appended. So
				        // "app.bin.gz" becomes "app.log" and "app.data.gz" becomes "app.data.log".
				        if(sSavePath.lastIndexOf(".gz") != -1)
				        {
				        	sSavePath = sSavePath.substring(0,sSavePath.lastIndexOf("."));
				        	String sTemp = sSavePath.substring(sSavePath.lastIndexOf(".")+1);
				        	if(sTemp.length() == 3)
				        	{
				        		sSavePath = sSavePath.substring(0,sSavePath.lastIndexOf("."))+".log";
				        	}
				        	else
				        	{
				        		
				        		sSavePath = sSavePath+".log";
				        	}
				        }
				        else if(sSavePath.lastIndexOf(".zip") != -1)
				        {
				        	sSavePath = sSavePath.substring(0, sSavePath.lastIndexOf("/")+1);
				        	sSavePath = sSavePath + sZipFile;
				        }
				        else
				        {
				        	// "a.txt" becomes "a.log", and "a.json" becomes "a.json.log".
				        	String sTemp = sSavePath.substring(sSavePath.lastIndexOf(".")+1);
				        	if(sTemp.length() == 3)
				        	{
				        		sSavePath = sSavePath.substring(0,sSavePath.lastIndexOf("."))+".log";
				        	}
				        	else
				        	{
				        		
				        		sSavePath = sSavePath+".log";
				        	}
				        }
			        }
			        else
			        {
			        	sSavePath = sSavePath+".log";
			        }
			        
			        if(filterHandler.vcFile.size() == 1)
			        	isResultView = true;
		        }
			        
		        if(!new File(new File(sSavePath).getParent()).exists())
		        	new File(new File(sSavePath).getParent()).mkdirs();
		        boolean isExist = new File(sSavePath).exists();
		        // Without overwrite, an existing output file is not reused as is; its name is
		        // rebuilt and passed through increaseFilenm.
		        if(!filterHandler.isOverwrite && isExist)
				{
		        	if(sSavePath.lastIndexOf(".") != -1)
			        {
				        if(sSavePath.lastIndexOf(".gz") != -1)
				        {
				        	sSavePath = sSavePath.substring(0,sSavePath.lastIndexOf("."));
				        	String sTemp = sSavePath.substring(sSavePath.lastIndexOf(".")+1);
				        	if(sTemp.length() == 3)
				        	{
				        		sSavePath = sSavePath.substring(0,sSavePath.lastIndexOf("."))+".log";
				        	}
				        	else
				        	{
				        		
				        		sSavePath = sSavePath+".log";
				        	}
				        }
				        else if(sSavePath.lastIndexOf(".zip") != -1)
				        {
				        	sSavePath = sSavePath.substring(0, sSavePath.lastIndexOf("/")+1);
				        	sSavePath = sSavePath + sZipFile;
				        }
				        else
				        {
				        	String sTemp = sSavePath.substring(sSavePath.lastIndexOf(".")+1);
				        	if(sTemp.length() == 3)
				        	{
				        		sSavePath = sSavePath.substring(0,sSavePath.lastIndexOf("."))+".log";
				        	}
				        	else
				        	{
				        		
				        		sSavePath = sSavePath+".log";
				        	}
				        }
			        }
			        else
			        {
			        	sSavePath = sSavePath+".log";
			        }
			        
					sSavePath = CommonUtil.increaseFilenm(new File(sSavePath).getAbsolutePath());
				}
		        
		        // Paths are kept with '/' only, so the contains checks on vcFilterFile compare
		        // like with like.
		        if(sSavePath.indexOf("\\") != -1)
				{
					sSavePath = sSavePath.replace('\\', '/');
				}
		        
		        saveFile = new RandomAccessFile(sSavePath,"rw");
		        
		        // Byte order follows the project version and must be set before any header is
		        // parsed.
		        setByteOrder(filterHandler.projectHandler.iVersion);
		        
		        isStop = false;
		        // This local hides the field of the same name, so counts kept here never reach the
		        // field. It also runs on across files, so lCurrent in progress events is
		        // cumulative.
		        int iLine = 0;
		        int iProgress = 0;
		        long lOffset = 0; 
		        iFilter = 0;
		        long lTotSize  = 0;
		        for(int i=0; i<filterHandler.vcFile.size(); i++)
		        {
		        	if( ((String)filterHandler.vcFile.get(i)).toString().endsWith(".gz"))
	        		{	        			
	        			lTotSize += CommonData.getGZOrginalFileSize(((String)filterHandler.vcFile.get(i)).toString());
	        		}
	        		else if(sFileName.endsWith(".zip"))
	        		{
	        			ZipFile zipFile = new ZipFile(new File(sFileName));
	        			ZipEntry zipEntry = null;
						Enumeration entries = zipFile.getEntries();
			
	        			while(entries.hasMoreElements())
	        			{	    
	        				zipEntry = (ZipEntry) entries.nextElement();	    
	        				
	        				// The total counts every entry whose name ends with sZipFile; when
	        				// sZipFile is empty, endsWith is true for all entries.
	        				if(!zipEntry.getName().endsWith(projectHandler.sZipFile))
	        					continue;
	        				
	        				lTotSize += zipEntry.getSize();        				
	        			}
	        			
	        			zipFile.close();
	        		}
	        		else
	        		{
	        			lTotSize += new File(((String)filterHandler.vcFile.get(i)).toString()).length();
	        		}
		        }
		        
		        int iCurrentKb = 0;	        
		        // Progress is reported in KB; 5,000,000 bytes gives 4882.
		        int iTotalKb = (int) (lTotSize / 1024);
		        
		        ProgressRecord rcdProgress = new ProgressRecord();
				rcdProgress.iProgressType = 0;
				rcdProgress.lCurrent = 0;
				rcdProgress.sSaveFileName = "0";
				if (sZipFile.equals(""))
					rcdProgress.sOpenFileName = new File(sFileName).getName();
				else
					rcdProgress.sOpenFileName = new File(sZipFile).getName();
				rcdProgress.lTotalSize = iTotalKb;
				rcdProgress.lCurrentSize = 0;
				fireProgressValue(rcdProgress);
				
				boolean bWriteFilePath = false;
					        	        
		        for(int i=0; i<filterHandler.vcFile.size() && !isStop; i++)
		        {
		        	
		        	String sOpenFile = ((String)filterHandler.vcFile.get(i)).toString();
		        	sFileName = sOpenFile;
		        	iIndex = sFileName.toLowerCase().indexOf(".zip(");
					sZipFile = "";
					if(iIndex > 0)
					{
						sZipFile = sFileName.substring(0, iIndex);
						sZipFile = sFileName.substring(sZipFile.lastIndexOf("/") + 1,sFileName.length());
						sFileName = sFileName.substring(0, iIndex + 4);
						iIndex = sZipFile.toLowerCase().indexOf(".zip(");
						
						sZipFile = sZipFile.substring(iIndex + 5,sZipFile.length() - 1);
					}
			          if(sOpenFile.indexOf("\\") != -1)
                         {
                                 sOpenFile = sOpenFile.replace('\\', '/');
                         }
			        
			        // With no fixed save name, each input gets its own output file. The previous
			        // output is closed, deleted if empty, and recorded if not. After that the next
			        // output name is derived from this input.
			        if(i>0 && filterHandler.sSaveFileName.equals(""))
			        {
			        	saveFile.close();
			        	
			        	if(sSavePath.indexOf("\\") != -1)
						{
							sSavePath = sSavePath.replace('\\', '/');
						}
			        	
			        	File fileSave = new File(sSavePath);
			        	if(fileSave.length() <= 0)
			        	{
			        		fileSave.delete();
			        	}
			        	else if(fileSave.length() > 0 && !vcFilterFile.contains(sSavePath))
				        	vcFilterFile.add(sSavePath);	
					      sSavePath = sTempSavePath+"/"+filterHandler.getFilterGroupName() + "/"+filterHandler.sName +"/"+new File(sOpenFile).getName();
					       if(sSavePath.lastIndexOf(".") != -1)
				        {
					        if(sSavePath.lastIndexOf(".gz") != -1)
					        {
					        	sSavePath = sSavePath.substring(0,sSavePath.lastIndexOf("."));
					        	String sTemp = sSavePath.substring(sSavePath.lastIndexOf(".")+1);
					        	if(sTemp.length() == 3)
					        	{
					        		sSavePath = sSavePath.substring(0,sSavePath.lastIndexOf("."))+".log";
					        	}
					        	else
					        	{
					        		
					        		sSavePath = sSavePath+".log";
					        	}
					        }
					        else if(sSavePath.lastIndexOf(".zip") != -1)
					        {
					        	sSavePath = sSavePath.substring(0, sSavePath.lastIndexOf("/")+1);
					        	sSavePath = sSavePath + sZipFile;
					        }
					        else
					        {
					        	String sTemp = sSavePath.substring(sSavePath.lastIndexOf(".")+1);
					        	if(sTemp.length() == 3)
					        	{
					        		sSavePath = sSavePath.substring(0,sSavePath.lastIndexOf("."))+".log";
					        	}
					        	else
					        	{
					        		
					        		sSavePath = sSavePath+".log";
					        	}
					        }
				        }
				        else
				        {
				        	sSavePath = sSavePath+".log";
				        }
				       
					    isExist = new File(sSavePath).exists();
					    if(!filterHandler.isOverwrite && isExist)
						{
							sSavePath = CommonUtil.increaseFilenm(new File(sSavePath).getAbsolutePath());
						}
					    
					    saveFile = new RandomAccessFile(sSavePath,"rw");
					   
			        }
			        
			        sFileName = sOpenFile;
		        	iIndex = sFileName.toLowerCase().indexOf(".zip(");
					sZipFile = "";
					if(iIndex > 0)
					{
						sZipFile = sFileName.substring(0, iIndex);
						sZipFile = sFileName.substring(sZipFile.lastIndexOf("/") + 1,sFileName.length());
						sFileName = sFileName.substring(0, iIndex + 4);
						iIndex = sZipFile.toLowerCase().indexOf(".zip(");
						
						sZipFile = sZipFile.substring(iIndex + 5,sZipFile.length() - 1);
					}
					    
		        	if(sFileName.endsWith(".zip"))
	        		{
	        			
			        	try{			        	
		        			ZipFile zipFile = new ZipFile(new File(sFileName));
				        	ZipEntry zipEntry = null;
				        	Enumeration entries = zipFile.getEntries();
			        	
		        			int readLen = 0;
		        			String entryName;
		        			while(entries.hasMoreElements() && !isStop)
		        			{
		        				zipEntry = (ZipEntry) entries.nextElement();	        			
		        				entryName = zipEntry.getName();
		        				CommonData.getIntance().getNXGLogType(entryName);
		        				
		        				int iBUFFER_SIZE = getBufferSize(projectHandler.iVersion);
		        				// An empty sZipFile selects every entry; otherwise only the entry
		        				// with exactly that trimmed name is read.
		        				if(!projectHandler.sZipFile.equals("") && !zipEntry.getName().trim().equals(projectHandler.sZipFile.trim()))
		        					continue;
		        				
		        				BufferedInputStream bufIn = 
		        				    new BufferedInputStream(zipFile.getInputStream(zipEntry));
		        				
		        				isStop = false;
		        				
			        			byte[] bBuffers = new byte[iBUFFER_SIZE];	 
			        			byte[] bNicBytes = null;
			        			byte[] bMsgBytes = null;
			        			byte[] bAttDescBytes = null;
			        			int ibNicBytesSize = 0;
			        			int ibMsgBytesSize = 0;
			        			int ibAttDescBytesSize = 0;
		        				
        			    		 while ( ((readLen = bufIn.read(bBuffers, 0, bBuffers.length)) >= 0 ) && !isStop )
        			    		{
        			    			 // The same rule applies to the header: a partial buffer is
        			    			 // completed before ipsParser sees it.
        			    			 if(iBUFFER_SIZE > readLen)
        	        			 		bBuffers = readCompressAll(bufIn,iBUFFER_SIZE,readLen,bBuffers);

        			    			// With no filter items the loop stops after the first header,
        			    			// so nothing is filtered or written.
        			    			if(iSize <= 0){
        		        					break;
        		        				}
        			    			
        			    			ipsParser(bBuffers, projectHandler.iVersion);
        			    			// Zip entries bound the fields by the entry's full size, or by
        			    			// nothing when that size is unknown.
        			    			checkFieldLengths(zipEntry.getSize());
      		        				
        			    			// get Nicname
        			    			bNicBytes = new byte[iNicNameLength];
        			    			// A stream read may return fewer bytes than asked, so any
        			    			// short read is topped up to the full field length before
        			    			// decoding.
        			    			ibNicBytesSize = bufIn.read(bNicBytes);
	        			    		if(iNicNameLength > ibNicBytesSize)
	        			    			bNicBytes = readCompressAll(bufIn,iNicNameLength,ibNicBytesSize,bNicBytes);		        			    			
	        						readNicNameMessage(bNicBytes, projectHandler.sEncoding);
	        						
	        						  // get message
	        				    	    bMsgBytes = new byte[iMsgLength];
	        				    	    ibMsgBytesSize = bufIn.read(bMsgBytes);
	        				    	    if(iMsgLength > ibMsgBytesSize)
	        						    	bMsgBytes = readCompressAll(bufIn,iMsgLength,ibMsgBytesSize,bMsgBytes);
	        	                    readMessage(bMsgBytes, projectHandler.sEncoding);
	        	                    
	        	                    // get TypeDesc
	        	                    bAttDescBytes = new byte[iAttTypeDescLength];
	        	                	ibAttDescBytesSize = bufIn.read(bAttDescBytes);
        			    			if(iAttTypeDescLength > ibAttDescBytesSize)
        			    				bAttDescBytes = readCompressAll(bufIn,iAttTypeDescLength,ibAttDescBytesSize,bAttDescBytes);		        			    				
        	                    readAttTypeDescMessage(bAttDescBytes, projectHandler.sEncoding);
        						
        	                    // Offset here grows by the header size per record, so the KB shown
        	                    // for compressed input counts only the fixed part of each record.
        	                    lOffset += iBUFFER_SIZE;
	        					iLine++;
		    					iProgress++;
		    					// isMatch is cleared per record so filterAnalysis starts each
		    					// record unmatched.
		    					isMatch = false;
		    					filterAnalysis(sOpenFile,filterHandler,saveFile,iLine,lFrom,lTo,sRules,sLogics,iColIndexes,sDatas,isTime,sAndOrs,isAdvanceSet,bWriteFilePath);
		    					
		    					// A progress event is sent every 50000 records and once more when
		    					// each file or archive ends.
		    					if(iProgress == 50000)
		    					{	    					
		        					rcdProgress.iProgressType = 0;
		        					rcdProgress.lCurrent = iLine;
		        					rcdProgress.sSaveFileName = iFilter +"";
		        					if (sZipFile.equals(""))
		        						rcdProgress.sOpenFileName = new File(sFileName).getName();
		        					else
		        						rcdProgress.sOpenFileName = new File(sZipFile).getName();
		        					rcdProgress.lTotalSize = iTotalKb;
		        		            iCurrentKb = (int) (lOffset / 1024);	        		            
		        		            rcdProgress.lCurrentSize = iCurrentKb;
		        					fireProgressValue(rcdProgress);		
		        					iProgress = 0;
		    					}
			        			
			        		}
        			    		
		        			bufIn.close();
		        			
		        		}
		        			
			        		rcdProgress.iProgressType = 0;
        					rcdProgress.lCurrent = iLine;
        					rcdProgress.sSaveFileName = iFilter +"";
        					if (sZipFile.equals(""))
        						rcdProgress.sOpenFileName = new File(sFileName).getName();
        					else
        						rcdProgress.sOpenFileName = new File(sZipFile).getName();
        					rcdProgress.lTotalSize = iTotalKb;
        		            iCurrentKb = (int) (lOffset / 1024);	        		            
        		            rcdProgress.lCurrentSize = iCurrentKb;
        					fireProgressValue(rcdProgress);
        					iProgress = 0;
        				
	        				// The flag is cleared after each input, so filterAnalysis sees it
	        				// false at the start of the next file.
	        				bWriteFilePath = false;
			        	zipFile.close();
			        } 
			        catch (Exception ex) 
			        {
			            ex.printStackTrace();
			        }
	        		}
		        	else if(sFileName.endsWith(".gz"))
					{	
		        		long iOrginalFileSize = CommonData.getGZOrginalFileSize(sOpenFile);
						// A negative original size skips this gzip file entirely, so it adds no
						// records and no output.
						if(iOrginalFileSize < 0)
							continue;
						
				        CommonData.getIntance().getNXGLogType(sFileName);
				        
				        int iBUFFER_SIZE = getBufferSize(filterHandler.projectHandler.iVersion);
		        		
		        		GZIPInputStream gzipIn = new GZIPInputStream(new FileInputStream(new File(sOpenFile)));
		        		int readLen = 0;
		        		
		        		try{
		        			byte[] bBuffers = new byte[iBUFFER_SIZE];
		        			byte[] bNicBytes = null;
		        			byte[] bMsgBytes = null;
		        			byte[] bAttDescBytes = null;
		        			int ibNicBytesSize = 0;
		        			int ibMsgBytesSize = 0;
		        			int ibAttDescBytesSize = 0;
	        			
		        			while ( ((readLen = gzipIn.read(bBuffers, 0, bBuffers.length)) >= 0 ) && !isStop )
		        			{	        			 		
		        				 if(iBUFFER_SIZE > readLen)
		        			 		bBuffers = readCompressAll(gzipIn,iBUFFER_SIZE,readLen,bBuffers);

		        				if(iSize <= 0){
		        					break;
		        				}
		        				
		        				ipsParser(bBuffers, projectHandler.iVersion);
		        				// For gzip the bound is the whole uncompressed file size, not what
		        				// remains, so it only catches lengths larger than the entire file.
		        				checkFieldLengths(iOrginalFileSize);
		        				
		        				// get Nicname
		        				bNicBytes = new byte[iNicNameLength];		        			    		
		        			    ibNicBytesSize = gzipIn.read(bNicBytes);
				    			if(iNicNameLength > ibNicBytesSize)
    			    				bNicBytes = readCompressAll(gzipIn,iNicNameLength,ibNicBytesSize,bNicBytes);
					    		readNicNameMessage(bNicBytes, projectHandler.sEncoding);
					    			
					    		// get message
						    	bMsgBytes = new byte[iMsgLength];
						    	ibMsgBytesSize = gzipIn.read(bMsgBytes);
						    	if(iMsgLength > ibMsgBytesSize)
						    	bMsgBytes = readCompressAll(gzipIn,iMsgLength,ibMsgBytesSize,bMsgBytes);				    	    
							    readMessage(bMsgBytes, projectHandler.sEncoding);

							    
                          	    // get TypeDesc
                              	bAttDescBytes = new byte[iAttTypeDescLength];
				    			    ibAttDescBytesSize = gzipIn.read(bAttDescBytes);
				    			if(iAttTypeDescLength > ibAttDescBytesSize)
								   	bAttDescBytes = readCompressAll(gzipIn,iAttTypeDescLength,ibAttDescBytesSize,bAttDescBytes);				    	    
				            	readAttTypeDescMessage(bAttDescBytes, projectHandler.sEncoding);
				            	
				            	lOffset += iBUFFER_SIZE;
				    			iLine++;
				    			iProgress++;
				    			isMatch = false;
				    			filterAnalysis(sOpenFile,filterHandler,saveFile,iLine,lFrom,lTo,sRules,sLogics,iColIndexes,sDatas,isTime,sAndOrs,isAdvanceSet,bWriteFilePath);
				    			if(iProgress == 50000)
			    					{	    					
			        					rcdProgress.iProgressType = 0;
			        					rcdProgress.lCurrent = iLine;
			        					rcdProgress.sSaveFileName = iFilter +"";
			        					rcdProgress.sOpenFileName = new File(sFileName).getName();
			        					rcdProgress.lTotalSize = iTotalKb;
			        		            iCurrentKb = (int) (lOffset / 1024);	        		            
			        		            rcdProgress.lCurrentSize = iCurrentKb;
			        					fireProgressValue(rcdProgress);		
			        					iProgress = 0;
			    					}
	        				}
	        			}
		        		catch(EOFException ex)
		        		{
		        			System.err.println("[GZIPNXGParser][filterAdvance()] : "+ex.getMessage());
		        		}
	        			
	        			bWriteFilePath = false;
		        		gzipIn.close();
						  	        		
		        	}
					else
					{
						
						int iBUFFER_SIZE = getBufferSize(filterHandler.projectHandler.iVersion);
															
						RandomAccessFile sourceFile = new RandomAccessFile(sOpenFile,"r");	
						byte[] bWrapBytes = new byte[iBUFFER_SIZE];
	        			byte[] bNicBytes = null;
	        			byte[] bMsgBytes = null;
	        			byte[] bAttDescBytes = null;
	        			
	        			int iPos = 0;
						while((iPos = sourceFile.read(bWrapBytes)) > 0 && !isStop)
						{   					
							
							
							iLine++;
		        			iProgress++;	
		        			
		        			ipsParser(bWrapBytes, projectHandler.iVersion);
		        			// For an uncompressed file the limit is the bytes left after this
		        			// header, so a record cannot claim more than the file still holds.
		        			checkFieldLengths(sourceFile.length() - sourceFile.getFilePointer());
		        			
			        		// get Nicname
		        			bNicBytes = new byte[iNicNameLength];	        			    		
			        		sourceFile.read(bNicBytes);
			        		readNicNameMessage(bNicBytes, projectHandler.sEncoding);
		        			    			
		        			// get message
			    			bMsgBytes = new byte[iMsgLength];	    			    		
			    			sourceFile.read(bMsgBytes);	    			    	    
			    			readMessage(bMsgBytes, projectHandler.sEncoding);
			    			
			    			// get TypeDesc
	        				bAttDescBytes = new byte[iAttTypeDescLength];	        			    		
	        				sourceFile.read(bAttDescBytes);
					    	readAttTypeDescMessage(bAttDescBytes, projectHandler.sEncoding);

						    
						    // For plain files the offset is the real file pointer, so its KB
						    // progress counts the full records.
						    lOffset = sourceFile.getFilePointer();
						    isMatch = false;
		        			filterAnalysis(sOpenFile,filterHandler,saveFile,iLine,lFrom,lTo,sRules,sLogics,iColIndexes,sDatas,isTime,sAndOrs,isAdvanceSet,bWriteFilePath);
		        			
		        			if(iProgress == 50000)
	    					{	    					
	        					rcdProgress.iProgressType = 0;
	        					rcdProgress.lCurrent = iLine;
	        					rcdProgress.sSaveFileName = iFilter +"";
	        					rcdProgress.sOpenFileName = new File(sFileName).getName();
	        					rcdProgress.lTotalSize = iTotalKb;
	        		            iCurrentKb = (int) (lOffset / 1024);	        		            
	        		            rcdProgress.lCurrentSize = iCurrentKb;
	        					fireProgressValue(rcdProgress);		
	        					iProgress = 0;
	    					}
		        			
						}
						rcdProgress.iProgressType = 0;
    					rcdProgress.lCurrent = iLine;
    					rcdProgress.sSaveFileName = iFilter +"";
    					rcdProgress.sOpenFileName = new File(sFileName).getName();
    					rcdProgress.lTotalSize = iTotalKb;
    		            iCurrentKb = (int) (lOffset / 1024);		            
    		            rcdProgress.lCurrentSize = iCurrentKb;
    					fireProgressValue(rcdProgress);
    					iProgress = 0;
	    				
	    				bWriteFilePath = false;
						sourceFile.close();
						
					}
		        	if(sSavePath.indexOf("\\") != -1)
					{
						sSavePath = sSavePath.replace('\\', '/');
					}
					
		        	// Only non-empty outputs are listed; isResultView is true exactly when a
		        	// single output file has content.
		        	if(new File(sSavePath).length() > 0 && !vcFilterFile.contains(sSavePath))
			        	vcFilterFile.add(sSavePath);			        	
			        
		        	if(vcFilterFile.size() == 1)
			        	isResultView = true;	
		        	else
		        		isResultView = false;
		        	
		        	try {
		        		 Thread.sleep(500);		            	
		        		} catch (InterruptedException ie) {
		        		     ie.printStackTrace();
		        		}   
		        	
		        }
		        
		        saveFile.close();
				
				if(sSavePath.indexOf("\\") != -1)
				{
					sSavePath = sSavePath.replace('\\', '/');
				}
				
				// The last output is handled like the earlier ones: an empty file is removed and a
				// non-empty file is recorded once.
				File fileSave = new File(sSavePath);
	        	if(fileSave.length() <= 0)
	        	{
	        		fileSave.delete();
	        	}
	        	else if(fileSave.length() > 0 && !vcFilterFile.contains(sSavePath))
	        	{        		
		        	vcFilterFile.add(sSavePath);
	        	} 
	        	
	        	if(vcFilterFile.size() == 1)
		        	isResultView = true;
	        	else
	        		isResultView = false;
		}
		catch(EOFException eof)
		{
			System.out.println("EOF reached");
		}
		catch(IOException ioe)
		{
			System.out.println("IO Error "+ioe);
		}
	}

	/**
	 * Rejects a record whose variable-length fields cannot be real before any array is sized from
	 * them. A negative length would fail at array allocation, so it is reported as EOFException
	 * instead. The sum is taken in long so three large ints cannot wrap past the limit. A negative
	 * lLimit skips only the size check; an unknown zip entry size arrives as -1.
	 */
	private void checkFieldLengths(long lLimit) throws EOFException
	{
		if(iNicNameLength < 0 || iMsgLength < 0 || iAttTypeDescLength < 0)
			throw new EOFException("Invalid record field length");
		// Example: lengths 100, 2000 and 50 need 2150 bytes, so with lLimit 2000 this throws. The
		// zip branch catches the throw and prints it. The gz branch ends that file. A plain file
		// falls through to the outer EOFException catch and ends the whole filter.
		if(lLimit >= 0 && (long) iNicNameLength + iMsgLength + iAttTypeDescLength > lLimit)
			throw new EOFException("Record field length exceeds available data");
	}

} // end of class
