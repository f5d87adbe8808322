/*
 * Gives javax.sound a sound device for the tests that plays nothing. getMixerInfo reports one
 * mixer unless refuse is set, and getMixer hands out a NullMixer, which offers only source data
 * lines and creates a new NullLine on each getLine. A NullLine keeps written bytes in its buffer
 * while stopped and counts them when start is called. While running, it sleeps for as long as the
 * bytes would take to play at the line's frame rate. Every line adds what it plays to the static
 * bytesPlayed, which the tests poll.
 */
package DE.prileTo.mmedia;

import javax.sound.sampled.AudioFormat;
import javax.sound.sampled.AudioSystem;
import javax.sound.sampled.Control;
import javax.sound.sampled.DataLine;
import javax.sound.sampled.Line;
import javax.sound.sampled.LineListener;
import javax.sound.sampled.Mixer;
import javax.sound.sampled.SourceDataLine;
import javax.sound.sampled.spi.MixerProvider;

/** The tests' sound device: a mixer whose lines take sound at its real pace and discard it,
 * counting the bytes played. */
public class NullMixerProvider extends MixerProvider {
    /**
     * Mixer.Info's constructor is protected, so the empty anonymous subclass is what lets it be
     * called here.
     */
    static final Mixer.Info INFO = new Mixer.Info("Null mixer", "tests", "discards sound", "1") { };
    /** Bytes written to all lines so far. */
    public static volatile long bytesPlayed;
    /** When set, the machine has no usable sound device. */
    public static volatile boolean refuse;

    public Mixer.Info[] getMixerInfo() {
        // An empty array means this provider offers AudioSystem no mixer at all.
        return refuse ? new Mixer.Info[0] : new Mixer.Info[] {INFO};
    }

    public Mixer getMixer(Mixer.Info info) {
        // The requested info is ignored, and each call makes a fresh mixer; mixers share only the
        // static fields.
        return new NullMixer();
    }

    static class NullLineBase implements Line {
        boolean open;
        public Line.Info getLineInfo() { return new Line.Info(Mixer.class); }
        public void open() { open = true; }
        public void close() { open = false; }
        public boolean isOpen() { return open; }
        public Control[] getControls() { return new Control[0]; }
        public boolean isControlSupported(Control.Type type) { return false; }
        /**
         * This throws for every type, which agrees with isControlSupported always answering false.
         */
        public Control getControl(Control.Type type) { throw new IllegalArgumentException("no controls"); }
        /**
         * Listeners are dropped, so no OPEN, START or STOP events ever reach the player.
         */
        public void addLineListener(LineListener listener) { }
        public void removeLineListener(LineListener listener) { }
    }

    static class NullMixer extends NullLineBase implements Mixer {
        static final Line.Info LINE = new DataLine.Info(SourceDataLine.class, new AudioFormat[0],
                                                        AudioSystem.NOT_SPECIFIED, AudioSystem.NOT_SPECIFIED);
        public Mixer.Info getMixerInfo() { return INFO; }
        public Line.Info[] getSourceLineInfo() { return new Line.Info[] {LINE}; }
        public Line.Info[] getTargetLineInfo() { return new Line.Info[0]; }
        public Line.Info[] getSourceLineInfo(Line.Info info) { return isLineSupported(info) ? new Line.Info[] {info} : new Line.Info[0]; }
        public Line.Info[] getTargetLineInfo(Line.Info info) { return new Line.Info[0]; }
        /**
         * The class is compared by identity, so a request for DataLine.class or Clip.class is not
         * supported.
         */
        public boolean isLineSupported(Line.Info info) { return info.getLineClass() == SourceDataLine.class; }
        public Line getLine(Line.Info info) {
            // The first format of the request is used; without one, the line gets 44.1 kHz,
            // 16-bit, stereo, signed little-endian, which is 4 bytes a frame.
            AudioFormat[] f = info instanceof DataLine.Info ? ((DataLine.Info) info).getFormats() : new AudioFormat[0];
            return new NullLine(f.length > 0 ? f[0] : new AudioFormat(44100, 16, 2, true, false));
        }
        public int getMaxLines(Line.Info info) { return AudioSystem.NOT_SPECIFIED; }
        public Line[] getSourceLines() { return new Line[0]; }
        public Line[] getTargetLines() { return new Line[0]; }
        /**
         * This always throws, as isSynchronizationSupported promises.
         */
        public void synchronize(Line[] lines, boolean maintainSync) { throw new IllegalArgumentException(); }
        public void unsynchronize(Line[] lines) { }
        public boolean isSynchronizationSupported(Line[] lines, boolean maintainSync) { return false; }
    }

