package launcher.guide;

import android.content.Context;

/**
 * The sources a discovery load reads. No discovery server is known to this build, so the one
 * source holds no items and a load shows nothing.
 */
public class SourceFactory {

    public static ProfileBase[] createSources(Context context, boolean single) {
        return new ProfileBase[]{new RadarData()};
    }
}
