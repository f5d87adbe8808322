/*
 * Keeps one owner's account balance and the server's record of used payment objects, and turns
 * each deposit, withdrawal or full cashback into an HTML receipt that may also be e-mailed. The
 * class initializer loads the deposit and withdrawal receipt templates once. Deposit, withdraw,
 * cashback, add and subtract lock on the shared user database, so the double-use check against the
 * pay database and the balance update happen as one step. For OpenMarket payments, depositPrepare
 * turns a pre-amount into a digital offer before depositCommit is called. The pay-out method is
 * checked before the balance is changed.
 */
package DE.prileTo.game.server;

import DE.prileTo.game.protocol.Amount;
import DE.prileTo.game.protocol.CreditCardSignedAmount;
import DE.prileTo.game.protocol.GameProtocolError;
import DE.prileTo.game.protocol.OpenMarketDOAmount;
import DE.prileTo.game.protocol.OpenMarketPreAmount;
import DE.prileTo.game.protocol.Receipt;
import DE.prileTo.game.protocol.SignedAmount;
import DE.prileTo.game.protocol.User;
import DE.prileTo.game.protocol.UserDataV10;
import DE.prileTo.payment.OpenMarket;
import DE.prileTo.util.StringTool;

import java.io.FileInputStream;
import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.net.MalformedURLException;
import java.util.Date;
import java.util.Properties;

import javax.mail.Message;
import javax.mail.MessagingException;
import javax.mail.Session;
import javax.mail.Transport;
import javax.mail.internet.InternetAddress;
import javax.mail.internet.MimeMessage;

/** Contains the business logic.
 */
public class AccountMgr {

    /** server-side template for receipts. */
    public static final String WITHDRAW_FILE = "server/withdraw.htm";

    /** server-side template for receipts. */
    public static final String DEPOSIT_FILE = "server/deposit.htm";

    /** buffer holding the template (loaded in the static initializer). */
    static String WITHDRAW_TMPL;

    /** buffer holding the template (loaded in the static initializer). */
    static String DEPOSIT_TMPL;

    /** Loads the templates for receipts.
     */
    static {
        if (WITHDRAW_FILE != null) {
            try {
                // available() gives the byte count to read from a plain file stream, so the array
                // is sized to the whole template.
                FileInputStream fin = new FileInputStream(WITHDRAW_FILE);
                int len = fin.available();
                byte inarray[] = new byte[len];
                // A short read is only logged; the template is still built from the whole array.
                if (fin.read(inarray) != len)
                    GameServerImpl.message("Error", "The template file was not readable: " + WITHDRAW_FILE);
                fin.close();
                // Bytes are decoded with the platform default charset.
                WITHDRAW_TMPL = new String(inarray);
            } catch (IOException e) {
                // If the file cannot be opened or read, the template stays null.
                GameServerImpl.message("Error", "The template file was not readable: " + e);
            }
        }
        if (DEPOSIT_FILE != null) {
            try {
                FileInputStream fin = new FileInputStream(DEPOSIT_FILE);
                int len = fin.available();
                byte inarray[] = new byte[len];
                if (fin.read(inarray) != len)
                    GameServerImpl.message("Error", "The template file was not readable: " + DEPOSIT_FILE);
                fin.close();
                DEPOSIT_TMPL = new String(inarray);
            } catch (IOException e) {
                GameServerImpl.message("Error", "The template file was not readable: " + e);
            }
        }
    }

    /** The account owner. */
    User owner;

    /** database with user records. */
    UserDB userdb;

    /** database with payment objects. */
    PayDB paydb;

    /** Constructor.
     * @param user	the account owner.
     * @param db	database with user records.
     * @param pdb	database with payment objects.
     */
    public AccountMgr (User user, UserDB db, PayDB pdb) {
        owner = user;
        userdb = db;
        paydb = pdb;
    }

    /** Answers the owner of the account.
     */
    public User getOwner () {
        return owner;
    }

    /** Answers the current balance without asking the payment gateway.
     */
    public Amount getBalance () throws GameProtocolError {
        // Reads the stored record without locking userdb, so a balance change running at the same
        // time may or may not be seen.
        UserRecord urec = userdb.get(owner);
        return urec.getBalance();
    }

