/*
 * Shows a ModuleCelebrationFragment over the whole content area and acts on its callbacks.
 * Continue and exit close the screen, retry opens a module through an implicit intent and then
 * closes, and review does nothing. createView removes any fragment left under the same tag before
 * adding a fresh one with this activity as its callback.
 */
package com.ef.core.engage.ui.screens.activity;

import android.content.Intent;
import android.os.Bundle;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.ef.core.engage.R;
import com.ef.core.engage.ui.screens.activity.baseclass.BaseSimpleActivity;
import com.ef.core.engage.ui.screens.fragment.ModuleCelebrationFragment;

public class ModuleCelebrationActivity extends BaseSimpleActivity implements ModuleCelebrationFragment.ModuleCelebrationCallback {

    public static final String MODULE_CELEBRATION = "module_celebration";

    public ModuleCelebrationActivity() {
    }

    @Override
    protected void createView(final Bundle savedInstanceState) {
        super.createView(savedInstanceState);

        final FragmentManager fm = getSupportFragmentManager();
        // A fragment restored under this tag after recreation never had setCelebrationCallback
        // called on it. Removing it avoids showing two stacked celebration fragments.
        final Fragment previousFragment = fm.findFragmentByTag(MODULE_CELEBRATION);
        if (previousFragment != null) {
            fm.beginTransaction().remove(previousFragment).commit();
        }

        FragmentTransaction ft = fm.beginTransaction();
        ModuleCelebrationFragment fragment = new ModuleCelebrationFragment();
        fragment.setCelebrationCallback(this);
        ft.add(android.R.id.content, fragment, MODULE_CELEBRATION).commit();
    }

    @Override
    public void onReview() {
    }

    @Override
    public void onContinue() {
        finish();
    }

    @Override
    public void onExitCelebration() {
        finish();
    }

    @Override
    public void onRetry(final int unitId, final int lessonId, final int moduleId) {
        Intent intent = new Intent();
        // This implicit action must match an activity that reads these ids. The extra keys come
        // from string resources, so the receiver has to use the same resource keys.
        intent.setAction("com.ef.core.engage.englishtown.ACTION_VIEW_MODULE");
        intent.putExtra(getString(R.string.unit_id), unitId);
        intent.putExtra(getString(R.string.lesson_id), lessonId);
        intent.putExtra(getString(R.string.module_id), moduleId);
        startActivity(intent);
        // Finishing means Back from the retried module does not return to this screen.
        finish();
    }
}
