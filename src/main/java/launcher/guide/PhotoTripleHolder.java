package launcher.guide;

import android.view.View;

/**
 * A photo set shown by its title, three photos and the photo count (show 22);
 * its views are those of PhotoGridHolder.
 */
public class PhotoTripleHolder extends PhotoGridHolder {

    public PhotoTripleHolder(View itemView) {
        super(itemView);
    }
}
