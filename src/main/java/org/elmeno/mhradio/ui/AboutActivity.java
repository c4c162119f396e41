/*
 * Shows the about screen. Its version label is the string resource R.string.version, followed by
 * the installed version name when VersionUtils returns one. The toolbar's up arrow acts as a back
 * press.
 */
package org.elmeno.mhradio.ui;

import android.os.Bundle;
import android.view.MenuItem;
import android.widget.TextView;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;

import org.elmeno.mhradio.R;
import org.elmeno.mhradio.util.VersionUtils;

public class AboutActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_about);

        ActionBar actionBar = getSupportActionBar();
        // getSupportActionBar returns null when the theme supplies no action bar, so the up arrow
        // is enabled only when one exists.
        if (actionBar != null) {
            actionBar.setDisplayHomeAsUpEnabled(true);
        }

        TextView aboutTextView = findViewById(R.id.textViewVersion);

        VersionUtils.VersionInfo versionInfo = VersionUtils.getVersionInfo(this);
        String version = getString(R.string.version);
        // When getVersionInfo gives null, the label keeps only the resource text, with no version
        // name.
        if (versionInfo != null) {
            version += " " + versionInfo.versionName;
        }
        aboutTextView.setText(version);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // android.R.id.home is the id the up arrow reports; it is turned into a back press and
        // consumed by returning true.
        if (item.getItemId() == android.R.id.home) {
            onBackPressed();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }
}
