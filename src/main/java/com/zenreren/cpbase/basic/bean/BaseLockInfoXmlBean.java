/*
 * Simple XML mapping for a string-array response: each <string> element directly under the root
 * goes into lockinfo, and strict = false ignores other content.
 */
package com.zenreren.cpbase.basic.bean;

import java.util.List;

import org.simpleframework.xml.ElementList;
import org.simpleframework.xml.Root;

/**
 * WS_G_GetBaseLockerInfo 的应答（.NET 的 ArrayOfString）：[0] "1" 为有加密锁，[1] 为加密的产品类型
 */
@Root(name = "ArrayOfString", strict = false)
public class BaseLockInfoXmlBean {

    @ElementList(entry = "string", inline = true, required = false)
    List<String> lockinfo;

    public List<String> getLockinfo() {
        return lockinfo;
    }

    public void setLockinfo(List<String> lockinfo) {
        this.lockinfo = lockinfo;
    }
}
