/*
 * Builds a horizontal row of share icons once, in the constructor. There is one icon for each of
 * three social app packages found installed, plus an email icon when hasEmailClient allows it.
 * Each click handler reads shareText, shareTitle and shareUri at click time. Those fields stay
 * null until setShareData or setShareInfo fills them, and later calls change what is shared
 * without rebuilding the row. setReadMode only swaps the icons of buttons that were created
 * between the grey and coloured sets.
 */
package com.velsania.incubator.news.photo.widget.share;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.net.Uri;
import android.os.Build;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import java.util.List;
import java.util.Locale;

import launcher.guide.ShareUtils;
import launcher.guide.Analytics;
import launcher.guide.InstalledAppChecker;
import launcher.guide.ScreenUtils2;
import launcher.guide.Res;
import launcher.guide.LocaleConfig;

/*
 * Row of share buttons for the share targets available on the device.
 */
public class ShareLayout extends LinearLayout
{
    private ImageView facebookButton;
    private ImageView whatsappButton;
    private ImageView twitterButton;
    private ImageView emailButton;
    private Context context;
    private String shareUrl;
    private String shareTitle;
    private Uri shareUri;
    private String shareText;
    private long timestamp;
    private boolean readMode = false;
    private int maxItems = Integer.MAX_VALUE;
    private int sourceType;

    public ShareLayout(Context context)
    {
        this(context, null);
    }

    public ShareLayout(Context context, AttributeSet attrs)
    {
        super(context, attrs);
        // Stored before setupButtons runs, because setupButtons reads this field.
        this.context = context;
        setupButtons();
    }

    private static int dpToPx(Context context, final float dp)
    {
        return ScreenUtils2.dpToPx(context, dp);
    }

    private void setupButtons()
    {
        final int padding = dpToPx(context, 12);
        final int buttonWidth = dpToPx(context, 35);
        setOrientation(LinearLayout.HORIZONTAL);
        // One LayoutParams instance is shared by all buttons, giving each a 35dp square with 12dp
        // margins on both sides.
        LayoutParams imgLayoutParams = new LayoutParams(buttonWidth, buttonWidth);
        imgLayoutParams.setMargins(padding, 0, padding, 0);
        if (InstalledAppChecker.isInstalled(context, "com.facebook.katana"))
        {
            facebookButton = new ImageView(context);
            facebookButton.setLayoutParams(imgLayoutParams);
            // setupButtons runs only from the constructor, while readMode still holds its initial
            // false, so the coloured icon is chosen here. Grey icons come only from setReadMode.
            if (readMode)
            {
                facebookButton.setImageResource(Res.drawable.contents_ui_icon_gray_facebook);
            }
            else
            {
                facebookButton.setImageResource(Res.drawable.contents_ui_icon_facebook);
            }
            facebookButton.setPadding(dpToPx(context, 5), dpToPx(context, 5), dpToPx(context, 5), dpToPx(context, 5));
            facebookButton.setOnClickListener(new OnClickListener()
            {
                @Override
                public void onClick(View v)
                {
                    // Uses the fields as they are when tapped, so a click before setShareData
                    // passes nulls.
                    ShareUtils.shareToApp(context, "com.facebook.katana", shareText, shareTitle, shareUri, 5);
                    Analytics.logEvent("content_share", null, "news_detials", "Facebook", null);
                }
            });
            addView(facebookButton);
        }
        if (InstalledAppChecker.isInstalled(context, "com.whatsapp"))
        {
            whatsappButton = new ImageView(context);
            whatsappButton.setLayoutParams(imgLayoutParams);
            whatsappButton.setPadding(dpToPx(context, 5), dpToPx(context, 5), dpToPx(context, 5), dpToPx(context, 5));
            if (readMode)
            {
                whatsappButton.setImageResource(Res.drawable.contents_ui_icon_gray_whatsapp);
            }
            else
            {
                whatsappButton.setImageResource(Res.drawable.contents_ui_icon_whatsapp);
            }
            whatsappButton.setOnClickListener(new OnClickListener()
            {
                @Override
                public void onClick(View v)
                {
                    ShareUtils.shareToApp(context, "com.whatsapp", shareText, shareTitle, shareUri, 5);
                    Analytics.logEvent("content_share", null, "news_detials", "WhatsApp", null);
                }
            });
            addView(whatsappButton);
        }
        if (InstalledAppChecker.isInstalled(context, "com.twitter.android"))
        {
            twitterButton = new ImageView(context);
            twitterButton.setLayoutParams(imgLayoutParams);
            twitterButton.setPadding(dpToPx(context, 5), dpToPx(context, 5), dpToPx(context, 5), dpToPx(context, 5));
            if (readMode)
            {
                twitterButton.setImageResource(Res.drawable.contents_ui_icon_gray_twitter);
            }
            else
            {
                twitterButton.setImageResource(Res.drawable.contents_ui_icon_twitter);
            }
            twitterButton.setOnClickListener(new OnClickListener()
            {
                @Override
                public void onClick(View v)
                {
                    ShareUtils.shareToApp(context, "com.twitter.android", shareText, shareTitle, shareUri, 5);
                    Analytics.logEvent("content_share", null, "news_detials", "Twitter", null);
                }
            });
            addView(twitterButton);
        }
        // The email icon appears when some activity answers a plain-text ACTION_SEND, or when that
        // check throws.
        if (hasEmailClient())
        {
            emailButton = new ImageView(context);
            emailButton.setLayoutParams(imgLayoutParams);
            if (readMode)
            {
                emailButton.setImageResource(Res.drawable.contents_ui_icon_gray_email);
            }
            else
            {
                emailButton.setImageResource(Res.drawable.contents_ui_icon_email);
            }
            emailButton.setPadding(dpToPx(context, 5), dpToPx(context, 5), dpToPx(context, 5), dpToPx(context, 5));
            emailButton.setOnClickListener(new OnClickListener()
            {
                @Override
                public void onClick(View v)
                {
                    ShareUtils.shareByEmail(context, shareTitle, shareText);
                    Analytics.logEvent("content_share", null, "news_detials", "Email", null);
                }
            });
            addView(emailButton);
        }
    }

