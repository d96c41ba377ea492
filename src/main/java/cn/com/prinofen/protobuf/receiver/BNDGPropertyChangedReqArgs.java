package cn.com.prinofen.protobuf.receiver;

import com.obvalin.serialization.protobuf.ProtoEntity;
import com.obvalin.serialization.protobuf.ProtoMember;

import java.util.List;

/**
 * Holds a list of nested Group entries, each with a URI, a name and a long version, as a
 * ProtoEntity. The outer class only stores and prints the list, and each Group prints itself, so
 * toString nests Group [...] texts inside groupList=[...].
 */
public class BNDGPropertyChangedReqArgs extends ProtoEntity {
    /**
     * Null until set; the getter hands back the same list object, so changes made through it show
     * up here.
     */
    @ProtoMember(1)
    private List<Group> groupList;

    public String toString() {
        return "BNDGPropertyChangedReqArgs [groupList=" + groupList + "]";
    }

    public List<Group> getGroupList() {
        return groupList;
    }

    public void setGroupList(List<Group> groupList) {
        this.groupList = groupList;
    }

    /**
     * Static nested class, so a Group can be created without an outer instance, and it is a
     * ProtoEntity in its own right.
     */
    public static class Group extends ProtoEntity {
        @ProtoMember(1)
        private String groupUri;
        @ProtoMember(2)
        private String groupName;
        /**
         * Primitive long defaulting to 0, so a Group never given a version prints groupVersion=0.
         */
        @ProtoMember(3)
        private long groupVersion;

        public String toString() {
            return "Group [groupUri=" + groupUri + ", groupName=" + groupName + ", groupVersion=" + groupVersion
                    + "]";
        }

        public String getGroupUri() {
            return groupUri;
        }

        public void setGroupUri(String groupUri) {
            this.groupUri = groupUri;
        }

        public String getGroupName() {
            return groupName;
        }

        public void setGroupName(String groupName) {
            this.groupName = groupName;
        }

        public long getGroupVersion() {
            return groupVersion;
        }

        public void setGroupVersion(long groupVersion) {
            this.groupVersion = groupVersion;
        }
    }
}
