package log.viewer.parser;

import com.talnomex.basis.util.Inner_StringUtil;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.RandomAccessFile;
import java.util.StringTokenizer;
import java.util.Vector;
import log.viewer.common.CommonUtil;
import log.viewer.common.ConversionXmlParser;
import log.viewer.common.ProgressRecord;
import log.viewer.common.ProjectHandler;

import org.apache.commons.collections.FastArrayList;

/**
 * Text log parser: converts a delimited log into XML rows and splits a log into fixed-size files.
 * Merging groups iMergeLineCount physical lines into one row.
 */
public class TextParser extends AbstractParser implements LogHandler{

/** 로그를 읽을때 구분자 (Line Delimiter) **/
private String sDelim		= "\n";
int iConvPos = 0;

private StringBuffer sbMergeLine = new StringBuffer();
private StringBuffer sbOrginalLines = new StringBuffer(); //구분자 적용패턴과 필터링패턴을 적용한 로그를 분리하기 위함(분리저장기능에서 사용하기 위한 용도)

private int iCnt 					= 0;	// 병합 라인 카운트
private int iCurrentSize 			= 0;	// 분리될 사이즈
private int iLine 					= 0;	// 진행바 카운트
private int iTotalKb 				= 0;	// 진행바 카운트
private int iPos					= 0;	// 사이즈 총합 카운트
private long lOffset 				= 0;	// 읽고 있는 File 의 카운트
	
String sCSavePath;

	@Override
	public void conversionXML(String sPath, ProjectHandler projectHandler, String sSavePath, int iLimitLine, int iSaveIndex, long lTotalSize, boolean isAll) {
		
		try {
			if(iSaveIndex == 0)
				iConvPos = 0;
			
			///// 변수 정의 및 초기화 
			long lOffset 		= 0; 	
			int iLine 			= 0;
			int iCurrentLine 	= 0;
			int iPos 			= 0;
			iCnt				= 0;
			String sData		= null;
			String sTmpData		= null;	// 잘린 데이타 조합시 사용
			String strData		= null;
			this.projectHandler = projectHandler;
			// 고급설정을 불러온다.
			vcTempColPattern = null;
			// Vector.clone is shallow: later changes to the handler's vector do not show here, but
			// the elements are shared.
			vcTempColPattern = (Vector) projectHandler.logHandler.vcColPattern.clone();
			isAdvanceSetting 	= isAdvanceSetting();
			sbMergeLine.setLength(0);
			
			// 버퍼
			byte[] bBuffers = new byte[6553600];	
			
			///// XML 파일 생성관련
			if(!new File(sSavePath).exists())
				new File(new File(sSavePath).getParent()).mkdirs();
			String sSaveName = new File(sSavePath).getName();
			
			//// reader & writer 생성
			RandomAccessFile rf 	= new RandomAccessFile(sPath, "r");
			ConversionXmlParser xml = new ConversionXmlParser();
			// XML 생성
			xml.createXML(projectHandler, sSavePath, sCSavePath);
			FastArrayList alData = new FastArrayList();
			alData.setFast(true);
		
			if (iSaveIndex == 0)
				iConvPos = 0;
			// 진행바 처리
			ProgressRecord rcdProgress = new ProgressRecord();
			if (isAll) {
				rcdProgress = setProgressValue(rcdProgress, 1, sPath, sSaveName, 0l, lTotalSize, 0l);				
			} else {
				rcdProgress = setProgressValue(rcdProgress, 1, sPath, sSaveName, iCurrentLine, iLimitLine, iCurrentLine);
			}
			fireProgressValue(rcdProgress);
			
			removeData();
			
			// Reads 6,553,600-byte chunks. Unless isAll is set, reading stops once iCurrentLine
			// reaches iLimitLine.
			while (!isStop && (iPos = rf.read(bBuffers, 0, bBuffers.length)) > 0 && !isStop && (isAll || (iCurrentLine != iLimitLine))) {
				lOffset += iPos;
				strData = new String(bBuffers, 0, iPos, projectHandler.sEncoding);
				// StringTokenizer drops empty tokens, so blank lines never become rows.
				StringTokenizer token = new StringTokenizer(strData, sDelim);
				while (token.hasMoreTokens() && !isStop && (isAll || (iCurrentLine != iLimitLine))) {
					// 로그데이타 읽음
					sData = token.nextToken();
					// 버퍼 사이즈 만큼 읽고 널값이 아니라면 조합시킨다.
					if(sTmpData != null){
						// 잘린 String 값 이전 데이타
						sData = sTmpData + sData;
						sTmpData = null;
						continue;
					}
					// 무시할 데이타 문자 옵션이 설정된 경우에만 처리하며, 무시라인 문자가 앞에 있다면 읽지 않음
					if(projectHandler.logHandler.sIgnoreDelimChars != null && !projectHandler.logHandler.sIgnoreDelimChars.equals("")) {
						if(!projectHandler.logHandler.sIgnoreLineChar.equals("") && sData.startsWith(projectHandler.logHandler.sIgnoreLineChar)) {
							continue;
						}
						sData = Inner_StringUtil.replaceString(sData, "\r", "");
						sbMergeLine.append(sData).append(" ");
						iCnt++;
						// A row is emitted only after iMergeLineCount lines. With 3, lines
						// "a","b","c" become "a b c ", with a trailing space. Lines beyond the
						// last full group stay in sbMergeLine.
						if(iCnt >= projectHandler.iMergeLineCount) {
							iCnt = 0;					
							sData = sbMergeLine.toString();					
							sbMergeLine.setLength(0);
							textAdd(sData, false);			
							alData.add(arData.get(0));					
							removeData();	 	
							// iConvPos keeps growing across calls. It resets only when iSaveIndex
							// is 0 or the conversion is stopped.
							iConvPos += sData.getBytes(projectHandler.sEncoding).length;
							iLine++;
							iCurrentLine++;
							
							// 진행바 표시
							if (iLine % 1000 == 0) {
								xml.appendRowXML(alData);
								
								if (isAll) {
									rcdProgress = setProgressValue(rcdProgress, 1, sPath, sSaveName, iCurrentLine, lTotalSize, iConvPos);
								} else {
									rcdProgress = setProgressValue(rcdProgress, 1, sPath, sSaveName, iCurrentLine, iLimitLine, iCurrentLine);
								}
								fireProgressValue(rcdProgress);
								iLine = 0;
								alData.clear();
							}
						}
					}
				}
				// 버퍼 사이즈 만큼 읽고 자른 마지막 String Data를 다시 사용하기 위해 변수에 저장
				sTmpData = (strData.endsWith(sDelim)) ? null : strData.substring(strData.lastIndexOf(sDelim) + 1);
			}
			// 진행바 최종 표시
			rcdProgress = setProgressValue(rcdProgress, 1, sPath, sSaveName, iCurrentLine, lTotalSize, iConvPos);		
			fireProgressValue(rcdProgress);
			
			// 중지 시 변환 위치 초기화
			if (isStop) {
				iConvPos = 0;
			}
			
			// 최종 저장
			if (!alData.isEmpty()) {
				xml.appendRowXML(alData);
				iLine = 0;
				alData.clear();
			}
			
			// An empty source file clears the XML instead of saving it.
			if(rf.length() == 0) {
				xml.clearXml();
			} else {
				xml.saveXml(true);
			}
			rf.close();
		} catch (FileNotFoundException e) {
			System.out.println("[TextParser][conversionCSV] FileNotFoundException : " + e.getMessage());
		} catch (IOException e) {
			e.printStackTrace();
		}
	}
	
