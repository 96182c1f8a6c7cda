package log.viewer.parser;

import java.io.DataInputStream;
import java.io.EOFException;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.RandomAccessFile;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.channels.FileChannel;
import java.util.Vector;
import java.util.zip.GZIPInputStream;
import log.viewer.common.CommonData;
import log.viewer.common.ProjectHandler;
import log.viewer.common.ResourceRecord;
import org.apache.tools.zip.ZipEntry;
import org.apache.tools.zip.ZipFile;

public class BinaryNxgParser extends AbstractParser implements LogHandler {

	private ByteOrder byteOrder;

	boolean isLastpage = false;

	private ResourceRecord resourceRcd;
	private int l = 0;
	private int iLogFlag;
	private int iBUFFER_SIZE;
	private int iCount;
	private byte bTemps[];
	private byte bBuffers[];
	
	int iLine = 0;

	public void setParsingData(int iStartLine, int iLogFlag, boolean isAdvanceSet) {
		vcParsingData.clear();
		// Flags 0 and 1 yield text columns in a fixed order; 2 to 6 add resourceRcd; any other
		// flag adds nothing.
		switch (iLogFlag) {
		case 0:
		case 1:
			if (isAdvanceSet) {	
				setParsingData(this.toCSV());
			} else {
				vcParsingData.add(sTime);
				vcParsingData.add(sSrc);
				vcParsingData.add(sDst);
				vcParsingData.add(sSrcPort);
				vcParsingData.add(sDstPort);
				vcParsingData.add(sPri);
				vcParsingData.add(sRule);
				vcParsingData.add(sProto);
				vcParsingData.add(lSent_Byte+"");
				vcParsingData.add(lRcvd_Byte+"");
				vcParsingData.add(sAct);
				vcParsingData.add(sBound);
			}
			break;
		case 2:
		case 3:
		case 4:
		case 5:
		case 6:
			arData.add(resourceRcd);
			break;
		default:

			break;
		}
	}

	public void addWELFData(long lStartLine, int iLogFlag) {
		// Same split by flag as setParsingData: 0 and 1 become a CSV text line, 2 to 6 add
		// resourceRcd.
		switch (iLogFlag) {
		case 0:
		case 1:
			textAdd(this.toCSV(), true);
			break;
		case 2:
		case 3:
		case 4:
		case 5:
		case 6:
			arData.add(resourceRcd);
			break;
		default:

			break;
		}
	}

	// Byte order from the server's endian.nxg setting (0 = little endian)
	public void setByteOrder(int iVersion) {
		CommonData.loadServerProperties();
		// A missing or non-numeric endian.nxg raises NumberFormatException; every value other than
		// 0 selects big endian.
		int iEndian = Integer.parseInt((String) CommonData.mapServerProperty.get("endian.nxg"));
		
		if(iEndian == 0){
			byteOrder = ByteOrder.LITTLE_ENDIAN;
		}else{
			byteOrder = ByteOrder.BIG_ENDIAN;
		}
	}

