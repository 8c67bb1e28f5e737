/*
 * Checks statement syntax with one regular expression per statement form. Each validate method
 * compiles its pattern on every call and uses matches(), so the whole statement must fit, allowing
 * surrounding whitespace and one optional trailing semicolon. Keywords and letters appear only in
 * uppercase, so callers must pass uppercased text. Names start with a letter, followed by letters,
 * digits or underscores.
 */
package eg.edu.alexu.csd.oop.db.validators;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class Validators {

	/**
	 * Zero or more "NAME TYPE," entries are followed by a final "NAME TYPE". TYPE is INT, INTEGER,
	 * VARCHAR or VARCHAR(n), where n may have any number of digits, including none. For example,
	 * "CREATE TABLE T (A INT, B VARCHAR(10));" matches, but a table with no columns does not.
	 */
	final String patternCreateTable = "\\s*CREATE\\s+TABLE\\s+[A-Z][A-Z0-9_]*\\s*" + "\\(" + "\\s*("
			+ "\\s*[A-Z][A-Z0-9_]*\\s+(VARCHAR|INT|INTEGER|VARCHAR\\s*\\(\\s*[0-9]*\\s*\\))\\s*" + ","
			+ "\\s*)*\\s*" + "[A-Z][A-Z0-9_]*\\s+(\\(?VARCHAR\\)?|INT|INTEGER|VARCHAR\\s*\\(\\s*[0-9]*\\s*\\))\\s*"
			+ "\\)" + "\\s*;?" + "\\s*";

	/**
	 * "CREATE DATABASE SHOP;" matches, but a name that starts with a digit does not.
	 */
	final String patternCreateDataBase = "\\s*CREATE\\s+" + "(DATABASE)" + "\\s+" + "[A-Z][A-Z0-9_]*" + "\\s*" + ";?"
			+ "\\s*";

	/**
	 * Covers both DROP DATABASE NAME and DROP TABLE NAME.
	 */
	final String patternDropDatabaseOrTable = "\\s*DROP\\s+" + "(DATABASE|TABLE)" + "\\s+" + "[A-Z][A-Z0-9_]*" + "\\s*"
			+ ";?" + "\\s*";

	/**
	 * A column list or * is followed by FROM and a table. An optional WHERE holds one comparison
	 * using =, > or <, optionally joined by AND or OR to a second comparison; a third fails.
	 * Values are quoted or bare runs of letters, digits, dot, underscore or hyphen, so "SELECT A,
	 * B FROM T WHERE A = 'X1' AND B > 3" matches.
	 */
	final String patternSelectFromTable = "\\s*" + "SELECT" + "\\s+" + "((([A-Z][A-Z0-9_]*\\s*,\\s*)*\\s*"
			+ "[A-Z][A-Z0-9_]*)|(\\*))" + "\\s+" + "FROM" + "\\s+" + "[A-Z][A-Z0-9_]*\\s*" + "(" + "\\s+WHERE\\s+"
			+ "[A-Z][A-Z0-9_]*\\s*(=|>|<)\\s*('\\s*[A-Z0-9._-]+\\s*'|[A-Z0-9._-]+|[0-9]+)"
			+ "(\\s+(AND|OR)\\s+[A-Z][A-Z0-9_]*\\s*(=|>|<)\\s*('\\s*[A-Z0-9._-]+\\s*'|[A-Z0-9._-]+|[0-9]+)\\s*)?"
			+ ")?" + "\\s*" + ";?" + "\\s*";

	/**
	 * The select list is the same, but WHERE must be followed by NOT and exactly one comparison,
	 * with no AND or OR.
	 */
	final String patternSelectFromTableNot = "\\s*" + "SELECT" + "\\s+" + "((([A-Z][A-Z0-9_]*\\s*,\\s*)*\\s*"
			+ "[A-Z][A-Z0-9_]*)|" + "(\\*)" + ")" + "\\s+" + "FROM" + "\\s+" + "[A-Z][A-Z0-9_]*\\s*" + "WHERE\\s+"
			+ "NOT\\s+" + "[A-Z][A-Z0-9_]*\\s*(=|>|<)\\s*('\\s*[A-Z0-9._-]+\\s*'|[A-Z0-9._-]+|[0-9]+)\\s*" + "()?"
			+ ";?" + "\\s*";

	/**
	 * Covers a select with no WHERE clause, such as "SELECT * FROM T".
	 */
	final String patternSelectAllFromTable = "\\s*" + "SELECT" + "(" + "\\s*\\*\\s*|" + "\\s+)" + "FROM" + "\\s+"
			+ "[A-Z][A-Z0-9_]*" + "\\s*" + ";?" + "\\s*";

	/**
	 * WHERE is required here, with one comparison, optionally joined by AND or OR to a second, as
	 * in "DELETE FROM T WHERE ID = 5".
	 */
	final String patternDeleteFromTable = "\\s*" + "DELETE" + "\\s+" + "FROM" + "\\s+" + "[A-Z][A-Z0-9_]*" + "\\s+"
			+ "WHERE" + "\\s+" + "[A-Z][A-Z0-9_]*\\s*(=|>|<)\\s*('\\s*[A-Z0-9._-]+\\s*'|[A-Z0-9._-]+|[0-9]+)"
			+ "(\\s+(AND|OR)\\s+[A-Z][A-Z0-9_]*\\s*(=|>|<)\\s*('\\s*[A-Z0-9._-]+\\s*'|[A-Z0-9._-]+|[0-9]+)\\s*)?" + "\\s*"
			+ ";?" + "\\s*";

	/**
	 * The NOT form accepts exactly one comparison after WHERE NOT.
	 */
	final String patternDeleteFromTableNot = "\\s*" + "DELETE" + "\\s+" + "FROM" + "\\s+" + "[A-Z][A-Z0-9_]*" + "\\s+"
			+ "WHERE" + "\\s+" + "NOT\\s+" + "[A-Z][A-Z0-9_]*\\s*(=|>|<)\\s*('\\s*[A-Z0-9._-]+\\s*'|[A-Z0-9._-]+|[0-9]+)"
			+ "\\s*" + "\\s*" + ";?" + "\\s*";

	/**
	 * Covers a delete without WHERE, written "DELETE FROM T" or "DELETE * FROM T".
	 */
	final String patternDeleteAllFromTable = "\\s*" + "DELETE" + "(" + "\\s*\\*\\s*|" + "\\s+)" + "FROM" + "\\s+"
			+ "[A-Z][A-Z0-9_]*" + "\\s*" + ";?" + "\\s*";

	/**
	 * A parenthesised column list is required. Column and value counts are not compared by this
	 * pattern, so "INSERT INTO T (A, B) VALUES (1)" still matches.
	 */
	final String patternInsertInto = "\\s*" + "INSERT" + "\\s+" + "INTO" + "\\s+" + "[A-Z][A-Z0-9_]*" + "\\s*"
			+ "\\(" + "\\s*" + "(" + "\\s*[A-Z][A-Z0-9_]*\\s*,\\s*)*\\s*" + "[A-Z][A-Z0-9_]*\\s*" + "\\)" + "\\s*"
			+ "VALUES" + "\\s*" + "\\(" + "\\s*"
			+ "(('\\s*[A-Z0-9._-]+\\s*'|[A-Z0-9._-]+|[0-9]+)\\s*,\\s*)*('\\s*[A-Z0-9._-]+\\s*'|[A-Z0-9._-]+|[0-9]+)\\s*"
			+ "\\)" + "\\s*" + ";?" + "\\s*";

	/**
	 * Covers the form without a column list, such as "INSERT INTO T VALUES (1, 'A')". At least one
	 * whitespace must separate the table name from VALUES.
	 */
	final String patternInsertMustBeOrdered = "\\s*" + "INSERT" + "\\s+" + "INTO" + "\\s+" + "[A-Z][A-Z0-9_]*" + "\\s+"
																			+ "VALUES" + "\\s*" + "\\(" + "\\s*"
			+ "(('\\s*[A-Z0-9._-]+\\s*'|[A-Z0-9._-]+|[0-9]+)\\s*,\\s*)*" +

			"('\\s*[A-Z0-9._-]+\\s*'|[A-Z0-9._-]+|[0-9]+)\\s*" + "\\)" + "\\s*" + ";?" + "\\s*";

	/**
	 * One or more comma-separated NAME = VALUE assignments are followed by a required WHERE,
	 * holding one comparison or two joined by AND or OR, as in "UPDATE T SET A = 1, B = 'X' WHERE
	 * ID = 2".
	 */
	final String patternUpdate = "\\s*" + "UPDATE" + "\\s+" + "[A-Z][A-Z0-9_]*" + "\\s+" + "SET" + "\\s*"
			+ "(\\s*[A-Z][A-Z0-9_]*\\s*=\\s*('\\s*[A-Z0-9._-]+\\s*'|[A-Z0-9._-]+|[0-9]+)\\s*,\\s*)*" + "\\s*"
			+ "[A-Z][A-Z0-9_]*\\s*=\\s*('\\s*[A-Z0-9._-]+\\s*'|[A-Z0-9._-]+|[0-9]+)\\s*" + "WHERE" + "\\s+"
			+ "[A-Z][A-Z0-9_]*\\s*(=|>|<)\\s*('\\s*[A-Z0-9._-]+\\s*'|[A-Z0-9._-]+|[0-9]+)"
			+ "(\\s+(AND|OR)\\s+[A-Z][A-Z0-9_]*\\s*(=|>|<)\\s*('\\s*[A-Z0-9._-]+\\s*'|[A-Z0-9._-]+|[0-9]+)\\s*)?"
			+ "\\s*" + ";?" + "\\s*";

	/**
	 * Uses the same assignments, but WHERE NOT must be followed by exactly one comparison.
	 */
	final String patternUpdateNot = "\\s*" + "UPDATE" + "\\s+" + "[A-Z][A-Z0-9_]*" + "\\s+" + "SET" + "\\s*"
			+ "(\\s*[A-Z][A-Z0-9_]*\\s*=\\s*('\\s*[A-Z0-9._-]+\\s*'|[A-Z0-9._-]+|[0-9]+)\\s*,\\s*)*" + "\\s*"
			+ "[A-Z][A-Z0-9_]*\\s*=\\s*('\\s*[A-Z0-9._-]+\\s*'|[A-Z0-9._-]+|[0-9]+)\\s*" + "WHERE" + "\\s+" + "NOT" + "\\s+"
			+ "[A-Z][A-Z0-9_]*\\s*(=|>|<)\\s*('\\s*[A-Z0-9._-]+\\s*'|[A-Z0-9._-]+|[0-9]+)\\s*" + "\\s*" + ";?" + "\\s*";

	public Boolean validateCreateTable(String statement) {
		Pattern createTablePattern = Pattern.compile(patternCreateTable);

		Matcher createTableMatcher = createTablePattern.matcher(statement);

		// True only if the entire statement fits the pattern, not just a prefix of it.
		return createTableMatcher.matches();
	}

	public Boolean validateCreateDatabase(String statement) {
		Pattern pattern = Pattern.compile(patternCreateDataBase);

		Matcher matcher = pattern.matcher(statement);

		return matcher.matches();
	}

	public Boolean validateDropDatabaseOrTable(String statement) {
		Pattern pattern = Pattern.compile(patternDropDatabaseOrTable);

		Matcher matcher = pattern.matcher(statement);

		return matcher.matches();
	}

	public Boolean validateInsertInto(String statement) {
		Pattern pattern = Pattern.compile(patternInsertInto);

		Matcher matcher = pattern.matcher(statement);

		return matcher.matches();
	}

	public Boolean validateInsertMustBeOrdered(String statement) {
		Pattern pattern = Pattern.compile(patternInsertMustBeOrdered);

		Matcher matcher = pattern.matcher(statement);

		return matcher.matches();
	}

	public Boolean validateDelete(String statement) {
		Pattern deleteWherePattern = Pattern.compile(patternDeleteFromTable);

		Matcher deleteWhereMatcher = deleteWherePattern.matcher(statement);

		Pattern deleteAllPattern = Pattern.compile(patternDeleteAllFromTable);

		Matcher deleteAllMatcher = deleteAllPattern.matcher(statement);

		Pattern deleteNotPattern = Pattern.compile(patternDeleteFromTableNot);

		Matcher deleteNotMatcher = deleteNotPattern.matcher(statement);

		// Accepts the statement if any of the three delete forms fits. The || stops at the first
		// match, but all three matchers have already been built.
		if (deleteWhereMatcher.matches() || deleteAllMatcher.matches() || deleteNotMatcher.matches()) {
			return true;
		}
		return false;
	}

	public Boolean validateUpdate(String statement) {
		Pattern updatePattern = Pattern.compile(patternUpdate);

		Matcher updateMatcher = updatePattern.matcher(statement);

		Pattern updateNotPattern = Pattern.compile(patternUpdateNot);

		Matcher updateNotMatcher = updateNotPattern.matcher(statement);

		// Accepts either the plain WHERE form or the WHERE NOT form.
		if (updateMatcher.matches() || updateNotMatcher.matches()) {
			return true;
		}
		return false;
	}

	public Boolean validateSelect(String statement) {
		Pattern selectWherePattern = Pattern.compile(patternSelectFromTable);

		Matcher selectWhereMatcher = selectWherePattern.matcher(statement);

		Pattern selectAllPattern = Pattern.compile(patternSelectAllFromTable);

		Matcher selectAllMatcher = selectAllPattern.matcher(statement);
		System.out.println(selectAllMatcher.matches());

		Pattern selectNotPattern = Pattern.compile(patternSelectFromTableNot);

		Matcher selectNotMatcher = selectNotPattern.matcher(statement);

		// Accepts the statement if the WHERE, no-WHERE or NOT form fits.
		if (selectWhereMatcher.matches() || selectAllMatcher.matches() || selectNotMatcher.matches()) {
			return true;
		}
		return false;
	}
}
