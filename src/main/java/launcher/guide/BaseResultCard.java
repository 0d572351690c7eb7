/*
 * Base for result cards built from one shared layout with an icon, a title, a description and a
 * background. The constructor inflates that layout into the card, fills each view from the
 * abstract hooks, and routes a tap anywhere on the card to onCardClicked.
 */
package launcher.guide;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.cardview.widget.CardView;

import com.lanvavik.emo_launcher.R;
import com.bellara.project_xal.launcher.performance.floaticon.scene.base.BoostSceneCardBase;

public abstract class BaseResultCard extends BoostSceneCardBase {

    private TextView titleView;
    protected TextView descriptionView;
    private ImageView iconView;
    private final CardView cardView;

    public BaseResultCard(Context context) {
        super(context);
        inflate(getContext(), R.layout.booster_result_func_card, this);
        titleView = (TextView) findViewById(com.evernote.android.job.R.id.title);
        descriptionView = (TextView) findViewById(R.id.description);
        iconView = (ImageView) findViewById(com.evernote.android.job.R.id.icon);
        cardView = (CardView) findViewById(R.id.small_card_view);

        // These hooks run inside this constructor, before a subclass's own field initializers and
        // constructor body, so implementations must not depend on the subclass's instance fields.
        iconView.setImageResource(getIconResId());
        titleView.setText(buildTitle(context));
        descriptionView.setText(buildDescription(context));
        cardView.setBackgroundResource(getBgResId());

        // The listener sits on the card itself rather than a child view, so the whole card area is
        // clickable.
        setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                onCardClicked();
            }
        });
    }

    /**
     * Return the title of card.
     *
     * @return Return a CharSequence of the title.
     */
    protected abstract CharSequence buildTitle(Context context);

    /**
     * Called when a card view is clicked.
     */
    protected abstract void onCardClicked();

    /**
     * Return the description of card.
     *
     * @return Return a CharSequence of the description.
     */
    protected abstract CharSequence buildDescription(Context context);

    @Override
    public boolean isCloseAllowed() {
        return true;
    }

    @Override
    public long getAutoCloseDuration() {
        // Ten seconds, shorter than the thirty used by the ad card.
        return 10 * 1000;
    }

    protected abstract int getIconResId();

    protected abstract int getSummaryTextResId();

    protected abstract int getTitleTextResId();

    protected abstract int getBgResId();
}
