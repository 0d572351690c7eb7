/*
 * Produces the radar's scan and background bitmaps for a HoloScene off the main thread. PNGs in
 * the cache directory are reused when they decode; otherwise the bitmaps are rendered and written
 * back. render loads theme resources and gets the scan bitmap from cache or RadarImageGenerator.
 * The background comes from cache or is drawn at half size from a base drawable, a tiled texture
 * and track tick marks. The result is published before saving, so the scene can use it while the
 * files are written. Both callbacks reach the scene only while its weak reference still holds it.
 */
package launcher.guide;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Shader;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.os.AsyncTask;

import com.lanvavik.discovery.pub.HoloScene;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.lang.ref.WeakReference;
import java.util.ArrayList;

public class RadarRenderTask extends AsyncTask<Object, HoloScene.RenderResult, HoloScene.RenderResult> {
    private static final String KEY_BACKGROUND = "radar_background_v20160310.png";
    private static final String KEY_SCAN = "radar_scan_v20160310.png";

    private final WeakReference<HoloScene> sceneRef;
    private final Context appContext;
    private final float width;
    private final float height;
    private final float radius;
    private final ArrayList<RadarTrack> tracks;
    private final float halfWidth;
    private final String cacheDir;

    public RadarRenderTask(HoloScene v, float width, float height, float radius) {
        this.sceneRef = new WeakReference<>(v);
        this.width = width;
        this.height = height;
        this.radius = radius;
        this.appContext = v.getContext().getApplicationContext();
        // The tracks are copied, so drawing on the worker thread uses the list as it was at
        // construction.
        this.tracks = new ArrayList<>(v.getTracks());
        this.halfWidth = width / 2;
        this.cacheDir = RadarUtils.getCacheDir(v.getContext());
    }

    protected HoloScene.RenderResult render(Object... params) {
        HoloScene.RenderResult result = new HoloScene.RenderResult();
        final float startAngle = 0.33f;

        final ResourceLoader loadResTask = new ResourceLoader(appContext);
        // The loader runs synchronously on the worker thread, and its result supplies every
        // drawable and color used below.
        loadResTask.run();
        ThemeResources resources = (ThemeResources) loadResTask.getResult();
        result.resources = resources;

        boolean fromCacheOfScan = true;
        boolean fromCacheOfBg = true;

        // Try to load from cache first
        try {
            // loadBitmap returns null for a missing or undecodable file, which falls through to
            // rendering.
            result.scanBitmap = loadBitmap(KEY_SCAN);
        } catch (Exception ignore) {
        }

        if (result.scanBitmap == null) {
            renderScan(result, resources, startAngle);
            fromCacheOfScan = false;
        }

        // Load background from cache
        if (!loadBackground(result)) {
            // The background is half the view's width and height, which is why drawOverlay halves
            // every coordinate.
            result.backgroundBitmap = Bitmap.createBitmap((int) (width * 0.5f), (int) (height * 0.5f), Bitmap.Config.ARGB_8888);
            result.backgroundFromCache = false;
            fromCacheOfBg = false;

            // Render background
            Canvas canvas = new Canvas(result.backgroundBitmap);

            // Draw base background
            drawBackground(canvas, result);
            drawOverlay(appContext, canvas, resources, result);
        }

        // onProgressUpdate delivers this result to the scene on the main thread before the PNG
        // writes below begin.
        publishProgress(result);

        // Write freshly rendered bitmaps back to the cache
        if (!fromCacheOfScan) {
            // Only freshly rendered bitmaps are written, so cached files are not rewritten on
            // every run.
            saveBitmap(result.scanBitmap, KEY_SCAN);
        }

        if (!fromCacheOfBg) {
            saveBitmap(result.backgroundBitmap, KEY_BACKGROUND);
        }

        return result;
    }

