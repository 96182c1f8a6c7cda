/*
 * Rebuilds the report catalogue in the rc database from the loaded projects.
 * makeDefaultReportTable drops and recreates the menu, report master, report column and report
 * search tables, adds one default menu group, then walks every project's pattern vectors. For each
 * report pattern, a running index yields a code such as DFT_G_001 that ties together one menu row,
 * one report master row, one column row per selected column and a closing key_count row.
 * getSELECTQuery, getSelectColumnCount and insertReportColData apply the same column rules, so the
 * stored SELECT text, the column count and the column rows agree. All SQL is built as text, with
 * escapeSql quoting names, and run through the shared JDBCConnect singleton.
 */
package log.viewer.server;

import java.sql.SQLException;
import java.util.Arrays;
import java.util.Iterator;
import java.util.Map;
import java.util.Vector;

import log.viewer.common.DBPropertiesHandler;
import log.viewer.common.FilterHandler;
import log.viewer.common.ProjectHandler;
import log.viewer.common.ReportHandler;
import log.viewer.common.ReportPatternRowRecord;
import log.viewer.pool.JDBCConnect;

public class DefaultReportMaker {
	
	/**
	 * Menu tree table; the default group and each report menu row are written into it
	 * positionally, in the seven-column order declared here.
	 */
	private static final String sMenuMasterQuery = "CREATE TABLE IF NOT EXISTS rc.menumst ( \n" + 
					"menucd varchar(30) NOT NULL,  \n" + 
					"menunm varchar(100) NOT NULL, \n" + 
					"mnugbn varchar(1) NOT NULL,   \n" + 
					"commnt varchar(100) NOT NULL, \n" + 
					"parent varchar(30) NOT NULL,  \n" + 
					"ordrno int(2) NOT NULL,       \n" + 
					"link_report varchar(30) NOT NULL, \n" + 
					"PRIMARY KEY  (menucd,menunm)      \n" + 
					") ENGINE=MyISAM DEFAULT CHARSET=utf8 COMMENT='menu master'";

	/**
	 * Report master schema of 22 columns; insertReportMasterData writes a VALUES list without
	 * column names, so its values must follow exactly this column order.
	 */
	private static final String sReportMasterQuery = "CREATE TABLE IF NOT EXISTS rc.reportmst (  \n" + 
					"rptcod varchar(30) NOT NULL COMMENT 'report code',                        \n" + 
					"enname varchar(100) default NULL COMMENT 'english report name',           \n" + 
					"krname varchar(100) default NULL COMMENT 'korean report name',            \n" + 
					"jpname varchar(100) default NULL COMMENT 'japanes report name',           \n" + 
					"colcnt int(2) NOT NULL COMMENT 'queried column number(default 1)',        \n" + 
					"usegbn varchar(1) NOT NULL COMMENT 'usable or not( Y: use, N:not use )',  \n" + 
					"hdngbn varchar(1) default NULL COMMENT 'linked report or not( Y : linked report, N : general report )',                                    \n" + 
					"repgbn varchar(1) default NULL COMMENT 'report type : all(A), day(D), week(W), month(M), quart(Q), year(Y)',                               \n" + 
					"chkgbn varchar(1) default NULL COMMENT 'To check a certain table??s data existence : (Y)Write and chek query required, (N) not required',  \n" + 
					"dayqry text COMMENT 'day query',                                                 \n" + 
					"wekqry text COMMENT 'week query',                                                \n" + 
					"monqry text COMMENT 'month query',                                               \n" + 
					"qutqry text COMMENT 'quater query',                                              \n" + 
					"yerqry text COMMENT 'year query',                                                \n" + 
					"rngqry text COMMENT 'certain term query',                                        \n" + 
					"chkqry text COMMENT 'certain table query',                                       \n" + 
					"grpqry text NOT NULL COMMENT 'group query',                                      \n" + 
					"qrygbn varchar(1) default 'T' COMMENT 'table or servlet:Table(T),Servlet(S)',    \n" + 
					"chrtyn varchar(1) NOT NULL COMMENT 'use chare or not( Y : use, N : not use )',   \n" + 
					"chrser int(2) default NULL COMMENT 'series number',                              \n" + 
					"sernam varchar(50) default ' ',                                                  \n" + 
					"rptcnt int(5) default NULL COMMENT 'report view count( default 0 )',             \n" + 
					"PRIMARY KEY  (rptcod)                                                          \n" + 
					") ENGINE=MyISAM DEFAULT CHARSET=utf8 COMMENT='report master table' ";

