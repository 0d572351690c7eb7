/*
 * Looks up contacts off the main thread and shows them as rows. search records the trimmed text as
 * latestQuery, runs query in a background task and posts the result to the main-thread handler;
 * show drops any result whose text no longer equals latestQuery, so a slow answer for older text
 * cannot replace a newer one. show then resets to collapsed and calls bind, which builds rows with
 * createRow; row and button taps go through open.
 */
package com.bellara.search.main.contact;

import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.provider.ContactsContract;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bellara.search.main.contactn.view.SearchContactItemView;
import com.bellara.search.main.framework.SearchCardTitleBar;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Callable;

import bolts.Task;
import launcher.guide.R;
import launcher.guide.SearchCard;
import launcher.guide.SearchReporter;
import launcher.guide.SearchTextUtils;

/**
 * The contacts whose name or number holds the typed text (from the contacts provider's phone
 * numbers, one row per contact with its first number). Three rows show; the title bar's show-more
 * control opens the rest. A tap on a row opens the contact, the row's buttons dial it or write it
 * a message. No match, or no access to the contacts, hides the card.
 */
public class SearchContactCardView extends LinearLayout implements SearchCard, View.OnClickListener {
    /**
     * Passed to the matching-degree listener each time the card shows contacts.
     */
    private static final int DEGREE = 9996;
    private static final int ROWS = 3;
    /**
     * Column order matters: query reads id, name and number by indexes 0, 1 and 2.
     */
    private static final String[] PROJECTION = {
            ContactsContract.CommonDataKinds.Phone.CONTACT_ID,
            ContactsContract.CommonDataKinds.Phone.DISPLAY_NAME,
            ContactsContract.CommonDataKinds.Phone.NUMBER
    };

    private final SearchCardTitleBar titleBar;
    private final LinearLayout list;
    /**
     * Carries background results back to the main thread, where the views may be changed.
     */
    private final Handler handler = new Handler(Looper.getMainLooper());
    private final List<Contact> contacts = new ArrayList<>();
    private OnMatchingDegreeChangedListener matchingListener;
    private boolean expanded;
    /**
     * Written on the main thread by search and compared by show to discard stale results.
     */
    private String latestQuery;

    static class Contact {
        String id;
        String name;
        String number;
    }

    public SearchContactCardView(Context context) {
        this(context, null);
    }

