/*
 * Hosts the history screen as the activity's only fragment, added under a tag so it can be found
 * again later. The options menu sends its three items to new instances of the download, backup and
 * help dialog classes, which are not kept. On destroy the activity looks the fragment up by that
 * tag and stops its speech engine before the activity goes away.
 */
package com.selririx.translate;

import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;

import androidx.appcompat.app.AppCompatActivity;

import com.selririx.translate.alertdialog.backupAlertDialog;
import com.selririx.translate.alertdialog.downloadAlertDialog;
import com.selririx.translate.alertdialog.helpAlertDialog;

/**
 * The start: shows the history screen; the options menu opens the models, backup and help dialogs.
 */
public class MainActivity extends AppCompatActivity {
    /**
     * The fragment is added under this tag in onCreate and found by it in onDestroy, so both uses
     * must stay the same.
     */
    private static final String HISTORY = "history";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // After recreation the fragment manager restores the fragment itself.
        if (savedInstanceState == null) {
            // The fragment goes straight into the activity's root content view, so no layout file
            // is set for the activity.
            getSupportFragmentManager().beginTransaction()
                    .add(android.R.id.content, new FragmentHistory(), HISTORY).commit();
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.main, menu);
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        // Returning true marks the three own items as handled; any other item falls through to the
        // superclass.
        if (id == R.id.action_download) {
            new downloadAlertDialog(this);
        } else if (id == R.id.action_backup) {
            new backupAlertDialog(this);
        } else if (id == R.id.action_help) {
            new helpAlertDialog(this);
        } else {
            return super.onOptionsItemSelected(item);
        }
        return true;
    }

    @Override
    protected void onDestroy() {
        // findFragmentByTag returns null when no fragment carries the tag, and the guard then
        // skips endTTS.
        FragmentHistory history = (FragmentHistory) getSupportFragmentManager().findFragmentByTag(HISTORY);
        if (history != null) history.endTTS();
        // endTTS runs before super.onDestroy, which is where the fragment manager destroys its
        // fragments, so the fragment is still there when its engine is stopped.
        super.onDestroy();
    }
}
