// Stand-in for fm.websync.chat.ClientExtensions of the real-time media SDK (not served by any
// registry): chat rooms over WebSync. A user joins by binding its id and nickname to the client
// and then subscribing to the room channels with the subscribers extension, so members see each
// other join and leave; the data of a room arrives with the publishing member attached. Leaving
// unsubscribes and unbinds again.
package fm.websync.chat;

import fm.NullableGuid;
import fm.Serializer;
import fm.SingleAction;
import fm.websync.BindArgs;
import fm.websync.BindFailureArgs;
import fm.websync.BindSuccessArgs;
import fm.websync.Client;
import fm.websync.PublishingClient;
import fm.websync.Record;
import fm.websync.SubscribeArgs;
import fm.websync.SubscribeFailureArgs;
import fm.websync.SubscribeReceiveArgs;
import fm.websync.SubscribeSuccessArgs;
import fm.websync.SubscribedClient;
import fm.websync.UnbindArgs;
import fm.websync.UnbindFailureArgs;
import fm.websync.UnbindSuccessArgs;
import fm.websync.UnsubscribeArgs;
import fm.websync.UnsubscribeFailureArgs;
import fm.websync.UnsubscribeSuccessArgs;
import fm.websync.subscribers.ClientSubscribeArgs;
import fm.websync.subscribers.ClientUnsubscribeArgs;
import fm.websync.subscribers.SubscribeArgsExtensions;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;

public class ClientExtensions {
    /** Keys of the records that carry a chat user on its client. */
    static final String UserIdRecordKey = "fm.chat.userId";
    static final String UserNicknameRecordKey = "fm.chat.userNickname";
    /** Extension of a subscribe response: channel to the clients already subscribed. */
    static final String SubscribersExtensionName = "fm.subscribers";
    private static final String MembersKeyPrefix = "fm.chat.members";

    public static Client join(final Client client, final JoinArgs args) throws Exception {
        final String userId = args.getUserId();
        final String userNickname = args.getUserNickname();
        BindArgs bindArgs = new BindArgs(new Record[] {
            new Record(UserIdRecordKey, Serializer.serializeString(userId)),
            new Record(UserNicknameRecordKey, Serializer.serializeString(userNickname))});
        bindArgs.setRequestUrl(args.getRequestUrl());
        bindArgs.setSynchronous(args.getSynchronous());
        bindArgs.setOnSuccess(new SingleAction<BindSuccessArgs>() {
            public void invoke(BindSuccessArgs e) {
                try {
                    subscribe(client, args);
                } catch (Exception ex) {
                    raiseJoinFailure(client, args, ex, false);
                }
            }
        });
        bindArgs.setOnFailure(new SingleAction<BindFailureArgs>() {
            public void invoke(BindFailureArgs e) {
                raiseJoinFailure(client, args, e.getException(), false);
            }
        });
        client.bind(bindArgs);
        return client;
    }

