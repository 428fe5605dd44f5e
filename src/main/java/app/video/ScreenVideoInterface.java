package app.video;

/**
 * The screen-record preview that a loaded animation is shown for.
 */
public interface ScreenVideoInterface {
}
