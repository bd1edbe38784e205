/*
 * Shows the app's label and its installed version under a toolbar titled 关于我们, with the toolbar
 * and status bar in the toolbar colour. onCreate binds the views, sets up the toolbar, then fills
 * both texts from the PackageManager.
 */
package com.zenreren.iotdevice2.ui;

import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.Toolbar;
import android.view.MenuItem;
import android.view.Window;
import android.widget.TextView;

import com.zenreren.iotdevice2.R;
import com.zenreren.iotdevice2.ui.base.BaseActivity;
import com.zenreren.iotdevice2.utils.StatusBarCompat;

/**
 * 关于我们: shows the app name and the installed version.
 */
public class ActivityAboutUs extends BaseActivity {

    private Toolbar mToolbar;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The window feature must be requested before super.onCreate and setContentView add
        // content, or Android throws.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_about_us);
        mToolbar = (Toolbar) findViewById(R.id.toolbar);
        TextView appName = (TextView) findViewById(R.id.aboutus_appname);
        TextView version = (TextView) findViewById(R.id.aboutus_version);
        // Runs after mToolbar is found, since setToolBar reads it.
        setToolBar();

        PackageManager packageManager = getPackageManager();
        appName.setText(getApplicationInfo().loadLabel(packageManager));
        try {
            PackageInfo info = packageManager.getPackageInfo(getPackageName(), 0);
            // For versionName "1.2" and versionCode 12 this shows "版本 1.2 (12)".
            version.setText("版本 " + info.versionName + " (" + info.versionCode + ")");
        } catch (PackageManager.NameNotFoundException e) {
            version.setText("版本未知");
        }
    }

    private void setToolBar() {
        // A layout without a toolbar gets no action bar and no tint.
        if (mToolbar != null) {
            setSupportActionBar(mToolbar);
            if (getSupportActionBar() != null) {
                getSupportActionBar().setDisplayHomeAsUpEnabled(true);
                getSupportActionBar().setTitle("关于我们");
            }
            mToolbar.setBackgroundColor(getToolBarColor());
            // Gives the status bar the same colour as the toolbar.
            StatusBarCompat.compat(this, getToolBarColor());
        }
    }

    private int getToolBarColor() {
        return ContextCompat.getColor(this, R.color.toolbarcolor);
    }

    /**
     * The toolbar's up arrow closes this screen.
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            finish();
        }
        return super.onOptionsItemSelected(item);
    }
}
