package log.viewer.parser;

import java.io.DataInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.RandomAccessFile;
import java.nio.ByteBuffer;
import java.nio.channels.FileChannel;
import java.util.Collections;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.Map;
import java.util.Vector;
import java.util.zip.GZIPInputStream;
import log.viewer.common.CommonData;
import log.viewer.common.ProjectHandler;
import org.apache.tools.zip.ZipEntry;
import org.apache.tools.zip.ZipFile;

public class TextParser extends AbstractParser implements LogHandler {
   private ByteBuffer buffer;
   
   /**
    * Any method switches this to "\r" when a chunk holds no "\n", and nothing sets it back.
    */
   private String sDelim = "\n";
   
   private byte[] bDelims = sDelim.getBytes();
   
   private byte[] bDelims2 = "\r".getBytes();
   
   int iMod = 0;
   
   private StringBuffer sbMergeLine = new StringBuffer();
   
   private int iCnt = 0;
   
   private int iLine = 0;
   
   /**
    * 3,276,800 bytes is 3200 × 1024.
    */
   private int iStandardBufferSize = 3276800;
   
   private int line = 0;
   
   private long lLastLine;
   
   // Cached file pointers keyed by start line
   private Map<String, Long> mapPointer = new HashMap<String, Long>();
   
   private int iPos = 0;
   
   String sOldMointerFile = "";

   @Override
   public void readMonitorFilterFile(String sPath, long sLine, long eLine) { 
      // Each call replaces projectHandler with a fresh one set to EUC-KR.
      projectHandler = new ProjectHandler();
      projectHandler.sEncoding = "EUC-KR";
      
      vcMonitorData.clear();
      isLineOver = false;
      isParsingError = false;
      
      RandomAccessFile rf = null;
      try {
         rf = new RandomAccessFile(sPath, "r");
         // Cached offsets belong to one file and are dropped when the path changes.
         if(!sOldMointerFile.equals(sPath)) {
            mapPointer.clear();
            sOldMointerFile = sPath;
         }
         
         if(!mapPointer.containsKey(sLine+"") && sLine != 0) {
            long lPointer = 0;
            int nPos = 0;
            // 320,000-byte chunks are scanned to count lines up to sLine.
            ByteBuffer bBuffer = ByteBuffer.allocate(100 * 3200);
            boolean isCheck = false;
            int iTmpCount = 0;
            
            FileChannel fc = rf.getChannel();
            try {
               while ((nPos = fc.read(bBuffer)) > 0) {
                  String strData = new String(bBuffer.array(), 0, nPos, projectHandler.sEncoding);
                  
                  // A running count of one is taken off here. This stands for a line split across
                  // the chunk edge, which would otherwise be counted in both chunks.
                  if (!strData.endsWith(sDelim) || !strData.endsWith("\r")) {
                      iTmpCount--;
                  }
                  
                  // sDelim is a field, so once any chunk holds no "\n" every later read by this
                  // instance splits on "\r".
                  if (strData.indexOf(sDelim) == -1) {
                     sDelim = "\r";
                  }
                  
                  int iCount = CommonData.search(strData, sDelim) + 1;
                  if (sLine < iTmpCount + iCount) {
                     // lPointer is the offset where this chunk starts, and getPointer's result for
                     // the line within the chunk is added to it.
                     lPointer += getPointer(strData, sDelim, (sLine - iTmpCount));
                     mapPointer.put(sLine+"", new Long(lPointer));
                     
                     // Pointer is cached now; read again from it
                     rf.close();
                     isCheck = true;
                     // The offset is cached, so this call takes the seek branch below instead of
                     // scanning again.
                     readMonitorFilterFile(sPath, sLine, eLine);
                     return ;
                  }
                  
                  // After a read the file pointer is at the end of this chunk, which is where the
                  // next chunk starts.
                  lPointer = rf.getFilePointer();
                  iTmpCount+= iCount;
                  bBuffer.clear();
               }
               
               if(isCheck) {
                  isLineOver = false;
                  return ;
               } else {
                  // The file ran out before sLine, so the request is past the end.
                  isLineOver = true;
                  return ;
               }
            } catch (Exception ex) {
               System.out.println("[TextParser][read()] : " + ex.getMessage());
               
               isLineOver = true;
               isParsingError = true;
               // Type 2 marks a failure during the line-count scan.
               iErrorType = 2;
               return ;
            }
         }
         
         // Line 0 reads from the start of the file and needs no cached offset.
         if(sLine != 0) {
            rf.seek(mapPointer.get(sLine+"").longValue());
         }
         
         String sData = null;
         iLine = 0;
         while((sData = rf.readLine()) != null) {
            sData = new String(sData.getBytes("EUC-KR"));
            // Records are "name!@values!@message", with values separated by "|". Lines with fewer
            // than three fields are skipped and do not count toward eLine.
            String[] tokens = sData.split("\\!@");
            if(tokens.length < 3) {
               continue;
            }
            
            // column 추가처리
            String[] sPatterns = tokens[1].split("\\|");
            
            Vector<String> vcData = new Vector<String>();
            vcData.add(tokens[0]); // PatternName;

            String sMessage = tokens[2];
            for (String sPattern : sPatterns) {
               int index = sMessage.indexOf(sPattern);
               if(index >= 0) {
                  // Only the first occurrence of each value is wrapped in ‡ marks. Later values
                  // are searched in the already-marked message.
                  sMessage = sMessage.substring(0, index) + "‡" + sPattern + "‡" + sMessage.substring(index + sPattern.length());
               }
            }
            vcData.add(sMessage);
            
            // MonitoringData 추가
            vcMonitorData.add(vcData);
            
            iLine++;
            
            // eLine is the number of records for one page; iLine counts from 0 on every call.
            if(iLine >= eLine) {
               break;
            }
         }
         
         // The key is the arithmetic sum, turned into a string after adding, so sLine 200 with
         // eLine 100 stores the offset after this page under "300", ready for the next page.
         if(!mapPointer.containsKey(sLine+eLine+"")) {
            mapPointer.put(sLine+eLine+"", new Long(rf.getFilePointer()));
         }
         
         try {
            // The page is not the last one when bytes remain and the page was filled or reading
            // was stopped.
            if (rf.getFilePointer() != rf.length() && (!(iLine < eLine) || isStop)) {
               isReadLastPage = false;
            } else {
               isReadLastPage = true;
            }
         } catch (Exception ex) {
             isReadLastPage = false;
         }
         
         rf.close();
      } catch (FileNotFoundException e) {
         e.printStackTrace();
         iErrorType = 3;
         isParsingError = true;
         return ;
      } catch (IOException e) {
         e.printStackTrace();
         iErrorType = 0;
         isParsingError = true;
         return ;
      }
   }
   
