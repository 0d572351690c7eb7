/*
 * Declares one boolean check, isAvailable, for implementers to answer.
 */
package launcher.guide;

public interface EmojiAvailability {
    boolean isAvailable();
}
