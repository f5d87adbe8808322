package DE.prileTo.game.client;

import DE.prileTo.game.protocol.Amount;
import DE.prileTo.game.protocol.RouletteGame;
import DE.prileTo.game.protocol.RouletteResult;
import DE.prileTo.mmedia.MediaLocator;
import DE.prileTo.util.ApplicationContext;

import java.awt.Color;
import java.awt.Component;
import java.awt.Dialog;
import java.awt.Dimension;
import java.awt.Frame;
import java.awt.Image;
import java.awt.Toolkit;

/**
 * This is the abstract base class of the roulette client. The
 * class contains some convenience methods related to error handling and
 * display of dialogs. It also declares the roulette client's interface.
 */
public abstract class Gameclient {
    private static Image infoImg;
    private static Image warnImg;
    private static Image errorImg;
    private static Image internalImg;
    /**
     * Most recent message dialog. A new message closes it first if it is still showing, so at most
     * one is open.
     */
    static Dialog gm;

    /**
     * Returns the current balance as returned by the server.
     */
    public abstract Amount getBalance();

    /**
     * Returns the current player's name.
     */
    public abstract String getUsername();

    /**
     * Opens a modal dialog that can take arbitrary bets and makes one game,
     * then returns the result.
     */
    public abstract RouletteResult makeGameRoulette(RouletteGame game);

    /**
     * Offers the possibility of depositing more money, returns the added
     * money or zero, if nothing was added.
     */
    public abstract Amount goCashierRoulette(Amount bal);

    /**
     * Should be called on exit of the module so the client can clean up things.
     */
    public abstract void exitRoulette();

    /**
     * If <code>disposeObj = false</code>, just masks the applet window from the screen
     * to avoid exhaustive cpu usage (some java implementations seem to
     * fail to remove idle applet windows). If <code>disposeObj = true</code>,
     * permanently sets the execution automaton to the terminal state <code>DISPOSED</code>
     * (disabling the component) and cleans up all resource allocations.
     */
    public abstract void dispose(boolean disposeObj);

    /**
     * Pops up an information dialog (environment dependent).
     * Convenience method for <code>showInfo(comp, message, false)</code>.
     */
    public static void showInfo(Component comp, String message) {
        showInfo(comp, message, false);
    }

    /**
     * Pops up an information dialog (environment dependent).
     */
    public static void showInfo(Component comp, String message, boolean modal) {
        // With no component the message goes to stdout, and no image or dialog is created.
        if (comp == null) System.out.println("Info: " + message);
        else {
            // Only showInfo swallows failures in loading the image or building the dialog. Warning
            // and error dialogs let them propagate.
            try {
                if (infoImg == null)
                    infoImg = MediaLocator.loadImage("info.gif", comp);
                showMessage(comp, "Info", infoImg, Color.green, message,
                        null, false, modal);
            } catch (Exception ex) {
            }
        }
    }

    /**
     * Pops up a warning dialog (environment dependent).
     */
    public static void showWarning(Component comp, String message, Exception e) {
        if (comp == null) {
            System.out.println("Warning: " + message + " details:\n" + e);
        } else {
            // The image is loaded once on first use and cached for all later warnings. Loading
            // needs a component.
            if (warnImg == null)
                warnImg = MediaLocator.loadImage("warn.gif", comp);
            showMessage(comp, "Warning", warnImg, Color.yellow, message, e, false);
        }
    }

    /**
     * Pops up a severe error dialog (environment dependent)
     */
    public static void showError(Component comp, String message, Exception e) {
        if (comp == null) {
            System.out.println("Error: " + message + " details:\n" + e);
            if (e != null) e.printStackTrace(System.out);
        } else {
            if (errorImg == null)
                errorImg = MediaLocator.loadImage("error.gif", comp);
            showMessage(comp, "Error", errorImg, Color.orange, message, e, false);
        }
    }

    /**
     * Pops up a 'internal error' dialog (environment dependent); if there
     * is no useful parent component, just panics out with a System.exit()
     * unless running inside an applet.
     */
    public static void showInternal(Component comp, String message, Exception e) {
        if (comp == null) {
            System.out.println("Internal Error! " + message + " details:\n" + e);
            if (e != null) e.printStackTrace(System.out);
            // With no parent component the JVM exits, but only when not running inside an applet.
            if (ApplicationContext.containingApplet == null)
                System.exit(1);
        } else {
            if (e != null) e.printStackTrace(System.out);
            if (internalImg == null)
                internalImg = MediaLocator.loadImage("intern.gif", comp);
            // Passes exit=true to the dialog. This branch does not check for an applet.
            showMessage(comp, "Fatal - THE PROGRAM WILL EXIT AFTER YOU PRESS OK",
                    internalImg, Color.red, message, e, true);
        }
    }

    private static void showMessage(Component comp, String title,
                                    Image icon, Color bg, String message, Exception e,
                                    boolean exit) {
        showMessage(comp, title, icon, bg, message, e, exit, false);
    }

    private static void showMessage(Component comp, String title,
                                    Image icon, Color bg, String message, Exception e,
                                    boolean exit, boolean modal) {
        Component frame;
        // Walks up the parent chain to the nearest Frame, because the dialogs are owned by a
        // Frame.
        for (frame = comp;
             frame != null && !(frame instanceof Frame);
             frame = frame.getParent()
                ) ;
        if (frame != null) {
            // Closes a still-visible previous dialog through its own OK handler, so it gets the
            // same cleanup as a user click.
            if (gm != null && gm.isShowing()) {
                if (gm instanceof GameMessageDialog)
                    ((GameMessageDialog) gm).okButton_actionPerformed(null);
                else if (gm instanceof GameInfoDialog)
                    ((GameInfoDialog) gm).okButton_actionPerformed(null);
            }
            // The exact title "Info" selects GameInfoDialog. The icon, colour and exception are
            // not passed to it.
            if (title != null && title.equals("Info"))
                gm = new GameInfoDialog((Frame) frame, modal, exit, message);
            else gm = new GameMessageDialog((Frame) frame, modal, exit, title,
                    icon, bg, message, e);
            Dimension ssz = Toolkit.getDefaultToolkit().getScreenSize();
            Dimension fsz = gm.getSize();
            // Clamps the size to the screen so the centring offsets never go negative. For
            // example, a 500x300 dialog on a 1024x768 screen is placed at (262, 234).
            if (fsz.height > ssz.height) fsz.height = ssz.height;
            if (fsz.width > ssz.width) fsz.width = ssz.width;
            gm.setLocation((ssz.width - fsz.width) / 2, (ssz.height - fsz.height) / 2);
            gm.show();
        } else
            showError(null, "No Frame to display the following message:\n" +
                    title + ":\n" + message, e);
    }
}
