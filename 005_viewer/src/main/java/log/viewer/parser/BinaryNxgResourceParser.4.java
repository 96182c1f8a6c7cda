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

/**
 * 
 * NXG Resource 로그를 파싱하는 클래스
 * 
 */
public class BinaryNxgResourceParser extends AbstractParser implements LogHandler {
	boolean isLastpage = false;

	int iLine = 0;

	public void splitByLine(String sOpenFile, int iBUFFER_SIZE, String sValue, int iVersion, String sSavePath, boolean isOverwrite, String sEncoding) {
		try {
			final int BUFFER_SIZE = iBUFFER_SIZE;
			int iStandard = 0;

			if (sOpenFile.endsWith("zip")) {
			} else if (sOpenFile.endsWith(".gz")) {
				GZIPInputStream gin = null;
				int iPos = 0;
				long lOffset = 0;
				int iLine = 0;
				int iFileCount = 1;
				iCurrentLine = 0;
				int iCount = 0;
				int iPosition = 0;
				int iReadCount = 0;

				iStandard = Integer.parseInt(sValue);

				byte[] bBuffers = null;

				// With BUFFER_SIZE 32 the threshold is 100000 / 32 = 3125 records per split file.
				// Above it the buffer is 32 * 100000 = 3,200,000 bytes; otherwise it holds exactly
				// iStandard records, e.g. 1000 records take 32,000 bytes.
				if (iStandard > (100000 / BUFFER_SIZE)) {
					bBuffers = new byte[BUFFER_SIZE * 100000];
				} else {
					bBuffers = new byte[BUFFER_SIZE * iStandard];
				}

				FileInputStream fin = new FileInputStream(sOpenFile);

				// When more compressed bytes are available than the buffer holds, the buffer
				// length is also used as the GZIP input buffer size.
				if (fin.available() > bBuffers.length) {
					gin = new GZIPInputStream(fin, bBuffers.length);
				} else {
					gin = new GZIPInputStream(fin);
				}

				String sOpenFileName = new File(sOpenFile).getName();

				if (sOpenFileName.endsWith("gz")) {
					sOpenFileName = Inner_StringUtil.replaceString(sOpenFileName, ".gz", "");
				}

				// The first split file is always numbered "0001".
				String sSplitFile = sSavePath + "000" + iFileCount + "_" + sOpenFileName;

				// Without overwrite, increaseFilenm picks the name so an existing file is not
				// reused.
				if (!isOverwrite) {

					sSplitFile = CommonUtil.increaseFilenm(sSplitFile);
				}

				arFileCount = new FastArrayList();
				arFileCount.add(sSplitFile);

				RandomAccessFile rf2 = new RandomAccessFile(sSplitFile, "rw");

				int iTotalKb = 0;

				ProgressRecord proHandler = new ProgressRecord();
				proHandler.iProgressType = 2;
				proHandler.iSplitType = 1;
				proHandler.lCurrent = 0;
				proHandler.sSaveFileName = new File(sSplitFile).getName();
				proHandler.sOpenFileName = sOpenFile;
				// For .gz input the total size stays 0, because the uncompressed length is not
				// computed here.
				proHandler.lTotalSize = iTotalKb;
				proHandler.lCurrentSize = 0;
				fireProgressValue(proHandler);
				isStop = false;
				int iCurrentSize = 0;
				Thread.sleep(1000);

				vcSplitFiles = new Vector<String>();

				long lSplitLine = 0;

				while (((iPos = gin.read(bBuffers, 0, bBuffers.length)) > 0) && (!isStop)) {
					if (isStop) {
						break;
					}

					if (isStop) {
						break;
					}

					// GZIPInputStream.read may return fewer bytes than asked, so this keeps
					// reading until the buffer is full or the stream ends. Every full buffer then
					// holds whole records, because its length is a multiple of BUFFER_SIZE.
					while ((iPos != bBuffers.length) && (!isStop)) {
						byte[] bs = new byte[bBuffers.length - iPos];
						iReadCount = gin.read(bs);

						if (iReadCount < 0) {
							break;
						}

						System.arraycopy(bs, 0, bBuffers, iPos, iReadCount);
						iPos += iReadCount;
					}

					// Bytes past the last whole record are never written. With BUFFER_SIZE 8, 8005
					// bytes give 1000 records and 5 bytes are dropped.
					iCount = iPos / BUFFER_SIZE;

					byte[] bTempBytes = new byte[BUFFER_SIZE];

					iPosition = 0;

					for (int i = 0; ((i < iCount) && (!isStop)); i++) {
						System.arraycopy(bBuffers, i * BUFFER_SIZE, bTempBytes, 0, BUFFER_SIZE);

						lOffset = lOffset + BUFFER_SIZE;
						iPosition = i * BUFFER_SIZE;

						rf2.write(bTempBytes);
						iLine++;
						iCurrentLine++;
						lSplitLine++;

						// Once iStandard records are written, the current split file is closed and
						// the next one is opened. An empty file is deleted; a non-empty one is
						// recorded once in vcSplitFiles.
						if (iLine == iStandard) {
							File fileSave = new File(sSplitFile);

							if (rf2.length() <= 0) {
								rf2.close();
								fileSave.delete();
							} else if (rf2.length() > 0) {
								if (!vcSplitFiles.contains(sSplitFile)) {
									vcSplitFiles.add(sSplitFile);
								}
							}

							rf2.close();

							iFileCount++;
							lSplitLine = 0;

							String sCount = String.valueOf(iFileCount);

							// The file number is zero-padded to four digits, e.g. 7 becomes "0007"
							// and 42 becomes "0042". From 10000 on, the number is used as is.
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

							rf2 = new RandomAccessFile(sSplitFile, "rw");

							proHandler.iProgressType = 2;
							iCurrentSize = (int) (lOffset / 1024);
							proHandler.lCurrent = lSplitLine;
							proHandler.lCurrentSize = iCurrentSize;
							proHandler.isDataTransfer = true;
							Thread.sleep(1000);

							// Between files a type-3 record with lCurrentSize -100 is fired. A
							// fresh type-2 record naming the new file follows it.
							proHandler.iProgressType = 3;
							proHandler.isDataTransfer = true;
							proHandler.lCurrentSize = -100;
							fireProgressValue(proHandler);
							Thread.sleep(1000);

							if (isStop) {
								break;
							}

							iCurrentSize = (int) (lOffset / 1024);
							proHandler.iProgressType = 2;
							proHandler.iSplitType = 1;
							proHandler.lCurrent = lSplitLine;
							proHandler.sSaveFileName = new File(sSplitFile).getName();
							proHandler.sOpenFileName = sOpenFile;
							proHandler.lTotalSize = iTotalKb;
							proHandler.lCurrent = iCurrentLine;
							proHandler.lCurrentSize = iCurrentSize;
							proHandler.isDataTransfer = false;
							fireProgressValue(proHandler);
							Thread.sleep(1000);

							iLine = 0;
						} else if ((iCurrentLine % 100) == 0) {
							proHandler.iProgressType = 2;
							iCurrentSize = (int) (lOffset / 1024);
							proHandler.lCurrent = lSplitLine;
							proHandler.lCurrentSize = iCurrentSize;
							proHandler.isDataTransfer = true;
							fireProgressValue(proHandler);
						}
					}

					if (isStop) {
						break;
					}
				}

				// A closing type-3 event is sent only if the last event was a transfer update that
				// was not already type 3.
				if ((proHandler.isDataTransfer) && (proHandler.iProgressType != 3)) {
					proHandler.iProgressType = 3;
					proHandler.isDataTransfer = true;
					proHandler.lCurrentSize = -100;
					fireProgressValue(proHandler);
				}

				gin.close();
				rf2.close();

				File fileSave = new File(sSplitFile);

				// If the record count is an exact multiple of iStandard, the file opened last is
				// still empty. It is deleted here, and the method returns before listing it.
				if (fileSave.length() <= 0) {
					fileSave.delete();

					return;
				}

				if (fileSave.length() > 0) {
					if (!vcSplitFiles.contains(sSplitFile)) {
						vcSplitFiles.add(sSplitFile);
					}
				}
			} else {
				int iPos = 0;
				int iPosition = 0;
				long lOffset = 0;
				int iCount = 0;
				long lLine = 0;
				iCurrentLine = 0;
				int iFileCount = 1;

				iStandard = Integer.parseInt(sValue);

				byte[] bBuffers = null;

				if (iStandard > (100000 / BUFFER_SIZE)) {
					bBuffers = new byte[BUFFER_SIZE * 100000];
				} else {
					bBuffers = new byte[BUFFER_SIZE * iStandard];
				}

				String sOpenFileName = new File(sOpenFile).getName();

				String sSplitFile = sSavePath + "000" + iFileCount + "_" + sOpenFileName;

				if (!isOverwrite) {
					sSplitFile = CommonUtil.increaseFilenm(sSplitFile);
				}

				arFileCount = new FastArrayList();
				arFileCount.add(sSplitFile);

				RandomAccessFile rf = new RandomAccessFile(sOpenFile, "r");
				long lTotalSize = new File(sOpenFile).length();
				RandomAccessFile rf2 = new RandomAccessFile(sSplitFile, "rw");

				// The total is in KB, e.g. a 3,200,000-byte file gives 3125.
				int iTotalKb = (int) (lTotalSize / 1024);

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

				do {
					if ((iPos = rf.read(bBuffers, 0, bBuffers.length)) <= 0) {
						break;
					}

					if (isStop) {
						break;
					}

					iCount = iPos / BUFFER_SIZE;
					iPosition = 0;

					byte[] bTempBytes = new byte[BUFFER_SIZE];

					for (int i = 0; ((i < iCount) && (!isStop)); i++) {
						System.arraycopy(bBuffers, iPosition, bTempBytes, 0, BUFFER_SIZE);
						iPosition = iPosition + BUFFER_SIZE;
						lOffset = lOffset + BUFFER_SIZE;

						rf2.write(bTempBytes);
						lLine++;
						iCurrentLine++;
						lSplitLine++;

						if (lLine == iStandard) {
							File fileSave = new File(sSplitFile);

							if (rf2.length() <= 0) {
								rf2.close();
								fileSave.delete();
							} else if (rf2.length() > 0) {
								if (!vcSplitFiles.contains(sSplitFile)) {
									vcSplitFiles.add(sSplitFile);
								}
							}

							rf2.close();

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

							rf2 = new RandomAccessFile(sSplitFile, "rw");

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

							if (isStop) {
								break;
							}

							iCurrentSize = (int) (lOffset / 1024);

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
						} else if ((iCurrentLine % 100) == 0) {
							proHandler.iProgressType = 2;
							iCurrentSize = (int) (lOffset / 1024);
							proHandler.lCurrent = lSplitLine;
							proHandler.lCurrentSize = iCurrentSize;
							proHandler.isDataTransfer = true;
							fireProgressValue(proHandler);
						}
					}

					if (isStop) {
						break;
					}
				} while (true);

				if ((proHandler.isDataTransfer) && (proHandler.iProgressType != 3)) {
					proHandler.iProgressType = 3;
					proHandler.isDataTransfer = true;
					proHandler.lCurrentSize = -100;
					fireProgressValue(proHandler);
				}

				rf.close();
				rf2.close();

				File fileSave = new File(sSplitFile);

				if (fileSave.length() <= 0) {
					fileSave.delete();

					return;
				}

				if (fileSave.length() > 0) {
					if (!vcSplitFiles.contains(sSplitFile)) {
						vcSplitFiles.add(sSplitFile);
					}
				}
			}
		} catch (IOException e) {
			e.printStackTrace();
		} catch (Exception ex) {
			ex.printStackTrace();
		}
	}

