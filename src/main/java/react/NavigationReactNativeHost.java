package react;

import android.app.Application;

import com.facebook.react.ReactNativeHost;
import com.facebook.react.ReactPackage;

import java.util.List;

import javax.annotation.Nullable;

/**
 * The host for react-native-navigation. The debug flag and the additional packages are answered
 * by the subclass itself (getUseDeveloperSupport, getPackages), so they are not kept here.
 */
public abstract class NavigationReactNativeHost extends ReactNativeHost {

	public NavigationReactNativeHost(Application application, boolean isDebug, @Nullable List<ReactPackage> additionalReactPackages) {
		super(application);
	}
}
