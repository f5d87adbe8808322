package DE.prileTo.game.client;

import DE.prileTo.mmedia.ImageLabel;

import borland.jbcl.control.BevelPanel;
import borland.jbcl.control.InsetsPanel;
import borland.jbcl.layout.XYConstraints;
import borland.jbcl.layout.XYLayout;

import java.awt.BorderLayout;
import java.awt.Button;
import java.awt.Dialog;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Font;
import java.awt.Frame;
import java.awt.GridLayout;
import java.awt.Insets;
import java.awt.Label;
import java.awt.Panel;
import java.awt.SystemColor;
import java.awt.TextArea;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * Display the about box
 */
public class RootframeAboutBox extends Dialog implements ActionListener {
  static final String ABOUT = "We hope you enjoy playing casino games over the internet as we do!\n\nYou may contact us as follows:\nOperations: \t Operco Services\t http://www.operco.example\nProgramming:\t Devco Software Ltd\t http://www.devco.example\nArtwork:\t Artco Studio\t http://www.artco.example\n\n\nCREDITS:\n\nIdea:\n\t Alex Miller, Operco\n\nPayment:\n\t Alex Miller, Operco\n\t Ben Carter, Devco\n\t Chris Evans, Devco\n\nServer programming:\n\t Dan Foster, Operco\n\t Ben Carter, Devco\n\nClient programming:\n\t Ben Carter, Devco\n\t Chris Evans, Devco\n\nArtwork:\n\t Eric Gray, Artco\n\t Frank Hill, Artco\n\t Greg Hill, Artco\n\t Ben Carter, Devco\n\nSoundtrack:\n\t Henry Stone, Operco and The Example Band\n\nGame testing:\n\t Ben Carter, Devco\n\t Ivy Moore, Devco\n\t Dan Foster, Operco\n";

  Panel panel1 = new Panel();
  BevelPanel bevelPanel1 = new BevelPanel();
  InsetsPanel insetsPanel1 = new InsetsPanel();
  InsetsPanel insetsPanel2 = new InsetsPanel();
  InsetsPanel insetsPanel3 = new InsetsPanel();
  Button button1 = new Button();
  ImageLabel imageControl1 = new ImageLabel();
  Label label1 = new Label();
  Label label2 = new Label();
  Label label3 = new Label();
  Label label4 = new Label();
  BorderLayout borderLayout1 = new BorderLayout();
  GridLayout gridLayout1 = new GridLayout();
  Label label5 = new Label();
  Label label6 = new Label();
  InsetsPanel insetsPanel4 = new InsetsPanel();
  TextArea textArea1 = new TextArea();
  XYLayout xYLayout1 = new XYLayout();
  protected Frame parent;
  Label label7 = new Label();
  FlowLayout flowLayout1 = new FlowLayout();
  XYLayout xYLayout2 = new XYLayout();

  /**
   * Attach About Box to Frame
   * @param parent Frame
   */
  public RootframeAboutBox(Frame parent) {
    super(parent);
    this.parent = parent;
    try {
      jbInit();
    } catch (Exception e) {
      e.printStackTrace();
    }
    pack();
  }

  /**
   * Initialize components (do not edit by hand)
   * @throws Exception on failure (unlikely)
   */
  void jbInit() throws Exception {
    this.setTitle("Info");
    this.setResizable(false);
    panel1.setLayout(borderLayout1);
    bevelPanel1.setLayout(xYLayout2);
    insetsPanel2.setLayout(flowLayout1);
    panel1.setSize(new Dimension(620, 366));
    insetsPanel2.setInsets(new Insets(10, 10, 10, 10));
    gridLayout1.setRows(7);
    gridLayout1.setColumns(1);
    label5.setText("Operco Services, Aachen (Germany)");
    label6.setText("Artco Studio, Cologne (Germany)");
    insetsPanel4.setInsets(new Insets(5, 15, 0, 15));
    textArea1.setBackground(SystemColor.info);
    textArea1.setText(RootframeAboutBox.ABOUT);
    textArea1.setEditable(false);
    insetsPanel4.setLayout(xYLayout1);
    label1.setFont(new Font("Dialog", 1, 18));
    label1.setText("Internet ECasino Royal");
    label2.setText("Version 1.1a");
    label3.setText("Copyright (c) 1998 - 2002");
    label4.setText("Devco Software Ltd, Munich (Germany)");
    insetsPanel3.setLayout(gridLayout1);
    insetsPanel3.setInsets(new Insets(10, 10, 10, 10));
    button1.setLabel("OK");
    imageControl1.setImage("about_logo.gif");
    button1.addActionListener(this);
    insetsPanel2.add(imageControl1, null);
    bevelPanel1.add(insetsPanel2, new XYConstraints(0, 0, -1, 201));
    this.add(panel1, null);
    insetsPanel3.add(label1, null);
    insetsPanel3.add(label7, null);
    insetsPanel3.add(label2, null);
    insetsPanel3.add(label3, null);
    insetsPanel3.add(label4, null);
    insetsPanel3.add(label5, null);
    insetsPanel3.add(label6, null);
    panel1.add(insetsPanel4, BorderLayout.CENTER);
    insetsPanel4.add(textArea1, new XYConstraints(0, 0, 590, 110));
    bevelPanel1.add(insetsPanel3, new XYConstraints(230, 0, 388, 201));
    insetsPanel1.add(button1, null);
    panel1.add(insetsPanel1, BorderLayout.SOUTH);
    panel1.add(bevelPanel1, BorderLayout.NORTH);
  }

  /**
   * Dispose of dialog
   * @param e ActionEvent
   */
  public void actionPerformed(ActionEvent e) {
    if (e.getSource() == button1) {
      this.setVisible(false);
      this.dispose();
      parent.toFront();
    }
  }
}
