package DE.prileTo.game.protocol;

import java.io.Serializable;
import java.rmi.Remote;
import java.rmi.RemoteException;

/** A remote user manager that authenticates users and handles user administration.<br>
 * Errors are reported via {@link GameProtocolError}.
 */
public interface UserMgr extends Remote {


    /** Checks, if the user has valid login and password.
     * @return true if this is a valid user */
    boolean isValidUser(User user)   throws RemoteException;
    
    /** Adds a new game player.
     * @param context - player data
     * @return the added user
     * @throws GameProtocolError if the user cannot be added. */
    User addUser(User user,  Serializable context)  throws GameProtocolError, RemoteException;
    
    /** Modify the User credentials of an already existing user.
     * @param context - player data
     * @return the modified user
     * @throws GameProtocolError if the user cannot be modified.
     */
    User modifyUser(User user, User usersProposedUpdate,  Serializable context)  throws GameProtocolError, RemoteException;

    /** Removes a user.
     * @throws GameProtocolError if the user cannot be removed. */
    void deleteUser(User user)  throws GameProtocolError, RemoteException;

    /** Returns the account of a certain user.
     * @return the account of the user.
     * @throws GameProtocolError if the account cannot be returned.
     */
    Account getAccount(User user)  throws GameProtocolError, RemoteException;

}
