package DE.prileTo.game.client;

import DE.prileTo.mmedia.ImageButton;
import DE.prileTo.mmedia.ImageLabel;

import borland.jbcl.control.BevelPanel;
import borland.jbcl.layout.XYConstraints;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Font;
import java.awt.Insets;
import java.awt.Label;
import java.awt.Rectangle;
import java.awt.event.ActionEvent;
import java.util.Date;

/**
 * Glass info strip at the bottom of the screen.
 * Displays a hint line, the LEDs, and the connection status
 */
public class Statusbar extends BevelPanel implements Runnable {
    /**
     * Seconds between clock ticks; run() sleeps UPDATE * 1000 ms, so the online time and the hint
     * clearing advance every 20 seconds.
     */
    public static final int UPDATE = 20;

    /**
     * LED states passed to setLED; OFFLINE is 0 and shares the branch with any unknown value.
     */
    public static final int ACCESS = 1;
    public static final int SUCCESS = 2;
    public static final int COMERR = 3;
    public static final int GAMEERR = 4;
    public static final int ONLINE = 5;
    public static final int OFFLINE = 0;

    public static final Color darkgreen = new Color(0, 64, 0);

    FlowLayout layout = new FlowLayout();
    BevelPanel lockPanel = new BevelPanel();
    ImageButton lockButton = new ImageButton();
    BevelPanel statusPanel = new BevelPanel();
    Label statusLabel = new Label();
    BevelPanel ledPanel = new BevelPanel();
    Label accessLED = new Label();
    Label resultLED = new Label();
    ImageLabel message = new ImageLabel();

    /**
     * Starts false, but the constructor flips it before calling setComON.
     */
    private boolean on;
    private transient Thread clock = null;
    private transient volatile boolean muststop;

    /**
     * Default 640 x 23; the message label gets the same 23-pixel height.
     */
    private Dimension preferredSize = new Dimension(640, 23);

/**
 * Default Constructor
 */
    public Statusbar() {
        try {
            jbInit();
        } catch(Exception e) {
            e.printStackTrace();
        }

        showStatus(null);
        // Must be true here so that setComON(false) is not skipped by its equality check and
        // really stops the clock and shows "OFFLINE".
        this.on = true;
        setComON(false);
    }

/**
 * Initialize the UI widgets
 * This method is called from the Constructor
 */
    public void jbInit() throws Exception {
        layout.setHgap(4);
        setBevelInner(0);
        layout.setAlignment(java.awt.FlowLayout.LEFT);
        layout.setVgap(0);

        lockPanel.setBevelOuter(2);
        lockPanel.setBevelInner(2);
        lockPanel.setMargins(new Insets(1, 2, 2, 2));
        lockButton.setImagePlain("locked.gif");
        lockButton.setImageDisabled("unlocked.gif");

        statusLabel.setAlignment(java.awt.Label.CENTER);
        statusPanel.setBevelOuter(2);
        statusPanel.setBevelInner(2);
        statusPanel.setMargins(new Insets(1, 2, 2, 2));

        accessLED.setBackground(Color.lightGray);
        resultLED.setBackground(Color.lightGray);

        message.setForeground(new Color(0x5f0000));
        message.setFont(new Font("Dialog", 1, 11));
        message.setBounds(new Rectangle(0, 0, 4, 23));
        ledPanel.setBevelOuter(2);
        ledPanel.setMargins(new Insets(1, 2, 2, 2));
        ledPanel.setBevelInner(2);

        lockButton.addActionListener(new Statusbar_lockButton_actionAdapter(this));

        this.setLayout(layout);
        add(lockPanel, null);
        lockPanel.add(lockButton, new XYConstraints(0, 0, 16, 16));
        add(statusPanel, null);
        statusPanel.add(statusLabel, new XYConstraints(0, 0, 80, 16));
        add(ledPanel, null);
        ledPanel.add(accessLED, new XYConstraints(0, 0, 8, 16));
        ledPanel.add(resultLED, new XYConstraints(12, 0, 8, 16));
        add(message, null);
    }

