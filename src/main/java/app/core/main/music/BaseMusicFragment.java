/*
 * Base of each music page: a subclass must give its page title, and may override getMenuRes to
 * give a menu.
 */
package app.core.main.music;

import android.content.Context;

import core.main.app.base.BaseFragment;

/**
 * A page of the music screen: its title and menu.
 */
public abstract class BaseMusicFragment extends BaseFragment {
    public abstract String getPageTitle(Context context);

    public int getMenuRes() {
        return 0;
    }
}
