/*
 * Fragment-shader filter whose shader source is decrypted at construction and whose uniforms carry
 * a slider value, a time offset and the shared filter type. The constructor installs the shader,
 * and initShaderHandles looks up the uniform locations once a program exists. On each frame,
 * onDraw recomputes the offset from the wall clock and uploads the filter type, while
 * bindShaderValues uploads the offset and the slider value. Both upload methods use locations
 * filled by initShaderHandles, so they only reach the shader after it has run.
 */
package app.filter;

import android.opengl.GLES20;
import android.util.Log;

import app.spinner.CipherUtil;
import gl.GlFilter;

public class SliderFilter extends GlFilter {
    /**
     * Wall-clock millisecond mark that the video offset is measured from; it is reset whenever the
     * offset reaches 20 seconds.
     */
    private long startTime;
    /**
     * Set only in the constructor and sent as the sliderValue uniform by bindShaderValues.
     */
    private float sliderValue;
    /**
     * Seconds fed to the shader's offset uniform: elapsed time for video, a constant 10 otherwise.
     */
    private float offsetValue;

    /**
     * A location holds -1 when the linked program has no active uniform of that name, and OpenGL
     * ES then ignores any glUniform call made with it.
     */
    private int offsetLocation;
    private int sliderValueLocation;

    private final String sliderName = "sliderValue";
    private final String offsetName = "offset";
    private int filterTypeLocation;
    private final boolean isVideo;

    /**
     * The single-argument form treats the input as video, so the offset advances with time.
     */
    public SliderFilter(float sliderValue) {
        this(sliderValue, true);
    }

