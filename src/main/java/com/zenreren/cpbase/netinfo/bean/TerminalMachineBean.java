/*
 * Plain holder pairing a terminal type code with its log count; both ints read 0 until set.
 */
package com.zenreren.cpbase.netinfo.bean;

/**
 * 某类终端的上机人次（1/2 电脑，3 Android，4 iOS）。
 */
public class TerminalMachineBean {
    private int machineType;
    private int logCount;

    public int getMachineType() {
        return machineType;
    }

    public void setMachineType(int machineType) {
        this.machineType = machineType;
    }

    public int getLogCount() {
        return logCount;
    }

    public void setLogCount(int logCount) {
        this.logCount = logCount;
    }
}
