/*
 * Drives the roulette hall in demo play through synthetic mouse events and direct calls to its
 * button handlers, and checks bets, balances, media, options and screen mode. The static bean
 * field is the hub: enterDemo, or another test class, points it at the open hall, and every helper
 * reads it. number() and cash() compute positions in the map's user space and pass them through
 * its user-to-device transform. mouse(), click() and drag() then feed the resulting device pixels
 * to the media panel on the event thread.
 */
package DE.prileTo.game.roulette;

import static DE.prileTo.game.client.ClientSession.*;
import static org.junit.Assert.*;

import DE.prileTo.game.protocol.RouletteBet;
import DE.prileTo.mmedia.ImageLabel;
import DE.prileTo.mmedia.MediaPanel;
import DE.prileTo.mmedia.NullMixerProvider;

import java.awt.EventQueue;
import java.awt.Point;
import java.awt.Polygon;
import java.awt.event.MouseEvent;
import java.awt.geom.Point2D;
import java.io.File;
import java.nio.file.Files;
import java.util.Enumeration;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import javax.media.ControllerEvent;
import javax.media.Player;
import javax.media.StartEvent;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;

/** The roulette hall in demo play, opened from the lobby. */
public class RouletteTest {
    /**
     * The hall the helpers act on; it must be set before any helper is called, and the other
     * roulette test classes assign it after opening their own hall.
     */
    static RouletteBean bean;

    static {
        // MouseEvent's class initializer takes the toolkit's lock: run it before any window gets
        // events, or it can deadlock with the toolkit thread.
        MouseEvent.getMouseModifiersText(0);
    }

    @BeforeClass public static void startClient() throws Exception {
        start();
    }

    /** Enters the hall with fresh demo chips and an empty table. */
    @Before public void enterDemo() throws Exception {
        messages.clear();
        documents.clear();
        demo();
        bean = rouletteScreen().bean;
        // A round still showing its result from an earlier test is ended the way the demo play
        // test does it, with a click on the table.
        if (bean.getMap().isWinnerState()) click(number(5));
        edt(() -> bean.clearButton_actionPerformed(null));
    }

    static void edt(Runnable r) throws Exception {
        // Runs the task on the event dispatch thread and blocks until it has finished, so the next
        // assertion sees its effect.
        EventQueue.invokeAndWait(r);
    }

    /** The device point of a user space position on the table map. */
    static Point at(int ux, int uy) {
        Point2D d = bean.getMap().getUser2DevTransform().transform(new Point2D.Double(ux, uy), null);
        return new Point((int) Math.round(d.getX()), (int) Math.round(d.getY()));
    }

    /** The table position of a number. */
    static Point number(int n) {
        // Numbers run in rows of three from user point (7, 3) in two-unit cells, aiming at a
        // cell's centre; for 17, 16 % 3 = 1 and 16 / 3 = 5 give (10, 14).
        return at(7 + 2 * ((n - 1) % 3) + 1, 3 + 2 * ((n - 1) / 3) + 1);
    }

    /** The cash position of the coin with that index (1, 5, 25, 100, 500 dollars). */
    static Point cash(int coin) {
        // Slots lie two units apart down the left edge from y = 16; coin 4, the 500-dollar one,
        // sits at (0, 24).
        return at(0, 16 + 2 * coin);
    }

    static void mouse(int id, Point p) throws Exception {
        MediaPanel panel = bean.mediaPanel;
        edt(() -> panel.dispatchEvent(new MouseEvent(panel, id, System.currentTimeMillis(),
            id == MouseEvent.MOUSE_RELEASED ? 0 : MouseEvent.BUTTON1_DOWN_MASK, p.x, p.y, 1, false, MouseEvent.BUTTON1)));
    }

    static void drag(Point from, Point to) throws Exception {
        mouse(MouseEvent.MOUSE_PRESSED, from);
        // Ten intermediate points in integer steps; at i = 10 the point equals the target, so the
        // release lands where the last drag did.
        for (int i = 1; i <= 10; i++)
            mouse(MouseEvent.MOUSE_DRAGGED, new Point(from.x + (to.x - from.x) * i / 10, from.y + (to.y - from.y) * i / 10));
        mouse(MouseEvent.MOUSE_RELEASED, to);
    }

    static void click(Point p) throws Exception {
        mouse(MouseEvent.MOUSE_PRESSED, p);
        mouse(MouseEvent.MOUSE_RELEASED, p);
    }

