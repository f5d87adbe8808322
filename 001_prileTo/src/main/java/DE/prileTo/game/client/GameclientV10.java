package DE.prileTo.game.client;

import DE.prileTo.game.protocol.Amount;
import DE.prileTo.game.protocol.Receipt;
import DE.prileTo.game.protocol.RouletteGame;
import DE.prileTo.game.protocol.RouletteResult;
import DE.prileTo.game.protocol.SignedAmount;
import DE.prileTo.game.protocol.User;
import DE.prileTo.game.protocol.UserDataV10;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.ObjectInput;
import java.io.ObjectInputStream;
import java.io.ObjectOutput;
import java.io.ObjectOutputStream;
import java.util.Date;
import java.util.Enumeration;
import java.util.Hashtable;

//###########################################################################
//  System:        Roulette Sample Client
//  Module:        DE.prileTo.game.client.GameclientV10
//  Description:   Protocol Adapter for v1.0
//###########################################################################


public class GameclientV10 extends Gameclient {
	/**
	 * The registry lives at Installer.PREFIX + "config/usr" + ".SYS"; saveUserDB also uses
	 * "config/usr$$.SYS" for the freshly written copy and "config/usr$.SYS" for the backup.
	 */
	static final String USERDB = "config/usr"; // data file prefix, relative to the install prefix
	static final String USERSX = ".SYS"; // user data file suffix

	
	/**
	 * Milliseconds, compared against Date.getTime() values in getBalance.
	 */
	static final long ErrorUpdateInterval = 2000; // minimum milliseconds to wait for balance update after errors
	
	// persistent state

	private User player; // current player, also returned by getUsername, identifies logged on user
	private Amount preferredAmount; // preferred amount to present the user, this is currently only used to
	                                // prompt the amount for a deposit, it does not effect the protocol

	private Amount totalWin; // variable used to print total winnings 

	private User lastuser; // remember the last user to be logged on
	/**
	 * Keys are User objects stored with the password cleared, values the UserDataV10 given at
	 * registration; getUserdata looks up with a cleared-password clone, so both must keep the same
	 * key shape.
	 */
	private Hashtable userdata; // user payment data of registered users on this client machine
	
	private Rootframe root;
	private GameServerDriver driver; // the driver to manage the communication with the game server

	// non-persistent state

	private transient long oldtime;
	/**
	 * Cache of the last balance fetch, refreshed together in getBalance; transient, so not
	 * serialized.
	 */
	private transient Amount oldbalance;
	private transient User oldplayer;

	// ---------------------------------------------------------------------------------------------

	// create a new Gameclient operating in GUI mode using the root frame reference passed
	public GameclientV10(Rootframe root) {
		this.root = root; // save the GUI root reference
		this.driver = new GameServerDriver(root); // initialize server driver with same GUI reference
		// restoreUserDB leaves userdata null and returns false only for an unreadable file; a
		// missing file already yields an empty table there.
		if(!restoreUserDB(Installer.PREFIX + USERDB, USERSX)) userdata = new Hashtable(10);
	}

	public synchronized String getUsername() {
		// root == null means server mode; null is also returned when nobody is logged on.
		if(root == null || player == null) return null;	// use for server applications to identify client client user
		return player.getName();
	}

	public synchronized Amount goCashierRoulette(Amount amount) { // request cashier when in roulette room
		if(root == null || player == null) return null; // this has the same effect in  server mode or no
		                                                // user being logged on
		Amount balance = getBalance(); // save some time and safe the money...
		if(balance.isSmaller(amount)) { // see, if we need to transfer some more, and if, then do the deposit...
			preferredAmount = amount; // save a value to be prompted in the cashier (nicety)
			root.showCashier(); // and go to the cashier
		}
		return balance;
	}

	public synchronized void exitRoulette() {
		if(root == null) System.exit(0); // we can just leave in server operating mode no matter what exactly happened
		preferredAmount = null; // the server version doesn't run the game, so we can't exit!
		root.showWelcome(); // just go back to welcome mask...
	}

