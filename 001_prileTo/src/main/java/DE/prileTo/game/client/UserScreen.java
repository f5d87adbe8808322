/*
 * Membership desk screen where a player enters a username, a pass phrase typed twice, and an
 * address profile, then asks a GameclientV10 to add, modify or delete that member or to clear the
 * account with a cash back. enableScreen binds the client and resets the fields, and disableScreen
 * drops it, after which every button handler returns at once. Key listeners on the three text
 * fields keep the isUsername, isPassfield1 and isPassfield2 flags and the button states in step
 * while the user types. Profile fields are read into a fresh UserDataV10 and filled back from one,
 * and each successful request leads back to the welcome screen through okButton_actionPerformed.
 */
package DE.prileTo.game.client;

import DE.prileTo.game.protocol.Receipt;
import DE.prileTo.game.protocol.UserDataV10;
import DE.prileTo.util.ApplicationContext;

import borland.jbcl.control.BevelPanel;
import borland.jbcl.control.GroupBox;
import borland.jbcl.control.TabsetPanel;
import borland.jbcl.layout.XYConstraints;
import borland.jbcl.layout.XYLayout;

import java.awt.BorderLayout;
import java.awt.Button;
import java.awt.Choice;
import java.awt.Color;
import java.awt.Font;
import java.awt.GridLayout;
import java.awt.Insets;
import java.awt.Label;
import java.awt.Panel;
import java.awt.SystemColor;
import java.awt.TextField;
import java.awt.event.ActionEvent;
import java.awt.event.KeyEvent;

/**
 * Screen for managing personal data
 *
 */
public class UserScreen extends BevelPanel implements GameScreen {
    /**
     * Relative path of the help page; helpButton opens it through ApplicationContext.showFile
     * under Installer.PREFIX.
     */
    static final String HELPFILE = "help/member.htm";

    XYLayout xYLayout1 = new XYLayout();
    TabsetPanel tabsetPanel = new TabsetPanel();
    GroupBox memberBox = new GroupBox();
    GridLayout gridLayout1 = new GridLayout();
    Button addButton = new Button();
    Button changeButton = new Button();
    Button deleteButton = new Button();
    GroupBox extraBox = new GroupBox();
    Button cashbackButton = new Button();
    Button okButton = new Button();
    GridLayout gridLayout2 = new GridLayout();
    Panel panel1 = new Panel();
    BorderLayout borderLayout1 = new BorderLayout();
    Label label1 = new Label();
    Panel panelA = new Panel();
    GroupBox userBox = new GroupBox();
    TextField username = new TextField();
    GroupBox passBox = new GroupBox();
    TextField passfield1 = new TextField();
    TextField passfield2 = new TextField();
    GridLayout gridLayout3 = new GridLayout();
    GridLayout gridLayout4 = new GridLayout();
    XYLayout xYLayout2 = new XYLayout();
    Panel panel2 = new Panel();
    GridLayout gridLayout5 = new GridLayout();
    Label label2 = new Label();
    Label label3 = new Label();
    Panel panelB = new Panel();
    GroupBox addressBox = new GroupBox();
    BorderLayout borderLayout2 = new BorderLayout();
    Panel panel3 = new Panel();
    GridLayout gridLayout6 = new GridLayout();
    Label label4 = new Label();
    Panel panel4 = new Panel();
    GridLayout gridLayout7 = new GridLayout();
    TextField name = new TextField();
    TextField address = new TextField();
    TextField city = new TextField();
    TextField state = new TextField();
    TextField zip = new TextField();
    Choice country = new Choice();
    TextField phone = new TextField();
    TextField email = new TextField();
    Label label7 = new Label();
    Label label8 = new Label();
    Label label9 = new Label();
    Label label10 = new Label();
    Label label11 = new Label();
    Label label6 = new Label();
    Label label5 = new Label();
    GridLayout gridLayout8 = new GridLayout();
    Button helpButton = new Button();
    /**
     * Null when built through the no-argument constructor; then enableScreen always returns false
     * and the Close button does nothing.
     */
    private transient Rootframe root;
    /**
     * Set only by enableScreen and cleared by disableScreen; every request handler checks it
     * first, so the screen acts only while enabled.
     */
    private transient GameclientV10 client;
    /**
     * Each flag records whether a field currently passes its check: username of at least 3
     * characters, first pass phrase of at least 5, retype equal to the first. The flags decide
     * which buttons are enabled.
     */
    private transient boolean isUsername, isPassfield1, isPassfield2;
    Label label12 = new Label();
    Label label13 = new Label();