    private static void subscribe(final Client client, final JoinArgs args) throws Exception {
        SubscribeArgs subscribeArgs = new SubscribeArgs(args.getChannels(), args.getTag());
        subscribeArgs.setRequestUrl(args.getRequestUrl());
        subscribeArgs.setSynchronous(args.getSynchronous());
        subscribeArgs.setDynamicProperties(args.getDynamicProperties());
        subscribeArgs.copyExtensions(args);
        subscribeArgs.setOnSuccess(new SingleAction<SubscribeSuccessArgs>() {
            public void invoke(SubscribeSuccessArgs e) {
                ArrayList<ChatUser> users = new ArrayList<ChatUser>();
                HashMap<String, String> subscribers = Serializer.deserializeRawObject(e.getExtensionValueJson(SubscribersExtensionName));
                for (String channel : args.getChannels()) {
                    HashMap<String, HashMap<String, HashMap<String, Record>>> members = members(client, channel, true);
                    SubscribedClient[] present = subscribers == null || subscribers.get(channel) == null
                        ? null : SubscribedClient.fromJsonMultiple(subscribers.get(channel));
                    if (present != null) {
                        for (SubscribedClient c : present) {
                            if (c.getClientId() == null || c.getClientId().equals(client.getClientId())) {
                                continue;
                            }
                            ChatUser user = addMember(members, c);
                            if (user != null && !containsUser(users, user.getUserId())) {
                                users.add(user);
                            }
                        }
                    }
                }
                JoinSuccessArgs successArgs = new JoinSuccessArgs();
                successArgs.__channels = args.getChannels();
                successArgs.__isRejoin = e.getIsResubscribe();
                successArgs.__userId = args.getUserId();
                successArgs.__userNickname = args.getUserNickname();
                successArgs.__users = users.toArray(new ChatUser[0]);
                copyOutcome(e, successArgs);
                if (args.getOnSuccess() != null) {
                    args.getOnSuccess().invoke(successArgs);
                }
                raiseJoinComplete(client, args, e.getIsResubscribe());
            }
        });
        subscribeArgs.setOnFailure(new SingleAction<SubscribeFailureArgs>() {
            public void invoke(SubscribeFailureArgs e) {
                raiseJoinFailure(client, args, e.getException(), e.getIsResubscribe());
            }
        });
        subscribeArgs.setOnReceive(new SingleAction<SubscribeReceiveArgs>() {
            public void invoke(SubscribeReceiveArgs e) {
                if (args.getOnReceive() == null) {
                    return;
                }
                JoinReceiveArgs receiveArgs = new JoinReceiveArgs(e.getChannel(), e.getDataJson(), e.getDataBytes(), e.getConnectionType(), e.getReconnectAfter());
                copyOutcome(e, receiveArgs);
                receiveArgs.__userId = args.getUserId();
                receiveArgs.__userNickname = args.getUserNickname();
                PublishingClient publisher = e.getPublishingClient();
                if (publisher != null) {
                    receiveArgs.__publishingUser = toUser(publisher.getClientId(), publisher.getBoundRecords());
                }
                args.getOnReceive().invoke(receiveArgs);
                e.setReconnectAfter(receiveArgs.getReconnectAfter());
            }
        });
        SubscribeArgsExtensions.setOnClientSubscribe(subscribeArgs, new SingleAction<ClientSubscribeArgs>() {
            public void invoke(ClientSubscribeArgs e) {
                HashMap<String, HashMap<String, HashMap<String, Record>>> members = members(client, e.getChannel(), true);
                SubscribedClient joined = e.getSubscribedClient();
                String joinedUserId = userIdOf(joined.getBoundRecords());
                boolean firstClientOfUser = joinedUserId != null && !members.containsKey(joinedUserId);
                ChatUser user = addMember(members, joined);
                if (user == null) {
                    return;
                }
                if (args.getOnUserClientJoin() != null) {
                    UserClientJoinArgs clientJoinArgs = new UserClientJoinArgs(e.getChannel(), joined);
                    copyOutcome(e, clientJoinArgs);
                    clientJoinArgs.__joinedUser = user;
                    clientJoinArgs.__userId = args.getUserId();
                    clientJoinArgs.__userNickname = args.getUserNickname();
                    args.getOnUserClientJoin().invoke(clientJoinArgs);
                }
                if (firstClientOfUser && args.getOnUserJoin() != null) {
                    UserJoinArgs userJoinArgs = new UserJoinArgs(e.getChannel(), joined);
                    copyOutcome(e, userJoinArgs);
                    userJoinArgs.__joinedUser = user;
                    userJoinArgs.__userId = args.getUserId();
                    userJoinArgs.__userNickname = args.getUserNickname();
                    args.getOnUserJoin().invoke(userJoinArgs);
                }
            }
        });
        SubscribeArgsExtensions.setOnClientUnsubscribe(subscribeArgs, new SingleAction<ClientUnsubscribeArgs>() {
            public void invoke(ClientUnsubscribeArgs e) {
                HashMap<String, HashMap<String, HashMap<String, Record>>> members = members(client, e.getChannel(), true);
                SubscribedClient left = e.getUnsubscribedClient();
                String leftUserId = userIdOf(left.getBoundRecords());
                if (leftUserId == null) {
                    return;
                }
                HashMap<String, HashMap<String, Record>> clients = members.get(leftUserId);
                ChatUser user = toUser(new NullableGuid(left.getClientId()), left.getBoundRecords());
                if (clients != null) {
                    clients.remove(left.getClientId().toString());
                    user.loadClientSet(clients);
                    if (clients.isEmpty()) {
                        members.remove(leftUserId);
                    }
                }
                if (args.getOnUserClientLeave() != null) {
                    UserClientLeaveArgs clientLeaveArgs = new UserClientLeaveArgs(e.getChannel(), left);
                    copyOutcome(e, clientLeaveArgs);
                    clientLeaveArgs.__leftUser = user;
                    clientLeaveArgs.__userId = args.getUserId();
                    clientLeaveArgs.__userNickname = args.getUserNickname();
                    args.getOnUserClientLeave().invoke(clientLeaveArgs);
                }
                if (!members.containsKey(leftUserId) && args.getOnUserLeave() != null) {
                    UserLeaveArgs userLeaveArgs = new UserLeaveArgs(e.getChannel(), left);
                    copyOutcome(e, userLeaveArgs);
                    userLeaveArgs.__leftUser = user;
                    userLeaveArgs.__userId = args.getUserId();
                    userLeaveArgs.__userNickname = args.getUserNickname();
                    args.getOnUserLeave().invoke(userLeaveArgs);
                }
            }
        });
        client.subscribe(subscribeArgs);
    }