    /** The bets of the game on the table, e.g. "Straight 17 50000;". */
    static String bets() {
        StringBuilder b = new StringBuilder();
        if (bean.getRouletteGame() != null)
            for (Enumeration e = bean.getRouletteGame().elements(); e.hasMoreElements(); ) {
                RouletteBet bet = (RouletteBet) e.nextElement();
                b.append(bet.getName()).append(' ').append(bet.getMove()).append(' ')
                 .append(bet.getAmount().getValue()).append(';');
            }
        return b.toString();
    }

    /** Spins and waits for the result; answers the drawn number, the newest in the history. */
    static String spin() throws Exception {
        int before = bean.numberList.getComponentCount();
        edt(() -> bean.makeGameButton_actionPerformed(null));
        // Polls every 50 ms for at most 600 rounds, about 30 seconds, until the map shows the
        // result.
        for (int i = 0; i < 600 && !bean.getMap().isWinnerState(); i++) Thread.sleep(50);
        assertTrue("no result", bean.getMap().isWinnerState());
        assertEquals(before + 1, bean.numberList.getComponentCount());
        return ((ImageLabel) bean.numberList.getComponent(bean.numberList.getComponentCount() - 1)).getText();
    }

    @Test public void demoPlayPlacesMovesAndRemovesBetsAndSpins() throws Exception {
        awaitMessage("This demo was given new chips for a total of\nUS$ 3000");
        assertEquals(300000, bean.getBalance().getValue());
        // Dragging the 500-dollar coin onto 17 places a straight of 50000 cents, and the bet total
        // shows it in dollars.
        drag(cash(4), number(17));
        assertEquals("Straight 17 50000;", bets());
        assertEquals("500.--", bean.betBalance.getText());
        // A bet dragged to another number moves there, and one dragged back onto the cash slot
        // leaves the table.
        drag(number(17), number(20));
        assertEquals("Straight 20 50000;", bets());
        drag(number(20), cash(4));
        assertEquals("", bets());
        drag(cash(4), number(17));

        // A copy-on-write list, since the player's listener may add events while the test streams
        // over them.
        List<ControllerEvent> video = new CopyOnWriteArrayList<>();
        ((Player) bean.wheel.getPlayer()).addControllerListener(video::add);
        long sound = NullMixerProvider.bytesPlayed;
        String n = spin();
        assertTrue(video.stream().anyMatch(e -> e instanceof StartEvent));
        // The null mixer counts the bytes it is fed, and the spin's sound must push more than 8000
        // through it.
        assertTrue(NullMixerProvider.bytesPlayed > sound + 8000);
        boolean won = n.equals("17");
        // Worked: a loss leaves 250000; a win pays 36 times the stake, 250000 + 1800000 = 2050000,
        // and the net 35 * 50000 = 1750000 cents reads 17,500.--.
        assertEquals(300000 - 50000 + (won ? 36 * 50000 : 0), bean.getBalance().getValue());
        assertEquals(won, bean.winBalance.isEnabled());
        if (won) assertEquals("17,500.--", bean.winBalance.getText());
        click(number(5));
        // A click on the table after the result ends the round and leaves no bets behind.
        assertFalse(bean.getMap().isWinnerState());
        assertEquals("", bets());
    }

    @Test public void clearRemovesAndRepeatRestoresTheBets() throws Exception {
        drag(cash(4), number(8));
        drag(cash(4), number(9));
        edt(() -> bean.clearButton_actionPerformed(null));
        assertEquals("", bets());
        assertEquals("0.--", bean.betBalance.getText());
        drag(cash(4), number(8));
        drag(cash(4), number(9));
        String placed = bets();
        spin();
        click(number(5));
        edt(() -> bean.repeatButton_actionPerformed(null));
        assertEquals(placed, bets());
    }

    @Test public void theMapListsSelectAreasAndTakesCoinsWhenMade() throws Exception {
        RouletteMap map = bean.getMap();
        Polygon select = map.getSelectArea(new Point2D.Double(8, 4));
        boolean listed = false;
        // (8, 4) is the centre that number() gives for 1; the check compares by identity, so the
        // enumeration must hand out the very polygon that getSelectArea returned.
        for (Enumeration e = map.importantAreas(); e.hasMoreElements(); ) listed |= e.nextElement() == select;
        assertTrue(listed);
        // Built with the same (7, 3) and 16 that number() and cash() start from, and with the
        // hall's coins; (0, 16) is where cash() places coin 0.
        RouletteMap made = new RouletteMap(new Point(0, 0), new Point(0, 240), new Point(100, 240),
                                           null, new Point(7, 3), 16, map.getCoins());
        assertTrue(made.isClickPermitted(new Point(0, 16)));
    }

