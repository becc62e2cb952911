/*
 * Maps the XML reply of InitLoader's entrance-module requests onto objects through the Simple XML
 * framework. The root carries a version string and a ModuleGroupList, which holds repeated group
 * entries, each with a group name and a ModuleList of repeated module entries. Reading one module
 * therefore goes through getModuleGroupList, getGroup_modelList, getModuleList and getList. Every
 * root is non-strict, so unknown elements are skipped, and the no-argument constructors let the
 * parser create instances before it fills fields.
 */
package com.zenreren.cpbase.basic.bean;

import java.util.List;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.ElementList;
import org.simpleframework.xml.Namespace;
import org.simpleframework.xml.NamespaceList;
import org.simpleframework.xml.Root;

@Root(name = "AndroidEntranceModuleList_Model", strict = false)
@NamespaceList({
        @Namespace(prefix = "xsi", reference = "http://www.w3.org/2001/XMLSchema-instance"),
        @Namespace(prefix = "xsd", reference = "http://www.w3.org/2001/XMLSchema"),
        @Namespace(reference = "http://LGCPWS_Basic.org/")
})
public class EntranceModuleXmlBean {

    // Optional. A reply without ModuleGroupList leaves this null, so callers must check it before
    // walking the groups.
    @Element(name = "ModuleGroupList", required = false)
    ModuleGroupList moduleGroupList;
    // Filled from the XML element ModuleListVersion, which the accessors call version.
    @Element(name = "ModuleListVersion", required = false)
    String version;

    public EntranceModuleXmlBean() {
    }

    // Takes the version first, the reverse of the field order.
    public EntranceModuleXmlBean(String version, ModuleGroupList moduleGroupList) {
        this.version = version;
        this.moduleGroupList = moduleGroupList;
    }

    public String getVersion() {
        return version;
    }

    public void setVersion(String version) {
        this.version = version;
    }

    public ModuleGroupList getModuleGroupList() {
        return moduleGroupList;
    }

    public void setModuleGroupList(ModuleGroupList moduleGroupList) {
        this.moduleGroupList = moduleGroupList;
    }

    // One module entry. ModuleID, ModuleName, AdrPackageVersion, AdrPackageSize and ModuleStatus
    // are not marked required=false, so a missing one makes parsing of the whole reply fail.
    @Root(name = "MobileEntranceModule_Model", strict = false)
    public static class MobileEntranceModule_Model {
        @Element(name = "ModuleID")
        String ModuleID;
        @Element(name = "SysID", required = false)
        String SysID;
        @Element(name = "ModuleName")
        String ModuleName;
        @Element(name = "ModuleGroup", required = false)
        String ModuleGroup;
        /**
         * AccessParam and AppID are optional and stay null when absent, and App has fields with
         * the same names.
         */
        @Element(name = "AccessParam", required = false)
        String AccessParam;
        @Element(name = "AppID", required = false)
        String AppID;
        /**
         * The XML names use an Adr prefix while the fields use App, so the package name, version,
         * URL and size arrive from AdrPackageName, AdrPackageVersion, AdrPackageURL and
         * AdrPackageSize.
         */
        @Element(name = "AdrPackageName", required = false)
        String AppPackageName;
        @Element(name = "AdrPackageVersion")
        String AppPackageVersion;
        @Element(name = "AdrPackageURL", required = false)
        String AppPackageURL;
        @Element(name = "AdrPackageSize")
        String AppPackageSize;
        @Element(name = "ModuleStatus")
        String ModuleStatus;

        public MobileEntranceModule_Model() {
        }

        /**
         * Takes eleven values in field order, for building an entry in code rather than from XML.
         */
        public MobileEntranceModule_Model(String moduleID, String sysID, String moduleName, String moduleGroup,
                                          String accessParam, String AppID, String appPackageName, String appPackageVersion,
                                          String appPackageURL, String appPackageSize, String moduleStatus) {
            ModuleID = moduleID;
            SysID = sysID;
            ModuleName = moduleName;
            ModuleGroup = moduleGroup;
            AccessParam = accessParam;
            this.AppID = AppID;
            AppPackageName = appPackageName;
            AppPackageVersion = appPackageVersion;
            AppPackageURL = appPackageURL;
            AppPackageSize = appPackageSize;
            ModuleStatus = moduleStatus;
        }

        public String getModuleID() {
            return ModuleID;
        }

        public void setModuleID(String moduleID) {
            ModuleID = moduleID;
        }

