/*
 * Holds one lazily created payment handler. init asks PluginFactory.initPlugin(2) for it and falls
 * back to SimpleDefaultPay when none is returned. Until init runs, isSupport reports false and pay
 * does nothing.
 */
package com.fendatro.plugin;

import com.fendatro.PayInterface;
import com.fendatro.PayParams;
import com.fendatro.PluginFactory;
import com.fendatro.imp.SimpleDefaultPay;

public class PayPlugin {

    private PayInterface payInterface;
    private static PayPlugin instance;

    private PayPlugin(){
    }

    public static PayPlugin getInstance(){
        // Created on the first call and shared afterwards; init must still be called separately.
        if(instance == null){
            instance = new PayPlugin();
        }
        return instance;
    }

    public void init(){
        payInterface = (PayInterface) PluginFactory.getInstance().initPlugin(2);
        if(payInterface == null){
            payInterface = new SimpleDefaultPay();
        }
    }

    public boolean isSupport(String method){
        if(payInterface == null){
            return false;
        }
        return payInterface.isSupportMethod(method);
    }

    public void pay(PayParams params){
        if(payInterface == null){
            return;
        }
        payInterface.pay(params);
    }
}
