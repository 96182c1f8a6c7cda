package log.viewer.parser;

import java.io.BufferedInputStream;
import java.io.DataInputStream;
import java.io.EOFException;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.RandomAccessFile;
import java.nio.ByteBuffer;
import java.nio.channels.FileChannel;
import java.util.ArrayList;
import java.util.Collections;
import java.util.StringTokenizer;
import java.util.Vector;
import java.util.zip.GZIPInputStream;
import log.viewer.common.CommonData;
import log.viewer.common.ProgressRecord;
import org.apache.tools.zip.ZipEntry;
import org.apache.tools.zip.ZipFile;

/**
 * Text파일 parsing 담당 class
 */
public class TextParser extends AbstractParser implements LogHandler
{
    /**
     * Read buffer for the plain-file line count. It is allocated once per getLastLineNumber call
     * and emptied with clear() after every chunk.
     */
    private ByteBuffer buffer;
    /** Data Delimiter */
    private String sDelim = "\n";
    /** byte Data Delimiter */
    private byte[] bDelims = sDelim.getBytes();
    /**
     * Only the first byte of bDelims and of bDelims2 is compared when checking whether a chunk
     * ends on a line break.
     */
    private byte[] bDelims2 = "\r".getBytes();
    /** End of File */
    boolean isLastpage = false;
    
    /** Merge line가 1 이상일 경우 합쳐서 하나의 row를 구성하는 Data */
    private StringBuffer sbMergeLine = new StringBuffer();
    /** Current Merged Line 개수 */
    private int iCnt = 0;
    
    private int iCurrentSize = 0;
    private int iLine = 0;
    /** 읽어 올 버퍼 사이즈 */
    private int iStandardBufferSize = 3276800;
    private int iTotalKb = 0;
    
    /**
     * Running line total for getLastLineNumber. It is reset when the method starts and set to -1
     * when the count is stopped.
     */
    private int line = 0;
    
    private long lLastLine;
    /** 파일에서 읽힌 byte 수 */
    private int iPos = 0;
    /**
     * Byte offset for the plain-file branch of getLastLineNumber. The zip and gz branches count
     * into a local of the same name instead.
     */
    private long lOffset = 0;
    
