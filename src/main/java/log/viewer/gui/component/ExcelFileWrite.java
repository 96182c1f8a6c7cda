/*
 * Builds a one-sheet Excel (.xls, via Apache POI HSSF) report from a ReportFormatHandler and saves
 * it at the given path. write() creates the workbook, has writeReport fill it, then streams it to
 * disk. writeReport lays out, top to bottom: a merged title row, a chart picture read from
 * tmp.png, a localized table header, one numbered row per data record, and a two-row totals block.
 * Every label lookup goes through the static resource bundle that the constructor loads for
 * CommonData's current language.
 */
package log.viewer.gui.component;

import com.talnomex.localization.Localization;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.Locale;
import java.util.ResourceBundle;
import java.util.Vector;

import log.viewer.common.CommonData;
import log.viewer.common.ReportFormatHandler;

import org.apache.poi.hssf.usermodel.HSSFCell;
import org.apache.poi.hssf.usermodel.HSSFCellStyle;
import org.apache.poi.hssf.usermodel.HSSFClientAnchor;
import org.apache.poi.hssf.usermodel.HSSFDataFormat;
import org.apache.poi.hssf.usermodel.HSSFFont;
import org.apache.poi.hssf.usermodel.HSSFPatriarch;
import org.apache.poi.hssf.usermodel.HSSFRichTextString;
import org.apache.poi.hssf.usermodel.HSSFRow;
import org.apache.poi.hssf.usermodel.HSSFSheet;
import org.apache.poi.hssf.usermodel.HSSFWorkbook;
import org.apache.poi.hssf.util.HSSFColor;
import org.apache.poi.hssf.util.Region;

public class ExcelFileWrite 
{
	/**
	 * Static, so each new instance reloads it, and all instances share the bundle for the most
	 * recently constructed one's language.
	 */
	static ResourceBundle rb;

	private ReportFormatHandler reportFormatHandler;

	private String sSavePath;

	public ExcelFileWrite(ReportFormatHandler reportFormatHandler, String sSavePath)
	{
		// get messages resource bundle
		Locale locale = new Locale(CommonData.getIntance().sLanguage);
		rb = ResourceBundle.getBundle("com/talnomex/localization/res/logquest/ExcelFileWrite", locale);

		this.reportFormatHandler = reportFormatHandler;
		this.sSavePath = sSavePath;
	}

	public boolean write() throws IOException
	{
		HSSFWorkbook wb = new HSSFWorkbook();
		// The sheet is named after the last path component, extension included, so
		// "out/report.xls" gives a sheet called "report.xls".
		HSSFSheet sheet = wb.createSheet(new File(sSavePath).getName());

		// The whole workbook is built in memory before the output stream opens, so an exception
		// while building, such as a missing tmp.png, leaves any existing file at sSavePath
		// untouched.
		writeReport(wb, sheet);

		FileOutputStream fileOut = new FileOutputStream(sSavePath);
		try
		{
			wb.write(fileOut);
		}
		finally
		{
			fileOut.close();
		}

		// Failures surface only as IOException or runtime exceptions, never as a false return.
		return true;
	}

