/*
 * Serializable set of request parameters for one page scene. The scene decides which host getQuery
 * holds. loadDefaults and a change of scene both store the search host for SEARCH and HOT_WORDS
 * and the store host for every other scene. RequestFactory then uses that value as the host in its
 * URLs. parseParams reads the values from a Bundle or Intent, and isValid checks the fields that
 * the current scene needs.
 */
package launcher.guide;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import java.io.Serializable;

public class SearchParams implements Serializable, Cloneable {

    /**
     * The string form of -102030. A new instance keeps it as feedId until parseParams overwrites
     * it.
     */
    public static final String DEFAULT_FID = Integer.toString(-102030);

    public String clientId;
    public String vc;
    public String remark;
    public String feedId = DEFAULT_FID;
    public int categoryId = 0;
    public String subCategoryId = "";
    public String listId;
    public String listName;
    public int subjectId;
    private String query;

    public String getQuery() {
        return query;
    }

    public void setQuery(String query) {
        this.query = query;
    }

    protected PageType scene;

    public SearchParams(PageType scene) {
        this.scene = scene;
    }

    /**
     * Overwrites clientId, vc, remark and the query host, so call it after the scene is set or the
     * host may not match the scene.
     */
    public final void loadDefaults(final Context context) {
        clientId = DeviceUtils.getClientId(context);
        vc = String.valueOf(InstalledAppChecker.getVersionCode(context, context.getPackageName()));
        remark = null;
        if (scene == PageType.HOT_WORDS || scene == PageType.SEARCH) {
            setQuery(CloudConfig.getInstance(context).getSearchHost());
        } else {
            setQuery(CloudConfig.getInstance(context).getStoHost());
        }
    }

    /**
     * Only the PLUS scene is parsed; a null or any other scene returns null.
     */
    public static SearchParams parseParamsByScene(final Bundle extras, final Intent intent, PageType scene) {
        if (scene == null) return null;
        switch (scene) {
            case PLUS:
                return parseParams(extras, intent);
            default:
                break;
        }
        return null;
    }

    /**
     * Extracts params for a {@link SearchParams} object from the given bundle or intent.
     *
     * @param extras Bundle of parameters. {@link SearchParams} can accept these keys: param_fid,
     *               param_cid, param_scid, param_cli_Id, param_vc, param_rm, param_ser_hot
     * @param intent Intent to extract parameters from.
     * @return Returns a new instance of SearchParams extracted from the given bundle or intent.
     * Null if both the bundle and the intent are null.
     */
    public static SearchParams parseParams(final Bundle extras, final Intent intent) {
        final SearchParams params = new SearchParams(PageType.PLUS);

        // A Bundle takes priority over the Intent. Bundle reads fall back to empty strings, so an
        // absent feedId becomes "" rather than DEFAULT_FID. Intent string extras may come back
        // null, except subCategoryId, which is set to "".
        if (extras != null) {
            params.feedId = extras.getString("param_fid", "");
            params.categoryId = extras.getInt("param_cid", 0);
            params.subCategoryId = extras.getString("param_scid", "");
            params.clientId = extras.getString("param_cli_Id", "");
            params.vc = extras.getString("param_vc", "");
            params.remark = extras.getString("param_rm", "");
            params.setQuery(extras.getString("param_ser_hot", ""));
        } else if (intent != null) {
            params.feedId = intent.getStringExtra("param_fid");
            params.categoryId = intent.getIntExtra("param_cid", 0);
            params.subCategoryId = intent.getStringExtra("param_scid");
            if (TextUtils.isEmpty(params.subCategoryId)) {
                params.subCategoryId = "";
            }
            params.clientId = intent.getStringExtra("param_cli_Id");
            params.vc = intent.getStringExtra("param_vc");
            params.remark = intent.getStringExtra("param_rm");
            params.setQuery(intent.getStringExtra("param_ser_hot"));
        } else {
            return null;
        }

        return params;
    }

    public PageType getScene() {
        return scene;
    }

    public void setScene(PageType scene) {
        // Keeping the same scene, or setting one when none was set, leaves the query alone. Any
        // real change reloads the host. For example, PLUS to SUBJECT_PAGE loads the store host,
        // and SEARCH to HOT_WORDS loads the search host.
        if (this.scene == null || this.scene == scene) {
            this.scene = scene;
        } else {
            Application context = AppContextHolder.getApplication();
            this.scene = scene;
            if (scene == PageType.HOT_WORDS || scene == PageType.SEARCH) {
                setQuery(CloudConfig.getInstance(context).getSearchHost());
            } else {
                setQuery(CloudConfig.getInstance(context).getStoHost());
            }
        }
    }

    @Override
    public String toString() {
        return super.toString();
    }

    @Override
    public Object clone() {
        try {
            // Object.clone gives a shallow copy. The fields are strings, ints and an enum, so the
            // copies share only immutable values.
            return super.clone();
        } catch (CloneNotSupportedException ignored) {
            return copy();
        }
    }

    private SearchParams copy() {
        final SearchParams clone = new SearchParams(null);
        clone.scene = scene;
        clone.vc = vc;
        clone.remark = remark;
        clone.clientId = clientId;
        clone.setQuery(getQuery());
        clone.feedId = feedId;
        clone.categoryId = categoryId;
        clone.subCategoryId = subCategoryId;
        clone.listId = listId;
        clone.listName = listName;
        clone.subjectId = subjectId;
        return clone;
    }

    public boolean isValid() {
        // PLUS needs categoryId from 1 to 9. GET_LIST needs a non-empty listId and listName.
        // SUBJECT_PAGE needs a positive subjectId, or exactly -100 or -200.
        switch (scene) {
            case PLUS:
                return categoryId > 0 && categoryId <= 9;
            case GET_LIST:
                return !TextUtils.isEmpty(listId) && !TextUtils.isEmpty(listName);
            case SUBJECT_PAGE:
                return subjectId > 0 || subjectId == -100
                        || subjectId == -200;
        }

        // SEARCH and HOT_WORDS reach this line and throw. A null scene fails earlier, because the
        // switch on it throws NullPointerException.
        throw new StateException("buggy!");
    }

    /**
     * Type of search scenes provided by different UI controllers.
     */
    public enum PageType {
        PLUS,
        GET_LIST,
        SUBJECT_PAGE,
        SEARCH,
        HOT_WORDS
    }
}
