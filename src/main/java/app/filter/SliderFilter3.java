/*
 * Provides a GL filter whose fragment shader, decrypted at construction, receives a fixed slider
 * value and an offset that is either a constant or an angle that grows with time. onDraw picks the
 * offset for the frame and uploads the filter type. bindShaderValues then pushes the offset and
 * slider uniforms, so the shader sees the offset computed in the latest onDraw. initShaderHandles
 * resolves the three uniform locations by name, and must run before the uploads reach the shader.
 */
package app.filter;

import android.opengl.GLES20;
import android.util.Log;

import app.spinner.CipherUtil;
import gl.GlFilter;

public class SliderFilter3 extends GlFilter {

    /**
     * Start of the current 20-second animation cycle; set at the end of construction and reset in
     * onDraw.
     */
    private long startTime = 0;
    /**
     * Value sent as the offset uniform: elapsed seconds turned into radians at 0.75 turns per
     * second when animated, or 10 otherwise.
     */
    private float currentValue;
    private float sliderValue;

    private int offsetLocation;
    /**
     * Shader uniform names used by initShaderHandles.
     */
    private final String sliderKey = "sliderValue";
    private int sliderLocation;
    private String offsetKey = "offset";
    private int filterTypeLocation;
    /**
     * Fixed in the constructor; selects the time-driven offset in onDraw.
     */
    private boolean animated;


