/*
 * Builds and caches per-container drawing contexts for chess views: icon size, icon position and
 * label paint for each container type. Container ids map to a type, and types 1 to 4 and 6 each
 * have one cached ChessViewContext, created by prepareContexts and handed out by getContextByKey,
 * getContextByType and bindView. Type 5 is kept separately in switchContext for settings switches.
 * Sizes come from GridLayoutMetrics through computeIconPosition and buildIconContext, which
 * produce one ViewStyle per orientation. setBounds, applyBounds and refreshSizes recompute the
 * grid and rebuild or reselect styles when container bounds or orientation change.
 */
package launcher.guide;

import android.content.Context;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Point;
import android.graphics.Rect;
import android.graphics.Typeface;
import android.text.TextPaint;
import android.view.View;

import com.lanvavik.emo_launcher.R;
import com.bellara.project_xal.launcher.base.cell.AbsChessView;

public class ChessViewContextManager {
    /**
     * Lazily created by getInstance and shared by every caller in the process.
     */
    private static ChessViewContextManager sInstance;

    private ChessViewContext primaryContext;
    private ChessViewContext secondaryContext;
    private ChessViewContext quaternaryContext;
    private ChessViewContext tertiaryContext;
    private ChessViewContext sixthContext;

    /**
     * Last bounds accepted by setBounds; setBounds compares against it to skip repeat work, and
     * reapplyBounds reuses it.
     */
    private final Rect mBounds = new Rect();
    //margin between real view bounds and material bounds.
    private int mBoundsInset = AppContextHolder.getResources().getDimensionPixelSize(R.dimen.container_bounds_inset);
    /**
     * Created only by ensureSwitchContext; bindView hands it to SettingIconView as is, so it is
     * null there until that call.
     */
    private IconSettingModel switchContext;

    /**
     * Creates the instance on first use; the second null check inside the lock keeps two threads
     * that both saw null from building two instances.
     */
    public static ChessViewContextManager getInstance() {
        if (sInstance == null) {
            synchronized (ChessViewContextManager.class) {
                if (sInstance == null) {
                    sInstance = new ChessViewContextManager();
                }
            }
        }
        return sInstance;
    }

    /**
     * @param key container id the view belongs to
     */
    public <T extends BaseViewContext> T getContextByKey(long key) {
        // Keys with no mapping give type 0 and return null, instead of reaching the exception in
        // getContextByType.
        int type = typeForKey(key);
        if (type > 0) {
            return getContextByType(type);
        }
        return null;
    }

    /**
     * -100 and any positive id (e.g. 42) give 2, -102 gives 4, -103 gives 3 and -101 gives 1.
     * Anything else, such as -106 or 0, gives 0.
     */
    private int typeForKey(long key) {
        if (-100L == key || key > 0L) {
            return 2;
        } else if (-102L == key) {
            return 4;
        } else if (-103L == key) {
            return 3;
        } else if (-101L == key) {
            return 1;
        }
        return 0;
    }

    @SuppressWarnings("unchecked")
    public <T extends BaseViewContext> T getContextByType(int type) {
        // A type whose context has not been prepared returns null. Types outside 1, 2, 3, 4 and 6,
        // including the switch type 5, throw.
        switch (type) {
            case 2:
                if (primaryContext == null) {
                    return null;
                }
                return (T) primaryContext;
            case 1:
                if (secondaryContext == null) {
                    return null;
                }
                return (T) secondaryContext;
            case 3:
                if (tertiaryContext == null) {
                    return null;
                }
                return (T) tertiaryContext;
            case 4:
                if (quaternaryContext == null) {
                    return null;
                }
                return (T) quaternaryContext;
            case 6:
                if (sixthContext == null) {
                    return null;
                }
                return (T) sixthContext;
            default:
                throw new RuntimeException(" There is no viewContext prepared");
        }
    }

