/*
 * Renders a fragment-shader effect driven by two float uniforms: a fixed slider value chosen at
 * construction and a phase that advances with wall-clock time at 0.75 cycles per second. The
 * constructor decrypts the fragment shader source and rewrites external-texture samplers as plain
 * 2D samplers. initShaderHandles resolves both uniform locations in the linked program, onDraw
 * recomputes the phase, and bindShaderValues pushes both values into those locations. The time
 * origin in startTime is shared by the constructor and onDraw, and onDraw resets it periodically
 * to keep the phase bounded.
 */
package app.filter;

import android.opengl.GLES20;
import android.util.Log;

import app.spinner.CipherUtil;
import gl.GlFilter;

public class SliderWaveFilter extends GlFilter {
    /**
     * These names must match the uniform declarations in the decrypted shader; a name the shader
     * lacks yields location -1, and GL ES silently ignores uploads to -1.
     */
    private final String sliderName = "sliderValue";
    private String offsetName = "offset";
    /**
     * Millisecond origin for the phase clock; set at construction and moved forward by onDraw once
     * more than 20 seconds have elapsed.
     */
    private long startTime;
    /**
     * Radians, recomputed each frame; it stays near or below about 94.25 (20 s × 2π × 0.75)
     * because elapsed time is wrapped after roughly 20 seconds.
     */
    private float phase;
    private int offsetLocation;
    /**
     * Fixed for the filter's lifetime, since nothing after the constructor changes it.
     */
    private float sliderValue;
    private int sliderLocation;

