/*
 * Draws a full-viewport quad that samples one input texture through a shader program built when
 * first needed. onDrawFrame compiles and links the program on first use, or after a shader setter,
 * in whatever GL context is current at that moment; otherwise it just draws. onDraw selects the
 * program, sets the viewport to the render size, clears to opaque black, binds the attributes and
 * the texture through bindShaderValues, and draws a four-vertex triangle strip. Call setRenderSize
 * and setInputTexture before drawing; destroy drops the program, so the next draw rebuilds it.
 */
package gl;

import android.opengl.GLES20;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.FloatBuffer;

/**
 * One GL draw of an input texture through a shader program, onto whatever frame buffer is bound:
 * the screen for the pipeline's display end point. Subclasses hook in where the program is built
 * (initShaderHandles), where its values are set before drawing (bindShaderValues) and where each
 * frame is drawn (onDraw).
 */
public class DefaultEffect {
    protected static final String DEFAULT_VERTEX_SHADER = ""
            + "attribute vec4 position;\n"
            + "attribute vec2 inputTextureCoordinate;\n"
            + "varying vec2 textureCoordinate;\n"
            + "void main() {\n"
            + "  textureCoordinate = inputTextureCoordinate;\n"
            + "  gl_Position = position;\n"
            + "}\n";
    protected static final String DEFAULT_FRAGMENT_SHADER = ""
            + "precision mediump float;\n"
            + "uniform sampler2D inputImageTexture;\n"
            + "varying vec2 textureCoordinate;\n"
            + "void main() {\n"
            + "  gl_FragColor = texture2D(inputImageTexture, textureCoordinate);\n"
            + "}\n";
    /**
     * Four corners in clip space, in strip order: bottom left, bottom right, top left, top right,
     * covering the whole viewport.
     */
    private static final float[] VERTICES = {-1f, -1f, 1f, -1f, -1f, 1f, 1f, 1f};
    private static final float[][] TEXTURE_COORDINATES = {
            {0f, 0f, 1f, 0f, 0f, 1f, 1f, 1f},  // as drawn into a frame buffer
            {0f, 1f, 1f, 1f, 0f, 0f, 1f, 0f},  // flipped: a bitmap's rows run top down
    };

    private String vertexShader = DEFAULT_VERTEX_SHADER;
    private String fragmentShader = DEFAULT_FRAGMENT_SHADER;
    private boolean initialized;

    protected int programHandle;
    protected int positionHandle;
    protected int textureCoordinateHandle;
    protected int textureUniformHandle;
    /** The input texture. */
    protected int textureId;
    protected int width;
    protected int height;
    /**
     * Direct, native-order buffers, because glVertexAttribPointer needs them for client-side
     * arrays; each one is rewound before every draw.
     */
    protected FloatBuffer vertexBuffer = buffer(VERTICES);
    protected FloatBuffer[] textureCoordinateBuffers = {buffer(TEXTURE_COORDINATES[0]), buffer(TEXTURE_COORDINATES[1])};
    /**
     * Index into textureCoordinateBuffers: 0 unless a subclass changes it.
     */
    protected int textureCoordinateIndex;

    private static FloatBuffer buffer(float[] values) {
        FloatBuffer buffer = ByteBuffer.allocateDirect(values.length * 4).order(ByteOrder.nativeOrder()).asFloatBuffer();
        // Rewinds after put so that GL reads from the first value.
        buffer.put(values).position(0);
        return buffer;
    }

    public void setVertexShader(String vertexShader) {
        this.vertexShader = vertexShader;
        // Changing a shader only marks the program stale; it is rebuilt on the next draw, when a
        // context is current.
        invalidate();
    }

    public void setFragmentShader(String fragmentShader) {
        this.fragmentShader = fragmentShader;
        invalidate();
    }

    public void setRenderSize(int width, int height) {
        this.width = width;
        this.height = height;
    }

    public int getWidth() {
        return width;
    }

    public int getHeight() {
        return height;
    }

