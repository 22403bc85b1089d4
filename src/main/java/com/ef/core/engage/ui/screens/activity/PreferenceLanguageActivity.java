/*
 * Shows the language names passed in the intent as a list and returns the tapped position to the
 * caller. The title, the names and the preselected index come from the TITLE, LANGUAGES and INDEX
 * extras. Tapping the preselected row, or pressing Up, finishes without a result, so the caller
 * gets the default RESULT_CANCELED. Any other row returns RESULT_OK with its position under
 * "select_index". An analytics event is logged on each resume and on each options item tap.
 */
package com.ef.core.engage.ui.screens.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ListView;

import com.ef.core.engage.analytics.AnalyticsEvent;
import com.ef.core.engage.application.EFDroidApp;
import com.ef.core.engage.ui.screens.activity.baseclass.BaseSimpleActivity;
import com.ef.core.engage.ui.screens.adapter.LanguageAdapter;

import java.util.ArrayList;

public class PreferenceLanguageActivity extends BaseSimpleActivity {

    private ListView languageListView;
    /**
     * The adapter holds this same list instance, so filling it later and calling
     * notifyDataSetChanged updates the rows.
     */
    private ArrayList<String> languageNameList = new ArrayList<>();
    private BaseAdapter adapter;
    /**
     * This is -1 when INDEX is absent. Then no row matches it and every tap returns a result.
     */
    private int preSelectedPos;

    public static final String TITLE = "title";
    public static final String INDEX = "index";
    public static final String LANGUAGES = "languages";

    @Override
    protected void createView(final Bundle savedInstanceState) {
        super.createView(savedInstanceState);

        languageListView = new ListView(this);

        setContentView(languageListView);

        actionBarWrapper.showReSync();
        actionBarWrapper.showBackButton();

        Intent intent = getIntent();
        ArrayList<String> languages = intent.getStringArrayListExtra(LANGUAGES);
        preSelectedPos = intent.getIntExtra(INDEX, -1);
        String title = intent.getStringExtra(TITLE);

        actionBarWrapper.setTitle(title);
        adapter = new LanguageAdapter(this, languageNameList, preSelectedPos);
        languageListView.setAdapter(adapter);
        languageListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(final AdapterView<?> parent, final View view, final int position, final long id) {
                // Re-picking the current language changes nothing, so the caller gets no result to
                // handle.
                if (position == preSelectedPos) {
                    finish();
                } else {
                    Intent i = new Intent();
                    // The caller reads the choice under this literal key; it is not one of the
                    // public constants.
                    i.putExtra("select_index", position);
                    setResult(Activity.RESULT_OK, i);
                    finish();
                }
            }
        });

        // Callers must supply LANGUAGES, because addAll throws NullPointerException on a null
        // list.
        languageNameList.addAll(languages);
        adapter.notifyDataSetChanged();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // This event is logged for every menu item before the id is checked, not only for Up.
        EFDroidApp.get().getAnalyticsManager().trackEvent(AnalyticsEvent.LANGUAGE_BUTTON_CLICKED);
        switch (item.getItemId()) {
            case android.R.id.home:
                // Up finishes without setting a result, the same as tapping the preselected row.
                finish();
                return true;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    protected void onResume() {
        super.onResume();
        EFDroidApp.get().getAnalyticsManager().trackEvent(AnalyticsEvent.LANGUAGE_SELECTION_SCREENSHOWN);
    }

}
