/*
 * Base activity whose recreateForLocale only calls recreate, rebuilding the activity under its
 * current configuration.
 */
package com.bellara.project_xal.launcher;

import android.annotation.SuppressLint;

import androidx.appcompat.app.AppCompatActivity;

@SuppressLint("LongLogTag")
public abstract class InnerLocaleChangeAppCompatActivity extends AppCompatActivity {

    public void recreateForLocale() {
        recreate();
    }
}
