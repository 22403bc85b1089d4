/*
 * Connects a WebSync chat client to IceLink peer connections for one conference channel.
 * joinConference builds a State, stores it on the client as a dynamic value keyed by the
 * conference channel, and joins both the conference channel and a per-instance signalling channel.
 * Offers, answers and candidates that arrive on the instance channel are parsed and routed to
 * receiveRemoteDescription or receiveRemoteCandidate, which find or create a Connection through
 * getAndCacheConnection under one static lock; outgoing descriptions and candidates are published
 * to the remote peer's instance channel. User joins trigger offers, while user leaves, stream
 * failures and leave success close connections, and connection state listeners drop closed
 * connections and resume parked renegotiations. renegotiate walks connections one at a time and
 * settles one promise once every per-connection promise is settled.
 */
package fm.icelink.websync4;

import fm.SingleAction;
import fm.icelink.ArrayExtensions;
import fm.icelink.Candidate;
import fm.icelink.Connection;
import fm.icelink.Constants;
import fm.icelink.Future;
import fm.icelink.Global;
import fm.icelink.IAction1;
import fm.icelink.IAction2;
import fm.icelink.IActionDelegate1;
import fm.icelink.IFunction1;
import fm.icelink.Log;
import fm.icelink.LongExtensions;
import fm.icelink.ManagedStopwatch;
import fm.icelink.Promise;
import fm.icelink.PromiseBase;
import fm.icelink.SessionDescription;
import fm.icelink.SessionDescriptionType;
import fm.icelink.StringExtensions;
import fm.icelink.Utility;
import fm.websync.BaseFailureArgs;
import fm.websync.BaseReceiveArgs;
import fm.websync.BaseSuccessArgs;
import fm.websync.Client;
import fm.websync.PublishArgs;
import fm.websync.PublishFailureArgs;
import fm.websync.PublishSuccessArgs;
import fm.websync.PublishingClient;
import fm.websync.Record;
import fm.websync.StreamFailureArgs;
import fm.websync.chat.ChatUser;
import fm.websync.chat.JoinArgs;
import fm.websync.chat.JoinFailureArgs;
import fm.websync.chat.JoinReceiveArgs;
import fm.websync.chat.JoinSuccessArgs;
import fm.websync.chat.LeaveArgs;
import fm.websync.chat.LeaveFailureArgs;
import fm.websync.chat.LeaveSuccessArgs;
import fm.websync.chat.UserJoinArgs;
import fm.websync.chat.UserLeaveArgs;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * Extensions for the fm.websync.Client class.
 */
public abstract class ClientExtensions
{
	// Private.

	private static Object __lock = new Object();

	/**
	 * Dynamic-value key under which each cached connection holds the PeerClient it was created
	 * for. processConnectionStateChange reads it to find the State whose collection must drop the
	 * connection, and both the failed-add path and the close cleanup unset it.
	 */
	static final String RemoteClientTag = "fm.icelink.websync4.client";

	/**
	 * Dynamic-value key whose presence alone marks a connection as eligible for
	 * reconnectRemoteClient; raiseJoinRemoteClient sets it to a fresh Object. The closes in the
	 * competing-offer, user-join, user-leave, stream-failure, re-offer and leave paths unset it
	 * first, so reconnectRemoteClient skips those connections.
	 */
	static final String Retriable = "fm.icelink.retriableConnection";

	/**
	 * Applies a remote answer to a connection that already holds its local offer. Nothing further
	 * is sent after an answer, so only the failure branch does any work, and it only logs.
	 */
	private static void acceptAnswer(
		final Connection connection,
		final fm.icelink.SessionDescription sessionDescription)
	{
		connection.setRemoteDescription(
			sessionDescription).then(
			new IAction1<fm.icelink.SessionDescription>()
			{
				public void invoke(fm.icelink.SessionDescription nullValue)
				{
				}
			},
			new IAction1<Exception>()
			{
				public void invoke(Exception exception)
				{
					Log.error("Could not set remote answer.", exception);
				}
			});
	}

	/**
	 * Applies a remote offer and resolves glare. If this side has an outstanding local offer, the
	 * tie breakers decide: a null tie breaker on either side forces this side to answer, a local
	 * tie breaker that sorts higher keeps the local offer and drops the remote one, and otherwise
	 * the live connection is closed. In each branch that does not return, a fresh connection is
	 * built to take the remote offer. Without a local offer, the existing connection applies the
	 * offer and answers directly.
	 */
	private static void acceptOfferCreateAnswerAndSend(
		final Connection connection,
		final Client client,
		final fm.icelink.SessionDescription sessionDescription,
		final String remoteUserId,
		final String conferenceChannel,
		final boolean connectionHasLocalOffer,
		final HashMap<String, Record> publishClientBoundRecords,
		final State state)
	{
		if (connectionHasLocalOffer)
		{
			// Without both tie breakers there is nothing to compare, so this side gives up its
			// offer and closes the current connection. The Retriable tag is removed first so
			// reconnectRemoteClient ignores that connection.
			if (sessionDescription.getTieBreaker() == null ||
				connection.getTieBreaker() == null)
			{
				boolean remoteTieBreakerIsNull = sessionDescription.getTieBreaker() == null;
				boolean localTieBreakerIsNull = connection.getTieBreaker() == null;

				// If the remote or local tie breaker is null, we can't resolve the conflict.
				Log.error(StringExtensions.format(
					"Received competing offer, but {0} null. Cannot resolve conflict. Will assume answering role.",
					(remoteTieBreakerIsNull && localTieBreakerIsNull) ?
						"remote and local tiebreakers are " :
						(remoteTieBreakerIsNull) ?
							"remote tiebreaker is " :
							"local tiebreaker is "));

				// Reset and close the existing connection.
				connection.unsetDynamicValue(Retriable);
				connection.close();
			}
			else if ((Global.equals(connection.getState(), fm.icelink.ConnectionState.New) ||
				Global.equals(connection.getState(), fm.icelink.ConnectionState.Initializing) ||
				Global.equals(connection.getState(), fm.icelink.ConnectionState.Connecting) ||
				Global.equals(connection.getState(), fm.icelink.ConnectionState.Connected)) &&
				connection.getTieBreaker().compareTo(sessionDescription.getTieBreaker()) > 0)
			{
				Log.debug("Received competing offer, but won the tie breaker.");
				return;
			}
			else if (!Global.equals(connection.getState(), fm.icelink.ConnectionState.Failed) &&
				!Global.equals(connection.getState(), fm.icelink.ConnectionState.Failing) &&
				!Global.equals(connection.getState(), fm.icelink.ConnectionState.Closing) &&
				!Global.equals(connection.getState(), fm.icelink.ConnectionState.Closed))
			{
				Log.debug("Competing offer detected. Switching to answering role...");

				// Reset and close the existing connection.
				connection.unsetDynamicValue(Retriable);
				connection.close();
			}

			// Create new connection.
			createNewConnectionAndSend(
				remoteUserId,
				publishClientBoundRecords,
				state,
				sessionDescription,
				client,
				conferenceChannel);
		}
		else
		{
			// No local offer is outstanding, so the existing connection takes the remote offer and
			// produces its own answer.
			setRemoteDescription(
				connection,
				sessionDescription,
				client,
				conferenceChannel,
				remoteUserId);
		}
	}

	/**
	 * Convenience overload that hands a fresh promise to the offer chain. It is used by the
	 * user-join, reconnect and immediate renegotiation paths.
	 */
	private static Promise<fm.icelink.SessionDescription> createAndSendOffer(
		final Connection connection,
		final Client client,
		final String conferenceChannel,
		final String remoteUserId)
	{
		return createAndSendOffer(
			connection,
			client,
			conferenceChannel,
			remoteUserId,
			new Promise<fm.icelink.SessionDescription>());
	}

