/*
 * Supplies positions, paints and drawables for drawing an ItemModel icon and its caption. Each
 * IconLayout method casts its Object argument to ItemModel and calls the typed overload, so
 * passing any other type throws ClassCastException. Most positions come from the shared config,
 * while the public fields (paints, offsets, edges and shader holders) have to be filled in by the
 * caller before the methods that read them run. setStateDrawables stores drawables in slots by
 * type, and getters pick a slot again for each item by textStyle or iconType. buildTextLayout and
 * buildSubtitleLayout write their Layout results into the item's fields.
 */
package launcher.guide;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Rect;
import android.graphics.Shader;
import android.graphics.drawable.Drawable;
import android.text.Layout;
import android.text.TextPaint;
import android.text.TextUtils;

public class ItemLayoutHelper implements IconLayout {
    /**
     * Set only by the two-argument constructor and 0 otherwise; it selects the bounds rules in
     * setBadgeDrawable and setStateDrawables.
     */
    private int shape;
    public int textTop;
    /**
     * Held by reference, so later changes to this config are seen by every getter.
     */
    public IconLayoutConfig config;

    public int left;
    /**
     * Center point used by setStateDrawables for secondIcon and returned by getOffsetX and
     * getOffsetY.
     */
    public float offsetX, offsetY;
    public int right;
    public int iconHeight;
    public int iconPadding;
    public int iconSizeBase;
    public int maxTextWidth;
    public int textStartX;
    /**
     * Both holders must be non-null, with paint, bounds and matrix already set, before setShaders
     * runs.
     */
    public ShaderHolder topShader;
    public ShaderHolder bottomShader;
    public int badgeBaseX;
    public int badgeBaseY;
    public TextPaint smallPaint;
    public TextPaint normalPaint;
    public TextPaint lightPaint;
    public TextPaint italicPaint;
    public TextPaint mediumPaint;
    public TextPaint boldPaint;
    public TextPaint titlePaint;
    public TextPaint subtitlePaint;
    private Drawable firstIconSmall;
    private Drawable firstIconLarge;
    private Drawable firstIconDefault;
    private Drawable secondIconSmall;
    private Drawable secondIconLarge;
    private Drawable secondIconDefault;
    private Drawable thirdIcon;
    private Drawable fourthIcon;
    private Drawable fifthIcon;
    public Drawable normalIcon, selectedIcon, disabledIcon;
    public Rect subtitleBounds = new Rect();
    public Rect padding = new Rect();
    private Drawable badgeDrawable;
    public int contentWidth;
    public int badgeX;
    private Drawable shapeDrawable;
    private Drawable backgroundDrawable;
    public int iconSize;
    public int iconMargin;

    /**
     * The bridging methods below cast and delegate; a null item casts to null, and only the typed
     * overloads that dereference it fail on null.
     */
    @Override
    public int getItemX(Object item) {
        return getItemX((ItemModel) item);
    }

    @Override
    public void setIconBounds(Context context, Object item) {
        setIconBounds(context, (ItemModel) item);
    }

    @Override
    public int getItemY(Object item) {
        return getItemY((ItemModel) item);
    }

    @Override
    public int getLeftEdge(Object item) {
        return getLeftEdge((ItemModel) item);
    }

    @Override
    public int getTopEdge(Object item) {
        return getTopEdge((ItemModel) item);
    }

    @Override
    public int getItemWidth(Object item) {
        return getItemWidth((ItemModel) item);
    }

    @Override
    public int getItemHeight(Object item) {
        return getItemHeight((ItemModel) item);
    }

    @Override
    public int getItemBottom(Object item) {
        return getItemBottom((ItemModel) item);
    }

    @Override
    public int getBadgeX(Object item) {
        return getBadgeX((ItemModel) item);
    }

    @Override
    public TextPaint getTextPaint(Object item) {
        return getTextPaint((ItemModel) item);
    }

    @Override
    public int getMaxWidth(Object item) {
        return getMaxWidth((ItemModel) item);
    }

    @Override
    public int getMaxHeight(Object item) {
        return getMaxHeight((ItemModel) item);
    }

    @Override
    public Drawable getIconDrawable(Object item) {
        return getIconDrawable((ItemModel) item);
    }

    @Override
    public Drawable getExtraIcon(Object item) {
        return getExtraIcon((ItemModel) item);
    }

