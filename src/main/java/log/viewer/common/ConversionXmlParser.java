/*
 * Builds one in-memory XML tree under a "Project" root and writes it to a file as euc-kr.
 * createXML stores the handler and output path and adds a FileInfo element whose Columns text
 * lists the output column names; each appendRowXML call then adds numbered Row elements with one
 * child per output column. Both methods turn the handler's pattern list into output columns by the
 * same rules: {delete} drops a column, a run of {merge} keeps its first, and a split pattern
 * expands one column into several. Split layouts are stored in the handler's map and reused by
 * later walks. createXML must run before the other methods, since they read the handler, FileInfo
 * and path it sets.
 */
package log.viewer.common;

import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStreamWriter;
import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Iterator;
import java.util.Map;
import java.util.Vector;

import org.jdom.Attribute;
import org.jdom.Document;
import org.jdom.Element;
import org.jdom.IllegalNameException;
import org.jdom.Text;
import org.jdom.Verifier;
import org.jdom.output.Format;
import org.jdom.output.XMLOutputter;

public class ConversionXmlParser {
	/**
	 * Output file for saveXml and clearXml, set only by createXML.
	 */
	private String sPath = null;
	/**
	 * Set by createXML; appendRowXML reads its column names, patterns and split map for every row.
	 */
	private ProjectHandler projectHandler;
	
	/**
	 * Root of the one tree that every call adds to, so rows accumulate across calls on the same
	 * instance.
	 */
	private Element element;
	private Document doc;

	/**
	 * Next value of each Row's "No" attribute; it starts at 1 and is never reset, so numbering
	 * continues across appendRowXML calls.
	 */
	private int iRowCount = 1;

	public ConversionXmlParser() {
		element = new Element("Project");
		doc = new Document(element);
	}

