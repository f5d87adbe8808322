package DE.prileTo.mmedia;

import java.awt.event.MouseEvent;
import java.util.EventListener;

/**
 * SensitivePanelListener interface.
 * A listener being able to receive some changes of a SensitivePanel.
 * 
 */

public interface SensitivePanelListener extends EventListener {
    
    /**
     * clickActionPerformed
     * @param sensitivePanel the SensitivePanel which generated the event.
     * @param x the x position of the click
     * @param y the y position of the click
     * @param evt the associated MouseEvent
     */
    public void clickActionPerformed(Object sensitivePanel, int x, int y, MouseEvent evt);

    /**
     * dragActionPerformed
     * @param sensitivePanel the SensitivePanel which generated the event.
     * @param ax the x start position of the drag
     * @param ay the y start position of the drag
     * @param bx the x end position of the drag
     * @param by the y end position of the drag
     * @param evt the associated MouseEvent
     */
    public void dragActionPerformed(Object sensitivePanel, int ax, int ay, int bx, int by, MouseEvent evt);
}