    /**
     * Returns the cell box for a type as x = width, y = height taken from the grid metrics. Type 5
     * reads its column count and height from the settings' current metrics rather than from p. If
     * dpToPx(32) is 96, a width of 1080 with 4 columns gives (1080 - 96) / 4 = 246.
     */
    private static Point computeIconPosition(int viewType, GridLayoutMetrics p) {
        Point scaledSize = new Point();
        int pstWidth = p.widthPx;
        int pstHeight = p.heightPx;
        switch (viewType) {

            case 2:
                scaledSize.x = p.cellWidth;
                scaledSize.y = p.cellHeight;
                break;

            case 1:
                final int Tt = p.iconWidth;
                final int Tl = p.iconHeight;
                scaledSize.x = Tt;
                scaledSize.y = Tl;
                break;

            case 3:
                scaledSize.x = p.cellWidth;
                scaledSize.y = p.cellHeight;
                break;

            case 4:
                scaledSize.x = p.labelMaxWidth;
                scaledSize.y = p.labelHeight;
                break;
            case 5:
                GridLayoutMetrics qp = p.settings.getGridMetrics();
                int itemCount = qp.settingsColumns;
                scaledSize.x = (pstWidth - DensityUtils.dpToPx(32)) / itemCount;
                scaledSize.y = qp.settingsViewHeight;
                break;
            case 6:
                // Type 6 uses columnCount and cachedHeight, which GridLayoutMetrics sets in
                // applyDimensions.
                scaledSize.x = p.columnCount;
                scaledSize.y = p.cachedHeight;
                break;
            default:
                throw new StateException("Buggy!");
        }
        return scaledSize;
    }

    /**
     * Builds a ChessViewContext, or refreshes the one passed in, for the current orientation. A
     * new one gets the style in its orientation's slot with the other slot null; an existing one
     * has its config replaced. Either way the label paint, insets and line count are reset.
     */
    private ChessViewContext buildContext(Context c, int type, ChessViewContext viewContext) {
        int orientation = c.getResources().getConfiguration().orientation;
        boolean isHorizontal = orientation == Configuration.ORIENTATION_LANDSCAPE;

        //rebuild icon bounds
        GridLayoutMetrics layoutPreference = LauncherHolder.getInstance().getSettings().getGridMetrics();
        ViewStyle context = buildIconContext(c, layoutPreference, type);
        ViewStyle portConfig = isHorizontal ? null : context;
        ViewStyle landConfig = isHorizontal ? context : null;
        ChessViewContext chessViewContext = viewContext == null ?
                new ChessViewContext(type, portConfig, landConfig) : viewContext;
        if (viewContext != null) {
            chessViewContext.config = context;
        }
        // Landscape stores the style in normalBounds and portrait in pressedBounds.
        if (isHorizontal) {
            chessViewContext.normalBounds = context;
        } else {
            chessViewContext.pressedBounds = context;
        }

        int font = ScreenUtils2.dpToPx(c, 12);

        chessViewContext.textPaint = new TextPaint(Paint.ANTI_ALIAS_FLAG);
        chessViewContext.textPaint.setTextSize(font);
        chessViewContext.textPaint.setTextAlign(Paint.Align.CENTER);
        chessViewContext.textPaint.setColor(AppContextHolder.getResources().getColor(R.color.corner_text));
        chessViewContext.textPaint.setTypeface(Typeface.create("sans-serif", Typeface.NORMAL));
        chessViewContext.mode = ScreenUtils2.dpToPx(c, 4);
        chessViewContext.leftInset = ScreenUtils2.dpToPx(c, 6);
        chessViewContext.rightInset = ScreenUtils2.dpToPx(c, 4);
        chessViewContext.topInset = ScreenUtils2.dpToPx(c, 5);
        // Line count comes from the sp_font_app_label_lines preference, defaulting to 2.
        // updatePoints runs last so derived points use the insets and mode set just above.
        chessViewContext.setMode(
                LauncherSettingsPrefs.getInstance().getInt("sp_font_app_label_lines", 2));
        chessViewContext.updatePoints();
        return chessViewContext;
    }