	/**
	 * Runs the offer chain: createOffer, then setLocalDescription, then sendLocalDescription,
	 * which publishes the offer to the remote peer's instance channel. Each stage logs its own
	 * failure. pendingPromise may be a promise that was parked earlier by
	 * preparePendingRenegotiationPromise, which is how processReadyForRenegotiation settles a
	 * promise already counted in a renegotiation aggregate. The promise is returned at once,
	 * before any stage completes.
	 */
	private static Promise<fm.icelink.SessionDescription> createAndSendOffer(
		final Connection connection,
		final Client client,
		final String conferenceChannel,
		final String remoteUserId,
		final Promise<fm.icelink.SessionDescription> pendingPromise)
	{
		connection.createOffer().then(
			new IFunction1<fm.icelink.SessionDescription, Future<fm.icelink.SessionDescription>>()
			{
				public Future<fm.icelink.SessionDescription> invoke(fm.icelink.SessionDescription localSessionDescription)
				{
					return connection.setLocalDescription(
						localSessionDescription);
				}
			},
			new IAction1<Exception>()
			{
				public void invoke(Exception exception)
				{
					Log.error(StringExtensions.format(
						"Could not create local offer: {0}",
						exception.getMessage()), exception);
				}
			}).then(
			new IFunction1<fm.icelink.SessionDescription, Future<fm.icelink.SessionDescription>>()
			{
				public Future<fm.icelink.SessionDescription> invoke(fm.icelink.SessionDescription localSessionDescription)
				{
					return sendLocalDescription(
						client,
						conferenceChannel,
						remoteUserId,
						localSessionDescription,
						new Promise<fm.icelink.SessionDescription>());
				}
			},
			new IAction1<Exception>()
			{
				public void invoke(Exception exception)
				{
					Log.error(StringExtensions.format(
						"Could not set local offer: {0}",
						exception.getMessage()), exception);
				}
			}).then(
			new IAction1<fm.icelink.SessionDescription>()
			{
				public void invoke(fm.icelink.SessionDescription nullValue)
				{
					// Resolved with null rather than the offer, because the renegotiation
					// aggregate in resolveNextConnection only waits for completion and ignores the
					// values.
					pendingPromise.resolve(null);
				}
			},
			new IAction1<Exception>()
			{
				public void invoke(Exception exception)
				{
					Log.error(StringExtensions.format(
						"Could not send local offer: {0}",
						exception.getMessage()), exception);

					// Only this last failure handler rejects pendingPromise; the earlier stages
					// only log.
					pendingPromise.reject(exception);
				}
			});

		return pendingPromise;
	}

	/**
	 * Builds a connection for a peer whose offer arrived while the old connection was being
	 * discarded, and then answers the offer on it. If getAndCacheConnection returns null, because
	 * the collection refused a new connection or the application created none, the offer is
	 * dropped without an answer.
	 */
	private static void createNewConnectionAndSend(
		final String remoteUserId,
		final HashMap<String, Record> publishClientBoundRecords,
		final State state,
		final fm.icelink.SessionDescription sessionDescription,
		final Client client,
		final String conferenceChannel)
	{
		PeerClient peerClient = PeerClient.createPeerClient(
			remoteUserId,
			publishClientBoundRecords,
			state);

		// Try to add the connection to the list.
		final Connection connection = getAndCacheConnection(
			peerClient);
		if (connection != null)
		{
			setRemoteDescription(
				connection,
				sessionDescription,
				client,
				conferenceChannel,
				remoteUserId);
		}
	}

