package launcher.guide;

/**
 * The launcher's side of the account module. This launcher has no sign-in, so it has no account
 * data to provide.
 */
public class AccountProvider {

    /**
     * Adapts the account module's pages to the launcher; there is nothing to adapt without sign-in.
     */
    public static class Adapter {
    }
}
