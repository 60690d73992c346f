/*
 * init hands the context to the constants holder, the dispatcher manager and the ad data service,
 * in that order. The ad service also gets a generated device id and VERSION. destory does nothing.
 */
package com.lecloud.common.cde;

import android.content.Context;

import com.lecloud.LeConstants;
import com.lecloud.dispatcher.manager.LeDispatcherManager;
import com.lecloud.leutils.DataUtils;
import com.letv.adlib.model.services.CommonAdDataService;

/**
 * LeCloud: init context
 */
@Deprecated
public class LeCloud {
    public final static String VERSION = "4.0";
    public final static int P1 = 3;
    public final static int P2 = 32;
    public final static int P3 = 322;

    public static void init(Context context) {
        LeConstants.setContext(context);
        LeDispatcherManager.init(context);
        // P1 + "" and the like turn the numbers into the strings "3", "32" and "322".
        CommonAdDataService.initAd(context, false, true, 2,
                DataUtils.generateDeviceId(context), P1 + "", P2 + "", P3 + "", VERSION, "010510000");
    }

    public static void destory() {
    }
}
