/*
 * Checks SQL-like statements for names that collide with a fixed keyword list, with one public
 * method per statement kind (create/drop, create table, select, delete, update). Each method pads
 * punctuation and comparison operators with spaces, collapses runs of spaces and then reads names
 * from fixed word positions, so it relies on the keywords appearing in the expected order. A
 * rejected table or column name, or a repeated column name, shows a Swing message dialog before
 * false is returned. The keyword list sits in a static field that the constructor fills, so an
 * instance must exist before any method is called, and each new instance replaces the list.
 */
package eg.edu.alexu.csd.oop.db.validators;

import java.util.ArrayList;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.swing.JOptionPane;

public class ValidatorsLevelTwo
{
	/**
	 * Upper-case keywords. ArrayList.contains compares with equals, so matching is case-sensitive
	 * and a name such as 'table' is not rejected.
	 */
	private static ArrayList<String> forbiddenNames;
	
	public ValidatorsLevelTwo()
	{
		this.forbiddenNames = new ArrayList();
		this.forbiddenNames.add("TABLE");
		this.forbiddenNames.add("CREATE");
		this.forbiddenNames.add("INSERT");
		this.forbiddenNames.add("DATABASE");
		this.forbiddenNames.add("SELECT");
		this.forbiddenNames.add("WHERE");
		this.forbiddenNames.add("FROM");
		this.forbiddenNames.add("DROP");
		this.forbiddenNames.add("DELETE");
		this.forbiddenNames.add("VALUES");
		this.forbiddenNames.add("UPDATE");
		this.forbiddenNames.add("SET");
		this.forbiddenNames.add("INT");
		this.forbiddenNames.add("VARCHAR");
	}

	/**
	 * Splits the statement on whitespace and flips flag once for every token found in the keyword
	 * list, so the result is true when the number of keyword tokens is even. Example: 'DROP TABLE
	 * t;' has two keyword tokens, flag flips twice and true is returned; 'DROP TABLE SET;' has
	 * three and false is returned.
	 */
	public boolean CreateDropValid(String statement)
	{
		// Detaching ';' keeps a last word such as 'SET;' from being compared with the semicolon
		// still attached.
		statement = statement.replaceAll(";", " ;");
		Matcher matcher = Pattern.compile("\\S+").matcher(statement);
		boolean flag = true;

		while (matcher.find())
		{
			if (this.forbiddenNames.contains(statement.substring(matcher.start(),
					matcher.end())))
			{
				flag = !flag;
			}
		}
		if (!flag)
      {
        JOptionPane.showMessageDialog(null, "Tip: Dont use built in syntax names!!!");
      }
		return flag;
	}
	
	/**
	 * Expects 'CREATE TABLE name (col type, ...)': word 2 is the table name, and the first word of
	 * each comma-separated part between the first '(' and the last ')' is a column name. Example:
	 * 'CREATE TABLE t(id INT, name VARCHAR(10))' gives table 't' and columns 'id' and 'name'.
	 */
	public boolean CreateTableValid(String statement)
	{
		statement = statement.trim();
		// Padding '(' turns 't(id' into two words, so word 2 is the table name on its own.
		statement = statement.replace("(", " (");
		statement = statement.replace("//(//s*[0-9]*//s*//)", "");
		String[] statementWords = statement.split(" ");
		if (this.forbiddenNames.contains(statementWords[2]))
		{
			JOptionPane.showMessageDialog(null, "Tip: Dont use built in syntax names!!!");
			return false;
		}
		int openingBracketIndex = 0;
		int closingBracketIndex = 0;
		openingBracketIndex = statement.indexOf("(") + 1;
		closingBracketIndex = statement.lastIndexOf(")");
		statement = statement.substring(openingBracketIndex, closingBracketIndex);

		String[] columnsArray = statement.split(",");
		ArrayList<String> namesList = new ArrayList();
		int indexOfSpace = 0;
		for (int i = 0; i < columnsArray.length; i++)
		{
			columnsArray[i] = columnsArray[i].trim().replaceAll(" +", " ");

			indexOfSpace = columnsArray[i].indexOf(" ");
			// Each column part must contain a space after its name. Otherwise indexOf returns -1
			// and substring throws StringIndexOutOfBoundsException.
			namesList.add(columnsArray[i].substring(0, indexOfSpace));
		}
		// The keyword check runs first and && short-circuits, so a list that both uses a keyword
		// and repeats a name shows only the keyword dialog.
		if ((checkForbiddenNames(namesList)) && (checkRepetativeNames(namesList))) {
			return true;
		}
		return false;
	}