    public SliderFilter3(float value, boolean animated) {
        this.sliderValue = value;
        this.animated = animated;
        try {
            // The fragment source comes from CipherUtil.decrypt; if it throws, setFragmentShader
            // is never called and the failure is only logged.
            String frag = CipherUtil.decrypt("",
                    "SlJlfxe2mOszpc4ktFb2znOBEQf1PGkuvn89TCk17kBfyTyuwJ7XAnOi2TpRpBCViVFMJ3knVb5ZcX3IxaiA31ePmXaV6X/U1gglKUqECuI43zhV3deffokiPcRDpBJGFNPPASGBvnYITdX62SQfuv29mrYmaVZlzvbYhc7vlUCOFmlLMydSrLnCe6Krh4No1JjXux7fxFGfkrFWKUOP7mdvJVTOh+hbBaZfYtCSGxgIpBOmFwesxZSaPs0sXhpTZ6yrB5RU2ibyKotvVdqoBLV8Em7j2vjFlpT+V+jEjAv7yjJ6Jfi3l4lhmlwoFaDJg09aY8SlwRnYMw738KrLwz4JaqJgRejeMUoWj0FHtecKcwDmxI605af8XwIvbH093GRmI9EAJA1i3UABpVv+ULk2Zy4ezZ8404fF6cweMzDVL/4ALEL504s8rONxaQR81un8B/u/ea311nEkjaHJDcAlcLcQlrs8yd70WgwnRmEJt2sQ5X6uNtRAqpM6zJlBeosqMaQXvrTFlMYzpBB/ZnRLKFrkcvkoSIkjmSvsRK5y4s+vu3SNC0mvJSng9yFLpSrKpv/uu6pkkB4+Mp7ncuJKrcRhbLo1AToVy/FfHWNhbmHYXbYb+nGT2mltaMXLfweOfzzuQGIABRZbjvHlbgZOvE7SF92noWVoTOwDH+ig+LIDpL7aovmPpW/Ntd8u49my/cNL/pwrnEKTKx5XtPxNz5gTb5ZxKlTeRN9DmNXGEfvqHfyHe5IhdFXGGWWekq0F5r0eM4B0BOg0CQM+PZd9KpiBGziuXkQ252nGmOH3UxlTwkjyyYQtYJh1dJUadY2r+TIyLzb4FhyFoHOrU2E/pbCSDOiZZt9JIOQBGap1aViDY+9+Eve9DzTc32JfwDVIz9ByTCd/YoUimZcZgY6Xkd546yYwnEo67rmFNAZ6m064gZkTB4e6AcWeHrv89i+lmRyKe1vTGEH0ZYpyUWCv+tK0Aji+f4Q8dOUb0Z3ijODdrqAXav0hq49EWMh9qdzcoByZyLaQDG/JViKyVozWcqJ5F5lC1ept2VDLSRphwOsknGFkuwdEuG35IfdEAIgrAsgKy4CG5/7UFgaUoNYLg9LqsgtwvQH3BpxddbzXgoRNUyK2fBL+yCkUUd0SPYn4wKrHbkr7nWMJdUvzl+N6QfJkVMX8g0Rt98e/dFT1ljw6Vi8ipmsDmW4FoyGF6ymrjBdb0gaDlN2kwzkeF2yPXNbejOdm1c8uOkJycGpbH85qLK4wQ8z7/rIfgaKI/1mQlxTo0+x5VDMbjSYIsIy0wIYxoLbdGvY7cRRb8vx08xtp0lmypP0fWOSre0sjSDfnw49djizBJuBnjrbEltFLkmIH12NxeAvG/VqnyqLrS3EpLAJx9leZwSs/7uutV4UypzuD5Mt+Nb7WoTdWkFwqzu15Z6DZ1XiW1DD5EpmMHRdhRUJYZ7G42DyAr1w5+sKT3L8eVkE8tHDWgw2QIEUJWe7OeNsHTwbffspn7EyfTTz/NmP3zjHa4Mk+5J1qacdLtKgQEWxNpfZFQ5l3JGhSad/elTVDlGFgSBAbbJdZ0QQa3yRERSlPYwoyYUzbi7VPArC8hK3XHsW0w6DiCJD8ymBNIAr3TVFxYGR6lZTApybrgUaMBUsZvxAr0kUq1BcjRXO1kh+dT/ZBf5wtXKOT3O34hQO49ukVa2V/NL66TxXnEGk9LRDihGwcfWgxHGMxmW5vbLRJtS4Y5ztiIYPh8V5wMCrNNkrRUrVB6WCiiyR3nNKswBY0Aa6uWRH31iLFa9vDyfM5QxFYYbj8/aQ2Rgqctfv6AZXIMt7SiVtefdt8xsZ5GjyHKQkkYCtkISURDVqvd6m53ULUSHc0/FX2crEQSZkrUwUbwZtAF0I2CSRdTVdpT1hVGuU1EE/GImHnJPYF0Qw9gVUqa7T9qKTzHJRmVyNs6ubm5HzVJchTxFJ9CaefC3dNv8ANxv+FgySVd0KrVRc7XK/YX/NGBUVwyFfB1LfaXuhAVnyLkmHVLM+DI1RBzyQJFTIbCA0qb9q+mM8fkrBGcF6Yu3iHW92BCJ2sjbMWA0M5tvLtlOBQfskmE3UTZgLG1V9nkapD8jCnEda9wgkLfB9BZIMuTEP29DeR6blPx9FRgkSxbWVhRo03tRmcZw7BeS4tMdMr8a+Cygd1l89yHmkgJ40K9rfPrpKIWbXkaixgQOgn1C2WLtjH4Sh8cyVgCTOKJcGYbT82dUs3Q/FBZXZhIw6cLEeSHrHeBw8B/FauFRkM0JDYTXZGxGZ4LXLpg3lxd4vhYuUMpoz8bCrGZy1rnsgsJWzXrcVvP4lkjOirzs77UmSh466q815omi7AOEhm8QY4z1/0+tx8zaN4v+B37bCBc+ToA/rGh0PEfcrEp479TmWdX9QB//vCy82h6fvzBJOjJBNV3tUH3WoNAJTSDExJG3JEPl8hALyUpkIjg1z83MJS3ZuLcMBcQCMMvB6lBpYyEavUAGUFUUBIfdF6ZW6ImyslqM+SMZUfdVC7ZLwS8eayTV4gldueV2UFiYDA0wFlcTU9ZNpeKRrhuXsAoDGEG/WIzg81RduZvgciYRNoYruim9quDEluMRjc1XCfzITHBB61KRe+X1eP2w2o0X5paJEMICO5OBdmdwMzkDpGLpeXtNugss+82WA2MZDBu3vBDZUjjtTTPG88nrFwQtH8PBAtIvDDpnZC2ddcWV8pxOWP7QCyiZKi4G0//xQnZnAA+h1NM6ZeiQgmDVhtlYo/7sVSKYwbo5n4Z6zbdl9Z12bKilWGDuiFyDDHg7fnRNCmVBrHRtWVINMYBoM6WItclL8b01dqiRxvbgC0ZgDKogCMxOTjCI8uyLpjlXaSwYV9+wtXfV3+SQB/SeEZUAGLVOMvxJsz+VVuzsHWo907zIkP9c4OiHreg9EIjlOF/mv61g3hLqOLQNjuww3iY06h/HFJfoVBWE2clH5SI/BPrAnMDM/wmmaP0OohzfAD2LpUYJ3eMi3o7f3cCUOKatbkRoazZ3bUCwhLsicBGGt/xJKmD7L1jQZ0t/yjFd+hESzd+h/s5Tt8NLE/5w0WSXF1W9U99Zv8+wI5rMJIpN4VrNvAYw8QuTSTykSAMdOQJi5TFOz/A1LRAiTKjikL+R934GAfbubJR4obecfOeACiMi+B4JAEcIfbDmZBJth27Sp51vvqB2Rtuzt8aIPuyXK0S2+1Y7L6gA5IPeE29g5Yy9sZ4qS3npOAXMkGaabHH1WVVCLqMhuwRV1qF5TYC2ad8zwo84iKXFNHqcyYZ3CihtfqJwCvZJdAvLTSus1lTOc1MMfzEYa+jlqB5cyZh8P00sCzH+GU3B0wKwBV8ZmO+qHlsyR97OpQ8s3YoEFMjn98MdEaS9RF0vat+NPqQNCd395jnFtbeGrMg8YMnWv/f2/xEC8NsZy96KxnttG0IAMSH3GkggmgPWLvXhbplIW7Gcg0cJ/mdu0xGgZLbnWRUrvpYBL68SkG82oSoTrZxFGACyGzz+s7OCNsSUh9nELuF9bZWakp49EMX4FIDMgdpADqosx3oP/J+JRObH/yOZ5vfRXvo2Mw+isEUxWADVQw1SpqY8bF5U3U8fBv9a1EgUhi9S7cnbeuBCTYB7dMprF33oyKZUOCj4tvBvDLCa36UsnFjZmoGKSjizXRI6f//R0b+y9qfv7Vbg4URE1epkA45ATMiYwkYfbzYHHDO+cxTINxObUTDO9EnxQSRG1P+OFpBBs6gJHgaj/xOlJhppT+JmgaYJ1paC/J9iZx42Si/HDn7yPLSMHQtLjT9oE6XgLBAlEH3DHnfgZjk+BaEtzPS8NFwrWiTYmTELbJUN3WG/ps7uz9W72236qWWaj05/uQzH/emDzCUfzdR3LABeoy/CKyOzAfcaku00kjw6vy3fY85hGrfvFvqvRXxiYADjXO7Oyzd+IoIEXmh0Se8WSZYdZ2Gw35WhTzmmuvtpSaplfJ98s/3SnlA9CgMJyBGdc="
            );
            // Rewrites samplerExternalOES to sampler2D so the shader samples a plain 2D texture.
            frag = frag.replaceAll("samplerExternalOES", "sampler2D");
            setFragmentShader(frag);
        } catch (Exception e) {
            e.printStackTrace();
            // Besides the stack trace, the exception is logged at debug level under the tag
            // readRawString.
            Log.d("readRawString", "exception -->" + e);
        }
        // The clock starts only after shader setup, so time spent decrypting is not counted in the
        // first cycle.
        startTime = System.currentTimeMillis();

    }


