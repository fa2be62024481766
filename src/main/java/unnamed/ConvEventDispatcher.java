/*
 * Relays conversation, group and group-member events from the AIM SDK to the application's
 * listener sets, keeping a ConvCache in step for conversation events. Conversation callbacks live
 * in two anonymous AIM listeners created per instance; they update the cache first and then notify
 * this instance's convListeners. Group and member events go through two static relay objects, so
 * every instance shares the same relays and the same static callback sets. The AIM listeners must
 * be attached with addConvListeners or the add*Listener methods before any event arrives, and
 * detached with the matching remove calls.
 */
package unnamed;

import android.text.TextUtils;

import com.alibaba.android.ark.AIMConvChangeListener;
import com.alibaba.android.ark.AIMConvListListener;
import com.alibaba.android.ark.AIMConvService;
import com.alibaba.android.ark.AIMConvTypingCommand;
import com.alibaba.android.ark.AIMConvTypingMessageContent;
import com.alibaba.android.ark.AIMConversation;
import com.alibaba.android.ark.AIMGroupChangeListener;
import com.alibaba.android.ark.AIMGroupMember;
import com.alibaba.android.ark.AIMGroupMemberChangeListener;
import com.alibaba.android.ark.AIMGroupRoleChangedNotify;
import com.alibaba.android.ark.AIMGroupService;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.concurrent.CopyOnWriteArraySet;

public final class ConvEventDispatcher {
	/**
	 * Assigned as the last step of the constructor; the anonymous listeners read it through the
	 * outer instance each time an event fires, not when they are created.
	 */
	private ConvCache convCache;

	/** 会话监听器列表 */
	public CopyOnWriteArraySet<ConvListListener> convListeners;

	/** 群会话监听器列表 */
	public static CopyOnWriteArraySet<GroupChangeCallback> groupListeners;

	/** 群成员变更监听器列表 */
	public static CopyOnWriteArraySet<GroupMemberChangeCallback> memberListeners;

	/** AIMGroupChangeListener监听器 */
	private static GroupEventRelay groupChangeRelay;

	/** AIMGroupMemberChangeListener监听器 */
	private static GroupMemberEventRelay memberChangeRelay;

	/** Conv Service是否已注册 */
	private boolean convServiceRegistered;

	/** AIMConvListListener监听器 */
	private AIMConvListListener convListListener;

	/** AIMConvChangeListener监听器 */
	private AIMConvChangeListener convChangeListener;

	static {
		// The static sets and relays are created before any instance exists, so the relays can be
		// registered from any instance.
		ConvEventDispatcher.groupListeners = new CopyOnWriteArraySet();
		ConvEventDispatcher.memberListeners = new CopyOnWriteArraySet();
		ConvEventDispatcher.groupChangeRelay = new GroupEventRelay();
		ConvEventDispatcher.memberChangeRelay = new GroupMemberEventRelay();
	}

