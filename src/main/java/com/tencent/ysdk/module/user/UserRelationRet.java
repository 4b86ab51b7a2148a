package com.tencent.ysdk.module.user;

import com.tencent.ysdk.framework.common.BaseRet;

import java.util.Vector;

/**
 * Result of a user-info query. info_type 1 means persons holds the user's own profile.
 */
public class UserRelationRet extends BaseRet {
    public int info_type;
    public Vector<PersonInfo> persons = new Vector<PersonInfo>();

    @Override
    public String toString() {
        return "UserRelationRet : \n" + super.toString() + "platform : " + platform + "\ninfo_type : " + info_type
                + "\npersons : " + persons.size() + "\n";
    }
}
