/*
 * Maps each connectivity broadcast to one NetState and passes it to every handler in the static
 * ehList, which screens add themselves to and remove themselves from. No active network, or one
 * that is not connected, counts as NET_NO; types other than Wi-Fi and mobile give NET_UNKNOWN.
 */
package com.evmenia.myschool.coursetable.utils;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import java.util.ArrayList;
import java.util.List;

/**
 * Hears the connectivity broadcast and tells every registered screen (ehList) the new state.
 */
public class NetReceiver extends BroadcastReceiver {

	public enum NetState {
		NET_NO, NET_WIFI, NET_MOBILE, NET_UNKNOWN
	}

	public interface NetEventHandle {
		void netState(NetState netCode);
	}

	public static List<NetEventHandle> ehList = new ArrayList<NetEventHandle>();

	@Override
	public void onReceive(Context context, Intent intent) {
		// Other actions this receiver may get are ignored.
		if (!ConnectivityManager.CONNECTIVITY_ACTION.equals(intent.getAction())) {
			return;
		}
		ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo info = cm.getActiveNetworkInfo();
		NetState state;
		if (info == null || !info.isConnected()) {
			state = NetState.NET_NO;
		} else if (info.getType() == ConnectivityManager.TYPE_WIFI) {
			state = NetState.NET_WIFI;
		} else if (info.getType() == ConnectivityManager.TYPE_MOBILE) {
			state = NetState.NET_MOBILE;
		} else {
			state = NetState.NET_UNKNOWN;
		}
		// Loops over a copy, so a handler may add itself to or remove itself from ehList during
		// the call without breaking the loop.
		for (NetEventHandle handle : new ArrayList<NetEventHandle>(ehList)) {
			handle.netState(state);
		}
	}
}
