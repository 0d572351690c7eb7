/*
 * Stand-in for androidx.appcompat's AppCompatActivity (an AAR that Maven can't put on the class
 * path): only the members this project calls. A FragmentActivity, so it has getSupportFragmentManager().
 */
package androidx.appcompat.app;

import androidx.fragment.app.FragmentActivity;

public class AppCompatActivity extends FragmentActivity {
}
