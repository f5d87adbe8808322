/*
 * Tests the admin client against the running game server. Setup creates a user with a deposit and
 * one spun roulette game, so the user, account, game and pay tables have rows. It then writes
 * settings that point at the server's H2 file and starts the client through AdminApp.main. A
 * security manager turns System.exit into a recorded status. The tests call the frame's handlers
 * on the event thread and read the CasinoDbTable models behind its tables.
 */
package DE.prileTo.game.admin;

import static DE.prileTo.game.client.ClientSession.modalClick;
import static org.junit.Assert.*;

import DE.prileTo.game.protocol.*;
import DE.prileTo.game.server.ServerProcess;

import java.awt.Frame;
import java.awt.Window;
import java.io.File;
import java.io.FileOutputStream;
import java.security.Permission;
import java.util.Properties;

import javax.swing.JTable;
import javax.swing.SwingUtilities;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;

/** The admin client, started as its main method starts it, beside the running game server. */
public class AdminTest {
    static AdminFrame frame;
    static UserMgr users;
    static User yvonne;
    /**
     * Written by checkExit on whichever thread calls System.exit and read by the test thread;
     * stays null until an exit is attempted.
     */
    static volatile Integer exitStatus;

    @BeforeClass public static void startAdmin() throws Exception {
        GameServer server = ServerProcess.server();
        users = server.getUserMgr(11010, "United States");
        yvonne = users.addUser(new User("yvonne", "secret", 0), null);
        Account acc = users.getAccount(yvonne);
        // Depositing 10000 and then playing one game books a payment, gives the account a balance,
        // and stores a game record. makeGame books the stake, and spinWheel adds the result to
        // that record.
        acc.deposit(yvonne, new DemoSignedAmount(10000));
        RouletteGame game = new RouletteGame();
        game.add(new RouletteBetRedBlack(1000, 1));
        Roulette table = server.getRoulette(yvonne, 11010, "United States");
        table.spinWheel(yvonne, table.makeGame(yvonne, game));

        Properties p = new Properties();
        try (java.io.FileInputStream in = new java.io.FileInputStream("002_prileTo/server/admin.properties")) {
            p.load(in);
        }
        // AUTO_SERVER=TRUE lets the admin client open the database file while the server process
        // also holds it. The remaining settings come from the shipped admin.properties.
        p.setProperty("admin.url", "jdbc:h2:" + new File(ServerProcess.DIR, "server/ECASINO").getAbsolutePath() + ";AUTO_SERVER=TRUE");
        File settings = new File(ServerProcess.DIR, "admin.properties");
        try (FileOutputStream out = new FileOutputStream(settings)) {
            p.store(out, null);
        }
        // The empty checkPermission allows every other action. checkExit records the status and
        // throws, so fileExit returns to the test instead of ending the JVM.
        System.setSecurityManager(new SecurityManager() {
            public void checkPermission(Permission perm) { }
            public void checkExit(int status) {
                exitStatus = status;
                throw new SecurityException("exit " + status);
            }
        });
        AdminApp.main(new String[] {settings.getPath()});
        // AdminApp keeps its frame to itself, so the test finds the showing AdminFrame among all
        // frames.
        for (Frame f : Frame.getFrames())
            if (f instanceof AdminFrame && f.isShowing()) frame = (AdminFrame) f;
        logOn("ecasino");
    }

    @AfterClass public static void allowExit() {
        System.setSecurityManager(null);
    }

    static void edt(Runnable r) throws Exception {
        SwingUtilities.invokeAndWait(r);
    }

    static void logOn(String password) throws Exception {
        Thread[] t = new Thread[1];
        // After OK, the test joins the thread that modalClick stored in t[0], so the status bar
        // and buttons are read only after the log-on handling has finished.
        PasswordDialog d = modalClick(() -> frame.logInButton_actionPerformed(null), PasswordDialog.class, t);
        d.passwordField.setText(password);
        edt(() -> d.oKbutton_actionPerformed(null));
        t[0].join();
    }

    /** The row of a key in a table, or -1. */
    static int row(JTable table, String key) {
        // Works on the model so that key and blob indices come from CasinoDbTable. key.equals
        // avoids failing on rows whose key is null.
        CasinoDbTable model = (CasinoDbTable) table.getModel();
        for (int r = 0; r < model.getRowCount(); r++)
            if (key.equals(model.getValueAt(r, model.getKeyColumn()))) return r;
        return -1;
    }

    static String blob(JTable table, String key) {
        CasinoDbTable model = (CasinoDbTable) table.getModel();
        // For a missing key, row answers -1, and the model's Vector rejects that index with an
        // ArrayIndexOutOfBoundsException.
        return String.valueOf(model.getValueAt(row(table, key), model.getBlobColumn()));
    }

    @Test public void aWrongPasswordLeavesItOffline() throws Exception {
        edt(() -> frame.logOutButton_actionPerformed(null));
        logOn("wrong");
        // A wrong password leaves the frame offline with the table buttons disabled; logging on
        // again with the right one restores both.
        assertEquals("Offline", frame.statusBar.getText());
        assertFalse(frame.userButton.isEnabled());
        logOn("ecasino");
        assertEquals("Connected", frame.statusBar.getText());
        assertTrue(frame.userButton.isEnabled());
    }

