/*
 * Builds a welcome panel with a background image and nine image buttons placed at fixed pixel
 * positions. Each button reaches its package-private handler through a matching adapter class.
 * enableScreen decides which buttons are usable from the current client's username, last username
 * and balance, then shows one status bar message. Most handlers delegate to the Rootframe given to
 * the constructor and return early when it is null. The demo and real handlers replace
 * root.client, disposing the old client with false, before switching screens.
 */
package DE.prileTo.game.client;

import DE.prileTo.mmedia.ImageButton;
import DE.prileTo.mmedia.ImagePanel;
import DE.prileTo.util.ApplicationContext;

import borland.jbcl.layout.XYConstraints;
import borland.jbcl.layout.XYLayout;

import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.Frame;
import java.awt.Toolkit;
import java.awt.event.ActionEvent;

public class WelcomeScreen extends ImagePanel implements GameScreen {
  /**
   * Null when built with the no-arg constructor; handlers that use it then return early.
   */
  private Rootframe root;
  XYLayout xYLayout1 = new XYLayout();
  ImageButton realButton = new ImageButton();
  ImageButton demoButton = new ImageButton();
  ImageButton membercardButton = new ImageButton();
  ImageButton rouletteButton = new ImageButton();
  ImageButton cashierButton = new ImageButton();
  ImageButton exitButton = new ImageButton();
  ImageButton aboutButton = new ImageButton();
  ImageButton optionsButton = new ImageButton();
  ImageButton helpButton = new ImageButton();
	/**
	 * Opened by helpButton_actionPerformed with Installer.PREFIX.
	 */
	static final String HELPFILE = "help/welcome.htm";

  public WelcomeScreen() {
    this(null);
  }
  public WelcomeScreen(Rootframe root) {
  	this.root = root;
    try {
      // Exceptions are printed and swallowed, so a failure leaves the panel partly built instead
      // of failing construction.
      jbInit();
    }
    catch(Exception e) {
      e.printStackTrace();
    }
  }
  public void jbInit() throws Exception{
  	setForeground(Color.yellow);
  	setImage("welcome.jpg");
    // The fixed 640x436 area is the space that the absolute button coordinates below are placed
    // in.
    xYLayout1.setWidth(640);
    xYLayout1.setHeight(436);
    realButton.setImage("wel_real.gif");
    realButton.setDoubleBuffer(true);
    realButton.addActionListener(new WelcomeScreen_realButton_actionAdapter(this));
    demoButton.setImage("wel_demo.gif");
    demoButton.setDoubleBuffer(true);
    demoButton.addActionListener(new WelcomeScreen_demoButton_actionAdapter(this));
    membercardButton.setImage("wel_membercard.gif");
    membercardButton.setDoubleBuffer(true);
    membercardButton.addActionListener(new WelcomeScreen_membercardButton_actionAdapter(this));
    rouletteButton.setImage("wel_roulette.gif");
    rouletteButton.setDoubleBuffer(true);
    rouletteButton.addActionListener(new WelcomeScreen_rouletteButton_actionAdapter(this));
    cashierButton.setImage("wel_cashier.gif");
    cashierButton.setDoubleBuffer(true);
    cashierButton.addActionListener(new WelcomeScreen_cashierButton_actionAdapter(this));
    exitButton.setImage("wel_exit.gif");
    exitButton.setDoubleBuffer(true);
    exitButton.addActionListener(new WelcomeScreen_exitButton_actionAdapter(this));
    aboutButton.setImage("wel_about.gif");
    aboutButton.setDoubleBuffer(true);
    aboutButton.addActionListener(new WelcomeScreen_aboutButton_actionAdapter(this));
    optionsButton.setImage("wel_options.gif");
    optionsButton.setDoubleBuffer(true);
    optionsButton.addActionListener(new WelcomeScreen_optionsButton_actionAdapter(this));
    helpButton.setImage("wel_help.gif");
    helpButton.setDoubleBuffer(true);
    helpButton.addActionListener(new WelcomeScreen_helpButton_actionAdapter(this));
    this.setLayout(xYLayout1);
    // A width and height of -1 lets each button keep its preferred size at the given x, y.
    this.add(realButton,            new XYConstraints(476, 96, -1, -1));
    this.add(demoButton,            new XYConstraints(539, 61, -1, -1));
    this.add(membercardButton,      new XYConstraints(518, 133, -1, -1));
    this.add(rouletteButton,        new XYConstraints(37, 166, -1, -1));
    this.add(cashierButton,         new XYConstraints(518, 166, -1, -1));
    this.add(exitButton,            new XYConstraints(560, 373, -1, -1));
    this.add(aboutButton,           new XYConstraints(539, 276, -1, -1));
    this.add(optionsButton,         new XYConstraints(518, 203, -1, -1));
    this.add(helpButton,            new XYConstraints(539, 240, -1, -1));
  }

