package launcher.guide;

/**
 * One ad request as ad filters see it. No ad SDK is available, so no request is ever made and
 * nothing reads its contents.
 */
public class AdRequest {
}
