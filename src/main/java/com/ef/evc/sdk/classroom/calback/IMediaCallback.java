package com.ef.evc.sdk.classroom.calback;

import com.ef.fmwrapper.model.MediaState;

/**
 * Callback for "media" component
 */
public interface IMediaCallback extends IComponentCallback<MediaState> {

}
