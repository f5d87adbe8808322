/*
 * Carries an amount with an optional receipt string, which it adds to equality and hashing. It
 * shows the value as whole US dollars in HTML. A deposit may credit only a new or already real
 * user record.
 */
package DE.prileTo.game.protocol;

import DE.prileTo.game.server.UserRecord;

public class OpenMarketPostAmount extends SignedAmount {

  public boolean equals(Object rhs) {
    // Equal only when the superclass fields match, rhs is of this type, and both receipts are null
    // or equal by value.
    return super.equals(rhs) &&
      (rhs instanceof OpenMarketPostAmount) &&
      ((digitalReceipt == null && ((OpenMarketPostAmount) rhs).digitalReceipt == null) ||
       (digitalReceipt != null && digitalReceipt.equals(((OpenMarketPostAmount) rhs).digitalReceipt)));
  }

  public int hashCode() {
    // XOR with 0 for a null receipt keeps equal objects hashing alike.
    return super.hashCode()^(digitalReceipt == null ? 0 : digitalReceipt.hashCode());
  }

  public String digitalReceipt;

  public OpenMarketPostAmount(long value) {
    this(value, null);
  }

  public OpenMarketPostAmount(long value, String digitalReceipt)
  {
    super(value);
    this.digitalReceipt = digitalReceipt;
  }

  public String toHTML()
  {
    // Integer division drops the cents: a value of 12345 shows as 123.
    return "<b>" + (getValue()/100) +".- US$ (US Dollars)</b> certified by an OpenMarket Transact server." ;
  }

  private static Amount verify(String dr)
  {
    return null;
  }

  public boolean verifySignature()
  {
    Amount claim= new Amount(this);
    return claim.equals(verify(digitalReceipt));
  }

  public boolean verifyCredit(User from, Object arg)
  {
    if (!(arg instanceof UserRecord))
      return false;
    UserRecord urec= (UserRecord) arg;

    // Promoting a new account to a real one is a side effect of this check, done before returning
    // true.
    if (urec.getStatus()==UserRecord.newAccount) {
      // a new user becomes active with this deposit
      urec.setStatus(UserRecord.realAccount);
    } else if (urec.getStatus()!=UserRecord.realAccount) {
      return false; // must be active or new
    }
    return true;
  }
}
