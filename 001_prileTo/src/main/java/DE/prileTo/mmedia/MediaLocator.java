package DE.prileTo.mmedia;

import java.awt.Component;
import java.awt.Image;
import java.awt.MediaTracker;
import java.awt.Toolkit;
import java.awt.image.ImageProducer;
import java.net.URL;

/**
 * Allow image and resource retrieval from anything loadable with java.
 * To load resources like images and audio clips, names are prefixed
 * with the path of the media type, so that they can be loaded by
 * the class loader.<p>
 * Besides its functionality as resource locator, MediaLocator
 * also provides utility methods to load images and audio clips.
 */
public class MediaLocator {

    /**
     * Resource paths prepended to media names.
     */
    static String imageprefix = "/image/";
    static String videoprefix = "/video/";
    static String audioprefix = "/audio/";

    /**
     * Tell about resource loading results.
     * When this variable is true, exceptions during loading of
     * images and audio clips are printed out on the console.
     * @see #loadImage
     */
    public static boolean debug = false;

    /**
     * Construct a locator with all paths pre-set.
     * @param prefix Image, video and audio path.
     */
    public MediaLocator(String prefix) {
        this(prefix, prefix, prefix);
    }

    /**
     * Construct a locator instance working with resource classes.
     * @param imageprefix Path where normal images are located.
     * @param videoprefix Path where video frames are located.
     * @param audioprefix Path where clips are located.
     */
    public MediaLocator(String imageprefix, String videoprefix, String audioprefix) {
        // The prefixes are static, so constructing any locator changes them for every caller of
        // the static load methods.
        MediaLocator.imageprefix = imageprefix;
        MediaLocator.videoprefix = videoprefix;
        MediaLocator.audioprefix = audioprefix;
    }

    /**
     * Like the other setters, this affects all callers, not just this instance.
     */
    public void setImagePath(String imageprefix) {
        MediaLocator.imageprefix = imageprefix;
    }
    public void setVideoPath(String videoprefix) {
        MediaLocator.videoprefix = videoprefix;
    }
    public void setAudioPath(String audioprefix) {
        MediaLocator.audioprefix = audioprefix;
    }

    /**
     * Get URL corresponding to an image.
     */
    public static URL getImageResource(String name, Object ref) {
        // The name is appended without a separator, so a prefix must end with "/": "/image/" +
        // "a.gif" gives "/image/a.gif". A leading "/" resolves from the class path root; otherwise
        // the path is relative to the package of ref's class.
        return ref.getClass().getResource(imageprefix+name);
    }
    /**
     * Get URL corresponding to a video frame.
     */
    public static URL getVideoResource(String name, Object ref) {
        return ref.getClass().getResource(videoprefix+name);
    }
    /**
     * Get URL corresponding to an audio clip.
     */
    public static URL getAudioResource(String name, Object ref) {
        return ref.getClass().getResource(audioprefix+name);
    }

    /**
     * Get an image by name.
     * The image name is prefixed with the image path and
     * resolved as resource relative to the class of ref.
     * @param ref A component used for class resolution and image tracking.
     * @param wait Wait until the image is loaded.
     * @return The image, or null if loading failed.
     */
    public static Image loadImage(String name, Component ref, boolean wait) {
        try {
            // A missing resource yields null and the dereference throws. That case, and content
            // that is not an ImageProducer, are caught below and give null.
            Image img = Toolkit.getDefaultToolkit().createImage(
                (ImageProducer) getImageResource(name, ref).getContent());
            // Waits only for this image. An interrupted wait also ends in the catch and returns
            // null.
            if (wait && img != null) {
                MediaTracker tracker = new MediaTracker(ref);
                // The same ID is used to add the image and to wait for it.
                tracker.addImage(img, 17);
                tracker.waitForID(17);
            }
            return img;
        } catch (Exception e) {
            if (debug)
                System.out.println( new StringBuffer("MediaLocator: Failed to load image ")
                                    .append(name)
                                    .append(" : ")
                                    .append(e) );
            // Failures are reported only when debug is set.
            return null;
        }
    }
    /**
     * Get an image by name, waiting until it is loaded.
     * @param ref A component used for class resolution and image tracking.
     */
    public static Image loadImage(String name, Component ref) {
        return loadImage(name, ref, true);
    }

    public static SimpleAudioPlayer loadAudio(String name, Object ref) {
        try {
            // Any exception from construction or prepare gives null, so callers must check for it.
            SimpleAudioPlayer player = new SimpleAudioPlayer(getAudioResource(name, ref));
            player.prepare();
            return player;
        } catch (Exception e) {
            if (debug)
                System.out.println( new StringBuffer("MediaLocator: Failed to load audio ")
                                    .append(name)
                                    .append(" : ")
                                    .append(e) );
            return null;
        }
    }
}
