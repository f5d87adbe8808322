/*
 * Checks that after the server stops, a failed balance fetch shows one "Could not contact casino
 * server!" message. A call made soon after must not add a second message, while a call made after
 * a sleep of GameclientV10.ErrorUpdateInterval must add one.
 */
package DE.prileTo.game.client;

import static DE.prileTo.game.client.ClientSession.*;
import static org.junit.Assert.*;

import DE.prileTo.game.server.ServerProcess;

import org.junit.Test;

/** A balance that could not be fetched is asked for again only after a pause. */
public class OfflineTest {

    /**
     * Iterating a synchronized list is not guarded by the list itself, so the count is taken while
     * holding its lock.
     */
    static long errors() {
        synchronized (messages) {
            return messages.stream().filter(m -> m.contains("Could not contact casino server!")).count();
        }
    }

    @Test public void afterAFailedFetchTheServerIsAskedAgainOnlyAfterTwoSeconds() throws Exception {
        start();
        register("walt", "secret");
        login("walt", "secret");
        ServerProcess.stop();
        messages.clear();
        // getBalance returns null when the fetch fails.
        assertNull(root.client.getBalance());
        awaitMessage("Could not contact casino server!");
        assertNull(root.client.getBalance());
        // The pause gives the second call time to add a message if it had contacted the server;
        // the count must still be 1.
        Thread.sleep(500);
        assertEquals(1, errors());
        // After a full interval, the next call must try the server again, which raises the count
        // to 2.
        Thread.sleep(GameclientV10.ErrorUpdateInterval);
        assertNull(root.client.getBalance());
        await(() -> errors() == 2);
    }
}
