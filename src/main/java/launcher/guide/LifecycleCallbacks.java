/*
 * Contract for components that follow launcher create, restore, resume and pause events.
 */
package launcher.guide;

import android.os.Bundle;

/**
 * Launcher 的预留接口
 */

public interface LifecycleCallbacks {

    public void onCreate();

    public void onRestore(Bundle savedInstanceState);

    public void onResume();

    public void onPause();

}