    public SliderFilter(float sliderValue, boolean isVideo) {
        this.sliderValue = sliderValue;
        try {
            String key = "";
            String filterEnc = "SlJlfxe2mOszpc4ktFb2znOBEQf1PGkuvn89TCk17kBfyTyuwJ7XAnOi2TpRpBCViVFMJ3knVb5ZcX3IxaiA31ePmXaV6X/U1gglKUqECuJ4BVOAnMhEBGMNdghmCjQALByWTWcnmkMvzA+XtRoVSS7K/qCoKriy3CLYoSmaRvlfkJBg+fcU3YhVeZ+SwdcXLpaayzIaEvMA10d7EnctS551SceBWiGB2XGgrzVHxpR1tUTmOdd1uqC5s2fcOQjljgFz28TEOPXFle6oaL10u6X1IbzmLTqYcyUpyc23+5FpzbRQJ/rDUpVD/i9v0KsdSC+tRuPub96AisufRuma/Axx859xfq5HSk0A9M8GFXTSAzrCmiyn7p6WloRLiemeobFnzZ6GsEmcO3hqe2mVqaBSrUH4ainhbZ0Atd5MDpTGT+SxSo0fdmFmbPGWLIak347FsPNFdEujrJIFTMCwZ8cMOSGyxUN4UOM57o3qa1a4mFgaC8sHzZGMeTTHGU2QyRoS/qdsUc6jM1idvjp1Z9t8BK58HRDVyqF1lsrEpmCkyqQDEhnXBOJwlI9GGNKmInrnfNF1oYc5hHDCtH2PfvrvK5quhicOdX2KBU+h8GN6XUZPFYXL+qLNml8p3uHalto59rjkJBHkmoDlNwArHUKPS0G8n4TfBPrABHgDKzLJTK/0XqifhqRkHPRYAaHkadJwQ1Xu6BwnMen6sa8lt5EKGtGqCFmtQamZf3BfV+Ei6/lsyafLioqbALPqHV90FRQiHTxAUUhM7wVN0eVRL0qNhU5R8iDPTcpKViwn8TAEt/CLiL+felSEF7jzt7D3Ku6c1rgxRNSPoX/rG3mDQXpjuduPA73kB18JKkT16mwBvO2Yg7Vm80Rip8zKlMDx5/HrrhPxPArlvhh4hlNAPBwGbnzFRKx+mSvOyKNTn7PEPL3sPeuqT9inQEYZvC9lYDGsq1rI3lGz44cpr+5x+nuNQtARWi8WmBnc+ZQmHEeqm4qNAkOWSl6ElLpV4ITtVDF4+OhmBzQuGjEegSu4BrzPRmu0CY9VoQFvLu6FGriT2sPvdNvrsU2anoLLR/+vd/vGIGGCAVv/YxRDy5W2r6IV4g3ZlwToQahxVtUAtoCe0HwDQS3nw7gCvfr3YjfWaw2xTi4yNXroPgFemZk61M6gtAH8ELexn9D2hP9l83V7ZTtf8ktAqFjdHzV6aado1K/+gJzSkuXWUxLcg1fY3MbXUs8CEXBGi75WitXqbOt3ljp3p6RwEYJ+Ega238S4VoV1i+PmD+jlwfAha5t1gJHxyBplZmABngvhVvk+oMokp7qiqXNrj79+BYXqTqAD7AqOuHxTccyX8LYeUO+kdYMFxpayyItIwsnFA0lMNtxpKaMR7vjY1rk1UQh5MeIkfqxMHYKIqt/udOLuarPz/Sd10qq1ncm0qS4H+QaFNHCf7SUoBu/efEx41GGCVW3JavCXN1HELIC/ttcv2OH/19F6peLv7/HHVkL1txak/Ai9yxN+zgQky4X8CBPdVNuIzzw5YL3k4tcPZYsEB8472KXCGYMnIudIZ4tA4TM5BGN/jTzVj+ldeoTxwRQpvaCCy/00PAztOFJFP8l+oFhLkYIatXx68rVnMOsoyF/UFyzNk1bSOdx7GD/jhuSJQtbxFKhYZHaKmvQqqR11zp06bzL4yaa2DoeQ7+hQ1mpKp5VEkxmqSUeFhmMoWFLySlgvF5sj60dvD056kD84/lxnymdOC7AqgPYDuF/lJXOdmtvVLRZWn9xb/iD1FXTmMH/aK4Dx8VsDoEY84jjYH2vUlD40v9blmjvp8LoCBz3k2zPmav6feVGFGY6Q190Z2lp21UFBryJ4C8xknKpAmi/AeBEsXl7Li2VHRK1C57u2e0ROMRc00YDkGZzqf5Xeb3AS+ded320EnR+Qmg6hICC2S/8Uvi5MOA7o2E0gmFWtRDVfJEZxYg5rQAyeGbYpQHoDTgS885Pg5FtM3HZQmqBJp9SmxqQ6TjnFfpPVhH+1WSf47zJ4RLTaITJdlLwCnjILmvqz7H7d1K/XlgjROIJrp3eLtO3OZzS1SRXXTmhvY6/I+cGplMm6dBryHdAkgl7DDSpsZta3Bcw8Y+KmrTMdkIulVuceLzOXeP+Vvd9D5XzG14C368a537QZmkHbIZUVXvyUNo2REuwvPmhxxxqk5l4vGNb584NOUWX9YRrRjVPMGgorVDRB6nCbCF8nMoT2XSueFD2QR0arTau/jbAP04fqsJsu2TiYtyVJS+OJMkBGAZRiC9+2C2a+xDOfnUakrzvuL2Q2Nw0x6M0dsRNT29Mo18Tx6lxyjHE7VlHFuiXEcDadzP8djGSvZ0gS5RuPvyXC23wqb+uHjevYzRstUZlJ6rf/5UTZ/8BxKWGOFetWOtkTJubRUgmkBaXhL0JcqOKbF2JA3ZGvIZd2RHxsFa+xo0SXGI1E+AsZBZA8hVE0N0R/V3gNc4lusq5McjemPXRF1lwhLrGwifoSghg+s3tBBegPEMcXHG1CyenU1qrPxZBCKjVy99m/QXo7QgLqRyeYAr9zijqKJus4aDBovz/Rk48L2Xco6c5XH+I9iW29ZdfDDZpzGd0T6w1NJfW3eJwcgqtx13HbmMsRiZDhJ1PhKKiEWu8kOVvoW2tAlTF894T7NBKEl6Rf7ehA1+Wg+0C3erapKHP7Kz62D05phV5+qAOu+AH4XDA6rQOUN4L1quTGMaGxBHew4kawR1q8++b4bss+4ATQqAbmbVdzHG3T6sBUswW/3sANrtoWYqKGVQ/tPu/VE96T85T9QSdrTZOOzkbHQpBbUyBIjzXtPmoOLRpuz82Y3xy01mFyT4WSGb4+d2fHV4S8j9UrxYN4m5BBuIJ3P8yJYCTF3v7tSvQlc9p3VurNreRpHdF4h4maUwAb8jNiFc4zQy2bpHuwMpx37kWc8zsUjqfK5ewkh0FJrbR03sMs9ALnw8U8q4Z4q6OPf972JAzOMiAuXZnK4O3UnSJS/wX7qEOBNHdfEn6IGFzRpbRaw8WKyysMOGOosZM2JyvCxcKk2hcDvWLPWf8PSlJVnPZnCBUiIrbStNXKFuWdwnQe4whtLOUhJCuVP9z9jrEIL6VcDif1ABcDJZjkhABovR7OJqF1lVfZ2dPdifIQMOAJCdaeLwq/xi31MFK2VJke9+r3nSciZHdy0UFdMFMzvs2dzXV6LEjPGHptyfyonQWWQAx5Yh1Nlvt+H6cYISQkdz0Am8wJUaqc1Qtvo12MQn53vs6mzByNiyia/x5i3O3ERyHDIfF6otlGDov4p5IRpJPtfP9+H6TQkiOfyszmitMObE6uKtAJUrwjWmK78bX3DofSNvCa53W2WNkfGba+8EfNohn7Naqxkua2uUR90trS46G90riRF/TRs9lQGNA2vdLpvvYVEFjNVNDPVBvu0UYZo8rLtEctwT0ONKEFaGF/6ugfYLiHCVK7Didlmf/pTW58QvluOMZz8AxOX8gf6JcB1R1D9iWe1z1LTizCcyUvscsITXFiY++soTT0UKGTF8YbQo8a1eY4ZmiUzBSlMsZSQvFIvd9MfnHk7T8tW0560H1zfLvY3/82TTHP/Uu5KBI4Pqo9Dew=";
            // The shader source comes from decrypting the embedded text with CipherUtil; if that
            // or the next steps throw, setFragmentShader is skipped and the failure is only
            // logged.
            String filter = CipherUtil.decrypt(key, filterEnc);

            // Swaps the external-texture sampler type for a plain 2D sampler, so the shader
            // samples an ordinary GL_TEXTURE_2D texture; replaceAll treats the pattern as a regex,
            // but it has no special characters.
            filter = filter.replaceAll("samplerExternalOES", "sampler2D");
            setFragmentShader(filter);

        } catch (Exception e) {
            e.printStackTrace();
            Log.d("readRawString", "exception -->" + e);
        }

        // Timing starts at construction, not at the first draw, so any delay before drawing begins
        // shows up as a larger first offset.
        startTime = System.currentTimeMillis();
        Log.e("isVideo12", isVideo + "");
        // Because isVideo is final, the choice between an animated and a fixed offset cannot
        // change after construction.
        this.isVideo = isVideo;
    }

