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

public class BinaryNxgParser extends AbstractParser implements LogHandler {
	int iConvPos = 0;
	String sClientSavePath;

	private RandomAccessFile rf2 = null;
	private long lOffset = 0L;
	private int iTotalKb = 0;
	private int iLogFlag;
	private int iBUFFER_SIZE;
	private int iCount;
	private byte[] bBuffers;

	int iLine = 0;

	@Override
	public void conversionXML(String sPath, ProjectHandler projectHandler, String sSavePath, int iLimitLine, int iSaveIndex, long lTotalSize, boolean isAll) {
		try {
			int iPos = 0;
			int iCount = 0;
			int iPosition = 0;
			// These locals shadow the fields of the same names, so this method never touches the
			// field values.
			int iLine = 0;
			int iCurrentLine = 0;
			FastArrayList arData = new FastArrayList();
			arData.setFast(true);
			RandomAccessFile rf = new RandomAccessFile(sPath, "r");	
			if (new File(sSavePath).exists() == false) {
				File fileSave = new File( new File(sSavePath).getParent());
				fileSave.mkdirs();
			}			
			String sSaveName = new File(sSavePath).getName();
			ConversionXmlParser xml = new ConversionXmlParser();
			xml.createXML(projectHandler, sSavePath, sClientSavePath);
			
			int iLogFlag = CommonData.getIntance().getNXGLogType(sPath);
			int iBUFFER_SIZE = getBufferSize(iLogFlag, projectHandler.iVersion);								
			// One chunk holds 100000 records, so every full read ends on a record boundary.
			byte[] bBuffers = new byte[iBUFFER_SIZE * 100000];	
			// The byte order must be set before nxgParser decodes any record.
			setByteOrder(projectHandler.iVersion);			
			// iConvPos keeps counting bytes across calls, so progress for later save indexes
			// continues from earlier files. It restarts only for index 0 or after a stop.
			if (iSaveIndex == 0) {
				iConvPos = 0;				
			}

			ProgressRecord rcdProgress = new ProgressRecord();
			if (isAll) {
				rcdProgress = setProgressValue(rcdProgress, 1, sPath, sSaveName, (long)0, lTotalSize, (long)0);
			} else {
				rcdProgress = setProgressValue(rcdProgress, 1, sPath, sSaveName, iCurrentLine, iLimitLine, iCurrentLine);				
			}
			fireProgressValue(rcdProgress);					
			
			while (isStop == false && (iPos = rf.read(bBuffers, 0, bBuffers.length)) >= 0) {				
				if (isStop) {
					break;
				}
				if (isAll == false && iCurrentLine == iLimitLine) {
					break;
				}				
				iCount = (int)iPos / iBUFFER_SIZE;
				iPosition = 0;
				byte[] bTempBytes = new byte[iBUFFER_SIZE];
				for (int j = 0; j < iCount; j++) {
					if (isStop) {
						break;
					}		
					if (isAll == false && iCurrentLine == iLimitLine) {
						break;
					}					
					System.arraycopy(bBuffers, iPosition, bTempBytes, 0, iBUFFER_SIZE);
					iPosition += iBUFFER_SIZE;					
					iConvPos += iBUFFER_SIZE;
					// nxgParser fills the parser state that toCSV reads next, so these two calls
					// must stay in this order.
					nxgParser(bTempBytes, iLogFlag, projectHandler.iVersion);
					arData.add(toCSV());
					iLine++;	
					iCurrentLine++;				
					// Rows are flushed to the XML every 1000 records, which bounds memory to one
					// batch.
					if (iLine == 1000) {							
						xml.appendRowXML(arData);
						if (isAll) {
							rcdProgress = setProgressValue(rcdProgress, 1, sPath, sSaveName, iCurrentLine, lTotalSize, iConvPos);	
						} else {
							rcdProgress = setProgressValue(rcdProgress, 1, sPath, sSaveName, iCurrentLine, iLimitLine, iCurrentLine);				
						}
						fireProgressValue(rcdProgress);	
						iLine = 0;
						arData.clear();
					}					
				} 					
			}
			// The final progress event always uses byte totals, even when a line limit was given.
			rcdProgress = setProgressValue(rcdProgress, 1, sPath, sSaveName, iCurrentLine, lTotalSize, iConvPos);
			fireProgressValue(rcdProgress);	
			if (isStop) {			
				iConvPos = 0;
			}
			if (arData.isEmpty() == false) {
				xml.appendRowXML(arData);
				iLine = 0;
				arData.clear();
			}

			// The XML is cleared instead of saved when the source file is empty.
			if (rf.length() == 0) { // 분석 데이터 0 일 경우 대비
				xml.clearXml(); 
			} else {
				xml.saveXml(false);
			}
			rf.close();
		} catch (FileNotFoundException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		}
	}

