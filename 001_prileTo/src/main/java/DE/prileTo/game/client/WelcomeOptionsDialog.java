/*
 * Lets the user edit the game server name and country held on a Rootframe, and keeps them in a
 * properties file between runs. The static restore reads the file at startup and copies usable
 * values into the Rootframe, with no dialog needed. A dialog instance copies the Rootframe values
 * into private fields, and model2View pushes those fields into the controls. OK runs view2Model to
 * copy the controls back into both the fields and the Rootframe, then save writes them to the
 * file. Cancel and closing the window discard edits by reloading the controls from the fields. One
 * static Properties object is shared by restore and every dialog, so keys loaded from the file
 * stay in it and are written back on save.
 */
package DE.prileTo.game.client;

import DE.prileTo.util.ApplicationContext;

import borland.jbcl.control.GroupBox;
import borland.jbcl.layout.XYConstraints;
import borland.jbcl.layout.XYLayout;

import java.awt.Button;
import java.awt.Checkbox;
import java.awt.Choice;
import java.awt.Dialog;
import java.awt.Frame;
import java.awt.GridLayout;
import java.awt.Label;
import java.awt.Panel;
import java.awt.TextField;
import java.awt.event.ActionEvent;
import java.awt.event.WindowEvent;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.util.Properties;

public class WelcomeOptionsDialog extends Dialog
{
	/**
	 * Relative path of the help page, handed to ApplicationContext.showFile together with
	 * Installer.PREFIX.
	 */
	final static String HELPFILE = "help/welopt.htm";
	/**
	 * Relative path of the settings file; save and restore both open it as Installer.PREFIX
	 * followed by this path.
	 */
	final static String PROPS = "config/welcome.properties";

	Panel optionsPanel = new Panel();
	GroupBox serverBox = new GroupBox();
	Label serverLabel = new Label();
	TextField serverName = new TextField();
	GridLayout gridLayout1 = new GridLayout();
	/**
	 * Display only: jbInit checks and disables it, and save writes "TRUE" for Secure whatever its
	 * state.
	 */
	Checkbox secureOption = new Checkbox();
	GroupBox clientBox = new GroupBox();
	/**
	 * Filled by buildCountryList; entry 0 is a prompt, so view2Model ignores a selection at index
	 * 0.
	 */
	Choice countryChoice = new Choice();
	Label label1 = new Label();
	GridLayout gridLayout2 = new GridLayout();
	XYLayout xYLayout1 = new XYLayout();
	Button okButton = new Button();
	Button cancelButton = new Button();
	Button helpButton = new Button();
	/**
	 * Window brought to the front after OK or Cancel closes the dialog.
	 */
	protected Frame parent;
	/**
	 * Shared model: the constructor reads its servername and location, and view2Model writes
	 * accepted edits back to it.
	 */
	private Rootframe root;

	/**
	 * Properties read from and written to PROPS.
	 */
	static Properties props = new Properties();

	/**
	 * Last accepted server name; model2View shows it, and save writes it under the key Servername.
	 */
	private transient String servername;
	/**
	 * Set to true in the constructor and never changed here; save does not read it.
	 */
	private transient boolean secure;
	/**
	 * Last accepted country; model2View selects it in countryChoice, and save writes it under the
	 * key Country.
	 */
	private transient String location;

