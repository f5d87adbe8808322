/*
 * Information dialog that shows a message in a read-only text area under an "Info" headline, with
 * an OK button. The OK button and the window's close box are wired through two adapter classes to
 * the same handler. That handler disposes the dialog and brings the parent frame forward. If the
 * dialog was created with the exit flag and no applet is registered, it also ends the process with
 * status 1.
 */
package DE.prileTo.game.client;

import DE.prileTo.util.ApplicationContext;

import borland.jbcl.layout.XYConstraints;
import borland.jbcl.layout.XYLayout;

import java.awt.Button;
import java.awt.Color;
import java.awt.Dialog;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.Frame;
import java.awt.Label;
import java.awt.Panel;
import java.awt.SystemColor;
import java.awt.TextArea;
import java.awt.event.ActionEvent;
import java.awt.event.WindowEvent;

/**
 * GameInfoDialog
 */

public class GameInfoDialog extends Dialog
{
   Panel panel1 = new Panel();
   TextArea textArea1 = new TextArea();
   Label messageLabel = new Label();
   Button okButton = new Button();
   
   protected Frame    parent;
   /**
    * When true, dismissing the dialog ends the application, but only outside an applet.
    */
   private boolean    exit;
   
   XYLayout xYLayout2 = new XYLayout();
   
   public GameInfoDialog (Frame frame,
                          boolean modal,
                          boolean exit,
                          String message)
   {
      super (frame, "ECasino Info", modal);
      this.parent = frame;
      this.exit = exit;
      try
      {
         // The panel is added and packed only if jbInit succeeds. configure still runs afterwards,
         // so the message text is set either way.
         jbInit();
         this.add (panel1);
         pack ();
      }
      catch(Exception e)
      {
         e.printStackTrace ();
      }
      configure (message);
   }
   //Component initialization
   public void jbInit() throws Exception
   {
      panel1.setSize (new Dimension(488, 311));
      textArea1.setForeground (SystemColor.controlText);
      textArea1.setBackground(new Color(227, 227, 227));
      textArea1.setEditable (false);
      messageLabel.setForeground (Color.green);
      messageLabel.setFont(new Font("Dialog", Font.BOLD, 14));
      messageLabel.setAlignment (Label.CENTER);
      messageLabel.setText ("Info");
      okButton.setLabel ("OK");
      // Sets the layout size to 430 by 224, which is smaller than the 488 by 311 panel size set
      // above.
      xYLayout2.setHeight (224);
      xYLayout2.setWidth (430);
      okButton.addActionListener(
         new GameInfoDialog_okButton_actionAdapter (this));
      this.addWindowListener(
         new GameInfoDialog_this_windowAdapter (this));
      panel1.setLayout (xYLayout2);
      panel1.add(textArea1,      new XYConstraints(24, 51, 383, 124));
      panel1.add(okButton,   new XYConstraints(200, 187, -1, -1));
      panel1.add(messageLabel,   new XYConstraints(195, 14, -1, -1));
      pack ();
   }
   
   /**
    * configure the dialog widgets
    */
   private void configure (String message)
   {
      this.setTitle ("ECasino Info");
      textArea1.setText (message);
   }

   void okButton_actionPerformed(ActionEvent e)
   {
      dispose ();
      // The dialog is disposed before the parent is raised, so focus returns to the parent frame.
      parent.toFront ();
      // Exit code 1 is used even though the user just pressed OK.
      if (exit && ApplicationContext.containingApplet == null)
          System.exit (1);
   }

   void this_windowClosing(WindowEvent e)
   {
      // Closing the window counts as pressing OK, so the exit rule applies here too.
      okButton_actionPerformed (null);
   }
}
