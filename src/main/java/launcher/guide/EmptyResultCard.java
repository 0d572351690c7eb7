/*
 * Fallback card that createCard picks when no guide, ad or active card applies. It has no data
 * key, skips the card animation, and reports type 64, the same value getCurChildType gives when
 * there is no card.
 */
package launcher.guide;

import android.content.Context;

import com.bellara.project_xal.launcher.performance.floaticon.scene.base.BoostSceneCardBase;

public class EmptyResultCard extends BoostSceneCardBase {

    public EmptyResultCard(Context context) {
        super(context);
    }

    @Override
    public void startCardAnimation(long animDuration) {
        // Override with empty behavior
    }

    @Override
    public String getChildDataKey() {
        return null;
    }

    @Override
    public int getChildType() {
        return 64;
    }
}
