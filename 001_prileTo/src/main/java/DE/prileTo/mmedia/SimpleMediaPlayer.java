package DE.prileTo.mmedia;

import java.net.URL;

/**
 * A general interface to a simple media player.
 * <p>This interface must be implemented to create something like
 * an audio- or videoplayer.
 * <br>Implementors should make all methods of SimpleMediaPlayer
 * synchronized to allow asynchronous calls of this methods for
 * interactive use of SimpleMediaPlayer.
 * @see SimpleAudioPlayer
 * @see SimpleVideoPlayer
 */
public interface SimpleMediaPlayer extends MediaSequence {

	/**
	 * Play to the given source.
	 * <p>This starts the playback at the start position.
	 * Does nothing if no source is given and/or no source is open (&lt;&gt;null).
	 * @see #loop
	 */
	public void play();

	/**
	 * Play and wait unitl finished to the given source.
	 * <p>This starts the playback at the start position.
	 * This method stops until playing the player has finished.
	 * Does nothing if no source is given and/or no source is open (&lt;&gt;null).
	 * @see #play
	 */
	public void playToEnd();

	/**
	 * Play and loop to the given source.
	 * <p>This starts the playback at the start position.
	 * Does nothing if no source is given and/or no source is open (&lt;&gt;null).
	 * @see #play
	 */
	public void loop();

	/**
	 * Stops the media player.
	 */
	public void stop();

	/**
	 * Prepare playback.
	 * <p>This allows to prepare playback, e.g. buffering.
	 * You should call prepare before play() for exact timing.
	 * The implementation may decide, if and how buffering is needed.
	 */
	public void prepare();

	/**
	 * close media player resources.
	 * <p>Call this to free all media plyaer resources.
	 * <br>Note, after close() you have to call setPlayer again if you want
	 * to play this player.
	 */
	public void close();

	/**
	 * Set the start position from where you want to start playback.
	 * <p>Note, setting this to -1 means turning off this feature,
	 * the player will start from the beginning on play().
	 * @param position the start position
	 * @see #getFrom
	 */
	public void setFrom(long position);

	/**
	 * Return the current start position.
	 * <p>Returns the start position set by setFrom.
	 * <p>Returns 0 if no position is set.
	 * @see #setFrom
	 */
	public long getFrom();

	/**
	 * Set the stop position from where you want to stop playback.
	 * <p>Note, setting this to -1 means turning off this feature,
	 * the player will play to the end on play().
	 * @param position the stop position
	 * @see #getTo
	 */
	public void setTo(long position);

	/**
	 * Return the current stop position.
	 * <p>Returns the stop position set by setTo.
	 * <p>Returns -1 if no position is set.
	 * @see #setTo
	 */
	public long getTo();

	/**
	 * Set the media player.
	 * <p>Note, each implmentation of SimpleVideoPlayer should
	 * - if possible - provide a direct method for setting the
	 * encapsulated player directly (e.g. setVideoPlayer()),
	 * passing over software bridges/gateways.
	 * @see #getURL
	 * @return true if success, false otherwise
	 */
	public boolean setPlayer(URL videoUrl);

	/**
	 * Get the media player.
	 * <p>Note, each implementation of SimpleVideoPlayer should
	 * provide a method which returns the targeted media player
	 * as an Object, e,g, VideoPlayer.
	 * @see #setPlayer
	 * @return the media player or null, if no media player is set
	 */
	public Object getPlayer();

	/**
	 * Get the URL of the media.
	 * <p>Returns the URL of the current played media or
	 * null, if no player or no URL was set.
	 * @see #setPlayer
	 * @return the URL of the media
	 */
	public URL getURL();

	/**
	 * Sets whether the player should always dealocate on stop.
	 */
	public void setAlwaysDeallocate(boolean alwaysDeallocate);

	/**
	 * Gets whether the player should always dealocate on stop.
	 */
	public boolean isAlwaysDeallocate();
}