	/**
	 * Conv Service监听器分发构造函数
	 * 
	 * @param cache Conv Service缓存
	 */
	public ConvEventDispatcher(ConvCache cache) {
		this.convListeners = new CopyOnWriteArraySet();
		// Handles whole-list events: added, removed and full refresh. Each event changes the cache
		// before any listener is called, so listeners that read the cache see the new state.
		this.convListListener = new AIMConvListListener() {
			// Converts the SDK objects, merges them into the cache and reports the converted list
			// to every non-null listener.
			public final void OnAddedConversations(ArrayList<AIMConversation> newConvs) {
				ConvIdSet updateIds = new ConvIdSet();
				ArrayList<ImConversation> convList = ConvConverter.toConversations(newConvs, updateIds);
				// The value returned by mergeConversations is ignored here; listeners receive
				// convList as converted, unlike dispatchAddedConversations, which passes on the
				// merge result.
				ConvEventDispatcher.this.convCache.mergeConversations(convList);
				Iterator<ConvListListener> iterator = ConvEventDispatcher.this.convListeners.iterator();
				while (iterator.hasNext()) {
					ConvListListener listener = iterator.next();
					if (listener != null) {
						listener.onAdded(convList);
					}
				}
			}

			// Removes each id from both the map and the ordered list of the cache and reports the
			// removed objects in one batch.
			public final void OnRemovedConversations(ArrayList<String> removeIds) {
				ConvIdSet updateIds = new ConvIdSet();
				ConvCache cache = ConvEventDispatcher.this.convCache;
				List<ImConversation> removeList = new ArrayList<ImConversation>();
				if (removeIds != null) {
					for (String convId : removeIds) {
						// Null or empty ids and ids not in the map are skipped. Example: ids ["a",
						// "", "a", "z"] with only "a" cached removes "a" once; the second "a" is
						// gone from the map by then and "z" was never there, so removeList holds
						// one entry.
						if (!TextUtils.isEmpty(convId) && cache.conversationMap.containsKey(convId)) {
							ImConversation removed = cache.conversationMap.remove(convId);
							if (removed != null) {
								// The cache keeps the same objects in conversationMap and
								// conversations, so the object taken from the map is also removed
								// from the list to keep the two in step.
								cache.conversations.remove(removed);
								removeList.add(removed);
								updateIds.append(removed.conversationId);
							}
						}
					}
				}
				// No callback fires when nothing was removed, so listeners never receive an empty
				// removal list.
				if (!removeList.isEmpty()) {
					Iterator<ConvListListener> iterator = ConvEventDispatcher.this.convListeners.iterator();
					while (iterator.hasNext()) {
						ConvListListener convListListener = iterator.next();
						if (convListListener != null) {
							convListListener.onRemoved(removeList);
						}
					}
				}
			}

			// A refresh replaces the whole cache. A null or empty input still clears the cache and
			// sends an empty list to onRefreshed.
			public final void OnRefreshedConversations(ArrayList<AIMConversation> newConvs) {
				ArrayList<ImConversation> convList = new ArrayList<ImConversation>();
				if (newConvs != null && !newConvs.isEmpty()) {
					Iterator<AIMConversation> iterator = newConvs.iterator();
					while (iterator.hasNext()) {
						AIMConversation conversation = iterator.next();
						// Built with the ImConversation constructor rather than ConvConverter, so
						// no id set is collected on this path.
						ImConversation imConversation = new ImConversation(conversation);
						convList.add(imConversation);
					}
				}
				// Clearing first means conversations absent from the refresh do not survive the
				// merge.
				ConvEventDispatcher.this.convCache.clear();
				ConvEventDispatcher.this.convCache.mergeConversations(convList);
				Iterator<ConvListListener> iterator2 = ConvEventDispatcher.this.convListeners.iterator();
				while (iterator2.hasNext()) {
					ConvListListener convListListener = iterator2.next();
					if (convListListener != null) {
						convListListener.onRefreshed(convList);
					}
				}
			}
		};
		// Handles per-field change events. The handlers that forward share one pattern: apply the
		// change to the cache, notify listeners of changed conversations, then report any
		// conversations the cache did not already hold as added.
		this.convChangeListener = new AIMConvChangeListener() {
			public final void OnConvStatusChanged(ArrayList<AIMConversation> convs) {
			}

			// Last-message changes follow the shared pattern with TYPE_LAST_MESSAGE_CHANGED.
			public final void OnConvLastMessageChanged(ArrayList<AIMConversation> updatedConvs) {
				ArrayList<AIMConversation> addedConvs = new ArrayList<AIMConversation>();
				ConvIdSet updateIds = new ConvIdSet();
				// addedConvs starts empty; whatever applyConversationEvents places in it is later
				// converted, merged and sent to onAdded. The returned list is what listeners
				// receive as changed.
				List<ImConversation> convList = ConvEventDispatcher.this.convCache.applyConversationEvents(updatedConvs, addedConvs, ConvChangeType.TYPE_LAST_MESSAGE_CHANGED, updateIds);
				// With no changed conversations, only the added ones, if any, are dispatched, and
				// no change callback fires.
				if (convList == null || convList.isEmpty()) {
					if (!addedConvs.isEmpty()) {
						ConvEventDispatcher.this.dispatchAddedConversations(addedConvs);
					}
					return;
				} else {
					Iterator<ConvListListener> iterator = ConvEventDispatcher.this.convListeners.iterator();
					while (iterator.hasNext()) {
						ConvListListener convListListener = iterator.next();
						if (convListListener != null) {
							// The switch value is the constant for this handler, so only the
							// onLastMessageChanged branch is taken; the other branches are not
							// reached from here.
							switch (ConvChangeType.TYPE_LAST_MESSAGE_CHANGED) {
								case TYPE_LAST_MESSAGE_CHANGED: {
									convListListener.onLastMessageChanged(convList);
									break;
								}
								case TYPE_BIZ_TYPE_CHANGED: {
									convListListener.onBizTypeChanged(convList);
									break;
								}
								case TYPE_UNREAD_COUNT_CHANGED: {
									convListListener.onUnreadCountChanged(convList);
									break;
								}
								case TYPE_EXTENSION_CHANGED: {
									convListListener.onExtensionChanged(convList);
									break;
								}
								case TYPE_DRAFT_CHANGED: {
									convListListener.onDraftChanged(convList);
									break;
								}
							}
						}
					}
					// Added conversations are reported after the change callbacks, so a listener
					// sees the changes for cached conversations before the onAdded for new ones in
					// the same event.
					if (!addedConvs.isEmpty()) {
						ConvEventDispatcher.this.dispatchAddedConversations(addedConvs);
						return;
					}
				}
			}

			// Same pattern as the last-message handler, with TYPE_BIZ_TYPE_CHANGED passed to the
			// cache and onBizTypeChanged as the callback.
			public final void OnConvBizTypeChanged(ArrayList<AIMConversation> updatedConvs) {
				ArrayList<AIMConversation> addedConvs = new ArrayList<AIMConversation>();
				ConvIdSet updateIds = new ConvIdSet();
				List<ImConversation> convList = ConvEventDispatcher.this.convCache.applyConversationEvents(updatedConvs, addedConvs, ConvChangeType.TYPE_BIZ_TYPE_CHANGED, updateIds);
				if (convList == null || convList.isEmpty()) {
					if (!addedConvs.isEmpty()) {
						ConvEventDispatcher.this.dispatchAddedConversations(addedConvs);
					}
					return;
				} else {
					Iterator<ConvListListener> iterator = ConvEventDispatcher.this.convListeners.iterator();
					while (iterator.hasNext()) {
						ConvListListener listener = iterator.next();
						if (listener != null) {
							// Switches on the constant TYPE_BIZ_TYPE_CHANGED, so only
							// onBizTypeChanged is called.
							switch (ConvChangeType.TYPE_BIZ_TYPE_CHANGED) {
								case TYPE_LAST_MESSAGE_CHANGED: {
									listener.onLastMessageChanged(convList);
									break;
								}
								case TYPE_BIZ_TYPE_CHANGED: {
									listener.onBizTypeChanged(convList);
									break;
								}
								case TYPE_UNREAD_COUNT_CHANGED: {
									listener.onUnreadCountChanged(convList);
									break;
								}
								case TYPE_EXTENSION_CHANGED: {
									listener.onExtensionChanged(convList);
									break;
								}
								case TYPE_DRAFT_CHANGED: {
									listener.onDraftChanged(convList);
									break;
								}
							}
						}
					}
					if (!addedConvs.isEmpty()) {
						ConvEventDispatcher.this.dispatchAddedConversations(addedConvs);
						return;
					}
				}
			}

			// Same pattern, with TYPE_UNREAD_COUNT_CHANGED and onUnreadCountChanged.
			public final void OnConvUnreadCountChanged(ArrayList<AIMConversation> updatedConvs) {
				ArrayList<AIMConversation> addedConvs = new ArrayList<AIMConversation>();
				ConvIdSet updateIds = new ConvIdSet();
				List<ImConversation> convList = ConvEventDispatcher.this.convCache.applyConversationEvents(updatedConvs, addedConvs, ConvChangeType.TYPE_UNREAD_COUNT_CHANGED, updateIds);
				if (convList == null || convList.isEmpty()) {
					if (!addedConvs.isEmpty()) {
						ConvEventDispatcher.this.dispatchAddedConversations(addedConvs);
					}
					return;
				} else {
					Iterator<ConvListListener> iterator = ConvEventDispatcher.this.convListeners.iterator();
					while (iterator.hasNext()) {
						ConvListListener listener = iterator.next();
						if (listener != null) {
							switch (ConvChangeType.TYPE_UNREAD_COUNT_CHANGED) {
								case TYPE_LAST_MESSAGE_CHANGED: {
									listener.onLastMessageChanged(convList);
									break;
								}
								case TYPE_BIZ_TYPE_CHANGED: {
									listener.onBizTypeChanged(convList);
									break;
								}
								case TYPE_UNREAD_COUNT_CHANGED: {
									listener.onUnreadCountChanged(convList);
									break;
								}
								case TYPE_EXTENSION_CHANGED: {
									listener.onExtensionChanged(convList);
									break;
								}
								case TYPE_DRAFT_CHANGED: {
									listener.onDraftChanged(convList);
									break;
								}
							}
						}
					}
					if (!addedConvs.isEmpty()) {
						ConvEventDispatcher.this.dispatchAddedConversations(addedConvs);
						return;
					}
				}
			}

			public final void OnConvLocalExtensionChanged(ArrayList<AIMConversation> convs) {
			}

			public final void OnConvUserExtensionChanged(ArrayList<AIMConversation> convs) {
			}

			public final void OnConvTypingEvent(String convId, AIMConvTypingCommand aimConvTypingCommand, AIMConvTypingMessageContent typingContent) {
			}

			// Same pattern, with TYPE_EXTENSION_CHANGED and onExtensionChanged.
			public final void OnConvExtensionChanged(ArrayList<AIMConversation> updatedConvs) {
				ArrayList<AIMConversation> addedConvs = new ArrayList<AIMConversation>();
				ConvIdSet updateIds = new ConvIdSet();
				List<ImConversation> convList = ConvEventDispatcher.this.convCache.applyConversationEvents(updatedConvs, addedConvs, ConvChangeType.TYPE_EXTENSION_CHANGED, updateIds);
				if (convList == null || convList.isEmpty()) {
					if (!addedConvs.isEmpty()) {
						ConvEventDispatcher.this.dispatchAddedConversations(addedConvs);
					}
					return;
				} else {
					Iterator<ConvListListener> iterator = ConvEventDispatcher.this.convListeners.iterator();
					while (iterator.hasNext()) {
						ConvListListener listener = iterator.next();
						if (listener != null) {
							switch (ConvChangeType.TYPE_EXTENSION_CHANGED) {
								case TYPE_LAST_MESSAGE_CHANGED: {
									listener.onLastMessageChanged(convList);
									break;
								}
								case TYPE_BIZ_TYPE_CHANGED: {
									listener.onBizTypeChanged(convList);
									break;
								}
								case TYPE_UNREAD_COUNT_CHANGED: {
									listener.onUnreadCountChanged(convList);
									break;
								}
								case TYPE_EXTENSION_CHANGED: {
									listener.onExtensionChanged(convList);
									break;
								}
								case TYPE_DRAFT_CHANGED: {
									listener.onDraftChanged(convList);
									break;
								}
							}
						}
					}
					if (!addedConvs.isEmpty()) {
						ConvEventDispatcher.this.dispatchAddedConversations(addedConvs);
						return;
					}
				}
			}

			// Same pattern, with TYPE_NOTIFICATION_CHANGED; this switch has an extra branch for
			// that type, so onNotificationChanged is the callback called.
			public final void OnConvNotificationChanged(ArrayList<AIMConversation> updatedConvs) {
				ArrayList<AIMConversation> addedConvs = new ArrayList<AIMConversation>();
				ConvIdSet updateIds = new ConvIdSet();
				List<ImConversation> convList = ConvEventDispatcher.this.convCache.applyConversationEvents(updatedConvs, addedConvs, ConvChangeType.TYPE_NOTIFICATION_CHANGED, updateIds);
				if (convList == null || convList.isEmpty()) {
					if (!addedConvs.isEmpty()) {
						ConvEventDispatcher.this.dispatchAddedConversations(addedConvs);
					}
					return;
				} else {
					Iterator<ConvListListener> iterator = ConvEventDispatcher.this.convListeners.iterator();
					while (iterator.hasNext()) {
						ConvListListener listener = iterator.next();
						if (listener != null) {
							switch (ConvChangeType.TYPE_NOTIFICATION_CHANGED) {
								case TYPE_LAST_MESSAGE_CHANGED: {
									listener.onLastMessageChanged(convList);
									break;
								}
								case TYPE_BIZ_TYPE_CHANGED: {
									listener.onBizTypeChanged(convList);
									break;
								}
								case TYPE_UNREAD_COUNT_CHANGED: {
									listener.onUnreadCountChanged(convList);
									break;
								}
								case TYPE_EXTENSION_CHANGED: {
									listener.onExtensionChanged(convList);
									break;
								}
								case TYPE_DRAFT_CHANGED: {
									listener.onDraftChanged(convList);
									break;
								}
								case TYPE_NOTIFICATION_CHANGED: {
									listener.onNotificationChanged(convList);
									break;
								}
							}
						}
					}
					if (!addedConvs.isEmpty()) {
						ConvEventDispatcher.this.dispatchAddedConversations(addedConvs);
						return;
					}
				}
			}

			// Same pattern, with TYPE_TOP_CHANGED; the switch carries a matching branch, so
			// onTopChanged is the callback called.
			public final void OnConvTopChanged(ArrayList<AIMConversation> updatedConvs) {
				ArrayList<AIMConversation> addedConvs = new ArrayList<AIMConversation>();
				ConvIdSet updateIds = new ConvIdSet();
				List<ImConversation> convList = ConvEventDispatcher.this.convCache.applyConversationEvents(updatedConvs, addedConvs, ConvChangeType.TYPE_TOP_CHANGED, updateIds);
				if (convList == null || convList.isEmpty()) {
					if (!addedConvs.isEmpty()) {
						ConvEventDispatcher.this.dispatchAddedConversations(addedConvs);
					}
					return;
				} else {
					Iterator<ConvListListener> iterator = ConvEventDispatcher.this.convListeners.iterator();
					while (iterator.hasNext()) {
						ConvListListener listener = iterator.next();
						if (listener != null) {
							switch (ConvChangeType.TYPE_TOP_CHANGED) {
								case TYPE_LAST_MESSAGE_CHANGED: {
									listener.onLastMessageChanged(convList);
									break;
								}
								case TYPE_BIZ_TYPE_CHANGED: {
									listener.onBizTypeChanged(convList);
									break;
								}
								case TYPE_UNREAD_COUNT_CHANGED: {
									listener.onUnreadCountChanged(convList);
									break;
								}
								case TYPE_EXTENSION_CHANGED: {
									listener.onExtensionChanged(convList);
									break;
								}
								case TYPE_DRAFT_CHANGED: {
									listener.onDraftChanged(convList);
									break;
								}
								case TYPE_TOP_CHANGED: {
									listener.onTopChanged(convList);
									break;
								}
							}
						}
					}
					if (!addedConvs.isEmpty()) {
						ConvEventDispatcher.this.dispatchAddedConversations(addedConvs);
						return;
					}
				}
			}

			// Same pattern, with TYPE_DRAFT_CHANGED and onDraftChanged.
			public final void OnConvDraftChanged(ArrayList<AIMConversation> updatedConvs) {
				ArrayList<AIMConversation> addedConvs = new ArrayList<AIMConversation>();
				ConvIdSet updateIds = new ConvIdSet();
				List<ImConversation> convList = ConvEventDispatcher.this.convCache.applyConversationEvents(updatedConvs, addedConvs, ConvChangeType.TYPE_DRAFT_CHANGED, updateIds);
				if (convList == null || convList.isEmpty()) {
					if (!addedConvs.isEmpty()) {
						ConvEventDispatcher.this.dispatchAddedConversations(addedConvs);
					}
					return;
				} else {
					Iterator<ConvListListener> iterator = ConvEventDispatcher.this.convListeners.iterator();
					while (iterator.hasNext()) {
						ConvListListener listener = iterator.next();
						if (listener != null) {
							switch (ConvChangeType.TYPE_DRAFT_CHANGED) {
								case TYPE_LAST_MESSAGE_CHANGED: {
									listener.onLastMessageChanged(convList);
									break;
								}
								case TYPE_BIZ_TYPE_CHANGED: {
									listener.onBizTypeChanged(convList);
									break;
								}
								case TYPE_UNREAD_COUNT_CHANGED: {
									listener.onUnreadCountChanged(convList);
									break;
								}
								case TYPE_EXTENSION_CHANGED: {
									listener.onExtensionChanged(convList);
									break;
								}
								case TYPE_DRAFT_CHANGED: {
									listener.onDraftChanged(convList);
									break;
								}
							}
						}
					}
					if (!addedConvs.isEmpty()) {
						ConvEventDispatcher.this.dispatchAddedConversations(addedConvs);
						return;
					}
				}
			}

			public final void OnConvUTagsChanged(ArrayList<AIMConversation> convs) {
			}

			public final void OnConvClearMessage(ArrayList<AIMConversation> convs) {
			}
		};
		this.convCache = cache;
	}

