/*
 * Builds a GL filter whose fragment shader is decrypted at construction and whose uniforms are
 * driven by the wall clock, so the image pulses twice per second. initShaderHandles looks up six
 * uniform locations in the linked program. Each frame, onDraw recomputes a triangle-wave pulse and
 * uploads it along with the type, the filter type and two axis scales. How each uniform changes
 * the picture is decided by the fragment shader, and the uploads only reach it once
 * initShaderHandles has run against the program.
 */
package app.filter;

import android.content.Context;
import android.opengl.GLES20;

import app.com.balint.discolightvideomaker.Secrets;
import app.spinner.CipherUtil;
import gl.GlFilter;
import wave.WaveGenerator;

public class PulseFilter extends GlFilter {
    /**
     * Uniform locations filled by initShaderHandles; each stays 0 until then, and a name the
     * linked shader lacks yields -1, which GLES20 ignores on upload.
     */
    private int typeLocation;
    private int filterTypeLocation;
    private int scaleXLocation;
    private int scaleYLocation;
    private int offsetLocation;
    private int offset2Location;


    /**
     * Recomputed from the clock at the start of every onDraw; the previous frame's value is never
     * reused.
     */
    private float pulse = 0;

    /**
     * Also recomputed each frame as 1 plus a tenth of the pulse's distance from 0.5, so it lies in
     * 1..1.05 and peaks when pulse is 0.
     */
    private float scale = 0;
    int filterType = 0;
    private float offsetValue = 0;
    /**
     * Both axis scales start at 1 and nothing in this class changes them, so scalex and scaley are
     * uploaded as 1 every frame.
     */
    private float scaleX = 1;
    private float scaleY = 1;

    /**
     * Sent unchanged as the int uniform type on every frame.
     */
    int type = 0x08;

    Context context;

