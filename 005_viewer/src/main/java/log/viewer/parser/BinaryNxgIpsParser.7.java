package log.viewer.parser;

import java.io.IOException;
import java.io.RandomAccessFile;
import log.viewer.common.FilterHandler;

public class BinaryNxgIpsParser extends AbstractParser implements LogHandler
{
	/*
	 * Checks the current log line against the active filter rules and writes
	 * matching lines, preceded by the source file header when needed, to the
	 * output file.
	 */
	private void filterAnalysis(String sOpenFile,
			FilterHandler filterHandler, RandomAccessFile rf2,
			int iLine, long lFrom, long lTo, String sRules[], String sLogics[],
			int iColIndexes[],
			String sDatas[], boolean isTime, String sAndOrs[],
			boolean isAdvanceSet, boolean bWriteFilePath) throws IOException {
		String sString = null;
		// In regular-expression mode the whole line text is tested at once, and the column rules
		// in sRules and sLogics are not consulted.
		if (filterHandler.isRegExp) {
			isMatch = isMatchRegularExpresstion(toRegulaExString());

			if (isMatch) {
				iFilter++;
				// The source-file header line is written only when saving to a file and more than
				// one input file is open, so merged output shows where each line came from.
				if (!filterHandler.sSaveFileName.equals("")
						&& filterHandler.vcFile.size() > 1 && !bWriteFilePath)
				{
					rf2.write(("<@" + sOpenFile + "@>" + "\n").getBytes());
					bWriteFilePath = true;
				}
				rf2.write(toCSV().getBytes());
			}
		} else {
			sString = toRegulaExString();
			if (iAndOr == 0) {
				// A plain substring test on the line text lets include rules skip the full parse
				// when their data cannot occur. Rules using > or < cannot be decided by substring,
				// so they always get the full check.
				if (sLogics[0].trim().indexOf(">") == -1
						&& sLogics[0].trim().indexOf("<") == -1) {
					if (sRules[0].toLowerCase().equals("include")
							&& sString.indexOf(sDatas[0]) != -1) {
						setParsingData(iLine, isAdvanceSet);
						isMatch = isMatch(lFrom, lTo, sRules, sLogics,
								iColIndexes, sDatas, isTime, sAndOrs);
					} else if (sRules[0].toLowerCase().equals("exclude")) {
						setParsingData(iLine, isAdvanceSet);
						isMatch = isMatch(lFrom, lTo, sRules, sLogics,
								iColIndexes, sDatas, isTime, sAndOrs);
					}
				} else {
					setParsingData(iLine, isAdvanceSet);
					isMatch = isMatch(lFrom, lTo, sRules, sLogics, iColIndexes,
							sDatas, isTime, sAndOrs);
				}

				if (isMatch) {
					iFilter++;
					if (!filterHandler.sSaveFileName.equals("")
							&& filterHandler.vcFile.size() > 1
							&& !bWriteFilePath)
					{
						rf2.write(("<@" + sOpenFile + "@>" + "\n").getBytes());
						bWriteFilePath = true;
					}
					rf2.write(toCSV().getBytes());
				}
			} else if (iAndOr == 1) {
				// The first rule that yields a match writes the line and then breaks, so each line
				// is written at most once.
				for (int index = 0; index < sAndOrs.length; index++) {
					if (sLogics[index].trim().indexOf(">") == -1
							&& sLogics[index].trim().indexOf("<") == -1) {
						if (sRules[index].toLowerCase().equals("include")
								&& sString.indexOf(sDatas[index]) != -1) {
							setParsingData(iLine, isAdvanceSet);
							isMatch = isMatch(lFrom, lTo, sRules, sLogics,
									iColIndexes, sDatas, isTime, sAndOrs);
						} else if (sRules[index].toLowerCase().equals("exclude")) {
							setParsingData(iLine, isAdvanceSet);
							isMatch = isMatch(lFrom, lTo, sRules, sLogics,
									iColIndexes, sDatas, isTime, sAndOrs);
						}
					} else {
						setParsingData(iLine, isAdvanceSet);
						isMatch = isMatch(lFrom, lTo, sRules, sLogics,
								iColIndexes, sDatas, isTime, sAndOrs);
					}

					if (isMatch) {
						iFilter++;
						if (!filterHandler.sSaveFileName.equals("")
								&& filterHandler.vcFile.size() > 1
								&& !bWriteFilePath)
						{
							rf2
									.write(("<@" + sOpenFile + "@>" + "\n")
											.getBytes());
							bWriteFilePath = true;
						}
						rf2.write(toCSV().getBytes());
						break;
					}
				}
			} else {
				setParsingData(iLine, isAdvanceSet);
				isMatch = isMatch(lFrom, lTo, sRules, sLogics, iColIndexes,
						sDatas, isTime, sAndOrs);
				if (isMatch) {
					iFilter++;
					if (!filterHandler.sSaveFileName.equals("")
							&& filterHandler.vcFile.size() > 1
							&& !bWriteFilePath)
					{
						rf2.write(("<@" + sOpenFile + "@>" + "\n").getBytes());
						bWriteFilePath = true;
					}
					rf2.write(toCSV().getBytes());
				}
			}
		}

	}

}
