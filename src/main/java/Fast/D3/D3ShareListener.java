/*
 * Callback for the outcome of a share: completion, an error with a message, or a cancellation,
 * each tagged with its platform.
 */
package Fast.D3;

/**
 * 分享结果回调
 */
public interface D3ShareListener {
	void onComplete(D3Platform platform);

	void onError(D3Platform platform, String error);

	void onCancel(D3Platform platform);
}
