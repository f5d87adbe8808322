package DE.prileTo.game.protocol;

/**
 * A column bet.
 */
public class RouletteBetColumn extends RouletteBet {
  public RouletteBetColumn() {
  }

  /**
   * Set the roulette move of this column bet
   *
   * @param value the value
   * @param move the roulette move to set for this bet
   * @exception IllegalBet if the move is not possible
   */
  public RouletteBetColumn(int value, int move) throws IllegalBet {
    super(value);
    verify(move);
    this.move = move;
  }

  protected void verify(int move) throws IllegalBet {
    // Only 1, 2 or 3 are accepted, and isAWin compares number % 3 with move % 3, so move 3 wins on
    // 3, 6, up to 36, and zero never wins.
    if (move < 1 || move > 3) {
      throw new IllegalBet("Illegal " + getName() + "Bet " + move);
    }
  }

  public String getName() {
    return "Column";
  }

  public int getQuote() {
    return 2+1;
  }

  /**
   * The playfield conventionally looks like this
   * 36 35 34
   * 33 32 31
   *        .
   *        .
   * 3  2  1
   *
   * In a column bet, 1st, 2nd and 3rd Column bets are allowed.
   */
  public boolean isAWin(RouletteResult res) {

    // Note: 25 & 10 ==> 25 % 3 = 1, and 10 % 3 = 1
    return !res.isZero() && res.getNumber() % 3 == move % 3;
  }
}
