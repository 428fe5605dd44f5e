package app.core.main.music;

import android.content.Context;
import android.view.Menu;
import android.view.MenuInflater;

import core.main.app.base.BaseFragment;

/**
 * A page of the music screen: its title, and its menu through the short names O
 * (onCreateOptionsMenu) and c0 (onPrepareOptionsMenu).
 */
public abstract class BaseMusicFragment extends BaseFragment {
    public abstract String getPageTitle(Context context);

    public int getMenuRes() {
        return 0;
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        O(menu, inflater);
    }

    public void O(Menu menu, MenuInflater inflater) {
    }

    @Override
    public void onPrepareOptionsMenu(Menu menu) {
        c0(menu);
    }

    public void c0(Menu menu) {
    }
}
