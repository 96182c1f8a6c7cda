package log.viewer.parser;
import java.io.File;
import java.io.IOException;
import java.io.RandomAccessFile;
import log.viewer.common.FilterHandler;
import log.viewer.common.ProgressRecord;

public class BinaryNxgParser extends AbstractParser implements LogHandler {

    private RandomAccessFile rf2 = null;

    private boolean bWriteFilePath = false;

    private boolean isAdvanceSet = false;

    private int iProgress = 0;
    private long lOffset = 0;
    private String sZipFile = "";
    private String sFileName = "";

    private int iCurrentKb = 0;
    private int iTotalKb = 0;

    private int iLogFlag;

    private byte[] bTemps;

    int iLine = 0;

    /**
     * Filters the record held in bTemps against the rules and appends matches as CSV to rf2. It
     * runs once per record, and the counters carry over between calls.
     */
    private void filterAnalysis(FilterHandler  filterHandler, long lFrom, long lTo,
    		String[] sRules, String[] sLogics, int[] iColIndexes, String[] sDatas
    		, boolean isTime, String[] sAndOrs, String sOpenFile
    		, ProgressRecord rcdProgress)
    {
		try {
			String sString = "";

			// iLine counts every record, matched or not, and is the line number given to
			// setParsingData and to the progress report.
			iLine++;
			iProgress++;

			// Parse the current line
			nxgParser(bTemps, iLogFlag, projectHandler.iVersion);
			// Cleared for each record because some branches never assign it, such as an include
			// whose text is absent.
			isMatch = false;

			if (filterHandler.isRegExp) {//정규표현식

				isMatch = isMatchRegularExpresstion(toRegulaExString());

				if (isMatch) {
					iFilter++;

					// The source-file marker is written once, before the first match, and only
					// when saving with more than one input file.
					if (!filterHandler.sSaveFileName.equals("") && filterHandler.vcFile.size() > 1 && !bWriteFilePath) {
						rf2.write(new String("<@" + sOpenFile + "@>" + "\n").getBytes());
						bWriteFilePath = true;
					}

					rf2.write( (toCSV()).getBytes() );
				}

			} else {
				// line의 data 부분을 판별한다.
				sString = toRegulaExString();

				if (iAndOr == 0) {	//AND
					// A ">" or "<" in the logic marks a time comparison, so the text pre-check is
					// skipped.
					if (sLogics[0].trim().indexOf(">") != -1
							|| sLogics[0].trim().indexOf("<") != -1) {
						// 시간 로직만 있는 경우
						setParsingData(iLine, iLogFlag, isAdvanceSet);
						isMatch = isMatch(lFrom, lTo, sRules, sLogics, iColIndexes, sDatas, isTime, sAndOrs);
					} else {
						if (sRules[0].toLowerCase().equals("include")) { // 로직이 include 인 경우
							// A cheap substring test on the formatted line; records without the
							// text are never fully evaluated.
							if (sString.indexOf(sDatas[0]) != -1) {
								setParsingData(iLine, iLogFlag, isAdvanceSet);
								isMatch = isMatch(lFrom, lTo, sRules, sLogics, iColIndexes, sDatas, isTime, sAndOrs);
							}
						} else if (sRules[0].toLowerCase().equals("exclude")) {
							setParsingData(iLine, iLogFlag, isAdvanceSet);
							isMatch = isMatch(lFrom, lTo, sRules, sLogics, iColIndexes, sDatas, isTime, sAndOrs);
						}
					}

					if (isMatch) {
						iFilter++;

						if ( !filterHandler.sSaveFileName.equals("") && filterHandler.vcFile.size() > 1 && !bWriteFilePath) {
							rf2.write(new String("<@" + sOpenFile + "@>" + "\n").getBytes());
							bWriteFilePath = true;
						}

						rf2.write( (toCSV()).getBytes() );
					}

				} else if (iAndOr == 1) { // OR
					for (int i = 0; i < sAndOrs.length; i++) {
						if (sLogics[i].trim().indexOf(">") != -1
								|| sLogics[i].trim().indexOf("<") != -1) {
							// 시간 로직만 있는 경우
							setParsingData(iLine, iLogFlag, isAdvanceSet);
							isMatch = isMatch(lFrom, lTo, sRules, sLogics, iColIndexes, sDatas, isTime, sAndOrs);
						} else {
							// 로직이 include 이고 찾는 값이 있는 경우
							if (sRules[i].toLowerCase().equals("include") && sString.indexOf(sDatas[i]) != -1) {
								setParsingData(iLine, iLogFlag, isAdvanceSet);
								isMatch = isMatch(lFrom, lTo, sRules, sLogics, iColIndexes, sDatas, isTime, sAndOrs);
							} else if (sRules[0].toLowerCase().equals("exclude")) {
								setParsingData(iLine, iLogFlag, isAdvanceSet);
								isMatch = isMatch(lFrom, lTo, sRules, sLogics, iColIndexes, sDatas, isTime, sAndOrs);
							}
						}

						if (isMatch) {
							iFilter++;

							if ( !filterHandler.sSaveFileName.equals("") && filterHandler.vcFile.size() > 1 && !bWriteFilePath) {
								rf2.write(new String("<@" + sOpenFile + "@>" + "\n").getBytes());
								bWriteFilePath = true;
							}

							rf2.write( (toCSV()).getBytes() );
							// Stop at the first matching OR term so the record is written only
							// once.
							break;
						}
					}

				} else {
					setParsingData(iLine, iLogFlag, isAdvanceSet);
					isMatch = isMatch(lFrom, lTo, sRules, sLogics, iColIndexes, sDatas, isTime, sAndOrs);

					if (isMatch) {
						iFilter++;

						if ( !filterHandler.sSaveFileName.equals("") && filterHandler.vcFile.size() > 1 && !bWriteFilePath) {
							rf2.write(new String("<@" + sOpenFile + "@>" + "\n").getBytes());
							bWriteFilePath = true;
						}

						rf2.write( (toCSV()).getBytes() );
					}

				}
			}

            // Report progress every 50000 lines
            if (iProgress == 50000) {
            	rcdProgress.iProgressType = 0;
                rcdProgress.lCurrent = iLine;
                rcdProgress.sSaveFileName = iFilter + "";

                if (sZipFile.equals("")) {
                	rcdProgress.sOpenFileName = new File(sFileName).getName();
                } else {
                	rcdProgress.sOpenFileName = new File(sZipFile).getName();
                }

                rcdProgress.lTotalSize = iTotalKb;
                // Bytes to KB, e.g. an offset of 2,097,152 gives 2048.
                iCurrentKb = (int) (lOffset / 1024);
                rcdProgress.lCurrentSize = iCurrentKb;

                fireProgressValue(rcdProgress);
                // Reset so the next report comes after another 50000 records.
                iProgress = 0;

            }
		} catch (IOException e) {
            // A failed write is only printed, and it also skips the progress check for this
            // record.
            e.printStackTrace();
		}
    }

}
