/*
 * Validates a statement typed in the console and appends it to the history pane, coloured by the
 * result. Call checkValidation before prepareLabelsAndIcons, because the colour comes from the
 * static validIcon that checkValidation stores.
 */
package eg.edu.alexu.csd.oop.db.validators;

import eg.edu.alexu.csd.oop.db.view.DatabaseConsole;

import java.awt.Color;
import java.sql.SQLException;

import javax.swing.text.BadLocationException;
import javax.swing.text.Style;
import javax.swing.text.StyleConstants;
import javax.swing.text.StyledDocument;

public class  Controller {
	public static String lastStatement = "";
	static boolean validIcon = false;

	/**
	 * On success the Director constructor also stores the shared database in Director's static
	 * field, so later dispatches act on that database.
	 */
	public static boolean checkValidation(String statement) throws SQLException {
		validIcon = new ValidatorsLevelOne().LevelOneValidation(statement);
		
		if (validIcon) {
			new Director(DatabaseSingleton.db());
		}
		return validIcon;
	}

	public static void prepareLabelsAndIcons() {
		// The trailing newline puts each recorded statement on its own line in the pane.
		String newLine = DatabaseConsole.txtFieldStatement.getText() + '\n';
		lastStatement = newLine;
		StyledDocument doc = DatabaseConsole.lblHistory.getStyledDocument();
		// The style is registered under the statement text itself. Green marks a statement that
		// passed validation and red one that failed.
		Style style = DatabaseConsole.lblHistory.addStyle(newLine, null);

		if (validIcon) {
			StyleConstants.setForeground(style, Color.GREEN);
		} else {
			StyleConstants.setForeground(style, Color.RED);
		}
		try {
			doc.insertString(doc.getLength(), newLine, style);
		} catch (BadLocationException e) {
			e.printStackTrace();
		}
		// Clears the input field once its text has been recorded.
		DatabaseConsole.txtFieldStatement.setText("");

	}
}
