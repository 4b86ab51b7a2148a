/*
 * Holds the login, host-app, payment and cloud-account values for a session, assembled through the
 * nested Builder. Every Builder setter writes straight into one CGInfo instance. setData also
 * hex-decodes its input and parses the result as JSON into extra sub-objects. build marks the
 * instance valid before returning it, so a CGInfo made any other way, including the shared
 * default, stays invalid, which isValidInfo checks together with null.
 */
package com.tencent.ysdk.shell;

import android.text.TextUtils;

import com.tencent.ysdk.framework.common.ePlatform;

import org.json.JSONObject;

public class CGInfo
{
    /**
     * Created with new and never passed through Builder, so isValid is false for it.
     */
    private static final CGInfo DEFAULT = new CGInfo();
    private int loginMode = 6;
    private int hostUserType;
    private String cloudUserId = "";
    private String cloudUserToken = "";
    /**
     * hostAppid, hostUserId, hostUserToken and source start as null, unlike the string fields
     * initialised to "".
     */
    private String hostAppid;
    private String hostUserId;
    private String hostUserToken;
    private String source;
    private String offerId = "";
    private String payToken = "";
    private String data = "";
    private String cgExtra = "";
    private YybInfo yybInfo = YybInfo.EMPTY;
    private YybIdentityInfo yybIdentityInfo = YybIdentityInfo.EMPTY;
    private ePlatform platform = ePlatform.None;
    private String proxyCode = "";
    private String refreshToken = "";
    /**
     * Set to true only by Builder.build; instances made any other way stay false.
     */
    private boolean valid;
    private int loginChannel;

    public String getCloudUserId()
    {
        return this.cloudUserId;
    }

    public String getCloudUserToken()
    {
        return this.cloudUserToken;
    }

    public String getHostAppid()
    {
        return this.hostAppid;
    }

    public String getHostUserId()
    {
        return this.hostUserId;
    }

    public int getLoginMode()
    {
        return this.loginMode;
    }

    public String getOfferId()
    {
        return this.offerId;
    }

    public String getPayToken()
    {
        return this.payToken;
    }

    public ePlatform getPlatform()
    {
        return this.platform;
    }

    public String getProxyCode()
    {
        return this.proxyCode;
    }

    public String getRefreshToken()
    {
        return this.refreshToken;
    }

    public String getSource()
    {
        return this.source;
    }

    public YybIdentityInfo getYybIdentityInfo()
    {
        return this.yybIdentityInfo;
    }

    /**
     * Falls back to YybInfo.EMPTY, so callers get a non-null object even if yybInfo holds null.
     */
    public YybInfo getYybInfo()
    {
        return this.yybInfo == null ? YybInfo.EMPTY : this.yybInfo;
    }

    public boolean isValid()
    {
        return this.valid;
    }

    @Override
    public String toString()
    {
        return "CGInfo{source='" + this.source + '\'' + ", hostAppid='" + this.hostAppid + '\'' + ", hostUserId='" + this.hostUserId + '\'' + ", hostUserToken='" + this.hostUserToken + '\'' + ", loginMode=" + this.loginMode + ", offerId='" + this.offerId + '\'' + ", payToken='" + this.payToken + '\'' + ", hostUserType=" + this.hostUserType + ", cloudUserId='" + this.cloudUserId + '\'' + ", cloudUserToken='" + this.cloudUserToken + '\'' + ", data='" + this.data + '\'' + ", cgExtra='" + this.cgExtra + '\'' + ", yybInfo=" + this.yybInfo + ", yybIdentityInfo=" + this.yybIdentityInfo + ", loginChannel=" + this.loginChannel + ", isValid=" + this.valid + ", platform=" + this.platform + ", proxyCode='" + this.proxyCode + '\'' + ", refreshToken='" + this.refreshToken + '\'' + '}';
    }

    public static CGInfo getDefault()
    {
        return DEFAULT;
    }

    /**
     * A null info or one never built through Builder both count as invalid.
     */
    public static boolean isValidInfo(CGInfo info)
    {
        return (info != null) && (info.isValid());
    }

