/*
 * Runs SQL text against an in-memory DataBaseImpl and presents it through the JDBC Statement
 * methods. The constructor opens a database named after the path. execute routes a query by its
 * first word: select goes to executeQuery, create and drop go straight to executeStructureQuery,
 * and update, insert and delete go to executeUpdate. Every database call is wrapped in a watchdog
 * thread, started before the call and flagged in a finally block. close returns the statement to
 * its StatementPool, and setWithNull readies it for reuse.
 */
package eg.edu.alexu.csd.oop.jdbc.cs11;

import eg.edu.alexu.csd.oop.db.cs11.DataBaseImpl;
import eg.edu.alexu.csd.oop.jdbc.cs11.view.JDBCInterface;

import java.sql.Connection;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.concurrent.atomic.AtomicBoolean;

import javax.swing.JOptionPane;

import org.apache.log4j.LogManager;
import org.apache.log4j.Logger;

public class StatementAdapter extends StatementAbstract {

	private Connection connection;
	/**
	 * Counted in seconds and starts at 10; startWatchdog treats 0 as no limit.
	 */
	public int queryTimeOut;
	private final ResultSetPool resultPool;
	private StatementPool statePool;
	public ArrayList<String> batch;
	private String path;
	private boolean isclosed;
	private DataBaseImpl dbms;
	public static Logger logger = LogManager.getLogger(JDBCInterface.class);
	/**
	 * Static, so it is shared by every instance and holds the result set from the latest
	 * executeQuery on any statement.
	 */
	public static ResultSet result;

	public StatementAdapter(String path, StatementPool pool, Connection connect) {
		this.path = path;
		resultPool = new ResultSetPool();
		isclosed = false;
		batch = new ArrayList<String>();
		statePool = pool;
		connection = connect;
		dbms = new DataBaseImpl();
		// The regex matches one literal backslash, so "C:\data\shop" splits into "C:", "data",
		// "shop".
		String[] strings = path.split("\\\\");
		// the database name is the last segment of the path
		System.out.println(strings[strings.length - 1]);
		dbms.createDatabase(strings[strings.length - 1], false);
		queryTimeOut = 10;
	}

	@Override
	public void addBatch(String sql) throws SQLException {
		logger.info("addBatch");
		batch.add(sql);
	}

	@Override
	public void clearBatch() throws SQLException {
		logger.info("clearBatch");
		batch.clear();
	}

	@Override
	public void close() throws SQLException {
		logger.info("Statement closed");
		// The statement goes back to the pool before the closed flag is set.
		statePool.retrieve(this);
		isclosed = true;
	}

	@Override
	public boolean execute(String query) throws SQLException {
		logger.info("Excute Statement");
		// Splits on runs of non-word characters, so "  SELECT * FROM t" yields "SELECT" first; an
		// empty query or one starting with "(" yields "" and returns false.
		String[] operation = query.trim().split("\\W+");
		if (operation[0].equalsIgnoreCase("Select")) {

			// The ResultSet is not returned here; callers can read it from the static result
			// field, which executeQuery sets.
			this.executeQuery(query);
			return true;
		}
		if (operation[0].equalsIgnoreCase("Create") || operation[0].equalsIgnoreCase("drop")) {

			// Each watchdog has a flag of its own; setting it afterwards stops that watchdog.
			AtomicBoolean threadKiller = startWatchdog(queryTimeOut);
			try {
				dbms.executeStructureQuery(query);
			} finally {
				threadKiller.set(true);
			}

			logger.info("Thread ended");
			return false;
		}

		if (operation[0].equalsIgnoreCase("update") || operation[0].equalsIgnoreCase("insert")
				|| operation[0].equalsIgnoreCase("delete")) {
			this.executeUpdate(query);
			return false;
		}

		// Any other leading keyword is ignored and reports no result set.
		return false;
	}

	@Override
	public int[] executeBatch() throws SQLException {
		logger.info("Excute Batch");
		// Each entry of answer matches the batch entry at the same index; the batch itself is not
		// cleared afterwards.
		int[] answer = new int[batch.size()];
		for (int i = 0; i < batch.size(); i++) {
			// executeUpdate starts its own watchdog, so each entry runs with two watchdogs at
			// once.
			AtomicBoolean threadKiller = startWatchdog(queryTimeOut);
			try {
				answer[i] = executeUpdate(batch.get(i));
			} finally {
				threadKiller.set(true);
			}

			logger.info("Thread ended");
		}
		return answer;
	}

	@Override
	public ResultSet executeQuery(String query) throws SQLException {
		logger.info("Excute Query");
		AtomicBoolean threadKiller = startWatchdog(queryTimeOut);
		Object[][] ans;
		try {
			ans = dbms.executeQuery(query);
		} finally {
			threadKiller.set(true);
		}

		logger.info("Thread ended");
		// The column names are copied into a new list before being handed to the pooled result
		// set.
		ResultSet result = resultPool.getPool(ans, this, new ArrayList<>(dbms.getColumnsNames()),
				dbms.getTableNameForSelect());
		StatementAdapter.result = result;
		return result;
	}

	@Override
	public int executeUpdate(String sql) throws SQLException {
		logger.info("Excute Update");
		AtomicBoolean threadKiller = startWatchdog(queryTimeOut);
		int ans;
		try {
			ans = dbms.executeUpdateQuery(sql);
		} finally {
			threadKiller.set(true);
		}

		logger.info("Thread ended");
		return ans;
	}

	@Override
	public Connection getConnection() throws SQLException {
		return connection;
	}

	@Override
	public int getQueryTimeout() throws SQLException {
		return queryTimeOut;
	}

	@Override
	public void setQueryTimeout(int seconds) throws SQLException {
		logger.info("QueryTimeout set");
		queryTimeOut = seconds;
	}

	/**
	 * Only the path and connection change; the database opened by the constructor stays in place.
	 */
	public void set(String path, Connection connect) {

		this.path = path;
		connection = connect;
	}

	/**
	 * Resets this statement for reuse from the pool; the pool and the timeout are left unchanged,
	 * so close() works each time.
	 */
	public void setWithNull() {
		batch = new ArrayList<String>();
		isclosed = false;
		path = null;
		connection = null;

	}

	/**
	 * Starts a watchdog that spins until the flag it returns becomes true or the timeout passes; a
	 * timeout of 10 seconds becomes 10000 ms, and 0 means no limit. On timeout it shows a dialog
	 * and throws inside the watchdog thread, not in the caller.
	 */
	public AtomicBoolean startWatchdog(int timeOutInt) throws SQLException {

		logger.info("Thread started");
		// Multiplying by 1000L makes the product a long, so a large second count cannot overflow
		// int.
		final long timeOut = timeOutInt * 1000L;
		final long startTime = System.currentTimeMillis();
		final AtomicBoolean threadKiller = new AtomicBoolean();
		Thread t = new Thread() {
			@Override
			public void run() {
				while (true) {
					System.out.println("Thread Running");
					long currentTime = System.currentTimeMillis();
					if (timeOut > 0 && currentTime - startTime >= timeOut) {
						JOptionPane.showMessageDialog(null, "TimeOut!!!");
						// The exception ends only the watchdog thread; the caller's database call
						// keeps running.
						throw new RuntimeException("TimeOut!!!");
					}
					if (threadKiller.get())
						break;
				}
			}
		};
		t.start();
		return threadKiller;
	}
}
