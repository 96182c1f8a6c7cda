/*
 * Stores keyword statistics in an embedded HSQLDB file database. Each key is built from a list of
 * words and gets one row in reporttable, which holds an occurrence count and one running sum
 * column per total. When indexing is on, placetable also holds one row per key and position.
 * getConnection must be called first, because it sets the connection field that every other method
 * uses. createDefaultTables then rebuilds the tables, sets the index flag and builds the insert
 * text that insertCounter relies on; most SQL failures surface only as false or zero results.
 */
package log.viewer.pool;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;
import java.util.ArrayList;
import java.util.Properties;

public class DbManager {
	/**
	 * Set by getConnection; any query or update method called before that fails on a null
	 * connection.
	 */
	private Connection con = null;
	/** DB접속URL */
	private final String sURL = "jdbc:hsqldb:file";
	/** 데이버별드라이버 */
	private final String sDriverClass = "org.hsqldb.jdbcDriver";

	private final String sReportTable = "reporttable";
	private final String sPlaceTable = "placetable";

	/**
	 * Set by createDefaultTables; when true, insertCounter also stores positions in placetable.
	 */
	private boolean isIndexFile = false;

	private final String sPrepareQuerys[] = {
			" INSERT into reporttable (keywd, colum, keycnt)  values ( ?, '-1', ?) ",
			" INSERT into reporttable (keywd, colum, keysum)  values ( ?, ?, ?) ",
			" INSERT into placetable (keywd, place)  values ( ?, ?) ",
			" update reporttable set keycnt = keycnt + 1  where keywd = ? and colum = '-1'",
			" update reporttable set keysum = keysum + ?  where keywd = ? and colum = ? " };

	/**
	 * Index into sPrepareQuerys of the placetable insert that insertPosition runs.
	 */
	private final int iInsertPlace    = 2;

	/**
	 * Built by createDefaultTables to match the number of sum columns, and empty until then, so
	 * insertCounter needs that call first. For two totals it reads INSERT into reporttable (keywd,
	 * keycnt , keysum0, keysum1 ) values ( ?, ? , ?, ?).
	 */
	private String sInsertQuery = "";

	/**
	 * DB에에키워드와총합을, 위치정보를삽입한다.
	 * @param arWord
	 * @param lTotals
	 * @param iKeycnt
	 * @param position
	 * @return
	 */
	public int insertCounter(ArrayList arWord, long[] lTotals, int iKeycnt, ArrayList< Long > position) {
		// Tries an insert first and falls back to an update when the insert fails, such as when
		// the key already has a row. Returns 1 only when a new row was inserted, otherwise 0.
		PreparedStatement pstmt 	= null;
		PreparedStatement pstmtUpdate 	= null;

		int iFilter 	= 0;
		try {
			pstmt = con.prepareStatement(sInsertQuery);
			StringBuffer sbKey = new StringBuffer();
			for (int i = 0; i < arWord.size(); i++) {
				// Words are joined with the double-dagger character, so ["a", "b"] becomes the key
				// a‡b.
				if (i != 0) sbKey.append("\u2021");
				sbKey.append(arWord.get(i));
			}

			String sKey = sbKey.toString();
			pstmt.setString(1, sKey);
			pstmt.setLong(2, iKeycnt);

			// Totals bind from parameter 3 onward, so lTotals must have as many entries as the sum
			// columns made by createDefaultTables.
			for (int i = 0; i < lTotals.length; i++) {
				pstmt.setLong(3 + i, lTotals[i]);
			}

			boolean isSucess = update(pstmt);

			if (!isSucess) {
				String sAddColumns 	= "";
				for (int i = 0 ; i < lTotals.length ; i++) {
					// Totals are written straight into the SQL text; for lTotals {5, 7} this
					// yields ", keysum0 = keysum0+5, keysum1 = keysum1+7".
					sAddColumns	= sAddColumns + ", keysum" + i + " = " + "keysum" + i + "+" + lTotals[i];
				}

				String sUpdateSQL	= " update reporttable set keycnt = keycnt + ? " + sAddColumns + " where keywd = ? ";
				pstmtUpdate = con.prepareStatement(sUpdateSQL);
				pstmtUpdate.setLong(1, iKeycnt);
				pstmtUpdate.setString(2, sKey);

				update(pstmtUpdate);
			}  else {
				// insert가 성공한 경우에만 카운트를 증가한다.
				iFilter++;
			}

			// 인덱스 파일인 경우 위치정보를 추가한다.
			if (isIndexFile) {
				// Runs after either an insert or an update, so positions accumulate across
				// repeated keys.
				insertPosition(sKey, position);
			}

		} catch (SQLException e) {
			e.printStackTrace();

			// Any SQLException reports 0, even one thrown after a successful insert.
			iFilter = 0;
			
			return iFilter;
		} finally{
			closeConnection(null, pstmt, null);
			// pstmtUpdate stays null when the insert worked; closeConnection skips null arguments.
			closeConnection(null, pstmtUpdate, null);
		}
		return iFilter;
	}

	/**
	 * 단어 & 위치정보를 DB에 삽입한다. keywd | place 단어중복보유
	 * @param sKey
	 * @param position
	 * @throws SQLException
	 */
	private void insertPosition(String sKey, ArrayList< Long > position) throws SQLException {
		// Binds the key once and rebinds only the position for each element. A pair already stored
		// fails its insert quietly, and an empty list inserts nothing.
		PreparedStatement pstmt 	= con.prepareStatement(sPrepareQuerys[iInsertPlace]);

		try {
			pstmt.setString(1, sKey);

			for (Long lPosition : position) {
				pstmt.setLong(2, lPosition);
				update(pstmt);
			}
		} finally {
			closeConnection(null, pstmt, null);
		}
	}

