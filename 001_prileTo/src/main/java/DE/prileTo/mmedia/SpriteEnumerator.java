package DE.prileTo.mmedia;

import java.util.Enumeration;
import java.util.Hashtable;

/**
 * Enumerates the Sprites of a table of SpriteAnchor objects.
 * @see MediaMap
 */

class SpriteEnumerator implements Enumeration {
    private Enumeration elements;
    
    /** 
     * Creates a Sprite enumeration over the values of the given table.
     */
    SpriteEnumerator(Hashtable sprites) {
        // Walks the table's values, not its keys. Every value must be a SpriteAnchor.
        elements=sprites.elements();
    }

    /** Returns true if more objects are in the hashtable */
    public boolean hasMoreElements() {
        return elements.hasMoreElements();
    }

    /** Returns a reference to the next Sprite */
    public Object nextElement() {
        // Returns the anchor's sprite rather than the anchor itself.
        SpriteAnchor a = (SpriteAnchor) elements.nextElement();
        if (a!=null)
            return a.getSprite();
        return null;
    }
}
