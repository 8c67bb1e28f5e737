package eg.edu.alexu.csd.oop.jdbc.cs11;

import eg.edu.alexu.csd.oop.db.cs11.DataBaseImpl;
import eg.edu.alexu.csd.oop.jdbc.cs11.view.JDBCInterface;

import java.sql.Connection;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.ArrayList;

import javax.swing.JOptionPane;

import org.apache.log4j.LogManager;
import org.apache.log4j.Logger;

public class StatementAdapter extends StatementAbstract {

	private Connection connection;
	public static int queryTimeOut;
	private final ResultSetPool resultPool;
	private StatementPool statePool;
	public static ArrayList<String> arr;
	private String path;
	private boolean isclosed;
	private DataBaseImpl dbms;
	private boolean threadKiller;
	public static Logger logger = LogManager.getLogger(JDBCInterface.class);
	public static ResultSet result;

	public StatementAdapter(String path, StatementPool pool, Connection connect) {
		this.path = path;
		threadKiller = false;
		resultPool = new ResultSetPool();
		isclosed = false;
		arr = new ArrayList<String>();
		statePool = pool;
		connection = connect;
		dbms = new DataBaseImpl();
		// Splits on single backslashes; a path with none yields itself as the only segment.
		String[] strings = path.split("\\\\");
		// the database name is the last segment of the path
		System.out.println(strings[strings.length - 1]);
		dbms.createDatabase(strings[strings.length - 1], false);
		queryTimeOut = 10;
	}

	@Override
	public void addBatch(String sql) throws SQLException {
		logger.info("addBatch");
		arr.add(sql);
	}

	@Override
	public void clearBatch() throws SQLException {
		logger.info("clearBatch");
		arr.clear();
	}

	@Override
	public void close() throws SQLException {
		logger.info("Statement closed");
		statePool.retrieve(this);
		isclosed = true;
	}

	@Override
	public boolean execute(String query) throws SQLException {
		logger.info("Excute Statement");
		// The first word is the command keyword, split on non-word characters.
		String[] operation = query.trim().split("\\W+");
		// Only SELECT returns true; any other leading word returns false, and unknown words run
		// nothing.
		if (operation[0].equalsIgnoreCase("Select")) {

			this.executeQuery(query);
			return true;
		}
		if (operation[0].equalsIgnoreCase("Create") || operation[0].equalsIgnoreCase("drop")) {

			// Clearing the flag before starting the watchdog keeps it from exiting at once;
			// setting it afterwards stops the watchdog.
			threadKiller = false;
			thread(queryTimeOut);
			try {
				dbms.executeStructureQuery(query);
			} finally {
				threadKiller = true;
			}

			logger.info("Thread ended");
			return false;
		}

		if (operation[0].equalsIgnoreCase("update") || operation[0].equalsIgnoreCase("insert")
				|| operation[0].equalsIgnoreCase("delete")) {
			this.executeUpdate(query);
			return false;
		}

		return false;
	}

	@Override
	public int[] executeBatch() throws SQLException {
		logger.info("Excute Batch");
		// One row count per queued statement, in order; an empty batch yields an empty array.
		int[] answer = new int[arr.size()];
		for (int i = 0; i < arr.size(); i++) {
			threadKiller = false;
			thread(queryTimeOut);
			try {
				answer[i] = executeUpdate(arr.get(i));
			} finally {
				threadKiller = true;
			}

			logger.info("Thread ended");
		}
		return answer;
	}

	@Override
	public ResultSet executeQuery(String query) throws SQLException {
		logger.info("Excute Query");
		threadKiller = false;
		thread(queryTimeOut);
		Object[][] ans;
		try {
			ans = dbms.executeQuery(query);
		} finally {
			threadKiller = true;
		}

		logger.info("Thread ended");
		ResultSet result = resultPool.getPool(ans, this, new ArrayList<>(dbms.getColumnsNames()),
				dbms.getTableNameForSelect());
		StatementAdapter.result = result;
		return result;
	}

	@Override
	public int executeUpdate(String sql) throws SQLException {
		logger.info("Excute Update");
		threadKiller = false;
		thread(queryTimeOut);
		int ans;
		try {
			ans = dbms.executeUpdateQuery(sql);
		} finally {
			threadKiller = true;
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
		// The timeout is static, so this changes it for every statement.
		queryTimeOut = seconds;
	}

	public void set(String path, Connection connect) {

		this.path = path;
		connection = connect;
	}

	/**
	 * Resets this statement for reuse from the pool; the pool and the static timeout are left
	 * unchanged, so close() works each time.
	 */
	public void setWithNull() {
		arr = new ArrayList<String>();
		threadKiller = false;
		isclosed = false;
		path = null;
		connection = null;

	}

	/**
	 * Starts a watchdog that spins until threadKiller becomes true or the timeout passes; a
	 * timeout of 10 seconds becomes 10000 ms. On timeout it shows a dialog and throws inside the
	 * watchdog thread, not in the caller.
	 */
	public void thread(int timeOutInt) throws SQLException {

		logger.info("Thread started");
		final long timeOut = timeOutInt * 1000L;
		final long startTime = System.currentTimeMillis();
		Thread t = new Thread() {
			@Override
			public void run() {
				while (true) {
					System.out.println("Thread Running");
					long currentTime = System.currentTimeMillis();
					if (currentTime - startTime >= timeOut) {
						JOptionPane.showMessageDialog(null, "TimeOut!!!");
						throw new RuntimeException("TimeOut!!!");
					}
					if (threadKiller)
						break;
				}
			}
		};
		t.start();
	}
}
