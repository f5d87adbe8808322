/*
 * Builds the cashier panel where a player deposits or withdraws game money and sees the current
 * balance. jbInit lays out every widget once at construction and attaches a small adapter object
 * to each button and radio box; each adapter forwards its event to the matching handler here.
 * enableScreen must succeed before the transfer and balance handlers run, because it stores the
 * client those handlers call. It also resets the form to the texts captured on its first call. A
 * deposit or withdrawal gets a Receipt or null from the client, updateBalance shows the outcome,
 * and a successful transfer then closes the screen; the independent-server deposit instead writes
 * an HTML jump file from a template and opens it.
 */
package DE.prileTo.game.payment;

import DE.prileTo.game.client.GameClientException;
import DE.prileTo.game.client.GameScreen;
import DE.prileTo.game.client.Gameclient;
import DE.prileTo.game.client.GameclientV10;
import DE.prileTo.game.client.Installer;
import DE.prileTo.game.client.Rootframe;
import DE.prileTo.game.protocol.Amount;
import DE.prileTo.game.protocol.CreditCardSignedAmount;
import DE.prileTo.game.protocol.DemoSignedAmount;
import DE.prileTo.game.protocol.OpenMarketDOAmount;
import DE.prileTo.game.protocol.OpenMarketPreAmount;
import DE.prileTo.game.protocol.Receipt;
import DE.prileTo.game.protocol.SignedAmount;
import DE.prileTo.mmedia.ImageLabel;
import DE.prileTo.util.ApplicationContext;
import DE.prileTo.util.StringTool;

import borland.jbcl.control.BevelPanel;
import borland.jbcl.control.GroupBox;
import borland.jbcl.control.ShapeControl;
import borland.jbcl.control.TabsetPanel;
import borland.jbcl.layout.XYConstraints;
import borland.jbcl.layout.XYLayout;

import java.awt.Button;
import java.awt.CardLayout;
import java.awt.Checkbox;
import java.awt.CheckboxGroup;
import java.awt.Choice;
import java.awt.Color;
import java.awt.Font;
import java.awt.GridLayout;
import java.awt.Insets;
import java.awt.Label;
import java.awt.Panel;
import java.awt.Rectangle;
import java.awt.SystemColor;
import java.awt.TextArea;
import java.awt.TextField;
import java.awt.event.ActionEvent;
import java.awt.event.ItemEvent;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * This class implements a cashier screen for game clients.
 * <p>
 * It allows the player to withdraw and deposit money.
 * <p>
 * Furthermore it shows account status information (balance).
 * <p>
 * It doesn't have any PIN or similar security features,
 * instead it assumes the user to be authorized if the server's
 * responses are positive.
 */
public class CashierScreen extends BevelPanel implements GameScreen
{
	/** File names of help and template files. */
	final static String HELPFILE = "help/cashier.htm";
	/**
	 * Template read by omCreateJumpfile and the jump file it writes; both are opened with
	 * Installer.PREFIX in front of the name.
	 */
	final static String TEMPLATE = "config/omtemplate.htm";
	final static String JUMPFILE = "config/omjump.htm";
	/**
	 * Token text searched for in the template and replaced by the digital offer received from the
	 * casino server.
	 */
	final static String DOTPL = "https://digital.offer.url/";
	/**
	 * Shown in an info box once the jump file has been opened, since the new balance only arrives
	 * later.
	 */
	final static String OMINFO =
				"You are now been connected to the payment server\n" +
				"After you have finished your payment processing,\n" +
				"come back and press the  [Check->]  button to see your\n" +
				"updated balance. This may take a couple of minutes.";
	
