package log.viewer.parser;

import java.io.BufferedOutputStream;
import java.io.DataInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.io.RandomAccessFile;
import java.util.Enumeration;
import java.util.Vector;
import java.util.zip.GZIPInputStream;
import log.viewer.common.CommonData;
import log.viewer.common.ProgressRecord;
import log.viewer.common.ProjectHandler;
import org.apache.tools.zip.ZipEntry;
import org.apache.tools.zip.ZipFile;

/**
 * Parser for binary NXG log resources: indexed reading, exporting, preview reading and CSV
 * conversion of the fixed-size binary records.
 */
public class BinaryNxgResourceParser extends AbstractParser implements LogHandler {

	int iConvPos = 0; // CSV 변환 중 누적된 byte 위치.
	private int iLogFlag = 0; 	 // 로그 파일 종류(flag 값)
	private byte[] bTemps;

	int iLine = 0;

	@Override
	public void readIndexing(ProjectHandler projectHandler, long lExportFileSize, int iExportCount) {
		try {
			this.projectHandler = projectHandler;
			// Each call starts from a clean state, so flags from a previous page don't carry into
			// this one.
			this.isLineOver = false;
			this.isStop = false;
			this.isParsingError = false;
			this.iErrorType = -1;
			this.isReadLastPage = false;
			this.vcTempColPattern = null;
			// This pass works on a copy, so changes to the handler's column pattern during reading
			// don't alter it. Vector.clone copies only the element references.
			this.vcTempColPattern = (Vector) projectHandler.logHandler.vcColPattern.clone();
			this.isAdvanceSetting = isAdvanceSetting();
			int iTotal = 0;

			String sName = new File(projectHandler.sReportOpenFileName).getName();
			int iLogFlag = CommonData.getIntance().getNXGLogType(sName); // 로그 파일 종류(flag 값).

			int iBUFFER_SIZE = getBufferSize(iLogFlag, projectHandler.iVersion); // 로그 파일 종류 및 버전에 따라 로딩할 buffer의 크기를 정함.
			byte bWrapBytes[] = new byte[iBUFFER_SIZE];

			// This must run before any nxgParser call, since records are decoded with the byte
			// order set here.
			setByteOrder(projectHandler.iVersion); // 로그 파일 Version별 Byte Ordering 설정.

			String sLowerOpenFile = projectHandler.sReportOpenFileName.toLowerCase();
			String sOpenFile = projectHandler.sReportOpenFileName;

			if (sLowerOpenFile.endsWith(".zip")) { // 파일 확장자가 ".zip" 인 경우.
				ZipFile zfile = new ZipFile(new File(projectHandler.sReportOpenFileName));
				ZipEntry ze = getZipEntry(zfile, sOpenFile, projectHandler.sReportZipFile);

				int iRead = 0;
				int iReadCount = 0;
				byte[] bs = null;
				DataInputStream bin = new DataInputStream(zfile.getInputStream(ze));
				for (int i = 0; i < projectHandler.arIndex.size(); i++) { // 인덱싱된 엔트리만 데이터를 읽음.
					if (i == 0) {
						bin.skip((Long) projectHandler.arIndex.get(i));
					} else {
						// After a record is read, the stream sits at the previous index plus
						// iBUFFER_SIZE, so only the gap up to the next index is skipped. For
						// example, indexes 1000 and 1600 with a 200-byte record skip 400. Indexes
						// must ascend and be at least one record apart.
						bin.skip((Long) projectHandler.arIndex.get(i) - ((Long) projectHandler.arIndex.get(i - 1) + (iBUFFER_SIZE)));
					}

					iRead = bin.read(bWrapBytes);
					// A stream read may return fewer bytes than asked, so reading continues until
					// one whole record fills the buffer or the stream ends.
					while (iRead != iBUFFER_SIZE) {
						bs = new byte[iBUFFER_SIZE - iRead];
						iReadCount = bin.read(bs);
						if (iReadCount < 0) {
							break;
						}
						System.arraycopy(bs, 0, bWrapBytes, iRead, iReadCount);
						iRead += iReadCount;
					}
					nxgParser(bWrapBytes, iLogFlag, projectHandler.iVersion);
					// Rows are keyed by absolute line: the start of the page plus the position in
					// the index list.
					addWELFData(projectHandler.lStartReportLine+i, iLogFlag);
				}//end for i < arIndex.size()

				bin.close();
				zfile.close();
			} else if (sLowerOpenFile.endsWith(".gz")) { // 파일 확장자가 ".gz" 인 경우.
				int iRead = 0;
				int iReadCount = 0;
				byte[] bs = null;
				GZIPInputStream gin = new GZIPInputStream(new FileInputStream(sOpenFile));
				for (int i = 0; i < projectHandler.arIndex.size(); i++) { // 인덱싱된 엔트리만 데이터를 읽음.
					if (i == 0) {
						gin.skip((Long) projectHandler.arIndex.get(i));
					} else {
						gin.skip((Long) projectHandler.arIndex.get(i) - ((Long) projectHandler.arIndex.get(i - 1) + (iBUFFER_SIZE)));
					}

					iRead = gin.read(bWrapBytes);
					while (iRead != iBUFFER_SIZE) {
						bs = new byte[iBUFFER_SIZE - iRead];
						iReadCount = gin.read(bs);
						if (iReadCount < 0) {
							break;
						}
						System.arraycopy(bs, 0, bWrapBytes, iRead, iReadCount);
						iRead += iReadCount; // buffer유지 : 입력시작위치를 이동시킨다
					}
					nxgParser(bWrapBytes, iLogFlag, projectHandler.iVersion);
					addWELFData(projectHandler.lStartReportLine+i, iLogFlag);
				}//end for i < arIndex.size()
				gin.close();
			} else { // 파일 확장자가 ".zip" 혹은 ".gz"가 아닌 경우.
				RandomAccessFile rf = new RandomAccessFile(sOpenFile, "r");
				for (int i = 0; i < projectHandler.arIndex.size(); i++) { // 인덱싱된 엔트리만 데이터를 읽음.
					// A random access file seeks to each absolute index, so no gap arithmetic is
					// needed here.
					rf.seek(((Long) projectHandler.arIndex.get(i)));
					rf.read(bWrapBytes, 0, bWrapBytes.length);
					nxgParser(bWrapBytes, iLogFlag, projectHandler.iVersion);
					addWELFData(projectHandler.lStartReportLine+i, iLogFlag);
				}//end for i < arIndex.size()
				rf.close();
			}

			try {
				// The page is the last one when its start plus its length reaches the total count,
				// e.g. start 900, length 100, count 1000.
				if ((projectHandler.lStartReportLine + projectHandler.lEndReportLine) == projectHandler.lCountReport) {
					isReadLastPage = true; // 읽고자 하는 현재 페이지가 마지막 페이지 인 결과값을 설정.
				} else {
					if(iTotal < projectHandler.lEndReportLine) {
						isReadLastPage = true; // 읽고자 하는 현재 페이지가 마지막 페이지 인 결과값을 설정.
					} else {
						isReadLastPage = false; // 읽고자 하는 현재 페이지가 마지막 페이지가 아닌 결과값을 설정.
					}
				}
			} catch (Exception ex) {
				isReadLastPage = false;
			}
		}//end try
		catch (FileNotFoundException fe) {
			// Error type 1 marks a missing file, 0 any other failure.
			this.isParsingError = true;
			this.iErrorType = 1;
			this.isReadLastPage = false;
			System.out.println("[BinNXGParser][readIndexing]FileNotFoundException : " + fe);
		} catch (IOException ioe) {
			this.isParsingError = true;
			this.iErrorType = 0;
			this.isReadLastPage = false;
			System.out.println("[BinNXGParser][readIndexing] IOException : " + ioe.getMessage());
		} catch (Exception ex) {
			System.out.println("[BinNXGParser][readIndexing] Exception : " + ex.getMessage());
			this.iErrorType = 0;
			this.isParsingError = true;
			this.isReadLastPage = false;
		}
	}

