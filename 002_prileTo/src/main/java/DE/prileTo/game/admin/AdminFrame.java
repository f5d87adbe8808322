package DE.prileTo.game.admin;

import java.awt.AWTEvent;
import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Font;
import java.awt.Insets;
import java.awt.Point;
import java.awt.SystemColor;
import java.awt.Toolkit;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.WindowEvent;
import java.sql.Connection;
import java.sql.SQLException;
import java.util.Properties;

import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JMenu;
import javax.swing.JMenuBar;
import javax.swing.JMenuItem;
import javax.swing.JRadioButton;
import javax.swing.JScrollPane;
import javax.swing.JSplitPane;
import javax.swing.JTable;
import javax.swing.JToolBar;
import javax.swing.ListSelectionModel;
import javax.swing.event.ListSelectionEvent;
import javax.swing.table.DefaultTableModel;

/**
 * This class contains all the GUI stuff of the admin client.  
 *
 */

public class AdminFrame extends JFrame {
  /**
   * Sentinel for waitForUpdate. While waitForUpdate holds this value, updateTable does nothing, so
   * auto refresh is off.
   */
  static final long NOUPDATE = 9223372036854775765L;	
  transient Object app;
  private Properties props;
  private String tableName;
  private String keyName;
  private String blobName;
  private Connection con = null;
  private int blobwidth;
  /**
   * Starts at NOUPDATE, so no refresh happens until something assigns another value. It is
   * volatile so a write from another thread is seen here without locking.
   */
  volatile long waitForUpdate = NOUPDATE; 
  BorderLayout borderLayout1 = new BorderLayout();
  JMenuBar menuBar1 = new JMenuBar();
  JMenu menuFile = new JMenu();
  JMenuItem menuFileExit = new JMenuItem();
  JMenu menuHelp = new JMenu();
  JMenuItem menuHelpAbout = new JMenuItem();
  JLabel statusBar = new JLabel();
  JMenuItem logInMenu = new JMenuItem();
  JToolBar jToolBar1 = new JToolBar();
  FlowLayout flowLayout1 = new FlowLayout();
  JRadioButton userButton = new JRadioButton();
  JRadioButton gameButton = new JRadioButton();
  JRadioButton accountButton = new JRadioButton();
  JRadioButton payButton = new JRadioButton();
  JSplitPane jSplitPane1 = new JSplitPane();
  JTable globalTable = new JTable();
  ListSelectionModel globalSelection = globalTable.getSelectionModel();
  JTable journalTable = new JTable();
  JScrollPane scrollpane1;
  JScrollPane scrollpane2;
  JButton logInButton = new JButton();
  JButton logOutButton = new JButton();
  JRadioButton logButton = new JRadioButton();
  JMenuItem autoRefreshMenu = new JMenuItem();
  JMenuItem logOutMenu = new JMenuItem();
  JMenu jMenu1 = new JMenu();
  JMenuItem userMenu = new JMenuItem();
  JMenuItem accountMenu = new JMenuItem();
  JMenuItem gameMenu = new JMenuItem();
  JMenuItem payMenu = new JMenuItem();
  JMenuItem logMenu = new JMenuItem();
  
