/*
 * Opens with no UI of its own and closes at once, passing the assist gesture to
 * MainInteractionService as an ACTION_ASSIST start command, where the action is chosen.
 */
package com.briviren.touchmaster.assistant;

import android.content.Intent;
import android.os.Bundle;

import shared.core.lib.base.activity.BaseActivity;

public class AssistProxyActivity extends BaseActivity {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        finish();
        Intent intent = new Intent(this, MainInteractionService.class);
        intent.setAction(Intent.ACTION_ASSIST);
        startService(intent);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }
}