	@Override
	public void exportReport(ProjectHandler projectHandler, Object objReadFile, OutputStream out, long lCurrnetPosition, long lStartLine, int iExportKind) {
		try {
			super.exportReport(projectHandler, objReadFile, out, lCurrnetPosition, lStartLine, iExportKind);

			ProgressRecord rcdProgress = new ProgressRecord();

			String sName = new File(projectHandler.sReportOpenFileName).getName();
			int iLogFlag = CommonData.getIntance().getNXGLogType(sName); // 로그 파일 종류(flag 값).

			int iBUFFER_SIZE = getBufferSize(iLogFlag, projectHandler.iVersion); // 로그 파일 종류 및 버전에 따라 로딩할 buffer의 크기를 정함.
			byte bWrapBytes[] = new byte[iBUFFER_SIZE];

			setByteOrder(projectHandler.iVersion);
			if (objReadFile instanceof DataInputStream) {
				int iRemainder = 0;
				int iRead = 0;
				long lProgress = 0; // 파일 progress 값.
				long lSkipPosition = 0;
				DataInputStream bin = (DataInputStream) objReadFile;
				for (int i = 0; i < projectHandler.arIndex.size(); i++) {
					if (i == 0) {
						lProgress = (Long) projectHandler.arIndex.get(i);
						bin.skip(lProgress);
					} else {
						lSkipPosition = (Long) projectHandler.arIndex.get(i) - ((Long) projectHandler.arIndex.get(i - 1) + (iBUFFER_SIZE)); // skip 시킬 크기.
						bin.skip(lSkipPosition);
					}

					iRead = bin.read(bWrapBytes);
					while (iRead != iBUFFER_SIZE) {
						byte[] bs = new byte[iBUFFER_SIZE - iRead];
						iRemainder = bin.read(bs);
						if (iRemainder < 0) {
							break;
						}
						System.arraycopy(bs, 0, bWrapBytes, iRead, iRemainder);
						iRead += iRemainder; // buffer유지 : 입력시작위치를 이동시킨다
					}
					nxgParser(bWrapBytes, iLogFlag, projectHandler.iVersion);
					addWELFData(projectHandler.lStartReportLine+i, iLogFlag);

					// Index 0 holds this record only because removeData runs after every write, so
					// the write and the removal must stay in this order.
					String sData = arSrcData.get(0).toString();
					out.write(sData.getBytes());
					removeData();
					lProgress += lSkipPosition;
					// Only the first record of an export starting at line 0 resets the counter.
					// rcdProgress is reused, so once isDataTransfer is set it stays set for all
					// later records.
					if (lStartLine <= 0 && i == 0) { // 표시할 log index에 filter가 설정되어 있지 않은 경우.
						iFilter = 0;
						rcdProgress.iProgressType = 403;
						rcdProgress.sOpenFileName = new File(projectHandler.sReportOpenFileName).getName() + "(" + projectHandler.sReportZipFile + ")";
						rcdProgress.lTotalSize = projectHandler.lCountReport;
						rcdProgress.lCurrent = iFilter;
						rcdProgress.lCurrentSize = iFilter;
						rcdProgress.sSaveFileName = iFilter + "";
						fireProgressValue(rcdProgress);
					} else {
						rcdProgress.lCurrentSize = iFilter;
						rcdProgress.sSaveFileName = iFilter + "";
						rcdProgress.iProgressType = 403;
						rcdProgress.sOpenFileName = new File(projectHandler.sReportOpenFileName).getName() + "(" + projectHandler.sReportZipFile + ")";
						rcdProgress.lTotalSize = projectHandler.lCountReport;
						rcdProgress.isDataTransfer = true;
						fireProgressValue(rcdProgress);
					}
					iFilter++;
				}//end for i < arIndex.size()
			} else if (objReadFile instanceof GZIPInputStream) {
				long lSkipPosition = 0;
				this.projectHandler = projectHandler;
				int iRead = 0;
				int iReadCount = 0;
				byte[] bs = null;
				// Leftover rows are cleared before the loop so that get(0) below is the first
				// exported record.
				removeData();

				GZIPInputStream gin = (GZIPInputStream) objReadFile;
				// Numbering starts at lStartLine so the counts run on across successive calls on
				// the same stream.
				iFilter = (int) lStartLine;

				long lProgress = lCurrnetPosition;
				for (int i = 0; i < projectHandler.arIndex.size(); i++) {
					if(lStartLine == 0 && i == 0) {
						lSkipPosition = (Long) projectHandler.arIndex.get(i);
						gin.skip(lSkipPosition);
					} else if(i == 0) { // skip 시킬 크기를 한번만 구함.
						// When an export continues (lStartLine not 0), the stream is expected to
						// sit just past the record at lCurrnetPosition, so the first gap is
						// measured from there. For example, lCurrnetPosition 5000, a 200-byte
						// record and index 5600 skip 400.
						lSkipPosition = ((Long) projectHandler.arIndex.get(i) - (lCurrnetPosition+iBUFFER_SIZE)); // skip 시킬 크기.
						gin.skip(lSkipPosition);
					} else {
						lSkipPosition = (Long) projectHandler.arIndex.get(i) - ((Long) projectHandler.arIndex.get(i - 1) + (iBUFFER_SIZE)); // skip 시킬 크기.
						gin.skip(lSkipPosition);
					}

					iRead = gin.read(bWrapBytes);
					while (iRead != iBUFFER_SIZE) {
						bs = new byte[iBUFFER_SIZE - iRead];
						iReadCount = gin.read(bs);
						if (iReadCount < 0) {
							break;
						}
						System.arraycopy(bs, 0, bWrapBytes, iRead, iReadCount);
						iRead += iReadCount; // buffer유지 : 입력시작위치를 이동시킨다
					}
					nxgParser(bWrapBytes, iLogFlag, projectHandler.iVersion);
					addWELFData(projectHandler.lStartReportLine+i, iLogFlag);

					String sData = arSrcData.get(0).toString();
					out.write(sData.getBytes());
					removeData();
					lProgress += lSkipPosition;
					if (lStartLine <= 0 && i == 0) { // 표시할 log index에 filter가 설정되어 있지 않은 경우.
						rcdProgress.iProgressType = 403;
						rcdProgress.sOpenFileName = sName;
						rcdProgress.lTotalSize = projectHandler.lCountReport;
						rcdProgress.lCurrent = iFilter;
						rcdProgress.lCurrentSize = iFilter;
						rcdProgress.sSaveFileName = iFilter + "";
						fireProgressValue(rcdProgress);
					} else {
						rcdProgress.lCurrentSize = iFilter;
						rcdProgress.sSaveFileName = iFilter + "";
						rcdProgress.iProgressType = 403;
						rcdProgress.sOpenFileName = sName;
						rcdProgress.lTotalSize = projectHandler.lCountReport;
						rcdProgress.isDataTransfer = true;
						fireProgressValue(rcdProgress);
					}
					iFilter++;
				}//end for i < arIndex.size()
			} else {
				RandomAccessFile rf = (RandomAccessFile) objReadFile;
				long lProgress = 0; // 파일 progress 값.
				for (int i = 0; i < projectHandler.arIndex.size(); i++) {
					lProgress = (Long) projectHandler.arIndex.get(i);
					rf.seek(lProgress);
					rf.read(bWrapBytes, 0, bWrapBytes.length);
					nxgParser(bWrapBytes, iLogFlag, projectHandler.iVersion);
					addWELFData(projectHandler.lStartReportLine+i, iLogFlag);
					String sData = arSrcData.get(0).toString();
					out.write(sData.getBytes());
					removeData();
					if (lStartLine <= 0 && i == 0) { // 표시할 log index에 filter가 설정되어 있지 않은 경우.
						iFilter = 0;
						rcdProgress.iProgressType = 403;
						rcdProgress.sOpenFileName = sName;
						rcdProgress.lTotalSize = projectHandler.lCountReport;
						rcdProgress.lCurrent = iFilter;
						rcdProgress.lCurrentSize = iFilter;
						rcdProgress.sSaveFileName = iFilter + "";
						fireProgressValue(rcdProgress);
					} else {
						rcdProgress.iProgressType = 403;
						rcdProgress.sOpenFileName = sName;
						rcdProgress.lTotalSize = projectHandler.lCountReport;
						rcdProgress.lCurrent = iFilter;
						rcdProgress.lCurrentSize = iFilter;
						rcdProgress.sSaveFileName = iFilter + "";
						rcdProgress.isDataTransfer = true;
						fireProgressValue(rcdProgress);
					}
					iFilter++;
				}//end for i < arIndex.size()
			}
		} catch (Exception ex) {
			// Export failures are only printed, so the caller gets no error flag from here.
			ex.printStackTrace();
		}
	}