	public synchronized void dispose(boolean exiting) {
		if(exiting) { // only then print goodbye message to user and store other opt..
			String goodBye;
			if(totalWin != null) { // did he play at all????
				goodBye = "Thank You for playing ECasino roulette.\n";
				// Amounts are in cents and the division truncates toward zero: 1999 gives 19,
				// -15050 gives -150 and the "burned US$150" text.
				int win = (int)(totalWin.getValue() / 100); // eventually toss a few cents
				if(win >= 10) {
					goodBye += ("Congratulations!\n" + "and enjoy the  $" + win + "  you have won!");
				}
				else if(win > - 100) goodBye += ("We hope to see you back again soon!");
				else goodBye += ("No risk no fun? Sorry,\n" + "you seem to have burned US$" + (-win)
					+ "  which you have lost;\n" + "come back, and next time please, are a bit more careful.");
			}
			else goodBye = "Thank You for your interest.\nWe hope to see you back again soon!";
			if(root != null) showInfo(root, goodBye, true);
			totalWin = null;
		}
		// The flush runs whether or not we are exiting.
		if(driver != null) driver.flush(); // first try to flush game server driver which in turn has to
		                                   // forward to all servers held; this *WILL* take some time!!!
	}
	
	public synchronized RouletteResult makeGameRoulette(RouletteGame game) {
		if(root == null || player == null) return null;
		RouletteResult result = driver.makeGameRoulette(player, game);
		// Created on the first game even if the driver returns null, so dispose then shows the
		// "thank you for playing" text.
		if(totalWin == null) totalWin = new Amount(0);
		if(result != null) totalWin.add(result.getWin());
		return result;
	}
	
	public synchronized Amount getBalance() {
		if(root == null || player == null) return null;
		long newtime = new Date().getTime();
		// After a failed fetch for the same player, the server is asked again only once
		// ErrorUpdateInterval has passed; otherwise the driver is asked and all three cache
		// fields are updated.
		if(oldbalance == null && player == oldplayer && newtime < oldtime + ErrorUpdateInterval) {
			return oldbalance;
		}
		Amount newbalance = driver.getBalance(player); // get new balance from server and
		oldbalance = newbalance; // sync with last value
		oldplayer = player;
		oldtime = newtime;
		return newbalance;
	}
	
	
	public synchronized Amount updateBalance() {
		if(root == null || player == null) return null;
		return driver.updateBalance(player);
	}
	

	// sign on as a user
	public synchronized boolean loginUser(String username, String pass) { // sign in the player to the game server
		if(root == null) return false;
		// Clearing first means every failure path below leaves nobody logged on; setPlayer also
		// flushes the driver.
		setPlayer(null, null); // remove player for now, he may be damn ugly...
		totalWin = null; // reset the total wins with a new player
		if(username == null || root == null) return false; // log out only...
		User knownPlayer = null;
		// First exact name match wins; the password is checked only by the driver.
		for(Enumeration enumeration = userdata.keys(); enumeration.hasMoreElements(); ) { // search all players known at this time
			User key = (User)enumeration.nextElement(); // current user key
			if(key == null) continue;
			if(username.equals(key.getName())) { // exact (case specific) name match?
				knownPlayer = key; // remember key as known player, no matter what passwords are given
				break;
			}
		}
		if(knownPlayer == null) { // we have no userdata, so we have a big trouble
			showError(root, "User validation failed!\nThis user has no rights on this computer.\n", null);
			return false;
		}
		// Clone so the stored key keeps its cleared password; only the copy sent to the driver
		// carries it.
		User possiblePlayer = (User)knownPlayer.clone(); // user given, not yet accepted
		possiblePlayer.setPassword(pass);	
		Boolean valid = driver.isValidUser(possiblePlayer);
		// A null answer returns false without a message, unlike an explicit false.
		if(valid == null) return false; // cancelled by user/upon error
		else if(! valid.booleanValue()) {
			showError(root, "User validation failed!\nUser is unknown. Is name or pass phrase wrong?\n", null);
			return false; // these conditions are catched back upon the driver, but anyway...
		}
		else { // another occurrence of valid user
			// The password-carrying clone becomes player, the stored key becomes lastuser.
			setPlayer(possiblePlayer, knownPlayer); // remember player name, but remove password, just to be clean...
			saveUserDB(Installer.PREFIX + USERDB, USERSX); // don't care for errors...
		}
		return true;
	}
	
