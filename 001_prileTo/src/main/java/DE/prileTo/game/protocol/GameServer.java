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
     * @param clientversion the version of the client software.
     * @param location the location of the client.
     *
     * @return     the user manager of the server
     * @exception GameProtocolError if there should be illegal data
     * @exception RemoteException in case of a communication error
     */
    public UserMgr getUserMgr(long clientversion, String location) throws GameProtocolError, RemoteException;

    /**
     * Retrieve a specific roulette table.
     *
     * @param authUserId the user authorized to access this service.
     * @param clientversion the version of the client software.
     * @param location the location of the client.
     *
     * @return     the Table reference
     * @exception GameProtocolError if there should be illegal data
     * @exception RemoteException in case of a communication error
     */
    public Roulette getRoulette(User authUserId, long clientversion, String location) throws GameProtocolError, RemoteException;
}
