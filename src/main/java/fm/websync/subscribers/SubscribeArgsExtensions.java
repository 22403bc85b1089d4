/*
 * Adds join and leave notifications to channel subscriptions by pairing each user channel with a
 * hidden channel named "/fm/subscribers" plus that channel. Handlers stored on SubscribeArgs make
 * the subscribe request carry both channels; after success the hidden ones are removed from what
 * the caller sees, while handlers and dynamic properties are copied onto the client under
 * per-channel keys along with a receive hook. Notices on a hidden channel become SubscriberChange
 * objects routed to the matching handler, skipping the client's own changes. A successful
 * unsubscribe clears that per-channel state.
 */
package fm.websync.subscribers;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * One-to-many channel subscriber extensions.
 *
 */
public abstract class SubscribeArgsExtensions {

    /**
     * onClientSubscribe property key.
     */
    private static String _onClientSubscribePropertyName = "fm.subscribers.onClientSubscribe";
    /**
     * onClientUnsubscribe property key.
     */
    private static String _onClientUnsubscribePropertyName = "fm.subscribers.onClientUnsubscribe";

    static {
        // Registers the five hooks with Client's static event lists when this class is
        // initialized, so they take effect only after the class has loaded. Each wrapper catches
        // and drops exceptions from its hook.
        fm.websync.Client.addOnSubscribeRequest(new fm.DoubleAction<fm.websync.Client, fm.websync.ClientSubscribeRequestArgs>() {
            public void invoke(fm.websync.Client client, fm.websync.ClientSubscribeRequestArgs args) {
                try {
                    SubscribeArgsExtensions.client_OnSubscribeRequest(client, args);
                } catch (Exception ex) {
                }
            }
        });
        // Runs when a subscribe response arrives; strips hidden channels from the result.
        fm.websync.Client.addOnSubscribeResponse(new fm.DoubleAction<fm.websync.Client, fm.websync.ClientSubscribeResponseArgs>() {
            public void invoke(fm.websync.Client client, fm.websync.ClientSubscribeResponseArgs args) {
                try {
                    SubscribeArgsExtensions.client_OnSubscribeResponse(client, args);
                } catch (Exception ex) {
                }
            }
        });
        // Runs at the end of a subscribe; this is where per-channel handlers and the receive hook
        // are installed.
        fm.websync.Client.addOnSubscribeEnd(new fm.DoubleAction<fm.websync.Client, fm.websync.ClientSubscribeEndArgs>() {
            public void invoke(fm.websync.Client client, fm.websync.ClientSubscribeEndArgs args) {
                try {
                    SubscribeArgsExtensions.client_OnSubscribeEnd(client, args);
                } catch (Exception ex) {
                }
            }
        });
        // Widens every unsubscribe request with the hidden channels.
        fm.websync.Client.addOnUnsubscribeRequest(new fm.DoubleAction<fm.websync.Client, fm.websync.ClientUnsubscribeRequestArgs>() {
            public void invoke(fm.websync.Client client, fm.websync.ClientUnsubscribeRequestArgs args) {
                try {
                    SubscribeArgsExtensions.client_OnUnsubscribeRequest(client, args);
                } catch (Exception ex) {
                }
            }
        });
        // Clears per-channel state once an unsubscribe succeeds.
        fm.websync.Client.addOnUnsubscribeResponse(new fm.DoubleAction<fm.websync.Client, fm.websync.ClientUnsubscribeResponseArgs>() {
            public void invoke(fm.websync.Client client, fm.websync.ClientUnsubscribeResponseArgs args) {
                try {
                    SubscribeArgsExtensions.client_OnUnsubscribeResponse(client, args);
                } catch (Exception ex) {
                }
            }
        });
    }

