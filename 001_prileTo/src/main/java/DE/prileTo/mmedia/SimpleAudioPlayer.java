/*
 * Wraps a javax.media Player behind the SimpleMediaPlayer and AudioClip calls and tracks its
 * asynchronous state with flags that controllerUpdate sets. setPlayer creates a player and starts
 * realizing it. The RealizeCompleteEvent marks it ready, and play or loop start it only then,
 * clearing ready until a stop or deallocate event sets it again. Ends of playback, starts that
 * could not happen and errors all reach fireNextEvent, which calls play(this) on each registered
 * MediaSequence so clips can chain. playToEnd registers the player on itself and blocks on this
 * object's monitor until that call arrives.
 */
package DE.prileTo.mmedia;

import DE.prileTo.util.IOUtils;

import java.applet.AudioClip;
import java.io.File;
import java.net.URL;
import java.util.Vector;

import javax.media.Clock;
import javax.media.Controller;
import javax.media.ControllerClosedEvent;
import javax.media.ControllerErrorEvent;
import javax.media.ControllerEvent;
import javax.media.ControllerListener;
import javax.media.DeallocateEvent;
import javax.media.EndOfMediaEvent;
import javax.media.Manager;
import javax.media.Player;
import javax.media.PrefetchCompleteEvent;
import javax.media.RealizeCompleteEvent;
import javax.media.RestartingEvent;
import javax.media.StartEvent;
import javax.media.StopAtTimeEvent;
import javax.media.StopByRequestEvent;
import javax.media.Time;

/**
 * A class representing a simple audio player, used to play
 * audio clips.
 */
public class SimpleAudioPlayer implements AudioClip, SimpleMediaPlayer, ControllerListener {

    /**
     * Null when no URL is set, when creation failed, after close() and after a controller error.
     */
    private Player player=null;
    /**
     * When true, a requested stop also deallocates the player, and ready then comes back from the
     * DeallocateEvent instead of the StopByRequestEvent.
     */
    private boolean alwaysDeallocate=false;
    private URL url;

    /**
     * Passed to Time(long), which reads them as nanoseconds; a to of -1 means play to the end of
     * the media.
     */
    private long from=0;
    private long to=-1;
    /**
     * MediaSequence objects whose play(this) is called by fireNextEvent; playToEnd adds this
     * player itself.
     */
    private transient Vector nextListeners=new Vector();
    private transient boolean realized;
    private transient boolean repeat;
    /**
     * True only while the realized player is idle; play and loop clear it on start, so a second
     * play() before a stop event goes to stop() instead.
     */
    private transient boolean ready;
    /**
     * Set while a deallocate asked for by controllerUpdate is pending, so another
     * StopByRequestEvent in that time asks for no second one.
     */
    private transient boolean releasing;
    /**
     * True while playToEnd is blocked; play(this) clears it, so a completion that arrives before
     * wait() skips the wait.
     */
    private transient boolean mustwait;

    /**
     * Create a new audio controller with no media attached.
     */
    public SimpleAudioPlayer() {
    }

    /**
     * Create a new audio controller for a given source url.
     * @param url A URL referring to the audio source.
     */
    public SimpleAudioPlayer(URL url) {
        this();
        setPlayer(url);
    }

    //---------- interface SimpleMediaPlayer

