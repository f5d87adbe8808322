package DE.prileTo.game.server;

import DE.prileTo.database.MgrExpiredException;
import DE.prileTo.database.RecordMgr;
import DE.prileTo.game.protocol.GameProtocolError;
import DE.prileTo.game.protocol.Ticket;

import java.io.IOException;

/** A private helper class of GameServer.
 *
 */
public class GameDB {

    /** Name of the database table holding the game records.
     */
    public static final String GAME_TABLE = "GAMEDB";

    /** Answers the gamedata. 
    */
    public GameRecord get (Ticket ticket) throws GameProtocolError {

	RecordMgr rm = GameServerImpl.createRecordMgr(GAME_TABLE, ticket.getKey());
	try {
	    if (! rm.isValid())
		throw new GameProtocolError("Not a valid game ticket!");
	    
	    GameRecord grec = (GameRecord)(rm.get());
	    if ((grec == null) || (! grec.getTicket().equals(ticket)))
		throw new GameProtocolError("Not a valid game ticket!");
	    
	    return grec;
	} catch (MgrExpiredException e) {
	    throw new GameProtocolError("database error: " + e);
	}
    }

    /** Stores the gamedata. 
    */
    public void put (Ticket ticket, GameRecord grec) throws GameProtocolError {
	RecordMgr rm = GameServerImpl.createRecordMgr(GAME_TABLE, ticket.getKey());
	try {
	    rm.put(grec);
	} catch (MgrExpiredException e) {
	    throw new GameProtocolError("database error: " + e);
	}
    }

    /** Restore the database.
     * @note - This is just a dummy method which does nothing.
     */
    public static GameDB restore (String file, String suffix) {
 	return new GameDB();
    }

    /** Save the database.
     * @note - This is just a dummy method which does nothing.
     */
    synchronized public void save (String file, String suffix) throws IOException {
    }
}
