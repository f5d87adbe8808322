/*
 * Lets the player change the roulette settings on a RouletteBean and keeps them in a preferences
 * file. The settings are effects, drag mode, highlighting and screen mode. The constructor copies
 * the bean's current settings into cached fields and shows them through model2View. OK runs
 * view2Model, which pushes the checkbox choices to both the bean and the cache, and then save
 * writes the cache to the file. Cancel or closing the window only resets the checkboxes from the
 * cache. The static restore reads the same file and applies it to a bean without opening a dialog,
 * so save and restore must keep the same field order.
 */
package DE.prileTo.game.roulette;

import DE.prileTo.game.client.Gameclient;
import DE.prileTo.game.client.Installer;
import DE.prileTo.util.ApplicationContext;

import borland.jbcl.control.GroupBox;
import borland.jbcl.layout.XYConstraints;
import borland.jbcl.layout.XYLayout;

import java.awt.Button;
import java.awt.Checkbox;
import java.awt.CheckboxGroup;
import java.awt.Color;
import java.awt.Dialog;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.Frame;
import java.awt.GridLayout;
import java.awt.Panel;
import java.awt.Rectangle;
import java.awt.event.ActionEvent;
import java.awt.event.WindowEvent;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.ObjectInput;
import java.io.ObjectInputStream;
import java.io.ObjectOutput;
import java.io.ObjectOutputStream;

