/*
 * Shows a javax.media Player inside an ImagePanel, using the same ready and realized flag cycle
 * and MediaSequence chaining as the audio player, plus handling of the video component. setPlayer
 * removes any old pane and starts realizing a new player. On RealizeCompleteEvent,
 * controllerUpdate adds the player's visual component in the center of a BorderLayout, hidden when
 * autohide is on. play and loop make a hidden or zero-width pane visible and size it before
 * starting, and stop hides it again under autohide. preferredSize reports the pane's own size once
 * one exists. Endings, starts that could not happen and errors go to fireNextEvent, which calls
 * play(this) on each listener.
 */
package DE.prileTo.mmedia;

import DE.prileTo.util.IOUtils;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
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
 * A class representing a simple video player, used to play
 * video clips.
 */
public class SimpleVideoPlayer extends ImagePanel implements SimpleMediaPlayer, ControllerListener {

    /** The component to display the video */
    private Component playerpane;
    /**
     * Set on the panel by the constructor so the video pane can be added under "Center".
     */
    private BorderLayout paneLayout=new BorderLayout();

    /**
     * Null when no URL is set, creation failed, after close() or after a controller error.
     */
    private Player player;
    private boolean alwaysDeallocate=false;
    /**
     * When true the pane is added hidden, shown by play or loop and hidden again by stop.
     */
    private boolean autohide=false;
    private URL url;

    /**
     * Passed to Time(long) as nanoseconds; a to of -1 means play to the end.
     */
    private long from=0;
    private long to=-1;
    /**
     * Sequences whose play(this) fireNextEvent calls; playToEnd adds this player itself.
     */
    private transient Vector nextListeners=new Vector();
    private transient boolean realized;
    private transient boolean repeat;
    /**
     * True only while the realized player is idle; cleared on each start.
     */
    private transient boolean ready;
    /**
     * Marks a pending deallocate so another StopByRequestEvent asks for no second one.
     */
    private transient boolean releasing;
    /**
     * True while playToEnd waits; play(this) clears it.
     */
    private transient boolean mustwait;

    /**
     * Create a new video controller with no media attached.
     */
    public SimpleVideoPlayer() {
        super();
        this.setLayout(paneLayout);
    }

    /**
     * Create a new video controller for a given source url.
     * @param url A URL referring to the video source.
     */
    public SimpleVideoPlayer(URL url) {
        this();
        setPlayer(url);
    }

    //---------- interface SimpleMediaPlayer