	@Override
	public Vector<String> readPreviewData(String sPath, int iVersion, String sEncoding, int iMergeLineCount) throws Exception {
		this.isParsingError = false;
		this.isStop = false;
		this.isAscii = false;

		Vector<String> vcData = new Vector<String>();
		try {
			setByteOrder(iVersion); // 로그 파일 Version별 Byte Ordering 설정.

			if (sPath.endsWith(".zip")) { // 파일 확장자가 ".zip" 인 경우.
				ZipFile zfile = new ZipFile(new File(sPath));
				Enumeration entries = zfile.getEntries();
				ZipEntry ze = null;
				int iRead = 0;
				int iReadCount = 0;
				byte bs[] = null;
				while (entries.hasMoreElements()) {
					ze = (ZipEntry) entries.nextElement();
					if (!ze.isDirectory() && ze.getSize() > 0) {
						DataInputStream bin = new DataInputStream(zfile.getInputStream(ze));

						String sName = ze.getName();
						int iLogFlag = CommonData.getIntance().getNXGLogType(sName); // 로그 파일 종류(flag 값).
						int iBUFFER_SIZE = getBufferSize(iLogFlag, iVersion); // 로그 파일 종류 및 버전에 따라 로딩할 buffer의 크기를 정함.
						// The preview covers at most 20 records.
						byte bWrapBytes[] = new byte[iBUFFER_SIZE * 20]; // Preview로 20개 레코드 분량의 버퍼만 잡는다.
						// dataStream으로 loop돌면서 읽는다.
						this.isStop = false;
						iRead = bin.read(bWrapBytes, 0, bWrapBytes.length);
						while (iRead != iBUFFER_SIZE * 20) {
							bs = new byte[iBUFFER_SIZE * 20 - iRead];
							iReadCount = bin.read(bs);
							if (iReadCount < 0) {
								break;
							}
							System.arraycopy(bs, 0, bWrapBytes, iRead, iReadCount);
							iRead += iReadCount; // buffer유지 : 입력시작위치를 이동시킨다
						}

						// Integer division drops a trailing partial record. For example, 1950
						// bytes of 100-byte records yield 19 rows.
						int iCount = iRead / iBUFFER_SIZE;
						byte isTemps[] = new byte[iBUFFER_SIZE];
						for (int i = 0; i < iCount && !isStop; i++) {
							System.arraycopy(bWrapBytes, i * iBUFFER_SIZE, isTemps, 0, iBUFFER_SIZE);
							nxgParser(isTemps, iLogFlag, iVersion);
							vcData.add(toCSV(iLogFlag));
						}

						arSrcData = getSrcData();
						bin.close();

						// Only the first non-empty file entry is previewed, and its own name, not
						// the archive's, picks the log type.
						break;
					}//end if 
				}//end while
				zfile.close();
				return vcData;
			} else if (sPath.endsWith(".gz")) { // 파일 확장자가 ".gz" 인 경우.
				String sName = new File(sPath).getName();
				int iLogFlag = CommonData.getIntance().getNXGLogType(sName); // 로그 파일 종류(flag 값).
				int iBUFFER_SIZE = getBufferSize(iLogFlag, iVersion); // 로그 파일 종류 및 버전에 따라 로딩할 buffer의 크기를 정함.
				FileInputStream fin = new FileInputStream(sPath);
				GZIPInputStream gin = null;
				// available() reports compressed bytes here. The second argument only sets the
				// inflater's input buffer size, not how much is read.
				if(fin.available() > iBUFFER_SIZE * 20) {
					gin = new GZIPInputStream(fin, iBUFFER_SIZE * 20);
				} else {
					gin = new GZIPInputStream(fin);
				}
				byte bBuffers[] = new byte[iBUFFER_SIZE * 20]; // Preview로 20개 레코드 분량의 버퍼만 잡는다.
				int iReadCount = 0;
				int iRead = 0;
				byte[] bs = null;

				iRead = gin.read(bBuffers, 0, bBuffers.length);
				while (iRead != iBUFFER_SIZE * 20) {
					bs = new byte[iBUFFER_SIZE * 20 - iRead];
					iReadCount = gin.read(bs);
					if (iReadCount < 0) {
						break;
					}
					System.arraycopy(bs, 0, bBuffers, iRead, iReadCount);
					iRead += iReadCount; // buffer유지 : 입력시작위치를 이동시킨다
				}

				int iCount = iRead / iBUFFER_SIZE;
				byte bTemps[] = new byte[iBUFFER_SIZE];
				for (int i = 0; i < iCount && !isStop; i++) {
					System.arraycopy(bBuffers, i * iBUFFER_SIZE, bTemps, 0, iBUFFER_SIZE);
					nxgParser(bTemps, iLogFlag, iVersion);
					vcData.add(toCSV(iLogFlag));
				}

				gin.close();
				// Decoding no whole record counts as a missing-data error.
				if (iCount <= 0) {
					isParsingError=true;
					iErrorType = 1;
				}//end if 로딩 할 데이터가 없음
				return vcData;
			}

			// ".gz","zip"형식이 아니면 바로 데이터를 읽습니다
			String sName = new File(sPath).getName();

			int iLogFlag = CommonData.getIntance().getNXGLogType(sName); // 로그 파일 종류(flag 값).
			int iBUFFER_SIZE = getBufferSize(iLogFlag, iVersion); // 로그 파일 종류 및 버전에 따라 로딩할 buffer의 크기를 정함.
			byte bWrapBytes[] = new byte[iBUFFER_SIZE * 20]; // Preview로 20개 레코드 분량의 버퍼만 잡는다.
			RandomAccessFile rf = new RandomAccessFile(sPath, "r");
			int iSize = rf.read(bWrapBytes, 0, bWrapBytes.length); // 실제 읽히는 데이터의 length 값.
			byte bTempBytes[] = null;

			// A file shorter than one record passes this check but returns an empty list without
			// the error flag.
			if (iSize > 0) { // 읽히는 Preview data가 있는 경우.
				int iCount = iSize / iBUFFER_SIZE;
				bTempBytes = new byte[iBUFFER_SIZE];
				for (int i = 0; i < iCount && !isStop; i++) {
					System.arraycopy(bWrapBytes, i * iBUFFER_SIZE, bTempBytes, 0, iBUFFER_SIZE);
					nxgParser(bTempBytes, iLogFlag, iVersion);
					vcData.add(toCSV(iLogFlag));
				}
				rf.close();
				return vcData;
			}

			// 로딩 할 데이터가 없음
			isParsingError=true;
			iErrorType = 1;
			return vcData;
		}//end try
		catch (Exception eof) {
			this.isParsingError = true;
			System.out.println("EOF reached");
			return vcData;
		}
	}

