/*
 * Plays a looping, muted video through MediaPlayer into a SurfaceTexture and draws it with GLES20
 * as a quad that covers the view. The constructor fills the vertex buffers and chooses the data
 * source. onSurfaceCreated, on the GL thread, builds the shaders, texture and surface, then starts
 * an asynchronous prepare. onPrepared starts playback if setPlaying(true) came first. Each new
 * frame calls onFrameAvailable, and onDrawFrame latches it. updateMatrix recomputes the aspect
 * crop whenever the surface or the video size changes.
 */
package launcher.guide;

import android.content.Context;
import android.content.res.AssetFileDescriptor;
import android.content.res.Resources;
import android.graphics.SurfaceTexture;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.net.Uri;
import android.opengl.GLES11Ext;
import android.opengl.GLES20;
import android.opengl.GLSurfaceView;
import android.opengl.Matrix;
import android.text.TextUtils;
import android.view.Surface;

import java.io.File;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.FloatBuffer;

import javax.microedition.khronos.egl.EGLConfig;
import javax.microedition.khronos.opengles.GL10;

public class VideoRenderer implements SurfaceTexture.OnFrameAvailableListener, MediaPlayer.OnVideoSizeChangedListener,
        GLSurfaceView.Renderer {

    /**
     * Four corners in triangle-strip order, bottom-right, bottom-left, top-right, top-left, at z
     * 0, spanning clip space.
     */
    private static final float[] VERTEX_COORDS = {
            1.0f, -1.0f, 0, -1.0f, -1.0f, 0, 1.0f, 1.0f, 0, -1.0f, 1.0f, 0,};
    /**
     * Texture (s, t) for the same four corners: (1,0), (0,0), (1,1), (0,1).
     */
    private static final float[] TEXTURE_COORDS = {1.0f, 0, 0, 0, 1.0f, 1.0f, 0, 1.0f};
    /**
     * Stays all zero until updateMatrix has both the surface size and the video size.
     */
    private final float[] mvpMatrix = new float[16];
    private VideoCallback callback;
    private FrameListener listener;
    private MediaPlayer mediaPlayer;
    private FloatBuffer vertexBuffer;
    private FloatBuffer texCoordBuffer;
    /**
     * True only after MediaPlayer reports prepared; start and pause are guarded by it because
     * calling them earlier is an illegal state.
     */
    private boolean prepared = false;
    private int mvpMatrixHandle;
    private float[] stMatrix = new float[16];
    private int stMatrixHandle;
    private int textureHandle;
    private int texCoordHandle;
    private int positionHandle;
    private int textureId;
    private SurfaceTexture surfaceTexture;
    private Context context;
    private int surfaceWidth;
    private int surfaceHeight;
    private int videoWidth;
    private int videoHeight;
    private int frameCount;
    /**
     * The requested state, kept so that playback can start once prepare finishes.
     */
    private boolean playing;

    public VideoRenderer(Context context, VideoCallback callback) {
        this.callback = callback;
        this.context = context;
        setupBuffers();
        setupMediaPlayer();
    }

    private void setupMediaPlayer() {
        mediaPlayer = new MediaPlayer();
        mediaPlayer.reset();

        VideoSource videoSource = VideoSource.getInstance();
        String videoFileDir = videoSource.getPath();
        Uri videoUri = videoSource.getUri();

        try {
            // Source priority: the Uri, then the file "live_wallpaper_video" in the path, then the
            // asset "live_wallpaper_video.mp4". When the path is set but the file is missing, no
            // source is set here and the asset is not tried.
            if (videoUri != null) {
                mediaPlayer.setDataSource(context, videoUri);
            } else if (!TextUtils.isEmpty(videoFileDir)) {
                File videoFile = new File(videoFileDir, "live_wallpaper_video");
                if (videoFile.exists() && videoFile.isFile()) {
                    mediaPlayer.setDataSource(videoFile.getAbsolutePath());
                }
            } else {
                AssetFileDescriptor descriptor = context.getAssets().openFd("live_wallpaper_video.mp4");
                try {
                    mediaPlayer.setDataSource(descriptor.getFileDescriptor(), descriptor.getStartOffset(),
                            descriptor.getLength());
                } finally {
                    // setDataSource with a descriptor lets the caller close it once the call
                    // returns.
                    descriptor.close();
                }
            }
        } catch (Exception e) {
            // A failure reports onError, but setup still continues below.
            if (callback != null) {
                callback.onError();
            }
        }


        mediaPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);
        mediaPlayer.setLooping(true);
        // Volume 0 on both channels keeps playback silent.
        mediaPlayer.setVolume(0, 0);
        mediaPlayer.setOnVideoSizeChangedListener(this);
    }

    private void setupBuffers() {

        // The size is 4 bytes per float in a direct native-order buffer for GL. position(0)
        // rewinds after put, because glVertexAttribPointer reads from the current position.
        vertexBuffer = ByteBuffer.allocateDirect(VERTEX_COORDS.length * 4).order(ByteOrder.nativeOrder()).asFloatBuffer()
                .put(VERTEX_COORDS);
        vertexBuffer.position(0);


        texCoordBuffer = ByteBuffer.allocateDirect(TEXTURE_COORDS.length * 4).order(ByteOrder.nativeOrder())
                .asFloatBuffer().put(TEXTURE_COORDS);
        texCoordBuffer.position(0);
    }

    /**
     * Needs a current GL context, so it runs from onSurfaceCreated.
     */
    private void setupShaders() {
        Resources res = context.getResources();
        final int handle = ShaderProgram.create(res, ShaderResources.ShaderIds.video_vertex_shader,
                ShaderResources.ShaderIds.video_fragment_shader);
        positionHandle = GLES20.glGetAttribLocation(handle, "aPosition");
        mvpMatrixHandle = GLES20.glGetUniformLocation(handle, "uMVPMatrix");
        stMatrixHandle = GLES20.glGetUniformLocation(handle, "uSTMatrix");
        textureHandle = GLES20.glGetUniformLocation(handle, "uTexture");
        texCoordHandle = GLES20.glGetAttribLocation(handle, "aTexcoord");

        GLES20.glUseProgram(handle);
    }


    private void playIfReady() {
        if (prepared && !mediaPlayer.isPlaying()) {
            mediaPlayer.start();
        }
    }


    private void pauseIfPlaying() {
        if (prepared && mediaPlayer.isPlaying()) {
            mediaPlayer.pause();
        }
    }

    private void updateMatrix() {
        // All four sizes are 0 until onSurfaceChanged and onVideoSizeChanged have run. The early
        // return also avoids a division by zero.
        if (surfaceWidth == 0 || surfaceHeight == 0 || videoWidth == 0 || videoHeight == 0) {
            return;
        }

        float viewRatio = (float) surfaceWidth / (float) surfaceHeight;
        float videoRatio = (float) videoWidth / (float) videoHeight;
        // Crops to fill. For a 1080x1920 view (0.5625) and 1920x1080 video (1.778), the else
        // branch uses x range ±0.316. The quad is stretched 3.16 times horizontally to about
        // 3413x1920 px, which keeps the 1.778 ratio, fills the height and overflows the width.
        if (videoRatio <= viewRatio) {
            Matrix.orthoM(mvpMatrix, 0, -1.0f, 1.0f, -videoRatio / viewRatio, videoRatio / viewRatio, -1.0f, 1.0f);
        } else {
            Matrix.orthoM(mvpMatrix, 0, -viewRatio / videoRatio, viewRatio / videoRatio, -1.0f, 1.0f, -1.0f, 1.0f);
        }
    }

    public void release() {
        mediaPlayer.stop();
        mediaPlayer.reset();
        mediaPlayer.release();
        mediaPlayer = null;
        // With prepared false, later setPlaying calls skip the nulled player.
        prepared = false;

        GLES20.glBindTexture(GLES11Ext.GL_TEXTURE_EXTERNAL_OES, 0);
    }


    public void setListener(FrameListener listener) {
        this.listener = listener;
    }


    public void setPlaying(boolean playing) {
        // Stored before acting, so that an onPrepared that arrives later can still honour it.
        this.playing = playing;

        if (playing) {
            playIfReady();
        } else {
            pauseIfPlaying();
        }
    }

    @Override
    public void onDrawFrame(GL10 gl) {
        GLES20.glClear(GLES20.GL_COLOR_BUFFER_BIT | GLES20.GL_DEPTH_BUFFER_BIT);

        synchronized (this) {
            // updateTexImage latches the newest video frame into textureId on this GL thread;
            // getTransformMatrix fetches that frame's texture transform.
            surfaceTexture.updateTexImage();
            surfaceTexture.getTransformMatrix(stMatrix);
        }

        GLES20.glEnableVertexAttribArray(positionHandle);
        GLES20.glEnableVertexAttribArray(texCoordHandle);
        // Three floats of position and two of texture per vertex, tightly packed (stride 0).
        GLES20.glVertexAttribPointer(positionHandle, 3, GLES20.GL_FLOAT, false, 0, vertexBuffer);
        GLES20.glVertexAttribPointer(texCoordHandle, 2, GLES20.GL_FLOAT, false, 0, texCoordBuffer);

        GLES20.glUniformMatrix4fv(mvpMatrixHandle, 1, false, mvpMatrix, 0);
        GLES20.glUniformMatrix4fv(stMatrixHandle, 1, false, stMatrix, 0);

        // The sampler reads texture unit 0, where the external texture is bound next.
        GLES20.glUniform1i(textureHandle, 0);
        GLES20.glBindTexture(GLES11Ext.GL_TEXTURE_EXTERNAL_OES, textureId);
        // 12 / 3 = 4 vertices, drawn as a two-triangle strip.
        GLES20.glDrawArrays(GLES20.GL_TRIANGLE_STRIP, 0, VERTEX_COORDS.length / 3);

        GLES20.glDisableVertexAttribArray(positionHandle);
        GLES20.glDisableVertexAttribArray(texCoordHandle);
    }


    @Override
    public void onFrameAvailable(SurfaceTexture st) {
        // Frames 1 and 2 only advance the count. On the third frame, when frameCount is 2,
        // onPrepared is sent once. After that the count stays at 3.
        if (frameCount < 3) {
            if (frameCount == 2 && callback != null) {
                callback.onPrepared();
            }

            frameCount++;
        }

        if (listener != null) {
            listener.onFrame();
        }
    }

    @Override
    public void onSurfaceChanged(GL10 gl, int width, int height) {
        surfaceWidth = width;
        surfaceHeight = height;
        GLES20.glViewport(0, 0, width, height);
        updateMatrix();
    }

    @Override
    public void onSurfaceCreated(GL10 gl, EGLConfig config) {
        setupShaders();

        // The old SurfaceTexture, from an earlier context, is released only after the player has
        // switched to the new surface.
        SurfaceTexture previous = surfaceTexture;
        textureId = TextureFactory.createTexture();
        surfaceTexture = new SurfaceTexture(textureId);
        surfaceTexture.setOnFrameAvailableListener(this);

        Surface surface = new Surface(surfaceTexture);

        mediaPlayer.setSurface(surface);
        // Only this local Surface handle is released; the player was handed the surface before
        // this.
        surface.release();
        if (previous != null) {
            previous.release();
        }

        try {
            // prepareAsync throws IllegalStateException when the player is in the wrong state. It
            // is ignored so that the surface switch still completes.
            mediaPlayer.prepareAsync();
        } catch (Exception ignored) {
        }

        mediaPlayer.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
            @Override
            public void onPrepared(MediaPlayer mp) {
                prepared = true;
                // Starts only if setPlaying(true) arrived before prepare finished; otherwise a
                // later setPlaying starts playback.
                if (playing) {
                    mediaPlayer.start();
                }
            }
        });

        mediaPlayer.setOnErrorListener(new MediaPlayer.OnErrorListener() {
            @Override
            public boolean onError(MediaPlayer mp, int what, int extra) {
                if (callback != null) {
                    callback.onError();
                }

                // Returning false marks the error as unhandled. MediaPlayer then calls any
                // OnCompletionListener, though none is set here.
                return false;
            }
        });
    }

    @Override
    public void onVideoSizeChanged(MediaPlayer mp, int width, int height) {
        videoWidth = width;
        videoHeight = height;
        // Recomputes the crop for the new video ratio; it waits while the surface size is still
        // unknown.
        updateMatrix();
    }
}