	/**
	 * Opens a file database at jdbc:hsqldb:file:<name> with properties read from
	 * config/hsqldefault.properties under the working directory, replacing the shared connection.
	 */
	public Connection getConnection(String sUsedbname) throws SQLException, ClassNotFoundException, IOException {
		// JDBC Driver class 로딩
		Class.forName( sDriverClass );

		String sUsedDB = sURL + ":" + sUsedbname;

		// DB Connection 생성
		File fProperties = new File(new File( "config" ).getAbsolutePath() + "/hsqldefault.properties");
		Properties properties = new Properties();
		FileInputStream fisProperties = new FileInputStream(fProperties);
		try {
			properties.load(fisProperties);
		} finally {
			fisProperties.close();
		}
		con = DriverManager.getConnection(sUsedDB, properties);

		return con;
	}

	/**
	 * DB이름을변경한다.
	 * @param sDatabaseName
	 * @throws SQLException
	 */
	public void changeDatabase(String sDatabaseName) throws SQLException {
		con.setCatalog(sDatabaseName);
	}

	/**
	 * DB를생성한다.
	 * @param sDatabaseName
	 * @throws SQLException
	 */
	public void createDatabase(String sDatabaseName) throws SQLException {
		String sSQL = "CREATE DATABASE " + sDatabaseName;
		update(sSQL);
	}

	/**
	 * Update 관련 SQL을수행한다.
	 * @param sExpression
	 * @return
	 */
	public synchronized boolean update(String sExpression) {
		// Runs the SQL through a short-lived Statement and logs it only on success; any
		// SQLException becomes a false result.
		boolean usReturn	= true;
		Statement st = null;

		try {
			st = con.createStatement();
			st.executeUpdate(sExpression);
			System.out.println("[DBManager][update] expression: " + sExpression);
		} catch (SQLException e) {
			usReturn	= false;
		} finally {
			closeConnection(null, st, null);
		}
		return usReturn;
	}

	/**
	 * Leaves the statement open so callers can rebind it and run it again.
	 */
	public synchronized boolean update(PreparedStatement pstmt) {
		boolean breturn	= true;
		try {
			pstmt.executeUpdate();
		} catch (SQLException e) {
			breturn = false;
		}
		return breturn;
	}

	/**
	 * Query statement ( PreparedStatement ) => ResultSet
	 * @param pstmt
	 * @return
	 * @throws SQLException
	 */
	public ResultSet excute(PreparedStatement pstmt) throws SQLException {
		return pstmt.executeQuery();
	}

	/**
	 * 쿼리를수행한다.
	 * @param sQuery
	 * @return
	 * @throws SQLException
	 */
	public ResultSet excute(String sQuery) throws SQLException {
		// The Statement is not closed here, because closing it would also close the returned
		// ResultSet, so the caller must close both.
		Statement stmt = con.createStatement();
		return stmt.executeQuery(sQuery);
	}

	public PreparedStatement getPreparedStatement(String sQuery) throws SQLException {
		System.out.println("sQuery : " + sQuery);
		return con.prepareStatement(sQuery);
	}

	// 합계 컬럼 수에 따라 테이블에 컬럼을 만든다.
	public void createDefaultTables(int iTotalCounts, boolean isIndexFile) {

		// Drops and recreates the tables, so earlier data is lost on each call; every keysum
		// column defaults to 0, like keycnt.
		this.isIndexFile = isIndexFile;

		String plusSQL = "";

		// 컬럼이 0이상이면 합계열이 존재하는 경우 생성.
		if (iTotalCounts > 0) {
			for (int i = 0; i < iTotalCounts; i++) {
				plusSQL += "\tkeysum" + i + "\t\tBIGINT default 0,\t";
			}
		}

		// 기본테이블을 제거하며 다시생성한다.
		String sDrop = "DROP TABLE " + sReportTable + " IF EXISTS";
		update(sDrop);

		sDrop = "DROP TABLE " + sPlaceTable + " IF EXISTS";
		update(sDrop);

		// keywd is the primary key, so a second insert of the same key fails and sends
		// insertCounter down its update path.
		String sCreate = " CREATE CACHED TABLE " + sReportTable + " (                 keywd        VARCHAR NOT NULL,           keycnt        BIGINT default 0,           " + plusSQL +
				" primary key (keywd)                         " +
				" )                                           ";

		update(sCreate);

		if (isIndexFile) {
			sCreate = " CREATE CACHED TABLE " + sPlaceTable + " (                  keywd        VARCHAR NOT NULL,           place        BIGINT NOT NULL,   primary key (keywd, place)                   )                                           ";

			update(sCreate);

		}

		String sAddTotalColnm = "";
		String sAddTotalMark  = "";
		for (int i = 0 ; i < iTotalCounts ; i++) {
			sAddTotalColnm	+= ", keysum" + i;
			sAddTotalMark 	+= ", ?"; 
		}
		
		sInsertQuery = " INSERT into reporttable (keywd, keycnt  " + sAddTotalColnm + " ) values ( ?, ? " + sAddTotalMark + ")";
	}

	public void closeConnection(ResultSet result, Statement stmt, Connection con) {
		try {
			if(result != null)	result.close();
			if(stmt != null)	stmt.close();
			if(con  != null)	con.close();
		} catch(Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * SHUTDOWN closes the HSQLDB database itself before the connection is closed; any error is
	 * only printed.
	 */
	public void closeConnection() {
		try {
			if (con != null) {
				if (!con.isClosed()) {
					Statement st = con.createStatement();
					st.execute("SHUTDOWN");
					if (con != null) {
						con.close();
					}
					System.out.println("closeConnection(): " + con.isClosed());

				}
			}
		} catch(Exception e) {
			e.printStackTrace();
		}
	}
}
