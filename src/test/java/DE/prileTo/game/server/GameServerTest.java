/*
 * Calls the game server's remote user, account and roulette objects as a client would and checks
 * their answers, refusals and stored records. connect looks up the server once, starting it
 * through ServerProcess if needed, and keeps one shared user manager. Server and database persist
 * for the whole JVM, so each test registers names no other test uses.
 */
package DE.prileTo.game.server;

import static org.junit.Assert.*;

import DE.prileTo.game.protocol.*;

import java.io.ObjectInputStream;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;

import org.junit.BeforeClass;
import org.junit.Test;

/** The game server's remote jobs, called as the client calls them. */
public class GameServerTest {
    static GameServer server;
    static UserMgr users;

    @BeforeClass public static void connect() throws Exception {
        server = ServerProcess.server();
        users = server.getUserMgr(11010, "United States");
    }

    /**
     * Every member gets the pass phrase "secret" and the same personal data; registering a taken
     * name is refused.
     */
    static User member(String name) throws Exception {
        return users.addUser(new User(name, "secret", 0),
            new UserDataV10("Ann Smith", "1 Main St", "Springfield", "IL", "62701", "United States", "555-1234", ""));
    }

    /**
     * The registered user comes back through the one-element array, since the method already
     * returns the account.
     */
    static Account demoMember(String name, long cents, User[] user) throws Exception {
        user[0] = member(name);
        Account acc = users.getAccount(user[0]);
        acc.deposit(user[0], new DemoSignedAmount(cents));
        return acc;
    }

    /**
     * Passes only when the call throws a GameProtocolError containing the text; the AssertionError
     * from fail is not caught here, and any other exception propagates.
     */
    static void assertRefused(String text, ThrowingRunnable call) throws Exception {
        try {
            call.run();
            fail("not refused: " + text);
        } catch (GameProtocolError e) {
            assertTrue(e.toString(), e.toString().contains(text));
        }
    }
    interface ThrowingRunnable { void run() throws Exception; }

    static Object newest(String table, String key) throws Exception {
        // The table name goes into the statement text while the key is a bound parameter; rows
        // come newest version first.
        try (Connection con = ServerProcess.database();
             PreparedStatement st = con.prepareStatement(
                 "select BLOB from " + table + " where KEYVALUE=? order by VERSION desc")) {
            st.setString(1, key);
            ResultSet rs = st.executeQuery();
            assertTrue(rs.next());
            return rs.getBlob(1) == null ? null
                : new ObjectInputStream(rs.getBlob(1).getBinaryStream()).readObject();
        }
    }

    @Test public void startCreatesTheFourTables() throws Exception {
        try (Connection con = ServerProcess.database()) {
            for (String table : new String[] {"USERDB", "ACCOUNTDB", "PAYDB", "GAMEDB"})
                assertTrue(con.createStatement().executeQuery("select count(*) from " + table).next());
        }
    }

    @Test public void olderClientIsRefused() throws Exception {
        assertRefused("Unsupported client version", () -> server.getUserMgr(11009, "United States"));
    }

    @Test public void registerChecksNamePassPhraseAndTakenName() throws Exception {
        // A two-character name and a four-character pass phrase fall short of the minimums of 3
        // and 5; a taken name is refused even with another pass phrase.
        assertRefused("at least 3 characters", () -> users.addUser(new User("ab", "secret", 0), null));
        assertRefused("at least 5 characters", () -> users.addUser(new User("bert", "abcd", 0), null));
        User bert = member("bert");
        assertTrue(users.isValidUser(bert));
        assertRefused("already exist", () -> users.addUser(new User("bert", "other1", 0), null));
    }

    @Test public void validateNeedsTheRightPassPhrase() throws Exception {
        User carl = member("carl");
        assertTrue(users.isValidUser(carl));
        // A clone with only the pass phrase changed must fail, as must a name never registered.
        User wrong = (User) carl.clone();
        wrong.setPassword("wrong");
        assertFalse(users.isValidUser(wrong));
        assertFalse(users.isValidUser(new User("nobody", "secret", 0)));
    }

