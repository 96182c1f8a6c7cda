package log.viewer.parser;

import java.io.DataInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.io.RandomAccessFile;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.util.Vector;
import java.util.zip.GZIPInputStream;
import log.viewer.common.ProjectHandler;
import org.apache.tools.zip.ZipEntry;
import org.apache.tools.zip.ZipFile;

/**
 * Reads binary records from plain, gzip or zip files. Each record is a fixed header followed by a
 * NIC name, a message and an attribute type description.
 */
public class BinaryNxgIpsParser extends AbstractParser implements LogHandler {

	private int iMsgLength;
	private int iNicNameLength;
	private int iAttTypeDescLength;
	private ByteBuffer byteBufferTemp;
	private ByteOrder byteOrder;

	/**
	 * Fills bReadBytes from offset iReadSize until iOrgSize bytes are present and returns the same
	 * array. At end of stream or on IOException, it comes back partly filled.
	 */
	private byte[] readCompressAll(InputStream gin, int iOrgSize, int iReadSize, byte[] bReadBytes) {
		byte[] bBytes = null;
		try {
			int s = 0;
			while (iOrgSize != iReadSize) {
				bBytes = new byte[(iOrgSize - iReadSize)];
				s = gin.read(bBytes);
				if (s >= 0) {
					System.arraycopy(bBytes, 0, bReadBytes, iReadSize, s);
					iReadSize += s;
				} else {
					break;
				}
			}
		} catch (IOException ex) {
			ex.printStackTrace();
		}
		return bReadBytes;
	}

	private RandomAccessFile setPosition(RandomAccessFile rf, byte[] byteBuffer, long iStartLine) {
		// Zero leaves the position unchanged.
		if (iStartLine == 0) {
			return rf;
		}

		long iLine = 0;
		int nPos = 0;
		int iMsgLen = 0;
		try {
			// Returns once record number iStartLine, counting from 0, has been skipped. At end of
			// file, it returns wherever reading stopped.
			while ((nPos = rf.read(byteBuffer)) > 0) {
				iMsgLen = getMessageLength(byteBuffer);
				rf.skipBytes(iMsgLen);
				if (iStartLine == iLine) {
					return rf;
				}
				iLine++;
			}
		} catch (IOException e) {
			e.printStackTrace();
		}
		return rf;
	}

	private InputStream setPosition(InputStream gin, int iBUFFER_SIZE, long iStartLine) {

		if (iStartLine == 0) {
			return gin;
		}

		long iLine = 0;
		int nPos = 0;

		byte[] bWrapBytes = new byte[iBUFFER_SIZE];
		byte[] bNicBytes = null;
		byte[] bMsgBytes = null;
		byte[] bAttDescBytes = null;

		try {
			while ((nPos = gin.read(bWrapBytes)) > 0) {
				if (nPos < bWrapBytes.length) { // wrap bytes not fully read: read the rest
					bWrapBytes = readCompressAll(gin, bWrapBytes.length, nPos, bWrapBytes);
				}
				ipsParser(bWrapBytes, projectHandler.iVersion);

				bNicBytes = new byte[iNicNameLength];
				int ibNicBytesSize = gin.read(bNicBytes);
				if (iNicNameLength > ibNicBytesSize) {
					bNicBytes = readCompressAll(gin, iNicNameLength, ibNicBytesSize, bNicBytes);
				}

				bMsgBytes = new byte[iMsgLength];
				int ibMsgBytesSize = gin.read(bMsgBytes);
				if (iMsgLength > ibMsgBytesSize) {
					bMsgBytes = readCompressAll(gin, iMsgLength, ibMsgBytesSize, bMsgBytes);
				}

				bAttDescBytes = new byte[iAttTypeDescLength];
				int ibAttDescBytesSize = gin.read(bAttDescBytes);
				if (iAttTypeDescLength > ibAttDescBytesSize) {
					bAttDescBytes = readCompressAll(gin, iAttTypeDescLength, ibAttDescBytesSize, bAttDescBytes);
				}

				if (iStartLine == iLine) {
					return gin;
				}
				iLine++;
			}
		} catch (IOException e) {
			e.printStackTrace();
		}
		return gin;
	}

