package zenreren.cp.v10.usermgr.selector.entity;

import java.util.ArrayList;

/**
 * The chosen results of one group type (S1, T2, C ...) in the "selected" panel, and whether
 * the panel shows the group expanded.
 */
public class Group {

    private String type;
    private ArrayList<Result> results = new ArrayList<>();
    private boolean expand;

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public ArrayList<Result> getResults() {
        return results;
    }

    public boolean isExpand() {
        return expand;
    }

    public void setExpand(boolean expand) {
        this.expand = expand;
    }
}
