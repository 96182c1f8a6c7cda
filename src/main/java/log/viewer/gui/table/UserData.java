package log.viewer.gui.table;

import java.util.Vector;

public class UserData {

	public Vector vcData;
	public String[] strDatas;
	private String sData;
	public StringBuffer sbData;

	/**
	 * 데이타 생성자
	 * 
	 * @param s
	 *            문자열 데이타
	 * @param iCnt
	 *            데이타 셀 개수
	 */
	public UserData(String s, int iCnt) {
		try {
			sData = s;
			sbData = new StringBuffer();
			// split drops trailing empty tokens, so "a|b||" yields only two cells and the
			// remaining slots stay null.
			String[] sTokens = s.split("\\|");
			strDatas = new String[iCnt];
			for (int j = 0; j < iCnt; j++) {
				if (j < sTokens.length) {
					strDatas[j] = sTokens[j];
					sbData.append(strDatas[j]).append(";");
				}
			}
		} catch (Exception ex) {
			ex.printStackTrace();
		}
	}

	/**
	 * 데이타 생성자
	 * 
	 * @param vcStr
	 *            데이타 벡터
	 * @param iCnt
	 *            데이타 셀 개수
	 */
	public UserData(Vector vcStr, int iCnt) {
		try {
			vcData = vcStr;
			StringBuffer sbStr = new StringBuffer();
			for (int j = 0; j < vcStr.size(); j++) {
				sbStr.append(vcStr.get(j)).append("\u2021");
			}
			sData = sbStr.toString();

			sbData = new StringBuffer();
			strDatas = new String[iCnt];
			for (int j = 0; j < iCnt; j++) {
				if (j < vcStr.size()) {
					strDatas[j] = String.valueOf(vcStr.get(j));
					sbData.append(strDatas[j]).append(";");
				}
			}
		} catch (Exception ex) {
			ex.printStackTrace();
		}
	}

	public String toString() {
		return sData;
	}
}
