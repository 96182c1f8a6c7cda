/*
 * Keeps one process-wide JDBC connection and writes analysis bookkeeping, filter results and
 * report rows into a MySQL-dialect database through it. connect must run first: it replaces any
 * earlier connection, makes sure the database exists and selects it, and every later method uses
 * con. Tables are created with CREATE TABLE IF NOT EXISTS, and rows are written mostly through
 * batched prepared statements. Two pieces of state link the calls: createFilterTable records
 * column names that insertFilterData reads back, and createReportTables records created tables
 * until initalReport clears them.
 */
package log.viewer.pool;

import java.io.File;
import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;
import java.sql.Timestamp;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;
import java.util.Vector;

import log.viewer.common.DBDataTypeHandler;
import log.viewer.common.DBTableRowDataTypeHandler;
import log.viewer.common.FilterHandler;
import log.viewer.common.ReportHandler;
import log.viewer.common.ReportPatternRowRecord;

/**
 * DB Wizard 결과를 외부 DB(MySQL 방언)에 저장하는 JDBC 접속. 프로세스 전체에서 하나를 공유하며
 * connect 가 접속을 바꾼다. 테이블: rc.projectmst(프로젝트 DB 목록), &lt;db&gt;.analysismst(분석된 파일),
 * &lt;filterId&gt;_filter(필드 이름 또는 Col1..ColN), &lt;reportId&gt;_report(날짜, column_i/sum_i, key_count).
 */
public class JDBCConnect {

	private static JDBCConnect instance = null;

	/**
	 * Null until connect succeeds, so any query method called earlier throws NullPointerException.
	 */
	private Connection con = null;

	/** 이번 리포트 작업에서 이미 만든 리포트 테이블 */
	private Set<String> setReportTables = new HashSet<String>();

	/** 필터 테이블마다 createFilterTable 이 만든 컬럼 이름 */
	private Map<String, Vector<String>> mapFilterCols = new HashMap<String, Vector<String>>();

	/**
	 * Lazily creates the single instance; the method is synchronized so concurrent first calls
	 * build only one.
	 */
	public static synchronized JDBCConnect getInstance() {
		if (instance == null) {
			instance = new JDBCConnect();
		}
		return instance;
	}

	/** 접속하고 sDbName DB를 (없으면 만들어) 기본 DB로 쓴다. */
	public void connect(String sDriver, String sURL, String sDbName, String sId, String sPw) throws Exception {
		// Closing first releases the previous connection when connect is called again for another
		// database.
		closeDB();
		Class.forName(sDriver);
		con = DriverManager.getConnection(sURL, sId, sPw);
		// The database is created before setCatalog because the catalog must already exist to be
		// selected; IF NOT EXISTS makes repeated connects harmless.
		createDatabase(sDbName);
		con.setCatalog(sDbName);
	}

	public void closeDB() {
		try {
			if (con != null) con.close();
		} catch (SQLException e) {
			System.out.println("[JDBCConnect][closeDB] : " + e.getMessage());
		}
		// Reset even when close failed, so a later call never reuses a broken handle.
		con = null;
	}

	public void excuteUpdate(String sQuery) throws SQLException {
		Statement st = con.createStatement();
		try {
			st.executeUpdate(sQuery);
		} finally {
			st.close();
		}
	}

	public void initalReport() {
		// The set only suppresses repeated CREATE statements; clearing it makes the next job issue
		// them again.
		setReportTables.clear();
	}

	public void createMasterTable(String sDbName) throws SQLException {
		createTable(sDbName, "analysismst", "prjid varchar(50), jobname varchar(100), jobkind varchar(10), logday varchar(8), "
				+ "yymmwk varchar(8), filename varchar(255), filesize bigint, linecnt bigint, starttm datetime, endtm datetime, "
				+ "status varchar(1) default 'Y'");
	}

	public void createProjectTableForWV(String sRcDb) throws SQLException {
		createTable(sRcDb, "projectmst", "dbname varchar(100) NOT NULL, prjname varchar(100), PRIMARY KEY (dbname)");
	}

	public void insertProjectTableForWV(String sRcDb, String sDbName, String sName) throws SQLException {
		// sName is bound twice, once for the insert and once for the update clause, so an existing
		// dbname row gets its prjname replaced instead of failing on the primary key.
		update("INSERT INTO " + name(sRcDb) + ".projectmst VALUES (?, ?) ON DUPLICATE KEY UPDATE prjname = ?", sDbName, sName, sName);
	}

