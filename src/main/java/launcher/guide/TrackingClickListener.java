package launcher.guide;

import android.view.View;

/**
 * Hands each click to the listener set on it; subclasses add their stats after calling
 * super.onClick.
 */
public class TrackingClickListener implements View.OnClickListener {
    private View.OnClickListener listener;

    public void setListener(View.OnClickListener listener) {
        this.listener = listener;
    }

    @Override
    public void onClick(View v) {
        if (listener != null) {
            listener.onClick(v);
        }
    }
}
