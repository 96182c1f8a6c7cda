package log.viewer.parser;

import java.io.BufferedInputStream;
import java.io.EOFException;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.RandomAccessFile;
import java.nio.ByteBuffer;
import java.nio.channels.FileChannel;
import java.util.Enumeration;
import java.util.Vector;
import java.util.zip.GZIPInputStream;
import log.viewer.common.CommonData;
import log.viewer.common.CommonUtil;
import log.viewer.common.FilterHandler;
import log.viewer.common.ProgressRecord;
import org.apache.tools.zip.ZipEntry;
import org.apache.tools.zip.ZipFile;

/**
 * Parser for fixed-size binary log records. Filtered output goes to a RandomAccessFile, and
 * vcFilterFile lists the non-empty result files.
 */
public class BinaryNxgResourceParser extends AbstractParser implements LogHandler
{
	
	private boolean	isAdvanceSet	= false;												// 고급필터 사용여부
	
	private int				iCurrentKb		= 0;
	private int				iTotalKb			= 0;
	
	private int				iLogFlag			= 0;
	
	private boolean		bWriteFilePath	= false;
	private byte[]		bTemps;
	
	private RandomAccessFile	rf2	= null;																			// 필터링 정보를 저장할 객체
	
	private int		iProgress = 0;
	private long 	lOffset 	= 0;
	
	private	String		sFileName	= "";																// 마지막 파일명 저장
	
	int	iLine	= 0;
	
