/*
 * Static predicates that classify an int code: negative, exactly 5, exactly 6, or 1 to 4
 * inclusive.
 */
package launcher.guide;

public  abstract class StateChecks {


    public static boolean isNegative(final int code) {
        return code < 0;
    }


    public static boolean isCode5(final int code) {
        return code == 5;
    }

    public static boolean isCode6(final int code) {
        return code == 6;
    }


    public static boolean isCode1To4(final int code) {
        return code >= 1 && code <= 4;
    }





}
