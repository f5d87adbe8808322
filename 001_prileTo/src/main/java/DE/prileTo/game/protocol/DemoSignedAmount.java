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
            // A new account becomes a demo account on the first demo deposit, and a real account
            // made by a credit card deposit is refused.
            if (urec.getStatus() == UserRecord.newAccount) {
                urec.setStatus(UserRecord.demoAccount);
            }
            else if (urec.getStatus() != UserRecord.demoAccount) {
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