	/**
	 * Absolute layout of the whole screen; its width and height fix the panel's preferred size.
	 */
	XYLayout xYLayout1 = new XYLayout();
	Label titleLabel = new Label();
	ImageLabel imageLabel = new ImageLabel();
	BevelPanel balancePanel = new BevelPanel();
	Panel payPanel = new Panel();
	/**
	 * Switches payPanel between its "deposit" and "withdraw" cards; the two radio boxes in
	 * methodGroup drive it.
	 */
	CardLayout payLayout = new CardLayout();
	/**
	 * One tab per deposit route; each tab is added under a name that matches one of the labels set
	 * in jbInit.
	 */
	TabsetPanel depositTabpanel = new TabsetPanel();
	TabsetPanel withdrawTabpanel = new TabsetPanel();
	Button helpButton = new Button();
	Button okButton = new Button();
	GroupBox balanceBox = new GroupBox();
	TextField balanceField = new TextField();
	GroupBox amountBox = new GroupBox();
	TextField amountField = new TextField();
	/**
	 * Radio group making deposit and withdraw mutually exclusive.
	 */
	CheckboxGroup methodGroup = new CheckboxGroup();
	Checkbox depositCheckbox = new Checkbox();
	Checkbox withdrawCheckbox = new Checkbox();
	Button updateButton = new Button();
	XYLayout xYLayout2 = new XYLayout();
	XYLayout xYLayout3 = new XYLayout();
	XYLayout xYLayout4 = new XYLayout();
	BevelPanel omPanel = new BevelPanel();
	Label label2 = new Label();
	Label label3 = new Label();
	Button omBuyButton = new Button();
	Label label4 = new Label();
	Label label5 = new Label();
	Label label6 = new Label();
	XYLayout xYLayout5 = new XYLayout();
	BevelPanel ccPanel = new BevelPanel();
	ShapeControl shapeControl1 = new ShapeControl();
	Panel ccnumberPanel = new Panel();
	GridLayout gridLayout1 = new GridLayout();
	/**
	 * The card number is typed as four separate groups and joined with spaces when a card deposit
	 * is sent.
	 */
	TextField cc1of4 = new TextField();
	TextField cc2of4 = new TextField();
	TextField cc3of4 = new TextField();
	TextField cc4of4 = new TextField();
	TextField ccValid = new TextField();
	TextField ccName = new TextField();
	Checkbox ccMastercard = new Checkbox();
	Checkbox ccVisa = new Checkbox();
	Label label7 = new Label();
	Label label8 = new Label();
	Label label9 = new Label();
	Label label10 = new Label();
	Label label11 = new Label();
	BevelPanel panel1 = new BevelPanel();
	GridLayout gridLayout2 = new GridLayout();
	Button ccBuyButton = new Button();
	BevelPanel demoPanel = new BevelPanel();
	Label label12 = new Label();
	Label label13 = new Label();
	Label label14 = new Label();
	Label label15 = new Label();
	Button demoBuyButton = new Button();
	Label label16 = new Label();
	XYLayout xYLayout6 = new XYLayout();
	BevelPanel chequePanel = new BevelPanel();
	Choice chequeChoice = new Choice();
	TextArea withdrawCommentsArea = new TextArea();
	BevelPanel bevelPanel1 = new BevelPanel();
	GridLayout gridLayout3 = new GridLayout();
	Label label17 = new Label();
	Label label18 = new Label();
	Label label19 = new Label();
	Label label20 = new Label();
	Label label21 = new Label();
	Label label22 = new Label();
	Button sellButton = new Button();
	Button sellAllButton = new Button();
	/**
	 * Radio group for the card type; ccBuyButton_actionPerformed sends the label of the selected
	 * box as the type.
	 */
	CheckboxGroup creditCardGroup = new CheckboxGroup();
	
	/** Reference to the main window object. */
	private transient Rootframe root;
	/** Dynamic client reference to v.1.0 client. */
	private transient GameclientV10 client;
	/** If true, closing the cashier returns to the roulette screen. */
	private transient boolean returnToRoulette;
	/** The preference variables. */
	private transient String	pref_titleLabel;
	/**
	 * These fields hold the field texts as jbInit left them. enableScreen fills them on its first
	 * call, when pref_titleLabel is still null, and later calls reset the form from them.
	 */
	private transient String	pref_amountField;
	private transient String	pref_cc1of4;
	private transient String	pref_cc2of4;
	private transient String	pref_cc3of4;
	private transient String	pref_cc4of4;
	private transient String	pref_ccValid;
	private transient String	pref_ccName;
	private transient String	pref_withdrawCommentsArea;
	
	/**
	 * Third card type; it belongs to creditCardGroup like the other two.
	 */
	Checkbox ccAmerican = new Checkbox();

	Label trustLabel = new Label();

	/**
	 * Leaves root null, so this instance can be laid out but never enabled.
	 */
	public CashierScreen()
	{
		this(null);
	}
	
	public CashierScreen(Rootframe _root)
	{
		root = _root;
		// A layout exception is printed and not rethrown, so the constructor still returns an
		// object.
		try {
			jbInit();
		}
		catch(Exception e) {
			e.printStackTrace();
		}
	}
	
