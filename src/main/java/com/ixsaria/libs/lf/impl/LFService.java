/*
 * A RawService named ServiceFactory.LF; that name is its getDescribe result and the prefix of its
 * power setting key.
 */
package com.ixsaria.libs.lf.impl;

import com.ixsaria.libs.base.RawService;
import com.ixsaria.libs.base.ServiceFactory;
import com.ixsaria.libs.base.config.Config;

public class LFService extends RawService {

    public LFService(Config config) {
        super(config, ServiceFactory.LF);
    }
}