    public SearchContactCardView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        LayoutInflater.from(context).inflate(R.layout.search_contact_card, this, true);
        titleBar = (SearchCardTitleBar) findViewById(R.id.search_card_title_bar);
        titleBar.setTile(R.string.search_result_contact_title);
        titleBar.setShowMoreOnClickListener(this);
        list = (LinearLayout) findViewById(R.id.search_contact_list);
        setVisibility(GONE);
    }

    @Override
    public void setOnMatchingDegreeChangedListener(OnMatchingDegreeChangedListener listener) {
        matchingListener = listener;
    }

    public void search(String text) {
        final String query = text == null ? "" : text.trim();
        latestQuery = query;
        // Empty text hides the card at once with no lookup; because latestQuery is now empty, any
        // result still on its way for earlier text is dropped.
        if (TextUtils.isEmpty(query)) {
            show(query, null);
            return;
        }
        // The context is read here on the main thread and handed to the background task.
        final Context context = getContext();
        Task.callInBackground(new Callable<Void>() {
            @Override
            public Void call() {
                final List<Contact> found = query(context, query);
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        show(query, found);
                    }
                });
                return null;
            }
        });
    }

    /**
     * Runs on a background thread and returns an empty list if the lookup fails.
     */
    private static List<Contact> query(Context context, String query) {
        // Keyed by contact id: the provider gives one row per phone number, so a contact with two
        // numbers comes twice and only its first row is kept; insertion order keeps the sort's
        // name order.
        Map<String, Contact> found = new LinkedHashMap<>();
        String pattern = SearchTextUtils.toWildcardPattern(query);
        Cursor cursor = null;
        try {
            // The same pattern is matched against both the name and the number, and rows come
            // sorted by name ascending.
            cursor = context.getContentResolver().query(ContactsContract.CommonDataKinds.Phone.CONTENT_URI,
                    PROJECTION,
                    ContactsContract.CommonDataKinds.Phone.DISPLAY_NAME + " like ? or "
                            + ContactsContract.CommonDataKinds.Phone.NUMBER + " like ?",
                    new String[]{pattern, pattern},
                    ContactsContract.CommonDataKinds.Phone.DISPLAY_NAME + " asc");
            while (cursor != null && cursor.moveToNext()) {
                String id = cursor.getString(0);
                if (id == null || found.containsKey(id)) {
                    continue;
                }
                Contact contact = new Contact();
                contact.id = id;
                contact.name = cursor.getString(1);
                contact.number = cursor.getString(2);
                found.put(id, contact);
            }
        } catch (Exception ignored) {
            // No access to the contacts: nothing found.
        } finally {
            // The cursor is closed whether or not the loop finished.
            if (cursor != null) {
                cursor.close();
            }
        }
        return new ArrayList<>(found.values());
    }

    private void show(String query, List<Contact> found) {
        // Typing "an" then "ann": if the "an" lookup answers last, its query no longer equals
        // latestQuery "ann" and its contacts are thrown away.
        if (!TextUtils.equals(query, latestQuery)) {
            return;
        }
        contacts.clear();
        if (found != null) {
            contacts.addAll(found);
        }
        expanded = false;
        if (contacts.isEmpty()) {
            list.removeAllViews();
            setVisibility(GONE);
            return;
        }
        setVisibility(VISIBLE);
        bind();
        // Logged once per shown result, not when expanding or collapsing, which only call bind.
        SearchReporter.logSearchResultShow("ter_search_local", "ter_contact", "ter_search_local");
        if (matchingListener != null) {
            matchingListener.onMatchingDegreeChanged(DEGREE);
        }
    }

    private void bind() {
        list.removeAllViews();
        // At most ROWS rows while collapsed; every contact while expanded.
        int count = expanded ? contacts.size() : Math.min(ROWS, contacts.size());
        for (int i = 0; i < count; i++) {
            list.addView(createRow(contacts.get(i), i));
        }
        if (contacts.size() > ROWS) {
            titleBar.showShowMore();
            titleBar.setShowMoreRotation(expanded);
        } else {
            titleBar.hideShowMore();
        }
    }

    private View createRow(final Contact contact, final int position) {
        SearchContactItemView row = new SearchContactItemView(getContext(), null);
        // A contact with no name is titled by its number; if both are empty the title is empty and
        // the letter stays unset.
        String name = TextUtils.isEmpty(contact.name) ? contact.number : contact.name;
        row.setTitle(name);
        TextView letter = (TextView) row.findViewById(R.id.photo_title);
        if (letter != null && !TextUtils.isEmpty(name)) {
            // The first character, upper-cased in the default locale, fills the letter badge when
            // the row layout has one.
            letter.setText(name.substring(0, 1).toUpperCase());
        }
        row.setItemClick(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Opens the contact's page by appending its id to the contacts content URI; the
                // reported position is the index in the full list.
                open(new Intent(Intent.ACTION_VIEW,
                        Uri.withAppendedPath(ContactsContract.Contacts.CONTENT_URI, contact.id)));
                SearchReporter.logResultClick(String.valueOf(position), "ter_contact", "ter_search_local");
            }
        });
        List<ImageView> buttons = new ArrayList<>();
        // Without a number the row gets an empty button list, so it has no dial or message
        // buttons.
        if (!TextUtils.isEmpty(contact.number)) {
            // ACTION_DIAL opens the dialer with the number filled in and places no call; SENDTO
            // with smsto opens a message to it.
            buttons.add(button(R.drawable.search_contact_call, new Intent(Intent.ACTION_DIAL,
                    Uri.parse("tel:" + contact.number))));
            buttons.add(button(R.drawable.search_contact_sms, new Intent(Intent.ACTION_SENDTO,
                    Uri.parse("smsto:" + contact.number))));
        }
        row.setViews(buttons);
        return row;
    }

    private ImageView button(int icon, final Intent intent) {
        ImageView button = new ImageView(getContext());
        button.setImageResource(icon);
        button.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                open(intent);
            }
        });
        return button;
    }

    private void open(Intent intent) {
        // FLAG_ACTIVITY_NEW_TASK is needed when the context is not an activity.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        // No app for the intent, or any other start failure, leaves the tap with no effect.
        try {
            getContext().startActivity(intent);
        } catch (Exception ignored) {
        }
    }

    @Override
    public void onClick(View v) {
        // Only the show-more view toggles; rows are rebuilt from the same contacts without a new
        // lookup.
        if (titleBar.isShowMoreView(v)) {
            expanded = !expanded;
            bind();
        }
    }
}
