package unnamed;

import com.blm.videorecorder.common.entity.IncapableCause;

/**
 * 媒体文件选择器过滤类
 */
public abstract class MediaFilter {

    /**
     * 过滤类型
     * @return 返回不能的原因
     */
    public abstract IncapableCause getIncapableCause();
}
