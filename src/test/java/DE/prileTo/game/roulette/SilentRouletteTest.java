/*
 * Runs three demo rounds in a row with the null mixer set to refuse, then checks that a fourth bet
 * still lands and that no sound byte was played.
 */
package DE.prileTo.game.roulette;

import static DE.prileTo.game.client.ClientSession.*;
import static DE.prileTo.game.roulette.RouletteTest.*;
import static org.junit.Assert.*;

import DE.prileTo.mmedia.NullMixerProvider;

import org.junit.BeforeClass;
import org.junit.Test;

/** The roulette hall on a machine with no usable sound device. */
public class SilentRouletteTest {

    @BeforeClass public static void startClient() throws Exception {
        // Set before start() so the client opens its sound with the mixer already refusing.
        NullMixerProvider.refuse = true;
        start();
    }

    @Test(timeout = 120000) public void demoPlaySpinsAgainAndAgainWithoutSound() throws Exception {
        demo();
        bean = rouletteScreen().bean;
        for (int i = 0; i < 3; i++) {
            drag(cash(4), number(17));
            assertNotNull(spin());
            click(number(5));
        }
        drag(cash(4), number(17));
        assertEquals("Straight 17 50000;", bets());
        assertEquals(0, NullMixerProvider.bytesPlayed);
    }
}
