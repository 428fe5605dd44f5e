/*
 * Hosts the home screen. It sets the layout direction from the stored language, adds one nav radio
 * button per configured fragment id, and swaps fragments in a single container as the user checks
 * buttons. Fragment ids come from the comma-separated "home_frags" preference, or from
 * defaultFragIds when none is stored. fragmentTags maps each id to the tag used to find an already
 * added instance. onCheckedChanged and showFragment share selectedId and currentFragment, and
 * onBackPressed offers the back press to currentFragment before exiting. After setup it loads an
 * ad, starts TouchService and schedules an upgrade check two seconds later.
 */
package com.briviren.touchmaster.ui;

import android.content.res.Resources;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.util.SparseArray;
import android.view.Gravity;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.briviren.lib.common.utils.ServiceActivity;
import com.briviren.touchmaster.R;
import com.briviren.touchmaster.app.TouchService;
import com.briviren.touchmaster.gallery.GalleryFragment;

import shared.core.lib.base.ActivityRecord;
import app.core.lib.common.PrefsStore;
import shared.core.lib.base.activity.BaseActivity;
import app.remote.config.RemoteConfig;
import f.d.d.d.ad.AdManager;
import shared.core.touch.listeners.BackHandler;
import shared.core.touch.session.SessionTracker;
import f.d.d.settings.Prefs;
import com.touch.main.state.AppState;
import f.d.d.upgrade.UpgradeManager;

import java.util.Locale;

public class MainActivity extends BaseActivity implements CompoundButton.OnCheckedChangeListener {
    /**
     * Maps each fragment id to its FragmentManager tag; showFragment looks fragments up by these
     * tags so it reuses an added fragment instead of adding a second copy.
     */
    public static final SparseArray<String> fragmentTags;
    public static final int[] defaultFragIds;

    static {
        fragmentTags = new SparseArray<>();

        // Fragment ids: 0 = settings, 1 = gallery.
        fragmentTags.put(0, "settings");
        fragmentTags.put(1, "gallery");

        // Used when no custom list is stored; it holds a single id, so onCreate hides the nav bar.
        defaultFragIds = new int[]{0};
    }

    @BindView(R.id.nav_group)
    public RadioGroup mNavGroup;
    public Handler handler;

    /**
     * Id of the fragment now shown; onCheckedChanged compares against it to ignore a re-check of
     * the same button.
     */
    public int selectedId;
    /**
     * Ordered ids shown in the nav bar; the first one with a button is displayed on creation.
     */
    public int[] fragIds;

    /**
     * Walks every configured id in one transaction. The requested id is shown, or created and
     * added under its tag if absent, and every other added fragment is hidden rather than removed,
     * so its state survives. An id other than 0 or 1 builds no fragment and leaves currentFragment
     * null.
     */
    public final void showFragment(int fragId) {
        FragmentManager fragmentManager = getSupportFragmentManager();
        if (fragmentManager == null) {
            return;
        }
        FragmentTransaction transaction = fragmentManager.beginTransaction();
        final int[] homeFragIds = fragIds;
        for (int curFragId : homeFragIds) {
            Fragment curFragment = fragmentManager.findFragmentByTag(fragmentTags.get(curFragId));
            if (curFragId == fragId) {
                if (curFragment == null) {
                    switch (curFragId) {
                        case 0:
                            curFragment = new SettingsFragment();
                            break;
                        case 1:
                            curFragment = new GalleryFragment();
                            break;
                        default:
                            curFragment = null;
                            break;
                    }
                    if (curFragment != null) {
                        transaction.add(R.id.container, curFragment, fragmentTags.get(curFragId));
                    }
                } else {
                    transaction.show(curFragment);
                }
                currentFragment = curFragment;
            } else {
                if (curFragment != null) {
                    transaction.hide(curFragment);
                }
            }
        }
        // commit schedules the transaction, so a fragment added here is found by tag only after it
        // has run.
        transaction.commit();
    }

    @Override
    public void onBackPressed() {
        final Fragment currentFragment = this.currentFragment;
        // A fragment implementing BackHandler can consume the press. Otherwise ExitHelper.exit
        // runs and super.onBackPressed is never called.
        if (currentFragment != null && currentFragment instanceof BackHandler && ((BackHandler) currentFragment).handleBackPress()) {
            return;
        }
        ExitHelper.exit();
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        if (isChecked) {
            // The tag holds the fragment id set in onCreate as a boxed int.
            final int id = (int) buttonView.getTag();
            if (id == selectedId) {
                return;
            }
            showFragment(id);
            selectedId = id;
        }
    }