    private void renderScan(HoloScene.RenderResult result, ThemeResources resources, float startAngle) {
        final long s = System.currentTimeMillis();

        // The label width is the radius truncated to an int; the scan image itself uses the full
        // view width.
        final int labelWidth = (int) (radius * 1f);

        result.scanBitmap = RadarImageGenerator.generate(appContext, resources, (int) width, labelWidth, startAngle);

        final long end = System.currentTimeMillis();
    }

    /**
     * Returns true only when a cached background decoded. On a miss or an exception the field is
     * left null, after recycling any live bitmap, so the caller renders one.
     */
    private boolean loadBackground(HoloScene.RenderResult result) {
        boolean fromCache = false;

        try {
            result.backgroundBitmap = loadBitmap(KEY_BACKGROUND);
            fromCache = result.backgroundBitmap != null;
        } catch (Exception ignore) {
        } finally {
            if (!fromCache) {
                if (result.backgroundBitmap == null || result.backgroundBitmap.isRecycled()) {
                    result.backgroundBitmap = null;
                } else {
                    result.backgroundBitmap.recycle();
                    result.backgroundBitmap = null;
                }
            }
        }

        return fromCache;
    }

    private void drawBackground(Canvas canvas, HoloScene.RenderResult result) {
        // Theme drawable 0 is used when present; otherwise a two-color top-to-bottom gradient
        // fills the bitmap.
        Drawable bgDrawable = result.resources.getDrawable(0);
        if (bgDrawable == null) {
            int topColor = 0xFF0E2015;
            int bottomColor = 0xFF053512;

            bgDrawable = new GradientDrawable(GradientDrawable.Orientation.TOP_BOTTOM, new int[]{topColor, bottomColor});
        }

        bgDrawable.setBounds(0, 0, result.backgroundBitmap.getWidth(), result.backgroundBitmap.getHeight());
        bgDrawable.draw(canvas);
    }

    private void drawOverlay(Context context, Canvas canvas, ThemeResources resources, HoloScene.RenderResult holder) {
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        BitmapFactory.Options opts = new BitmapFactory.Options();
        // The texture must be a BitmapDrawable and is scaled to half size by the matrix.
        Bitmap srcBitmap = ((BitmapDrawable) resources.getDrawable(49)).getBitmap();

        Matrix matrix = new Matrix();
        matrix.setScale(0.5f, 0.5f);
        Bitmap bitmap = Bitmap.createBitmap(srcBitmap, 0, 0, srcBitmap.getWidth(), srcBitmap.getWidth(), matrix, false);

        BitmapShader bs = new BitmapShader(bitmap, Shader.TileMode.REPEAT, Shader.TileMode.REPEAT);
        int textureWidth = bitmap.getWidth();
        int textureHeight = bitmap.getHeight();

        float halfCanvasWidth = (float) canvas.getWidth() / 2.0f;
        float columnPatternCount = halfCanvasWidth / (float) textureWidth;
        int integerPart = (int) columnPatternCount;
        // The offset places a tile's middle at the canvas center. For example, a canvas 200 wide
        // with a 30-pixel tile gives a count of 3.33 and an offset of -34, so a tile starts at 86
        // and its middle, 101, is within one pixel of 100. The row offset has no +1, so a height
        // of 200 puts the middle exactly at 100.
        float fractionPart = (columnPatternCount - (float) integerPart - 0.5f - 1f) * (float) textureWidth + 1;

        float halfCanvasHeight = (float) canvas.getHeight() / 2.0f;
        float rowPatternCount = halfCanvasHeight / (float) textureHeight;
        int rowInteger = (int) rowPatternCount;
        float rowFraction = (rowPatternCount - (float) rowInteger - 0.5f - 1f) * (float) textureHeight;
        Matrix m = new Matrix();

        m.postTranslate(fractionPart, rowFraction);
        bs.setLocalMatrix(m);

        paint.setShader(bs);
        canvas.drawRect(0, 0, holder.backgroundBitmap.getWidth(), holder.backgroundBitmap.getHeight(), paint);

        Paint trackPaint = new Paint();
        trackPaint.setAntiAlias(true);

        int size = tracks.size();

        final Paint textPaint = new Paint();
        textPaint.setAntiAlias(true);
        textPaint.setColor(resources.getColor(9));
        textPaint.setTextSize(ScreenUtils2.spToPx(appContext, 9.5f));
        textPaint.setTextAlign(Paint.Align.CENTER);

        int lineColor = resources.getColor(2);
        // Masking keeps only the top alpha bit: an opaque color comes out at alpha 0x80 and any
        // alpha below 0x80 becomes fully transparent.
        lineColor = lineColor & 0x80FFFFFF;

        int fillColor = resources.getColor(10);

        for (int j = 0; j < size; j++) {
            RadarTrack t = tracks.get(j);

            textPaint.setColor(fillColor);

            // Check if the track should be displayed or not
            if ((fillColor & 0xFF000000) == 0 || !BitFlagUtils.hasFlag(t.getFlags(), 2)) {
                continue;
            }

            RadarTrack priorTrack = (j - 1) >= 0 ? tracks.get(j - 1) : null;

            // The first track never gets a tick because it has no prior track.
            if (priorTrack == null) {
                continue;
            }

            float currentUnitY = ScreenUtils2.dpToPx(appContext, 4.0f);

            float lineHeight = (priorTrack.distance - t.distance) / 3f;

            textPaint.setAlpha(76);

            for (int i = 0; i < 3; i++) {

                if (BitFlagUtils.hasFlag(t.getFlags(), 4) && i == 0) {
                    textPaint.setColor(lineColor);

                    float positionY = radius - t.distance + i * lineHeight;

                    // Draw the actual track line
                    canvas.drawLine((int) ((halfWidth - currentUnitY) * 0.5f), (int) ((positionY) * 0.5f),
                            (int) ((halfWidth + currentUnitY) * 0.5f), (int) ((positionY) * 0.5f),
                            textPaint);
                }
            }
        }
    }

