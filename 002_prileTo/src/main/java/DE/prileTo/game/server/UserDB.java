/*
 * Keeps each player's UserRecord in the USERDB table and mirrors each record's balance into a
 * shared AccountDB. Each call reaches the table through a RecordMgr created for the user's key.
 * Writes copy the record's balance into AccountDB, and reads replace the record's balance with the
 * AccountDB value before returning it. Lookups that take a User compare the stored user with the
 * caller's user using equals.
 */
package DE.prileTo.game.server;

import DE.prileTo.database.MgrExpiredException;
import DE.prileTo.database.RecordMgr;
import DE.prileTo.game.protocol.GameProtocolError;
import DE.prileTo.game.protocol.User;

import java.io.IOException;

public class UserDB
{
  public static final String USER_TABLE="USERDB";

  /**
   * Counter for new user IDs, which UserMgrImpl reads and increments while holding this object's
   * lock. For example, the first ID is 42*137=5754, and the counter then becomes 43.
   */
  long runningID = 42;
  /**
   * Static, so all UserDB instances share the AccountDB assigned by the most recent constructor
   * call.
   */
  private static AccountDB accountdb;

  public UserDB() throws GameServerError {
    accountdb = AccountDB.restore();
  }

  /**
   * Returns the record only when the stored user equals the given one. A missing key, a null
   * record or a mismatch all throw "no such user". The balance is refreshed from AccountDB before
   * the record is returned.
   */
  public UserRecord get(User user) throws GameProtocolError {
    RecordMgr rm= GameServerImpl.createRecordMgr(USER_TABLE,user.getKey());

    try {
      if (!rm.isValid()) {
        throw new GameProtocolError("no such user");
      }
      UserRecord urec= (UserRecord)rm.get();
      if (urec != null && urec.getUser().equals(user)) {
        updateBalance(urec);
        return urec;
      } else 
        throw new GameProtocolError("no such user!");
      
    } catch(MgrExpiredException e) { 
      throw new GameProtocolError("database error: " + e);
    }
  }

  /**
   * Checks only that a record exists under the user's key, without comparing the stored user. An
   * expired manager counts as absent.
   */
  public boolean containsName(User user)  {
    RecordMgr rm= GameServerImpl.createRecordMgr(USER_TABLE,user.getKey());
    try {
      if (rm.isValid()) {
        return true;
      } 
      return false;
    } catch(MgrExpiredException e) { 
      return false; 
    }    
  }

  /**
   * True only when a record exists and its stored user equals the given one, so this doubles as
   * the login check in UserMgrImpl.
   */
  public boolean containsKey(User user)  {
    RecordMgr rm= GameServerImpl.createRecordMgr(USER_TABLE,user.getKey());
    try {
      if (!rm.isValid()) {
        return false;
      }
      UserRecord urec= (UserRecord)rm.get();
      return urec.getUser().equals(user);
      
    } catch(MgrExpiredException e) { 
      return false; 
    }
  }

  /** Remove user account */
  public void remove(User user) throws GameProtocolError {
    // The table record is removed before the AccountDB entry, and both steps need the stored user
    // to equal the caller's.
    RecordMgr urm= GameServerImpl.createRecordMgr(USER_TABLE,user.getKey());

    try {
      if (!urm.isValid()) {
        throw new GameProtocolError("user not found !");
      }
      UserRecord urec= (UserRecord)urm.get();
      if (!urec.getUser().equals(user)) {
        throw new GameProtocolError("invalid user");
      }
      urm.remove();
      accountdb.remove(user);
      
    } catch(MgrExpiredException e) { 
      throw new GameProtocolError("database error: " + e);
    }
  }

  public void put(User user, UserRecord urec) throws GameProtocolError {
    RecordMgr rm= GameServerImpl.createRecordMgr(USER_TABLE,user.getKey());
    try {
      // An existing record may be overwritten only by an equal user, while a key with no record is
      // accepted as a new entry.
      if (rm.isValid()) {
        UserRecord oldurec= (UserRecord)rm.get();
        if (!oldurec.getUser().equals(user)) 
          throw new GameProtocolError("invalid user");
      }
      AccountRecord arec = new AccountRecord(user, urec.getBalance());
      rm.put(urec);
      accountdb.put(user, arec);
      
    } catch(MgrExpiredException e) { 
      throw new GameProtocolError("database error: " + e);
    }
  }

  /**
   * Writes only the balance to AccountDB and leaves the USERDB record as it is.
   */
  public void putBalance(User user, UserRecord urec) throws GameProtocolError {
    AccountRecord arec = new AccountRecord(user, urec.getBalance());
    accountdb.put(user, arec);
  }

  /**
   * Uses the name itself as the table key and does no user-equality check, unlike get.
   */
  public UserRecord getUserRecordByName(String name) throws GameProtocolError {
    RecordMgr rm= GameServerImpl.createRecordMgr(USER_TABLE,name);
    try {
      if (!rm.isValid()) {
        throw new GameProtocolError("no such user");
      }
      UserRecord urec= (UserRecord)rm.get();
      updateBalance(urec);
      return urec;
      
    } catch(MgrExpiredException e) { 
      throw new GameProtocolError("database error: " + e);
    }
  }

  /**
   * Ignores dir and filename and builds a new UserDB, whose constructor restores the shared
   * AccountDB.
   */
  public static UserDB restore(String dir, String filename) throws GameServerError
  {
    return new UserDB();
  }

  public synchronized void save(String dir, String filename) throws IOException
  {}

  /**
   * Replaces whatever balance the stored record carried with the one held in AccountDB.
   */
  private void updateBalance(UserRecord urec) throws GameProtocolError {
    AccountRecord arec = accountdb.get(urec.getUser());
    urec.setBalance(arec.getBalance());
  }

}
