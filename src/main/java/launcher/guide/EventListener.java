package launcher.guide;

import android.os.Bundle;

/**
 * 
 * @ClassName EventListener
 * @Description 事件监听接口
 */

public interface EventListener {
	/**
	 * 触发事件
	 * 
	 * @param eventId 事件ID
	 * @param params
	 */
	void onEvent(int eventId, Bundle params);
}