	/**
	 * This returns the record size in bytes for a log flag. Flags other than 3 to 6 give 0, and
	 * dividing by that result, as readBinTail does, throws ArithmeticException.
	 */
	public int getBufferSize(int iLogFlag, int iVersion) {
		switch (iLogFlag) {
		case 3:
			return 32;

		case 4:
			return 32;

		case 5:
			return 8;

		case 6:
			return 12;

		default:
			return 0;
		}
	}

	/**
	 * This returns null for any flag outside 0 to 6.
	 */
	private String getPrefixName(int iLogFlag) {
		switch (iLogFlag) {
		case 0:
			return "[admitted]";

		case 1:
			return "[denied]";

		case 2:
			return "[cnt_nic]";

		case 3:
			return "[cnt_allowpack]";

		case 4:
			return "[cnt_denypack]";

		case 5:
			return "[cnt_cpuusage]";

		case 6:
			return "[cnt_memusage]";
		}

		return null;
	}

	/**
	 * An EOFException while dumping the entry marks the read as over with error type 5.
	 */
	public void readZip(ProjectHandler handler) {
		ZipFile zfile = null;

		try {
			zfile = new ZipFile(new File(handler.sOpenFile));

			ZipEntry ze = null;

			if ((ze = zfile.getEntry(handler.sZipFile)) != null) {
				lReadFileSize = ze.getSize();

				dump(zfile.getInputStream(ze), ze, handler);
			}

			zfile.close();
		} catch (EOFException eof) {
			isLineOver = true;
			isParsingError = true;
			iErrorType = 5;

			System.out.println("EOF reached");
		} catch (IOException ex) {
			ex.printStackTrace();
		} finally {
			try {
				if (zfile != null) {
					zfile.close();
				}
			} catch (Exception ex) {
			}
		}
	}

