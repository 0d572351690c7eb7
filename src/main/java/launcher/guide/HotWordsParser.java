/*
 * Parser for hot-word responses: it puts the containers from AppJsonParser.parseWords into the
 * apps field of an AppHotWordList.
 */
package launcher.guide;

import java.util.ArrayList;

import org.json.JSONObject;

final class HotWordsParser implements ParsedRequest.Parser<JSONObject, AppHotWordList> {
    private final DataManager config;

    HotWordsParser(final DataManager config) {
        this.config = config;
    }

    @Override
    public AppHotWordList parse(final JSONObject json) throws Exception {
        final AppHotWordList bundle = new AppHotWordList();
        final ArrayList<AppHotWordContainer> words = AppJsonParser.parseWords(json);
        for (int i = 0, count = words.size(); i < count; i++) {
            words.get(i).hasApp();
        }
        bundle.apps = words;
        return bundle;
    }

}
