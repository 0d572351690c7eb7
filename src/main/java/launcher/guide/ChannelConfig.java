package launcher.guide;

import java.util.List;

/**
 * The news channel of one language: the language code and its news and video topics.
 */
public class ChannelConfig {
    private String lang;
    private List<NewsCategory> cates;
    private List<VideoCategory> videocates;

    public ChannelConfig(String lang, List<NewsCategory> cates, List<VideoCategory> videocates) {
        this.lang = lang;
        this.cates = cates;
        this.videocates = videocates;
    }

    public String getLang() {
        return lang;
    }

    public List<NewsCategory> getCates() {
        return cates;
    }

    public List<VideoCategory> getVideocates() {
        return videocates;
    }
}