	/**
	 * sSavePath is the file later written, and sCSavePath only fills FileInfo's name attribute. A
	 * second call adds a second FileInfo, while appendRowXML's getChild uses the first.
	 */
	public void createXML(ProjectHandler handler, String sSavePath, String sCSavePath) {		
		projectHandler = handler;
		
		sPath = sSavePath;
		
		element.setAttribute(new Attribute("ver", "1.0"));
		element.setAttribute(new Attribute("product", "LQ40"));
		
		Element eleFileInfo = new Element("FileInfo");
		eleFileInfo.setAttribute(new Attribute("name", sCSavePath));
		
		Element eleColumn = new Element("Columns");
		
		StringBuffer sbWidth = new StringBuffer();		
		StringBuffer sbColumn = new StringBuffer();
		
		// Names, patterns and vcColWidth are all read at input position i, so the three lists are
		// kept in step.
		Vector vcColumn = (Vector)handler.logHandler.vcColName.clone();
		Vector<String> vcColumnsPattern = handler.logHandler.vcColPattern;
		Map<String, SplitDataHandler> mapSplitData = handler.logHandler.mapSplitData;
		
		int iLength = vcColumnsPattern.size();
		
		boolean isMerge = false;
		SplitDataHandler splitHandler;
		Vector vcSplit;
		
		if(vcColumnsPattern == null || vcColumnsPattern.isEmpty() ) {
			//테이블 컬럼 Compare Pattern이 올바르지 않아, 컬럼명을 생성할 수 없습니다.
		}
		else {
			// Counts output columns emitted so far and keys the split map, so a stored split entry
			// is found only at the same output position; with patterns plain, {delete}, split, the
			// split column is output index 1.
			int iIndex = 0;
			
			isMerge = false;
			
			for(int i = 0; i < iLength; i++) {
				// An exact "{delete}" emits nothing and leaves iIndex unchanged.
				if(vcColumnsPattern.get(i).equals("{delete}")) {
					isMerge = false;
				}
				else if(vcColumnsPattern.get(i).indexOf("{split}") != -1){	
					// A stored layout emits all its names, each with input column i's width, and
					// advances iIndex once per name.
					if(mapSplitData.containsKey(iIndex+"")) {

						splitHandler = mapSplitData.get(iIndex+"");
						vcSplit = splitHandler.vcColumnName;
						for(int j = 0; j < vcSplit.size(); j++) {							
							sbColumn.append(vcSplit.get(j).toString()).append(";");
							sbWidth.append(handler.logHandler.vcColWidth.get(i)).append(";");	
							
							iIndex++;
						}
					}
					else {
						String sPattern = vcColumnsPattern.get(i);
						
						// Only when CommonData.search reports more than one "{" is the column
						// expanded; otherwise it is emitted as a plain column.
						int iSearchCount = CommonData.search(sPattern, "{");
						if(iSearchCount > 1) {	//Split pattern을 적용한 string인 경우
							splitHandler = new SplitDataHandler();
							splitHandler.sIndex = iIndex+"";							

							String sName = vcColumn.get(i).toString();
							splitHandler.vcColumnName = new Vector<String>();
							splitHandler.vcColumnWidth = new Vector();
							splitHandler.vcColumnName.add(sName);
							sbColumn.append(sName).append(";");	
							sbWidth.append(handler.logHandler.vcColWidth.get(i)).append(";");
							iIndex++;
							// With a {split} count of 2 and a {string} token, iCount stays 2,
							// giving name, name Split1 and name Split2; without {string} it drops
							// to 1, giving two columns.
							int iCount = CommonData.search(vcColumnsPattern.get(i), "{split}");
							if(vcColumnsPattern.get(i).indexOf("{string}") == -1)
								iCount = iCount - 1;
							for(int j = 0; j < iCount; j++) {
								splitHandler.vcColumnName.add(sName + " Split"+(j+1));
								sbColumn.append(sName + " Split"+(j+1)).append(";");
								sbWidth.append(handler.logHandler.vcColWidth.get(i)).append(";");									
								iIndex++;
							}
							// This writes into the handler's own map, with the names just listed. A
							// later walk that reaches the same output index takes the stored-entry
							// branch above instead.
							mapSplitData.put(splitHandler.sIndex, splitHandler);
						}
						else {
							sbColumn.append(vcColumn.get(i)).append(";");
							sbWidth.append(handler.logHandler.vcColWidth.get(i)).append(";");
							iIndex++;
						}
					}
					
					isMerge = false;
				}
				else if(vcColumnsPattern.get(i).indexOf("{merge}") != -1){
					//merge면서 첫 컬럼인 경우
					if(!isMerge) {
						// Only the first {merge} of a run is emitted; later ones add nothing and
						// leave iIndex unchanged until another pattern clears isMerge.
						sbColumn.append(vcColumn.get(i)).append(";");
						sbWidth.append(handler.logHandler.vcColWidth.get(i)).append(";");
					
						isMerge = true;	
						iIndex++;
					}
				}
				else if(vcColumnsPattern.get(i).indexOf("{merge:end}") != -1){
					//merge가 끝나는 컬럼의 경우, 해당 컬럼이 merge로 병합된 컬럼인 경우는 SKIP한다.
					if(i == 0 || !vcColumnsPattern.get(i-1).equals("{merge}")) {
						// "{merge:end}" does not contain "{merge}", so it reaches this branch; it
						// is emitted unless the previous pattern is exactly "{merge}".
						sbColumn.append(vcColumn.get(i)).append(";");
						sbWidth.append(handler.logHandler.vcColWidth.get(i)).append(";");
						iIndex++;
					}
					isMerge = false;
				}
				else {
				//일반적인 경우
					try {
						// Vector.get throws ArrayIndexOutOfBoundsException when a name or width is
						// missing for i; the column is then logged and iIndex is not advanced.
						sbColumn.append(vcColumn.get(i)).append(";");
						sbWidth.append(handler.logHandler.vcColWidth.get(i)).append(";");
						iIndex++;
					}
					catch(ArrayIndexOutOfBoundsException ex) {
						System.out.println("[UserTableModel][jbInit()] : " + ex.getMessage());
					}
					isMerge = false;
				}
				
			}
		}
		
		// Each name is followed by ";", e.g. "Time;Msg;".
		eleColumn.addContent(sbColumn.toString());
		eleFileInfo.addContent(eleColumn);
		element.addContent(eleFileInfo);
		
	}
	
