/*
 * Applies a decrypted fragment shader driven by three uniforms: an integer filterType, a float
 * slider value fixed at construction, and a float offset that either advances with wall-clock time
 * or stays at 8. The constructor decrypts the shader source and records startTime, and
 * initShaderHandles then resolves all three uniform locations. Each frame onDraw recomputes phase
 * from elapsed milliseconds and sends filterType, while bindShaderValues sends the stored phase
 * and slider value, so offset carries whatever phase onDraw last computed.
 */
package app.filter;

import android.opengl.GLES20;
import android.util.Log;

import app.spinner.CipherUtil;
import gl.GlFilter;

public class TimedSliderFilter extends GlFilter {
    // The phase is computed in onDraw and passed to the shader in bindShaderValues
    private int offsetLocation;
    /**
     * Like offsetLocation, these are 0 until initShaderHandles runs and -1 for any uniform the
     * shader does not declare.
     */
    private int sliderLocation;
    private int filterTypeLocation;

    /**
     * These names must match the decrypted shader's uniform declarations, or the lookups in
     * initShaderHandles return -1 and the values are dropped.
     */
    private final String sliderUniformName = "sliderValue";
    private String offsetUniformName = "offset";

    /**
     * Set only by the constructor and sent unchanged on every bind.
     */
    private float sliderValue;
    /**
     * Angle in radians from onDraw; fixed at 8 when animation is off.
     */
    private float phase;

    /**
     * When false, onDraw never reads the clock and the offset uniform stays constant.
     */
    private boolean animated;

    /**
     * Millisecond timestamp that elapsed time is measured from; set in the constructor and reset
     * once more than 20000 ms have passed.
     */
    private long startTime;

    /**
     * Defaults to an animated filter.
     */
    public TimedSliderFilter(float val) {
        this(val, true);
    }