	/**
	 * Wires the State into the chat join. It registers a collection-wide local-candidate handler,
	 * stores the State on the client before joining so the stream-failure, leave and renegotiate
	 * paths can look it up by channel, and builds JoinArgs for the conference channel and this
	 * instance's signalling channel. Checked exceptions are wrapped in RuntimeException.
	 */
	private static Client doJoinConference(
		final Client client,
		final JoinConferenceArgs args,
		final State state)
	{
		try
		{
			// The instance id is both the chat user id and the last segment of the signalling
			// channel. Remote peers publish to getInstanceChannel(conference, this id), which is
			// the second channel joined below.
			String publishClientId = client.getInstanceId().toString();
			String publishClientChannel = getInstanceChannel(
				args.getConferenceChannel(),
				publishClientId);

			// A candidate is published only when its connection carries the remoteUserId tag that
			// raiseJoinRemoteClient sets, and only when the candidate is not already dispatched.
			// The candidate goes to the remote peer's instance channel.
			final IAction2<Connection, Candidate> onLocalCandidate = new IAction2<Connection, Candidate>()
			{
				public void invoke(Connection localConnection, Candidate localCandidate)
				{
					Object remoteUserId = localConnection.getDynamicValue("fm.icelink.remoteUserId");
					if (remoteUserId != null && !localCandidate.getDispatched())
					{
						sendLocalCandidate(
							client,
							args.getConferenceChannel(),
							(String)remoteUserId,
							localCandidate);
					}
				}
			};
			state.getConnections().addOnLocalCandidate(
				onLocalCandidate);

			// Stored before joining so that callbacks which fire during the join can find the
			// State. The join-failure handler removes it again.
			client.setDynamicValue(
				args.getConferenceChannel(),
				state);

			// Mark the time at which the join request is initiated.
			args.setJoinTimestamp(ManagedStopwatch.getTimestamp());

			// Both channels are joined with the same marker nickname. The receive, user-join and
			// user-leave handlers compare against this nickname to tell signalling clients from
			// other chat users.
			JoinArgs joinArgs = new JoinArgs(
				new String[] { args.getConferenceChannel(), publishClientChannel },
				"fm.icelink.websync");
			joinArgs.setUserId(publishClientId);
			joinArgs.setUserNickname("fm.icelink.websync");
			joinArgs.setRequestUrl(args.getRequestUrl());
			joinArgs.setSynchronous(args.getSynchronous());
			joinArgs.setDynamicProperties(args.getDynamicProperties());

			// On failure the stored State is removed before the application callback runs, so a
			// later leave with this channel finds no State and reports success without contacting
			// the server.
			joinArgs.setOnFailure(
				new SingleAction<JoinFailureArgs>()
				{
					public void invoke(JoinFailureArgs listenFailureArgs)
					{
						client.unsetDynamicValue(
							args.getConferenceChannel());
						raiseJoinFailure(
							args,
							listenFailureArgs,
							args.getConferenceChannel());
					}
				});

			joinArgs.setOnSuccess(
				new SingleAction<JoinSuccessArgs>()
				{
					public void invoke(JoinSuccessArgs listenSuccessArgs)
					{
						// Mark the time at which the join success callback is invoked.
						args.setJoinSuccessTimestamp(ManagedStopwatch.getTimestamp());

						// ManagedStopwatch ticks are converted with integer division. With T ticks
						// per millisecond, a difference of 50·T + 3 ticks is logged as 50ms.
						long durationTicks = (args.getJoinSuccessTimestamp() - args.getJoinTimestamp());
						long durationMilliseconds = durationTicks / Constants.getTicksPerMillisecond();
						Log.info(StringExtensions.format(
							"Client {0} took {1}ms to join {2}.",
							client.getClientId().toString(),
							LongExtensions.toString(durationMilliseconds),
							args.getConferenceChannel()));

						// The user list from the chat join is passed through unchanged, so the
						// application sees every member, including those that are not signalling
						// clients.
						raiseJoinSuccess(
							args,
							listenSuccessArgs,
							args.getConferenceChannel(),
							listenSuccessArgs.getUsers());
					}
				});

			joinArgs.setOnReceive(
				new SingleAction<JoinReceiveArgs>()
				{
					public void invoke(JoinReceiveArgs listenReceiveArgs)
					{
						try
						{
							// A message without a publishing user or client cannot be attributed
							// to a peer, so it is rejected. The exception is caught by the
							// handler's own catch block and logged, and the message is dropped.
							final ChatUser publishingUser = listenReceiveArgs.getPublishingUser();
							if (publishingUser == null)
							{
								throw new RuntimeException(new Exception("Publishing user is null."));
							}

							final PublishingClient publishingClient = listenReceiveArgs.getPublishingClient();
							if (publishingClient == null)
							{
								throw new RuntimeException(new Exception("Publishing client is null."));
							}

							final String remoteUserId = publishingUser.getUserId();
							final HashMap<String, Record> remoteClientBoundRecords = publishingClient.getBoundRecords();

							// Messages on the conference channel always go to the application.
							// Everything else arrived on this instance's signalling channel and is
							// inspected further.
							if (Global.equals(
								listenReceiveArgs.getChannel(),
								args.getConferenceChannel()))
							{
								// Events on the conference channel are raised as is.
								raiseJoinReceive(
									args,
									listenReceiveArgs,
									listenReceiveArgs.getChannel(),
									remoteUserId,
									remoteClientBoundRecords);
							}
							else
							{
								// Signalling events are filtered by user nickname, which is
								// "fm.icelink.websync".
								if (Global.equals(publishingUser.getUserNickname(), "fm.icelink.websync"))
								{
									// Offers and answers share one tag, and the parsed
									// description's own type tells them apart later. A description
									// that fails to parse (null) is logged and not forwarded.
									if (Global.equals(listenReceiveArgs.getTag(), "fm.icelink.websync.offeranswer"))
									{
										// Get signalling data and pass to internal offer/answer handler.
										final SessionDescription remoteSessionDescription =
											SessionDescription.fromJson(listenReceiveArgs.getDataJson());
										if (remoteSessionDescription != null)
										{
											// Measures the time from join success to the first
											// offer. Answers are not timed. Every later offer is
											// measured against the same join-success timestamp.
											if (Global.equals(remoteSessionDescription.getType(), SessionDescriptionType.Offer))
											{
												// Mark the time at which the offer is received.
												long durationTicks = (ManagedStopwatch.getTimestamp() - args.getJoinSuccessTimestamp());
												long durationMilliseconds = durationTicks / Constants.getTicksPerMillisecond();
												Log.info(StringExtensions.format(
													"Client {0} took {1}ms to receive offer.",
													client.getClientId().toString(),
													LongExtensions.toString(durationMilliseconds)));
											}

											// The remote user id passed on here is the publisher's
											// chat user id, which is its instance id. It is also
											// the key used to look up the connection in the
											// collection.
											receiveRemoteDescription(
												remoteSessionDescription,
												state,
												remoteUserId,
												remoteClientBoundRecords,
												client,
												args.getConferenceChannel());
										}
										else
										{
											Log.error(StringExtensions.format(
												"{0}: Could not parse remote description: {1}",
												remoteUserId,
												listenReceiveArgs.getDataJson()));
										}
									}
									else if (Global.equals(listenReceiveArgs.getTag(), "fm.icelink.websync.candidate"))
									{
										// Get signalling data and pass to internal candidate handler.
										final Candidate remoteCandidate = Candidate.fromJson(
											listenReceiveArgs.getDataJson());
										// A candidate may arrive before any offer, so
										// receiveRemoteCandidate can create the connection itself.
										if (remoteCandidate != null)
										{
											receiveRemoteCandidate(
												remoteCandidate,
												state,
												remoteUserId,
												remoteClientBoundRecords);
										}
										else
										{
											Log.error(StringExtensions.format(
												"{0}: Could not parse remote candidate: {1}",
												remoteUserId,
												listenReceiveArgs.getDataJson()));
										}
									}
									else
									{
										// Pass the raw listen receive data to the public receive handler.
										raiseJoinReceive(
											args,
											listenReceiveArgs,
											listenReceiveArgs.getChannel(),
											remoteUserId,
											remoteClientBoundRecords);
									}
								}
								else
								{
									// Pass the raw listen receive data to the public receive handler.
									raiseJoinReceive(
										args,
										listenReceiveArgs,
										listenReceiveArgs.getChannel(),
										remoteUserId,
										remoteClientBoundRecords);
								}
							}
						}
						catch (Exception ex)
						{
							// Any failure in routing, including exceptions from the application's
							// receive handler that raiseJoinReceive wraps, ends here. The message
							// is lost but the subscription stays active.
							Log.error("Unexpected exception in receive handler.", ex);
						}
					}
				});

			// When a signalling client joins, this side takes the offering role: it builds a
			// PeerClient from the joiner's bound records, caches a connection and sends an offer
			// to the joiner's instance channel. Users with other nicknames are ignored.
			joinArgs.setOnUserJoin(
				new SingleAction<UserJoinArgs>()
				{
					public void invoke(UserJoinArgs userJoinArgs)
					{
						try
						{
							final String remoteUserId = userJoinArgs.getJoinedUser().getUserId();
							final HashMap<String, Record> registerClientBoundRecords =
								userJoinArgs.getJoinedUser().getBoundRecords();

							// If a client whose user nickname is "fm.icelink.websync" joins, attempt to
							// set up a connection.
							if (Global.equals(userJoinArgs.getJoinedUser().getUserNickname(), "fm.icelink.websync"))
							{
								// Check if a connection with the remote user ID already exists.
								Connection connection = state.getConnections().getByRemoteUserId(
									remoteUserId);
								// An existing connection to the same user is kept and no offer is
								// sent unless unlinkExistingOnUserJoin is set. When it is set, the
								// old connection is closed without its Retriable tag and a new one
								// takes its place.
								if (connection != null)
								{
									// If the property for unlinking existing connection on join
									// success is set to false, abort. Otherwise, continue.
									if (!state.getUnlinkExistingOnUserJoin())
									{
										return;
									}
									else
									{
										// Reset and close the existing connection.
										connection.unsetDynamicValue(Retriable);
										connection.close();
									}
								}

								PeerClient peerClient = PeerClient.createPeerClient(
									remoteUserId,
									registerClientBoundRecords,
									state);

								// Try to add the connection.
								connection = getAndCacheConnection(
									peerClient);
								// A null result means the collection refused the connection or the
								// application returned none, and no offer is sent.
								if (connection != null)
								{
									// Create offer and send.
									createAndSendOffer(
										connection,
										client,
										args.getConferenceChannel(),
										remoteUserId);
								}
							}
						}
						catch (Exception ex)
						{
							Log.error("Unexpected exception in user-join handler.", ex);
						}
					}
				});

			joinArgs.setOnUserLeave(
				new SingleAction<UserLeaveArgs>()
				{
					public void invoke(UserLeaveArgs userLeaveArgs)
					{
						try
						{
							final String remoteUserId = userLeaveArgs.getLeftUser().getUserId();

							// Only signalling clients are handled. With unlinkOnUserLeave off, the
							// connection stays open after its peer leaves the chat.
							if (Global.equals(userLeaveArgs.getLeftUser().getUserNickname(), "fm.icelink.websync"))
							{
								ConnectionCollection connections = state.getConnections();
								Boolean unlinkOnUserLeave = state.getUnlinkOnUserLeave();

								// If a client whose user nickname is "fm.icelink.websync" leaves and
								// unlink on user leave is set, close the associated connection.
								if (unlinkOnUserLeave)
								{
									// Get the connection by the remote user ID of who left.
									Connection connection =
										connections.getByRemoteUserId(remoteUserId);
									if (connection != null)
									{
										// Reset and close the connection.
										connection.unsetDynamicValue(Retriable);
										connection.close();
									}
								}
							}
						}
						catch (Exception ex)
						{
							Log.error("Unexpected exception in user-leave handler.", ex);
						}
					}
				});

			// Copy extensions.
			joinArgs.copyExtensions(
				args);

			// Join the conference and instance channels.
			fm.websync.chat.ClientExtensions.join(
				client,
				joinArgs);

			return client;
		}
		catch (Exception ex)
		{
			throw new RuntimeException(ex);
		}
	}

