package log.viewer.parser;
import java.io.BufferedOutputStream;
import java.util.StringTokenizer;
import log.viewer.common.FilterHandler;
import log.viewer.pool.JDBCConnect;

public class TextParser extends AbstractParser implements LogHandler{
	
	private BufferedOutputStream bout;
	private boolean bWriteFilePath = false;
	
	private String sDelim = "\n";	
	private StringBuffer sbMergeLine = new StringBuffer();
	private StringBuffer sbOrginalLines = new StringBuffer();
	private int iCnt = 0;
	private int iLine = 0;
	
	
	/**
	 * Each call reads one buffer of tokens. The merge buffers and counters are fields, so a group
	 * shorter than iMergeLineCount carries over into the next call. The return value is the last
	 * token read; after the isFull break it is the unfinished fragment.
	 */
	private String filterAnalysis(FilterHandler filterHandler, StringTokenizer token, String sTmpData, long lFrom, long lTo
			, String[] sRules, String[] sLogics, int[] iColIndexes, String[] sDatas, boolean isTime
			, String[] sAndOrs, String sOpenFile, boolean isFull){
		String sString = null;
		String sWriteString = null;
		
		while(token.hasMoreTokens()){
			sString = token.nextToken();

			// Delimiter tokens are skipped, so only line content reaches the merge buffers.
			if(sString.equals(sDelim) || sString.equals("\r")) continue;
				
			// The carried-over fragment was already counted when it was first read, so joining it
			// does not increment iLine again.
			if(sTmpData != null){
				sString = sTmpData + sString;
				sTmpData = null;
			}else{
				iLine++;
			}
			
			try{		
				// Ignored lines have already been counted in iLine, so line numbers keep matching
				// the file.
				if(!projectHandler.logHandler.sIgnoreLineChar.equals("") && sString.startsWith(projectHandler.logHandler.sIgnoreLineChar)) continue;
				// an incomplete last line of a full buffer is handed back to the caller
				if(isFull && !token.hasMoreTokens() && (!sString.endsWith(sDelim) && !sString.endsWith("\r"))) break;

				// Lines are joined with spaces for matching and with sDelim for output. With
				// iMergeLineCount 3 and lines "a","b","c", "a b c " is matched and "a\nb\nc" is
				// written.
				sbMergeLine.append(sString).append(" ");
				sbOrginalLines.append(sString).append(sDelim);
				
				iCnt++;
				
				if(iCnt >= projectHandler.iMergeLineCount){
					sString = sbMergeLine.toString();
					sWriteString = sbOrginalLines.toString().trim();
					
					// The buffers are cleared before matching, so a group that throws below is
					// dropped rather than repeated.
					sbMergeLine.setLength(0);
					sbOrginalLines.setLength(0);
					iCnt = 0;
					
					// This resets the inherited flag so an earlier group's result cannot leak into
					// this one.
					isMatch = false;
					
					if(filterHandler.isRegExp){
						isMatch = isMatchRegularExpresstion(sString);
						
						if(isMatch){
							iFilter++;
							
							// The "<@file@>" header is written once per instance, only when saving
							// to a file and more than one file is selected. This class never
							// resets bWriteFilePath.
							if(!filterHandler.sSaveFileName.equals("") && filterHandler.vcFile.size() > 1 && !bWriteFilePath){
								bout.write((new StringBuilder().append("<@").append(sOpenFile).append("@>").append("\n").toString()).getBytes(projectHandler.sEncoding));
								bWriteFilePath = true;
							}
							bout.write((sWriteString.endsWith("\n") ? sWriteString : sWriteString + "\n").getBytes(projectHandler.sEncoding));
						}
						
						// A regular-expression filter bypasses the rule logic.
						continue;
					}
					
					if(iAndOr == 0){			
						// A comparison with ">" or "<" cannot be pre-checked by substring, so the
						// line is always parsed. An include rule is parsed only when its text
						// appears in the line.
						if(sLogics[0].trim().indexOf(">") != -1 || sLogics[0].trim().indexOf("<") != -1){
							setParsingData(sString);
							isMatch = isMatch(lFrom, lTo, sRules, sLogics, iColIndexes, sDatas, isTime, sAndOrs);					
						}else{
							if(sRules[0].toLowerCase().equals("include") && sString.indexOf(sDatas[0]) != -1){
								setParsingData(sString);
								isMatch = isMatch(lFrom, lTo, sRules, sLogics, iColIndexes, sDatas, isTime, sAndOrs);					
							}else if(sRules[0].toLowerCase().equals("exclude")){
								setParsingData(sString);
								isMatch = isMatch(lFrom, lTo, sRules, sLogics, iColIndexes, sDatas, isTime, sAndOrs);					
							}
						}
						
						if(isMatch){
							iFilter++;
							
							if(!filterHandler.sSaveFileName.equals("") && filterHandler.vcFile.size() > 1 && !bWriteFilePath){
								bout.write((new StringBuilder().append("<@").append(sOpenFile).append("@>").append("\n").toString()).getBytes(projectHandler.sEncoding));
								bWriteFilePath = true;
							}
							bout.write((sWriteString.endsWith("\n") ? sWriteString : sWriteString + "\n").getBytes(projectHandler.sEncoding));
						}							
					}else if(iAndOr == 1){
						// The loop only decides whether to evaluate; isMatch still receives every
						// rule. The first match writes the group once and stops.
						for(int k = 0; k < sAndOrs.length; k++){
							if(sLogics[k].trim().indexOf(">") != -1 || sLogics[k].trim().indexOf("<") != -1){
								setParsingData(sString);
								isMatch = isMatch(lFrom, lTo, sRules, sLogics, iColIndexes, sDatas, isTime, sAndOrs);					
							}else{
								if(sRules[k].toLowerCase().equals("include") && sString.indexOf(sDatas[k]) != -1){
									setParsingData(sString);
									isMatch = isMatch(lFrom, lTo, sRules, sLogics, iColIndexes, sDatas, isTime, sAndOrs);					
								}else if(sRules[0].toLowerCase().equals("exclude")){
									setParsingData(sString);
									isMatch = isMatch(lFrom, lTo, sRules, sLogics, iColIndexes, sDatas, isTime, sAndOrs);					
								}
							}
							if(isMatch){
								iFilter++;
								
								if(!filterHandler.sSaveFileName.equals("") && filterHandler.vcFile.size() > 1 && !bWriteFilePath){
									bout.write((new StringBuilder().append("<@").append(sOpenFile).append("@>").append("\n").toString()).getBytes(projectHandler.sEncoding));
									bWriteFilePath = true;
								}
								
								bout.write((sWriteString.endsWith("\n") ? sWriteString : sWriteString + "\n").getBytes(projectHandler.sEncoding));
								break;
							}	
						}
					}else{
						// For any other iAndOr value, every group is parsed and evaluated.
						setParsingData(sString);
						isMatch = isMatch(lFrom, lTo, sRules, sLogics, iColIndexes, sDatas, isTime, sAndOrs);
						
						if(isMatch){
							iFilter++;
							
							if(!filterHandler.sSaveFileName.equals("") && filterHandler.vcFile.size() > 1 && !bWriteFilePath){
								bout.write((new StringBuilder().append("<@").append(sOpenFile).append("@>").append("\n").toString()).getBytes(projectHandler.sEncoding));
								bWriteFilePath = true;
							}
							bout.write((sWriteString.endsWith("\n") ? sWriteString : sWriteString + "\n").getBytes(projectHandler.sEncoding));
						}
					}
				}				

				
			}catch (Exception e) {
				e.printStackTrace();
				System.err.println("[TextParser][AdvanceFilter] Parser Exception : " + e.getMessage());
			}
		}
		
		return sString;
	}

