package launcher.guide;

import android.content.Context;

import com.lanvavik.emo_launcher.R;

/**
 * The sizes the launcher lays its grids out with.
 */
public class AbstractGridMetrics {
    protected final Context context;
    /**
     * The height of one row of an open folder: an icon and its label.
     */
    public int folderCellHeight;

    public AbstractGridMetrics(Context context) {
        this.context = context;
        folderCellHeight = context.getResources().getDimensionPixelSize(R.dimen.folder_cell_height);
    }
}