    public UserScreen() {
        this(null);
    }

    public UserScreen(Rootframe root) {
        this.root = root;

        try {
            jbInit();
        } catch(Exception e) {
            e.printStackTrace();
        }

        // Runs after jbInit so the country Choice already exists; the root's location is passed
        // only when a root is present, otherwise null.
        WelcomeOptionsDialog.buildCountryList(country, root != null ? root.location : null);
    }

/**
 * Initialize the UI widgets
 * This method is called from the Constructor
 */
    public void jbInit() throws Exception {
        // Absolute XYLayout of 640 by 436 pixels; every add call below places its widget at fixed
        // pixel coordinates inside this area.
        xYLayout1.setHeight(436);
        tabsetPanel.setForeground(new Color(0x3f0000));
        tabsetPanel.setItemMargins(new Insets(2, 32, 2, 32));
        tabsetPanel.setLabels(new String[] {
                                  "Membership",
                                  "Profile",
                              }
                             );
        tabsetPanel.setSelectedIndex(0);
        panelA.setLayout(xYLayout2);
        userBox.setLayout(gridLayout4);
        userBox.setLabel(" Your username ");
        username.addKeyListener(new UserScreen_username_keyAdapter(this));
        passBox.setLayout(gridLayout3);
        passBox.setLabel(" Your passphrase ");
        gridLayout3.setRows(3);
        gridLayout3.setColumns(1);
        gridLayout4.setColumns(1);
        panel2.setFont(new Font("Dialog", 0, 10));
        gridLayout5.setRows(2);
        gridLayout5.setColumns(1);
        label2.setText("please, retype your pass phrase in the second field");
        label3.setText("as protection against typos");
        panelB.setVisible(false);
        panelB.setLayout(gridLayout8);
        addressBox.setLayout(borderLayout2);
        addressBox.setLabel(" Your address ");
        borderLayout2.setHgap(5);
        gridLayout6.setRows(8);
        gridLayout6.setColumns(1);
        label4.setFont(new Font("Dialog", 1, 12));
        label4.setAlignment(Label.RIGHT);
        label4.setText("Full name");
        gridLayout7.setColumns(1);
        // Phone and email start with these prefixes; updateUserdataView puts the same two defaults
        // back whenever no stored record is found.
        phone.setText("+1 (");
        email.setText("@");
        // Both pass phrase fields echo '*' so the typed phrase is not shown on screen.
        passfield1.setEchoChar('*');
        passfield1.addKeyListener(new UserScreen_passfield1_keyAdapter(this));
        passfield2.setEchoChar('*');
        passfield2.addKeyListener(new UserScreen_passfield2_keyAdapter(this));
        helpButton.setLabel("Help");
        label12.setFont(new Font("Dialog", 0, 10));
        label12.setText("Press \"Close\" only AFTER you pressed, eg., \"add me...\"!");
        label13.setForeground(new Color(0x5f0000));
        label13.setFont(new Font("Dialog", 1, 10));
        label13.setText("Membership is free!");
        helpButton.addActionListener(new UserScreen_helpButton_actionAdapter(this));
        label7.setFont(new Font("Dialog", 1, 12));
        label7.setAlignment(Label.RIGHT);
        label7.setText("Address");
        label8.setFont(new Font("Dialog", 1, 12));
        label8.setAlignment(Label.RIGHT);
        label8.setText("City");
        label9.setAlignment(Label.RIGHT);
        label9.setText("State");
        label10.setFont(new Font("Dialog", 1, 12));
        label10.setAlignment(Label.RIGHT);
        label10.setText("Zip code");
        label11.setFont(new Font("Dialog", 1, 12));
        label11.setAlignment(Label.RIGHT);
        label11.setText("Country");
        label6.setFont(new Font("Dialog", 1, 12));
        label6.setAlignment(Label.RIGHT);
        label6.setText("Phone");
        label5.setAlignment(Label.RIGHT);
        label5.setText("Email");
        gridLayout7.setRows(8);
        panel4.setLayout(gridLayout7);
        panel3.setLayout(gridLayout6);
        panel2.setLayout(gridLayout5);
        memberBox.setLayout(gridLayout1);
        memberBox.setLabel(" Please, do now! ");
        gridLayout1.setRows(3);
        gridLayout1.setHgap(10);
        gridLayout1.setColumns(1);
        gridLayout1.setVgap(10);
        addButton.setBackground(new Color(0xffffe1));
        addButton.setFont(new Font("Dialog", 1, 12));
        addButton.setLabel("add me as a member");
        addButton.addActionListener(new UserScreen_addButton_actionAdapter(this));
        changeButton.setBackground(new Color(0xffffe1));
        changeButton.setLabel("modify my record");
        changeButton.addActionListener(new UserScreen_changeButton_actionAdapter(this));
        deleteButton.setBackground(new Color(0xff7f7f));
        deleteButton.setLabel("delete my record");
        deleteButton.addActionListener(new UserScreen_deleteButton_actionAdapter(this));
        extraBox.setLayout(gridLayout2);
        extraBox.setLabel(" PANIC: I lost my pass phrase! ");
        cashbackButton.setBackground(new Color(0xff7f7f));
        cashbackButton.setLabel("clear my account & cash back");
        cashbackButton.addActionListener(new UserScreen_cashbackButton_actionAdapter(this));
        gridLayout2.setColumns(1);
        panel1.setBackground(SystemColor.info);
        label1.setBackground(new Color(0xffffe1));
        label1.setForeground(new Color(0x5f0000));
        label1.setFont(new Font("Dialog", 1, 24));
        label1.setAlignment(Label.CENTER);
        label1.setText("Membership desk");
        panelA.setVisible(false);
        panel1.setLayout(borderLayout1);
        okButton.setFont(new Font("Dialog", 1, 12));
        okButton.setLabel("Close");
        okButton.addActionListener(new UserScreen_okButton_actionAdapter(this));
        xYLayout1.setWidth(640);
        this.setLayout(xYLayout1);
        this.setBevelOuter(1);
        add(tabsetPanel, new XYConstraints(28, 106, 358, 262));
        tabsetPanel.add(panelA, "Membership");
        panelA.add(userBox, new XYConstraints(0, 13, 346, 58));
        userBox.add(username, null);
        panelA.add(passBox, new XYConstraints(0, 82, 346, 114));
        passBox.add(passfield1, null);
        passBox.add(passfield2, null);
        passBox.add(panel2, null);
        panel2.add(label2, null);
        panel2.add(label3, null);
        tabsetPanel.add(panelB, "Profile");
        panelB.add(addressBox, null);
        addressBox.add(panel3, "West");
        panel3.add(label4, null);
        panel3.add(label7, null);
        panel3.add(label8, null);
        panel3.add(label9, null);
        panel3.add(label10, null);
        panel3.add(label11, null);
        panel3.add(label6, null);
        panel3.add(label5, null);
        addressBox.add(panel4, "Center");
        panel4.add(name, null);
        panel4.add(address, null);
        panel4.add(city, null);
        panel4.add(state, null);
        panel4.add(zip, null);
        panel4.add(country, null);
        panel4.add(phone, null);
        panel4.add(email, null);
        add(memberBox, new XYConstraints(410, 123, 200, 170));
        memberBox.add(addButton, null);
        memberBox.add(changeButton, null);
        memberBox.add(deleteButton, null);
        add(extraBox, new XYConstraints(410, 302, 200, 70));
        extraBox.add(cashbackButton, null);
        add(okButton, new XYConstraints(306, 382, 80, 32));
        add(panel1, new XYConstraints(26, 25, 580, 65));
        panel1.add(label1, BorderLayout.CENTER);
        add(helpButton, new XYConstraints(515, 382, 80, 32));
        add(label12, new XYConstraints(27, 393, -1, -1));
        add(label13, new XYConstraints(495, 93, -1, -1));
    }

