package com.lanvavik.discovery.pub;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.View;

import java.util.ArrayList;
import java.util.List;

import launcher.guide.RadarRenderTask;
import launcher.guide.RadarTrack;
import launcher.guide.ThemeResources;

/**
 * The discovery radar's scene: its rings (tracks), and the background and scan bitmaps that
 * RadarRenderTask renders for it once the scene has its size (the radar's radius is half the
 * shorter side), drawn once they arrive.
 */
public class HoloScene extends View {
    private final List<RadarTrack> tracks = new ArrayList<>();
    private final Rect bounds = new Rect();
    private RenderResult result;
    private boolean renderFinished;

    public HoloScene(Context context) {
        this(context, null);
    }

    public HoloScene(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        if (w > 0 && h > 0) {
            new RadarRenderTask(this, w, h, Math.min(w, h) / 2f).execute();
        }
    }

    public List<RadarTrack> getTracks() {
        return tracks;
    }

    public void onRenderResult(RenderResult result) {
        this.result = result;
        invalidate();
    }

    public void onRenderFinished() {
        renderFinished = true;
    }

    public boolean isRenderFinished() {
        return renderFinished;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (result == null) {
            return;
        }
        bounds.set(0, 0, getWidth(), getHeight());
        if (result.backgroundBitmap != null) {
            canvas.drawBitmap(result.backgroundBitmap, null, bounds, null);
        }
        if (result.scanBitmap != null) {
            float left = (getWidth() - result.scanBitmap.getWidth()) / 2f;
            float top = (getHeight() - result.scanBitmap.getHeight()) / 2f;
            canvas.drawBitmap(result.scanBitmap, left, top, null);
        }
    }

    /**
     * What a render gives the scene: the theme, the scan and the half-size background, and
     * whether the background came from the cache.
     */
    public static class RenderResult {
        public ThemeResources resources;
        public Bitmap scanBitmap;
        public Bitmap backgroundBitmap;
        public boolean backgroundFromCache = true;
    }
}