    /**
     * Fires client-side subscribe and unsubscribe events.
     *
     * @param clientReceiveArgs The client receive event data.
     */
    private static void client_OnReceive(fm.websync.SubscribeReceiveArgs clientReceiveArgs) throws Exception {
        // The notice body is a JSON SubscriberChange naming the client that joined or left and the
        // change type.
        fm.websync.subscribers.SubscriberChange subscriberChange = fm.websync.subscribers.Serializer
                                                                                              .deserializeSubscriberChange(clientReceiveArgs
                                                                                                                               .getDataJson());
        // A change whose client ID equals the receiving client's own ID is ignored, so a client is
        // not told about its own subscribe or unsubscribe.
        if (!fm.Global.equals(subscriberChange.getClient()
                                              .getClientId(), clientReceiveArgs.getClient()
                                                                               .getClientId())) {
            
            // Dynamic properties saved in client_OnSubscribeEnd are read back under the key built
            // from the incoming hidden channel name.
            HashMap dynamicProperties = (HashMap)fm.Global
                                                    .tryCast(clientReceiveArgs.getClient()
                                                                              .getDynamicValue(SubscribeArgsExtensions
                                                                                                   .getDynamicPropertiesKey(clientReceiveArgs
                                                                                                                                .getChannel())), HashMap.class);
            // Only Subscribe takes this branch; every other type value goes to the else branch.
            if (fm.Global.equals(subscriberChange.getType(), fm.websync.subscribers.SubscriberChangeType.Subscribe)) {
                
                // The lookup uses the channel exactly as received, which matches the
                // hidden-channel key written in client_OnSubscribeEnd.
                fm.SingleAction onClientSubscribe = (fm.SingleAction)fm.Global
                                                                        .tryCast(clientReceiveArgs.getClient()
                                                                                                  .getDynamicValue(SubscribeArgsExtensions
                                                                                                                       .getOnClientSubscribeKey(clientReceiveArgs
                                                                                                                                                    .getChannel())), fm.SingleAction.class);
                // With no handler for this change type the notice is dropped without any call.
                if (onClientSubscribe == null)
                    return;
                // The user channel is recovered by cutting off the prefix: "/fm/subscribers" has
                // 15 characters, so "/fm/subscribers/chat".substring(15) gives "/chat". The
                // constructor receives the remote client that changed.
                fm.websync.subscribers.ClientSubscribeArgs args = new fm.websync.subscribers.ClientSubscribeArgs(clientReceiveArgs
                                                                                                                     .getChannel()
                                                                                                                     .substring(fm.StringExtensions
                                                                                                                                    .getLength("/fm/subscribers")), subscriberChange
                                                                                                                                                            .getClient());
                args.setTimestamp(clientReceiveArgs.getTimestamp());
                // setClient attaches the local client that received the notice, separate from the
                // changed client passed to the constructor.
                args.setClient(clientReceiveArgs.getClient());
                args.setDynamicProperties(dynamicProperties);
                // Carries the receive event's extension data over so the handler sees it.
                args.copyExtensions(clientReceiveArgs);
                try {
                    onClientSubscribe.invoke(args);
                } catch (Exception ex) {
                    // A throwing handler is first offered to the client's unhandled-exception
                    // handling; if that reports it handled, the exception stops here, otherwise it
                    // is thrown asynchronously with a tag naming the event path.
                    if (clientReceiveArgs.getClient().raiseUnhandledException(ex))
                        return;
                    fm.AsyncException.asyncThrow(ex, "Client -> Subscribe -> OnClientSubscribe");
                }
            } else {
                // Same steps as the subscribe branch, but with the unsubscribe handler and args
                // type.
                fm.SingleAction onClientUnsubscribe = (fm.SingleAction)fm.Global
                                                                          .tryCast(clientReceiveArgs.getClient()
                                                                                                    .getDynamicValue(SubscribeArgsExtensions
                                                                                                                         .getOnClientUnsubscribeKey(clientReceiveArgs
                                                                                                                                                        .getChannel())), fm.SingleAction.class);
                if (onClientUnsubscribe == null)
                    return;
                fm.websync.subscribers.ClientUnsubscribeArgs args = new fm.websync.subscribers.ClientUnsubscribeArgs(clientReceiveArgs
                                                                                                                         .getChannel()
                                                                                                                         .substring(fm.StringExtensions
                                                                                                                                        .getLength("/fm/subscribers")), subscriberChange
                                                                                                                                                                .getClient());
                args.setTimestamp(clientReceiveArgs.getTimestamp());
                args.setClient(clientReceiveArgs.getClient());
                args.setDynamicProperties(dynamicProperties);
                args.copyExtensions(clientReceiveArgs);
                try {
                    onClientUnsubscribe.invoke(args);
                } catch (Exception ex) {
                    if (clientReceiveArgs.getClient().raiseUnhandledException(ex))
                        return;
                    // Tagged separately so an asynchronous failure shows which handler threw.
                    fm.AsyncException.asyncThrow(ex, "Client -> Subscribe -> OnClientUnsubscribe");
                }
            }
        }
    }