    @Override
    public float getOffsetX(Object item) {
        return getOffsetX((ItemModel) item);
    }

    @Override
    public float getOffsetY(Object item) {
        return getOffsetY((ItemModel) item);
    }

    /**
     * shape stays 0, which matches none of the shapes that set bounds.
     */
    public ItemLayoutHelper(IconLayoutConfig config) {
        this.config = config;
    }

    public ItemLayoutHelper(IconLayoutConfig config, int shape) {
        this(config);
        this.shape = shape;
    }

    public int getShape() {
        return shape;
    }

    public void setMaxWidth(int width) {
        config.maxLines = width;
    }

    /**
     * Bounds are set only for shape 1; for any other shape the drawable keeps its own, and with
     * shape 1 da must be non-null. The side is iconSizeBase / 1.8, and the square starts 60% of
     * its side before the icon's far edge, so 40% hangs past it. Example: iconSizeBase 90 and
     * badgeBaseX 10 give len 50 and x = 10 + 90 - 30 = 70, so the square spans 70 to 120.
     */
    public void setBadgeDrawable(Drawable da) {
        badgeDrawable = da;
        if (shape == 1) {
            int len = (int) (iconSizeBase / 1.8f);
            int x = (int) (badgeBaseX + iconSizeBase - len * 0.6f);
            int y = (int) (badgeBaseY + iconSizeBase - len * 0.6f);
            badgeDrawable.setBounds(x, y, x + len, y + len);
        }
    }

    /**
     * iconType Integer.MIN_VALUE gives no drawable, 1 gives fourthIcon, 3 gives the badge set by
     * setBadgeDrawable, and 0, 2 or any other value gives fifthIcon.
     */
    public Drawable getStateDrawable(ItemModel item) {
        switch (item.iconType) {
            case Integer.MIN_VALUE:
                return null;
            case 0:
            case 2:
                return fifthIcon;
            case 1:
                return fourthIcon;
            case 3:
                return badgeDrawable;
            default:
                return fifthIcon;
        }
    }

    /**
     * type picks the storage slot. Type 3 stores only firstIcon, and an unknown type stores nothing,
     * yet in every case firstIcon and secondIcon still get bounds below.
     */
    public void setStateDrawables(int type, Drawable firstIcon, Drawable secondIcon) {
        switch (type) {
            case 0:
                firstIconDefault = firstIcon;
                secondIconDefault = secondIcon;
                break;
            case 1:
                firstIconSmall = firstIcon;
                secondIconSmall = secondIcon;
                break;
            case 2:
                firstIconLarge = firstIcon;
                secondIconLarge = secondIcon;
                break;
            case 3:
                thirdIcon = firstIcon;
                break;
            default:
                break;
        }
        // The icon width doubles as the height for both icons below.
        final int h = config.iconWidth;
        if (firstIcon != null) {
            // Passing null works here because getLeftEdge and getTopEdge ignore their argument.
            final int left = getLeftEdge(null);
            final int top = getTopEdge(null);
            final int shape = getShape();
            // Shapes 1 and 3 get a square of side config.iconWidth at the icon origin, and shape 2
            // gets the full icon width and height. Any other shape leaves firstIcon's bounds as they
            // were.
            if (shape == 1
                    || shape == 3) {
                firstIcon.setBounds(left, top, left + h, top + h);
            } else if (shape == 2) {
                int w = config.iconWidth;
                int hh = config.iconHeight;
                firstIcon.setBounds(config.iconLeft, config.iconTop,
                        config.iconLeft + w, config.iconTop + hh);
            }
        }
        if (secondIcon != null) {
            // secondIcon keeps its aspect ratio at height h and is centered on (offsetX, offsetY).
            // Example: intrinsic size 200x100 with h = 48 gives width 96, left = offsetX - 48, top
            // = offsetY - 24.
            float ratio = secondIcon.getIntrinsicWidth() / (float) secondIcon.getIntrinsicHeight();
            int width = (int) (h * ratio);
            int left = (int) (offsetX - width / 2);
            int top = (int) (offsetY - h / 2);
            secondIcon.setBounds(left, top, left + width, top + h);
        }
    }