	/**
	 * Creates the entire widget tree and its listeners; runs once from the constructor, and
	 * enableScreen later fills in per-session values.
	 */
	public void jbInit() throws Exception
	{
		setBevelOuter(1);
		xYLayout1.setWidth(640);
		xYLayout1.setHeight(436);
		titleLabel.setForeground(new Color(95, 0, 0));
		titleLabel.setFont(new Font("Dialog", 1, 24));
		titleLabel.setBackground(new Color(255, 255, 225));
		titleLabel.setAlignment(Label.CENTER);
		// Kept as a prefix: enableScreen appends the user name to this text.
		titleLabel.setText("Cashier desk for ");
		imageLabel.setBackground(SystemColor.control);
		imageLabel.setImage("bills.gif");
		balancePanel.setBevelOuter(2);
		balancePanel.setLayout(xYLayout2);
		// These labels must match the names passed to depositTabpanel.add further down, one tab
		// per deposit route.
		depositTabpanel.setLabels( new String[] {"Independent server","Credit Card","Demo"} );
		depositTabpanel.setSelectedIndex(0);
		withdrawTabpanel.setLabels( new String[] {"Cheque"} );
		withdrawTabpanel.setSelectedIndex(0);
		helpButton.setLabel("Help");
		// Each button or radio box gets its own adapter object, which calls the matching handler
		// method of this screen.
		helpButton.addActionListener(new CashierScreen_helpButton_actionAdapter(this));
		okButton.setLabel("Close");
		okButton.addActionListener(new CashierScreen_okButton_actionAdapter(this));
		balanceBox.setLayout(xYLayout3);
		balanceBox.setForeground(new Color(63, 0, 0));
		balanceBox.setLabel("Balance US$");
		amountBox.setLayout(xYLayout4);
		amountBox.setFont(new Font("Dialog", 1, 12));
		amountBox.setForeground(new Color(0, 127, 0));
		amountBox.setLabel("Transfer US$");
		amountField.setFont(new Font("Dialog", 1, 12));
		// Default transfer amount in whole dollars; enableScreen restores it when the client has
		// no preferred amount.
		amountField.setText("100");
		depositCheckbox.setForeground(new Color(63, 0, 0));
		depositCheckbox.setFont(new Font("Dialog", 1, 12));
		depositCheckbox.setBounds(new Rectangle(322, 2, 80, 46));
		depositCheckbox.setLabel("Deposit");
		depositCheckbox.setCheckboxGroup(methodGroup);
		depositCheckbox.addItemListener(new CashierScreen_depositCheckbox_itemAdapter(this));
		withdrawCheckbox.setForeground(new Color(63, 0, 0));
		withdrawCheckbox.setFont(new Font("Dialog", 1, 12));
		withdrawCheckbox.setLabel("Withdraw");
		withdrawCheckbox.setCheckboxGroup(methodGroup);
		withdrawCheckbox.addItemListener(new CashierScreen_withdrawCheckbox_itemAdapter(this));
		updateButton.setForeground(new Color(63, 0, 0));
		updateButton.setFont(new Font("Dialog", 1, 12));
		updateButton.setLabel("Check ->");
		updateButton.addActionListener(new CashierScreen_updateButton_actionAdapter(this));
		omPanel.setLayout(xYLayout5);
		label2.setText("You pay via an independent \"secure buy\" server.");
		label3.setText("The casino server will not aquire knowledge about your credit card data etc.");
		omBuyButton.setBackground(new Color(255, 255, 225));
		omBuyButton.setFont(new Font("Dialog", 1, 14));
		omBuyButton.setLabel("Take me to this \"secure buy\" server now...");
		omBuyButton.addActionListener( new CashierScreen_omBuyButton_actionAdapter(this));
		label4.setText("Your payment may take a couple of minutes to process.");
		label5.setText("You can check your balance by pressing the \"Check->\" button above,");
		label6.setText("or you go ahead gambling. Your balance will be updated automatically.");
		ccPanel.setBevelInner(0);
		shapeControl1.setForeground(new Color(255, 213, 0));
		shapeControl1.setType(1);
		ccnumberPanel.setFont(new Font("Dialog", 1, 16));
		gridLayout1.setColumns(4);
		// Default expiry text; enableScreen captures it and restores it on each enable.
		ccValid.setText("01/02");
		ccName.setText("[enter your name here]");
		// Places the caret at the start of the placeholder name.
		ccName.setSelectionEnd(0);
		ccMastercard.setBackground(new Color(255, 213, 1));
		ccMastercard.setLabel("MasterCard");
		ccMastercard.setCheckboxGroup(creditCardGroup);
		ccVisa.setBackground(new Color(255, 213, 0));
		ccVisa.setLabel("VISA");
		ccVisa.setCheckboxGroup(creditCardGroup);
		label7.setBackground(new Color(255, 213, 0));
		label7.setAlignment(Label.RIGHT);
		label7.setText("valid thru");
		label8.setText("I herewith buy");
		label9.setText("casino chips for");
		label10.setText("the amount shown");
		label11.setText("in the transfer box above");
		panel1.setBevelInner(2);
		panel1.setBackground(Color.white);
		panel1.setBevelOuter(2);
		panel1.setMargins(new Insets(2, 2, 2, 2));
		gridLayout2.setRows(4);
		gridLayout2.setColumns(1);
		ccBuyButton.setForeground(new Color(95, 0, 0));
		ccBuyButton.setBackground(new Color(255, 255, 225));
		ccBuyButton.setFont(new Font("Dialog", 1, 18));
		ccBuyButton.setLabel("BUY!");
		ccBuyButton.addActionListener(new CashierScreen_ccBuyButton_actionAdapter(this));
		demoPanel.setBevelOuter(2);
		label12.setText("With this option you buy virtual game dollars!");
		label13.setText("It will not work after you have already paid with real money,");
		label14.setText("and paying with real money will not work afterwards.");
		label15.setText("This option is not present in commercial versions!");
		demoBuyButton.setFont(new Font("Dialog", 1, 18));
		demoBuyButton.setForeground(new Color(95, 0, 0));
		demoBuyButton.setBackground(new Color(255, 255, 225));
		demoBuyButton.setLabel("BUY!");
		demoBuyButton.addActionListener(new CashierScreen_demoBuyButton_actionAdapter(this));
		label16.setText("I virtually now buy chips for the amount  shown in the transfer box above:");
		chequePanel.setBevelInner(0);
		bevelPanel1.setBevelOuter(2);
		bevelPanel1.setMargins(new Insets(2, 2, 2, 2));
		gridLayout3.setRows(5);
		gridLayout3.setColumns(1);
		label17.setForeground(new Color(63, 0, 0));
		label17.setText("    The amount shown in the transfer box above (or all) will be withdrawn");
		label18.setForeground(new Color(63, 0, 0));
		label18.setText("from your account as soon as we receive your request.");
		label19.setForeground(new Color(63, 0, 0));
		label19.setText("    We are sorry that it may actually take a couple of days for you to receive it.");
		label21.setFont(new Font("Dialog", 1, 12));
		label21.setText("Any comments which help us to process your request go here:");
		label22.setFont(new Font("Dialog", 2, 10));
		label22.setText("Details:");
		sellButton.setForeground(new Color(63, 0, 0));
		sellButton.setBackground(new Color(255, 255, 225));
		sellButton.setFont(new Font("Dialog", 1, 12));
		sellButton.setLabel("Withdraw");
		sellButton.addActionListener(new CashierScreen_sellButton_actionAdapter(this));
		sellAllButton.setForeground(new Color(63, 0, 0));
		sellAllButton.setBackground(new Color(255, 255, 225));
		sellAllButton.setFont(new Font("Dialog", 1, 12));
		sellAllButton.setLabel("Withdraw ALL");
		ccAmerican.setBackground(new Color(255, 213, 1));
		ccAmerican.setLabel("AmericanExpress");
		ccAmerican.setCheckboxGroup(creditCardGroup);
		trustLabel.setFont(new Font("Dialog", 2, 10));
		trustLabel.setText("Your confidential credit card data will not be stored locally on your computer!");
		// The listener is attached here after the styling of other widgets; order does not matter,
		// since events only arrive once the screen is shown.
		sellAllButton.addActionListener(new CashierScreen_sellAllButton_actionAdapter(this));
		bevelPanel1.setLayout(gridLayout3);
		bevelPanel1.setBackground(Color.white);
		bevelPanel1.setBevelInner(2);
		demoPanel.setLayout(xYLayout6);
		demoPanel.setBackground(Color.white);
		demoPanel.setBevelInner(2);
		panel1.setLayout(gridLayout2);
		ccnumberPanel.setLayout(gridLayout1);
		omPanel.setBevelOuter(2);
		omPanel.setBackground(Color.white);
		omPanel.setBevelInner(2);
		balanceField.setFont(new Font("Dialog", 1, 12));
		balanceField.setForeground(new Color(63, 0, 0));
		balanceField.setBackground(new Color(255, 255, 225));
		// Read-only, because only updateBalance writes the balance.
		balanceField.setEditable(false);
		// payPanel must use payLayout, or the show calls that switch between "deposit" and
		// "withdraw" would have no effect.
		payPanel.setLayout(payLayout);
		depositTabpanel.setItemMargins(new Insets(2, 32, 2, 32));
		withdrawTabpanel.setItemMargins(new Insets(2, 32, 2, 32));
		balancePanel.setBevelInner(2);
		setLayout(xYLayout1);
		// Each XYConstraints gives x, y, width and height in pixels relative to the parent
		// container.
		this.add(titleLabel, new XYConstraints(115, 25, 492, 65));
		this.add(imageLabel, new XYConstraints(28, 15, 100, 310));
		this.add(balancePanel, new XYConstraints(143, 100, 465, 50));
		balancePanel.add(updateButton, new XYConstraints(0, 0, 80, 46));
		balancePanel.add(balanceBox,  new XYConstraints(80, 0, 110, 46));
		balanceBox.add(balanceField, new XYConstraints(0, 0, 80, -1));
		balancePanel.add(amountBox,  new XYConstraints(190, 0, 110, 46));
		amountBox.add(amountField, new XYConstraints(0, 0, 80, -1));
		balancePanel.add(depositCheckbox, new XYConstraints(302, 0, 80, 46));
		balancePanel.add(withdrawCheckbox, new XYConstraints(382, 0, 80, 46));
		this.add(payPanel, new XYConstraints(143, 160, 465, 245));
		// The card names "deposit" and "withdraw" used here are the keys that the radio handlers
		// and enableScreen pass to payLayout.show.
		payPanel.add(depositTabpanel,  "deposit");
		depositTabpanel.add(omPanel, "Independent server");
		omPanel.add(label2,  new XYConstraints(9, 5, -1, -1));
		omPanel.add(label3, new XYConstraints(9, 33, -1, -1));
		omPanel.add(omBuyButton, new XYConstraints(64, 68, 320, 32));
		omPanel.add(label4, new XYConstraints(8, 114, -1, -1));
		omPanel.add(label5, new XYConstraints(8, 142, -1, -1));
		omPanel.add(label6, new XYConstraints(8, 170, -1, -1));
		depositTabpanel.add(ccPanel, "Credit Card");
		ccPanel.add(ccnumberPanel, new XYConstraints(36, 88, 243, 28));
		// The GridLayout with four columns gives the four number fields equal width in one row.
		ccnumberPanel.add(cc1of4,	null);
		ccnumberPanel.add(cc2of4,	null);
		ccnumberPanel.add(cc3of4,	null);
		ccnumberPanel.add(cc4of4,	null);
		ccPanel.add(ccValid, new XYConstraints(126, 124, 61, 22));
		ccPanel.add(ccName, new XYConstraints(36, 151, 182, 28));
		ccPanel.add(ccMastercard, new XYConstraints(36, 20, -1, -1));
		ccPanel.add(ccVisa, new XYConstraints(36, 44, -1, -1));
		ccPanel.add(label7, new XYConstraints(58, 123, -1, -1));
		ccPanel.add(ccAmerican, new XYConstraints(146, 20, -1, -1));
		// Added after the card fields, so AWT paints it beneath them and the colored shape acts as
		// the card background.
		ccPanel.add(shapeControl1, new XYConstraints(16, 14, 286, 180));
		ccPanel.add(trustLabel, new XYConstraints(20, 194, -1, 12));
		ccPanel.add(panel1, new XYConstraints(309, 15, 140, 91));
		panel1.add(label8, null);
		panel1.add(label9, null);
		panel1.add(label10, null);
		panel1.add(label11, null);
		ccPanel.add(ccBuyButton, new XYConstraints(328, 135, 100, 32));
		depositTabpanel.add(demoPanel, "Demo");
		demoPanel.add(label12, new XYConstraints(22, 5, -1, -1));
		demoPanel.add(label13, new XYConstraints(22, 33, -1, -1));
		demoPanel.add(label14, new XYConstraints(22, 61, -1, -1));
		demoPanel.add(label15, new XYConstraints(22, 89, -1, -1));
		demoPanel.add(label16, new XYConstraints(22, 134, -1, -1));
		demoPanel.add(demoBuyButton, new XYConstraints(195, 162, -1, -1));
		// The withdraw card holds one tab for the single withdrawal route.
		payPanel.add(withdrawTabpanel, "withdraw");
		withdrawTabpanel.add(chequePanel, "Cheque");
		chequePanel.add(chequeChoice, new XYConstraints(18, 17, 227, -1));
		chequePanel.add(withdrawCommentsArea, new XYConstraints(18, 119, 417, 72));
		chequePanel.add(bevelPanel1, new XYConstraints(18, 41, 417, 75));
		bevelPanel1.add(label17, null);
		bevelPanel1.add(label18, null);
		bevelPanel1.add(label19, null);
		bevelPanel1.add(label20, null);
		bevelPanel1.add(label21, null);
		chequePanel.add(label22, new XYConstraints(18, 0, 70, 19));
		chequePanel.add(sellButton, new XYConstraints(250, 6, 90, 32));
		chequePanel.add(sellAllButton, new XYConstraints(345, 6, 90, 32));
		this.add(helpButton, new XYConstraints(28, 325, 100, 32));
		this.add(okButton, new XYConstraints(28, 373, 100, 32));
	}

