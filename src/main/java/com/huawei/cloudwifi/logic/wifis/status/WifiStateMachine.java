/*
 * Singleton state machine that owns one instance of each connection state and wires them together.
 * The states reach each other through the package-private fields below to call transitionTo. The
 * constructor adds all eight states and registers DynamicReceiver. start then chooses the initial
 * state from saved preferences before starting the base machine.
 */
package com.huawei.cloudwifi.logic.wifis.status;

import android.os.Handler;
import android.os.Message;
import android.util.Log;

import com.huawei.cloudwifi.core.statemachine.BaseStateMachine;
import com.huawei.cloudwifi.logic.wifis.connection.WifiPrefs;
import com.huawei.cloudwifi.logic.wifis.session.CaRecord;
import com.huawei.cloudwifi.util.BroadcastUtils;
import com.huawei.cloudwifi.util.WifiUtils;

public class WifiStateMachine extends BaseStateMachine {
    private static WifiStateMachine instance;
    InitState initState = new InitState(this);
    ControlState controlState = new ControlState(this);
    CheckState checkState = new CheckState(this);
    GetAccountState getAccountState = new GetAccountState(this);
    ConnectWaitState connectWaitState = new ConnectWaitState(this);
    AuthState authState = new AuthState(this);
    StatTrafficState statTrafficState = new StatTrafficState(this);
    ConnectedState connectedState = new ConnectedState(this);
    private DynamicReceiver dynamicReceiver = new DynamicReceiver();

    private WifiStateMachine() {
        super("WifiStateMachine");
        WifiUtils.logWithLevel("WSM", Log.INFO, "c");
        addState(this.initState);
        addState(this.controlState);
        addState(this.checkState);
        addState(this.getAccountState);
        addState(this.connectWaitState);
        addState(this.authState);
        addState(this.statTrafficState);
        addState(this.connectedState);
        // Registered once, since the constructor runs only on the first getInstance call.
        BroadcastUtils.registerLocalReceiver(this.dynamicReceiver, "needSendContinueTraffic");
    }

    public static WifiStateMachine getInstance() {
        WifiStateMachine wifiStateMachine;
        synchronized (WifiStateMachine.class) {
            if (instance == null) {
                instance = new WifiStateMachine();
            }
            wifiStateMachine = instance;
        }
        return wifiStateMachine;
    }

    @Override
    protected final void unhandledMessage(Message message) {
        super.unhandledMessage(message);
    }

    /**
     * Drops the message when one of the same type is already queued. If there is no handler yet,
     * the message is sent anyway.
     */
    public final void sendMessageOnce(int type) {
        Handler handler = getHandler();
        if (handler != null && handler.hasMessages(type)) {
            WifiUtils.logWithLevel("WSM", Log.INFO, "dup msg:" + type);
            return;
        }
        sendMessage(type);
    }

    @Override
    public final void start() {
        // A suspended session whose saved record parses resumes directly in ConnectedState. An
        // unparsable record clears preferences and falls back to InitState. setInitialState must
        // come before super.start.
        if (WifiPrefs.isSuspended()) {
            if (CaRecord.getInstance().parse(WifiPrefs.getCaRecord())) {
                setInitialState(this.connectedState);
            } else {
                WifiPrefs.clearAll();
                setInitialState(this.initState);
            }
        } else {
            setInitialState(this.initState);
        }
        super.start();
    }
}
