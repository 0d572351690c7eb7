/* Stand-in for the permission guide library's PermissionGuideActivity (org.velorum.guide, not served by any registry): shows a PermissionGuide card in an activity of its own, for systems where a floating window cannot be drawn over the settings screen. Only the members this project calls. */
package org.velorum.guide;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;

public class PermissionGuideActivity extends Activity {
    /**
     * The card of the latest start; one activity shows at a time.
     */
    private static PermissionGuide.Builder pendingBuilder;

    public static void start(Context context, PermissionGuide.Builder builder) {
        pendingBuilder = builder;
        Intent intent = new Intent(context, PermissionGuideActivity.class);
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        try {
            context.startActivity(intent);
        } catch (Exception ignored) {
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        PermissionGuide.Builder builder = pendingBuilder;
        if (builder == null) {
            finish();
            return;
        }
        FrameLayout root = new FrameLayout(this);
        root.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        View card = builder.createView(this, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        root.addView(card, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT,
                FrameLayout.LayoutParams.WRAP_CONTENT, Gravity.BOTTOM));
        setContentView(root);
    }
}
