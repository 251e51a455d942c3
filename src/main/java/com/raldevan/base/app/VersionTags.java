/*
 * Builds keys suffixed with the app version code, e.g. code 12 gives "agree_user_private_12". Both
 * are evaluated on first use, which throws unless config is ready.
 */
package com.raldevan.base.app;

import com.raldevan.base.app.app.ApplicationHelper;
import com.raldevan.base.app.util.AppUtils;

public interface VersionTags {


    /**
     * 注册 协议标志
     * */
    String baseServiceTag = "base_service_tag_" + AppUtils.getVersionCode(ApplicationHelper.getApplicationContext());


    String agreeUserPrivateTag = "agree_user_private_" + AppUtils.getVersionCode(ApplicationHelper.getApplicationContext());
}