	/**
	 * Mirrors the join: it leaves the conference channel and the instance channel, then on success
	 * removes the State from the client, optionally closes every connection, and raises the
	 * application's success callback. Checked exceptions are wrapped in RuntimeException.
	 */
	private static Client doLeaveConference(
		Client client,
		final LeaveConferenceArgs args,
		final State state)
	{
		try
		{
			// No State means no join is recorded for this channel, for example after a failed join
			// or a null client. Success is reported at once, with no leave request.
			if (state == null)
			{
				// Nothing to do!
				LeaveSuccessArgs leaveSuccessArgs = new LeaveSuccessArgs();
				leaveSuccessArgs.setClient(client);
				leaveSuccessArgs.setDynamicProperties(args.getDynamicProperties());
				leaveSuccessArgs.copyExtensions(
					args);

				raiseLeaveSuccess(
					args,
					leaveSuccessArgs,
					args.getConferenceChannel());

				return client;
			}

			final Client finalClient = client;
			final State finalState = state;

			// Kept on the State and read back in the success callback, so the flag in effect at
			// leave time decides whether the connections are closed.
			finalState.setUnlinkAllOnLeaveSuccess(
				args.getUnlinkAllOnSuccess());

			// This uses getInstanceId, as join did, so the channel name matches the joined
			// instance channel.
			String publishRequestClientId = client.getInstanceId().toString();
			// The instance channel must be rebuilt from the same instance id that the join used,
			// or the leave would not name the joined channel.
			String publishRequestClientChannel = getInstanceChannel(
				args.getConferenceChannel(),
				publishRequestClientId);

			// Mark the time at which the leave request is initiated.
			args.setLeaveTimestamp(ManagedStopwatch.getTimestamp());

			// Build leave arguments.
			LeaveArgs leaveArgs = new LeaveArgs(
				new String[] { args.getConferenceChannel(), publishRequestClientChannel },
				"fm.icelink.websync");
			leaveArgs.setRequestUrl(args.getRequestUrl());
			leaveArgs.setSynchronous(args.getSynchronous());
			leaveArgs.setDynamicProperties(args.getDynamicProperties());
			leaveArgs.setOnFailure(
				new SingleAction<LeaveFailureArgs>()
				{
					public void invoke(LeaveFailureArgs leaveFailureArgs)
					{
						// On failure the State stays on the client and the connections stay open,
						// so the leave can be retried.
						raiseLeaveFailure(
							args,
							leaveFailureArgs,
							args.getConferenceChannel());
					}
				});
			leaveArgs.setOnSuccess(
				new SingleAction<LeaveSuccessArgs>()
				{
					public void invoke(LeaveSuccessArgs leaveSuccessArgs)
					{
						// Mark the time at which the leave success callback is invoked.
						args.setLeaveSuccessTimestamp(ManagedStopwatch.getTimestamp());

						long durationTicks = (args.getLeaveSuccessTimestamp() - args.getLeaveTimestamp());
						long durationMilliseconds = durationTicks / Constants.getTicksPerMillisecond();
						Log.info(StringExtensions.format(
							"Client {0} took {1}ms to leave {2}.",
							finalClient.getClientId().toString(),
							LongExtensions.toString(durationMilliseconds),
							args.getConferenceChannel()));

						// Unset conference channel from WebSync client.
						finalClient.unsetDynamicValue(args.getConferenceChannel());

						// Check if we need to unlink all connections for this room.
						boolean unlinkAllOnSuccess = finalState.getUnlinkAllOnLeaveSuccess();
						// When unlinkAllOnSuccess is false, the connections outlive the leave.
						// Their collection is then no longer reachable through the client, because
						// the State was just removed.
						if (unlinkAllOnSuccess)
						{
							for (Connection connection : finalState.getConnections().getValues())
							{
								// Reset the connection.
								connection.unsetDynamicValue(Retriable);
	
								// Close the connection.
								connection.close();
							}
						}

						raiseLeaveSuccess(
							args,
							leaveSuccessArgs,
							args.getConferenceChannel());
					}
				});

			// Copy extensions.
			leaveArgs.copyExtensions(
				args);

			// Leave.
			fm.websync.chat.ClientExtensions.leave(
				client,
				leaveArgs);

			return client;
		}
		catch (Exception ex)
		{
			throw new RuntimeException(ex);
		}
	}

	/**
	 * Starts a sequential walk over the connections, beginning at index 0. The promise is rejected
	 * at once when there is no state's connection collection or the array is empty. With a null
	 * state, the promise is rejected at once as well.
	 */
	private static void doRenegotiateConference(
		Client client,
		final State state,
		final Promise<Object> promise,
		final Connection[] connections)
	{
		if (state == null)
		{
			promise.reject(new Exception("No conference state exists. Cannot renegotiate"));
			return;
		}

		Exception exception = null;
		final String conferenceChannel;

		if (state.getConnections() == null)
		{
			exception = new Exception("No connections exist. Cannot renegotiate");
		}
		else
		{
			// The channel used for signalling is the one from the original join arguments held by
			// the collection, not the string the caller used to look up the State.
			conferenceChannel = state.getConnections().getJoinArgs().getConferenceChannel();
			final ArrayList<Future<fm.icelink.SessionDescription>> connectionsPromises =
				new ArrayList<Future<fm.icelink.SessionDescription>>();

			if (ArrayExtensions.getLength(connections) > 0)
			{
				// Starts the recursive walk at index 0. renegotiateConnection and
				// resolveNextConnection call each other until the index passes the end of the
				// array.
				renegotiateConnection(0, client, conferenceChannel, promise, connections, connectionsPromises);
			}
			else
			{
				exception = new Exception("No connections exist. Cannot renegotiate");
			}
		}

		if (exception != null)
		{
			promise.reject(exception);
		}
	}

	// Given a generic PeerClient object, attempt to get the Connection object associated with the user
	// id. If it does not exist, create it and cache the connection.
	private static Connection getAndCacheConnection(
		final PeerClient peerClient)
	{
		// The PeerClient must carry a State, because the collection and the join arguments are
		// both taken from it.
		final State state = peerClient.getState();
		final JoinConferenceArgs args = state.getConnections().getJoinArgs();

		// The lock is static, so it is shared by every client and conference. The existence check,
		// the application factory and the insert run as one step with respect to the
		// stream-failure handler and reconnectRemoteClient.
		synchronized (__lock)
		{
			// A fresh tie breaker is generated before the existence check and is stored on the new
			// connection. acceptOfferCreateAnswerAndSend later compares it against a competing
			// remote offer.
			final String tieBreaker = Utility.generateId();
			if (!state.getConnections().checkForExistingConnection(peerClient.getInstanceId(), tieBreaker))
			{
				// When checkForExistingConnection returns false, no connection is created and the
				// caller receives null.
				return null;
			}

			// We're clear to create a new connection!
			final Connection connection = raiseJoinRemoteClient(
				args,
				peerClient,
				peerClient.getInstanceId());

			// The application callback may return null or throw. In either case nothing is tagged
			// or cached.
			if (connection == null)
			{
				return connection;
			}

			connection.setTieBreaker(tieBreaker);

			// Set the bound client property.
			connection.setDynamicValue(RemoteClientTag, peerClient);

			// Add state change listeners for reconnection and cleanup purposes.
			IActionDelegate1<Connection> processSignallingStateChange =
				new IActionDelegate1<Connection>()
				{
					// The same id string is rebuilt in processConnectionStateChange to remove this
					// listener, so the two ids must stay identical.
					public String getId()
					{
						return "fm.icelink.websync4.ClientExtensions.processConnectionSignallingStateChange";
					}

					public void invoke(Connection publishClientConnection)
					{
						processConnectionSignallingStateChange(
							publishClientConnection);
					}
				};
			// Removing before adding keeps a connection that is already wired from receiving
			// duplicate listeners.
			connection.removeOnSignallingStateChange(
				processSignallingStateChange);
			connection.addOnSignallingStateChange(
				processSignallingStateChange);

			IActionDelegate1<Connection> processStateChange =
				new IActionDelegate1<Connection>()
				{
					public String getId()
					{
						return "fm.icelink.websync4.ClientExtensions.processConnectionStateChange";
					}

					public void invoke(Connection publishClientConnection)
					{
						processConnectionStateChange(
							publishClientConnection);
					}
				};
			connection.removeOnStateChange(
				processStateChange);
			connection.addOnStateChange(
				processStateChange);

			// Add the connection to the connection collection.
			if (!state.getConnections().add(connection))
			{
				// If the add fails, detach and close the connection.
				connection.removeOnSignallingStateChange(
					processSignallingStateChange);
				connection.removeOnStateChange(
					processStateChange);
				// With both listeners removed and the tag gone, the close below never reaches
				// processConnectionStateChange, so nothing tries to remove the connection from a
				// collection it never joined.
				connection.unsetDynamicValue(RemoteClientTag);
				connection.close();

				return null;
			}

			return connection;
		}
	}

