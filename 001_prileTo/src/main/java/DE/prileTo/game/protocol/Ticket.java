package DE.prileTo.game.protocol;

import java.io.Serializable;
import java.util.Date;

/** Represents a Ticket. A Ticket is an identifier for a particular User-activity.
 * It consists of the creation date, the system time in milliseconds and a running ticket-number.
 */
public class Ticket implements Serializable, Cloneable {

	static final long serialVersionUID = 2916418143306067096L;

	/** Running counter, incremented for every ticket created. */
    private static long seed=0;
    /** Lock guarding the increment of the seed. */
    private static Integer lock = new Integer(0);
    /** The ticket id: the creation time in milliseconds and the running number combined with the constructor argument. */
    private long id[] = new long[2];

    private Date date; 
    
    private int hash; 

    /** Compares the ids, Date and hash of this Ticket to compare this Object of type Ticket. */
    public boolean equals(Object rhs) {
        return rhs instanceof Ticket
            && ((this.date==null && ((Ticket)rhs).date==null) 
            	|| this.date!=null && this.date.equals(((Ticket)rhs).date))
            && this.id[0]  == ((Ticket)rhs).id[0] && this.id[1]  == ((Ticket)rhs).id[1]
            && this.hash   == ((Ticket)rhs).hash
            ;
    }

    /** A hashcode constructed from the ids, the date and the stored hash. */
    public int hashCode() {
        return new Long(id[0]).hashCode() ^ new Long(id[1]).hashCode() >> 16
            ^ (date==null ? 0 : date.hashCode()) ^ hash >> 8;
    }

    public Ticket() {
        this(0);
    }
    
    public Ticket(long id1) {
        date = new Date();
        id[0]=System.currentTimeMillis();
        synchronized (lock){
            id[1]=(1000000*seed+ id1);
            seed++;
        }
        hash=new Long(id[0]).hashCode()  ^ new Long(id[1]).hashCode() >> 16
            ^ date.hashCode();
    }

    public Date getDate() {
        return date;
    }
        
    /** A representation by which this Ticket object can be indexed, e.g. in a Hashtable.
     * It is built of both ids, separated by a dot. */
    public String getKey() {
	    return (Long.toString(id[0]) + "." + Long.toString(id[1]));
    }

    public String toString() {
        return "Ticket (" + id[0] + "." + id[1] + ") (" + date + ")";
    }

}
