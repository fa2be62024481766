/*
 * Holds the state of one pending route overlay on the map. This covers start and end icons with
 * their coordinates, size and offset, plus flags for visibility, highlighting and pending updates.
 * It also carries timing fields and the callbacks run on expiry. All fields are public and
 * mutable, shared with whichever code drives the overlays.
 */
package unnamed;

import android.graphics.Bitmap;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

import com.amap.api.maps.model.LatLng;
import com.blm.activity.NewMapActivity;

/**
 * 地图覆盖物的待处理任务
 */
public final class PendingOverlayTask {
    /** 当前显示 */
    public boolean highlighted = false;
    /** 是否显示过 */
    public boolean visible = false;
    /** 路线原形 */
    public NewMapActivity.RouteLine renderedItem = null;
    /** 覆盖物 */
    public RouteOverlay overlayItem = null;
    /** 等待更新 */
    public boolean dirty = false;
    /** 头图 */
    public Bitmap startIcon;
    /** 尾图 */
    public Bitmap endIcon;
    /** 偏移 */
    public int offsetX, offsetY;
    /** 头图坐标 */
    public LatLng startPoint;
    /** 尾图坐标 */
    public LatLng endPoint;
    /** 图大小 */
    public int iconWidth, iconHeight;

    /** 拼装创建 */
    public PendingOverlayTask(boolean visible, long timestamp, @NonNull LatLng startPoint, @NonNull LatLng endPoint, @Nullable Bitmap startIcon, @Nullable Bitmap endIcon, int iconWidth, int iconHeight, int offsetX, int offsetY) {
        // Field initialisers run before this body wherever they are declared, so the timestamp set
        // here overrides the later = 0. highlighted, renderedItem, overlayItem, dirty, expireTime
        // and both callbacks keep their defaults.
        this.visible = visible;
        this.timestamp = timestamp;
        this.startIcon = startIcon;
        this.endIcon = endIcon;
        this.startPoint = startPoint;
        this.endPoint = endPoint;
        this.iconWidth = iconWidth;
        this.iconHeight = iconHeight;
        this.offsetX = offsetX;
        this.offsetY = offsetY;
    }

    /** 时间戳 */
    public long timestamp = 0;
    /** When the task expires (ms); AjxMapModule.updateOverlays then runs expireCallback, else fallbackCallback. */
    public long expireTime;
    public Runnable expireCallback;
    public Runnable fallbackCallback;
}
