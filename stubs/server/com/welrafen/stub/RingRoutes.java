/*
 * Part of the stand-in for the app's API servers (see ApiStubServer): the ring group, i.e. ring
 * binding and info, its upload log, and the night reports (myreport) computed from the seeded raw
 * night records, with their two charts drawn as PNGs.
 */
package com.welrafen.stub;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.awt.BasicStroke;
import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.RenderingHints;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.time.LocalDateTime;
import java.time.ZoneId;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.imageio.ImageIO;

import static com.welrafen.stub.ApiStubServer.*;

final class RingRoutes {

    private static final DateTimeFormatter MINUTE = DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm");

    private RingRoutes() {
    }

    private static JsonArray nights() {
        return seed.getAsJsonArray("nights");
    }

    private static int[] samples(int night, String k) {
        JsonArray a = nights().get(night).getAsJsonObject().getAsJsonArray(k);
        int[] v = new int[a.size()];
        for (int i = 0; i < v.length; i++) {
            v[i] = a.get(i).getAsInt();
        }
        return v;
    }

    /** Start and end of a night record, in Unix seconds. */
    private static long[] span(int night) {
        JsonObject n = nights().get(night).getAsJsonObject();
        long start = LocalDateTime.parse(str(n, "start"), MINUTE).atZone(ZoneId.systemDefault()).toEpochSecond();
        return new long[]{start, start + n.get("interval").getAsLong() * samples(night, "spo2").length};
    }

    /** The seeded ring, with what the app sent about it, becomes the user's. */
    static void bind(JsonObject u, Map<String, String> p) {
        JsonObject r = seed.getAsJsonObject("ring").deepCopy();
        for (String k : new String[]{"fir_version", "mac", "sn", "hw_version", "size", "device", "devicetoken"}) {
            r.addProperty(k, or(p, k, str(r, k)));
        }
        r.addProperty("uid", str(u, "uid"));
        r.addProperty("stime", now());
        u.add("_ring", r);
        u.addProperty("device_mac", str(r, "mac"));
        u.addProperty("device_token", str(r, "devicetoken"));
    }

    private static String f1(double v) {
        return String.format(Locale.ROOT, "%.1f", v);
    }

    /** The report of night i (rid i+1), from its oxygen and pulse samples. */
    private static JsonObject report(int i) {
        int[] spo = samples(i, "spo2");
        int[] pulse = samples(i, "pulse");
        long[] span = span(i);
        long step = (span[1] - span[0]) / spo.length;
        JsonArray duration = new JsonArray();
        JsonArray share = new JsonArray();
        for (int limit : new int[]{95, 90, 85, 80}) {
            long below = Arrays.stream(spo).filter(v -> v < limit).count();
            duration.add(below * step / 60 + "分钟");
            share.add(f1(below * 100.0 / spo.length) + "%");
        }
        // Desaturations: a fall of 3 points or more under the highest of the 3 samples before.
        int events = 0;
        int base = spo[0];
        boolean in = false;
        for (int k = 1; k < spo.length; k++) {
            events += !in && spo[k] <= base - 3 ? 1 : 0;
            in = spo[k] <= base - 3;
            base = in ? base : Math.max(spo[k], Math.max(spo[k - 1], spo[Math.max(0, k - 2)]));
        }
        int minutes = (int) ((span[1] - span[0]) / 60);
        String img = "http://api.example/img/report/" + (i + 1);
        return obj("rid", String.valueOf(i + 1), "stime", "" + span[0], "etime", "" + span[1],
                "monitoring_duration", minutes / 60 + "小时" + minutes % 60 + "分",
                "oxygen_average", f1(Arrays.stream(spo).average().orElse(0)), "oxygen_reduction_index", f1(events * 60.0 / minutes),
                "oxygen_lowest", String.valueOf(Arrays.stream(spo).min().orElse(0)),
                "heart_rate_average", String.valueOf(Math.round(Arrays.stream(pulse).average().orElse(0))),
                "heart_rate_lowest", String.valueOf(Arrays.stream(pulse).min().orElse(0)),
                "heart_rate_highest", String.valueOf(Arrays.stream(pulse).max().orElse(0)),
                "spo_img", img + "_spo.png", "heart_rate_img", img + "_hr.png", "spo_duration", duration, "spo_rate", share);
    }

