package DE.prileTo.game.protocol;

import DE.prileTo.game.server.UserRecord;

import java.util.Date;

/**
 * This class is used to prepare a signed amount of credit card coins for a CashierScreen.
 */
public class CreditCardSignedAmount extends SignedAmount {

    public String type;
    public String number;
    public String valid;    // MM/YY, e.g. 12/06
    public String holder;

    /**
     * Comparing two amounts is only successful if the same type and the same value.
     */
    public boolean equals(Object rhs) {
        // Each string field must be null on both sides or equal by String.equals.
        return (super.equals(rhs) &&
                rhs instanceof CreditCardSignedAmount &&
                (type == null && ((CreditCardSignedAmount)rhs).type ==null || type != null && type.equals(((CreditCardSignedAmount)rhs).type)) &&
                (number == null && ((CreditCardSignedAmount)rhs).number == null || number != null && number.equals(((CreditCardSignedAmount)rhs).number)) &&
                (valid == null && ((CreditCardSignedAmount)rhs).valid == null || valid != null && valid.equals(((CreditCardSignedAmount)rhs).valid)) &&
                (holder == null && ((CreditCardSignedAmount)rhs).holder == null || holder != null && holder.equals(((CreditCardSignedAmount)rhs).holder)));
    }

    public int hashCode()
    {
        // Null fields add 0, matching equals, which treats two nulls as equal.
        return (super.hashCode() ^
                (type==null?0:type.hashCode()) ^
                (number==null?0:number.hashCode()) ^
                (valid==null?0:valid.hashCode()) ^
                (holder==null?0:holder.hashCode()));
    }

    /**
     * SignedAmount constructor.
     *
     * @param value the initial value for the cents value
     */
    public CreditCardSignedAmount(long value) {
        this(value, null, null, null, null);
    }

    public String toHTML() {
        // Integer division drops the cents, so a value of 12345 is shown as 123.- US$.
        return ("<b>" + (getValue() / 100) + ".- US$ (US Dollars)</b> with the following credit card:<p>" +
                type + " with number " + number + ",<p>" +
                "Valid thru " + valid + ",<p>" +
                "The cardholder's name is " + holder);
    }

    /**
     * CreditCardSignedAmount constructor.
     *
     * @param value   the initial value for the cents value
     * @param type    the type of credit card
     * @param number  the credit card number
     * @param valid   the valid date MM/YY, e.g. 12/06
     * @param holder  the name of the card holder
     */
    public CreditCardSignedAmount(long value, String type, String number, String valid, String holder)
    {
        super(value);
        this.type   = type;
        this.number = number;
        this.valid  = valid;
        this.holder = holder;
    }

    /**
     * Verify if the credit card test fits an acceptable parameter. That is is a well-defined card
     * and has not been paying more than certain credit one has established previously for the user.
     * Additionally a check is done to see if the valid date is still not in history.
     *
     * @param authUserId The userId of the authorized user
     * @param userCtx    The appropriate user record of the authorized user
     * @return true      if everything is fine that we can see
     */
    public boolean verifyCredit(User authUserId, Object userCtx) {

        // Check if there is a valid credit card
        if ((type == null) || (type.length() == 0)) {
            return false;
        }

        // The card number is expected with exactly 19 characters
        if (number == null || number.length() != 19) {
            return false;
        }

        // Check the date, the card must not have expired yet
        if (valid == null || !after(valid, new Date())) {
            return false;
        }

        // Something like [enter your name here] simply won't do ...
        if ((holder == null) || (holder.length() < 5) || holder.equals("[enter your name here]")) {
            return false;
        }

        // Fraud protection
        if (userCtx != null && userCtx instanceof UserRecord) {
            // This is reached only after every card check has passed, so a rejected card never
            // changes the record's status.
            UserRecord urec = (UserRecord)userCtx;

            // Deny the request if trying to deposit more than 400
            if (getValue() / 100 > 400) {
                // Integer division makes 40099 cents give 400, which passes, while 40100 gives 401
                // and is refused.
                return false;
            }

            // A new account becomes a real account while verifying, and after that only a real
            // account is accepted, so a demo account made by DemoSignedAmount is refused here.
            if (urec.getStatus() == UserRecord.newAccount) {
                urec.setStatus(UserRecord.realAccount);
            }
            else if (urec.getStatus() != UserRecord.realAccount) {
                return false;
            }
        }
        else {
            // Without a UserRecord context the request is refused even when every card check
            // passed.
            return false;
        }
        return true;
    }

    /**
     * Tell us if a given mm/yy date is after a given date. That is yy is greater or
     * if the year is similar then mm is also greater then.
     * @param valid The validation date of the credit card
     * @param today The current date checked against future
     */
    public static boolean after(String valid, Date today)
    {
        // Only MM/YY or MM/YYYY lengths are accepted, and the third character is never parsed, so
        // any separator works.
        if (valid == null || !(valid.length() == 5 || valid.length() == 7) || today == null) {
            return false;
        }

        try {
            // Example: "12/06" gives month 12 and year 106, so it is accepted on any day of
            // December 2006 and refused from January 2007.
            int month = Integer.parseInt(valid.substring(0, 2));
            int year = Integer.parseInt(valid.substring(3));
            // Brings the year to the scale of Date.getYear, years since 1900: both "2006" and "06"
            // become 106.
            if (year > 1900) {
                year -= 1900;
            }
            // Two-digit years 00 to 49 become 2000 to 2049, and 50 to 99 stay 1950 to 1999.
            if (year < 50) {
                year += 100;
            }

            // Date months are zero-based, the card's month is one-based
            return year > today.getYear() || ((year == today.getYear() && month >= today.getMonth() + 1));
        } catch(Exception e) {
        }
        // A non-numeric month or year ends here and counts as not after today.
        return false;
    }
}
