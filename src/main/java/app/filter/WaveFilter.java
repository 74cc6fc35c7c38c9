/*
 * Fragment-shader filter fed on each frame with an array of samples from WaveGenerator plus type,
 * scale, filter-type and time uniforms. The constructor sets a pass-through vertex shader and a
 * fragment shader decrypted with a key from Secrets. initShaderHandles resolves the uniform
 * locations, and onDraw uploads all of these values on each frame. setFilterType only stores the
 * selection, which reaches the shader at the next onDraw.
 */
package app.filter;

import android.content.Context;
import android.opengl.GLES20;
import android.util.Log;

import app.com.balint.discolightvideomaker.Secrets;
import app.spinner.CipherUtil;
import gl.GlFilter;
import wave.WaveGenerator;

import java.nio.FloatBuffer;

public class WaveFilter extends GlFilter {
    /**
     * Per-instance filter selection, set through setFilterType and sent as the filterType uniform,
     * unlike SliderFilter, which reads the static GlFilter.filterType.
     */
    int selected = 0;
    /**
     * Animation phase sent as the offset uniform and recomputed from the clock on every frame.
     */
    private float time = 0;
    private float offsetX = 0;
    private float offsetY = 0;
    /**
     * The scale factors stay at 1 and are sent as scalex and scaley on every draw.
     */
    private float scaleX = 1;
    private float scaleY = 1;
    /**
     * Constant 3 passed to the shader's type uniform.
     */
    int type = 3;
    float[] waveBuffer = new float[120];
    private int waveLocation;
    private int typeLocation;
    private int filterTypeLocation;
    private int scaleXLocation;
    private int scaleYLocation;

    private int offsetLocation;
    Context context;

