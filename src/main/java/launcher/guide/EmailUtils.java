package launcher.guide;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.widget.Toast;

import com.lanvavik.emo_launcher.R;

public class EmailUtils {

    /**
     * Opens the mail app on a new message to the address. Without a mail app a toast says so.
     */
    public static void sendEmail(Context context, String address) {
        Intent intent = new Intent(Intent.ACTION_SENDTO, Uri.parse("mailto:" + address));
        // Non-Activity contexts need NEW_TASK to start an activity.
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        if (intent.resolveActivity(context.getPackageManager()) != null) {
            context.startActivity(intent);
        } else {
            Toast.makeText(context, R.string.email_no_mail_app, Toast.LENGTH_SHORT).show();
        }
    }
}
