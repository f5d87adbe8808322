package DE.prileTo.game.client;

import static org.junit.Assert.fail;

import DE.prileTo.game.server.ServerProcess;

import java.applet.Applet;
import java.applet.AppletContext;
import java.applet.AppletStub;
import java.applet.AudioClip;
import java.awt.AWTEvent;
import java.awt.Frame;
import java.awt.Image;
import java.awt.Toolkit;
import java.awt.Window;
import java.awt.event.WindowEvent;
import java.io.File;
import java.io.InputStream;
import java.net.URL;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Enumeration;
import java.util.Iterator;
import java.util.List;
import java.util.function.Supplier;

/** The client of a test: a fresh home directory, the game server running beside it, every message
 * dialog and every document that the client opens in the browser recorded. */
public class ClientSession {
    public static final List<String> messages = Collections.synchronizedList(new ArrayList<>());
    public static final List<URL> documents = Collections.synchronizedList(new ArrayList<>());
    public static File home;
    public static CasinoApplet applet;
    public static Rootframe root;

    /** Starts the server and makes a fresh home directory for the client. */
    public static void prepare() throws Exception {
        ServerProcess.start();
        home = new File("target/client-home").getAbsoluteFile();
        delete(home);
        home.mkdirs();
        System.setProperty("user.home", home.getPath());
        Toolkit.getDefaultToolkit().addAWTEventListener(e -> {
            Window w = ((WindowEvent) e).getWindow();
            if (e.getID() != WindowEvent.WINDOW_OPENED) return;
            if (w instanceof GameInfoDialog) messages.add("Info: " + ((GameInfoDialog) w).textArea1.getText());
            if (w instanceof GameMessageDialog) messages.add(((GameMessageDialog) w).messageLabel.getText() + ": "
                + ((GameMessageDialog) w).textArea1.getText() + " " + ((GameMessageDialog) w).textArea2.getText());
        }, AWTEvent.WINDOW_EVENT_MASK);
    }

    static void delete(File f) {
        File[] children = f.listFiles();
        if (children != null) for (File c : children) delete(c);
        f.delete();
    }

    /** Starts the client as the applet in a test browser and points it at the local server
     * through the options dialog. */
    public static Rootframe start() throws Exception {
        prepare();
        applet = applet();
        applet.init();
        applet.start();
        root = root();
        setServer("localhost", null);
        return root;
    }

    /** Sets the server name, and the country unless null, in the options dialog. */
    public static void setServer(String name, String country) throws Exception {
        Thread[] t = new Thread[1];
        WelcomeOptionsDialog d = modal(() -> root.welcomeScreen.optionsButton_actionPerformed(null),
                                       WelcomeOptionsDialog.class, t);
        d.serverName.setText(name);
        if (country != null) d.countryChoice.select(country);
        d.okButton_actionPerformed(null);
        t[0].join();
    }

    /** Goes to the membership desk and types name and pass phrase, twice. */
    static UserScreen desk(String name, String pass) {
        root.welcomeScreen.realButton_actionPerformed(null);
        UserScreen us = root.userScreen;
        us.username.setText(name);
        us.username_keyReleased(null);
        us.passfield1.setText(pass);
        us.passfield1_keyReleased(null);
        us.passfield2.setText(pass);
        us.passfield2_keyReleased(null);
        return us;
    }

    /** Fills in the membership desk as a new member does and asks to be added. */
    public static void register(String name, String pass) {
        UserScreen us = desk(name, pass);
        profile(us);
        us.addButton_actionPerformed(null);
    }

    static void profile(UserScreen us) {
        us.name.setText("Ann Smith");
        us.address.setText("1 Main Street");
        us.city.setText("Springfield");
        us.state.setText("IL");
        us.zip.setText("62701");
        us.country.select("United States");
        us.phone.setText("+1 (555) 1234");
        us.email.setText("@");
    }

    /** Shows the membership card, from the lobby or again after a refusal. */
    public static void login(String name, String pass) {
        if (root.current != root.loginScreen)
            root.welcomeScreen.membercardButton_actionPerformed(null);
        root.loginScreen.username.setText(name);
        root.loginScreen.passfield1.setText(pass);
        root.loginScreen.okButton_actionPerformed(null);
    }

