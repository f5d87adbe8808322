package DE.prileTo.game.server;

import DE.prileTo.database.MgrExpiredException;
import DE.prileTo.database.RecordMgr;
import DE.prileTo.game.protocol.GameProtocolError;
import DE.prileTo.game.protocol.SignedAmount;
import DE.prileTo.game.protocol.User;

/** A private helper class of GameServer: the journal of all payments.
 * Each signed amount is stored once with the user who paid it in or out.
 */
public class PayDB {

    /** Name of the database table holding the payments.
     */
    public static final String PAY_TABLE = "PAYDB";

    /** Answers true if this payment has already been booked.
    */
    public boolean containsKey (SignedAmount amount) throws GameProtocolError {
	RecordMgr rm = GameServerImpl.createRecordMgr(PAY_TABLE, amount.getKey());
	try {
	    return rm.isValid();
	} catch (MgrExpiredException e) {
	    throw new GameProtocolError("database error: " + e);
	}
    }

    /** Books the payment for the given user.
    */
    public void put (SignedAmount amount, User user) throws GameProtocolError {
	RecordMgr rm = GameServerImpl.createRecordMgr(PAY_TABLE, amount.getKey());
	try {
	    rm.put(user);
	} catch (MgrExpiredException e) {
	    throw new GameProtocolError("database error: " + e);
	}
    }

    /** Restore the database.
     * @note - This is just a dummy method which does nothing.
     */
    public static PayDB restore (String file, String suffix) {
 	return new PayDB();
    }
}
