package launcher.guide;

import android.view.View;

/**
 * A news article shown with its title beside an image (show 13); its views are those of
 * ThreeImageNewsHolder.
 */
public class TitleImagesNewsHolder extends ThreeImageNewsHolder {

    public TitleImagesNewsHolder(View itemView) {
        super(itemView);
    }
}
