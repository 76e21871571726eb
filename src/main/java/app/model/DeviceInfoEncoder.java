/*
 * Provides a shared INSTANCE of an e8.e_2 encoder for DeviceInfoList. Its static initializer runs
 * once and passes the names deviceInfos and errorInfo through a_2.m into ProtoTags.tagAndBuild.
 */
package app.model;

import java.io.IOException;

public final class DeviceInfoEncoder implements e8.e_2<DeviceInfoList> {
    public static final DeviceInfoEncoder INSTANCE = new DeviceInfoEncoder();

    static {
        ProtoTags.tagAndBuild(2, androidx.activity.result.a_2.m(1, e8.d_2.builder("deviceInfos"), "errorInfo"));
    }

    @Override
    public final void encode(DeviceInfoList object, e8.f_2 context) throws IOException {
        throw null;
    }
}