    /** Takes the texture that the previous step of the pipeline drew. */
    public void setInputTexture(int textureId) {
        this.textureId = textureId;
    }

    /** Builds the program again before the next frame. */
    protected void invalidate() {
        initialized = false;
    }

    /** Draws one frame, building the program first when needed. */
    public void onDrawFrame() {
        if (!initialized) {
            // initialized is set only after initGl returns, so if building throws, the next frame
            // tries again.
            initGl();
            initialized = true;
        }
        drawFrame();
    }

    protected void drawFrame() {
        onDraw();
    }

    protected void initGl() {
        // A program from an earlier build is deleted first, so rebuilding after a shader change
        // does not leave it behind.
        if (programHandle != 0) {
            GLES20.glDeleteProgram(programHandle);
        }
        programHandle = GLES20.glCreateProgram();
        // The vertex shader and then the fragment shader are compiled and attached; handles are
        // looked up only after linking, since locations exist only in a linked program.
        GLES20.glAttachShader(programHandle, compile(GLES20.GL_VERTEX_SHADER, vertexShader));
        GLES20.glAttachShader(programHandle, compile(GLES20.GL_FRAGMENT_SHADER, fragmentShader));
        GLES20.glLinkProgram(programHandle);
        initShaderHandles();
    }

    private static int compile(int type, String source) {
        int shader = GLES20.glCreateShader(type);
        GLES20.glShaderSource(shader, source);
        GLES20.glCompileShader(shader);
        return shader;
    }

    /** Looks up the program's attributes and uniforms, once after it is linked. */
    protected void initShaderHandles() {
        // These names must match the shaders; a subclass shader that renames position,
        // inputTextureCoordinate or inputImageTexture gets -1 handles.
        positionHandle = GLES20.glGetAttribLocation(programHandle, "position");
        textureCoordinateHandle = GLES20.glGetAttribLocation(programHandle, "inputTextureCoordinate");
        textureUniformHandle = GLES20.glGetUniformLocation(programHandle, "inputImageTexture");
    }

    /** Draws the input texture with the program; subclasses add their per-frame values after. */
    protected void onDraw() {
        GLES20.glUseProgram(programHandle);
        // The viewport comes from the render size: a 1280x720 setting draws into pixels 0..1279 by
        // 0..719 of the bound buffer.
        GLES20.glViewport(0, 0, width, height);
        GLES20.glClearColor(0f, 0f, 0f, 1f);
        // Clearing to opaque black first keeps any area the draw leaves uncovered from showing the
        // previous frame.
        GLES20.glClear(GLES20.GL_COLOR_BUFFER_BIT);
        bindShaderValues();
        GLES20.glDrawArrays(GLES20.GL_TRIANGLE_STRIP, 0, 4);
    }

    /** Sets the program's values before it draws. */
    protected void bindShaderValues() {
        vertexBuffer.position(0);
        // Two floats per vertex with an 8-byte stride: x and y for positions, s and t for texture
        // coordinates.
        GLES20.glVertexAttribPointer(positionHandle, 2, GLES20.GL_FLOAT, false, 8, vertexBuffer);
        GLES20.glEnableVertexAttribArray(positionHandle);
        textureCoordinateBuffers[textureCoordinateIndex].position(0);
        GLES20.glVertexAttribPointer(textureCoordinateHandle, 2, GLES20.GL_FLOAT, false, 8,
                textureCoordinateBuffers[textureCoordinateIndex]);
        GLES20.glEnableVertexAttribArray(textureCoordinateHandle);
        // The input goes on texture unit 0, and the sampler uniform is set to 0 so that it reads
        // from that unit.
        GLES20.glActiveTexture(GLES20.GL_TEXTURE0);
        GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, textureId);
        GLES20.glUniform1i(textureUniformHandle, 0);
    }

    public void destroy() {
        if (programHandle != 0) {
            GLES20.glDeleteProgram(programHandle);
            programHandle = 0;
        }
        // Clearing initialized makes the next onDrawFrame build a new program, since handle 0 no
        // longer names one.
        initialized = false;
    }
}
