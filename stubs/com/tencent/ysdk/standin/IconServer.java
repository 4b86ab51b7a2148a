// Stand-in for the channel server's icon, message box and ad endpoints (part of ChannelServer,
// which routes to these methods): the floating icon's menu, the immersive icons' feature list,
// the user's messages, badge clearing, the banner ad, and the pages and pictures that these
// answers name.
// Each answer is computed from the request; the server keeps the badges that each user cleared.
package com.tencent.ysdk.standin;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.awt.Color;
import java.awt.Graphics;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.util.Arrays;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

import javax.imageio.ImageIO;

final class IconServer {

    /** The menu's tabs: uniq id, title, tag (the accelerate tab is the app's own page). */
    private static final String[][] TABS = {{"accelerate", "加速", "accelerate"}, {"gift", "礼包", ""}};
    /** The messages: id, type (1 pop-up, 2 tip, 3 toast, 4 web page), title, text, bubble text. */
    private static final String[][] MESSAGES = {{"welcome", "1", "欢迎", "欢迎来到游戏", "新礼包可领取"}};
    /** Badges cleared, by open id. */
    private static final Map<String, Set<String>> CLEARED = new ConcurrentHashMap<String, Set<String>>();

    private IconServer() {
    }

    private static boolean signedIn(ChannelServer.Request request) {
        return !request.param("openid").isEmpty() && !request.param("access_token").isEmpty();
    }

    private static boolean cleared(ChannelServer.Request request, String target) {
        Set<String> targets = CLEARED.get(request.param("openid"));
        return targets != null && targets.contains(target);
    }

    /** The icon and its menu (GET openid, access_token, msg_url): a red point on each uncleared tab. */
    static JSONObject iconConfig(ChannelServer.Request request) throws JSONException {
        if (!signedIn(request)) {
            return ChannelServer.result(1, "not signed in");
        }
        JSONArray items = new JSONArray();
        for (String[] tab : TABS) {
            items.put(new JSONObject().put("uniq_id", tab[0]).put("title", tab[1]).put("tag", tab[2])
                    .put("jmp_url", page(request, tab[0]))
                    .put("red_point_android", cleared(request, tab[0]) ? 0 : 1));
        }
        return ChannelServer.result(0, "ok").put("enabled", 1).put("icon_can_be_showed", 1)
                .put("msg_url", "").put("pic_url", "").put("items", items);
    }

    /** The immersive icons (GET openid, access_token): one per tab, red until cleared. */
    static JSONObject featureList(ChannelServer.Request request) throws JSONException {
        if (!signedIn(request)) {
            return ChannelServer.result(1, "not signed in");
        }
        JSONArray icons = new JSONArray();
        for (String[] tab : TABS) {
            icons.put(new JSONObject().put("tag", tab[0]).put("icon_id", "icon_" + tab[0])
                    .put("url", page(request, tab[0]))
                    .put("red_point", cleared(request, tab[0]) ? 0 : 1).put("red_point_version", "1"));
        }
        return ChannelServer.result(0, "ok").put("icon_list", icons);
    }

    /**
     * The user's messages (GET openid, access_token, identity: the ids already shown enough,
     * joined by "_"), each to end a day from now; those in identity are left out.
     */
    static JSONObject messages(ChannelServer.Request request) throws JSONException {
        if (!signedIn(request)) {
            return ChannelServer.result(1, "not signed in");
        }
        JSONArray data = new JSONArray();
        for (String[] message : MESSAGES) {
            if (Arrays.asList(request.param("identity").split("_")).contains(message[0])) {
                continue;
            }
            data.put(new JSONObject().put("message_id", message[0]).put("message_type", Integer.parseInt(message[1]))
                    .put("title", message[2]).put("text", message[3]).put("show_frequency", 1)
                    .put("end_time", System.currentTimeMillis() / 1000 + 86400)
                    .put("action_after_close", new JSONObject().put("type", 1).put("text", message[4])));
        }
        return ChannelServer.result(0, "ok").put("data", data);
    }

    /** Clears badges (GET appid, openid, access_token, target: names joined by ","). */
    static JSONObject cleanBadges(ChannelServer.Request request) throws JSONException {
        if (!signedIn(request) || request.param("target").isEmpty()) {
            return ChannelServer.result(1, "no user or target");
        }
        Set<String> targets = CLEARED.computeIfAbsent(request.param("openid"), k -> ConcurrentHashMap.newKeySet());
        targets.addAll(Arrays.asList(request.param("target").split(",")));
        return ChannelServer.result(0, "ok");
    }

    /** The banner ad (GET appid): its picture, its page, and a day to show from an hour ago (ms). */
    static JSONObject banner(ChannelServer.Request request) throws JSONException {
        if (request.param("appid").isEmpty()) {
            return ChannelServer.result(1, "no appid");
        }
        long now = System.currentTimeMillis();
        return ChannelServer.result(0, "ok").put("data", new JSONObject()
                .put("pic_url", request.base + "/pic?w=600&h=200&rgb=FF8F00")
                .put("action", request.base + "/ad/page?appid=" + request.param("appid"))
                .put("start_time", now - 3600000L).put("end_time", now + 86400000L));
    }

    /** The address of a tab's page for the user who asks. */
    private static String page(ChannelServer.Request request, String tab) {
        return request.base + "/icon/page?tab=" + tab + "&openid=" + request.param("openid");
    }

    /** A tab's page (/icon/page?tab=&openid=) or the ad's (/ad/page?appid=): its title and for whom. */
    static byte[] page(ChannelServer.Request request) {
        String title = "广告";
        for (String[] tab : TABS) {
            if (tab[0].equals(request.param("tab"))) {
                title = tab[1];
            }
        }
        String html = "<html><body><h1>" + title + "</h1><p>" + request.param("openid") + request.param("appid")
                + "</p></body></html>";
        return html.getBytes(StandardCharsets.UTF_8);
    }

    /** A picture of the asked size in one colour (/pic?w=&h=&rgb=), as PNG; none for a bad size. */
    static byte[] picture(ChannelServer.Request request) {
        try {
            BufferedImage image = new BufferedImage(Integer.parseInt(request.param("w")),
                    Integer.parseInt(request.param("h")), BufferedImage.TYPE_INT_RGB);
            Graphics graphics = image.getGraphics();
            graphics.setColor(new Color(Integer.parseInt(request.param("rgb"), 16)));
            graphics.fillRect(0, 0, image.getWidth(), image.getHeight());
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            ImageIO.write(image, "png", out);
            return out.toByteArray();
        } catch (IOException | IllegalArgumentException e) {
            return null;
        }
    }
}