	/**
	 * Returns one entry per record. A name ending in neither gz nor zip is read as a plain file,
	 * and this check is case-sensitive.
	 */
	private Vector getAllLinePosition(String filePath, String zip) {

		Vector<Long> vcPosition = new Vector();
		if (filePath.endsWith("gz")) {
			GZIPInputStream gin = null;

			try {
				setByteOrder(projectHandler.iVersion);
				FileInputStream fin = new FileInputStream(filePath);
				gin = new GZIPInputStream(fin);

				int iSize = 0;
				byte[] bWrapBytes = new byte[48];
				byte[] bNicBytes = null;
				byte[] bMsgBytes = null;
				byte[] bAttDescBytes = null;

				while ((iSize = gin.read(bWrapBytes, 0, bWrapBytes.length)) > 0) {
					if (48 > iSize) { // wrap bytes not fully read: read the rest
						bWrapBytes = readCompressAll(gin, 48, iSize, bWrapBytes);
					}
					// The buffers below are sized from the length fields, so the header must be
					// parsed first.
					ipsParser(bWrapBytes, projectHandler.iVersion);

					bNicBytes = new byte[iNicNameLength];
					int ibNicBytesSize = gin.read(bNicBytes);
					if (iNicNameLength > ibNicBytesSize) {
						bNicBytes = readCompressAll(gin, iNicNameLength, ibNicBytesSize, bNicBytes);
					}

					bMsgBytes = new byte[iMsgLength];
					int ibMsgBytesSize = gin.read(bMsgBytes);
					if (iMsgLength > ibMsgBytesSize) {
						bMsgBytes = readCompressAll(gin, iMsgLength, ibMsgBytesSize, bMsgBytes);
					}

					bAttDescBytes = new byte[iAttTypeDescLength];
					int ibAttDescBytesSize = gin.read(bAttDescBytes);
					if (iAttTypeDescLength > ibAttDescBytesSize) {
						bAttDescBytes = readCompressAll(gin, iAttTypeDescLength, ibAttDescBytesSize, bAttDescBytes);
					}

					// Gzip and zip entries are record sizes (header bytes read plus the three body
					// lengths), not offsets. The plain-file branch stores absolute positions.
					vcPosition.add((long) (iSize + iNicNameLength + iMsgLength + iAttTypeDescLength));
				}
				gin.close();

			} catch (IOException e) {
				e.printStackTrace();
			}
		} else if (filePath.endsWith("zip")) {
			try {
				ZipFile zfile = new ZipFile(new File(filePath));
				ZipEntry ze = getZipEntry(zfile, filePath, zip);

				DataInputStream bin = new DataInputStream(zfile.getInputStream(ze));

				setByteOrder(projectHandler.iVersion);

				int iSize = 0;
				byte[] bWrapBytes = new byte[48];
				byte[] bNicBytes = null;
				byte[] bMsgBytes = null;
				byte[] bAttDescBytes = null;

				while ((iSize = bin.read(bWrapBytes, 0, bWrapBytes.length)) > 0) {
					if (48 > iSize) { // wrap bytes not fully read: read the rest
						bWrapBytes = readCompressAll(bin, 48, iSize, bWrapBytes);
					}
					// The buffers below are sized from the length fields, so the header must be
					// parsed first.
					ipsParser(bWrapBytes, projectHandler.iVersion);

					bNicBytes = new byte[iNicNameLength];
					int ibNicBytesSize = bin.read(bNicBytes);
					if (iNicNameLength > ibNicBytesSize) {
						bNicBytes = readCompressAll(bin, iNicNameLength, ibNicBytesSize, bNicBytes);
					}

					bMsgBytes = new byte[iMsgLength];
					int ibMsgBytesSize = bin.read(bMsgBytes);
					if (iMsgLength > ibMsgBytesSize) {
						bMsgBytes = readCompressAll(bin, iMsgLength, ibMsgBytesSize, bMsgBytes);
					}

					bAttDescBytes = new byte[iAttTypeDescLength];
					int ibAttDescBytesSize = bin.read(bAttDescBytes);
					if (iAttTypeDescLength > ibAttDescBytesSize) {
						bAttDescBytes = readCompressAll(bin, iAttTypeDescLength, ibAttDescBytesSize, bAttDescBytes);
					}

					vcPosition.add((long) (iSize + iNicNameLength + iMsgLength + iAttTypeDescLength));
				}
				zfile.close();
			} catch (IOException e) {
				e.printStackTrace();
			}
		} else {
			try {
				RandomAccessFile rf = new RandomAccessFile(filePath, "r");
				byte[] byteBuffer = new byte[48];
				int nPos = 0;
				int iMsgLen = 0;
				while ((nPos = rf.read(byteBuffer)) > 0) {
					// Uses the padded total so the skip lands on the next header.
					iMsgLen = getMessageLength(byteBuffer);
					rf.skipBytes(iMsgLen);
					// This is the file pointer after the record, where the next header starts.
					vcPosition.add(rf.getFilePointer());
				}
				rf.close();
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
		return vcPosition;
	}

	private int getMessageLength(byte[] byteBuffer) {

		// Each length is one byte at offset 25, 26 or 27 of the header. Setting the byte order has
		// no effect on a one-byte get. The three length fields are overwritten here, and later
		// reads size their buffers from them.
		byteBufferTemp = ByteBuffer.wrap(byteBuffer, 25, 1);
		byteBufferTemp.order(byteOrder);
		iMsgLength = byteBufferTemp.get();

		byteBufferTemp = ByteBuffer.wrap(byteBuffer, 26, 1);
		byteBufferTemp.order(byteOrder);
		iNicNameLength = byteBufferTemp.get();

		byteBufferTemp = ByteBuffer.wrap(byteBuffer, 27, 1);
		byteBufferTemp.order(byteOrder);
		iAttTypeDescLength = byteBufferTemp.get();

		// the variable part is padded to a multiple of 4 bytes
		if (((iMsgLength + iNicNameLength + iAttTypeDescLength) % 4) != 0) {
			// Example: lengths 10, 5 and 3 sum to 18, so iTmp is 4. Then 20 - 18 = 2 pad bytes are
			// added to iAttTypeDescLength, and 20 is returned.
			int iTmp = ((iMsgLength + iNicNameLength + iAttTypeDescLength) / 4);
			iAttTypeDescLength += (((iTmp + 1) * 4) - (iMsgLength + iNicNameLength + iAttTypeDescLength));
		}
		return (iMsgLength + iNicNameLength + iAttTypeDescLength);
	}

	/**
	 * Do indexing for current page
	 */
	@Override
	public void readIndexing(ProjectHandler projectHandler, long lExportFileSize, int iExportCount) {
		try {

			this.projectHandler = projectHandler;
			isLineOver = false;
			isStop = false;
			isParsingError = false;
			iErrorType = -1;
			isReadLastPage = false;
			vcTempColPattern = null;
			// This is a shallow copy: adding or removing entries while parsing leaves the
			// handler's list alone, but the elements are shared.
			vcTempColPattern = (Vector) projectHandler.logHandler.vcColPattern.clone();

			isAdvanceSetting = isAdvanceSetting();

			int iTotal = 0;
			new File(projectHandler.sReportOpenFileName).getName();

			int iBUFFER_SIZE = getBufferSize(projectHandler.iVersion);
			byte[] bWrapBytes = new byte[iBUFFER_SIZE];
			byte[] bNicBytes = null;
			byte[] bMsgBytes = null;
			byte[] bAttDescBytes = null;
			int in = 0;

			// This must come before any header parse.
			setByteOrder(projectHandler.iVersion);

			String sLowerOpenFile = projectHandler.sReportOpenFileName.toLowerCase();
			String sOpenFile = projectHandler.sReportOpenFileName;
			if (sLowerOpenFile.endsWith(".zip")) {
				ZipFile zfile = new ZipFile(new File(projectHandler.sReportOpenFileName));
				ZipEntry ze = getZipEntry(zfile, sOpenFile, projectHandler.sReportZipFile);

				DataInputStream bin = new DataInputStream(zfile.getInputStream(ze));
				for (int i = 0; i < projectHandler.arIndex.size(); i++) {

					if (i == 0) {
						bin.skip((Long) projectHandler.arIndex.get(i));
					} else {
						// Only the header of the previous record was read, so the gap is the next
						// offset minus the end of that header. Example: offsets 0 and 120 with a
						// 48-byte header skip 72 bytes.
						bin.skip(((Long) projectHandler.arIndex.get(i) - ((Long) projectHandler.arIndex.get(i - 1) + iBUFFER_SIZE)));
					}

					in = bin.read(bWrapBytes);

					// A stream read may return fewer bytes than asked, so reading continues until
					// the header is full or the stream ends.
					while (in != iBUFFER_SIZE) {
						byte[] bs = new byte[(iBUFFER_SIZE - in)];
						int s = bin.read(bs);
						if (s < 0) {
							break;
						} else {
							System.arraycopy(bs, 0, bWrapBytes, in, s);
							in = in + s;
						}
					}
					ipsParser(bWrapBytes, projectHandler.iVersion);
					// Zip and gzip records read only the header here; their body bytes are passed
					// over by the next skip.
					this.addWELFData();
				}
				bin.close();
				zfile.close();
			} else if (sLowerOpenFile.endsWith(".gz")) {

				GZIPInputStream gin = new GZIPInputStream(new FileInputStream(sOpenFile));
				for (int i = 0; i < projectHandler.arIndex.size(); i++) {

					if (i == 0) {
						gin.skip((Long) projectHandler.arIndex.get(i));
					} else {
						// Same relative skip as the zip branch.
						gin.skip(((Long) projectHandler.arIndex.get(i) - ((Long) projectHandler.arIndex.get(i - 1) + iBUFFER_SIZE)));
					}
					in = gin.read(bWrapBytes);
					while (in != iBUFFER_SIZE) {
						byte[] bs = new byte[(iBUFFER_SIZE - in)];
						int s = gin.read(bs);
						if (s < 0) {
							break;
						} else {
							System.arraycopy(bs, 0, bWrapBytes, in, s);
							in = in + s;
						}
					}
					ipsParser(bWrapBytes, projectHandler.iVersion);
					this.addWELFData();
				}
				gin.close();
			} else {

				RandomAccessFile rf = new RandomAccessFile(sOpenFile, "r");

				for (int i = 0; i < projectHandler.arIndex.size(); i++) {

					System.out.println("projectHandler.arIndex.get(i) : " + projectHandler.arIndex.get(i));
					// Plain files are read by absolute offset. The record layout is header, NIC
					// name, message, attribute description, so these reads must keep this order.
					rf.seek((Long) projectHandler.arIndex.get(i));
					rf.read(bWrapBytes, 0, bWrapBytes.length);
					ipsParser(bWrapBytes, projectHandler.iVersion);
					bNicBytes = new byte[iNicNameLength];
					rf.read(bNicBytes);
					readNicNameMessage(bNicBytes, projectHandler.sEncoding);

					bMsgBytes = new byte[iMsgLength];
					rf.read(bMsgBytes);
					readMessage(bMsgBytes, projectHandler.sEncoding);
					bAttDescBytes = new byte[iAttTypeDescLength];
					rf.read(bAttDescBytes);
					readAttTypeDescMessage(bAttDescBytes, projectHandler.sEncoding);
					this.addWELFData();
				}
				rf.close();

			}

			try {
				if (((projectHandler.lStartReportLine + projectHandler.lEndReportLine) != projectHandler.lCountReport)
						&& (iTotal >= projectHandler.lEndReportLine)) {
					isReadLastPage = false;
				} else {
					isReadLastPage = true;
				}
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
			ex.printStackTrace();
			System.out.println("[BinNXGParser][readIndexing] Exception : " + ex.getMessage());
			iErrorType = 0;
			isParsingError = true;
			isReadLastPage = false;
		}
	}
}
