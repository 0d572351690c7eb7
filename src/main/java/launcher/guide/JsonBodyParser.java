/*
 * Reads the whole response body as a string and maps it onto the given class through JsonMapper. A
 * read or mapping failure prints a stack trace and yields null, so callers must handle a null
 * result.
 */
package launcher.guide;

import java.io.IOException;

import okhttp3.Response;

/**
 * JSON to Java Bean
 */

class JsonBodyParser<T> implements ResponseParser<T> {
    private Class<T> clazz;

    JsonBodyParser(Class<T> clazz) {
        this.clazz = clazz;
    }

    @Override
    public T parse(Response response) {
        try {
            return JsonMapper.fromJson(response.body().string(), clazz);
        } catch (IOException e) {
            e.printStackTrace();
        } catch (JsonMappingException mappingException) {
            mappingException.printStackTrace();
        }
        return null;
    }
}
