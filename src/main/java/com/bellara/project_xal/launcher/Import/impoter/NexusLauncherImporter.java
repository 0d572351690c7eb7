/*
 * Adds nothing to the stock launcher importer, so tables are read with exactly its type mapping
 * and readers.
 */
package com.bellara.project_xal.launcher.Import.impoter;

import android.content.Context;

import androidx.annotation.Keep;

import launcher.guide.ImportSource;

/**
 * Launcher importer for Nexus Launcher
 */
public class NexusLauncherImporter extends AndroidLauncherImporter {
    @Keep
    public NexusLauncherImporter(Context context, ImportSource source) {
        super(context, source);
    }
}