	public synchronized boolean addUser(String username, String pass, UserDataV10 ud) {
		if(root == null || username == null) return false;
		User possibleUser = new User(username, pass, 0);
		User newuser = null;
		if((newuser = driver.addUser(possibleUser, ud)) == null)
			return false;
		// Cleared after the driver call, so neither the map key nor the saved file holds a
		// password.
		newuser.setPassword(null); // never store password
		userdata.put(newuser, ud);
		if(player == null && lastuser == null) lastuser = newuser; // remember us for last login if we don't have a user, already
		// On save failure the entry is dropped and the server account deleted again, using
		// possibleUser, which still has the password.
		if(!saveUserDB(Installer.PREFIX + USERDB, USERSX)) { // set-up the new user in persistent database
			userdata.remove(newuser); // we've created too much, kill that eventually corrupted user...
			driver.deleteUser(possibleUser);
			return false;
		}
		showInfo(root, "The casino welcomes you, " + username + ", as our new member.");
		return true;
	}

	public synchronized boolean modifyUser(String username, String pass, UserDataV10 ud) {
		if(root == null || username == null || ! username.equals(getUsername()))
			return false;
		User newuser = new User(username, pass, 0);
		User moduser = null;
		if((moduser = driver.modifyUser(newuser, player, ud)) == null) return false;
		// The old entry is removed before the new key is added, since the modified user may not
		// equal the old key.
		userdata.remove(lastuser); // replace old key once added or don't care at all??
		lastuser = (User)moduser.clone(); // safe user w/o pw
		lastuser.setPassword(null); // never store password
		setPlayer(moduser, lastuser);
		userdata.put(lastuser, ud);
		// The save result does not change the outcome; the change stays in memory.
		if(!saveUserDB(Installer.PREFIX + USERDB, USERSX)) { 
			// set-up the mobile user in persistent database?
		}
		showInfo(root, "Your record was successfully updated at the casino.");
		return true;
	}

	public synchronized boolean deleteUser(String username, String pass) {
		if(root == null || username == null) return false;
		User knownPlayer = null;
		for(Enumeration enumeration = userdata.keys(); enumeration.hasMoreElements(); ) { // search all players known at this time
			User key = (User)enumeration.nextElement(); // current user key
			if(key == null) continue;
			if(username.equals(key.getName())) { // exact (case specific) name match?
				knownPlayer = key; // remember key as known player, no matter what passwords are given
				break;
			}
		}
		if(knownPlayer == null) { // we have no userdata, so we have a big trouble
			showError(root, "User identification failed!\nThis user is not known on this computer.\n", null);
			return false;
		}
		User deletePlayer = (User)knownPlayer.clone(); // user given
		deletePlayer.setPassword(pass);
		// The local entry is removed only after the server confirms deletion.
		if(! driver.deleteUser(deletePlayer)) return false;
		userdata.remove(knownPlayer); // may not hang, already identified, we're becoming paranoid...
		// Any remaining key becomes lastuser (Hashtable order is unspecified), or null if none is
		// left; player is cleared only in this branch.
		if(knownPlayer.equals(lastuser)) {
			lastuser = null;
			for(Enumeration enumeration = userdata.keys(); enumeration.hasMoreElements(); ) {
				lastuser = (User)enumeration.nextElement();
				break;
			}
			setPlayer(null, lastuser);
		}
		saveUserDB(Installer.PREFIX + USERDB, USERSX); // don't even care about errors
		showInfo(root, "Your membership was successfully deleted at the casino.");
		return true;
	}

