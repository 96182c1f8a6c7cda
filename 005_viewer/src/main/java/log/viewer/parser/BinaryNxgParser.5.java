package log.viewer.parser;

import com.talnomex.basis.util.Inner_StringUtil;
import java.io.DataInputStream;
import java.io.EOFException;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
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

public class BinaryNxgParser extends AbstractParser implements LogHandler {
	
	 boolean isLastpage = false;
	 
	 int iLine = 0;
	
	/**
	 * Splits a binary log (plain or gzip) into numbered files of sValue records each.
	 * Zip archives are not split.
	 */
	public void splitByLine(String sOpenFile, int iBUFFER_SIZE, String sValue, int iVersion, 
			                                                   String sSavePath, boolean isOverwrite, String sEncoding) {
		try {
			// Anything whose name ends in "zip" is left unsplit.
			if (sOpenFile.endsWith("zip")) {
				return;
			} else if (sOpenFile.endsWith(".gz")) {
				int iLine = 0, iPos = 0;
				long lOffset = 0L;
				int iFileCount = 1;
				iCurrentLine = 0;
				GZIPInputStream gin = null;
				int iCount = 0, iPosition = 0, iReadCount = 0;
				byte bBuffers[];
				byte bTempBytes[] = null;
				int iStandard = Integer.parseInt(sValue);
				
				// The cap compares records against 100000 / iBUFFER_SIZE but allocates
				// iBUFFER_SIZE * 100000 bytes. With 32-byte records and sValue 1000 the buffer is
				// 32000 bytes; with sValue 5000 it is 3,200,000 bytes. iBUFFER_SIZE must be
				// non-zero here.
				if (iStandard > 100000 / iBUFFER_SIZE) {
					bBuffers = new byte[iBUFFER_SIZE * 100000];
				} else {
					bBuffers = new byte[iBUFFER_SIZE * iStandard];
				}
				FileInputStream fin = new FileInputStream(sOpenFile);
				// available() reports the compressed bytes left. A larger file gets a gzip input
				// buffer as large as the record buffer.
				if (fin.available() > bBuffers.length) {
					gin = new GZIPInputStream(fin, bBuffers.length);
				} else {
					gin = new GZIPInputStream(fin);
				 }
				String sOpenFileName = (new File(sOpenFile)).getName();
				if (sOpenFileName.endsWith("gz")) {
					// Strips ".gz" so the parts are named after the uncompressed file.
					sOpenFileName = Inner_StringUtil.replaceString(sOpenFileName, ".gz", "");
				}
				String sSplitFile = sSavePath + "000" + iFileCount + "_" + sOpenFileName;
				if (!isOverwrite) {
					sSplitFile = CommonUtil.increaseFilenm(sSplitFile);
				}
				arFileCount = new FastArrayList();
				arFileCount.add(sSplitFile);
				RandomAccessFile rfSplit = new RandomAccessFile(sSplitFile, "rw");
				int iTotalKb = 0;
				ProgressRecord proHandler = new ProgressRecord();
				proHandler.iProgressType = 2;
				proHandler.iSplitType = 1;
				proHandler.lCurrent = 0;
				proHandler.sSaveFileName = (new File(sSplitFile)).getName();
				proHandler.sOpenFileName = sOpenFile;
				// The uncompressed size is not known up front, so the gz branch reports a total of
				// 0 KB.
				proHandler.lTotalSize = iTotalKb;
				proHandler.lCurrentSize = 0L;
				fireProgressValue(proHandler);
				isStop = false;
				int iCurrentSize = 0;
				Thread.sleep(1000);
				vcSplitFiles = new Vector<String>();
				long lSplitLine = 0;
				 // isStop is checked per record, so a stop leaves the current part holding only
				 // the records written so far.
				 while ((iPos = gin.read(bBuffers, 0, bBuffers.length)) > 0 && !isStop) {
					if (isStop)
						break;
					// a gzip read may return less than requested; fill the buffer
					while (iPos != bBuffers.length) {
						if (isStop)
							break;
						byte[] bChunk = new byte[bBuffers.length - iPos];
						iReadCount = gin.read(bChunk);
						if (iReadCount < 0)
							break;
						System.arraycopy(bChunk, 0, bBuffers, iPos, iReadCount);
						iPos += iReadCount;
					}

					// The buffer length is a whole number of records and is refilled to full, so
					// only a trailing partial record at the end of the stream is left unwritten.
					iCount = iPos / iBUFFER_SIZE;
					bTempBytes = new byte[iBUFFER_SIZE];
					iPosition = 0;
					for (int i = 0; i < iCount; i++) {
						if (isStop)
							break;
						System.arraycopy(bBuffers, i * iBUFFER_SIZE, bTempBytes, 0, iBUFFER_SIZE);
						lOffset = lOffset + iBUFFER_SIZE;
						iPosition = i * iBUFFER_SIZE;
						rfSplit.write(bTempBytes);
						iLine++;
						iCurrentLine++;
						lSplitLine += 1;
						if (iLine == iStandard) {
							File fileSave = new File(sSplitFile);
							// A part that ended up empty is deleted rather than listed in
							// vcSplitFiles.
							if (rfSplit.length() <= 0) {
								rfSplit.close();
								fileSave.delete();
							} else if (rfSplit.length() > 0 && !vcSplitFiles.contains(sSplitFile)) {
								vcSplitFiles.add(sSplitFile);
							}
							rfSplit.close();
							iFileCount++;
							lSplitLine = 0;
							// Part numbers are zero-padded to four digits, so part 12 becomes
							// "0012". From 10000 on, the number is used as is.
							String sCount = String.valueOf(iFileCount);
							if (sCount.length() == 1) {
								sCount = "000" + sCount;
							} else if (sCount.length() == 2) {
								sCount = "00" + sCount;
							} else if (sCount.length() == 3) {
								sCount = "0" + sCount;
							}
							sSplitFile = sSavePath + sCount + "_" + sOpenFileName;
							if (!isOverwrite) {
								sSplitFile = CommonUtil.increaseFilenm(sSplitFile);
							}
							arFileCount.add(sSplitFile);
							rfSplit = new RandomAccessFile(sSplitFile, "rw");
							proHandler.iProgressType = 2;
							iCurrentSize = (int) (lOffset / 1024);
							proHandler.lCurrent = lSplitLine;
							proHandler.lCurrentSize = iCurrentSize;
							proHandler.isDataTransfer = true;
							Thread.sleep(1000);
							proHandler.iProgressType = 3;
							proHandler.isDataTransfer = true;
							// At each part boundary a type 3 event with size -100 is sent,
							// followed by a type 2 event naming the new part. Each boundary waits
							// about three seconds in three one-second sleeps.
							proHandler.lCurrentSize = -100;
							fireProgressValue(proHandler);
							Thread.sleep(1000);
							if (isStop)
								break;
							iCurrentSize = (int) (lOffset / 1024);
							proHandler.iProgressType = 2;
							proHandler.iSplitType = 1;
							proHandler.lCurrent = lSplitLine;
							proHandler.sSaveFileName = (new File(sSplitFile)).getName();
							proHandler.sOpenFileName = sOpenFile;
							proHandler.lTotalSize = iTotalKb;
							proHandler.lCurrent = iCurrentLine;
							proHandler.lCurrentSize = iCurrentSize;
							proHandler.isDataTransfer = false;
							fireProgressValue(proHandler);
							Thread.sleep(1000);

							iLine = 0;
						} else {
							// Between boundaries, progress is sent every 100 records counted over
							// the whole file, not per part.
							if (iCurrentLine % 100 == 0) {
								proHandler.iProgressType = 2;
								iCurrentSize = (int) (lOffset / 1024);
								proHandler.lCurrent = lSplitLine;
								proHandler.lCurrentSize = iCurrentSize;
								proHandler.isDataTransfer = true;
								fireProgressValue(proHandler);
							}
						}
					}
					if (isStop)
						break;
				}
				// Sends the closing type 3 event only if the last event sent was not already one.
				if (proHandler.isDataTransfer) {
					if (proHandler.iProgressType != 3) {
						proHandler.iProgressType = 3;
						proHandler.isDataTransfer = true;
						proHandler.lCurrentSize = -100;
						fireProgressValue(proHandler);
					}
				}
				gin.close();
				rfSplit.close();
				File fileSave = new File(sSplitFile);
				// When the record total is an exact multiple of sValue, the part opened after the
				// last boundary stays empty and is deleted here. For example, 2000 records with
				// sValue 1000 keep parts 0001 and 0002, and 0003 is removed.
				if (fileSave.length() <= 0) {
					fileSave.delete();
				} else if (fileSave.length() > 0 && !vcSplitFiles.contains(sSplitFile)) {
					vcSplitFiles.add(sSplitFile);
				}
				return;
			}
				int iPos = 0;
				int iPosition = 0;
				long lOffset = 0L;
				int iCount = 0;
				long lLine = 0L;
				 iCurrentLine = 0;
				int iFileCount = 1;
				byte bBuffers[];
				byte bTempBytes[];
				int iStandard = Integer.parseInt(sValue);
				if (iStandard > 100000 / iBUFFER_SIZE) {
					bBuffers = new byte[iBUFFER_SIZE * 100000];
				} else {
					bBuffers = new byte[iBUFFER_SIZE * iStandard];
				}
				String sOpenFileName = (new File(sOpenFile)).getName();
				String sSplitFile = sSavePath + "000" + iFileCount + "_" + sOpenFileName;
				if (!isOverwrite) {
					sSplitFile = CommonUtil.increaseFilenm(sSplitFile);
				}
				arFileCount = new FastArrayList();
				arFileCount.add(sSplitFile);
				RandomAccessFile rfOpen = new RandomAccessFile(sOpenFile, "r");
				long lTotalSize = (new File(sOpenFile)).length();
				RandomAccessFile rfSplit = new RandomAccessFile(sSplitFile, "rw");
				int iTotalKb = (int) (lTotalSize / 1024);
				ProgressRecord proHandler = new ProgressRecord();
				proHandler.iProgressType = 2;
				proHandler.iSplitType = 1;
				proHandler.lCurrent = 0;
				proHandler.sSaveFileName = (new File(sSplitFile)).getName();
				proHandler.sOpenFileName = sOpenFile;
				proHandler.lTotalSize = iTotalKb;
				proHandler.lCurrentSize = 0L;
				fireProgressValue(proHandler);
				isStop = false;
				int iCurrentSize = 0;
				Thread.sleep(1000);
				vcSplitFiles = new Vector<String>();
				long lSplitLine = 0;
				while ((iPos = rfOpen.read(bBuffers, 0, bBuffers.length)) > 0 && !isStop) {
					if (isStop)
						break;
					iCount = iPos / iBUFFER_SIZE;
					iPosition = 0;
					bTempBytes = new byte[iBUFFER_SIZE];
					for (int i = 0; i < iCount; i++) {
						if (isStop)
							break;
						System.arraycopy(bBuffers, iPosition, bTempBytes, 0, iBUFFER_SIZE);
						iPosition += iBUFFER_SIZE;
						lOffset = lOffset + iBUFFER_SIZE;
						rfSplit.write(bTempBytes);
						lLine++;
						iCurrentLine++;
						lSplitLine += 1;
						if (lLine == iStandard) {
							File fileSave = new File(sSplitFile);
							if (rfSplit.length() <= 0) {
								rfSplit.close();
								fileSave.delete();
							} else if (rfSplit.length() > 0 && !vcSplitFiles.contains(sSplitFile)) {
								vcSplitFiles.add(sSplitFile);
							}
							rfSplit.close();
							iFileCount++;
							String sCount = String.valueOf(iFileCount);
							if (sCount.length() == 1) {
								sCount = "000" + sCount;
							} else if (sCount.length() == 2) {
								sCount = "00" + sCount;
							} else if (sCount.length() == 3) {
								sCount = "0" + sCount;
							}
							sSplitFile = sSavePath + sCount + "_" + sOpenFileName;
							if (!isOverwrite) {
								sSplitFile = CommonUtil.increaseFilenm(sSplitFile);
							}
							arFileCount.add(sSplitFile);
							rfSplit = new RandomAccessFile(sSplitFile, "rw");
							proHandler.iProgressType = 2;
							iCurrentSize = (int) (lOffset / 1024);
							proHandler.lCurrent = lSplitLine;
							proHandler.lCurrentSize = iCurrentSize;
							proHandler.isDataTransfer = true;
							Thread.sleep(1000);
							proHandler.iProgressType = 3;
							proHandler.isDataTransfer = true;
							proHandler.lCurrentSize = -100;
							fireProgressValue(proHandler);

							Thread.sleep(1000);
							if (isStop)
								break;
							iCurrentSize = (int) (lOffset / 1024);
							System.out.println(">>CurrentSize : " + iCurrentSize);
							proHandler.iProgressType = 2;
							proHandler.iSplitType = 1;
							proHandler.lCurrent = 0L;
							proHandler.sSaveFileName = (new File(sSplitFile)).getName();
							proHandler.sOpenFileName = sOpenFile;
							proHandler.lTotalSize = iTotalKb;
							proHandler.lCurrentSize = iCurrentSize;
							proHandler.isDataTransfer = false;
							fireProgressValue(proHandler);
							Thread.sleep(1000);

							lLine = 0L;
							lSplitLine = 0;
						} else {
							if (iCurrentLine % 100 == 0) {
								proHandler.iProgressType = 2;
								iCurrentSize = (int) (lOffset / 1024);
								proHandler.lCurrent = lSplitLine;
								proHandler.lCurrentSize = iCurrentSize;
								proHandler.isDataTransfer = true;
								fireProgressValue(proHandler);
							}
						}
					}

					if (isStop)
						break;
				}
				if (proHandler.isDataTransfer) {
					if (proHandler.iProgressType != 3) {
						proHandler.iProgressType = 3;
						proHandler.isDataTransfer = true;
						proHandler.lCurrentSize = -100;
						fireProgressValue(proHandler);
					}
				}
				rfOpen.close();
				rfSplit.close();
				File fileSave = new File(sSplitFile);
				if (fileSave.length() <= 0) {
					fileSave.delete();
				} else if (fileSave.length() > 0 && !vcSplitFiles.contains(sSplitFile)) {
					vcSplitFiles.add(sSplitFile);
				}

		} catch (IOException e) {
			e.printStackTrace();
		} catch (Exception ex) {
			ex.printStackTrace();
		}

	}
	