	/**
	 * Builds a peer's signalling channel. For example, conference "/room" and user id "abc" give
	 * "/fm.icelink.websync.instance/room/abc".
	 */
	private static String getInstanceChannel(
		String conferenceChannel,
		String userId)
	{
		return StringExtensions.concat(
			"/fm.icelink.websync.instance",
			conferenceChannel,
			"/",
			userId);
	}

	/**
	 * Connect to a conference.
	 *
	 * @param client                   The WebSync client instance.
	 * @param args                     Object containing parameters for the request.
	 */
	public static Client joinConference(
		Client client,
		JoinConferenceArgs args)
	{
		// An empty string is rejected as well as null, even though the message mentions only null.
		if (StringExtensions.isNullOrEmpty(args.getConferenceChannel()))
		{
			throw new RuntimeException(new Exception("Conference channel cannot be null."));
		}

		// Each join creates a new State. A second join on the same channel replaces the stored
		// value, and the older State's connections are no longer reachable through the client.
		State state = new State();
		state.setConnections(new ConnectionCollection(args));
		state.setUnlinkExistingOnUserJoin(args.getUnlinkExistingOnUserJoin());
		state.setUnlinkOnUserLeave(args.getUnlinkOnUserLeave());

		// Watch for stream failure, unlinking remote connection when at least one occurs.
		final Client finalClient = client;
		// The State is looked up again when the failure occurs, not captured here, so after a
		// leave has removed it the handler does nothing. The connections lose their Retriable tag
		// before closing, so reconnectRemoteClient skips them.
		client.addOnStreamFailure(
			new SingleAction<StreamFailureArgs>()
			{
				public void invoke(StreamFailureArgs streamFailureArgs)
				{
					synchronized (__lock)
					{
						// Make sure state exists.
						State state = Global.tryCast(finalClient.getDynamicValue(args.getConferenceChannel()), State.class);
						if (state != null)
						{
							Connection[] connections = state.getConnections().getValues();
							for (final Connection connection : connections)
							{
								// Reset the connection.
								connection.unsetDynamicValue(Retriable);
	
								// Close the connection.
								connection.close();
							}
						}
					}
				}
			});

		return doJoinConference(
			client,
			args,
			state);
	}

	/**
	 * Disconnect from a conference.
	 *
	 * @param client                   The WebSync client instance.
	 * @param args                     Object containing parameters for the request.
	 */
	public static Client leaveConference(
		Client client,
		LeaveConferenceArgs args)
	{
		if (StringExtensions.isNullOrEmpty(args.getConferenceChannel()))
		{
			throw new RuntimeException(new Exception("Conference channel cannot be null."));
		}

		// A null client yields a null State, which doLeaveConference treats as nothing to leave.
		State state = client == null
			? null
			: Global.tryCast(client.getDynamicValue(args.getConferenceChannel()), State.class);
		return doLeaveConference(
			client,
			args,
			state);
	}

	/**
	 * Parks a renegotiation until the connection is ready. The promise, client and channel are
	 * stored as a dynamic value and the same promise joins the aggregate list.
	 * processReadyForRenegotiation later sends the offer and settles this promise through
	 * createAndSendOffer.
	 */
	private static void preparePendingRenegotiationPromise(
		Connection connection,
		Client client,
		String channel,
		ArrayList<Future<SessionDescription>> connectionsPromises,
		int connectionIndex)
	{
		Promise<SessionDescription> promise = new Promise<SessionDescription>();
		PendingRenegotiationProperties pendingRenegotiationProperties =
			new PendingRenegotiationProperties(promise, client, channel);
		connection.setDynamicValue(
			"fm.icelink.pendingRenegotiationPromise",
			pendingRenegotiationProperties);
		connectionsPromises.add(promise);
	}

	private static void processConnectionSignallingStateChange(
		Connection connection)
	{
		// Only the transition to Stable matters; it is the point at which a parked offer can be
		// created.
		if (Global.equals(connection.getSignallingState(), fm.icelink.SignallingState.Stable))
		{
			processReadyForRenegotiation(connection);
		}
	}

	private static void processConnectionStateChange(
		Connection target)
	{
		// Connected and Stable can both be reported for one connection.
		// processReadyForRenegotiation clears the parked value before acting, so each parked
		// promise leads to at most one offer.
		if (Global.equals(target.getState(), fm.icelink.ConnectionState.Connected))
		{
			processReadyForRenegotiation(target);
		}
		else if (Global.equals(target.getState(), fm.icelink.ConnectionState.Closed) ||
			Global.equals(target.getState(), fm.icelink.ConnectionState.Failed))
		{
			// Remove the connection from the connection collection.
			final PeerClient peerClient = Global.tryCast(target.getDynamicValue(RemoteClientTag),
				PeerClient.class);
			// The tag is absent on connections that were never cached here. For those, the
			// collection is left alone.
			if (peerClient != null)
			{
				peerClient.getState().getConnections().remove(target);
			}

			// Reset the connection.
			target.unsetDynamicValue(RemoteClientTag);
			// After this cleanup the connection carries neither the PeerClient nor the Retriable
			// tag.
			target.unsetDynamicValue(Retriable);

			// Remove listeners.
			IActionDelegate1<Connection> processStateChange =
				new IActionDelegate1<Connection>()
				{
					public String getId()
					{
						return "fm.icelink.websync4.ClientExtensions.processConnectionStateChange";
					}

					public void invoke(Connection publishClientConnection)
					{
						processConnectionStateChange(
							publishClientConnection);
					}
				};

			// A new delegate instance is removed by its id, which matches the id used when the
			// listener was added in getAndCacheConnection.
			target.removeOnStateChange(
				processStateChange);

			IActionDelegate1<Connection> processSignallingStateChange =
				new IActionDelegate1<Connection>()
				{
					public String getId()
					{
						return "fm.icelink.websync4.ClientExtensions.processConnectionSignallingStateChange";
					}

					public void invoke(Connection publishClientConnection)
					{
						processConnectionSignallingStateChange(
							publishClientConnection);
					}
				};

			target.removeOnSignallingStateChange(
				processSignallingStateChange);
		}
	}

	private static void processReadyForRenegotiation(
		Connection connection)
	{
		Object pendingConnectionProperties = connection.getDynamicValue("fm.icelink.pendingRenegotiationPromise");
		if (pendingConnectionProperties != null)
		{
			PendingRenegotiationProperties properties = (PendingRenegotiationProperties) pendingConnectionProperties;
			// Cleared before the offer is sent, so a second state event arriving for the same
			// connection finds nothing parked.
			connection.setDynamicValue("fm.icelink.pendingRenegotiationPromise", null);

			String remoteUserId = (String)connection.getDynamicValue("fm.icelink.remoteUserId");
			if (remoteUserId != null)
			{
				createAndSendOffer(
					connection,
					properties.getClient(),
					properties.getChannel(),
					remoteUserId,
					properties.getPendingPromise());
			}
			else
			{
				// Without the remoteUserId tag there is no channel to publish to, so the parked
				// promise is rejected. That rejection fails the renegotiation aggregate.
				properties.getPendingPromise().reject(
					new Exception("Remote User ID is not set for connection on renegotiation. Cannot signal."));
			}
		}
	}

