/* Stand-in for the Njord account SDK's NjordWeb (org.njord, not served by any registry): where the app hands the SDK's web pages the proxy that answers their account questions. No account SDK is present and nobody is ever signed in; the proxy is only kept. */
package org.njord.activity;

import android.content.Context;

public class NjordWeb {
    private static AccountPluginProxy accountPluginProxy;

    public static void setAccountPluginProxy(AccountPluginProxy proxy) {
        accountPluginProxy = proxy;
    }

    public interface AccountPluginProxy {
        boolean isLogin(Context context);
    }
}
