/*
 * Reads and writes report files as XML through JDOM, with one shared instance that holds the
 * current file path. createXml turns a ReportFormatHandler into a Report document with Title,
 * Total, Keyword, Type, ColName, Chart, Columns and Rows children, and saveXml writes it in
 * EUC-KR. parse reads the same layout back and splits each row's cells into string and numeric
 * lists according to the Type attribute. isRemote, getDbUrl and modifyDbUrl read or rewrite only
 * root attributes. Every public method stores its path in PATH first, and saveXml writes to
 * whatever PATH was set most recently.
 */
package log.viewer.common;

import com.talnomex.basis.util.Inner_StringUtil;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStreamWriter;
import java.util.Iterator;
import java.util.List;
import java.util.Vector;

import org.apache.commons.collections.FastArrayList;
import org.jdom.Attribute;
import org.jdom.CDATA;
import org.jdom.Document;
import org.jdom.Element;
import org.jdom.input.SAXBuilder;
import org.jdom.output.Format;
import org.jdom.output.XMLOutputter;

/**
 * SAX ReportFormatHandler Parser
 */
public class ReportXmlParser {

    /**
     * Set by each public method before it touches the file; saveXml takes no path argument and
     * writes to this one.
     */
    private        String             PATH;

    /**
     * The constructor is private and getInstance returns this object, so all callers share it and
     * its PATH.
     */
    public  static final ReportXmlParser parser = new ReportXmlParser();

    private ReportXmlParser() {
    }

    public static ReportXmlParser getInstance() {
        return parser;
    }

    // 외부 엔티티/DTD 로딩 차단
    private static void disableExternalEntities(SAXBuilder builder) {
        // Every SAXBuilder here passes through this before build, so a parsed file cannot pull in
        // external entities or an external DTD.
        builder.setFeature("http://xml.org/sax/features/external-general-entities", false);
        builder.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
        builder.setFeature("http://apache.org/xml/features/nonvalidating/load-external-dtd", false);
    }