  /**
   * Only a GameclientV10 is used; a null or other client type leaves client null, which disables
   * the membercard, roulette and cashier buttons.
   */
  public boolean enableScreen(Gameclient rootclient) {
  	GameclientV10 client = null;
  	if (rootclient != null && rootclient instanceof GameclientV10) {
  		client = (GameclientV10)rootclient;
  	}
  	demoButton.setEnabled(true); 
  	realButton.setEnabled(true);
  	// Enabled once a previous username is known.
  	membercardButton.setEnabled(client != null && client.getLastUsername() != null); 
  	// Needs a balance object whose value is above zero; a balance of 0 disables roulette.
  	rouletteButton.setEnabled(client != null && client.getBalance() != null && client.getBalance().getValue() > 0);
  	cashierButton.setEnabled(client != null && client.getUsername() != null); 
	  exitButton.setEnabled(true);
	  aboutButton.setEnabled(true);
	  optionsButton.setEnabled(true);
	  helpButton.setEnabled(true);
  	// The message comes from the first enabled button in the order roulette, cashier, membercard,
  	// real. With no client, the first three are disabled, so the membership desk message is shown.
  	if (root != null && root.statusbar != null) {
  		if (rouletteButton.isEnabled())
  			root.statusbar.showStatus("We expect to see you in our roulette hall...");
  		else
    	if (cashierButton.isEnabled())
  			root.statusbar.showStatus("The cashier is now open. Do you need any roulette chips?");
  		else
    	if (membercardButton.isEnabled())
  			root.statusbar.showStatus("Members are always welcome! Please, show your card.");
  		else
    	if (realButton.isEnabled())
  			root.statusbar.showStatus("Please, proceed to the membership desk. Thank You.");
    }
    // Always returns true.
    return true;
  }
  /**
   * Does nothing, so the button states stay as the last enableScreen call left them.
   */
  public void disableScreen() {
  }

  void rouletteButton_actionPerformed(ActionEvent e) {
  	if (root == null)
  		return;
  	root.showRoulette();
  }

  /**
   * With a client, it is disposed with true. Otherwise a goodbye message is shown, even when root
   * is null.
   */
  void exitButton_actionPerformed(ActionEvent e) {
  	if (root != null && root.client != null) {
  		root.client.dispose(true);
  	} else {
  		String goodBye = "Thank You for having a look\nMaybe, next time, you try the demo?";
  		Gameclient.showInfo(root, goodBye, true);
  	}
  	// Outside an applet the JVM exits. Inside one, only the root frame is disposed and a
  	// CasinoApplet gets its state text updated.
  	if (ApplicationContext.containingApplet == null)
  		System.exit(0);
  	else {
  		if (root != null) {
    		root.dispose();
    		if (ApplicationContext.containingApplet instanceof CasinoApplet)
      		((CasinoApplet)ApplicationContext.containingApplet).state.setText("ECasino is closed.");
  		}
  	}
  }

  /**
   * Always creates a fresh DemoGameclient, even when the current client is already a demo one.
   */
  void demoButton_actionPerformed(ActionEvent e) {
  	if (root == null) {
  		return;
  	}
  	if (root.client != null)
  		root.client.dispose(false);
  	root.client = new DemoGameclient(root);
  	root.showRoulette();
  }

  void realButton_actionPerformed(ActionEvent e) {
  	if (root == null) {
  		return;
  	}
  	// An existing GameclientV10 is kept, so its username and balance survive. Any other client is
  	// disposed and replaced.
  	if (!(root.client instanceof GameclientV10)) {
    	if (root.client != null)
    		root.client.dispose(false);
  		root.client = new GameclientV10(root);
  	}
  	root.showUser();
  }

  void membercardButton_actionPerformed(ActionEvent e) {
  	if (root == null) {
  		return;
  	}
  	root.showLogin();
  }

  void cashierButton_actionPerformed(ActionEvent e) {
  	if (root == null) {
  		return;
  	}
  	root.showCashier();
  }

  void helpButton_actionPerformed(ActionEvent e) {
		// Needs no root, so it also works with the no-arg constructor.
		ApplicationContext.showFile(this.HELPFILE, Installer.PREFIX);
  }

  void optionsButton_actionPerformed(ActionEvent e) {
  	if (root == null)
  		return;
  	// Walks up the parents to the enclosing Frame; if there is none, frame ends as null and null
  	// is passed to the dialog.
  	Component frame;
    for (frame=this; frame != null && !(frame instanceof Frame); frame = frame.getParent())
    	;
  	WelcomeOptionsDialog wo = new WelcomeOptionsDialog(root, (Frame)frame, root.getTitle()+" Options", true);
    Dimension ssz = Toolkit.getDefaultToolkit().getScreenSize();
    Dimension fsz = wo.getSize();
    // The size is clamped to the screen so the centring offsets are never negative. For example,
    // an 800x600 screen and a 900x300 dialog give x=0 and y=150.
    if (fsz.height > ssz.height)
      fsz.height = ssz.height;
    if (fsz.width > ssz.width)
      fsz.width = ssz.width;
    wo.setLocation((ssz.width - fsz.width) / 2, (ssz.height - fsz.height) / 2);
    wo.show();
  }

  void aboutButton_actionPerformed(ActionEvent e) {
  	// Needs no root; it finds the owner Frame and centres the box the same way as the options
  	// dialog.
  	Component frame;
    for (frame=this; frame != null && !(frame instanceof Frame); frame = frame.getParent())
    	;
    RootframeAboutBox ab = new RootframeAboutBox((Frame)frame);
    Dimension ssz = Toolkit.getDefaultToolkit().getScreenSize();
    Dimension fsz = ab.getSize();
    if (fsz.height > ssz.height)
      fsz.height = ssz.height;
    if (fsz.width > ssz.width)
      fsz.width = ssz.width;
    ab.setLocation((ssz.width - fsz.width) / 2, (ssz.height - fsz.height) / 2);
    ab.show();
  }

}
