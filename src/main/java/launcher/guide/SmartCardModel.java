/*
 * Builds the flat entry list a RecyclerView adapter shows for an app card. With no fixed app list
 * (apps is null), it shows an optional spacer, a recent-apps header and section, then every app
 * from AppDataManager grouped by index title with a header per group and a group footer. With a
 * fixed key list, it shows only the resolved apps as draggable items with no header entries, plus
 * a footer when none resolve. Every change (configure, setApps, reload and the onItem callbacks)
 * ends in rebuild, which refills all lists, merges groups, assigns grid rows and section progress,
 * then notifies the adapter.
 */
package launcher.guide;

import android.content.Context;

import androidx.recyclerview.widget.RecyclerView;

import com.lanvavik.emo_launcher.R;

import java.util.ArrayList;
import java.util.List;

public class SmartCardModel {

    private final int sectionType = 1;

//----------------------------------------------字段：用来配置卡片
    private int spanCount; //列数
    /**
     * loadRecentItems requests this many recent apps and keeps at most twice this number.
     */
    private int recentLimit; //最近使用APP的数量上限
    private MergeCondition mergeCondition; //合并规则

    /**
     * null selects all-apps mode; an empty list still counts as fixed mode, giving no items and a
     * footer.
     */
    protected ArrayList<ComponentUserKey> apps; //固定的APP列表

//-----------------------------------------------字段
    private int pageCount;

//-----------------------------------------------智能卡片中包含的数据源
    private List<AppItemInfo> recentItems = new ArrayList<>(); //最近使用的APP

    /**
     * One SectionHeader per group, carrying its first entry and its scroll progress.
     */
    private List<SectionHeader> headers = new ArrayList<>();
    /**
     * Entries in adapter order; each position is its index when appended, and mergeGroups shifts
     * them when it removes a header.
     */
    private List<ListItem2> entries = new ArrayList<>(); //智能卡片中包含的内容，数据源

    /**
     * Runs of consecutive apps sharing an index title, plus the recent group when it exists.
     */
    private List<Group> groups = new ArrayList<>();
    /**
     * The apps placed in grid cells; getItemCount counts these, not entries.
     */
    private List<AppItemInfo> items = new ArrayList<>(); //卡片中格子里存放的APP

//-----------------------------------------------RecyclerView用到的其它对象
    private Context context;
    private RecyclerView.Adapter adapter;

//----------------------------------------------构造方法
    public SmartCardModel(Context context) {
        // Only the application context is kept, so the model does not hold the caller's activity.
        this.context = context.getApplicationContext();
    }

//----------------------------------------------重要方法
    public void configure(int spanCount, int recentLimit, MergeCondition mergeCondition) {
        // rebuild runs at once with whatever recent items are already loaded; a spanCount of 0
        // skips both merging and row indexing.
        this.spanCount = spanCount; //格子列数
        this.recentLimit = recentLimit; //最近使用APP的数量上限
        this.mergeCondition = mergeCondition; //合并规则

        rebuild();
    }

    public interface MergeCondition {
        /**
         * Asked by mergeGroups whether group2 may fold into group1: groupCapacity is group1's
         * running item total including earlier merges, rowCapacity is spanCount, and mergedGroups
         * counts the groups already in group1, starting at 1.
         */
        boolean canMerge(Group group1, Group group2, int groupCapacity, int rowCapacity, int mergedGroups);
    }

    /**
     * rebuild calls notifyDataSetChanged on this adapter.
     */
    public void setAdapter(RecyclerView.Adapter adapter) {
        this.adapter = adapter;
    }

//----------------------------------------------重要方法：RecyclerView
    public List<SectionHeader> getHeaders() {
        // The live list is returned; rebuild clears and refills it in place, so holders see every
        // change.
        return headers;
    }

    public List<ListItem2> getEntries() {
        return entries;
    }

    public int getPageCount() {
        return pageCount;
    }