    /**
     * Returns false without a root or client, or when the client is not a GameclientV10, the only
     * client type this screen can send requests to. In both branches add, change and delete start
     * disabled and both pass phrase fields are cleared, so a pass phrase must always be typed
     * fresh.
     */
    public boolean enableScreen(Gameclient rootclient) {
        if(root == null || rootclient == null) return false;
        if(!(rootclient instanceof GameclientV10)) return false;
        client = (GameclientV10) rootclient;

        String player;

        // a known member starts with the pass phrase, a new one with the username
        if((player = client.getUsername()) != null) {
            // The assignment inside setEnabled sets the flag and the button state in one step; a
            // known username already passes the length check, so cash back is available at once.
            cashbackButton.setEnabled(isUsername = true);
            addButton.setEnabled(false);
            deleteButton.setEnabled(isPassfield1 = false);
            changeButton.setEnabled(isPassfield2 = false);
            username.setText(player);
            passfield1.setText("");
            passfield2.setText("");
            // Loads the stored profile of the logged-in player into the Profile tab, or resets it
            // to defaults if the client has none.
            updateUserdataView(player);
            passfield1.requestFocus();
        } else {
            cashbackButton.setEnabled(isUsername = false);
            addButton.setEnabled(false);
            deleteButton.setEnabled(isPassfield1 = false);
            changeButton.setEnabled(isPassfield2 = false);
            username.setText("");
            passfield1.setText("");
            passfield2.setText("");
            updateUserdataView(null);
            username.requestFocus();
        }

        // Same hint for new and known members alike, shown only if the root has a status bar.
        if(root.statusbar != null) root.statusbar.showStatus("To become a new member, fill out the forms, and press  [add new member]");
        return true;
    }