    public synchronized boolean setPlayer(URL url) {
        this.url = url;

		// The old player is detached first, so its closing events do not reach controllerUpdate
		// and clear ready on the new one.
		if (player != null) {
			((Controller) player).removeControllerListener(this);
			((Clock) player).stop();
			((Controller) player).close();
			player = null;
		}

		// These come back only from the new player's events.
		realized = false;
		ready = false;
		repeat = false;

		if (url != null) {
			Throwable ex = null;
			try {
				player = Manager.createPlayer(url);
			} catch (Throwable t) {
				player = null;
				ex = t;
			}
			if (player == null) {
				// Only jar: URLs get a second try: the resource is copied to a temporary file,
				// whose file URL is used, and ex is cleared so only the second failure is
				// reported.
				if ("jar".equals(url.getProtocol())) {
					try {
						ex = null;
						File f = IOUtils.copyResourceToTempFile(url,".ecasino");
						player = Manager.createPlayer(f.toURL());
					} catch (Throwable t) {
						player = null;
						ex = t;
					}
				}
			}
			// The URL stays stored with a null player, so later play() calls only fire the next
			// event.
			if (player == null) {
				System.out.println("SimpleAudioPlayer warning: could not create media player for " + url + " : "+ex);
				return false;
			}

			((Controller) player).addControllerListener(this);
			((Controller) player).realize();
			((Controller) player).prefetch();
		}
		// Also reached for a null URL, which only clears the player; realize and prefetch run
		// asynchronously, so true does not mean ready.
		return true;
    }

    public synchronized Object getPlayer() {
        return player;
    }
    
    public synchronized URL getURL() {
        return url;
    }

    public synchronized void setFrom(long start) {
        // Negatives clamp to 0, e.g. setFrom(-5) gives 0, which play treats as no seek.
        from=(start>=0) ? start : 0;
    }

    public synchronized long getFrom() {
        return from;
    }

    public synchronized void setTo(long stop) {
        // Any negative becomes -1, e.g. setTo(-5) gives -1 and play resets the stop time.
        to=(stop>=0) ? stop : -1;
    }

    public synchronized long getTo() {
        return to;
    }

    public synchronized void play() {
        repeat=false;
        // stop() still fires the next event, so a sequence waiting on this clip moves on.
        if (player==null || !ready) {
            stop();
        } else {
            // Set on every start, so a to of -1 clears a limit left on the player by an earlier
            // play.
            if (to!=-1)
                ((Clock) player).setStopTime(new Time(to));
            else
                ((Clock) player).setStopTime(Clock.RESET);
            if (from!=0)
                ((Clock) player).setMediaTime(new Time(from));
            player.start();
            // Set again by a StopByRequestEvent or DeallocateEvent.
            ready = false;
        }
    }

    /**
     * Starts a media-player after another mediaplayer ended. This is
     * part of the concept of mediasequences.
     */
    public synchronized void play(MediaSequence m) {
        // This player fired its own next event: wake playToEnd and unregister, so a later plain
        // play() wakes no one.
        if (m==this) {
            mustwait = false;
            try {
                notify();
            } catch (IllegalMonitorStateException i) {}
            removeNextListener(this);
            return;
        }
        // Listening is one-shot: detach from the sequence that ended, then start.
        if (m!=null) m.removeNextListener(this);
        play();
    }

    public synchronized void playToEnd() {
        addNextListener(this);
        mustwait = true;
        play();
        // Example: while still realizing, play() calls stop(), whose fireNextEvent calls
        // play(this) on this thread and clears mustwait, so no endless wait.
        if (mustwait) {
            try {
                wait();
            } catch (InterruptedException i) {
            } catch (IllegalMonitorStateException i) {}
        }
    }

    public synchronized void loop() {
        repeat=true;
        // Unlike play(), a player that is not ready is left with repeat set and no next event
        // fires.
        if (player!=null && ready) {
            if (to!=-1)
                ((Clock) player).setStopTime(new Time(to));
            else
                ((Clock) player).setStopTime(Clock.RESET);
            if (from!=0)
                ((Clock) player).setMediaTime(new Time(from));
            player.start();
            ready = false;
        }
    }

    public synchronized void stop() {
        if (player!=null) {
            // Clearing repeat keeps the end-of-media handler from restarting a loop.
            repeat=false;
            if (realized) {
                ((Clock) player).stop();
            }
        }
        // Fires even with no player, so chained sequences go on.
        fireNextEvent();
    }

    public void prepare() {
    }

