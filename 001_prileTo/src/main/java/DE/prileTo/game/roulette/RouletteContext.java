/*
 * Holds default roulette settings in public, mutable fields: five coin values, file names and name
 * parts for coin images, number images, sounds, video, music, help pages and preferences, a coin
 * limit, and four points.
 */
package DE.prileTo.game.roulette;

import java.awt.Point;

public class RouletteContext
{
  /**
   * Ascending values from 1 to 500.
   */
  public int[] coinValues = { 1, 5, 25, 100, 500 };
  public String wheelVideo = "wheel.avi";
  public String coinPrefix = "chip";
  public String winner = "chipmark";
  public String coinType = ".gif";
  public String coinShadow = "_shadow";
  public String coinHigh = "_high";
  public String coinDis = "_dis";
  /**
   * Nothing in this class reads or enforces this value.
   */
  public int coinLimit = 6;
  public String numPrefix = "num";
  public String numType = ".gif";
  public String numSnd = ".wav";
  public String numsSnd = ".wav";
  public String nums = "nums";
  public String red = "red";
  public String black = "black";
  public String even = "even";
  public String odd = "odd";
  public String rien = "rien";
  public String faites = "faites";
  public String wins = "wins";
  public String midi = "roulette.mid";
  public String rouletteHelp = "help/roulette.htm";
  public String rouletteOptionHelp = "help/roulopt.htm";
  public String roulettePrefs = "config/roulette.opt";
  /**
   * Four fixed pixel points, each a public Point that callers may replace.
   */
  public Point UL = new Point(76, 189);
  public Point LL = new Point(464, 364);
  public Point LR = new Point(602, 163);
  public Point UR = new Point(265, 48);
}
