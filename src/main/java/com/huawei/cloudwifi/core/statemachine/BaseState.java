package com.huawei.cloudwifi.core.statemachine;

import android.os.Message;

/**
 * One state of a BaseStateMachine. enter and exit run on the machine's thread around a
 * transition; processMessage returns false for a message the state does not handle.
 */
public abstract class BaseState {
    public void enter() {
    }

    public void exit() {
    }

    /**
     * Not handled unless a state overrides it.
     */
    public boolean processMessage(Message message) {
        return false;
    }

    public String getName() {
        return getClass().getSimpleName();
    }
}