	/**
	 * Report column schema of 11 columns keyed by (rptcod, fildcd); insertReportColData fills its
	 * rows positionally in this order.
	 */
	private static final String sReportColumnQuery = "CREATE TABLE IF NOT EXISTS rc.reportcol (     \n" + 
					"rptcod varchar(30) NOT NULL COMMENT 'report code',                              \n" + 
					"fildcd varchar(30) NOT NULL COMMENT 'used table column name',                   \n" + 
					"coltit varchar(30) NOT NULL COMMENT 'column title that is shown at web viewer', \n" + 
					"colpty varchar(2) NOT NULL COMMENT 'expressed data type at web viewer( S : String, N : Number, D : Date )',     \n" + 
					"colsiz int(3) NOT NULL COMMENT 'the column size at the web viewer data table( default 1 )',                     \n" + 
					"colmsk varchar(20) default NULL COMMENT 'column expression format type',                                        \n" + 
					"colord int(2) NOT NULL COMMENT 'the column order at web viewer data table',                                     \n" + 
					"mpngyn varchar(1) NOT NULL COMMENT 'the column that is used for chart or not( Y : yes, N : no   default : n )', \n" + 
					"chrtcd varchar(1) default NULL COMMENT 'chart type( B:bar, L:line p:pie, D:dot)',                               \n" + 
					"lnkrpt varchar(30) default NULL COMMENT 'linked report code',                                                   \n" + 
					"lnkqry varchar(255) default NULL COMMENT 'linked where condition query',                                        \n" + 
					"PRIMARY KEY  (rptcod,fildcd)                                                                                   \n" + 
					") ENGINE=MyISAM DEFAULT CHARSET=utf8 COMMENT='report column information'";
	
	/**
	 * Search condition table; it is dropped and recreated with the others, but this class writes
	 * no rows into it.
	 */
	private static final String sReportSearchInfoQuery = "CREATE TABLE IF NOT EXISTS rc.reportser (         \n" + 
					"rptcod varchar(30) NOT NULL COMMENT 'report code',                                   \n" + 
					"whrfld varchar(30) NOT NULL COMMENT 'table column that is used for search codition', \n" + 
					"whrtit varchar(100) NOT NULL COMMENT 'title name',                                   \n" + 
					"fldsiz int(4) NOT NULL COMMENT 'field size',                                         \n" + 
					"cnttyp varchar(2) NOT NULL COMMENT 'search condition field type( T:text, S:combo box, C:check box, R:radio button)',  \n" + 
					"cntnam varchar(20) default NULL COMMENT 'html tag name ',                                                             \n" + 
					"whrsql varchar(255) NOT NULL COMMENT 'where condition query',                                                         \n" + 
					"cntsql varchar(255) NOT NULL COMMENT 'search condition field type query',                                             \n" + 
					"PRIMARY KEY  (rptcod,whrfld)                                                                                        \n" + 
					") ENGINE=MyISAM DEFAULT CHARSET=utf8 COMMENT='report search condition information' ";
	
