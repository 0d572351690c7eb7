/*
 * Stand-in for the support library's android.support.v4.app.FragmentActivity (an AAR that Maven
 * can't put on the class path). Glide 3 names it in its Glide.with overloads, so it must exist for
 * javac and for Glide's instanceof checks; the project's activities use androidx's FragmentActivity.
 */
package android.support.v4.app;

public class FragmentActivity extends android.app.Activity {
}
