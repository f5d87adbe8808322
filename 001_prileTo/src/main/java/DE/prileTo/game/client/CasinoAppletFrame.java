package DE.prileTo.game.client;

import java.awt.Frame;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

/**
 * Example: runs CasinoApplet without a browser. The frame does the browser's part only: it holds
 * the applet, calls init() and start(), and stop() and destroy() when it is closed.
 */
public class CasinoAppletFrame
{
    public static void main (String[] args)
    {
        final CasinoApplet applet = new CasinoApplet ();
        final Frame frame = new Frame ("ECasino launcher");
        frame.add (applet);
        frame.setSize (400, 200);
        frame.addWindowListener (new WindowAdapter ()
        {
            public void windowClosing (WindowEvent e)
            {
                applet.stop ();
                applet.destroy ();
                frame.dispose ();
                System.exit (0);
            }
        });
        frame.setVisible (true);
        applet.init ();
        // A browser lays the applet out after init(), which adds its labels.
        frame.validate ();
        applet.start ();
    }
}
