/*
 * Shows the details of one app picked from a list, in a translucent window. start checks the pick,
 * drops null entries, shifts the index to match and puts everything into intent extras; onCreate
 * reads them back and adds an AppDetailFragment to root_view. The fragment is added only on a
 * fresh creation, and its close listener finishes the activity.
 */
package com.pribetix.refactor.market.ui;

import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.view.WindowManager;

import com.pribetix.refactor.market.common.ui.ProcessBaseActivity;

import java.util.ArrayList;
import java.util.List;

import launcher.guide.AppDetailFragment;
import launcher.guide.AppMeta;
import launcher.guide.AppResources;
import launcher.guide.CollectionUtils;

public class AppDetailActivity extends ProcessBaseActivity {

    /**
     * Returns without starting when index is outside the list or points at a null entry. Example:
     * [A, null, B, null, C] with index 2 gives copy [A, B, C] and selectedIndex 1, since only
     * nulls before the index shift it.
     */
    public static void start(Context context, List<AppMeta> appInfos, int index,
                             int entryType, String positionType, String adId,int cid,String folderid) {
        if (index < 0 || index >= CollectionUtils.size(appInfos) || appInfos.get(index) == null) {
            return;
        }
        int i = 0;
        // Position of the selected item once null entries are dropped
        int selectedIndex = index;
        // The ArrayList goes in as a Serializable extra, matching the getSerializableExtra read in
        // onCreate.
        ArrayList<AppMeta> copy = new ArrayList<>(appInfos.size());
        while (i < appInfos.size()) {
            AppMeta info = appInfos.get(i);
            if (info != null) {
                copy.add(info);
            } else if (i < index) {
                selectedIndex--;
            }
            i++;
        }
        Intent starter = new Intent(context, AppDetailActivity.class);
        // Each key must match the one read in onCreate, or the value arrives as its default.
        starter.putExtra("bundle_key_app_infos", copy);
        starter.putExtra("bundle_key_app_index", selectedIndex);
        starter.putExtra("bundle_key_entry_type", entryType);
        starter.putExtra("bundle_key_position_type", positionType);
        starter.putExtra("bundle_key_adld", adId);
        starter.putExtra("bundle_key_cid", cid);
        starter.putExtra("bundle_key_folderid", folderid);
        context.startActivity(starter);
    }

    @SuppressWarnings("unchecked")
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(AppResources.ResourceLayouts.app_plus__activity_app_detail);
        setTranslucentWindow();

        // Receive app list and index.
        Intent intent = getIntent();
        if(intent != null){
            // A missing or empty list leaves nothing to show, so the activity closes.
            ArrayList<AppMeta> appMetas = (ArrayList<AppMeta>) intent.getSerializableExtra("bundle_key_app_infos");
            if(appMetas == null || appMetas.isEmpty()){
                finish();
                return;
            }
            // On recreation the fragment manager restores the existing fragment, so a new one is
            // added only on first creation.
            if (savedInstanceState == null) {
                final int defaultIndex = 0;
                // Falls back to the first app when no index was passed.
                int index = intent.getIntExtra("bundle_key_app_index", defaultIndex);
                int entryType = intent.getIntExtra("bundle_key_entry_type", 0);
                int cid = intent.getIntExtra("bundle_key_cid",0);
                String folderid = intent.getStringExtra("bundle_key_folderid");
                String positionType = intent.getStringExtra("bundle_key_position_type");
                String adId = intent.getStringExtra("bundle_key_adld");
                AppDetailFragment appDetailFragment = AppDetailFragment.newInstance(appMetas, index,entryType,positionType,adId, cid,folderid);
                // Closing from the fragment finishes the whole activity through the listener
                // below.
                appDetailFragment.setCloseListener(new FinishClickListener());
                appDetailFragment.setFinishOnConfirm(true);
                appDetailFragment.setLayoutTransitionEnabled(true);
                if (!appDetailFragment.isAdded()) {
                    getSupportFragmentManager().beginTransaction().add(AppResources.ResourceIds.root_view, appDetailFragment).commit();
                }
            }
        }else{
            finish();
            return;
        }
    }

    /**
     * On API 19 and above adds translucent status and navigation flags; below that, adding 0
     * leaves the window unchanged.
     */
    private void setTranslucentWindow(){
        int flagTransparentStatusBar = 0;
        if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT){//4.4以上透明模式
            flagTransparentStatusBar = WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS |
                                                WindowManager.LayoutParams.FLAG_TRANSLUCENT_NAVIGATION;
        }
        getWindow().addFlags(flagTransparentStatusBar);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    /**
     * Inner class, so it finishes the enclosing activity instance.
     */
    class FinishClickListener implements View.OnClickListener {
        @Override
        public void onClick(View v) {
            AppDetailActivity.this.finish();
        }
    }
}
