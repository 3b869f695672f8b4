// Stand-in for Umeng's UmengUpdateListener: the update service is not rebuilt here; plain stand-in type.
package com.umeng.update;

public interface UmengUpdateListener {
	void onUpdateReturned(int updateStatus, UpdateResponse updateInfo);
}
