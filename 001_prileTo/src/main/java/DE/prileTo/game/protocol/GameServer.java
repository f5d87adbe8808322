package DE.prileTo.game.protocol;

import java.rmi.Remote;
import java.rmi.RemoteException;

/**
 * This is an RMI remote interface, so every method declares RemoteException.
 */
public interface GameServer extends Remote {
    /**
     * Interface fields are implicitly public static final, so every implementor and client shares
     * this port.
     */
    int PORT = 10099;

    /**
     * The login procedure needed to retrieve a passage into the game.
     *
     * @param callerId the callerId identifying the user.
     * @param password special instructions (e.g., a long term login password)
     *
     * @return     the user manager of the server
     * @exception GameProtocolError if there should be illegal data
     * @exception RemoteException in case of a communication error
     */
    public UserMgr getUserMgr(long callerId, String password) throws GameProtocolError, RemoteException;

    /**
     * Retrieve a specific roulette table.
     *
     * @param authUserId the user authorized to access this service.
     * @param tableId  the tableId to retrieve a specific table interface.
     * @param token    special instructions
     *
     * @return     the Table reference
     * @exception GameProtocolError if there should be illegal data
     * @exception RemoteException in case of a communication error
     */
    public Roulette getRoulette(User authUserId, long tableId, String token) throws GameProtocolError, RemoteException;
}
