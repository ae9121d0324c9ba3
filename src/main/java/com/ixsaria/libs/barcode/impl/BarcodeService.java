/*
 * A RawService named ServiceFactory.BARCODE; that name is its getDescribe result and the prefix of
 * its power setting key.
 */
package com.ixsaria.libs.barcode.impl;

import com.ixsaria.libs.base.RawService;
import com.ixsaria.libs.base.ServiceFactory;
import com.ixsaria.libs.base.config.Config;

public class BarcodeService extends RawService {

    public BarcodeService(Config config) {
        super(config, ServiceFactory.BARCODE);
    }
}
