/*
 * Builds a booster result card from the shared active-card layout. It asks BoosterCardHelper which
 * guide is due and lets the helper bind the views, with this class as the click listener. onClick
 * acts only when the card is shown and has data: it routes by the card's id, closes the card, and
 * sends a boost_result_page report with the type, the source taken from priority, and the id.
 * getChildType and getChildDataKey supply the values for that report.
 */
package com.bellara.project_xal.launcher.performance.floaticon.scene;

import android.content.Context;
import android.content.Intent;
import android.view.View;

import com.bellara.project_xal.launcher.applock.activity.AppLockPasswordActivity;
import com.bellara.project_xal.launcher.performance.floaticon.scene.base.BoostSceneCardBase;
import com.lanvavik.emo_launcher.R;

import launcher.guide.BoosterCardData;
import launcher.guide.BoosterCardHelper;
import launcher.guide.CleanerLinks;
import launcher.guide.NotificationAccess;
import launcher.guide.ReportEventBuilder;

/**
 * Result card that guides to another feature: the notification cleaner or the app lock, whichever
 * BoosterCardHelper.pickGuideCard says is due (picking counts as showing it). A tap opens that
 * feature and closes the card.
 */
public class BoostGuideCard extends BoostSceneCardBase implements View.OnClickListener {
    private final BoosterCardData cardData;

    public BoostGuideCard(Context context) {
        super(context);
        inflate(context, R.layout.booster_active_card, this);
        // May be null when no guide is due; onClick and getChildDataKey both check for that case.
        cardData = BoosterCardHelper.pickGuideCard(context);
        BoosterCardHelper.bindCard(context, cardData, this, this);
    }

    @Override
    public void onClick(View v) {
        if (!shown || cardData == null) {
            return;
        }
        Context context = getContext();
        if ("notify_cleaner".equals(cardData.getId())) {
            // The id string chooses the target: the notification cleaner page here, the app lock
            // screen below.
            NotificationAccess.open(context, CleanerLinks.NOTIFICATION_CLEANER_PAGE);
        } else if ("app_lock".equals(cardData.getId())) {
            // NEW_TASK is added because the card's context need not be an activity.
            Intent intent = new Intent(context, AppLockPasswordActivity.class);
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(intent);
        }
        // The card is closed and the report sent for any id, including an id that neither branch
        // handles.
        onCloseRequested();
        ReportEventBuilder.create("boost_result_page").setAction(BoosterCardHelper.getTypeName(getChildType()))
                .setSource(BoosterCardHelper.getSourceName(priority)).setDataKey(getChildDataKey()).send();
    }

    @Override
    public String getChildDataKey() {
        return cardData == null ? null : cardData.getId();
    }

    @Override
    public int getChildType() {
        // A fixed type shared by every guide card, unlike BoostActiveCard, which returns 2 or 4
        // depending on the card.
        return 32;
    }
}