	@Override
	public void read(ProjectHandler o) throws Exception {
		projectHandler = o;
		vcTempColPattern = null;
		// Parsing works on a copy of the column pattern vector, so the handler's vector is not
		// altered.
		vcTempColPattern = (Vector) projectHandler.logHandler.vcColPattern.clone();
		isAdvanceSetting = isAdvanceSetting();
		// initialize
		if (!arData.isEmpty()) {
			arData.clear();
			arSrcData.clear();
		}
		isLastpage = false;
		isLineOver = false;
		isStop = false;
		isParsingError = false;
		iErrorType = -1;
		int iTotal = 0;
		// initialize

		if (projectHandler.isFlag) {
			this.readIndexing(o, -1, -1);
			return;
		}

		// The extension match here is case-sensitive, while readIndexing lowercases the name
		// first.
		if (projectHandler.sOpenFile.endsWith(".zip")) {
			this.readZip(projectHandler);
			return;
		}else if(projectHandler.sOpenFile.endsWith(".gz")){
			GZIPInputStream gin = null;
			try {
				String sName = new File(projectHandler.sOpenFile).getName();
				int iLogFlag = CommonData.getIntance().getNXGLogType(sName);
				int iBUFFER_SIZE = getBufferSize(iLogFlag, projectHandler.iVersion);
				FileInputStream fin = new FileInputStream(projectHandler.sOpenFile);
				gin = new GZIPInputStream(fin);
				long lPointer = iBUFFER_SIZE * projectHandler.sLine;
				long lSize = CommonData.getGZOrginalFileSize(projectHandler.sOpenFile);
				lReadFileSize = lSize;
				// The start offset is the record size times the first line, e.g. 100 * 20 = 2000;
				// a negative product or an offset past the uncompressed size means there is
				// nothing to show.
				if (0 <= iBUFFER_SIZE * projectHandler.sLine && lSize >= iBUFFER_SIZE * projectHandler.sLine) {
					gin.skip(lPointer);
					byte bBuffers[] = new byte[iBUFFER_SIZE * projectHandler.eLine];
					int nRead = 0;
					int iLine = 0;
					removeData();
					setByteOrder(projectHandler.iVersion);
					while ((nRead = gin.read(bBuffers, 0, bBuffers.length)) >= 0) {
						// fill the whole page buffer before parsing
						while (nRead != iBUFFER_SIZE * projectHandler.eLine) {
							byte bBytes[] = new byte[iBUFFER_SIZE * projectHandler.eLine - nRead];
							int s = gin.read(bBytes);
							if (s < 0)
								break;
							System.arraycopy(bBytes, 0, bBuffers, nRead, s);
							nRead += s;
						}
						// A trailing partial record is dropped: with a 100-byte record and nRead =
						// 250, two records are parsed and 50 bytes are ignored.
						int iCount = nRead / iBUFFER_SIZE;
						byte bTemps[] = new byte[iBUFFER_SIZE];
						for (int i = 0; i < iCount; i++) {
							System.arraycopy(bBuffers,  i * iBUFFER_SIZE, bTemps, 0,  iBUFFER_SIZE);
							nxgParser(bTemps, iLogFlag, projectHandler.iVersion);
							addWELFData(projectHandler.sLine + iLine, iLogFlag);
							iLine++;
							if (iLine == projectHandler.eLine)
								break;
						}
						if (iLine == projectHandler.eLine)
							break;
					}
					// 다음 페이지가 있는지 조사
					if (isLastpage || iLine < projectHandler.eLine) {
						isLastpage = false;
						/***
						 * 한줄도 읽지 않은 상태가 왔다면 로그 끝으로 판단
						 ***/
						if (iLine == 0) {
							isLineOver = true;
						} else
							isLineOver = false;
						isReadLastPage = true;
					} else {
						if (iLine == projectHandler.eLine) {
							// A full page was read, so one more byte is read to check for data
							// beyond it; -1 marks this page as the last.
							if ((gin.read()) < 0 || isLastpage || iLine < projectHandler.eLine) {
								/***
								 * 한줄도 읽지 않은 상태가 왔다면 로그 끝으로 판단
								 ***/
								if (iLine == 0) {
									isLineOver = true;
								} else
									isLineOver = false;
								isReadLastPage = true;
								isLastpage = false;
							} else
								isReadLastPage = false;
						}
					}
				} else {
					isLineOver = true;
				}
			} catch (EOFException eof) {
				isLineOver = true;
				isParsingError = true;
				iErrorType = 5;
				System.out.println("EOF reached");
			} catch (FileNotFoundException fe) {
				isParsingError = true;
				iErrorType = 3;
				System.out.println("[GZIPNXGParser][read]FileNotFoundException : " + fe);
			} catch (IOException ioe) {
				isParsingError = true;
				iErrorType = 0;
				System.out.println("[GZIPNXGParser][read]IO Error : " + ioe);
			} catch (Exception ex) {
				System.out.println("[GZIPNXGParser][read]Exception : " + ex.getMessage());
				isParsingError = true;
				iErrorType = 0;
				ex.printStackTrace();
			} finally {
				try {
					if (gin != null)
						gin.close();
				} catch (Exception ex) {
				}
			}
			return;
		}

		String sName = new File(projectHandler.sOpenFile).getName();
		int iLogFlag = CommonData.getIntance().getNXGLogType(sName);
		int iBUFFER_SIZE = getBufferSize(iLogFlag, projectHandler.iVersion);
		ByteBuffer byteBuffer = ByteBuffer.allocateDirect(projectHandler.eLine * iBUFFER_SIZE);
		setByteOrder(projectHandler.iVersion);
		RandomAccessFile rf = null;
		FileChannel fc = null;
		try {
			rf = new RandomAccessFile(projectHandler.sOpenFile, "r");
			lReadFileSize = rf.length();
			fc = rf.getChannel();
			int iSize = 0;
			System.out.println("fc.size() : " + fc.size());
			System.out.println("(BUFFER_SIZE * handler.sLine) : " + iBUFFER_SIZE * projectHandler.sLine);
			// The same bounds rule as the gzip path applies, checked against the channel size.
			if (0 > iBUFFER_SIZE * projectHandler.sLine || fc.size() < iBUFFER_SIZE * projectHandler.sLine) {
				isLineOver = true;
				return;
			}
			fc.position(iBUFFER_SIZE * projectHandler.sLine);
			iSize = fc.read(byteBuffer);
			// flip limits the buffer to the bytes actually read and rewinds it to the start before
			// records are taken out.
			byteBuffer.flip();
			int iCount = iSize / iBUFFER_SIZE;
			byte[] bTempBytes = new byte[iBUFFER_SIZE];
			for (int i = 0; i < iCount; i++) {
				byteBuffer.get(bTempBytes, 0, iBUFFER_SIZE);
				nxgParser(bTempBytes, iLogFlag, projectHandler.iVersion);
				iTotal++;
				addWELFData(projectHandler.sLine + i, iLogFlag);
			}
			byteBuffer.clear();
			// 다음 페이지가 있는지 조사
			if (!(rf.getFilePointer() != rf.length()) || isLastpage || iTotal < projectHandler.eLine) {
				isLastpage = false;
				/***
				 * 한줄도 읽지 않은 상태가 왔다면 로그 끝으로 판단
				 ***/
				if (!isStop) {
					if (iTotal == 0) {
						isLineOver = true;
					} else
						isLineOver = false;
					isReadLastPage = true;
				} else {
					isReadLastPage = false;
				}
			} else
				isReadLastPage = false;

			fc.close();
			rf.close();
		} catch (EOFException eof) {
			isLineOver = true;
			isParsingError = true;
			iErrorType = 5;
			System.out.println("EOF reached");
		} catch (FileNotFoundException fe) {
			isParsingError = true;
			iErrorType = 3;
			System.out.println("[BinNXGParser][read]FileNotFoundException : " + fe);
		} catch (IOException ioe) {
			isParsingError = true;
			iErrorType = 0;
			System.out.println("IO Error " + ioe);
		} catch (Exception ex) {
			ex.printStackTrace();
			System.out.println("[BinNxgParser][read(ProejctHandler o)]");
			isParsingError = true;
			iErrorType = 0;
		} finally {
			try {
				if (fc != null)
					fc.close();
				if (rf != null)
					rf.close();
			} catch (Exception ex) {
			}
		}
	}

