/*
 * Wraps the ACCOUNTDB table, where each record is found through a record manager keyed by the
 * user's name. A record counts only when its stored user equals the given User. Lookup, removal
 * and overwrite all run that check. A manager expiry becomes a protocol error, except in the
 * existence test, which answers false. Saving does nothing, and restoring just builds a new
 * instance.
 */
package DE.prileTo.game.server;

import DE.prileTo.database.MgrExpiredException;
import DE.prileTo.database.RecordMgr;
import DE.prileTo.game.protocol.GameProtocolError;
import DE.prileTo.game.protocol.User;

import java.io.IOException;

// this class encapsulates access to the account database

public class AccountDB {

  public static final String TABLE = "ACCOUNTDB";

  public AccountDB() throws GameServerError {
  }

  public AccountRecord get(User user) throws GameProtocolError {

    RecordMgr rm= GameServerImpl.createRecordMgr(TABLE, user.getName());
    try {
      // An invalid manager means there is no record under this name.
      if (!rm.isValid()) {
	throw new GameProtocolError("no such user");
      }

      AccountRecord arec = (AccountRecord)rm.get();
      // A record under the same name but with a different User counts as missing.
      if (arec==null || !arec.getUser().equals(user)) {
	throw new GameProtocolError("no such user!");
      }
      return arec;
    } catch (MgrExpiredException e) {
      throw new GameProtocolError("database error: " + e);
    }
  }

  public boolean containsKey(User user) {
    RecordMgr rm= GameServerImpl.createRecordMgr(TABLE, user.getName());
    try {
      if (!rm.isValid()) {
	return false;
      }
      AccountRecord arec = (AccountRecord)rm.get();
      return arec.getUser().equals(user);
    } catch (MgrExpiredException e) {
    }
    // An expired manager is reported as absent rather than as an error.
    return false;
  }

  public void remove(User user) throws GameProtocolError {
    RecordMgr rm= GameServerImpl.createRecordMgr(TABLE, user.getName());
    try {
      if (!rm.isValid()) {
	throw new GameProtocolError("user not found !");
      }
      AccountRecord arec = (AccountRecord)rm.get();
      if (!arec.getUser().equals(user)) {
	throw new GameProtocolError("invalid user");
      }
      rm.remove();
    } catch (MgrExpiredException e) {
      throw new GameProtocolError("database error: " + e);
    }
  }

  public void put(User user, AccountRecord arec) throws GameProtocolError {
    RecordMgr rm= GameServerImpl.createRecordMgr(TABLE, user.getName());
    try {
      // Only an existing record is checked; a name with no record is written without any owner
      // test.
      if (rm.isValid()) {
	AccountRecord oldarec = (AccountRecord)rm.get();
	if (!oldarec.getUser().equals(user)) {
	  throw new GameProtocolError("invalid user");
	}
      }
      rm.put(arec);
    } catch (MgrExpiredException e) {
      throw new GameProtocolError("database error: " + e);
    }
  }

  synchronized public void save(String pathname, String version) throws IOException { }
  public static AccountDB restore() throws GameServerError {
    return new AccountDB();
  }
}