    /** Logs the update request and answers the current balance.
     */
    public Amount updateBalance () throws GameProtocolError {
        GameServerImpl.message("ACTION", "Update account of user " + owner);
        return getBalance();
    }

    /** Prepare a deposit of a signed amount.
     * @param amount	the (possibly incomplete) signed amount.
     */
    public SignedAmount depositPrepare (SignedAmount amount) throws GameProtocolError {
        if (amount instanceof OpenMarketPreAmount) {
            OpenMarketPreAmount preAmount = (OpenMarketPreAmount)amount;

            // create an openmarket payment gateway object
            OpenMarket om = new OpenMarket();
            // The price is built from a value in cents as dollars, a dot and two cent digits: 1205
            // gives "12" plus "0" plus "5", that is "12.05", and 1250 gives "12.50".
            om.setOffer("fulfilled.html",
                        "chip-08/15",
                        "chips.html",
                        Long.toString(preAmount.getValue()/100) + "." + (preAmount.getValue()%100 < 10 ? "0" : "") + preAmount.getValue()%100,
                        "Internet ECasino Chips");

            try {
                // getURL can throw MalformedURLException, which is turned into a GameProtocolError
                // below.
                String digitalOfferUrl = om.getURL();
                GameServerImpl.message("Info", "OM DigitalOffer ("+preAmount+") generated for "+owner);

                // create return value
                return new OpenMarketDOAmount(preAmount, digitalOfferUrl);
            } catch (MalformedURLException ex) {
                throw new GameProtocolError("OM DigitalOffer not generated!\n"+ex);
            }

        } else if (amount instanceof CreditCardSignedAmount) {
            // Credit card amounts are refused at this step, so they never reach depositCommit
            // through this path.
            throw new GameProtocolError ("Credit card payments are only accepted by commercial servers!");

        } else {
            // Any other signed amount passes unchanged and is only checked in depositCommit.
            return amount;
        }
    }

    /** Commit a deposit of a signed amount.
     * @param amount	the signed amount to deposit.
     */
    public Receipt depositCommit (SignedAmount amount) throws GameProtocolError {
        // The signature is checked before taking the lock, so bad amounts never hold up other
        // account operations.
        if (! amount.verifySignature())
            throw new GameProtocolError("The authenticity of this deposit cannot be verified!");

        UserRecord urec;
        // The pay-database lookup and the later put run under the same lock, so if two commits of
        // one amount race, the second sees it in paydb and is refused.
        synchronized (userdb) {
            urec = userdb.get(owner);
            if (paydb.containsKey(amount))
                throw new GameProtocolError("Attempt to use money twice");
            else if (amount.getValue() <= 0)
                throw new GameProtocolError("Not positive deposit!");
            else if (! amount.verifyCredit(owner, urec))
                throw new GameProtocolError("Your deposit cannot be accepted.\n"
                    + "Maybe you exceeded the limit per pay ($ 400 for credit cards),\n"
                    + "or you your credit card is overdrawn?");
            else {
                // The balance is raised and stored first, then the amount is recorded in paydb so
                // it cannot be deposited again.
                urec.addBalance(amount);
                userdb.put(owner, urec);
                paydb.put(amount, owner);
            }
        }
        // The receipt is built and mailed after the lock is released, so mail delays do not block
        // other accounts.
        GameServerImpl.message("Notice", "user " + owner + " has deposited " + amount);
        return prepareReceipt(DEPOSIT_TMPL, urec, amount);
    }

    /** Withdraw some amount from the server.
     * @param amount        the amount to withdraw.
     * @param method        how to pay out the money.
     */
    public Receipt withdraw (SignedAmount amount, String method) throws GameProtocolError {
        if (! amount.verifySignature())
            throw new GameProtocolError("Withdraw cannot be accepted!");

        UserRecord urec;
        synchronized (userdb) {
            urec = userdb.get(owner);
            if (paydb.containsKey(amount))
                throw new GameProtocolError("Attempt to withdraw money twice");
            else if (amount.getValue() <= 0)
                throw new GameProtocolError("Not positive withdraw!");
            else if (urec.getBalance().isSmaller(amount))
                throw new GameProtocolError("Attempt to withdraw more money than you have!");
            else {
                // The pay-out method runs before the balance changes; if it throws, neither the
                // balance nor paydb is touched.
                withdrawAction(urec, amount, method);

                urec.subtractBalance(amount);
                // The amount is recorded as used only after the balance has been lowered and
                // stored.
                userdb.putBalance(owner, urec);
                paydb.put(amount, owner);
            }
        }
        // Receipt creation happens outside the lock, as in depositCommit.
        return prepareReceipt(WITHDRAW_TMPL, urec, amount);
    }