    public WaveFilter(Context con) {
        context = con;

        // Pass-through vertex shader: positions go out unchanged and the texture coordinate is
        // handed to the fragment stage as the interpolated varying vTextureCoord.
        setVertexShader(
                "" + "attribute vec4 position;\n" + "attribute vec2 inputTextureCoordinate;\n" + 
"varying vec2 vTextureCoord;\n" + "void main() {\n" + 
"  vTextureCoord = inputTextureCoordinate;\n" + "   gl_Position = position;\n" + "}\n");

        try {
            // The decryption key comes from Secrets.getKeyEnc given a package-name string; a
            // failure here or during decryption leaves setFragmentShader uncalled and only prints
            // the stack trace.
            String key = new Secrets().getKeyEnc("app.com.sample.discolightvideomaker");
            String filterEnc = "tLK2T8C5asz+dmTxLsUPauTHMtylR/xVEwPCrSqlqY73cOSBrzeQOyX7W8alwCtS7f8mFraOVVDgr8aL7ly63BWn6b1BW08QyV8YiqnlusRNw/HLqh4P4PNcaVEGJzZOHNejGk/amtcerdOvGgAchyRjyQDdhP9h47DIrX+F+CRgr+/E9NE0wTkgoNqsGXc0JVVYS9ItXRIg8MsNslzYZ0m3eMc/UQXKTydfk48YQD8CKt5kwAWg9Id2kmYX1+vkDLrxqudtSzfqNPwE7vZiXX+62No+0hGswg+RI0asTGF6okRh9VGxnFRhb3eOZEihG78aL9GryaaCK2daiueOZSc7Mi2wWil/1BjyNnEQgUgqGSbrabglFb0saeFEamI9PIjTiPLeJJygtSN46PwWa+C4W8HSs2wFEq+wDC98zBJcOiKLt30lJ98TH5iaJJHr/5Pbb6cZGXZP7xrK1oqwlNqBX9Vd6jg+Tyw7otawIeoZZsv61DOgwpEz75tfQnhCJLsLlgZPf1+y3Pb18UDbI6hiKAMFQjm+LMqVh0fd/QiaQ1PzrhekTKthZXEzFs1Kmg1423mslMpusiF8bkkm3AzV8klK1VUlyHxiE4wnzPhHxSS7hcBg4VBow6stdJY57FlEAH4ljwFmgep/QzjAfR5aSd7QMzpJpSMjJdsXo2SQbiKze7FhPhCPQwZC5naDX0o/XLUs2GaSWLj53yFvkUAkf2ipBPBZ2eDLXU61n5x/6dD7gC0DSLOBvqyJvzPDFWE9+XqpIqbRkEPKkQ5IZNOZySFtriABoKIda1Zg/ssgdAnXFAevfId4CcvLTBSspuwMwTPTosvPx99/ulQDjbWN6fHuzSN35FOEyindExKxKq/jE6WnzT04CWfyX7IFxxW46BYBtlR1c77JNLOe5mcYn/CTmsch7Lfex4PyMPQy5XkI6TAanBKuZ0jj9rylYhcwhg+Hs6BDRwV15snWOOquuLjCP9GMOM4wkKUyPNUncc9tNae1+Wacz/kerIzWWM1nzN77No/D2B0jKK6wShCiS3DC2J1ZD2PreX4QfKYUNTeQkVotVyiYwDmJvWgqAUtxpUM+/p2K9q0KRAN/X98PZzdCkr58nq4QGYjYedeTLdJCMn50LP4itkZUTCkGW3i+HEokY4LPoUl3RrF23VlYtWctKcdqHRm9HxprCOJyxSzq59qQqYrAImHb6uvgbEe10y2LkKgS33WJFyWcV0OWV8ylVTtQ3LH/uHI/PEiLV12vozprA1nAcRgJjjrYMy1J/8YfxbUIwVGA5OrJGPnpgsHtR6M3T4S6rrAMOb7NmfLLcFNIUytUwlR7VidDm5fE0ioUTbfClNQu8E2wXJukp/91WlEktIRSpMBJwnO7jbNJ4EAjU97nRJL1+tjupxSh+Z3DK/XfwITVOAjb8tUiYibvbt8KX6mISgm7LBu6R9J/FZIQjSUVODTWt99GM4lImKkDCU7HQXf+9lbKvouKVm0ipCZ04FcL0YzSKSAf+J87DG9abVMQZVoK7MmFi8bqtj0j0CBxJxlEiKWE3sLCMDOBtDViFcuZ7MM7f72cWBd0mcNEOlugGWKc9TBFW12bzhlTAm0EQ/59QBgOf9cDe0lgeTArEA6rpPultyKuSSrZDAn15BsaZuVI/NtH/jXogV6zn8iJ/J+2QQRxkHqCk0S51zfdIW6XNMASX6duzV5KDnI5kS1DKiE4sa41lp7+JP4PShXNNgMuSGsSAyAq/z7pjgiODcmlV+AD9EQwWilgpo1mKbslZJ1R3V90E8Zn7UA4qsJcSUSxUoESsURVLDpeLRgcomKZjhdbHjsq3mUlDSRUL3NrCReRwtQWUCjEBxKh2UaA+ivG2TD4EsYX5KIaGT2bD3Iru/BDwhqxgmFAp5eZ60IBvh77+Kk+Td/flTbepfF8HAk2/HvXGCR6ccP43evFPeHiKCu5PdwCckNuKmxSVXDtODb/kBvnDMt4zYSEUXhT2aH/QdBo8mb0NP4etlXUc4jpxIfQwNPKX7II7mKHcoj6U1O0fDbN+LGHiqbIX0cNeKG5d7ny47nxmZ905bsS9FjhVcaQdhQrNX7MbAfvtj4zNAqiTMJ6LC5ThxDGxCpgugEHax3QSeayGb7wq55L+ohsZjHFtZRFgCjfBxQMkTVlfr5VFGf4QK3xFXEYWhFgQjppJ4ezGoOecZCpkNOwfYKJj/2wCxinh+GOwmmZruMNXlfL/jipd7le6OMM0e1Q8SJZbeu7AOroMnTTm0FKgYKgXpgO6HWfyAJqRiEY/Ikyuz3Mzfu4VGZ37pTmuipS2Nd+GQqunC9TDc3fqZG63HkvDKgCg8EqE/7n8J3Zc9hCB2SLY7hUDI8KiBaMCpg8jySuIJxQP6iYGCOTyK0YKhetZnCjTEx0ttYqr0+bGaaQa+PH0WLefzW6gfrJkA/NeGZahuc0U4qFefTtES9soacQ75m8/ZePt/yRlyBC42+b41YLPqkR3cxMxmrTUDDKKtnNtFDv3a8d7bTCQOyTjPBcTE5EPWOWavXpEJk0G7WFnuby1EqwFlGIcrwbUpNh1hfPZR/KxZJfIE/1tM8kRExC9i2GCv9+Fg058wsuk1bt5v6QydIPHyCQLon1DoYTqDxBnVcdoaVYuPVNU+2YltHYsEPHlP2u14h5ULkWxAjtdHfPj6N56OB3Unl7joWKc5Lp+GCZGu4hDdcvsB0DmJnV1NP1z0uNRwiaz0qamDRMSeiZj83mtfbzQhmUaZkNEhkDHnLkWwI14FKaWOTK4LAi1/Y6u/i2Grj5mKK51hg8HraaMiZVU+f0iouoAiSVUQo0TuE+jMhXULAufevZTJG+DbBdzcnF2TCmCqTFGGpYowOVFzJKz6HpfNuShpTKpTsQQQJJ5nz4UjiZaU6dNqvgW6w4I2YNaDVWR0SN/1tss+gaXvXks3nDNWMiWqfaCLneNswuiE3dO7nU2i3Nbe0A1vY5lI0I+UhqQaahW+bKiKlUkFLu5HMJobhlAWiRWHIY5uHdmuMgHe2ejF2G8D5p0RLiZadXQt83jlPM46dl9vDSGIgOnSY/JzUmIUH2f3ZoHEp8iZLR61XISYkBvMK/FjbtG+An7C368MsN5FKgzjXdBdjHpiOqjnQsrlfCHAWCNW/tasPqQflmLFgMUg/A101trhx3/yhkSC4mSnoHyc8gMfOeGScrH2u12lQymLBLpvOCj/wbUudSl8oR/DIcfHHZ7cPuRpjHoD1WRrpdzoZykhJNN/FnsJQ5kKDS7tYJrW/YZ7fdAMoKHlp2exfiQ76aTApqc6uKlCL65mk0qClsQ4EKj/cFnuIAZBTnIox7wcHD8CoXxqRmV0bMCsTw75JLmydNuKonrHY1p6TuSDRAIsmfs1s2U2P00ELhz0QHheX7W9cYQFoJwgT8pxYFWZrh4Fq8glA8N9HicQUB8wpPoAf/BPUXnP0qJPGwj7r8OrVYJqUJOea199deFIcaE+L0qmrXlsGzDfgHkbMdCJ92yv07hi0Dhn/95DF6cizpoICi27hBNBS1A72laEQzZEmn8512d6Rlkk7GYYAjoenlxL8RsKlttmLSC5tlNGTzhxNP8T29R2+NJrnPGr9STdceIuH31V7rqpGyFfh1q4bslLj8OC06KspN2fQXlakeUg9cThxxQV9YE0oCKaUBnIguF6vuGlTUoo2DeBclFO+oH9WTQ+80riLw0K5scmRexB94Q4mMI1jauvbhx4PZDVjHnGzTM04+ma2DRYAnMB7poz8QfGsiahZu4EVPe9JwWHzgUDTkbfh8Gj+aFzP3ZEWuBGk2erX/hQZzz5/Qvm+4i+9m/3CCyQq7iTaluPAY1AOxPMhdF06ED0BYDW8L+B055fU+X58tDKmnPgNpVCqsR1/+AaZ08FK1fSQ+ONxET5FVknNL6O8EX9A/OHje3y5GZg0sYT0vfSyMQ7Ske2w1022nECMDBwp3JoZ0lKmFqJscMEISsK1mb+EHPjmVpcWeVlig4v4tFJhyHKHYVMMJTxcWLFEiBGH03VMg1PyAznkvaLa2HbAEY1hYEBAfsN3RGTCbK/USmtyGaF79meucKTuTSCs5BPrl8bexMrgjr1N5BAOpc2wHLPV1dvap5RiRofWBjbtBC2LlKy7yOZykNxXOQzLIruOUOytENUR7z6sAUsm+HtBOsS8coUpaHzjRm1oXkVwFy4Z/I7okqQJLepqd3glGQqwy8EliqMaMZVhzwPDISzN3Dxva1cojW13tt3b10HgtpAvd6CQG+bgdc87WDs8NWBYyq2lLa3OmqsGC+59mk42V6XCVNUqqD8hJDItT6AI+V8vO3ZWffsAjeht0L3H5k5J9WG/Cg6NC9hW0ENIsaMwHOU99K/9FYKu3IQjPM3PhJ7Xng9FAiQMK/GHs1U3/id/dLLVb5rLTBEezo93rka6axJpPRaqeefJ6n/mxjpHBb4eUEfgzMg1fymQ/IyEIsKEwVjh31TiKiniRi+KD0EtuJiro8rFXNfKBl0LNhJTUGGxs8x3Nbb2pglOtckQswMqn2j7iQ7s67kfaBbf/cnLFVMz2VSD8T5DxVzQJCg9eD2ZBsb00p+uaAheOoGqMZyH+YZx+EDyV32IUQcfJqC+dEhRn0Tsa+I0Bih3=";

            String filter = CipherUtil.decrypt(key, filterEnc);
            // As in SliderFilter, external-texture samplers become plain sampler2D, so an ordinary
            // 2D texture can be bound.
            filter = filter.replaceAll("samplerExternalOES", "sampler2D");
            setFragmentShader(filter);
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    @Override
    public void setFilterType(int selected) {
        this.selected = selected;
    }

    @Override
    protected void bindShaderValues() {
        // Adds nothing to GlFilter's bindings; this filter uploads its own uniforms in onDraw
        // instead.
        super.bindShaderValues();
    }

    @Override
    protected void initShaderHandles() {
        super.initShaderHandles();
        // These names must match the shader's uniform declarations exactly; a missing one yields
        // -1, and its upload in onDraw is then silently ignored.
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
        Log.d("CamOwnThree", "selected_" + selected);
        // Milliseconds within the current second divided by 10000, so time runs from 0 to 0.0999
        // and wraps every second; for example, a clock ending in 750 ms gives 0.075.
        time = ((System.currentTimeMillis() % 1000)) / 10000.0f;
        // Samples are fetched fresh on each draw, and FloatBuffer.wrap shares the array without
        // copying it.
        final float[] wave = WaveGenerator.getSamples();
        FloatBuffer buffer = FloatBuffer.wrap(wave);
        // The element count comes from the sample array's length; values beyond the size of the
        // shader's wave array are dropped by GL.
        GLES20.glUniform1fv(waveLocation, wave.length, buffer);
        GLES20.glUniform1i(typeLocation, type);
        GLES20.glUniform1i(filterTypeLocation, selected);
        GLES20.glUniform1f(scaleXLocation, scaleX);
        GLES20.glUniform1f(scaleYLocation, scaleY);
        // The clock-derived phase goes to the uniform named offset, the same name SliderFilter
        // fills with seconds, but here it never exceeds 0.0999.
        GLES20.glUniform1f(offsetLocation, time);
    }

}
