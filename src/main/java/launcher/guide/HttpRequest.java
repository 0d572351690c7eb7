/*
 * Describes one outgoing call (method, URL, media type and a parameter map) and turns the
 * parameters into body text through a fixed pipeline: format them as key=value text or JSON,
 * optionally encrypt with a shared key, then optionally URL-encode. The nested Builder gathers
 * common device parameters and values read reflectively from getter-backed fields into one map. It
 * then creates the request and copies the formatter, module name and flags onto it. A
 * form-urlencoded media type forces URL encoding on, and the builder settles urlEncode before it
 * fetches common parameters so they are escaped the same way.
 */
package launcher.guide;

import android.text.TextUtils;

import java.io.UnsupportedEncodingException;
import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.lang.reflect.Modifier;
import java.net.URLEncoder;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import okhttp3.MediaType;

import org.json.JSONObject;

public class HttpRequest {

    /**
     * Read once when the class loads and shared by every request for encryption.
     */
    private static final String signKey = SecretKeyHolder.getKey();
    private String method;
    private String url;
    private String moduleName;
    private String formatter;
    /**
     * Separator used to split formatter into segments. It is passed to String.split, so it is
     * treated as a regular expression; the default is &.
     */
    private String regex = "&";
    private Object[] args;
    private Map<String, Object> parameters;
    private MediaType mediaType;
    private boolean encrypt;
    private boolean urlEncode;

    private HttpRequest() {
    }

    /**
     * A form-urlencoded media type turns URL encoding on here, before any setter runs.
     */
    HttpRequest(String method, String url, Map<String, Object> parameters, MediaType mediaType) {
        this.method = method;
        this.url = url;
        this.parameters = parameters;
        this.mediaType = mediaType;
        if (mediaType != null
                && "application/x-www-form-urlencoded; charset=UTF-8".equals(mediaType.toString())) {
            urlEncode = true;
        }
    }

    public String getMethod() {
        return method;
    }

    MediaType getMediaType() {
        return mediaType;
    }

    public String getUrl() {
        return url;
    }

    Map<String, Object> getParameters() {
        return parameters;
    }

    void setEncrypt(boolean encrypt) {
        this.encrypt = encrypt;
    }

    /**
     * Changes urlEncode only for non-form media types, so a form request stays encoded whatever is
     * passed. mediaType must be non-null because its text is read.
     */
    void setUrlEncode(boolean urlEncode) {
        if (!"application/x-www-form-urlencoded; charset=UTF-8".equals(mediaType.toString())
                && this.urlEncode != urlEncode) {
            this.urlEncode = urlEncode;
        }
    }

    String getModuleName() {
        return moduleName;
    }

    void setModuleName(String moduleName) {
        this.moduleName = moduleName;
    }

    /**
     * A null regex keeps the current separator. A null args array lets buildFormattedParams derive
     * the values from the parameter map.
     */
    void setFormatter(String formatter, String regex, Object... args) {
        this.formatter = formatter;
        this.args = args;
        if (regex != null && !this.regex.equals(regex)) {
            this.regex = regex;
        }
    }

    @Override
    public String toString() {
        // Calls generateParamsText, so logging a request runs the formatting, encryption and
        // encoding steps and can fill args.
        return "Request{" +
                "method='" + method + '\'' +
                ", url='" + url + '\'' +
                ", moduleName='" + moduleName + '\'' +
                ", formatter='" + formatter + '\'' +
                ", regex='" + getRegex() + '\'' +
                ", args=" + Arrays.toString(args) +
                ", parameters=" + parameters +
                ", mediaType=" + mediaType +
                ", encrypt=" + encrypt +
                ", urlEncode=" + urlEncode +
                ", generateParamsText:" + generateParamsText(mediaType.toString()) +
                '}';
    }

    public String getRegex() {
        return regex;
    }

