/*
 * Immutable event carrying the saved file's path; ScreenRecorder.stop posts it on the default
 * EventBus.
 */
package app.core.touch.record;

/**
 * Posted once a screen recording file is written: the file's path.
 */
public class ScreenRecordSavedEvent {
    public final String path;

    public ScreenRecordSavedEvent(String path) {
        this.path = path;
    }
}
