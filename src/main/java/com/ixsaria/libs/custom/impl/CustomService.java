/*
 * A RawService named ServiceFactory.CUSTOM; that name is its getDescribe result and the prefix of
 * its power setting key.
 */
package com.ixsaria.libs.custom.impl;

import com.ixsaria.libs.base.RawService;
import com.ixsaria.libs.base.ServiceFactory;
import com.ixsaria.libs.base.config.Config;

public class CustomService extends RawService {

    public CustomService(Config config) {
        super(config, ServiceFactory.CUSTOM);
    }
}
