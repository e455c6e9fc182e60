/*
 * Response listing members under ncmember, each with an id and a name as text. NcMember is an
 * inner class, so outside code needs an NcMemberList instance to create one, as in list.new
 * NcMember(id, name). toString returns the name.
 */
package com.telrono.kot.kotmanager.model.response;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public final class NcMemberList {

    @Expose
    @SerializedName("ncmember")
    public List<NcMember> ncMember = null;




    public final class NcMember {

        @Expose
        @SerializedName("memberid")
        public String memberId;

        @Expose
        @SerializedName("membername")
        public String memberName;

        public NcMember(String memberId, String memberName) {
            this.memberId = memberId;
            this.memberName = memberName;
        }

        @Override
        public String toString() {
            return memberName;
        }

    }
}
