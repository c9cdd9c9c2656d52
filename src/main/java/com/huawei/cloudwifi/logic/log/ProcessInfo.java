/*
 * Plain holder for one parsed ps row: user, pid, ppid and name, all kept as strings, with toString
 * printing them in one bracketed line.
 */
package com.huawei.cloudwifi.logic.log;

class ProcessInfo { // 进程需要保存的变量
    public String name;
    public String pid;
    public String ppid;
    public String user;

    public String toString() {
        StringBuffer sbBuffer = new StringBuffer();
        sbBuffer.
            append("[user: " + user).
            append(" pid: " + pid).
            append(" ppid: " + ppid).
            append(" name: " + name + "]");
        return sbBuffer.toString();
    }
}
