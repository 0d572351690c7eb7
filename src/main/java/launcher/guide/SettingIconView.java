package launcher.guide;

import android.content.Context;

import com.lanvavik.emo_launcher.R;
import com.bellara.project_xal.launcher.icon.IconView;

/**
 * Draws one settings switch as an icon view. Binding a SwitchItem sets the item's drawable from
 * its current state, makes this view the item's change listener, passes the item to the base view
 * and redraws the label in a colour chosen by state. refresh repeats that binding with the current
 * item.
 */
public class SettingIconView extends IconView<SwitchItem, IconSettingModel> {
    private final int titleColor;
    private final int switchNameColor;

    public SettingIconView(Context context) {
        super(context);
        this.titleColor = getResources().getColor(R.color.settings_title_color);
        this.switchNameColor = getResources().getColor(R.color.settings_switch_name_color);
    }

    public void bind(SwitchItem switchItem) {
        setViewModel(switchItem);
        // The item also becomes the view tag, so it can be read back through getTag.
        super.setTag(switchItem);
    }

    /**
     * Type 1 states draw the label in the title color and all others in the switch name color. The
     * shadow layer on what getTextPaint returns is then cleared.
     */
    private void updateTextColors() {
        if (viewModel.getCurrentState().state == 1) {
            viewContext.drawText(getContext(), viewModel, viewModel.getCurrentState().title,
                    this.titleColor);
        }

        else {
            viewContext.drawText(getContext(), viewModel, viewModel.getCurrentState().title,
                    this.switchNameColor);
        }

        viewContext.getTextPaint(viewModel).clearShadowLayer();
    }

    @Override
    public void setViewModel(SwitchItem switchItem) {
        switchItem.setDrawable(switchItem.getCurrentState().icon);
        switchItem.changeListener = this;
        super.setViewModel(switchItem);
        updateTextColors();
    }

    /**
     * Re-runs the full binding, so a state change picks up its new icon and text colour.
     */
    void refresh() {
        setViewModel(viewModel);
    }
}
