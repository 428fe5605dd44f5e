package shared.core.lib.base.activity;

import androidx.fragment.app.FragmentActivity;

/**
 * Base of the app's full screens that host fragments.
 */
public class BaseActivity extends FragmentActivity {
}
