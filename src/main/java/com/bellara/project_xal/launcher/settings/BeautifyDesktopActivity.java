/*
 * Settings screen where the user changes launcher icon appearance, namely icon size, label text
 * color and one- or two-line labels, with a non-scrolling grid of sample icons as live preview.
 * The icon geometry comes from a shared ChessViewContext style; the size slider rewrites that
 * style directly, redraws the sample views and copies the geometry to the desktop and decor icon
 * contexts, and the new width is saved when the finger lifts. Label-line and color changes are
 * saved to preferences, applied to the shared contexts or paint, redrawn in the preview and
 * announced on the launcher event bus. Usage events are reported for the size change when the
 * screen pauses, and for each color or line change as it happens.
 */
package com.bellara.project_xal.launcher.settings;

import android.graphics.Color;
import android.graphics.Rect;
import android.os.Build;
import android.os.Bundle;
import android.view.TouchDelegate;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.lanvavik.emo_launcher.R;
import com.bellara.project_xal.launcher.base.cell.ChessView;
import com.wx.widget.ListItem;

import java.util.concurrent.Callable;

import launcher.guide.LauncherItem;
import launcher.guide.ChessListAdapter;
import launcher.guide.ChessViewContext;
import launcher.guide.ChessViewContextManager;
import bolts.Continuation;
import launcher.guide.BaseViewContext;
import launcher.guide.ColorPopup;
import launcher.guide.EventBus;
import launcher.guide.IconUtils;
import launcher.guide.LauncherEvent;
import launcher.guide.LauncherHolder;
import launcher.guide.LauncherSettingsPrefs;
import launcher.guide.PrefsUtil;
import launcher.guide.ReportEventBuilder;
import launcher.guide.ScreenUtils2;
import bolts.Task;
import launcher.guide.ThemeUtils;
import launcher.guide.UserExperiencePrefs;
import launcher.guide.ViewStyle;

/**
 * 个性化
 */
public class BeautifyDesktopActivity extends AppCompatActivity implements View.OnClickListener, SeekBar.OnSeekBarChangeListener {

    // Icon Size
    private int sizeRange;
    /**
     * Current icon width in pixels, which the slider changes by linear interpolation between
     * minIconSize and maxIconSize.
     */
    private int iconSize;
    private int defaultIconSize;
    private int minIconSize;
    private int maxIconSize;
    /**
     * Vertical center of the icon, held fixed so that resizing grows and shrinks the icon about
     * the same midpoint.
     */
    private int iconCenterY;

    private SeekBar sizeSeekBar;

    private RecyclerView iconPanel;
    private ChessViewContext iconConfig;
    private ViewStyle iconModel;

    // 图标字体
    // 字体颜色按钮
    private ImageView colorIndicator;
    private View colorContainer;
    /**
     * Index into colorKeys and the color name array: 0 auto, 1 white, 2 black, matching the cases
     * in applyTextColor.
     */
    private int textColorType = 0;
    private ColorPopup colorPopup;
    private String[] colorKeys = new String[] { "auto", "white", "black" };
    private CharSequence[] colorNames;

    /**
     * Slider position when the screen opened, compared on pause to decide whether a size change is
     * reported.
     */
    private int savedProgress = 0;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Dark status bar icons need API 23 or newer.
        if (Build.VERSION.SDK_INT > 22) {
            getWindow().getDecorView().setSystemUiVisibility(
                    View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
        }

        setContentView(R.layout.beautify_desktop_icon_text);
        initIconSizes();
        initViews();
    }

    /**
     * Must run before initViews, which turns these sizes into the starting slider position.
     */
    private void initIconSizes() {
        // 图标配置
        iconConfig = (ChessViewContext) ChessViewContextManager.getInstance().getContextByKey(-100L);
        iconModel = iconConfig.config;

        // A stored default of 0 means none was saved, so the current icon width becomes the
        // default.
        defaultIconSize = LauncherSettingsPrefs.getInstance().getInt("sp_icon_default_size", 0);
        iconSize = iconModel.width;
        if (defaultIconSize == 0) {
            defaultIconSize = iconModel.width;
        }

        // The range is symmetric about the default size; for example container 60 and default 48
        // give px 6, so min 42, max 54 and sizeRange 12.
        int px = (iconModel.containerSize - defaultIconSize) / 2;
        maxIconSize = defaultIconSize + px;
        minIconSize = defaultIconSize - px;
        sizeRange = maxIconSize - minIconSize;

        // Uses the current size, not the default, so the midpoint matches the icon as it is drawn
        // now.
        iconCenterY = iconModel.top + iconSize / 2;
    }

