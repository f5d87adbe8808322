package DE.prileTo.game.protocol;

import DE.prileTo.game.server.UserRecord;

/**
 * This class identifies a signed amount of demo game coins.
 */
public class DemoSignedAmount extends SignedAmount
{
    /**
     * SignedAmount constructor.
     *
     * @param value the initial value for the cents value
     */
    public DemoSignedAmount(long value)
    {
        super(value);
    }

    /**
     * This function tries to verify the data in this amount.
     * It checks the amount against an upper limit and if the context
     * given is a well-defined UserRecord with a status allowing demo play.
     */
    public boolean verifyCredit(User authUserId, Object userCtx)
    {
        // Integer division lets 300099 cents pass, and 300100 is the first value refused.
        if (getValue()/100 > 3000) {
            return false;
        }

        // Fraud protection
        if (userCtx != null && userCtx instanceof UserRecord) {
            UserRecord urec = (UserRecord)userCtx;
            // Status 1 is moved to 2 on the first demo deposit, and a record set to 3 by a credit
            // card deposit is refused.
            if (urec.getStatus() == 1) {
                urec.setStatus(2);
            }
            else if (urec.getStatus() != 2) {
                return false;
            }
        }
        else {
            return false;
        }
        return true;
    }

    public String toHTML()
    {
        return ("" + (getValue() / 100) + " <b>Demo</b> Dollars (no value in real world)");
    }
}
