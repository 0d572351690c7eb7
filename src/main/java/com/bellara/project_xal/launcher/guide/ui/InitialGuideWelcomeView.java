/*
 * Plays a welcome animation that ends by turning the view white, reporting progress to an optional
 * callback. After the first layout, the logo fades and slides in while the background image zooms,
 * the name slides up, four lines trace and retract a box around a mark, name and mark fade out,
 * the logo drops and shrinks, and a white circle grows from the icon spot. Update listeners write
 * shared fields such as paint alphas, offsets, scales and line ends, then invalidate; onDraw reads
 * them. From the name's end on, each stage starts the next only while the hosting Activity lives.
 */
package com.bellara.project_xal.launcher.guide.ui;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.animation.ValueAnimator.AnimatorUpdateListener;
import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Bitmap.Config;
import android.graphics.BitmapFactory;
import android.graphics.BitmapFactory.Options;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PorterDuff.Mode;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.ViewTreeObserver.OnGlobalLayoutListener;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.DecelerateInterpolator;
import android.widget.FrameLayout;

import com.lanvavik.emo_launcher.R;

import launcher.guide.BitmapUtils;
import launcher.guide.LicenseManager;
import launcher.guide.ScreenUtils2;

/**
 * All drawing state lives in fields that animator listeners write and onDraw reads. Geometry
 * fields stay zero until onSizeChanged runs, and the first global layout, which starts the
 * animators, comes after it.
 */
public class InitialGuideWelcomeView extends FrameLayout {
    /**
     * Radius of the white circle, grown from 0 to viewHeight by the circle animator.
     */
    private int circleRadius;
    private Context context;
    private int iconMarginBottom;
    private int iconSize;
    private int lineSpacing;
    private int linePadding;
    private int nameGap;
    private int textBottomMargin;
    /**
     * Vertical centre of the logo at rest, one third of the view height (600 for an 1800 px tall
     * view); also the pivot for scaling the logo background.
     */
    private int logoCenterY;
    private int nameX;
    private int nameY;
    private int markY;
    private boolean showLogo;
    private int viewWidth;
    private int viewHeight;
    private int logoBgSize;
    private Bitmap logoBgBitmap;
    private Rect logoRect = new Rect();
    /**
     * logoRect plus the current slide offset; the fade-in and move animators rewrite it, and the
     * logo bitmap is drawn from its top-left corner.
     */
    private Rect logoDrawRect = new Rect();
    private Bitmap proMarkBitmap;
    private int markWidth;
    private int markHeight;
    private Rect viewRect = new Rect();
    /**
     * Square of iconSize, centred horizontally with its bottom iconMarginBottom above the view's
     * bottom; its top sets how far the logo travels and its centre is where the circle grows from.
     */
    private Rect iconRect = new Rect();
    private Bitmap logoTextBitmap;
    private Bitmap nameBitmap;
    private Bitmap logoBitmap;
    private int logoTextX;
    private int centerX;
    private int logoScaledWidth;
    private int logoScaledHeight;
    private Bitmap bgBitmap;
    private Paint bgPaint;
    private Paint proMarkPaint;
    /**
     * Extra downward offset of the name, from 60dp at the start of its slide to 0 at rest.
     */
    private int nameOffsetY;
    private boolean showName;
    private Paint namePaint;
    private Paint logoPaint;
    private Paint linePaint;
    private boolean showLines;
    /**
     * Top, left, bottom and right edges of the box around the mark, in that order; null until
     * onSizeChanged builds them, which the draw and reset loops allow for.
     */
    private AnimatedLine[] lines;
    /**
     * While true, onDraw draws the zooming background, the logo text and the growing circle;
     * cleared when the circle ends and the view's own white background takes over.
     */
    private boolean showBackground;
    /**
     * True from reset until the fade-in ends; drawLogo uses its offscreen layer and SRC_ATOP mode
     * only while it is set.
     */
    private boolean inTransition;
    private int logoBgRadius;
    /**
     * 40dp of extra radius the logo background starts with during the fade-in; the fade-in's local
     * 120dp value of the same name is a different number.
     */
    private int scaleOffset;
    /**
     * Centre y of the logo background; equals logoCenterY except during the move, when it follows
     * the logo down.
     */
    private int logoY;
    /**
     * Background zoom factor, 1.0 to 1.5 over the scale animator.
     */
    private float bgScale;
    /**
     * Scale applied to both logo layers; above 1 during the fade-in, 1 at rest, falling to 0.6
     * during the move.
     */
    private float logoScale;
    private int logoTextY;
    private int logoTextWidth;
    private int logoTextHeight;
    private int launcherColor;
    private ValueAnimator fadeInAnimator;
    private ValueAnimator nameSlideAnimator;
    private ValueAnimator linesAnimator;
    private ValueAnimator fadeOutAnimator;
    private ValueAnimator logoMoveAnimator;
    private ValueAnimator circleAnimator;
    private ValueAnimator scaleAnimator;
    private InitialAnimationCallback initialCallback;

