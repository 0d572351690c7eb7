/*
 * Wraps a Context so that starting activities never throws to the caller: each start method
 * catches any Exception from the base context and returns silently. All other Context calls pass
 * through unchanged.
 */
package launcher.guide;

import android.content.Context;
import android.content.ContextWrapper;
import android.content.Intent;
import android.os.Bundle;

public class SafeContextWrapper extends ContextWrapper {

    public SafeContextWrapper(Context base) {
        super(base);
    }

    @Override
    public void startActivity(Intent intent) {
        try {
            // A failed launch leaves no trace and gives the caller no signal; Errors are not
            // caught.
            super.startActivity(intent);
        } catch (Exception e) {
        }
    }

    @Override
    public void startActivity(Intent intent, Bundle options) {
        try {
            super.startActivity(intent, options);
        } catch (Exception e) {
        }
    }

    @Override
    public void startActivities(Intent[] intents) {
        try {
            super.startActivities(intents);
        } catch (Exception e) {
        }
    }

    @Override
    public void startActivities(Intent[] intents, Bundle options) {
        try {
            super.startActivities(intents, options);
        } catch (Exception e) {
        }
    }
}
