package com.pribetix.refactor.market.common.ui;

import android.os.Bundle;

import com.pribetix.refactor.market.base.BaseActivity;

import launcher.guide.DataManager;
import launcher.guide.PageProvider;

/**
 * Base of the market's list screens. It owns the DataManager its list fragments load through and,
 * while it exists, watches apps being installed and removed so the lists can show it.
 */
public abstract class AbstractAppMonitorActivity extends BaseActivity implements PageProvider {
    private DataManager dataManager;

    @Override
    public DataManager getPageProvider() {
        if (dataManager == null) {
            dataManager = new DataManager(this);
            dataManager.startMonitoring();
        }
        return dataManager;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getPageProvider();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (dataManager != null) {
            dataManager.stopMonitoring();
        }
    }
}
