/*
 * Stores word positions in one two-column table of an embedded HSQLDB file database, one row per
 * key and position. getConnection opens the connection, which is kept in a field shared by the
 * other methods. setTableName picks the table and builds the insert text, createDefaultTables
 * drops and recreates that table, and insertPosition then adds rows. setTableName must come before
 * insertPosition because the insert text starts empty, while createDefaultTables uses placetable
 * when no name has been set.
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
import java.util.Properties;
import java.util.Vector;

public class IndexDbManager {
	private Connection con = null;
	/** DB접속URL */
	private final String sURL = "jdbc:hsqldb:file";
	/** 데이버별드라이버 */
	private final String sDriverClass = "org.hsqldb.jdbcDriver";

	/**
	 * Default table name, used until setTableName replaces it.
	 */
	private String sPlaceTable = "placetable";
	
	private String sInsertQuery = "";

	public void setTableName(String sTableName) {
		sPlaceTable = sTableName;
		// The name is spliced into the SQL text, so it must be a valid table identifier.
		sInsertQuery	= " INSERT into " + sPlaceTable + " (keywd, place) " + " values ( ?, ?) ";
	}
	
	/**
	 * 단어 & 위치정보를 DB에 삽입한다. keywd | place 단어중복보유
	 * @param sKey
	 * @param position
	 * @throws SQLException
	 */
	public void insertPosition(String sKey, Vector< Long > position) throws SQLException {
		// One statement is reused: the key is bound once and only the place is rebound for each
		// element. A (keywd, place) pair already stored fails its insert quietly, so repeated
		// positions in the list produce a single row.
		PreparedStatement pstmt 	= con.prepareStatement(sInsertQuery);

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
		// Any SQLException, including DROP or CREATE errors from createDefaultTables, becomes
		// false, so those calls fail without notice.
		boolean isReturn	= true;
		Statement st = null;

		try {
			st = con.createStatement();
			st.executeUpdate(sExpression);
			System.out.println("[DBManager][update] expression: " + sExpression);
		} catch (SQLException e) {
			isReturn	= false;
		} finally {
			closeConnection(null, st, null);
		}
		return isReturn;
	}

	/**
	 * Does not close the statement, which lets insertPosition run it once per position.
	 */
	public synchronized boolean update(PreparedStatement pstmt) {
		boolean isReturn	= true;
		try {
			pstmt.executeUpdate();
		} catch (SQLException e) {
			isReturn = false;
		}
		return isReturn;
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
		// The Statement stays open behind the returned ResultSet, and the caller must close both.
		Statement stmt = con.createStatement();
		return stmt.executeQuery(sQuery);
	}

	public PreparedStatement getPreparedStatement(String sQuery) throws SQLException {
		System.out.println("sQuery : " + sQuery);
		return con.prepareStatement(sQuery);
	}

	// 위치정보 테이블을 만든다.
	public void createDefaultTables() {
		// 기본테이블을 제거하며 다시생성한다.

		String sDrop = "DROP TABLE " + sPlaceTable + " IF EXISTS";
		update(sDrop);

		// The composite key on (keywd, place) lets a key appear at many positions but stores each
		// position only once per key.
		String sCreate = " CREATE CACHED TABLE " + sPlaceTable + " (          " +
				"        keywd        VARCHAR NOT NULL,   " +
				"        place        BIGINT NOT NULL,  " +
				" primary key (keywd, place)                  " +
				" )                                           ";
		update(sCreate);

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
	 * Issues SHUTDOWN to close the database, then closes the connection; any error is only
	 * printed.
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
