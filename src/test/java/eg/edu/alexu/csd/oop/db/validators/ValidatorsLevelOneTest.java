/*
 * Checks ValidatorsLevelOne.LevelOneValidation against statements it must accept and two it must
 * reject.
 */
package eg.edu.alexu.csd.oop.db.validators;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

public class ValidatorsLevelOneTest {

	private ValidatorsLevelOne validator = new ValidatorsLevelOne();

	@Test
	public void acceptsEachForm() {
		// The accepted forms mix letter case, an optional trailing semicolon and NOT, AND and OR
		// conditions. They also put NOWHERE and NOTE inside quoted values and table names, so the
		// validator must not treat words that merely contain WHERE or NOT as keywords.
		String[] statements = { "create table items (id INT, name varchar(20), qty INTEGER);",
				"CREATE DATABASE shop", "DROP DATABASE shop", "DROP TABLE items",
				"INSERT INTO items (id, name) VALUES (1, 'mug')", "INSERT INTO items VALUES (2, 'pen', 3)",
				"UPDATE items SET name = 'cup', qty = 4 WHERE id = 2 AND qty < 9",
				"UPDATE items SET qty = 5 WHERE NOT id = 1", "UPDATE items SET name = 'NOWHERE' WHERE id = 2",
				"UPDATE items SET qty = 1 WHERE name = 'NOTE'", "SELECT id FROM NOWHERE WHERE id = 1",
				"DELETE FROM items WHERE id > 1 OR name = 'mug'",
				"DELETE FROM items WHERE NOT id = 1", "DELETE * FROM items", "DELETE FROM items", "SELECT FROM items",
				"SELECT * FROM items WHERE NOT id = 1", "SELECT name FROM items WHERE NOT id = 1",
				"SELECT name, id FROM items WHERE id > 1 OR name = 'cup'" };
		for (String statement : statements) {
			// The statement is passed as the message, so a failure names the rejected form.
			assertTrue(statement, validator.LevelOneValidation(statement));
		}
	}

	@Test
	public void rejectsMisspeltKeywordsAndUpdatesWithoutWhere() {
		assertFalse(validator.LevelOneValidation("SELEC * FROM items"));
		// An UPDATE with no WHERE must fail, while DELETE FROM items with no WHERE above must
		// pass.
		assertFalse(validator.LevelOneValidation("UPDATE items SET name = 'cup'"));
	}
}
