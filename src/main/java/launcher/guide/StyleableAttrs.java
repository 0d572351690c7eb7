/*
 * Re-exports the app's R.styleable attribute arrays in one nested class, so widgets read them as
 * StyleableAttrs.styleable.X.
 */
package launcher.guide;

import com.lanvavik.emo_launcher.R;

/**
 * The styleables the widgets read their XML attributes through.
 */
public final class StyleableAttrs {

    public static final class styleable {
        public static final int[] AspectRatioImageView = R.styleable.AspectRatioImageView;
        public static final int[] DiffusionBgLayout = R.styleable.DiffusionBgLayout;
        public static final int[] CircularProgressView = R.styleable.CircularProgressView;
        public static final int[] Preference = R.styleable.Preference;
    }
}