    /**
     * Form and plain-text types get key=value text, JSON gets a JSONObject of the map, and any
     * other type yields an empty string. The result is encrypted and then URL-encoded, in that
     * order, so the escaping applies to the encrypted output. If UTF-8 encoding throws, the
     * unencoded text is returned.
     */
    String generateParamsText(String contentType) {
        String params = "";
        if ("application/x-www-form-urlencoded; charset=UTF-8".equals(contentType)
                || "application/text".equals(contentType)) {
            params = buildFormattedParams(); // "url参数"
        } else if ("application/json".equals(contentType)) {
            params = new JSONObject(this.parameters).toString(); // json对象
        }
        params = encryptIfNeeded(params);
        try {
            return encodeIfNeeded(params);
        } catch (UnsupportedEncodingException ignored) {
            return params;
        }
    }

    /**
     * Joins params as key=value pairs separated by &, after an optional pattern and with no
     * trailing separator. Example: pattern a=1 with params {b=2, c=3} gives a=1&b=2&c=3, with
     * pairs in the map's iteration order. An empty pattern adds no leading &, and a null map
     * yields an empty string whatever the pattern.
     */
    private String appendParams(String pattern, Map<String, Object> params) {
        if (params == null) return "";
        StringBuilder buffer = new StringBuilder(pattern);
        if (buffer.length() > 0) buffer.append("&");
        Iterator<Map.Entry<String, Object>> iterator = params.entrySet().iterator();
        while (iterator.hasNext()) {
            Map.Entry<String, Object> entry = iterator.next();
            buffer.append(entry.getKey());
            buffer.append("=");
            buffer.append(entry.getValue());
            if (iterator.hasNext()) buffer.append("&");
        }
        return buffer.toString();
    }

    private String buildFormattedParams() {
        if (parameters == null) return "";
        // Works on a copy, so removing matched keys below leaves the request's own map unchanged.
        Map<String, Object> params = new HashMap<>(parameters);
        if (TextUtils.isEmpty(formatter)) {
            return appendParams("", params);
        } else {
            // With no explicit args, each entry whose key equals the text before = in a formatter
            // segment supplies the value at that segment's index. The entry is then removed so it
            // is not appended again. Example: formatter a=%s&b=%s with {a=1, b=2, c=3} sets
            // args[0]=1 and args[1]=2 and leaves {c=3}, producing a=1&b=2&c=3.
            if (args == null) {
                int size = params.size();
                // An empty map returns the formatter unformatted, placeholders included.
                if (size == 0) return formatter;
                // The array is sized by the number of map entries, not segments, and is kept on
                // the instance for later calls.
                args = new Object[size];
                String[] names = formatter.split(regex);
                for (Iterator<Map.Entry<String, Object>> i = params.entrySet().iterator(); i.hasNext(); ) {
                    Map.Entry<String, Object> entry = i.next();
                    String key = entry.getKey();
                    for (int index = 0; index < names.length; index++) {
                        final String name = names[index];
                        if (name != null && key.equals(name.split("=")[0])) {
                            args[index] = entry.getValue();
                            i.remove();
                        }
                    }
                }
            }
            String pattern = String.format(formatter, args);
            // Entries the formatter did not consume are appended after the formatted text.
            return params.size() > 0 ? appendParams(pattern, params) : pattern;
        }
    }

    /**
     * Encrypts non-empty text with the shared key, then applies CommonUtils.encode. Empty or null
     * text, or a disabled flag, passes through unchanged.
     */
    private String encryptIfNeeded(String src) {
        if (encrypt && !TextUtils.isEmpty(src)) {
            return CommonUtils.encode(CommonUtils.encrypt(src, signKey));
        } else {
            return src;
        }
    }

    /**
     * URL-encodes non-empty text as UTF-8 only when urlEncode is set.
     */
    private String encodeIfNeeded(String src) throws UnsupportedEncodingException {
        if (urlEncode && !TextUtils.isEmpty(src)) {
            return URLEncoder.encode(src, "UTF-8");
        } else {
            return src;
        }
    }