    @Override
    protected void onDraw() {
        super.onDraw();
        Log.e("isVideo", isVideo + "");
        Log.e("ownfilterType", GlFilter.filterType + "");
        if (isVideo) {
            // Elapsed seconds since startTime; for example, 3250 ms gives 3.25.
            offsetValue = (System.currentTimeMillis() - startTime) / 1000.0f;
            // At 20 s or more the mark is reset, but the value just computed (e.g. 20.01) stays in
            // offsetValue for this frame, so the offset climbs from about 0 to just over 20, then
            // drops back near 0 on the next draw.
            if (offsetValue >= 20) {
                startTime = System.currentTimeMillis();
            }
        } else {
            // Non-video input gets a constant offset, so the time-driven part of the shader does
            // not change between frames.
            offsetValue = 10;
        }
        // Reads the static GlFilter.filterType, so every instance sends the same shared value at
        // draw time rather than a per-filter setting.
        GLES20.glUniform1i(filterTypeLocation, GlFilter.filterType);
    }

    @Override
    protected void bindShaderValues() {
        super.bindShaderValues();
        // Sends whatever offsetValue onDraw last computed.
        GLES20.glUniform1f(offsetLocation, offsetValue);
        GLES20.glUniform1f(sliderValueLocation, sliderValue);
    }

    @Override
    protected void initShaderHandles() {
        super.initShaderHandles();
        // Locations are looked up by name in programHandle, so this must run after the program is
        // linked, and again for any new program.
        offsetLocation = GLES20.glGetUniformLocation(programHandle, offsetName);
        sliderValueLocation = GLES20.glGetUniformLocation(programHandle, sliderName);
        filterTypeLocation = GLES20.glGetUniformLocation(programHandle, "filterType");
    }
}
