/*
 * Overrides the hook ViewGroup uses to hand each child its layout animation parameters. With a
 * GridLayoutManager it builds grid parameters from the span count, which the grid controller reads
 * columns and rows from; otherwise RecyclerView's default parameters are kept.
 */
package core.main.app.gallery;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.GridLayoutAnimationController;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

/**
 * The album list: under a GridLayoutManager its children get grid animation parameters, as a
 * GridView gives them, so that a GridLayoutAnimationController can run on it.
 */
public class GridRecyclerView extends RecyclerView {

    public GridRecyclerView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void attachLayoutAnimationParameters(View child, ViewGroup.LayoutParams params, int index, int count) {
        // Other layout managers report no columns, so they keep the default parameters.
        if (!(getLayoutManager() instanceof GridLayoutManager)) {
            super.attachLayoutAnimationParameters(child, params, index, count);
            return;
        }
        int columns = ((GridLayoutManager) getLayoutManager()).getSpanCount();
        GridLayoutAnimationController.AnimationParameters animationParams = new GridLayoutAnimationController.AnimationParameters();
        animationParams.count = count;
        animationParams.index = index;
        animationParams.columnsCount = columns;
        // Placement follows from the child index: count 6 with 3 columns gives 2 rows, and index 4
        // lands at column 1, row 1.
        animationParams.rowsCount = count / columns;
        animationParams.column = index % columns;
        animationParams.row = index / columns;
        params.layoutAnimationParameters = animationParams;
    }
}