    /**
     * Builds an {@link HttpRequest}, collecting common and reflected parameters.
     */
    public static class Builder {
        private String method;
        private String url;

        private String moduleName;
        private String formatter;
        private String regex;
        private Object[] args;
        private MediaType mediaType;
        private Map<String,Object> params = new HashMap<>();
        /**
         * Encryption is on unless changed.
         */
        private boolean encrypt = true;
        /**
         * MIN_VALUE marks that no common parameters are wanted. Any other value is used as an
         * index into RequestParamBuilder's key lists, so it must be 0 to 2.
         */
        private int cacheType = Integer.MIN_VALUE;
        private Class<?> clazz;
        private Object target;
        private boolean urlEncode;

        public Builder setUrl(String url) {
            this.url = url;
            return this;
        }

        public Builder setCacheType(int cacheType) {
            this.cacheType = cacheType;
            return this;
        }

        /**
         * Defaults the media type to form-urlencoded when none was chosen, which later forces URL
         * encoding on.
         */
        public HttpRequest post() {
            method = "POST";
            if (mediaType == null) {
                mediaType = MediaType.parse("application/x-www-form-urlencoded; charset=UTF-8");
            }

            return build();
        }

        /**
         * Order matters: urlEncode is fixed first because common parameters are fetched with it.
         * Reflected fields come after common ones, so a field with the same key overwrites the
         * common value. The builder's params map itself is handed to the request.
         */
        private HttpRequest build() {
            prepareMediaType();
            addCommonParams();
            addReflectedFields();
            HttpRequest request = new HttpRequest(
                    method,
                    url,
                    params,
                    mediaType
            );
            request.setFormatter(formatter, regex, args);
            request.setModuleName(moduleName);
            request.setUrlEncode(urlEncode);
            request.setEncrypt(encrypt);
            return request;
        }

        private void prepareMediaType() {
            if (mediaType != null
                    && "application/x-www-form-urlencoded; charset=UTF-8".equals(mediaType.toString())) {
                urlEncode = true;
            }
        }

        private void addCommonParams() {
            if (cacheType == Integer.MIN_VALUE) return;
            Map<String, Object> data = RequestParamBuilder.buildParams(cacheType, urlEncode);
            params.putAll(data);
        }

        /**
         * Reads fields of target through getters declared on clazz. Only parameterless getX or isX
         * methods that are not private, protected, static, abstract, final, native or synchronized
         * qualify. The field name is the getter name without its prefix, fully lowercased, so
         * getAge maps to age but getUserId maps to userid, and a field named userId is then not
         * found. Missing fields and access failures are skipped.
         */
        private void addReflectedFields() {
            if (clazz == null) return;
            final Method[] methods = clazz.getDeclaredMethods();
            for (Method method : methods) {
                int flags = method.getModifiers();
                if (Modifier.isPrivate(flags)
                        || Modifier.isStatic(flags)
                        || Modifier.isAbstract(flags)
                        || Modifier.isFinal(flags)
                        || Modifier.isNative(flags)
                        || Modifier.isSynchronized(flags)
                        || Modifier.isProtected(flags)
                        || method.getParameterTypes().length != 0) {
                    continue;
                }
                String methodName = method.getName();
                boolean bg = methodName.startsWith("get");
                if (bg || methodName.startsWith("is")) {
                    String fieldName = methodName.replace(bg ? "get" : "is", "").toLowerCase();
                    try {
                        Field field = clazz.getDeclaredField(fieldName);
                        int access = field.getModifiers();
                        // Static, final and transient fields are not sent.
                        if (Modifier.isStatic(access)
                                || Modifier.isFinal(access)
                                || Modifier.isTransient(access)) {
                            continue;
                        }
                        String name = field.getName();
                        field.setAccessible(true);
                        Object value = field.get(target);
                        // Null values are left out of the map.
                        if (value != null) {
                            params.put(name, value);
                        }
                    } catch (NoSuchFieldException | IllegalAccessException e) {
                        // continue
                    }
                }
            }
        }
    }
}
