package launcher.guide;

import com.pribetix.refactor.market.modules.info.HotWordInfo;

import java.util.List;

/**
 * The server's hot word list (getWord), hottest first; code 1 marks the last page.
 */
public class HotWordsResponse {
    @JsonName(name = "word")
    private List<HotWordInfo> hotWords;

    public List<HotWordInfo> getHotWords() {
        return hotWords;
    }
}