    /**
     * Stores the context, installs a pass-through vertex shader that forwards position and texture
     * coordinate, then builds the fragment shader.
     */
    public PulseFilter(Context ctx) {
        this.context = ctx;
        String vert = "attribute vec4 position;\n" +
                "attribute vec2 inputTextureCoordinate;\n" +
                "varying vec2 vTextureCoord;\n" +
                "void main() {\n" +
                "  vTextureCoord = inputTextureCoordinate;\n" +
                "   gl_Position = position;\n" +
                "}\n";

        setVertexShader(vert);

        try {

            // The fragment source is produced at run time by CipherUtil.decrypt, using a key that
            // Secrets returns for the given package name.
            String frag = CipherUtil.decrypt(
                    new Secrets().getKeyEnc("app.com.example.discolightvideomaker"),
                    "tLK2T8C5asz+dmTxLsUPauTHMtylR/xVEwPCrSqlqY73cOSBrzeQOyX7W8alwCtS7f8mFraOVVDgr8aL7ly63BWn6b1BW08QyV8YiqnlusRNw/HLqh4P4PNcaVEGJzZOHNejGk/amtcerdOvGgAchyRjyQDdhP9h47DIrX+F+CRgr+/E9NE0wTkgoNqsGXc0JVVYS9ItXRIg8MsNslzYZ0m3eMc/UQXKTydfk48YBS2FPw2flMVl2Sy8wzUY5+izQTutnugoYinvZRmA1fXeLQ+78Ue+7rRyzm+YN8odDVQ6qcSj0QUmyMKcf5yRXSflP11pW1AdlwyTD5nflwmYSCn8Qx8vSzw/2MqeXqWZdGiwLSdwfqvrLm8hkhTHfcH9RAgOmBCbZAgttXX61NyRc+V3U7IRx3tZWq+kTP08sYLzQwJBk45kB21NH0cbOXCq/2Tpu3ePKABO0xeW6zscnAvNP2Ov6va+Bsa7qivwAcuSUis23BSczfIv55mfPvdYIXfGjbRTo2+y5Qp76MZjT1qbYMBPCtp+LMxKf8pl/TfmZ5IbdineERvpDUWyZo9Esn4035bsxQmiwhG9pygi3VlA9znX4PVgqRyuL8yhqSiNrZD1vsAo5HXpl6nahDK07SzCKE3tutKqgvi/RkzUrB8oUs0JAcdHbAGkGrkBq4ZAkdPji7MwHdLTCgYC4lpBF4l/FKFz1KzGTCc43nTfqPBtu9ktGUKQ6nDTAA41i7s/9lN2qG1NZUKGpidQycPUCBF9+VjgJdeCxQZGcK3HEVAFmEBbeyXWkNGdc8Zn/tjeeOiABIykhKf7CmyLQFZmrdkDkQNVlvwDf39/hnCTiwGF7uHeeSF15JPQaojwTmVoRr/tP7YzcY19GUlnF7HZesP85RDTdfQ9q23UCTRc8gsBc/JZjaqi9Kahk5FvZFXh0GpW6RLzyQGpP5jl6cgmGsaqeg+Bo2BGNvT18hxECEvqbUgVC7WCEE1hzBFrHDRdvr6hXxb4+Ditx/rguNkKPG2kfD86Gq/C6Y6pTN3oTiCmA8PJ9Y1YT8BjbT0NjQOGUAfBwCeuBltFyUjTgJqlZDzzcZK+/q3U2w7DFVG/E67ZWhxKyp58xk7FOUqXayuIDcOXGo02KA4raaWNZZzVY5f+JDljD2VDwHi0NrR26EoTmMilZdwmCHo5GwsoYOJhbZqp88rBlXlREjDl1rxzuAr96p6PrTqO20JFNaAtW0IUH1lpZTgK3VC/jFS/WSxYX59chgcfC1hQoUyKzgrUXn2R/4DsjwFSkDIX1JwYFIobxcOiQ5L7V4L2yuCZDm1SpkGAbQUNIqpBzfT8OejEe5mQ0tqFLahQoGCh3P0rQRwsn/40QfUucNHBbACPfoS6mqWI5HJjJ23hDKS5+bpcatPu+E4EZ/EbnPNUPUqg8gPfPdzeyb0TQ2bRRlp9KGo2J1Q/ALQVdDFQCINPf33VT3dLsBaMKP1XTKb+2vvGhojONa0csGH43JbZ7TiJNQMw+H34UZ9gbNZHCNoS9BkLe6bnyx4d2PDqEjwToXBK0jMQJKYAsYTdRdyA8ZS3q16mOLt1qiAGJyciYZAn5SIEO63wijnWAk5ES/08JNrMe5sZd9sfhBBbFF6ayRgkvxNvJGzHTFv69BlhJbOG/DrP/kKljA0ek8lB/P+3TSQxiJnRr8U06nsbWD5KQNCND6kvbQ3SJvD9pJ5APsM1rj90xc6+LO9ESfMKEeLtUTdQTyMb/z6wzegHWitiZ+XA9ONwUlzxrd8wKtztEP4W1U52C3Dl2VQ1euZsRKLgUkCGjMFABZmzMJyfvhGXgluiRppz4kIjUVCAI1PlCEhSclMXORbKRpXo4LdZ+ylL9CC9ClSW9DJpWL2vT9Srz/FGrbyyqiARv1vJ59PEdw30+Zm+Tz/duUbprnT8YCs6/OvLXSF2isL32dfHLxJoROo3YtePedGfRmqNQPXaFKw/zWsnPSu4sIEBMYwF9cF/VpUo0ob8ZJ6ucfWDn0vgrKeAwTBDA7FK0eVUbps3I5U4aBvU+FUTbkvOG0rYzFY1a2gx11YsYm+MFqKdYz3wJ84Z9VURHM+e28SLPkWoedjxh0hiTMKnN2YGALhvZVzpoFKeF/108FGVkKhMXyJ4iSWd4fEDs5DJ0H88yNtTFsJCHkH6BCLt8Fcs5Cu9CB/3VtKcBIbAmq+t2Rrv2IF8nAAYOOdXZ/9vmrtPdWF3fmvWOnU8P4q5TMqaK5SxPXTF8CSH8c6CiBG8EhtuvG73MNR7q4UFZsK+8cy6GdBY1kq9S0Ip4rSdz+gHPFE3RPpU//GK6Xm1EYRaOTSrWPz+EKiKTxHmsLFit8RsaVzdX+zZP3L3diZTCmDGVgd6pD0xV/eMiBjWuiQk9J9ce1M8GKzdiI14Y2miU+piKYCD8zKIByXhW38g3dRoObMVEQxR3w6T3orLYobBwV1dNDwTrQEwzWTK6zFbanK8xIU3BdNjwB8mbf7P94gov2WcknG6SlE1Efy0HIn1P6yMzSINI/9dh4j1JJVcSdSaUG6ma7Ra0tU88vGTZaWtyd8PgxUQ1+e9UiyVZpuHGJnY+43MIbdqc+/KcVttjNKWeeyv6/S0Xk7E9fzjxOC5eXNm4/Znt6HrCnw1gMvMWQi+i1FuMWBL1B3fsEDzJ7kW+f9/4S1psK3CrS1kufRa1GgVVRtBbHlS+Kw5qx/2y/MpcnC+Z+xZnIzxCRJU8+wliF21Rj3p0kDrA78A6lagG0RwpTfnckuogHi89j0i3Qrm9NcRWVopmYewYSpQZ0b4Z4CgREMz/+I/BPluMdDUZJ7LGbVMz/7N+Irq4co7+3kRnhlI3Hh0k3R9n00GvS6MNss9NDIxo34YiABREx8BY9fUqJMV8Y+YXb7rm2OX5p5EHkrGUFwQRwxltsSSKiQIkPxXzUqOddDvB8UsExpXGG87yAG8q6ac2xa8BA+BWbKvAxiK+Q4Y5UWlpesnRpVOnuAeFqq838j4YNp9rM3f7zEoq36sSiVJi01GjqXA9APFNFFuo2ew0Ou/lKElsXOEQDLfHicfo0s3kPp4PO/dlv4NmnqlHf05q3E/k3wfZgQ/SIFL10YNDB+TzfeQjN/a/1qGz5Pigq/qrbUxg6KlHcE0HCnBqWwh+gB2Kv6N8bsV/XAjTRA80UA1u7W8XyaWs68QBcO2McUYlq2KvPXjJY63ZtlzlOW1t3mAIeeQ5U7JhIASEXM8GqCtyivAlW5DDP547azOMUUwPmh3UYkaxpj8ynMfe6bWmxPT+MdecgZMisSjr8/Rav4h1Cc+JY0IU+gO79D2SspR634wtiyQMTEu9Na6v6ZOkwWAUZrB3U3VYTtFXK3UkzT/BoF9LHrxpZQLRFTG/TgV18JLmsI9KDYvwwudyjw0CyZGoW+/zQHAC21RKa35qlhvT3JzWQgypAfQjTxD96Y00svuij6xJllCQxrsVqc9CmNRB0RL0ClZDP4Mtuxpn+9wxJ0Wco/39B0s2voOCzHBnIZ33XisgNeVV9vseO9IC5X4CI6apMYZRkftODoLQ8d23sCaWBsYn795Vosc2KCwmmbTvyDVhFLXm2MfiQODN1joDFscpHJxXFC5NR5ZIKL4nNxBTUUzcxZQUE89ObrAN1+GL93NFYMduKhhNR70aY7ipOmfzJIOU+Au0tWwHToa+R0LvTNE/ExmusLkdcHJgZBn39t0wDw2ff+BxMaRpFmtsh6dC52OAr4dcMk1lwxsQ48FQJDUety0VoP73LMiGcyM2Bee/1h3UnMwJCQgyFsbjAHv/sWb6Vgk8Cq6xkmHres/FNIopO+b36nzGmCjpL8ZiHlxxWyE/QdgPuZDTr0QUKRGlre3I0YfFPQozK28cEMpjcVR9f1yCfouQRFtw5wS7zq2xNdtgCENncmgPD2ireta1UkZbw5m7uGb9/tFuPZyldWVG+f9ql81LbCnPU8FfzNINMbL1MeCd66wQtxSROknX/H+Lan+YmHDW7cHhjI1qQVp77BlDIrQOwKqhAfidMZQza3QRPbke0w8WcSVYb38S6vpHffgTxrJ02CI7DqqHacGBnukC4BHFAeA6dTQI4Erc8fsYLGwyOofG7hgc5/xTpLcyg9/GextymaBsB/Bek9fEi/o3yennqUiOLQMk5YrUTYoKH9YhYdzwct+fq8RbshqQ+2D1qXEo1+GN2Dg3Kzgy/8nxL/DbzPhU5bog7MfXz2TiKrp3ngeSy2SIdaT9mLJ6yszwnAMihW3v2PMuN6kZwFoKCo+uzrQ/5GINezmRv9EluksopRdEkMmj4anbV68iTV3hU5hRbWaTFy6D1pHAquf7D44yyag0lcw2ubo6SI+HyFlNtkWNP3iglhCAix898ZNA33ZPxdrzX661AdsE4VJjDgCdwTxet+zcEVv6zrd3gQV/4XVn9e5us+eMKIjK+yNFYyjDN6QftOHIrBU7TQvuFhlUOjL9FCUDIMD0dF6aupf1mdixFnEOBEVwRN7OxE51mNI/8E35k5Vjy2W4UuK1DKYAaCPMYLfAieGzJ3fykiERdPIIwXDbqDRSg4+/ESnq2uT5M4Hqs0Jxu/ZaEnj1k3nO8yIkbYCfnaln2m0cNl9AbcpdOzwYZ0KzaxFi94HGjFnVQt1Ecne4OS+78CUNjP3BBdwK/6wew+dRRj3B4aRgrElDgk1VbpZ3QioC0rlTF2FPM1bJyZRNMDzVBypZlPKT6wP5J374+u0AgVZBdQS7IvS6ZwbNN5niTzdfI+s4HVzc7s08VfPYGmU+VQYekTAhzLia+tP2EWW5CHSG3haDJJlv5Ts4giICus0+V6vqg3RmVL41HTD5jbV92KY1FraRJ0hvDPoNt7uGePNcUGkjAA927xafls/1RWCPT9DYc+TL5x="
            );

            // Shader text written for samplerExternalOES is rewritten to use sampler2D, so the
            // filter samples an ordinary 2D texture.
            frag = frag.replaceAll("samplerExternalOES", "sampler2D");
            setFragmentShader(frag);
        } catch (Exception e) {
            // On any failure during decryption or setup the stack trace is printed and
            // setFragmentShader is not called; construction still completes.
            e.printStackTrace();
        }

    }

