package DE.prileTo.game.protocol;

/**
 * This class identifies a signed amount of Digital Offer credit points.
 * Such a SignedAmount creates during verifySignature a valid
 * Amount described by the DigitalReceipt being decoded.
 */
public class OpenMarketDOAmount extends SignedAmount
{
    public String digitalOffer;

    /**
     * Comparing two dots is only successful if the same type and the same value.
     */
    public boolean equals(Object rhs)
    {
        // The digital offer string must be null on both sides or equal.
        return (super.equals(rhs) &&
                rhs instanceof OpenMarketDOAmount &&
                ((digitalOffer == null && ((OpenMarketDOAmount)rhs).digitalOffer ==null) || (digitalOffer != null && digitalOffer.equals(((OpenMarketDOAmount)rhs).digitalOffer))));
    }

    /**
     * Returns the hashCode as adjusted value.
     */
    public int hashCode()
    {
        // A null digital offer adds 0, matching equals, which treats two nulls as equal.
        return super.hashCode() ^ (digitalOffer==null ? 0 : digitalOffer.hashCode());
    }

    public OpenMarketDOAmount(OpenMarketPreAmount amount, String digitalOffer)
    {
        // Only the value of the given amount is taken, and a null amount throws
        // NullPointerException.
        super(amount.getValue());
        this.digitalOffer = digitalOffer;
    }

    public void setDO(String digitalOffer)
    {
        this.digitalOffer = digitalOffer;
    }

    public String getDO()
    {
        return digitalOffer;
    }

    /**
     * This function tries to verify the data in this amount by comparing it
     * with the amount decoded from the digital offer.
     */
    public boolean verifySignature()
    {
        // Copies the value into a plain Amount, so only value and currency take part in the
        // comparison.
        Amount claim = new Amount(this);
        return claim.equals(verify(digitalOffer));
    }

    private static Amount verify(String dr)
    {
        // Currently this is just a dummy without any decoding
        return null;
    }
}
