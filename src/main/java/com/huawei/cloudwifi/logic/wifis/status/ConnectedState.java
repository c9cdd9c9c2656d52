/*
 * Holds the machine while a connection is up and reacts to messages posted to the state machine.
 * Entering only reports code 399000; the work happens in processMessage, where each handled
 * message type calls into ConnectedTask or DisconnectTask. A nonzero result from a ConnectedTask
 * call is handled the same way in every case: broadcast a local disconnect action, transition to
 * InitState and report the result code. Successful calls for messages 4, 6 and 8 restart the real
 * timer, while the time-slice messages 5 and 10 do not.
 */
package com.huawei.cloudwifi.logic.wifis.status;

import android.os.Message;
import android.text.TextUtils;
import android.util.Log;

import com.huawei.cloudwifi.core.statemachine.BaseState;
import com.huawei.cloudwifi.logic.wifis.StaticConnectionChangeReceiver;
import com.huawei.cloudwifi.logic.wifis.WifiLogic;
import com.huawei.cloudwifi.logic.wifis.connection.WifiPrefs;
import com.huawei.cloudwifi.logic.wifis.task.ConnectedTask;
import com.huawei.cloudwifi.logic.wifis.task.DisconnectTask;
import com.huawei.cloudwifi.util.BroadcastUtils;
import com.huawei.cloudwifi.util.WifiUtils;

final class ConnectedState extends BaseState {
    final WifiStateMachine stateMachine;

    ConnectedState(WifiStateMachine stateMachine) {
        this.stateMachine = stateMachine;
    }

    /**
     * Sends the local disconnect broadcast. It is called only on the failure branches below,
     * before the move to InitState.
     */
    private static void notifyUserDisconnected() {
        WifiUtils.logWithLevel("WSM", Log.INFO, "notifyUserDisconnected");
        BroadcastUtils.sendLocalBroadcast("com.huawei.cloudwifi.action.WLAN_DISCONNECT_ACTION");
    }

    @Override
    public final void enter() {
        super.enter();
        WifiUtils.logWithLevel("WSM", Log.INFO, "CS enter");
        WifiLogic.getInstance().notifyResult(399000);
        WifiUtils.logWithLevel("WSM", Log.INFO, "CS enter e");
    }

    @Override
    public final boolean processMessage(Message msg) {
        int ret;
        WifiUtils.logWithLevel("WSM", Log.INFO, "CS msg:" + msg.what + " b");
        switch (msg.what) {
            // Message 2 runs the disconnect task and returns to InitState without reporting a
            // result code.
            case 2:
                DisconnectTask.getInstance().doTask();
                this.stateMachine.transitionTo(this.stateMachine.initState);
                break;
            // Messages 4 and 6 are handled the same way and differ only in the label passed to
            // handleConnected.
            case 4:
                ret = ConnectedTask.getInstance().handleConnected("resume", 2);
                if (ret != 0) {
                    notifyUserDisconnected();
                    this.stateMachine.transitionTo(this.stateMachine.initState);
                    WifiLogic.getInstance().notifyResult(ret);
                    break;
                }
                StaticConnectionChangeReceiver.startRealTimer(false);
                break;
            // Messages 5 and 10 call handleTimeSlice with false and true respectively.
            // DynamicReceiver posts 10 only when neither message is already queued.
            case 5:
                ret = ConnectedTask.getInstance().handleTimeSlice(false);
                if (ret != 0) {
                    notifyUserDisconnected();
                    this.stateMachine.transitionTo(this.stateMachine.initState);
                    WifiLogic.getInstance().notifyResult(ret);
                    break;
                }
                break;
            case 6:
                ret = ConnectedTask.getInstance().handleConnected("err one minute", 2);
                if (ret != 0) {
                    notifyUserDisconnected();
                    this.stateMachine.transitionTo(this.stateMachine.initState);
                    WifiLogic.getInstance().notifyResult(ret);
                    break;
                }
                StaticConnectionChangeReceiver.startRealTimer(false);
                break;
            // checkNetworkState is static. Its result is not inspected, and this case makes no
            // transition itself.
            case 7:
                ConnectedTask.getInstance();
                ConnectedTask.checkNetworkState();
                break;
            // Message 8 acts only when msg.obj is a non-empty String equal to the current token
            // from WifiPrefs. For example, an obj of "a" with a token of "b", or a null obj, falls
            // through to the final log with no action.
            case 8:
                if (msg.obj != null) {
                    String oldPid = (String) msg.obj;
                    String newPid = WifiPrefs.getToken();
                    WifiUtils.logWithLevel("WSM", Log.INFO, "CS msg:" + msg.what + " osid:" + oldPid + " nsid:" + newPid);
                    if (!TextUtils.isEmpty(oldPid) && oldPid.equals(newPid)) {
                        ret = ConnectedTask.getInstance().handleConnected("push", 4);
                        if (ret != 0) {
                            notifyUserDisconnected();
                            this.stateMachine.transitionTo(this.stateMachine.initState);
                            WifiLogic.getInstance().notifyResult(ret);
                            break;
                        }
                        StaticConnectionChangeReceiver.startRealTimer(false);
                        break;
                    }
                }
                break;
            case 10:
                ret = ConnectedTask.getInstance().handleTimeSlice(true);
                if (ret != 0) {
                    notifyUserDisconnected();
                    this.stateMachine.transitionTo(this.stateMachine.initState);
                    WifiLogic.getInstance().notifyResult(ret);
                    break;
                }
                break;
        }
        WifiUtils.logWithLevel("WSM", Log.INFO, "CS msg:" + msg.what + " e");
        // Returns true for every message, including types that have no case.
        return true;
    }
}
