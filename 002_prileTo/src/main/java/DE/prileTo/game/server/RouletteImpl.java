package DE.prileTo.game.server;

import DE.prileTo.game.protocol.Amount;
import DE.prileTo.game.protocol.GameProtocolError;
import DE.prileTo.game.protocol.Roulette;
import DE.prileTo.game.protocol.RouletteGame;
import DE.prileTo.game.protocol.RouletteResult;
import DE.prileTo.game.protocol.Ticket;
import DE.prileTo.game.protocol.User;

import java.rmi.RemoteException;
import java.rmi.server.UnicastRemoteObject;

/** A roulette table of one user.
 * The stake is booked when the game is made, the win when the wheel is spun.
 */
public class RouletteImpl extends UnicastRemoteObject implements Roulette {

    /** The player at this table. */
    private User owner;

    /** The player's account. */
    private AccountMgr accmgr;

    /** The database of all games. */
    private GameDB gamedb;

    /** Constructor.
     * @param owner     the player at this table.
     * @param accmgr    the player's account.
     * @param gamedb    the database of all games.
     */
    public RouletteImpl (User owner, AccountMgr accmgr, GameDB gamedb)
      throws RemoteException, GameServerError {
        this.owner = owner;
        this.accmgr = accmgr;
        this.gamedb = gamedb;
    }

    /** Books the stake and answers the ticket of the new game.
     */
    public synchronized Ticket makeGame (User authUserId, RouletteGame bet) throws GameProtocolError {
        if (!authUserId.equals(owner))
            throw new GameProtocolError("Not table's owner!");
        Amount total = bet.getTotalBet();
        if (accmgr.getBalance().isSmaller(total))
            throw new GameProtocolError("Not enough money for this game!");
        accmgr.subtractBalance(total);
        Ticket ticket = new Ticket();
        gamedb.put(ticket, new GameRecord(ticket, owner, bet));
        GameServerImpl.message("Info", "roulette game of " + owner + ": " + bet);
        return ticket;
    }

    /** Spins the wheel for a game once; asked again, answers the same result.
     */
    public synchronized RouletteResult spinWheel (User authUserId, Ticket ticket) throws GameProtocolError {
        if (!authUserId.equals(owner))
            throw new GameProtocolError("Not table's owner!");
        GameRecord grec = gamedb.get(ticket);
        if (grec == null || !owner.equals(grec.getUser()))
            throw new GameProtocolError("Not a valid game ticket!");
        if (grec.getResult() != null)
            return grec.getResult();

        RouletteGame game = grec.getGame();
        RouletteResult result = new RouletteResult(GameServerImpl.spinRouletteWheel());
        Amount win = game.getTotalWin(result);
        accmgr.addBalance(win);
        win.subtract(game.getTotalBet());
        result.setWin(win);
        result.setBalance(accmgr.getBalance());
        grec.setResult(result);
        gamedb.put(ticket, grec);
        return result;
    }
}
