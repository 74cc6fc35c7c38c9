/*
 * Builds a GlFilter whose fragment shader source is decrypted at construction and whose integer
 * uniform "filterType" is fed from the inherited filterType field on every draw. The constructor
 * sets a pass-through vertex shader, gets a key from Secrets.getKeyEnc, decrypts the embedded
 * fragment source with CipherUtil and swaps its external-texture sampler type for sampler2D.
 * initShaderHandles resolves the uniform location once the program exists, and onDraw then writes
 * filterType to it, so that lookup has to happen before the first draw.
 */
package app.filter;

import android.content.Context;
import android.opengl.GLES20;
import android.util.Log;

import app.com.balint.discolightvideomaker.Secrets;
import app.spinner.CipherUtil;
import gl.GlFilter;

public class FilterTypeFilter extends GlFilter {

    /**
     * Location of the "filterType" uniform in the linked program; it is 0 until initShaderHandles
     * runs.
     */
    private int filterTypeLocation;

    Context context;

    public FilterTypeFilter(Context context){
        this.context = context;

        // Copies position straight into gl_Position and inputTextureCoordinate into vTextureCoord
        // with no matrix, so vertex positions must already be in clip space.
        setVertexShader("attribute vec4 position;\nattribute vec2 inputTextureCoordinate;\nvarying vec2 vTextureCoord;\nvoid main() {\n  vTextureCoord = inputTextureCoordinate;\n   gl_Position = position;\n}\n");
        try {
            // The key comes from Secrets using the package-style string given here; a failure here
            // or in decryption falls through to the catch below.
            String key = new Secrets().getKeyEnc("app.com.example.discolightvideomaker");
            String filterEnc = "tLK2T8C5asz+dmTxLsUPauTHMtylR/xVEwPCrSqlqY73cOSBrzeQOyX7W8alwCtSqE4AtZCIHtaSQQWJ38eS2oOnv3kdsBM1VBcac8U5ZBmhoo/mC43neItoSylHmNqbNnfdc0WZUKO1sXB9HokTF2i9o8zk00HtzpU+orpz9pAhWY/llFHSH8xgWnIvopHFuplbgOnOWu7f7D17YmmyxfrMW17esry9ZehbT3saiZVb0cCjf9GbVtucJRewi6zG06fkSFpNwgJyw08gYiOmrzrKKpGDdKRj7ZWusdgCAvkL72FOCVbhjeG3Fz/7PGcQtUcn9CHObAEmHjM0Bzp52NLSExm2h88fRUO3KeR/2SJNJHCh4U0ec1i3sICAJH7FwlgyIRu/ItXqe5uUfRY4LkBr2aLnF4s0Q8J2SIruMbujoKT3Ky2jn1IvXxFWBDt6euo5bChKu5WSif2m+CNSCJqyozVqu/OlBuduOH9bbDS/ANdyULtp3EdDUHcaTAj4z6inYtRPc8IjIOx4un3pzkBPY/DaS80LlFepKb3bLcitNVj3Yg9YsoTXtW50DWGwuf5+/5hsIq3VaCNFU0bCMHUjQXJP+qCJ+8c925CRHs84nkeLKrBCS7w7CW8soLEEXVEiqXLtsnZEFb8jte3oZsZGBjgyP7wUCvFNVh1S+oUXF1v7lD0k01X9BNH0uR8+z0EkDuKC8Id64Mu82J77N9uxMkWPdpkY51b5WGPGVp0akIL9EMl+Oa9OllRaC2XuSgVLgi5kgDxXeck/Fp1yDnXhzQGz5Xuqvr/5NUIFATV5UxHoj/Tv77Hf1/O8f7+mYo+aEMcWKOzuCYo1fegreacbwhhjPsZeqD/f//plHyx8UBXd8+CHUGPEPC5Gmn7PIKJo5J6Z6iQsoacZMsJ3OlKwfsunzV8VhJPsMM8Bb2hIKkr2dHdubgC+Wd/VKnQ2YzVqNMHK1bYxUgbjTuu6dm9cZgxN66gt97q0iLn609ewvzoNOsjNtdv+yb+zgVl1H//nc0uOf+jcxIkbxacHrk+7hCrSRKKzFRarIeZUTjcO0gHZOq91NSI83c4tL6Lqy1GaJAgRMgSagS67GbjYCFygW5VXsWhR7pktyydoOfQTGgkKpwzD9a3fxse/Jm2VciRHllRJmUJ/slCFgpMRSX3ZEao0/or4cB0GA6lSdPfky9vvNl7V8rlpLeAxtdYtEB3On4WwEiZYomIO2HgZzBjJdkIvm+i+5bcMTaaHkP19fApHmUVimbM2qIf/YAshbPZU6OUtMJF3j0qcWviu4j0Itiy8wnHmRzhv+NEBrDNKfHSC12g7rBzuBA18G3OczOD/OY0OVE/O6tMqaklAs1O2zZPVKYMkt3mk8+iOup/Rj+qmG9RDcg6AM9bIstbWX7cFbswAPopnzi7yd29xGdJhSwde47nRMc1j19AOUUpoGZkEo8O+cr1GH26i/cu1xfCM/fXFZrhmJeaH7nvsbTIjQKqNc/5Ov0OmZXIb5SqDBsb4NA/XMQYpAEOq1N5ntSi4hqysrMf47SXNGI6rjeuJ8LJihyzND2LAPSh0sDzuyUZy1ZBPZ8hJ9m2geuD4P1IBYeaWkI+VWdPRII8B6dMx5DwXm/Vb3ipAV0KAYQuFOywD0wY/U4K59CnsoOiDxLCVRSRtrOQDIF8vv5QiuRDjbjHOUyI7WwbInp2Cl4PJKgFSfFrWXbq/rPpU0L10WHGyyPwDJWmn10NIsLNFaybdL4k9wRIpTRS9lN/DeVWrVZs/+AhhYdGiJxtbk3Yq8wV0ic4S40bRingFJ7WRuuxLK63LNQJVlflAiuNdb2zWGA6hHSCBTTqsBD8vBgXj3OCk+DlGZ4D2xgR0LhIr27tjS1WVdZjBdjs45apBZDz1qRp4i5fyaUrEuexPQJs70GNJMyYu3rsxrdYl9IzOLzfc+vHEOyyZ7X6S2vbNbT0bMCwFDgXI44uJVK4KKc5Br4Xqb2MKURwbBCgAGQ74jNScTdDMEimcnzL/es8/JLzNpo4zqcGik84iQNwtWWfdXd/BU5SJ6o0O0X8QPqde4+4Se9gq3Ze8crxZSljuVLvb/Nxlb/g2UPvhKDtWXzVG+mJzr6IUA0j3FvoL6qNNEYV/rMeZV6CguQTd3dnTHVVqB2fdBI82jbZQRp9V3K6hv46sFn5BvmykqiY5BAUZIblUf7TCUc6encLgwH2mzH55dkxi/rShO+KzfrjGqEgRNNHiPi+GUzZB39q9qKYWhAzCLZyKAHU8G9bSclUyQVQ1IrGh9QLBi1qhs6uLsQsy8xbWFB/l0t5bZRDatsuA9Ut2ngG9hSdJGJLK/+tAc7P54+EuPcrNvUlCncudKEISWTfDQqXMl/2Id1D9JTx9T6Gnr5/eE773pP8MkGveX3mJAoUjuSZ2AN6NNB61ug4WRM2575mp3aMKVTt9zjmSDpxV2InBkC/NL361iao4mPh26MJtq61fxLWVAOm3onZvLpahnVcYEgyFqLLW30dEP/fAOQ5R+Mn/jZiJ1nZobRmxgA/2mk/lDs3XjJySGpDWWJ074SxuKBkOwPAGVezOXdCrnDw4GMZm1zltF6JI3Y+56k046oWrvcd4q8uVzb+tMEm8PDjLNpU04q9hi0HRlg2eXSN6ETwY0aZrHSZ7ejoSyx7XZPMkzHSyEgIMrUj5dvQJuyVOhqkt9u5I8sq+oWHy1PeJ6GNOR53YSF5E83R5kI/4g8Xa/q62VgFORjtDKg2kLAdkouKC9ftseJHUL7P/SoPC10x/wQiZvu3J7SZSnghr6wip168+AD+zQE/+73gFDySDyIz+35aFtYW83OGj9SYKhvZHmA6gLH4IrCseElENa5Hg9rvV2/Tm8xhh8eej8fS29s2NRPTiqUammyP88E4f6zs+6Ya1UOCSwOLKy0nEZ9ngospmnFS7R3gWvREKp8zxpCBX+oVAe+bHH0tZHQwPwqFuwbX0wD8cyn+2vCnyfVnii00ATvMIxq4T4+q//W8FOQlmvn81HdBaPiveEhs7Hguq7ka1Xja0CBixKd8y87fhiwmUkhyaY3oCR5g28RA1hbbxQr673qXd/czg281MFeiqK9PKbP/PThXzNhZ/7ukJ43hDB9n6UNsfFEwBSXt4/6/4FymHlY4XBt4Zz4f5hUYyZ+CIJZjzSYaUxKO31JedBM+iYTIWiviod/mmoAp0W0oF58PEqpxf4aSzm5lTnVO0EL7vOa9qC5n=";
            // Every samplerExternalOES declaration becomes sampler2D, so the shader reads an
            // ordinary 2D texture rather than an external one; replaceAll treats its first
            // argument as a regex, but this pattern has no special characters.
            setFragmentShader(CipherUtil.decrypt(key, filterEnc).replaceAll("samplerExternalOES", "sampler2D"));
        } catch (Exception e){
            // On failure setFragmentShader is never called, the trace is printed and construction
            // still completes with whatever fragment shader GlFilter already holds.
            e.printStackTrace();
        }

    }

    @Override
    protected void onDraw() {
        // super.onDraw runs first; glUniform1i writes to whichever program is current, and under
        // OpenGL ES a location of -1 makes it a silent no-op.
        super.onDraw();
        // Logs the current filterType at error level on every frame.
        Log.e("ownfilterType",""+ filterType);
        GLES20.glUniform1i(filterTypeLocation, filterType);
    }

    @Override
    protected void bindShaderValues() {
        // Adds no uniforms of its own, since filterType is written in onDraw instead.
        super.bindShaderValues();
    }

    @Override
    protected void initShaderHandles() {
        super.initShaderHandles();
        // The lookup runs after super.initShaderHandles() because it reads programHandle. A uniform missing from
        // the shader yields -1.
        filterTypeLocation = GLES20.glGetUniformLocation(programHandle, "filterType");
    }
};
