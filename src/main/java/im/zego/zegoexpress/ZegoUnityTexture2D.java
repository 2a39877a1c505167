package im.zego.zegoexpress;

import android.content.Context;
import android.opengl.GLES20;
import android.opengl.GLES30;
import android.util.Log;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.FloatBuffer;
import java.nio.ShortBuffer;

/**
 * A GL_TEXTURE_2D of the given size drawn as a full quad. glVersion 0 draws with GLES2 from
 * client-side buffers, 1 with GLES3, whose vertex shader builds the quad from gl_VertexID.
 */
public class ZegoUnityTexture2D {
    private static final String TAG = "ZegoUnityTexture2D";

    private static final String VERTEX_SHADER_STRING =
            "attribute vec4 in_pos;\n" +
                    "attribute vec4 in_tc;\n" +
                    "uniform mat4 texMatrix;\n" +
                    "varying vec2 interp_tc;\n" +
                    "\n" +
                    "void main() {\n" +
                    "  gl_Position = in_pos;\n" +
                    "  interp_tc = (texMatrix * in_tc).xy;\n" +
                    "}\n";

    private static final String FRAGMENT_SHADER_STRING =
            "precision mediump float;\n" +
                    "varying vec2 interp_tc;\n" +
                    "\n" +
                    "uniform sampler2D tex;\n" +
                    "\n" +
                    "void main() {\n" +
                    "  gl_FragColor = texture2D(tex, interp_tc);\n" +
                    "}\n";

    // Vertex i of the quad has texture coordinate tc and position tc * 2 - 1, as in initBuffers.
    private static final String VERTEX_SHADER_STRING_ES3 =
            "#version 300 es\n" +
                    "uniform mat4 texMatrix;\n" +
                    "out vec2 interp_tc;\n" +
                    "\n" +
                    "void main() {\n" +
                    "  vec2 tc = vec2(float(gl_VertexID == 1 || gl_VertexID == 2), float(gl_VertexID >= 2));\n" +
                    "  gl_Position = vec4(tc * 2.0 - 1.0, 0.0, 1.0);\n" +
                    "  interp_tc = (texMatrix * vec4(tc, 0.0, 1.0)).xy;\n" +
                    "}\n";

    private static final String FRAGMENT_SHADER_STRING_ES3 =
            "#version 300 es\n" +
                    "precision mediump float;\n" +
                    "out vec4 fragColor;\n" +
                    "in vec2 interp_tc;\n" +
                    "\n" +
                    "uniform sampler2D tex;\n" +
                    "\n" +
                    "void main() {\n" +
                    "  fragColor = texture(tex, interp_tc);\n" +
                    "}\n";

    protected Context context;
    protected int width;
    protected int height;
    protected int glVersion;
    protected int mTextureID;
    protected int program;
    protected int vertexArray;
    protected int vertexBufferObject;
    protected String vertexShaderSource;
    protected String fragmentShaderSource;

    protected FloatBuffer positionBuffer;
    protected FloatBuffer textureCoordBuffer;
    protected short[] drawOrder = {0, 1, 2, 0, 2, 3};
    protected ShortBuffer indexBuffer;