	public void insertMasterTableForWV(String sDbName, String sUniqueId, String sJob, String sKind, Vector<String> vcDates,
			String sFile, long lSize, long lLines, long lStart, long lEnd) throws SQLException {
		// Status "Y" marks the file as done for getNoneAnalysisFiles.
		insertMasterTableForWV(sDbName, sUniqueId, sJob, sKind, vcDates, sFile, lSize, lLines, lStart, lEnd, "Y");
	}

	/** 분석된 날짜("yyyyMMdd|yyyyMM0W")마다 한 행을 쓴다. 날짜가 없으면 빈 날짜로 한 행. sStatus "N" = 실패. */
	public void insertMasterTableForWV(String sDbName, String sUniqueId, String sJob, String sKind, Vector<String> vcDates,
			String sFile, long lSize, long lLines, long lStart, long lEnd, String sStatus) throws SQLException {
		Vector<String> vcDays = vcDates;
		// Without dates, the single entry "|" still yields one row whose logday and yymmwk are
		// empty strings.
		if (vcDays == null || vcDays.isEmpty()) {
			vcDays = new Vector<String>();
			vcDays.add("|");
		}
		PreparedStatement ps = con.prepareStatement("INSERT INTO " + name(sDbName) + ".analysismst VALUES (?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?)");
		try {
			for (String sDate : vcDays) {
				// Limit -1 keeps trailing empty parts: "A|" gives ["A", ""]. Each entry must
				// contain "|", or reading sDayWeek[1] throws.
				String[] sDayWeek = sDate.split("\\|", -1);
				// Eleven values in analysismst column order; the epoch millis become datetime
				// values.
				setValues(ps, sUniqueId, sJob, sKind, sDayWeek[0], sDayWeek[1], sFile, lSize, lLines, new Timestamp(lStart), new Timestamp(lEnd), sStatus);
				ps.addBatch();
			}
			ps.executeBatch();
		} finally {
			ps.close();
		}
	}

	/** 이미 분석을 마친 파일(analysismst 의 status 'Y')을 뺀 목록 */
	public File[] getNoneAnalysisFiles(String sDbName, File[] files) {
		// A null array yields an empty array, not null.
		if (files == null) return new File[0];
		Set<String> setDone = new HashSet<String>();
		try {
			PreparedStatement ps = con.prepareStatement("SELECT DISTINCT filename FROM " + name(sDbName) + ".analysismst WHERE status = ?");
			try {
				ps.setString(1, "Y");
				ResultSet rs = ps.executeQuery();
				while (rs.next()) setDone.add(rs.getString(1).toLowerCase());
			} finally {
				ps.close();
			}
		} catch (SQLException e) {
			System.out.println("[JDBCConnect][getNoneAnalysisFiles] : " + e.getMessage());
			// If the query fails, the input comes back unchanged and every file counts as not yet
			// analysed.
			return files;
		}
		ArrayList<File> arFiles = new ArrayList<File>();
		for (File file : files) {
			// Only the file name is compared, not the path, so a same-named file in another
			// directory is skipped too.
			if (!setDone.contains(file.getName().toLowerCase())) arFiles.add(file);
		}
		return arFiles.toArray(new File[arFiles.size()]);
	}