    public synchronized boolean setPlayer(URL url) {
        // The old pane belongs to the old player, so it is removed before that player is closed.
        if ((playerpane!=null)) {
            this.remove(playerpane);
            playerpane=null;
            this.validate();
        }
        this.url = url;
        // Detached first so its closing events cannot clear ready for the new player.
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
				// Only jar: URLs are retried, from a temporary file copy; ex is cleared so only
				// the second failure is reported.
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
			// The URL stays stored with a null player, so play() only fires the next event.
			if (player == null) {
				System.out.println("SimpleVideoPlayer warning: could not create media player for " + url + " : "+ex);
				return false;
			}

			((Controller) player).addControllerListener(this);
			((Controller) player).realize();
			((Controller) player).prefetch();
		}
		// Also reached for a null URL; realizing runs asynchronously, so true does not mean ready.
		return true;
    }

    public synchronized Object getPlayer() {
        return player;
    }
    
    public synchronized URL getURL() {
        return url;
    }

    public synchronized void setFrom(long start) {
        // e.g. setFrom(-5) stores 0, which play treats as no seek.
        from=(start>=0) ? start : 0;
    }

    public synchronized long getFrom() {
        return from;
    }

    public synchronized void setTo(long stop) {
        // e.g. setTo(-5) stores -1, and play then resets the stop time.
        to=(stop>=0) ? stop : -1;
    }

    public synchronized long getTo() {
        return to;
    }

    public synchronized void play() {
        repeat=false;
        // stop() still fires the next event, so chained sequences go on.
        if (player==null || !ready) {
            stop();
        } else {
            // Set on every start, so -1 clears a limit left by an earlier play.
            if (to!=-1)
                ((Clock) player).setStopTime(new Time(to));
            else
                ((Clock) player).setStopTime(Clock.RESET);
            if (from!=0)
                ((Clock) player).setMediaTime(new Time(from));
            // A pane hidden by autohide, or never laid out to a width, is shown and given its
            // preferred size before playback.
            if ((playerpane!=null) &&
                    (((!playerpane.isVisible()) || playerpane.getSize().width ==0))) {
                playerpane.setVisible(true);
                playerpane.setSize(playerpane.getPreferredSize());
                sizeToFit();
                this.validate();
            }
            player.start();
            // Set again by a StopByRequestEvent or DeallocateEvent.
            ready = false;
        }
    }

    /**
     * Starts a media-player after another mediaplayer ended. This is
     * part of the concept of mediasequences.
     */
    public void play(MediaSequence m) {
        // This player fired its own next event: end the playToEnd wait and unregister.
        if (m==this) {
            mustwait = false;
            try {
                notify();
            } catch (IllegalMonitorStateException i) {
            }
            removeNextListener(this);
            return;
        }
        // Listening is one-shot: detach from the sequence that ended, then play.
        if (m!=null) m.removeNextListener(this);
        play();
    }

    public synchronized void playToEnd() {
        addNextListener(this);
        mustwait = true;
        play();
        // If play() could not start, stop() already fired play(this) here and cleared mustwait, so
        // no wait is made.
        if (mustwait) {
            try {
                wait();
            } catch (InterruptedException i) {
            } catch (IllegalMonitorStateException i) {}
        }
    }

    public synchronized void loop() {
        repeat=true;
        // A player that is not ready is left with repeat set and no next event.
        if (player!=null && ready) {
            if (to!=-1)
                ((Clock) player).setStopTime(new Time(to));
            else
                ((Clock) player).setStopTime(Clock.RESET);
            if (from!=0)
                ((Clock) player).setMediaTime(new Time(from));
            if ((playerpane!=null) &&
                    (((!playerpane.isVisible()) || playerpane.getSize().width ==0 ))) {
                playerpane.setVisible(true);
                playerpane.setSize(playerpane.getPreferredSize());
                sizeToFit();
                this.validate();
            }
            player.start();
            ready = false;
        }
    }

    public synchronized void stop() {
        if (player!=null) {
            // Clearing repeat stops the end-of-media handler from restarting a loop.
            repeat=false;
            if (realized)
                ((Clock) player).stop();
            // Hidden even while the player is not yet realized.
            if (playerpane!=null && autohide)
                playerpane.setVisible(false);
        }
        fireNextEvent();
    }

    public void prepare() {
    }

    public void close() {
        // The pane goes first so the panel shows nothing of a closed player; setPlayer is needed
        // before anything plays again.
        if ((playerpane!=null)) {
            this.remove(playerpane);
            playerpane=null;
            this.validate();
        }
        if (player!=null) {
            try {
                ((Clock) player).stop();
                ((Controller) player).deallocate();
                ((Controller) player).close();
                player=null;
            } catch (Exception e) {
                System.out.println("Info: Failed to close SimpleVideoPlayer ("+e+")");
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
			// Copied so listeners can unregister through play(this) while the loop walks the copy.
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
        // Events after close or an error are ignored.
        if (player == null) return;
        if (ce instanceof RealizeCompleteEvent) {
            realized=true;
            ready=true;
            // The pane is created once per player; setPlayer and errors reset it to null.
            if ((player!=null) && (playerpane==null)) {
                playerpane = player.getVisualComponent();
                // Audio-only media have no visual component, so no pane is added and play skips
                // the resize.
                if (playerpane!=null) {
                    playerpane.setBackground(Color.black);
                    if (autohide) playerpane.setVisible(false);
                    this.add(playerpane, "Center");
                    sizeToFit();
                    this.validate();
                }
            }
        } else if ((ce instanceof EndOfMediaEvent) ||
                   (ce instanceof StopAtTimeEvent)) {
            ((Clock) player).setMediaTime(new Time(from));
            // Rewound to from first, so each loop pass or later play() starts there.
            if (repeat)
                player.start();
            else
                stop();
        } else if (ce instanceof StopByRequestEvent) {
            // The first stop under alwaysDeallocate leaves ready false until the DeallocateEvent.
            if (alwaysDeallocate && !releasing) {
                releasing = true;
                ((Controller) player).deallocate();
            } else if (realized)
                ready=true;
        } else if (ce instanceof DeallocateEvent) {
            releasing = false;
            if (realized)
                ready=true;
        } else if (ce instanceof PrefetchCompleteEvent) {
            // After prefetch the pane gets its preferred size again and the panel is fitted to it.
            if (playerpane!=null) {
                playerpane.setSize(playerpane.getPreferredSize());
                sizeToFit();
                this.validate();
            }
        } else if (ce instanceof StartEvent) {
        } else if (ce instanceof RestartingEvent) {
        } else if (ce instanceof ControllerErrorEvent) {
            // The pane of the failed player is removed before the player is dropped, and waiters
            // are then released.
            if ((playerpane!=null)) {
                this.remove(playerpane);
                playerpane=null;
                this.validate();
            }
            try {
                ((Controller) player).removeControllerListener(this);
                ((Clock) player).stop();
                ((Controller) player).close();
            } catch (Exception e) {}
            player=null;
            fireNextEvent();
        } else if (ce instanceof ControllerClosedEvent) {
            // Tested after ControllerErrorEvent, which extends it.
            ready=false;
        }
    }

    /**
     * Preferred size for this Component, taken from the video pane if present.
     */
    public Dimension preferredSize() {
        if (playerpane==null) return super.preferredSize();
        // Sets the panel's inherited size fields from the pane's preferred size.
        sizeIsValid = true;
        oldPreferredSize = playerpane.preferredSize();
        return oldPreferredSize;
    }

    /**
     * If true, automatically hide the videoplayer pane on stop()
     */
    public synchronized void setAutohide(boolean ah) {
        // Takes effect on the next realize, play, loop or stop.
        autohide=ah;
    }

    public synchronized boolean getAutohide() {
        return autohide;
    }

}