    /** Pays out the whole balance of a user.
     * @param userdb  the user database.
     * @param paydb   the payment database.
     * @param uname   the name of the user.
     * @param method    how to pay out the money.
     */
    public static Receipt cashback (UserDB userdb, PayDB paydb, String uname, String method) throws GameProtocolError {
      UserRecord urec;
      SignedAmount amount;
      synchronized (userdb) {
        urec = userdb.getUserRecordByName(uname);
        // The name on the returned record must match the requested name exactly, otherwise the
        // call fails with "No such user!".
        if (uname.equals(urec.getUser().getName())) {
            Amount credit = urec.getBalance();
            // The amount is taken from the full balance before it is zeroed, so the receipt shows
            // what was paid out.
            amount = new SignedAmount(credit.getValue());
            // A zero balance skips the pay-out and the store, but still records a zero amount in
            // paydb and issues a receipt.
            if (credit.getValue () != 0) {
                withdrawAction(urec, credit, method);
                credit = new Amount(0L);
                urec.setBalance(credit);
                userdb.putBalance(urec.getUser(), urec);
            }
            paydb.put(amount, urec.getUser());
        } else {
            throw new GameProtocolError("No such user!");
        }
      }
      return prepareReceipt(WITHDRAW_TMPL, urec, amount);
    }

    /** creates a receipt object.
     */
    protected static Receipt prepareReceipt(String template, UserRecord urec, SignedAmount amount) {
	Receipt receipt = new Receipt();
	try {
	    receipt.amount = new Amount(amount.getValue());
	    // The document name and the receipt id share the amount's hash in hex: a hash of 255 gives
	    // the name "rctff.htm" and the id "ff".
	    receipt.docname = new StringBuffer("rct")
	      .append(Integer.toHexString(amount.hashCode())).append(".htm").toString();
	    String doc = template;
	    doc = StringTool.replaceAll(doc, "user.template", urec.getUser().getName());
	    doc = StringTool.replaceAll(doc, "id.template", Integer.toHexString(amount.hashCode()));
	    doc = StringTool.replaceAll(doc, "amount.template", amount.toHTML());
	    doc = StringTool.replaceAll(doc, "date.template", (new Date()).toString());
	    // Only UserDataV10 records supply an e-mail address and full name; for others mailto stays
	    // unset and the fullname placeholder stays in the text.
	    if (urec.data instanceof UserDataV10) {
		UserDataV10 ud = (UserDataV10)(urec.data);
		receipt.mailto = ud.email;
		doc = StringTool.replaceAll(doc, "fullname.template", ud.name!=null ? ud.name : "unknown");
	    }
	    receipt.doctext = doc;
	    // Any exception from substitution or mailing is logged, and the receipt is returned as far
	    // as it was filled.
	    mailReceipt(receipt);
	} catch (Exception e) {
	    GameServerImpl.message("Error", "Receipt not completed: " + e);
	}
	return receipt;
    }

    /** mails a receipt object.
     */
    protected static void mailReceipt(Receipt receipt)
      throws UnsupportedEncodingException, MessagingException {
	// Addresses shorter than seven characters are skipped without a message.
	if ((receipt.mailto != null) && (receipt.mailto.length() >= 7)) {
	    Properties p = GameServerImpl.getServerProperties();
	    // getDefaultInstance keeps the session created on its first call, so later changes to the
	    // server properties do not reach it.
	    Session session = Session.getDefaultInstance(p, null);
	    Message msg = new MimeMessage(session);
	    msg.setFrom(new InternetAddress(p.getProperty("mail.from"), "ECasino Server Authority"));
	    // Non-strict parsing accepts a comma-separated list of recipients.
	    msg.setRecipients(Message.RecipientType.TO, InternetAddress.parse(receipt.mailto, false));
	    msg.setSubject("ECasino accounting receipt");
	    msg.setHeader("X-Mailer", "ECasino server");
	    msg.setContent(receipt.doctext, "text/html; charset=iso-8859-1");
	    msg.setDisposition("inline");
	    msg.setSentDate(new Date());
	    Transport.send(msg);
	    GameServerImpl.message("Info", "Receipt e-mailed to: " + receipt.mailto);
	}
    }

