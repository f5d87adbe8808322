/*
 * Drives one client, started once for the class as an applet against the local server, through the
 * lobby and its screens and dialogs by calling their handler methods directly. Before each test
 * the recorded messages and documents are cleared and the lobby is shown, so awaitMessage and
 * awaitDocument see only that test's output. Members registered earlier stay on the server and in
 * the local files, so each test registers its own user name. Modal dialogs are opened on side
 * threads with modal and are answered before that thread is joined.
 */
package DE.prileTo.game.client;

import static DE.prileTo.game.client.ClientSession.*;
import static org.junit.Assert.*;

import java.awt.Color;
import java.awt.event.ActionEvent;
import java.io.File;
import java.io.FileInputStream;
import java.util.Properties;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;

/** The lobby, options, about, help, membership desk, log-in, status bar and message dialogs,
 * against the local game server. */
public class ClientTest {

    @BeforeClass public static void startClient() throws Exception {
        start();
    }

    @Before public void clear() {
        messages.clear();
        documents.clear();
        // Earlier tests may leave the login screen or the membership desk current, so each test
        // starts from the lobby.
        root.showWelcome();
    }

    @Test public void firstStartInstallsLocalFilesAndShowsTheLobby() throws Exception {
        File dir = new File(home, ".ecasino");
        for (String f : new String[] {"config/omtemplate.htm", "config/roulette-failsafe.opt", "help/index.htm",
                                      "help/images/lobby.jpg", "receipts/images/firering.jpg"})
            assertTrue(f, new File(dir, f).isFile());
        // The count of installed help pages is exact, so adding or removing a page in the install
        // changes this number.
        assertEquals(15, new File(dir, "help").list((d, n) -> n.endsWith(".htm")).length);
        assertSame(root.welcomeScreen, root.current);
        assertTrue(root.isShowing());
        assertEquals("ECasino now ready. Do not leave this page...", applet.state.getText());
    }

    @Test public void optionsAreSavedAndRestoredAtTheNextStart() throws Exception {
        setServer("localhost", "Germany");
        Properties p = new Properties();
        try (FileInputStream in = new FileInputStream(new File(home, ".ecasino/config/welcome.properties"))) {
            p.load(in);
        }
        assertEquals("localhost", p.getProperty("Servername"));
        assertEquals("Germany", p.getProperty("Country"));
        // A fresh Rootframe reads welcome.properties back; it is disposed so that it does not stay
        // among the application's frames.
        Rootframe next = new Rootframe();
        assertEquals("localhost", next.servername);
        assertEquals("Germany", next.location);
        next.dispose();
    }

    @Test public void aboutBoxShowsAndCloses() throws Exception {
        root.welcomeScreen.aboutButton_actionPerformed(null);
        RootframeAboutBox about = null;
        for (java.awt.Window w : java.awt.Window.getWindows())
            if (w instanceof RootframeAboutBox && w.isShowing()) about = (RootframeAboutBox) w;
        assertNotNull(about);
        assertEquals("Internet ECasino Royal", about.label1.getText());
        // Pressing OK is simulated by an ActionEvent whose source is button1.
        about.actionPerformed(new ActionEvent(about.button1, ActionEvent.ACTION_PERFORMED, "OK"));
        assertFalse(about.isShowing());
    }

    /**
     * The help buttons of the lobby, the log-in screen, the membership desk and the options dialog
     * must each open their own page; turning the URL into a File and checking isFile proves the
     * page is an installed local file.
     */
    @Test public void eachHelpButtonOpensItsInstalledPage() throws Exception {
        root.welcomeScreen.helpButton_actionPerformed(null);
        root.showLogin();
        root.loginScreen.helpButton_actionPerformed(null);
        root.showUser();
        root.userScreen.helpButton_actionPerformed(null);
        Thread[] t = new Thread[1];
        WelcomeOptionsDialog d = modal(() -> root.welcomeScreen.optionsButton_actionPerformed(null),
                                       WelcomeOptionsDialog.class, t);
        d.helpButton_actionPerformed(null);
        // Cancel closes the options dialog, which ends the side thread, so the join below returns.
        d.cancelButton_actionPerformed(null);
        t[0].join();
        for (String page : new String[] {"welcome", "login", "member", "welopt"})
            assertTrue(page, new File(awaitDocument("/.ecasino/help/" + page + ".htm").toURI()).isFile());
    }

    @Test public void becomeAMemberChecksProfileAndPassPhrase() throws Exception {
        UserScreen us = desk("olga", "secret");
        // The first add with an empty profile only switches to the profile tab; the second add
        // then reports the missing profile.
        us.addButton_actionPerformed(null);
        assertEquals(1, us.tabsetPanel.getSelectedIndex());
        assertTrue(us.panelB.isVisible());
        us.addButton_actionPerformed(null);
        awaitMessage("did not properly fill out your profile");
        profile(us);
        // The second entry differs only in letter case and must still count as mistyped.
        us.passfield2.setText("secreT");
        us.addButton_actionPerformed(null);
        awaitMessage("mistyped your pass phrase");
        us.passfield2.setText("secret");
        us.addButton_actionPerformed(null);
        awaitMessage("The casino welcomes you, olga");
        assertSame(root.welcomeScreen, root.current);
        // A successful registration writes usr.SYS and enables the membership card button.
        assertTrue(new File(home, ".ecasino/config/usr.SYS").isFile());
        assertTrue(root.welcomeScreen.membercardButton.isEnabled());
        // The same name with another pass phrase is refused as a duplicate.
        register("olga", "other1");
        awaitMessage("Username does already exist");
    }

