/*
 * Builds a GL filter that decrypts its fragment shader source in the constructor and switches it
 * to ordinary 2D texture sampling. It feeds the shader an elapsed-time value and a constant slider
 * value. onDraw computes the time in seconds since startTime, wrapping after 20 seconds, and
 * stores it. bindShaderValues uploads that stored time and the slider value to locations that
 * initShaderHandles cached. When animation is off, a constant time of 10.0 is sent instead.
 */
package app.filter;

import android.opengl.GLES20;
import android.util.Log;
import app.spinner.CipherUtil;
import gl.GlFilter;

public class SlidingOffsetEffect extends GlFilter {

    /**
     * These must match the uniform names in the decrypted shader. A missing uniform gives location
     * -1, and uploads to it do nothing.
     */
    private final String sliderName = "sliderValue";
    private String offsetName = "offset";

    private int sliderLocation;
    private int offsetLocation;

    /**
     * Fixed at construction from the range argument and uploaded unchanged on every bind.
     */
    private float sliderValue;
    /**
     * Wall-clock start of the current 20-second cycle, in milliseconds.
     */
    private long startTime;
    private boolean animated;

    /**
     * Seconds into the current cycle, or 10.0 when not animated. bindShaderValues sends it to the
     * offset uniform.
     */
    private float time;

    /**
     * Animates by default.
     */
    public SlidingOffsetEffect(float range) {
        this(range, true);
    }

