package launcher.guide;

import android.text.TextUtils;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Loads promotion and campaign cards from cloud config.
 */
public class PromotionLoader {

    /**
     * Load promotion cards from cloud config.
     * If the json changes, the stored copy is updated and the card cache is refreshed.
     *
     * @return list of promotion cards
     */
    public static List<BoosterCardData> loadPromotionCards() {
        List<BoosterCardData> cardDatas = new ArrayList<BoosterCardData>();
        // Reads the promotion list JSON from cloud config; an absent value gives "", which fails
        // to parse below and yields an empty list.
        final String promotionJson = ConfigValues.getString("AHZ8GDy", "");
        final String sharedJson = PrefUtils.getString(AppContextHolder.getContext()
                , "performance_shared_prefs"
                , "sp_key_performance_cloud_promotion_json"
                , "");
        // Comparing with the stored copy runs the cache refresh only when the config string
        // changes. It runs before parsing, so even an invalid or emptied JSON resets the active
        // card index.
        if (!sharedJson.equals(promotionJson)) {
            // Booster promotion json array has changed, update share preferences and refresh
            // all promotion/campaign cards in booster.
            PrefUtils.putString(AppContextHolder.getContext(),
                    "performance_shared_prefs",
                    "sp_key_performance_cloud_promotion_json",
                    promotionJson);
            refreshPromotionCache();
        }
        try {
            // Missing, empty or malformed JSON, or a missing "list" array, lands in the outer
            // catch. Cards already added are kept.
            JSONObject promotionObject = new JSONObject(promotionJson);
            JSONArray promotionArray = promotionObject.getJSONArray("list");
            for (int i = 0; i < promotionArray.length(); i++) {
                BoosterCardData cardData = new BoosterCardData();
                // Not inside an inner try: an element that is not an object ends the whole loop,
                // and only the cards parsed before it are returned.
                JSONObject jsonObject = promotionArray.getJSONObject(i);
                try {
                    // Every field below is required. A missing key or an empty value skips this
                    // element without affecting the rest.
                    String packageName = jsonObject.getString("package");
                    if (!TextUtils.isEmpty(packageName)) {
                        cardData.setId(packageName);
                    } else {
                        continue;
                    }
                } catch (Exception e) {
                    // Promotion card must have id!!!
                    continue;
                }

                try {
                    String image = jsonObject.getString("imageurl");
                    if (!TextUtils.isEmpty(image)) {
                        cardData.setImageUrl(image);
                    } else {
                        continue;
                    }
                } catch (Exception e) {
                    // Promotion card must have image url!!!
                    continue;
                }

                try {
                    String title = jsonObject.getString("title");
                    if (!TextUtils.isEmpty(title)) {
                        cardData.setTitle(title);
                    } else {
                        continue;
                    }
                } catch (Exception e) {
                    // Promotion card must have title!!!
                    continue;
                }

                try {
                    String deeplink = jsonObject.getString("link");
                    if (!TextUtils.isEmpty(deeplink)) {
                        cardData.setDeeplink(deeplink);
                    } else {
                        continue;
                    }
                } catch (Exception e) {
                    // Promotion card must have deeplink!!!
                    continue;
                }

                try {
                    String actionType = jsonObject.getString("action");
                    // Only the action "app" is accepted; any other action drops the card.
                    if (!TextUtils.isEmpty(actionType) && "app".equals(actionType)) {
                        cardData.setActionType(actionType);
                    } else {
                        continue;
                    }
                } catch (Exception e) {
                    // Promotion card must have actionType!!!
                    continue;
                }

                try {
                    // Reads "package" again, so a promotion card's id and package name always hold
                    // the same value.
                    String packageName = jsonObject.getString("package");
                    if (!TextUtils.isEmpty(packageName)) {
                        cardData.setPackageName(packageName);
                    } else {
                        continue;
                    }
                } catch (Exception e) {
                    // Promotion card must have package name!!!
                    continue;
                }

                try {
                    String channel = jsonObject.getString("channel");
                    if (!TextUtils.isEmpty(channel)) {
                        cardData.setChannel(channel);
                    } else {
                        continue;
                    }
                } catch (Exception e) {
                    // Promotion card must have channel!!!
                    continue;
                }

                try {
                    String buttonText = jsonObject.getString("buttontext");
                    if (!TextUtils.isEmpty(buttonText)) {
                        cardData.setButtonText(buttonText);
                    } else {
                        continue;
                    }
                } catch (Exception e) {
                    // Promotion card must have button text!!!
                    continue;
                }

                // Only elements that passed every check reach the list.
                cardDatas.add(cardData);
            }
        } catch (Exception e) {
            // Do not add promotion cards end up with any crash!!!
        }
        return cardDatas;
    }