	/**
	 * 添加会话监听器
	 * 
	 * @param aimService {@link AIMConvService}
	 */
	public final synchronized void addConvListeners(AIMConvService aimService) {
		// A null service or an earlier registration makes this a no-op, so calling it twice does
		// not attach the listeners twice.
		if (aimService != null && !this.convServiceRegistered) {
			this.convServiceRegistered = true;
			// Both listeners are added together and removeConvListeners removes both, so they are
			// always attached or detached as a pair.
			aimService.AddConvListListener(this.convListListener);
			aimService.AddConvChangeListener(this.convChangeListener);
		}
	}

	/**
	 * 移除会话监听器
	 * 
	 * @param aimService {@link AIMConvService}
	 */
	public final synchronized void removeConvListeners(AIMConvService aimService) {
		// Only acts after a successful add; the flag is cleared first so a later addConvListeners
		// can attach again.
		if (aimService != null && this.convServiceRegistered) {
			this.convServiceRegistered = false;
			aimService.RemoveConvListListener(this.convListListener);
			aimService.RemoveConvChangeListener(this.convChangeListener);
		}
	}

	/**
	 * 注册AIMGroupChangeListener
	 * 
	 * @param aimGroupService 群监听service对象
	 */
	public final synchronized void addGroupChangeListener(AIMGroupService aimGroupService) {
		// A null service is logged at error level and nothing is registered.
		if (aimGroupService == null) {
			ImLogger.log("AIMConvEventDispatcher", "registerAIMGroupChangeListener() aIMGroupService is null", "e");
		} else {
			// Passes the shared static relay, so registration from any instance delivers events to
			// the same static groupListeners.
			aimGroupService.AddGroupChangeListener(groupChangeRelay);
		}
	}

