package DE.prileTo.util;

import java.applet.Applet;
import java.awt.Desktop;
import java.io.File;
import java.net.URI;
import java.net.URL;

/**
 * The environment the client runs in: a browser's applet or a plain application.
 * Opens documents in the user's web browser.
 */
public class ApplicationContext {

    /** The applet that started the client; null in the application. */
    public static Applet containingApplet;

    private static ApplicationContext context = new ApplicationContext();

    public static ApplicationContext getApplicationContext() {
        return context;
    }

    /**
     * Opens a local file in the browser.
     * @param name      the file, relative to the prefix, with '/' as separator.
     * @param prefix    the directory of the file, ending with a separator.
     */
    public static void showFile(String name, String prefix) {
        context.showDocument(new File(prefix + name).toURI().toString());
    }

    /**
     * Opens a document in the browser: through the applet's context inside a browser, else
     * through the desktop; where neither can show it, its address is printed.
     * @param url   the absolute URL of the document.
     */
    public void showDocument(String url) {
        try {
            if (containingApplet != null && containingApplet.getAppletContext() != null) {
                containingApplet.getAppletContext().showDocument(new URL(url), "_blank");
                return;
            }
            if (Desktop.isDesktopSupported() && Desktop.getDesktop().isSupported(Desktop.Action.BROWSE)) {
                Desktop.getDesktop().browse(new URI(url));
                return;
            }
        } catch (Throwable t) {
            System.out.println("Browser failed: " + t);
        }
        System.out.println("Please open in your browser: " + url);
    }
}