    /**
     * Loads campaign cards from a separate config value and stored copy. Campaigns need no
     * package, channel or button text, but do need an over time.
     */
    public static List<BoosterCardData> loadCampaignCards() {
        List<BoosterCardData> cardDatas = new ArrayList<BoosterCardData>();
        final String promotionJson = ConfigValues.getString("ZPeP3ZR", "");
        final String sharedJson = PrefUtils.getString(AppContextHolder.getContext()
                , "performance_shared_prefs"
                , "sp_key_performance_cloud_campaign_json"
                , "");
        // A change to either the campaign or promotion JSON triggers the same refresh.
        if (!sharedJson.equals(promotionJson)) {
            // Booster promotion json array has changed, update share preferences and refresh
            // all promotion/campaign cards in booster.
            PrefUtils.putString(AppContextHolder.getContext(),
                    "performance_shared_prefs",
                    "sp_key_performance_cloud_campaign_json",
                    promotionJson);
            refreshPromotionCache();
        }
        try {
            JSONObject promotionObject = new JSONObject(promotionJson);
            JSONArray promotionArray = promotionObject.getJSONArray("list");
            for (int i = 0; i < promotionArray.length(); i++) {
                BoosterCardData cardData = new BoosterCardData();
                JSONObject jsonObject = promotionArray.getJSONObject(i);
                try {
                    String id = jsonObject.getString("id");
                    if (!TextUtils.isEmpty(id)) {
                        cardData.setId(id);
                    } else {
                        continue;
                    }
                } catch (Exception e) {
                    // Campaign card must have id!!!
                    continue;
                }

                try {
                    String image = jsonObject.getString("imageurl");
                    if (!TextUtils.isEmpty(image)) {
                        cardData.setImageUrl(image);
                    } else {
                        continue;
                    }
                } catch (Exception e) {
                    // Campaign card must have image url!!!
                    continue;
                }

                try {
                    String title = jsonObject.getString("title");
                    if (!TextUtils.isEmpty(title)) {
                        cardData.setTitle(title);
                    } else {
                        continue;
                    }
                } catch (Exception e) {
                    // Campaign card must have title!!!
                    continue;
                }

                try {
                    String deeplink = jsonObject.getString("link");
                    if (!TextUtils.isEmpty(deeplink)) {
                        cardData.setDeeplink(deeplink);
                    } else {
                        continue;
                    }
                } catch (Exception e) {
                    // Campaign card must have deeplink!!!
                    continue;
                }

                try {
                    String actionType = jsonObject.getString("action");
                    // Unlike promotions, any non-empty action is accepted here.
                    if (!TextUtils.isEmpty(actionType)) {
                        cardData.setActionType(actionType);
                    } else {
                        continue;
                    }
                } catch (Exception e) {
                    // Campaign card must have actionType!!!
                    continue;
                }

                // Skip campaigns whose over time has passed; a non-positive over time never expires.
                try {
                    // Compared with System.currentTimeMillis, so the value is epoch milliseconds.
                    // For example, 0 is kept forever, and a time one millisecond in the past is
                    // dropped.
                    long overtime = jsonObject.getLong("overtime");
                    if (System.currentTimeMillis() > overtime && overtime > 0) {
                        // If it has expired, ignore this campaign
                        continue;
                    }
                    cardData.setOvertime(overtime);
                } catch (Exception e) {
                    // Campaign card must have over time!!!
                    continue;
                }

                cardDatas.add(cardData);
            }
        } catch (Exception e) {
            // Do not add promotion cards end up with any crash!!!
        }
        return cardDatas;
    }

    /**
     * Promotion cards come first, then campaigns. Each loader may reset the active card index on
     * its own.
     */
    public static List<BoosterCardData> loadAllCards() {
        List<BoosterCardData> cardDatas = new ArrayList<BoosterCardData>();
        cardDatas.addAll(loadPromotionCards());
        cardDatas.addAll(loadCampaignCards());
        return cardDatas;
    }

    /**
     * The refresh only resets the active card index; the card list is rebuilt by the next load
     * call.
     */
    public static void refreshPromotionCache() {
        BoosterCardHelper.resetActiveCardIndex();
    }
}
