/*
 * Shows the result of a rubbish clean with a confirm button. After the first layout, the clean
 * image is shrunk, keeping its shape, to fit the empty area minus a 39 dp margin. bindData stores
 * the RubbishClearCard and logs a show; the button passes that card and the row position to the
 * card's click listener, then logs a click.
 */
package launcher.guide;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.ImageView;

import com.lanvavik.emo_launcher.R;

/**
 * 清理结果显示界面
 */
public class ClearResultHolder extends BaseViewHolder2 implements View.OnClickListener {
    private Context context;
    private View emptyView;
    private ImageView clearImage;
    private RubbishClearCard clearResultData;

    /**
     * Width over height of the clean image, used to keep its shape when only the height is capped.
     */
    private static float imageRatio = 1.1036036f;

    public ClearResultHolder(Context context, View resultView) {
        super(resultView);
        this.context = context;


        emptyView = resultView.findViewById(R.id.ll_empty_view);
        clearImage = (ImageView) resultView.findViewById(R.id.rubbish_clear_img);
        resultView.findViewById(R.id.rubbish_clear_result_ok_btn).setOnClickListener(this);

        emptyView.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                if (emptyView != null) {
                    emptyView.getViewTreeObserver().removeGlobalOnLayoutListener(this);
                    // Example: an empty area of 300 px, less 117 px for 39 dp at density 3, gives
                    // 183. An image 220 px tall is then set to 183 px high and (int)(183 ×
                    // 1.1036036) = 201 px wide; shorter images are left alone.
                    int sumHeight = emptyView.getMeasuredHeight()
                            - ScreenUtils2.dpToPx(ClearResultHolder.this.context, 39f);
                    int imageHeight = clearImage.getMeasuredHeight();
                    if (imageHeight > sumHeight) {
                        ViewGroup.LayoutParams layoutParams = clearImage.getLayoutParams();
                        layoutParams.height = sumHeight;
                        layoutParams.width = (int) (sumHeight * imageRatio);
                        clearImage.setLayoutParams(layoutParams);
                    }
                }
            }
        });

    }

    @Override
    public void bindData(CardItem item) {
        if (!(item instanceof RubbishClearCard)) return;
        clearResultData = (RubbishClearCard) item;
        FunctionStats.logShow(FunctionStatIds.RUBBISH_CLEAR, "");
    }

    @Override
    public void onClick(View v) {
        // Taps before bindData, or on a card with no listener, do nothing.
        if (v.getId() == R.id.rubbish_clear_result_ok_btn && clearResultData != null
                && clearResultData.clickListener != null) {
            clearResultData.clickListener.onConfirmClick(getCardPosition(), clearResultData);
            FunctionStats.logClick(FunctionStatIds.RUBBISH_CLEAR, "", "");
        }
    }
}
