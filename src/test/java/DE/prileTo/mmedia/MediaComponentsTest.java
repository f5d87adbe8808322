/*
 * Checks three things: the highlight image filter on one grey image given both as ints and as
 * palette bytes, that aborting ends a drag that auto-repeat restarted, and that image components
 * survive serialization and still take listeners and changes. highlight filters a 4x4 source and
 * grabs the 4x2 result that the filter's rectangle leaves. copy round-trips an object through Java
 * serialization in memory.
 */
package DE.prileTo.mmedia;

import static org.junit.Assert.*;

import java.awt.Color;
import java.awt.Rectangle;
import java.awt.event.MouseEvent;
import java.awt.image.ColorModel;
import java.awt.image.FilteredImageSource;
import java.awt.image.IndexColorModel;
import java.awt.image.MemoryImageSource;
import java.awt.image.PixelGrabber;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.util.ArrayList;
import java.util.List;

import org.junit.Test;

/** The highlight filter the table's areas are drawn with, dragging, and the image components as beans. */
public class MediaComponentsTest {

    /** Rows 0 to 3 of a 4x4 image have the grey levels 0, 40, 80 and 120. */
    static int[] highlight(MemoryImageSource source) throws Exception {
        // The rectangle covers rows 2 and 3, and the grabber reads a 4x2 image, so the output
        // holds only those rows.
        HighlightImageFilter filter = new HighlightImageFilter(new Rectangle(0, 2, 4, 2), Color.white, 1.0);
        int[] out = new int[8];
        PixelGrabber grabber = new PixelGrabber(new FilteredImageSource(source, filter), 0, 0, 4, 2, out, 0, 4);
        assertTrue(grabber.grabPixels(5000));
        return out;
    }

    @Test public void theHighlightShowsTheClippedRowsOfAWholeImage() throws Exception {
        int[] ints = new int[16];
        byte[] bytes = new byte[16];
        byte[] grey = new byte[4];
        for (int i = 0; i < 16; i++) {
            // Opaque grey whose level is 40 times the row index in every channel; the byte image
            // indexes a four-entry palette of the same levels.
            ints[i] = 0xff000000 | (i / 4 * 40) * 0x010101;
            bytes[i] = (byte) (i / 4);
        }
        for (int i = 0; i < 4; i++) grey[i] = (byte) (i * 40);
        int[] fromInts = highlight(new MemoryImageSource(4, 4, ColorModel.getRGBdefault(), ints, 0, 4));
        int[] fromBytes = highlight(new MemoryImageSource(4, 4, new IndexColorModel(8, 4, grey, grey, grey), bytes, 0, 4));
        for (int[] out : new int[][] {fromInts, fromBytes}) {
            // Worked: the first output pixel comes from row 2, at 2 * 40 = 80 = 0x50; the last
            // comes from row 3, at 3 * 40 = 120 = 0x78.
            assertEquals(0xff505050, out[0]);
            assertEquals(0xff787878, out[7]);
        }
    }

    @Test public void abortEndsADragThatAutoRepeatStartedAgain() throws Exception {
        SensitivePanel panel = new SensitivePanel();
        panel.setDragEnabled(true);
        panel.setAutoRepeat(true);
        panel.mousePressed(new MouseEvent(panel, MouseEvent.MOUSE_PRESSED, 0, MouseEvent.BUTTON1_MASK, 10, 10, 1, false));
        panel.mouseDragged(new MouseEvent(panel, MouseEvent.MOUSE_DRAGGED, 0, MouseEvent.BUTTON1_MASK, 50, 50, 1, false));
        panel.mouseReleased(new MouseEvent(panel, MouseEvent.MOUSE_RELEASED, 0, MouseEvent.BUTTON1_MASK, 50, 50, 1, false));
        // With auto-repeat, the release does not end the drag; abortDragging answers true and ends
        // it.
        assertTrue(panel.isDragging());
        assertTrue(panel.abortDragging());
        assertFalse(panel.isDragging());
    }

    @SuppressWarnings("unchecked")
    static <T> T copy(T bean) throws Exception {
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        // Closing the stream flushes it before the bytes are read back.
        try (ObjectOutputStream out = new ObjectOutputStream(bytes)) {
            out.writeObject(bean);
        }
        return (T) new ObjectInputStream(new ByteArrayInputStream(bytes.toByteArray())).readObject();
    }

    @Test public void deserializedComponentsTakeListenersAndChanges() throws Exception {
        List<String> changed = new ArrayList<>();
        ImageLabel label = copy(new ImageLabel("17"));
        label.addPropertyChangeListener(e -> changed.add(e.getPropertyName()));
        label.setText("18");
        assertEquals("18", label.getText());
        // setText on the copied label fires exactly one property event, named label.
        assertEquals(List.of("label"), changed);

        ImageButton button = copy(new ImageButton());
        button.addActionListener(e -> changed.add("action"));
        button.addPropertyChangeListener(e -> changed.add(e.getPropertyName()));

        ImagePanel panel = new ImagePanel();
        panel.add(new ImageLabel("child"));
        ImagePanel restored = copy(panel);
        restored.add(new ImageLabel("added"));
        restored.addPropertyChangeListener(e -> changed.add(e.getPropertyName()));
        // The copy keeps the child it was serialized with and takes a new one as well.
        assertEquals(2, restored.getComponentCount());
    }
}