    // ReportFormatHandler 데이터를 XML 형태로 만들기 (폴더에 파일 저장)
    public void createXml(String sSavePath, ReportFormatHandler reportFormatHandler) {

        // saveXml reads this at the end of the method.
        PATH = sSavePath;

        // Creates any missing parent directories so that saveXml can open the output file.
        new File(new File(PATH).getParent()).mkdirs();

        Element eleRoot = new Element("Report");
        Document doc = new Document (eleRoot);

        eleRoot.setAttribute(new Attribute("ver" , "0.2"));
        eleRoot.setAttribute(new Attribute("product" , "LQ_VF"));
        eleRoot.setAttribute(new Attribute("indexID" , reportFormatHandler.sId));
        eleRoot.setAttribute(new Attribute("path" , reportFormatHandler.sPath));
        eleRoot.setAttribute(new Attribute("zip" , reportFormatHandler.sZipFile));
        // Boolean.toString writes "true" or "false", the text that parse and isRemote compare
        // against "true".
        eleRoot.setAttribute(new Attribute("isRemote" , Boolean.toString(reportFormatHandler.isRemote)));
        eleRoot.setAttribute(new Attribute("dburl" , reportFormatHandler.sDBurl));
        eleRoot.setAttribute(new Attribute("isText" , Boolean.toString(reportFormatHandler.isText)));

        //Title
        Element eleTitle = new Element("Title");
        eleTitle.setAttribute(new Attribute("value" , reportFormatHandler.sTitle));

        //Total
        Element eleTotal = new Element("Total");
        eleTotal.setAttribute(new Attribute("cols" , reportFormatHandler.sTotCol));
        eleTotal.setAttribute(new Attribute("values" , reportFormatHandler.sTotValue));

        //keyword
        Element eleKeyword =null;
        Element eleKeywd =null;
        eleKeyword = new Element("Keyword");
        // Each keyword gets its own CDATA section, so markup characters in it stay as text;
        // keyword and values elements share the Keyword parent, and parse tells them apart by
        // element name.
        for( int i =0; i<reportFormatHandler.vcKeyword.size(); i++ ) {
            eleKeywd = new Element("keyword");
            eleKeywd.addContent(new CDATA(reportFormatHandler.vcKeyword.get(i).toString()));
            eleKeyword.addContent(eleKeywd);
        }
        eleKeyword.setAttribute(new Attribute("cols" , reportFormatHandler.sKeyCol));

        for( int i =0; i<reportFormatHandler.vcKeywdValue.size(); i++ ) {
            eleKeywd = new Element("values");
            eleKeywd.addContent(new CDATA(reportFormatHandler.vcKeywdValue.get(i).toString()));
            eleKeyword.addContent(eleKeywd);
        }

        //col이름
        Element eleColName = new Element("ColName");
        StringBuffer sbColName = new StringBuffer();

        // Joins names with "|" and no trailing separator, e.g. [a, b, c] gives "a|b|c". parse reads
        // it back into vcColumnName, one name per report column, as iChartIndexes counts them.
        for ( int i=0;i<reportFormatHandler.vcColumnName.size();i++) {

            if( i ==reportFormatHandler.vcColumnName.size()-1 ) {
                sbColName.append(reportFormatHandler.vcColumnName.get(i));
            } else {
                sbColName.append(reportFormatHandler.vcColumnName.get(i)).append("|");
            }
        }

        eleColName.setAttribute(new Attribute("cname" , sbColName.toString()));

        //col타입
        Element eleType = new Element("Type");
        StringBuffer sbType = new StringBuffer();
        // Each vcRule entry becomes a type name, 0 as "String" and any other value as "Long",
        // joined with "|"; for example [0, 1, 1] gives "String|Long|Long", which parse uses to
        // size arField and arTotal.
        for ( int i=0;i<reportFormatHandler.vcRule.size();i++) {

            if( i ==reportFormatHandler.vcRule.size()-1 ) {
                if( reportFormatHandler.vcRule.get(i).intValue() ==0) {
                    sbType.append("String");
                }else {
                    sbType.append("Long");
                }

            }else {
                if( reportFormatHandler.vcRule.get(i).intValue() ==0) {
                    sbType.append("String").append("|");
                }else {
                    sbType.append("Long").append("|");
                }
            }
        }
        eleType.setAttribute(new Attribute("type" , sbType.toString()));

        //Graph
        StringBuffer sbIndex = new StringBuffer();
        Element eleChart = new Element("Chart");

        eleChart.setAttribute(new Attribute("kind" , reportFormatHandler.iChartKind+""));

        for ( int i=0;i<reportFormatHandler.iChartIndexes.length;i++) {

            if( i ==reportFormatHandler.iChartIndexes.length-1 ) {
                sbIndex.append(reportFormatHandler.iChartIndexes[i]);
            }else {
                sbIndex.append(reportFormatHandler.iChartIndexes[i]).append("|");
            }
        }
        eleChart.setAttribute(new Attribute("index" , sbIndex.toString()));
        // Width and height are written empty, and parse does not read them.
        eleChart.setAttribute(new Attribute("width" , ""));
        eleChart.setAttribute(new Attribute("height" , ""));

        //Columns
        Element eleColums = new Element("Columns");
        eleColums.setAttribute(new Attribute("cols" , reportFormatHandler.sColumn));

        Element eleRows = new Element("Rows");
        // The row count comes from arCount while the cells come from arData, so arData needs at
        // least that many rows and each row vector must be non-empty.
        int iSize = reportFormatHandler.arCount.size();
        Vector vcRow        = null;
        Element eleCol      = null;
        Element eleRow      = null;

        int iFieldIndex = 0;
        for( int i =0; i<iSize;i++) {
            iFieldIndex = 0;
            eleRow = new Element("Row");
            vcRow = (Vector)reportFormatHandler.arData.get(i);

            // Every cell but the last takes its type from vcRule, so vcRule needs at least
            // vcRow.size()-1 entries; for the row [a, 5, 12] with vcRule [0, 1], this writes Col1
            // typed String "a" and Col2 typed Long "5".
            for( int j = 0;j<vcRow.size()-1;j++ ) {

                eleCol = new Element("Col"+(j+1));

                if( reportFormatHandler.vcRule.get(iFieldIndex).intValue() == 0) {
                    eleCol.setAttribute(new Attribute("type","String"));
                } else {
                    eleCol.setAttribute(new Attribute("type","Long"));
                }
                iFieldIndex++;
                eleCol.addContent(new CDATA(vcRow.get(j).toString()));
                eleRow.addContent(eleCol);
            }

            // The last cell holds the row's count and has no type attribute; for a three-element
            // row it is named Col3.
            eleCol = new Element("Col"+vcRow.size());
            eleCol.addContent(new CDATA(vcRow.get(vcRow.size()-1).toString()));
            eleRow.addContent(eleCol);

            eleRows.addContent(eleRow);
        }

        eleRoot.addContent(eleTitle);
        eleRoot.addContent(eleTotal);
        eleRoot.addContent(eleKeyword);
        eleRoot.addContent(eleType);
        eleRoot.addContent(eleColName);
        eleRoot.addContent(eleChart);
        eleRoot.addContent(eleColums);
        eleRoot.addContent(eleRows);

        // saveXml only prints an IOException, so a failed save is not reported to the caller.
        saveXml(doc, true);
    }

