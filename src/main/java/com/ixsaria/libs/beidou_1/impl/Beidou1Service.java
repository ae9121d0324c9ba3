/*
 * A RawService named ServiceFactory.BEIDOU_1; that name is its getDescribe result and the prefix
 * of its power setting key.
 */
package com.ixsaria.libs.beidou_1.impl;

import com.ixsaria.libs.base.RawService;
import com.ixsaria.libs.base.ServiceFactory;
import com.ixsaria.libs.base.config.Config;

public class Beidou1Service extends RawService {

    public Beidou1Service(Config config) {
        super(config, ServiceFactory.BEIDOU_1);
    }
}
