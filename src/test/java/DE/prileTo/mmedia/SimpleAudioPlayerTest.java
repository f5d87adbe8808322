/*
 * Checks the players against the NullMixerProvider device. One test runs SimpleAudioPlayer.main on
 * a daemon thread and waits up to 15 s (300 × 50 ms) for 8000 bytes to be played. The other loops
 * an audio clip and a video clip from 0.5 s and requires the media time of each second StartEvent
 * to be 0.5 ± 0.1 s.
 */
package DE.prileTo.mmedia;

import static org.junit.Assert.*;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import javax.media.Controller;
import javax.media.Player;
import javax.media.StartEvent;

import org.junit.Test;

/** The audio player's own test program plays its clip; audio and video loops play from the set start. */
public class SimpleAudioPlayerTest {

    @Test public void mainPlaysTheTestClip() throws Exception {
        Thread main = new Thread(() -> {
            try {
                SimpleAudioPlayer.main(new String[0]);
            } catch (Exception e) {
                throw new RuntimeException(e);
            }
        });
        // As a daemon, a main that never returns cannot keep the test JVM alive.
        main.setDaemon(true);
        main.start();
        // bytesPlayed is static and not reset here, so bytes played earlier in the same JVM also
        // count toward 8000.
        for (int i = 0; i < 300 && NullMixerProvider.bytesPlayed < 8000; i++) Thread.sleep(50);
        assertTrue("played " + NullMixerProvider.bytesPlayed, NullMixerProvider.bytesPlayed >= 8000);
    }

    /** Loops the player's clip from half a second on and answers the second pass's start. */
    static double secondPassStart(SimpleMediaPlayer mp) throws Exception {
        Player player = (Player) mp.getPlayer();
        // A copy-on-write list, because the listener may add entries from another thread while
        // this one reads size().
        List<Double> starts = new CopyOnWriteArrayList<>();
        player.addControllerListener(e -> {
            if (e instanceof StartEvent) starts.add(((StartEvent) e).getMediaTime().getSeconds());
        });
        // This waits up to 5 s for the player to reach Realized.
        for (int i = 0; i < 100 && player.getState() < Controller.Realized; i++) Thread.sleep(50);
        Thread.sleep(200);
        // 500000000 stands for half a second, the 0.5 that the assertions expect.
        mp.setFrom(500000000L);
        mp.loop();
        for (int i = 0; i < 200 && starts.size() < 2; i++) Thread.sleep(50);
        mp.stop();
        assertTrue("passes " + starts, starts.size() >= 2);
        // The second start is the one returned, because only a pass begun by the loop is sure to
        // start at the set position.
        return starts.get(1);
    }

    @Test public void everyPassOfALoopStartsAtTheSetStart() throws Exception {
        assertEquals(0.5, secondPassStart(new SimpleAudioPlayer(SimpleAudioPlayer.class.getResource("/audio/test.au"))), 0.1);
        assertEquals(0.5, secondPassStart(new SimpleVideoPlayer(SimpleVideoPlayer.class.getResource("/video/wheel.avi"))), 0.1);
    }
}