	@Override
	public void split(String sOpenFile, int iSplitType, String sValue, String sSavePath, int iVersion, boolean isOverwrite, String sEncoding) {	
		 this.isStop = false;
		 int iBUFFER_SIZE = getBufferSize(CommonData.getIntance().getNXGLogType(sOpenFile), iVersion);
		 setByteOrder(iVersion);
		 // The prefix becomes the start of every part name. For example, "/out" gives
		 // "/out/split0001_name".
		 sSavePath += "/split";

		 // Type 0 splits by size and type 1 by line; any other value does nothing.
		 switch (iSplitType) {
			case 0:			
				splitBySize(sOpenFile, iBUFFER_SIZE, sValue, iVersion, sSavePath, isOverwrite, sEncoding);				
				break;
			case 1:				
				splitByLine(sOpenFile, iBUFFER_SIZE, sValue, iVersion, sSavePath, isOverwrite, sEncoding);
				break;
			default:
				break;
		}		
	}

	public void splitBySize(String sOpenFile, int iBUFFER_SIZE, String sValue, int iVersion, String sSavePath, boolean isOverwrite, String sEncoding) {
		// Any name ending in "zip" returns here, including ".gzip".
		if (sOpenFile.endsWith("zip")) {
			// zip files are not split
			return;
		} else if (sOpenFile.endsWith(".gz")) {
			try { 
				isStop = false;

				int iPos = 0;
				long lOffset = 0;
				int iPosition = 0;
				int iCount = 0;
				int iFileCount = 1;
				iCurrentLine = 0;				

				// sValue is in megabytes, so "10" becomes 10485760 bytes. A non-numeric value
				// throws NumberFormatException out of this method.
				long iStandard = Long.parseLong(sValue) * (1024*1024);
				byte[] bBuffers;
				// The buffer is never larger than one chunk or than the split size. This keeps the
				// int cast below within range.
				if (iStandard > (iBUFFER_SIZE * 100000)) {
					bBuffers = new byte[iBUFFER_SIZE * 100000]; // 청크 사이즈를 넘길 수 없음.
				} else {
					bBuffers = new byte[(int)iStandard];
				}			

				FileInputStream fin = new FileInputStream(sOpenFile);
				GZIPInputStream gin;
				if (fin.available() > (iBUFFER_SIZE * 100000))
					gin = new GZIPInputStream(fin, iBUFFER_SIZE * 100000);
				else 
					gin = new GZIPInputStream(fin);				

				String sOpenFileName = new File(sOpenFile).getName();
				if (sOpenFileName.endsWith(".gz")) {
					sOpenFileName = Inner_StringUtil.replaceString(sOpenFileName, ".gz", "");
				}

				// The first part is numbered "0001". Later counts are padded to four digits, and
				// counts of five or more digits keep their length.
				String sSplitFile = sSavePath + "000" + iFileCount + "_" + sOpenFileName;
				if (isOverwrite == false) {
					sSplitFile = CommonUtil.increaseFilenm(sSplitFile);
				} 				
								
				this.arFileCount = new FastArrayList();
				this.arFileCount.add(sSplitFile);

				RandomAccessFile rf2 = new RandomAccessFile(sSplitFile, "rw");	
				// lOffset is still 0 here, so the gz branch always reports a total of 0 KB; the
				// uncompressed size is not known before reading.
				int iTotalKb = (int) (lOffset / 1024);

				ProgressRecord proHandler = new ProgressRecord();
				proHandler.iProgressType = 2;
				proHandler.iSplitType = 0;
				proHandler.lCurrent = 0;
				proHandler.sSaveFileName = new File(sSplitFile).getName();
				proHandler.sOpenFileName = sOpenFile;
				proHandler.lTotalSize = iTotalKb;
				proHandler.lCurrentSize = 0;
				fireProgressValue(proHandler); // Display UI
				this.isStop = false;

				long iCurrentSize = 0;
				long lSplitSize = 0;													
				// Each progress event is followed by a one-second pause. Splitting into N parts
				// therefore takes at least about 3N seconds.
				Thread.sleep(1000);
				vcSplitFiles = new Vector<String>();
				while( (iPos=gin.read(bBuffers, 0, bBuffers.length)) > 0 ) {					
					if( this.isStop == true ) {
						break;
					}					

					// fill the buffer completely before cutting it into records
					while( iPos != bBuffers.length && this.isStop == false ) {
						byte[] bs = new byte[bBuffers.length-iPos];
						int s = gin.read(bs);

						if( s<0 ) {
							break;
						} else {
							System.arraycopy(bs, 0, bBuffers, iPos, s);
							iPos += s;
						}
					}

					iCount = (int)iPos / iBUFFER_SIZE;
					iPosition = 0;
					byte[] bTempBytes = new byte[iBUFFER_SIZE];
					for (int i = 0; i < iCount; i++) {
						if( this.isStop == true ) {							
							break;
						}	
						System.arraycopy(bBuffers, iPosition, bTempBytes, 0, iBUFFER_SIZE);
						iPosition += iBUFFER_SIZE;
						lOffset += iBUFFER_SIZE;			
						lSplitSize += iBUFFER_SIZE;
						iCurrentLine++;
						rf2.write(bTempBytes);	
						// A part is cut only after a whole record is written, so each part is the
						// smallest multiple of the record size that reaches iStandard. For
						// example, 100-byte records and a limit of 1 MB (1048576) give parts of
						// 10486 records, or 1048600 bytes.
						if (iStandard <= rf2.length()) {							
							File fileSave = new File(sSplitFile);
							if (rf2.length() <= 0) {
								rf2.close();
								fileSave.delete();
							} else if (rf2.length() > 0) {
								if (vcSplitFiles.contains(sSplitFile) == false) {
									vcSplitFiles.add(sSplitFile);
								}
							}
							rf2.close();				
							iFileCount++;	
							lSplitSize = 0;
							String sCount = String.valueOf(iFileCount);
							if (sCount.length() == 1) {
								sCount = "000" + sCount;
							} else if (sCount.length() == 2) {
								sCount = "00" + sCount;
							} else if (sCount.length() == 3) {
								sCount = "0" + sCount;
							}
							sSplitFile = sSavePath + sCount + "_" + sOpenFileName;
							if (isOverwrite == false) {
								sSplitFile = CommonUtil.increaseFilenm(sSplitFile);
							}
							this.arFileCount = new FastArrayList();
							rf2 = new RandomAccessFile(sSplitFile, "rw");
							// Display UI
							proHandler.iProgressType = 2;
							iCurrentSize = (int) (lOffset / 1024);
							// lSplitSize was just reset, so this always reports 0 MB for the new
							// part.
							proHandler.lCurrent = lSplitSize / 1024 / 1024;
							proHandler.lCurrentSize = iCurrentSize;
							proHandler.isDataTransfer = true;
							fireProgressValue(proHandler);				
							Thread.sleep(1000);		
							// Transfer UI
							proHandler.iProgressType = 3;
							proHandler.isDataTransfer = true;
							// Progress type 3 is always sent with lCurrentSize set to -100.
							proHandler.lCurrentSize = -100;
							fireProgressValue(proHandler);	
							Thread.sleep(1000);					
							// A stop ends only the record loop here; the outer loop sees it after
							// its next read.
							if (isStop == true) {
								break;
							}
							// Display UI
							iCurrentSize = (int) (lOffset / 1024);
							proHandler.iProgressType = 2;
							proHandler.iSplitType = 0;
							proHandler.lCurrent = lSplitSize / 1024 / 1024;
							proHandler.sSaveFileName = new File(sSplitFile).getName();
							proHandler.sOpenFileName = sOpenFile;
							proHandler.lTotalSize = iTotalKb;
							proHandler.lCurrentSize = iCurrentSize;						
							proHandler.isDataTransfer = false;
							fireProgressValue(proHandler); // Display UI
							Thread.sleep(1000);							
						}
					}
					proHandler.iProgressType = 2;
					iCurrentSize = (int) (lOffset / 1024);
					proHandler.lCurrent = lSplitSize / 1024 / 1024;
					proHandler.lCurrentSize = iCurrentSize;
					proHandler.isDataTransfer = true;	
					fireProgressValue(proHandler);	
				}
				Thread.sleep(1000);		

				// A closing type-3 event is sent only if the last event was not already type 3.
				if (proHandler.isDataTransfer && proHandler.iProgressType != 3) {
					proHandler.iProgressType = 3; 
					proHandler.lCurrent = lSplitSize / 1024 / 1024;
					proHandler.isDataTransfer = true;
					proHandler.lCurrentSize = -100;
					fireProgressValue(proHandler);	
				}
				
				gin.close();
				rf2.close();
				File fileSave = new File(sSplitFile);
				// If the input ended exactly on a cut, the last part is empty. It is deleted
				// instead of being listed in vcSplitFiles.
				if (fileSave.length() <= 0) {
					fileSave.delete();
				} else if (fileSave.length() > 0) {
					if (vcSplitFiles.contains(sSplitFile) == false) {
						vcSplitFiles.add(sSplitFile);
					}
				}							
			} catch (EOFException eof) {
				System.out.println("EOF reached");
			} catch (IOException ioe) {
				System.out.println("IO Error " + ioe);
			} catch (InterruptedException e) {
				e.printStackTrace();
			}
		} else {
			RandomAccessFile rf = null;
			RandomAccessFile rf2 = null;
			File f = null;		
			String sOpenFileName = "";
			String sSplitFile = "";
			iCurrentLine = 0;
			int iPos = 0;
			long lOffset = 0;
			int iPosition = 0;
			int iCount = 0;
			int iFileCount = 1;
			long lTotalSize = 0;
			byte[] bBuffers = null;
			byte[] bTempBytes = null;						
		
			long iStandard = Long.parseLong(sValue) * (1024*1024);
			if (iStandard > (iBUFFER_SIZE * 100000)) {
				bBuffers = new byte[iBUFFER_SIZE * 100000]; // 청크 사이즈를 넘길 수 없음.
			} else {
				bBuffers = new byte[(int)iStandard];
			}		
		
			try { 			
				f = new File(sOpenFile);
				sOpenFileName = f.getName();
				rf = new RandomAccessFile(sOpenFile, "r");
				lTotalSize = f.length();

				sSplitFile = sSavePath + "000" + iFileCount + "_" + sOpenFileName;
				if (isOverwrite == false) {
					sSplitFile = CommonUtil.increaseFilenm(sSplitFile);
				} 

				this.arFileCount = new FastArrayList();
				this.arFileCount.add(sSplitFile);

				f = new File(sSplitFile);
				rf2 = new RandomAccessFile(sSplitFile, "rw");	
				int iTotalKb = (int) (lTotalSize / 1024);

				ProgressRecord proHandler = new ProgressRecord();
				proHandler.iProgressType = 2;
				proHandler.iSplitType = 0;
				proHandler.lCurrent = 0;
				proHandler.sSaveFileName = new File(sSplitFile).getName();
				proHandler.sOpenFileName = sOpenFile;
				proHandler.lTotalSize = iTotalKb;
				proHandler.lCurrentSize = 0;
				fireProgressValue(proHandler); // Display UI
				this.isStop = false;

				int iCurrentSize = 0;
				long lSplitSize = 0;													
				Thread.sleep(1000);
				vcSplitFiles = new Vector<String>();
				// Reads the file one chunk at a time. The stop flag is checked once per chunk and
				// once per record.
				while( (iPos=rf.read(bBuffers,0,bBuffers.length)) > 0) { // 청크 사이즈만큼 읽어옴. (주요 부분)
					if( this.isStop == true ) {							
						break;
					}	
					iCount = (int) iPos / iBUFFER_SIZE;
					iPosition = 0;
					bTempBytes = new byte[iBUFFER_SIZE];
					for (int i = 0; i < iCount; i++) {
						if( this.isStop == true ) {							
							break;
						}	
						System.arraycopy(bBuffers, iPosition, bTempBytes, 0, iBUFFER_SIZE);
						iPosition += iBUFFER_SIZE;
						lOffset += iBUFFER_SIZE;			
						lSplitSize += iBUFFER_SIZE;
						iCurrentLine++;

						rf2.write(bTempBytes);	
						if (iStandard <= rf2.length()) {
							File fileSave = new File(sSplitFile);
							if (rf2.length() <= 0) {
								rf2.close();
								fileSave.delete();
							} else if (rf2.length() > 0) {
								if (vcSplitFiles.contains(sSplitFile) == false) {
									vcSplitFiles.add(sSplitFile);
								}
							}
							rf2.close();				
							iFileCount++;	
							lSplitSize = 0;
							String sCount = String.valueOf(iFileCount);
							if (sCount.length() == 1) {
								sCount = "000" + sCount;
							} else if (sCount.length() == 2) {
								sCount = "00" + sCount;
							} else if (sCount.length() == 3) {
								sCount = "0" + sCount;
							}
							sSplitFile = sSavePath + sCount + "_" + sOpenFileName;
							if (isOverwrite == false) {
								sSplitFile = CommonUtil.increaseFilenm(sSplitFile);
							}
							this.arFileCount.add(sSplitFile);
							f = new File(sSplitFile);
							rf2 = new RandomAccessFile(sSplitFile, "rw");	
							// Display UI
							proHandler.iProgressType = 2;
							iCurrentSize = (int) (lOffset / 1024);
							proHandler.lCurrent = lSplitSize / 1024 / 1024;
							proHandler.lCurrentSize = iCurrentSize;
							proHandler.isDataTransfer = true;
							fireProgressValue(proHandler);				
							Thread.sleep(1000);		
							// Transfer UI
							proHandler.iProgressType = 3;
							proHandler.isDataTransfer = true;
							proHandler.lCurrentSize = -100;
							fireProgressValue(proHandler);	
							Thread.sleep(1000);					

							// On a stop, the redisplay is skipped and the loop below exits.
							if (isStop == false) {
								// Display UI
								iCurrentSize = (int) (lOffset / 1024);
								proHandler.iProgressType = 2;
								proHandler.iSplitType = 0;
								proHandler.lCurrent = lSplitSize / 1024 / 1024;
								proHandler.sSaveFileName = new File(sSplitFile).getName();
								proHandler.sOpenFileName = sOpenFile;
								proHandler.lTotalSize = iTotalKb;
								proHandler.lCurrentSize = iCurrentSize;						
								proHandler.isDataTransfer = false;
								fireProgressValue(proHandler); 
								Thread.sleep(1000);							
							}
						}
					}	
					// Without this check, the code would go on to the next chunk after a stop.
					if (this.isStop == true) {
						break;
					}
					proHandler.iProgressType = 2;
					proHandler.lCurrent = lSplitSize / 1024 / 1024;
					iCurrentSize = (int) (lOffset / 1024);
					proHandler.lCurrentSize = iCurrentSize;
					proHandler.isDataTransfer = true;
					fireProgressValue(proHandler); 
				}
				Thread.sleep(1000);		

				if (proHandler.isDataTransfer && proHandler.iProgressType != 3) {
					proHandler.iProgressType = 3; 
					proHandler.lCurrent = lSplitSize / 1024 / 1024;
					proHandler.isDataTransfer = true;
					proHandler.lCurrentSize = -100;
					fireProgressValue(proHandler);
				}				
				rf.close();
				rf2.close();
				File fileSave = new File(sSplitFile);
				if (fileSave.length() <= 0) {
					fileSave.delete();
				} else if (fileSave.length() > 0) {
					if (vcSplitFiles.contains(sSplitFile) == false) {
						vcSplitFiles.add(sSplitFile);
					}
				}
				
			} catch (EOFException eof) {
				System.out.println("EOF reached");
			} catch (IOException ioe) {
				System.out.println("IO Error " + ioe);
			} catch (Exception ex) {
				System.out.println("Exception " + ex); 
			}	
		}	
	}	
}
