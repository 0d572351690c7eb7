package launcher.guide;

import android.content.Context;
import android.graphics.Rect;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ScrollView;

import com.smartscreen.org.holder.SmartScreenBaseHolder;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import java.util.ArrayList;
import java.util.List;

/**
 * The smart screen overlay: its scrolling list of cards, and its state as the launcher reports it:
 * drawer and workspace states (0 open, 1 closed), how far the overlay is scrolled in and the
 * window insets.
 * <p>
 * Cards are added in pairs, a holder class and then its item; the card factory makes the holder,
 * whose view is added to the list and bound to the item. While its view is attached the model
 * passes each EventMessage of EventBus2 to the cards. Once the overlay is fully scrolled in it
 * posts EventMessage 3 and shows the cards; when it leaves, it posts 4 and hides them. A message to
 * its handler (the apps changed) binds every card again.
 */
public class SmartScreenModel implements CardList, ItemPageEventListener {
    private int drawerState = 1;
    private int workspaceState;
    private float scrollProgress;
    private final Rect insets = new Rect();

    private final Context context;
    private final ScrollView view;
    private final LinearLayout cardContainer;
    private final Handler handler;
    private CardHolderFactory cardViewFactory;
    /**
     * One entry per added holder class; null where the factory made no holder.
     */
    private final List<SmartScreenBaseHolder> holders = new ArrayList<>();
    private final List<CardItem> items = new ArrayList<>();
    private final List<View> cardViews = new ArrayList<>();
    private boolean shown;

    public SmartScreenModel(Context context) {
        this.context = context;
        cardContainer = new LinearLayout(context);
        cardContainer.setOrientation(LinearLayout.VERTICAL);
        view = new ScrollView(context);
        view.addView(cardContainer, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT));
        view.addOnAttachStateChangeListener(new View.OnAttachStateChangeListener() {
            @Override
            public void onViewAttachedToWindow(View v) {
                EventBus2.getInstance().getBus().register(SmartScreenModel.this);
            }

            @Override
            public void onViewDetachedFromWindow(View v) {
                EventBus2.getInstance().getBus().unregister(SmartScreenModel.this);
            }
        });
        handler = new Handler(Looper.getMainLooper()) {
            @Override
            public void handleMessage(Message msg) {
                rebindCards();
            }
        };
    }

    public void setDrawerState(int state) {
        drawerState = state;
    }

    public void setWorkspaceState(int state) {
        workspaceState = state;
    }

    public void setScrollProgress(float progress) {
        scrollProgress = progress;
        if (progress >= 1f && !shown) {
            shown = true;
            EventBus2.getInstance().getBus().post(new EventMessage(3));
            for (int i = 0; i < holders.size(); i++) {
                if (holders.get(i) != null && i < cardViews.size()) {
                    holders.get(i).onHolderShow(cardViews.get(i));
                }
            }
        } else if (progress <= 0f && shown) {
            shown = false;
            EventBus2.getInstance().getBus().post(new EventMessage(4));
            for (int i = 0; i < holders.size(); i++) {
                if (holders.get(i) != null && i < cardViews.size()) {
                    holders.get(i).onHolderHide(cardViews.get(i));
                }
            }
        }
    }

    /**
     * A null rect clears the insets. The card list is padded by them.
     */
    public void setInsets(Rect rect) {
        if (rect == null) {
            insets.setEmpty();
        } else {
            insets.set(rect);
        }
        view.setPadding(insets.left, insets.top, insets.right, insets.bottom);
    }

    public void setCardViewFactory(CardHolderFactory factory) {
        cardViewFactory = factory;
    }

    /**
     * The page the card holders are built with: this model.
     */
    public ItemPageEventListener getCardHost() {
        return this;
    }

    public View getView() {
        return view;
    }

    public Handler getHandler() {
        return handler;
    }

    @Override
    public void addHolder(Class<? extends CardHolder> holderClass) {
        CardHolder holder = cardViewFactory != null ? cardViewFactory.createHolder(holderClass) : null;
        holders.add(holder instanceof SmartScreenBaseHolder ? (SmartScreenBaseHolder) holder : null);
    }

    /**
     * Binds the item to the holder added with it; without one the item is kept but not shown.
     */
    @SuppressWarnings("unchecked")
    @Override
    public void addLoader(CardItem item) {
        int position = items.size();
        items.add(item);
        SmartScreenBaseHolder holder = position < holders.size() ? holders.get(position) : null;
        View cardView = null;
        if (holder != null) {
            cardView = holder.createView(context);
            holder.onHolderCreated(cardView);
            cardContainer.addView(cardView, new LinearLayout.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
            holder.bindAdapter(item, position);
            if (shown) {
                holder.onHolderShow(cardView);
            }
        }
        cardViews.add(cardView);
    }

    /**
     * Releases every card and empties the list.
     */
    public void clearCards() {
        for (SmartScreenBaseHolder holder : holders) {
            if (holder != null) {
                holder.releaseHolder();
                holder.destroy();
            }
        }
        holders.clear();
        items.clear();
        cardViews.clear();
        cardContainer.removeAllViews();
    }

    @SuppressWarnings("unchecked")
    private void rebindCards() {
        for (int i = 0; i < items.size() && i < holders.size(); i++) {
            if (holders.get(i) != null) {
                holders.get(i).bindAdapter(items.get(i), i);
            }
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(EventMessage message) {
        for (SmartScreenBaseHolder holder : new ArrayList<>(holders)) {
            if (holder != null) {
                holder.onEvent(message);
            }
        }
    }

    /**
     * The smart screen has no menu; the launcher handles the key.
     */
    public boolean onMenuPressed() {
        return false;
    }

    /**
     * The smart screen has nothing to close; the launcher handles back.
     */
    public boolean onBackPressed() {
        return false;
    }
}