	//------------------------------------------------------------

	/**
	 * Implementation of GameScreen interface.
	 * <p>
	 * Sets all active GUI components to a defined default value.
	 *
	 * @return	true if all required client requests could succeed.
	 */
	public boolean enableScreen(Gameclient rootclient)
	{	if (root == null || rootclient == null ||
			!(rootclient instanceof GameclientV10))
			return false;

		// The instanceof test above guarantees this cast succeeds.
		client = (GameclientV10) rootclient;
		// Only the first enable captures defaults and fills chequeChoice, so the choice list is
		// not duplicated when the screen is enabled again.
		if (pref_titleLabel == null) {
			pref_titleLabel	= titleLabel.getText();
			pref_amountField = amountField.getText();
			pref_cc1of4	= cc1of4.getText();
			pref_cc2of4 = cc2of4.getText();
			pref_cc3of4 = cc3of4.getText();
			pref_cc4of4 = cc4of4.getText();
			pref_ccValid = ccValid.getText();
			pref_ccName = ccName.getText();
			pref_withdrawCommentsArea = withdrawCommentsArea.getText();

			chequeChoice.add("US bank cheque mailed to you");
			chequeChoice.add("To the last credit card you used");
			chequeChoice.add("Other (please specify below)");
		}

		String username = client.getUsername();
		// For example, a user name "ann" gives the title "Cashier desk for ann"; a null name shows
		// "N/A".
		titleLabel.setText(pref_titleLabel + (username != null ? username : "N/A"));
		updateBalance(client.getBalance());

		Amount clientPrefs;
		// Amounts are held in hundredths of a dollar, so a preferred value of 5000 fills the box
		// with "50"; the cast and division drop any cents.
		if ((clientPrefs = client.getPreferredCashierAmount()) != null) {
			amountField.setText(Integer.toString((int)(clientPrefs.getValue()/100)));
			this.returnToRoulette = true;
		}
		else {
			amountField.setText(pref_amountField);
			this.returnToRoulette = false;
		}
   
		// Selecting a radio box from code fires no ItemEvent in AWT, so the deposit card has to be
		// shown explicitly on the next line.
		methodGroup.setSelectedCheckbox(depositCheckbox);
		payLayout.show(payPanel, "deposit");
		depositTabpanel.setSelectedIndex(0);
		cc1of4.setText(pref_cc1of4);
		cc2of4.setText(pref_cc2of4);
		cc3of4.setText(pref_cc3of4);
		cc4of4.setText(pref_cc4of4);
		ccValid.setText(pref_ccValid);
		// Selecting the text lets the user's first keystroke replace it.
		ccValid.selectAll();
		ccName.setText(pref_ccName);
		ccName.selectAll();
		withdrawTabpanel.setSelectedIndex(0);
		chequeChoice.select(0);
		// A default selection means the card deposit handler always finds a checked card type.
		creditCardGroup.setSelectedCheckbox(ccMastercard);
		withdrawCommentsArea.setText(pref_withdrawCommentsArea);

		amountField.requestFocus();
		// The status bar may be absent, so it is checked before use.
		if (root.statusbar != null)
			root.statusbar.showStatus("Pay via the \"secure buy\" server. This keeps your private data most secure.");

		// Only reached with a non-null root and a version 1.0 client; every earlier exit returns
		// false.
		return true;
	}

