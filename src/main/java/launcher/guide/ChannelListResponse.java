package launcher.guide;

import java.util.List;

/**
 * The channel list answer: the country the news is served for and the channels by language.
 */
public class ChannelListResponse {
    private String newsCountry;
    private List<ChannelConfig> channels;

    public ChannelListResponse(String newsCountry, List<ChannelConfig> channels) {
        this.newsCountry = newsCountry;
        this.channels = channels;
    }

    public String getNewsCountry() {
        return newsCountry;
    }

    public List<ChannelConfig> getChannels() {
        return channels;
    }
}
