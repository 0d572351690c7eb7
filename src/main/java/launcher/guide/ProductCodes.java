package launcher.guide;

/**
 * The product code the project's servers know this app by (the same code the ads and news
 * modules are given).
 */
public class ProductCodes {
    private static String productCode;

    public static void register(String code) {
        productCode = code;
    }
}
