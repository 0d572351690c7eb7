package launcher.guide;

/**
 * Holds two icon styles, normal and checked, and points the base class's config at one of them by
 * state, where state 1 means checked.
 */
public class IconSettingModel extends BaseViewContext<SwitchItem> {

    public final int type;
    public ViewStyle normalIcon;
    public ViewStyle checkedIcon;

    public IconSettingModel(int type, ViewStyle checkedIcon, ViewStyle normalIcon) {
        // Starts on the checked style when one exists, otherwise on the normal style.
        super(checkedIcon == null ? normalIcon : checkedIcon);
        this.type = type;
        this.normalIcon = normalIcon;
        this.checkedIcon = checkedIcon;
    }

    public void setState(int state) {
        this.config = state == 1 ? checkedIcon : normalIcon;
    }

    public boolean hasIcon(int state) {
        return (state == 1 ? checkedIcon : normalIcon) != null;
    }

    /**
     * Replacing a style does not change config; call setState afterwards to apply it.
     */
    public void setIcon(int state, ViewStyle icon) {
        if (state == 1) {
            this.checkedIcon = icon;
        } else {
            this.normalIcon = icon;
        }
        icon.refresh();
    }

    @Override
    public int getDefaultSize() {
        return 5;
    }
}