    public int getItemCount() {
        return items.size();
    }

    public boolean hasAppList() {
        return apps != null;
    }

    public boolean isEmptyList() {
        // Empty only in fixed mode, when none of the keys resolved to an app.
        return apps != null && items.isEmpty(); //所有APP都被删除了就为空
    }

    public void setApps(ArrayList<ComponentUserKey> newApps) {
        // The comparison is by identity, so passing the same list again after editing it does not
        // rebuild.
        if (apps != newApps) {
            apps = newApps;
            rebuild();
        }
    }

    public void loadRecentItems() {
        // At most 2 × recentLimit are kept: with a limit of 4 and 10 apps returned, the first 8
        // stay.
        List<AppItemInfo> allRecentApps = AppDataManager.getInstance().getRecentApps(recentLimit, 3);
        recentItems.clear();
        if (allRecentApps != null && !allRecentApps.isEmpty()) {
            if (allRecentApps.size() > (recentLimit * 2)) {
                recentItems.addAll(allRecentApps.subList(0, recentLimit * 2));
            } else {
                recentItems.addAll(allRecentApps);
            }
        }
    }

//----------------------------------------------回调方法
    public void reload() {
        loadRecentItems();
        rebuild();
    }
    /**
     * Each callback ignores its argument and recomputes everything from AppDataManager.
     */
    public void onItemAdded(List<AppItemInfo> items) {
        loadRecentItems();
        rebuild();
    }
    public void onItemRemoved(List<AppItemInfo> items) {
        loadRecentItems();
        rebuild();
    }
    public void onItemChanged(List<AppItemInfo> items) {
        loadRecentItems();
        rebuild();
    }
    public void onItemUpdated(List<AppItemInfo> items) {
        loadRecentItems();
        rebuild();
    }

//------------------------------------------------------重要方法：更新推荐APP列表
    private void rebuild() {

        // Begin
        items.clear(); //存放UI中展示的那些格子里的数据
        // All four lists are cleared first; position then counts entries as they are appended.
        headers.clear();
        entries.clear();
        groups.clear();

        int position = 0;

        // The spacer appears only in all-apps mode and only on screens DeviceUtils does not report
        // as small.
        if (!hasAppList() && !DeviceUtils.isSmallScreen(AppContextHolder.getContext())) {
            ListItem2 dummySpacer = ListItem2.newSpacer(position++); //type=9，用于预处理的占位ListItem2
            // rowIndex field is important, generated in the end of the rebuild.
            entries.add(dummySpacer);
        }

        // guide:---------------------------------------------------第一步：处理recentItems
        if (recentItems != null && !recentItems.isEmpty() && !hasAppList()) { //如果有最近使用的数据
            // The recent group gets a header entry with the localized title and one section entry
            // holding a copy of recentItems; its SectionHeader title is empty and its size stays
            // 0.
            Group group = new Group();
            SectionHeader header = new SectionHeader("");

            // Add secondary recent header
            ListItem2 headerItem = ListItem2.newHeader(position++, group); //type=0
            headerItem.label = context.getResources().getString(R.string.smart_screen_recent_card_title);
            entries.add(headerItem);

            // Add recent items
            ListItem2 firstItem = ListItem2.newRecentSection(position++, recentItems); //type=10，显示recentItems集合中的数据
            group.firstItem = firstItem;
            header.firstEntry = firstItem;

            headers.add(header);
            groups.add(group);
            entries.add(firstItem);
        }

        // guide:---------------------------------------------------第二步：处理items
        Group group = null;
        SectionHeader header = null;
        String lastIndexTitle = null;
        AppDataManager appDataManager = AppDataManager.getInstance();
        int appIndex = 0;

        // A new group starts whenever an app's index title differs from the previous app's, so
        // titles A, A, B, A give groups A(2), B(1), A(1).
        for (AppItemInfo appItem : collectItems()) { //遍历items里所有APP
            // All-apps items get container -102; collectItems sets -106 in fixed mode.
            if (apps == null) {
                appItem.container = -102; //如果当前SmartCardModel中固定的APP列表为空
            }
            String indexTitle = appDataManager.getIndexTitle(appItem.getTitle());
            if (group == null || !indexTitle.equals(lastIndexTitle)) {
                lastIndexTitle = indexTitle;
                group = new Group();
                header = new SectionHeader(indexTitle);
                groups.add(group);
                headers.add(header);

                if (!hasAppList()) {
                    ListItem2 groupHeader = ListItem2.newHeader(position++, group);
                    groupHeader.label = indexTitle;
                    entries.add(groupHeader);
                }
            }

            ListItem2 item;
            if (hasAppList()) {
                // group.size++ hands out indexInGroup 0, 1, 2 and leaves size equal to the count;
                // appIndex runs across all groups.
                item = ListItem2.newDraggableItem(position++, group, indexTitle, group.size++, appItem, appIndex++);
            } else {
                item = ListItem2.newAppItem(position++, group, indexTitle, group.size++, appItem, appIndex++);
            }

            // The first item of each group is recorded for mergeGroups and for section progress.
            if (group.firstItem == null) { //如果是空就赋值
                group.firstItem = item;
                header.firstEntry = item;
            }

            entries.add(item);
            items.add(appItem);
        }

        // Add group footer
        if (!hasAppList()) {
            // The footer gets a fresh Group that is not added to groups; newGroupFooter makes the
            // footer that Group's header.
            ListItem2 groupFooter = ListItem2.newGroupFooter(position++, new Group());
            entries.add(groupFooter);
        }

        // Add footer
        if (hasAppList() && isEmptyList()) {
            // Only fixed mode with no resolved apps gets this footer.
            entries.add(ListItem2.newFooter(position++)); //添加一个类型3的ListItem2
        }

        // Merging runs before row indexing, so rows reflect merged groups with their removed
        // headers.
        mergeGroups();

        // Generate row index
        if (spanCount != 0) {
            // Headers reset the column count, so each group starts a new row; spacer and recent
            // section take a row each; items and M footers fill spanCount columns. With spanCount
            // 4, header, 5 items, header, 2 items give rows 0, 0, 0, 0, 1, then 2, 2, and
            // pageCount 3.
            int rowIndex = -1;
            int columnIndex = 0;
            int columnCount = 0;

            //遍历entries里的每个单元,然后修改rowIndex和columnIndex
            for (ListItem2 item : entries) {
                // Every entry starts at row 0, which skipped types such as draggable items,
                // footers and group footers keep.
                item.rowIndex = 0;

                if (item.type == ListItem2.TYPE_HEADER) { //a header restarts the column count
                    columnCount = 0;
                    continue;
                }

                if (item.type == ListItem2.TYPE_SPACER ||
                        item.type == ListItem2.TYPE_RECENT_SECTION) { //no align
                    item.rowIndex = ++rowIndex;
                    item.columnIndex = ++columnIndex;
                    continue;
                }
                if (item.type != ListItem2.TYPE_ITEM &&
                        item.type != ListItem2.TYPE_M_FOOTER) { //ignore
                    continue;
                }

                // only to analyze grid
                if (columnCount % spanCount == 0) { //处理新行
                    rowIndex++; //下标+1
                    columnIndex = 0;
                }

                item.rowIndex = rowIndex;
                item.columnIndex = columnIndex;
                columnCount++;
                columnIndex++;
            }
            // pageCount is 0 when no entry took a row.
            pageCount = rowIndex + 1;

            final float pageUnit = 1.0f / pageCount;
            final int pageProgressMode = 1;
            switch (pageProgressMode) {
                case 0: {
                    // Calculate multiple track progress with base row progress(pageProgress)
                    for (SectionHeader sectionHeader : headers) {
                        ListItem2 e = sectionHeader.firstEntry;
                        if (e.type == ListItem2.TYPE_ITEM ||
                                e.type == ListItem2.TYPE_RECENT_SECTION ||
                                e.type == ListItem2.TYPE_GROUP_FOOTER
                        ) {
                            // Progress is the row fraction plus the column share of a row:
                            // pageCount 4, spanCount 4, row 1, column 2 give 0.25 + 2 × 0.0625 =
                            // 0.375.
                            float columnDistance = e.columnIndex * (pageUnit / spanCount);
                            float rowDistance = e.rowIndex * pageUnit;
                            sectionHeader.progress = columnDistance + rowDistance;
                        } else {
                            sectionHeader.progress = 0;
                        }
                    }
                    break;
                }
                case 1: {
                    // Calculate single track progress with base section progress(rowProgress)
                    float sectionOffset = 1.0f / headers.size();
                    float currentSectionOffset = 0;

                    for (SectionHeader sectionHeader : headers) {
                        ListItem2 e = sectionHeader.firstEntry;

                        if (e.type == ListItem2.TYPE_ITEM ||
                                e.type == ListItem2.TYPE_RECENT_SECTION) {
                            sectionHeader.progress = currentSectionOffset;
                            currentSectionOffset += sectionOffset;
                        } else {
                            sectionHeader.progress = 0;
                        }
                    }
                    break;
                }
            }
        }

        // Finish
        if (adapter != null) {
            // The adapter is notified once, as a full data set change, after all lists are final.
            adapter.notifyDataSetChanged();
        }
    }

//---------------------------------------------工具方法：rebuild()
    protected List<AppItemInfo> collectItems() {
        // All-apps mode returns AppDataManager's list as is; fixed mode resolves each key in order
        // and drops keys with no app.
        if (apps == null) { //当前SmartCardModel没有固定的APP列表
            return AppDataManager.getInstance().getAllApps();
        }

        List<AppItemInfo> collected = new ArrayList<>();
        AppDataManager appDataManager = AppDataManager.getInstance();
        for (ComponentUserKey key : apps) { //当前SmartCardModel有固定的APP列表
            AppItemInfo appItem = appDataManager.getAppInfo(key);
            if (appItem != null) {
                appItem.container = -106;
                collected.add(appItem);
            }
        }
        return collected;
    }

