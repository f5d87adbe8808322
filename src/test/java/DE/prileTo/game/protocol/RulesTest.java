/*
 * Checks protocol classes without a client or server: what a RouletteGame pays, which bets are
 * refused when they are constructed, what UserDataV10.verify accepts, and the lines
 * RouletteBet.main prints, captured by swapping System.out.
 */
package DE.prileTo.game.protocol;

import static org.junit.Assert.*;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;

import org.junit.Test;

/** The bets' sample program, the rules the table and the server pay by, and the profile the
 * membership desk accepts. */
public class RulesTest {

    @Test public void winsArePaidByTheQuoteOfEachWinningBet() throws Exception {
        RouletteGame game = new RouletteGame();
        game.add(new RouletteBetStraight(1000, 17));
        game.add(new RouletteBetRedBlack(2000, 2));
        game.add(new RouletteBetDozen(3000, 13));
        assertEquals(6000, game.getTotalBet().getValue());
        // Result 17 wins all three bets, 36×1000 + 2×2000 + 3×3000 = 49000; result 14 wins only
        // the dozen bet, 9000; results 0 and 37 win none.
        assertEquals(36 * 1000 + 2 * 2000 + 3 * 3000, game.getTotalWin(new RouletteResult(17)).getValue());
        assertEquals(3 * 3000, game.getTotalWin(new RouletteResult(14)).getValue());
        assertEquals(0, game.getTotalWin(new RouletteResult(0)).getValue());
        assertEquals(0, game.getTotalWin(new RouletteResult(37)).getValue());
        // A newly built equal bet is found and removed, so equality compares the bets' values; the
        // total drops from 6000 to 5000.
        assertTrue(game.remove(new RouletteBetStraight(1000, 17)));
        assertEquals(5000, game.getTotalBet().getValue());
    }

    @Test public void illegalBetsAreRefused() {
        // Each lambda builds one bet that must throw IllegalBet. fail() throws an AssertionError,
        // which this catch does not take, so a bet that is accepted fails the test.
        for (ThrowingBet bet : new ThrowingBet[] {
                () -> new RouletteBetStraight(0, 17), () -> new RouletteBetStraight(1000, 38),
                () -> new RouletteBetRedBlack(1000, 3), () -> new RouletteBetCorner(1000, 3),
                () -> new RouletteBetSplitHorizontal(1000, 3)})
            try {
                bet.make();
                fail();
            } catch (IllegalBet expected) {
            }
    }
    /**
     * Needed because the constructors throw the checked IllegalBet, which Supplier cannot declare.
     */
    interface ThrowingBet { RouletteBet make() throws IllegalBet; }

    @Test public void aProfileNeedsFullNameAddressCountryAndFormattedPhone() {
        UserDataV10 ud = new UserDataV10("Ann Smith", "1 Main Street", "Springfield", "IL", "62701",
                                         "United States", "+1 (555) 1234", "ann@example.org");
        assertTrue(ud.verify());
        // A name without a space, the placeholder country and an email without a dot after the @
        // are refused, while an email of just "@", as the session helper uses, is accepted.
        ud.name = "AnnSmith";
        assertFalse(ud.verify());
        ud.name = "Ann Smith";
        ud.country = "Select Your country";
        assertFalse(ud.verify());
        ud.country = "Canada";
        ud.email = "ann@example";
        assertFalse(ud.verify());
        ud.email = "ann.smith@example.org";
        assertTrue(ud.verify());
        ud.email = "@";
        assertTrue(ud.verify());
    }

    @Test public void mainPrintsTheSampleBets() {
        PrintStream out = System.out;
        ByteArrayOutputStream printed = new ByteArrayOutputStream();
        System.setOut(new PrintStream(printed));
        try {
            RouletteBet.main(new String[0]);
        } finally {
            // Restoring in finally keeps System.out intact even if main throws.
            System.setOut(out);
        }
        String text = printed.toString();
        // The sample program must print exactly 12 lines.
        assertEquals(12, text.split("\n").length);
        assertTrue(text, text.startsWith("new bet = RouletteBet Amount = 10000 USD_Cents onto Straight 19"));
        assertTrue(text, text.contains("onto LowerUpper 19"));
    }
}
