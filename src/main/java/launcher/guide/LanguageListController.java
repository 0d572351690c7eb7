/*
 * Builds the language picker list by attaching a LinearLayoutManager and a LanguageAdapter2 to a
 * given RecyclerView. It takes a copy of the supported languages from LanguageRepository, puts a
 * system-locale entry in front, and sorts so that the active and saved languages rise to the top.
 * The constructor does all of this at once, and refresh clears and rebuilds the list the same way.
 */
package launcher.guide;

import android.content.Context;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.lanvavik.emo_launcher.R;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

public class LanguageListController {
    private RecyclerView recyclerView;
    private Context context;
    private LanguageAdapter2 adapter;
    private LanguageAdapter2.OnItemCheckListener listener;
    private String savedLanguageTag;
    private boolean showSystemOption = true;

    private final LanguageRepository repository;

    public LanguageListController(RecyclerView recyclerView, Context context, LanguageAdapter2.OnItemCheckListener listener, boolean showSystemOption) {
        this.recyclerView = recyclerView;
        this.context = context;
        this.listener = listener;
        this.repository = new LanguageRepository(context);
        this.showSystemOption = showSystemOption;
        setupView();
    }

    public LanguageListController(RecyclerView recyclerView, Context context, LanguageAdapter2.OnItemCheckListener listener) {
        this(recyclerView, context, listener, true);
    }

    private void setupView() {
        LinearLayoutManager layoutManager = new LinearLayoutManager(this.context);
        this.adapter = new LanguageAdapter2(this.context);
        this.recyclerView.setLayoutManager(layoutManager);
        this.recyclerView.setAdapter(this.adapter);
        this.adapter.setOnItemCheckListener(this.listener);
        // The saved tag is read only once here, so refresh reuses this value rather than asking
        // the repository again.
        this.savedLanguageTag = this.repository.getCurrentLanguageTag();
        loadLanguages();
    }

    private void loadLanguages() {
        List<LanguageItem> supportedLanguages = new ArrayList<>(this.repository.copyLanguages());

        LanguageItem currentItem = this.repository.getCurrentLanguage();
        // The system entry is checked only when no saved locale exists, and its order of
        // Integer.MAX_VALUE keeps it ahead of every other entry after the descending sort.
        supportedLanguages.add(0, new LanguageItem(currentItem == null, LocaleUtils.LOCALE, this.context.getResources().getString(R.string.use_system_locale), Integer.MAX_VALUE));

        // Starts at 1 to skip the system entry. An item matching the active language gains 100000
        // and is checked, and one matching the saved tag gains 10000, so both can apply. For
        // example, with 10 languages a current language at order 7 becomes 110007 and outranks
        // every other entry, which are at most 10.
        for (int i = 1; i < supportedLanguages.size(); i++) {
            LanguageItem item = supportedLanguages.get(i);
            if (currentItem != null && currentItem.tag.equals(item.tag)) {
                item.order += 100000;
                item.checked = true;
            }
            if (this.savedLanguageTag != null && this.savedLanguageTag.equals(item.tag)) {
                item.order += 10000;
            }
        }

        Collections.sort(supportedLanguages, new Comparator() {
            public int compare(Object lhs, Object rhs) {
                return compareItems((LanguageItem)lhs, (LanguageItem)rhs);
            }

            public int compareItems(LanguageItem item1, LanguageItem item2) {
                // Sorts descending by order so higher values come first; equal orders compare as 0
                // and keep their relative position, since Collections.sort is stable.
                return item1.order > item2.order ? -1 : item1.order < item2.order ? 1 : 0;
            }
        });

        this.adapter.setItems(supportedLanguages);
    }

    public void refresh() {
        // Clears the list the adapter holds, which is the one built by the previous loadLanguages,
        // before a new list is built and set.
        this.adapter.clearItems();
        loadLanguages();
    }

    public LanguageRepository getRepository() {
        return this.repository;
    }

}