	/**
	 * Returns the size in bytes of one record for the given log type and version.
	 */
	public int getBufferSize(int iLogFlag,int iVersion) {
		// Flag 0 gives 64 bytes for versions 5 and 6 and 56 otherwise. Flag 1 gives 32 for version
		// 0 and 48 otherwise. Flags outside 0..6 return 0.
		int iBufferSize = 0;
		//logFlag:0 [Authorized] 
		//logFlag:1 [Denied] 
		switch (iLogFlag) {
			case 0:
				switch(iVersion){
				case 5:
				case 6:	iBufferSize = 16*4;
					break;
				default: 
					iBufferSize = 56;
					break;
				}
				break;
			case 1: 
				if(iVersion==0) iBufferSize = 16*2;
				else iBufferSize = 16*3;
				break;
			case 2: iBufferSize = 16*2;
				break; 
			case 3: iBufferSize = 16*2;
				break;
			case 4: iBufferSize = 16*2;
			 	break; 
			case 5: iBufferSize = 8*1;
				break;
			case 6: iBufferSize = 12*1;
				break; 
		}
		return iBufferSize;
	}
	
	private String getPrefixName(int iLogFlag){
		String sValue = null;
		switch (iLogFlag) {
		case 0: sValue = "[admitted]"; break;
		case 1: sValue = "[denied]"; break;
		case 2: sValue = "[cnt_nic]";break;
		case 3: sValue = "[cnt_allowpack]";break;
		case 4: sValue = "[cnt_denypack]"; break;
		case 5: sValue = "[cnt_cpuusage]";break;
		case 6: sValue = "[cnt_memusage]";break;
	}
	 return sValue;
  }
	
	
	public void readZip(ProjectHandler  handler){
		ZipFile zfile = null;
		try {
			zfile = new ZipFile(new File(handler.sOpenFile));
			ZipEntry ze = null;
			// A missing entry reads nothing and leaves the parse state unchanged.
			if ((ze = zfile.getEntry(handler.sZipFile)) != null) {
				lReadFileSize = ze.getSize();
				dump(zfile.getInputStream(ze), ze,handler);
			}
			zfile.close();
		}catch (EOFException eof){
			// An EOF during the dump is recorded as parse error type 5, with the line limit marked
			// as reached.
			isLineOver = true;
			isParsingError = true;
			iErrorType = 5;
			System.out.println("EOF reached");
		} catch (IOException ex) {
			ex.printStackTrace();
		} finally {
			try {
				if(zfile!=null){
				  zfile.close();
				}
			} catch(Exception ex){}
		}  
	}
	

