/*
 * Card item for the phone-status card, shown through PerformanceCardHolder.
 */
package launcher.guide;

/**
 * 手机状态卡片Item
 */
public final class PerformanceCardItem extends CardItem {

    @Override
    public Class<? extends CardHolder> getHolderClass() {
        return PerformanceCardHolder.class;
    }
}