	/**
	 * Runs the whole rebuild: the four tables first, then rows for every report pattern.
	 * mapPatternHandler must hold, for each project key, a vector under every handler's
	 * sName/sJobName, since the loop reads those vectors directly.
	 */
	public static void makeDefaultReportTable(Map<String, Map<String, ProjectHandler>> mapProject, 
			Map<String, Map<String, Vector>> mapPatternHandler, DBPropertiesHandler dbHandler) {
		
		// report database access connection control
		JDBCConnect jdbConnect = JDBCConnect.getInstance();
		try {
			// Opens the connection on the rc database; every statement below also names its tables
			// as rc.<table>.
			jdbConnect.connect(dbHandler.sDriver, dbHandler.sURL, "rc", dbHandler.sId, dbHandler.sPw);
			
			// Dropping first means each run starts from empty tables, so the CREATE TABLE IF NOT
			// EXISTS statements always create fresh schemas and earlier report codes do not
			// linger.
			dropTable(jdbConnect, "menumst");
			dropTable(jdbConnect, "reportmst");
			dropTable(jdbConnect, "reportcol");
			dropTable(jdbConnect, "reportser");

			jdbConnect.excuteUpdate(sMenuMasterQuery);
			// Default group row: code DFT_G, type 'G', its own parent and link, order 1; every
			// report menu row later names DFT_G as its parent.
			String sDefaultGroupInsertQuery = "INSERT INTO rc.menumst VALUES('DFT_G', 'Default Group', 'G', '', 'DFT_G', 1, 'DFT_G') ON DUPLICATE KEY UPDATE menunm = 'Default Group'";
			System.out.println("sDefaultGroupInsertQuery : " + sDefaultGroupInsertQuery);
			jdbConnect.excuteUpdate(sDefaultGroupInsertQuery);
			
			jdbConnect.excuteUpdate(sReportMasterQuery);
			System.out.println("sReportColumnQuery : " + sReportColumnQuery);
			jdbConnect.excuteUpdate(sReportColumnQuery);
			
			jdbConnect.excuteUpdate(sReportSearchInfoQuery);
		}
		catch (Exception e) {
			e.printStackTrace();
		}
		
		Map<String, ProjectHandler> mapTmp = null;
		Map<String, Vector> mapHandler = null;
		int iReportCount = 0;
		// Outer keys select a category of handlers; under key "0" the vectors hold filters, under
		// any other key they hold reports.
		Iterator iter3 = mapProject.keySet().iterator();
		while (iter3.hasNext()) {
			String key = iter3.next().toString();
			// Iterate Project Handler Maps - filter, report, summary
			mapTmp = mapProject.get(key);		
			mapHandler = mapPatternHandler.get(key);
			
			Object[] oKeys = mapTmp.keySet().toArray();
			
			// Sorting makes report codes follow key order rather than map iteration order;
			// Arrays.sort on an Object[] needs the keys to be mutually Comparable.
			Arrays.sort(oKeys);
			
			for (Object oKey : oKeys) {
				
				ProjectHandler projectHandler = mapTmp.get(oKey);
				
				// Iterate Filter, Report or Summary in a certain Project
				Vector vcPattern = mapHandler.get(projectHandler.sName + "/" + projectHandler.sJobName);
				// The index i restarts at 0 for each pattern vector, so report codes come from a
				// running count across all vectors.
				for (int i = 0; i < vcPattern.size(); i++) {
					// Filter patterns are only listed on the console; no rows are written for
					// them.
					if (key.equals("0")) {
						FilterHandler filterHandler = (FilterHandler) vcPattern.get(i);
						System.out.println((i + 1) + " : " + filterHandler.sName);						
					}
					else {
						ReportHandler reportHandler = (ReportHandler) vcPattern.get(i);
						System.out.println((i + 1) + " : " + reportHandler.sName);						
						// The count advances before the try, so a report whose inserts fail still
						// uses up its code and the next report gets the following one.
						int iReportIndex = iReportCount++;
						try {
							StringBuffer sbQuery = new StringBuffer();
							insertMenuMasterData(jdbConnect, iReportIndex, sbQuery, reportHandler);
							
							// The insert methods share one buffer; clearing it keeps the previous
							// INSERT text from being prefixed to the next statement.
							sbQuery.setLength(0);
							insertReportMasterData(jdbConnect, iReportIndex, sbQuery, projectHandler.sUniqueID, reportHandler);
							
							sbQuery.setLength(0);
							insertReportColData(jdbConnect, iReportIndex, sbQuery, projectHandler.sUniqueID, reportHandler);
						}
						catch (SQLException e) {
							// Only this report's remaining inserts are skipped; the loop carries
							// on with the next pattern.
							e.printStackTrace();
						}
					}
				}
			}
		}
	}
	
