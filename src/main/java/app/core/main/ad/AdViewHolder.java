/*
 * Adds nothing to BaseHolder beyond passing the row view to its constructor.
 */
package app.core.main.ad;

import android.view.View;

import core.main.app.list.adapter.BaseHolder;

/**
 * A list row that holds an ad view.
 */
public class AdViewHolder extends BaseHolder {
    public AdViewHolder(View itemView) {
        super(itemView);
    }
}
