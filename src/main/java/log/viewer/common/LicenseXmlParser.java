/*
 * Writes and checks a license XML file kept at a fixed path under the user's home directory.
 * makeLicense parses that file, appends a License element with key, company and date children to
 * the root, and passes the document to saveXml, which writes it pretty-printed in EUC-KR.
 * checkLicense parses the same file again and compares the key text of the first License element
 * with the given key. Both methods keep the parsed root in the shared eleRoot field. Exceptions
 * are printed rather than thrown.
 */
package log.viewer.common;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStreamWriter;
import java.util.Date;

import org.jdom.Document;
import org.jdom.Element;
import org.jdom.input.SAXBuilder;
import org.jdom.output.Format;
import org.jdom.output.XMLOutputter;

public class LicenseXmlParser {

	private Element	eleRoot;

	/**
	 * One hour in milliseconds; daysBetween uses it as a rounding margin and, times 24, as the
	 * length of a day.
	 */
	static final long		ONE_HOUR	= 3600000L;
	public static final String sLicenseXml = 
				System.getProperty("user.home")+"/logquest/license.xml";

	public LicenseXmlParser() {
	}

	public void makeLicense(String sKey,String sProduct,String sDate) {
		Document doc = null;
		File file = new File(sLicenseXml);
		try {
			if(file.exists())	{
				file.delete();
			}
			else	{
				new File(file.getParent()).mkdirs();
			}
			SAXBuilder builder = new SAXBuilder();
			// Makes the parser fail on any input that contains a DOCTYPE declaration.
			builder.setFeature("http://apache.org/xml/features/disallow-doctype-decl", true);
			doc = builder.build(file);
			eleRoot = doc.getRootElement();

			Element eLicense = new Element("License");
			
			eleRoot.addContent(eLicense);

			// make child
			Element eKey = new Element("key");
			eLicense.addContent(eKey);
			eKey.setText(sKey) ;
			
			Element eProduct = new Element("company");
			eLicense.addContent(eProduct);
			eProduct.setText(sProduct) ;
			
			Element eDate = new Element("date");
			eLicense.addContent(eDate);
			eDate.setText(sDate) ;
			saveXml(doc, sLicenseXml);
		}
		catch (Exception e) {
			e.printStackTrace();
		}
	}

	private void saveXml(Document doc, String sXmlFilePath) {
		XMLOutputter outputter = new XMLOutputter();
		FileOutputStream f;
		OutputStreamWriter writer;

		try {
			f = new FileOutputStream(sXmlFilePath);
			// The writer's charset and the Format encoding are both euc-kr, so the bytes written
			// match the encoding named in the XML declaration.
			writer = new OutputStreamWriter(f, "euc-kr");
			Format outFormat = Format.getPrettyFormat();
			outFormat.setEncoding("euc-kr");
			outputter.setFormat(outFormat);
			outputter.output(doc, writer);
			writer.close();
			f.close();
		}
		catch (IOException e) {
			e.printStackTrace();
		}
	}

	public boolean checkLicense(String sKeyValue,String sDate)	{
		File file = new File(sLicenseXml);
		Document doc = null;
		// With no license file there is nothing to compare, so the check fails without parsing.
		if(!file.exists())	{
			return false;			
		}
		try {
			SAXBuilder builder = new SAXBuilder();
			builder.setFeature("http://apache.org/xml/features/disallow-doctype-decl", true);
			doc = builder.build(new File(sLicenseXml));
			eleRoot = doc.getRootElement();
		}
		catch(Exception ex){
			ex.printStackTrace();
		}
		Element eLicense = eleRoot.getChild("License"); 	
		String sKey = eLicense.getChildText("key");
		// Case is ignored, so a stored key "ab12" matches "AB12".
		if(sKey.equalsIgnoreCase(sKeyValue))	{
			System.out.println("KeyExists...."+sKeyValue);
		}
		else	{
			return false;
		}
		return true;
	}

	public long daysBetween(Date date1, Date date2) {
		// One hour is added before integer division by a day, so a span up to an hour short still
		// counts as the whole day: 47 hours gives (47+1)/24 = 2, while 46 hours gives 1.
		return ((date2.getTime() - date1.getTime() + ONE_HOUR) / (ONE_HOUR * 24));
	}
	
}
