/*
 * Serves the remote user-management calls on top of one shared UserDB, plus a PayDB that is handed
 * to account objects. The calls cover registering, login checks, password changes, deletion and
 * opening an account. Steps that read and then write USERDB run inside synchronized(userdb), the
 * same lock that guards the ID counter. The info message is logged only after such a block
 * finishes without throwing.
 */
package DE.prileTo.game.server;

import DE.prileTo.game.protocol.Account;
import DE.prileTo.game.protocol.Amount;
import DE.prileTo.game.protocol.GameProtocolError;
import DE.prileTo.game.protocol.User;
import DE.prileTo.game.protocol.UserMgr;

import java.io.Serializable;
import java.rmi.RemoteException;
import java.rmi.server.UnicastRemoteObject;

public class UserMgrImpl extends UnicastRemoteObject
  implements UserMgr
{
  private UserDB userdb;
  private PayDB paydb;

  public UserMgrImpl(UserDB userdb, PayDB paydb) throws RemoteException {
    this.userdb = userdb;
    this.paydb = paydb;
  }

  public boolean isValidUser(User user) {
    boolean valid = userdb.containsKey(user);
    if (valid) GameServerImpl.message("Info"
                           , "login of " + user);
    return valid;
  }

  public User addUser(User user, Serializable data) throws GameProtocolError {
    // The name needs at least 3 characters and the password at least 5. For example, "bob" with
    // "abcd" fails on the password.
    if (user == null || user.getName() == null ||  
        user.getName().length() < 3) 
      throw new GameProtocolError("Not a valid username - need at least 3 characters!");
    if (user.getPassword() == null || 
        user.getPassword().length() < 5) 
      throw new GameProtocolError("Not a valid passphrase - need at least 5 characters!");

    // A user whose key already maps to an equal stored user is returned unchanged, so repeating a
    // registration does not create a second record.
    if (isValidUser(user)) return user;

    User newuser;
    synchronized(userdb) {
      if (userdb.containsName(user)) 
        throw new GameProtocolError("Username does already exist - choose another one!");
      long uniqueID = userdb.runningID++*137;
      newuser = new User(user.getName(),
                         user.getPassword(),
                         uniqueID);
      UserRecord urec = new UserRecord(newuser, data);
      userdb.put(newuser, urec);
    }
    GameServerImpl.message("Info"
                           , "add user of " + newuser);
    return newuser;
    
  }

  public User modifyUser(User newuser, User olduser, Serializable data)  throws GameProtocolError {
    User user;
    synchronized(userdb) {
      // Throws unless olduser matches the stored user. get also refreshes the balance from
      // AccountDB, so the copy below carries the current value.
      UserRecord urec = userdb.get(olduser);
      
      // create new user and user record with new password
      user = (User)urec.getUser().clone();
      // Only the password comes from newuser; everything else is taken from the clone of the
      // stored user.
      user.setPassword(newuser.getPassword());
      UserRecord nrec  = new UserRecord(user,data);
      nrec.setBalance(urec.getBalance());
      nrec.setStatus(urec.getStatus());
      
      // update user databasee
      userdb.remove(olduser);
      userdb.put(user,nrec);
    }
    GameServerImpl.message("Info"
                           , "modify user " + user);
    return user;
  }

  public void deleteUser(User user) throws GameProtocolError {
    synchronized(userdb) {
      UserRecord urec = userdb.get(user);
      Amount credit = urec.getBalance();
      // Any nonzero balance, positive or negative, blocks deletion.
      if (credit.getValue() != 0) 
        throw new GameProtocolError("Cannot delete account with credit!");
      userdb.remove(user);
    }
    GameServerImpl.message("Info"
                           , "deleted user " + user);
  }

  public Account getAccount(User user) throws RemoteException, GameProtocolError {
    // The account is built for the stored user rather than the caller's object, and each call
    // creates a new AccountMgr and AccountImpl.
    User owner = userdb.get(user).getUser();
    AccountMgr accmgr= new AccountMgr(owner,userdb,paydb);
    Account account = new AccountImpl(accmgr);
    return account;
  }

}