    public SliderWaveFilter(float value) {
        sliderValue  = value;
        try {
            // Replacing samplerExternalOES with sampler2D lets the same shader sample an ordinary
            // 2D texture instead of an external OES texture.
            setFragmentShader(CipherUtil.decrypt("","SlJlfxe2mOszpc4ktFb2znOBEQf1PGkuvn89TCk17kBfyTyuwJ7XAnOi2TpRpBCViVFMJ3knVb5ZcX3IxaiA31ePmXaV6X/U1gglKUqECuJ4BVOAnMhEBGMNdghmCjQALByWTWcnmkMvzA+XtRoVSRSEe39gdxm/ZWZgzOWD3KVDs0CwviPVGejigAw9Vvd5b2YXwSFjt3ScMG0BAaGkw4jlze36t2shdT+iQii8niDrCE7G65LVptiFMDypG6L2JW2s70FJnRTR0sXVT/PLD1FzZmrDjwH+A5pR55ng12QkxfgZrysdyyNMP0HUiIeSEzulMaizHOu9iNqtUTmZI2j2NTCnwfIgiyhCjo9Qev+XEafMcgAhJFGwjleG/GDwW6RU3mBifdgFCAjkA+NhWN3Ca46DMk731sngLN7MLQqEo3nOofd1nhAuqF4kTQAigxHMDvKxQk/F8DcdK1wVbi+SPl6e08U36+MqRtDEKBIGlud510HO5k9Nn5J3oTcvQ//XF1HUh908FRwXch9/gppMwvjNFRYXKF+LXXmSJouF75RoY8REETH+imbjapVPdyLZRQxKalXy3RGFV4qiWt3wz4p2BfkYNryEI3LSl6X+HCcxwatUKPu/WFebuC8tnrkNsg2ATOocVFWG/YTqHlM4F52/IclRIU2C0kbCYctaHltIA+DzOwWaBy0+HxvLBDiNiyrQle2nCd6Xk7ILr9stAqWhDi9QDZinj8QbudwmaxgNKt7C6GsyVENjZxjV7O8MDJLTo8k/iaywSXNzhnmQYdt/+wDu3sqg4obi+0kY31dXXX9PLgmbOgOu9AsEYqq28VBOK0GZRFbT6fD4vFISjnpEOVYaYXq49EKGGhRypoFQ0ZYtBQKHneeGBjTrZmc+2JbgOctw6MTlFtsgLeEefxhxohtG1AbjGZFGIu8eBOi6KXTUd6FXgyE1ZBpkYgzKMZkM+sJU9TKDogBawITF7cE4aTaAWLkvJIVDkBPy7reWi/T6bNDebtju/HYbX7g8E5V6BOd8pdhnzfWjUBLLVVVtTxUrW8Sg4f/XuQJnyK0cJCF/MY8//L/5RNc9NxqjrUvABAbrejTfwvd4PkQPk+EPMAlO9hls+ilYyMNRJdpjSddh4de1DLoaxvt46u3qRtLYkrzloTCSieWxFC2FlHfyFm37ceMupUYIYqyi96iiXqqoXtGOmjZW1gg/+XcqJ9vEkhnvnXGx0TF7hPXachigQXFAN55ansTBoIBEWkFROB7kAFjErOlqycURCjA0eMUSiXzg2TtrOYOS6xR3ha2glfyyzE2eljGCK7oN69TEK1yUVsKN7wUUwIv4082JR+bsZRJGYqvfLcJUtT1Qbx8OKIHLl2SUMm7YNpSPg55FqnSUwaGVoMShZa6nJ1i5Tl9T2ZEYDdwmlLlo+7iKEoRTvNM8Pusew4ks7JcnXmJr7C02XshCxH/9Hepluw96dOXqfVEdqTz4pT0tWRiiV/x24XxiH8LgNVS26O95lrzQRdruzSo8UOHX/WgfvpaSPCke//terNMMi2nwJi6XkymWGeVWYCC8k8gb41J1iDCbhnKFlQ84gKLtfwauFIuSv6izdSMotwhR/6kQA2cAkkk1sLbHFRvb9BzOenpP6uD1f0VD2AVvi4SzXV0PhG8pdfwq2bYrvIZZUv411tj5cBxQg+A3IHuKlEWGmuV/KyhoZ5VIP3FciImSx39h0iOFhRiTPog2sloCMnUkfJQEV6ulUg3NlkU4IK0qCRpt6fGwF5yhkx8EjAT4HRsBf707izBmfcBWJ0qJiJzz/8bEqiXwIKkdjcGHFqj8SKds0Der4KYXGOPbLQJfNCMvIFr2NKs31hrB28rGOcUCnMjt6kHaNxnQYrRYQ3makUlwRWDYbYNczt/MjVddB7DRhXjmxZLeK5QPJG511Lsj6GxGGpcgDN5wRIZtKFhOr05DDN4mNn6UAgo+nQb1yabKHQD9BWu3qu7tY7qPJTWvk+eYxD3d+Lrtgf/SX0Rlvn+cF4XCHMPa3qYq9nmKeCP/1wXYJ5dNtkvpQxiTvxnsDMwl/0YPYNE90XFpVvQIYBno5qXzeU9Hbctsku/zDf3V+apCLPoqwSleqEPpStfMlsIfIQkXs8gaWk6ezf9iCaGabalm8aW+ASvtJ6hMnfFHxDL3/v3dxKxM00kMFAVlDxiYkuGgpVOltXgp4hnCZg1t6xsVj1y429XZGxduM/AFyQQV9TejNiCjiqjOEkPSCzr5dNxBRijgWxe4COVFyAuhkFVRVbTpQ0MNWElhofUp2vCmLGODK4EQ/eP0wTDzSxyk/HZ5qiwtvOC0YGub8l0kzwVCjPdBIZypewX562LtuHoynLQj+iaxR30UOMiSg7b8VX+Cu/BPGDmMhR9lSykYuieSwDx50StOWgAFoFtiAL3MlzTEvgZyksZyr4fFcghFHhJJ/ttZNahassf+WauejI5ncaBeLUMO6wo9zz6RpHUPck30i1A+bmnwN8uDwmxby3sw7PRo+Cd266n7JMchqbQ5OXGZqTOdUSSGJ/QygQ6xjbnixeCO+NjvGDdo4WgZd8gct/omlbjX3yT2eSWNq99V1l03eKiVqd0dsM54KN/sKVF5FmXIblSAznrQzHYwb+kdNJW7IJr33cDnW78KKBP8Sp52asKpe/YtVned0pyOvgSv3lTDtbqcLgmql7pqTaIaoyrqIuMCpxOfPaArQb8faNFaiayAyyCiQQ00L/Bq05RZrxqqwoDr2fg9NQiw33mhjb+m8GzSfE2Pmk8/VttZfIe9ODuNvMSydcvKdFKsGVVIM8ZEi0WENmBVKZggUvIxQeesTbIUI/lPqnegJaLdVGgxgaSsGIzs/BpgB9QdtGbLSy/XdQUf/pYVBVFHlKTjAQnIvonYGVFlHTG3bweRwvCYhxXo1lEsuO8oyFmKR5dMsPMT3mB5mkL5pekgPVZzObvDQiZ5im1CCUepJ7TGuL8oKwduhjsUWP18XzhwhZ7Rve02OevJTkpxSkHwmA1gA16OwbjPg0U0243PpielpfcTuj6HWSvf4Q6dgOipmDh2zUbfotZILGgHP+s1LW+rlzLkoRhaB3R9cxWgCWNGRcKKcSuYqNKKdlhjjNMe17M5m+kAGBgnazoQFBZmrIpaq0ZZV8Xg7o4B4Kj/9MQOoKah6Y7BLEooLCFYGFXRK4DOcpMTJ0x4znygm3a5lLuYqB+KkYnkNHHVXn9it8w5ROIvZITdkg8EjLrXfPPdeyoYt4xt6fPWzaKepblh0JLN95AR8XWBSA//pCJXwxIYgvDE0KDh6czWLKWZ+yWshaVSjEoWbAtm2udftnuRS8aCKPPa0WSaugb3v/V+KhooKAovz36qSEAcqbVM3KQrymmuvymSGpyByw40Acnju6+ujon8s6BNlVPH4io1BWTBmT+jci8l145gZ6cux4ZEbNLHTpcKsyoDMOrgWn7sPiyTr3CWHksml5dUxzew/DoWZk/DZ2hTMhoUky5RURsfz6LJCm+rEchU2GXpKKrNTjdRG38F9sl071VkCfcC0gbTaO+oqtGweiFy5Weezvb5wuhAsK7voJeOh0S53F0ynS7NRd/YBHINiyLd0x0qFkwFBfFqxeeH20ql6lvnp7fHpFhe7FBrTVDIbDyovGVxm2O2/fAUbZkcm+dcn1NnD50HYgLUI46ruRwUkBejC+yacnOr9qTeVw2D6pXII+mE+ZbLXLoKa51J0vQ+jk8sZGwuBToZvA3G8dfCrz/rP5NXGlD8aWGdLzu5sc1KZVBbY+KNCuj753eoCieujB0bbw7PQV0KJA3oLmnuYEjmz2T805bCikwRkUil/pOjhpolF/xH9LkiL+IaJt/g5hQlWQJH8uYK5DMRuEpveqs9Na2HE93nChLzvl1amXi3AgwZLm2wPfmhT5NHbCHoaave6s1dSVav3TADSYQVKFcN")
                    .replaceAll("samplerExternalOES","sampler2D"));
        } catch (Exception e) {
            // A decryption or setup failure is only logged, so the constructor still completes and
            // the filter exists without this fragment shader having been set.
            e.printStackTrace();
            Log.d("readRawString", "exception -->" + e );

        }
        // The clock starts after shader setup, so the first frames see a phase close to zero.
        startTime = System.currentTimeMillis();
    }

