/*
 * Renders a card with a set-default button for one feature type: 1001, 1002 or 1004. The
 * constructor counts the showing in preferences and logs an impression, so these run once per
 * holder creation, not once per bind. The button logs a click, saves a guide type and then calls
 * DefaultLauncherManager.promptIfNeeded. Text and icon come only from setDefaultLaunchContent,
 * which callers must invoke, since bindData does nothing.
 */
package launcher.guide;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Bundle;
import android.os.SystemClock;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.lanvavik.emo_launcher.R;

@SuppressLint("LongLogTag")
public class DefaultLaunchHolder extends BaseViewHolder2 {

    private TextView descriptionView;
    private ImageView indicatorIcon;

    public DefaultLaunchHolder(View view, final int type) {
        super(view);
        descriptionView = (TextView) view.findViewById(R.id.description);
        indicatorIcon = (ImageView) view.findViewById(R.id.icon_indicator);

        view.findViewById(R.id.set_default).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The click is logged and the guide type saved before the prompt is requested.
                onSetDefaultClick(type);
                DefaultLauncherManager.promptIfNeeded(v.getContext());
            }
        });

        recordDefaultLaunchShare(view, type);
        reportSetDefaultImpression(type);
    }

    @Override
    public void bindData(CardItem item) {
    }

    /**
     * Types other than 1001, 1002 and 1004 leave the description and icon as they were inflated.
     */
    public void setDefaultLaunchContent(int type) {
        switch (type) {
            case 1001:
                descriptionView.setText(R.string.junk_clean_default_launch_desc);
                indicatorIcon.setImageResource(R.drawable.junk_clean);
                break;
            case 1002:
                descriptionView.setText(R.string.cpu_cooler_default_launch_desc);
                indicatorIcon.setImageResource(R.drawable.cpu_cool);
                break;
            case 1004:
                descriptionView.setText(R.string.energy_save_default_launch_desc);
                indicatorIcon.setImageResource(R.drawable.battery_clean);
                break;
        }
    }

    /**
     * Each known type logs the same event name with its own source and stores a guide type: 1001
     * saves 14, 1002 saves 13 and 1004 saves 15. Other types log and save nothing.
     */
    private void onSetDefaultClick(int type) {
        Bundle param = null;
        switch (type) {
            case 1001:
                // 设置为默认桌面 - 手机界面 - 垃圾清理
                param = new Bundle();
                param.putString("name_s", "set_default_click");
                param.putString("from_source_s", "junk_cleaner");
                GuideController2.saveLastGuideType(14);
                break;
            case 1002:
                // 设置为默认桌面 - 手机界面 - CPU降温
                param = new Bundle();
                param.putString("name_s", "set_default_click");
                param.putString("from_source_s", "cpu_coolder");
                GuideController2.saveLastGuideType(13);
                break;
            case 1004:
                // 设置为默认桌面 - 手机界面 - 省电管理
                param = new Bundle();
                param.putString("name_s", "set_default_click");
                param.putString("from_source_s", "bettery");
                GuideController2.saveLastGuideType(15);
                break;
        }
        if (param != null) {
            UserExperiencePrefs.getInstance().logEvent(67262581, param);
        }
    }

    /**
     * Uses the same source mapping as onSetDefaultClick, but with the impression event name, a
     * different event id, and no guide type saved.
     */
    private void reportSetDefaultImpression(int type) {
        Bundle param = null;
        switch (type) {
            case 1001:
                // 设置为默认桌面 - 手机界面 - 垃圾清理
                param = new Bundle();
                param.putString("name_s", "set_default_impression");
                param.putString("from_source_s", "junk_cleaner");
                break;
            case 1002:
                // 设置为默认桌面 - 手机界面 - CPU降温
                param = new Bundle();
                param.putString("name_s", "set_default_impression");
                param.putString("from_source_s", "cpu_coolder");
                break;
            case 1004:
                // 设置为默认桌面 - 手机界面 - 省电管理
                param = new Bundle();
                param.putString("name_s", "set_default_impression");
                param.putString("from_source_s", "bettery");
                break;
        }
        if (param != null) {
            UserExperiencePrefs.getInstance().logEvent(67240565, param);
        }
    }

    /**
     * Keeps three values per type under row 1 of the key table: a first-shown time at column 0, a
     * last-shown time at column 1 and a show count at column 2. getKeys must therefore return at
     * least two rows of three keys. Times come from elapsedRealtime, which counts from boot.
     */
    private void recordDefaultLaunchShare(View view, int type) {
        String[][] keys = LaunchShareGate.getKeys(type);
        Context context = view.getContext();
        int maxTimes = GuidePrefs.getInt(
                "default_launch_share_pre",
                context,
                keys[1][2],
                0
        );
        long now = SystemClock.elapsedRealtime();
        // On the first showing the count is 0, so both times get now and the count becomes 1;
        // later showings only refresh the last time and add one.
        if (maxTimes == 0) {
            GuidePrefs.putLong("default_launch_share_pre", context, keys[1][0], now);
        }

        GuidePrefs.putLong("default_launch_share_pre", context, keys[1][1], now);
        GuidePrefs.putInt("default_launch_share_pre", context, keys[1][2], maxTimes + 1);
    }
}
