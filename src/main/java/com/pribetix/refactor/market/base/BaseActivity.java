package com.pribetix.refactor.market.base;

import androidx.fragment.app.FragmentActivity;

/**
 * Base of the app market's screens: a FragmentActivity, so each screen can host the market's
 * fragments.
 */
public class BaseActivity extends FragmentActivity {
}
