/*
 * Asks for the database password. OK stores the field's text and Cancel stores null, and each then
 * disposes the dialog. getPassword answers the stored value, so a caller reads it once the dialog
 * is gone.
 */
package DE.prileTo.game.admin;

import java.awt.BorderLayout;
import java.awt.Button;
import java.awt.Dialog;
import java.awt.FlowLayout;
import java.awt.Frame;
import java.awt.Label;
import java.awt.Panel;
import java.awt.TextField;
import java.awt.event.ActionEvent;

/**
 * Asks for the database password.
 */
public class PasswordDialog extends Dialog {

  Panel panel1 = new Panel();
  Label label1 = new Label();
  TextField passwordField = new TextField(20);
  Button oKbutton = new Button();
  Button cancelButton = new Button();
  /**
   * Null until OK is pressed, so a caller that reads it before then also gets null.
   */
  private String password;

  public PasswordDialog(Frame frame, String title, boolean modal) {
    super(frame, title, modal);
    try {
      jbInit();
    } catch(Exception e) {
      e.printStackTrace();
    }
    pack();
  }

  void jbInit() throws Exception {
    label1.setText("Database password:");
    // Only the display is masked; getText still answers the characters typed.
    passwordField.setEchoChar('*');
    oKbutton.setLabel("OK");
    oKbutton.addActionListener(new PasswordDialog_oKbutton_actionAdapter(this));
    cancelButton.setLabel("Cancel");
    cancelButton.addActionListener(new PasswordDialog_cancelButton_actionAdapter(this));
    panel1.setLayout(new FlowLayout());
    panel1.add(oKbutton, null);
    panel1.add(cancelButton, null);
    this.add(label1, BorderLayout.NORTH);
    this.add(passwordField, BorderLayout.CENTER);
    this.add(panel1, BorderLayout.SOUTH);
  }

  /** Answers the typed password after OK, null after Cancel. */
  public String getPassword() {
    return password;
  }

  void oKbutton_actionPerformed(ActionEvent e) {
    // An empty field gives an empty string, not null, so a null result means Cancel or no OK at
    // all.
    password = passwordField.getText();
    dispose();
  }

  void cancelButton_actionPerformed(ActionEvent e) {
    password = null;
    dispose();
  }
}
