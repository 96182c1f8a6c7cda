/*
 * A text field that filters every insert through one of several PlainDocument subclasses, chosen
 * by the constructor: quote and opening-bracket characters, letters and digits with a few marks,
 * range-checked digits, or dotted IP text. Each constructor loads the localized bundle for the
 * language held in CommonData into the static rb. It also stores the parent dialog that
 * showMessage centres on and attaches a TextFiledPopup. The inner documents read iLimited, iMin
 * and iMax at insert time. Rejected or cut input is reported through showMessage while
 * insertString is still running.
 */
package log.viewer.gui.component;

import com.talnomex.localization.Localization;

import java.util.Locale;
import java.util.ResourceBundle;

import javax.swing.JDialog;
import javax.swing.JOptionPane;
import javax.swing.JTextField;
import javax.swing.text.AttributeSet;
import javax.swing.text.BadLocationException;
import javax.swing.text.PlainDocument;

import log.viewer.common.CommonData;
import log.viewer.net.IpTool;

public class UserDefineTextField extends JTextField {
	
	/**
	 * Shared by all instances and reloaded by every constructor, so the locale of the field built
	 * last applies to all of them.
	 */
	static ResourceBundle rb;
	
	private static final int TEXT = 0;
	private static final int NUMBER = 1;
	private int iFlag = TEXT;
	/**
	 * Each is 0 unless a constructor sets it; the IP constructor leaves iMin and iMax at 0.
	 */
	private int iLimited, iMin, iMax;
	private JDialog dlgParent;
	
	public UserDefineTextField(JDialog dlg)	{
		//language
		Locale locale = new Locale(CommonData.getIntance().sLanguage);
		rb = ResourceBundle.getBundle("com/talnomex/localization/res/logquest/UserDefineTextField", locale);
		//parent
		dlgParent = dlg;
		iFlag = TEXT;
		// Only quote and opening-bracket characters are accepted, each at most once, and no length
		// cap applies.
		setDocument(new WholePairDocument());
		//popup
		new TextFiledPopup(this);
	}
	
	public UserDefineTextField(JDialog dlg, int iLimited)	{
		//language
		Locale locale = new Locale(CommonData.getIntance().sLanguage);
		rb = ResourceBundle.getBundle("com/talnomex/localization/res/logquest/UserDefineTextField", locale);
		//parent
		dlgParent = dlg;
		iFlag = TEXT;
		this.iLimited = iLimited;
		// Letters, digits, '-', '_', '.' and spaces, capped at iLimited characters.
		setDocument(new WholeLetterOrDigitDocument());	
		//popup
		new TextFiledPopup(this);
	}
	
	public UserDefineTextField(JDialog dlg, int iMin, int iMax, int iLimited)	{
		
		//language
		Locale locale = new Locale(CommonData.getIntance().sLanguage);
		rb = ResourceBundle.getBundle("com/talnomex/localization/res/logquest/UserDefineTextField", locale);
		//parent
		dlgParent = dlg;
		iFlag = NUMBER;
		this.iMin = iMin;
		this.iMax = iMax;
		this.iLimited = iLimited;
		// Digits only, capped at iLimited characters and range-checked against iMin..iMax after
		// each insert.
		setDocument(new WholeDigitDocument());
		//popup
		new TextFiledPopup(this);
	}
	
	public UserDefineTextField(JDialog dlg, int iLimited, boolean isIP)	{
		//language
		Locale locale = new Locale(CommonData.getIntance().sLanguage);
		rb = ResourceBundle.getBundle("com/talnomex/localization/res/logquest/UserDefineTextField", locale);
		//parent
		dlgParent = dlg;
		iFlag = NUMBER;
		this.iLimited = iLimited;
		
		if(isIP)	{
			setDocument(new WholeIPDocument());
		}else	{
			// Same digit document, but here iMin and iMax are still 0, so any value other than 0
			// is out of range.
			setDocument(new WholeDigitDocument());
		}
		//popup
		new TextFiledPopup(this);
	}
	
	public void showMessage(String sMsg)	{
		// The dialog is modal, so the insert that triggered it waits until the user dismisses it.
		JOptionPane.showMessageDialog(dlgParent, sMsg, Localization.getString(rb, "dialog.title.confirm"), JOptionPane.INFORMATION_MESSAGE);
	}
	
	protected class WholeLetterOrDigitDocument extends PlainDocument	{
		
