/*
 * Runs the stand-alone application once for the whole class. The security manager lets every
 * permission through but turns System.exit into a recorded status and a SecurityException, so the
 * JVM survives the exit that closing the window triggers. The test registers and logs in a member,
 * deposits, plays one straight bet on 17, and then closes the window on a side thread. It answers
 * the modal goodbye, whose text depends on whether the session's net win reached 10 dollars.
 */
package DE.prileTo.game.client;

import static DE.prileTo.game.client.ClientSession.*;
import static org.junit.Assert.*;

import DE.prileTo.game.protocol.RouletteBetStraight;
import DE.prileTo.game.protocol.RouletteGame;

import java.awt.event.WindowEvent;
import java.security.Permission;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;

/** The application: started by its main method, ended by closing its window. */
public class CasinoTest {
    /**
     * Written on the thread that calls exit and read by the test thread after join, so it is
     * volatile; it stays null until an exit is attempted.
     */
    static volatile Integer exitStatus;

    @BeforeClass public static void startApplication() throws Exception {
        prepare();
        System.setSecurityManager(new SecurityManager() {
            // Empty so that every other permission check passes and only exit is intercepted.
            public void checkPermission(Permission p) { }
            public void checkExit(int status) {
                exitStatus = status;
                throw new SecurityException("exit " + status);
            }
        });
        Casino.main(new String[0]);
        // start() is not used here, so the shared root must be set explicitly before the
        // ClientSession helpers can drive it.
        root = root();
        setServer("localhost", null);
    }

    @AfterClass public static void allowExit() {
        // This manager permits every permission, so it can be removed here, and the JVM can then
        // exit normally after the class.
        System.setSecurityManager(null);
    }

    @Test public void closingTheWindowSaysGoodbyeWithTheSessionsResultAndExits() throws Exception {
        awaitMessage("Local settings can be found at");
        register("vera", "secret");
        login("vera", "secret");
        ((GameclientV10) root.client).deposit(new DE.prileTo.game.protocol.DemoSignedAmount(10000));
        RouletteGame game = new RouletteGame();
        game.add(new RouletteBetStraight(1000, 17));
        // getWin is in cents, and integer division gives whole dollars, truncated toward zero; a
        // win of 36000 cents gives 360.
        long net = root.client.makeGameRoulette(game).getWin().getValue() / 100;
        Thread[] t = new Thread[1];
        GameInfoDialog goodbye = modal(() -> {
            try {
                // The exit in the close handler throws the manager's SecurityException, which is
                // swallowed so that the side thread ends quietly.
                root.dispatchEvent(new WindowEvent(root, WindowEvent.WINDOW_CLOSING));
            } catch (SecurityException exit) {
            }
        }, GameInfoDialog.class, t);
        String text = goodbye.textArea1.getText();
        assertTrue(text, text.startsWith("Thank You for playing ECasino roulette.\n"));
        // The literal keeps two spaces before the dollar sign and must match the dialog text
        // exactly.
        assertTrue(text, net >= 10 ? text.contains("enjoy the  $" + net) : text.contains("hope to see you back"));
        goodbye.okButton_actionPerformed(null);
        t[0].join();
        assertEquals(Integer.valueOf(0), exitStatus);
    }
}
