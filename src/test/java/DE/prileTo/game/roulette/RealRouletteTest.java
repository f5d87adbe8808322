/*
 * Drives the roulette hall of a registered, logged-on member against the local game server through
 * RouletteTest's mouse and table helpers. enterHall runs once per class: it starts the client,
 * registers and logs in, pays in 15000 cents of demo chips and enters the hall. Only after that
 * does it set the shared bean field that every helper reads. The test bets, spins, checks that
 * hall and client both show the server's balance, then opens and closes the cashier.
 */
package DE.prileTo.game.roulette;

import static DE.prileTo.game.client.ClientSession.*;
import static DE.prileTo.game.roulette.RouletteTest.*;
import static org.junit.Assert.*;

import DE.prileTo.game.client.GameclientV10;
import DE.prileTo.game.protocol.DemoSignedAmount;

import java.awt.Button;
import java.awt.Component;
import java.awt.Container;
import java.awt.event.ActionEvent;

import org.junit.BeforeClass;
import org.junit.Test;

/** The roulette hall of a logged-on member, against the local game server. */
public class RealRouletteTest {

    @BeforeClass public static void enterHall() throws Exception {
        bean = null;  // loads RouletteTest's helpers before the client opens
        start();
        register("xavi", "secret");
        login("xavi", "secret");
        ((GameclientV10) root.client).deposit(new DemoSignedAmount(15000));
        enterRoulette();
        bean = rouletteScreen().bean;
    }

    /**
     * Searches depth-first and answers the first visible instance, or null; the children of an
     * invisible match are still searched.
     */
    static Component find(Container c, Class<?> type) {
        for (Component child : c.getComponents()) {
            if (type.isInstance(child) && child.isVisible()) return child;
            if (child instanceof Container) {
                Component found = find((Container) child, type);
                if (found != null) return found;
            }
        }
        return null;
    }

    static void press(Container screen, String label) {
        for (Component c : screen.getComponents())
            if (c instanceof Button && label.equals(((Button) c).getLabel()))
                c.dispatchEvent(new ActionEvent(c, ActionEvent.ACTION_PERFORMED, label));
    }

    @Test public void realPlaySpinsOnTheServerAndOutOfChipsLeadsToTheCashier() throws Exception {
        assertEquals("xavi", bean.getUsername());
        assertEquals(15000, bean.getBalance().getValue());
        drag(cash(3), number(17));
        assertEquals("Straight 17 10000;", bets());
        String n = spin();
        long server = root.client.getBalance().getValue();
        // Worked: a lost 10000 bet leaves 5000, while a win on 17 pays 36 times the stake, 5000 +
        // 360000 = 15000 + 35 * 10000.
        assertEquals(n.equals("17") ? 15000 + 35 * 10000 : 5000, server);
        assertEquals(server, bean.getBalance().getValue());
        click(number(5));

        click(cash(4));
        Container cashier = (Container) find(root, DE.prileTo.game.payment.CashierScreen.class);
        assertNotNull(cashier);
        assertFalse(rouletteScreen().isVisible());
        press(cashier, "Close");
        assertTrue(rouletteScreen().isVisible());
    }
}
