package eg.edu.alexu.csd.oop.jdbc.cs11;

import java.sql.ResultSet;
import java.sql.ResultSetMetaData;
import java.sql.SQLException;
import java.sql.Statement;
import java.util.ArrayList;

import javax.sql.rowset.CachedRowSet;
import javax.sql.rowset.RowSetMetaDataImpl;
import javax.sql.rowset.RowSetProvider;

/**
 * Builds the ResultSet of a query: a CachedRowSet holding the rows in the order given, with the
 * column names and the table name in its metadata, and its cursor before the first row.
 */
public class ResultSetPool {

	public ResultSet getPool(Object[][] rows, Statement statement, ArrayList<String> columns, String tableName)
			throws SQLException {
		RowSetMetaDataImpl metaData = new RowSetMetaDataImpl();
		metaData.setColumnCount(columns.size());
		for (int i = 1; i <= columns.size(); i++) {
			metaData.setColumnName(i, columns.get(i - 1));
			metaData.setColumnLabel(i, columns.get(i - 1));
			metaData.setTableName(i, tableName);
			metaData.setNullable(i, ResultSetMetaData.columnNullable);
		}
		CachedRowSet result = RowSetProvider.newFactory().createCachedRowSet();
		result.setMetaData(metaData);
		for (Object[] row : rows) {
			result.moveToInsertRow();
			for (int i = 0; i < row.length; i++) {
				result.updateObject(i + 1, row[i]);
			}
			result.insertRow();
		}
		result.moveToCurrentRow();
		result.beforeFirst();
		return result;
	}
}
