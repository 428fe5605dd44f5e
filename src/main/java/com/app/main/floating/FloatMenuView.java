/*
 * Builds the paged grid menu that the floating dot opens and shows it as its own window through
 * FloatingService. show rebuilds every page from the saved items, page list and styles, places the
 * window, and then adds or updates it. shown records whether the window is attached, so show and
 * dismiss pair up. A tile click closes the panel, counts the selection and runs the item's action;
 * a long click either opens the layout settings or acts as a click.
 */
package com.app.main.floating;

import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.GridLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.app.main.page.PageEntry;
import com.app.main.page.PageStore;
import com.briviren.touchmaster.ui.LayoutSettingsActivity;
import com.jalrevo.core.FloatingService;
import com.jalrevo.core.view.WindowParams;

import java.util.ArrayList;
import java.util.List;

import app.common.AppUtils;
import app.core.lib.common.PrefsStore;
import app.core.touch.gesture.GestureTag;
import app.score.guide.ScoreGuide;
import common.base.feature.apps.helper.AppHelper;
import common.base.feature.dot.DeviceUtil;
import f.d.d.settings.Prefs;

/**
 * The menu panel that the dot opens: the enabled pages in the saved order, each a grid of the
 * layout's items (page n holds items 9(n-1) to 9n-1). A touch outside closes it.
 */
public class FloatMenuView extends ViewPager implements View.OnClickListener, View.OnLongClickListener {
    /**
     * Fills the 3-column grid built in show as 3 rows of 3.
     */
    public static final int ITEMS_PER_PAGE = 9;
    public final FloatingService floatingService;
    public final WindowParams windowParams;
    public final List<View> pages = new ArrayList<>();
    public boolean shown;

    public FloatMenuView(Context context, FloatingService floatingService) {
        super(context);
        this.floatingService = floatingService;
        // 264dp converted to pixels and used for both sides, so the window is square: at density 2
        // it is 528 px.
        int width = (int) (context.getResources().getDisplayMetrics().density * 264);
        windowParams = new WindowParams(width, width, 0, 0);
        // Lets the window receive touches outside it as ACTION_OUTSIDE, which onTouchEvent turns
        // into dismiss.
        windowParams.params.flags |= WindowManager.LayoutParams.FLAG_WATCH_OUTSIDE_TOUCH;
    }

