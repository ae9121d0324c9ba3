/*
 * Passes the descriptor and dispatcher to Stage unchanged and adds no behaviour of its own.
 */
package com.ixsaria.libs.uhf.impl;

import android.os.ParcelFileDescriptor;

import com.ixsaria.libs.base.abstrat.Dispatcher;
import com.ixsaria.libs.base.abstrat.Stage;

public class UHFStage extends Stage {

    public UHFStage(ParcelFileDescriptor fd, Dispatcher dispatcher) {
        super(fd, dispatcher);
    }
}
