/*
 * Stores pattern analysis results as XML and reads them back: a Project root holds one Time
 * element per run (attribute "name" for the time, "jab" for the job name), and each Time holds
 * Result elements whose TargetFile and ResultFile text lists paths, each followed by ';'. Every
 * method reads or writes the file named by the static PATH, which getPath, parse and
 * editFileContentPath reassign, so createEmptyXml, createXml, deleteResult and saveXml act on
 * whichever file was set last. Output is pretty-printed in euc-kr. editTargetResultFilePath walks
 * a directory tree and rewrites one group/project segment in the stored paths.
 */
package log.viewer.schedule.common;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStreamWriter;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;
import java.util.Vector;

import org.jdom.Attribute;
import org.jdom.Document;
import org.jdom.Element;
import org.jdom.JDOMException;
import org.jdom.input.SAXBuilder;
import org.jdom.output.Format;
import org.jdom.output.XMLOutputter;

/**
 *
 * 패턴 분석 결과를 xml로 저장한다.
 */
public class JobResultXmlParser {
	/**
	 * Gives today's date as yyyyMMdd for the daily result file name, so each project gets one file
	 * per day.
	 */
	public final SimpleDateFormat sf = new SimpleDateFormat("yyyyMMdd");

	/**
	 * Static and mutable: the instance methods overwrite it, and saveXml always writes here.
	 */
	public static String PATH = "./result/LQPatternSchedule.xml";

	public static final JobResultXmlParser parser = new JobResultXmlParser();

	public static JobResultXmlParser getInstance() {
		return parser;
	}

	private JobResultXmlParser() {
		// Resolved against the working directory from the user.dir system property.
		PATH	= System.getProperty("user.dir")
				+ "/result/LQPatternSchedule.xml";
		if (new File(PATH).exists() == false) {
			try {
				PATH	= System.getProperty("user.dir")
						+ "/result/LQPatternSchedule.xml";
			} catch (Exception ex) {
				PATH	= System.getProperty("user.dir")
						+ "/result/LQPatternSchedule.xml";
			}
		}		
	}

	/**
	 * Writes a Project root with only the version and product attributes to the current PATH,
	 * replacing any content there.
	 */
	public void createEmptyXml(String sVersion) {
		Element root = new Element("Project");
		Document doc = new Document(root);
		root.setAttribute(new Attribute("ver", sVersion));
		root.setAttribute(new Attribute("product", "LQ_VF"));

		saveXml(doc, true);
	}

	/**
	 *
	 * 최초 결과 저장용
	 *
	 * @param mapResultHandler
	 */
	public void createXml(String sTime, String sJobName, Map mapResultHandler) {
		// Creates the project folder so that opening the stream in saveXml does not fail on a
		// first run.
		new File(new File(PATH).getParent()).mkdirs();
		Element root	= new Element("Project");
		Document doc	= new Document(root);
		root.setAttribute(new Attribute("ver", "1.0"));
		root.setAttribute(new Attribute("product", "LQ_VF"));

		Element eleTimeRow;

		/**
		 * 한 파일당 분석한 패턴 결과들을 저장함.
		 */
		Element eleResult;
		Element eleTargetFile;
		Element eleResultFile;

		JobResultHandler resultHandler;

		eleTimeRow	= new Element("Time");
		eleTimeRow.setAttribute(new Attribute("name", sTime));
		eleTimeRow.setAttribute(new Attribute("jab", sJobName));

		// The map's iteration order decides the order of the Result elements.
		for (Iterator iter = mapResultHandler.keySet().iterator(); iter
				.hasNext();) {
			resultHandler	=
					(JobResultHandler) mapResultHandler.get(iter.next());

			eleResult	= new Element("Result");

			eleResult.setAttribute(new Attribute("index", resultHandler.sIndex));
			eleResult.setAttribute(
					new Attribute("name", resultHandler.sPatternName));
			eleResult.setAttribute(
					new Attribute("kind", resultHandler.sPatternKind));
			eleResult.setAttribute(
					new Attribute(
							"targetKind", resultHandler.sFileTargetKind));
			eleResult.setAttribute(
					new Attribute(
							"analysisTime", resultHandler.lTime + ""));
			// 분석 대상 파일
			eleTargetFile = new Element("TargetFile");

			// Each path is followed by ';', e.g. "a.log" and "b.log" give "a.log;b.log;"; an empty
			// vector gives empty text.
			StringBuffer sbFilePath = new StringBuffer();

			for (int i = 0; i < resultHandler.vcTargetFile.size(); i++) {
				sbFilePath.append(resultHandler.vcTargetFile.get(i)).append(";");
			}
			eleTargetFile.setText(sbFilePath.toString());

			// The buffer is reused for the result files, so it must be emptied first.
			sbFilePath.setLength(0);

			// 분석 결과 파일
			eleResultFile	= new Element("ResultFile");

			for (int i = 0; i < resultHandler.vcResultFile.size(); i++) {
				sbFilePath.append(resultHandler.vcResultFile.get(i)).append(";");
			}
			eleResultFile.setText(sbFilePath.toString());

			eleResult.addContent(eleTargetFile);
			eleResult.addContent(eleResultFile);

			eleTimeRow.addContent(eleResult);
		}
		root.addContent(eleTimeRow);

		// saveXml overwrites the whole file, so this document keeps only this run.
		saveXml(doc, true);
	}