    public Fragment currentFragment;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        handler = new Handler();
        final String primaryLanguage = Prefs.getLanguage();
        final Locale currentLocale;
        // The Locale is built only to derive layout direction. "auto" uses the system locale, and
        // the Chinese codes map to fixed locales. Any other value keeps the part before the first
        // hyphen, e.g. "pt-rBR" becomes Locale("pt").
        if ("auto".equals(primaryLanguage)) {
            currentLocale = Resources.getSystem().getConfiguration().locale;
        } else if ("zh-rCN".equals(primaryLanguage) || "zh".equals(primaryLanguage)) {
            currentLocale = Locale.SIMPLIFIED_CHINESE;
        } else if ("zh-rTW".equals(primaryLanguage)) {
            currentLocale = Locale.TRADITIONAL_CHINESE;
        } else {
            final String[] langs = primaryLanguage.split("-");
            currentLocale = new Locale(langs[0]);
        }
        final int layoutDir = TextUtils.getLayoutDirectionFromLocale(currentLocale);
        // Set on the decor view so that child views which inherit their direction follow the
        // chosen language.
        getWindow().getDecorView().setLayoutDirection(layoutDir);

        setContentView(R.layout.act_main);
        ButterKnife.bind(this);

        // For example "1,0" puts gallery first, so gallery is shown at start.
        final String customFragIdsString = PrefsStore.getString("home_frags", null);
        if (customFragIdsString != null && customFragIdsString.split(",").length > 0) {
            final String[] idStrings = customFragIdsString.split(",");
            final int[] fragIds = new int[idStrings.length];
            int i = 0;
            for (String idString : idStrings) {
                try {
                    // If parsing throws, the index has already advanced, so the slot stays 0, the
                    // settings id; e.g. "1,x" yields {1, 0}.
                    fragIds[i++] = Integer.parseInt(idString);
                } catch (NumberFormatException ignored) {
                }
            }
            this.fragIds = fragIds;
        } else {
            this.fragIds = defaultFragIds;
        }

        for (int i = 0; i < fragIds.length; i++) {
            final int fragId = fragIds[i];
            RadioButton radioButton = (RadioButton) getLayoutInflater().inflate(R.layout
                    .item_home_nav, null);
            radioButton.setTag(fragId);
            radioButton.setOnCheckedChangeListener(this);
            switch (fragId) {
                case 0:
                    radioButton.setText(R.string.nav_settings);
                    radioButton.setId(R.id.nav_settings);
                    radioButton.setCompoundDrawablesWithIntrinsicBounds(null, getDrawable(R
                            .drawable.home_nav_settings), null, null);
                    break;
                case 1:
                    radioButton.setText(R.string.nav_gallery);
                    radioButton.setId(R.id.nav_gallery);
                    radioButton.setCompoundDrawablesWithIntrinsicBounds(null, getDrawable(R
                            .drawable.home_nav_gallery), null, null);
                    break;
                default:
                    // An unknown id gets no button but stays in fragIds.
                    radioButton = null;
                    break;
            }
            if (radioButton != null) {
                // Only the first list entry is checked and shown at start; if that entry is
                // unknown, nothing is shown.
                if (i == 0) {
                    // Set before checking, so onCheckedChanged does not add the fragment a second time.
                    selectedId = fragId;
                    radioButton.setChecked(true);
                    showFragment(fragId);
                }
                // A width of 0 with weight 1 splits the bar evenly among the buttons.
                final RadioGroup.LayoutParams layoutParams = new RadioGroup.LayoutParams(0, RadioGroup.LayoutParams.WRAP_CONTENT);
                layoutParams.weight = 1;
                layoutParams.gravity = Gravity.CENTER_VERTICAL;
                mNavGroup.addView(radioButton, layoutParams);
            }
        }
        // The length counts unknown ids too, so one entry hides the bar and two entries keep it
        // visible.
        if (fragIds.length == 1) {
            mNavGroup.setVisibility(View.GONE);
        } else {
            mNavGroup.setVisibility(View.VISIBLE);
        }

        AdManager.loadNewPageFullAd();
        TouchService.startTouchService(getApplicationContext());

        // Posted on the handler created in onCreate, so the upgrade check runs on the main thread
        // two seconds after creation.
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                UpgradeManager.checkForUpgrade();
            }
        }, 2000);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Runs on each return to the foreground: it refreshes session tracking and fetches remote
        // config again.
        SessionTracker.Holder.instance.refresh();
        RemoteConfig.fetchConfig();
    }

    @Override
    public void onStart() {
        ActivityRecord rec = ActivityRecord.Holder.record;
        Class first = rec.primaryClass;
        Class second = rec.secondaryClass;
        super.onStart();
        if (currentFragment instanceof SettingsFragment) {
            // These checks take no action.
            if (second != ServiceActivity.class && first == ServiceActivity.class) {
            }
            if (second == MainActivity.class && first == MainActivity.class) {
            }
            if (AppState.AppConfig.INSTANCE.enabled) {
            }
        }
    }
}
