/*
 * Performs the same validation and colouring as Controller, but writes the line to the batch pane.
 * It keeps its own validIcon, so the colour here reflects only this class's checkValidation.
 */
package eg.edu.alexu.csd.oop.db.validators;

import eg.edu.alexu.csd.oop.db.view.DatabaseConsole;

import java.awt.Color;
import java.sql.SQLException;

import javax.swing.text.BadLocationException;
import javax.swing.text.Style;
import javax.swing.text.StyleConstants;
import javax.swing.text.StyledDocument;

public class  Controller2 {
	static boolean validIcon = false;

	public static boolean checkValidation(String statement) throws SQLException {
		validIcon = new ValidatorsLevelOne().LevelOneValidation(statement);
		
		if (validIcon) {
			new Director(DatabaseSingleton.db());
		}
		
		return validIcon;
	}

	public static void prepareLabelsAndIcons() {
		String newLine = DatabaseConsole.txtFieldStatement.getText() + '\n';
		// Writes Controller's field, so lastStatement holds the latest line whichever pane
		// received it.
		Controller.lastStatement = newLine;

		StyledDocument doc = DatabaseConsole.lblBatch.getStyledDocument();
		Style style = DatabaseConsole.lblBatch.addStyle(newLine, null);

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
		DatabaseConsole.txtFieldStatement.setText("");

	}
}
