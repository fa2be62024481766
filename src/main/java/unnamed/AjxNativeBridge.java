/*
 * Native helpers called from script pages: QR code image files in two folders, battery
 * optimisation checks and requests, result delivery to a script page, and login token storage.
 * Saving a token stores it in preferences, notifies the login service if one is registered, then
 * runs and clears the pending login callbacks. Battery exemption calls act only when the top
 * activity is NewMapActivity. The exemption request stores the script callback on that activity
 * before opening the system settings screen with request code 10086.
 */
package unnamed;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.text.TextUtils;

import com.autonavi.amap.app.AMapAppGlobal;
import com.autonavi.minimap.ajx3.context.IAjxContext;
import com.autonavi.minimap.ajx3.context.IJsPage;
import com.autonavi.minimap.ajx3.core.JsFunctionCallback;
import com.valdevia.ajx3.Ajx3Page;
import com.blm.activity.NewMapActivity;

import java.io.File;
import java.util.UUID;

// 导航 本地模块
public final class AjxNativeBridge implements AjxNativeBridgeApi {
  /**
   * 创建二维码，根据传入的内容生成图片文件并返回文件路径
   */
  @Override
  public final String createQrCode(String content, int size) {
    // Blank content fails fast with IllegalArgumentException. Each call writes to a new file name
    // built from a random UUID, so the same content produces a new file every time.
    if (TextUtils.isEmpty(content)) {
      throw new IllegalArgumentException("ModuleCommonUtils.createQrCode()中,ajx传的content值为空");
    }
    QrCodeFileHelper.ensureDirectory("qrcodeDir");
    String containerPath = QrCodeFileHelper.getDirectory("qrcodeDir");
    String fileName = containerPath + File.separator + "qrcode_" + UUID.randomUUID() + ".jpg";
    return QrCodeFileHelper.createQrCodeFile(content, size, fileName);
  }

  /**
   * 创建二维码，根据传入的内容生成图片文件并返回文件路径，文件保存在qrcode_cache目录
   */
  @Override
  public final String createQrCodeCached(String content, int size, boolean forceRefresh) {
    // Unlike createQrCode, this method does not check content, and it ensures the directory only
    // when forceRefresh is false.
    if (!forceRefresh) {
      QrCodeFileHelper.ensureDirectory("qrcode_cache");
    }
    String containerPath = QrCodeFileHelper.getDirectory("qrcode_cache");
    String fileName = containerPath + File.separator + "qrcode_" + UUID.randomUUID() + ".jpg";
    return QrCodeFileHelper.createQrCodeFile(content, size, fileName);
  }

  /**
   * 获取电池白名单权限
   */
  @Override
  public final boolean checkBatteryOptimization(Context context) {
    BatteryOptimizationHelper helper = BatteryOptimizationHelper.getInstance(context);
    // The queried result is stored on the shared helper as well as returned.
    boolean isIgnored = BatteryOptimizationHelper.queryBatteryIgnored(context);
    helper.isIgnoringBattery = isIgnored;
    return isIgnored;
  }

  /**
   * 电池权限
   */
  @Override
  public final boolean hasBatteryPermission(Context context, int permission) {
    BatteryOptimizationHelper helper = BatteryOptimizationHelper.getInstance(context);
    return BatteryOptimizationHelper.hasPermission(context, permission);
  }

  // 发送js
  @Override
  public final void sendJsResult(IAjxContext iAjxContext, String result) {
    IJsPage instance = iAjxContext.getJsPage();
    // Results reach only Ajx3Page pages; for any other page type nothing is delivered.
    if (instance instanceof Ajx3Page) {
      Ajx3Page ajxPage = (Ajx3Page) instance;
      ajxPage.deliverResult(iAjxContext, result);
    }
  }

  @Override
  public final void saveLoginToken(String loginToken) {
    PreferenceStore sharedPref = new PreferenceStore(PreferenceStore.AppConfigKey.SharedPreferences);
    sharedPref.putString("login_token_key", loginToken);
    sharedPref.apply();

    LoginService loginService = ServiceLocator.ServiceLocatorHolder.getInstance().getService(LoginService.class);
    if (loginService != null) {
      loginService.onLoginTokenChanged();
    }

    AdCallbackRegistry registry = AdCallbackRegistry.Holder.getInstance();
    // Callbacks run in list order and the list is then cleared, so each registered callback fires
    // once for this save.
    for (LoginCallback callback : registry.getListeners()) {
      callback.onSuccess();
    }
    registry.getListeners().clear();
  }

  @Override
  public final boolean canRequestBatteryExemption() {
    // 获取栈顶Activity
    Activity topActivity = AMapAppGlobal.getTopActivity();
    if (topActivity instanceof NewMapActivity) {
      // 仅Android 6.0+支持
      if (Build.VERSION.SDK_INT >= 23) {
        return NewMapActivity.isBatteryOptimizationIgnored(topActivity);
      } else {
        return true;  // Android 6.0以下默认支持
      }
    }
    // 非NewMapActivity返回false
    return false;
  }

  @Override
  public final void requestIgnoreBatteryOptimization(JsFunctionCallback callback) {
    Activity topActivity = AMapAppGlobal.getTopActivity();
    // For any other top activity, the callback is not stored and nothing is launched.
    if (!(topActivity instanceof NewMapActivity)) {
      return;
    }
    if (Build.VERSION.SDK_INT >= 23) {
      NewMapActivity newMapActivity = (NewMapActivity) topActivity;
      newMapActivity.batteryCallback = callback;
      try {
        // 创建并启动意图
        Intent intent = new Intent("android.settings.REQUEST_IGNORE_BATTERY_OPTIMIZATIONS");
        Uri parse = Uri.parse("package:" + topActivity.getPackageName());
        intent.setData(parse);
        // If the settings screen fails to open, the error is only printed and batteryCallback
        // stays set on the activity.
        topActivity.startActivityForResult(intent, 10086);
      } catch (Exception e) {
        e.printStackTrace();
      }
    }
  }
}