    /**
     * The Rect starts empty at the origin, so the adjustments give left -100, top -100, right 200,
     * bottom 200 in the parent's coordinates; touches there are passed to the icon.
     */
    private void addTouchArea(View icon) {
        final Rect area = new Rect();
        area.top -= 100;
        area.left -= 100;
        area.right += 200;
        area.bottom += 200;
        TouchDelegate touchDelegate = new TouchDelegate(area, icon);
        ((ViewGroup) icon.getParent()).setTouchDelegate(touchDelegate);
    }

    private void initViews() {
        // titlebar
        final TextView titleView = findViewById(R.id.setting_action_bar_title);
        titleView.setText(R.string.settings_personality_appearance_title);

        final ImageView backIcon = findViewById(R.id.action_bar_image);
        backIcon.setVisibility(View.VISIBLE);
        backIcon.setImageDrawable(IconUtils.getIcon(R.string.ic_settings_back, R.color.accent_color));
        backIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
        addTouchArea(backIcon);

        // The saved color type picks the label text shown now and the item the popup marks as
        // selected.
        textColorType = PrefsUtil.getInt(this, "sp_last_settings_text_color_type", 0);

        // color bar
        colorNames = getResources().getTextArray(R.array.icon_text_color_array);
        colorContainer = findViewById(R.id.color_select_container);
        final TextView colorSelected = (TextView) colorContainer.findViewById(R.id.color_selected);
        colorIndicator = (ImageView) colorContainer.findViewById(R.id.color_select_indicator);
        IconUtils indicatorIcon = IconUtils.getIcon(R.string.right_arrow,
                R.color.chess_view_text_dark, (short) 1);
        colorIndicator.setImageDrawable(indicatorIcon);
        colorSelected.setText(colorNames[textColorType].toString());

        // init text color popup
        createColorPopup(R.array.icon_text_color_array, textColorType, new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                dismissColorPopup();
                // Picking the item already selected only closes the popup.
                if (position == textColorType) {
                    // NOT changed;
                    return;
                }

                PrefsUtil.putInt(BeautifyDesktopActivity.this, "sp_last_settings_text_color_type",
                        position);
                // 更新UI
                colorSelected.setText(colorNames[position].toString());
                // Runs before textColorType is updated, because the report uses the old value as
                // its from-key.
                reportColorChange(position);
                applyTextColor(position);
                textColorType = position;
            }
        });
        colorContainer.setOnClickListener(this);
        // The fixed id 16 is what onClick switches on to open the color popup.
        colorContainer.setId(16);

        // 单行多行切换按钮
        final ListItem newLineItem = findViewById(R.id.list_item_newline);
        final int lines = LauncherSettingsPrefs.getInstance().getInt("sp_font_app_label_lines", 2);
        // Two lines is the default, so the switch starts on unless the stored value is 1; the
        // false argument is passed to setChecked along with the initial state.
        newLineItem.setChecked(lines == 2, false);
        newLineItem.setTitle(R.string.settings_icon_label_newline)
                .setCheckedListener((btn, newState) -> onLabelLinesToggled(btn, newState));

        iconPanel = findViewById(R.id.icon_panel);
        sizeSeekBar = findViewById(R.id.size_seek_bar);
        sizeSeekBar.setMax(100);
        // Maps the current size to 0-100; with min 42, range 12 and size 48, fp is 0.5 and the
        // progress is 50.
        float fp = ((float)(iconSize - minIconSize)) * 1.0f / sizeRange;
        savedProgress = (int)(100.0f * fp);
        sizeSeekBar.setProgress(savedProgress);
        int leftRight = ScreenUtils2.dpToPx(this, 8f);
        sizeSeekBar.setPadding(leftRight, 0, leftRight, 0);
        sizeSeekBar.setOnSeekBarChangeListener(this);
        int columnCount = LauncherHolder.getInstance().getGridConfig().numColumns;
        // A grid config of one column or fewer falls back to four columns for the preview.
        if (columnCount <= 1) {
            columnCount = 4;
        }
        // Vertical scrolling is disabled so the preview grid stays fixed within its container.
        GridLayoutManager gridLayoutManager = new GridLayoutManager(this, columnCount) {
            @Override
            public boolean canScrollVertically() {
                return false;
            }
        };
        iconPanel.setLayoutManager(gridLayoutManager);
        iconPanel.setAdapter(new ChessListAdapter(this));
        ImageView iconGroupBg = (ImageView) findViewById(R.id.icon_group_bg);
        iconGroupBg.setImageResource(R.drawable.icon_size_adjust_bg);

        final View iconGroupParent = findViewById(R.id.icon_group_container);
        ViewGroup.LayoutParams layoutParams = iconGroupParent.getLayoutParams();
        // The preview container is twice the icon context's horizontal offset plus 36dp tall.
        layoutParams.height = iconConfig.getOffsetX(null) * 2
                + ScreenUtils2.dpToPx(this, 36.0f);
    }

    /**
     * The on state saves 2 lines and the off state saves 1; the setting is applied to five view
     * contexts and event 1010012 is posted before the visible sample views rebuild their layouts.
     */
    private void onLabelLinesToggled(CompoundButton button, boolean newState) {
        if (newState) {
            // 多行
            LauncherSettingsPrefs.getInstance().putInt("sp_font_app_label_lines", 2);
            applyLabelLines(2);
            ReportEventBuilder.create("setting_foldline")
                    .setFrom("true")
                    .setTo("true")
                    .send();

        } else {
            // 单行
            LauncherSettingsPrefs.getInstance().putInt("sp_font_app_label_lines", 1);
            applyLabelLines(1);
            ReportEventBuilder.create("setting_foldline")
                    .setFrom("false")
                    .setTo("true")
                    .send();
        }
        LauncherHolder.getInstance().getEventBus().post(new LauncherEvent(1010012));

        // 更新ChessView
        final RecyclerView.LayoutManager layoutManager = iconPanel.getLayoutManager();
        final int childCount = layoutManager.getChildCount();
        View view;
        for (int i = 0; i < childCount; i++) {
            view = layoutManager.getChildAt(i);
            if (view instanceof ChessView) {
                final ChessView chessView = (ChessView) view;
                chessView.recreateLayout();
                chessView.invalidate();
            }
        }
    }

    /**
     * Maps the old and new type indices to the colorKeys strings, for example 0 to 2 reports auto
     * then black.
     */
    private void reportColorChange(int newColorType) {
        UserExperiencePrefs prefs = UserExperiencePrefs.getInstance();
        prefs.report("setting_fontscolor",
                colorKeys[textColorType], colorKeys[newColorType]);
    }

    /**
     * Auto needs a background check of the wallpaper brightness, so its paint update runs later on
     * the UI thread; white and black are set at once.
     */
    private void applyTextColor(int colorType) {
        switch (colorType) {
            case 0:
                // 自动切换
                Task.call(new Callable<Boolean>() {
                    @Override
                    public Boolean call() throws Exception {
                        return ThemeUtils.shouldUseDarkText(BeautifyDesktopActivity.this);
                    }
                }, Task.BACKGROUND_EXECUTOR).continueWith(new Continuation<Boolean, Void>() {
                    @Override
                    public Void then(Task<Boolean> task) throws Exception {
                        // A dark-text result uses the chess_view_text_dark color; otherwise white
                        // is used.
                        if (task.getResult()) {
                            iconModel.textPaint.setColor(
                                    getResources().getColor(R.color.chess_view_text_dark));
                        } else {
                            iconModel.textPaint.setColor(Color.WHITE);
                        }

                        invalidateIcons();
                        LauncherHolder.getInstance().getEventBus().post(new LauncherEvent(1010015));
                        return null;
                    }
                }, Task.UI_THREAD_EXECUTOR);
                break;

            case 1:
                // 白色
                iconModel.textPaint.setColor(Color.WHITE);
                invalidateIcons();
                break;

            case 2:
                // 黑色
                iconModel.textPaint.setColor(Color.BLACK);
                invalidateIcons();
                break;

            default:
                break;
        }
    }

    @Override
    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
        // Inverse of the mapping in initViews; progress 50 with range 12 and min 42 gives 6 + 42 =
        // 48.
        float factor = 1.0f * progress / 100;
        iconSize = (int)(sizeRange * factor) + minIconSize;
        int iconHeight = iconSize;

        iconModel.width = iconSize;
        iconModel.height = iconHeight;
        // Centers the icon horizontally, for example (60 - 48) / 2 = 6.
        iconModel.left = (iconModel.containerSize - iconModel.width) / 2;
        // Keeps iconCenterY fixed, so with a center of 40 and height 48 the top is 16 and the
        // bottom 64.
        iconModel.top = iconCenterY - iconModel.height / 2;
        iconModel.bottom = iconModel.top + iconModel.height;

        refreshIconViews();
        // Copying to the desktop and decor contexts happens on every slider tick, but the size is
        // saved only in onStopTrackingTouch.
        syncIconSizes();
    }

    /**
     * Setting each view's own model back on it makes the view take up the changed geometry of the
     * shared style.
     */
    private void refreshIconViews() {
        RecyclerView.LayoutManager layoutManager = iconPanel.getLayoutManager();
        final int childCount = layoutManager.getChildCount();
        View view;
        for (int i = 0; i < childCount; i++) {
            view = layoutManager.getChildAt(i);

            if (view instanceof ChessView) {
                ChessView chessView = (ChessView) view;
                LauncherItem viewModel = chessView.getViewModel();
                chessView.setViewModel(viewModel);
            }
        }
    }

    /**
     * Redraws the visible preview views and then posts event 1010015 on the launcher event bus.
     */
    private void invalidateIcons() {
        final RecyclerView.LayoutManager layoutManager = iconPanel.getLayoutManager();
        final int childCount = layoutManager.getChildCount();
        for (int i = 0; i < childCount; i++) {
            layoutManager.getChildAt(i).invalidate();
        }

        LauncherHolder.getInstance().getEventBus().post(new LauncherEvent(1010015));
    }

    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {

    }

    /**
     * Built once in initViews, so showColorPopup and dismissColorPopup reuse the same popup.
     */
    private void createColorPopup(int dataRes, int selectedItem, AdapterView.OnItemClickListener listener) {
        colorPopup = new ColorPopup(this, dataRes, selectedItem, listener);
    }

    private void showColorPopup() {
        colorPopup.show(colorIndicator, textColorType);
    }

    private void dismissColorPopup() {
        if (colorPopup != null) {
            colorPopup.dismiss();
        }
    }

    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {
        // The width is saved only when dragging ends, so there is one write per gesture, followed
        // by event 1010011.
        LauncherSettingsPrefs.getInstance().putInt("sp_icon_size", iconModel.width);
        // 尺寸修改结束
        LauncherHolder.getInstance().getEventBus().post(new LauncherEvent(1010011));
    }

    // 统一decor view和icon view的尺寸变化
    private void syncIconSizes() {
        // Only the geometry fields are copied; the text paint and container size are left
        // unchanged in the desktop (type 3) and decor (type 1) contexts.
        final ChessViewContextManager cfgManager = ChessViewContextManager.getInstance();
        final ChessViewContext desktopCfg = (ChessViewContext) cfgManager.getContextByType(3);
        final ChessViewContext decorIconCfg = (ChessViewContext) cfgManager.getContextByType(1);

        copyIconModel(iconModel, desktopCfg, decorIconCfg);
    }

    /**
     * The line count goes to the contexts of types 3, 1, 4, 6 and 2.
     */
    private void applyLabelLines(int maxLines) {
        final ChessViewContextManager cfgManager = ChessViewContextManager.getInstance();
        final ChessViewContext desktopCfg = (ChessViewContext) cfgManager.getContextByType(3);
        final ChessViewContext decorIconCfg = (ChessViewContext) cfgManager.getContextByType(1);
        final ChessViewContext dockCfg = (ChessViewContext) cfgManager.getContextByType(4);
        final ChessViewContext gridCfg = (ChessViewContext) cfgManager.getContextByType(6);
        final ChessViewContext topActivityCfg = (ChessViewContext) cfgManager.getContextByType(2);

        setLabelLines(maxLines, desktopCfg, decorIconCfg, dockCfg, gridCfg, topActivityCfg);
    }

    /**
     * Sets the mode on each context passed in; no contexts means nothing changes.
     */
    private void setLabelLines(int maxLines, BaseViewContext... set) {
        for (BaseViewContext visualCfg : set) {
            visualCfg.setMode(maxLines);
        }
    }

    /**
     * Copies width, height, left, top and bottom from the source style into each destination's
     * config.
     */
    private void copyIconModel(ViewStyle sourceIconModel, BaseViewContext... dest) {
        for (BaseViewContext item : dest) {
            item.config.width = sourceIconModel.width;
            item.config.height = sourceIconModel.height;
            item.config.left = sourceIconModel.left;
            item.config.top = sourceIconModel.top;
            item.config.bottom = sourceIconModel.bottom;
        }
    }

    /**
     * 格式化百分比
     * @param v 取值区间[0~100]
     */
    public String formatPercent(int v) {
        // Doubles the slider value, so 0 gives "0%", 50 gives "100%" and 100 gives "200%".
        return v * 2 * 100 / 100 + "%";
    }

    @Override
    public void onPause() {
        super.onPause();

        // One size event per visit, from the opening position to the current one, and only when
        // they differ.
        if (sizeSeekBar != null && savedProgress != sizeSeekBar.getProgress()) {
            ReportEventBuilder.create("setting_iconsize")
                    .setFrom(formatPercent(savedProgress))
                    .setTo(formatPercent(sizeSeekBar.getProgress()))
                    .send();
        }

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case 16:
                showColorPopup();
                break;

            default:
                break;
        }
    }
}