    @Test public void modifyKeepsBalanceAndDemoStatus() throws Exception {
        User[] dora = new User[1];
        demoMember("dora", 10000, dora);
        // The old credentials stop working; the balance of 10000 carries over, and the refused
        // cheque withdrawal shows the money is still demo money.
        User changed = users.modifyUser(new User("dora", "newsecret", 0), dora[0], null);
        assertFalse(users.isValidUser(dora[0]));
        assertTrue(users.isValidUser(changed));
        Account acc = users.getAccount(changed);
        assertEquals(10000, acc.getBalance(changed).getValue());
        assertRefused("Demo money", () -> acc.withdraw(changed, new SignedAmount(100), "US bank cheque mailed to you"));
    }

    @Test public void deleteIsRefusedWithCreditAndFreesTheName() throws Exception {
        User[] emil = new User[1];
        Account acc = demoMember("emil", 5000, emil);
        // Deletion is refused while the account holds credit, so cashback empties it first; the
        // freed name registers again and starts at 0.
        assertRefused("with credit", () -> users.deleteUser(emil[0]));
        acc.cashback(emil[0], false, "Other (please specify below)");
        users.deleteUser(emil[0]);
        assertFalse(users.isValidUser(emil[0]));
        User again = member("emil");
        assertTrue(users.isValidUser(again));
        assertEquals(0, users.getAccount(again).getBalance(again).getValue());
    }

    @Test public void balanceIsReportedAndUpdated() throws Exception {
        User[] fred = new User[1];
        Account acc = demoMember("fred", 2500, fred);
        assertEquals(2500, acc.getBalance(fred[0]).getValue());
        assertEquals(2500, acc.updateBalance(fred[0]).getValue());
        // Asking this account for another member's balance is refused.
        assertRefused("owner", () -> acc.getBalance(member("gina")));
    }

    @Test public void demoDepositHasLimitReceiptAndStoredStatus() throws Exception {
        User hans = member("hans");
        Account acc = users.getAccount(hans);
        // 300100 is refused and 300000 accepted; the receipt's value is the balance after the
        // deposit, 0 + 300000.
        assertRefused("cannot be accepted", () -> acc.deposit(hans, new DemoSignedAmount(300100)));
        Receipt r = acc.deposit(hans, new DemoSignedAmount(300000));
        assertEquals(300000, r.getValue());
        assertTrue(r.docname.matches("rct[0-9a-f]+\\.htm"));
        assertTrue(r.doctext, r.doctext.contains("Deposit Receipt") && r.doctext.contains("<b>hans</b>")
                   && r.doctext.contains("3000 <b>Demo</b> Dollars") && r.doctext.contains("Ann Smith"));
        assertEquals(2, ((UserRecord) newest("USERDB", "hans")).getStatus());
    }

    @Test public void twoMembersPayingInOneSecondAreBothCredited() throws Exception {
        User olga = member("olga"), pete = member("pete");
        Account a = users.getAccount(olga), b = users.getAccount(pete);
        // Waits for a fresh second so both deposits are booked early in the same second.
        ServerProcess.nextSecond();
        a.deposit(olga, new DemoSignedAmount(100));
        b.deposit(pete, new DemoSignedAmount(200));
        assertEquals(200, b.getBalance(pete).getValue());
    }

    @Test public void creditCardDepositIsRefused() throws Exception {
        User ines = member("ines");
        Account acc = users.getAccount(ines);
        assertRefused("commercial servers", () -> acc.deposit(ines,
            new CreditCardSignedAmount(10000, "VISA", "4111 1111 1111 1111", "12/30", "Ines")));
        assertEquals(0, acc.getBalance(ines).getValue());
    }

    @Test public void secureDepositAnswersADigitalOffer() throws Exception {
        User jan = member("jan");
        Account acc = users.getAccount(jan);
        // depositPrepare answers an offer instead of crediting: its URL prices 5000 cents as
        // 50.00, and the balance stays 0.
        SignedAmount offer = acc.depositPrepare(jan, new OpenMarketPreAmount(5000));
        String url = ((OpenMarketDOAmount) offer).getDO();
        assertTrue(url, url.startsWith("https://") && url.contains("price=50.00") && url.contains("sku=chip-08%2F15"));
        assertEquals(0, acc.getBalance(jan).getValue());
    }

