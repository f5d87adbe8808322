/*
 * Checks the applet launched through its example frame. prepare starts the server and makes a
 * fresh home directory, then the frame's main is called, and the applet's launcher labels and the
 * main Rootframe must be showing. Stopping and destroying the applet on a side thread then raises
 * a modal goodbye dialog, which the test answers before it joins that thread. After that the frame
 * must be disposed and the state label must read finished.
 */
package DE.prileTo.game.client;

import static DE.prileTo.game.client.ClientSession.*;
import static org.junit.Assert.*;

import org.junit.Test;

/** The applet in its example frame: its launcher page starts the client, leaving the page closes it. */
public class AppletTest {

    @Test public void appletStartsTheClientAndClosesItOnDestroy() throws Exception {
        prepare();
        CasinoAppletFrame.main(new String[0]);
        // The test gets no handle from main, so it reads the applet from the static
        // ApplicationContext.containingApplet.
        CasinoApplet applet = (CasinoApplet) DE.prileTo.util.ApplicationContext.containingApplet;
        assertEquals("ECasino launcher", applet.header.getText());
        // A width above zero shows that the state label has been laid out, not only created.
        assertTrue(applet.header.isShowing() && applet.state.getWidth() > 0);
        assertEquals("ECasino now ready. Do not leave this page...", applet.state.getText());
        Rootframe root = root();
        assertTrue(root.isShowing());
        Thread[] t = new Thread[1];
        // stop and destroy run on the thread that modal starts, because the goodbye dialog is
        // modal and would block the test; t receives that thread.
        GameInfoDialog goodbye = modal(() -> {
            applet.stop();
            applet.destroy();
        }, GameInfoDialog.class, t);
        assertTrue(goodbye.textArea1.getText().startsWith("Thank You for your interest."));
        goodbye.okButton_actionPerformed(null);
        // Joining waits until destroy has finished after OK, so the checks below see the end
        // state.
        t[0].join();
        assertFalse(root.isDisplayable());
        assertEquals("ECasino finished.", applet.state.getText());
    }
}
