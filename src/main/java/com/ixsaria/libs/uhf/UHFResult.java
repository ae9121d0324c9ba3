/*
 * Carries one reply as a command code, an error code and an optional Bundle, set at construction
 * and read through getters; the Bundle is stored as passed, without a copy.
 */
package com.ixsaria.libs.uhf;

import android.os.Bundle;

import com.ixsaria.libs.base.MessageResult;

public class UHFResult extends MessageResult {

    protected int cmd;
    protected int error;
    protected Bundle bundle;

    public int getCmd(){
        return cmd;
    }

    public int getError(){
        return error;
    }

    public Bundle getBundle(){
        return bundle;
    }

    public UHFResult(int cmd, int error, Bundle bundle){
        this.cmd = cmd;
        this.error = error;
        this.bundle = bundle;
    }
}
