package DE.prileTo.game.protocol;

import java.io.Serializable;

/**
 * This data encapsulates an amount in minor currency cents, e.g. US cents.
 * This amount may be deposited or withdrawn from the accountant.
 */
public class Amount implements Serializable, Cloneable {
    /**
     * USD Cents.
     */
    final static public int USD_CENTS = 1;

    /**
     * No specified currency.
     */
    final static public int NONE = 0;

    /**
     * toString indexes this array by currency code, so its order must match NONE = 0 and USD_CENTS
     * = 1.
     */
    final static private String[] CURRENCIES = {
            "None", "USD_Cents"
        };

    private long value;
    /**
     * Defaults to USD_CENTS and no method here assigns it afterwards, so equals compares it but
     * nothing else changes it.
     */
    private int currency = USD_CENTS;

    /**
     * Comparing two amounts is only successful if the same type and the same value.
     */
    public boolean equals(Object rhs) {
        return (rhs instanceof Amount &&
                value == ((Amount)rhs).value &&
                currency == ((Amount)rhs).currency);
    }

    public int hashCode() {
        // Combines the same two fields that equals compares, so equal amounts hash alike.
        return (new Long(value).hashCode() ^ currency);
    }

    public Amount() {}

    /**
     * Amount constructor.
     *
     * @param value value after creation
     */
    public Amount(final long value) {
        this.value = value;
    }

    /**
     *  Copy constructor.
     */
    public Amount(final Amount rhs) {
        // A null source gives a zero amount instead of throwing.
        if (rhs != null) {
            this.value = rhs.value;
        }
        else {
            this.value = 0;
        }
    }

    /**
     * Clone supports a shallow copy, nothing changes here.
     */
    public Object clone() {
        try {
            // The class implements Cloneable, so Object.clone returns a field by field copy of the
            // runtime object.
            return super.clone();
        }
        catch(CloneNotSupportedException e) {
            return new Amount(this);
        }
    }

    /**
     * Get the present value.
     *
     * @return long      the current amount
     */
    public long getValue() {
        return value;
    }

    /**
     * Set the present value.
     *
     * @param value      the new stored value, internal currency value
     */
    public void setValue(long value) {
        this.value = value;
    }

    /**
     * Increment the stored value.
     *
     * @param rhs        the value to add
     */
    public void add(final Amount rhs) {
        // A null rhs throws NullPointerException, and the currencies of the two amounts are not
        // compared.
        value += rhs.getValue();
    }

    /**
     * Decrement the stored value.
     *
     * @param rhs        the value to subtract
     */
    public void subtract(final Amount rhs) {
        value -= rhs.getValue();
    }

    /**
     * Multiply the stored value.
     *
     * @param multiple   the multiple to multiply
     */
    public void multiplyBy(int multiple) {
        // Long arithmetic wraps silently on overflow, and there is no range check here.
        value *= multiple;
    }

    /**
     * Checks if the stored value is smaller than the given amount rhs.
     *
     * @param rhs        the value to compare to
     * @return boolean   if smaller
     */
    public boolean isSmaller(Amount rhs) {
        return value < rhs.getValue();
    }

    /**
     * Return the current currency specification.
     *
     * @return long      the current currency
     */
    public long getCurrency() {
        return currency;
    }

    /**
     * Prints the amount of currency.
     *
     * @return String    the result string
     */
    public String toString() {
        // The currency is used as an array index, so only codes 0 and 1 can be printed.
        return ("Amount = " + value + " " + CURRENCIES[currency]);
    }
}
