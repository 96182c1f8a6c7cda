package log.viewer.parser;

import com.talnomex.basis.util.Inner_StringUtil;
import java.io.EOFException;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.RandomAccessFile;
import java.util.Vector;
import java.util.zip.GZIPInputStream;
import log.viewer.common.CommonData;
import log.viewer.common.CommonUtil;
import log.viewer.common.ConversionXmlParser;
import log.viewer.common.ProgressRecord;
import log.viewer.common.ProjectHandler;

import org.apache.commons.collections.FastArrayList;

public class BinaryNxgResourceParser extends AbstractParser implements LogHandler {
	
	/**
	 * Running count of converted record bytes, reported as progress when isAll is true. It carries
	 * over between calls unless iSaveIndex is 0.
	 */
	int iConvPos = 0;
	String sClientSavePath;

	private int iTotalKb = 0;
	private int iLogFlag = 0;
	
	private RandomAccessFile rf2			= null;	
	private long	lOffset 				= 0L;

	int iLine = 0;
	
	/**
	 * A null or empty path is ignored, so the previous client save path stays in effect.
	 */
	public void setFinalSavePath(String sSavePath) {
		if (sSavePath == null || sSavePath.equals(""))
			return;
		sClientSavePath = sSavePath;
	}

	/**
	 * With isAll false, conversion stops after exactly iLimitLine records and progress is counted
	 * in records. With isAll true, progress is counted in bytes against lTotalSize.
	 */
	public void conversionXML(String sPath, ProjectHandler projectHandler, String sSavePath, int iLimitLine, int iSaveIndex, long lTotalSize, boolean isAll) {
		try {
			int iPos = 0;
			int iCount = 0;
			int iPosition = 0;
			// This local shadows the field iLine. It counts rows waiting in arData and never
			// exceeds 1000.
			int iLine = 0;
			int iCurrentLine = 0;
			
			FastArrayList arData = new FastArrayList();
			arData.setFast(true);
			RandomAccessFile rf = new RandomAccessFile(sPath, "r");

			// Only the parent directory is created; the file itself is written through
			// ConversionXmlParser.
			if (!new File(sSavePath).exists()) {
				new File(new File(sSavePath).getParent()).mkdirs();
			}

			String sSaveName = new File(sSavePath).getName();
			ConversionXmlParser xml = new ConversionXmlParser();
			xml.createXML(projectHandler, sSavePath, sClientSavePath);
			int iLogFlag = CommonData.getIntance().getNXGLogType(sPath);
			int iBUFFER_SIZE = getBufferSize(iLogFlag, projectHandler.iVersion); 
			byte[] bBuffers = new byte[iBUFFER_SIZE * 100000];	// 레코드 100000개 단위로 읽음
			setByteOrder(projectHandler.iVersion);

			// Index 0 starts a new run; later indexes keep adding to iConvPos, so progress spans
			// several files.
			if (iSaveIndex == 0)
				iConvPos = 0;

			ProgressRecord rcdProgress = new ProgressRecord();

			if (isAll) 
				rcdProgress = setProgressValue(rcdProgress, 1, sPath, sSaveName, 0L, lTotalSize, 0L);
			else
				rcdProgress = setProgressValue(rcdProgress, 1, sPath, sSaveName, iCurrentLine, iLimitLine, iCurrentLine);
			fireProgressValue(rcdProgress);

			while (!isStop && (iPos = rf.read(bBuffers, 0, bBuffers.length)) >= 0) {
				if (isStop)
					break;
				// Checked here as well as in the record loop, so no further block is read once the
				// limit was reached.
				if (!isAll && iCurrentLine == iLimitLine)
					break;

				// Only whole records are parsed from a read; e.g. 250 bytes with 100-byte records
				// gives 2 records.
				iCount = iPos / iBUFFER_SIZE;
				iPosition = 0;
				byte[] bTempBytes	= new byte[iBUFFER_SIZE];

				for (int j = 0; j < iCount; j++) {
					if (isStop)
						break;
					if (!isAll && iCurrentLine == iLimitLine)
						break;

					System.arraycopy(bBuffers, iPosition, bTempBytes, 0, iBUFFER_SIZE);

					iPosition += iBUFFER_SIZE;
					iConvPos += iBUFFER_SIZE;

					nxgParser(bTempBytes, iLogFlag, projectHandler.iVersion);
					arData.add(toCSV(iLogFlag));

					iLine++;
					iCurrentLine++;

					// Rows go to the XML in batches of 1000, and progress is fired once per batch.
					if (iLine == 1000) {
						xml.appendRowXML(arData);

						if (isAll)
							rcdProgress = setProgressValue(rcdProgress, 1, sPath, sSaveName, iCurrentLine, lTotalSize, iConvPos);
						else
							rcdProgress = setProgressValue(rcdProgress, 1, sPath, sSaveName, iCurrentLine, iLimitLine, iCurrentLine);
						fireProgressValue(rcdProgress);

						iLine = 0;
						arData.clear();
					}
				}
			}
			
			rcdProgress = setProgressValue(rcdProgress, 1, sPath, sSaveName, iCurrentLine, lTotalSize, iConvPos);
			fireProgressValue(rcdProgress);
			
			// A stopped run resets the byte counter so the next run starts from zero.
			if(isStop)
				iConvPos = 0;
			
			// Flushes the last batch of fewer than 1000 rows.
			if (!arData.isEmpty()) {
				xml.appendRowXML(arData);

				iLine = 0;
				arData.clear();
			}
			if (rf.length() == 0)
				xml.clearXml(); // 빈 파일인 경우
			else
				xml.saveXml(false);

			rf.close();
		}
		catch( FileNotFoundException e ){
					e.printStackTrace(); 
		}
		catch( IOException e ){
					e.printStackTrace(); 
		}

	}

