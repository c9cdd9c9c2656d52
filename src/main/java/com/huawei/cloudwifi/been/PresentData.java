/*
 * Mutable holder of a date string, an int basePresent, a fromVer/toVer pair and a list of
 * ActionValue details, exposed through getters and setters.
 */
package com.huawei.cloudwifi.been;

import java.util.List;

public final class PresentData {
    private int basePresent;
    private String date;
    private int fromVer;
    /**
     * Holds whatever list was passed to setPresentDetails, possibly null; getPresentDetails
     * returns that same reference.
     */
    private List<ActionValue> presentDetails;
    private int toVer;

    public final String getDate() {
        return this.date;
    }

    public final void setBasePresent(int basePresent) {
        this.basePresent = basePresent;
    }

    public final void setDate(String date) {
        this.date = date;
    }

    public final void setPresentDetails(List<ActionValue> presentDetails) {
        this.presentDetails = presentDetails;
    }

    public final int getBasePresent() {
        return this.basePresent;
    }

    public final void setToVer(int toVer) {
        this.toVer = toVer;
    }

    public final List<ActionValue> getPresentDetails() {
        return this.presentDetails;
    }

    public final void setFromVer(int fromVer) {
        this.fromVer = fromVer;
    }

    public final int getToVer() {
        return this.toVer;
    }

    public final int getFromVer() {
        return this.fromVer;
    }

    @Override
    public final String toString() {
        StringBuilder return_buffer = new StringBuilder();
        return_buffer.append(" date: " + this.date);
        return_buffer.append(" basePresent: " + this.basePresent);
        return_buffer.append(" presentdatail: ");
        // A null list leaves the " presentdatail: " label with nothing after it, and the versions
        // follow directly.
        if (this.presentDetails != null) {
            for (ActionValue present_data : this.presentDetails) {
                // Each entry is appended through ActionValue.toString, so two entries give two "
                // presentdatail: actID: ..." segments before toVer and fromVer.
                return_buffer.append("     presentdatail: " + present_data);
            }
        }
        return_buffer.append(" toVer: " + this.toVer).append(" fromVer: " + this.fromVer);
        return return_buffer.toString();
    }
}
