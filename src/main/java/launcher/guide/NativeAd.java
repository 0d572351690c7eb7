package launcher.guide;

/**
 * A feed result of a native ad load, naming the ad source and the event it ended with. No ad SDK
 * is available, so none is ever produced.
 */
public class NativeAd {
    public String sourceName;
    public String eventName;
}
