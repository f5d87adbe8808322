/*
 * GameProtocolError subtype for rejected bets; its message appears in the inherited toString.
 */
package DE.prileTo.game.protocol;

public class IllegalBet extends GameProtocolError {
    public IllegalBet() {
    }
    public IllegalBet(String message) {
        super(message);
    }
}
