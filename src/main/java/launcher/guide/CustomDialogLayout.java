/*
 * Builds a dialog body entirely in code: a vertical stack, centered in this layout, that holds a
 * title bar, a one-pixel divider, a content area, a second content area and a button bar. The
 * second content area starts hidden, and the button bar holds a positive and a negative button.
 * initViews creates every child in the constructor, so each setter can assume its view exists. The
 * setters then swap the content views, set texts, listeners, colors and backgrounds, and show or
 * hide whole sections. Titles and button labels can be given either as string resource ids or as
 * text.
 */
package launcher.guide;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.drawable.Drawable;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

public class CustomDialogLayout extends RelativeLayout {
	/**
	 * Used to create every child view and for the resource lookup in setNegativeButtonText.
	 */
	private Context context;
	private RelativeLayout content;
	private LinearLayout linearLayout;
	/**
	 * Holds the view passed to setContentView.
	 */
	private RelativeLayout contentLinearLayout;
	/**
	 * Button bar holding okBtn on the right and cancelBtn to its left.
	 */
	private RelativeLayout linearLayoutButtom;
    /**
     * Container for setSecondContentView's view; it stays GONE until that method first succeeds.
     */
    private RelativeLayout secondContentL;
	private TextView titleText;
	private Button titleExit;
	private View contentView;
    private View secondContentView;
	private View divider;
	/**
	 * closeButton sits in the title bar and starts GONE; okBtn and cancelBtn live in the button
	 * bar.
	 */
	private TextView okBtn, cancelBtn, closeButton;
	private Resources resources;

	public CustomDialogLayout(Context context) {
		super(context);
		this.context = context;
		initViews();
	}

	public View getContentView() {
		return contentView;
	}

	/**
	 * Removes the previous content view first, so the content area holds at most one view set
	 * through this method. null is ignored and keeps the current view. The new view gets no
	 * position rule, so it sits at the area's top-left inside its padding.
	 */
	public void setContentView(View contentView) {
		if (contentView == null) {
			return;
		}
		if (this.contentView != null) {
			contentLinearLayout.removeView(this.contentView);
		}
		this.contentView = contentView;
		RelativeLayout.LayoutParams param = new RelativeLayout.LayoutParams(LayoutParams.WRAP_CONTENT,
				LayoutParams.WRAP_CONTENT);
		contentLinearLayout.addView(this.contentView, param);
	}

    /**
     * Works like setContentView but centers the view and makes the second area visible. No method
     * in this class hides the area again.
     */
    public void setSecondContentView(View secondContentView) {
        if (secondContentView == null) {
            return;
        }
        if (this.secondContentView != null) {
            secondContentL.removeView(this.secondContentView);
        }
        this.secondContentView = secondContentView;
        RelativeLayout.LayoutParams param = new RelativeLayout.LayoutParams(LayoutParams.WRAP_CONTENT,
                LayoutParams.WRAP_CONTENT);
        param.addRule(RelativeLayout.CENTER_IN_PARENT);
        secondContentL.setVisibility(VISIBLE);
        secondContentL.addView(this.secondContentView, param);
    }

