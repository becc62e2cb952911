/*
 * Groups third-party accounts under one account type and a display name. The constructor starts
 * the list empty, so getThirdList is non-null unless setThirdList is given null. Callers add
 * accounts through the returned list, and setThirdList replaces the reference without copying it.
 */
package com.zenreren.cpbase.basic.bean;

import java.util.ArrayList;
import java.util.List;

/**
 * @describe 第三方账号分组
 */

public class ThirdAccountGroup {
    private int AccountType;
    private String GroupName;

    private List<ThirdAccount> thirdList;

    public ThirdAccountGroup(int AccountType, String GroupName) {
        this.AccountType = AccountType;
        this.GroupName = GroupName;
        thirdList=new ArrayList<>();
    }

    public int getAccountType() {
        return AccountType;
    }

    public void setAccountType(int AccountType) {
        this.AccountType = AccountType;
    }

    public String getGroupName() {
        return GroupName;
    }

    public void setGroupName(String GroupName) {
        this.GroupName = GroupName;
    }

    public List<ThirdAccount> getThirdList() {
        return thirdList;
    }

    public void setThirdList(List<ThirdAccount> thirdList) {
        this.thirdList = thirdList;
    }
}