	/**
	 * 取消注册AIMGroupChangeListener
	 * 
	 * @param aimGroupService 群监听service对象
	 */
	public final synchronized void removeGroupChangeListener(AIMGroupService aimGroupService) {
		// A null service is logged and nothing is removed.
		if (aimGroupService == null) {
			ImLogger.log("AIMConvEventDispatcher", "unregisterAIMGroupChangeListener() aimGroupService is null", "e");
		} else {
			// Removes the same static relay object that addGroupChangeListener registered.
			aimGroupService.RemoveGroupChangeListener(groupChangeRelay);
		}
	}

	/**
	 * 注册GroupMemberChangeListener
	 * 
	 * @param aimGroupService 群监听
	 */
	public final synchronized void addGroupMemberChangeListener(AIMGroupService aimGroupService) {
		// A null service is logged and the member relay is not registered.
		if (aimGroupService == null) {
			ImLogger.log("AIMConvEventDispatcher", "registerGroupMemberChangeListener() aIMGroupService is null", "e");
		} else {
			// Registers the static member relay, which forwards to the static memberListeners.
			aimGroupService.AddGroupMemberChangeListener(memberChangeRelay);
		}
	}

	/**
	 * 取消注册GroupMemberChangeListener
	 * 
	 * @param aimGroupService 群监听
	 */
	public final synchronized void removeGroupMemberChangeListener(AIMGroupService aimGroupService) {
		// A null service is logged and nothing is removed.
		if (aimGroupService == null) {
			ImLogger.log("AIMConvEventDispatcher", "unregisterGroupMemberChangeListener() aIMGroupService is null", "e");
		} else {
			// Removes the same static member relay object registered by
			// addGroupMemberChangeListener.
			aimGroupService.RemoveGroupMemberChangeListener(memberChangeRelay);
		}
	}