    public boolean isRemote(String sFilePath) {

        Element eleroot = null;
        Document doc = null; 
        PATH = sFilePath;
        File file = new File(PATH);

        if (!file.exists()) {
            return false;
        }
        try {
            // false turns off DTD validation; the next call stops external entity loading.
            SAXBuilder builder = new SAXBuilder(false);
            disableExternalEntities(builder);
            doc = builder.build(new File(PATH));
            eleroot= doc.getRootElement();
        } catch (Exception je) {
            je.printStackTrace();
            return false;
        }

        // Returns false for a missing or unparsable file, and true only when the root's isRemote
        // attribute is exactly "true"; the root is expected to carry that attribute.
        return (eleroot.getAttributeValue("isRemote").equals("true"));
    }

    public String getDbUrl(String sFilePath) {

        Element eleRoot = null;
        Document doc = null; 
        PATH = sFilePath;
        File file = new File(PATH);

        if (!file.exists()) {
            return null;
        }
        try {
            SAXBuilder builder = new SAXBuilder(false);
            disableExternalEntities(builder);
            doc = builder.build(new File(PATH));
            eleRoot= doc.getRootElement();
        } catch (Exception je) {
            je.printStackTrace();
            return null;
        }

        // null can mean a missing file, a parse failure or an absent dburl attribute, and callers
        // cannot tell these apart.
        return eleRoot.getAttributeValue("dburl");
    }

