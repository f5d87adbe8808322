package DE.prileTo.game.protocol;

import java.io.Serializable;
import java.util.Enumeration;
import java.util.Vector;

/** 
 * Represents a Set of Roulette Bets. The bets can be added and removed later on.
 * <br>See also:
 * <br>{@link RouletteBet}, 
 * <br>{@link RouletteResult}
 */
public class RouletteGame implements Serializable, Cloneable {

	static final long serialVersionUID = -8751241230269826076L;

     /** Vector of the Bets */
    private Vector bets;

    public Object clone() {
    	RouletteGame newGame;
    	newGame = new RouletteGame();
    	newGame.bets = (Vector)bets.clone();
    	return newGame;
    }

    /** Constructs an empty RouletteGame. */
    public RouletteGame() {
        bets = new Vector(5, 10);
    }

    public synchronized void add(RouletteBet bet) {
        bets.addElement(bet);
        return;
    }
    
    /** Removes a bet from the game.
     * @return true, if the bet was removed, false if it was not found. */
    public synchronized boolean remove(RouletteBet bet) {
        for (int i = 0; i < bets.size(); i++) {
            RouletteBet bet_i = (RouletteBet) bets.elementAt(i);
            if (bet.equals(bet_i)) {
                bets.removeElementAt(i);
                return true;
            }
        }
        return false;
    }

    public Enumeration elements() {
        return bets.elements();
    }
    
    
    /** Sum of the Bets on the Game. */
    public synchronized Amount getTotalBet(){
        Amount total = new Amount();
        for (int i=0; i< bets.size(); i++ ){   
            RouletteBet bet = (RouletteBet) bets.elementAt(i);
            total.add(bet.getAmount());
        }
        return total;
    }
    
    /** Sum of the Win Amounts of all Bets on the Game. 
     * @param res The Result of the Roulette. Only its number is used.
     * @return Sum of bet amount times quote over all winning bets.*/
    public synchronized Amount getTotalWin(RouletteResult res){
        Amount total = new Amount();
        for (int i=0; i< bets.size(); i++ ){
            //get the i-th element
            RouletteBet bet = (RouletteBet) bets.elementAt(i);
            //multiply a copy of its amount with the quote if it is a win                       
            Amount win = (Amount)bet.getAmount().clone();
            win.multiplyBy(bet.isAWin(res) ? bet.getQuote() : 0); //select quote for win, 0 for losing
            //add to the total amount
            total.add(win);
        }
        return total;
    }
    
    public String toString() {
        return "Roulette (" + bets + ")";
    }
}
