/*
 * Stand-in for the support library's android.support.v4.app.Fragment (an AAR that Maven can't put on
 * the class path). Glide 3 names it in its Glide.with overloads, so it must exist for javac and for
 * Glide's instanceof checks; the project itself uses androidx's Fragment, never this one.
 */
package android.support.v4.app;

public class Fragment {
}