	/**
	 * Implementation of GameScreen interface.
	 */
	public void disableScreen()
	{
		// After this, transfer handlers have no client until enableScreen runs again.
		client = null;
	}

	//------------------------------------------------------------
	// Action Listeners
	//------------------------------------------------------------

	/** Helper for select deposit or withdraw panel. */
	void depositCheckbox_itemStateChanged(ItemEvent e)
	{	if (e.getStateChange() == ItemEvent.SELECTED)
			payLayout.show(payPanel, "deposit");
	}
	
	/** Helper for select deposit or withdraw panel. */
	void withdrawCheckbox_itemStateChanged(ItemEvent e)
	{	if (e.getStateChange() == ItemEvent.SELECTED)
			payLayout.show(payPanel, "withdraw");
	}
	
	/**
	 * Goes to the next screen, which depends on circumstances.
	 * <p>
	 * If we came here from the roulette screen, we return to it.
	 * If not, we go to the welcome screen.
	 */
	void okButton_actionPerformed(ActionEvent e)
	{
		// Without a root there is nowhere to go, so the click is ignored.
		if (root != null) {
			if (returnToRoulette)
				root.showRoulette();
			else	root.showWelcome();
			// Reset so that a later close goes to the welcome screen unless enableScreen sets the
			// flag again.
			returnToRoulette = false;
		}
	}
	
