/*
 * Holds one selected tree node as five strings and carries it between components as a Parcelable.
 * It is built either from a Node's id, name, type and two paths or from the five values directly,
 * and CREATOR rebuilds it from a Parcel.
 */
package zenreren.cp.v10.usermgr.selector.entity;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * One chosen object handed back by the selector: its id, name and type, and the id and name
 * paths of its place in the tree (ids / names from the root, joined by "/").
 */
public class Result implements Parcelable {

    private String objId;
    private String objName;
    private String objType;
    private String idPath;
    private String namePath;

    public Result(Node n) {
        this(n.getSid(), n.getSname(), n.getStype(), n.getIdPath(), n.getNamePath());
    }

    public Result(String objId, String objName, String objType, String idPath, String namePath) {
        this.objId = objId;
        this.objName = objName;
        this.objType = objType;
        this.idPath = idPath;
        this.namePath = namePath;
    }

    /**
     * Reads the strings in the same order writeToParcel writes them; changing one order without
     * the other would swap fields.
     */
    protected Result(Parcel in) {
        objId = in.readString();
        objName = in.readString();
        objType = in.readString();
        idPath = in.readString();
        namePath = in.readString();
    }

    /**
     * Used by the platform to rebuild Result objects and arrays from a Parcel, for example from
     * Intent extras.
     */
    public static final Creator<Result> CREATOR = new Creator<Result>() {
        @Override
        public Result createFromParcel(Parcel in) {
            return new Result(in);
        }

        @Override
        public Result[] newArray(int size) {
            return new Result[size];
        }
    };

    public String getObjId() {
        return objId;
    }

    public String getObjName() {
        return objName;
    }

    public String getObjType() {
        return objType;
    }

    public String getIdPath() {
        return idPath;
    }

    public String getNamePath() {
        return namePath;
    }

    @Override
    public int describeContents() {
        // No file descriptors are written, so no content flags are reported.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // This order is the contract with the Parcel constructor: id, name, type, id path, name
        // path.
        dest.writeString(objId);
        dest.writeString(objName);
        dest.writeString(objType);
        dest.writeString(idPath);
        dest.writeString(namePath);
    }

    @Override
    public String toString() {
        return "Result [objId=" + objId + ", objName=" + objName + ", objType=" + objType
                + ", idPath=" + idPath + ", namePath=" + namePath + "]";
    }
}
