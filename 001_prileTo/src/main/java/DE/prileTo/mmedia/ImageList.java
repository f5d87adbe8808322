/*
 * Keeps an image panel's child components to a fixed number, evicting the earliest-arrived
 * children first. Each add method evicts down to capacity minus one before adding. The container
 * callbacks record each child's arrival order in a list, then notify the registered image
 * components and re-validate. The list and the container stay in step because eviction goes
 * through remove, which fires the remove callback.
 */
package DE.prileTo.mmedia;

import java.awt.Component;
import java.awt.event.ContainerEvent;
import java.util.Vector;

/**
 * A list of images (actually a ImagePanel with a limited
 * number of member images).
 * The last arrived image will stay visible.
 * @see ImagePanel
 */
public class ImageList extends ImagePanel {

    private int capacity;
    /**
     * Children in arrival order, oldest first; created on the first eviction check.
     */
    private Vector components;

    public ImageList() {
        this(2);
    }

    public ImageList(int capacity) {
        setCapacity(capacity);
    }

    public ImageList(String src, int capacity) {
        super(src);
        setCapacity(capacity);
    }

    public synchronized void setCapacity(int capacity) {
        ensureCapacity(capacity);
        this.capacity = capacity;
    }

    public synchronized int getCapacity() {
        return capacity;
    }

    public Component add(Component comp) {
        // With capacity 2 and children [a, b], the call evicts a, leaving room for the new child.
        ensureCapacity(capacity-1);
        return super.add(comp);
    }
    
    public Component add(String name, Component comp) {
        ensureCapacity(capacity-1);
        return super.add(name, comp);
    }
    
    public Component add(Component comp, int index) {
        ensureCapacity(capacity-1);
        int ncomponents = getComponentCount();
        // Eviction can shrink the child count below the index, and AWT rejects an index past the
        // count.
        if (index > ncomponents) index = ncomponents;
        return super.add(comp, index);
    }
    
    public void add(Component comp, Object constraints) {
        ensureCapacity(capacity-1);
        super.add(comp, constraints);
    }
    
    public void add(Component comp, Object constraints, int index) {
        ensureCapacity(capacity-1);
        int ncomponents = getComponentCount();
        if (index > ncomponents) index = ncomponents;
        super.add(comp, constraints, index);
    }
    
    public void componentAdded(ContainerEvent e) {
        super.componentAdded(e);
        ensureCapacity(capacity);
        fireImageChange(getImageReference());
        // Appended after eviction, so the newest child is always last and the most recent arrival
        // stays visible.
        components.addElement(e.getChild());
        validate();
    }

    public void componentRemoved(ContainerEvent e) {
        super.componentRemoved(e);
        ensureCapacity(capacity);
        fireImageChange(getImageReference());
        components.removeElement(e.getChild());
        validate();
    }

    protected synchronized void ensureCapacity(int capacity) {
        if (components == null) components = new Vector(2, 8);
        int ndelete = getComponentCount() - capacity;
        if (ndelete > 0) {
            // A copy is needed because each remove fires componentRemoved, which edits the list.
            Vector trash = (Vector) components.clone();
            for (int i=0; i<Math.min(ndelete, trash.size()); i++) {
                remove( (Component) trash.elementAt(i) );
            }
            ndelete = getComponentCount() - capacity;
            // Children absent from the list are removed from the front of the container order.
            if (ndelete > 0) {
                System.out.println("ImageList warning: delete excess components!");
                for (int i=0; i< ndelete; i++) {
                    remove(0);
                }
            }
        }
    }
}
