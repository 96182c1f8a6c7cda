package log.viewer.parser;

import java.io.EOFException;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.RandomAccessFile;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.channels.FileChannel;
import java.util.Date;
import java.util.Vector;
import java.util.zip.GZIPInputStream;
import log.viewer.common.CommonData;
import log.viewer.common.ProjectHandler;

/*
 * Parser for binary NXG resource logs (admitted/denied packets, CPU and memory usage).
 */
public class BinaryNxgResourceParser extends AbstractParser implements LogHandler
{
	private int iLogFlag=0;

	private byte[] bTemps;

	int iLine = 0;

	// Length of pieces of data
	public static final int ADMITTED_NEW_SIZE = 64;
	public static final int ADMITTED_SIZE = 56;
	public static final int DENIED1000_SIZE = 32;
	public static final int DENIED2000_SIZE = 48;
	private ByteBuffer byteBufferTemp;
	private ByteOrder byteOrder;
	int iConvPos=0;
	
	boolean isLastpage=false;

	String sClientSavePath;

	private String sTime;

	private String sAvg;
	private String sTotal;
	private String sPackets;
	private String sBytes;
	private String sSession;

	private Vector vcReadFileListener=new Vector();
	
	private static final ParserHandler parser = new BinaryNxgResourceParser();
	
	/**
	 * returns singleton parser object
	 */
	public static ParserHandler getInstance() {
		return parser;
	}
	

	/**
	 * Flags 3 to 6 select the record layout. Any other flag, or any exception, is ignored, so the
	 * fields keep the previous record's values.
	 */
	public void nxgParser(byte[] bs, int iLogFlag, int iVersion){

		try{

			switch(iLogFlag){

			case 3:	
				nxgAllowPackParser(bs);

				break;

			case 4:
				nxgDenyPackParser(bs);

				break;
			case 5:
				nxgCpuUsageParser(bs);

				break;
			case 6:
				nxgMemUsageParser(bs);

				break;
			}
		}catch(Exception e){
		}
	}
	/**
	 * The timestamp is in seconds and widened to long before scaling, so 1000 becomes 1000000 ms
	 * without int overflow.
	 */
	private void calcTime(long lData)
	{
		lData = lData * 1000;
		Date date = new Date();
		date.setTime(lData);
		sTime = sdfFormat.format(date);
	}

	private void nxgMemUsageParser(byte[] bs) {
		//----------- Date time

		byteBufferTemp = ByteBuffer.wrap(bs,0,4);
		byteBufferTemp.order(byteOrder);
		calcTime(byteBufferTemp.getInt());
		//------------ Average 
		byteBufferTemp = ByteBuffer.wrap(bs,4,4);
		byteBufferTemp.order(byteOrder);
		sAvg = byteBufferTemp.getInt()+"";
		//------------ Total
		byteBufferTemp = ByteBuffer.wrap(bs,8,4);
		byteBufferTemp.order(byteOrder);
		sTotal = byteBufferTemp.getInt()+"";


	}

	private void nxgCpuUsageParser(byte[] bs) {

		//	----------------------------------------------------------
		//							DATE TIME

		byteBufferTemp = ByteBuffer.wrap(bs,0,4);
		byteBufferTemp.order(byteOrder);
		calcTime(byteBufferTemp.getInt());
		/////////////////////////////////  Avg
		byteBufferTemp = ByteBuffer.wrap(bs,4,4);
		byteBufferTemp.order(byteOrder);
		sAvg = byteBufferTemp.getInt()+"";
	}

