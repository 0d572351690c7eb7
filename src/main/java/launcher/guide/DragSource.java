package launcher.guide;

/**
 * A view that items can be dragged out of (the workspace, a folder).
 */
public interface DragSource {

    /**
     * Whether an item dragged out of this source may be flung away to delete it.
     */
    boolean supportsFlingToDelete();

    /**
     * Called after an item of this source was flung away and deleted.
     */
    void onFlingToDeleteCompleted();
}
