/*
 * Shared single instance that turns alternating key and value arguments into a form-field map that
 * keeps their order.
 */
package root.cbse_ecl_app.retrofit;

import java.util.LinkedHashMap;
import java.util.Map;

public class Functions {

    private static final Functions client = new Functions();

    public static Functions getClient() {
        return client;
    }

    // the arguments as key, value, key, value, …
    public Map<String, String> getJsonMapObject(String... keysAndValues) {
        Map<String, String> map = new LinkedHashMap<>();
        // An odd argument count throws ArrayIndexOutOfBoundsException at the last key. A repeated
        // key keeps its later value in the first key's place.
        for (int i = 0; i < keysAndValues.length; i += 2) {
            map.put(keysAndValues[i], keysAndValues[i + 1]);
        }
        return map;
    }
}