	/**
	 * 事件分发
	 * 
	 * @param addedConvs 添加会话列表
	 */
	private void dispatchAddedConversations(ArrayList<AIMConversation> addedConvs) {
		// Shared by every change handler for conversations that the cache did not already hold.
		// Converts them, merges them into the cache and passes the list returned by the merge, not
		// the converted input, to each non-null listener's onAdded.
		ConvIdSet updateIds = new ConvIdSet();
		List<ImConversation> imConversations = ConvConverter.toConversations(addedConvs, updateIds);
		// The cast holds because ConvConverter.toConversations returns an ArrayList, as its use in
		// OnAddedConversations shows.
		imConversations = this.convCache.mergeConversations((ArrayList<ImConversation>) imConversations);
		Iterator<ConvListListener> iterator = this.convListeners.iterator();
		while (iterator.hasNext()) {
			ConvListListener listener = iterator.next();
			if (listener != null) {
				listener.onAdded(imConversations);
			}
		}
	}

	/**
	 * 群成员中继转发类，用于事件转发
	 * 
	 * 
	 */
	static final class GroupMemberEventRelay extends AIMGroupMemberChangeListener {
		/**
		 * Only the static initializer creates an instance, so a single relay serves the whole
		 * process.
		 */
		private GroupMemberEventRelay() {
		}

