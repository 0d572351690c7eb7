package launcher.guide;

/**
 * The new-user (referral) module. Referrals are settled by the project's servers from the install
 * records the stats module sends; on the device there is nothing to prepare.
 */
public class ReferralModule {

    public static void init() {
    }
}
