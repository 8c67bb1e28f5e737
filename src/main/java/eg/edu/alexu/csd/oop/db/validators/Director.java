package eg.edu.alexu.csd.oop.db.validators;

import eg.edu.alexu.csd.oop.db.cs11.DataBaseImpl;

import java.sql.SQLException;

public class Director {
	static DataBaseImpl db;

	/**
	 * Sets the static db that functionChooser uses, so every call uses the database from the last
	 * construction.
	 */
	public Director(DataBaseImpl dbase) {
		db = dbase;
	}

	public static void functionChooser(String[] statements) throws SQLException {

		for (int i = 0; i < statements.length; i++) {
			// This test must come before the general CREATE/DROP branch, which would take it. Each
			// branch goes by the first words, not by names. The name is the third word: "CREATE
			// DATABASE X;" gives X.
			if (statements[i].matches("\\s*CREATE\\s+DATABASE\\s.*")) {
				statements[i] = statements[i].replaceAll(";", "").trim();
				String[] words = statements[i].split("\\s+");
				db.createDatabase(words[2], false);

			} else if (statements[i].trim().startsWith("CREATE") || statements[i].trim().startsWith("DROP")) {
				db.executeStructureQuery(statements[i]);
			    System.out.println("dakhal fe contains create");
			} else if (statements[i].trim().startsWith("INSERT") || statements[i].trim().startsWith("UPDATE")
					|| statements[i].trim().startsWith("DELETE")) {
				db.executeUpdateQuery(statements[i]);
			} else if (statements[i].trim().startsWith("SELECT")) {
				// Statements starting with none of these keywords are skipped.
				db.executeQuery(statements[i]);

			}
		}

	}
	

}
