/*
 * Builds a Swing console for typing statements against the connection held in JDBCInterface.con.
 * Construction creates one Statement and lays out a text field, a history pane and a batch pane,
 * and every button acts on that Statement. Go passes the text to Controller.checkValidation and
 * executes it, then appends one line to JDBCInterface.mainPane. Add Batch passes it to
 * Controller2.checkValidation and queues it. Execute Batch runs the queue, writes one line per
 * update count, and closes the Statement and the window. The frame and text components are public
 * static, so listeners that read them see whichever console was created last.
 */
package eg.edu.alexu.csd.oop.db.view;

import eg.edu.alexu.csd.oop.db.validators.Controller;
import eg.edu.alexu.csd.oop.db.validators.Controller2;
import eg.edu.alexu.csd.oop.jdbc.cs11.StatementAdapter;
import eg.edu.alexu.csd.oop.jdbc.cs11.view.JDBCInterface;
import eg.edu.alexu.csd.oop.jdbc.cs11.view.ResultSetView;

import java.awt.Color;
import java.awt.EventQueue;
import java.awt.Font;
import java.awt.Frame;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.sql.SQLException;
import java.sql.Statement;
import java.util.ArrayList;

import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JScrollPane;
import javax.swing.JTextField;
import javax.swing.JTextPane;
import javax.swing.text.BadLocationException;
import javax.swing.text.Style;
import javax.swing.text.StyleConstants;
import javax.swing.text.StyledDocument;

public class DatabaseConsole
{
  /**
   * Static and reassigned by each initialize, so every console's listeners refer to the newest
   * frame.
   */
  public static JFrame frame;
  public static JTextField txtFieldStatement;
  public static JTextPane lblHistory;
  public static JTextPane lblBatch;
  public static JButton goButton;
  private JLabel lblHint;
  private JButton btnAddBatch;
  private JButton Separator;
  private JButton btnExecuteBatch;
  /**
   * Created once per console. Go, Add Batch, Execute Batch and Clear Batch all use this same
   * object.
   */
  public Statement stmt;
  /**
   * Update counts from the last executeBatch, read by the same index as the batch list.
   */
  public int[] changesArray;
  private JButton clearHistoryBtn;
  private JButton btnClear;
  
  /**
   * Construction runs on the event thread and reads JDBCInterface.con and JDBCInterface.textField.
   * An unchecked exception from that is printed by the catch below, and the window is not made
   * visible.
   */
  public static void main(String[] args)
  {
    EventQueue.invokeLater(new Runnable()
    {
      public void run()
      {
        try
        {
          new DatabaseConsole();
          DatabaseConsole.frame.setVisible(true);
        }
        catch (Exception e)
        {
          e.printStackTrace();
        }
      }
    });
  }
  
  public void keyPressed(KeyEvent e)
  {
    if (e.getKeyCode() == KeyEvent.VK_ENTER) {
      goButton.doClick();
    }
  }
  
  public DatabaseConsole()
  {
    initialize();
  }
  