	public synchronized SignedAmount depositPrepare(SignedAmount amount) {
		if(root == null || player == null) return null;
		SignedAmount balance = driver.depositPrepare(player, amount);
		// amount must be non-null; it is read for the message even when the driver returns null.
		// 2550 cents shows as "US$ 25".
		int dollar = (int)(amount.getValue() / 100); // eventually toss a few cents
		processPreparedAmount(balance, "Thank You. Your intention to deposit money was noticed by the casino.\nTo settle your transaction the casino will now await further action,\n or will refer to further sources of information.\nAmount = US$ " + dollar);
		return balance;
	}

	public synchronized Receipt depositCommit(SignedAmount amount) {
		if(root == null || player == null) return null;
		Receipt balance = driver.depositCommit(player, amount);
		int dollar = (int)(amount.getValue() / 100); // eventually toss a few cents
		processReceipt(balance, "Thank You. Your transaction to deposit money at your casino account is now complete.\nAmount = US$ " + dollar);
		return balance;
	}

	public synchronized Receipt deposit(SignedAmount amount) {
		if(root == null || player == null) return null;
		Receipt balance = driver.deposit(player, amount);
		int dollar = (int)(amount.getValue() / 100); // eventually toss a few cents
		processReceipt(balance, "Thank You. You have deposited your money sucessfully at your casino account.\nAmount = US$ " + dollar);
		return balance;
	}
	
	public synchronized Receipt withdraw(SignedAmount amount, String method) {
		if(root == null || player == null) return null;
		Receipt balance = driver.withdraw(player, amount, method);
		int dollar = (int)(amount.getValue() / 100); // eventually toss a few cents
		processReceipt(balance, "Thank You. The money you have just withdrawn will now be transfered to you.\nAmount = US$ " + dollar + "\nPlease, allow the transaction to take a couple of days.");
		return balance;
	}
	
	// remove all money from another user's account, remove account (closure)
	public synchronized Receipt cashback(String username, boolean incomplete, String method) {
		if(root == null || username == null) return null;
		if(player == null) {
			showWarning(root, "You must at least have presented some membership card to cashback anybody's account!\nIf you have forgotten all pass phrases, you will first have to create a new membership.",null);
			return null;
		}
		User user;
		// With incomplete, the account is named only, without a password; otherwise only the
		// logged-on player's own account is allowed.
		if(incomplete) user = new User(username, null, 0);
		else {
			if(! username.equals(getUsername())) {
				showWarning(root, "You must not cashback somebody else's account!\nYour request was ignored.",null);
				return null;
			}
			user = player;
		}
		// The logged-on player is always sent as the requester.
		Receipt balance = driver.cashback(player, user, incomplete, method);
		processReceipt(balance, "Thank You. All the money have been withdrawn from the account of\n" + username + "\nPlease, allow the transaction to take a couple of days.");
		return balance;
	}


	/**
	 * One-shot: a second call returns null until goCashierRoulette sets it again.
	 */
	public synchronized Amount getPreferredCashierAmount() { // read & reset preferred
		Amount ret = preferredAmount;
		preferredAmount = null;
		return ret;
	}
	
	public synchronized String getLastUsername() {
		if(lastuser != null) return lastuser.getName();
		return null;
	}

	public synchronized UserDataV10 getUserdata(String username) {
		if(username == null || ! username.equals(getUsername()))
			return null;
		// player is non-null here because getUsername returned a matching name.
		User key = (User)player.clone(); // needed to omit password
		key.setPassword(null);
		UserDataV10 ud = (UserDataV10)userdata.get(key);  // if not found, an new k&c would be an idea???
		return ud;
	}

	// ---------------------------------------------------------------------------------------------
	
