/*
 * Takes the column names from the metadata, copies each row into an Object array by 1-based column
 * index, and hands the arrays to a JTable; because of the copy, later cursor moves do not change
 * the table.
 */
package eg.edu.alexu.csd.oop.jdbc.cs11.view;

import java.awt.Color;
import java.awt.EventQueue;
import java.awt.Font;
import java.sql.ResultSet;
import java.sql.ResultSetMetaData;
import java.sql.SQLException;
import java.util.ArrayList;

import javax.swing.JFrame;
import javax.swing.JScrollPane;
import javax.swing.JTable;

/**
 * A window with the rows of a query result under its column names, titled with the table name.
 * It reads the result from its first row each time it is built.
 */
public class ResultSetView {
	public static JFrame frame;
	public static JTable table;

	/**
	 * rs is final so the queued Runnable can capture it; the window is built later, on the event
	 * thread.
	 */
	public static void main(String[] args, final ResultSet rs) {
		EventQueue.invokeLater(new Runnable() {
			public void run() {
				try {
					new ResultSetView(rs);
					ResultSetView.frame.setVisible(true);
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		});
	}

	public ResultSetView(ResultSet rs) throws SQLException {
		ResultSetMetaData metaData = rs.getMetaData();
		String[] columns = new String[metaData.getColumnCount()];
		for (int i = 0; i < columns.length; i++) {
			columns[i] = metaData.getColumnName(i + 1);
		}
		ArrayList<Object[]> rows = new ArrayList<Object[]>();
		// Rewinding needs a scrollable ResultSet; a forward-only one would throw here, and the
		// constructor passes that SQLException up.
		rs.beforeFirst();
		while (rs.next()) {
			Object[] row = new Object[columns.length];
			for (int i = 0; i < columns.length; i++) {
				row[i] = rs.getObject(i + 1);
			}
			rows.add(row);
		}
		frame = new JFrame(metaData.getTableName(1));
		frame.setBounds(350, 250, 500, 300);
		// Closing this window disposes only it and leaves the application running.
		frame.setDefaultCloseOperation(JFrame.DISPOSE_ON_CLOSE);
		table = new JTable(rows.toArray(new Object[0][]), columns);
		table.setFont(new Font("Trebuchet MS", Font.PLAIN, 16));
		table.setRowHeight(24);
		table.setForeground(new Color(50, 205, 50));
		table.setBackground(Color.DARK_GRAY);
		JScrollPane scrollPane = new JScrollPane(table);
		scrollPane.getViewport().setBackground(Color.BLACK);
		frame.getContentPane().add(scrollPane);
	}
}
