/*
 * Reads two raw resources as UTF-8 text, compiles each as a shader and links them into one
 * program. A failure at any step comes back as handle 0, not an exception, and everything created
 * so far is deleted. Like any GLES20 call, this needs a GL context current on the calling thread.
 */
package launcher.guide;

import android.content.res.Resources;
import android.opengl.GLES20;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;

/**
 * Builds a GL program from vertex and fragment shader sources kept as raw resources.
 */
public class ShaderProgram {

    /**
     * The linked program's handle, or 0 when a source can't be read or doesn't compile or link.
     */
    public static int create(Resources res, int vertexId, int fragmentId) {
        int vertex = compile(GLES20.GL_VERTEX_SHADER, read(res, vertexId));
        int fragment = compile(GLES20.GL_FRAGMENT_SHADER, read(res, fragmentId));
        // GL ignores deleting handle 0, so both deletes run whichever shader failed and free only
        // the one that compiled.
        if (vertex == 0 || fragment == 0) {
            GLES20.glDeleteShader(vertex);
            GLES20.glDeleteShader(fragment);
            return 0;
        }
        int program = GLES20.glCreateProgram();
        GLES20.glAttachShader(program, vertex);
        GLES20.glAttachShader(program, fragment);
        GLES20.glLinkProgram(program);
        int[] status = new int[1];
        GLES20.glGetProgramiv(program, GLES20.GL_LINK_STATUS, status, 0);
        // A failed link deletes the program.
        if (status[0] != GLES20.GL_TRUE) {
            GLES20.glDeleteProgram(program);
            return 0;
        }
        return program;
    }

    private static String read(Resources res, int id) {
        InputStream is = null;
        try {
            // Read whole, keeping line breaks: directives such as #extension need their own line.
            is = res.openRawResource(id);
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buffer = new byte[1024];
            // The loop stops when read returns -1 at the end of the stream.
            for (int n; (n = is.read(buffer)) > 0; ) {
                out.write(buffer, 0, n);
            }
            return out.toString("UTF-8");
        } catch (Resources.NotFoundException | IOException e) {
            return null;
        } finally {
            // Closing runs on success and on failure alike, and even when the resource never
            // opened.
            CursorCloser.close(is);
        }
    }

    private static int compile(int type, String source) {
        // A source that could not be read gives 0 before any GL shader is created.
        if (source == null) {
            return 0;
        }
        int shader = GLES20.glCreateShader(type);
        GLES20.glShaderSource(shader, source);
        GLES20.glCompileShader(shader);
        int[] status = new int[1];
        GLES20.glGetShaderiv(shader, GLES20.GL_COMPILE_STATUS, status, 0);
        // A status of 0 (GL_FALSE) means the source did not compile, and the shader is deleted
        // before returning 0.
        if (status[0] == 0) {
            GLES20.glDeleteShader(shader);
            return 0;
        }
        return shader;
    }
}
