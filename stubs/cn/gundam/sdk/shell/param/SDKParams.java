// Stand-in for the UC game SDK's parameter map (the host SDK can't be had here).
package cn.gundam.sdk.shell.param;

import java.util.HashMap;
import java.util.Map;

public class SDKParams {

    private final Map<String, Object> params = new HashMap<>();

    public void put(String key, Object value) {
        params.put(key, value);
    }

    public void putAll(Map<String, Object> map) {
        params.putAll(map);
    }

    public Object get(String key) {
        return params.get(key);
    }
}
