/*
 * Wraps the private "Common" SharedPreferences file with getters and setters for strings and
 * string sets. Every save commits synchronously before returning. The clear method also wipes a
 * second preferences file, "dash.db".
 */
package quarelor.common;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.Set;

public class SharedPreferenceHelper {
    Context context = null;
    SharedPreferences sharedPref = null;
    SharedPreferences.Editor sharedEditor = null;


    public SharedPreferenceHelper(Context context) {
        this.context = context;
        getSharedPrefInstance();
    }

    public String getSharedValue(String key) {

        // A missing key returns the text "N/A", never null, so callers must compare against that
        // value.
        return sharedPref.getString(key, "N/A");
    }

    // Save Vales
    public void saveSharedValue(String key, String value) {
        sharedEditor = sharedPref.edit();
        sharedEditor.putString(key, value);
        // commit writes to storage before returning. Its success result is discarded.
        sharedEditor.commit();
    }


    //PRIVATE

    private void getSharedPrefInstance() {
        sharedPref = context.getSharedPreferences("Common",
                Context.MODE_PRIVATE);
    }


    //Save-set listvalue

    public void saveSetShared(String key, Set<String> value) {
        sharedEditor = sharedPref.edit();
        sharedEditor.putStringSet(key, value);
        sharedEditor.commit();
    }

    public Set<String> getSetShared(String key){
        // A missing key returns null here, unlike the string getter.
        return sharedPref.getStringSet(key, null);
    }

    public void clearAllCommonSharedData() {
        // Re-fetches "Common" and clears every key in it before clearing "dash.db".
        sharedPref = context.getSharedPreferences(
                "Common", Context.MODE_PRIVATE);
        sharedPref.edit().clear().commit();

        context.getSharedPreferences(
                "dash.db", Context.MODE_PRIVATE).edit().clear().commit();
    }
}
