/*
 * Describes a list response whose "pkgchannellist" element holds package channel entries.
 * createDescriptor builds the element class under that tag and registers the list accessor for it.
 */
package cn.cmgame.billing.list;

import cn.cmgame.billing.model.PkgInfo;
import cn.cmgame.sdk.element.ElementClass;
import cn.cmgame.sdk.page.ListResponse;

import java.util.List;

public class PkgChannelListInfo extends ListResponse {
    /**
     * Package-private; holds whatever list was assigned, or null until then.
     */
    List pkgChannelList;

    private void setPkgChannelList(List pkgChannelList2) {
        this.pkgChannelList = pkgChannelList2;
    }

    // Each "pkgchannellist" entry is read as a PkgInfo.
    public static ElementClass createDescriptor() {
        ElementClass descriptor = new PkgChannelListClass(PkgChannelListInfo.class, "pkgchannellist");
        descriptor.getAccessors().put("pkgchannellist", new PkgChannelListAccessor(PkgInfo.class));
        return descriptor;
    }

    /**
     * Returns the stored list itself, so callers see later changes to it.
     */
    public final List getPkgChannelList() {
        return this.pkgChannelList;
    }
}