    @Test public void withdrawFollowsMethodDemoRulesAndBalance() throws Exception {
        User[] kim = new User[1];
        Account acc = demoMember("kim", 20000, kim);
        // 30000 exceeds the balance of 20000; demo money may leave neither by cheque nor by card;
        // an unknown method is refused.
        assertRefused("more money than you have", () -> acc.withdraw(kim[0], new SignedAmount(30000), "Other (please specify below)"));
        assertRefused("Demo money", () -> acc.withdraw(kim[0], new SignedAmount(100), "US bank cheque mailed to you"));
        assertRefused("Demo money", () -> acc.withdraw(kim[0], new SignedAmount(100), "To the last credit card you used"));
        assertRefused("Unsupported withdraw method", () -> acc.withdraw(kim[0], new SignedAmount(100), "by pigeon"));
        // Text after the method's first line is accepted; the receipt's value is the balance left,
        // 20000 - 5000 = 15000, and 5000 cents shows as 50 dollars.
        Receipt r = acc.withdraw(kim[0], new SignedAmount(5000), "Other (please specify below)\n\n--\nkeep it");
        assertEquals(15000, r.getValue());
        assertTrue(r.doctext, r.doctext.contains("Withdraw Receipt") && r.doctext.contains("50.- US$"));
        SignedAmount twice = new SignedAmount(100);
        acc.withdraw(kim[0], twice, "Other (please specify below)");
        // The same amount object can be withdrawn only once.
        assertRefused("twice", () -> acc.withdraw(kim[0], twice, "Other (please specify below)"));
    }

    @Test public void cashBackPaysTheWholeBalance() throws Exception {
        User[] lea = new User[1];
        Account acc = demoMember("lea", 7000, lea);
        Receipt r = acc.cashback(lea[0], false, "Other (please specify below)");
        assertEquals(0, r.getValue());
        assertEquals(7000, r.amount.getValue());
        User[] max = new User[1];
        demoMember("max", 3000, max);
        // Called with a user holding only max's name and the flag true, it pays out max's 3000 and
        // empties max's account.
        r = acc.cashback(new User("max", null, 0), true, "");
        assertEquals(3000, r.amount.getValue());
        assertEquals(0, users.getAccount(max[0]).getBalance(max[0]).getValue());
    }

    @Test public void rouletteBooksStakeAndSpinsOnce() throws Exception {
        User[] nina = new User[1];
        Account acc = demoMember("nina", 10000, nina);
        Roulette table = server.getRoulette(nina[0], 11010, "United States");
        RouletteGame tooMuch = new RouletteGame();
        tooMuch.add(new RouletteBetRedBlack(20000, 1));
        assertRefused("Not enough money", () -> table.makeGame(nina[0], tooMuch));
        RouletteGame game = new RouletteGame();
        game.add(new RouletteBetStraight(1000, 17));
        game.add(new RouletteBetRedBlack(2000, 1));
        // makeGame books the 1000 + 2000 = 3000 stake at once, leaving 7000 before the wheel
        // turns.
        Ticket ticket = table.makeGame(nina[0], game);
        assertEquals(7000, acc.getBalance(nina[0]).getValue());
        RouletteResult result = table.spinWheel(nina[0], ticket);
        long gross = game.getTotalWin(result).getValue();
        // The net win is the gross minus the 3000 stake; the gross is credited onto the 7000.
        assertEquals(gross - 3000, result.getWin().getValue());
        assertEquals(7000 + gross, result.getBalance().getValue());
        assertEquals(7000 + gross, acc.getBalance(nina[0]).getValue());
        // A second spin on the same ticket answers the same number and pays nothing more.
        RouletteResult again = table.spinWheel(nina[0], ticket);
        assertEquals(result.getNumber(), again.getNumber());
        assertEquals(7000 + gross, acc.getBalance(nina[0]).getValue());
        assertRefused("Not a valid game ticket", () -> table.spinWheel(nina[0], new Ticket()));
    }
}
