/*
 * Draws an Android external (OES) texture into the current framebuffer. It is a GLES2 or GLES3
 * variant of the 2D texture renderer it extends, picked by glVersion, where 0 means GLES2 and 1
 * means GLES3. The constructor picks the OES fragment shader, builds the program and creates the
 * texture. For GLES3 it also creates a vertex array and an index buffer. Each frame, draw (GLES2)
 * or drawES3 (GLES3) clears the target, binds mTextureID to unit 0 and draws the index list with
 * the caller's texture matrix. destory releases what the constructor created.
 */
package im.zego.zegoexpress;

import android.content.Context;
import android.opengl.GLES11Ext;
import android.opengl.GLES20;
import android.opengl.GLES30;
import android.util.Log;

import javax.microedition.khronos.opengles.GL10;

public class ZegoUnityTextureOES extends ZegoUnityTexture2D {
    /**
     * This issues GL calls directly, so it must run with a GL context current. initShaderSources
     * runs before createProgram, so fragmentShaderSource already holds the OES shader when the
     * program is built. If glVersion is neither 0 nor 1, no texture is generated here.
     */
    public ZegoUnityTextureOES(Context context, int width, int height, int glVersion) {
        super(context, width, height, glVersion);
        Log.d(TAG, "ZegoUnityTextureOES init");
        this.context = context;
        initBuffers();
        initShaderSources();
        createProgram();

        // Both branches bind the new name to GL_TEXTURE_EXTERNAL_OES, the only target a
        // samplerExternalOES can read. The GLES3 branch differs in its error checker and in also
        // building the VAO.
        if (this.glVersion == 0) {
            int[] textures = new int[1];
            GLES20.glGenTextures(1, textures, 0);
            mTextureID = textures[0];
            GLES20.glBindTexture(GLES11Ext.GL_TEXTURE_EXTERNAL_OES, mTextureID);
            ZegoUnityUtils.checkGlError("glBindTexture mTextureID");

            // Minification takes the nearest texel, while magnification interpolates linearly.
            GLES20.glTexParameterf(GLES11Ext.GL_TEXTURE_EXTERNAL_OES, GL10.GL_TEXTURE_MIN_FILTER,
                    GL10.GL_NEAREST);
            GLES20.glTexParameterf(GLES11Ext.GL_TEXTURE_EXTERNAL_OES, GL10.GL_TEXTURE_MAG_FILTER,
                    GL10.GL_LINEAR);

            GLES20.glTexParameteri(GL10.GL_TEXTURE_2D, GL10.GL_TEXTURE_WRAP_S, GL10.GL_CLAMP_TO_EDGE);
            GLES20.glTexParameteri(GL10.GL_TEXTURE_2D, GL10.GL_TEXTURE_WRAP_T, GL10.GL_CLAMP_TO_EDGE);

            GLES20.glBindTexture(GLES11Ext.GL_TEXTURE_EXTERNAL_OES, 0);

        } else if (this.glVersion == 1) {
            int[] textures = new int[1];
            GLES20.glGenTextures(1, textures, 0);
            mTextureID = textures[0];
            GLES20.glBindTexture(GLES11Ext.GL_TEXTURE_EXTERNAL_OES, mTextureID);
            ZegoUnityUtils.checkGlErrorES3("glBindTexture mTextureID");

            GLES20.glTexParameterf(GLES11Ext.GL_TEXTURE_EXTERNAL_OES, GL10.GL_TEXTURE_MIN_FILTER,
                    GL10.GL_NEAREST);
            GLES20.glTexParameterf(GLES11Ext.GL_TEXTURE_EXTERNAL_OES, GL10.GL_TEXTURE_MAG_FILTER,
                    GL10.GL_LINEAR);

            GLES20.glTexParameteri(GL10.GL_TEXTURE_2D, GL10.GL_TEXTURE_WRAP_S, GL10.GL_CLAMP_TO_EDGE);
            GLES20.glTexParameteri(GL10.GL_TEXTURE_2D, GL10.GL_TEXTURE_WRAP_T, GL10.GL_CLAMP_TO_EDGE);

            // This is called while the OES texture is still bound. It creates the VAO and element
            // buffer that drawES3 depends on, so drawES3 works only when glVersion is 1.
            initBuffers2();

            GLES20.glBindTexture(GLES11Ext.GL_TEXTURE_EXTERNAL_OES, 0);
        }
        this.width = width;
        this.height = height;

    }


