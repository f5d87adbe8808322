package DE.prileTo.game.protocol;

import java.rmi.Remote;
import java.rmi.RemoteException;

/**
 * Two steps: makeGame returns a Ticket, and spinWheel later takes that Ticket back from the same
 * user.
 */
public interface Roulette extends Remote {

    /**
     * Lay down all bets for a new game.
     *
     * @param authUserId user authorized to access this service (needs be the same as the callerId)
     * @param bet        the roulette bets of this user
     *
     * @return tcbEncodedTicket the ticket to spin the wheel later on
     * @exception GameProtocolError if there should be illegal data
     * @exception RemoteException in case of a communication error
     */
    public Ticket makeGame(User authUserId, RouletteGame bet) throws GameProtocolError, RemoteException;

    /**
     * Spin the wheel to find the new result.
     *
     * @param authUserId user authorized to access this service (needs be the same as the callerId)
     * @param ticket     the encoded ticket to encode the users int ticketNumber
     *
     * @return RouletteResult the computed result of the wheel
     * @exception GameProtocolError if there should be illegal data
     * @exception RemoteException in case of a communication error
     */
    public RouletteResult spinWheel(User authUserId, Ticket ticket) throws GameProtocolError, RemoteException;
}
