/*
 * Draws an effect whose fragment shader is decrypted at construction and fed a fresh set of
 * uniforms every frame: a sample array from WaveGenerator, a sawtooth time value, a fixed type
 * code, the base class's filter type, scale factors and a random number. The constructor installs
 * a pass-through vertex shader and the decrypted fragment shader. initShaderHandles resolves every
 * uniform location by name in programHandle. onDraw then uploads all values directly, while
 * bindShaderValues adds nothing beyond the base class.
 */
package app.filter;

import android.content.Context;
import android.opengl.GLES20;

import app.com.balint.discolightvideomaker.Secrets;
import app.spinner.CipherUtil;
import wave.WaveGenerator;
import gl.GlFilter;

import java.nio.FloatBuffer;

public class WaveFilter2 extends GlFilter {

    /**
     * Uniform locations filled in by initShaderHandles; each is -1 if the shader lacks that name,
     * and GL ignores uploads to -1.
     */
    private int waveLocation;
    private int typeLocation;
    private int filterTypeLocation;
    private int scaleXLocation;
    private int scaleYLocation;
    private int offsetLocation;
    private int offset2Location;
    private int random1Location;
    /**
     * Instance value written by setFilterType; onDraw uploads the static GlFilter.filterType
     * rather than this field.
     */
    int filterType = 0;
    /**
     * Fraction of the current second in [0, 1), recomputed each frame and sent as the offset
     * uniform.
     */
    private float time = 0;
    private float offsetX = 0;
    private float offsetY = 0;
    /**
     * Both scales stay at 1 because nothing here changes them; they are uploaded every frame as
     * scalex and scaley.
     */
    private float scaleX = 1f;
    private float scaleY = 1f;
    /**
     * Constant mode code sent as the type uniform on every frame.
     */
    int type = 12;
    float samples[] = new float[120];
    Context context;
    public WaveFilter2(Context context) {
        this.context = context;
        // Pass-through vertex shader: it copies the texture coordinate to vTextureCoord for the
        // fragment stage and leaves the position unchanged, so vertex positions must already be in
        // clip space.
        setVertexShader("" +
                "attribute vec4 position;\n" +
                "attribute vec2 inputTextureCoordinate;\n" +
                "varying vec2 vTextureCoord;\n" +
                "void main() {\n" +
                "  vTextureCoord = inputTextureCoordinate;\n" +
                "   gl_Position = position;\n" +
                "}\n");


        try {
            String data;
            Secrets secrets = new Secrets();
            // fragment shader is stored encrypted
            data = CipherUtil.decrypt(secrets.getKeyEnc("app.com.example.discolightvideomaker"),"tLK2T8C5asz+dmTxLsUPauTHMtylR/xVEwPCrSqlqY73cOSBrzeQOyX7W8alwCtS7f8mFraOVVDgr8aL7ly63BWn6b1BW08QyV8YiqnlusRNw/HLqh4P4PNcaVEGJzZOHNejGk/amtcerdOvGgAchyRjyQDdhP9h47DIrX+F+CRgr+/E9NE0wTkgoNqsGXc0JVVYS9ItXRIg8MsNslzYZ0m3eMc/UQXKTydfk48YBS2FPw2flMVl2Kj0otGU8+tjSCmyjtsjPszxXYsR5sHdQT+47Wy+4dBdft+JE4jiGVY1fqTi0IQbdSVpt6mYLXrdU41zH0BcoxlXF0kznqmMUAm5Ko1bLym/5FhtKwCLoAxtEMmszjjjGh4wmbMNfyL3ZYpVoYZeLEsjoIJ37MpKh+Y7B1GKy5zFFm+cSX28oQPcTsOHr25jG01SB0ugFCEt/4Nuf8fVAEDQ9jaC0kvqsHkYZ0Rb8gp+Dko6yqbsFvdRLyq68AYpncJi57paDjjKNHrKyqQXh2+x2Bk09TVhS7wkAZPVLea+CXwMi2cg/NxbV2IlxqzqXYwdPNFnFl0Gbf8762klwRmsjmM6sfug2NoN8jzP5DRrdRitU0pctRlAsGV4njMv5GOwf8dfvBN04CsCJV1bzoIkhie/VnvOdW4wNa8YBerRvLWgGyuYx7TGljUel6ZgTaDQGgSG9coYJ9s/CHIx6GyCHZc90iJcwSTve1lxSSPV2oKIFQ01i0z/7wV3lX1NHHDXdwcVelXBPSU6+FllYymGmOOQaP8RCOVVjJYuxjUVfYRwl3Re/abiwLzLYYywhJe7YbxCMKHlxumCaRATmccIc11/ozJRqpZG6mYkmUU87GVRyrapUyWxYf/pE3RraE46MQdbW5HHhqJ97GJZtcF8i22XVTDa1grEa/QXlfzm6Llcg9CxUAPz3OaM9COjqVMfT2mt8mtuUexrdc+Yh4SFOaQ90nzXDJbovOnZD5KJLU4fwRWsCORzqk9mEew7+Xhkf/acvTdBEZ2arE39Ei/M4R2ySW1jEoPvP2ZV4Y1NC7AdkI6SnUKVPTaHcPjqNvlHySiXnMdrOXaoiXZ+/t3D8p2HAIZ/Z01ZJfrTvr79xi5NUToCjgrOOdOURi00LK6dytFUDQjWR7b+IJtkQ8PBeCy2OvU19WeFfQiiTttkAWa0ShtdYYNblLku61tNfYvYVsMa7bnphOx62p1EvFmC13CJHgVgO3VAF7hvFIpW3AX/yUS/DUxON42xrdapC4qMcVlUonwUAm5M/9QxpwXFaYKP6RrZOGjgurSdG3M5I8N8qsCAUz4MrcSKqYLEFvpFdfQ8LlaVl9xR8yfYZbuEjWZe1X2dGSsgz/59VpRyhMYMsYLTtfS3uzMW8TLnS63cGAY4+ttudcOt+P7KF/PjoUBLSEmg6kRkZffbii1NB6aYGlt6RDo8L8Z/YQPEhBYTCJFHb30DS7vUzDtBNM9KZNs+8swRdawYCv1ijHW16NiN9NcQQVWh+C08ZF1wjJZMLTgC8LnKb1vkpi0q1RTeRjbKcSBY7yEUYSQUmSGfRurT6TS8y54rYPs2bhRTYjuzPXGj2SAOD07ibeiHZc0AJ/64BNlPs9zRv1ndeKGgLV4msExkjkTvNJiWTYn24UxzZgID/ZqQ/uNstD6gj7pD/P+2CJHysLvTg9R96tjhQK7LAVGKV5gjtV2KLpI8gM8OIoN9nw64px6+CV2QCbEFUuHvZMnTZuXm/b1gtxeKOwtgU+EX7EFmKaxviz6vPpiyON5G9W45W0Gk1RN2gxIgOHElTgAHdATTHLszLEzdfqUNsrvoYkzu2dTaUDJFI2IdGVfBcbWHNIuFYdYd7SmT+zzJ9DW7MiZO5JEpTI1iJ5Rni/OKywrdnxHKp6mW00LAwl35+Mc+Yd/odZqqfwH5VHp2/YbALHR8ieZ76kySWbJaTOd5MjdNjnLhJcwZQZMwSPe/qRinDId4oWCNXVrK2fW/VbVi5rc5HY6wtaSDl7skqYtLiBDFT3VE7xRJmxr1B2C1bTdLIBoWfVZkkXq1g3NvYVE/JaGQR8P1bz1z43279/N2BvyQ8YD4n8A4TVMRHUZNA2mtOGAKTYVsKcCBirC/36FYxXd2KrOMYA4/HcRey/vDp1uWLTxp4mbFnIzx33asPORx83rbiHjJcdM576P9nbO6KdGU4vIhQQK9X5l18PsLgMjvUpxrpKjK5nTRvcZWZfIGl8w7wyccSQ0nV0zkd1Un+UehH74vWiwchuSv0MOXAssjJCP11Uk1EygkEkGwVGB1njrhjdCdz+Q0yfrdKq6ABBoXwBDaoC01dopKFjaqGZgqVJE1KEuoNFENH4A8SrM2tVx4aSOqc3adDXE80nNdR0E+lIo7dLVr7jNaot7LB+i4F5Dcmnovtpbo5tpaGohfZjOcq3a40x95ENX9ofDS2cQkeVz85kEwy88Aq92mYIW+1HxDjTadSV8Q5cGQ12CssZI7zv1ziBfsZZkGb/YKqpzMjzQ6ZYMxFWlRoPfcxVR7l5C1FEdBOaUnFpFKUk6KbkIp8dpvlgsxLt2aE/SkoOdkNCMbgCAcAWmJRYaM/7j+F4Ua9kt9GugInoFyL/TXqrf1PMOvkIsCttg2Sl2NvuO8Hh5VzLdl0PkjGBC0uqL03OWuwAR5KN9CkJzIwPuz/SMVDG3GzlUkL9fF+aEGIds4Gvr25Y9W5SrulSPiD46ty1zD8FUELHaJjLmH74Jp5KVunXg34mxKGUjoKse02kOTIK8c58yTd66ltDg6KWKc0cohXSUhV3O3rXqzdiox+NkbxpFUMQaXokr9oD49+gmSjTYLsvR+t91zPVk6DoBLQnLkl17GZhsRibFjz9sZ74gTaSk0pB9iEE29kzlGDDaw2/Pu5dfv6zI52XYeTwdcUW9R+TJ80wwfMXo7B7DW4l4yVFd6bX4QU9urKut5LgawXJXou8NvnoVfvuNrGiADbqCwBnR9n9gDn/Sd7o+MDsGESZda6xpR/R64BvSvRB9V8HTgMW0Zep5AqAazlnsoGhjZvBEOX+QmzHxmVsgEq1gPtr8qu+edN0sNWQu/Gegob6zWuyncZ6RopvXs68nHgW0YDPOnGX6kVSQU0gY1qc41t3qi/d6A2cpqG56p4y2c4O76rVNBe30iFcnm/d/iy254TRQd/+VFKJ6AJf2OiahBRtHRJIxzpVYD38sivVTzsHGpIuRUJm7B7CibrlnlQr+0alBy0jv4BCOKe4Ggp5TFu3WIjhG8Qq5fVnzNP5gcAEOpREq/1mdYBfaYwCNWHPRE8Bo/gVcBh6C2F/noSa55jmL8JNWVpCo57qrYgSr3+478X1IENak1H5+jru+Mzcp2ch6dvy72t0NmPcgecCAMWGXXStLHEtI9qk23V+SpJ6ObRUl7SNiQj6bYHrhCSJ57MHa/UV+jTb/EqV/WxTUkFRRexYUAMp1QAYcyLam/k5pYJSm4vIfnqnYr7yuT5cw+xHLTwCTlKpoQamG+4vyo/CGLPAUVQDXcob6zw9bCQlqnmFWz6U/23zjzjbhpFqkEXnrcBnPuAqXQWEq5HGKAxJ3OXqS1ggcW3NtfsfFwskgD+tI9gw9B42u3VI028EMqccjAqTX6JBat9x+UVXs23VJhUC+qT4HgshSLFkEh2cT6sC2TivK1uc+QKHJKGJGCE2OpspLKr9rBZmOb/ch92gD27Wz9oCrxdNqyYjtUdJ6FlFAspjTfkrJyo6BEeHe3V96ONVGiLjpjESIn9wfcMMRpAqNWCcZ+F60CKOK4+a3hKp0eDHozIJczqwSdQFPGAYP2Bu4s5+UVudqQ1hoi0dWXOyT0JKepiOtLXm6o9tI7KprWBWyq0+58SVyw+v5e2eavbGpAp28cG5h49egiz1KwlN8gWWR3NEuN1H0GWxuZgznUXXrT2ntFDrcOn53eEh6XHmLXomewvK2HnlVM2rU866Ln95Na6GpABMEJtZJzJXZE3zaZ8wteQpUOH8TTXWgkG6+GE7npR+dueD4A2eU95Rvp9Wwbdu7hFi+p2m5aeUXm9jrlqps7klH4QmEiA/UrAEFrpl+RfsgioZqMSgp3ZoKd4qtedd9T1EhrRLvNOYWTQlzuCEcHIICDEMPZAhEI+GgdlsQ5Qj+Cw0mFlcDIG9LEPl4oPM1zzdlJyQGsREiCJP2Pba70CgpAZ6yLCM+/eAqErMPI4pwAhtiZ0ktAbQvTsdi7FQU9IAwhXrcKJgHvS5RjCx4FWlVSZDHQw4vCgV7zoP0sfNIzB9mMwjf5dmdGYPJqbCBYDHEObwCDKk2Aq03D3JrUThIpe0bRtBoN9ag/TOc4kGQH9iuO+HAzeLr4xqUaJkcDNMoVIa68S/a9j9E7f+d6IRIwyZX8cxTXlqNLlC4oAzhog7v38DFc57LJ4gzE52xLux6sSiQl6rtiBxnLq5PVKNpqA4BkYbkcrsdcsTxfUPwRSiw5x5mTsOmif+J+16zhLxEc9gQQGz/fn4EpAgo/3URfPlHbUA341ja0pe3gEaMGYHT4eTBOXhj412JK7Ip301WjLpb3Q1bWUZhVCLvp1U61xEiomOQooWPckc5H00uhDDAcOBE3in/bbSp8rEC2VAlvgBjFzJfooIVciM+xhWAEm3WqtGVdjo6GHRkyoJ6vtNrNN03pNhtovQ00FswgnJVOseMuDH2ORNU7KK01C73jJX2VW8ynDgTJ/rP6bg+b3bckGFfSuMGUwggt+5h0epCwy38rQpjJUSUw5tpxdA3tFMpTSSKoqZDiOvxcL9QaEEpR2vi5h8LotnAs+vawPyia7c+5O5nJSPXeFSYPDi1iuKRusPJWpnaWExNlem3M7Vlv5xMwpOsiIEenlfJa7veOVkGYVAjpogNlSnYLkpJ=");
            // Rewriting samplerExternalOES as sampler2D makes the shader sample a regular 2D
            // texture rather than an external OES one.
            data = data.replaceAll("samplerExternalOES","sampler2D");
            setFragmentShader(data);
        }catch (Exception ex){
            // A failure in key lookup, decryption or setFragmentShader is only printed, so
            // construction succeeds without this fragment shader being installed.
            ex.printStackTrace();
        }

    }

