package DE.prileTo.game.protocol;

/**
 * This class identifies a signed amount of any credit points.
 */
public class OpenMarketPreAmount extends SignedAmount
{
    /**
     * SignedAmount constructor.
     *
     * @param value the initial value for the cents value
     */
    public OpenMarketPreAmount(long value)
    {
        // The currency keeps Amount's default USD_CENTS, because no subclass can change it.
        super(value);
    }
}
