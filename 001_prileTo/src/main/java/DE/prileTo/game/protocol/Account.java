package DE.prileTo.game.protocol;

import java.rmi.Remote;
import java.rmi.RemoteException;

/**
 * This interface describes the gamer's view of
 * a Bank interface.
 */
public interface Account extends Remote {

    /**
     * Get current balance.
     *
     * @param authUserId user authorized to access this service (needs be the same as the callerId)
     *
     * @return Amount the account balance
     * @exception GameProtocolError if there should be illegal data
     * @exception RemoteException in case of a communication error
     */
    public Amount getBalance(User authUserId) throws GameProtocolError, RemoteException;

    /**
     * Update account balance manually from server.
     *
     * @param authUserId user authorized to access this service (needs be the same as the callerId)
     *
     * @return Amount the account balance
     * @exception GameProtocolError if there should be illegal data
     * @exception RemoteException in case of a communication error
     */
    public Amount updateBalance(User authUserId) throws GameProtocolError, RemoteException;

    /**
     * Start a deposit operation of a specified amount.
     *
     * @param authUserId user authorized to access this service (needs be the same as the callerId)
     * @param amount    the amount to deposit
     *
     * @return SignedAmount the computed (typically incremented) total amount to deposit - this is signed
     * @exception GameProtocolError if there should be illegal data
     * @exception RemoteException in case of a communication error
     */
    public SignedAmount depositPrepare(User authUserId, SignedAmount amount)
        throws GameProtocolError, RemoteException;

    /**
     * Commit a deposit operation.
     *
     * @param authUserId user authorized to access this service (needs be the same as the callerId)
     * @param amount    the amount to deposit (needs be equal to a SignedAmount generated and
     *                  recently returned by function <code>depositPrepare()</code>
     *
     * @return Receipt Information describing the deposit if successful
     * @exception GameProtocolError if there should be illegal data
     * @exception RemoteException in case of a communication error
     */
    public Receipt depositCommit(User authUserId, SignedAmount amount)
        throws GameProtocolError, RemoteException;

    /**
     * Do a complete deposit operation.
     *
     * @param authUserId user authorized to access this service (needs be the same as the callerId)
     * @param amount    the amount to deposit
     *
     * @return Receipt Information describing the deposit if successful
     * @exception GameProtocolError if there should be illegal data
     * @exception RemoteException in case of a communication error
     */
    public Receipt deposit(User authUserId, SignedAmount amount)
        throws GameProtocolError, RemoteException;

    /**
     * Do a withdrawal operation.
     *
     * @param authUserId user authorized to access this service (needs be the same as the callerId)
     * @param amount    the amount to withdraw
     * @param method    how to pay out the money
     *
     * @return Receipt Information describing the withdrawal if successful
     * @exception GameProtocolError if there should be illegal data
     * @exception RemoteException in case of a communication error
     */
    public Receipt withdraw(User authUserId, SignedAmount amount, String method)
        throws GameProtocolError, RemoteException;

    /**
     * Do a cashback operation.
     *
     * @param authUserId user authorized to access this service
     *                   (needs be the same as the callerId of the cashing User)
     * @param incomplete whether the account is named without its pass phrase
     * @param method     how to pay out the money
     *
     * @return Receipt Information describing the cashback if successful
     * @exception GameProtocolError if there should be illegal data
     * @exception RemoteException in case of a communication error
     */
    public Receipt cashback(User authUserId, boolean incomplete, String method)
        throws GameProtocolError, RemoteException;
}
