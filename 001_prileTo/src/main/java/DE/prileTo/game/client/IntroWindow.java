/*
 * Shows the intro image in a borderless window, sized to the panel and centered on screen.
 */
package DE.prileTo.game.client;

import DE.prileTo.mmedia.ImagePanel;

import java.awt.Dimension;
import java.awt.Frame;
import java.awt.Toolkit;
import java.awt.Window;

class IntroWindow extends Window {
	ImagePanel panel = new ImagePanel();

	public IntroWindow(Frame parent) {
		super(parent);
		try {
			jbInit();
		} catch(Exception e) {
			e.printStackTrace();
		}
		pack();
		Dimension ssz = Toolkit.getDefaultToolkit().getScreenSize();
		Dimension fsz = getSize();
		if(fsz.height > ssz.height) {
			fsz.height = ssz.height;
		}
		if(fsz.width > ssz.width) {
			fsz.width = ssz.width;
		}
		// The size is first clamped to the screen, so both offsets stay at or above zero even for
		// an oversized image.
		setLocation((ssz.width - fsz.width) / 2, (ssz.height - fsz.height) / 2);
		setVisible(true);
	}

	public void jbInit() throws Exception {
		add(panel);
		panel.setImage("intro.jpg");
	}
}
