/*
 * A ViewPager that wraps any adapter it is given in a LoopPagerAdapter and presents the wrapped
 * adapter's positions outward. getAdapter, getCurrentItem and setCurrentItem convert through
 * toRealPosition and toVirtualPosition. A private listener, registered on the superclass at
 * construction, converts page events before passing them to the single external listener. When the
 * pager settles on the wrapper's first or last position, it jumps without animation to the
 * matching real position.
 */
package com.pribetix.refactor.market.view;

import android.content.Context;
import android.util.AttributeSet;

import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import launcher.guide.LoopPagerAdapter;

public class LoopViewPager extends ViewPager {
  private LoopPagerAdapter infiniteAdapter;

  /**
   * This is the wrapper's loop setting. It is applied at once if an adapter exists, otherwise at
   * setAdapter.
   */
  private boolean boundaryCaching = false;

  ViewPager.OnPageChangeListener externalPageListener;

  public LoopViewPager(Context context) {
    super(context);
    initListeners();
  }

  public LoopViewPager(Context context, AttributeSet attrs) {
    super(context, attrs);
    initListeners();
  }

  private ViewPager.OnPageChangeListener internalPageListener = new ViewPager.OnPageChangeListener() {
    private float lastOffset = -1;
    // Suppresses a repeat selection of the same real page reached through a different wrapper
    // position.
    private float lastSelected = -1;

    @Override
    public void onPageSelected(int position) {
      int realPosition = infiniteAdapter.toRealPosition(position);
      if (lastSelected != realPosition) {
        lastSelected = realPosition;
        if (externalPageListener != null) {
          externalPageListener.onPageSelected(realPosition);
        }
      }
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
      if (infiniteAdapter == null)
        return;

      int virtualPosition = position;
      int realPosition = infiniteAdapter.toRealPosition(position);

      // Offsets near zero on this call and the previous one mean the pager rests on a boundary
      // position, so it jumps to the same real page without animation.
      if (Math.abs(positionOffset) < 0.000001 && Math.abs(lastOffset) < 0.000001 && (virtualPosition == 0 || virtualPosition == infiniteAdapter.getCount() - 1)) {
        setCurrentItem(realPosition, false);
      }

      lastOffset = positionOffset;
      if (externalPageListener != null) {
        // On the last real page the outside listener gets no fraction: past halfway it reports
        // page 0, otherwise the last page, both with offset 0.
        if (realPosition != infiniteAdapter.getRealCount() - 1) {
          externalPageListener.onPageScrolled(realPosition, positionOffset, positionOffsetPixels);
        } else {
          if (positionOffset > .5) {
            externalPageListener.onPageScrolled(0, 0, 0);
          } else {
            externalPageListener.onPageScrolled(realPosition, 0, 0);
          }
        }
      }
    }

    @Override
    public void onPageScrollStateChanged(int state) {
      if (infiniteAdapter != null) {
        int position = LoopViewPager.super.getCurrentItem();
        int realPosition = infiniteAdapter.toRealPosition(position);

        if (state == ViewPager.SCROLL_STATE_IDLE) {
          // Applies the boundary correction again on idle, as a second path besides
          // onPageScrolled.
          if ((position == 0 || position == infiniteAdapter.getCount() - 1)) {
            setCurrentItem(realPosition, false);
          }
        }
      }

      if (externalPageListener != null) {
        externalPageListener.onPageScrollStateChanged(state);
      }
    }
  };

  public void setBoundaryCaching(boolean flag) {
    boundaryCaching = flag;
    if (infiniteAdapter != null) {
      infiniteAdapter.setLoopEnabled(boundaryCaching);
    }
  }

  @Override
  public void setAdapter(PagerAdapter adapter) {
    infiniteAdapter = new LoopPagerAdapter(adapter);
    infiniteAdapter.setLoopEnabled(boundaryCaching);
    super.setAdapter(infiniteAdapter);
    // start on first item
    setCurrentItem(0, false);
  }

  @Override
  public PagerAdapter getAdapter() {
    // Returns the wrapped adapter, or null when none was set.
    return infiniteAdapter != null ? infiniteAdapter.getRealAdapter()
            : infiniteAdapter;
  }

  @Override
  public int getCurrentItem() {
    return infiniteAdapter != null ? infiniteAdapter
            .toRealPosition(super.getCurrentItem()) : 0;
  }

  /**
   * Maps the real position to its virtual position before selecting it.
   *
   * @param item Item index to select
   */
  @Override
  public void setCurrentItem(int item, boolean smoothScroll) {
    // item is a real position, and setAdapter must have run first.
    super.setCurrentItem(infiniteAdapter.toVirtualPosition(item),
            smoothScroll);
  }

  @Override
  public void setCurrentItem(int item) {
    // Skips the call when already on that real page; otherwise it scrolls smoothly.
    if (getCurrentItem() != item) {
      setCurrentItem(item, true);
    }
  }

  /**
   * Sets a listener that receives real positions instead of virtual ones.
   *
   * @param listener listener that will be called back with events.
   */
  @Override
  public void setOnPageChangeListener(ViewPager.OnPageChangeListener listener) {
    // Replaces the external listener instead of adding to it; the internal listener stays
    // registered.
    this.externalPageListener = listener;
  }

  private void initListeners() {
    super.setOnPageChangeListener(internalPageListener);
  }

}
