/*
 * Maps the ArrayOfString XML reply with Simple XML: each inline string element becomes one list
 * entry, unknown elements are ignored, and a reply with no entries leaves configInfos null.
 */
package com.zenreren.cpbase.teachinfo.teacherclass.bean;

import java.util.List;

import org.simpleframework.xml.ElementList;
import org.simpleframework.xml.Root;

/**
 * WS_G_GetSysConfigInfo 的 XML 返回：ArrayOfString，每个 string 元素一项配置，
 * 第一项为系统环境类型（EnvironmentType）。
 */
@Root(name = "ArrayOfString", strict = false)
public class SysConfigInfoXmlBean {

    @ElementList(entry = "string", inline = true, required = false)
    List<String> configInfos;

    public List<String> getConfigInfos() {
        return configInfos;
    }
}
