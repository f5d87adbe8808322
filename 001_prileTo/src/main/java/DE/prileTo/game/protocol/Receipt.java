package DE.prileTo.game.protocol;

/**
 * This is not an Amount itself but the result of a successful
 * bank operation. The fields do provide some more meta information
 * about the Description of what ahs happened here and also a possible
 * Document is returned.
 *
 */
public class Receipt extends Amount
{
    public Amount amount;

    public String docname;
    public String doctext;
    public String mailto;

    /**
     * Comparing two receipts can only be successful if all fields correspond.
     */
    public boolean equals(Object rhs)
    {
        // super.equals compares this receipt's own value and currency, and the nested amount is
        // compared on its own below.
        return (super.equals(rhs) &&
                rhs instanceof Receipt &&
                (amount == null && ((Receipt)rhs).amount == null || amount != null && amount.equals(((Receipt)rhs).amount)) &&
                (docname == null && ((Receipt)rhs).docname == null || docname != null && docname.equals(((Receipt)rhs).docname)) &&
                (doctext == null && ((Receipt)rhs).doctext == null || doctext != null && doctext.equals(((Receipt)rhs).doctext)) &&
                (mailto == null && ((Receipt)rhs).mailto == null || mailto != null && mailto.equals(((Receipt)rhs).mailto)));
    }

    /**
     * This hashCode calls a correct implementation over the given content and any super() hashCode.
     */
    public int hashCode()
    {
        // Null fields add 0, matching equals, which treats two nulls as equal.
        return (super.hashCode() ^
                (amount==null?0:amount.hashCode()) ^
                (docname==null?0:docname.hashCode()) ^
                (doctext==null?0:doctext.hashCode()) ^
                (mailto==null?0:mailto.hashCode()));
    }

    /**
     * Constructor of an empty receipt with value zero.
     */
    public Receipt()
    {
        this(0, null, null, null, null);
    }

    /**
     * Constructor with a single initialization
     * @param value  the new value of this receipt
     */
    public Receipt(long value)
    {
        this(value, null, null, null, null);
    }

    /**
     * Constructor with full values and tabular initialization
     * @param value  the new value of this receipt
     * @param amount the fully specified receipt amount including dot data (may be null)
     * @param docname the name of the document returned (may be null)
     * @param doctext the document in itself (may be null)
     * @param mailto may be a mailto - URL to send a copy of the text to ... (may be null)
     */
    public Receipt(long value, Amount amount, String docname, String doctext, String mailto)
    {
        super(value);

        // Cloned, so later changes to the caller's Amount do not change this receipt.
        this.amount  = (amount == null ? null : (Amount)amount.clone());
        this.docname = docname;
        this.doctext = doctext;
        this.mailto  = mailto;
    }
}
