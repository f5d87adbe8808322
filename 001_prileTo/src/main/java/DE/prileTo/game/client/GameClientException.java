package DE.prileTo.game.client;

/**
 * A request of the client that cannot be done locally, e.g. a bet without enough money.
 */
public class GameClientException extends Exception {
    public GameClientException(String message) {
        super(message);
    }
}
