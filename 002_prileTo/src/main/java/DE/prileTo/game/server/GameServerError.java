package DE.prileTo.game.server;

/** An internal failure of the game server (database, configuration).
 */
public class GameServerError extends Exception {
    private String message;

    public GameServerError(String message) {
        this.message = message;
    }
    public String toString() {
        return (message + "\n--\n[" + super.toString() + "]");
    }
}
