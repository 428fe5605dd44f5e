/*
 * Shared singleton, created on first access to the nested Holder class, that asks the system
 * AudioManager on every isPlaying call instead of caching a flag. The controller never detects
 * changes itself: callers invoke notifyStateChanged, which calls each registered listener in turn.
 */
package app.core.touch.music;

import android.content.Context;
import android.media.AudioManager;

import com.briviren.touchmaster.app.TouchApp;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Music playback state for the play/pause tile; listeners hear of each change.
 */
public class MusicController {
    public static class Holder {
        public static final MusicController INSTANCE = new MusicController();
    }

    public interface Listener {
        void onStateChanged();
    }

    /**
     * A copy-on-write list lets a listener remove itself inside onStateChanged without breaking
     * the loop in notifyStateChanged.
     */
    private final List<Listener> listeners = new CopyOnWriteArrayList<>();

    public void addListener(Listener listener) {
        listeners.add(listener);
    }

    public void removeListener(Listener listener) {
        listeners.remove(listener);
    }

    public boolean isPlaying() {
        AudioManager audio = (AudioManager) TouchApp.getAppContext().getSystemService(Context.AUDIO_SERVICE);
        return audio != null && audio.isMusicActive();
    }

    public void notifyStateChanged() {
        for (Listener listener : listeners) {
            listener.onStateChanged();
        }
    }
}
