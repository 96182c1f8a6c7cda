package log.viewer.parser;

import java.io.BufferedInputStream;
import java.io.EOFException;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.RandomAccessFile;
import java.nio.ByteBuffer;
import java.nio.channels.FileChannel;
import java.util.Enumeration;
import java.util.Vector;
import java.util.zip.GZIPInputStream;
import log.viewer.common.CommonData;
import log.viewer.common.CommonUtil;
import log.viewer.common.FilterHandler;
import log.viewer.common.ProgressRecord;
import org.apache.tools.zip.ZipEntry;
import org.apache.tools.zip.ZipFile;

public class BinaryNxgParser extends AbstractParser implements LogHandler {

	//variables for filter
	private RandomAccessFile rf2 = null;
	private boolean bWriteFilePath = false;
	private boolean isAdvanceSet = false; //옵션기능 사용여부
	
	private int iProgress = 0;
	private long lOffset = 0;
	private int l = 0;
	
	//압축파일명
	private String sZipFile = "";
	private String sFileName = ""; //열린 파일명
	
	//total filesize (KB)
	private int iCurrentKb = 0;
	private int iTotalKb = 0;
	
	private int iLogFlag;
	private int iBUFFER_SIZE;
	private int iCount;
	private byte[] bTemps;
	private byte[] bBuffers;
	
	int iLine = 0;
    
