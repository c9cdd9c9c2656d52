/*
 * Thread that reads an InputStream line by line until it ends, draining a child process's output
 * pipe. With a list supplied, each line is added to it and logged; without one, lines are read and
 * dropped. An IOException ends the read and is only logged.
 */
package com.huawei.cloudwifi.logic.log;

import com.huawei.cloudwifi.util.LogUtil;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.List;

class StreamConsumer extends Thread {
    List list;
    InputStream input;

    StreamConsumer(InputStream input) {
        this.input = input;
    }

    StreamConsumer(InputStream input, List list) {
        this.input = input;
        this.list = list;
    }

    public void run() {
        try {
            InputStreamReader isr = new InputStreamReader(this.input);
            BufferedReader br = new BufferedReader(isr);
            String line = null;
            while ((line = br.readLine()) != null) {
                if (list != null) {
                    // The list is filled on this thread, so a caller must join the thread before
                    // reading it, as getAllProcess does.
                    list.add(line);
                    LogUtil.printInfoLog("[ LogService ]", "line: " + line);
                }
            }
        } catch (IOException e) {
            LogUtil.printErrorLog("[ LogService ]", "IOException: " + e.getMessage());
        }
    }
}