	/** Shows the help file. */
	void helpButton_actionPerformed(ActionEvent e)
	{	ApplicationContext.showFile(HELPFILE, Installer.PREFIX);
	}

	//------------------------------------------------------------
	// Deposit Actions
	//------------------------------------------------------------

	/** Requests an update of the balance field. */
	void updateButton_actionPerformed(ActionEvent e)
	{	
		// A null result from the client is shown as "N/A" by updateBalance.
		updateBalance(client.updateBalance());
	}
	
	/** Withdraws the entered amount via "private" operations. */
	void sellButton_actionPerformed(ActionEvent e)
	{
		// A negative result means getLongAmount already warned the user, so nothing is sent.
		long value = getLongAmount();
		if (value < 0) return;
		
		// The value is in hundredths of a dollar, e.g. 250 typed gives 25000.
		SignedAmount amount = new SignedAmount(value);
		// Combines the chosen payout route and the user's comments, separated by a blank line and
		// a "--" line.
		String method = 
			chequeChoice.getSelectedItem()+"\n\n--\n"+withdrawCommentsArea.getText();
		// A non-null Receipt means the server accepted the withdrawal; it also carries the new
		// balance.
		Receipt receipt = client.withdraw(amount, method);
		if (receipt != null) {
			// Receipt is accepted where an Amount is expected, so its value becomes the displayed
			// balance.
			updateBalance(receipt);
			// A receipt document, when named, is opened from the receipts folder under the install
			// prefix.
			if (receipt.docname != null)
				ApplicationContext.showFile("receipts/"+receipt.docname, Installer.PREFIX);
			// Called with a null event only to leave the screen the same way Close does.
			okButton_actionPerformed(null);
		}
		else updateBalance(client.getBalance());
	}

	/** Withdraws the whole money via "private" operations. */
	void sellAllButton_actionPerformed(ActionEvent e)
	{
		// Same route and comment text as a single withdrawal, but the transfer box is not read or
		// validated.
		String method = 
			chequeChoice.getSelectedItem()+"\n\n--\n"+withdrawCommentsArea.getText();
		// Asks the client to pay out the whole account of the current user instead of a typed
		// amount.
		Receipt receipt = client.cashback(client.getUsername(), false, method);
		if (receipt != null) {
			updateBalance(receipt);
			if (receipt.docname != null)
				ApplicationContext.showFile("receipts/"+receipt.docname, Installer.PREFIX);
			// On success the screen closes; on failure the else branch shows the balance the
			// client currently holds.
			okButton_actionPerformed(null);
		}
		else updateBalance(client.getBalance());
	}

	/** Deposits money via "demo" operations. */
	void demoBuyButton_actionPerformed(ActionEvent e)
	{
		// Same validation as the other deposits: 1 to 10000 whole dollars, converted to
		// hundredths.
		long value = getLongAmount();
		if (value < 0) return;

		// The amount type tells the client this is a demo deposit, unlike the card and
		// independent-server routes.
		DemoSignedAmount amount = new DemoSignedAmount(value);
		Receipt receipt = client.deposit(amount);
		if (receipt != null) {
			updateBalance(receipt);
			if (receipt.docname != null)
				ApplicationContext.showFile("receipts/"+receipt.docname, Installer.PREFIX);
			okButton_actionPerformed(null);
		}
		else updateBalance(client.getBalance());
	}

	/** Deposits money via "private" operations over credit card. */
	void ccBuyButton_actionPerformed(ActionEvent e)
	{
		// Invalid amounts stop here, before any card field is read.
		long value = getLongAmount();
		if (value < 0) return;

		CreditCardSignedAmount amount = new CreditCardSignedAmount(value);
		// The type is the visible label of the checked box, e.g. "VISA".
		amount.type = creditCardGroup.getSelectedCheckbox().getLabel();
		// Four field texts joined with single spaces; empty fields still leave their separators,
		// so four empty fields give three spaces.
		amount.number = cc1of4.getText() + " " +
						        	cc2of4.getText() + " " +
						        	cc3of4.getText() + " " +
						        	cc4of4.getText();
		amount.valid = ccValid.getText();
		amount.holder = ccName.getText();
		// The card details travel inside the amount object passed to the client.
		Receipt receipt = client.deposit(amount);
		if (receipt != null) {
			updateBalance(receipt);
			if (receipt.docname != null)
				ApplicationContext.showFile("receipts/"+receipt.docname, Installer.PREFIX);
			// Leaves the cashier only after a receipt was received and shown.
			okButton_actionPerformed(null);
		}
		else updateBalance(client.getBalance());
	}

