/*
 * Hosts the roulette game inside the client's root frame. It builds a RouletteBean with a new
 * context and controller and lets the bean fill the panel. If that fails in any way, it shows an
 * installation message with a button back to the welcome view instead. enableScreen and
 * disableScreen are the GameScreen hooks: enabling links the controller and bean to the logged-in
 * client and starts screen mode and music, and disabling stops both. When bean is null, neither
 * hook touches the game.
 */
package DE.prileTo.game.roulette;

import DE.prileTo.game.client.GameScreen;
import DE.prileTo.game.client.Gameclient;
import DE.prileTo.game.client.Rootframe;
import DE.prileTo.game.protocol.Amount;
import DE.prileTo.util.ApplicationContext;

import java.awt.BorderLayout;
import java.awt.Button;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.Panel;
import java.awt.TextArea;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

public class RouletteScreen extends Panel implements GameScreen
{
    BorderLayout coverAll = new BorderLayout();
    RouletteContext context;
    RouletteController controller;
    TextArea message = new TextArea();
    Button messageBackButton = new Button();
    public RouletteBean bean;
    private Rootframe root;
    
    /**
     * RouletteScreen
     */
    public RouletteScreen()
    {
        // Without a root frame the controller is built with no client, and enableScreen always
        // returns false.
        this(null);
    }
    
    /**
     * RouletteScreen
     * 
     * @param root Rootframe
     */
    public RouletteScreen(Rootframe root)
    {
        this.root = root;
        // In a new instance both fields are still null at this point, so a fresh context and
        // controller are created.
        if (context == null) context = new RouletteContext();
        context.coinDis = null;
        if (controller == null) {
            if (root != null)
                controller = new RouletteController(root.client);
            else
                controller = new RouletteController(); }
        try {
            bean = new RouletteBean(root, controller, context);
            jbInit();
        }
        catch (Throwable t) {
            t.printStackTrace();
            bean = null;
            jbInitB();
            ApplicationContext.getApplicationContext().showDocument(
                "http://java.sun.com/products/java-media/jmf/index.html");
        }
    }
    
    /**
     * jbInit
     */
    public void jbInit() throws Exception
    {
        setLayout(coverAll);
        setBackground(Color.black);
        setSize(new Dimension(640, 436));
        add(bean, BorderLayout.CENTER);
    }
    
    /**
     * Text for the fallback screen built by jbInitB.
     */
    final static String installError = "\n\n\n" +
        "\t" + "Incomplete Installation! " + "\n\n\n" +
        "\t" + "Most likely, the Java Media Framework is not installed... " + "\n" +
        "\t" + "Please, do as advised and install it now. " + "\n" +
        "\t" + "You may download it here for free: " + "\n\n" +
        "\t" + "\t" + "http://java.sun.com/products/java-media/jmf/index.html" + "\n\n" +
        "\t" + "Please, select the 'Windows Performance Pack' (5MB)," + "\n" +
        "\t" + "version 2.1.1a or higher for full gaming pleasure. " + "\n\n" +
        "\t" + "For now, the roulette playing hall remains closed.";
    
    /**
     * jbInitB
     */
    public void jbInitB()
    {
        message.setBackground(new Color(64, 118, 64));
        message.setEditable(false);
        message.setFont(new Font("Dialog", Font.BOLD, 14));
        message.setSelectionEnd(0);
        message.setSelectionStart(0);
        message.setText(installError);
        messageBackButton.setBackground(new Color(64, 118, 64));
        messageBackButton.setFont(new Font("Dialog", Font.BOLD, 14));
        messageBackButton.setForeground(Color.yellow);
        messageBackButton.setLabel("Back to the lobby");
        messageBackButton.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                messageBackButton_actionPerformed(e);
            }
        });
        setLayout(coverAll);
        setBackground(new Color(64, 118, 64));
        setSize(new Dimension(640, 436));
        add(message, BorderLayout.CENTER);
        add(messageBackButton, BorderLayout.SOUTH);
    }
    
    /**
     * enableScreen
     * 
     * @param client Gameclient
     * @return boolean
     */
    public boolean enableScreen(Gameclient client)
    {
        // Returns false, refusing the switch, when there is no root frame or client, or when the
        // client has no balance or username yet. Returns true at once when only the fallback
        // message is shown.
        if (root == null) return false;
        if (client == null) return false;
        if (bean == null) return true;
        Amount balance = client.getBalance();
        String newuser = client.getUsername();
        if (balance == null || newuser == null) return false;
        
        controller.setGameclient(client);
        bean.setStatusbar(root.statusbar);
        String olduser = bean.getUsername();
        bean.setUsername(newuser);
        bean.setBalance(balance);
        // Usernames are compared by reference. When they differ, the bean's current game is reset,
        // and a failure there is reported but the screen is still enabled.
        if (bean.getUsername() != olduser) try {
            bean.setRouletteGame(null); }
        catch (Exception ex) {
            Gameclient.showError(this,
               "Your game could not be initialized!", ex); }
        bean.changeScreenMode(true);
        bean.playMidi(true);
        
        return true;
    }
    
    /**
     * disableScreen
     */
    public void disableScreen()
    {
        // Music is stopped before screen mode is left, the reverse of the order in enableScreen.
        if (bean != null) {
            bean.playMidi(false);
            bean.changeScreenMode(false); }
    }
    
    /**
     * messageBackButton_actionPerformed
     * 
     * @param e ActionEvent
     */
    void messageBackButton_actionPerformed(ActionEvent e)
    {
        // Does nothing when the screen was built without a root frame.
        if (root != null) root.showWelcome();
    }
}
