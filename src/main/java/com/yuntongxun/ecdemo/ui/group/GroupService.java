package com.yuntongxun.ecdemo.ui.group;

import com.yuntongxun.ecsdk.ECDevice;
import com.yuntongxun.ecsdk.ECError;
import com.yuntongxun.ecsdk.ECGroupManager;
import com.yuntongxun.ecsdk.im.ECGroup;

import java.util.HashSet;
import java.util.List;
import java.util.Set;

/**
 * Keeps the list of IM groups that the user belongs to in step with the IM service.
 */
public class GroupService {

	public interface Callback {
		void onSyncGroup();

		void onSyncGroupInfo(String groupId);

		void onGroupDel(String groupId);

		void onUpdateGroupAnonymitySuccess(String groupId, boolean isSetAnonymity);

		void onError(ECError error);
	}

	/** The ids of the user's groups as of the last sync. */
	private static final Set<String> sGroupIds = new HashSet<String>();

	/**
	 * Fetches the user's groups: each one is reported by onSyncGroupInfo, each one gone since the
	 * last sync by onGroupDel, then onSyncGroup; a failed fetch goes to onError.
	 */
	public static void syncGroup(final Callback callback) {
		ECDevice.getECGroupManager().queryOwnGroups(new ECGroupManager.OnQueryOwnGroupsListener() {
			@Override
			public void onQueryGroupComplete(ECError error, List<ECGroup> groups) {
				if (error.errorCode != 200) {
					callback.onError(error);
					return;
				}
				Set<String> gone = new HashSet<String>(sGroupIds);
				sGroupIds.clear();
				for (ECGroup group : groups) {
					sGroupIds.add(group.getGroupId());
					gone.remove(group.getGroupId());
				}
				for (ECGroup group : groups) {
					callback.onSyncGroupInfo(group.getGroupId());
				}
				for (String groupId : gone) {
					callback.onGroupDel(groupId);
				}
				callback.onSyncGroup();
			}
		});
	}
}