  ImageIcon logInImage = new ImageIcon(getClass().getResource("/image/admin/open.gif"));
  ImageIcon logOutImage = new ImageIcon(getClass().getResource("/image/admin/close.gif"));
  ImageIcon userImage = new ImageIcon(getClass().getResource("/image/admin/user.gif"));
  ImageIcon accountImage = new ImageIcon(getClass().getResource("/image/admin/account.gif"));
  ImageIcon gameImage = new ImageIcon(getClass().getResource("/image/admin/game.gif"));
  ImageIcon payImage = new ImageIcon(getClass().getResource("/image/admin/pay.gif"));
  ImageIcon logInImageO = new ImageIcon(getClass().getResource("/image/admin/openO.gif"));
  ImageIcon logOutImageO = new ImageIcon(getClass().getResource("/image/admin/closeO.gif"));
  ImageIcon userImageO = new ImageIcon(getClass().getResource("/image/admin/userO.gif"));
  ImageIcon accountImageO = new ImageIcon(getClass().getResource("/image/admin/accountO.gif"));
  ImageIcon gameImageO = new ImageIcon(getClass().getResource("/image/admin/gameO.gif"));
  ImageIcon payImageO = new ImageIcon(getClass().getResource("/image/admin/payO.gif"));
  ImageIcon userImageS = new ImageIcon(getClass().getResource("/image/admin/userS.gif"));
  ImageIcon accountImageS = new ImageIcon(getClass().getResource("/image/admin/accountS.gif"));
  ImageIcon gameImageS = new ImageIcon(getClass().getResource("/image/admin/gameS.gif"));
  ImageIcon payImageS = new ImageIcon(getClass().getResource("/image/admin/payS.gif"));

  
/**
 * Creates a GUI AdminFrame without properties and application.
 */
	public AdminFrame() {
		this(new Properties(), null);
	}
  
/**
 * Creates a GUI AdminFrame. 
 */	
  public AdminFrame(Properties props, AdminApp app) {
    this.app = app;
    this.props = props;
    // "admin.blobwd" must hold a decimal integer (400 without it). It is parsed before the try
    // block, so a malformed value stops construction. The value is the starting width of the blob
    // column in both tables.
    this.blobwidth = Integer.parseInt(props.getProperty("admin.blobwd", "400"));
    // Lets processWindowEvent receive window events without a registered WindowListener, so
    // closing the window can end the program.
    enableEvents(AWTEvent.WINDOW_EVENT_MASK);
    // Order matters here. setIcons and computeStates work on the buttons and menus that jbInit
    // configures. An exception is only printed, and the frame is still returned, possibly half
    // built.
    try {
      jbInit();
      setIcons();
      computeStates();
    }
    catch(Exception e) {
      e.printStackTrace();
    }
  }
  