    /** RID_spo.png or RID_hr.png: the night's oxygen (red line at 90) or pulse (red line at 100) curve. */
    static byte[] chart(String name) throws IOException {
        Matcher m = Pattern.compile("(\\d+)_(spo|hr)\\.png").matcher(name);
        if (!m.matches() || num(m.group(1), 0) < 1 || num(m.group(1), 0) > nights().size()) {
            return null;
        }
        boolean spo = "spo".equals(m.group(2));
        int[] v = samples(num(m.group(1), 0) - 1, spo ? "spo2" : "pulse");
        int lo = spo ? 75 : 40;
        int hi = spo ? 100 : 110;
        BufferedImage img = new BufferedImage(640, 240, BufferedImage.TYPE_INT_RGB);
        Graphics2D g = img.createGraphics();
        g.setRenderingHint(RenderingHints.KEY_ANTIALIASING, RenderingHints.VALUE_ANTIALIAS_ON);
        g.setColor(Color.WHITE);
        g.fillRect(0, 0, 640, 240);
        for (int y = lo; y <= hi; y += 5) {
            g.setColor(y == (spo ? 90 : 100) ? Color.RED : new Color(0xE0E0E0));
            g.drawLine(20, 220 - (y - lo) * 200 / (hi - lo), 620, 220 - (y - lo) * 200 / (hi - lo));
        }
        g.setColor(spo ? new Color(0x1E88E5) : new Color(0xFB8C00));
        g.setStroke(new BasicStroke(2f));
        for (int k = 1; k < v.length; k++) {
            int y0 = Math.max(lo, Math.min(hi, v[k - 1]));
            int y1 = Math.max(lo, Math.min(hi, v[k]));
            g.drawLine(20 + (k - 1) * 600 / (v.length - 1), 220 - (y0 - lo) * 200 / (hi - lo),
                    20 + k * 600 / (v.length - 1), 220 - (y1 - lo) * 200 / (hi - lo));
        }
        g.dispose();
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        ImageIO.write(img, "png", out);
        return out.toByteArray();
    }

    static void register() {
        route("/api/Users/getRingInfo", true, (p, u) -> ok(u.has("_ring") ? "获取成功" : "未绑定指环", u.get("_ring")));
        route("/api/Users/ringBinding", true, (p, u) -> {
            String type = or(p, "type", "");
            must(type.matches("[12]"), "不支持的操作");
            must(u.has("_ring") == "2".equals(type), u.has("_ring") ? "已绑定指环，请先解绑" : "您未绑定指环");
            if ("1".equals(type)) {
                bind(u, p);
                return ok("绑定成功", u.get("_ring"));
            }
            u.remove("_ring");
            u.addProperty("device_mac", "");
            u.addProperty("device_token", "");
            return ok("解绑成功", null);
        });
        route("/api/Users/getReportLog", true, (p, u) -> {
            List<JsonElement> log = new ArrayList<>();
            for (int i = 0; i < seed.getAsJsonArray("uploadLog").size() && u.has("_ring"); i++) {
                JsonObject o = seed.getAsJsonArray("uploadLog").get(i).getAsJsonObject().deepCopy();
                o.addProperty("id", String.valueOf(i + 1));
                log.add(0, o);
            }
            return ok("获取成功", page(log, p, new JsonObject()));
        });
        route("/api/scheme/myreport", true, (p, u) -> {
            // The latest night first; then rid with shift -1 (older) or 1 (newer). data null: no report there.
            int i = nights().size() - 1;
            if (or(p, "rid", null) != null) {
                i = num(p.get("rid"), 0) - 1;
                must(i >= 0 && i < nights().size(), "报告不存在");
                i += num(or(p, "shift", "0"), 0);
            }
            if (!u.has("_ring") || nights().size() == 0) {
                return ok("暂无报告", null);
            }
            return i < 0 || i >= nights().size() ? ok("已经到尽头了~", null) : ok("获取成功", report(i));
        });
    }
}
