package com.lanvavik.discovery.pub;

import android.app.Activity;
import android.os.Bundle;

import com.lanvavik.emo_launcher.R;

/**
 * The discovery module's page, which the DISCOVERY deep link opens. It shows the module's title.
 */
public class HolographSceneActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.holograph_scene_activity);
        setTitle(R.string.discovery_app_name);
    }
}