	/**
	 * Copies the chat failure into conference failure arguments and calls the application handler.
	 * Exceptions thrown by the handler are logged through Unhandled and never reach the chat
	 * client. The outer catch wraps only errors from building the arguments.
	 */
	private static void raiseJoinFailure(
		JoinConferenceArgs args,
		BaseFailureArgs failureArgs,
		String conferenceChannel)
	{
		try
		{
			if (args.getOnFailure() != null)
			{
				// Build join failure arguments.
				JoinConferenceFailureArgs joinFailureArgs = new JoinConferenceFailureArgs();
				joinFailureArgs.__conferenceChannel = conferenceChannel;
				joinFailureArgs.setClient(failureArgs.getClient());
				joinFailureArgs.setException(failureArgs.getException());
				joinFailureArgs.setTimestamp(failureArgs.getTimestamp());
				joinFailureArgs.setDynamicProperties(failureArgs.getDynamicProperties());
				joinFailureArgs.copyExtensions(failureArgs);

				try
				{
					args.getOnFailure().invoke(joinFailureArgs);
				}
				catch (Exception ex)
				{
					fm.icelink.Unhandled.logException(ex, "Client -> JoinConference -> OnFailure");
				}
			}
		}
		catch (Exception ex)
		{
			throw new RuntimeException(ex);
		}
	}

	/**
	 * Unlike the other raise methods, an exception from the application handler is not logged
	 * here. It is wrapped and rethrown, and the receive handler in doJoinConference catches and
	 * logs it.
	 */
	private static void raiseJoinReceive(
		JoinConferenceArgs args,
		BaseReceiveArgs receiveArgs,
		String conferenceChannel,
		String remoteUserId,
		HashMap<String, Record> publishClientBoundRecords)
	{
		try
		{
			if (args.getOnReceive() != null)
			{
				// Build join receive arguments.
				JoinConferenceReceiveArgs joinReceiveArgs = new JoinConferenceReceiveArgs(
					conferenceChannel,
					receiveArgs.getDataJson(),
					receiveArgs.getDataBytes(),
					receiveArgs.getConnectionType(),
					receiveArgs.getReconnectAfter());
				// This PeerClient is built without a State, so it describes the sender only and
				// cannot be passed to getAndCacheConnection.
				joinReceiveArgs.__publishingPeer =
					new PeerClient(remoteUserId, publishClientBoundRecords);
				joinReceiveArgs.setClient(receiveArgs.getClient());
				joinReceiveArgs.setTimestamp(receiveArgs.getTimestamp());
				joinReceiveArgs.setDynamicProperties(receiveArgs.getDynamicProperties());
				joinReceiveArgs.copyExtensions(receiveArgs);

				args.getOnReceive().invoke(joinReceiveArgs);
			}
		}
		catch (Exception ex)
		{
			throw new RuntimeException(ex);
		}
	}

	/**
	 * Asks the application to create a connection for a peer. An exception from the factory is
	 * logged and treated like a null result. No factory means no connection is ever created, and
	 * getAndCacheConnection returns null.
	 */
	private static Connection raiseJoinRemoteClient(
		JoinConferenceArgs args,
		PeerClient peerClient,
		String remoteUserId)
	{
		Connection connection = null;

		IFunction1<PeerClient, Connection> onRemoteClient = args.getOnRemoteClient();
		if (onRemoteClient != null)
		{
			try
			{
				connection = args.getOnRemoteClient().invoke(peerClient);
			}
			catch (Exception ex)
			{
				fm.icelink.Unhandled.logException(ex, "Client -> JoinConference -> OnRemoteClient");
			}

			// Tag the connection with the remote user ID and mark it retriable.
			if (connection != null)
			{
				// The value stored is the peer's instance id. The candidate handler, renegotiation
				// and reconnection read this tag to address the peer's signalling channel.
				connection.setDynamicValue(
					"fm.icelink.remoteUserId",
					remoteUserId);

				connection.setDynamicValue(
					Retriable,
					new Object());
			}
		}

		return connection;
	}

	/**
	 * Forwards the join result and the joined user list to the application. Handler exceptions are
	 * logged through Unhandled.
	 */
	private static void raiseJoinSuccess(
		JoinConferenceArgs args,
		BaseSuccessArgs successArgs,
		String conferenceChannel,
		ChatUser[] users)
	{
		try
		{
			if (args.getOnSuccess() != null)
			{
				// Build join success arguments.
				JoinConferenceSuccessArgs joinSuccessArgs = new JoinConferenceSuccessArgs();
				joinSuccessArgs.__conferenceChannel = conferenceChannel;
				joinSuccessArgs.__users = users;
				joinSuccessArgs.setClient(successArgs.getClient());
				joinSuccessArgs.setTimestamp(successArgs.getTimestamp());
				joinSuccessArgs.setDynamicProperties(successArgs.getDynamicProperties());
				joinSuccessArgs.copyExtensions(successArgs);

				try
				{
					args.getOnSuccess().invoke(joinSuccessArgs);
				}
				catch (Exception ex)
				{
					fm.icelink.Unhandled.logException(ex, "Client -> JoinConference -> OnSuccess");
				}
			}
		}
		catch (Exception ex)
		{
			throw new RuntimeException(ex);
		}
	}

	/**
	 * A leave failure only reaches the application. The State and connections are left untouched.
	 */
	private static void raiseLeaveFailure(
		LeaveConferenceArgs args,
		BaseFailureArgs failureArgs,
		String conferenceChannel)
	{
		try
		{
			if (args.getOnFailure() != null)
			{
				// Build leave failure arguments.
				LeaveConferenceFailureArgs leaveFailureArgs = new LeaveConferenceFailureArgs();
				leaveFailureArgs.__conferenceChannel = conferenceChannel;
				leaveFailureArgs.setClient(failureArgs.getClient());
				leaveFailureArgs.setException(failureArgs.getException());
				leaveFailureArgs.setTimestamp(failureArgs.getTimestamp());
				leaveFailureArgs.setDynamicProperties(failureArgs.getDynamicProperties());
				leaveFailureArgs.copyExtensions(failureArgs);

				try
				{
					args.getOnFailure().invoke(leaveFailureArgs);
				}
				catch (Exception ex)
				{
					fm.icelink.Unhandled.logException(ex, "Client -> LeaveConference -> OnFailure");
				}
			}
		}
		catch (Exception ex)
		{
			throw new RuntimeException(ex);
		}
	}

	/**
	 * Called both after a real leave and directly when no State exists. In the second case
	 * successArgs is one built locally by doLeaveConference.
	 */
	private static void raiseLeaveSuccess(
		LeaveConferenceArgs args,
		BaseSuccessArgs successArgs,
		String conferenceChannel)
	{
		try
		{
			if (args.getOnSuccess() != null)
			{
				// Build leave success arguments.
				LeaveConferenceSuccessArgs leaveSuccessArgs = new LeaveConferenceSuccessArgs();
				leaveSuccessArgs.__conferenceChannel = conferenceChannel;
				leaveSuccessArgs.setClient(successArgs.getClient());
				leaveSuccessArgs.setTimestamp(successArgs.getTimestamp());
				leaveSuccessArgs.setDynamicProperties(successArgs.getDynamicProperties());
				leaveSuccessArgs.copyExtensions(successArgs);

				try
				{
					args.getOnSuccess().invoke(leaveSuccessArgs);
				}
				catch (Exception ex)
				{
					fm.icelink.Unhandled.logException(ex, "Client -> LeaveConference -> OnSuccess");
				}
			}
		}
		catch (Exception ex)
		{
			throw new RuntimeException(ex);
		}
	}

	/**
	 * Adds a remote candidate, creating and caching the connection first when none exists for the
	 * sender. Failures to add the candidate are only logged. Returns false when no connection
	 * could be obtained, and the candidate is then dropped.
	 */
	private static boolean receiveRemoteCandidate(
		final Candidate candidate,
		final State state,
		final String remoteUserId,
		final HashMap<String, Record> publishClientBoundRecords)
	{
		Connection connection = state.getConnections().getByRemoteUserId(
			remoteUserId);
		if (connection == null)
		{
			// Connection does not exist, but try to create a new one.
			PeerClient peerClient = PeerClient.createPeerClient(
				remoteUserId,
				publishClientBoundRecords,
				state);
			connection = getAndCacheConnection(
				peerClient);
		}

		if (connection != null)
		{
			connection.addRemoteCandidate(candidate).fail(
				new IAction1<Exception>()
				{
					public void invoke(Exception ex)
					{
						Log.error("Could not add remote candidate.", ex);
					}
				});

			return true;
		}

		return false;
	}

