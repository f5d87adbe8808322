package DE.prileTo.mmedia;

/**
 * A common interface for objects to become a part of a
 * linked action sequence.
 * MediaSequence objects are either atomic actions or a list
 * of {@link MediaSequence} objects to be processed in sequence.
 */
public interface MediaSequence {

    /**
     * Execute the action(s) represented by the object.
     * The next parameter specifies a MediaSequence to
     * call on completion.
     * <ul>
     * <li>If next is null nothing will happen.
     * <li>If there is an instance of MediaSequence given
     *     it will be executed after the sequence of actions
     *     has been finished.
     * </ul>
     * MediaSequence implementations are free to ignore this
     * parameter.
     */
    public void play(MediaSequence next);

    /**
     * Add a sequence as next element in the list
     * of MediaSequences.
     */
    public void addNextListener(MediaSequence next);

    /**
     * Remove a sequence from the next element in the list.
     */
    public void removeNextListener(MediaSequence next);

}
