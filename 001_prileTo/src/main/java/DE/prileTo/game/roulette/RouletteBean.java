/*
 * Draws a roulette table panel on which the player drags chips onto a betting map. It keeps the
 * pending game and the amount in bet against the player's balance, and plays each spin result as a
 * chain of video and audio clips. Bets placed on the map arrive in betPerformed, which builds
 * protocol bet objects by class name, updates inBet and the game, and forwards each bet to the
 * player listeners, the controller among them. The controller drives a round in order.
 * rienNeVaPlusPerformed locks input. spinWheelPerformed stores the result and starts the media
 * chain, which ends in play; play settles the bets, shows the result and notifies the next
 * listeners. When the map reports through outOfWinnerPerformed that the winner display is done,
 * the bets are cleared and the buttons come back. Amounts are held as Amount values in cents,
 * while the map and the labels work in whole dollars.
 */
package DE.prileTo.game.roulette;

import DE.prileTo.game.client.GameClientException;
import DE.prileTo.game.client.Gameclient;
import DE.prileTo.game.client.Installer;
import DE.prileTo.game.client.Statusbar;
import DE.prileTo.game.protocol.Amount;
import DE.prileTo.game.protocol.RouletteBet;
import DE.prileTo.game.protocol.RouletteGame;
import DE.prileTo.game.protocol.RouletteResult;
import DE.prileTo.mmedia.ImageButton;
import DE.prileTo.mmedia.ImageLabel;
import DE.prileTo.mmedia.ImageList;
import DE.prileTo.mmedia.ImagePanel;
import DE.prileTo.mmedia.ImageSprite;
import DE.prileTo.mmedia.MediaLocator;
import DE.prileTo.mmedia.MediaPanel;
import DE.prileTo.mmedia.MediaSequence;
import DE.prileTo.mmedia.SimpleAudioPlayer;
import DE.prileTo.mmedia.SimpleVideoPlayer;
import DE.prileTo.mmedia.Sprite;
import DE.prileTo.util.ApplicationContext;
import DE.prileTo.util.ScreenResolution;

import borland.jbcl.control.DecoratedFrame;
import borland.jbcl.layout.XYConstraints;
import borland.jbcl.layout.XYLayout;
import borland.jbcl.util.BlackBox;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Font;
import java.awt.Frame;
import java.awt.Image;
import java.awt.Panel;
import java.awt.Toolkit;
import java.awt.event.ActionEvent;
import java.util.Enumeration;
import java.util.Vector;

/**
 * JavaBean class representing a Roulette game player.
 * <br>Supports graphic animation of all game elements, plus sound effects.
 * @see RouletteController
 */