	/**
	 * Routes a parsed remote description. An offer is checked against the connection's current
	 * remote description: -1 stands for none, a different session id means the peer restarted and
	 * the old connection is replaced, and an equal or lower version is stale. An answer is applied
	 * only when a connection already exists.
	 */
	private static boolean receiveRemoteDescription(
		fm.icelink.SessionDescription remoteSessionDescription,
		State state,
		String remoteUserId,
		HashMap<String, Record> remoteClientBoundRecords,
		Client client,
		String conferenceChannel)
	{
		Connection connection = state.getConnections().getByRemoteUserId(remoteUserId);
		if (remoteSessionDescription.getIsOffer())
		{
			long remoteSessionId = remoteSessionDescription.getSessionId();
			long remoteSessionVersion = remoteSessionDescription.getSessionVersion();
			boolean connectionExists = connection != null;

			if (connectionExists)
			{
				long existingRemoteSessionId = connection.getRemoteDescription() != null ?
					connection.getRemoteDescription().getSessionId() : -1;
				long existingRemoteSessionVersion = connection.getRemoteDescription() != null ?
					connection.getRemoteDescription().getSessionVersion() : -1;

				// This could be an attempt to reconnect (i.e., a re-offer).
				if (existingRemoteSessionId != -1 &&
					existingRemoteSessionId != remoteSessionId)
				{
					Log.debug(StringExtensions.format(
						"Received remote session description with id {0} and version {1}. " +
						"Current remote description has id {2} and version {3}. " +
						"This is re-connection request. Shutting down existing connection.",
						LongExtensions.toString(remoteSessionId),
						LongExtensions.toString(remoteSessionVersion),
						LongExtensions.toString(existingRemoteSessionId),
						LongExtensions.toString(existingRemoteSessionVersion)));

					// Reset and close the existing connection.
					connection.unsetDynamicValue(Retriable);
					connection.close();

					// Create a new connection.
					connection = null;
					connectionExists = false;
				}
				else if (existingRemoteSessionVersion != -1 &&
					existingRemoteSessionVersion >= remoteSessionVersion)
				{
					Log.debug(StringExtensions.format(
						"Received remote SDP description with id {0} and version {1}. " +
						"Current remote description has id {2} and version {3}. " +		
						"Discarding stale request.",
						LongExtensions.toString(remoteSessionId),
						LongExtensions.toString(remoteSessionVersion),
						LongExtensions.toString(existingRemoteSessionId),
						LongExtensions.toString(existingRemoteSessionVersion)));
					return false;
				}
			}

			// Try to add the connection to the list.
			if (!connectionExists)
			{
				PeerClient peerClient = PeerClient.createPeerClient(
					remoteUserId,
					remoteClientBoundRecords,
					state);

				connection = getAndCacheConnection(
					peerClient);
			}

			// If the connection exists, accept the offer.
			if (connection != null)
			{
				// The HaveLocalOffer check is taken here, before any further work. It decides
				// whether glare handling runs in acceptOfferCreateAnswerAndSend.
				acceptOfferCreateAnswerAndSend(
					connection,
					client,
					remoteSessionDescription,
					remoteUserId,
					conferenceChannel,
					Global.equals(connection.getSignallingState(), fm.icelink.SignallingState.HaveLocalOffer),
					remoteClientBoundRecords,
					state);

				return true;
			}

			return false;
		}

		// If it's not an offer, it's an answer. If the connection does exist, accept. If not, we
		// need to do nothing.
		if (connection == null)
		{
			// An answer with no matching connection is logged and ignored. There is no offer of
			// ours for it to complete.
			Log.error(StringExtensions.format(
				"Answer from user {0} received, but connection does not exist.",
				remoteUserId));
			return false;
		}

		acceptAnswer(
			connection,
			remoteSessionDescription);

		return true;
	}

	/**
	 * Reconnects to a remote peer.
	 *
	 * @param client                   The WebSync client instance.
	 * @param peerClient               The peer to establish a new connection with.
	 * @param connection               The existing connection with the peer, must be in Failed state.
	 */
	public static void reconnectRemoteClient(
		Client client,
		PeerClient peerClient,
		Connection connection)
	{
		// A null connection is a no-op. A connection that is not Failed throws. A Failed
		// connection is retried only if it still carries the Retriable tag, which the deliberate
		// close paths in this class remove. The retry caches a new connection through
		// getAndCacheConnection and sends it a fresh offer addressed to the peer's instance id.
		if (connection != null)
		{
			// Only failed connections can be reconnected.
			if (!Global.equals(connection.getState(), fm.icelink.ConnectionState.Failed))
			{
				String errorMessage = StringExtensions.format(
					"Can only reconnect remote connections in Failed state, but reconnection on a " +
					"connection with ID {1} in the {0} state was attempted.",
					connection.getState().toString(),
					connection.getId());
				Log.error(errorMessage);
				throw new RuntimeException(new Exception(errorMessage));
			}

			// This lock is the static one that getAndCacheConnection also takes. Java monitors are
			// reentrant, so the nested acquisition does not block.
			synchronized (__lock)
			{
				// Ensure the connection is retriable.
				Object tag = connection.getDynamicValue(Retriable);
				if (tag != null)
				{
					// Attempt to get the connection.
					Connection peerConnection = getAndCacheConnection(peerClient);
					if (peerConnection != null)
					{
						// Send a re-offer.
						if (peerClient.getState() != null)
						{
							createAndSendOffer(
								peerConnection,
								client,
								peerClient.getState().getConnections().getJoinArgs().getConferenceChannel(),
								peerClient.getInstanceId());
						}
						else
						{
							Log.error("Cannot reconnect remote client. Null state.");
						}
					}
					else
					{
						Log.debug(StringExtensions.format(
							"Will not reconnect connection{0}because associated websync client " +
							"encountered stream failure.",
							(peerConnection == null) ? "" : StringExtensions.concat(" ", peerConnection.getId(), " ")));
					}
				}
			}
		}
	}

	/**
	 * Renegotiates the session of the given connection in a conference.
	 *
	 * @param client                   The WebSync client instance.
	 * @param conferenceChannel        The conference channel.
	 * @param renegotiateConnection    The connection to renegotiate.
	 */
	public static Future<Object> renegotiate(
		Client client,
		String conferenceChannel,
		Connection renegotiateConnection)
	{
		// Create the definitive promise.
		final Promise<Object> promise = new Promise<Object>();

		// The channel only selects the stored State; the channel used for signalling comes from
		// that State's join arguments. The walk runs over exactly one connection.
		if (StringExtensions.isNullOrEmpty(conferenceChannel))
		{
			// Throw.
			throw new RuntimeException(new Exception("Conference channel cannot be null."));
		}

		// Re-offer.
		doRenegotiateConference(
			client,
			Global.tryCast(client.getDynamicValue(conferenceChannel), State.class),
			promise,
			new Connection[] { renegotiateConnection });

		return promise;
	}