    @Test public void logInRefusesUnknownMemberAndWrongPassPhrase() throws Exception {
        register("paul", "secret");
        // An unknown name and a wrong pass phrase produce different messages. After a refusal the
        // log-in screen stays current, so the login helper skips the lobby button on the next try.
        login("nobody", "secret");
        awaitMessage("This user has no rights on this computer");
        login("paul", "wrong");
        awaitMessage("Is name or pass phrase wrong?");
        assertSame(root.loginScreen, root.current);
        login("paul", "secret");
        assertSame(root.welcomeScreen, root.current);
        assertEquals("paul", root.client.getUsername());
        assertTrue(root.welcomeScreen.cashierButton.isEnabled());
    }

    @Test public void modifyMyRecordChangesPassPhraseAndProfile() throws Exception {
        register("quinn", "secret");
        login("quinn", "secret");
        root.welcomeScreen.realButton_actionPerformed(null);
        UserScreen us = root.userScreen;
        assertEquals("quinn", us.username.getText());
        assertEquals("Ann Smith", us.name.getText());
        us.passfield1.setText("newsecret");
        us.passfield1_keyReleased(null);
        us.passfield2.setText("newsecret");
        us.passfield2_keyReleased(null);
        us.city.setText("Shelbyville");
        us.changeButton_actionPerformed(null);
        awaitMessage("successfully updated");
        login("quinn", "newsecret");
        assertEquals("quinn", root.client.getUsername());
        // The profile fetched through the client must hold the changed city, and the log-in above
        // proves that the new pass phrase took effect.
        assertEquals("Shelbyville", ((GameclientV10) root.client).getUserdata("quinn").city);
    }

    @Test public void deleteMyRecordEndsTheMembership() throws Exception {
        register("rita", "secret");
        desk("rita", "secret").deleteButton_actionPerformed(null);
        awaitMessage("successfully deleted");
        login("rita", "secret");
        awaitMessage("This user has no rights on this computer");
    }

    @Test public void cashBackClearsTheAccountAndOpensTheReceipt() throws Exception {
        register("tina", "secret");
        login("tina", "secret");
        ((GameclientV10) root.client).deposit(new DE.prileTo.game.protocol.DemoSignedAmount(5000));
        root.welcomeScreen.realButton_actionPerformed(null);
        assertEquals("tina", root.userScreen.username.getText());
        root.userScreen.cashbackButton_actionPerformed(null);
        awaitMessage("All the money have been withdrawn from the account of\ntina");
        // The first document ending in .htm is this test's receipt, because the documents were
        // cleared before the test.
        File receipt = new File(awaitDocument(".htm").toURI());
        assertEquals(new File(home, ".ecasino/receipts"), receipt.getParentFile());
        assertTrue(new String(java.nio.file.Files.readAllBytes(receipt.toPath())).contains("50.- US$"));
        assertEquals(0, root.client.getBalance().getValue());
        assertSame(root.welcomeScreen, root.current);
    }

    @Test public void statusBarShowsConnectionClockAndLock() throws Exception {
        register("sven", "secret");
        login("sven", "secret");
        Statusbar bar = root.statusbar;
        // Once logged in, the connection is on, the LED is green and the status label shows an
        // HH:MM clock.
        assertTrue(bar.isComON());
        assertEquals(Color.green, bar.resultLED.getBackground());
        assertTrue(bar.statusLabel.getText().matches("\\d\\d:\\d\\d"));
        assertTrue(bar.lockButton.isEnabled());
        bar.lockButton_actionPerformed(null);
        awaitMessage("strong encryption");
        assertEquals("The cashier is now open. Do you need any roulette chips?", bar.message.getText());
        // Building a DemoGameclient and disposing it with false must switch the bar to demo mode,
        // shown by the spaced label and a disabled lock button.
        new DemoGameclient(root).dispose(false);
        assertEquals("D E M O", bar.statusLabel.getText());
        assertFalse(bar.lockButton.isEnabled());
    }

    @Test public void messageDialogsOfEachKind() throws Exception {
        Gameclient.showInfo(root, "all is well");
        awaitMessage("Info: all is well");
        Gameclient.showWarning(root, "take care", new Exception("the detail"));
        awaitMessage("Warning: take care java.lang.Exception: the detail");
        // Gameclient.gm holds the message dialog shown last; a warning has a yellow info panel and
        // a detail button that reveals the extra panel.
        GameMessageDialog warning = (GameMessageDialog) Gameclient.gm;
        assertEquals(Color.yellow, warning.infoPanel.getBackground());
        warning.detailButton_actionPerformed(null);
        assertTrue(warning.extraPanel.isVisible());
        // Showing an error must hide the earlier warning, and with a null exception its detail
        // button stays disabled.
        Gameclient.showError(root, "went wrong", null);
        awaitMessage("Error: went wrong");
        assertFalse(warning.isShowing());
        assertFalse(((GameMessageDialog) Gameclient.gm).detailButton.isEnabled());
        Gameclient.showInternal(root, "broken", null);
        awaitMessage("Fatal - THE PROGRAM WILL EXIT AFTER YOU PRESS OK: broken");
        ((GameMessageDialog) Gameclient.gm).okButton_actionPerformed(null);
        assertFalse(Gameclient.gm.isShowing());
    }
}