    /**
     * Loads at most iEndLine rows from the end of a plain, .zip or .gz log by reading only its
     * final iStandardBufferSize bytes. Returns the number of rows before that tail, as computed in
     * reverseToken, or -1 when stopped during a .zip or .gz read.
     */
    @Override
    public long readTxtTail(String sPath, String sZip, int iEndLine)
    {
        int iBufferSize = iStandardBufferSize;
        
        // pattern cloning
        vcTempColPattern = null;
        // Working copy of the column patterns, so the parse runs against the patterns as they
        // stood when it began. Vector.clone copies the list, not its elements.
        vcTempColPattern = (Vector)projectHandler.logHandler.vcColPattern.clone();
        isAdvanceSetting = isAdvanceSetting();
        isStop = false;
        
        // arData and arSrcData are cleared together; both start empty for the new tail.
        if( !arData.isEmpty() ){
            arData.clear();
            arSrcData.clear();
        }
        
        try
        {
            // 1) zip 파일인 경우
            if( sPath.endsWith(".zip") )
            {
                ZipFile zfile = new ZipFile(new File(sPath));
                ZipEntry ze =  zfile.getEntry(sZip);
                DataInputStream dis = new DataInputStream(zfile.getInputStream(ze));
                
                long lSize = ze.getSize();
                
                // Start of the tail window. A 5,000,000-byte entry gives 1,723,200 and a full-size
                // buffer. A 1,000-byte entry gives 0 and a 1,000-byte buffer, so the cast below
                // stays within int.
                long lBottom = lSize-iBufferSize;
                byte bBuffers[];
                
                if(lBottom < 0)
                {
                    lBottom = 0;
                    bBuffers = new byte[(int)lSize];
                }else{
                    bBuffers = new byte[iBufferSize];
                }
                
                // 총 읽을 파일의 사이즈를 최대 읽어 올 버퍼 size 만큼 skip한다.
               
                dis.skip(lBottom);
                
                if(isStop) return -1;
                
                // One read may return fewer bytes than asked. The loop keeps reading until the
                // buffer is full or the stream ends, and nPos then holds the count actually
                // filled.
                int nPos = 0;
                nPos = dis.read(bBuffers,0,bBuffers.length);
                while(nPos != bBuffers.length) {
                    byte[] bb = new byte[bBuffers.length - nPos];
                    int s = dis.read(bb);
                    if(s < 0) break;
                    System.arraycopy(bb, 0, bBuffers, nPos, s);
                    nPos += s;
                }
                
                reverseToken(sPath, bBuffers, nPos, sDelim, iEndLine, lSize);
                
                dis.close();
                zfile.close();
            }
            // 2) .gz 파일인 경우
            else if( sPath.endsWith(".gz") )
            {
                // The uncompressed size of a .gz file is only known after decompressing all of it.
                // This first pass counts bytes, and a second stream is opened for the tail.
                long lSize = 0;
                GZIPInputStream gis = null;
                
                try 
                {
                    gis = new GZIPInputStream(new FileInputStream(sPath),4096);
                    byte[] buffer = new byte[4096];
                    int l = 0;
                    
                    while( (l = gis.read(buffer,0,buffer.length)) >= 0 && !isStop)
                    {
                        lSize += l;
                    }
                    
                    gis.close();
                    
                    if(isStop)
                    {
                        isStop = false;
                        isLastpage = false;
                        return -1;
                    }
                }
                catch(Exception e) {
                    e.printStackTrace();
                }
                
                long lBottom = lSize-iBufferSize;
                byte bBuffer[];
                
                if(lBottom < 0)
                {
                    lBottom = 0;
                    bBuffer = new byte[(int)lSize];
                }else{
                    bBuffer = new byte[iBufferSize];
                }
                
                gis = new GZIPInputStream(new FileInputStream(sPath),4096);
                // skip on a GZIPInputStream decompresses and discards the skipped bytes, so
                // reading the tail costs a second full decompression.
                gis.skip(lBottom);
                
                int nPos = 0;
                
                nPos = gis.read(bBuffer,0,bBuffer.length);
                
                while(nPos != bBuffer.length) {
                    byte[] bb = new byte[bBuffer.length - nPos];
                    int s = gis.read(bb);
                    if(s < 0) break;
                    System.arraycopy(bb, 0, bBuffer, nPos, s);
                    nPos += s;
                }
                
                reverseToken(sPath, bBuffer, nPos, sDelim, iEndLine, lSize);
                
                gis.close();
            }
            // 3) 일반 txt 파일인 경우
            else
            {
                long lSize = new File(sPath).length();
                long lBottom = lSize-iBufferSize;
                byte bBuffers[];
                
                if(lBottom < 0)
                {
                    lBottom = 0;
                    bBuffers = new byte[(int)lSize];
                }else{
                    bBuffers = new byte[iBufferSize];
                }
                
                RandomAccessFile rf = new RandomAccessFile(sPath, "r");
                               
                int iPos = 0;
                
                rf.seek(lBottom);
                // A single read call; its return value, not the buffer length, bounds the bytes
                // decoded.
                iPos = rf.read(bBuffers, 0, bBuffers.length);
                                
                reverseToken(sPath, bBuffers, iPos, sDelim, iEndLine, lSize);
                
                rf.close();
            }
            
            // Set only when no exception reached the handlers below.
            isReadLastPage = true;
        }
        catch (FileNotFoundException fe) 
        { 
            isParsingError = true;
            iErrorType = 1;
            System.out.println("[TextParser][read]FileNotFoundException : " + fe);
            fe.printStackTrace(); 
        } 
        catch (EOFException eof) 
        { 
            isParsingError = true;
            iErrorType = 0;
            System.out.println("EOF reached"); 
        }
        
        catch (IOException ioe) 
        { 
            isParsingError = true;
            iErrorType = 0;
            ioe.printStackTrace(); 
            System.out.println("IO Error " + ioe);
        } 
        
        
        // When reverseToken returns before computing it, this still holds the value from the
        // previous call.
        return lLastLine;
    }
    
    
    /**
     * Walks the window from its end one delimiter at a time and collects up to lEndLine rows.
     * Empty lines and lines starting with # are skipped and do not count. Text before the first
     * delimiter in the window is never emitted, so a line or character cut by the window start is
     * left out.
     */
    public void reverseToken(String sPath, byte[] bBuffers, int iPos, String sDelim, long lEndLine, long lSize)
    {    
        int iLine = 0;
        int iIndex = 0;
        long lPosition = 0;
        
        try
        {
            iCnt = 0;
            sbMergeLine.setLength(0);
            StringBuffer sbTmpLine = new StringBuffer();
            ArrayList<String> arString = new ArrayList<String>(projectHandler.iMergeLineCount);
            
            ArrayList<String> arTemp = new ArrayList<String>();
            String sData;
                        
            // 한라인씩 읽지 않고 byte buffer로 읽어서 String으로 만든다.
            String sInput = new String(bBuffers, 0, iPos, projectHandler.sEncoding);
            
            // The window is decoded with projectHandler.sEncoding. \n is searched first, and \r is
            // used only when no \n is left in the rest of the window. Both are one character long,
            // so iIndex+sDelim.length() is the right start for either.
            while(true)
            {
                if(isStop) break;
                
                // Delimeter을 찾는다 (기본 \n)
                iIndex = sInput.lastIndexOf(sDelim);
                
                // Delimeter을 찾지 못한 경우 : 
                if(iIndex == -1)
                {
                    // macintosh file인 경우 carrage return(\r)을 delim으로 삼는다.
                    iIndex = sInput.lastIndexOf("\r");
                }
                
                // 끝까지 찾았는데도 delimeter을 찾을 수 없는 경우 처리 종료
                if(iIndex < 0)
                {
                    return;
                }
                
                // 최종 읽은 Line이 lEndLine 이상이 된 경우 Loop 탈출
                if(iLine >= lEndLine) {
                    break;
                }
                
                sData = sInput.substring(iIndex+sDelim.length());
                
                // Strips the \r of a \r\n ending, since the split was on \n.
                if(sData.endsWith("\r")) sData = sData.substring(0, sData.lastIndexOf("\r"));
                
                if(!sData.equals("") && !sData.startsWith("#"))
                {
                    sbTmpLine.append(sData).append(sDelim);
                    
                    // merge line
                    arString.add(0, sData + " ");
                    iCnt++;
                    
                    // merge line 개수만큼 읽었으면 한 row에 write 한다.
                    if( iCnt >= projectHandler.iMergeLineCount)
                    {
                        // Lines arrive newest first and are inserted at the front, so each row
                        // keeps file order. With iMergeLineCount 2 and a file ending in "a","b",
                        // the row is "a b ". With iMergeLineCount 0 every line becomes its own
                        // row.
                        iCnt = 0;
                        
                        for( int i=0; i<arString.size(); i++ ) 
                        {
                            sbMergeLine.append(arString.get(i));
                        }
                        
                        arString.clear();
                        
                        sData = sbMergeLine.toString();
                        sbMergeLine.setLength(0);

                        arTemp.add(sData);

                        iLine++;
                    }
                }
                
                lPosition += sbTmpLine.toString().getBytes().length;
                
                // Cuts off the line just handled together with its delimiter.
                sInput = sInput.substring(0, iIndex);
            }
            
            // A stop leaves the collected rows unsent.
            if(isStop) return; 
            
            sInput = null;
            
            // Counts lines over the whole file again, with progress events.
            lLastLine = getLastLineNumber(sPath, lSize);
            if(projectHandler.iMergeLineCount != 0)
                lLastLine = lLastLine / (long)projectHandler.iMergeLineCount;
            // Rows before the tail. 1,000 lines, iMergeLineCount 2 and lEndLine 100 give 500 - 100
            // = 400. The result goes below zero when the file has fewer rows than lEndLine.
            lLastLine = lLastLine - lEndLine;
            
            if(isStop) return; 
            
            int iCount = arTemp.size();
            // Rows were gathered newest first; reversing hands them to textAdd in file order.
            Collections.reverse(arTemp);
            
            for(int i=0; i<iCount; i++)
            {
                textAdd(arTemp.get(i).toString(), false);
            }

        }
        catch(Exception ex){
            ex.printStackTrace();
        }
    }
    