	/**
	 * The order of the addView calls on linearLayout fixes the vertical order: title bar, divider,
	 * content, second content, button bar.
	 */
	private void initViews() {
		resources = context.getResources();
		this.linearLayout = new LinearLayout(context);
		this.linearLayout.setOrientation(LinearLayout.VERTICAL);
		RelativeLayout.LayoutParams lineParams = new RelativeLayout.LayoutParams(LayoutParams.WRAP_CONTENT,
				LayoutParams.WRAP_CONTENT);
		lineParams.addRule(RelativeLayout.CENTER_IN_PARENT);
		// The stack wraps its children and is centered, so the dialog's size follows what it
		// holds.
		addView(this.linearLayout, lineParams);

		//content title
		this.content = new RelativeLayout(context);
		// This one padding value is reused for the title bar, the divider's side margins, both
		// content areas and the button bar, where it is also the bottom padding.
		int padding_left_right = resources.getDimensionPixelSize(R.dimen.custom_dlg_title_bar_padding);
		this.content.setPadding(padding_left_right, 0, padding_left_right, 0);
		LinearLayout.LayoutParams contentParam = new LinearLayout.LayoutParams(LayoutParams.FILL_PARENT,
				LayoutParams.WRAP_CONTENT);
		this.linearLayout.addView(this.content, contentParam);
		this.titleText = new TextView(context);
		this.titleText.setTextSize(TypedValue.COMPLEX_UNIT_PX, resources.getDimensionPixelSize(R.dimen.custom_dlg_title_text_size));
		RelativeLayout.LayoutParams titleParam = new RelativeLayout.LayoutParams(LayoutParams.WRAP_CONTENT,
				LayoutParams.WRAP_CONTENT);
		titleParam.addRule(RelativeLayout.CENTER_VERTICAL);
		this.content.addView(this.titleText, titleParam);
		
		// closeButton and titleExit are both aligned to the right edge and centered vertically, so
		// they share the same spot in the title bar.
		this.closeButton = new TextView(context);
		this.closeButton.setVisibility(View.GONE);
		RelativeLayout.LayoutParams closeParam = new RelativeLayout.LayoutParams(LayoutParams.WRAP_CONTENT,
				LayoutParams.WRAP_CONTENT);
		closeParam.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
		closeParam.addRule(RelativeLayout.CENTER_VERTICAL);
		this.content.addView(this.closeButton, closeParam);

		this.titleExit = new Button(context);
		int titleMaxWidth = resources.getDimensionPixelSize(R.dimen.custom_dlg_title_exit_size);
		// titleExit is a square whose side comes from a single dimension.
		RelativeLayout.LayoutParams exitPmr = new RelativeLayout.LayoutParams(titleMaxWidth, titleMaxWidth);
		exitPmr.addRule(RelativeLayout.CENTER_VERTICAL);
		exitPmr.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
		this.content.addView(this.titleExit, exitPmr);
		this.titleExit.setVisibility(View.GONE);
		// Hides titleExit through the same path callers use; the direct setVisibility call above
		// already did the same.
		setTitleExitVisible(false);

		//titleBar divider
		this.divider = new View(context);
		this.divider.setBackgroundDrawable(resources.getDrawable(R.drawable.titlebar_divider));
		// The divider is exactly one pixel tall and is inset by the title padding on both sides.
		LinearLayout.LayoutParams dialogParam = new LinearLayout.LayoutParams(LayoutParams.FILL_PARENT, 1);
		dialogParam.leftMargin = padding_left_right;
		dialogParam.rightMargin = padding_left_right;
		this.linearLayout.addView(this.divider, dialogParam);
		
		//the margin_top between content and title bar
		int margin_top = resources.getDimensionPixelSize(R.dimen.uma_padding_big);
		
		//content
		this.contentLinearLayout = new RelativeLayout(context);
		this.contentLinearLayout.setPadding(padding_left_right, 0, padding_left_right, 0);
		LinearLayout.LayoutParams contentLp = new LinearLayout.LayoutParams(LayoutParams.FILL_PARENT, LayoutParams.WRAP_CONTENT);
		contentLp.topMargin = margin_top;
		this.linearLayout.addView(this.contentLinearLayout, contentLp);

        //second content
        this.secondContentL = new RelativeLayout(context);
        this.secondContentL.setPadding(padding_left_right, 0, padding_left_right, 0);
        LinearLayout.LayoutParams secondContentLp = new LinearLayout.LayoutParams(LayoutParams.FILL_PARENT, LayoutParams.WRAP_CONTENT);
        secondContentLp.topMargin = margin_top;
        this.linearLayout.addView(secondContentL, secondContentLp);
        secondContentL.setVisibility(GONE);

		//button
        int dialogMinHeight = resources.getDimensionPixelSize(R.dimen.uma_dialog_btn_height_min);
        int btnMinWidth = resources.getDimensionPixelSize(R.dimen.uma_dialog_btn_width_min);
		int btnPadding = resources.getDimensionPixelSize(R.dimen.uma_padding);
		this.linearLayoutButtom = new RelativeLayout(context);
		this.linearLayoutButtom.setPadding(padding_left_right, 0, padding_left_right, padding_left_right);
		// The button bar has a fixed height from resources; each button gets its own fixed height,
		// btnheight.
		contentParam = new LinearLayout.LayoutParams(LayoutParams.FILL_PARENT,
				resources.getDimensionPixelSize(R.dimen.custom_dlg_button_bar_height));
		contentParam.topMargin = margin_top;
		this.linearLayout.addView(this.linearLayoutButtom, contentParam);
		int btnheight = resources.getDimensionPixelSize(R.dimen.custom_dlg_button_height);
		//last one button
		this.okBtn = new TextView(context);
		okBtn.setGravity(Gravity.CENTER);
		// okBtn needs an id because cancelBtn is positioned LEFT_OF it; without the id that rule
		// would have no anchor.
		okBtn.setId(R.id.custom_dialog_last_btn);
		okBtn.setPadding(btnPadding, 0, btnPadding, 0);
		okBtn.setMinHeight(dialogMinHeight);
		okBtn.setSingleLine(true);
		okBtn.setMinWidth(btnMinWidth);
		okBtn.setTextSize(TypedValue.COMPLEX_UNIT_PX, resources.getDimensionPixelSize(R.dimen.custom_dlg_title_text_size));
		this.cancelBtn = new TextView(context);
		cancelBtn.setGravity(Gravity.CENTER);
		cancelBtn.setSingleLine(true);
		cancelBtn.setPadding(btnPadding, 0, btnPadding, 0);
		cancelBtn.setMinHeight(dialogMinHeight);
		cancelBtn.setMinWidth(btnMinWidth);
		cancelBtn.setTextSize(TypedValue.COMPLEX_UNIT_PX, resources.getDimensionPixelSize(R.dimen.custom_dlg_title_text_size));

		RelativeLayout.LayoutParams okparam = new RelativeLayout.LayoutParams(LayoutParams.WRAP_CONTENT, btnheight);
		// Pinning okBtn to the right edge makes the positive button the rightmost one, with cancel
		// immediately to its left.
		okparam.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
		this.linearLayoutButtom.addView(this.okBtn, okparam);

		RelativeLayout.LayoutParams cancelbtnparam = new RelativeLayout.LayoutParams(LayoutParams.WRAP_CONTENT, btnheight);
		cancelbtnparam.addRule(RelativeLayout.LEFT_OF, this.okBtn.getId());
		this.linearLayoutButtom.addView(this.cancelBtn, cancelbtnparam);
	}