	/**
	 * This works like filterAnalysis but tests each group against every filter ID. All per-filter
	 * arrays are indexed in parallel with sID, so one group can be inserted under several IDs.
	 */
	private String filterDBAnalysis(JDBCConnect connect, StringTokenizer token, String sTmpData, long[] lFrom, long[] lTo
			, String[] sID, boolean[] isRegExps, String[][] sRules, String[][] sLogics, int[][] iColIndexes, String[][] sDatas, boolean[] isTime
			, String[][] sAndOrs, int[] iAndOrs, boolean isFull, int iColCount){
		
		String sString = null;
		String sWriteString = null;
		
		try{
			while(token.hasMoreTokens()){
				sString = token.nextToken();

				if(sString.equals(sDelim) || sString.equals("\r")) continue;
					
				if(sTmpData != null){
					sString = sTmpData + sString;
					sTmpData = null;
				}else{
					iLine++;
				}				
				
				try{		
					if(!projectHandler.logHandler.sIgnoreLineChar.equals("") && sString.startsWith(projectHandler.logHandler.sIgnoreLineChar)) continue;
					// an incomplete last line of a full buffer is handed back to the caller
					if(isFull && !token.hasMoreTokens() && (!sString.endsWith(sDelim) && !sString.endsWith("\r"))) break;
					
					sbMergeLine.append(sString).append(" ");
					sbOrginalLines.append(sString).append(sDelim);
					
					iCnt++;
					
					if(iCnt >= projectHandler.iMergeLineCount){
						sString = sbMergeLine.toString();
						sWriteString = sbOrginalLines.toString().trim();
						
						sbMergeLine.setLength(0);
						sbOrginalLines.setLength(0);
						iCnt = 0;
						
						for(int i = 0; i < sID.length; i++){
							// This resets the flag per filter so one filter's match does not carry
							// into the next.
							isMatch = false;
							
							if(isRegExps[i]){
								isMatch = isMatchRegularExpresstion(sString);
								if(isMatch){
									// A regular-expression match parses the original lines, not
									// the space-joined group.
									setParsingData(sWriteString);
									insertFilterData(connect, iColCount, mapFilter, sID[i], vcParsingData);
								}
							}else{
								if(iAndOrs[i] == 0){
									if(sLogics[i][0].trim().indexOf(">") != -1 || sLogics[i][0].trim().indexOf("<") != -1){
										setParsingData(sString);
										isMatch = isMatch(lFrom[i], lTo[i], sRules[i], sLogics[i], iColIndexes[i], sDatas[i], isTime[i], sAndOrs[i]);
									}else{
										if(sRules[i][0].toLowerCase().equals("include") && sString.indexOf(sDatas[i][0]) != -1){
											setParsingData(sString);
											isMatch = isMatch(lFrom[i], lTo[i], sRules[i], sLogics[i], iColIndexes[i], sDatas[i], isTime[i], sAndOrs[i]);
										}else if(sRules[i][0].toLowerCase().equals("exclude")){
											setParsingData(sString);
											isMatch = isMatch(lFrom[i], lTo[i], sRules[i], sLogics[i], iColIndexes[i], sDatas[i], isTime[i], sAndOrs[i]);
										}
									}
									
									if(isMatch){
										insertFilterData(connect, iColCount, mapFilter, sID[i], vcParsingData);
									}							
								}else if(iAndOrs[i] == 1){
									for(int k = 0; k < sAndOrs[i].length; k++){
										if(sLogics[i][k].trim().indexOf(">") != -1 || sLogics[i][k].trim().indexOf("<") != -1){
											setParsingData(sString);
											isMatch = isMatch(lFrom[i], lTo[i], sRules[i], sLogics[i], iColIndexes[i], sDatas[i], isTime[i], sAndOrs[i]);					
										}else{
											if(sRules[i][k].toLowerCase().equals("include") && sString.indexOf(sDatas[i][k]) != -1){
												setParsingData(sString);
												isMatch = isMatch(lFrom[i], lTo[i], sRules[i], sLogics[i], iColIndexes[i], sDatas[i], isTime[i], sAndOrs[i]);					
											}else if(sRules[i][0].toLowerCase().equals("exclude")){
												setParsingData(sString);
												isMatch = isMatch(lFrom[i], lTo[i], sRules[i], sLogics[i], iColIndexes[i], sDatas[i], isTime[i], sAndOrs[i]);					
											}
										}
										if(isMatch){
											insertFilterData(connect, iColCount, mapFilter, sID[i], vcParsingData);
											break;
										}	
									}
								}else{
									setParsingData(sString);
									isMatch = isMatch(lFrom[i], lTo[i], sRules[i], sLogics[i], iColIndexes[i], sDatas[i], isTime[i], sAndOrs[i]);
									if(isMatch){
										insertFilterData(connect, iColCount, mapFilter, sID[i], vcParsingData);										
									}
								}
							}
						}	
					}
					
				}catch (Exception e) {
					e.printStackTrace();
					System.err.println("[TextParser][AdvanceFilter] Parser Exception : " + e.getMessage());
				}				
			}
			
			return sString;
		}catch (Exception e) {
			System.out.println("[TextParser][filterDBAnalysis] Exception : " + e.getMessage());
		}
		
		return sString;
	}

}
