/*
 * Lists language names in a ListView, one row each, with a tick shown only on the row at the
 * selected position. The list and the selected position come from the constructor; rows reuse
 * recycled views and reset the text and tick on every call.
 */
package com.ef.core.engage.ui.screens.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.ef.core.engage.R;
import com.google.common.base.Preconditions;

import java.util.List;

public class LanguageAdapter extends BaseAdapter {

    private final LayoutInflater inflater;
    private final Context context;
    private List<String> languages;
    private final int selectedPos;

    /**
     * Guava's checkNotNull throws NullPointerException at construction when context or languages
     * is null, rather than failing later in getView.
     */
    public LanguageAdapter(Context context, List<String> languages, int selectedPos) {
        Preconditions.checkNotNull(languages);
        Preconditions.checkNotNull(context);
        this.context = context;
        this.languages = languages;
        // Fixed for the adapter's life; a value outside the list, such as -1, leaves every row
        // unticked.
        this.selectedPos = selectedPos;
        this.inflater = LayoutInflater.from(context);
    }

    @Override
    public int getCount() {
        return languages.size();
    }

    @Override
    public Object getItem(int position) {
        return languages.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Positions serve as ids, so ids are stable only while the list order stays the same.
        return position;
    }

    @Override
    public View getView(int position, View view, ViewGroup parent) {
        // A recycled row is reused as is; the text and tick below are always reset, so no state
        // from its previous position remains.
        if (view == null) {
            view = inflater.inflate(R.layout.level_list_item, parent, false);
        }

        ((TextView) view.findViewById(R.id.levelName)).setText(languages.get(position));
        ((ImageView) view.findViewById(R.id.levelTick)).setVisibility(selectedPos == position ? View.VISIBLE : View.INVISIBLE);

        return view;
    }

}
