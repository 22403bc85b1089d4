/*
 * Enumerates error kinds, from class end and kick-off to connect, stream and load failures.
 */
package com.ef.evc.sdk.classroom.model;

public enum ComponentErrorType {
    ClassEnd,
    KickOff,
    ConnectFailure,
    StreamFailure,
    SubscribeFailure,
    PublishFailure,
    BindFailure,
    LoadStateFailure,
    OtherFailure,
}