	/**
	 * Handles one connection of the walk, then moves on. A connection that is Connected and Stable
	 * gets an offer at once. One that is Connected but mid-negotiation, or still Connecting, has a
	 * promise parked until processReadyForRenegotiation runs. A connection in any other state
	 * contributes no promise. Any exception rejects the aggregate promise and stops the walk.
	 */
	private static void renegotiateConnection(
		int index,
		final Client client,
		final String conferenceChannel,
		final Promise<Object> promise,
		final Connection[] connections,
		final ArrayList<Future<SessionDescription>> connectionsPromises)
	{
		try
		{
			Connection connection = connections[index];

			if (Global.equals(connection.getState(), fm.icelink.ConnectionState.Connected))
			{
				if (Global.equals(connection.getSignallingState(), fm.icelink.SignallingState.Stable))
				{
					// Clear any pending renegotiation flag.
					connection.setDynamicValue(
						"fm.icelink.pendingRenegotiationPromise",
						null);

					String remoteUserId = (String) connection.getDynamicValue("fm.icelink.remoteUserId");
					// A connection without the remoteUserId tag cannot be signalled, so a promise
					// that is already rejected goes into the list. That rejection fails the whole
					// aggregate.
					Promise<SessionDescription> connectionPromise = remoteUserId != null
						? createAndSendOffer(
							connection,
							client,
							conferenceChannel,
							remoteUserId) : new Promise<SessionDescription>();
					if (remoteUserId == null)
					{
						connectionPromise.reject(
							new Exception(
								"Remote User ID is not set for connection on renegotiation. Cannot signal."));
					}

					connectionsPromises.add(connectionPromise);
				}
				else
				{
					preparePendingRenegotiationPromise(
						connection,
						client,
						conferenceChannel,
						connectionsPromises,
						index);

					// The state is checked again after parking, in case the change happened in
					// between and the handler already ran. The promise is cleared and index is
					// decremented, so resolveNextConnection's increment retries this same
					// connection. The promise already added to the list is removed from it.
					if (Global.equals(connection.getSignallingState(), fm.icelink.SignallingState.Stable))
					{
						// We have a race condition. Clear off the promise and retry this connection.
						connectionsPromises.remove(connectionsPromises.size() - 1);
						connection.setDynamicValue(
							"fm.icelink.pendingRenegotiationPromise",
							null);
						index--;
					}
				}
			}
			else if (Global.equals(connection.getState(), fm.icelink.ConnectionState.Connecting))
			{
				// Set dynamic value for processing once we're in the "connected" state.
				preparePendingRenegotiationPromise(
					connection,
					client,
					conferenceChannel,
					connectionsPromises,
					index);

				// Same re-check for a connection that reached Connected while its promise was
				// being parked. Retrying the index sends the offer directly instead of relying on
				// a state event that has already fired.
				if (Global.equals(connection.getState(), fm.icelink.ConnectionState.Connected))
				{
					// We have a race condition. Clear off the promise and retry this connection.
					connectionsPromises.remove(connectionsPromises.size() - 1);
					connection.setDynamicValue(
						"fm.icelink.pendingRenegotiationPromise",
						null);
					index--;
				}
			}

			resolveNextConnection(
				index,
				client,
				conferenceChannel,
				promise,
				connections,
				connectionsPromises);
		}
		catch (Exception ex)
		{
			// Reject the promise.
			promise.reject(ex);
		}
	}

	/**
	 * Advances the index and either handles the next connection or, past the end, joins every
	 * collected per-connection promise. The aggregate promise resolves with null when all of them
	 * resolve and is rejected by the first failure reported through all.
	 */
	private static void resolveNextConnection(
		int index,
		final Client client,
		final String conferenceChannel,
		final Promise<Object> promise,
		final Connection[] connections,
		final ArrayList<Future<SessionDescription>> connectionsPromises)
	{
		index++;

		if (index >= ArrayExtensions.getLength(connections))
		{
			// If we're out of connections, resolve the aggregate promise.
			IAction1 resolve =
				new IAction1<fm.icelink.SessionDescription>()
				{
					public void invoke(fm.icelink.SessionDescription nullValue)
					{
						promise.resolve(null);
					}
				};

			IAction1 reject =
				new IAction1<Exception>()
				{
					public void invoke(Exception ex)
					{
						promise.reject(ex);
					}
				};

			// Perform the resolution.
			Future<fm.icelink.SessionDescription>[] promises =
				connectionsPromises.toArray(new Future[0]);
			PromiseBase.all(
				promises).then(
				resolve).fail(
				reject);
		}
		else
		{
			renegotiateConnection(
				index,
				client,
				conferenceChannel,
				promise,
				connections,
				connectionsPromises);
		}
	}

	/**
	 * Publishes a local candidate to the remote peer's instance channel under the candidate tag,
	 * which the receive handler in doJoinConference filters on. A publish failure is only logged;
	 * the candidate is not resent.
	 */
	private static void sendLocalCandidate(
		Client client,
		final String conferenceChannel,
		String remoteUserId,
		Candidate localCandidate)
	{
		try
		{
			PublishArgs publishArgs = new PublishArgs(
					getInstanceChannel(
						conferenceChannel,
						remoteUserId),
					localCandidate.toJson(),
					"fm.icelink.websync.candidate");
			publishArgs.setOnFailure(
				new SingleAction<PublishFailureArgs>()
				{
					public void invoke(PublishFailureArgs e)
					{
						Log.error(StringExtensions.format(
							"{0}: Could not publish local candidate.",
							conferenceChannel),
							e.getException());
					}
				});
			client.publish(
					publishArgs);
		}
		catch (Exception ex)
		{
			throw new RuntimeException(ex);
		}
	}

	/**
	 * Publishes a local offer or answer to the remote peer's instance channel under the
	 * offeranswer tag. The given promise resolves with the description when the publish succeeds
	 * and is rejected when it fails or throws. It is returned immediately so it can be chained.
	 */
	private static Future<fm.icelink.SessionDescription> sendLocalDescription(
		Client client,
		final String conferenceChannel,
		String remoteUserId,
		fm.icelink.SessionDescription localDescription,
		final Promise<fm.icelink.SessionDescription> promise)
	{
		try
		{
			// Build publish arguments.
			PublishArgs publishArgs = new PublishArgs(
				getInstanceChannel(
					conferenceChannel,
					remoteUserId),
				localDescription.toJson(),
				"fm.icelink.websync.offeranswer");
			publishArgs.setOnFailure(
				new SingleAction<PublishFailureArgs>()
				{
					public void invoke(PublishFailureArgs e)
					{
						Log.error(StringExtensions.format(
							"{0}: Could not publish local description.",
							conferenceChannel),
							e.getException());
						promise.reject(e.getException());
					}
				});

			// Anonymous classes can capture only final or effectively final locals, so the
			// description is held in a final variable for the success callback.
			final fm.icelink.SessionDescription localDescriptionCopy = localDescription;
			publishArgs.setOnSuccess(
				new SingleAction<PublishSuccessArgs>()
				{
					public void invoke(PublishSuccessArgs publishSuccessArgs)
					{
						promise.resolve(localDescriptionCopy);
					}
				});

			client.publish(
				publishArgs);
		}
		catch (Exception ex)
		{
			Log.error(StringExtensions.format(
				"{0}: Could not publish local description.",
				conferenceChannel),
				ex);
			promise.reject(ex);
		}

		return promise;
	}

	/**
	 * Runs the answering chain: set the remote offer, create an answer, set it as the local
	 * description, then publish it through sendLocalDescription. Nothing is returned to the
	 * caller, so a failure at any stage is visible only in the log.
	 */
	private static void setRemoteDescription(
		final Connection connection,
		final fm.icelink.SessionDescription sessionDescription,
		final Client client,
		final String conferenceChannel,
		final String remoteUserId)
	{
		connection.setRemoteDescription(
			sessionDescription).then(
			new IFunction1<fm.icelink.SessionDescription, Future<fm.icelink.SessionDescription>>()
			{
				public Future<fm.icelink.SessionDescription> invoke(fm.icelink.SessionDescription nullValue)
				{
					return connection.createAnswer();
				}
			},
			new IAction1<Exception>()
			{
				public void invoke(Exception exception)
				{
					Log.error("Could not set remote offer.");
				}
			}).then(
			new IFunction1<fm.icelink.SessionDescription, Future<fm.icelink.SessionDescription>>()
			{
				public Future<fm.icelink.SessionDescription> invoke(fm.icelink.SessionDescription localSessionDescription)
				{
					return connection.setLocalDescription(
						localSessionDescription);
				}
			},
			new IAction1<Exception>()
			{
				public void invoke(Exception exception)
				{
					Log.error("Could not create local answer.", exception);
				}
			}).then(
			new IFunction1<fm.icelink.SessionDescription, Future<fm.icelink.SessionDescription>>()
			{
				public Future<fm.icelink.SessionDescription> invoke(fm.icelink.SessionDescription localSessionDescription)
				{
					return sendLocalDescription(
						client,
						conferenceChannel,
						remoteUserId,
						localSessionDescription,
						new Promise<fm.icelink.SessionDescription>());
				}
			},
			new IAction1<Exception>()
			{
				public void invoke(Exception exception)
				{
					Log.error("Could not set local answer.", exception);
				}
			});
	}

}
