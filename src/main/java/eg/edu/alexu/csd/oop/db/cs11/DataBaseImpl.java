package eg.edu.alexu.csd.oop.db.cs11;

import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * The database engine. A database is a folder and each of its tables is a text file there: the
 * first line holds the columns as "name TYPE, ...", each other line a row written as the values of
 * an INSERT ('text', numbers and NULL). A table is read from its file for every statement and
 * written back on every change, so every DataBaseImpl on the same folder sees the same rows.
 */
public class DataBaseImpl {

	private static final int FLAGS = Pattern.CASE_INSENSITIVE | Pattern.DOTALL;
	private static final String VALUE = "('[^']*'|[\\w.-]+)";
	private static final String CONDITION = "(\\w+)\\s*(=|>|<)\\s*" + VALUE;
	private static final String WHERE = "(?:\\s+WHERE\\s+(.*?))?\\s*;?\\s*";
	private static final Pattern DATABASE = Pattern.compile("\\s*(CREATE|DROP)\\s+DATABASE\\s+([^\\s;]+)\\s*;?\\s*",
			FLAGS);
	private static final Pattern CREATE_TABLE = Pattern.compile("\\s*CREATE\\s+TABLE\\s+(\\w+)\\s*\\((.*)\\)\\s*;?\\s*",
			FLAGS);
	private static final Pattern DROP_TABLE = Pattern.compile("\\s*DROP\\s+TABLE\\s+(\\w+)\\s*;?\\s*", FLAGS);
	private static final Pattern COLUMN = Pattern
			.compile("\\s*(\\w+)\\s+(INT|INTEGER|VARCHAR(?:\\s*\\(\\s*\\d*\\s*\\))?)\\s*", FLAGS);
	private static final Pattern INSERT = Pattern
			.compile("\\s*INSERT\\s+INTO\\s+(\\w+)\\s*(?:\\(([^)]*)\\)\\s*)?VALUES\\s*\\((.*)\\)\\s*;?\\s*", FLAGS);
	private static final Pattern UPDATE = Pattern.compile("\\s*UPDATE\\s+(\\w+)\\s+SET\\s+(.*?)" + WHERE, FLAGS);
	private static final Pattern ASSIGNMENT = Pattern.compile("\\s*(\\w+)\\s*=\\s*(.*)", FLAGS);
	private static final Pattern DELETE = Pattern.compile("\\s*DELETE\\b\\s*(?:\\*\\s*)?FROM\\s+(\\w+)" + WHERE,
			FLAGS);
	private static final Pattern SELECT = Pattern.compile("\\s*SELECT\\b\\s*(.*?)\\s*\\bFROM\\s+(\\w+)" + WHERE,
			FLAGS);
	private static final Pattern CONDITIONS = Pattern
			.compile("(NOT\\s+)?" + CONDITION + "(?:\\s+(AND|OR)\\s+" + CONDITION + ")?", FLAGS);

	private File database;
	private List<String> columnsNames = new ArrayList<String>();
	private String tableNameForSelect;

	/**
	 * Makes the folder named by the path, relative to the working directory, the database that the
	 * following queries use, creating it when missing and emptying it first when dropIfExists.
	 */
	public String createDatabase(String databaseName, boolean dropIfExists) {
		File folder = new File(databaseName).getAbsoluteFile();
		if (dropIfExists) {
			dropDatabase(folder);
		}
		folder.mkdirs();
		database = folder;
		return folder.getAbsolutePath();
	}

	/**
	 * Creates or drops a database or a table; false when the table to create exists already or
	 * the one to drop does not.
	 */
	public boolean executeStructureQuery(String query) throws SQLException {
		Matcher matcher = DATABASE.matcher(query);
		if (matcher.matches()) {
			if (matcher.group(1).equalsIgnoreCase("CREATE")) {
				createDatabase(matcher.group(2), false);
				return true;
			}
			return dropDatabase(new File(matcher.group(2)).getAbsoluteFile());
		}
		matcher = CREATE_TABLE.matcher(query);
		if (matcher.matches()) {
			Table table = new Table(tableFile(matcher.group(1)), readColumns(matcher.group(2)));
			if (table.file.exists()) {
				return false;
			}
			table.save();
			return true;
		}
		matcher = DROP_TABLE.matcher(query);
		if (matcher.matches()) {
			return tableFile(matcher.group(1)).delete();
		}
		throw new SQLException("Cannot read the statement: " + query);
	}