		/**
		 * 群成员监听
		 */
		public final void OnAddedMembers(ArrayList<AIMGroupMember> aimGroupMembers) {
			// The members are converted once per event and the same list is passed to every
			// callback, so one callback that changes the list affects those called after it.
			List<ImGroupMember> converterMembers = ConvConverter.toGroupMembers(aimGroupMembers);
			Iterator<GroupMemberChangeCallback> iterator = ConvEventDispatcher.memberListeners.iterator();
			while (iterator.hasNext()) {
				GroupMemberChangeCallback listener = iterator.next();
				listener.OnAdded(converterMembers);
			}
		}

		/**
		 * 群成员监听
		 */
		public final void OnRemovedMembers(ArrayList<AIMGroupMember> aimGroupMembers) {
			// Removed members are converted once and the same list goes to every OnRemoved
			// callback.
			List<ImGroupMember> converterMembers = ConvConverter.toGroupMembers(aimGroupMembers);
			Iterator<GroupMemberChangeCallback> iterator = ConvEventDispatcher.memberListeners.iterator();
			while (iterator.hasNext()) {
				GroupMemberChangeCallback listener = iterator.next();
				listener.OnRemoved(converterMembers);
			}
		}

		/**
		 * 群成员监听
		 */
		public final void OnUpdatedMembers(ArrayList<AIMGroupMember> aimGroupMembers) {
			// Updated members are converted the same way and delivered through OnUpdated.
			List<ImGroupMember> converterMembers = ConvConverter.toGroupMembers(aimGroupMembers);
			Iterator<GroupMemberChangeCallback> iterator = ConvEventDispatcher.memberListeners.iterator();
			while (iterator.hasNext()) {
				GroupMemberChangeCallback listener = iterator.next();
				listener.OnUpdated(converterMembers);
			}
		}
	}