    /** Takes sound like a device: held in the buffer while stopped, played at its pace while
     * running. */
    static class NullLine extends NullLineBase implements SourceDataLine {
        AudioFormat format;
        /**
         * running and frames are volatile because stop, isRunning and the position getters read or
         * write them without holding the line's lock.
         */
        volatile boolean running;
        volatile long frames;
        /**
         * buffered is only touched while holding the line's monitor.
         */
        long buffered;

        NullLine(AudioFormat format) { this.format = format; }
        public Line.Info getLineInfo() { return new DataLine.Info(SourceDataLine.class, format); }
        public void open(AudioFormat format, int bufferSize) { open(format); }
        public void open(AudioFormat format) { this.format = format; open = true; }
        public synchronized void close() { open = false; notifyAll(); }
        /**
         * A frame size of at least 1 keeps the divisions by it off zero; AudioSystem.NOT_SPECIFIED
         * (-1) gives 1.
         */
        int frameSize() { return Math.max(1, format.getFrameSize()); }
        float rate() { return format.getFrameRate() > 0 ? format.getFrameRate() : 44100; }
        synchronized void played(long bytes) {
            // Whole frames only: 10 bytes of 4-byte frames add 2 frames, and the 2 leftover bytes
            // are dropped from frames but still counted in bytesPlayed.
            frames += bytes / frameSize();
            bytesPlayed += bytes;
        }
        public int write(byte[] b, int off, int len) {
            synchronized (this) {
                try {
                    while (!running && open && buffered + len > getBufferSize()) wait(50);
                } catch (InterruptedException e) {
                    // An interrupted write reports 0 bytes taken.
                    return 0;
                }
                if (!running) {
                    buffered += len;
                    return len;
                }
            }
            try {
                // This runs outside the lock, so start, stop and flush are not held up during
                // playback. For example, 17640 bytes of 4-byte frames at 44100 Hz make 4410
                // frames, which is a 100 ms sleep.
                Thread.sleep((long) (1000L * (len / frameSize()) / rate()));
            } catch (InterruptedException e) {
                return 0;
            }
            // The bytes are counted only after the sleep, so bytesPlayed trails real time by up to
            // one write.
            played(len);
            return len;
        }
        public void drain() { }
        /**
         * Flushed bytes are thrown away without being counted as played.
         */
        public synchronized void flush() { buffered = 0; }
        public synchronized void start() {
            running = true;
            // All bytes held while stopped count as played at once, without any sleep.
            played(buffered);
            buffered = 0;
            // This wakes writers blocked because the buffer was full while stopped.
            notifyAll();
        }
        /**
         * A write that has already passed the running check keeps sleeping and still counts its
         * bytes.
         */
        public void stop() { running = false; }
        public boolean isRunning() { return running; }
        public boolean isActive() { return running; }
        public AudioFormat getFormat() { return format; }
        /**
         * The buffer holds a quarter second: 44100 Hz × 4 bytes ÷ 4 = 44100 bytes, but never less
         * than 1024. An unspecified rate and frame size (-1 × -1) give 1024.
         */
        public int getBufferSize() { return (int) Math.max(1024, format.getFrameRate() * format.getFrameSize() / 4); }
        public synchronized int available() { return (int) Math.max(0, getBufferSize() - buffered); }
        public int getFramePosition() { return (int) frames; }
        public long getLongFramePosition() { return frames; }
        public long getMicrosecondPosition() {
            // Position in microseconds is frames × 1,000,000 ÷ rate, with 44100 used when the rate
            // is unspecified.
            return (long) (frames * 1000000L / (format.getFrameRate() > 0 ? format.getFrameRate() : 44100));
        }
        public float getLevel() { return AudioSystem.NOT_SPECIFIED; }
    }
}