	/**
	 * Compares every pair once. Comparison is case-sensitive, so 'id' and 'ID' both pass.
	 */
	private boolean checkRepetativeNames(ArrayList<String> namesList)
	{
		for (int i = 0; i < namesList.size(); i++) {
			for (int j = i + 1; j < namesList.size(); j++) {
				if (namesList.get(i).equals(namesList.get(j)))
				{
					JOptionPane.showMessageDialog(null, "Tip: Repeating column names is not valid!!!");
					return false;
				}
			}
		}
		return true;
	}

	private boolean checkForbiddenNames(ArrayList<String> namesList)
	{
		for (int i = 0; i < namesList.size(); i++) {
			if (this.forbiddenNames.contains(namesList.get(i)))
			{
				JOptionPane.showMessageDialog(null, "Tip: Dont use built in syntax names!!!");
				return false;
			}
		}
		return true;
	}

	/**
	 * Quotes are dropped and operators spaced, so 'a>5' becomes three words. Otherwise keyword
	 * words are counted: 'SELECT a, b FROM t;' counts SELECT and FROM, giving 2, and passes. A
	 * column named SET raises the count to 3, and with no WHERE that returns false.
	 */
	public boolean validateNamesSelect(String statement)
	{
		statement = statement.replaceAll("'", "");
		statement = statement.replaceAll("=", " = ").replaceAll(">", " > ")
				.replaceAll("<", " < ");
		statement = statement.replaceAll(" +", " ");
		// Both a '*' and an empty column list go to the table-name check, which reads the name
		// from word 2.
		if ((statement.contains("*")) || (statement.contains("SELECT FROM")))
		{
			return checkForbiddenNamesWithAstrick(statement);
		}
		statement = statement.replaceAll(";", " ");
		statement = statement.replaceAll(",", " , ");
		statement = statement.trim().replaceAll(" +", " ");
		System.out.println(statement);
		String[] statementWords = statement.split(" ");
		int forbiddenWordsCount = 0;
		for (int i = 0; i < statementWords.length; i++)
		{
			if (this.forbiddenNames.contains(statementWords[i])) {
				forbiddenWordsCount++;
			}
		}
		System.out.println(forbiddenWordsCount == 3);
		System.out.println(forbiddenWordsCount == 2);
		String whereClause;
		// With WHERE present, exactly three keywords (SELECT, FROM, WHERE) lead to the clause
		// checks. Any other count above two returns false.
		if ((!statement.contains("WHERE")) || (forbiddenWordsCount != 3))
		{
			if (forbiddenWordsCount > 2) {
				return false;
			}
		} else
		{

			// The clause is read by position. For 'WHERE a = 5' words 1 and 3 are compared. After
			// a leading NOT they shift to 2 and 4, and a clause longer than six words also passes
			// words 5 and 6.
			whereClause = statement.substring(statement.indexOf("WHERE"), statement.length());
			whereClause = whereClause.replaceAll(";", " ");

			String[] whereWords = whereClause.split(" ");

			System.out.println(whereWords[1] + "  " + whereWords[3]);
			if (!whereWords[1].equals("NOT"))
			{
				if (!conditionValidation(whereWords[1], whereWords[3])) {
					return false;
				}
				if ((whereWords.length > 6) && (!conditionValidation(whereWords[5], whereWords[6]))) {
					return false;
				}
			}
			else if (!conditionValidation(whereWords[2], whereWords[4])) {
				return false;
			}
		}
		return true;
	}

