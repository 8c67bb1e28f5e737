/*
 * Exercises DataBaseImpl end to end in a fresh temporary folder for each test. setUp creates
 * database shop with table items and three rows, and each test then checks results, counts, files
 * on disk or error messages. Rows are compared as Arrays.toString strings, and failures by the
 * prefix of the SQLException message.
 */
package eg.edu.alexu.csd.oop.db.cs11;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import eg.edu.alexu.csd.oop.db.validators.Director;

import java.io.File;
import java.sql.SQLException;
import java.util.Arrays;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

public class DataBaseImplTest {

	@Rule
	public TemporaryFolder folder = new TemporaryFolder();

	private DataBaseImpl db = new DataBaseImpl();
	private String path;

	/**
	 * Row 1 leaves qty out, so it holds null; row 2 uses lower-case keywords and an upper-case
	 * table name; row 3 has a comma inside quotes, which must stay one value.
	 */
	@Before
	public void setUp() throws SQLException {
		path = db.createDatabase(new File(folder.getRoot(), "shop").getPath(), false);
		db.executeStructureQuery("CREATE TABLE items (id INT, name VARCHAR(20), qty INTEGER)");
		db.executeUpdateQuery("INSERT INTO items (id, name) VALUES (1, 'Mug')");
		db.executeUpdateQuery("insert into ITEMS values (2, 'pen', 5);");
		db.executeUpdateQuery("INSERT INTO items VALUES (3, 'a, b', 7)");
	}

	/**
	 * Dropping path works after the switch to path2, and the last call empties path2 because
	 * dropIfExists deletes its files first.
	 */
	@Test
	public void createsAndDropsDatabasesAndTables() throws SQLException {
		assertTrue(new File(path, "items.table").isFile());
		assertFalse(db.executeStructureQuery("create table ITEMS (x INT)"));
		assertTrue(db.executeStructureQuery("DROP TABLE Items"));
		assertFalse(db.executeStructureQuery("DROP TABLE items"));
		assertTrue(db.executeStructureQuery("CREATE DATABASE " + path + "2"));
		db.executeStructureQuery("CREATE TABLE t (a INT)");
		assertTrue(new File(path + "2", "t.table").isFile());
		assertTrue(db.executeStructureQuery("DROP DATABASE " + path));
		assertFalse(new File(path).exists());
		db.createDatabase(path + "2", true);
		assertEquals(0, new File(path + "2").list().length);
	}

	@Test
	public void updatesAndDeletesGiveTheirCounts() throws SQLException {
		// After qty is set to 1 everywhere, NOT id = 1 removes rows 2 and 3, which leaves one row
		// for DELETE *; the CREATE TABLE runs as a structure query and counts 0.
		assertEquals(1, db.executeUpdateQuery("UPDATE items SET name = 'cup', qty = 9 WHERE id = 2"));
		assertEquals(3, db.executeUpdateQuery("UPDATE items SET qty = 1"));
		assertEquals(2, db.executeUpdateQuery("DELETE FROM items WHERE NOT id = 1"));
		assertEquals(1, db.executeUpdateQuery("DELETE * FROM items"));
		assertEquals(0, db.executeUpdateQuery("CREATE TABLE other (x INT)"));
		assertEquals(0, db.executeQuery("SELECT * FROM items").length);
	}

	/**
	 * NOT qty = 5 keeps only row 3, since row 1's null qty fails even under NOT. name > 'M' holds
	 * for all three rows, as 'a' sorts after 'M', but only row 2 has qty below 7. And 'mug' does
	 * not equal 'Mug'.
	 */
	@Test
	public void selectsWithEachWhereForm() throws SQLException {
		assertRows(db.executeQuery("SELECT * FROM items WHERE id > 1"), "[2, pen, 5]", "[3, a, b, 7]");
		assertEquals(Arrays.asList("id", "name", "qty"), db.getColumnsNames());
		assertEquals("items", db.getTableNameForSelect());
		assertRows(db.executeQuery("SELECT QTY, name FROM items WHERE NOT qty = 5"), "[7, a, b]");
		assertEquals(Arrays.asList("qty", "name"), db.getColumnsNames());
		assertRows(db.executeQuery("SELECT FROM items WHERE id < 2 OR name = 'pen'"), "[1, Mug, null]",
				"[2, pen, 5]");
		assertRows(db.executeQuery("SELECT id FROM items WHERE name > 'M' AND qty < 7;"), "[2]");
		assertRows(db.executeQuery("SELECT id FROM items WHERE name = 'mug'"));
	}