    /**
     * onProgress receives the circle's fraction on each frame and a final 1.0 when the circle
     * ends; onFinished fires on every stopScaleAnimation call, which the chain makes when the logo
     * move ends, before the circle starts.
     */
    public interface InitialAnimationCallback {
        void onProgress(float fraction);

        void onFinished();
    }

    /**
     * One line segment whose drawn ends (the cur fields) move between fixed start and end points.
     * A horizontal line has equal tops and bottoms and zero height; a vertical one has zero width.
     */
    public static class AnimatedLine {
        private int startLeft;
        private int startTop;
        private int endRight;
        private int endBottom;
        private int curLeft;
        private int curTop;
        private int curRight;
        private int curBottom;

        public AnimatedLine(int left, int top, int right, int bottom) {
            this.startLeft = left;
            this.startTop = top;
            this.endRight = right;
            this.endBottom = bottom;
            // Each line starts at full length, yet stays invisible because linePaint has alpha 0
            // until the lines animator raises it.
            resetToStart();
        }

        private void resetToStart() {
            this.curLeft = this.startLeft;
            this.curTop = this.startTop;
            this.curRight = this.endRight;
            this.curBottom = this.endBottom;
        }

        private int getWidth() {
            // Zero for the vertical lines, so only lines[0] and lines[2] scale by it to any
            // effect.
            return this.endRight - this.startLeft;
        }

        private int getHeight() {
            return this.endBottom - this.startTop;
        }
    }

    public InitialGuideWelcomeView(Context context) {
        this(context, null);
    }