 /**
 * Initializes the admin frame.
 */
  private void jbInit() throws Exception {
    this.getContentPane().setLayout(borderLayout1);
    this.setSize(new Dimension(640, 480));
    this.setTitle("ECasino Admin Client");
    statusBar.setText("Offline");
    logInMenu.setText("Log On...");
    flowLayout1.setHgap(0);
    flowLayout1.setAlignment(FlowLayout.LEFT);
    flowLayout1.setVgap(0);
    jToolBar1.setLayout(flowLayout1);
    // Auto resize is off so an explicit column width, such as the saved blob width, is kept. Wide
    // tables scroll sideways instead of squeezing their columns.
    globalTable.setAutoResizeMode(JTable.AUTO_RESIZE_OFF);
    globalTable.setMinimumSize(new Dimension(100, 100));
    journalTable.setAutoResizeMode(JTable.AUTO_RESIZE_OFF);
    journalTable.setMinimumSize(new Dimension(100, 100));
    jSplitPane1.setOrientation(JSplitPane.VERTICAL_SPLIT);
    // These two tables are placeholders. The add calls near the end of jbInit replace them with
    // their scroll panes.
    jSplitPane1.setBottomComponent(journalTable);
    jSplitPane1.setTopComponent(globalTable);
    jSplitPane1.setLastDividerLocation(300);
    jSplitPane1.setDividerSize(3);
    menuFile.setText("File");
    menuFileExit.setText("Exit");
    menuFileExit.addActionListener(new ActionListener() {
      public void actionPerformed(ActionEvent e) {
        fileExit_actionPerformed(e);
      }
    });
    menuHelp.setText("Help");
    menuHelpAbout.setText("About");
    menuHelpAbout.addActionListener(new ActionListener() {
      public void actionPerformed(ActionEvent e) {
        helpAbout_actionPerformed(e);
      }
    });
    // The Messages button and menu are never enabled. computeStates keeps logButton disabled in
    // both states, and logMenu follows it.
    logButton.setEnabled(false);
    logMenu.setEnabled(false);
    jToolBar1.setForeground(new Color(97, 0, 0));
    logInButton.setMargin(new Insets(2, 4, 2, 14));
    logOutButton.setMargin(new Insets(2, 4, 2, 14));
    userButton.setMargin(new Insets(2, 4, 2, 14));
    accountButton.setMargin(new Insets(2, 4, 2, 14));
    gameButton.setMargin(new Insets(2, 4, 2, 14));
    payButton.setMargin(new Insets(2, 4, 2, 14));
    menuFile.add(logInMenu);
    menuFile.add(logOutMenu);
    menuFile.add(autoRefreshMenu);
    menuFile.addSeparator();
    menuFile.add(menuFileExit);
    menuFile.addSeparator();
    menuHelp.add(menuHelpAbout);
    menuBar1.add(menuFile);
    menuBar1.add(jMenu1);
    menuBar1.add(menuHelp);
    this.setJMenuBar(menuBar1);
    this.getContentPane().add(statusBar, BorderLayout.SOUTH);
    this.getContentPane().add(jToolBar1, BorderLayout.NORTH);
    jToolBar1.add(logInButton, null);
    jToolBar1.add(logOutButton, null);
    jToolBar1.add(userButton, null);
    jToolBar1.add(accountButton, null);
    jToolBar1.add(gameButton, null);
    jToolBar1.add(payButton, null);
    jToolBar1.add(logButton, null);
    this.getContentPane().add(jSplitPane1, BorderLayout.CENTER);
    scrollpane1 = JTable.createScrollPaneForTable (globalTable);
    scrollpane2 = JTable.createScrollPaneForTable (journalTable);    
    jToolBar1.setBackground(SystemColor.info);
    jToolBar1.setFont(new Font("Dialog", 1, 12));
    logMenu.setText("Messages");
    payMenu.setText("Banking");
    payMenu.addActionListener(new ActionListener() {
      public void actionPerformed(ActionEvent e) {
        payMenu_actionPerformed(e);
      }
    });
    gameMenu.setText("Games");
    gameMenu.addActionListener(new ActionListener() {
      public void actionPerformed(ActionEvent e) {
        gameMenu_actionPerformed(e);
      }
    });
    accountMenu.setText("Accounting");
    accountMenu.addActionListener(new ActionListener() {
      public void actionPerformed(ActionEvent e) {
        accountMenu_actionPerformed(e);
      }
    });
    userMenu.setText("Users");
    userMenu.addActionListener(new ActionListener() {
      public void actionPerformed(ActionEvent e) {
        userMenu_actionPerformed(e);
      }
    });
    jMenu1.setText("Tables");
    logOutMenu.setText("Log Off");
    logOutMenu.addActionListener(new ActionListener() {
      public void actionPerformed(ActionEvent e) {
        logOutMenu_actionPerformed(e);
      }
    });
    autoRefreshMenu.setText("AutoRefresh...");
    autoRefreshMenu.addActionListener(new ActionListener() {
      public void actionPerformed(ActionEvent e) {
        autoRefreshMenu_actionPerformed(e);
      }
    });
    logInMenu.addActionListener(new java.awt.event.ActionListener() {
      public void actionPerformed(ActionEvent e) {
        logInMenu_actionPerformed(e);
      }
    });
    logButton.setLabel("Messages");
    logButton.setBorderPainted(false);
    logButton.setToolTipText("View general messages");
    gameButton.setLabel("Games");
    gameButton.setRolloverEnabled(true);
    gameButton.setBorderPainted(false);
    gameButton.setToolTipText("View game entries");
    gameButton.addActionListener(new java.awt.event.ActionListener() {
      public void actionPerformed(ActionEvent e) {
        gameButton_actionPerformed(e);
      }
    });
    accountButton.setLabel("Accounts");
    accountButton.setRolloverEnabled(true);
    accountButton.setBorderPainted(false);
    accountButton.setToolTipText("View users and their account balance");
    accountButton.addActionListener(new java.awt.event.ActionListener() {
      public void actionPerformed(ActionEvent e) {
        accountButton_actionPerformed(e);
      }
    });
    userButton.setLabel("Users");
    userButton.setRolloverEnabled(true);
    userButton.setBorderPainted(false);
    userButton.setToolTipText("View users and their personal data");
    userButton.addActionListener(new java.awt.event.ActionListener() {
      public void actionPerformed(ActionEvent e) {
        userButton_actionPerformed(e);
      }
    });
    payButton.setLabel("Banking");
    payButton.setRolloverEnabled(true);
    payButton.setBorderPainted(false);
    payButton.setToolTipText("View deposit and withdrawal entries");
    payButton.addActionListener(new java.awt.event.ActionListener() {
      public void actionPerformed(ActionEvent e) {
        payButton_actionPerformed(e);
      }
    });
    logOutButton.setLabel("Lock");
    logOutButton.setRolloverEnabled(true);
    logOutButton.setBorderPainted(false);
    logOutButton.setToolTipText("Log off from Admin Client (locking)");
    logOutButton.addActionListener(new java.awt.event.ActionListener() {
      public void actionPerformed(ActionEvent e) {
        logOutButton_actionPerformed(e);
      }
    });
    logInButton.setLabel("SignOn");
    logInButton.setRolloverEnabled(true);
    logInButton.setBorderPainted(false);
    logInButton.setToolTipText("Log into Admin Client with a valid Admin password");
    logInButton.addActionListener(new java.awt.event.ActionListener() {
      public void actionPerformed(ActionEvent e) {
        logInButton_actionPerformed(e);
      }
    });
    globalSelection.addListSelectionListener(new javax.swing.event.ListSelectionListener() {
      public void valueChanged(ListSelectionEvent e) {
        globalSelection_valueChanged(e);
      }
    });
    scrollpane1.setPreferredSize (new Dimension (640, 100));
    scrollpane1.setMinimumSize (new Dimension (454, 100));
    scrollpane2.setPreferredSize (new Dimension (640, 100));
    scrollpane2.setMinimumSize (new Dimension (452, 100));
    // Adding with "top" and "bottom" replaces the bare tables set earlier, so the scroll panes and
    // headers are what is shown.
    jSplitPane1.add (scrollpane1, "top");
    jSplitPane1.add (scrollpane2, "bottom");
    jMenu1.add(userMenu);
    jMenu1.add(accountMenu);
    jMenu1.addSeparator();
    jMenu1.add(gameMenu);
    jMenu1.add(payMenu);
    jMenu1.addSeparator();
    jMenu1.add(logMenu);
  }
  
  
 /**
 * Compute the menu and toolbar items according to the state of the application.
 */
  public void computeStates() {
	// Log into DB? If yes, disable login button or vice versa...
    if (CasinoDbTable.checkConnection(con)) {
      userButton.setEnabled(true);
      gameButton.setEnabled(true);
      accountButton.setEnabled(true);
      logInButton.setEnabled(false);
      logOutButton.setEnabled(true);
      payButton.setEnabled(true);
      logButton.setEnabled(false);
      statusBar.setText("Connected");
    }
    else {
      userButton.setEnabled(false);
      gameButton.setEnabled(false);
      accountButton.setEnabled(false);
      logInButton.setEnabled(true);
      logOutButton.setEnabled(false);
      payButton.setEnabled(false);
      logButton.setEnabled(false);
      statusBar.setText("Offline");
      // Going offline clears the highlighted table button.
      selectIcon(null);
    }
	// Enable menu items like their toolbar buttons...
    logInMenu.setEnabled(logInButton.isEnabled());
    logOutMenu.setEnabled(logOutButton.isEnabled());
    userMenu.setEnabled(userButton.isEnabled());
    gameMenu.setEnabled(gameButton.isEnabled());
    accountMenu.setEnabled(accountButton.isEnabled());
    payMenu.setEnabled(payButton.isEnabled());
    logMenu.setEnabled(logButton.isEnabled());
  }
  
