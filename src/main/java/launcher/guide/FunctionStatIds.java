package launcher.guide;

/**
 * Names of the functions FunctionStats reports.
 */
public class FunctionStatIds {
    public static final String RUBBISH_CLEAR = "rubbish_clear";
}
