package DE.prileTo.game.admin;

import java.io.ByteArrayInputStream;
import java.io.ObjectInputStream;
import java.sql.Blob;
import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.ResultSet;
import java.sql.ResultSetMetaData;
import java.sql.Statement;
import java.util.Vector;

import javax.swing.table.AbstractTableModel;

/**
 * A table model holding the result of one query on a casino table.
 * The blob column shows the stored object; a deleted version has none.
 */
public abstract class CasinoDbTable extends AbstractTableModel {

  private String[] titles;
  private Vector rows = new Vector();
  private int keyColumn;
  private int blobColumn;

  /**
   * Runs the query of the subclass and keeps its rows.
   * Without a connection, or if the query fails, the table has no rows.
   */
  public CasinoDbTable (Connection connection, String table,
                        String keyTitle, String keyValue, String blobTitle) {
    titles = new String[] {keyTitle, blobTitle};
    try {
      Statement stmt = connection.createStatement();
      ResultSet rs = stmt.executeQuery(getQuery(table, keyTitle, keyValue, blobTitle));
      ResultSetMetaData md = rs.getMetaData();
      String[] names = new String[md.getColumnCount()];
      for (int i = 0; i < names.length; i++)
        names[i] = md.getColumnLabel(i+1);
      while (rs.next()) {
        Object[] row = new Object[names.length];
        for (int i = 0; i < names.length; i++)
          row[i] = names[i].equals(blobTitle) ? toObject(rs.getObject(i+1)) : rs.getObject(i+1);
        rows.addElement(row);
      }
      stmt.close();
      titles = names;
    } catch (Exception e) {
      System.out.println("Table "+table+" not read: "+e);
    }
    for (int i = 0; i < titles.length; i++) {
      if (titles[i].equals(keyTitle)) keyColumn = i;
      if (titles[i].equals(blobTitle)) blobColumn = i;
    }
  }

  /** Answers the SQL query that fills this table. */
  protected abstract String getQuery
    (String table, String keyTitle, String keyValue, String blobTitle);

  /** Answers the text of a stored object, or null for none. */
  private static String toObject (Object blob) throws Exception {
    if (blob instanceof Blob)
      blob = ((Blob)blob).getBytes(1, (int)((Blob)blob).length());
    if (!(blob instanceof byte[]))
      return null;
    ObjectInputStream in = new ObjectInputStream(new ByteArrayInputStream((byte[])blob));
    Object o = in.readObject();
    in.close();
    return String.valueOf(o);
  }

  public int getKeyColumn() {
    return keyColumn;
  }

  public int getBlobColumn() {
    return blobColumn;
  }

  public int getRowCount() {
    return rows.size();
  }

  public int getColumnCount() {
    return titles.length;
  }

  public String getColumnName(int column) {
    return titles[column];
  }

  public Object getValueAt(int row, int column) {
    return ((Object[])rows.elementAt(row))[column];
  }

  /** Answers true for an open connection. */
  public static boolean checkConnection(Connection con) {
    try {
      return con != null && !con.isClosed();
    } catch (Exception e) {
      return false;
    }
  }

  /**
   * Opens a connection to the database.
   * @return the connection, or null without a password or if it fails.
   */
  public static Connection createConnection(String url, String driverName, String user, String passwd) {
    if (passwd == null)
      return null;
    try {
      Class.forName(driverName);
      return DriverManager.getConnection(url, user, passwd);
    } catch (Exception e) {
      System.out.println("No connection to "+url+": "+e);
      return null;
    }
  }
}
