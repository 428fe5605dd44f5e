package com.briviren.touchmaster.assistant;

import android.service.voice.AlwaysOnHotwordDetector;
import android.service.voice.VoiceInteractionService;

import java.util.Locale;

public class MainInteractionService extends VoiceInteractionService {

    /**
     * Receives detector events. Only availability changes are passed on; detections, errors and
     * pause or resume events are ignored.
     */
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
        // The detector is created in onReady, once the service is ready. It listens for this fixed
        // phrase in US English and reports to the callback above.
        createAlwaysOnHotwordDetector("Hello There",
                Locale.forLanguageTag("en-US"), hotwordCallback);
    }
}
