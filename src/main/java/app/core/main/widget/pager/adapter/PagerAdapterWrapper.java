/*
 * Forwards the four required PagerAdapter calls to the wrapped adapter. Calls not overridden here,
 * such as getPageTitle or getItemPosition, get PagerAdapter's own defaults.
 */
package app.core.main.widget.pager.adapter;

import android.view.View;
import android.view.ViewGroup;

import androidx.viewpager.widget.PagerAdapter;

/**
 * A pager adapter that hands every page to the adapter it wraps.
 */
public class PagerAdapterWrapper extends PagerAdapter {
    /**
     * The pager observes this wrapper, not the wrapped adapter. A change of adapter, or of its
     * data, must therefore be announced with notifyDataSetChanged on the wrapper.
     */
    public PagerAdapter adapter;

    public PagerAdapterWrapper(PagerAdapter adapter) {
        this.adapter = adapter;
    }

    @Override
    public int getCount() {
        return adapter.getCount();
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return adapter.isViewFromObject(view, object);
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        return adapter.instantiateItem(container, position);
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        adapter.destroyItem(container, position, object);
    }
}