	/**
	 * 분석결과를 기존 파일에다 붙여서 만드는 메소드
	 */
	public void appendPatternSchedule(
			String sProjectName, String sTime, String sJobName,
			Map mapResultHandler) {

		// Also sets PATH, so both createXml and saveXml below write to today's file for this
		// project.
		PATH = getPath(sProjectName);
		if (new File(PATH).exists() == false) {
			// 결과 파일이 없을경우 파일 생성
			
			createXml(sTime, sJobName, mapResultHandler);
			System.out.println(
					"ProjectListXml.xml파일이 존재하지 않아서 새로 만듭니다.");
			return;
		}

		Element root	= null;
		Document doc	= null;
		try {
			SAXBuilder builder	= new SAXBuilder(false);
			builder.setFeature("http://xml.org/sax/features/external-general-entities", false);
			builder.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
			doc					= builder.build(new File(PATH));
			root				= doc.getRootElement();
		} catch (Exception je) {
			je.printStackTrace();
			// If the existing file cannot be read, nothing is written, so this run is not recorded
			// and the file is left as it was.
			return;
		}

		Element eleTimeRow	= new Element("Time");
		eleTimeRow.setAttribute(new Attribute("name", sTime));
		eleTimeRow.setAttribute(new Attribute("jab", sJobName));

		JobResultHandler handler;
		for (Iterator iter = mapResultHandler.keySet().iterator(); iter
				.hasNext();) {
			handler = (JobResultHandler) mapResultHandler.get(iter.next());

			// xml 엘리먼트 설정
			Element eleResult			= new Element("Result");
			eleResult.setAttribute(new Attribute("index", handler.sIndex));
			eleResult.setAttribute(new Attribute("name", handler.sPatternName));
			eleResult.setAttribute(new Attribute("kind", handler.sPatternKind));
			eleResult.setAttribute(
					new Attribute("targetKind", handler.sFileTargetKind));
			eleResult.setAttribute(
					new Attribute("analysisTime", handler.lTime + ""));

			// 분석 대상 파일
			Element eleTargetFile		= new Element("TargetFile");

			StringBuffer sbFilePath 	= new StringBuffer();

			for (int i = 0; i < handler.vcTargetFile.size(); i++) {
				sbFilePath.append(handler.vcTargetFile.get(i)).append(";");
			}
			eleTargetFile.setText(sbFilePath.toString());

			sbFilePath.setLength(0);

			// 분석 결과 파일
			Element eleResultFile 		= new Element("ResultFile");
			for (int i = 0; i < handler.vcResultFile.size(); i++) {
				sbFilePath.append(handler.vcResultFile.get(i)).append(";");
			}
			eleResultFile.setText(sbFilePath.toString());

			eleResult.addContent(eleTargetFile);
			eleResult.addContent(eleResultFile);

			// 시간데이터에 엘리먼트 추가
			eleTimeRow.addContent(eleResult);
		}
		// The new Time block goes after the existing ones, so the file keeps runs in the order
		// they were appended.
		root.addContent(eleTimeRow);

		saveXml(doc, true);
	}

