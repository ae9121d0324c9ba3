/*
 * A RawService named ServiceFactory.ZIGBEE; that name is its getDescribe result and the prefix of
 * its power setting key.
 */
package com.ixsaria.libs.zigbee.impl;

import com.ixsaria.libs.base.RawService;
import com.ixsaria.libs.base.ServiceFactory;
import com.ixsaria.libs.base.config.Config;

public class ZigbeeService extends RawService {

    public ZigbeeService(Config config) {
        super(config, ServiceFactory.ZIGBEE);
    }
}
