/*
 * Hosts a single child fragment in a fixed container under a title bar. onCreate sets the layout,
 * asks for a translucent status and navigation bar, and sets the title bar's left icon and click
 * handler from the subclass. It then reads the "params" bundle and takes the page title from it.
 * On a fresh start it builds the child with createChildPage and attaches it, and after recreation
 * it looks up the fragment already in the container. onResume and onPause switch the child's menu
 * visibility and user-visible hint on and off.
 */
package com.pribetix.refactor.market;

import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.WindowManager;

import com.pribetix.refactor.market.common.ui.AbstractAppMonitorActivity;
import com.pribetix.refactor.market.widget.PlusTitleBar;

import launcher.guide.AppResources;
import launcher.guide.BitFlagUtils;
import launcher.guide.NetworkUtils;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;
import launcher.guide.VisibilityFragment;

public abstract class AbstractSingleChildPageContainerActivity extends AbstractAppMonitorActivity {
    private PlusTitleBar titleBar;
    private VisibilityFragment childFragment;
    private Bundle params;
    private int launchFlags;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(getLayoutId());
        applyTranslucentWindow();
        initTitleBar();
        readParams(getIntent(), savedInstanceState);

        FragmentManager fm = getSupportFragmentManager();
        // The fragment manager restores the attached fragment after recreation, so it is only
        // looked up by container id here; adding a new child as well would stack a second copy.
        if (savedInstanceState == null && !BitFlagUtils.hasFlag(launchFlags, 1)) {
            showChildPage(createChildPage(params));
        } else {
            childFragment = (VisibilityFragment) fm.findFragmentById(AppResources.ResourceIds.app_plus__fragment_container_layout);
        }
    }

    private void applyTranslucentWindow() {
        int translucentFlags = 0;
        // Both translucent flags exist only from API 19. Below that the value stays 0, and
        // addFlags(0) leaves the window as it is.
        if (Build.VERSION.SDK_INT >= 19) {
            translucentFlags = WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS | WindowManager.LayoutParams.FLAG_TRANSLUCENT_NAVIGATION;
        }
        getWindow().addFlags(translucentFlags);
    }

    /**
     * Returns without attaching when there is no network or the fragment is already added. In both
     * cases childFragment keeps its previous value.
     */
    protected void showChildPage(VisibilityFragment fragment) {
        if (!NetworkUtils.isNetworkAvailable(this)) {
            return;
        }

        // check if the fragment is already attached or not.
        if (fragment.isAdded()) {
            return;
        }

        childFragment = fragment;

        FragmentManager fm = getSupportFragmentManager();

        // have no child page yet. Attach the fragment to add it to this UI.
        FragmentTransaction ft = fm.beginTransaction();
        ft.add(AppResources.ResourceIds.app_plus__fragment_container_layout, childFragment);
        ft.commit();

        // Runs the commit now, so the fragment is attached before setChildVisible sets its hints.
        fm.executePendingTransactions();
        setChildVisible(true);
    }

    @Override
    public void setTitle(CharSequence text) {
        super.setTitle(text);
        if (titleBar != null) {
            titleBar.setTitle(text);
        }
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putBundle("params", params);
    }

    /**
     * The saved bundle is read only when the intent is null. A non-null intent without the
     * "params" extra leaves params null, and then no title is set.
     */
    private boolean readParams(Intent intent, Bundle savedInstanceState) {
        if (intent != null) {
            params = intent.getBundleExtra("params");
        } else if (savedInstanceState != null) {
            params = savedInstanceState.getBundle("params");
        }

        if (params != null) {
            // A missing "param_title" falls back to the app_plus__subject string. An empty title
            // is skipped so the current title stays.
            String title = params.getString("param_title", getString(AppResources.Strings.app_plus__subject));
            if (!TextUtils.isEmpty(title)) {
                setTitle(title);
            }
        }

        return params != null;
    }

    private void initTitleBar() {
        titleBar = (PlusTitleBar) findViewById(AppResources.ResourceIds.app_plus__title_bar);

        if (titleBar != null) {
            final View.OnClickListener listener = getLeftIconListener();
            if (listener != null) {
                titleBar.setLeftIconOnClickListener(listener);
            }
            final Drawable drawable = getLeftIcon();
            if (drawable != null) {
                titleBar.setLeftIcon(drawable);
            }
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();

        childFragment = null;
    }

    @Override
    public void onResume() {
        super.onResume();

        setChildVisible(true);
    }

    @Override
    public void onPause() {
        super.onPause();

        setChildVisible(false);
    }

    /**
     * Does nothing until a child has been attached or found, so onResume before attachment is
     * harmless.
     */
    private void setChildVisible(boolean isVisible) {
        if (childFragment != null) {
            childFragment.setMenuVisibility(isVisible);
            childFragment.setUserVisibleHint(isVisible);
        }
    }

    /**
     * Called only on a fresh start, with the bundle that readParams found. The returned fragment
     * is then handed to showChildPage.
     */
    protected abstract VisibilityFragment createChildPage(Bundle params);

    protected abstract View.OnClickListener getLeftIconListener();

    protected abstract Drawable getLeftIcon();

    /**
     * An overriding layout needs the fragment container id that showChildPage adds into. The title
     * bar id is optional, because initTitleBar checks for null.
     */
    protected int getLayoutId() {
        return AppResources.ResourceLayouts.app_plus__activity_subject;
    }
}