	/**
	 * Builds the controls first, then loads the Rootframe values into them; a failure while
	 * building is printed and the constructor still goes on to fill the controls.
	 */
	public WelcomeOptionsDialog(Rootframe root, Frame frame, String title, boolean modal)
	{
		super(frame, title, modal);
		this.parent = frame;
		this.root = root;
		try
		{
			// jbInit adds the controls to optionsPanel, so the panel must be filled before it is
			// added to the dialog and packed.
			jbInit();
			add(optionsPanel);
			pack();
		}
		catch(Exception e)
		{
			e.printStackTrace();
		}
		// Starts from the Rootframe's values, so the dialog shows whatever restore or an earlier
		// OK left there.
		servername = root.servername;
		secure = true;
		location = root.location;
		// Must run after jbInit, which set the field to "localhost"; this call replaces that text
		// with the model value.
		model2View();
	}
	/**
	 * Sets up the layouts, labels and listeners, and places the two boxes and three buttons on
	 * optionsPanel. The server box is a 3-row grid (label, field, checkbox); the client box is a
	 * 2-row grid (label, country choice).
	 */
	public void jbInit() throws Exception
	{
		serverBox.setLayout(gridLayout1);
		optionsPanel.setLayout(xYLayout1);
		serverBox.setLabel(" Game server options ");
		serverLabel.setText("Game server name (example: \"host.gamesite.example\"):");
		// Placeholder text only; the constructor's model2View overwrites it straight after.
		serverName.setText("localhost");
		gridLayout1.setRows(3);
		gridLayout1.setHgap(5);
		gridLayout1.setColumns(1);
		gridLayout1.setVgap(5);
		// The checkbox is shown ticked and, a few lines below, disabled, so the user cannot clear
		// it.
		secureOption.setState(true);
		clientBox.setLayout(gridLayout2);
		clientBox.setLabel(" Game client options ");
		label1.setText("Your country:");
		gridLayout2.setColumns(1);
		gridLayout2.setVgap(5);
		xYLayout1.setWidth(400);
		xYLayout1.setHeight(300);
		okButton.setLabel("OK");
		okButton.addActionListener(new WelcomeOptionsDialog_okButton_actionAdapter(this));
		cancelButton.setLabel("Cancel");
		cancelButton.addActionListener(new WelcomeOptionsDialog_cancelButton_actionAdapter(this));
		helpButton.setLabel("Help");
		helpButton.addActionListener(new WelcomeOptionsDialog_helpButton_actionAdapter(this));
		gridLayout2.setRows(2);
		gridLayout2.setHgap(5);
		secureOption.setEnabled(false);
		secureOption.setLabel("Use strongly encrypted transmission (default)");
		// Routes the window's close box to this_windowClosing, which behaves like Cancel.
		this.addWindowListener(new WelcomeOptionsDialog_this_windowAdapter(this));
		// XYLayout places items at absolute pixel positions on the 400 by 300 panel set above.
		optionsPanel.add(serverBox, new XYConstraints(37, 31, -1, -1));
		serverBox.add(serverLabel, null);
		serverBox.add(serverName, null);
		serverBox.add(secureOption, null);
		// The client box sits at y 140, below the server box that starts at y 31.
		optionsPanel.add(clientBox, new XYConstraints(37, 140, 323, -1));
		clientBox
			.add(label1, null);
		clientBox
			.add(countryChoice, null);

		// The three buttons share y 228 and a size of 80 by 40, spaced along x at 44, 160 and 275.
		optionsPanel.add(okButton, new XYConstraints(44, 228, 80, 40));
		optionsPanel.add(cancelButton, new XYConstraints(160, 228, 80, 40));
		optionsPanel.add(helpButton, new XYConstraints(275, 228, 80, 40));

	}
	/**
	 * Saves the properties to PROPS.
	 */
	public void save()
	{
		// Writes into the shared static props, so any other keys read by restore are saved back
		// unchanged. Properties.put throws on a null value, so this needs servername and location
		// to be non-null, and the failure would happen before the try below.
		props.put("Servername", servername);
		// Always the literal "TRUE"; neither the secure field nor the checkbox is read here.
		props.put("Secure", "TRUE");
		props.put("Country", location);
		try
		{
			// The file is opened and truncated here; if opening fails, nothing is written and the
			// warning below is shown.
			FileOutputStream f = new FileOutputStream(Installer.PREFIX + PROPS);
			try
			{
				props.store(f, "Internet ECasino gameclient general properties");
			}
			finally
			{
				// Closes the stream even when store throws, so the handle does not stay open.
				f.close();
			}
		}
		catch(Exception e)
		{
			// Both open and write failures end here and are reported through
			// Gameclient.showWarning; the in-memory values stay as they were.
			Gameclient.showWarning(this, "Could not save general properties!", e);
		}
	}
	/**
	 * Restores the properties from PROPS.
	 */
	public static void restore(Rootframe root)
	{
		// These locals start from the Rootframe; only the root fields set below have any effect
		// outside this method.
		String servername = root.servername;
		boolean secure = true;
		String location = root.location;

		// Becomes true only once the file has opened, so that a missing file can be told apart
		// from a read error.
		boolean fok = false;
		try
		{
			FileInputStream f = new FileInputStream(Installer.PREFIX + PROPS);
			fok = true;
			try
			{
				props.load(f);
			}
			finally
			{
				f.close();
			}
		}
		catch(Exception e)
		{
			// A missing or unopenable file is silent, since fok is still false; only errors during
			// load or close are shown. On any failure the method goes on with whatever props
			// already holds.
			if(fok)
				Gameclient.showWarning(root, "Could not restore general properties!", e);
		}
		// Read from the shared props, so on a failed load these may come from an earlier load or
		// save in the same run.
		String newServername = props.getProperty("Servername");
		String newLocation = props.getProperty("Country");

		// A missing or empty Servername leaves root.servername unchanged.
		if((newServername != null) && newServername.length() != 0)
		{
			// "host.domain.com" is the text model2View shows when no server name is set, so it is
			// not accepted as a real name; a file holding exactly that value leaves
			// root.servername unchanged.
			if(!newServername.equals("host.domain.com"))
			{
				servername = newServername;
				root.servername = newServername;
			}
		}
		// A missing or empty Country leaves root.location unchanged; any non-empty text is
		// accepted, even one not in the country list.
		if((newLocation != null) && newLocation.length() != 0)
		{
			location = newLocation;
			root.location = newLocation;
		}

	}
	/**
	 * Sets the dialog controls to the models values.
	 */
	void model2View()
	{
		// A null server name is shown as "host.domain.com", which view2Model and restore both
		// refuse to store.
		if(servername != null)
		{
			serverName.setText(servername);
		}
		else
		{
			serverName.setText("host.domain.com");
		}
		// Clears the list first, since buildCountryList appends and a second call would otherwise
		// add every country again.
		countryChoice.removeAll();
		// Re-selects the current location; with a null location the prompt at index 0 stays
		// selected.
		buildCountryList(countryChoice, location);
	}
	/**
	 * Resets the models values to that of the dialog controls.
	 */
	void view2Model()
	{
		// Reads the controls; nothing in the model changes unless the checks below pass.
		String newServername = serverName.getText();
		String newLocation = countryChoice.getSelectedItem();

		// Example: if the user clears the field, the text is empty, so the model keeps its old
		// name.
		if(newServername != null && newServername.length() != 0)
		{
			// Refuses the placeholder name, so leaving it in the field does not store it.
			if(!newServername.equals("host.domain.com"))
			{
				// Updates the Rootframe and this dialog's field together, so later model2View and
				// save calls see the same value.
				this.root.servername = servername = newServername;
			}
		}
		// Index 0 is the prompt, not a country.
		if(newLocation != null && newLocation.length() != 0 && countryChoice.getSelectedIndex() != 0)
			this.root.location = location = newLocation;

	}
	/**
	 * Commits the edits to the model first, so the save below writes the new values. The dialog is
	 * disposed before saving, and a save failure is then shown as a warning with this dialog as
	 * its owner.
	 */
	void okButton_actionPerformed(ActionEvent e)
	{
		// Copies the field and the choice into the model before anything is written.
		view2Model();
		dispose();
		// Writes the now-current fields to the settings file.
		save();
		// Returns focus to the owning window once the dialog has closed.
		parent.toFront();
	}

