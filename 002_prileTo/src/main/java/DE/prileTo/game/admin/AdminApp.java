package DE.prileTo.game.admin;

import java.awt.Dimension;
import java.awt.Toolkit;
import java.io.FileInputStream;
import java.io.IOException;
import java.util.Properties;

/**
 * The admin client: shows the casino's database tables in an AdminFrame
 * and reloads the shown table in the interval set by the auto refresh dialog.
 */
public class AdminApp implements Runnable {

  /** default settings file, relative to the working directory (002_prileTo). */
  static final String ADMINCONFIG = "server/admin.properties";

  AdminFrame frame;

  /** The auto refresh thread; an interrupt starts a new wait with the new interval. */
  Thread thread;

  /**
   * Creates and shows the frame and starts the auto refresh thread.
   * @param props	the settings admin.url, admin.driver, admin.user and admin.blobwd.
   */
  public AdminApp(Properties props) {
    frame = new AdminFrame(props, this);
    frame.validate();
    Dimension ssz = Toolkit.getDefaultToolkit().getScreenSize();
    Dimension fsz = frame.getSize();
    if (fsz.height > ssz.height)
      fsz.height = ssz.height;
    if (fsz.width > ssz.width)
      fsz.width = ssz.width;
    frame.setLocation((ssz.width - fsz.width)/2, (ssz.height - fsz.height)/2);
    frame.setVisible(true);
    thread = new Thread(this, "auto refresh");
    thread.setDaemon(true);
    thread.start();
  }

  /** Waits the interval, then reloads the shown table. */
  public void run() {
    while (true) {
      try {
        Thread.sleep(frame.waitForUpdate);
      } catch (InterruptedException e) {
        continue;	// the interval was changed: wait again
      }
      frame.updateTable();
    }
  }

  /**
   * Starts the admin client.
   * @param args	optionally the settings file, else server/admin.properties.
   */
  public static void main(String[] args) throws IOException {
    Properties props = new Properties();
    FileInputStream f = new FileInputStream(args.length > 0 ? args[0] : ADMINCONFIG);
    props.load(f);
    f.close();
    new AdminApp(props);
  }
}
