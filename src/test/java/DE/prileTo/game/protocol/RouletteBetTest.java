package DE.prileTo.game.protocol;

import static org.junit.Assert.*;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;

import org.junit.Test;

/** The bets: the sample program and the rules the table and the server pay by. */
public class RouletteBetTest {

    @Test public void mainPrintsTheSampleBets() {
        PrintStream out = System.out;
        ByteArrayOutputStream printed = new ByteArrayOutputStream();
        System.setOut(new PrintStream(printed));
        try {
            RouletteBet.main(new String[0]);
        } finally {
            System.setOut(out);
        }
        String text = printed.toString();
        assertEquals(12, text.split("\n").length);
        assertTrue(text, text.startsWith("new bet = RouletteBet Amount = 10000 USD_Cents onto Straight 19"));
        assertTrue(text, text.contains("onto LowerUpper 19"));
    }
}
