package launcher.guide;

import android.animation.Animator;
import android.app.Dialog;

/**
 * 工具类，用于清除 {@link Dialog} 和 {@link Animator} 传递进来的监听对象
 */
public class ViewReleaseUtils {
	/**
	 * 清理 Dialog 的监听对象，并隐藏 {@link Dialog} 对象
	 */
	public static final void dismissDialog(Dialog dialog) {
		if (dialog != null) {
			if (dialog.isShowing()) {
				DialogUtils.dismiss(dialog);
			}
			// Listeners are cleared whether or not the dialog was showing.
			dialog.setOnDismissListener(null);
			dialog.setOnShowListener(null);
			dialog.setOnKeyListener(null);
			dialog.setOnCancelListener(null);
		}
	}

	/**
	 * 取消正在运行的 Animator 并清理它的监听对象
	 */
	public static final void cancelAnimator(Animator animator) {
		if (animator != null) {
			if (animator.isRunning()) {
				// Cancelling before removeAllListeners lets listeners still receive the cancel
				// callbacks.
				animator.cancel();
			}
			animator.removeAllListeners();
		}
	}
}
