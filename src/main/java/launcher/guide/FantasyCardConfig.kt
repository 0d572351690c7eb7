/*
 * Gives FantasyManager the card settings, registered through AppInitializer.registerCardProvider:
 * when the card is enabled, that it starts on, its channel id, settings activity, version, entry
 * icon and package name. Its log events go to the "fantasy" UserExperiencePrefs logger.
 */
package launcher.guide

import android.content.Context
import android.os.Bundle
import com.lanvavik.emo_launcher.R
import com.bellara.project_xal.launcher.core.LauncherApplication
import com.bellara.project_xal.launcher.settings.launcher.UpdateUserGotoFantasySettingActivity

class FantasyCardConfig : FantasyManager.Config() {
    override fun isEnabled(): Boolean {
        // The card is enabled only for launch types 11 and 100, the codes
        // AppInitializer.detectLaunchType assigns when the stored version differs from the current
        // one, or the version before it does.
        return LauncherApplication.getLaunchType() == 11 || LauncherApplication.getLaunchType() == 100
    }


    override fun isDefaultOn(): Boolean {
        return true
    }

    override fun getTitle(): String? {
        return null
    }


    override fun getChannelId(): String {
        return AppState.getChannelId()
    }

    override fun getSettingActivityName(): String {
        return UpdateUserGotoFantasySettingActivity::class.java.name
    }

    override fun getVersion(): Int {
        return 1
    }

    override fun getEntry(): FantasyManager.Entry {
        return FantasyManager.Entry(R.drawable.ic_launcher, "", -1)
    }

    override fun getPackageName(context: Context): String {
        return "com.lanvavik.emo_launcher"
    }

    override fun getExtraMap(): Map<String, Int> {
        return super.getExtraMap()
    }

    override fun log(event: Int, bundle: Bundle?) {
        // Events go to the UserExperiencePrefs logger named "fantasy", with the bundle passed
        // through even when it is null.
        UserExperiencePrefs.getLogger("fantasy").log(event, bundle)
    }
}
