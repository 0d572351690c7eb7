package com.bellara.project_xal.launcher.icon;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;
import android.text.Layout;
import android.view.View;
import android.widget.FrameLayout;

import launcher.guide.IconView2;
import launcher.guide.ViewContext;
import launcher.guide.ViewModel;

/**
 * A view that draws one view model (an icon and its label) with the metrics of a view context.
 * Setting either binds the model to the context, which places the icon and lays out the label.
 * It sizes itself like a plain view; views added to it (an animation over the icon) are laid out
 * over it as in a FrameLayout.
 */
public class IconView<TViewModel extends ViewModel, TViewContext extends ViewContext<TViewModel>>
        extends FrameLayout implements IconView2<TViewModel, TViewContext> {
    /**
     * When true, painters outline what they draw.
     */
    public static final boolean DEBUG_DRAW = false;

    protected TViewModel viewModel;
    protected TViewContext viewContext;

    public IconView(Context context) {
        super(context);
        setWillNotDraw(false);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        setMeasuredDimension(getDefaultSize(getSuggestedMinimumWidth(), widthMeasureSpec),
                getDefaultSize(getSuggestedMinimumHeight(), heightMeasureSpec));
        measureAddedViews();
    }

    /**
     * Measures the views added over this one within its measured size.
     */
    protected void measureAddedViews() {
        int width = MeasureSpec.makeMeasureSpec(getMeasuredWidth(), MeasureSpec.EXACTLY);
        int height = MeasureSpec.makeMeasureSpec(getMeasuredHeight(), MeasureSpec.EXACTLY);
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (child.getVisibility() != GONE) {
                measureChildWithMargins(child, width, 0, height, 0);
            }
        }
    }

    public TViewModel getViewModel() {
        return viewModel;
    }

    public void setViewModel(TViewModel viewModel) {
        this.viewModel = viewModel;
        bindModel();
    }

    public TViewContext getViewContext() {
        return viewContext;
    }

    public void setViewContext(TViewContext viewContext) {
        this.viewContext = viewContext;
        bindModel();
    }

    private void bindModel() {
        if (viewModel != null && viewContext != null) {
            viewContext.bind(getContext(), viewModel);
        }
        invalidate();
    }

    /**
     * Draws the icon in the bounds the context gave it, then the label laid out for the context's
     * type at the context's offset.
     */
    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (viewModel == null || viewContext == null) {
            return;
        }
        Drawable icon = viewContext.getIconDrawable(viewModel);
        if (icon != null) {
            icon.draw(canvas);
        }
        Layout label = viewModel.getLayout(viewContext.getDefaultSize());
        if (label != null) {
            canvas.save();
            canvas.translate(viewContext.getOffsetX(viewModel), viewContext.getOffsetY(viewModel));
            label.draw(canvas);
            canvas.restore();
        }
    }
}