    @Override
    protected void onDraw() {
        super.onDraw();
        // Milliseconds within the current second, 0 to 999, so time becomes a sawtooth that
        // repeats every second: a clock ending in 250 ms gives 0.25.
        float now = System.currentTimeMillis() % 1000;
        time = now / 1000;
        // The returned array's own length is used as the upload count, so the number of wave
        // values sent follows whatever WaveGenerator returns each frame; FloatBuffer.wrap views
        // the array without copying it.
        float rand[] = WaveGenerator.getSamples();
        GLES20.glUniform1fv(waveLocation,rand.length,FloatBuffer.wrap(rand));
        // glUniform calls write to the program currently in use, so these uploads depend on
        // onDraw running after this filter's program is bound.
        GLES20.glUniform1i(typeLocation,type);
        // Reads the static base-class filterType, which is shared by all GlFilter instances, not
        // the field set through setFilterType.
        GLES20.glUniform1i(filterTypeLocation,GlFilter.filterType);
        GLES20.glUniform1f(scaleXLocation,scaleX);
        GLES20.glUniform1f(scaleYLocation,scaleY);
        GLES20.glUniform1f(offsetLocation,time);
        // offset2 is a constant 0.1, while random1 gets a new Math.random value in [0, 1) on every
        // frame.
        GLES20.glUniform1f(offset2Location,0.1f);
        GLES20.glUniform1f(random1Location,(float) Math.random());

    }
    @Override
    public void setFilterType(int type){
        // Only stores the value in this instance's field; onDraw sends a different filter type to
        // the shader.
        this.filterType = type;
    }

    @Override
    protected void bindShaderValues() {
        // Adds no uploads of its own, because all of this filter's uniforms are written in onDraw.
        super.bindShaderValues();
    }

    @Override
    protected void initShaderHandles() {
        super.initShaderHandles();
        // Each location is tied to the current programHandle and must be fetched again if the
        // program is recreated; the strings are the uniform names in the decrypted shader.
        waveLocation = GLES20.glGetUniformLocation(programHandle, "wave");
        typeLocation = GLES20.glGetUniformLocation(programHandle, "type");
        filterTypeLocation = GLES20.glGetUniformLocation(programHandle, "filterType");
        scaleXLocation = GLES20.glGetUniformLocation(programHandle, "scalex");
        scaleYLocation = GLES20.glGetUniformLocation(programHandle, "scaley");
        offsetLocation = GLES20.glGetUniformLocation(programHandle, "offset");
        offset2Location = GLES20.glGetUniformLocation(programHandle, "offset2");
        random1Location = GLES20.glGetUniformLocation(programHandle,"random1");

    }
}
