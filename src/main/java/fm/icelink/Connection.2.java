package fm.icelink;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * Manages a connection between two endpoints.
 */
public class Connection extends ConnectionBase<Connection, Stream, AudioStream, VideoStream, DataStream, DataChannel> {

    private static ILog __log = Log.getLogger(Connection.class);
    private Scheduler __scheduler;
    private HashMap<String, IceTransport> __iceTransports = new HashMap<>();
    private HashMap<String, BundleTransport> __bundleTransports = new HashMap<>();
    private HashMap<String, DtlsTransport> __dtlsTransports = new HashMap<>();
    private DtlsProtocolVersion __dtlsServerMinVersion = DtlsProtocolVersion.Dtls10;
    private DtlsProtocolVersion __dtlsServerMaxVersion = DtlsProtocolVersion.Dtls12;
    private DtlsProtocolVersion __dtlsClientVersion = DtlsProtocolVersion.Dtls12;
    private DtlsRole __preferredDtlsRole = DtlsRole.Auto;
    private ArrayList<CoreTransport> __primaryCoreTransports = new ArrayList<>();
    private ArrayList<CoreTransport> __secondaryCoreTransports = new ArrayList<>();
    private HashMap<String, ArrayList<CoreTransport>> __coreTransportsForGatherer = new HashMap<>();
    private HashMap<String, CoreTransport> __coreTransportForIceTransport = new HashMap<>();
    private HashMap<String, CoreTransport> __coreTransportForDtlsTransport = new HashMap<>();
    private HashMap<String, ArrayList<Stream>> __streamsForDtlsTransport = new HashMap<>();
    private HashMap<String, ArrayList<Stream>> __streamsForIceTransport = new HashMap<>();
    private HashMap<String, IceGatherer> __gatherers = new HashMap<>();

    /**
     * Collapses a stream onto its RTP component once RTCP multiplexing is known to be supported;
     * component 2 is the RTCP component. Cached candidates and the stream's local candidates for
     * component 2 are dropped first, so none of them are signalled or paired after the secondary
     * transport is gone.
     */
    private void disableSecondaryComponent(Stream stream, int maxLocalFallbackPorts) {

        // clear cached local candidates for secondary component
        clearLocalCachedCandidates(maxLocalFallbackPorts, 2);

        // erase local stream candidates for secondary component
        stream.eraseLocalCandidatesForComponent(2);

        // remove secondary core transport
        CoreTransport coreTransportRtcp = stream.getCoreTransportRtcp();
        // Both transports are read before anything is cleared, because the RTCP core transport is
        // set to null on the stream further down and would no longer be reachable.
        CoreTransport coreTransportRtp = stream.getCoreTransportRtp();

        // route rtcp over the rtp transport
        RtpTransport rtpTransport;
        // Any stream that is not audio is cast to VideoStream here, so this method must only be
        // called for audio or video streams; a data stream would throw a ClassCastException.
        if (Global.equals(stream.getType(), StreamType.Audio)) {
        	rtpTransport = ((AudioStream)stream).getRtpTransport();
        	if (rtpTransport != null) {
	        	// RTCP is pointed at the RTP transport before the RTCP core transport is disabled,
	        	// so RTCP still has a path while the secondary component is torn down.
	        	rtpTransport.setRtcpTransport(rtpTransport.getRtpTransport());
	        }
        }
        else {
        	rtpTransport = ((VideoStream)stream).getRtpTransport();
        	if (rtpTransport != null) {
	        	rtpTransport.setRtcpTransport(rtpTransport.getRtpTransport());
	        }
        }

        // remove rtcp transport from ice transport
        // remove rtcp gatherer from ice gatherer
        if (coreTransportRtp != null) {
            IceTransport iceTransport = coreTransportRtp.getIceTransport();
            IceGatherer gatherer = coreTransportRtp.getGatherer();

            // Neither the ICE transport nor the gatherer is null-checked; a primary core transport
            // is expected to always carry both.
            iceTransport.removeRtcpTransport();
            gatherer.removeRtcpGatherer();
        }

        // When the stream was already multiplexed there is no RTCP core transport, and only the
        // candidate cleanup and rerouting above take effect.
        if (coreTransportRtcp != null) {

            __log.debug(StringExtensions.format("Multiplexing is supported for stream {0} of type {1}. Secondary (Rtcp) component will be disabled and related sockets will be closed.",
                stream.getId(),
                Global.equals(stream.getType(), StreamType.Audio) ? "Audio" : Global.equals(stream.getType(), StreamType.Video) ? "Video" : "Data"));

            // The reference is cleared on the stream and the transport is dropped from the
            // secondary list before it is disabled, so nothing finds the transport through either
            // of them while it shuts down.
            stream.setCoreTransportRtcp(null);
            __secondaryCoreTransports.remove(coreTransportRtcp);
            disableCoreTransport(coreTransportRtcp);
        }
    }

