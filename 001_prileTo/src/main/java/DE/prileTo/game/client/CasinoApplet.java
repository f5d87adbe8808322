/*
 * Applet launcher that shows five centred status labels in the page and opens the casino in a
 * separate window. The constructor registers the applet in ApplicationContext.containingApplet.
 * init then runs the same Intro, Casino and mayInstall sequence as Casino.main, updating the state
 * label between steps. destroy closes the casino window and reports that it has finished.
 */
package DE.prileTo.game.client;

import DE.prileTo.util.ApplicationContext;

import java.applet.Applet;
import java.awt.Color;
import java.awt.Font;
import java.awt.GridLayout;
import java.awt.Label;

/**
 *  CasinoApplet
 *
 */

public class CasinoApplet extends Applet
{
    Casino casino;
    Label header = new Label();
    Label info= new Label();
    Label state = new Label();
    Label spacer = new Label();
    Label copyright = new Label();
    GridLayout lm = new GridLayout();
    
    public String getAppletInfo()
    {
       return "ECasino Applet";
    }
      
    public CasinoApplet()
    {
        // This is registered before init runs. Dialogs opened during launch therefore see a
        // containing applet and skip System.exit.
        ApplicationContext.containingApplet = this;
    }

    public void init()
    {
        try
        {
            // A layout failure is only printed, and the launch still goes ahead with whatever
            // labels were set up.
            jbInit();
        }
        catch(Exception e)
           {
           e.printStackTrace();
        }
        state.setText ("downloading new resources...");
        Intro intro = new Intro ();
        state.setText ("launching ECasino...");
        casino = new Casino ();
        intro.dispose ();
        casino.mayInstall ();
        state.setText ("ECasino now ready. Do not leave this page...");
    }
    
    //Component initialization
    private void jbInit() throws Exception  {
        header.setAlignment (Label.CENTER);
        header.setFont (new Font("Dialog", Font.BOLD, 14));
        header.setForeground (Color.yellow);
        header.setText ("ECasino launcher");
        this.setBackground (new Color(64, 118, 64));
        this.setLayout (lm);
        info.setAlignment (Label.CENTER);
        info.setFont (new Font("Dialog", Font.BOLD, 12));
        info.setForeground (Color.yellow);
        info.setText ("ECasino is launched in a separate window");
        state.setAlignment (Label.CENTER);
        state.setForeground (Color.white);
        spacer.setText(" ");
        copyright.setAlignment (Label.CENTER);
        copyright.setFont (new Font("Dialog", Font.ITALIC, 10));
        copyright.setForeground (Color.lightGray);
        copyright.setText ("(c) 1998-2002 Example Vendor");
        // Five rows and one column: one row for each label, in the order they are added below.
        lm.setRows (5);
        lm.setColumns (1);
        this.add (header, null);
        this.add (info, null);
        this.add (state, null);
        this.add (spacer, null);
        this.add (copyright, null);
    }
    //Start the applet
    public void start() {
    }
    //Stop the applet
    public void stop() {
    }
    //Destroy the applet
    public void destroy() {
        // casino stays null if init failed before the Casino constructor returned, or if destroy
        // has already run.
        if (casino != null)
           casino.close ();
        casino = null;
        state.setText ("ECasino finished.");
    }
}