	@Test
	public void aNewInstanceOnTheFolderSeesTheRows() throws SQLException {
		// The second instance reads the file afresh, so both the update made through db and the
		// Integer type of qty must survive a save and reload.
		db.executeUpdateQuery("UPDATE items SET name = 'cup' WHERE id = 2");
		DataBaseImpl other = new DataBaseImpl();
		other.createDatabase(path, false);
		assertRows(other.executeQuery("SELECT * FROM items"), "[1, Mug, null]", "[2, cup, 5]", "[3, a, b, 7]");
		assertEquals(Integer.valueOf(5), other.executeQuery("SELECT qty FROM items WHERE id = 2")[0][0]);
	}

	@Test
	public void directorRunsItsStatementsOnTheDatabaseItWasGiven() throws SQLException {
		String shop = new File(folder.getRoot(), "other").getPath();
		new Director(db);
		Director.functionChooser(new String[] { "CREATE DATABASE " + shop + ";", "CREATE TABLE T (CREATED INT)",
				"INSERT INTO T VALUES (4)", "UPDATE T SET CREATED = 5 WHERE CREATED = 4", "SELECT * FROM T" });
		assertRows(db.executeQuery("SELECT * FROM t"), "[5]");
		assertTrue(new File(shop, "t.table").isFile());
	}

	@Test
	public void failsWithAMessage() {
		assertFails("Cannot read the statement", () -> db.executeUpdateQuery("SELECT * FROM items"));
		assertFails("Cannot read the query", () -> db.executeQuery("DELETE FROM items"));
		assertFails("Cannot read the condition", () -> db.executeQuery("SELECT * FROM items WHERE id"));
		assertFails("Column x does not exist", () -> db.executeQuery("SELECT x FROM items"));
		assertFails("Table nope does not exist", () -> db.executeUpdateQuery("DELETE FROM nope"));
		assertFails("Column id takes numbers", () -> db.executeUpdateQuery("INSERT INTO items VALUES ('1', 'a', 2)"));
		assertFails("2 values given for 3 columns", () -> db.executeUpdateQuery("INSERT INTO items VALUES (1, 2)"));
		assertFails("Cannot read the column", () -> db.executeStructureQuery("CREATE TABLE t (a FLOAT)"));
		assertFails("No database is chosen", () -> new DataBaseImpl().executeQuery("SELECT * FROM items"));
	}

	/**
	 * Needed because the lambdas throw the checked SQLException, which Runnable and Supplier
	 * cannot declare.
	 */
	private interface Call {
		Object run() throws SQLException;
	}

	/**
	 * fail throws an AssertionError, which the SQLException catch does not take, so a call that
	 * succeeds fails the test.
	 */
	private static void assertFails(String message, Call call) {
		try {
			call.run();
			fail("no SQLException: " + message);
		} catch (SQLException e) {
			assertTrue(e.getMessage(), e.getMessage().startsWith(message));
		}
	}

	/**
	 * Arrays.toString prints null as null and strings without quotes, so 'a, b' reads as two items
	 * in the expected text.
	 */
	private static void assertRows(Object[][] rows, String... expected) {
		String[] actual = new String[rows.length];
		for (int i = 0; i < rows.length; i++) {
			actual[i] = Arrays.toString(rows[i]);
		}
		assertArrayEquals(expected, actual);
	}
}
