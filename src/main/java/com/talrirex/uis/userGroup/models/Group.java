/*
 * Holds a group's id, name and member list as plain fields read through getters. @Parcel lets
 * Parceler write a group, with its nested Member entries, into an Android Parcel.
 */
package com.talrirex.uis.userGroup.models;

import org.parceler.Parcel;

import java.util.List;

/** A parents' group and its members. */
@Parcel
public class Group {
    String id;
    String groupName;
    List<Member> members;

    public String getId() {
        return id;
    }

    public String getGroupName() {
        return groupName;
    }

    public List<Member> getMembers() {
        return members;
    }

    @Parcel
    public static class Member {
        String id;
        String name;

        public String getName() {
            return name;
        }
    }
}
