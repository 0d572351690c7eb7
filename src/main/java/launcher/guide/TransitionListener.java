/*
 * Callbacks a phase uses to move the cycle into the next transition or steady phase.
 */
package launcher.guide;

public interface TransitionListener {
    void onDaytimeToNight();
    void onNightToDaytime();

    void onDaytime();
    void onNight();
}
