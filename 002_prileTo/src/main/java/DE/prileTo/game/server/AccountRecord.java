package DE.prileTo.game.server;

import DE.prileTo.game.protocol.Amount;
import DE.prileTo.game.protocol.User;

import java.io.Serializable;

/** Record for data in userspace.
 */
public class AccountRecord implements Serializable, Cloneable {
    /** Magic number for Serialization.
     */
    static final long serialVersionUID = 5193773717898303575L;

    /** The owner of this record. */
    private User user;

    /** The current balance. */
    private Amount balance = new Amount(0L);

    /** Constructor.
     * @param user	the owner of the account.
     * @param balance	the initial balance.
     */
    public AccountRecord (User user, Amount balance) {
        this.user = user;
        this.balance = balance;
    }

    /** Answers the owner of this account.
     */
    public User getUser () {
        return user;
    }

    /** Answers the current balance of this account.
     */
    synchronized public Amount getBalance () {
        return balance;
    }

    /** Sets the current balance of this account.
     * @param amount	new value for the balance
     */
    synchronized public void setBalance (Amount amount) {
        this.balance = amount;
    }

    /** Answers a string representation (for debugging purposes).
     */
    public String toString () {
        return new StringBuffer("Account (").append(user).append(") (").append(balance).append(")").toString();
    }
}
