/*
 * Builds a GL filter driven by the same three uniforms, using a different encrypted fragment
 * shader. The constructor decrypts that shader, retypes its sampler to sampler2D, installs it and
 * starts a clock. initShaderHandles resolves the uniform locations once the program exists. onDraw
 * then derives the offset from elapsed time, or uses a fixed 10 when animation is off, and sends
 * filterType, while bindShaderValues uploads the offset and the constant slider value. The offset
 * reaches the GPU only through bindShaderValues, so it always carries the value the latest onDraw
 * computed.
 */
package app.filter;

import android.opengl.GLES20;
import android.util.Log;
import app.spinner.CipherUtil;
import gl.GlFilter;

/**
 * GL filter whose fragment shader is driven by three uniforms: a time-based "offset", a fixed
 * "sliderValue" and "filterType". The names used in initShaderHandles must match the shader's
 * uniform names.
 */
public class WaveSliderFilter extends GlFilter {

    /**
     * Holds the offset between onDraw, which computes it, and bindShaderValues, which uploads it;
     * it stays 0 until the first onDraw runs.
     */
    private float animatedValue;
    private float sliderValue;
    private int offsetLocation;
    /**
     * Stays -1 when the shader does not declare "sliderValue"; the glUniform1f that uses it is
     * then a no-op, not an error.
     */
    private int sliderLocation;
    private int filterTypeLocation;
    private String offsetUniformName = "offset";
    private final String sliderUniformName = "sliderValue";

	/**
	 * Reference point for the offset; onDraw moves it forward once more than 20000 ms have passed
	 * since it was last set.
	 */
	private long startTimeMillis;

    /**
     * Chosen at construction with no setter, so a filter either animates for its whole life or
     * always uses the fixed offset.
     */
    private boolean animated;

    /**
     * The one-argument form always animates.
     */
    public WaveSliderFilter(float sliderValue) {
        this(sliderValue, true);
    }
    
