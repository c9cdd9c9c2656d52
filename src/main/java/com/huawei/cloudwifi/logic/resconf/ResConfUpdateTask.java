/*
 * Runs ResConfManager.updateResConfVersion on the update thread, then clears the manager's
 * updating flag so requestUpdate can start another run.
 */
package com.huawei.cloudwifi.logic.resconf;

/**
 * 后台更新资源配置的任务
 *
 */
final class ResConfUpdateTask implements Runnable {

    final ResConfManager resConfManager;

    ResConfUpdateTask(ResConfManager resConfManager) {
        this.resConfManager = resConfManager;
    }

    @Override
    public void run() {
        ResConfManager.updateResConfVersion();
        resConfManager.updating.set(false);
    }
}