    @Override
    protected void onDraw() {
        // GlFilter's own per-frame work runs before the pulse uniforms are uploaded.
        super.onDraw();
        // triangle wave over a 500 ms period, in the range 0..0.5
        pulse = Math.abs(250 - (System.currentTimeMillis() % 500)) / 500f;
        // Worked values: at t % 500 = 0, pulse = 250/500 = 0.5 and scale = 1.0; at t % 500 = 250,
        // pulse = 0 and scale = 0.5/10 + 1 = 1.05.
        scale = Math.abs(0.5f - pulse) / 10f + 1;

        // Advances WaveGenerator once per drawn frame; this method reads none of its state
        // afterwards.
        WaveGenerator.update();
        GLES20.glUniform1i(typeLocation, type);
        // The value is read from the static GlFilter.filterType rather than from this instance's
        // filterType field.
        GLES20.glUniform1i(filterTypeLocation, GlFilter.filterType);
        GLES20.glUniform1f(scaleXLocation, scaleX);
        GLES20.glUniform1f(scaleYLocation, scaleY);
        // offset = pulse / 10 + 1 also spans 1..1.05 but runs opposite to offset2: at pulse 0.5 it
        // is 1.05 while scale is 1.0, and at pulse 0 it is 1.0 while scale is 1.05.
        GLES20.glUniform1f(offsetLocation, pulse / 10f + 1);
        GLES20.glUniform1f(offset2Location, scale);

    }

    @Override
    public void setFilterType(int filterType) {
        // Adds nothing beyond the superclass behaviour.
        super.setFilterType(filterType);
    }

    /**
     * Nothing is added here; every pulse uniform is uploaded in onDraw instead.
     */
    @Override
    protected void bindShaderValues() {
        super.bindShaderValues();
    }

    @Override
    protected void initShaderHandles() {
        // The superclass lookups run first, then the six uniforms are resolved by their shader
        // names; the fields scaleX and scaleY map to the lowercase names scalex and scaley.
        super.initShaderHandles();
        typeLocation = GLES20.glGetUniformLocation(programHandle, "type");
        filterTypeLocation = GLES20.glGetUniformLocation(programHandle, "filterType");
        scaleXLocation = GLES20.glGetUniformLocation(programHandle, "scalex");
        scaleYLocation = GLES20.glGetUniformLocation(programHandle, "scaley");
        offsetLocation = GLES20.glGetUniformLocation(programHandle, "offset");
        offset2Location = GLES20.glGetUniformLocation(programHandle, "offset2");
    }
}
