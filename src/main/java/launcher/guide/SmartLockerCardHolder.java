/*
 * Shows a result-page card whose image, title, description and button are switcher views that fade
 * between contents. bindData stores the CardData, fills the switchers, applies the enabled look
 * when the card is enabled and logs a show keyed by pageType. Taps on the card or the button go to
 * the card's listener and log a click keyed by getReportType. showEnabledState and enableCard read
 * cardData, so they may only run after bindData has stored a card.
 */
package launcher.guide;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageSwitcher;
import android.widget.ImageView;
import android.widget.TextSwitcher;
import android.widget.TextView;
import android.widget.ViewSwitcher;

import com.lanvavik.emo_launcher.R;

/**
 * 锁屏应用卡片
 */

public class SmartLockerCardHolder extends BaseViewHolder2 implements View.OnClickListener {
    private Context context;
    private View cardLayout;
    private CardData cardData;
    public ImageSwitcher imageSwitcher;
    public TextSwitcher titleSwitcher;
    public TextSwitcher descSwitcher;
    public TextSwitcher buttonSwitcher;

    /**
     * Each switcher calls its factory to build its two child views, so these factories set the
     * look of every text or image shown.
     */
    private ViewSwitcher.ViewFactory titleFactory;
    private ViewSwitcher.ViewFactory descFactory;
    private ViewSwitcher.ViewFactory buttonFactory;
    private ViewSwitcher.ViewFactory imageFactory;