	/**
	 * Resolves the string resource and passes it to the text overload.
	 */
	public void setTitle(int resId) {
		String title = resources.getString(resId);
		setTitle(title);
	}

	public void setTitle(CharSequence title) {
		if (this.titleText != null) {
			this.titleText.setText(title);
		}
	}

	public void setTitleExitVisible(boolean visible) {
		if (this.titleExit != null) {
			this.titleExit.setVisibility(visible ? View.VISIBLE : View.GONE);
		}
	}

	public void setTitleExitClickListener(View.OnClickListener listener){
		this.titleExit.setOnClickListener(listener);
	}

	/**
	 * Changes visibility only; a click does nothing until setCloseButtonListener supplies a
	 * listener.
	 */
	public void setBtnCloseVisible(boolean visible){
		this.closeButton.setVisibility(visible ? View.VISIBLE : View.GONE);
	}

	public void setPositiveButtonText(int resId) {
		String positiveStr = resources.getString(resId);
		setPositiveButtonText(positiveStr);
	}

	public void setPositiveButtonText(CharSequence str) {
		okBtn.setText(str);
	}

	public void setPositiveButtonVisible(boolean visible) {
		okBtn.setVisibility(visible ? View.VISIBLE : View.GONE);
	}

	public void setPositiveButtonListener(View.OnClickListener listener) {
		okBtn.setOnClickListener(listener);
	}
	