    /** does the pay out action in a couple of different ways
     */
    protected static void withdrawAction(UserRecord urec, Amount amount, String method)
      throws GameProtocolError {
	// The method string is split at the first separator: "burn money\n\n--\nthanks" gives the
	// choice "burn money" and the comment "thanks".
	String separator = "\n\n--\n";
	String choice, comment;
	if (method != null) {
	    int i = method.indexOf(separator);
	    if (i >= 0) {
		choice = method.substring(0,i);
		comment = method.substring(i+separator.length());
	    } else {
		choice = method;
		comment = "";
	    }
	} else {
	    choice = "";
	    comment = "";
	}
	// An empty choice, from a null method or a string that starts with the separator, is only
	// logged as a cashback and never refused.
	if (choice.equals(""))
	    GameServerImpl.message("ACTION","Cashback : " + amount + " to user " + urec.getUser() + "; comment=\n" + comment);

	else if (choice.equals("burn money"))
	    GameServerImpl.message("ACTION", "Pay out by " + choice + ": " + amount + " to user " + urec.getUser() + "; comment=\n" + comment);

	else if (choice.equals("US bank cheque mailed to you"))
	    if (urec.getStatus() == UserRecord.demoAccount)
		throw new GameProtocolError("Demo money cannot be transferred - use method \"Other\"");
	    else
		GameServerImpl.message("ACTION", "Pay out by " + choice + ": " + amount + " to user " + urec.getUser() + "; comment=\n" + comment);

	else if (choice.equals("To the last credit card you used"))
	    if (urec.getStatus() == UserRecord.demoAccount)
		throw new GameProtocolError("Demo money cannot be transferred");
	    else
		throw new GameProtocolError("Sorry, withdrawals by credit card are not supported (yet)!");

        else if (choice.equals("Other (please specify below)")) {
	    // Demo accounts choosing "Other" are logged as not paid but not refused, so the caller
	    // still lowers their balance. Real accounts need a comment longer than ten characters.
	    if (urec.getStatus() == UserRecord.demoAccount) {
		GameServerImpl.message("ACTION", "Do not pay out by " + choice + ": DEMO " + amount + " to user " + urec.getUser() + "; comment=\n" + comment);
            } else if (comment.length() <= 10)
		throw new GameProtocolError("We do not know how to transfer money");
	    else
		GameServerImpl.message("ACTION", "Pay out by " + choice + ": " + amount + " to user " + urec.getUser() + "; comment=\n" + comment);

	} else {
	    // Any choice not matched above, including a variant with other spelling or spacing, is
	    // refused, so the caller leaves the balance unchanged.
	    throw new GameProtocolError("Unsupported withdraw method!");
        }
    }

    /** Sets the current balance.
     * @note	no limit checks are done!
     */
    public void setBalance (Amount amount) throws GameProtocolError {
        // Replaces the stored balance outright without taking the userdb lock that the add and
        // subtract methods use.
        UserRecord urec = userdb.get(owner);
        urec.setBalance(amount);
        userdb.putBalance(owner, urec);
    }

    /** Adds to the current balance.
     * @param amount	the amount to add.
     * @note	no limit checks are done!
     */
    public void addBalance (Amount amount) throws GameProtocolError {
        // The lock keeps this read, change and store from interleaving with deposits, withdrawals
        // and other balance changes on userdb.
        synchronized (userdb) {
            UserRecord urec = userdb.get(owner);
            urec.addBalance(amount);
            userdb.putBalance(owner, urec);
        }
    }

    /** Subtracts from the current balance.
     * @param amount    the amount to subtract.
     * @note    no limit checks are done!
     */
    public void subtractBalance (Amount amount) throws GameProtocolError {
        // Nothing here checks that the balance stays non-negative; withdraw does that check itself
        // before subtracting.
        synchronized (userdb) {
            UserRecord urec = userdb.get(owner);
            urec.subtractBalance(amount);
            userdb.putBalance(owner, urec);
        }
    }
}