        public String getSysID() {
            return SysID;
        }

        public void setSysID(String sysID) {
            SysID = sysID;
        }

        public String getModuleName() {
            return ModuleName;
        }

        public void setModuleName(String moduleName) {
            ModuleName = moduleName;
        }

        public String getModuleGroup() {
            return ModuleGroup;
        }

        public void setModuleGroup(String moduleGroup) {
            ModuleGroup = moduleGroup;
        }

        public String getAccessParam() {
            return AccessParam;
        }

        public void setAccessParam(String accessParam) {
            AccessParam = accessParam;
        }

        public String getAppID() {
            return AppID;
        }

        public void setAppID(String appID) {
            AppID = appID;
        }

        public String getAppPackageName() {
            return AppPackageName;
        }

        public void setAppPackageName(String appPackageName) {
            AppPackageName = appPackageName;
        }

        public String getAppPackageVersion() {
            return AppPackageVersion;
        }

        public void setAppPackageVersion(String appPackageVersion) {
            AppPackageVersion = appPackageVersion;
        }

        public String getAppPackageURL() {
            return AppPackageURL;
        }

        public void setAppPackageURL(String appPackageURL) {
            AppPackageURL = appPackageURL;
        }

        public String getAppPackageSize() {
            return AppPackageSize;
        }

        public void setAppPackageSize(String appPackageSize) {
            AppPackageSize = appPackageSize;
        }

        public String getModuleStatus() {
            return ModuleStatus;
        }

        public void setModuleStatus(String moduleStatus) {
            ModuleStatus = moduleStatus;
        }
    }

    // The wrapper element between a group and its modules, whose only content read here is the
    // inline module list.
    @Root(name = "ModuleList", strict = false)
    public static class ModuleList {
        /**
         * inline=true means module entries sit directly under the ModuleList element with no extra
         * wrapper. With none present, the list stays null, not empty.
         */
        @ElementList(entry = "MobileEntranceModule_Model", type = MobileEntranceModule_Model.class, inline = true, required = false)
        List<MobileEntranceModule_Model> list;

        public ModuleList() {
        }

        public ModuleList(List<MobileEntranceModule_Model> list) {
            this.list = list;
        }

        public List<MobileEntranceModule_Model> getList() {
            return list;
        }

        public void setList(List<MobileEntranceModule_Model> list) {
            this.list = list;
        }
    }

    // One group, holding its name and its modules. A group element with ModuleGroup A and a
    // ModuleList of two MobileEntranceModule_Model entries gives getModuleGroup() equal to A and
    // getModuleList().getList().size() equal to 2.
    @Root(name = "MobileEntranceModuleByGroup_Model", strict = false)
    public static class MobileEntranceModuleByGroup_Model {
        @Element(name = "ModuleGroup", required = false)
        String ModuleGroup;
        @Element(name = "ModuleList", required = false)
        ModuleList moduleList;

        public MobileEntranceModuleByGroup_Model() {
        }

        public MobileEntranceModuleByGroup_Model(String moduleGroup, ModuleList moduleList) {
            ModuleGroup = moduleGroup;
            this.moduleList = moduleList;
        }

        public String getModuleGroup() {
            return ModuleGroup;
        }

        public void setModuleGroup(String moduleGroup) {
            ModuleGroup = moduleGroup;
        }

        public ModuleList getModuleList() {
            return moduleList;
        }

        public void setModuleList(ModuleList moduleList) {
            this.moduleList = moduleList;
        }
    }

    // The wrapper under the root whose children are the group entries.
    @Root(name = "ModuleGroupList", strict = false)
    public static class ModuleGroupList {
        /**
         * Group entries are also inline, repeated directly inside ModuleGroupList, and an absent
         * list leaves group_modelList null.
         */
        @ElementList(entry = "MobileEntranceModuleByGroup_Model", type = MobileEntranceModuleByGroup_Model.class, inline = true, required = false)
        List<MobileEntranceModuleByGroup_Model> group_modelList;

        public ModuleGroupList() {
        }

        public ModuleGroupList(List<MobileEntranceModuleByGroup_Model> group_modelList) {
            this.group_modelList = group_modelList;
        }

        public List<MobileEntranceModuleByGroup_Model> getGroup_modelList() {
            return group_modelList;
        }

        public void setGroup_modelList(List<MobileEntranceModuleByGroup_Model> group_modelList) {
            this.group_modelList = group_modelList;
        }
    }
}
