package standin;

import android.net.Network;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowNetwork;

import java.net.InetAddress;
import java.net.UnknownHostException;

/**
 * Stand-in for Android's name lookup on one network (libcore's InetAddress.getAllByNameOnNet,
 * which the JVM under Robolectric lacks): a Network resolves names with the host's resolver.
 */
@Implements(Network.class)
public class ShadowNetworkDns extends ShadowNetwork {

    @Implementation
    protected InetAddress[] getAllByName(String host) throws UnknownHostException {
        return InetAddress.getAllByName(host);
    }
}