	public void setCloseButtonListener(View.OnClickListener listener) {
		this.closeButton.setOnClickListener(listener);
	}

	public void setNegativeButtonVisible(boolean visible) {
		cancelBtn.setVisibility(visible ? View.VISIBLE : View.GONE);
	}

	public void setNegativeButtonText(int resId) {
		String negativeStr = context.getResources().getString(resId);
		setNegativeButtonText(negativeStr);
	}

	/**
	 * Setting the text also makes the button visible, so to keep it hidden call
	 * setNegativeButtonVisible(false) afterwards.
	 */
	public void setNegativeButtonText(CharSequence str) {
		this.cancelBtn.setText(str);
		this.cancelBtn.setVisibility(View.VISIBLE);
	}

	public void setNegativeButtonTextColor(int color) {
		cancelBtn.setTextColor(color);
	}

	public void setNegativeButtonListener(View.OnClickListener listener) {
		cancelBtn.setOnClickListener(listener);
	}

	/**
	 * Shows or hides the title bar and its divider together.
	 */
	public void setTitleVisible(boolean visible) {
		int visibility = View.VISIBLE;
		if (visible) {
			visibility = View.VISIBLE;
		} else {
			visibility = View.GONE;
		}
		this.content.setVisibility(visibility);
		this.divider.setVisibility(visibility);
	}

	/**
	 * Hides the whole button bar, including both buttons, whatever their own visibility is.
	 */
	public void setButtonsVisible(boolean visible) {
		int visibility = View.VISIBLE;
		if (visible) {
			visibility = View.VISIBLE;
		} else {
			visibility = View.GONE;
		}
		this.linearLayoutButtom.setVisibility(visibility);
	}

	public void setButtonBarBackgroundDrawable(Drawable drawable) {
		this.linearLayoutButtom.setBackgroundDrawable(drawable);
	}

	public void setTitleTextColor(int color) {
		this.titleText.setTextColor(color);
	}

	public void setNegativeButtonStyle(int textColor, Drawable ndDrawble) {
		this.cancelBtn.setBackgroundDrawable(ndDrawble);
		this.cancelBtn.setTextColor(textColor);
	}

	public void setPositiveButtonStyle(int textColor, Drawable ndDrawble) {
		this.okBtn.setBackgroundDrawable(ndDrawble);
		this.okBtn.setTextColor(textColor);
	}

	/**
	 * Applies the same drawable resource to both buttons, loading it once for each.
	 */
	public void setButtonDrawable(int drawableId) {
		this.okBtn.setBackgroundDrawable(resources.getDrawable(drawableId));
		this.cancelBtn.setBackgroundDrawable(resources.getDrawable(drawableId));
	}

	public void setDivider(int drawableId) {
		this.divider.setBackgroundDrawable(resources.getDrawable(drawableId));
	}

	/**
	 * Clears the title bar, including titleText, closeButton and titleExit. After this, setTitle,
	 * setTitleExitVisible and setBtnCloseVisible still change those removed views, but the changes
	 * do not show. null is ignored and keeps the current title bar.
	 */
	public void setTitleView(View view) {
		if (view == null) {
			return;
		}
		this.content.removeAllViews();
		// Changes the title bar's existing layout params in place; initViews has already attached
		// it, so the params exist.
		this.content.getLayoutParams().height = ViewGroup.LayoutParams.WRAP_CONTENT;

		// A view whose params are missing or of another type gets wrap-content RelativeLayout
		// params, so it can be added to this RelativeLayout.
		if (!(view.getLayoutParams() instanceof RelativeLayout.LayoutParams)) {
			view.setLayoutParams(new RelativeLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
		}

		this.content.addView(view);
	}
}
