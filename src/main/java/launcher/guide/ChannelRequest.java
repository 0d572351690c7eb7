package launcher.guide;

import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

/**
 * Asks the feed server for the news channels. Posted as a form: "with_menu" ("1" to include each
 * channel's topic menus) and "locale", the system locale such as "en_US", from which the server
 * picks the news country.
 */
public class ChannelRequest extends NetRequest {
    private String withMenu;

    public void setWithMenu(String withMenu) {
        this.withMenu = withMenu;
    }

    @Override
    protected Map<String, String> buildParams() {
        Map<String, String> params = new HashMap<>();
        if (withMenu != null) {
            params.put("with_menu", withMenu);
        }
        params.put("locale", Locale.getDefault().toString());
        return params;
    }

    @Override
    public String getServerUrl() {
        return NewsRemoteConfig.getInstance().getChannel();
    }

    @Override
    public String getModuleName() {
        return "news channel";
    }
}