    /**
     * Folds following groups into group i while the condition allows. Each merge removes the
     * dropped group's header entry, moves its items into group i, decrements positions from its
     * first item onward and grows group i's size. Nothing is merged without a condition, with
     * spanCount 0, or in fixed mode.
     */
    private void mergeGroups() {
        if (mergeCondition == null || spanCount == 0) return;
        if (hasAppList()) return; //固定APP列表就不再进行合并

        // The bound is re-read on each pass because merging shrinks groups.
        for (int i = 0; i < groups.size() - 1; i++) {
            Group group = groups.get(i);

            int totalItems = group.size;
            int mergedCount = 1;
            while (i < groups.size() - 1 &&
                    mergeCondition.canMerge(group, groups.get(i + 1),
                            totalItems, spanCount, mergedCount)) {
                Group droppedGroup = groups.remove(i + 1);
                // ListItem2 does not override equals, so this removes that exact header object.
                entries.remove(droppedGroup.header);

                // Update position for droppedGroup entries
                // k from idx of the first item if append droppedGroup to the current group
                int startK = entries.indexOf(droppedGroup.firstItem);
                for (int k = startK; k < startK + droppedGroup.size; ++k) {
                    ListItem2 item = entries.get(k);
                    item.group = group;
                    // Example: merging B (size 2) into A (size 3) turns B's indexInGroup 0, 1 into
                    // 3, 4.
                    item.indexInGroup += group.size;
                }

                // Update item behind the dropped
                for (int k = entries.indexOf(droppedGroup.firstItem); k < entries.size(); ++k) {
                    ListItem2 followItem = entries.get(k);
                    // One header entry is gone, so every entry from the dropped group's first item
                    // to the end moves down one position.
                    followItem.position--;
                }

                group.size += droppedGroup.size;

                totalItems += droppedGroup.size;
                ++mergedCount;
            }
        }
    }

//---------------------------------------------内部静态类：和UI紧密相关
    public static class Group {
        /**
         * size counts items added; header is the group's header entry or group footer; firstItem
         * is its first item or recent section.
         */
        public int size;
        public ListItem2 header;
        public ListItem2 firstItem;
    }

