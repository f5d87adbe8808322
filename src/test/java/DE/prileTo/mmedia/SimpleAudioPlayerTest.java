package DE.prileTo.mmedia;

import static org.junit.Assert.*;

import org.junit.Test;

/** The player's own test program plays its clip. */
public class SimpleAudioPlayerTest {

    @Test public void mainPlaysTheTestClip() throws Exception {
        Thread main = new Thread(() -> {
            try {
                SimpleAudioPlayer.main(new String[0]);
            } catch (Exception e) {
                throw new RuntimeException(e);
            }
        });
        main.setDaemon(true);
        main.start();
        for (int i = 0; i < 300 && NullMixerProvider.bytesPlayed < 8000; i++) Thread.sleep(50);
        assertTrue("played " + NullMixerProvider.bytesPlayed, NullMixerProvider.bytesPlayed >= 8000);
    }
}
