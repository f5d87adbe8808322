package DE.prileTo.game.protocol;

import java.io.Serializable;

/**
 * A single roulette bet.
 */
public abstract class RouletteBet implements Serializable, Cloneable {
  /**
   * Stays null after the no-argument constructor until setAmount runs, and equals, toString and
   * addAmount read it.
   */
  private Amount amount;
  /**
   * Subclass constructors and setMove store it only after verify accepts it, and the no-argument
   * constructor leaves it 0.
   */
  protected int move;

  /**
   * Compare this roulette bet to another object.
   *
   * @return true if equal, otherwise false
   */
  public boolean equals(Object rhs) {
    // Two bets are equal when kind, amount and move all match, and the amount is compared by value
    // and currency.
    return (rhs != null &&
            rhs instanceof RouletteBet &&
            getName().equals(((RouletteBet)rhs).getName()) &&
            amount.equals(((RouletteBet)rhs).amount) &&
            move == ((RouletteBet)rhs).move);
  }

  /** A hashcode of the kind, amount and move that equals compares. */
  public int hashCode() {
    return getName().hashCode() ^ (amount == null ? 0 : amount.hashCode()) ^ move;
  }

  protected RouletteBet() {
  }

  /**
   * Bet with the specified amount.
   *
   * @param value the worth value of this bet
   * @exception IllegalBet if the amount is not positive
   */
  protected RouletteBet(int value) throws IllegalBet {
    // The amount is checked first, so a bad amount throws before the subclass constructor checks
    // the move.
    setAmount(value);
  }

  /**
   * Throws IllegalBet for a move outside the subclass's range, and is called before the move is
   * stored.
   */
  protected abstract void verify(int move) throws IllegalBet;

  /**
   * The kind of roulette bet.
   *
   * @return String name of kind of bet
   */
  public abstract String getName();

  /**
   * Gives the allowed quout for this bet.
   *
   * @return int quote (nteger) of this bet;
   */
  public abstract int getQuote();

  /**
   * Tells if the given result wins this bet.
   *
   * @return boolean true on a win
   */
  public abstract boolean isAWin(RouletteResult res);

  public String toString() {
    return ("RouletteBet " + amount + " onto " + getName() + " " + move);
  }

  public Amount getAmount() {
    return amount;
  }

  public void setAmount(int value) throws IllegalBet {
    verifyAmount(value);
    // A new Amount is made each time, so an object returned earlier by getAmount() is not changed.
    this.amount = new Amount(value);
  }

  public void addAmount(int value) throws IllegalBet {
    // The compound assignment narrows the long sum to int, so 2000000000 plus 500000000 wraps
    // negative and is refused.
    value += this.amount.getValue();
    verifyAmount(value);
    this.amount = new Amount(value);
  }

  private void verifyAmount(int value) throws IllegalBet {
    // Zero and negative amounts are refused, and there is no upper bound.
    if (value <= 0) {
      throw new IllegalBet("Illegal amount " + value);
    }
  }

  public int getMove() {
    return move;
  }

  public void setMove(int move) throws IllegalBet {
    // The move is checked before it is assigned, so a refused move leaves the old one in place.
    verify(move);
    this.move = move;
  }

  /**
   * Simple test method.
   *
   * @param args specify no parameters needed at all
   */
  public static void main(String[] args) {
    try {
      // The first IllegalBet ends the run and the remaining bets are skipped.
      RouletteBet a = new RouletteBetStraight(10000, 19);
      System.out.println("new bet = " + a.toString());
      RouletteBet b = new RouletteBetSplitHorizontal(20000, 11);
      System.out.println("new bet = " + b.toString());
      RouletteBet c = new RouletteBetSplitVertical(30000, 11);
      System.out.println("new bet = " + c.toString());
      RouletteBet d = new RouletteBetStreet(40000, 11);
      System.out.println("new bet = " + d.toString());
      RouletteBet e = new RouletteBetCorner(50000, 11);
      System.out.println("new bet = " + e.toString());
      RouletteBet f = new RouletteBetFive(60000, 0);
      System.out.println("new bet = " + f.toString());
      RouletteBet g = new RouletteBetLine(70000, 11);
      System.out.println("new bet = " + g.toString());
      RouletteBet h = new RouletteBetColumn(80000, 3);
      System.out.println("new bet = " + h.toString());
      RouletteBet i = new RouletteBetDozen(90000, 13);
      System.out.println("new bet = " + i.toString());
      RouletteBet j = new RouletteBetRedBlack(10000, 2);
      System.out.println("new bet = " + j.toString());
      RouletteBet k = new RouletteBetOddEven(11000, 2);
      System.out.println("new bet = " + k.toString());
      RouletteBet l = new RouletteBetLowerUpper(12000, 19);
      System.out.println("new bet = " + l.toString());
    }
    catch(IllegalBet e) {
      System.err.println("Error " + e);
    }
  }
}
