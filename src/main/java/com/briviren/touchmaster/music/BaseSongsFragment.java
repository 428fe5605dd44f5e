/*
 * Shows one string per row in the ListFragment's list, taking the rows from loadTitles once the
 * view exists. Missing arguments become an empty Bundle for loadTitles and a null title from
 * getTitle.
 */
package com.briviren.touchmaster.music;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.ArrayAdapter;

import androidx.fragment.app.ListFragment;

import java.util.List;

/**
 * The songs of one group, listed by title; the group comes in the arguments.
 */
public abstract class BaseSongsFragment extends ListFragment {
    /** The group's title, from the arguments. */
    public CharSequence getTitle(Context context) {
        return getArguments() == null ? null : getArguments().getString("title");
    }

    public abstract List<String> loadTitles(Context context, Bundle args);

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        Bundle args = getArguments() == null ? new Bundle() : getArguments();
        // loadTitles runs on the main thread inside onViewCreated and must return a non-null list
        // for the ArrayAdapter.
        setListAdapter(new ArrayAdapter<>(requireContext(), android.R.layout.simple_list_item_1, loadTitles(requireContext(), args)));
    }
}
