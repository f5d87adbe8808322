package DE.prileTo.util;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.URL;

/**
 * Stream and file helpers.
 */
public class IOUtils {

    /** Copies all bytes up to the end of the input; the caller closes both streams. */
    public static void copy(InputStream from, OutputStream to) throws IOException {
        byte[] buffer = new byte[4096];
        int n;
        while ((n = from.read(buffer)) > 0)
            to.write(buffer, 0, n);
    }

    /**
     * Copies a resource into a temporary file that is deleted on exit.
     * The file name keeps the resource's extension, which media players go by.
     * @param resource  the resource, e.g. inside a jar.
     * @param prefix    the start of the temporary file's name.
     */
    public static File copyResourceToTempFile(URL resource, String prefix) throws IOException {
        String name = resource.getPath().substring(resource.getPath().lastIndexOf('/') + 1);
        int dot = name.lastIndexOf('.');
        File file = File.createTempFile(prefix, dot < 0 ? null : name.substring(dot));
        file.deleteOnExit();
        InputStream from = resource.openStream();
        OutputStream to = new FileOutputStream(file);
        try {
            copy(from, to);
        } finally {
            from.close();
            to.close();
        }
        return file;
    }
}