    // e.g: OES_EGL_image_external in Android
    private static final String OES_FRAGMENT_SHADER_STRING =
            "#extension GL_OES_EGL_image_external : require\n" +
                    "precision mediump float;\n" +
                    "varying vec2 interp_tc;\n" +
                    "\n" +
                    "uniform samplerExternalOES oes_tex;\n" +
                    "\n" +
                    "void main() {\n" +
                    "  gl_FragColor = texture2D(oes_tex, interp_tc);\n" +
                    "}\n";

    // e.g: OES_EGL_image_external_essl3 in Android
    private static final String OES_FRAGMENT_SHADER_STRING_ES3 =
            "#version 300 es\n" +
                    "#extension GL_OES_EGL_image_external_essl3 : require\n" +
                    "precision mediump float;\n" +
                    "out vec4 fragColor;\n" +
                    "in vec2 interp_tc;\n" +
                    "\n" +
                    "uniform samplerExternalOES oes_tex;\n" +
                    "\n" +
                    "void main() {\n" +
                    "  fragColor = texture(oes_tex, interp_tc);\n" +
                    "}\n";



    /**
     * The base class's shader sources are kept and only the fragment shader is replaced. Any other
     * glVersion keeps the inherited fragment source. Both OES shaders name the sampler oes_tex,
     * which is the uniform name draw and drawES3 look up.
     */
    @Override
    public void initShaderSources(){
        super.initShaderSources();

        // GLES2
        if (glVersion == 0) {
            fragmentShaderSource = OES_FRAGMENT_SHADER_STRING;
        }
        // GLES3
        else if (glVersion == 1) {
            fragmentShaderSource = OES_FRAGMENT_SHADER_STRING_ES3;
        }
    }

    /**
     * Each handle is deleted only if it is nonzero and is then set to 0, so calling this a second
     * time deletes nothing. The VBO and VAO are deleted only for glVersion 1, the only path that
     * creates them. The texture is deleted for either version.
     */
    @Override
    public void destory() {
        // release GL resources
        if (vertexBufferObject != 0) {
            int[] vertexBufferObjects = new int[1];
            vertexBufferObjects[0] = vertexBufferObject;

            // GLES2
            if (glVersion == 0) {
            }
            // GLES3
            else if (glVersion == 1) {
                Log.d("TAG", "ZegoUnityTexture2D delete vbo");
                GLES20.glDeleteBuffers(1, vertexBufferObjects, 0);
            }
            vertexBufferObject = 0;
        }

        if (vertexArray != 0) {
            int[] vertexArrays = new int[1];
            vertexArrays[0] = vertexArray;

            // GLES2
            if (glVersion == 0) {
            }
            // GLES3
            else if (glVersion == 1) {
                Log.d("TAG", "ZegoUnityTexture2D delete vao");
                GLES30.glDeleteVertexArrays(1, vertexArrays, 0);
            }
            vertexArray = 0;
        }

        if (mTextureID != 0) {
            int[] textures = new int[1];
            textures[0] = mTextureID;

            // GLES2
            if (glVersion == 0) {
                GLES20.glDeleteTextures(1, textures, 0);
            }
            // GLES3
            else if (glVersion == 1) {
                GLES20.glDeleteTextures(1, textures, 0);
            }
            mTextureID = 0;
        }
    }