    public static class SectionHeader {
        public String title;
        /**
         * Scroll fraction set by rebuild for this section.
         */
        public float progress;
        public ListItem2 firstEntry;

        public SectionHeader(String title) {
            this.title = title;
        }
    }

    /**
     * One adapter row or grid cell; type decides which of the fields below are filled.
     */
    public static class ListItem2 {
        public static final int TYPE_HEADER = 0;
        public static final int TYPE_ITEM = 1;
        public static final int TYPE_DRAGGABLE_ITEM = 4;
        public static final int TYPE_M_FOOTER = 6;
        public static final int TYPE_FOOTER = 3;

        public static final int TYPE_SPACER = 9;

        public static final int TYPE_GROUP_FOOTER = 8;

        // 最近卡片是类型10
        public static final int TYPE_RECENT_SECTION = 10;

        public int type; //常用类型有9，0，1，10
        public int position;

        // which row
        public int rowIndex;
        public int columnIndex;
        // --------------------

        // TYPE_HEADER
        public Group group;

        // TYPE_ITEM
        public String label = null;
        public int indexInGroup = -1;
        public AppItemInfo app = null;
        public int appIndex = -1;

        // TYPE_RECENT_SECTION
        public ArrayList<AppItemInfo> recentItems;

        public static ListItem2 newHeader(int position, Group group) {
            ListItem2 item = new ListItem2();
            item.type = TYPE_HEADER;
            item.position = position;
            item.group = group;
            // The group links back to its header so mergeGroups can find and remove it.
            group.header = item;
            return item;
        }

