/*
 * Gives the ad network configuration a server host from ServerUtil and client and channel ids from
 * AppState. Each id is read again on every call.
 */
package launcher.guide

import android.app.Application

class ApiHostConfig(private val application: Application,
                    app: Application,
                    sdkSrvAbb: String,
                    version: String,
                    versionCode: Int,
                    useCache: Boolean)
    : AdsNetConfig(
        app,
        sdkSrvAbb,
        version,
        versionCode,
        useCache) {

    override fun getServerHost(): String {
        // ServerUtil gets the pattern with its %d slot and the count 2, and returns the host
        // string to use.
        return ServerUtil.getRandomHost("c%d.api.homescreen.example", 2)
    }

    override fun getClientId(): String {
        return AppState.getClientId()
    }

    override fun getChannelId(): String {
        return AppState.getChannelId()
    }
}