    /**
     * A right-aligned item starts iconSize further right. Example: itemX 40 and iconSize 48 give
     * 88.
     */
    public int getItemX(ItemModel item) {
        return item.isRightAligned ? config.itemX + iconSize : config.itemX;
    }

    public int getItemY(ItemModel item) {
        return config.itemY + iconMargin;
    }

    public int getLeftEdge(ItemModel item) {
        return config.iconLeft;
    }

    public int getTopEdge(ItemModel item) {
        return config.iconTop;
    }

    public int getItemWidth(ItemModel item) {
        return config.iconWidth;
    }

    public int getItemHeight(ItemModel item) {
        return config.iconHeight;
    }

    public int getItemBottom(ItemModel item) {
        return config.itemBottom;
    }

    /**
     * Items with a badge shift the badge right by iconMargin.
     */
    public int getBadgeX(ItemModel item) {
        return item.hasBadge ? config.badgeX + iconMargin : config.badgeX;
    }

    /**
     * Style 3 and any unknown style both give boldPaint. This set of paints is separate from
     * getPaint, which buildTextLayout uses to measure.
     */
    public TextPaint getTextPaint(ItemModel item) {
        switch (item.textStyle) {
            case 1:
                return lightPaint;
            case 2:
                return italicPaint;
            case 3:
                return boldPaint;
            default:
                return boldPaint;
        }
    }

    public int getMaxWidth(ItemModel item) {
        return config.maxWidth;
    }

    public int getTextWidth() {
        return contentWidth;
    }

    public TextPaint getPaint(ItemModel item) {
        switch (item.textStyle) {
            case 1:
                return smallPaint;
            case 2:
                return mediumPaint;
            case 3:
                return normalPaint;
            default:
                return normalPaint;
        }
    }

    /**
     * Returns a line count, not a pixel height; buildTextLayout passes it as the maximum number of
     * lines.
     */
    public int getMaxHeight(ItemModel item) {
        return config.maxLines;
    }

    public Drawable getIconDrawable(ItemModel item) {
        return item.icon;
    }

    public float getOffsetX(ItemModel item) {
        return offsetX;
    }

    public float getOffsetY(ItemModel item) {
        return offsetY;
    }

    public Drawable getExtraIcon(ItemModel item) {
        return null;
    }

    /**
     * item.icon must be non-null; it fills exactly the icon rectangle from config.
     */
    public void setIconBounds(Context context, ItemModel item) {
        int left = config.iconLeft;
        int top = config.iconTop;
        int w = config.iconWidth;
        int h = config.iconHeight;
        item.icon.setBounds(left, top, left + w, top + h);
    }

    public void setText(Context context, ItemModel item, CharSequence text) {
        TextLayoutUtils.setText(this, item, text);
    }

    /**
     * null text is replaced by TextLayoutUtils.EMPTY_TEXT. The desired width is the measured width
     * plus one text size, capped at contentWidth. The ellipsis width adds another text size and
     * rounds. Example: a measured 100 with text size 20 gives 120; with contentWidth 200 it stays
     * 120, and the ellipsis width is (int) (120 + 20 + 0.5) = 140.
     */
    public void buildTextLayout(ItemModel item, CharSequence text) {
        if (text == null) {
            text = TextLayoutUtils.EMPTY_TEXT;
        }
        final TextPaint paint = getPaint(item);
        final int measuredTextWidth = (int) (paint.measureText(text, 0, text.length()) + paint.getTextSize());
        int desiredWidth = Math.min(measuredTextWidth, getTextWidth());
        item.textLayout = TextLayoutUtils.createLayout(text, 0, text.length(), paint,
                getTextWidth(), Layout.Alignment.ALIGN_NORMAL,
                1.0f, 0.0f, true,
                TextUtils.TruncateAt.END, (int) (desiredWidth + paint.getTextSize() + 0.5f),
                getMaxHeight(item));
    }

    /**
     * A null item counts as style 0. Style 3 returns the slot that setStateDrawables fills for
     * type 3.
     */
    public Drawable getDefaultIcon(ItemModel item) {
        int style = item == null ? 0 : item.textStyle;
        switch (style) {
            case 1:
                return firstIconSmall;
            case 2:
                return firstIconLarge;
            case 3:
                return thirdIcon;
            default:
                return firstIconDefault;
        }
    }

