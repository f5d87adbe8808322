/*
 * An about dialog for the admin client. The constructor lays out four text lines in a one-column
 * grid above an OK button and packs the dialog to fit them. Pressing OK hides and disposes it.
 */
package DE.prileTo.game.admin;

import java.awt.BorderLayout;
import java.awt.Button;
import java.awt.Dialog;
import java.awt.Font;
import java.awt.Frame;
import java.awt.GridLayout;
import java.awt.Label;
import java.awt.Panel;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * Display the about box of the admin client
 */
public class AdminFrame_AboutBox extends Dialog implements ActionListener {

  Panel panel1 = new Panel();
  Panel panel2 = new Panel();
  Label label1 = new Label();
  Label label2 = new Label();
  Label label3 = new Label();
  Label label4 = new Label();
  Button button1 = new Button();

  public AdminFrame_AboutBox(Frame parent) {
    super(parent);
    try {
      jbInit();
    } catch (Exception e) {
      e.printStackTrace();
    }
    // pack() runs after jbInit so the size fits the labels and button just added; if jbInit throws
    // part way, the dialog is packed with whatever was added before the failure.
    pack();
  }

  void jbInit() throws Exception {
    this.setTitle("About");
    this.setResizable(false);
    label1.setFont(new Font("Dialog", 1, 18));
    label1.setText("Internet ECasino Admin Client");
    label2.setText("Version 1.1a");
    label3.setText("Copyright (c) 1998 - 2002");
    label4.setText("Devco Software Ltd, Munich (Germany)");
    button1.setLabel("OK");
    button1.addActionListener(this);
    // GridLayout gives each label a full-width row of equal height.
    panel1.setLayout(new GridLayout(4, 1));
    panel1.add(label1, null);
    panel1.add(label2, null);
    panel1.add(label3, null);
    panel1.add(label4, null);
    panel2.add(button1, null);
    this.add(panel1, BorderLayout.CENTER);
    this.add(panel2, BorderLayout.SOUTH);
  }

  /**
   * Dispose of dialog
   */
  public void actionPerformed(ActionEvent e) {
    // Events from any other source leave the dialog open.
    if (e.getSource() == button1) {
      this.setVisible(false);
      this.dispose();
    }
  }
}
