package DE.prileTo.mmedia;

import java.awt.Dimension;
import java.awt.Image;

/*
 * The additional functionality any component that works with images
 * should support.
 */
public interface ImageComponent
{
    /**
     * Sets the source of the image (URL).
     */
    public void setImage(String src);

    /**
     * Returns without change the source of the image (URL).
     */
    public String getImage();

    /**
     * Sets a reference to an image to be taken as source.
     */
    public void setImageReference(Image img);

    /**
     * Returns a reference to the image that is starting point.
     */
    public Image getImageReference();

    /**
     * Sets whether drawing uses double buffers.
     */
    public void setDoubleBuffer(boolean buffered);

    /**
     * Returns whether drawing uses double buffers.
     */
    public boolean isDoubleBuffer();

    /*
     * Sets whether to refresh the component when an image
     * notifies that changes are available.
     */
    public void setEnableImageChange(boolean enable);

    /*
     * Returns whether to refresh the component when an image
     * notifies that changes are available.
     */
    public boolean isEnableImageChange();

    /*
     * Sets the preferred size.
     */
    public void setPreferredSize(Dimension d);
 
    /**
     * Sets whether to enlarge/shrink component if image size modified.
     */
    public void setEnableSizeChange(boolean enable);

    /**
     * Returns whether to enlarge/shrink component if image size modified.
     */
    public boolean isEnableSizeChange();

    /**
     * Sets whether to enable the super functionality, i.e. whether
     * the enabled-state is also passed to the superclass.
     */
    public void setEnableToggleSuper(boolean b);

    /**
     * Returns whether to enable the super functionality.
     */
    public boolean isEnableToggleSuper();

    //
    // image filter support
    //

    /**
     * Registers a new listener for changes in images.
     */
    public void addImageComponentListener(ImageComponent l);

    /**
     * Removes a listener for changes in images.
     */
    public void removeImageComponentListener(ImageComponent l);

    /**
     * Callback notifies the component about changes in an image.
     */
    public void imageChange(Object source, Image image);
}
