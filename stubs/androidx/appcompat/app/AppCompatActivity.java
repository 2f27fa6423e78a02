/*
 * Stand-in for androidx.appcompat's AppCompatActivity (not served here): the platform Activity with
 * the support action bar and up navigation that the app calls.
 */
package androidx.appcompat.app;

import android.app.Activity;

public class AppCompatActivity extends Activity {

    public ActionBar getSupportActionBar() {
        android.app.ActionBar bar = getActionBar();
        return bar == null ? null : new ActionBar(bar);
    }

    public boolean onSupportNavigateUp() {
        return false;
    }

    @Override
    public boolean onNavigateUp() {
        return onSupportNavigateUp();
    }
}