    public TimedSliderFilter(float val, boolean animated) {
        sliderValue = val;
        this.animated = animated;
        try {
            // The decrypted source gets the same samplerExternalOES to sampler2D swap, so it
            // samples a regular 2D texture.
            setFragmentShader(CipherUtil.decrypt("","SlJlfxe2mOszpc4ktFb2znOBEQf1PGkuvn89TCk17kBfyTyuwJ7XAnOi2TpRpBCV6/2BFZamzwIUyz/3wYAuGD96m4zdlpR0OPcKmGPokxj5CrZ1Owmlb70E/SHUigcJgI3NSZOM4YfwIgWL84BtB38DACr/UP00rAq9L/8L10D0XzfuV37ktSg7G7wfAte3+8iaG3MSUhHrXyq1UqFMvJkNsfXi50udBJyjupEfrJO0Ps9E3IXKvaw4lE/iB+NVIjpCzAmhaqqYdK7hO5m3yMVj9CnAtacXOo+Z5zx/1hJbbIpjG4QyDBXc6k0nYAr7WIqYpRG2WdiqwT1rc5RzkRThWZQa7Ep3Q2xSs9P3v4ryXy7ZylraDstoTySKYMQoWuGR4z1XgJusITF/UbY51tZFA94Mnf6Cxk4NaxiecWhPPzRQgpCRNIsn+EsIDGaP6m6SxkBO/WwCLNkiFKgoxFPzIRTxBoVNr08Ui8r1/aL5LPqebPtRr9QIEAhPoStv953UerEUPbiIbJV0J2w1zyQc+9tuL5p3ORHimXAZoPJQugSUSOKNSBI5QBaDpfdRI4Enf3XB+MEX+zE2OJXA4rJfDylepfJiflJ7KXE2BVNG1a2HL8njshGKVcYBZ/rAATV8EDkCiFFsagw1T4yzs+YKoQ2mw75NYSIVnTxvSX6YxWCOitjy22ydZ+Gw+iNinCL75bFrKaQaJa6SRzWQuCNasImKt5igDMZDCnQlKe+JiZ7HadNe1U8k9/f63OtlMGTyB5DVfZviaT+ZJcaJQ1tq5NKnYT218UsCoDgaj9GqW0R3YZGCmlSC7tEC8JAmRMsKH2O2YSpW7qBVw00UMnyv0VitzGd2sVgk5aahAegdlaxpdG8oxjUEBlgaitQ0JO16IU305dQ482Xgs4u5UsGcN8nUG6GkV6JBJkuPOb9zGLD0Jq4ketd7vabzTvjWVMsw2/A75NfiJBe5VRWptVwwfXFJK00HZg4l5edj4tgZUKh9o2dwinHsyVW6mcpI5U3/TkIQIqEngTXGc+MirZxGgD/vGR1RQRG7HGdf0Z4P0m1f41JJtjCTA+T0ejnNfEJfMmid++T2R6h2ATB60yUjfuPEavEiXaLRpU5S5CBxytNhBI+cIHXtmIMTrgnYrzaQ7tigkoc+ZDz3sp7Mzwnwvnt+JALAeoG8gy00+yIBW351GECjCJCBRjq8IyFOA66ZtM3qzM2E9p+F4OshVWwUtxX2fX0x0gCrzAFrX72f1CGJPMrGndVYnb6nWdNg+i+hUlEn2QeCWxVePcVcrppGeHu0Kvk0AV7wXgW9HhcWB/hdHQ7ZeueOC12JMulk1kCa3Lq9DCPxUZiUskKh1Okt1Oa0GHk9uO6aG30h8t3m5ZdYEZ1zgbrXHYtKDt3bganYiNqB3godtkLP7EJR7GAHRXKP9dmU96Q9m3UjmPGIq+hwwy7Ml6DxiXBIlRN8e7ti3wJV0IO9lCEueGBwgx6ELVsj9jvWNGIffeT12vWxiYIjgU4PTc7egCsl31GrrUkMb0k81YGNomHEC7OawazABFsARNi3qgqukPnBJ2i6Lhb4Qsk8+eIRUBHTuy3nXUFjYcy34w024m+ycHVkgthruhuIeZerpNWJdQ1P90Y+A8Kb2MVrjZV2xU14cVWiUIHk3JjL+JxzW7YbhGY+FaqbWW1QgS1oVNFnXrcfHYabUOyJXuDyZN5WDwHrquyLRTF861zAF6YYaaiPvNoz3C/9gYD3YKT8CVMdVnDlJwuJPOsq2WDF46Cid+9oJvZwDF0mNc1A1QNX131CUUUfvQuosKNRwUqGuabrRP7EZgZpLsBo/UP+1Fnn3VuC1pzJkL2SrSsIVWPLEXTtEfuhGn9/LjTWaG9asbhlC6F4CdmRpMFka67lXSjmm50D948xONgjRScLu3Wtv4OhyLxoV8JwbwI4giLL8IX7eTBF6clj4pDEfzIRTC6xhEWfg1Ty7UtFKALpZ4lFFPClli8AF8tMW5XiZxeZ0AV3P67K5eFkR39gc1KzJjEMIFQ517BysVEiFbQA1W3WchLkc05uJlKG7Ll6oO2kFC/gkxIR2NH3iicoXcUWQ5YxH6Oh7oCjR2cE0Q3cfWDSQAzCWfpDrz5yqnz8zP4+vuZZCjYyMJt6RbWzntb0akc2JG1bmDJPZhHlJ/8mxOZzXhtimNBv9axvB7RccC5F0n1dDAPvVlxIZKRWQ85cRxYeAgNuDG9I4VguVeGw6OehMPE6zk6H13qqyNAf1kN5OFykbMPxvQOZF3w9RGERli1987D2l44/LJsMdve9yEgh0kPtSVkPcIxXyknmcZWZBRQ1wQmrjAfglawIRhEbpYD5VMjmJY8nf38lK63N+XugSfkj6HNsEv86x6uztiRP3YfgDWjurSRJphnT6Oc/BSYcP9xH570CXaNz/DBmLYkoJLRGZVO3jZrpdtYtPDSPRaWPp3BcpEIsJMKbilFVVrOWQOm95pv7syeA8De280tULr5ge70KBCxh57FmnB5fnB2AGkzKmKJjroM2TwvkimA8sGZ1ao9MpDoQ28U4pgcCc/bDNrCifbb4qQxby+Df+fKoIXe7assp38IZIggI4dmzXCYVPlf5t9tLUXddHwivT+ZbbGRcy0PPOPd9NDbqb0r8c3MEBX0Cve5vBpYTvsisTA/n/01G6w3gHojo10+Mb0uBRs7X/NUmUHruNwlUF96zlAvysx7wUryqshQoh73I74bPwHqpk7oeFkxnweCEXZJOjhWHROz4LSH6g8WqQNQnN9kar362791jFnofuvqEBbhViIbCK52MCOsV2s2QQtrLtREOtD+ffjW5P+HNhyaNC1ZG8528DCyK08Tb0rphKawnFFGW1mCiaVPQ8M+hckZRjELo/v0qsCOwv/kKWd1aQTp4Wh+35bLnKJS1NYFDTL3hLn5Q1j/cgiKexdkdC+s+JbMdLsHzdNY5s03zbaNMLfCIuXGED2/IEG1jwYxdnvGSSSYkW7m+kWomXAUOVp4esjR4WyAGjVOFiWIx+5ufE0UybUR1Si+PaAgeyY3+6i0RDQeW4GuYvLjnB9prCMhwlTTo8x/hAk/QZzC76Vl5f2yyEMGch3RxhFwigqTe7eV/aJRU5DlANDzbYg8P6Z3MwzStMdVaqQAn6gsW4FASmEXz294obFrB1U9aiUBvcZZ2lAdilmC9Og3WR4ENZg3ciE6ZBWaA6JCOsbl0GElr7Q5s5m1OkYAdfWyWPgzsRn43IVbeBrkHezee0WDXa9T2qYq6O4bQ/a3bR27ZJDEPUOIkgdT9QbdsgKzYTJePvTm3a4vWtZB4kiBzpE7EmE4itDFsq4qgLvtBNY8N4Z3Q+6MXLbEQqDItDDkIQ5GSBAq0RgeKx0hQMo4dGk3v4KHYqSHeMA3VwZeonU327PTCMZSje3yRswmAsZnedqbNAg0BuPWjzLgwhechmx/0quSP41rYegeRg5Q4buM+hFueS8ReoeLNkZwUh/DfcIJTm/1vHTRBzZ8NVmuSzMFo6uNmveEauq+zVf4N73NdRW4qAo6algc=").replaceAll("samplerExternalOES", "sampler2D"));
        } catch (Exception e){
            // On failure the fragment shader is not set, the error is both printed and logged, and
            // construction continues, still recording startTime.
            e.printStackTrace();
            Log.d("readRawString","exception -->" + e);
        }
        // Taken at construction, so the first frame's elapsed time also includes any delay before
        // drawing starts.
        startTime = System.currentTimeMillis();
    }