	/** 필터 결과 테이블 &lt;sId&gt;_filter: dbTypeHandler 의 컬럼 정의, 없으면 Col1..ColN varchar(255). */
	public void createFilterTable(FilterHandler filterHandler, String sDbName, String sId, Vector vcColNames,
			DBDataTypeHandler dbTypeHandler, String sEncoding) throws SQLException {
		StringBuilder sbCols = new StringBuilder();
		StringBuilder sbKeys = new StringBuilder();
		Vector<String> vcCols = new Vector<String>();
		if (dbTypeHandler != null && !dbTypeHandler.vcRowData.isEmpty()) {
			for (DBTableRowDataTypeHandler row : dbTypeHandler.vcRowData) {
				vcCols.add(row.sFieldName);
				sbCols.append(name(row.sFieldName)).append(' ').append(row.sDataType);
				// A length is appended only for varchar and int; for example, field f with varchar
				// and length 20 becomes `f` varchar(20).
				if (!isEmpty(row.sLength) && (row.sDataType.equals("varchar") || row.sDataType.equals("int"))) sbCols.append('(').append(row.sLength).append(')');
				if (Boolean.TRUE.equals(row.isNotNull)) sbCols.append(" NOT NULL");
				if (!isEmpty(row.sDefault)) sbCols.append(" DEFAULT ").append(literal(row.sDefault));
				if (!isEmpty(row.sComment)) sbCols.append(" COMMENT ").append(literal(row.sComment));
				sbCols.append(", ");
				// Builds a comma-separated key list, such as `a`, `b`.
				if (Boolean.TRUE.equals(row.isPrimaryKey)) sbKeys.append(sbKeys.length() == 0 ? "" : ", ").append(name(row.sFieldName));
			}
		} else {
			for (int i = 0; i < vcColNames.size(); i++) {
				vcCols.add("Col" + (i + 1));
				// The source column name is kept as the column COMMENT, while the column itself is
				// named by position.
				sbCols.append("Col").append(i + 1).append(" varchar(255) COMMENT ").append(literal(String.valueOf(vcColNames.get(i)))).append(", ");
			}
		}
		// With keys, the trailing ", " is followed by the PRIMARY KEY clause; otherwise it is
		// trimmed. At least one column is required, or setLength gets a negative value and throws.
		if (sbKeys.length() > 0) {
			sbCols.append("PRIMARY KEY (").append(sbKeys).append(')');
		} else {
			sbCols.setLength(sbCols.length() - 2);
		}
		createTable(sDbName, sId + "_filter", sbCols.toString());
		// Keyed by table name; recreating a filter table overwrites its recorded names.
		mapFilterCols.put(sId + "_filter", vcCols);
	}

	/** 필터된 행들을 &lt;sId&gt;_filter 의 앞 iColCount 개 컬럼(createFilterTable 이 만든 이름)에 쓴다. 모자란 값은 null. */
	public boolean insertFilterData(String sUniqueId, String sId, int iColCount, Vector<Vector> vcRows) {
		Vector<String> vcCols = mapFilterCols.get(sId + "_filter");
		StringBuilder sbCols = new StringBuilder();
		StringBuilder sbValues = new StringBuilder();
		for (int i = 0; i < iColCount; i++) {
			// Falls back to ColN when names are missing or too few: with iColCount 3 and names [a,
			// b], the columns are `a`, `b`, `Col3`.
			sbCols.append(i == 0 ? "" : ", ").append(name(vcCols != null && i < vcCols.size() ? vcCols.get(i) : "Col" + (i + 1)));
			sbValues.append(i == 0 ? "?" : ", ?");
		}
		try {
			// The table name is not qualified, so rows go to the catalog selected by connect.
			PreparedStatement ps = con.prepareStatement("INSERT INTO " + name(sId + "_filter") + " (" + sbCols + ") VALUES (" + sbValues + ")");
			try {
				for (Vector vcRow : vcRows) {
					for (int i = 0; i < iColCount; i++) {
						// Every value is bound as a string; short rows get null in the missing
						// positions, and values past iColCount are ignored.
						ps.setString(i + 1, i < vcRow.size() ? String.valueOf(vcRow.get(i)) : null);
					}
					ps.addBatch();
				}
				ps.executeBatch();
			} finally {
				ps.close();
			}
		} catch (SQLException e) {
			// Failures are printed and reported through the false return instead of thrown.
			System.out.println("[JDBCConnect][insertFilterData] " + sUniqueId + "/" + sId + " : " + e.getMessage());
			return false;
		}
		return true;
	}