    /**
     * Lays out one cell. The icon is a square, sized by the sp_icon_size preference (falling back
     * to iconSizePx) unless the type overrides it, and centred horizontally. The label box is 90%
     * or 94% of the cell width, also centred.
     */
    private static ViewStyle buildIconContext(Context c, GridLayoutMetrics layoutPreference, int type) {
        Point scaledSize = computeIconPosition(type, layoutPreference);
        final Resources r = c.getResources();

        ViewStyle viewContext = new ViewStyle();
        viewContext.containerSize = scaledSize.x;
        viewContext.containerHeight = scaledSize.y;
        viewContext.textPaint = new TextPaint(Paint.ANTI_ALIAS_FLAG);
        viewContext.textPaint.setTypeface(
                Typeface.create(r.getString(R.string.default_font_family), Typeface.NORMAL));
        int iconsEdge = LauncherSettingsPrefs.getInstance()
                .getInt("sp_icon_size", layoutPreference.iconSizePx);
        int fontSize = layoutPreference.iconTextSizePx;
        switch (type) {

            case 4:
                iconsEdge = layoutPreference.allAppsIconSizePx;
                fontSize = layoutPreference.allAppsIconTextSizePx;
                viewContext.textPaint.setColor(r.getColor(R.color.all_apps_grid_chess_view_text_color));
                viewContext.textPaint.clearShadowLayer();
                // A 94% label box, e.g. a 300 px cell gives a 282 px label width.
                viewContext.textWidth = (int) (0.94f * scaledSize.x);
                break;
            case 1:
                // Type 1 never draws its label (see shouldDrawLabel below), so only its width
                // matters for centring.
                viewContext.textPaint.setColor(0xFFFF00FF);
                viewContext.textWidth = (int) (0.90f * scaledSize.x);
                break;
            case 2:
                viewContext.textPaint.setColor(Color.WHITE);
                TextRenderer.applyShadow(viewContext.textPaint);
                viewContext.textWidth = (int) (0.90f * scaledSize.x);
                break;
            case 3:
                viewContext.textPaint.setColor(r.getColor(R.color.all_apps_grid_chess_view_text_color));
                viewContext.textPaint.clearShadowLayer();
                viewContext.textWidth = (int) (0.90f * scaledSize.x);
                break;
            case 5:
                viewContext.textPaint.setColor(r.getColor(R.color.settings_switch_name_color));
                viewContext.textPaint.clearShadowLayer();
                viewContext.spanCount = 2;
                iconsEdge = layoutPreference.settingsIconSize;
                fontSize = layoutPreference.settingsTextSize;
                viewContext.textWidth = (int) (0.94f * scaledSize.x);

                break;
            case 6:
                viewContext.textPaint.setColor(r.getColor(R.color.all_apps_grid_chess_view_text_color));
                viewContext.textPaint.clearShadowLayer();
                iconsEdge = layoutPreference.allAppsIconSizePx;
                fontSize = layoutPreference.allAppsIconTextSizePx;
                viewContext.textWidth = (int) (0.94f * scaledSize.x);
                break;
            default:
                throw new StateException("Buggy!");
        }

        viewContext.width = iconsEdge;
        viewContext.height = iconsEdge;
        // Centres the square icon, e.g. a 200 px cell with a 144 px icon gives left 28.
        viewContext.left = (scaledSize.x - viewContext.width) / 2;

        final Paint.FontMetrics fontMetrics;
        final float fontSizeSP = fontSize;
        final float DEFAULT_LINE_SPACING_MULTIPLIER = 1.3f;
        viewContext.textPaint.setTextSize(fontSizeSP);
        fontMetrics = viewContext.textPaint.getFontMetrics();
        Math.ceil(fontMetrics.descent - fontMetrics.ascent);
        // Label height is reserved as 1.3 times the font size, truncated; a 36 px font reserves 46
        // px.
        final int labelEdge = (int) (fontSizeSP * DEFAULT_LINE_SPACING_MULTIPLIER);

        viewContext.offsetX = (scaledSize.x - viewContext.textWidth) / 2;

        // Type 1 centres the icon alone in the cell. Other types centre the icon plus one label
        // line: a 300 px cell, 144 px icon and 46 px label give top 55 and a label starting at
        // 199.
        final boolean shouldDrawLabel = 1 != type;
        if (shouldDrawLabel) {
            if (5 != type) {
                viewContext.top = (scaledSize.y - viewContext.height - labelEdge) / 2;
                viewContext.offsetY = viewContext.top + viewContext.height;
            } else {
                // Settings switches use fixed margins from the metrics instead of centring.
                viewContext.top = layoutPreference.settingsIconMarginTop;
                viewContext.offsetY = viewContext.top + viewContext.height + layoutPreference.settingsTextMargin;
            }
        } else {
            viewContext.top = (scaledSize.y - viewContext.height) / 2;
        }
        return viewContext;
    }