	/**
	 * Writes one reportcol row per selected condition column and a final key_count row, all under
	 * the report code. Field names reuse the row index i so they match the aliases in
	 * getSELECTQuery, and skipped rows leave gaps: rows 0 (time-table date, skipped), 1 (count)
	 * and 2 (sum) give column_1 order 2, sum_2 order 3 and key_count order 4.
	 */
	private static void insertReportColData(JDBCConnect jdbConnect, int index, StringBuffer sbQuery, String uniqueID, ReportHandler reportHandler) throws SQLException {
		int iRowSize = reportHandler.getConditionRowLength();
		for (int i = 0; i < iRowSize; i++) {
			StringBuffer sbColumnQuery = new StringBuffer();
			sbColumnQuery.append("INSERT INTO rc.reportcol VALUES('");
			// The code comes from the zero-based index without zero padding: index 0 gives
			// DFT_G_001, index 11 gives DFT_G_0012.
			sbColumnQuery.append("DFT_G_00" + (index + 1)).append("', ");
			
			ReportPatternRowRecord rowRecord = reportHandler.getConditionRow(i);
			// rule 0: condition column, rule 1: summed column
			if (rowRecord.getRule() == ReportHandler.REPORT_RULE_COUNT) {
				// the date column of a time table is not a report column
				if (reportHandler.isTimeTable() && reportHandler.getDateIndex() == rowRecord.getColumnIndex()) {
					continue;
				}
				// Condition column values: fildcd, title, type 'S', size 20, empty mask, order
				// i+1, chart mapping 'Y', chart code 'K'.
				sbColumnQuery.append("'column_").append(i).append("', '");
				sbColumnQuery.append(escapeSql(rowRecord.getColumnName())).append("', ");
				sbColumnQuery.append("'S'").append(", ");
				sbColumnQuery.append("20").append(", ");
				sbColumnQuery.append("''").append(", ");
				sbColumnQuery.append(i + 1).append(", ");
				sbColumnQuery.append("'Y'").append(", ");
				sbColumnQuery.append("'K'").append(", ");
				
			}
			else if (rowRecord.getRule() == ReportHandler.REPORT_RULE_SUM) {
				// Summed column: numeric type 'N' with the ###,###.## mask and chart code 'L';
				// otherwise laid out like a condition column.
				sbColumnQuery.append("'sum_").append(i).append("', '");
				sbColumnQuery.append(escapeSql(rowRecord.getColumnName())).append("', ");
				sbColumnQuery.append("'N'").append(", ");
				sbColumnQuery.append("20").append(", ");
				sbColumnQuery.append("'###,###.##'").append(", ");
				sbColumnQuery.append(i + 1).append(", ");
				sbColumnQuery.append("'Y'").append(", ");
				sbColumnQuery.append("'L'").append(", ");
			}
			// Both branches end with the empty lnkrpt and lnkqry values, which complete the 11
			// reportcol columns.
			sbColumnQuery.append("''").append(", ");
			sbColumnQuery.append("''").append(")");
			// On a repeated (rptcod, fildcd) key only the title is replaced.
			sbColumnQuery.append(" ON DUPLICATE KEY UPDATE coltit = '" + escapeSql(rowRecord.getColumnName()) + "'");
			
			System.out.println("insertReportColData Query : " + sbColumnQuery.toString());
			jdbConnect.excuteUpdate(sbColumnQuery.toString());
		}
		
		// The key_count row is always added, with order iRowSize + 1 so it follows every row
		// order; with 3 condition rows it gets order 4.
		StringBuffer sbColumnQuery = new StringBuffer();
		sbColumnQuery.append("INSERT INTO rc.reportcol VALUES('");
		sbColumnQuery.append("DFT_G_00" + (index + 1)).append("', ");
		sbColumnQuery.append("'key_count").append("', '");
		sbColumnQuery.append("Count").append("', ");
		sbColumnQuery.append("'N'").append(", ");
		sbColumnQuery.append("20").append(", ");
		sbColumnQuery.append("'###,###.##'").append(", ");
		sbColumnQuery.append(iRowSize + 1).append(", ");
		sbColumnQuery.append("'Y'").append(", ");
		sbColumnQuery.append("'L'").append(", ");
		sbColumnQuery.append("''").append(", ");
		sbColumnQuery.append("''").append(")");
		sbColumnQuery.append(" ON DUPLICATE KEY UPDATE coltit = 'Count'");
		System.out.println("insertReportColData Query : " + sbColumnQuery.toString());
		jdbConnect.excuteUpdate(sbColumnQuery.toString());
	}
	
