/*
 * Checked protocol exception that keeps its own message, which toString prints before the standard
 * Throwable text.
 */
package DE.prileTo.game.protocol;

public class GameProtocolError extends Exception {
    private String message;

    public GameProtocolError() {
    }
    public GameProtocolError(String message) {
        // Held only here and not passed to super, so Throwable's getMessage returns null.
        this.message = message;
    }
    public String toString() {
        return (message + "\n--\n[" + super.toString() + "]");
    }
}