    /**
     * Handles additional work after a subscription.
     *
     * @param sender The client sending the request.
     * @param args   The event args.
     */
    private static void client_OnSubscribeEnd(fm.websync.Client sender, fm.websync.ClientSubscribeEndArgs args) throws Exception {
        // Nothing is installed when the subscribe failed.
        if (args.getException() == null) {
            
            // Handlers come from the original SubscribeArgs, where setOnClientSubscribe and
            // setOnClientUnsubscribe stored them.
            fm.SingleAction<fm.websync.subscribers.ClientSubscribeArgs> subscribe = SubscribeArgsExtensions
                                                                                                       .getOnClientSubscribe(args.getMethodArgs());
            
            fm.SingleAction<fm.websync.subscribers.ClientUnsubscribeArgs> unsubscribe = SubscribeArgsExtensions
                                                                                                                 .getOnClientUnsubscribe(args.getMethodArgs());
            // Per-channel state is created only when at least one handler exists, the same
            // condition client_OnSubscribeRequest uses to widen the request.
            if (subscribe != null || unsubscribe != null)
                for (String channel : args.getResponse().getChannels()) {
                    
                    // Rebuilds the hidden name for each response channel, e.g. "/chat" gives
                    // "/fm/subscribers/chat".
                    String subscribersChannel = fm.StringExtensions
                                                                   .concat("/fm/subscribers", channel);
                    // Both handlers are stored even when one is null, so client_OnReceive finds
                    // null for the missing one and returns early.
                    sender.setDynamicValue(SubscribeArgsExtensions
                                               .getOnClientSubscribeKey(subscribersChannel), subscribe);
                    sender.setDynamicValue(SubscribeArgsExtensions
                                               .getOnClientUnsubscribeKey(subscribersChannel), unsubscribe);
                    // The cast takes the method args as SubscribeArgs; their dynamic properties
                    // are kept so each later notice can hand them to the handler.
                    sender.setDynamicValue(SubscribeArgsExtensions
                                               .getDynamicPropertiesKey(subscribersChannel), ((fm.websync.SubscribeArgs)args
                                                                                                  .getMethodArgs())
                                                                                                 .getDynamicProperties());
                    
                    // Registers client_OnReceive as the receive hook for the hidden channel;
                    // exceptions escaping it are caught and dropped here.
                    args.getClient().setCustomOnReceive(subscribersChannel, new fm.SingleAction<fm.websync.SubscribeReceiveArgs>() {
                        public void invoke(fm.websync.SubscribeReceiveArgs clientReceiveArgs) {
                            try {
                                SubscribeArgsExtensions.client_OnReceive(clientReceiveArgs);
                            } catch (Exception ex) {
                            }
                        }
                    });
                }
        }
    }

    /**
     * Appends subscribers channels to handled subscriptions.
     *
     * @param sender The client sending the request.
     * @param args   The event args.
     */
    private static void client_OnSubscribeRequest(fm.websync.Client sender, fm.websync.ClientSubscribeRequestArgs args) throws Exception {
        
        // Reads the handlers from the args being sent to decide whether hidden channels are
        // needed.
        fm.SingleAction<fm.websync.subscribers.ClientSubscribeArgs> subscribe = SubscribeArgsExtensions
                                                                                                   .getOnClientSubscribe(args.getMethodArgs());
        
        fm.SingleAction<fm.websync.subscribers.ClientUnsubscribeArgs> unsubscribe = SubscribeArgsExtensions
                                                                                                             .getOnClientUnsubscribe(args.getMethodArgs());
        // Without a handler the request is left untouched, so plain subscriptions send no extra
        // channels.
        if (subscribe != null || unsubscribe != null) {
            
            // A new list keeps each hidden channel right after its user channel: ["/a", "/b"]
            // becomes ["/a", "/fm/subscribers/a", "/b", "/fm/subscribers/b"].
            ArrayList<String> channels = new ArrayList<String>();
            for (String channel : args.getMethodArgs().getChannels()) {
                channels.add(channel);
                
                String subscribersChannel = fm.StringExtensions
                                                                   .concat("/fm/subscribers", channel);
                channels.add(subscribersChannel);
            }
            // Replaces the request's channel array; a duplicate input channel is kept, each copy
            // with its own hidden twin.
            args.getMethodArgs().setChannels(channels.toArray(new String[0]));
        }
    }