    @Override
    protected void onDraw() {
        super.onDraw();
        if (animated) {
            long elapsedMills = System.currentTimeMillis() - startTime;
            // After 20 000 ms the cycle restarts, but this frame still uses the old elapsed time,
            // so the value drops from about 94.25 to near 0 on the next frame. Twenty seconds at
            // 0.75 turns per second is exactly 15 turns, so the restart lands on a whole number of
            // turns.
            if (elapsedMills > 1000 * 10 * 2) {
                startTime = System.currentTimeMillis();
            }
            final float rotationsPerSecond = 0.75f;
            // Example: 1000 ms elapsed gives 1 * 2 * 3.14159 * 0.75 ≈ 4.712 radians; 4000 ms gives
            // about 18.85.
            this.currentValue = (elapsedMills / 1000f) * 2.0f * 3.14159f * rotationsPerSecond;
        } else {
            // Without animation the offset is the fixed 10 on every frame.
            currentValue = 10;
        }

        // Only the filter type is uploaded here, read from the static GlFilter.filterType; offset
        // and slider go up in bindShaderValues.
        GLES20.glUniform1i(filterTypeLocation, GlFilter.filterType);
    }

    @Override
    protected void bindShaderValues() {
        super.bindShaderValues();
        // currentValue comes from onDraw; sliderValue never changes after construction.
        GLES20.glUniform1f(offsetLocation, currentValue);
        // sliderValue is the constructor argument, uploaded unchanged on each bind.
        GLES20.glUniform1f(sliderLocation, sliderValue);
    }


    @Override
    protected void initShaderHandles() {
        super.initShaderHandles();
        // A name the shader lacks gives location -1, and glUniform calls with -1 are ignored, so
        // no error surfaces.
        offsetLocation = GLES20.glGetUniformLocation(programHandle, offsetKey);
        sliderLocation = GLES20.glGetUniformLocation(programHandle, sliderKey);
        filterTypeLocation = GLES20.glGetUniformLocation(programHandle, "filterType");

    }
}
