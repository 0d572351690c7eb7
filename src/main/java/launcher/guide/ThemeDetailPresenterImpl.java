package launcher.guide;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.util.Log;

import com.elbelix.customize.requests.bean.ThemeBean;
import com.elbelix.customize.requests.db.ThemeWallpaperDb;
import com.thememagic.launch.thememeta.ThemeBundleDesc;

import java.util.Locale;

import org.interlaken.common.net.ApkDownloadManager;

/**
 * Presenter implementation for the theme detail screen, responsible for loading
 * details, applying themes, and reporting analytics events.
 */
public class ThemeDetailPresenterImpl implements ThemeDetailContract.ThemeDetailPresenter {
  private Context context;
  private ThemeBean theme;
  private ThemeDetailContract.ThemeDetailView view;
  private int from;
  private int itemId;
  private ThemeWallpaperDb wallpaperDb;

  public ThemeDetailPresenterImpl(Context context, ThemeDetailContract.ThemeDetailView view) {
    this.context = context;
    this.view = view;
    this.wallpaperDb = ThemeDbHolder.getInstance().getWallpaperDb(context);
  }

  @Override
  public void onComplete() {
  }

  @Override
  public void onProgress(int progress, long totalCount) {
  }

  @Override
  public void onRefresh() {
    if (DeviceUtil.isNetworkAvailable(context) && from != 6 && from != 4) {
      loadDetail();
    }
  }

  /**
   * Consumes navigation intent to prepare the initial detail state.
   *
   * @param intent Intent carrying theme context used by the screen.
   */
  @Override
  public void handleIntent(Intent intent) {
    Bundle bundle = intent.getExtras();
    if (bundle == null) {
      return;
    }
    theme = bundle.getParcelable(ThemeBean.class.getName());
    from = bundle.getInt("from");
    itemId = bundle.getInt("id");
    // Without a network connection the view handles it, unless opened from source 4.
    if (!DeviceUtil.isNetworkAvailable(context) && from != 4) {
      view.initActivity();
    } else {
      if (from == 6) {
        loadDetail();
      } else {
        view.showTheme(theme);
      }
    }
  }

  /**
   * Loads detailed theme information and hydrates the view.
   */
  private void loadDetail() {
    ThemeDetailRequest request = new ThemeDetailRequest();
    request.setId(theme.getId());
    request.setOffset("0");
    request.setLimit("24");
    request.setDpi(DeviceUtil.getDpi(context));
    WallpaperApi wallpaperApi = WallpaperApi.get(context);
    wallpaperApi.fetchDetail(new ApiCallback<ThemeDetail>() {
      @Override
      public void onSuccess(ApiResponse<ThemeDetail> response) {
        if (response != null && response.data != null) {
          if (from == 6) {
            view.showTheme(response.data.getThemeDetailInfo());
          }
          if (response.data.getThemeDetailRecommend() != null && response.data.getThemeDetailRecommend().size() > 0) {
            if (from == 6) {
              new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                  view.showDetail(response.data);
                }
              }, 300L);
            } else {
              view.showDetail(response.data);
            }
          }
        }
      }