	public ZipEntry getZipEntry(ZipFile zfile, String sPath, String sZip) {
		try {
			ZipEntry ze = zfile.getEntry(sZip);

			return ze;
		} catch (Exception ex) {
			ex.printStackTrace();
		}

		return null;
	}

	/**
	 * This reads up to iEndLine records of the entry, starting at record lStartLine. For example,
	 * record size 8, start 1000 and count 500 skip 8000 bytes and read at most 4000.
	 */
	public void dump(InputStream in, ZipEntry ze, ProjectHandler projectHandler) throws IOException, EOFException {
		DataInputStream bin = new DataInputStream(in);

		int iSize = (int) ze.getSize();

		String sName = ze.getName();

		int iLogFlag = CommonData.getIntance().getNXGLogType(sName);

		int iBUFFER_SIZE = getBufferSize(iLogFlag, projectHandler.iVersion);

		int iReadCount;

		long lStartLine = (projectHandler.isFlag) ? projectHandler.lStartReportLine : projectHandler.sLine;

		int iEndLine = (projectHandler.isFlag) ? projectHandler.lEndReportLine : projectHandler.eLine;

		byte[] bWrapBytes = new byte[iBUFFER_SIZE * iEndLine];

		isStop = false;

		setByteOrder(projectHandler.iVersion);

		// The start offset must lie inside the entry; otherwise isLineOver is set and nothing is
		// parsed.
		if ((0 <= (iBUFFER_SIZE * lStartLine)) && (iSize >= (iBUFFER_SIZE * lStartLine))) {
			bin.skip(iBUFFER_SIZE * lStartLine);

			if (isStop) {
				return;
			}
		} else {
			isLineOver = true;

			return;
		}

		int iLn = 0;
		int iLine = 0;

		iLn = bin.read(bWrapBytes, 0, bWrapBytes.length);

		// This keeps reading until the requested bytes are in or the stream ends, since a single
		// read may return fewer.
		while (iLn != (iBUFFER_SIZE * iEndLine)) {
			byte[] bs = new byte[(iBUFFER_SIZE * iEndLine) - iLn];

			iReadCount = bin.read(bs);

			if (iReadCount < 0) {
				break;
			}

			System.arraycopy(bs, 0, bWrapBytes, iLn, iReadCount);

			iLn += iReadCount;
		}

		int iCount = iLn / iBUFFER_SIZE;

		byte[] bTemps = new byte[iBUFFER_SIZE];

		for (int i = 0; (i < iCount) && (!isStop); i++) {
			System.arraycopy(bWrapBytes, i * iBUFFER_SIZE, bTemps, 0, iBUFFER_SIZE);

			nxgParser(bTemps, iLogFlag, projectHandler.iVersion);

			// Row numbers are absolute: the start record plus the index within this page.
			addWELFData(lStartLine + iLine, iLogFlag);

			iLine++;

			if (iLine == iEndLine) {
				break;
			}
		}

		arSrcData = getSrcData();

		// It is the last page when fewer records than requested were read, or when readBinTail set
		// isLastpage. That flag is cleared once used, and a stopped read never counts as the last
		// page.
		if ((iLine < iEndLine) || (isLastpage)) {
			isLastpage = false;

			if (!isStop) {
				isReadLastPage = true;
			} else {
				isReadLastPage = false;
			}
		} else if (iLine == iEndLine) {
			if (!isStop) {
				isReadLastPage = isLastpage;
			} else {
				isReadLastPage = false;
			}
		}

		in.close();
		bin.close();
	}

	/** 로그 전체 길이을 구하기 위해*/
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

			sName = new File(sFilePath).getName();
		} else {
			lSize = new File(sFilePath).length();

			sName = new File(sFilePath).getName();
		}

		// This marks the next dump as reading the last page.
		isLastpage = true;

		int iLogFlag = CommonData.getIntance().getNXGLogType(sName);

		int iBUFFER_SIZE = getBufferSize(iLogFlag, iVersion);

		// The record count is the size divided by the record size, e.g. 3200 bytes / 32 = 100. If
		// the zip entry is missing, the exception is caught and the size stays 0.
		return (int) (lSize / iBUFFER_SIZE);
	}

	private boolean isAdvanceSet = false;
	private int iCurrentKb = 0;
	private int iTotalKb = 0;
	private int iLogFlag = 0;
	private boolean bWriteFilePath = false;

	private byte[] bTemps;
	private RandomAccessFile rf2 = null;
	private int iProgress = 0;
	private long lOffset = 0;
	private String sFileName = "";
}