  private void initialize()
  {
    frame = new JFrame();
    frame.getContentPane().setBackground(Color.BLACK);
    this.frame.setBackground(Color.LIGHT_GRAY);
    this.frame.setBounds(300, 200, 851, 544);
    // EXIT_ON_CLOSE is overridden below with DISPOSE_ON_CLOSE, so closing this window does not
    // end the JVM.
    this.frame.setDefaultCloseOperation(JFrame.EXIT_ON_CLOSE);
    // Null layout: every component below is placed with setBounds in pixels.
    this.frame.getContentPane().setLayout(null);
    this.frame.setDefaultCloseOperation(JFrame.DISPOSE_ON_CLOSE);
    try
    {
      this.stmt = JDBCInterface.con.createStatement();
      // A non-numeric timeout is only printed, and the statement keeps its own.
      this.stmt.setQueryTimeout(Integer.parseInt(JDBCInterface.textField.getText()));
    }
    catch (SQLException | NumberFormatException e1)
    {
      e1.printStackTrace();
    }
    txtFieldStatement = new JTextField();
    this.frame.addWindowListener(new WindowAdapter()
    {
      // Focus is requested once the window opens, because a component that is not yet displayed
      // cannot take focus.
      public void windowOpened(WindowEvent e)
      {
        DatabaseConsole.txtFieldStatement.requestFocus();
      }
    });
    txtFieldStatement.addKeyListener(new KeyAdapter()
    {
      public void keyPressed(KeyEvent arg0)
      {
        // Refills the field with Controller.lastStatement minus its final character; an empty
        // value makes substring throw.
        if (arg0.getKeyCode() == KeyEvent.VK_UP) {
          DatabaseConsole.txtFieldStatement.setText(Controller.lastStatement
            .substring(0, Controller.lastStatement.length() - 1));
        }
      }
    });
    this.lblHint = new JLabel("use Enter to Submit, UP arrow to retype last statement");
    this.lblHint.setFont(new Font("Tahoma", Font.PLAIN, 14));
    this.lblHint.setForeground(Color.GRAY);
    this.lblHint.setBounds(21, 429, 380, 24);
    this.frame.getContentPane().add(this.lblHint);
    txtFieldStatement.setForeground(new Color(50, 205, 50));
    txtFieldStatement.setBackground(Color.DARK_GRAY);
    txtFieldStatement.setFont(new Font("Trebuchet MS", Font.PLAIN, 19));
    txtFieldStatement.setBounds(21, 454, 540, 38);
    this.frame.getContentPane().add(txtFieldStatement);
    txtFieldStatement.setColumns(10);
    txtFieldStatement.setCaretColor(Color.WHITE);
    // The button is held in this local variable. The static goButton field is not assigned here.
    JButton goButton = new JButton("");
    goButton.setBackground(Color.DARK_GRAY);
    goButton.addActionListener(new ActionListener()
    {
      public void actionPerformed(ActionEvent arg0)
      {
        // Stays null unless execute throws SQLException, and picks the failure wording of the
        // history line.
        String failure = null;
        try
        {
          String query = DatabaseConsole.txtFieldStatement.getText();
          // Only SQLException is caught, so an unchecked exception from either call skips the rest
          // of this handler, including the history line.
          Controller.checkValidation(query);
          boolean thereIsAResultSet = DatabaseConsole.this.stmt.execute(DatabaseConsole.txtFieldStatement.getText());
          // True when execute produced a ResultSet. StatementAdapter.result is then passed to
          // ResultSetView, both through its constructor and through its static main.
          if (thereIsAResultSet)
          {
            new ResultSetView(StatementAdapter.result);
            ResultSetView.main(null, StatementAdapter.result);
          }
        }
        catch (SQLException e)
        {
          e.printStackTrace();
          failure = e.getMessage();
        }
        // After an SQLException the history line gives its message; otherwise it depends only on
        // whether the first word is SELECT, not on what execute returned.
        String operation = DatabaseConsole.txtFieldStatement.getText().split(" +")[0];
        String newLine = "";
        if (failure != null) {
          newLine = operation + " failed : " + failure + "\n";
        } else if (operation.equalsIgnoreCase("SELECT")) {
          newLine = operation + " returned : " + true + " ( contains ResultSet )\n";
        } else {
          newLine = operation + " returned : " + false + " ( doesnt contains ResultSet )\n";
        }
        StyledDocument doc = JDBCInterface.mainPane.getStyledDocument();
        // The line text doubles as the style name. Magenta marks single statements, and the batch
        // handler uses blue.
        Style style = JDBCInterface.mainPane.addStyle(newLine, null);
        StyleConstants.setForeground(style, Color.MAGENTA);
        JDBCInterface.mainPane.setVisible(true);
        // The console is iconified after every Go, whether the statement succeeded or failed.
        DatabaseConsole.frame.setState(Frame.ICONIFIED);
        try
        {
          // Inserting at getLength appends after earlier lines. That offset is always in range, so
          // the catch only satisfies the checked exception.
          doc.insertString(doc.getLength(), newLine, style);
        }
        catch (BadLocationException e)
        {
          e.printStackTrace();
        }
        // Runs after every Go, including failed ones.
        Controller.prepareLabelsAndIcons();
      }
    });
    goButton.setBounds(560, 454, 64, 38);
    this.frame.getContentPane().add(goButton);
    goButton.setIcon(new ImageIcon("src/ImagesDB/goIcon.png"));
    // The text field has no ActionListener, so Enter in it activates this default button. That
    // gives the Enter behaviour the hint describes.
    this.frame.getRootPane().setDefaultButton(goButton);
    lblHistory = new JTextPane();
    lblHistory.setFont(new Font("Trebuchet MS", Font.PLAIN, 19));
    lblHistory.setForeground(new Color(0, 128, 0));
    lblHistory.setBackground(Color.BLACK);
    lblHistory.setBounds(21, 11, 396, 422);
    lblHistory.setEditable(false);
    
    // The pane's own bounds give way to the scroll pane's viewport. The scroll pane's bounds
    // decide what is shown.
    JScrollPane scrollPane = new JScrollPane();
    scrollPane.setBounds(21, 31, 396, 401);
    scrollPane.setViewportBorder(null);
    scrollPane.setBorder(null);
    scrollPane.setViewportView(lblHistory);
    scrollPane.setAutoscrolls(true);
    this.frame.getContentPane().add(scrollPane);
    
    this.btnAddBatch = new JButton("Add Batch");
    this.btnAddBatch.setForeground(Color.GREEN);
    this.btnAddBatch.setBackground(Color.DARK_GRAY);
    this.btnAddBatch.addActionListener(new ActionListener()
    {
      public void actionPerformed(ActionEvent arg0)
      {
        try
        {
          // If the check throws SQLException, addBatch is skipped, but the labels are still
          // refreshed below. The queued text is trimmed, so the batch split at execution starts at
          // the first word.
          Controller2.checkValidation(DatabaseConsole.txtFieldStatement.getText());
          DatabaseConsole.this.stmt.addBatch(DatabaseConsole.txtFieldStatement.getText().trim());
        }
        catch (SQLException e)
        {
          e.printStackTrace();
        }
        Controller2.prepareLabelsAndIcons();
      }

	
    });
    this.btnAddBatch.setFont(new Font("Tahoma", Font.PLAIN, 13));
    this.btnAddBatch.setBounds(622, 454, 105, 38);
    this.frame.getContentPane().add(this.btnAddBatch);
    
    JScrollPane scrollPane_1 = new JScrollPane();
    scrollPane_1.setViewportBorder(null);
    scrollPane_1.setBorder(null);
    scrollPane_1.setAutoscrolls(true);
    scrollPane_1.setBounds(445, 31, 388, 401);
    this.frame.getContentPane().add(scrollPane_1);
    
    lblBatch = new JTextPane();
    scrollPane_1.setViewportView(lblBatch);
    lblBatch.setForeground(Color.BLUE);
    lblBatch.setFont(new Font("Trebuchet MS", Font.PLAIN, 19));
    lblBatch.setEditable(false);
    lblBatch.setBackground(Color.BLACK);
    
    this.Separator = new JButton("");
    this.Separator.setBounds(419, 0, 5, 443);
    this.frame.getContentPane().add(this.Separator);
    
    this.btnExecuteBatch = new JButton("<html> Excute<br/>Batch</html>");
    this.btnExecuteBatch.addActionListener(new ActionListener()
    {
      public void actionPerformed(ActionEvent arg0)
      {
        try
        {
          JDBCInterface.mainPane.setVisible(true);
          // The update counts are paired by index with the statement's batch, which assumes both
          // hold the batch in the same order.
          ArrayList<String> batch = ((StatementAdapter) DatabaseConsole.this.stmt).batch;
          DatabaseConsole.this.changesArray = DatabaseConsole.this.stmt.executeBatch();
          for (int i = 0; i < batch.size(); i++)
          {
            String operation = batch.get(i).split(" +")[0];
            // Example: a queued 'INSERT INTO t VALUES (1)' with count 1 writes 'INSERT returned :
            // 1'.
            String newLine = operation + " returned : " + DatabaseConsole.this.changesArray[i] + '\n';
            StyledDocument doc = JDBCInterface.mainPane.getStyledDocument();
            Style style = JDBCInterface.mainPane.addStyle(newLine, null);
            StyleConstants.setForeground(style, Color.BLUE);
            try
            {
              doc.insertString(doc.getLength(), newLine, style);
            }
            catch (BadLocationException e)
            {
              e.printStackTrace();
            }
          }
          // Clears the statement's own list, the one read above, and the matching pane.
          batch.clear();
          lblBatch.setText("");
          // After close the Statement cannot be used again, so the console is closed as well.
          // WINDOW_CLOSING applies the dispose-on-close setting.
          DatabaseConsole.this.stmt.close();
          DatabaseConsole.frame.dispatchEvent(new WindowEvent(DatabaseConsole.frame, WindowEvent.WINDOW_CLOSING));
        }
        catch (SQLException e)
        {
          e.printStackTrace();
        }
      }
    });
    this.btnExecuteBatch.setForeground(Color.GREEN);
    this.btnExecuteBatch.setBackground(Color.DARK_GRAY);
    this.btnExecuteBatch.setFont(new Font("Tahoma", Font.PLAIN, 13));
    this.btnExecuteBatch.setBounds(726, 454, 99, 38);
    this.frame.getContentPane().add(this.btnExecuteBatch);
    
    this.clearHistoryBtn = new JButton("Clear Queries History");
    this.clearHistoryBtn.addActionListener(new ActionListener()
    {
      public void actionPerformed(ActionEvent arg0)
      {
        // Empties only this console's history pane. Lines already written to
        // JDBCInterface.mainPane stay.
        lblHistory.setText("");
      }
    });
    this.clearHistoryBtn.setForeground(Color.RED);
    this.clearHistoryBtn.setBackground(Color.DARK_GRAY);
    this.clearHistoryBtn.setBounds(21, 0, 380, 23);
    this.frame.getContentPane().add(this.clearHistoryBtn);
    
    this.btnClear = new JButton("Clear Batch");
    this.btnClear.addActionListener(new ActionListener()
    {
      public void actionPerformed(ActionEvent arg0)
      {
        try
        {
          // The batch pane is cleared only when clearBatch succeeds, so it stays in step with the
          // statement's queue.
          DatabaseConsole.this.stmt.clearBatch();
          lblBatch.setText("");
        }
        catch (SQLException e)
        {
          e.printStackTrace();
        }
      }
    });
    this.btnClear.setForeground(Color.RED);
    this.btnClear.setBackground(Color.DARK_GRAY);
    this.btnClear.setBounds(445, 0, 380, 23);
    this.frame.getContentPane().add(this.btnClear);
  }
}
