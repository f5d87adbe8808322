package DE.prileTo.util;

import java.awt.DisplayMode;
import java.awt.Frame;
import java.awt.GraphicsDevice;

/**
 * Switches a frame between its window and the full screen at a given resolution.
 */
public class ScreenResolution {

    private int width, height;
    private DisplayMode windowMode;

    public ScreenResolution(int width, int height) {
        this.width = width;
        this.height = height;
    }

    /**
     * Shows the frame on the full screen, at this resolution where the screen can change it.
     * @return true if the frame is shown full screen.
     */
    public boolean toFullScreenMode(Frame frame) {
        GraphicsDevice device = frame.getGraphicsConfiguration().getDevice();
        if (!device.isFullScreenSupported())
            return false;
        device.setFullScreenWindow(frame);
        if (device.isDisplayChangeSupported()) {
            DisplayMode[] modes = device.getDisplayModes();
            for (int i = 0; i < modes.length; i++)
                if (modes[i].getWidth() == width && modes[i].getHeight() == height) {
                    windowMode = device.getDisplayMode();
                    device.setDisplayMode(modes[i]);
                    break;
                }
        }
        return true;
    }

    /**
     * Returns the frame to its window and the screen to its former resolution.
     */
    public void toWindowedMode(Frame frame) {
        GraphicsDevice device = frame.getGraphicsConfiguration().getDevice();
        if (device.getFullScreenWindow() != frame)
            return;
        if (windowMode != null)
            device.setDisplayMode(windowMode);
        windowMode = null;
        device.setFullScreenWindow(null);
    }
}
