package DE.prileTo.game.protocol;

import java.util.Date;

/** 
 * An Amount which carries a signature; the signature is the date the object was created.
 * The HTML representation shows the value in US$.
 */
public class SignedAmount extends Amount {

	static final long serialVersionUID = -3372628851498129321L;

	/** The signature: the creation date of this object. See also: getKey(), verifySignature() */
    private Date signature = new Date();

    /** Compares the Signature-data and the super-class data to compare this Object of type SignedAmount. */
    public boolean equals(Object rhs) {
        return super.equals(rhs) && rhs instanceof SignedAmount
            && ((this.signature==null && ((SignedAmount)rhs).signature==null) 
                || this.signature!=null && this.signature.equals(((SignedAmount)rhs).signature));
    }

    /** A hashcode constructed by superclass.hashcode xor signature.hashcode. */
    public int hashCode() {
        return super.hashCode() ^ (signature == null ? 0 : signature.hashCode());
    }

    public SignedAmount() {
        super();
    }

    public SignedAmount(long value) {
        super(value);
    }

    /** @return the value in whole US$ (value / 100), in bold. */
    public String toHTML() {
        return "<b>" + getValue() / 100 + ".- US$ (US Dollars)</b>";
    }
    
    public boolean verifySignature() {
        return true; 
    }
    
    public boolean verifyCredit(User user, Object serverContext) {
        return false;
    }
    
    /** A representation by which this SignedAmount object can be indexed, e.g. in a
     * Hashtable. It is built of the signature. */
    public String getKey() {
        return Long.toString(signature.getTime());
    }
    
    public String toString() {
        return "Signed" + super.toString() + " [" + toHTML() + "]";
    }
    
}