    /**
     * This is the GLES2 path. On every call it feeds positions and texture coordinates from
     * client-side buffers and draws drawOrder.length indexed vertices. Attribute and uniform
     * locations are looked up again on each call.
     */
    @Override
    public void draw(float[] matrix) {
        // bind program and setup buffers.
        GLES20.glUseProgram(program);
        ZegoUnityUtils.checkGlError("glUseProgram");

        // Color and depth are cleared to opaque black on every frame, so any area the quad does
        // not cover stays black.
        GLES20.glClearColor(0.0f, 0.0f, 0.0f, 1.0f);
        ZegoUnityUtils.checkGlError("glClearColor1");

        GLES20.glClear(GLES20.GL_COLOR_BUFFER_BIT | GLES20.GL_DEPTH_BUFFER_BIT);
        ZegoUnityUtils.checkGlError("glClearColor2");

        // use client-side arrays
        GLES20.glBindBuffer(GLES20.GL_ELEMENT_ARRAY_BUFFER, 0);
        // When a buffer is bound, GLES reads the pointer argument of the attribute and draw calls
        // as an offset into that buffer. Unbinding both targets makes the client-side Buffers
        // below be read directly.
        GLES20.glBindBuffer(GLES20.GL_ARRAY_BUFFER, 0);

        // The oes_tex sampler is set to unit 0 further down, so the active unit chosen here must
        // match it.
        GLES20.glActiveTexture(GL10.GL_TEXTURE0);
        GLES20.glBindTexture(GLES11Ext.GL_TEXTURE_EXTERNAL_OES, mTextureID);
        ZegoUnityUtils.checkGlError("glBindTexture mTextureID");


        int positionLoc = GLES20.glGetAttribLocation(program, "in_pos");
        ZegoUnityUtils.checkGlError("glGetAttribLocation in_pos");
        GLES20.glEnableVertexAttribArray(positionLoc);
        // A stride of 12 is three 4-byte floats (x, y, z) per position. The texture coordinates
        // below use stride 0, meaning tightly packed pairs.
        GLES20.glVertexAttribPointer(positionLoc, 3, GLES20.GL_FLOAT, false, 12, positionBuffer);

        int textureCoordLoc = GLES20.glGetAttribLocation(program, "in_tc");
        GLES20.glEnableVertexAttribArray(textureCoordLoc);
        GLES20.glVertexAttribPointer(textureCoordLoc, 2, GLES20.GL_FLOAT, false, 0, textureCoordBuffer);

        GLES20.glUniform1i(GLES20.glGetUniformLocation(program, "oes_tex"), 0);

        int textureMatrixLoc = GLES20.glGetUniformLocation(program, "texMatrix");
        // matrix must hold at least 16 floats from offset 0. They are read column-major because
        // transpose is false.
        GLES20.glUniformMatrix4fv(textureMatrixLoc, 1, false, matrix, 0);

        // With GL_UNSIGNED_SHORT, each index in indexBuffer is 2 bytes. indexBuffer must hold at
        // least drawOrder.length of them.
        GLES20.glDrawElements(GLES20.GL_TRIANGLES, drawOrder.length, GLES20.GL_UNSIGNED_SHORT,
                indexBuffer);
        ZegoUnityUtils.checkGlError("glDrawElements");
        GLES20.glBindTexture(GLES11Ext.GL_TEXTURE_EXTERNAL_OES, 0);
    }

