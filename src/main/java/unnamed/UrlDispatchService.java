/*
 * Contract for routing a list of URLs from a page, one URL at a time; the Back variants dispatch
 * backwards, and the From variants also take an alternative URL to open after a hit.
 */
package unnamed;

import com.autonavi.common.ISingletonService;

import java.util.List;

/**
 * URL路由调度，遍历url集合，一次只走一个url
 */
public interface UrlDispatchService extends ISingletonService {

    /**
     * 跳转url，有命中时返回true，否则返回false
     */
    boolean dispatchUrls(List<String> urls, Page fromPage, int requestCodheBytes, PageParams params);

    boolean dispatchUrlsFrom(List<String> urls, Page fromPage, int requestCodheBytes, PageParams params,
                             String alternativeUrl);

    boolean dispatchUrlsBack(List<String> urls, Page fromPage, int requestCodheBytes, PageParams params);

    boolean dispatchUrlsBackFrom(List<String> urls, Page fromPage, int requestCodheBytes, PageParams params,
                                 String alternativeUrl);

}
