/*
 * Does the editor's per-pixel work in one fragment shader pass: scaling with black bars, a
 * sideways red and blue split, and a brightness tint. The setters only store values;
 * bindShaderValues sends them as uniforms on every draw, so a change shows on the next frame
 * without rebuilding the program. initShaderHandles looks up the uniform locations again after
 * each link.
 */
package filters;

import android.content.Context;
import android.opengl.GLES20;

import gl.GlFilter;

/**
 * The editor's filter: the video scaled into the output frame (scale below 1 on one axis leaves
 * bars), an effect (type above 0: the colour channels pulled apart by an amount that moves with the
 * offset) and a colour filter (filter type above 0: the picture's brightness tinted with a hue of
 * its own).
 */
public class VideoFilter extends GlFilter {
    /**
     * Each output point maps back into the source around the centre: with scalex 0.5, output x
     * 0.25 gives uv.x 0.0, and x 0.1 gives -0.3, which falls outside and is painted black. The
     * split's shift is 0.005·type·(1+sin(offset))+amount: type 2, offset 0 and amount 0 give 0.01,
     * so red is sampled 1% of the width to the right and blue 1% to the left. The tint is a cosine
     * hue chosen by filterType, times brightness, mixed 60% over the original.
     */
    private static final String FRAGMENT_SHADER = ""
            + "precision mediump float;\n"
            + "uniform sampler2D inputImageTexture;\n"
            + "varying vec2 textureCoordinate;\n"
            + "uniform float scalex;\n"
            + "uniform float scaley;\n"
            + "uniform int type;\n"
            + "uniform int filterType;\n"
            + "uniform float offset;\n"
            + "uniform float amount;\n"
            + "uniform vec3 coefficients;\n"
            + "void main() {\n"
            + "  vec2 uv = (textureCoordinate - 0.5) / vec2(scalex, scaley) + 0.5;\n"
            + "  if (uv.x < 0.0 || uv.x > 1.0 || uv.y < 0.0 || uv.y > 1.0) {\n"
            + "    gl_FragColor = vec4(0.0, 0.0, 0.0, 1.0);\n"
            + "    return;\n"
            + "  }\n"
            + "  vec4 color = texture2D(inputImageTexture, uv);\n"
            + "  if (type > 0) {\n"
            + "    float shift = 0.005 * float(type) * (1.0 + sin(offset)) + amount;\n"
            + "    color.r = texture2D(inputImageTexture, uv + vec2(shift, 0.0)).r;\n"
            + "    color.b = texture2D(inputImageTexture, uv - vec2(shift, 0.0)).b;\n"
            + "  }\n"
            + "  if (filterType > 0) {\n"
            + "    vec3 tint = 0.5 + 0.5 * cos(6.2832 * (float(filterType) / 13.0 + vec3(0.0, 0.33, 0.67)));\n"
            + "    color.rgb = mix(color.rgb, dot(color.rgb, coefficients) * tint * 1.5, 0.6);\n"
            + "  }\n"
            + "  gl_FragColor = color;\n"
            + "}\n";

    /**
     * A value of 1 on both axes fills the frame, values above 1 zoom in and crop, and values below
     * 1 shrink the picture into bars.
     */
    private float scaleX = 1f;
    private float scaleY = 1f;
    private int type;
    private int colorFilterType;
    private float offset;
    private float amount;
    private FilterCoefficients coefficients = FilterCoefficients.defaults();
    private int scaleXLocation;
    private int scaleYLocation;
    private int typeLocation;
    private int filterTypeLocation;
    private int offsetLocation;
    private int amountLocation;
    private int coefficientsLocation;

    public VideoFilter(Context context) {
        // Setting the shader marks the program to be built on the first draw, when a GL context is
        // current.
        setFragmentShader(FRAGMENT_SHADER);
    }

    public void setScaleX(float scaleX) {
        this.scaleX = scaleX;
    }

    public void setScaleY(float scaleY) {
        this.scaleY = scaleY;
    }

    /** The effect: 0 for none. */
    public void setType(int type) {
        this.type = type;
    }

    /** The colour filter: 0 for none. This filter's own, not the other filters' shared one. */
    @Override
    public void setFilterType(int filterType) {
        this.colorFilterType = filterType;
    }

    /**
     * Used as radians by sin in the shader, so the split pulses as offset grows: offset π/2
     * doubles the shift from its value at offset 0.
     */
    public void setOffset(float offset) {
        this.offset = offset;
    }

    /**
     * Added to the shift after the pulsing part, so it moves both channels even when offset stays
     * fixed; a negative total swaps the directions of red and blue.
     */
    public void setAmount(float amount) {
        this.amount = amount;
    }

    /**
     * Must not be null, because bindShaderValues reads its fields on every draw.
     */
    public void setCoefficients(FilterCoefficients coefficients) {
        this.coefficients = coefficients;
    }

    @Override
    protected void initShaderHandles() {
        // The base looks up position, texture coordinate and input texture first; a uniform that
        // the compiler drops gets location -1, and glUniform calls ignore that location.
        super.initShaderHandles();
        scaleXLocation = GLES20.glGetUniformLocation(programHandle, "scalex");
        scaleYLocation = GLES20.glGetUniformLocation(programHandle, "scaley");
        typeLocation = GLES20.glGetUniformLocation(programHandle, "type");
        filterTypeLocation = GLES20.glGetUniformLocation(programHandle, "filterType");
        offsetLocation = GLES20.glGetUniformLocation(programHandle, "offset");
        amountLocation = GLES20.glGetUniformLocation(programHandle, "amount");
        coefficientsLocation = GLES20.glGetUniformLocation(programHandle, "coefficients");
    }

    @Override
    protected void bindShaderValues() {
        // The base goes first, because it binds the attributes and the input texture; these
        // uniforms then apply to the program made current in onDraw.
        super.bindShaderValues();
        GLES20.glUniform1f(scaleXLocation, scaleX);
        GLES20.glUniform1f(scaleYLocation, scaleY);
        GLES20.glUniform1i(typeLocation, type);
        GLES20.glUniform1i(filterTypeLocation, colorFilterType);
        GLES20.glUniform1f(offsetLocation, offset);
        GLES20.glUniform1f(amountLocation, amount);
        GLES20.glUniform3f(coefficientsLocation, coefficients.red, coefficients.green, coefficients.blue);
    }
}
