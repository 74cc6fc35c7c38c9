/*
 * Gives a family of GL filters one per-frame step. After the base filter's draw setup, it sends
 * the current wave samples, the subclass's type number, the static GlFilter.filterType, scales of
 * 1 and a time offset to uniforms. The uniform locations are looked up once per program in
 * initShaderHandles. Subclasses differ only in the type they pass to the constructor.
 */
package app.filter;

import android.opengl.GLES20;

import gl.GlFilter;
import wave.WaveGenerator;

import java.nio.FloatBuffer;

/**
 * The shape of the disco filters WaveFilter, WaveFilter2 and PulseFilter: a pass-through vertex
 * shader, and on each frame the wave, the filter's own type, the shared colour variant, the scale
 * and a time offset as uniforms. The filters built on it have no shader text in this build, so
 * they draw with the default fragment shader.
 */
public class DiscoWaveFilter extends GlFilter {
    /**
     * Fixed per subclass; it is sent as the "type" uniform on every frame.
     */
    private final int type;
    private int waveLocation;
    private int typeLocation;
    private int filterTypeLocation;
    private int scaleXLocation;
    private int scaleYLocation;
    private int offsetLocation;

    protected DiscoWaveFilter(int type) {
        this.type = type;
        setVertexShader(""
                + "attribute vec4 position;\n"
                + "attribute vec2 inputTextureCoordinate;\n"
                + "varying vec2 vTextureCoord;\n"
                + "void main() {\n"
                + "  vTextureCoord = inputTextureCoordinate;\n"
                + "  gl_Position = position;\n"
                + "}\n");
    }

    @Override
    protected void initShaderHandles() {
        super.initShaderHandles();
        // Looked up after the base class has set programHandle. A name the shader lacks gives
        // location -1, and GL ignores uniform calls made at -1.
        waveLocation = GLES20.glGetUniformLocation(programHandle, "wave");
        typeLocation = GLES20.glGetUniformLocation(programHandle, "type");
        filterTypeLocation = GLES20.glGetUniformLocation(programHandle, "filterType");
        scaleXLocation = GLES20.glGetUniformLocation(programHandle, "scalex");
        scaleYLocation = GLES20.glGetUniformLocation(programHandle, "scaley");
        offsetLocation = GLES20.glGetUniformLocation(programHandle, "offset");
    }

    @Override
    protected void onDraw() {
        super.onDraw();
        float[] wave = WaveGenerator.getSamples();
        // The whole sample array is uploaded as a float-array uniform, with its count taken from
        // the array length on each frame.
        GLES20.glUniform1fv(waveLocation, wave.length, FloatBuffer.wrap(wave));
        GLES20.glUniform1i(typeLocation, type);
        GLES20.glUniform1i(filterTypeLocation, GlFilter.filterType);
        // Both scales are always sent as 1.
        GLES20.glUniform1f(scaleXLocation, 1f);
        GLES20.glUniform1f(scaleYLocation, 1f);
        // The milliseconds within the current second, scaled to 0 through 1, so the offset ramps
        // up and wraps each second. For example, a clock ending in 345 ms gives 0.345.
        GLES20.glUniform1f(offsetLocation, (System.currentTimeMillis() % 1000) / 1000f);
    }
}