    /**
     * The player must be set again with setPlayer before anything plays; events arriving later are
     * dropped because player is null.
     */
    public void close() {
        if (player!=null) {
            try {
                ((Clock) player).stop();
                ((Controller) player).deallocate();
                ((Controller) player).close();
                player=null;
            } catch (Exception e) {
                System.out.println("Info: Failed to close SimpleAudioPlayer ("+e+")");
            }
        }
    }

    //---------- interface MediaSequence

    public void addNextListener(MediaSequence ml) {
        nextListeners.addElement(ml);
    }

    public void removeNextListener(MediaSequence ml) {
        nextListeners.removeElement(ml);
    }

    public void setAlwaysDeallocate(boolean deallocate) {
        alwaysDeallocate=deallocate;
    }

    public boolean isAlwaysDeallocate() {
        return alwaysDeallocate;
    }

    //---------- fire events

	protected void fireNextEvent() {
		Vector v;
		int i;
		synchronized (this) {
			// Copied under the lock so listeners can unregister through play(this) while the loop
			// walks the copy.
			v = (Vector) nextListeners.clone();
		}
		for (i = 0; i < v.size(); i++) {
			MediaSequence ms = (MediaSequence) v.elementAt(i);
			ms.play(this);
		}
	}

    //---------- other stuff

    /**
     * Message from the player. <p>This controllerUpdate listens to
     * all kinds of events from the media player.
     * Closes Player on errors.
     */
    public synchronized void controllerUpdate(ControllerEvent ce) {
        // Events after close or an error find a null player and are ignored.
        if (player == null) return;
        if (ce instanceof RealizeCompleteEvent) {
            // Set only here, so a player that never realizes never plays.
            realized=true;
            ready=true;
        } else if ((ce instanceof EndOfMediaEvent) ||
                   (ce instanceof StopAtTimeEvent)) {
            ((Clock) player).setMediaTime(new Time(from));
            // The rewind to from comes first, so each pass of a loop or later play() starts at the
            // set position.
            if (repeat)
                player.start();
            else
                stop();
        } else if (ce instanceof StopByRequestEvent) {
            // The first stop under alwaysDeallocate leaves ready false until the DeallocateEvent;
            // otherwise ready returns at once.
            if (alwaysDeallocate && !releasing) {
                releasing = true;
                ((Controller) player).deallocate();
            } else if (realized)
                ready=true;
        } else if (ce instanceof DeallocateEvent) {
            // The player stays realized, so it may be started again.
            releasing = false;
            if (realized)
                ready=true;
        } else if (ce instanceof PrefetchCompleteEvent) {
        } else if (ce instanceof StartEvent) {
        } else if (ce instanceof RestartingEvent) {
        } else if (ce instanceof ControllerErrorEvent) {
            // Tested before ControllerClosedEvent, which it extends. After an error the player is
            // dropped and waiters go on; setPlayer() is needed before anything plays again.
            try {
                ((Controller) player).removeControllerListener(this);
                ((Clock) player).stop();
                ((Controller) player).close();
            } catch (Exception e) {}
            player=null;
            fireNextEvent();
        } else if (ce instanceof ControllerClosedEvent) {
            ready=false;
        }
    }

    /** for class test */
    public static void main(String [] args) throws Exception {
        String test="/audio/test.au";
        if (args.length>0) test = args[0];
        // A leading slash looks the name up from the classpath root; a missing resource gives null
        // and so no player.
        URL url = (new SimpleAudioPlayer()).getClass().getResource(test);
        System.out.println("playing: "+url);
        SimpleAudioPlayer sp = new SimpleAudioPlayer(url);
        // The player realizes in the background, and play() starts only a ready player.
        synchronized (sp) {
            // At most 100 waits of 100 ms, about 10 s, ending early when creation failed.
            for (int i = 0; i < 100 && sp.player != null && !sp.ready; i++)
                sp.wait(100);
        }
        System.out.println("listen...");
        sp.play();
        // Keeps main running for 30 s while the clip plays.
        Thread.sleep(30000);
    }

}
