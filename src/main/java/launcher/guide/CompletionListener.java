package launcher.guide;

import com.android.volley.toolbox.ImageLoader;

/**
 * Extends Volley's ImageLoader.ImageListener with a single onFinished callback.
 */
public interface CompletionListener extends ImageLoader.ImageListener {
	void onFinished();
}
