/*
 * Acknowledges ad commands without acting on them: start only reports error 1008 through
 * notifyError, and hide, show and style commands are accepted but change nothing. The nested
 * factory reads "adUnitId" and the "style" object from a JSON config and passes the id to the base
 * class.
 */
package unnamed;

import org.json.JSONException;
import org.json.JSONObject;

public final class AdModule extends BaseModule {
    public AdModule(String vendorPlacements, int left, int top, int width, int height) {
        super(vendorPlacements);
    }

    @Override
    public void start() {
        // getClass() on owner throws NullPointerException when owner is null, before any error is
        // reported.
        owner.getClass();
        notifyError("没有广告模块", 1008);
    }

    @Override
    public void destroy() {
    }

    @Override
    public final boolean handleCommand(String typeName, JSONObject jsonObject) {
        // True marks a command as handled; any type name other than hide, show or style returns
        // false.
        switch (typeName) {
            case "hide":
            case "show":
                return true;
            case "style":
                String optString = jsonObject.optString("prop");
                switch (optString) {
                    case "height":
                    case "top":
                    case "left":
                    case "width":
                        jsonObject.optInt("value");
                        return true;
                    default:
                        return true;
                }
            default:
                return false;
        }
    }

    public static class AdModuleFactory extends AdModuleBase.Factory {
        @Override
        public final AdModuleBase create(JSONObject jsonObject) {
            try {
                // getString and getJSONObject throw JSONException when "adUnitId" or "style" is
                // missing, and the catch turns that into a null result; optInt gives 0 for an
                // absent coordinate.
                return new AdModule(jsonObject.getString("adUnitId"), jsonObject.getJSONObject("style").optInt("left"), jsonObject.getJSONObject("style").optInt("top"), jsonObject.getJSONObject("style").optInt("width"), jsonObject.getJSONObject("style").optInt("height"));
            } catch (JSONException e) {
                e.printStackTrace();
                return null;
            }
        }
    }
}