        public static ListItem2 newAppItem(int position, Group group, String label, int indexInGroup, AppItemInfo appItemInfo, int appIndex) {
            ListItem2 item = new ListItem2();
            item.type = TYPE_ITEM;
            item.position = position;
            item.group = group;
            item.label = label;
            item.indexInGroup = indexInGroup;
            item.app = appItemInfo;
            item.appIndex = appIndex;
            return item;
        }

        public static ListItem2 newDraggableItem(int position, Group group, String label, int indexInGroup, AppItemInfo ri, int appIndex) {
            // A draggable item is an app item with only its type changed.
            ListItem2 item = newAppItem(position, group, label, indexInGroup, ri, appIndex);
            item.type = TYPE_DRAGGABLE_ITEM;
            return item;
        }

        public static ListItem2 newFooter(int position) {
            ListItem2 item = new ListItem2();
            item.type = TYPE_FOOTER;
            item.position = position;
            return item;
        }

        public static ListItem2 newSpacer(int position) {
            ListItem2 item = new ListItem2();
            item.type = TYPE_SPACER;
            item.position = position;
            return item;
        }

        // 最经常使用列表的上边部分
        public static ListItem2 newRecentSection(int position, List<AppItemInfo> ril) {
            ListItem2 item = new ListItem2();
            item.type = TYPE_RECENT_SECTION;
            item.position = position;
            // The list is copied, so clearing recentItems in loadRecentItems does not alter an
            // entry already built.
            item.recentItems = new ArrayList<>();
            item.recentItems.addAll(ril);
            return item;
        }

        public static ListItem2 newGroupFooter(int position, Group group) {
            ListItem2 item = new ListItem2();
            item.type = TYPE_GROUP_FOOTER;
            item.position = position;
            item.group = group;
            // The group footer registers itself as its group's header.
            group.header = item;
            return item;
        }
    }
}