	/**
	 * 群变更中继转发类
	 * 
	 * 
	 */
	static final class GroupEventRelay extends AIMGroupChangeListener {
		/**
		 * Created once by the static initializer and shared by all instances.
		 */
		private GroupEventRelay() {
		}

		/**
		 * Dismissed groups arrive as id strings and are passed to callbacks unchanged, without
		 * conversion or any change to the cache.
		 */
		public final void OnGroupDismissed(ArrayList<String> convIds) {
			Iterator<GroupChangeCallback> iterator = ConvEventDispatcher.groupListeners.iterator();
			while (iterator.hasNext()) {
				GroupChangeCallback listener = iterator.next();
				listener.OnDismissed(convIds);
			}
		}

		public final void OnGroupMemberPermissionsChanged(ArrayList<AIMConversation> convs) {
		}

		public final void OnGroupMemberRoleChanged(AIMGroupRoleChangedNotify notify) {
		}

		public final void OnGroupOwnerChanged(ArrayList<AIMConversation> convs) {
			// Group events use ConvConverter.toConversationList and do not touch the ConvCache, so
			// cached conversations are not refreshed by these events.
			List<ImConversation> converterConvs = ConvConverter.toConversationList(convs);
			Iterator<GroupChangeCallback> iterator = ConvEventDispatcher.groupListeners.iterator();
			while (iterator.hasNext()) {
				GroupChangeCallback listener = iterator.next();
				listener.OnOwnerChanged(converterConvs);
			}
		}