    public void disableScreen() {
        // Only the client reference is dropped; field contents stay as they were until the next
        // enableScreen resets them.
        client = null;
    }

    /**
     * Read all the text fields
     */
    private UserDataV10 updateUserdataModel() {
        // Returns null without a client; both callers return early on a null client before calling
        // this, so they never receive null.
        if(client == null) return null;

        UserDataV10 ud = new UserDataV10();
        ud.name = name.getText();
        ud.address = address.getText();
        ud.city = city.getText();
        ud.state = state.getText();
        ud.zip = zip.getText();
        // getSelectedItem yields the chosen country string, or null if the Choice has no
        // selection.
        ud.country = country.getSelectedItem();
        ud.phone = phone.getText();
        ud.email = email.getText();
        return ud;
    }

    /**
     * Write all the text fields
     */
    private void updateUserdataView(String uname) {
        UserDataV10 ud;

        // The record is looked up by the given name, so a name with no stored data behaves exactly
        // like a missing client: default texts, first country, and the Profile panel disabled.
        if(client != null && (ud = client.getUserdata(uname)) != null) {
            name.setText(ud.name);
            address.setText(ud.address);
            city.setText(ud.city);
            state.setText(ud.state);
            zip.setText(ud.zip);
            country.select(ud.country);
            phone.setText(ud.phone);
            email.setText(ud.email);
            panelB.setEnabled(true);
        } else {
            name.setText("");
            address.setText("");
            city.setText("");
            state.setText("");
            zip.setText("");
            country.select(0);
            phone.setText("+1 (");
            email.setText("@");
            panelB.setEnabled(false);
        }
        // Always switches back to the Membership tab, so a username keystroke also leaves the
        // Profile page.
        tabsetPanel.setSelectedIndex(0);
    }

    /**
     * Check if the username, passfield1, and passfield2 contents make sense
     *
     * @param npass number of passphrase fields to check (0 to 2)
     * @return true if yes
     */
    private boolean verifyTextfields(int npass) {
        // Checks run in a fixed order and stop at the first failure with its own message. Example:
        // with username "alice", pass phrase "secret" and retype "secreT", npass 0 and 1 succeed,
        // while npass 2 reports a mistyped pass phrase. A username such as "bo" fails whatever
        // npass is.
        if(username.getText() == null || username.getText().length() < 3) {
            Gameclient.showError(this, "Your username must be at least 3 " +
                                 "characters long", null);
            return false;
        }

        // npass 0 is used by cash back, which needs only the username.
        if(npass < 1) return true;

        if(passfield1.getText() == null || passfield1.getText().length() < 5) {
            Gameclient.showError(this, "Your pass phrase must be at least 5 " +
                                 "characters long", null);
            return false;
        }

        if(npass < 2)
            return true;      // passfield2 not neccessary

        // Exact, case-sensitive comparison of the two fields.
        if(passfield2.getText() != null && passfield2.getText().equals(passfield1.getText())) {
            return true;      // passfields are the same
        }

        Gameclient.showError(this, "You mistyped your pass phrase", null);
        return false;
    }

    /**
     * Read the data, check them, and send a request for a new user
     */
    void addButton_actionPerformed(ActionEvent e) {
        if(client == null) return;

        UserDataV10 ud = updateUserdataModel();

        // The profile is checked before the pass phrase. On the first failure from the Membership
        // tab the screen only switches to the Profile tab to show the form; the error message
        // appears once the user presses again while already on Profile.
        if(!ud.verify()) {
            panelB.setEnabled(true);
            if(tabsetPanel.getSelectedIndex() == 0) tabsetPanel.setSelectedIndex(1);
            else Gameclient.showError(this, "You did not properly fill out your profile.", null);
            return;
        }

        // A new member needs all three fields valid, including a matching retype.
        if(!verifyTextfields(2)) return;                   // check pass phrase fields
        // If addUser returns false the screen stays open with every entry kept, so the user can
        // correct it and try again.
        if(!client.addUser(username.getText(), passfield1.getText(), ud)) return;
        // Success is followed by the same step as the Close button, returning to the welcome
        // screen.
        okButton_actionPerformed(null);
    }