	@Override
	public void readIndexing(ProjectHandler projectHandler, long lExportFileSize, int iExportCount) {
		try {
			this.projectHandler = projectHandler;
			isLineOver = false;
			isStop = false;
			isParsingError = false;
			iErrorType = -1;
			isReadLastPage = false;
			// initialize
			vcTempColPattern = null;
			vcTempColPattern = (Vector) projectHandler.logHandler.vcColPattern.clone();
			isAdvanceSetting = isAdvanceSetting();
			int iTotal = 0;
			// initialize
			
			String sName = new File(projectHandler.sReportOpenFileName).getName();
			int iLogFlag = CommonData.getIntance().getNXGLogType(sName);
			int iBUFFER_SIZE = getBufferSize(iLogFlag, projectHandler.iVersion);
			byte bWrapBytes[] = new byte[iBUFFER_SIZE];
			setByteOrder(projectHandler.iVersion);
			String sLowerOpenFile = projectHandler.sReportOpenFileName.toLowerCase();
			String sOpenFile = projectHandler.sReportOpenFileName; 
			if (sLowerOpenFile.endsWith(".zip")) {
				ZipFile zfile = new ZipFile(new File(projectHandler.sReportOpenFileName));
				ZipEntry ze = getZipEntry(zfile, sOpenFile,projectHandler.sReportZipFile);
				int s, in = 0;
				DataInputStream bin = new DataInputStream(zfile.getInputStream(ze));
				for (int i = 0; i < projectHandler.arIndex.size(); i++) {
					// skip from the end of the previous record to the next indexed offset
					if (i == 0) {
						bin.skip((Long) projectHandler.arIndex.get(i));
					} else {
						// The previous record is already consumed, so only the gap is skipped:
						// offsets 200 and 700 with 100-byte records skip 400. Offsets must be
						// ascending and at least one record apart.
						bin.skip(((Long) projectHandler.arIndex.get(i)) - ((Long) projectHandler.arIndex.get(i - 1) + iBUFFER_SIZE));
					}
					// Short reads are topped up until a whole record is in bWrapBytes or the
					// stream ends.
					for (in = bin.read(bWrapBytes); in != iBUFFER_SIZE; in += s) {
						byte bs[] = new byte[iBUFFER_SIZE - in];
						s = bin.read(bs);
						if (s < 0) {
							break;
						} else {
							System.arraycopy(bs, 0, bWrapBytes, in, s);
        				}
					}
					nxgParser(bWrapBytes, iLogFlag, projectHandler.iVersion);
					addWELFData(projectHandler.lStartReportLine + i, iLogFlag);
				}
				bin.close();
				zfile.close();
			} else if (sLowerOpenFile.endsWith(".gz")) {
				int s, in = 0;
				GZIPInputStream gin = new GZIPInputStream(new FileInputStream(sOpenFile));

				for (int i = 0; i < projectHandler.arIndex.size(); i++) {
					if (i == 0) {
						gin.skip((Long) projectHandler.arIndex.get(i));
					} else {
						// Same gap rule as the zip branch: next offset minus the end of the
						// previous record.
						gin.skip(((Long) projectHandler.arIndex.get(i)) - ((Long) projectHandler.arIndex.get(i - 1) + iBUFFER_SIZE));
					}
					for (in = gin.read(bWrapBytes); in != iBUFFER_SIZE; in += s) {
						byte bs[] = new byte[iBUFFER_SIZE - in];
						s = gin.read(bs);
						if (s < 0)
							break;
						System.arraycopy(bs, 0, bWrapBytes, in, s);
					}
					nxgParser(bWrapBytes, iLogFlag, projectHandler.iVersion);
					addWELFData(projectHandler.lStartReportLine + i, iLogFlag);
				}
				gin.close();
			} else {
				RandomAccessFile rf = new RandomAccessFile(sOpenFile, "r");
				for (int i = 0; i < projectHandler.arIndex.size(); i++) {
					// Random access seeks to each absolute offset, so no gap arithmetic is needed.
					rf.seek((Long) projectHandler.arIndex.get(i));
					rf.read(bWrapBytes, 0, bWrapBytes.length);
					nxgParser(bWrapBytes, iLogFlag, projectHandler.iVersion);
					addWELFData(projectHandler.lStartReportLine + i, iLogFlag);
				}
				rf.close();
			}

			// 다음 페이지가 있는지 조사
			try {
				// More pages remain only when start plus page length differs from the report
				// count.
				if ((projectHandler.lStartReportLine + projectHandler.lEndReportLine) != projectHandler.lCountReport && iTotal >= projectHandler.lEndReportLine)
					isReadLastPage = false;
				else
					isReadLastPage = true;
			} catch (Exception ex) {
				isReadLastPage = false;
			}

		} catch (FileNotFoundException fe) {
			isParsingError = true;
			iErrorType = 1;
			isReadLastPage = false;
			System.out.println("[BinNXGParser][readIndexing]FileNotFoundException : " + fe);
			
		} catch (IOException ioe) {
			isParsingError = true;
			iErrorType = 0;
			isReadLastPage = false;
			System.out.println("[BinNXGParser][readIndexing] IOException : " + ioe.getMessage());
		} catch (Exception ex) {
			System.out.println("[BinNXGParser][readIndexing] Exception : " + ex.getMessage());
			iErrorType = 0;
			isParsingError = true;
			isReadLastPage = false;
		}

	}

}