public class RouletteBean
        extends Panel
        implements RouletteControllerListener, RouletteMapListener, MediaSequence, BlackBox {
    
    /**
     * Joined with the bet class name that the map reports, in betPerformed, to load the bet class
     * by reflection from the protocol package, e.g. packprefix + "RouletteBet" + a bet name.
     */
    static final String packprefix = "DE.prileTo.game.protocol.";
    /**
     * Factor between the cents kept in Amount and the whole dollars used by the map and the
     * labels; dividing truncates, so 2599 cents become 25 dollars.
     */
    static final int USD_CENTS = 100;
    
    /** The roulette context. */
    RouletteContext ctx;
    
    /** The Frame that owns the Composer. Is needed for toggling fullscreen. The default algorithm
     * to retrieve the frame sometimes fails, so it can be set from outside.
     * If it is <code>null</code>, the algorithm is used.
     */
    private Frame root      = null;
    
    /** The map into which to enter bets. */
    private RouletteMap rouletteMap;
    
    /** The controller. */
    private RouletteController controller;
        
    /** The statusbar. */
    private Statusbar statusbar;
    
    // Bean properties ------------------------------------------------------------
    
    /** The username. */
    private String username     = "";
    
    /** The game under preparation in this composer. */
    private RouletteGame game   = null;
    
    /** The player's total balance (including shown inBet). */
    private Amount balance  = new Amount(0L);
    
    /** The player's inBet balance. */
    private Amount inBet  = new Amount(0L);
    
    /** The maximum video capabilities of the machine. */
    private ScreenResolution res = new ScreenResolution(640, 480);
    
    /** The fullscreen flag. */
    private boolean fullscreen = false;
    
    /** Animation enabled (or single flash images?). */
    boolean animationEnabled = true;
    
    /** MIDI enabled (or rather WAVE sound?). */
    boolean midiEnabled = false;
        
    // End properties -------------------------------------------------------------
   
    // event listeners
    private transient Vector roulettePlayerListeners = new Vector();
    /**
     * MediaSequence targets whose play(this) is called by fireNextEvent after play has shown a
     * result.
     */
    private transient Vector nextListeners  = new Vector();
        
    // Components ---------------------------------------------------------------
    
    BorderLayout  rootLayout        = new BorderLayout();
    /**
     * Table surface; setMap installs the RouletteMap as its media map, and its children are placed
     * at fixed pixel positions by xYLayout2.
     */
    MediaPanel      mediaPanel          = new MediaPanel();
    ImageButton     makeGameButton      = new ImageButton();
    ImageLabel      nameLabel           = new ImageLabel();
    ImagePanel      balancePanel        = new ImagePanel();
    ImageLabel      balanceTitle        = new ImageLabel();
    ImageLabel      totalLabel          = new ImageLabel();
    ImageLabel      totalBalance        = new ImageLabel();
    ImageLabel      betLabel            = new ImageLabel();
    ImageLabel      betBalance          = new ImageLabel();
    ImageLabel      winLabel            = new ImageLabel();
    ImageLabel      winBalance          = new ImageLabel();
    /**
     * Absolute layout of balancePanel, used for the title and the three label/value rows.
     */
    XYLayout xYLayout1     = new XYLayout();
    ImageLabel      lastWinLabel        = new ImageLabel();
    ImageButton     optionsButton       = new ImageButton();
    ImageButton     helpButton          = new ImageButton();
    /**
     * Absolute layout of mediaPanel; the XYConstraints in jbInit place the buttons, labels,
     * history and wheel.
     */
    XYLayout xYLayout2     = new XYLayout();
    ImageButton     exitButton          = new ImageButton();
    ImageButton     clearButton         = new ImageButton();
    ImageButton     repeatButton        = new ImageButton();
    ImageLabel      moreCash            = new ImageLabel();
    /**
     * History of result labels; showResult appends one label per spin after the startNumber
     * placeholder.
     */
    ImageList       numberList          = new ImageList();
    FlowLayout flowLayout1    = new FlowLayout();
    ImageLabel      startNumber         = new ImageLabel();
    /**
     * Wheel animation; spinWheelPerformed uses it as the first step of the result sequence only
     * while animationEnabled is true, and setContext sets or clears its player.
     */
    SimpleVideoPlayer    wheel               = new SimpleVideoPlayer();
    
    // End components -----------------------------------------------------------

    /** Images of the result numbers; the last one stands for "no result". */
    private transient Image[] numImages = new Image[39];

    // Audios
    private transient SimpleAudioPlayer audioNumbers;
    /**
     * Colour, parity, call and win clips filled by setContext; when ctx.numSnd is null they are
     * set to new empty SimpleAudioPlayer objects instead.
     */
    private transient SimpleAudioPlayer audioRed;
    private transient SimpleAudioPlayer audioBlack;
    private transient SimpleAudioPlayer audioEven;
    private transient SimpleAudioPlayer audioOdd;
    private transient SimpleAudioPlayer audioRienNeVaPlus;
    private transient SimpleAudioPlayer audioFaitesVotreJeux;
    private transient SimpleAudioPlayer audioPlayerWins;
    
    /** The MIDI background track. */
    private transient SimpleAudioPlayer midiClip;
    
    /** Here we save the last game with bets in it. */
    private transient RouletteGame lastGame;
    
    /** The result of the last spin. */
    private transient RouletteResult result;
    
    /**
     * Countdown of status bar hints. setUsername sets it to 10 and each hint decrements it, so ten
     * hints are shown and after that the status bar is cleared with null.
     */
    private transient int nhelp;
    
    // Contruction, Initialization ----------------------------------------------
    
    /** Default Constructor.
     */
    public RouletteBean() {
        // Each of setController, setMap and setContext replaces a null argument with its own
        // default, so this gives a working bean with a new controller and a default context.
        this(null, null, null);
    }
    
    /** Full Constructor.
     * @param root the Frame that owns the Composer. Is needed for toggling fullscreen.
     * @param controller the controller verifying bets and spins of the user
     * @param ctx the user context for the composer GUI to operate in.
     */
    public RouletteBean(Frame root, RouletteController controller, RouletteContext ctx) {
        
        // init components
        try { jbInit(); }
        catch(Exception e) { e.printStackTrace(); }
        
        // Order matters: jbInit must have built mediaPanel and lastWinLabel, and setMap must
        // create rouletteMap before setContext hands it the coin and winner sprites.
        setController(controller);
        setMap(ctx);
        setContext(ctx);
        // root is read only by changeScreenMode; when it is null the frame is found by walking up
        // the parent chain.
        this.root = root;
    }
    
    /** Initialization of the components. */
    public void jbInit() throws Exception {
        
        // Every child below is placed at fixed coordinates in a 640 by 436 panel, so moving a
        // control means changing its XYConstraints in this method.
        mediaPanel.setLayout(xYLayout2);
        mediaPanel.setImage("roulette.jpg");
        mediaPanel.setEnableToggleSuper(false);
        mediaPanel.setDragEnabled(true);
        mediaPanel.setHighlightColor(Color.yellow);
        mediaPanel.setHighlightTransparancy(100);
        mediaPanel.setSoundHighlight("area.wav");
        mediaPanel.setPrefetchEnabled(true);
        mediaPanel.setSoundDrop("chipdrop.wav");
        mediaPanel.setSoundClick("click.au");

        makeGameButton.setImage("spin.gif");
        makeGameButton.setForeground(Color.yellow);
        makeGameButton.setEnableSizeChange(false);
        makeGameButton.setEnableToggleSuper(false);
        makeGameButton.setDoubleBuffer(true);
        // Button clicks go through the small adapter classes at the end of the file to the
        // package-private *_actionPerformed handlers.
        makeGameButton.addActionListener(new RouletteBean_makeGameButton_actionAdapter(this));
        nameLabel.setForeground(new Color(255, 222, 127));
        nameLabel.setFont(new Font("Dialog", 1, 16));
        nameLabel.setAlignment(1);

        balancePanel.setForeground(Color.orange);
        balancePanel.setFont(new Font("Dialog", 1, 11));
        balancePanel.setImage("balance.gif");
        balancePanel.setDoubleBuffer(true);
        balancePanel.setEnableImageChange(true);
        balancePanel.setEnableToggleSuper(false);
        optionsButton.setImage("options.gif");
        optionsButton.setForeground(new Color(127, 0, 0));
        optionsButton.setEnableToggleSuper(false);
        optionsButton.addActionListener(new RouletteBean_optionsButton_actionAdapter(this));
        helpButton.setImage("help.gif");
        helpButton.setForeground(new Color(127, 0, 0));
        helpButton.setEnableToggleSuper(false);
        helpButton.addActionListener(new RouletteBean_helpButton_actionAdapter(this));
        exitButton.setImage("quit.gif");
        exitButton.setForeground(new Color(127, 0, 0));
        exitButton.setDoubleBuffer(true);
        exitButton.setEnableToggleSuper(false);
        exitButton.addActionListener(new RouletteBean_exitButton_actionAdapter(this));
        clearButton.setImage("clear.gif");
        clearButton.setForeground(new Color(127, 0, 0));
        clearButton.setDoubleBuffer(true);
        clearButton.setEnableToggleSuper(false);
        clearButton.addActionListener(new RouletteBean_clearButton_actionAdapter(this));
        repeatButton.setImage("repeat.gif");
        repeatButton.setForeground(new Color(127, 0, 0));
        repeatButton.setDoubleBuffer(true);
        repeatButton.setEnableToggleSuper(false);
        moreCash.setImage("chipmore.gif");
        moreCash.setDoubleBuffer(true);
        moreCash.setEnableImageChange(true);
        // Starts disabled; setBalance enables it only when the chips shown on the table have been
        // capped below the available cash.
        moreCash.setEnabled(false);
        numberList.setLayout(flowLayout1);
        numberList.setFont(new Font("Dialog", 1, 10));
        numberList.setBackground(Color.black);
        numberList.setPreferredSize(new Dimension(39, 156));
        numberList.setDoubleBuffer(true);
        // The result history is given a capacity of 12 labels.
        numberList.setCapacity(12);
        ((ImagePanel)wheel).setImage("wheel.gif");
        startNumber.setForeground(Color.green);
        // Placeholder entry with the same 39 by 8 size as the labels that showResult adds later.
        startNumber.setText("--  --  --");
        startNumber.setPreferredSize(new Dimension(39, 8));
        startNumber.setAlignment(1);
        repeatButton.addActionListener(new RouletteBean_repeatButton_actionAdapter(this));
        balancePanel.setLayout(xYLayout1);
        balanceTitle.setForeground(new Color(255, 222, 127));
        balanceTitle.setFont(new Font("Dialog", 1, 14));
        balanceTitle.setText("Balance");
        balanceTitle.setAlignment(1);
        totalLabel.setForeground(new Color(255, 222, 127));
        totalLabel.setText("Available $");
        totalLabel.setAlignment(2);
        totalBalance.setForeground(new Color(255, 222, 127));
        totalBalance.setAlignment(2);
        totalBalance.setEnableSizeChange(false);
        totalBalance.setDoubleBuffer(true);
        betLabel.setForeground(new Color(255, 222, 127));
        betLabel.setAlignment(2);
        betLabel.setText("+ in Bet $");
        betBalance.setForeground(new Color(255, 222, 127));
        betBalance.setAlignment(2);
        betBalance.setEnableSizeChange(false);
        betBalance.setDoubleBuffer(true);
        winLabel.setForeground(new Color(0, 206, 0));
        winLabel.setAlignment(2);
        winLabel.setText("Win $");
        winLabel.setEnableSizeChange(false);
        winLabel.setEnabled(false);
        winBalance.setForeground(new Color(0, 206, 0));
        // Initial text only; renderAmount later writes values with "," as the thousands separator
        // and ".--" in place of cents.
        winBalance.setText("0,--");
        winBalance.setAlignment(2);
        winBalance.setEnableSizeChange(false);
        winBalance.setEnabled(false);
        winBalance.setDoubleBuffer(true);
        lastWinLabel.setForeground(Color.yellow);
        lastWinLabel.setFont(new Font("Dialog", 1, 12));
        lastWinLabel.setPreferredSize(new Dimension(69, 134));
        lastWinLabel.setEnableSizeChange(false);
        lastWinLabel.setDoubleBuffer(true);
        betBalance.setText("0,--");
        totalBalance.setText("0,--");
        this.setLayout(rootLayout);
        this.setBackground(Color.black);
        // main sizes its test frame from this size.
        this.setSize(new Dimension(640, 436));
        this.add(mediaPanel, BorderLayout.CENTER);
        mediaPanel.add(nameLabel, new XYConstraints(195, 7, 214, 18));
        mediaPanel.add(balancePanel, new XYConstraints(52, 329, -1, -1));
        balancePanel.add(balanceTitle, new XYConstraints(1, 1, 122, -1));
        balancePanel.add(totalLabel, new XYConstraints(1, 20, 69, -1));
        balancePanel.add(totalBalance, new XYConstraints(70, 20, 52, -1));
        balancePanel.add(betLabel, new XYConstraints(1, 36, 69, -1));
        balancePanel.add(betBalance, new XYConstraints(70, 36, 52, -1));
        balancePanel.add(winLabel, new XYConstraints(1, 52, 69, -1));
        balancePanel.add(winBalance, new XYConstraints(70, 52, 52, -1));
        mediaPanel.add(makeGameButton, new XYConstraints(180, 395, -1, -1));
        mediaPanel.add(lastWinLabel, new XYConstraints(0, 130, -1, -1));
        mediaPanel.add(optionsButton, new XYConstraints(554, 400, -1, -1));
        mediaPanel.add(helpButton, new XYConstraints(576, 363, -1, -1));
        mediaPanel.add(exitButton, new XYConstraints(580, 330, -1, -1));
        mediaPanel.add(clearButton, new XYConstraints(46, 404, -1, -1));
        mediaPanel.add(repeatButton, new XYConstraints(108, 404, -1, -1));
        mediaPanel.add(moreCash, new XYConstraints(139, 251, -1, -1));
        mediaPanel.add(numberList, new XYConstraints(5, 275, -1, -1));
        // startNumber is the first child of numberList, so the result labels appended by
        // showResult come after it.
        numberList.add(startNumber, null);
        mediaPanel.add(wheel, new XYConstraints(5, 3, -1, -1));
    } // jbInit
    
    // Members --------------------------------------------------------------------
    
    /** Sets controller to use with this panel.
     * This method registers and unregisters the corresponding listeners.
     * @param controller this controller will verify bets and spins of the user
     */
    public synchronized void setController(RouletteController controller) {
        
        // After this line controller is never null, and getController always returns a usable
        // controller.
        if(controller == null) controller = new RouletteController();
        
        // Unhooks the old controller in both directions before replacing it, so it neither
        // receives this bean's bet events nor delivers spin events here.
        if(this.controller != null) {
            removeRoulettePlayerListener  (this.controller);
            this.controller.removeRouletteControllerListener(this);
        }
        this.controller = controller;
        // Two-way wiring: the controller sends rien-ne-va-plus and spin events to this bean, and
        // this bean sends bet, game, cancel, cashier and exit events to the controller.
        controller.addRouletteControllerListener(this);
        addRoulettePlayerListener  (controller);
    }
    
    /** Queries controller to use with this panel.
     * @return controller the controller that is verifying bets and spins of the user
     */
    public synchronized RouletteController getController() {
        return controller;
    }
    
    /** Sets map to render in this panel.
     * This method registers and unregisters the corresponding listeners.
     * @param ctx the context whose corners define the map rendered as roulette field in the panel
     */
    public synchronized void setMap(RouletteContext ctx) {
        
        // A null context gives a default RouletteContext whose corner points define the map.
        if(ctx == null) ctx = new RouletteContext();
    
        // The old map stops calling this bean before it is replaced.
        if(rouletteMap != null) rouletteMap.removeRouletteMapListener(this);
        // The new map is built from the four corner points only. The coin and winner sprites are
        // given to it in setContext, so changing the map alone leaves them unset.
        rouletteMap = new RouletteMap (ctx.UL,ctx.LL,ctx.LR,ctx.UR);
        mediaPanel.setMediaMap(rouletteMap);
        rouletteMap.addRouletteMapListener(this);
    }
    
    /** Queries map that is to be rendered in this panel.
     * @return rouletteMap the map that is rendered as roulette field in the panel
     */
    public synchronized RouletteMap getMap() {
        return rouletteMap;
    }
    
    /** Sets the context.
     * This method initializes all resources for the requested context to be rendered by the panel.
     * @param ctx the context. defines the rendering and sound style of the bean
     */
    public synchronized void setContext(RouletteContext ctx) {
        
        // As in setMap, a null context becomes a default context, so ctx is never null afterwards.
        if(ctx == null) ctx = new RouletteContext();
        
        this.ctx = ctx;
        
        // Set coins
        Sprite[] coins = new Sprite[ctx.coinValues.length];
        
        // One sprite per coin value, named coinPrefix + value + coinType; with prefix "chip",
        // value 5 and type ".gif" this gives "chip5.gif". The highlight and disabled images add
        // their suffix to that per-value name, while the shadow image is shared by every value.
        for(int i = 0; i < ctx.coinValues.length; i++) {
            String name = ctx.coinPrefix + ctx.coinValues[i];
            ImageSprite sprite = new ImageSprite(name + ctx.coinType, this);
            if(ctx.coinShadow != null) sprite.setShadow(
            MediaLocator.loadImage(ctx.coinPrefix + ctx.coinShadow + ctx.coinType, this));
            if(ctx.coinHigh != null) sprite.setHighlight(
            MediaLocator.loadImage(name + ctx.coinHigh + ctx.coinType, this));
            if(ctx.coinDis != null) sprite.setDisabledImage(
            MediaLocator.loadImage(name + ctx.coinDis + ctx.coinType, this));
            // The sprite carries its coin value as an Integer.
            sprite.setValue(new Integer(ctx.coinValues[i]));
            coins[i] = sprite;
        }
        
        // The winner marker uses the same naming scheme with ctx.winner as its base, and its value
        // is 0.
        ImageSprite winner = new ImageSprite(ctx.winner + ctx.coinType, this);
        if(ctx.coinShadow != null) winner.setShadow(
        MediaLocator.loadImage(ctx.winner + ctx.coinShadow + ctx.coinType, this));
        if(ctx.coinHigh != null) winner.setHighlight(
        MediaLocator.loadImage(ctx.winner + ctx.coinHigh + ctx.coinType, this));
        if(ctx.coinDis != null) winner.setDisabledImage(
        MediaLocator.loadImage(ctx.winner + ctx.coinDis + ctx.coinType, this));
        winner.setValue(new Integer(0));
        
        // Needs rouletteMap to exist, which is why the constructor calls setMap first.
        rouletteMap.setCoins (coins);
        rouletteMap.setWinner(winner);
        
        // Initialize
        if(ctx.numType != null) {
            // Loads images 0 to 38 as numPrefix + i + numType. showResult indexes the array
            // directly by the result number, uses index 37 for the number shown as "00", and uses
            // the last index, 38, for a spin without result. When numType is null the array keeps
            // its earlier contents.
            for(int i = 0; i < numImages.length; i++) {
                numImages[i] = MediaLocator.loadImage(ctx.numPrefix + i + ctx.numType,
                        lastWinLabel, false);
            }
        }
        
        // With ctx.numSnd set, all eight clips are loaded. The numbers clip uses the suffix
        // ctx.numsSnd, the others ctx.numSnd. Otherwise every field is set to a new empty player.
        if(ctx.numSnd != null) {
            audioNumbers = MediaLocator.loadAudio(ctx.nums + ctx.numsSnd, this);
            audioRed     = MediaLocator.loadAudio(ctx.red  + ctx.numSnd, this);
            audioBlack   = MediaLocator.loadAudio(ctx.black+ ctx.numSnd, this);
            audioEven    = MediaLocator.loadAudio(ctx.even + ctx.numSnd, this);
            audioOdd     = MediaLocator.loadAudio(ctx.odd  + ctx.numSnd, this);
            audioRienNeVaPlus = MediaLocator.loadAudio(ctx.rien  + ctx.numSnd, this);
            audioFaitesVotreJeux = MediaLocator.loadAudio(ctx.faites + ctx.numSnd, this);
            audioPlayerWins   = MediaLocator.loadAudio(ctx.wins  + ctx.numSnd, this);
        }
        else {
            audioNumbers   = new SimpleAudioPlayer();
            audioRed       = new SimpleAudioPlayer();
            audioBlack     = new SimpleAudioPlayer();
            audioEven      = new SimpleAudioPlayer();
            audioOdd       = new SimpleAudioPlayer();
            audioRienNeVaPlus = new SimpleAudioPlayer();
            audioFaitesVotreJeux = new SimpleAudioPlayer();
            audioPlayerWins   = new SimpleAudioPlayer();
        }
        
        // Same pattern for the background MIDI track; playMidi still checks midiClip against null.
        if(ctx.midi != null) {
            midiClip = MediaLocator.loadAudio(ctx.midi, this);
        }
        else {
            midiClip = new SimpleAudioPlayer();
        }
        
        // A null video resource path sets a null player on the wheel.
        if(ctx.wheelVideo != null) {
            wheel.setPlayer(MediaLocator.getVideoResource(ctx.wheelVideo, this));
        } else {
            wheel.setPlayer(null);
        } 
        
        // re-synchronize the options with the new context
        RouletteOptionsDialog.restore(this);
    }
    /** Queries context for this panel.
     * @return ctx the context. defines the rendering and sound style of the bean
     */
    public synchronized RouletteContext getContext() {
        return ctx;
    }
    
    /** Sets balance of current player.
     * This method shows the balance in the panel as credited money.
     * @param balance the balance
     **/
    public synchronized void setBalance(Amount balance) {
        // A null balance leaves everything unchanged.
        if(balance == null) return;
        // Free dollars for chips: (balance - inBet) in cents divided by 100 and truncated, e.g.
        // 10000 - 2550 cents gives 74.
        int remainder = (int)((balance.getValue() - inBet.getValue())/USD_CENTS);
        
        if(remainder >= 0) {
            this.balance = (Amount)balance.clone();
            
            // Caps the chips shown. When free dollars exceed twice coinLimit times the largest
            // coin, the surplus largest coins are dropped and moreCash is lit. With coinLimit 10,
            // largest coin 100 and remainder 2550: 2550 > 2000, excess = 25 - 10 = 15, remainder =
            // 2550 - 1500 = 1050.
            if(remainder > ctx.coinLimit * 2 * ctx.coinValues[ctx.coinValues.length-1]) {
                int excess = remainder/ctx.coinValues[ctx.coinValues.length-1] - ctx.coinLimit;
                remainder -= excess * ctx.coinValues[ctx.coinValues.length-1];
                moreCash.setEnabled(true);
            }
            else moreCash.setEnabled(false);
            
            // The map receives the capped dollar amount; outOfCashPerformed later calls setBalance
            // again to top up chips from the held balance.
            rouletteMap.setCash(mediaPanel, remainder, false);
        }
        else {
            // Bets now exceed the balance, so the pending game is cleared first.
            // setRouletteGame(null) resets inBet and calls back into setBalance with the old
            // balance. It throws only when that old balance is below zero; in that case the
            // balance becomes zero and the clearing is retried.
            try {
                setRouletteGame(null);
                this.balance = (Amount)balance.clone();
            }
            catch(GameClientException ex) {
                Gameclient.showError(this, 
                "We do not accept a player with negative balance!", ex);
                this.balance = new Amount(0L);
                try { setRouletteGame(null); }
                catch(GameClientException ex1) {
                    Gameclient.showInternal(this, "Failed after negative balance!", ex1);
                }
            }
            // Recomputed because inBet was reset to zero in the block above.
            remainder = (int)((balance.getValue() - inBet.getValue())/USD_CENTS);
            
            if(remainder > ctx.coinLimit * 2 * ctx.coinValues[ctx.coinValues.length-1]) {
                int excess = remainder/ctx.coinValues[ctx.coinValues.length-1] - ctx.coinLimit;
                remainder -= excess * ctx.coinValues[ctx.coinValues.length-1];
                moreCash.setEnabled(true);
            }
            else moreCash.setEnabled(false);

            rouletteMap.setCash(mediaPanel, remainder, false);
        }
        // Shows balance minus inBet through renderAmount(balance, -1, inBet), e.g. 10000 and 2500
        // cents show "75.--".
        totalBalance.setText(renderAmount(this.balance, -1, inBet));
    }
    /** Queries balance of current player.
     * @return balance the balance
     */
    public synchronized Amount getBalance() {
        return balance;
    }
    
    /** Sets username for current player.
     * This method shows the name in the panel.
     * @param username the name
     */
    public synchronized void setUsername(String username) {
        // The name label shows whatever string is passed; the string is also compared in
        // balanceChangePerformed to filter events.
        this.username = username;
        nameLabel.setText(username);
        
        // Restarts the hint countdown; the first hint below already uses one of the ten.
        nhelp = 10;
        if(statusbar != null) {
            if(nhelp-- > 0)statusbar.showStatus(
            "Drag your bets (point to highlighted base of chips!), and press  [Spin]");
            else statusbar.showStatus(null);
        }
    }
    
    /** Queries username for current player.
     * @return username the name
     */
    public synchronized String getUsername() {
        return username;
    }
    
    /** Sets statusbar for messages in panel.
     * @param statusbar the statusbar client side.
     * @see DE.prileTo.game.client.Statusbar statusbar client side
     */
    public synchronized void setStatusbar(Statusbar statusbar) {
        this.statusbar = statusbar;
    }
    
    /** Queries statusbar for messages in panel.
     * @return statusbar the statusbar client side.
     * @see DE.prileTo.game.client.Statusbar statusbar client side
     */
    public synchronized Statusbar getStatusbar() {
        return statusbar;
    }
        
    /** Changes screen mode. */
    public void changeScreenMode(boolean entering) {
        // Acts only while the fullscreen flag is set; setFullscreen sets the flag before entering
        // and clears it only after leaving.
        if(!fullscreen) return; // fullscreen switching totally unavailable

        Frame f = root;
        if(f == null) {
            // Get frame. Beware of the problems with non local applets!!!
            Container c;
            // Without a given root, walks up the parent chain to the first Frame, and returns
            // without any change if there is none.
            for(c = this; !(c instanceof Frame) && c != null; c = c.getParent());
            if((f = (Frame)c) == null) return;
        }
        
        // The result of toFullScreenMode becomes the flag, so a failed switch leaves fullscreen
        // false, which setFullscreen then checks. Leaving does not touch the flag.
        if(entering) fullscreen = res.toFullScreenMode(f);
        else res.toWindowedMode(f);
    }
    
    /** Sets fullscreen mode of current video.
     * @param fullscreen the fullscreen flag
     */
    public synchronized void setFullscreen(boolean fullscreen) {
        
        // No change of state means no screen switch and no message.
        if(this.fullscreen == fullscreen) return;
        
        if(fullscreen) {
            // Set before the call because changeScreenMode returns at once while the flag is
            // false.
            this.fullscreen = true;
            changeScreenMode(true);
            // Still false here means toFullScreenMode did not succeed, and the user is told.
            if(!this.fullscreen) {
                Gameclient.showInfo(this, "Sorry, fullscreen mode is not available.\n\n" +
                "You need to install a newer Java Runtime.\n" +
                "JRE1.4 or newer is required.\n" +
                "Get it at http://java.sun.com/getjava .");
            }
        }
        else {
            // Switches back before clearing the flag, because changeScreenMode does nothing once
            // the flag is false.
            changeScreenMode(false);
            this.fullscreen = false;
        }
    }
    
    /** Queries fullscreen mode of current video.
     * @return fullscreen the fullscreen flag
     */
    public boolean isFullscreen() {
        return fullscreen;
    }
    
    /** Sets animation enabled flag of current player.
     * @param animationEnabled the animation enabled flag
     */
    public synchronized void setAnimationEnabled(boolean animationEnabled) {
        this.animationEnabled = animationEnabled;
    }
    
    /** Queries animation enabled flag of current player.
     * @return animationEnabled the animation enabled flag
     */
    public boolean isAnimationEnabled() {
        return animationEnabled;
    }
        
    /** Sets sound enabled flag of current player.
     * @param soundEnabled the sound enabled flag
     */
    public synchronized void setSoundEnabled(boolean soundEnabled) {
        // The sound flag lives in mediaPanel; every sound check in this bean reads
        // mediaPanel.isSoundEnabled().
        mediaPanel.setSoundEnabled(soundEnabled);
    }
    
    /** Queries sound enabled flag of current player.
     * @return soundEnabled the sound enabled flag
     */
    public boolean isSoundEnabled() {
        return mediaPanel.isSoundEnabled();
    }
        
    /** Sets MIDI enabled flag of current player.
     * @param midiEnabled the MIDI enabled flag
     */
    public synchronized void setMidiEnabled(boolean midiEnabled) {
        
        // Returning on an unchanged flag keeps a running loop from being restarted.
        if(this.midiEnabled == midiEnabled) return; // !
        
        // stop old
        if(this.midiEnabled) playMidi(false);
                
        // set the flag
        this.midiEnabled = midiEnabled;
        
        // start new (don't start if midiClip == null)
        if(this.midiEnabled) playMidi(true);
    }
    
    /** Queries MIDI enabled flag of current player.
     * @return midiEnabled the MIDI enabled flag
     */
    public boolean isMidiEnabled() {
        return midiEnabled;
    }
        
    /** Starts/stops MIDI play.
     * @param play start/stop flag
     */
    public synchronized void playMidi(boolean play) {
        // Because of this guard, setMidiEnabled stops the clip while the flag is still true and
        // starts it only after setting the flag.
        if(midiEnabled && midiClip != null) {
            if(play) midiClip.loop();
            else midiClip.stop();
        }
    }
    
    /** Sets game to be prepared in current player.
     * This method shows the game as placed bets in the panel.
     * @param game the game
     * @throws GameClientException if user has insufficient balance
     */
    public synchronized void setRouletteGame(RouletteGame game) throws GameClientException {
        
        // The balance check comes before any change of state: the held balance must not be smaller
        // than the game's total bet, and a null game counts as zero. On failure nothing shown or
        // stored changes.
        Amount totalBet = new Amount(0L);
        if(game != null) totalBet = game.getTotalBet();
        if(balance.isSmaller(totalBet))
            throw new GameClientException("Insufficient total balance for making requested game.");
        if(game == null) game = new RouletteGame();
        // A game already in preparation is reported as cancelled to the listeners before the new
        // one is drawn.
        if(this.game != null) fireCancelEvent();
      
        // During the rebuild this.game is null and inBet is zero; the new game is stored only at
        // the end.
        this.game = null;
        inBet          = new Amount(0L);
        rouletteMap.hideBet(mediaPanel, null, 0, 0);
        
        // Each bet is drawn on the map as class "RouletteBet" + name with its move and dollar
        // amount, and is then announced to the listeners as a new bet, so the controller receives
        // a repeated game bet by bet.
        for(Enumeration en = game.elements(); en.hasMoreElements(); ) {
            RouletteBet bet = (RouletteBet)en.nextElement();
            String rouletteBetClass = "RouletteBet" + bet.getName();
            int    move = bet.getMove();
            int    amount = (int)(bet.getAmount().getValue()/USD_CENTS);
            rouletteMap.showBet(mediaPanel, rouletteBetClass, move, amount);
            fireBetEvent(bet, false);
        }
        
        // inBet becomes the game's total; setBalance then redraws the free chips against that
        // total with the unchanged balance.
        inBet.add(totalBet);
        betBalance.setText(renderAmount(inBet));
        setBalance(balance);

        // The bean keeps the clone rather than the argument, so later bets added in betPerformed
        // go to the clone.
        this.game = (RouletteGame)game.clone();
    }
    /** Queries game to be prepared in current player.
     * @return game the game
     */
    public synchronized RouletteGame getRouletteGame() {
        return game;
    }
        
    /** Makes game shown in current player after result is determined.
     * This method fades out all losing bets in the panel.
     * @param result the result (<code>null</code> if no result could be obtained)
     * @return the total win
     */
    public synchronized Amount makeRouletteAfterResult(RouletteResult result)
            throws GameClientException {
        // Accumulates the net winnings of all winning bets in cents.
        Amount totalWin = new Amount(); // accumulate
        
        if(game != null) {
            for(Enumeration en = game.elements(); en.hasMoreElements(); ) {
                RouletteBet bet = (RouletteBet)en.nextElement();
                // A winning bet adds stake times (quote - 1), e.g. 1000 cents at quote 36 adds
                // 35000. A losing bet is faded out on the map. With a null result every bet takes
                // the losing branch.
                if(result != null && bet.isAWin(result)) { // win
                    Amount win = (Amount)bet.getAmount().clone();
                    win.multiplyBy(bet.getQuote() - 1);
                    totalWin.add(win);
                }
                else { // lose

                    String rouletteBetClass = "RouletteBet" + bet.getName();
                    int    move = bet.getMove();
                    int    amount = (int)(bet.getAmount().getValue()/USD_CENTS);
                    rouletteMap.hideBet(mediaPanel, rouletteBetClass, move, amount);
                }
            }
        }
        // The winner marker goes to the result number, and the map receives the total win in whole
        // dollars.
        if(result != null) {
            rouletteMap.setWinnerState(mediaPanel, result.getNumber(), true);
            int value = (int)(totalWin.getValue()/USD_CENTS);
            rouletteMap.makeWinCash(mediaPanel, value);
        }
        else {
            // Without a result the marker state is set with -1, and the map receives cash equal to
            // the game's total bet in dollars, or 0 when no game exists.
            rouletteMap.setWinnerState(mediaPanel, -1, true);
            int value = 0;
            if(game != null) value = (int)(game.getTotalBet().getValue()/USD_CENTS);
            rouletteMap.makeWinCash(mediaPanel, value);
        }
        
        return totalWin;
    }
    
    /** Adds the specified roulette listener to receive roulette events.
     * @param l the roulette listener
     */
    public void addRoulettePlayerListener(RoulettePlayerListener l) {
        roulettePlayerListeners.addElement(l);
    }
    
    /** Removes the specified roulette listener to receive roulette events.
     * @param l the roulette listener
     */
    public void removeRoulettePlayerListener(RoulettePlayerListener l) {
        roulettePlayerListeners.removeElement(l);
    }
    
    /**
     * Locks or unlocks spin, exit, clear and repeat; options and help stay usable all the time.
     */
    protected void enableComponents(boolean enable) {
        makeGameButton.setEnabled(enable);
        
        exitButton.setEnabled(enable);
        clearButton.setEnabled(enable);
        repeatButton.setEnabled  (enable);
    }
    
    // does not set listeners
    protected void showResult(RouletteResult result, Amount win) {

        // Called from play after makeRouletteAfterResult; the listeners for the next round are not
        // touched here.
        if(result != null) {
            
            // The win label and value are lit only for a positive win, and hideResult dims them
            // again.
            winBalance.setText(renderAmount(win));
            
            if(win.getValue() > 0) {
                winLabel.setEnabled    (true);
                winBalance.setEnabled  (true);
            }
            
            // Still uses the balance from before the spin, minus the bet.
            totalBalance.setText(renderAmount(balance, -1, inBet)); // old balance!
            
            // inBet is adjusted by the result's win minus the computed win and shown, then reset
            // to zero. E.g. inBet 1000, result win 36000 and win 35000 show "20.--".
            inBet.add(result.getWin());
            inBet.subtract(win);
            betBalance.setText(renderAmount(inBet));
            inBet = new Amount(0L);
            
            // The balance now comes from the result; totalBalance shows it only when hideResult
            // runs.
            balance = result.getBalance();
            
            // show result image
            String lastNumber = Integer.toString(result.getNumber());
            // Result number 37 is labelled "00"; any other number uses its decimal text.
            if(result.getNumber() == 37) lastNumber = "00";
            String winNumber = lastNumber;
            if(result.isRed ()) winNumber += " RED";
            if(result.isBlack()) winNumber += " BLACK";
            if(result.isEven()) winNumber += " EVEN";
            if(result.isOdd ()) winNumber += " ODD";
            if(result.isZero()) winNumber += " ZERO";
            // The image array is indexed by the result number, so the number must lie within 0 to
            // 38.
            lastWinLabel.setImageReference(numImages[result.getNumber()]);
            ImageLabel label = new ImageLabel();
            label.setPreferredSize(new Dimension(39, 8));
            label.setText(lastNumber);
            // Black is left aligned in light gray, zero centred in green and red right aligned in
            // red, so the history shows three columns. A number matching none of these keeps the
            // default look.
            if(result.isBlack()) {
                label.setForeground(Color.lightGray);
                label.setAlignment(0);
            }
            if(result.isZero()) {
                label.setForeground(Color.green);
                label.setAlignment(1);
            }
            if(result.isRed ()) {
                label.setForeground(Color.red);
                label.setAlignment(2);
            }
            // Appended after startNumber and the earlier results in the history list.
            numberList.add(label);                    
        }
        // no result could be obtained
        else {
            // Without a result the bet is dropped from the display, the full balance is shown as
            // available, and the history gets an orange "xx xx xx" entry with the last image.
            inBet         = new Amount(0L);
            betBalance.setText(renderAmount(inBet));

            totalBalance.setText(renderAmount(balance, -1, inBet));

            lastWinLabel.setImageReference(numImages[numImages.length - 1]);
            ImageLabel label = new ImageLabel();
            label.setPreferredSize(new Dimension(39, 8));
            label.setText("xx xx xx");
            label.setForeground(Color.orange);
            label.setAlignment(1);
            numberList.add(label);                    
        }
    }
    
    /**
     * Runs from outOfWinnerPerformed. It shows the balance stored by showResult and dims the win
     * display before setRouletteGame clears the bets.
     */
    protected void hideResult() {
        betBalance.setText(renderAmount(inBet));
        totalBalance.setText(renderAmount(balance, -1, inBet));
        winLabel.setEnabled    (false);
        winBalance.setEnabled  (false);
        lastWinLabel.setImageReference(null);
    }
    
    /**
     * Drops the cents and inserts one comma before the last three digits, e.g. 1234500 cents
     * becomes 12345 and then "12,345.--".
     */
    protected static String renderAmount(Amount amount) {
        int value = (int)(amount.getValue()/USD_CENTS);
        String show = Integer.toString(value);
        if(show.length() > 3) 
            show = show.substring(0, show.length() - 3) + "," +
            show.substring(show.length() - 3);
        show += ".--";
        return show;
    }

    /**
     * Computes amount + factor * add; the callers pass -1, which gives amount minus add.
     */
    protected static String renderAmount(Amount amount, int factor, Amount add) {
        Amount newAmount = new Amount(add);
        newAmount.multiplyBy(factor);
        newAmount.add(amount);
        return renderAmount(newAmount);
    }
    
    // RouletteMapListener interface ----------------------------------------------
    
    public void outOfCashPerformed(Object source, MediaPanel mpanel, int needAmount) {
        // Events from any map other than the current one are ignored.
        if(source != rouletteMap) return;
        
        int remainder = (int)((balance.getValue() - inBet.getValue())/USD_CENTS);
        // When the held balance covers the request, setBalance redraws the chips that the cap in
        // setBalance had held back.
        if(remainder >= needAmount) { // coins are bumped up next time balance changes!
            setBalance(balance); // bump up coins
        }
        else {
            // Otherwise the cashier is asked for at least 100 dollars, in cents: a need of 40
            // becomes 100, that is 10000 cents.
            if(needAmount < 100) needAmount = 100; // minimum $100
            Amount amount = new Amount(USD_CENTS*needAmount);
            fireGoCashierEvent(amount);
        }
    }
    
    public void betPerformed(Object source, MediaPanel mediaPanel,
            String rouletteBetClass, int move, int amount) {
        if(source != rouletteMap) return;
        
        // A negative amount means a bet is taken back, e.g. -25 cancels a 25 dollar bet.
        boolean cancel = amount < 0;
        if(cancel) amount = -amount;
        
        try {
            // the bet class is looked up by its name in the protocol package
            Class bet_c = this.getClass().getClassLoader().loadClass(
                    packprefix + rouletteBetClass);
            // The bet class needs a public no-argument constructor. A missing class, a failed cast
            // or another exception ends up in the catch below, and then inBet and the game stay
            // unchanged.
            RouletteBet bet = (RouletteBet)bet_c.newInstance();
            bet.setAmount(USD_CENTS*amount);
            bet.setMove(move);
            
            // The bet's own name must give back the class name the map used. A mismatch is
            // reported, but the bet is still processed.
            if(!rouletteBetClass.equals("RouletteBet" + bet.getName()))
                Gameclient.showInternal(this, "Inconsistent naming of bet", null);
            
            // inBet moves by the bet in cents both ways, and both labels are refreshed, so the
            // available amount shrinks as bets are placed.
            if(cancel) inBet.subtract(new Amount(USD_CENTS*amount));
            else inBet.add(new Amount(USD_CENTS*amount));
            betBalance.setText(renderAmount(inBet));
            totalBalance.setText(renderAmount(balance, -1, inBet));
            
            // as long as player has not yet received his result, he may change bets
            // problem: dragging - cancel - spin
            if(game == null) game = new RouletteGame();
            // The bean's game is created on the first bet after a reset and changes as bets are
            // added or taken back until a spin.
            if(cancel) game.remove(bet);
            else game.add(bet);
            // The controller and any other player listeners learn of each bet or cancellation
            // right away.
            fireBetEvent(bet, cancel);
        }
        catch(Exception ex) {
            Gameclient.showInternal(this, "The bet you tried to make is impossible", ex);
        }
    }
    
    // MediaSequence interface ----------------------------------------------------
    
    public void addNextListener(MediaSequence next) {
        nextListeners.addElement(next);
    }
    
    public void removeNextListener(MediaSequence next) {
        nextListeners.removeElement(next);
    }
    
    // fire events ... ------------------------------------------------------------
    
    protected void fireNextEvent() {
        Vector targets;
        // Each fire method copies its listener Vector under the lock and calls the targets outside
        // it, so a listener may add or remove listeners during dispatch.
        synchronized(this) {
            targets = (Vector)nextListeners.clone();
        }
        for(int i = 0; i < targets.size(); i++) {
            MediaSequence target = (MediaSequence)targets.elementAt(i);
            target.play(this);
        }
    }
    
    /**
     * Sends the game to be played to each player listener; makeGameButton_actionPerformed calls
     * it.
     */
    protected void fireMakeGameEvent(RouletteGame game) {
        Vector targets;
        synchronized(this) {
            targets = (Vector)roulettePlayerListeners.clone();
        }
        for(int i = 0; i < targets.size(); i++) {
            RoulettePlayerListener target = (RoulettePlayerListener)targets.elementAt(i);
            target.makeGamePerformed(this, game);
        }
    }
    
    /**
     * Used for map bets and for each bet redrawn by setRouletteGame; cancel marks a removed bet.
     */
    protected void fireBetEvent(RouletteBet bet, boolean cancel) {
        Vector targets;
        synchronized(this) {
            targets = (Vector)roulettePlayerListeners.clone();
        }
        for(int i = 0; i < targets.size(); i++) {
            RoulettePlayerListener target = (RoulettePlayerListener)targets.elementAt(i);
            target.betPerformed(this, bet, cancel);
        }
    }
    
    /**
     * setRouletteGame calls this whenever a game in preparation is replaced.
     */
    protected void fireCancelEvent() {
        Vector targets;
        synchronized(this) {
            targets = (Vector)roulettePlayerListeners.clone();
        }
        for(int i = 0; i < targets.size(); i++) {
            RoulettePlayerListener target = (RoulettePlayerListener)targets.elementAt(i);
            target.cancelPerformed(this);
        }
    }
    
    /**
     * outOfCashPerformed calls this with the cash amount requested, in cents.
     */
    protected void fireGoCashierEvent(Amount amount) {
        Vector targets;
        synchronized(this) {
            targets = (Vector)roulettePlayerListeners.clone();
        }
        for(int i = 0; i < targets.size(); i++) {
            RoulettePlayerListener target = (RoulettePlayerListener)targets.elementAt(i);
            target.goCashierPerformed(this, amount);
        }
    }
    
    /**
     * exitButton_actionPerformed calls this once abortDragging has returned true.
     */
    protected void fireExitEvent() {
        Vector targets;
        synchronized(this) {
            targets = (Vector)roulettePlayerListeners.clone();
        }
        for(int i = 0; i < targets.size(); i++) {
            RoulettePlayerListener target = (RoulettePlayerListener)targets.elementAt(i);
            target.exitPerformed(this);
        }
    }
    
    // RouletteControllerListener interface ---------------------------------------
    
    public synchronized void rienNeVaPlusPerformed(Object source) {
        // The announcement plays only with sound on and a loaded clip.
        if(mediaPanel.isSoundEnabled() && audioRienNeVaPlus != null)
            audioRienNeVaPlus.playToEnd();
        // Bets and buttons stay locked: play re-enables the map, and only outOfWinnerPerformed
        // re-enables the buttons.
        enableComponents(false);
        mediaPanel.setEnabled(false);
    }
    
    public synchronized void spinWheelPerformed(Object source, RouletteResult result) {
        // Stored for play, which reads it and then clears it.
        this.result = result;
        
        SimpleVideoPlayer   video = null;
        SimpleAudioPlayer    audioNumber = null;
        SimpleAudioPlayer    audioColor = null;
        SimpleAudioPlayer    audioType = null;
        SimpleAudioPlayer    audioWins = null;

        if(result != null) {

            boolean wins = false;
            // True if any bet of the current game wins; it decides only whether the win
            // announcement is added.
            if(game != null) {
                for(Enumeration en = game.elements(); en.hasMoreElements(); ) {
                    RouletteBet bet = (RouletteBet)en.nextElement();
                    if(bet.isAWin(result)) {
                        wins = true;
                        break;
                    }
                }
            }

            // Only with animation on does the wheel video head the sequence.
            if(isAnimationEnabled()) video = wheel;

            if(mediaPanel.isSoundEnabled()) {
                // select the announcement of the number within the numbers clip
                long ms = 1000000;
                int n =result.getNumber();
                audioNumber = audioNumbers;
                audioNumber.setFrom(n*1000*ms - 300*ms);
                audioNumber.setTo  ((n+1)*1000*ms - 100*ms);
            }

            // Each optional clip is chosen only while sound is enabled; a result that is neither
            // red nor black, or neither even nor odd, leaves that clip null.
            if(mediaPanel.isSoundEnabled() && result.isRed())  audioColor = audioRed;
            if(mediaPanel.isSoundEnabled() && result.isBlack()) audioColor = audioBlack;
            if(mediaPanel.isSoundEnabled() && result.isEven()) audioType = audioEven;
            if(mediaPanel.isSoundEnabled() && result.isOdd())  audioType = audioOdd;
            if(mediaPanel.isSoundEnabled() && wins) audioWins = audioPlayerWins;

            // chaining
            if(audioColor != null && audioType  != null)   audioColor.addNextListener(audioType);
            // Chain order is video, number, colour, type; each link is made only when both
            // neighbours exist.
            if(audioNumber != null && audioColor  != null)  audioNumber.addNextListener(audioColor);
            if(video != null && audioNumber != null)  video.addNextListener(audioNumber);
            // The win announcement is attached after the last existing clip of type, colour,
            // number and video, in that order of preference.
            if(audioWins  != null) {
                if(audioType  != null) audioType.addNextListener(audioWins);
                else if(audioColor  != null) audioColor.addNextListener(audioWins);
                else if(audioNumber != null) audioNumber.addNextListener(audioWins);
                else if(video != null) video.addNextListener(audioWins);
            }

            // start
            if(video != null) {
                // The bean listens on the video so that play is called with the video as previous;
                // play then detaches itself from it.
                video.addNextListener(this);
                video.play();
            }
            else if(audioNumber != null) {
                // Without video, settlement runs through play(null) right after the number clip is
                // started.
                audioNumber.play();
                play(null);
            }
            else {
                play(null);
            }
        }
        else play(null);
    }
    
    public synchronized void play(MediaSequence previous) {
        
        // Removes itself from the video so the next spin, which adds it again, does not register
        // it twice.
        if(previous != null) previous.removeNextListener(this);
        
        try {
            // Settles the bets and updates the display; a GameClientException is reported, and the
            // state below is still reset.
            Amount win = makeRouletteAfterResult(result);
            showResult(result, win);
        }
        catch(GameClientException ex) {
            Gameclient.showInternal(this, "RouletteBean.play", ex);
        }
        
        // Only a game with a nonzero total bet becomes lastGame, which the repeat button replays.
        if(game != null && game.getTotalBet().getValue() != 0) lastGame = game;
        // Clearing game and result makes the next bet start a new game.
        game = null;
        result = null;
        
        // The map is enabled again so the player can click, but the buttons stay locked until
        // outOfWinnerPerformed.
        mediaPanel.setEnabled(true);
        
        if(statusbar != null) {
            if(nhelp-- > 0)statusbar.showStatus(
            "Click anywhere on screen to continue... (except onto disabled buttons)");
            else statusbar.showStatus(null);
        }
        // The next-sequence listeners run only after the result has been shown.
        fireNextEvent();
    }
    
    public void outOfWinnerPerformed(Object source, MediaPanel mediaPanel) {
        
        // The parameter mediaPanel hides the field of the same name, so the sound check below asks
        // the panel passed in by the map.
        if(source != rouletteMap) return;
        
        try {
            // Shows the balance from the result first, then clears the bets; setRouletteGame(null)
            // also calls setBalance to redraw the chips.
            hideResult();
            setRouletteGame(null);
        }
        catch(GameClientException ex) {
            Gameclient.showInternal(this, "RouletteBean.outOfWinnerPerformed", ex);
        }
        
        // Ends the round started by rienNeVaPlusPerformed, and bets can be placed again.
        enableComponents(true);
        
        if(mediaPanel.isSoundEnabled() && audioFaitesVotreJeux != null)
            audioFaitesVotreJeux.play();
        
        if(statusbar != null) {
            if(nhelp-- > 0)statusbar.showStatus(
            "Drag your bets (point to highlighted base of table!), and press  [Spin]");
            else statusbar.showStatus(null);
        }
    }
    
    // ----------------------------------------------------------------------------
    
    // RoulettePlayerListener interface -------------------------------------------
    
    public void balanceChangePerformed(Object source, String username, Amount amount) {
        
        // Balance changes for other users are ignored; the match is by exact username string.
        if(!this.username.equals(username)) return;

        // setBalance is already synchronized, so this block only holds the same lock around it.
        synchronized(this) {
            setBalance(amount);
        }
    }
    
    public void playerBetPerformed(Object source, String username, RouletteBet bet, boolean cancel) {
        
        // Bets of this player return here, and bets of other players cause no action either.
        if(this.username.equals(username)) return;
    }
    
    // cancelPerformed, makeGamePerformed, goCashierPerformed, exitPerformed ignored
    
    public static void main(String[] args) {
        // Stand-alone test: the default constructor gives a new controller and default context.
        RouletteBean bean = new RouletteBean();
        BorderLayout borderLayout = new BorderLayout();
        Frame  frame  = new DecoratedFrame();
        
        frame.setLayout(borderLayout);
        frame.setTitle("Bean Test Container");
        frame.add(bean, BorderLayout.CENTER);
        // The frame is sized to 640 by 480, then to the bean's 640 by 436 from jbInit.
        frame.setSize(new Dimension(640, 480));
        frame.setSize(bean.getSize());
        frame.validate();
        frame.setLocation(0, 0);
        frame.setVisible(true);
    }
    
    // button handlers:
    
    void makeGameButton_actionPerformed(ActionEvent e) {
        // Ignored while a chip is being dragged. An empty game is created when no bet was made, so
        // the listeners always receive a game.
        if(mediaPanel.isDragging()) return; // drag&drop in progress
        if(game == null) game = new RouletteGame();
        fireMakeGameEvent(game);
    }

    void exitButton_actionPerformed(ActionEvent e) {
        // Exits only after abortDragging returns true.
        if(!mediaPanel.abortDragging()) return;
        fireExitEvent();
    }

    void clearButton_actionPerformed(ActionEvent e) {
        if(!mediaPanel.abortDragging()) return; // drag&drop in progress
        // With a null game the total bet is zero, so this throws only when the held balance is
        // below zero.
        try {
            // Balance unchanged.
            setRouletteGame(null);
        }
        catch(GameClientException ex) {
            Gameclient.showInternal(this, "Bets could not be cleared.", ex);
        }
    }

    // repeat bets
    void repeatButton_actionPerformed(ActionEvent e) {
        if(!mediaPanel.abortDragging()) return;
        // Replays the last game with a stake; setRouletteGame throws before any change when the
        // balance is smaller than its total, and the user is warned.
        if(lastGame != null) {
            try { setRouletteGame(lastGame); }
            catch(GameClientException ex) {
                Gameclient.showWarning(this, "You do not have enough money left to " +
                "repeat your game!", null);
            }
        }
    }

    void optionsButton_actionPerformed(ActionEvent e) {
        // The dialog's owner is the nearest enclosing Frame, or null when there is none.
        Component frame = this;
        while(frame != null && !(frame instanceof Frame)) frame = frame.getParent();
        
        RouletteOptionsDialog rd = new RouletteOptionsDialog(
                this, (Frame)frame, "Roulette Options", true);
        
        // manually centralize the dialog
        Dimension ssz = Toolkit.getDefaultToolkit().getScreenSize();
        Dimension fsz = rd.getSize();
        // Clamps the dialog size to the screen before centring, e.g. 640 by 480 on an 800 by 600
        // screen is placed at (80, 60).
        if(fsz.height > ssz.height) fsz.height = ssz.height;
        if(fsz.width > ssz.width) fsz.width = ssz.width;
        rd.setLocation((ssz.width - fsz.width)/2, (ssz.height - fsz.height)/2);
        rd.show();
    }

    void helpButton_actionPerformed(ActionEvent e) {
        // Leaves fullscreen before the help file is shown; the fullscreen flag is not changed
        // here.
        changeScreenMode(false);
        ApplicationContext.showFile(ctx.rouletteHelp, Installer.PREFIX);
    }
}

