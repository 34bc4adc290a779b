package react;

import com.facebook.react.bridge.NativeDeltaClient;
import com.facebook.react.devsupport.interfaces.DevBundleDownloadListener;

import javax.annotation.Nullable;

/**
 * A finished download calls the no-argument onSuccess that subclasses supply; progress and failure
 * do nothing here.
 */
public abstract class ReloadHandlerFacade implements DevBundleDownloadListener {
	@Override
	public void onSuccess(@Nullable NativeDeltaClient nativeDeltaClient) {
		onSuccess();
	}

	@Override
	public void onProgress(@Nullable String status, @Nullable Integer done, @Nullable Integer total) {
	}

	@Override
	public void onFailure(Exception cause) {
	}

	protected abstract void onSuccess();
}
