/*
 * Builds a GL filter whose fragment shader source is decrypted in the constructor and changed to
 * sample ordinary 2D textures. It then drives two float uniforms and one integer uniform.
 * initShaderHandles caches the uniform locations from the linked program. onDraw turns wall-clock
 * time into a phase and uploads filterType, and bindShaderValues sends the phase and the slider
 * value. The phase and startTime fields carry the animation clock from one frame to the next.
 */
package app.filter;

import android.opengl.GLES20;
import android.util.Log;
import app.spinner.CipherUtil;
import gl.GlFilter;

public class FilterSliderEffect extends GlFilter {

    /**
     * These names must match the uniforms in the decrypted shader exactly. A mismatch gives
     * location -1, and OpenGL silently ignores uploads to -1.
     */
    private final String sliderName = "sliderValue";
    private String offsetName = "offset";

    private int sliderLocation;
    private int offsetLocation;

    /**
     * Set once from the constructor's range argument and sent unchanged on every bind. No setter
     * exists here, so a different value needs a new filter.
     */
    private float sliderValue;
    /**
     * Millisecond timestamp that the animation clock counts from. onDraw resets it about every 20
     * seconds.
     */
    private long startTime;
    private boolean animated;

    /**
     * Written by onDraw and read by bindShaderValues, which uploads it to the offset uniform.
     */
    private float phase;

    private int filterTypeLocation;

    /**
     * Animates by default.
     */
    public FilterSliderEffect(float range) {
        this(range,true);
    }

    public FilterSliderEffect(float range, boolean animated) {
        super();
        sliderValue = range;
        this.animated = animated;
        // If decryption or the replacement throws, the exception is only logged. setFragmentShader
        // is then never called, but construction still completes.
        try {
            String s = "SlJlfxe2mOszpc4ktFb2znOBEQf1PGkuvn89TCk17kBfyTyuwJ7XAnOi2TpRpBCV6/2BFZamzwIUyz/3wYAuGD96m4zdlpR0OPcKmGPokxj5CrZ1Owmlb70E/SHUigcJgI3NSZOM4YfwIgWL84BtB38DACr/UP00rAq9L/8L10D0XzfuV37ktSg7G7wfAte3+8iaG3MSUhHrXyq1UqFMvJBhaKSXA3ECBAPedj6Wk7fcy7kC8cNlIILPdF4FZXQ2YQUS/AzY5mqyk9ULn543RPY7662b78qSO1NHlylW7ke9BDBUQEROHTbMYWk1J4isyF4Dv/P97uVuvlO8kiMAKJkki3+5Y0xfW5QXw3i3SAyOin0xv+bQZCoVKdJq04IMnMfT4VizStSv0uhQ7g/8v9N7vWOvXSUg7JlwOLwL85xxMnLvxNsZD4xYseLlBj/kc15Hj9BNf8dSLkUH++icpYKMTjKB7AOyf90bwgPF8bMnYj/bfT43hM13cttA0s6tkvaUa8ECJ0zo1/mb5N4L+UnJmEhsrNTmrf5Ful6vgKg3TG+JIocaTs4pGJihXoeE2NIjpl8Yj1ho3vrr1YJ3JbxCWvW5PVnn+1Aqxpsoaats0iyQL/oUp26EfjcBJLaR+a+mQlKivxufkNVJjHfgWQUs8uBj/kSnIfDGZPbyl7zAMVLu3AU3nL6P1oTQ3+8s746M8vSpm2+YbOQhwiKZNdxwxDaMUYqLXau4WlLizHlOFjEMgOSFMnMyN91Ofl72uHD7oqcZ0I4MajCLHrG2ij3VX65zTaIIJL7yXJ9d3m5HynUv7AjMxnKLsiXFaKGzsTvIx4pUt+MMVWEeW/6tb5aUhMLGtY0LsnqWY/eVupVKTEAGX305JTfOSJ1z3lZNGXVXqDr4cGOxtS/ROHmX7oTpa8QQlzbdDRv+j5ggz273NyEwAY8jfLhkeBW0CXoVRJ5kuq0UTvT14ElGACnTDUB4E/0/U2G68yZIfaDNH38KsU9C7pKMjbZzHjUKzmBfkJTwfN2QlidERgNCjI//6ARUzinFvF0/v1IwyTGL4nDJ0NScFLLUeRwQHkHgk+EHQV9WIVu4DEek2zGFUsisxrcP3vNI8y06lchfY0za95SHJV4uMKxpUJ9maJnW/8BIq7bL+kYKAex+JA+wta0LL6JlxLC8pwAueMY+pok8nbRswXeYZmx3w8lE2/0QxN2oT4uJPFdCz+ernpVrbOr8Y5sDs/WXMZL9Cx3ehrIPgvoU+WJnbTy2peXGyEBLd6cibC6ikGeUF1zfX0Qlo7JhY4yF4UIWZn/e39r74S8A5lK5+ueFkeQywJUZHMULDF+i2Dn+lw8eojPlJufgg9jf2q9RpQTxz8LWtzevrZtoKqqHEApC6aSf9KpiJ3OodWc1zq+t5chqJ8D59BsF/BWKh5WEwqwn8Xp18aAZrs6Y9TQQBI1tksPCXLqhHsio5pmw3X6B2iV5zfQspLYoF2mkb/KzkVgdUH4pFg1GHqDiRxhIUDIBcrqmkWnRmTh+g0HA4UfOIkpe728PrTNhsEcPdrXtFSBIsB9DVffsczXu5Y6lCnZM5XeMIRBbmVG/ZJ8jzk1H3KsW52dntDNavOa2cWj38lHCn0lqwCBD4KmTk/GImADcraH3yCCvEOJ4HvX/hH1hOO3bcHZRTO1ZEWTBPtYhxD3t++ntBtVrRxUSiygW+5zGzuEV5Vs7USEycjqnEJZvbVgH7KNuPWnou7UqDUOpSmY81ruTqyB+Hu8Qh3OhoTr7LI/mfuvw1ZO4jO4SgG3++fE27b1JiGaom8VHb/7n2ZnIRCTuR/wUYLpQPY6f/xEziCKCxLkjbOKQS+IdO/YHFHkcktt53NWavEgui/UjpLsPHDZhSPeHQllDQjb9jy6CiMhXTp67wZV0QRYQUsOzhzfLUoav1wVelSJxE7PkwXQxwLQz02U3Pn/hVYWdZqkfpUsMtIwkRLEDrESkMJEr5V3NIhmeVMAZsLsNyg32K9rhJ/UfPkBNMvLuKgg9HRgmSZTfhRId4k138tCA1xk72iZxcGSlu+mU+xqC+AP5lschLqOspYKIy53QH5lOyVuUO3aJ3Eo8sN7zis2j55cTXE4dDrW5u9rhAo+u74Ib9AaCCy176Q/xFrLIWpzUVmehdLjbFCSRpgMY70IxjB6EWj5ynL360yY904WVNckiMSZ0vJt4ioKatO4MYXo3lMOK1YBWdkbThvEtpKMyai63e2nmR4U2GCJNlSCdy1YnzhSDZzvdUQJ3zC8gLyvL3XRdOPZzS3bAFMadmXhercZ9KlPvicF4/U2FOv1ceZQjz9c2f5VKFrzBLImAPsP5BLYY00B0Yhzbv/eQP/Cs6ieRSFtuzxAkDek8ltGbye+UrNmn+5zR/rPQujh4im2SrJRPRbWYE6WayUPSncefKsV/ip/4SCKskM2mJCGnPVE9kwUflrtlHfqIAue94Iok1c6pNPh3sRlWsuDgQR4eza2F7jBMimCvlAp+4GuSjDp+hwpt/kOvFaL6ILO8GTNPhF2uzdEZuC1AlkAosTZq2dzLvJRlykBaLELz28uV5+TjB1xJ3QDmkq8K9564uV7ynubcqmTGShfQhfPd4UXABjhY55CsEYWk2okQjMl8H9Orx/usWVklNXJ6Unjd9Jl5Ywfy3Wy1X9TBlEZuqXGNQylNxtJXfpflqFqTyOCsuw==";

            // The shader is adapted to sample regular 2D textures
            setFragmentShader(CipherUtil.decrypt("", s)
                    .replaceAll("samplerExternalOES", "sampler2D"));

        } catch (Exception e) {
            e.printStackTrace();
            Log.d("readRawString", "exception -->" + e);
        }
        // Taken after shader setup, so the decryption time is not counted in the first frame's
        // phase.
        startTime = System.currentTimeMillis();
    }