	/**
	 * Deposits money via "independent" operations (Open Market).
	 * <p>
	 * Fetches a digital offer (DO) from the casino server, writes it
	 * into a jumpfile and shows that file, so the user can send the
	 * offer off to the commerce server. The balance is refreshed
	 * afterwards.
	 */
	void omBuyButton_actionPerformed(ActionEvent e)
	{
		// The amount typed by the user is validated and converted before the prepare request is
		// sent.
		long value = getLongAmount();
		if (value < 0) return;
		
		OpenMarketPreAmount preAmount = new OpenMarketPreAmount(value);
		// Only a prepare step here: the client returns a signed amount holding the digital offer,
		// and the real deposit completes outside this screen.
		SignedAmount postAmount = client.depositPrepare(preAmount);
		// Any other result, including null, skips the jump file and only refreshes the balance
		// below.
		if (postAmount != null &&
			postAmount instanceof OpenMarketDOAmount) {
			OpenMarketDOAmount doAmount = (OpenMarketDOAmount) postAmount;
			String digitalOffer = doAmount.getDO();
			try {
				// Both file paths are given with Installer.PREFIX in front, while showFile gets
				// JUMPFILE and the prefix as separate arguments.
				omCreateJumpfile(digitalOffer,
					Installer.PREFIX+TEMPLATE, Installer.PREFIX+JUMPFILE);
				ApplicationContext.showFile(JUMPFILE, Installer.PREFIX);
				// Displayed only if writing and opening the jump file raised no exception.
				Gameclient.showInfo(this, OMINFO);
			} catch (Exception ex) {
				// StringIndexOutOfBoundsException
				// GameClientException
				// IOException
				Gameclient.showError(this,
					"You could not be connected to the payment server!", ex);
			}
		}
		// Runs whether or not the jump file was created, so the balance shown is always refreshed
		// after the attempt.
		updateBalance(client.updateBalance());
	}

	//------------------------------------------------------------
	// internal helpers
	//------------------------------------------------------------
	
	/** Checks the entered value for validity, notifies user if invalid. */
	private long getLongAmount()
	{
		// Returns the typed whole-dollar amount in hundredths, or -1 after warning the user;
		// callers test for a negative result.
		long value;
		try {
			// Parses as an int; text such as "abc", "12.5" or an empty box throws and is rejected.
			value = Integer.parseInt(amountField.getText());
		} catch (NumberFormatException ex) {
Gameclient.showWarning(this,
	"The amount you specified (US$ "+amountField.getText()+") is invalid!\n" +
	"Please, retry.", ex);
			return -1;
		}
		
		// Zero and negative numbers, e.g. "0" or "-5", are rejected here.
		if (value < 1) {
Gameclient.showWarning(this,
	("The amount you specified (US$ "+value+") is too low!\n" +
	"Please, retry."), null);
			return -1;
		}
		// 10000 passes this test and 10001 does not.
		if (value > 10000) {
Gameclient.showWarning(this,
	"The amount you specified (US$ "+value+") is too high! (Limit < US$ 10000)\n" +
	"Please, retry.", null);
			return -1;
		}
		// For example, 250 becomes 25000; the upper limit of 10000 gives at most 1000000, well
		// within range.
		value *= 100;
		return value;
	}
	
	/** Sets balance field to the amount given, or to "N/A". */
	private void updateBalance(Amount amount)
	{
		// Integer division drops the cents, e.g. a value of 12345 is shown as "123".
		if (amount != null)
			balanceField.setText(Integer.toString((int)(amount.getValue()/100)));
		else
			balanceField.setText("N/A");
		// Withdraw is disabled only when a known balance is zero or below; an unknown (null)
		// balance keeps it enabled.
		withdrawCheckbox.setEnabled(amount == null || amount.getValue() > 0);
	}
	
	/**
	 * After having received the digital offer, creates a jumpfile
	 * to be loaded into the Web browser in the next step.
	 */
	private void omCreateJumpfile(String digitalOffer,
		String templateFile, String jumpFile)
		throws StringIndexOutOfBoundsException, GameClientException, IOException
	{
		// Reads a small template, substitutes the offer for the DOTPL token and writes the result
		// to the jump file, overwriting any earlier one.
		FileInputStream fin;
		FileOutputStream fout;
		byte[] inarray;
		byte[] outarray;
		int len;

		// read template = up to 4k in memory
		fin = new FileInputStream(templateFile);
		// The bytes available right after opening are taken as the file length.
		len = fin.available();
		// Templates over 4096 bytes are rejected before any buffer is allocated.
		if (len > 4096) {
			fin.close();
			throw new GameClientException(
				"The template file is to long (>4kB).\n"+templateFile);
		}
		
		inarray = new byte[len];
		// A single read must fill the whole buffer; a short read counts as unreadable and the
		// stream is closed before throwing.
		if (fin.read(inarray) != len) {
			fin.close();
			throw new GameClientException(
				"The template file was not readable.\n"+templateFile);
		}
		fin.close();

		// replace DO token by real data in string:
		String text = new String(inarray);
		// Every place where the DOTPL token appears gets the digital offer text.
		text = StringTool.replaceAll(text, DOTPL, digitalOffer);
		outarray = text.getBytes();

		// write jumpfile to disk
		fout = new FileOutputStream(jumpFile);
		fout.write(outarray);
		fout.close();
	}
}

