package log.viewer.parser;
import java.io.File;
import java.io.IOException;
import java.io.RandomAccessFile;
import log.viewer.common.FilterHandler;
import log.viewer.common.ProgressRecord;

public class BinaryNxgResourceParser extends AbstractParser implements LogHandler {
	private boolean 			isAdvanceSet 		= false;
	private int 	 		 	iCurrentKb 			= 0;
	private int 	 		 	iTotalKb 			= 0;
	private int 				iLogFlag 			= 0;
	private boolean				bWriteFilePath 		= false;
	private byte[]	 			bTemps;
	private RandomAccessFile	rf2 				= null;
	private int		 			iProgress 			= 0;
	private long 	 			lOffset 			= 0;
	private String   			sFileName 			= "";

	int iLine = 0;

	public void filterAnalysis(FilterHandler filterHandler, long lFrom, long lTo, String[] sRules,
			String[] sLogics, int[] iColIndexes, String[] sDatas, boolean isTime, 
			String[] sFilterAndOrs, String sOpenFile, ProgressRecord rcdProgress) {
		// iLine is incremented before parsing, so the first record passed to setParsingData is
		// line 1.
		iLine++;
        iProgress++;

        //[parser start...]
        nxgParser(bTemps, iLogFlag, filterHandler.projectHandler.iVersion);
        //[parser end...]
        
        isMatch = false;
        
        try {
                
            if(filterHandler.isRegExp) {
                isMatch = isMatchRegularExpresstion(toRegulaExString(iLogFlag));
                if(isMatch) {
                    iFilter++;
                    // The source-file marker is written only when saving to a named file and more
                    // than one file is open. bWriteFilePath limits it to one marker per file.
                    if(!filterHandler.sSaveFileName.equals("") && filterHandler.vcFile.size() > 1 && !bWriteFilePath) {
                        rf2.write(("<@"+sOpenFile+"@>"+"\n").getBytes());
                        bWriteFilePath = true;
                    }
                    rf2.write(toCSV(iLogFlag).getBytes());
                }
            }else {
            	String sString = toRegulaExString(iLogFlag);
            	if(iAndOr == 0) {
                	// Only the first rule decides whether the record is parsed into columns. A
                	// comparison, an "include" whose text appears in the record, or an "exclude"
                	// leads to a full match. Any other case leaves isMatch false.
                	if(sLogics[0].trim().indexOf(">") != -1 || sLogics[0].trim().indexOf("<") != -1) {
                		setParsingData(iLine, iLogFlag, isAdvanceSet);
                		isMatch = isMatch(lFrom, lTo, sRules, sLogics, iColIndexes, sDatas, isTime, sFilterAndOrs);
                	}else if(sRules[0].toLowerCase().equals("include") && sString.indexOf(sDatas[0]) != -1) {
                		setParsingData(iLine, iLogFlag, isAdvanceSet);
                		isMatch = isMatch(lFrom, lTo, sRules, sLogics, iColIndexes, sDatas, isTime, sFilterAndOrs);
                	}else if(sRules[0].toLowerCase().equals("exclude")) {
                		setParsingData(iLine, iLogFlag, isAdvanceSet);
                		isMatch = isMatch(lFrom, lTo, sRules, sLogics, iColIndexes, sDatas, isTime, sFilterAndOrs);
                	}
                	if(isMatch) {
                		iFilter++;
                		if(!filterHandler.sSaveFileName.equals("") && filterHandler.vcFile.size() > 1 && !bWriteFilePath) {
                			rf2.write(("<@"+sOpenFile+"@>"+"\n").getBytes());
                			bWriteFilePath = true;
                		}
                		rf2.write(toCSV(iLogFlag).getBytes());
                	}
            	}else if(iAndOr == 1) {	            	    
            	    // Rules are tried in turn, and the first match writes the record once and then
            	    // stops the loop.
            	    for(int k=0;k<sFilterAndOrs.length;k++) {
                    	if(sLogics[k].trim().indexOf(">") != -1 || sLogics[k].trim().indexOf("<") != -1) {
                    		setParsingData(iLine, iLogFlag, isAdvanceSet);
                    		isMatch = isMatch(lFrom, lTo, sRules, sLogics, iColIndexes, sDatas, isTime, sFilterAndOrs);
                    	}else if(sRules[k].toLowerCase().equals("include") && sString.indexOf(sDatas[k]) != -1) {
                    		setParsingData(iLine, iLogFlag, isAdvanceSet);
                    		isMatch = isMatch(lFrom, lTo, sRules, sLogics, iColIndexes, sDatas, isTime, sFilterAndOrs);
                    	}else if(sRules[k].toLowerCase().equals("exclude")) {
                    		setParsingData(iLine, iLogFlag, isAdvanceSet);
                    		isMatch = isMatch(lFrom, lTo, sRules, sLogics, iColIndexes, sDatas, isTime, sFilterAndOrs);
                    	}
                    	if(isMatch) {
    	        		    iFilter++;
    	        		    if(!filterHandler.sSaveFileName.equals("") && filterHandler.vcFile.size() > 1 && !bWriteFilePath) {
    	        		        rf2.write(("<@"+sOpenFile+"@>"+"\n").getBytes());
    	        		        bWriteFilePath = true;
    	        		    }
                        	rf2.write(toCSV(iLogFlag).getBytes());
	    	        		break;
                    	}
            	    }
                }else {
                	setParsingData(iLine, iLogFlag, isAdvanceSet);
                    isMatch = isMatch(lFrom, lTo, sRules, sLogics, iColIndexes, sDatas, isTime, sFilterAndOrs);
                    if(isMatch) {
                		iFilter++;
                		if(!filterHandler.sSaveFileName.equals("") && filterHandler.vcFile.size() > 1 && !bWriteFilePath) {
                			rf2.write(("<@"+sOpenFile+"@>"+"\n").getBytes());
                			bWriteFilePath = true;
                		}
                        rf2.write(toCSV(iLogFlag).getBytes());
                    }
                }
            }
                
            // Progress is reported once every 50,000 records, and then the counter restarts. Size
            // is in KB, so an offset of 3,145,728 bytes is reported as 3072.
            if(iProgress == 50000) {
                rcdProgress.iProgressType = 0;
                rcdProgress.lCurrent = iLine;
                rcdProgress.sSaveFileName = iFilter + "";
                rcdProgress.sOpenFileName = new File(sFileName).getName();
                rcdProgress.lTotalSize = iTotalKb;
                iCurrentKb = (int) (lOffset/1024);
                rcdProgress.lCurrentSize = iCurrentKb;
                fireProgressValue(rcdProgress);
                iProgress = 0;
            }
            
        } catch (IOException e) {
            e.printStackTrace();
        }
	}
	

}
