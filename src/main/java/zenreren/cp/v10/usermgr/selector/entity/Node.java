/*
 * Represents one node of a tree. Each node links up through parent and down through a mutable
 * childList, and every path method walks the parent links up to the root. setParent and
 * addChildNode are separate calls, so callers must set both sides to keep the links consistent.
 * hasChild starts true, and ContentFragment clears it when loading a node's children finds none.
 */
package zenreren.cp.v10.usermgr.selector.entity;

import java.util.ArrayList;
import java.util.List;

/**
 * 树型目录节点
 *
 */

public class Node {
    private String spid;
    private String sname;
    private String sid;
    private String stype;
    private int slevel;
    private String simg;
    private List<Node> childList;
    private Node parent;
    private boolean hasChild;

    /**
     * Starts with an empty child list and hasChild true, so a new node counts as expandable.
     * slevel stays at 0, so the node is also selectable.
     */
    public Node() {
        childList = new ArrayList<>();
        hasChild = true;
    }

    /**
     * Only stores nodeId in sid and parentId in spid. The parent link stays null until setParent
     * is called.
     */
    public Node(String nodeId, String parentId, String nodeName, String type) {
        this();
        spid = parentId;
        sname = nodeName;
        sid = nodeId;
        stype = type;
    }

    /**
     * Prepends each ancestor's sid plus "/" and then appends its own sid. A grandchild "c" under
     * "b" under root "a" gives "a/b/c". ContentFragment uses this string as the key in the result
     * map.
     */
    public String getIdPath() {
        StringBuffer sb = new StringBuffer();

        Node n = getParent();
        while (n != null) {
            sb.insert(0, n.getSid() + "/");
            n = n.getParent();
        }
        sb.append(sid);
        return sb.toString();
    }

    /**
     * Builds the same shape of path from sname values. ContentFragment splits it on "/" to rebuild
     * the breadcrumb.
     */
    public String getNamePath() {
        StringBuffer sb = new StringBuffer();

        Node n = getParent();
        while (n != null) {
            sb.insert(0, n.getSname() + "/");
            n = n.getParent();
        }
        sb.append(sname);
        return sb.toString();
    }

    /**
     * Collects the id paths of consecutive selectable ancestors, nearest first, joined by "|". It
     * stops at the root or at the first ancestor with a negative slevel. For "c" under selectable
     * "b" under selectable "a" it gives "a/b|a".
     */
    public String getParentPaths() {
        StringBuffer sb = new StringBuffer();

        Node p = getParent();
        while (p != null && p.isCanSelect()) {
            sb.append(p.getIdPath());
            sb.append("|");
            p = p.getParent();
        }

        // Drops the trailing "|". The result is empty when the parent is null or not selectable.
        return (sb.length() > 0) ? sb.substring(0, sb.length() - 1) : sb.toString();
    }

    public void addChildNode(Node node) {
        childList.add(node);
    }

    /**
     * 根节点（最父节点）
     */
    public Node getRootNode() {
        // Returns the topmost ancestor. A node without a parent returns itself.
        Node n = getParent();
        while (n != null) {
            if (n.getParent() == null)
                return n;
            n = n.getParent();
        }

        return this;
    }

    /**
     * A node is selectable when slevel is 0 or more, which includes the default of 0.
     */
    public boolean isCanSelect() {
        return slevel > -1;
    }

    public boolean isHasChild() {
        return hasChild;
    }

    public void setHasChild(boolean hasChild) {
        this.hasChild = hasChild;
    }

    //region getter and setter

    public int getSlevel() {
        return slevel;
    }

    public void setSlevel(int slevel) {
        this.slevel = slevel;
    }

    public String getSpid() {
        return spid;
    }

    public void setSpid(String spid) {
        this.spid = spid;
    }

    public String getSname() {
        return sname;
    }

    public void setSname(String sname) {
        this.sname = sname;
    }

    public String getSid() {
        return sid;
    }

    public void setSid(String sid) {
        this.sid = sid;
    }

    public String getStype() {
        return stype;
    }

    public void setStype(String stype) {
        this.stype = stype;
    }

    public String getSimg() {
        return simg;
    }

    public void setSimg(String simg) {
        this.simg = simg;
    }

    public Node getParent() {
        return parent;
    }

    public void setParent(Node parent) {
        this.parent = parent;
    }

    /**
     * Returns the live list, so changes through it alter this node's children.
     */
    public List<Node> getChildList() {
        return childList;
    }

    //endregion

    @Override
    public String toString() {
        // Leaves out the parent and children, so printing does not walk the tree's links.
        return "Node [spid=" + spid + ", sname=" + sname + ", sid=" + sid + ", stype=" + stype
                + ", slevel=" + slevel + ", simg=" + simg + "]";
    }

}