	/**
	 * Discards edits: it closes the dialog, then resets the controls to the last accepted values,
	 * so the next time it is shown it opens with those values, not the abandoned input. The event
	 * is not read, which lets this_windowClosing pass null.
	 */
	void cancelButton_actionPerformed(ActionEvent e)
	{
		dispose();
		// Rebuilds the country list and reselects the stored location, which undoes any choice
		// made in this session.
		model2View();
		parent.toFront();
	}

	/**
	 * Opens the help page through ApplicationContext.showFile, giving it the help file's relative
	 * path and Installer.PREFIX.
	 */
	void helpButton_actionPerformed(ActionEvent e)
	{
		ApplicationContext.showFile(HELPFILE, Installer.PREFIX);
	}

	/**
	 * Treats closing the window as Cancel; passing null works because the cancel handler ignores
	 * its event.
	 */
	void this_windowClosing(WindowEvent e)
	{
		cancelButton_actionPerformed(null);
	}

	/**
	 * Appends the prompt plus a fixed list of countries, then selects the given item. The list
	 * holds some names twice: six countries are listed first and again in alphabetical order.
	 * Because select(String) takes the first matching entry, a stored "Germany" selects the early
	 * index 4 entry rather than the later alphabetical one. Callers must empty the Choice first if
	 * it is not new, as model2View does.
	 */
	public static void buildCountryList(Choice countryChoice, String item)
	{

		// Index 0 is this prompt; view2Model refuses to store it as a location.
		countryChoice.add("Select Your country");
		// Indexes 1 to 6 hold six countries placed ahead of the full list; each appears again
		// further down in its alphabetical place.
		countryChoice.add("Australia");
		countryChoice.add("Canada");
		countryChoice.add("France");
		countryChoice.add("Germany");
		countryChoice.add("India");
		countryChoice.add("United States");
		// From here the list runs alphabetically, and it includes Australia, Canada, France,
		// Germany, India and United States a second time.
		countryChoice.add("Afghanistan");
		countryChoice.add("Albania");
		countryChoice.add("Algeria");
		countryChoice.add("American Samoa");
		countryChoice.add("Andorra");
		countryChoice.add("Angola");
		countryChoice.add("Anguilla");
		countryChoice.add("Antarctica");
		countryChoice.add("Antigua and Barbuda");
		countryChoice.add("Argentina");
		countryChoice.add("Armenia");
		countryChoice.add("Aruba");
		countryChoice.add("Ashmore and Cartier Islands");
		countryChoice.add("Australia");
		countryChoice.add("Austria");
		countryChoice.add("Azerbaijan");
		countryChoice.add("The Bahamas");
		countryChoice.add("Bahrain");
		countryChoice.add("Baker Island");
		countryChoice.add("Bangladesh");
		countryChoice.add("Barbados");
		countryChoice.add("Bassas da India");
		countryChoice.add("Belarus");
		countryChoice.add("Belgium");
		countryChoice.add("Belize");
		countryChoice.add("Benin");
		countryChoice.add("Bermuda");
		countryChoice.add("Bhutan");
		countryChoice.add("Bolivia");
		countryChoice.add("Bosnia and Herzegovina");
		countryChoice.add("Botswana");
		countryChoice.add("Bouvet Island");
		countryChoice.add("Brazil");
		countryChoice.add("British Indian Ocean Territory");
		countryChoice.add("British Virgin Islands");
		countryChoice.add("Brunei");
		countryChoice.add("Bulgaria");
		countryChoice.add("Burkina Faso");
		countryChoice.add("Burma");
		countryChoice.add("Burundi");
		countryChoice.add("Cambodia");
		countryChoice.add("Cameroon");
		countryChoice.add("Canada");
		countryChoice.add("Cape Verde");
		countryChoice.add("Cayman Islands");
		countryChoice.add("Central African Republic");
		countryChoice.add("Chad");
		countryChoice.add("Chile");
		countryChoice.add("China");
		countryChoice.add("Christmas Island");
		countryChoice.add("Clipperton Island");
		countryChoice.add("Cocos (Keeling) Islands");
		countryChoice.add("Colombia");
		countryChoice.add("Comoros");
		countryChoice.add("Congo");
		countryChoice.add("Cook Islands");
		countryChoice.add("Coral Sea Islands");
		countryChoice.add("Costa Rica");
		countryChoice.add("Cote d'Ivoire");
		countryChoice.add("Croatia");
		countryChoice.add("Cuba");
		countryChoice.add("Cyprus");
		countryChoice.add("Czech Republic");
		countryChoice.add("Denmark");
		countryChoice.add("Djibouti");
		countryChoice.add("Dominica");
		countryChoice.add("Dominican Republic");
		countryChoice.add("Ecuador");
		countryChoice.add("Egypt");
		countryChoice.add("El Salvador");
		countryChoice.add("Equatorial Guinea");
		countryChoice.add("Eritrea");
		countryChoice.add("Estonia");
		countryChoice.add("Ethiopia");
		countryChoice.add("Europa Island");
		countryChoice.add("Falkland Islands (Islas Malvinas)");
		countryChoice.add("Faroe Islands");
		countryChoice.add("Fiji");
		countryChoice.add("Finland");
		countryChoice.add("France");
		countryChoice.add("French Guiana");
		countryChoice.add("French Polynesia");
		countryChoice.add("French Southern and Antarctic Lands");
		countryChoice.add("Gabon");
		countryChoice.add("The Gambia");
		countryChoice.add("Gaza Strip");
		countryChoice.add("Georgia");
		countryChoice.add("Germany");
		countryChoice.add("Ghana");
		countryChoice.add("Gibraltar");
		countryChoice.add("Glorioso Islands");
		countryChoice.add("Greece");
		countryChoice.add("Greenland");
		countryChoice.add("Grenada");
		countryChoice.add("Guadeloupe");
		countryChoice.add("Guam");
		countryChoice.add("Guatemala");
		countryChoice.add("Guernsey");
		countryChoice.add("Guinea");
		countryChoice.add("Guinea-Bissau");
		countryChoice.add("Guyana");
		countryChoice.add("Haiti");
		countryChoice.add("Heard Island and McDonald Islands");
		countryChoice.add("Holy See (Vatican City)");
		countryChoice.add("Honduras");
		countryChoice.add("Hong Kong");
		countryChoice.add("Howland Island");
		countryChoice.add("Hungary");
		countryChoice.add("Iceland");
		countryChoice.add("India");
		countryChoice.add("Indonesia");
		countryChoice.add("Iran");
		countryChoice.add("Iraq");
		countryChoice.add("Ireland");
		countryChoice.add("Israel");
		countryChoice.add("Italy");
		countryChoice.add("Jamaica");
		countryChoice.add("Jan Mayen");
		countryChoice.add("Japan");
		countryChoice.add("Jarvis Island");
		countryChoice.add("Jersey");
		countryChoice.add("Johnston Atoll");
		countryChoice.add("Jordan");
		countryChoice.add("Juan de Nova Island");
		countryChoice.add("Kazakstan");
		countryChoice.add("Kenya");
		countryChoice.add("Kingman Reef");
		countryChoice.add("Kiribati");
		countryChoice.add("Korea, North");
		countryChoice.add("Korea, South");
		countryChoice.add("Kuwait");
		countryChoice.add("Kyrgyzstan");
		countryChoice.add("Laos");
		countryChoice.add("Latvia");
		countryChoice.add("Lebanon");
		countryChoice.add("Lesotho");
		countryChoice.add("Liberia");
		countryChoice.add("Libya");
		countryChoice.add("Liechtenstein");
		countryChoice.add("Lithuania");
		countryChoice.add("Luxembourg");
		countryChoice.add("Macau");
		countryChoice.add("Macedonia, The Former Yugoslav Republic of");
		countryChoice.add("Madagascar");
		countryChoice.add("Malawi");
		countryChoice.add("Malaysia");
		countryChoice.add("Maldives");
		countryChoice.add("Mali");
		countryChoice.add("Malta");
		countryChoice.add("Man, Isle of");
		countryChoice.add("Marshall Islands");
		countryChoice.add("Martinique");
		countryChoice.add("Mauritania");
		countryChoice.add("Mauritius");
		countryChoice.add("Mayotte");
		countryChoice.add("Mexico");
		countryChoice.add("Micronesia, Federated States of");
		countryChoice.add("Midway Islands");
		countryChoice.add("Moldova");
		countryChoice.add("Monaco");
		countryChoice.add("Mongolia");
		countryChoice.add("Montserrat");
		countryChoice.add("Morocco");
		countryChoice.add("Mozambique");
		countryChoice.add("Namibia");
		countryChoice.add("Nauru");
		countryChoice.add("Navassa Island");
		countryChoice.add("Nepal");
		countryChoice.add("Netherlands");
		countryChoice.add("Netherlands Antilles");
		countryChoice.add("New Caledonia");
		countryChoice.add("New Zealand");
		countryChoice.add("Nicaragua");
		countryChoice.add("Niger");
		countryChoice.add("Nigeria");
		countryChoice.add("Niue");
		countryChoice.add("Norfolk Island");
		countryChoice.add("Northern Mariana Islands");
		countryChoice.add("Norway");
		countryChoice.add("Oman");
		countryChoice.add("Pakistan");
		countryChoice.add("Palau");
		countryChoice.add("Palmyra Atoll");
		countryChoice.add("Panama");
		countryChoice.add("Papua New Guinea");
		countryChoice.add("Paracel Islands");
		countryChoice.add("Paraguay");
		countryChoice.add("Peru");
		countryChoice.add("Philippines");
		countryChoice.add("Pitcairn Islands");
		countryChoice.add("Poland");
		countryChoice.add("Portugal");
		countryChoice.add("Puerto Rico");
		countryChoice.add("Qatar");
		countryChoice.add("Reunion");
		countryChoice.add("Romania");
		countryChoice.add("Russia");
		countryChoice.add("Rwanda");
		countryChoice.add("Saint Helena");
		countryChoice.add("Saint Kitts and Nevis");
		countryChoice.add("Saint Lucia");
		countryChoice.add("Saint Pierre and Miquelon");
		countryChoice.add("Saint Vincent and the Grenadines");
		countryChoice.add("San Marino");
		countryChoice.add("Sao Tome and Principe");
		countryChoice.add("Saudi Arabia");
		countryChoice.add("Scotland");
		countryChoice.add("Senegal");
		countryChoice.add("Serbia and Montenegro");
		countryChoice.add("Seychelles");
		countryChoice.add("Sierra Leone");
		countryChoice.add("Singapore");
		countryChoice.add("Slovakia");
		countryChoice.add("Slovenia");
		countryChoice.add("Solomon Islands");
		countryChoice.add("Somalia");
		countryChoice.add("South Africa");
		countryChoice.add("South Georgia and the South Sandwich Islands");
		countryChoice.add("Spain");
		countryChoice.add("Spratly Islands");
		countryChoice.add("Sri Lanka");
		countryChoice.add("Sudan");
		countryChoice.add("Suriname");
		countryChoice.add("Svalbard");
		countryChoice.add("Swaziland");
		countryChoice.add("Sweden");
		countryChoice.add("Switzerland");
		countryChoice.add("Syria");
		countryChoice.add("Taiwan");
		countryChoice.add("Tajikistan");
		countryChoice.add("Tanzania");
		countryChoice.add("Thailand");
		countryChoice.add("Togo");
		countryChoice.add("Tokelau");
		countryChoice.add("Tonga");
		countryChoice.add("Trinidad and Tobago");
		countryChoice.add("Tromelin Island");
		countryChoice.add("Tunisia");
		countryChoice.add("Turkey");
		countryChoice.add("Turkmenistan");
		countryChoice.add("Turks and Caicos Islands");
		countryChoice.add("Tuvalu");
		countryChoice.add("Uganda");
		countryChoice.add("Ukraine");
		countryChoice.add("United Arab Emirates");
		countryChoice.add("United Kingdom");
		countryChoice.add("United States");
		countryChoice.add("Uruguay");
		countryChoice.add("Uzbekistan");
		countryChoice.add("Vanuatu");
		countryChoice.add("Venezuela");
		countryChoice.add("Vietnam");
		countryChoice.add("Virgin Islands");
		countryChoice.add("Wake Island");
		countryChoice.add("Wales");
		countryChoice.add("Wallis and Futuna");
		countryChoice.add("West Bank");
		countryChoice.add("Western Sahara");
		countryChoice.add("Western Samoa");
		countryChoice.add("Yemen");
		countryChoice.add("Zaire");
		countryChoice.add("Zambia");
		countryChoice.add("Zimbabwe");

		// A stored location is matched by its exact text against the entries added above.
		if(item != null)
		{
			countryChoice.select(item);
		}
		else
		{
			// With no location, the prompt at index 0 is selected, and view2Model then leaves the
			// location unset.
			countryChoice.select(0);
		}
	}

}
