/*
 * Lets the user switch the admin frame's autorefresh on or off and set its interval in seconds. On
 * opening, fromModel copies the frame's waitForUpdate into the checkbox and text field. Apply and
 * OK write the value back in milliseconds; when a value is accepted with autorefresh on, they also
 * interrupt the AdminApp's thread if it has one. Cancel and closing the window only dispose the
 * dialog, so anything changed since the last Apply is dropped. Every read and write is skipped
 * when the owner frame is not an AdminFrame.
 */
package DE.prileTo.game.admin;

import borland.jbcl.control.BevelPanel;
import borland.jbcl.layout.XYConstraints;
import borland.jbcl.layout.XYLayout;

import java.awt.Button;
import java.awt.Checkbox;
import java.awt.Dialog;
import java.awt.Frame;
import java.awt.Label;
import java.awt.Panel;
import java.awt.TextField;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.awt.event.WindowEvent;

/**
 *
 * Dialog to enable the autorefresh of the admin frame and set its interval.
 *
 */
public class RefreshDialog extends Dialog {

    /**
     * Application frame this refresh dialog has been opened from
     */
    transient private Object frame;

    Panel panel1 = new Panel();
    XYLayout xYLayout1 = new XYLayout();
    BevelPanel bevelPanel1 = new BevelPanel();
    Button oKButton = new Button();
    Button cancelButton = new Button();
    Label label1 = new Label();
    TextField refreshText = new TextField();
    Label label2 = new Label();
    Checkbox refreshBox = new Checkbox();
    Button applyButton = new Button();

    /**
     * jbInit must run before fromModel, because fromModel sets the state of the controls that
     * jbInit configures. Any exception is only printed, so the dialog may still open with
     * incomplete content.
     */
    public RefreshDialog(Frame frame, String title, boolean modal) {
        super(frame, title, modal);
        this.frame = frame;
        try {
            jbInit();
            fromModel();
        }catch(Exception e) {
            e.printStackTrace();
        }
    }

    public RefreshDialog(Frame frame, String title) {
        this(frame, title, false);
    }

    public RefreshDialog(Frame frame) {
        this(frame, "", false);
    }

    /**
     * The text field starts read-only and empty; it becomes editable only while the checkbox is
     * ticked, through fromModel or refreshBox_itemStateChanged.
     */
    private void jbInit() throws Exception {
        xYLayout1.setWidth(286);
        xYLayout1.setHeight(186);
        bevelPanel1.setBevelOuter(2);
        bevelPanel1.setBevelInner(2);
        oKButton.setLabel("OK");
        oKButton.addActionListener(new RefreshDialog_oKButton_actionAdapter(this));
        cancelButton.setLabel("Cancel");
        label1.setText("Enter autorefresh interval:");
        refreshBox.setState(false);
        applyButton.setLabel("Apply");
        applyButton.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                RefreshDialog.this.applyButton_actionPerformed(e);
            }
        });
        refreshBox.setLabel("Enable Autorefresh");
        refreshBox.addItemListener(new ItemListener() {
            public void itemStateChanged(ItemEvent e) {
                RefreshDialog.this.refreshBox_itemStateChanged(e);
            }
        });
        refreshText.setText("");
        refreshText.setEditable(false);
        label2.setText("seconds");
        cancelButton.addActionListener(new RefreshDialog_cancelButton_actionAdapter(this));
        this.addWindowListener(new RefreshDialog_this_windowAdapter(this));
        panel1.setLayout(xYLayout1);
        panel1.add(bevelPanel1,        new XYConstraints(17, 38, 250, 101));
        bevelPanel1.    add(label1,        new XYConstraints(23, 16,  -1, -1));
        bevelPanel1.    add(refreshText,   new XYConstraints(23, 61, 128, 26));
        bevelPanel1.    add(label2,        new XYConstraints(174, 61, -1, -1));
        panel1.         add(oKButton,      new XYConstraints(24, 148, 74, 25));
        panel1.         add(cancelButton,  new XYConstraints(106,148, 74, 25));
        panel1.         add(refreshBox,    new XYConstraints(18, 12, -1, -1));
        panel1.         add(applyButton,   new XYConstraints(188,148, 74, 25));
        this.add(panel1);
        this.pack();
    }
    /**
     * Converts milliseconds to whole seconds for display, e.g. a waitForUpdate of 30000 ticks the
     * box and shows "30"; a fractional second such as 1500 shows "1".
     */
    void fromModel () {
        if (!(frame instanceof AdminFrame))
            return;
        AdminFrame f = (AdminFrame) frame;
        // NOUPDATE is the value this dialog writes for "autorefresh off" (see
        // applyButton_actionPerformed). Any other waitForUpdate counts as enabled.
        refreshBox.setState(f.waitForUpdate!=AdminFrame.NOUPDATE);
        refreshText.setText(refreshBox.getState()?Long.toString(f.waitForUpdate/1000):"");
        refreshText.setEditable(refreshBox.getState());
    }

    /**
     * Only an accepted value changes the frame: "90" stores 90000 ms. Text such as "abc" raises
     * NumberFormatException, and "0" or "90000" fall outside the range. Both exceptions are
     * IllegalArgumentExceptions, so the catch below absorbs them and leaves waitForUpdate
     * unchanged.
     */
    void applyButton_actionPerformed(ActionEvent e) {
        if (!(frame instanceof AdminFrame))
            return;
        AdminFrame f = (AdminFrame) frame;
        if (refreshBox.getState()) {
            try {
                long time = Long.parseLong(refreshText.getText());
                if (time<1||time>24*60*60)
                    throw new IllegalArgumentException("Time not between 1 sec and 1 day.");
                f.waitForUpdate = 1000*time;
                // The interrupt is sent only after a new interval has been stored; switching
                // autorefresh off below stores NOUPDATE without interrupting.
                if (f.app instanceof AdminApp) {
                    Thread thread = ((AdminApp)f.app).thread;
                    if (thread!=null)
                        thread.interrupt();
                }
            } catch (IllegalArgumentException ex) {
                // invalid or out-of-range number -> ignored
            }
        } else {
            f.waitForUpdate = AdminFrame.NOUPDATE;
        }
    }

    /**
     * Applies and then always closes, so an invalid interval is discarded silently rather than
     * keeping the dialog open.
     */
    void oKButton_actionPerformed(ActionEvent e) {
        applyButton_actionPerformed(e);
        dispose();
    }

    void cancelButton_actionPerformed(ActionEvent e) {
        dispose();
    }

    void this_windowClosing(WindowEvent e) {
        dispose();
    }

    /**
     * Ticking the box pre-fills 60 seconds, and unticking clears the field; nothing reaches the
     * frame until Apply or OK.
     */
    void refreshBox_itemStateChanged(ItemEvent e) {
        refreshText.setText(refreshBox.getState()?"60":"");
        refreshText.setEditable(refreshBox.getState());
    }
}
