/*
 * Deletes a layout area from the adapter's list when its remove button is clicked, finding the
 * entry through the GestureTag set as the button's view tag.
 */
package f.d.d.listeners;

import android.view.View;

import com.briviren.touchmaster.ui.LayoutSettingsActivity;

import app.core.touch.gesture.GestureTag;

// 布局的触发活动区域列表item，删除按钮的点击监听器
public class RemoveItemClickListener implements View.OnClickListener {
    public final LayoutSettingsActivity.LayoutAdapter adapter;

    public RemoveItemClickListener(LayoutSettingsActivity.LayoutAdapter adapter) {
        this.adapter = adapter;
    }

    @Override
    public void onClick(View v) {
        GestureTag tag = (GestureTag) v.getTag();
        for (int i = 0; i < this.adapter.items.size(); i++) {
            // Matches by identity, so the tag must be the same object held in items, not an equal
            // copy.
            if (this.adapter.items.get(i) == tag) {
                int size = adapter.items.size();
                if (i >= 0 && i < size) {
                    adapter.items.remove(i);
                    adapter.recyclerAdapter.notifyItemRemoved(i);
                    // The empty view is refreshed only when exactly one item is left after the
                    // removal.
                    if (adapter.items.size() == 1) {
                        adapter.updateEmptyView();
                    }
                }
            }
        }
    }
}
