package unnamed;

import com.autonavi.common.ISingletonService;

/** 用于将一个类名解析为Class对象的服务 */
public interface ClassResolverService extends ISingletonService {
    /** 根据类名返回对应的Class */
    public Class getClassByName(String className);
}
