/*
 * A fragment that shows a row of quick-toggle icons in the all-apps panel. onViewCreated creates
 * the SwitchPanelController and then waits for the first layout. At that point it computes icon
 * spacing from the container width and the launcher grid's column count, loads switches for the
 * fixed type codes and places one icon per column. A map from each SwitchItem to its icon lets
 * onSwitchChanged rebind that icon. Clicks and long-clicks are passed to the controller, and
 * onResume triggers an asynchronous refresh once the controller exists.
 */
package com.bellara.project_xal.launcher.allapps;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.fragment.app.Fragment;

import com.lanvavik.emo_launcher.R;

import java.util.HashMap;

import launcher.guide.AppContextHolder;
import launcher.guide.FeatureChecker;
import launcher.guide.LauncherHolder;
import launcher.guide.ResultCallback2;
import launcher.guide.ScreenUtils2;
import launcher.guide.SwitchItem;
import launcher.guide.SwitchList;
import launcher.guide.SwitchPanelController;

public class AllAppsToolsBarFragment extends Fragment implements View.OnClickListener,
        View.OnLongClickListener, SwitchPanelController.OnSwitchChangedListener {

    private SwitchPanelController toolsBarController;
    /**
     * These are the type codes passed to loadSwitches; the order and size of the returned list
     * come from the controller.
     */
    private int[] toolTypes;
    private FrameLayout container;
    private int itemSize;
    private int itemSpacing;
    private int columnCount;
    /**
     * onSwitchChanged uses this map to find the icon, so a lookup only hits if the reported item
     * matches a loaded key by equals/hashCode.
     */
    private HashMap<SwitchItem, ToolsBarItemView> itemViews;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        toolTypes = new int[]{2, 4, 13, 5, 1};
        itemViews = new HashMap<>();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Before onViewCreated the controller is still null, so this refresh does nothing.
        refresh();
    }

    public void refresh(){
        if(toolsBarController != null){
            toolsBarController.refreshAsync();
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.all_apps_tools_bar, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        toolsBarController = new SwitchPanelController(getActivity(), this);

        // Each icon is a 34 dp square.
        itemSize = ScreenUtils2.dpToPx(view.getContext(), 34.0F);
        // The column count is taken from the launcher grid so the icons line up with the app
        // columns.
        columnCount = LauncherHolder.getInstance().getLauncher().getGridMetrics().columnCount;

        container = (FrameLayout) view.findViewById(R.id.tools_bar_container);
        container.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                // The listener is removed on its first callback, so loadTools runs once per view
                // creation, after the width is known.
                container.getViewTreeObserver().removeGlobalOnLayoutListener(this);

                int containerWidth = container.getMeasuredWidth();
                // The free width is split into columnCount−1 gaps, so the first icon sits at the
                // left padding and the last reaches the right padding. For example, with a width
                // of 1080, padding of 40+40, icons of 102 and 5 columns: (1080−510−80)/4 = 122.
                // Integer division drops any remainder.
                itemSpacing = (containerWidth - itemSize * columnCount - container.getPaddingLeft() - container.getPaddingRight()) / (columnCount - 1);

                loadTools();
            }
        });

    }

    private void loadTools() {
        toolsBarController.loadSwitches(new ResultCallback2<SwitchList>() {
            @Override
            public void onResult(int code, String msg, SwitchList switchList) {
                // The result can arrive after the fragment has been detached or the activity has
                // started finishing.
                if (!isAdded() || getActivity() == null || getActivity().isFinishing()) {
                    return;
                }

                int len = switchList.size();
                // At most columnCount icons are placed. Extra switches are dropped, and fewer
                // switches leave the trailing columns empty.
                for (int i = 0; i < len && i < columnCount; i++) {
                    // FrameLayout adds the left padding to this margin; with the example values,
                    // i=2 gives (102+122)·2 = 448.
                    int leftMargin = (itemSize + itemSpacing) * i;
                    SwitchItem item = switchList.get(i);
                    ToolsBarItemView itemView = new ToolsBarItemView(getActivity());
                    itemView.bind(item);
                    itemView.setOnClickListener(AllAppsToolsBarFragment.this);
                    itemView.setOnLongClickListener(AllAppsToolsBarFragment.this);

                    // A type 2 switch is enabled only when FeatureChecker reports the feature
                    // available.
                    if (item.type == 2) {
                        itemView.setEnabled(FeatureChecker.isAvailable(AppContextHolder.getAppContext()));
                    }

                    FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(itemSize, itemSize);
                    params.leftMargin = leftMargin;
                    container.addView(itemView, params);

                    // onClick and onLongClick read the item back from this tag.
                    itemView.setTag(item);
                    itemViews.put(item, itemView);
                }
            }
        }, toolTypes);
    }

    @Override
    public void onSwitchChanged(SwitchPanelController controller, SwitchItem item) {
        if (!isAdded() || getActivity() == null || getActivity().isFinishing()) {
            return;
        }

        ToolsBarItemView itemView = itemViews.get(item);
        if (itemView != null) {
            itemView.bind(item);
        }
    }

    @Override
    public void onClick(View v) {
        // Views without a SwitchItem tag are ignored.
        SwitchItem item = (SwitchItem) v.getTag();

        if (toolsBarController != null && item != null) {
            toolsBarController.onSwitchClicked(v, item);
        }
    }

    @Override
    public boolean onLongClick(View v) {
        if (getActivity() == null || getActivity().isFinishing()) {
            return false;
        }

        SwitchItem item = (SwitchItem) v.getTag();
        // The long press is consumed only when queryState returns true.
        return toolsBarController != null && toolsBarController.queryState(getActivity().getApplicationContext(), item);
    }

    @SuppressLint("AppCompatCustomView")
    static class ToolsBarItemView extends ImageView {

        public ToolsBarItemView(Context context) {
            super(context);
        }

        public void bind(SwitchItem item) {
            // CENTER draws the current state's icon at its own size inside the square, without
            // scaling.
            setImageDrawable(item.getCurrentState().icon);
            setScaleType(ImageView.ScaleType.CENTER);
        }
    }

}