    /**
     * Removes subscribers channels from a successful subscribe response.
     *
     * @param sender The client sending the request.
     * @param args   The event args.
     */
    private static void client_OnSubscribeResponse(fm.websync.Client sender, fm.websync.ClientSubscribeResponseArgs args) throws Exception {
        // On success, hidden channels are filtered out of both the method args and the response,
        // so callers see only the channels they asked for; on failure both are left as they were.
        if (args.getException() == null) {
            
            ArrayList<String> channels = new ArrayList<String>();
            // The prefix check includes the trailing slash, so only names built from
            // "/fm/subscribers" plus a channel starting with "/" are removed.
            for (String channel : args.getResponse().getChannels())
                
                if (!channel.startsWith("/fm/subscribers/"))
                    channels.add(channel);
            // Two separate toArray calls give the args and the response their own arrays rather
            // than one shared array.
            args.getMethodArgs().setChannels(channels.toArray(new String[0]));
            args.getResponse().setChannels(channels.toArray(new String[0]));
        }
    }

    /**
     * Appends subscribers channels to handled unsubscriptions.
     *
     * @param sender The client sending the request.
     * @param args   The event args.
     */
    private static void client_OnUnsubscribeRequest(fm.websync.Client sender, fm.websync.ClientUnsubscribeRequestArgs args) throws Exception {
        
        // Unlike the subscribe request, hidden channels are added here with no handler check, so
        // every unsubscribe also asks to leave each matching hidden channel; e.g. ["/chat"]
        // becomes ["/chat", "/fm/subscribers/chat"].
        ArrayList<String> channels = new ArrayList<String>();
        for (String channel : args.getMethodArgs().getChannels()) {
            channels.add(channel);
            
            String subscribersChannel = fm.StringExtensions
                                                               .concat("/fm/subscribers", channel);
            channels.add(subscribersChannel);
        }
        args.getMethodArgs().setChannels(channels.toArray(new String[0]));
    }

    /**
     * Handles additional work after an unsubscription.
     *
     * @param sender The client sending the request.
     * @param args   The event args.
     */
    private static void client_OnUnsubscribeResponse(fm.websync.Client sender, fm.websync.ClientUnsubscribeResponseArgs args) throws Exception {
        // Cleanup runs only when the unsubscribe succeeded.
        if (args.getException() == null) {
            for (String channel : args.getResponse().getChannels()) {
                
                // Each hidden channel in the response has its receive hook and the three dynamic
                // values from client_OnSubscribeEnd removed, using the same full-channel keys.
                if (channel.startsWith("/fm/subscribers")) {
                    
                    args.getClient().unsetCustomOnReceive(channel);
                    args.getClient().unsetDynamicValue(SubscribeArgsExtensions
                                                           .getOnClientSubscribeKey(channel));
                    args.getClient().unsetDynamicValue(SubscribeArgsExtensions
                                                           .getOnClientUnsubscribeKey(channel));
                    args.getClient().unsetDynamicValue(SubscribeArgsExtensions
                                                           .getDynamicPropertiesKey(channel));
                }
            }
            
            // Filtering comes after cleanup because the loop above needs the hidden names still
            // present in the response.
            ArrayList<String> channels = new ArrayList<String>();
            for (String channel : args.getResponse().getChannels())
                
                if (!channel.startsWith("/fm/subscribers/"))
                    channels.add(channel);
            // Hidden channels are removed from both the args and the response so the caller sees
            // only its own channels.
            args.getMethodArgs().setChannels(channels.toArray(new String[0]));
            args.getResponse().setChannels(channels.toArray(new String[0]));
        }
    }

