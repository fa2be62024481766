package unnamed;

import java.util.List;

/**
 * 广告信息
 */
public final class SplashAdInfo {
    /**
     * 广告ID
     */
    public String adId;

    /**
     * 广告类型
     */
    public int adType;

    /**
     * 开始时间
     */
    public String startTime;

    /**
     * 结束时间
     */
    public String endTime;

    /**
     * 展示时间
     */
    public int displayTime;

    /**
     * 显示次数
     */
    public int showTimes;

    /**
     * 广告标签是否显示   0：不显示  1：显示
     */
    public int adTagStatus;

    /**
     * 广告信息
     */
    public List<AdItem> ads;
}