//----------------------------------------------------------
// Event Listener classes (in alphabetical order)
//----------------------------------------------------------

class CashierScreen_ccBuyButton_actionAdapter implements java.awt.event.ActionListener 
{
	/**
	 * The screen whose card deposit handler receives the click.
	 */
	CashierScreen adaptee;
	CashierScreen_ccBuyButton_actionAdapter(CashierScreen adaptee)
	{	this.adaptee = adaptee;
	}
	/**
	 * Forwards the button click unchanged to the screen.
	 */
	public void actionPerformed(ActionEvent e) 
	{	adaptee.ccBuyButton_actionPerformed(e);
	}
}

/**
 * Connects the demo BUY button to demoBuyButton_actionPerformed on the screen given at
 * construction.
 */
class CashierScreen_demoBuyButton_actionAdapter implements java.awt.event.ActionListener 
{
	CashierScreen adaptee;
	CashierScreen_demoBuyButton_actionAdapter(CashierScreen adaptee)
	{	this.adaptee = adaptee;
	}
	public void actionPerformed(ActionEvent e) 
	{	adaptee.demoBuyButton_actionPerformed(e);
	}
}

/**
 * Item listener for the deposit radio box; the handler shows the deposit card only when the event
 * reports SELECTED.
 */
class CashierScreen_depositCheckbox_itemAdapter implements java.awt.event.ItemListener 
{
	CashierScreen adaptee;
	CashierScreen_depositCheckbox_itemAdapter(CashierScreen adaptee)
	{	this.adaptee = adaptee;
	}
	/**
	 * Deselection events are forwarded too; the screen handler ignores them.
	 */
	public void itemStateChanged(ItemEvent e) 
	{	adaptee.depositCheckbox_itemStateChanged(e);
	}
}

/**
 * Connects the Help button to the handler that opens the help page.
 */
class CashierScreen_helpButton_actionAdapter implements java.awt.event.ActionListener 
{
	CashierScreen adaptee;
	CashierScreen_helpButton_actionAdapter(CashierScreen adaptee)
	{	this.adaptee = adaptee;
	}
	public void actionPerformed(ActionEvent e) 
	{	adaptee.helpButton_actionPerformed(e);
	}
}

/**
 * Connects the Close button; sell and buy handlers reach the same code by calling it directly with
 * a null event.
 */
class CashierScreen_okButton_actionAdapter implements java.awt.event.ActionListener 
{
	CashierScreen adaptee;
	CashierScreen_okButton_actionAdapter(CashierScreen adaptee)
	{	this.adaptee = adaptee;
	}
	public void actionPerformed(ActionEvent e) 
	{	adaptee.okButton_actionPerformed(e);
	}
}

/**
 * Connects the button that starts the independent-server deposit.
 */
class CashierScreen_omBuyButton_actionAdapter implements java.awt.event.ActionListener 
{
	CashierScreen adaptee;
	CashierScreen_omBuyButton_actionAdapter(CashierScreen adaptee)
	{	this.adaptee = adaptee;
	}
	public void actionPerformed(ActionEvent e) 
	{	adaptee.omBuyButton_actionPerformed(e);
	}
}

/**
 * Connects Withdraw ALL to the handler that cashes out the whole account.
 */
class CashierScreen_sellAllButton_actionAdapter implements java.awt.event.ActionListener 
{
	CashierScreen adaptee;
	CashierScreen_sellAllButton_actionAdapter(CashierScreen adaptee)
	{	this.adaptee = adaptee;
	}
	public void actionPerformed(ActionEvent e) 
	{	adaptee.sellAllButton_actionPerformed(e);
	}
}

/**
 * Connects Withdraw to the handler for a typed amount.
 */
class CashierScreen_sellButton_actionAdapter implements java.awt.event.ActionListener 
{
	CashierScreen adaptee;
	CashierScreen_sellButton_actionAdapter(CashierScreen adaptee)
	{	this.adaptee = adaptee;
	}
	public void actionPerformed(ActionEvent e) 
	{	adaptee.sellButton_actionPerformed(e);
	}
}

/**
 * Connects the Check button, which asks the client for a fresh balance.
 */
class CashierScreen_updateButton_actionAdapter implements java.awt.event.ActionListener 
{
	CashierScreen adaptee;
	CashierScreen_updateButton_actionAdapter(CashierScreen adaptee)
	{	this.adaptee = adaptee;
	}
	public void actionPerformed(ActionEvent e) 
	{	adaptee.updateButton_actionPerformed(e);
	}
}

/**
 * Item listener for the withdraw radio box, which updateBalance disables when the balance is zero
 * or below.
 */
class CashierScreen_withdrawCheckbox_itemAdapter implements java.awt.event.ItemListener 
{
	CashierScreen adaptee;
	CashierScreen_withdrawCheckbox_itemAdapter(CashierScreen adaptee)
	{	this.adaptee = adaptee;
	}
	/**
	 * Forwards each item event; the screen switches to the withdraw card only on SELECTED.
	 */
	public void itemStateChanged(ItemEvent e) 
	{	adaptee.withdrawCheckbox_itemStateChanged(e);
	}
}
