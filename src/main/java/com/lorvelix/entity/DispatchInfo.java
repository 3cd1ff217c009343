/*
 * Gson model of a dispatch reply: the JSON array under msgrouter becomes a list of ip and port
 * entries, each printable through toString.
 */
package com.lorvelix.entity;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;

public class DispatchInfo implements Serializable {
	/**
	 * A fixed serialVersionUID keeps Java-serialized copies readable while the fields stay
	 * compatible.
	 */
	private static final long serialVersionUID = -5277531613154864760L;
	@SerializedName("msgrouter")
	public List<DispatchEntity> msgRouters;

	@Override
	public String toString() {
		return "DispatchInfo [msgRouters=" + msgRouters + "]";
	}

	public static class DispatchEntity implements Serializable {
		private static final long serialVersionUID = 5064433203831852513L;
		@SerializedName("ip")
		public String ip;
		@SerializedName("port")
		public int port;

		@Override
		public String toString() {
			return "DispatchEntity [ip=" + ip + ", port=" + port + "]";
		}
	}
}
