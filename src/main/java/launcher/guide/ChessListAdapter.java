/*
 * Feeds a RecyclerView with ChessView cells that show copies of the first two rows' worth of apps
 * from AppDataManager. The item list is fixed once in the constructor. onCreateViewHolder builds
 * each cell and registers it with ChessViewContextManager. onBindViewHolder hands the item at that
 * position to the cell.
 */
package launcher.guide;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.bellara.project_xal.launcher.base.cell.ChessView;

import java.util.ArrayList;
import java.util.List;

public class ChessListAdapter extends RecyclerView.Adapter {
    private Context context;
    private List<AppItemInfo> items = new ArrayList<>();

    public ChessListAdapter(Context context) {
        this.context = context;
        // A grid config of one or zero columns falls back to 4 columns, which gives 8 items.
        int columnNum = LauncherHolder.getInstance().getGridConfig().numColumns;
        if (columnNum <= 1) {
            columnNum = 4;
        }
        final List<AppItemInfo> apps = AppDataManager.getInstance().getAllApps();
        // Takes two rows of cells, so 5 columns means 10 apps. If there are fewer apps than that,
        // the list stays empty instead of being partly filled.
        int ArraySize = columnNum * 2;
        if (apps.size() >= ArraySize) {
            List<AppItemInfo> appRange = apps.subList(0, ArraySize);
            for (AppItemInfo app : appRange) {
                // Each app is wrapped in a new AppItemInfo built from the AppDataManager entry.
                items.add(new AppItemInfo(app));
            }
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        ChessView view = ChessViewFactory
                .createView(context);
        // Every cell this adapter creates is registered under the same fixed id, -100.
        ChessViewContextManager.getInstance().bindView(view, -100L);
        return new ChessViewHolder(view);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        AppItemInfo entry = items.get(position);
        ((ChessView) holder.itemView).bindItem(entry);
    }


    @Override
    public int getItemCount() {
        return items.size();
    }

    static class ChessViewHolder extends RecyclerView.ViewHolder {
        public ChessViewHolder(View itemView) {
            super(itemView);
        }
    }
}
