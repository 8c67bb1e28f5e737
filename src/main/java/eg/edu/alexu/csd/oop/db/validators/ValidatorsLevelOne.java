/*
 * Tries the syntax patterns in a fixed order: create table, create database, drop, insert with
 * columns, insert without columns, update, delete, select. The first pattern that fits decides the
 * result, which is whatever the matching ValidatorsLevelTwo check returns; later patterns are not
 * tried. The statement is uppercased for every call, so lowercase input is accepted. A statement
 * that fits no pattern gives false.
 */
package eg.edu.alexu.csd.oop.db.validators;

public class ValidatorsLevelOne {
	/**
	 * Each instance builds its own pattern checker and second-level checker.
	 */
	Validators validators = new Validators();
	ValidatorsLevelTwo lvlTwo = new ValidatorsLevelTwo();

	public boolean LevelOneValidation(String statement) {

		if (validators.validateCreateTable(statement.toUpperCase())) {

			return lvlTwo.CreateTableValid(statement.toUpperCase());
		} else if (validators.validateCreateDatabase(statement.toUpperCase())) {
			return lvlTwo.CreateDropValid(statement.toUpperCase());
		} else if (validators.validateDropDatabaseOrTable(statement.toUpperCase())) {
			return lvlTwo.CreateDropValid(statement.toUpperCase());
		} else if (validators.validateInsertInto(statement.toUpperCase())) {
			return lvlTwo.checkForbiddenNamesWithAstrick(statement.toUpperCase());
		} else if (validators.validateInsertMustBeOrdered(statement.toUpperCase())) {

			return lvlTwo.checkForbiddenNamesWithAstrick(statement.toUpperCase());
		} else if (validators.validateUpdate(statement.toUpperCase())) {

			return lvlTwo.validateNamesUpdate(statement.toUpperCase());

		} else if (validators.validateDelete(statement.toUpperCase())) {
			return lvlTwo.validateNamesDelete(statement.toUpperCase());
		} else if (validators.validateSelect(statement.toUpperCase())) {
			return lvlTwo.validateNamesSelect(statement.toUpperCase());
		}

		return false;

	}

}
