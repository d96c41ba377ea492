/*
 * Carries the arguments of a request that creates a scheduled conference: a list of Attendee
 * entries, an int size and a scheduler name string, tagged @ProtoMember 1 to 3 in declaration
 * order. The getters and setters only read or assign the fields and check nothing.
 */
package cn.com.prinofen.protobuf.conference;

import com.obvalin.serialization.protobuf.ProtoEntity;
import com.obvalin.serialization.protobuf.ProtoMember;

import java.util.List;

public class CreateScheduleConferenceV5ReqArgs extends ProtoEntity {
    @ProtoMember(1)
    private List<Attendee> attendeeList;
    @ProtoMember(2)
    private int size;
    @ProtoMember(3)
    private String scheduserName;

    public String toString() {
        return "CreateScheduleConferenceV5ReqArgs [attendeeList=" + attendeeList + ", size=" + size
                + ", scheduserName=" + scheduserName + "]";
    }

    public List<Attendee> getAttendeeList() {
        return attendeeList;
    }

    /**
     * Keeps the caller's list reference, so later changes to that list show up here.
     */
    public void setAttendeeList(List<Attendee> attendeeList) {
        this.attendeeList = attendeeList;
    }

    public int getSize() {
        return size;
    }

    /**
     * Stored on its own; nothing keeps size in step with the number of entries in attendeeList.
     */
    public void setSize(int size) {
        this.size = size;
    }

    public String getScheduserName() {
        return scheduserName;
    }

    public void setScheduserName(String scheduserName) {
        this.scheduserName = scheduserName;
    }
}
