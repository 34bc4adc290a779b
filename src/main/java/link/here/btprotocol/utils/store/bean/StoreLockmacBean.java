/*
 * Pairs a lock identifier string with a pid and gives the pair value equality, so instances can
 * serve as keys or set entries.
 */
package link.here.btprotocol.utils.store.bean;

import android.support.annotation.Nullable;
import android.text.TextUtils;

import java.util.Objects;

public class StoreLockmacBean {


    private String lockmac;

    private String pid;

    @Override
    public boolean equals(@Nullable Object obj) {
        if (!(obj instanceof StoreLockmacBean)) {
            return false;
        }
        // TextUtils.equals counts two nulls as equal, so two beans with the same unset field still
        // match.
        return TextUtils.equals(this.lockmac, ((StoreLockmacBean) obj).lockmac) &&
                TextUtils.equals(this.pid, ((StoreLockmacBean) obj).pid);
    }

    @Override
    public int hashCode() {
        // Hashes the same two fields that equals compares, so equal beans land in the same hash
        // bucket.
        return Objects.hash(lockmac, pid);
    }

    public StoreLockmacBean() {
    }

    public StoreLockmacBean(String lockmac, String pid) {
        this.lockmac = lockmac;
        this.pid = pid;
    }

    public String getLockmac() {
        return lockmac;
    }

    public void setLockmac(String lockmac) {
        this.lockmac = lockmac;
    }

    public String getPid() {
        return pid;
    }

    public void setPid(String pid) {
        this.pid = pid;
    }
}