   String sOldMointerSearchFile = "";
   
   Map<Long, Long> mapMonitorPointer = new HashMap<Long, Long>();

   @Override
   public void readMonitorSearchPattern(String sPath, long sLine, long eLine, String patternData) {
      projectHandler = new ProjectHandler();
      projectHandler.sEncoding = "EUC-KR";

      vcMonitorData.clear();
      isLineOver = false;
      isParsingError = false;
      
      RandomAccessFile rf = null;
      try {
         rf = new RandomAccessFile(sPath, "r");
         // Cached offsets belong to one file and are dropped when the path changes.
         if(!sOldMointerSearchFile.equals(sPath)) {
            mapMonitorPointer.clear();
            sOldMointerSearchFile = sPath;
         }
         
         if(!mapMonitorPointer.containsKey(sLine) && sLine != 0) {
            long lPointer = 0;
            int nPos = 0;
            ByteBuffer bBuffer = ByteBuffer.allocate(100 * 3200);
            boolean isCheck = false;
            int iTmpCount = 0;
            
            FileChannel fc = rf.getChannel();
            try {
               while ((nPos = fc.read(bBuffer)) > 0) {
                  String strData = new String(bBuffer.array(), 0, nPos, projectHandler.sEncoding);
                  
                  if (!strData.endsWith(sDelim) || !strData.endsWith("\r")) {
                      iTmpCount--;
                  }
                  
                  if (strData.indexOf(sDelim) == -1) {
                     sDelim = "\r";
                  }
                  
                  int iCount = CommonData.search(strData, sDelim) + 1;
                  if (sLine < iTmpCount + iCount) {
                     lPointer += getPointer(strData, sDelim, (sLine - iTmpCount));
                     mapMonitorPointer.put(sLine, new Long(lPointer));
                     
                     // Pointer is cached now; read again from it
                     rf.close();
                     isCheck = true;
                     // The offset is cached, so this call seeks directly rather than scanning
                     // again.
                     readMonitorSearchPattern(sPath, sLine, eLine, patternData);
                     return ;
                  }
                  
                  lPointer = rf.getFilePointer();
                  iTmpCount+= iCount;
                  bBuffer.clear();
               }
               
               if(isCheck) {
                  isLineOver = false;
                  return ;
               } else {
                  isLineOver = true;
                  return ;
               }
            } catch (Exception ex) {
               System.out.println("[TextParser][read()] : " + ex.getMessage());
               
               isLineOver = true;
               isParsingError = true;
               iErrorType = 2;
               return ;
            }
         }
         
         if(sLine != 0) {
            rf.seek(mapMonitorPointer.get(sLine));
         }
         
         String sData = null;
         iLine = 0;
         while((sData = rf.readLine()) != null) {
            sData = new String(sData.getBytes("EUC-KR"));
            String[] tokens = sData.split("\\!@");
            if(tokens.length < 3) {
               continue;
            }
            
            // Records with another pattern name are skipped and do not count toward eLine, while
            // the scan above counted raw lines.
            if(!patternData.equals(tokens[0])) {
            	continue;
            }
            
            // column 추가처리
            String[] sPatterns = tokens[1].split("\\|");
            
            Vector<String> vcData = new Vector<String>();
            vcData.add(tokens[0]); // PatternName;

            String sMessage = tokens[2];
            for (String sPattern : sPatterns) {
               int index = sMessage.indexOf(sPattern);
               if(index >= 0) {
                  sMessage = sMessage.substring(0, index) + "‡" + sPattern + "‡" + sMessage.substring(index + sPattern.length());
               }
            }
            vcData.add(sMessage);
            
            // MonitoringData 추가
            vcMonitorData.add(vcData);
            
            iLine++;
            
            if(iLine >= eLine) {
               break;
            }
         }
         
         // The offset after this page is cached under sLine + eLine so the next page can seek
         // straight to it. Here eLine counts matching records, not raw lines.
         if(!mapMonitorPointer.containsKey(sLine + eLine)) {
            mapMonitorPointer.put(sLine + eLine, new Long(rf.getFilePointer()));
         }
         
         try {
            if (rf.getFilePointer() != rf.length() && (!(iLine < eLine) || isStop)) {
               isReadLastPage = false;
            } else {
               isReadLastPage = true;
            }
         } catch (Exception ex) {
             isReadLastPage = false;
         }
         
         rf.close();
      } catch (FileNotFoundException e) {
         e.printStackTrace();
         isParsingError = true;
         iErrorType = 3;
         return ;
      } catch (IOException e) {
         e.printStackTrace();
         isParsingError = true;
         iErrorType = 0;
         return ;
      }
   }

