package DE.prileTo.game.client;

import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

/**
 * Rootframe window closing adapter.
 * Internal use only - not for use by any other class
 */
class Rootframe_this_windowAdapter extends WindowAdapter {
  Rootframe adaptee;

  Rootframe_this_windowAdapter(Rootframe adaptee) {
    this.adaptee = adaptee;
  }
  public void windowClosing(WindowEvent e) {
    // Hands closing to Rootframe, which disables the current screen before exiting.
    adaptee.this_windowClosing(e);
  }
}
