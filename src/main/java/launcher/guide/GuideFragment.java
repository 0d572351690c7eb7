/*
 * Base for guide pages: it holds the controller it is given, offers a click listener that calls
 * goNext, and forwards goNext to the controller's showNextPage. The controller is dropped on
 * detach, so goNext does nothing afterwards.
 */
package launcher.guide;

import android.view.View;

import androidx.fragment.app.Fragment;

public abstract class GuideFragment extends Fragment {

    protected GuideController controller;

    protected View.OnClickListener navigateNextListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            goNext();
        }
    };

    public void setController(GuideController navigationHandler) {
        this.controller = navigationHandler;
    }

    public void goNext() {
        if (controller != null) {
            controller.showNextPage();
        }
    }

    public abstract boolean handleBackPressed();

    @Override
    public void onDetach() {
        super.onDetach();
        controller = null;
    }

    public void onSelected() {
        // do nothing
    }

}