	// 로그 클래스의 split 메소드 이 매소드 에서 지정된 조건에 따라 로그를 분할한다.
	@Override
	public void split(String sOpenFile, int iSplitType, String sValue, String sSavePath, int iVersion, boolean isOverwrite, String sEncoding) {
		// Clears a stop left from an earlier run so this split is not cut short at once.
		isStop = false;
		sSavePath = sSavePath + "/split";
		switch (iSplitType) {
		case 0 :	// Fixed split by Size
			splitBySize(sOpenFile, sValue, sSavePath, isOverwrite, sEncoding);
			break;
		case 1 :	// Fixed split by Line
			splitByLine(sOpenFile, sValue, sSavePath, isOverwrite, sEncoding);
			break;
		default :
		}
	}
	
	/**
	 * 사이즈 단위 분리 저장
	 * @param sOpenFile : 분할 대상 로그 파일
	 * @param sValue : 분할 설정값
	 * @param sSavePath : 분할 파일 저장 경로
	 */
	private void splitBySize(String sOpenFile, String sValue, String sSavePath, boolean isOverwrite, String sEncoding) {
		try {
			//// 변수 생성
			long offset = 0;
			int nPos = 0;
			int iLine = 0;
			iCurrentLine = 0;
			int iFileCount = 1;
			// Turns megabytes into bytes: "10" gives 10,485,760. A non-numeric value throws and
			// ends the split in the catch below.
			long iStandard = Long.parseLong(sValue) * 1048576L;	// 파일 총합 기준 사이즈
			int iBUFFER_SIZE = 327680;
			byte[] bBuffers = new byte[iBUFFER_SIZE*20];
			String sSplitFile = null;
			String sData = null;
			String sTmpData = null;
			String sString	= null;
			String sWriteString = null;
			StringTokenizer token = null;
			
			File f = new File(sOpenFile);
			String sOpenFileName = f.getName();
			
			//// writer, reader 생성
			RandomAccessFile rf = new RandomAccessFile(sOpenFile, "r");			
		    sSplitFile = (sSavePath +"000"+ iFileCount +"_"+ sOpenFileName);
			if (!isOverwrite) {
				sSplitFile = CommonUtil.increaseFilenm(sSplitFile);
			}
			arFileCount = new FastArrayList();
			arFileCount.add(sSplitFile); 
			RandomAccessFile rf2 = new RandomAccessFile(sSplitFile, "rw");

			// 진행바 처리를 위해 추가한 내용
			int iTotalKb = (int) (new File(sOpenFile).length()/1024);

			ProgressRecord proHandler = new ProgressRecord();
			proHandler.iProgressType = 2;
			proHandler.iSplitType = 0;
			proHandler.lCurrent = 0;
			proHandler.sSaveFileName = new File(sSplitFile).getName();
			proHandler.sOpenFileName = sOpenFile;
			proHandler.lTotalSize = iTotalKb;
			proHandler.lCurrentSize = 0L;
			proHandler.isKB=true;
			fireProgressValue(proHandler);	
			isStop = false;
			long iCurrentSize = 0;
			Thread.sleep(1500l);
			vcSplitFiles = new Vector<String>();
			iCnt = 0;
			sbMergeLine.setLength(0);
			long iSplitFileSize = 0;

			while ((nPos = rf.read(bBuffers, 0, bBuffers.length)) > 0 && !isStop) {
				// 데이타 변환
				sData = new String(bBuffers, 0, nPos, sEncoding);
				
				// StringTokenizer 생성, 구분자를 반환여부 true로 해주어야, sTmpData 부분 이전값 합치는 로직이 적용됨
				token = new StringTokenizer(sData, sDelim, true);
				iCurrentSize = 0;
				while(token.hasMoreTokens() && !isStop) {
					sString = token.nextToken();
					// Skips the delimiter tokens and lines holding only "\r" (blank CRLF lines).
					if(sString.equals(sDelim) || sString.equals("\r")) continue;
					// 이전 String 합치는 부분.
					// (버퍼사이즈동안 읽기 때문에 문자가 짤리는 부분이 발생, 짤린 문자를 다시 앞에 붙이는 부분) 
					if(sTmpData != null){
						sString = sTmpData + sString;
						sTmpData = null;  // sTmpData가 연속 2번 추가가 되지 않도록 한번 사용한 Data는 null 처리
					}else{
						iLine++;
						iCurrentLine++;
					}
					
					// The last token of a chunk with no line break after it is held back, not
					// written. Line 376 then carries it into the next chunk.
					if(!token.hasMoreTokens() && !sString.endsWith(sDelim) && !sString.endsWith("\r")){
						break;
					}
					sbMergeLine.append(sString).append(" ");
					//구분자가 적용된 로그 라인구분이 된것과 원본로그파일 " "구분자가 적용안된 로그 라인구분이 된것을 분리하기 위함
					sbOrginalLines.append(sString).append(sDelim);
					
					iCnt++;
					if(iCnt < projectHandler.iMergeLineCount) {
						continue;
					}
					
					iCnt = 0;
					sString = sbMergeLine.toString();
					//구분자가 적용된 로그 라인구분이 된것과 원본로그파일 " "구분자가 적용안된 로그 라인구분이 된것을 분리하기 위함
					sWriteString = sbOrginalLines.toString();
					sbMergeLine.setLength(0);
					sbOrginalLines.setLength(0);
					
					// Writes the original lines, not the space-joined copy, so split files keep
					// their line breaks.
					rf2.write((sWriteString.endsWith("\n") ? sWriteString : sWriteString+"\n").getBytes(sEncoding));
					// Counts the space-joined text using the platform default charset, not
					// sEncoding. Only the progress values use these counters.
					iCurrentSize = iCurrentSize + sString.getBytes().length;
					iSplitFileSize = iSplitFileSize + sString.getBytes().length;
					
					// Rolls over on the real file length, so each file reaches at least iStandard
					// bytes and can pass it by one merged group.
					if(rf2.length() < iStandard)   continue;
					if(isStop)	break;

					File fSaveFile = new File(sSplitFile);
					if(rf2.length() <= 0) {
						rf2.close();
						fSaveFile.delete();
					} else if(rf2.length() > 0){
						if(!vcSplitFiles.contains(sSplitFile)) {
							vcSplitFiles.add(sSplitFile);
						}
					}				
					rf2.close();
					iFileCount++;		
				    String sCount = String.valueOf(iFileCount);					
				    // Pads the counter to four digits: 7 gives "0007". From 10000 on, names have
				    // five digits.
				    if(sCount.length() == 1) {
				    	sCount = "000" + sCount;
				    } else if(sCount.length() == 2) {
				    	sCount = "00" + sCount;
				    } else if(sCount.length() == 3) {
				    	sCount = "0" + sCount;
				    }
				    
				    sSplitFile = sSavePath + sCount + "_" + sOpenFileName;
				    if (!isOverwrite) {
				    	sSplitFile = CommonUtil.increaseFilenm(sSplitFile);
				    }
				    // arFileCount lists every file opened. vcSplitFiles lists only finished
				    // non-empty files.
				    arFileCount.add(sSplitFile);
					rf2 = new RandomAccessFile(sSplitFile, "rw");

					// 진행바 처리를 위해 추가한 내용
					iCurrentSize = (int) (offset / 1024);
					// Megabytes written to the current file: 5,242,880 bytes gives 5.
					proHandler.lCurrent = iSplitFileSize / 1024 / 1024;
					proHandler.lCurrentSize = iCurrentSize;
				    proHandler.isDataTransfer = true;
				    proHandler.isKB=true;
				    fireProgressValue(proHandler);
				    Thread.sleep(1000l);
				    iSplitFileSize = 0;

				    proHandler.iProgressType = 3;
				    proHandler.isDataTransfer = true;
				    proHandler.lCurrentSize = -100;
				    fireProgressValue(proHandler);
				    Thread.sleep(1000l);

					proHandler.iProgressType = 2;
					proHandler.iSplitType = 0;
					proHandler.lCurrent = 0;
					proHandler.sSaveFileName = new File(sSplitFile).getName();
					proHandler.sOpenFileName = sOpenFile;
					proHandler.lTotalSize = iTotalKb;
					proHandler.lCurrentSize = (offset+iCurrentSize)/1024;
					proHandler.isDataTransfer = false;
					proHandler.isKB=true;
					fireProgressValue(proHandler);
					Thread.sleep(1500l);
					
					iLine = 0;
				}
				/*^^^^ for a Data end ^^^^*/
				offset = offset + nPos;
				if(isStop)   break;
				
				// 진행바 처리를 위해 추가한 내용
			    proHandler.iProgressType = 2;
				iCurrentSize = (int) (offset / 1024);
				proHandler.lCurrent = iSplitFileSize / 1024 / 1024;
				proHandler.lCurrentSize = iCurrentSize;
			    proHandler.isDataTransfer = true;
			    proHandler.isKB=true;
			    fireProgressValue(proHandler);

			    proHandler.iProgressType = 3;
			    proHandler.isDataTransfer = true;
			    proHandler.lCurrentSize = -100;
			    fireProgressValue(proHandler);
			    Thread.sleep(1000l);

				proHandler.iProgressType = 2;
				proHandler.iSplitType = 0;
				proHandler.lCurrent = iSplitFileSize / 1024 / 1024;
				proHandler.sSaveFileName = new File(sSplitFile).getName();
				proHandler.sOpenFileName = sOpenFile;
				proHandler.lTotalSize = iTotalKb;
				proHandler.lCurrentSize = (offset+iCurrentSize)/1024;
				proHandler.isDataTransfer = false;
				proHandler.isKB=true;
				fireProgressValue(proHandler);
				
				// sString is the last token seen. It is the delimiter itself when the chunk ended
				// on a line break, so nothing is carried. Otherwise it is the cut-off tail taken
				// from sData.
				sTmpData = (sString.endsWith(sDelim) || sString.endsWith("\r")) ? null : sData.substring(sData.lastIndexOf(sDelim) + 1);
			}
			/*^^^^ while End ^^^^*/
			Thread.sleep(1000l);
			proHandler.iProgressType = 3;
			proHandler.lCurrent = iSplitFileSize / 1024 / 1024;
		    proHandler.isDataTransfer = true;
		    proHandler.lCurrentSize = -100;
		    fireProgressValue(proHandler);

			rf.close();
			rf2.close();
			// The last file can be empty when a rollover happened right at the end of input. It is
			// deleted rather than listed.
			File fSaveFile = new File(sSplitFile);
			if(fSaveFile.length() <= 0) {
				fSaveFile.delete();
			} else if(fSaveFile.length() > 0){
				if(!vcSplitFiles.contains(sSplitFile)) {
					vcSplitFiles.add(sSplitFile);
				}
			}
		} catch (Exception e) {
			System.err.println("[TextParser][splitBySize] Parser Exception : " + e.getMessage());
    		e.printStackTrace();
		}
	}
	
}