      @Override
      public void onFailure(ApiResponse<ThemeDetail> response) {
        view.initActivity();
      }
    }, request);
  }

  @Override
  public void onThemeClick(ThemeBean theme) {
    applyTheme(theme);
  }

  @Override
  public void onThemeAction(ThemeBean theme, int position, String from) {
    if (TextUtils.isEmpty(from)) {
      reportRecommendClick(theme, position);
    } else {
      reportDetailClick(theme, from);
    }
  }

  /**
   * Reports analytics for a click on a recommended theme.
   *
   * @param theme Theme clicked by the user.
   * @param from Position reported with the event.
   */
  public void reportRecommendClick(ThemeBean theme, int from) {
    if (theme == null) {
      return;
    }
    String id = String.valueOf(theme.getId());
    WallpaperStats.report("themes_item",
            id,
            "theme_detail_recommand",
            id,
            theme.getMeta(),
            from,
            null, "");
  }

  /**
   * Reports analytics for interactions in the detail screen (e.g., apply).
   *
   * @param theme Theme associated with the action.
   * @param from The source of the interaction.
   */
  public void reportDetailClick(ThemeBean theme, String from) {
    String sourceType;
    String sourceValue;
    String action;
    if (theme == null) {
      return;
    }
    action = String.valueOf(theme.getId());
    sourceValue = "hot";
    sourceType = "themes";
    if (this.from == 1) {
      sourceValue = "hot";
      sourceType = "themes";
    } else if (this.from == 2) {
      sourceValue = "new";
      sourceType = "themes";
    } else if (this.from == 6) {
      sourceValue = String.valueOf(itemId);
      sourceType = "theme_campaign";
    } else if (this.from == 3) {
      sourceValue = String.valueOf(itemId);
      sourceType = "theme_categories";
    } else if (this.from == 5) {
      sourceValue = action;
      sourceType = "theme_detail_recommand";
    }
    WallpaperStats.report("themes_detail", action, sourceType, sourceValue, from, theme.getMeta());
  }

  /**
   * Applies the given theme if it is installed, otherwise opens its source.
   *
   * @param theme Theme to apply.
   */
  private void applyTheme(ThemeBean theme) {
    if (TextUtils.isEmpty(theme.getPname())) {
      return;
    }

    if (DeviceUtil.isAppInstalled(context, theme.getPname())) {
      applyInstalledTheme(theme);
    } else {
      openThemeSource(theme, context, false);
    }
  }

  /**
   * Applies a theme that already exists on the device.
   */
  private void applyInstalledTheme(final ThemeBean theme) {
    ThemeFacade.loadThemes(theme.getPname(), new LoadCallback() {
      @Override
      public void onSuccess() {
        ThemeManager.getInstance().applyTheme(ThemeBundleDesc.installedApusThemeOf(theme.getPname()), null);
      }

      @Override
      public void onFailure() {
        UiUtils.showToast(context, context.getResources().getString(ThemeResources2.string.theme_ui_setting_failed));
      }
    });
  }

  /**
   * Opens the source of the theme, defaulting to a direct APK download.
   *
   * @param theme Theme to open.
   * @param context Context used to start the intent.
   * @param adjustTransition Whether to adjust activity transitions.
   */
  public void openThemeSource(ThemeBean theme, Context context, boolean adjustTransition) {
    boolean fallBackDownload = TextUtils.isEmpty(theme.getGpurl());
    if (fallBackDownload) {
      downloadApk(context, theme, adjustTransition);
    } else {
      openPlayStore(context, theme, adjustTransition);
    }
  }

  /**
   * Downloads the APK bundled with the theme.
   *
   * @param context Context used to initialize the download manager.
   * @param theme Theme whose APK should be downloaded.
   * @param adjustTransition Whether to adjust activity transitions.
   */
  public void downloadApk(Context context, ThemeBean theme, boolean adjustTransition) {
    ApkDownloadManager manager = new ApkDownloadManager(context);
    ApkDownloadManager.a builder = new ApkDownloadManager.a();
    builder.b = theme.getZipurl();
    builder.a = theme.getTitle();
    builder.c = theme.getPname();
    manager.a(builder);
  }

  /**
   * Opens the theme distribution page on Google Play, falling back to web.
   *
   * @param context Context used to start the intent.
   * @param theme Theme to download via Play Store.
   * @param adjustTransition Whether to adjust activity transitions.
   */
  public void openPlayStore(Context context, ThemeBean theme, boolean adjustTransition) {
    boolean allowed = !RegionUtils.isChinaRegion(context) && DeviceUtil.isAppInstalled(context, "com.android.vending");
    if (allowed) {
      String UrlGp = theme.getGpurl();
      boolean shouldOpenWeb = !tryOpenPlayStore(context, UrlGp, true, ThemeResources2.anim.window_fade_in, ThemeResources2.anim.window_fade_out);
      if (shouldOpenWeb) {
        openWebPage(context, theme);
      }
    } else {
      openWebPage(context, theme);
    }
  }

  private void openWebPage(Context context, ThemeBean theme) {
      String WEB_URL_THEME = "http://themes.example/theme/%s.html?lang=%s";
    Locale locale = Locale.getDefault();
    String lang = locale.getLanguage();
    String country = locale.getCountry();
    String langTag = TextUtils.isEmpty(country) ? lang : lang + "_" + country;
    String url = String.format(Locale.US, WEB_URL_THEME, theme.getPname(), langTag);
    BrowserUtils.openUrl(context, url);
  }

  @SuppressLint("WrongConstant")
  protected static boolean tryOpenPlayStore(Context context, String url, boolean adjustTransition, int enterAnim, int exitAnim) {
    boolean gpInstalled = DeviceUtil.isAppInstalled(context, "com.android.vending");
    boolean validUrl = android.webkit.URLUtil.isValidUrl(url);
    boolean gpOpened = false;
    if (!validUrl) {
      return false;
    }
    if (gpInstalled) {
      try {
        Intent intent = new Intent("android.intent.action.VIEW", Uri.parse(url));
        intent.setPackage("com.android.vending");
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
        if (context instanceof Activity && adjustTransition) {
          ((Activity)context).overridePendingTransition(enterAnim, exitAnim);
        }
        gpOpened = true;
      } catch (Exception e) {
        Log.i("GPUtils", "", e);
      }
    }
    return gpOpened;
  }
}