/**
 * Each adapter class forwards a button's actionPerformed to the matching package-private handler
 * of the bean; jbInit creates and registers one per button.
 */
class RouletteBean_optionsButton_actionAdapter implements java.awt.event.ActionListener {
    RouletteBean adaptee;

    RouletteBean_optionsButton_actionAdapter(RouletteBean adaptee) {
        this.adaptee = adaptee;
    }
    public void actionPerformed(ActionEvent e) {
        adaptee.optionsButton_actionPerformed(e);
    }
}

/**
 * Forwards help button clicks to helpButton_actionPerformed.
 */
class RouletteBean_helpButton_actionAdapter implements java.awt.event.ActionListener {
    RouletteBean adaptee;

    RouletteBean_helpButton_actionAdapter(RouletteBean adaptee) {
        this.adaptee = adaptee;
    }
    public void actionPerformed(ActionEvent e) {
        adaptee.helpButton_actionPerformed(e);
    }
}

/**
 * Forwards repeat button clicks to repeatButton_actionPerformed.
 */
class RouletteBean_repeatButton_actionAdapter implements java.awt.event.ActionListener {
    RouletteBean adaptee;

    RouletteBean_repeatButton_actionAdapter(RouletteBean adaptee) {
        this.adaptee = adaptee;
    }
    public void actionPerformed(ActionEvent e) {
        adaptee.repeatButton_actionPerformed(e);
    }
}