   @Override
   public long readMonitorLastPage(String sPath, int eLine, String sPatternData) {
      vcMonitorData.clear();
      isLineOver = false;
      isParsingError = false;
      
      int iBufferSize = iStandardBufferSize;
      long lSize = new File(sPath).length();
      // Only the last iStandardBufferSize bytes are read. A 5,000,000-byte file starts at
      // 1,723,200, and a smaller file is read whole.
      long lBottom = lSize - iBufferSize;
      
      byte[] bBuffers;
      if (lBottom < 0) {
          lBottom = 0;
          bBuffers = new byte[(int)lSize];
      } else {
          bBuffers = new byte[iBufferSize];
      }
      
      RandomAccessFile rf = null;
      FileInputStream fin = null;
      
      try {
         rf = new RandomAccessFile(sPath, "r");
         
         int iPos = 0;
                  
         int iLine = 0;
         int iIndex = 0;
         
         rf.seek(lBottom);
         iPos = rf.read(bBuffers, 0, bBuffers.length);
         
         // Walk the tail of the file backwards, line by line
         String sInput = new String(bBuffers, 0, iPos, "EUC-KR");
         while(true) {
            iIndex = sInput.lastIndexOf(sDelim);
            
            if(iIndex == -1) {
               iIndex = sInput.lastIndexOf("\r");
            } 
            
            // Text before the first delimiter in the buffer is never parsed, which also drops a
            // line cut off at lBottom. With no delimiter at all this returns 0 before counting
            // lines or reversing the page.
            if(iIndex < 0) {
               return 0;
            }
            
            if(iLine >= eLine) {
               break;
            }
            
            String sData = sInput.substring(iIndex + sDelim.length());
            
            // A "\r\n" file leaves "\r" at the end after splitting on "\n".
            if(sData.endsWith("\r")) {
               sData = sData.substring(0, sData.lastIndexOf("\r"));
            }
            
            // Blank lines and lines starting with "#" are skipped without counting.
            if(!sData.equals("") && !sData.startsWith("#")) {
               String[] tokens = sData.split("\\!@");
               if(tokens.length < 3) {
                  sInput = sInput.substring(0, iIndex); 
                  continue;
               }
               
               // An empty sPatternData accepts every pattern name.
               if(!sPatternData.equals("") && !sPatternData.equals(tokens[0])) {
                  sInput = sInput.substring(0, iIndex);
                  continue;
               }
               
               // column 추가처리
               String[] sPatterns = tokens[1].split("\\|");
               
               Vector<String> vcData = new Vector<String>();
               vcData.add(tokens[0]); // PatternName;

               String sMessage = tokens[2];
               for (String sPattern : sPatterns) {
                  int index = sMessage.indexOf(sPattern);
                  if(index >= 0) {
                     sMessage = sMessage.substring(0, index) + "‡" + sPattern + "‡" + sMessage.substring(index + sPattern.length());
                  }
               }
               vcData.add(sMessage);
               
               // MonitoringData 추가
               vcMonitorData.add(vcData);
               
               if(++iLine >= eLine) {
                  break;
               }
            }
            
            // The parsed tail is cut off so lastIndexOf finds the line before it next.
            sInput = sInput.substring(0, iIndex);
         }
         
         System.out.println("   ==== 마지막 페이지 데이터 저장  완료. 라인 카운트 시작");
         
         rf.close();
         
         sInput = null;
         fin = new FileInputStream(sPath);
         FileChannel fc = fin.getChannel();
         buffer = ByteBuffer.allocate(iBufferSize);

         line = 0;
         
         while((iPos = fc.read(buffer)) > 0) {
            String sData = null;
            byte[] bBuffer= buffer.array();
            
            // A full chunk whose last byte is not a delimiter ends mid-line. That line is counted
            // again in the next chunk, so one is taken off here.
            if(iPos == iBufferSize) {
                if(bBuffer[iPos-1] != bDelims[0] && bBuffer[iPos-1] != bDelims2[0]) {
                 line -- ;
                }
            } else if(bBuffer[iPos-1] == bDelims[0] || bBuffer[iPos-1] == bDelims2[0]) { // 마지막 값이 라인피드 일때  
                // Dropping a trailing delimiter in the last chunk keeps it from adding an empty
                // line to the count.
                iPos --;
            }
            
            sData = new String(bBuffer, 0, iPos, "EUC-KR");
            
            if(sData.indexOf(sDelim) == -1) {
               sDelim = "\r";
            }
            
            line += CommonData.search(sData, sDelim) + 1;
            
            buffer.clear();
         }
         
         System.err.println("Total line : " + line);
         
         fc.close();
         fin.close();
         
         // Total lines minus the page size gives the line where the last page begins: 1,050 lines
         // with eLine 50 returns 1,000.
         lLastLine = line;
         lLastLine -= eLine;
         
         // Lines were gathered newest first; reversing puts them in file order.
         Collections.reverse(vcMonitorData);
      } catch (FileNotFoundException e) {
         e.printStackTrace();
         
         isParsingError = true;
         iErrorType = 3;
      } catch (IOException e) {
         e.printStackTrace();
         
         isParsingError = true;
         iErrorType = 0;
      } finally {
         if(rf != null) {
            try {
               rf.close();
            } catch (IOException e) {
               e.printStackTrace();
            }
         }
         
         if(fin != null) {
            try {
               fin.close();
            } catch (IOException e) {
               e.printStackTrace();
            }
         }
      }
      
      isReadLastPage = true;
      
      return lLastLine;
   }