 /**
 * Deselect the icon.
 */
  private void deselectIcon(JRadioButton button) {
    if (button != null) {
	  button.setSelected(false);
      button.setForeground(SystemColor.controlText);
      // Style 0 is plain. selectIcon uses style 1, bold, for the chosen button.
      button.setFont(new Font("Dialog", 0, 11));
	}
  }

 /**
 * Select the icon and deselect the others...
 */
  private void selectIcon(JRadioButton button) {
    // There is no ButtonGroup, so exclusivity is done by hand. Only the four table buttons take
    // part. A null argument just clears all four.
    deselectIcon(userButton);
    deselectIcon(accountButton);
    deselectIcon(gameButton);
    deselectIcon(payButton);
    if (button != null) {
      button.setSelected(true);
      button.setForeground(new Color(96,0,0));
      button.setFont(new Font("Dialog", 1, 11));
    }
  }
  
 /**
 * Assign the icon images to the buttons.
 */
  private void setIcons() {
	// Unselected Icons...
    logInButton.setIcon(logInImage);
    logOutButton.setIcon(logOutImage);
    userButton.setIcon(userImage);
    accountButton.setIcon(accountImage);
    gameButton.setIcon(gameImage);
    payButton.setIcon(payImage);
	// Rollover Icons...
    logInButton.setRolloverIcon(logInImageO);
    logOutButton.setRolloverIcon(logOutImageO);
    userButton.setRolloverIcon(userImageO);
    accountButton.setRolloverIcon(accountImageO);
    gameButton.setRolloverIcon(gameImageO);
    payButton.setRolloverIcon(payImageO);
	// Selected Icons...
    userButton.setSelectedIcon(userImageS);
    accountButton.setSelectedIcon(accountImageS);
    gameButton.setSelectedIcon(gameImageS);
    payButton.setSelectedIcon(payImageS);
  }
  
