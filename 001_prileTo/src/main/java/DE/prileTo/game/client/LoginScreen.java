package DE.prileTo.game.client;

import DE.prileTo.mmedia.ImagePanel;
import DE.prileTo.util.ApplicationContext;

import borland.jbcl.control.BevelPanel;
import borland.jbcl.layout.XYConstraints;
import borland.jbcl.layout.XYLayout;

import java.awt.Button;
import java.awt.Color;
import java.awt.Font;
import java.awt.Label;
import java.awt.TextField;
import java.awt.event.ActionEvent;

/**
 * Capture and validate username/pass phrase
 */
public class LoginScreen extends BevelPanel implements GameScreen {
  static final String HELPFILE="help/login.htm";
  XYLayout xYLayout1 = new XYLayout();
  Label label1 = new Label();
  ImagePanel imagePanel = new ImagePanel();
  Button cancelButton = new Button();
  Button okButton = new Button();
  Button helpButton = new Button();
  TextField username = new TextField();
  XYLayout xYLayout2 = new XYLayout();
  TextField passfield1 = new TextField();

  private transient Rootframe root;
  private transient GameclientV10 client;
  
  /**
   * Create an empty screen 
   */
  public LoginScreen() {
    // Leaves root null, so enableScreen always returns false and OK or Cancel never change
    // screens.
    this (null);
  }

  /**
   * Create a screen attached to the specified window
   * @param root Rootframe
   */
  public LoginScreen(Rootframe root) {
    super();
    this.root = root;
    try {
      jbInit();
    }
    catch(Exception e) {
      e.printStackTrace();
    }    
  }

  /**
   * Initialize components
   * @exception Exception Thrown by some of the called methods
   */
  public void jbInit() throws Exception {
    this.setBevelOuter(1);
    xYLayout1.setWidth(640);
    xYLayout1.setHeight(436);
    label1.setForeground(new Color(95, 0, 0));
    label1.setBackground(new Color(255, 255, 225));
    label1.setFont(new Font("Dialog", 1, 24));
    label1.setAlignment(1);
    label1.setText("Your membership card, please...");
    imagePanel.setLayout(xYLayout2);
    imagePanel.setImage("clubcard.gif");
    cancelButton.setLabel("Cancel");
    cancelButton.addActionListener(new LoginScreen_cancelButton_actionAdapter(this));
    okButton.setBackground(new Color(255, 255, 225));
    okButton.setForeground(new Color(63, 0, 0));
    okButton.setFont(new Font("Dialog", 1, 12));
    okButton.setLabel("OK");
    okButton.addActionListener(new LoginScreen_okButton_actionAdapter(this));
    username.setForeground(new Color(63, 0, 0));
    username.setFont(new Font("Dialog", 1, 18));
    passfield1.setForeground(new Color(63, 0, 0));
    passfield1.setFont(new Font("Dialog", 1, 18));
    passfield1.setEchoChar('*');
    helpButton.setLabel("Help");
    helpButton.addActionListener(new LoginScreen_helpButton_actionAdapter(this));
    this.setLayout(xYLayout1);
    this.add(label1, new XYConstraints(68, 40, 500, 65));
    this.add(imagePanel, new XYConstraints(129, 106, -1, -1));
    // Added to imagePanel, so these coordinates are relative to the card image rather than the
    // screen.
    imagePanel.add(username, new XYConstraints(42, 115, 269, -1));
    imagePanel.add(passfield1, new XYConstraints(42, 169, 269, -1));
    this.add(cancelButton, new XYConstraints(141, 368, 80, 32));
    this.add(okButton, new XYConstraints(278, 368, 80, 32));
    this.add(helpButton, new XYConstraints(415, 368, 80, 32));
  }
  
  /**
   * Enable this screen as a connection to the given Gameclient becomes available
   * @param rootclient Gameclient - appropriately cast to the native client type
   * @return boolean true if screen initialization was successful
   */
  public boolean enableScreen (Gameclient rootclient) {
    // Only a GameclientV10 is accepted. Returning false leaves Rootframe on its current screen.
    if (root==null || rootclient==null || !(rootclient instanceof GameclientV10))
      return false;
    client=(GameclientV10)rootclient;
    String lastuser=client.getLastUsername();
    // Cleared on every enable so an earlier pass phrase never carries over.
    passfield1.setText("");
    if (lastuser != null) {
      username.setText(lastuser);
      // With a remembered name, only the pass phrase is left to type.
      passfield1.requestFocus();
    } else {
      username.setText("");
      username.requestFocus();
    }
    if (root.statusbar!=null)
      root.statusbar.showStatus("Nice to see you again! Please, type your user name and pass phrase now");
    return true;
  }

  /**
   * Disable this screen as switching to another screen
   */  
  public void disableScreen () {
    // The screen holds no client while another screen is active. enableScreen must run again
    // before OK is pressed.
    client=null;
  }

  /**
   * Validate name/pass phrase entry with server and proceed
   * @param e ActionEvent
   */
  void okButton_actionPerformed(ActionEvent e) {
    // Both fields are checked first. The screen changes only if the login succeeds and root is
    // set; otherwise it stays for another try.
    if (verifyTextfields(1))
      if (client.loginUser(username.getText(),passfield1.getText()) && root!=null)
        root.showWelcome();
  }

  /**
   * Cancel login and return to the welcome screen
   * @param e ActionEvent
   */
  void cancelButton_actionPerformed(ActionEvent e) {
    if (root!=null)
      root.showWelcome();
  }
  
  /**
   * Help pressed
   * @param e ActionEvent
   */
  void helpButton_actionPerformed(ActionEvent e) {
    ApplicationContext.showFile (HELPFILE, Installer.PREFIX);
  }

  /**
   * Verify if textfield content is valid
   * @param npass 1 if password required, 0 if not
   * @return boolean true if valid, false if not
   */
  private boolean verifyTextfields(int npass) {
    // Minimum of 3 characters, so "ab" is rejected and "abc" passes.
    if (username.getText()==null || username.getText().length()<3) {
      Gameclient.showError (this,"Your username must be at least 3 characters long",null);
      return false;
    }
    // With npass below 1, the pass phrase is not checked at all.
    if (npass<1)
      return true;
    
    // Minimum of 5 characters, so "abcd" is rejected and "abcde" passes.
    if (passfield1.getText()==null || passfield1.getText().length()<5) {
      Gameclient.showError(this,"Your pass phrase must be at least 5 characters long",null);
      return false;
    }
    return true;
  }
}