/**
 * Forwards clear button clicks to clearButton_actionPerformed.
 */
class RouletteBean_clearButton_actionAdapter implements java.awt.event.ActionListener {
    RouletteBean adaptee;

    RouletteBean_clearButton_actionAdapter(RouletteBean adaptee) {
        this.adaptee = adaptee;
    }
    public void actionPerformed(ActionEvent e) {
        adaptee.clearButton_actionPerformed(e);
    }
}

/**
 * Forwards exit button clicks to exitButton_actionPerformed.
 */
class RouletteBean_exitButton_actionAdapter implements java.awt.event.ActionListener {
    RouletteBean adaptee;

    RouletteBean_exitButton_actionAdapter(RouletteBean adaptee) {
        this.adaptee = adaptee;
    }
    public void actionPerformed(ActionEvent e) {
        adaptee.exitButton_actionPerformed(e);
    }
}

/**
 * Forwards spin button clicks to makeGameButton_actionPerformed, which hands the game to the
 * listeners.
 */
class RouletteBean_makeGameButton_actionAdapter implements java.awt.event.ActionListener {
    RouletteBean adaptee;

    RouletteBean_makeGameButton_actionAdapter(RouletteBean adaptee) {
        this.adaptee = adaptee;
    }
    public void actionPerformed(ActionEvent e) {
        adaptee.makeGameButton_actionPerformed(e);
    }
}
