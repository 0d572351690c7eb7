/*
 * Guide page offering a choice between the current wallpaper and a recommended one, with
 * recommended as the default. The start button saves the choice to preferences and then moves on.
 * If no wallpaper bitmap is available and storage read permission is missing, the content is
 * hidden and the permission requested; it fades back in on any answer. Every stop asks the view to
 * apply the suggested wallpaper.
 */
package launcher.guide;

import android.Manifest;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.lanvavik.emo_launcher.R;
import com.bellara.project_xal.launcher.guide.function.view.Guide20WallpaperView;

public class WallpaperGuideFragment extends GuideFragment {

    private Guide20WallpaperView mWallpaperView;
    /**
     * 1 means the recommended wallpaper and 0 the current one; the click listeners switch it.
     */
    private int mChoiceIndex = 1;
    private final int PERMISSION_REQUEST_CODE = 100;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        mWallpaperView = (Guide20WallpaperView) inflater.inflate(R.layout.guide_activity_fragment_20_wallpaper, container,
                false);
        return mWallpaperView;
    }

    @Override
    public void onResume() {
        super.onResume();
        // The wallpaper loader is set up again on each resume.
        mWallpaperView.initWallpaperLoader();
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        mWallpaperView.setStartListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Stores true only when the recommended wallpaper is selected.
                saveSuggestWallpaperChoice(mChoiceIndex == 1);
                navigateNextListener.onClick(v);
            }
        });

        mWallpaperView.setUserCurrentWallpaperClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                mChoiceIndex = 0;
            }
        });

        mWallpaperView.setRecommendedWallpaperClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                mChoiceIndex = 1;
            }
        });
        Bitmap bitmap = ThemeChangeNotifier.getInstance().getWallpaperBitmap(getContext());
        int ret = DrawableUtils.checkPermission(getContext(), Manifest.permission.READ_EXTERNAL_STORAGE);
        // The content is hidden and permission requested only when there is no bitmap and read
        // access is not granted.
        if (bitmap == null && ret != PackageManager.PERMISSION_GRANTED) {
            mWallpaperView.findViewById(R.id.guide_wallpaper_content_container).setAlpha(0);
            requestPermissions(new String[]{Manifest.permission.READ_EXTERNAL_STORAGE}, PERMISSION_REQUEST_CODE);
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions,
            int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // The content fades in for any answer to this request, since grantResults is not checked.
        if (requestCode == PERMISSION_REQUEST_CODE) {
            mWallpaperView.fadeInContent();
        }
    }

    private void saveSuggestWallpaperChoice(boolean suggestChanged) {

        final String KEY_USER_SELECT_SUGGEST_WALLPAPER = "sp_key_user_select_suggest_wallpaper";
        PrefsStore.getInstance().putBoolean(KEY_USER_SELECT_SUGGEST_WALLPAPER, suggestChanged);
    }

    @Override
    public void onStop() {
        super.onStop();
        mWallpaperView.applySuggestWallpaper();
    }

    @Override
    public boolean handleBackPressed() {

        // Returns true, so the back press counts as handled.
        return true;
    }
}