	/**
	 * Writes the single reportmst row for a report; all three name columns get the same escaped
	 * handler name, and the eight query columns get SELECT literals from getSELECTQuery.
	 */
	private static void insertReportMasterData(JDBCConnect jdbConnect, int index, StringBuffer sbQuery, String sDbName, ReportHandler reportHandler) throws SQLException {
		sbQuery.append("INSERT INTO rc.reportmst VALUES('");
		sbQuery.append("DFT_G_00" + (index + 1)).append("', '");
		sbQuery.append(escapeSql(reportHandler.sName)).append("','");
		sbQuery.append(escapeSql(reportHandler.sName)).append("','");
		sbQuery.append(escapeSql(reportHandler.sName)).append("',");
		// Column count is a plus 1 for key_count
		sbQuery.append(getSelectColumnCount(reportHandler) + 1).append(",");
		// usegbn 'Y' (in use), hdngbn 'N' (general report), repgbn 'A' (all terms), chkgbn 'N' (no
		// check query), as the schema comments define them.
		sbQuery.append("'Y'").append(",");
		sbQuery.append("'N'").append(",");
		sbQuery.append("'A'").append(",");
		sbQuery.append("'N'").append(",");
		// The day query filters logday by @logdated; the week query uses yymmwk with the same
		// @logdated placeholder.
		sbQuery.append(getSELECTQuery("logday", "@logdated", reportHandler)).append(",");
		sbQuery.append(getSELECTQuery("yymmwk", "@logdated", reportHandler)).append(",");
		// monqry, qutqry, yerqry, rngqry, chkqry and grpqry all receive the same month query on
		// yyyymm = @monthm.
		sbQuery.append(getSELECTQuery("yyyymm", "@monthm", reportHandler)).append(",");
		sbQuery.append(getSELECTQuery("yyyymm", "@monthm", reportHandler)).append(",");
		sbQuery.append(getSELECTQuery("yyyymm", "@monthm", reportHandler)).append(",");
		sbQuery.append(getSELECTQuery("yyyymm", "@monthm", reportHandler)).append(",");
		sbQuery.append(getSELECTQuery("yyyymm", "@monthm", reportHandler)).append(",");
		sbQuery.append(getSELECTQuery("yyyymm", "@monthm", reportHandler)).append(",");
		// qrygbn 'T' marks a table report and chrtyn 'Y' turns the chart on.
		sbQuery.append("'T'").append(",");
		sbQuery.append("'Y'").append(",");
		// 1 is a column number for key_count column including in all select query
		sbQuery.append(getSelectColumnCount(reportHandler) + 1).append(",");
		// sernam is left empty and rptcnt, the view count, starts at 0.
		sbQuery.append("''").append(",");
		sbQuery.append("0").append(")");
		sbQuery.append(" ON DUPLICATE KEY UPDATE enname = '" + escapeSql(reportHandler.sName) + "'");
		
		System.out.println("insertReportMasterData Query : " + sbQuery.toString());
		jdbConnect.excuteUpdate(sbQuery.toString());
	}
	
	/**
	 * Builds a single-quoted SELECT query over the report table of the handler,
	 * grouped by its condition and sum columns and ordered by key_count.
	 * @param sDateKind date column : logday, yymmwk, yyyymm
	 * @param sDateType date placeholder : @logdated, @monthm
	 * @param reportHandler
	 * @return
	 */
	private static String getSELECTQuery(String sDateKind, String sDateType, ReportHandler reportHandler) {
		// The result is itself a quoted SQL literal, opened here and closed after the alias main,
		// so it can be appended directly as a VALUES item. With row 0 a count, row 1 a sum, sId
		// web, iMaxRow 100 and the day arguments it is 'SELECT main.column_0, main.sum_1,
		// main.key_count FROM (SELECT column_0 as column_0, sum_1 as sum_1, sum(key_count) as
		// key_count FROM @database.web_report WHERE logday = @logdated GROUP BY column_0,sum_1
		// ORDER BY key_count DESC limit 100) main' .
		StringBuffer sbSelectQuery = new StringBuffer();
		sbSelectQuery.append("'SELECT ");
		
		int iRowSize = reportHandler.getConditionRowLength();
		Vector<String> vcColName = new Vector<String>();
		for (int i = 0; i < iRowSize; i++) {
			ReportPatternRowRecord rowRecord = reportHandler.getConditionRow(i);
			if (rowRecord.getRule() == ReportHandler.REPORT_RULE_COUNT) {
				// Same skip rule as insertReportColData and getSelectColumnCount, so the selected
				// columns, the column rows and colcnt stay in step.
				if (reportHandler.isTimeTable() && reportHandler.getDateIndex() == rowRecord.getColumnIndex()) {
					continue;
				}
				vcColName.add("column_" + i);
				sbSelectQuery.append("main.column_").append(i).append(", ");
			}
			else if (rowRecord.getRule() == ReportHandler.REPORT_RULE_SUM) {
				vcColName.add("sum_" + i);
				sbSelectQuery.append("main.sum_").append(i).append(", ");
			}
		}
		sbSelectQuery.append("main.key_count ");
		sbSelectQuery.append("FROM (SELECT ");
		for (String sColName : vcColName) {
			sbSelectQuery.append(sColName).append(" as ").append(sColName).append(", ");
		}
		sbSelectQuery.append("sum(key_count)").append(" as ").append("key_count ");
		// @database and the date placeholder stay as literal text in the stored query; the table
		// name is the handler's sId with _report appended.
		sbSelectQuery.append("FROM @database.").append(reportHandler.sId).append("_report WHERE " + sDateKind + " = " + sDateType);
		if (!vcColName.isEmpty()) {
			sbSelectQuery.append(" GROUP BY ");
		}
		String group = "";
		for (String sColName : vcColName) {
			group = group + sColName + ",";
		}
		// With no rule 0 or rule 1 column, GROUP BY and the group list are left out.
		if (group.length() > 0) {
			// Drops the trailing comma, so column_0,sum_1, becomes column_0,sum_1.
			group = group.substring(0, group.length() - 1);
		}
		sbSelectQuery.append(group);

		// The row limit applies inside the subquery, after the rows are ordered by the summed
		// count.
		sbSelectQuery.append(" ORDER BY key_count DESC limit " + reportHandler.iMaxRow + ") main' ");		
		return sbSelectQuery.toString();
	}
	