    /**
     * Stores the arguments. A subclass builds its own buffers, program and texture; this class
     * builds them here when it is not subclassed.
     */
    public ZegoUnityTexture2D(Context context, int width, int height, int glVersion) {
        this.context = context;
        this.width = width;
        this.height = height;
        this.glVersion = glVersion;
        if (getClass() != ZegoUnityTexture2D.class) {
            return;
        }
        initBuffers();
        initShaderSources();
        createProgram();

        int[] textures = new int[1];
        GLES20.glGenTextures(1, textures, 0);
        mTextureID = textures[0];
        GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, mTextureID);
        GLES20.glTexImage2D(GLES20.GL_TEXTURE_2D, 0, GLES20.GL_RGBA, width, height, 0, GLES20.GL_RGBA,
                GLES20.GL_UNSIGNED_BYTE, null);
        GLES20.glTexParameteri(GLES20.GL_TEXTURE_2D, GLES20.GL_TEXTURE_MIN_FILTER, GLES20.GL_LINEAR);
        GLES20.glTexParameteri(GLES20.GL_TEXTURE_2D, GLES20.GL_TEXTURE_MAG_FILTER, GLES20.GL_LINEAR);
        GLES20.glTexParameteri(GLES20.GL_TEXTURE_2D, GLES20.GL_TEXTURE_WRAP_S, GLES20.GL_CLAMP_TO_EDGE);
        GLES20.glTexParameteri(GLES20.GL_TEXTURE_2D, GLES20.GL_TEXTURE_WRAP_T, GLES20.GL_CLAMP_TO_EDGE);
        GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, 0);
        if (glVersion == 1) {
            ZegoUnityUtils.checkGlErrorES3("create texture");
        } else {
            ZegoUnityUtils.checkGlError("create texture");
        }
    }

    public int getTextureID() {
        return mTextureID;
    }

    /**
     * The quad: positions (-1,-1), (1,-1), (1,1), (-1,1) as vec3, texture coordinates (0,0),
     * (1,0), (1,1), (0,1), and two triangles. All buffers are direct, in native order.
     */
    protected void initBuffers() {
        float[] positions = {-1f, -1f, 0f, 1f, -1f, 0f, 1f, 1f, 0f, -1f, 1f, 0f};
        float[] textureCoords = {0f, 0f, 1f, 0f, 1f, 1f, 0f, 1f};

        positionBuffer = ByteBuffer.allocateDirect(positions.length * 4).order(ByteOrder.nativeOrder()).asFloatBuffer();
        positionBuffer.put(positions).position(0);

        textureCoordBuffer = ByteBuffer.allocateDirect(textureCoords.length * 4).order(ByteOrder.nativeOrder()).asFloatBuffer();
        textureCoordBuffer.put(textureCoords).position(0);

        indexBuffer = ByteBuffer.allocateDirect(drawOrder.length * 2).order(ByteOrder.nativeOrder()).asShortBuffer();
        indexBuffer.put(drawOrder).position(0);
    }

    /**
     * GLSL ES 3.00 sources for glVersion 1, GLSL ES 1.00 otherwise.
     */
    public void initShaderSources() {
        if (glVersion == 1) {
            vertexShaderSource = VERTEX_SHADER_STRING_ES3;
            fragmentShaderSource = FRAGMENT_SHADER_STRING_ES3;
        } else {
            vertexShaderSource = VERTEX_SHADER_STRING;
            fragmentShaderSource = FRAGMENT_SHADER_STRING;
        }
    }

    /**
     * Compiles both sources and links them into program; failures are logged.
     */
    protected void createProgram() {
        int[] types = {GLES20.GL_VERTEX_SHADER, GLES20.GL_FRAGMENT_SHADER};
        String[] sources = {vertexShaderSource, fragmentShaderSource};
        int[] status = new int[1];

        program = GLES20.glCreateProgram();
        for (int i = 0; i < types.length; i++) {
            int shader = GLES20.glCreateShader(types[i]);
            GLES20.glShaderSource(shader, sources[i]);
            GLES20.glCompileShader(shader);
            GLES20.glGetShaderiv(shader, GLES20.GL_COMPILE_STATUS, status, 0);
            if (status[0] != GLES20.GL_TRUE) {
                Log.e(TAG, "compile shader failed: " + GLES20.glGetShaderInfoLog(shader));
            }
            GLES20.glAttachShader(program, shader);
            // The shader is freed with the program.
            GLES20.glDeleteShader(shader);
        }
        GLES20.glLinkProgram(program);
        GLES20.glGetProgramiv(program, GLES20.GL_LINK_STATUS, status, 0);
        if (status[0] != GLES20.GL_TRUE) {
            Log.e(TAG, "link program failed: " + GLES20.glGetProgramInfoLog(program));
        }
        if (glVersion == 1) {
            ZegoUnityUtils.checkGlErrorES3("createProgram");
        } else {
            ZegoUnityUtils.checkGlError("createProgram");
        }
    }

    public void destory() {
        if (mTextureID != 0) {
            GLES20.glDeleteTextures(1, new int[]{mTextureID}, 0);
            mTextureID = 0;
        }
        if (program != 0) {
            GLES20.glDeleteProgram(program);
            program = 0;
        }
    }

    /**
     * GLES2 path: clears to opaque black and draws the texture over the quad. matrix is the
     * column-major texture matrix, at least 16 floats.
     */
    public void draw(float[] matrix) {
        GLES20.glUseProgram(program);
        GLES20.glClearColor(0.0f, 0.0f, 0.0f, 1.0f);
        GLES20.glClear(GLES20.GL_COLOR_BUFFER_BIT | GLES20.GL_DEPTH_BUFFER_BIT);

        // use client-side arrays
        GLES20.glBindBuffer(GLES20.GL_ELEMENT_ARRAY_BUFFER, 0);
        GLES20.glBindBuffer(GLES20.GL_ARRAY_BUFFER, 0);

        GLES20.glActiveTexture(GLES20.GL_TEXTURE0);
        GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, mTextureID);

        int positionLoc = GLES20.glGetAttribLocation(program, "in_pos");
        GLES20.glEnableVertexAttribArray(positionLoc);
        GLES20.glVertexAttribPointer(positionLoc, 3, GLES20.GL_FLOAT, false, 12, positionBuffer);

        int textureCoordLoc = GLES20.glGetAttribLocation(program, "in_tc");
        GLES20.glEnableVertexAttribArray(textureCoordLoc);
        GLES20.glVertexAttribPointer(textureCoordLoc, 2, GLES20.GL_FLOAT, false, 0, textureCoordBuffer);

        GLES20.glUniform1i(GLES20.glGetUniformLocation(program, "tex"), 0);
        GLES20.glUniformMatrix4fv(GLES20.glGetUniformLocation(program, "texMatrix"), 1, false, matrix, 0);

        GLES20.glDrawElements(GLES20.GL_TRIANGLES, drawOrder.length, GLES20.GL_UNSIGNED_SHORT, indexBuffer);
        ZegoUnityUtils.checkGlError("draw");
        GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, 0);
    }

    /**
     * GLES3 path: as draw, with no vertex attributes; the indices are the gl_VertexID values.
     */
    public void drawES3(float[] matrix) {
        GLES20.glUseProgram(program);
        GLES20.glClearColor(0.0f, 0.0f, 0.0f, 1.0f);
        GLES20.glClear(GLES20.GL_COLOR_BUFFER_BIT | GLES20.GL_DEPTH_BUFFER_BIT);

        // use a client-side index array
        GLES20.glBindBuffer(GLES20.GL_ELEMENT_ARRAY_BUFFER, 0);

        GLES20.glActiveTexture(GLES20.GL_TEXTURE0);
        GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, mTextureID);

        GLES20.glUniform1i(GLES20.glGetUniformLocation(program, "tex"), 0);
        GLES20.glUniformMatrix4fv(GLES20.glGetUniformLocation(program, "texMatrix"), 1, false, matrix, 0);

        GLES30.glBindVertexArray(vertexArray);
        GLES20.glDrawElements(GLES20.GL_TRIANGLES, drawOrder.length, GLES20.GL_UNSIGNED_SHORT, indexBuffer);
        GLES30.glBindVertexArray(0);
        ZegoUnityUtils.checkGlErrorES3("drawES3");
        GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, 0);
    }
}
