/*
 * Runs every state callback on one HandlerThread named after the machine: messages are queued
 * through the handler and dispatched to the current state, and any transition requested meanwhile
 * is carried out by performTransitions before the next message. Only states registered with
 * addState can be entered, and the initial state must be set before start(). The destState field
 * is the hand-off between transitionTo and performTransitions.
 */
package com.huawei.cloudwifi.core.statemachine;

import android.os.Handler;
import android.os.HandlerThread;
import android.os.Message;

import com.huawei.cloudwifi.util.log.VersionLog;

import java.util.ArrayList;
import java.util.List;

/**
 * Flat state machine in the shape of the AOSP StateMachine: states are added, an initial state is
 * set, and start() runs the machine on its own thread. Messages go to the current state; a
 * transitionTo made while handling a message (or in enter) takes effect when that call returns.
 */
public class BaseStateMachine {
    private final String name;
    private final List<BaseState> states = new ArrayList<BaseState>();
    private BaseState initialState;
    private BaseState currentState;
    private BaseState destState;
    private Handler handler;

    protected BaseStateMachine(String name) {
        this.name = name;
    }

    public final String getName() {
        return this.name;
    }

    protected final void addState(BaseState state) {
        if (!this.states.contains(state)) {
            this.states.add(state);
        }
    }

    protected final void setInitialState(BaseState state) {
        this.initialState = state;
    }

    /**
     * Starts the thread and enters the initial state before any message sent afterwards.
     */
    public void start() {
        // A second start() is ignored, so the machine never gets two threads.
        if (this.handler != null) {
            return;
        }
        HandlerThread thread = new HandlerThread(this.name);
        thread.start();
        this.handler = new Handler(thread.getLooper()) {
            @Override
            public void handleMessage(Message msg) {
                BaseStateMachine.this.handleMessage(msg);
            }
        };
        // Posted as a Runnable, this bypasses handleMessage and is queued ahead of any message
        // sent after start(); a null initial state leaves currentState null and every message
        // unhandled.
        this.handler.post(new Runnable() {
            @Override
            public void run() {
                transitionTo(initialState);
                performTransitions();
            }
        });
    }

    protected void handleMessage(Message message) {
        // With no current state, or a state that returns false, the message goes to
        // unhandledMessage, which by default only logs it.
        if (this.currentState == null || !this.currentState.processMessage(message)) {
            unhandledMessage(message);
        }
        performTransitions();
    }

    protected void unhandledMessage(Message message) {
        VersionLog.logDebug(this.name, "unhandled msg:" + message.what + " in " + (this.currentState == null ? null : this.currentState.getName()));
    }

    public final void transitionTo(BaseState state) {
        this.destState = state;
    }

    private void performTransitions() {
        // Loops because an enter() may call transitionTo again, chaining states in one pass; a
        // transition to the current state exits and re-enters it.
        while (this.destState != null) {
            BaseState dest = this.destState;
            this.destState = null;
            // A state never added is skipped and the current state stays as it was.
            if (!this.states.contains(dest)) {
                VersionLog.logDebug(this.name, "state not added: " + dest.getName());
                continue;
            }
            if (this.currentState != null) {
                this.currentState.exit();
            }
            this.currentState = dest;
            dest.enter();
        }
    }

    public final Handler getHandler() {
        return this.handler;
    }

    /**
     * Before start() the handler is null and messages are dropped, not queued.
     */
    public final void sendMessage(int what) {
        if (this.handler != null) {
            this.handler.sendEmptyMessage(what);
        }
    }

    public final void sendMessage(int what, Object obj) {
        if (this.handler != null) {
            this.handler.sendMessage(this.handler.obtainMessage(what, obj));
        }
    }

    public final void sendMessageDelayed(int what, long delayMillis) {
        if (this.handler != null) {
            this.handler.sendEmptyMessageDelayed(what, delayMillis);
        }
    }
}
