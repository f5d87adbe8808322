package DE.prileTo.mmedia;

import java.awt.Point;
import java.awt.event.MouseEvent;
import java.util.EventListener;

/**
 * Client action performed hook.
 * The hook is called by {@link MediaPanel#mouseReleased} and
 * supports handling of mouse action on a normal canvas.
 * @see MediaPanel
 */
public interface MediaPanelListener extends EventListener {

    /**
     * User clicked on a map location, which should cause a move to <i>u</i>
     * @param source  Who delivers the event (in most cases a MediaPanel).
     * @param u       Selected point.
     * @param evt     The more detailed event not delivered by MediaPanelListener
     *                you might need.
     * @see MediaPanel
     */
    public void clickActionPerformed(Object source, Point u, MouseEvent evt);

    /**
     * User selected a movable object.
     * Once a mouse down selected a sprite, this method is invoked. Listeners
     * must inspect s (or the sprites value) in order to do the desired
     * action.
     * @param source  Who initiates the action.
     * @param s    The sprite selected. Listeners should inspect its state.
     * @param u    The position of the mouse.
     * @see MediaPanel
     * @see java.awt.event.MouseEvent#MOUSE_PRESSED
     */
    public void spriteSelectedPerformed(Object source, Sprite s, Point u, MouseEvent evt);

    /**
     * A sprite has been dropped on the MediaPanel.
     * If the source state of sprite object s is not
     * inside the allowed area, uSource might be used
     * as source position. On the other hand, if uTarget
     * is not in the drop area, a sprite can be returned
     * to its old position.
     */
    public void spriteDraggedPerformed(Object source, Sprite s, Point uSource, Point uTarget, MouseEvent evt);
}
