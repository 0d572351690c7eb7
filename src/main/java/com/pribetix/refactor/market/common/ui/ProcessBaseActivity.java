package com.pribetix.refactor.market.common.ui;

import com.pribetix.refactor.market.base.BaseActivity;

/**
 * Base of the market screens that show one app at a time (the app detail card).
 */
public class ProcessBaseActivity extends BaseActivity {
}
