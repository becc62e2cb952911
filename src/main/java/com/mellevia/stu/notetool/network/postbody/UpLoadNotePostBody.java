/*
 * Holds resource and material details: a system type, resource and material identifiers and names,
 * three per-platform resource links, a material URL and content, and a material total. Unlike the
 * other request bodies in this package, it carries no user identifier, secret key or spare
 * strings. All eleven fields sit behind getter and setter pairs that store values unchanged.
 */
package com.mellevia.stu.notetool.network.postbody;

public class UpLoadNotePostBody {

    /**
     * SystemType and MaterialTotal are ints and read 0 until set; the remaining nine fields are
     * Strings that read null.
     */
    private int SystemType;
    /**
     * The resource and material fields share their names and types with those in the note detail
     * response, so values can be copied across through the matching getters and setters.
     */
    private String ResourceID;
    private String MaterialID;
    private String ResourceName;
    private String MaterialName;
    /**
     * The PC, iOS and Android links are independent fields, so setting one leaves the other two
     * untouched.
     */
    private String ResourcePCLink;
    private String ResourceIOSLink;
    private String ResourceAndroidLink;
    private String MaterialURL;
    private String MaterialContent;
    private int MaterialTotal;

    public int getSystemType() {
        return SystemType;
    }

    public void setSystemType(int SystemType) {
        this.SystemType = SystemType;
    }

    public String getResourceID() {
        return ResourceID;
    }

    public void setResourceID(String ResourceID) {
        this.ResourceID = ResourceID;
    }

    public String getMaterialID() {
        return MaterialID;
    }

    public void setMaterialID(String MaterialID) {
        this.MaterialID = MaterialID;
    }

    public String getResourceName() {
        return ResourceName;
    }

    public void setResourceName(String ResourceName) {
        this.ResourceName = ResourceName;
    }

    public String getMaterialName() {
        return MaterialName;
    }

    public void setMaterialName(String MaterialName) {
        this.MaterialName = MaterialName;
    }

    public String getResourcePCLink() {
        return ResourcePCLink;
    }

    public void setResourcePCLink(String ResourcePCLink) {
        this.ResourcePCLink = ResourcePCLink;
    }

    public String getResourceIOSLink() {
        return ResourceIOSLink;
    }

    public void setResourceIOSLink(String ResourceIOSLink) {
        this.ResourceIOSLink = ResourceIOSLink;
    }

    public String getResourceAndroidLink() {
        return ResourceAndroidLink;
    }

    public void setResourceAndroidLink(String ResourceAndroidLink) {
        this.ResourceAndroidLink = ResourceAndroidLink;
    }

    public String getMaterialURL() {
        return MaterialURL;
    }

    public void setMaterialURL(String MaterialURL) {
        this.MaterialURL = MaterialURL;
    }

    public String getMaterialContent() {
        return MaterialContent;
    }

    public void setMaterialContent(String MaterialContent) {
        this.MaterialContent = MaterialContent;
    }

    public int getMaterialTotal() {
        return MaterialTotal;
    }

    public void setMaterialTotal(int MaterialTotal) {
        this.MaterialTotal = MaterialTotal;
    }
}
