/*
 * Creates one DataBaseImpl at class load and returns it to every caller of db().
 */
package eg.edu.alexu.csd.oop.db.validators;

import eg.edu.alexu.csd.oop.db.cs11.DataBaseImpl;

public class DatabaseSingleton {
	static DataBaseImpl db = new DataBaseImpl();

	public static DataBaseImpl db() {
		return db;
	}
}
