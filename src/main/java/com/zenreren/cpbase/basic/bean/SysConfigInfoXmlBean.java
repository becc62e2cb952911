/*
 * Simple XML mapping that puts each <string> element under the root into configInfos; strict =
 * false ignores other content, and the list may be null when there are none.
 */
package com.zenreren.cpbase.basic.bean;

import java.util.List;

import org.simpleframework.xml.ElementList;
import org.simpleframework.xml.Root;

/**
 * WS_G_GetSysConfigInfo 的应答（.NET 的 ArrayOfString）：[0] 为 EnvironmentType
 */
@Root(name = "ArrayOfString", strict = false)
public class SysConfigInfoXmlBean {

    @ElementList(entry = "string", inline = true, required = false)
    List<String> configInfos;

    public List<String> getConfigInfos() {
        return configInfos;
    }

    public void setConfigInfos(List<String> configInfos) {
        this.configInfos = configInfos;
    }
}
