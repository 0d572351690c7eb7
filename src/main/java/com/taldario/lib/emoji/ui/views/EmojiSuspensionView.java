/*
 * Floating emoji panel meant to be added to a WindowManager. It inflates its layout and shows the
 * emojis passed to onEmojisLoaded in a three-column grid under a full-width header. It closes in
 * several ways: the more button, an outside touch once setOutSideTouchHideEnable has been called,
 * the back key, and onClick. Each of these removes the view from its window and then notifies the
 * WindowCloseListener. Each first checks that the view still has a parent, so a second close
 * request does nothing.
 */
package com.taldario.lib.emoji.ui.views;

import android.content.Context;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.RelativeLayout;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import java.util.List;

import launcher.guide.DensityUtils;
import launcher.guide.EmojiCallbacks;
import launcher.guide.EmojiIconRecord;
import launcher.guide.EmojiLauncher;
import launcher.guide.EmojiResources;
import launcher.guide.GridSpacingItemDecoration;
import launcher.guide.HeaderFooterAdapter2;

public class EmojiSuspensionView extends RelativeLayout implements View.OnClickListener, EmojiCallbacks.EmojiListCallback {
    private RecyclerView emotionList;
    private HeaderFooterAdapter2 adapter;
    private View moreButton;
    private EmojiCallbacks.BaseCallback presenter;
    private WindowCloseListener windowCloseListener;

    /**
     * Overload for callers holding an untyped reference; a value that is not an
     * EmojiCallbacks.BaseCallback throws ClassCastException here.
     */
    public void setPresenter(Object presenter) {
        setPresenter((EmojiCallbacks.BaseCallback) presenter);
    }

    public interface WindowCloseListener {
        void onClose();
    }

    public EmojiSuspensionView(Context context) {
        this(context, null);
    }

    public EmojiSuspensionView(Context context, AttributeSet attrs) {
        this(context, attrs, -1);
    }

    public EmojiSuspensionView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }

    private void initView(Context context) {
        LayoutInflater inflater = (LayoutInflater) context
            .getSystemService(Context.LAYOUT_INFLATER_SERVICE);

        inflater.inflate(EmojiResources.layout.lib_emoji_recently_emoji_constraintlayout, this);
        emotionList = (RecyclerView) findViewById(EmojiResources.id.emotion_container);

        // Three spans per row; position 0 takes all three spans and so fills a row alone, while
        // every later position takes one.
        GridLayoutManager gridLayoutManager = new GridLayoutManager(context, 3);
        gridLayoutManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
            @Override public int getSpanSize(int position) {

                return position == 0 ? 3 : 1;
            }
        });

        // Spacing of 12 dp is laid out over three columns, the same count as the grid's spans.
        GridSpacingItemDecoration gridSpacingItemDecoration = new GridSpacingItemDecoration(
            3, DensityUtils.dipToPx(12.0F));
        emotionList.addItemDecoration(gridSpacingItemDecoration);
        emotionList.setLayoutManager(gridLayoutManager);

        adapter = new HeaderFooterAdapter2(this);
        adapter.setHeaderView(inflater.inflate(EmojiResources.layout.lib_emoji_list_top_prompt,
            null));
        // The more button is looked up in this view's own inflated layout, not in the adapter's
        // rows.
        moreButton = findViewById(EmojiResources.id.emotion_more);
        bindMoreClick();
        emotionList.setAdapter(adapter);
    }

    private void bindMoreClick() {
        // View.findViewById returns the view itself when its id matches, so this finds moreButton
        // again.
        moreButton.findViewById(EmojiResources.id.emotion_more).setOnClickListener(
            new OnClickListener() {
                @Override public void onClick(View view) {

                    // Opens the emoji tab with argument 1, then removes the panel only if it is
                    // still attached.
                    EmojiLauncher.openEmojiTab(EmojiSuspensionView
                        .this.getContext(), 1);

                    if (EmojiSuspensionView.this.getParent() != null) {
                        EmojiSuspensionView.this.dismiss();
                    }
                }
            });
    }

    /**
     * Must be given the same WindowManager the panel was added to, since removeView is called on
     * it directly. A touch whose raw screen point falls outside default_main_content removes the
     * panel. Returning false leaves the event to normal handling.
     */
    public void setOutSideTouchHideEnable(final WindowManager windowManager) {
        final View mainContent = findViewById(EmojiResources.id.default_main_content);
        this.setOnTouchListener(new OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent motionEvent) {
                int x = (int) motionEvent.getRawX();
                int y = (int) motionEvent.getRawY();
                Rect rect = new Rect();
                int[] viewLocation = new int[2];
                mainContent.getLocationOnScreen(viewLocation);
                rect.set(viewLocation[0], viewLocation[1], viewLocation[0] + mainContent
                        .getWidth(), viewLocation[1] + mainContent.getHeight());
                if (!rect.contains(x, y) && EmojiSuspensionView.this.getParent() != null) {
                    windowManager.removeView(EmojiSuspensionView.this);
                    if (windowCloseListener != null) {
                        windowCloseListener.onClose();
                    }
                }

                return false;
            }
        });
    }

    @Override public void onEmojisLoaded(List<EmojiIconRecord> emojis) {
        adapter.setItems(emojis);
    }

    public void setPresenter(EmojiCallbacks.BaseCallback presenter) {
        this.presenter = presenter;
    }

    public void setWindowCloseListener(WindowCloseListener windowCloseListener) {
        this.windowCloseListener = windowCloseListener;
    }

    @Override public void onClick(View v) {
        if (getParent() != null && getContext() != null) {
            dismiss();
        }
    }

    /**
     * Uses the window service from this view's own context; callers check getParent first, because
     * removing a view that is not attached throws.
     */
    private void dismiss() {
        ((WindowManager) getContext().getSystemService(Context.WINDOW_SERVICE))
                .removeView(EmojiSuspensionView.this);
        if (windowCloseListener != null) {
            windowCloseListener.onClose();
        }
    }

    /**
     * Back is always consumed here, and the panel is closed only while it is still attached.
     */
    @Override public boolean dispatchKeyEvent(KeyEvent event) {
        if (event.getKeyCode() == KeyEvent.KEYCODE_BACK) {
            if (getParent() != null) {
                dismiss();
            }
            return true;
        }

        return super.dispatchKeyEvent(event);
    }
}
