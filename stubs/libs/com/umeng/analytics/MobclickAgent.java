/*
 * Plain stand-in for the Umeng analytics SDK's MobclickAgent (see UMConfigure): records no pages.
 */
package com.umeng.analytics;

public class MobclickAgent {

    public enum PageMode {
        AUTO
    }

    public static void setPageCollectionMode(PageMode mode) {
    }
}
