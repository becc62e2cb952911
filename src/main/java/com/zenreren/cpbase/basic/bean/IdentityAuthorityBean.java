/*
 * Holds one authority entry. Its four string fields are stored as received and percent-decoded
 * with Uri.decode on each read, with null read as an empty string.
 */
package com.zenreren.cpbase.basic.bean;

import android.net.Uri;

public class IdentityAuthorityBean {
    String PowerName;
    String PowerID;
    String PowerSign;
    String PowerLabel;
    boolean isExpander;

    public String getPowerName() {
        return PowerName == null ? "" : Uri.decode(PowerName);
    }

    /**
     * Stores the value as given, so it should be the encoded form. Passing a getter result back in
     * makes the next read decode it a second time.
     */
    public void setPowerName(String powerName) {
        PowerName = powerName;
    }

    public String getPowerID() {
        return PowerID == null ? "" : Uri.decode(PowerID);
    }

    public void setPowerID(String powerID) {
        PowerID = powerID;
    }

    public String getPowerSign() {
        return PowerSign == null ? "" : Uri.decode(PowerSign);
    }

    public void setPowerSign(String powerSign) {
        PowerSign = powerSign;
    }

    public String getPowerLabel() {
        return PowerLabel == null ? "" : Uri.decode(PowerLabel);
    }

    public void setPowerLabel(String powerLabel) {
        PowerLabel = powerLabel;
    }
    public boolean isExpander() {
        return isExpander;
    }

    public void setExpander(boolean expander) {
        isExpander = expander;
    }
}
