package launcher.guide;

import android.app.Activity;
import android.os.IBinder;

import java.lang.reflect.Method;

public class ReflectUtils {
    private static final String TAG = "asz";

    /**
     * 反射，通过名称获取方法
     *
     * @param clazz Class对象
     * @param name 方法名称
     * @param parameterTypes 参数类型列表
     * @return 若成功则对应的方法，失败为null
     */
    public static Method findDeclaredMethod(Class<?> clazz, String name, Class<?>... parameterTypes) {
        // Finds only methods declared by clazz itself, not inherited ones. Any failure returns
        // null.
        try {
            if (parameterTypes == null) {
                return clazz.getDeclaredMethod(name);
            }
            return clazz.getDeclaredMethod(name, parameterTypes);
        } catch (Exception e) {
            return null;
        }
    }

    /**
     * 反射，调用目标对象方法
     *
     * @param receiver 调用对象
     * @param method 方法对象
     * @param args 参数对象
     * @return 调用结果
     */

    public static Object invokeMethod(final Object receiver, final Method method, final Object... args) {
        // Returns null both when the call fails and when the method returns null or is void.
        Object result = null;
        try {
            // Access is opened only for this call and reset after the call completes normally.
            boolean isAccessible = method.isAccessible();
            if (!isAccessible) {
                method.setAccessible(true);
            }
            result = method.invoke(receiver, args);
            if (!isAccessible) {
                method.setAccessible(false);
            }
        } catch (Exception e) {
        }
        return result;
    }

    /**
     * Used by ScreenUtils2 on releases before 4.2, which have no real display metrics.
     */
    public static final NavigationBarChecker navigationBarChecker = new NavigationBarChecker();

    public static class NavigationBarChecker {
        /**
         * Asks the window manager service (IWindowManager.hasNavigationBar) whether the device has
         * a navigation bar. Throws when the hidden API is not there.
         */
        public boolean hasNavigationBar(Activity activity) throws Exception {
            Object binder = Class.forName("android.os.ServiceManager")
                    .getMethod("getService", String.class).invoke(null, Activity.WINDOW_SERVICE);
            Object windowManager = Class.forName("android.view.IWindowManager$Stub")
                    .getMethod("asInterface", IBinder.class).invoke(null, binder);
            return (Boolean) windowManager.getClass().getMethod("hasNavigationBar").invoke(windowManager);
        }
    }
}
