/*
 * Resolves a method name to the handler class that serves it, using a fixed table filled once when
 * the class loads. Every instance reads the same static map, and lookups are exact, case-sensitive
 * string matches.
 */
package unnamed;

import java.util.HashMap;
import java.util.Map;

public final class JsMethodMap implements ClassResolverService {

    /**
     * Filled only in the static block below and only read afterwards, so all instances share it
     * without further writes.
     */
    private static final Map<String, Class> classByName = new HashMap<String, Class>();

    static {
        // Each key is a method name; putting the same name twice would keep the later class.
        classByName.put("getDeviceParamString", JoinParams.class);
        classByName.put("showPanellist", PanelistHandler.class);

        classByName.put("getJSONString", GetOrderJson.class);
        classByName.put("share", ShareHandler.class);
        classByName.put("initPayment", CheckPhoneNumber.class);
        classByName.put("openScheme", OpenViewUrlAction.class);

        classByName.put("getMapLocation", MapLocationHandler.class);
        classByName.put("callSMS", SmsHandler.class);
        classByName.put("addPhoto", PhotoHandler.class);
        classByName.put("getHistoryQuery", SetTriggerFunction.class);
        classByName.put("callPhoneNumber", PhoneCallHandler.class);
        classByName.put("triggerFeature", FeatureHandler.class);
        classByName.put("getHttpString", FetchUrl.class);
        classByName.put("discountSubscribe", DiscountHandler.class);
        classByName.put("execWxpay", SendOrder.class);
        classByName.put("execAlipay", AlipayHandler.class);
        classByName.put("getUserInfo", UserInfoHandler.class);
        classByName.put("addCommonActionSheet", ActionSheetHandler.class);

        classByName.put("wechatMiniProgram", OpenMiniProgramAction.class);

        classByName.put("showAlertDialog", AlertDialogAction.class);
        classByName.put("receiveBroadcast", BroadcastReceiverAction.class);
        classByName.put("returnParams", CallJsWithParamsAction.class);
        classByName.put("getParamsContent", ContentCallAction.class);
        classByName.put("getOneAppParams", GetContent.class);
        classByName.put("getFeatureList", GetFeatureList.class);
        classByName.put("getPageValue", GetPageValue.class);
        classByName.put("getStatsInfo", GetStatsInfo.class);
        classByName.put("getTransparent", GetTransparent.class);
        classByName.put("getWebStorage", GetWebStorage.class);
        classByName.put("getSharedPreference", GetSharedPref.class);
        classByName.put("openAppUrl", OpenUrlAction.class);
        classByName.put("showToast", ToastAction.class);
        // The map holds no default entry, so only the names listed here resolve.
        classByName.put("noOp", NoOp.class);
    }

    public JsMethodMap() {

    }

    /**
     * 根据名字获取对应的处理器类型
     */
    @Override
    public final Class getClassByName(String name) {
        // Unknown names and null give null, so callers must handle a missing handler.
        return classByName.get(name);
    }
}