	/**
	 * Removes ';' and '*' and takes word 2 as the table name. 'SELECT * FROM t;' becomes 'SELECT
	 * FROM t' and gives 't'. 'DELETE FROM t;' gives 't' the same way. Fewer than three words
	 * throws.
	 */
	public boolean checkForbiddenNamesWithAstrick(String statement)
	{
		statement = statement.replaceAll(";", " ");
		statement = statement.replaceAll("\\*", " ");
		statement = statement.trim().replaceAll(" +", " ");
		System.out.println(statement);
		String[] statementWords = statement.split(" ");
		if (this.forbiddenNames.contains(statementWords[2]))
		{
			JOptionPane.showMessageDialog(null, "Tip: Dont use built in syntax names!!!");
			return false;
		}
		return true;
	}

	/**
	 * A '*' or a missing WHERE goes to the table-name check. Otherwise word 2 is the table, and
	 * for 'DELETE FROM t WHERE a = 5' words 4 and 6 ('a' and '5') are compared.
	 */
	public boolean validateNamesDelete(String statement)
	{
		statement = statement.replaceAll("=", " = ").replaceAll(">", " > ")
				.replaceAll("<", " < ");
		statement = statement.replaceAll("'", "");
		statement = statement.replaceAll(" +", " ").trim();

		if ((statement.contains(" * ")) || (!statement.contains("WHERE"))) {
			return checkForbiddenNamesWithAstrick(statement);
		}
		statement = statement.replaceAll(";", " ");
		String[] statementWords = statement.split(" ");
		if (this.forbiddenNames.contains(statementWords[2]))
		{
			JOptionPane.showMessageDialog(null, "Table name not found!!");
			return false;
		}
		// The NOT form is detected by the exact substring 'Not', which shifts the compared words
		// by one. A second condition, 'AND b = 6', gives words 8 and 10.
		if (!statement.contains("Not"))
		{
			if (!conditionValidation(statementWords[4], statementWords[6])) {
				return false;
			}
			if ((statementWords.length > 8) && (!conditionValidation(statementWords[8], statementWords[10]))) {
				return false;
			}
		}
		else if (!conditionValidation(statementWords[5], statementWords[7])) {
			return false;
		}
		return true;
	}

	private boolean conditionValidation(String first, String second)
	{
		if (first.equals(second)) {
			return true;
		}
		return true;
	}

	/**
	 * A WHERE is required: without it indexOf returns -1 and substring throws. In the text before
	 * WHERE, word 1 is the table, so 'UPDATE t SET a = 1' gives 't'. The WHERE part is read as in
	 * the select check, with words 5 and 7 compared when it has more than seven words.
	 */
	public boolean validateNamesUpdate(String statement)
	{
		statement = statement.trim().replaceAll(";", " ");
		statement = statement.replaceAll("'", "");
		statement = statement.replaceAll("=", " = ").replaceAll(">", " > ")
				.replaceAll("<", " < ");
		statement = statement.replaceAll(" +", " ").trim();
		String name = statement.substring(0, statement.indexOf("WHERE"));
		String[] names = name.split(" ");
		if (this.forbiddenNames.contains(names[1]))
		{
			JOptionPane.showMessageDialog(null, "Tip: Dont use built in syntax names!!!");
			return false;
		}
		String whereClause = statement.substring(statement.indexOf("WHERE"), statement.length());
		whereClause = whereClause.replaceAll(";", " ").replaceAll(" +", " ");
		String[] statementWords = whereClause.split(" ");
		if (!statementWords[1].equals("NOT"))
		{
			System.out.println(statementWords[1] + "  " + statementWords[3]);
			if (!conditionValidation(statementWords[1], statementWords[3])) {
				return false;
			}
			if ((statementWords.length > 7) && (!conditionValidation(statementWords[5], statementWords[7]))) {
				return false;
			}
		}
		else if (!conditionValidation(statementWords[2], statementWords[4])) {
			return false;
		}
		return true;
	}
}