	/**
	 * Each entry is either a comma-separated String or a Vector of cells, and the cell at
	 * iColumnIndex fills the output column at that position. Only Error is caught, so exceptions
	 * reach the caller.
	 */
	public void appendRowXML(ArrayList arData) {
		try {
			Element eleFile = element.getChild("FileInfo");			
			
			Element eleRow = null;
			Element eleCol = null;
			String sRowData = null;
			Vector vcData = null;
			String sData = null;
			
			Object objTemp = null;
			
			Iterator iter = arData.iterator();
			while(iter.hasNext()) {
				eleRow = new Element("Row");
				eleRow.setAttribute(new Attribute("No",iRowCount + ""));

				objTemp = iter.next();
				if (objTemp instanceof String) {
					sRowData = (String)objTemp;
					// String.split drops trailing empty fields, so "a,b," yields two cells; cells
					// missing at the end become empty elements.
					vcData = new Vector(Arrays.asList(sRowData.split(",")));
				}
				else {
					vcData = (Vector) objTemp;
				}
				
				int iColumnIndex = 0;
				// Read again for every row, since an earlier row may have added split entries to
				// the map.
				Vector<String> vcColumn = (Vector)projectHandler.logHandler.vcColName.clone();
				Vector<String> vcColumnsPattern = projectHandler.logHandler.vcColPattern;
				Map<String, SplitDataHandler> mapSplitData = projectHandler.logHandler.mapSplitData;
				
				int iLength = vcColumnsPattern.size();
				
				boolean isMerge = false;
				SplitDataHandler splitHandler;
				Vector<String> vcSplit;
				
				if(vcColumnsPattern == null || vcColumnsPattern.isEmpty() ) {
					//테이블 컬럼 Compare Pattern이 올바르지 않아, 컬럼명을 생성할 수 없습니다.
				}
				else {
					int iIndex = 0;
					
					isMerge = false;
					
					
					// iColumnIndex and iIndex advance together in this walk, so a cell's position
					// matches its output column.
					for(int i = 0; i < iLength; i++) {
						if(vcColumnsPattern.get(i).equals("{delete}")) {
							isMerge = false;
						}
						else if(vcColumnsPattern.get(i).indexOf("{split}") != -1){	
							//Split pattern을 적용한 string인 경우
							if(mapSplitData.containsKey(iIndex+"")) {

								splitHandler = mapSplitData.get(iIndex+"");
								vcSplit = splitHandler.vcColumnName;
								for(int j = 0; j < vcSplit.size(); j++) {
									// Tag names lose their spaces, and "-" becomes NULL. A name
									// JDOM rejects, such as one starting with a digit, is retried
									// with an "LQ" prefix, each character a tag may not hold, such
									// as "(" or "/", turned into "_".
									sData = vcSplit.get(j).replaceAll(" ", "");
									try {
										//tag명에 숫자만인경우 변경처리
										eleCol = new Element(sData.equals("-")?"NULL":sData);
										eleCol.addContent(vcData.get(iColumnIndex).toString());
									} catch (IllegalNameException e) {
										eleCol = new Element("LQ" + getTagName(sData));
										eleCol.addContent(iColumnIndex < vcData.size() ? vcData.get(iColumnIndex).toString() : "");
									}
									catch (Exception e){
										// Reached when no cell exists at iColumnIndex: the element
										// built in the try stays in place with empty text. The
										// IllegalNameException handler gives a missing cell the
										// same empty text itself.
										eleCol.addContent("");
									}
									
									eleRow.addContent(eleCol);
									
									iColumnIndex++;
									iIndex++;
								}
							}
							else {
								String sPattern = vcColumnsPattern.get(i);
								
								int iSearchCount = CommonData.search(sPattern, "{");
								if(iSearchCount > 1) {	//Split pattern을 적용한 string인 경우
									splitHandler = new SplitDataHandler();
									splitHandler.sIndex = iIndex+"";
									// Tags drop spaces, so "Err Code" gives "ErrCode" and then
									// "ErrCodeSplit1", matching the stored names "Err Code Split1"
									// with spaces removed.
									String name = vcColumn.get(i).toString();
									splitHandler.vcColumnName = new Vector<String>();
									splitHandler.vcColumnWidth = new Vector();
									splitHandler.vcColumnName.add(name);
									sData = name.replaceAll(" ", "");

									try {
										//tag명에 숫자만인경우 변경처리
										eleCol = new Element(sData.equals("-")?"NULL":sData);
										eleCol.addContent(vcData.get(iColumnIndex).toString());
									} catch (IllegalNameException e) {
										eleCol = new Element("LQ" + getTagName(sData));
										eleCol.addContent(iColumnIndex < vcData.size() ? vcData.get(iColumnIndex).toString() : "");
									}
									catch (Exception e){
										eleCol.addContent("");
									}								
									eleRow.addContent(eleCol);
									
									iColumnIndex++;
									iIndex++;
									
									int iCount = CommonData.search(vcColumnsPattern.get(i), "{split}");
									if(vcColumnsPattern.get(i).indexOf("{string}") == -1)
										iCount = iCount - 1;
									for(int j = 0; j < iCount; j++) {
										splitHandler.vcColumnName.add(name + " Split"+(j+1));
										String sTemp = name + "Split"+(j+1);
										sData = sTemp.replaceAll(" ", "");

										try {
											//tag명에 숫자만인경우 변경처리
											eleCol = new Element(sData.equals("-")?"NULL":sData);
											eleCol.addContent(vcData.get(iColumnIndex).toString());
										} catch (IllegalNameException e) {
											eleCol = new Element("LQ" + getTagName(sData));
											eleCol.addContent(iColumnIndex < vcData.size() ? vcData.get(iColumnIndex).toString() : "");
										}
										catch (Exception e){
											eleCol.addContent("");
										}
										
										eleRow.addContent(eleCol);									
										
										iColumnIndex++;
										iIndex++;
									}
									// Stores the layout just built so later rows take the
									// stored-entry branch.
									mapSplitData.put(splitHandler.sIndex, splitHandler);
								}
								else {
									String sTemp = vcColumn.get(i).toString();
									sData = sTemp.replaceAll(" ", "");

									try {
										//tag명에 숫자만인경우 변경처리
										eleCol = new Element(sData.equals("-")?"NULL":sData);
										eleCol.addContent(vcData.get(iColumnIndex).toString());
									} catch (IllegalNameException e) {
										eleCol = new Element("LQ" + getTagName(sData));
										eleCol.addContent(iColumnIndex < vcData.size() ? vcData.get(iColumnIndex).toString() : "");
									}
									catch (Exception e){
										eleCol.addContent("");
									}
									
									eleRow.addContent(eleCol);
									
									iColumnIndex++;
									iIndex++;
								}
							}
							
							isMerge = false;
						}
						else if(vcColumnsPattern.get(i).indexOf("{merge}") != -1){
							//merge면서 첫 컬럼인 경우
							if(!isMerge) {
								// Same merge rule as createXML: only the first column of a run
								// gets an element and a cell.
								String sTemp = vcColumn.get(i).toString();
								sData = sTemp.replaceAll(" ", "");

								try {
									//tag명에 숫자만인경우 변경처리
									eleCol = new Element(sData.equals("-")?"NULL":sData);
									eleCol.addContent(vcData.get(iColumnIndex).toString());
								} catch (IllegalNameException e) {
									eleCol = new Element("LQ" + getTagName(sData));
									eleCol.addContent(iColumnIndex < vcData.size() ? vcData.get(iColumnIndex).toString() : "");
								}
								catch (Exception e){
									eleCol.addContent("");
								}								
								eleRow.addContent(eleCol);
								
								iColumnIndex++;
								isMerge = true;	
								iIndex++;
							}
						}
						else if(vcColumnsPattern.get(i).indexOf("{merge:end}") != -1){
							//merge가 끝나는 컬럼의 경우, 해당 컬럼이 merge로 병합된 컬럼인 경우는 SKIP한다.
							if(i == 0 || !vcColumnsPattern.get(i-1).equals("{merge}")) {
								// Emitted unless the previous pattern is exactly "{merge}",
								// matching the column list built by createXML.
								String sTemp = vcColumn.get(i);
								sData = sTemp.replaceAll(" ", "");

								try {
									//tag명에 숫자만인경우 변경처리
									eleCol = new Element(sData.equals("-")?"NULL":sData);
									eleCol.addContent(vcData.get(iColumnIndex).toString());
								} catch (IllegalNameException e) {
									eleCol = new Element("LQ" + getTagName(sData));
									eleCol.addContent(iColumnIndex < vcData.size() ? vcData.get(iColumnIndex).toString() : "");
								}
								catch (Exception e){
									eleCol.addContent("");
								}								
								eleRow.addContent(eleCol);
								
								iColumnIndex++;
								iIndex++;
								
							}
							isMerge = false;
						}
						else {
						//일반적인 경우
							try {
								String sTemp = vcColumn.get(i);
								sData = sTemp.replaceAll(" ", "");

								try {
									//tag명에 숫자만인경우 변경처리
									eleCol = new Element(sData.equals("-")?"NULL":sData);
									eleCol.addContent(vcData.get(iColumnIndex).toString());
								} catch (IllegalNameException e) {
									eleCol = new Element("LQ" + getTagName(sData));
									eleCol.addContent(iColumnIndex < vcData.size() ? vcData.get(iColumnIndex).toString() : "");
								}
								catch (Exception e){
									eleCol.addContent("");
								}
								
								eleRow.addContent(eleCol);
								
								iColumnIndex++;
								iIndex++;
							}
							catch(ArrayIndexOutOfBoundsException ex) {
								System.out.println("[UserTableModel][jbInit()] : " + ex.getMessage());
							}
							isMerge = false;
						}
						
					}
				}
					
				// A row is added even when no columns were emitted, and the counter still
				// advances.
				eleFile.addContent(eleRow);
				iRowCount++;
			}			
		}catch(Error e){
			System.out.println("Error:[appendRowXML]");
			e.printStackTrace();
		}
		
	}
	