		public void insertString(int iOffs, String sString, AttributeSet attributes) throws BadLocationException	{
			// A full document refuses inserts outright; a paste into a shorter one still goes in
			// and is trimmed afterwards.
			if(getLength() >= iLimited)	{
				return;
			}
			
			char[] cSources = sString.toCharArray();
			char[] cResults = new char[cSources.length];
			int j = 0;
			// Allowed characters are compacted to the front of cResults and j counts them; for
			// example "a#b c" keeps "ab c" with j at 4.
			for(int i = 0; i < cResults.length; i++)	{
				if(Character.isLetterOrDigit(cSources[i]) || cSources[i] == '-' || cSources[i] == '_' || cSources[i] == '.'  || Character.isSpaceChar(cSources[i])){
					cResults[j++] = cSources[i];
				}
			}
			//default function
			super.insertString(iOffs, new String(cResults, 0, j), attributes);			
			
			// Over-limit text is replaced by its first iLimited characters. For example, with
			// iLimited 5 and 7 characters, 5 are kept, and the re-entrant insert then passes the
			// length check.
			if(getLength() > iLimited)	{
				String sTemp = getText(0, iLimited);
				remove(0, getLength());
				insertString(0, sTemp, attributes);
			}
		}
	}
	
	/**
	 * Like the letter-or-digit document but without '.' or spaces, and its limit uses the field's
	 * trimmed text, so surrounding spaces do not count.
	 */
	protected class WholeLetterOrDigitExcludeDotDocument extends PlainDocument	{
		
		public void insertString(int iOffs, String sString, AttributeSet attributes) throws BadLocationException	{
			// Strict greater-than lets an insert through even at exactly iLimited characters; the
			// excess is cut below.
			if(UserDefineTextField.this.getText().trim().length() > iLimited)	{
				return;
			}
				
			char[] cSources = sString.toCharArray();
			char[] cResults = new char[cSources.length];
			int j = 0;
			for(int i = 0; i < cResults.length; i++)	{
				if(Character.isLetterOrDigit(cSources[i]) || cSources[i] == '-' || cSources[i] == '_'){
					cResults[j++] = cSources[i];
				}
			}
			//default function
			super.insertString(iOffs, new String(cResults, 0, j), attributes);			
			
			if(UserDefineTextField.this.getText().trim().length() > iLimited)	{
				// setText replaces the whole content, which re-enters insertString with the kept
				// prefix.
				setText(UserDefineTextField.this.getText().substring(0, iLimited));
			}
		}
	}
	
	protected class WholeDigitDocument extends PlainDocument	{
		
		public void insertString(int iOffs, String sString, AttributeSet attributes) throws BadLocationException	{
			if(getLength() >= iLimited)	{
				return;
			}
			
			char[] cSources = sString.toCharArray();
			char[] cResults = new char[cSources.length];
			int j = 0;
			for(int i = 0; i < cResults.length; i++)	{
				if(Character.isDigit(cSources[i]))	{
					cResults[j++] = cSources[i];
				}
			}
			//default function
			super.insertString(iOffs, new String(cResults, 0, j), attributes);
			
			//set Min and Max
			String sText = getText(0, getLength()).trim();
			// Stays 0 when the text is empty or too long for a long, so such text is range-checked
			// as 0.
			long lNumber = 0;
			try	{
				lNumber = Long.parseLong(sText);
			}catch(NumberFormatException ne)	{
			}
			
			// Trimming takes precedence over the range check, and the re-entrant insert of the
			// prefix runs the range check again.
			if(getLength() > iLimited)	{
				String sTemp = getText(0, iLimited);
				remove(0, getLength());
				insertString(0, sTemp, attributes);
				
			}else if(lNumber < iMin || lNumber > iMax)	{
				String sMsg = Localization.getString(rb, "message.limit.value1") + " " + iMin + " ~ " + iMax + " " + Localization.getString(rb, "message.limit.value2"); 
				showMessage(sMsg);
				
				// Out-of-range text is cut to its first iLimited - 1 characters; with iLimited 3
				// and iMax 200, typing "250" leaves "25", which then passes the range check.
				String sTemp = getText(0, iLimited -1);
				remove(0, getLength());
				insertString(0, sTemp, attributes);
				
				// Selecting from the start lets the next typed digits replace the value.
				setSelectionStart(0);
				setSelectionEnd(sText.length());

			}
		}
		
	}
	
	
	protected class WholePairDocument extends PlainDocument	{
		public void insertString(int iOffs, String sString, AttributeSet attributes) throws BadLocationException	{
			char[] cSources = sString.toCharArray();
			char[] cResults = new char[cSources.length];
			int j = 0;
			for(int i = 0; i < cResults.length; i++)	{		
				// Compares against the field's current text and against earlier characters of the
				// same insert.
				if(UserDefineTextField.this.getText().indexOf(cSources[i]) != -1 ||
						new String(cResults, 0, j).indexOf(cSources[i]) != -1 ||
						(
						cSources[i] != '\'' && 
						cSources[i] != '\"' && 
						cSources[i] != '<' && 
						cSources[i] != '[' && 
						cSources[i] != '{' && 
						cSources[i] != '('
						)
					)	{
					// One repeated or disallowed character rejects the whole insert, not just that
					// character; pasting "([x" into an empty field shows the message and adds
					// nothing.
					showMessage(Localization.getString(rb, "message.ignore.delim.char"));
					return;

				}else	{
					cResults[j++] = cSources[i];
				}
			}
			//default function
			super.insertString(iOffs, new String(cResults, 0, j), attributes);
		}
	}
	