 /**
 * Request password from administrator and try to open a DB connection with admin privileges.
 */
  public void logIn() {
  	// Get Password from modal dialog...
    PasswordDialog pd = new PasswordDialog(this, "Admin Client Authentication", true);
    // The dialog size is capped to the screen so the centred position never goes negative. For
    // example, a 300x200 dialog on a 1024x768 screen lands at (362, 284).
    Dimension ssz = Toolkit.getDefaultToolkit().getScreenSize();
    Dimension fsz = pd.getSize();
    if (fsz.height > ssz.height)
      fsz.height = ssz.height;
    if (fsz.width > ssz.width)
      fsz.width = ssz.width;
    pd.setLocation((ssz.width - fsz.width)/2, (ssz.height - fsz.height)/2);
    // The dialog is modal, so show blocks and getPassword reads what was entered. A null password,
    // for example after cancelling, is passed on as null.
    pd.show();
    String passwd = pd.getPassword();
    if (passwd != null)
      passwd = passwd.toUpperCase();	// uppercase password
    String url = (String)props.get ("admin.url");
    String driverName = (String)props.get ("admin.driver");
    String user = (String)props.get ("admin.user");
    
	// Try to log in...
 	con = CasinoDbTable.createConnection(url, driverName, user, passwd);
	// Enable tool- and menubar...
    computeStates();
  }

