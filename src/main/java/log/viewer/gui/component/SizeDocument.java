/*
 * Plain text document that rejects any insertion that would push the total length past the limit
 * given to the constructor. A rejected insertion is dropped whole rather than truncated, and a
 * null string is ignored.
 */
package log.viewer.gui.component;

import javax.swing.text.AttributeSet;
import javax.swing.text.BadLocationException;
import javax.swing.text.PlainDocument;

/**
 * 
 * 
 * text filed 의 최대 입력 길이를 제한한다
 * 
 */
public class SizeDocument extends PlainDocument {

	private static final long serialVersionUID = -1425994009476072562L;
	private int iMaximumFieldLength = 0;

	public SizeDocument(int iMaximumFieldLength) {
		this.iMaximumFieldLength = iMaximumFieldLength;
	}

	public void insertString(int iOffset, String sText, AttributeSet attributeSet) throws BadLocationException {
		if (sText == null) {
			return;
		}
		// Example: limit 5, current length 3, pasting "abc" gives 6 > 5, so nothing is inserted.
		if (this.getLength() + sText.length() > iMaximumFieldLength) {
			return;
		} else {
			super.insertString(iOffset, sText, attributeSet);
		}
	}

}
