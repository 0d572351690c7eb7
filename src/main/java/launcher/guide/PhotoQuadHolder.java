package launcher.guide;

import android.view.View;

/**
 * A photo set shown by its title, its photos and the photo count (show 24);
 * its views are those of PhotoGridHolder.
 */
public class PhotoQuadHolder extends PhotoGridHolder {

    public PhotoQuadHolder(View itemView) {
        super(itemView);
    }
}