public class RouletteOptionsDialog
    extends Dialog
{
    /**
     * Color used for the outline highlight style, both when the player chooses it and when restore
     * reads a value of 100 or more.
     */
    private static final Color border = Color.yellow;
    Panel optionsPanel = new Panel();
    GroupBox animationBox = new GroupBox();
    XYLayout xYLayout1 = new XYLayout();
    Checkbox animation = new Checkbox();
    Checkbox sound = new Checkbox();
    Checkbox midi = new Checkbox();
    GridLayout gridLayout1 = new GridLayout();
    GroupBox highlightBox = new GroupBox();
    CheckboxGroup highlightGroup = new CheckboxGroup();
    Checkbox outline = new Checkbox();
    Checkbox transparent = new Checkbox();
    Checkbox off = new Checkbox();
    GridLayout gridLayout2 = new GridLayout();
    Button okButton = new Button();
    Button cancelButton = new Button();
    Button helpButton = new Button();
    GroupBox dragBox = new GroupBox();
    CheckboxGroup dragGroup = new CheckboxGroup();
    Checkbox traditional = new Checkbox();
    Checkbox autodrag = new Checkbox();
    Checkbox autodrop = new Checkbox();
    GridLayout gridLayout3 = new GridLayout();
    GroupBox screenbox = new GroupBox();
    CheckboxGroup screenGroup = new CheckboxGroup();
    Checkbox window = new Checkbox();
    Checkbox fullscreen = new Checkbox();
    GridLayout gridLayout4 = new GridLayout();
    /**
     * Brought to the front after the dialog closes through OK or Cancel.
     */
    protected Frame parent;
    private RouletteBean bean;
    /**
     * Holds the last applied settings, which are exactly the values save writes. These fields are
     * marked transient, so default serialization of the dialog leaves them out.
     */
    private transient boolean animOn, soundOn, midiOn, autoDrag, autoRepeat;
    /**
     * Highlighting is encoded as one int: -1 means off, 0 to 99 the Flash style and 100 or more
     * the Outline style. The dialog itself only ever produces -1, 80 or 100.
     */
    private transient int transparancy;
    private transient boolean fullScreen;
    
    /**
     * RouletteOptionsDialog
     * 
     * @param bean RouletteBean
     * @param frame Frame
     * @param title String
     * @param modal boolean
     */
    public RouletteOptionsDialog(RouletteBean bean, Frame frame,
                                 String title, boolean modal)
    {
        super(frame,title,modal);
        parent = frame;
        this.bean = bean;
        // A failure while building the layout is printed and swallowed, so the dialog still exists
        // and the settings below are still read from the bean.
        try {
            jbInit();
            add(optionsPanel);
            pack();
        }
        catch (Exception e) {
            e.printStackTrace();}
        
        animOn = bean.isAnimationEnabled();
        soundOn = bean.isSoundEnabled();
        midiOn = bean.isMidiEnabled();
        autoDrag = bean.mediaPanel.isAutoDrag();
        autoRepeat = bean.mediaPanel.isAutoRepeat();
        // Disabled highlighting is cached as -1 instead of the bean's transparency, so model2View
        // selects Off.
        transparancy = bean.mediaPanel.isHighlightEnabled() ?
                       bean.mediaPanel.getHighlightTransparancy() : -1;
        fullScreen = bean.isFullscreen();
        // Must run after the cache is filled, because the checkbox states set in jbInit are only
        // placeholders.
        model2View();
    }
    
    /**
     * Creates the four option groups and the three buttons and places them on a fixed-coordinate
     * layout. Radio behavior comes from the CheckboxGroups. Each button and the window close are
     * routed through the adapter classes to the handlers below.
     */
    public void jbInit() throws Exception
    {
        optionsPanel.setForeground(Color.yellow);
        optionsPanel.setBackground(new Color(0, 63, 0));
        optionsPanel.setSize(new Dimension(400, 374));
        // These bounds replace the size set on the line above, giving 440 by 424, the same as the
        // XYLayout size.
        optionsPanel.setBounds(new Rectangle(10, 10, 440, 424));
        xYLayout1.setHeight(424);
        xYLayout1.setWidth(440);
        optionsPanel.setLayout(xYLayout1);
        animationBox.setLayout(gridLayout1);
        animationBox.setForeground(Color.lightGray);
        animationBox.setLabel(" Effects ");
        animation.setState(true);
        animation.setLabel("Animation");
        sound.setState(true);
        sound.setLabel("Sound");
        midi.setState(true);
        midi.setLabel("Music");
        highlightBox.setLayout(gridLayout2);
        highlightBox.setForeground(Color.lightGray);
        highlightBox.setLabel(" Highlighting ");
        outline.setLabel("Outline");
        outline.setCheckboxGroup(highlightGroup);
        transparent.setLabel("Flash");
        transparent.setCheckboxGroup(highlightGroup);
        off.setLabel("Off");
        off.setCheckboxGroup(highlightGroup);
        okButton.setBackground(new Color(95, 0, 0));
        okButton.setFont(new Font("Dialog", 1, 12));
        okButton.setLabel("OK");
        okButton.addActionListener(new RouletteOptionsDialog_okButton_actionAdapter(this));
        cancelButton.setBackground(new Color(95, 0, 0));
        cancelButton.setFont(new Font("Dialog", 1, 12));
        cancelButton.setLabel("Cancel");
        cancelButton.addActionListener(new RouletteOptionsDialog_cancelButton_actionAdapter(this));
        helpButton.setBackground(new Color(95, 0, 0));
        helpButton.setFont(new Font("Dialog", 1, 12));
        helpButton.setLabel("Help");
        dragBox.setLayout(gridLayout3);
        dragBox.setForeground(Color.lightGray);
        dragBox.setLabel(" Drag mode ");
        traditional.setLabel("Traditional");
        traditional.setCheckboxGroup(dragGroup);
        autodrag.setLabel("Auto Drag");
        autodrag.setCheckboxGroup(dragGroup);
        autodrop.setLabel("Auto Drag & Drop");
        autodrop.setCheckboxGroup(dragGroup);
        screenbox.setLayout(gridLayout4);
        screenbox.setForeground(Color.lightGray);
        screenbox.setLabel(" Screen mode ");
        window.setLabel("Window");
        window.setCheckboxGroup(screenGroup);
        fullscreen.setLabel("Fullscreen");
        fullscreen.setCheckboxGroup(screenGroup);
        helpButton.addActionListener(new RouletteOptionsDialog_helpButton_actionAdapter(this));
        addWindowListener(new RouletteOptionsDialog_this_windowAdapter(this));
        // Constraints are x, y, width, height. The groups are 60 high and start 76 apart (40, 116,
        // 192, 268), which leaves a 16 pixel gap, and the buttons sit below them at 344.
        optionsPanel.add(animationBox, new XYConstraints(33, 40, 372, 60));
        animationBox.add(animation, null);
        animationBox.add(sound, null);
        animationBox.add(midi, null);
        optionsPanel.add(dragBox, new XYConstraints(33, 116, 372, 60));
        dragBox.add(traditional, null);
        dragBox.add(autodrag, null);
        dragBox.add(autodrop, null);
        optionsPanel.add(highlightBox, new XYConstraints(33, 192, 372, 60));
        highlightBox.add(outline, null);
        highlightBox.add(transparent, null);
        highlightBox.add(off, null);
        optionsPanel.add(screenbox, new XYConstraints(33, 268, 268, 60));
        screenbox.add(window, null);
        screenbox.add(fullscreen, null);
        optionsPanel.add(okButton, new XYConstraints(40, 344, 80, 40));
        optionsPanel.add(cancelButton, new XYConstraints(180, 344, 80, 40));
        optionsPanel.add(helpButton, new XYConstraints(320, 344, 80, 40));
    }
    
    /**
     * Writes the seven cached values, not the checkbox states, so it must run after view2Model.
     * Any failure is shown as a warning with this dialog as parent.
     */
    public void save()
    {
        try {
            FileOutputStream f = new
                FileOutputStream(Installer.PREFIX+bean.ctx.roulettePrefs);
            // The inner finally closes the file even when creating the object stream or a write
            // fails.
            try {
                ObjectOutput s = new ObjectOutputStream(f);
                // Order and types here must match the reads in restore exactly: five booleans, one
                // int, then one boolean.
                s.writeBoolean(animOn);
                s.writeBoolean(soundOn);
                s.writeBoolean(midiOn);
                s.writeBoolean(autoDrag);
                s.writeBoolean(autoRepeat);
                s.writeInt(transparancy);
                s.writeBoolean(fullScreen);
                s.close();
            } finally {
                f.close();
            }
        }
        catch (Exception e) {
            Gameclient.showWarning(this,
                 "Could not save roulette preferences!",e);}
    }
    
    /**
     * restore
     * 
     * @param bean RouletteBean
     */
    public static void restore(RouletteBean bean)
    {
        // Each default is the bean's current setting, except music, which defaults to on. A value
        // not read from the file keeps its default. For example, a file that ends after the third
        // boolean applies those three values and the defaults for the other four.
        boolean animOn = bean.isAnimationEnabled();
        boolean soundOn = bean.isSoundEnabled();
        boolean midiOn = true;
        boolean autoDrag = bean.mediaPanel.isAutoDrag();
        boolean autoRepeat = bean.mediaPanel.isAutoRepeat();
        int transparancy = bean.mediaPanel.isHighlightEnabled() ?
                               bean.mediaPanel.getHighlightTransparancy() : -1;
        boolean fullScreen = bean.isFullscreen();
        // Becomes true only once the file is open. A missing file therefore falls back to the
        // defaults silently, while a read error after opening shows a warning.
        boolean fok = false;
        
        try {
            FileInputStream f = new
                FileInputStream(Installer.PREFIX+bean.ctx.roulettePrefs);
            fok = true;
            try {
                ObjectInput s = new ObjectInputStream(f);
                animOn = s.readBoolean();
                soundOn = s.readBoolean();
                midiOn = s.readBoolean();
                autoDrag = s.readBoolean();
                autoRepeat = s.readBoolean();
                transparancy = s.readInt();
                fullScreen = s.readBoolean();
                s.close();
            } finally {
                f.close();
            }
        }
        catch (Exception e) {
            if (fok) {
                Gameclient.showWarning(bean,
                     "Could not restore roulette preferences!",e);}
        }
        // Applied in every case, whether the file was read fully, partly or not at all.
        bean.setAnimationEnabled(animOn);
        bean.setSoundEnabled(soundOn);
        bean.setMidiEnabled(midiOn);
        bean.setFullscreen(fullScreen);
        bean.mediaPanel.setAutoDrag(autoDrag);
        bean.mediaPanel.setAutoRepeat(autoRepeat);
        // Worked mapping: -1 turns highlighting off, 80 gives white at transparency 80, and 150
        // gives the border color with transparency set to 100.
        if (transparancy < 0) {
            bean.mediaPanel.setHighlightEnabled(false); }
        else if (transparancy < 100) {
            bean.mediaPanel.setHighlightEnabled(true);
            bean.mediaPanel.setHighlightColor(Color.white);
            bean.mediaPanel.setHighlightTransparancy(transparancy); }
        else {
            bean.mediaPanel.setHighlightEnabled(true);
            bean.mediaPanel.setHighlightColor(border);
            bean.mediaPanel.setHighlightTransparancy(100); }
    }
    
    /**
     * model2View
     */
    void model2View()
    {
        animation.setState(animOn);
        sound.setState(soundOn);
        midi.setState(midiOn);
        // For drag mode, autoRepeat alone selects Auto Drag & Drop whatever autoDrag holds.
        // autoDrag without autoRepeat selects Auto Drag, and neither selects Traditional.
        Checkbox box = null;
        if (!autoDrag && !autoRepeat) box = traditional;
        else if (!autoRepeat) box = autodrag;
        else box = autodrop;
        dragGroup.setSelectedCheckbox(box);
        if (transparancy < 0) box = off;
        else if (transparancy < 100) box = transparent;
        else box = outline;
        highlightGroup.setSelectedCheckbox(box);
        if (fullScreen) box = fullscreen;
        else box = window;
        screenGroup.setSelectedCheckbox(box);
    }
    
    /**
     * view2Model
     */
    void view2Model()
    {
        // Each assignment updates the cache and the bean in one step, so save later writes what
        // the bean now holds.
        bean.setAnimationEnabled(animOn = animation.getState());
        bean.setSoundEnabled(soundOn = sound.getState());
        bean.setMidiEnabled(midiOn = midi.getState());
        Checkbox box = dragGroup.getSelectedCheckbox();
        // Auto Drag & Drop sets both flags, Auto Drag sets only autoDrag and Traditional sets
        // neither, which matches the reverse mapping in model2View.
        autoRepeat = (box == autodrop);
        autoDrag = (box == autodrag) || autoRepeat;
        bean.mediaPanel.setAutoDrag(autoDrag);
        bean.mediaPanel.setAutoRepeat(autoRepeat);
        box = highlightGroup.getSelectedCheckbox();
        // Outline and Flash store the fixed values 100 and 80. If no highlight checkbox is
        // selected, the bean and the cached value stay as they were.
        if (box == outline) {
            bean.mediaPanel.setHighlightEnabled(true);
            bean.mediaPanel.setHighlightColor(border);
            bean.mediaPanel.setHighlightTransparancy(transparancy = 100);}
        else if (box == transparent) {
            bean.mediaPanel.setHighlightEnabled(true);
            bean.mediaPanel.setHighlightColor(Color.white);
            bean.mediaPanel.setHighlightTransparancy(transparancy = 80);}
        else if (box == off) {
            bean.mediaPanel.setHighlightEnabled(false);
            transparancy = -1; }
        box = screenGroup.getSelectedCheckbox();
        fullScreen = (box == fullscreen);
        bean.setFullscreen(fullScreen);
    }
    
    /**
     * okButton_actionPerformed
     * 
     * @param e ActionEvent
     */
    void okButton_actionPerformed(ActionEvent e)
    {
        // The bean and the cache are updated before save, so the file holds the settings just
        // chosen. A save warning appears after the dialog has been disposed.
        view2Model();
        dispose();
        save();
        parent.toFront();
    }
    
    /**
     * cancelButton_actionPerformed
     * 
     * @param e ActionEvent
     */
    void cancelButton_actionPerformed(ActionEvent e)
    {
        // The bean is not touched here. model2View puts the checkboxes back to the values cached
        // by the constructor or the last OK, so the next showing starts from them.
        dispose();
        model2View();
        parent.toFront();
    }
    
    /**
     * helpButton_actionPerformed
     * 
     * @param e ActionEvent
     */
    void helpButton_actionPerformed(ActionEvent e)
    {
        // Opens the help file named by the bean's context, resolved against the install prefix.
        ApplicationContext.showFile(bean.ctx.rouletteOptionHelp,
                                    Installer.PREFIX);
    }
    
    /**
     * this_windowClosing
     * 
     * @param e WindowEvent
     */
    void this_windowClosing(WindowEvent e)
    {
        // Closing the window behaves exactly like Cancel, and that handler never reads the null
        // event.
        cancelButton_actionPerformed(null);
    }
}