    /**
     * Read the data, check them, and send a request for changing the data of an
     * existing user must be password verified
     */
    void changeButton_actionPerformed(ActionEvent e) {
        if(client == null) return;

        // Changes are allowed only for the name the client is logged in as; any other typed name
        // ends in the error below and no request is sent.
        if(client.getUsername() != null && client.getUsername().equals(username.getText())) {
            UserDataV10 ud = updateUserdataModel();

            if(!ud.verify()) {
                panelB.setEnabled(true);
                if(tabsetPanel.getSelectedIndex() == 0) tabsetPanel.setSelectedIndex(1);
                else Gameclient.showError(this, "You may modify but must not corrupt your profile!", null);
                return;
            }

            // As for adding, the profile is checked first, then both pass phrase fields must be
            // valid and match.
            if(!verifyTextfields(2)) return;                   // check password field
            if(!client.modifyUser(username.getText(), passfield1.getText(), ud)) return;
            okButton_actionPerformed(null);
        } else {
            Gameclient.showError(this, "You may modify your data only\nAFTER you presented your membership card!\nPlease return to the lobby now.", null);
        }
    }

    /**
     * Send a request for deleting an existing user must be password verified
     */
    void deleteButton_actionPerformed(ActionEvent e) {
        if(client == null) return;

        // Deleting checks the username and the first pass phrase only; the retype field is not
        // required.
        if(!verifyTextfields(1)) return;                   // check password fields
        if(!client.deleteUser(username.getText(), passfield1.getText())) return;
        okButton_actionPerformed(null);
    }

    /**
     * Send a request for clearing a user account
     */
    void cashbackButton_actionPerformed(ActionEvent e) {
        if(client == null) return;

        // Cash back checks only the username length, since it serves a member who lost the pass
        // phrase.
        if(!verifyTextfields(0))
            return;             // check only the username

        Receipt receipt = client.cashback(username.getText(), true, "");

        // The receipt is shown and the screen left only when the client returns a receipt naming a
        // document; otherwise the screen stays as it is.
        if(receipt != null && receipt.docname != null) {
            // The receipt document is opened from the receipts folder under Installer.PREFIX.
            ApplicationContext.showFile("receipts/" + receipt.docname, Installer.PREFIX);
            okButton_actionPerformed(null);
        }
    }

    void okButton_actionPerformed(ActionEvent e) {
        // Without a root, as after the no-argument constructor, Close does nothing.
        if(root != null) {
            root.showWelcome();
        }
    }

    void helpButton_actionPerformed(ActionEvent e) {
        ApplicationContext.showFile(HELPFILE, Installer.PREFIX);
    }

    /**
     * Any change to the username clears both pass phrase fields and disables add, change and
     * delete, so a pass phrase never carries over to a different name. Cash back is enabled once
     * the name reaches 3 characters. Typing "alice" key by key reloads the profile for "a", "al"
     * and so on, one lookup per released key.
     */
    void username_keyReleased(KeyEvent e) {
        cashbackButton.setEnabled(isUsername = (username.getText().length() >= 3));
        addButton.setEnabled(false);
        deleteButton.setEnabled(isPassfield1 = false);
        changeButton.setEnabled(isPassfield2 = false);
        // isPassfield2 was just set to false, so this disables the Profile panel;
        // updateUserdataView below enables it again if a stored record exists for the typed name.
        panelB.setEnabled(isPassfield2);
        passfield1.setText("");
        passfield2.setText("");
        updateUserdataView(username.getText());
    }

    void passfield1_keyReleased(KeyEvent e) {
        // Delete becomes available once the first pass phrase reaches 5 characters; the retype
        // field is cleared so it has to be entered again to match.
        deleteButton.setEnabled(isPassfield1 = (passfield1.getText().length() >= 5));
        passfield2.setText("");
    }

    void passfield2_keyReleased(KeyEvent e) {
        // Add, change and the Profile panel are enabled only while the first pass phrase is long
        // enough and the retype matches it. Example: "secret" in both fields enables all three;
        // "secret" against "secre" disables them.
        isPassfield2 = passfield2.getText().equals(
                           passfield1.getText());
        addButton.setEnabled(isPassfield1 && isPassfield2);
        changeButton.setEnabled(isPassfield1 && isPassfield2);
        panelB.setEnabled(isPassfield1 && isPassfield2);
    }
}
