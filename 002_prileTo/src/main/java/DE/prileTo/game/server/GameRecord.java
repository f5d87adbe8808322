package DE.prileTo.game.server;

import DE.prileTo.game.protocol.RouletteGame;
import DE.prileTo.game.protocol.RouletteResult;
import DE.prileTo.game.protocol.Ticket;
import DE.prileTo.game.protocol.User;

import java.io.Serializable;

/** Record for the data we store in gamespace.
 *
 */
public class GameRecord implements Serializable, Cloneable {
    /** Magic number for Serialization.
     */
    static final long serialVersionUID = -5149902199823026766L;

    /** Fixed ticket of this Roulette game.
     */
    private Ticket ticket;

    /** Fixed user of this Roulette game.
     */
    private User user;

    /** The game actions of this Roulette game.
     */
    private RouletteGame game;

    /** The randomnized result of this Roulette game.
     */
    public RouletteResult result;

    /** Constructor. 
     */
    public GameRecord (Ticket ticket, User user, RouletteGame game) {
        this.ticket = ticket;
        this.user = user;
	this.game = game;
        this.result = null;
    }

    /** Answers the owner of this account.
     */
    public User getUser () {
        return user;
    }

    /** Answers the result of this game.
     */
    synchronized public RouletteResult getResult () {
        return result;
    }

    /** Sets the result of this game.
     * @param result	the new result.
     */
    synchronized public void setResult (RouletteResult result) {
        this.result = result;
    }

    /** Answers the game of this game record.
     */
    public RouletteGame getGame () {
        return game;
    }
 
    /** Answers the ticket of this game record.
     */
    public Ticket getTicket() {
      return ticket;
    }

    /** Answers a string representation.
     */
    public String toString () {
        return new StringBuffer("Game (").append(result).append(") (").append(user).append(") (").append(game).append(") (").append(ticket).append(")").toString();
    }
}