    public static class Builder
    {
        /**
         * Every setter fills this one instance, and build returns it directly rather than a copy,
         * so setters called after build change the CGInfo already returned.
         */
        private CGInfo info = new CGInfo();

        private String parseOthersExtra(JSONObject json)
        {
            // optString yields "" for a missing key, so a missing value and an empty one both
            // become "none".
            String others = json.optString("others_extra");
            if (TextUtils.isEmpty(others)) {
                others = "none";
            }
            return others;
        }

        // Login channel 0 is QQ, 1 is WeChat.
        private ePlatform toPlatform(int channel)
        {
            ePlatform platform;
            switch (channel)
            {
                case 0:
                    platform = ePlatform.QQ;
                    break;
                case 1:
                    platform = ePlatform.WX;
                    break;
                default:
                    platform = ePlatform.None;
            }
            return platform;
        }

        /**
         * A parse failure is logged and replaced by an empty object, so the later field parsing
         * sees no keys instead of an exception.
         */
        private JSONObject parseJson(String value)
        {
            JSONObject json;
            if (TextUtils.isEmpty(value))
            {
                json = new JSONObject();
            }
            else
            {
                try
                {
                    json = new JSONObject(value);
                }
                catch (Exception ex)
                {
                    Logger2.error("YSDK", ex.getMessage());
                    json = new JSONObject();
                }
            }
            return json;
        }

        public CGInfo.Builder setCloudUserId(String cloudUserId)
        {
            this.info.cloudUserId = cloudUserId;
            return this;
        }

        public CGInfo.Builder setCloudUserToken(String cloudUserToken)
        {
            this.info.cloudUserToken = cloudUserToken;
            return this;
        }

        public CGInfo.Builder setData(String data)
        {
            // Empty or "none" input only clears data; cgExtra, yybInfo and yybIdentityInfo keep
            // their earlier values.
            if ((TextUtils.isEmpty(data)) || ("none".equals(data)))
            {
                this.info.data = "";
            }
            else
            {
                // The stored data is the hex-decoded text, which is also the text parsed as JSON.
                data = HexUtils2.hexToString(data);
                this.info.data = data;
                JSONObject json = parseJson(data);
                this.info.cgExtra = parseOthersExtra(json);
                this.info.yybInfo = YybInfo.parse(json);
                this.info.yybIdentityInfo = YybIdentityInfo.parseFromCGInfo(json);
            }
            return this;
        }

        public CGInfo.Builder setHostAppid(String hostAppid)
        {
            this.info.hostAppid = hostAppid;
            return this;
        }

        public CGInfo.Builder setHostUserId(String hostUserId)
        {
            this.info.hostUserId = hostUserId;
            return this;
        }

        public CGInfo.Builder setHostUserToken(String hostUserToken)
        {
            this.info.hostUserToken = hostUserToken;
            return this;
        }

        public CGInfo.Builder setHostUserType(int hostUserType)
        {
            this.info.hostUserType = hostUserType;
            return this;
        }

        public CGInfo.Builder setLoginChannel(int loginChannel)
        {
            this.info.loginChannel = loginChannel;
            // Keeps platform in step with the channel: for example, channel 1 gives WX and channel
            // 5 gives None.
            this.info.platform = toPlatform(loginChannel);
            return this;
        }

        public CGInfo.Builder setLoginMode(int loginMode)
        {
            this.info.loginMode = loginMode;
            return this;
        }

        public CGInfo.Builder setOfferId(String offerId)
        {
            this.info.offerId = offerId;
            return this;
        }

        public CGInfo.Builder setPayToken(String payToken)
        {
            this.info.payToken = payToken;
            return this;
        }

        public CGInfo.Builder setProxyCode(String proxyCode)
        {
            this.info.proxyCode = proxyCode;
            return this;
        }

        public CGInfo.Builder setRefreshToken(String refreshToken)
        {
            this.info.refreshToken = refreshToken;
            return this;
        }

        public CGInfo.Builder setSource(String source)
        {
            this.info.source = source;
            return this;
        }

        public CGInfo build()
        {
            // This is the only place valid is set; no check is made that any field was filled.
            this.info.valid = true;
            return this.info;
        }
    }
}