	/**
	 * 프로젝트의 오늘 날짜 결과 파일 경로를 설정하여 반환한다.
	 */
	public String getPath(String sProjectName) {
		// E.g. project "web" gives user.dir + "/result/web/Result_" + today's yyyyMMdd + ".xml";
		// PATH is set as a side effect.
		PATH = System.getProperty("user.dir") + "/result/"
			+ sProjectName
			+ "/Result_" + sf.format(new java.util.Date()) + ".xml";
		return PATH;
	}

	/**
	 * 요청한 시간의 결과 블록을 삭제한다.
	 *
	 * @param sTime - 삭제할 결과의 시간
	 */
	public void deleteResult(String sTime) {

		Element root	= null;
		Document doc	= null;
		try {
			SAXBuilder builder	= new SAXBuilder(false);
			builder.setFeature("http://xml.org/sax/features/external-general-entities", false);
			builder.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
			doc					= builder.build(new File(PATH));
			root				= doc.getRootElement();
		} catch (Exception je) {
			je.printStackTrace();
			return;
		}
		
		// Accepts the "time [job]" keys built by parse and keeps only the trimmed time, e.g. "T1
		// [jobA]" becomes "T1".
		if (sTime.indexOf("[") != -1 ) {
			sTime	= sTime.substring(0, sTime.indexOf("[")).trim();
		}

		List listProject = root.getChildren("Time");
		// The loop runs from the last Time block backward and removes only the first one whose
		// name matches, so the newest block with that time goes even if its job differs, and older
		// duplicates stay.
		int iSize = listProject.size() - 1;
		Element eleData = null;
		// 삭제해야할 블록을 찾아서 삭제한다.
		for (int i = iSize; i >= 0; i--) {
			eleData	= (Element) listProject.get(i);
			if (eleData.getAttributeValue("name").equals(sTime) == true) {
				root.removeContent(eleData);

				break;
			}
		}
		saveXml(doc, false);
	}

