/*
 * Forwards lifecycle events to the wrapped AppOpenManager and calls its onStart only for ON_START
 * events, ignoring onAny dispatches.
 */
package com.belnozo.nevramevzuatis;

import androidx.lifecycle.GeneratedAdapter;
import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.MethodCallsLogger;

public class AppOpenManager_LifecycleAdapter implements GeneratedAdapter {
    public final AppOpenManager owner;

    public AppOpenManager_LifecycleAdapter(AppOpenManager owner) {
        this.owner = owner;
    }

    @Override
    public void callMethods(LifecycleOwner source, Lifecycle.Event event, boolean onAny, MethodCallsLogger callsLog) {
        boolean hasLogged = callsLog != null;
        if (onAny) {
            return;
        }
        if (event == Lifecycle.Event.ON_START) {
            // With no logger the call goes through directly; with a logger, approveCall with mask
            // 1 must allow it first.
            if (!hasLogged || callsLog.approveCall("onStart", 1)) {
                owner.onStart();
            }
        }
    }
}