    public SlidingOffsetEffect(float range, boolean animated) {
        super();
        sliderValue = range;
        this.animated = animated;
        // Any exception while decrypting or rewriting the shader is only logged. setFragmentShader
        // is then skipped, while the object is still constructed.
        try {
            String s = "SlJlfxe2mOszpc4ktFb2znOBEQf1PGkuvn89TCk17kBfyTyuwJ7XAnOi2TpRpBCViVFMJ3knVb5ZcX3IxaiA31ePmXaV6X/U1gglKUqECuJ4BVOAnMhEBGMNdghmCjQALByWTWcnmkMvzA+XtRoVSRSEe39gdxm/ZWZgzOWD3KVDs0CwviPVGejigAw9Vvd5b2YXwSFjt3ScMG0BAaGkw9s+/xtDc7RI3Vng1wrEyzPrexrgKN+s+SVjwfIxyzjmJXo9OvJSIq3kGZgDcoovSg157H4c3hA8prPdvVIU+jiyVuOLpPuwoKjCDQgEHfYEivBGAP9ppxA8xoOUi//M1FTkaCCfeAmjvWRJsepiIzf7IvlriPo8HhSpRQzh1NmNys9ICM46Fch0puLnu220uaUHJmxv8fRYkTXnRrandtF/JuqKr5qGfbtvJJhekOxlNf9FCj+dGz+EZXunXqlSg9B8h2OHfC/cEPhN09l9omjb+Ts7T4SCLOtIazxbnqUw6/arSODha8TaFOJw6Up2rEsOeyX4wJL35ypNgRZsAQOV5dLOdTOaAundFqRJqF5lwM64uybCcNPcqo+opeYKNiScQgd3ykuINe/kOOBcyHiBP+IOQKHpWXQdF80pZPgVV6AFLps7UQcT/xoI715zkX3SMfRQw4Rskn3Z6D2nsUVqc2TfDq+16suLEeqRHLh2wZ7tbA9sem7UQKRvJ6l/1+9qTiyvkyTgZBYAbvGjje3wN3LsTtJ8D1sqEW/YdAeRvRfd8XVfbstkJtYM91LJlnCg15KjPsb5wfpCQY4ZI+OvONkURHUKXD1AqqoIdZpQ/+Nz0q1rEWzgosOF3y8EgRUs79H//M9mflzCtJLdsFrA7Eq0M3a27nKvVuenxR+n/zrYBV6CwtLqtArF/SIk3a2fE50vNY59/UgSbglPBbHdFm5gA6kPblaD+64SMutfc1jsWVyXItCnfuOPLzMTyJO3isLrGvy62XdHA2rJ5XA4ys4o4Tgdasc6v3k4CsgUKgYgBxaadkdXcJIWk09FK1mBpnJ5N2cVMW0vZM6HGBFJ5uy9FoHkWorahM5pcdC17RTqrcgWzEoRmHZhGTu3wqpei1KNDgRtypdo4MtIoMxLsuVRUKAX5mN33Kha35zDsblebgzGdZKEXlmR89ndeyZz+7XANF0haFffG7H37ShKglS6zx7hywTSiDSt8i/t9JHYeIL01zi5+6vUuu8rubAb3m0HZEn6atEDmiZKbUcaulCxxQzOIRiGb2bAxfrd41Ir0DwhWohXRz2l4RR2mY2YUtufbP9wfKJGCPGJ7HJywgg9RIcsUd27bMMBKgx0ZL8kbc6C+s0z2eEfpaIplzbMvrOYvQ1X5ARqR4+oFo3F4K2drZRyuHQ4mh6kIH91dZwEdURq01wohWoIyPQZAMd1hglg7s0AV8cRxYMQ0E8u6qybrYmLSDBDCIR6Ls77Kb086FIlarXXxq+Irfqj/1Cbx5nNVmkzDNfWIuOYUoA90WcA7+ohq7PwZkjkgngGJFtXu0/GjolnDrTZuOPA2V4TLleZDgr+QmZgOvb7LkDlNJQoni4E0ie8TqwDOqUPqBx93JcfctCvbLlgz4iin0gUKvXY+kN12MUjWXMR4WbRJm2jtCqi/jMVEbU9Dvl0kw2U52U+KjVOuAZZBbYgQ+2ta7tk6MCF0yB8zJGgyVipKuazF8GLGiUkHEa3cbkKWleUX/61hyDuULog1O0AwLBNCjnVGCbhZ+1GBHhuABZemH1Z1AQ9LZFTTnzmj2RLezp/VsAHczjOH4/ZGkRo4sDDORYWdWc2YYAW0ssmr697QVsivIV2zJ2R97MZCUr8DNhILrzqCzXjK5f6Y/pNhkXsw1G+JaP5yLjH9Qn8IEF/PQCrPGQp3ma1eopk6B616NiOnhX9EFL/ukyHN9ZFcMp3Z/jsgTXZKJeIy8CKJmgJOLcO/4V6t+xsd32zV6UU8dghQ7TPjL0L3AEnfoSHv+Ibp674m9l6Ut1PKccRPgxospS+RAj7dOEcD1kNhlOoO/W8O90JQnE0m2yP6vp5kAoZt7shN2eD6+pY9egkjm8jDcjsj6Vlb3dJiDg95ET9Ug8CWonVkHznBMTfOyQlfAQtWYx5Bdd9CpQAgSvfhIqa/qd+t/uNWULkcFGhNxRe9YGOxlf4hDKUprIvurczz31inwY7PFSnIDzmy1sGB3KtgOzJWKGeUTvEG6xzB1gf3k2Vw05QuRnA9GzNstbF3/tjz1j3/DF3cn/aGBQnLsWrfPMUZE9rAvDI5Sw8sz6kUXDU4fCMcfSFLnl5YxjKziHQizt1jqlmykT0/Gym6gaW89PAwJ8uhIDR1o/D7s5hpckZyQSTU2R3H92E7waLtQNbNPeVxUX2L0eMWHlueQVeA0gSzuvbF/B2EziOlEmgLPrKElbRiTnSW3DRPk635WomAaKYtbvPqWlM5xNoxTVZPQ1umXSa7gH1ONJ1cq6h8QHgcda/Xz5NqN/obhCr3YKvfwAjKERzKa/mTd8TmlKiXXXY9gVWeTz0OBq9drBrbV1whfbQ0EXHV/qKqhxVCnAaFHKhwtn2YORlDi5Qme7zA5erHt3taD35cI35VS58pqYh5MHqnQNo8GVAiga20Y5eVbY8yBZ7wW73P3GzCbGg5ZkAj4FW5brGm3Mcf9hn4lO4Dw2jmPSpt9Nesro9DcA4XQQ+bPCQGh2bC2IvPKZOiVCFc+p9SfoL1O+SKJr57NkQN6Zse3uGZmeiT5LmMFs3HwBAlUm5ybkjBqx8Uuq08+5Aj0pl3bz1oD6ybPb1155udwv6/S3XFBIv8pfRbFb0YZk+6cBMu5h3WywenGKqdn1Des28QgE2Y3DmnEcwzEAu00UaCtnJF2MpN9tMAf2YQikq3x7GIXLE0l/5NACD3JukSoIQ0+9tAPbb+BTXpodbLxfTuoPAanE8B0W36vGihdjWpxl0H1D4pVBTFN3J1dpgcxxT5RQp7rinFkuLvQc+y/xG2I47jEIvyyZAEtqE4G86tp0Rw9+seB/KaQg9mq5M25rn0QkljzlXXuUxaPoG2ZCnFMYFBYIDu4drpicduGL2Fy7lROYz1E3zCOMGmZ3nqM9KOO37JAWWvHR6KU2KKcxkl8J42b+DUWAHWNBFHUT9RxNAvYeaCWleSQPMqZ3RDfoM5y6Vs7atUlMJHOk/pSG6hIU/yxBdecQFmyQL2bcU7sGsVKcJlecM9bCEKq1JXfb7lUcTtdfsVZQg9nOyWXQm33VVdaqVFKatmbE5BfmTANRP9qaJPIZv4S+rDstzNKJBVrnU4fCY+QdJ7LHT/P2JxTWkvV+3UNIJV8etxvirgDPXgIh3pl3a/dpTemJHMGdkGzc5Q2X43n2otl2PJy8op7+Kzm2i/Od5wo5lnZAa3GjcQSOi+8tFDTfEoEv5lWg/VoUi+VJB/awHRMaspDMCA6Wrj0QluAAG3OH+zchVxQ7NNH7JK7RSNbBR/OKXA/B8ZeBgkzzHmibCS13cwjKj2Z/1h78fEVFHGzJ41MhC3AFiZjOKyWGawGlsPPdMBB++Z/RLCvTgJz7dtdndFGnq9T7n9dsjCohTEpSbsUZ5P7AF91L5dxjNTKxEFpNfpM0DRc3xkQ6iua5AAy8Hp/U3QagA0JvPrnnrJZNQdMoulEtVCBl7pahnAVfFg/yL0eGVsB2JneGCOmqZAf6UaZGwMe0X2l+K7v283MHksQ+Q+8K7Ch9/ifdp70+RH1YTy6afs/Bu1XN67W4RyZjJhXQvisdUI8PS+bUWzY9TJr/k3jPiJasY9Q88pVpFD1d/RaPqXo7F+hpOVlJzlk1KNCaae9QaM4Tqs6A3eTSEWISmC/8D0IEQZpa3T8ZzMEoL7SqIdjaKcPzRHO/h1YYMAM/YYtil0W9+na1APxzAUhui2YX2V4KOAN0IWGxVbmUN5diGDjyPfA7x9up1F7fuoGfK17QZmgu0GrehDQ==";
            // The shader is adapted to sample regular 2D textures
            setFragmentShader(CipherUtil.decrypt("", s)
                    .replaceAll("samplerExternalOES", "sampler2D"));

        } catch (Exception e) {
            e.printStackTrace();
            Log.d("readRawString", "exception -->" + e);
        }
        // Recorded after shader setup, so the first frame starts near zero elapsed time.
        startTime = System.currentTimeMillis();
    }