	/**
	 * 리포트 테이블 &lt;sId&gt;_report. 컬럼 순서는 AbstractParser.insertData 가 쓰는 값 순서를 따른다:
	 * yyyymm, yymmwk, logday (+ 시간별 loghour, logtime / 분별 loghour, logmin, logtime / 타임테이블 loghour, logmin),
	 * 조건 컬럼 column_i 와 합계 sum_i (시간별, 분별은 sum_i 만), key_count.
	 */
	public void createReportTables(ReportHandler reportHandler, String sUniqueId, String sEncoding) throws SQLException {
		String sTable = reportHandler.sId + "_report";
		if (setReportTables.contains(sTable)) return;
		// Hour and minute logic store only sums, so no text condition columns are made for them.
		boolean isTimeLogic = reportHandler.isHourLogic() || reportHandler.isMinuteLogic();
		StringBuilder sbCols = new StringBuilder("yyyymm varchar(6), yymmwk varchar(8), logday varchar(8), ");
		if (reportHandler.isHourLogic()) {
			// Hour adds loghour and logtime; minute adds loghour, logmin and logtime; a time table
			// adds loghour and logmin only.
			sbCols.append("loghour varchar(2), logtime varchar(10), ");
		} else if (reportHandler.isMinuteLogic() || reportHandler.isTimeTable()) {
			sbCols.append("loghour varchar(2), logmin varchar(2), ");
			if (!reportHandler.isTimeTable()) sbCols.append("logtime varchar(12), ");
		}
		for (int i = 0; i < reportHandler.getConditionRowLength(); i++) {
			ReportPatternRowRecord row = reportHandler.getConditionRow(i);
			// Columns are named by condition index, so gaps can appear: daily rules [0, 2, 1] give
			// column_0 and sum_2. Any rule other than 0 or 1 adds no column.
			if (row.getRule() == 0 && !isTimeLogic
					&& !(reportHandler.isTimeTable() && reportHandler.getDateIndex() == row.getColumnIndex())) {
				sbCols.append("column_").append(i).append(" text, ");
			} else if (row.getRule() == 1) {
				sbCols.append("sum_").append(i).append(" bigint, ");
			}
		}
		sbCols.append("key_count bigint");
		// A null database creates the table in the current catalog.
		createTable(null, sTable, sbCols.toString());
		setReportTables.add(sTable);
	}

	/** sValues: AbstractParser 가 만든 "(…),(…)" 값 목록 */
	public void insertReportTable(String sTable, String sValues) throws SQLException {
		// sValues is spliced in as SQL text, so its tuples must follow the column order built by
		// createReportTables.
		excuteUpdate("INSERT INTO " + name(sTable) + " VALUES " + sValues);
	}

	public void createSidDestTable(String sDbName, String sTable) throws SQLException {
		createTable(sDbName, sTable, "sid varchar(50), dest text");
	}

	public void createSidInfoTable(String sDbName, String sTable) throws SQLException {
		createTable(sDbName, sTable, "sid varchar(50), summary text, action text");
	}

	private void createDatabase(String sDbName) throws SQLException {
		excuteUpdate("CREATE DATABASE IF NOT EXISTS " + name(sDbName));
	}

	/** sDbName 이 null 이면 현재 DB에 만든다. */
	private void createTable(String sDbName, String sTable, String sColumns) throws SQLException {
		if (sDbName != null) createDatabase(sDbName);
		// Every table is created with MyISAM and utf8, whatever the caller passes.
		excuteUpdate("CREATE TABLE IF NOT EXISTS " + (sDbName == null ? "" : name(sDbName) + ".") + name(sTable)
				+ " (" + sColumns + ") ENGINE=MyISAM DEFAULT CHARSET=utf8");
	}

	private void update(String sQuery, String... sValues) throws SQLException {
		PreparedStatement ps = con.prepareStatement(sQuery);
		try {
			// The cast spreads the strings as separate parameters instead of passing one array
			// object.
			setValues(ps, (Object[]) sValues);
			ps.executeUpdate();
		} finally {
			ps.close();
		}
	}

	private static void setValues(PreparedStatement ps, Object... values) throws SQLException {
		for (int i = 0; i < values.length; i++) {
			// JDBC parameter indexes start at 1.
			ps.setObject(i + 1, values[i]);
		}
	}

	private static boolean isEmpty(String s) {
		// The literal text "null" also counts as empty, so such defaults and comments are skipped.
		return s == null || s.trim().equals("") || s.equals("null");
	}

	/** 식별자(DB, 테이블, 컬럼 이름) */
	private static String name(String sName) {
		// Embedded backticks are doubled: a`b becomes `a``b`.
		return "`" + sName.replace("`", "``") + "`";
	}

	/** DDL 의 DEFAULT, COMMENT 값 (DDL 은 파라미터를 받지 않는다) */
	private static String literal(String sValue) {
		// Backslashes and single quotes are escaped: it's becomes 'it''s'.
		return "'" + sValue.replace("\\", "\\\\").replace("'", "''") + "'";
	}
}
