/*
 * Guide page that asks for usage access. The next button opens the system settings, registers a
 * receiver for the activation broadcast and shows a floating permission hint; skip, back, and
 * returning to the page after opening settings each move the guide on. When the broadcast arrives,
 * the receiver unregisters itself, records the grant, hides the hint, shows a toast and advances.
 * Next, skip and back each log a stats event whose type names the action.
 */
package launcher.guide;

import android.annotation.SuppressLint;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.lanvavik.emo_launcher.R;

import org.velorum.guide.PermissionGuide;

@SuppressLint("LongLogTag")
public class UsageAccessFragment extends GuideFragment {

    private PermissionGuide.Builder mPermissionGuideBuilder;
    private BroadcastReceiver mUsageReceiver;
    /**
     * Set when the user is sent to settings, not when access is given; onResume uses it to advance
     * after the return.
     */
    private boolean mAccessGranted;
    private View.OnClickListener mNextClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {

            mAccessGranted = true;
            // The target package is set before settings is opened.
            SettingsLauncher.setTargetPackage("com.android.settings");
            SmartScreenHelper.openSettings(getActivity(), false);
            registerUsageReceiver();
            Bundle bundle = new Bundle();
            bundle.putString("name_s", "welcome_page_usage");
            bundle.putString("type_s", "open");
            StatsReporter.logEvent(84036469, bundle);
            // Any earlier hint is dismissed and its builder cleared, so a new one is built below.
            dismissGuide();
            if (mPermissionGuideBuilder == null) {
                mPermissionGuideBuilder = new PermissionGuide.Builder(getActivity(), 1)
                        .setContent(R.string.circle_float_window_tip_accessible_content)
                        .setFirstName(R.string.app_name)
                        .setButton(R.string.xal_guide_permission_button)
                        .setFirstAppIcon(R.drawable.ic_launcher)
                        .setSecondAppIcon(R.drawable.ic_launcher)
                        .setDoubleGuide(true)
                        .setFloatTitle(R.string.circle_float_window_tip_title)
                        .setFloatCloseIcon(R.drawable.update_dialog_close_press)
                        .setStartDelay(1000);
            }
            mPermissionGuideBuilder.show();
        }
    };

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        return inflater.inflate(R.layout.guide_usage_acess_fragment_layout, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        view.findViewById(R.id.usage_guide_next).setOnClickListener(mNextClickListener);
        view.findViewById(R.id.usage_guide_skip).setOnClickListener(navigateNextListener);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Once the user has gone to settings, coming back advances the guide whether or not access
        // was given.
        if (controller != null && mAccessGranted) {
            controller.showNextPage();
        }
    }

    @Override
    public void goNext() {
        super.goNext();
        Bundle bundle = new Bundle();
        bundle.putString("name_s", "welcome_page_usage");
        bundle.putString("type_s", "skip");
        StatsReporter.logEvent(84036469, bundle);
    }

    @Override
    public void onPause() {
        super.onPause();
        // dismissGuide always clears the builder, so a new hint is built on every pause, this time
        // with the app name formatted into its content.
        dismissGuide();
        if (mPermissionGuideBuilder == null) {
            mPermissionGuideBuilder = new PermissionGuide.Builder(getActivity(), 1)
                    .setContent(getString(R.string.circle_float_window_tip_accessible_content,
                            getString(R.string.app_name)))
                    .setFirstName(R.string.app_name)
                    .setButton(R.string.xal_guide_permission_button)
                    .setFirstAppIcon(R.drawable.ic_launcher)
                    .setSecondAppIcon(R.drawable.ic_launcher)
                    .setDoubleGuide(true)
                    .setFloatTitle(R.string.circle_float_window_tip_title)
                    .setFloatCloseIcon(R.drawable.update_dialog_close_press)
                    .setStartDelay(1000);
        }
        mPermissionGuideBuilder.show();
    }

    @Override
    public boolean handleBackPressed() {

        // Back moves the guide on and returns true, so the back press counts as handled.
        if (controller != null) {
            controller.showNextPage();
        }

        Bundle bundle = new Bundle();
        bundle.putString("name_s", "welcome_page_usage");
        bundle.putString("type_s", "back");
        StatsReporter.logEvent(84036469, bundle);

        return true;
    }

    private void registerUsageReceiver() {

        // The receiver is created once but registered again on each call; registration errors are
        // ignored.
        if (mUsageReceiver == null) {
            mUsageReceiver = new BroadcastReceiver() {
                @Override
                public void onReceive(Context context, Intent intent) {

                    // Unregisters first, so each registration delivers at most one broadcast.
                    unregisterUsageReceiver();
                    if (TextUtils.equals(intent.getAction(), "usagestats_activate")) {
                        UserExperiencePrefs.getInstance().record("initialization_usage_open", false, true);
                        dismissGuide();
                        showToast(getString(R.string.applock_usage_access_granted));
                        controller.showNextPage();
                    }
                }
            };
        }
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("usagestats_activate");
        try {
            getActivity().registerReceiver(mUsageReceiver, intentFilter);
        } catch (Exception ignored) {
        }
    }

    private void dismissGuide() {

        if (mPermissionGuideBuilder != null) {
            mPermissionGuideBuilder.dismiss();
            mPermissionGuideBuilder = null;
        }
    }

    private void showToast(final String msg) {

        // The toast is posted to the UI thread because onReceive may be called off it.
        getActivity().runOnUiThread(new Runnable() {
            @Override
            public void run() {
                NewsRouter.showToast(getActivity(), msg);
            }
        });
    }

    private void unregisterUsageReceiver() {

        try {
            getActivity().unregisterReceiver(mUsageReceiver);
            // The field is cleared only after a successful unregister; on failure it keeps the
            // receiver.
            mUsageReceiver = null;
        } catch (Exception ignore) {
        }
    }

    @Override
    public void onDetach() {
        super.onDetach();
        // Removes the hint and the receiver when the page leaves its activity.
        dismissGuide();
        unregisterUsageReceiver();
    }
}
