/*
 * Reads the raw resource audiolib into a string with StreamUtil.readString and parses it as a JSON
 * array; IO and JSON errors go to the caller.
 */
package app.audio.picker;

import android.content.Context;

import app.com.balint.discolightvideomaker.R;

import java.io.IOException;

import org.json.JSONArray;
import org.json.JSONException;

import util.StreamUtil;

public class AudioLibraryLoader {
    public JSONArray loadAudioLibrary(Context context) throws IOException, JSONException {
        final String json =
                StreamUtil.readString(context.getResources().openRawResource(R.raw.audiolib));
        return new JSONArray(json);
    }
}