    @Override
    protected void onDraw() {
        super.onDraw();
        long currentTime = System.currentTimeMillis() - startTime;
        // restart the phase cycle every 20 seconds
        if (currentTime > 20000L) {
            startTime = System.currentTimeMillis();
        }
        // Converts elapsed milliseconds to radians at 0.75 turns per second: 2000 ms gives 2 × 2π
        // × 0.75 ≈ 9.42. Because currentTime was read before the reset above, the frame that
        // triggers the reset still uses its just-over-20000 value, and the next frame starts near
        // zero, so the phase jumps back once about every 20 seconds.
        phase = currentTime / 1000.0f * 2 * 3.14159f * 0.75f;
    }

    @Override
    protected void bindShaderValues() {
        super.bindShaderValues();
        // Uploads the phase from the latest onDraw; the locations belong to programHandle, so
        // these uploads only land when that program is the one in use.
        GLES20.glUniform1f(offsetLocation, phase);
        GLES20.glUniform1f(sliderLocation,sliderValue);
    }

    @Override
    protected void initShaderHandles() {
        super.initShaderHandles();
        // Uniform locations are specific to the linked programHandle, so they must be looked up
        // again whenever the program is recreated.
        offsetLocation = GLES20.glGetUniformLocation(programHandle, offsetName);
        sliderLocation = GLES20.glGetUniformLocation(programHandle, sliderName);

    }

}
