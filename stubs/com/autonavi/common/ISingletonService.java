// Stand-in for AutoNavi's ISingletonService marker: a service the locators create once and then reuse.
package com.autonavi.common;

public interface ISingletonService {
}
