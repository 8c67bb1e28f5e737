package eg.edu.alexu.csd.oop.jdbc.cs11;

import java.sql.Connection;
import java.util.ArrayList;

/**
 * Keeps the closed statements of one connection and hands them out again before it makes new
 * ones.
 */
public class StatementPool {

	private ArrayList<StatementAdapter> pool = new ArrayList<StatementAdapter>();

	public StatementAdapter getStatement(String path, Connection connect) {
		if (pool.isEmpty()) {
			return new StatementAdapter(path, this, connect);
		}
		StatementAdapter statement = pool.remove(pool.size() - 1);
		statement.set(path, connect);
		return statement;
	}

	public void retrieve(StatementAdapter statement) {
		statement.setWithNull();
		pool.add(statement);
	}
}
