/*
 * Builds and shows the desktop casino window. The constructor points an Installer at the user's
 * home directory, creates the Rootframe and centres it on screen through open. main shows an Intro
 * while the casino is built, disposes it, then calls mayInstall. mayInstall installs local
 * resource files only when the installer reports them missing, and it reports success or failure
 * in a dialog on the frame.
 */
package DE.prileTo.game.client;

import java.awt.Dimension;
import java.awt.Toolkit;

/**
 *  Casino
 *
 */

public class Casino
{
    String installroot;
    Installer installer;
    Rootframe frame;
    
    public Casino()
    {
        this.installroot = System.getProperty ("user.home");
        this.installer = new Installer ();
        this.installer.setRoot (installroot);
        this.frame = new Rootframe ();
        open ();
    }
    
    public void open ()
    {
        frame.validate();
        Dimension ssz = Toolkit.getDefaultToolkit().getScreenSize();
        // getSize returns a new Dimension, so the clamping below only changes the centring maths,
        // not the frame. For example, a screen 1024 wide and a frame 1200 wide give x = 0 rather
        // than -88.
        Dimension fsz = frame.getSize ();
        if (fsz.height > ssz.height)
            fsz.height = ssz.height;
        if (fsz.width > ssz.width)
            fsz.width = ssz.width;
        frame.setLocation((ssz.width-fsz.width)/2, (ssz.height-fsz.height)/2);
        frame.setVisible(true);
    }
    
    public void close ()
    {
        if (frame != null)
        {
           // The frame's own closing handler runs, with a null event, before dispose.
           frame.this_windowClosing (null);
           frame.dispose ();
        }
        // Clearing the frame makes a second close call a no-op.
        frame = null;
    }
    
    public void mayInstall ()
    {
      // installing local files (resources), if necessary
      if (!installer.isInstalled ())
      {
         try
         {
           installer.install ();
           Gameclient.showInfo
              (frame, "Local settings can be found at \n"+installer.getDir()); 
          }
          catch (Exception ex)
          {
            Gameclient.showWarning
               (frame, "Local settings cannot be installed to \n"+installer.getDir(), ex); 
            ex.printStackTrace ();
          }
        }
    }
    
    public static void main (String[] args)
    {
       Intro intro = new Intro ();
       Casino casino = new Casino ();
       intro.dispose ();
       casino.mayInstall ();
   }
}