    public SmartLockerCardHolder(final Context context, View rootView) {
        super(rootView);
        this.context = context;
        cardLayout = rootView.findViewById(R.id.smart_locker_card_layout);
        imageSwitcher = (ImageSwitcher) rootView.findViewById(R.id.smart_locker_image);
        titleSwitcher = (TextSwitcher) rootView.findViewById(R.id.smart_locker_card_title);
        descSwitcher = (TextSwitcher) rootView.findViewById(R.id.smart_locker_card_desc);
        buttonSwitcher = (TextSwitcher) rootView.findViewById(R.id.smart_locker_card_button);

        titleFactory = new ViewSwitcher.ViewFactory() {
            @Override
            public View makeView() {
                // Titles are black at 16 sp; descriptions use a theme color at 14 sp, and button
                // texts are white and centred at 14 sp.
                TextView view = new TextView(context);
                view.setTextColor(context.getResources().getColor(android.R.color.black));
                view.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16f);
                return view;
            }
        };
        descFactory = new ViewSwitcher.ViewFactory() {
            @Override
            public View makeView() {
                TextView view = new TextView(context);
                view.setTextColor(
                        context.getResources().getColor(R.color.color_app_clean_group_item_title));
                view.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14f);
                return view;
            }
        };

        buttonFactory = new ViewSwitcher.ViewFactory() {
            @Override
            public View makeView() {
                TextView view = new TextView(context);
                view.setTextColor(context.getResources().getColor(android.R.color.white));
                view.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14f);
                view.setGravity(Gravity.CENTER);
                return view;
            }
        };

        imageFactory = new ViewSwitcher.ViewFactory() {
            @Override
            public View makeView() {
                // Children fill the switcher, so the old and new images cover the same area while
                // they fade.
                ImageView view = new ImageView(SmartLockerCardHolder.this.context);
                view.setLayoutParams(
                        new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                                ViewGroup.LayoutParams.MATCH_PARENT));
                return view;
            }

        };

        imageSwitcher.setInAnimation(context, R.anim.fade_in_anim);
        imageSwitcher.setOutAnimation(context, R.anim.fade_out_anim);
        // The first image shown appears without the fade-in.
        imageSwitcher.setAnimateFirstView(false);
        imageSwitcher.setFactory(imageFactory);

        titleSwitcher.setInAnimation(context, R.anim.fade_in_anim);
        titleSwitcher.setOutAnimation(context, R.anim.fade_out_anim);
        titleSwitcher.setFactory(titleFactory);

        descSwitcher.setInAnimation(context, R.anim.fade_in_anim);
        descSwitcher.setOutAnimation(context, R.anim.fade_out_anim);
        descSwitcher.setFactory(descFactory);

        buttonSwitcher.setInAnimation(context, R.anim.fade_in_anim);
        buttonSwitcher.setOutAnimation(context, R.anim.fade_out_anim);
        buttonSwitcher.setFactory(buttonFactory);

        // Card and button share one handler, which ignores which view was tapped.
        cardLayout.setOnClickListener(this);
        buttonSwitcher.setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        // With no bound card or listener a tap does nothing. The listener runs before the
        // report-type check, so a card whose type has no name below still reaches it but logs no
        // click.
        if (cardData != null && cardData.clickListener != null) {
            cardData.clickListener.onCardClick(getCardPosition(), cardData);
            String from = "";
            // Click names use getReportType, not pageType; types 1001 and 1005 have no case here,
            // so their clicks are not logged.
            switch (cardData.getReportType()) {
                case 1002:
                    from = "result_page_cpu";
                    break;
                case 1004:
                    from = "result_page_battery_clean";
                    break;
                case 1006:
                    from = "result_page_turbo_boost";
                    break;
                case 1007:
                    from = "result_page_app_lock";
                    break;
                case 1003:
                    from = "result_page_notification";
                    break;
                default:
                    break;
            }
            if (TextUtils.isEmpty(from)) {
                return;
            }

            // The bundle carries only the click name under name_s; the tag and event id are fixed.
            Bundle bundle = new Bundle();
            bundle.putString("name_s", from);
            StatsReporter.logTagged("result_page", 67262581, bundle);
        }
    }

    @Override
    public void bindData(CardItem item) {
        // Items of any other type leave the previous card bound.
        if (!(item instanceof CardData)) {
            return;
        }
        this.cardData = (CardData) item;
        cardId = cardData.cardId;

        imageSwitcher.setImageResource(cardData.imageRes);
        titleSwitcher.setText(cardData.title);
        descSwitcher.setText(cardData.description);
        buttonSwitcher.setText(cardData.buttonText);

        // Runs after the card's own content is set, so an enabled card replaces it with the
        // enabled look.
        showEnabledState();

        Bundle bundle = new Bundle();
        String from = "";
        // Show names cover every type from 1001 to 1007; any other pageType returns early without
        // logging.
        switch (cardData.pageType) {
            case 1001:
                from = "result_page_junk_clean";
                break;
            case 1002:
                from = "result_page_cpu";
                break;
            case 1004:
                from = "result_page_battery_clean";
                break;
            case 1006:
                from = "result_page_turbo_boost";
                break;
            case 1007:
                from = "result_page_app_lock";
                break;
            case 1003:
                from = "result_page_notification";
                break;
            case 1005:
                from = "result_page_smart_locker";
                break;
            default:
                break;
        }
        if (TextUtils.isEmpty(from)) {
            return;
        }

        bundle.putString("name_s", from);
        StatsReporter.logTagged("result_page", 67240565, bundle);
    }

    /**
     * Does nothing for a disabled card, so the content from bindData stays; it never switches the
     * enabled look off.
     */
    public void showEnabledState() {
        if (!cardData.enabled) {
            return;
        }
        imageSwitcher.setImageResource(R.drawable.img_smark_locker_enabled);
        titleSwitcher.setText(context.getString(R.string.smart_locker_enabled_title));
        descSwitcher.setText(context.getString(R.string.smart_locker_enabled_desc));
        buttonSwitcher.setText(context.getString(R.string.smart_locker_enabled_btn_text));
    }

    /**
     * Sets the flag on the bound CardData object, so a later rebind of the same card keeps the
     * enabled look through showEnabledState. A second call returns early and animates nothing.
     */
    public void enableCard() {
        if (cardData.enabled) {
            return;
        }
        cardData.enabled = true;
        imageSwitcher.setImageResource(R.drawable.img_smark_locker_enabled);
        titleSwitcher.setText(context.getString(R.string.smart_locker_enabled_title));
        descSwitcher.setText(context.getString(R.string.smart_locker_enabled_desc));
        buttonSwitcher.setText(context.getString(R.string.smart_locker_enabled_btn_text));
    }
}