    /** Builds the pages from the saved settings and shows the panel at the given page. */
    public void show(int page, WindowParams dotParams) {
        // Pages are rebuilt on every show, so changed settings take effect the next time the panel
        // opens.
        pages.clear();
        List<GestureTag> items = LayoutSettingsActivity.loadItems();
        boolean light = DeviceUtil.getMenuStyle() == 1;
        for (PageEntry entry : PageStore.getPages()) {
            // Page entries are 1-based: pageIndex 1 starts at item 0 and pageIndex 3 at item 18.
            // Disabled entries, a pageIndex of 0 or lower, and pages past the last item are
            // skipped, so pager positions count only the pages kept.
            int start = (entry.pageIndex - 1) * ITEMS_PER_PAGE;
            if (!entry.enabled || start < 0 || start >= items.size()) {
                continue;
            }
            GridLayout grid = new GridLayout(getContext());
            grid.setColumnCount(3);
            // The last page may be partial: with 20 items, pageIndex 3 shows items 18 and 19.
            for (GestureTag tag : items.subList(start, Math.min(items.size(), start + ITEMS_PER_PAGE))) {
                TextView tile = new TextView(getContext());
                tile.setGravity(Gravity.CENTER);
                tile.setCompoundDrawablesWithIntrinsicBounds(0, tag.iconRes, 0, 0);
                // An item with params takes its label from them; a null label falls back to the
                // item's title resource.
                CharSequence label = tag.params == null ? null : AppHelper.getPackageLabel(getContext(), tag.params);
                // With titles turned off, the tile shows only its icon.
                tile.setText(DeviceUtil.isShowTitle() ? (label != null ? label : getContext().getString(tag.titleRes)) : null);
                tile.setTextColor(light ? Color.DKGRAY : Color.WHITE);
                // Tints the icon with the text colour, so both follow the light or dark style.
                tile.setCompoundDrawableTintList(tile.getTextColors());
                // The tag carries the item through to onClick.
                tile.setTag(tag);
                tile.setOnClickListener(this);
                tile.setOnLongClickListener(this);
                // Zero size with weight 1 on both axes makes the tiles share the grid evenly.
                GridLayout.LayoutParams lp = new GridLayout.LayoutParams(GridLayout.spec(GridLayout.UNDEFINED, 1f), GridLayout.spec(GridLayout.UNDEFINED, 1f));
                lp.width = 0;
                lp.height = 0;
                grid.addView(tile, lp);
            }
            pages.add(grid);
        }
        // The light style gets a light background; any other style gets a dark one.
        setBackgroundColor(light ? 0xEEFFFFFF : 0xCC222222);
        // A fresh adapter each time makes the pager drop the old pages and load the new list.
        setAdapter(new PagerAdapter() {
            @Override
            public int getCount() {
                return pages.size();
            }

            @Override
            public boolean isViewFromObject(@NonNull View view, @NonNull Object object) {
                // instantiateItem returns the page view itself, so identity is the match.
                return view == object;
            }

            @NonNull
            @Override
            public Object instantiateItem(@NonNull ViewGroup container, int position) {
                container.addView(pages.get(position));
                return pages.get(position);
            }

            @Override
            public void destroyItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
                container.removeView((View) object);
            }
        });
        // Clamps the requested page into range: page 5 with 3 pages opens page 2, and with no
        // pages the value becomes 0.
        setCurrentItem(Math.min(page, Math.max(0, pages.size() - 1)));
        // A stable panel opens in the middle of the screen, otherwise beside the dot, on the side
        // away from its edge and wholly on the screen.
        if (DeviceUtil.isStablePos() || dotParams == null) {
            windowParams.params.gravity = Gravity.CENTER;
            windowParams.params.x = 0;
            windowParams.params.y = 0;
        } else {
            int screenWidth = getResources().getDisplayMetrics().widthPixels;
            int screenHeight = getResources().getDisplayMetrics().heightPixels;
            WindowManager.LayoutParams dot = dotParams.params;
            // The panel goes to the right of the dot when the dot's centre is in the left half of
            // the screen, otherwise to its left. On a 1080 px screen with a 528 px panel, a 100 px
            // dot at x 20 gives x 120, and one at x 1000 gives 472.
            int x = dot.x + dot.width / 2 < screenWidth / 2 ? dot.x + dot.width : dot.x - windowParams.params.width;
            windowParams.params.gravity = Gravity.TOP | Gravity.START;
            // Clamping keeps the panel wholly on screen. y starts at the dot's top, so on a 1920
            // px tall screen a dot at y 1800 puts the panel at 1392.
            windowParams.params.x = Math.max(0, Math.min(screenWidth - windowParams.params.width, x));
            windowParams.params.y = Math.max(0, Math.min(screenHeight - windowParams.params.height, dot.y));
        }
        // An attached view is updated rather than added a second time to the window manager.
        if (shown) {
            floatingService.updateView(this, windowParams);
        } else {
            floatingService.addView(this, windowParams);
            shown = true;
        }
    }

    public void dismiss() {
        // Does nothing when the panel is not attached, so it can be called more than once.
        if (shown) {
            floatingService.removeView(this);
            shown = false;
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Outside touches close the panel and are consumed.
        if (event.getActionMasked() == MotionEvent.ACTION_OUTSIDE) {
            dismiss();
            return true;
        }
        return super.onTouchEvent(event);
    }

    /** Runs the item's action through the dispatcher and counts the selection. */
    @Override
    public void onClick(View v) {
        GestureTag tag = (GestureTag) v.getTag();
        // The panel closes before the action runs, so it is gone whatever the action opens.
        dismiss();
        // Counts menu selections under item_sel_cnt before ScoreGuide.showIfDue runs.
        Prefs.setIntPref("item_sel_cnt", PrefsStore.getInt("item_sel_cnt", 0) + 1);
        ScoreGuide.showIfDue(getContext());
        AppUtils.runShortcutAction(tag.actionId, 5, tag.params);
    }

    /** In the jump mode (1) a long click opens the layout settings; otherwise it runs the item. */
    @Override
    public boolean onLongClick(View v) {
        if (DeviceUtil.getMenuType() == 1) {
            dismiss();
            LayoutSettingsActivity.start(getContext());
        } else {
            onClick(v);
        }
        // Returning true consumes the long click, so no click follows it.
        return true;
    }
}