	/**
	 * Type 0 splits by size and type 1 by line; any other type does nothing. Parts go to sSavePath
	 * + "/split" + counter, e.g. ".../split0001_name".
	 */
	public void split( String sOpenFile, int iSplitType, String sValue, String sSavePath, int iVersion, boolean isOverwrite, String sEncoding ){
		isStop = false;
		int iBUFFER_SIZE = getBufferSize(CommonData.getIntance().getNXGLogType(sOpenFile), iVersion); 
		setByteOrder(iVersion);
		sSavePath += "/split";
		
		switch(iSplitType){
		case 0:
			splitBySize(sOpenFile, iBUFFER_SIZE, sValue, iVersion, sSavePath, isOverwrite, sEncoding);
			break;
		case 1:
			splitByLine(sOpenFile, iBUFFER_SIZE, sValue, iVersion, sSavePath, isOverwrite, sEncoding);
			break;			
		}
	}

	public void splitBySize(String sOpenFile, int iBUFFER_SIZE, String sValue, int iVersion, String sSavePath, boolean isOverwrite, String sEncoding){
		// Names ending in "zip" are not split at all; ".gz" files are split on their decompressed
		// bytes.
		if(!sOpenFile.endsWith("zip")){
			if(sOpenFile.endsWith(".gz")){
				try {
					isStop	= false;
					int 	iPos 			= 0;
					long 	lOffset 		= 0L;
					int 	iPosition 		= 0;
					int 	iCount 			= 0;
					int 	iFileCount 		= 1;
					iCurrentLine			= 0;
					byte[] 	bBuffers		= null;
					String 	sSplitFile;
					String sOpenFileName	= "";
					// sValue is in megabytes, e.g. "5" gives 5,242,880 bytes. A non-numeric value
					// throws NumberFormatException out of this method.
					long iStandard = Long.parseLong(sValue) * 1024 * 1024;
					// The read buffer is the smaller of the part size and 100000 records.
					if(iStandard > iBUFFER_SIZE *100000){
						bBuffers = new byte[iBUFFER_SIZE *100000];
					}else{
						bBuffers = new byte[(int) iStandard];
					}
					FileInputStream fin = new FileInputStream(sOpenFile); 
					GZIPInputStream gin;
					 // A compressed file larger than the read buffer gets an inflater input buffer
					 // of the same size.
					 if(fin.available() > iBUFFER_SIZE *100000){
						 gin = new GZIPInputStream(fin, iBUFFER_SIZE *100000);
					 }else{
						 gin = new GZIPInputStream(fin);
					 }
					
					sOpenFileName	= new File(sOpenFile).getName();
					if( sOpenFileName.endsWith(".gz") ){
						// Parts hold decompressed data, so their names drop the ".gz".
						sOpenFileName	= Inner_StringUtil.replaceString(sOpenFileName, ".gz", "");
					}
					sSplitFile = sSavePath + "000" + iFileCount + "_" + sOpenFileName;
					
					if(!isOverwrite)		sSplitFile = CommonUtil.increaseFilenm(sSplitFile);
					
					arFileCount = new FastArrayList();
					arFileCount.add(sSplitFile);
					RandomAccessFile rf2 = new RandomAccessFile(sSplitFile, "rw");
					int iTotalKb = (int)(lOffset / 1024);
					
					ProgressRecord proHandler = new ProgressRecord();
					proHandler.iProgressType 	= 2;
					proHandler.iSplitType		= 0;
					proHandler.lCurrent			= 0L;
					proHandler.sSaveFileName	= new File(sSplitFile).getName();
					proHandler.sOpenFileName	= sOpenFile;
					proHandler.lTotalSize		= iTotalKb;
					proHandler.lCurrentSize		= 0L;
					fireProgressValue(proHandler);

					isStop					 	= false;
					long 	iCurrentSize		= 0L;
					long 	lSplitSize		 	= 0L;
					Thread.sleep(1000L);
					
					vcSplitFiles = new Vector<String>();

					while( (iPos = gin.read(bBuffers, 0, bBuffers.length)) > 0 && !isStop) {
						// 버퍼가 찰 때까지 계속 읽음
						while(iPos != bBuffers.length && !isStop){
							byte[] bs = new byte[bBuffers.length - iPos];
							int s = gin.read(bs);

							if(s<0)
								break;
									
							System.arraycopy(bs, 0, bBuffers, iPos, s);
							iPos += s;
						}

						iCount = iPos / iBUFFER_SIZE;
						iPosition = 0;
						byte[] bTempBytes	= new byte[iBUFFER_SIZE];

						for (int i = 0; i < iCount; i++) {
							if(isStop)
								break;
							
							System.arraycopy(bBuffers, iPosition, bTempBytes, 0, iBUFFER_SIZE);

							iPosition += iBUFFER_SIZE;
							lOffset += iBUFFER_SIZE;
							lSplitSize += iBUFFER_SIZE;
							
							iCurrentLine++;
							
							// The size is checked after each whole record, so a part holds at
							// least iStandard bytes and exceeds it by less than one record. For
							// example, a 1 MB limit with 100-byte records closes the part after
							// 10486 records, at 1,048,600 bytes.
							rf2.write(bTempBytes);
							
							// 파일 용량이 이상이면 파일 생성
							if (iStandard <= rf2.length()) {
								
								File fileSave = new File(sSplitFile);
								if(rf2.length() <= 0){
									rf2.close();
									fileSave.delete();
								}else if(rf2.length() > 0 && !vcSplitFiles.contains(sSplitFile)){
									// vcSplitFiles lists each finished part once; the same check
									// runs for the last part after the loop.
									vcSplitFiles.add(sSplitFile);
								}
								
								rf2.close();

								iFileCount++;
								lSplitSize = 0;

								String sCount = String.valueOf(iFileCount);
								// Counters are zero-padded to four digits, e.g. 12 becomes "0012";
								// from 10000 on no padding is added.
								if (sCount.length() == 1)		sCount = "000" + sCount;
								else if (sCount.length() == 2)	sCount = "00" + sCount;
								else if (sCount.length() == 3)	sCount = "0" + sCount;

								sSplitFile = sSavePath + sCount + "_" + sOpenFileName;
								if(!isOverwrite) sSplitFile = CommonUtil.increaseFilenm(sSplitFile);
								arFileCount = new FastArrayList();
								rf2 = new RandomAccessFile(sSplitFile, "rw");
								
								// Each part change fires three events a second apart: progress
								// with data transfer, type 3 with lCurrentSize -100, then type 2
								// naming the new part with isDataTransfer false. lCurrent is 0
								// here because lSplitSize was just reset.
								proHandler.iProgressType	= 2;
								iCurrentSize 				= (int)(lOffset / 1024);
								proHandler.lCurrent			= lSplitSize / 1024 / 1024;
								proHandler.lCurrentSize		= iCurrentSize;
								proHandler.isDataTransfer	= true;
								fireProgressValue(proHandler);
								Thread.sleep(1000L);

								proHandler.iProgressType	= 3; 
								proHandler.isDataTransfer	= true;
								proHandler.lCurrentSize		= -100;
								fireProgressValue(proHandler);
								Thread.sleep(1000L);

								if(isStop)
									break;
								
								iCurrentSize 				= (int)(lOffset / 1024);
								proHandler.iProgressType	= 2;
								proHandler.iSplitType 		= 0;
								proHandler.lCurrent			= lSplitSize / 1024 / 1024;
								proHandler.sSaveFileName	= new File(sSplitFile).getName();
								proHandler.sOpenFileName	= sOpenFile;
								proHandler.lTotalSize		= iTotalKb;
								proHandler.lCurrentSize		= iCurrentSize;
								proHandler.isDataTransfer	= false;
								fireProgressValue(proHandler);
								Thread.sleep(1000L);
							}
						}

						proHandler.iProgressType	= 2;
						iCurrentSize 				= (int)(lOffset / 1024);
						proHandler.lCurrent			= lSplitSize / 1024 / 1024;
						proHandler.lCurrentSize		= iCurrentSize;
						proHandler.isDataTransfer	= true;
						fireProgressValue(proHandler);
					}
					Thread.sleep(1000L);
					
					// Sends the closing type 3 event only if the last event was not already one.
					if(proHandler.isDataTransfer && proHandler.iProgressType != 3){
						proHandler.iProgressType	= 3;
						proHandler.lCurrent			= lSplitSize / 1024 / 1024;
						proHandler.isDataTransfer	= true;
						proHandler.lCurrentSize		= -100;
						fireProgressValue(proHandler);
					}
					
					gin.close();
					rf2.close();
					
					// The last part is empty when the input ended exactly on a part boundary; it
					// is then deleted instead of listed.
					File fileSave = new File(sSplitFile);
					if(fileSave.length() <= 0){
						fileSave.delete();
					}else if(fileSave.length() > 0 && !vcSplitFiles.contains(sSplitFile)){
						vcSplitFiles.add(sSplitFile);
					}
				} catch (EOFException eof) {
					System.out.println("EOF reached");
				}
				catch (IOException ioe) {
					System.out.println("IO Error " + ioe);
				} catch (InterruptedException e) {
					e.printStackTrace();
				}

			}else{
				RandomAccessFile rf = null;
				RandomAccessFile rf2 = null;
				File f = null;
				String sOpenFileName = "";
				String sSplitFile = "";
				iCurrentLine = 0;
				int iPos = 0;
				long lOffset = 0L;
				int iPosition = 0;
				int iCount = 0;
				int iFileCount = 1;
				long lTotalSize = 0L;
				byte[] bBuffers = null;
				byte[] bTempBytes = null;
				// Same megabyte conversion as above; the parse sits outside the try, so a bad
				// value also leaves the method.
				long iStandard = Long.parseLong(sValue) * 1024L * 1024L;
				if(iStandard > iBUFFER_SIZE *100000){
					bBuffers = new byte[iBUFFER_SIZE *100000];
				}else{
					bBuffers = new byte[(int) iStandard];
				}

				try {
					f = new File(sOpenFile);
					sOpenFileName = f.getName();
					rf = new RandomAccessFile(sOpenFile, "r");
					
					lTotalSize = f.length();
					sSplitFile = sSavePath + "000" + iFileCount + "_" + sOpenFileName;
					if(!isOverwrite) sSplitFile = CommonUtil.increaseFilenm(sSplitFile);
					arFileCount = new FastArrayList();
					arFileCount.add(sSplitFile);
					f	= new File(sSplitFile);
					rf2 = new RandomAccessFile(sSplitFile, "rw");
					int iTotalKb = (int)(lTotalSize / 1024);
					
					ProgressRecord proHandler = new ProgressRecord();
					proHandler.iProgressType 	= 2;
					proHandler.iSplitType		= 0;
					proHandler.lCurrent			= 0L;
					proHandler.sSaveFileName	= new File(sSplitFile).getName();
					proHandler.sOpenFileName	= sOpenFile;
					proHandler.lTotalSize		= iTotalKb;
					proHandler.lCurrentSize		= 0L;
					fireProgressValue(proHandler);

					isStop					 	= false;
					int 	iCurrentSize		= 0;
					long 	lSplitSize		 	= 0L;
					Thread.sleep(1000L);

					vcSplitFiles = new Vector<String>();

					while( (iPos = rf.read(bBuffers, 0, bBuffers.length)) > 0) {
						if(isStop)
							break;

						iCount = iPos / iBUFFER_SIZE;
						iPosition = 0;
						bTempBytes = new byte[iBUFFER_SIZE];
						for (int i = 0; i < iCount; i++) {
							if(isStop)
								break;
							System.arraycopy(bBuffers, iPosition, bTempBytes, 0, iBUFFER_SIZE);

							iPosition += iBUFFER_SIZE;
							lOffset += iBUFFER_SIZE;
							lSplitSize += iBUFFER_SIZE;
							iCurrentLine++;
							rf2.write(bTempBytes);
							
							// 파일 용량이 이상이면 파일 생성
							if (iStandard <= rf2.length()) {
								
								File fileSave = new File(sSplitFile);
								if(rf2.length() <= 0){
									rf2.close();
									fileSave.delete();
								}else if(rf2.length() > 0 && !vcSplitFiles.contains(sSplitFile)){
									vcSplitFiles.add(sSplitFile);
								}
								
								rf2.close();

								iFileCount++;
								lSplitSize = 0;

								String sCount = String.valueOf(iFileCount);
								if (sCount.length() == 1)		sCount = "000" + sCount;
								else if (sCount.length() == 2)	sCount = "00" + sCount;
								else if (sCount.length() == 3)	sCount = "0" + sCount;

								sSplitFile = sSavePath + sCount + "_" + sOpenFileName;
								if(!isOverwrite) sSplitFile = CommonUtil.increaseFilenm(sSplitFile);
								arFileCount.add(sSplitFile);
								f	= new File(sSplitFile);
								rf2 = new RandomAccessFile(sSplitFile, "rw");
								
								proHandler.iProgressType	= 2;
								iCurrentSize 				= (int)(lOffset / 1024);
								proHandler.lCurrent			= lSplitSize / 1024 / 1024;
								proHandler.lCurrentSize		= iCurrentSize;
								proHandler.isDataTransfer	= true;
								fireProgressValue(proHandler);
								Thread.sleep(1000L);

								proHandler.iProgressType	= 3; 
								proHandler.isDataTransfer	= true;
								proHandler.lCurrentSize		= -100;
								fireProgressValue(proHandler);
								Thread.sleep(1000L);

								if(isStop)
									break;
								
								iCurrentSize 				= (int)(lOffset / 1024);
								proHandler.iProgressType	= 2;
								proHandler.iSplitType 		= 0;
								proHandler.lCurrent			= lSplitSize / 1024 / 1024;
								proHandler.sSaveFileName	= new File(sSplitFile).getName();
								proHandler.sOpenFileName	= sOpenFile;
								proHandler.lTotalSize		= iTotalKb;
								proHandler.lCurrentSize		= iCurrentSize;
								proHandler.isDataTransfer	= false;
								fireProgressValue(proHandler);
								Thread.sleep(1000L);
							}
						}

						// After a stop no per-block progress event is sent.
						if(isStop)
							break;

						proHandler.iProgressType	= 2;
						proHandler.lCurrent			= lSplitSize / 1024 / 1024;
						iCurrentSize 				= (int)(lOffset / 1024);
						proHandler.lCurrentSize		= iCurrentSize;
						proHandler.isDataTransfer	= true;
						fireProgressValue(proHandler);
					}
					Thread.sleep(1000L);
					
					if(proHandler.isDataTransfer && proHandler.iProgressType != 3){
						proHandler.iProgressType	= 3;
						proHandler.lCurrent			= lSplitSize / 1024 / 1024;
						proHandler.isDataTransfer	= true;
						proHandler.lCurrentSize		= -100;
						fireProgressValue(proHandler);
					}
					
					rf.close();
					rf2.close();
					
					File fileSave = new File(sSplitFile);
					if(fileSave.length() <= 0){
						fileSave.delete();
					}else if(fileSave.length() > 0 && !vcSplitFiles.contains(sSplitFile)){
						vcSplitFiles.add(sSplitFile);
					}

				} catch (EOFException eof) {
					System.out.println("EOF reached");
				}
				catch (IOException ioe) {
					System.out.println("IO Error " + ioe);
				}
				catch(Exception ex){
					System.out.println("Exception " + ex);
				}
			}
		}
	}

	
}