    /**
     * Attaches the built core transports to a stream and records the stream under each ICE and
     * DTLS transport id it may use. Returns null on success. On any exception the connection is
     * shut down and the error is returned, so callers must check the result. coreTransportRtp must
     * not be null, because its ICE transport id is read without a check.
     */
    private Error doAssignCoreTransportsToStream(Stream stream, CoreTransport coreTransportRtp, CoreTransport coreTransportRtcp, CoreTransport bundleCoreTransport) {

        try {
            stream.setBundleCoreTransport(bundleCoreTransport);
            stream.setCoreTransportRtp(coreTransportRtp);
            String iceTransportId = coreTransportRtp.getIceTransport().getId();

            addToDictionaryList(__streamsForIceTransport, iceTransportId, stream);
            StreamType type = stream.getType();
            // The second comparison reads stream.getType() again instead of type; both give the
            // same value.
            if (Global.equals(type, StreamType.Audio) || Global.equals(stream.getType(), StreamType.Video)) {
                // The {3} slot reads "RTP component " only when a separate RTCP transport exists,
                // so the log shows whether the stream is multiplexed.
                __log.debug(StringExtensions.format("Assigned {3}IceTransport with ID {0} to {1} stream with ID {2}.",
                    new Object[]{iceTransportId, Global.equals(type, StreamType.Audio) ? "Audio" : "Video", stream.getId(), coreTransportRtcp == null ? "" : "RTP component "}));
            } else if (Global.equals(type, StreamType.Application)) {
                __log.debug(StringExtensions.format("Assigned IceTransport with ID {0} to a {1} stream with ID {2}.",
                    iceTransportId, "Data", stream.getId()));
            }


            // A bundle transport whose ICE transport matches the stream's own is not recorded
            // twice. Otherwise the stream is listed under both ids, so events on either transport
            // reach it whether or not bundling is negotiated.
            String bundleIceTransportId = bundleCoreTransport == null ? null : bundleCoreTransport.getIceTransport().getId();
            if (bundleIceTransportId != null && !Global.equals(iceTransportId, bundleIceTransportId)) {

                addToDictionaryList(__streamsForIceTransport, bundleIceTransportId, stream);
                if (Global.equals(type, StreamType.Audio) || Global.equals(stream.getType(), StreamType.Video)) {
                    __log.debug(StringExtensions.format("If stream bundling is negotiated, {1} stream with ID {2} will use {3}IceTransport with ID {0}.",
                        new Object[]{bundleIceTransportId, Global.equals(type, StreamType.Audio) ? "Audio" : "Video", stream.getId(), coreTransportRtcp != null ? "RTP and RTCP components" : ""}));
                } else if (Global.equals(type, StreamType.Application)) {
                    __log.debug(StringExtensions.format("If stream bundling is negotiated, {1} stream with ID {2} will use IceTransport with ID {0}.",
                        bundleIceTransportId, "Data", stream.getId()));
                }
            }

            // DTLS bookkeeping follows the stream's own flag. With DTLS on, the RTP core transport
            // and any bundle core transport are expected to carry a DTLS transport, because their
            // ids are read before any null check.
            if (stream.getUseDtls()) {

                addToDictionaryList(__streamsForDtlsTransport, coreTransportRtp.getDtlsTransport().getId(), stream);

                String bundleDtlsTransportId = bundleCoreTransport == null ? null : bundleCoreTransport.getDtlsTransport().getId();
                // As with ICE, the bundle DTLS id is added only when it differs from the stream's
                // own, so a stream is never listed twice under one transport.
                if (bundleDtlsTransportId != null && !Global.equals(coreTransportRtp.getDtlsTransport().getId(), bundleDtlsTransportId)) {
                    addToDictionaryList(__streamsForDtlsTransport, bundleDtlsTransportId, stream);
                }

                DtlsTransport dtlsTransport = coreTransportRtp.getDtlsTransport();
                if (dtlsTransport != null) {
                    // Encryption modes are copied onto the DTLS transport so that it negotiates
                    // what the stream allows.
                    dtlsTransport.setEncryptionModes(stream.getEncryptionModes());
                }
            }

            // A separate RTCP component exists only when multiplexing was not possible. It is
            // recorded under its own ICE transport id and, with DTLS, under its own DTLS transport
            // id as well, so state changes on it can be traced back to the stream.
            if (coreTransportRtcp != null) {

                String rtcpIceTransportId = coreTransportRtcp.getIceTransport().getId();
                if (Global.equals(type, StreamType.Audio) || Global.equals(stream.getType(), StreamType.Video)) {
                    __log.debug(StringExtensions.format("Assigned RTCP component IceTransport with ID {0} to {1} stream with ID {2}.",
                        rtcpIceTransportId, !Global.equals(type, StreamType.Audio) ? "Video" : "Audio", stream.getId()));
                }

                stream.setCoreTransportRtcp(coreTransportRtcp);
                addToDictionaryList(__streamsForIceTransport, rtcpIceTransportId, stream);

                if (stream.getUseDtls()) {
                    addToDictionaryList(__streamsForDtlsTransport, coreTransportRtcp.getDtlsTransport().getId(), stream);

                    DtlsTransport dtlsTransport = coreTransportRtcp.getDtlsTransport();
                    if (dtlsTransport != null) {
                        dtlsTransport.setEncryptionModes(stream.getEncryptionModes());
                    }
                }
            }
        }
        catch (Exception ex) {
            String message = StringExtensions.format("Could not assign core transport for stream {0}.", stream.getId());
            __log.error(message, ex);
            Error err = new Error(ErrorCode.ConnectionInternalError, ex);
            err.setException(ex);

            // Any failure while wiring a stream is treated as fatal to the whole connection, not
            // just to this stream.
            shutdownOnFailure(err, TransportType.Unset, null);

            return err;
        }

        return null;
    }

