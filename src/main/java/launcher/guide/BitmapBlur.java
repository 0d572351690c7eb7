/*
 * Produces a blurred copy of a bitmap using RenderScript's intrinsic Gaussian blur. The source is
 * wrapped in an input allocation, and a same-typed output allocation receives the blur. The output
 * is then copied into a fresh bitmap of the source's width, height and config, which is returned.
 */
package launcher.guide;

import android.content.Context;
import android.graphics.Bitmap;
import android.renderscript.Allocation;
import android.renderscript.Element;
import android.renderscript.RenderScript;
import android.renderscript.ScriptIntrinsicBlur;

public class BitmapBlur {

    public static Bitmap blurBitmap(Context context, Bitmap bitmap, int blurRadius) {

        // The intrinsic accepts radii only in (0, 25], so the value is clamped first: 0 or -3
        // becomes 5, 40 becomes 25, and 1 to 25 pass unchanged.
        if (blurRadius <= 0) {
            blurRadius = 5;
        } else if (blurRadius > 25) {
            blurRadius = 25;
        }

        Bitmap finalBitmap;
        RenderScript rs = null;

        try {
            finalBitmap = Bitmap.createBitmap(bitmap.getWidth(), bitmap.getHeight(), bitmap.getConfig());

            rs = RenderScript.create(context.getApplicationContext(), RenderScript.ContextType.NORMAL);
            final Allocation input = Allocation.createFromBitmap(rs, bitmap);
            final Allocation output = Allocation.createTyped(rs, input.getType());
            final ScriptIntrinsicBlur script = ScriptIntrinsicBlur.create(rs, Element.U8_4(rs));
            script.setRadius(blurRadius);
            script.setInput(input);
            script.forEach(output);
            output.copyTo(finalBitmap);
            return finalBitmap;
        } finally {
            // This runs on both the return path and the exception path, so the RenderScript
            // context is always released. rs is still null if creating the output bitmap or the
            // context throws, and then there is nothing to tear down.
            if (rs != null) {
                rs.finish();
                rs.destroy();
            }
        }
    }

}
