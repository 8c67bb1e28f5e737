/*
 * Drives JDBCInterface and DatabaseConsole through the Swing event queue as a user would. It
 * connects to a temporary database and runs statements one at a time with the console's default
 * button. It checks the history colour and the rows window, then adds two inserts as a batch and
 * runs them. Each step runs inside invokeAndWait, so every check sees the windows after the event
 * has finished.
 */
package eg.edu.alexu.csd.oop.jdbc.cs11.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import eg.edu.alexu.csd.oop.db.view.DatabaseConsole;

import java.awt.Color;
import java.awt.Component;
import java.awt.EventQueue;

import javax.swing.JButton;
import javax.swing.text.StyleConstants;
import javax.swing.text.StyledDocument;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

/**
 * Drives the real windows as a user does; needs a display (xvfb-run).
 */
public class JDBCInterfaceTest {

	@Rule
	public TemporaryFolder folder = new TemporaryFolder();

	@Test
	public void connectsAndRunsStatementsOneAtATimeAndInABatch() throws Exception {
		JDBCInterface.main(null);
		EventQueue.invokeAndWait(() -> {
			JDBCInterface.txtFieldPath.setText(folder.getRoot().getPath() + "/shop");
			JDBCInterface.textField.setText("5");
			JDBCInterface.connectButton.doClick();
		});
		go("CREATE TABLE items (id INT, name VARCHAR)");
		// A successful statement is shown in green in the history; a rejected one, below, in red.
		assertEquals(Color.GREEN, lastHistoryColor());
		go("INSERT INTO items VALUES (1, 'mug')");
		go("SELECT * FROM items");
		// The rows window opens in an event of its own; this waits for it.
		EventQueue.invokeAndWait(() -> {
		});
		assertTrue(ResultSetView.frame.isVisible());
		assertEquals("items", ResultSetView.frame.getTitle());
		assertEquals("name", ResultSetView.table.getColumnName(1));
		assertEquals(1, ResultSetView.table.getRowCount());
		assertEquals("mug", ResultSetView.table.getValueAt(0, 1));
		go("SELEC * FROM items");
		assertEquals(Color.RED, lastHistoryColor());
		// A statement that fails during execution is not checked here but must appear in the main
		// pane log as failed.
		go("INSERT INTO nope VALUES (1)");

		// Adding both statements and pressing Excute in one event ensures the batch has run before
		// the log is read.
		EventQueue.invokeAndWait(() -> {
			DatabaseConsole.txtFieldStatement.setText("INSERT INTO items VALUES (2, 'pen')");
			button("Add Batch").doClick();
			DatabaseConsole.txtFieldStatement.setText("INSERT INTO items (id) VALUES (3)");
			button("Add Batch").doClick();
			button("Excute").doClick();
		});
		String main = JDBCInterface.mainPane.getText();
		assertTrue(main, main.contains("SELECT returned : true ( contains ResultSet )\n"));
		assertTrue(main, main.contains("INSERT failed : Table nope does not exist\n"));
		// The batch results must be the last two lines of the log, one count per insert.
		assertTrue(main, main.endsWith("INSERT returned : 1\nINSERT returned : 1\n"));
		// Running a batch is expected to dispose of the console window.
		assertFalse(DatabaseConsole.frame.isDisplayable());
	}

	/**
	 * Sets the statement text and clicks the console's default button, the same action as pressing
	 * Enter.
	 */
	private static void go(String statement) throws Exception {
		EventQueue.invokeAndWait(() -> {
			DatabaseConsole.txtFieldStatement.setText(statement);
			DatabaseConsole.frame.getRootPane().getDefaultButton().doClick();
		});
	}

	private static Color lastHistoryColor() {
		StyledDocument doc = DatabaseConsole.lblHistory.getStyledDocument();
		// Takes the attributes at length - 2, one before the final character, so the colour comes
		// from the latest history entry.
		return StyleConstants.getForeground(doc.getCharacterElement(doc.getLength() - 2).getAttributes());
	}

	/**
	 * Searches only the direct children of the console's content pane and matches label text by
	 * substring. It throws an AssertionError naming the text when no button matches.
	 */
	private static JButton button(String text) {
		for (Component component : DatabaseConsole.frame.getContentPane().getComponents()) {
			if (component instanceof JButton && ((JButton) component).getText().contains(text)) {
				return (JButton) component;
			}
		}
		throw new AssertionError(text);
	}
}