	/**
	 * Setting euc-kr on both the writer and the format makes the XML declaration match the bytes
	 * written. Opening the stream truncates the file, so an IOException partway leaves it
	 * incomplete.
	 */
	private void saveXml(Document doc, boolean isNewLine) {
		XMLOutputter outputter = new XMLOutputter();

		FileOutputStream f = null;
		try {
			f = new FileOutputStream(PATH);
			OutputStreamWriter writer = new OutputStreamWriter(f, "euc-kr");
			Format outFormat = Format.getPrettyFormat();
			
			outFormat.setEncoding("euc-kr");
			outputter.setFormat(outFormat);
			outputter.output(doc, writer);
		
			// The writer is closed first to flush its buffer; closing the stream again in finally
			// has no further effect.
			writer.close();
			f.close();
		} catch (IOException e) {
			e.printStackTrace();
		} finally {
			if (f != null) {
				try {
					f.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		}
	}

	/**
	 * 결과 파일을 읽어 시간별 분석 결과 목록으로 반환한다.
	 *
	 * @param sProjectName - 프로젝트 이름
	 * @param sFileName - 파일이름
	 * @return 파일이 없으면 null
	 */
	public Map parse(String sProjectName, String sFileName) {
		// A TreeMap orders the runs by the text of their "time [job]" keys.
		Map<String, Map> mapTime = new TreeMap();

		// PATH is left pointing at this file, so a following deleteResult edits it.
		PATH	= System.getProperty("user.dir") + "/result/"
				+ sProjectName
				+ "/" + sFileName;
		
		// null only when the file is missing; a read or parse error is caught below and returns
		// the runs gathered so far, possibly none.
		if (new File(PATH).exists() == false) {
			return null;
		}

		Element root	= null;
		Document doc	= null;

		try {
			SAXBuilder builder	= new SAXBuilder(false);
			builder.setFeature("http://xml.org/sax/features/external-general-entities", false);
			builder.setFeature("http://xml.org/sax/features/external-parameter-entities", false);

			doc					= builder.build(new File(PATH));

			root				= doc.getRootElement();

			List listProject	= root.getChildren("Time");

			Iterator iter_data	= listProject.iterator();

			Element eleData		= null;
			String sTime		= null;
			String sJobName		= null;
			while (iter_data.hasNext()) {
				eleData	= (Element) iter_data.next();

				sTime	= eleData.getAttributeValue("name");
				sJobName	= eleData.getAttributeValue("jab");
				Map mapResult
				    	= new TreeMap();
				List listResult	= eleData.getChildren("Result");

				Iterator iter	= listResult.iterator();

				while (iter.hasNext()) {
					JobResultHandler handler
							= new JobResultHandler();

					Element eleResult = (Element) iter.next();

					handler.sIndex	= eleResult.getAttributeValue("index");
					handler.sPatternName
							= eleResult.getAttributeValue("name");
					handler.sPatternKind = eleResult.getAttributeValue("kind");
					handler.sFileTargetKind
							= eleResult.getAttributeValue("targetKind");

					// A missing or non-numeric analysisTime throws, and the catch below drops this
					// run and all later ones.
					handler.lTime
							= Long.parseLong(
									eleResult.getAttributeValue(
											"analysisTime"));

					Element eleTargetFile	= eleResult.getChild("TargetFile");

					// split drops trailing empty strings, so "a.log;b.log;" gives two entries,
					// while empty text gives one empty entry.
					String[] sTargetFiles
							= eleTargetFile.getText().split("\\;");

					Vector<String> vcTargetFile	= new Vector<String>();
					for (int i = 0; i < sTargetFiles.length; i++) {
						vcTargetFile.add(sTargetFiles[i]);
					}
					handler.vcTargetFile	= vcTargetFile;

					// 분석 결과 파일 정보 바인딩
					Element eleResultFile	= eleResult.getChild("ResultFile");
					String[] sResultFile
							= eleResultFile.getText().split("\\;");

					Vector<String> vcResultFile
							= new Vector<String>();

					for (int i = 0; i < sResultFile.length; i++) {
						vcResultFile.add(sResultFile[i]);
					}
					handler.vcResultFile	= vcResultFile;

					// Results with the same index, kind and name overwrite each other, e.g. two
					// entries keyed "1|kind|Error" keep only the later one.
					mapResult.put(
							handler.sIndex + "|"
									+ handler.sPatternKind
									+ "|" + handler.sPatternName, handler);

				}
				// This "time [job]" form is what deleteResult strips back to the time.
				mapTime.put(sTime + " [" + sJobName + "]", mapResult);
			}
		} catch (JDOMException je) {
			je.printStackTrace();
		} catch (Exception ex) {
			ex.printStackTrace();
		}
		return mapTime;
	}

	public void editTargetResultFilePath(File fDirPath,
			String sOldPath, String sNewPath) {
		// fDirPath must be a readable directory; otherwise listFiles returns null and reading its
		// length throws.
		File[] fResultFiles	= fDirPath.listFiles();
		int iSize = fResultFiles.length;

		for (int i = 0; i < iSize; i++) {
			if (fResultFiles[i].isDirectory() == true) {
				editTargetResultFilePath(fResultFiles[i], sOldPath, sNewPath);
			} else {
				// Every plain file is treated as a result XML; files that fail to parse are
				// skipped by the catch in editFileContentPath.
				editFileContentPath(fResultFiles[i], sOldPath, sNewPath);
			}
		}
	}

	private void editFileContentPath(File fResultFile, String sOldPath,
			String sNewPath) {
		Element root			= null;
		Element eleResult		= null;
		Document doc			= null;
		List listResults		= null;

		try {
			SAXBuilder builder	= new SAXBuilder(false);
			builder.setFeature("http://xml.org/sax/features/external-general-entities", false);
			builder.setFeature("http://xml.org/sax/features/external-parameter-entities", false);

			doc					= builder.build(fResultFile);

			root				= doc.getRootElement();

			List listTimes		= root.getChildren("Time");

			Iterator iterTimes	= listTimes.iterator();

			Element eleTime		= null;

			while (iterTimes.hasNext()) {
				eleTime			= (Element) iterTimes.next();
				
				listResults		= eleTime.getChildren("Result");

				Iterator iterResults
						= listResults.iterator();

				while (iterResults.hasNext()) {
					eleResult = (Element) iterResults.next();

					editContents(eleResult, "TargetFile", sOldPath, sNewPath);
					editContents(eleResult, "ResultFile", sOldPath, sNewPath);
				}
			}
		} catch (Exception je) {
			je.printStackTrace();
			return;
		}
		// PATH is redirected so saveXml writes the edited document back over the same file, and it
		// stays pointing there afterwards.
		PATH	= fResultFile.getAbsolutePath();
		saveXml(doc, true);
	}

	private void editContents(Element eleResult,
	        String sSubTag, String sOldPath, String sNewPath) {

		Element eleFile	= null;

		// For each matching child, the trimmed text is split on ';', each path is rewritten by
		// getEditFilePath, and the parts are joined again with a trailing ';'.
		List listFiles	= eleResult.getChildren(sSubTag);
		
		Iterator iterFiles	= listFiles.iterator();

		StringBuilder sbFiles	= new StringBuilder();

		while (iterFiles.hasNext()) {

			eleFile				= (Element) iterFiles.next();

			// 파일 목록 내용을 가져온다.
			String sContent		= eleFile.getTextTrim();

			String[] sSplitFiles= sContent.split("\\;");

			int iFilesSize		= sSplitFiles.length;

			// 실제 설정된 경로에 대한 설정이 있는 경우 경로를 변경
			sbFiles.setLength(0);

			for (int i = 0; i < iFilesSize; i++) {
				sbFiles.append(
						getEditFilePath(sSplitFiles[i], sOldPath, sNewPath))
						.append(";");

			}
			eleFile.setText(sbFiles.toString());
		}
	}

	private String getEditFilePath(String sOriginalPath,
							String sOldPath, String sNewPath) {
		// The fifth- and fourth-from-last '/' segments form the "group/project" pair compared with
		// sOldPath. E.g. "r/g1/p1/a/b/c.log" splits into six parts; parts 1 and 2 give "g1/p1",
		// and with sNewPath "g2/p2" the result is "r/g2/p2/a/b/c.log". Paths with five parts or
		// fewer are returned unchanged.
		int iGroupIndex		= 5;
		int iProjectIndex	= 4;
		int iSize			= 0;

		String[] sContents	= sOriginalPath.split("\\/");

		iSize				= sContents.length;

		if (iSize > iGroupIndex) {
			String sOriginalOldPath	= sContents[iSize - iGroupIndex]
					+ "/" + sContents[iSize - iProjectIndex];

			// 입력된 경로가 기존에 설정된 경로와 같을 경우
			if (sOriginalOldPath.equals(sOldPath) == true) {
				StringBuilder sb	= new StringBuilder();

				for (int i = 0; i < iSize; i++) {
					if (i != 0) {
						sb.append("/");
					}

					if (i == (iSize - iGroupIndex)) {
						sb.append(sNewPath);
						// Skips the project segment too, because sNewPath replaces both the group
						// and the project.
						i++;
					} else {
						sb.append(sContents[i]);
					}
				}
				return sb.toString();
			} else {
				return sOriginalPath;
			}
		} else {
			return sOriginalPath;
		}
	}
}