    public InitialGuideWelcomeView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        // Dimensions must come first: initPaintsAndBitmaps reads logoBgSize and launcherColor.
        initDimensions();
        initPaintsAndBitmaps();
    }

    private void initDimensions() {
        this.lines = new AnimatedLine[4];
        this.launcherColor = getResources().getColor(R.color.launcher_family_color);
        this.scaleOffset = ScreenUtils2.dpToPx(this.context, 40.0f);
        this.logoBgSize = ScreenUtils2.dpToPx(this.context, 78.0f);
        this.logoBgRadius = this.logoBgSize / 2;
        // Overwritten by the mark bitmap's width in initPaintsAndBitmaps, which runs after this
        // method.
        this.markWidth = ScreenUtils2.dpToPx(this.context, 16.0f);
        this.linePadding = ScreenUtils2.dpToPx(this.context, 6.0f);
        this.textBottomMargin = ScreenUtils2.dpToPx(this.context, 24.0f);
        this.nameGap = ScreenUtils2.dpToPx(this.context, 14.0f);
        this.lineSpacing = ScreenUtils2.dpToPx(this.context, 8.0f);
        this.iconMarginBottom = getResources()
                .getDimensionPixelOffset(R.dimen.initial_welcome_start_icon_margin_bottom);
        this.iconSize = getResources().getDimensionPixelOffset(R.dimen.initial_welcome_start_icon_size);
    }

    private void initPaintsAndBitmaps() {
        // FrameLayout skips onDraw by default; without this none of the custom layers would be
        // drawn.
        setWillNotDraw(false);
        this.bgPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        // The same paint fills the circle, so the circle matches the white background set when it
        // ends.
        this.bgPaint.setColor(Color.WHITE);
        this.logoPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        this.logoPaint.setColor(this.launcherColor);
        this.linePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        this.linePaint.setColor(Color.DKGRAY);
        this.linePaint.setStrokeWidth((float) ScreenUtils2.dpToPx(this.context, 0.8f));
        this.namePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        this.proMarkPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        // The mark's pixel size drives the box lines built in onSizeChanged.
        this.proMarkBitmap = BitmapFactory.decodeResource(getResources(), R.drawable.launcher_pro_mark);
        this.markWidth = this.proMarkBitmap.getWidth();
        this.markHeight = this.proMarkBitmap.getHeight();
        this.nameBitmap = loadNameBitmap();
        this.logoBitmap = BitmapFactory.decodeResource(getResources(), R.drawable.launcher_logo);
        // The logo box is 60% of the background circle's width with the bitmap's aspect ratio
        // kept; logoBgSize 234 px and a 200 x 100 bitmap give 140 x 70 (ratio 0.7).
        this.logoScaledWidth = (int) (((float) this.logoBgSize) * 0.6f);
        float ratio = ((float) this.logoScaledWidth) * 1.0f / ((float) this.logoBitmap.getWidth());
        this.logoScaledHeight = (int) (((float) this.logoBitmap.getHeight()) * ratio);
        this.logoBgBitmap = loadLogoBgBitmap();
        this.logoBgBitmap = LicenseManager.scaleBitmap(this.logoBgBitmap, this.logoBgSize, this.logoBgSize);
        Options options = new Options();
        // RGB_565 stores two bytes per pixel and no alpha, half the memory of ARGB_8888 for the
        // full-view background image.
        options.inPreferredConfig = Config.RGB_565;
        this.bgBitmap = BitmapFactory.decodeResource(getResources(), R.drawable.initial_welcome_bg, options);
        this.logoTextBitmap = loadLogoTextBitmap();
        // Read once so reset can centre the text horizontally and place it near the bottom.
        this.logoTextWidth = this.logoTextBitmap.getWidth();
        this.logoTextHeight = this.logoTextBitmap.getHeight();
    }

    private Bitmap loadLogoBgBitmap() {
        return BitmapFactory.decodeResource(getResources(), R.drawable.launcher_logo_bg);
    }

    private Bitmap loadLogoTextBitmap() {
        return BitmapFactory.decodeResource(getResources(), R.drawable.launcher_logo_and_text);
    }

    private Bitmap loadNameBitmap() {
        return BitmapFactory.decodeResource(getResources(), R.drawable.launcher_name);
    }

    protected void onFinishInflate() {
        super.onFinishInflate();
        // The size fields are set in onSizeChanged during layout, so the animations wait for the
        // first global layout; the listener removes itself first so they start only once.
        // onFinishInflate runs only when the view is inflated from XML.
        getViewTreeObserver().addOnGlobalLayoutListener(new OnGlobalLayoutListener() {
            public void onGlobalLayout() {
                InitialGuideWelcomeView.this.getViewTreeObserver().removeGlobalOnLayoutListener(this);
                InitialGuideWelcomeView.this.startAnimations();
            }
        });
    }

    private void startAnimations() {
        // reset must run first: it places the logo and text from the size fields and sets the
        // paint alphas the animators start from. The fade-in, the name (after its 640 ms delay)
        // and the zoom then run in parallel, and the rest of the chain follows from the name's
        // end.
        reset();
        startFadeInAnimation();
        startNameAnimation();
        startScaleAnimation();
    }

    /**
     * Puts every flag and paint back to the state the opening frame needs; it reads centerX and
     * viewHeight, so it must run after onSizeChanged to place the text on screen.
     */
    public void reset() {
        this.logoPaint.setAlpha(0xff);
        this.namePaint.setAlpha(0);
        this.linePaint.setAlpha(0);
        this.proMarkPaint.setAlpha(0);
        this.inTransition = true;
        this.showName = false;
        this.showLines = false;
        this.showBackground = true;
        this.showLogo = true;
        this.logoY = this.logoCenterY;
        this.logoScale = 1.0f;
        this.logoTextX = this.centerX - (this.logoTextWidth / 2);
        // Text is vertically centred textBottomMargin above the bottom edge.
        this.logoTextY = (this.viewHeight - this.textBottomMargin) - (this.logoTextHeight / 2);
    }

    private void startFadeInAnimation() {
        // Local slide distance for the logo; it shadows the 40dp field, which the scale line below
        // reaches through the outer instance.
        final int scaleOffset = ScreenUtils2.dpToPx(this.context, 120.0f);
        this.fadeInAnimator = ValueAnimator.ofFloat(new float[]{0.0f, 1.0f});
        this.fadeInAnimator.addUpdateListener(new AnimatorUpdateListener() {
            public void onAnimationUpdate(ValueAnimator animation) {
                float fraction = animation.getAnimatedFraction();
                // The background radius shrinks from logoBgRadius + scaleOffset to logoBgRadius;
                // with 39dp and 40dp the scale starts near 2.03 and ends at 1.0.
                InitialGuideWelcomeView.this.logoScale = ((((float) InitialGuideWelcomeView.this.logoBgRadius)
                        + (((float) InitialGuideWelcomeView.this.scaleOffset) * (1.0f - fraction))) * 1.0f)
                        / ((float) InitialGuideWelcomeView.this.logoBgRadius);
                InitialGuideWelcomeView.this.logoPaint.setAlpha((int) (255.0f * fraction));
                // The logo starts 120dp right of and 120dp above logoRect (offsetY is negative)
                // and slides in; both offsets are 0 at fraction 1, leaving logoDrawRect equal to
                // logoRect.
                int offsetX = (int) (((float) scaleOffset) * (1.0f - fraction));
                int offsetY = (int) (((float) scaleOffset) * (fraction - 1.0f));
                InitialGuideWelcomeView.this.logoDrawRect.set(InitialGuideWelcomeView.this.logoRect.left + offsetX,
                        InitialGuideWelcomeView.this.logoRect.top + offsetY,
                        InitialGuideWelcomeView.this.logoRect.right + offsetX,
                        InitialGuideWelcomeView.this.logoRect.bottom + offsetY);
                InitialGuideWelcomeView.this.invalidate();
            }
        });
        this.fadeInAnimator.addListener(new AnimatorListenerAdapter() {
            public void onAnimationEnd(Animator animation) {
                super.onAnimationEnd(animation);
                // Later frames draw the logo without the layer and blend mode.
                InitialGuideWelcomeView.this.inTransition = false;
            }
        });
        this.fadeInAnimator.setDuration(800);
        this.fadeInAnimator.setInterpolator(new AccelerateInterpolator());
        this.fadeInAnimator.start();
    }

    private void startNameAnimation() {
        final int dy = ScreenUtils2.dpToPx(this.context, 60.0f);
        this.nameSlideAnimator = ValueAnimator.ofFloat(new float[]{0.0f, 1.0f});
        this.nameSlideAnimator.addUpdateListener(new AnimatorUpdateListener() {
            public void onAnimationUpdate(ValueAnimator animation) {
                float fraction = animation.getAnimatedFraction();
                // The name starts dy below its rest position and rises while fading in; at
                // fraction 0.5 with dy 180 px it sits 90 px low at alpha 127.
                InitialGuideWelcomeView.this.nameOffsetY = (int) (((float) dy) * (1.0f - fraction));
                InitialGuideWelcomeView.this.namePaint.setAlpha((int) (255.0f * fraction));
                InitialGuideWelcomeView.this.invalidate();
            }
        });
        this.nameSlideAnimator.addListener(new AnimatorListenerAdapter() {
            public void onAnimationStart(Animator animation) {
                super.onAnimationStart(animation);
                // Lines and mark are enabled here but stay invisible until the lines animator
                // raises linePaint and proMarkPaint from alpha 0.
                InitialGuideWelcomeView.this.showLines = true;
                InitialGuideWelcomeView.this.showName = true;
            }

            public void onAnimationEnd(Animator animation) {
                super.onAnimationEnd(animation);
                // The next stage starts only while the Activity is neither finishing nor
                // destroyed, so the chain stops on a closing screen.
                if (!InitialGuideWelcomeView.this.isActivityDead()) {
                    InitialGuideWelcomeView.this.startLinesAnimation();
                }
            }
        });
        this.nameSlideAnimator.setDuration(400);
        this.nameSlideAnimator.setInterpolator(new DecelerateInterpolator());
        this.nameSlideAnimator.setStartDelay(640);
        this.nameSlideAnimator.start();
    }

    private void startLinesAnimation() {
        this.linesAnimator = ValueAnimator.ofFloat(new float[]{0.0f, 1.0f});
        this.linesAnimator.addUpdateListener(new AnimatorUpdateListener() {
            public void onAnimationUpdate(ValueAnimator animation) {
                float fraction = animation.getAnimatedFraction();
                InitialGuideWelcomeView.this.proMarkPaint.setAlpha((int) (255.0f * fraction));
                // Each line end moves during its own 0.3-wide window of the run: leading ends grow
                // within 0.0 to 0.6 and trailing ends chase them within 0.4 to 1.0, so each line
                // draws itself and then retracts in the same direction. At fraction 0.35,
                // clampedFraction(0.2, 0.5, 0.35) is 0.5, so the top line reaches halfway across.
                float phaseFraction = InitialGuideWelcomeView.clampedFraction(0.2f, 0.5f, fraction);
                // Top line grows rightward from startLeft.
                InitialGuideWelcomeView.this.lines[0].curRight = (int) (((float) InitialGuideWelcomeView.this.lines[0].startLeft)
                        + (((float) InitialGuideWelcomeView.this.lines[0].getWidth()) * phaseFraction));
                phaseFraction = InitialGuideWelcomeView.clampedFraction(0.1f, 0.4f, fraction);
                // Left line grows downward from startTop.
                InitialGuideWelcomeView.this.lines[1].curBottom = (int) (((float) InitialGuideWelcomeView.this.lines[1].startTop)
                        + (((float) InitialGuideWelcomeView.this.lines[1].getHeight()) * phaseFraction));
                phaseFraction = InitialGuideWelcomeView.clampedFraction(0.0f, 0.3f, fraction);
                // The bottom line grows leftward: curLeft moves from endRight (phaseFraction 0) to
                // startLeft (phaseFraction 1).
                InitialGuideWelcomeView.this.lines[2].curLeft = (int) (((float) InitialGuideWelcomeView.this.lines[2].startLeft)
                        + ((1.0f - phaseFraction) * ((float) InitialGuideWelcomeView.this.lines[2].getWidth())));
                phaseFraction = InitialGuideWelcomeView.clampedFraction(0.3f, 0.6f, fraction);
                // Right line grows upward: curTop moves from endBottom up to startTop as the
                // scaled height is subtracted.
                InitialGuideWelcomeView.this.lines[3].curTop = (int) (((float) InitialGuideWelcomeView.this.lines[3].endBottom)
                        + ((((float) InitialGuideWelcomeView.this.lines[3].getHeight()) * phaseFraction) * -1.0f));
                phaseFraction = InitialGuideWelcomeView.clampedFraction(0.6f, 0.9f, fraction);
                // Top line's left end follows, shrinking the line toward its right end.
                InitialGuideWelcomeView.this.lines[0].curLeft = (int) (((float) InitialGuideWelcomeView.this.lines[0].startLeft)
                        + (((float) InitialGuideWelcomeView.this.lines[0].getWidth()) * phaseFraction));
                phaseFraction = InitialGuideWelcomeView.clampedFraction(0.5f, 0.8f, fraction);
                // Left line's top end follows downward.
                InitialGuideWelcomeView.this.lines[1].curTop = (int) (((float) InitialGuideWelcomeView.this.lines[1].startTop)
                        + (((float) InitialGuideWelcomeView.this.lines[1].getHeight()) * phaseFraction));
                phaseFraction = InitialGuideWelcomeView.clampedFraction(0.4f, 0.7f, fraction);
                // Bottom line's right end follows leftward, also from endRight to startLeft.
                InitialGuideWelcomeView.this.lines[2].curRight = (int) (((float) InitialGuideWelcomeView.this.lines[2].startLeft)
                        + ((1.0f - phaseFraction) * ((float) InitialGuideWelcomeView.this.lines[2].getWidth())));
                phaseFraction = InitialGuideWelcomeView.clampedFraction(0.7f, 1.0f, fraction);
                // Right line's bottom end follows upward until it meets startTop.
                InitialGuideWelcomeView.this.lines[3].curBottom = (int) (((float) InitialGuideWelcomeView.this.lines[3].endBottom)
                        + ((((float) InitialGuideWelcomeView.this.lines[3].getHeight()) * phaseFraction) * -1.0f));
                int alpha;
                // Lines fade in over the first fifth and out over the last fifth; in between
                // linePaint keeps the alpha of the last frame at or below 0.2, which is 255 only
                // if a frame landed on 0.2.
                if (fraction <= 0.2f) {
                    phaseFraction = InitialGuideWelcomeView.clampedFraction(0.0f, 0.2f, fraction);
                    alpha = (int) (255.0f * phaseFraction);
                    InitialGuideWelcomeView.this.linePaint.setAlpha(alpha);
                } else if (fraction >= 0.8f) {
                    phaseFraction = InitialGuideWelcomeView.clampedFraction(0.8f, 1.0f, fraction);
                    alpha = (int) ((1.0f - phaseFraction) * 255.0f);
                    InitialGuideWelcomeView.this.linePaint.setAlpha(alpha);
                }
                InitialGuideWelcomeView.this.invalidate();
            }
        });
        this.linesAnimator.addListener(new AnimatorListenerAdapter() {
            public void onAnimationEnd(Animator animation) {
                super.onAnimationEnd(animation);
                if (!InitialGuideWelcomeView.this.isActivityDead()) {
                    for (AnimatedLine animatedLine : InitialGuideWelcomeView.this.lines) {
                        if (animatedLine != null) {
                            // Lines return to full length but are hidden by alpha 0; the mark is
                            // set fully opaque before the fade-out takes it down.
                            animatedLine.resetToStart();
                        }
                    }
                    InitialGuideWelcomeView.this.linePaint.setAlpha(0);
                    InitialGuideWelcomeView.this.proMarkPaint.setAlpha(255);
                    InitialGuideWelcomeView.this.startFadeOutAnimation();
                    InitialGuideWelcomeView.this.invalidate();
                }
            }
        });
        this.linesAnimator.setDuration(600);
        this.linesAnimator.setInterpolator(null);
        this.linesAnimator.setStartDelay(200);
        this.linesAnimator.start();
    }

    private void startFadeOutAnimation() {
        this.fadeOutAnimator = ValueAnimator.ofFloat(new float[]{0.0f, 1.0f});
        this.fadeOutAnimator.addUpdateListener(new AnimatorUpdateListener() {
            public void onAnimationUpdate(ValueAnimator animation) {
                // Name and mark share one alpha, 255 down to 0, after a 600 ms hold.
                int alpha = (int) ((1.0f - animation.getAnimatedFraction()) * 255.0f);
                InitialGuideWelcomeView.this.namePaint.setAlpha(alpha);
                InitialGuideWelcomeView.this.proMarkPaint.setAlpha(alpha);
                InitialGuideWelcomeView.this.invalidate();
            }
        });
        this.fadeOutAnimator.addListener(new AnimatorListenerAdapter() {
            public void onAnimationEnd(Animator animation) {
                super.onAnimationEnd(animation);
                if (!InitialGuideWelcomeView.this.isActivityDead()) {
                    // Clearing the flags stops drawLines and drawName entirely instead of drawing
                    // at alpha 0.
                    InitialGuideWelcomeView.this.showName = false;
                    InitialGuideWelcomeView.this.showLines = false;
                    InitialGuideWelcomeView.this.startLogoMoveAnimation();
                }
            }
        });
        this.fadeOutAnimator.setInterpolator(null);
        this.fadeOutAnimator.setDuration(200);
        this.fadeOutAnimator.setStartDelay(600);
        this.fadeOutAnimator.start();
    }

    private void startLogoMoveAnimation() {
        this.logoMoveAnimator = ValueAnimator.ofFloat(new float[]{0.0f, 1.0f});
        this.logoMoveAnimator.addUpdateListener(new AnimatorUpdateListener() {
            public void onAnimationUpdate(ValueAnimator animation) {
                float fraction = animation.getAnimatedFraction();
                // The logo travels down by iconRect.top over the run; fraction is then inverted so
                // the formulas below run from 1 to 0.
                int deltaY = (int) (((float) InitialGuideWelcomeView.this.iconRect.top) * fraction);
                fraction = 1.0f - fraction;
                // Alpha falls from 255 to 15 and scale from about 0.93 to 0.6. At fraction 0.5
                // with iconRect.top 1500: deltaY 750, alpha 135, scale about 0.767, shiftY 575.
                InitialGuideWelcomeView.this.logoPaint.setAlpha((int) ((240.0f * fraction) + 15.0f));
                InitialGuideWelcomeView.this.logoY = InitialGuideWelcomeView.this.logoCenterY + deltaY;
                // The background is scaled around (centerX, logoCenterY), so on screen its centre
                // lands at logoCenterY + deltaY * logoScale; the logo scales around its own
                // centre, so shifting it by the same scaled amount keeps it on the background.
                int shiftY = (int) (((float) deltaY) * ((fraction / 3.0f) + 0.6f));
                InitialGuideWelcomeView.this.logoDrawRect.top = InitialGuideWelcomeView.this.logoRect.top + shiftY;
                InitialGuideWelcomeView.this.logoDrawRect.bottom = InitialGuideWelcomeView.this.logoRect.bottom + shiftY;
                InitialGuideWelcomeView.this.logoScale = (fraction / 3.0f) + 0.6f;
                InitialGuideWelcomeView.this.invalidate();
            }
        });
        this.logoMoveAnimator.addListener(new AnimatorListenerAdapter() {
            public void onAnimationEnd(Animator animation) {
                super.onAnimationEnd(animation);
                if (!InitialGuideWelcomeView.this.isActivityDead()) {
                    // Stops the zoom and reports onFinished before the circle starts; the logo is
                    // then hidden.
                    InitialGuideWelcomeView.this.stopScaleAnimation();
                    InitialGuideWelcomeView.this.logoPaint.setAlpha(0);
                    InitialGuideWelcomeView.this.showLogo = false;
                    InitialGuideWelcomeView.this.startCircleAnimation();
                }
            }
        });
        this.logoMoveAnimator.setInterpolator(new AccelerateInterpolator());
        this.logoMoveAnimator.setDuration(400);
        this.logoMoveAnimator.start();
    }

    private void startCircleAnimation() {
        this.circleAnimator = ValueAnimator.ofFloat(new float[]{0.0f, 1.0f});
        this.circleAnimator.addUpdateListener(new AnimatorUpdateListener() {
            public void onAnimationUpdate(ValueAnimator animation) {
                float fraction = animation.getAnimatedFraction();
                // Radius reaches viewHeight at the end of the 800 ms run; the circle is centred on
                // the icon spot and filled white by bgPaint.
                InitialGuideWelcomeView.this.circleRadius = (int) (((float) InitialGuideWelcomeView.this.viewHeight)
                        * fraction);
                if (InitialGuideWelcomeView.this.initialCallback != null) {
                    InitialGuideWelcomeView.this.initialCallback.onProgress(fraction);
                }
                InitialGuideWelcomeView.this.invalidate();
            }
        });
        this.circleAnimator.addListener(new AnimatorListenerAdapter() {
            public void onAnimationEnd(Animator animation) {
                super.onAnimationEnd(animation);
                if (!InitialGuideWelcomeView.this.isActivityDead()) {
                    // Once the circle is done, the background image, logo text and circle are no
                    // longer drawn; the view's own white background stands in, and the callback
                    // gets a final 1.0.
                    InitialGuideWelcomeView.this.showBackground = false;
                    InitialGuideWelcomeView.this.setBackgroundColor(Color.WHITE);
                    if (InitialGuideWelcomeView.this.initialCallback != null) {
                        InitialGuideWelcomeView.this.initialCallback.onProgress(1.0f);
                    }
                }
            }
        });
        this.circleAnimator.setInterpolator(null);
        this.circleAnimator.setDuration(800);
        this.circleAnimator.setStartDelay(160);
        this.circleAnimator.start();
    }

    private void startScaleAnimation() {
        this.scaleAnimator = ValueAnimator.ofFloat(new float[]{0.0f, 1.0f});
        this.scaleAnimator.addUpdateListener(new AnimatorUpdateListener() {
            public void onAnimationUpdate(ValueAnimator animation) {
                // Zooms linearly from 1.0 to 1.5 over 5 s, or until stopScaleAnimation cancels it.
                InitialGuideWelcomeView.this.bgScale = 1.0f + (0.5f * animation.getAnimatedFraction());
                InitialGuideWelcomeView.this.invalidate();
            }
        });
        this.scaleAnimator.setInterpolator(null);
        this.scaleAnimator.setDuration(5000);
        this.scaleAnimator.start();
    }

    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        // Every layout position below derives from the measured size, and reset and the animators
        // read these values.
        this.viewWidth = getMeasuredWidth();
        this.viewHeight = getMeasuredHeight();
        this.viewRect.set(0, 0, this.viewWidth, this.viewHeight);
        this.centerX = this.viewWidth / 2;
        // 3/9 of the height puts the logo one third of the way down.
        this.logoCenterY = (this.viewHeight * 3) / 9;
        this.logoRect.set(this.centerX - (this.logoScaledWidth / 2), this.logoCenterY - (this.logoScaledHeight / 2),
                this.centerX + (this.logoScaledWidth / 2), this.logoCenterY + (this.logoScaledHeight / 2));
        // The name starts nameGap below the bottom of the logo background circle; the mark sits
        // lineSpacing below the name.
        this.nameY = (this.logoCenterY + this.logoBgRadius) + this.nameGap;
        this.nameX = this.centerX - (this.nameBitmap.getWidth() / 2);
        this.markY = (this.nameY + this.nameBitmap.getHeight()) + this.lineSpacing;
        // Four lines framing the pro mark: top, left, bottom, right
        this.lines[0] = new AnimatedLine((this.centerX - (this.markWidth / 2)) - this.linePadding, this.markY,
                (this.centerX + (this.markWidth / 2)) + this.linePadding, this.markY);
        // Vertical lines sit on the mark's left and right edges and overhang it by linePadding at
        // both ends; horizontal lines overhang by linePadding on each side.
        this.lines[1] = new AnimatedLine(this.centerX - (this.markWidth / 2), this.markY - this.linePadding,
                this.centerX - (this.markWidth / 2), (this.linePadding + this.markY) + this.markHeight);
        this.lines[2] = new AnimatedLine((this.centerX - (this.markWidth / 2)) - this.linePadding,
                this.markY + this.markHeight, (this.centerX + (this.markWidth / 2)) + this.linePadding,
                this.markY + this.markHeight);
        this.lines[3] = new AnimatedLine(this.centerX + (this.markWidth / 2), this.markY - this.linePadding,
                this.centerX + (this.markWidth / 2), (this.linePadding + this.markY) + this.markHeight);
        int left = this.centerX - (this.iconSize / 2);
        int top = (this.viewHeight - this.iconMarginBottom) - this.iconSize;
        this.iconRect.set(left, top, (this.centerX + (this.iconSize / 2)), top + this.iconSize);
    }

    protected void dispatchDraw(Canvas canvas) {
        super.dispatchDraw(canvas);
    }

    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // Order sets stacking: background and text at the bottom, then lines and mark, name, logo,
        // and the circle last so it covers everything as it grows.
        drawBackground(canvas);
        drawLines(canvas);
        drawName(canvas);
        drawLogo(canvas);
        drawCircle(canvas);
    }

    private void drawCircle(Canvas canvas) {
        if (this.showBackground) {
            canvas.drawCircle((float) this.iconRect.centerX(), (float) this.iconRect.centerY(),
                    (float) this.circleRadius, this.bgPaint);
        }
    }

    private void drawBackground(Canvas canvas) {
        if (this.showBackground) {
            canvas.save();
            // The zoom pivots on the view centre so the image grows evenly in all directions; the
            // logo text drawn after restore is not zoomed.
            canvas.scale(this.bgScale, this.bgScale, (float) this.centerX, (float) (this.viewHeight / 2));
            // A null source rect stretches the whole bitmap over viewRect.
            canvas.drawBitmap(this.bgBitmap, null, this.viewRect, this.bgPaint);
            canvas.restore();
            canvas.drawBitmap(this.logoTextBitmap, (float) this.logoTextX, (float) this.logoTextY, this.bgPaint);
        }
    }

    private void drawName(Canvas canvas) {
        if (this.showName) {
            canvas.save();
            canvas.drawBitmap(this.nameBitmap, (float) this.nameX, (float) (this.nameY + this.nameOffsetY),
                    this.namePaint);
            canvas.restore();
        }
    }

    private void drawLines(Canvas canvas) {
        if (this.showLines) {
            for (AnimatedLine line : this.lines) {
                if (line != null) {
                    canvas.drawLine((float) line.curLeft, (float) line.curTop, (float) line.curRight,
                            (float) line.curBottom, this.linePaint);
                }
            }
            // The mark is drawn only with the lines, using proMarkPaint's own alpha.
            drawMark(canvas);
        }
    }

    private void drawMark(Canvas canvas) {
        canvas.drawBitmap(this.proMarkBitmap, (float) (this.centerX - (this.markWidth / 2)), (float) this.markY,
                this.proMarkPaint);
    }

    private void drawLogo(Canvas canvas) {
        if (this.showLogo) {
            // While fading in, the logo is clipped to the logo background via SRC_ATOP in a separate layer
            if (this.inTransition) {
                // While the logo fades in, the logo background and logo are drawn into an
                // offscreen layer. This lets the SRC_ATOP mode below blend the logo only against
                // the logo background, not against the background image already on the canvas.
                canvas.saveLayer(0.0f, 0.0f, (float) this.viewWidth, (float) this.viewHeight, this.logoPaint, Canvas.ALL_SAVE_FLAG);
            }
            canvas.save();
            // The background scales about logoCenterY rather than logoY, so during the move its
            // travel is scaled too; the move animator matches the logo to that.
            canvas.scale(this.logoScale, this.logoScale, (float) this.centerX, (float) this.logoCenterY);
            canvas.drawBitmap(this.logoBgBitmap, (float) (this.centerX - (this.logoBgSize / 2)),
                    (float) (this.logoY - (this.logoBgSize / 2)), this.logoPaint);
            canvas.restore();
            if (this.inTransition) {
                // The mode is set between the two draws so the background itself is drawn
                // normally.
                this.logoPaint.setXfermode(new PorterDuffXfermode(Mode.SRC_ATOP));
            }
            canvas.save();
            canvas.scale(this.logoScale, this.logoScale, (float) this.logoDrawRect.centerX(),
                    (float) this.logoDrawRect.centerY());
            canvas.drawBitmap(this.logoBitmap, (float) this.logoDrawRect.left, (float) this.logoDrawRect.top,
                    this.logoPaint);
            canvas.restore();
            if (this.inTransition) {
                // Clearing it matters because logoPaint also draws the background on the next
                // frame, and after the fade-in no layer confines the blend.
                this.logoPaint.setXfermode(null);
            }
            if (this.inTransition) {
                // Restoring to count 1 closes the layer opened above and draws it onto the view;
                // the save/restore pairs in between are balanced.
                canvas.restoreToCount(1);
            }
        }
    }

    public void stopScaleAnimation() {
        // Cancels only a started zoom and drops the reference, so later calls skip the cancel;
        // onFinished is still reported on every call.
        if (this.scaleAnimator != null) {
            if (this.scaleAnimator.isStarted()) {
                this.scaleAnimator.cancel();
            }
            this.scaleAnimator = null;
        }
        if (this.initialCallback != null) {
            this.initialCallback.onFinished();
        }
    }

    public void setOnInitialAnimationCallBack(InitialAnimationCallback callback) {
        // Must be set before the circle starts to receive its progress; a null callback gets no
        // reports.
        this.initialCallback = callback;
    }

    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // end() jumps an animator to its final value and runs its end listeners. The checks follow
        // the chain's order, so while the Activity lives, a stage started by an earlier end() here
        // is then ended by a later check; delayed animators count as started.
        if (!(this.fadeInAnimator == null || !this.fadeInAnimator.isStarted())) {
            this.fadeInAnimator.end();
        }
        if (!(this.nameSlideAnimator == null || !this.nameSlideAnimator.isStarted())) {
            this.nameSlideAnimator.end();
        }
        if (!(this.linesAnimator == null || !this.linesAnimator.isStarted())) {
            this.linesAnimator.end();
        }
        if (!(this.fadeOutAnimator == null || !this.fadeOutAnimator.isStarted())) {
            this.fadeOutAnimator.end();
        }
        if (!(this.logoMoveAnimator == null || !this.logoMoveAnimator.isStarted())) {
            this.logoMoveAnimator.end();
        }
        if (!(this.circleAnimator == null || !this.circleAnimator.isStarted())) {
            this.circleAnimator.end();
        }
        if (!(this.scaleAnimator == null || !this.scaleAnimator.isStarted())) {
            this.scaleAnimator.end();
        }
        // Bitmaps are released last, after the end listeners above have run.
        BitmapUtils.recycle(this.bgBitmap);
        BitmapUtils.recycle(this.nameBitmap);
        BitmapUtils.recycle(this.logoBitmap);
        BitmapUtils.recycle(this.logoBgBitmap);
        BitmapUtils.recycle(this.proMarkBitmap);
    }

    private boolean isActivityDead() {
        // A null context counts as dead; otherwise the context must be an Activity for the casts
        // below.
        if (this.context == null) {
            return true;
        }
        return ((Activity) this.context).isFinishing() || ((Activity) this.context).isDestroyed();
    }

    // Maps value within [start, end) to [0, 1], clamped at both ends
    public static float clampedFraction(float start, float end, float value) {
        if (value < start) {
            return 0.0f;
        }
        if (value >= end) {
            return 1.0f;
        }
        // Start 0.2, end 0.5, value 0.35 gives 0.15 / 0.3 = 0.5. Equal start and end never reach
        // this division: values below return 0 and the rest return 1.
        return (value - start) / (end - start);
    }
}
