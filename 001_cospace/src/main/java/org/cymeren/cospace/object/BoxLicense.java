/*
 * Gson-mapped holder for a license record: a key string plus a begin time and an expire time, each
 * read from the JSON name given in its annotation.
 */
package org.cymeren.cospace.object;

import com.google.gson.annotations.SerializedName;

public class BoxLicense {
	
	@SerializedName("key"         ) private String key;
	@SerializedName("begin_time"  ) private long   beginTime;
	/**
	 * Stays 0 when the JSON omits it, because a primitive field keeps its default.
	 */
	@SerializedName("expire_time" ) private long   expireTime;

	public String getKey() {
		return key;
	}

	public void setKey(String key) {
		this.key = key;
	}

	public long getBeginTime() {
		return beginTime;
	}

	public void setBeginTime(long beginTime) {
		this.beginTime = beginTime;
	}

	public long getExpireTime() {
		return expireTime;
	}

	public void setExpireTime(long expireTime) {
		this.expireTime = expireTime;
	}
	
}
