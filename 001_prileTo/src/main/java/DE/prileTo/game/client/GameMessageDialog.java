/*
 * Message dialog for a given message type. It shows an image, the type as a headline and the
 * message on a coloured info panel, plus an optional details area holding an exception's text.
 * panel1 uses a BorderLayout: the info panel is at the top, the hidden details panel in the centre
 * and the OK and Details buttons at the bottom. configure fills in the widgets once the layout
 * exists. The Details button toggles the centre panel and repacks the dialog. The OK button, or
 * closing the window, disposes the dialog and raises the parent. If exit was requested and no
 * applet is registered, it also ends the process with status 1.
 */
package DE.prileTo.game.client;

import DE.prileTo.mmedia.ImageLabel;
import DE.prileTo.util.ApplicationContext;

import borland.jbcl.control.BevelPanel;
import borland.jbcl.control.InsetsPanel;
import borland.jbcl.layout.XYConstraints;
import borland.jbcl.layout.XYLayout;

import java.awt.BorderLayout;
import java.awt.Button;
import java.awt.Color;
import java.awt.Dialog;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.Frame;
import java.awt.GridLayout;
import java.awt.Image;
import java.awt.Insets;
import java.awt.Label;
import java.awt.Panel;
import java.awt.Rectangle;
import java.awt.SystemColor;
import java.awt.TextArea;
import java.awt.event.ActionEvent;
import java.awt.event.WindowEvent;

/**
 * GameMessageDialog
 *
 */

public class GameMessageDialog extends Dialog
{
    Panel panel1 = new Panel();
    InsetsPanel infoPanel = new InsetsPanel();
    BevelPanel buttonPanel = new BevelPanel();
    BevelPanel extraPanel = new BevelPanel();
    BevelPanel panel2 = new BevelPanel();
    ImageLabel imageLabel = new ImageLabel();
    XYLayout xYLayout2 = new XYLayout();
    TextArea textArea1 = new TextArea();
    GridLayout gridLayout1 = new GridLayout();
    Label messageLabel = new Label();
    Button okButton = new Button();
    Button detailButton = new Button();
    XYLayout xYLayout1 = new XYLayout();
    BorderLayout borderLayout1 = new BorderLayout();
    TextArea textArea2 = new TextArea();
    XYLayout xYLayout3 = new XYLayout();
    
    protected Frame    parent;
    /**
     * When true, dismissing the dialog calls System.exit(1), but only when no containing applet is
     * registered.
     */
    private boolean	exit;

    //Construct the dialog
    public GameMessageDialog (Frame frame, 
                              boolean modal, 
                              boolean exit,
                              String type,
                              Image img,
                              Color color,
                              String message,
                              Exception ex)
    {
        // This is a placeholder title; configure replaces it with "ECasino " plus the type.
        super (frame, "ECasino Message", modal);
        this.parent = frame;
        this.exit = exit;
        try
        {
            jbInit();
            this.add (panel1);
            pack ();
        }
        catch(Exception e)
        {
            e.printStackTrace ();
        }
        // configure runs even if jbInit threw, so the title and texts are set on a possibly
        // incomplete layout.
        configure (type, img, color, message, ex);
    }
    //Component initialization
    public void jbInit() throws Exception
    {
        infoPanel.setLayout (xYLayout1);
        panel1.setSize (new Dimension(480, 400));
        infoPanel.setInsets (new Insets(20, 20, 20, 20));
        // The Insets order is top, left, bottom, right, so the button row has a much wider left
        // margin (180) than right margin (20).
        buttonPanel.setMargins (new Insets(10, 180, 10, 20));
        extraPanel.setMargins (new Insets(10, 20, 10, 20));
        // The details panel starts hidden, so the first pack sizes the dialog without the details
        // area.
        extraPanel.setVisible (false);
        panel2.setBevelInner (2);
        panel2.setBevelOuter (2);
        extraPanel.setLayout (xYLayout3);
        buttonPanel.setLayout (gridLayout1);
        panel2.setLayout(xYLayout2);
        imageLabel.setPreferredSize (new Dimension(64, 64));
        textArea1.setBackground (new Color(255, 255, 225));
        textArea1.setBounds (new Rectangle(107, 0, 297, 121));
        textArea1.setEditable (false);
        // GridLayout() with no arguments puts every component in a single row, so OK and Details
        // sit side by side with an 80-pixel gap.
        gridLayout1.setHgap(80);
        messageLabel.setFont(new Font("Dialog", Font.BOLD, 16));
        okButton.setLabel ("OK");
        okButton.addActionListener(
              new GameMessageDialog_okButton_actionAdapter (this));
        detailButton.setLabel ("Details >>");
        detailButton.addActionListener(
              new GameMessageDialog_detailButton_actionAdapter (this));
        textArea2.setBackground (SystemColor.info);
        textArea2.setEditable (false);
        this.addWindowListener(
              new GameMessageDialog_this_windowAdapter (this));
        panel1.setLayout (borderLayout1);
        panel1.add (infoPanel,  BorderLayout.NORTH);
        infoPanel.add (panel2, new XYConstraints(0, 0, 440, -1));
        panel2.add (imageLabel,     new XYConstraints(36, 12, -1, -1));
        panel2.add (textArea1,   new XYConstraints(0, 84, 438, 78));
        panel2.add (messageLabel,   new XYConstraints(119, 31, 315, 24));
        panel1.add (extraPanel,  BorderLayout.CENTER);
        extraPanel.add (textArea2, new XYConstraints(0, 0, 438, 127));
        panel1.add (buttonPanel,  BorderLayout.SOUTH);
        buttonPanel.add (okButton, null);
        buttonPanel.add (detailButton, null);
        pack ();
    }
    
    /**
     * configure the dialog widgets
     */
    private void configure (String type, Image img, Color color, String message, Exception ex)
    {
        this.setTitle ("ECasino "+type);
        // The caller's colour tints the whole info panel behind the message.
        infoPanel.setBackground (color);
        // The details are hidden again here, so each configure starts collapsed.
        extraPanel.setVisible (false);
        imageLabel.setImageReference (img);
        messageLabel.setText (type);
        textArea1.setText (message);
        // Only the exception's toString goes into the details, not its stack trace. With no
        // exception, Details is disabled and the details panel can never be shown.
        if (ex != null)
            textArea2.setText (ex.toString ());
        else
            detailButton.setEnabled (false);            
    }
    
    void detailButton_actionPerformed(ActionEvent e)
    {
        // The button label's arrows show which way the next click will change the details area.
        if (extraPanel.isVisible ())
        {
            extraPanel.setVisible (false);
            detailButton.setLabel ("Details >>");
        }
        else
        {
            extraPanel.setVisible (true);
            detailButton.setLabel ("Details <<");
        }
   		  // Invalidating and then repacking resizes the dialog to add or drop the height of the
   		  // centre panel.
   		  invalidate ();
        pack ();
    }

    void okButton_actionPerformed(ActionEvent e)
    {
        // The dialog is disposed first, then the parent is raised so it takes focus back.
        dispose ();
        parent.toFront ();
        if (exit && ApplicationContext.containingApplet == null)
            System.exit (1);
    }

    void this_windowClosing(WindowEvent e)
    {
        // Closing the window is treated as pressing OK, so the exit rule applies here as well.
        okButton_actionPerformed (null);
    }
}
