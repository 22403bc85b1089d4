/*
 * Carries the identifiers needed to enter a class as public string fields and flattens them into
 * an Android Parcel so they can be passed between components. writeToParcel and the Parcel
 * constructor handle all seven fields in one fixed order, and CREATOR rebuilds instances through
 * that constructor.
 */
package com.ef.evc.classroom.main;

import android.os.Parcel;
import android.os.Parcelable;

public class EnterClassParams implements Parcelable {

    public String accessKey;
    public String attendanceToken;
    public String memberId;
    public String classId;
    public String classType;
    public String academicLevel;
    public String evcServerCode;

    /**
     * Leaves classId, classType, academicLevel and evcServerCode null; writeString and readString
     * carry those nulls through a parcel unchanged.
     */
    public EnterClassParams(String memberId, String accessKey, String attendanceToken) {
        this.memberId = memberId;
        this.accessKey = accessKey;
        this.attendanceToken = attendanceToken;
    }

    public EnterClassParams(String memberId, String accessKey, String attendanceToken, String classId, String classType, String level, String evcServerCode) {
        this(memberId, accessKey, attendanceToken);
        this.classId = classId;
        this.classType = classType;
        this.academicLevel = level;
        this.evcServerCode = evcServerCode;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * The write order here must match the read order in the Parcel constructor field for field;
     * swapping two writes would silently swap those values on the receiving side.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.accessKey);
        dest.writeString(this.attendanceToken);
        dest.writeString(this.memberId);
        dest.writeString(this.classId);
        dest.writeString(this.classType);
        dest.writeString(this.academicLevel);
        dest.writeString(this.evcServerCode);
    }

    protected EnterClassParams(Parcel in) {
        this.accessKey = in.readString();
        this.attendanceToken = in.readString();
        this.memberId = in.readString();
        this.classId = in.readString();
        this.classType = in.readString();
        this.academicLevel = in.readString();
        this.evcServerCode = in.readString();
    }

    public static final Parcelable.Creator<EnterClassParams> CREATOR = new Parcelable.Creator<EnterClassParams>() {
        @Override
        public EnterClassParams createFromParcel(Parcel source) {
            return new EnterClassParams(source);
        }

        @Override
        public EnterClassParams[] newArray(int size) {
            return new EnterClassParams[size];
        }
    };
}
