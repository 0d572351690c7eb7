/*
 * Static helpers that build and start intents for two market screens: the collections activity and
 * the main activity at a page index. The collections intent carries the feed and collection ids,
 * the client id, this app's version code and the host from CloudConfig as extras.
 */
package launcher.guide;

import android.content.Context;
import android.content.Intent;
import android.view.View;

import com.pribetix.refactor.market.AppCollectionsActivity;
import com.pribetix.refactor.market.modules.main.AppPlusMainActivity;

public class MarketLauncher {

    private static final String TAG = "akg";

    /**
     * Returns true once startActivity returns; an exception it throws reaches the caller.
     */
    public static boolean startCollectionsActivity(Context context, int collectionsType, String firstCollectionId, String feedId, boolean isFromMarketEntrance){
        Intent appIntent = buildCollectionsIntent(context, collectionsType,
                firstCollectionId, feedId ,isFromMarketEntrance);
        context.startActivity(appIntent);
        return true;
    }

    public static Intent buildCollectionsIntent(Context context, int collectionsType, String firstCollectionId, String feedId,boolean isFromMarketEntrance) {
        Intent appIntent = new Intent();
        appIntent.setClass(context, AppCollectionsActivity.class);
        appIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK);


        String cliId = DeviceUtils.getClientId(context);
        // The version code is that of this app's own package, sent as a string.
        String verCode = String.valueOf(InstalledAppChecker.getVersionCode(context, context.getPackageName()));

        appIntent.putExtra("param_fid" , feedId);
        appIntent.putExtra("param_cid" , collectionsType);
        appIntent.putExtra("param_scid", firstCollectionId);
        appIntent.putExtra("param_cli_Id", cliId);
        appIntent.putExtra("param_vc", verCode);
        appIntent.putExtra("param_from_market", isFromMarketEntrance);
        String stoHost = CloudConfig.getInstance(context).getStoHost();
        appIntent.putExtra("param_ser_hot", stoHost);

        return appIntent;
    }


    /**
     * Shorthands that pass saveLastMarket as false and a null view down to openMainPageWithView.
     */
    public static boolean openMainPage(Context context, int pageType) {
        return openMainPageSaving(context , pageType ,  false);
    }

    public static boolean openMainPageSaving(final Context context, int pageType, boolean saveLastMarket) {
        return openMainPageWithView(null, context, pageType,saveLastMarket);
    }


    public static boolean openMainPageWithView(View view, Context context, int pageType, boolean saveLastMarket) {

        Intent appIntent = new Intent(context, AppPlusMainActivity.class);
        appIntent.putExtra("param_page_index", pageType);

        appIntent.putExtra("flag_save_last_market", saveLastMarket);
        // If the first start throws, the intent is started once more; false is returned only when
        // that second call throws too.
        try {
            appIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP |Intent.FLAG_ACTIVITY_SINGLE_TOP | Intent.FLAG_ACTIVITY_CLEAR_TASK);
            appIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(appIntent);
        } catch (Exception e) {
            try {
                appIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                context.startActivity(appIntent);
            } catch (Exception e1) {
                return false;
            }
        }
        return true;
    }
}
