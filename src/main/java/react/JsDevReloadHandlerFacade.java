/*
 * Satisfies both bundle listener interfaces at once; progress, failure and plain success do
 * nothing.
 */
package react;

import com.facebook.react.bridge.NativeDeltaClient;
import com.facebook.react.devsupport.interfaces.DevBundleDownloadListener;
import com.reactnativenavigation.react.NavigationDevBundleDownloadListener;

import javax.annotation.Nullable;

public class JsDevReloadHandlerFacade implements DevBundleDownloadListener, NavigationDevBundleDownloadListener {
	@Override
	public void onSuccess(@Nullable NativeDeltaClient nativeDeltaClient) {
		// Forwards to onSuccess() without the delta client, so overriding that one method covers
		// success from either interface.
		onSuccess();
	}

	@Override
	public void onSuccess() {

	}

	@Override
	public void onProgress(@Nullable String status, @Nullable Integer done, @Nullable Integer total) {

	}

	@Override
	public void onFailure(Exception e) {

	}
}
