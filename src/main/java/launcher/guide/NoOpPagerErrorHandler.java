/*
 * Handles pager errors by ignoring the IllegalArgumentException, so the pager carries on without
 * reporting it.
 */
package launcher.guide;

import android.content.Context;

import com.pribetix.refactor.market.view.ViewPagerCompact;

public class NoOpPagerErrorHandler implements ViewPagerCompact.ErrorHandler {

    @Override
    public void onError(Context context, IllegalArgumentException e) {

        // 什么都不做，消化掉异常
    }
}
