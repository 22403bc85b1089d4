/*
 * Rewrites a session description in place so that the incoming limits in MediaState apply. BUNDLE
 * grouping and mid lines are stripped from the SDP text, the text is parsed again, and each audio
 * and video section gets its bandwidth lines replaced and fmtp attributes added. The rebuilt
 * message is then set back on the same description.
 */
package com.ef.fmwrapper.controllers;

import com.ef.fmwrapper.model.MediaState;

import fm.icelink.SessionDescription;
import fm.icelink.sdp.Attribute;
import fm.icelink.sdp.Bandwidth;
import fm.icelink.sdp.MediaDescription;
import fm.icelink.sdp.Message;
import fm.icelink.sdp.rtp.MapAttribute;

public class SdpFixer {

    private MediaState mediaState;

    public SdpFixer(MediaState mediaState) {
        this.mediaState = mediaState;
    }

    public void fixupSdp(SessionDescription sessionDescription) {
        String updatedSdp = stripBundleAndMid(sessionDescription.getSdpMessage().toString());
        Message sdpMessage = Message.parse(updatedSdp);

        fixAudioDescriptions(sdpMessage);
        fixVideoDescriptions(sdpMessage);

        sessionDescription.setSdpMessage(sdpMessage);
    }

    private String stripBundleAndMid(String sdpMessage) {
        // Works on the raw text because whole lines are dropped; '.*' stops at the line end, so
        // only the matched line and its CRLF or LF are removed.
        sdpMessage = sdpMessage.replaceAll("a=group:BUNDLE.*\r?\n", "");
        sdpMessage = sdpMessage.replaceAll("a=mid:.*\r?\n", "");

        return sdpMessage;
    }

    private void fixVideoDescriptions(Message sdpMessage) {
        MediaDescription[] videoDescs = sdpMessage.getVideoDescriptions();
        for (MediaDescription videoDesc : videoDescs) {
            // Existing b= lines are removed so the two added ones are the only limits.
            Bandwidth[] bands = videoDesc.getBandwidths();
            for (Bandwidth band : bands) {
                videoDesc.removeBandwidth(band);
            }
            // AS and TIAS both get limit*8; for example, a limit of 100 yields AS:800 and
            // TIAS:800.
            videoDesc.addBandwidth(new Bandwidth("AS", mediaState
                .clientVideoIncomingBandwidthLimitKB * 8));
            videoDesc.addBandwidth(new Bandwidth("TIAS", mediaState
                .clientVideoIncomingBandwidthLimitKB * 8));
            MapAttribute[] rtpAttrs = videoDesc.getRtpMapAttributes();
            for (MapAttribute rtpAttr : rtpAttrs) {
                String payloadType = Integer.toString(rtpAttr.getPayloadType());
                // maxaveragebitrate is limit*1024*8, so 100 gives 819200; every video payload type
                // gets this fmtp with max-fr 30 and max-fs 3600.
                int kb = mediaState.clientVideoIncomingBandwidthLimitKB * 1024 * 8;
                videoDesc.addMediaAttribute(Attribute
                    .createAttribute("fmtp", String.format("%s max-fr=%d;max-fs=%d;maxaveragebitrate=%d;", payloadType, 30, 3600, kb)));
            }
        }
    }

    private void fixAudioDescriptions(Message sdpMessage) {
        MediaDescription[] audioDescs = sdpMessage.getAudioDescriptions();
        for (MediaDescription audioDesc : audioDescs) {
            Bandwidth[] bands = audioDesc.getBandwidths();
            for (Bandwidth band : bands) {
                audioDesc.removeBandwidth(band);
            }
            audioDesc.addBandwidth(new Bandwidth("AS", mediaState.clientAudioIncomingBandwidthLimitKB * 8));
            audioDesc.addBandwidth(new Bandwidth("TIAS", mediaState.clientAudioIncomingBandwidthLimitKB * 8));
            MapAttribute[] rtpAttrs = audioDesc.getRtpMapAttributes();
            for (MapAttribute rtpAttr : rtpAttrs) {
                String payloadType = Integer.toString(rtpAttr.getPayloadType());
                // The same value fills maxcodecaudiobandwidth and maxaveragebitrate, and
                // useinbandfec=1 is appended only when canUseForwardErrorCorrection is set.
                int kb = mediaState.clientAudioIncomingBandwidthLimitKB * 1024 * 8;
                // only opus gets an fmtp line here
                if (!rtpAttr.getFormatName().equals("opus"))
                    continue;
                audioDesc.addMediaAttribute(Attribute.createAttribute("fmtp", String.format("%s maxcodecaudiobandwidth=%d;maxaveragebitrate=%d;%s", payloadType, kb, kb, mediaState.canUseForwardErrorCorrection ? "useinbandfec=1;" : "")));
            }
        }
    }
}