    public Dimension getPreferredSize() {
        return preferredSize;
    }

/**
 * Get the preferred size of the widget
 * @return Dimension
 */
    public Dimension preferredSize() {
        return getPreferredSize();
    }

/**
 * Set the preferred size of the widget
 */
    public void setPreferredSize(Dimension d) {
        // Copies the argument, so later changes to the caller's Dimension don't resize the bar.
        preferredSize = new Dimension(d);
    }

/**
 * Set the displayed hint for user guidance
 * @param msg the message
 */
    public void showStatus(String msg) {
        if(msg != null)
            message.setText(msg);
        else
            message.setText("");
    }

/**
 * Set the displayed LED state
 * @param state the status of the communication channel.
 */
    public void setLED(int state) {
        // While the connection display is off, every state is shown as OFFLINE.
        if(!on) state = OFFLINE;

        switch(state) {
        case SUCCESS:
            accessLED.setBackground(darkgreen);
            resultLED.setBackground(Color.green);
            break;
        case COMERR:
            accessLED.setBackground(Color.red);
            resultLED.setBackground(Color.red);
            break;
        case GAMEERR:
            accessLED.setBackground(darkgreen);
            resultLED.setBackground(Color.red);
            break;
        case ONLINE:
            accessLED.setBackground(darkgreen);
            resultLED.setBackground(Color.lightGray);
            break;
        case ACCESS:
            accessLED.setBackground(Color.green);
            resultLED.setBackground(Color.lightGray);
            break;
        case OFFLINE:
        default:
            accessLED.setBackground(Color.lightGray);
            resultLED.setBackground(Color.lightGray);
            break;
        }
    }

/**
 * Indicate that no connection is required since we're in demo mode
 */
    public void setDemo() {
        // setComON(false) writes "OFFLINE" into the label, so the demo text must be set after it.
        setComON(false);
        statusLabel.setText("D E M O");
    }

/**
 * Switch the connection display on or off.
 * @param on setting
 */
    public void setComON(boolean on) {
        // Repeating the current setting does nothing, so a running clock is never restarted and
        // its online time keeps counting.
        if(this.on == on) return;
        this.on = on;
        if(on) {
            startClock();
            // Called after this.on is set, otherwise setLED would force the LEDs to OFFLINE.
            setLED(ONLINE);
        } else {
            stopClock();
            setLED(OFFLINE);
        }
        // The lock button is enabled only while online; disabled, it shows the unlocked image.
        lockButton.setEnabled(on);
    }

/**
 * Get the connection display state
 * @return boolean on setting
 */
    public boolean isComON() {
        return on;
    }

/**
 * The updater routine which periodically displays the online time
 * and resets the message box. Uses a thread controlled with the above.
 */
    public void run() {
        long starttime = (new Date()).getTime();

        while(!muststop) {
            // Elapsed whole seconds. For example, 3725 s gives hours 1, minutes 2, displayed as
            // "01:02"; hours are not wrapped, so 100 hours show as "100:00".
            long sincetime = ((new Date()).getTime() - starttime) / 1000;
            int hours = (int) (sincetime / 3600);
            int minutes =  (int) ((sincetime - (hours * 3600)) / 60);
            String onlineTime =
                ((hours < 10 ? "0" + hours : "" + hours) +
                 (minutes < 10 ? ":0" + minutes : ":" + minutes));
            statusLabel.setText(onlineTime);

            // Remembers the hint object before sleeping; a hint set during a sleep survives that
            // tick and is cleared one tick later, so it stays 20 to 40 seconds.
            String oldmessage = message.getText();
            try {
                // An interrupt just ends the sleep early; the loop then rechecks muststop.
                Thread.sleep(UPDATE * 1000);
            } catch(InterruptedException exc) {}
            // Reference comparison: only clears when getText still returns the very object read
            // before the sleep.
            if(message.getText() == oldmessage) message.setText("");
        }
    }

/**
 * Invokes the clock thread on the screen,
 * automatically called by setComON
 */
    private synchronized void startClock() {
        // Only one clock thread at a time.
        if(clock != null) return;
        clock = new Thread(this);
        // Reset before starting, else the new thread would see the flag from the last stop and
        // quit at once.
        muststop = false;
        clock.start();
    }

/**
 * Remove the online indicator from the screen,
 * triggered by the corresponding calls of setComON
 */
    private synchronized void stopClock() {
        if(clock != null) {
            // Raised first so the loop ends at its next check.
            muststop = true;
            clock.stop();
            clock = null;
        }
        // Shown even when no clock was running, e.g. at construction.
        statusLabel.setText("OFFLINE");
    }

/**
 * Do something on clicking the lock button
 **/
    void lockButton_actionPerformed(ActionEvent e) {
        Gameclient.showInfo(this, "This program currently uses strong encryption to protect your privacy!");
    }
}
