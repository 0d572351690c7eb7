package launcher.guide;

import android.view.View;

/**
 * Names the views of an ad layout that an ad fills in and watches for clicks: title, description,
 * icon, call to action, media (the big image) and the ad-choices badge. An id of 0 means the layout has no such view.
 */
public class NativeViewBinder {
    public final View rootView;
    public final int titleId;
    public final int descId;
    public final int iconId;
    public final int actionId;
    public final int adChoiceId;
    public final int mediaId;

    private NativeViewBinder(Builder builder) {
        this.rootView = builder.rootView;
        this.titleId = builder.titleId;
        this.descId = builder.descId;
        this.iconId = builder.iconId;
        this.actionId = builder.actionId;
        this.adChoiceId = builder.adChoiceId;
        this.mediaId = builder.mediaId;
    }

    public static class Builder {
        private final View rootView;
        private int titleId;
        private int descId;
        private int iconId;
        private int actionId;
        private int adChoiceId;
        private int mediaId;

        public Builder(View rootView) {
            this.rootView = rootView;
        }

        public Builder setTitleId(int titleId) {
            this.titleId = titleId;
            return this;
        }

        public Builder setDescId(int descId) {
            this.descId = descId;
            return this;
        }

        public Builder setIconId(int iconId) {
            this.iconId = iconId;
            return this;
        }

        public Builder setActionId(int actionId) {
            this.actionId = actionId;
            return this;
        }

        public Builder setAdChoiceId(int adChoiceId) {
            this.adChoiceId = adChoiceId;
            return this;
        }

        public Builder setMediaId(int mediaId) {
            this.mediaId = mediaId;
            return this;
        }

        public NativeViewBinder build() {
            return new NativeViewBinder(this);
        }
    }
}