    @Test public void anEmptyCashSlotGivesChange() throws Exception {
        // Clicking slot 1 first is what the test's name calls giving change; afterwards a drag
        // from it carries a 5-dollar coin of 500 cents.
        click(cash(1));
        drag(cash(1), number(2));
        assertEquals("Straight 2 500;", bets());
    }

    @Test public void exitReturnsToTheLobbyAndHelpOpensItsPage() throws Exception {
        edt(() -> bean.helpButton_actionPerformed(null));
        assertTrue(new File(awaitDocument("/help/roulette.htm").toURI()).isFile());
        // Receives the thread the handler runs on; the test joins it once the dialog is gone, so
        // the hall is read only after the handler returns.
        Thread[] t = new Thread[1];
        DE.prileTo.game.client.GameInfoDialog goodbye =
            modalClick(() -> bean.exitButton_actionPerformed(null), DE.prileTo.game.client.GameInfoDialog.class, t);
        awaitMessage("Thank You for trying the DEMO of ECasino");
        edt(goodbye::dispose);
        t[0].join();
        assertFalse(rouletteScreen().isVisible());
    }

    @Test public void optionsTakeEffectAreSavedAndRestored() throws Exception {
        Thread[] t = new Thread[1];
        RouletteOptionsDialog d = modal(() -> bean.optionsButton_actionPerformed(null), RouletteOptionsDialog.class, t);
        d.helpButton_actionPerformed(null);
        awaitDocument("/help/roulopt.htm");
        d.animation.setState(false);
        d.sound.setState(false);
        d.midi.setState(false);
        d.dragGroup.setSelectedCheckbox(d.autodrag);
        d.highlightGroup.setSelectedCheckbox(d.transparent);
        d.okButton_actionPerformed(null);
        t[0].join();
        assertFalse(bean.isAnimationEnabled());
        assertFalse(bean.isSoundEnabled());
        assertFalse(bean.isMidiEnabled());
        assertTrue(bean.mediaPanel.isAutoDrag());
        assertEquals(80, bean.mediaPanel.getHighlightTransparancy());
        byte[] saved = Files.readAllBytes(new File(home, ".ecasino/config/roulette.opt").toPath());
        assertEquals(16, saved.length);

        // With autodrag, a click picks up the coin, plain moves carry it and a second click drops
        // it, with no button held in between.
        click(cash(4));
        for (int i = 1; i <= 10; i++)
            mouse(MouseEvent.MOUSE_MOVED, new Point(cash(4).x + (number(11).x - cash(4).x) * i / 10,
                                                    cash(4).y + (number(11).y - cash(4).y) * i / 10));
        click(number(11));
        assertEquals("Straight 11 50000;", bets());

        RouletteBean next = new RouletteBean(root, new RouletteController(), new RouletteContext());
        assertFalse(next.isSoundEnabled());
        assertFalse(next.isAnimationEnabled());
        assertTrue(next.mediaPanel.isAutoDrag());
        assertEquals(80, next.mediaPanel.getHighlightTransparancy());

        // Deleting the file and resetting the shared hall to animation and sound on, autodrag off
        // and transparency 100 keeps later tests from inheriting these options.
        new File(home, ".ecasino/config/roulette.opt").delete();
        bean.setAnimationEnabled(true);
        bean.setSoundEnabled(true);
        bean.mediaPanel.setAutoDrag(false);
        bean.mediaPanel.setHighlightTransparancy(100);
    }

    @Test public void screenModeOptionShowsTheHallOnTheFullScreenAndBack() throws Exception {
        java.awt.GraphicsDevice screen = root.getGraphicsConfiguration().getDevice();
        for (boolean full : new boolean[] {true, false}) {
            Thread[] t = new Thread[1];
            RouletteOptionsDialog d = modal(() -> bean.optionsButton_actionPerformed(null), RouletteOptionsDialog.class, t);
            d.screenGroup.setSelectedCheckbox(full ? d.fullscreen : d.window);
            d.okButton_actionPerformed(null);
            t[0].join();
            // Where the device cannot go full screen, the hall stays windowed and reports this
            // once, in the full-screen round.
            if (screen.isFullScreenSupported()) {
                assertEquals(full, bean.isFullscreen());
                assertEquals(full ? root : null, screen.getFullScreenWindow());
            } else {
                assertFalse(bean.isFullscreen());
                if (full) awaitMessage("fullscreen mode is not available");
            }
        }
        new File(home, ".ecasino/config/roulette.opt").delete();
    }
}