    @Override
    protected void onDraw(){
        super.onDraw();

        // Constant phase used when animated is false.
        float v = 8;
        if (animated) {
            long m = System.currentTimeMillis() - startTime;
            // The reset comes after m is computed, so the frame that crosses the limit still uses
            // the full value: m = 20016 gives a phase of about 94.32, and the next frame starts
            // again near 0.
            if (m > 20000){
                startTime = System.currentTimeMillis();
            }
            // Converts ms to seconds and multiplies by 2π·0.75, about 4.712 radians per second: m
            // = 1000 gives 4.712 and m = 2000 gives 9.425, one full turn every 4/3 s.
            v = ((float) m) / 1000.0f * 2.0f * 3.14159f * 0.75f;
        }
        phase = v;

        // filterType is sent in onDraw, while offset and slider are sent in bindShaderValues.
        GLES20.glUniform1i(filterTypeLocation, filterType);
    }

    @Override
    protected void bindShaderValues() {
        super.bindShaderValues();
        // Sends the phase from the most recent onDraw; before any onDraw it is still the field
        // default 0.
        GLES20.glUniform1f(offsetLocation, phase);
        GLES20.glUniform1f(sliderLocation, sliderValue);
    }

    @Override
    protected void initShaderHandles() {
        // Must run after super.initShaderHandles(), which provides programHandle for these
        // lookups.
        super.initShaderHandles();
        offsetLocation = GLES20.glGetUniformLocation(programHandle, offsetUniformName);
        sliderLocation = GLES20.glGetUniformLocation(programHandle, sliderUniformName);
        filterTypeLocation = GLES20.glGetUniformLocation(programHandle, "filterType");
    }
}
