/*
 * Keeps one Record per session token in a static list. The session shadow writes its callback,
 * metadata, state, extras and queue there, and the controller shadow reads them back and registers
 * its listeners in the same record. The transport-controls shadow finds the callback through its
 * controller's token. Every notification and command is posted to a Handler instead of running at
 * once, so tests must idle the main looper before checking results. Either side creates a record
 * on first use and none is ever removed, so tests clear records in setUp.
 */
package com.briviren.touchmaster.music;

import android.media.MediaMetadata;
import android.media.session.MediaController;
import android.media.session.MediaSession;
import android.media.session.PlaybackState;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;
import org.robolectric.shadows.ShadowMediaController;
import org.robolectric.shadows.ShadowMediaSession;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

/**
 * Host stand-in for the device's media session service, which Robolectric's host lacks (its
 * controllers answer only what a test sets on them): shadows through which a controller reads the
 * state of the session whose token it holds, hears that session's changes, and whose transport
 * controls reach the session's callback, relayed in this process as the device's service relays
 * them. Tests and the start runner name them in their shadows.
 */
public class MediaSessionHost {
    /**
     * Shared by every test in the process; records are looked up by a linear search on token
     * equality.
     */
    public static final List<Record> records = new ArrayList<>();

    /**
     * Each field stays null until the session sets it, so a controller that reads first gets null.
     */
    public static class Record {
        public MediaSession.Token token;
        public MediaSession.Callback callback;
        public MediaMetadata metadata;
        public PlaybackState state;
        public Bundle extras;
        public List<MediaSession.QueueItem> queue;
        /**
         * listeners and handlers are parallel lists: handlers.get(i) delivers to listeners.get(i),
         * and registration and removal always change both at the same index.
         */
        public final List<MediaController.Callback> listeners = new ArrayList<>();
        public final List<Handler> handlers = new ArrayList<>();

        /**
         * Posts the event once per listener on that listener's handler, so nothing is delivered
         * until that looper runs. A listener unregistered after the post still gets the event
         * already queued.
         */
        void tell(final Event event) {
            for (int i = 0; i < listeners.size(); i++) {
                final MediaController.Callback listener = listeners.get(i);
                handlers.get(i).post(new Runnable() {
                    @Override
                    public void run() {
                        event.send(listener);
                    }
                });
            }
        }
    }

    interface Event {
        void send(MediaController.Callback listener);
    }

    /**
     * Returns the record for the token, or creates, stores and returns an empty one, so whichever
     * side asks first creates it.
     */
    static Record record(MediaSession.Token token) {
        for (Record record : records) {
            if (record.token.equals(token)) {
                return record;
            }
        }
        Record record = new Record();
        record.token = token;
        records.add(record);
        return record;
    }

    @Implements(MediaSession.class)
    public static class Session extends ShadowMediaSession {
        @RealObject
        MediaSession session;

        private Record record() {
            return MediaSessionHost.record(session.getSessionToken());
        }

        @Implementation
        protected void setCallback(MediaSession.Callback callback, Handler handler) {
            record().callback = callback;
        }

        @Implementation
        protected void setMetadata(final MediaMetadata metadata) {
            // Each setter stores the value before notifying, so a listener that reads back through
            // its controller sees the new value.
            record().metadata = metadata;
            record().tell(listener -> listener.onMetadataChanged(metadata));
        }

        @Implementation
        protected void setPlaybackState(final PlaybackState state) {
            record().state = state;
            record().tell(listener -> listener.onPlaybackStateChanged(state));
        }

        @Implementation
        protected void setExtras(final Bundle extras) {
            record().extras = extras;
            record().tell(listener -> listener.onExtrasChanged(extras));
        }

        @Implementation
        protected void setQueue(final List<MediaSession.QueueItem> queue) {
            record().queue = queue;
            record().tell(listener -> listener.onQueueChanged(queue));
        }
    }

    @Implements(MediaController.class)
    public static class Controller extends ShadowMediaController {
        @RealObject
        MediaController controller;

        private Record record() {
            return MediaSessionHost.record(controller.getSessionToken());
        }

        @Implementation
        @Override
        protected PlaybackState getPlaybackState() {
            return record().state;
        }

        @Implementation
        @Override
        protected MediaMetadata getMetadata() {
            return record().metadata;
        }

        @Implementation
        @Override
        protected Bundle getExtras() {
            return record().extras;
        }

        @Implementation
        protected List<MediaSession.QueueItem> getQueue() {
            return record().queue;
        }

        @Implementation
        @Override
        protected void registerCallback(MediaController.Callback callback, Handler handler) {
            record().listeners.add(callback);
            // A null handler means delivery on the main looper.
            record().handlers.add(handler != null ? handler : new Handler(Looper.getMainLooper()));
        }

        @Implementation
        @Override
        protected void unregisterCallback(MediaController.Callback callback) {
            // Removes the first registration of this callback together with its handler; an
            // unknown callback is ignored.
            int i = record().listeners.indexOf(callback);
            if (i != -1) {
                record().listeners.remove(i);
                record().handlers.remove(i);
            }
        }
    }

    @Implements(MediaController.TransportControls.class)
    public static class Controls {
        @RealObject
        MediaController.TransportControls controls;

        private void send(final Command command) {
            try {
                // TransportControls is an inner class of MediaController, so the owning
                // controller, and with it the session token, is read from the outer-instance
                // field.
                Field outer = MediaController.TransportControls.class.getDeclaredField("this$0");
                outer.setAccessible(true);
                // The callback is looked up when the command is sent, and the call itself runs
                // later on the main looper. A setCallback made between send and idle therefore
                // does not change which callback handles the command.
                final MediaSession.Callback callback = record(((MediaController) outer.get(controls)).getSessionToken()).callback;
                new Handler(Looper.getMainLooper()).post(new Runnable() {
                    @Override
                    public void run() {
                        command.run(callback);
                    }
                });
            } catch (ReflectiveOperationException e) {
                // A reflection failure aborts the test rather than dropping the command.
                throw new IllegalStateException(e);
            }
        }

        interface Command {
            void run(MediaSession.Callback callback);
        }

        @Implementation
        protected void play() {
            send(MediaSession.Callback::onPlay);
        }

        @Implementation
        protected void pause() {
            send(MediaSession.Callback::onPause);
        }

        @Implementation
        protected void skipToNext() {
            send(MediaSession.Callback::onSkipToNext);
        }

        @Implementation
        protected void skipToPrevious() {
            send(MediaSession.Callback::onSkipToPrevious);
        }

        @Implementation
        protected void skipToQueueItem(final long id) {
            // The id is passed unchanged to onSkipToQueueItem.
            send(callback -> callback.onSkipToQueueItem(id));
        }

        @Implementation
        protected void playFromMediaId(final String mediaId, final Bundle extras) {
            send(callback -> callback.onPlayFromMediaId(mediaId, extras));
        }

        @Implementation
        protected void sendCustomAction(final String action, final Bundle args) {
            send(callback -> callback.onCustomAction(action, args));
        }
    }
}