    StringBuffer sbString = new StringBuffer();
    RandomAccessFile rfLast = null;
    String sOldSourcePath;
    long lFilePointer;
    
    /**
     * Returns up to the last 50 lines of a plain file, newest first, each ending in \n. Empty and
     * # lines are dropped but still count toward the 50. The bytes are decoded with the platform
     * default charset, and pointer is not read.
     */
    @Override
    public String getLastPage(String sPath, long pointer) 
    {
        int iBufferSize = iStandardBufferSize;
        long lSize = new File(sPath).length();
        long lBottom = lSize-iBufferSize;
        byte bBuffers[];
        
        if(lBottom < 0)
        {
            bBuffers = new byte[(int)lSize];
            lBottom = 0;
        }else{
            bBuffers = new byte[iBufferSize];
        }
        
        sbString.setLength(0);
        
        try
        {
            // rfLast stays open between calls and is reopened only when the path changes.
            if(sOldSourcePath == null || !sOldSourcePath.equals(sPath)) {
                if(rfLast != null) rfLast.close();
                rfLast =  new RandomAccessFile(sPath, "r");
                sOldSourcePath = sPath;
            }
            
            int iPos = 0;
            
            rfLast.seek(lBottom);
            iPos = rfLast.read(bBuffers);
            
            String sInput = new String(bBuffers,0, iPos);
            
            int iIndex = 0;
            int iLine = 0;
            String sData = null;
            String sDelim = "\n";
            
            while(true)
            {
                iIndex = sInput.lastIndexOf(sDelim);
                
                if(iIndex == -1) iIndex = sInput.lastIndexOf("\r"); 
                        
                if(iIndex < 0) return "";
                
                if(iLine >= 50)  break;
                
                sData = sInput.substring(iIndex+sDelim.length());    
                
                if(sData.endsWith("\r")) sData = sData.substring(0, sData.lastIndexOf("\r"));
                
                if(!sData.equals("") && !sData.startsWith("#")) {
                    sbString.append(sData).append("\n");    
                }
                
                sInput = sInput.substring(0, iIndex);
                
                iLine++;
            }
        }
        catch(FileNotFoundException e)
        {
            e.printStackTrace();
        }
        catch(IOException e)
        {
            e.printStackTrace();
        }
        
        return sbString.toString();
    }
    
    
    @Override
    public long getFilePointer()
    {
        return lFilePointer;
    }
    
    
    