    @Override
    protected void onDraw() {
        super.onDraw();

        // Constant time used when animation is off.
        float timeNew = 10.0f;
        if(animated)
        {
            long endTime = System.currentTimeMillis();
            // Elapsed milliseconds, despite the variable name.
            long seconds = endTime - startTime;
            // For example, 3500 ms gives 3.5 seconds.
            float myTime = (float) seconds / 1000.0f;

            // Unlike FilterSliderEffect, this compares seconds with >= 20.0. The current frame
            // still uses the un-reset value, so the shader sees about 20.0 before dropping to near
            // 0 on the next frame.
            if(myTime >= 20.0f)
            {
                startTime = System.currentTimeMillis();
            }

            // Sent to the shader as raw seconds, with no scaling to radians.
            timeNew = myTime;
        }

        // Only stored here. bindShaderValues sends whatever value was stored last.
        time = timeNew;
    }


    @Override
    protected void bindShaderValues() {
        super.bindShaderValues();
        // The offset uniform carries the elapsed time.
        GLES20.glUniform1f(offsetLocation, time);
        GLES20.glUniform1f(sliderLocation, sliderValue);
    }

    /**
     * Requires a linked programHandle. The locations found here stay valid only for that program.
     */
    @Override
    protected void initShaderHandles() {
        super.initShaderHandles();
        offsetLocation = GLES20.glGetUniformLocation(programHandle, offsetName);
        // Only two uniforms are looked up here, and no filterType location is set.
        sliderLocation = GLES20.glGetUniformLocation(programHandle, sliderName);
    }
}
