package launcher.guide;

/**
 * The signed-in account that the theme host reports: its display name, token, portrait URL and
 * status flags (bit 0x20 asks for the status dialog).
 */
public class AccountInfo {
    public String name;
    public String token;
    public String iconUrl;
    public int flags;
}