	/**
	 * Adds a menu row of type 'R' under DFT_G whose order is index + 1 and whose link_report is
	 * the report's own code; index 0 gives ('DFT_G_001', name, 'R', '', 'DFT_G', 1, 'DFT_G_001').
	 */
	private static void insertMenuMasterData(JDBCConnect jdbConnect, int index, StringBuffer sbQuery, ReportHandler reportHandler) throws SQLException {
		sbQuery.append("INSERT INTO rc.menumst VALUES('");
		sbQuery.append("DFT_G_00" + (index + 1)).append("', '").append(escapeSql(reportHandler.sName)).append("',");
		sbQuery.append("'").append("R', ").append("'', '").append("DFT_G").append("', ").append(index + 1).append(", '").append("DFT_G_00" + (index + 1)).append("')");
		sbQuery.append(" ON DUPLICATE KEY UPDATE menunm = '" + escapeSql(reportHandler.sName) + "'");
		
		System.out.println("sbQuery : " + sbQuery.toString());
		jdbConnect.excuteUpdate(sbQuery.toString());
	}
	
	// Counts the condition and summed columns that getSELECTQuery selects besides key_count
	private static int getSelectColumnCount(ReportHandler reportHandler) {
		int iCount = 0;
		for (int i = 0; i < reportHandler.getConditionRowLength(); i++) {
			ReportPatternRowRecord rowRecord = reportHandler.getConditionRow(i);
			// Rule 0 counts unless it is the date column of a time table, rule 1 always counts,
			// and any other rule adds nothing; callers add 1 for key_count.
			if (rowRecord.getRule() == ReportHandler.REPORT_RULE_COUNT && !(reportHandler.isTimeTable() && reportHandler.getDateIndex() == rowRecord.getColumnIndex())) {
				iCount++;
			}
			else if (rowRecord.getRule() == ReportHandler.REPORT_RULE_SUM) {
				iCount++;
			}
		}
		return iCount;
	}
	
	// Escapes a value for use inside a single-quoted SQL literal
	private static String escapeSql(String sValue) {
		if (sValue == null) {
			return null;
		}
		// Backslashes are doubled because MySQL reads them as escapes inside string literals, and
		// quotes are doubled to stay inside the literal: it's becomes it''s, a\b becomes a\\b.
		return sValue.replace("\\", "\\\\").replace("'", "''");
	}
	
	private static void dropTable(JDBCConnect jdbConnect, String sTableName) throws SQLException {
		// IF EXISTS lets the first run, when the table is absent, go through without an error.
		String sQuery = "DROP TABLE IF EXISTS rc." + sTableName;
		jdbConnect.excuteUpdate(sQuery);
	}
	
	
	public static void main(String[] args) {
		
	}

}