    /**
     * This is the GLES3 path. No attribute arrays are set up here, and the indices come from the
     * element buffer recorded in vertexArray.
     */
    @Override
    public void drawES3(float[] matrix) {
        // bind program and setup buffers.
        GLES20.glUseProgram(program);
        ZegoUnityUtils.checkGlErrorES3("glUseProgram");

        GLES20.glClearColor(0.0f, 0.0f, 0.0f, 1.0f);

        ZegoUnityUtils.checkGlErrorES3("glClearColor1");

        GLES20.glClear(GLES20.GL_COLOR_BUFFER_BIT | GLES20.GL_DEPTH_BUFFER_BIT);
        ZegoUnityUtils.checkGlErrorES3("glClearColor2");

        // no buffers bound outside the VAO
        GLES20.glBindBuffer(GLES20.GL_ELEMENT_ARRAY_BUFFER, 0);
        // No VAO is bound yet, so these unbinds change only the default vertex array and leave
        // vertexArray's element binding intact.
        GLES20.glBindBuffer(GLES20.GL_ARRAY_BUFFER, 0);

        GLES20.glActiveTexture(GL10.GL_TEXTURE0);
        GLES20.glBindTexture(GLES11Ext.GL_TEXTURE_EXTERNAL_OES, mTextureID);

        ZegoUnityUtils.checkGlErrorES3("glBindTexture mTextureID");

        int samplerLoc = GLES20.glGetUniformLocation(program, "oes_tex");
        ZegoUnityUtils.checkGlErrorES3("glGetUniformLocation tex");

        // The uniform calls apply to the program made current by glUseProgram at the top, so that
        // call has to stay first.
        GLES20.glUniform1i(samplerLoc, 0);
        ZegoUnityUtils.checkGlErrorES3("glUniform1i");


        int textureMatrixLoc = GLES20.glGetUniformLocation(program, "texMatrix");
        ZegoUnityUtils.checkGlErrorES3("glGetUniformLocation texM");

        GLES20.glUniformMatrix4fv(textureMatrixLoc, 1, false, matrix, 0);
        ZegoUnityUtils.checkGlErrorES3("glUniformMatrix4fv");


        GLES30.glBindVertexArray(vertexArray);
        ZegoUnityUtils.checkGlErrorES3("glBindVertexArray");

        // With a VAO bound the indices must come from a buffer: offset 0 of the one it holds.
        GLES20.glDrawElements(GLES20.GL_TRIANGLES, drawOrder.length, GLES20.GL_UNSIGNED_SHORT, 0);

        // The VAO is unbound so that later element-buffer binds elsewhere cannot overwrite the
        // binding it holds.
        GLES30.glBindVertexArray(0);
        ZegoUnityUtils.checkGlErrorES3("glBindVertexArray 0");

        GLES20.glBindTexture(GLES11Ext.GL_TEXTURE_EXTERNAL_OES, 0);
    }

    /**
     * Allocates one VAO and one VBO, and records the VBO in the VAO as its element buffer, filled
     * with drawOrder. No attribute layout is set: the ES3 vertex shader builds the quad from
     * gl_VertexID.
     */
    public void initBuffers2() {

        Log.d("TAG", "ZegoUnityTexture2D initBuffer");
        int[] vertexArrays = new int[1];
        GLES30.glGenVertexArrays(1,
                vertexArrays, 0);

        vertexArray = vertexArrays[0];

        int[] vertexBufferObjects = new int[1];

        GLES20.glGenBuffers(1,
                vertexBufferObjects, 0);

        vertexBufferObject = vertexBufferObjects[0];

        // The VAO is bound first, which is why the element-buffer bind on the next line is
        // recorded in it.
        GLES30.glBindVertexArray(vertexArray);
        GLES20.glBindBuffer(GLES20.GL_ELEMENT_ARRAY_BUFFER, vertexBufferObject);
        // The size in bytes is drawOrder.length * 2 because each unsigned short index takes 2
        // bytes. For example, 6 indices for two triangles give 12 bytes.
        GLES20.glBufferData(GLES20.GL_ELEMENT_ARRAY_BUFFER, drawOrder.length * 2, indexBuffer,
                GLES20.GL_STATIC_DRAW);
        // The VAO is unbound while the buffer is still bound. Unbinding the element buffer first
        // would clear it from the VAO.
        GLES30.glBindVertexArray(0);
    }


    private static final String TAG = "ZegoUnityTextureOES";
}