    public final void setShareInfo(final String sharedTitle, final String url, final long ts, final int maxItemNum)
    {
        // Delegates with source type 0.
        setShareData(sharedTitle, url, ts, maxItemNum, 0);
    }

    public final void setShareData(final String sharedTitle, final String url, final long ts, final int maxItemNum, final int type)
    {
        this.shareUrl = url;
        this.shareTitle = sharedTitle;
        // An empty or null url leaves shareUri unchanged, so the previous call's Uri, or null on
        // the first call, is still shared.
        if (!TextUtils.isEmpty(url))
        {
            shareUri = Uri.parse(url);
        }
        String lang = LocaleConfig.getLang(context);
        // Only this language tag is mapped, to "zh", before it becomes the language of a new
        // Locale.
        if (lang.equals("zh-tw"))
        {
            lang = "zh";
        }
        Locale locale = new Locale(lang);
        // From API 17 the localized string comes from a configuration context. Older versions
        // build a Resources object from a copy of the current configuration with the locale
        // replaced. Both produce, for example, title "Hi" and url "u" as "Hi [u] " followed by the
        // localized share string.
        if (Build.VERSION.SDK_INT >= 17)
        {
            Configuration conf = new Configuration();
            conf.setLocale(locale);
            Context localizedContext = context.createConfigurationContext(conf);
            shareText = sharedTitle + " [" + url + "] " + localizedContext.getString(Res.string.contents_ui__news_share);
        }
        else
        {
            Configuration conf = new Configuration(context.getResources().getConfiguration());
            conf.locale = locale;
            Resources res = new Resources(context.getAssets(), context.getResources().getDisplayMetrics(), conf);
            shareText = sharedTitle + " [" + url + "] " + res.getString(Res.string.contents_ui__news_share);
        }
        timestamp = ts;
        maxItems = maxItemNum;
        sourceType = type;
    }

    private boolean hasEmailClient()
    {
        try
        {
            PackageManager packageManager = context.getApplicationContext().getPackageManager();
            Intent testIntent = new Intent(Intent.ACTION_SEND);
            testIntent.setType("plain/text");
            List<ResolveInfo> list = packageManager.queryIntentActivities(testIntent, 0);
            // True when at least one activity resolves the plain-text send intent; false when the
            // list is null or empty.
            return !(list == null || list.isEmpty());
        }
        catch (Exception e)
        {
        }
        // Reached only if the query throws, in which case the email button is still shown.
        return true;
    }

    /**
     * Null buttons belong to apps that were not found when the row was built, so they are skipped.
     * Calling this again with the same value simply resets the same icons.
     */
    public void setReadMode(boolean readMode)
    {
        this.readMode = readMode;
        if (this.readMode)
        {
            if (facebookButton != null)
            {
                facebookButton.setImageResource(Res.drawable.contents_ui_icon_gray_facebook);
            }
            if (whatsappButton != null)
            {
                whatsappButton.setImageResource(Res.drawable.contents_ui_icon_gray_whatsapp);
            }
            if (twitterButton != null)
            {
                twitterButton.setImageResource(Res.drawable.contents_ui_icon_gray_twitter);
            }
            if (emailButton != null)
            {
                emailButton.setImageResource(Res.drawable.contents_ui_icon_gray_email);
            }
        }
        else
        {
            if (facebookButton != null)
            {
                facebookButton.setImageResource(Res.drawable.contents_ui_icon_facebook);
            }
            if (whatsappButton != null)
            {
                whatsappButton.setImageResource(Res.drawable.contents_ui_icon_whatsapp);
            }
            if (twitterButton != null)
            {
                twitterButton.setImageResource(Res.drawable.contents_ui_icon_twitter);
            }
            if (emailButton != null)
            {
                emailButton.setImageResource(Res.drawable.contents_ui_icon_email);
            }
        }
    }
}