	/**
	 * Allowed-packet record: time at 0, session at 12, packet count at 16 and byte count at 24;
	 * bytes 4 to 11 are not read into any field.
	 */
	private  void nxgAllowPackParser(byte[] bs) {

		//	----------------------------------------------------------
		//							DATE TIME

		byteBufferTemp = ByteBuffer.wrap(bs,0,4);
		byteBufferTemp.order(byteOrder);
		calcTime(byteBufferTemp.getInt());

		///////////////////////////////  session
		byteBufferTemp = ByteBuffer.wrap(bs,4,4);
		byteBufferTemp.order(byteOrder);

		byteBufferTemp = ByteBuffer.wrap(bs,12,4);
		byteBufferTemp.order(byteOrder);
		sSession = byteBufferTemp.getInt()+"";
		/////////////////////////////////  Packet
		byteBufferTemp = ByteBuffer.wrap(bs,16,8);
		byteBufferTemp.order(byteOrder);
		sPackets = byteBufferTemp.getLong()+"";
		/////////////////////////////////  Bytes
		byteBufferTemp = ByteBuffer.wrap(bs,24,8);
		byteBufferTemp.order(byteOrder);
		// A byte count whose hex form begins with eight f's keeps only the digits after them and
		// is read as unsigned. For example, 0xFFFFFFFF80000000 gives "80000000", which becomes
		// 2147483648.
		String sTmp = Long.toHexString(byteBufferTemp.getLong());
		if(sTmp.startsWith("ffffffff"))
		{
			sTmp = (sTmp).substring(8);
		}
		sBytes = Long.parseLong(sTmp, 16)+"";
	}
	/**
	 * Denied-packet record uses the same offsets as the allowed one but has no session. Its byte
	 * count is kept signed, with no f-prefix adjustment.
	 */
	private void nxgDenyPackParser(byte[] bs) {

		//	----------------------------------------------------------
		//							DATE TIME

		byteBufferTemp = ByteBuffer.wrap(bs,0,4);
		byteBufferTemp.order(byteOrder);
		calcTime(byteBufferTemp.getInt());

		byteBufferTemp = ByteBuffer.wrap(bs,4,4);
		byteBufferTemp.order(byteOrder);

		byteBufferTemp = ByteBuffer.wrap(bs,12,4);
		byteBufferTemp.order(byteOrder);
		/////////////////////////////////  Packet
		byteBufferTemp = ByteBuffer.wrap(bs,16,8);
		byteBufferTemp.order(byteOrder);
		sPackets = byteBufferTemp.getLong()+"";
		/////////////////////////////////  Bytes
		byteBufferTemp = ByteBuffer.wrap(bs,24,8);
		byteBufferTemp.order(byteOrder);
		sBytes = byteBufferTemp.getLong()+"";
	}
	
	
	/**
	 * Column order per flag must match the column pattern; advanced settings take the CSV form
	 * from toCSV instead.
	 */
	public void setParsingData(int iStartLine, int iLogFlag, boolean isAdvanceSet)
	{
		vcParsingData.clear();
		if(isAdvanceSet)
		{
			setParsingData(toCSV(iLogFlag));
		}
		else
		{
			switch(iLogFlag)
			{
			case 3:	
				vcParsingData.add(sTime);
				vcParsingData.add(sSession);	
				vcParsingData.add(sPackets);	
				vcParsingData.add(sBytes);	
				break;

			case 4:
				vcParsingData.add(sTime);
				vcParsingData.add(sPackets);	
				vcParsingData.add(sBytes);
				break;
			case 5:
				vcParsingData.add(sTime);
				vcParsingData.add(sAvg);	
				break;
			case 6:
				vcParsingData.add(sTime);	
				vcParsingData.add(sAvg);	
				vcParsingData.add(sTotal);
				break;
			}
		}
	}
	
	/**
	 * Reads the fields left by the preceding nxgParser call, so it must follow it for each record.
	 */
	public void addWELFData(long lStartLine, int iLogFlag) {
		textAdd(toCSV(iLogFlag), true);
	}
	
	/**
	 * iVersion is not used. The "endian.resource" property decides the order: 0 means
	 * little-endian and any other number big-endian. A missing or non-numeric value makes parseInt
	 * throw. This must run before any record is parsed.
	 */
	public void setByteOrder(int iVersion)
	{
		CommonData.loadServerProperties();

		int iEndian=Integer.parseInt((String)CommonData.mapServerProperty.get("endian.resource"));
		if(iEndian==0)	
			byteOrder=	ByteOrder.LITTLE_ENDIAN;
		else	
			byteOrder=	ByteOrder.BIG_ENDIAN;
		
	}
	
