/*
 * Queries system state through hidden platform APIs. A static block looks up SystemProperties.get
 * by reflection once, and getSystemProperty falls back to a given default whenever that lookup or
 * call fails. hasAppOpPermission reflectively calls AppOpsManager.checkOp through ReflectUtils to
 * learn whether an app op is allowed for this package.
 */
package launcher.guide;

import android.annotation.TargetApi;
import android.app.AppOpsManager;
import android.content.Context;
import android.os.Binder;
import android.os.Build;
import android.text.TextUtils;

import java.lang.reflect.Method;

/**
 * 权限查询
 */
public class PermissionChecker {

    private static Method systemPropertyGetter = null;

    static {
        try {
            // If the lookup fails, the field stays null and every getSystemProperty call returns
            // its default.
            systemPropertyGetter = Class.forName("android.os.SystemProperties").getDeclaredMethod("get", String.class, String.class);
            systemPropertyGetter.setAccessible(true);
        } catch (Exception e) {
        }
    }

    /**
     * 获取系统配置属性
     *
     * @return 属性值
     */
    public static String getSystemProperty(String key, String defaultProperty) {
        String property = null;
        if (systemPropertyGetter != null) {
            try {
                // Null is passed as the hidden method's own default, so a null return can be
                // replaced by defaultProperty. Any reflection failure also yields defaultProperty.
                property = (String) systemPropertyGetter.invoke(null, key, null);
                if (property == null) {
                    property = defaultProperty;
                }
            } catch (Exception e) {
                property = defaultProperty;
            }
        } else {
            property = defaultProperty;
        }
        return property;
    }

    /**
     * The result is true for MODE_ALLOWED. MODE_DEFAULT counts as allowed only above API 22. Any
     * other mode, an empty package name, a missing checkOp method, or an exception gives false.
     */
    @TargetApi(Build.VERSION_CODES.KITKAT) public static boolean hasAppOpPermission(Context context, int op) {
        boolean result = false;
        Method checkPermission = ReflectUtils.findDeclaredMethod(AppOpsManager.class, "checkOp", int.class, int.class, String.class);
        if (checkPermission != null) {
            try {
                String packageName = context.getPackageName();
                if (!TextUtils.isEmpty(packageName)) {
                    AppOpsManager appOpsManager = (AppOpsManager) context.getSystemService(Context.APP_OPS_SERVICE);
                    Integer ret =
                            (Integer) ReflectUtils.invokeMethod(appOpsManager, checkPermission, op, Binder.getCallingUid(),
                                    context.getPackageName());
                    // invokeMethod returns null when the call fails, and comparing a null Integer
                    // with an int unboxes it and throws. That exception is caught, so the result
                    // becomes false.
                    result = ret == AppOpsManager.MODE_ALLOWED;
                    if (!result && ret == AppOpsManager.MODE_DEFAULT) {
                        result = Build.VERSION.SDK_INT > Build.VERSION_CODES.LOLLIPOP_MR1;
                    }
                }
            } catch (Exception e) {
                result = false;
            }
        }
        return result;
    }

}
