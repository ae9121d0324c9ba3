/*
 * Gives one process-wide manager for the "uhf" service, built lazily with double-checked locking.
 * It registers UHF model listeners and hands out the model cast to UHF.
 */
package com.ixsaria.libs.uhf;

import com.ixsaria.libs.base.abstrat.ModelManager;
import com.ixsaria.libs.uhf.impl.UHF;
import com.ixsaria.libs.uhf.impl.UHFModelListener;

public class UHFManager extends ModelManager {

    /**
     * volatile keeps other threads from seeing a partly built instance between the two null
     * checks.
     */
    private static volatile UHFManager mThis = null;
    public static UHFManager getInstance(){

        if(null == mThis){
            synchronized (UHFManager.class){
                if(null == mThis){
                    mThis = new UHFManager();
                }
            }
        }

        return mThis;
    }

    public boolean register(UHFModelListener listener){
        return super.register(listener);
    }

    public boolean unregister(UHFModelListener listener){
        return super.unregister(listener);
    }

    @Override
    protected String getServiceName() {
        return "uhf";
    }

    /**
     * The cast lets null through and throws ClassCastException for any model object that is not a
     * UHF.
     */
    public UHF getUHF(){
        return (UHF) getModel();
    }


}
