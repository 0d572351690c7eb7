/*
 * Stand-in for the Njord account SDK's login settings: keeps the requested permissions.
 */
package launcher.guide;

public class LoginSettings {
    private static final LoginSettings instance = new LoginSettings();
    private String[] permissions;

    public static LoginSettings getInstance() {
        return instance;
    }

    public void setPermissions(String[] permissions) {
        this.permissions = permissions;
    }
}