	private void processReceipt(Receipt balance, String message) {
		if(balance == null) return;
		if(balance.docname != null && balance.doctext != null) {
			try {
				// getBytes uses the platform default charset.
				byte[] outarray = balance.doctext.getBytes();
				File receiptDir = new File(Installer.PREFIX + "receipts/");
				File receiptFile = new File(receiptDir, balance.docname);
				// The canonical path must stay inside receipts/, so a docname like "../x" is
				// rejected and reported by the catch below.
				if(!receiptFile.getCanonicalPath().startsWith(receiptDir.getCanonicalPath() + File.separator))
					throw new IOException("Invalid receipt name: " + balance.docname);
				FileOutputStream fout = new FileOutputStream(receiptFile);
				try {
					fout.write(outarray);
				} finally {
					fout.close();
				}
				message += ("\nYour receipt is stored as file " + Installer.PREFIX + "receipts\\" + balance.docname);
			} catch(Exception ex) {
				 message += ("\nYour receipt could not be stored (disk full?)!");
			}
		}
		if(balance.mailto != null) {
			message += ("\nYour receipt will be mailed to " + balance.mailto);
		}
		showInfo(root, message);
	}

	private void processPreparedAmount(SignedAmount amount, String message) {
		if(amount == null) return;
		showInfo(root, message);
	}

	// complete the persistent informal login state, persistent local data of user accounts
	private void setPlayer(User player, User lastuser) { // set predefined abstract persistent data state
		this.player = player;
		if(lastuser != null)
			this.lastuser = lastuser; // for login name helping
		if(driver != null) driver.flush();
		if(player == null) totalWin = null;	// don't print totals to users that haven't gambled
	}
	

	// save user account data composite for subsequent logins
	private boolean saveUserDB(String file, String suf) {
		try {
	        // Write order userdata then lastuser must match the read order in restoreUserDB.
	        FileOutputStream f = new FileOutputStream(file + "$$" + suf);
			try {
				ObjectOutput s = new ObjectOutputStream(f); // will serialize the set of objects on this channel
				s.writeObject(userdata);
				s.writeObject(lastuser);
				s.close(); // will close the connected file stream
			} finally {
				f.close(); // will close the connected file stream
			}
			// now rename files to secure the existing data against damage...
			File dead = new File(file + "$" + suf);
			dead.delete(); // REMOVE ACTUAL BACKUP!!!
			File old = new File(file + suf);
			old.renameTo(dead); // store backup the old data and crash-only double-backup the new data
			File commit = new File(file + "$$" + suf);
			commit.renameTo(old);
			commit.renameTo(new File(file));
		} catch(Exception ex) {
			showError(root,
				"Local error: Could not update user registry! (disk full?)\n(file=" + file + suf + ")\n" + 
				"PLEASE!! rename backup (" + file + "$" + suf + "), or (" + file + "$$" + suf + ") back to (" + file + suf + ") by hand.", ex);
			return false;
		}
		return true;
	}

	
	// restore user account data composites for automated logins
	private boolean restoreUserDB(String file, String suf) {
		FileInputStream f = null;
		try { // this may not be a machine created armagedon exception, but will be caught only during start-up
			// A missing file counts as a first start, not an error.
			f = new FileInputStream(file + suf);
		} catch(IOException e) {
			// this is no problem, it may be just the first try
			// this is no general problem indeed that shall be notified
			// it's just a missing user registry that's replaced by a new one
			userdata = new Hashtable(10);
			lastuser = null;
			return true;
	    }
		try { // some input stream reading problem: corrupted files shall be the cause...
			ObjectInput s = new ObjectInputStream(f); // will de-serialize an object on this channel
			userdata = (Hashtable)s.readObject();
			lastuser = (User)s.readObject();
			s.close(); // will close the connected file stream
			f.close(); // will close the connected file stream
			return true;
		}
		catch(Exception ex) {
			try {
				f.close();
			} catch(IOException e) {
			}
	    	// Null here; the constructor then installs an empty table.
	    	userdata = null;
	    	lastuser = null;
			showError(root,
				"Local error: Could not read user registry! (damage?)\n(file=" + file + ")\n" +
				"PLEASE!! rename any existing backup (" + file + "~), or (" + file + "~~) back to (" + file + ") by hand.", ex);
			return false;
		}
    }
}