	public ZipEntry getZipEntry(ZipFile zfile, String sPath, String sZip) {
		ZipEntry ze = null;
		try {
			ze = zfile.getEntry(sZip);
		} catch (Exception ex) {
			ex.printStackTrace();
		}
		return ze;
	}
	
	public void dump(InputStream in, ZipEntry ze, ProjectHandler projectHandler) throws IOException,EOFException {
		DataInputStream bin = new DataInputStream(in);
		byte[] bTemps=null;
		int iSize = (int) ze.getSize();
		int iBUFFER_SIZE = 0;
		String sName = ze.getName();
	    // The log type is taken from the entry name and selects both the record size and how each
	    // record is parsed.
	    int iLogFlag = CommonData.getIntance().getNXGLogType(sName);
		iBUFFER_SIZE = getBufferSize(iLogFlag,projectHandler.iVersion);
		long lStartLine = projectHandler.isFlag ? projectHandler.lStartReportLine : projectHandler.sLine;
		int iEndLine = projectHandler.isFlag ? projectHandler.lEndReportLine : projectHandler.eLine;
		// iEndLine is the number of records on one page, not an absolute line. With 56-byte
		// records, lStartLine 200 and iEndLine 100, this skips 11200 bytes and reads up to 5600.
		byte bWrapBytes[]= new byte[iBUFFER_SIZE * iEndLine];
		isStop = false;
		// Byte order is set from the version before any record is parsed.
		setByteOrder(projectHandler.iVersion);
		// A start offset past the entry size reads nothing and only sets isLineOver.
		if ((0 <= (iBUFFER_SIZE * lStartLine)) && (iSize >= (iBUFFER_SIZE * lStartLine))) {
			bin.skip(iBUFFER_SIZE * lStartLine);
			if (isStop)
				return;
			int iLn = 0, iLine = 0,iCount = 0,iReadCount = 0;
			iLn = bin.read(bWrapBytes, 0, bWrapBytes.length);
			// Keeps reading until the page buffer is full or the stream ends, since one read from
			// the inflating stream may return fewer bytes.
			while(iLn != (iBUFFER_SIZE * iEndLine)){
				byte [] bChunk = new byte[(iBUFFER_SIZE * iEndLine) - iLn];
				iReadCount = bin.read(bChunk);
				if(iReadCount<0)break;
				System.arraycopy(bChunk, 0, bWrapBytes, iLn, iReadCount);
				iLn+=iReadCount;
			}
			iCount = iLn / iBUFFER_SIZE;
			bTemps = new byte[iBUFFER_SIZE];
			int i = 0;
				for (i = 0 ; i < iCount; i++) {
					if (isStop)
						break;
					 System.arraycopy(bWrapBytes, (i * iBUFFER_SIZE), bTemps, 0,  bTemps.length);
					 nxgParser(bTemps,iLogFlag,projectHandler.iVersion);
					 // Each record is numbered from lStartLine, so row numbers stay absolute
					 // across pages.
					 addWELFData(lStartLine + iLine,iLogFlag);
					iLine++;
					 if(iLine==iEndLine){
						   break;
					   }
				}
			arSrcData = getSrcData();
			// A page counts as last when it holds fewer than iEndLine records or when readBinTail
			// set isLastpage. isLastpage is cleared once used, and a stopped read never reports
			// the last page.
			if (iLine < iEndLine || isLastpage ) {
				isLastpage = false;
				if (!isStop ) {
					isReadLastPage = true;
				}else {
					isReadLastPage = false;
				}
			} else if (iLine == iEndLine) {
				if (!isStop) {
					isReadLastPage = isLastpage;
				}else {
					isReadLastPage = false;
				}
			}
			in.close();
			in = null;
			bin.close();
			bin = null;
		} else {
			isLineOver = true;
		}

	}
	
