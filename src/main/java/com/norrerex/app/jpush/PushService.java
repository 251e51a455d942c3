package com.norrerex.app.jpush;

import cn.jpush.android.service.JCommonService;

/**
 * 极光推送相关事件的服务，沿用 JCommonService 的默认处理
 */
public class PushService extends JCommonService {
}
