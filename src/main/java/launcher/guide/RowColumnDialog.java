/*
 * Dialog for choosing launcher grid rows and columns, each from 4 to 8, with two scroll pickers
 * and a live preview. Picker callbacks update the selected counts and the preview. The action
 * button either dismisses when nothing changed, or runs GridResizer on a background executor while
 * a loading overlay shows and back presses are blocked. The worker reports back through a
 * main-thread handler, which applies the new grid on success, logs a statistics event and
 * dismisses. The overlay is attached after the first layout so it can take the root view's
 * measured height.
 */
package launcher.guide;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;

import com.lanvavik.emo_launcher.R;
import com.bellara.project_xal.launcher.guide.loading.LauncherLoadingView;
import com.bellara.project_xal.launcher.settings.appearance.RowColumnPreview;
import com.bellara.xallauncher.widget.ScrollPickerView;
import com.bellara.xallauncher.widget.StringScrollPicker;

import java.util.ArrayList;
import java.util.Arrays;

@SuppressLint("LongLogTag")
public class RowColumnDialog extends DimmedDialog implements View.OnClickListener {
    /**
     * Picker labels that are also parsed back into counts, so each entry must stay a plain integer
     * string.
     */
    private static final CharSequence[] rowOptions = {"4", "5", "6", "7", "8"};
    private static final CharSequence[] columnOptions = {"4", "5", "6", "7", "8"};
    private View actionView;
    /**
     * Values at open time, compared on confirm to decide whether a resize is needed at all.
     */
    private int originalColumns;
    private int originalRows;
    private int selectedColumns;
    private int selectedRows;

    private LauncherLoadingView loadingView;

    /**
     * True from the resize request until the handler receives the result. Back presses are ignored
     * during that time.
     */
    private boolean saving = false;

    /**
     * Bound to the main looper, so results from the background worker touch views on the UI
     * thread.
     */
    private Handler handler = null;