    @Override
    protected void onDraw() {
        super.onDraw();

        // Fixed phase used when animation is off.
        float phaseNew = 10.0f;
        if(animated)
        {
            long endTime = System.currentTimeMillis();
            // Despite the name, this holds elapsed milliseconds. It is divided by 1000 below.
            long seconds = endTime - startTime;

            // Restarts the clock once more than 20000 ms have passed. This frame still uses the
            // elapsed value from before the reset, so the phase reaches about 94.2 and then falls
            // back near 0 on the next frame.
            if(seconds > 20000)
            {
                startTime = System.currentTimeMillis();
            }

            float myTime = (float) seconds / 1000.0f;
            // Converts 0.75 cycles per second to radians. For example, at 2000 ms the phase is 2.0
            // × 2 × 3.14159 × 0.75 ≈ 9.42.
            phaseNew = myTime * 2.0f * 3.14159f * 0.75f;
        }
        phase = phaseNew;

        // glUniform writes to the program currently in use, so this call depends on this filter's
        // program being bound when onDraw runs.
        GLES20.glUniform1i(filterTypeLocation, filterType);
    }

    @Override
    protected void bindShaderValues() {
        super.bindShaderValues();
        // The offset uniform receives the time-based phase, not a separate offset setting.
        GLES20.glUniform1f(offsetLocation, phase);
        GLES20.glUniform1f(sliderLocation, sliderValue);
    }

    @Override
    protected void initShaderHandles() {
        super.initShaderHandles();
        // Needs programHandle to be a linked program. The cached locations are reused by every
        // later bindShaderValues call.
        offsetLocation = GLES20.glGetUniformLocation(programHandle, offsetName);
        sliderLocation = GLES20.glGetUniformLocation(programHandle, sliderName);
        // Looked up by literal name. If the shader lacks this uniform, the location is -1 and the
        // upload in onDraw does nothing.
        filterTypeLocation = GLES20.glGetUniformLocation(programHandle, "filterType");
    }
}