	@Override
	public void conversionCSV(String sPath, String sAddSeparator, ProjectHandler projectHandler, String sSavePath, int iLimitLine, int iSaveIndex, long lTotalSize, boolean isAll) {
		try {
			int iLine = 0;
			int iPos = 0;
			int iCount = 0;
			int iPosition = 0;
			int iCurrentLine = 0;

			int iLogFlag = CommonData.getIntance().getNXGLogType(sPath); // 로그 파일 종류(flag 값).
			int iBUFFER_SIZE = getBufferSize(iLogFlag, projectHandler.iVersion); // 로그 파일 종류 및 버전에 따라 로딩할 buffer의 크기를 정함.
			// One read loads up to 100000 records.
			byte bBuffers[] = new byte[iBUFFER_SIZE * 100000];
			String sSaveName = new File(sSavePath).getName();
			FileInputStream fin = new FileInputStream(sPath);
			BufferedOutputStream bout = null;
			try {
				if (!(new File(sSavePath).exists())) {
					// Parent folders are made only when the target file doesn't exist yet.
					new File(new File(sSavePath).getParent()).mkdirs();
				}
				bout = new BufferedOutputStream(new FileOutputStream(sSavePath));
			} catch (FileNotFoundException e) {
				System.out.println("[BinNXGParser][conversionCSV] 지정된 경로를 찾을 수 없습니다.");
				return;
			}
			setByteOrder(projectHandler.iVersion); // 로그 파일 Version별 Byte Ordering 설정.

			// iConvPos is a field, so the byte position keeps growing across the files of one
			// save. It restarts only with the first file or after a stop.
			if (iSaveIndex == 0) {
				iConvPos = 0;
			}

			ProgressRecord rcdProgress = new ProgressRecord(); // CSV 변환과정에서 ProgressBar에 표시될 내용을 설정하는 Record.
			if (isAll) { // 해당 로그파일의 모든 내용을 CSV로 변환하고자 하는 경우.
				rcdProgress = setProgressValue(rcdProgress, 1, sPath, sSaveName, 0L, lTotalSize, 0L);
			} else { // 해당 로그파일의 현재 Filter의 해당하는 기간만 CSV로 변환하고자 하는 경우.
				rcdProgress = setProgressValue(rcdProgress, 1, sPath, sSaveName, iCurrentLine, iLimitLine, iCurrentLine);
			}
			fireProgressValue(rcdProgress); // CSV 변환 과정을 ProgressBar에 표시.

			while (!isStop && (iPos = fin.read(bBuffers, 0, bBuffers.length)) >= 0) {
				if (isStop) { // CSV 변환 과정중 Stop 버튼이 누른 경우.
					break;
				}
				// The limit is checked here and in the inner loop, so conversion stops exactly
				// after iLimitLine records.
				if (!isAll && iCurrentLine == iLimitLine) { // 해당 로그파일의 현재 Filter의 해당하는 기간만 CSV로 변환을 했고, 지정한 Filter범위가 끝난 경우.
					break;
				}
				// Only whole records in this read are counted.
				iCount = iPos / iBUFFER_SIZE;
				iPosition = 0;
				byte bTempBytes[] = new byte[iBUFFER_SIZE];

				for (int j = 0; j < iCount; j++) { // Filter로 지정된 범위의 로그인덱스의 CSV 변환작업.
					if (isStop) { // CSV 변환 과정중 Stop 버튼이 누른 경우.
						break;
					}
					if (!isAll && iCurrentLine == iLimitLine) { // 해당 로그파일의 현재 Filter의 해당하는 기간만 CSV로 변환을 했고, 지정한 Filter범위가 끝난 경우.
						break;
					}
					System.arraycopy(bBuffers, iPosition, bTempBytes, 0, iBUFFER_SIZE);
					iPosition += iBUFFER_SIZE;
					iConvPos += iBUFFER_SIZE;
					nxgParser(bTempBytes, iLogFlag, projectHandler.iVersion);
					bout.write(toCSV(iLogFlag).getBytes());
					iLine++;
					iCurrentLine++;
					// Progress is sent every 1000 records. This local iLine hides the field of the
					// same name.
					if (iLine == 1000) { // 1000건의 로그데이터가 CSV로 변환된 시점에 ProgressBar에 내용을 변경.
						if (isAll) { // 해당 로그파일의 모든 내용을 CSV로 변환하고자 하는 경우.
							rcdProgress = setProgressValue(rcdProgress, 1, sPath, sSaveName, iCurrentLine, lTotalSize, iConvPos);
						} else { // 해당 로그파일의 현재 Filter의 해당하는 기간만 CSV로 변환하고자 하는 경우.
							rcdProgress = setProgressValue(rcdProgress, 1, sPath, sSaveName, iCurrentLine, iLimitLine, iCurrentLine);
						}
						fireProgressValue(rcdProgress);
						iLine = 0;
					}
				}//end for j < iCount
			}//end while
			// The final progress always reports against lTotalSize, also for a filtered
			// conversion.
			rcdProgress = setProgressValue(rcdProgress, 1, sPath, sSaveName, iCurrentLine, lTotalSize, iConvPos);
			fireProgressValue(rcdProgress);
			if (isStop) {
				iConvPos = 0;
			}
			fin.close();
			bout.close();
		} catch (IOException e) {
			e.printStackTrace();
		}
	}

}