    /**
     * Retrieves the dynamic properties key for an individual channel.
     *
     * @param channel The channel to retrieve.
     * @return The dynamic properties key.
     */
    private static String getDynamicPropertiesKey(String channel) {
        // Appends the full hidden channel name to a fixed prefix, giving one client-level key per
        // channel, e.g. "fm.subscribers.dynamicProperties/fm/subscribers/chat".
        return fm.StringExtensions.concat("fm.subscribers.dynamicProperties", channel);
    }

    /**
     * Retrieves the onClientSubscribe handler from a subscribe args object.
     *
     * @param args The subscribe args to retrieve from.
     * @return The onClientSubscribe handler.
     */
    public static fm.SingleAction<fm.websync.subscribers.ClientSubscribeArgs> getOnClientSubscribe(fm.websync.SubscribeArgs args) {
        // Reads the handler stored by setOnClientSubscribe under the args-level key, which carries
        // no channel suffix; the cast is unchecked.
        return (fm.SingleAction<fm.websync.subscribers.ClientSubscribeArgs>)args
                                                                    .getDynamicValue(SubscribeArgsExtensions
                                                                                         ._onClientSubscribePropertyName);
    }

    /**
     * Retrieves the dynamic onClientSubscribe key for an individual channel.
     *
     * @param channel The channel to retrieve.
     * @return The dynamic onClientSubscribe key.
     */
    private static String getOnClientSubscribeKey(String channel) {
        // Same text as the args-level key but with the channel appended, so the client-level copy
        // for "/fm/subscribers/chat" stays apart from the bare key on the args.
        return fm.StringExtensions.concat("fm.subscribers.onClientSubscribe", channel);
    }

    /**
     * Retrieves the onClientUnsubscribe handler from a subscribe args object.
     *
     * @param args The subscribe args to retrieve from.
     * @return The onClientUnsubscribe handler.
     */
    public static fm.SingleAction<fm.websync.subscribers.ClientUnsubscribeArgs> getOnClientUnsubscribe(fm.websync.SubscribeArgs args) {
        // Counterpart of getOnClientSubscribe for the leave handler, read from the same args
        // object.
        return (fm.SingleAction<fm.websync.subscribers.ClientUnsubscribeArgs>)args
                                                                        .getDynamicValue(SubscribeArgsExtensions
                                                                                             ._onClientUnsubscribePropertyName);
    }

    /**
     * Retrieves the dynamic onClientUnsubscribe key for an individual channel.
     *
     * @param channel The channel to retrieve.
     * @return The dynamic onClientUnsubscribe key.
     */
    private static String getOnClientUnsubscribeKey(String channel) {
        // Client-level key for the leave handler, built like getOnClientSubscribeKey.
        return fm.StringExtensions.concat("fm.subscribers.onClientUnsubscribe", channel);
    }

    /**
     * Stores the onClientSubscribe handler on a subscribe args object.
     *
     * @param args           The subscribe args to store on.
     * @param onClientSubscribe The onClientSubscribe action to store.
     */
    public static fm.websync.SubscribeArgs setOnClientSubscribe(fm.websync.SubscribeArgs args, fm.SingleAction<fm.websync.subscribers.ClientSubscribeArgs> onClientSubscribe) {
        // Stores the handler on the args before subscribing; client_OnSubscribeRequest and
        // client_OnSubscribeEnd read it back from there.
        args.setDynamicValue(SubscribeArgsExtensions
                                 ._onClientSubscribePropertyName, onClientSubscribe);
        // Returns the same args so calls can be chained.
        return args;
    }

    /**
     * Stores the onClientUnsubscribe handler on a subscribe args object.
     *
     * @param args             The subscribe args to store on.
     * @param onClientUnsubscribe The onClientUnsubscribe action to store.
     */
    public static fm.websync.SubscribeArgs setOnClientUnsubscribe(fm.websync.SubscribeArgs args, fm.SingleAction<fm.websync.subscribers.ClientUnsubscribeArgs> onClientUnsubscribe) {
        // Stored beside the join handler; either one alone is enough to turn on the hidden
        // channels.
        args.setDynamicValue(SubscribeArgsExtensions
                                 ._onClientUnsubscribePropertyName, onClientUnsubscribe);
        return args;
    }
}