		public final void OnGroupTitleChanged(ArrayList<AIMConversation> convs) {
			// Converted once per event; every callback receives the same list object.
			List<ImConversation> converterConvs = ConvConverter.toConversationList(convs);
			Iterator<GroupChangeCallback> iterator = ConvEventDispatcher.groupListeners.iterator();
			while (iterator.hasNext()) {
				GroupChangeCallback listener = iterator.next();
				listener.OnTitleChanged(converterConvs);
			}
		}

		public final void OnGroupIconChanged(ArrayList<AIMConversation> convs) {
			// Icon changes follow the same convert-then-forward path as title changes.
			List<ImConversation> converterConvs = ConvConverter.toConversationList(convs);
			Iterator<GroupChangeCallback> iterator = ConvEventDispatcher.groupListeners.iterator();
			while (iterator.hasNext()) {
				GroupChangeCallback listener = iterator.next();
				listener.OnIconChanged(converterConvs);
			}
		}

		public final void OnGroupAdminChanged(ArrayList<AIMConversation> convs) {
			// Admin changes are forwarded to OnGroupAdminChanged with the converted list.
			List<ImConversation> converterConvs = ConvConverter.toConversationList(convs);
			Iterator<GroupChangeCallback> iterator = ConvEventDispatcher.groupListeners.iterator();
			while (iterator.hasNext()) {
				GroupChangeCallback listener = iterator.next();
				listener.OnGroupAdminChanged(converterConvs);
			}
		}

		public final void OnGroupMemberCountChanged(ArrayList<AIMConversation> convs) {
			// Member-count changes are forwarded without updating the cache.
			List<ImConversation> converterConvs = ConvConverter.toConversationList(convs);
			Iterator<GroupChangeCallback> iterator = ConvEventDispatcher.groupListeners.iterator();
			while (iterator.hasNext()) {
				GroupChangeCallback listener = iterator.next();
				listener.OnMemberCountChanged(converterConvs);
			}
		}

		public final void OnGroupSilencedEndtimeChanged(ArrayList<AIMConversation> convs) {
			// Silence end-time changes are converted and forwarded to each callback in turn.
			List<ImConversation> converterConvs = ConvConverter.toConversationList(convs);
			Iterator<GroupChangeCallback> iterator = ConvEventDispatcher.groupListeners.iterator();
			while (iterator.hasNext()) {
				GroupChangeCallback listener = iterator.next();
				listener.OnGroupSilencedEndtimeChanged(converterConvs);
			}
		}

		public final void OnGroupSilencedStatusChanged(ArrayList<AIMConversation> convs) {
			// Silence status changes follow the same path.
			List<ImConversation> converterConvs = ConvConverter.toConversationList(convs);
			Iterator<GroupChangeCallback> iterator = ConvEventDispatcher.groupListeners.iterator();
			while (iterator.hasNext()) {
				GroupChangeCallback listener = iterator.next();
				listener.OnGroupSilencedStatusChanged(converterConvs);
			}
		}

		public final void OnGroupSilenceAllChanged(ArrayList<AIMConversation> convs) {
			// Silence-all changes follow the same path.
			List<ImConversation> converterConvs = ConvConverter.toConversationList(convs);
			Iterator<GroupChangeCallback> iterator = ConvEventDispatcher.groupListeners.iterator();
			while (iterator.hasNext()) {
				GroupChangeCallback listener = iterator.next();
				listener.OnGroupSilenceAllChanged(converterConvs);
			}
		}

		/**
		 * Like dismissals, kicks carry only ids, which reach callbacks as received.
		 */
		public final void OnGroupKicked(ArrayList<String> removedIds) {
			Iterator<GroupChangeCallback> iterator = ConvEventDispatcher.groupListeners.iterator();
			while (iterator.hasNext()) {
				GroupChangeCallback listener = iterator.next();
				listener.OnKicked(removedIds);
			}
		}
	}
}
