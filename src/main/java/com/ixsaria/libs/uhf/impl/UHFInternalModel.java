/*
 * Supplies a new UHF as the model and narrows the inherited dispatcher and express to their UHF
 * types. The casts hold for the types UHFService installs, and the getters return null once close
 * clears them.
 */
package com.ixsaria.libs.uhf.impl;

import com.ixsaria.libs.base.abstrat.InternalModel;
import com.ixsaria.libs.base.abstrat.Model;
import com.ixsaria.libs.base.config.Config;

public class UHFInternalModel extends InternalModel {

    public UHFInternalModel(Config config) {
        super(config);
    }

    @Override
    public Model createModel() {
        return new UHF();
    }

    @Override
    public UHFDispatcher getDispatcher() {
        return (UHFDispatcher) super.getDispatcher();
    }

    @Override
    public UHFExpress getExpress() {
        return (UHFExpress) super.getExpress();
    }
}
