/*
 * Stand-in for the framework's OrgBuilder: the organisation data that a project builder supplies
 * (ThirdAdapterFactory finds the subclass on the classpath and builds the trees over it).
 */
package com.evtetec.third.build;

import com.evtetec.third.entity.OrgData;
import com.evtetec.third.entity.User;

import java.util.List;

public abstract class OrgBuilder {

    public abstract List<OrgData> depts();

    public abstract List<OrgData> groups();

    public abstract List<OrgData> positions();

    public abstract List<OrgData> roles();

    public abstract List<User> users();
}
