/*
 * Builds the quick-switch settings page. On view creation it wires a SwitchPanelController and a
 * brightness seek bar, sizes a GridLayout from the launcher's configured settings column count,
 * then asks the controller for all switches and appends one SettingIconView per item. Taps and
 * long presses on a cell go to the controller with the SwitchItem stored as the cell's tag. The
 * controller reports changes back through onSwitchChanged, which rebinds the matching cell. The
 * controller and seek-bar observers created in onViewCreated are released in onDestroyView, and
 * onResume asks the controller to refresh.
 */
package com.bellara.project_xal.launcher.settings.main.switcher;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridLayout;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import com.lanvavik.emo_launcher.R;
import com.bellara.project_xal.launcher.widget.BrightnessSeekBar;

import launcher.guide.AppContextHolder;
import launcher.guide.ChessViewContextManager;
import launcher.guide.FeatureChecker;
import launcher.guide.LauncherSettingsHolder;
import launcher.guide.LauncherHolder;
import launcher.guide.ResultCallback2;
import launcher.guide.SettingIconView;
import launcher.guide.SwitchItem;
import launcher.guide.SwitchList;
import launcher.guide.SwitchPanelController;

/**
 * Description: 设置快捷开关页面
 */
public class XalSettingsSwitchFragment extends Fragment implements View.OnClickListener, View.OnLongClickListener, SwitchPanelController.OnSwitchChangedListener {
    private GridLayout switcherGrid;
    private ChessViewContextManager switchManager;
    private SwitchPanelController switchController;
    private BrightnessSeekBar brightnessSeekBar;

    @Override
    public void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The shared context manager is fetched and its switch context ensured before any view
        // exists, because addSwitchView binds every cell through it.
        switchManager = ChessViewContextManager.getInstance();
        switchManager.ensureSwitchContext();
    }

    @Override
    public View onCreateView(final LayoutInflater inflater, final ViewGroup container, final Bundle savedInstanceState) {
        return inflater.inflate(R.layout.settings_fragment_layout, container, false);
    }

    @Override
    public void onViewCreated(final View view, final Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // The controller gets this fragment as its change listener, so onSwitchChanged fires on
        // state updates. It must exist before the seek bar is handed it below.
        switchController = new SwitchPanelController(getActivity(), this);
        switcherGrid = view.findViewById(R.id.switcher_grid_layout);
        brightnessSeekBar = view.findViewById(R.id.brightness_seekbar_setting);
        brightnessSeekBar.registerObservers();
        brightnessSeekBar.setSwitchController(switchController);

        final LauncherSettingsHolder config = LauncherHolder.getInstance().getSettings();
        switcherGrid.setColumnCount(config.getGridMetrics().settingsColumns);

        loadSwitches();
    }

    private void loadSwitches() {
        switchController.requestAllSwitches(new ResultCallback2<SwitchList>() {
            @Override
            public void onResult(int state, String errMsg, SwitchList listData) {
                // The result can arrive after the fragment is detached or while the activity is
                // closing, and then nothing is added. The state and errMsg arguments are not
                // inspected.
                if (!isAdded() || getActivity() == null || getActivity().isFinishing()) return;
                for (int i = 0; i < listData.size(); i++) {
                    final SwitchItem item = listData.get(i);
                    addSwitchView(item, -1);
                }
            }
        });
    }

    /**
     * An index of -1 appends the cell at the end of the grid, so loading keeps the list's order.
     */
    private void addSwitchView(SwitchItem item, int index) {
        final FragmentActivity activity = getActivity();
        final SettingIconView iconView = new SettingIconView(activity);
        switchManager.bindView(iconView, -104L);
        iconView.bind(item);
        iconView.setOnClickListener(this);
        iconView.setOnLongClickListener(this);
        // Items of type 2 are still shown, but disabled, when the FeatureChecker test fails for
        // the application context.
        if (!FeatureChecker.isAvailable(AppContextHolder.getAppContext()) && item.type == 2) {
            iconView.setEnabled(false);
        }
        switcherGrid.addView(iconView, index);
    }

    @Override
    public void onClick(View v) {
        final SwitchItem switchItem = (SwitchItem) v.getTag();
        if (switchController != null && switchItem != null) {
            switchController.onSwitchClicked(v, switchItem);
        }
    }

    @Override
    public boolean onLongClick(View v) {
        final SwitchItem switchItem = (SwitchItem) v.getTag();
        // Returns true, consuming the long press, only when queryState reports true for the tapped
        // item; otherwise the event is left unhandled.
        if (switchController != null
                && switchController.queryState(getContext().getApplicationContext(), switchItem)) {
            return true;
        }

        return false;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        switchController.destroy();
        brightnessSeekBar.unregisterObservers();
    }

    @Override
    public void onSwitchChanged(SwitchPanelController controller, SwitchItem curItem) {
        if (!isAdded() || getActivity() == null || getActivity().isFinishing()) return;
        // Looks up the cell by its tag, the same SwitchItem tag that onClick reads, and rebinds it
        // with the new state.
        final SettingIconView iconView = switcherGrid.findViewWithTag(curItem);
        iconView.bind(curItem);
    }

    @Override
    public void onResume() {
        super.onResume();
        if (switchController != null) {
            switchController.refreshAsync();
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if (switchController != null) {
            switchController.onRequestPermissionsResult(requestCode, permissions, grantResults);
        }
    }
}