    public WaveSliderFilter(float sliderValue, boolean animated) {
        super();
        this.sliderValue = sliderValue;
        this.animated = animated;

        try {
            // The decrypted source has every "samplerExternalOES" replaced with "sampler2D" before
            // it is installed, so it reads a regular 2D texture.
            String fragment = CipherUtil.decrypt("", "SlJlfxe2mOszpc4ktFb2zhCq1epuLG+8V1g6uBGeGgxeXV0I+XZgryCfaLutXlbPZV9yVoGostxe8S+XfQcci3vjsRcYPrS8ogBMyjCUXAacY4J6mZcWnSWZbV7+yM9/Ro0Jn+Yworg2pKwLo6jt5+V7J0pfVv7BOX2ksRnEIyVdGfoBHcXX3Mu6mPE2/trmAj35sP4YR7MfuH5jqLiELRoMnqvFCd/c1llitEowRjg7/xfVAXyHAFZVt9jFUk771EH1OVtwYJxiiyy1vgZMtFa76fLDI5CrTy5NpTgb1RqJLQi2b/LXIEV/qOGiHq/Gre9KGtpIf3TXbvUm5QvZ0fcIwW8+8skB+sRQRqejqjYbgshWdp50TfgUkZRaEmSTW73t0WH4CqQwgeXEmgxYbkb6Z/Ft5JzjXiiymdhj4zf7qr6Ne/r6uHQ2bp+NSM5hVPu/2f+hGgGXN/+pDvzn7I5L1BHN2nq6NERVXefAtduOj/VYl1Ym8KkYpgLGwdZkhqaVUniamczSVdI9xyKaiNmKvUp+2XYN0yUwl9VTI3OXBiwFDjUzP71Qtb2A9SMXUhG5FcjQzc8C4dJJ8oIxsrthDlV7szH+yEbkBJJBG3zKqyrQcpiJseDpLIha5i4BHqA18F0dHpHkixWQfIfozmrdsf508rE3C5l+q71dCrAo4YXEVBHlSseO3qu+d/QHGDykuTNs2UAI3gup7cqZqTGhqIrK5/TPg59oq/tINUg3dtU4PnVbLHRHBsKuU4SSylNIPnvBS/uAxpbOB1d1KKbGZTVqoVIC+fMjfnS4Uk7m7cWOs3w5EUtXTslUwGATrEDFe+DN1X8G5BpNftqiWmBfVMbBwhsN9oZDzEhIXkcEZYsEUIRADIzuNcfDOyjmJrtC+MtPPHI4hW87cBLRuxLpCMW2nngwqbvwBBCCpcT8l5jqE5owSnC7+P3atTdF1fgfwxhFauB8ySZWn1zaQMMRF5zbkp0rfJsaAzBOagmbrHacodhn6nPgkbinEeHe4RkNJS0qZJhNCszQfjURmZz0xcOdg/dUibTXxT7rBH2TUDv73iTWNx4a5kXRml3BmJEG1I2FcXb8LBBeTaHZqxN3oqSTn0NFrVfY2Ra5sTPLx5TiaCRHOX8S7hm8NJgsdr/rUbIDY4GSDypzd7a7izKd+QGdNjSB9gfsn6yZ/zjIUBRZQZ9KsL4mhTUt31umJiDm381fb5kva6/BWwsbMEGR0tIOxYgEgwIm0WgybUp0XS8mKj4Or0xsDPUESv1CALnMBuZVsgPmWHP6BtxIq5t5c3oslDdBaZaXW13xzkZWzKlksUz8LXcl3yk2tMPA7LvvPhMNOvZ+to2a4iDjCuuQkHE/UCvR+iU8WFhtpT9++V+X6olCCNOML2koyAaHnjnpokLkHq78qvBN8li0tvhidDvZW8jvcu27uOtn/Geql4jGuWbTgiJHwxZ7i9Psg/i+dlnCrkR3Pz5SLuE9wJKgrjeUOdbjYdhmFmyweTd1jT3vUDtFH685RohZDwica5gQVjKTpJKQc3BKan8VBQm2ZqxBy+eh/VVeGIQ2GDFnO4okWWgAHEfiQQtFjrxalAxT1+bM2MINLGfxIToQQp9PIkJe3kyI2c+NHX4syZqgk2TYVdj89IYnTCQFcum2HvBzmgwiJjc6X6Rz9eDnfVQihGWoBtWK8Jp/Ao2cF9rim7uSKvHmOge7TFZKhSXpWKvox4cHQNlqFAq6pZqekOc5ZVBhaGPPqdDlbbHK8+xktuGaSBNcx5jOmwCmkGGwidUH+tr6xgkWRf5MD32tpvKWcV1sOMB0cbeZ6xTGdW7nknqmR46/MQ4pm1WDcd8tC25dDyIjLRO0K8AQiCTwmoL1aS3rpiriUFVaOkx8UPV8gROCUs1nqW4taSl6GEcoqB9putA34FL7Fe3zia4nTza/XmaKqNpfiph5xOIUMc2zawWBl79t2gsv6GE46LBtwI2XKa7t5D1+eDkVbM2TcY7kR7tlNazYYUcgqCwh1PfXqX12lzwK4Ud/6NRtR2FZprL0eS0goekQO/P8zG9ZPTL5UavHljdcix2NQFTsiXOoajan85NcSVoN2kcKAskyUwDHZwedc0MtAiBhHcJS6Hn8nUbmTOmEkQRBzuWMecD0+RxXkc8U+oFb0Fuw6YiAjcTM6UwL4aFzt9FTJlozvZEAFx2EtvxMXv24BdW5LSMvp+8o8cnYRa6NpIbeQiDP/t/Rkq/OMJMKekph6I9XiyJS3frfVDFSOo/1DIASJxhez6MyeJDv2VDjn9vAH2/BR6p7E47ivHV+82UTODr/zTjt4pHavdll2eKuIfiZS/LIFbHlwEshi/ofuBHYhmMMvcq4PHkvaO108REvvKOsFcY6OGVCN0fZEgRwzhKQ0XRus9hMNIZZTFoRwodEnA1vrAKc+5qnurOXsyYHizldW/zZFWavu15DHZlpFYP7V94fgIFAe5FkhlyugC1Y44lsVznceimwK5MzZyezL4hCF+R6TxCc1mH2Snv5NQDsSR3X83gIwCdbHYXRTVYO+yCmFGh5H74mj0LaHjOp4fgFTrJxzdTXFWLAH3Mx1RupOsznJkl4efwJbbQYMWiXH2IJc+FQOmJpodI67mSmnqVRuaD2kriAoh+j5PK1jkZfPisYVjAcjW85Zgizts2BcfLgzLboF4y/AXYKBs2UrTDZm/owX7xqXrrkkzdUu27toZDF2WCQW2diIKHGhOPJUcpe7QE7WqBEh4gpwHez2XQOES00K5jNj2pxQJqbktcTX9x1Ad8U5p6epcMLd3zHBy4C1V+6Rd+YjRNBvFRB72jXPRO1zsXJjF46mERgMoIZJsEcAQ2d4v7//cv9DjfqpPyQnjKDRpEXc0a4052J3L+dkRl2JhNkOh9jwYgu0lO8bJau5RdZREl43m1j7QMLMr1GLYtoovGN06dmidjGptOgG9UgHdGkVl6Q6pqQDDMwCQ4xijbVttTDPm/XE7ZQdACeVZ1Qvx1FeKNopnhOnfzkUkdLOOo4n//vmSs8rZlYG6JJQUmrNTyPQzvvQEWJhspsUdQzcsKjmGtylNqyvccHXuTbB+kB8+A/RF//JdojeyoYufY+asQWJ7UgC0zDXAuyNKJANSlJcbZTA56tmvl3bf0NJjYnJC/xqiKTO4h5TDLb1FNkF72S9IvZl4KtcEVLvuaNEdiU0BC6LfkgjDOriYD/v/lphe4KObCe+BmEzplEcHta4HZnSA0vDDyBGhI/7o+X9RaYjcEmi9vpPMzqwIhJe+aGbqOqUnGpg6M7zb6NijzvDyGyS4qogrKMShjJVG83I3cf2JN/Ej4ctGKPdssDNPOd64wOxpfUm7XHgZ3Ys1AvtZPeohBmrEj7I3M1e7ZiSRgBc/te8ek2asK9Jkezgka6XQkMKbWDO58r0ZVOPdwkCY+n66FbsMFk+qmOaD397AdGtG8qZZmOCpTa5M0RnYFWNI+qCsKlcPKEjDQMmSoLMHJgSwdeiYPeCWc+o2Q5Z7S1ErQL2BV5TDiq0Q==").
                             replaceAll(
                                     "samplerExternalOES",
                                     "sampler2D" );
            setFragmentShader( fragment );
        } catch ( Exception e) {
            e.printStackTrace();
            Log.d("readRawString", "exception -->" + e);
        }
        // Starting the clock last makes elapsed time count from the end of construction.
        startTimeMillis = System.currentTimeMillis();
    }
    