	/**
	 * Runs an INSERT, UPDATE or DELETE and gives the number of rows it changed. Any other
	 * statement runs as a structure query and gives 0.
	 */
	public int executeUpdateQuery(String query) throws SQLException {
		Matcher matcher = INSERT.matcher(query);
		if (matcher.matches()) {
			Table table = read(matcher.group(1));
			List<String> names = matcher.group(2) == null ? table.names() : split(matcher.group(2));
			table.rows.add(table.row(names, split(matcher.group(3))));
			table.save();
			return 1;
		}
		matcher = UPDATE.matcher(query);
		if (matcher.matches()) {
			Table table = read(matcher.group(1));
			List<String> names = new ArrayList<String>();
			List<String> values = new ArrayList<String>();
			for (String assignment : split(matcher.group(2))) {
				Matcher assign = ASSIGNMENT.matcher(assignment);
				if (!assign.matches()) {
					throw new SQLException("Cannot read the assignment: " + assignment);
				}
				names.add(assign.group(1));
				values.add(assign.group(2));
			}
			Object[] changes = table.row(names, values);
			List<Object[]> rows = select(table, matcher.group(3));
			for (Object[] row : rows) {
				for (String name : names) {
					row[table.index(name)] = changes[table.index(name)];
				}
			}
			table.save();
			return rows.size();
		}
		matcher = DELETE.matcher(query);
		if (matcher.matches()) {
			Table table = read(matcher.group(1));
			List<Object[]> rows = select(table, matcher.group(2));
			table.rows.removeAll(rows);
			table.save();
			return rows.size();
		}
		executeStructureQuery(query);
		return 0;
	}

	/**
	 * Gives the selected values of the matching rows, in stored order, and keeps the selected
	 * column names and the table name for getColumnsNames and getTableNameForSelect.
	 */
	public Object[][] executeQuery(String query) throws SQLException {
		Matcher matcher = SELECT.matcher(query);
		if (!matcher.matches()) {
			throw new SQLException("Cannot read the query: " + query);
		}
		Table table = read(matcher.group(2));
		String selected = matcher.group(1);
		List<String> names = selected.isEmpty() || selected.equals("*") ? table.names() : split(selected);
		List<String> columns = new ArrayList<String>();
		for (String name : names) {
			columns.add(table.columns.get(table.index(name)).getString());
		}
		List<Object[]> rows = select(table, matcher.group(3));
		Object[][] result = new Object[rows.size()][columns.size()];
		for (int i = 0; i < rows.size(); i++) {
			for (int j = 0; j < columns.size(); j++) {
				result[i][j] = rows.get(i)[table.index(columns.get(j))];
			}
		}
		columnsNames = columns;
		tableNameForSelect = matcher.group(2);
		return result;
	}

	public List<String> getColumnsNames() {
		return columnsNames;
	}

	public String getTableNameForSelect() {
		return tableNameForSelect;
	}

	private boolean dropDatabase(File folder) {
		File[] files = folder.listFiles();
		if (files != null) {
			for (File file : files) {
				file.delete();
			}
		}
		if (folder.equals(database)) {
			database = null;
		}
		return folder.delete();
	}

	private File tableFile(String name) throws SQLException {
		if (database == null) {
			throw new SQLException("No database is chosen");
		}
		return new File(database, name.toLowerCase() + ".table");
	}

	private Table read(String name) throws SQLException {
		File file = tableFile(name);
		if (!file.isFile()) {
			throw new SQLException("Table " + name + " does not exist");
		}
		try {
			List<String> lines = Files.readAllLines(file.toPath(), StandardCharsets.UTF_8);
			Table table = new Table(file, readColumns(lines.get(0)));
			for (String line : lines.subList(1, lines.size())) {
				table.rows.add(table.row(table.names(), split(line)));
			}
			return table;
		} catch (IOException e) {
			throw new SQLException("Cannot read table " + name, e);
		}
	}

	/**
	 * Reads column definitions such as "id INT, name VARCHAR(20)"; INTEGER is kept as INT and
	 * VARCHAR(n) as VARCHAR.
	 */
	private static List<TwoStrings> readColumns(String definitions) throws SQLException {
		List<TwoStrings> columns = new ArrayList<TwoStrings>();
		for (String definition : split(definitions)) {
			Matcher matcher = COLUMN.matcher(definition);
			if (!matcher.matches()) {
				throw new SQLException("Cannot read the column: " + definition);
			}
			String type = matcher.group(2).toUpperCase().startsWith("INT") ? "INT" : "VARCHAR";
			columns.add(new TwoStrings(matcher.group(1), type));
		}
		return columns;
	}

	/**
	 * Splits a list on the commas that stand outside quotes.
	 */
	private static List<String> split(String list) {
		List<String> items = new ArrayList<String>();
		for (String item : list.split(",(?=(?:[^']*'[^']*')*[^']*$)", -1)) {
			items.add(item.trim());
		}
		return items;
	}

