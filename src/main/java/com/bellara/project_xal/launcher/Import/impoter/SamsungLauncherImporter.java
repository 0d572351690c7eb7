/*
 * Extends the base importer directly, so raw item types 0, 1 and 2 are used as is, without the
 * stock launcher's remapping.
 */
package com.bellara.project_xal.launcher.Import.impoter;

import android.content.Context;

import androidx.annotation.Keep;

import launcher.guide.ImportSource;

/**
 * Launcher importer for Samsung Launcher
 */

public class SamsungLauncherImporter extends BaseLauncherImporter {
    @Keep
    public SamsungLauncherImporter(Context context, ImportSource source) {
        super(context, source);
    }
}