    /**
     * Unlike getDefaultIcon, this needs a non-null item. Style 3 falls back to the default second
     * icon, because type 3 stores no second icon.
     */
    public Drawable getSecondaryIcon(ItemModel item) {
        switch (item.textStyle) {
            case 1:
                return secondIconSmall;
            case 2:
                return secondIconLarge;
            case 3:
                return secondIconDefault;
            default:
                return secondIconDefault;
        }
    }

    /**
     * Bounds are built from left, right and textTop: top = textTop + left and bottom = textTop +
     * right. Example: left 10, right 50 and textTop 20 give (10, 30, 50, 70). A null drawable is
     * still stored and returned by getBadge.
     */
    public void setShapeDrawable(Drawable badge) {
        shapeDrawable = badge;
        final int x = left;
        final int y = textTop + x;
        final int right = this.right;
        final int bottom = textTop + right;
        if (badge != null) {
            badge.setBounds(x, y, right, bottom);
        }
    }

    public Drawable getBadge() {
        return shapeDrawable;
    }

    /**
     * The subtitle is a single line that wraps at contentWidth and ellipsizes at maxTextWidth plus
     * one text size. It is centered vertically in a band of height textTop below padding.top, and
     * its right edge is config.itemX. Example: padding.top 8, textTop 40 and a height of 20 give y
     * = 8 + 10 = 18.
     */
    public void buildSubtitleLayout(ItemModel item, CharSequence text) {
        if (text == null) {
            text = TextLayoutUtils.EMPTY_TEXT;
        }
        item.subtitleLayout = TextLayoutUtils.createLayout(text, 0, text.length(), subtitlePaint,
                contentWidth, Layout.Alignment.ALIGN_NORMAL, 1.0f, 0.0f, true,
                TextUtils.TruncateAt.END, (int) (maxTextWidth + subtitlePaint.getTextSize() + 0.5f),
                1);
        int height = item.subtitleLayout.getHeight();
        int x = textStartX;
        x = x + textTop;
        int y = padding.top + (textTop - height) / 2;
        subtitleBounds.set(x, y, config.itemX, y + height);
    }

    /**
     * Each shader tiles its bitmap, scaled so one tile fills the holder's bounds. The top shader
     * is then shifted left by 15% of its width and down 30dp; the bottom one right by 17dp and up
     * by 15% of its height. The second setLocalMatrix call applies the translated matrix. The
     * matrices are never reset, so calling this again adds to the earlier scale and translation.
     */
    public void setShaders(Bitmap tileTop, Bitmap tileBot) {
        topShader.shader = new BitmapShader(tileTop, Shader.TileMode.REPEAT, Shader.TileMode.REPEAT);
        topShader.paint.setShader(topShader.shader);
        final float topScaleX = ((float) topShader.bounds.width()) / tileTop.getWidth();
        final float topScaleY = ((float) topShader.bounds.height()) / tileTop.getHeight();
        topShader.matrix.preScale(topScaleX, topScaleY);
        topShader.shader.setLocalMatrix(topShader.matrix);
        topShader.matrix.postTranslate(-topShader.bounds.width() * 0.15f,
                ScreenUtils2.dpToPx(AppContextHolder.getContext(), 30.0f));
        topShader.shader.setLocalMatrix(topShader.matrix);

        bottomShader.shader = new BitmapShader(tileBot, Shader.TileMode.REPEAT, Shader.TileMode.REPEAT);
        bottomShader.paint.setShader(bottomShader.shader);
        final float bottomScaleX = ((float) bottomShader.bounds.width()) / tileBot.getWidth();
        final float bottomScaleY = ((float) bottomShader.bounds.height()) / tileBot.getHeight();
        bottomShader.matrix.preScale(bottomScaleX, bottomScaleY);
        bottomShader.shader.setLocalMatrix(bottomShader.matrix);
        bottomShader.matrix.postTranslate(ScreenUtils2.dpToPx(AppContextHolder.getContext(), 17.0f),
                -bottomShader.bounds.height() * 0.15f);
        bottomShader.shader.setLocalMatrix(bottomShader.matrix);
    }

    /**
     * Stored only to be returned by getBackground.
     */
    public void setBackgroundDrawable(Drawable drawable) {
        backgroundDrawable = drawable;
    }

    public Drawable getBackground() {
        return backgroundDrawable;
    }
}
