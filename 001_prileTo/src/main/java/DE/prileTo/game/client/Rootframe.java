package DE.prileTo.game.client;

import DE.prileTo.game.payment.CashierScreen;
import DE.prileTo.game.roulette.RouletteScreen;
import DE.prileTo.mmedia.FixedPanel;
import DE.prileTo.mmedia.MediaLocator;

import borland.jbcl.control.DecoratedFrame;

import java.awt.BorderLayout;
import java.awt.CardLayout;
import java.awt.Color;
import java.awt.Cursor;
import java.awt.Dimension;
import java.awt.Image;
import java.awt.SystemColor;
import java.awt.event.WindowEvent;

/**
 *	Main window; all screens are switched within this frame
 **/
public class Rootframe extends DecoratedFrame {
  Image icon16 = MediaLocator.loadImage ("ecasino.gif", this);	

  BorderLayout rootLayout = new BorderLayout();
  FixedPanel rootPanel = new FixedPanel();
  CardLayout switcher = new CardLayout();
  WelcomeScreen welcomeScreen;
  UserScreen userScreen;
  LoginScreen loginScreen;
  CashierScreen cashierScreen;
  RouletteScreen rouletteScreen;
  public Statusbar statusbar = new Statusbar();

  public transient Gameclient client;

  transient String servername = "www.devco.example";
  transient String location = "United States";
  transient GameScreen current;

  /**
   *	Construct
   */
  public Rootframe() {
    try {
      jbInit();
    } catch (Exception e) {
      e.printStackTrace();
    }

    WelcomeOptionsDialog.restore(this);
    this.showWelcome();
  }


  /**
   *  Initialize JBuilder component (do not edit by hand)
   *  @exception Exception /Any error: unlikely
   */
  public void jbInit() throws Exception {
    this.setLayout(rootLayout);
    this.setBackground(Color.black);
    this.setSize(new Dimension(640, 480));
    this.setTitle("Internet ECasino Royal");
    this.setIconImage(icon16);
    rootPanel.setBackground(SystemColor.control);
    rootPanel.setLayout(switcher);
    rootPanel.setPreferredSize(new Dimension(640, 436));
    this.add(statusbar, BorderLayout.SOUTH);
    this.add(rootPanel, BorderLayout.CENTER);
    setExitOnClose(false);
    this.addWindowListener(new Rootframe_this_windowAdapter(this));
  }

  /**
   * Display welcome screen
   */
  public void showWelcome() {
    if (welcomeScreen==null) {
      welcomeScreen = new WelcomeScreen(this);
      rootPanel.add(welcomeScreen, "welcome");
    }
    if (client==null || !(client instanceof GameclientV10)) {
      if (client!=null && rouletteScreen.bean!=null)
        client.dispose(client instanceof DemoGameclient);
      client = new GameclientV10(this);
    }

    if (welcomeScreen.enableScreen (client)) {
      if (current!=null) 
        current.disableScreen();
      current=welcomeScreen;
      switcher.show(rootPanel, "welcome");
    }
  }

  /**
   * Show Roulette game 
   */
  public void showRoulette() {
    boolean boot = rouletteScreen == null;
    if (boot) {
      Gameclient.showInfo (this, "Please wait while the game's multimedia content is loading...\n...this may take up to 100 seconds...\nThank You for your patience.\n\n\t(Do not press [OK] here, just wait)"); 
      Cursor cursor = this.getCursor();
      this.setCursor (Cursor.getPredefinedCursor (Cursor.WAIT_CURSOR));
      rouletteScreen = new RouletteScreen(this);
      this.setCursor (cursor);
      if (Gameclient.gm!=null) {
        if (Gameclient.gm.isShowing()) {
          if (Gameclient.gm instanceof GameMessageDialog)
            ((GameMessageDialog)Gameclient.gm).okButton_actionPerformed(null);
          else
          if (Gameclient.gm instanceof GameInfoDialog)
            ((GameInfoDialog)Gameclient.gm).okButton_actionPerformed(null);
        }
      }
      rootPanel.add(rouletteScreen, "roulette");
    }
    if (client==null) 
      client = new DemoGameclient(this);
    if (rouletteScreen.enableScreen (client)) {
      if (current!=null)
        current.disableScreen();
      current=rouletteScreen;
      switcher.show(rootPanel, "roulette");
    } else {
      if (current != welcomeScreen)
        this.showWelcome();
    }
  }

  /**
   * Show user screen
   */
  public void showUser() {
    if (userScreen==null) {
      userScreen = new UserScreen(this);
      rootPanel.add(userScreen, "user");
    }
    if (userScreen.enableScreen(client)) {
      if (current!=null)
        current.disableScreen();
      current=userScreen;
      switcher.show(rootPanel, "user");
    }
  }

  /**
   * Show login screen
   * @see Gameclient
   **/
  public void showLogin() {
    if (loginScreen==null) {
      loginScreen = new LoginScreen(this);
      rootPanel.add(loginScreen, "login");
    }
    if (loginScreen.enableScreen (client)) {
      if (current!=null)
        current.disableScreen();
      current=loginScreen;
      switcher.show(rootPanel, "login");
    }
  }

  /**
   * Show cashier screen
   */
  public void showCashier() {
    if (cashierScreen==null) {
      cashierScreen = new CashierScreen(this);
      rootPanel.add(cashierScreen, "cashier");
    }
    if (cashierScreen.enableScreen (client)) {
      if (current!=null)
        current.disableScreen();
      current=cashierScreen;
      switcher.show(rootPanel, "cashier");
    }
  }

  /**
   *  <br>Internal use only - for acting on window closing !
   */
  void this_windowClosing(WindowEvent e) {
    if (current!=null)
      current.disableScreen();
    welcomeScreen.exitButton_actionPerformed(null);
  }
}