	protected class WholeIPDocument extends PlainDocument	{
		public void insertString(int iOffs, String sString, AttributeSet attributes) throws BadLocationException	{
			
			char[] cSources = sString.toCharArray();
			char[] cResults = new char[cSources.length];
			int j = 0;
			
			for(int i = 0; i < cResults.length; i++)	{	
				// Digits and dots pass; any other character is dropped without a message.
				if(Character.isDigit(cSources[i]) || '.' == cSources[i])	{
					cResults[j++] = cSources[i];
				}
			}
			//default function
			super.insertString(iOffs, new String(cResults, 0, j), attributes);
			
			try	{
				String sText = UserDefineTextField.this.getText().trim();
				if(!sText.equals(""))	{
					// split drops trailing empty strings, so "10.0." gives two parts; an inner
					// empty part, as in "10..1", makes parseLong throw.
					String[] sTexts = sText.split("\\.");
					
					int iIndex = 0;
					long lValue = 0;
					//check value of ip-number
					for(int i = 0; i < sTexts.length; i++)	{
						lValue = Long.parseLong(sTexts[i]);
						iIndex++;
						
						if(lValue > 255)	{
							showMessage(lValue + " " + Localization.getString(rb, "message.wrong.ip.scope"));
							
							StringBuffer sbText = new StringBuffer();
							// Rejoins the parts up to the offending one, then drops the last
							// character; "10.256" is rebuilt as "10.256" and set to "10.25".
							for(j = 0; j < iIndex; j++)	{
								if(j == iIndex - 1)	{
									sbText.append(sTexts[j]);
								}else	{
									sbText.append(sTexts[j]).append(".");
								}
							}
							setText(sbText.toString().substring(0, sbText.toString().length() - 1));
							
							return;
						}
					}
				}
								
			}catch(NumberFormatException ex)	{
				// On a parse failure the inserted text stays and the IP checks below are skipped.
				ex.printStackTrace();
				return;
			}
						
			// The text passes if either IpTool.isIp or isValidIp accepts it; isValidIp shows its
			// own message when it rejects.
			if(IpTool.isIp(UserDefineTextField.this.getText()) || isValidIp(UserDefineTextField.this.getText()))	{
				
			}else	{
				String sText = UserDefineTextField.this.getText();
				// Only the final character is removed, whatever the length of the insert.
				sText = sText.substring(0, sText.length() - 1);
				setText(sText);
			}
		}
	}
	
	public boolean isValidIp(String sIp)	{

			boolean isValidIp = true;
			
			String[] sValues = CommonData.split(sIp, ".", true);
			int iDotCount = CommonData.search(sIp, ".");
			
			if(iDotCount > 3)	{
				showMessage(Localization.getString(rb, "message.wrong.ip"));
				return false;
			}
			int i = 0;
			boolean isCheck = false;
			for(int k = 0; k < sValues.length; k++)	{

				if(sValues[k] != null && !sValues[k].equals(""))	{
					try	{
						// Text beyond the short range throws here and gets the generic wrong-IP
						// message rather than the scope message.
						short s = Short.valueOf(sValues[k]);
						if(s > 0)	{
							isCheck = true;
						}
						if(s < 0 || s > 255)	{
							showMessage(s + " " + Localization.getString(rb, "message.wrong.ip.scope"));
							return false;
						}	
					}catch(NumberFormatException e)	{
						showMessage(Localization.getString(rb, "message.wrong.ip"));
						isValidIp = false;
						return false;
					}
					
					if(sValues.length == 4 && !sValues[3].equals("") && !isCheck)	{
						showMessage(Localization.getString(rb, "message.wrong.ip"));
						return false;
					}
					
				}else	{
					// One empty part, such as the one after a trailing dot, is allowed while
					// typing; an empty part directly after another one is rejected.
					i = k - 1;
					if(i >=0 && sValues[i].equals(""))	{
						showMessage(Localization.getString(rb, "message.wrong.ip"));
						return false;
					}
				}	
			}
			return isValidIp;
		}
	
}
