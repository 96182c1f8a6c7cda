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
 * Parses logs made of fixed-size binary records. The record size comes from getBufferSize, using
 * the log type taken from the file name and the version, and every read below works in whole
 * records of that size.
 */
public class BinaryNxgParser extends AbstractParser implements LogHandler {
	int iConvPos = 0;
	String sClientSavePath;
	private int l = 0;
	private int iLogFlag;
	private int iBUFFER_SIZE;
	private int iCount;
	private byte[] bTemps;
	private byte[] bBuffers;

	int iLine = 0;

	@Override
	public void exportReport(ProjectHandler projectHandler, Object objReadFile, OutputStream out, long lCurrnetPosition, long lStartLine, int iExportKind) {
		try {
			super.exportReport(projectHandler, objReadFile, out, lCurrnetPosition, lStartLine, iExportKind);
			ProgressRecord rcdProgress = new ProgressRecord();
			String sName = new File(projectHandler.sReportOpenFileName).getName();
			int iLogFlag = CommonData.getIntance().getNXGLogType(sName);
			int iBUFFER_SIZE = getBufferSize(iLogFlag, projectHandler.iVersion);
			byte[] bWrapBytes = new byte[(int) iBUFFER_SIZE];
			int iRemainder = 0;
			int iRead = 0;
			long lProgress = 0;
			long lSkipPosition = 0;

			// Byte order must be set before any nxgParser call.
			setByteOrder(projectHandler.iVersion);

			if (objReadFile instanceof DataInputStream) {
				DataInputStream bin = (DataInputStream) objReadFile;
				for (int i = 0; i < projectHandler.arIndex.size(); i++) {
					if (i == 0) {
						lProgress = (Long) projectHandler.arIndex.get(i);
						// The first offset is absolute, so the stream must start at position 0.
						bin.skip(lProgress);
					}
					// skip the gap between the previous record's end and this record
					else {
						// arIndex holds absolute start offsets in ascending order, and the stream
						// already sits just past the previous record. For example, offsets 300 and
						// 800 with a record size of 100 give a skip of 800 - (300 + 100) = 400.
						lSkipPosition = (Long) projectHandler.arIndex.get(i) - ((Long) projectHandler.arIndex.get(i - 1) + iBUFFER_SIZE);
						bin.skip(lSkipPosition);
					}
					// keep reading until one whole record is filled or the stream ends
					iRead = bin.read(bWrapBytes);
					// A single read can return fewer bytes than asked. This loop fills the record
					// and stops early only at end of stream.
					while (iRead != iBUFFER_SIZE) {
						byte[] bs = new byte[iBUFFER_SIZE - iRead];
						iRemainder = bin.read(bs);
						if (iRemainder < 0)
							break;
						System.arraycopy(bs, 0, bWrapBytes, iRead, iRemainder);
						iRead += iRemainder;
					}

					this.nxgParser(bWrapBytes, iLogFlag, projectHandler.iVersion);

					addWELFData((projectHandler.lStartReportLine + i), iLogFlag);
					String sData = arSrcData.get(0).toString();
					out.write(sData.getBytes());
					// Clearing after each write keeps arSrcData at one entry, so get(0) is always
					// the current record.
					removeData();
					lProgress += lSkipPosition;
					// The first record of a fresh export resets iFilter to 0. Later events are
					// flagged as data transfer.
					if (lStartLine <= 0 && i == 0) {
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
				}
			} else if (objReadFile instanceof GZIPInputStream) {
				this.projectHandler = projectHandler;
				int l = 0;
				removeData();
				GZIPInputStream gin = (GZIPInputStream) objReadFile;
				// Line numbering continues from lStartLine, and the stream is taken to be already
				// positioned at lCurrnetPosition.
				iFilter = (int) lStartLine;
				lProgress = lCurrnetPosition;
				for (int i = 0; i < projectHandler.arIndex.size(); i++) {
					// Starting from line 0 means the stream is at its beginning, so the first
					// offset is skipped as an absolute value.
					if (lStartLine == 0 && i == 0) {
						lSkipPosition = (Long) projectHandler.arIndex.get(i);
						gin.skip(lSkipPosition);
					} else {
						// first record after the current stream position
						if (i == 0) {
							// The stream sits at the end of the record that began at
							// lCurrnetPosition. For example, a current position of 500, a size of
							// 100 and an offset of 800 give a skip of 200.
							lSkipPosition = ((Long) projectHandler.arIndex.get(i) - (lCurrnetPosition + iBUFFER_SIZE));
							gin.skip(lSkipPosition);
						}
						// skip the gap between the previous record's end and this record
						else {
							lSkipPosition = ((Long) projectHandler.arIndex.get(i) - ((Long) projectHandler.arIndex.get(i - 1) + iBUFFER_SIZE));
							gin.skip(lSkipPosition);
						}
					}
					l = gin.read(bWrapBytes);
					while (l != iBUFFER_SIZE) {
						byte[] bs = new byte[iBUFFER_SIZE - l];
						int s = gin.read(bs);
						if (s < 0)
							break;
						System.arraycopy(bs, 0, bWrapBytes, l, s);
						l += s;
					}

					this.nxgParser(bWrapBytes, iLogFlag, projectHandler.iVersion);
					addWELFData((projectHandler.lStartReportLine + i), iLogFlag);
					String sData = arSrcData.get(0).toString();
					out.write(sData.getBytes());
					removeData();
					lProgress += lSkipPosition;
					if (lStartLine <= 0 && i == 0) {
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
				}
			} else {
				// Random access seeks straight to each offset, so no gap arithmetic is needed.
				RandomAccessFile rf = (RandomAccessFile) objReadFile;
				long lProgress2 = 0;

				for (int i = 0; i < projectHandler.arIndex.size(); i++) {
					lProgress2 = (Long) projectHandler.arIndex.get(i);
					rf.seek(lProgress2);
					rf.read(bWrapBytes, 0, bWrapBytes.length);

					nxgParser(bWrapBytes, iLogFlag, projectHandler.iVersion);

					addWELFData((projectHandler.lStartReportLine + i), iLogFlag);
					String sData = arSrcData.get(0).toString();
					out.write(sData.getBytes());
					removeData();

					if (lStartLine <= 0 && i == 0) {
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
				}
			}
		} catch (Exception ex) {
			ex.printStackTrace();
		}
	}

	@Override
	public Vector<String> readPreviewData(String sPath, int iVersion, String sEncoding, int iMergeLineCount) throws Exception {
		isParsingError = false;
		isStop = false;
		isAscii = false;

		Vector<String> vcData = new Vector<String>();

		try {

			setByteOrder(iVersion);

			if (sPath.endsWith(".zip")) {
				ZipFile zfile = new ZipFile(new File(sPath));
				Enumeration e = zfile.getEntries();
				int ln = 0;
				while (e.hasMoreElements()) {
					ZipEntry ze = (ZipEntry) e.nextElement();
					if (!ze.isDirectory()) {
						if (ze.getSize() > 0) {
							DataInputStream bin = new DataInputStream(zfile.getInputStream(ze));
							String sName = ze.getName();
							int iLogFlag = CommonData.getIntance().getNXGLogType(sName);
							int iBUFFER_SIZE = getBufferSize(iLogFlag, iVersion);
							// Preview reads at most 20 records. With a record size of 100, that is
							// 2000 bytes.
							byte[] bWrapBytes = new byte[iBUFFER_SIZE * 20];
							isStop = false;
							ln = bin.read(bWrapBytes, 0, bWrapBytes.length);
							while (ln != (iBUFFER_SIZE * 20)) {
								byte[] bs = new byte[(iBUFFER_SIZE * 20) - ln];
								int s = bin.read(bs);
								if (s < 0)
									break;
								System.arraycopy(bs, 0, bWrapBytes, ln, s);
								ln += s;
							}
							// Integer division drops a trailing partial record. For example, 1050
							// bytes with a size of 100 give 10 records and leave 50 bytes unused.
							int iCount = ln / iBUFFER_SIZE;
							byte[] isTemps = new byte[iBUFFER_SIZE];

							for (int i = 0; i < iCount && !isStop; i++) {
								System.arraycopy(bWrapBytes, (i * iBUFFER_SIZE), isTemps, 0, iBUFFER_SIZE);
								nxgParser(isTemps, iLogFlag, iVersion);

								vcData.add(toCSV());
							}
							arSrcData = getSrcData();
							bin.close();
							// Only the first non-directory, non-empty entry is previewed.
							break;
						}
					}
				}
				zfile.close();

				return vcData;
			}

			else if (sPath.endsWith(".gz")) {
				String sName = new File(sPath).getName();
				int iLogFlag = CommonData.getIntance().getNXGLogType(sName);
				int iBUFFER_SIZE = getBufferSize(iLogFlag, iVersion);
				FileInputStream fin = new FileInputStream(sPath);
				GZIPInputStream gin = null;
				if (fin.available() > iBUFFER_SIZE * 20)
					gin = new GZIPInputStream(fin, iBUFFER_SIZE * 20);
				else
					gin = new GZIPInputStream(fin);
				int l = 0;
				byte[] bBuffers = new byte[iBUFFER_SIZE * 20];
				l = gin.read(bBuffers, 0, bBuffers.length);
				while (l != (iBUFFER_SIZE * 20)) {

					byte[] bs = new byte[(iBUFFER_SIZE * 20) - l];
					int s = gin.read(bs);
					if (s < 0)
						break;
					System.arraycopy(bs, 0, bBuffers, l, s);
					l += s;
				}
				int iCount = l / iBUFFER_SIZE;
				byte[] bTemps = new byte[iBUFFER_SIZE];
				for (int i = 0; i < iCount && !isStop; i++) {
					System.arraycopy(bBuffers, (i * iBUFFER_SIZE), bTemps, 0, iBUFFER_SIZE);
					nxgParser(bTemps, iLogFlag, iVersion);

					vcData.add(toCSV());
				}

				gin.close();
				// A file shorter than one record yields no rows and is flagged as error type 1.
				if (iCount <= 0) {
					isParsingError = true;
					iErrorType = 1;
				}

				return vcData;
			}

			else {
				String sName = new File(sPath).getName();
				int iLogFlag = CommonData.getIntance().getNXGLogType(sName);

				int iBUFFER_SIZE = getBufferSize(iLogFlag, iVersion);
				byte[] bWrapBytes = new byte[iBUFFER_SIZE * 20];
				RandomAccessFile rf = new RandomAccessFile(sPath, "r");
				int iSize = rf.read(bWrapBytes, 0, bWrapBytes.length);
				// An empty file returns -1 here and is flagged as error type 1.
				if (iSize > 0) {
					int iCount = iSize / iBUFFER_SIZE;
					byte[] bTempBytes = new byte[iBUFFER_SIZE];
					for (int i = 0; i < iCount && !isStop; i++) {
						System.arraycopy(bWrapBytes, (i * iBUFFER_SIZE), bTempBytes, 0, iBUFFER_SIZE);
						nxgParser(bTempBytes, iLogFlag, iVersion);
						vcData.add(toCSV());
					}
				} else {
					isParsingError = true;
					iErrorType = 1;
				}

				rf.close();

				return vcData;
			}
		} catch (Exception eof) {
			isParsingError = true;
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
			int j = 0, iPosition = 0;
			int iCurrentLine = 0;
			int iLogFlag = CommonData.getIntance().getNXGLogType(sPath);
			int iBUFFER_SIZE = getBufferSize(iLogFlag, projectHandler.iVersion);
			int iBufferSize = 100000;
			// Conversion reads 100000 records per chunk. With a record size of 100, that is
			// 10,000,000 bytes.
			byte[] bBuffers = new byte[iBUFFER_SIZE * iBufferSize];
			String sSaveName = new File(sSavePath).getName();
			FileInputStream fin = new FileInputStream(sPath);

			BufferedOutputStream bout = null;
			try {
				if (!(new File(sSavePath).exists())) {
					// Creates the parent directories when the target file does not exist yet.
					new File(new File(sSavePath).getParent()).mkdirs();
				}
				bout = new BufferedOutputStream(new FileOutputStream(sSavePath));
			} catch (FileNotFoundException e) {
				System.out.println("[BinNXGParser][conversionCSV] \uc9c0\uc815\ub41c \uacbd\ub85c\ub97c \ucc3e\uc744 \uc218 \uc5c6\uc2b5\ub2c8\ub2e4.");
				return;
			}

			setByteOrder(projectHandler.iVersion);
			// iConvPos is a running byte count across saves. It restarts only for save index 0 or
			// after a stop.
			if (iSaveIndex == 0) {
				iConvPos = 0;
			}
			ProgressRecord rcdProgress = new ProgressRecord();
			if (isAll) {
				rcdProgress = this.setProgressValue(rcdProgress, 1, sPath, sSaveName, 0, lTotalSize, 0);
			} else {
				rcdProgress = this.setProgressValue(rcdProgress, 1, sPath, sSaveName, iCurrentLine, iLimitLine, iCurrentLine);
			}
			fireProgressValue(rcdProgress);

			// The loop ends on stop, end of file, or reaching iLimitLine when isAll is false.
			while (!isStop && (iPos = fin.read(bBuffers, 0, bBuffers.length)) >= 0 && !isStop && (isAll || iCurrentLine != iLimitLine)) {
				// Bytes after the last whole record in a chunk are not parsed.
				iCount = (iPos / iBUFFER_SIZE);
				iPosition = 0;
				byte[] bTempBytes = new byte[iBUFFER_SIZE];
				for (j = 0; j < iCount && !isStop && (isAll || iCurrentLine != iLimitLine); j++) {
					System.arraycopy(bBuffers, (iPosition), bTempBytes, 0, iBUFFER_SIZE);
					iPosition += iBUFFER_SIZE;
					iConvPos += iBUFFER_SIZE;
					nxgParser(bTempBytes, iLogFlag, projectHandler.iVersion);
					bout.write(toCSV().getBytes());
					iLine++;
					iCurrentLine++;
					// report progress every 1000 records
					if (iLine == 1000) {
						if (isAll) {
							rcdProgress = this.setProgressValue(rcdProgress, 1, sPath, sSaveName, iCurrentLine, lTotalSize, iConvPos);
						} else {
							rcdProgress = this.setProgressValue(rcdProgress, 1, sPath, sSaveName, iCurrentLine, iLimitLine, iCurrentLine);
						}
						fireProgressValue(rcdProgress);
						iLine = 0;
					}
				}
			}
			// The final progress event fires even when stopped, before iConvPos is reset.
			rcdProgress = this.setProgressValue(rcdProgress, 1, sPath, sSaveName, iCurrentLine, lTotalSize, iConvPos);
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

	@Override
	public void setFinalSavePath(String sSavePath) {
		// A null or empty path leaves the previous save path unchanged.
		if (sSavePath != null && !sSavePath.equals("")) {
			sClientSavePath = sSavePath;
		}
	}
}
