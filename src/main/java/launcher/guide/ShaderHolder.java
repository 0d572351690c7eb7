/*
 * Bundles the paint, shader, target bounds and matrix that ItemLayoutHelper.setShaders fills and
 * transforms.
 */
package launcher.guide;

import android.graphics.BitmapShader;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Rect;

public class ShaderHolder {
    public Paint paint;
    public BitmapShader shader;
    public Rect bounds;
    public Matrix matrix;
}
