/*
 * Shows the about screen: on creation it only sets the about layout, after the base activity's own
 * setup has run.
 */
package com.mivolin.ipokuta;

import android.os.Bundle;

import com.actionbarsherlock.app.SherlockActivity;

/**
 * A screen about the app.
 */
public class AboutActivity extends SherlockActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_about);
    }
}