	@Override
	public void filter(Object obj) {
		FilterHandler filterHandler = (FilterHandler)obj;
		this.projectHandler = filterHandler.projectHandler;
		
		this.vcTempColPattern = null;
		// The filter works on its own copy of the column pattern vector, not on the handler's
		// vector.
		this.vcTempColPattern = (Vector)projectHandler.logHandler.vcColPattern.clone();
		isAdvanceSetting = isAdvanceSetting();
		isAdvanceSet = isAdvanceSetting();
		
		System.err.println("isAdvanceSet : "+isAdvanceSet);
		
		FileInputStream fin;
		BufferedInputStream bis;
		ZipFile zfile;
		GZIPInputStream gin;
		
		try {
			//필터정보
            int iSize = filterHandler.vcItem.size();
            
            String[] sRules		 = new String[iSize]; 
            String[] sLogics	 = new String[iSize]; 
            int[]    iColIndexes = new int[iSize];
            String[] sColNames	 = new String[iSize];
            
            String[] sDatas		 = new String[iSize];
            String[] sAndOrs 	 = new String[iSize];
            
            //날자필터
            long lFrom = 0;
            long lTo   = 0;
            
            if (filterHandler.isDateCheck) {
            	lFrom = getFilterDate(filterHandler, 0);
            	lTo   = getFilterDate(filterHandler, 1);
            }
            boolean isTime = filterHandler.isDateCheck; 
			
            if (!filterHandler.isRegExp) {
	            //0:AND, 1:OR, 2:AND+OR
	        	iAndOr = 0;
	            
	            Vector<String> vcAndOr = new Vector<String>(iSize);
	            
				for (int i=0; i<iSize; i++) {
					
					Vector vcTemp = (Vector)filterHandler.vcItem.get(i);
					
					sDatas[i] = vcTemp.get(0).toString().trim();
					iColIndexes[i] = Integer.parseInt(vcTemp.get(1).toString().trim());
					sColNames[i] = vcTemp.get(2).toString().trim();
					sLogics[i] = vcTemp.get(3).toString().trim();
					sRules[i] = vcTemp.get(4).toString().trim();
					sAndOrs[i] = vcTemp.get(5).toString().trim();
					
					//And, Or Check
					if (i<iSize-1) {
						vcAndOr.add(sAndOrs[i]);
					}
				}

				// Only the connectors between rows count; the last row's value is ignored. A
				// single row leaves vcAndOr empty and iAndOr at 0 (AND).
				if (vcAndOr.contains("AND") && vcAndOr.contains("OR")) {
					iAndOr = 2;
				} else if (vcAndOr.contains("AND")) {
					iAndOr = 0;
				} else if (vcAndOr.contains("OR")) {
					iAndOr = 1;
				}
            } else {
            	// In regular-expression mode, only the first item is used as the pattern.
            	sRegularExp = filterHandler.vcItem.get(0).toString();
            }
			
			String sSavePath = null; 
			isResultView = false;
			
			String sTempSavePath = "";
			
			vcFilterFile = new Vector<String>();
			
			// The user's save folder is used only when neither overwrite nor remote is set.
			// Otherwise output goes under the working directory plus the temp path.
			if (!filterHandler.isOverwrite && !filterHandler.isRemote) {
				//지정된 저장경로를 사용하는 경우
				sTempSavePath = filterHandler.sSavePath;
			} else {
				//임시경로를 사용하는 경우
				sTempSavePath = System.getProperty("user.dir")
							  + filterHandler.sTempPath;
			}
			
			sFileName = ((String)filterHandler.vcFile.get(0)).toString();
			
			sZipFile = "";
			// Zip members are addressed as "path/name.zip(entry)". For "/logs/a.zip(b.log)",
			// sFileName becomes "/logs/a.zip" and sZipFile becomes "b.log". A name that starts
			// with ".zip(" (index 0) is not treated as a zip.
			int iIndex = sFileName.toLowerCase().indexOf(".zip(");
			
			if (iIndex > 0) {
				//ZIP 압축
				sZipFile = sFileName.substring(0, iIndex); //xx (경로 포함)
				sZipFile = sFileName.substring(sZipFile.lastIndexOf("/")+1, sFileName.length());
				
				sFileName = sFileName.substring(0, iIndex+4);  //xx.zip
				
				iIndex = sZipFile.toLowerCase().indexOf(".zip(");
				sZipFile = sZipFile.substring(iIndex+5, sZipFile.length()-1); //인식된 압축파일명
			}
			
			// With no save name, output is named after the input file. The result view is set only
			// when there is a single input.
			if (filterHandler.sSaveFileName.equals("")) {
				sSavePath = sTempSavePath + "/"
							+ filterHandler.getFilterGroupName() + "/"
							+ filterHandler.sName + "/"
							+ new File(sFileName).getName();
				
				//.X 파일 존재유무
				if (sSavePath.lastIndexOf(".") != -1) {
					//확장자가 3글자이면 .log로 변경
					if(sSavePath.lastIndexOf(".gz") != -1){
						// For ".gz", the .gz is cut off first, then the inner extension is
						// handled. "app.txt.gz" becomes "app.log", and "app.json.gz" becomes
						// "app.json.log".
						sSavePath = sSavePath.substring(0, sSavePath.lastIndexOf("."));
						String sTemp = sSavePath.substring(sSavePath.lastIndexOf(".")+1);
						
						if(sTemp.length() == 3){
							sSavePath  = sSavePath.substring(0, sSavePath.lastIndexOf("."))+".log";
						}else{
							sSavePath += ".log";
						}
					} else if (sSavePath.lastIndexOf(".zip") != -1) {//.zip으로 끝나는 경우
						//압축되어있는 파일명(파일명.확장자)
						sSavePath = sSavePath.substring(0, sSavePath.lastIndexOf("/")+1);
						sSavePath += sZipFile;
					} else {
						// A three-letter extension is replaced by .log and any other is kept:
						// "a.txt" becomes "a.log", "a.json" becomes "a.json.log". The dot is
						// searched across the whole path.
						String sTemp = sSavePath.substring(sSavePath.lastIndexOf(".")+1);
						
						if(sTemp.length() == 3){
							sSavePath  = sSavePath.substring(0, sSavePath.lastIndexOf("."))+".log";
						}else{
							sSavePath += ".log";
						}
					}
				} else {
				    //확장자 없음.
					sSavePath += ".log";
				}
				
				if(filterHandler.vcFile.size() == 1) {
					isResultView = true;
				}
				
			} else {
				isResultView = true;
				// With a fixed save name, every input file writes into this one output, because
				// the per-file switch below is skipped.
				sSavePath = sTempSavePath + "/"
						  + filterHandler.getFilterGroupName() + "/"
						  + filterHandler.sName + "/"
						  + filterHandler.sSaveFileName + ".log";
			}
			
			//폴더가 없으면 생성시킨다.
			if (!new File(new File(sSavePath).getParent()).exists()) {
				new File(new File(sSavePath).getParent()).mkdirs();
			}
			
			boolean isExist = new File(sSavePath).exists();
			
			// When overwrite is off and the file exists, the name goes through
			// CommonUtil.increaseFilenm before the file is opened.
			if (!filterHandler.isOverwrite && isExist) {
				//덮어쓰기 No 이고 file exist 인경우 파일명 다르게 rename
				//.X 파일 존재유무
				if (sSavePath.lastIndexOf(".") != -1) {
				    //확장자가 3글자이면 .log로 변경
					if(sSavePath.lastIndexOf(".gz") != -1){
						sSavePath = sSavePath.substring(0, sSavePath.lastIndexOf("."));
						String sTemp = sSavePath.substring(sSavePath.lastIndexOf(".")+1);
						
						if(sTemp.length() == 3){
							sSavePath  = sSavePath.substring(0, sSavePath.lastIndexOf("."))+".log";
						}else{
							sSavePath += ".log";
						}
					} else if (sSavePath.lastIndexOf(".zip") != -1) { //.zip으로 끝나는 경우
						sSavePath = sSavePath.substring(0, sSavePath.lastIndexOf("/")+1);
						sSavePath += sZipFile;
					} else {
						String sTemp = sSavePath.substring(sSavePath.lastIndexOf(".")+1);
						
						if(sTemp.length() == 3){
							sSavePath  = sSavePath.substring(0, sSavePath.lastIndexOf("."))+".log";
						}else{
							sSavePath += ".log";
						}
					}
				} else {
					//확장자 없음.
					sSavePath += ".log";
				}
				
				sSavePath = CommonUtil.increaseFilenm(new File(sSavePath).getAbsolutePath());
			}
			
			// Paths are kept with forward slashes so that the vcFilterFile contains() checks
			// compare equal strings.
			if (sSavePath.indexOf("\\") != -1) {
				sSavePath = sSavePath.replace('\\', '/');
			}
			
			rf2 = new RandomAccessFile(sSavePath, "rw");
			// The byte order is set from the project version before any record is read.
			setByteOrder(filterHandler.projectHandler.iVersion);

			isStop  = false;
			iLine 	= 0;
			iProgress = 0;
			lOffset = 0;
			iFilter = 0;
			
			//total file size
			long lTotSize = 0;
			
			// .gz files and zip entries add their uncompressed size, because lOffset counts
			// decompressed record bytes. This keeps progress and total on the same scale.
			for (int i=0; i<filterHandler.vcFile.size(); i++) {
				//.gz인경우 원본 파일사이즈
				if (((String)filterHandler.vcFile.get(i)).toString().endsWith(".gz")) {
					lTotSize += CommonData.getGZOrginalFileSize(((String)filterHandler.vcFile.get(i)).toString());
					
				} else if (sFileName.endsWith(".zip")) {
					zfile = new ZipFile(new File(sFileName));
					
					ZipEntry ze = null;
					Enumeration e = zfile.getEntries();
					
					while (e.hasMoreElements()) {
						ze = (ZipEntry)e.nextElement();
						
						//지정된 압축파일 항목만 합산한다. ""이면 모든 항목이 해당된다.
						if (ze.getName().endsWith(projectHandler.sZipFile)) {
							lTotSize += ze.getSize();
						}
					}
					
					zfile.close();
				} else {
					lTotSize += new File(((String)filterHandler.vcFile.get(i)).toString()).length();
				}
			}

			iCurrentKb = 0;
			// Integer KB. 1,536,000 bytes gives 1500.
			iTotalKb = (int) (lTotSize / 1024);

			//progress default setting
			ProgressRecord rcdProgress = new ProgressRecord();
			
			rcdProgress.iProgressType = 0;
			rcdProgress.lCurrent = 0;
			rcdProgress.sSaveFileName = "0";
			
			if (sZipFile.equals("")) {
				rcdProgress.sOpenFileName = new File(sFileName).getName();
			} else {
				rcdProgress.sOpenFileName = new File(sZipFile).getName();
			}
			
			rcdProgress.lTotalSize = iTotalKb;
			rcdProgress.lCurrentSize = 0;
		
			fireProgressValue(rcdProgress);
			
			bWriteFilePath = false;
			           
            for (int i=0; i<filterHandler.vcFile.size() && !isStop; i++) {
				String sOpenFile = ((String)filterHandler.vcFile.get(i)).toString();
				
				sFileName = sOpenFile;
				
				iIndex = sFileName.toLowerCase().indexOf(".zip(");
				sZipFile = "";
				
				if (iIndex > 0) {
					//ZIP 압축
					sZipFile = sFileName.substring(0, iIndex); //xx (경로 포함)
					sZipFile = sFileName.substring(sZipFile.lastIndexOf("/")+1, sFileName.length());
					
					sFileName = sFileName.substring(0, iIndex+4);  //xx.zip
					
					iIndex = sZipFile.toLowerCase().indexOf(".zip(");
					sZipFile = sZipFile.substring(iIndex+5, sZipFile.length()-1); //인식된 압축파일명
				}
				
				//file path 에 \\있을 경우 \\를 /로 치환해서 처리되도록
				if (sOpenFile.indexOf("\\") != -1) {
					sOpenFile = sOpenFile.replace('\\', '/');
				}
				
				// Without a fixed save name, each input after the first gets its own output. The
				// previous output is closed, deleted if empty, and otherwise recorded in
				// vcFilterFile.
				if (i>0 && filterHandler.sSaveFileName.equals("")) {
					rf2.close();
					
					if (sSavePath.indexOf("\\") != -1) {
						sSavePath = sSavePath.replace('\\', '/');
					}
					
					File fileSave = new File(sSavePath);
					
					if (fileSave.length() <= 0) {
						fileSave.delete();
					} else if (fileSave.length() > 0 && !vcFilterFile.contains(sSavePath)) {
						vcFilterFile.add(sSavePath);
					}
					
					sSavePath = sTempSavePath + "/"
							  + filterHandler.getFilterGroupName() + "/"
							  + filterHandler.sName + "/"
							  + new File(sOpenFile).getName();
					
					//.X 파일 존재유무
					if (sSavePath.lastIndexOf(".") != -1) {
						//확장자가 3글자이면 .log로 변경
						if(sSavePath.lastIndexOf(".gz") != -1){
							sSavePath = sSavePath.substring(0, sSavePath.lastIndexOf("."));
							String sTemp = sSavePath.substring(sSavePath.lastIndexOf(".")+1);
							
							if(sTemp.length() == 3){
								sSavePath  = sSavePath.substring(0, sSavePath.lastIndexOf("."))+".log";
							}else{
								sSavePath += ".log";
							}
						} else if (sSavePath.lastIndexOf(".zip") != -1) {//.zip으로 끝나는 경우
							//압축되어있는 파일명(파일명.확장자)
							sSavePath = sSavePath.substring(0, sSavePath.lastIndexOf("/")+1);
							sSavePath += sZipFile;
						} else {
							String sTemp = sSavePath.substring(sSavePath.lastIndexOf(".")+1);
							
							if(sTemp.length() == 3){
								sSavePath  = sSavePath.substring(0, sSavePath.lastIndexOf("."))+".log";
							}else{
								sSavePath += ".log";
							}
						}
					} else {
						sSavePath += ".log";
					}
					
					isExist = new File(sSavePath).exists();
					
					if (!filterHandler.isOverwrite && isExist) {
						sSavePath = CommonUtil.increaseFilenm(new File(sSavePath).getAbsolutePath());
					}
					
					rf2 = new RandomAccessFile(sSavePath, "rw");
				}
				
				// sOpenFile now has forward slashes, so the zip name is parsed again.
				// lastIndexOf("/") depends on this for backslash paths.
				sFileName = sOpenFile;
				
				iIndex = sFileName.toLowerCase().indexOf(".zip(");
				sZipFile = "";
				
				if (iIndex > 0) {
					//ZIP 압축
					sZipFile = sFileName.substring(0, iIndex); //xx (경로 포함)
					sZipFile = sFileName.substring(sZipFile.lastIndexOf("/")+1, sFileName.length());
					
					sFileName = sFileName.substring(0, iIndex+4);  //xx.zip
					
					iIndex = sZipFile.toLowerCase().indexOf(".zip(");
					sZipFile = sZipFile.substring(iIndex+5, sZipFile.length()-1); //인식된 압축파일명
				}
				
				if (sFileName.endsWith(".zip")) {
					zfile = new ZipFile(new File(sFileName));
					
					ZipEntry ze = null;
					Enumeration e = zfile.getEntries();
					
					bBuffers = null;
					l = 0;
					iCount = 0;
					bTemps = null;

	                while (e.hasMoreElements() && !isStop) {
	                	ze = (ZipEntry) e.nextElement();
	                	
	                    String sName = ze.getName();
	                    //Log Type 가져오기
	        			iLogFlag = CommonData.getIntance().getNXGLogType(sName);

	        			//읽을 버퍼 사이즈
	        			iBUFFER_SIZE = getBufferSize(iLogFlag, projectHandler.iVersion);
	        			
	                    // An empty sZipFile selects all entries; otherwise only the entry whose
	                    // trimmed name matches exactly is read.
	                    if (projectHandler.sZipFile.equals("") || ze.getName().trim().equals(projectHandler.sZipFile.trim())) {
		                    bis = new BufferedInputStream(zfile.getInputStream(ze));
		                    
		                    isStop = false;
		                    
		                    // The chunk holds 50000 records; the gzip path below uses 5000.
		                    bBuffers = new byte[iBUFFER_SIZE*50000];

	                        while ((l = bis.read(bBuffers, 0, bBuffers.length)) >= 0 && !isStop) {
	                            
	    						// A single read may return fewer bytes than asked for, so the
	    						// buffer is topped up until it holds exactly 50000 records or the
	    						// entry ends. This keeps record boundaries aligned from one chunk
	    						// to the next.
	    						while( l != iBUFFER_SIZE*50000 ) {
	    							byte bs[] = new byte[iBUFFER_SIZE*50000 - l];
	    							int s = bis.read(bs);
	    							if( s < 0 )
	    								break;
	    							System.arraycopy(bs, 0, bBuffers, l, s);
	    							l = l + s;
	    						}
	    						// Only whole records are analyzed. With a record size of 100 and l
	    						// = 250, two records are processed and the trailing 50 bytes are
	    						// dropped.
	    						iCount = l / iBUFFER_SIZE;
	    						
	    						bTemps = new byte[iBUFFER_SIZE];
	    						
	    						//SubBuffer 처리
	    						for(int j=0; j<iCount && !isStop; j++) {
	                                System.arraycopy(bBuffers, j*iBUFFER_SIZE, bTemps, 0, iBUFFER_SIZE);
	                                
	                                // lOffset is never reset between files, so it tracks bytes
	                                // read across the whole run for the progress display.
	                                lOffset = lOffset + iBUFFER_SIZE;
	        						
	        						filterAnalysis(filterHandler, lFrom, lTo, sRules, sLogics, iColIndexes, sDatas, isTime, sAndOrs, sOpenFile, rcdProgress);
	    						}
	                        }

		                    bis.close();
                        }
	                }
	                
        			//progress record setting
	    			rcdProgress.iProgressType = 0;
	    			rcdProgress.lCurrent = iLine;
	    			rcdProgress.sSaveFileName = iFilter+"";
	    			
	    			if (sZipFile.equals("")) {
	    				rcdProgress.sOpenFileName = new File(sFileName).getName();
	    			} else {
	    				rcdProgress.sOpenFileName = new File(sZipFile).getName();
	    			}
	    			
	    			rcdProgress.lTotalSize = iTotalKb;
	    			iCurrentKb = (int)(lOffset / 1024);
	    			rcdProgress.lCurrentSize = iCurrentKb;
	    			
	    			fireProgressValue(rcdProgress);
	    			
	    			iProgress = 0;
	    			
	    			bWriteFilePath = false;

	                zfile.close();
					
				} else if (sFileName.endsWith(".gz")) {
					//압축파일인경우 처리
					if (CommonData.getGZOrginalFileSize(sOpenFile) < 0) continue;
					
					//Log Type 가져오기
					iLogFlag = CommonData.getIntance().getNXGLogType(sFileName);

					//읽을 버퍼 사이즈
					iBUFFER_SIZE = getBufferSize(iLogFlag, filterHandler.projectHandler.iVersion);
					
					gin = new GZIPInputStream(new FileInputStream(new File(sOpenFile)), 5000);
					bBuffers = new byte[iBUFFER_SIZE*5000]; //임시버퍼
					
					l = 0;
					iCount = 0;
					bTemps = null;
					sZipFile = "";
					
					//Ending Buffer 처리
					while ((l = gin.read(bBuffers, 0, bBuffers.length)) >= 0
					&&!isStop) {
                        // A truncated gzip stream ends the top-up with an EOFException. The bytes
                        // already read are still analyzed below.
                        try {
                            // Same top-up as for zip entries, so every 5000-record chunk stays
                            // aligned to record boundaries.
                            while( l != iBUFFER_SIZE*5000 ) {
                                byte bb[] = new byte[iBUFFER_SIZE*5000 - l];
                                int s = gin.read(bb);
                                if( s < 0 )
                                    break;
                                System.arraycopy(bb, 0, bBuffers, l, s);
                                l = l + s;
                            }
                        } catch (EOFException ex) {
                            System.err.println("[GZIPNXGParser][filterAdvance()] : "+ex.getMessage());
                        }
                        
						iCount = l / iBUFFER_SIZE;
						bTemps = new byte[iBUFFER_SIZE];
						
						//SubBuffer 처리
						for(int j=0; j<iCount && !isStop; j++) {
							System.arraycopy(bBuffers, j*iBUFFER_SIZE, bTemps, 0, iBUFFER_SIZE);
							
							lOffset = lOffset + iBUFFER_SIZE;

							filterAnalysis(filterHandler, lFrom, lTo, sRules, sLogics, iColIndexes, sDatas, isTime, sAndOrs, sOpenFile, rcdProgress);
						}
					}
					
					bWriteFilePath = false;
					
                    gin.close();
				} else {
					//일반파일인경우 처리
					//Log Type 가져오기
					iLogFlag = CommonData.getIntance().getNXGLogType(sFileName);

					//읽을 버퍼 사이즈
					iBUFFER_SIZE = getBufferSize(iLogFlag, filterHandler.projectHandler.iVersion);
					
					fin = new FileInputStream(sOpenFile);
			           
					FileChannel fc = fin.getChannel();
		            ByteBuffer byteBuffer =
		                    ByteBuffer.allocateDirect(iBUFFER_SIZE*50000);
		            int iPos = 0;
					int iPosition = 0;
					
					bTemps = null;
					sZipFile = "";
					
					// The loop ends when read returns 0 or -1. Each read is cut into whole records
					// only, and clear() discards any bytes after the last whole record.
					while ((iPos = fc.read(byteBuffer)) > 0 && !isStop) {
						// flip() switches the buffer from filling to reading, so get() starts at
						// the first byte read.
						byteBuffer.flip();
						iPosition = 0;
						
						int iCount = iPos / iBUFFER_SIZE;
						
						bTemps = new byte[iBUFFER_SIZE];
						
						//SubBuffer 처리
						for(int j=0; j<iCount && !isStop; j++) {
							byteBuffer.get(bTemps, 0, iBUFFER_SIZE);

							iPosition = iPosition + iBUFFER_SIZE;
							lOffset = lOffset + iBUFFER_SIZE;
							
							filterAnalysis(filterHandler, lFrom, lTo, sRules, sLogics, iColIndexes, sDatas, isTime, sAndOrs, sOpenFile, rcdProgress);
						}
						byteBuffer.clear();
					}
					
        			//progress record setting
	    			rcdProgress.iProgressType = 0;
	    			rcdProgress.lCurrent = iLine;
	    			rcdProgress.sSaveFileName = iFilter+"";
	    			rcdProgress.sOpenFileName = new File(sFileName).getName();
	    			rcdProgress.lTotalSize = iTotalKb;
	    			iCurrentKb = (int)(lOffset / 1024);
	    			rcdProgress.lCurrentSize = iCurrentKb;
	    			
	    			fireProgressValue(rcdProgress);
	    			
	    			iProgress = 0;
					
					bWriteFilePath = false;

	    			fc.close();
		            fin.close();
				}
				
				//file path 에 \\있을 경우 \\를 /로 치환해서 처리되도록
				if (sSavePath.indexOf("\\") != -1) {
					sSavePath = sSavePath.replace('\\', '/');
				}
				
				//결과가 있는 저장파일을 목록에 추가
				if (new File(sSavePath).length() > 0 && !vcFilterFile.contains(sSavePath)) {
					vcFilterFile.add(sSavePath);
				}
				
				// The result view is on only when exactly one output file has results.
				if(vcFilterFile.size() == 1){
					isResultView = true;
				} else {
					isResultView = false;
				}
				
				try {			
					// Half a second pause after every input file, including the last.
					Thread.sleep(500);
				} catch (InterruptedException ee) {
					ee.printStackTrace();
				}
            }

            // The last output gets the same rule as the others: deleted if empty, listed
            // otherwise.
            rf2.close();
            
			//file path 에 \\있을 경우 \\를 /로 치환해서 처리되도록
			if (sSavePath.indexOf("\\") != -1) {
				sSavePath = sSavePath.replace('\\', '/');
			}
			
            File fileSave = new File(sSavePath);
			
			if (fileSave.length() <= 0) {
				fileSave.delete();
			} else if (fileSave.length() > 0 && !vcFilterFile.contains(sSavePath)) {
				vcFilterFile.add(sSavePath);
			}
			
			if(vcFilterFile.size() == 1){
				isResultView = true;
			} else {
				isResultView = false;
			}

        } catch(EOFException eof) {
            System.out.println("EOF reached");
        } catch(IOException ioe) {
            System.out.println("IO Error " + ioe);
        }
	}
}