 /**
 * Create / replace the top table content.
 */
  public synchronized void showGlobalTable (String tableName, String keyName, String blobName) {
	// If a blob column is already visible - record current column width...
    if (globalTable.getModel() instanceof CasinoDbTable)
      blobwidth = globalTable.getColumnModel().getColumn(((CasinoDbTable)globalTable.getModel()).getBlobColumn()).getWidth();
	
    if (tableName != null) {
      // A selection survives only when the same table is shown again with exactly one row
      // selected. It is restored by row index, not by key.
      int select = -1;
      if (tableName.equals(this.tableName) && (globalTable.getSelectedRowCount() == 1)) {
        select = globalTable.getSelectedRow();
      }
      this.tableName = tableName;
      this.keyName = keyName;
      this.blobName = blobName;
	  
	  // A lost connection brings up the password dialog. The table is then loaded with whatever
	  // connection results.
	  if (!CasinoDbTable.checkConnection(con))
        logIn();	// try to (re-) login
	  
	  // Fetch keys of table
      CasinoDbKeys keys = new CasinoDbKeys(con, tableName, keyName, blobName);
      globalTable.setModel(keys);
	  // Restore recorded width of blob column
      globalTable.getColumnModel().getColumn(keys.getBlobColumn()).setPreferredWidth(blobwidth);
      if (select != -1 && select < keys.getRowCount())
        globalTable.setRowSelectionInterval (select, select);
    }
    else {
      this.tableName = null;
	  this.keyName = null;
	  this.blobName = null;
      // An empty 0x0 model is not a CasinoDbTable, so the width bookkeeping above skips it on the
      // next call.
      globalTable.setModel(new DefaultTableModel(0, 0));
    }
  }
  
 /**
 * Refresh global table content...
 */
  public synchronized void updateTable() {
    // A refresh needs a shown table, a live connection and auto refresh switched on. Like the show
    // methods it is synchronized on the frame, so it cannot interleave with them.
    if (tableName != null && keyName != null && blobName != null && CasinoDbTable.checkConnection(con) && waitForUpdate != NOUPDATE) {
      statusBar.setText("Connection Busy");
      // The status text reads "Connection Busy" only while the table reloads.
      showGlobalTable(tableName, keyName, blobName);
      statusBar.setText("Connected");
    }
  }
  
 /**
 * Create / replace the bottom table content.
 */
  public synchronized void showJournalTable (String key) {
    // If the blob column is already visible - record current column width...
    if (globalTable.getModel() instanceof CasinoDbTable)
	  blobwidth = globalTable.getColumnModel().getColumn(((CasinoDbTable)globalTable.getModel()).getBlobColumn()).getWidth();
    if (key != null) {

	  if (!CasinoDbTable.checkConnection(con))
       	logIn();	// try to (re-) login
      
	  // Show journal entries for the selected key...
      CasinoDbJournal jour = new CasinoDbJournal(con, tableName, keyName, key, blobName);
      journalTable.setModel(jour);
      journalTable.getColumnModel().getColumn(jour.getBlobColumn()).setPreferredWidth(blobwidth);
    }
    else {
      // if no row in global table is selected remove journal table content as well...
	  journalTable.setModel(new DefaultTableModel(0, 0));
    }
  }

 /**
 * Exits the application.
 */
  public void fileExit_actionPerformed(ActionEvent e) {
    System.exit(0);
  }

 /**
 * Show the "Help/About" box...
 */
  public void helpAbout_actionPerformed(ActionEvent e) {
    AdminFrame_AboutBox dlg = new AdminFrame_AboutBox(this);
    Dimension dlgSize = dlg.getPreferredSize();
    Dimension frmSize = getSize();
    Point loc = getLocation();
    // Centres the dialog over the frame, not the screen. For example, a 640x480 frame at (100,50)
    // with a 300x200 dialog gives (270, 190).
    dlg.setLocation((frmSize.width - dlgSize.width) / 2 + loc.x, (frmSize.height - dlgSize.height) / 2 + loc.y);
    // Modal, so the frame stays blocked until the box is closed.
    dlg.setModal(true);
    dlg.show();
  }

 /**
 * Overridden so we can exit when window is closed
 */
  protected void processWindowEvent(WindowEvent e) {
    super.processWindowEvent(e);
    // The default handling runs first. Closing the window then ends the whole process.
    if (e.getID() == WindowEvent.WINDOW_CLOSING) {
      fileExit_actionPerformed(null);
    }
  }

