/*
 * A text field that accepts only digits, beeps on any other character and keeps the parsed value
 * under a limit. createDefaultModel installs WholeNumberDocument, which parses the text through
 * getValue after each insert. When the value hits the limit, the document shows sMsg and writes a
 * shortened value back with setValue. In file-size mode the typed number counts as megabytes
 * against lLimited bytes; otherwise it is compared directly. isCheck drops inserts that arrive
 * while that dialog is open.
 */
package log.viewer.gui.component;

import com.talnomex.localization.Localization;

import java.awt.Toolkit;
import java.text.NumberFormat;
import java.text.ParseException;
import java.util.Locale;
import java.util.ResourceBundle;

import javax.swing.JOptionPane;
import javax.swing.JTextField;
import javax.swing.text.AttributeSet;
import javax.swing.text.BadLocationException;
import javax.swing.text.Document;
import javax.swing.text.PlainDocument;

import log.viewer.common.CommonData;

public class WholeNumberField extends JTextField	{
			
	static ResourceBundle rb;	
	private Toolkit toolkit;
	private NumberFormat integerFormatter;
	private long lLimited;
	private String sMsg;
	private boolean isFileSize;
	
	public WholeNumberField(long lLimit, int iColumns, String sMsg, boolean isFileSize)	{
		
		super(iColumns);
		
		//language
		Locale locale = new Locale(CommonData.getIntance().sLanguage);
		rb = ResourceBundle.getBundle("com/talnomex/localization/res/logquest/WholeNumberField", locale);
		
		lLimited = lLimit;
		this.sMsg = sMsg;
		this.isFileSize = isFileSize;
		
		new TextFiledPopup(this);
		toolkit = Toolkit.getDefaultToolkit();
		// US locale, integers only, no grouping, so "1234" parses and formats without separators
		// whatever the platform locale.
		integerFormatter = NumberFormat.getNumberInstance(Locale.US);
		integerFormatter.setParseIntegerOnly(true);
		integerFormatter.setGroupingUsed(false);
	}
	
	/**
	 * Empty or non-numeric text beeps and yields 0.
	 */
	public long getValue() {
		long lRetVal = 0;
		try	{
			lRetVal = integerFormatter.parse(getText()).longValue();
		}catch(ParseException e)	{
			toolkit.beep();
		}
		return lRetVal;
	}
	
	public void setValue(long lValue) {
		// 0 is shown as an empty field, so getValue reads an empty field and a zero the same way.
		if(lValue == 0)	{
			setText("");
		}else	{
			setText(integerFormatter.format(lValue));
		}
	}
	
	/**
	 * JTextField's constructor calls this, so the document exists before the constructor body sets
	 * the limits.
	 */
	protected Document createDefaultModel() {
		return new WholeNumberDocument();
	}
	
	protected class WholeNumberDocument extends PlainDocument	{
		boolean isCheck = false;
		public void insertString(int iOffs, String sString, AttributeSet attributes) throws BadLocationException	{	

			if(isCheck)	{
				return;
			}
			
			char[] cSources = sString.toCharArray();
			char[] cResults = new char[cSources.length];
			int j = 0;
			
			for(int i = 0; i < cResults.length; i++)	{		
				if(Character.isDigit(cSources[i]))	{
					cResults[j++] = cSources[i];
				}else	{
					toolkit.beep();
				}
			}
			//default function
			super.insertString(iOffs, new String(cResults, 0, j), attributes);
			
			long l = 0;
			long lValue = 0L;
			
			if(isFileSize)	{
				long lLimitBytes = lLimited;
				// Typed megabytes are converted to bytes; 5 becomes 5242880.
				long lInputBytes = getValue() * 1024 * 1024;
				
				// In this mode a value equal to the limit is also rejected, unlike the strict test
				// in the plain-number branch.
				if(lInputBytes >= lLimitBytes)	{		
					isCheck = true;
					JOptionPane.showMessageDialog(null, sMsg, Localization.getString(rb, "dialog.title.info"), JOptionPane.INFORMATION_MESSAGE);
					isCheck = false;

					lValue = getValue();	
					String sOriSize = String.valueOf(lLimited/1024/1024);
					String sValueSize = String.valueOf(lValue);
					long lInputTmpBytes = 0L;
					
					try	{
						// Shortens the typed text; with a 100 MB limit, typing "150" has equal
						// length and is over the limit, so it becomes 15.
						if(sValueSize.length() > sOriSize.length())	{
							l = Long.parseLong(sValueSize.substring(0, sOriSize.length()));
							
							lInputTmpBytes = l * 1024 * 1024;
							if(lInputTmpBytes >= lLimitBytes)	{
								l = Long.parseLong(sValueSize.substring(0, sValueSize.length() - 1));
							}
							
						}else if(sValueSize.length() == sOriSize.length())	{
							
							lInputTmpBytes = lValue * 1024 * 1024;
							if(lInputTmpBytes >= lLimitBytes)	{
								l = Long.parseLong(sValueSize.substring(0, sValueSize.length() - 1));
							}else	{
								l = lValue;
							}
							
						}else	{
							l = lValue;
						}
					}catch(Exception e)	{
						// Any failure clears the field, because setValue shows 0 as empty.
						System.out.println("[WholeNumberField] Exception = " + e.getMessage());
						l = 0L;
					}
					
					// setValue replaces the text and re-enters insertString, so the shortened
					// value is checked again.
					setValue(l);
					return;
				}
				
			}else	{
				// Example with lLimited 500: typing "5000" is longer than "500", so it shortens to
				// 500, which passes this test and stays.
				if(getValue() > lLimited)	{		
					isCheck = true;
					JOptionPane.showMessageDialog(null, sMsg, Localization.getString(rb, "dialog.title.info"), JOptionPane.INFORMATION_MESSAGE);
					isCheck = false;

					lValue = getValue();	
					String sOriSize = String.valueOf(lLimited);
					String sValueSize = String.valueOf(lValue);
					
					try	{
						if(sValueSize.length() > sOriSize.length())	{
							l = Long.parseLong(sValueSize.substring(0, sOriSize.length()));
							if(l >= lLimited)	{
								l = Long.parseLong(sValueSize.substring(0, sValueSize.length() - 1));
							}
						}else if(sValueSize.length() == sOriSize.length())	{
							if(lValue >= lLimited)	{
								l = Long.parseLong(sValueSize.substring(0, sValueSize.length() - 1));
							}else	{
								l = lValue;
							}
						}else	{
							l = lValue;
						}
					}catch(Exception e)	{
						System.out.println("[WholeNumberField] Exception = " + e.getMessage());
					}
					
					setValue(l);
					return;
				}
			}	
		}
	}
}