	/**
	 * Converts a value as written in a statement: NULL is null, 'quoted' is text, and a bare word
	 * is a number for an INT column and text for a VARCHAR one.
	 */
	private static Object value(String token, TwoStrings column) throws SQLException {
		boolean text = token.matches("'[^']*'");
		if (token.equalsIgnoreCase("NULL")) {
			return null;
		} else if (!text && !token.matches("[\\w.-]+")) {
			throw new SQLException("Cannot read the value: " + token);
		} else if (column.getValue().equals("VARCHAR")) {
			return text ? token.substring(1, token.length() - 1) : token;
		}
		if (!text) {
			try {
				return Integer.valueOf(token);
			} catch (NumberFormatException e) {
			}
		}
		throw new SQLException("Column " + column.getString() + " takes numbers, not " + token);
	}

	private static String write(Object value) {
		if (value instanceof String) {
			return "'" + value + "'";
		}
		return value == null ? "NULL" : value.toString();
	}

	/**
	 * The rows that the WHERE part matches, all rows when there is none. A condition on a null
	 * value matches no row, with NOT too.
	 */
	private static List<Object[]> select(Table table, String where) throws SQLException {
		List<Object[]> rows = new ArrayList<Object[]>(table.rows);
		if (where == null) {
			return rows;
		}
		Matcher matcher = CONDITIONS.matcher(where);
		if (!matcher.matches() || matcher.group(1) != null && matcher.group(5) != null) {
			throw new SQLException("Cannot read the condition: " + where);
		}
		int first = table.index(matcher.group(2));
		Object firstValue = value(matcher.group(4), table.columns.get(first));
		int second = matcher.group(5) == null ? first : table.index(matcher.group(6));
		Object secondValue = matcher.group(5) == null ? null : value(matcher.group(8), table.columns.get(second));
		List<Object[]> matching = new ArrayList<Object[]>();
		for (Object[] row : rows) {
			boolean match = test(row[first], matcher.group(3), firstValue);
			if (matcher.group(1) != null) {
				match = row[first] != null && !match;
			} else if ("AND".equalsIgnoreCase(matcher.group(5))) {
				match = match && test(row[second], matcher.group(7), secondValue);
			} else if ("OR".equalsIgnoreCase(matcher.group(5))) {
				match = match || test(row[second], matcher.group(7), secondValue);
			}
			if (match) {
				matching.add(row);
			}
		}
		return matching;
	}

	@SuppressWarnings("unchecked")
	private static boolean test(Object cell, String operator, Object value) {
		if (cell == null || value == null) {
			return false;
		}
		int compared = ((Comparable<Object>) cell).compareTo(value);
		return operator.equals("=") ? compared == 0 : operator.equals(">") ? compared > 0 : compared < 0;
	}

	private static class Table {
		private final File file;
		private final List<TwoStrings> columns;
		private final List<Object[]> rows = new ArrayList<Object[]>();

		Table(File file, List<TwoStrings> columns) {
			this.file = file;
			this.columns = columns;
		}

		List<String> names() {
			List<String> names = new ArrayList<String>();
			for (TwoStrings column : columns) {
				names.add(column.getString());
			}
			return names;
		}

		int index(String name) throws SQLException {
			for (int i = 0; i < columns.size(); i++) {
				if (columns.get(i).getString().equalsIgnoreCase(name)) {
					return i;
				}
			}
			throw new SQLException("Column " + name + " does not exist in " + file.getName());
		}

		/**
		 * A new row holding the values given for the named columns; the others hold null.
		 */
		Object[] row(List<String> names, List<String> values) throws SQLException {
			if (names.size() != values.size()) {
				throw new SQLException(values.size() + " values given for " + names.size() + " columns");
			}
			Object[] row = new Object[columns.size()];
			for (int i = 0; i < names.size(); i++) {
				int index = index(names.get(i));
				row[index] = value(values.get(i), columns.get(index));
			}
			return row;
		}

		void save() throws SQLException {
			List<String> lines = new ArrayList<String>();
			List<String> definitions = new ArrayList<String>();
			for (TwoStrings column : columns) {
				definitions.add(column.getString() + " " + column.getValue());
			}
			lines.add(String.join(", ", definitions));
			for (Object[] row : rows) {
				List<String> values = new ArrayList<String>();
				for (Object value : row) {
					values.add(write(value));
				}
				lines.add(String.join(", ", values));
			}
			try {
				Files.write(file.toPath(), lines, StandardCharsets.UTF_8);
			} catch (IOException e) {
				throw new SQLException("Cannot write " + file.getName(), e);
			}
		}
	}
}