	/**
	 * Filters fixed-size binary records from plain, gz or zip inputs and writes matches through
	 * filterAnalysis into rf2, reporting progress per file.
	 */
	@Override
	public void filter( Object obj )
	{	
		FilterHandler	filterHandler = (FilterHandler) obj;
				
		projectHandler = filterHandler.projectHandler;
		vcTempColPattern = null;
		vcTempColPattern = (Vector) projectHandler.logHandler.vcColPattern.clone();			// 로그 컬럼명 패턴
		
		isAdvanceSetting = isAdvanceSetting();
		
		isAdvanceSet = isAdvanceSetting();
		System.err.println("isAdvanceSet : "+isAdvanceSet);
		
		try
		{
			int iSize = filterHandler.vcItem.size();
			
			String[] sRules 		= new String[iSize];
			String[] sLogics 		= new String[iSize];
			int[] iColIndexes		= new int[iSize];
			String[] sColNames		= new String[iSize];
			String[] sDatas			= new String[iSize];
			String[] sAndOrs		= new String[iSize];
					
			long lFrom	= 0;
			long lTo	= 0;
			if ( filterHandler.isDateCheck )
			{
				lFrom 		= getFilterDate( filterHandler, 0 );
				lTo 			= getFilterDate( filterHandler, 1 );
			}
			
			boolean	isTime = filterHandler.isDateCheck;
			
			if ( !filterHandler.isRegExp )															// 멀티 필터
			{
				iAndOr = 0;
				Vector<String>	vcAndOr = new Vector(iSize);
				
				for ( int i = 0; i < iSize; i++ )
				{
					Vector		vcTemp		= (Vector)	filterHandler.vcItem.get(i);
					
					// Item layout: 0 value, 1 column index, 2 column name, 3 logic, 4 rule, 5
					// AND/OR connector. A non-numeric column index throws NumberFormatException,
					// which this method does not catch.
					sDatas[i]					= vcTemp.get(0).toString().trim();
					iColIndexes[i]		= Integer.parseInt( vcTemp.get(1).toString().trim() );
					sColNames[i]			= vcTemp.get(2).toString().trim();
					sLogics[i]				= vcTemp.get(3).toString().trim();
					sRules[i]					= vcTemp.get(4).toString().trim();
					sAndOrs[i]				= vcTemp.get(5).toString().trim();
					
					if ( i < (iSize-1) )
						vcAndOr.add( sAndOrs[i] );
				}
				
				// The last item's connector is not collected. Mixed AND/OR gives 2, only OR gives
				// 1, and only AND or no connector at all (a single item) gives 0.
				if ( vcAndOr.contains( "AND" ) && vcAndOr.contains( "OR" ) )
					iAndOr = 2;
				else if ( vcAndOr.contains("AND") )
					iAndOr = 0;
				else if ( vcAndOr.contains("OR") )
					iAndOr = 1;		
			}
			else																										// 정규식 필터
			{
				// In regular-expression mode only the first item is used, as the expression.
				sRegularExp = ((Object) filterHandler.vcItem.get(0)).toString();
			}
			
			
			String		sSavePath = null;
					
			isResultView = false;
			
			String	sTempSavePath = "";
			
			vcFilterFile = new Vector();
			
			// Overwrite or remote runs write under the working directory plus sTempPath instead of
			// the chosen save folder.
			if ( filterHandler.isOverwrite || filterHandler.isRemote )
				sTempSavePath = System.getProperty("user.dir") + filterHandler.sTempPath;
			else
				sTempSavePath = filterHandler.sSavePath;
			
			sFileName		= ((Object)filterHandler.vcFile.get(0)).toString();
			
			int iIndex 	= sFileName.toLowerCase().indexOf(".zip(");
	    
			String sZipFile = "";
	    
			// Splits a "dir/a.zip(entry)" name: sFileName becomes "dir/a.zip" and sZipFile becomes
			// "entry". For "/logs/a.zip(b.log)", iIndex is 7, sFileName is "/logs/a.zip" and
			// sZipFile is "b.log". A name that starts with ".zip(" is not split.
			if ( iIndex > 0 )
			{
				sZipFile	= sFileName.substring( 0, iIndex );
				sZipFile	= sFileName.substring( sZipFile.lastIndexOf("/")+1, sFileName.length() );
					
				sFileName	= sFileName.substring(0, iIndex +4 );
					
				iIndex		= sZipFile.toLowerCase().indexOf(".zip(");
	        sZipFile	= sZipFile.substring(iIndex +5, sZipFile.length() - 1 );
			}
				    
			
			if ( filterHandler.sSaveFileName.equals("") )
			{
				sSavePath = sTempSavePath + "/" +filterHandler.getFilterGroupName()+ "/" +filterHandler.sName+ "/" + new File( sFileName ).getName();
				
				// Derives the output name: a ".gz" suffix is dropped, then a 3-character extension
				// is replaced by ".log", otherwise ".log" is appended. "b.nxg.gz" gives "b.log"
				// and "b.data" gives "b.data.log". A zip entry's output is named after the entry,
				// in the same folder.
				if ( sSavePath.lastIndexOf(".") != -1 )
				{
					if ( sSavePath.lastIndexOf(".gz") != -1 )
					{
						sSavePath = sSavePath.substring( 0, sSavePath.lastIndexOf(".") );
						
						String sTemp = sSavePath.substring( sSavePath.lastIndexOf(".")+1 );
						if ( sTemp.length() == 3 )
							sSavePath = sSavePath.substring( 0, sSavePath.lastIndexOf(".") ) + ".log";
						else
							sSavePath = sSavePath + ".log";
					}
					else if ( sSavePath.lastIndexOf(".zip") != -1 )								// zip 파일 일경우
					{
						sSavePath = sSavePath.substring( 0, sSavePath.lastIndexOf("/")+1 ); 
						sSavePath += sZipFile;
					}
					else
					{
						String sTemp = sSavePath.substring( sSavePath.lastIndexOf(".")+1 );
						if ( sTemp.length() == 3 )
							sSavePath = sSavePath.substring( 0, sSavePath.lastIndexOf(".") ) + ".log";
						else
							sSavePath = sSavePath + ".log";
					}
				}
				else
					sSavePath = sSavePath + ".log";
				
				// The result is shown directly only when a single input produces the output.
				if ( filterHandler.vcFile.size() == 1 )
					isResultView = true;
			}
			else
			{
				isResultView = true;
				// An explicit save name makes every input file merge into this one output file.
				sSavePath = sTempSavePath + "/" +filterHandler.getFilterGroupName()+ "/" +filterHandler.sName+ "/" + filterHandler.sSaveFileName + ".log";;
			}
			
			// The output folder is created with all its parents if missing.
			if ( !new File( new File(sSavePath).getParent() ).exists() )
				new File( new File(sSavePath).getParent() ).mkdirs();
			
			boolean isExist = new File(sSavePath).exists();
	
			// Without overwrite, an existing output gets a new name from increaseFilenm. The
			// extension rule runs again first, which leaves a name already ending in ".log"
			// unchanged.
			if ( !filterHandler.isOverwrite )
			{
				if ( isExist )
				{
					if ( sSavePath.lastIndexOf(".") != -1 )
					{
						if ( sSavePath.lastIndexOf(".gz") != -1 )
						{
							sSavePath = sSavePath.substring( 0, sSavePath.lastIndexOf(".") );
							
							String sTemp = sSavePath.substring( sSavePath.lastIndexOf(".")+1 );
							if ( sTemp.length() == 3 )
								sSavePath = sSavePath.substring( 0, sSavePath.lastIndexOf(".") ) + ".log";
							else
								sSavePath = sSavePath + ".log";
						}
						else if ( sSavePath.lastIndexOf(".zip") != -1 )								// zip 파일 일경우
						{
							sSavePath = sSavePath.substring( 0, sSavePath.lastIndexOf("/")+1 ); 
							sSavePath += sZipFile;
						}
						else
						{
							String sTemp = sSavePath.substring( sSavePath.lastIndexOf(".")+1 );
							if ( sTemp.length() == 3 )
								sSavePath = sSavePath.substring( 0, sSavePath.lastIndexOf(".") ) + ".log";
							else
								sSavePath = sSavePath + ".log";
						}
					}
					else
						sSavePath = sSavePath + ".log";
					
					
					sSavePath = CommonUtil.increaseFilenm( new File( sSavePath ).getAbsolutePath() );
				}
	
			}
				
			// Paths are kept with '/' so the contains checks on vcFilterFile compare equal forms.
			if (sSavePath.indexOf("\\")!= -1)		sSavePath = sSavePath.replace('\\', '/');
					
			rf2				= new RandomAccessFile( sSavePath, "rw" );
					
			// The byte order depends on the project version and must be set before any record is
			// read.
			setByteOrder( filterHandler.projectHandler.iVersion );					// 바이트 순서 변경
			
			// Stop flag and counters are reset at the start of each run, because the fields carry
			// over from a previous call.
			isStop = false;							// 정지 버튼 플래그 true-정지   false-정지안함
			
			iLine = 0;
			iProgress 	= 0;
			lOffset 		= 0;
			
			iFilter		= 0;
			
			long					lTotSize		= 0;
			// The total uses the uncompressed size for gz and the sizes of matching entries for
			// zip, so the progress total matches the bytes counted in lOffset. An empty sZipFile
			// matches every entry, because endsWith("") is true.
			for ( int i = 0; i < filterHandler.vcFile.size(); i++ )
			{
				if ( ((Object)filterHandler.vcFile.get(i)).toString().endsWith(".gz") )
				{
					lTotSize	+= CommonData.getGZOrginalFileSize( ((Object)filterHandler.vcFile.get(i)).toString() );
				}
				else if ( sFileName.endsWith(".zip") )
				{
					ZipFile 	zfile 	= new ZipFile( new File( sFileName ) );
					ZipEntry 	ze			= null;
					
					Enumeration	e			= zfile.getEntries();
					
					while ( e.hasMoreElements() )
					{
						ze = (ZipEntry) e.nextElement();
						
						if ( ze.getName().endsWith( projectHandler.sZipFile ) )
						{
							lTotSize +=ze.getSize();
						}
							
					}
					zfile.close();
				
				}
				else
				{
					lTotSize	+= new File( ((Object)filterHandler.vcFile.get(i)).toString() ).length();
				}
				
			}
			
			iCurrentKb		= 0;
			// The total is kept in KB as an int.
			iTotalKb		= (int)(lTotSize / 1024);
			
			ProgressRecord		rcdProgress = new ProgressRecord();
			
			rcdProgress.iProgressType 	= 0;

			rcdProgress.lCurrent				= 0;
			rcdProgress.sSaveFileName		= "0";

			if ( sZipFile.equals("") )
				rcdProgress.sOpenFileName		= new File(sFileName).getName();
			else
				rcdProgress.sOpenFileName		= new File(sZipFile).getName();
			
			rcdProgress.lTotalSize			= iTotalKb;
			rcdProgress.lCurrentSize		= 0;
			
			fireProgressValue( rcdProgress );
			
			bWriteFilePath	= false;
						
			iLogFlag 				= 0;
			
			// Files are handled in order. The stop flag ends the run between files and between
			// records.
			for ( int i = 0; i < filterHandler.vcFile.size() && !isStop; i++ )							// 바이너리 로그 여러개 한 Log 파일로 병합하는 경우를 위해
			{
				String sOpenFile = ((Object)filterHandler.vcFile.get(i)).toString();					// zip or gz인 경우 zipfile, zipfile(*.log) 가 넘어옴
					
				sFileName = sOpenFile;
				
				iIndex 		= sFileName.toLowerCase().indexOf(".zip(");
				
				sZipFile 	= "";
    			    
				if ( iIndex > 0 )
				{
					sZipFile	= sFileName.substring( 0, iIndex );
					sZipFile	= sFileName.substring( sZipFile.lastIndexOf("/")+1, sFileName.length() );
				     	
					sFileName	= sFileName.substring(0, iIndex +4 );
				     		
					iIndex		= sZipFile.toLowerCase().indexOf(".zip(");
					sZipFile	= sZipFile.substring(iIndex +5, sZipFile.length() - 1 );
				}
				    
					
				if (sOpenFile.indexOf("\\")!= -1)		sOpenFile = sOpenFile.replace('\\', '/');
			
				// Without an explicit save name each input gets its own output. The previous
				// output is closed, deleted if empty, or otherwise recorded once, and a new one is
				// opened under this input's name.
				if ( i > 0 )
				{
					if ( filterHandler.sSaveFileName.equals("") )
					{
							rf2.close();
							
							if (sSavePath.indexOf("\\")!= -1)		sSavePath = sSavePath.replace('\\', '/');
							
							File fileSave = new File( sSavePath );
							
							if ( fileSave.length() <= 0 )				fileSave.delete();
							else
							{
								if ( fileSave.length() > 0 && !vcFilterFile.contains( sSavePath ) )
									vcFilterFile.add( sSavePath );
							}
								
							sSavePath = sTempSavePath + "/" +filterHandler.getFilterGroupName()+ "/" +filterHandler.sName+ "/" + new File( sOpenFile ).getName();
							
							if ( sSavePath.lastIndexOf(".") != -1 )
							{
								if ( sSavePath.lastIndexOf(".gz") != -1 )
								{
									sSavePath = sSavePath.substring( 0, sSavePath.lastIndexOf(".") );
									
									String sTemp = sSavePath.substring( sSavePath.lastIndexOf(".")+1 );
									if ( sTemp.length() == 3 )
										sSavePath = sSavePath.substring( 0, sSavePath.lastIndexOf(".") ) + ".log";
									else
										sSavePath = sSavePath + ".log";
								}
								else if ( sSavePath.lastIndexOf(".zip") != -1 )								// zip 파일 일경우
								{
									sSavePath = sSavePath.substring( 0, sSavePath.lastIndexOf("/")+1 ); 
									sSavePath += sZipFile;
								}
								else
								{
									String sTemp = sSavePath.substring( sSavePath.lastIndexOf(".")+1 );
									if ( sTemp.length() == 3 )
										sSavePath = sSavePath.substring( 0, sSavePath.lastIndexOf(".") ) + ".log";
									else
										sSavePath = sSavePath + ".log";
								}
							}
							else
								sSavePath = sSavePath + ".log";
							
							isExist = new File(sSavePath).exists();
	
							if ( !filterHandler.isOverwrite )
							{
								if ( isExist )
									sSavePath = CommonUtil.increaseFilenm( new File( sSavePath ).getAbsolutePath() );
							}
				
							rf2		= new RandomAccessFile( sSavePath, "rw" );
					}
				}
				
				sFileName = sOpenFile;
				
				iIndex 		= sFileName.toLowerCase().indexOf(".zip(");
	    	
				sZipFile 	= "";
	    	
				if ( iIndex > 0 )
				{
					sZipFile	= sFileName.substring( 0, iIndex );
					sZipFile	= sFileName.substring( sZipFile.lastIndexOf("/")+1, sFileName.length() );
	    	    	
					sFileName	= sFileName.substring(0, iIndex +4 );
	    	    	
					iIndex		= sZipFile.toLowerCase().indexOf(".zip(");
					sZipFile	= sZipFile.substring(iIndex +5, sZipFile.length() - 1 );
				}
				
				if ( sFileName.endsWith(".zip") )														// .zip 로그 파일 읽기
				{
					try
					{
						ZipFile zfile = new ZipFile( new File( sFileName )  );
				
						ZipEntry ze	= null;
							
						Enumeration 	e = zfile.getEntries();
								
						int	l	= 0;
						
						bTemps			= null;
						
						while ( e.hasMoreElements() && !isStop )
						{
							ze 					= (ZipEntry) e.nextElement();
									
							String sName = ze.getName();
					    		
							iLogFlag			= CommonData.getIntance().getNXGLogType( sName );							// 로그 타입 설정
					    		
							int	iBUFFER_SIZE	= getBufferSize( iLogFlag, projectHandler.iVersion );
												
							// Only the entry named by sZipFile is read, or every entry when
							// sZipFile is empty.
							if ( projectHandler.sZipFile.equals("") || ze.getName().trim().equals( projectHandler.sZipFile.trim() ) )
							{
								BufferedInputStream bis 	= new BufferedInputStream( zfile.getInputStream(ze) );
	
								isStop = false;		
								
								byte[]	bBuffers 	= new byte[iBUFFER_SIZE*50000];
								while ( (l = bis.read( bBuffers, 0, bBuffers.length )) >= 0 && !isStop )
								{
									// A single read may return fewer bytes than asked, so keep
									// reading until the buffer is full or the stream ends;
									// otherwise records would lose their alignment to
									// iBUFFER_SIZE. With iBUFFER_SIZE 200 the buffer is 10,000,000
									// bytes, 50000 records.
									if ( l != ( iBUFFER_SIZE*50000 ) )
									{
										int s = 0;
										while ( l != (iBUFFER_SIZE*50000) )
										{
											byte[]	bs	= new byte[ (iBUFFER_SIZE*50000) - l ];
											s			= bis.read(bs);
											
											if ( s < 0) break;
											
											System.arraycopy( bs, 0, bBuffers, l, s );              	
											l += s;
										}
									}	                  
	                  
									// Only whole records are passed on. With iBUFFER_SIZE 200 and
									// l 1050 at stream end, 5 records are filtered and the last 50
									// bytes are dropped.
									int		iCount		= l / iBUFFER_SIZE;
									
									bTemps	= new byte[iBUFFER_SIZE];
									
									for ( int j = 0; j < iCount && !isStop; j++  )
									{
										System.arraycopy( bBuffers, j * iBUFFER_SIZE, bTemps, 0, iBUFFER_SIZE );
										// lOffset is a running byte count over all inputs of this
										// run and drives the KB progress; it is reset only before
										// the file loop.
										lOffset  +=	iBUFFER_SIZE;
									
										filterAnalysis( filterHandler, lFrom, lTo, sRules, sLogics, iColIndexes, sDatas, isTime, sAndOrs, sOpenFile, rcdProgress );
									}
								}
								
								bis.close();
							}
						}
						
						rcdProgress.iProgressType = 0;
						rcdProgress.lCurrent = iLine;
						rcdProgress.sSaveFileName = iFilter+"";
						
						if ( sZipFile.equals("") )
							rcdProgress.sOpenFileName = new File(sFileName).getName();
						else
							rcdProgress.sOpenFileName = new File(sZipFile).getName();
						
						rcdProgress.lTotalSize = iTotalKb;
						
						iCurrentKb			= (int)( lOffset / 1024);
						rcdProgress.lCurrentSize = iCurrentKb;
						fireProgressValue(rcdProgress);
						
						iProgress 	= 0;
						
						bWriteFilePath = false;
											    	
						zfile.close();
					}
					catch (Exception ex) 
					{
						ex.printStackTrace();
					}
					
				}
				else if ( sFileName.endsWith(".gz") )
				{
					// A gz file whose original size comes back negative is skipped.
					if ( CommonData.getGZOrginalFileSize( sOpenFile ) < 0 )						continue;
	
					iLogFlag				= CommonData.getIntance().getNXGLogType( sFileName );
					
					int	iBUFFER_SIZE	= getBufferSize( iLogFlag, filterHandler.projectHandler.iVersion );
					
					// The inflater buffer is 5000 bytes. The record buffer holds 5000 records,
					// fewer than for zip and plain files.
					GZIPInputStream gin 	= new GZIPInputStream( new FileInputStream( new File( sOpenFile ) ), 5000 );
	
					byte[] 	bBuffers 			= new byte[iBUFFER_SIZE*5000];
					
					int			l							= 0;	
							
					try
					{
						bTemps			= null;
						
						while ( (l = gin.read( bBuffers, 0, bBuffers.length )) >= 0 && !isStop )
						{
							try
							{
								if ( l != ( iBUFFER_SIZE*5000 ) )
								{
									int s = 0;
									while ( l != (iBUFFER_SIZE*5000) )
									{
										byte[]	bb			= new byte[ (iBUFFER_SIZE*5000) - l ];
										s					= gin.read(bb);
										
										if ( s < 0) break;
										
										System.arraycopy( bb, 0, bBuffers, l, s );              	
										l += s;
									}
								}
							}
							catch (EOFException ex) 
							{
								System.err.println("[GZIPNXGParser][filterAdvance()] : " + ex.getMessage() );
							}
							
							int		iCount	= l / iBUFFER_SIZE;
							
							bTemps	= new byte[iBUFFER_SIZE];
							
							for ( int j = 0; j < iCount && !isStop; j++  )
							{
							
								System.arraycopy( bBuffers, j * iBUFFER_SIZE, bTemps, 0, iBUFFER_SIZE );
								lOffset  +=	iBUFFER_SIZE;
									    
								filterAnalysis( filterHandler, lFrom, lTo, sRules, sLogics, iColIndexes, sDatas, isTime, sAndOrs, sOpenFile, rcdProgress );
							}
							
						}
					}
					catch (EOFException ex) 
					{
						System.err.println("[BinaryNXGResourceParser][filter()] : " + ex.getMessage() );
					}
					
					// Progress is reported once per input file, after all its records are
					// processed.
					rcdProgress.iProgressType = 0;
					rcdProgress.lCurrent = iLine;
					rcdProgress.sSaveFileName = iFilter+"";
					rcdProgress.sOpenFileName = new File(sFileName).getName();
					rcdProgress.lTotalSize = iTotalKb;
					
					iCurrentKb			= (int)( lOffset / 1024);
					rcdProgress.lCurrentSize = iCurrentKb;
					fireProgressValue(rcdProgress);
					
					iProgress 	= 0;
					
					bWriteFilePath = false;
					
					gin.close();
				}
				else
				{
					iLogFlag				= CommonData.getIntance().getNXGLogType( sFileName );
					
					int						iBUFFER_SIZE	= getBufferSize( iLogFlag, filterHandler.projectHandler.iVersion );
					
					RandomAccessFile 	fin		= new RandomAccessFile( sOpenFile, "rw" );
					FileChannel		fc			= fin.getChannel();
					ByteBuffer				byteBuffer	= ByteBuffer.allocateDirect(iBUFFER_SIZE*50000);	
				    
				    int							iPos			= 0;
				    
				    bTemps = null;
				    	
				    while ((iPos = fc.read( byteBuffer )) > 0 && !isStop )
				    {
				    	byteBuffer.flip();
				    			
				    	int iCount = iPos / iBUFFER_SIZE;
				    	
				    	bTemps = new byte[iBUFFER_SIZE];
				    			
				    	for ( int j = 0; j < iCount && !isStop; j++  )
				    	{
				    		byteBuffer.get( bTemps, 0, iBUFFER_SIZE );
				    		// The channel shares its position with fin, so for plain files this is
				    		// the end of the chunk read so far in this file, not a running total.
				    		lOffset = fin.getFilePointer();
				    			    
				    		filterAnalysis( filterHandler, lFrom, lTo, sRules, sLogics, iColIndexes, sDatas, isTime, sAndOrs, sOpenFile, rcdProgress );
				    	}
				    	byteBuffer.clear();
				    }
				    
			    	rcdProgress.iProgressType = 0;
			    	rcdProgress.lCurrent = iLine;
			    	rcdProgress.sSaveFileName = iFilter+"";
			    	rcdProgress.sOpenFileName = new File(sFileName).getName();
			    	rcdProgress.lTotalSize = iTotalKb;
			    		    	
			    	iCurrentKb			= (int)( lOffset / 1024);
			    	rcdProgress.lCurrentSize = iCurrentKb;
			    	fireProgressValue(rcdProgress);
			    	
			    	iProgress 	= 0;
			    			     
			    	bWriteFilePath = false;
			    	
				   	fc.close();
				   	fin.close();
				}
				
				if (sSavePath.indexOf("\\")!= -1)		sSavePath = sSavePath.replace('\\', '/');
				
				// The output is listed only once and only when something was written to it.
				if ( new File( sSavePath ).length() > 0 && !vcFilterFile.contains( sSavePath ) )
					vcFilterFile.add( sSavePath );
				
				// The result view is used only when exactly one non-empty output exists.
				if ( vcFilterFile.size() == 1 )
					isResultView = true;
				else
					isResultView = false;
				
				try
				{
					Thread.sleep(500);
				}
				catch (InterruptedException ee) { ee.printStackTrace(); }
			}

			// The last output is closed here; if nothing matched, the empty file is deleted and
			// not listed.
			rf2.close();
			
			if (sSavePath.indexOf("\\")!= -1)		sSavePath = sSavePath.replace('\\', '/');							// \\ 제거
			
			File fileSave = new File( sSavePath );
			
			if ( fileSave.length() <= 0 )				fileSave.delete();
			else
			{
				if ( fileSave.length() > 0 && !vcFilterFile.contains( sSavePath ) )
					vcFilterFile.add( sSavePath );
			}
			
			if ( vcFilterFile.size() == 1 )
				isResultView = true;
			else
				isResultView = false;
		} 
		catch (EOFException eof) {
			System.out.println("EOF reached");
		} catch (IOException ioe) {
			System.out.println("IO Error " + ioe);
		}
		
	}
}
