package log.viewer.common;

import java.io.Serializable;
import java.util.ArrayList;

public class Counter implements Serializable {
	public ArrayList<Long> arIndex = new ArrayList<Long>(); //검색 결과가 포함된 Line번호를 저장.
	public ArrayList arWord = new ArrayList();	//검색결과가 포함된 Line의 검색 키워드 배열
	public long[] lTotal; //발견된 횟수
	public int iSum;

	/**
	 * arIndex starts with the given line number; arWord and lTotal are stored as passed, not
	 * copied.
	 */
	public Counter(ArrayList arWord, long[] lTotal, int iSum, long lIndex) {
		this.arWord = arWord;
		this.lTotal = lTotal;
		this.arIndex.add(new Long(lIndex));
		this.iSum = iSum;
	}
}