 /**
 * Called if another row in the global table is selected.
 */
  void globalSelection_valueChanged(ListSelectionEvent e) {
    int n = globalTable.getSelectedRowCount();
    // The journal shows only for a single selected row. No selection, several rows or a
    // non-database model all clear it. The key column must hold String values because of the cast.
    if (n == 1 && globalTable.getModel() instanceof CasinoDbTable) {
      int idx = globalTable.getSelectedRow();
      String key = (String)globalTable.getValueAt(idx, ((CasinoDbTable)globalTable.getModel()).getKeyColumn());
      showJournalTable(key);
	}
    else {
      showJournalTable(null);
    }
  }
  
 /**
 * Called if the login button is clicked.
 */
  void logInButton_actionPerformed(ActionEvent e) {
    logIn();
  }

 /**
 * Called if the logout button is clicked.
 */
  void logOutButton_actionPerformed(ActionEvent e) {
    // Logging off closes the connection. computeStates then sees no connection and switches to
    // offline.
    try {
      if (con != null)
        con.close();
    } catch (SQLException ex) {
    }
    con = null;
    computeStates();
    // The journal is cleared before the top table is emptied.
    showJournalTable(null);
    showGlobalTable(null, null, null);
  }

 /**
 * Called if the user table button is clicked.
 */
  void userButton_actionPerformed(ActionEvent e) {
	selectIcon(userButton);
    // These table and column names are passed unchanged to the database classes and must match the
    // schema.
    showGlobalTable("USERDB", "Username", "Userdata");	// User Table with primary key Username and data in column Userdata
  }

 /**
 * Called if the account table button is clicked.
 */
  void accountButton_actionPerformed(ActionEvent e) {
    selectIcon(accountButton);
    showGlobalTable("ACCOUNTDB", "Username", "Balance");	// Account Table with primary key Username and balance in column Balance
  }

 /**
 * Called if the game table button is clicked.
 */
  void gameButton_actionPerformed(ActionEvent e) {
	selectIcon(gameButton);
    showGlobalTable("GAMEDB", "Ticket", "Game");	// Game Table with primary key Ticket and data in column Game
  }

 /**
 * Called if the pay table button is clicked.
 */
  void payButton_actionPerformed(ActionEvent e) {
	selectIcon(payButton);
    showGlobalTable("PAYDB", "Certificate", "User");	// Pay Table with primary key Certificate and data in column User
  }

 /**
 * Called if the auto refresh menu is clicked.
 */
  void autoRefreshMenu_actionPerformed(ActionEvent e) {
  	// Show the non-modal auto refresh dialog centered on the screen
    RefreshDialog rd = new RefreshDialog(this, "Admin Client Auto Refresh", false);
    Dimension ssz = Toolkit.getDefaultToolkit().getScreenSize();
    Dimension fsz = rd.getSize();
    if (fsz.height > ssz.height)
      fsz.height = ssz.height;
    if (fsz.width > ssz.width)
      fsz.width = ssz.width;
    rd.setLocation((ssz.width - fsz.width)/2, (ssz.height - fsz.height)/2);
    rd.show();
  }

 /**
 * Called if the login menu item is clicked.
 */
  void logInMenu_actionPerformed(ActionEvent e) {
    logInButton_actionPerformed(e);
  }

 /**
 * Called if the logout menu item is clicked.
 */
  void logOutMenu_actionPerformed(ActionEvent e) {
    logOutButton_actionPerformed(e);
  }

 /**
 * Called if the user table menu item is clicked.
 */
  void userMenu_actionPerformed(ActionEvent e) {
    userButton_actionPerformed(e);
  }

 /**
 * Called if the account table menu item is clicked.
 */
  void accountMenu_actionPerformed(ActionEvent e) {
    accountButton_actionPerformed(e);
  }
  
 /**
 * Called if the game table menu item is clicked.
 */
  void gameMenu_actionPerformed(ActionEvent e) {
    gameButton_actionPerformed(e);
  }

 /**
 * Called if the pay table menu item is clicked.
 */
  void payMenu_actionPerformed(ActionEvent e) {
    payButton_actionPerformed(e);
  }
}