    public static Client leave(final Client client, final LeaveArgs args) throws Exception {
        UnsubscribeArgs unsubscribeArgs = new UnsubscribeArgs(args.getChannels(), args.getTag());
        unsubscribeArgs.setRequestUrl(args.getRequestUrl());
        unsubscribeArgs.setSynchronous(args.getSynchronous());
        unsubscribeArgs.setDynamicProperties(args.getDynamicProperties());
        unsubscribeArgs.copyExtensions(args);
        unsubscribeArgs.setOnSuccess(new SingleAction<UnsubscribeSuccessArgs>() {
            public void invoke(UnsubscribeSuccessArgs e) {
                for (String channel : args.getChannels()) {
                    client.unsetDynamicValue(MembersKeyPrefix + channel);
                }
                try {
                    unbind(client, args);
                } catch (Exception ex) {
                    raiseLeaveFailure(client, args, ex);
                }
            }
        });
        unsubscribeArgs.setOnFailure(new SingleAction<UnsubscribeFailureArgs>() {
            public void invoke(UnsubscribeFailureArgs e) {
                raiseLeaveFailure(client, args, e.getException());
            }
        });
        client.unsubscribe(unsubscribeArgs);
        return client;
    }

    private static void unbind(final Client client, final LeaveArgs args) throws Exception {
        final String userId = recordString(client, UserIdRecordKey);
        final String userNickname = recordString(client, UserNicknameRecordKey);
        UnbindArgs unbindArgs = new UnbindArgs(new String[] {UserIdRecordKey, UserNicknameRecordKey});
        unbindArgs.setRequestUrl(args.getRequestUrl());
        unbindArgs.setSynchronous(args.getSynchronous());
        unbindArgs.setOnSuccess(new SingleAction<UnbindSuccessArgs>() {
            public void invoke(UnbindSuccessArgs e) {
                LeaveSuccessArgs successArgs = new LeaveSuccessArgs();
                successArgs.__channels = args.getChannels();
                successArgs.__userId = userId;
                successArgs.__userNickname = userNickname;
                copyOutcome(e, successArgs);
                if (args.getOnSuccess() != null) {
                    args.getOnSuccess().invoke(successArgs);
                }
                raiseLeaveComplete(client, args);
            }
        });
        unbindArgs.setOnFailure(new SingleAction<UnbindFailureArgs>() {
            public void invoke(UnbindFailureArgs e) {
                raiseLeaveFailure(client, args, e.getException());
            }
        });
        client.unbind(unbindArgs);
    }

    // ------------------------------------------------------------------ helpers

    private static void copyOutcome(fm.websync.BaseOutputArgs from, fm.websync.BaseOutputArgs to) {
        to.setClient(from.getClient());
        to.setTimestamp(from.getTimestamp());
        to.setDynamicProperties(from.getDynamicProperties());
        try {
            to.copyExtensions(from);
        } catch (Exception ignored) {
            // extensions come from a parsed message and are valid JSON already
        }
    }

