/*
 * Immutable holder for the user, token, room, room password and optional protocol order, all set
 * once in the constructor and read through public final fields.
 */
package com.ef.evc.classroom.main.views;

/**
 * What ClassController.initRoom needs to enter a media room.
 */
public class ClassControlMediaInfo {
    public final String user;
    public final String token;
    public final String room;
    public final String roomPassword;
    public final String optionalProtoOrder;

    public ClassControlMediaInfo(String user, String token, String room, String roomPassword, String optionalProtoOrder) {
        this.user = user;
        this.token = token;
        this.room = room;
        this.roomPassword = roomPassword;
        this.optionalProtoOrder = optionalProtoOrder;
    }

    @Override
    public String toString() {
        // Only user, room and optionalProtoOrder appear in this text; token and roomPassword are
        // left out of it.
        return "ClassControlMediaInfo{user=" + user + ", room=" + room + ", optionalProtoOrder=" + optionalProtoOrder + "}";
    }
}
