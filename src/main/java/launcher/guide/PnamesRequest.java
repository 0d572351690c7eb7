package launcher.guide;

/**
 * The package names of the themes installed on the device, joined by commas.
 */
public class PnamesRequest {
    private String pnames;

    public void setPnames(String pnames) {
        this.pnames = pnames;
    }
}
