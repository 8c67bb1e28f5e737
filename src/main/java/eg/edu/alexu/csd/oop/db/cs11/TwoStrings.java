/*
 * Holds a pair of strings, set by the constructor and read back only through the two getters.
 */
package eg.edu.alexu.csd.oop.db.cs11;

public class TwoStrings {
	private String string;
	private String value;

	public String getString() {
		return string;
	}

	public String getValue() {
		return value;
	}

	public TwoStrings(String string, String value) {
		this.string = string;
		this.value = value;
	}
}
