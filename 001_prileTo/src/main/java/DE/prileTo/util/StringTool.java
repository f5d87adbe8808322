package DE.prileTo.util;

/** String helpers shared by client and server.
 */
public class StringTool {

    /** Replaces every occurrence of a token, literally (no patterns).
     * @param text          the text to change.
     * @param token         the text to look for.
     * @param replacement   the text to put in its place.
     * @return the changed text.
     */
    public static String replaceAll (String text, String token, String replacement) {
        return text.replace(token, replacement);
    }
}