   Vector<Vector> vcMonitorData = new Vector<Vector>(200);
   @Override
   public Vector<Vector> getMoniterData() {
      return vcMonitorData;
   }

   @Override
   public void readIndexing(ProjectHandler projectHandler, long lExportFileSize, int iExportCount) {
      try {
         this.projectHandler = projectHandler; 
         
         vcTempColPattern = null;
         vcTempColPattern = (Vector)projectHandler.logHandler.vcColPattern.clone();
         
         isAdvanceSetting  = isAdvanceSetting();
         
         String sData = null;
         int iMod = 0;
         int iTotal = 0;
         
         isLineOver = false;
         isStop = false;
         isParsingError = false;
         iErrorType = -1;
         isReadLastPage = false;         
         
         if(projectHandler.sReportOpenFileName.endsWith(".zip")) {
            ZipFile zfile = new ZipFile(new File(projectHandler.sReportOpenFileName));
            
            Enumeration e = zfile.getEntries();
            ZipEntry ze = null;
            
            iCnt = 0;
            sbMergeLine.setLength(0);
            
            while(e.hasMoreElements()){
               ze = (ZipEntry) e.nextElement();
               
               // Only the entry named sReportZipFile is read; the loop stops after it.
               if(!projectHandler.sReportZipFile.equals(ze.getName())) {
                  continue;
               }
               
               DataInputStream bis = new DataInputStream(zfile.getInputStream(ze));
               
               StringBuffer sbInput = new StringBuffer(); 
               for(int i=0; i<projectHandler.arIndex.size(); i++) {
                  // Streams can only skip forward, relative to the end of the previous line
                  if(i==0) {
                     bis.skip((Long) projectHandler.arIndex.get(i));
                  } else {
                     // Skip is relative to where the stream now stands, which is the previous
                     // line's start plus the iMod bytes read for it. For offsets 0 and 120, with a
                     // first line of 100 bytes plus "\n" (iMod 101), this skips 120 - (0 + 101) =
                     // 19 bytes.
                     bis.skip((Long) projectHandler.arIndex.get(i) - ((Long) projectHandler.arIndex.get(i-1) + iMod));
                  }
      
                  iMod = 0;
                  sbInput.setLength(0);
                  
                  boolean isEol = false;
                  // Each byte becomes one char without decoding. iMod counts every byte consumed,
                  // including line terminators, for the next skip.
                  for (int c = -1; !isEol;) {
                      switch(c = bis.read()) {
                      case -1:
                      case '\n':
                          if(c != -1){
                              iMod++;
                          }
                          isEol = true;
                          break;
                      case '\r':
                          iMod++;
                          if ((bis.read()) == '\n'){
                              iMod++;
                              // An empty line ending in "\r\n" does not end the read, so reading
                              // goes on into the next line.
                              if (sbInput.length() != 0){
                                  isEol = true;
                              }
                          }
                          break;
                      default:
                          iMod++;
                          sbInput.append((char) c);
                      }
                  }
                 
                  sData = sbInput.toString();
                  
                  // Lines are joined with spaces and passed to textAdd in groups of
                  // iMergeLineCount. iCnt and sbMergeLine are fields, so a partial group stays for
                  // the next call.
                  sbMergeLine.append(sData).append(" ");
                  iCnt++;
                  if(iCnt >= projectHandler.iMergeLineCount) {
                     iCnt = 0;
                     
                     sData = sbMergeLine.toString();
                     sbMergeLine.setLength(0);
                     
                     textAdd(sData, true);
                  }
               }
               
               bis.close();
               
               zfile.close();
               
               break;
            }
         
         } else if(projectHandler.sReportOpenFileName.endsWith(".gz")) {
            GZIPInputStream gis = new GZIPInputStream(new FileInputStream(projectHandler.sReportOpenFileName));
            
            StringBuffer sbInput = new StringBuffer();
            for(int i=0; i<projectHandler.arIndex.size(); i++) {
               if(i==0) {
                  gis.skip((Long) projectHandler.arIndex.get(i));
               } else {
                  // Same relative skip as the zip branch: the target offset minus the previous
                  // offset minus the bytes consumed reading the previous line.
                  gis.skip((Long) projectHandler.arIndex.get(i) - ((Long) projectHandler.arIndex.get(i-1) + iMod));
               }
   
               iMod = 0;
               sbInput.setLength(0);
               
               boolean isEol = false;
               for (int c = -1; !isEol;) {
                   switch(c = gis.read()) {
                   case -1:
                   case '\n':
                       if(c != -1){
                           iMod++;
                       }
                       isEol = true;
                       break;
                   case '\r':
                       iMod++;
                       if ((gis.read()) == '\n'){
                           iMod++;
                           if (sbInput.length() != 0){
                               isEol = true;
                           }
                       }
                       break;
                   default:
                       iMod++;
                       sbInput.append((char) c);
                   }
               }
              
               sData = sbInput.toString();
               
               // Unlike the zip branch, iCnt and sbMergeLine are not reset before this loop, so a
               // partial group from an earlier call is joined in.
               sbMergeLine.append(sData).append(" ");
               iCnt++;
               if(iCnt >= projectHandler.iMergeLineCount) {
                  iCnt = 0;
                  
                  sData = sbMergeLine.toString();
                  sbMergeLine.setLength(0);
                  
                  textAdd(sData, true);
               }
            }
            
            gis.close();
            
         } else {
            if(projectHandler.arIndex == null) {
               return ;
            }
            
            RandomAccessFile rf = new RandomAccessFile(projectHandler.sReportOpenFileName, "r");
         
            for(int i=0; i<projectHandler.arIndex.size(); i++) {
               // In a plain file each index entry is an absolute offset, and a whole group of
               // iMergeLineCount lines is read from it.
               rf.seek((Long) projectHandler.arIndex.get(i));
               
               sData = rf.readLine();
               sbMergeLine.append(sData).append(" ");
               iCnt++;
   
               for(int j=1; j<projectHandler.iMergeLineCount; j++) {
                  sData = rf.readLine();
                  sbMergeLine.append(sData).append(" ");
                  iCnt++;
               }
            
               sData = sbMergeLine.toString();
               sbMergeLine.setLength(0);
               
               textAdd(sData, true);
               
               iFilter++;
            }
            
            rf.close();
         }

         
         try {
            // iTotal stays 0 in this method, so the second condition holds only when
            // lEndReportLine is 0 or less.
            if (projectHandler.lStartReportLine + projectHandler.lEndReportLine != projectHandler.lCountReport && (!(iTotal < projectHandler.lEndReportLine))) {
               isReadLastPage = false;
            } else {
               isReadLastPage = true;
            }
         } catch (Exception ex) {
             isReadLastPage = false;
         }
      } catch (FileNotFoundException fe) {
         isParsingError = true;
         // A missing file is type 1 here, while the monitor reads use 3.
         iErrorType = 1;
         isReadLastPage = false;
         System.out.println("[TextParser][readIndexing]FileNotFoundException : " + fe);
      } catch (IOException ioe) {
         isParsingError = true;
         iErrorType = 0;
         isReadLastPage = false;
         System.out.println("[TextParser][readIndexing] IOException : " + ioe.getMessage());
      } catch (Exception ex) {
         System.out.println("[TextParser][readIndexing] Exception : " + ex.getMessage());
         iErrorType = 0;
         isParsingError = true;
         isReadLastPage = false;
      }
   }
}
