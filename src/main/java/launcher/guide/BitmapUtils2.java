package launcher.guide;

import android.graphics.Bitmap;

public class BitmapUtils2 {
	/**
	 * Skips null and already recycled bitmaps.
	 */
	public static void recycle(Bitmap bitmap) {
		if (bitmap != null && !bitmap.isRecycled()) {
			bitmap.recycle();
		}
	}

	/**
	 * Returns 1 for a zero target size or when the smaller ratio is below 2.
	 */
	public static int calculateInSampleSize(int imgWidth, int imgHeight,
											int destWidth, int destHeight) {
		// Raw height and width of image
		final int height = imgHeight;
		final int width = imgWidth;
		int inSampleSize = 1;
		// 0 值
		if (destHeight == 0 || destWidth == 0) {
			return 1;
		}
		if (height > destHeight || width > destWidth) {
			// Calculate ratios of height and width to requested height and
			// width
			final float heightRatio = height * 1.0f / destHeight;
			final float widthRatio = width * 1.0f / destWidth;

			float halfMax = Math.min(heightRatio, widthRatio);
			if (halfMax < 2) {
				return inSampleSize;
			}
			// Starts from the ratio of the shorter side.
			if (width > height) {
				inSampleSize = Math.round(heightRatio);

			} else {
				inSampleSize = Math.round(widthRatio);

			}

			//这一段代码主要是保证整个inSampleSize有解码后所需要的内存不会太大
			final float totalPixels = width * height;
			final float desPixels = destWidth * destHeight * 2;// 为防止oom。适当调大

			// Example: 4000x3000 into 1000x1000 gives ratios 3 and 4, so it starts at 3;
			// 12,000,000 / 9 ≈ 1,333,333 stays under 2,000,000, so 3 is kept.
			while ((totalPixels / (inSampleSize * inSampleSize)) > desPixels) {
				inSampleSize++;
			}
		}
		return inSampleSize;
	}
}
