// Stand-in for the RongCloud IM SDK 2.x (io.rong.imlib.RongIMClient): the callback and error types of the chat API.
package io.rong.imlib;

public class RongIMClient {

	public enum ErrorCode {
		/** 未连接聊天服务 */
		RC_NET_UNAVAILABLE
	}

	/** 结果回调，在主线程调用 */
	public static abstract class ResultCallback<T> {

		public abstract void onSuccess(T t);

		public abstract void onError(ErrorCode errorCode);
	}

	/** 连接回调：onSuccess 的参数是连上的用户 id */
	public static abstract class ConnectCallback extends ResultCallback<String> {

		public abstract void onTokenIncorrect();
	}

	/** 连接状态监听 */
	public interface ConnectionStatusListener {

		enum ConnectionStatus {
			/** 账号在其他设备登录 */
			KICKED_OFFLINE_BY_OTHER_CLIENT
		}

		void onChanged(ConnectionStatus status);
	}
}