    @Override
    protected void onProgressUpdate(HoloScene.RenderResult... values) {
        super.onProgressUpdate(values);
        HoloScene v = sceneRef.get();
        if (v != null) {
            v.onRenderResult(values[0]);
        }
    }

    /**
     * If a plain file sits at the cache path, it is deleted and replaced by a directory. An old
     * file for the key is removed, and the PNG is written; any failure gives up silently. The 90
     * quality value has no effect on lossless PNG.
     */
    public void saveBitmap(Bitmap bitmap, String key) {
        String n = cacheDir + "/" + key;

        File dir = new File(cacheDir);
        if (dir.exists()) {
            if (!dir.isDirectory()) {
                if (!dir.delete()) {
                    return; // 删除文件失败
                }
                if (!dir.mkdirs()) {
                    return; // 创建目录失败
                }
            }
        } else {
            if (!dir.mkdirs()) {
                return; // 创建目录失败
            }
        }

        File file;
        try {
            file = new File(n);
            if (file.exists()) {
                file.delete();
            }

        } catch (Exception e) {
            return;
        }

        FileOutputStream fout = null;
        try {
            fout = new FileOutputStream(file);
            bitmap.compress(Bitmap.CompressFormat.PNG, 90, fout);
            fout.flush();
        } catch (Exception ignored) {
        } finally {
            if (fout != null) {
                try {
                    fout.close();
                } catch (IOException ignored) {
                }
            }
        }
    }

    /**
     * Returns null when the file is missing or cannot be decoded.
     */
    private Bitmap loadBitmap(String key) {
        String n = cacheDir + "/" + key;

        try {
            Bitmap map;
            map = BitmapFactory.decodeFile(n);

            return map;
        } catch (Exception e) {
            return null;
        }
    }

    @Override
    protected void onPostExecute(HoloScene.RenderResult result) {
        super.onPostExecute(result);
        HoloScene v = sceneRef.get();
        if (v != null) {
            v.onRenderFinished();
        }
    }

    @Override
    protected HoloScene.RenderResult doInBackground(Object[] params) {
        return render(params);
    }
}