	private void writeReport(HSSFWorkbook wb, HSSFSheet sheet) throws IOException 
	{
		// The row count comes from arCount, and each index below is used to read the matching
		// record from arData.
		int iSize = reportFormatHandler.arCount.size();

		// set header style
		HSSFFont fontHeader = wb.createFont();
		fontHeader.setFontHeightInPoints((short)15);
		fontHeader.setFontName("Courier New");
		fontHeader.setBoldweight(HSSFFont.BOLDWEIGHT_BOLD);
		fontHeader.setColor(HSSFColor.YELLOW.index);

		HSSFCellStyle styleHeader = wb.createCellStyle();
		styleHeader.setFillForegroundColor(HSSFColor.DARK_BLUE.index);
		styleHeader.setFillPattern(HSSFCellStyle.SOLID_FOREGROUND);
		styleHeader.setBorderBottom(HSSFCellStyle.BORDER_THIN);
		styleHeader.setBottomBorderColor(HSSFColor.BLACK.index);
		styleHeader.setBorderLeft(HSSFCellStyle.BORDER_THIN);
		styleHeader.setLeftBorderColor(HSSFColor.BLACK.index);
		styleHeader.setBorderRight(HSSFCellStyle.BORDER_THIN);
		styleHeader.setRightBorderColor(HSSFColor.BLACK.index);
		styleHeader.setBorderTop(HSSFCellStyle.BORDER_THIN);
		styleHeader.setTopBorderColor(HSSFColor.BLACK.index);
		styleHeader.setAlignment(HSSFCellStyle.ALIGN_CENTER);
		styleHeader.setVerticalAlignment(HSSFCellStyle.VERTICAL_CENTER);
		styleHeader.setFont(fontHeader);

		// set table header style
		HSSFFont fontTableHeader = wb.createFont();
		fontTableHeader.setFontHeightInPoints((short)10);
		fontTableHeader.setFontName("Courier New");
		fontTableHeader.setBoldweight(HSSFFont.BOLDWEIGHT_BOLD);
		fontTableHeader.setColor(HSSFColor.WHITE.index);

		HSSFCellStyle styleTableHeader = wb.createCellStyle();
		styleTableHeader.setFillForegroundColor(HSSFColor.GREY_50_PERCENT.index);
		styleTableHeader.setFillPattern(HSSFCellStyle.SOLID_FOREGROUND);
		styleTableHeader.setBorderBottom(HSSFCellStyle.BORDER_THIN);
		styleTableHeader.setBottomBorderColor(HSSFColor.BLACK.index);
		styleTableHeader.setBorderLeft(HSSFCellStyle.BORDER_THIN);
		styleTableHeader.setLeftBorderColor(HSSFColor.BLACK.index);
		styleTableHeader.setBorderRight(HSSFCellStyle.BORDER_THIN);
		styleTableHeader.setRightBorderColor(HSSFColor.BLACK.index);
		styleTableHeader.setBorderTop(HSSFCellStyle.BORDER_THIN);
		styleTableHeader.setTopBorderColor(HSSFColor.BLACK.index);
		styleTableHeader.setAlignment(HSSFCellStyle.ALIGN_CENTER);
		styleTableHeader.setVerticalAlignment(HSSFCellStyle.VERTICAL_CENTER);
		styleTableHeader.setFont(fontTableHeader);

		// set table data style
		HSSFFont fontTableData = wb.createFont();
		fontTableData.setFontHeightInPoints((short)10);
		fontTableData.setFontName("Courier New");
		fontTableData.setColor(HSSFColor.BLACK.index);

		// The "#,##0" format shows numbers with thousands separators, so 1234567 displays as
		// 1,234,567.
		HSSFDataFormat format = wb.createDataFormat();

		HSSFCellStyle styleTableDataFigure   = wb.createCellStyle();
		styleTableDataFigure.setDataFormat(format.getFormat("#,##0"));
		styleTableDataFigure.setFillForegroundColor(HSSFColor.WHITE.index);
		styleTableDataFigure.setFillPattern(HSSFCellStyle.SOLID_FOREGROUND);
		styleTableDataFigure.setBorderBottom(HSSFCellStyle.BORDER_THIN);
		styleTableDataFigure.setBottomBorderColor(HSSFColor.BLACK.index);
		styleTableDataFigure.setBorderLeft(HSSFCellStyle.BORDER_THIN);
		styleTableDataFigure.setLeftBorderColor(HSSFColor.BLACK.index);
		styleTableDataFigure.setBorderRight(HSSFCellStyle.BORDER_THIN);
		styleTableDataFigure.setRightBorderColor(HSSFColor.BLACK.index);
		styleTableDataFigure.setBorderTop(HSSFCellStyle.BORDER_THIN);
		styleTableDataFigure.setTopBorderColor(HSSFColor.BLACK.index);
		styleTableDataFigure.setAlignment(HSSFCellStyle.ALIGN_RIGHT);
		styleTableDataFigure.setVerticalAlignment(HSSFCellStyle.VERTICAL_CENTER);
		styleTableDataFigure.setFont(fontTableData);

		HSSFCellStyle styleTableDataString = wb.createCellStyle();
		styleTableDataString.setFillForegroundColor(HSSFColor.WHITE.index);
		styleTableDataString.setFillPattern(HSSFCellStyle.SOLID_FOREGROUND);
		styleTableDataString.setBorderBottom(HSSFCellStyle.BORDER_THIN);
		styleTableDataString.setBottomBorderColor(HSSFColor.BLACK.index);
		styleTableDataString.setBorderLeft(HSSFCellStyle.BORDER_THIN);
		styleTableDataString.setLeftBorderColor(HSSFColor.BLACK.index);
		styleTableDataString.setBorderRight(HSSFCellStyle.BORDER_THIN);
		styleTableDataString.setRightBorderColor(HSSFColor.BLACK.index);
		styleTableDataString.setBorderTop(HSSFCellStyle.BORDER_THIN);
		styleTableDataString.setTopBorderColor(HSSFColor.BLACK.index);
		styleTableDataString.setAlignment(HSSFCellStyle.ALIGN_LEFT);
		styleTableDataString.setVerticalAlignment(HSSFCellStyle.VERTICAL_CENTER);
		styleTableDataString.setFont(fontTableData);

		// write report title
		int iRownum  = 0;
		int iCellNum = 0;

		// Column 0 stays empty as a narrow left margin; every block below starts at column 1.
		// Widths are in 1/256ths of a character.
		sheet.setColumnWidth((short)iCellNum, (short)2000);

		HSSFRow row = sheet.createRow((short)iRownum);
		HSSFCell cell = row.createCell((short)(iCellNum+1));
		cell.setCellStyle(styleHeader);
		row.setHeight((short)600);

		HSSFRichTextString textString = new HSSFRichTextString(reportFormatHandler.sTitle + " " + Localization.getString(rb, "report.title"));
		cell.setCellValue(textString);

		int iIndex = CommonData.search(reportFormatHandler.sColumn, "|");
		// The title is merged across columns 1 through iIndex+1, so its width follows the value
		// CommonData.search returns for the column spec.
		sheet.addMergedRegion(new Region(iRownum, (short)(iCellNum+1), iRownum, (short)(iIndex + iCellNum+1)));

		// draw chart image
		++iRownum;

		HSSFPatriarch patriarch = sheet.createDrawingPatriarch(); 

		HSSFClientAnchor anchor;       
		// Arguments are evaluated left to right: iRownum is 1, so the picture's top row is 1,
		// iRownum then becomes 2, and iRownum+=11 makes the bottom row 13. The picture spans one
		// column more than the title.
		anchor = new HSSFClientAnchor(0,0, 0, 255, (short)(iCellNum+1), iRownum++, (short)(iIndex + 1 + iCellNum+1), iRownum+=11);
		anchor.setAnchorType(2);
		// tmp.png is resolved against the working directory; if it is absent,
		// FileNotFoundException aborts the whole write.
		patriarch.createPicture(anchor, loadPicture("tmp.png", wb));

		// Leaves row 14 blank, so the table header lands on row 15 and data starts on row 16.
		iRownum += 2;

		String[] sCols = CommonData.split(reportFormatHandler.sColumn, "|", true);

		// write table header
		row = sheet.createRow( (short)iRownum++);

		iCellNum = 1;

		String[] sSplits = null;
		String sTemp = "";

		for (int i = 0; i < sCols.length; i++)
		{
			cell = row.createCell((short)iCellNum);

			// The first header is written as given, in a narrow column, because data rows put
			// their row number there.
			if (i == 0) 
			{
				sheet.setColumnWidth((short)iCellNum, (short)900);  
				textString = new HSSFRichTextString(sCols[i]);
				cell.setCellValue(textString);
				cell.setCellStyle(styleTableHeader);
			}
			else 
			{
				// Two keys are localized directly. Other headers with several space-separated
				// words have each word looked up and rejoined with single spaces, so "a b" becomes
				// getString(rb,"a") + " " + getString(rb,"b"). Single-word headers are kept
				// unchanged.
				if (sCols[i].trim().equals("table.header.count") || sCols[i].trim().equals("table.header.multi.condition"))
				{
					sCols[i] = Localization.getString(rb, sCols[i].trim());
				}
				else {

					sSplits = sCols[i].split(" ");

					if (sSplits.length > 1) 
					{
						sTemp = "";

						for (int j = 0; j < sSplits.length; j++)
						{
							sTemp += Localization.getString(rb, sSplits[j]);

							if (j < sSplits.length-1) { sTemp += " "; }
						}

						sCols[i] = sTemp;
					}
				}

				textString = new HSSFRichTextString(sCols[i]);
				cell.setCellValue(textString);
				cell.setCellStyle(styleTableHeader);
			}

			++iCellNum;
		}

		// write report data
		Vector vcValue;
		int iColCount = 0;
		boolean isTotal = false;

		for (int i = 0; i < iSize; i++)
		{
			row = sheet.createRow( (short)iRownum++);
			iCellNum = 1;

			vcValue = (Vector)reportFormatHandler.arData.get(i);

			// The first record's length is kept for sizing the totals block, which assumes every
			// record has that many values.
			if (i == 0) { iColCount = vcValue.size(); }

			// Column 1 gets the 1-based record number as text, so the values start at column 2.
			cell = row.createCell((short)iCellNum++);
			textString = new HSSFRichTextString((i+1) + "");
			cell.setCellValue(textString);
			cell.setCellStyle(styleTableDataString);    

			isTotal = false;

			for (int j = 0; j < vcValue.size(); j++)
			{
				cell = row.createCell((short)iCellNum);

				if (j != vcValue.size() - 1)
				{
					// A value becomes a number cell only if its index is listed in iChartIndexes
					// and it parses as a long. For example, "42" at a listed index becomes 42 at
					// width 3000, while "n/a", or any value at an unlisted index, becomes text at
					// width 8000.
					for (int k = 0; k < reportFormatHandler.iChartIndexes.length; k++) 
					{
						if (reportFormatHandler.iChartIndexes[k] == j)
						{
							try 
							{
								Long.parseLong(vcValue.get(j).toString());
								isTotal = true;
							} 
							catch (NumberFormatException e) { isTotal =  false; }

							break;
						}
					}

					if (isTotal)
					{
						sheet.setColumnWidth((short)iCellNum,  (short)3000);

						cell.setCellValue(Long.parseLong(vcValue.get(j).toString()));  
						cell.setCellStyle(styleTableDataFigure);
						// The flag is cleared after each use so a numeric result cannot carry over
						// to the next column.
						isTotal = false;
					}
					else
					{
						// Widths are reset on every row, so the last record's value types decide
						// each column's final width.
						sheet.setColumnWidth((short)iCellNum,  (short)8000);

						textString = new HSSFRichTextString(vcValue.get(j).toString());
						cell.setCellValue(textString);  
						cell.setCellStyle(styleTableDataString);
					}
				}
				else
				{
					sheet.setColumnWidth((short)iCellNum,  (short)3000);
					// The last value of each record is always written as a number; if it does not
					// parse as a long, NumberFormatException escapes and no file is written.
					cell.setCellValue(Long.parseLong(vcValue.get(vcValue.size()-1).toString()));  // sum
					cell.setCellStyle(styleTableDataFigure);
				}

				++iCellNum;
			}    
		} 

		// write sum
		++iRownum;
		iCellNum = 1;

		String[] sTotCols = CommonData.split(reportFormatHandler.sTotCol, "|", true);
		StringBuffer sbEncTotCol = new StringBuffer();

		// Totals labels are localized word by word like the headers, but single-word labels are
		// looked up too. The results are joined with "|" and split again below.
		for (int i = 0; i < sTotCols.length; i++)
		{
			sSplits = sTotCols[i].split(" ");

			if (sSplits.length > 1) 
			{
				sTemp = "";

				for (int j = 0; j < sSplits.length; j++)
				{
					sTemp += Localization.getString(rb, sSplits[j]);

					if (j < sSplits.length-1) { sTemp += " "; }
				}

				sbEncTotCol.append(sTemp);
			}
			else { sbEncTotCol.append(Localization.getString(rb, sTotCols[i])); }

			if (i < sTotCols.length -1) { sbEncTotCol.append("|"); }
		}

		sTotCols = CommonData.split(sbEncTotCol.toString(), "|", true);
		String[] sTotValues = CommonData.split(reportFormatHandler.sTotValue, "|", true);
		int iTotHeaderRow = iRownum;
		// Labels go on one row and their values directly beneath, one pair per column starting at
		// column 1.
		int iTotDataRow = iTotHeaderRow + 1;
		iCellNum = 1;

		HSSFRow rowTotHeader = sheet.createRow( (short)iTotHeaderRow);
		HSSFRow rowTotData   = sheet.createRow( (short)iTotDataRow);

		for (int i = 0; i < sTotCols.length; i++)
		{
			HSSFCell cellTotHeader = rowTotHeader.createCell((short)iCellNum);
			HSSFCell cellTotData   = rowTotData.createCell((short)iCellNum);

			if (i == sTotCols.length -1) 
			{
				// The last label and value are merged out to the table's right edge. With 5 values
				// per record and 3 totals, iMod is 5+1-3=3, so column 3 merges through column 6,
				// the last column of the data rows.
				int iMod = iColCount + 1 - sTotCols.length;
				sheet.addMergedRegion(new Region(iTotHeaderRow, (short)iCellNum, iTotHeaderRow, (short)(iCellNum + iMod)));
				sheet.addMergedRegion(new Region(iTotDataRow, (short)iCellNum, iTotDataRow, (short)(iCellNum + iMod)));
			}

			textString = new HSSFRichTextString(sTotCols[i]);
			cellTotHeader.setCellValue(textString);
			cellTotHeader.setCellStyle(styleTableHeader);

			// Each total value must exist at the same index as its label and parse as a long, or
			// the write aborts.
			cellTotData.setCellValue(Long.parseLong(sTotValues[i]));  
			cellTotData.setCellStyle(styleTableDataFigure);

			++iCellNum;
		}
	}

	/**
	 * Reads the whole file into memory byte by byte and registers it with the workbook as PNG; the
	 * returned index is what createPicture uses. Both streams are closed even on failure, and the
	 * exception still propagates.
	 */
	private int loadPicture(String sPath, HSSFWorkbook wb) throws IOException 
	{
		FileInputStream fin = null;
		ByteArrayOutputStream bout = null;
		int iPictureIndex;

		try 
		{
			fin = new FileInputStream(sPath);
			bout = new ByteArrayOutputStream();

			int c;
			while ((c = fin.read()) != -1) { bout.write(c); }

			iPictureIndex = wb.addPicture(bout.toByteArray(), HSSFWorkbook.PICTURE_TYPE_PNG);
		} 
		finally 
		{
			if (fin != null) fin.close();
			if (bout != null) bout.close();
		}

		return iPictureIndex;
	}
}
