/*
 * A RawService named ServiceFactory.RTK; that name is its getDescribe result and the prefix of its
 * power setting key.
 */
package com.ixsaria.libs.rtk.impl;

import com.ixsaria.libs.base.RawService;
import com.ixsaria.libs.base.ServiceFactory;
import com.ixsaria.libs.base.config.Config;

public class RtkService extends RawService {

    public RtkService(Config config) {
        super(config, ServiceFactory.RTK);
    }
}