    @Override
    protected void onDraw() {
    	super.onDraw();
    	
    	if(animated) {
	    	long currentTimeMillis = System.currentTimeMillis();
	    	long elapsedTimeMillis = currentTimeMillis - startTimeMillis;
	    	// restart the clock after 20 s; this frame still uses the full elapsed time
	    	if (elapsedTimeMillis > 20000) {
	    		startTimeMillis = System.currentTimeMillis();
	    	}
	    	// For example, 1000 ms gives 1 · 2 · 3.14159 · 0.75 ≈ 4.71, and 20000 ms gives about
	    	// 94.25; when the restarted clock takes effect, the value falls back to near 0 on the
	    	// next frame.
	    	animatedValue = elapsedTimeMillis / 1000f * 2 * 3.14159f * 0.75f;
    	} else {
    		// Constant offset used when animation is disabled.
    		animatedValue = 10;
    	}
    	// filterType is sent on every frame from here, not from bindShaderValues.
    	GLES20.glUniform1i(filterTypeLocation , GlFilter.filterType);
	}

	@Override
    protected void initShaderHandles() {
    	super.initShaderHandles();
        // Called again whenever the program is rebuilt, so the stored locations always belong to
        // the current programHandle.
        offsetLocation = GLES20.glGetUniformLocation( programHandle, offsetUniformName );
        sliderLocation = GLES20.glGetUniformLocation( programHandle, sliderUniformName );
        filterTypeLocation = GLES20.glGetUniformLocation( programHandle, "filterType" );
    }
    
    @Override
    protected void bindShaderValues() {
    	super.bindShaderValues();
        // Uploads to the currently bound program, which the superclass must have put in use before
        // this call.
        GLES20.glUniform1f( offsetLocation, animatedValue );
        GLES20.glUniform1f( sliderLocation, sliderValue );
    }
}
