/*
 * Registers and logs in one member for the whole class. Before each test it clears the recorded
 * output, goes through the lobby to the cashier, and finds the CashierScreen among the components
 * of the main frame's card panel. Tests call the cashier's handlers directly and check the
 * recorded messages, the receipt or jump page opened in the browser, and the balance field after
 * the cashier is shown again. The balance carries over between tests, so comparisons use a value
 * read during the same test.
 */
package DE.prileTo.game.payment;

import static DE.prileTo.game.client.ClientSession.*;
import static org.junit.Assert.*;

import java.io.File;
import java.nio.file.Files;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;

/** The cashier of a logged-on member, against the local game server. */
public class CashierTest {
    /**
     * Static because JUnit makes a new instance for each test; it is looked up again before every
     * test.
     */
    static CashierScreen cashier;

    @BeforeClass public static void logOn() throws Exception {
        start();
        register("uwe", "secret");
        login("uwe", "secret");
    }

    @Before public void openCashier() {
        messages.clear();
        documents.clear();
        root.showWelcome();
        root.showCashier();
        cashier = currentCashier();
    }

    /** The cashier among the screens of the main frame's card panel. */
    static CashierScreen currentCashier() {
        // The card panel is taken to be the frame's component at index 1; if it holds no
        // CashierScreen, null is returned and the tests fail on their first access.
        for (java.awt.Component c : ((java.awt.Container) root.getComponent(1)).getComponents())
            if (c instanceof CashierScreen) return (CashierScreen) c;
        return null;
    }

    static String read(File f) throws Exception {
        // Reads with the platform's default charset.
        return new String(Files.readAllBytes(f.toPath()));
    }

    @Test public void demoBuyBooksChipsAndOpensTheReceipt() throws Exception {
        assertEquals("Cashier desk for uwe", cashier.titleLabel.getText());
        long before = Long.parseLong(cashier.balanceField.getText());
        cashier.amountField.setText("100");
        cashier.demoBuyButton_actionPerformed(null);
        awaitMessage("You have deposited your money sucessfully");
        File receipt = new File(awaitDocument(".htm").toURI());
        assertTrue(read(receipt).contains("Deposit Receipt"));
        assertEquals(new File(home, ".ecasino/receipts"), receipt.getParentFile());
        // The cashier is shown again before the balance is compared, and pressing update must then
        // leave the same value.
        root.showCashier();
        assertEquals(before + 100, Long.parseLong(cashier.balanceField.getText()));
        cashier.updateButton_actionPerformed(null);
        assertEquals(before + 100, Long.parseLong(cashier.balanceField.getText()));
    }

    @Test public void amountOutsideOneToTenThousandIsRefused() throws Exception {
        // 10001 is one above the accepted maximum of 10000 and is refused as too high; "ten" is
        // not a number and is refused as invalid.
        cashier.amountField.setText("10001");
        cashier.demoBuyButton_actionPerformed(null);
        awaitMessage("is too high");
        cashier.amountField.setText("ten");
        cashier.demoBuyButton_actionPerformed(null);
        awaitMessage("is invalid");
    }

    @Test public void creditCardBuyShowsTheServersRefusal() throws Exception {
        // Tab 1 holds the credit card panel; the local server refuses such a buy and the cashier
        // stays open.
        cashier.depositTabpanel.setSelectedIndex(1);
        assertTrue(cashier.ccPanel.isVisible());
        cashier.cc1of4.setText("4111");
        cashier.ccBuyButton_actionPerformed(null);
        awaitMessage("only accepted by commercial servers");
        assertTrue(cashier.isVisible());
    }

    @Test public void secureBuyWritesAndOpensTheJumpPage() throws Exception {
        cashier.amountField.setText("50");
        cashier.omBuyButton_actionPerformed(null);
        File jump = new File(awaitDocument("config/omjump.htm").toURI());
        // An amount of 50 must appear in the page as "price=50.00", and the page must not contain
        // the offer address that the test excludes.
        assertTrue(read(jump), read(jump).contains("price=50.00") && !read(jump).contains("https://digital.offer.url/"));
        awaitMessage("connected to the payment server");
    }

    @Test public void withdrawByEachMethodAndWithdrawAll() throws Exception {
        cashier.amountField.setText("300");
        cashier.demoBuyButton_actionPerformed(null);
        root.showCashier();
        // setState fires no listener, so the handler is called with a hand-built ItemEvent to show
        // the withdraw tabs.
        cashier.withdrawCheckbox.setState(true);
        cashier.withdrawCheckbox_itemStateChanged(new java.awt.event.ItemEvent(cashier.withdrawCheckbox,
            java.awt.event.ItemEvent.ITEM_STATE_CHANGED, cashier.withdrawCheckbox, java.awt.event.ItemEvent.SELECTED));
        assertTrue(cashier.withdrawTabpanel.isVisible());
        cashier.amountField.setText("30");
        // The default cheque method and the credit card method both refuse demo money; only the
        // "Other" method transfers it.
        cashier.sellButton_actionPerformed(null);
        awaitMessage("Demo money cannot be transferred - use method");
        cashier.chequeChoice.select("To the last credit card you used");
        cashier.sellButton_actionPerformed(null);
        awaitMessage("Demo money cannot be transferred");
        cashier.chequeChoice.select("Other (please specify below)");
        long before = Long.parseLong(cashier.balanceField.getText());
        // Clearing the documents makes the awaited receipt this withdrawal's, not the deposit's
        // from the start of the test.
        documents.clear();
        cashier.sellButton_actionPerformed(null);
        awaitMessage("will now be transfered to you");
        assertTrue(read(new File(awaitDocument(".htm").toURI())).contains("Withdraw Receipt"));
        root.showCashier();
        assertEquals(before - 30, Long.parseLong(cashier.balanceField.getText()));
        cashier.chequeChoice.select("Other (please specify below)");
        // Withdrawing everything must leave 0 and disable the withdraw checkbox.
        cashier.sellAllButton_actionPerformed(null);
        awaitMessage("All the money have been withdrawn");
        root.showCashier();
        assertEquals("0", cashier.balanceField.getText());
        assertFalse(cashier.withdrawCheckbox.isEnabled());
    }

    @Test public void helpAndClose() throws Exception {
        // Help opens the installed cashier page, and OK hides the cashier.
        cashier.helpButton_actionPerformed(null);
        assertTrue(new File(awaitDocument("/help/cashier.htm").toURI()).isFile());
        cashier.okButton_actionPerformed(null);
        assertFalse(cashier.isVisible());
    }
}