    /**
     * With pointer 0, takes the last page of the result file and remembers the file's length.
     * Otherwise reads the result file from pointer to its end. Each result line is split on the
     * literal "!@": field 0 is a byte offset and field 3 a source file path. The line at that
     * offset in the source file is returned, up to 50 lines.
     */
    @Override
    public String getPatternLastPage(String sPath, long pointer)
    {
        sbString.setLength(0);
        
        RandomAccessFile rf = null;
        
        try
        {
            String sPage = "";
            
            if(pointer == 0)
            {    
                sPage = getLastPage(sPath, pointer);
                
                lFilePointer =  new File(sPath).length();   
            }
            else sPage = getPatternResultRead(sPath, pointer); 
            
            
            StringTokenizer st = new StringTokenizer(sPage, "\n");
            int iLine = 0;
            String tokens[];
            long lPos = 0;
            
            while(st.hasMoreTokens())
            {
                tokens = st.nextToken().split("\\!@");
                
                // The source file is opened from the first result line only; later lines are read
                // from the same file.
                if( rf == null ) rf = new RandomAccessFile(tokens[3], "r");
                
                lPos = Long.parseLong(tokens[0]);
                
                // Result lines with offset 0 are skipped and do not count toward the 50.
                if(lPos == 0) continue;
                
                rf.seek(lPos);
        
                // RandomAccessFile.readLine turns each byte into one char, without a charset.
                sbString.append(rf.readLine()).append("\n");
                
                iLine++;
                
                if(iLine >= 50)
                    break;
            }
            
            sPage = null;
            
            if(rf != null) rf.close();
        }
        catch(FileNotFoundException e)
        {
            e.printStackTrace();
        }
        catch(NumberFormatException e)
        {
            e.printStackTrace();
        }
        catch(IOException e)
        {
            e.printStackTrace();
        }
        finally
        {
            if(rf != null) try { rf.close(); } catch(IOException e) { e.printStackTrace(); }
        }
        
        return sbString.toString();    
    }
    
    
    /**
     * Returns all non-empty lines from pointer to the end of the file. It moves lFilePointer to
     * the file length so the next call starts after them.
     */
    private String getPatternResultRead(String path, long pointer)
    {
        StringBuffer sbString = new StringBuffer();
        
        RandomAccessFile rf = null;
        
        try
        {
            rf = new RandomAccessFile(path,"r");
            rf.seek(pointer);
            
            String sData = null;
            
            while((sData = rf.readLine()) != null)
            {
                if(!sData.equals(""))
                    sbString.append(sData).append("\n");
            }
            
            
            lFilePointer =  new File(path).length();
            
            rf.close();
        }
        catch(IOException ie)
        {
            ie.printStackTrace();
        }
        finally
        {
            if(rf != null) try { rf.close(); } catch(IOException e) { e.printStackTrace(); }
        }
        
        return sbString.toString();    
        
    }
    
    
    /**
     * Counts lines across the whole file in chunks of iStandardBufferSize bytes and fires a
     * progress event in KB after each chunk. Returns -1 when stopped; after an exception, returns
     * the count reached so far.
     */
    public int getLastLineNumber(String sPath, long lFileSize)
    {
        line = 0;
        lOffset = 0;
        iPos = 0;
        iCurrentSize = 0;
        
        try
        {
            if( sPath.endsWith(".zip") )
            {
                ZipFile zfile = new ZipFile(new File(sPath));
                ZipEntry ze =  zfile.getEntry(projectHandler.sZipFile);
                
                BufferedInputStream dis = new BufferedInputStream(zfile.getInputStream(ze));
                
                // From readTxtTail, lFileSize is the uncompressed size, matching lOffset, which
                // counts decompressed bytes. For example, 3276800 bytes read show as 3200 KB.
                int iTotalKb = (int)(lFileSize/1024);
                int N = 0;
                N = iStandardBufferSize;
                byte[] bBuffers = new byte[N];
                
                long lOffset = 0;
                
                
                ProgressRecord proHandler = new ProgressRecord();
                
                proHandler.iProgressType = 3;       // 범위 길이 set
                proHandler.lCurrent = 0;            // 현재 진행 범위
                proHandler.sSaveFileName = "0";     // 업로드 파일명(ftp parsing시 사용), 현재위치 pixel 수(이미지 업로드시 사용)
                proHandler.sOpenFileName = sPath;   // 업로드시 파일 사용
                proHandler.lTotalSize = iTotalKb;
                proHandler.lCurrentSize = 0;
                
                fireProgressValue(proHandler);
                
                // 처음에 파일 읽기가 시작되었을때 file size 계산시간 부여
                Thread.sleep(500);
                
                //               file reading start
                isStop = false;
                int iCurrentSize = 0;
                String sData = null;
                while((iPos = dis.read(bBuffers, 0, bBuffers.length)) > 0)
                {
                    if(isStop) break;
                    
                    while(iPos != N) {
                        byte[] bb = new byte[N - iPos];
                        int s = dis.read(bb);
                        if(s < 0) break;
                        System.arraycopy(bb, 0, bBuffers, iPos, s);
                        iPos += s;
                    }
                    
                    
                    // 맨 마지막에 delim char가 있으면 빼버린다.
                    if( iPos == N ){
                        // A full chunk that does not end on a line break ends inside a line that
                        // continues in the next chunk. The decrement keeps that line from being
                        // counted in both chunks.
                        if( bBuffers[iPos-1] != bDelims[0] && bBuffers[iPos-1] != bDelims2[0])
                            line--;
                    }else{
                        // On the last, short chunk a trailing line break is dropped, so "a\nb\n"
                        // is counted as "a\nb".
                        if( bBuffers[iPos-1] == bDelims[0] || bBuffers[iPos-1] == bDelims2[0])
                            iPos--;
                    }
                    
                    lOffset += iPos;
                    iCurrentSize = (int)(lOffset/1024);
                    
                    sData = new String(bBuffers, 0, iPos);
                    
                    // This assigns the field. Once a chunk without \n is seen, \r stays the
                    // delimiter for the rest of the count and for later readTxtTail calls, which
                    // pass the same field to reverseToken.
                    if( sData.indexOf(sDelim) == -1 ) 
                        sDelim = "\r";
                    
                    line += CommonData.search(sData, sDelim) + 1;
                    
                    if(isStop)  break;
                    
                    proHandler.lCurrentSize = iCurrentSize;
                    proHandler.isDataTransfer = true;
                    fireProgressValue(proHandler);
                }
                
                dis.close();
                zfile.close();
                
                Thread.sleep(500);
                
                proHandler.isDataTransfer = true;
                proHandler.lCurrentSize = -100;
                fireProgressValue(proHandler);
            }
            else if( sPath.endsWith(".gz") )
            {
                GZIPInputStream gis = new GZIPInputStream(new FileInputStream(sPath),4096);
              
                int iTotalKb = (int)(lFileSize/1024);
                
                int N = 0;
                N = iStandardBufferSize;
                byte[] bBuffers = new byte[N];
                
                long lOffset = 0;
                
                ProgressRecord proHandler = new ProgressRecord();
                
                proHandler.iProgressType = 3;       // 범위 길이 set
                proHandler.lCurrent = 0;            // 현재 진행 범위
                proHandler.sSaveFileName = "0";     // 업로드 파일명(ftp parsing시 사용), 현재위치 pixel 수(이미지 업로드시 사용)
                proHandler.sOpenFileName = sPath;   // 업로드시 파일 사용
                proHandler.lTotalSize = iTotalKb;
                proHandler.lCurrentSize = 0;
                
                fireProgressValue(proHandler);
                // 처음에 파일 읽기가 시작되었을때 file size 계산시간 부여
                Thread.sleep(500);
                
                //               file reading start
                isStop = false;
                
                int iCurrentSize = 0;
                
                String sData = null;
                
                while((iPos = gis.read(bBuffers, 0, bBuffers.length)) > 0)
                {
                    if(isStop) break;
                    
                    while(iPos != N) {
                        byte[] bb = new byte[N - iPos];
                        int s = gis.read(bb);
                        if(s < 0) break;
                        System.arraycopy(bb, 0, bBuffers, iPos, s);
                        iPos += s;
                    }
                    
                    // 맨 마지막에 delim char가 있으면 빼버린다.
                    if( iPos == N ){
                        if( bBuffers[iPos-1] != bDelims[0] && bBuffers[iPos-1] != bDelims2[0])
                            line--;
                    }else{
                        if( bBuffers[iPos-1] == bDelims[0] || bBuffers[iPos-1] == bDelims2[0])
                            iPos--;
                    }
                    
                    lOffset += iPos;
                    iCurrentSize = (int)(lOffset/1024);
                    
                    sData = new String(bBuffers, 0, iPos);
                    
                    if( sData.indexOf(sDelim) == -1 ) 
                        sDelim = "\r";
                    
                    line += CommonData.search(sData, sDelim) + 1;
                    
                    if(isStop)  break;
                    
                    proHandler.lCurrentSize = iCurrentSize;
                    proHandler.isDataTransfer = true;
                    fireProgressValue(proHandler);
                }
                
                gis.close();
                
                Thread.sleep(500);
                
                proHandler.isDataTransfer = true;
                proHandler.lCurrentSize = -100;
                fireProgressValue(proHandler);
            }
            else
            {
                long lSize = new File(sPath).length();
                
                int iTotalKb = (int)(lSize/1024);
                FileInputStream rf = new FileInputStream(sPath);
                
                FileChannel fc = rf.getChannel();
                
                int iBufferSize = iStandardBufferSize;
                
                buffer = ByteBuffer.allocate(iBufferSize);
                
                ProgressRecord proHandler = new ProgressRecord();
                
                proHandler.iProgressType = 3;       // 범위 길이 set
                proHandler.lCurrent = 0;            // 현재 진행 범위
                proHandler.sSaveFileName = "0";     // 업로드 파일명(ftp parsing시 사용), 현재위치 pixel 수(이미지 업로드시 사용)
                proHandler.sOpenFileName = sPath;   // 업로드시 파일 사용
                proHandler.lTotalSize = iTotalKb;
                proHandler.lCurrentSize = 0;
                
                fireProgressValue(proHandler);
                
                // 처음에 파일 읽기가 시작되었을때 file size 계산시간 부여
                Thread.sleep(500);
                
                //               file reading start
                isStop = false;
                while((iPos = fc.read(buffer)) > 0)
                {
                    if(isStop) break;
                    
                    byte[] bBuffer = buffer.array();    
                    
                    // 맨 마지막에 delim char가 있으면 빼버린다.
                    if( iPos == iBufferSize ){
                        if( bBuffer[iPos-1] != bDelims[0] && bBuffer[iPos-1] != bDelims2[0])
                            line--;
                    }else{
                        if( bBuffer[iPos-1] == bDelims[0] || bBuffer[iPos-1] == bDelims2[0])
                            iPos--;
                    }
                    
                    lOffset += iPos;
                    iCurrentSize = (int)(lOffset/1024);
                    
                    // Only the plain branch decodes with projectHandler.sEncoding; the zip and gz
                    // branches use the platform default.
                    String sData = new String(bBuffer, 0, iPos, projectHandler.sEncoding);
                    
                    if( sData.indexOf(sDelim) == -1 ) 
                        sDelim = "\r";
                    
                    line += CommonData.search(sData, sDelim) + 1;
                    
                    proHandler.lCurrentSize = iCurrentSize;
                    proHandler.isDataTransfer = true;
                    fireProgressValue(proHandler);
                    
                    // Without clear() the buffer stays full, the next read returns 0 and the loop
                    // ends.
                    buffer.clear();
                }
                System.err.println("Total line : " + line);
                fc.close();
                rf.close();
                
                Thread.sleep(500);
                
                proHandler.isDataTransfer = true;
                proHandler.lCurrentSize = -100;
                fireProgressValue(proHandler);
            }
            
            if(isStop) line = -1;
            
        }
        catch(Exception e)
        {
            e.printStackTrace();
        }
        
        return line;
    }
    
 
}