    public RowColumnDialog(Context context) {
        super(context);
        setContentView(R.layout.settings_row_column_dialog_layout);
        setCanceledOnTouchOutside(false);

        RowColumnPreview previewLayout = (RowColumnPreview) findViewById(R.id.preview_grid);
        actionView = findViewById(R.id.action_view);
        actionView.setOnClickListener(this);

        StringScrollPicker rowPicker = (StringScrollPicker) findViewById(R.id.picker_row);
        StringScrollPicker columnPicker = (StringScrollPicker) findViewById(R.id.picker_column);

        // The lambdas capture the preview, so every scroll updates it right away.
        rowPicker.setOnSelectedListener((view, index) -> onRowSelected(previewLayout, view, index));
        columnPicker.setOnSelectedListener((view, index) -> onColumnSelected(previewLayout, view, index));

        // The current grid seeds both the original and the selected values.
        GridConfig launcherSettings = LauncherHolder.getInstance().getGridConfig();
        originalColumns = launcherSettings.numColumns;
        selectedColumns = originalColumns;

        originalRows = launcherSettings.numRows;
        selectedRows = originalRows;

        rowPicker.setData(new ArrayList<>(Arrays.asList(rowOptions)));
        columnPicker.setData(new ArrayList<>(Arrays.asList(columnOptions)));
        // If the current count is not in the list, for example 3 rows, the picker starts at the
        // middle entry, index 2 ("6"). selectedRows itself is not changed here.
        rowPicker.setSelectedPosition(indexOfRow(String.valueOf(selectedRows)));
        columnPicker.setSelectedPosition(indexOfColumn(String.valueOf(selectedColumns)));

        previewLayout.setRowNum(selectedRows);
        previewLayout.setColumnNum(selectedColumns);

        final ViewGroup settingRowColumnRootView = (ViewGroup) findViewById(R.id.setting_row_column_root_view);
        loadingView = new LauncherLoadingView(getContext());
        loadingView.setDescription(getContext().getResources().getString(R.string.adjusting_row_col_tip));
        loadingView.setVisibility(View.GONE);
        settingRowColumnRootView.getViewTreeObserver()
                .addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
                    @Override
                    public void onGlobalLayout() {
                        // Removed on the first call so the overlay is added only once.
                        settingRowColumnRootView.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                        // Width -1 is MATCH_PARENT. The height is fixed to the root's measured
                        // height at that first layout.
                        final ViewGroup.LayoutParams layoutParams = new ViewGroup.LayoutParams(
                                -1, settingRowColumnRootView.getMeasuredHeight());
                        settingRowColumnRootView.addView(loadingView, layoutParams);
                    }
                });

        handler = new RowColumnHandler();
    }

    private void onRowSelected(RowColumnPreview previewLayout, ScrollPickerView view, int selectedPosition) {
        // parseRowAt already updates selectedRows. An out-of-range position keeps the previous
        // value.
        selectedRows = parseRowAt(selectedPosition);
        previewLayout.setRowNum(selectedRows);
    }

    private void onColumnSelected(RowColumnPreview previewLayout, ScrollPickerView view, int selectedPosition) {
        selectedColumns = parseColumnAt(selectedPosition);
        previewLayout.setColumnNum(selectedColumns);
    }

    private int parseRowAt(int position) {
        // Example: position 1 gives "5", so 5 rows. Positions past the end return the last value
        // instead of throwing.
        if (position < rowOptions.length) {
            try {
                selectedRows = Integer.parseInt((String) rowOptions[position]);
            } catch (Exception ignored) {

            }
        }
        return selectedRows;
    }

    private int parseColumnAt(int position) {
        if (position < columnOptions.length) {
            try {
                selectedColumns = Integer.parseInt((String) columnOptions[position]);
            } catch (Exception ignored) {

            }
        }
        return selectedColumns;
    }


    private int indexOfRow(CharSequence value) {
        for (int offset = 0; offset < rowOptions.length; offset++) {
            if (rowOptions[offset].equals(value)) {
                return offset;
            }
        }
        // Falls back to the middle entry, index 2, when the value is not listed.
        return rowOptions.length / 2;
    }

    private int indexOfColumn(CharSequence value) {
        for (int offset = 0; offset < columnOptions.length; offset++) {
            if (columnOptions[offset].equals(value)) {
                return offset;
            }
        }
        // Falls back to index 2 as well; both option lists have five entries.
        return rowOptions.length / 2;
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.action_view) {
            // An unchanged grid closes at once, with no resize and no loading view.
            if (selectedRows == originalRows && selectedColumns == originalColumns) {
                DialogUtils.dismiss(this);
            } else {
                // Disabling the button keeps a second tap from starting another resize.
                actionView.setEnabled(false);
                saving = true;
                BackgroundExecutor.DEFAULT.execute(new Runnable() {

                    @Override
                    public void run() {
                        boolean resize_result = false;
                        try {
                            // Any exception from the resize counts as a failure.
                            resize_result = GridResizer.resize(selectedRows, selectedColumns);
                        } catch (Exception e) {
                        }
                        // Message what 1 carries the result: arg1 is 1 for success and 0 for
                        // failure.
                        handler.sendMessage(Message.obtain(handler, 1, resize_result ? 1 : 0, 0));
                    }
                });
                // The overlay is shown on the UI thread right after the work is queued.
                loadingView.show();
            }
        }
    }

    @Override
    public void onBackPressed() {
        // Because touches outside are also disabled, the dialog cannot close mid-resize except
        // through the handler.
        if (saving) {
            return;
        }
        super.onBackPressed();
    }

    class RowColumnHandler extends Handler {
        RowColumnHandler() {
            super(Looper.getMainLooper());
        }

        @Override
        public void handleMessage(Message msg) {
            if (1 == msg.what) {
                // Clearing saving re-enables back presses before the dialog is dismissed.
                saving = false;

                if (msg.arg1 == 1) {
                    // The grid is applied only on success. On failure the dialog still closes and
                    // the old grid stays.
                    LauncherHolder.getInstance().updateGrid(selectedRows, selectedColumns);

                    final int REPORT_SETTING_ROW_COLUMN = 1010016;
                    StatisticsLogger.get(1010000).post(new LauncherEvent(REPORT_SETTING_ROW_COLUMN, new int[]{selectedRows, selectedColumns}));
                }
                loadingView.hide();
                // Dismisses in both the success and the failure case.
                DialogUtils.dismiss(RowColumnDialog.this);
            }
            super.handleMessage(msg);
        }
    }
}
