package com.bellara.project_xal.launcher.performance.floaticon.scene;

import android.content.Context;
import android.net.Uri;
import android.text.TextUtils;
import android.view.View;

import com.bellara.project_xal.launcher.performance.floaticon.scene.base.BoostSceneCardBase;
import com.lanvavik.emo_launcher.R;

import launcher.guide.BoosterCardData;
import launcher.guide.BoosterCardHelper;
import launcher.guide.DeepLinkRouter;
import launcher.guide.ReportEventBuilder;

/**
 * Result card of a campaign or promotion (PromotionLoader's cards, taken in turn by
 * BoosterCardHelper.getActiveCard). A tap opens the card's deep link and closes the card.
 */
public class BoostActiveCard extends BoostSceneCardBase implements View.OnClickListener {
    private final BoosterCardData cardData;

    public BoostActiveCard(Context context) {
        super(context);
        inflate(context, R.layout.booster_active_card, this);
        cardData = BoosterCardHelper.getActiveCard(context);
        BoosterCardHelper.bindCard(context, cardData, this, this);
    }

    @Override
    public void onClick(View v) {
        if (!shown || cardData == null) {
            return;
        }
        if (!TextUtils.isEmpty(cardData.getDeeplink())) {
            DeepLinkRouter.openUri(getContext(), Uri.parse(cardData.getDeeplink()), null);
        }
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
        // Promotions always carry a channel (PromotionLoader requires one); campaigns need none.
        return cardData != null && !TextUtils.isEmpty(cardData.getChannel()) ? 4 : 2;
    }
}
