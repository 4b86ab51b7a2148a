/*
 * Exposes a TTCustomController as a ValueSet in which each of twelve keys, 262101 to 262112, maps
 * to a getter instead of a stored value. Every getter calls back into the captured controller when
 * its get() runs, so permission flags and device identifiers give the controller's answer at that
 * moment rather than at conversion time. The location entry goes one level deeper and passes the
 * controller's TTLocation through LocationProviderConverter on each read. A null controller yields
 * null and registers nothing.
 */
package com.bytedance.sdk.openadsdk.bridge.config;

import com.bykv.gk.gk.gk.gk.e;
import com.bykv.vk.openvk.api.proto.ValueSet;
import com.bytedance.sdk.openadsdk.TTCustomController;

public class CustomControllerConverter {
    /**
     * The null test happens once, just below; the getters are only created when it passes, so none
     * of them repeats it.
     */
    public static final ValueSet toValueSet(final TTCustomController controller) {
        e builder = e.gk();
        ValueSet result;
        if (controller == null) {
            result = null;
        } else {
            builder.gk(262101, new ValueSet.ValueGetter() {
                @Override
                public Object get() {
                    return this.canUseLocation();
                }

                public Boolean canUseLocation() {
                    return controller.isCanUseLocation();
                }
            });
            // Each read converts afresh: location() builds a new ValueSet from getTTLocation()
            // every time get() runs, and yields null when the controller returns no location,
            // since LocationProviderConverter maps null to null.
            builder.gk(262102, new ValueSet.ValueGetter() {
                @Override
                public Object get() {
                    return this.location();
                }

                public ValueSet location() {
                    return LocationProviderConverter.toValueSet(controller.getTTLocation());
                }
            });
            builder.gk(262103, new ValueSet.ValueGetter() {
                @Override
                public Object get() {
                    return this.alistEnabled();
                }

                public Boolean alistEnabled() {
                    return controller.alist();
                }
            });
            builder.gk(262104, new ValueSet.ValueGetter() {
                @Override
                public Object get() {
                    return this.canUsePhoneState();
                }

                public Boolean canUsePhoneState() {
                    return controller.isCanUsePhoneState();
                }
            });
            // Identifier getters such as this one return the controller's String as is, so a null
            // passes through unchanged.
            builder.gk(262105, new ValueSet.ValueGetter() {
                @Override
                public Object get() {
                    return this.devImei();
                }

                public String devImei() {
                    return controller.getDevImei();
                }
            });
            builder.gk(262106, new ValueSet.ValueGetter() {
                @Override
                public Object get() {
                    return this.canUseWifiState();
                }

                public Boolean canUseWifiState() {
                    return controller.isCanUseWifiState();
                }
            });
            builder.gk(262107, new ValueSet.ValueGetter() {
                @Override
                public Object get() {
                    return this.macAddress();
                }

                public String macAddress() {
                    return controller.getMacAddress();
                }
            });
            builder.gk(262108, new ValueSet.ValueGetter() {
                @Override
                public Object get() {
                    return this.canUseWriteExternal();
                }

                public Boolean canUseWriteExternal() {
                    return controller.isCanUseWriteExternal();
                }
            });
            builder.gk(262109, new ValueSet.ValueGetter() {
                @Override
                public Object get() {
                    return this.devOaid();
                }

                public String devOaid() {
                    return controller.getDevOaid();
                }
            });
            builder.gk(262110, new ValueSet.ValueGetter() {
                @Override
                public Object get() {
                    return this.canUseAndroidId();
                }

                public Boolean canUseAndroidId() {
                    return controller.isCanUseAndroidId();
                }
            });
            // Registered as 262112, ahead of 262111 below; each key is an explicit integer, so the
            // position in this sequence does not decide the key.
            builder.gk(262112, new ValueSet.ValueGetter() {
                @Override
                public Object get() {
                    return this.androidId();
                }

                public String androidId() {
                    return controller.getAndroidId();
                }
            });
            builder.gk(262111, new ValueSet.ValueGetter() {
                @Override
                public Object get() {
                    return this.canUsePermissionRecordAudio();
                }

                public Boolean canUsePermissionRecordAudio() {
                    return controller.isCanUsePermissionRecordAudio();
                }
            });
            // Reached only with a non-null controller; the value of e() is what the caller
            // receives.
            result = builder.e();
        }

        return result;
    }
}
