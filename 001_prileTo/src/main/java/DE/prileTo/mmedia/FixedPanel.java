/*
 * AWT panel that keeps one fixed size however much room its container offers. It reports that size
 * as preferred, minimum and maximum, and places itself inside the offered area by percentage
 * alignment.
 */
package DE.prileTo.mmedia;

import java.awt.Dimension;
import java.awt.LayoutManager;
import java.awt.Panel;
import java.awt.Rectangle;

public class FixedPanel extends Panel	{

	Dimension size = new Dimension(10, 10);
	int xAlignment = 50;
	int yAlignment = 50;
	
	public FixedPanel() {
		super();
	}
	
	public FixedPanel(LayoutManager layout) {
		super(layout);
	}
	
	public FixedPanel(LayoutManager layout, Dimension size) {
		super(layout);
		setPreferredSize(size);
	}
	
	public void setPreferredSize(Dimension size) {
		setPreferredSize(size, 50, 50);
	}
	
	public void setPreferredSize(Dimension size, int xAlignment, int yAlignment) {
		this.size = new Dimension(size);
		this.xAlignment = xAlignment;
		this.yAlignment = yAlignment;
	}
	
	public void setBounds(int x, int y, int width, int height) {
		int xspace = width - size.width;
		int yspace = height - size.height;
		
		// Alignment is a percentage of the spare room: width 200, size 100 and xAlignment 50 give
		// xspace 100 and xpos 50, which centres the panel; a smaller area makes the offset
		// negative.
		int xpos = xspace*xAlignment/100;
		int ypos = yspace*yAlignment/100;
		
		super.setBounds(x+xpos, y + ypos, size.width, size.height);
	}
	
	public void setBounds(Rectangle r) {
		setBounds(r.x, r.y, r.width, r.height);
	}
	
	public Dimension getPreferredSize()	{
		return size;
	}
	
	public Dimension preferredSize() {
		return size;
	}
	
	public Dimension getMinimumSize() {
		return size;
	}
	
	public Dimension minimumSize() {
		return size;
	}
	
	public Dimension getMaximumSize() {
		return size;
	}
}