	@Override
	public long readBinTail(String sFilePath, String sZip, int iVersion) {
		long lSize = 0;
		String sName = null;
		if (sFilePath.endsWith(".zip")) {
			try {
				ZipFile zfile = new ZipFile(new File(sFilePath));
				ZipEntry ze = getZipEntry(zfile, sFilePath, sZip);
				lSize = ze.getSize();
				sName = sZip;
				zfile.close();
				zfile = null;
			} catch (Exception ex) {
				ex.printStackTrace();
			}
		} else if (sFilePath.endsWith(".gz")) {
			try {
				lSize = CommonData.getGZOrginalFileSize(sFilePath);
			} catch (FileNotFoundException e) {
				e.printStackTrace();
			} catch (IOException e) {
				e.printStackTrace();
			}
			sName = (new File(sFilePath)).getName();
		} else {
			lSize = (new File(sFilePath)).length();
			sName = (new File(sFilePath)).getName();
		}
		// Makes the next dump report its page as the last one.
		isLastpage = true;
		int iLogFlag = CommonData.getIntance().getNXGLogType(sName);
		int iBUFFER_SIZE = getBufferSize(iLogFlag,iVersion);
		// Returns a record count; for example, 5600 bytes of 56-byte records gives 100. For .gz
		// the uncompressed size is used, and if the zip entry is absent the size stays 0.
		return (int) (lSize / iBUFFER_SIZE);
	}
	
	private RandomAccessFile rf2 = null;
	private boolean bWriteFilePath = false;
	private boolean isAdvanceSet = false;
	private int iProgress = 0;
	private long lOffset = 0L;
	private int l = 0;
	private String sZipFile = "";
	private String sFileName = "";
	private int iCurrentKb = 0;
	private int iTotalKb = 0;
	private int iLogFlag;
	private int iBUFFER_SIZE;
	private int iCount;
	private byte bTemps[];
	private byte bBuffers[];
	
	

}