    /**
     * Builds the primary core transport and, unless canMultiplex is set, a secondary one for RTCP,
     * then registers them and their event handlers. Results come back through the holders, which
     * are reset to null first, so a caller never sees stale values after an early return. Returns
     * null on success or an Error on failure.
     */
    private Error doBuildCoreTransport(IceGatherer existingGatherer, IceGatherer existingComplementaryGatherer, Holder<CoreTransport> primary, Holder<CoreTransport> secondary, boolean canMultiplex, boolean useDtls, int maxLocalFallbackPorts) {
        try {
            primary.setValue(null);
            secondary.setValue(null);

            // transports are only built when no gatherer is passed in
            if (existingGatherer == null)
            {
            	// create ice gatherer.                
	            existingGatherer = new IceGatherer(_connectionLock, __scheduler, createIceGatherOptions(maxLocalFallbackPorts), getLocalIceParameters());
	
	            IceGatherOptions gatherOptions = existingGatherer.getOptions();
	
	            IceServer[] servers = gatherOptions.getServers();

                IceGatherPolicy policy = gatherOptions.getPolicy();

	            String serversStr;
	            // This URL list is used only for the debug log line. A server with a null URL is
	            // logged as an empty entry instead of failing. With one server the log says
	            // "server: url", with more it says "servers: a, b".
	            if (servers != null && ArrayExtensions.getLength(servers) != 0) {

	                String[] urls = new String[ArrayExtensions.getLength(servers)];
	                for (int i = 0; i < ArrayExtensions.getLength(servers); i++) {
                        String url = servers[i].getUrl() != null ? servers[i].getUrl() : "";
	                	urls[i] = url;
	                }

	                serversStr = StringExtensions.concat(ArrayExtensions.getLength(urls) == 1 ? "server: " : "servers: ", StringExtensions.join(", ", urls));
                }
	            else {
	                serversStr = "no stun or turn servers";
	            }

                // Any policy other than All or NoHost is logged as "Relay only".
                String policyStr = Global.equals(policy,IceGatherPolicy.All) ? "All" : Global.equals(policy,IceGatherPolicy.NoHost) ? "No host" : "Relay only";

	            __log.debug(StringExtensions.format("Prepared Gatherer {0} with gather policy {1} and {2}.",
	                existingGatherer.getId(), policyStr, serversStr));

                // create ice transport using scheduler
                IceTransport iceTransport = new IceTransport(_connectionLock, super.getId(), __scheduler, getIceTransportOptions());
                iceTransport.setIcePolicy(getIcePolicy());

                // create new bundle transport (will not have dtls transport assigned if dtls is not used)
                final BundleTransport bundleTransport = new BundleTransport(iceTransport, null);
                // The bundle transport is registered straight away, before the DTLS choice is
                // made, so its DTLS transport is attached afterwards through setDtlsTransport.
                HashMapExtensions.add(__bundleTransports, bundleTransport.getId(), bundleTransport);

                // create primary transport (will not have dtls transport assigned if not provided)
                if (useDtls) {
                    // create new dtls transport
                    DtlsTransport dtlsTransport = new DtlsTransport(_connectionLock, super.getId(), iceTransport, getLocalDtlsCertificates(), __cipherSuites, __dtlsServerMinVersion, __dtlsServerMaxVersion, __dtlsClientVersion, __preferredDtlsRole);

                    // add dtls transport to bundle transport
                    bundleTransport.setDtlsTransport(dtlsTransport);

                    // create new core transport with the new gatherer and the new dtls transport
                    primary.setValue(new CoreTransport(_connectionLock, super.getId(), __scheduler, existingGatherer, iceTransport, dtlsTransport, bundleTransport));
                }
                else {
                    // create new core transport with the new gatherer and no dtls transport
                    primary.setValue(new CoreTransport(_connectionLock, super.getId(), __scheduler, existingGatherer, iceTransport, null, bundleTransport));
                }
            
                // store primary objects
                HashMapExtensions.set(HashMapExtensions.getItem(__gatherers), primary.getValue().getGatherer().getId(), primary.getValue().getGatherer());
                primary.getValue().getGatherer().removeOnStateChange(new IActionDelegate1<IceGatherer>() {

                    public String getId() {
                        return "fm.icelink.Connection.processGathererStateChange";
                    }
                
                    public void invoke(IceGatherer gatherer) {
                        processGathererStateChange(gatherer);
                    }
                });
                primary.getValue().getGatherer().addOnStateChange(new IActionDelegate1<IceGatherer>() {

                    public String getId() {
                        return "fm.icelink.Connection.processGathererStateChange";
                    }
                
                    public void invoke(IceGatherer gatherer) {
                        processGathererStateChange(gatherer);
                    }
                });
                primary.getValue().getGatherer().removeOnLocalCandidate(new IActionDelegate2<IceGatherer, IceCandidate>() {

                    public String getId() {
                        return "fm.icelink.Connection.processNewLocalCandidate";
                    }
            
                    public void invoke(IceGatherer gatherer, IceCandidate iceCandidate) {
                        processNewLocalCandidate(gatherer, iceCandidate);
                    }
                });                  
                primary.getValue().getGatherer().addOnLocalCandidate(new IActionDelegate2<IceGatherer, IceCandidate>() {

                    public String getId() {
                        return "fm.icelink.Connection.processNewLocalCandidate";
                    }
            
                    public void invoke(IceGatherer gatherer, IceCandidate iceCandidate) {
                        processNewLocalCandidate(gatherer, iceCandidate);
                    }
                });  

                // if multiplexing, secondary transport will be null
                if (!canMultiplex) {
                
                    // create complementary secondary transport
                    secondary.setValue(useDtls ? primary.getValue().createComplementaryCoreTransport(
                                                    getLocalDtlsCertificates(),
                                                    __cipherSuites,
                                                    __dtlsServerMinVersion,
                                                    __dtlsServerMaxVersion,
                                                    __dtlsClientVersion,
                                                    __preferredDtlsRole) :
                                                primary.getValue().createComplementaryCoreTransport());
	
	                HashMapExtensions.set(HashMapExtensions.getItem(__gatherers), secondary.getValue().getGatherer().getId(),secondary.getValue().getGatherer());
                    secondary.getValue().getGatherer().removeOnStateChange(new IActionDelegate1<IceGatherer>() {

                        public String getId() {
                            return "fm.icelink.Connection.processGathererStateChange";
                        }
                    
                        public void invoke(IceGatherer gatherer) {
                            processGathererStateChange(gatherer);
                        }
                    });
                    secondary.getValue().getGatherer().addOnStateChange(new IActionDelegate1<IceGatherer>() {

                        public String getId() {
                            return "fm.icelink.Connection.processGathererStateChange";
                        }
                    
                        public void invoke(IceGatherer gatherer) {
                            processGathererStateChange(gatherer);
                        }
                    });
                    secondary.getValue().getGatherer().removeOnLocalCandidate(new IActionDelegate2<IceGatherer, IceCandidate>() {

                        public String getId() {
                            return "fm.icelink.Connection.processNewLocalCandidate";
                        }
                
                        public void invoke(IceGatherer gatherer, IceCandidate iceCandidate) {
                            processNewLocalCandidate(gatherer, iceCandidate);
                        }
                    }); 
                    secondary.getValue().getGatherer().addOnLocalCandidate(new IActionDelegate2<IceGatherer, IceCandidate>() {

                        public String getId() {
                            return "fm.icelink.Connection.processNewLocalCandidate";
                        }
                
                        public void invoke(IceGatherer gatherer, IceCandidate iceCandidate) {
                            processNewLocalCandidate(gatherer, iceCandidate);
                        }
                    }); 

                }
            }

            // store inner objects, update event handlers
            addToDictionaryList(__coreTransportsForGatherer, primary.getValue().getGatherer().getId(), primary.getValue());
            HashMapExtensions.set(HashMapExtensions.getItem(__iceTransports), primary.getValue().getIceTransport().getId(), primary.getValue().getIceTransport());
            HashMapExtensions.set(HashMapExtensions.getItem(__coreTransportForIceTransport), primary.getValue().getIceTransport().getId(), primary.getValue());
            primary.getValue().getIceTransport().removeOnStateChange(new IActionDelegate1<IceTransport>() {

                public String getId() {
                    return "fm.icelink.Connection.processIceTransportStateChange";
                }
            
                public void invoke(IceTransport iceTransport) {
                    processIceTransportStateChange(iceTransport);
                }
            });
            primary.getValue().getIceTransport().addOnStateChange(new IActionDelegate1<IceTransport>() {

                public String getId() {
                    return "fm.icelink.Connection.processIceTransportStateChange";
                }
            
                public void invoke(IceTransport iceTransport) {
                    processIceTransportStateChange(iceTransport);
                }
            });
            primary.getValue().getIceTransport().removeOnActiveCandidatePairChange(new IActionDelegate2<IceTransport, IceCandidatePair>() {

                public String getId() {
                    return "fm.icelink.Connection.processActiveCandidatePairChange";
                }
        
                public void invoke(IceTransport iceTransport, IceCandidatePair iceCandidatePair) {
                    processActiveCandidatePairChange(iceTransport, iceCandidatePair);
                }
            });
            primary.getValue().getIceTransport().addOnActiveCandidatePairChange(new IActionDelegate2<IceTransport, IceCandidatePair>() {

                public String getId() {
                    return "fm.icelink.Connection.processActiveCandidatePairChange";
                }
            
                public void invoke(IceTransport iceTransport, IceCandidatePair iceCandidatePair) {
                    processActiveCandidatePairChange(iceTransport, iceCandidatePair);
                }
            });
            // DTLS maps and handlers are set up only when useDtls is on, because the DTLS
            // transport is null otherwise.
            if (useDtls) {
                HashMapExtensions.set(HashMapExtensions.getItem(__dtlsTransports), primary.getValue().getDtlsTransport().getId(), primary.getValue().getDtlsTransport());
                HashMapExtensions.set(HashMapExtensions.getItem(__coreTransportForDtlsTransport), primary.getValue().getDtlsTransport().getId(), primary.getValue());
                primary.getValue().getDtlsTransport().removeOnStateChange(new IActionDelegate1<DtlsTransport>() {

                    public String getId() {
                        return "fm.icelink.Connection.processDtlsTransportStateChange";
                    }
                    
                    public void invoke(DtlsTransport dtlsTransport) {
                        processDtlsTransportStateChange(dtlsTransport);
                    }
                });
                primary.getValue().getDtlsTransport().addOnStateChange(new IActionDelegate1<DtlsTransport>() {

                    public String getId() {
                        return "fm.icelink.Connection.processDtlsTransportStateChange";
                    }
                    
                    public void invoke(DtlsTransport dtlsTransport) {
                        processDtlsTransportStateChange(dtlsTransport);
                    }
                });
            }
            // The transport is added to the primary list only after all of its maps and handlers
            // are in place.
            __primaryCoreTransports.add(primary.getValue());
            if (secondary.getValue() != null) {
                addToDictionaryList(__coreTransportsForGatherer, secondary.getValue().getGatherer().getId(), secondary.getValue());
                HashMapExtensions.set(HashMapExtensions.getItem(__iceTransports), secondary.getValue().getIceTransport().getId(), secondary.getValue().getIceTransport());
                HashMapExtensions.set(HashMapExtensions.getItem(__coreTransportForIceTransport), secondary.getValue().getIceTransport().getId(), secondary.getValue());
                secondary.getValue().getIceTransport().removeOnStateChange(new IActionDelegate1<IceTransport>() {

                    public String getId() {
                        return "fm.icelink.Connection.processIceTransportStateChange";
                    }
                    
                    public void invoke(IceTransport iceTransport) {
                        processIceTransportStateChange(iceTransport);
                    }
                });
                secondary.getValue().getIceTransport().addOnStateChange(new IActionDelegate1<IceTransport>() {

                    public String getId() {
                        return "fm.icelink.Connection.processIceTransportStateChange";
                    }
                    
                    public void invoke(IceTransport iceTransport) {
                        processIceTransportStateChange(iceTransport);
                    }
                });
                secondary.getValue().getIceTransport().removeOnActiveCandidatePairChange(new IActionDelegate2<IceTransport, IceCandidatePair>() {

                    public String getId() {
                        return "fm.icelink.Connection.processActiveCandidatePairChange";
                    }
            
                    public void invoke(IceTransport iceTransport, IceCandidatePair iceCandidatePair) {
                        processActiveCandidatePairChange(iceTransport, iceCandidatePair);
                    }
                });
                secondary.getValue().getIceTransport().addOnActiveCandidatePairChange(new IActionDelegate2<IceTransport, IceCandidatePair>() {

                    public String getId() {
                        return "fm.icelink.Connection.processActiveCandidatePairChange";
                    }
                
                    public void invoke(IceTransport iceTransport, IceCandidatePair iceCandidatePair) {
                        processActiveCandidatePairChange(iceTransport, iceCandidatePair);
                    }
                });
                if (useDtls) {
                    HashMapExtensions.set(HashMapExtensions.getItem(__dtlsTransports), secondary.getValue().getDtlsTransport().getId(), secondary.getValue().getDtlsTransport());
                    HashMapExtensions.set(HashMapExtensions.getItem(__coreTransportForDtlsTransport), secondary.getValue().getDtlsTransport().getId(), secondary.getValue());
                    secondary.getValue().getDtlsTransport().removeOnStateChange(new IActionDelegate1<DtlsTransport>() {

                        public String getId() {
                            return "fm.icelink.Connection.processDtlsTransportStateChange";
                        }
                
                        public void invoke(DtlsTransport dtlsTransport) {
                            processDtlsTransportStateChange(dtlsTransport);
                        }
                    });
                    secondary.getValue().getDtlsTransport().addOnStateChange(new IActionDelegate1<DtlsTransport>() {

                        public String getId() {
                            return "fm.icelink.Connection.processDtlsTransportStateChange";
                        }
                    
                        public void invoke(DtlsTransport dtlsTransport) {
                            processDtlsTransportStateChange(dtlsTransport);
                        }
                    });
                }
                __secondaryCoreTransports.add(secondary.getValue());
            }
        }
        catch (Exception ex) {
            // On failure both holders are reset, and every registry the connection keeps is
            // emptied, not just this build's entries. Any transports registered earlier are
            // forgotten too. __bundleTransports, __coreTransportsForGatherer and the stream maps
            // are not cleared.
            primary.setValue(null);
            secondary.setValue(null);

            __gatherers.clear();
            __primaryCoreTransports.clear();
            __secondaryCoreTransports.clear();
            __coreTransportForIceTransport.clear();
            __coreTransportForDtlsTransport.clear();
            __dtlsTransports.clear();
            __iceTransports.clear();

            String message = StringExtensions.format("Could not build core transport for connection {0}.", super.getId());
            __log.error(message, ex);
            Error err = new Error(ErrorCode.ConnectionInternalError, ex);
            err.setException(ex);
            return err;
        }

        return null;
    }
     
}