	@Override
	@SuppressWarnings("unchecked")
	public void read (ProjectHandler o) throws Exception
	{
		projectHandler=o;
		vcTempColPattern = null;

		vcTempColPattern = (Vector)projectHandler.logHandler.vcColPattern.clone();

		isAdvanceSetting = isAdvanceSetting();
		

		if(!arData.isEmpty())
		{
			arData.clear();
			arSrcData.clear();
		}
		isLastpage=false;
		isLineOver=false;
		isStop=false;
		isParsingError=false;
		iErrorType=-1;
		int iRead = 0,iTotal=0,i=0,iSize=0,iCount=0;

		// Indexed reading is handled elsewhere and bypasses both branches below.
		if(projectHandler.isFlag)		
		{
			readIndexing(o,-1,-1);
			return;
		}
		else if(projectHandler.sOpenFile.endsWith(".zip"))
		{
			readZip(projectHandler);
		}
		
		else if(projectHandler.sOpenFile.endsWith(".gz"))	
		{
			// parsing gz binary
			
			GZIPInputStream gin = null; 
			try
			{	
				File ff = new File(projectHandler.sOpenFile);
				String sName = ff.getName();
				int iLogFlag = CommonData.getIntance().getNXGLogType(sName);
				int iBUFFER_SIZE = getBufferSize(iLogFlag,projectHandler.iVersion);

				FileInputStream fin = new FileInputStream(projectHandler.sOpenFile);
				gin = new GZIPInputStream(fin);
				
				long lPointer = iBUFFER_SIZE * projectHandler.sLine;
				
				//skipping already parsed line records.
				long lSize = CommonData.getGZOrginalFileSize(projectHandler.sOpenFile);
				lReadFileSize=lSize;
				// An offset past the decompressed size means the requested start line lies beyond
				// the data.
				if((0<=iBUFFER_SIZE * projectHandler.sLine) && (lSize>=iBUFFER_SIZE * projectHandler.sLine))
					gin.skip(lPointer);
				else
				{
					isLineOver=true;
					return;
				}
				
				// buffer for one page of records
				byte[] bBuffers = new byte[iBUFFER_SIZE * projectHandler.eLine];

				int i1=0,iLine=0,iCount1=0;

				// resetting 
				removeData();

				setByteOrder(projectHandler.iVersion);


				while( ( (iRead = gin.read(bBuffers, 0, bBuffers.length)) >= 0))
				{


					// Buffering until bBuffer is full!!!
					while(iRead!=(iBUFFER_SIZE * projectHandler.eLine))
					{
						byte[] bBytes = new byte[(iBUFFER_SIZE * projectHandler.eLine)-iRead];
						int iPart = gin.read(bBytes);
						if(iPart>=0)
						{
							System.arraycopy(bBytes,0,bBuffers,iRead,iPart);
							iRead = iRead + iPart;

						}
						else break;
					}
					// Divide the buffer into records of iBUFFER_SIZE and 
					// process each record
					iCount1 = iRead / iBUFFER_SIZE;
					byte[] bTemps = new byte[iBUFFER_SIZE];
					i1 = 0;
					while(i1<iCount1)
					{

						System.arraycopy(bBuffers,i1*iBUFFER_SIZE,bTemps,0,iBUFFER_SIZE);
						nxgParser(bTemps,iLogFlag,projectHandler.iVersion);

						addWELFData(projectHandler.sLine+iLine,iLogFlag);
						iLine++;
						if(iLine==projectHandler.eLine)
						{
							break;
						}
						i1++;
					}
					if(iLine==projectHandler.eLine)
					{
						break;
					}

				}

				// After a full page, one extra byte is read to tell whether another page follows;
				// -1 marks this as the last page.
				if(iLine >= projectHandler.eLine && !isLastpage)
				{
					if(iLine==projectHandler.eLine) 
					{

						try
						{

							if(gin.read()>=0)
							{
								if(!isLastpage && iLine>=projectHandler.eLine)
									isReadLastPage=false;
							}
							else
							{
								//end of the file in case last record coincide with lline end

								if(iLine==0)
									isLineOver=true;
								else
									isLineOver=false;
								isReadLastPage=true;
								isLastpage=false;
							}
						}
						catch(IOException ie)
						{
							isReadLastPage=true;
							isLastpage=false;
						}
					}

				}
				else
				{
					if(iLine==0)
						isLineOver=true;
					else
						isLineOver=false;

					isLastpage=false;
					isReadLastPage=true;
				}
				gin.close();

			}
			catch (EOFException eof) {
				isLineOver=true;
				isParsingError=true;
				iErrorType = 5;
			      System.out.println("EOF reached");
			    }
			catch (FileNotFoundException fe)
			{
				isParsingError=true;
				iErrorType = 3;
				System.out.println("[GZIPNXGParser][read]FileNotFoundException : "+ fe);
			}
			catch (IOException ioe)
			{
				isParsingError=true;
				iErrorType = 0;
				System.out.println("[GZIPNXGParser][read]IO Error : " + ioe);
			} 
			catch (Exception ex) {
				System.out.println("[GZIPNXGParser][read]Exception : "+ex.getMessage());
				isParsingError=true;
				iErrorType = 0;
				ex.printStackTrace();
			}
			finally
			{
				try
				{
					if(gin!=null)
						gin.close();
				}
				catch(Exception ex)
				{
				}
			}
			
		}// end loading compressed file

		// Loading uncompressed binary file
		else
		{
			File ff = new File(projectHandler.sOpenFile);
			String sName = ff.getName();
			int iLogFlag = CommonData.getIntance().getNXGLogType(sName);
			int iBUFFER_SIZE = getBufferSize(iLogFlag,projectHandler.iVersion);

			ByteBuffer byteBuffer = ByteBuffer.allocateDirect(projectHandler.eLine * iBUFFER_SIZE);		
			setByteOrder(projectHandler.iVersion);
			RandomAccessFile rf = null;
			FileChannel fc=null;
			byte[] bTempBytes = null;
			try
			{
				rf = new RandomAccessFile(projectHandler.sOpenFile,"r");
				lReadFileSize=rf.length();

				fc = 	rf.getChannel();
				System.out.println("fc.size() : "+ fc.size());
				System.out.println("(BUFFER_SIZE * handler.sLine) : "+ (iBUFFER_SIZE * projectHandler.sLine));
				// A start offset equal to the file size is accepted and yields zero records.
				if((0 > iBUFFER_SIZE * projectHandler.sLine) || (fc.size() < iBUFFER_SIZE * projectHandler.sLine))
				{
					isLineOver=true;		
					return;
				}
				
				fc.position(iBUFFER_SIZE * projectHandler.sLine);
				// A single read fills at most one page. At end of file it returns -1, and -1 /
				// iBUFFER_SIZE is 0 in Java, so no record is parsed.
				iSize = fc.read(byteBuffer);
				byteBuffer.flip();
				iCount = iSize / iBUFFER_SIZE;
				bTempBytes = new byte[iBUFFER_SIZE];
				for(i=0;i<iCount;i++){


					byteBuffer.get(bTempBytes,0,iBUFFER_SIZE);  
					nxgParser(bTempBytes,iLogFlag,projectHandler.iVersion);
					iTotal++;

					addWELFData(projectHandler.sLine+i,iLogFlag);

				}


				byteBuffer.clear();

				// Reading through the channel moves the RandomAccessFile pointer, so comparing it
				// with the length shows whether data remains after this page.
				if(rf.getFilePointer()!=rf.length() && !isLastpage && iTotal>=projectHandler.eLine)
				{
					isReadLastPage=false;
				}
				else
				{
					isLastpage=false;
					if(!isStop)
					{
						if(iTotal==0)
							isLineOver=true;
						else
							isLineOver=false;

						isReadLastPage=true;
					}
					else
						isReadLastPage=false;
				}
				fc.close();
				rf.close();
			} 
			catch (EOFException eof) {
				isLineOver=true;
				isParsingError=true;
				iErrorType = 5;
			      System.out.println("EOF reached");
			    }
			catch (FileNotFoundException fe)
			{
				isParsingError=true;
				iErrorType = 3;
				System.out.println("[BinNXGParser][read]FileNotFoundException : "+ fe);
			}
			catch (IOException ioe)
			{
				isParsingError=true;
				iErrorType = 0;

				System.out.println("IO Error " + ioe);
			}catch (Exception ex) {

				ex.printStackTrace();
				System.out.println("[BinNxgParser][read(ProejctHandler o)]");
				isParsingError=true;
				iErrorType = 0;
			}
			finally
			{
				try
				{
					if(fc!=null)
						fc.close();
					if(rf!=null)
						rf.close();
				}
				catch(Exception e)
				{
				}
			}
		}
	}// end read() 

}
