/*
 * Holds one user's server-side state: the User, an account status that starts as new, an Amount
 * balance starting at zero, and extra data. The status and balance accessors are synchronized on
 * the record.
 */
package DE.prileTo.game.server;

import DE.prileTo.game.protocol.Amount;
import DE.prileTo.game.protocol.User;

import java.io.Serializable;

/**
 * UserRecord - the record for a user
 */

public class UserRecord implements Serializable, Cloneable {
    static final long serialVersionUID = 3582841063857963624L;

    private User user;
    private int demoStatus;     // 1=new, 2=demo, 3=real
    private Amount balance = new Amount(0L);
    Serializable  data;  // additional data

    /**
     * Values for the status field; setStatus stores any int without checking it against these.
     */
    public final static int newAccount  = 1;
    public final static int demoAccount = 2;
    public final static int realAccount = 3;

    public UserRecord(User user, Serializable data) {
        this.user = user;
        demoStatus = newAccount;
        this.data = data;
    }

    public User getUser() {
        return user;
    }

     public synchronized void setStatus(int status) {
        demoStatus = status;
    }
   public synchronized int getStatus() {
        return demoStatus;
    }

    public synchronized Amount getBalance() {
        return balance;
    }

    public synchronized void setBalance(Amount a) {
         balance = a;
    }

    /**
     * Changes the held balance through Amount.add rather than replacing it, and the return value
     * of add is not used.
     */
    public synchronized void addBalance(Amount a) {
        balance.add(a);
    }
   public synchronized void subtractBalance(Amount a) {
        balance.subtract(a);
    }

    public String toString() {
        return ""+user+" (stat="+demoStatus+") (balance="+balance+") "+data;
    }
}