    private void saveXml(Document doc, boolean isNewLine) {

        XMLOutputter outputter = new XMLOutputter();

        // try-with-resources closes the writer and the stream even when output throws.
        try (FileOutputStream f = new FileOutputStream(PATH);
             OutputStreamWriter writer = new OutputStreamWriter(f,"euc-kr")) {

            Format outFormat = Format.getPrettyFormat();
            // Setting the format encoding to EUC-KR makes the XML declaration name the same
            // charset that the OutputStreamWriter uses to encode the bytes.
            outFormat.setEncoding("euc-kr");

            outputter.setFormat(outFormat);
            outputter.output(doc, writer);

        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    /**
     * Returns null when the file does not exist or cannot be parsed. Rows are rebuilt into
     * arField, arTotal, arCount and arData in file order.
     */
    public ReportFormatHandler parse(String sFilePath) {

        PATH = sFilePath;
        File file = new File(PATH);

        if (!file.exists()) {
            return null;
        }

        // Rows are appended to this handler's arCount and arData, which this method does not
        // create.
        ReportFormatHandler reportFormatHandler = new ReportFormatHandler();

        Element eleRoot = null;
        Element eleData = null;
        Document doc = null;

        try {
            SAXBuilder builder = new SAXBuilder(false);
            disableExternalEntities(builder);
            doc = builder.build(new File(PATH));
            eleRoot= doc.getRootElement();
        } catch (Exception je) {
            je.printStackTrace();
            return null;
        }

        // 인덱스 ID
        reportFormatHandler.sId = eleRoot.getAttributeValue("indexID");
        // Remote:원격지 서버위치-Real Data
        reportFormatHandler.sPath = eleRoot.getAttributeValue("path");
        // zip: 원격지 서버 압축 파일명
        reportFormatHandler.sZipFile = eleRoot.getAttributeValue("zip");
        // 원격지 데이타 여부
        reportFormatHandler.isRemote = eleRoot.getAttributeValue("isRemote").equals("true");
        reportFormatHandler.sDBurl = eleRoot.getAttributeValue("dburl");
        // As with isRemote, only the exact text "true" gives true, and the root is expected to
        // carry the attribute.
        reportFormatHandler.isText = eleRoot.getAttributeValue("isText").equals("true");

        //Title
        eleData = eleRoot.getChild("Title");
        reportFormatHandler.sTitle = eleData.getAttributeValue("value");

        //Total
        eleData = eleRoot.getChild("Total");
        reportFormatHandler.sTotCol = eleData.getAttributeValue("cols");
        reportFormatHandler.sTotValue = eleData.getAttributeValue("values");
        //keyword
        eleData = eleRoot.getChild("Keyword");
        List lsKeywd       = eleData.getChildren("keyword");
        Iterator iterKeywd = lsKeywd.iterator();
        Vector<String> vcKeywd = new Vector<>();
        while(iterKeywd.hasNext()) {
            Element eleKeywd = (Element)iterKeywd.next();
            vcKeywd.add(eleKeywd.getText());
        } 
        reportFormatHandler.vcKeyword = vcKeywd;

        reportFormatHandler.sKeyCol = eleData.getAttributeValue("cols");

        //values 
        List lsKeywdValues = eleData.getChildren("values");
        Iterator iterKeywdValues  = lsKeywdValues.iterator();
        Vector<String> vcKeywdValue = new Vector<>();
        while(iterKeywdValues.hasNext()) {
            Element eleValues = (Element)iterKeywdValues.next();
            vcKeywdValue.add(eleValues.getText());
        }
        reportFormatHandler.vcKeywdValue = vcKeywdValue;

        // col타입
        eleData = eleRoot.getChild("Type");

        // For example "String|Long|Long" gives iFieldCount 1 and iLongCount 2; any name other than
        // "String" counts as numeric.
        String sTypes[] = CommonData.split(eleData.getAttributeValue("type"),"|",true);
        int iFieldCount=0;
        int iLongCount=0;
        for (int i=0;i<sTypes.length;i++) {
            if(sTypes[i].equals("String")) {
                iFieldCount++;
            }else {
                iLongCount++;
            }
        }

        // There is one list per String column and one per numeric column, and each row adds one
        // value to each of them.
        reportFormatHandler.arField = new FastArrayList[iFieldCount];
        for (int i=0;i<reportFormatHandler.arField.length;i++) {
            reportFormatHandler.arField[i] = new FastArrayList();
        }

        reportFormatHandler.arTotal = new FastArrayList[iLongCount];
        for (int i=0;i<reportFormatHandler.arTotal.length;i++) {
            reportFormatHandler.arTotal[i] = new FastArrayList();
        }

        eleData = eleRoot.getChild("ColName");

        String sColNames[] = CommonData.split(eleData.getAttributeValue("cname"),"|",true); 
        Vector<String> vcColName = new Vector<>();
        for (int i=0;i<sColNames.length;i++) {
            vcColName.add(sColNames[i]);
        }

        reportFormatHandler.vcColumnName = vcColName;

        //Graph
        eleData = eleRoot.getChild("Chart");

        // The kind is always reset to 0 here; the kind attribute that createXml writes is not
        // read.
        reportFormatHandler.iChartKind = 0;

        // String.split takes a regular expression, which is why the pipe is escaped.
        String sIndexes[] = eleData.getAttributeValue("index").split("\\|");

        reportFormatHandler.iChartIndexes = new int[sIndexes.length];

        // An entry that is not an integer leaves 0 in its slot; an empty index attribute splits to
        // one empty string and so gives a one-element array holding 0.
        for (int i=0;i<sIndexes.length;i++) {
            try {
                reportFormatHandler.iChartIndexes[i]  = Integer.parseInt(sIndexes[i]) ;
            } catch (Exception ex) {}
        }

        //Columns
        Element eleColums = eleRoot.getChild("Columns");
        reportFormatHandler.sColumn = eleColums.getAttributeValue("cols");

        // Removes one trailing separator, so "a|b|" becomes "a|b".
        if( reportFormatHandler.sColumn.endsWith("|") ) {
            reportFormatHandler.sColumn = reportFormatHandler.sColumn.substring(0,reportFormatHandler.sColumn.lastIndexOf("|"));
        }

        Element eleRows = eleRoot.getChild("Rows");
        List listReport = eleRows.getChildren("Row");
        Iterator iter = listReport.iterator();
        List children = null;
        int iRowSize =0;
        int iTotIndex = 0;
        int iFieldIndex = 0;
        String sTemp = "";
        Vector<String> vcData = null;
        while(iter.hasNext()) {
            children = ((Element)iter.next()).getChildren();
            iRowSize = children.size();
            vcData = new Vector<>();
            iTotIndex = 0;
            iFieldIndex = 0;
            // Each child except the last goes, by sTypes[i], to the next arField or arTotal list,
            // so a row cannot have more data cells than Type lists. With types String|Long, the
            // row a, 5, 12 puts "a" in arField[0] and "5" in arTotal[0], while arData gets [a, 5,
            // 12].
            for(int i = 0; i < iRowSize-1; i++) {
                eleData = (Element)children.get(i);

                if (sTypes[i].equals("String")) { 
                    sTemp = eleData.getText();
                    reportFormatHandler.arField[iFieldIndex].add(sTemp);
                    iFieldIndex++;  
                }else {
                    sTemp = eleData.getText();
                    reportFormatHandler.arTotal[iTotIndex].add(sTemp);
                    iTotIndex++;  
                }
                vcData.add(sTemp);
            }
            eleData = (Element)children.get(iRowSize-1);
            sTemp = eleData.getText();
            // The last child is the count; because only the build step is inside the try, text
            // that is not a number throws NumberFormatException out of parse.
            reportFormatHandler.arCount.add(new Long(sTemp));

            vcData.add(sTemp);
            reportFormatHandler.arData.add(vcData);
        }

        return reportFormatHandler;
    }

    /**
     * Does nothing if the file is missing or cannot be parsed. The rewritten dburl is saved back
     * to the same file.
     */
    public void modifyDbUrl(String sFilePath, String sOldName, String sNewName) {

        PATH = sFilePath;
        File file = new File(PATH);

        if (!file.exists()) {
            return;
        }

        Element eleRoot = null;
        Document doc = null; 

        try {
            SAXBuilder builder = new SAXBuilder(false);
            disableExternalEntities(builder);
            doc = builder.build(new File(PATH));
            eleRoot= doc.getRootElement();
        } catch (Exception je) {
            je.printStackTrace();
            return;
        }

        String sUrl = eleRoot.getAttributeValue("dburl");

        // Backslashes in the stored URL are normalized to forward slashes before sOldName is
        // swapped for sNewName, so sOldName should be given in forward-slash form.
        if (sUrl.indexOf("\\") != -1) {
            sUrl = Inner_StringUtil.replaceString(sUrl, "\\", "/");
        }

        sUrl = Inner_StringUtil.replaceString(sUrl, sOldName, sNewName);
        eleRoot.setAttribute(new Attribute("dburl", sUrl));
        // Overwrites sFilePath, which this method stored in PATH, with pretty-printed EUC-KR
        // output.
        saveXml(doc, true);
    }
}