	/**
	 * Writes the whole tree each time, so every row appended so far is rewritten in full.
	 */
	public void saveXml(boolean isNewLine) {
		XMLOutputter outputter = new XMLOutputter();
		FileOutputStream fOut;
		try {
			fOut = new FileOutputStream(sPath);
			// The writer sets the actual bytes and the Format sets the declared encoding, so both
			// name euc-kr.
			OutputStreamWriter writer = new OutputStreamWriter(fOut, "euc-kr");
			Format outFormat = Format.getPrettyFormat();
			outFormat.setEncoding("euc-kr");
			outputter.setFormat(outFormat);
	
			outputter.output(doc, writer);
			writer.close();
			fOut.close();	
		} catch (IOException e) {
			e.printStackTrace();
		} catch(Error e){
			System.out.println("Error:[saveXml]");
			e.printStackTrace();
		}
		
	}
	
	/**
	 * Empties the file by writing empty text; the in-memory tree is kept, so a later saveXml
	 * writes every row again.
	 */
	public void clearXml() {
		XMLOutputter outputter = new XMLOutputter();
		FileOutputStream fOut;
		try {
			fOut = new FileOutputStream(sPath);
	
			OutputStreamWriter writer = new OutputStreamWriter(fOut, "euc-kr");
			Format outFormat = Format.getPrettyFormat();
			outFormat.setEncoding("euc-kr");
			outputter.setFormat(outFormat);
	
			outputter.output(new Text(""), writer);
			writer.close();
			fOut.close();

		} catch (FileNotFoundException e) {
			e.printStackTrace();
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		}
		
	}

	/**
	 * Turns each character that a tag name may not hold into "_", so that "LQ" plus the result is
	 * always legal. A name that was already legal with the prefix comes back unchanged.
	 */
	private static String getTagName(String sName) {
		StringBuffer sbName = new StringBuffer();
		for(int i = 0; i < sName.length(); i++) {
			char c = sName.charAt(i);
			// A colon is also replaced, since JDOM reads it as a namespace prefix separator;
			// "1/2:3" gives "LQ1_2_3".
			sbName.append(Verifier.isXMLNameCharacter(c) && c != ':' ? c : '_');
		}
		return sbName.toString();
	}
}