    @Test public void tablesShowTheNewestVersionOfEachKey() throws Exception {
        edt(() -> frame.userButton_actionPerformed(null));
        // Each button loads another table; the checks look only at the text of the stored object
        // in the blob column.
        assertTrue(blob(frame.globalTable, "yvonne"), blob(frame.globalTable, "yvonne").contains("(stat=2)"));
        edt(() -> frame.accountButton_actionPerformed(null));
        assertTrue(blob(frame.globalTable, "yvonne").contains("Amount = "));
        edt(() -> frame.gameButton_actionPerformed(null));
        // Uses the key in the first row, whatever it is, because game and pay keys are not known
        // to the test.
        assertTrue(blob(frame.globalTable, (String) frame.globalTable.getValueAt(0, 0)).startsWith("Game (Result ("));
        edt(() -> frame.payButton_actionPerformed(null));
        assertTrue(blob(frame.globalTable, (String) frame.globalTable.getValueAt(0, 0)).startsWith("yvonne <"));
    }

    @Test public void selectingAKeyShowsItsJournalWithDeletedVersions() throws Exception {
        User zack = users.addUser(new User("zack", "secret", 0), null);
        // Adding and then deleting zack leaves two versions of his key. In the journal, row 0 is
        // the deleted version with no stored object and row 1 is the stored user.
        users.deleteUser(zack);
        edt(() -> frame.userButton_actionPerformed(null));
        int r = row(frame.globalTable, "zack");
        assertEquals(Boolean.TRUE, frame.globalTable.getValueAt(r, 1));
        edt(() -> frame.globalTable.setRowSelectionInterval(r, r));
        JTable journal = frame.journalTable;
        assertEquals(2, journal.getRowCount());
        CasinoDbTable model = (CasinoDbTable) journal.getModel();
        assertEquals(Boolean.TRUE, journal.getValueAt(0, 1));
        assertNull(model.getValueAt(0, model.getBlobColumn()));
        assertTrue(String.valueOf(model.getValueAt(1, model.getBlobColumn())).startsWith("zack <"));
    }

    @Test public void autoRefreshReloadsTheShownTableUntilSwitchedOff() throws Exception {
        edt(() -> frame.userButton_actionPerformed(null));
        edt(() -> frame.autoRefreshMenu_actionPerformed(null));
        RefreshDialog d = null;
        for (Window w : Window.getWindows())
            if (w instanceof RefreshDialog && w.isShowing()) d = (RefreshDialog) w;
        RefreshDialog dialog = d;
        dialog.refreshBox.setState(true);
        dialog.refreshBox_itemStateChanged(null);
        assertEquals("60", dialog.refreshText.getText());
        // The dialog shows 60 when switched on. Typing 1 and pressing OK makes waitForUpdate 1000,
        // so the refresh thread reloads about once a second.
        dialog.refreshText.setText("1");
        edt(() -> dialog.oKButton_actionPerformed(null));
        assertEquals(1000, frame.waitForUpdate);
        users.addUser(new User("anton", "secret", 0), null);
        // Polls up to 100 times 50 ms, 5 seconds in all, for a refresh to show anton.
        for (int i = 0; i < 100 && row(frame.globalTable, "anton") < 0; i++) Thread.sleep(50);
        assertTrue(row(frame.globalTable, "anton") >= 0);

        edt(() -> frame.autoRefreshMenu_actionPerformed(null));
        for (Window w : Window.getWindows())
            if (w instanceof RefreshDialog && w.isShowing()) d = (RefreshDialog) w;
        RefreshDialog off = d;
        assertEquals("1", off.refreshText.getText());
        off.refreshBox.setState(false);
        edt(() -> off.oKButton_actionPerformed(null));
        assertEquals(AdminFrame.NOUPDATE, frame.waitForUpdate);
        // Waiting 1500 ms lets any sleep begun under the 1000 ms interval end first. After that,
        // berta must stay missing for 2500 ms.
        Thread.sleep(1500);
        users.addUser(new User("berta", "secret", 0), null);
        Thread.sleep(2500);
        assertEquals(-1, row(frame.globalTable, "berta"));
    }

    @Test public void aFrameWithoutSettingsStartsOffline() throws Exception {
        AdminFrame[] made = new AdminFrame[1];
        // Uses the no-settings constructor, which must start offline without a connection.
        edt(() -> made[0] = new AdminFrame());
        assertEquals("Offline", made[0].statusBar.getText());
        edt(made[0]::dispose);
    }

    @Test public void aboutBoxShowsAndCloses() throws Exception {
        Thread[] t = new Thread[1];
        AdminFrame_AboutBox about = modalClick(() -> frame.helpAbout_actionPerformed(null), AdminFrame_AboutBox.class, t);
        assertEquals("Internet ECasino Admin Client", about.label1.getText());
        // actionPerformed reacts only to events whose source is button1, so the event is built
        // with it.
        edt(() -> about.actionPerformed(new java.awt.event.ActionEvent(about.button1, 0, "OK")));
        t[0].join();
        assertFalse(about.isShowing());
    }

    @Test public void lockLogsOffAndExitEndsTheProgram() throws Exception {
        edt(() -> frame.userButton_actionPerformed(null));
        edt(() -> frame.logOutButton_actionPerformed(null));
        assertEquals("Offline", frame.statusBar.getText());
        assertEquals(0, frame.globalTable.getRowCount());
        assertTrue(frame.logInButton.isEnabled());
        logOn("ecasino");
        try {
            // Called on the test thread; the SecurityException thrown by checkExit is expected and
            // only the recorded status is checked.
            frame.fileExit_actionPerformed(null);
        } catch (SecurityException exit) {
        }
        assertEquals(Integer.valueOf(0), exitStatus);
    }
}