    /**
     * Creates only the contexts still missing and keeps existing ones; the switch context is not
     * created here.
     */
    public void prepareContexts() {
        final Context appContext = AppContextHolder.getContext();
        if (null == primaryContext) {
            primaryContext = createContext(appContext, 2);
        }
        if (null == secondaryContext) {
            secondaryContext = createContext(appContext, 1);
        }
        if (null == tertiaryContext) {
            tertiaryContext = createContext(appContext, 3);
        }
        if (null == quaternaryContext) {
            quaternaryContext = createContext(appContext, 4);
        }
        if (null == sixthContext) {
            sixthContext = createContext(appContext, 6);
        }
    }

    /**
     * Drops all five cached contexts and rebuilds them, so later lookups reflect the current
     * metrics; switchContext is left as it is.
     */
    public void clearContexts() {
        primaryContext = null;
        secondaryContext = null;
        tertiaryContext = null;
        quaternaryContext = null;
        sixthContext = null;
        prepareContexts();

    }

    @SuppressWarnings("unchecked")
    public <T extends ChessViewContext> void bindView(View view, long key) {
        if (view instanceof AbsChessView) {
            AbsChessView scv = (AbsChessView) view;
            ChessViewContext viewContext = null;
            if (-101L == key) {
                viewContext = getContextByType(1);
                scv.setTextVisibility(false);
            } else if (-100L == key) {
                viewContext = getContextByType(2);
                scv.setTextVisibility(true);
            } else if (-102L == key) {
                viewContext = getContextByType(4);
                scv.setTextVisibility(true);
            } else if (-106L == key) {
                viewContext = getContextByType(6);
                scv.setTextVisibility(true);
            } else if (-103L == key || key > 0) {
                viewContext = getContextByType(3);
                scv.setTextVisibility(true);
            }
            // A context that is not yet prepared leaves the view's current context in place,
            // though visibility has already been set.
            if (null != viewContext) {
                scv.setViewContext((T) viewContext);
            }
        } else if (view instanceof SettingIconView) {
            SettingIconView settingView = (SettingIconView) view;
            settingView.setViewContext(switchContext);
        }
    }

    /**
     * Reselects styles for the new orientation for types 2, 3, 1 and the switch; types 4 and 6 are
     * rebuilt through applyBounds and setBounds instead.
     */
    public void refreshSizes(int orientation) {
        mBoundsInset = AppContextHolder.getResources().getDimensionPixelSize(R.dimen.container_bounds_inset);
        refreshContext(primaryContext, orientation);
        refreshContext(tertiaryContext, orientation);
        refreshContext(secondaryContext, orientation);
        refreshSwitchContext(switchContext, orientation);
    }

    /**
     * Builds a style only for an orientation that has none yet, then selects it; a style that
     * already exists is reused, not recomputed.
     */
    private static void refreshContext(ChessViewContext viewContext, int orientation) {
        final Context c = AppContextHolder.getContext();
        final LauncherSettingsHolder layout = LauncherHolder.getInstance().getSettings();
        if (viewContext != null) {
            if (!viewContext.hasBounds(orientation)) {
                viewContext.setBounds(orientation, buildIconContext(c, layout.getGridMetrics(), viewContext.typeId));
            }
            viewContext.selectState(orientation);
        }
    }