    private static void raiseJoinFailure(Client client, JoinArgs args, Exception exception, boolean isRejoin) {
        JoinFailureArgs failureArgs = new JoinFailureArgs();
        failureArgs.__channels = args.getChannels();
        failureArgs.__isRejoin = isRejoin;
        failureArgs.__userId = args.getUserId();
        failureArgs.__userNickname = args.getUserNickname();
        failureArgs.setException(exception);
        failureArgs.setClient(client);
        failureArgs.setDynamicProperties(args.getDynamicProperties());
        if (args.getOnFailure() != null) {
            args.getOnFailure().invoke(failureArgs);
        }
        raiseJoinComplete(client, args, isRejoin);
    }

    private static void raiseJoinComplete(Client client, JoinArgs args, boolean isRejoin) {
        if (args.getOnComplete() != null) {
            JoinCompleteArgs completeArgs = new JoinCompleteArgs();
            completeArgs.__isRejoin = isRejoin;
            completeArgs.setClient(client);
            completeArgs.setDynamicProperties(args.getDynamicProperties());
            args.getOnComplete().invoke(completeArgs);
        }
    }

    private static void raiseLeaveFailure(Client client, LeaveArgs args, Exception exception) {
        LeaveFailureArgs failureArgs = new LeaveFailureArgs();
        failureArgs.__channels = args.getChannels();
        failureArgs.__userId = recordString(client, UserIdRecordKey);
        failureArgs.__userNickname = recordString(client, UserNicknameRecordKey);
        failureArgs.setException(exception);
        failureArgs.setClient(client);
        failureArgs.setDynamicProperties(args.getDynamicProperties());
        if (args.getOnFailure() != null) {
            args.getOnFailure().invoke(failureArgs);
        }
        raiseLeaveComplete(client, args);
    }

    private static void raiseLeaveComplete(Client client, LeaveArgs args) {
        if (args.getOnComplete() != null) {
            LeaveCompleteArgs completeArgs = new LeaveCompleteArgs();
            completeArgs.setClient(client);
            completeArgs.setDynamicProperties(args.getDynamicProperties());
            args.getOnComplete().invoke(completeArgs);
        }
    }

    /** The value bound to this client under the key, as a string, or null. */
    private static String recordString(Client client, String key) {
        try {
            Record record = client.getBoundRecords().get(key);
            return record == null ? null : Serializer.deserializeString(record.getValueJson());
        } catch (Exception e) {
            return null;
        }
    }

    private static String userIdOf(HashMap<String, Record> records) {
        Record record = records == null ? null : records.get(UserIdRecordKey);
        return record == null ? null : Serializer.deserializeString(record.getValueJson());
    }

    private static ChatUser toUser(NullableGuid clientId, HashMap<String, Record> records) {
        Record nickname = records == null ? null : records.get(UserNicknameRecordKey);
        return new ChatUser(userIdOf(records), nickname == null ? null : Serializer.deserializeString(nickname.getValueJson()), clientId, records);
    }

    /** The members of a room channel this client knows of: user id to its clients' records. */
    @SuppressWarnings("unchecked")
    private static HashMap<String, HashMap<String, HashMap<String, Record>>> members(Client client, String channel, boolean create) {
        synchronized (client) {
            Object value = client.getDynamicValue(MembersKeyPrefix + channel);
            if (value == null && create) {
                value = new LinkedHashMap<String, HashMap<String, HashMap<String, Record>>>();
                client.setDynamicValue(MembersKeyPrefix + channel, value);
            }
            return (HashMap<String, HashMap<String, HashMap<String, Record>>>) value;
        }
    }

    /** Adds a subscribed client to the members; null when it carries no chat user. */
    private static ChatUser addMember(HashMap<String, HashMap<String, HashMap<String, Record>>> members, SubscribedClient subscribed) {
        String userId = userIdOf(subscribed.getBoundRecords());
        if (userId == null) {
            return null;
        }
        HashMap<String, HashMap<String, Record>> clients = members.get(userId);
        if (clients == null) {
            clients = new LinkedHashMap<String, HashMap<String, Record>>();
            members.put(userId, clients);
        }
        clients.put(subscribed.getClientId().toString(), subscribed.getBoundRecords());
        ChatUser user = toUser(new NullableGuid(subscribed.getClientId()), subscribed.getBoundRecords());
        user.loadClientSet(clients);
        return user;
    }

    private static boolean containsUser(ArrayList<ChatUser> users, String userId) {
        for (ChatUser u : users) {
            if (userId.equals(u.getUserId())) {
                return true;
            }
        }
        return false;
    }
}
