package com.huawei.cloudwifi.util.protocol;

import java.util.Timer;

/**
 * Hands each ConnectionTask the shared timeout timer, then lets it queue itself.
 */
public final class ConnectionLogic {
    private static final ConnectionLogic INSTANCE = new ConnectionLogic();

    private final Timer timer = new Timer("ConnectionTimeout", true);

    private ConnectionLogic() {
    }

    public static ConnectionLogic getInstance() {
        return INSTANCE;
    }

    public void sendRequest(ConnectionTask task) {
        task.setTimer(timer);
        task.sendTaskReq();
    }
}
