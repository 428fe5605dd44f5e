/*
 * Runs as the voice interaction service. onReady registers an always-on hotword detector whose
 * callback passes availability changes to the static handleAvailabilityChange and ignores its
 * other events. Assist requests arrive through onStartCommand, which AssistProxyActivity starts
 * with ACTION_ASSIST. Each request runs the shortcut action named in stored preferences, but only
 * while the "assistant" preference is on.
 */
package com.briviren.touchmaster.assistant;

import android.content.Intent;
import android.service.voice.AlwaysOnHotwordDetector;
import android.service.voice.VoiceInteractionService;

import app.common.AppUtils;
import app.core.lib.common.PrefsStore;
import f.d.d.settings.ActionType;

import java.util.Locale;

public class MainInteractionService extends VoiceInteractionService {

    public final AlwaysOnHotwordDetector.Callback hotwordCallback =
            new AlwaysOnHotwordDetector.Callback() {
                @Override
                public void onAvailabilityChanged(int status) {
                    handleAvailabilityChange(MainInteractionService.this, status);
                }

                @Override
                public void onDetected(AlwaysOnHotwordDetector.EventPayload eventPayload) {

                }

                @Override
                public void onError() {

                }

                @Override
                public void onRecognitionPaused() {

                }

                @Override
                public void onRecognitionResumed() {

                }
            };

    public static void handleAvailabilityChange(MainInteractionService service, int status) {
    }

    @Override
    public void onReady() {
        super.onReady();
        // The detector is created in onReady because the hotword detector API may only be used
        // once the service reports ready.
        createAlwaysOnHotwordDetector("Hello There",
                Locale.forLanguageTag("en-US"), hotwordCallback);
    }

    /**
     * AssistProxyActivity hands the assist gesture on as ACTION_ASSIST: while the assistant is on,
     * it runs the action that the home screen stored ("pkg/clz" of the app for APP).
     */
    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        if (intent != null && Intent.ACTION_ASSIST.equals(intent.getAction())
                && PrefsStore.getBoolean("assistant", false)) {
            // A missing "assistant_action" falls back to SCREEN_CAP. A stored string that is not
            // an ActionType constant name makes valueOf throw IllegalArgumentException.
            ActionType action = ActionType.valueOf(PrefsStore.getString("assistant_action", ActionType.SCREEN_CAP.name()));
            AppUtils.runShortcutAction(action.code, 0, PrefsStore.getString("assistant_app", null));
        }
        // START_NOT_STICKY keeps the system from restarting this service after it is killed,
        // unless new start intents are pending.
        return START_NOT_STICKY;
    }
}