    /**
     * Rebuilds type 4 on its existing object, so views already bound to it see the new sizes.
     */
    public void refreshType4Context() {
        quaternaryContext = buildContext(AppContextHolder.getContext(), 4,
                quaternaryContext);
    }

    private ChessViewContext createContext(Context c, int type) {
        ChessViewContext viewContext = buildContext(c, type, null);
        return viewContext;
    }

    /**
     * Mirrors buildContext for type 5: landscape goes to normalIcon and portrait to checkedIcon,
     * with an 8 dp label and two-line mode.
     */
    private IconSettingModel createSwitchContext(Context c) {
        int orientation = c.getResources().getConfiguration().orientation;
        boolean isHorizontal = orientation == Configuration.ORIENTATION_LANDSCAPE;
        ViewStyle context = buildIconContext(c, LauncherHolder.getInstance().getSettings().getGridMetrics(), 5);
        ViewStyle portConfig = isHorizontal ? null : context;
        ViewStyle landConfig = isHorizontal ? context : null;
        IconSettingModel chessViewContext = new IconSettingModel(5, portConfig, landConfig);
        if (isHorizontal) {
            chessViewContext.normalIcon = context;
        } else {
            chessViewContext.checkedIcon = context;
        }

        int font = ScreenUtils2.dpToPx(c, 8);
        chessViewContext.textPaint = new TextPaint(Paint.ANTI_ALIAS_FLAG);
        chessViewContext.textPaint.setTextSize(font);
        chessViewContext.textPaint.setColor(0xFFFF0000);
        chessViewContext.mode = ScreenUtils2.dpToPx(c, 4);
        chessViewContext.setMode(2);
        return chessViewContext;
    }

    public void ensureSwitchContext() {
        final Context appContext = AppContextHolder.getContext();
        if (null == switchContext) {
            switchContext = createSwitchContext(appContext);
        }
    }

    private static void refreshSwitchContext(IconSettingModel viewContext, int orientation) {
        final Context c = AppContextHolder.getContext();
        final LauncherSettingsHolder layout = LauncherHolder.getInstance().getSettings();
        if (viewContext != null) {
            if (!viewContext.hasIcon(orientation)) {
                viewContext.setIcon(orientation, buildIconContext(c, layout.getGridMetrics(), viewContext.type));
            }
            viewContext.setState(orientation);
        }
    }

    /**
     * Skips all work when the bounds match the last ones, unless forced. Otherwise it stores a
     * copy, recomputes the grid and type 4 through applyBounds, then rebuilds type 6.
     */
    public void setBounds(Rect bounds, boolean isForceUpdate) {
        if (!mBounds.equals(bounds) || isForceUpdate) {
            mBounds.set(bounds);
            applyBounds(bounds);
            refreshType6Context();
        }
    }

    /**
     * Recomputes from the stored bounds but does not rebuild the type 6 context.
     */
    public void reapplyBounds() {
        applyBounds(mBounds);
    }

    /**
     * Each edge is shifted by mBoundsInset, and the left and right values are subtracted from the
     * full width. With widthPx 1080, left and right 0 and an inset of 16, the workspace width is
     * 1048. Type 4 is then rebuilt because it reads labelMaxWidth and labelHeight.
     */
    private void applyBounds(Rect bounds) {
        final Rect materialBounds = new Rect(
                bounds.left + mBoundsInset,
                bounds.top + mBoundsInset,
                bounds.right + mBoundsInset,
                bounds.bottom + mBoundsInset);
        final GridLayoutMetrics metrics = LauncherHolder.getInstance().getSettings().getGridMetrics();
        final int workspaceWidth = metrics.widthPx - materialBounds.left - materialBounds.right;
        metrics.applyDimensions(AppContextHolder.getResources(), workspaceWidth);
        refreshType4Context();
    }

    /**
     * Type 6 reads columnCount and cachedHeight, so it must follow the metrics update in
     * applyBounds.
     */
    private void refreshType6Context() {
        sixthContext = buildContext(AppContextHolder.getContext(), 6, sixthContext);
    }
}
