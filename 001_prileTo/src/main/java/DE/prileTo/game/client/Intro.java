package DE.prileTo.game.client;

import java.awt.Frame;
import java.awt.Window;

/**
 ** This is the very first application `face' for the sample EC client.
 ** It just displays a picture suitable for storybording this `nice game'.
 **/

public class Intro extends Frame {
	private Window window;

	public Intro() {
		try {
			jbInit();
		} catch(Exception e) {
			e.printStackTrace();
		}
		// The frame stays hidden and only serves as owner of the intro window.
		setVisible(false);
		showIntro();
	}

	void jbInit() throws Exception {
	}
	
	public void showIntro() {
		window = new IntroWindow( this );
	}

	/**
	 * The owned window is disposed before the frame.
	 */
	public void dispose() {
		if (window != null) {
			window.dispose();
		}
		super.dispose();
	}
}
