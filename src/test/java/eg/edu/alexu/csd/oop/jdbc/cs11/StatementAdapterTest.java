/*
 * Runs ConnectionAdapter and StatementAdapter against a database placed in a fresh JUnit temporary
 * folder for each test. setUp always leaves a table items holding the single row (1, 'mug'), and
 * every count below is worked from that row. The tests cover reading a SELECT's rows, update
 * counts, batches, reuse of closed statements, the query timeout, and the ending of the
 * per-statement watchdog threads.
 */
package eg.edu.alexu.csd.oop.jdbc.cs11;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import java.sql.Connection;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

public class StatementAdapterTest {

	@Rule
	public TemporaryFolder folder = new TemporaryFolder();

	private Connection connection;
	private Statement statement;

	@Before
	public void setUp() throws SQLException {
		connection = new ConnectionAdapter(folder.getRoot().getPath() + "/shop");
		statement = connection.createStatement();
		// execute returns false for statements that produce no rows; only a SELECT, as below,
		// returns true.
		assertFalse(statement.execute("CREATE TABLE items (id INT, name VARCHAR)"));
		assertFalse(statement.execute("INSERT INTO items VALUES (1, 'mug')"));
	}

	@Test
	public void executeGivesTheRowsOfASelect() throws SQLException {
		statement.execute("INSERT INTO items (name, id) VALUES ('pen', 2)");
		assertTrue(statement.execute("select NAME, id from ITEMS where id > 0"));
		// The rows of the last SELECT are read from the static field StatementAdapter.result, not
		// through getResultSet.
		ResultSet result = StatementAdapter.result;
		assertEquals(2, result.getMetaData().getColumnCount());
		// Column names come back in the case used when the table was created, while the table name
		// keeps the case written in the query ("ITEMS").
		assertEquals("name", result.getMetaData().getColumnName(1));
		assertEquals("ITEMS", result.getMetaData().getTableName(2));
		assertTrue(result.next());
		assertEquals("mug", result.getString(1));
		assertTrue(result.next());
		// The second row is the one inserted with its columns in reverse order, so the adapter
		// must map values by column name.
		assertEquals(2, result.getInt(2));
		assertFalse(result.next());
	}

	@Test
	public void executeUpdateGivesTheCounts() throws SQLException {
		assertEquals(1, statement.executeUpdate("INSERT INTO items VALUES (2, 'pen')"));
		// Both rows match id < 5: (1, 'mug') from setUp and (2, 'pen') just inserted, so the count
		// is 2.
		assertEquals(2, statement.executeUpdate("UPDATE items SET name = 'cup' WHERE id < 5"));
		assertEquals(1, statement.executeUpdate("DELETE FROM items WHERE name = 'cup' AND id = 2"));
		// After the previous line removed id 2, one row is left, so a DELETE without WHERE returns
		// 1.
		assertEquals(1, statement.executeUpdate("DELETE FROM items"));
	}

	@Test
	public void batchRunsWhatWasAddedSinceTheLastClear() throws SQLException {
		statement.addBatch("INSERT INTO items VALUES (9, 'x')");
		// clearBatch drops the first insert, so only the three later statements run.
		statement.clearBatch();
		statement.addBatch("INSERT INTO items VALUES (2, 'pen')");
		statement.addBatch("CREATE TABLE other (a INT)");
		statement.addBatch("UPDATE items SET name = 'cup'");
		Statement other = connection.createStatement();
		// A batch added on another statement must not run with this one's.
		other.addBatch("DELETE FROM items");
		// Counts are 1 for the insert, 0 for CREATE TABLE and 2 for the UPDATE, which has no WHERE
		// and so touches rows 1 and 2.
		assertArrayEquals(new int[] { 1, 0, 2 }, statement.executeBatch());
		ResultSet result = statement.executeQuery("SELECT * FROM items WHERE name = 'cup'");
		assertTrue(result.next() && result.next() && !result.next());
	}

	@Test
	public void aClosedStatementIsHandedOutAgain() throws SQLException {
		assertSame(connection, statement.getConnection());
		statement.close();
		Statement again = connection.createStatement();
		// A closed statement goes back to its connection, and the next createStatement returns
		// that same object, still tied to the same connection.
		assertSame(statement, again);
		assertSame(connection, again.getConnection());
		assertEquals(1, again.executeUpdate("INSERT INTO items VALUES (2, 'pen')"));
		again.close();
		assertSame(again, connection.createStatement());
		// Only one closed statement was waiting, so the first call takes it and the second builds
		// a new one.
		assertNotSame(again, connection.createStatement());
	}

	@Test
	public void queryTimeoutIsKept() throws SQLException {
		statement.setQueryTimeout(3);
		// Asking the connection for another statement must not reset this one's timeout.
		connection.createStatement();
		assertEquals(3, statement.getQueryTimeout());
	}

	@Test
	public void aFailedStatementStopsItsWatchdogAndZeroIsNoLimit() throws Exception {
		try {
			statement.execute("SELECT * FROM nope");
			fail("no SQLException");
		} catch (SQLException e) {
			assertEquals("Table nope does not exist", e.getMessage());
		}
		// A timeout of 0 means no limit. After the failed query and this update, a half-second
		// wait gives any watchdog time to end. The loop then asserts that no live thread has a
		// class named inside StatementAdapter.
		statement.setQueryTimeout(0);
		statement.executeUpdate("INSERT INTO items VALUES (2, 'pen')");
		Thread.sleep(500);
		for (Thread thread : Thread.getAllStackTraces().keySet()) {
			assertFalse(thread.getClass().getName().startsWith(StatementAdapter.class.getName()));
		}
	}
}
