/*
 * Marker type that ties an icon view to its view-model and view-context types.
 */
package launcher.guide;

public interface IconView2<TViewModel extends ViewModel,
        TViewContext extends ViewContext<TViewModel>> {
}