    /** The lobby's demo button. */
    public static void demo() {
        root.welcomeScreen.demoButton_actionPerformed(null);
    }

    /** The lobby's roulette button. */
    public static void enterRoulette() {
        root.welcomeScreen.rouletteButton_actionPerformed(null);
    }

    /** The roulette hall, once the lobby has opened it. */
    public static DE.prileTo.game.roulette.RouletteScreen rouletteScreen() {
        return root.rouletteScreen;
    }

    /** The applet in a test browser that records the documents it is asked to show. */
    public static CasinoApplet applet() {
        CasinoApplet applet = new CasinoApplet();
        AppletContext browser = new AppletContext() {
            public AudioClip getAudioClip(URL url) { return null; }
            public Image getImage(URL url) { return null; }
            public Applet getApplet(String name) { return null; }
            public Enumeration<Applet> getApplets() { return Collections.emptyEnumeration(); }
            public void showDocument(URL url) { documents.add(url); }
            public void showDocument(URL url, String target) { documents.add(url); }
            public void showStatus(String status) { }
            public void setStream(String key, InputStream stream) { }
            public InputStream getStream(String key) { return null; }
            public Iterator<String> getStreamKeys() { return Collections.emptyIterator(); }
        };
        applet.setStub(new AppletStub() {
            public boolean isActive() { return true; }
            public URL getDocumentBase() { return null; }
            public URL getCodeBase() { return null; }
            public String getParameter(String name) { return null; }
            public AppletContext getAppletContext() { return browser; }
            public void appletResize(int width, int height) { }
        });
        return applet;
    }

    /** The casino's main frame. */
    public static Rootframe root() {
        for (Frame f : Frame.getFrames())
            if (f instanceof Rootframe && f.isShowing()) return (Rootframe) f;
        return null;
    }

    /** Waits until a message containing the text has been shown. */
    public static String awaitMessage(String text) throws InterruptedException {
        for (int i = 0; i < 300; i++) {
            synchronized (messages) {
                for (String m : messages) if (m.contains(text)) return m;
            }
            Thread.sleep(50);
        }
        fail("no message \"" + text + "\" among " + messages);
        return null;
    }

    /** Waits until a document whose address ends with the text has been opened. */
    public static URL awaitDocument(String end) throws InterruptedException {
        for (int i = 0; i < 300; i++) {
            synchronized (documents) {
                for (URL u : documents) if (u.toString().endsWith(end)) return u;
            }
            Thread.sleep(50);
        }
        fail("no document \"" + end + "\" among " + documents);
        return null;
    }

    /** Runs an action that opens a modal dialog on its own thread and answers the dialog. */
    public static <T extends java.awt.Dialog> T modal(Runnable action, Class<T> type, Thread[] runner) throws InterruptedException {
        runner[0] = new Thread(action);
        runner[0].start();
        for (int i = 0; i < 300; i++) {
            for (Window w : Window.getWindows())
                if (type.isInstance(w) && w.isShowing() && ((java.awt.Dialog) w).isModal()) {
                    // let the dialog's thread enter its modal loop before the dialog is answered
                    Thread.sleep(500);
                    return type.cast(w);
                }
            Thread.sleep(50);
        }
        fail("no " + type.getSimpleName() + " shown");
        return null;
    }

    /** Like modal, with the action run on the event dispatch thread, as a click is. */
    public static <T extends java.awt.Dialog> T modalClick(Runnable action, Class<T> type, Thread[] runner)
            throws InterruptedException {
        return modal(() -> {
            try {
                java.awt.EventQueue.invokeAndWait(action);
            } catch (Exception e) {
                throw new RuntimeException(e);
            }
        }, type, runner);
    }

    /** Waits for a condition. */
    public static void await(Supplier<Boolean> condition) throws InterruptedException {
        for (int i = 0; i < 300 && !condition.get(); i++) Thread.sleep(50);
        if (!condition.get()) fail("condition not reached");
    }
}
