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
        main.setDaemon(true);
        main.start();
        for (int i = 0; i < 300 && NullMixerProvider.bytesPlayed < 8000; i++) Thread.sleep(50);
        assertTrue("played " + NullMixerProvider.bytesPlayed, NullMixerProvider.bytesPlayed >= 8000);
    }

    @Test public void everyPassOfALoopStartsAtTheSetStart() throws Exception {
        SimpleAudioPlayer sp = new SimpleAudioPlayer(SimpleAudioPlayer.class.getResource("/audio/test.au"));
        Player player = (Player) sp.getPlayer();
        List<Double> starts = new CopyOnWriteArrayList<>();
        player.addControllerListener(e -> {
            if (e instanceof StartEvent) starts.add(((StartEvent) e).getMediaTime().getSeconds());
        });
        for (int i = 0; i < 100 && player.getState() < Controller.Realized; i++) Thread.sleep(50);
        Thread.sleep(200);
        sp.setFrom(500000000L);
        sp.loop();
        for (int i = 0; i < 200 && starts.size() < 2; i++) Thread.sleep(50);
        sp.stop();
        assertTrue("passes " + starts, starts.size() >= 2);
        assertEquals(0.5, starts.get(1), 0.1);
    }

    @Test public void everyPassOfAVideoLoopStartsAtTheSetStart() throws Exception {
        SimpleVideoPlayer vp = new SimpleVideoPlayer(SimpleVideoPlayer.class.getResource("/video/wheel.avi"));
        Player player = (Player) vp.getPlayer();
        List<Double> starts = new CopyOnWriteArrayList<>();
        player.addControllerListener(e -> {
            if (e instanceof StartEvent) starts.add(((StartEvent) e).getMediaTime().getSeconds());
        });
        for (int i = 0; i < 100 && player.getState() < Controller.Realized; i++) Thread.sleep(50);
        Thread.sleep(200);
        vp.setFrom(500000000L);
        vp.loop();
        for (int i = 0; i < 200 && starts.size() < 2; i++) Thread.sleep(50);
        vp.stop();
        assertTrue("passes " + starts, starts.size() >= 2);
        assertEquals(0.5, starts.get(1), 0.1);
    }
}
