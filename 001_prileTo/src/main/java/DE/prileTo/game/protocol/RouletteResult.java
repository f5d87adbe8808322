package DE.prileTo.game.protocol;

import java.io.Serializable;

/** 
 * <p>Represents the Result of the Roulette Game:<br>
 * int number   = The drawn number, 0-37 where 0 and 37 are the zero fields<br>
 * Amount Win   = The total amount won on all bets<br>
 * new Balance  = The new Balance of the User
 * </p>
 */

public class RouletteResult implements Serializable, Cloneable {

	static final long serialVersionUID = 4602495240536092423L;

	/** Number generated*/
    private int number;
    /** Won Amount with this roulette round*/
    private Amount win;
    /** New User Balance after this roulette round*/
    private Amount balance;

    /** The red numbers.
     * See also:{@link #isRed()}*/
    private static final int[] REDS = { 1, 3, 5, 7, 9, 12, 14, 16, 18, 19, 21, 23, 25, 27, 30, 32, 34, 36 };
    
    
    /** Creates a Result with an empty win and balance. */
    public RouletteResult(int number) {
        this(number, new Amount());
    }

    /** Creates a Result with an empty balance. */
    public RouletteResult(int number, Amount win) {
        this(number, win, new Amount());
    }

    /** Creates a Result object with the parameters:
     * @param number The resulting number
     * @param win The total won amount on the user Roulette.
     * @param newbalance New User Balance after. */
    public RouletteResult(int number, Amount win, Amount newbalance) {
        this.number = number;
        this.win = win;
        this.balance = newbalance;
    }

    public int getNumber() {
        return number;
    }

    public Amount getWin() {
        return win;
    }

    public void setWin(Amount win) {
        this.win = win;
    }

    public Amount getBalance() {
        return balance;
    }

    public void setBalance(Amount newbalance) {
        this.balance = newbalance;
    }
    
    /** Whether the number is red. */
    public boolean isRed(){
        for (int i = 0; i < REDS.length; i++)
            if (number == REDS[i]) return true;
        return false;
    }

    /** Whether the number is black, i.e. neither red nor a zero field. */
    public boolean isBlack(){
        return !isRed() && !isZero();
    }

    public boolean isOdd(){
        return (number % 2 == 1) && !isZero();
    }

    public boolean isEven(){
        return !isOdd() && !isZero();
    }
    /** Whether the number is a zero field (0 or 37). */
    public boolean isZero() {
        return number == 0 || number == 37;
    }
    
    public String toString() {
        return "Result (" + number + ") (" + win + ") (" + balance + ")";
    }
    
}
