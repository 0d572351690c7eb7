/*
 * Dialog that shows the designer agreement with agree and close buttons. Agreeing dismisses the
 * dialog, logs the click, stores the agreement flag in preferences and opens the designer email.
 * Closing only logs the click and dismisses.
 */
package launcher.guide;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.text.Html;
import android.view.View;
import android.widget.TextView;

public class ProtocolDialog extends Dialog implements View.OnClickListener {
    private Context context;
    private TextView contentText;

    public ProtocolDialog(Context context) {
        super(context, EmojiResources.Styles.ProtocolDialog);
        this.context = context;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(EmojiResources.Layouts.lib_emoji_protocol_dialog_layout);
        findViewById(EmojiResources.Ids.agree_btn).setOnClickListener(this);
        findViewById(EmojiResources.Ids.close_imv).setOnClickListener(this);
        contentText = (TextView) findViewById(EmojiResources.Ids.content_tv);
        // Html.fromHtml renders any markup in the agreement string as styled text for the
        // TextView.
        contentText.setText(Html.fromHtml(
                context.getString(EmojiResources.Strings.designer_protocol_content)));
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == EmojiResources.Ids.agree_btn) {
            this.dismiss();
            EmojiStats.logUgcAgreementPopupClick(context, "i agree");
            // The flag is saved before the email opens, so the agreement is recorded even when no
            // email app exists.
            EmojiPreferences.setBoolean(context,
                    "lib_emoji_sp_key_protocol_agree", true);
            EmojiUtils.sendDesignerEmail(context);
        } else if (v.getId() == EmojiResources.Ids.close_imv) {
            EmojiStats.logUgcAgreementPopupClick(context, "close");
            this.dismiss();
        }
    }
}
