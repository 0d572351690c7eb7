/*
 * Resource ids of the shader sources; VideoRenderer passes the two video ids to
 * ShaderProgram.create.
 */
package launcher.guide;

public final class ShaderResources {
    public static final class ShaderIds {
        public static final int common_fragment_shader = 0x7f100176;
        public static final int common_vertex_shader = 0x7f10018e;
        public static final int video_fragment_shader = 0x7f1006ff;
        public static final int video_vertex_shader = 0x7f100701;
    }
}
