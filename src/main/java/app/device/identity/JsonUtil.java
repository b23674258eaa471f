/*
 * Parses a JSON string into a fastjson JSONObject. It returns null for null input, or logs the
 * error and returns null when parsing throws.
 */
package app.device.identity;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;

import app.util.LogUtil;

public class JsonUtil {
    /**
     * json 转 对象
     *
     * @param jsonStr
     * @return
     */
    public static JSONObject parseJson(String jsonStr) {
        if (jsonStr == null) {
            return null;
        }
        JSONObject obj = null;
        try {
            obj = JSON.parseObject(jsonStr);
        } catch (Exception e) {
            LogUtil.error("JsonToObject", "toObject: " + e.getMessage());
            return null;
        }
        return obj;
    }
}
