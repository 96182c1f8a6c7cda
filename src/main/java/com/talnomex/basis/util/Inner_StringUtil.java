/*
 * Replaces literal text and splits text at a delimiter into trimmed pieces. The split array is
 * sized from search's count of non-overlapping delimiter occurrences.
 */
package com.talnomex.basis.util;

/**
 * <code>Inner_StringUtil</code>는 문자열 치환, 분리 유틸 제공.
 */
public class Inner_StringUtil {

	/**
	 * Replaces every literal occurrence of sFind in sSrc with sRepl (no regular expressions).
	 */
	public static String replaceString(String sSrc, String sFind, String sRepl) {
		return sSrc.replace(sFind, sRepl);
	}

	public static String[] split(String sTarget , String sDelim , boolean isContainNull){
        int iIndex = 0;
        // One slot more than the delimiter count: with isContainNull, "a, b," split on "," counts
        // 2 and fills {"a", "b", ""}, the trailing delimiter giving the empty last piece.
        String[] sResultArrays = new String[search(sTarget,sDelim) + 1]; 
        String sCheck = new String(sTarget);
        
        while(sCheck.length() != 0){
            int iBegin = sCheck.indexOf(sDelim);
            
            if(iBegin == -1){
                sResultArrays[iIndex] = sCheck;
                break;
            }else{
                int iEnd = iBegin + sDelim.length();
                if(isContainNull){
                    sResultArrays[iIndex++] = sCheck.substring(0,iBegin).trim();
                }
                // Trimming the rest drops the spaces after each delimiter.
                sCheck = sCheck.substring(iEnd).trim();
                if(sCheck.length() == 0 && isContainNull){
                    sResultArrays[iIndex] = sCheck.trim();
                    break;
                }
            }
        }
        return sResultArrays;
    }
	
    public static int search(String sTarget , String sSearch){
        int iResult = 0;
        int iLoc = 0;
        String sCheck = new String(sTarget);
        
        // 더 이상 찾지 못할 때까지 반복
        for(int i=0; i < sTarget.length(); ){
            
            iLoc = sCheck.indexOf(sSearch, iLoc);
            
            if(iLoc == -1) break;
            
            iResult++;
            // Stepping past the whole match counts only non-overlapping occurrences: "aaa" holds
            // "aa" once.
            iLoc += sSearch.length();
        }
        
        return iResult;
    }
}
