/*
 * Builds and shows a fixed-layout Swing window on the event thread. On each Connect click, it
 * wraps the path field's current text in a fresh ConnectionAdapter, stores it in the static con
 * field and opens a DatabaseConsole. All widgets sit in public static fields, so other classes
 * reach them through the class, and constructing a second window would replace the references to
 * the first.
 */
package eg.edu.alexu.csd.oop.jdbc.cs11.view;

import eg.edu.alexu.csd.oop.db.view.DatabaseConsole;
import eg.edu.alexu.csd.oop.jdbc.cs11.ConnectionAdapter;

import java.awt.Color;
import java.awt.EventQueue;
import java.awt.Font;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.sql.Connection;

import javax.swing.JButton;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JScrollPane;
import javax.swing.JTextField;
import javax.swing.JTextPane;

/**
 * The main window and the program's start. Connect opens a console on a new connection to the
 * database folder in the path field; the consoles write their results into mainPane.
 */
public class JDBCInterface {
	public static JFrame frame;
	public static Connection con;
	public static JTextField txtFieldPath;
	public static JTextField textField;
	public static JTextPane mainPane;
	public static JButton connectButton;

	public static void main(String[] args) {
		// Swing components must be created and shown on the event dispatch thread, so construction
		// is queued rather than run on the main thread.
		EventQueue.invokeLater(new Runnable() {
			public void run() {
				try {
					new JDBCInterface();
					JDBCInterface.frame.setVisible(true);
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		});
	}

	public JDBCInterface() {
		initialize();
	}

	private void initialize() {
		frame = new JFrame();
		frame.getContentPane().setBackground(Color.BLACK);
		frame.setBounds(100, 100, 640, 480);
		frame.setDefaultCloseOperation(JFrame.EXIT_ON_CLOSE);
		// With no layout manager, each component keeps the pixel box given by its setBounds call,
		// and resizing the window does not move or stretch them.
		frame.getContentPane().setLayout(null);

		JLabel lblPath = new JLabel("Database folder");
		lblPath.setFont(new Font("Tahoma", Font.PLAIN, 14));
		lblPath.setForeground(Color.GRAY);
		lblPath.setBounds(21, 11, 130, 30);
		frame.getContentPane().add(lblPath);

		// Starts as the relative name database; the text at the moment of each click, not at
		// startup, becomes the connection path.
		txtFieldPath = new JTextField("database");
		txtFieldPath.setForeground(new Color(50, 205, 50));
		txtFieldPath.setBackground(Color.DARK_GRAY);
		txtFieldPath.setFont(new Font("Trebuchet MS", Font.PLAIN, 16));
		txtFieldPath.setCaretColor(Color.WHITE);
		txtFieldPath.setBounds(160, 11, 300, 30);
		frame.getContentPane().add(txtFieldPath);

		JLabel lblTimeout = new JLabel("Query timeout (s)");
		lblTimeout.setFont(new Font("Tahoma", Font.PLAIN, 14));
		lblTimeout.setForeground(Color.GRAY);
		lblTimeout.setBounds(21, 50, 130, 30);
		frame.getContentPane().add(lblTimeout);

		textField = new JTextField("10");
		textField.setForeground(new Color(50, 205, 50));
		textField.setBackground(Color.DARK_GRAY);
		textField.setFont(new Font("Trebuchet MS", Font.PLAIN, 16));
		textField.setCaretColor(Color.WHITE);
		textField.setBounds(160, 50, 80, 30);
		frame.getContentPane().add(textField);

		connectButton = new JButton("Connect");
		connectButton.setForeground(Color.GREEN);
		connectButton.setBackground(Color.DARK_GRAY);
		connectButton.setFont(new Font("Tahoma", Font.PLAIN, 13));
		connectButton.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent arg0) {
				// A console closes itself after Execute Batch, so each click opens a new one.
				con = new ConnectionAdapter(txtFieldPath.getText());
				DatabaseConsole.main(null);
			}
		});
		connectButton.setBounds(480, 11, 130, 69);
		frame.getContentPane().add(connectButton);

		mainPane = new JTextPane();
		mainPane.setFont(new Font("Trebuchet MS", Font.PLAIN, 16));
		mainPane.setBackground(Color.BLACK);
		// Read-only so users cannot type into the output area; text reaches it only through code.
		mainPane.setEditable(false);
		JScrollPane scrollPane = new JScrollPane();
		scrollPane.setBorder(null);
		scrollPane.setBounds(21, 95, 589, 330);
		scrollPane.setViewportView(mainPane);
		frame.getContentPane().add(scrollPane);
	}
}
